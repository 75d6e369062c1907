/*
 * Wraps three order operations of one endpoint behind a single shared instance: booking from
 * passenger details, booking from an existing PNR, and querying order details. Each method sets
 * methodName, copies its arguments into attribute entries and sends them as an Order request. The
 * operation is therefore told apart only by methodName, not by the request element name.
 */
package com.example.jinriapp.webservice;

import java.util.HashMap;

public class OrderService extends AppWebHelper {

	private static OrderService orderService = new OrderService();

	public static OrderService getInstance() {
		return orderService;
	}

	/**
	 * Replaces the shared instance's login map for every later call, including calls from code
	 * that used the no-argument getInstance.
	 */
	public static OrderService getInstance(HashMap<String, String> loginParam) {
		orderService.loginParam = loginParam;
		return orderService;
	}

	private OrderService() {
		super();
		this.url = "https://mobile.airbooking.example/app/orderservice.asmx";

	}

	public String CreateOrder(String PolicyId, String Name, String IDCard,
			String Cabins, String Airline, String sCity, String eCity,
			String sDate, String dotNum, String isallowPnr, String AutoPay) {

		methodName = "CreateOrder";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("PolicyId", PolicyId);
		param.put("Name", Name);
		param.put("IDCard", IDCard);
		param.put("Cabins", Cabins);
		param.put("Airline", Airline);
		param.put("sCity", sCity);
		param.put("eCity", eCity);
		param.put("sDate", sDate);
		param.put("dotNum", dotNum);
		param.put("isallowPnr", isallowPnr);
		param.put("AutoPay", AutoPay);
		return call("Order", param);
	}

	/**
	 * Key spellings here differ from those in CreateOrder (IsallowPnr here, isallowPnr there), and
	 * each key is sent exactly as written.
	 */
	public String CreateOrderByPnr(String PolicyId, String Pnr,
			String PnrInfo, String dotNum, String IsallowPnr, String Jounery,
			String IsFront, String Voyagetype, String Rateway, String AutoPay) {

		methodName = "CreateOrderByPnr";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("PolicyId", PolicyId);
		param.put("Pnr", Pnr);
		param.put("PnrInfo", PnrInfo);
		param.put("dotNum", dotNum);
		param.put("IsallowPnr", IsallowPnr);
		param.put("Jounery", Jounery);
		param.put("IsFront", IsFront);
		param.put("Voyagetype", Voyagetype);
		param.put("Rateway", Rateway);
		param.put("AutoPay", AutoPay);
		return call("Order", param);
	}

	/**
	 * Lower-case parameters are renamed to capitalized attribute names, and tktno is sent as
	 * TicketNo. A null argument is still added to the map and ends up as the text null in the
	 * attribute.
	 */
	public String GetOrderDetail(String pnr, String orderNo, String psgName,
			String flightNo, String orderStatus, String startDate,
			String endDate, String OrderType, String tktno) {
		methodName = "GetOrderDetail";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Pnr", pnr);
		param.put("OrderNo", orderNo);
		param.put("PsgName", psgName);
		param.put("FlightNo", flightNo);
		param.put("OrderStatus", orderStatus);
		param.put("StartDate", startDate);
		param.put("EndDate", endDate);
		param.put("OrderType", OrderType);
		param.put("TicketNo", tktno);
		return call("Order", param);
	}

}
