/*
 * Lets the user filter the flight results by time slot and by airline, then rewrites
 * FlyResultActivity's shared static filtered list and hands it to that activity's adapter before
 * closing. The airline list is built from the codes that the shared FlightDBHelper returns, each
 * shown under its name from Static.AirComAN. On confirm, the chosen names are turned back into
 * codes through Static.AirComNA. FlyResultActivity.flightDBHelper, flitersFlights and adapter must
 * already be set before this activity starts, because onCreate and the confirm button use them
 * directly.
 */
package com.example.jinriapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.CompanyAdapter;
import com.example.jinriapp.db.FlightDBHelper;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.listener.DialogListener;
import com.example.jinriapp.util.SQL;
import com.example.jinriapp.util.Static;

import java.util.ArrayList;
import java.util.List;

public class FlyresultPXActivity extends Activity {
	private CheckBox activity_px_a;//24小时
	private CheckBox activity_px_b;//6--12
	private CheckBox activity_px_c;//12--13
	private CheckBox activity_px_d;//13--19
	private CheckBox activity_px_e;//19-24
	private Button activity_px_ok;
	private Button activity_px_no;
	private Button activity_px_sjd;
	private Button activity_px_hkgs;
	private ListView activity_px_lv;
	private LinearLayout flyresult_px_lina;
	private LinearLayout  flyresult_px_linb;
	private CheckBox flyresult_box;
	/**
	 * Display names, one per entry of company_code and in the same order, so position i in the
	 * adapter matches code i.
	 */
	private List<String> list;
	private List<String> company_code;
	/**
	 * Inflated from px_dialog only so onCreate can read the initial state of its px_dialog_ok
	 * checkbox; it is not set as content here.
	 */
	private View view;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flyresult_px);
		MyApplication.getInstance().addActivity(FlyresultPXActivity.this);
		// Widens the window to the full screen width while its height follows the content.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		activity_px_a = (CheckBox) findViewById(R.id.activity_px_a);
		activity_px_b = (CheckBox) findViewById(R.id.activity_px_b);
		activity_px_c = (CheckBox) findViewById(R.id.activity_px_c);
		activity_px_d = (CheckBox) findViewById(R.id.activity_px_d);
		activity_px_e = (CheckBox) findViewById(R.id.activity_px_e);
		activity_px_ok = (Button) findViewById(R.id.activity_px_ok);
		activity_px_no = (Button) findViewById(R.id.activity_px_no);
		activity_px_sjd = (Button) findViewById(R.id.activity_px_sjd);
		activity_px_hkgs = (Button) findViewById(R.id.activity_px_hkgs);
		activity_px_lv =(ListView) findViewById(R.id.activity_px_lv);
		flyresult_px_lina=(LinearLayout) findViewById(R.id.flyresult_px_lina);
		flyresult_px_linb=(LinearLayout) findViewById(R.id.flyresult_px_linb);
		flyresult_box = (CheckBox) findViewById(R.id.flyresult_box);
		// The two tab buttons act as a pair: each one swaps both backgrounds and shows its own
		// panel. The other panel is set INVISIBLE, not GONE, so it still takes up its space in the
		// layout.
		activity_px_sjd.setOnClickListener(new OnClickListener() {
//			时间段的资源方式
			public void onClick(View v) {
				activity_px_sjd.setBackgroundResource(R.drawable.icon_filtertime_on);
				activity_px_hkgs.setBackgroundResource(R.drawable.icon_filterltd_norclick);
				flyresult_px_lina.setVisibility(View.VISIBLE);
				flyresult_px_linb.setVisibility(View.INVISIBLE);
			}
		});
		activity_px_hkgs.setOnClickListener(new OnClickListener() {
//			航空公司的资源方式
			public void onClick(View v) {
				activity_px_sjd.setBackgroundResource(R.drawable.icon_filtertime_norclick);
				activity_px_hkgs.setBackgroundResource(R.drawable.icon_filterltd_on);
				flyresult_px_lina.setVisibility(View.INVISIBLE);
				flyresult_px_linb.setVisibility(View.VISIBLE);
			}
		});
