/*
 * Models a policy reply: a Result string, PNR text, one FlightInfo, the passenger list and the
 * list of Policy offers. Every value is a string, so any numeric use such as discounts or taxes
 * needs parsing by the caller.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;
import java.util.List;

public class JinriPolicyResponse implements Serializable {
	public String Result;
	public String PnrInfo;
	public FlightInfo FlightInfo;
	public List<Passenger> Passengers;
	public List<Policy> Policys;

	public class Policy implements Serializable {
		public String discount;
		public String policyType;
		public String userType;
		public String officeNum;
		public String policyId;
		public String workTime;
		public String refundTime;
		public String ticketSpeed;
	}

	/**
	 * This Passenger type is separate from the Passenger nested in the order-list response, though
	 * both carry passenger name and price fields.
	 */
	public class Passenger implements Serializable {
		public String pType;
		public String pName;
		public String pIdNo;
		public String parValue;
		public String airportTax;
		public String fuelTax;
	}

	public class FlightInfo implements Serializable {
		public String pnr;
		public String airPnr;
		public String flightNo;
		public String CabinOfDiscount;
		public String cabin;
		public String AvailableCabinOfDiscount;
		public String depAirport;
		public String depAirportCode;
		public String arriAirport;
		public String arriAirportCode;
		public String depTime;
		public String arriTime;
	}
}
