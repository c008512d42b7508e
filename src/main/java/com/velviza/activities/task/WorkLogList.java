package com.velviza.activities.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work log of a task: the time entries logged on it, and "Log Time" to add one. After a new
 * entry the screen named by "fragmentName" is asked to refresh.
 */
public class WorkLogList extends Fragment implements OnHttpResponse {

	private Context context;
	private FragmentManager fragmentManager;
	private AppCommonUtil commonUtil;
	private ListView lvWorkLogs;
	private TextView tvNoWorkLogs;
	private long objectId;
	private long activityId;
	private String fragmentName;

	/**
	 * Keeps the manager that holds the screen to refresh; a nested work log is not in it.
	 */
	public void intWorkLogList(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.work_log_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		lvWorkLogs = (ListView) view.findViewById(R.id.lv_work_logs);
		tvNoWorkLogs = (TextView) view.findViewById(R.id.tv_no_work_logs);
		Button btLogTime = (Button) view.findViewById(R.id.bt_log_time);
		Bundle args = getArguments();
		if (args != null) {
			objectId = args.getLong("objectId", 0);
			activityId = args.getLong("objectRefId", 0);
			fragmentName = args.getString("fragmentName", null);
		}
		btLogTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogTimeDialog();
			}
		});
		onHiddenChanged(false);
		getWorkLogs();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Nested in a task view the parent keeps the title; opened alone it sets its own.
		if (!hidden && getParentFragment() == null && getActivity() instanceof VelvizaHomePage) {
			((VelvizaHomePage) getActivity()).updateActionBarDetails(getString(R.string.work_log_title), null);
		}
	}

	private void getWorkLogs() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		commonUtil.executeHttpCall(context, "dao/activitiesservlet?a=getActivityWorkLogs", connectionList, this,
				"get", "getActivityWorkLogs", false);
	}

	/**
	 * Form for one entry: date in the user's format, hours, minutes and a description.
	 */
	private void showLogTimeDialog() {
		View formView = LayoutInflater.from(context).inflate(R.layout.work_log_create, null);
		final EditText etDate = (EditText) formView.findViewById(R.id.et_work_log_date);
		final EditText etHours = (EditText) formView.findViewById(R.id.et_work_log_hours);
		final EditText etMinutes = (EditText) formView.findViewById(R.id.et_work_log_minutes);
		final EditText etDescription = (EditText) formView.findViewById(R.id.et_work_log_description);
		UserData userData = DefaultConstants.getDefaultConstantsInstance().getUserData();
		final String dateFormat = userData != null && userData.getDateFormat() != null ? userData.getDateFormat() : "MM/dd/yyyy";
		etDate.setText(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date()));
		new AlertDialog.Builder(context)
				.setTitle(R.string.work_log_log_time)
				.setView(formView)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(R.string.work_log_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						createWorkLog(etDate.getText().toString().trim(), etHours.getText().toString().trim(),
								etMinutes.getText().toString().trim(), etDescription.getText().toString().trim());
					}
				}).show();
	}

	private void createWorkLog(String date, String hours, String minutes, String description) {
		int hourValue = toNumber(hours);
		int minuteValue = toNumber(minutes);
		if ("".equals(date) || (hourValue == 0 && minuteValue == 0)) {
			new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter the date and the time spent.",
					1, null, null, 0, null);
			return;
		}
		try {
			JSONObject workLog = new JSONObject();
			workLog.put("activityId", activityId);
			workLog.put("workLogDate", date);
			workLog.put("hours", hourValue);
			workLog.put("minutes", minuteValue);
			// The task view sums numberOfHours as minutes.
			workLog.put("numberOfHours", hourValue * 60 + minuteValue);
			workLog.put("description", description);
			UserData userData = DefaultConstants.getDefaultConstantsInstance().getUserData();
			if (userData != null) {
				workLog.put("employeeId", userData.getEmployeeId());
				workLog.put("employeeName", userData.getEmployeeName());
			}
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
			connectionList.add(new VelvizaNameValuePair("workLogData", workLog.toString()));
			commonUtil.executeHttpCall(context, "dao/activities?a=createWorkLog", connectionList, this,
					"post", "createWorkLog", false);
		} catch (JSONException e) {
			Log.d("WorkLogList", "createWorkLog: " + e.getMessage());
		}
	}

	private int toNumber(String value) {
		try {
			return "".equals(value) ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onHttpResponse(String response, String tag) throws JSONException {
		ProgressOverlay.removeProgress();
		if (response == null || !isAdded()) {
			return;
		}
		if ("getActivityWorkLogs".equals(tag)) {
			// The logs come as an array, or under "data".
			JSONArray workLogs = response.trim().startsWith("[") ? new JSONArray(response)
					: new JSONObject(response).optJSONArray("data");
			List<JSONObject> workLogList = new ArrayList<JSONObject>();
			for (int i = 0; workLogs != null && i < workLogs.length(); i++) {
				if (workLogs.optJSONObject(i) != null) {
					workLogList.add(workLogs.optJSONObject(i));
				}
			}
			lvWorkLogs.setAdapter(new WorkLogAdapter(workLogList));
			tvNoWorkLogs.setVisibility(workLogList.isEmpty() ? View.VISIBLE : View.GONE);
		} else if ("createWorkLog".equals(tag)) {
			Toast.makeText(context, getString(R.string.work_log_saved), Toast.LENGTH_LONG).show();
			JSONObject responseObject = new JSONObject(response);
			JSONObject activity = responseObject.optJSONObject("idxActivity");
			if (activity == null) {
				activity = responseObject.optJSONObject("activity");
			}
			// The opener reloads, taking the updated task when the reply has one.
			FragmentManager manager = fragmentManager != null ? fragmentManager : getFragmentManager();
			Fragment opener = (fragmentName != null && manager != null) ? manager.findFragmentByTag(fragmentName) : null;
			if (opener != null && opener.getArguments() != null) {
				opener.getArguments().putBoolean("isRefresh", true);
				if (activity != null) {
					opener.getArguments().putString("activityObject", activity.toString());
				}
			}
			getWorkLogs();
		}
	}

	private class WorkLogAdapter extends ArrayAdapter<JSONObject> {

		WorkLogAdapter(List<JSONObject> workLogs) {
			super(context, R.layout.work_log_item, workLogs);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.work_log_item, parent, false);
			}
			JSONObject workLog = getItem(position);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tv_work_log_date);
			TextView tvDuration = (TextView) convertView.findViewById(R.id.tv_work_log_duration);
			TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_work_log_description);
			String employeeName = workLog.optString("employeeName");
			tvDate.setText(workLog.optString("workLogDate") + ("".equals(employeeName) ? "" : " - " + employeeName));
			// numberOfHours holds minutes, as in the task view.
			int minutes = (int) workLog.optDouble("numberOfHours", 0);
			tvDuration.setText((minutes / 60) + " hour(s) " + (minutes % 60) + " minute(s)");
			tvDescription.setText(workLog.optString("description"));
			return convertView;
		}
	}
}
