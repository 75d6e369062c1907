/*
 * Asks the payment endpoint to pay one order automatically by its order number, using a shared
 * instance whose login map comes from getInstance, and returns the raw reply unparsed.
 */
package com.example.jinriapp.webservice;

import java.util.HashMap;

public class PayService extends AppWebHelper {

	private static PayService payService = new PayService();

	public static PayService getInstance() {
		return payService;
	}

	public static PayService getInstance(HashMap<String, String> loginParam) {
		payService.loginParam = loginParam;
		return payService;
	}

	private PayService() {
		super();
		this.url = "https://mobile.airbooking.example/app/PayService.asmx";
	}

	public String AutoPayForOrder(String OrderNo) {
		methodName = "AutoPayForOrder";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(" OrderNo", OrderNo);
		return call("Pay", param);
	}
}
