/*
 * Lets the user filter orders by date range, status and one free-text field, queries OrderService
 * on a worker thread, and lists the matching orders newest first. onCreate fills the date views
 * with the current month. The pick-list dialogs and the date screen only write into TextViews, and
 * inquiry() reads those views back into the query fields when the search button is pressed. The
 * worker thread parses the XML reply into list and Static.order, then sends a message code to
 * handler. handler, running on the main thread, swaps the list adapter and closes the progress
 * dialog.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.entity.ListViewRun;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.JinRiOrderResponse;
import com.example.jinriapp.util.Static;
import com.example.jinriapp.webservice.OrderService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单查询
 * 
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class OrderInfomationActivity extends Activity implements
		View.OnClickListener {

	private Button order_return, orderinfo_btnyear, orderinfo_btntype,
			orderinfo_btnpnr, orderinfo_btnlastdate, orderinfo_btnnextdate,
			orderinfo_btncx;

	private ListViewRun order_alllv;

	private TextView order_title, orderinfo_tvyear, orderinfo_tvtype,
			orderinfo_tvpnr, orderinfo_tvlastdate, orderinfo_tvnextdate;

	private ScrollView order_scrollView;// 滚动布局

	private EditText orderinfo_etcondition;

	// first and today hold the yyyy-MM-dd bounds computed in onCreate, which chooseYear restores
	// for its first choice.
	private String first, day, month, year, today;

	// Query parameters passed in order to GetOrderDetail. Only the one chosen by the condition
	// type is filled from the text box, and ordertype is always sent as "1".
	private String pnr = "", orderno = "", psgname = "", flightno = "",
			orderstatus = "", startdate = "", enddate = "", ordertype = "1",
			ticketno = "";

	// Shared by onCreate and the sort comparator. Order dates must match this full date-time
	// pattern, or they cannot be parsed for sorting.
	private SimpleDateFormat dd = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// Rows built by the worker thread, one map per order. It stays null until the first successful
	// parse, which is why message 1 checks for null before clearing it.
	private List<Map<String, String>> list;

	private int yID = 0;

	private Dialog mDialog;
	private ProgressBar progressBar;
	// Set by tapping the progress bar. The worker checks it only after the network call returns,
	// and if it is set, or a later query has shown its own dialog, it drops the result without
	// sending any message.
	private boolean isInterrupted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard from popping up for the condition EditText when the screen opens.
		// onTouchEvent hides it again after the user has opened it.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_orderinfo);
		MyApplication.getInstance().addActivity(this);
		findViewById(); // 通过Id找到页面的位置对象
		order_title.setText("订单查询");
		setOnClickListener(); // 给按钮设置事件监听器

		// 设置查询日期值
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// The formatted string starts with yyyy-MM-dd, so the first 10 characters are the date.
		// For example, "2014-03-17 14:05:00" becomes "2014-03-17".
		today = dd.format(curDate).substring(0, 10);

		Calendar c = Calendar.getInstance();
		// The first day of this month: 2014-03-17 gives first = "2014-03-01".
		c.set(Calendar.DAY_OF_MONTH, 1);// 获取当月第一天

		first = dd.format(c.getTime()).substring(0, 10);

		orderinfo_tvlastdate.setText(first);
		orderinfo_tvnextdate.setText(today);

		// The list starts with an empty adapter, and handler later replaces it with one holding
		// the results.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice);
		order_alllv.setAdapter(adapter);
		order_alllv.setParentScrollView(order_scrollView);
		order_alllv.setMaxHeight(100000);
		order_alllv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {// 订单的详细信息
				// With the SimpleAdapter set in handler, the item id equals the row position, so
				// the id sent to SuccessActivity is the index of that order in the sorted list
				// kept in Static.order.
				int id = (int) arg0.getItemIdAtPosition(arg2);

				Intent intent = new Intent(OrderInfomationActivity.this,
						SuccessActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
	}

	/** 获取所有需要监听对象的Id */
	private void findViewById() {
		order_title = (TextView) findViewById(R.id.top_title);
		order_alllv = (ListViewRun) findViewById(R.id.order_alllv);
		order_scrollView = (ScrollView) findViewById(R.id.order_scrollView);

		order_return = (Button) findViewById(R.id.top_return);

		orderinfo_btnyear = (Button) findViewById(R.id.orderinfo_btnyear);
		orderinfo_btntype = (Button) findViewById(R.id.orderinfo_btntype);
		orderinfo_btnpnr = (Button) findViewById(R.id.orderinfo_btnpnr);
		orderinfo_btnlastdate = (Button) findViewById(R.id.orderinfo_btnlastdate);
		orderinfo_btnnextdate = (Button) findViewById(R.id.orderinfo_btnnextdate);
		orderinfo_btncx = (Button) findViewById(R.id.orderinfo_btncx);

		orderinfo_tvyear = (TextView) findViewById(R.id.orderinfo_tvyear);
		orderinfo_tvtype = (TextView) findViewById(R.id.orderinfo_tvtype);
		orderinfo_tvpnr = (TextView) findViewById(R.id.orderinfo_tvpnr);
		orderinfo_tvlastdate = (TextView) findViewById(R.id.orderinfo_tvlastdate);
		orderinfo_tvnextdate = (TextView) findViewById(R.id.orderinfo_tvnextdate);

		orderinfo_etcondition = (EditText) findViewById(R.id.orderinfo_etcondition);
	}

	/** 给按钮设置事件监听器 */
	private void setOnClickListener() {
		order_return.setOnClickListener(this);
		orderinfo_btnyear.setOnClickListener(this);
		orderinfo_btntype.setOnClickListener(this);
		orderinfo_btnpnr.setOnClickListener(this);
		orderinfo_btnlastdate.setOnClickListener(this);
		orderinfo_btnnextdate.setOnClickListener(this);
		orderinfo_btncx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == orderinfo_btnyear) {// 选择年份
			chooseYear();
		} else if (v == orderinfo_btnpnr) {// 查询条件
			condition();
		} else if (v == orderinfo_btnlastdate) {// 日历
			// Both date buttons open the same screen with the same extra. Only the request code (0
			// for the start date, 1 for the end date) tells onActivityResult which view to update.
			yID = 1;
			Intent intent = new Intent(this, DateActivity.class);
			intent.putExtra("id", yID);
			startActivityForResult(intent, 0);
		} else if (v == orderinfo_btnnextdate) {// 日历
			yID = 1;
			Intent intent = new Intent(this, DateActivity.class);
			intent.putExtra("id", yID);
			startActivityForResult(intent, 1);
		} else if (v == orderinfo_btntype) {// 订单状态
			allorder();
		} else if (v == order_return) {
			Intent intent = new Intent(this, FlightSearchActivity.class);
			startActivity(intent);
		} else if (v == orderinfo_btncx) {// 查询订单
			inquiry();
		}
	}

	// 查询订单
	private void inquiry() {
		// inquiry takes every filter from what the views currently show, so it must run after the
		// dialogs and the date screen have written their choices into those views.
		final String condition = orderinfo_etcondition.getText().toString();
		// 当前选择的查询条件类型
		String conditionType = orderinfo_tvpnr.getText().toString();
		// The all-orders label sends an empty status. Any other label is turned into a status code
		// through Static.orderstatus.
		if (orderinfo_tvtype.getText().toString().equals("全部订单")) {
			orderstatus = "";
		} else {
			orderstatus = Static.orderstatus.get(orderinfo_tvtype.getText()
					.toString());
		}
		startdate = orderinfo_tvlastdate.getText().toString();
		enddate = orderinfo_tvnextdate.getText().toString();
		// Each query sends only its own condition: the five free-text parameters are emptied, and
		// a non-empty text goes only to the field whose label matches conditionType exactly.
		pnr = psgname = orderno = flightno = ticketno = "";
		if (!condition.equalsIgnoreCase("")) {
			if (conditionType.equals("PNR编号")) {
				pnr = condition;
			} else if (conditionType.equals("乘客姓名")) {
				psgname = condition;
			} else if (conditionType.equals("订单编号")) {
				orderno = condition;
			} else if (conditionType.equals("航班号")) {
				flightno = condition;
			} else if (conditionType.equals("票号")) {
				ticketno = condition;
			}
		}

		// The progress dialog stays open until handler dismisses it for message 1, 2 or 3, or
		// until the user taps the progress bar.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.servicedialog, null);
		mDialog = new Dialog(OrderInfomationActivity.this, R.style.smsDialog);
		mDialog.setContentView(layout);
		mDialog.show();
		isInterrupted = false;
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		// Tapping the spinner cancels the wait for the user only. The network call keeps running
		// in the background.
		progressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isInterrupted = true;
				mDialog.dismiss();
			}
		});

		// The network call and XML parsing run off the main thread. All view changes are handed to
		// handler through message codes: 1 means an error reply, 2 means the rows are ready, and 3
		// means a timeout.
		new Thread() {
			// This query's dialog; a later query shows a new one.
			private final Dialog dialog = mDialog;

			@Override
			public void run() {
				String Result;
				try {

					// If this call throws, it is reported as a timeout (code 3).
					Result = OrderService.getInstance().GetOrderDetail(pnr,
							orderno, psgname, flightno, orderstatus, startdate,
							enddate, ordertype, ticketno);
				} catch (Exception e) {
					Result = "timeOut";
				}
				if (!isInterrupted && dialog == mDialog) {
					// The literal "timeOut" reply is checked first and sent as code 3. After that,
					// any reply containing "ErrorCode" is treated as an empty or failed result and
					// sent as code 1.
					if (Result.equals("timeOut")) {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					} else {
						// 判断数据是否错误
						if (Result.contains("ErrorCode")) {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							// 解析数据
							XStream xstream = new XStream();
							// Clearing all permissions and then allowing only null, primitives,
							// collections and the listed response classes means fromXML will build
							// no other types from the reply.
							xstream.addPermission(NoTypePermission.NONE);
							xstream.addPermission(NullPermission.NULL);
							xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
							xstream.allowTypeHierarchy(Collection.class);
							xstream.allowTypes(new Class[] {
									JinRiOrderResponse.class,
									JinRiOrderResponse.Orders.class,
									JinRiOrderResponse.Orders.FlightInfo.class,
									JinRiOrderResponse.Orders.Passenger.class,
									String.class });
							// The aliases map the XML element names onto the response classes, so
							// those tags can appear in the reply without full class names.
							xstream.alias("JinRiOrderResponse",
									JinRiOrderResponse.class);
							xstream.alias("Orders", JinRiOrderResponse.Orders.class);
							xstream.alias("FlightInfo",
									JinRiOrderResponse.Orders.FlightInfo.class);
							xstream.alias("Passenger",
									JinRiOrderResponse.Orders.Passenger.class);

							JinRiOrderResponse order = (JinRiOrderResponse) xstream
									.fromXML(Result);

							// Sorts newest first by negating the date comparison. For example, for
							// "2014-03-02 10:00:00" against "2014-03-01 09:00:00", compareTo
							// returns 1 and the result is -1, so the March 2 order comes first.
							Collections.sort(order.getResponse(),
									new Comparator<JinRiOrderResponse.Orders>() {
										@Override
										public int compare(
												JinRiOrderResponse.Orders object1,
												JinRiOrderResponse.Orders object2) {
											// If either date fails to parse, i stays 0 and the
											// pair is treated as equal, so the sort still
											// finishes.
											int i = 0;
											try {
												i = -dd.parse(
														object1.getOrderDate())
														.compareTo(
																dd.parse(object2
																		.getOrderDate()));
											} catch (ParseException e) {
											}
											return i;
										}
									});
							// The sorted response is stored before the rows are built, so that row
							// positions and the indexes in Static.order line up for the item-click
							// handler.
							Static.order = order;

							Iterator<JinRiOrderResponse.Orders> iteator = order.getResponse()
									.iterator();
							list = new ArrayList<Map<String, String>>();
							while (iteator.hasNext()) {
								JinRiOrderResponse.Orders type = iteator.next();
								// These locals shadow the query fields with the same names, so
								// building rows never changes the parameters used by the next
								// inquiry.
								String orderno = type.OrderNo;
								String orderstatu = type.OrderStatus;
								String orderstatus = Static.orderstatu
										.get(orderstatu);
								MyDBHelper db = new MyDBHelper();
								String dcity = db.getCityName(
										OrderInfomationActivity.this,
										type.FlightInfo.Dcity);
								String acity = db.getCityName(
										OrderInfomationActivity.this,
										type.FlightInfo.Acity);
								String flightno = type.FlightInfo.FlightNo;

								// The keys must match the from array of the SimpleAdapter built
								// for message 2, or those row views stay blank.
								Map<String, String> item = new HashMap<String, String>();
								item.put("orderno", orderno);
								item.put("dcity", dcity);
								item.put("acity", acity);
								item.put("orderstatus", orderstatus);
								item.put("flightno", flightno);
								list.add(item);
							}
							// The list is complete before code 2 is sent, and handler reads it
							// only after the message arrives.
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}// end else
					}// end else
				}
			}
		}.start();
	}

	// 选择机票的年份
	private void chooseYear() {
		// The positions in this array must match the case numbers below, because setItems reports
		// only the tapped index.
		String mList[] = { "2014年上半年", "2013年下半年", "2013年上半年", "2012年下半年",
				"2012年上半年", "2011年下半年", "2011年上半年", "2010年下半年", "2010年上半年",
				"2009年下半年", "2009年上半年", "2008年下半年", "2008年上半年" };
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setTitle("请选择查询年份");
		listDia.setItems(mList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				// The first choice restores the current-month range computed in onCreate. Every
				// other choice writes its half year's first and last date, which inquiry reads later.
				case 0:
					orderinfo_tvyear.setText("2014年上半年");
					orderinfo_tvlastdate.setText(first);
					orderinfo_tvnextdate.setText(today);
					break;
				case 1:
					orderinfo_tvyear.setText("2013年下半年");
					orderinfo_tvlastdate.setText("2013-07-01");
					orderinfo_tvnextdate.setText("2013-12-31");
					break;
				case 2:
					orderinfo_tvyear.setText("2013年上半年");
					orderinfo_tvlastdate.setText("2013-01-01");
					orderinfo_tvnextdate.setText("2013-06-30");
					break;
				case 3:
					orderinfo_tvyear.setText("2012年下半年");
					orderinfo_tvlastdate.setText("2012-07-01");
					orderinfo_tvnextdate.setText("2012-12-31");
					break;
				case 4:
					orderinfo_tvyear.setText("2012年上半年");
					orderinfo_tvlastdate.setText("2012-01-01");
					orderinfo_tvnextdate.setText("2012-06-30");
					break;
				case 5:
					orderinfo_tvyear.setText("2011年下半年");
					orderinfo_tvlastdate.setText("2011-07-01");
					orderinfo_tvnextdate.setText("2011-12-31");
					break;
				case 6:
					orderinfo_tvyear.setText("2011年上半年");
					orderinfo_tvlastdate.setText("2011-01-01");
					orderinfo_tvnextdate.setText("2011-06-30");
					break;
				case 7:
					orderinfo_tvyear.setText("2010年下半年");
					orderinfo_tvlastdate.setText("2010-07-01");
					orderinfo_tvnextdate.setText("2010-12-31");
					break;
				case 8:
					orderinfo_tvyear.setText("2010年上半年");
					orderinfo_tvlastdate.setText("2010-01-01");
					orderinfo_tvnextdate.setText("2010-06-30");
					break;
				case 9:
					orderinfo_tvyear.setText("2009年下半年");
					orderinfo_tvlastdate.setText("2009-07-01");
					orderinfo_tvnextdate.setText("2009-12-31");
					break;
				case 10:
					orderinfo_tvyear.setText("2009年上半年");
					orderinfo_tvlastdate.setText("2009-01-01");
					orderinfo_tvnextdate.setText("2009-06-30");
					break;
				case 11:
					orderinfo_tvyear.setText("2008年下半年");
					orderinfo_tvlastdate.setText("2008-07-01");
					orderinfo_tvnextdate.setText("2008-12-31");
					break;
				case 12:
					orderinfo_tvyear.setText("2008年上半年");
					orderinfo_tvlastdate.setText("2008-01-01");
					orderinfo_tvnextdate.setText("2008-06-30");
					break;
				}
			}
		});

		listDia.create().show();

	}

	// 订单状态
	private void allorder() {
		// The order of this array must match the switch below. The chosen label is later looked up
		// in Static.orderstatus, so each label other than the all-orders one must be a key there.
		String mList[] = { "全部订单", "订位失败", "等待审核", "等待订位", "等待确认", "等待支付",
				"支付成功", "出票完成", "申请废票", "申请退票", "退款成功", "取消订单", "暂不能出", "暂不能废",
				"暂不能退", "航班延误", "航班取消" };
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setTitle("请选择订单状态");
		listDia.setItems(mList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					orderinfo_tvtype.setText("全部订单");
					break;
				case 1:
					orderinfo_tvtype.setText("订位失败");
					break;
				case 2:
					orderinfo_tvtype.setText("等待审核");
					break;
				case 3:
					orderinfo_tvtype.setText("等待订位");
					break;
				case 4:
					orderinfo_tvtype.setText("等待确认");
					break;
				case 5:
					orderinfo_tvtype.setText("等待支付");
					break;
				case 6:
					orderinfo_tvtype.setText("支付成功");
					break;
				case 7:
					orderinfo_tvtype.setText("出票完成");
					break;
				case 8:
					orderinfo_tvtype.setText("申请废票");
					break;
				case 9:
					orderinfo_tvtype.setText("申请退票");
					break;
				case 10:
					orderinfo_tvtype.setText("退款成功");
					break;
				case 11:
					orderinfo_tvtype.setText("取消订单");
					break;
				case 12:
					orderinfo_tvtype.setText("暂不能出");
					break;
				case 13:
					orderinfo_tvtype.setText("暂不能废");
					break;
				case 14:
					orderinfo_tvtype.setText("暂不能退");
					break;
				case 15:
					orderinfo_tvtype.setText("航班延误");
					break;
				case 16:
					orderinfo_tvtype.setText("航班取消");
					break;
				}
			}
		});

		listDia.create().show();

	}

	// 查询条件
	private void condition() {
		// The chosen label is compared in inquiry against fixed strings to decide which query
		// field receives the text box contents.
		String mList[] = { "PNR编号", "乘客姓名", "订单编号", "航班号", "票号" };
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setTitle("请选择查询条件");
		listDia.setItems(mList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					orderinfo_tvpnr.setText("PNR编号");
					break;
				case 1:
					orderinfo_tvpnr.setText("乘客姓名");
					break;
				case 2:
					orderinfo_tvpnr.setText("订单编号");
					break;
				case 3:
					orderinfo_tvpnr.setText("航班号");
					break;
				case 4:
					orderinfo_tvpnr.setText("票号");
					break;
				}
			}
		});

		listDia.create().show();

	}

	// 回调函数,对返回值进行对应
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode tells the two date buttons apart. The date screen's Year, Month and Day
		// extras are joined with dashes, so "2014", "03" and "05" give "2014-03-05".
		switch (requestCode) {
		case 0:
			if (resultCode == 0) {
				year = data.getStringExtra("Year");
				month = data.getStringExtra("Month");
				day = data.getStringExtra("Day");
				orderinfo_tvlastdate.setText(year + "-" + month + "-" + day);
			}
			break;
		case 1:
			if (resultCode == 0) {
				year = data.getStringExtra("Year");
				month = data.getStringExtra("Month");
				day = data.getStringExtra("Day");
				orderinfo_tvnextdate.setText(year + "-" + month + "-" + day);
			}
			break;
		}
	}

	/** 结果 */
	private Handler handler = new Handler() {
		// The handler is created on the main thread, so it can touch views and the dialog for the
		// codes sent by the inquiry worker.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 条件无满足的数据

				// The old result rows are cleared and the list is reset to an empty adapter, so
				// results from an earlier search are not left on screen.
				if (list != null) {
					list.clear();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							OrderInfomationActivity.this,
							android.R.layout.simple_list_item_1);
					order_alllv.setAdapter(adapter);
				}
				Toast.makeText(getApplicationContext(), "当前状态无数据！",
						Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			case 2:
				// 满足条件的列表
				SimpleAdapter adapter1 = new SimpleAdapter(
						OrderInfomationActivity.this, list,
						R.layout.order_infomation, new String[] { "orderno",
								"dcity", "acity", "orderstatus", "flightno" },
						new int[] { R.id.order_orderno, R.id.order_dcity,
								R.id.order_acity, R.id.order_orderstatus,
								R.id.order_flightno });
				// The new SimpleAdapter is bound to the list filled by the worker thread, turning
				// each map into one order_infomation row.
				order_alllv.setAdapter(adapter1);
				mDialog.dismiss();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"由于网络原因,系统请求超时,请重新请求!", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;

			// Code 4 clears list without a null check, so it relies on an earlier search having
			// created the list.
			case 4:
				// 清空ListView
				list.clear();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						OrderInfomationActivity.this,
						android.R.layout.simple_list_item_1);
				order_alllv.setAdapter(adapter);
				Toast.makeText(getApplicationContext(), "当前无数据！",
						Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			}
		}
	};

	/** 退出软键盘 */
	public boolean onTouchEvent(MotionEvent event) {// 点击空白位置 隐藏软键盘
		// On ACTION_DOWN for touches that no child view handles, the keyboard is hidden from the
		// focused window. The null checks skip this when nothing has focus.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}

}
