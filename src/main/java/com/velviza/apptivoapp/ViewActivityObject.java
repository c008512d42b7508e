/*
 * Pages through activity records (tasks, events, call logs, follow-ups, notes) or emails in a
 * ViewPager and keeps the action bar in step with the visible page. The pages come from one of two
 * sources: a JSON array passed in the arguments (list mode) or a content-provider cursor (cursor
 * mode); a non-null activityList selects list mode. onCreateView reads the arguments and builds
 * the inner adapter, and page changes go to updateActionBar, which publishes the title through
 * onHiddenChanged. onHiddenChanged also consumes refresh flags and may start
 * refreshActivitiesViewPage. Its HTTP replies return to onHttpResponse, which either rewrites the
 * page through updateIndexObject or marks the list for refresh and navigates back.
 */
package com.velviza.apptivoapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.activities.email.EmailList;
import com.velviza.activities.email.ViewEmail;
import com.velviza.activities.task.TaskViewFragment;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ViewActivityFragment;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It is used to created as single view pager object for both
 * activities & emails & update action bar according to current
 * view position.
 */
public class ViewActivityObject extends Fragment implements OnHttpResponse {

	/**
	 * Built in onCreateView; updateActionBar, updateIndexObject and the menu handler dereference
	 * it, so they rely on onCreateView having run first.
	 */
	private ActivityViewPager pagerAdapter;
	private ViewPager viewPager;
	private String actionBarTitle;
	private String actionBarSubTitle;
	/**
	 * Non-null means list mode. It is replaced by notifyPagerAdapter, and updateIndexObject edits
	 * it in place; when null, pages come from the cursor held by the adapter.
	 */
	private JSONArray activityList;
	private AppCommonUtil commonUtil;
	private Context context;
	private String activityType;
	private String associateType;
	private long objectId;
	private long objectRefId;
	private String objectRefName;
	private String isFrom;
	/**
	 * Page currently shown. onCreateView resets it to 0 when it trims to a single tablet record,
	 * and updateActionBar overwrites it on each page change.
	 */
	private int indexPosition;
	private String folderType;
	private String fragmentName;
	/**
	 * Id of the visible record. updateActionBar rewrites it from AppUtil.getObjectInfo; the
	 * refresh requests, the tablet requery in notifyPagerAdapter and the menu bundle use it.
	 */
	private long activityId;
	/**
	 * Set only on the cursor path of onCreateView; the non-email branch of updateIndexObject and
	 * notifyPagerAdapter query it later.
	 */
	private Uri listUri;
	private String listIdentifier;
	private String listProviderList;
	/**
	 * Copied from the current task page by updateProjectAssociationStatus and handed to the menu
	 * actions, so it reflects the last task page selected.
	 */
	private boolean hasProjectAssociation = false;
	private List<String> dependentTaskIds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootLayout = inflater.inflate(R.layout.app_view_page, container,
				false);
		viewPager = (ViewPager) rootLayout.findViewById(R.id.viewpage);

		// Each argument falls back when its key is absent: 0 for ids and the index, null for
		// strings. associationType is the exception: it falls back to "" so the analytics label
		// below never contains "null".
		objectId = getArguments().containsKey("objectId") ? getArguments()
				.getLong("objectId") : 0l;
		objectRefId = getArguments().containsKey("objectRefId") ? getArguments()
				.getLong("objectRefId") : 0l;
		objectRefName = getArguments().containsKey("objectRefName") ? getArguments()
				.getString("objectRefName") : null;
		isFrom = getArguments().containsKey("isFrom") ? getArguments()
				.getString("isFrom") : null;
		String activities = getArguments().containsKey("activityList") ? getArguments()
				.getString("activityList") : null;
		indexPosition = getArguments().containsKey("indexPosition") ? getArguments()
				.getInt("indexPosition") : 0;
		activityType = getArguments().containsKey("activityType") ? getArguments()
				.getString("activityType") : null;
		associateType = getArguments().containsKey("associationType") ? getArguments()
				.getString("associationType") : "";
		folderType = getArguments().containsKey("folderType") ? getArguments()
				.getString("folderType") : null;
		fragmentName = getArguments().containsKey("fragmentName") ? getArguments()
				.getString("fragmentName") : null;
		activityId = getArguments().containsKey("activityId") ? getArguments()
				.getLong("activityId") : 0l;
		listIdentifier = getArguments().containsKey("listIdentifierId") ? getArguments()
				.getString("listIdentifierId") : null;
		listProviderList = getArguments().containsKey("providerURIList") ? getArguments()
				.getString("providerURIList") : null;

		// homePage stays null when the host is not VelvizaHomePage, which turns off both tablet
		// single-record paths below.
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		VelvizaHomePage homePage = (getActivity() != null && (getActivity() instanceof VelvizaHomePage)) ? (VelvizaHomePage) context : null;
		String objectName = (String.valueOf(objectId));
		String viewTitle = ": View " + activityType;
		// Picks the analytics label. "home" gives homepage: type: View type; the email object id
		// gives homepage: Emails: type: View type; anything else inserts the association type. For
		// example, isFrom "home" and activityType "Tasks" yields "<homepage>: Tasks: View Tasks".
		String objectInView = "home".equals(isFrom) ? getResources().getString(R.string.homepage) + ": " + activityType + viewTitle : objectId == AppConstants.OBJECT_EMAIL ? getResources().getString(R.string.homepage) + ": Emails: " + activityType + viewTitle : getResources().getString(R.string.homepage) + ": " + associateType + ": " + activityType + viewTitle;
		// A non-empty mapped app name for the object id takes precedence over the label built
		// above.
		String objectToApp = !"".equals(commonUtil.getObjectToApp(objectName)) ? (commonUtil.getObjectToApp(objectName) + ": " + activityType + viewTitle) : objectInView;
		AppAnalyticsUtil.setAnalytics(objectToApp);

