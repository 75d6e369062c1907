/*
 * Collects passenger entries as editable rows in a list and writes them to the local person
 * database. onCreate builds the adapter first, then binds it to the list view and wires the header
 * and footer buttons, and every button acts on that one adapter. Continue adds a row and the red
 * header button removes one. The confirm button saves all rows through PersonDBHelper and closes
 * the screen, while the back button closes it without saving.
 */
package com.example.jinriapp.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.AddPassengerAdapter;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;

import java.util.List;

public class AddPassengerActivity extends Activity {

	private Button conAdd, deleteItem, addOk, return_button;
	private TextView addtitle;
	private ListView lv;
	private AddPassengerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_passenger);
		setDatas();
		setViews();
		setListener();
	}

	/**
	 * Must run before setViews, which hands this adapter to the list view.
	 */
	private void setDatas() {
		adapter = new AddPassengerAdapter(this);
	}

	private void setViews() {
		conAdd = (Button) findViewById(R.id.continue_add);
		lv = (ListView) findViewById(R.id.choose_lv);
		lv.setAdapter(adapter);
		deleteItem = (Button) findViewById(R.id.top_home);
		deleteItem.setVisibility(View.VISIBLE);
		deleteItem.setText("删除");
		deleteItem.setTextColor(Color.RED);
		deleteItem.setTextSize(20);
		addtitle = (TextView) findViewById(R.id.top_title);
		addtitle.setText("添加乘机人");
		addOk = (Button) findViewById(R.id.add_ok);
		return_button = (Button) findViewById(R.id.top_return);
	}

	private void setListener() {
		// 返回
		return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddPassengerActivity.this.finish();
			}
		});
		// 继续添加
		conAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.addItem();
			}
		});
		// 删除已添加数据
		deleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removal is refused at a count of 1, so the list never drops below one row: with
				// 3 rows, two taps leave 1 and further taps do nothing.
				if (adapter.getCount() > 1) {
					adapter.removeItem();
				}
			}
		});
		// 添加完成，保存数据到数据库，返回
		addOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDB();
				AddPassengerActivity.this.finish();
			}
		});
	}

	/**
	 * Reads whatever rows the adapter holds at tap time and passes them in one call to a newly
	 * created helper.
	 */
	protected void saveDB() {
		List<Person> list = adapter.getPersons();
		PersonDBHelper helper = new PersonDBHelper(AddPassengerActivity.this);
		helper.savePersons(list);
	}
}
