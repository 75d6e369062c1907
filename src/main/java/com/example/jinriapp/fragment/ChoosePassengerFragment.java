/*
 * Lets the user pick passengers from a list and search it as they type. onViewCreated hides the
 * content and obtains the PersonDBHelper and Handler. The host then calls openData with a
 * ChoosePassengerAdapter, which inflates the layout, schedules the content to be shown, binds the
 * list, and wires the add button and search box. Each edit of the search text queries the helper
 * and hands the matches to the adapter.
 */
package com.example.jinriapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.jinriapp.R;
import com.example.jinriapp.activity.AddPassengerActivity;
import com.example.jinriapp.adapter.ChoosePassengerAdapter;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;

import java.util.ArrayList;
import java.util.List;

public class ChoosePassengerFragment extends ProgressFragment{
	private ListView lv;
	private PersonDBHelper help;
	private List<Person> list;
	private ChoosePassengerAdapter adapter;
	private Handler mHandler;
	private Button addPassenger;
	private EditText findM;

	public static ChoosePassengerFragment newInstance(){
		
		return new ChoosePassengerFragment();
	}
	
	private Runnable mshowContentRunnable=new Runnable() {
		
		@Override
		public void run() {
			setContentShown(true);
		}
	};
	private void setListeners(){
		addPassenger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),AddPassengerActivity.class);
				startActivity(intent);
			}
		});
		findM.addTextChangedListener(new TextWatcher() {
			// Carries the query result from onTextChanged to afterTextChanged, which Android calls
			// in that order for each edit.
			private ArrayList<Person> findPersons=new ArrayList<Person>();
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The whole current text is the query, not only the changed span.
				String text=findM.getText().toString();
				findPersons=help.getFindPersons(text);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				adapter.appendData(findPersons);
			}
		});
	}
	private void setView(){
		addPassenger=(Button) getContentView().findViewById(R.id.add_passenger);
		findM=(EditText) getContentView().findViewById(R.id.find_nameandnum);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onbtainData();
	}
	private void onbtainData() {
		setContentShown(false);
		help=PersonDBHelper.newInstance(getActivity());
		mHandler=new Handler();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mshowContentRunnable);
	}
	/**
	 * Needs onViewCreated to have run first, since mHandler and help are created there. The
	 * adapter is kept as a field and, through getPersons, as its person list.
	 */
	public void openData(ListAdapter adapter){
		setContentView(R.layout.fragment_choose_passenger);
		mHandler.postAtTime(mshowContentRunnable, 3000);
		this.adapter=(ChoosePassengerAdapter)adapter;
		list=((ChoosePassengerAdapter)adapter).getPersons();
		
		// choose_lv is found through the activity, while setView reads from getContentView, so the
		// layout set above must be attached by now.
		lv=(ListView) getActivity().findViewById(R.id.choose_lv);
		lv.setAdapter(adapter);
		setView();
		setListeners();
	}
}
