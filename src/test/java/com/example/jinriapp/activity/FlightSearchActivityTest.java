/*
 * Tests the flight search form and the screens it opens: the city picker, the date chooser, the
 * cabin and airline dialogs, the bottom tabs and the back key. pick() runs each picker the form
 * starts for a result: it clicks the field, builds the picker from the recorded intent, lets the
 * test act on it, and hands the result back. The date chooser reads today from the clock, so
 * date() and today() overwrite its fields through reflection between construction and onCreate.
 * Chosen cities, cabin, airline and weekday are checked in the "cityFile" preferences.
 */
package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;
import com.example.jinriapp.entity.date.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchActivityTest {
	/**
	 * Built afresh for every test. pick(), date() and pickDay() all act on this form.
	 */
	private FlightSearchActivity search;
	/**
	 * Holds the request the form started for the date screen, kept by date() so that pickDay() can
	 * return the chosen day against it.
	 */
	private Intent dateAsked;

	@Before
	public void setUp() {
		StandIn.resetDatabases();
		search = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private SharedPreferences prefs() {
		return search.getSharedPreferences("cityFile", Context.MODE_PRIVATE);
	}

	/** Clicks a form field, runs the picker it starts, lets the picker act, and hands its result back. */
	private <T extends Activity> T pick(int field, Class<T> picker, java.util.function.Consumer<T> act) {
		// The picker must finish itself once it has chosen. Its result is then delivered to the
		// form against the same request intent.
		search.findViewById(field).performClick();
		Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), started.getComponent().getClassName());
		T p = Robolectric.buildActivity(picker, started).setup().get();
		act.accept(p);
		assertTrue(p.isFinishing());
		shadowOf(search).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// The item view is made through the adapter with no recycled view, so even rows not laid
		// out can be clicked. The position is passed as the row id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void citiesAreSwappedAndADateInALaterMonthIsShown() {
		pick(R.id.flight_btngo, CityActivity.class, city -> {
			ListView lv = (ListView) city.findViewById(R.id.listView);
			// Position 0 is the "热门城市" header, so the city rows start at 1.
			assertEquals("热门城市", ((java.util.Map<?, ?>) lv.getItemAtPosition(0)).get("key"));
			// Positions: 0 is the header, 1 北京, 2 成都, 3 广州, so this picks 广州 as the departure
			// city.
			clickItem(lv, 3); // 热门: 北京 成都 广州 ...
		});
		pick(R.id.flight_btnto, CityActivity.class, city -> {
			ListView lv = (ListView) city.findViewById(R.id.listView);
			EditText box = (EditText) city.findViewById(R.id.city_etsoso);
			box.performClick(); // the tap lists every city, and the list is told of its new rows
			assertEquals(lv.getAdapter().getCount(), lv.getCount());
			box.setText("xiy");
			// The list must shrink to exactly one city for "xiy"; the test waits because the count
			// may change after setText returns.
			StandIn.waitFor(() -> lv.getAdapter().getCount() == 1);
			clickItem(lv, 0);
		});
		assertEquals("广州", text(search, R.id.flight_etgo));
		assertEquals("西安", text(search, R.id.flight_etto));
		search.findViewById(R.id.flight_btnexchange).performClick();
		assertEquals("西安", text(search, R.id.flight_etgo));
		assertEquals("广州", text(search, R.id.flight_etto));
		// After a swap, picking 成都 replaces the shown departure city. The next swap then exchanges
		// 成都 and 广州 as shown, and the result is saved to the preferences.
		pick(R.id.flight_btngo, CityActivity.class, city -> clickItem((ListView) city.findViewById(R.id.listView), 2));
		assertEquals("成都", text(search, R.id.flight_etgo));
		search.findViewById(R.id.flight_btnexchange).performClick(); // swaps what is shown, not the old pair
		assertEquals("广州", text(search, R.id.flight_etgo));
		assertEquals("成都", text(search, R.id.flight_etto));
		assertEquals("广州", prefs().getString("citygo", null));
		assertEquals("成都", prefs().getString("cityto", null));
		// A new form takes both cities back from the preferences.
		FlightSearchActivity again = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
		assertEquals("广州", text(again, R.id.flight_etgo)); // the saved cities come back
		assertEquals("成都", text(again, R.id.flight_etto));

		DateActivity date = date(2030, 5, 20); // the chooser lists today's month to December: fix today
		date.findViewById(R.id.date_month).performClick();
		GridView months = (GridView) date.findViewById(R.id.griddate_month);
		// Today is fixed in May, so the months run May to December: 8 entries.
		assertEquals(8, months.getAdapter().getCount());
		// Positions 0 to 3 are May, June, July and August, so position 3 is 8月.
		clickItem(months, 3); // 8月
		assertEquals("8月", text(date, R.id.toptext));
		pickDay(date, 10);
		// Day 10 of August 2030 fills the year, date and weekday fields, and the weekday is also
		// saved under "week".
		assertEquals("2030年", text(search, R.id.flight_tvyear));
		assertEquals("8月10日", text(search, R.id.flight_tvgodate));
		assertEquals("星期六", text(search, R.id.flight_tvweek));
		assertEquals("星期六", prefs().getString("week", null));
	}

	@Test
	public void monthChosenAfterAFlingIntoNextYearIsOfThisYear() {
		DateActivity date = date(2030, 12, 20);
		// An upward fling (y from 300 to 100, velocity -2000) moves the shown month from December
		// on to 1月.
		date.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0),
				MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 100, 0), 0, -2000);
		assertEquals("1月", text(date, R.id.toptext).trim());
		date.findViewById(R.id.date_month).performClick();
		GridView months = (GridView) date.findViewById(R.id.griddate_month);
		// The month grid offers only 12月, since the months run from today's month to December of
		// today's year.
		assertEquals(1, months.getAdapter().getCount());
		clickItem(months, 0); // 12月 of 2030
		pickDay(date, 25);
		assertEquals("2030年", text(search, R.id.flight_tvyear));
		assertEquals("12月25日", text(search, R.id.flight_tvgodate));
	}

	/** Opens the date screen from the form, with today fixed. */
	private DateActivity date(int year, int month, int day) {
		search.findViewById(R.id.flight_datebtn).performClick();
		dateAsked = shadowOf(search).getNextStartedActivityForResult().intent;
		// c.get() constructs the activity, today() then overwrites what its constructor read from
		// the clock, and setup() runs onCreate with the fixed values. Calling setup first would
		// build the calendar from the real date.
		ActivityController<DateActivity> c = Robolectric.buildActivity(DateActivity.class, dateAsked);
		today(c.get(), year, month, day);
		return c.setup().get();
	}

	/** Taps a day of the month shown and hands the choice back to the form. */
	private void pickDay(DateActivity date, int day) {
		// Child 0 of the flipper is the day grid of the month shown.
		GridView days = (GridView) ((ViewFlipper) date.findViewById(R.id.flipper)).getChildAt(0);
		// Day 1 sits at the grid's start position, so day 10 is at start + 9.
		clickItem(days, ((CalendarView) days.getAdapter()).getStartPositon() + day - 1);
		assertTrue(date.isFinishing());
		shadowOf(search).receiveResult(dateAsked, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
	}

	/** Sets DateActivity's today (read from the clock in its constructor) and its carried month offset. */
	private static void today(DateActivity d, int year, int month, int day) {
		try {
			// jumpMonth 0 makes the shown month today's month.
			int[] values = { year, month, day, 0 };
			String[] names = { "year_c", "month_c", "day_c", "jumpMonth" };
			for (int i = 0; i < names.length; i++) {
				java.lang.reflect.Field f = DateActivity.class.getDeclaredField(names[i]);
				f.setAccessible(true);
				f.setInt(d, values[i]);
			}
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes an assertion failure, so the test fails instead of the
			// helper needing a throws clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void letterIndexMovesTheCityList() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		ListView lv = (ListView) city.findViewById(R.id.listView);
		View letters = city.findViewById(R.id.myletterlistview);
		// The index holds 27 slots, 热门 then A to Z. S is slot 19, counting from 0, so 19.5/27 of
		// the height is the middle of its slot.
		float y = letters.getHeight() * (19.5f / 27); // 热门 A..Z: S is the 20th
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The scroll that the touch triggers only lands once the main looper has run its queued
		// work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("S", ((java.util.Map<?, ?>) lv.getItemAtPosition(lv.getFirstVisiblePosition())).get("key"));
	}

	@Test
	public void cabinAndAirlineDialogsSetAndSaveTheChoice() {
		assertEquals("所有舱", text(search, R.id.flight_tvcabin));
		assertEquals("所有航空公司", text(search, R.id.flight_tvairline));
		search.findViewById(R.id.flight_cabinbtn).performClick();
		// Item 2 of the cabin dialog sets both the shown cabin and the saved "cabinInfo".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("公务舱", text(search, R.id.flight_tvcabin));
		assertEquals("公务舱", prefs().getString("cabinInfo", null));
		search.findViewById(R.id.flight_airlinebtn).performClick();
		ShadowAlertDialog airline = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("请选择航空公司", airline.getTitle());
		// Item 14 of the airline dialog sets both the shown airline and the saved "airLineInfo".
		airline.clickOnItem(14);
		assertEquals("南方航空公司", text(search, R.id.flight_tvairline));
		assertEquals("南方航空公司", prefs().getString("airLineInfo", null));
	}

	@Test
	public void bottomTabsOpenTheirScreens() {
		int[] tabs = { R.id.hp_fly, R.id.hp_order, R.id.hp_myinfo, R.id.hp_opinion };
		Class<?>[] screens = { FlightSearchActivity.class, OrderInfomationActivity.class,
				MyInfomationActivity.class, OpinionActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			search.findViewById(tabs[i]).performClick();
			// getNextStartedActivity consumes each intent, so every pass checks the screen its own
			// tab started.
			assertEquals(screens[i].getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void twoBacksCloseEveryScreen() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows a toast and keeps the form open. The second finishes the form
		// and also the city screen built earlier, so it closes other open screens too.
		search.dispatchKeyEvent(back);
		assertEquals("  再按一次推出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		search.dispatchKeyEvent(back);
		assertTrue(search.isFinishing());
		assertTrue(city.isFinishing());
	}
}
