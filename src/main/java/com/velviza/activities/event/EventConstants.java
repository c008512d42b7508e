/*
 * Keeps one shared instance, created on first request through getEventConstantsInstance, that
 * holds a list of home page view names which callers set and read.
 */
package com.velviza.activities.event;

import java.util.List;

public class EventConstants {
    // List of home page views.
    private List<String> homePageViews;
    public static EventConstants eventConstants;

    private EventConstants() {
    }
    public static EventConstants getEventConstantsInstance() {
        if(eventConstants == null) {
            eventConstants = new EventConstants();
        }
    return eventConstants;
    }

    /**
     * Stores the caller's list reference as given; until this is called the getter returns null.
     */
    public void setHomePageViews(List<String> homePageViews) {
        this.homePageViews = homePageViews;
    }

    public List<String> getHomePageViews() {
        return homePageViews;
    }

}
