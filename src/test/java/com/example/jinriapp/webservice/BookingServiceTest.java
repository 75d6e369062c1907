package com.example.jinriapp.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jinriapp.StandIn;
import com.example.jinriapp.serializable.JinRiPassagerResponse;
import com.thoughtworks.xstream.XStream;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.BookingServer;

/** The public service calls that no screen makes, through the app's own service classes. */
public class BookingServiceTest {
	// This class stores orders and passengers: it uses a stand-in of its own.
	static BookingServer own;

	@BeforeClass
	public static void ownStandIn() throws Exception {
		StandIn.server();
		own = BookingServer.start(0);
		// The URL uses the port reported by own.port(), not the 0 passed to start.
		System.setProperty("ksoap2.endpoint", "http://127.0.0.1:" + own.port());
	}

	@AfterClass
	public static void sharedStandIn() {
		own.stop();
		// Points back at the shared server, so test classes that run later reach it again.
		System.setProperty("ksoap2.endpoint", "http://127.0.0.1:" + StandIn.server().port());
	}

	@Before
	public void signIn() {
		StandIn.signIn();
	}

	/** A number from the BusinessStatistic reply for orders made in the period. */
	static int stat(LocalDate from, LocalDate to, String field) {
		String r = UserService.getInstance().BusinessStatistic(from.toString(), to.toString());
		// (?s) lets .* cross line breaks, so the whole reply is replaced by the field's digits. If
		// the field is absent, the reply stays unchanged and parseInt throws
		// NumberFormatException.
		return Integer.parseInt(r.replaceFirst("(?s).*<" + field + ">(\\d+)</" + field + ">.*", "$1"));
	}

	@Test
	public void businessStatisticCountsTheOrdersMadeInThePeriod() {
		LocalDate today = LocalDate.now(), lastYear = today.minusYears(1);
		int count = stat(today, today, "OrderCount"), amount = stat(today, today, "OrderAmount");
		String r = OrderService.getInstance().CreateOrder("CA02", "张伟", "NI110105198503121234", "Y", "CA1501", "PEK",
				"SHA", today.plusDays(2).toString(), "3.0", "", "F");
		// PayMoney must be whole digits right up to its closing tag; a value such as 1363.0 would
		// not match, and parseInt would fail.
		int pay = Integer.parseInt(r.replaceFirst("(?s).*<PayMoney>(\\d+)</PayMoney>.*", "$1"));
		assertEquals(count + 1, stat(today, today, "OrderCount"));
		assertEquals(amount + pay, stat(today, today, "OrderAmount"));
		// A day a year back holds no orders, so the period bounds the count.
		assertEquals(0, stat(lastYear, lastYear, "OrderCount"));
	}

	@Test
	public void anAddedPassengerIsListed() {
		assertFalse(PassagerService.getInstance().GetPassagerList("", "").contains("110101197001010016"));
		// Status 0 in the reply is read as the add having succeeded.
		assertTrue(PassagerService.getInstance().AddPassager("周杰", "110101197001010016").contains("<Status>0</Status>"));
		XStream x = new XStream();
		// XStream refuses types that are not allowed, so the reply classes under the serialization
		// package are allowed first.
		x.allowTypesByWildcard(new String[] { "com.example.jinriapp.serializable.**" });
		x.alias("JinRiPassagerResponse", JinRiPassagerResponse.class);
		x.alias("Passager", JinRiPassagerResponse.Passager.class);
		JinRiPassagerResponse.Passager last = null;
		// The loop keeps the last passenger, so the check expects the new one at the end of the
		// list.
		for (JinRiPassagerResponse.Passager p : ((JinRiPassagerResponse) x.fromXML(
				PassagerService.getInstance().GetPassagerList("", ""))).Response.Passagers)
			last = p;
		assertEquals("周杰 110101197001010016", last.Name + " " + last.Card);
	}
}
