/*
 * Stand-in for ksoap2's SoapPrimitive: a simple value read from a SOAP reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
