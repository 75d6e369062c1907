/*
 * Stand-in for ksoap2's HttpTransportSE: POSTs the envelope over HTTP with the SOAPAction header
 * and reads the reply; the body's response element's first child becomes a SoapPrimitive. A SOAP
 * fault or an HTTP error is thrown with its message. The system property ksoap2.endpoint (for
 * example http://127.0.0.1:8089) replaces the url's scheme, host and port.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private final String url;
	private final int timeout;
	private HttpURLConnection connection;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		String endpoint = System.getProperty("ksoap2.endpoint");
		URL u = new URL(url);
		if (endpoint != null)
			u = new URL(new URL(endpoint), u.getFile());
		connection = (HttpURLConnection) u.openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(((SoapSerializationEnvelope) envelope).write().getBytes("UTF-8"));
		out.close();
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		Element reply = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			reply = first(f.newDocumentBuilder().parse(in).getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0));
		} catch (Exception e) {
			// not a SOAP envelope
		} finally {
			if (in != null)
				in.close();
		}
		if (reply != null && "Fault".equals(reply.getLocalName())) {
			Node text = reply.getElementsByTagName("faultstring").item(0);
			throw new IOException(text != null ? text.getTextContent() : "SOAP fault");
		}
		if (code >= 400 || reply == null)
			throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
		Element value = first(reply);
		envelope.bodyIn = new SoapPrimitive(value == null ? "" : value.getTextContent());
	}

	/** The first child element, or null. */
	private static Element first(Node n) {
		for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	public ServiceConnection getConnection() {
		return new ServiceConnection() {
			public void disconnect() {
				if (connection != null)
					connection.disconnect();
			}
		};
	}
}
