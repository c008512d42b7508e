/*
 * Lists a project's related requirements, lets the user add one through a search screen and remove
 * one after a confirmation dialog. The list and project object come from initRequirementScope,
 * which must run before the view is created. Picking a requirement in the search screen calls
 * onObjectSelect, which rejects duplicates and posts an add request; the delete icon in each row
 * opens a dialog whose positive answer in onAlertResponse posts a remove request. Both replies
 * land in onHttpResponse, which reloads the list through the "getRequirementsCases" request and
 * redraws the adapter. The isCrorrect flag ties these steps together by asking for one extra
 * reload after a change.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequirementScope fragment to view the requirements related to a project.
 * A requirement can be added by clicking the Floating Action Button
 */
public class RequirementScope extends Fragment implements OnObjectSelect,
		OnHttpResponse, OnAlertResponse {

	FloatingActionButton floatingActionButton;
	Context context;
	AppCommonUtil commonUtil;
	/**
	 * Replaced on each reload; may be null if the reply lacks "projectRequirements", which the
	 * adapter and duplicate check both allow.
	 */
	JSONArray requirementArray;
	JSONObject detailObject;
	JSONObject contactIdObject;
	ListView lvEmployee;
	AlertDialogUtil alertDialogUtil;
	TextView tvNoItemsFound;
	/**
	 * Set after an add or delete so the next list reply triggers one more fetch before the list is
	 * redrawn.
	 */
	boolean isCrorrect = false;

	/**
	 * initialize the requirement list and project details
	 * 
	 * @param appTeamAreaList
	 * @param objectJSONObject
	 */
	public void initRequirementScope(JSONArray appTeamAreaList,
			JSONObject objectJSONObject) {
		// Stores the caller's array and project object as they are; both must be set before
		// onCreateView and onObjectSelect use them.
		this.requirementArray = appTeamAreaList;
		this.detailObject = objectJSONObject;

	}

	/**
	 * customize the displaying requirement list layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.item_of_interest, container,
				false);
		context = getActivity();
		floatingActionButton = (FloatingActionButton) view
				.findViewById(R.id.fab_createaction);
		int colorId = AppCommonUtil.getColor(context, R.color.primary);
		lvEmployee = (ListView) view.findViewById(R.id.item_of_interest_list);
		tvNoItemsFound = (TextView) view.findViewById(R.id.no_items_found);
		commonUtil = new AppCommonUtil(context);
		alertDialogUtil = new AlertDialogUtil();
		// requirementArray may be null when the scope response had no "projectRequirements"; the
		// adapter then reports no rows.
		lvEmployee.setAdapter(new RequirementAdapter(context, requirementArray));
		commonUtil.setNoValue(requirementArray, tvNoItemsFound, lvEmployee,
				"No requirements available.");
		floatingActionButton.setColor(colorId);
		floatingActionButton.setVisibility(View.VISIBLE);
		floatingActionButton.setDrawable(context.getResources().getDrawable(
				R.drawable.ic_action_search));
		floatingActionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Checks connectivity at click time; without a connection a confirmation message
				// is shown and no search screen opens.
				commonUtil = new AppCommonUtil(context);
				if (commonUtil.isConnectingToInternet()) {
					CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
					// Registers this fragment as the selection callback; the key carries the
					// project id, so a project with id "12" uses "Select Requirement_12".
					commonSearchSelect.initCommonSearchSelect(
							RequirementScope.this, "Select Requirement_"
									+ detailObject.optString("id"), false);
					Bundle bundle = new Bundle();
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
					AppCommonUtil.hideSoftKeyboard(context, view);
					bundle.putString("analytics_screenName",
							"Select Requirement :");
					commonSearchSelect.setArguments(bundle);
					velvizaHomePage.switchFragment(commonSearchSelect,
							AppConstants.OBJECT_PROJECTS
									+ "_CommonSearchSelect");
				} else {
					commonUtil.showConfirmation(view);
				}
			}
		});

		return view;
	}

	@Override
	public void onObjectSelect(String id, String selectedObject,
			String selectedId, String isfrom, boolean saveAndClose,
			String screenName, ViewGroup viewRefresh) {
		// An isfrom of "Y" skips adding and only requests the project's people again.
		if (!"Y".equals(isfrom)) {
			boolean isRequirementExists = false;
			// Scans existing rows by "requirementId" so the same requirement is never posted
			// twice; a match shows an alert and stops.
			for (int count = 0; requirementArray != null
					&& count < requirementArray.length(); count++) {
				JSONObject jsonObject = requirementArray.optJSONObject(count);
				String requirementId = jsonObject.optString("requirementId");
				if (id.equals(requirementId)) {
					alertDialogUtil.alertDialogBuilder(context,
							"Selected Requirement already added.",
							1, null, null, 0, null);
					isRequirementExists = true;
					break;
				}
			}

			if (isRequirementExists == false) {
				String projectId = detailObject.optString("id");
				String projectName = detailObject.optString("name");
				ConnectionList conNameList = new ConnectionList();
				JSONArray contactId;
				try {
					// Wraps the single selected id in an object, so picking id "42" sends
					// selectedRequirementIds as {"id":["42"]}.
					contactIdObject = new JSONObject();
					contactId = new JSONArray();
					contactId.put(id);
					contactIdObject.put("id", contactId);
				} catch (JSONException e) {
					Log.d("CustomerTeam::",
							"onObjectSelect: " + e.getMessage());
				}
				conNameList
						.add(new VelvizaNameValuePair("projectId", projectId));
				conNameList.add(new VelvizaNameValuePair("projectName",
						projectName));
				conNameList.add(new VelvizaNameValuePair(
						"selectedRequirementIds",
						String.valueOf(contactIdObject)));
				conNameList.add(new VelvizaNameValuePair("sessionKey",
						VelvizaGlobalConfigData.getSessionKey()));
				// The reply comes back to onHttpResponse under the name "addRequirements".
				commonUtil.executeHttpCall(context,
						"dao/v6/requirements?a=addProjectsToRequirement",
						conNameList, this, "post", "addRequirements", false);
			}
		} else {
			commonUtil.getProjectPeople(detailObject.optString("id"), this, "");
		}
	}

	/**
	 * This method is used to handle the async response from server.
	 */
	@Override
	public void onHttpResponse(String response, String requestName)
			throws JSONException, ParseException {

		if ("addRequirements".equals(requestName)) {
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.optString("status");
				if ("success".equals(status)) {
					// Only a reply whose status is "success" starts the reload; otherwise nothing
					// happens and the list is unchanged.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(context,
									"Requirement added successfully.",
									Toast.LENGTH_LONG).show();
							// The reload waits one second, and isCrorrect is set so the list reply
							// requests the data a second time.
							commonUtil.getRequirementCases(
									detailObject.optString("id"),
									RequirementScope.this);
							isCrorrect = true;
						}
					}, 1000L);
				}

			}
		} else if ("deleteRequirement".equals(requestName)) {
			// Unlike adding, a delete reply is not checked for a status; any reply shows the
			// success toast and reloads.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context,
							"Requirement deleted successfully.",
							Toast.LENGTH_LONG).show();
					commonUtil.getRequirementCases(
							detailObject.optString("id"),
							RequirementScope.this);
					isCrorrect = true;
				}
			}, 1000L);
		} else if ("getRequirementsCases".equals(requestName)) {
			JSONObject jsonObject = new JSONObject(response);
			requirementArray = jsonObject.optJSONArray("projectRequirements");
			// With the flag set, this reply is stored but not shown: for example after an add, the
			// first fetch sees true, clears it and fetches again, and only the second reply is
			// drawn and removes the progress overlay.
			if (isCrorrect) {
				commonUtil.getRequirementCases(detailObject.optString("id"),
						this);
				isCrorrect = false;
			} else {
				lvEmployee.setAdapter(new RequirementAdapter(context,
						requirementArray));
				commonUtil.setNoValue(requirementArray, tvNoItemsFound,
						lvEmployee, "No requirements available.");
				ProgressOverlay.removeProgress();
			}
		}
	}

	/**
	 * OnAlertResponse interface implementation.
	 */
	@Override
	public void onAlertResponse(int buttonPressed, String isFor,
			View view) {
		// Acts only on the delete dialog's positive button; any other answer or dialog is ignored.
		if ("deleteRequirement".equals(isFor)
				&& buttonPressed == DialogInterface.BUTTON_POSITIVE) {
			String projectId = detailObject.optString("id");
			// The requirement id comes from the tag the adapter put on the delete icon that opened
			// the dialog.
			String requirementId = view.getTag().toString();
			ConnectionList removeRequirementNameValues = new ConnectionList();
			removeRequirementNameValues.add(new VelvizaNameValuePair(
					"projectId", projectId));
			removeRequirementNameValues.add(new VelvizaNameValuePair(
					"requirementId", requirementId));
			removeRequirementNameValues.add(new VelvizaNameValuePair(
					"sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			commonUtil
					.executeHttpCall(
							context,
							"dao/v6/requirements?a=removeProjectFromRequirement",
							removeRequirementNameValues, this, "post",
							"deleteRequirement", false);
		}
	}

	/**
	 * Draws one row per requirement object in the list, with a delete icon that starts the removal
	 * dialog.
	 */
	private class RequirementAdapter extends BaseAdapter {
		/** The context. */
		Context context;
		/** The list. */
		JSONArray list;

		RequirementAdapter(Context context, JSONArray list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty so the list view can be set before any data arrives.
			return list == null ? 0 : list.length();
		}

		@Override
		public Object getItem(int position) {
			return list.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; every field is rewritten below, so no text
			// from the earlier row remains.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.scope_list_item,
						parent, false);
			}
			TextView tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			TextView tvSummary = (TextView) convertView
					.findViewById(R.id.tv_summary);
			TextView tvStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			TextView tvBusinessValue = (TextView) convertView
					.findViewById(R.id.tv_business_value);
			TextView tvNeedByDate = (TextView) convertView
					.findViewById(R.id.tv_need_by_date);
			TextView tvCreatedBy = (TextView) convertView
					.findViewById(R.id.tv_created_by);
			final ImageView ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_delete);

			// Tints the delete icon with the primary color, replacing its own colors.
			ivDelete.setColorFilter(
					AppCommonUtil.getColor(context, R.color.primary),
					PorterDuff.Mode.SRC_IN);
			try {
				JSONObject requirementListObject = (JSONObject) list
						.get(position);

				String requirementNumber = requirementListObject
						.optString("requirementNumber");
				String summary = requirementListObject.optString("summary");
				String statusName = requirementListObject
						.optString("statusName");
				String businessValue = requirementListObject
						.optString("businessValueName");
				String needBy = requirementListObject.optString("needByDate");
				String createdBy = requirementListObject
						.optString("createdByName");

				tvNumber.setText(requirementNumber);
				tvSummary.setText(summary);
				tvStatus.setText(statusName);
				tvBusinessValue.setText(businessValue);
				tvNeedByDate.setText(needBy);
				tvCreatedBy.setText(createdBy);
				// The row's id is kept on the icon so the click handler and onAlertResponse know
				// which requirement to remove.
				ivDelete.setTag(requirementListObject
						.optString("requirementId"));

				ivDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Passes the clicked icon as the view, so its tag reaches onAlertResponse
						// with the answer.
						alertDialogUtil
								.alertDialogBuilder(
										context,
										"Are you sure you want to remove this requirement?",
										2,
										RequirementScope.this,
										"deleteRequirement", 1, view);
					}
				});

			} catch (JSONException e) {
				Log.d("EmployeeTeam",
						":MileStoneAdapter:" + e.getMessage());
			}
			return convertView;
		}
	}

}
