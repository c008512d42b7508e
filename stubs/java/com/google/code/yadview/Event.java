// Stand-in for yadview's Event (not served): one calendar entry as the day view draws it. Days are
// Julian days, times are minutes after local midnight.
package com.google.code.yadview;

import android.graphics.Color;

public class Event {

    long id;
    String title;
    String organizer;
    boolean allDay;
    int color;
    int textColor = Color.WHITE;
    int startDay, endDay, startTime, endTime;
    long startMillis, endMillis;
    int selfAttendeeStatus;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public int getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }
}
