package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velviza.apptivoapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the month grid: six rows of seven day cells, starting on the configured first day
 * of the week. Days of the neighbouring months are greyed and today is highlighted.
 */
public class MonthAdapter extends BaseAdapter {

	private final Context context;
	private List<String> viewList;
	/**
	 * Cell dates as "day-month-year" with a zero-based month, the form the calendar page parses.
	 */
	private List<String> tagList;
	private List<Boolean> currentMonthList;
	private String currentDate;
	private int firstDayOfWeek;
	private final static int LIST_SIZE = 42;

	public MonthAdapter(Context context, Calendar selectedCalendar, int dayOfWeek) {
		this.context = context;
		firstDayOfWeek = dayOfWeek;
		Calendar today = Calendar.getInstance(Locale.getDefault());
		currentDate = today.get(Calendar.DAY_OF_MONTH) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.YEAR);
		viewList = new ArrayList<String>();
		tagList = new ArrayList<String>();
		currentMonthList = new ArrayList<Boolean>();
		getMonthListBasedOnCalendarInstance(selectedCalendar);
	}

	/**
	 * Fills the cells for the month of the given calendar.
	 */
	public void getMonthListBasedOnCalendarInstance(Calendar calendar) {
		viewList.clear();
		tagList.clear();
		currentMonthList.clear();
		// A copy is stepped through so the caller's calendar does not move.
		Calendar monthCalendar = Calendar.getInstance(Locale.getDefault());
		if (firstDayOfWeek != 0) {
			monthCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		monthCalendar.setTime(calendar.getTime());
		int month = monthCalendar.get(Calendar.MONTH);
		monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// Steps back to the first day of the week that holds the 1st.
		int offset = (monthCalendar.get(Calendar.DAY_OF_WEEK) - monthCalendar.getFirstDayOfWeek() + 7) % 7;
		monthCalendar.add(Calendar.DAY_OF_MONTH, -offset);
		for (int cell = 0; cell < LIST_SIZE; cell++) {
			int day = monthCalendar.get(Calendar.DAY_OF_MONTH);
			viewList.add(String.valueOf(day));
			tagList.add(day + "-" + monthCalendar.get(Calendar.MONTH) + "-" + monthCalendar.get(Calendar.YEAR));
			currentMonthList.add(monthCalendar.get(Calendar.MONTH) == month);
			monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_items, parent, false);
		}
		TextView dayItem = (TextView) convertView.findViewById(R.id.gird_item);
		String tag = tagList.get(position);
		dayItem.setText(viewList.get(position));
		dayItem.setTag(tag);
		if (currentDate.equals(tag)) {
			dayItem.setTextColor(Color.RED);
			dayItem.setBackgroundResource(R.drawable.calendar_selector);
		} else {
			dayItem.setTextColor(currentMonthList.get(position) ? Color.BLACK : Color.GRAY);
			dayItem.setBackgroundResource(0);
		}
		return convertView;
	}
}
