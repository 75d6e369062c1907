/*
 * Shows the details of one order, which it picks by index from the shared Static.order response.
 * onCreate binds the views, then getMessage reads the "id" extra, copies flight, price and
 * passenger fields into string fields, resolves city and airport names through MyDBHelper, and
 * writes everything to the views. getMessage must run after findViewById because it fills those
 * views, and before the status check because it sets orderstatus. The pay button works only while
 * the status text equals 等待支付; otherwise it is hidden. The return button opens
 * OrderInfomationActivity.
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

@SuppressLint("HandlerLeak")
public class SuccessActivity extends Activity {
	private Button success_return;
	private Button success_btnpay;
	private TextView success_title;
	private TextView success_orderstatus;
	private TextView success_time;
	private TextView success_acity;
	private TextView success_ecity;
	private TextView success_atime;
	private TextView success_etime;
	private TextView success_airportacity;
	private TextView success_airportecity;
	private TextView success_air;
	private TextView success_airline;
	private TextView success_pmj;
	private TextView success_cabin;
	private TextView success_fd;
	private TextView success_jsj;
	private TextView success_jjryf;
	private TextView success_zfj;
	private TextView success_paymoneny;
	private TextView success_week;
	private ListViewRun success_personlv;
	private ScrollView success_personscl;
	/**
	 * Index into Static.order.getResponse(); the field's default 0 is also the fallback passed to
	 * getIntExtra, and -1 skips the loading block in getMessage.
	 */
	private int id;

	private String orderstatus;
	private String orderno;

	private String DepartDate;
	private String acity;
	private String ecity;
	private String atime;
	private String etime;
	private String airportacity;
	private String airportecity;
	private String air;
	private String airline;
	private String pmj;
	private String cabin;
	private String fd;
	private String jsj;
	private String jjf;
	/**
	 * Order date string, later parsed with the pattern yyyy-MM-dd HH:mm:ss when the pay button is
	 * clicked.
	 */
	private String time;

	/**
	 * getWeek appends to this starting from the empty string, and getMessage shows it after that
	 * call.
	 */
	private String Week="";

	private String paymoney;

	/**
	 * OrderPrice scaled by 1000/995 and cut to a whole number, for example 995.0 gives 1000 and
	 * 100.0 gives 100 (100.50 truncated).
	 */
	private String kjpaymoney;

	/**
	 * One map per passenger, keyed "pname" and "pcard" to match the SimpleAdapter's from/to
	 * arrays.
	 */
	private List<Map<String, String>> list;

	private String pname;// 乘机人姓名
	private String pcard;// 乘机人证件号码


	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_success);
		MyApplication.getInstance().addActivity(this);
		findViewById();
		success_title.setText("订单详情");
		// Empty adapter set first; getMessage replaces it with a SimpleAdapter when id is not -1.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				SuccessActivity.this,
				android.R.layout.select_dialog_singlechoice);
		success_personlv.setAdapter(adapter);
		success_personlv.setParentScrollView(success_personscl);
		success_personlv.setMaxHeight(10000);
		// Sets orderstatus, which the next line compares, so it cannot move below the check.
		getMessage();

		if(orderstatus.equals("等待支付")){
			success_btnpay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
						// Formatting now and parsing it back drops milliseconds, so both times
						// compare at second precision.
						SimpleDateFormat d = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						String strs = d.format(curDate);
						Integer result = null;
						try {
							// Whole minutes since the order, truncated by integer division:
							// ordered at 10:00:00, a click at 10:30:59 gives 30 and still pays, a
							// click at 10:31:00 gives 31 and shows the toast.
							result = (int) (( d.parse(strs).getTime() - d.parse(time).getTime())/(60*1000));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (result > 30) {
							Toast.makeText(getApplicationContext(),
									"您好,此订单已超过支付时间!请重新订位",
									Toast.LENGTH_LONG).show();
						} else {
							// Passes both amounts so the payment screen has the plain and the
							// kjpaymoney total.
							Intent intent = new Intent(SuccessActivity.this,
									PayLayoutActivity.class);
							intent.putExtra("acity", acity);
							intent.putExtra("ecity", ecity);
							intent.putExtra("orderno", orderno);
							intent.putExtra("kjpaymoney", kjpaymoney);
							intent.putExtra("paymoney", paymoney);
							startActivity(intent);
						}
				}
			});
		}else{
			// INVISIBLE, not GONE, so the button keeps its space in the layout.
			success_btnpay.setVisibility(View.INVISIBLE);
		}
		success_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new OrderInfomationActivity instead of finishing this one.
				Intent intent = new Intent(SuccessActivity.this,
						OrderInfomationActivity.class);
				SuccessActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Every value below comes from the same order entry, get(id), of the shared response.
	 */
	private void getMessage() {
		Intent intent = getIntent();
		id = intent.getIntExtra("id", id);
		if (id != -1) {
			MyDBHelper db = new MyDBHelper();
			// The raw OrderStatus code is turned into display text through the Static.orderstatu
			// map.
			orderstatus = Static.orderstatu.get(Static.order.getResponse()
					.get(id).OrderStatus);// 订单状态
			orderno = Static.order.getResponse().get(id).OrderNo;// 订单编号
			time = Static.order.getResponse().get(id).getOrderDate();//订单日期
			DepartDate = Static.order.getResponse().get(id).FlightInfo.DepartDate;// 起飞日期
			// acity holds the departure city looked up from Dcity and ecity the arrival city from
			// Acity; the airports below follow the same pairing.
			acity = db.getCityName(this,Static.order.getResponse().get(id).FlightInfo.Dcity);// 出发城市
			ecity = db.getCityName(this,Static.order.getResponse().get(id).FlightInfo.Acity);// 结束城市
			// Keeps the first five characters, for example "08:30:00" becomes "08:30".
			atime = Static.order.getResponse().get(id).FlightInfo.TakeOffTime
					.substring(0, 5);// 出发时间
			etime = Static.order.getResponse().get(id).FlightInfo.ArriTime
					.substring(0, 5);// 到达时间
			airportacity = db.getAirport(this,Static.order.getResponse().get(id).FlightInfo.Dcity);// 出发机场
			airportecity = db.getAirport(this,Static.order.getResponse().get(id).FlightInfo.Acity);// 到达机场
			air = Static.AirComC.get(Static.order.getResponse().get(id).FlightInfo.AirLine);// 航空公司
			airline = Static.order.getResponse().get(id).FlightInfo.FlightNo;// 航班号
			// Prices and discount come from the first passenger only; Float.valueOf then
			// String.valueOf gives float text, for example "1200" becomes "1200.0".
			pmj = String.valueOf(Float.valueOf(Static.order.getResponse()
					.get(id).Passengers.get(0).PrintPrice));// 票面价
			cabin = Static.cabin1.get(Static.order.getResponse().get(id).FlightInfo.Cabins);// 仓位
			fd = String.valueOf(Float.valueOf(Static.order.getResponse().get(id).Passengers.get(0).Discount));// 折扣
			jsj = String.valueOf(Float.valueOf(Static.order.getResponse().get(id).SettPrice));// 结算价
			jjf = String.valueOf(Float.valueOf(Static.order.getResponse().get(id).Passengers.get(0).Fee));// 机场建设费
			paymoney=String.valueOf(Float.valueOf(Static.order.getResponse().get(id).OrderPrice));// 支付金额
			// Float.valueOf accepts the same text as the other amounts; the cast to int drops the
			// fraction before it is turned back into a string.
			kjpaymoney = String.valueOf(Integer.valueOf((int)(Float.valueOf(Static.order.getResponse().get(id).OrderPrice)*1000/995)));// 快捷支付金额

			list = new ArrayList<Map<String, String>>();
			// pname and pcard are overwritten on each pass and end up holding the last passenger's
			// values.
			for (int i = 0; i < Static.order.getResponse().get(id).Passengers.size(); i++) {
				Map<String, String> item = new HashMap<String, String>();
				pname = Static.order.getResponse().get(id).Passengers.get(i).PsgName;// 乘机人姓名
				pcard = Static.order.getResponse().get(id).Passengers.get(i).CardNo;// 乘机人证件号码
				item.put("pname", pname);
				item.put("pcard", pcard);
				list.add(item);
			}
			// Each list row fills R.id.pname and R.id.pcard from R.layout.successorderperson.
			success_personlv.setAdapter(new SimpleAdapter(this, list,
					R.layout.successorderperson, new String[] { "pname",
							"pcard" }, new int[] { R.id.pname, R.id.pcard }));
		}
		// The return value is ignored; the result is read from the Week field when success_week is
		// set.
		getWeek(DepartDate);
		success_orderstatus.setText(orderstatus);
		success_time.setText(DepartDate);
		success_acity.setText(acity);
		success_ecity.setText("-" + ecity);
		success_atime.setText(atime);
		success_etime.setText(etime);
		success_airportacity.setText(airportacity);
		success_airportecity.setText(airportecity);
		success_air.setText(air);
		success_airline.setText(airline);
		success_pmj.setText("￥" + pmj);
		// Cabin codes C and F show the name mapped by Static.cabin1; every other code shows 经济舱.
		if (Static.order.getResponse().get(id).FlightInfo.Cabins.equals("C")
				|| Static.order.getResponse().get(id).FlightInfo.Cabins
						.equals("F")
				|| Static.order.getResponse().get(id).FlightInfo.Cabins
						.equals("F")) {
			success_cabin.setText(cabin);
		} else {
			success_cabin.setText("经济舱");
		}
		// Discount is shown with a 返 prefix and a percent sign.
		success_fd.setText("返" + fd + "%");
		success_jsj.setText("￥" + jsj);
		success_jjryf.setText("机场建设费/燃油附加费:￥" + jjf);
		// The same paymoney value fills both the pay amount and the total view.
		success_paymoneny.setText("￥" + paymoney);
		success_zfj.setText("￥" + paymoney);
		success_week.setText(Week);
	}

	/**
	 * Private no-argument overload, separate from Activity.findViewById(int); it must run after
	 * setContentView or every lookup finds nothing.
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

	@SuppressLint("SimpleDateFormat")
	private String getWeek(String DepartDate){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(DepartDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK matches exactly one of the seven branches, so each call appends one day name
		// to Week.
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
			Week+="周日";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
			Week+="周一";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
			Week+="周二";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
			Week+="周三";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
			Week+="周四";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
			Week+="周五";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
			Week+="周六";
		}
		return Week;
	}
	
}
