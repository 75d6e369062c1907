/*
 * Signs the user in. A tap on the login button shows a modal progress dialog and runs
 * UserService.Login on a background thread, and the outcome comes back to the main thread as
 * handler code 1 (success), 2 (wrong credentials) or 3 (timeout or exception). On success it sets
 * up the order, flight, passenger, pay and policy service singletons with UserService's
 * loginParam, saves the typed name and password in the "passwordFile" preferences, and opens
 * FlightSearchActivity. Tapping the progress bar, or starting a newer sign-in, makes the worker
 * drop a success or wrong-credentials result, but a timeout is still reported.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.util.ToastUtil;
import com.example.jinriapp.webservice.FlightService;
import com.example.jinriapp.webservice.OrderService;
import com.example.jinriapp.webservice.PassagerService;
import com.example.jinriapp.webservice.PayService;
import com.example.jinriapp.webservice.PolicyService;
import com.example.jinriapp.webservice.UserService;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements OnClickListener {

	private EditText et_userName, et_passWord;
	private Button btn_login, btn_return;
	private String userName, passWord;
	private SharedPreferences sp;
	private TextView logintitle;
	private ProgressBar progressBar;
	private Dialog mDialog;
	/**
	 * Set when the user taps the progress bar and reset at each login tap; the worker checks it
	 * only on the success and wrong-credentials paths.
	 */
	private boolean isInterrupted = false;
	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and may touch views and the dialog. mDialog here is always the most recent dialog made by
	 * onClick.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(LoginActivity.this,
						FlightSearchActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
				mDialog.dismiss();
				break;
			case 2:
				final PopupWindow window = ToastUtil.makeWindowToast(
						getApplicationContext(), "用户名或密码错误请重新输入",
						Toast.LENGTH_SHORT);
				window.showAtLocation(logintitle, Gravity.TOP, 0, 80);
				// The popup does not go away by itself, so a helper thread sleeps for 3000 ms and
				// then posts the dismiss back through the handler, because the window must be
				// dismissed on the main thread.
				new Thread() {
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.post(new Runnable() {// 用handler去处理，否则无法处理

									public void run() {
										window.dismiss();
									}
								});
					}
				}.start();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logining);
		MyApplication.getInstance().addActivity(LoginActivity.this);
		btn_return = (Button) findViewById(R.id.top_return);
		btn_login = (Button) findViewById(R.id.login_btnlogin);
		et_userName = (EditText) findViewById(R.id.login_etusername);
		et_passWord = (EditText) findViewById(R.id.login_etpassword);
		logintitle = (TextView) findViewById(R.id.top_title);
		logintitle.setText("登录");
		btn_return.setVisibility(View.INVISIBLE);
		et_passWord.setText("");
		// The same "passwordFile" preferences are cleared by the logout button in
		// MyInfomationActivity.
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		et_passWord
				.setTransformationMethod(PasswordTransformationMethod.getInstance());
		btn_login.setOnClickListener(this);

	}

	public void onClick(View v) {
		if (v == btn_login) {
			View layout = getLayoutInflater().inflate(R.layout.servicedialog,
					null);
			mDialog = new Dialog(LoginActivity.this, R.style.smsDialog);
			mDialog.setContentView(layout);
			mDialog.show();
			// Each attempt starts out not cancelled, even if an earlier attempt's dialog was
			// cancelled.
			isInterrupted = false;
			progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
			progressBar.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					isInterrupted = true;
					mDialog.dismiss();
				}
			});
			// The fields are read on the main thread before the worker starts, so the request uses
			// the text as it was at the moment of the tap.
			userName = et_userName.getText().toString();
			passWord = et_passWord.getText().toString();
			new Thread() {
				// This sign-in's dialog; a later sign-in shows a new one.
				private final Dialog dialog = mDialog;

				public void run() {
					String Result;
					try {
						Result = UserService.getInstance().Login(userName,
								passWord);
					} catch (Exception e) {
						// Any exception from the call is treated as a timeout and ends in code 3.
						Result = "timeOut";
					}
					// This is a substring test, so any reply containing "timeOut" counts as a
					// timeout. This path posts code 3 even when the attempt was cancelled or
					// replaced.
					if (Result.contains("timeOut")) {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					} else {
						// For example, if login is tapped twice, the first thread's dialog no
						// longer equals mDialog, so only the second thread reports a result. A
						// result that is dropped posts no message at all.
						if (!isInterrupted && dialog == mDialog) {
							// A reply containing "UserType" is the only thing taken as a
							// successful login; any other reply gets code 2.
							if (Result.contains("UserType")) {

								// These calls come after Login has returned, so they receive the
								// loginParam that was in place after this sign-in.
								OrderService.getInstance(UserService
										.getInstance().loginParam);
								FlightService.getInstance(UserService
										.getInstance().loginParam);
								PassagerService.getInstance(UserService
										.getInstance().loginParam);
								PayService.getInstance(UserService
										.getInstance().loginParam);
								PolicyService.getInstance(UserService
										.getInstance().loginParam);

								// The worker thread reads the fields again at this point, so the
								// saved values are what the fields hold now. commit writes
								// synchronously before code 1 is sent.
								sp.edit()
										.putString(
												"name",
												et_userName.getText().toString())
										.putString(
												"pass",
												et_passWord.getText().toString())
										.commit();
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}

					}
				};
			}.start();

		}

	}

}
