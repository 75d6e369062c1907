/*
 * Sends a flight-list query through one shared instance bound to the flight service endpoint,
 * passing the five search values as business attributes of a Flight request.
 */
package com.example.jinriapp.webservice;

import java.util.HashMap;

public class FlightService extends AppWebHelper {

	private static FlightService flightService = new FlightService();

	public static FlightService getInstance() {
		return flightService;
	}

	public static FlightService getInstance(HashMap<String, String> loginParam) {
		flightService.loginParam = loginParam;
		return flightService;
	}

	private FlightService() {
		super();
		this.url = "https://mobile.airbooking.example/app/flightservice.asmx";
	}

	public String GetFlightList(String Scity, String Ecity, String Sdate,
			String Cabin, String IsShowPolicy) {
		// Must be set before call, because the parent builds the SOAP action from this field.
		methodName = "GetFlightList";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Scity", Scity);
		param.put("Ecity", Ecity);
		param.put("Sdate", Sdate);
		param.put("Cabin", Cabin);
		param.put("IsShowPolicy", IsShowPolicy);
		return call("Flight", param);
	}
}
