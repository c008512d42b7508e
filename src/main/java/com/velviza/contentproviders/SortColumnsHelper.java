/*
 * Holds the constants for the object sort column table, which ListProvider serves under code 19.
 */
package com.velviza.contentproviders;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 *  Constants for the object sort column table.
 */
public abstract class SortColumnsHelper {

    /**
     * Refers forward to TABLE_OBJECT_SORT_COLUMN. That works only because it is a compile-time
     * constant.
     */
    public final static Uri SORT_COLUMN_URI = Uri.parse("content://" + ListHelper.AUTHORITIES+"/"+SortColumnsHelper.TABLE_OBJECT_SORT_COLUMN);

    public static final String TABLE_OBJECT_SORT_COLUMN = "object_sort_column";

    public static final String OBJECT_ID = BaseColumns._ID;


    public static final String SORT_COLUMN = "sort_column";
    public static final String SORT_COLUMN_NAME = "sort_column_name";
}
