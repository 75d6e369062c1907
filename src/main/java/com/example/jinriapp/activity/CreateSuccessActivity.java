/*
 * Shows the details of the order held in Static.createorder and, while its status text is "等待支付",
 * lets the user go on to PayLayoutActivity within 30 minutes of opening this screen. onCreate
 * binds the widgets through findViewById(), reads the "jsj" extra, and calls getMessage().
 * getMessage() turns the order response into display strings using MyDBHelper lookups and Static
 * tables, fills the passenger list, and calls getWeek(). The opening timestamp `str` is shared
 * with the pay handler, which measures elapsed minutes against it.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
public class CreateSuccessActivity extends Activity {
	private Button success_return, success_btnpay;
	private TextView success_title, success_orderstatus, success_time,
			success_acity, success_ecity, success_atime, success_etime,
			success_airportacity, success_airportecity, success_air,
			success_airline, success_pmj, success_cabin, success_fd,success_week,
			success_jsj, success_jjryf, success_zfj, success_paymoneny;
	private ListViewRun success_personlv;
	private ScrollView success_personscl;
	private List<Map<String, String>> list;
	/**
	 * Display strings filled by getMessage() from the order response; jsj is the one that comes
	 * from the intent instead.
	 */
	private String orderstatus, pmj, cabin, fd, jsj, orderno, kjpaymoneny,atime,etime,
			jjf, paymoneny, time, acity, ecity, airportacity, airportecity, air, airline,pname,pcard;
	/**
	 * Starts empty, and each getWeek() call appends one weekday name to it.
	 */
	private String Week="";
	/**
	 * Time the screen opened, in "yyyy-MM-dd HH:mm:ss", which starts the payment window.
	 */
	private String str;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_success);
		MyApplication.getInstance().addActivity(this);
		findViewById();
		// 赋值
		success_title.setText("订单详情");
		// Read before getMessage(), which writes it into success_jsj.
		jsj = getIntent().getStringExtra("jsj");
		
		// Empty placeholder adapter; getMessage() replaces it with the passenger SimpleAdapter.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice);
		success_personlv.setAdapter(adapter);
		success_personlv.setParentScrollView(success_personscl);
		success_personlv.setMaxHeight(10000);
		getMessage();

		// 把当前时间转为年月日，时分秒格式
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		str = d.format(curDate);

		success_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// Any other status leaves the pay button without a listener and hides it; INVISIBLE keeps
		// its layout space.
		if (orderstatus.equals("等待支付")) {
			success_btnpay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 把当前时间转为年月日，时分秒格式
					SimpleDateFormat d = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String strs = d.format(curDate);

					// 计算时间差
					Integer result = null;
					try {
						// Both stamps use the same second-precision format, and the difference is
						// truncated to whole minutes: opening at 10:00:00 and clicking at 10:30:59
						// gives 30 and payment proceeds, while 10:31:00 gives 31 and shows the
						// toast.
						result = (int) ((d.parse(strs).getTime() - d.parse(str)
								.getTime()) / (60 * 1000));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (result > 30) {
						Toast.makeText(getApplicationContext(),
								"您好,此订单已超过支付时间!请重新订位", Toast.LENGTH_LONG)
								.show();
					} else {
						Intent intent = new Intent(CreateSuccessActivity.this,
								PayLayoutActivity.class);
						// PayLayoutActivity receives the two city names, the order number and both
						// payment amounts.
						intent.putExtra("acity", acity);
						intent.putExtra("ecity", ecity);
						intent.putExtra("orderno", orderno);
						intent.putExtra("kjpaymoney", kjpaymoneny);
						intent.putExtra("paymoney", paymoneny);
						startActivity(intent);
					}
				}

			});

		} else {
			success_btnpay.setVisibility(View.INVISIBLE);
		}
	}
	/*
	 *	存储订单详情信息,此信息为完整信息
	 */
	private void getMessage() {
		MyDBHelper db = new MyDBHelper();
		// Static.orderstatu maps the response's status code to the text shown and tested in
		// onCreate.
		orderstatus = Static.orderstatu.get(Static.createorder.Response.Status);
		orderno = Static.createorder.Response.OrderNo;
		time = Static.createorder.Response.Date;						//起飞日期
		acity = db.getCityName(CreateSuccessActivity.this,Static.createorder.Response.Scity);//出发城市 
		ecity = db.getCityName(CreateSuccessActivity.this,Static.createorder.Response.Ecity);//到达城市
		// Takes the five characters at indexes 12 through 16 of each time string.
		atime = Static.createorder.Response.Stime.substring(12,17);						//起飞时间
		etime = Static.createorder.Response.Etime.substring(12,17);   					//到达时间
		airportacity = db.getAirport(CreateSuccessActivity.this,Static.createorder.Response.Scity);
		airportecity = db.getAirport(CreateSuccessActivity.this,Static.createorder.Response.Ecity);
		// The first two characters of the flight number are the lookup key into Static.AirComC.
		air = Static.AirComC.get(Static.createorder.Response.Flight.substring(0, 2));
		airline = Static.createorder.Response.Flight;
		// The Float round trip renders amounts with a decimal part, e.g. "1200" becomes "1200.0".
		pmj = String.valueOf(Float.valueOf(Static.createorder.Response.Price));
		cabin = Static.cabin1.get(Static.createorder.Response.Cabin);
		fd = String.valueOf(Float.valueOf(Static.createorder.Response.GrowDiscount));
		jjf = String.valueOf(Float.valueOf(Static.createorder.Response.Tax));
		// 乘机人截取
		String[] name = Static.createorder.Response.PName.split("\\|");
		String[] card = Static.createorder.Response.PCard.split("\\|");
		paymoneny = String.valueOf(Float.valueOf(Static.createorder.Response.PayMoney));
		// Pay money × 1000 / 995, truncated to an int: 995 gives 1000, and 100 gives 100.50… and
		// so 100.
		kjpaymoneny = String.valueOf(Integer.valueOf((int) (Float.valueOf(Static.createorder.Response.PayMoney) * 1000 / 995)));
		// 添加数据到listview
		list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < name.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			pname = name[i];
			// Each card entry is shown without its first two characters.
			pcard = card[i].substring(2);
			item.put("pname", pname);
			item.put("pcard", pcard);
			list.add(item);
		}
		success_personlv.setAdapter(new SimpleAdapter(this, list,
				R.layout.successorderperson, new String[] { "pname", "pcard" },
				new int[] { R.id.pname, R.id.pcard }));
		 // The returned string is not used; getWeek() stores its result in the Week field, which
		 // is shown below.
		 getWeek(time);//动态获取星期天数
		success_orderstatus.setText(orderstatus);
		success_time.setText(time);
		success_acity.setText(acity);
		// The leading "-" makes the two city views read as a from-to pair.
		success_ecity.setText("-"+ecity);
		success_atime.setText(atime);
		success_etime.setText(etime);
		success_airportacity.setText(airportacity);
		success_airportecity.setText(airportecity);
		success_air.setText(air);
		success_airline.setText(airline);
		success_pmj.setText("￥" + pmj);
		// Cabin codes C and F show their Static.cabin1 name, and every other code shows "经济舱".
		if (Static.createorder.Response.Cabin.equals("C") || Static.createorder.Response.Cabin.equals("F")|| Static.createorder.Response.Cabin.equals("F")) {
			success_cabin.setText(cabin);
		} else {
			success_cabin.setText("经济舱");
		}
		success_fd.setText("返" + fd + "%");
		success_jsj.setText("￥" + jsj);
		success_jjryf.setText("机场建设费/燃油附加费:￥" + jjf);
		success_paymoneny.setText("￥" + paymoneny);
		success_zfj.setText("￥" + paymoneny);
		success_week.setText(Week);
	}

	// 获取控件
	private void findViewById() {
		// Must run before any setText in onCreate or getMessage(), since every widget field used
		// there is assigned here.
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
	/**
	 * 动态获取星期天数(订单详情中)
	 */
	@SuppressLint("SimpleDateFormat")
	private String getWeek(String time){  
		// Parses the date as yyyy-MM-dd; if parsing fails, c keeps the current date from
		// Calendar.getInstance().
		SimpleDateFormat format =   new SimpleDateFormat("yyyy-MM-dd"); 
		Calendar c = Calendar.getInstance();   
		try {   
		    c.setTime(format.parse(time));  
		} catch (ParseException e) {   
		    e.printStackTrace();   
		}   
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch appends; a
		// Sunday gives 1 and appends "周日".
		if(1 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周日";  
		}   
		if(2 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周一";  
		 }   
		if(3 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周二";  
		}   
		if(4 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周三";  
		}   
		if(5 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周四";  
		}   
		if(6 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周五";  
		}   
		if(7 == c.get(Calendar.DAY_OF_WEEK)){  
		    Week +="周六";  
		}   
		return Week;  
	} 
}
