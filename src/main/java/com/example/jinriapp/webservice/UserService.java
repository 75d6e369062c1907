/*
 * Handles account operations on the user endpoint through one shared instance: login, password
 * change, customer info and business statistics. Login both sends the credentials and stores them
 * as loginParam, so later map-only calls on this instance reuse them as LoginInfo.
 */
package com.example.jinriapp.webservice;

import java.util.HashMap;

public class UserService extends AppWebHelper {
	
	private static UserService userService = new UserService();

	public static UserService getInstance() {
		return userService;
	}

	public static UserService getInstance(HashMap<String, String> loginParam) {
		userService.loginParam = loginParam;
		return userService;
	}

	private UserService() {
		super();
		this.url = "https://mobile.airbooking.example/app/userservice.asmx";
	}

	public String BusinessStatistic(String StartDate, String EndDate) {
		methodName = "BusinessStatistic";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("StartDate", StartDate);
		param.put("EndDate", EndDate);
		return call("Statistics", param);
	}

	public String Login(String UserName, String Sign) {
		methodName = "Login";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("UserName", UserName);
		param.put("Sign", Sign);
		// Stored before the call, so it stays in place even when the reply is timeOut.
		this.loginParam = param;
		// Credentials go out as LoginInfo, and the null business map adds no BusinessInfo element.
		return call("Login", param, null);
	}
	
	public String ChangePwd(String NewPwd) {
		methodName = "ChangePwd";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NewPwd", NewPwd);
		return call("ModiPwd", param);
	}
	
	public String GetCustInfo(String ShowInfo) {
		methodName = "GetCustInfo";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ShowInfo", ShowInfo);
		return call("CustInfo", param);
	}
}
