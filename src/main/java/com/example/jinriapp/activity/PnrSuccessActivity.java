/*
 * Shows the details of an order that the booking flow has just created, and lets the user go on to
 * payment while the order is still unpaid. onCreate binds the views. getMessage then reads the
 * shared order reply in Static.createorder and the passenger list in Static.jinripolicy, turns
 * codes into city, airport, airline and cabin names, fills the passenger list and writes every
 * label. Both statics must be filled before this activity starts. The pay button first checks that
 * no more than 30 whole minutes have passed since the screen opened, then hands the order number,
 * the cities and both amounts to PayLayoutActivity.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.entity.ListViewRun;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.util.Static;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is filled in onCreate, from the statics and the intent extras.
 */
@SuppressLint("HandlerLeak") public class PnrSuccessActivity extends Activity {

	private Button success_return, success_btnpay;
	private TextView success_title, success_week,
			success_orderstatus, success_time, success_acity, success_ecity,
			success_atime, success_etime, success_airportacity,
			success_airportecity, success_air, success_airline, success_pmj,
			success_cabin, success_fd, success_jsj, success_jjryf,
			success_zfj, success_paymoneny;
	private ListViewRun success_personlv;
	private ScrollView success_personscl;
	private String pname, pcard;
	/**
	 * Starts empty; getWeek appends the weekday name to it.
	 */
	private String Week = "";
	/**
	 * Moment the screen opened, formatted to the second; the pay button measures the payment
	 * window from this value.
	 */
	private String openTime;
	private String orderstatus, orderno, jsj, time, acity, ecity, atime, etime,
			airportacity, airportecity, air, airline, pmj, cabin, fd, jjf,
			paymoneny, kjpaymoneny;
	private List<Map<String, String>> list;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_success);

		MyApplication.getInstance().addActivity(this);

		findViewById();

		success_title.setText("订单详情");
		// The settlement price is worked out by PolicyChooseActivity and arrives as a string
		// extra, so it is shown without any further arithmetic.
		jsj = this.getIntent().getStringExtra("jsj");
		// 乘机人列表
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,

		android.R.layout.select_dialog_singlechoice);
		// This empty adapter is in place only until getMessage installs the passenger adapter.
		success_personlv.setAdapter(adapter);
		success_personlv.setParentScrollView(success_personscl);
		success_personlv.setMaxHeight(10000);

		// Must run after findViewById, because it writes straight into the views, and before the
		// status check below, because it sets orderstatus.
		getMessage();
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		openTime = d.format(curDate);

		success_return.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PnrSuccessActivity.this.finish();

			}
		});
		// Only an order whose mapped status text is 等待支付 gets a working pay button; any other
		// status hides the button.
		if (orderstatus.equals("等待支付")) {
			success_btnpay.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					SimpleDateFormat d = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String strs = d.format(curDate);
					Integer result = null;
					// Both timestamps are formatted to the second and parsed back, so the gap is
					// counted in whole seconds and then truncated to minutes. For example, 30 min
					// 59 s gives 30 and still allows payment, while 31 min blocks it.
					try {
						// 打开页面后经过的分钟数
						result = (int) ((d.parse(strs).getTime() - d
								.parse(openTime).getTime()) / (60 * 1000));
					} catch (ParseException e) {

						e.printStackTrace();
					}
					if (result > 30) {
						Toast.makeText(getApplicationContext(),
								"您好,此订单已超过支付时间!请重新订位",
								Toast.LENGTH_LONG).show();
					} else {
						// Carries two amounts: the plain pay amount and the adjusted kjpaymoney.
						Intent intent = new Intent(PnrSuccessActivity.this,
								PayLayoutActivity.class);
						intent.putExtra("acity", acity);
						intent.putExtra("ecity", ecity);
						intent.putExtra("orderno", orderno);
						// kjpaymoneny is PayMoney × 1000 / 995, truncated to an int; for example,
						// 500 gives 500000 / 995 = 502.5, which becomes "502".
						intent.putExtra("kjpaymoney", kjpaymoneny);
						intent.putExtra("paymoney", paymoneny);
						PnrSuccessActivity.this.startActivity(intent);
					}
				}
			});
		} else {
			// INVISIBLE rather than GONE, so the button keeps its space in the layout.
			success_btnpay.setVisibility(View.INVISIBLE);
		}
	}

	private void getMessage() {
		// Each name lookup goes through MyDBHelper with this activity as the Context; the status
		// text comes from mapping the reply's Status code through Static.orderstatu.
		MyDBHelper db = new MyDBHelper();
		// 订单状态
		orderstatus = Static.orderstatu
				.get(Static.createorder.Response.Status);
		// 订单号
		orderno = Static.createorder.Response.OrderNo;
		// 订单日期
		time = Static.createorder.Response.Date;
		// 出发城市
		acity = db.getCityName(this, Static.createorder.Response.Scity);
		// 到达城市
		ecity = db.getCityName(this, Static.createorder.Response.Ecity);
		// 起飞时刻
		atime = Static.createorder.Response.Stime.substring(12, 17);
		// Characters 12 to 16 of Stime and Etime give the five-character clock time shown; a
		// shorter timestamp would make substring throw.
		etime = Static.createorder.Response.Etime.substring(12, 17);
		// 起飞机场
		airportacity = db.getAirport(this, Static.createorder.Response.Scity);
		// Airport names are looked up with the same city codes used for the city names above.
		airportecity = db.getAirport(this, Static.createorder.Response.Ecity);
		// 航空公司
		air = Static.AirComC.get(Static.createorder.Response.Flight.substring(0,
				2));
		// The airline name comes from Static.AirComC, keyed by the first two characters of the
		// flight number; the full flight number is shown as is.
		airline = Static.createorder.Response.Flight;
		// 票面价
		pmj = String.valueOf(Float
				.valueOf(Static.createorder.Response.Price));
		// 舱位
		cabin = Static.cabin1.get(Static.createorder.Response.Cabin);
		// 返点
		fd = String.valueOf(Float.valueOf(Static.createorder.Response.GrowDiscount));
		// 机建燃油附加费
		jjf = String.valueOf(Float.valueOf(Static.createorder.Response.Tax));
		// 支付金额
		paymoneny = String
				.valueOf(Float.valueOf(Static.createorder.Response.PayMoney));
		// 支付金额除以0.995后取整
		kjpaymoneny = String
				.valueOf(Integer
						.valueOf((int) (Float.valueOf(Static.createorder.Response.PayMoney) * 1000 / 995)));
		// 乘机人信息
		list = new ArrayList<Map<String, String>>();
		// Passengers come from the policy query, not from the order reply; each one becomes a map
		// whose pname and pcard keys match the adapter's from-array.
		for (int i = 0; i < Static.jinripolicy.Passengers.size(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			pname = Static.jinripolicy.Passengers.get(i).pName;
			pcard = Static.jinripolicy.Passengers.get(i).pIdNo;

			item.put("pname", pname);
			item.put("pcard", pcard);
			list.add(item);
		}
		// The from-array and to-array pair map keys with TextView ids by index.
		success_personlv.setAdapter(new SimpleAdapter(this, list,
				R.layout.successorderperson, new String[] { "pname", "pcard" },
				new int[] { R.id.pname, R.id.pcard }));

		// Called for its effect on Week; the return value is not needed here.
		getWeek(time);

		// 显示信息
		success_orderstatus.setText(orderstatus);
		// The destination city gets a leading dash so that the two cities read as a route.
		success_time.setText(time);
		success_acity.setText(acity);
		success_ecity.setText("-" + ecity);
		success_atime.setText(atime);
		success_etime.setText(etime);
		success_airportacity.setText(airportacity);
		success_airportecity.setText(airportecity);
		success_air.setText(air);
		success_airline.setText(airline);
		success_pmj.setText("￥" + pmj);
		// Codes C and F show the name mapped through Static.cabin1; every other code shows 经济舱.
		if (Static.createorder.Response.Cabin.equals("C")
				|| Static.createorder.Response.Cabin.equals("F")
				|| Static.createorder.Response.Cabin.equals("F")) {
			success_cabin.setText(cabin);
		} else {
			success_cabin.setText("经济舱");
		}
		// The GrowDiscount value is shown as a percentage, e.g. "返3.5%".
		success_fd.setText("返" + fd + "%");
		success_jsj.setText("￥" + jsj);
		success_jjryf.setText("机场建设费/燃油附加费:￥" + jjf);
		success_paymoneny.setText("￥" + paymoneny);
		// Both the total and the pay labels show PayMoney.
		success_zfj.setText("￥" + paymoneny);
		success_week.setText(Week);

	}

	/**
	 * Takes no arguments, so it overloads rather than replaces Activity.findViewById(int); it must
	 * run before anything touches the view fields.
	 */
	private void findViewById() {
		success_return = (Button) findViewById(R.id.top_return);
		success_btnpay = (Button) findViewById(R.id.success_btnpay);
		success_title = (TextView) findViewById(R.id.top_title);
		success_orderstatus = (TextView) findViewById(R.id.success_orderstatus);
		success_time = (TextView) findViewById(R.id.success_time);

		success_acity = (TextView) findViewById(R.id.success_acity);
		success_ecity = (TextView) findViewById(R.id.success_ecity);
		success_atime = (TextView) findViewById(R.id.success_atime);
		success_etime = (TextView) findViewById(R.id.success_etime);
		success_airportacity = (TextView) findViewById(R.id.success_airportacity);
		success_airportecity = (TextView) findViewById(R.id.success_airportecity);
		success_air = (TextView) findViewById(R.id.success_air);
		success_airline = (TextView) findViewById(R.id.success_airline);
		success_pmj = (TextView) findViewById(R.id.success_pmj);
		success_cabin = (TextView) findViewById(R.id.success_cabin);
		success_fd = (TextView) findViewById(R.id.success_fd);
		success_jsj = (TextView) findViewById(R.id.success_jsj);
		success_jjryf = (TextView) findViewById(R.id.success_jjf);
		success_zfj = (TextView) findViewById(R.id.success_zfj);
		success_paymoneny = (TextView) findViewById(R.id.success_paymoneny);
		success_personlv = (ListViewRun) findViewById(R.id.success_personlv);
		success_personscl = (ScrollView) findViewById(R.id.success_personscl);
		success_week = (TextView) findViewById(R.id.success_week);
	}

	// 判断星期几的算法
	@SuppressLint("SimpleDateFormat")
	private String getWeek(String time) {
		// DateFormat.parse(String) reads from the start of the string and ignores trailing text,
		// so a full "yyyy-MM-dd HH:mm:ss" value is read as its date alone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// If parsing fails, the calendar keeps the current time, so today's weekday is used.
		try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Exactly one of the seven checks matches, since DAY_OF_WEEK is always one of these
		// constants.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			Week += "周日";
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
			Week += "周一";
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
			Week += "周二";
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
			Week += "周三";
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
			Week += "周四";
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
			Week += "周五";
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			Week += "周六";
		return Week;
	}
}
