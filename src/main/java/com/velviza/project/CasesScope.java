/*
 * Shows the cases linked to one project and lets the user add or remove them. The caller must pass
 * the case array and the project object through initCasesScope before the view is built. The
 * floating button opens a CommonSearchSelect picker with this fragment as its callback, so a
 * picked case comes back through onObjectSelect, which posts an add request. A row's delete icon
 * raises a confirmation whose answer reaches onAlertResponse, which posts a remove request.
 * onHttpResponse routes each reply by its service-type string: add and delete replies trigger a
 * delayed re-fetch, and the "getRequirementsCases" reply replaces casesArray and rebuilds the
 * list.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * <p>
 * Description : This CasesScope class is used to display the Cases information,
 * The cases details are mapped from the Projects Requirements Scope. The Cases
 * list are retrieved from the back end service call. The adapter will represent
 * list of information of the Case. The List will show case number, summary,
 * status and created by. The
 * FloatingActionButton is used to add the cases to Projects requirement Scope.
 * By clicking the select option, the list of cases are retrieved from service
 * call. The selected case are retrieved by refreshing the Cases list.
 * </p>
 */
public class CasesScope extends Fragment implements OnObjectSelect,
		OnHttpResponse, OnAlertResponse {

	Context context;
	/**
	 * Case records shown in the list; replaced as a whole when a "getRequirementsCases" reply
	 * arrives.
	 */
	JSONArray casesArray;
	ListView lvCases;
	String projectId;
	TextView tvNoItemsFound;
	FloatingActionButton floatingActionButton;
	AlertDialogUtil alertDialogUtil;
	/**
	 * Request body for the last add, shaped as {"id":[selectedId]}; rebuilt on every accepted
	 * selection.
	 */
	JSONObject contactIdObject;
    AppCommonUtil commonUtil;
	JSONObject detailObject;

	/**
	 * This initCasesScope initializes the Cases information.
	 * @param  scope JSONArray cases details array.
	 * @param  detail JSONObject details of the project.
	 */
	public void initCasesScope(JSONArray scope, JSONObject detail) {
		// Must run before onCreateView. detail must not be null, since its id is read here and its
		// name is read later when the picker opens.
		casesArray = scope;
		detailObject = detail;
		projectId = detail.optString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.item_of_interest, container,
				false);

		context = this.getActivity();
        floatingActionButton = (FloatingActionButton) view
                .findViewById(R.id.fab_createaction);
        int color = AppCommonUtil.getColor(context, R.color.primary);
        lvCases = (ListView) view.findViewById(R.id.item_of_interest_list);
		tvNoItemsFound = (TextView) view.findViewById(R.id.no_items_found);
        commonUtil = new AppCommonUtil(context);
		alertDialogUtil = new AlertDialogUtil();
		// Gives the helper the current array, the empty-state TextView, the list and the message
		// to use when there are no cases; it is called again after each reload.
		commonUtil.setNoValue(casesArray, tvNoItemsFound, lvCases, "No cases available.");

		lvCases.setAdapter(new CasesAdapter(context, casesArray));

        floatingActionButton.setColor(color);
        floatingActionButton.setVisibility(View.VISIBLE);
        // Opens the case picker, but only when a connection is reported.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
                // A new helper is built on each tap, replacing the one made in onCreateView.
                commonUtil = new AppCommonUtil(context);
                if (commonUtil.isConnectingToInternet()) {


                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                    commonSearchSelect.initCommonSearchSelect(CasesScope.this,
                            "Select Case", true);
                    Bundle popupBundle = new Bundle();
                    // The host activity must be a VelvizaHomePage, or this cast throws
                    // ClassCastException.
                    final VelvizaHomePage CreateActionActivity = (VelvizaHomePage) context;
                    AppCommonUtil.hideSoftKeyboard(context, view);
                    popupBundle.putString("analytics_screenName", "Select Cases :");
                    // The picker gets the project id and name so it can scope its case search to
                    // this project.
                    popupBundle.putString("projectId", projectId);
                    popupBundle.putString("projectName", detailObject.optString("name"));
                    commonSearchSelect.setArguments(popupBundle);
                    CreateActionActivity.switchFragment(commonSearchSelect,
                            AppConstants.OBJECT_PROJECTS + "_CommonSearchSelect");
                }else{
                    commonUtil.showConfirmation(view);
                }

			}

		});


		return view;
	}


	@Override
	public void onObjectSelect(String id, String name, String objectType,
							   String parentId, boolean isParent, String filterFieldValue,
							   ViewGroup viewGroup) {
		// Handles a picked case. Without a case array it only requests the project people for this
		// project, with this fragment as the callback.
		if (casesArray != null) {
			boolean isItemExist = false;
			for (int i = 0; i < casesArray.length(); i++) {
				JSONObject contactObject = casesArray.optJSONObject(i);
				String contactId = contactObject.optString("caseId");
                // The duplicate check compares the picked id with each listed caseId. For example,
                // if a listed record has caseId "42" and id is "42", the alert is shown and no
                // request is sent. id must not be null.
                if(id.equals(contactId)){
					alertDialogUtil.alertDialogBuilder(context, "Selected Cases already added.", 1, null, null, 0, null);
                    isItemExist = true;
                    break;
                }
			}

            if(!isItemExist){
                ConnectionList connectionList = new ConnectionList();
                try {
                    // Wraps the single id in an array under "id". The object is sent as its JSON
                    // text in "selectedCases".
                    contactIdObject = new JSONObject();
                    JSONArray contactArray = new JSONArray();
                    contactArray.put(id);
                    contactIdObject.put("id",contactArray);
                } catch (JSONException e) {
                    Log.d("CustomerTeam::", "onObjectSelect: " + e.getMessage());
                }
                connectionList.add(new VelvizaNameValuePair("projectId",projectId));
                connectionList.add(new VelvizaNameValuePair("selectedCases", String.valueOf(contactIdObject)));
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                connectionList.add(new VelvizaNameValuePair("app_req_type", "ajax"));

                // The "addCases" tag is what onHttpResponse matches to recognise this reply.
                commonUtil.executeHttpCall(context, "dao/v5/projects?a=addCasesToProject",
                        connectionList, this, "post", "addCases", false);
            }
		} else {

            commonUtil.getProjectPeople(detailObject.optString("id"), this, "");

		}

	}


	@Override
	public void onHttpResponse(String responseType, String serviceType)
			throws JSONException, ParseException {
		if ("addCases".equals(serviceType)) {

			// A null response is ignored: no toast and no refresh.
			if (responseType != null) {
				Toast.makeText(context, "Case added successfully.", Toast.LENGTH_LONG).show();

				// new Handler() posts to the calling thread's Looper. The cases are re-fetched one
				// second after the toast, with this fragment as the callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
                        commonUtil.getRequirementCases(projectId, CasesScope.this);

					}
				}, 1000);

			}

		} else if ("deleteCase".equals(serviceType)) {
			// The delete reply is not checked: the toast and the delayed re-fetch happen for any
			// response, including null.
			Toast.makeText(context, "Case deleted successfully.", Toast.LENGTH_LONG).show();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
                    commonUtil.getRequirementCases(projectId, CasesScope.this);

				}
			}, 1000);

		}else if("getRequirementsCases".equals(serviceType)){

            // The response is expected to be a JSON object holding a "projectCase" array; if that
            // key is missing, casesArray becomes an empty array.
            JSONObject responseObject = new JSONObject(responseType);
            casesArray = responseObject.optJSONArray("projectCase");
            if (casesArray == null) {
                casesArray = new JSONArray();
            }
            // A new adapter is set on the list, so rows are redrawn from the new array. Then the
            // empty-state text is updated and the progress overlay is removed.
            lvCases.setAdapter(new CasesAdapter(context, casesArray));
            commonUtil.setNoValue(casesArray, tvNoItemsFound, lvCases, "No cases available.");
            ProgressOverlay.removeProgress();
        }

	}


	@Override
	public void onAlertResponse(int which, String serviceCalled, View view) {
		// -1 is DialogInterface.BUTTON_POSITIVE, so only a confirming press sends the removal.
		if ("deleteCase".equals(serviceCalled) && which == -1) {
			ConnectionList connectionList = new ConnectionList();
			// The tag is the record's "id" string that getView put on the delete icon. If the view
			// has no tag, toString throws.
			connectionList.add(new VelvizaNameValuePair("caseId", view.getTag()
					.toString()));
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));

            commonUtil.executeHttpCall(context, "dao/v5/projects?a=removeCase",
					connectionList, this, "post", "deleteCase", false);
		}

	}

	/**
	 * <p>
	 * Description: Adapter class to represent the Cases information. The list
	 * details consist of case number, summary, status and created by. The
	 * delete images represents the case delete from the
	 * Projects Requirement Scope. Alert dialog is used to confirm the delete
	 * option of the selected case.
	 * </p>
	 */
	private class CasesAdapter extends BaseAdapter {
		Context context;
		JSONArray list;

		/**
		 * Keeps a reference to the given array, not a copy. getCount calls length() on it, so list
		 * must not be null.
		 */
		CasesAdapter(Context context, JSONArray list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length();
		}

		@Override
		public Object getItem(int position) {
			return list.opt(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the item id, so ids are not stable across reloads.
			return position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused as they are; a row is inflated only when none is offered.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.scope_list_item,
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
			LinearLayout secondLayout = (LinearLayout) convertView
					.findViewById(R.id.bottom_row);
			TextView tvLbNumber = (TextView) convertView
					.findViewById(R.id.lb_number);
			TextView tvLbBusinessValue = (TextView) convertView
					.findViewById(R.id.lb_business_value);
			// The shared layout's labels are renamed here for cases: "case number", and "created
			// by" in place of business value.
			tvLbNumber.setText(R.string.case_number);
			tvLbBusinessValue.setText(R.string.created_by_string);
			ImageView ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
            // Tints the delete icon with the primary colour, keeping only the icon's shape
            // (SRC_IN).
            ivDelete.setColorFilter(AppCommonUtil.getColor(context, R.color.primary), PorterDuff.Mode.SRC_IN);

			JSONObject resultObj;
			try {
				// get throws JSONException for an index out of range, which the catch below logs.
				// A non-object element would throw ClassCastException, which is not caught.
				resultObj = (JSONObject) list.get(position);

				String number = resultObj.optString("caseNumber");

				String summary = resultObj.optString("caseSummary");
				String status = resultObj.optString("caseStatus");
				String createBy = resultObj.optString("createdByName");

				tvNumber.setText(number);
				tvSummary.setText(summary);
				tvStatus.setText(status);
				tvBusinessValue.setText(createBy);
				// The bottom row of the shared layout is hidden for cases.
				secondLayout.setVisibility(View.GONE);
				// The record id stored here is what onAlertResponse reads from the view tag to
				// build the removeCase request.
				ivDelete.setTag(resultObj.optString("id"));
				ivDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Dialog type 2 with "deleteCase" and the clicked icon; the answer reaches
						// onAlertResponse together with that icon view.
						alertDialogUtil.alertDialogBuilder(context, "Are you sure you want to delete this case?", 2, CasesScope.this
									, "deleteCase", 1, view);
					}
				});

			} catch (JSONException e) {
				Log.d("CasesScope", ":MileStoneAdapter:" + e.getMessage());

			}
			return convertView;
		}

	}


}
