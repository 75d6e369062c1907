/*
 * Requests the rate list for a PNR from the policy endpoint through one shared instance, sending
 * PNR, voyage type and passenger type as attributes of a Policy request.
 */
package com.example.jinriapp.webservice;

import java.util.HashMap;

public class PolicyService extends AppWebHelper {

	private static PolicyService policyService = new PolicyService();

	public static PolicyService getInstance() {
		return policyService;
	}

	public static PolicyService getInstance(HashMap<String, String> loginParam) {
		policyService.loginParam = loginParam;
		return policyService;
	}

	private PolicyService() {
		super();
		this.url = "https://mobile.airbooking.example/app/PolicyService.asmx";
	}

	public String GetRateListByPnr(String PNR, String VoyageType,
			String PassengerType) {
		// Set before call, because the SOAP action is built from this field.
		methodName = "GetRateListByPnr";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(" PNR", PNR);
		param.put(" VoyageType", VoyageType);
		param.put(" PassengerType", PassengerType);
		return call("Policy", param);
	}
}
