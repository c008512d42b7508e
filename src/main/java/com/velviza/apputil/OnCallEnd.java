package com.velviza.apputil;

/**
 * Interface defining a callback method invoked when a call ends.
 */
public interface OnCallEnd {

    /** This method is used to handle the end of a call.
     *
     * @param duration Long
     * @param logFileAttachPath String
     */
    void onCallEnd(long duration, String logFileAttachPath);
}
