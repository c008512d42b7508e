// Stand-in for Google Analytics' entry point (its implementation is not served): trackers queue their
// hits here and a dispatch hands them to the logger and drops them; nothing goes over the network.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();
    private final List<Map<String, String>> localHits = new ArrayList<>();
    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Logger getLogger() {
        return logger;
    }

    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) {
            logger.log((dryRun ? "dry run, not sent: " : "dispatched: ") + hit);
        }
        localHits.clear();
    }
}
