/*
 * Lists the fare policies returned for a PNR and books an order against the one the user picks.
 * getMessage and setText read Static.jinripolicy, which is filled before this screen opens, to
 * show the flight and one row per policy with its settlement price. Tapping a row asks for
 * confirmation, shows a progress dialog and calls OrderService.CreateOrderByPnr on a background
 * thread. The reply is sorted into message codes for the main-thread handler. A successful XML
 * reply is parsed into Static.createorder before PnrSuccessActivity is started, and tapping the
 * progress bar stops the screen from acting on the reply.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.JinriPolicyResponse;
import com.example.jinriapp.serializable.createorder.JinRiOrderResponse;
import com.example.jinriapp.util.Static;
import com.example.jinriapp.webservice.OrderService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak") public class PolicyChooseActivity extends Activity {

	private Button policyreturn;
	private TextView pnr_hx, pnr_qfsj, pnr_ddsj, pnr_cfjc, pnr_ddjc, pnr_hkgs,
			pnr_pnrm, pnr_jsj, pnr_pj, pnr_fd, policytitle;
	/**
	 * Prices come from the first passenger, and discount from the first policy.
	 */
	private String cabin, parValue, fuelTax, airportTax, discount;
	private String depAirportCode, arriAirportCode, pnr, pnrinfo, flightNo,
			depTime, arriTime;
	private List<Map<String, String>> list;
	private ListView listView;
	private ProgressBar progressBar;// 进度条显示
	private Dialog mDialog;// 自定义镀层
	/**
	 * Written on the main thread and read by the worker; together with the dialog identity check,
	 * it decides whether a reply is acted on.
	 */
	private boolean isInterrupted;
	private int lvid;// 点击的列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, which is what Android requires here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policychoice);
		MyApplication.getInstance().addActivity(this);

		findViewById();

		policytitle.setText("选择政策");
		// getMessage fills the string fields that setText reads, so this order of calls is
		// required.
		getMessage();
		setText();

		policyreturn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PolicyChooseActivity.this.finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// SimpleAdapter returns the position as the item id, so lvid equals the tapped row
				// index.
				lvid = (int) parent.getItemIdAtPosition(position);
				new AlertDialog.Builder(PolicyChooseActivity.this)
						.setMessage("是否立即生成订单")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// 自定义镀层显示
										View layout = PolicyChooseActivity.this
												.getLayoutInflater()
												.inflate(R.layout.servicedialog,
														null);
										// A new dialog is made for each confirmed tap, and mDialog
										// is pointed at it.
										mDialog = new Dialog(
												PolicyChooseActivity.this,
												R.style.smsDialog);
										mDialog.setContentView(layout);
										mDialog.show();
										// Reset here, so that a request made after an earlier
										// cancel is not ignored.
										isInterrupted = false;
										progressBar = (ProgressBar) layout
												.findViewById(R.id.progressBar1);
										progressBar
												.setOnClickListener(new View.OnClickListener() {
													public void onClick(
															View v) {
														// Cancelling only hides the dialog; the worker
														// thread keeps waiting for its reply.
														isInterrupted = true;
														mDialog.dismiss();
													}
												});
										
										new Thread() {
											// This request's dialog; a later request shows a new one.
											private final Dialog dialog = mDialog;

											public void run() {
												// getMessage builds one row per policy in the order
												// of Policys, so position picks the same policy the
												// user saw.
												String policyid = Static.jinripolicy.Policys
														.get(position).policyId;
												String dotnum = Static.jinripolicy.Policys
														.get(position).discount;
												// These fixed flag strings are sent unchanged with
												// every order.
												String isallowpnr = "0";
												String jounery = "0";
												String isfront = "0";
												String voyagetype = "0";
												String rateway = "5";
												String autopay = "F";
												// A blocking network call, which is why it runs off
												// the main thread.
												String Result = OrderService
														.getInstance()
														.CreateOrderByPnr(
																policyid,
																pnr, pnrinfo,
																dotnum,
																isallowpnr,
																jounery,
																isfront,
																voyagetype,
																rateway,
																autopay);

												// After a cancel, or once a later request has
												// replaced this one, the result is ignored, though a
												// created order may still exist on the server.
												if (!isInterrupted && dialog == mDialog) {
													// A reply is checked in order: the timeOut marker
													// first, then the two codes, then parsing for an
													// order number.
													if (Result
															.equals("timeOut")) {
														Message msg = new Message();
														msg.what = 3;

														handler.sendMessage(msg);
													} else if (Result
															.contains("300266")) {
														// A reply containing 300266 becomes message 4, which
														// the handler shows as a passenger ID number error.
														Message msg = new Message();
														msg.what = 4;
														handler.sendMessage(msg);

													} else if (Result
															.contains("300300")) {
														// A reply containing 300300 becomes message 5, which
														// the handler shows as no fare for this cabin.
														Message msg = new Message();
														msg.what = 5;
														handler.sendMessage(msg);
													} else {
														if (Result
																.contains("OrderNo")) {
															// Starting from no permitted types, fromXML may only
															// build nulls, primitives, String, Collection types
															// and classes under the createorder package; the
															// aliases map the root and Response element names to
															// those classes.
															XStream xstream = new XStream();
															xstream.addPermission(NoTypePermission.NONE);
															xstream.addPermission(NullPermission.NULL);
															xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
															xstream.allowTypes(new Class[] { String.class });
															xstream.allowTypeHierarchy(Collection.class);
															xstream.allowTypesByWildcard(new String[] { "com.example.jinriapp.serializable.createorder.**" });
															xstream.alias(
																	"JinRiOrderResponse",
																	JinRiOrderResponse.class);
															xstream.alias(
																	"Response",
																	JinRiOrderResponse.Response.class);
															JinRiOrderResponse order = (JinRiOrderResponse) xstream
																	.fromXML(Result);
															// Stored before the Result check, so it holds the
															// reply even when the booking failed.
															Static.createorder = order;
															// A response with OrderNo but Result other than "T"
															// is a failed booking (message 2).
															if (order.Result
																	.equals("T")) {
																Intent intent = new Intent(
																		PolicyChooseActivity.this,
																		PnrSuccessActivity.class);
																// jsj here excludes the taxes. For example, parValue
																// 1000 with dotnum 3.5 gives 1000 × 3.5 / 100 = 35,
																// truncated to 35, so the extra is "965.0".
																intent.putExtra(
																		"jsj",
																		String.valueOf(Float
																				.valueOf(parValue)
																				.floatValue()
																				- Integer
																						.valueOf(
																								(int) (Float
																										.valueOf(parValue)
																										.floatValue()
																										* Float
																												.valueOf(
																														dotnum)
																												.floatValue() / 100))
																						.intValue()));
																intent.putExtra(
																		"id",
																		lvid);
																// startActivity is called from the worker thread;
																// message 1 then dismisses the dialog on the main
																// thread.
																startActivity(intent);
																Message msg = new Message();
																msg.what = 1;
																handler.sendMessage(msg);
															} else {
																Message msg = new Message();
																msg.what = 2;
																handler.sendMessage(msg);
															}
														} else {

															// Any reply without OrderNo that missed the checks
															// above is treated as a failed booking.
															Message msg = new Message();
															msg.what = 2;
															handler.sendMessage(msg);
														}
													}
												}
											}
										}.start();
									}
								}).setNegativeButton("点错了", new DialogInterface.OnClickListener() {

							// Does nothing beyond letting the dialog close.
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
			}
		});
	}

	/**
	 * Builds the header fields and the policy rows from Static.jinripolicy; it throws if there are
	 * no passengers or no policies, because index 0 is read.
	 */
	private void getMessage() {
		MyDBHelper db = new MyDBHelper();
		pnrinfo = Static.jinripolicy.PnrInfo;
		pnr = Static.jinripolicy.FlightInfo.pnr;
		depAirportCode = db.getAirport(this,
				Static.jinripolicy.FlightInfo.depAirportCode);
		// Characters 11 to 15 of the times give the five-character clock time shown.
		depTime = Static.jinripolicy.FlightInfo.depTime.substring(11, 16);
		arriAirportCode = db.getAirport(this,
				Static.jinripolicy.FlightInfo.arriAirportCode);
		arriTime = Static.jinripolicy.FlightInfo.arriTime.substring(11, 16);
		flightNo = Static.jinripolicy.FlightInfo.flightNo;
		cabin = Static.cabin1.get(Static.jinripolicy.FlightInfo.cabin);
		// A cabin code not found in Static.cabin1 is shown as 经济舱.
		if (cabin == null) {
			cabin = "经济舱";
		}
		// The first passenger's prices are used in every row.
		parValue = Static.jinripolicy.Passengers.get(0).parValue;
		fuelTax = Static.jinripolicy.Passengers.get(0).fuelTax;
		airportTax = Static.jinripolicy.Passengers.get(0).airportTax;
		// The first policy's discount feeds the header price in setText.
		discount = Static.jinripolicy.Policys.get(0).discount;
		Iterator<JinriPolicyResponse.Policy> iteator = Static.jinripolicy.Policys
				.iterator();
		list = new ArrayList<Map<String, String>>();
		// 遍历获取数据
		while (iteator.hasNext()) {
			JinriPolicyResponse.Policy type = iteator.next();
			// This policy's discount as a percentage of the face price.
			String count = type.discount;
			Map<String, String> item = new HashMap<String, String>();
			item.put("cabin", cabin);
			item.put("cabin1", Static.jinripolicy.FlightInfo.cabin);
			item.put("count", count);
			item.put("parValue", parValue);
			// Settlement price = face price minus the truncated discount, plus both taxes. For
			// example, 1000 at 3.5% with fuelTax 60 and airportTax 50 gives 1000 − 35 + 60 + 50 =
			// "1075.0".
			item.put(
					"jsj",
					String.valueOf(Float.valueOf(parValue)
							.floatValue()
							- Integer.valueOf(
									(int) (Float.valueOf(parValue)
											.floatValue()
											* Float.valueOf(count).floatValue() / 100)).intValue()
							+ Float.valueOf(fuelTax).floatValue()
							+ Float.valueOf(airportTax).floatValue()));
			list.add(item);
		}
		// The from-array and to-array pair keys with view ids by index.
		listView.setAdapter(new SimpleAdapter(this, list, R.layout.pnr_policy,
				new String[] { "cabin", "cabin1", "count", "parValue", "jsj" },
				new int[] { R.id.pnr_policy_cw, R.id.pnr_policy_cwdm,
						R.id.pnr_policy_fd, R.id.pnr_policy_pmj,
						R.id.pnr_policy_jsj }));
	}

	private void setText() {
		pnr_pnrm.setText(pnr);
		// The airline name comes from Static.AirComAN, keyed by the first two characters of the
		// flight number.
		pnr_hkgs.setText(Static.AirComAN.get(flightNo.substring(0, 2)));
		pnr_hx.setText(flightNo);
		pnr_qfsj.setText(depTime);
		pnr_ddsj.setText(arriTime);
		pnr_cfjc.setText(depAirportCode);
		pnr_ddjc.setText(arriAirportCode);
		// The same formula as each row, using the first policy's discount.
		pnr_jsj.setText(String.valueOf(Float.valueOf(parValue)
				.floatValue()
				- Integer.valueOf(
						(int) (Float.valueOf(parValue).floatValue()
								* Float.valueOf(discount).floatValue() / 100)).intValue()
				+ Float.valueOf(fuelTax).floatValue()
				+ Float.valueOf(airportTax).floatValue()));
		// Passing the value through Float shows "1000" as "1000.0".
		pnr_pj.setText(String.valueOf(Float.valueOf(parValue)));
		pnr_fd.setText(discount);
	}

	/**
	 * Takes no arguments, so it overloads Activity.findViewById(int); it must run before
	 * getMessage uses listView.
	 */
	private void findViewById() {
		policyreturn = (Button) findViewById(R.id.top_return);
		policytitle = (TextView) findViewById(R.id.top_title);
		pnr_pnrm = (TextView) findViewById(R.id.pnr_pnrm);
		pnr_hkgs = (TextView) findViewById(R.id.pnr_hkgs);
		pnr_hx = (TextView) findViewById(R.id.pnr_hx);
		pnr_qfsj = (TextView) findViewById(R.id.pnr_qfsj);
		pnr_ddsj = (TextView) findViewById(R.id.pnr_ddsj);
		pnr_cfjc = (TextView) findViewById(R.id.pnr_cfjc);
		pnr_ddjc = (TextView) findViewById(R.id.pnr_ddjc);
		pnr_jsj = (TextView) findViewById(R.id.pnr_jsj);
		pnr_pj = (TextView) findViewById(R.id.pnr_pj);
		pnr_fd = (TextView) findViewById(R.id.pnr_fd);
		listView = (ListView) findViewById(R.id.pnr_listview);
	}

	/**
	 * Runs on the main thread so worker results can touch dialogs and toasts; unknown codes fall
	 * to default and leave mDialog open.
	 */
	Handler handler = new Handler() {
		// Each case shows its toast, if any, and then dismisses the current dialog.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:// 生成订单成功
				// Only dismisses, because the worker has already started PnrSuccessActivity.
				mDialog.dismiss();
				break;
			case 2:// 订位失败
				Toast.makeText(PolicyChooseActivity.this, "订位失败,请重新订位！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			case 3:// 网络请求超时
				Toast.makeText(PolicyChooseActivity.this, "网络请求超时,请重新订位！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			case 4:// 证件号码有误
				Toast.makeText(PolicyChooseActivity.this, "乘机人证件号码有误,请重新订位！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			case 5:// 该舱位无运价
				Toast.makeText(PolicyChooseActivity.this, "该舱位无运价,请重新选择舱位！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};
}
