/*
 * Holds one HTTPS server URL as a shared static string constant.
 */
package com.example.jinriapp.alipay;

public class Constant {

	public static final String server_url = "https://msp.alipay.com/x.htm";

}
