/*
 * Drives the booking flow under Robolectric, where a started screen is only recorded as an intent
 * and never launched. fromCabin writes the two cities to the "cityFile" preferences and walks from
 * the search form through the results to the fill screen; next() builds each following screen from
 * the intent the one before recorded. choose, add, confirm and back then move passengers between
 * the choose, add and edit screens and the fill screen by hand: results go through receiveResult
 * and returns go through lifecycle calls. Every test shares the signed-in state and the passenger
 * database that setUp empties.
 */
package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;
import com.example.jinriapp.serializable.flight.Cabin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Booking a cabin for saved passengers: choose, search, add, delete, price, submit, refusals. */
@RunWith(RobolectricTestRunner.class)
public class FillOrderTest {

	/**
	 * Each test starts signed in with the passenger table emptied. The choose screen still opens
	 * with three rows, which is the count choose(fill, 3) waits for.
	 */
	@Before
	public void setUp() {
		StandIn.signIn();
		PersonDBHelper.newInstance(RuntimeEnvironment.getApplication()).deleteAllPerson();
	}

	/** Searches 北京-上海 (the saved cities) and taps the first cabin of the first flight in the results. */
	private static FillOrderActivity fromCabin() {
		// The search form reads its cities from these preferences, so both keys are written and
		// committed before the form is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("cityFile", 0).edit()
				.putString("citygo", "北京").putString("cityto", "上海").commit();
		FlightSearchActivity search = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
		search.findViewById(R.id.flight_searchbtn).performClick();
		FlyResultActivity results = next(search, FlyResultActivity.class).get();
		ExpandableListView elv = (ExpandableListView) results.findViewById(R.id.expandableListView1);
		// With group 0 expanded, flat position 0 is that group's header and position 1 its first
		// child. The click therefore books the first cabin of the first flight. populateItems lays
		// out the children so that getChildAt(1) returns a view.
		elv.expandGroup(0);
		shadowOf(elv).populateItems();
		elv.performItemClick(elv.getChildAt(1), 1, 0);
		return next(results, FillOrderActivity.class).get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the screen the activity opened last. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> c) {
		// peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
		// then takes it, so a later call sees the next one. Building the screen from that same
		// intent carries its extras across.
		StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	/** The rows of a list, as names. */
	private static String rows(ListView lv, int nameId) {
		// Rows are laid out first so that getChildAt works. Only rows that get laid out are read,
		// and the trailing space is trimmed, so two rows give "张伟 李娜".
		shadowOf(lv).populateItems();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++)
			s.append(((TextView) lv.getChildAt(i).findViewById(nameId)).getText()).append(' ');
		return s.toString().trim();
	}

	private static ListView chooseList(Activity a) {
		return (ListView) a.findViewById(R.id.choose_lv);
	}

	/** Back on a screen after another one finished. */
	private static void back(ActivityController<?> c) {
		// Replays a covered screen being shown again, so that whatever it reloads on restart or
		// resume runs. The list assertions made after each back() depend on this reload.
		c.pause().stop().restart().start().resume();
		// The condition already holds here; the assertions after this call rely on any queued work
		// having run by then.
		StandIn.waitFor(() -> true);
	}

	/** Opens the passenger list from the fill screen and waits for it to fill. */
	private static ActivityController<ChoosePassengerActivity> choose(FillOrderActivity fill, int count) {
		fill.findViewById(R.id.filling_choose).performClick();
		ActivityController<ChoosePassengerActivity> c = next(fill, ChoosePassengerActivity.class);
		// The list may fill after setup, so this waits until it exists and holds exactly count
		// rows.
		StandIn.waitFor(() -> chooseList(c.get()) != null && chooseList(c.get()).getCount() == count);
		return c;
	}

	/** Confirms the choice and hands the result back to the fill screen. */
	private static void confirm(FillOrderActivity fill, ChoosePassengerActivity choose) {
		// OK must finish the choose screen. Its result code and intent are then delivered to the
		// fill screen against the request it started, as the system would do on return.
		choose.findViewById(R.id.find_ok).performClick();
		assertTrue(choose.isFinishing());
		Intent asked = shadowOf(fill).peekNextStartedActivityForResult().intent;
		shadowOf(fill).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		StandIn.waitFor(() -> true);
	}

	private static void add(ChoosePassengerActivity choose, String name, String number) {
		choose.findViewById(R.id.add_passenger).performClick();
		ActivityController<AddPassengerActivity> add = next(choose, AddPassengerActivity.class);
		// The typed passenger goes into the add screen's first row. add_ok must close that screen,
		// and the choose screen only lists the new row after a back().
		View row = chooseList(add.get()).getChildAt(0);
		((EditText) row.findViewById(R.id.edit_name)).setText(name);
		((EditText) row.findViewById(R.id.edit_num)).setText(number);
		add.get().findViewById(R.id.add_ok).performClick();
		assertTrue(add.get().isFinishing());
	}

