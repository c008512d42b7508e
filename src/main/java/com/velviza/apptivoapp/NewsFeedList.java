/*
 * Shows a paged feed of wall entries for the home page, one object type or one record, with
 * posting, likes, search, filters and a link to comments. onCreateView reads the arguments, wires
 * the views and sends the first full load. Each request goes through commonUtil.executeHttpCall
 * with a tag, and onHttpResponse switches on that tag to fill or extend wallContents, the list
 * behind the WallContentData adapter. Paging and filtering share the flags isTriggered, isEnd,
 * isViewMore and isFromFilter, plus the cursor lastEntryId, which getView updates as rows are
 * drawn. Searching from a normal feed opens a new instance on the back stack.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.WallComments;
import com.velviza.apptivoapp.data.WallContents;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.ImageLoader;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedList extends Fragment implements OnHttpResponse,OnAppClick,MenuItemCompat.OnActionExpandListener {

	/**
	 * Root layout inflated in onCreateView; updateActivityActionView and onPause look up views and
	 * hide the keyboard through it.
	 */
	View view;
	ListView newsFeedListview;
	TextView noMessages,tvSearchLabel;
	ImageLoader imageLoader;
	/**
	 * Adapter over wallContents. A full load replaces it, and the response handlers call
	 * notifyDataSetChanged on it after they change the list.
	 */
	WallContentData wallContentData;
	private EditText etPost;
	private LinearLayout llFilterContainer;
	/**
	 * Backing list shared with wallContentData. It stays null until the first full load or filter
	 * response creates it, and that decides whether search, paging and post responses can update
	 * it in place.
	 */
	List<WallContents> wallContents;
    private TextView tvDateFrom,tvDateTo;
	/**
	 * Set from the isCustomApp and isExtendedApp arguments, and false when a key is absent.
	 */
	private boolean isCustomApp, isExtendedApp;
	private Spinner spApps,spEmployees;
	private MenuItem searchItem;
	private SearchView svSearch;
	private View searchHeaderDivider;
	/**
	 * Entries for the app and people spinners. Index 0 of each is a placeholder with an empty id
	 * ("All Apps" or "People"), and the filter request treats that as no choice.
	 */
	List<DropDown> appsList = null, employeelist;
	Context context;
	/**
	 * searchText holds the active keyword, lastEntryId holds the wall entry id sent as the paging
	 * cursor, and objectRefName is the record name used as the action bar title.
	 */
	String searchText = "",lastEntryId,objectRefName;
	String analyticsScreenName="";
	boolean isFromOtherApp;
	String isFrom="";
	/**
	 * Spinner positions captured when a filter is applied; 0 means the placeholder. The scroll
	 * listener treats both being 0, with empty dates, as no filter.
	 */
	int appSpinnerId=0, employeeSpinneeId=0;
	/**
	 * selectedObjectId and selectedObjectRefId hold the last tapped reference before
	 * haveAccessToObjectId opens it. associationType is adjusted in onCreateView and only feeds
	 * the analytics name.
	 */
	String selectedObjectId = null, selectedObjectRefId = null,associationType, searchSubTitle=null;
	/**
	 * objectId 0 means the home feed and objectRefId 0 means no single record. Every request sends
	 * null instead of 0 for these.
	 */
	long objectId = 0, objectRefId = 0,extendedObjectId=0;
	AppCommonUtil commonUtil = null;
	VelvizaHomePage velvizaHomePage;// set appBarTitle, appBarSubTitle
	/**
	 * Object ids, as strings, whose references inside an entry may become links; filled in
	 * onCreateView.
	 */
	List<String> classObjects = null;
	MessageLogger logger;
	/**
	 * isTriggered starts true, so no page is requested before the first response, and each list
	 * response sets it back to false. isEnd stops paging once a page adds nothing. isViewMore
	 * makes the next list response append instead of replace. isFilter selects the filled filter
	 * icon.
	 */
	boolean isEnd = false, isTriggered = true, isViewMore = false,isSearch=false,isFromActivitiesList=false, isFilter=false;
	FloatingActionButton floatingActionButton;
	/**
	 * Server time taken from the latest response. getTimeAgo measures each entry's age against it
	 * instead of the device clock.
	 */
	String currentTime;
	/**
	 * Dates of the applied filter. They are kept after the date fields are cleared, so paging can
	 * send them again.
	 */
	String filterFromDate = "", filterToDate = "";
	/**
	 * Row index of the last like or comments tap; the likeComment response replaces the entry at
	 * this index.
	 */
	int likeposition;
	boolean isFromAppViewPage = false, isFromActivityViewPage=false;
	DefaultConstants defaultConstants;

	/**
	 * Display names added alongside classObjects in onCreateView.
	 */
	List<String> implementedApps;
    /**
     * isGetComments makes getCommentsData reformat comment dates. isFromFilter is set by Apply; it
     * makes the next list response reattach the adapter, and it keeps wallMessages from sending
     * the cursor.
     */
    boolean isGetComments=false,isFromFilter=false;
    private boolean isTablet=false;

	/**
	 * Looks up the views, reads the arguments, starts the first full load and attaches all
	 * listeners. The arguments bundle must be set, since every key is read through getArguments()
	 * without a null check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.newsfeed_view, container, false);

        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		newsFeedListview=(ListView)view.findViewById(R.id.newsfeed_wall);
		etPost=(EditText)view.findViewById(R.id.et_post);
		final ImageView ivPostAction=(ImageView)view.findViewById(R.id.iv_post_action);
		llFilterContainer=(LinearLayout)view.findViewById(R.id.ll_filter_container);
		Button btApply=(Button)view.findViewById(R.id.bt_apply);
		Button btCancel=(Button)view.findViewById(R.id.bt_cancel);
        tvDateFrom=(TextView)view.findViewById(R.id.tv_value_from);
        tvDateTo=(TextView)view.findViewById(R.id.tv_value_to);
		spApps=(Spinner)view.findViewById(R.id.sp_apps);
		spEmployees=(Spinner)view.findViewById(R.id.sp_employees);
		ivPostAction.setEnabled(false);
		noMessages = (TextView)view.findViewById(R.id.no_messages);
		tvSearchLabel=(TextView)view.findViewById(R.id.tv_search_label);
		searchHeaderDivider = view.findViewById(R.id.search_header_divider);

		context=getActivity();

		// commonUtil is created before any request, because every server call and app-name lookup
		// goes through it.
		commonUtil = new AppCommonUtil(context);
		velvizaHomePage = (VelvizaHomePage)getActivity();
		// Both lists are rebuilt on every onCreateView.
		classObjects = new ArrayList<String>();
		implementedApps=new ArrayList<String>();

		// The package of this build is "CRM"
		if("CRM".equals("CRM") || "All".equals("CRM")) {
			
			classObjects.add(AppConstants.OBJECT_CUSTOMERS.toString());
			classObjects.add(AppConstants.OBJECT_CONTACTS.toString());
			classObjects.add(AppConstants.OBJECT_OPPORTUNITIES.toString());
			classObjects.add(AppConstants.OBJECT_LEADS.toString());
			
			implementedApps.add("Customers");
			implementedApps.add("Contacts");
			implementedApps.add("Leads");
			implementedApps.add("Opportunities");
			
			if("All".equals("CRM")) {
				classObjects.add(AppConstants.OBJECT_CASES.toString());
				classObjects.add(AppConstants.OBJECT_ESTIMATES.toString());
				classObjects.add(AppConstants.OBJECT_WORKODERS.toString());
				classObjects.add(AppConstants.OBJECT_TIMESHEETS.toString());
				classObjects.add(AppConstants.OBJECT_EXPENSE_REPORT.toString());
				classObjects.add(AppConstants.OBJECT_ORDERS.toString());
				classObjects.add(AppConstants.OBJECT_PROJECTS.toString());
                classObjects.add(AppConstants.OBJECT_SUPPLIER.toString());
                classObjects.add(AppConstants.OBJECT_MOVE_TRANSACTION.toString());
                classObjects.add(AppConstants.OBJECT_PURCHASE_ORDERS.toString());
                classObjects.add(AppConstants.OBJECT_RECEIVING.toString());

				implementedApps.add("Expense Reports");
				implementedApps.add("Cases");
				implementedApps.add("Estimates");
				implementedApps.add("Work Orders");
				implementedApps.add("Timesheets");
				implementedApps.add("Orders");
				implementedApps.add("Projects");
				implementedApps.add("Suppliers");
				implementedApps.add("Move Transactions");
				implementedApps.add("Purchase Orders");
				implementedApps.add("Receiving");
				
			}
		}
		
		if("Invoice".equals("CRM") || "All".equals("CRM")) {
			classObjects.add(AppConstants.OBJECT_INVOICE.toString());
			implementedApps.add("Invoices");
		}

		// A missing key falls back to a default: 0 for ids, null for strings and false for flags.
		objectId = getArguments().containsKey("objectId")?getArguments().getLong("objectId"):0;
		objectRefId = getArguments().containsKey("objectRefId")?getArguments().getLong("objectRefId"):0;
		objectRefName =getArguments().containsKey("objectRefName")?getArguments().getString("objectRefName"):null;
		isFromActivitiesList=getArguments().containsKey("isFromActivitiesList")?getArguments().getBoolean("isFromActivitiesList"):false;
		isFromOtherApp = getArguments().containsKey("isFromOtherApp")?getArguments().getBoolean("isFromOtherApp"):false;
		isFrom=getArguments().containsKey("isFrom")?getArguments().getString("isFrom"):null;
		isFromAppViewPage=getArguments().containsKey("isAppViewPage")?getArguments().getBoolean("isAppViewPage"):false;
		isFromActivityViewPage=getArguments().containsKey("isActivityViewPage")?getArguments().getBoolean("isActivityViewPage"):false;
		associationType=getArguments().containsKey("associationType")?getArguments().getString("associationType"):null;
		isSearch=getArguments().containsKey("isSearch")?getArguments().getBoolean("isSearch"):false;
		extendedObjectId = getArguments().containsKey("extendsAppId")?getArguments().getLong("extendsAppId"):0;
		isCustomApp = getArguments().containsKey("isCustomApp") && getArguments().getBoolean("isCustomApp");
		isExtendedApp = getArguments().containsKey("isExtendedApp") && getArguments().getBoolean("isExtendedApp");

		// Resource flag chosen by the device configuration. It gates the floating menu, the create
		// button and the refresh of the layout bar after Apply.
		isTablet=context.getResources().getBoolean(R.bool.is_tablet);

		// Keeps the keyboard closed on entry even though the post field is on screen.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The app filter spinner is shown only on the home feed, when objectId is 0.
		spApps.setVisibility(View.GONE);

        // The analytics name starts as the home page label or as the app name mapped from
        // objectId; a non-null associationType overrides it below.
        if(objectId ==  0) {
            spApps.setVisibility(View.VISIBLE);
            analyticsScreenName = getResources().getString(R.string.homepage);
        } else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
            analyticsScreenName = commonUtil.getObjectToApp(String.valueOf(objectId));
        }
		// Task, Call Logs and Calendar get the home page label as a prefix, after which none of
		// the comparisons below match. For example, Task becomes "<home label>: Task" and then
		// "<home label>: Task: Collaboration ".
		if("Task".equals(associationType) || "Call Logs".equals(associationType)
				|| "Calendar".equals(associationType)) {
			
			associationType = getResources().getString(R.string.homepage)+": "+associationType;
		}
        if(associationType != null) {
            if("Emails".equalsIgnoreCase(associationType)) {
                analyticsScreenName = getResources().getString(R.string.email_label_string);
            } else if("Follow Ups".equalsIgnoreCase(associationType)) {
                analyticsScreenName = getResources().getString(R.string.followUp);
            } else if("Tasks".equalsIgnoreCase(associationType)) {
                analyticsScreenName = getResources().getString(R.string.task);
            } else if("Call logs".equalsIgnoreCase(associationType)) {
                analyticsScreenName = getResources().getString(R.string.calllog);
            } else if("Notes".equalsIgnoreCase(associationType)) {
                analyticsScreenName = getResources().getString(R.string.note);
            } else if("Documents".equalsIgnoreCase(associationType)) {
                analyticsScreenName = getResources().getString(R.string.document);
            } else {
                analyticsScreenName = associationType+": Collaboration ";
            }
        }

        AppAnalyticsUtil.setAnalytics(analyticsScreenName+": "+getResources().getString(R.string.news_feed_string));

		// On the app home path the search and filter bar in the layout is set up here; on tablets
		// onCreateOptionsMenu then returns early for this case.
		if("appHome".equals(isFrom)) {
			updateActivityActionView();
		}

		// Runs on every onCreateView, search instances included, so their filter spinners are
		// filled too.
		getAllEmployeesAndAppsNameAndWallMessages(); // To get the wall messages & to get the details for app & employee filter

		// Activities-list instances hide the post box, and in search mode they send the keyword
		// from the arguments right away. The full load above is sent as well, and a search
		// response that arrives before the full load has created wallContents is dropped.
		if(isFromActivitiesList) {
			searchText =getArguments().containsKey("searchText")?getArguments().getString("searchText"):"";

			if(isSearch) {
                wallMessages(searchText);
            }
			etPost.setVisibility(View.GONE);
			ivPostAction.setVisibility(View.GONE);

		}else {
			etPost.setVisibility(View.VISIBLE);
			ivPostAction.setVisibility(View.VISIBLE);
		}

		// Calling this by hand with false runs its visible branch once, which sets the action bar
		// titles and acts on a pending isRefresh.
		onHiddenChanged(false); // called to update the action bar data

		newsFeedListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Asks for the next page when the last row is on screen, the end has not been
				// reached, no request is in flight and at least 25 rows are loaded. isTriggered is
				// set first so repeated scroll callbacks do not send duplicates. Example: 25 rows
				// with rows 18 to 24 visible gives 18 + 7 == 25, so it fires.
				if (firstVisibleItem+visibleItemCount == totalItemCount && !isEnd && !isTriggered && newsFeedListview.getCount()>=25) {

					isTriggered = true;
					isViewMore = true;
					// The unfiltered request is used only when no app, person or date filter is
					// applied; otherwise the filter request pages using the stored filter values.
					if(appSpinnerId == 0 && employeeSpinneeId == 0 &&  ("").equals(filterFromDate) && ("").equals(filterToDate)) {
						wallMessages(searchText);
					}else{
						getWallMessagesBySelectedEmployeeIds();
					}
				}
			}
		});

		etPost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send icon is enabled only when the text is not blank after trimming, so "
				// " leaves it disabled.
				if(etPost.getText().toString().trim().length() != 0){
					ivPostAction.setEnabled(true);
				}else{
					ivPostAction.setEnabled(false);
				}
			}
		});

		ivPostAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the post. invalidateOptionsMenu rebuilds the menu, and that also closes
				// the filter panel in onCreateOptionsMenu.
				createWallMessage();
                getActivity().invalidateOptionsMenu();
			}
		});

        tvDateFrom.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                    public void onClick(View v) {
                 new DatePicker(tvDateFrom, true, null).show(getFragmentManager(), "datePicker");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDateFrom.setEnabled(true);
                    }
                }, 100);
            }
        });

        tvDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePicker(tvDateTo, true, null).show(getFragmentManager(), "datePicker");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDateTo.setEnabled(true);
                    }
                }, 100);
            }
        });
        // Read once here and captured by the Apply listener to parse the typed dates.
        final String userDateFormat = defaultConstants.getUserData().getDateFormat();

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only closes the panel and clears the typed dates. The applied filter, its
                // stored spinner positions and its dates stay in force for paging.
                llFilterContainer.setVisibility(View.GONE);
                tvDateFrom.setText("");
                tvDateTo.setText("");

                }
            });

		btApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets paging and marks the next response as coming from the filter, so that
				// response replaces the list and reattaches the adapter.
				isEnd = false;
				isViewMore = false;
				isFromFilter=true;
				if(spApps.getAdapter() != null){
					// The chosen positions are stored and the spinners are reset to the
					// placeholder, so later requests are driven by the stored positions, not by
					// the spinners.
					appSpinnerId = spApps.getSelectedItemPosition();
					spApps.setSelection(0);
				}
				if(spEmployees.getAdapter() != null) {
					employeeSpinneeId = spEmployees.getSelectedItemPosition();
					spEmployees.setSelection(0);
				}
                SimpleDateFormat format = new SimpleDateFormat(userDateFormat);
                try {
                    // Order is checked only when both dates are filled. A reversed range shows an
                    // alert and returns before any request, with the spinner positions already
                    // captured. A date that fails to parse is only logged, and the filter is still
                    // sent.
                    if (!("").equals(tvDateFrom.getText().toString()) && !("").equals(tvDateTo.getText().toString())) {
                        java.util.Date fromDate = format.parse(tvDateFrom.getText().toString());
                        java.util.Date toDate = format.parse(tvDateTo.getText().toString());

                        if (toDate.before(fromDate)) {
                            new AlertDialogUtil().alertDialogBuilder(context,
                                    "To date should not be less than From date",
                                    1, null, null, 0, null);
                            return;
                        }
                    }
                }catch(ParseException e){
                    Log.d("NewsFeedList::", "onClick: "+e.getMessage());
                }
				filterFromDate = tvDateFrom.getText().toString();
				filterToDate = tvDateTo.getText().toString();
				// With nothing chosen, the unfiltered feed is reloaded and the filter icon goes
				// back to empty. Otherwise the filter request runs and isFilter selects the filled
				// icon.
				if(appSpinnerId == 0 && employeeSpinneeId == 0 &&  ("").equals(tvDateFrom.getText()) && ("").equals(tvDateTo.getText())) {
					isFilter = false;
                    isViewMore = false;
					wallMessages("");
				}else{
					getWallMessagesBySelectedEmployeeIds();
					isFilter = true;}
				// On tablet app home the filter icon lives in the layout, so the bar is rebuilt to
				// show the new isFilter state; elsewhere invalidateOptionsMenu does this.
				if(isTablet && "appHome".equals(isFrom)) {
					updateActivityActionView();
				}
				getActivity().invalidateOptionsMenu();
				// The date fields are cleared after every apply. Paging reads the applied dates
				// from filterFromDate and filterToDate instead.
				llFilterContainer.setVisibility(View.GONE);
                tvDateFrom.setText("");
                tvDateTo.setText("");
			}
		});

		/**
		 * Expense reports, estimates, timesheets and projects with create privilege get the
		 * floating menu (tablet only); every other case gets the single create FAB.
         * **/

			
			if((AppConstants.OBJECT_EXPENSE_REPORT == objectId || AppConstants.OBJECT_ESTIMATES == objectId || AppConstants.OBJECT_TIMESHEETS==objectId || AppConstants.OBJECT_PROJECTS == objectId)
					&& AppUtil.checkPrivilege(objectId, "CREATE")) {
				// Both the floating menu and the create button appear only on tablets, and never
				// for home, App or search. Objects without create privilege fall to the else
				// branch and get the plain button.
				if(isTablet && !"home".equals(isFrom) && !"App".equals(isFrom) && !isSearch) {
					// On a tablet the tag of the parent fragment, the tab that holds this one, is
					// used; otherwise this fragment's own tag.
					String tabTag = velvizaHomePage.isTablet() ? getParentFragment().getTag() : getTag();
					AppUtil.loadFloatingMenu(context, view, objectId, tabTag, "NewsFeed");
				}
			}else {
				// The button is always colored and wired, but it is made visible only when the
				// tablet condition holds.
				floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
				final int color = getResources().getColor(R.color.primary);
				floatingActionButton.setColor(color);
                if(isTablet && !"home".equals(isFrom) && !"App".equals(isFrom) && !isSearch)
				    floatingActionButton.setVisibility(View.VISIBLE);

				floatingActionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tabTag = velvizaHomePage.isTablet() ? getParentFragment().getTag() : getTag();
						// Invoices open a choice of create options; any other object goes straight
						// to the create page for objectId.
						if (objectId == AppConstants.OBJECT_INVOICE) {
							AppUtil.showInvoiceCreateOption(context, tabTag);
						} else {
							AppUtil.switchObjectCreate(objectId, context, tabTag, null,null);
						}
					}
				});
			}


		return view;
	}

	/**
	 * Sets up the filter and search bar in the layout, used on the app home path. Because && binds
	 * tighter than ||, the bar is hidden unless the host is a tablet and the fragment either sits
	 * on an app view page or was reached from appHome.
	 */
	private void updateActivityActionView() {

		View activityActionsContainer = view.findViewById(R.id.activity_actions_container);

		if(!isFromAppViewPage && !"appHome".equals(isFrom) || !velvizaHomePage.isTablet())
			activityActionsContainer.setVisibility(View.GONE);
		else {
            activityActionsContainer.setVisibility(View.VISIBLE);
            ImageView ivNew = (ImageView) activityActionsContainer.findViewById(R.id.iv_new);
            ivNew.setVisibility(View.GONE);

            // The icon mirrors isFilter, so calling this again after Apply refreshes it.
            final ImageView ivFilter = (ImageView) activityActionsContainer.findViewById(R.id.iv_filter);

            if(isFilter)
                ivFilter.setImageResource(R.drawable.ic_action_filter_filled_grey);
            else
                ivFilter.setImageResource(R.drawable.ic_action_filter_empty_grey);

            if(isFromActivitiesList) {
                ivFilter.setVisibility(View.GONE);
            } else {
                ivFilter.setVisibility(View.VISIBLE);
                // This icon only toggles the panel; unlike the menu item, it does not clear the
                // date fields.
                ivFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (llFilterContainer.getVisibility() == View.GONE) {
                            llFilterContainer.setVisibility(View.VISIBLE);
                        } else {
                            llFilterContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
            svSearch = (SearchView) activityActionsContainer.findViewById(R.id.sv_search);
            svSearch.setQueryHint(context.getResources().getString(R.string.search_news_feed));
            // A submitted query clears the field and runs searchNewsFeed. Returning false leaves
            // SearchView's own submit handling in place.
            svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchNewsFeed(query.trim());
                    svSearch.setQuery("", false);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// On tablet app home, search and filter live in the layout bar, so the menu is left
		// untouched.
		if ("appHome".equals(isFrom) && velvizaHomePage.isTablet())
            return;

        // On activity and app view pages nothing is inflated here, and the items below are looked
        // up in the menu as it was passed in.
        if(!isFromActivityViewPage && !isFromAppViewPage)
		    inflater.inflate(R.menu.home_page_menu, menu); // calling below menu items save in home page()

		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		searchItem.setTitle(context.getResources().getString(R.string.search_news_feed));
		// SHOW_AS_ACTION_NEVER keeps search in the overflow, and COLLAPSE_ACTION_VIEW lets the
		// item expand into its search field.
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		MenuItem createItem = menu.findItem(R.id.action_create);
		MenuItem filterItem = menu.findItem(R.id.action_filter);
		MenuItem advanceSearch = menu.findItem(R.id.action_advanced_search);

		createItem.setVisible(false);
		advanceSearch.setVisible(false);

		if (isFromActivitiesList) {
            filterItem.setVisible(false);
        } else {
            filterItem.setVisible(true);
        }

		if(isFilter)
			filterItem.setIcon(R.drawable.ic_action_filter_filled);
		else
			filterItem.setIcon(R.drawable.ic_action_filter_empty);

		// The menu is rebuilt after posting and when a filter is applied or answered, so an open
		// filter panel is closed each time.
		if(llFilterContainer.getVisibility() == View.VISIBLE){
			llFilterContainer.setVisibility(View.GONE);
		}

		android.support.v7.widget.SearchView svSearchActionBar = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(searchItem);
		svSearchActionBar.setQueryHint(context.getResources().getString(R.string.search_news_feed));
		// Expand and collapse events come to this fragment; collapsing a search instance pops it
		// off the back stack.
		MenuItemCompat.setOnActionExpandListener(searchItem, this);
		MenuItemCompat.setActionView(searchItem, svSearchActionBar);

		// A search instance opens with the field expanded and filled with its keyword, but without
		// focus or keyboard.
		if(isSearch) {
			svSearchActionBar.setIconified(false);
			searchItem.expandActionView();
			svSearchActionBar.setQuery(searchText, false);
			svSearchActionBar.clearFocus();

			AppCommonUtil.hideSoftKeyboard(context, svSearchActionBar);
		}

		svSearchActionBar.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, boolean hasFocus) {

				if (hasFocus) {
					// The keyboard is requested 200 ms after focus, through the activity's
					// InputMethodManager, for whichever view holds focus at that moment.
					v.postDelayed(new Runnable() {
						@Override
						public void run() {   //Use the context of Activity, Not Fragment
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(v.findFocus(), 0);
						}
					}, 200);
				}
			}
		});



		svSearchActionBar.setOnQueryTextListener(new  android.support.v7.widget.SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Unlike the field in the layout bar, this one keeps the query after submit.
				searchNewsFeed(query.trim());
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if ("appHome".equals(isFrom)) {
			velvizaHomePage.isTablet();
		}

		// Any item tap first collapses an expanded search field; for a search instance this pops
		// it through onMenuItemActionCollapse.
		if (searchItem != null && searchItem.isActionViewExpanded())
			searchItem.collapseActionView();

		switch (item.getItemId()) {
			//handle home icon click
			case android.R.id.home:
				// Up from another app's news feed tab returns to that app's home page. From home
				// or app home it acts as Back. In any other case nothing happens here.
				if(isFromOtherApp && !isSearch) {
					//fragment is from otherapp's newsfeed tab, so switch back to that app's home page
					VelvizaHomePage velvizaHomePageFragment =(VelvizaHomePage)getActivity();
					if(velvizaHomePageFragment != null) {
						velvizaHomePageFragment.switchHomePage(objectId, null, null, 0, null);
					}
				}else if(isFrom != null && ("home".equals(isFrom) || "appHome".equals(isFrom))) {
					getActivity().onBackPressed();
				}
				break;
			case R.id.action_search:
				if(llFilterContainer.getVisibility() == View.VISIBLE)
					llFilterContainer.setVisibility(View.GONE);
				break;

			case R.id.action_filter:

				// Opening the panel clears the typed dates, while the spinners still show the
				// placeholder set by the last Apply.
				if(llFilterContainer.getVisibility() == View.GONE) {
					llFilterContainer.setVisibility(View.VISIBLE);
                    tvDateFrom.setText("");
                    tvDateTo.setText("");
                }else {
					llFilterContainer.setVisibility(View.GONE);
                }

				break;

		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * An instance that is already an activities-list search reruns the request in place. Any other
	 * opens a new search instance, which leaves this feed on the back stack.
	 */
	private void searchNewsFeed(String query) {

		searchText = query;

		if(isFromActivitiesList && isSearch) { // from Collaborations activities search action
			wallMessages(searchText);
		} else {
			switchNewsFeedList(true, true, false, "Search");
		}
	}

	/**
	 * Builds arguments for a new NewsFeedList that keeps this record scope and the current
	 * keyword. It passes the owning tab's tag as fragmentName, so likes in the new instance can
	 * mark that tab for refresh.
	 */
	private void switchNewsFeedList(boolean isFromActivitiesList, boolean isSearch, boolean isFilter, String searchSubTitle) {

		Bundle  args = new Bundle();
		args.putLong("objectId", objectId);
		args.putLong("objectRefId", objectRefId);
		args.putString("objectRefName", objectRefName);
		args.putBoolean("isFromActivitiesList", isFromActivitiesList);
		args.putBoolean("isSearch", isSearch);
		args.putBoolean("isFilter", isFilter);
		args.putString("searchText", searchText);
        String tabFragmentTag = getParentFragment() != null ? getParentFragment().getTag() : getTag();
        args.putString("fragmentName", tabFragmentTag);

		NewsFeedList newsFeed = new NewsFeedList();
		newsFeed.setArguments(args);

		VelvizaHomePage velvizaHomePageFragment =(VelvizaHomePage)getActivity();
		if(velvizaHomePageFragment != null) {
			velvizaHomePageFragment.switchFragment(newsFeed,
					"NewsFeedSearch",
					true);
		}
	}


	/**
	 * Requesting details for spinner contents & Loading all wall messages
	 */
	private void getAllEmployeesAndAppsNameAndWallMessages() {

		// One call returns the first page of entries plus the employee and app lists for the
		// filter spinners. onHttpResponse handles it under its own tag, apart from the list tags.
		ConnectionList nameValuePair = new ConnectionList();
		nameValuePair.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

		// For Home
		if(objectId == 0) {
			// The home feed sends a null objectId instead of 0; objectList is sent as the text
			// "null".
			nameValuePair.add(new VelvizaNameValuePair("objectId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		}

		if(objectRefId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		}
		nameValuePair.add(new VelvizaNameValuePair("numMessages", String.valueOf(AppConstants.NUM_RECORDS)));
		nameValuePair.add(new VelvizaNameValuePair("objectList", "null"));

		commonUtil.executeHttpCall(context, "dao/newsfeed"
				+"?a="+ "getAllEmployeesAndAppsNameAndWallMessages",
				nameValuePair, this, "get",
				"getAllEmployeesAndAppsNameAndWallMessages", false);
	}

	/**
	 * Loading wall messages
	 */
	private void wallMessages(String keyword) {
		
		// Fetches one page of entries for keyword, which is empty for the plain feed. The response
		// tag viewMoreAndSearchAction is shared by search, paging and an Apply with nothing
		// chosen.
		ConnectionList nameValuePair = new ConnectionList();
		nameValuePair.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		nameValuePair.add(new VelvizaNameValuePair("searchText", keyword.trim()));

		// For Home page
		if(objectId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		}

		if(objectRefId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		}

		// The cursor goes out only while paging and never on the first response after Apply, so a
		// fresh search or filter reset starts from the top.
		if(isViewMore && !isFromFilter) {
			nameValuePair.add(new VelvizaNameValuePair("wallEntryId", lastEntryId));
			nameValuePair.add(new VelvizaNameValuePair("getLatest", "false"));
		}

		nameValuePair.add(new VelvizaNameValuePair("objectList", "null"));
		nameValuePair.add(new VelvizaNameValuePair("numMessages", String.valueOf(AppConstants.NUM_RECORDS)));

		commonUtil.executeHttpCall(context, "dao/newsfeed"+"?a="+ "wallMessages",
				nameValuePair, this, "post",
				"viewMoreAndSearchAction", false);

	}

	/**
	 * Posting wall message
	 */
	private void createWallMessage() {
		
		// Sends the trimmed text of the post box for the current object and record. The response
		// is the stored entry, which the postWallAction handler puts at the top of the list.
		ConnectionList nameValuePair = new ConnectionList();
		nameValuePair.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		nameValuePair.add(new VelvizaNameValuePair("message", etPost.getText().toString().trim()));

		// For Home page
		if(objectId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		}
		if(objectRefId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		}
		nameValuePair.add(new VelvizaNameValuePair("objectList", "null"));

		commonUtil.executeHttpCall(context, "dao/newsfeed"
				+"?a="+ "createWallMessage",
				nameValuePair, this, "post",
				"postWallAction", false);
	}

	/**
	 * Loading wall messages filtered by app, employee and date range
	 */
	private void getWallMessagesBySelectedEmployeeIds() {

		// Builds the filter request from the stored spinner positions and dates, not from the
		// spinners, because Apply has already reset those to the placeholder.
		ConnectionList nameValuePair = new ConnectionList();

		// For App ids -- Key:appIds,its contents values:appIds
		DropDown selectedApp = (DropDown)spApps.getItemAtPosition(appSpinnerId);
		JSONObject appJsonObject = new JSONObject();
		JSONArray appObject = new JSONArray();

		// getItemAtPosition gives null when the spinner has no adapter, which leaves appId empty.
		// A chosen app with id A1 is sent as appIds {"id":["A1"]}; the placeholder's empty id
		// sends no appIds at all.
		String appId = "";

		if (selectedApp != null) {
			appId = selectedApp.getId();
		}

		appObject.put(appId);
		try {
			appJsonObject.put("id",appObject);
		} catch (JSONException e) {
			logger.log("NewsFeedList", "getWallMessagesBySelectedEmployeeIds", e.getMessage());
		}

		if(!"".equals(appId)) {
			nameValuePair.add(new VelvizaNameValuePair("appIds",appJsonObject.toString()));
		}

		// For People - employee id
		if(spEmployees.getAdapter() != null) {
			// The employee id is sent whenever the people list exists; the placeholder at position
			// 0 sends an empty id.
			DropDown selectedEmployee = (DropDown) spEmployees.getItemAtPosition(employeeSpinneeId);
			nameValuePair.add(new VelvizaNameValuePair("employeeId", selectedEmployee.getId()));
		}

		nameValuePair.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

		// From Date & To Date
		if(!"".equals(filterFromDate))
			nameValuePair.add(new VelvizaNameValuePair("fromDate", filterFromDate));
		else
			nameValuePair.add(new VelvizaNameValuePair("fromDate", ""));

		// fromDate and toDate are always sent, as empty strings when they are unset.
		if(!"".equals(filterToDate))
            nameValuePair.add(new VelvizaNameValuePair("toDate", filterToDate));
        else
            nameValuePair.add(new VelvizaNameValuePair("toDate", ""));

        // Unlike wallMessages, this request sends the cursor whenever isViewMore is set,
        // regardless of isFromFilter.
        if(isViewMore) {
			nameValuePair.add(new VelvizaNameValuePair("wallEntryId", lastEntryId));
			nameValuePair.add(new VelvizaNameValuePair("getLatest", "false"));
		}
		if(objectId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		}

		if(objectRefId == 0) {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", null));
		} else {
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		}

		nameValuePair.add(new VelvizaNameValuePair("objectList", "null"));

		commonUtil.executeHttpCall(context, "dao/newsfeed"
						+ "?&a="+ "getWallMessagesBySelectedEmployeeIds",
				nameValuePair, this, "post",
				"SearchFilter", false);
	}

	/**
	 * Wall message Like and UnLike function
	 * @param wallEntryId
	 */
	private void likeandUnlikeWallMessage(String wallEntryId, boolean isLikes) {

		// isLikes is the entry's current state, so the call toggles it: a liked entry goes to
		// unClapMessage and an unliked one to clapMessage. The response replaces the row at
		// likeposition.
		ConnectionList nameValuePair = new ConnectionList();
		nameValuePair.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		nameValuePair.add(new VelvizaNameValuePair("wallEntryId", wallEntryId));

		String url = isLikes ? "dao/newsfeed"
				+ "?a="+ "unClapMessage" : "dao/newsfeed"
				+ "?a="+ "clapMessage";

		commonUtil.executeHttpCall(context, url,
				nameValuePair, this, "get",
				"likeComment", false);
	}

    /**
     * Empties the adapter and then reloads everything; the full load response builds a new list
     * and adapter.
     */
    public void refreshNewsFeed() {
        if(wallContentData != null)
            wallContentData.clear();
        getAllEmployeesAndAppsNameAndWallMessages();
    }

	/**
	 * Applies the given styles to the text between the first two occurrences of token and removes
	 * both tokens. Example with ##: in "##Ann## hi", start is 0 + 2 = 2 and end is 5, so the spans
	 * cover "Ann" and the result is "Ann hi". With no token, or only one, endIndex is -1 and the
	 * text comes back unchanged. Each call handles only the first pair.
	 */
	public static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle... cs)
	{

		int startIndex = 0, endIndex=0;
		// Start and end refer to the points where the span will apply
		int tokenLen = token.length();
		startIndex = text.toString().indexOf(token)+tokenLen;
		endIndex = text.toString().indexOf(token, startIndex);

		// Copy the spannable string to a mutable spannable string
		if(startIndex >-1 && endIndex >-1) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			for(CharacterStyle c : cs)
				ssb.setSpan(c, startIndex, endIndex, 0);

			// The closing token is deleted before the opening one so the earlier offsets stay
			// valid. SpannableStringBuilder shifts the spans as text is removed, so they still
			// cover exactly the enclosed name.
			ssb.delete(endIndex, endIndex+tokenLen);
			ssb.delete(startIndex-tokenLen, startIndex);
			text = ssb;
		}
		return text;
	}

	/**
	 * Puts reference names in place of the OBJECT_NAME placeholders, wrapping linkable ones in
	 * marker pairs that getView turns into spans: @@ for object 2 (always), && for 3, ^^ for 4, $$
	 * for 5 and ~| for the main object. Objects 3 and main need their id in classObjects and
	 * isValid other than N; 4 and 5 need only classObjects. Other names go in as plain text. The
	 * numbered placeholders are handled before OBJECT_NAME, which is a prefix of each of them.
	 */
	@SuppressWarnings("static-access")
	private String replaceMessageObjects(WallContents wallContents) {

		String tempMsgString = wallContents.getMessage();

		if(!"".equals(wallContents.getObjectId2().trim())) {
			tempMsgString = commonUtil.replaceOneCharacter(
					tempMsgString, "OBJECT_NAME2", "@@"+wallContents.getObjectRefName2()+"@@");
		}
		if(!"".equals(wallContents.getObjectId3().trim())) {
			if(classObjects.contains(wallContents.getObjectId3()) && !"N".equals(wallContents.getIsValid3())) {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME3", "&&"+wallContents.getObjectRefName3()+"&&");
			} else {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME3", wallContents.getObjectRefName3());
			}
		}
		if(!"".equals(wallContents.getObjectId4().trim())) {
			if(classObjects.contains(wallContents.getObjectId4())) {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME4", "^^"+wallContents.getObjectRefName4()+"^^");
			} else {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME4", wallContents.getObjectRefName4());
			}
		}
		if(!"".equals(wallContents.getObjectId5())) {
			if(classObjects.contains(wallContents.getObjectId5())) {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME5", "$$"+wallContents.getObjectRefName5()+"$$");
			} else {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME5", wallContents.getObjectRefName5());
			}
		}
		if(!"".equals(wallContents.getObjectId())) {
			if(classObjects.contains(wallContents.getObjectId()) && !"N".equals(wallContents.getIsValid())) {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME", "~|"+wallContents.getObjectRefName()+"~|");
			} else {
				tempMsgString = commonUtil.replaceOneCharacter(
						tempMsgString, "OBJECT_NAME", wallContents.getObjectRefName());
			}
		}

		return tempMsgString;
	}

	/**
	 * This method is adapter which provides wall messages list view for Newsfeed List page
	 *
	 */
	class WallContentData extends ArrayAdapter<WallContents> {

		/**
		 * context and resourceId come from the constructor. application is scratch space cleared
		 * before each icon lookup, and applicationIcon keeps the last resolved drawable id.
		 */
		Context context; int resourceId;
		String packageName="",application="";
		Resources r = null;
		/**
		 * The same list object as the fragment's wallContents when built by the response handlers,
		 * so their changes show after notifyDataSetChanged.
		 */
		List<WallContents> wallList;
		int applicationIcon = 0;

		public WallContentData(Context context, int resourceId, List<WallContents> wallItems) {

			super(context, resourceId, wallItems);
			this.wallList = wallItems;
			this.resourceId = resourceId;
			this.context = context;
			// Each new adapter replaces the fragment's imageLoader, which onLowMemory clears.
			imageLoader = new ImageLoader(context);

			if(context !=null){
				if(context.getResources() !=null)
					r = context.getResources();

				packageName = context.getPackageName();
			}
		}

		@Override
		public int getCount() {
			// Counts the shared list directly, so the row count follows in-place changes to
			// wallContents.
			return wallList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Reuses convertView when one is given, so every widget is set again for the entry at
			// position.
			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(resourceId, parent, false);
			}

			final TextView tvPostReference = (TextView) view
					.findViewById(R.id.post_reference_name);

			final TextView tvCustomerReference = (TextView) view
					.findViewById(R.id.customer_reference_name);

			final TextView tvCommentsCount = (TextView) view
					.findViewById(R.id.comments_count);

			final TextView tvLikeCount = (TextView) view
					.findViewById(R.id.like_count);

			final TextView tvPostTime = (TextView) view
					.findViewById(R.id.post_time);

			final ImageView ivProfile = (ImageView) view
					.findViewById(R.id.profile_picture);

			ImageView ivCustomerReference = (ImageView) view
					.findViewById(R.id.app_id_icon);

			final View referenceLayout = view
					.findViewById(R.id.reference_layout);

			View llayPostReference=view.findViewById(R.id.llay_post_reference);
			TextView tvSmsFrom = (TextView)view.findViewById(R.id.sms_from);
			TextView tvSmsTo = (TextView)view.findViewById(R.id.sms_to);
			ImageView ivSmsFrom = (ImageView)view.findViewById(R.id.iv_sms_from);
			ImageView ivSmsTo = (ImageView)view.findViewById(R.id.iv_sms_to);

			tvSmsFrom.setTypeface(null,Typeface.BOLD);

			final WallContents wallContents = wallList.get(position);

			// Setting the default picture first keeps a recycled row from showing the previous
			// poster's picture.
			ivProfile.setImageResource(R.drawable.profile);

			imageLoader.displayImage(wallContents.getPostingPictureLink(), ivProfile,
					R.drawable.profile); // Loading profile_picture image based on group name

			// Each bound row overwrites the paging cursor, so when the user reaches the bottom it
			// holds the id of the last row shown.
			lastEntryId = wallContents.getWallEntryId();

			// SMS entries show a from line and a to line with icons; all other entries show only
			// the reference icon and name.
			if("SMS".equals(wallContents.getCommType())){
				llayPostReference.setVisibility(View.VISIBLE);

				if("OUTGOING".equals(wallContents.getCommDirectory())){
					ivSmsFrom.setImageResource(R.drawable.sms_newsfeed);
					tvSmsFrom.setText(wallContents.getPostingObjectRefName());

					application ="";
					// App names become drawable names by lowercasing and replacing spaces, so Work
					// Orders becomes work_orders. getIdentifier returns 0 when no drawable has
					// that name.
					String appName = commonUtil.objectIdToAppNameMap.get(wallContents.getObjectId());

					if(appName != null  && !"".equals(appName))
						application = appName.toLowerCase(Locale.getDefault()).replace(" ","_");

					if(r != null) {
						applicationIcon = r.getIdentifier(application, "drawable",getActivity().getPackageName());
					}

					// ivSmsTo takes applicationIcon before the 0 check below, so only the
					// reference icon gets the noicon fallback.
					ivSmsTo.setImageResource(applicationIcon);
					tvSmsTo.setText(wallContents.getObjectRefName());

					// A reference becomes a link only when its object is in classObjects and
					// isValid is Y. When this page is scoped to a record, references of the page's
					// own object type are shown bold instead of as links.
					if(classObjects.contains(wallContents.getObjectId()) && "Y".equals(wallContents.getIsValid())) {
						if(wallContents.getObjectId().equals(String.valueOf(objectId)) && objectRefId != 0) {
							tvSmsTo.setTextColor(Color.parseColor("#2a5c97"));
							tvSmsTo.setTypeface(null, Typeface.BOLD);
						} else {
							tvSmsTo.setTextColor(Color.parseColor("#4C22F5"));
							tvSmsTo.setTypeface(null, Typeface.NORMAL);
							tvSmsTo.setText(Html.fromHtml(
									"<u>".concat(wallContents.getObjectRefName()).concat("</u>")));
							tvSmsTo.setTypeface(null, Typeface.NORMAL);
							tvSmsTo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectedObjectId = wallContents.getObjectId();
									selectedObjectRefId = wallContents.getObjectRefId();
									haveAccessToObjectId(selectedObjectId, selectedObjectRefId);
								}
							});
						}
					} else {
						tvSmsTo.setTextColor(Color.parseColor("#2a5c97"));
						tvSmsTo.setTypeface(null, Typeface.BOLD);
					}


					if(applicationIcon==0){
						applicationIcon=R.drawable.noicon;
					}

					// The outgoing reference icon is loaded from the entry's app icon link, with
					// the derived drawable as the placeholder.
					imageLoader.displayImage(wallContents.getAppIcon(), ivCustomerReference, applicationIcon);

					ivCustomerReference.setVisibility(View.VISIBLE);

					tvCustomerReference.setText(wallContents.getObjectRefName());

					if(classObjects.contains(wallContents.getObjectId()) && "Y".equals(wallContents.getIsValid())) {
						if(wallContents.getObjectId().equals(String.valueOf(objectId)) && objectRefId != 0) {
							tvCustomerReference.setTextColor(Color.parseColor("#2a5c97"));
							tvCustomerReference.setTypeface(null, Typeface.BOLD);
						} else {
							tvCustomerReference.setTypeface(null, Typeface.NORMAL);
							tvCustomerReference.setTextColor(Color.parseColor("#4C22F5"));
							tvCustomerReference.setText(Html.fromHtml(
									"<u>".concat(wallContents.getObjectRefName()).concat("</u>")));
							tvCustomerReference.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectedObjectId = wallContents.getObjectId();
									selectedObjectRefId = wallContents.getObjectRefId();
									haveAccessToObjectId(selectedObjectId,selectedObjectRefId);
								}
							});
						}
					} else {
						tvCustomerReference.setTypeface(null, Typeface.NORMAL);
						tvCustomerReference.setTextColor(Color.parseColor("#000000"));
						// setClickable(false) stops a click listener left over from a recycled row
						// from firing.
						tvCustomerReference.setClickable(false);
					}
				} else if("INCOMING".equals(wallContents.getCommDirectory())){
					ivSmsFrom.setImageResource(R.drawable.sms_newsfeed);
					tvSmsFrom.setText(wallContents.getObjectRefName());

					application ="";
					// For incoming messages the icon comes from the sender's object, and neither
					// name is a link.
					application = commonUtil.objectIdToAppNameMap.get(wallContents.getPostingObjectId()).toLowerCase(Locale.getDefault()).replace(" ","_");

					if(r != null) {
						applicationIcon = r.getIdentifier(application, "drawable",getActivity().getPackageName());
					}

					ivSmsTo.setImageResource(applicationIcon);
					tvSmsTo.setTextColor(Color.parseColor("#000000"));
					tvSmsTo.setClickable(false);
					tvSmsTo.setText(wallContents.getPostingObjectRefName());

					if(applicationIcon==0){
						applicationIcon=R.drawable.noicon;
					}

					imageLoader.displayImage(null, ivCustomerReference, applicationIcon);
					ivCustomerReference.setVisibility(View.VISIBLE);

					tvCustomerReference.setTextColor(Color.parseColor("#000000"));
					tvCustomerReference.setClickable(false);
					tvCustomerReference.setText(wallContents.getPostingObjectRefName());
				}
			} else {
				application ="";

                // Activities (object id 6): icon depends on the activity type
                if("6".equals(wallContents.getObjectId())) {

                    String activityType = wallContents.getActivityType();

                    // Activity entries choose task, calendar or call_logs by type. An unknown type
                    // leaves the name empty, getIdentifier returns 0, and the noicon fallback
                    // applies.
                    if("Task".equals(activityType))
                        application = "task";

                    else if(("Appointment".equals(activityType)))
                        application = "calendar";

                    else if(("Call Log".equals(activityType)))
                        application = "call_logs";

                } else {
                    String appName = commonUtil.objectIdToAppNameMap.get(wallContents.getObjectId());

                    if(appName != null && !"".equals(appName))
                        application = appName.toLowerCase(Locale.getDefault()).replace(" ", "_");
                }

				if(r != null) {
					if("workorders".equals(application) && "57".equals(wallContents.getObjectId())) { // this is for api name mismatch
						application = "work_orders";
					}
					applicationIcon = r.getIdentifier(application, "drawable",getActivity().getPackageName());
				}

				// Falls back to noicon when no drawable matches the derived name.
				if(applicationIcon==0){
					applicationIcon=R.drawable.noicon;
				}
				llayPostReference.setVisibility(View.GONE);

				ivCustomerReference.setImageResource(applicationIcon);

				ivCustomerReference.setVisibility(View.VISIBLE);

				tvCustomerReference.setText(wallContents.getObjectRefName());

				if(classObjects.contains(wallContents.getObjectId()) && "Y".equals(wallContents.getIsValid())) {
					if(wallContents.getObjectId().equals(String.valueOf(objectId)) && objectRefId != 0) {
						tvCustomerReference.setTextColor(Color.parseColor("#2a5c97"));
						tvCustomerReference.setTypeface(null,Typeface.BOLD);
					} else {
						tvCustomerReference.setTextColor(Color.parseColor("#4C22F5"));
						tvCustomerReference.setText(Html.fromHtml("<u>".concat(wallContents.getObjectRefName()).concat("</u>")));
						tvCustomerReference.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectedObjectId = wallContents.getObjectId();
								selectedObjectRefId = wallContents.getObjectRefId();
								haveAccessToObjectId(selectedObjectId,selectedObjectRefId);
							}
						});
					}
				} else {
					tvCustomerReference.setTextColor(Color.parseColor("#000000"));
					tvCustomerReference.setTypeface(null,Typeface.NORMAL);
					tvCustomerReference.setClickable(false);
				}
			}

			// The reference strip is hidden only when both the reference name and the app code are
			// blank.
			if("".equals(  tvCustomerReference.getText().toString().trim()) && "".equals(wallContents.getAppCode().trim())) {
					referenceLayout.setVisibility(View.GONE);
					tvCustomerReference.setVisibility(View.GONE);
			} else {
				referenceLayout.setVisibility(View.VISIBLE);
				tvCustomerReference.setVisibility(View.VISIBLE);
			}

			// The comment count opens the comments page and records the row index in likeposition.
			tvCommentsCount.setText(wallContents.getNumComments());
			tvCommentsCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					likeposition =  position;
					openCommentsPage(wallContents.getWallEntryId());
				}
			});

			// Concatenation with an empty string turns the long count into text; the heart icon
			// shows whether the signed-in employee liked the entry.
			tvLikeCount.setText(""+wallContents.getLikesCount());

			if (wallContents.isLikes()) {
				tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart, 0, 0, 0);
			} else {
				tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.disheart, 0, 0, 0);
			}

			tvLikeCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					likeposition =  position;
					likeandUnlikeWallMessage(wallContents.getWallEntryId(), wallContents.isLikes());
				}
			});

			// Age is measured against the server time of the latest response, held in currentTime.
			tvPostTime.setText(getTimeAgo(wallContents.getCreationDate(), currentTime));

			long object_Id = 0;
			boolean isCustom=false;

			// Entries of custom or extended apps take the placeholder path below even when they
			// are plain posts.
			if(wallContents.getObjectId() != null && !"".equals(wallContents.getObjectId())) {
				object_Id = Long.parseLong(wallContents.getObjectId());
				isCustom = AppConstants.customAppMap.containsKey(object_Id) || AppConstants.extendedAppMap.containsKey(object_Id);
			}

			// Three ways to render the text. SMS entries show the raw message. Plain posts
			// (POSTED, not an activity, with a blank object name or app code) show the poster's
			// name in bold followed by the message. Every other entry goes through placeholder
			// replacement and marker spans.
			if("SMS".equals(wallContents.getCommType())) {
				llayPostReference.setVisibility(View.VISIBLE);
				tvPostReference.setText(wallContents.getMessage());
			} else if("POSTED".equals(wallContents.getActionType())
					&& !"activity".equals(wallContents.getObjectName())
					&& ("".equals(wallContents.getObjectName().trim())
					|| "".equals(wallContents.getAppCode().trim()))	&& !isCustom) {

				// The poster's name is wrapped in ## so setSpanBetweenTokens can bold it and drop
				// the markers. It sits on its own line when there is no app code, and is followed
				// by a space otherwise.
				tvPostReference
						.setText(setSpanBetweenTokens("".equals(wallContents.getAppCode().trim())?"##"
								+wallContents.getPostingObjectRefName()+"##"+'\n'+wallContents.getMessage()
								:"##"+wallContents.getPostingObjectRefName()+"## "+wallContents.getMessage()
							,"##",new ForegroundColorSpan(Color.parseColor("#2a5c97")),new StyleSpan(Typeface.BOLD)));
				tvPostReference.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// Html.fromHtml(...).toString() reduces any markup in the message to plain text.
				// Each marker pair is then styled in turn, and each call takes the previous
				// result, so earlier spans are carried along.
				String strMessage = Html.fromHtml(replaceMessageObjects(wallContents)).toString();
				CharSequence message1 = null, message2 = null, message3 = null, message4 = null, message5 = null;

				// When this page is scoped to a record, a reference of the page's own object type
				// is bold and not clickable. Any other marked reference becomes a link that checks
				// access and opens that record.
				if(wallContents.getObjectId3().equals(String.valueOf(objectId)) && objectRefId != 0) {
					message1 = setSpanBetweenTokens(strMessage,"&&",new ForegroundColorSpan(Color.parseColor("#2a5c97")),new StyleSpan(Typeface.BOLD));
				} else {
					message1 = setSpanBetweenTokens(strMessage,"&&",new ClickableSpan() {
						@Override
						public void onClick(View texts) {
							selectedObjectId = wallContents.getObjectId3();
							selectedObjectRefId = wallContents.getObjectRefId3();
							haveAccessToObjectId(selectedObjectId,selectedObjectRefId);
						}
					},new ForegroundColorSpan(Color.parseColor("#4C22F5")),new UnderlineSpan());
				}

				if(wallContents.getObjectId4().equals(String.valueOf(objectId)) && objectRefId != 0) {
					message2 = setSpanBetweenTokens(message1,"^^",new ForegroundColorSpan(Color.parseColor("#2a5c97")),new StyleSpan(Typeface.BOLD));
				} else {
					message2 = setSpanBetweenTokens(message1,"^^",new ClickableSpan() {
						@Override
						public void onClick(View texts) {
							selectedObjectId = wallContents.getObjectId4();
							selectedObjectRefId = wallContents.getObjectRefId4();
							haveAccessToObjectId(selectedObjectId,selectedObjectRefId);
						}
					},new ForegroundColorSpan(Color.parseColor("#4C22F5")),new UnderlineSpan());
				}

				if(wallContents.getObjectId5().equals(String.valueOf(objectId)) && objectRefId != 0) {
					message3 = setSpanBetweenTokens(message2,"$$",new ForegroundColorSpan(Color.parseColor("#2a5c97")),new StyleSpan(Typeface.BOLD));
				} else {
					message3 = setSpanBetweenTokens(message2,"$$",new ClickableSpan() {
						@Override
						public void onClick(View texts) {
							selectedObjectId = wallContents.getObjectId5();
							selectedObjectRefId = wallContents.getObjectRefId5();
							haveAccessToObjectId(selectedObjectId,selectedObjectRefId);
						}
					},new ForegroundColorSpan(Color.parseColor("#4C22F5")),new UnderlineSpan());
				}

				if(wallContents.getObjectId().equals(String.valueOf(objectId)) && objectRefId != 0) {
					message4 = setSpanBetweenTokens(message3,"~|",new ForegroundColorSpan(Color.parseColor("#2a5c97")),new StyleSpan(Typeface.BOLD));
				} else {
					message4 = setSpanBetweenTokens(message3,"~|",new ClickableSpan() {
						@Override
						public void onClick(View texts) {
							selectedObjectId = wallContents.getObjectId();
							selectedObjectRefId = wallContents.getObjectRefId();
							haveAccessToObjectId(selectedObjectId,selectedObjectRefId);
						}
					},new ForegroundColorSpan(Color.parseColor("#4C22F5")),new UnderlineSpan());
				}

				// Object 2's name is always bold and never a link.
				message5 = setSpanBetweenTokens(message4,"@@", new ForegroundColorSpan(Color.parseColor("#2a5c97")),new StyleSpan(Typeface.BOLD));

				tvPostReference.setText(message5);
				// LinkMovementMethod is what lets the ClickableSpans in the text receive taps.
				tvPostReference.setMovementMethod(LinkMovementMethod.getInstance());

			}
			return view;
		}
		@Override
		public long getItemId(int position) {

			return position;
		}
	}

	/**
	 * Turns the gap between a creation time and the server time into the largest whole unit,
	 * trying days, then hours, minutes and seconds. Example: a gap of 2 h 5 min gives dayCount 0
	 * and hour 2, so "2 hours ago". A gap of 26 h gives " Yesterday", and 45 s gives "45  seconds
	 * ago". An empty input or a parse failure returns an empty string.
	 */
	public String getTimeAgo(String time, String currentDate) {


		String finalDateOutPut = "";

		Date createdDate = null, cDate = null;

		String createdDateString = time, currentDateString = currentDate;

		boolean datePassed = false;

		if(!"".equals(currentDateString) && !"".equals(createdDateString)) {
			try {
				AppCommonUtil commonUtil = new AppCommonUtil(context);
				cDate = commonUtil.getFormatedDate(currentDateString);
				createdDate = commonUtil.getFormatedDate(createdDateString);
			} catch (ParseException e) {
				logger.log("NewsFeedList", "getTimeAgo", e.getMessage());
			}
		}
		long differenceInDate = 0;

		if(cDate != null && createdDate != null) {
			differenceInDate = cDate.getTime() - createdDate.getTime();

			// Each division is done on longs, so the value is already whole before it becomes a
			// double, and the remainder carries on to the next unit. A gap under one second, or
			// any negative gap, ends at "1 second ago".
			double dayCount = differenceInDate/ (1000* 60 * 60 * 24);
			differenceInDate = differenceInDate - ((long) dayCount * 1000 * 60 * 60 * 24);

			double hour = differenceInDate/ (1000* 60 * 60);
			differenceInDate = differenceInDate - ((long) hour * 1000 * 60 * 60);

			double minute = differenceInDate/ (1000*60);
			differenceInDate = differenceInDate - ((long) minute * 1000 * 60);

			double inSeconds =	differenceInDate/1000;

			if(dayCount > 0) {
				if(dayCount == 1)
					return " Yesterday";
				else
					return  (int)dayCount+" days";

			} else {
				datePassed = true;
			}

			if(datePassed) {
				if(hour > 0) {
					if(hour == 1)
						return (int) hour+" hour ago";
					else
						return (int) hour+" hours ago";

				} else {
					datePassed = true;
				}
			}

			if(datePassed) {
				if(minute > 0) {
					if(minute == 1)
						return (int) minute+" minute ago";
					else
						return (int) minute+" minutes ago";
				} else {
					datePassed = true;
				}

			}
			if(datePassed) {
				if(inSeconds > 1) {
					return (int) inSeconds+"  seconds ago";
				} else {
					return "1 second ago";
				}
			}
		}
		return finalDateOutPut;
	}

	/**
	 * @param wallEntryCommentId
	 * @param json
	 * @param currentDate
	 * @throws JSONException
	 */
	public void getCommentsData(WallComments wallEntryCommentId,
			JSONObject json, String currentDate) throws JSONException {

		// Fills a WallComments from one comment object; absent keys become empty strings.
		wallEntryCommentId.setWallEntryCommentId(json.has("newsFeedCommentId") ? json
				.getString("newsFeedCommentId") : "");

		wallEntryCommentId.setLikesCount(json.has("likeCount") ? json
				.getString("likeCount") : "");

		JSONArray likeArray=null;

		if(json.has("likes")) {
			likeArray=json.getJSONArray("likes");
		}

		// The liked flag is set when any like was made by the signed-in employee.
		if(likeArray != null){
			for (int i = 0; i < likeArray.length(); i++) {

				JSONObject likeObject=likeArray.getJSONObject(i);

				String data=likeObject.has("objectRefId") ? likeObject
						.getString("objectRefId") : "";

				if(data.equals(defaultConstants.getUserData().getEmployeeId())){
					wallEntryCommentId.setLikes(true);
				}
			}
		}

		String createdDate = json.has("creationDate") ? json.getString("creationDate"):"";

		// Dates are reformatted for display only when isGetComments is set; an unparsable date is
		// logged and kept as received.
		if(!("").equals(createdDate) && isGetComments){
			SimpleDateFormat in = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			SimpleDateFormat out = new SimpleDateFormat(
					"MMM d, yyyy h:m:s a");

			try {
				createdDate = out.format(in.parse(createdDate));
			} catch (ParseException e) {
				logger.log("NewsFeedList", "getCommentsData", e.getMessage());
			}
		}

		wallEntryCommentId.setCreationDate(createdDate);

		wallEntryCommentId.setCurrentDate(currentDate);

		wallEntryCommentId.setMessage(json.has("message") ? json
				.getString("message") : "");

		wallEntryCommentId
				.setPostingObjectRefName(json.has("postingObjectRefName") ? json
						.getString("postingObjectRefName") : "");

		wallEntryCommentId
				.setPostingPictureLink(json.has("postingPictureLink") ? json
						.getString("postingPictureLink") : "");

		wallEntryCommentId.setWallEntryId(json.has("newsFeedId") ? json
				.getString("newsFeedId") : "");

		wallEntryCommentId
				.setPostingObjectRefId(json.has("postingObjectRefId") ? json
						.getString("postingObjectRefId") : "");

	}

	/**
	 * Single entry point for every response, routed by the tag given to executeHttpCall. Nothing
	 * is updated unless the response is non-null and the fragment is visible. The two list tags
	 * are matched with endsWith.
	 */
	@Override
	public void onHttpResponse(String response, String connectionType) throws JSONException {

		if(response != null && isVisible()) {

			if("getAllEmployeesAndAppsNameAndWallMessages".equals(connectionType)) {

				// A full load always starts a new list, and a new adapter is created below, so
				// earlier pages and filter results are discarded.
				wallContents =  new ArrayList<WallContents>();

				JSONObject jsonObject = new JSONObject(response);
				JSONArray appJsonArray=null, employeJsonArray = null, wallEntriesJsonArray = null;
				JSONObject wallsObject=null;

				if(jsonObject.has("apps")){
					appJsonArray=jsonObject.getJSONArray("apps");
				}
				if(jsonObject.has("walls")){
					wallsObject=jsonObject.getJSONObject("walls");
				}

				if(wallsObject!=null){

					currentTime = wallsObject.has("currentDate") ? wallsObject
							.getString("currentDate") : "";

					if(wallsObject.has("wallEntries")){
						wallEntriesJsonArray=wallsObject.getJSONArray("wallEntries");
					}

					if(wallEntriesJsonArray != null && wallEntriesJsonArray.length()>0){

						noMessages.setVisibility(View.GONE);

						// In search mode the list stays hidden here; the search response shows it
						// when that response arrives after this one.
						if(!isSearch) {
							newsFeedListview.setVisibility(View.VISIBLE);
                        } else {
							newsFeedListview.setVisibility(View.GONE);
						}

						for (int i = 0; i < wallEntriesJsonArray.length(); i++) {
							WallContents wallContent = new WallContents();

							JSONObject wallMessageObject = wallEntriesJsonArray.getJSONObject(i);
							getNewsFeedMessages(wallContent, wallMessageObject);

							wallContents.add(wallContent);
						}

					}else{
						newsFeedListview.setVisibility(View.GONE);
						noMessages.setVisibility(View.VISIBLE);
					}

					wallContentData = new WallContentData(context, R.layout.wall_messages,wallContents);
					newsFeedListview.setAdapter(wallContentData);

					// The people list is rebuilt on each full load with the People placeholder
					// first. Each name is first and last name joined by a space and trimmed, so a
					// missing last name leaves no trailing space.
					employeelist = new ArrayList<DropDown>();

					if(jsonObject.has("employees")){
						employeJsonArray=jsonObject.getJSONArray("employees");
					}

					if(employeJsonArray != null){
						DropDown defaultObject = new DropDown();
						defaultObject.setName("People");
						defaultObject.setId("");
						employeelist.add(defaultObject);

						for (int i = 0; i < employeJsonArray.length(); i++) {
							JSONObject employeesObject = employeJsonArray.getJSONObject(i);
							DropDown dropDown = new DropDown();

							dropDown.setId(employeesObject.has("employeeId") ? employeesObject
									.getString("employeeId") : "");

							String f_Name = employeesObject.has("firstName") ? employeesObject
									.getString("firstName") : "";

							String l_Name = employeesObject.has("lastName") ? employeesObject
									.getString("lastName") : "";

							dropDown.setName(f_Name+" "+l_Name);
							dropDown.setName(dropDown.getName().trim());
							employeelist.add(dropDown);
						}

						AppCommonUtil.FillDropDownData arrayAdapter =  new AppCommonUtil.FillDropDownData(context,
								android.R.layout.simple_spinner_item,
								employeelist);

						spEmployees.setAdapter(arrayAdapter);
					}

					// Paging is allowed only after the walls object has arrived; without it
					// isTriggered stays set and the scroll listener never fires.
					isTriggered = false;
				}

				// An app is listed only when its appCode is in AppConstants.appCodeList, and a
				// name mapped from its objectId replaces the server's name.
				if(appJsonArray!=null){
					appsList =  new ArrayList<DropDown>();
					DropDown defaultObject = new DropDown();
					defaultObject.setName("All Apps");
					defaultObject.setId("");
					appsList.add(defaultObject);

					for (int i = 0; i < appJsonArray.length(); i++)
					{
						JSONObject appObject=appJsonArray.getJSONObject(i);
						String appName = appObject.has("appName") ? appObject.getString("appName") : "";
						String appId = appObject.has("appId") ? appObject.getString("appId") : "";

						String objectId = appObject.has("objectId") ? appObject.optString("objectId") : "";
                        String appCode = appObject.has("appCode") ? appObject.optString("appCode") : "";

                        if (AppConstants.appCodeList.contains(appCode)) {

                            DropDown dropDown = new DropDown();

                            if (AppConstants.objectIdToAppName.containsKey(objectId))
                                appName = AppConstants.objectIdToAppName.get(objectId);

                            dropDown.setName(appName);
                            dropDown.setId(appId);
                            appsList.add(dropDown);
                        }
					}

					AppCommonUtil.FillDropDownData arrayAdapter =  new AppCommonUtil.FillDropDownData(context,
							android.R.layout.simple_spinner_item,
							appsList);
					spApps.setAdapter(arrayAdapter);
				}

                // Every handled tag ends by removing the progress overlay.
                ProgressOverlay.removeProgress();

			} else if("likeComment".equals(connectionType)) {

				// The response is the updated entry, which replaces the tapped row. The tab named
				// in fragmentName then gets isRefresh, so its onHiddenChanged reloads it when it
				// is shown again.
				JSONObject jsonObject = new JSONObject(response);

				WallContents wallContent = new WallContents();
				getNewsFeedMessages(wallContent, jsonObject);
				wallContents.set(likeposition,wallContent);

				if(wallContentData != null)
					wallContentData.notifyDataSetChanged();

				if(getArguments() != null) {
					String fragmentName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
					if(fragmentName != null && !"".equals(fragmentName)) {
						Fragment tabFragment = getFragmentManager().findFragmentByTag(fragmentName);
						if (tabFragment != null && tabFragment.getArguments() != null) {
							tabFragment.getArguments().putBoolean("isRefresh", true);
						}
					}
				}

                ProgressOverlay.removeProgress();

			} else if("postWallAction".equals(connectionType)) {

				// The post box is cleared first. The stored entry then goes to the top of the
				// list, or a full load starts if no list exists yet.
				etPost.setText("");

				WallContents wallContent = new WallContents();

				JSONObject jsonObject = new JSONObject(response);
				getNewsFeedMessages(wallContent, jsonObject);

				currentTime = jsonObject.has("currentDate") ? jsonObject
						.getString("currentDate") : "";

				if(wallContents != null && wallContentData != null) {
					wallContents.add(0, wallContent);
					wallContentData.notifyDataSetChanged();
					newsFeedListview.setVisibility(View.VISIBLE);
					noMessages.setVisibility(View.GONE);
				} else {
					getAllEmployeesAndAppsNameAndWallMessages();
				}

                ProgressOverlay.removeProgress();

			} else if(connectionType.endsWith("viewMoreAndSearchAction")) {

				// Search instances show a results header above the list.
				if(isSearch) {
					tvSearchLabel.setText(context.getResources().getString(R.string.news_feed_string)+" " +context.getResources().getString(R.string.search_results));
					tvSearchLabel.setVisibility(View.VISIBLE);
					searchHeaderDivider.setVisibility(View.VISIBLE);

				}

				// wallContents is created by the first full load or a filter response. Until one
				// of them has arrived, search or paging results are dropped.
				if(wallContents != null) {
					int currentListSize = wallContents.size();

					// Without isViewMore the response replaces the list and scrolls to the top;
					// with it the entries are appended and the flag is consumed.
					if(!isViewMore) {
						newsFeedListview.scrollTo(0,0);
						wallContents.clear();
						currentListSize = 0;
					} else
						isViewMore = false;

					JSONObject jsonObject = new JSONObject(response);

					currentTime = jsonObject.has("currentDate") ? jsonObject
							.getString("currentDate") : "";

					JSONArray wallEntriesJsonArray = null;
					if(jsonObject.has("wallEntries")){
						wallEntriesJsonArray=jsonObject.getJSONArray("wallEntries");
					}

					if(wallEntriesJsonArray != null) {
						for (int i = 0; i < wallEntriesJsonArray.length(); i++) {
							WallContents wallContent = new WallContents();
							JSONObject wallMessageObject = wallEntriesJsonArray.getJSONObject(i);
							getNewsFeedMessages(wallContent, wallMessageObject);
							wallContents.add(wallContent);
						}
                        if(isFromFilter) {
                            newsFeedListview.setAdapter(wallContentData);
                            isFromFilter =false;
                        }
						// isEnd is set when an append adds nothing: 25 rows before and 25 after
						// stops paging. An empty list never sets it.
						if(wallContents.size() != 0 && currentListSize == wallContents.size()) {
							isEnd = true;
						}

						isTriggered = false;

						if(wallContents.size() == 0) {
							newsFeedListview.setVisibility(View.GONE);
							noMessages.setVisibility(View.VISIBLE);
						} else {
							// The jump to the first row is posted so it runs after layout, and it
							// runs for appended pages as well as fresh results.
							scrollListViewToTop(newsFeedListview);
							newsFeedListview.setVisibility(View.VISIBLE);
							noMessages.setVisibility(View.GONE);
						}

						if(wallContentData != null)
							wallContentData.notifyDataSetChanged();
					}
				}

               ProgressOverlay.removeProgress();

			} else if(connectionType.endsWith("SearchFilter")) {

                // The menu is rebuilt first so the filter icon reflects isFilter.
                velvizaHomePage.invalidateOptionsMenu();

				JSONObject jsonObject = new JSONObject(response);

				currentTime = jsonObject.has("currentDate") ? jsonObject
						.getString("currentDate") : "";

				JSONArray wallEntriesJsonArray = null;

				if(jsonObject.has("wallEntries")){
					wallEntriesJsonArray=jsonObject.getJSONArray("wallEntries");
				}

				// If the initial full load has not completed, the list and its adapter are
				// created here.
				if(wallContents == null) {
					wallContents = new ArrayList<WallContents>();
					wallContentData = new WallContentData(context, R.layout.wall_messages, wallContents);
				}
				int currentListSize = wallContents.size();

				if(!isViewMore) {
					newsFeedListview.scrollTo(0,0);
					wallContents.clear();
					currentListSize = 0;
				} else
					isViewMore = false;

				if(wallEntriesJsonArray != null) {
					for (int i = 0; i < wallEntriesJsonArray.length(); i++) {
						WallContents wallContent = new WallContents();
						JSONObject wallMessageObject = wallEntriesJsonArray.getJSONObject(i);
						getNewsFeedMessages(wallContent, wallMessageObject);
						wallContents.add(wallContent);
					}
				}

                // Apply sets isFromFilter, so a filter response reattaches the adapter, which may
                // have been created just above without being attached.
                if(isFromFilter) {
                    newsFeedListview.setAdapter(wallContentData);
                    isFromFilter =false;
                }

				if(wallContents.size() == 0) {
					newsFeedListview.setVisibility(View.GONE);
					noMessages.setVisibility(View.VISIBLE);
				} else {
					newsFeedListview.setVisibility(View.VISIBLE);
					noMessages.setVisibility(View.GONE);
				}
				if(wallContents.size() != 0 && currentListSize == wallContents.size()) {
					isEnd = true;
				}
				isTriggered = false;

				if(wallContentData != null)
					wallContentData.notifyDataSetChanged();

                ProgressOverlay.removeProgress();
			}

		} else if(response == null && "getAllEmployeesAndAppsNameAndWallMessages".equals(connectionType)
				&& isVisible()) {

			// A failed full load only closes the filter panel.
			if(llFilterContainer.getVisibility() == View.VISIBLE){
				llFilterContainer.setVisibility(View.GONE);
			}
        } else if (wallContentData != null){
            // When the response is null, or arrives while the fragment is hidden, the list is
            // redrawn if an adapter exists; otherwise only the progress overlay is removed.
            wallContentData.notifyDataSetChanged();
        } else
            ProgressOverlay.removeProgress();
	}

	/**
	 * @param wallContent
	 * @param wallMessageObject
	 * @throws JSONException
	 */
	private WallContents getNewsFeedMessages(WallContents wallContent,
			JSONObject wallMessageObject) throws JSONException {

		// Copies one wall entry into wallContent and returns the same object. Missing keys default
		// to empty strings, 0 likes, Y for the isValid flags, a single space for datePosted and a
		// fixed default image link for postingPictureLink.
		wallContent.setActionType(wallMessageObject.has("actionType") ? wallMessageObject
				.getString("actionType") : "");

		wallContent.setLikesCount(wallMessageObject.has("likeCount") ? wallMessageObject
				.getLong("likeCount") : 0);

		JSONArray likeArray=null;

		if(wallMessageObject.has("likes")) {
			likeArray=wallMessageObject.getJSONArray("likes");
		}

		// liked is set when any like belongs to the signed-in employee. It is never cleared here,
		// and every caller passes a new WallContents.
		if(likeArray != null){
			for (int j = 0; j < likeArray.length(); j++) {
				JSONObject likeObject=likeArray.getJSONObject(j);

				String data = likeObject.has("objectRefId") ? likeObject.getString("objectRefId") : "";

				if(data.equals(defaultConstants.getUserData().getEmployeeId())){
					wallContent.setLikes(true);
				}
			}
		}

		wallContent.setCreationDate(wallMessageObject.has("creationDate") ? wallMessageObject
				.getString("creationDate") : "");

		wallContent.setDatePosted(wallMessageObject.has("datePosted") ? wallMessageObject
				.getString("datePosted") : " ");

		wallContent.setLastUpdateDate(wallMessageObject.has("lastUpdateDate") ? wallMessageObject
				.getString("lastUpdateDate") : "");

		wallContent.setMessage(wallMessageObject.has("message") ? wallMessageObject
				.getString("message") : "");

		wallContent.setNumComments(wallMessageObject.has("numComments") ? wallMessageObject
				.getString("numComments") : "");

		wallContent.setPostingObjectName(wallMessageObject.has("postingObjectName") ? wallMessageObject
				.getString("postingObjectName") : "");

		wallContent.setPostingObjectId(wallMessageObject.has("postingObjectId") ? wallMessageObject
				.getString("postingObjectId") : "");

		wallContent.setPostingObjectRefId(wallMessageObject.has("postingObjectRefId") ? wallMessageObject
				.getString("postingObjectRefId") : "");

		wallContent
				.setPostingObjectRefName(wallMessageObject.has("postingObjectRefName") ? wallMessageObject
						.getString("postingObjectRefName") : "");

		wallContent
				.setPostingPictureLink(wallMessageObject.has("postingPictureLink") ? wallMessageObject
						.getString("postingPictureLink") : "https://static.example/app/v1.1/war/app/images/profilebg50X50.png");

		wallContent.setWallEntryId(wallMessageObject.has("newsFeedId") ? wallMessageObject
				.getString("newsFeedId") : "");

		wallContent.setAppIcon(wallMessageObject.has("appIcon") ? wallMessageObject
				.getString("appIcon") : "");

		wallContent.setAppCode(wallMessageObject.has("appCode") ? wallMessageObject
				.getString("appCode") : "");

		wallContent.setObjectId(wallMessageObject.has("objectId") ? wallMessageObject
				.getString("objectId") : "");

		wallContent.setObjectId2(wallMessageObject.has("objectId2") ? wallMessageObject
				.getString("objectId2") : "");

		wallContent.setObjectId3(wallMessageObject.has("objectId3") ? wallMessageObject
				.getString("objectId3") : "");

		wallContent.setObjectId4(wallMessageObject.has("objectId4") ? wallMessageObject
				.getString("objectId4") : "");

		wallContent.setObjectId5(wallMessageObject.has("objectId5") ? wallMessageObject
				.getString("objectId5") : "");

		wallContent.setObjectRefName(wallMessageObject.has("objectRefName") ? wallMessageObject
				.getString("objectRefName").trim() : "");

		wallContent.setObjectRefName2(wallMessageObject.has("objectRefName2") ? wallMessageObject
				.getString("objectRefName2").trim() : "");

		wallContent.setObjectRefName3(wallMessageObject.has("objectRefName3") ? wallMessageObject
				.getString("objectRefName3").trim() : "");

		wallContent.setObjectRefName4(wallMessageObject.has("objectRefName4") ? wallMessageObject
				.getString("objectRefName4").trim() : "");

		wallContent.setObjectRefName5(wallMessageObject.has("objectRefName5") ? wallMessageObject
				.getString("objectRefName5").trim() : "");

		wallContent.setObjectRefId(wallMessageObject.has("objectRefId")? wallMessageObject
				.getString("objectRefId") : "");

		wallContent.setObjectRefId2(wallMessageObject.has("objectRefId2")? wallMessageObject
				.getString("objectRefId2") : "");

		wallContent.setObjectRefId3(wallMessageObject.has("objectRefId3")? wallMessageObject
				.getString("objectRefId3") : "");

		wallContent.setObjectRefId4(wallMessageObject.has("objectRefId4")? wallMessageObject
				.getString("objectRefId4") : "");

		wallContent.setObjectRefId5(wallMessageObject.has("objectRefId5")? wallMessageObject
				.getString("objectRefId5") : "");

		wallContent.setObjectName(wallMessageObject.has("objectName")? wallMessageObject
				.getString("objectName") : "");

		wallContent.setObjectName3(wallMessageObject.has("objectName3")? wallMessageObject
				.getString("objectName3") : "");

		// A missing isValid counts as valid, so its reference can still become a link.
		wallContent.setIsValid(wallMessageObject.has("isValid")? wallMessageObject
				.getString("isValid") : "Y");

		wallContent.setIsValid2(wallMessageObject.has("isValid2")? wallMessageObject
				.getString("isValid2") : "Y");

		wallContent.setIsValid3(wallMessageObject.has("isValid3")? wallMessageObject
				.getString("isValid3") : "Y");

		String commType = wallMessageObject.has("commType")? wallMessageObject
				.getString("commType") : "";

		String direction = wallMessageObject.has("commDir")? wallMessageObject
				.getString("commDir") : "";

        wallContent.setActivityType(wallMessageObject.has("activityType")? wallMessageObject
                .getString("activityType") : "");

		wallContent.setCommType(commType);
		wallContent.setCommDirectory(direction);

		return wallContent;
	}

	@Override
	public void onLowMemory() {

		// Drops the current loader's cached images before passing the event on.
		if(imageLoader != null)
			imageLoader.clearCache();
		super.onLowMemory();

	}

	private void haveAccessToObjectId(String selectedObjectId, String selectedObjectRefId) {

        // The ids come from the tapped entry as strings and are parsed here. Access Y opens the
        // record's overview page, passing this fragment and the inverse of the user's role-check
        // flag. Any other answer, null included, shows the no-access alert and removes the
        // overlay.
        String accessLevel = commonUtil.checkAccessForObject(Long.parseLong(selectedObjectId));

        if (accessLevel != null && "Y".equals(accessLevel)) {

            boolean checkRole = !defaultConstants.getUserData().isCheckRoles();

            commonUtil.showAppOverviewPage(selectedObjectRefId, Long.parseLong(selectedObjectId), null,
                    context.getResources().getString(R.string.no_app_access_warning), NewsFeedList.this, checkRole);
        } else {
            new AlertDialogUtil().alertDialogBuilder(context, "Error",
                    context.getResources().getString(R.string.no_app_access_warning),
                    1, null, null, 0, null);
            ProgressOverlay.removeProgress();
        }
	}

	private void openCommentsPage(String wallEntryId) {
		// Gives the comments fragment this instance, the entry id and the owning tab's tag, then
		// switches to it through the host activity.
		NewsFeedComments newsFeedComments = new NewsFeedComments();
		newsFeedComments.initNewsFeedComments(NewsFeedList.this);
		Bundle bundle = new Bundle();
		bundle.putString("wallEntryId", wallEntryId);
		bundle.putString("analytics_screenName", analyticsScreenName);
		bundle.putString("isFrom", isFrom);
		bundle.putString("objectRefName", objectRefName);
        String tabFragmentTag = getParentFragment() != null ? getParentFragment().getTag() : getTag();
        bundle.putString("fragmentName", tabFragmentTag);
		bundle.putBoolean("isSearch", isSearch);

		newsFeedComments.setArguments(bundle);

		VelvizaHomePage velvizaHomePageFragment =(VelvizaHomePage)getActivity();
		if(velvizaHomePageFragment != null) {
			velvizaHomePageFragment.switchFragment(
					newsFeedComments,
					"newsFeedComments",
					true);
		}
	}

	@Override
	public void onAppClick(List<String> appClassName, long objectId) throws JSONException {
		// isNiew is true when this is the home feed, when it shows another object, or when it is
		// scoped to one record; it is false only for the same object with no record.
		boolean isNiew = (this.objectId == 0) || (this.objectId != objectId) || objectRefId != 0 ? true:false;
		commonUtil.loadObjectViewPage(objectId, appClassName, isNiew);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Each time the fragment is shown, the action bar gets objectRefName as title. The
		// subtitle is the quoted keyword followed by Search Results in search mode, none when the
		// title is already News Feed, and News Feed otherwise.
		if(!hidden) {

			String subTitle = null;	String appBarTitle = objectRefName;
			Fragment tabFragment;

			if(isSearch) {
				subTitle = "\"" + searchText+"\" Search Results";
			} else {
				if("News Feed".equals(objectRefName))
					subTitle = null;
				else
					subTitle = "News Feed";
			}

			if(svSearch != null)
				svSearch.setQuery("", false);

			// On a tablet the bar is updated only when there is no parent fragment or no record
			// scope.
			if(velvizaHomePage != null) {
				if(!velvizaHomePage.isTablet())
			        velvizaHomePage.updateActionBarDetails(appBarTitle, subTitle);
				else if(getParentFragment() == null || objectRefId == 0)
					velvizaHomePage.updateActionBarDetails(appBarTitle, subTitle);
			}

			if(getArguments() != null) {
				boolean isRefresh = getArguments().containsKey("isRefresh") ?
						getArguments().getBoolean("isRefresh") : false;

				// isRefresh is cleared before acting, so one request causes one reload. The record
				// id and name are read again from the arguments; a search instance then passes the
				// request on to its tab fragment instead of reloading itself.
				if(isRefresh) {
					getArguments().putBoolean("isRefresh", false);

					objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0;
					objectRefName = getArguments().containsKey("objectRefName") ? getArguments().getString("objectRefName") : null;

					if (isSearch) {
						String fragmentName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : null;
						if (fragmentName != null && !"".equals(fragmentName))
							tabFragment = getFragmentManager().findFragmentByTag(fragmentName);
						else
							tabFragment = null;
						if (tabFragment != null && tabFragment.getArguments() != null)
							tabFragment.getArguments().putBoolean("isRefresh", true);
					} else {
						refreshNewsFeed();
					}
				}
			}
		}
	}

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the fragment leaves the foreground.
        AppCommonUtil.hideSoftKeyboard(context, view);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {

        // Returning true lets the search field expand.
        return true;
    }

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapsing search on a search instance pops it, which returns to the feed that opened
		// it.
		if(isSearch){
			getFragmentManager().popBackStack();
		}

		return true;
	}

	/**
	 * Posted so the selection happens after the adapter change has been laid out.
	 */
	private void scrollListViewToTop(final ListView newsFeedList) {
		newsFeedList.post(new Runnable() {
			@Override
			public void run() {
				newsFeedList.setSelection(0);
			}
		});
	}
}
