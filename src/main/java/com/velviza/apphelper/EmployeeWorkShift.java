/*
 * Holds one weekly work-shift definition as plain mutable state: a String flag for each of the
 * seven weekdays plus a start and an end time held as BigDecimal values. Every getter returns its
 * field as stored and every setter overwrites it without checks, so null, any string and an end
 * time earlier than the start time are all accepted.
 */
package com.velviza.apphelper;

import java.math.BigDecimal;

/**
 * App Helper Class for EmployeeWorkShift.
 */
public class EmployeeWorkShift {
    /**
     * The weekday flags are Strings, not booleans, and nothing here fixes which values mean
     * enabled, so code that writes them and code that reads them must agree on the encoding.
     */
    private String monEnabled;
    private String tueEnabled;
    private String wedEnabled;
    private String thuEnabled;
    private String friEnabled;
    private String satEnabled;
    private String sunEnabled;
    /**
     * No unit or scale is applied to the times here; both are null until their setter is called.
     */
    private BigDecimal shiftStartTime;
    private BigDecimal shiftEndTime;

    public String getMonEnabled() {
        return monEnabled;
    }

    public void setMonEnabled(String monEnabled) {
        this.monEnabled = monEnabled;
    }

    public String getTueEnabled() {
        return tueEnabled;
    }

    public void setTueEnabled(String tueEnabled) {
        this.tueEnabled = tueEnabled;
    }

    public String getWedEnabled() {
        return wedEnabled;
    }

    public void setWedEnabled(String wedEnabled) {
        this.wedEnabled = wedEnabled;
    }

    public String getThuEnabled() {
        return thuEnabled;
    }

    public void setThuEnabled(String thuEnabled) {
        this.thuEnabled = thuEnabled;
    }

    public String getFriEnabled() {
        return friEnabled;
    }

    public void setFriEnabled(String friEnabled) {
        this.friEnabled = friEnabled;
    }

    public String getSatEnabled() {
        return satEnabled;
    }

    public void setSatEnabled(String satEnabled) {
        this.satEnabled = satEnabled;
    }

    public String getSunEnabled() {
        return sunEnabled;
    }

    public void setSunEnabled(String sunEnabled) {
        this.sunEnabled = sunEnabled;
    }

    public BigDecimal getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(BigDecimal shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public BigDecimal getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(BigDecimal shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }
}
