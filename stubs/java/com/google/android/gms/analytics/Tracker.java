// Stand-in for Google Analytics' tracker (its implementation is not served): stamps each hit with
// its tracking id and current screen and queues it for dispatch.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> stamped = new HashMap<>(hit);
        stamped.put("trackingId", trackingId);
        stamped.put("screenName", screenName);
        analytics.queue(stamped);
    }
}
