package com.velviza.activities.email;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnUpdateAssociate;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the email view pager: sender, recipients, date, subject and message of an email,
 * and its associated records, to which another can be added. Its menu replies to the email, to all,
 * or forwards it.
 */
public class ViewEmail extends Fragment implements OnHttpResponse, OnUpdateAssociate {

	private Context context;
	private AppCommonUtil commonUtil;
	private long emailId;
	private JSONObject emailObject;
	private TextView tvMessage, tvAssociations;
	private LinearLayout llAssociateContainer;
	private boolean isReadUpdated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_email, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		setHasOptionsMenu(true);
		TextView tvSubject = (TextView) view.findViewById(R.id.tv_email_subject);
		TextView tvFrom = (TextView) view.findViewById(R.id.tv_email_from);
		TextView tvTo = (TextView) view.findViewById(R.id.tv_email_to);
		TextView tvCc = (TextView) view.findViewById(R.id.tv_email_cc);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_email_date);
		tvMessage = (TextView) view.findViewById(R.id.tv_email_message);
		tvAssociations = (TextView) view.findViewById(R.id.tv_email_associations);
		llAssociateContainer = (LinearLayout) view.findViewById(R.id.ll_email_associate_container);
		TextView tvAddAssociation = (TextView) view.findViewById(R.id.tv_email_add_association);

		Bundle args = getArguments();
		String activityObject = args.getString("activityObject", null);
		try {
			if (activityObject != null && !"".equals(activityObject)) {
				emailObject = new JSONObject(activityObject);
				emailId = emailObject.optLong("emailId", emailObject.optLong("id"));
			} else {
				// Pages of a cached list carry only the row id.
				emailId = args.getLong("activityId", 0);
				Cursor cursor = context.getContentResolver().query(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL),
						null, "_id=?", new String[]{String.valueOf(emailId)}, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						emailObject = new JSONObject(cursor.getString(cursor.getColumnIndex("object_data")));
					}
					cursor.close();
				}
			}
		} catch (JSONException e) {
			Log.d("ViewEmail", "onViewCreated: " + e.getMessage());
		}
		if (emailObject != null) {
			String subject = emailObject.optString("subject");
			tvSubject.setText("".equals(subject) ? "(no subject)" : subject);
			tvFrom.setText(getAddresses(emailObject.optJSONArray("fromList")));
			tvTo.setText(getAddresses(emailObject.optJSONArray("toList")));
			String cc = getAddresses(emailObject.optJSONArray("ccList"));
			tvCc.setText(cc);
			tvCc.setVisibility("".equals(cc) ? View.GONE : View.VISIBLE);
			tvDate.setText(emailObject.optString("actualCreationDate"));
			tvMessage.setText(Html.fromHtml(emailObject.optString("message")));
			showAssociations(emailObject.optJSONArray("associations"));
		}
		tvAddAssociation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAssociation();
			}
		});
		// The list holds a shortened message; the whole one is read by id.
		if (emailId != 0) {
			getEmailsByIds();
		}
		// The first page is marked read at once; the pager marks the others when shown.
		if (args.getBoolean("isFirstFragment", false)) {
			updateEmailStatus();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add("Reply");
		menu.add("Reply All");
		menu.add("Forward");
	}

	/**
	 * Reply, Reply All and Forward open the compose page on this email, in the mailbox's context,
	 * which renders it from activityObject; the folder "search" makes it take the folder (Received,
	 * Sent) from the email.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String title = String.valueOf(item.getTitle());
		String actionType = "Reply".equals(title) ? AppConstants.REPLY : "Reply All".equals(title)
				? AppConstants.REPLY_ALL : "Forward".equals(title) ? AppConstants.FORWARD : null;
		if (actionType == null || emailObject == null) {
			return super.onOptionsItemSelected(item);
		}
		Bundle bundle = new Bundle(getArguments());
		bundle.putString("actionType", actionType);
		bundle.putLong("activityId", emailId);
		bundle.putString("activityObject", emailObject.toString());
		bundle.putString("folderType", "search");
		ComposeMail composeMail = new ComposeMail();
		composeMail.setArguments(bundle);
		((VelvizaHomePage) getActivity()).switchFragment(composeMail, "ComposeMail");
		return true;
	}

	private String getAddresses(JSONArray addressList) {
		StringBuilder addresses = new StringBuilder();
		for (int i = 0; addressList != null && i < addressList.length(); i++) {
			JSONObject address = addressList.optJSONObject(i);
			if (address != null) {
				if (addresses.length() > 0) {
					addresses.append(", ");
				}
				addresses.append(address.optString("emailId", address.optString("emailAddress")));
			}
		}
		return addresses.toString();
	}

	private void showAssociations(JSONArray associations) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; associations != null && i < associations.length(); i++) {
			JSONObject association = associations.optJSONObject(i);
			if (association != null) {
				if (names.length() > 0) {
					names.append(", ");
				}
				names.append(association.optString("objectRefName"));
			}
		}
		tvAssociations.setText(names.toString());
	}

	private void getEmailsByIds() {
		try {
			JSONObject emailIds = new JSONObject();
			emailIds.put("id", new JSONArray().put(String.valueOf(emailId)));
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("emailIds", emailIds.toString()));
			connectionList.add(new VelvizaNameValuePair("resType", "mobile"));
			commonUtil.executeHttpCall(context, "dao/emails?a=getEmailsByIds&ac=common", connectionList, this,
					"POST", "getEmailsByIds", false);
		} catch (JSONException e) {
			Log.d("ViewEmail", "getEmailsByIds: " + e.getMessage());
		}
	}

	/**
	 * Marks the email read on the server once per page.
	 */
	public void updateEmailStatus() {
		if (isReadUpdated || emailId == 0 || context == null) {
			return;
		}
		isReadUpdated = true;
		updateEmail("read", new JSONObject(), "");
	}

	private void updateEmail(String updateType, JSONObject associationData, String isAdded) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("emailId", String.valueOf(emailId)));
		connectionList.add(new VelvizaNameValuePair("updateType", updateType));
		connectionList.add(new VelvizaNameValuePair("associationData", associationData.toString()));
		connectionList.add(new VelvizaNameValuePair("associationId", associationData.optString("objectRefId")));
		connectionList.add(new VelvizaNameValuePair("labelData", new JSONObject().toString()));
		connectionList.add(new VelvizaNameValuePair("labelId", ""));
		connectionList.add(new VelvizaNameValuePair("isFrom", "emailView"));
		connectionList.add(new VelvizaNameValuePair("isAdded", isAdded));
		commonUtil.callApiWithoutProgress(context, "dao/emails?a=updateEmailById&ac=common", connectionList,
				com.velviza.httpmanager.HttpRequestType.POST, "updateEmailById_" + updateType, this);
	}

	private void openAssociation() {
		AttendeesAndAssociation association = new AttendeesAndAssociation();
		association.initAttendeesAndAssociation(llAssociateContainer, "Association", this);
		Bundle bundle = new Bundle();
		bundle.putString("Tags", "Association");
		association.setArguments(bundle);
		// The picker replaces the whole view page, so it goes to the activity's manager.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		commonUtil.hideFragment(getActivity().getSupportFragmentManager(), ft);
		ft.add(R.id.fl_right_container, association, "AttendeesAssociation");
		ft.addToBackStack("AttendeesAssociation");
		ft.commit();
	}

	@Override
	public void updateAssociate(DropDown selectedDropdown, String type) {
		try {
			JSONObject associationData = new JSONObject();
			associationData.put("objectId", selectedDropdown.getDependentId());
			associationData.put("objectRefId", selectedDropdown.getId());
			associationData.put("objectRefName", selectedDropdown.getName());
			associationData.put("objectName", type);
			updateEmail("association", associationData, "true");
			if (emailObject != null) {
				JSONArray associations = emailObject.optJSONArray("associations");
				if (associations == null) {
					associations = new JSONArray();
					emailObject.put("associations", associations);
				}
				associations.put(associationData);
				showAssociations(associations);
			}
		} catch (JSONException e) {
			Log.d("ViewEmail", "updateAssociate: " + e.getMessage());
		}
	}

	@Override
	public void deleteAssociate(DropDown deselectedDropdown) {
	}

	@Override
	public void deleteAssignee(DropDown deselectedDropdown) {
	}

	@Override
	public void onHttpResponse(String response, String tag) throws JSONException {
		ProgressOverlay.removeProgress();
		if (response == null || !isAdded()) {
			return;
		}
		if ("getEmailsByIds".equals(tag)) {
			JSONArray emails = new JSONArray(response);
			JSONObject email = emails.optJSONObject(0);
			if (email != null) {
				tvMessage.setText(Html.fromHtml(email.optString("message")));
				if (emailObject != null) {
					emailObject.put("message", email.optString("message"));
				}
				// The list's row may predate a link added on an earlier view; the read by id holds them all.
				if (emailObject != null && email.has("associations")) {
					emailObject.put("associations", email.getJSONArray("associations"));
					showAssociations(email.getJSONArray("associations"));
				}
			}
		} else if ("updateEmailById_association".equals(tag)) {
			Toast.makeText(context, getString(R.string.email_association_added), Toast.LENGTH_SHORT).show();
		}
	}
}
