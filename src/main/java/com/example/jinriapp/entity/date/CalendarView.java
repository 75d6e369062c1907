package com.example.jinriapp.entity.date;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// SKELETON (issue 6 helper replaces this whole file)
public class CalendarView extends BaseAdapter {
	public CalendarView(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
	}
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
	public String getShowYear() { return null; }
	public String getShowMonth() { return null; }
	public String getDateByClickItem(int position) { return null; }
	public int getStartPositon() { return 0; }
	public int getEndPosition() { return 0; }
}
