package com.velviza.apputil;

/**ObjectViewItemData class contains viewItemCol1 and viewItemCol2
  * which are instance of ObjectViewData.
  */
public class ObjectViewItemData {

    /**This variable holds ObjectViewData instance.
     *
     */
    private ObjectViewData viewItemCol1;

    /**This variable holds ObjectViewData instance.
     *
     */
    private ObjectViewData viewItemCol2;

    /** Returns the viewItemCol1 of object.
     *
     * @return The viewItemCol1 of object.
     */

    public ObjectViewData getViewItemCol1() {
        // Returns the first column entry; it is null until set.
        return viewItemCol1;
    }

    /** Sets the viewItemCol1.
     *
     * @param viewItemCol1 -The viewItemCol1 to be set.
     */
    public void setViewItemCol1(ObjectViewData viewItemCol1) {
        this.viewItemCol1 = viewItemCol1;
    }

    /** Returns the viewItemCol2 of object.
     *
     * @return The viewItemCol2 of object.
     */
    public ObjectViewData getViewItemCol2() {
        // Returns the second column entry; it may be null for a row that has only one column.
        return viewItemCol2;
    }

    /** Sets the viewItemCol2.
     *
     * @param viewItemCol2 -The viewItemCol2 to be set.
     */
    public void setViewItemCol2(ObjectViewData viewItemCol2) {
        this.viewItemCol2 = viewItemCol2;
    }
}
