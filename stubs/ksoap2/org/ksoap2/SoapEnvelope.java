/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): a small working
 * replacement holding only what the app's WebHelper uses.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
