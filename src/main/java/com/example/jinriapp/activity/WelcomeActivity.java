/*
 * Chooses the first screen. With a saved name and password it signs in on a worker thread and
 * opens flight search; without them, or if the sign-in fails, it opens login. The worker posts
 * message 1 for success or 2 for failure to a Handler, which starts the next screen and finishes
 * this one. On success the login's parameters are first passed to the five other service
 * singletons, so they are ready before flight search uses them.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.example.jinriapp.R;
import com.example.jinriapp.webservice.FlightService;
import com.example.jinriapp.webservice.OrderService;
import com.example.jinriapp.webservice.PassagerService;
import com.example.jinriapp.webservice.PayService;
import com.example.jinriapp.webservice.PolicyService;
import com.example.jinriapp.webservice.UserService;

/**
 * 启动页：有保存的用户名和密码就自动登录进入机票查询，否则进入登录页。
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {

	private SharedPreferences sp;
	private String userName, passWord;
	private String Result;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startActivity(new Intent(WelcomeActivity.this,
						FlightSearchActivity.class));
			} else {
				startActivity(new Intent(WelcomeActivity.this,
						LoginActivity.class));
			}
			WelcomeActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		userName = sp.getString("name", null);
		passWord = sp.getString("pass", null);
		if (userName == null || passWord == null) {
			// Goes through the same Handler, so the no-credentials path also finishes this screen.
			handler.sendEmptyMessage(2);
			return;
		}
		new Thread() {
			public void run() {
				Result = UserService.getInstance().Login(userName, passWord);
				Message msg = new Message();
				// A reply counts as a successful login only if it is non-null and contains
				// "UserType".
				if (Result != null && Result.contains("UserType")) {
					OrderService.getInstance(UserService.getInstance().loginParam);
					FlightService.getInstance(UserService.getInstance().loginParam);
					PassagerService.getInstance(UserService.getInstance().loginParam);
					PayService.getInstance(UserService.getInstance().loginParam);
					PolicyService.getInstance(UserService.getInstance().loginParam);
					msg.what = 1;
				} else {
					msg.what = 2;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}
}
