/*
 * Root of the flight-search XML reply, read with Simple XML: a Result element taken as text and a
 * Response child element mapped to its own class, both required by default.
 */
package com.example.jinriapp.serializable.flight;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class JinRiFlightResponse {
	@Element
	private String Result;
	@Element
	private Response Response;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public Response getResponse() {
		return Response;
	}

	public void setResponse(Response response) {
		Response = response;
	}
}
