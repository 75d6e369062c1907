/*
 * Shows the flight search result for one route and day as an expandable list with flights as
 * groups and cabins as children, and lets the user re-sort it, change the day or open an order.
 * onCreate takes the last response from Static.jitflightrespose and the choices saved in the
 * "cityFile" preferences. showActivity filters the flights by airline and cabin into the static
 * flitersFlights and flitersCabins and binds them to a new adapter; saveFlightDB then stores those
 * two collections through flightDBHelper, so it must run after showActivity. The sort buttons
 * reload the lists from that helper. The day buttons re-query FlightService on a worker thread,
 * which reports back to the handler with code 1, 2 or 3.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.MyExpandListAdapter;
import com.example.jinriapp.db.FlightDBHelper;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;
import com.example.jinriapp.serializable.flight.JinRiFlightResponse;
import com.example.jinriapp.util.SQL;
import com.example.jinriapp.util.Static;
import com.example.jinriapp.webservice.FlightService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Screen class; the expandable list is driven by the static flitersFlights and flitersCabins
 * fields, which the sort methods replace in place of re-filtering.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class FlyResultActivity extends FragmentActivity implements
		View.OnClickListener {
	// 按钮标志
	private static boolean sj = true;
	private static boolean pj = true;
	private static boolean fd = true;

	// 控件
	private Button fr_return; // 返回图标
	private Button fr_last;// 前一天
	private Button fr_next;// 后一天
	private LinearLayout fr_time; // 时间排序
	private LinearLayout fr_price; // 价格排序
	private LinearLayout fr_fd; // 返点排序
	private LinearLayout fr_sx; // 筛选
	private TextView fr_topgoto;// 起飞到达地址
	private TextView fr_date;// 日期
	private TextView fr_money;// 价格
	private Dialog mDialog;// 菊花转
	private ProgressBar progressBar;// 菊花
	// listView
	private ExpandableListView expandableListView;

	// Set when the user taps the progress bar during a re-query; it only stops the success
	// message, not the failure ones.
	private boolean isInterrupted;

	private String citygo;// 出发城市
	private String cityto;// 至
	private String week;// 星期几
	private String date;// 日期
	private String cabin;// 舱位
	private String IsShowPolicy;// 返点
	private String citygocode;// 出发地城市代码
	private String citytocode;// 目的地代码
	private String cabinInfo;
	private String airLineInfo;
	private String Result;
	private SimpleDateFormat format;
	// 所有航班
	public static List<Flight> flights;
	// 根据选择出来的分类,筛选后的数据(就是遍历数据源 条件符合的都加到对应的数据源中)
	public static List<Flight> flitersFlights = new ArrayList<Flight>();
	// Cabins that passed the filter, keyed by flight number; only flights kept in flitersFlights
	// keep an entry here.
	public static Map<String, List<Cabin>> flitersCabins = new HashMap<String, List<Cabin>>();
	public static MyExpandListAdapter adapter;// 扩展列表适配器
	// Shared database helper that both stores the filtered result and serves the sorted lists and
	// the minimum price.
	public static FlightDBHelper flightDBHelper = new FlightDBHelper();

	// 创建筛选实体类(就包含三个list)
	public class Conditions {
		/**
		 * An empty list means that criterion is not applied by InitAllData.
		 */
		public List<String> airDeptTimes = new ArrayList<String>();
		public List<String> airCompanys = new ArrayList<String>();
		public List<String> airCabins = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flyresult);
		// 添加Activity到堆栈
		MyApplication.getInstance().addActivity(this);
		// 初始化控件
		findViewById();
		// 设置图片
		fr_time.setBackgroundResource(R.drawable.icon_tooltime_on);
		fr_price.setBackgroundResource(R.drawable.icon_toolprice_nor);
		fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_nor);
		fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		// 设置监听器
		setOnClickListener();
		format = new SimpleDateFormat("yyyy-MM-dd");
		// 取出数据
		flights = Static.jitflightrespose.getResponse().getFlights();
		// 创建数据库对象
		MyDBHelper dbHelper = new MyDBHelper();
		// 存城市
		SharedPreferences sp = this.getSharedPreferences("cityFile", MODE_PRIVATE);
		// 取出城市
		citygo = sp.getString("citygo", null);
		cityto = sp.getString("cityto", null);
		week = sp.getString("week", null);
		// The stored keys are mapped to filter values through the Static lookup tables before they
		// reach the filter.
		cabinInfo = Static.cabin.get(sp.getString("cabinInfo", null));
		airLineInfo = Static.AirComNA.get(sp.getString("airLineInfo", null));
		// 去掉星期前面的4个字符
		if (week.length() > 4) {
			// Drops the first four characters; for a seven-character value only the last three
			// stay, and a value of four characters or fewer is kept whole.
			week = week.substring(4);
		}
		// Takes the date from the first flight, so the response must hold at least one flight.
		date = Static.jitflightrespose.getResponse().getFlights().get(0)
				.getSdate();
		// 通过城市名取得城市代码
		citygocode = dbHelper.getCityCode(getApplicationContext(), citygo);
		citytocode = dbHelper.getCityCode(getApplicationContext(), cityto);
		// Fixed values sent with every later re-query in getFlight.
		cabin = "A";
		IsShowPolicy = "1";
		fr_topgoto.setText(new StringBuilder().append(citygo).append("-")
				.append(cityto));
		fr_date.setText(new StringBuilder().append(date).append(" ")
				.append(week));

		// Must run before saveFlightDB so the database receives the freshly filtered flights and
		// cabins; the minimum price is then read back from what was just stored.
		showActivity();
		saveFlightDB();
		// 显示最低价格
		fr_money.setText("￥" + flightDBHelper.getMinPrice());

	}

	// Clears every stored person through PersonDBHelper before the order screen opens.
	private void deleterPerson() {
		PersonDBHelper personHelper = PersonDBHelper.newInstance(this);
		personHelper.deleteAllPerson();

	}

	// Writes the current filtered flights and cabins into the flight database used by all three
	// sort methods and getMinPrice.
	private void saveFlightDB() {
		flightDBHelper.insertDatas(FlyResultActivity.this, flitersFlights,
				flitersCabins);
	}

	// Rebuilds the list from the flights field: both shared collections are emptied first, so
	// results from an earlier day never mix with the new ones.
	private void showActivity() {
		flitersFlights.clear();
		flitersCabins.clear();
		// 创建条件实体类对象,通过选择 来给条件赋值
		Conditions conditions = new Conditions();
		// 筛选条件:航空公司、舱位
		conditions.airCompanys.add(airLineInfo);
		// Departure times are left empty, so InitAllData skips the time check.
		conditions.airCabins.add(cabinInfo);
		// 传入条件 初始化数据
		InitAllData(conditions);
		// 声明自定义适配器对象
		adapter = new MyExpandListAdapter(FlyResultActivity.this,
				flitersFlights, flitersCabins);
		// 设置适配器
		expandableListView.setAdapter(adapter);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition, long id) {
						Intent intent = new Intent();
						intent.setClass(FlyResultActivity.this,
								FillOrderActivity.class);
						Bundle bundle = new Bundle();
						// Runs on each cabin tap, so the order screen always starts with no stored
						// persons.
						deleterPerson();
						// Group and child positions index the same filtered list and map the
						// adapter was built from; the cabin is looked up by the flight's number.
						Flight flight = flitersFlights.get(groupPosition);
						Cabin cabin = flitersCabins.get(flight.getFlightNo())
								.get(childPosition);
						ArrayList<Cabin> clist = new ArrayList<Cabin>();
						clist.add(cabin);
						ArrayList<Flight> flist = new ArrayList<Flight>();
						// The cabin list is taken off the shared Flight object while the order
						// screen is started, so only the selected cabin in clist is passed on;
						// it is put back after, as the same object stays in flights and
						// flitersFlights for the next filter.
						ArrayList<Cabin> cabins = flight.getCabins();
						flight.setCabins(null);
						flist.add(flight);
						// The order screen receives the date plus one-element lists holding the
						// chosen flight and cabin.
						bundle.putString("date", date);
						bundle.putSerializable("flight", flist);
						bundle.putSerializable("cabin", clist);
						intent.putExtras(bundle);
						startActivity(intent);
						flight.setCabins(cabins);
						return true;
					}
				});
	}

	/**
	 * 设置监听器
	 */
	private void setOnClickListener() {
		fr_return.setOnClickListener(this);
		fr_time.setOnClickListener(this);
		fr_price.setOnClickListener(this);
		fr_fd.setOnClickListener(this);
		fr_sx.setOnClickListener(this);
		fr_last.setOnClickListener(this);
		fr_next.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		fr_return = (Button) findViewById(R.id.top_return);
		fr_last = (Button) findViewById(R.id.fr_last);
		fr_next = (Button) findViewById(R.id.fr_next);
		fr_time = (LinearLayout) findViewById(R.id.buttom_sj);
		fr_price = (LinearLayout) findViewById(R.id.buttom_pj);
		fr_fd = (LinearLayout) findViewById(R.id.buttom_fd);
		fr_sx = (LinearLayout) findViewById(R.id.buttom_sx);
		fr_topgoto = (TextView) findViewById(R.id.top_title);
		fr_date = (TextView) findViewById(R.id.fr_date);
		fr_money = (TextView) findViewById(R.id.fr_money);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// Opens the search screen on top of this one; this screen is not finished.
		if (v == fr_return) {
			Intent intent = new Intent(FlyResultActivity.this,
					FlightSearchActivity.class);
			startActivity(intent);
		} else if (v == fr_last) {
			// The label is written as "yyyy-MM-dd weekday", so its first ten characters are the
			// date.
			date = fr_date.getText().toString().substring(0, 10);
			SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String strs = d.format(curDate);
			Calendar calendar = Calendar.getInstance();
			Date date1 = null;
			try {
				// The two-letter year pattern takes a four-digit year such as the one in the label
				// literally when parsing, so the year is kept.
				date1 = new SimpleDateFormat("yy-MM-dd").parse(date);// 转化为指定格式的时间
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			calendar.setTime(date1);
			// Calendar is lenient by default, so going back from the first of a month lands on the
			// last day of the previous month.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
			date1 = calendar.getTime();// 前一天
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(date1
					.getTime()));
			Long result = null;

			try {
				result = (d.parse(date)).getTime() - (d.parse(strs))
						.getTime();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// Result is the millisecond gap between the new day and today; when the new day is
			// today or earlier the gap is zero or negative and the previous-day button stops
			// responding until the next-day button is pressed.
			if (result <= 1) {
				fr_last.setClickable(false);
			}
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(format.parse(date));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			// Appending to a null String gives text starting with "null", e.g. "null星期日"; the
			// substring(4) below strips those four characters so only the weekday is shown.
			String week = null;
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				week += "星期日";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 2) {
				week += "星期一";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 3) {
				week += "星期二";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 4) {
				week += "星期三";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 5) {
				week += "星期四";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 6) {
				week += "星期五";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 7) {
				week += "星期六";
			}
			this.fr_date.setText(date + " " + (week.substring(4)));
			getFlight();
		} else if (v == fr_next) {
			// Moving forward always re-enables the previous-day button that the branch above may
			// have disabled.
			fr_last.setClickable(true);
			date = fr_date.getText().toString().substring(0, 10);
			Calendar calendar = Calendar.getInstance();
			Date date1 = null;
			try {
				date1 = new SimpleDateFormat("yy-MM-dd").parse(date);// 转化为指定格式的时间
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			calendar.setTime(date1);
			// Adds one day, rolling into the next month or year where needed, then labels the day
			// the same way as the previous-day branch.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			date1 = calendar.getTime(); // 后一天
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(date1
					.getTime()));
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(format.parse(date));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			String week = null;
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				week += "星期日";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 2) {
				week += "星期一";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 3) {
				week += "星期二";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 4) {
				week += "星期三";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 5) {
				week += "星期四";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 6) {
				week += "星期五";
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 7) {
				week += "星期六";
			}
			this.fr_date.setText(date + " "
					+ (week.substring(4, week.length())));
			getFlight();
		} else if (v == fr_time) {
			timeSequencing();
		} else if (v == fr_price) {
			sortPrice();
		} else if (v == fr_fd) {
			sortRebate();
		} else if (v == fr_sx) {
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_nor);
			// Marks the filter button as active and opens the filter screen; the list itself is
			// left unchanged here.
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_nor);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_nor);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_on);

			Intent intent = new Intent(FlyResultActivity.this,
					FlyresultPXActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 时间排序
	 */
	private void timeSequencing() {
		// 取出数据库中数据
		flitersFlights.clear();
		// The old list object is emptied before the reference is replaced with a new list loaded
		// from the database in time order.
		flitersFlights = flightDBHelper
				.sortFlight_I(SQL.SORT_TIME);
		// First press after the flag is true shows the reversed order; each press flips the flag,
		// so presses alternate between the two orders, while the icons stay the same in both
		// branches.
		if (sj == true) {
			sj = false;
			// 反转list,从大到小排列
			Collections.reverse(flitersFlights);
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_on);
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_nor);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_nor);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		} else {
			sj = true;
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_on);
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_nor);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_nor);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		}
		// Hands the newly loaded list to the adapter; the cabin map is left as it was.
		adapter.appendData(flitersFlights);
	}

	/**
	 * 价格排序
	 */
	private void sortPrice() {
		// Same reload-and-toggle pattern as timeSequencing, using the price query.
		flitersFlights.clear();
		flitersFlights = flightDBHelper
				.sortPFlight(SQL.SORT_P);
		if (pj == true) {
			// 反转list,从大到小排列
			Collections.reverse(flitersFlights);
			pj = false;
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_nor);
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_on);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_nor);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		} else {
			pj = true;
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_nor);
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_on);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_nor);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		}
		adapter.appendData(flitersFlights);

	}

	/**
	 * 返点排序
	 */

	private void sortRebate() {
		flitersFlights.clear();
		flitersCabins.clear();
		// Unlike the other sorts, both the flights and the cabin map are reloaded here, so the
		// cabins under each flight are reordered too.
		if (fd == true) {
			// 从小到大
			flitersFlights = flightDBHelper
					.sortFlight_I(SQL.SORT_MIN_K);
			// 升序取舱位
			flitersCabins = flightDBHelper.sortCabin_I(true);
			fd = false;
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_nor);
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_nor);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_on);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		} else {
			// 从大到小
			flitersFlights = flightDBHelper
					.sortFlight_I(SQL.SORT_MAX_K);
			// 降序取舱位
			flitersCabins = flightDBHelper.sortCabin_I(false);
			fd = true;
			// 设置图片
			fr_time.setBackgroundResource(R.drawable.icon_tooltime_nor);
			fr_price.setBackgroundResource(R.drawable.icon_toolprice_nor);
			fr_fd.setBackgroundResource(R.drawable.icon_toolpolicy_on);
			fr_sx.setBackgroundResource(R.drawable.icon_toolfilter_nor);
		}
		// Both new collections go to the adapter, since the cabin map object was replaced as well.
		adapter.appendData(flitersFlights, flitersCabins);

	}

	/**
	 * 当日航班查询
	 */
	private void getFlight() {
		// Shows a progress dialog, queries the service for the current date off the UI thread and
		// reports the outcome to the handler.
		LayoutInflater factory = getLayoutInflater();
		final View textEntryView = factory.inflate(R.layout.servicedialog, null);
		mDialog = new Dialog(this, R.style.smsDialog);
		mDialog.setContentView(textEntryView);
		mDialog.show();
		// Reset on every query so a tap from an earlier query does not suppress this one.
		isInterrupted = false;
		progressBar = (ProgressBar) textEntryView
				.findViewById(R.id.progressBar1);
		// Tapping the spinner hides the dialog and marks the query as interrupted; the worker
		// still finishes and may still replace Static.jitflightrespose.
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isInterrupted = true;
				mDialog.dismiss();
			}
		});
		// The network call runs here because it blocks; results reach the UI only through handler
		// messages.
		new Thread() {
			@Override
			public void run() {

				try {
					Result = FlightService.getInstance().GetFlightList(
							citygocode, citytocode, date, cabin, IsShowPolicy);
				} catch (Exception e) {
					// A thrown service call is reported as a timeout.
					Result = "timeOut";
				}
				// Code 3 means the call threw, code 1 means a reply without "RowCount" or one that
				// could not be parsed, code 2 means a parsed reply.
				if (Result.equals("timeOut")) {
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				} else if (Result.contains("RowCount")) {
					// The Simple XML Persister maps the reply text onto JinRiFlightResponse; the
					// parsed object replaces the shared response that case 2 reads.
					Serializer serializer = new Persister();
					try {
						JinRiFlightResponse flightResponse = serializer.read(
								JinRiFlightResponse.class, Result);
						Static.jitflightrespose = flightResponse;
					} catch (Exception e) {
						// A reply that fails to parse is reported as a failed query.
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						return;
					}
					// An interrupted query sends no message at all on success, so the list keeps
					// showing the old day.
					if (!isInterrupted) {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {
					// Any reply without "RowCount" is treated as no data.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	// Created while the activity is constructed on the main thread, so handleMessage runs there
	// and may touch the views.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(FlyResultActivity.this, "查询失败,无对应航班或数据,请重新查询！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			// Rebuilds the screen in the same order as onCreate: refilter into a new adapter,
			// store to the database, then show the lowest price.
			case 2:
				mDialog.dismiss();
				flights = Static.jitflightrespose.getResponse().getFlights();
				showActivity();
				saveFlightDB();
				// 显示最低价格
				fr_money.setText("￥" + flightDBHelper.getMinPrice());
				break;
			case 3:
				Toast.makeText(FlyResultActivity.this, "网络请求超时,请重新查询！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 
	 * @param airDeptTimes
	 *            单元航段起飞时间 7:40-12:00 08:00-12:00 14:00-9:00
	 * @param flight
	 */
	private boolean InitDeptTimesData(List<String> airDeptTimes, Flight flight) {
		// Returns true as soon as one entry splits into at least one piece; a string made only of
		// "-" splits into an empty array and is skipped.
		boolean result = false;
		for (String airDeptTime : airDeptTimes) {
			String[] temp = airDeptTime.split("-");
			if (temp.length != 0) {

				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 
	 * @param AirCompanys
	 *            航空公司代码 HU PN
	 * @param flight
	 */

	private boolean InitAirCompanysData(List<String> AirCompanys, Flight flight) {
		boolean result = false;
		for (String AirCompany : AirCompanys) {
			// An empty code acts as a wildcard that accepts every flight.
			if (flight.getAirLine().equals(AirCompany) || AirCompany.equals("")) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 
	 * @param Cabins
	 *            舱位 //头等 商务 打折商务2 经济
	 * @param flight
	 * @param flitersCabins
	 *            符合条件的舱位按航班号存入
	 */
	private boolean InitCabinsData(List<String> Cabins, Flight flight,
			Map<String, List<Cabin>> flitersCabins) {
		// Every cabin matching any condition goes into one list, and an empty condition takes all
		// of the flight's cabins.
		boolean result = false;
		List<Cabin> cabins = new ArrayList<Cabin>();
		for (String Cabin : Cabins) {
			for (Cabin acabin : flight.getCabins()) {
				// The check is on the cabin's c value; result turns true on the first match.
				if (acabin.getC().equals(Cabin) || Cabin.equals("")) {
					cabins.add(acabin);
					result = true;
				}
			}
			// The same list is stored again after each condition, so the map ends up with every
			// match for this flight even when none matched.
			flitersCabins.put(flight.getFlightNo(), cabins);
		}
		return result;
	}

	/**
	 * 
	 * @param conditions
	 *            筛选条件
	 */
	private void InitAllData(Conditions conditions) {
		// 这里过滤：舱位、起飞时间、航空公司
		// 遍历所有航班
		for (Flight flight : flights) {
			// 如果筛选条件中没有任何选项,那么都能通过
			boolean isFlight = true;
			// 第一重判断
			// 舱位
			if (conditions.airCabins.size() != 0) {
				// 舱位条件通过(一般是一个航班多个舱位 有一个符合条件就通过)
				isFlight = this.InitCabinsData(conditions.airCabins, flight,
						flitersCabins);
			}
			// 第二重判断
			// 起飞时间
			if (conditions.airDeptTimes.size() != 0) {
				// 解析源起飞时间与筛选条件中的比较
				isFlight = this.InitDeptTimesData(conditions.airDeptTimes,
						flight);
			}
			// 第三重判断
			// 航空公司
			if (conditions.airCompanys.size() != 0 && isFlight) {
				// Runs only if the earlier checks left isFlight true; with the conditions from
				// showActivity that means the cabin check passed, since no departure times are
				// set.
				isFlight = this.InitAirCompanysData(conditions.airCompanys,
						flight);
			}

			// 这个航班全通过了
			if (isFlight) {
				// Passing flights keep their cabin entry; for a failing flight the entry
				// InitCabinsData put is removed, so the map holds only flights in the list.
				flitersFlights.add(flight);
			} else {
				// 未通过的航班不保留舱位
				flitersCabins.remove(flight.getFlightNo());
			}
		}

	}
}
