/*
 * Shows a map of the customers assigned to an employee, placing a marker at each geocoded customer
 * address and letting the user filter by employee, draw a distance ring, search a city and route
 * to a customer. onCreateView wires the filter panel and checks GPS and permissions before asking
 * for the map; onMapReady then requests the first page of customers. Each accepted page goes to
 * onHttpResponse, which adds it to objectData and calls setMarkerForLocations; that starts one
 * GetCoordinates lookup per address and asks for the next page after the last record. The
 * coordinates come back through getAddressLatLng into setLocation, which adds the marker whose tap
 * opens showCustomMarker. The startIndex, countOfRecords, isFilterUpdate and isActive fields,
 * shared by all these steps, decide whether paging and geocoding continue.
 */
package com.velviza.customers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.MapInformation;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.dbhelper.ObjectDBHelper;
import com.velviza.dbhelper.SubOrdinatesHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.interfaces.OnClickDirectionsAndCall;
import com.velviza.interfaces.OnGetAddressLatLng;
import com.velviza.map.GMapV2Direction;
import com.velviza.map.GPSTracker;
import com.velviza.map.GetCoordinates;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class NearByCustomers extends Fragment implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback,
        OnAlertResponse, OnGetAddressLatLng, OnHttpResponse, OnClickDirectionsAndCall, MenuItemCompat.OnActionExpandListener {

    /**
     * Fetches a directions Document between two points; the same Document supplies the distance
     * text in the dialog and the route points for getPolyDirection.
     */
    GMapV2Direction mapDirection;
    private GoogleMap googleMap;
    DefaultConstants defaultConstants;
    MapView mapView;
    private Context context;
    Polyline polyline;
    /**
     * Set from the tapped record's "latLan" entry in showCustomMarker and read by its background
     * task as the route end.
     */
    LatLng destinationLocation;
    /**
     * Device position; getCurrentLocation leaves it at (0,0) when no fix is available, and
     * setMarkerForLocations skips the own-position step in that case.
     */
    LatLng currentLocation = null;
    /**
     * Groups record copies by identical coordinates, so customers sharing a geocoded position end
     * up in one list.
     */
    Map<LatLng, List<Object>> markerMap =null;
    /**
     * Marker id to the grouped list for that marker's position, filled alongside markerMap in
     * setLocation.
     */
    Map<String, List<Object>> markerMapObject =null;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * prompt sent from this fragment.
     */
    private static final int PERMISSION_ALL = 101;
    MenuItem miSearch;
    SearchView searchView;
    ViewGroup container;
    LinearLayout employeeContainer;
    LayoutInflater inflater;
    LinearLayout  llFilterContainer;
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the location settings prompt; onActivityResult matches it to continue setup
     * after the prompt closes.
     */
    int REQUEST_CHECK_SETTINGS = 25;
    /**
     * Marker id to the record copy shown for that marker; the marker click listener reads it.
     * onMapReady and the employee filter recreate it.
     */
    Map<String, Object> markerObject = null;
    /**
     * True when no customer dialog is open or loading; a marker tap sets it false so repeated taps
     * open only one dialog, and dismissing the dialog sets it back.
     */
    boolean isDialogue = true;
    /**
     * Cleared when the fragment is destroyed or the details page opens, which stops further page
     * requests and address lookups.
     */
    boolean isActive = true;
    /**
     * Employee name and id used for every page request, including the follow-on pages sent from
     * setMarkerForLocations.
     */
    String employeeName;
    String employeeId;
    Spinner spPriorities;
    Spinner spDistance;
    /**
     * All records received so far, pages appended in order; a record's position here is the index
     * passed to GetCoordinates and returned to getAddressLatLng.
     */
    JSONArray objectData = null;
    /**
     * Offset sent as startIndex on the next page request; onHttpResponse adds 25 after each
     * accepted response and resets it to 0 when the count is zero.
     */
    int startIndex = 0;
    /**
     * Total record count reported by the server; paging continues while it exceeds startIndex.
     */
    long countOfRecords = 0;
    private AppCommonUtil commonUtil;
    /**
     * Filled by showFilterOptions, which onCreateView calls before reading it; it is an empty list
     * rather than null when no subordinates exist.
     */
    private List<DropDown> valuesList = null;
    Button btnFilterApply;
    Button btnFilterCancel;
    /**
     * True from applying an employee filter until the first page for that employee arrives; while
     * set, follow-on pages are neither sent nor accepted and no addresses are geocoded.
     */
    Boolean isFilterUpdate = false;
    /**
     * Distance circles currently drawn, removed before a new one is added so only one ring shows.
     */
    ArrayList<Circle> myList = new ArrayList<>();
    /**
     * Kilometres taken from the distance spinner; drawn as a radius of distanceFilter * 1000
     * metres.
     */
    double distanceFilter = 0;

    /**
     * Builds the view, the filter panel and the two spinners, then starts the location checks that
     * lead to getMapAsync and onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.location_fragment, container, false);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        this.container = container;
        this.inflater = inflater;
        mapView = rootView.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle calls forwarded; onCreate and onResume are passed
        // here, and the lifecycle overrides at the end forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        llFilterContainer = rootView.findViewById(R.id.ll_filter_container);
        employeeContainer = rootView.findViewById(R.id.employee_list);
        spPriorities = rootView.findViewById(R.id.sp_employees);
        spDistance = rootView.findViewById(R.id.sp_distance);
        List<String> strings = new ArrayList<>();
        // On apply, the text before the first space is parsed as kilometres, so "30 km" gives 30;
        // "Clear" draws no ring.
        Collections.addAll(strings, "10 km", "20 km", "30 km", "40 km", "50 km", "Clear");
        ArrayAdapter aAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, strings);
        spDistance.setAdapter(aAdapter);
        btnFilterApply = rootView.findViewById(R.id.bt_apply);
        btnFilterCancel = rootView.findViewById(R.id.bt_cancel);
        // Must run before the loop below, which reads valuesList.
        showFilterOptions();
        // Two parallel lists: position 0 is the signed-in user, labelled "My Customers", followed
        // by each subordinate, so a spinner position indexes straight into employeeListId.
        List<String> listData = new ArrayList<>();
        final List<String> employeeListId = new ArrayList<>();
        listData.add("My Customers");
        employeeListId.add(defaultConstants.getUserData().getEmployeeId());

        for (int dropDownCnt = 0; dropDownCnt < valuesList.size(); dropDownCnt++) {
            listData.add(valuesList.get(dropDownCnt).getName());
            employeeListId.add(valuesList.get(dropDownCnt).getId());
        }
        ArrayAdapter<String> spinnerDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, listData);
        spPriorities.setAdapter(spinnerDataAdapter);

        // Which filter applies depends on which panel onOptionsItemSelected made visible: the
        // employee spinner's container or the distance spinner.
        btnFilterApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) {
                    // Resets every paging and marker structure so the new employee's results start
                    // from an empty map; isFilterUpdate makes setMarkerForLocations and
                    // onHttpResponse ignore the previous employee's chain until the new first page
                    // arrives.
                    if (employeeContainer.getVisibility() == View.VISIBLE) {
                        employeeName = spPriorities.getSelectedItem().toString();
                        employeeId = employeeListId.get(spPriorities.getSelectedItemPosition());

                        markerMap = new HashMap<>();
                        markerMapObject = new HashMap<>();
                        markerObject = new HashMap<>();
                        objectData=new JSONArray();
                        isFilterUpdate =true;
                        startIndex=0;
                        countOfRecords=0;
                        isActive =true;
                        getAllCustomer("home",employeeName,employeeId);
                        // The request above runs asynchronously, so clearing the map here still
                        // happens before the new markers are added; it also removes any distance
                        // rings.
                        googleMap.clear();
                    } else {
                        // Refreshes the position so the ring centres on where the device is now;
                        // for "20 km" the split gives "20" and a radius of 20000 metres.
                        currentLocation = getCurrentLocation();
                        if (myList != null) {
                            for (Circle circle : myList) {
                                circle.remove();
                            }
                            myList.clear();
                        }
                        String spinnerItem = spDistance.getSelectedItem().toString();
                        String[] getDistance = spinnerItem.split(" ");
                        if (!getDistance[0].equals("Clear")) {
                            distanceFilter = Double.parseDouble(getDistance[0]);
                            Circle circle = googleMap.addCircle(new CircleOptions()
                                    .center(currentLocation)
                                    .radius(distanceFilter * 1000)
                                    .strokeWidth(0)
                                    .fillColor(0x550000FF));
                            myList.add(circle);
                        }
                        if(currentLocation!=null && googleMap!=null) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 9));
                        }
                    }
                }
                // If the search field was expanded, collapsing it triggers
                // onMenuItemActionCollapse, which starts its own camera move to zoom 12; this
                // needs miSearch, which onCreateOptionsMenu sets.
                hideSearchView();
                llFilterContainer.setVisibility(View.GONE);
            }
        });

        btnFilterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFilterContainer.setVisibility(View.GONE);
            }
        });

        markerMap = new HashMap<>();
        markerMapObject = new HashMap<>();
        // Without this, onCreateOptionsMenu is not called and the search, filter and near-me items
        // never appear.
        setHasOptionsMenu(true);

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // With GPS on, the map is requested directly when both location permissions are held,
            // otherwise after onRequestPermissionsResult. With GPS off, a settings check for high
            // accuracy runs, and the resolution prompt's result returns to onActivityResult.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                String[] permissionList = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                boolean checkPermission = AppCommonUtil.hasPermissions(context, permissionList);
                if (checkPermission) {
                    mapView.getMapAsync(this);
                } else {
                    requestPermissions(permissionList, PERMISSION_ALL);
                }

            } else {
              if (googleApiClient == null) {
                  googleApiClient = new GoogleApiClient.Builder(context)
                  .addApi(LocationServices.API)
                  .build();
                  googleApiClient.connect();

                  LocationRequest locationRequest = LocationRequest.create();
                  locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                  // Intervals are in milliseconds: updates every 30 seconds, no faster than every
                  // 5 seconds.
                  locationRequest.setInterval(30 * 1000);
                  locationRequest.setFastestInterval(5 * 1000);
                  LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                  .addLocationRequest(locationRequest);

                  builder.setAlwaysShow(true);

                  // The settings check runs against a client just built, with connect() already
                  // called.
                  PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                  result.setResultCallback(new ResultCallback() {
                  @Override
                  public void onResult(Result result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Ask the user to turn on location services
                            try {
                                // The prompt's outcome arrives in onActivityResult under
                                // REQUEST_CHECK_SETTINGS, whatever the user chooses.
                                status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                Log.d("NearByCustomers","onResult: "+e.getMessage());
                            }
                            break;
                         }
                       }
                     });
                  }
                  googleApiClient = new GoogleApiClient.Builder(context)
                  .addApi(AppIndex.API).build();
                }
            }

            // Initialises the Maps SDK so camera and marker factories work; a failure here is only
            // logged.
            try {
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                Log.d("NearByCustomers","onCreateView: "+e.getMessage());
            }
            mapDirection = new GMapV2Direction();
            if(currentLocation==null){
                currentLocation=getCurrentLocation();
            }
            // Sets the action bar title on first display, the same way a later unhide does.
            onHiddenChanged(false);
            return rootView;
        }

    /**
     * Creates a GPSTracker with this fragment and uses its last latitude and longitude when it
     * reports a location, else (0,0); the value is also stored in currentLocation as well as
     * returned.
     */
    private LatLng getCurrentLocation(){
        GPSTracker gpsTracker = new GPSTracker(context, this);
        double myLatItude = 0.0, myLangItude = 0.0;
        if (gpsTracker.canGetLocation())  {
            myLatItude = gpsTracker.dbLatitude;
            myLangItude = gpsTracker.dbLongitude;
        }
        currentLocation = new LatLng(myLatItude, myLangItude);
        return currentLocation;
    }
    /**
     * Runs once the map is ready; markerObject has to exist before setLocation puts markers in it,
     * and the first request defaults to the signed-in user's own customers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        markerObject = new HashMap<>();
        employeeName = defaultConstants.getUserData().getEmployeeName();
        employeeId = defaultConstants.getUserData().getEmployeeId();
        googleMap.setMyLocationEnabled(true);
        getAllCustomer("home",employeeName,employeeId);
    }

    /**
     * Updates only the stored position from a Location; nothing on the map is redrawn.
     */
    public void resetRoute(Location location) {
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Restores the action bar title whenever the fragment becomes visible; the host is cast to
     * VelvizaHomePage, and a null context skips the update.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VelvizaHomePage homePage = (VelvizaHomePage) context;
        if (homePage != null) {
            if (!hidden) {
                homePage.updateActionBarDetails("NearBy Customers","");
            }
        }
    }

    /**
     * Posts one page request: the session key, a search JSON restricted to the given assignee, the
     * current startIndex and a page size of AppConstants.NUM_RECORDS. calType "home" shows a
     * progress overlay and names the callback "getAllCustomer_home", which onHttpResponse uses to
     * replace rather than append data.
     */
    public void getAllCustomer(String calType,String empName,String empId) {
        ConnectionList conList = new ConnectionList();
        JSONObject searchParameter = new JSONObject();
        try {
            searchParameter.put("assigneeObjectRefName", empName);
            searchParameter.put("assigneeObjectRefId", empId);
            // If building the search JSON fails, the error is logged and the request still goes
            // out with whatever fields were set.
            searchParameter.put("assigneeObjectId", "8");
        }catch (JSONException e) {
            Log.d("NearByCustomers","getAllCustomer: "+e.getMessage());
        }
        conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        conList.add(new VelvizaNameValuePair("searchData", searchParameter.toString()));
        conList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        conList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS)));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.crm-service.example/app/dao/v6/customers?a=getAllByAdvancedSearch");
        httpRequest.setParam(conList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        httpRequest.setCallBack(this);
        httpRequest.setShowProgress("home".equals(calType));
        httpRequest.setCallBackReferenceName("getAllCustomer_"+calType);
        // Offline or inactive means no request and no message; with no response, paging stops
        // there.
        if(AppCommonUtil.isConnectingToInternet(context)) {
            if(isActive) {
                // Recursive page requests are dropped while a filter change is pending; a page of
                // the previous employee still in flight is dropped in onHttpResponse. Home
                // requests always go out when online and active.
                if(("recursive".equals(calType) && !isFilterUpdate) || ("home".equals(calType))) {
                    new HTTPHandlerAsync().execute(httpRequest);
                }
            }
        }
    }

    /**
     * Returning true lets the search field collapse; the camera goes back to the device position
     * at zoom 12.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if(currentLocation!=null && googleMap!=null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 12));
        }
        return true;
    }

    /**
     * Receives the coordinates for the record at index; an index past the end of objectData is
     * ignored, as after an employee filter reset emptied it.
     */
    @Override
    public void getAddressLatLng(int index,LatLng latLng,String address){
        if(objectData !=null && objectData.length()>0) {
            try {
                if (objectData.length() > index) {
                    JSONObject customerObject = objectData.optJSONObject(index);
                    String customerName = customerObject.optString("customerName");
                    // Copies the record through its JSON text so "latLan" and "markerAddress" go
                    // on the copy and objectData keeps the server's fields only.
                    JSONObject customerInformation = new JSONObject(customerObject.toString());
                    if (latLng != null) {
                        // Stores the LatLng object itself, not JSON; showCustomMarker casts it
                        // back when the marker is tapped.
                        customerInformation.put("latLan", latLng);
                        customerInformation.put("markerAddress", address);
                        setLocation(latLng, customerName, customerInformation, "create");
                    }
                }
            }catch (JSONException e) {
                Log.d("NearByCustomers","getAddressLatLng: "+e.getMessage());
            }
        }
    }

    /**
     * Adds a marker for a record copy and stores it under the marker id. With a null record, no
     * listener or marker is added, so the "My location" call from setMarkerForLocations only moves
     * the camera to zoom 12.
     */
    public void setLocation(LatLng latLng, String title, JSONObject currentJSONObject, String call) {
        if(currentJSONObject!=null) {
            // The map keeps one click listener, so each call replaces it with an identical one.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    marker.showInfoWindow();
                    if (isDialogue) {
                        isDialogue = false;
                        ProgressOverlay.getInstance(context);
                        ProgressOverlay.showProgress("");
                        // The record copy is looked up by marker id; if it is missing,
                        // showCustomMarker gets null and only removes the overlay and resets
                        // isDialogue.
                        JSONObject customerObject = (JSONObject) markerObject.get(marker.getId());
                        showCustomMarker(customerObject);
                    }
                    // Returning true consumes the tap, so the map's default camera move on marker
                    // click does not happen.
                    return true;
                }
            });
        }
        googleMap.setMyLocationEnabled(true);
        if(currentJSONObject!=null && latLng!=null) {
            List<Object> currentList;
            // Several customers at the same coordinates share one list, but each still gets its
            // own marker.
            if (markerMap.containsKey(latLng)) {
                currentList = markerMap.get(latLng);
                if (currentList != null && currentList.size() > 0) {
                    currentList.add(currentJSONObject);
                }
            } else {
                currentList = new ArrayList<>();
                currentList.add(currentJSONObject);
            }
            markerMap.put(latLng, currentList);
            // Anchor (0,1) puts the icon's bottom-left corner on the position.
            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).anchor(0.0f, 1.0f).title(title));
            marker.showInfoWindow();
            markerObject.put(marker.getId(), currentJSONObject);
            markerMapObject.put(marker.getId(), currentList);
        }
        if(latLng!=null && "create".equals(call) && "My location".equals(title)) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        }
    }
    /**
     * Loads the user's subordinates from the local database for the employee spinner; a null or
     * empty cursor leaves valuesList empty, so the spinner shows only "My Customers".
     */
    private void showFilterOptions() {
        SubOrdinatesHelper subOrdinateHelper = new SubOrdinatesHelper();
        Cursor empCursor = subOrdinateHelper.getParentSubOrdinates();
        valuesList = new ArrayList<>();
        if (empCursor != null && empCursor.getCount() > 0) {
            AppCommonUtil commonUtil = new AppCommonUtil(context);
            valuesList = commonUtil.getEmployeeList(subOrdinateHelper, empCursor);
        }
    }
    /**
     * Opens the customer dialog for a tapped marker. Name and address come straight from the
     * record copy; the distance needs a directions lookup, so the dialog is built only after the
     * background task returns.
     */
    public void showCustomMarker(final JSONObject customerObject){
        if(customerObject != null) {
            try {
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                LayoutInflater li = LayoutInflater.from(context);
                View getEditContent = li.inflate(R.layout.near_by_customer_marker, null);
                alertDialogBuilderUserInput.setView(getEditContent);
                TextView username = (TextView) getEditContent.findViewById(R.id.tv_customer_name);
                TextView address = (TextView) getEditContent.findViewById(R.id.tv_address);
                TextView direction = (TextView) getEditContent.findViewById(R.id.getDirections);
                TextView distance = (TextView) getEditContent.findViewById(R.id.tv_distance);
                TextView showDetails = (TextView) getEditContent.findViewById(R.id.showDetails);
                // Read on the calling thread before the task starts, so the route begins at the
                // position at tap time.
                LatLng mylocation = getCurrentLocation();

                // Lifts StrictMode's checks on this thread. The geocoder and directions lookups
                // below run in a background task, and the dialog shows when they end.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // get throws when "latLan" is missing; the catch below then logs it and no dialog
                // is built.
                destinationLocation = (LatLng) customerObject.get("latLan");
                username.setText(customerObject.optString("customerName").trim());
                address.setText(customerObject.optString("markerAddress"));

                new AsyncTask<Void, Void, Document>() {
                    @Override
                    protected Document doInBackground(Void... voids) {
                        try {
                            if (currentLocation != null) {
                                // The reverse-geocoded address is only logged; the dialog text
                                // comes from markerAddress.
                                List<Address> addressList = getAddressFromLatLng(destinationLocation);
                                if (addressList.size() > 0) {
                                    Address address1 = addressList.get(0);
                                    Log.d("locationDetails", "onMapReady: " + address1.getLocality() + address1.getCountryCode() + address1.getSubLocality() + address1.getCountryName());
                                }
                            }
                        } catch (IOException e) {
                            Log.d("NearByCustomers","showCustomMarker"+e.getMessage());
                        }
                        // Driving directions from the captured position to the customer; the same
                        // Document feeds the distance label and, if chosen, the route line.
                        return mapDirection.getDocument(context, mylocation, destinationLocation, "driving");
                    }

                    @Override
                    protected void onPostExecute(final Document doc) {
                        // A screen destroyed (e.g. rotated) while the lookups ran has no window
                        // for the dialog.
                        if (!isAdded()) {
                            return;
                        }
                        String getDistance = mapDirection.getDistanceText(doc);
                        // An empty or null distance text shows "-".
                        distance.setText((getDistance != null && !"".equals(getDistance)) ? getDistance : "-");
                        if(ProgressOverlay.isProgressShowing())
                            ProgressOverlay.removeProgress();
                        final Dialog customerDialogBox = alertDialogBuilderUserInput.create();
                        customerDialogBox.setCanceledOnTouchOutside(true);
                        customerDialogBox.show();
                        // Dismissing by tapping outside or through either button resets isDialogue
                        // so another marker can open a dialog.
                        customerDialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isDialogue = true;
                            }
                        });
                        final List<String> indexData = new ArrayList<>();
                        // The details page receives a one-item list holding the record copy's JSON
                        // text.
                        indexData.add(customerObject.toString());
                        direction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPolyDirection(doc);
                                customerDialogBox.cancel();
                            }
                        });

                        showDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customerDialogBox.cancel();
                                isActive = false;//When moving to next object destroy past obj
                                try {
                                    commonUtil.loadObjectViewPage(AppConstants.OBJECT_CUSTOMERS.longValue(), indexData, false);
                                } catch (JSONException e) {
                                    Log.d("NearByCustomers","ShowCustomMarker:Show Details:"+e.getMessage());
                                }
                            }
                        });
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (JSONException e){
                Log.d("NearByCustomers",":showCustomMarker:"+e.getMessage());
            }
        } else {
            if(ProgressOverlay.isProgressShowing()) {
                ProgressOverlay.removeProgress();
                isDialogue= true;
            }
        }
    }

    /**
     * Reverse geocodes one point, asking for at most one result in the device's default locale.
     */
    private List<Address> getAddressFromLatLng(LatLng latlng) throws IOException {
        List<Address> address;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        address = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
        return address;
    }

    /**
     * Replaces any visible route with one drawn from the Document's points; a null Document
     * removes the old route without adding a new one.
     */
    public void getPolyDirection(Document document) {
        if(polyline != null && polyline.isVisible()){
            polyline.remove();
        }
        if (document != null) {
            ArrayList<LatLng> directionPoint = mapDirection.getDirection(document);
            PolylineOptions rectLine = new PolylineOptions().width(4).color(Color.BLUE);
            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }
            // An empty point list still adds an empty polyline after the toast; a route moves the
            // camera back to the device position, not the destination.
            if (directionPoint.size() == 0) {
                Toast.makeText(context, "No route found.", Toast.LENGTH_LONG).show();
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 12));
            }
            polyline = googleMap.addPolyline(rectLine);
        }
    }
    @Override
    public void getDirection(LatLng latLng) {}
    @Override
    public void onAlertResponse(int dList, String tab, View v) {}
    /**
     * Parses each accepted page. For a follow-on page, dataIndex is the old length, so only new
     * records are geocoded: with 25 held and 25 more received, indices 25 to 49 are processed and
     * startIndex becomes 50.
     */
    @Override
    public void onHttpResponse(String response,String callTypeRefName) throws JSONException, ParseException {
        // An empty body or the literal text "null" is ignored, and state stays as it was. So is a
        // page of the previous employee that arrives while a filter change is pending: no page is
        // asked for then, so it was sent before the filter was applied.
        if (response != null && !"".equals(response) && !"null".equals(response)
                && !(isFilterUpdate && "getAllCustomer_recursive".equals(callTypeRefName))) {
            try {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(response);
                countOfRecords = jsonObject.optLong("countOfRecords");
                if(countOfRecords==0){
                    Toast.makeText(getContext(),"No Nearby Customers Found",Toast.LENGTH_LONG).show();
                }
                long objectId = jsonObject.optLong("objectId");
                Bundle bundle = new Bundle();
                bundle.putString("responseString", jsonObject.toString());
                int dataIndex = 0;

                // The step is a fixed 25, added once per accepted response whatever the page size
                // sent in the request.
                startIndex = startIndex+ 25;

                if(countOfRecords>0) {
                    if ("getAllCustomer_home".equals(callTypeRefName)) {
                        objectData = jsonObject.optJSONArray("data");
                        // The first page for an employee ends the filter change, so follow-on
                        // paging can resume.
                        isFilterUpdate =false;
                    } else {
                        JSONArray newRecords = jsonObject.optJSONArray("data");
                        dataIndex = objectData.length();
                        for (int i = 0; i < newRecords.length(); i++) {
                            objectData.put(objectData.length(), newRecords.optJSONObject(i));
                        }
                    }
                    setMarkerForLocations(objectData, dataIndex);
                } else {
                    startIndex=0;
                    isFilterUpdate = false;
                    // With no records, only the device-position camera move runs.
                    setMarkerForLocations(null, 0);
                }

                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                // Stores the raw response in the local database under content URIs and a table
                // name derived from the response's objectId, with the updated startIndex.
                objectDBHelper.saveObjectData(bundle, startIndex, "data",
                        objectId, "customerId", "MapView",
                        ListHelper.getContentListUri(objectId),
                        ListHelper.getContentDetailUri(objectId),
                        ListHelper.getListTableName(objectId));
                ProgressOverlay.removeProgress();
            } catch (JSONException e){
                Log.d("NearByCustomers",":onHttpResponse:"+e.getMessage());
            }
        }
    }

    /**
     * Builds an address string for every address of every record from dataIndex on and starts a
     * coordinates lookup for each, so a record with two addresses can get two markers. After the
     * last record it chains the next page, which comes back through onHttpResponse.
     */
    public void setMarkerForLocations(JSONArray array,int dataIndex) {
        if(array!=null && array.length()>0) {
            StringBuilder address = new StringBuilder();
            for (int i = dataIndex; i < array.length(); i++) {
                // A record without "addresses" is skipped for lookups but can still trigger the
                // next page request.
                JSONArray addressArray = array.optJSONObject(i).optJSONArray("addresses");
                for (int addIndex = 0; addressArray != null && addIndex < addressArray.length(); addIndex++) {
                    JSONObject addressObject = addressArray.optJSONObject(addIndex);
                    if(addressObject!=null) {
                        address.setLength(0);
                        address.append(populateAddressSection(addressObject));
                        if(!"".equals(address.toString()) && AppCommonUtil.isConnectingToInternet(context)) {
                            if(isActive) {
                                if(!isFilterUpdate) {
                                    GetCoordinates coordinates = new GetCoordinates(context, address.toString(), i, this);
                                    coordinates.execute();
                                }
                            }
                        }
                    }
                }
                // After the last record of this page, fetch the next page if more remain
                if(i == array.length()-1 && countOfRecords>startIndex) {
                    if(isActive && !isFilterUpdate) {
                        if (employeeName != null && employeeId != null) {
                            getAllCustomer("recursive", employeeName, employeeId);
                        }
                    }
                }
            }
        }
        // Only for a first page or an empty result (dataIndex 0), and only with a real fix, since
        // a zero latitude or longitude is treated as none.
        if(currentLocation!=null && currentLocation.latitude !=0.0 && currentLocation.longitude!=0.0 && dataIndex==0) {
            setLocation(currentLocation, "My location",null,"create");
        }
    }

    @Override
    public void switchToCallNow(final JSONObject objdatarecord, List<NavigationItem> navigationItemListPhones, Map<NavigationItem, List<MapInformation>> navigationItemsListMapInformation) {}
    /**
     * Clearing isActive stops any request or lookup that a later callback would otherwise start.
     */
    @Override
    public void onDestroy() {
        isActive = false;
        if(mapView!=null) {
            try {
                mapView.onDestroy();
            } catch (NullPointerException e) {
                Log.e("NearByCustomer", "Error while attempting MapView.onDestroy(), ignoring exception", e);
            }
        }
        super.onDestroy();
    }

    /**
     * Joins the address parts with ", ". A United States record prefers the state code followed by
     * a space: "1 Main St", "Springfield", "IL", "62701" gives "1 Main St, Springfield, IL 62701,
     * United States". Elsewhere the full state name is used, skipping "Select One". An empty
     * object gives "", which setMarkerForLocations skips.
     */
    private String populateAddressSection(JSONObject mapAddress) {
        StringBuilder displayData = new StringBuilder();
        if (mapAddress != null) {
            String addLine1 = (mapAddress.optString("addressLine1").length() > 0) ? mapAddress.optString("addressLine1") + ", " : "";
            String addLine2 = (mapAddress.optString("addressLine2").length() > 0) ? mapAddress.optString("addressLine2") + ", " : "";
            displayData.append(addLine1);
            displayData.append(addLine2);
            if ("United States".equals(mapAddress.optString("countryName"))) {
                String city = (mapAddress.optString("city").length() > 0) ? mapAddress.optString("city") + ", " : "";
                displayData.append(city);
                String stateCode = mapAddress.optString("stateCode");
                if (!"".equals(stateCode)) {
                    displayData.append(stateCode);
                    displayData.append(" ");
                } else {
                    String state = mapAddress.optString("state");
                    if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
                        displayData.append(state);
                        displayData.append(", ");
                    }
                }
                String zipCode = (mapAddress.optString("zipCode").length() > 0) ? mapAddress.optString("zipCode") + ", " : "";
                displayData.append(zipCode);
            } else {
                String city = (mapAddress.optString("city").length() > 0) ? mapAddress.optString("city") + ", " : "";
                displayData.append(city);
                String state = mapAddress.optString("state");
                if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
                    displayData.append(state);
                    displayData.append(", ");
                }
                String zipCode = (mapAddress.optString("zipCode").length() > 0) ? mapAddress.optString("zipCode") + ", " : "";
                displayData.append(zipCode);
            }
            String country = (mapAddress.optString("countryName").length() > 0) ? mapAddress.optString("countryName") : "";
            displayData.append(country);
        }
        String displayDataStr = displayData.toString();
        return displayDataStr.trim();
    }

    /**
     * Shows search, filter and the sort item, reused as a near-me button with its own icon and
     * always in the bar; advanced search is hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_page_menu, menu);
        miSearch = menu.findItem(R.id.action_search);
        miSearch.setVisible(true);
        MenuItem item = menu.findItem(R.id.action_advanced_search);
        item.setVisible(false);
        MenuItem itemEdit = menu.findItem(R.id.action_filter);
        itemEdit.setVisible(true);
        MenuItem itemNearMe = menu.findItem(R.id.action_sort);
        itemNearMe.setVisible(true);
        itemNearMe.setIcon(R.drawable.ic_action_nearme);
        itemNearMe.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        miSearch.setTitle("Search City");
        searchView = (SearchView) MenuItemCompat.getActionView(miSearch);
        searchView.setQueryHint("Search City");
        MenuItemCompat.setOnActionExpandListener(miSearch, this);

        MenuItemCompat.setActionView(miSearch, searchView);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ProgressOverlay.getInstance(context);
                ProgressOverlay.showProgress("");
                searchCity(query.trim());
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
    /**
     * Filter and near-me open the same panel with opposite sections visible, which is how the
     * Apply handler tells an employee filter from a distance ring.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_filter:
                llFilterContainer.setVisibility(View.VISIBLE);
                employeeContainer.setVisibility(View.VISIBLE);
                spDistance.setVisibility(View.GONE);
                break;
            case R.id.action_search:
                llFilterContainer.setVisibility(View.GONE);
            break;
            case R.id.action_sort:
                llFilterContainer.setVisibility(View.VISIBLE);
                spDistance.setVisibility(View.VISIBLE);
                employeeContainer.setVisibility(View.GONE);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Collapses the search item, drops focus and hides the keyboard so the map is visible after a
     * filter is applied.
     */
    private void hideSearchView() {
        miSearch.collapseActionView();
        searchView.clearFocus();
        AppCommonUtil.hideSoftKeyboard(context, searchView);
    }

    /**
     * Moves the camera to the first geocoding match for the name at zoom 12. A geocoder failure or
     * no match leaves the camera where it is; only a blank name or a missing map shows the toast.
     */
    public void searchCity(String searchCity) {
        if (searchCity != null && !("").equals(searchCity) && googleMap != null) {
            Geocoder geocoder = new Geocoder(context);
            List<Address> addressList = null;
            try {
                addressList = geocoder.getFromLocationName(searchCity, 1);
            } catch (IOException e) {
                Log.d("NearByCustomers","SearchCity:" + e.getMessage());
            }
            if (addressList != null && !addressList.isEmpty()) {
                if(googleMap==null){
                    ProgressOverlay.removeProgress();
                    return;
                }
                Address address = addressList.get(0);
                LatLng cityLatLng = new LatLng(address.getLatitude(), address.getLongitude());
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cityLatLng, 12));
            }
        } else {
            Toast.makeText(context, "We could not find " + searchCity, Toast.LENGTH_LONG).show();
        }
        ProgressOverlay.removeProgress();
    }
    /**
     * After the location settings prompt, whatever the user chose, the map is requested if both
     * permissions are held; otherwise a permission request follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            String[] permissionList = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            boolean checkPermission = AppCommonUtil.hasPermissions(context, permissionList);
            if (checkPermission) {
                mapView.getMapAsync(this);
                currentLocation = getCurrentLocation();
            } else {
                requestPermissions(permissionList, PERMISSION_ALL);
            }
        }
    }
    /**
     * Any denial shows a toast and pops this fragment off the back stack, since the map is not set
     * up without location access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_ALL) {
            if (hasAllPermissionsGranted(grantResults)) {
                mapView.getMapAsync(this);
                currentLocation = getCurrentLocation();
            } else {
                Toast.makeText(context, "You need to allow the Device location Permission ", Toast.LENGTH_LONG).show();
                AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
            }
        }
    }
    /**
     * Returns false on the first denied result; an empty array gives true.
     */
    public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The remaining overrides forward resume, pause, low memory and state saving to the MapView,
     * which needs each of these calls to keep the map working.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mapView!=null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mapView!=null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapView!=null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView!=null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
