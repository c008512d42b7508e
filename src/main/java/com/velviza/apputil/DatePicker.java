/*
 * Shows a date-picker dialog tied to a TextView and writes the chosen date back into it in the
 * user's date format. The dialog starts from the date already in the view, or from the fallback
 * date string when the view is empty, or from today when both are missing. onCreateDialog parses
 * the start date with the user's format and reads its numeric parts through a yyyy-MM-dd
 * rendering. onDateSet takes the reverse path back to display text.
 */
package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DefaultConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The annotation silences the lint check on fragments with non-default constructors; the view and
 * flags are held only in fields set by these constructors.
 */
@SuppressLint("ValidFragment")
public class DatePicker extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();
	MessageLogger logger = MessageLogger.getLoggerInstance();
	TextView dateText;
	boolean isFutureDateEnabled = true;
	/**
	 * Both range flags default to true, so the three-argument constructor leaves earlier dates
	 * selectable.
	 */
	boolean isPreviousDateEnabled = true;
	/**
	 * Fallback date text in the user's format, read only when the view's text is empty.
	 */
	String currentDate;
	public DatePicker(TextView dateText, boolean isFutureDateEnabled,
			String currentDate) {
		this.dateText = dateText;
		this.isFutureDateEnabled = isFutureDateEnabled;
		this.currentDate = currentDate;
	}

	public DatePicker(TextView dateText, boolean isFutureDateEnabled,
			String currentDate, boolean isPreviousDateEnabled) {
		this.dateText = dateText;
		this.isFutureDateEnabled = isFutureDateEnabled;
		this.currentDate = currentDate;
		this.isPreviousDateEnabled = isPreviousDateEnabled;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int year = 0;
		int month = 0;
		int day = 0;
		String selectedDate = dateText.getText().toString();
		final Calendar c = Calendar.getInstance();
		if ("".equals(selectedDate) && currentDate == null) {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {
			// An empty view with a fallback date parses the fallback instead.
			if("".equals(selectedDate) && currentDate!=null){
				selectedDate = currentDate;
			}
			SimpleDateFormat sdf;
			sdf = new SimpleDateFormat(defaultConstants.getUserData()
					.getDateFormat());
			try {
				Date date = sdf.parse(selectedDate);
				SimpleDateFormat defaultDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				// Reformatting to yyyy-MM-dd and splitting on '-' gives year, month and day
				// strings; the month is lowered by one because the dialog counts months from 0, so
				// "03" becomes 2.
				String[] fromDate = defaultDateFormat.format(date).split("-");
				year = Integer.parseInt(fromDate[0]);
				month = Integer.parseInt(fromDate[1]) - 1;
				day = Integer.parseInt(fromDate[2]);
			} catch (ParseException e) {
				// On a parse failure year, month and day stay 0 and the dialog opens with those
				// values.
				logger.log("DatePicker", "onCreateDialog", e.getMessage());
			}
		}

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog datePicker = new DatePickerDialog(getActivity(), this,
				year, month, day);
		if (!isFutureDateEnabled) {
			// Caps selection at the current moment, so later days can't be picked.
			datePicker.getDatePicker().setMaxDate(
					System.currentTimeMillis());
		}
		if(!isPreviousDateEnabled) {
			// c was read when the dialog was built, so the earliest selectable date is that
			// moment.
			datePicker.getDatePicker().setMinDate(c.getTimeInMillis());
		}
		return datePicker;
	}

	@Override
	public void onDateSet(android.widget.DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		String selectedDate = "";
		SimpleDateFormat sdf;
		String format = defaultConstants.getUserData().getDateFormat();
		SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			// monthOfYear is 0-based, so one is added; SimpleDateFormat accepts the unpadded month
			// and day this concatenation produces.
			date = defaultDateFormat.parse(year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth);
		} catch (ParseException e) {
			logger.log("DatePicker", "onDateSet", e.getMessage());
		}
		// Writes the date in the user's format so reopening the dialog parses it with the same
		// pattern.
		selectedDate = sdf.format(date);
		dateText.setText(selectedDate);
	}
}