	@Test
	public void chooseSearchAddDeleteCheckTwoAndSubmit() {
		FillOrderActivity fill = fromCabin();
		assertEquals("头等舱", text(fill, R.id.filling_cabin_style));
		ActivityController<ChoosePassengerActivity> c = choose(fill, 3);
		ChoosePassengerActivity choose = c.get();
		assertEquals("张伟 李娜 王芳", rows(chooseList(choose), R.id.choose_name));

		((EditText) choose.findViewById(R.id.find_nameandnum)).setText("李");
		assertEquals("李娜", rows(chooseList(choose), R.id.choose_name));
		((EditText) choose.findViewById(R.id.find_nameandnum)).setText("");

		add(choose, "赵敏", "110101199001011237");
		back(c);
		// The passenger just added is listed first, ahead of the three already there.
		assertEquals("赵敏 张伟 李娜 王芳", rows(chooseList(choose), R.id.choose_name));

		// top_home on the choose screen opens the edit screen, which lists the same four
		// passengers.
		choose.findViewById(R.id.top_home).performClick();
		ActivityController<ChangePassengerActivity> edit = next(choose, ChangePassengerActivity.class);
		ListView lv = (ListView) edit.get().findViewById(R.id.listview_change);
		assertEquals("赵敏 张伟 李娜 王芳", rows(lv, R.id.edit_name));
		// Clicking a row shows that row's delete button, and pressing it removes 赵敏 from the list
		// at once.
		shadowOf(lv).performItemClick(0);
		View delete = lv.getChildAt(0).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("张伟 李娜 王芳", rows(lv, R.id.edit_name));
		// Leaving the edit screen and returning to the choose screen must show the deletion there
		// as well.
		edit.get().findViewById(R.id.top_home).performClick();
		back(c);
		assertEquals("张伟 李娜 王芳", rows(chooseList(choose), R.id.choose_name));

		((CheckBox) chooseList(choose).getChildAt(0).findViewById(R.id.choose_check)).performClick();
		((CheckBox) chooseList(choose).getChildAt(1).findViewById(R.id.choose_check)).performClick();
		// Rows 0 and 1, 张伟 and 李娜, were ticked, and only they reach the fill screen's list.
		confirm(fill, choose);
		assertEquals("张伟 李娜", rows((ListView) fill.findViewById(R.id.lv_run), R.id.name));
		// (1860 - 2.5% rounded up + 160 tax) * 2
		assertEquals("￥3948.0", text(fill, R.id.filling_lastPrice));

		// Per passenger, 1860 × 0.975 = 1813.5, which rounds up to 1814; adding 160 gives 1974,
		// and two passengers give 3948. Submitting opens the success screen, which must show the
		// same total and the per-passenger settlement price of 1814.
		fill.findViewById(R.id.filling_Submit).performClick();
		Activity done = next(fill, CreateSuccessActivity.class).get();
		assertEquals("等待支付", text(done, R.id.success_orderstatus));
		assertEquals("张伟 李娜", rows((ListView) done.findViewById(R.id.success_personlv), R.id.pname));
		assertEquals("￥3948.0", text(done, R.id.success_paymoneny));
		assertEquals("￥1814", text(done, R.id.success_jsj));
	}

	@Test
	public void addRowsKeepTheirOwnPassengerWhenClearedOrScrolled() {
		// Seven continue_add clicks make more rows than the list lays out at once, so scrolling
		// reuses row views. The test checks that each typed value stays with its passenger and not
		// with a view.
		AddPassengerActivity add = Robolectric.buildActivity(AddPassengerActivity.class).setup().get();
		for (int k = 0; k < 7; k++)
			add.findViewById(R.id.continue_add).performClick();
		ListView lv = chooseList(add);
		StandIn.waitFor(() -> true);
		type(lv, 0, "赵敏", "");
		type(lv, 1, "钱进", "");
		// the first row's clear button empties that row only
		lv.getChildAt(0).findViewById(R.id.del_name).performClick();
		// Both names must be empty: row 0 was cleared and row 2 was never typed in.
		assertEquals("", name(lv, 0) + name(lv, 2));
		type(lv, 0, "赵敏", "110101199001011237");
		// scrolled by one row, the first row's view comes back for the fourth passenger
		lv.scrollListBy(lv.getChildAt(0).getHeight() + 1);
		StandIn.waitFor(() -> true);
		// Scrolling one row height plus one pixel makes position 1 the first visible one, so child
		// 2 now shows position 3. It must come up empty rather than carry text from the row that
		// view showed before.
		assertEquals(1, lv.getFirstVisiblePosition());
		assertEquals("", name(lv, 2));
		type(lv, 2, "孙丽", "110101199001011238");
		add.findViewById(R.id.add_ok).performClick();
		String saved = "";
		// Only the two rows given a number are saved; 钱进, whose number was left empty, is not
		// among them.
		for (Person p : PersonDBHelper.newInstance(add).getPersons())
			saved += p.getName() + " ";
		assertEquals("赵敏 孙丽 ", saved);
	}

	private static void type(ListView lv, int row, String name, String number) {
		((EditText) lv.getChildAt(row).findViewById(R.id.edit_name)).setText(name);
		((EditText) lv.getChildAt(row).findViewById(R.id.edit_num)).setText(number);
	}