//		公司名称集合
		list = new ArrayList<String>();
//		公司代码集合
		company_code=FlyResultActivity.flightDBHelper.getCompanyCode("flight F");
		// Turns each code from the helper's query into its display name, keeping the order so that
		// names and codes line up.
		for (String companycode : company_code) {
			String companyname=Static.AirComAN.get(companycode);
			list.add(companyname);
		}
		final CompanyAdapter CAdapter = new CompanyAdapter(list, this);
		view = LayoutInflater.from(FlyresultPXActivity.this).inflate(
				R.layout.px_dialog, null);
		CheckBox Company_ok = (CheckBox) view.findViewById(R.id.px_dialog_ok);
		// The checkbox comes from a layout inflated just above, so it reports its declared
		// default. flyresult_box is cleared only if px_dialog declares px_dialog_ok as checked.
		if (Company_ok.isChecked()) {
			flyresult_box.setChecked(false);
		}
		activity_px_lv.setAdapter(CAdapter);
		DialogListener set = new DialogListener();
		set.setTimeListener(activity_px_a, activity_px_b, activity_px_c,
				activity_px_d, activity_px_e);
		activity_px_ok.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
//				选择的时间段
				ArrayList<String> time = selectTime();
//				所选择的航空公司显示的名字
				ArrayList<String> companyName = CAdapter.getCompanyName();
//				所选择的航空公司代码
				ArrayList<String> companyCode= selectCompanyCode(companyName);
				// With no slot and no airline chosen, every flight is reloaded in SQL.SORT_TIME
				// order. For example, if only box b is checked, time is [TIME_zs] and companyCode
				// is empty, so the else branch runs the SQL.CHANG query with both lists.
				if (time.isEmpty() && companyCode.isEmpty()) {
					// 如果两个条件都没选,就显示所有航班
					FlyResultActivity.flitersFlights = FlyResultActivity.flightDBHelper.sortFlight_I(SQL.SORT_TIME);
					FlyResultActivity.adapter.appendData(FlyResultActivity.flitersFlights);
				} else {
					// Empties the list object that was last handed to the adapter, and only then
					// points the field at the new query result.
					FlyResultActivity.flitersFlights.clear();
					FlyResultActivity.flitersFlights = FlyResultActivity.flightDBHelper.getChangFlight(
							SQL.CHANG, time, companyCode);
					FlyResultActivity.adapter.appendData(FlyResultActivity.flitersFlights);
				}
				// Closing returns to the results screen, whose adapter has just been given the new
				// list.
				finish();

			}
		});
		activity_px_no.setOnClickListener(new OnClickListener() {
//			取消
			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * @return 选择的航班的时间段
	 */
	private ArrayList<String> selectTime() {
		// Adds the FlightDBHelper slot constants for boxes b to e in that fixed order, so if b and
		// d are checked the result is [TIME_zs, TIME_xw]. Box a only calls clear on the
		// still-empty list, so checking it adds nothing.
		ArrayList<String> time = new ArrayList<String>();
		if (activity_px_a.isChecked()) {
			time.clear();
		}
		if (activity_px_b.isChecked()) {
			time.add(FlightDBHelper.TIME_zs);
		}
		if (activity_px_c.isChecked()) {
			time.add(FlightDBHelper.TIME_zw);
		}
		if (activity_px_d.isChecked()) {
			time.add(FlightDBHelper.TIME_xw);
		}
		if (activity_px_e.isChecked()) {
			time.add(FlightDBHelper.TIME_ws);
		}
		return time;
	}
    /**
     * @param companyName 航空公司名称
     * @return 返回 所选择的航空公司的代码
     */
	protected ArrayList<String> selectCompanyCode(ArrayList<String> companyName) {
		// Maps each selected name to its code through Static.AirComNA, keeping the order and any
		// repeats, so the result has exactly one entry per input name.
		ArrayList<String> list = new ArrayList<String>();
		for (String Comname : companyName) {
//			根据公司名称得到公司的编码
			String Comcode =Static.AirComNA.get(Comname);
			list.add(Comcode);
		}
		return list;

	}
}
