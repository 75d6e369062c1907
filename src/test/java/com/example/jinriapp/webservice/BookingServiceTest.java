package com.example.jinriapp.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jinriapp.StandIn;
import com.example.jinriapp.serializable.JinRiCustInfoResponse;
import com.example.jinriapp.serializable.JinRiOrderResponse;
import com.example.jinriapp.serializable.JinRiPassagerResponse;
import com.example.jinriapp.serializable.JinRiPayResponse;
import com.example.jinriapp.serializable.JinriPolicyResponse;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;
import com.example.jinriapp.serializable.flight.JinRiFlightResponse;
import com.thoughtworks.xstream.XStream;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import server.BookingServer;

/** Every booking service call through the app's own service classes against the stand-in. */
public class BookingServiceTest {
	static final String ZHANG = "110105198503121234", LI = "31010419900716242X";
	static final LocalDate DAY = LocalDate.now().plusDays(1);
	// This class stores orders, passengers and a password: it uses a stand-in of its own.
	static BookingServer own;

	@BeforeClass
	public static void ownStandIn() throws Exception {
		StandIn.server();
		own = BookingServer.start(0);
		System.setProperty("ksoap2.endpoint", "http://127.0.0.1:" + own.port());
	}

	@AfterClass
	public static void sharedStandIn() {
		own.stop();
		System.setProperty("ksoap2.endpoint", "http://127.0.0.1:" + StandIn.server().port());
	}

	@Before
	public void signIn() {
		StandIn.signIn();
	}

	static Object xml(String reply, Object... aliases) {
		XStream x = new XStream();
		x.allowTypesByWildcard(new String[] { "com.example.jinriapp.serializable.**" });
		for (int i = 0; i < aliases.length; i += 2)
			x.alias((String) aliases[i], (Class<?>) aliases[i + 1]);
		return x.fromXML(reply);
	}

	static List<Flight> flights(String from, String to, String cabin) throws Exception {
		String r = FlightService.getInstance().GetFlightList(from, to,
				DAY.getYear() + "-" + DAY.getMonthValue() + "-" + DAY.getDayOfMonth(), cabin, "1");
		return new Persister().read(JinRiFlightResponse.class, r).getResponse().getFlights();
	}

	static com.example.jinriapp.serializable.createorder.JinRiOrderResponse.Response created(String r) {
		return ((com.example.jinriapp.serializable.createorder.JinRiOrderResponse) xml(r, "JinRiOrderResponse",
				com.example.jinriapp.serializable.createorder.JinRiOrderResponse.class)).Response;
	}

	static String orders(String orderNo, String status) {
		return OrderService.getInstance().GetOrderDetail("", orderNo, "", "", status, LocalDate.now().toString(),
				LocalDate.now().toString(), "1", "");
	}

	/** A number from the BusinessStatistic reply for orders made today or tomorrow. */
	static int stat(String field) {
		String r = UserService.getInstance().BusinessStatistic(LocalDate.now().toString(), DAY.toString());
		return Integer.parseInt(r.replaceFirst("(?s).*<" + field + ">(\\d+)</" + field + ">.*", "$1"));
	}

	@Test
	public void signInChecksThePasswordAndChangePwdReplacesIt() {
		UserService us = UserService.getInstance();
		assertFalse(us.Login(StandIn.USER, "wrong").contains("UserType"));
		assertTrue(us.Login(StandIn.USER, StandIn.PASSWORD).contains("UserType"));
		assertTrue(us.ChangePwd("abc789").contains("<Result>T</Result>"));
		try {
			assertFalse(us.Login(StandIn.USER, StandIn.PASSWORD).contains("UserType"));
			assertTrue(us.Login(StandIn.USER, "abc789").contains("UserType"));
		} finally {
			us.Login(StandIn.USER, "abc789");
			us.ChangePwd(StandIn.PASSWORD);
		}
		assertTrue(us.Login(StandIn.USER, StandIn.PASSWORD).contains("UserType"));
	}

