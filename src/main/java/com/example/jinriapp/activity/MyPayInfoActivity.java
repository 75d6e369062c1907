/*
 * Shows the signed-in user's three payment account fields on a titled screen. The values come from
 * the first entry of the shared customer-info response in Static, which must already be loaded
 * when this screen is created. The title bar's return button opens MyInfomationActivity as a new
 * screen.
 */
package com.example.jinriapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.util.Static;

public class MyPayInfoActivity extends Activity {
	private TextView tv_Alipay;
	private TextView tv_Tenpay;
	private TextView tv_Billpay;
	private TextView mypayinfo_title;
	private Button mypayinfo_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypayinfo);
		MyApplication.getInstance().addActivity(MyPayInfoActivity.this);
		this.tv_Alipay = (TextView) findViewById(R.id.zhifubao);
		this.tv_Tenpay = (TextView) findViewById(R.id.caifutong);
		this.tv_Billpay = (TextView) findViewById(R.id.kuaiqian);
		mypayinfo_title = (TextView) findViewById(R.id.top_title);
		mypayinfo_return = (Button) findViewById(R.id.top_return);
		mypayinfo_title.setText("支付信息");
		// Index 0 of the response list is read directly; each field's string goes straight into
		// its TextView, where a null value shows as empty text.
		this.tv_Alipay.setText(Static.jitcustinforesponse.Response.get(0).Alipay);
		this.tv_Tenpay.setText(Static.jitcustinforesponse.Response.get(0).Tenpay);
		this.tv_Billpay.setText(Static.jitcustinforesponse.Response.get(0).Billpay);
		mypayinfo_return.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A fresh MyInfomationActivity is started instead of calling finish, so this
				// screen stays on the back stack underneath it.
				Intent intent = new Intent(MyPayInfoActivity.this, MyInfomationActivity.class);
				startActivity(intent);
			}
		});
	}
}