		if (activities != null) {
			try {
				activityList = new JSONArray(activities);
				// optJSONObject returns null for an out-of-range index or a non-object entry, and
				// that skips the tablet trimming.
				JSONObject object = activityList.optJSONObject(indexPosition);
				// On a tablet only the selected record is paged: the list shrinks to that one
				// object, the index becomes 0, and the parent ActivitiesFragment receives the
				// trimmed list.
				if (homePage != null && homePage.isTablet() && object != null) {
					activityList = new JSONArray();
					activityList.put(object);
					indexPosition = 0;
					Fragment fragment = getParentFragment();
					if (fragment != null
							&& (fragment instanceof ActivitiesFragment)) {
						ActivitiesFragment activitiesFragment = (ActivitiesFragment) fragment;
						activitiesFragment
								.updateAcitivitiesList(String.valueOf(activityList));
					}
				}
			} catch (JSONException error) {
				// If the JSONArray constructor throws, activityList stays null, so the cursor path
				// below is taken when a provider URI was supplied.
				Log.d("ViewActivityObject", "OnCreateView : " + error.getMessage());
			} catch (Exception e) {
				Log.d("ViewActivityObject",
						"OnCreateView : " + e.getLocalizedMessage());
			}
		}
		// Cursor mode only when no JSON list exists and a provider URI was given. Otherwise the
		// adapter gets activityList, which may still be null, and getCount then returns 0.
		if (activityList == null && listProviderList != null) {
			listUri = Uri.parse(listProviderList);
			// Rows are ordered by sort_field_value ascending, so a row position matches the list
			// position carried in indexPosition.
			Cursor cursor = context
					.getContentResolver()
					.query(listUri,
							null,
							"list_identifier=?",
							new String[] { listIdentifier },
							"sort_field_value ASC");

			// On a tablet the row at indexPosition gives the record id, and the requery returns
			// only that row, so the pager shows one page at index 0. If the position is absent,
			// the full cursor and the original index are kept.
			if (homePage != null && homePage.isTablet()) {
				if (cursor.moveToPosition(indexPosition)) {
					activityId = cursor.getLong(cursor
							.getColumnIndex("_id"));
					cursor = context.getContentResolver().query(
							listUri,
							null,
							"list_identifier=? AND _id=?",
							new String[] { listIdentifier,
									String.valueOf(activityId) }, null);
					cursor.moveToFirst();
					indexPosition = 0;
				}
			}
			pagerAdapter = new ActivityViewPager(getChildFragmentManager(),
					null, cursor);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(indexPosition);
		} else {
			pagerAdapter = new ActivityViewPager(getChildFragmentManager(),
					activityList, null);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(indexPosition);
			// Forces the adapter to rebuild its pages; getItemPosition returns POSITION_NONE, so
			// every existing page is recreated.
			pagerAdapter.notifyDataSetChanged();
			
		}
		// Outside the home flow, the title is the referenced object's name, published immediately.
		// In the home flow the parent ActivitiesFragment sets the bar in onHiddenChanged.
		if(!"home".equals(isFrom)){
			actionBarTitle = objectRefName;
			onHiddenChanged(false);
		}
		
