/*
 * Lets a logged-in user change the password. The typed old password is checked against the value
 * stored under "Sign" in UserService's login parameters, and the two new entries are compared. The
 * change request then runs on a worker thread behind a modal progress dialog. The worker parses
 * the XML reply with XStream and reports through a Handler: code 1 means success, 2 failure and 3
 * timeout. The handler shows a toast, dismisses the dialog and, on success only, finishes the
 * screen; tapping the progress bar sets isInterrupted, which makes the worker skip parsing and
 * reporting.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.JinRiModiPwdResponse;
import com.example.jinriapp.webservice.UserService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ChangePasswordActivity extends Activity {

	private EditText tv_password;
	private EditText newpassword;
	private EditText newpasswordtwo;
	private TextView password_title;
	private String password;
	private Button password_return;
	private Button changepassword;
	private String Sign;
	private String Result;
	private AlertDialog alertDialog;
	/**
	 * Written on the UI thread and read by the worker; reset to false before each request so an
	 * earlier cancel does not silence the next reply.
	 */
	private boolean isInterrupted = false;
	private ProgressBar progressBar;	
	
	/**
	 * Created on the main thread, so the worker's messages are handled there, where toasts and the
	 * dialog may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "密码修改成功请重新登录！",
						Toast.LENGTH_SHORT).show();
				alertDialog.dismiss();	
						finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "密码修改失败！",
						Toast.LENGTH_SHORT).show();
				alertDialog.dismiss();
	
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "由于网络原因网络请求超时,请重新请求！",
						Toast.LENGTH_SHORT).show();	
				alertDialog.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_possword);
		MyApplication.getInstance().addActivity(this);

		tv_password = (EditText) findViewById(R.id.password);
		password_title = (TextView) findViewById(R.id.top_title);
		newpassword = (EditText) findViewById(R.id.newpassword);
		newpasswordtwo = (EditText) findViewById(R.id.newpasswordtwo);
		password_return = (Button) findViewById(R.id.top_return);
		changepassword = (Button) findViewById(R.id.password_change);
		// Read once at creation; the string is kept here, so later changes to the login parameters
		// are not seen by this screen.
		Sign = UserService.getInstance().loginParam.get("Sign");

		password_title.setText("修改密码");
		tv_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newpassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newpasswordtwo.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		password_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens the information screen as a new activity rather than finishing this
				// one.
				Intent intent = new Intent(ChangePasswordActivity.this,
						MyInfomationActivity.class);
				startActivity(intent);
			}
		});

		changepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				password = newpassword.getText().toString();
				String passwordtwo = newpasswordtwo.getText().toString();
				String oldpassword = tv_password.getText().toString();
				// The checks run in this order, so a wrong old password is reported before
				// anything is checked on the new entries.
				if (!oldpassword.equals(Sign)) {
					Toast.makeText(getApplicationContext(), "您输入的原始密码有误!",
							Toast.LENGTH_SHORT).show();
				} else if (password.equals(Sign)) {
					Toast.makeText(getApplicationContext(), "新密码和原始密码相同!",
							Toast.LENGTH_SHORT).show();
				} else if (!password.equals(passwordtwo)) {
					Toast.makeText(getApplicationContext(), "两次密码输入不一致!",
							Toast.LENGTH_SHORT).show();
				} else if (password.length() > 0 && passwordtwo.length() > 0) {
					LayoutInflater inflater = ChangePasswordActivity.this
							.getLayoutInflater();
					View layout = inflater.inflate(R.layout.servicedialog, null);
					// Not cancelable, so a back press does not close it; it closes on a handler
					// reply or a tap on the progress bar.
					alertDialog = new AlertDialog(ChangePasswordActivity.this) {};
					alertDialog.setCancelable(false);
					alertDialog.setView(layout);
					alertDialog.show();
			
					isInterrupted = false;
					progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);	
					// 点击进度条取消等待
					progressBar.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							isInterrupted = true;
							alertDialog.dismiss();							
						}
					});
					
					new Thread() {
						@SuppressLint("SdCardPath")
						public void run() {
							try {
								Result = UserService.getInstance().ChangePwd(
										password);
							} catch (Exception e) {
								// A request that throws is reported as a timeout.
								Result = "timeOut";
							}

							// The timeout case is tested before isInterrupted, so code 3 is sent
							// whether or not the user tapped to cancel.
							if (Result.equals("timeOut")) {
								Message msg = new Message();		
								msg.what = 3;
								handler.sendMessage(msg);
							} else {
								if (!isInterrupted) {
									XStream xstream = new XStream();
									allowResponseTypes(xstream);
									xstream.alias("JinRiModiPwdResponse",
											JinRiModiPwdResponse.class);
									JinRiModiPwdResponse JITModiPwdResponse;
									try {
										JITModiPwdResponse = (JinRiModiPwdResponse) xstream
												.fromXML(Result);
									} catch (Exception e) {
										// A reply that is not the expected XML counts as failure.
										Message msg = new Message();
										msg.what = 2;
										handler.sendMessage(msg);
										return;
									}
									// Success is any Result that contains "T"; the "passwordFile"
									// preferences are cleared before message 1 is sent.
									if (JITModiPwdResponse.getResult()
											.contains("T")) {
										// 删除保存的密码
										getSharedPreferences("passwordFile", MODE_PRIVATE).edit().clear().commit();
	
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
						}
					}.start();

				} else {
					Toast.makeText(getApplicationContext(), "密码不能为空！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Starts from no allowed types, then admits nulls, primitives, String, collection and map
	 * types and every class under the app's serializable package, so fromXML refuses to build any
	 * other class named in the reply.
	 */
	private static void allowResponseTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] { "com.example.jinriapp.serializable.**" });
	}
}
