/*
 * Models the reply to creating an order: a Result string and one Response carrying status, order
 * number, fees, route, cabin, passenger, PNR and payment amount, all as strings. It shares its
 * simple name with the order-list class in the parent package, so the import decides which one is
 * used.
 */
package com.example.jinriapp.serializable.createorder;

import java.io.Serializable;

public class JinRiOrderResponse implements Serializable {
	public String Result;
	public Response Response;

	/**
	 * An inner class, so a Response instance refers to its enclosing JinRiOrderResponse.
	 */
	public class Response implements Serializable {

		public String Status;
		public String OrderNo;
		public String PlatFee;
		public String Stime;
		public String Etime;
		public String Flight;
		public String Cabin;
		public String JouneryInfo;
		public String Scity;
		public String Ecity;
		public String StayDiscount;
		public String Price;
		public String Tax;
		public String GrowDiscount;
		public String PCard;
		public String PName;
		public String PNR;
		public String Profit;
		public String PCount;
		public String Date;
		public String PayMoney;

		public String IsBuyInsurance;
	}
}