	private static String name(ListView lv, int row) {
		return ((EditText) lv.getChildAt(row).findViewById(R.id.edit_name)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void twoDigitRebateWithDecimalsGivesOneSettlementPriceOnBothParts() {
		// The booked cabin's rebate is set to 12.5 in the booking intent, and a new fill screen is
		// built from that intent.
		Intent i = fromCabin().getIntent();
		((List<Cabin>) i.getSerializableExtra("cabin")).get(0).setK("12.5");
		FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, i).setup().get();
		// 1860 less 12.5% (232.5) rounded up
		assertEquals("返12.5%", text(fill, R.id.filling_nominal_fd));
		// 1860 × 0.125 = 232.5. The agency fee shows 232 and the settlement price 1628 (1627.5
		// rounded up), and 232 + 1628 = 1860, so the two parts agree.
		assertEquals("￥1628", text(fill, R.id.filling_settlement_price));
		assertEquals("返点:12.5%", text(fill, R.id.filling_fd));
		assertEquals("代理费:￥232", text(fill, R.id.filling_dlf));
		assertEquals("结算价:￥1628", text(fill, R.id.filling_jsj));
	}

	@Test
	public void chosenPassengersAreShownAgainAfterTheProcessIsGone() {
		FillOrderActivity fill = fromCabin();
		ActivityController<ChoosePassengerActivity> c = choose(fill, 3);
		shadowOf(chooseList(c.get())).populateItems();
		((CheckBox) chooseList(c.get()).getChildAt(0).findViewById(R.id.choose_check)).performClick();
		confirm(fill, c.get());
		Bundle saved = new Bundle();
		// Saves the fill screen's state as the system does before the process goes away, then
		// builds a fresh screen from the same intent and that bundle.
		new android.app.Instrumentation().callActivityOnSaveInstanceState(fill, saved);
		FillOrderActivity again = Robolectric.buildActivity(FillOrderActivity.class, fill.getIntent()).setup(saved).get();
		// the list fragment the activity's saved state brings back comes first in its container
		ListView restored = (ListView) ((ViewGroup) again.findViewById(R.id.scroll_layoutII)).getChildAt(0).findViewById(R.id.lv_run);
		assertEquals("张伟", rows(restored, R.id.name));
	}

	@Test
	public void theFillAndEditScreensRecreatedShowTheirFragmentsOnce() {
		ActivityController<FillOrderActivity> fill = Robolectric.buildActivity(FillOrderActivity.class,
				fromCabin().getIntent()).setup();
		fill.recreate(); // e.g. the device turned
		// Each container holds exactly one child after recreate, so fragments brought back from
		// saved state are not added a second time.
		assertEquals(1, ((ViewGroup) fill.get().findViewById(R.id.scroll_layoutI)).getChildCount());
		assertEquals(1, ((ViewGroup) fill.get().findViewById(R.id.scroll_layoutII)).getChildCount());
		assertEquals("头等舱", text(fill.get(), R.id.filling_cabin_style));

		Person p = new Person();
		p.setName("张伟");
		p.setNumber("110105198503121234");
		// One stored passenger gives the edit screen a single row to check after it is recreated.
		PersonDBHelper.newInstance(RuntimeEnvironment.getApplication()).insertPerson(p);
		ActivityController<ChangePassengerActivity> edit = Robolectric.buildActivity(ChangePassengerActivity.class).setup();
		edit.recreate();
		StandIn.waitFor(() -> true);
		assertEquals(1, ((ViewGroup) edit.get().findViewById(R.id.change_context)).getChildCount());
		assertEquals("张伟", rows((ListView) edit.get().findViewById(R.id.listview_change), R.id.edit_name));
	}

	@Test
	public void submitRefusesNoPassengerAndAWrongIdNumberAndClearingKeepsTheSettlementPrice() {
		FillOrderActivity fill = fromCabin();
		String settle = text(fill, R.id.filling_settlement_price);
		assertEquals("￥1814", settle); // 1860 - 2.5% rounded up
		// With no passenger chosen, submit is refused and shows a toast.
		fill.findViewById(R.id.filling_Submit).performClick();
		assertEquals("请选择乘机人", ShadowToast.getTextOfLatestToast());

		ActivityController<ChoosePassengerActivity> c = choose(fill, 3);
		// No row is ticked before confirm, yet submit reaches the ID-number check, so the
		// passenger just added is the one handed back.
		add(c.get(), "赵敏", "110101199001011238");
		back(c);
		confirm(fill, c.get());
		fill.findViewById(R.id.filling_Submit).performClick();
		// The refusal toast may only appear after the click returns, so the test waits for that
		// exact text.
		StandIn.waitFor(() -> "你输入的身份证号码有误！".equals(ShadowToast.getTextOfLatestToast()));
		// Removing the passenger must leave the settlement price as it was first shown.
		fill.findViewById(R.id.remove_passenger).performClick();
		StandIn.waitFor(() -> true);
		assertEquals(settle, text(fill, R.id.filling_settlement_price));
	}
}
