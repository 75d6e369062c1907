/*
 * Shows the signed-in customer's company details, all taken from the first entry of
 * Static.jitcustinforesponse, which MyInfomationActivity fills in after a successful fetch. The
 * return button starts a new MyInfomationActivity rather than finishing this one.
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

public class MyComInfoActivity extends Activity {
	private TextView tv_CompName;
	private TextView tv_CompPhone;
	private TextView tv_Email;
	private TextView tv_CompAddr;
	private TextView tv_CompFax;
	private TextView tv_Person;
	private TextView tv_OnlineContact;
	
	/**
	 * These are copies of the first response entry's fields, used only to fill the matching
	 * TextViews.
	 */
	private String CompName;
	private String Person;
	private String CompAddr;
	private String CompPhone;
	private String CompFax;
	private String Email;
	private String OnlineContact;
	private TextView mycominfo_title;
	private Button mycominfo_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycompany);
		MyApplication.getInstance().addActivity(MyComInfoActivity.this);
		this.tv_CompName = (TextView) findViewById(R.id.CompName);
		this.tv_CompPhone = (TextView) findViewById(R.id.CompPhone);
		this.tv_Email = (TextView) findViewById(R.id.Email);
		this.tv_CompAddr = (TextView) findViewById(R.id.CompAddr);
		this.tv_CompFax = (TextView) findViewById(R.id.CompFax);
		this.tv_Person = (TextView) findViewById(R.id.Person);
		this.tv_OnlineContact = (TextView) findViewById(R.id.OnlineContact);
		mycominfo_title = (TextView) findViewById(R.id.top_title);
		mycominfo_return = (Button) findViewById(R.id.top_return);
		// Precondition: Static.jitcustinforesponse is set and its Response holds at least one
		// entry, or onCreate throws.
		CompName = Static.jitcustinforesponse.Response.get(0).CompName;
		Person = Static.jitcustinforesponse.Response.get(0).Person;
		CompAddr = Static.jitcustinforesponse.Response.get(0).CompAddr;
		CompPhone = Static.jitcustinforesponse.Response.get(0).CompPhone;
		CompFax = Static.jitcustinforesponse.Response.get(0).CompFax;
		Email = Static.jitcustinforesponse.Response.get(0).Email;
		OnlineContact = Static.jitcustinforesponse.Response.get(0).OnlineContact;
		mycominfo_title.setText("公司信息");
		this.tv_CompName.setText(CompName);
		this.tv_CompPhone.setText(CompPhone);
		this.tv_Email.setText(Email);
		this.tv_CompAddr.setText(CompAddr);
		this.tv_CompFax.setText(CompFax);
		this.tv_Person.setText(Person);
		this.tv_OnlineContact.setText(OnlineContact);
		mycominfo_return.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Starts a new profile screen on top, which refetches the data in its own
				// onCreate; this activity stays on the back stack.
				Intent intent = new Intent(MyComInfoActivity.this,MyInfomationActivity.class);
				startActivity(intent);
			}
		});
		
		
	}
}
