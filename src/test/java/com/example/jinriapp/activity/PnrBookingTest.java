/*
 * Works the search screen's PNR tab under Robolectric. A known PNR opens the policy screen with
 * the flight's data and one row per policy. Picking a row and confirming books it and opens the
 * booked-order screen. When one booking is cancelled and another is made, only the second opens a
 * screen. An unknown PNR gets a toast after the service answers, and a short one gets an alert at
 * once. setUp signs in, builds the search screen and switches it to the PNR tab before each test.
 */
package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking from a PNR: the PNR tab, the policy list, the order, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PnrBookingTest {

	private FlightSearchActivity search;

	@Before
	public void setUp() {
		StandIn.signIn();
		search = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
		// From here on, the PNR field and its search button are the ones tapped.
		search.findViewById(R.id.flight_btnpnr).performClick();
	}

	private void askPnr(String pnr) {
		((EditText) search.findViewById(R.id.pnr_etpnr)).setText(pnr);
		search.findViewById(R.id.pnr_btnpnr).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T next(Activity from, Class<T> c) {
		StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void aKnownPnrListsPoliciesAndBooksTheChosenOne() {
		askPnr("HX3K7P");
		PolicyChooseActivity policy = next(search, PolicyChooseActivity.class);
		assertEquals("HX3K7P CA1501 07:30 09:40 1240.0 2.5 1369.0", text(policy, R.id.pnr_pnrm) + " "
				+ text(policy, R.id.pnr_hx) + " " + text(policy, R.id.pnr_qfsj) + " " + text(policy, R.id.pnr_ddsj)
				+ " " + text(policy, R.id.pnr_pj) + " " + text(policy, R.id.pnr_fd) + " " + text(policy, R.id.pnr_jsj));
		// CA policies 2.5, 3.0, 4.5 on 1240: the rebate cut to whole yuan, plus 50 + 110 tax
		ListView lv = (ListView) policy.findViewById(R.id.pnr_listview);
		shadowOf(lv).populateItems();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++)
			rows.append(((TextView) lv.getChildAt(i).findViewById(R.id.pnr_policy_fd)).getText()).append('/')
					.append(((TextView) lv.getChildAt(i).findViewById(R.id.pnr_policy_jsj)).getText()).append(' ');
		// For 4.5: 1240 × 4.5% = 55.8, cut to 55, gives 1185, and adding 160 gives 1345.
		assertEquals("2.5/1369.0 3.0/1363.0 4.5/1345.0", rows.toString().trim());

		// Row 2 is the 4.5 policy; the positive button confirms the booking.
		shadowOf(lv).performItemClick(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity done = next(policy, PnrSuccessActivity.class);
		// ￥1185.0 is the fare after the rebate, before tax, and ￥2690.0 is 2 × 1345 for the two
		// passengers on the PNR.
		assertEquals("等待支付 CA1501 ￥1185.0 ￥2690.0", text(done, R.id.success_orderstatus) + " "
				+ text(done, R.id.success_airline) + " " + text(done, R.id.success_jsj) + " "
				+ text(done, R.id.success_paymoneny));
		ListView persons = (ListView) done.findViewById(R.id.success_personlv);
		shadowOf(persons).populateItems();
		assertEquals("刘洋", ((TextView) persons.getChildAt(0).findViewById(R.id.pname)).getText().toString());
		assertEquals(2, persons.getCount());
	}

	/** Taps a policy and confirms the order. */
	private static void book(ListView lv, int row) {
		shadowOf(lv).performItemClick(row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the pending main-thread work, so the dialog this booking puts up is in place before
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCancelledBookingIsIgnoredWhenAnotherPolicyIsBooked() throws InterruptedException {
		askPnr("HX3K7P");
		PolicyChooseActivity policy = next(search, PolicyChooseActivity.class);
		ListView lv = (ListView) policy.findViewById(R.id.pnr_listview);
		synchronized (StandIn.server()) { // the service answers after both requests are made
			book(lv, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.progressBar1).performClick(); // cancel
			book(lv, 2);
		}
		StandIn.joinWorkers(PolicyChooseActivity.class);
		// One start only, carrying jsj 1185.0, which is the row-2 fare. The next call finds
		// nothing, so the cancelled row-0 booking opened no screen.
		assertEquals("1185.0", shadowOf(policy).getNextStartedActivity().getStringExtra("jsj")); // policy 4.5
		assertNull(shadowOf(policy).getNextStartedActivity());
	}

	@Test
	public void anUnknownOrShortPnrIsRefused() {
		askPnr("ZZZ999");
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("查询失败,无对应航班或数据,请重新查询！", ShadowToast.getTextOfLatestToast());

		askPnr("HX3K7");
		// The alert is read without waiting: a five-character PNR is refused on the tap itself,
		// with no service call.
		assertEquals("请输入正确的PNR编码",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
