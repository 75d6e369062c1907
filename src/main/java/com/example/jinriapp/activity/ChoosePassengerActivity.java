/*
 * Lets the user pick passengers for an order. Stored persons come from PersonDBHelper. If its
 * table is empty, a worker thread first fetches the passenger list from PassagerService, parses
 * the XML with XStream, inserts names and card numbers and then loads the table. Each load ends in
 * openPersons, which posts to a main-thread Handler so the fragment gets its
 * ChoosePassengerAdapter on the UI thread. The done button returns the checked persons to the
 * caller with result code 111, the edit button opens ChangePassengerActivity, and after the first
 * return to this screen onResume reloads the list.
 */
package com.example.jinriapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.ChoosePassengerAdapter;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;
import com.example.jinriapp.fragment.ChoosePassengerFragment;
import com.example.jinriapp.serializable.JinRiPassagerResponse;
import com.example.jinriapp.webservice.PassagerService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * 选择乘机人activity
 * 
 */

public class ChoosePassengerActivity extends FragmentActivity {
	private View return_button;
	private ChoosePassengerFragment passenger;
	private PersonDBHelper helper;
	private ArrayList<Person> persons;
	/**
	 * Set by onRestart and never cleared, so every onResume after the first return to this screen
	 * reloads from the database. The first onResume after onCreate skips the reload because
	 * onCreate has already started a load.
	 */
	private boolean restarted;
	private Button find_ok, change_passenger;
	private TextView choosetitle;

	private Handler handler;
	public static final int CODE = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler();

		helper = PersonDBHelper.newInstance(ChoosePassengerActivity.this);
		passenger = ChoosePassengerFragment.newInstance();
		// A new fragment is added each time onCreate runs. The transaction is committed before
		// setContentView but executes asynchronously, after the container exists.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.passenger_context, passenger).commit();
		setContentView(R.layout.activity_find_passenger);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		setViews();
		setListener();

		// An empty table triggers the network fetch; otherwise the stored rows are shown and the
		// service is not called.
		if (helper.tabIsEmpty()) {
			getPersonsForThread();
		} else {
			setDatas();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		restarted = true;
	}

	// 当从其它页面跳转到这个页面时调用
	@Override
	protected void onResume() {
		super.onResume();
		if (restarted) {
			setDatas();
		}
	}

	// 寻找组件
	private void setViews() {
		find_ok = (Button) findViewById(R.id.find_ok);
		return_button = findViewById(R.id.top_return);
		change_passenger = (Button) findViewById(R.id.top_home);
		change_passenger.setVisibility(View.VISIBLE);
		choosetitle = (TextView) findViewById(R.id.top_title);
		choosetitle.setText("选择乘机人");
		change_passenger.setText("编辑");
		change_passenger.setTextColor(Color.RED);
		change_passenger.setTextSize(20);
	}

	// 设置监听
	private void setListener() {
		return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoosePassengerActivity.this.finish();
			}
		});
		find_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the persons the helper reports as checked are sent back, as a Serializable
				// extra next to isDBThread set to false.
				ArrayList<Person> PList = helper.getIScheckPersons();
				 Intent intent = new Intent(
				 ChoosePassengerActivity.this,
				 FillOrderActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("PList", PList);
				 intent.putExtras(bundle);
				 intent.putExtra("isDBThread", false);
				 // setResult must come before finish so the caller receives code 111 together with
				 // this intent.
				 setResult(CODE, intent);			
				ChoosePassengerActivity.this.finish();
			}
		});

		change_passenger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ChoosePassengerActivity.this,
						ChangePassengerActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	// 打开Fragment,并传输数据
	private void setDatas() {
		persons = helper.getPersons();
		openPersons(persons);
	}

	private void openPersons(final ArrayList<Person> persons) {
		// setDatas may run on the worker thread, so the adapter creation and openData are moved
		// onto the thread of the handler created in onCreate.
		handler.post(new Runnable() {

			public void run() {
				ChoosePassengerAdapter adapter = new ChoosePassengerAdapter(
						ChoosePassengerActivity.this, persons);
				passenger.openData(adapter);
			}
		});
	}

	// 在后台线程中获取乘机人列表并存入数据库
	private void getPersonsForThread() {
		new Thread() {

			public void run() {
				ArrayList<Person> persons = new ArrayList<Person>();
				// Empty strings are sent for both paging arguments.
				String curpage = "";
				String pagesize = "";
				String Result = PassagerService.getInstance().GetPassagerList(
						curpage, pagesize);
				XStream xstream = new XStream();
				allowResponseTypes(xstream);
				xstream.alias("JinRiPassagerResponse", JinRiPassagerResponse.class);
				xstream.alias("Passager", JinRiPassagerResponse.Passager.class);
				try {
					JinRiPassagerResponse passager = (JinRiPassagerResponse) xstream
							.fromXML(Result);
					// Passengers are copied only when Status is "0", and each keeps just its Name
					// and Card.
					if (passager.Response.Status.equals("0")) {
						Iterator<JinRiPassagerResponse.Passager> iteator = passager.Response.Passagers
								.iterator();
						while (iteator.hasNext()) {
							Person person = new Person();
							JinRiPassagerResponse.Passager type = iteator.next();
							String name = type.Name;

							person.name = name;
							String number = type.Card;
							person.number = number;
							persons.add(person);
						}
					}
				} catch (Exception e) {
				}
				// Any parse error or missing field is swallowed, so the list may be empty, yet it
				// is still passed to insertPersons and the screen still reloads from the database.
				PersonDBHelper.newInstance(ChoosePassengerActivity.this)
						.insertPersons(persons);
				setDatas();
			};

		}.start();
	}

	/**
	 * Same whitelist as in the password screen: nothing is allowed until nulls, primitives,
	 * String, collections, maps and the serializable package are admitted.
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
