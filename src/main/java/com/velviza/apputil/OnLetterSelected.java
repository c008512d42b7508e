package com.velviza.apputil;

/**
 * Interface defining a callback method invoked when a letter is selected.
 */
public interface OnLetterSelected {

    /** This method is used to handle the selected letter.
     *
     * @param letterClicked String
     */
    void listData(String letterClicked);
}
