/*
 * Defines the authority, table names, content URIs and column names that ListProvider and its
 * callers share. Each per-object table name is built from an object id, which gives every object a
 * list_objects_<id> and detail_objects_<id> pair, and ListProvider must register those exact
 * names. Fixed activity tables, such as the call log or the territory list, have constant names
 * and prebuilt URIs instead. The nested classes hold only column names. ListProvider's sorted
 * query joins a list table to its detail table on the _id column that both AppList and ViewHelper
 * name as OBJECT_REF_ID.
 */
package com.velviza.contentproviders;

import android.net.Uri;
import android.provider.BaseColumns;

import com.velviza.apputil.AppConstants;

/**
 * List helper class, has the constant for Content Provider Tables
 */
public class ListHelper {

    public final static String AUTHORITIES = AppConstants.APP_PROVIDER_AUTHORITIES;
    /**
     * These URIs refer to TABLE_* constants declared further down. That works only because those
     * are compile-time String constants inlined by the compiler; as ordinary static fields they
     * would still be null here, and the paths would end in "null".
     */
    public final static Uri CALLLOG_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_CALL_LOG_LIST);
    public final static Uri EVENT_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_EVENT_LIST);
    public final static Uri TASK_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_TASK_LIST);
    public final static Uri FOLLOWUPS_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_FOLLOWUPS_LIST);
    public final static Uri NOTES_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_NOTES_LIST);
    public final static Uri DOCUMENT_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_DOCUMENT_LIST);
    public final static Uri MY_AGENDA_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_MYAGENDA_LIST);
    public final static Uri TERRITORY_LIST_URI = Uri.parse("content://" + AUTHORITIES+"/"+ListHelper.TABLE_TERRITORY_LIST);

    public static final String TABLE_CALL_LOG_LIST = "calllog_list";
    public static final String TABLE_EVENT_LIST = "event_list";
    public static final String TABLE_TASK_LIST = "task_list";
    public static final String TABLE_FOLLOWUPS_LIST = "followups_list";
    public static final String TABLE_NOTES_LIST = "notes_list";
    public static final String TABLE_DOCUMENT_LIST = "document_list";
    public static final String TABLE_MYAGENDA_LIST = "myagenda_list";
    public static final String TABLE_TERRITORY_LIST = "territory_list";

    /**
     * Builds the content URI of the list table for the given object.
     *
     * @param objectId - object id of the list response.
     * @return Uri
     */
    public static Uri getContentListUri(final Long objectId) {

        return Uri.parse("content://" + AUTHORITIES + "/" + getListTableName(objectId));
    }

    /**
     * Builds the content URI of the detail table for the given object.
     *
     * @param objectId - object id of the list response.
     * @return Uri
     */
    public static Uri getContentDetailUri(final Long objectId) {

        return Uri.parse("content://" + AUTHORITIES + "/" + getDetailTableName(objectId));
    }

    /**
     * Table name for the list response.
     *
     * @param objectId - object id of the list response.
     * @return String
     */
    public static String getListTableName(final Long objectId) {
        // Must stay in step with ListProvider, which registers and resolves these exact names. Its
        // sorted query also derives the detail table by replacing "list" with "detail" in this
        // name.
        return "list_objects_" + objectId;
    }

    /**
     * Table name for the detail response.
     *
     * @param objectId - object id of the list response.
     * @return String
     */
    public static String getDetailTableName(final Long objectId) {
        // Pairs with getListTableName: for the same objectId, the two tables differ only in the
        // prefix.
        return "detail_objects_" + objectId;
    }

    /**
     *  Column names of the object list tables.
     */
    public static final class AppList {
        /**
         * Uses the same _id column as ViewHelper.OBJECT_REF_ID. ListProvider joins list and detail
         * rows on it, so a list row and its detail row must share this id.
         */
        public static final String OBJECT_REF_ID = BaseColumns._ID;

        public static final String LAST_FETCHED_DATE = "last_query_date";
        public static final String OBJECT_ID = "object_id";
        public static final String SORT_FIELD_VALUE = "sort_field_value";
        /**
         * The sorted join in ListProvider filters on this column, comparing it with the first
         * selection argument.
         */
        public static final String LIST_IDENTIFIER = "list_identifier";
        public static final String SUMMARY_DATA_JSON = "object_data";
    }

    /**
     *  Column names of the object detail tables.
     */
    public class ViewHelper {
        /**
         * Fields here are compile-time constants, so code can read them as
         * ListHelper.ViewHelper.OBJECT_ID even though the class is not static.
         */
        public static final String OBJECT_REF_ID = BaseColumns._ID;

        public static final String OBJECT_ID = "object_id";
        public static final String OBJECT_DATA = "object_data";
    }

    /**
     *  Column names of the territory list table.
     */
    public static final class TerritoryHelper {
        /**
         * Uses the standard _id column, like the other helpers, but under the name _ID rather than
         * OBJECT_REF_ID.
         */
        public static final String _ID = BaseColumns._ID;

        public static final String PARENT_TERRITORY_ID = "parent_territory_id";
        public static final String TERRITORY_NAME = "territory_name";
        public static final String TERRITORY_ID = "territory_id";
        public static final String HAS_CHILD = "has_child";
        public static final String IS_ENABLED = "is_enabled";
    }
}
