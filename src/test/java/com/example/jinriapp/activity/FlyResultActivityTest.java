/*
 * Tests the flight results screen reached through a real search on the form. searchFor gives the
 * form both cities directly, as if each came back from the city picker, and results() builds the
 * results screen from the intent the search then started. rows() and column() read the list
 * adapter itself, binding every group and cabin, so assertions do not depend on which rows are
 * laid out. lowest() and policyType() compute expected values from the search reply kept in
 * Static.jitflightrespose. The tests cover sorting, changing day, the airline dialog on the form,
 * the filter screen and a route with no flight.
 */
package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;
import com.example.jinriapp.util.Static;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Flight results: show, sort, change day, filter; and a route with no flight. */
@RunWith(RobolectricTestRunner.class)
public class FlyResultActivityTest {
	/**
	 * The form every test starts from; the results screen is built from the intent its search
	 * starts.
	 */
	private FlightSearchActivity search;

	@Before
	public void setUp() {
		// Each test starts signed in, with a fresh form.
		StandIn.signIn();
		search = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
	}

	/** Picks both cities as CityActivity hands them back, then presses search. */
	private void searchFor(String from, String to) {
		int[] buttons = { R.id.flight_btngo, R.id.flight_btnto };
		String[] cities = { from, to };
		for (int i = 0; i < 2; i++) {
			// Each city button records an intent that is taken at once, and the form receives
			// result code 0 with only the "cityname" extra. The city picker itself never runs.
			search.findViewById(buttons[i]).performClick();
			shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), 0,
					new Intent().putExtra("cityname", cities[i]));
		}
		search.findViewById(R.id.flight_searchbtn).performClick();
	}

	private FlyResultActivity results(String to) {
		searchFor("北京", to);
		// The form may start the results screen only after the search click returns, so the test
		// waits until it has started some activity.
		StandIn.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(FlyResultActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FlyResultActivity.class, next).setup().get();
	}

	private static ExpandableListAdapter list(FlyResultActivity a) {
		return ((ExpandableListView) a.findViewById(R.id.expandableListView1)).getExpandableListAdapter();
	}

	/** Binds every row as the list would and gives each flight number with its net prices. */
	private static List<String> rows(FlyResultActivity a) {
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		ExpandableListAdapter ad = list(a);
		List<String> rows = new ArrayList<String>();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			// Group and child views are bound with no recycled view and no expansion. A row reads,
			// for example, "CA1501 F=1814 Y=1203 B=1003": the flight number, then each cabin with
			// its net price in list order.
			View v = ad.getGroupView(g, false, null, elv);
			String row = text(v, R.id.fr_fly_flightno);
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				View cabin = ad.getChildView(g, c, false, null, elv);
				row += " " + text(cabin, R.id.fr_cabin_cabin) + "=" + text(cabin, R.id.fr_cabin_jsj);
			}
			rows.add(row);
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static List<String> column(FlyResultActivity a, java.util.function.Function<Flight, String> f) {
		List<String> l = new ArrayList<String>();
		for (int g = 0; g < list(a).getGroupCount(); g++)
			l.add(f.apply((Flight) list(a).getGroup(g)));
		return l;
	}

	/** Clicks a sort button twice: the first order is sorted by the key one way, the second the other way. */
	private static void assertSortsBy(FlyResultActivity a, int button, java.util.function.Function<Flight, String> key) {
		// The first click may sort either way. If the keys are not ascending, they must equal the
		// ascending list reversed: for example once = [b, a] sorts to [a, b], which differs and is
		// reversed to [b, a]. The second click must give exactly the reverse of the first order.
		a.findViewById(button).performClick();
		List<String> once = column(a, key), sorted = new ArrayList<String>(once);
		Collections.sort(sorted);
		if (!once.equals(sorted))
			Collections.reverse(sorted);
		assertEquals(sorted, once);
		a.findViewById(button).performClick();
		Collections.reverse(once);
		assertEquals(once, column(a, key));
	}

	/** The lowest whole fare of a flight in the search reply, padded to sort as text. */
	private static String lowest(Flight shown) {
		int min = Integer.MAX_VALUE;
		// This takes the minimum fare over every cabin of the matching flights in the reply.
		// Padding to five digits makes text order agree with number order: "00884" sorts before
		// "01003", whereas "884" would sort after "1003".
		for (Flight f : Static.jitflightrespose.getResponse().getFlights())
			if (f.getFlightNo().equals(shown.getFlightNo()))
				for (Cabin c : f.getCabins())
					min = Math.min(min, Integer.parseInt(c.getP()));
		return String.format("%05d", min);
	}

	/** The policy type the search reply gave a flight's cabin. */
	private static String policyType(String flightNo, String cabin) {
		for (Flight f : Static.jitflightrespose.getResponse().getFlights())
			if (f.getFlightNo().equals(flightNo))
				for (Cabin c : f.getCabins())
					if (c.getC().equals(cabin))
						return c.getPolicyType();
		// When nothing matches, this marker text makes the assertion fail with a readable value.
		return "none in the reply";
	}

	@Test
	public void searchShowsEveryFlightItsCabinsAndTheLowestPrice() {
		FlyResultActivity a = results("上海");
		assertEquals("北京-上海", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
		// The date shown starts with the ISO form of the day two days from today.
		assertEquals(LocalDate.now().plusDays(2).toString(),
				((TextView) a.findViewById(R.id.fr_date)).getText().toString().substring(0, 10));
		assertEquals(Arrays.asList("CA1501 F=1814 Y=1203 B=1003", "MU5102 C=1578 Y=1197 B=884",
				"HU7605 Y=1191 B=823", "CA1519 F=1814 Y=1203", "MU5138 Y=1197 B=713"), rows(a));
		assertEquals("￥750", ((TextView) a.findViewById(R.id.fr_money)).getText().toString());
		assertEquals("国际航空公司", text(list(a).getGroupView(0, false, null, null), R.id.fr_fly_linegs));

		// a cabin booked, the screen made again (as after turning the device) still has the flight's cabins
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		// Flat position 1 is the first cabin of group 0. The results screen is then rebuilt from
		// its own intent, and its first flight must still list all its cabins.
		elv.expandGroup(0);
		elv.performItemClick(null, 1, 0);
		assertEquals(FillOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a = Robolectric.buildActivity(FlyResultActivity.class, a.getIntent()).setup().get();
		assertEquals("CA1501 F=1814 Y=1203 B=1003", rows(a).get(0));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void sortByTimePriceAndRebateChangeTheOrder() {
		FlyResultActivity a = results("上海");
		// Pressing a sort button switches it to its _on background and turns the other back to
		// _nor.
		assertSortsBy(a, R.id.buttom_sj, Flight::getStime);
		assertEquals(R.drawable.icon_tooltime_on, shadowOf(a.findViewById(R.id.buttom_sj).getBackground()).getCreatedFromResId());
		assertSortsBy(a, R.id.buttom_pj, FlyResultActivityTest::lowest);
		assertEquals(R.drawable.icon_toolprice_on, shadowOf(a.findViewById(R.id.buttom_pj).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_tooltime_nor, shadowOf(a.findViewById(R.id.buttom_sj).getBackground()).getCreatedFromResId());

		// Two rebate-sort clicks must give different orders. In one of them, MU5138 lists cabin B
		// before Y, the reverse of the order it had after the search.
		a.findViewById(R.id.buttom_fd).performClick();
		List<String> r1 = rows(a);
		a.findViewById(R.id.buttom_fd).performClick();
		List<String> r2 = rows(a);
		assertEquals(5, r1.size());
		assertNotEquals(r1, r2);
		assertTrue(r1.contains("MU5138 B=713 Y=1197") || r2.contains("MU5138 B=713 Y=1197"));

		// the rebate sort reads the cabins back from the database: the one booked keeps its policy type
		String flightNo = ((Flight) list(a).getGroup(0)).getFlightNo();
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		elv.expandGroup(0);
		elv.performItemClick(null, 1, 0);
		Cabin booked = ((List<Cabin>) shadowOf(a).getNextStartedActivity().getSerializableExtra("cabin")).get(0);
		assertEquals(policyType(flightNo, booked.getC()), booked.getPolicyType());
	}

	@Test
	public void nextAndPreviousDayAskAgainAndShowThatDay() {
		FlyResultActivity a = results("上海");
		TextView date = (TextView) a.findViewById(R.id.fr_date);
		String day = LocalDate.now().plusDays(2).toString(), next = LocalDate.now().plusDays(3).toString();
		// The date text changes at once, while the flights arrive later. The test waits until all
		// five carry the new day, and the same again going back.
		a.findViewById(R.id.fr_next).performClick();
		assertTrue(date.getText().toString().startsWith(next));
		StandIn.waitFor(() -> column(a, Flight::getSdate).equals(Collections.nCopies(5, next)));
		assertEquals(5, rows(a).size());
		a.findViewById(R.id.fr_last).performClick();
		assertTrue(date.getText().toString().startsWith(day));
		StandIn.waitFor(() -> column(a, Flight::getSdate).equals(Collections.nCopies(5, day)));
	}

	@Test
	public void oneAirlineChosenInTheFormGivesItsLowestPriceAndSortsOnlyItsFlights() {
		search.findViewById(R.id.flight_airlinebtn).performClick();
		// With one airline chosen on the form, the Guangzhou results hold only CA1315, the lowest
		// price is that flight's, and each sort keeps the single flight.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7); // 国际航空公司
		FlyResultActivity a = results("广州");
		assertEquals(Arrays.asList("CA1315"), column(a, Flight::getFlightNo));
		assertEquals("￥1280", ((TextView) a.findViewById(R.id.fr_money)).getText().toString());
		for (int sort : new int[] { R.id.buttom_pj, R.id.buttom_fd }) {
			a.findViewById(sort).performClick();
			assertEquals(Arrays.asList("CA1315"), column(a, Flight::getFlightNo));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void filterNarrowsToOneTimeSlotAndToOneAirline() {
		FlyResultActivity a = results("上海");
		a.findViewById(R.id.buttom_sx).performClick();
		Intent px = shadowOf(a).getNextStartedActivity();
		assertEquals(FlyresultPXActivity.class.getName(), px.getComponent().getClassName());
		FlyresultPXActivity f = Robolectric.buildActivity(FlyresultPXActivity.class, px).setup().get();
		// The time-slot choice on the filter screen leaves CA1501 and MU5102. The results list
		// changes although no result is passed back to the results screen here.
		f.findViewById(R.id.activity_px_b).performClick();
		f.findViewById(R.id.activity_px_ok).performClick();
		assertTrue(f.isFinishing());
		assertEquals(Arrays.asList("CA1501", "MU5102"), column(a, Flight::getFlightNo));

		f = Robolectric.buildActivity(FlyresultPXActivity.class, px).setup().get();
		f.findViewById(R.id.activity_px_hkgs).performClick();
		assertEquals(View.VISIBLE, f.findViewById(R.id.flyresult_px_linb).getVisibility());
		ListView airlines = (ListView) f.findViewById(R.id.activity_px_lv);
		// The airline rows are only laid out once the main looper runs. Three airlines are listed,
		// and the test ticks the one named 海南航空公司.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, airlines.getCount());
		for (int i = 0; i < airlines.getChildCount(); i++)
			if (text(airlines.getChildAt(i), R.id.px_dialog_airline).equals("海南航空公司"))
				((CheckBox) airlines.getChildAt(i).findViewById(R.id.px_dialog_ok)).performClick();
		f.findViewById(R.id.activity_px_ok).performClick();
		assertEquals(Arrays.asList("HU7605"), column(a, Flight::getFlightNo));
		assertEquals("HU7605 Y=1191 B=823", rows(a).get(0));

		// nothing chosen: every flight again, and a cabin click books the flight shown
		Robolectric.buildActivity(FlyresultPXActivity.class, px).setup().get().findViewById(R.id.activity_px_ok).performClick();
		assertEquals(Arrays.asList("CA1501", "MU5102", "HU7605", "CA1519", "MU5138"), column(a, Flight::getFlightNo));
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		elv.expandGroup(4);
		elv.performItemClick(null, 6, 0);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(FillOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("MU5138", ((List<Flight>) order.getSerializableExtra("flight")).get(0).getFlightNo());
		assertEquals("B", ((List<Cabin>) order.getSerializableExtra("cabin")).get(0).getC());
	}

	@Test
	public void anAirlineRowBoundAgainShowsItsCheckAndOneUncheckDropsIt() {
		FlyResultActivity a = results("上海");
		a.findViewById(R.id.buttom_sx).performClick();
		FlyresultPXActivity f = Robolectric.buildActivity(FlyresultPXActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView airlines = (ListView) f.findViewById(R.id.activity_px_lv);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((CheckBox) airlines.getChildAt(0).findViewById(R.id.px_dialog_ok)).performClick();
		// the row bound again, as when it scrolls back into view, then unchecked
		CheckBox again = (CheckBox) airlines.getAdapter().getView(0, null, airlines).findViewById(R.id.px_dialog_ok);
		assertTrue(again.isChecked());
		again.performClick();
		f.findViewById(R.id.activity_px_ok).performClick();
		assertEquals(5, column(a, Flight::getFlightNo).size());
	}

	@Test
	public void routeWithNoFlightShowsFailureAndStaysOnTheForm() {
		// Beijing to Kunming gives no flight: a failure toast appears, no screen is started, and
		// the form stays open.
		searchFor("北京", "昆明");
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("查询失败,无对应航班或数据,请重新查询！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		assertFalse(search.isFinishing());
	}
}
