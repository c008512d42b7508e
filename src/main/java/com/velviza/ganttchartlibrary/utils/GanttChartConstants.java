/*
 * Shared string constants: a date pattern of year, month and day, and the display labels for
 * project statuses on the Gantt chart.
 */
package com.velviza.ganttchartlibrary.utils;

public class GanttChartConstants {

    /**
     * CalendarView parses each milestone deadline with this pattern, so deadline strings must
     * match it.
     */
    public static final String DATE_FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
    //Project status on Gantt chart
    public static final String GANTT_STATUS_ONTRACK = "On Track";
    public static final String GANTT_STATUS_DELAYED = "Delayed";
    public static final String GANTT_STATUS_BEFORETIME = "Before Time";
    public static final String GANTT_STATUS_ONHOLD = "On Hold";
    public static final String GANTT_STATUS_COMPLETED = "Completed";
    public static final String GANTT_STATUS_CANCELLED = "Cancelled";

}