	@Test
	public void callsWithAWrongSignAreRefused() {
		HashMap<String, String> bad = new HashMap<String, String>();
		bad.put("UserName", StandIn.USER);
		bad.put("Sign", "wrong");
		try {
			assertTrue(UserService.getInstance(bad).GetCustInfo("1").contains("ErrorCode"));
			assertFalse(FlightService.getInstance(bad).GetFlightList("PEK", "SHA", DAY.toString(), "A", "1")
					.contains("RowCount"));
			assertTrue(OrderService.getInstance(bad).GetOrderDetail("", "", "", "", "", "", "", "1", "")
					.contains("ErrorCode"));
			assertEquals("1", ((JinRiPassagerResponse) xml(PassagerService.getInstance(bad).GetPassagerList("", ""),
					"JinRiPassagerResponse", JinRiPassagerResponse.class)).Response.Status);
		} finally {
			StandIn.signIn();
		}
	}

	@Test
	public void custInfoAndPassengersComeFromTheAccount() {
		JinRiCustInfoResponse c = (JinRiCustInfoResponse) xml(UserService.getInstance().GetCustInfo("1"),
				"JinRiCustInfoResponse", JinRiCustInfoResponse.class, "CustInfos", JinRiCustInfoResponse.CustInfos.class);
		assertEquals("T", c.Result);
		assertEquals("13800138000", c.Response.get(0).Mobile);

		assertTrue(PassagerService.getInstance().AddPassager("周杰", "110101197001010016").contains("<Status>0</Status>"));
		JinRiPassagerResponse p = (JinRiPassagerResponse) xml(PassagerService.getInstance().GetPassagerList("", ""),
				"JinRiPassagerResponse", JinRiPassagerResponse.class, "Passager", JinRiPassagerResponse.Passager.class);
		assertEquals("0", p.Response.Status);
		assertEquals(4, p.Response.Passagers.size());
		assertEquals(ZHANG, p.Response.Passagers.get(0).Card);
		assertEquals("周杰", p.Response.Passagers.get(3).Name);
	}

	@Test
	public void flightsAreListedForTheRouteAndDayAndNoneWhereNoneFly() throws Exception {
		List<Flight> all = flights("PEK", "SHA", "A");
		assertTrue(all.size() >= 4);
		for (Flight f : all)
			assertEquals("PEK SHA " + DAY, f.getScity() + " " + f.getEcity() + " " + f.getSdate());
		assertFalse(all.get(0).getAirLine().equals(all.get(1).getAirLine()));
		for (Flight f : flights("PEK", "SHA", "F"))
			for (Cabin c : f.getCabins())
				assertEquals("F", c.getC());
		assertFalse(FlightService.getInstance().GetFlightList("SHA", "URC", DAY.toString(), "A", "1")
				.contains("RowCount"));
	}

