// Stand-in for Google Analytics' logger (its implementation is not served): writes the analytics
// messages to the Android log once a level is set.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {

    public enum LogLevel {
        VERBOSE
    }

    private LogLevel level;

    public void setLogLevel(LogLevel level) {
        this.level = level;
    }

    void log(String message) {
        if (level == LogLevel.VERBOSE) {
            Log.v("GoogleAnalytics", message);
        }
    }
}
