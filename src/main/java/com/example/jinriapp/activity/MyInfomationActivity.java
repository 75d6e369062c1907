/*
 * Shows the signed-in user's profile. onCreate opens a progress dialog and calls
 * UserService.GetCustInfo on a background thread, then reads the XML reply with an XStream
 * instance that accepts only a few types. A parsed reply is stored in Static.jitcustinforesponse
 * for MyComInfoActivity, and its person, mobile and email values are shown. The handler gets code
 * 1 for an error reply or a parse failure, 2 to show the data and 3 for a timeout. The buttons
 * open the related screens, and logout clears the saved credentials before opening LoginActivity.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.JinRiCustInfoResponse;
import com.example.jinriapp.util.Static;
import com.example.jinriapp.webservice.UserService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;

@SuppressLint({ "HandlerLeak", "SdCardPath" })
public class MyInfomationActivity extends Activity implements OnClickListener {
	private TextView myorder_uesename;
	private TextView myorder_number;
	private TextView myorder_email;
	private Button myorder_password; // 修改密码
	private Button myorder_companyinfo; // 公司信息
	private Button myorder_zhifuinfo; // 支付信息
	private Button myorder_tuichu;// 退出登录
	private TextView myorder_title;
	private Button myorder_return;
	// Written by the worker thread; the handler only reads the Person, Mobile and Email fields.
	private String Result;
	private ProgressBar progressBar;
	private String showinfo;
	private Dialog mDialog;
	// Person, Mobile and Email are set by the worker before it posts code 2, which the handler
	// then shows.
	private String Person;
	private String Mobile;
	private String Email;

	// Unlike in LoginActivity, a tap on the progress bar here stops all three outcomes from being
	// posted.
	private boolean isInterrupted = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				Toast.makeText(getApplicationContext(),
						"未查到此账户相应的数据！", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			case 2:
				myorder_uesename.setText(Person);
				myorder_number.setText(Mobile);
				myorder_email.setText(Email);
				mDialog.dismiss();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "由于网络原因网络请求超时,请重新请求！",
						Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfomation);
		MyApplication.getInstance().addActivity(MyInfomationActivity.this);
		findViewById();
		setOnClickListener();
		getInfomation();
		this.myorder_title.setText("我的资料管理");

	}

	private void getInfomation() {
		// Passed unchanged to GetCustInfo as the request argument.
		this.showinfo = "1";
		View layout = getLayoutInflater().inflate(R.layout.servicedialog, null);
		mDialog = new Dialog(MyInfomationActivity.this, R.style.smsDialog);
		mDialog.setContentView(layout);
		mDialog.show();
		isInterrupted = false;
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		progressBar.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				isInterrupted = true;
				mDialog.dismiss();
			}
		});

		new Thread() {
			public void run() {
				try {
					Result = UserService.getInstance().GetCustInfo(showinfo);
				} catch (Exception e) {
					Result = "timeOut";
				}
				// If cancelled, nothing is posted, and the progress bar's click handler has
				// already dismissed the dialog.
				if (!isInterrupted) {
					// Only an exact "timeOut" counts here, which is what the catch block sets.
					if (Result.equals("timeOut")) {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					} else if (Result.contains("ErrorCode")) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						XStream xstream = new XStream();
						// Adding NoTypePermission.NONE drops every permission added before it, so
						// it must come first. After it, only null, primitives, Collection
						// subtypes, the two response classes and String are allowed. Any other
						// type in the XML makes fromXML throw, which ends in code 1.
						xstream.addPermission(NoTypePermission.NONE);
						xstream.addPermission(NullPermission.NULL);
						xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
						xstream.allowTypeHierarchy(Collection.class);
						xstream.allowTypes(new Class[] {
								JinRiCustInfoResponse.class,
								JinRiCustInfoResponse.CustInfos.class,
								String.class });
						// Maps the reply's element names to classes, so the XML needs no fully
						// qualified class names.
						xstream.alias("JinRiCustInfoResponse",
								JinRiCustInfoResponse.class);
						xstream.alias("CustInfos",
								JinRiCustInfoResponse.CustInfos.class);
						JinRiCustInfoResponse JITCustInfoResponse = null;
						try {
							JITCustInfoResponse = (JinRiCustInfoResponse) xstream
									.fromXML(Result);
							// The shared field is replaced only when parsing succeeds.
							Static.jitcustinforesponse = JITCustInfoResponse;

						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							return;
						}

						// Requires a non-empty Response. Only the first entry is used.
						Person = JITCustInfoResponse.Response.get(0).Person;
						Mobile = JITCustInfoResponse.Response.get(0).Mobile;
						Email = JITCustInfoResponse.Response.get(0).Email;
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);

					}
				}
			};
		}.start();
	}

	// Takes no arguments, so the calls inside it go to Activity.findViewById(int), not to itself.
	private void findViewById() {

		myorder_uesename = (TextView) findViewById(R.id.myorder_uesename);
		myorder_number = (TextView) findViewById(R.id.myorder_number);
		myorder_email = (TextView) findViewById(R.id.myorder_email);
		myorder_title = (TextView) findViewById(R.id.top_title);
		myorder_password = (Button) findViewById(R.id.myorder_password);
		myorder_companyinfo = (Button) findViewById(R.id.myorder_companyinfo);
		myorder_zhifuinfo = (Button) findViewById(R.id.myorder_zhifuinfo);
		myorder_tuichu = (Button) findViewById(R.id.myorder_tuichu);
		myorder_return = (Button) findViewById(R.id.top_return);

	}

	private void setOnClickListener() {
		/* 添加点击按钮方法 */
		myorder_password.setOnClickListener(this);
		myorder_companyinfo.setOnClickListener(this);
		myorder_zhifuinfo.setOnClickListener(this);
		myorder_tuichu.setOnClickListener(this);
		myorder_return.setOnClickListener(this);

	}

	public void onClick(View v) {
		if (v == myorder_return) {
			// Starts a new search screen rather than finishing, so this screen stays on the back
			// stack.
			Intent intent = new Intent(this, FlightSearchActivity.class);
			startActivity(intent);
		} else if (v == myorder_companyinfo) {
			Intent intent = new Intent(this, MyComInfoActivity.class);
			startActivity(intent);
		} else if (v == myorder_zhifuinfo) {
			Intent intent = new Intent(this, MyPayInfoActivity.class);
			startActivity(intent);
		} else if (v == myorder_password) {
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);
		} else if (v == myorder_tuichu) {
			// Clears the "passwordFile" name and password saved by LoginActivity. commit writes
			// synchronously before the login screen opens, and this activity is not finished.
			getSharedPreferences("passwordFile", MODE_PRIVATE).edit().clear().commit();
			Intent intents = new Intent(this, LoginActivity.class);
			startActivity(intents);
		}

	}

}
