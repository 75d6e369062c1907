/*
 * Fills a list of month cells from maps that carry ItemYear and ItemText values. The cell whose
 * position equals the static DateActivity.position is highlighted. Views are recycled through a
 * ViewHolder tag, and the item id is just the position.
 */
package com.example.jinriapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.activity.DateActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseMonthAdapter extends BaseAdapter 
{
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	private ViewHolder holder;

	public ChooseMonthAdapter(android.content.Context context,
			ArrayList<HashMap<String, Object>> imagedata) 
	{ 
		lstImageItem = imagedata;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return lstImageItem.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.date_month, null);
			
			holder.itemyear= (TextView) convertView.findViewById(R.id.itemyear);
			holder.ItemText = (TextView) convertView.findViewById(R.id.ItemText);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_month);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each map must hold both keys; a missing key gives null, and toString then throws.
		holder.itemyear.setText(lstImageItem.get(position).get("ItemYear").toString());
		holder.ItemText.setText(lstImageItem.get(position).get("ItemText").toString());
		// Only the selected cell gets a background; a recycled view loses it for another month.
		if(position==DateActivity.position){
			holder.rl1.setBackgroundResource(R.drawable.bg_onmonth);
		}else{
			// Resource id 0 clears the background.
			holder.rl1.setBackgroundResource(0);
		}
		
		
		return convertView;
	}

	public class ViewHolder 
	{
		/**
		 * Cached child views for one cell, kept as the view's tag.
		 */
		private TextView itemyear;
		private TextView ItemText;

		private RelativeLayout rl1;
	}

}
