/*
 * Shows the stored passengers for editing inside a fragment. onCreate places the fragment, then
 * loads the persons from PersonDBHelper on the main thread. It posts a task that wraps them in a
 * ChangePassengerAdapter and hands that to the fragment through openData. The back button and the
 * red done button both just finish the screen, and nothing here writes back to the database.
 */
package com.example.jinriapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.ChangePassengerAdapter;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;
import com.example.jinriapp.fragment.ChangePassengerFragment;

import java.util.ArrayList;

public class ChangePassengerActivity extends FragmentActivity {

	private ChangePassengerFragment fragment;
	private Button return_button, change_ok;
	private ChangePassengerAdapter adapter;
	/**
	 * Filled in openFragment and read later by the posted task, which reads this field rather than
	 * a local copy.
	 */
	private ArrayList<Person> list;
	private Handler handler;
	private TextView changetitle;
	public static final int CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler();
		setFragment();
		setContentView(R.layout.activity_change_passenger);
		openFragment();
		setViews();
		setListeners();
	}

	private void setFragment() {
		// A recreated screen gets its fragment back from the saved state; only a new one adds it.
		fragment = (ChangePassengerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.change_context);
		if (fragment == null) {
			fragment = ChangePassengerFragment.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.change_context, fragment).commit();
		}
	}

	// 找到界面组件
	private void setViews() {
		change_ok = (Button) findViewById(R.id.top_home);
		return_button = (Button) findViewById(R.id.top_return);
		changetitle = (TextView) findViewById(R.id.top_title);
		changetitle.setText("编辑乘机人");
		change_ok.setVisibility(View.VISIBLE);
		
		change_ok.setText("完成");
		change_ok.setTextColor(Color.RED);
		change_ok.setTextSize(20);
	}

	// 设置监听
	private void setListeners() {
		return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePassengerActivity.this.finish();
			}
		});
		change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePassengerActivity.this.finish();
			}
		});
	}

	// 打开fragment,传输数据
	private void openFragment() {

		// The database query runs synchronously here; only creating the adapter and calling
		// openData are deferred.
		list = PersonDBHelper.newInstance(ChangePassengerActivity.this)
				.getPersons();
		// Posting to the handler created in onCreate delays openData until after onCreate has
		// returned and the layout and fragment set-up are done.
		handler.post(new Runnable() {
			public void run() {
				adapter = new ChangePassengerAdapter(
						ChangePassengerActivity.this, list);
				// 打开数据
				fragment.openData(adapter);
			}
		});

	}

}
