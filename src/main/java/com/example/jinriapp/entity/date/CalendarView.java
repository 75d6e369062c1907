/*
 * The constructor builds a flat list of cell labels: the seven weekday names, the previous month's
 * trailing days, the shown month's days, and the next month's leading days until the count is a
 * multiple of seven. startPosition, endPosition and todayPosition mark cells in that list, and
 * getView colours cells from them. The list is never rebuilt, so showing another month needs a new
 * adapter.
 */
package com.example.jinriapp.entity.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinriapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历GridView的适配器：首行为星期，其后是显示月份（当前月份移动jumpMonth个月）的日期，前后用上月和下月的日期补满整周。
 */
public class CalendarView extends BaseAdapter {
	private static final String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
	private Context context;
	private List<String> dayNumber = new ArrayList<String>();
	private int showYear, showMonth, startPosition, endPosition, todayPosition = -1;

	public CalendarView(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		// Counts months from year zero so that overflow carries into the year. Example: year_c Y,
		// month_c 12, jumpYear 0 and jumpMonth 1 give Y*12+12, so showYear is Y+1 and showMonth is
		// 1.
		int months = (year_c + jumpYear) * 12 + month_c - 1 + jumpMonth;
		showYear = months / 12;
		showMonth = months % 12 + 1;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showYear, showMonth - 1, 1);
		// Gives 0 for Sunday through 6 for Saturday, matching the order of weeks, so it is also
		// the number of previous-month cells.
		int firstWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		int daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.MONTH, -1);
		int daysOfLastMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (String w : weeks) {
			dayNumber.add(w);
		}
		// Example: with firstWeekDay 3 and a 30-day previous month, this adds 28, 29 and 30.
		for (int i = firstWeekDay; i > 0; i--) {
			dayNumber.add(String.valueOf(daysOfLastMonth - i + 1));
		}
		startPosition = dayNumber.size();
		for (int i = 1; i <= daysOfMonth; i++) {
			dayNumber.add(String.valueOf(i));
		}
		endPosition = dayNumber.size() - 1;
		// Pads with 1, 2 and so on until the weeks are full. Because the weekday row is 7 cells, a
		// month totalling 7+3+31 = 41 cells gets one padding cell.
		for (int i = 1; dayNumber.size() % 7 != 0; i++) {
			dayNumber.add(String.valueOf(i));
		}
		if (showYear == year_c && showMonth == month_c) {
			// Set only when the shown month is the current month; otherwise it stays -1 and no
			// cell is highlighted.
			todayPosition = startPosition + day_c - 1;
		}
	}

	public int getCount() {
		return dayNumber.size();
	}

	public Object getItem(int position) {
		return dayNumber.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.date_calendar, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		textView.setText(dayNumber.get(position));
		if (position < 7) {
			textView.setTextColor(Color.RED);
			textView.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
		} else {
			boolean inMonth = position >= startPosition && position <= endPosition;
			textView.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
			textView.setBackgroundColor(position == todayPosition ? Color.rgb(0xFF, 0xD2, 0x7F) : Color.WHITE);
		}
		return convertView;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 点击格子的文字：日期数字；星期行为星期的汉字。 */
	public String getDateByClickItem(int position) {
		return dayNumber.get(position);
	}

	/** 显示月份第一天所在的位置 */
	public int getStartPositon() {
		return startPosition;
	}

	/** 显示月份最后一天所在的位置 */
	public int getEndPosition() {
		return endPosition;
	}
}
