/*
 * Builds the seven day cells of one calendar week for a list or grid view. The constructor records
 * today's date as a day-month-year key and fills the week around the given calendar.
 * getWeekListBasedOnCalendarInstance rebuilds two parallel lists: the day numbers that are shown
 * and the matching date keys used as view tags. getView colours today's cell red and draws the
 * selector behind the selected cell. Callers move the selection with updateSelectedPostion, or by
 * passing a timestamp when the week is refilled.
 */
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

public class WeekAdapter extends BaseAdapter {

	private final Context context;
	private List<String> viewList;
	private List<String> tagList;
	/**
	 * Key for today, compared with each cell's tag to find today's cell.
	 */
	private String currrentDate;

	/**
	 * A value of 0 keeps the locale's default first day; any other value is passed to
	 * setFirstDayOfWeek.
	 */
	private int firstDayOfWeek;
	/**
	 * -1 means nothing is selected yet, and getView then selects today's cell if it falls in this
	 * week.
	 */
	private int selectedPostion = -1;
	private final static int LIST_SIZE = 7;

	public WeekAdapter(Context mContext, Calendar selectedCalendar, int dayOfWeek) {
		this.context = mContext;
		firstDayOfWeek = dayOfWeek;
		Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
		if(firstDayOfWeek != 0){
		mCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		int  day = mCalendar.get(Calendar.DAY_OF_MONTH);
		int  month = mCalendar.get(Calendar.MONTH);
		int  year = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the fifth of March gives "5-2-" plus the year; the tags
		// use the same format, so equals() can match them.
		this.currrentDate = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
		viewList = new ArrayList<String>();
		tagList = new ArrayList<String>();
		// A time of -1 refills the week without picking a day from a timestamp.
		getWeekListBasedOnCalendarInstance(selectedCalendar, -1);
	}

	/**
	 * Fills the week list for the week of the given calendar instance.
	 * 
	 * @param mCalendar
	 *            the instance of the Calendar.
	 * @param time
	 *            the time in long.
	 * @see java.util.Calendar#getTime()
	 * @see java.util.Calendar#getFirstDayOfWeek()
	 */
	public void getWeekListBasedOnCalendarInstance(Calendar mCalendar, long time) {
		viewList.clear();
		tagList.clear();
		int newDay = -1;
		if(firstDayOfWeek != 0){
		// This changes the caller's calendar, so getFirstDayOfWeek below returns the configured
		// day.
		mCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		// Store the day of month of the given time
		if(time != -1){
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTimeInMillis(time);
			newDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		// update the Calendar's instance based on given calendar instance.
		Calendar updatedCalendar = Calendar.getInstance(Locale.getDefault());
		if(firstDayOfWeek != 0){
		updatedCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		updatedCalendar.setTime(mCalendar.getTime()); 
		// Moves to the first day of the week that contains the given date, which may lie in the
		// previous month.
		updatedCalendar.set(Calendar.DAY_OF_WEEK, mCalendar.getFirstDayOfWeek());
		for (int weelDay = 0; weelDay < LIST_SIZE; weelDay++) {
			int day=updatedCalendar.get(Calendar.DAY_OF_MONTH);
			viewList.add(String.valueOf(day));
			// Only the day of month is compared, not the month or year.
			if(newDay == day){
				selectedPostion = weelDay;
			}
			int  month1= updatedCalendar.get(Calendar.MONTH);
			int  year1 = updatedCalendar.get(Calendar.YEAR);
			String tag = String.valueOf(day) + "-" + String.valueOf(month1) + "-" + String.valueOf(year1);
			tagList.add(tag);
			// Adding a day rolls the month and year over, so the 31st is followed by the 1st and
			// the next month's tag.
			updatedCalendar.add(Calendar.DAY_OF_WEEK, 1);
		}
	}

	/**
	 * Updates the selected position.
	 * 
	 * @param position
	 *            position of the list.
	 */
	public void updateSelectedPostion(int position) {
		selectedPostion = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return LIST_SIZE;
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
		// inflate the view
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.calendar_items,
					parent, false);
		}
		TextView dayItem = (TextView) convertView.findViewById(R.id.gird_item);
		String s = viewList.get(position);
		dayItem.setText(s);
		String tag = tagList.get(position);
		dayItem.setTag(tag);
		// highlight date if current date
		if (currrentDate.equals(tag)) {
			dayItem.setTextColor(Color.RED);
		} else {
			dayItem.setTextColor(Color.BLACK);
		}
		// On the first draw with no selection, today's cell becomes the selected position and
		// stays selected.
		if(selectedPostion == -1 && currrentDate.equals(tag)){
			selectedPostion = position;
			dayItem.setBackgroundResource(R.drawable.calendar_selector);
		}else{
			if (position == selectedPostion) {
				dayItem.setBackgroundResource(R.drawable.calendar_selector);
			} else {
				// Resource 0 clears the background, which a recycled view may still carry from
				// another position.
				dayItem.setBackgroundResource(0);
			}
		}
		return convertView;
	}
}
