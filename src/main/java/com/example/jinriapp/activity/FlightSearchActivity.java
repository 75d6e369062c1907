/*
 * Drives the flight search screen. It collects origin, destination, date, cabin and airline
 * choices, and it can also take a six-character PNR that returns a policy list. onCreate also
 * fills the shared lookup tables in Static that other screens read. Both searches run a
 * web-service call on a new worker thread, store the parsed XML in a Static field, start the next
 * activity, and post a numbered message to the handler, which shows toasts and closes the progress
 * dialog on the UI thread. City and date pickers report back through onActivityResult with request
 * codes 0, 1 and 2, and selections are persisted to the "cityFile" preferences.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.JinriPolicyResponse;
import com.example.jinriapp.serializable.flight.JinRiFlightResponse;
import com.example.jinriapp.util.Static;
import com.example.jinriapp.webservice.FlightService;
import com.example.jinriapp.webservice.PolicyService;
import com.thoughtworks.xstream.XStream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 航班查询及航班选择
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class FlightSearchActivity extends Activity implements OnClickListener
{
	private Button btn_return, flight_btnexchange, flight_searchbtn,
			pnr_btnpnr;
	private TextView flight_tvyear, flight_tvgodate, flight_tvweek,
			flight_tvcabin, flight_tvairline, flightTitle, flight_etgo,
			flight_etto;
	private RelativeLayout flight_btngo, flight_btnto, flight_datebtn,
			flight_cabinbtn, flight_airlinebtn;
	private RadioButton flight_btnpt, flight_btnpnr;
	private LinearLayout hp_fly, hp_order, hp_myinfo, hp_opinion, view_search, view_pnrorder;
	private EditText pnr_etpnr;
	private SimpleDateFormat format;
	private Dialog mDialog;
	// Result is written by whichever worker thread ran last and read right after on that thread.
	// citygo and cityto hold the cities that the form shows; the exchange button swaps them.
	private String Result, citygo = null, citygocode = null,
			citytocode = null, date, cityto = null, IsShowPolicy,
			cabin, pnr;
	// Refreshed from the cabin and airline text views only when the search button is pressed.
	public String cabinInfo, airLineInfo;

	// Filled by splitting a "yyyy-MM-dd" string in getTime or from DateActivity extras, and joined
	// back into the date request parameter.
	private String year = null, month = null, day = null, Week = null;
	private ProgressBar progressBar;
	// Set on the UI thread when the progress bar is tapped and read by the worker thread before it
	// moves to the next screen.
	private boolean isInterrupted;
	// Starts at 0, so the first back press always satisfies the more-than-3000 ms test and only
	// shows the toast.
	private long exitTime = 0;
	private SharedPreferences sp;
	// Sent unchanged with every PNR policy request.
	private String voyagetype="0",passengertype="A";
	// Always reset to 0 before it is passed to DateActivity as the "id" extra.
	private int yID=0;
	private MyDBHelper db;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		// Registers with MyApplication so that its exit() call in onKeyDown can reach this
		// activity.
		MyApplication.getInstance().addActivity(this);

		// 将所有订单状态码"-9","-8","-3","-2","-1","0","1","2","3","4","5","6","7","8","9","10","11",转化为汉字
		format = new SimpleDateFormat("yyyy-MM-dd");
		// orderstatus maps a display label to a status code, with "全部订单" mapped to the empty code.
		// Repeated onCreate calls just overwrite the same keys.
		Static.orderstatus.put("全部订单", "");
		Static.orderstatus.put("订位失败", "-9");
		Static.orderstatus.put("审核失败", "-8");
		Static.orderstatus.put("等待审核", "-3");
		Static.orderstatus.put("等待订位", "-2");
		Static.orderstatus.put("等待确认", "-1");
		Static.orderstatus.put("等待支付", "0");
		Static.orderstatus.put("支付成功", "1");
		Static.orderstatus.put("出票完成", "2");
		Static.orderstatus.put("申请废票", "3");
		Static.orderstatus.put("申请退票", "4");
		Static.orderstatus.put("退款成功", "5");
		Static.orderstatus.put("取消订单", "6");
		Static.orderstatus.put("暂不能出", "7");
		Static.orderstatus.put("暂不能废", "8");
		Static.orderstatus.put("暂不能退", "9");
		Static.orderstatus.put("航班延误", "10");
		Static.orderstatus.put("航班取消", "11");
		// orderstatu is the reverse of orderstatus, status code to label, and has no entry for the
		// empty code.
		Static.orderstatu.put("-9", "订位失败");
		Static.orderstatu.put("-8", "审核失败");
		Static.orderstatu.put("-3", "等待审核");
		Static.orderstatu.put("-2", "等待订位");
		Static.orderstatu.put("-1", "等待确认");
		Static.orderstatu.put("0", "等待支付");
		Static.orderstatu.put("1", "支付成功");
		Static.orderstatu.put("2", "出票完成");
		Static.orderstatu.put("3", "申请废票");
		Static.orderstatu.put("4", "申请退票");
		Static.orderstatu.put("5", "退款成功");
		Static.orderstatu.put("6", "取消订单");
		Static.orderstatu.put("7", "暂不能出");
		Static.orderstatu.put("8", "暂不能废");
		Static.orderstatu.put("9", "暂不能退");
		Static.orderstatu.put("10", "航班延误");
		Static.orderstatu.put("11", "航班取消");
		// 将航空公司Code转化为汉字
		Static.AirComC.put("BK", "奥凯");
		Static.AirComC.put("EU", "成都");
		Static.AirComC.put("3U", "川航");
		Static.AirComC.put("9C", "春秋");
		Static.AirComC.put("CN", "大新华");
		Static.AirComC.put("MU", "东航");
		Static.AirComC.put("CA", "国航");
		Static.AirComC.put("HU", "海航");
		Static.AirComC.put("NS", "河北");
		Static.AirComC.put("G5", "华夏");
		Static.AirComC.put("HO", "吉祥");
		Static.AirComC.put("KY", "昆明");
		Static.AirComC.put("VD", "鲲鹏");
		Static.AirComC.put("CZ", "南航");
		Static.AirComC.put("SC", "山航");
		Static.AirComC.put("FM", "上航");
		Static.AirComC.put("ZH", "深航");
		Static.AirComC.put("JD", "首都");
		Static.AirComC.put("GS", "天津");
		Static.AirComC.put("SA", "武航");
		Static.AirComC.put("PN", "西部");
		Static.AirComC.put("TV", "西藏");
		Static.AirComC.put("XH", "西航");
		Static.AirComC.put("MF", "厦航");
		Static.AirComC.put("8L", "祥鹏");
		Static.AirComC.put("JR", "幸福");
		Static.AirComC.put("KN", "中联航");
		// 将航空公司Code转化为公司全称
		Static.AirComAN.put("", "所有航空公司");
		Static.AirComAN.put("BK", "奥凯航空公司");
		Static.AirComAN.put("EU", "成都航空公司");
		Static.AirComAN.put("3U", "四川航空公司");
		Static.AirComAN.put("9C", "春秋航空公司");
		Static.AirComAN.put("CN", "大新华航空公司");
		Static.AirComAN.put("MU", "东方航空公司");
		Static.AirComAN.put("CA", "国际航空公司");
		Static.AirComAN.put("HU", "海南航空公司");
		Static.AirComAN.put("NS", "河北航空公司");
		Static.AirComAN.put("G5", "华夏航空公司");
		Static.AirComAN.put("HO", "吉祥航空公司");
		Static.AirComAN.put("KY", "昆明航空公司");
		Static.AirComAN.put("VD", "鲲鹏航空公司");
		Static.AirComAN.put("CZ", "南方航空公司");
		Static.AirComAN.put("SC", "山东航空公司");
		Static.AirComAN.put("FM", "上海航空公司");
		Static.AirComAN.put("ZH", "深圳航空公司");
		Static.AirComAN.put("JD", "首都航空公司");
		Static.AirComAN.put("GS", "天津航空公司");
		Static.AirComAN.put("SA", "武山航空公司");
		Static.AirComAN.put("PN", "西部航空公司");
		Static.AirComAN.put("TV", "西藏航空公司");
		Static.AirComAN.put("XH", "西汉航空公司");
		Static.AirComAN.put("MF", "厦门航空公司");
		Static.AirComAN.put("8L", "祥鹏航空公司");
		Static.AirComAN.put("JR", "幸福航空公司");
		Static.AirComAN.put("KN", "联合航空公司");
		// 以下为前者的反向定义
		Static.AirComNA.put("所有航空公司", "");
		Static.AirComNA.put("奥凯航空公司", "BK");
		Static.AirComNA.put("成都航空公司", "EU");
		Static.AirComNA.put("四川航空公司", "3U");
		Static.AirComNA.put("春秋航空公司", "9C");
		Static.AirComNA.put("大新华航空公司", "CN");
		Static.AirComNA.put("东方航空公司", "MU");
		Static.AirComNA.put("国际航空公司", "CA");
		Static.AirComNA.put("海南航空公司", "HU");
		Static.AirComNA.put("河北航空公司", "NS");
		Static.AirComNA.put("华夏航空公司", "G5");
		Static.AirComNA.put("吉祥航空公司", "HO");
		Static.AirComNA.put("昆明航空公司", "KY");
		Static.AirComNA.put("鲲鹏航空公司", "VD");
		Static.AirComNA.put("南方航空公司", "CZ");
		Static.AirComNA.put("山东航空公司", "SC");
		Static.AirComNA.put("上海航空公司", "FM");
		Static.AirComNA.put("深圳航空公司", "ZH");
		Static.AirComNA.put("首都航空公司", "JD");
		Static.AirComNA.put("天津航空公司", "GS");
		Static.AirComNA.put("武山航空公司", "SA");
		Static.AirComNA.put("西部航空公司", "PN");
		Static.AirComNA.put("西藏航空公司", "TV");
		Static.AirComNA.put("西汉航空公司", "XH");
		Static.AirComNA.put("厦门航空公司", "MF");
		Static.AirComNA.put("祥鹏航空公司", "8L");
		Static.AirComNA.put("幸福航空公司", "JR");
		Static.AirComNA.put("联合航空公司", "KN");
		// 舱位编码
		Static.cabin.put("所有舱", "");
		Static.cabin.put("经济舱", "B");
		Static.cabin.put("公务舱", "C");
		Static.cabin.put("头等舱", "F");
		Static.cabin.put("全价舱", "Y");
		Static.cabin1.put("", "所有舱");
		Static.cabin1.put("B", "经济舱");
		Static.cabin1.put("C", "公务舱");
		Static.cabin1.put("F", "头等舱");
		Static.cabin1.put("Y", "全价舱");
		// Must run before any view field is used below. It also highlights the flight tab and
		// attaches the PNR button listener.
		findViewById();
		// sp has to be assigned before getTime, because getTime writes to these preferences.
		sp = getSharedPreferences("cityFile", MODE_PRIVATE);
		flightTitle.setText("今日·天下通");
		// The return button is hidden but keeps its layout space, because INVISIBLE is used rather
		// than GONE.
		btn_return.setVisibility(View.INVISIBLE);
		// 获取已保存的起飞城市和到达城市
		showSavedCity();
		// 获取时间
		getTime();
		// 设置事件监听
		flight_btnpt.setOnClickListener(this);
		flight_btnpnr.setOnClickListener(this);
		// 底部导航栏
		hp_fly.setOnClickListener(this);
		hp_order.setOnClickListener(this);
		hp_myinfo.setOnClickListener(this);
		hp_opinion.setOnClickListener(this);

		flight_btngo.setOnClickListener(this);
		flight_btnto.setOnClickListener(this);
		flight_btnexchange.setOnClickListener(this);
		flight_datebtn.setOnClickListener(this);
		flight_cabinbtn.setOnClickListener(this);
		flight_airlinebtn.setOnClickListener(this);
		flight_searchbtn.setOnClickListener(this);
	}

	// 获取时间,并设置在控件上
	private void getTime()
	{
		// The default date is two days ahead, and Calendar.add rolls across month and year ends on
		// its own.
		Calendar c = Calendar.getInstance();
		// 默认在当前时间加两天
		c.add(Calendar.DATE, 2);
		Date curDate1 = c.getTime();
		// The pattern zero-pads, so the split always gives three parts and month and day keep a
		// leading zero, such as "05".
		String Date1 = format.format(curDate1);
		year = Date1.split("-")[0];
		month = Date1.split("-")[1];
		day = Date1.split("-")[2];
		try
		{
			// Parsing the formatted string back resets the time of day to midnight, which leaves
			// DAY_OF_WEEK unchanged.
			c.setTime(format.parse(Date1));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Week初始为null,拼接后以"null"开头,显示时用substring(4)去掉
		if (c.get(Calendar.DAY_OF_WEEK) == 1)
		{
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch
			// appends and Week becomes, for example, "null星期三".
			Week += "星期日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2)
		{
			Week += "星期一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3)
		{
			Week += "星期二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4)
		{
			Week += "星期三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5)
		{
			Week += "星期四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6)
		{
			Week += "星期五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7)
		{
			Week += "星期六";
		}
		flight_tvyear.setText(year + "年");
		flight_tvgodate.setText(month + "月" + day + "日");
		// substring(4) drops the four-character "null" prefix, leaving only the weekday label.
		flight_tvweek.setText(Week.substring(4));
		// Writes whatever the city, week, cabin and airline views show at this point. showSavedCity
		// runs before this, so the saved cities are written back unchanged.
		sp.edit().putString("citygo", flight_etgo.getText().toString())
				.putString("cityto", flight_etto.getText().toString())
				.putString("week", flight_tvweek.getText().toString())
				.putString("cabinInfo", flight_tvcabin.getText().toString())
				.putString("airLineInfo", flight_tvairline.getText().toString())
				.commit();
	}

	// 获取设置的的城市并在控件上显示
	private void showSavedCity()
	{
		// With nothing saved, the default is null and the view is given null text.
		citygo = sp.getString("citygo", null);
		flight_etgo.setText(citygo);
		cityto = sp.getString("cityto", null);
		flight_etto.setText(cityto);
	}

	// 对控件进行实例化并对控件的背景,可见性等进行设置
	private void findViewById()
	{
		// This private no-argument method overloads the framework findViewById(int), and every
		// call inside it resolves to the framework version through its int argument.
		btn_return = (Button) findViewById(R.id.top_return);
		flight_btnpt = (RadioButton) findViewById(R.id.flight_btnpt);
		// The flight-search tab starts selected, matching the search form being the visible view.
		flight_btnpt.setBackgroundResource(R.drawable.bor_headtab1_on);
		flight_btnpnr = (RadioButton) findViewById(R.id.flight_btnpnr);
		flight_btnpnr.setBackgroundResource(R.drawable.bor_headtab1_nor);

		hp_fly = (LinearLayout) findViewById(R.id.hp_fly);
		hp_order = (LinearLayout) findViewById(R.id.hp_order);
		hp_myinfo = (LinearLayout) findViewById(R.id.hp_myinfo);
		hp_opinion = (LinearLayout) findViewById(R.id.hp_opinion);

		flight_btngo = (RelativeLayout) findViewById(R.id.flight_btngo);
		flight_btngo.setBackgroundResource(R.drawable.bor_city_nor);
		flight_btnto = (RelativeLayout) findViewById(R.id.flight_btnto);
		flight_btnto.setBackgroundResource(R.drawable.bor_city_nor);
		flight_btnexchange = (Button) findViewById(R.id.flight_btnexchange);
		flight_datebtn = (RelativeLayout) findViewById(R.id.flight_datebtn);
		flight_datebtn.setBackgroundResource(R.drawable.bor_input_nor);

		flight_cabinbtn = (RelativeLayout) findViewById(R.id.flight_cabinbtn);
		flight_cabinbtn.setBackgroundResource(R.drawable.bor_input_nor);
		flight_airlinebtn = (RelativeLayout) findViewById(R.id.flight_airlinebtn);
		flight_airlinebtn.setBackgroundResource(R.drawable.bor_input_nor);

		flight_searchbtn = (Button) findViewById(R.id.flight_searchbtn);
		flight_etgo = (TextView) findViewById(R.id.flight_etgo);
		flight_etto = (TextView) findViewById(R.id.flight_etto);
		flight_tvgodate = (TextView) findViewById(R.id.flight_tvgodate);
		flight_tvweek = (TextView) findViewById(R.id.flight_tvweek);
		flight_tvyear = (TextView) findViewById(R.id.flight_tvyear);
		flight_tvcabin = (TextView) findViewById(R.id.flight_tvcabin);
		flight_tvairline = (TextView) findViewById(R.id.flight_tvairline);
		flightTitle = (TextView) findViewById(R.id.top_title);
		view_search = (LinearLayout) findViewById(R.id.view_search);
		view_pnrorder = (LinearLayout) findViewById(R.id.view_activity_pnrorder);
		pnr_etpnr = (EditText) findViewById(R.id.pnr_etpnr);
		pnr_btnpnr = (Button) findViewById(R.id.pnr_btnpnr);

		// getPnrOrder only attaches the PNR button listener; no request is made until that button
		// is tapped.
		Bottom(0);
		getPnrOrder();
	}

	// PNR订位返回政策列表
	private void getPnrOrder()
	{
		pnr_btnpnr.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 获取EditText里的PNR编号
				pnr = pnr_etpnr.getText().toString();
				// The only check is exactly six characters; content and case are not validated.
				if (pnr.length() != 6)
				{
					new AlertDialog.Builder(FlightSearchActivity.this)
							.setMessage("请输入正确的PNR编码")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										// An empty handler is enough because the positive button
										// closes the dialog by itself.
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
										}
									}).show();
				}
				else
				{
					View layout = getLayoutInflater().inflate(
							R.layout.servicedialog, null);
					// Dialog使用自定义样式
					mDialog = new Dialog(FlightSearchActivity.this,
							R.style.smsDialog);
					mDialog.setContentView(layout);
					mDialog.show();
					// Cleared before the thread starts, so a cancel from an earlier request cannot
					// suppress this one.
					isInterrupted = false;

					progressBar = (ProgressBar) layout
							.findViewById(R.id.progressBar1);
					// Tapping the progress bar is the only way to cancel. It hides the dialog, but
					// the worker thread keeps running and just drops its outcome.
					progressBar.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// 当进度条被点击的时候,设置中断标志位并销毁Dialog
							isInterrupted = true;
							mDialog.dismiss();
						}
					});
					// 使用线程技术,将网络传输的数据放在子线程中进行处理
					// isInterrupted为中断标志位
					new Thread()
					{
						public void run()
						{
							try
							{
								// 调用webservice进行网络请求
								Result = PolicyService
										.getInstance()
										.GetRateListByPnr(pnr, voyagetype,passengertype);

							}
							catch (Exception e)
							{
								// A thrown service call is reported as a timeout.
								Result = "timeOut";
							}
							// When cancelled, the result is discarded, so no toast appears and no
							// screen opens.
							if (!isInterrupted)
							{
								// 判断网络连接超时
								if (Result.equals("timeOut"))
								{
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								}
								// 判断返回结果是否有误
								else if (Result.contains("ErrorCode"))
								{
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);

								}
								else
								{
									// 调用XStream解析方式,将XML格式的数据解析出来
									XStream xstream = new XStream();
									// The default security setup blocks unknown types, and the
									// wildcard then allows only classes in the response class's
									// package.
									XStream.setupDefaultSecurity(xstream);
									xstream.allowTypesByWildcard(new String[] {
											JinriPolicyResponse.class.getPackage().getName() + ".*" });
									// Aliases map the XML element names to the response class and
									// its nested types. A new element type needs an alias here.
									xstream.alias("JinriPolicyResponse",
											JinriPolicyResponse.class);
									xstream.alias("FlightInfo",
											JinriPolicyResponse.FlightInfo.class);
									xstream.alias("Passenger",
											JinriPolicyResponse.Passenger.class);
									xstream.alias("Policy",
											JinriPolicyResponse.Policy.class);
									JinriPolicyResponse jinripolicy = null;
									try
									{
										jinripolicy = (JinriPolicyResponse) xstream
												.fromXML(Result);
									}
									catch (Exception e)
									{
										// A reply that fails to parse is reported as a failed
										// query, and the policy screen is not opened.
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
										return;
									}

									// 将解析的结果保存到Static中进行传参
									Static.jinripolicy = jinripolicy;
									Intent intent = new Intent(
											FlightSearchActivity.this,
											PolicyChooseActivity.class);
									startActivity(intent);
									// 关闭进度条显示的Dialog
									Message msg = new Message();
									// Message 2 only closes the dialog, because the next screen
									// was already started from this thread.
									msg.what = 2;
									handler.sendMessage(msg);
								}
							}
						};
					}.start();
				}
			}
		});
	}

	// 此时的handler是用来弹出一些信息的(控制Dialog) 接收1至4的消息
	private Handler handler = new Handler()
	{
		// The no-argument Handler binds to the Looper of the thread that builds this activity, so
		// handleMessage runs on the UI thread. That is why worker threads post here instead of
		// touching the dialog.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Both searches send message 1 when the service returns an unusable answer.
			case 1:
				Toast.makeText(FlightSearchActivity.this,
						"查询失败,无对应航班或数据,请重新查询！", Toast.LENGTH_LONG).show();
				// 关闭进度条显示的Dialog
				mDialog.dismiss();
				break;
			case 2:
				mDialog.dismiss();
				break;
			case 3:
				Toast.makeText(FlightSearchActivity.this, "网络请求超时,请重新查询！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			case 4:
				Intent intent = new Intent(FlightSearchActivity.this,
						PolicyChooseActivity.class);
				startActivity(intent);
				mDialog.dismiss();
			default:
				break;
			}
		}
	};

	// 事件体
	@Override
	public void onClick(View v)
	{
		// 点航班查询标签
		if (v == flight_btnpt)
		{
			// The two tabs swap between two drawable sets, headtab1 for the search tab and
			// headtab2 for the PNR tab.
			flight_btnpt.setBackgroundResource(R.drawable.bor_headtab1_on);
			flight_btnpnr.setBackgroundResource(R.drawable.bor_headtab1_nor);
			view_search.setVisibility(View.VISIBLE);
			view_pnrorder.setVisibility(View.GONE);
		}
		// 点PNR订座
		else if (v == flight_btnpnr)
		{
			flight_btnpt.setBackgroundResource(R.drawable.bor_headtab2_nor);
			flight_btnpnr.setBackgroundResource(R.drawable.bor_headtab2_on);
			view_search.setVisibility(View.GONE);
			view_pnrorder.setVisibility(View.VISIBLE);

		}
		// 点航班标签
		else if (v == hp_fly)
		{
			// Starts a new instance of this same activity. Bottom(0) then re-highlights the tab on
			// the current instance.
			Intent intent = new Intent(FlightSearchActivity.this,
					FlightSearchActivity.class);
			startActivity(intent);
			Bottom(0);
		}
		// 点订单标签
		else if (v == hp_order)
		{
			Intent intent = new Intent(FlightSearchActivity.this,
					OrderInfomationActivity.class);
			startActivity(intent);
			Bottom(1);
		}
		// 点我的标签
		else if (v == hp_myinfo)
		{
			Intent intent = new Intent(FlightSearchActivity.this,
					MyInfomationActivity.class);
			startActivity(intent);
			Bottom(2);
		}
		// 点意见反馈标签
		else if (v == hp_opinion)
		{
			Intent intent = new Intent(FlightSearchActivity.this,
					OpinionActivity.class);
			startActivity(intent);
			Bottom(3);
		}
		// 点出发地区域
		else if (v == flight_btngo)
		{
			// Highlights only the tapped field and resets the other four. The same pattern repeats
			// for each selectable field below.
			flight_btngo.setBackgroundResource(R.drawable.bor_city_on);
			flight_btnto.setBackgroundResource(R.drawable.bor_city_nor);
			flight_cabinbtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_airlinebtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_datebtn.setBackgroundResource(R.drawable.bor_input_nor);
			Intent intent = new Intent(this, CityActivity.class);
			// Request code 0 marks the origin pick in onActivityResult, and code 1 marks the
			// destination.
			startActivityForResult(intent, 0);
		}
		// 点终点区域
		else if (v == flight_btnto)
		{
			flight_btngo.setBackgroundResource(R.drawable.bor_city_nor);
			flight_btnto.setBackgroundResource(R.drawable.bor_city_on);
			flight_cabinbtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_airlinebtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_datebtn.setBackgroundResource(R.drawable.bor_input_nor);
			Intent intent = new Intent(this, CityActivity.class);
			startActivityForResult(intent, 1);
		}
		// 点出发地和终点地互换区域
		else if (v == flight_btnexchange)
		{
			// The swap exchanges the two cities that the form shows.
			citygo = flight_etto.getText().toString();
			cityto = flight_etgo.getText().toString();
			flight_etgo.setText(citygo);
			flight_etto.setText(cityto);
			// 将出发地和终点地保存在手机本地
			sp.edit()
					.putString("citygo", flight_etgo.getText().toString())
					.putString("cityto", flight_etto.getText().toString())
					.commit();
		}
		// 点日期区域
		else if (v == flight_datebtn)
		{
			yID=0;
			flight_btngo.setBackgroundResource(R.drawable.bor_city_nor);
			flight_btnto.setBackgroundResource(R.drawable.bor_city_nor);
			flight_cabinbtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_airlinebtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_datebtn.setBackgroundResource(R.drawable.bor_input_on);
			Intent intent = new Intent(this, DateActivity.class);
			intent.putExtra("id", yID);
			// Request code 2 routes the reply to the date branch of onActivityResult.
			startActivityForResult(intent, 2);
		}
		// 点舱位区域
		else if (v == flight_cabinbtn)
		{
			flight_cabinbtn.setBackgroundResource(R.drawable.bor_input_on);
			flight_btnto.setBackgroundResource(R.drawable.bor_city_nor);
			flight_btngo.setBackgroundResource(R.drawable.bor_city_nor);
			flight_airlinebtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_datebtn.setBackgroundResource(R.drawable.bor_input_nor);
			cabin();
		}
		// 点航空公司类型区域
		else if (v == flight_airlinebtn)
		{
			flight_cabinbtn.setBackgroundResource(R.drawable.bor_input_nor);
			flight_btnto.setBackgroundResource(R.drawable.bor_city_nor);
			flight_btngo.setBackgroundResource(R.drawable.bor_city_nor);
			flight_airlinebtn.setBackgroundResource(R.drawable.bor_input_on);
			flight_datebtn.setBackgroundResource(R.drawable.bor_input_nor);
			airline();
		}
		// 点查询区域
		else if (v == flight_searchbtn)
		{
			// A new helper is made for every search. The displayed city names are passed to
			// getCityCode to get the codes sent in the request.
			db = new MyDBHelper();
			cabinInfo = flight_tvcabin.getText().toString();
			airLineInfo = flight_tvairline.getText().toString();
			citygo = flight_etgo.getText().toString();
			citygocode = db.getCityCode(this, citygo);
			cityto = flight_etto.getText().toString();
			citytocode = db.getCityCode(this, cityto);

			// The request always sends cabin "A" and IsShowPolicy "1". The cabin and airline
			// choices are only kept in cabinInfo and airLineInfo.
			cabin = "A";
			// With getTime's values this gives a zero-padded "yyyy-MM-dd" string. After a date
			// pick it uses the Year, Month and Day extras exactly as DateActivity sent them.
			date = year + "-" + month + "-" + day;
			IsShowPolicy = "1";

			View layout = getLayoutInflater().inflate(R.layout.servicedialog,
					null);
			// Dialog使用自定义样式
			mDialog = new Dialog(this, R.style.smsDialog);
			mDialog.setContentView(layout);
			mDialog.show();
			isInterrupted = false;

			progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
			progressBar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 当进度条被点击的时候,设置中断标志位并销毁Dialog
					isInterrupted = true;
					mDialog.dismiss();
				}
			});
			// 使用线程技术,将网络传输的数据放在子线程中进行处理
			new Thread()
			{
				public void run()
				{
					try
					{
						// 调用webservice进行网络请求
						Result = FlightService.getInstance().GetFlightList(
								citygocode, citytocode, date, cabin,
								IsShowPolicy);
					}
					catch (Exception e1)
					{
						// A thrown service call is reported as a timeout.
						Result = "timeOut";
					}
					// 判断网络连接是否超时
					if (Result.equals("timeOut"))
					{
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
					// 判断是否返回了航班数据
					else if (Result.contains("RowCount"))
					{
						// Simple XML's Persister maps the response onto JinRiFlightResponse. If
						// reading fails, the failure message is sent and the results screen is
						// not opened.
						Serializer serializer = new Persister();
						try
						{
							JinRiFlightResponse jitflight = serializer.read(
									JinRiFlightResponse.class, Result);
							Static.jitflightrespose = jitflight;
						}
						catch (Exception e)
						{
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							return;
						}
						Intent intent = new Intent(FlightSearchActivity.this,
								FlyResultActivity.class);
						if (!isInterrupted)
						{
							// 跳转至航班查询结果页面
							startActivity(intent);
							// 关闭进度条显示的Dialog
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}
					else
					{
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	// 航空公司选择显示
	private void airline()
	{
		// Each index in this list must match the case with the same number in the switch below,
		// which shows that same name. Adding an airline means changing the list, the switch, and
		// the Static airline tables together.
		final String[] mList = { "所有航空公司", "奥凯航空公司", "成都航空公司", "四川航空公司", "春秋航空公司",
				"大新华航空公司", "东方航空公司", "国际航空公司", "海南航空公司", "河北航空公司", "华夏航空公司", "吉祥航空公司",
				"昆明航空公司", "鲲鹏航空公司", "南方航空公司", "山东航空公司", "上海航空公司", "深圳航空公司", "首都航空公司",
				"天津航空公司", "武山航空公司", "西部航空公司", "西藏航空公司", "西汉航空公司", "厦门航空公司", "祥鹏航空公司",
				"幸福航空公司", "联合航空公司" };
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setTitle("请选择航空公司");
		listDia.setItems(mList, new DialogInterface.OnClickListener()
		{
			// Every branch shows the chosen name and saves it under "airLineInfo", which getTime
			// also writes.
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:
					flight_tvairline.setText("所有航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 1:
					flight_tvairline.setText("奥凯航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 2:
					flight_tvairline.setText("成都航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 3:
					flight_tvairline.setText("四川航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 4:
					flight_tvairline.setText("春秋航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 5:
					flight_tvairline.setText("大新华航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 6:
					flight_tvairline.setText("东方航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 7:
					flight_tvairline.setText("国际航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 8:
					flight_tvairline.setText("海南航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 9:
					flight_tvairline.setText("河北航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 10:
					flight_tvairline.setText("华夏航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 11:
					flight_tvairline.setText("吉祥航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 12:
					flight_tvairline.setText("昆明航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 13:
					flight_tvairline.setText("鲲鹏航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 14:
					flight_tvairline.setText("南方航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 15:
					flight_tvairline.setText("山东航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 16:
					flight_tvairline.setText("上海航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 17:
					flight_tvairline.setText("深圳航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 18:
					flight_tvairline.setText("首都航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 19:
					flight_tvairline.setText("天津航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 20:
					flight_tvairline.setText("武山航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 21:
					flight_tvairline.setText("西部航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 22:
					flight_tvairline.setText("西藏航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 23:
					flight_tvairline.setText("西汉航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 24:
					flight_tvairline.setText("厦门航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 25:
					flight_tvairline.setText("祥鹏航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 26:
					flight_tvairline.setText("幸福航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				case 27:
					flight_tvairline.setText("联合航空公司");
					sp.edit()
							.putString("airLineInfo",
									flight_tvairline.getText().toString())
							.commit();
					break;
				}
			}
		});
		listDia.create().show();
	}

	// 舱位选择的显示
	private void cabin()
	{
		// These labels are the keys of Static.cabin. The selected index picks the matching case
		// below.
		final String[] mList = { "所有舱", "经济舱", "公务舱", "头等舱", "全价舱" };
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setTitle("请选择舱位");
		listDia.setItems(mList, new DialogInterface.OnClickListener()
		{
			// Every branch shows the label and saves it under "cabinInfo"; the search request
			// itself always sends cabin "A".
			public void onClick(DialogInterface dialog, int which)
			{
				// 根据选择设置舱位
				switch (which)
				{
				case 0:
					flight_tvcabin.setText("所有舱");
					sp.edit()
							.putString("cabinInfo",
									flight_tvcabin.getText().toString())
							.commit();
					break;
				case 1:
					flight_tvcabin.setText("经济舱");
					sp.edit()
							.putString("cabinInfo",
									flight_tvcabin.getText().toString())
							.commit();
					break;
				case 2:
					flight_tvcabin.setText("公务舱");
					sp.edit()
							.putString("cabinInfo",
									flight_tvcabin.getText().toString())
							.commit();
					break;
				case 3:
					flight_tvcabin.setText("头等舱");
					sp.edit()
							.putString("cabinInfo",
									flight_tvcabin.getText().toString())
							.commit();
					break;
				case 4:
					flight_tvcabin.setText("全价舱");
					sp.edit()
							.putString("cabinInfo",
									flight_tvcabin.getText().toString())
							.commit();
					break;
				}
			}
		});
		listDia.create().show();
	}

	// 对底色进行替换
	public void Bottom(int btnID)
	{
		// IDs 0 to 3 select the flight, order, my-info and feedback tabs. Any other value leaves
		// all four backgrounds unchanged.
		switch (btnID)
		{
		case 0:
			hp_fly.setBackgroundResource(R.drawable.icon_tabsearch_on);
			hp_order.setBackgroundResource(R.drawable.icon_taborder_nor);
			hp_myinfo.setBackgroundResource(R.drawable.icon_tabuser_nor);
			hp_opinion.setBackgroundResource(R.drawable.icon_tabidea_nor);
			break;
		case 1:
			hp_fly.setBackgroundResource(R.drawable.icon_tabsearch_nor);
			hp_order.setBackgroundResource(R.drawable.icon_taborder_on);
			hp_myinfo.setBackgroundResource(R.drawable.icon_tabuser_nor);
			hp_opinion.setBackgroundResource(R.drawable.icon_tabidea_nor);
			break;
		case 2:
			hp_fly.setBackgroundResource(R.drawable.icon_tabsearch_nor);
			hp_order.setBackgroundResource(R.drawable.icon_taborder_nor);
			hp_myinfo.setBackgroundResource(R.drawable.icon_tabuser_on);
			hp_opinion.setBackgroundResource(R.drawable.icon_tabidea_nor);
			break;
		case 3:
			hp_fly.setBackgroundResource(R.drawable.icon_tabsearch_nor);
			hp_order.setBackgroundResource(R.drawable.icon_taborder_nor);
			hp_myinfo.setBackgroundResource(R.drawable.icon_tabuser_nor);
			hp_opinion.setBackgroundResource(R.drawable.icon_tabidea_on);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// Two back presses within 3000 ms exit. For example, if the first press is at time t,
			// a second at t+2000 calls exit, but a second at t+4000 only shows the toast again and
			// restarts the window.
			if (System.currentTimeMillis() - exitTime > 3000)
			{
				Toast.makeText(getApplicationContext(), "  再按一次推出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}
			else
			{
				MyApplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the framework never finishes this activity
			// on its own.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{

		case 0:// 出发城市的选取
			// Only result code 0 is accepted, which is numerically Activity.RESULT_CANCELED. The
			// pickers must finish with that code and supply a "cityname" extra.
			if (resultCode == 0)
			{
				citygo = data.getStringExtra("cityname");
				flight_etgo.setText(citygo);
				sp.edit()
						.putString("citygo", flight_etgo.getText().toString())
						.commit();
			}
			break;
		case 1:// 终点城市的选取
			if (resultCode == 0)
			{
				cityto = data.getStringExtra("cityname");
				flight_etto.setText(cityto);
				sp.edit()
						.putString("cityto", flight_etto.getText().toString())
						.commit();
			}
			break;
		case 2:// 日期的选取
			if (resultCode == 0)
			{
				year = data.getStringExtra("Year");
				month = data.getStringExtra("Month");
				day = data.getStringExtra("Day");
				// Week is expected to carry the same four-character prefix getTime produces, and
				// substring(4) strips it before the label is saved and shown.
				Week = data.getStringExtra("Week").substring(4);
				sp.edit().putString("week", Week).commit();
				flight_tvyear.setText(year + "年");
				flight_tvgodate.setText(month + "月" + day + "日");
				flight_tvweek.setText(Week);
			}
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Other tabs change the highlight in onClick before leaving, so returning here resets it
		// to the flight tab.
		Bottom(0);
	}
}
