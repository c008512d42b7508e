package com.velviza.apphelper;

/**
 * App Helper Class for Employee.
 */
public class Employee {

    /**
     * Always returns null, so callers must handle a missing work shift.
     */
    public EmployeeWorkShift getAppHrWorkShift() {
        return null;
    }
}