		// In list mode an out-of-range index leaves the bar untouched. In cursor mode a null
		// object is passed and getObjectInfo reads the row from the adapter's cursor.
		if(activityList != null) {
			JSONObject currentObject = activityList.optJSONObject(indexPosition);
			if (currentObject != null) {
				updateActionBar(currentObject, indexPosition);
			}
		}
		else {
			updateActionBar(null, indexPosition);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int currentPage) {
				if(activityList != null) {
					JSONObject currentObject = activityList.optJSONObject(currentPage) ;
					updateActionBar(currentObject, currentPage);
				}
				else {
					updateActionBar(null, currentPage);
				}
				// Tells the selected email page to update its status. The lookup returns null for
				// a page the adapter has not created yet.
				if("Emails".equals(activityType)) {
					Fragment currentFragment = pagerAdapter.getFragmentByPosition(currentPage);
					if(currentFragment != null) {
						((ViewEmail)currentFragment).updateEmailStatus();

					}
				}
				// Task pages carry project-association data that the parent and the menu need for
				// the selected task.
				if("Tasks".equalsIgnoreCase(activityType) || "Task".equalsIgnoreCase(activityType)) {
					Fragment currentFragment = pagerAdapter.getFragmentByPosition(currentPage);
					if(currentFragment != null) {
						updateProjectAssociationStatus(currentFragment);
					}

				}
			}
		});
		
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed for onOptionsItemSelected below to receive menu clicks.
		setHasOptionsMenu(true);
	}

	/**
	 * Method for updating the project info from task detail view.
	 * @param currentFragment view fragment.
	 */
	public void updateProjectAssociationStatus(Fragment currentFragment){
		// The cast requires a ViewActivityFragment; getItem creates those for "Tasks" pages.
		ViewActivityFragment viewActivityFragment = ((ViewActivityFragment)currentFragment);
		hasProjectAssociation = viewActivityFragment.getProjectAssociation();
		dependentTaskIds = viewActivityFragment.getDependentTaskIds();
		
		// The status goes to whichever parent hosts this pager. With neither parent type, it is
		// kept only in the fields for menu use.
		Fragment fragment = getParentFragment();
		if (fragment != null
				&& (fragment instanceof ActivitiesFragment)) {
			ActivitiesFragment activitiesFragment = (ActivitiesFragment) fragment;
			activitiesFragment.setTaskDependencyStatus(hasProjectAssociation, dependentTaskIds);
		} else if (fragment != null
				&& (fragment instanceof TaskViewFragment)) {
			TaskViewFragment taskViewFragment = (TaskViewFragment) fragment;
			taskViewFragment.setTaskDependencyStatus(hasProjectAssociation, dependentTaskIds);
		}

	}
	/**
	 * Used to update action bar title.
	 * 
	 * @param currentObject
	 *            - current position details.
	 * @param currentPage
	 *            - current position.
	 */
	public void updateActionBar(JSONObject currentObject, int currentPage) {
		// getObjectInfo gets either the JSON object or the adapter's cursor plus the page number,
		// and returns a bundle carrying "activityId" and "objectRefName".
		AppUtil appUtil = new AppUtil(context);
		Bundle bundle = appUtil.getObjectInfo(activityType, activityList,
				currentObject, pagerAdapter.getCursor(), currentPage);

		// Replacing activityId makes refreshes and menu actions target the record now on screen;
		// the parent ActivitiesFragment gets the same id.
		activityId = bundle.getLong("activityId");
		actionBarSubTitle = bundle.getString("objectRefName");
		Fragment fragment = getParentFragment();
		if (fragment != null && (fragment instanceof ActivitiesFragment)) {
			ActivitiesFragment activitiesFragment = (ActivitiesFragment) fragment;
			activitiesFragment.setActivityId(activityId);
		}

		// Stores the page, then republishes title and subtitle and re-checks the refresh flags
		// through onHiddenChanged.
		indexPosition = currentPage;
		onHiddenChanged(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The framework calls this, and so do updateActionBar, updateIndexObject and onCreateView,
		// which pass false to republish the bar.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			CommonActivities commonActivities = null;
			VelvizaHomePage homePage = null;
			// In the home flow the parent ActivitiesFragment owns the action bar, so the subtitle,
			// id and index are handed to it.
			if("home".equals(isFrom)){
				Fragment fragment = getParentFragment();
				if (fragment != null && (fragment instanceof ActivitiesFragment)) {
					ActivitiesFragment activitiesFragment = ((ActivitiesFragment) fragment);
					activitiesFragment.updateActionBar(actionBarSubTitle, activityId, indexPosition);
				}
			}
			else {
				// For emails, a pending refresh is forwarded to the EmailList found by tag.
				// "refreshTo" is cleared here whether or not it is forwarded, so it is handed on
				// at most once.
				if ("Emails".equals(activityType)) {
					String fragName = getArguments().containsKey("fragmentName") ? getArguments()
							.getString("fragmentName") : "";
					boolean refresh = getArguments().containsKey("isRefresh")
							&& getArguments().getBoolean("isRefresh") ? true
									: false;
							String refreshTo = getArguments().containsKey("refreshTo") ? getArguments()
									.getString("refreshTo") : null;
									getArguments().putString("refreshTo", null);
									if (fragName != null && !"".equals(fragName)) {
										Fragment fragment = getFragmentManager().findFragmentByTag(
												fragName);
										if (fragment != null
												&& (fragment instanceof EmailList) && refresh) {
											fragment.getArguments().putBoolean("isRefresh", refresh);
											fragment.getArguments().putString("refreshTo", refreshTo);
										}
									}
				}
				// The host activity type decides which updateActionBarDetails receives the title.
				if (getActivity()!= null && (getActivity() instanceof VelvizaHomePage)) {
					homePage = (VelvizaHomePage) context;
				} else if(getActivity()!= null && (getActivity() instanceof CommonActivities)) {
					commonActivities = (CommonActivities) context;
				}
				// Incoming-call and dialer flows show the title with an empty subtitle.
				if("incoming".equals(isFrom) || "dialer".equals(isFrom)){
					actionBarSubTitle = "";
				}
				if(homePage != null){
					homePage.updateActionBarDetails(actionBarTitle,
							actionBarSubTitle);
				}
				if(commonActivities != null){
					commonActivities.updateActionBarDetails(actionBarTitle,
							actionBarSubTitle);
				}

				// Rebuilds the options menu so it matches the record now shown.
				if (context instanceof VelvizaHomePage)
					((VelvizaHomePage) context).invalidateOptionsMenu();
				else
					getActivity().invalidateOptionsMenu();


			}

			boolean onBackNavigation = getArguments().containsKey("onBackNavigation") && getArguments().getBoolean("onBackNavigation") ? true : false;
			boolean refresh = getArguments().containsKey("isRefresh")
					&& getArguments().getBoolean("isRefresh") ? true
							: false;
			boolean isRefreshPage = getArguments().containsKey("refresh_page") && getArguments().getBoolean("refresh_page") ? true : false;
			// A normal show consumes a flag and refetches: "isRefresh" outside the home flow,
			// "refresh_page" inside it. Each flag is cleared before the refetch, so the repeated
			// calls from page changes do not refetch again.
			if(!onBackNavigation) {
				if(!"home".equals(isFrom)){
					if(refresh){
						getArguments().putBoolean("isRefresh", false);
						refreshActivitiesViewPage();
					}
				}
				else if(isRefreshPage){
					getArguments().putBoolean("refresh_page", false);
					refreshActivitiesViewPage();
				}
			}
			else {
				// On back navigation nothing is fetched. The list fragment found by tag is marked
				// for refresh, or an ActivitiesFragment parent gets updateIndexObject(null).
				if(refresh || isRefreshPage) {
					if(getParentFragment() == null) {
						String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
						if(fragName != null && !"".equals(fragName)) {
							Fragment fragment = getFragmentManager()
									.findFragmentByTag(fragName);
							if (fragment != null) {
								fragment.getArguments().putBoolean(
										"refresh_page",
										true);
								fragment.getArguments().putBoolean(
										"isRefresh", true);
							}
						}
					}
					else if(getParentFragment() instanceof ActivitiesFragment) {
						((ActivitiesFragment)getParentFragment()).updateIndexObject(null);
					}
				}
			}

		}
	}

	/**
	 * To refresh view activities page
	 */
	private void refreshActivitiesViewPage() {

		// A switch on a String throws NullPointerException when activityType is null. Notes and
		// FollowUps have no case, so no refresh runs for them.
		switch (activityType) {
		case "Tasks":
			// Passes this as the listener, so the reply arrives in onHttpResponse.
			commonUtil.getTaskData(activityId, this);
			break;
		// Posts the session key and activity id; the "getCalendarById" callback name selects the
		// matching branch in onHttpResponse.
		case "Events":
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("activityId",
					String.valueOf(activityId)));
			commonUtil.executeHttpCall(context,
					"dao/activities?a=getCalendarById&ac=common", connectionList, this,
					"POST", "getCalendarById", false);
			break;
		// Same request shape as events; the reply is handled under "getCallLog".
		case "Call Log":
			connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("activityId",
					String.valueOf(activityId)));
			commonUtil.executeHttpCall(context,
					"dao/activities?a=getCallLog&ac=common", connectionList, this,
					"POST", "getCallLog", false);
			break;
		// Marks the email as read with empty association and label data; the reply is handled
		// under "updateEmailById".
		case "Emails":
			connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("emailId", String
					.valueOf(activityId)));
			connectionList.add(new VelvizaNameValuePair("updateType", "read"));
			connectionList.add(new VelvizaNameValuePair("associationData",
					new JSONObject().toString()));
			connectionList.add(new VelvizaNameValuePair("associationId", ""));
			connectionList.add(new VelvizaNameValuePair("labelData",
					new JSONObject().toString()));
			connectionList.add(new VelvizaNameValuePair("labelId", ""));
			connectionList.add(new VelvizaNameValuePair("isFrom", "emailView"));
			connectionList.add(new VelvizaNameValuePair("isAdded", ""));
			commonUtil.executeHttpCall(context, "dao/emails?a=updateEmailById&ac=common",
					connectionList, this, "POST", "updateEmailById", false);
			break;
		}

	}

	/**
	 * This method is used to update index object
	 * 
	 * @param objectData
	 *            : updated object data.
	 * @param currentPosition
	 *            : Index position of the object.
	 * @param isUpdated
	 * 			  : Whether to update parent fragment.(refresh the recycler view)
	 */
	public void updateIndexObject(String objectData, int currentPosition,
			boolean isUpdated) {

		JSONObject currentObject = null;
		try {
			VelvizaHomePage homePage = (context instanceof VelvizaHomePage) ? (VelvizaHomePage) context : null;
			currentObject = new JSONObject(objectData);
			// The id used to match the provider row depends on type: activityId by default, noteId
			// for Notes, serviceEmailId for Emails.
			long _currentObjectId = currentObject.optLong("activityId");
			if ("Notes".equals(activityType)) {
				_currentObjectId = currentObject.optLong("noteId");
			} else if ("Emails".equals(activityType)) {
				_currentObjectId = currentObject.optLong("serviceEmailId");
			}

			// Copies "message" into "html_message" when that key is missing, so a record from a
			// reply has the same field as a listed one.
			if(currentObject.has("message") && !currentObject.has("html_message")){
				currentObject.put("html_message", currentObject.optString("message"));
			}
			Cursor cursor = null;
			if(activityList != null) {
				// JSONArray.put(index, value) replaces the entry at that index and pads with nulls
				// if the index is past the end.
				activityList.put(currentPosition, currentObject);
				if(pagerAdapter != null) {
					pagerAdapter.swapList(activityList);
					pagerAdapter.notifyDataSetChanged();
				}
			}
			else if("Emails".equals(activityType)) {
				ContentValues cv = new ContentValues();
				currentObject.put("message",
						AppCommonUtil.convertHtmlToText(currentObject
								.optString("message")));
				cv.put("object_data",
						currentObject.toString());
				context.getContentResolver().update(
						ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), cv,
						"_id=?",
						new String[] { String.valueOf(_currentObjectId) });

				if(homePage != null && homePage.isTablet()) {
					cursor = context.getContentResolver().query(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL),
							null,
							"list_identifier=? AND _id=?",
							new String[] { listIdentifier, String.valueOf(_currentObjectId) }, "sort_field_value ASC");
				}
				else{
					cursor = context.getContentResolver().query(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL),
							null,"list_identifier=?",
							new String[] { listIdentifier }, "sort_field_value ASC");
				}
				pagerAdapter.swapCursor(cursor);
				pagerAdapter.notifyDataSetChanged();
			}
			else {
				// Non-email cursor mode writes to listUri, which onCreateView set. It requeries
				// the same way as the email branch.
				ContentValues cv = new ContentValues();
				cv.put("object_data",
						currentObject.toString());
				context.getContentResolver().update(
						listUri,
						cv,
						"_id=?",
						new String[] { String.valueOf(_currentObjectId) });

				if(homePage != null && homePage.isTablet()) {
					cursor = context.getContentResolver().query(listUri,
							null,
							"list_identifier=? AND _id=?",
							new String[] { listIdentifier,
								String.valueOf(_currentObjectId) }, "sort_field_value ASC");
				}
				else{
					cursor = context.getContentResolver().query(listUri, null,
							"list_identifier=?",
							new String[] { listIdentifier }, "sort_field_value ASC");
				}
				pagerAdapter.swapCursor(cursor);
				pagerAdapter.notifyDataSetChanged();
			}
		} catch (JSONException error) {
			Log.d("ViewActivityObject",
					"UpdateIndexObject : " + error.getMessage());
		}

		if (currentObject != null) {
			updateActionBar(currentObject, currentPosition);
		}

		//Condition to check whether to update parent fragment(Recycler view)
		if(isUpdated) {
			Fragment fragment = getParentFragment();
			if (fragment != null && (fragment instanceof ActivitiesFragment)) {
				ActivitiesFragment activitiesFragment = ((ActivitiesFragment) fragment);
				if(activityList != null) {
					activitiesFragment.updateIndexObject(activityList.toString());
				}
			}
			/* Code to update recycler view at task view.*/
			else if (fragment != null && (fragment instanceof TaskViewFragment)) {
				TaskViewFragment taskViewFragment = ((TaskViewFragment) fragment);
				if(activityList != null) {
					taskViewFragment.updateIndexObject(activityList.toString());
				}
			}
			else {
				String fragName = getArguments().containsKey("fragmentName") ? getArguments()
						.getString("fragmentName") : "";
								if(fragName != null && !"".equals(fragName)) {
									Fragment listFragment = getFragmentManager().findFragmentByTag(
											fragName);
									if (listFragment != null) {
										listFragment.getArguments().putBoolean(
												"refresh_page",
												true);
										listFragment.getArguments().putBoolean(
												"isRefresh", true);
									}
								}

			}
		}

		// Republishes the bar and handles any refresh flags.
		onHiddenChanged(false);
	}

	/**
	 * This method is used to notify pager adapter
	 * 
	 * @param activityList
	 *            : Array of activities.
	 * @param indexPosition
	 *            : Index position
	 */
	public void notifyPagerAdapter(JSONArray activityList, int indexPosition) {
		Cursor cursor = null;
		// List mode replaces both this fragment's list and the adapter's list, then updates the
		// bar for the given index.
		if(activityList != null) {
			this.activityList = activityList;
			pagerAdapter.swapList(activityList);
			updateActionBar(activityList.optJSONObject(indexPosition), indexPosition);
		}
		else {
			// Cursor mode needs a non-empty list identifier. The cast requires the host to be
			// VelvizaHomePage.
			if(listIdentifier != null && !"".equals(listIdentifier)){
				if(((VelvizaHomePage)context).isTablet()){
					// On a tablet only the current record is fetched, by activityId, so the cursor
					// holds at most one row.
					cursor = context.getContentResolver().query(listUri, null,
							"list_identifier=? AND _id=?",
							new String[] { listIdentifier,String.valueOf(activityId) },
							null);
				}
				else{
					cursor = context.getContentResolver().query(listUri, null,
							"list_identifier=?",
							new String[] { listIdentifier }, "sort_field_value ASC");
				}

				// The bar updates only when the row exists. For example, a count of 3 and an index
				// of 3 skips the update, but the cursor is still swapped in.
				if(cursor != null && cursor.getCount() > 0 && cursor.getCount() > indexPosition) {
					cursor.moveToPosition(indexPosition);
					String objectData = cursor.getString(cursor.getColumnIndex("object_data"));

					try {
						updateActionBar(new JSONObject(objectData), indexPosition);
					} catch (JSONException error) {
						Log.d("Error", error.getMessage());
					}
				}

				pagerAdapter.swapCursor(cursor);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// By default the menu actions use this fragment's manager. The worklog item uses the
		// parent's manager instead, which requires a parent fragment.
		ActivityViewPageMenuActions activityViewPageMenuActions = new ActivityViewPageMenuActions(context,
						getFragmentManager());
		if(item.getItemId() == R.id.action_worklog){
			activityViewPageMenuActions = new ActivityViewPageMenuActions(context,
					getParentFragment().getFragmentManager());
		}
		Bundle bundle = new Bundle();
		// Builds the bundle for an "Add" action. In the home flow, outside emails, the reference
		// is the activity record itself. Home emails use the email object id. Any other flow keeps
		// the object reference from the arguments.
		if("home".equals(isFrom) && !"Emails".equals(activityType)){
			bundle.putLong("objectId", AppConstants.OBJECT_ACTIVITIES);
			bundle.putString("associationType", associateType);
			bundle.putLong("objectRefId", activityId);
			bundle.putString("objectRefName", actionBarSubTitle);
		}
		else if("home".equals(isFrom) && "Emails".equals(activityType)){
			bundle.putString("associationType", "Emails");
			bundle.putLong("objectId", AppConstants.OBJECT_EMAIL);
			bundle.putLong("objectRefId", activityId);
			bundle.putString("objectRefName", actionBarSubTitle);
		}
		else{
			bundle.putString("associationType", associateType);
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
		}
		bundle.putString("activityType", activityType);		
		bundle.putString("actionType", "Add");
		bundle.putString("isFrom", isFrom);
		// The parent's tag names the fragment to return to when nested; otherwise the fragmentName
		// argument is used.
		if(getParentFragment()!=null) {
			bundle.putString("fragmentName", getParentFragment().getTag().toString());
		} else {
			bundle.putString("fragmentName", fragmentName);
		}
		// The current record is passed along: from the JSON list, or for non-email cursor mode
		// from the row's object_data when the cursor has that position.
		if(activityList != null) {
			bundle.putString("activityObject", activityList.optString(indexPosition));
			bundle.putString("activityList", activityList.toString());
		}
		else if (pagerAdapter.getCursor() != null && !"Emails".equals(activityType)) {
			Cursor cursor = pagerAdapter.getCursor();
			if(cursor.getCount() > indexPosition) {
				cursor.moveToPosition(indexPosition);
				bundle.putString("activityObject", cursor.getString(cursor
						.getColumnIndex("object_data")));
			}
		}

		// The action target is the parent when it is an ActivitiesFragment or TaskViewFragment,
		// otherwise this fragment.
		Fragment fragment = (getParentFragment() instanceof ActivitiesFragment) ? getParentFragment() : ((getParentFragment() instanceof TaskViewFragment)? getParentFragment() : ViewActivityObject.this);
		activityViewPageMenuActions.onOptionsItemSelected(item, activityId,
				fragment, bundle, indexPosition, hasProjectAssociation, dependentTaskIds, pagerAdapter.getFragmentByPosition(viewPager.getCurrentItem()));
		return super.onOptionsItemSelected(item);
	}

	/**
	 * It is used to inflate each view page contents.
	 * 
	 * */
	private class ActivityViewPager extends FragmentStatePagerAdapter  {

		/**
		 * The adapter keeps its own list and cursor; a non-null list wins over the cursor in
		 * getItem and getCount.
		 */
		Cursor cursor;
		JSONArray activityList;
		/**
		 * Only the first email or task page created gets true; every later page gets false. Pages
		 * are created lazily, so "first" means first created.
		 */
		boolean isFirstFragment = true;
		Fragment pagerFragment = null;
		ViewActivityFragment fragmentPager = null;
		/**
		 * Filled in getItem keyed by position; getFragmentByPosition returns null for positions
		 * with no entry.
		 */
		Map<Integer, Fragment> fragmentsList = new HashMap<>();

		ActivityViewPager(FragmentManager fragmentManager,
				JSONArray activityList, Cursor cursor) {
			super(fragmentManager);
			this.activityList = activityList;
			this.cursor = cursor;
		}

		@Override
		public Fragment getItem(int currentPage) {
			// Every page gets the same object reference, type and flow arguments, plus its own
			// position.
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("activityType", activityType);
			bundle.putInt("indexPosition", currentPage);
			bundle.putString("associationType", associateType);
			// In email cursor mode a page gets only the row _id and the list identifier. In list
			// mode it gets the JSON record.
			if ("Emails".equals(activityType)) {
				bundle.putBoolean("isFirstFragment", isFirstFragment);
				isFirstFragment = false;
				bundle.putString("fragmentName",
						fragmentName);
				if(activityList == null) {
					cursor.moveToPosition(currentPage);
					bundle.putLong("activityId", cursor.getLong(cursor.getColumnIndex("_id")));
					bundle.putString("listIdentifierId", listIdentifier);
				}
				else {
					bundle.putString("activityObject",
							activityList.optString(currentPage));
				}
			} else if ("Call Log".equals(activityType) || "Notes".equals(activityType) || "Events".equals(activityType)
					|| "Tasks".equals(activityType) || "FollowUps".equals(activityType)) {
				bundle.putString("fragmentName",
						fragmentName);
				
				// Activity pages get the record twice, as "activityObject" and as "indexData",
				// from either the cursor row or the JSON list.
				if(activityList == null) {
					cursor.moveToPosition(currentPage);
					bundle.putString("activityObject",cursor.getString(cursor
							.getColumnIndex("object_data")));
					bundle.putString("indexData",cursor.getString(cursor
							.getColumnIndex("object_data")));
				}
				else {
					bundle.putString("activityObject",
							activityList.optString(currentPage));
					bundle.putString("indexData", activityList.optString(currentPage));
				}
				if("Tasks".equals(activityType) || "Task".equals(activityType)) {
					bundle.putBoolean("isFirstFragment", isFirstFragment);
					isFirstFragment = false;
				}
			} else {
				// Any other type uses list mode, so activityList must be non-null here; the whole
				// list is passed along.
				bundle.putString("fragmentName",
						getTag());
				bundle.putString("activityObject",
						activityList.optString(currentPage));
				bundle.putString("activityList", activityList.toString());
			}
			// Each of these types gets its web layout from global config and its own activity
			// object id constant.
			if ("Events".equals(activityType)
					|| "Call Log".equals(activityType)
					|| "Tasks".equals(activityType)
					|| "FollowUps".equals(activityType)
					|| "Notes".equals(activityType)) {

				String webLayout = null;
				if ("Tasks".equals(activityType)) {
					webLayout = VelvizaGlobalConfigData.taskConfigData
							.getTaskWebLayout(context);
					bundle.putLong("activityObjectId", AppConstants.ACTIVITY_TASK);
				} else if ("Events".equals(activityType)) {
					webLayout = VelvizaGlobalConfigData.eventConfigData
							.getEventWebLayout(context);
					bundle.putLong("activityObjectId", AppConstants.ACTIVITY_EVENT);
				} else if ("Call Log".equals(activityType)) {
					webLayout = VelvizaGlobalConfigData.callLogConfigData
							.getCallLogWebLayout(context);
					bundle.putLong("activityObjectId", AppConstants.ACTIVITY_CALLLOG);
				} else if ("FollowUps".equals(activityType)) {
					webLayout = VelvizaGlobalConfigData.followupConfigData
							.getFollowupWebLayout(context);
					bundle.putLong("activityObjectId", AppConstants.ACTIVITY_FOLLOWUP);
				} else if ("Notes".equals(activityType)) {
					webLayout = VelvizaGlobalConfigData.noteConfigData
							.getNoteWebLayout(context);
					bundle.putLong("activityObjectId", AppConstants.ACTIVITY_NOTE);
				}

				bundle.putString("layoutData", webLayout);
				fragmentPager = new ViewActivityFragment();
				// Gives the page a reference to this fragment, whose public update methods the
				// page can then call.
				fragmentPager.initViewActivityFragment(ViewActivityObject.this);
				fragmentPager.setArguments(bundle);
				fragmentsList.put(currentPage, fragmentPager);
				return fragmentPager;
			} else {
				switch(activityType) {
				// Only the Emails case builds a page here, a ViewEmail that also gets the folder
				// type.
				case "Emails" :
					bundle.putString("folderType", folderType);
					pagerFragment  = new ViewEmail();
					pagerFragment.setArguments(bundle);
					break;
				}
				fragmentsList.put(currentPage, pagerFragment);
				return pagerFragment;
			}


		}

		@Override
		public int getCount() {
			// List length in list mode, otherwise the cursor's row count, and 0 when both are
			// absent.
			if(activityList == null)
				return cursor == null ? 0 : cursor.getCount();

			return activityList.length();
		}
		
		public void swapCursor(Cursor cursor) {
            // Passing the cursor already held returns at once. A different cursor notifies only
            // while this fragment is visible; callers also call notifyDataSetChanged afterwards.
            if (this.cursor == cursor) {
                return;
            }
            this.cursor = cursor;
            if(ViewActivityObject.this.isVisible()) {
            	notifyDataSetChanged();
            }
        }
		
		public void swapList(JSONArray list){
			activityList = list;
			if(ViewActivityObject.this.isVisible()) {
				notifyDataSetChanged();
			}
		}
		
		public Cursor getCursor(){
			return cursor;
		}

		@Override
		public CharSequence getPageTitle(int currentPage) {
			// Every page reports the current subtitle, not a title of its own.
			return actionBarSubTitle;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes each notifyDataSetChanged destroy and recreate all pages, so
			// swapped data shows at once and getItem refills fragmentsList.
			return POSITION_NONE;
		}
		
        private Fragment getFragmentByPosition(int position) {
            if(fragmentsList.containsKey(position)) {
                return fragmentsList.get(position);
            }
            return null;
        }

	}

	@Override
	public void onHttpResponse(String response, String callbackName)
			throws JSONException, ParseException {
		// The progress overlay is removed first, on every reply.
		ProgressOverlay.removeProgress();

		// A reply is acted on only while this fragment is visible, and only when it is not null,
		// empty or the text "null".
		if(response != null && !"".equals(response) && !"null".equals(response) && this.isVisible()) {
			if ("getCalendarById".equals(callbackName)) {
				JSONObject object = new JSONObject(response);
				int statusId = object.optInt("objectStatus");
				JSONArray relArray = object.optJSONArray("associatedObjects");
				// Success needs objectStatus 0 and a non-empty associatedObjects array. The record
				// is then rewritten at the current index and the parent is updated. Any other
				// reply, for example objectStatus 1, marks the list fragment for refresh and goes
				// back.
				if (statusId == 0 && relArray != null && relArray.length() != 0) {
					updateIndexObject(response, indexPosition, true);
					if (pagerAdapter != null) {
						pagerAdapter.notifyDataSetChanged();
					}
					ProgressOverlay.removeProgress();
				} else {
					if(getParentFragment() == null) {
						String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
						if(fragName != null && !"".equals(fragName)) {
							Fragment fragment = getFragmentManager()
									.findFragmentByTag(fragName);
							if (fragment != null) {
								fragment.getArguments().putBoolean(
										"refresh_page",
										true);
								fragment.getArguments().putBoolean(
										"isRefresh", true);
							}
						}



					}
					getActivity().onBackPressed();
				}
			} else if ("getTaskData".equals(callbackName)) {

				JSONObject object = new JSONObject(response);
				// A task reply wraps the record in "indexActivity"; the same success test as
				// events is applied to that inner object.
				JSONObject taskData = object.optJSONObject("indexActivity");
				if (taskData != null) {
					int statusId = taskData.optInt("objectStatus");
					JSONArray relArray = taskData.optJSONArray("associatedObjects");
					if (statusId == 0 && relArray != null && relArray.length() != 0) {
						updateIndexObject(taskData.toString(), indexPosition,
								true);
						if (pagerAdapter != null) {
							pagerAdapter.notifyDataSetChanged();
						}
						ProgressOverlay.removeProgress();
					} else {
						if(getParentFragment() == null) {
							String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
							if(fragName != null && !"".equals(fragName)) {
								Fragment fragment = getFragmentManager()
										.findFragmentByTag(fragName);
								if (fragment != null) {
									fragment.getArguments().putBoolean(
											"refresh_page",
											true);
									fragment.getArguments().putBoolean(
											"isRefresh", true);
								}
							}



						}
						getActivity().onBackPressed();
					}
				} else {
					if(getParentFragment() == null) {
						String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
						if(fragName != null && !"".equals(fragName)) {
							Fragment fragment = getFragmentManager()
									.findFragmentByTag(fragName);
							if (fragment != null) {
								fragment.getArguments().putBoolean(
										"refresh_page",
										true);
								fragment.getArguments().putBoolean(
										"isRefresh", true);
							}
						}
						
						

					}
					else if(getParentFragment() instanceof ActivitiesFragment){
						((ActivitiesFragment)getParentFragment()).updateIndexObject(null);
					}
					getActivity().onBackPressed();
				}
			} else if ("getCallLog".equals(callbackName)) {

				JSONObject object = new JSONObject(response);
				// A missing objectStatus counts as 0 here; getInt throws JSONException if the
				// value is not numeric.
				int statusId = object.has("objectStatus") ? object.getInt("objectStatus") : 0;
				JSONArray relArray = object.optJSONArray("associatedObjects");
				if (statusId == 0 && relArray != null && relArray.length() != 0) {
					updateIndexObject(response, indexPosition, true);
					if (pagerAdapter != null) {
						pagerAdapter.notifyDataSetChanged();
					}

					ProgressOverlay.removeProgress();
				} else {
					if(getParentFragment() == null) {
						String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
						if(fragName != null && !"".equals(fragName)) {
							Fragment fragment = getFragmentManager()
									.findFragmentByTag(fragName);
							if (fragment != null) {
								fragment.getArguments().putBoolean(
										"refresh_page",
										true);
								fragment.getArguments().putBoolean(
										"isRefresh", true);
							}
						}
						
						

					}
					getActivity().onBackPressed();
				}
			} else if ("updateEmailById".equalsIgnoreCase(callbackName)) {

					JSONObject object = new JSONObject(response);
					// For emails the list fragment is marked for refresh before any check. Success
					// then reads "associations" rather than "associatedObjects".
					String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
					if(fragName != null && !"".equals(fragName)) {
						Fragment fragment = getFragmentManager()
								.findFragmentByTag(fragName);
						if (fragment != null) {
							fragment.getArguments().putBoolean(
									"refresh_page",
									true);
							fragment.getArguments().putBoolean(
									"isRefresh", true);
						}
					}
					int statusId = object.optInt("objectStatus");
					JSONArray relArray = object.optJSONArray("associations");
					if (statusId == 0 && relArray != null && relArray.length() != 0) {
						updateIndexObject(response, indexPosition, true);
						if (pagerAdapter != null) {
							pagerAdapter.notifyDataSetChanged();
						}
						ProgressOverlay.removeProgress();
					} else {
						getActivity().onBackPressed();
					}
				}
			
		}
		else if(this.isVisible()){
			if(getParentFragment() == null) {
				String fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
				if(fragName != null && !"".equals(fragName)) {
					Fragment fragment = getFragmentManager()
							.findFragmentByTag(fragName);
					if (fragment != null) {
						fragment.getArguments().putBoolean(
								"refresh_page",
								true);
						fragment.getArguments().putBoolean(
								"isRefresh", true);
					}
				}
	
	
			}
			else if(getParentFragment() instanceof ActivitiesFragment){
				((ActivitiesFragment)getParentFragment()).updateIndexObject(null);
			}
			getActivity().onBackPressed();
		}


	}

	/**
	 * Nested in an ActivitiesFragment, this sends the remaining list, or null in cursor mode, to
	 * the parent and pops the parent's back stack immediately. Otherwise it sets only "isRefresh"
	 * on the list fragment found by tag and pops its own manager's back stack.
	 */
	public void updateDeletedObject() {
		if(getParentFragment() != null && (getParentFragment() instanceof ActivitiesFragment)){
			((ActivitiesFragment)getParentFragment()).updateIndexObject(activityList != null ? activityList.toString() : null);
			getParentFragment().getFragmentManager().popBackStackImmediate();
		}
		else {
			String fragName = getArguments().containsKey("fragmentName") ? getArguments()
					.getString("fragmentName") : "";
			if(fragName != null && !"".equals(fragName)) {
				Fragment fragment = getFragmentManager()
						.findFragmentByTag(fragName);
				if (fragment != null) {
					fragment.getArguments().putBoolean("isRefresh", true);
				}
			}
			getFragmentManager().popBackStackImmediate();
		}
		
	}

}
