/*
 * Lists and adds saved passengers through one shared instance bound to the passenger endpoint,
 * sending each operation as a Passager request with its values as attributes.
 */
package com.example.jinriapp.webservice;

import java.util.HashMap;

public class PassagerService extends AppWebHelper {

	private static PassagerService passagerService = new PassagerService();

	public static PassagerService getInstance() {
		return passagerService;
	}

	public static PassagerService getInstance(
			HashMap<String, String> loginParam) {
		passagerService.loginParam = loginParam;
		return passagerService;
	}

	private PassagerService() {
		super();
		this.url = "https://mobile.airbooking.example/app/PassagerService.asmx";
	}

	/**
	 * CurPage and PageSize are passed through as strings with no range check, so the page
	 * numbering is whatever the caller supplies.
	 */
	public String GetPassagerList(String CurPage, String PageSize) {
		methodName = "GetPassagerList";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(" CurPage", CurPage);
		param.put(" PageSize", PageSize);
		return call("Passager", param);
	}

	public String AddPassager(String Name, String Card) {
		methodName = "AddPassager";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Name", Name);
		param.put("Card", Card);
		return call("Passager", param);
	}
}
