/*
 * Feeds an ExpandableListView with one group per task in "taskList" and exactly one child per
 * group that lists hours per date. The constructor fixes all data. It builds the display date
 * labels from startDate and endDate, then takes "taskWorkLogList" as sent or builds one log array
 * per task with `formWorkLogArray`. The group row shows the task name, the project name unless the
 * sheet is single-project, and the summed `workLogDuration` values. The child row shows one
 * date-and-hours cell per date. Expanding a group collapses every other group, so at most one is
 * open through this adapter.
 */
package com.velviza.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandableAdapter implements ExpandableListAdapter {
	/**
	 * Must be present in the input: `getGroupCount` and the constructor call `length()` on it
	 * without a null check.
	 */
	private JSONArray taskList;
	/**
	 * Read by group position, one log array per task, with the i-th object of each array paired
	 * with the i-th date.
	 */
	private JSONArray taskWorkLogList;
	private ExpandableListView expandableListView;
	/**
	 * Display labels in the "EEE, dd MMM" pattern, used as the date text in child rows.
	 */
	private List<String> dateList = new ArrayList<String>();
	private boolean isSingleProject;

	Context context;

	public ExpandableAdapter(Context context,
			final ExpandableListView expandableListView,
			final JSONObject jsonObject) {
		this.context = context;
		this.expandableListView = expandableListView;
		taskList = jsonObject.optJSONArray("taskList");
		String startDate = jsonObject.optString("startDate");
		String endDate = jsonObject.optString("endDate");
		AppCommonUtil commonUtill = new AppCommonUtil(context);
		String fromProject = commonUtill.isFromProject(jsonObject);
		// True only when `isFromProject` returns exactly "singleProject"; it hides the per-task
		// project name.
		isSingleProject = "singleProject".equals(fromProject) ? true : false;
		DefaultConstants defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		dateList = commonUtill.getDateList(dateList, startDate, endDate,
				defaultConstants.getUserData().getDateFormat(), "EEE, dd MMM");
		JSONArray taskWorkLogListArray = jsonObject
				.optJSONArray("taskWorkLogList");
		// A non-empty log list from the input is used as is; otherwise one array is built per
		// non-null task.
		if (taskWorkLogListArray != null && taskWorkLogListArray.length() > 0) {
			taskWorkLogList = taskWorkLogListArray;
		} else {
			// No stored work logs: build one per task from its workLogData
			List<String> dateList = commonUtill
					.getDateList(new ArrayList<String>(), startDate, endDate,
							defaultConstants.getUserData().getDateFormat(),
							"EEE dd MMM");
			taskWorkLogList = new JSONArray();
			for (int i = 0; i < taskList.length(); i++) {
				JSONObject taskObject = taskList.optJSONObject(i);
				if (taskObject != null) {
					taskWorkLogList
							.put(commonUtill.formWorkLogArray(
									taskObject.optJSONArray("workLogData"),
									dateList));
				}
			}
		}

	}

	/**
	 * Observers are not kept, so the view is never told of data changes; to show new data, build a
	 * new adapter.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getGroupCount() {
		return taskList.length();

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per task, and it holds every date cell for that task.
		return 1;

	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group or child objects are exposed; callers must work from positions.
		return null;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;

	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;

	}

	@Override
	public boolean hasStableIds() {
		return false;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {

		// A new header is inflated on every call and the passed view is ignored, so the project
		// label's visibility never has to be reset.
		View timeSheetHeaderView = View.inflate(context,
				R.layout.time_sheet_header, null);
		TextView titleTextView = (TextView) timeSheetHeaderView
				.findViewById(R.id.tv_title);
		TextView projectTextView = (TextView) timeSheetHeaderView
				.findViewById(R.id.tv_project);
		TextView totalHoursTextView = (TextView) timeSheetHeaderView
				.findViewById(R.id.tv_total_hours);
		ImageView nextImageView = (ImageView) timeSheetHeaderView
				.findViewById(R.id.iv_next);
		JSONObject taskObject = taskList.optJSONObject(groupPosition);
		String taskName = taskObject.optString("taskName");
		String projectId = taskObject.optString("projectId");
		String projectName = taskObject.optString("projectName");
		String subTotal = calculateSubTotal(taskObject);
		titleTextView.setText(taskName);
		totalHoursTextView.setText(subTotal);
		// The project name is shown only when the task has a non-empty project id and the sheet is
		// not single-project.
		if (projectId != null && !"".equals(projectId) && !isSingleProject) {
			projectTextView.setVisibility(View.VISIBLE);
			projectTextView.setText(projectName);
		}
		// Both states use the same primary tint; only the icon changes between collapse and
		// expand.
		if (isExpanded) {
			nextImageView.setColorFilter(
					AppCommonUtil.getColor(context, R.color.primary),
					PorterDuff.Mode.SRC_IN);
			nextImageView.setImageResource(R.drawable.ic_action_collapse);

		} else {
			nextImageView.setColorFilter(
					AppCommonUtil.getColor(context, R.color.primary),
					PorterDuff.Mode.SRC_IN);
			nextImageView.setImageResource(R.drawable.ic_action_expand);
		}

		timeSheetHeaderView.invalidate();

		return timeSheetHeaderView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout timeSheetRowView = (LinearLayout) View.inflate(context,
				R.layout.time_sheet_row, null);
		// A missing or empty log array leaves the child row without date entries.
		JSONArray workLogArray = taskWorkLogList.optJSONArray(groupPosition);
		if (workLogArray != null && workLogArray.length() > 0) {
			LinearLayout timeSheetItemView = (LinearLayout) timeSheetRowView
					.findViewById(R.id.date_hours_container);
			renderDateHoursView(timeSheetItemView, workLogArray, dateList);
		}

		if (timeSheetRowView != null) {
			timeSheetRowView.invalidate();
		}
		return timeSheetRowView;
	}

	@SuppressLint("DefaultLocale")
	private void renderDateHoursView(LinearLayout timeSheetItemView,
			JSONArray jsonArray, List<String> dateList) {
		// Runs once per display date, and the log array must hold an object at each of those
		// indexes.
		for (int i = 0; i < dateList.size(); i++) {
			LinearLayout dateHoursLayout = (LinearLayout) View.inflate(context,
					R.layout.date_hours_view, null);
			TextView dateTextView = (TextView) dateHoursLayout
					.findViewById(R.id.tv_date);
			TextView hoursTextView = (TextView) dateHoursLayout
					.findViewById(R.id.tv_hours);
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String date = dateList.get(i);
			// Durations are comma-separated numbers, and empty or "." parts count as zero. For
			// example, "1.5,,2" splits into "1.5", "" and "2", which sum to 3.5 and display as
			// "3.50".
			String durations = jsonObject.optString("durations");
			String hours = "0";
			if (durations != null && !"".equals(durations)) {
				String[] durationsArray = durations.split(",");
				Double totatHoursDouble = 0.00;
				for (String duration : durationsArray) {
					duration = "".equals(duration) || ".".equals(duration) ? "0" : duration;
					totatHoursDouble += Double.parseDouble(duration);
				}
				hours = String.valueOf(totatHoursDouble);
			}
			// Uses the default locale, so the decimal separator follows the device setting.
			String hoursDecimal = String.format("%.2f",
					Double.parseDouble(hours));
			dateTextView.setText(date);
			hoursTextView.setText(hoursDecimal);
			timeSheetItemView.addView(dateHoursLayout);
		}

	}

	@SuppressLint("DefaultLocale")
	private String calculateSubTotal(JSONObject taskObject) {
		// `workLogData` must be present, because `length()` is called on it directly.
		JSONArray workLogJsonArray = taskObject.optJSONArray("workLogData");
		String totalSubHours = "0";
		if (workLogJsonArray.length() > 0) {
			JSONObject jsonObject = new JSONObject();
			String workLogDuration = "";
			Double subTotalHours = 0.00;
			for (int i = 0; i < workLogJsonArray.length(); i++) {
				jsonObject = workLogJsonArray.optJSONObject(i);
				// Each entry's `workLogDuration` is summed the same way as in the child row. For
				// example, "2,0.5" adds 2.5, and an empty string adds nothing.
				workLogDuration = jsonObject.optString("workLogDuration");
				String[] durations = workLogDuration.split(",");
				if (!"".equals(workLogDuration)) {
					for (String duration : durations) {
						duration = "".equals(duration) || ".".equals(duration) ? "0" : duration;
						subTotalHours += Double.parseDouble(duration);
					}

				}
				// Stores the running total after every entry; with no entries it stays "0" and
				// formats as "0.00".
				totalSubHours = String.valueOf(subTotalHours);

			}

		}
		return String.format("%.2f", Double.parseDouble(totalSubHours));

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;

	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;

	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when there are no tasks.
		return false;

	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Collapsing every other group keeps only the newly expanded task open.
		for (int i = 0; i < getGroupCount(); i++) {
			if (i != groupPosition) {
				expandableListView.collapseGroup(i);
			}
		}

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Combined ids are all zero, matching the zero group and child ids.
		return 0;

	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;

	}

}
