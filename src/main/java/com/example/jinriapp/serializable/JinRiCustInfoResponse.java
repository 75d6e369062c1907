/*
 * Holds a customer-info reply: a Result string, a UserType string and a list of CustInfos records.
 * Each record carries company and contact details as plain strings with no checks.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;
import java.util.List;

public class JinRiCustInfoResponse implements Serializable {
	public String Result;
	public String UserType;
	public List<CustInfos> Response;

	/**
	 * An inner, non-static class, so each record holds a reference to an enclosing response
	 * instance.
	 */
	public class CustInfos implements Serializable {
		public String Alipay;
		public String CompAddr;
		public String CompFax;
		public String CompName;
		public String CompPhone;
		public String CompUrl;
		public String CompZip;
		public String Email;
		public String Mobile;
		public String OnlineContact;
		public String Person;
		public String Tenpay;

		public String CompProfile;
		public String Billpay;
		public String CompLocation;
	}
}
