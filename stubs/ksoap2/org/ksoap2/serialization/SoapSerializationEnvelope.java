/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request for its SoapObject
 * and hands back the value that the transport read from the reply.
 */
package org.ksoap2.serialization;

import java.util.Map;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services want the parameters in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return bodyIn;
	}

	/** The request as text, values escaped. */
	public String write() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
		b.append(dotNet ? "<" + o.name + " xmlns=\"" + escape(o.namespace) + "\">"
				: "<n0:" + o.name + " xmlns:n0=\"" + escape(o.namespace) + "\">");
		for (Map.Entry<String, Object> e : o.properties.entrySet())
			b.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue())))
					.append("</").append(e.getKey()).append('>');
		return b.append(dotNet ? "</" + o.name + ">" : "</n0:" + o.name + ">").append("</v:Body></v:Envelope>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
