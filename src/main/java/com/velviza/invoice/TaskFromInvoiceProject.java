package com.velviza.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billable tasks of a project being invoiced: the user picks the tasks, and the invoice form
 * opens with the project and the picked tasks' lines.
 */
public class TaskFromInvoiceProject extends Fragment implements OnHttpResponse {

	private Context context;
	private AppCommonUtil commonUtil;
	private String projectId;
	private final List<CheckBox> taskChecks = new ArrayList<CheckBox>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.task_from_invoice_project, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		LinearLayout llTasks = (LinearLayout) view.findViewById(R.id.ll_project_tasks);
		Button btCreate = (Button) view.findViewById(R.id.bt_create_project_invoice);
		try {
			JSONObject detailData = new JSONObject(getArguments().getString("detailData", "{}"));
			projectId = detailData.optString("projectId");
			JSONArray taskList = detailData.optJSONArray("taskList");
			for (int i = 0; taskList != null && i < taskList.length(); i++) {
				JSONObject task = taskList.optJSONObject(i);
				if (task == null) {
					continue;
				}
				CheckBox cbTask = (CheckBox) LayoutInflater.from(context).inflate(R.layout.multi_select_item, llTasks, false);
				String hours = task.optString("hours");
				cbTask.setText(task.optString("taskName") + ("".equals(hours) ? "" : " (" + hours + ")"));
				cbTask.setTag(task.optString("taskId", task.optString("id")));
				cbTask.setChecked(true);
				if ("".equals(projectId)) {
					projectId = task.optString("projectId");
				}
				taskChecks.add(cbTask);
				llTasks.addView(cbTask);
			}
		} catch (JSONException e) {
			Log.d("TaskFromInvoiceProject", "onViewCreated: " + e.getMessage());
		}
		btCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInvoiceDetails();
			}
		});
		onHiddenChanged(false);
	}

	private void getInvoiceDetails() {
		JSONArray taskIds = new JSONArray();
		for (CheckBox cbTask : taskChecks) {
			if (cbTask.isChecked()) {
				taskIds.put(cbTask.getTag());
			}
		}
		if (taskIds.length() == 0) {
			new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select at least one task.", 1, null, null, 0, null);
			return;
		}
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("projectId", projectId));
		connectionList.add(new VelvizaNameValuePair("taskIds", taskIds.toString()));
		commonUtil.executeHttpCall(context, "dao/invoiceweb?a=getInvoiceDetailsFromProjectWithTaskIds", connectionList,
				this, "post", "getInvoiceDetailsFromProject", false);
	}

	@Override
	public void onHttpResponse(String response, String tag) {
		ProgressOverlay.removeProgress();
		if (response == null || !"getInvoiceDetailsFromProject".equals(tag) || !(context instanceof VelvizaHomePage)) {
			return;
		}
		// The project with the chosen tasks opens as a new invoice, as for a flat fee project.
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
		bundle.putString("tagName", "InvoiceFromProject");
		bundle.putString("projectData", response);
		commonUtil.listClickPopulation((VelvizaHomePage) context, bundle, "", response, "");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getActivity() instanceof VelvizaHomePage) {
			((VelvizaHomePage) getActivity()).updateActionBarDetails(getString(R.string.project_tasks_title), null);
		}
	}
}
