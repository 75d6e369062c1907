/*
 * Models a passenger-list reply: one Response holding a message, status, paging values and record
 * count as strings, and a list of Passager entries with name and card.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;
import java.util.List;

public class JinRiPassagerResponse implements Serializable {
	public class Passager implements Serializable {
		public String Name;
		public String Card;
	}

	public class Response implements Serializable {
		public String Message;
		public String CurPage;
		public String PageSize;
		public String Status;
		public String RecordCount;
		public List<Passager> Passagers;
	}

	public Response Response;
}
