/*
 * Models a payment reply as one Response holding a message, order number and status.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;

public class JinRiPayResponse implements Serializable{
	public class Response implements Serializable {
		public String Message;
		public String OrderNo;
		public String Status;
	}
	
	public Response Response;
}
