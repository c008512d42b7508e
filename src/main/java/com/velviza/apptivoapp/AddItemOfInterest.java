/*
 * Lists items for a lead or opportunity in pages of 25 fetched from the server, and opens a detail
 * fragment when a row is tapped. onCreateView reads the arguments and sends the first request.
 * onHttpResponse parses the JSON into itemsList and either installs a new adapter or extends the
 * existing one, and the scroll listener asks for the next page once the last row is on screen.
 * Searching pushes a new instance of this fragment in search mode, and collapsing its search view
 * pops it again. The shared flags isCalled, isViewMore and isSearch decide whether a request may
 * start, whether its rows replace or extend the list, and whether the search heading and query are
 * shown.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.ItemsInformation;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives server replies through onHttpResponse under the tag "searchItemsByItemName", and
 * receives expand and collapse events of the search action through the listener interface.
 */
public class AddItemOfInterest extends Fragment implements OnHttpResponse, MenuItemCompat.OnActionExpandListener {
	
	Context context = null;
	DefaultConstants defaultConstants;
	private AppCommonUtil commonUtil = null;
	/**
	 * objectId is only used to look up the object name for analytics; objectRefId is sent as
	 * leadId or opportunityId.
	 */
	long objectId;
	long objectRefId;
	private String objectRefName;
	/**
	 * Exactly "leads" selects the lead endpoint; any other value, including the empty default,
	 * selects the opportunity endpoint.
	 */
	private String associationType;
	/**
	 * Replaced on a fresh load and appended to on view-more; the adapter holds this same list, so
	 * notifyDataSetChanged shows the appended rows.
	 */
	List<ItemsInformation> itemsList = null;
	ListView lvItems;
    TextView noItemsFound;
    TextView tvSearchLabel;
    Bundle bundle;
	private View searchHeaderDivider;
	AddItemsAdapter addItemsAdapter;
    private String searchText = "";
	/**
	 * Starts true so scroll events before the first reply cannot start paging; it becomes false
	 * only after a reply has been parsed while the fragment is visible.
	 */
	boolean isCalled = true;
    /**
     * When true, the next reply appends to itemsList instead of replacing it.
     */
    boolean isViewMore = false;
    boolean isSearch = false;
	private String fragmentName = null;
	boolean isFromActivitiesList = false;
    /**
     * startIndex is the paging offset sent as iDisplayStart, numResults the page size, and
     * countOfRecords the server's iTotalRecords, which bounds paging.
     */
    int startIndex = 0;
    int numResults =0;
	int countOfRecords=0;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
				Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.item_of_interest, container, false);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		bundle = getArguments();
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// The page size must stay equal to the step of 25 used in the scroll listener, or pages
		// would overlap or skip rows.
		numResults = 25;
		if (bundle != null) {
			objectId = bundle.containsKey("objectId") ? bundle.getLong("objectId") : 0;
			objectRefId = bundle.containsKey("objectRefId") ? bundle.getLong("objectRefId") : 0;
			objectRefName = bundle.containsKey("objectRefName") ? bundle.getString("objectRefName") : "";
			associationType = bundle.containsKey("associationType") ? bundle.getString("associationType") : "";
			isFromActivitiesList = bundle.getBoolean("isFromActivitiesList", false);
			fragmentName = bundle.containsKey("fragmentName") ? bundle.getString("fragmentName") : null;
			String objectName = commonUtil.getObjectToApp(String.valueOf(objectId));
			String accessName= objectName+": Collaboration";
			AppAnalyticsUtil.setAnalytics(accessName+": "+getResources().getString(R.string.add_items_of_interest));
		}
        // In activities-list mode a request is sent here only when isSearch is set, using the
        // stored searchText; the default mode always loads the first unfiltered page.
        if(isFromActivitiesList) {
            isSearch = getArguments().getBoolean("isSearch", false);
            if(isSearch) {
                searchText = getArguments().containsKey("searchText") ? getArguments().getString("searchText") : "";
                searchItemsByItemName(searchText);
            }
        }
        else {
            searchItemsByItemName("");
        }
        // Called directly so the action bar is set on first display, because the framework calls
        // onHiddenChanged only when the hidden state changes.
        onHiddenChanged(false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the search action never appears.
		setHasOptionsMenu(true);
	}

	@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			lvItems = (ListView) view.findViewById(R.id.item_of_interest_list);
			noItemsFound = (TextView) view.findViewById(R.id.no_items_found);
			tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
			searchHeaderDivider=view.findViewById(R.id.search_header_divider);
			lvItems.setVisibility(View.VISIBLE);
			lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ItemsInformation itemsInformation = (ItemsInformation) lvItems.getItemAtPosition(position);
					// The detail fragment receives this fragment's own argument Bundle object,
					// with isSearch written into it first; with no arguments the tap does nothing.
					if (bundle != null) {
						AddItemOfInterestView addItemOfInterestView = new AddItemOfInterestView();
						addItemOfInterestView.initAddItemOfInterestView(itemsInformation);
                        bundle.putBoolean("isSearch",isSearch);
						addItemOfInterestView.setArguments(bundle);
						VelvizaHomePage activity = (VelvizaHomePage) getActivity();
						if (activity != null) {
							activity.switchFragment(addItemOfInterestView,"AddItemOfInterestView");
						}
					}
				}
			});
			lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView, int i) {

				}

				@Override
				public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Example: with countOfRecords 60 and 25 rows loaded, reaching row 25 gives 25
					// == 25 and 25 < 60, so startIndex becomes 25; after the next page
					// totalItemCount is 50 and startIndex becomes 50; at 60 rows 60 < 60 fails and
					// paging stops.
					if (firstVisibleItem + visibleItemCount == totalItemCount && !isCalled
							&& totalItemCount != 0 && totalItemCount < countOfRecords && startIndex < countOfRecords ) {

						if (commonUtil.isConnectingToInternet()) {
							// isCalled is set before the request so that the many onScroll
							// callbacks fired while the reply is pending do not send duplicates.
							isCalled = true;
							isViewMore = true;
							startIndex = startIndex + 25;
                            if(isSearch) {
                                searchItemsByItemName(searchText);
                            }
                            else {
                                searchItemsByItemName("");
                            }
						} else {
							// Offline, no paging state changes, so scrolling to the end again
							// retries.
							commonUtil.showConfirmation(null);
						}
					}
				}
			});
		}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activities_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		MenuItem createItem = menu.findItem(R.id.action_create);
		MenuItem advanceSearch = menu.findItem(R.id.action_advanced_search);
		// The shared activities menu is reused, with only the search action left visible.
		createItem.setVisible(false);
		advanceSearch.setVisible(false);
        searchItem.setTitle(context.getResources().getString(R.string.search_items));
		searchItem.setVisible(true);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(context.getResources().getString(R.string.search_items).toLowerCase());
		MenuItemCompat.setOnActionExpandListener(searchItem, this);
		MenuItemCompat.setActionView(searchItem, searchView);
        // A search-mode instance reopens the search view with the previous query, without
        // submitting it again, and hides the keyboard.
        if(isSearch) {
            searchView.setIconified(false);
            searchItem.expandActionView();
            searchView.setQuery(searchText, false);
            searchView.clearFocus();
            AppCommonUtil.hideSoftKeyboard(context, searchView);
        }
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
                searchText = query.trim();
				// Inside a search-result instance a new query resets paging and reloads in place;
				// from the default list a new instance is pushed in search mode, carrying
				// searchText.
				if(isFromActivitiesList && isSearch) {
                    startIndex =0;
                    isViewMore = false;
					searchItemsByItemName(query.trim());
				}
				else {
					switchItemsList(true, true);
				}
				// Returning false lets the SearchView go on with its default submit handling.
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
			int itemid = item.getItemId();
			int id1 = android.R.id.home;
			// The home/up button acts as back; the call still falls through to super.
			if (itemid == id1) {
				getActivity().onBackPressed();
			}
			return super.onOptionsItemSelected(item);
		}

	/**
	 * The parameters shadow the fields of the same name, so the new instance gets the passed flags
	 * rather than this instance's, while the ids, names and searchText come from the fields.
	 */
	private void switchItemsList(boolean isFromActivitiesList, boolean isSearch) {
		AddItemOfInterest addItemOfInterest = new AddItemOfInterest();
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("associationType", associationType);
		bundle.putBoolean("isFromActivitiesList", isFromActivitiesList);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("searchText", searchText);
		bundle.putString("fragmentName", fragmentName);
		addItemOfInterest.setArguments(bundle);
		VelvizaHomePage activity = (VelvizaHomePage) getActivity();
		if (activity != null) {
			activity.switchFragment(addItemOfInterest,"ItemsofInterestSearch");
		}
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem menuItem) {
		return true;
	}
	@Override
	public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Closing the search in a search-result instance returns to the previous list; in the
        // default list it only collapses. Returning true allows the collapse.
        if(isSearch) {
            getFragmentManager().popBackStack();
        }
		return true;
	}

    /**
     * The parameter shadows the searchText field, and this method leaves the field unchanged.
     */
    private void searchItemsByItemName(String searchText) {
        String url;
        ConnectionList connectionList = new ConnectionList();
        // The lead endpoint gets a fixed set of six-column, search and sort fields, all with empty
        // filters; only iDisplayStart and iDisplayLength change between calls.
        if("leads".equals(associationType)) {
            url = "dao/lead?a=" + "searchItemsByItemName";
            connectionList.add(new VelvizaNameValuePair("leadId", String.valueOf(objectRefId)));
            connectionList.add(new VelvizaNameValuePair("sEcho", "1"));
            connectionList.add(new VelvizaNameValuePair("iColumns", "6"));
            connectionList.add(new VelvizaNameValuePair("sColumns", ""));
            connectionList.add(new VelvizaNameValuePair("iDisplayStart", "" + startIndex));
            connectionList.add(new VelvizaNameValuePair("iDisplayLength", "" + numResults));
            connectionList.add(new VelvizaNameValuePair("mDataProp_0", "0"));
            connectionList.add(new VelvizaNameValuePair("mDataProp_1", "1"));
            connectionList.add(new VelvizaNameValuePair("mDataProp_2", "2"));
            connectionList.add(new VelvizaNameValuePair("mDataProp_3", "3"));
            connectionList.add(new VelvizaNameValuePair("mDataProp_4", "4"));
            connectionList.add(new VelvizaNameValuePair("mDataProp_5", "5"));
            connectionList.add(new VelvizaNameValuePair("sSearch", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex", "false"));
            connectionList.add(new VelvizaNameValuePair("sSearch_0", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex_0", "false"));
            connectionList.add(new VelvizaNameValuePair("bSearchable_0", "true"));
            connectionList.add(new VelvizaNameValuePair("sSearch_1", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex_1", "false"));
            connectionList.add(new VelvizaNameValuePair("bSearchable_1", "true"));
            connectionList.add(new VelvizaNameValuePair("sSearch_2", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex_2", "false"));
            connectionList.add(new VelvizaNameValuePair("bSearchable_2", "true"));
            connectionList.add(new VelvizaNameValuePair("sSearch_3", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex_3", "false"));
            connectionList.add(new VelvizaNameValuePair("bSearchable_3", "true"));
            connectionList.add(new VelvizaNameValuePair("sSearch_4", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex_4", "false"));
            connectionList.add(new VelvizaNameValuePair("bSearchable_4", "true"));
            connectionList.add(new VelvizaNameValuePair("sSearch_5", ""));
            connectionList.add(new VelvizaNameValuePair("bRegex_5", "false"));
            connectionList.add(new VelvizaNameValuePair("bSearchable_5", "true"));
            connectionList.add(new VelvizaNameValuePair("iSortingCols", "1"));
            connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
            connectionList.add(new VelvizaNameValuePair("sSortDir_0", "asc"));
            connectionList.add(new VelvizaNameValuePair("bSortable_0", "false"));
            connectionList.add(new VelvizaNameValuePair("bSortable_1", "false"));
            connectionList.add(new VelvizaNameValuePair("bSortable_2", "false"));
            connectionList.add(new VelvizaNameValuePair("bSortable_3", "false"));
            connectionList.add(new VelvizaNameValuePair("bSortable_4", "false"));
            connectionList.add(new VelvizaNameValuePair("bSortable_5", "false"));
        }
        else {
            // The opportunity endpoint gets only the id and the paging window.
            url = "dao/opportunity?a=" + "searchItemsByItemName";
            connectionList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(objectRefId)));
            connectionList.add(new VelvizaNameValuePair("iDisplayStart", "" + startIndex));
            connectionList.add(new VelvizaNameValuePair("iDisplayLength", "" + numResults));
        }

        // An empty string here means an unfiltered list.
        connectionList.add(new VelvizaNameValuePair("searchText", searchText.trim()));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The tag passed here must match the one onHttpResponse checks, or the reply is ignored
        // apart from removing the progress overlay.
        commonUtil.executeHttpCall(context, url, connectionList, this, "post", "searchItemsByItemName", false);
    }
    @Override
    public void onHttpResponse(String result , String tag) throws JSONException, ParseException {
        // A null result, a hidden fragment or another tag skips parsing and leaves isCalled as it
        // was, so paging stays blocked until a later reply is parsed.
        if (result != null) {
        	if(isVisible()) {
        		if("searchItemsByItemName".equals(tag)) {
                    if (isSearch) {
                        tvSearchLabel.setText(context.getResources().getString(R.string.items) + " " + context.getResources().getString(R.string.search_results));
                        tvSearchLabel.setVisibility(View.VISIBLE);
                        searchHeaderDivider.setVisibility(View.VISIBLE);
                    }
					JSONObject response = new JSONObject(result);
					// A missing count gives 0, which stops any further paging in onScroll.
					countOfRecords = response.has("iTotalRecords") ? response.getInt("iTotalRecords") : 0;
					// A reply without aaData throws JSONException out of this method before the
					// progress overlay is removed.
					JSONArray jsonArray = response.getJSONArray("aaData");
					// A fresh load or new search starts a new list; a view-more page is added to
					// the list the adapter already holds.
					if(!isViewMore) {
						itemsList = new ArrayList<ItemsInformation>();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject resultObj = jsonArray.getJSONObject(i);
						ItemsInformation itemsInformation = new ItemsInformation();
						itemsInformation.setItemId(resultObj.has("itemId") ? resultObj.getString("itemId") : "");
						itemsInformation.setItemCode(resultObj.has("itemCode") ? resultObj.getString("itemCode") : "");
						itemsInformation.setItemName(resultObj.has("itemName") ? resultObj.getString("itemName") : "");
						itemsInformation.setCategoryNames(resultObj.has("categoryNames") ? resultObj.getString("categoryNames") : "");
						itemsInformation.setDescription(resultObj.has("description") ? resultObj.getString("description") : "");
						// Missing fields default to an empty string, or 0 for the price, so one
						// incomplete row does not abort the page.
						itemsInformation.setItemPrice(resultObj.has("itemPrice") ? resultObj.getDouble("itemPrice") : 0);
						itemsList.add(itemsInformation);
					}

                    // Visibility is decided by the number of rows in this reply alone, not by the
                    // total held in itemsList.
                    if(jsonArray.length() == 0) {
                        noItemsFound.setVisibility(View.VISIBLE);
                        lvItems.setVisibility(View.GONE);
                    }
                    else {
                        noItemsFound.setVisibility(View.GONE);
                        lvItems.setVisibility(View.VISIBLE);
                    }

					// A fresh load needs a new adapter because itemsList is a new object;
					// view-more only notifies the adapter, which keeps the scroll position.
					if(!isViewMore) {
						addItemsAdapter = new AddItemsAdapter(context, R.layout.list_item_row, itemsList);
						lvItems.setAdapter(addItemsAdapter);
					}
					else {
						if(addItemsAdapter !=null) addItemsAdapter.notifyDataSetChanged();
					}
					// Parsing finished, so the scroll listener may ask for the next page.
					isCalled=false;
				}
			}
		}
		// Runs whether or not the reply was parsed, so the overlay is cleared for null results and
		// hidden fragments too.
		ProgressOverlay.removeProgress();
	}
	/**
	 * Binds each ItemsInformation to a list_item_row view, reusing recycled views when the
	 * ListView provides them.
	 */
	private class AddItemsAdapter extends ArrayAdapter<ItemsInformation> {
		List<ItemsInformation> listofItems;
		Context context;
		int resourceId;

		public AddItemsAdapter(Context context, int resourceId, List<ItemsInformation> listitems) {
			super(context, resourceId, listitems);
			this.context = context;
			this.resourceId = resourceId;
			this.listofItems = listitems;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView numberView = (TextView) convertView.findViewById(R.id.item_top_right);
			TextView nameView = (TextView) convertView.findViewById(R.id.item_top_left);
			TextView priceView = (TextView) convertView.findViewById(R.id.item_bottom_right);

			ItemsInformation itemsInformation = listofItems.get(position);
			numberView.setText(getResources().getString(R.string.item_number) + " " + itemsInformation.getItemCode());
			nameView.setText(itemsInformation.getItemName());
			// Example: a price of 12.5 becomes "12.5" through BigDecimal, is parsed back and
			// formatted with two decimals as "12.50", followed by the user's currency code; the
			// separator follows the default locale.
			priceView.setText(getResources().getString(R.string.price) + ": "+
					String.format("%.2f",Double.parseDouble(BigDecimal.valueOf(itemsInformation.getItemPrice()).toPlainString()))
					+ " " + defaultConstants.getUserData().getCurrencyCode());

			return convertView;
		}

	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // When shown, passes objectRefName and the select-item string to the activity's action
        // bar.
        if(!hidden) {
			VelvizaHomePage activity = (VelvizaHomePage) getActivity();
            if(activity != null) {
                activity.updateActionBarDetails(objectRefName, getResources().getString(R.string.select_item));
            }
        }
	}

}
