/*
 * Lists company names with a checkbox each and collects the checked names in CompanyName, which
 * getCompanyName hands out as the live list. Every getView inflates a new row, so the check state
 * lives only in CompanyName and is restored from it whenever a row is shown.
 */
package com.example.jinriapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.jinriapp.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;
	private Activity activity;
	private ArrayList<String> CompanyName;

	public CompanyAdapter(List<String> list, Activity activity) {
		this.list = list;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.CompanyName = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public ArrayList<String> getCompanyName() {
		return CompanyName;
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated every time; its checkbox is set from CompanyName before the
		// listener is attached.
		View view = inflater.inflate(R.layout.px_dialog, null);
		TextView Company_name = (TextView) view
				.findViewById(R.id.px_dialog_airline);
		CheckBox Company_ok = (CheckBox) view.findViewById(R.id.px_dialog_ok);
		Company_name.setText(getItem(position));
		Company_ok.setChecked(CompanyName.contains(getItem(position)));
		Company_ok
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The box fires only on a real change of state, so each check adds the
							// name once.
							CompanyName.add(getItem(position));
						} else {
							// remove(Object) drops one matching entry; rows with the same name
							// share one check state.
							CompanyName.remove(getItem(position));
						}
					}
				});
		return view;
	}

}
