/*
 * Shows an order's route, number and two amounts from the launching intent, asks for confirmation,
 * then calls the pay service on a worker thread. The worker sorts the raw reply into message codes
 * 1 (XML to parse), 2 (any other reply) and 3 (an exception), and a main-thread Handler shows a
 * toast and closes the progress dialog for each. The fields Result, pay and isInterrupted carry
 * data between the worker, the dialog and the Handler. The screen finishes only when a parsed
 * reply has Status "1".
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.serializable.JinRiPayResponse;
import com.example.jinriapp.webservice.PayService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

/**
 * 订单支付：显示航程、订单号和金额，确认后在子线程中快捷支付，结果交给handler显示
 */
@SuppressLint("HandlerLeak")
public class PayLayoutActivity extends Activity {

	private LinearLayout ll_data;
	private Button kuaijie, paylayout_cancle;
	/**
	 * All five route and amount strings come from intent extras in onCreate. Result holds the
	 * worker's raw reply or the marker "timeOut".
	 */
	private String acity, ecity, orderno, paymoney, kjpaymoney, Result;
	private JinRiPayResponse pay;
	private Dialog mDialog;
	private ProgressBar progressBar;
	/**
	 * Set by tapping the progress bar. The worker checks it once, after the service call returns,
	 * and sends no message when it is set.
	 */
	private boolean isInterrupted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payloyout);
		MyApplication.getInstance().addActivity(this);

		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		kuaijie = (Button) findViewById(R.id.kuaijie);
		paylayout_cancle = (Button) findViewById(R.id.paylayout_cancle);

		acity = getIntent().getStringExtra("acity");
		ecity = getIntent().getStringExtra("ecity");
		orderno = getIntent().getStringExtra("orderno");
		paymoney = getIntent().getStringExtra("paymoney");
		kjpaymoney = getIntent().getStringExtra("kjpaymoney");
		// 订单信息
		String[] data = { acity + "-" + ecity, "订单号:" + orderno,
				"支付金额:￥" + paymoney, "快捷支付金额:￥" + kjpaymoney };
		// Each line becomes its own TextView appended to ll_data. A missing extra shows as the
		// text "null", because string concatenation converts null that way.
		for (int i = 0; i < data.length; i++) {
			TextView tv = new TextView(this);
			tv.setText(data[i]);
			ll_data.addView(tv);
		}

		kuaijie.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(PayLayoutActivity.this)
						.setMessage("是否确认支付订单" + orderno)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// Runs only after the user confirms; the cancel button has
										// no listener and just closes the alert.
										pay();
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		paylayout_cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PayLayoutActivity.this.finish();
			}
		});
	}

	// 快捷支付
	private void pay() {
		View layout = getLayoutInflater().inflate(R.layout.servicedialog, null);
		mDialog = new Dialog(this, R.style.smsDialog);
		mDialog.setContentView(layout);
		mDialog.show();
		// Reset on every call, so a cancel during an earlier payment does not silence this one.
		isInterrupted = false;
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		progressBar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancelling only hides the dialog and sets the flag; the service call keeps
				// running, and its reply is dropped when it arrives.
				isInterrupted = true;
				mDialog.dismiss();
			}
		});

		new Thread() {
			public void run() {
				try {
					// Any exception, including a network timeout, becomes the "timeOut" marker, so
					// the Handler shows the timeout message.
					Result = PayService.getInstance().AutoPayForOrder(orderno);
				} catch (Exception e) {
					Result = "timeOut";
				}
				if (!isInterrupted) {
					Message msg = new Message();
					if (Result.equals("timeOut")) {
						msg.what = 3;
					} else if (Result.contains("Message")) {
						XStream xstream = new XStream();
						xstream.addPermission(NoTypePermission.NONE);
						xstream.addPermission(NullPermission.NULL);
						xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
						xstream.allowTypes(new Class[] { JinRiPayResponse.class,
								JinRiPayResponse.Response.class, String.class });
						xstream.alias("JinRiPayResponse", JinRiPayResponse.class);
						pay = (JinRiPayResponse) xstream.fromXML(Result);
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 支付结果,已支付则关闭
				Toast.makeText(PayLayoutActivity.this, pay.Response.Message,
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				// Status "1" closes the screen; any other status leaves it open so the user can
				// pay again.
				if (pay.Response.Status.equals("1")) {
					PayLayoutActivity.this.finish();
				}
				break;
			case 2:
				Toast.makeText(PayLayoutActivity.this, "支付失败,请重新支付！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			case 3:
				Toast.makeText(PayLayoutActivity.this, "网络请求超时,请重新支付！",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