	@Test
	public void anOrderIsPricedByTheAppRuleFoundCountedAndPaidOnlyWhenBillingSaysSo() throws Exception {
		Flight f = flights("PEK", "SHA", "A").get(0);
		Cabin c = f.getCabins().get(0);
		OrderService os = OrderService.getInstance();
		int count = stat("OrderCount"), amount = stat("OrderAmount");

		// a wrong check digit, a policy of another airline
		assertTrue(os.CreateOrder(c.getRID(), "张伟", "NI110105198503121235", c.getC(), f.getFlightNo(),
				f.getScity(), f.getEcity(), f.getSdate(), c.getK(), "", "F").contains("300266"));
		assertTrue(os.CreateOrder("MU02", "张伟", "NI" + ZHANG, c.getC(), f.getFlightNo(), f.getScity(),
				f.getEcity(), f.getSdate(), c.getK(), "", "F").contains("300300"));

		com.example.jinriapp.serializable.createorder.JinRiOrderResponse.Response o = created(os.CreateOrder(
				c.getRID(), "张伟|李娜", "NI" + ZHANG + "|NI" + LI, c.getC(), f.getFlightNo(), f.getScity(),
				f.getEcity(), f.getSdate(), c.getK(), "", "F"));
		float p = Float.valueOf(c.getP());
		int settle = new BigDecimal((double) (p - p * Float.valueOf(c.getK()) / 100)).setScale(0, BigDecimal.ROUND_UP)
				.intValue();
		assertEquals((settle + Float.valueOf(f.getTax())) * 2, Float.valueOf(o.PayMoney), 0);
		assertEquals("0", o.Status);
		assertEquals("NI" + ZHANG + "|NI" + LI, o.PCard);
		assertEquals(DAY.toString().replaceFirst("-", "年").replace("-", "月") + "日 " + f.getStime(), o.Stime);
		assertEquals(count + 1, stat("OrderCount"));
		assertEquals(amount + Integer.parseInt(o.PayMoney), stat("OrderAmount"));

		JinRiOrderResponse.Orders found = ((JinRiOrderResponse) xml(orders(o.OrderNo, "0"), "JinRiOrderResponse",
				JinRiOrderResponse.class, "Orders", JinRiOrderResponse.Orders.class, "FlightInfo",
				JinRiOrderResponse.Orders.FlightInfo.class, "Passenger", JinRiOrderResponse.Orders.Passenger.class))
				.getResponse().get(0);
		assertEquals(DAY.toString(), found.FlightInfo.DepartDate);
		assertEquals(f.getStime() + ":00", found.FlightInfo.TakeOffTime);
		assertEquals(LI, found.Passengers.get(1).CardNo);
		assertTrue(orders(o.OrderNo, "1").contains("ErrorCode"));

		JinRiPayResponse unpaid = (JinRiPayResponse) xml(PayService.getInstance().AutoPayForOrder(o.OrderNo),
				"JinRiPayResponse", JinRiPayResponse.class);
		assertEquals("0", unpaid.Response.Status);
		assertTrue(orders(o.OrderNo, "1").contains("ErrorCode"));
		own.payAnswersPaid = true;
		try {
			assertTrue(PayService.getInstance().AutoPayForOrder(o.OrderNo).contains("<Status>1</Status>"));
		} finally {
			own.payAnswersPaid = false;
		}
		assertTrue(orders(o.OrderNo, "1").contains(o.OrderNo));
	}

	@Test
	public void aPnrOffersItsAirlinesPoliciesAndBooksWithTheChosenOne() {
		assertTrue(PolicyService.getInstance().GetRateListByPnr("ZZZ999", "0", "A").contains("ErrorCode"));
		JinriPolicyResponse r = (JinriPolicyResponse) xml(PolicyService.getInstance().GetRateListByPnr("HX3K7P", "0",
				"A"), "JinriPolicyResponse", JinriPolicyResponse.class, "FlightInfo", JinriPolicyResponse.FlightInfo.class,
				"Passenger", JinriPolicyResponse.Passenger.class, "Policy", JinriPolicyResponse.Policy.class);
		assertEquals(LocalDate.now().plusDays(3) + " 07:30:00", r.FlightInfo.depTime);
		assertEquals(2, r.Passengers.size());
		JinriPolicyResponse.Policy last = r.Policys.get(r.Policys.size() - 1);
		assertTrue(last.policyId.startsWith("CA"));

		OrderService os = OrderService.getInstance();
		assertFalse(os.CreateOrderByPnr(last.policyId, "ZZZ999", "", last.discount, "0", "0", "0", "0", "5", "F")
				.contains("OrderNo"));
		assertTrue(os.CreateOrderByPnr("MU02", "HX3K7P", r.PnrInfo, "3.5", "0", "0", "0", "0", "5", "F")
				.contains("300300"));
		com.example.jinriapp.serializable.createorder.JinRiOrderResponse.Response o = created(os.CreateOrderByPnr(
				last.policyId, "HX3K7P", r.PnrInfo, last.discount, "0", "0", "0", "0", "5", "F"));
		float p = Float.valueOf(r.Passengers.get(0).parValue);
		float each = p - (int) (p * Float.valueOf(last.discount) / 100) + Float.valueOf(r.Passengers.get(0).fuelTax)
				+ Float.valueOf(r.Passengers.get(0).airportTax);
		assertEquals(each * 2, Float.valueOf(o.PayMoney), 0);
		assertEquals("HX3K7P", o.PNR);
		assertTrue(os.GetOrderDetail("HX3K7P", "", "", "", "", "", "", "1", "").contains(o.OrderNo));
	}
}
