/*
 * Runs the home screen: a navigation drawer whose menu grids are built from the home-page settings
 * and the firm's app list, and a right pane where list, feed, form and chart fragments are swapped
 * in. onCreate reads the default app code first, then builds the activities grid and the app
 * grids, and picks the opening page from that code, the landing setting or the reminder that
 * launched it. Drawer taps go through switchActivitiesFragment or switchHomePage, and the object
 * and activity homes call back into switchObjectHome and switchActivity, which choose a fragment
 * per view name. On a tablet fragments replace each other in fl_home_right_container, tracked by
 * currentFragmentTag; on a phone they stack in rightPaneId with the tag reused as back-stack name.
 * Views that need a server list first park their manager, transaction and names in the app* fields
 * until onHttpResponse opens the picker.
 */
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
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import com.velviza.activities.callLog.CallLogConstants;
import com.velviza.activities.callLog.CallLogCreate;
import com.velviza.activities.email.ComposeMail;
import com.velviza.activities.email.EmailList;
import com.velviza.activities.event.EventConstants;
import com.velviza.activities.event.EventCreate;
import com.velviza.activities.followups.FollowupConstants;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.followups.DeviceCallLog;
import com.velviza.activities.notes.NoteConstants;
import com.velviza.activities.notes.NoteCreate;
import com.velviza.activities.task.TaskConstants;
import com.velviza.activities.task.TaskCreate;
import com.velviza.apputil.PageNavigation;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.google.common.io.ByteStreams;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.LinkedHashMap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.common.HierarchyList;
import com.velviza.common.ListOptionTabList;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.customers.NearByCustomers;
import com.velviza.interfaces.HomeViewsObject;
import com.velviza.map.MapsActivity;
import com.velviza.myworkqueue.MyWorkQueue;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import com.velviza.activities.event.CalendarViewEventList;
import com.velviza.activities.followups.CalendarViewFollowupsList;
import com.velviza.activities.task.CalendarViewTaskList;
import com.velviza.apptivoapp.data.ActivityPopupItems;
import com.velviza.common.ActivityHierarchyList;
import com.velviza.common.ActivityPopupAdapter;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import android.content.ActivityNotFoundException;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.project.ProjectConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;
import com.velviza.apputil.ImageLoader;
import com.velviza.charts.ChartTabList;
import com.velviza.charts.twelvemonthcharts.TwelveMothsChart;
import com.velviza.common.SavedInstanceFragment;
import com.velviza.filemanager.FileManager;

// Home page activity: opens the list screens for the selected home item and switches
// fragments, using the tablet or phone layout.
/**
 * The activity is for holding the home page fragment which contains the menu. All the other fragments will be added dynamically
 * thus will make use of the space efficiently
 */

