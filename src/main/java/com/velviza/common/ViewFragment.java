/*
 * Shows one record's detail page as a list, with one fragment per pager page. onCreateView keeps
 * the fragment arguments. onViewCreated reads the record's JSON from them, works out the record's
 * reference id and display name, and writes both back into the same bundle. It then starts
 * LoadIndexObject on the thread pool. The exception is contacts when online: the fragment first
 * requests the logo URL and starts LoadIndexObject from onHttpResponse. viewObject, set through
 * initViewFragment, is passed unchanged to LoadIndexObject.
 */
package com.velviza.common;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HttpRequestType;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create ListView using adapter class
 */
public class ViewFragment extends Fragment implements OnHttpResponse {

	public ViewObject viewObject;
	ListView listContainer;
	ProgressBar progressBar;
	/**
	 * The fragment's own arguments. Values written into it here are read by LoadIndexObject.
	 */
	private Bundle bundle;


	/**
	 * Initialise viewFragment with specified object;
	 * @param viewObject
	 */
	public void initViewFragment(ViewObject viewObject){
	this.viewObject = viewObject;
    }

	/**
	 * Inflate layout for listView
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return the inflated page layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are kept only when present. Without them, bundle stays null and the page loads
		// with no record data.
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.bundle = bundle;
		}
		return inflater.inflate(R.layout.appfragment_view_page, container,
				false);
	}

	/**
	 * initialise ObjectViewData using LoadIndexObject.
	 * @param view
	 * @param savedInstanceState
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		listContainer = (ListView) getView().findViewById(R.id.viewpage_data);
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		String indexData = null;
		List<String> objectRefNameList = null;
		String objectRefIdKey = null;
		long objectId = 0;
		if (bundle != null) {
			if (bundle.containsKey("indexData")) {
				indexData = bundle.getString("indexData");
			}

			if (bundle.containsKey("objectRefIdKey")) {
				objectRefIdKey = bundle.getString("objectRefIdKey");
			}

			if (bundle.containsKey("objectRefNameKey")) {
				objectRefNameList = bundle.getStringArrayList("objectRefNameKey");
			}

			if (bundle.containsKey("objectId")) {
				objectId = bundle.getLong("objectId");
			}

            // This if has no braces, so it guards only the touch listener below. For these object
            // types, touching the list hides AppFragment's reveal layout and marks it hidden.
            if (AppConstants.OBJECT_INVOICE == objectId || AppConstants.OBJECT_ESTIMATES == objectId
                    || objectId == AppConstants.OBJECT_WORKODERS
                    || objectId == AppConstants.OBJECT_TIMESHEETS
                    || objectId == AppConstants.OBJECT_ORDERS
                    || objectId == AppConstants.OBJECT_PROJECTS
                    || objectId == AppConstants.OBJECT_PURCHASE_ORDERS)

			listContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (AppFragment.revealViewLayout != null) {
					AppFragment.revealViewLayout.setVisibility(View.INVISIBLE);
					AppFragment.isHidden = true;
					}
					// Returning false leaves the touch unconsumed, so the list still scrolls and
					// handles clicks.
					return false;
				}
			});
		}

		FragmentActivity activity = getActivity();
		long objectRefId = 0;
		String objectRefName = null;
		AppCommonUtil appUtil = new AppCommonUtil(activity);
		boolean logoRequested = false;
		if (indexData != null) {
			try {
				final JSONObject mJsonObject = new JSONObject(indexData);
				// A record that has an expenseReportNumber uses "id" as its reference key,
				// replacing the key passed in.
				if (!"".equals(mJsonObject.optString("expenseReportNumber"))) {
					objectRefIdKey = "id";
				}
				if (objectRefIdKey != null && !"".equals(objectRefIdKey)) {
					// optLong returns 0 when the key is missing or is not a number.
					objectRefId = mJsonObject.optLong(objectRefIdKey);
				}

				// For contacts, the logo request is sent without a progress overlay, tagged
				// profileImage, with this fragment as the callback.
				if (AppConstants.OBJECT_CONTACTS == objectId) {
					if (appUtil.isConnectingToInternet()) {
						ConnectionList connectionList = new ConnectionList();
						connectionList.add(new VelvizaNameValuePair(
								"contactId", String.valueOf(objectRefId)));
						connectionList.add(new VelvizaNameValuePair("sessionKey",
								VelvizaGlobalConfigData.getSessionKey()));
						appUtil.callApiWithoutProgress(
								activity, "dao/v6/contacts?a=getContactsLogoUrl",
								connectionList, HttpRequestType.GET,
								"profileImage", this);
						logoRequested = true;

					}
				}
				if (objectRefNameList != null) {
					int listSize = objectRefNameList.size();
					StringBuilder builder = new StringBuilder();
					// Values are joined with spaces and trimmed. Cases instead join exactly the
					// first two keys with a dash, so values 42 and Leak give "42 - Leak", and such
					// lists need at least two keys.
					if (AppConstants.OBJECT_CASES != objectId) {
						for (int keyIndex = 0; keyIndex < listSize; keyIndex++) {
							builder.append(mJsonObject
									.optString(objectRefNameList
											.get(keyIndex)));
							builder.append(" ");
						}
					} else {
						builder.append(mJsonObject.optString(objectRefNameList
								.get(0)));
						builder.append(" - ");
						builder.append(mJsonObject.optString(objectRefNameList
								.get(1)));
					}
					objectRefName = builder.toString().trim();
				}
			} catch (JSONException e) {
				Log.d("ViewFragment", e.getMessage());
			}
			// Written even after a JSON error, so LoadIndexObject may receive 0 and null.
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
		}
		// Skip only when the logo request above was sent, since onHttpResponse then loads the
		// page.
		if (!logoRequested) {
			new LoadIndexObject(getActivity(), bundle, progressBar,
					listContainer, viewObject).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Response from the server.
	 * @param response
	 * @param tag
	 * @throws JSONException
	 * @throws ParseException
	 */
	@Override
	public void onHttpResponse(String response, String tag) throws JSONException,
			ParseException {
		// A null response still loads the page, only without imageUrl. The tag is not checked, so
		// any response starts the load.
		if (response != null) {
			JSONObject responseJson = new JSONObject(response);
			String imageUrl = responseJson.optString("logoUrl");
			bundle.putString("imageUrl", imageUrl);
        }
		ProgressOverlay.removeProgress();
		new LoadIndexObject(getActivity(), bundle, progressBar,
				listContainer, viewObject).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);

	}

}
