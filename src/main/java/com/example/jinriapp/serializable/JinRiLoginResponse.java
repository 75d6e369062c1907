/*
 * Carries a login reply as two strings, Result and UserType, read and written through plain
 * getters and setters without validation.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;

public class JinRiLoginResponse implements Serializable {
	private String Result;
	private String UserType;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}
}
