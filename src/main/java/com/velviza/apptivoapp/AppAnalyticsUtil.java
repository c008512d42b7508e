/*
 * The app's Application subclass: at startup it records whether the device runs an Android 4.0–4.3
 * release, builds the API service factory and database helper, and sets up a Google Analytics
 * tracker. All state lives in static fields, so other classes reach it through static getters once
 * onCreate has run. MultiDex is installed in attachBaseContext, before onCreate. Activities report
 * their visibility through activityResumed and activityPaused, and setAnalytics sends a screen
 * view through the tracker.
 */
package com.velviza.apptivoapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.velviza.apiservicelayer.APIServiceFactory;
import com.velviza.apiservicelayer.VelvizaAPIServiceFactory;
import com.velviza.dbhelper.DBHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class AppAnalyticsUtil extends Application {

    private static APIServiceFactory serviceFactory;
    private static boolean isLowestVersion;
    private static Context context;
    public static GoogleAnalytics MGoogleAnalytics;  // Analytics class.

    public static final int GENERAL_TRACKER = 0;  // Tracker.
    private static Tracker MTracker;

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X"; // Tracking ID.

    public static DBHelper dbHelper;        // DataBase Helper Obj

    private static boolean activityVisible;
    @Override
    public void onCreate() {
        super.onCreate();
        String verString = Build.VERSION.RELEASE;
        // The release string must match exactly; for example, "4.2.1" or "4.4" leaves
        // isLowestVersion false.
        if ("4.0".equals(verString) || "4.0.1".equals(verString) || "4.0.2".equals(verString)
                || "4.0.3".equals(verString) || "4.0.4".equals(verString)
                || "4.1".equals(verString) || "4.1.1".equals(verString) || "4.2".equals(verString)
                || "4.2.2".equals(verString) || "4.3".equals(verString))
        {
            isLowestVersion = true;
        }
        serviceFactory = new VelvizaAPIServiceFactory();
        // The application context is kept in a static field so that static callers can use it for
        // the life of the process.
        context = getApplicationContext();
        dbHelper = DBHelper.getInstance(context);
        initializeGoogleAnalytics();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }

    public static APIServiceFactory getAPIServiceFactory() {
        return serviceFactory;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The flag is only as accurate as the activities that call this method and activityPaused;
     * nothing in this class sets it otherwise.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Re-initializes analytics if the tracker is missing.
     * @param newConfig the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tracker is created again only when it is missing, so a normal configuration change
        // keeps the existing one.
        if (MTracker == null)
            initializeGoogleAnalytics();
    }

    public void initializeGoogleAnalytics() {
        // GoogleAnalytics Initialized with global instance.
        MGoogleAnalytics = GoogleAnalytics.getInstance(this);
        // initialized the tracker using unique TrackingID.
        MTracker = MGoogleAnalytics.newTracker(PROPERTY_ID);
        // dry run off so hits are sent.
        MGoogleAnalytics.setDryRun(false);
        // set logger log level.
        MGoogleAnalytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
    }

     /**
     * Report values to GoogleAnalytics data console.
     *
     * @param eventString  EventString.
     */
    public static void setAnalytics(String eventString) {
        Log.d("AppAnalytics", "setAnalytics: " + eventString);
        // Before initializeGoogleAnalytics has run, the event is only logged and nothing is sent.
        if (MTracker != null) {
            // add a new screen view to the tracker.
            MTracker.setScreenName(eventString);
            MTracker.send(new HitBuilders.ScreenViewBuilder().build());
            // if more hit packets enqueued for later dispatch, send them immediately.
            MGoogleAnalytics.dispatchLocalHits();
        }

    }

    public static boolean isLowestVersion() {
        return isLowestVersion;
    }
}
