/*
 * Models an order-list reply: a Result string plus a list of Orders. Each order holds prices,
 * statuses and times as strings, one FlightInfo and a list of Passenger entries. The nested types
 * are inner classes, so every instance refers to an enclosing instance.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;
import java.util.List;

public class JinRiOrderResponse implements Serializable {
	private String Result;
	private List<Orders> Response;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public List<Orders> getResponse() {
		return Response;
	}

	public void setResponse(List<Orders> response) {

		Response = response;
	}

	public class Orders implements Serializable {
		public String OrderNo;
		public String PayType;
		public String Contingent;
		public String Contingent7;
		public String OrderPrice;
		/**
		 * OrderDate is the only Orders field kept private; it is reached through getOrderDate and
		 * setOrderDate, while the rest are public.
		 */
		private String OrderDate;
		public String OrderStatus;
		public String PrintTime;
		public String PayTime;
		public String Persons;
		public String SettPrice;

		public String getOrderDate() {
			return OrderDate;
		}

		public void setOrderDate(String orderDate) {
			OrderDate = orderDate;
		}

		public List<Passenger> Passengers;
		/**
		 * The field shares its name with the nested type declared below; Java keeps the two apart
		 * by context.
		 */
		public FlightInfo FlightInfo;

		public class FlightInfo implements Serializable {
			public String Cabins;
			public String Dcity;
			public String Acity;
			public String Pnr;
			public String BigPnr;
			public String FlightNo;
			public String AirLine;
			public String DepartDate;
			public String TakeOffTime;
			public String ArriTime;
		}

		public class Passenger implements Serializable {
			public String PsgName;
			public String TicketNO;
			public String CardNo;
			public String TicketType;
			public String PrintPrice;
			public String Fee;
			public String Tax;
			public String Discount;
			public String OilFee;
		}
	}
}
