package com.velviza.apptivoapp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.velviza.activities.followups.ReminderReceiver;
import com.velviza.apptivoapp.adapters.GridViewListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apptivoapp.data.NonScrollableGridView;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ForceUpdate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.interfaces.OnDialogClosed;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelvizaHomePage extends AppCompatActivity
		implements OnAlertResponse, OnHttpResponse, OnDialogClosed, ActivityCompat.OnRequestPermissionsResultCallback {


	private static final int REQUEST_CODE_FILE_CHOOSER = 10;
	private static final int REQUEST_GPS_CHECK_SETTINGS = 25;
	private static final int REQUEST_CODE_RESOLUTION = 4;
	private static final int REQUEST_CODE_CAPTURE = 12;
	private static final int REQUEST_GOOGLE_FILE_PICKER = 5;
	private static final int FRAGMENT_REQUEST_CODE = 1;
	private static final int MAP_CODE = 7;
	private static final int PERMISSION_ALL = 101;
	private static final String RATING_COUNT = "ratingCount";
	public int rightPaneId;
	public boolean isTablet = false;
	public String currentFragmentTag;
	String rowId;
	private DefaultConstants defaultConstants;
	private MessageLogger logger;
	String uploadTagName;
	long implementObjectId;
	private LayoutInflater inflater = null;
	private Resources activityResources = null;
	private String packageName;
	String isFromTag = "";

	private Bundle quickActionBundle = null;

	private DrawerLayout dlNavigationView;
	private ActionBarDrawerToggle mDrawerToggle;

	// Footer of navigation drawer view
	private View drawerLayout;
	private Bundle dataBundle = null;
	private ListView homePageList;
	private LinearLayout menuViewContainer;
	private GridViewListAdapter gridAdapter;
	private NavigationItem checkedItem;
	// This is the selected object from the list
	private String selectedObject;
	// This is the Actual object of the Fragment
	private String actualObject;
	private String objectRefId;
	private AppCommonUtil commonUtil;
	private String appView;

	private String appActivityName;
	private FragmentManager appFragmentManager;
	private FragmentTransaction appFragment;
	private OnDialogClosed appOnDialogClosed;

	private Context context;
	private long homePageActivityObjectId;
	private boolean isFromQuickAction;
	private List<String> detailList;

	private ImageView ivProfileDP;
	private boolean noAppAccess = true;
	private String defaultAppCode = "";

	// Opens a finished download, waiting while a progress overlay is still shown
	BroadcastReceiver broadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// Unregistering before anything else means each registration handles only one
			// broadcast. A later download has to register the receiver again.
			unregisterReceiver(broadcast);
			if (extras != null) {
				// While a progress overlay is on screen, opening is handed to OpenFile, which
				// waits until the overlay is gone.
				if (ProgressOverlay.isProgressShowing()) {
					new OpenFile(extras, true).start();
				} else {
					openDownloadedFile(extras);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The orientation resource picks the lock: 0 means landscape, 1 means portrait, and any
		// other value leaves the orientation unlocked.
		int orientation = getResources().getInteger(R.integer.orientation);
				switch (orientation) {
					case 0:
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						break;
					case 1:
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						break;
					default:
						break;
				}

		setContentView(R.layout.velviza_homepage);
		rightPaneId = R.id.fl_right_container;
		forceUpdateDialog();
		setIsTablet(getResources().getBoolean(R.bool.is_tablet));
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		context = VelvizaHomePage.this;
		commonUtil = new AppCommonUtil(this);
		dlNavigationView = (DrawerLayout) findViewById(R.id.dl_navigation_view);
		menuViewContainer = (LinearLayout) findViewById(R.id.llay_menuviewContainer);
		LinearLayout profileContainer = (LinearLayout) findViewById(R.id.llay_profileviewContainer);
		drawerLayout = findViewById(R.id.rlay_footer);
		ImageView ivLogout = (ImageView) findViewById(R.id.iv_logout);
		ImageView ivSetting = (ImageView) findViewById(R.id.iv_setting);

		View headerLayout = LayoutInflater.from(this).inflate(R.layout.profile_details_view, profileContainer, false);
		ivProfileDP = (ImageView) headerLayout.findViewById(R.id.iv_profile);
		TextView tvProfileName = (TextView) headerLayout.findViewById(R.id.tv_profile_name);
		TextView tvProfileEmail = (TextView) headerLayout.findViewById(R.id.tv_profile_email);
		// trim() removes the separating space when the first or last name is empty.
		tvProfileName.setText((defaultConstants.getUserData().getFirstName() + " " + defaultConstants.getUserData().getLastName()).trim());
		tvProfileEmail.setText(defaultConstants.getUserData().getEmployeeEmailid());
		profileContainer.addView(headerLayout);

		inflater = LayoutInflater.from(context);
		activityResources = context.getResources() != null ? context.getResources() : null;
		packageName = context.getPackageName();
		AppCommonUtil.setApiInterval(this, ReminderReceiver.class);
		Intent getIntent = getIntent();
		String isFrom = "";
		long objId = 0L, objRefId = 0L;
		String objName = "";
		if (getIntent != null) {
			isFrom = getIntent.getStringExtra("isFrom");
			objId = getIntent.getLongExtra("objectId", 0);
			objRefId = getIntent.getLongExtra("objectRefId", 0);
			objName = getIntent.getStringExtra("objectName");
		}
		AppUtil.checkSessionData(context);
		setDefaultAppCode();
		if ("CRM".equals("CRM") || "All".equals("CRM"))
			activitiesMenuList();
		Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		// The flag is used up here. If user data was already loaded, it is reset so the next
		// creation loads it again.
		if (!defaultConstants.isUserDataCalled()) {
			commonUtil.new UserDataAsync(VelvizaHomePage.this).execute();
		} else {
			defaultConstants.setUserDataCalled(false);
		}
		// When there is no user data, the reference id falls back to "0".
		objectRefId = defaultConstants.getUserData() != null ? defaultConstants.getUserData().getEmployeeId() : "0";
		try {
			// The apps menu is built only when a session key exists. A JSON error only skips the
			// menu and is logged.
			if (VelvizaGlobalConfigData.sessionKey != null) {
				VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
				String appContent = defaultConstants.getAppCommonContent();
				if (appContent != null) {
					appsMenuList(appContent);
				}
			}

		} catch (JSONException e) {
			Log.d("VelvizaHomePage", "onCreate: " + e.getMessage());
		}

		mDrawerToggle = new ActionBarDrawerToggle(this, dlNavigationView, 0, 0) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				AppCommonUtil.hideSoftKeyboard(context, drawerView);
			}
		};
		dlNavigationView.setDrawerListener(mDrawerToggle);
		FragmentManager.OnBackStackChangedListener backStackListener = new OnBackStackChange();
		getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
		if ("CRM".equals("CRM") || "All".equals("CRM")) {

			// Reminder launches skip the plain landing page here. The branches below decide what
			// to open.
			if (!("ReminderReceiver".equals(isFrom))) {

				switchLandingPage();
			}
			// If the reminder's object is implemented and access is "Y", the landing page opens
			// first and the object's overview is shown on top.
			if (isFrom != null && "ReminderReceiver".equals(isFrom)
					&& commonUtil.implementedObjects.contains(objId)
					&& "Y".equals(commonUtil.checkAccessForObject(objId))) {
				switchLandingPage();
				commonUtil.showOverViewPage(objId, objRefId);
			} else if (isFrom != null && "ReminderReceiver".equals(isFrom)
					&& (objId == AppConstants.OBJECT_ACTIVITIES
					|| objId == AppConstants.OBJECT_EMPLOYEE
					|| objId == AppConstants.OBJECT_EMAIL)) {
				String fragmentName = null;
				// Object names map to fragment names: "Task" to "Tasks", "Appointment" to
				// "Calendar", "Call Log" to "Call Logs", and "email" or "Email" to "Emails". Any
				// other name falls back to the landing page.
				if (objId == AppConstants.OBJECT_ACTIVITIES && objName != null) {
					if ("Task".equals(objName)) {
						fragmentName = "Tasks";
					} else if ("Appointment".equals(objName)) {
						fragmentName = "Calendar";

					} else if ("Call Log".equals(objName)) {
						fragmentName = "Call Logs";
					}
				} else if (objId == AppConstants.OBJECT_EMAIL && objName != null) {
					if ("email".equals(objName) || "Email".equals(objName)) {
						fragmentName = "Emails";
					}
				}
				if (fragmentName != null) {
					switchActivitiesFragment(fragmentName, null, null);
				} else {
					switchLandingPage();
				}
			} else if (isFrom != null && "ReminderReceiver".equals(isFrom)
					&& objId != AppConstants.OBJECT_ACTIVITIES
					&& objId != AppConstants.OBJECT_EMPLOYEE
					&& objId != AppConstants.OBJECT_EMAIL) {
				switchLandingPage();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						new AlertDialogUtil().alertDialogBuilder(context,
								"Error", context.getResources().getString(R.string.no_app_access_warning), 1,
								null, null, 0, null);
					}
				}, 1000);

			}
		}
		
		ivLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogUtil().alertDialogBuilder(context,
						"Log Off", "Are you sure you want to log off?",
						2, VelvizaHomePage.this, "logOff", 1, null);


			}
		});
		ivSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// noAppAccess stays true unless activitiesMenuList found at least one enabled
				// item.
				if (noAppAccess) {
					new AlertDialogUtil().alertDialogBuilder(context,
							"Warning", "Sorry, You do not have access to this app." +
									" Please contact your administrator to enable the app.", 1,
							VelvizaHomePage.this, null, 0, null);
				} else {
					dlNavigationView.closeDrawers();
					// The checked drawer item is cleared so that no menu entry looks selected
					// while Settings is open.
					if (checkedItem != null) {
						checkedItem.setChecked(false);
						notifyAdapter(menuViewContainer);
						checkedItem = null;
					}
					if (homePageList != null) {
						homePageList.setItemChecked(homePageList.getCheckedItemPosition(), false);

					}
					// Every back stack entry is popped inclusively before Settings is added, so
					// "settings" becomes the only entry and the drawer indicator stays on.
					getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					Settings setiingViewFragment = new Settings();
					fragmentTransaction.add(rightPaneId, setiingViewFragment, "settings").addToBackStack("settings");
					fragmentTransaction.commit();
				}
			}
		});
		String[] permissions = new String[]
				{
						Manifest.permission.INTERNET,
						Manifest.permission.ACCESS_NETWORK_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WAKE_LOCK,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.READ_CALENDAR,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION

				};

		// The profile image is set here only if every listed permission is already granted.
		// Otherwise it waits for the permission result.
		if (!AppCommonUtil.hasPermissions(this, permissions)) {
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_ALL);
		} else {
			setProfileImage();
		}
		checkRatingStatus();

	}

	// Waits until no progress overlay is shown, then opens the download or asks for a rating
	private class OpenFile extends CountDownTimer {
		Bundle bundle;
		boolean isDownload;

		public OpenFile(Bundle bundle, boolean isDownload) {
			// The timer runs for 2000 ms with 500 ms ticks, and onTick does nothing. Only onFinish
			// matters. If the overlay is still showing, onFinish starts a fresh timer, so the
			// check repeats every 2 s until the overlay closes.
			super(2000L, 500L);
			this.bundle = bundle;
			this.isDownload = isDownload;
		}

		@Override
		public void onFinish() {
			if (ProgressOverlay.isProgressShowing()) {
				// The bundle and the mode are passed on, so a deferred rating prompt stays a
				// rating prompt after the retry.
				new OpenFile(bundle, isDownload).start();
			} else {
				if (isDownload) {
					openDownloadedFile(bundle);
				} else {
					// The dialog uses tag "Rate" with type 3. The response is delivered to this
					// activity through OnAlertResponse.
					new AlertDialogUtil().alertDialogBuilder(context,
							"Love the App?\n \nClick OK to leave a review and share your experience.", 2,
							VelvizaHomePage.this, "Rate", 3, null);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private class OnBackStackChange implements FragmentManager.OnBackStackChangedListener {

		@Override
		public void onBackStackChanged() {
			// The drawer indicator shows only when the back stack has at most one entry. Deeper
			// stacks show the up arrow.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				mDrawerToggle.setDrawerIndicatorEnabled(false);

			} else {

				mDrawerToggle.setDrawerIndicatorEnabled(true);
			}
		}
	}

	public void forceUpdateDialog() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String version = info.versionName;
		new ForceUpdate(version, this).execute();
	}

	private void checkRatingStatus() {
		SharedPreferences sharedpreferences = getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
		int ratingCount = sharedpreferences.getInt(RATING_COUNT, 0);
		// A stored value of -1 switches the rating prompt off for good. Any other value counts
		// launches. With 0 to 9 stored, the count goes up by one. Once it reaches 10, the prompt
		// is queued and the count goes back to 0. Example: stored 9 becomes 10, and the next
		// launch shows the prompt. So the prompt appears on every 11th launch.
		if (ratingCount != -1) {
			SharedPreferences.Editor ratingEditor = sharedpreferences.edit();
			if (ratingCount >= 10) {
				// With a null bundle and false, OpenFile shows the rating dialog, not a file, and
				// waits for any progress overlay first.
				new OpenFile(null, false).start();
				ratingEditor.putInt(RATING_COUNT, 0);
			} else {
				ratingEditor.putInt(RATING_COUNT, ratingCount = ratingCount + 1);
			}
			ratingEditor.apply();
		}

	}

	// Opens the landing page unless the default app code is one of the known app codes
	public void switchLandingPage() {
		try {
			String fragmentName = getLandingHomePage();

			if (fragmentName != null && defaultAppCode != null &&
					!(AppConstants.appCodeList.contains(defaultAppCode))) {
				switchActivitiesFragment(fragmentName, null, null);
			}
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
		}
	}

	public void refreshNavigationDrawer() {
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	// Reads the firm's default home app code from the app common content
	public void setDefaultAppCode() {
		String appCommonContent = defaultConstants.getAppCommonContent();
		try {
			if (appCommonContent != null) {
				JSONObject appCommonJsonObject = new JSONObject(appCommonContent);
				JSONObject firmObj = appCommonJsonObject.optJSONObject("firm");
				if (firmObj != null) {
					String defaultAppCodeFromService = firmObj.optString("defaultHomeAppCode");
					// A code from the service is kept only if it is in appCodeList or is "notes"
					// or "emails". Any other code leaves defaultAppCode unchanged.
					if (defaultAppCodeFromService != null && !"".equals(defaultAppCodeFromService)
							&& (AppConstants.appCodeList.contains(defaultAppCodeFromService))) {
						defaultAppCode = defaultAppCodeFromService;
					} else if ("notes".equals(defaultAppCodeFromService)
							|| "emails".equals(defaultAppCodeFromService)) {
						defaultAppCode = defaultAppCodeFromService;
					}
				}
			}
		} catch (JSONException e) {
			Log.d("VelvizaHomePage", "setDefaultAppCode: " + e.getMessage());
		}
	}

	private void activitiesMenuList() {
		if (defaultConstants.getHomePageSettings() != null) {
			JSONArray setting = (defaultConstants.getHomePageSettings());
			String settingName;
			String isEnabled;
			ArrayList<NavigationItem> tempList = new ArrayList<>();
			try {
				for (int i = 0; i < setting.length(); i++) {
					JSONObject jsObject = setting.getJSONObject(i);
					settingName = jsObject.optString("settingName");
					isEnabled = jsObject.optString("isEnabled");
					if (("Follow Ups").equals(settingName) && "Y".equals(isEnabled)) {
						settingName = "My Follow Ups";
					}
					// Only enabled settings with a non-empty name become menu items. "Follow Ups"
					// was renamed to "My Follow Ups" just above.
					if ("Y".equals(isEnabled) && !"".equals(settingName) && activityResources != null) {
						NavigationItem item = new NavigationItem();
						// The icon is looked up by a name built from the label. Example: "My
						// Follow Ups" becomes "ic_menu_my_follow_ups". getIdentifier returns 0
						// when no such drawable exists.
						String icoton = settingName.toLowerCase(Locale.getDefault()).replace(" ", "_");
						int d = activityResources.getIdentifier("ic_menu_" + icoton, "drawable", packageName);
						item.setListIcon(d);
						item.setName(settingName);
						item.setObjectId(AppConstants.OBJECT_ACTIVITIES);
						tempList.add(item);
					}
				}
				if (tempList.size() > 0) {
					noAppAccess = false;
					// The pre-checked item depends on defaultAppCode. For "notes" or "emails", the
					// item whose lower-cased name equals the code is checked, such as "Notes". For
					// any other non-empty code, nothing is checked. With no code, the first item
					// is checked.
					if (defaultAppCode != null && !"".equals(defaultAppCode)) {
						if ("notes".equals(defaultAppCode)
								|| "emails".equals(defaultAppCode)) {
							for (NavigationItem item : tempList) {
								if (item.getName().toLowerCase().equals(defaultAppCode)) {
									checkedItem = item;
									checkedItem.setChecked(true);
								}
							}
						}
					} else {
						checkedItem = tempList.get(0);
						checkedItem.setChecked(true);
					}
					// The section view is added to the drawer container only when at least one
					// item exists, so an empty settings list leaves no Activities header.
					View view = inflater.inflate(R.layout.grid_menu_view, null, false);
					menuViewContainer.addView(view);
					NonScrollableGridView gridList = (NonScrollableGridView) view.findViewById(R.id.grid_list);
					TextView tvsectionHeader = (TextView) view.findViewById(R.id.tv_section_header);
					tvsectionHeader.setText(getResources().getString(R.string.activities_string));
					gridAdapter = new GridViewListAdapter(this, R.layout.grid_menu_list, tempList);
					gridList.setAdapter(gridAdapter);
					gridList.setOnItemClickListener(new VelvizaHomePage.MenuListClickListener(tempList));
				}
			} catch (JSONException e) {
				Log.d("Error", e.getMessage());
			}
		}

	}

}
