package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;
import com.example.jinriapp.webservice.OrderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Looking orders up (period, status, one condition, detail) and paying one from its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {

	/**
	 * Built anew before each test; its order tab is where every query screen here is opened.
	 */
	private FlightSearchActivity search;

	@Before
	public void setUp() {
		StandIn.signIn();
		search = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
	}

	/** Books as FillOrderActivity sends it; answers the order number and the PNR. */
	static String[] book(String policy, String names, String cards, String flight) {
		// The departure date is today plus two days, written by LocalDate.toString as yyyy-MM-dd.
		String r = OrderService.getInstance().CreateOrder(policy, names, cards, "Y", flight, "PEK", "SHA",
				LocalDate.now().plusDays(2).toString(), "3.0", "", "F");
		// Without (?s), "." does not cross line breaks, so OrderNo must come before PNR on the
		// same line of the reply. Group 1 is the order number and group 2 is the PNR.
		Matcher m = Pattern.compile("<OrderNo>(\\w+)</OrderNo>.*<PNR>(\\w+)</PNR>").matcher(r);
		// The reply is the failure message, so a reply without both tags is shown whole.
		assertTrue(r, m.find());
		return new String[] { m.group(1), m.group(2) };
	}

	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// The start may come from a worker thread, so this waits. peek leaves the intent queued
		// for the getNextStartedActivity call that follows.
		StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Building from the started intent hands its extras to the new activity, and setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Opens the order tab, picks a status and a condition from their dialogs, and searches. */
	private OrderInfomationActivity query(int status, int condition, String text) {
		search.findViewById(R.id.hp_order).performClick();
		return query(next(search, OrderInfomationActivity.class), status, condition, text);
	}

	/** The same on a screen that is already open; waits for the new list or a toast. */
	private static OrderInfomationActivity query(OrderInfomationActivity a, int status, int condition, String text) {
		// The old adapter is kept to compare by identity: the wait ends once the screen has put in
		// a different adapter, or once any toast appears.
		Object before = list(a).getAdapter();
		ask(a, status, condition, text);
		StandIn.waitFor(() -> list(a).getAdapter() != before || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	/** Picks the status and the condition and taps search, without waiting. */
	private static void ask(OrderInfomationActivity a, int status, int condition, String text) {
		a.findViewById(R.id.orderinfo_btntype).performClick();
		// clickOnItem takes an index into the dialog's items. In these tests status 0 lists every
		// order and status 5 lists only unpaid ones. Condition 0 takes a PNR, 1 a passenger name
		// and 2 an order number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(status);
		a.findViewById(R.id.orderinfo_btnpnr).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(condition);
		((EditText) a.findViewById(R.id.orderinfo_etcondition)).setText(text);
		// Clearing the toast before the tap means the toast check in query can only be ended by a
		// toast from this search, not one left from earlier.
		ShadowToast.reset();
		a.findViewById(R.id.orderinfo_btncx).performClick();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.order_alllv);
	}

	/** The rows as "orderno status" each. */
	private static String rows(Activity a) {
		ListView lv = list(a);
		// populateItems lays the rows out as children. Without it getChildCount can be 0 and rows
		// would return "".
		shadowOf(lv).populateItems();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) lv.getChildAt(i);
			s.append(((TextView) row.findViewById(R.id.order_orderno)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.order_orderstatus)).getText()).append(';');
		}
		return s.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersByPeriodStatusNumberPnrAndNameAndTheirDetail() {
		// book returns {orderNo, pnr}, so [0] keeps only the order number.
		String a = book("CA02", "张伟", "NI110105198503121234", "CA1501")[0];
		// Two passengers, separated by '|', with their cards in the same order.
		String[] booked = book("MU02", "李娜|王芳", "NI31010419900716242X|NI440106197809253318", "MU5102");
		String b = booked[0], pnrB = booked[1];

		// An empty condition with status 0 lists every order, so both new orders appear, each as
		// "orderno 等待支付;".
		String month = rows(query(0, 0, ""));
		assertTrue(month, month.contains(a + " 等待支付;") && month.contains(b + " 等待支付;"));
		String unpaid = rows(query(5, 0, ""));
		assertTrue(unpaid.contains(a) && unpaid.contains(b));
		// Once every "等待支付;" is removed, no ';' may remain, so each row of the status-5 list is
		// unpaid.
		assertFalse(unpaid, unpaid.replace("等待支付;", "").contains(";"));
		OrderInfomationActivity screen = query(0, 2, a); // one screen: each query sends only its condition
		assertEquals(a + " 等待支付;", rows(screen));
		// Reuses the same screen: condition 0 with order b's PNR returns only order b.
		assertEquals(b + " 等待支付;", rows(query(screen, 0, 0, pnrB)));
		assertEquals(b + " 等待支付;", rows(query(screen, 0, 1, "王芳")));
		// An empty name gives the same rows as the unfiltered query.
		assertEquals(month, rows(query(screen, 0, 1, "")));
		OrderInfomationActivity none = query(0, 2, "19990101");
		assertEquals("当前状态无数据！", ShadowToast.getTextOfLatestToast());
		// The adapter is replaced by an empty one instead of keeping the previous rows, so the
		// count is 0, not the old list.
		assertEquals(0, list(none).getAdapter().getCount());

		OrderInfomationActivity found = query(0, 1, "王芳");
		shadowOf(list(found)).performItemClick(0);
		Activity detail = next(found, SuccessActivity.class);
		// The two city texts are joined with no space between them. The amount is for the
		// two-passenger order b.
		assertEquals("等待支付 MU5102 北京-上海 09:00 11:15 ￥2714.0", text(detail, R.id.success_orderstatus) + " "
				+ text(detail, R.id.success_airline) + " " + text(detail, R.id.success_acity)
				+ text(detail, R.id.success_ecity) + " " + text(detail, R.id.success_atime) + " "
				+ text(detail, R.id.success_etime) + " " + text(detail, R.id.success_paymoneny));
		ListView persons = (ListView) detail.findViewById(R.id.success_personlv);
		shadowOf(persons).populateItems();
		// The card was sent as "NI440106197809253318" and is shown without the "NI" prefix.
		assertEquals("李娜 王芳 440106197809253318",
				((TextView) persons.getChildAt(0).findViewById(R.id.pname)).getText() + " "
						+ ((TextView) persons.getChildAt(1).findViewById(R.id.pname)).getText() + " "
						+ ((TextView) persons.getChildAt(1).findViewById(R.id.pcard)).getText());
	}

	@Test
	public void aHalfYearPeriodSpansItsSixMonths() {
		search.findViewById(R.id.hp_order).performClick();
		OrderInfomationActivity a = next(search, OrderInfomationActivity.class);
		a.findViewById(R.id.orderinfo_btnyear).performClick();
		// Item 1 of the period dialog is the second half of 2013. The dates are fixed and do not
		// depend on today.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("2013年下半年 2013-07-01 2013-12-31", text(a, R.id.orderinfo_tvyear) + " "
				+ text(a, R.id.orderinfo_tvlastdate) + " " + text(a, R.id.orderinfo_tvnextdate));
		a.findViewById(R.id.orderinfo_btnyear).performClick();
		// Item 2 is the first half, ending 2013-06-30.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("2013年上半年 2013-01-01 2013-06-30", text(a, R.id.orderinfo_tvyear) + " "
				+ text(a, R.id.orderinfo_tvlastdate) + " " + text(a, R.id.orderinfo_tvnextdate));
	}

	@Test
	public void aCancelledQueryIsIgnoredWhenTheNextOneRuns() throws InterruptedException {
		String a = book("CA02", "张伟", "NI110105198503121234", "CA1501")[0];
		search.findViewById(R.id.hp_order).performClick();
		OrderInfomationActivity screen = next(search, OrderInfomationActivity.class);
		synchronized (StandIn.server()) { // the service answers after both queries are made
			ask(screen, 0, 2, "19990101"); // no such order
			// Taps the progress bar of the dialog the first query put up, before its answer can
			// arrive.
			ShadowDialog.getLatestDialog().findViewById(R.id.progressBar1).performClick(); // cancel
			ask(screen, 0, 2, a);
		}
		// The test goes on only after the screen's workers have ended, so both answers have come
		// back before the checks.
		StandIn.joinWorkers(OrderInfomationActivity.class);
		// No toast means the cancelled "no such order" answer was dropped, and the list holds only
		// the second query's result.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(a + " 等待支付;", rows(screen));
	}

	/** From the order's detail to the pay screen; confirms the quick pay and waits for the answer. */
	private PayLayoutActivity pay(String no, String answer) {
		OrderInfomationActivity found = query(0, 2, no);
		shadowOf(list(found)).performItemClick(0);
		SuccessActivity detail = next(found, SuccessActivity.class);
		detail.findViewById(R.id.success_btnpay).performClick();
		PayLayoutActivity pay = next(detail, PayLayoutActivity.class);
		pay.findViewById(R.id.kuaijie).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
		return pay;
	}

	@Test
	public void payingAnswersUnpaidUntilTheBillingStandInSaysPaid() {
		String no = book("CA02", "张伟", "NI110105198503121234", "CA1501")[0];
		// With the shared server's payAnswersPaid still false, the quick pay is answered with
		// insufficient balance.
		PayLayoutActivity unpaid = pay(no, "余额不足,支付失败");
		ViewGroup data = (ViewGroup) unpaid.findViewById(R.id.ll_data);
		// The four texts in ll_data are the route, the order number, the amount to pay and the
		// quick-pay amount, in that order.
		assertEquals("北京-上海 订单号:" + no + " 支付金额:￥1363.0 快捷支付金额:￥1369", ((TextView) data.getChildAt(0))
				.getText() + " " + ((TextView) data.getChildAt(1)).getText() + " "
				+ ((TextView) data.getChildAt(2)).getText() + " " + ((TextView) data.getChildAt(3)).getText());
		// A failed payment leaves the pay screen open, and the order keeps its unpaid status.
		assertFalse(unpaid.isFinishing());
		assertEquals(no + " 等待支付;", rows(query(0, 2, no)));

		// The flag lives on the shared server, so the finally block puts it back even if the
		// assertion fails. Later tests then still get the unpaid answer.
		StandIn.server().payAnswersPaid = true;
		try {
			assertTrue(pay(no, "支付成功").isFinishing());
		} finally {
			StandIn.server().payAnswersPaid = false;
		}
		assertEquals(no + " 支付成功;", rows(query(0, 2, no)));
	}
}
