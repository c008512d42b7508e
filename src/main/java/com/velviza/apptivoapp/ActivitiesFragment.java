/*
 * Shows one activity record and lets the user move between its overview and related list pages
 * such as news feed, emails, notes, documents and work log. Arguments are read once in
 * onViewCreated. With isFrom "home", phones get a toolbar spinner that swaps child fragments into
 * one container, and tablets get a tabbed ViewPager built by getFragmentList. Shared fields such
 * as activityId, actionBarTitle, objectPosition and activityList fill the bundles given to each
 * child. updateActionBar, updateIndexObject and onHiddenChanged change these fields and then pass
 * new names, data or refresh flags on to the children.
 */
package com.velviza.apptivoapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.activities.email.EmailList;
import com.velviza.activities.notes.NoteConstants;
import com.velviza.activities.task.WorkLogList;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.common.ViewPagePagerAdapter;
import com.velviza.customviews.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesFragment extends android.support.v4.app.Fragment {
	/**
	 * Passed unchanged into the overview bundle; list pages instead get a fixed object constant
	 * from getActivityBundle.
	 */
	protected long objectId;
	protected long objectRefId;
	protected String objectRefName;
	protected String actionBarTitle;
	/**
	 * Index of the shown record within the activityList JSON array or within the provider rows
	 * sorted by sort_field_value; updateActionBar replaces it when the user moves to another
	 * record.
	 */
	protected int objectPosition = 0;
	protected String associationType;
	protected String isFrom;
	protected boolean isFromOtherApp = false;
	protected Context context;
	protected String activityType;
	/**
	 * JSON array text holding the records; when it is null, records are read from the content
	 * provider at listUri, filtered by listIdentifier.
	 */
	protected String activityList;
	protected LinearLayout llay_subHeader;
	protected LinearLayout llay_convertOption;
	protected LinearLayout llayActivityTabContainer;
	protected View viewLine;
	protected String folderType;
	/**
	 * Row id of the shown record, used as the provider _id in queries and updates and sent to list
	 * pages as their objectRefId.
	 */
	protected long activityId;

	/**
	 * Set by updateFragmentBundle so that the next visible onHiddenChanged only re-shows the child
	 * and skips the refresh pass; cleared at the end of that call.
	 */
	protected boolean isResetFragment = false;
	protected String listIdentifier;
	protected String listUri;
	protected String fragmentName;
	MessageLogger logger = MessageLogger.getLoggerInstance();

	protected boolean isCompleteItemVisible = false;
	protected boolean isCompleted = false;
	/**
	 * Last list page created on phones; while it is non-null, onOptionsItemSelected hands menu
	 * actions to ActivityViewPageMenuActions. Showing the overview through switchViewFragment
	 * resets it to null.
	 */
	protected Fragment activityListFragment = null;
	protected VelvizaHomePage velvizaHomePage;
	protected boolean hasProjectAssociation = false;
	protected List<String> dependentTaskIds;
	/**
	 * Set together with updatedTaskObject when a work log page is refreshed, so that the overview
	 * later writes that object into slot objectPosition through updateIndexObject.
	 */
	protected boolean isPageRefresh = false;
	protected String updatedTaskObject = null;
	protected ViewPager vpListViewPager;
	protected ViewPagePagerAdapter listPagerAdapter;
	/**
	 * Tag of the child now in the container on phones; it stays null until the first spinner
	 * selection, and onHiddenChanged does nothing on phones while it is null.
	 */
	protected String currentFragmentTag;
	protected List<String> navigationOptions;
	protected List<String> rightMenuList;
	protected NavigationAdapter navigationAdapter;
	protected View spView;
	protected Spinner spNavigation;
	protected int navigationPosition;
	/**
	 * One-shot flag: the next getOverviewBundle adds refresh_page and clears it.
	 */
	protected boolean isRefresh;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout's sub header, convert options and divider are hidden in onViewCreated; its
		// container and tab views hold the child pages.
		View view = inflater.inflate(R.layout.convert_option, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so that onCreateOptionsMenu and onOptionsItemSelected of this fragment are
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		llay_subHeader = (LinearLayout) view.findViewById(R.id.sub_header);
		llay_convertOption = (LinearLayout) view
				.findViewById(R.id.llay_convertoptions);
		llayActivityTabContainer=(LinearLayout) view.findViewById(R.id.ll_activities_tabs_container);
		viewLine = view.findViewById(R.id.viewline);
		llay_subHeader.setVisibility(View.GONE);
		llay_convertOption.setVisibility(View.GONE);
		viewLine.setVisibility(View.GONE);

		context = getActivity();
		// The cast requires the host activity to be a VelvizaHomePage; any other host throws
		// ClassCastException here.
		velvizaHomePage=(VelvizaHomePage) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent. On phones it is added to the host toolbar; on tablets it
		// stays hidden and spNavigation remains null.
		spView = inflater.inflate(R.layout.navigation_spinner, null, false);
		if(velvizaHomePage!=null&&!velvizaHomePage.isTablet()) {
			spNavigation = (Spinner) spView.findViewById(R.id.sp_navigation);
			Toolbar toolbar = (Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			toolbar.addView(spView, layoutParams);
		}else{
			spView.setVisibility(View.GONE);
		}
		// Each argument falls back to 0 or null when its key is missing, so later code must handle
		// those defaults.
		objectId = getArguments().containsKey("objectId") ? (getArguments()
				.getLong("objectId")) : 0;
				objectRefId = getArguments().containsKey("objectRefId") ? (getArguments()
				.getLong("objectRefId")) : 0;
				objectRefName = getArguments().containsKey("objectRefName") ? (getArguments()
				.getString("objectRefName")) : null;
				associationType = getArguments().containsKey("associationType") ? (getArguments()
						.getString("associationType")) : null;
						objectPosition = getArguments().containsKey("indexPosition") ? getArguments()
								.getInt("indexPosition") : 0;
								isFrom = getArguments().containsKey("isFrom") ? getArguments().getString(
										"isFrom") : null;
										activityType = getArguments().containsKey("activityType") ? getArguments().getString(
												"activityType") : null;
												activityList = getArguments().containsKey("activityList") ? getArguments()
														.getString("activityList") : null;
														rightMenuList=getArguments().containsKey("rightMenuList") ? getArguments()
																.getStringArrayList("rightMenuList") : null;
																fragmentName = getArguments().containsKey("fragmentName") ? getArguments()
																		.getString("fragmentName") : null;
																		folderType = getArguments().containsKey("folderType") ? getArguments()
																				.getString("folderType") : null;
		activityId = getArguments().containsKey("activityId") ? getArguments()
				.getLong("activityId") : 0;
				listIdentifier = getArguments().containsKey("listIdentifierId") ? getArguments()
						.getString("listIdentifierId") : null;
						listUri = getArguments().containsKey("providerURIList") ? getArguments()
								.getString("providerURIList") : null;
								// Only the "home" entry builds navigation; for other isFrom values
								// navigationOptions stays null and neither the spinner nor the
								// tabs are set up.
								if("home".equals(isFrom)) {
									// Overview is always position 0, followed by rightMenuList in
									// order; for example, ["Notes","Emails"] gives
									// ["Overview","Notes","Emails"]. Spinner positions and tab
									// indexes follow this list, and addAll needs rightMenuList to
									// be present.
									navigationOptions = new ArrayList<String>();
									navigationOptions.addAll(rightMenuList);
									navigationOptions.add(0, "Overview");
									if(velvizaHomePage!=null) {
										velvizaHomePage.updateIsActionBarTitleEnabled(true);
										navigationAdapter = new NavigationAdapter(navigationOptions, context);
										if(velvizaHomePage.isTablet()) {
											vpListViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
											// Setting the limit to the page count keeps every page
											// fragment attached while swiping, which the per-page
											// loops in updateActionBar and onHiddenChanged depend
											// on.
											vpListViewPager.setOffscreenPageLimit(navigationOptions.size());
											llayActivityTabContainer.setVisibility(View.VISIBLE);
											listPagerAdapter = new ViewPagePagerAdapter(getChildFragmentManager(), getFragmentList(navigationOptions), navigationOptions);
											vpListViewPager.setAdapter(listPagerAdapter);
											SlidingTabLayout stlActivityTab = (SlidingTabLayout) view.findViewById(R.id.stl_activity_tabs);
											stlActivityTab.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
											stlActivityTab.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
											stlActivityTab.setDistributeEvenly(true);
											stlActivityTab.setViewPager(vpListViewPager);

										}else{
											// On phones the host's own title is turned off because
											// each spinner row shows the record title above the
											// option name.
											velvizaHomePage.updateIsActionBarTitleEnabled(false);
											spView.setVisibility(View.VISIBLE);
											setDropDownNavigationAdapter(true);
										}
									}


									// On tablets spNavigation is null, so this call has no effect
									// there.
									setDropDownNavigationAdapter(true);

								}
	}
	/**
	 * Resolves the current record first, setting activityId and actionBarTitle, and only then
	 * builds one page per option so that each bundle holds those values. Titles that the switch
	 * does not know produce no page.
	 */
	private List<Fragment> getFragmentList(List<String> navigationOptions) {
		List<Fragment> fragmentList=new ArrayList<Fragment>();
		Fragment fragmentObj=null;
		Cursor providerURIDetails=null;
		VelvizaHomePage velvizaHomePage=(VelvizaHomePage) context;
		try {
			AppUtil appUtil = new AppUtil(context);
			JSONObject jsonObject = null;
			JSONArray jsonArray = null;
			// Local copy because the tablet provider branch resets it to 0 after re-querying a
			// single row.
			int indexPosition = objectPosition;

			if (activityList != null) {
				jsonArray = new JSONArray(activityList);
				// optJSONObject returns null instead of throwing when indexPosition is beyond the
				// array.
				jsonObject = jsonArray.optJSONObject(indexPosition);
			} else {
				// The sort order must match the list screen so that objectPosition points to the
				// same row here.
				providerURIDetails = context.getContentResolver().query(Uri.parse(listUri), null,
						"list_identifier=?", new String[] { listIdentifier }, "sort_field_value ASC");
				providerURIDetails.moveToPosition(indexPosition);
				// On tablets the overview shows the record after the given position
				if(velvizaHomePage.isTablet()&&providerURIDetails.moveToNext()){
					// Example: with objectPosition 3, the row at position 4 is chosen and
					// re-queried alone by _id, so getObjectInfo reads index 0 of a one-row cursor.
					activityId=providerURIDetails.getLong(providerURIDetails.getColumnIndex("_id"));
					providerURIDetails = context.getContentResolver().query(Uri.parse(listUri), null,
							"_id=?", new String[] { String.valueOf(activityId)}, null);
					providerURIDetails.moveToFirst();
					indexPosition=0;
				}
			}
			Bundle bundle = appUtil.getObjectInfo(activityType, jsonArray, jsonObject,providerURIDetails, indexPosition);
			// If parsing activityList throws, these two assignments are skipped and activityId and
			// actionBarTitle keep their earlier values.
			activityId = bundle.getLong("activityId");
			actionBarTitle=bundle.getString("objectRefName");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		for (String title : navigationOptions) {
			switch (title) {
				case "Overview":
					fragmentObj = new ViewActivityObject();
					break;
				case "News Feed":
					fragmentObj = new NewsFeedList();
					break;
				case "Emails":
					fragmentObj = new EmailList();
					break;
				case "Notes":
					fragmentObj = new NotesList();
					break;
				case "Documents":
					fragmentObj = new DocumentsList();
					break;
				case "Work Log":
					fragmentObj = new WorkLogList();
					((WorkLogList)fragmentObj).intWorkLogList((getFragmentManager()));
					break;
				default:
					fragmentObj = null;
					break;
			}
			if(fragmentObj!=null){
				if("Overview".equals(title)) {
					fragmentObj.setArguments(getOverviewBundle());
				}else if("Work Log".equals(title)){
					// Work log pages also get isFrom as isAppFrom and this fragment's tag as
					// fragmentName.
					Bundle activityBundle = getActivityBundle();
					activityBundle.putString("isAppFrom", isFrom);
					activityBundle.putString("fragmentName", getTag());
					fragmentObj.setArguments(activityBundle);
				}else{
					fragmentObj.setArguments(getActivityBundle());
				}
				fragmentList.add(fragmentObj);
			}
		}
		return fragmentList;
	}

	/**
	 * Called when the user moves to another record: it stores the new title, id and index, then
	 * sends the new name to the children that show it.
	 */
	public void updateActionBar(String objectName, long id, int objectPosition) {
		actionBarTitle = objectName;
		activityId = id;
		this.objectPosition = objectPosition;
		final VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
		if(velvizaHomePage.isTablet() && "home".equals(isFrom)) {
			velvizaHomePage.updateActionBarDetails(actionBarTitle, null);
			// On tablets from home, the title is set at once and again 200 ms later while this
			// fragment is visible, so it is applied a second time after any title change made in
			// between.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(ActivitiesFragment.this.isVisible()) {
						velvizaHomePage.updateActionBarDetails(actionBarTitle, null);
					}
				}
			}, 200);
		}

		if(navigationAdapter!=null){
			// Spinner rows read actionBarTitle directly, so they must be redrawn to show the new
			// name.
			navigationAdapter.notifyDataSetChanged();
		}
		// Tablets update every pager page; phones update only the child in the container.
		// listPagerAdapter exists only for tablets opened from home.
		if(velvizaHomePage.isTablet()) {
			int pagerSize = listPagerAdapter.getCount();
			for (int pageCount =0; pageCount<pagerSize; pageCount ++) {
				updateObjectRefName(listPagerAdapter.getItem(pageCount), actionBarTitle);
			}
		}else{
			Fragment fragment=getChildFragmentManager().findFragmentByTag(currentFragmentTag);
			updateObjectRefName(fragment, actionBarTitle);
		}
	}
	protected  void  updateObjectRefName(Fragment fragment,String actionBarTitle){
		// The overview is skipped. Other pages get the name in their arguments, and the direct
		// onHiddenChanged(false) call runs their visible handling without any fragment
		// transaction.
		if (fragment!=null&& !(fragment instanceof ViewActivityObject)) {
			fragment.getArguments().putString(
					"objectRefName",
					actionBarTitle);
			fragment.onHiddenChanged(false);
		}

	}
	public void updateActionBarMenuOnUpdate(boolean isCompleted, boolean isComplete) {
		this.isCompleted = isCompleted;
		this.isCompleteItemVisible = isComplete;
		// Invalidating the menu rebuilds it, so the complete item follows the new flags.
		updateActionBarMenu();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	/**
	 * Unlike updateActionBarMenuOnUpdate, this does not rebuild the menu; the flags take effect on
	 * the next onCreateOptionsMenu.
	 */
	public void setCompleteStatus(boolean isCompleteItemVisible, boolean isCompleted) {
		this.isCompleteItemVisible = isCompleteItemVisible;
		this.isCompleted = isCompleted;
	}
	public void setTaskDependencyStatus(boolean hasProjectAssociation, List<String> dependentTaskIds) {
		this.hasProjectAssociation = hasProjectAssociation;
		this.dependentTaskIds = dependentTaskIds;
	}
	/**
	 * When isItemSelectEnabled is false, the first selection event, which the Spinner fires after
	 * an adapter is set, is ignored; every call in this file passes true.
	 */
	private void setDropDownNavigationAdapter(final boolean isItemSelectEnabled) {
		if(spNavigation!=null){
			spNavigation.setVisibility(View.VISIBLE);
			spNavigation.setAdapter(navigationAdapter);
				spNavigation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Lets the initial selection pass once when selection handling is disabled
					boolean isItemSelect = false;

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if (!isItemSelectEnabled && !isItemSelect) {
							isItemSelect = true;
							return;
						}
						navigationPosition = position;
						String title = navigationOptions.get(position).toString();
						switch (title) {
							case "Overview":
								switchViewFragment("ViewActivityObject", getOverviewBundle());
								// After a work log refresh, the overview is given 1000 ms to
								// attach; then the pending task object is written into slot
								// objectPosition and the refresh is run.
								if (isPageRefresh) {
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											updateIndexObject(updatedTaskObject, objectPosition);
											onHiddenChanged(false);
											isPageRefresh = false;
										}
									}, 1000);
								}
								break;
							default:
								// Every title except Overview goes to switchActivityView with a
								// fresh list bundle.
								switchActivityView(title, getActivityBundle());
								break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		}
	}


	/**
	 * Gives the overview the full navigation state, so it can find the record in activityList or
	 * the provider list by indexPosition.
	 */
	protected Bundle getOverviewBundle() {
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("isFrom", isFrom);
		bundle.putString("activityList", activityList);
		bundle.putInt("indexPosition", objectPosition);
		bundle.putString("associationType", associationType);
		bundle.putString("activityType", activityType);
		bundle.putString("fragmentName", fragmentName);
		bundle.putString("folderType", folderType);
		bundle.putString("listIdentifierId", listIdentifier);
		bundle.putString("providerURIList", listUri);
		bundle.putLong("activityId", activityId);
		// Example: after refreshFragments has marked a notes page, the next overview bundle
		// carries refresh_page true, and later bundles do not.
		if (isRefresh) {
			bundle.putBoolean("refresh_page", true);
			isRefresh = false;
		}
		return bundle;
	}
	protected Bundle getActivityBundle() {
		Bundle activityBundle = new Bundle();
		// Email records are linked as OBJECT_EMAIL with association "Emails"; every other type
		// uses OBJECT_ACTIVITIES and the association passed in.
		if ("Emails".equals(activityType)) {
			activityBundle
					.putLong("objectId", AppConstants.OBJECT_EMAIL);
			activityBundle
					.putString("associationType", "Emails");
		} else {
			activityBundle
					.putLong(
							"objectId",
							AppConstants.OBJECT_ACTIVITIES);
			activityBundle.putString(
					"associationType", associationType);
		}
		// List pages use the record's activityId as their reference, not the objectRefId this
		// fragment received, and they always see isFrom "App".
		activityBundle.putLong("objectRefId", activityId);
		activityBundle.putString(
				"objectRefName",
				actionBarTitle);
		activityBundle.putString("isFrom", "App");
		activityBundle.putBoolean("isActivityViewPage",
				true);
		activityBundle.putString("activityType",
				activityType);
		activityBundle.putBoolean("isFromActivitiesList",
				false);
		activityBundle.putInt("indexPosition",
				objectPosition);
		return activityBundle;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(navigationAdapter!=null){
			// Rows are redrawn so they are inflated again under the new configuration.
			navigationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VelvizaHomePage velvizaHomePage=(VelvizaHomePage) context;
		// Runs only when the fragment becomes visible; on phones it also needs a child to have
		// been placed.
		if (!hidden&&(currentFragmentTag!=null||velvizaHomePage.isTablet())) {
			updateActionBarMenu();
			if(velvizaHomePage.isTablet()) {
				if("home".equals(isFrom)) {
					velvizaHomePage.updateActionBarDetails(actionBarTitle, null);
				}
				velvizaHomePage.updateIsActionBarTitleEnabled(true);
			}else{
				velvizaHomePage.updateIsActionBarTitleEnabled(false);
			}
			// The refresh flags are read and then cleared in this fragment's own arguments so each
			// request is handled once; if one is set, it is passed on to the fragment whose tag is
			// fragmentName in the parent manager.
			boolean isRefresh = getArguments().getBoolean("isRefresh", false);
			String refreshTo = getArguments().getString("refreshTo", null);
			String fragmentName = getArguments().getString("fragmentName", null);
			getArguments().putBoolean("isRefresh", false);
			getArguments().putString("refreshTo", null);
			if (isRefresh) {
				Fragment frag = getFragmentManager().findFragmentByTag(fragmentName);
				if (frag != null) {
					frag.getArguments().putBoolean("isRefresh", isRefresh);
					frag.getArguments().putString("refreshTo", refreshTo);
				}
			}
			Fragment fragment=null;
			// The target is the current pager page on tablets or the container child on phones.
			if (velvizaHomePage.isTablet()){
				fragment = listPagerAdapter.getItem(vpListViewPager.getCurrentItem());
			}else{
				fragment = getChildFragmentManager().findFragmentByTag(currentFragmentTag);
			}
			if (fragment!=null) {
				// A refresh marks every tablet page, or the single phone child, and on tablets
				// applies a pending work log update at once. Without a refresh, or right after
				// updateFragmentBundle, the child is only told it is visible again.
				if (isRefresh && !isResetFragment) {
					if(velvizaHomePage.isTablet()){
						int pagerSize = listPagerAdapter.getCount();
						for (int pageCount =0; pageCount<pagerSize; pageCount ++) {
							refreshFragments(listPagerAdapter.getItem(pageCount), isRefresh, refreshTo);
						}
						if (isPageRefresh) {
							updateIndexObject(updatedTaskObject, objectPosition);
							isPageRefresh = false;
						}
					}else{
						refreshFragments(fragment, isRefresh, refreshTo);
					}
				} else {
					fragment.onHiddenChanged(false);
				}
			}
			isResetFragment = false;
			updateActionBarMenu();
		}
		// On phones the spinner leaves the shared toolbar while hidden. When shown, it is removed
		// before being added, because adding a view that already has a parent throws
		// IllegalStateException.
		if(!velvizaHomePage.isTablet()) {
			if (hidden) {
				((Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar)).removeView(spView);
			} else {
				Toolbar toolbar = (Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar);
				toolbar.removeView(spView);
				ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
				toolbar.addView(spView, layoutParams);
			}
		}
	}
	/**
	 * Marks a child for refresh through its arguments. The overview gets refresh_page. A work log
	 * page records its activityObject for a later updateIndexObject. Any other page sets isRefresh
	 * so that the next overview bundle asks for a reload.
	 */
	private  void refreshFragments(Fragment fragment, boolean isRefresh, String refreshTo){
		fragment.getArguments().putBoolean("isRefresh", isRefresh);
		fragment.getArguments().putString("refreshTo", refreshTo);
		if (fragment instanceof ViewActivityObject) {
			fragment.getArguments().putBoolean("refresh_page", true);
		} else if(fragment instanceof  WorkLogList){
			this.isRefresh = true;
			this.isPageRefresh = true;
			updatedTaskObject = getArguments().getString("activityObject");
		}else{
			this.isRefresh = true;
		}
		fragment.onHiddenChanged(false);
	}
	public void updateActionBarMenu() {
		// Makes the host rebuild the options menu, which calls onCreateOptionsMenu again.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * If a fragment with this tag already exists, an empty transaction is committed and nothing
	 * changes. Otherwise the current child is removed, the overview is added, and the tag is
	 * recorded as "ViewActivityObject". commitAllowingStateLoss lets this run even after the host
	 * state is saved.
	 */
	public void switchViewFragment(String tag, Bundle data) {
		Fragment childFragmentManager = getChildFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		if (childFragmentManager == null) {
			if (currentFragmentTag != null) {
				childFragmentManager = getChildFragmentManager()
						.findFragmentByTag(currentFragmentTag);
				if (childFragmentManager != null)
					fragmentTransaction.remove(childFragmentManager);
			}
			currentFragmentTag = "ViewActivityObject";
			activityListFragment = null;
			if("ViewActivityObject".equals(tag)){
				ViewActivityObject viewActivityObject = new ViewActivityObject();
				viewActivityObject.setArguments(data);
				fragmentTransaction
						.add(R.id.fl_convert_container, viewActivityObject,
								"ViewActivityObject");
			}
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Resets the spinner position and makes the next visible onHiddenChanged skip its refresh
	 * pass.
	 */
	public void updateFragmentBundle() {
		navigationPosition=0;
		isResetFragment = true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar)).removeView(spView);
		VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
		if (velvizaHomePage != null) {
			// Turns the host's own title back on, because phones turned it off while the spinner
			// was shown.
			velvizaHomePage.updateIsActionBarTitleEnabled(true);
		}
	}

	/**
	 * Index -1 takes the other branch of the two-argument method, which replaces the whole
	 * activityList with object when a list is held.
	 */
	public void updateIndexObject(String object) {
		updateIndexObject(object, -1);
	}

	/**
	 * Stores an edited record. With a JSON list, element index is replaced; for example, index 2
	 * replaces the third element, and JSONArray.put pads with nulls past the end. Without a list,
	 * the provider row with _id activityId gets the object as object_data, except for Emails. The
	 * overview is then notified, and the parent fragment named fragmentName is marked for refresh.
	 */
	public void updateIndexObject(String object, int index) {
		JSONArray jsonArray = null;
		if (index != -1 && object != null) {
			if(activityList != null && !"".equals(activityList)){
				try {
					jsonArray = new JSONArray(activityList);
					jsonArray.put(index, new JSONObject(object));
					activityList = jsonArray.toString();
				} catch (JSONException e) {
					logger.log("Activities Fragment",
							"Json Exception Activities Fragment ::: updateIndexObject",
							e.getMessage());
				}

			}else{
				if(!"Emails".equals(activityType)){
					ContentValues value = new ContentValues();
					value.put("object_data", object);
					Uri uriCalls = Uri.parse(listUri);
					getActivity().getContentResolver().update(uriCalls, value,
							"_id=?",
							new String[] { String.valueOf(activityId) });
				}

			}
			Fragment fragment=null;
			VelvizaHomePage velvizaHomePage=(VelvizaHomePage) context;
			if(velvizaHomePage.isTablet()){
				// Page 0 is the overview, because getFragmentList builds pages in
				// navigationOptions order with Overview first.
				fragment=listPagerAdapter.getItem(0);
			}else{
				fragment=getChildFragmentManager().findFragmentByTag(currentFragmentTag);
			}
			if (fragment != null && fragment instanceof ViewActivityObject) {
				((ViewActivityObject) fragment).notifyPagerAdapter(jsonArray, index);
			}
		} else {
			if (object != null && activityList != null) {
				activityList = object;
			}
		}
		String fragmentName = getArguments().getString("fragmentName", null);
		if (fragmentName != null && !"".equals(fragmentName)
				&& getFragmentManager() != null) {
			Fragment fragment = getFragmentManager().findFragmentByTag(
					fragmentName);
			if (fragment != null) {
				fragment.getArguments().putBoolean("refresh_page", true);
				fragment.getArguments().putBoolean(
						"isRefresh", true);
			}
		}
	}

	/**
	 * Replaces the container child with a new list page. Emails use the tag "EmailList"; the other
	 * pages use their title as the tag. Plain commit throws IllegalStateException if the host
	 * state has already been saved.
	 */
	private void switchActivityView(String title, Bundle bundle) {
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		String tag = title;
		switch (title) {
			case "News Feed":
				activityListFragment = new NewsFeedList();
				break;
			case "Emails":
				activityListFragment = new EmailList();
				tag = "EmailList";
				break;
			case "Notes":
				activityListFragment = new NotesList();
				break;
			case "Documents":
				activityListFragment = new DocumentsList();
				break;
			case "Work Log":
				activityListFragment = new WorkLogList();
				bundle.putString("isAppFrom", isFrom);
				bundle.putString("fragmentName", getTag());
				((WorkLogList)activityListFragment).intWorkLogList(getFragmentManager());
				break;
		}
		if (activityListFragment != null) {
			Fragment frag = getChildFragmentManager().findFragmentByTag(
					currentFragmentTag);
			if (frag != null)
				fragmentTransaction.remove(frag);
			activityListFragment.setArguments(bundle);
			fragmentTransaction
					.add(R.id.fl_convert_container, activityListFragment,
							tag);
			currentFragmentTag = tag;
			fragmentTransaction.commit();
		}
	}
	public void updateAcitivitiesList(String activityList) {
		// Only replaces the stored JSON; nothing is refreshed or redrawn here.
		this.activityList = activityList;
	}
	/**
	 * Drops the quick action that would create the same type as the shown record; for example,
	 * activityType "Tasks" with options ["Calendar","Tasks","Notes"] gives ["Calendar","Notes"].
	 * Options the switch does not name are always kept.
	 */
	private ArrayList<String> getActivitiesQuickActions() {
		ArrayList<String> quickActionsList = new ArrayList<String>();
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		String[] array = appCommonUtil.getActivitiesRightSideOption();
		for (int i = 0; i < array.length; i++) {
			switch (array[i]) {
				case "Calendar":
					if(!"Events".equals(activityType)){
						quickActionsList.add(array[i]);
					}
					break;
				case "Tasks":
					if(!"Tasks".equals(activityType)){
						quickActionsList.add(array[i]);
					}
					break;

				case "Call Logs":
					if(!"Call Log".equals(activityType)){
						quickActionsList.add(array[i]);
					}
					break;

				case "Emails":
					if(!"Emails".equals(activityType)){
						quickActionsList.add(array[i]);
					}
					break;
				default:
					quickActionsList.add(array[i]);
					break;
			}
		}
		return quickActionsList;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.app_viewpage_menu, menu);
		// The list pages find their search, create and filter items in the host's menu, so it is
		// there while any of them is added (also while one is about to be removed).
		for (Fragment child : getChildFragmentManager().getFragments()) {
			if (child != null && !(child instanceof ViewActivityObject)) {
				inflater.inflate(R.menu.activities_menu, menu);
				break;
			}
		}
		final ArrayList<String> quickActionList = getActivitiesQuickActions();
		final MenuItem actionMenu= menu.findItem(R.id.action_menu);
		// The action menu stays disabled for its first 200 ms after each rebuild.
		actionMenu.setEnabled(false);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				actionMenu.setEnabled(true);
			}
		},200);
		final MenuItem edit = menu.findItem(R.id.action_edit);
		final MenuItem delete = menu.findItem(R.id.action_delete);
		ArrayList<String> quickActions = quickActionList;
		// Follow-ups and notes get no quick actions. Follow-ups always hide delete, and notes hide
		// it when the notes delete setting is "N".
		if("FollowUps".equals(activityType) || "Notes".equals(activityType)){
			quickActions = new ArrayList<>();
			String isDeleteNotes = "N";
			if("Notes".equals(activityType)){
				isDeleteNotes = NoteConstants.getNoteConstantsInstance().getIsDeleteNotes();
			}
			if("N".equals(isDeleteNotes)){
				delete.setVisible(false);
			}
		}
		if("FollowUps".equals(activityType)) {
			MenuItem followUpNote = menu.findItem(R.id.action_follow_up_notes);
			followUpNote.setVisible(true);
		}

		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Draws the chosen quick actions into the menu for this objectId.
		appCommonUtil.renderActionsMenu(menu, quickActions,objectId);


		if(("Tasks".equalsIgnoreCase(activityType)|| "Task".equalsIgnoreCase(activityType))){
			MenuItem logTime = menu.findItem(R.id.action_worklog);
			if(logTime != null){
				logTime.setVisible(true);
			}
		}

		if( "Notes".equals(activityType)){
			MenuItem print = menu.findItem(R.id.action_print);
			print.setVisible(true);
		}

		if(!"Emails".equals(activityType)){
			edit.setVisible(true);

		}else{

			MenuItem unread = menu.findItem(R.id.action_unread);
			unread.setVisible(false);
		}
		MenuItem completItem = menu.findItem(R.id.action_complete);
		// The complete item is shown only when requested, and it is disabled once the record is
		// completed.
		if(isCompleteItemVisible){
			completItem.setVisible(true);
			completItem.setEnabled(!isCompleted);
		}
		menu.findItem(R.id.action_capture).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		VelvizaHomePage velvizaHomePage=(VelvizaHomePage) context;
		// Actions are handled here only while a list page is shown: on phones when
		// activityListFragment is set, or on tablets from home when a tab other than Overview is
		// selected.
		if (activityListFragment != null || ("home".equals(isFrom)&& velvizaHomePage.isTablet() && vpListViewPager.getCurrentItem()!=0)) {
			ActivityViewPageMenuActions actions = new ActivityViewPageMenuActions(context, getFragmentManager());
			Bundle quickActionBundle = new Bundle();
			quickActionBundle.putLong("objectId", AppConstants.OBJECT_ACTIVITIES);
			quickActionBundle.putLong("objectRefId", activityId);
			quickActionBundle.putString("objectRefName", actionBarTitle);
			quickActionBundle.putString("activityType", activityType);
			quickActionBundle.putString("actionType", "Add");
			quickActionBundle.putString("isFrom", isFrom);
			quickActionBundle.putString("fragmentName", getTag().toString());

			if("Emails".equals(activityType)){
				quickActionBundle.putString("associationType", "Emails");
				quickActionBundle.putLong("objectId", AppConstants.OBJECT_EMAIL);
			}else{
				quickActionBundle.putString("associationType", associationType);
			}
			if(activityList != null){
				try {
					JSONArray jsonArray = new JSONArray(activityList);
					// optString returns an empty string when objectPosition is outside the array.
					quickActionBundle.putString("activityObject", jsonArray.optString(objectPosition));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(listIdentifier != null && !"".equals(listIdentifier) && !"Emails".equals(activityType)){
				Uri uriCalls = Uri.parse(listUri);
				Cursor  cursor = getActivity().getContentResolver().query(uriCalls, null,
						"_id=?",
						new String[] { String.valueOf(activityId) }, null);
				if(cursor !=null && cursor.getCount() > 0){
					cursor.moveToFirst();
					quickActionBundle.putString("activityObject", cursor.getString(cursor.getColumnIndex("object_data")));
				}
			}
			actions.onOptionsItemSelected(item,activityId,this,quickActionBundle,objectPosition,hasProjectAssociation,dependentTaskIds,null);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Feeds the phone spinner. The closed row shows the record title over the option name, and the
	 * drop-down rows show only the option names. Because it reads the outer actionBarTitle,
	 * notifyDataSetChanged is enough to show a new title.
	 */
	public class NavigationAdapter extends BaseAdapter {
		private  List<String> list;
		private Context context;

		public NavigationAdapter(List<String> list, Context context){
			this.list=list;
			this.context=context;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView= LayoutInflater.from(context).inflate(R.layout.actionbar_navigation_item, parent, false);
			}
			TextView mainTitle=(TextView) convertView.findViewById(R.id.tv_title);
			TextView subTitle=(TextView) convertView.findViewById(R.id.tv_subTitle);
			mainTitle.setText(actionBarTitle);
			subTitle.setText(list.get(position));
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}
			((TextView) convertView).setText(list.get(position));
			return convertView;
		}
	}


}