public class VelvizaHomePage extends AppCompatActivity
		implements OnAlertResponse, OnHttpResponse, OnDialogClosed, ActivityCompat.OnRequestPermissionsResultCallback {


	/**
	 * Request and permission codes. FILE_CHOOSER, CAPTURE and GPS_CHECK_SETTINGS are matched in
	 * onActivityResult. captureMethod passes the literal 12 and onRequestPermissionsResult checks
	 * the literal 101, which equal REQUEST_CODE_CAPTURE and PERMISSION_ALL, so a new value has to
	 * be changed in both places.
	 */
	private static final int REQUEST_CODE_FILE_CHOOSER = 10;
	private static final int REQUEST_GPS_CHECK_SETTINGS = 25;
	private static final int REQUEST_CODE_RESOLUTION = 4;
	private static final int REQUEST_CODE_CAPTURE = 12;
	private static final int REQUEST_GOOGLE_FILE_PICKER = 5;
	private static final int FRAGMENT_REQUEST_CODE = 1;
	private static final int MAP_CODE = 7;
	private static final int PERMISSION_ALL = 101;
	/**
	 * SharedPreferences key in USER_PREFERENCE counting home-page creations toward the rating
	 * prompt; onAlertResponse writes the same key as a literal string, and the value -1 there
	 * turns the prompt off for good.
	 */
	private static final String RATING_COUNT = "ratingCount";
	/** Id where the fragment needs to be attached. */
	public int rightPaneId;
	/**
	 * To be false to make the application run on smart phone's compatibility mode. True to use with tablets.
	 */
	/**
	 * Check whether the application is running decice is tablet or phone
	 */
	public boolean isTablet = false;
	/** Name of the current fragment */
	/**
	 *Current Fragment Tag which is added or replaced lately.
	 */
	public String currentFragmentTag;
	/**
	 * Row id of the form field that an uploaded document is attached to; the file picker result
	 * sets it, and onHttpResponse hands it with uploadTagName to LayoutGeneration when the
	 * "uploadDoc" reply arrives.
	 */
	String rowId;
	//Static instance of Default Constants
	private DefaultConstants defaultConstants;
	private MessageLogger logger;
	/**
	 * Tag of the field the uploaded document is shown in; set alongside rowId by captureMethod or
	 * the file picker result.
	 */
	String uploadTagName;
	/**
	 * Object id of the last app header built by appsMenuListforMobile; the list click listener and
	 * setDefaultHomePageFromList read the field when they run, not a copy.
	 */
	long implementObjectId;
	private LayoutInflater inflater = null;
	private Resources activityResources = null;
	private String packageName;
	/**
	 * Tells uploadDocument where a file goes: "Capture Image" or "Add Document" sends it to the
	 * record in dataBundle, any other value, including the empty start value, sends it to the
	 * email object.
	 */
	String isFromTag = "";

	/**
	 * If the application started with Quick Action, we can get the data from below bundle 
	 */
	private Bundle quickActionBundle = null;

	/**
	 * Drawer layout is creation for left navigation implementation
	 */
	private DrawerLayout dlNavigationView;
	private ActionBarDrawerToggle mDrawerToggle;

	// Footer of navigation drawer view
	private View drawerLayout;
	/**
	 * Record bundle for uploads; captureMethod and the Add Document device choice store it, and
	 * uploadDocument reads objectId and objectRefId from it. The By Apps, Show All and follow-up
	 * branches of switchActivity also assign it, replacing any record stored before.
	 */
	private Bundle dataBundle = null;
	/**
	 * home page list fields, it contains list of common menus for tablet and mobile
	 */
	private ListView homePageList;
	/**
	 * Menu view container implementation 
	 */
	private LinearLayout menuViewContainer;
	/**
	 * Holds only the adapter of the last grid built, since each grid section assigns a new one;
	 * refreshNavigationDrawer therefore reaches that grid alone, while notifyAdapter walks every
	 * grid in the container.
	 */
	private GridViewListAdapter gridAdapter;
	/** NavigationItem object that is selected by user at last */
	private NavigationItem checkedItem;
	// This is the selected object from the list
	private String selectedObject;
	// This is the Actual object of the Fragment
	private String actualObject;
	/**
	 * Signed-in employee id as a string, or "0" when user data is missing. Many bundles pass it
	 * through Long.parseLong, so a non-numeric value would throw NumberFormatException there.
	 */
	private String objectRefId;
	/**
	 * It will contains the common instances to use throughout the activity and its sub-classes.
	 */
	private AppCommonUtil commonUtil;
	/**
	 * View name parked by switchActivity for a view whose fragment opens only after a popup choice
	 * or a server reply; showActivityPickerList and onHttpResponse read it back, so a second such
	 * view started before the reply overwrites it.
	 */
	private String appView;

	/**
	 * App name used in the picker's fragment tag (view + "_" + name) and its appActivityName
	 * argument; it can be null when objectIdToAppNameMap has no entry for the object id.
	 */
	private String appActivityName;
	/**
	 * Manager and open transaction kept for the deferred picker: on a tablet
	 * showActivityPickerList shows the dialog on this transaction, and the By Apps popup commits
	 * the transaction captured by its listener.
	 */
	private FragmentManager appFragmentManager;
	private FragmentTransaction appFragment;
	private OnDialogClosed appOnDialogClosed;

	/**
	 * Set to the activity itself in onCreate; used for dialogs, toasts, HTTP calls and system
	 * services throughout.
	 */
	private Context context;
	/**
	 * Activity id (note, event, task or follow up) that the employee or team picker is built for;
	 * switchActivity sets it before getEmployee or getTeam, and onHttpResponse passes it to
	 * showActivityPickerList.
	 */
	private long homePageActivityObjectId;
	/**
	 * Set when the application is started with Quick Action; handled on resume.
	 */
	private boolean isFromQuickAction;
	/**
	 * Views of the last app header built on a phone; the header's list adapter shows it and its
	 * click listener indexes it by tapped position.
	 */
	private List<String> detailList;

	private ImageView ivProfileDP;
	/**
	 * Starts true and turns false as soon as any activities grid, app grid or app header is added;
	 * while true the settings button shows a warning instead of opening Settings, and the
	 * no-access text is shown.
	 */
	private boolean noAppAccess = true;
	/**
	 * Empty until setDefaultAppCode; afterwards it holds a code from AppConstants.appCodeList or
	 * "notes" or "emails", and the menu builders and getLandingHomePage compare menu entries
	 * against it.
	 */
	private String defaultAppCode = "";

	// Opens a finished download, waiting while a progress overlay is still shown
	BroadcastReceiver broadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// Unregistered before anything else so that even a broadcast without extras leaves it
			// free to be registered again by the next download.
			unregisterReceiver(broadcast);
			if (extras != null) {
				if (ProgressOverlay.isProgressShowing()) {
					new OpenFile(extras, true).start();
				} else {
					openDownloadedFile(extras);
				}
			}
		}
	};

	/**
	 * Builds the screen in a fixed order: layout and views, the profile header, the default app
	 * code, the menus, the drawer toggle, then the opening page, click handlers, permissions and
	 * the rating count. The menus must follow setDefaultAppCode because both read defaultAppCode
	 * to choose the highlighted item.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The orientation integer is a resource, so each screen configuration can set it: 0 locks
		// landscape, 1 locks portrait, and any other value leaves the rotation to the system.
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

		// The layout must be set before any findViewById below, otherwise every lookup returns
		// null.
		setContentView(R.layout.velviza_homepage);
		rightPaneId = R.id.fl_right_container;
		// Starts the version check right away with the installed version name.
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
		// trim removes the joining space when a name part is empty, so first name "Ana" with an
		// empty last name shows "Ana" rather than "Ana ".
		tvProfileName.setText((defaultConstants.getUserData().getFirstName() + " " + defaultConstants.getUserData().getLastName()).trim());
		tvProfileEmail.setText(defaultConstants.getUserData().getEmployeeEmailid());
		profileContainer.addView(headerLayout);

		inflater = LayoutInflater.from(context);
		// Resources and package name are kept for activitiesMenuList, which looks up menu icons by
		// name with getIdentifier.
		activityResources = context.getResources() != null ? context.getResources() : null;
		packageName = context.getPackageName();
		AppCommonUtil.setApiInterval(this, ReminderReceiver.class);
		Intent getIntent = getIntent();
		String isFrom = "";
		// Defaults used when the intent carries no extras: ids 0 and empty names, so none of the
		// reminder branches below match.
		long objId = 0L, objRefId = 0L;
		String objName = "";
		if (getIntent != null) {
			isFrom = getIntent.getStringExtra("isFrom");
			objId = getIntent.getLongExtra("objectId", 0);
			objRefId = getIntent.getLongExtra("objectRefId", 0);
			objName = getIntent.getStringExtra("objectName");
		}
		AppUtil.checkSessionData(context);
		// Must run before activitiesMenuList and appsMenuList, which read defaultAppCode to decide
		// which item to check and open.
		setDefaultAppCode();
		if ("CRM".equals("CRM") || "All".equals("CRM"))
			activitiesMenuList();
		Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		setSupportActionBar(toolbar);

		// Shows the home-as-up control so the drawer toggle and the back arrow have a place in the
		// toolbar.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		// Fetches user data once; when another screen has already fetched it the flag is reset
		// instead, so the next creation fetches again.
		if (!defaultConstants.isUserDataCalled()) {
			commonUtil.new UserDataAsync(VelvizaHomePage.this).execute();
		} else {
			defaultConstants.setUserDataCalled(false);
		}
		// Falls back to "0" without user data so the Long.parseLong calls on objectRefId still
		// succeed.
		objectRefId = defaultConstants.getUserData() != null ? defaultConstants.getUserData().getEmployeeId() : "0";
		try {
			// App grids are built only with a session key and stored app content; a JSONException
			// while parsing leaves the grids built so far and is only logged.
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

		// Zero is passed for both description strings; the override hides the soft keyboard
		// whenever the drawer opens so it does not cover the menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, dlNavigationView, 0, 0) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				AppCommonUtil.hideSoftKeyboard(context, drawerView);
			}
		};
		dlNavigationView.setDrawerListener(mDrawerToggle);
		// Switches the toolbar icon between drawer and back arrow as fragments are pushed and
		// popped; see OnBackStackChange.
		FragmentManager.OnBackStackChangedListener backStackListener = new OnBackStackChange();
		getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
		if ("CRM".equals("CRM") || "All".equals("CRM")) {

			// A normal launch goes to the landing page; reminder launches are routed by the
			// branches below instead.
			if (!("ReminderReceiver".equals(isFrom))) {

				switchLandingPage();
			}
			// A reminder for an implemented object the user may access opens the landing page and
			// then that record's overview, using the object and reference ids from the intent.
			if (isFrom != null && "ReminderReceiver".equals(isFrom)
					&& commonUtil.implementedObjects.contains(objId)
					&& "Y".equals(commonUtil.checkAccessForObject(objId))) {
				switchLandingPage();
				commonUtil.showOverViewPage(objId, objRefId);
			} else if (isFrom != null && "ReminderReceiver".equals(isFrom)
					&& (objId == AppConstants.OBJECT_ACTIVITIES
					|| objId == AppConstants.OBJECT_EMPLOYEE
					|| objId == AppConstants.OBJECT_EMAIL)) {
				// Maps the reminder's object name to an activities screen, for example objName
				// "Call Log" on the activities object gives "Call Logs", and "email" or "Email" on
				// the email object gives "Emails"; any other name leaves it null and falls back to
				// the landing page.
				String fragmentName = null;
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
				// A reminder for an object outside activities, employee and email that failed the
				// access check above opens the landing page and, a second later, an error alert;
				// the delay lets the page appear first.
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
		
		// Asks for confirmation; a positive answer arrives in onAlertResponse with action
		// "logOff".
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

				// Settings stays closed while no app or activity menu was built for this user.
				if (noAppAccess) {
					new AlertDialogUtil().alertDialogBuilder(context,
							"Warning", "Sorry, You do not have access to this app." +
									" Please contact your administrator to enable the app.", 1,
							VelvizaHomePage.this, null, 0, null);
				} else {
					// Clears the drawer's highlight in both the grid menus and the phone list so
					// no menu entry looks selected while Settings is open.
					dlNavigationView.closeDrawers();
					if (checkedItem != null) {
						checkedItem.setChecked(false);
						notifyAdapter(menuViewContainer);
						checkedItem = null;
					}
					if (homePageList != null) {
						homePageList.setItemChecked(homePageList.getCheckedItemPosition(), false);

					}
					// Pops every back-stack entry so Settings starts a fresh stack; its tag and
					// back-stack name are both "settings", as hideLastFragment expects.
					getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					Settings setiingViewFragment = new Settings();
					fragmentTransaction.add(rightPaneId, setiingViewFragment, "settings").addToBackStack("settings");
					fragmentTransaction.commit();
				}
			}
		});
		// Everything the app asks for at start; when any is missing all are requested in one
		// dialog under code PERMISSION_ALL.
		String[] permissions = new String[]
				{
						Manifest.permission.INTERNET,
						Manifest.permission.ACCESS_NETWORK_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WAKE_LOCK,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.READ_CALL_LOG,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.READ_CALENDAR,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION

				};

		// With every permission already granted the profile image loads now; otherwise
		// onRequestPermissionsResult loads it after the user answers.
		if (!AppCommonUtil.hasPermissions(this, permissions)) {
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_ALL);
		} else {
			setProfileImage();
		}
		// Counts this creation toward the rating prompt.
		checkRatingStatus();

	}

	// Waits until no progress overlay is shown, then opens the download or asks for a rating
	private class OpenFile extends CountDownTimer {
		/**
		 * Extras of the finished download, or null for the rating prompt.
		 */
		Bundle bundle;
		/**
		 * True to open the download when the wait ends, false to show the rating dialog.
		 */
		boolean isDownload;

		public OpenFile(Bundle bundle, boolean isDownload) {
			// Waits 2000 ms with ticks every 500 ms; the ticks do nothing, only onFinish acts.
			super(2000L, 500L);
			this.bundle = bundle;
			this.isDownload = isDownload;
		}

		@Override
		public void onFinish() {
			// While a progress overlay is still showing, a new timer starts, so the check repeats
			// every 2 seconds until the overlay is gone.
			if (ProgressOverlay.isProgressShowing()) {
				new OpenFile(bundle, isDownload).start();
			} else {
				if (isDownload) {
					openDownloadedFile(bundle);
				} else {
					// Positive answer comes back to onAlertResponse with action "Rate".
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

    /**
     * Listener for the Back Stack Change and will change the navigation drawer
     * toggle icon to back button if the fragment is added more than two.
     */
    private class OnBackStackChange implements
            FragmentManager.OnBackStackChangedListener {

        /**
         * Keeps the drawer indicator only while the back stack has at most one entry; with two or
         * more the toggle shows the up arrow instead.
         */
        @Override
        public void onBackStackChanged() {

            int backStackEntryCount = getSupportFragmentManager()
                    .getBackStackEntryCount();
            if (backStackEntryCount > 1) {
                mDrawerToggle.setDrawerIndicatorEnabled(false);
            } else {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }

        }
    }

	/**
	 * Reads the installed version name and hands it to ForceUpdate, an async task run with
	 * execute.
	 */
	public void forceUpdateDialog() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// info stays null when the package lookup throws NameNotFoundException.
		String version = info.versionName;
		new ForceUpdate(version, this).execute();
	}

	/**
	 * Counts creations in USER_PREFERENCE and asks for a rating once the count reaches 10, then
	 * restarts from 0. Starting fresh, creations 1 to 10 store 1 through 10, and the eleventh
	 * reads 10, shows the prompt and stores 0. A stored -1 means the user went to the store page,
	 * and the count is never touched again.
	 */
	private void checkRatingStatus() {
		SharedPreferences sharedpreferences = getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
		int ratingCount = sharedpreferences.getInt(RATING_COUNT, 0);
		if (ratingCount != -1) {
			SharedPreferences.Editor ratingEditor = sharedpreferences.edit();
			if (ratingCount >= 10) {
				// The prompt waits through OpenFile until no progress overlay is showing, so it
				// does not pop up over loading screens.
				new OpenFile(null, false).start();
				ratingEditor.putInt(RATING_COUNT, 0);
			} else {
				ratingEditor.putInt(RATING_COUNT, ratingCount = ratingCount + 1);
			}
			// apply writes the count in the background; the value read on the next creation is the
			// one written here.
			ratingEditor.apply();
		}

	}

	// Opens the landing page unless the default app code is one of the known app codes
	public void switchLandingPage() {
		// Opens the enabled activities screen from the home-page settings, but only when the
		// default app code is not an app code: an app default is opened by appsMenuList instead.
		// Exceptions are logged and leave the current page in place.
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

	/**
	 * Redraws only the adapter held in gridAdapter, the last grid built.
	 */
	public void refreshNavigationDrawer() {
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	// Reads the firm's default home app code from the app common content
	public void setDefaultAppCode() {
		// Takes firm.defaultHomeAppCode from the stored app content and keeps it only when it is a
		// known app code or "notes" or "emails"; any other value, a missing firm object or bad
		// JSON leaves defaultAppCode as it was.
		String appCommonContent = defaultConstants.getAppCommonContent();
		try {
			if (appCommonContent != null) {
				JSONObject appCommonJsonObject = new JSONObject(appCommonContent);
				JSONObject firmObj = appCommonJsonObject.optJSONObject("firm");
				if (firmObj != null) {
					// optString gives "" for a missing key, which the empty check below rejects.
					String defaultAppCodeFromService = firmObj.optString("defaultHomeAppCode");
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

	/**
	 * Builds the activities grid from the home-page settings: each enabled setting with a name
	 * becomes an item with the activities object id and an icon found by name. Nothing is added
	 * when no setting is enabled; a JSONException stops the loop and is only logged, so no grid is
	 * added either.
	 */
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
					// The enabled "Follow Ups" setting is shown as "My Follow Ups", the name
					// switchActivitiesFragment accepts for follow ups.
					if (("Follow Ups").equals(settingName) && "Y".equals(isEnabled)) {
						settingName = "My Follow Ups";
					}
					if ("Y".equals(isEnabled) && !"".equals(settingName) && activityResources != null) {
						NavigationItem item = new NavigationItem();
						// Icon name comes from the setting name, for example "My Follow Ups" gives
						// "my_follow_ups" and the drawable "ic_menu_my_follow_ups"; getIdentifier
						// returns 0 when no such drawable exists, so the item then has no icon.
						String iconName = settingName.toLowerCase(Locale.getDefault()).replace(" ", "_");
						int d = activityResources.getIdentifier("ic_menu_" + iconName, "drawable", packageName);
						item.setListIcon(d);
						item.setName(settingName);
						item.setObjectId(AppConstants.OBJECT_ACTIVITIES);
						tempList.add(item);
					}
				}
				// Which item starts checked: with default "notes" or "emails" the item whose
				// lower-cased name equals it; with another default code none here, since
				// appsMenuList checks that app; with no default code the first item.
				if (tempList.size() > 0) {
					noAppAccess = false;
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
					// The section is inflated without a parent and then added, so each call
					// appends a new grid under the ones already in the container.
					View view = inflater.inflate(R.layout.grid_menu_view, null, false);
					menuViewContainer.addView(view);
					NonScrollableGridView gridList = (NonScrollableGridView) view.findViewById(R.id.grid_list);
					TextView tvsectionHeader = (TextView) view.findViewById(R.id.tv_section_header);
					tvsectionHeader.setText(getResources().getString(R.string.activities_string));
					gridAdapter = new GridViewListAdapter(this, R.layout.grid_menu_list, tempList);
					gridList.setAdapter(gridAdapter);
					// Clicks on this grid resolve positions against tempList, the same list the
					// adapter shows.
					gridList.setOnItemClickListener(new VelvizaHomePage.MenuListClickListener(tempList));
				}
			} catch (JSONException e) {
				Log.d("Error", e.getMessage());
			}
		}

	}


	/**
	 * Parses the app content: sorts extension apps into extendedAppMap and customAppMap, records a
	 * display name for each app, and for every category builds a grid of the apps the user holds
	 * the privilege for. It also fills AppCommonUtil.byAppsList with each category's apps for the
	 * By Apps popups, and opens the default or first app. A category without apps adds no grid.
	 */
	private void appsMenuList(String responseAsStr) throws JSONException {
		JSONObject appsResponse = new JSONObject(responseAsStr);
        JSONArray appsArray = appsResponse.optJSONArray("apps");
        //Apps menu
        AppCommonUtil.byAppsList = new LinkedHashMap<>();
        // Without an "apps" array nothing is built, and the no-access text is not shown from here
        // either.
        if (appsArray != null) {
            JSONArray extendedApps = appsResponse.optJSONArray("extensionApps");
            if (extendedApps != null && extendedApps.length() >= 0) {
                for (int i = 0; i < extendedApps.length(); i++) {
                    JSONObject extendedObject = extendedApps.optJSONObject(i);
                    if (extendedObject != null) {
                        long appId = extendedObject.optLong("objectId");
                        // An extension entry that has both extendsApp and extendsAppId goes into
                        // extendedAppMap only when extendsAppId is "59"; with both keys and
                        // another id it is skipped, and an entry lacking either key goes into
                        // customAppMap.
                        if(extendedObject.has("extendsApp") && extendedObject.has("extendsAppId")) {
                            if("59".equals(extendedObject.optString("extendsAppId"))) {
                                AppConstants.extendedAppMap.put(appId, extendedObject);
                            }
                        } else {
                            AppConstants.customAppMap.put(appId,extendedObject);
                        }
                    }
                }
            }
            // Each element pairs an appCategory object with its appList; categories missing either
            // part, or with an empty list, are skipped.
            for (int i = 0; i < appsArray.length(); i++) {
                JSONObject appsObject = appsArray.optJSONObject(i);
                if (appsObject != null) {
                    JSONObject categoryObject = appsObject.optJSONObject("appCategory");
                    JSONArray appListArray = appsObject.optJSONArray("appList");
                    if (categoryObject != null && appListArray != null && appListArray.length() > 0) {
                        String categoryName = categoryObject.optString("categoryName");
                        ArrayList<NavigationItem> navigationItemList = new ArrayList<NavigationItem>();
                        List<JSONObject> importantAppsList = new ArrayList<JSONObject>();
                        for (int j = 0; j < appListArray.length(); j++) {
                            JSONObject appArrayObject = appListArray.optJSONObject(j);
                            String appName = appArrayObject.optString("appName");
                            String appCode = appArrayObject.optString("appCode");
                            long appId = appArrayObject.optLong("appId");
                            // Display names are keyed by object id when the app code maps to one,
                            // otherwise by the app id as a string.
                            if (commonUtil.appCodeToObjectId.containsKey(appCode)) {
                                String selectedObjectId = commonUtil.appCodeToObjectId.get(appCode);
                                AppConstants.objectIdToAppName.put(selectedObjectId, appName);
                            } else {
                                AppConstants.objectIdToAppName.put(String.valueOf(appId), appName);
                            }
                            // Only apps known by code, by name or as extension apps get an item;
                            // the item is added to the grid only if one of the privilege branches
                            // below matches it.
                            if (AppConstants.appCodeList.contains(appCode) || AppConstants.extendedAppMap.containsKey(appId)
                                    || AppConstants.customAppMap.containsKey(appId)
                                    || AppConstants.appList.contains(appName)) {
                                NavigationItem navigationItem = new NavigationItem();
                                navigationItem.setName(appName);
                                navigationItem.setAppCode(appCode);
                                navigationItem.setAppId(appId);
                                navigationItem.setListIcon(R.drawable.ic_app_launcher);

                                // Without a privilege list no item of this category is added,
                                // though the category is still stored in byAppsList with an empty
                                // list.
                                List<String> userPrivilegeList = defaultConstants.getUserData().getUserPrivilegeList();
                                if (userPrivilegeList != null) {
                                    // The first chain covers customers, contacts, leads,
                                    // opportunities, cases and expense reports; each needs the app
                                    // in appList, the matching privilege, and the app name or app
                                    // code equal to the resource string. At most one branch of the
                                    // chain runs per app.
                                    if (AppConstants.appList.contains(getResources().getString(R.string.customers_string))
                                            && userPrivilegeList.contains("CRM_ACCESS_ACCOUNTS")
                                            && (appName.equals(getResources().getString(R.string.customers_string))
                                            || appCode.equals(getResources().getString(R.string.customers_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_CUSTOMERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_customers);
                                        navigationItemList.add(navigationItem);

                                        // Entry for the By Apps popup: the resource name as
                                        // appName, the firm's name for the app as modifiedAppName,
                                        // the action icon and the object id.
                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.customers_string));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_customers);
                                        menuObject.put("objectId", AppConstants.OBJECT_CUSTOMERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.contacts_string))
                                            && userPrivilegeList.contains("CRM_ACCESS_CONTACTS")
                                            && (appName.equals(getResources().getString(R.string.contacts_string))
                                            || appCode.equals(getResources().getString(R.string.contacts_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_CONTACTS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_contacts);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.contacts_string));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_contacts);
                                        menuObject.put("objectId", AppConstants.OBJECT_CONTACTS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.leads_string))
                                            && userPrivilegeList.contains("CRM_ACCESS_LEADS")
                                            && (appName.equals(getResources().getString(R.string.leads_string))
                                            || appCode.equals(getResources().getString(R.string.leads_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_LEADS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_leads);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.leads_string));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_leads);
                                        menuObject.put("objectId", AppConstants.OBJECT_LEADS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.opportunities))
                                            && userPrivilegeList.contains("CRM_ACCESS_OPPORTUNITIES")
                                            && (appName.equals(getResources().getString(R.string.opportunities))
                                            || appCode.equals(getResources().getString(R.string.opportunities_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_OPPORTUNITIES);
                                        navigationItem.setListIcon(R.drawable.ic_menu_opportunities);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.opportunities));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_opportunities);
                                        menuObject.put("objectId", AppConstants.OBJECT_OPPORTUNITIES);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.cases))
                                            && userPrivilegeList.contains("CSM_ACCESS_CASES")
                                            && (appName.equals(getResources().getString(R.string.cases))
                                            || appCode.equals(getResources().getString(R.string.cases_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_CASES);
                                        navigationItem.setListIcon(R.drawable.ic_menu_cases);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.cases));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.cases);
                                        menuObject.put("objectId", AppConstants.OBJECT_CASES);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.expense_report))
                                            && userPrivilegeList.contains("ACCESS_EXPENSE_REPORTS")
                                            && (appName.equals(getResources().getString(R.string.expense_report))
                                            || appCode.equals(getResources().getString(R.string.expense_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_EXPENSE_REPORT);
                                        navigationItem.setListIcon(R.drawable.ic_menu_expense);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.expense_report));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.expense_reports);
                                        menuObject.put("objectId", AppConstants.OBJECT_EXPENSE_REPORT);
                                        importantAppsList.add(menuObject);
                                    }

                                    // The second chain, from invoices to receiving and custom
                                    // apps, is tested separately from the first, so it runs even
                                    // when a first-chain branch matched the same app.
                                    if (AppConstants.appList.contains(getResources().getString(R.string.invoice))
                                            && userPrivilegeList.contains("INVOICE_ACCESS_INVOICES")
                                            && (appName.equals(getResources().getString(R.string.invoice))
                                            || appCode.equals(getResources().getString(R.string.invoice_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_INVOICE);
                                        navigationItem.setListIcon(R.drawable.ic_menu_invoice);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.invoice));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.invoices);
                                        menuObject.put("objectId", AppConstants.OBJECT_INVOICE);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.estimates))
                                            && userPrivilegeList.contains("FIN_VIEW_ESTIMATES")
                                            && (appName.equals(getResources().getString(R.string.estimates))
                                            || appCode.equals(getResources().getString(R.string.estimate_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_ESTIMATES);
                                        navigationItem.setListIcon(R.drawable.ic_menu_estimate);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.estimates));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.estimates);
                                        menuObject.put("objectId", AppConstants.OBJECT_ESTIMATES);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.work_orders))
                                            && userPrivilegeList.contains("FIN_VIEW_WORKORDERS")
                                            && (appName.equals(getResources().getString(R.string.work_orders))
                                            || appCode.equals(getResources().getString(R.string.work_order_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_WORKODERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_work_order);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.work_orders));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.work_orders);
                                        menuObject.put("objectId", AppConstants.OBJECT_WORKODERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.time_sheets))
                                            && userPrivilegeList.contains("PRJ_ACCESS_TIMESHEETS")
                                            && (appName.equals(getResources().getString(R.string.time_sheets))
                                            || appCode.equals(getResources().getString(R.string.time_sheet_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_TIMESHEETS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_timesheets);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.time_sheets));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.timesheets);
                                        menuObject.put("objectId", AppConstants.OBJECT_TIMESHEETS);
                                        importantAppsList.add(menuObject);
                                    }  else if (AppConstants.appList.contains(getResources().getString(R.string.orders))
                                            && userPrivilegeList.contains("CRM_ACCESS_ORDERS")
                                            && (appName.equals(getResources().getString(R.string.orders))
                                            || appCode.equals(getResources().getString(R.string.order_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_ORDERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_order);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.orders));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.orders);
                                        menuObject.put("objectId", AppConstants.OBJECT_ORDERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.projects))
                                            && userPrivilegeList.contains("PRJ_ACCESS_PROJECT_MANAGEMENT")
                                            && (appName.equals(getResources().getString(R.string.projects))
                                            || appCode.equals(getResources().getString(R.string.project_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_PROJECTS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_projects);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.projects));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_projects);
                                        menuObject.put("objectId", AppConstants.OBJECT_PROJECTS);
                                        importantAppsList.add(menuObject);

                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.suppliers))
                                            && userPrivilegeList.contains("PUR_ACCESS_SUPPLIERS")
                                            && (appName.equals(getResources().getString(R.string.suppliers))
                                            || appCode.equals(getResources().getString(R.string.supplier_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_SUPPLIER);
                                        navigationItem.setListIcon(R.drawable.ic_menu_suppliers);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.suppliers));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.suppliers);
                                        menuObject.put("objectId", AppConstants.OBJECT_SUPPLIER);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.inventory_management))
                                            && userPrivilegeList.contains("SCM_ACCESS_INVENTORY")
                                            && appName.equals(getResources().getString(R.string.inventory_management))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
                                        navigationItem.setListIcon(R.drawable.ic_menu_inventory_management);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.inventory_management));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.inventory_management);
                                        menuObject.put("objectId", AppConstants.OBJECT_INVENTORY_MANAGEMENT);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.move_transactions))
                                            && appName.equals(getResources().getString(R.string.move_transactions))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_MOVE_TRANSACTION);
                                        navigationItem.setListIcon(R.drawable.ic_menu_move_transactions);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.move_transactions));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.move_transactions);
                                        menuObject.put("objectId", AppConstants.OBJECT_MOVE_TRANSACTION);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.purchase_orders))
                                            && userPrivilegeList.contains("PUR_ACCESS_PURCHASEORDERS")
                                            && appName.equals(getResources().getString(R.string.purchase_orders))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_PURCHASE_ORDERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_purchase_order);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.purchase_orders));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.purchase_orders);
                                        menuObject.put("objectId", AppConstants.OBJECT_PURCHASE_ORDERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.receiving))
                                            && userPrivilegeList.contains("SCM_ACCESS_RECEIPTS")
                                            && (appName.equals(getResources().getString(R.string.receiving))
                                            || appCode.equals(getResources().getString(R.string.receiving_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_RECEIVING);
                                        navigationItem.setListIcon(R.drawable.receiving);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.receiving));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.receiving);
                                        menuObject.put("objectId", AppConstants.OBJECT_RECEIVING);
                                        importantAppsList.add(menuObject);
                                    } else if ((AppConstants.extendedAppMap.containsKey(appId)
                                            || AppConstants.customAppMap.containsKey(appId)) && "CRM".equals("All")) {
                                        // Extension data comes from extendedAppMap first and from
                                        // customAppMap otherwise; its objectId, parsed with
                                        // Long.parseLong, becomes the item's object id.
                                        JSONObject extendedObject = null;
                                        if (AppConstants.extendedAppMap.containsKey(appId)) {
                                            extendedObject = AppConstants.extendedAppMap.get(appId);
                                        } else if (AppConstants.customAppMap.containsKey(appId)) {
                                            extendedObject = AppConstants.customAppMap.get(appId);
                                        }
                                        if (extendedObject != null) {
                                            String extendedObjectId = extendedObject.optString("objectId");
                                            navigationItem.setObjectId(Long.parseLong(extendedObjectId));
                                            String appIconUrl = appArrayObject.optString("appIconImagePath");
                                            // An app without an icon URL gets the launcher icon,
                                            // and an extended one the cases icon; with a URL the
                                            // drawable id is 0 and the URL set on the item
                                            // supplies the image.
                                            int customAppIcon = "".equals(appIconUrl) ? R.drawable.ic_app_launcher : 0;
                                            int appActionIcon = R.drawable.ic_app_launcher;
                                            AppConstants.extendedAppNameMap.put(Long.parseLong(extendedObjectId), appName);
                                            if (extendedObject.has("extendsApp") && extendedObject.has("extendsAppId")) {
                                                navigationItem.setExtendedApp(true);
                                                navigationItem.setExtendedAppId(extendedObject.optString("extendsAppId"));
                                                if ("".equals(appIconUrl)) {
                                                    customAppIcon = R.drawable.ic_menu_cases;
                                                }
                                                appActionIcon = R.drawable.cases;
                                            }

                                            if (!"".equals(appIconUrl)) {
                                                navigationItem.setUrl(appIconUrl);
                                            }
                                            navigationItem.setListIcon(customAppIcon);
                                            navigationItem.setCustomApp(true);
                                            navigationItemList.add(navigationItem);

                                            JSONObject menuObject = new JSONObject();
                                            menuObject.put("appName", "customExtendedApp");
                                            menuObject.put("modifiedAppName", appName);
                                            menuObject.put("iconId", appActionIcon);
                                            menuObject.put("objectId", extendedObjectId);
                                            importantAppsList.add(menuObject);
                                        }
                                    }
                                }
                            }
                        }//End for nested apps
                        // Stored under the category name even when empty; switchActivity treats
                        // any view named like a category as a By Apps popup.
                        AppCommonUtil.byAppsList.put(categoryName, importantAppsList);
                        // Each category with items adds its own grid section below the earlier
                        // ones.
                        if (navigationItemList.size() > 0) {
                            noAppAccess = false;
                            View view = inflater.inflate(R.layout.grid_menu_view, null, false);
                            menuViewContainer.addView(view);
                            NonScrollableGridView grid = (NonScrollableGridView) view
                                    .findViewById(R.id.grid_list);
                            grid.setOnItemClickListener(new MenuListClickListener(
                                    navigationItemList));
                            TextView tv_header = (TextView) view.findViewById(R.id.tv_section_header);
                            tv_header.setText(categoryName);
                            gridAdapter = new GridViewListAdapter(this,
                                    R.layout.grid_menu_list, navigationItemList);
                            grid.setAdapter(gridAdapter);

                            // With a default app code every item whose app code equals it is
                            // highlighted and opened; otherwise, when no landing setting is
                            // enabled, the first item of each category with items is.
                            if(defaultAppCode != null && !"".equals(defaultAppCode)  && !"Invoice".equals("CRM")) {
                                for(NavigationItem item : navigationItemList) {
                                    String appCode = item.getAppCode();
                                    if(appCode != null) {
                                        if (defaultAppCode.equals(appCode)) {
                                            highLightSelected(item);
                                            switchHomePage(item.getObjectId(), item.getObjectName(), null, item.getAppId(), item.getName());
                                        }
                                    }
                                }
                            } else if (getLandingHomePage() == null) {
                                NavigationItem item = navigationItemList.get(0);
                                highLightSelected(item);
                                switchHomePage(item.getObjectId(), item.getObjectName(), null, item.getAppId(), item.getName());
                            }
                        }
                    }
                }
            }//End for Apps
            // Shown only when no grid was added here or by activitiesMenuList.
            if (noAppAccess){
                TextView tvNoAppAccess = (TextView) findViewById(R.id.tv_noaccess_app);
                tvNoAppAccess.setVisibility(View.VISIBLE);
            }
        }
	}//End appsMenu List


	/**
	 * Moves the checked mark to selectedItem and redraws every grid, since the previous item may
	 * sit in another grid section.
	 */
	private void highLightSelected(NavigationItem selectedItem) {
		if (checkedItem != null) {
			checkedItem.setChecked(false);
		}
		selectedItem.setChecked(true);
		checkedItem = selectedItem;
		notifyAdapter(menuViewContainer);
	}


	/**
	 * The method used to - Notify the adapter if the data is changed
     * @param menuViewContainer menu view container
	 */
	private void notifyAdapter(ViewGroup menuViewContainer) {
		// Walks the view tree under the container recursively and redraws each GridViewListAdapter
		// it finds; other adapters and plain views are left alone.
		final int size = menuViewContainer.getChildCount();

		for (int i = 0; i < size; i++) {
			View item = menuViewContainer.getChildAt(i);
			if (item instanceof AbsListView) {
				// grid view  or list view
				Adapter adapter = ((AbsListView) item)
						.getAdapter();
				if (adapter != null && adapter instanceof GridViewListAdapter) {
					((GridViewListAdapter) adapter).notifyDataSetChanged();
				}
			} else if (item instanceof ViewGroup) {
				// Grid sections are nested inside inflated layouts, so the walk descends into
				// every ViewGroup child.
				notifyAdapter((ViewGroup) item);
			}
		}
	}

	/**
	 * Clears the whole back stack, then opens the object home for objectId (ObjectsHomeTab on a
	 * tablet, ObjectsHome on a phone) under the tag "ObjectHome_" + objectId. The arguments carry
	 * the object, app and extension flags; implementedObjects must be an ArrayList or null because
	 * of the cast below.
	 */
	public void switchHomePage(final long objectId, final String contentDescription,
			List<String> implementedObjects, long appId, final String appName) {

		// Pops one entry at a time so each popped entry can be inspected first.
		while (getSupportFragmentManager().getBackStackEntryCount()  >= 1) {
			String lastFragment = getSupportFragmentManager().getBackStackEntryAt(
					getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

			Fragment lastFragmentObject = getSupportFragmentManager().findFragmentByTag(
					lastFragment);

			// When the top fragment names another fragment in its "fragmentName" argument, that
			// fragment is told it is shown by back navigation and must not refresh.
			if (lastFragmentObject != null && lastFragmentObject.getArguments() != null) {
				String fragment = null;
				if (lastFragmentObject.getArguments().containsKey("fragmentName")) {
					fragment = lastFragmentObject.getArguments().getString("fragmentName");
				}
				if (fragment != null && !"".equals(fragment)) {
					Fragment objectFragment = getSupportFragmentManager().findFragmentByTag(
							fragment);
					if (objectFragment != null) {
						objectFragment.getArguments().putBoolean("onBackNavigation", true);
						objectFragment.getArguments().putBoolean("isRefresh", false);

					}
				}
			}
			getSupportFragmentManager().popBackStackImmediate();
		}
		Fragment pageFragment = null;
		// The device class chosen in onCreate decides between the tabbed and the phone object
		// home.
		if (isTablet) {
			pageFragment = new ObjectsHomeTab();
		} else {
			pageFragment = new ObjectsHome();
		}
        commonUtil.setOrientation(this);
		Bundle args = new Bundle();
		boolean isExtendedApp = false;
		boolean isCustomApp = false;
		long extendsAppId = 0;
		// Custom and extended apps are both flagged custom; only those in extendedAppMap with both
		// extension keys are also flagged extended, with the app they extend. For all others
		// extendsAppId stays 0.
		if (AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap.containsKey(objectId)) {
			isCustomApp = true;
			JSONObject extendedAppData = AppConstants.extendedAppMap.get(objectId);

			if(extendedAppData != null && extendedAppData.has("extendsApp") && extendedAppData.has("extendsAppId") ) {
				extendsAppId = extendedAppData.optLong("extendsAppId");
				isExtendedApp = true;
			}

		}
		args.putLong("objectId", objectId);
		args.putStringArrayList("optionsList", (ArrayList<String>) implementedObjects);
		args.putString("appName", appName);
		// Same string as the tag used below, so later back-stack scans can find this home by name.
		args.putString("fragmentName", "ObjectHome_" + objectId);
		args.putString("objectName", contentDescription);
		args.putLong("appId", appId);

		args.putLong("extendsAppId", extendsAppId);
		args.putBoolean("isExtendedApp", isExtendedApp);
		args.putBoolean("isCustomApp", isCustomApp);

		pageFragment.setArguments(args);
		final Fragment finalFragment = pageFragment;

		/**
		 * Posted through a handler so the switch runs after the current call has finished.
		 */
		Handler handle = new Handler();
		// Posted with zero delay, so the switch runs on a later turn of the main looper, after the
		// caller and the pops above have finished.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				switchFragment(finalFragment, "ObjectHome_" + objectId,
						true);
			}

		};
		handle.postDelayed(run, 0);

	}

	/**
	 * Returns the name of the enabled home-page setting to land on. It stops at the first enabled
	 * setting unless the default app code is "notes" or "emails", in which case it goes on to the
	 * setting whose lower-cased name equals that code. For example, with Tasks and Notes enabled
	 * and default "notes" it returns "Notes"; if no enabled name matches, the last enabled name is
	 * returned, and with none enabled null.
	 */
	private String getLandingHomePage() throws JSONException {
		JSONArray homePageSettings = defaultConstants.getHomePageSettings();
		String landingPageName = null;
		if (homePageSettings != null && !"Invoice".equals("CRM")) {
			homePageSettings = defaultConstants.getHomePageSettings();
			for (int i = 0; i < homePageSettings.length(); i ++) {
				JSONObject singleObject = homePageSettings.getJSONObject(i);
				// Only the exact value "Y" counts as enabled.
				boolean isEnabled = "Y".equals(singleObject.optString("isEnabled"));
				if (isEnabled) {
					landingPageName = singleObject.optString("settingName");
					String landingPageNameInLowerCase = landingPageName.toLowerCase();
					if (defaultAppCode == null || "".equals(defaultAppCode) || (!"notes".equals(defaultAppCode) && !"emails".equals(defaultAppCode)) || defaultAppCode.equals(landingPageNameInLowerCase)) {
						break;
					}
				}
			}
		}
		return landingPageName;
	}

	/**
	 * The method used to - Set the default home page for the apps home page. If the default home page is 'app' then corresponding Object Home will displayed and
	 * if it is 'activity' corresponding Activities List will be displayed.
     * @param selectedItem selected navigation item
	 */
	public void setDefaultHomePage(NavigationItem selectedItem) throws JSONException {
		// Opens the default page of the tapped drawer item, using the activity's own fragment
		// manager.
		final String contentDescription = selectedItem.getName();
		final long objectId = selectedItem.getObjectId();

		setDefaultHomePage(getSupportFragmentManager(), contentDescription, objectId);

	}

	/**
	 * The method used to - Set the default home page for the apps home page. If the default home page is 'app' then corresponding Object Home will displayed and
	 * if it is 'activity' corresponding Activities List will be displayed.
     * @param manager fragment manager
     * @param contentDescription content description
     * @param objectId object id
	 */
	public void setDefaultHomePage(FragmentManager manager, String contentDescription, long objectId) throws JSONException {
		// Closes the drawer first so the new page is visible when it opens.
		dlNavigationView.closeDrawers();
		// The activities entry opens the enabled landing activity screen, if any.
		if (getResources().getString(R.string.activities_string)
				.equalsIgnoreCase(contentDescription)) {
			String landingPageName = getLandingHomePage();
			if (landingPageName != null) {
				switchActivitiesFragment(landingPageName, null, null);
			}
		} else if (commonUtil.implementedObjects.contains((objectId))
				|| AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap.containsKey(objectId)) {
			// Implemented objects and custom or extended apps open their default home view through
			// switchObjectHomePageList.
			switchObjectHomePageList(manager, objectId);
		} else {
			// Other entries open an activity list only for these exact names; anything else does
			// nothing.
			if ("task".equals(contentDescription) || "events".equals(contentDescription)
					|| "notes".equals(contentDescription) || "followups".equals(contentDescription) || "callLogs".equals(contentDescription)) {
				switchActivityHomePageList(manager, objectId);
			}
		}

	}

	/**
	 * The method used to - Switch to corresponding Object Home fragments based on Object id.
     * @param manager fragment manager
     * @param objectId object id
     * @param contentDescription content description
     * @param args args
	 */
	public void switchObjectHome(FragmentManager manager, long objectId,
			String contentDescription, Bundle args) {
		// Short form with no dialog callback and empty source and expense data.
		switchObjectHome(manager, objectId, contentDescription, args, null, "", "");
	}


	/**
	 * Opens one view of an object app, chosen by contentDescription. A non-null args bundle is
	 * passed on unchanged; a null one is filled per view. If a fragment tagged contentDescription
	 * already exists it is just shown again. On a tablet lists replace the current right-pane
	 * fragment and hierarchy lists open as dialogs; on a phone everything is pushed on the back
	 * stack.
	 */
	public void switchObjectHome(FragmentManager manager, long objectId, String contentDescription,
								 Bundle args, OnDialogClosed onDialogClosed, String source, String expenseData) {
		String contentDescObj = contentDescription;
		boolean isExtendedApp = false;
		boolean isCustomApp = false;
		// Defaults to the object id itself, unlike switchHomePage where it defaults to 0; it
		// changes only for extended apps.
		long extendsAppId = objectId;
		RenderHelper renderHelperObj;
		if (AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap
				.containsKey(objectId)) {
			isCustomApp = true;
			JSONObject extendedAppData = AppConstants.extendedAppMap.get(objectId);

			if(extendedAppData != null && extendedAppData.has("extendsApp") && extendedAppData.has("extendsAppId") ) {
				extendsAppId = extendedAppData.optLong("extendsAppId");
				isExtendedApp = true;
			}

		}

		// The work-order map opens as its own activity with request code 7 instead of a fragment.
		if ("Map View".equals(contentDescription)
				&& objectId == AppConstants.OBJECT_WORKODERS) {
			Intent mapViewIntent = new Intent(context,
					MapsActivity.class);
			startActivityForResult(mapViewIntent, 7);
		} else {
			// Reuse is by the view name alone, while new fragments below are tagged with other
			// strings such as objectName + "List".
			Fragment currentFragment = manager.findFragmentByTag(contentDescObj);
			FragmentTransaction transaction = manager.beginTransaction();

			if (currentFragment == null) {
				// Supplies the app's display name for tags and titles and the association type and
				// quick links for the arguments.
				renderHelperObj = AppUtil
					.getRenderHelperInstance(objectId, context, null);
				String objectName = renderHelperObj.getAppName();
				AppUtil appUtil = new AppUtil(context);
				HomeViewsObject homeObject = appUtil.getHomeViewsInstance(objectId);
				List<DropDown> customViews = null;
				if (homeObject != null) {
					customViews = homeObject.getCustomViews();

				}
				String customViewName = null;
				String customViewId = null;
				// Keeps the last custom view whose name contains contentDescription; the
				// custom-view branch below is taken only when the names are equal.
				if (customViews != null && customViews.size() > 0) {
					for (int index = 0; index < customViews.size(); index++) {
						if (customViews.get(index).getName().contains(contentDescObj)) {
							customViewName = customViews.get(index).getName();
							customViewId = customViews.get(index).getId();
						}
					}
				}
				// The app's news feed, with objectRefId 0 and the app's name as reference name.
				if ("News Feed".equals(contentDescObj)) {
					NewsFeedList newsFeedList = new NewsFeedList();
					if (args == null) {
						args = new Bundle();
						args.putLong("objectId", objectId);
						args.putLong("objectRefId", 0);
						args.putString("objectRefName", objectName);
						args.putString("isFrom", "appHome");
						args.putBoolean("isFromActivitiesList", false);

						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);

					}
					newsFeedList.setArguments(args);
					// On a tablet the caller's dialog is closed, the fragment currently in the
					// right container is removed, and the new one takes its place without a
					// back-stack entry; currentFragmentTag records it for the next removal.
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, newsFeedList, "NewsFeed_"
								+ objectName);
						currentFragmentTag = "NewsFeed_" + objectName;
					} else {
						// On a phone the fragment on top is hidden and the new one pushed, with
						// its tag reused as back-stack name.
						hideLastFragment(transaction);
						transaction.add(rightPaneId, newsFeedList, "NewsFeed_" + objectName)
								.addToBackStack("NewsFeed_" + objectName);
					}
				} else if ("Show All".equals(contentDescObj)
						|| contentDescObj.equals("Recent " + objectName)
						|| "My Timesheets".equals(contentDescObj)
						|| "All Submitted Timesheets".equals(contentDescObj)
						|| "Recently Created".equals(contentDescObj)
						|| "My Credit Cards".equals(contentDescObj)
						|| "Move Transactions".equals(contentDescObj)
						|| "Material Receipts".equals(contentDescObj)) {
					ObjectList objectList = new ObjectList();
					List<String> keys = new ArrayList<>();
					List<String> values = new ArrayList<>();
					// keys and values are parallel lists; each index pairs a request parameter
					// with its value.
					if (args == null) {
						keys.add("objectId");
						values.add(String.valueOf(objectId));
						args = new Bundle();
						args.putLong("objectId", objectId);
						args.putString("actionBarTitle", contentDescObj);
						args.putString("listIdentifierId", contentDescObj);
						args.putString("associationType",
								renderHelperObj.getAssociationType());
						args.putString("mobile_view", contentDescObj);
						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);
						// Picking an expense report for an expense: the list opens on the
						// unreported tab under the title "Select Expense Report", and the source
						// and expense data ride along.
						if ("Show All".equals(contentDescObj) && "fromExpenseReport".equals(source)) {
							keys.add("selectedTab");
							values.add("add-unreported");
							args.putString("addExpense", source);
							args.putString("expenseData", expenseData);
							args.putString("actionBarTitle", "Select Expense Report");
							args.putStringArrayList("keys", (ArrayList<String>) keys);
							args.putStringArrayList("values", (ArrayList<String>) values);

						}

						// Recent views sort by creation date, newest first.
						if ("Recently Created".equals(contentDescObj)
								|| contentDescObj.equals("Recent " + objectName)) {

							keys.add("sortColumn");
							values.add("creationDate");
							keys.add("sortDir");
							values.add("desc");
							args.putStringArrayList("keys", (ArrayList<String>) keys);
							args.putStringArrayList("values", (ArrayList<String>) values);

						}

						// Written unconditionally, so the lists reach the fragment even when
						// neither special case above added to them.
						args.putStringArrayList("keys", (ArrayList<String>) keys);
						args.putStringArrayList("values", (ArrayList<String>) values);

					}
					objectList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, objectList, objectName
								+ "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, objectList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else if ("Past Due".equals(contentDescObj)
						|| "Unpaid".equals(contentDescObj)
						|| "Payment Reminders".equals(contentDescObj)
						|| "Reminders".equals(contentDescObj)
						|| "Unpaid Orders".equals(contentDescObj)
						|| "Paid Orders".equals(contentDescObj)
						|| "Orders Awaiting Shipment".equals(contentDescObj)
						|| "Shipped Orders".equals(contentDescObj)
						|| contentDescObj.contains("Bounced")
						|| "Overdue".equals(contentDescObj)) {
					ObjectList objectList = new ObjectList();
					List<String> keys = new ArrayList<>();
					List<String> values = new ArrayList<>();
					// Any "Bounced" view is renamed with the app's name, for example "Bounced
					// Leads" in an app named "Leads", and this name becomes title and list
					// identifier.
					if (contentDescObj.contains("Bounced")) {
						contentDescObj = "Bounced " + objectName;
					}
					if (args == null) {
						args = new Bundle();
						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);
						args.putLong("objectId", objectId);
						args.putString("actionBarTitle", contentDescObj);
						args.putString("listIdentifierId", contentDescObj);
						args.putString("mobile_view", contentDescObj);
						args.putString("associationType",
								renderHelperObj.getAssociationType());
						// Past Due and Unpaid select their tab with key "tab", the order views
						// with "selectedTab"; Payment Reminders, Reminders, Overdue and Bounced
						// add no key.
						if ("Past Due".equals(contentDescObj)) {
							keys.add("tab");
							values.add("past-due");
						} else if ("Unpaid".equals(contentDescObj)) {
							keys.add("tab");
							values.add("unpaid");
						} else if ("Unpaid Orders".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("UNPAID-ORDERS");
						} else if ("Paid Orders".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("PAID-ORDERS");
						} else if ("Orders Awaiting Shipment".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("ORDERS-AWAITING-SHIPMENT");
						} else if ("Shipped Orders".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("SHIPPED-ORDERS");
						}

						args.putStringArrayList("keys", (ArrayList<String>) keys);
						args.putStringArrayList("values", (ArrayList<String>) values);

					}
					objectList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, objectList, objectName
								+ "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, objectList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else if ("Quick Links".equals(contentDescObj)) {
					CommonOptionsList commonOptionsList = new CommonOptionsList();
					if (args == null) {
						args = new Bundle();
						// The quick links come from the app's render helper, and only when the
						// caller passed no arguments.
						commonOptionsList.initCommonOptionsList(renderHelperObj.getQuickLinks());
						args.putString("modifiedLabel", "Quick Links");
						args.putString("tagName", "Quick Links");
						args.putString("isFrom", "List");
						args.putLong("objectId", objectId);

						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);

					}
					commonOptionsList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, commonOptionsList,
								objectName + "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, commonOptionsList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else if (("By Status".equals(contentDescObj)
						|| "Recurring Invoices".equals(contentDescObj)
						|| "Recurring Billing".equals(contentDescObj)
						|| "By Priority".equals(contentDescObj) || "By Type".equals(contentDescObj)
						|| "My Employees Expense Reports".equals(contentDescObj)
						|| "By Billing Method".equals(contentDescObj))
						&& (objectId == AppConstants.OBJECT_INVOICE
						|| objectId == AppConstants.OBJECT_ESTIMATES
						|| objectId == AppConstants.OBJECT_WORKODERS
						|| objectId == AppConstants.OBJECT_TIMESHEETS
						|| objectId == AppConstants.OBJECT_CASES
						|| objectId == AppConstants.OBJECT_ORDERS
						|| objectId == AppConstants.OBJECT_PROJECTS) && !isTablet) {
					// Grouped views of these apps open as a tab list, on phones only; on a tablet
					// they fall through to the branches below. The caller's arguments are replaced
					// here.
					ListOptionTabList listOptionTabList = new ListOptionTabList();
					args = new Bundle();
					args.putString("title", contentDescObj);
					args.putLong("objectId", objectId);

					args.putLong("extendsAppId", extendsAppId);
					args.putBoolean("isExtendedApp", isExtendedApp);
					args.putBoolean("isCustomApp", isCustomApp);
					listOptionTabList.setArguments(args);
					hideLastFragment(transaction);
					// switchFragment commits its own transaction; the hide queued on the outer
					// transaction is committed at the end of this method.
					switchFragment(listOptionTabList, contentDescObj + "_" + objectName);
				} else if ("Nearby Customers".equals(contentDescObj)) {
					NearByCustomers nearByCustomers = new NearByCustomers();
					hideLastFragment(transaction);
					switchFragment(nearByCustomers, contentDescObj + "_" + objectName);
				} else if (customViewName != null && customViewId != null && contentDescObj.equals(customViewName)) {
					ObjectList objectList = new ObjectList();
					List<String> keys = new ArrayList<>();
					List<String> values = new ArrayList<>();
					if (args == null) {
						keys.add("viewCode");
						values.add(customViewId);
						args = new Bundle();
						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);
						args.putLong("objectId", objectId);
						args.putString("actionBarTitle", contentDescObj);
						args.putString("listIdentifierId", "Custom_" + contentDescObj);
						args.putString("mobile_view", contentDescObj);
						args.putString("associationType",
								renderHelperObj.getAssociationType());
						args.putStringArrayList("keys", (ArrayList<String>) keys);
						args.putStringArrayList("values", (ArrayList<String>) values);

					}
					objectList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, objectList, objectName
								+ "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, objectList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else {
					// Any other name opens a hierarchy list titled with it; the caller's arguments
					// are replaced.
					HierarchyList hierarchyList = new HierarchyList();
					args = new Bundle();
					args.putString("title", contentDescObj);
					args.putLong("objectId", objectId);
					args.putString("mobile_view", contentDescObj);
					args.putLong("extendsAppId", extendsAppId);
					args.putBoolean("isExtendedApp", isExtendedApp);
					args.putBoolean("isCustomApp", isCustomApp);
					hierarchyList.setArguments(args);
					// On a tablet the hierarchy list is shown as a dialog on this transaction, and
					// show commits it, so the method returns before the commit below.
					if (isTablet) {
						hierarchyList
								.initData(manager,
										onDialogClosed);
						hierarchyList.show(transaction, contentDescObj + "_" + objectName);
						return;
					} else {
						hideLastFragment(transaction);
						switchFragment(hierarchyList, contentDescObj + "_" + objectName);
					}
				}
			} else {
				// An existing fragment is brought back by hiding the one on top and showing it.
				hideLastFragment(transaction);
				transaction.show(currentFragment);
			}
			transaction.commit();
		}
	}


    /**
     * Opens one view of an activity home, chosen by typeViewName. Views that can open at once
     * build their fragment here and the transaction is committed at the end. A category of
     * byAppsList, By Apps and the employee and team views first ask the user or the server, keep
     * their state in the app* fields and open the picker later, so their transaction is not
     * committed here.
     */
    public void switchActivity(FragmentManager fragmentManager, long objectIdForActivityFragment, String typeViewName, OnDialogClosed onDialogClosed) {
        String appName = null;
        // An existing fragment tagged with the view name is shown again instead of building a new
        // one.
        Fragment fragment = fragmentManager.findFragmentByTag(typeViewName);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (commonUtil != null) {
            // Used in tags such as appName + "List"; it stays null when commonUtil is null or the
            // map has no entry.
            appName = (commonUtil.objectIdToAppNameMap.get(String.valueOf(objectIdForActivityFragment)));
        }
        if (fragment != null) {
            hideLastFragment(fragmentTransaction);
            fragmentTransaction.show(fragment);
        } else if (AppCommonUtil.byAppsList.containsKey(typeViewName)) {
            appFragmentManager = fragmentManager;
            appView = typeViewName;
            appOnDialogClosed = onDialogClosed;
            appActivityName = appName;
            appFragment = fragmentTransaction;
            List<JSONObject> byAppsObject = AppCommonUtil.byAppsList.get(typeViewName);
            final List<String> objectIdList = new ArrayList<String>();
            if (byAppsObject != null) {
                // One popup row per app stored for the category, holding its name, firm name, icon
                // and object id.
                final ActivityPopupItems[] items = new ActivityPopupItems[byAppsObject.size()];
                for (int i = 0; i < byAppsObject.size(); i++) {
                    JSONObject jsonObject = byAppsObject.get(i);
                    String appColumnValues = jsonObject.optString("appName");
                    String modifiedApp = jsonObject.optString("modifiedAppName");
                    String objectId = jsonObject.optString("objectId");
                    objectIdList.add(objectId);
                    int iconId = jsonObject.optInt("iconId");
                    items[i] = new ActivityPopupItems(appColumnValues, modifiedApp, iconId, objectId);
                }
                ActivityPopupAdapter adapter = new ActivityPopupAdapter(context, items);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // -1 starts the popup with no row checked.
                builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String appSpecificObjectId = items[item].getObjectId();
                        selectedObject = items[item].getName();
                        actualObject = items[item].getModifiedName();
                        ConnectionList connectionList = new ConnectionList();
                        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        // The object id is sent only when it came from this category's list, which
                        // holds for every row built above.
                        if (objectIdList.contains(appSpecificObjectId)) {
                            connectionList.add(new VelvizaNameValuePair("objectId", appSpecificObjectId));
                        }
                        commonUtil
                                .executeHttpCall(context, "dao/activities?a=getAssociatedObjectFromTask&activityType=Task",
                                connectionList, VelvizaHomePage.this,
                                "GET", "taskAssociatedObjects", false);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            Bundle bundle;
            // Task, event and note lists of the signed-in employee; activityScope goes to the list
            // as a string, "0" for All Tasks, "1" for My Tasks and My Events, "5" for Direct
            // Tasks.
            if ("All Tasks".equals(typeViewName)) {
                CalendarViewTaskList listFragment = new CalendarViewTaskList();
                bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("isFrom", "home");
                bundle.putString("calendarIsFrom", "calendar");
                bundle.putBoolean("isFromEmployee", false);
                bundle.putString("activityScope", "" + 0);
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                // Tablet lists replace the right-pane fragment and close the caller's dialog;
                // phone lists are pushed on the back stack under appName + "List".
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Tasks".equals(typeViewName)) {
                CalendarViewTaskList listFragment = new CalendarViewTaskList();

                bundle = new Bundle();

                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("isFrom", "home");
                bundle.putString("activityScope", "" + 1);
                bundle.putString("calendarIsFrom", "calendar");
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Events".equals(typeViewName)) {
                CalendarViewEventList listFragment = new CalendarViewEventList();
                bundle = new Bundle();

                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                // objectRefName is written twice; the second value, "Calendar", is the one the
                // event list receives.
                bundle.putString("objectRefName", "Calendar");
                bundle.putString("isFrom", "home");
                bundle.putString("calendarIsFrom", "myCalendar");
                bundle.putString("activityScope", "" + 1);
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Notes".equals(typeViewName) || "Shared Notes".equals(typeViewName)) {
                NotesList listFragment = new NotesList();
                bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("objectRefName", "Notes");
                bundle.putString("isFrom", "home");
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Employees Notes".equals(typeViewName)) {
                // Employee views need the list of subordinates first; getEmployee's reply opens
                // the picker through showActivityPickerList with the activity id set here.
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = "Notes";
                homePageActivityObjectId = AppConstants.ACTIVITY_NOTE;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("My Employee's Events".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = "events";
                homePageActivityObjectId = AppConstants.ACTIVITY_EVENT;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("By Team".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = "events";
                homePageActivityObjectId = AppConstants.ACTIVITY_EVENT;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getTeam();
            } else if ("My Employee's Tasks".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = appName;
                homePageActivityObjectId = AppConstants.ACTIVITY_TASK;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("My Employee Follow Ups".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = appName;
                homePageActivityObjectId = AppConstants.ACTIVITY_FOLLOWUP;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("By Completed Tasks".equals(typeViewName)) {
                // Uses the appActivityName field, which holds whatever an earlier deferred view
                // left there.
                ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                bundle = new Bundle();
                bundle.putString("title", typeViewName);
                bundle.putLong("objectId", objectIdForActivityFragment);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("appActivityName", appActivityName);
                activityHierarchyListFrag.setArguments(bundle);
                if (isTablet) {
                    activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                    activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                    return;
                } else {
                    hideLastFragment(fragmentTransaction);
                    switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                }
            } else if ("By Tag".equals(typeViewName) && objectIdForActivityFragment == AppConstants.ACTIVITY_NOTE) {
                ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                bundle = new Bundle();
                bundle.putString("title", typeViewName);
                bundle.putLong("objectId", objectIdForActivityFragment);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("appActivityName", "Notes");
                activityHierarchyListFrag.setArguments(bundle);
                if (isTablet) {
                    activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                    activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                    return;
                } else {
                    hideLastFragment(fragmentTransaction);
                    switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                }
            } else if ("By Status".equals(typeViewName) || "By Priority".equals(typeViewName)
                    || "By Tags".equals(typeViewName)) {
                // Grouped views open as activity hierarchy lists for call logs, tasks and events
                // and as a plain hierarchy list for other ids; on a tablet each is a dialog that
                // commits itself, hence the returns.
                if (objectIdForActivityFragment == AppConstants.ACTIVITY_CALLLOG) {
                    ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    bundle.putString("objectRefName", typeViewName);
                    bundle.putString("appActivityName", "Call Logs");
                    activityHierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                    }
                } else if (objectIdForActivityFragment == AppConstants.ACTIVITY_TASK) {
                    ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    bundle.putString("appActivityName", appActivityName);
                    activityHierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                    }
                } else if (objectIdForActivityFragment == AppConstants.ACTIVITY_EVENT) {
                    ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    bundle.putString("appActivityName", "Calendar");
                    activityHierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                    }
                } else {
                    HierarchyList hierarchyListFrag = new HierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    hierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        hierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        hierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(hierarchyListFrag, typeViewName + "_" + appName);
                    }
                }
            } else if ("Direct Tasks".equals(typeViewName)) {
                CalendarViewTaskList listFragment = new CalendarViewTaskList();
                bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("isFrom", "home");
                bundle.putString("activityScope", "" + 5);
                bundle.putString("calendarIsFrom", "calendar");
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("By Apps".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = appName;
                appFragment = fragmentTransaction;
                // Lists the apps stored under the category "CRM"; with no such entry byAppsObject
                // is null and the size call below throws NullPointerException.
                List<JSONObject> byAppsObject = AppCommonUtil.byAppsList.get("CRM");
                final List<String> objectIdList = new ArrayList<String>();
                final ActivityPopupItems[] items = new ActivityPopupItems[byAppsObject.size()];
                for (int i = 0; i < byAppsObject.size(); i++) {
                    JSONObject jsonObject = byAppsObject.get(i);
                    String appColumnValues = jsonObject.optString("appName");
                    String modifiedApp = jsonObject.optString("modifiedAppName");
                    String objectId = jsonObject.optString("objectId");
                    objectIdList.add(objectId);
                    int iconId = jsonObject.optInt("iconId");
                    items[i] = new ActivityPopupItems(appColumnValues, modifiedApp, iconId, objectId);
                }
                ActivityPopupAdapter adapter = new ActivityPopupAdapter(context, items);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // The tapped app's follow ups open with the app's object id; the transaction
                // captured here is committed inside the listener, after the user chooses.
                builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String objectId = items[item].getObjectId();
                        selectedObject = items[item].getName();
                        CalendarViewFollowupsList listFragment = new CalendarViewFollowupsList();
                        dataBundle = new Bundle();
                        // appView holds "By Apps", set just above.
                        dataBundle.putString("title", appView);
                        dataBundle.putLong("objectId", Long.parseLong(objectId));
                        dataBundle.putLong("objectRefId", Long.parseLong(objectRefId));
                        dataBundle.putString("objectRefName", selectedObject);
                        dataBundle.putString("actionBarTitle", typeViewName);
                        dataBundle.putString("actionBarSubTitle", selectedObject);
                        dataBundle.putString("isFrom", "home");
                        dataBundle.putString("isFromApps", "byApps");
                        dataBundle.putString("associationType", "Employee");
                        listFragment.setArguments(dataBundle);
                        if (isTablet) {
                            if (appOnDialogClosed != null) {
                                appOnDialogClosed.onDialogClosed();
                            }
                            removeTabRightContainerViews(fragmentTransaction, appFragmentManager);
                            fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appActivityName + "List");
                            currentFragmentTag = appActivityName + "List";
                        } else {
                            hideLastFragment(fragmentTransaction);
                            fragmentTransaction.add(rightPaneId, listFragment, appActivityName + "List").addToBackStack(appActivityName + "List");
                        }
                        fragmentTransaction.commit();
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else if ("Show All".equals(typeViewName)) {

                // The call-log list of the signed-in employee; its tag uses the appActivityName
                // field, not appName.
                CallLogsList listFragment = new CallLogsList();

                dataBundle = new Bundle();

                dataBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                dataBundle.putLong("objectRefId", Long.parseLong(objectRefId));
                dataBundle.putString("actionBarTitle", typeViewName);
                dataBundle.putString("objectRefName", "Call Logs");
                dataBundle.putString("isFrom", "home");
                dataBundle.putString("associationType", "Employee");
                listFragment.setArguments(dataBundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appActivityName + "List");
                    currentFragmentTag = appActivityName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appActivityName + "List").addToBackStack(appActivityName + "List");
                }
            } else if ("By Type".equals(typeViewName)) {
                ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                bundle = new Bundle();
                bundle.putString("title", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putLong("objectId", objectIdForActivityFragment);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("isFrom", "callLog");
                bundle.putString("appActivityName", "Call Logs");
                activityHierarchyListFrag.setArguments(bundle);
                if (isTablet) {
                    activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                    activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                    return;
                } else {
                    hideLastFragment(fragmentTransaction);
                    switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                }
            } else if ("My Follow Ups".equals(typeViewName) || "Recently Completed Followups".equals(typeViewName)) {
                CalendarViewFollowupsList listFragment = new CalendarViewFollowupsList();

                dataBundle = new Bundle();
                dataBundle.putString("title", typeViewName);
                dataBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                dataBundle.putLong("objectRefId", Long.parseLong(objectRefId));
                dataBundle.putString("objectRefName", typeViewName);
                dataBundle.putString("actionBarTitle", typeViewName);
                dataBundle.putString("isFrom", "home");
                dataBundle.putString("associationType", "Employee");
                listFragment.setArguments(dataBundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("Call Log".equals(typeViewName)) {
                // The device's own call log opens through switchFragment, which commits its own
                // transaction.
                switchFragment(new DeviceCallLog(), typeViewName);
            }

        }

        // Views that open a picker first commit their transaction once the selection is made.
        if (!AppCommonUtil.byAppsList.containsKey(typeViewName) &&
                !"My Employee's Tasks".equals(typeViewName) &&
                !"My Employee's Events".equals(typeViewName) &&
                !"By Tag".equals(typeViewName) &&
                !"My Employees Notes".equals(typeViewName) &&
                !"By Team".equals(typeViewName) &&
                !"By Apps".equals(typeViewName) &&
                !"My Employee Follow Ups".equals(typeViewName) &&
                !"By Tags".equals(typeViewName)) {
            fragmentTransaction.commit();
        }
    }


    /**
     * Getting the subordinate employee list.
     */
    private void getEmployee() {
        // Asks the server for the signed-in user's subordinate employees; the reply arrives in
        // onHttpResponse as "Employee".
        ConnectionList connectionList = new ConnectionList();
        VelvizaNameValuePair sessionKey = new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey());
        VelvizaNameValuePair isFromFollowUp = new VelvizaNameValuePair("isFromFollowUp", "Y");
        connectionList.add(sessionKey);
        connectionList.add(isFromFollowUp);
        commonUtil.executeHttpCall(context, "commonservlet?a=getAllSubordinateEmployees",
                connectionList, this, "get", "Employee", false);
    }

    /**
     * Asks for the first 50 teams from index 0 with no sort column; the reply arrives as "ByTeam".
     */
    private void getTeam() {
        ConnectionList connectionList = new ConnectionList();
        VelvizaNameValuePair sessionKey = new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey());
        VelvizaNameValuePair numRecords = new VelvizaNameValuePair("numRecords", "50");
        VelvizaNameValuePair startIndex = new VelvizaNameValuePair("startIndex", "0");
        VelvizaNameValuePair sortColumnType = new VelvizaNameValuePair("sortColumnType", "");
        connectionList.add(sessionKey);
        connectionList.add(numRecords);
        connectionList.add(startIndex);
        connectionList.add(sortColumnType);
        commonUtil.executeHttpCall(context, "dao/v6/teams?a=getAll",
                connectionList, this, "get", "ByTeam", false);
    }

    /**
     * Switching activity list based on the given activity id.
     *
     * @param appFragmentManager - Fragment manager used for the switch.
     * @param appActivityId      - Activity list to load.
     */
    private void switchActivityHomePageList(FragmentManager appFragmentManager, long appActivityId) {
        // Maps an activity id to its default view: tasks to All Tasks, events to My Events, notes
        // to My Notes, follow ups to My Follow Ups and call logs to Show All; any other id opens
        // nothing.
        String appActivityName = null;
        if(appActivityId == AppConstants.ACTIVITY_TASK){
            appActivityName = "All Tasks";
        } else if(appActivityId == AppConstants.ACTIVITY_EVENT){
            appActivityName = "My Events";
        } else if(appActivityId == AppConstants.ACTIVITY_NOTE){
            appActivityName = "My Notes";
        } else if(appActivityId == AppConstants.ACTIVITY_FOLLOWUP){
            appActivityName = "My Follow Ups";
        } else if(appActivityId == AppConstants.ACTIVITY_CALLLOG){
            appActivityName = "Show All";
        }
        if (appActivityName != null) {
            switch (appActivityName) {
                case "All Tasks":
                    if (appActivityId == AppConstants.ACTIVITY_TASK)
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_TASK, "All Tasks", this); //Switching to Task list
                    break;
                case "My Events":
                    if (appActivityId == AppConstants.ACTIVITY_EVENT) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_EVENT, "My Events", this); //Switching to Event list
                    }
                    break;
                case "My Notes":
                    if (appActivityId == AppConstants.ACTIVITY_NOTE) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_NOTE, "My Notes", this); //Switching to Notes List
                    }
                    break;
                case "My Follow Ups":
                    if (appActivityId == AppConstants.ACTIVITY_FOLLOWUP) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_FOLLOWUP, "My Follow Ups", this); //Switching to Follow up list
                    }
                    break;
                case "Show All":
                    if (appActivityId == AppConstants.ACTIVITY_CALLLOG) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_CALLLOG, "Show All", this); // Switching to Call log list
                    }
                    break;
            }
        }
    }


  /**
   * Handles the rating and log-off dialogs; other actions and negative answers are ignored.
   */
  @Override
  public void onAlertResponse(int buttonId,String action,View dialogView) {
    if("Rate".equals(action) && buttonId == DialogInterface.BUTTON_POSITIVE){
      try{
        // Opens the store page of this package.
        Intent ratingIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+context.getPackageName()));
        startActivity(ratingIntent);
        SharedPreferences sharedPrefs = getSharedPreferences("USER_PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Written only after startActivity succeeds; when no app can open the store link the count
        // stays and the prompt returns after ten more creations.
        editor.putInt("ratingCount",-1);
        editor.apply();
      }catch (ActivityNotFoundException exception){
        Log.d("VelvizaHomePage","onAlertResponse : "+ exception.getLocalizedMessage());
      }
    }else if("logOff".equals(action) && buttonId == DialogInterface.BUTTON_POSITIVE) {
      ConnectionList connectionList = new ConnectionList();
      connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
      // The reply comes back to onHttpResponse as "logOff", which clears the session and opens
      // sign-in.
      commonUtil.executeHttpCall(context, "logout", connectionList, this, "GET", "logOff",false);
    }
  }

  /**
   * To resume the activity
   */
  protected void onResume(){
    // Runs the session and account check on every return to the screen.
    super.onResume();
    AppAnalyticsUtil.activityResumed();
    // Check for session and account configuration
    new AppCommonUtil(this).checkSessionConfig(this);
    // A pending quick action opens its view once, then the flag is cleared so later resumes do not
    // open it again.
    if( isFromQuickAction && quickActionBundle != null) {
        String quickActionView = quickActionBundle.getString("quickActionView");
        updateIsActionBarTitleEnabled(true);
        switchActivitiesFragment(quickActionView,quickActionBundle,null);
        isFromQuickAction = false;
    }

  }

  /**
   *To pause activity.
   */
  @Override
  protected void onPause() {
    super.onPause();
    AppAnalyticsUtil.activityPaused();
  }

  /**
   * This method is to identify whether device is tab
   * @return true if device is tab.
   */
  public boolean isTablet() {

    return isTablet;
  }
  /**
   * Set true if the current device is tablet.
   * @param isTablet true if the current device is tablet.
   */
  public void setIsTablet(boolean isTablet) {
    // Set once in onCreate from the is_tablet resource.
    this.isTablet = isTablet;
  }
  /**
   *Set the current fragment tag.
   * @param tag Current fragment tag which is added/replaced lately.
   */
  public void setCurrentFragmentTag(String tag){
    // Lets fragments record the right-pane fragment they added, so the next
    // removeTabRightContainerViews removes it.
    this.currentFragmentTag =tag;
  }
  /**
   * get the current fragment tag.
   * @return Current Fragment tag.
   */
  public String getCurrentFragmentTag(){
    return this.currentFragmentTag;
  }


  /**
   * To remove the fragments from the right side of the tab for tablet implementation.
   * @param fragmentTransaction
   * @param fragmentManager
   */
  public void removeTabRightContainerViews(FragmentTransaction fragmentTransaction,FragmentManager fragmentManager){
    // Removes the fragment last recorded in currentFragmentTag; when the tag is null or no
    // fragment has it, nothing is removed.
    Fragment fragment = fragmentManager.findFragmentByTag(this.currentFragmentTag);
    if(fragment != null){
      fragmentTransaction.remove(fragment);
    }
  }

  /**
   * To hide the fragment from left side for list views of tablet implementation.
   * @param fragmentTransaction
   */
  public void hideLastFragment(FragmentTransaction fragmentTransaction){
    // Hides the fragment on top of the back stack by looking it up with the entry's name, which
    // works because every push uses the same string as tag and back-stack name.
    int ci = (getSupportFragmentManager().getBackStackEntryCount()-1);
    if(ci >= 0){
      String str = getSupportFragmentManager().getBackStackEntryAt(ci).getName();
      fragmentTransaction.hide(getSupportFragmentManager().findFragmentByTag(str));
    }
  }

  /**
   * Capture method is to identify the camera implementation for the Quick Notes Implementation.
   * @param rowId  object record.
   * @param uploadTagName If Object Detail screen upload action is clicked, the user redirection will happen after image capture.
   * @param dataBundle This will holds the record details.
   * @param isFromTag This will helps to move user the particular string objectDetail Screen.
   */
  public void captureMethod(String rowId,String uploadTagName,Bundle dataBundle,String isFromTag) {
    // Keeps the field and record details for the upload that follows the capture; a null
    // dataBundle leaves the record stored earlier.
    this.rowId = rowId;
    this.uploadTagName = uploadTagName;
    this.isFromTag = isFromTag;
    if(dataBundle != null){
      this.dataBundle = dataBundle;
    }
    //To start the intent of captuing image and onActivityResult will be called on capture
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Request code 12 is REQUEST_CODE_CAPTURE; the thumbnail comes back in onActivityResult.
    startActivityForResult(intent, 12);
  }


  /**
   * apps codes for mobile it is implemented based on the User Privilege
   *
   * @param appMenuList
   */
  private void appsMenuListforMobile(String appMenuList) throws JSONException {
    // Phone menu built per category: the apps the user holds privileges for are matched, and the
    // last invoice, estimate, work order or timesheet match decides the header, its icon and
    // implementObjectId. A header is added only when such a match exists, followed by the app's
    // view list and its default page.
    JSONObject userCodeObject = new JSONObject(appMenuList);
    JSONArray appListArray = userCodeObject.optJSONArray("apps");
    if (appListArray != null) {
      for (int appIndex = 0; appIndex < appListArray.length(); appIndex++) {
        JSONObject appObject = appListArray.optJSONObject(appIndex);
        if (appObject != null) {
          JSONObject appCategoryObject = appObject.optJSONObject("appCategory");
          JSONArray categoryAppArrayList = appObject.optJSONArray("appList");
          if (appCategoryObject != null && categoryAppArrayList != null && categoryAppArrayList.length() > 0) {
            // Reset for each category, so a category without one of the four apps adds no header.
            String appHomeName = "";
            int iconId = 0;
            for (int appCount = 0; appCount < categoryAppArrayList.length(); appCount++) {
              JSONObject velvizaAppsObject = categoryAppArrayList.optJSONObject(appCount);
              String appName = velvizaAppsObject.optString("appName");
              String appCode = velvizaAppsObject.optString("appCode");
              // Only apps with a known app code are considered here; extension apps are not.
              if (AppConstants.appCodeList.contains(appCode)) {

                NavigationItem navigationItem = new NavigationItem();
                navigationItem.setName(appName);
                navigationItem.setAppId(velvizaAppsObject.optLong("appId"));
                navigationItem.setListIcon(R.drawable.ic_app_launcher);
                List<String> privilegeList = defaultConstants.getUserData().getUserPrivilegeList();
                if (privilegeList != null) {
                  if (AppConstants.appList.contains(getResources().getString(R.string.customers_string))
                      && privilegeList.contains("CRM_ACCESS_ACCOUNTS")
                      && (appName.equals(getResources().getString(R.string.customers_string))
                      || appCode.equals(getResources().getString(R.string.customers_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_CUSTOMERS);
                    navigationItem.setListIcon(R.drawable.ic_menu_customers);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.contacts_string))
                      && privilegeList.contains("CRM_ACCESS_CONTACTS")
                      && (appName.equals(getResources().getString(R.string.contacts_string))
                      || appCode.equals(getResources().getString(R.string.contacts_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_CONTACTS);
                    navigationItem.setListIcon(R.drawable.ic_menu_contacts);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.leads_string))
                      && privilegeList.contains("CRM_ACCESS_LEADS")
                      && (appName.equals(getResources().getString(R.string.leads_string))
                      || appCode.equals(getResources().getString(R.string.leads_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_LEADS);
                    navigationItem.setListIcon(R.drawable.ic_menu_leads);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.opportunities))
                      && privilegeList.contains("CRM_ACCESS_OPPORTUNITIES")
                      && (appName.equals(getResources().getString(R.string.opportunities))
                      || appCode.equals(getResources().getString(R.string.opportunities_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_OPPORTUNITIES);
                    navigationItem.setListIcon(R.drawable.ic_menu_opportunities);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.cases))
                      && privilegeList.contains("CSM_ACCESS_CASES")
                      && (appName.equals(getResources().getString(R.string.cases))
                      || appCode.equals(getResources().getString(R.string.cases_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_CASES);
                    navigationItem.setListIcon(R.drawable.ic_menu_cases);
                  }

                  else if (AppConstants.appList.contains(getResources().getString(R.string.expense_report))
                      && privilegeList.contains("ACCESS_EXPENSE_REPORTS")
                      && (appName.equals(getResources().getString(R.string.expense_report))
                      || appCode.equals(getResources().getString(R.string.expense_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_EXPENSE_REPORT);
                    navigationItem.setListIcon(R.drawable.ic_menu_expense);
                  }
                  // These four checks are separate ifs, so when several match within one category
                  // the last one decides the header.
                  if (AppConstants.appList.contains(getResources().getString(R.string.invoice))
                      && privilegeList.contains("INVOICE_ACCESS_INVOICES")
                      && (appName.equals(getResources().getString(R.string.invoice))
                      || appCode.equals(getResources().getString(R.string.invoice_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_INVOICE);
                    navigationItem.setListIcon(R.drawable.ic_menu_invoice);
                    appHomeName = getResources().getString(R.string.invoice);
                    implementObjectId = AppConstants.OBJECT_INVOICE;
                    iconId = R.drawable.ic_menu_invoice;
                  }


                  if (AppConstants.appList.contains(getResources().getString(R.string.estimates))
                      && privilegeList.contains("FIN_VIEW_ESTIMATES")
                      && (appName.equals(getResources().getString(R.string.estimates))
                      || appCode.equals(getResources().getString(R.string.estimate_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_ESTIMATES);
                    navigationItem.setListIcon(R.drawable.ic_menu_estimate);
                    appHomeName = getResources().getString(R.string.estimates);
                    implementObjectId = AppConstants.OBJECT_ESTIMATES;
                    iconId = R.drawable.ic_menu_estimate;
                  }


                  if (AppConstants.appList.contains(getResources().getString(R.string.work_orders))
                      && privilegeList.contains("FIN_VIEW_WORKORDERS")
                      && (appName.equals(getResources().getString(R.string.work_orders))
                      || appCode.equals(getResources().getString(R.string.work_order_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_WORKODERS);
                    navigationItem.setListIcon(R.drawable.ic_menu_work_order);
                    appHomeName = getResources().getString(R.string.work_orders);
                    implementObjectId = AppConstants.OBJECT_WORKODERS;
                    iconId = R.drawable.ic_menu_work_order;
                  }


                  if (AppConstants.appList.contains(getResources().getString(R.string.time_sheets))
                      && privilegeList.contains("PRJ_ACCESS_TIMESHEETS")
                      && (appName.equals(getResources().getString(R.string.time_sheets))
                      || appCode.equals(getResources().getString(R.string.time_sheet_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_TIMESHEETS);
                    navigationItem.setListIcon(R.drawable.ic_menu_timesheets);
                    appHomeName = getResources().getString(R.string.time_sheets);
                    implementObjectId = AppConstants.OBJECT_TIMESHEETS;
                    iconId = R.drawable.ic_menu_timesheets;
                  }

                }
              }
            }
            // A header needs both an icon and a name from one of the four apps above.
            if (iconId != 0 && !"".equals(appHomeName)) {
              noAppAccess = false;
              View appView = inflater.inflate(R.layout.app_header, null, false);
              TextView appNameText = (TextView) appView.findViewById(R.id.tv_app_name);
              ImageView iconImage = (ImageView) appView.findViewById(R.id.app_icon);
              appNameText.setText(appHomeName);
              iconImage.setImageResource(iconId);
              iconImage.setColorFilter(AppCommonUtil.getColor(context ,R.color.primary), PorterDuff.Mode.SRC_IN);

              menuViewContainer.addView(appView);


              // Picks the view list of the matched app; a JSONException from the invoice or
              // expense list is logged and leaves the empty list.
              detailList = new ArrayList();
              try {
                if (implementObjectId == AppConstants.OBJECT_INVOICE) {
                  detailList = getInvoiceList();
                } else if (implementObjectId == AppConstants.OBJECT_ESTIMATES) {
                  detailList = getEstimatesList();
                } else if (implementObjectId == AppConstants.OBJECT_WORKODERS) {
                  detailList = getWorkOrderList();
                } else if (implementObjectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                  detailList = getExpenseReportList();
                } else if (implementObjectId == AppConstants.OBJECT_TIMESHEETS) {
                  detailList = getTimeSheetList();
                } else if (implementObjectId == AppConstants.OBJECT_PROJECTS) {
                  ObjectsHome objectsHome = new ObjectsHome();
                  detailList = objectsHome.getProjectList();
                }

              } catch (JSONException jsonException) {
                Log.d("VelvizaHomePage", "appsMenuListforMobile: " + jsonException.getMessage());
              }

              // The list is found inside the menu container, so it is the first home_page_list
              // there, not necessarily one in the header just added.
              homePageList = (ListView) menuViewContainer.findViewById(R.id.home_page_list);
              homePageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
              // An empty list is hidden; the first element is tested as a String before an adapter
              // is set.
              if (detailList != null) {
                if (detailList.size() > 0) {
                  if (detailList.get(0) instanceof String) {
                    final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.list_item_selected, detailList);
                    homePageList.setAdapter(listAdapter);
                    homePageList.setVisibility(View.VISIBLE);
                  }
                } else {
                  homePageList.setVisibility(View.GONE);
                }
              }

              //To highlight and update the default selection of the item
              homePageList.setItemChecked(0, true);


              // The listener reads detailList and implementObjectId when tapped, so it follows the
              // values of the last header built.
              homePageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  homePageList.setItemChecked(position, true);
                  String fragName = detailList.get(position);
                  dlNavigationView.closeDrawers();
                  // Clears the back stack before the tapped view opens as the new root.
                  getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                  switchObjectHome(getSupportFragmentManager(), implementObjectId, fragName, null, VelvizaHomePage.this,"","");
                }
              });
              // Opens the app's default view at once, so the phone shows content without a tap.
              setDefaultHomePageFromList(getSupportFragmentManager(), implementObjectId);
            }
          }
        }
      }
      // Shown only when no header was added in any category.
      if (noAppAccess) {
        TextView noAppText = (TextView) findViewById(R.id.tv_noaccess_app);
        noAppText.setVisibility(View.VISIBLE);
      }
    }
  }
  /**
   * To Set Default Home Page from List View menu icons
   * @param fragmentManager FragmentManager instance
   */

  private void setDefaultHomePageFromList(FragmentManager fragmentManager, long objectId){
    // Opens the app's default view: the news feed when the app's default home page is its home
    // view or empty, otherwise Show All, or My Timesheets for timesheets. Other object ids open
    // nothing.
    if(objectId == AppConstants.OBJECT_ESTIMATES){
      String homePage = EstimateConstants.getEstimateConstantsInstance().getDefaultHomePage();
      // Compared without case for estimates, invoices, work orders and timesheets; expense reports
      // and projects compare exactly.
      if ("Estimates Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }else if(objectId == AppConstants.OBJECT_INVOICE){
      String homePage = InvoiceConstants.getInvoiceConstantsInstance().getDefaultHomePage();
      if ("Invoices Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }
    else if(objectId == AppConstants.OBJECT_WORKODERS){
      String homePage = WorkOrderConstants.getWorkOrderConstantsInstance().getDefaultHomePage();
      if ("Work orders Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }
    else if(objectId == AppConstants.OBJECT_TIMESHEETS){
      String homePage = TimeSheetsConstants.getTimeSheetConstantsInstance().getDefaultHomePage();
      if ("TimeSheets Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "My Timesheets", null,VelvizaHomePage.this,"","");
      }
    }
    else if(objectId == AppConstants.OBJECT_EXPENSE_REPORT){
      String homePage = ExpenseReportConstants.getExpenseReportConstantsInstance().getDefaultHomePage();
      if ("Expense Reports Home".equals(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }else if(objectId == AppConstants.OBJECT_PROJECTS){
      String homePage = ProjectConstants.getProjectConstantsInstance().getDefaultHomePage();
      if ("Project Home".equals(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }

  }

  /**
   * Get the Invoice Object List for phones.
   * @return invoice List.
   */
  private List<String> getInvoiceList() throws JSONException {
    // Builds the invoice views for the phone list. Without invoice config data the list stays
    // empty. The news feed comes first when the default home is the invoices home or empty, then
    // every enabled home view the user holds the privilege for; Show All is added only when the
    // list is still empty, so a list holding only the news feed gets no Show All.
    VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
    String invoiceAppConfigData = VelvizaGlobalConfigData.invoiceConfigData.getInvoiceConfigData(context);

    List<String> invoiceList = new ArrayList<String>();
    InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
    String invoiceDefaultHomePage = invoiceConstants.getDefaultHomePage();
    if (invoiceAppConfigData != null) {
      // Compared without case, so "invoices home" also counts.
      if ("Invoices Home".equalsIgnoreCase(invoiceDefaultHomePage) || "".equals(invoiceDefaultHomePage)) {
        invoiceList.add("News Feed");
      }
      JSONArray invoiceViewSecuritySettings = invoiceConstants
          .getViewSecuritySettings();
      if (invoiceViewSecuritySettings != null) {
        for (int j = 0; j < invoiceViewSecuritySettings.length(); j++) {
          JSONObject invoiceViewObject = invoiceViewSecuritySettings
              .getJSONObject(j);

          String isEnableHomeView = invoiceViewObject.optString("isEnabled");
          String homeViewName = invoiceViewObject.optString("name");
          String homeViewCode = invoiceViewObject.optString("code");
          String privilegeCode = invoiceViewObject.optString("privilegeCode");

          // A view needs all three: a known home-view code, "Y", and the user's privilege for its
          // privilege code.
          if (invoiceConstants.getInvoiceHomeViews().contains(homeViewCode)
              && "Y".equals(isEnableHomeView)
              && defaultConstants.getUserData().getUserPrivilegeList() != null
              && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {

            invoiceList.add(homeViewName);
          }
        }
        if (invoiceList.size() == 0) {
          invoiceList.add("Show All");
        }
      }
    }
    return invoiceList;
  }



    /**
     * Method which is used to get the estimates list who has view Previlages.
     */

    private List<String> getEstimatesList() {

        // Estimate views for the phone list; the same rules as the invoice list, plus Quick Links
        // at the end whenever view settings exist. With default home "Show All" and no enabled
        // views the result is ["Show All", "Quick Links"]; with "Estimates Home" it is ["News
        // Feed", "Quick Links"].
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        String estimateConfigData = velvizaGlobalConfigData.estimateConfigData.getEstimateConfigData(context);

        List<String> estimateList = new ArrayList<>();
        EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();

		/*
         * Get Estimate default homepage.
		 */
        String estimateDefaultHomePage = estimateConstants.getDefaultHomePage();

        if (estimateConfigData != null) {
			/*
			 * If Estimate Home page setting is same as Estimate Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Estimates Home".equalsIgnoreCase(estimateDefaultHomePage) || "".equals(estimateDefaultHomePage)) {
                estimateList.add("News Feed");
            }

            JSONArray estimateViewSettings = estimateConstants.getViewSecuritySettings();

            if (estimateViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < estimateViewSettings.length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = estimateViewSettings.optJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData.optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData.optString("name");
                    // Code of the view
                    String code = viewSettingData.optString("code");
                    String privilegeCode = viewSettingData.optString("privilegeCode");

                    // Only codes in the estimate home views count, and only when enabled and
                    // granted.
                    if (estimateConstants.getEstimateHomeViews().contains(code)) {
                        if ("Y".equals(isEnabled)) {
                            if (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData()
                                    .getUserPrivilegeList().contains(privilegeCode)) {
                                estimateList.add(name);
                            }
                        }
                    }
                }
                // Show All is a fallback only when neither the news feed nor any view made it into
                // the list.
                if (estimateList.size() == 0) {
                    estimateList.add("Show All");
                }
                estimateList.add("Quick Links");
            }
        }

        return estimateList;
    }

    /**
     * Method which is used to get the WorkOrder list who has view Previlages.
     */

    private List<String> getWorkOrderList() {

        // Work-order views for the phone list, built like the estimate list: news feed for the
        // work-orders home or an empty default, granted views, Show All only into an empty list,
        // then Quick Links.
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        String workOrderConfigData = velvizaGlobalConfigData.workOrderConfigData.getWorkOrderConfigData(context);

        List<String> workOrderList = new ArrayList<>();
        WorkOrderConstants workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();

		/*
         * Get WorkOrder default homepage.
		 */
        String workOrderDefaultHomePage = workOrderConstants.getDefaultHomePage();

        if (workOrderConfigData != null) {
			/*
			 * If WorkOrder Home page setting is same as WorkOrder Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Work Orders Home".equalsIgnoreCase(workOrderDefaultHomePage) || ""
                    .equals(workOrderDefaultHomePage)) {
                workOrderList.add("News Feed");
            }

            JSONArray workOrderViewSettings = workOrderConstants.getViewSettingsArray();

            if (workOrderViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < workOrderViewSettings.length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = workOrderViewSettings.optJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData.optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData.optString("name");
                    // Code of the view
                    String code = viewSettingData.optString("code");
                    String privilegeCode = viewSettingData.optString("privilegeCode");

                    if (workOrderConstants.getWorkOrderHomeViews().contains(code)) {
                        if ("Y".equals(isEnabled)) {
                            if (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData().
                                    getUserPrivilegeList().contains(privilegeCode)) {
                                workOrderList.add(name);
                            }
                        }
                    }
                }
                // An empty list gets Show All so the phone menu never lacks a list view.
                if (workOrderList.size() == 0) {
                    workOrderList.add("Show All");
                }

                workOrderList.add("Quick Links");
            }
        }

        return workOrderList;
    }

    /**
     * Method which is used to get the TimeSheets list who has view Previlages.
     */

    private List<String> getTimeSheetList() {

        // Timesheet views for the phone list, built like the estimate list, except that the
        // fallback for an empty list is My Timesheets rather than Show All.
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData
                .getVelvizaGlobalConfigDataInstance();
        String timeSheetConfigData = velvizaGlobalConfigData.timeSheetsConfigData
                .getTimeSheetConfigData(context);

        List<String> timeSheetList = new ArrayList<String>();
        TimeSheetsConstants timeSheetConstants = TimeSheetsConstants
                .getTimeSheetConstantsInstance();

		/*
         * Get TimeSheet default homepage.
		 */
        String timeSheetDefaultHomePage = timeSheetConstants
                .getDefaultHomePage();

        if (timeSheetConfigData != null) {
			/* If TimeSheet Home page setting is same as TimeSheet Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Timesheets Home"
                    .equalsIgnoreCase(timeSheetDefaultHomePage)
                    || ""
                    .equals(timeSheetDefaultHomePage)) {
                timeSheetList.add("News Feed");
            }

            JSONArray timesheetViewSettings = timeSheetConstants
                    .getViewSettingsArray();
            if (timesheetViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < timesheetViewSettings
                        .length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = timesheetViewSettings
                            .optJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData
                            .optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData
                            .optString("name");
                    // Code of the view
                    String code = viewSettingData
                            .optString("code");
                    String privilegeCode = viewSettingData
                            .optString("privilegeCode");

                    if (timeSheetConstants.getTimeSheetHomeViews().contains(
                            code)) {
                        if ("Y".equals(isEnabled)) {
                            if (defaultConstants.getUserData()
                                    .getUserPrivilegeList() != null
                                    && defaultConstants.getUserData()
                                    .getUserPrivilegeList()
                                    .contains(privilegeCode)) {
                                timeSheetList.add(name);
                            }
                        }
                    }
                }
                // My Timesheets matches the fallback view in setDefaultHomePageFromList.
                if (timeSheetList.size() == 0) {
                    timeSheetList.add("My Timesheets");
                }
                timeSheetList.add("Quick Links");
            }
        }

        return timeSheetList;
    }

    /**
     * Method which is used to get the Expense Reports list who has view Previlages.
     */

    private List<String> getExpenseReportList() throws JSONException {

        // Expense-report views for the phone list; unlike the other lists it adds every enabled
        // home view without checking the user's privileges. getJSONObject throws JSONException for
        // a non-object element, which the caller logs.
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData
                .getVelvizaGlobalConfigDataInstance();
        String expenseConfigData = velvizaGlobalConfigData.expenseConfigData
                .getExpenseConfigData(context);

        List<String> expenseReportList = new ArrayList<String>();
        ExpenseReportConstants expenseConstants = ExpenseReportConstants
                .getExpenseReportConstantsInstance();

		/*
         * Get Expense Report default homepage.
		 */
        String expenseDefaultHomePage = expenseConstants.getDefaultHomePage();

        if (expenseConfigData != null) {
            ExpenseReportConstants expenseReportConstants = ExpenseReportConstants
                    .getExpenseReportConstantsInstance();
			/*
			 * If Expense Report Home page setting is same as Expense Report Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Expense Reports Home"
                    .equalsIgnoreCase(expenseDefaultHomePage)
                    || ""
                    .equals(expenseDefaultHomePage)) {

                expenseReportList
                        .add("News Feed");
            }
            JSONArray expenseViewSettings = expenseReportConstants
                    .getViewSecuritySettings();

            if (expenseViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < expenseViewSettings
                        .length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = expenseViewSettings
                            .getJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData
                            .optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData
                            .optString("name");
                    // Code of the view
                    String code = viewSettingData
                            .optString("code");
                    String privilegeCode = viewSettingData
                            .optString("privilegeCode");

                    // The privilege code read above is not compared here.
                    if (expenseConstants.getExpenseHomeViews().contains(code)) {
                        if ("Y".equals(isEnabled)) {
                            expenseReportList.add(name);
                        }
                    }
                }
                if (expenseReportList.size() == 0) {
                    expenseReportList.add("Show All");
                }
                expenseReportList.add("Quick Links");
            }
        }

        return expenseReportList;
    }

    /**
     * Alert Message if version of Android API is 4.3 or lower
     */
    private void isLowestVersion(Context context){

        // Builds a warning dialog whose text contains a clickable "article" link opening a help
        // page in the browser, and stores warningShown in GLOBAL_PREFERENCE when OK is tapped.
        SpannableStringBuilder messageBuilder=new SpannableStringBuilder();
        messageBuilder.append("This version of " +
                "Example CRM requires Android version 4.4 or above. To continue using the app, " +
                "either update your " +
                "Android version, ");

        //text before the Spanned
        messageBuilder.append("or view this ");

        // start and end mark the word "article", so the click and colour spans cover exactly that
        // word.
        int start = messageBuilder.length();
        messageBuilder.append("article");
        int end = messageBuilder.length();

        messageBuilder.append(" to download an older version of the app.");

        messageBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.crm-help.example/answers/questions/13460/how-to-access-the-mobile-crm-app-from-android-version-4-3-or-lower"));
                startActivity(intent);

            }
        }, start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

//coloring the clickable text
        messageBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start,end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//setting the text from spanbuilder to textview
        TextView textView = new TextView(this);
        // Margins and padding are raw pixels, 16 on each side.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16,16,16,16);
        textView.setLayoutParams(params);
        textView.setPadding(16, 16, 16, 16);
        textView.setText(messageBuilder);
        // LinkMovementMethod makes the ClickableSpan react to taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning!");
        builder.setCancelable(true);
        builder.setView(textView);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Only OK records the flag; cancelling the dialog does not.
                SharedPreferences sharedPreferences = context.getSharedPreferences("GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("warningShown", true);
                editor.apply();


                dialog.dismiss();

            }
        });



        builder.show();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 is PERMISSION_ALL, the code onCreate requested with.
        if (requestCode == 101){

            boolean isAllPermissionsGranted= AppCommonUtil.hasAllPermissionsGranted(grantResults);

            if (isAllPermissionsGranted){
                Toast.makeText(context,"Your permissions granted",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context,"You need to grant some other permissions ",Toast.LENGTH_LONG).show();
            }
            // The profile image loads whether or not every permission was granted.
            setProfileImage();
        }
    }

    /**
     * Loads the employee's picture into the drawer header with the default profile drawable as
     * fallback, then redraws the menu grids.
     */
    public void setProfileImage (){
        ImageLoader imageLoader = new ImageLoader(this);

        String employeeProfileImageUrl = defaultConstants.getUserData().getEmployeeProfileImageUrl();
        // Without a URL the header keeps the image from its layout.
        if (employeeProfileImageUrl != null) {
            imageLoader.displayImage(employeeProfileImageUrl, ivProfileDP, R.drawable.profile);
        }

        notifyAdapter(menuViewContainer);
    }

    /**
     * Opens a chart page under the tag "chart_" + chartFor. 12 Months Pipeline gets its own chart
     * fragment; every other name opens the tab chart list, with chartType set for the names listed
     * below and left unset for the rest.
     */
    public void switchChartPage(FragmentManager fragmentManager, String chartFor) {
        Fragment fragment = fragmentManager.findFragmentByTag(chartFor);
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("title", chartFor);
        bundle.putString("employeeId", "0");

        // The fragment found by tag is replaced by a new chart every time, so an open chart with
        // the same tag is not reused.
        fragment = new com.velviza.charts.ChartTabList();

        if ("12 Months Pipeline".equals(chartFor)) {
            fragment = new TwelveMothsChart();
        }
        else if ("Sales Funnel".equals(chartFor)) {
            bundle.putString("chartType", "Sales Funnel");
        } else if ("Performance".equals(chartFor)) {
            bundle.putString("chartType", "Performance");
        } else if ("Pipeline By Stage".equals(chartFor)) {
            bundle.putString("chartType", "Pipeline By Stage");

        } else if ("Loss Analysis".equals(chartFor) || "Win Analysis".equals(chartFor) || "Lead Analysis".equals(chartFor)) {
            fragment = new ChartTabList();
            String chartName = "Loss Analysis";
            if ("Win Analysis".equals(chartFor)) {
                chartName = "Win Analysis";
            } else if ("Lead Analysis".equals(chartFor)) {
                chartName = "Lead Analysis";
            }
            bundle.putString("chartType", chartName);

        }
        fragment.setArguments(bundle);
        // A tablet replaces the right-pane fragment; a phone hides the top fragment and pushes the
        // chart.
        if (isTablet) {
            removeTabRightContainerViews(fragmentTransaction, fragmentManager);
            fragmentTransaction.add(R.id.fl_home_right_container, fragment, "chart_" + chartFor);
            currentFragmentTag = "chart_" + chartFor;
        } else {
            hideLastFragment(fragmentTransaction);
            fragmentTransaction.add(rightPaneId, fragment, "chart_" + chartFor)
                    .addToBackStack("chart_" + chartFor);
        }
        fragmentTransaction.commit();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState != null) {
            // The clone is pushed after super runs, so the fragment holds the full state.
            // Clearing outState afterwards keeps the bundle handed to the system small. If the
            // state was already saved, an IllegalStateException is only logged.
            try {
                super.onSaveInstanceState(outState);

                SavedInstanceFragment savedInstanceFragment = SavedInstanceFragment.getInstance(getSupportFragmentManager());
                savedInstanceFragment.pushData((Bundle) outState.clone());

                // After calling super.onSaveInstanceState, outState bundle will remain but
                // all the data was saved in SavedInstanceFragment.

                // Now clear outstate bundle
                outState.clear();
            } catch (IllegalStateException ex) {
                Log.d("VelvizaHomePage::", "onSaveInstanceState: " + ex.getMessage());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores from the bundle SavedInstanceFragment kept, since onSaveInstanceState cleared
        // the system bundle; any failure is logged and the restore skipped.
        try {
            if (savedInstanceState != null && getSupportFragmentManager() != null) {
                SavedInstanceFragment savedInstanceFragment = SavedInstanceFragment.getInstance(getSupportFragmentManager());
                // popData hands back the bundle pushed in onSaveInstanceState.
                Bundle savedBundle = savedInstanceFragment.popData();

                super.onRestoreInstanceState(savedBundle);
            }
        } catch (Exception ex) {
            Log.d("VelvizaHomePage::", "onRestoreInstanceState: " + ex.getMessage());
        }
    }

    /**
     * Opens the tapped drawer item: closes the drawer, moves the highlight, clears the back stack,
     * then switches on a later turn of the main looper.
     */
    private class MenuListClickListener implements AdapterView.OnItemClickListener {
        List<NavigationItem> menuList = null;

        private MenuListClickListener(ArrayList<NavigationItem> menuList) {

            this.menuList = menuList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            dlNavigationView.closeDrawers();
            // Positions index the same list the grid's adapter shows.
            final NavigationItem navigationItem = menuList.get(position);
            highLightSelected(navigationItem);
            // Every open page is popped, so the chosen item becomes the new root.
            VelvizaHomePage.this.getSupportFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Activities items open by name through switchActivitiesFragment; all others
                    // open their object home.
                    if (AppConstants.OBJECT_ACTIVITIES.longValue() == navigationItem.getObjectId()) {
                        switchActivitiesFragment(navigationItem.getName(), null,
                                null);
                    } else {
                        switchHomePage(navigationItem.getObjectId(),
                                navigationItem.getObjectName(), null,
                                navigationItem.getAppId(),
                                navigationItem.getName());
                    }
                }
            }, 0);

        }
    }

    /**
     * Empty, so passing the activity as dialog callback closes nothing.
     */
    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onDialogCancelled() {

    }


	/**
	 * Used to change the Action Bar Title and Sub Title
	 * @param title - To set the action bar lets say object Name.
	 * @param subTitle - To set the action bar lets say RefId.
	 */
	public void updateActionBarDetails(String title, String subTitle) {
		// Either value may be null, which clears that line of the toolbar.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
			actionBar.setSubtitle(subTitle);
		}
	}

	/**
	 * Shows or hides the action bar title; phone activity pages hide it while their navigation
	 * spinner stands in the toolbar.
	 */
	public void updateIsActionBarTitleEnabled(boolean isTitleEnabled) {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(isTitleEnabled);
		}
	}

	/**
	 * Long toast in the activity's context.
	 */
	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Adds the fragment to the right pane and the back stack, hiding the one on top of the back
	 * stack. The tag and the back-stack name are the same string, as hideLastFragment expects.
	 * If a fragment with this tag already exists, nothing happens.
	 */
	public void switchFragment(Fragment fragment, String fragmentName) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.findFragmentByTag(fragmentName) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideLastFragment(transaction);
			transaction.add(rightPaneId, fragment, fragmentName).addToBackStack(fragmentName);
			transaction.commit();
		}
	}

	/**
	 * As switchFragment(Fragment, String). With isReplace true an earlier fragment under the same
	 * tag is popped with every entry above it first, so a new search, comment page or home takes
	 * its place instead of being ignored.
	 */
	public void switchFragment(Fragment fragment, String fragmentName, boolean isReplace) {
		// The pop covers the old fragment and every entry above it, so the new one is pushed onto
		// a stack without it.
		if (isReplace && getSupportFragmentManager().findFragmentByTag(fragmentName) != null) {
			getSupportFragmentManager().popBackStackImmediate(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		switchFragment(fragment, fragmentName);
	}

	/**
	 * Opens an activities screen by the name the drawer, a reminder, a record menu or a mail link
	 * passes. Tasks, Calendar, Call Logs, Follow Ups and Notes open their views menu (ActivityHome,
	 * or ActivityHomeTab with its own right container on a tablet); a tapped view then goes through
	 * switchActivity. News Feed and Emails open the home feed and the mailbox, My Agenda the
	 * user's agenda, My Work Queue a tab of the user's records per app; "ComposeMail", the quick
	 * actions ("Add Event", "Log Call", ...) and "update" + type (edit form, tagged type + "_Edit")
	 * open their form with the given bundle; "Add Document" asks whether the document comes from
	 * the device or Dropbox. Other names open nothing.
	 */
	public void switchActivitiesFragment(String fragmentName, Bundle bundle, OnDialogClosed onDialogClosed) {
		// The caller's bundle is replaced for the activity homes and My Agenda, used as given for
		// forms, Add Document, ComposeMail and My Work Queue, and kept for News Feed and Emails
		// only when not null.
		Fragment fragment = null;
		String tag = fragmentName;
		long activityId = 0;
		List<String> homePageViews = null;
		// Each activity home name picks its activity id and the list of views its menu offers.
		if ("Tasks".equals(fragmentName)) {
			activityId = AppConstants.ACTIVITY_TASK;
			homePageViews = TaskConstants.getTaskConstantsInstance().getHomePageViews();
		} else if ("Calendar".equals(fragmentName)) {
			activityId = AppConstants.ACTIVITY_EVENT;
			homePageViews = EventConstants.getEventConstantsInstance().getHomePageViews();
		} else if ("Call Logs".equals(fragmentName)) {
			activityId = AppConstants.ACTIVITY_CALLLOG;
			homePageViews = CallLogConstants.getCallLogConstantsInstance().getHomePageViews();
		} else if ("My Follow Ups".equals(fragmentName) || "Follow Ups".equals(fragmentName)) {
			activityId = AppConstants.ACTIVITY_FOLLOWUP;
			homePageViews = FollowupConstants.getFollowUpConstantsInstance().getHomePageViews();
		} else if ("Notes".equals(fragmentName)) {
			activityId = AppConstants.ACTIVITY_NOTE;
			homePageViews = NoteConstants.getNoteConstantsInstance().getHomePageViews();
		}
		if (homePageViews != null) {
			// One tag per activity, for example "ActivityHome_" plus the task activity id, so
			// opening the same home again replaces the earlier one.
			fragment = isTablet ? new ActivityHomeTab() : new ActivityHome();
			bundle = new Bundle();
			bundle.putLong("objectId", activityId);
			bundle.putLong("objectRefId", Long.parseLong(objectRefId));
			bundle.putString("appName", fragmentName);
			bundle.putString("objectName", fragmentName);
			bundle.putStringArrayList("optionsList", new ArrayList<>(homePageViews));
			tag = "ActivityHome_" + activityId;
		} else if ("News Feed".equals(fragmentName) || "Emails".equals(fragmentName)) {
			// Arguments passed by the caller are used as they are; a null bundle gets the home
			// defaults: objectId 0 is the firm's wall, the mailbox lists the signed-in employee's.
			if (bundle == null) {
				bundle = new Bundle();
				bundle.putLong("objectId", "Emails".equals(fragmentName) ? AppConstants.OBJECT_EMPLOYEE : 0L);
				bundle.putLong("objectRefId", "Emails".equals(fragmentName) ? Long.parseLong(objectRefId) : 0L);
				bundle.putString("objectRefName", fragmentName);
				bundle.putString("isFrom", "home");
				bundle.putString("associationType", "Employee");
			}
			// Tags are fixed, so a second feed or mailbox replaces the first.
			fragment = "Emails".equals(fragmentName) ? new EmailList() : new NewsFeedList();
			tag = "Emails".equals(fragmentName) ? "EmailList" : "NewsFeed";
		} else if ("My Agenda".equals(fragmentName)) {
			// The signed-in employee's agenda; its create forms flag it for refresh in these arguments.
			bundle = new Bundle();
			bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
			bundle.putLong("objectRefId", Long.parseLong(objectRefId));
			fragment = new MyAgenda();
			tag = "MyAgenda";
		} else if ("My Work Queue".equals(fragmentName)) {
			// One tab per app of the user, each listing the user's records.
			fragment = new MyWorkQueue();
			tag = "MyWorkQueue";
		} else if ("ComposeMail".equals(fragmentName) || "Send Email".equals(fragmentName)) {
			fragment = new ComposeMail();
			tag = "ComposeMail";
		} else if ("updateNote".equals(fragmentName) || "Add Note".equals(fragmentName)) {
			// Forms keep the name as tag, for example "Add Note"; the update names are re-tagged
			// below.
			fragment = new NoteCreate();
		} else if ("updateEvent".equals(fragmentName) || "Add Event".equals(fragmentName)) {
			fragment = new EventCreate();
		} else if ("updateCallLog".equals(fragmentName) || "Log Call".equals(fragmentName)) {
			fragment = new CallLogCreate();
		} else if ("updateTask".equals(fragmentName) || "Add Task".equals(fragmentName)) {
			fragment = new TaskCreate();
		} else if ("updateFollowUp".equals(fragmentName) || "Schedule Follow Up".equals(fragmentName)) {
			fragment = new FollowupCreate();
		} else if ("Add Document".equals(fragmentName)) {
			// The document comes from the device (the file manager, then uploadDocument to the
			// record in dataBundle) or from Dropbox (DropboxList saves it to the record).
			final Bundle documentBundle = bundle;
			// Only the dialog opens here; fragment stays null, so nothing is switched until the
			// user picks a source.
			new AlertDialog.Builder(context).setTitle(fragmentName).setItems(new String[]{"Device", "Dropbox"},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is "Device", the first item of the list.
							if (which == 0) {
								dataBundle = documentBundle;
								startActivityForResult(new Intent(context, FileManager.class)
										.putExtra("isFromTag", "Add Document"), REQUEST_CODE_FILE_CHOOSER);
							} else {
								DropboxList dropboxList = new DropboxList();
								dropboxList.setArguments(documentBundle);
								switchFragment(dropboxList, "DropboxList");
							}
						}
					}).show();
		}
		if (fragment != null) {
			// ActivityViewPageMenuActions looks an open edit form up as type + "_Edit".
			if (fragmentName.startsWith("update")) {
				// For example "updateNote" gives the tag "Note_Edit".
				tag = fragmentName.substring("update".length()) + "_Edit";
			}
			fragment.setArguments(bundle);
			// On a tablet the caller's dialog closes before the fragment opens.
			if (isTablet && onDialogClosed != null) {
				onDialogClosed.onDialogClosed();
			}
			// isReplace true pops any fragment already under this tag, so the newly built one
			// always opens.
			switchFragment(fragment, tag, true);
		}
	}

	/**
	 * Opens the default home view of an object app or custom app through switchObjectHome, in the
	 * manager given: the tablet object home's child manager fills fl_home_right_container, the
	 * activity's manager the phone back stack. The app's own home page opens as the News Feed and
	 * the renamed views get the app's name, as ObjectsHome marks them in its menu.
	 */
	private void switchObjectHomePageList(FragmentManager fragmentManager, long objectId) {
		// The six listed apps open through setDefaultHomePageFromList, which reads their own app
		// constants.
		if (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_INVOICE
				|| objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_TIMESHEETS
				|| objectId == AppConstants.OBJECT_EXPENSE_REPORT || objectId == AppConstants.OBJECT_PROJECTS) {
			setDefaultHomePageFromList(fragmentManager, objectId);
			return;
		}
		RenderHelper renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
		String defaultPage = renderHelper.getDefaultHomePage();
		String appName = renderHelper.getAppName();
		// For example, with an empty default or "Leads Home" the news feed opens; "Unresponded
		// Leads" in an app named "Prospects" becomes "Unresponded Prospects"; "Recent
		// opportunities" becomes "Recent " plus the app name.
		if ("".equals(defaultPage) || defaultPage.contains("Home")) {
			defaultPage = "News Feed";
		} else if (defaultPage.startsWith("Unresponded ")) {
			defaultPage = "Unresponded " + appName;
		} else if ("Recent opportunities".equals(defaultPage)) {
			defaultPage = "Recent " + appName;
		} else if (defaultPage.contains("Bounced")) {
			defaultPage = "Bounced " + appName;
		}
		// The activity is passed as dialog callback, which does nothing when closed.
		switchObjectHome(fragmentManager, objectId, defaultPage, null, this, "", "");
	}

	/**
	 * Downloads the file named in the reply ({"name", "url"}) with the DownloadManager into the
	 * public Downloads folder; broadcast opens it once it is complete.
	 */
	public void downloadFile(String response, Context context) throws JSONException {
		// getString throws JSONException when "name" or "url" is missing, before anything is
		// downloaded.
		JSONObject jsonObject = new JSONObject(response);
		String fileName = jsonObject.getString("name");
		Uri uri = Uri.parse(jsonObject.getString("url"));
		// Without write access only an info dialog is shown.
		if (!AppCommonUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			new AlertDialogUtil().alertDialogBuilder(this, "Info", "Sorry, you don't have access to perform this action.", 1, this, "permissions", 0, null);
		} else {
			// Creates the public Downloads folder if it is missing, since the request saves there
			// under the file name.
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Mobile data and Wi-Fi are allowed but not roaming, and the notification stays
			// visible after completion.
			DownloadManager.Request request = new DownloadManager.Request(uri)
					.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
					.setAllowedOverRoaming(false).setTitle(fileName)
					.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
					.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			// A disabled system download provider would drop the request silently.
			if (context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
					== PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				showToast("Please enable download manager option from your mobile settings.");
			} else {
				showToast(getResources().getString(R.string.starting_download));
				// The receiver is registered only when a download was actually queued, so it is
				// unregistered only after a completion broadcast.
				downloadManager.enqueue(request);
				registerReceiver(broadcast, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
		}
	}

	/**
	 * Opens a finished download (extras of ACTION_DOWNLOAD_COMPLETE) or a file named "name" in the
	 * Download folder with the app that views its type.
	 */
	private void openDownloadedFile(Bundle extras) {
		// A null uri, when the download id is unknown or neither key is present, leaves nothing to
		// open.
		Uri uri = null;
		String mime = "";
		if (extras.containsKey(DownloadManager.EXTRA_DOWNLOAD_ID)) {
			long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			uri = downloadManager.getUriForDownloadedFile(downloadId);
			if (uri != null) {
				// The type comes from the extension when there is one, else from the DownloadManager.
				String document = new File(uri.getPath()).getName();
				// For example "report.pdf" looks up the type for "pdf"; a name without a dot asks
				// the DownloadManager for the type it recorded.
				mime = document.lastIndexOf(".") != -1
						? MimeTypeMap.getSingleton().getMimeTypeFromExtension(document.substring(document.lastIndexOf(".") + 1))
						: downloadManager.getMimeTypeForDownloadedFile(downloadId);
			}
		} else if (extras.containsKey("name")) {
			String fileName = extras.getString("name");
			// A file named in extras is looked for in the Download folder of external storage.
			uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName));
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.lastIndexOf(".") != -1
					? fileName.substring(fileName.lastIndexOf(".") + 1) : "*");
		}
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the viewer start even when this is reached outside the normal activity
			// flow.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, mime);
			try {
				// Without an app for the type the failure is only logged.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.d("VelvizaHomePage", "openDownloadedFile: " + e.getMessage());
			}
		}
	}

	/** Back on a compose page asks whether to keep the mail as a draft (ComposeMail's answer closes it). */
	@Override
	public void onBackPressed() {
		// The fragment on top is found by its back-stack name, the same string used as its tag.
		int top = getSupportFragmentManager().getBackStackEntryCount() - 1;
		Fragment fragment = top >= 0 ? getSupportFragmentManager().findFragmentByTag(
				getSupportFragmentManager().getBackStackEntryAt(top).getName()) : null;
		if (fragment instanceof ComposeMail) {
			((ComposeMail) fragment).showConfirmation();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the file picker, the camera and the location-settings answers are handled here; a
		// cancelled pick or capture arrives with a result other than RESULT_OK and does nothing.
		super.onActivityResult(requestCode, resultCode, data);
		// The file picker's result carries the path, row id and tag name; rowId and uploadTagName
		// stay in fields so onHttpResponse can attach the uploaded document to that field.
		if (data != null && resultCode == RESULT_OK && REQUEST_CODE_FILE_CHOOSER == requestCode) {
			rowId = data.getExtras().getString("rowId");
			uploadTagName = data.getExtras().getString("tagName");
			isFromTag = data.getExtras().getString("isFromTag");
			// isFromTag from the picker decides where uploadDocument sends the file.
			uploadDocument(new File(data.getExtras().getString("filePath")));
		} else if (data != null && resultCode == RESULT_OK && REQUEST_CODE_CAPTURE == requestCode) {
			// The camera returns the thumbnail bitmap; it is stored as "photo_<date>.jpg" and sent.
			String date = commonUtil.getCurrentDate("yyyyMMdd_HH_mm_ss a");
			// The file name is built from the date string, so storing and reading use the same
			// "photo_" + date + ".jpg" name.
			AppUtil.storeCameraPhotoInSDCard((Bitmap) data.getExtras().get("data"), date);
			File imageFile = AppUtil.getImageFileFromSDCard("photo_" + date + ".jpg");
			if (imageFile != null) {
				uploadDocument(imageFile);
			}
		} else if (REQUEST_GPS_CHECK_SETTINGS == requestCode) {
			// The location settings answer goes to the fragment on top (NearByCustomers), which
			// asked for it through this activity.
			int top = getSupportFragmentManager().getBackStackEntryCount() - 1;
			// Forwards the answer only when a fragment sits on top of the back stack.
			Fragment fragment = top >= 0 ? getSupportFragmentManager().findFragmentByTag(
					getSupportFragmentManager().getBackStackEntryAt(top).getName()) : null;
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Sends the file Base64-encoded to the document service; a captured photo or an added document
	 * goes to the record in dataBundle, any other file to the email object. The reply comes back as "uploadDoc".
	 */
	private void uploadDocument(File file) {
		// Reads the whole file into memory; a read failure is logged and nothing is sent.
		byte[] bytes = new byte[(int) file.length()];
		try (FileInputStream inputStream = new FileInputStream(file)) {
			ByteStreams.readFully(inputStream, bytes);
		} catch (IOException e) {
			Log.d("VelvizaHomePage", "uploadDocument : " + e.getMessage());
			return;
		}
		String fileName = file.getName();
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("docName", fileName));
		connectionList.add(new VelvizaNameValuePair("docTitle", fileName));
		// The type is the text after the last dot, for example "jpg" for "scan.jpg"; a name
		// without a dot sends the whole name, since the index becomes 0.
		connectionList.add(new VelvizaNameValuePair("docType", fileName.substring(fileName.lastIndexOf(".") + 1)));
		connectionList.add(new VelvizaNameValuePair("docSize", "" + file.length()));
		// Flag 0 is Base64.DEFAULT, the standard alphabet with line breaks.
		connectionList.add(new VelvizaNameValuePair("encodedDocStr", Base64.encodeToString(bytes, 0)));
		// Capture and Add Document uploads need dataBundle to be set, since its ids are read here.
		if ("Capture Image".equals(isFromTag) || "Add Document".equals(isFromTag)) {
			connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(dataBundle.getLong("objectId", 0L))));
			connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(dataBundle.getLong("objectRefId", 0L))));
		} else {
			connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_EMAIL.toString()));
		}
		// The reply returns to onHttpResponse as "uploadDoc".
		commonUtil.executeHttpCall(context, "dao/document?a=uploadDoc&ac=common", connectionList, this, "post", "uploadDoc", false, 0);
	}

	/**
	 * Replies sent to this activity: "logOff" ends the session and opens the sign-in screen;
	 * "Employee" and "ByTeam" (employee or team views) and "taskAssociatedObjects" (a By Apps
	 * task view) open the picker list for the view switchActivity kept in the app* fields;
	 * "uploadDoc" shows the attached document in its field.
	 */
	@Override
	public void onHttpResponse(String response, String requestType) throws JSONException, ParseException {
		// Any other request type, or a null response, only removes the progress overlay.
		if ("logOff".equals(requestType)) {
			// A redirect reply arrives as "LOGOUT"; any reply ends the session here.
			commonUtil.clearUserCache(context);
			commonUtil.clearAllInstance();
			VelvizaGlobalConfigData.sessionKey = null;
			PageNavigation.showSignIn(context, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		} else if (response != null && ("Employee".equals(requestType) || "ByTeam".equals(requestType))) {
			Bundle bundle = new Bundle();
			bundle.putString("employeeDetails", response);
			// The picker is built for the activity id that switchActivity stored before the
			// request.
			showActivityPickerList(homePageActivityObjectId, bundle);
		} else if (response != null && "taskAssociatedObjects".equals(requestType)) {
			// The records of the picked app that have tasks; ActivityHierarchyList lists them from
			// DefaultConstants' CRM list and opens the tasks of the one tapped.
			List<DropDown> records = new ArrayList<>();
			// Each element of "data" becomes a record with objectRefId as id and objectRefName as
			// name; a missing "data" gives an empty list.
			JSONArray data = new JSONObject(response).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				DropDown record = new DropDown();
				record.setId(data.getJSONObject(i).optString("objectRefId"));
				record.setName(data.getJSONObject(i).optString("objectRefName"));
				records.add(record);
			}
			DefaultConstants.getDefaultConstantsInstance().setCRMList(records);
			Bundle bundle = new Bundle();
			bundle.putString("objectSpecific", "task");
			bundle.putString("selectedObject", selectedObject);
			// Finds the picked app in the category that opened the popup and passes its object id
			// as typeId; when several share the name the last one wins.
			for (JSONObject app : AppCommonUtil.byAppsList.get(appView)) {
				if (selectedObject.equals(app.optString("appName"))) {
					bundle.putLong("typeId", app.optLong("objectId"));
				}
			}
			showActivityPickerList(AppConstants.ACTIVITY_TASK, bundle);
		} else if (response != null && "uploadDoc".equals(requestType)) {
			// Shows the uploaded document in the field identified by rowId and uploadTagName.
			LayoutGeneration.setAttachedDocumentView(context, new JSONObject(response), rowId, uploadTagName);
			if ("Add Document".equals(isFromTag)) {
				showToast(getResources().getString(R.string.document_toast) + " added " + getString(R.string.successfully) + ".");
			}
		}
		// Runs after every handled reply; a JSONException thrown above skips it.
		ProgressOverlay.removeProgress();
	}

	/**
	 * Shows the picker list of the view that switchActivity left waiting: a dialog on the transaction
	 * it kept on a tablet, a back-stack page on a phone.
	 */
	private void showActivityPickerList(long activityId, Bundle bundle) {
		// Shows the picker for the view kept in appView, titled with it and tagged appView + "_" +
		// appActivityName; the employee id is added to the given bundle.
		ActivityHierarchyList pickerList = new ActivityHierarchyList();
		bundle.putString("title", appView);
		bundle.putLong("objectId", activityId);
		bundle.putLong("objectRefId", Long.parseLong(objectRefId));
		bundle.putString("appActivityName", appActivityName);
		pickerList.setArguments(bundle);
		// On a tablet the picker opens as a dialog on the kept transaction and manager; on a phone
		// it is pushed with switchFragment, which commits its own transaction.
		if (isTablet) {
			pickerList.initData(appFragmentManager, appOnDialogClosed);
			pickerList.show(appFragment, appView + "_" + appActivityName);
		} else {
			switchFragment(pickerList, appView + "_" + appActivityName);
		}
	}

}
