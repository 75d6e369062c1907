/*
 * Shows a city picker whose rows are grouped under section headers: a hot-city group first, then
 * the letters A to Z. The user can jump to a group with a letter index or narrow the list by
 * typing, and the picked city's name, code and airport go back to the caller. name() builds the
 * shared `list` field from two database queries, and MyAdapter renders that same field, so any
 * code that reassigns `list` must then call notifyDataSetChanged. Header rows are maps holding
 * only "key", and their keys are also kept in `groupkey` so the adapter can tell headers from
 * cities. The result code is 0 with extras on selection, or 3 with an empty intent on return or
 * back.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.entity.City;
import com.example.jinriapp.entity.MyApplication;
import com.example.jinriapp.entity.MyLetterListView;
import com.example.jinriapp.util.Static;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CityActivity extends Activity {

	private TextView cityTitle;
	private Button btn_cityreturn, btn_cityhome;
	/**
	 * listcity holds all cities and hotcity holds the cities of the first group; both are read
	 * once in onCreate and consumed only by name().
	 */
	private List<City> listcity,hotcity;
	private MyDBHelper myDBHelper;
	/**
	 * Scratch map that name() reuses while appending rows to list.
	 */
	private Map<String, String> item;
	/**
	 * Rows shown by the adapter: header maps with a single "key" entry, and city maps with
	 * "CityNameC", "CityCode" and "AirPortName"; name(), the search handlers and the filter each
	 * replace it wholesale.
	 */
	private List<Map<String, String>> list;
	private EditText city_etsoso;
	private String cityname,citycode,ariport;
	/**
	 * Group order used by name(); a city whose group letter is not in this array never appears in
	 * the grouped list.
	 */
	private String[] keys = { "热门城市", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private MyLetterListView myletterlistview;
	private ListView lv_showcity;
	/**
	 * Header keys that name() actually added to list; the adapter's row type and clickability
	 * depend on membership here.
	 */
	private List<String> groupkey = new ArrayList<String>();
	private MyAdapter adapter2;
	/**
	 * Copy of list taken the first time the filter runs; later filter passes search this copy
	 * rather than the current list, so widening a query after narrowing it still finds the earlier
	 * rows.
	 */
	private List<Map<String, String>> listFilter=null;
	/**
	 * Set on the first click of the search box so that the extra text watcher is attached at most
	 * once.
	 */
	private boolean searchWatched;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		// Keeps the soft keyboard closed when the screen opens so the full list is visible before
		// any typing.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_flycity);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 可以隐藏掉软键盘
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		MyApplication.getInstance().addActivity(this);
		myDBHelper = new MyDBHelper(); // 数据库类
		// The instance created here is replaced below by the view from the layout, which is the
		// one that gets the letter listener.
		myletterlistview = new MyLetterListView(this);
		lv_showcity = (ListView) findViewById(R.id.listView);

		// 赋值
		city_etsoso = (EditText) findViewById(R.id.city_etsoso);
		// MyTextWatcher reloads and filters the list after every edit of the search box.
		city_etsoso.addTextChangedListener(new MyTextWatcher());
		btn_cityreturn = (Button) findViewById(R.id.top_return);
		btn_cityhome = (Button) findViewById(R.id.top_home);
		cityTitle = (TextView) findViewById(R.id.top_title);

		cityTitle.setText("选择城市");
		myletterlistview = (MyLetterListView) findViewById(R.id.myletterlistview);
		lv_showcity.setVisibility(View.VISIBLE);
		listcity = myDBHelper.getCitys(CityActivity.this);
		hotcity = myDBHelper.getHotCitys(CityActivity.this);
		// name() reads listcity and hotcity, so it must run after both queries and before the
		// adapter is attached.
		name();
		// 适配器

		adapter2 = new MyAdapter();
		adapter2.notifyDataSetChanged();
		lv_showcity.setAdapter(adapter2);
		//原始listview的监听事件
		lv_showcity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				// isEnabled turns off header rows, so clicks reach here only for city maps, which
				// carry all three keys read below.
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				cityname= map.get("CityNameC").toString();
				citycode= map.get("CityCode").toString();
				ariport= map.get("AirPortName").toString();
				lv_showcity.setVisibility(View.GONE);
				Intent intent=new Intent();
				intent.putExtra("cityname", cityname);
				intent.putExtra("citycode", citycode);
				intent.putExtra("ariport", ariport);
				// Result code 0 with the three extras tells the caller a city was picked, unlike
				// code 3 from return or back.
				setResult(0, intent);  
	            finish();  
				
			}
		});

		// 点击搜索框时显示全部城市并按输入内容过滤
		city_etsoso.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					lv_showcity.setVisibility(View.VISIBLE);
					// A click swaps the grouped list for a flat list of every entry in
					// Static.citys, with no header rows.
					list = new ArrayList<Map<String, String>>();
					for (int i = 0; i < Static.citys.size(); i++) {
						Map<String, String> item = new HashMap<String, String>();
						item.put("CityNameC", Static.citys.get(i).getCityNameC());
						item.put("CityCode", Static.citys.get(i).getCityCode());
						item.put("AirPortName", Static.citys.get(i).getAirPortName());
						list.add(item);
					}
					adapter2.notifyDataSetChanged();
					// 搜索框的监听只添加一次
					if (searchWatched) {
						return;
					}
					searchWatched = true;
				    city_etsoso.addTextChangedListener(new TextWatcher() {
				   
			           
			            @Override  
			            public void onTextChanged(CharSequence s, int start, int before, int count) {  
				            // Filtering works on the listFilter copy; the letter index is hidden
				            // because the flat filtered rows have no headers to jump to.
				            adapter2.getFilter().filter(city_etsoso.getText().toString());
				            myletterlistview.setVisibility(View.GONE);
			            	
			            }
			  
			            @Override  
			            public void afterTextChanged(Editable s) {  
			                  
			            }
			  
			            @Override  
			            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
					        	
			            	
			            }  
			              
			        });  
				}
		});
		btn_cityreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Code 3 with no extras, the same as the back key, so the caller receives no city.
				setResult(3, intent);
				finish();
			}
		});
		
		//跳转到首页
		btn_cityhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FlightSearchActivity on top without finishing this screen or setting a
				// result.
				Intent intent = new Intent(CityActivity.this,
						FlightSearchActivity.class);
				startActivity(intent);
			}
		});	

		myletterlistview
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

	}
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled like the return button and the event is consumed; any other key
		// gets default handling.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent();
			setResult(3, in);
			finish();
			b= true;
		} else {
			b= super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 城市名字列表
	 */
	public void name() {
		// Headers are added only when a group gets its first city, so empty groups get no header;
		// for example, two hot cities and one city whose value starts "B-" give [{key:热门城市}, hot1,
		// hot2, {key:B}, that city].
		groupkey = new ArrayList<String>();
		list = new ArrayList<Map<String, String>>();
		for (int k = 0; k < hotcity.size(); k++) {
			item = new HashMap<String, String>();
			// The hot-city header is inserted once, before the first hot city; an empty hotcity
			// list yields no header at all.
			if (!groupkey.contains("热门城市")) {
				groupkey.add("热门城市");
				item.put("key", "热门城市");
				list.add(item);
			}
			item = new HashMap<String, String>();
			item.put("CityNameC", hotcity.get(k).getCityNameC());
			item.put("CityCode", hotcity.get(k).getCityCode());
			item.put("AirPortName", hotcity.get(k).getAirPortName());
			list.add(item);
		}
		// The outer loop over keys fixes the group order, and the inner scan keeps database order
		// within a group, at a cost of keys.length × listcity.size() comparisons.
		for (int i = 0; i < keys.length; i++) {
			for (int j = 0; j < listcity.size(); j++) {
				// The group letter is the part of getValue() before the first '-', trimmed.
				String key = listcity.get(j).getValue().split("-")[0].trim();
				if (key.equals(keys[i])) {
					item = new HashMap<String, String>();
					if (!groupkey.contains(key)) {
						groupkey.add(key);
						item.put("key", key);
						list.add(item);
					}
					item = new HashMap<String, String>();
					item.put("CityNameC", listcity.get(j).getCityNameC());
					item.put("CityCode", listcity.get(j).getCityCode());
					item.put("AirPortName", listcity.get(j).getAirPortName());
					list.add(item);
				}
			}
		}
	}

	private class LetterListViewListener implements

	MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			 // The index view reports the hot group as "热门", which is mapped to the header key
			 // used in list.
			 if (s.equalsIgnoreCase("热门")) {  
			        s="热门城市";  
			    } 
			// setSelection is called for every header whose key matches; if list currently holds
			// filtered rows without headers, nothing matches and the list does not move.
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> item = (HashMap<String, String>) list
						.get(i);
				if (item.get("key") != null && item.get("key").equalsIgnoreCase(s)) {
					int position = i;
					lv_showcity.setSelection(position);
				}
			}
		}
	}
	@SuppressLint("DefaultLocale")
	private class MyAdapter extends BaseAdapter implements Filterable {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// City maps have no "key", so get returns null, which groupkey never contains, and the
			// row keeps the default enabled state.
			return groupkey.contains(((Map<String, String>) getItem(position)).get("key")) ? false : super
					.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated for every call; convertView is not used.
			HashMap<String, String> item = (HashMap<String, String>) getItem(position);
			View view;
			if (groupkey.contains(item.get("key"))) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.city_group_list_item_tag, null);
				TextView text = (TextView) view
						.findViewById(R.id.group_list_item_text);
				String cityName=item.get("key");
				text.setText(cityName);
			} else {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.city_showcity_item, null);
				TextView tv_show_cityname = (TextView) view
						.findViewById(R.id.tv_show_cityname);
				TextView tv_show_citycode = (TextView) view
						.findViewById(R.id.tv_show_citycode);
				TextView tv_show_ariport = (TextView) view
						.findViewById(R.id.tv_show_ariport);
				String cityName = item.get("CityNameC");
				String cityCode = item.get("CityCode");
				String AriPortName = item.get("AirPortName");
				tv_show_cityname.setText(cityName);
				tv_show_citycode.setText(cityCode);	
				tv_show_ariport.setText(AriPortName);	
			}
			return view;
	      }
		@SuppressLint("DefaultLocale")
		@Override
		public Filter getFilter() {
			// A new Filter is built on each call; its state lives in the listFilter field, not in
			// the filter object.
			Filter filter = new Filter(){  
				  
				  //自定义过滤规则  
				  @Override  
				  protected FilterResults  performFiltering(CharSequence constraint) {  
						  FilterResults  results = new FilterResults();
						  List<Map<String, String>> FilteredArrList = new ArrayList<Map<String, String>>();  
					        // The copy is taken from whatever list holds on the first filter call.
					        if (listFilter == null) {  
					            listFilter = new ArrayList<Map<String, String>>(list); // saves the original data in listFilter  
					        }  
					        
					        /******** 
					         *  
					         *  If constraint(CharSequence that is received) is null or empty returns the listFilter(Original) values 
					         *  else does the Filtering and returns FilteredArrList(Filtered)                       
					         *  
					         ********/  
					        if (constraint == null || constraint.length() == 0) {  
					  
					            // set the Original result to return    
					            results.count = listFilter.size();  
					            results.values = listFilter;  
					        } else {  
					            // Matching is case-insensitive substring search on name, code or
					            // airport, using the default locale; typing "ab" keeps any row
					            // where one of the three contains "ab" in any case.
					            constraint = constraint.toString().toLowerCase();  
					            
					            for (int i = 0; i < listFilter.size(); i++) {  
					                String cityname = listFilter.get(i).get("CityNameC").toString();  
					                String citycode = listFilter.get(i).get("CityCode").toString();  
					                String airportname  = listFilter.get(i).get("AirPortName").toString();  
					                if (cityname.toLowerCase().contains(constraint.toString()) || citycode.toLowerCase().contains(constraint.toString())
					                		|| airportname.toLowerCase().contains(constraint.toString())) {  
					                	FilteredArrList.add(listFilter.get(i));  
					                }  
					            }  
					            // set the Filtered result to return    
					            results.count = FilteredArrList.size();  
					            results.values = FilteredArrList;  
					        }  
					        
					  return results;  }  
				  
				  //把过滤后的值返回出来    
				  @Override  
				  protected void publishResults(CharSequence constraint, FilterResults  results) {  
				       // Runs on the UI thread after performFiltering and replaces list with the
				       // filtered rows.
				       list= (List<Map<String, String>>) results.values;  
				       adapter2.notifyDataSetChanged();  
			  }   
			};  
			
			return filter;  

	  }  
	}
	 /**
	  * On every edit, rebuilds the flat city list, shows it, and then starts the filter for the
	  * current text.
	  */
	 class MyTextWatcher implements TextWatcher{
	
		@Override  
        public void afterTextChanged(Editable s) {  
			

		        lv_showcity.setVisibility(View.VISIBLE);
					// The full list is published before the asynchronous filter finishes, so all
					// cities show until publishResults narrows them.
					list = new ArrayList<Map<String, String>>();
					for (int i = 0; i < Static.citys.size(); i++) {
						Map<String, String> item = new HashMap<String, String>();
						item.put("CityNameC", Static.citys.get(i).getCityNameC());
						item.put("CityCode", Static.citys.get(i).getCityCode());
						item.put("AirPortName", Static.citys.get(i).getAirPortName());
						list.add(item);
				       }	 
					adapter2.notifyDataSetChanged();
	            adapter2.getFilter().filter(city_etsoso.getText().toString());
	            myletterlistview.setVisibility(View.GONE);
        }  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
             
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
             
        }  
		 }

}
