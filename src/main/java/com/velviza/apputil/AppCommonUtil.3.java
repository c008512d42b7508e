package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.expensereport.ExpenseAttendees;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse,
		OnAlertResponse, OnAppClick {

	private static Context context;
	private boolean isFromOtherApp = false;
	private DefaultConstants defaultConstants;
	public List<Long> implementedObjects;
	private String selectedObjectId;
	private String selectedObjectRefId;

	/**
	 * Tag Drop down values
	 */
	public void populateTagsData(JSONArray jsonArray, ViewGroup view,
								 List<DropDown> tagsData, Map<String, DropDown> removedCollection) {
		// A null array adds nothing. Each tag is checked and put before the container's last
		// child, and it is also added to tagsData.
		if (jsonArray != null) {
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.optJSONObject(index);
				String id = jsonObject.optString("labelId");
				DropDown dropDownObj = new DropDown();
				dropDownObj.setName(jsonObject.optString("labelName"));
				dropDownObj.setTypeCode(jsonObject.optString("objectLabelId"));
				dropDownObj.setId(id);
				dropDownObj.setDependentId(jsonObject.optString("objectId"));
				dropDownObj.setChecked(true);
				tagsData.add(dropDownObj);
				view.addView(
						getTagsView(view, dropDownObj, removedCollection,
								tagsData, null, "Tags"), view
								.getChildCount() - 1);
			}
		}
	}

	/**
	 * Used to get Empty data Drop down data
	 */
	public static void getEmptyData(List<DropDown> datas, String message) {
		// The placeholder has only a name, with no id, type code or dependent id.
		DropDown emptyData = new DropDown();
		emptyData.setName(message);
		datas.add(emptyData);
	}

	public void markAsComplete(String followupActivityId, String objectId, String objectRefId
			, OnHttpResponse response) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("objectId", objectId));
		con.add(new VelvizaNameValuePair("objectRefId", objectRefId));
		con.add(new VelvizaNameValuePair("followUpActivityId",followupActivityId));
		con.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		// Uses the static context field rather than a passed-in Context.
		AppCommonUtil.this.executeHttpCall(context, "dao/activities?a=completeFollowUpActivity", con, response, "post", "markAsComplete", false);
	}

	/**
	 * Add the View for the Attendees and Associations
	 */
	public void updateAttendeesAndAssociations(
			Context context,
			DropDown selectedDropDownData,
			final ViewGroup container,
			int drawaerIcon,
			boolean removeIcon,
			final Object deleteInterface,
			String isFrom,
			OnSettingUpdated settingUpdated,
			boolean isSettingsUpdated,
			final boolean isFromOtherPage,
			final String expenseId,
			final LinearLayout noOfAttendeesContainer) {
		this.isFromOtherApp = isFromOtherPage;
		final ExpenseAttendees expenseModule = new ExpenseAttendees();
		if (selectedDropDownData != null) {
			Resources resources = context.getResources();
			String objectId = selectedDropDownData.getDependentId();
			int icon = drawaerIcon;
			if (objectId != null
					&& !("".equals(objectId))) {

				// Throws NumberFormatException if the dependent id is not a plain long.
				Long selectedAppId = Long.parseLong(objectId);
				String appIconName = null;
				if (AppConstants.extendedAppMap.containsKey(selectedAppId) || AppConstants.customAppMap.containsKey(selectedAppId)) {
					String packageName = context.getPackageName();
					if (AppConstants.extendedAppMap.containsKey(selectedAppId)) {
						appIconName = "cases";
					} else if (AppConstants.customAppMap.containsKey(selectedAppId)) {
						appIconName = "custom";
					}
					// If the drawable is not found, getIdentifier returns 0, which hides the icon
					// below instead of keeping the caller's icon.
					icon = resources.getIdentifier(appIconName, "drawable",
							packageName);
				}
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			final View attendeeAndAssociate = inflater.inflate(
					R.layout.attendees_and_association, null, false);
			ImageView drawerIcon = (ImageView) attendeeAndAssociate
					.findViewById(R.id.app_icon);
			final TextView name = (TextView) attendeeAndAssociate
					.findViewById(android.support.v4.R.id.text);
			final ImageView delete = (ImageView) attendeeAndAssociate
					.findViewById(R.id.remove);
			name.setTextColor(Color.BLACK);
			if (icon != 0) {
				drawerIcon.setImageResource(icon);
			} else {
				drawerIcon.setVisibility(View.GONE);
			}
			if (!removeIcon) {
				delete.setVisibility(View.GONE);
			}

			String link = null;
			// A name is only made clickable for read-only rows or email associations. For email
			// associations, the row must also be enabled before a link is set.
			if (!removeIcon
					|| ("email_Association").equals(isFrom)) {
				if (("email_Association").equals(isFrom)
						&& selectedDropDownData.isEnabled()) {
					link = selectedDropDownData.getDependentId();
				} else if (!("email_Association").equals(isFrom)) {
					link = selectedDropDownData.getDependentId();
				}
				// The link opens only for implemented or custom objects and only when the row has
				// a non-empty record id. Otherwise the name stays black and does nothing on click.
				if (link != null
						&& !"".equals(link)
						&& (implementedObjects
						.contains(Long.parseLong(link)) || AppConstants.customAppMap
						.containsKey(Long.parseLong(link)))
						&& selectedDropDownData.getId() != null
						&& !"".equals(selectedDropDownData.getId())) {
					name.setTextColor(Color.BLUE);
					name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isConnectingToInternet()) {
								// Every row's name is disabled for 200 ms so a quick second tap
								// cannot open the overview twice. This assumes child 1 of each
								// LinearLayout row is its TextView.
								for (int i = 0; i < container.getChildCount(); i++) {
									View object = container.getChildAt(i);
									if (object instanceof LinearLayout) {
										final TextView associatedTextView = (TextView) ((ViewGroup) object).getChildAt(1);
										associatedTextView.setEnabled(false);
										associatedTextView.postDelayed(new Runnable() {
											@Override
											public void run() {
												associatedTextView.setEnabled(true);
											}
										}, 200L);

									}
								}
								// The field is set again here because another row built later may
								// have overwritten it since this row was created.
								AppCommonUtil.this.isFromOtherApp = isFromOtherPage;
								selectedObjectId = selectedDropDownData
										.getDependentId();
								selectedObjectRefId = selectedDropDownData.getId();
								// Check whether the user can access the object
								String accessCheck = checkAccessForObject(Long
										.parseLong(selectedObjectId));
								// Only the exact value "Y" grants access. A null result from
								// checkAccessForObject is treated as denied.
								if (accessCheck != null
										&& "Y".equals(accessCheck)) {

									boolean isEntityBased = !defaultConstants.getUserData().isCheckRoles();
									showAppOverviewPage(
											selectedObjectRefId,
											Long.parseLong(selectedObjectId),
											null,
											context.getResources()
													.getString(
															R.string.no_app_access_warning),
											AppCommonUtil.this, isEntityBased);
								} else {
									final AlertDialogUtil alertDialog = new AlertDialogUtil();
									alertDialog
											.alertDialogBuilder(
													context,
													"Error",
													context.getResources()
															.getString(
																	R.string.no_app_access_warning),
													1,
													null, null,
													0, null);
									ProgressOverlay.removeProgress();
								}

							} else {
								// The view stays unclickable until showConfirmation is dealt with,
								// so the offline prompt cannot be stacked.
								v.setClickable(false);
								showConfirmation(v);
							}
						}
					});
				}
			}
			attendeeAndAssociate
					.setTag(selectedDropDownData.getId());
			name.setTag(selectedDropDownData);
			name.setText(selectedDropDownData.getName());
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"email_Association".equals(isFrom)) {
						AppCommonUtil.hideSoftKeyboard(context,
								container);
						AppCommonUtil.setFocusToField(container);
					}

					LinearLayout parentRemove = (LinearLayout) delete
							.getParent();
					// For the association, task association and email kinds, the callback takes
					// over removal and the view is not removed here. Assignee deletions continue
					// so the view is removed below.
					if (deleteInterface != null) {
						if (deleteInterface instanceof OnUpdateAssociate) {
							if (("Assignee").equalsIgnoreCase(isFrom)) {
								((OnUpdateAssociate) deleteInterface)
										.deleteAssignee(selectedDropDownData);
							} else if (("TaskAssociation")
									.equalsIgnoreCase(isFrom)) {

								((OnUpdateAssociate) deleteInterface)
										.deleteAssociate(selectedDropDownData);
								return;
							} else if (("Association")
									.equalsIgnoreCase(isFrom)) {

								((OnUpdateAssociate) deleteInterface)
										.deleteAssociate(selectedDropDownData);
								return;
							} else if (("email_Association")
									.equalsIgnoreCase(isFrom)) {
								((OnUpdateAssociate) deleteInterface)
										.deleteAssociate(selectedDropDownData);
								return;
							} else if (("email_Tags")
									.equalsIgnoreCase(isFrom)) {
								if (deleteInterface instanceof OnTagRemoved) {
									((OnTagRemoved) deleteInterface)
											.onRemoveTag(isFrom,
													selectedDropDownData);
								}
								return;
							}
						} else if (deleteInterface instanceof OnTagRemoved) {
							((OnTagRemoved) deleteInterface).onRemoveTag(isFrom,
									selectedDropDownData);
						}
					}
					if (("Assigned To").equals(isFrom)) {
						// The container holds an extra trailing child besides the rows, so more
						// than two children means at least two assignees. The last assignee is
						// never removed.
						if (container.getChildCount() > 2) {
							container.removeView(parentRemove);
						} else {
							AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
							alertDialogUtil
									.alertDialogBuilder(
											context,
											"Error",
											"Assignee can't be removed, at least one assignee must be present."
											, 1, null, "",
											0, null);
						}
					} else {
						container.removeView(parentRemove);
					}

					if (expenseId != null && noOfAttendeesContainer != null) {
						expenseModule.noOfAttendeesCalculation(container, noOfAttendeesContainer, expenseId);
					}
				}
			});

			// Editable containers keep a trailing child, such as an add control, so new rows go in
			// just before it. Read-only containers append at the end.
			if (removeIcon) {
				container.addView(attendeeAndAssociate, container
						.getChildCount() - 1);
			} else {
				container
						.addView(attendeeAndAssociate, container.getChildCount());
			}
			if (expenseId != null && noOfAttendeesContainer != null) {
				expenseModule.noOfAttendeesCalculation(container, noOfAttendeesContainer, expenseId);
			}
		}
		// This runs even when selectedDropDownData is null, so it can notify without adding a row.
		if (settingUpdated != null && isSettingsUpdated) {
			settingUpdated.onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
		}
	}

	/**
	 * Add the View for the Attendees and Associations
	 */
	public void updateAttendeesAndAssociations(
			Context context,
			DropDown selectedDropDownData,
			final ViewGroup container,
			int drawaerIcon,
			boolean removeIcon,
			final Object deleteInterface,
			String isFrom,
			OnSettingUpdated settingUpdated,
			boolean isSettingsUpdated,
			final boolean isFromOtherPage) {
		updateAttendeesAndAssociations(
				context,
				selectedDropDownData,
				container,
				drawaerIcon,
				removeIcon,
				deleteInterface,
				isFrom,
				settingUpdated,
				isSettingsUpdated,
				isFromOtherPage,
				null,
				null);
	}

	/**
	 * Check access for User found for the selected object
	 */
	public String checkAccessForObject(long appId) {
		String hasAccess;
		Map<Long, String> checkAccessData = defaultConstants
				.getCheckAccessForObject();
		if (checkAccessData != null) {
			hasAccess = checkAccessData.get(appId);
		} else {
			// With no access map loaded, every object that is not a custom or extended app is
			// denied.
			hasAccess = "N";
		}
		// Custom and extended apps are always granted access, whatever the server map says. If the
		// map exists but has no entry for appId, the result is null, and callers must treat that
		// as no access.
		if (AppConstants.customAppMap.containsKey(appId)) {
			hasAccess = "Y";
		} else if (AppConstants.extendedAppMap.containsKey(appId)) {
			hasAccess = "Y";
		}
		return hasAccess;
	}

	public void updateActivityWithMarkAsComplete(String followupActivityId,
												 OnHttpResponse response) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("activityId",followupActivityId));
		con.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		AppCommonUtil.this.executeHttpCall(context,
				"dao/activities?a=updateActivityWithMarkAsComplete&ac=common", con, response,
				"post", "updateActivityWithMarkAsComplete", false);
	}

	public void hideFragment(FragmentManager manger,
							 FragmentTransaction transaction) {
		// Hides the fragment whose tag matches the top back stack entry's name. This throws when
		// the back stack is empty, and the caller still has to commit the transaction.
		Fragment fragment = manger.findFragmentByTag(manger
				.getBackStackEntryAt(manger.getBackStackEntryCount() - 1)
				.getName());
		transaction.hide(fragment);
	}

	/**
	 * To Clear and set the focus to the View
	 */
	public static void setFocusToField(View focusView) {
		if (focusView != null) {
			focusView.clearFocus();
			focusView.setFocusable(true);
			focusView.setFocusableInTouchMode(true);
			focusView.requestFocusFromTouch();
			// Moves the cursor to the end and shows the keyboard after 50 ms, once focus has
			// settled. Disabled fields and other views hide the keyboard instead.
			if (focusView instanceof EditText && focusView.isEnabled()) {
				EditText editText = ((EditText) focusView);
				editText.setSelection(editText.getText().length());
				focusView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Uses the static context field, which must have been set before this is
						// called.
						InputMethodManager lManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(focusView, 1);
					}
				}, 50);

			} else {
				InputMethodManager lManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.hideSoftInputFromInputMethod(
						focusView.getApplicationWindowToken(), 1);
			}
		}
	}

	/**
	 * Set the click event for each letter of the Directory
	 */
	private void directoryClick(ViewGroup contContainer,
								final OnLetterSelected letterSelected) {
		// Walks nested TableLayout and TableRow groups, so every TextView cell becomes a letter
		// button that passes on its own text.
		for (int index = 0; index < contContainer.getChildCount(); index++) {
			View view = contContainer.getChildAt(index);
			if (view instanceof TableLayout) {
				directoryClick((ViewGroup) view, letterSelected);
			} else if (view instanceof TableRow) {
				directoryClick((ViewGroup) view, letterSelected);
			} else if (view instanceof TextView) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AppCommonUtil.this.isConnectingToInternet()) {
							letterSelected.listData(((TextView) v).getText()
									.toString());
						} else {
							showConfirmation(v);
						}
					}
				});
			}
		}
	}

	/**
	 * Get the list of contents in the Directory
	 */
	public View getDirectoryList(@NonNull Context context,
								 final OnLetterSelected letterSelected) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.directory_item, null,
				false);
		ViewGroup container = (ViewGroup) contentView
				.findViewById(R.id.container);
		directoryClick(container, letterSelected);
		return contentView;
	}

	/**
	 * Clearing User Cache value from shared preference
	 */
	public void clearUserCache(@NonNull Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				"USER_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// The session is cleared by writing an empty string, not by removing the key.
		editor.putString("VelvizaSession", "");
		editor.putString("allowSync", "false");
		editor.putBoolean("isCustomAppConFig", false);
		// commit() after apply() writes the same edits again, but synchronously. This blocks until
		// they are saved to disk.
		editor.apply();
		editor.commit();

		SharedPreferences settingsSharedPref = context
				.getSharedPreferences("SETTING_PREFERENCE",
						context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settingsSharedPref.edit();
		// Every sync and notification toggle is reset to off.
		settingsEditor.putBoolean("contactSync", false);
		settingsEditor.putBoolean("callLog", false);
		settingsEditor.putBoolean("sms", false);
		settingsEditor.putBoolean("taskNotification", false);
		settingsEditor.putBoolean("eventNotification", false);
		settingsEditor.putBoolean("followupNotification", false);
		settingsEditor.apply();
		settingsEditor.commit();

	}

	/**
	 * Used to generate the RandomNumber/GUID from the Time Now
	 */
	public String getRandomNumber() {
		// The value is "_", then epoch millis, "_", then an int from 0 to 9998, for example
		// "_1700000000000_4821". Two calls in the same millisecond can give the same value.
		return "_" + System.currentTimeMillis() + "_"
				+ (int) Math.floor(Math.random() * 9999);

	}

	public void getAllEmployeeIdsByRole(OnHttpResponse response) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		AppCommonUtil.this.executeHttpCall(context,
				"dao/activitiesservlet?a=getAllEmployeeIdsByRole", con, response,
				"post", "getAllEmployeeIdsByRole", false);
	}

	public void getAvailableSearchInObjects(OnHttpResponse response, boolean isFromCallLog) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		// The "isFrom" parameter is only sent for the call log.
		if (isFromCallLog)
			con.add(new VelvizaNameValuePair("isFrom", "Call Log"));
		AppCommonUtil.this.executeHttpCall(context,
				"dao/activitiesservlet?a=getAvailableSearchInObjects", con, response,
				"get", "getAvailableSearchInObjects", false);
	}

	/**
	 * Get particular format date
	 */
	public String getDate(String timeZoneMilliSeconds, String format) {

		// Formats in the device default time zone. The input must be epoch millis as a decimal
		// string, or NumberFormatException is thrown.
		DateFormat sdf = new SimpleDateFormat(format);
		long milliSeconds = Long.parseLong(timeZoneMilliSeconds);
		Date strDate;
		DateFormat formatter;
		formatter = sdf;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		strDate = calendar.getTime();
		return formatter.format(strDate);
	}

	/**
	 * Get Current Date
	 */
	public String getCurrentDate(String format) {
		SimpleDateFormat dtFmr = new SimpleDateFormat(format);
		Date dateObj = Calendar.getInstance().getTime();
		return dtFmr.format(dateObj);
	}

	/**
	 * Used to return decimal format value
	 */
	public String decimalFormat(String value) {
		double databseValue = Double.parseDouble(value);
		// With "##.00" there are always two decimals and no leading zero for values under 1. For
		// example 5 gives "5.00", 1234.5 gives "1234.50", and 0.5 gives ".50". A non-numeric value
		// throws NumberFormatException.
		DecimalFormat format = new DecimalFormat("##.00");
		return format.format(databseValue);
	}

	/**
	 * Used to set the start and end date and time
	 */
	public void setStartAndEndTime(long startDateMilliSeconds,
								   long endDateMilliSeconds, TextView startDate, TextView startTime,
								   TextView endDate, TextView endTime) {
		// If the user has no date format, nothing is set.
		if (defaultConstants.getUserData().getDateFormat() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat());
			DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			cal.setTimeInMillis(startDateMilliSeconds);
			Calendar eCal = Calendar.getInstance(Locale.getDefault());
			eCal.setTimeInMillis(endDateMilliSeconds);
			String byDate;
			String byTime;
			if (startDate != null && startTime != null) {
				byDate = sdf.format(cal.getTime());
				byTime = timeFormat.format(cal.getTime());
				startDate.setText(byDate);
				startTime.setText(byTime.toUpperCase(Locale.getDefault()));
			} else if (startDate != null) {
				startDate.setText(sdf.format(cal.getTime()));
			} else if (startTime != null) {
				byTime = timeFormat.format(cal.getTime());
				startTime.setText(byTime.toUpperCase(Locale.getDefault()));
			}
			if (endDate != null && endTime != null) {
				byDate = sdf.format(eCal.getTime());
				byTime = timeFormat.format(eCal.getTime());
				endDate.setText(byDate);
				endTime.setText(byTime.toUpperCase(Locale.getDefault()));
			} else if (endTime != null) {
				byTime = timeFormat.format(eCal.getTime());
				endTime.setText(byTime.toUpperCase(Locale.getDefault()));
			}
		}
	}

	/**
	 * Returns the current date in the time zone of the user firm
	 */
	public static String getUserFirmCurrentDate(
			DefaultConstants defaultConstants, String dateFormat) {
		// Both the formatter and the calendar use the firm's zone, so the date can differ from the
		// device's local date near midnight. An unknown zone code gives GMT.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		TimeZone timeZone = TimeZone.getTimeZone(defaultConstants.getUserData()
				.getTimeZoneCode());
		sdf.setTimeZone(timeZone);
		Calendar calendar = Calendar.getInstance(timeZone);
		Date currentDate = calendar.getTime();
		return sdf.format(currentDate);
	}

	/**
	 * set default data and time to the view
	 */
	public void setDefaultDateTime(TextView startDate, TextView startTime,
								   TextView endDate, TextView endTime) {
		setDefaultDateTime(startDate, startTime, endDate, endTime, true);
	}

	/**
	 * set default data and time to the view
	 */
	public void setDefaultDateTime(TextView startDate, TextView startTime,
								   TextView endDate, TextView endTime, boolean rounded) {
		if (defaultConstants.getUserData().getDateFormat() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat());
			DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			TimeZone timeZone = TimeZone.getTimeZone(defaultConstants
					.getUserData().getTimeZoneCode());
			sdf.setTimeZone(timeZone);
			timeFormat.setTimeZone(timeZone);
			Calendar calendar = Calendar.getInstance(timeZone);
			// round the calendar up to the next half hour
			if (rounded) {
				if (calendar.get(Calendar.MINUTE) <= 30) {
					calendar.set(Calendar.MINUTE, 30);
				} else {
					calendar.add(Calendar.HOUR, 1);
					calendar.set(Calendar.MINUTE, 0);
				}
			}
			String currentDate;
			String currentTime;
			if (startDate != null && startTime != null) {
				currentDate = sdf.format(calendar.getTime());
				currentTime = timeFormat.format(calendar.getTime());
				startDate.setText(currentDate);
				startTime.setText(currentTime.toUpperCase(Locale.getDefault()));
			} else if (startDate != null) {
				currentDate = sdf.format(calendar.getTime());
				startDate.setText(currentDate);
			} else if (startTime != null) {
				currentTime = timeFormat.format(calendar.getTime());

				startTime
						.setText(currentTime.toUpperCase(Locale.getDefault()));
			}

			if (endDate != null && endTime != null) {
				// The end value is the start value plus 30 minutes, so after rounding 10:12 the
				// end shows 11:00. The calendar is changed in place, so this has to follow the
				// start formatting.
				calendar.add(Calendar.MINUTE, 30);
				currentDate = sdf.format(calendar.getTime());
				currentTime = timeFormat.format(calendar.getTime());
				endDate.setText(currentDate);
				endTime.setText(currentTime.toUpperCase(Locale.getDefault()));
			} else if (endTime != null) {
				calendar.add(Calendar.MINUTE, 30);
				currentTime = timeFormat.format(calendar.getTime());
				endTime.setText(currentTime.toUpperCase(Locale.getDefault()));
			}
		}
	}

	/**
	 * Returns the default date or time for the first non-null field
	 */
	public String setDefaultDateTime(String startDate, String startTime,
									 String endDate, String endTime, boolean rounded) {
		if (defaultConstants.getUserData().getDateFormat() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat());
			DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			TimeZone timeZone = TimeZone.getTimeZone(defaultConstants
					.getUserData().getTimeZoneCode());
			sdf.setTimeZone(timeZone);
			timeFormat.setTimeZone(timeZone);
			Calendar calendar = Calendar.getInstance(timeZone);
			// round the calendar up to the next half hour
			if (rounded) {
				if (calendar.get(Calendar.MINUTE) <= 30) {
					calendar.set(Calendar.MINUTE, 30);
				} else {
					calendar.add(Calendar.HOUR, 1);
					calendar.set(Calendar.MINUTE, 0);
				}
			}
			String currentDate;
			String currentTime;
			// Only the first non-null argument is used, in the order start date, start time, end
			// date, end time. The strings act purely as flags and their content is never read.
			if (startDate != null) {
				currentDate = sdf.format(calendar.getTime());
				return currentDate;
			}
			if (startTime != null) {
				currentTime = timeFormat.format(calendar.getTime());
				return currentTime.toUpperCase(Locale.getDefault());
			}

			if (endDate != null) {
				calendar.add(Calendar.MINUTE, 30);
				currentDate = sdf.format(calendar.getTime());
				return currentDate;
			}
			if (endTime != null) {
				calendar.add(Calendar.MINUTE, 30);
				currentTime = timeFormat.format(calendar.getTime());
				return currentTime.toUpperCase(Locale.getDefault());
			}
		}
		// Returned when the user has no date format or when all four arguments are null.
		return null;
	}

	/**
	 * Recursively Remove the value of editText in referred layout
	 */
	public void clearEditTextData(ViewGroup container) {
		// Clears EditTexts at any depth. Non-EditText leaf views are left untouched.
		for (int index = 0; index < container.getChildCount(); index++) {
			View object = container.getChildAt(index);
			if (object instanceof EditText) {
				((EditText) object).setText("");
			} else if (object instanceof ViewGroup) {
				clearEditTextData((ViewGroup) object);
			}
		}
	}
}
