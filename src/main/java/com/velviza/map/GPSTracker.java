/*
 * Obtains the device location through the platform LocationManager and passes each new fix to
 * whichever of the two screens constructed it. Each constructor calls getLocation at once.
 * getLocation registers this object for updates from the enabled providers and seeds the cached
 * location from a last-known fix. getLatitude and getLongitude read only that cached fix, because
 * onLocationChanged forwards new fixes to the screen's resetRoute without storing them.
 * stopusingGPS unregisters the listener, and showAlertMessage offers to open the system location
 * settings through onAlertResponse.
 */
package com.velviza.map;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.customers.NearByCustomers;

public class GPSTracker extends Service implements LocationListener ,OnAlertResponse{

    /**
     * Used for the location service, the permission checks, the alert dialog and starting the
     * settings activity.
     */
    private final Context context;

    // flag for GPS status
    private boolean isGpsEnabled = false;

    // flag for network status
    private boolean isNetworkEnabled = false;

    // flag for whether a location provider is enabled
    private boolean canGetLocation = false;

    /**
     * Written only by getLocation, so the getters keep returning that fix even after
     * onLocationChanged has delivered newer ones.
     */
    Location location;
    public double dbLatitude;
    public double dbLongitude;

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_UPDATES = 1000 * 30;

    /**
     * Only one of mapsActivity and nearByCustomers is set, depending on the constructor used; the
     * other stays null and is skipped in onLocationChanged.
     */
    MapsActivity mapsActivity;

    // Declaring a Location Manager
    LocationManager locationManager;
    NearByCustomers nearByCustomers;

    /**
     * getLocation runs here so the coordinates are filled right after construction whenever a
     * last-known fix exists.
     */
    public GPSTracker(Context context,MapsActivity mapsActivity) {
        this.context = context;
        this.mapsActivity = mapsActivity;
        getLocation();
    }
    public GPSTracker(Context context,NearByCustomers nearByCustomers) {
        this.context = context;
        this.nearByCustomers = nearByCustomers;
        getLocation();
    }

    /**
     * Prefers the network provider's last-known fix and asks GPS only when network gave none. It
     * returns null when neither location permission is granted, returns the cached field (possibly
     * null) otherwise, and logs any exception and still returns the field.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // canGetLocation turns true as soon as a provider is enabled, before the permission
            // check below, so it can be true while this method returns null.
            if (isGpsEnabled || isNetworkEnabled) {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Neither location permission is granted
                        return null;
                    }
                    // Updates arrive at most every 30 s (1000 * 30 ms); the minimum distance of 0
                    // means movement never filters them out.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        updateGPSCoordinates();
                    }

                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGpsEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    // A network fix found above wins; the GPS last-known fix is read only when it
                    // was null or the network provider is off.
                    if (location == null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        updateGPSCoordinates();
                    }

                }

            }
        } catch (Exception e) {
            Log.e("Error : Location",
                    "Impossible to connect Location Manager" + e);
        }

        return location;
    }

    /**
     * Update GPS coordinates.
     * */

    public void updateGPSCoordinates() {
        // A null fix leaves the previous values, which start at 0.0.
        if (location != null) {

            dbLatitude = location.getLatitude();
            dbLongitude = location.getLongitude();
        }
    }

    /**
     * Stop using GPS listener Calling this function will stop using GPS in your
     * app.
     * */

    public void stopusingGPS() {
        // locationManager stays null if getLocation threw before assigning it.
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Function to get latitude.
     * */

    public double getLatitude() {
        if (location != null) {
            dbLatitude = location.getLatitude();
        }
        return dbLatitude;
    }

    /**
     * Function to get longitude.
     * */
    
    public double getLongitude() {
        if (location != null) {
            dbLongitude = location.getLongitude();
        }
        return dbLongitude;
    }

    /**
     * Function to check GPS/wifi enabled.
     *
     * @return boolean.
     * */

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    public void showAlertMessage() {
        // The tag "EnableSettings" routes the user's answer to onAlertResponse below.
        new AlertDialogUtil().alertDialogBuilder(context, "Warning", "GPS or Network is not enabled, please enable location service on device settings", 2, this, "EnableSettings",  2,null);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both checks run, but each constructor sets only one target, so each fix goes to one
        // screen.
        if(mapsActivity != null) {
            mapsActivity.resetRoute(location);
        }
        if(nearByCustomers != null) {
            nearByCustomers.resetRoute(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onAlertResponse(int alertId, String tag, View layout) {
        if("EnableSettings".equals(tag)) {
            Log.d("Test Log,", alertId + " Tes");
            // Only response id -1 opens the location source settings; any other id just closes the
            // dialog.
            if (alertId == -1) {
                Intent networkIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(networkIntent);
            }
        }
    }

    /**
     * Returning null means a client that binds gets no interface.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
