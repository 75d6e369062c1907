/*
 * Turns a resource name plus login and business parameter maps into one XML request string, then
 * sends it as the single requestXml parameter of the parent's SOAP call. The call overloads form a
 * chain. The map-only form uses the stored loginParam. Each map becomes a self-closing LoginInfo
 * or BusinessInfo element. Both elements are wrapped in a request element named after the
 * resource, and an XML declaration is put in front before sending.
 */
package com.example.jinriapp.webservice;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class AppWebHelper extends WebHelper {

	public HashMap<String, String> loginParam;

	public AppWebHelper() {
		super();
		this.nameSpace = "http://ws.airbooking.example/app/";
	}

	public AppWebHelper(String url) {
		super(url, "http://ws.airbooking.example/app/");
	}

	public AppWebHelper(HashMap<String, String> loginParam) {
		super();
		this.nameSpace = "http://ws.airbooking.example/app/";
		this.loginParam = loginParam;
	}

	/**
	 * Uses this instance's loginParam, which may be null, and a null map yields an empty login
	 * part.
	 */
	public String call(String resName, HashMap<String, String> businessParam) {
		return this.call(resName, loginParam, businessParam);
	}

	public String call(String resName, HashMap<String, String> loginParam,
			HashMap<String, String> businessParam) {
		return this.call(resName, getString("LoginInfo", loginParam),
				businessParam);
	}

	public String call(String resName, String loginParam,
			HashMap<String, String> businessParam) {
		return this.call(resName, loginParam,
				getString("BusinessInfo", businessParam));
	}

	public String call(String resName, String loginParam, String businessParam) {
		return this.call(MessageFormat
				.format("<JinRi{0}Request>{1}{2}</JinRi{0}Request>", resName,
						loginParam, businessParam));
	}

	public String call(String requestXml) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("requestXml", MessageFormat.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>{0}", requestXml));
		return this.call(param);
	}

	/**
	 * Each entry becomes an attribute, so tag LoginInfo with {UserName=a&b} gives <LoginInfo
	 * UserName="a&amp;b" />. Attribute order follows HashMap iteration. A null map gives an empty
	 * string rather than an empty element, and a null value is printed by MessageFormat as the
	 * text null.
	 */
	public static String getString(String tagName, HashMap<String, String> info) {
		if (info != null) {
			StringBuilder infos = new StringBuilder();
			for (Map.Entry<String, String> e : info.entrySet())
				infos.append(MessageFormat.format(" {0}=\"{1}\"", e.getKey(),
						escapeXml(e.getValue())));
			return MessageFormat.format("<{0}{1} />", tagName, infos.toString());
		} else
			return "";
	}

	// 转义属性值中的XML特殊字符
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		return value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
}
