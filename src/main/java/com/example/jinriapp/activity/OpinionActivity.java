/*
 * Collects feedback text, a phone number and an email address, and hands all three to a mail app
 * the user picks through a system chooser. The activity is its own click listener and tells the
 * submit and return buttons apart by reference. After the chooser is started the screen finishes;
 * the return button instead opens the flight search screen.
 */
package com.example.jinriapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.MyApplication;

/**
 * 意见反馈：把意见、电话和邮箱交给手机的邮件程序发送。
 */
public class OpinionActivity extends Activity implements OnClickListener {
	private EditText opinion_etopinion;
	private EditText opinion_etphone;
	private EditText opinion_etemail;
	private Button opinion_btntj;
	private Button opinion_return;
	private TextView opinion_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opinion);
		MyApplication.getInstance().addActivity(OpinionActivity.this);
		opinion_etopinion = (EditText) findViewById(R.id.opinion_etopinion);
		opinion_etphone = (EditText) findViewById(R.id.opinion_etphone);
		opinion_etemail = (EditText) findViewById(R.id.opinion_etemail);
		opinion_btntj = (Button) findViewById(R.id.opinion_btntj);
		opinion_title = (TextView) findViewById(R.id.top_title);
		opinion_return = (Button) findViewById(R.id.top_return);
		opinion_title.setText("意见反馈");
		opinion_btntj.setOnClickListener(this);
		opinion_return.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == opinion_return) {
			Intent intent = new Intent(this, FlightSearchActivity.class);
			startActivity(intent);
		} else if (v == opinion_btntj) {
			String opinion = opinion_etopinion.getText().toString().trim();
			// The check uses the trimmed text, so whitespace-only feedback counts as empty; phone
			// and email are never checked and may be blank.
			if (opinion.length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入您的意见",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to mail-capable apps. The body puts the
			// feedback first, then phone and email on their own labelled lines.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
			intent.putExtra(Intent.EXTRA_TEXT, opinion + "\n联系电话："
					+ opinion_etphone.getText().toString() + "\n电子邮箱："
					+ opinion_etemail.getText().toString());
			startActivity(Intent.createChooser(intent, "意见反馈"));
			finish();
		}
	}
}
