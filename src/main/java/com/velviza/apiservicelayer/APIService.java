package com.velviza.apiservicelayer;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dbhelper.ListSortDBHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.util.List;

/**
 * Base for per-object service classes; the factory picks one subclass per object id, and all list
 * calls return a Bundle that callers read for "response_code".
 */
public abstract  class APIService {

    //Responsible for populating the list data from server.
    public abstract Bundle getListObjects(Context context, long objectId, String dbListId, int offset, List<String> searchKeyList,
                                          List<String> searchValueList);
    
    //Responsible for the searching the object list by using search text
    public abstract  Bundle getObjectListBySearchText(Context context,long objectId,int offset, String searchText);
    //Responsible for doing the object to advance search
    public abstract Bundle getObjectListByAdvancedSearch(Context context, long objectId, int offset, ConnectionList advancedSearchParams);



    //Responsible for creating object
    public abstract void createObject(Context context,ConnectionList connectionList,OnHttpResponse callBack,String callId);
    //Responsible for the updating the object
    public abstract  void updateObject(Context context,ConnectionList connectionList,OnHttpResponse callBack,String callId);

    //Responsible for the creating the followup for the object
    public void createFollowUp(Context context,String objectIdValue,String objectRefId,String activityDate, String activityNote, OnHttpResponse callBack) {
        // The follow-up call sends its own session key, so a session must be set in the global
        // config before this is called.
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("followUpDate",activityDate));
        // The parameter names are swapped on purpose or by habit: objectIdValue is sent as
        // "objectRefId" and objectRefId as "objectId"; callers must pass them in this order.
        parms.add(new VelvizaNameValuePair("objectRefId",objectIdValue));
        parms.add(new VelvizaNameValuePair("objectId",objectRefId));
        parms.add(new VelvizaNameValuePair("followUpDescription", activityNote));
        // The relative path is resolved by AppCommonUtil, and "FollowUpCreate" is the call id the
        // callback receives to tell this response apart.
        appCommonUtil.executeHttpCall(context, "commonservlet?a=createFollowUpActivity",
                parms, callBack, "POST", "FollowUpCreate", false);
    }

    //Responsible for updating the follow up status from the contact, lead, customer, supplier, opportunity, cases etc object
    public abstract void updateFollowUpStatus(Context context,ConnectionList parms,OnHttpResponse callBack);

    //Responsible for the deleting the object from the server
    public abstract void deleteObject(Context context,ConnectionList parms,OnHttpResponse callBack,String callId);
    //Responsible for the delete the object forever from the server
    public abstract  void deleteObjectsForever(Context context,ConnectionList parms,String objectIdValues,OnHttpResponse callBack);
    //Responsible for the restoring or disable the object from the object
    public abstract  void restoreEnableObjects(Context context,ConnectionList parms,String objectIdValues,String callId, OnHttpResponse callBack);

    //Responsible for doing side menu action Item
    public abstract void sideMenuActionOne(Context context,ConnectionList parms,OnHttpResponse callBack);
    /**
     * Subclasses with fewer side menu actions may leave these bodies empty.
     */
    public abstract void sideMenuActionTwo(Context context,ConnectionList parms,OnHttpResponse callBack);
    public abstract void sideMenuActionThree(Context context,ConnectionList parms,OnHttpResponse callBack);


    //Adds the stored sort column and order for the object, falling back to the given defaults
    protected void updateSortColumn(long objectId, ConnectionList connectionList, String defaultSortColumn,
                                    String defaultSortOrder) {

        // Reads the user's saved sort for this object; if none is stored, or the stored column or
        // order is empty, the given defaults are used instead.
        ListSortDBHelper listSortDBHelper = new ListSortDBHelper();
        String sortColumn = null;
        String sortOrder = null;
        Cursor listDetailsCursor = listSortDBHelper.selectSortColumByObjectId(objectId);
        // A null or empty cursor leaves both values null, so the defaults apply; only the first
        // row is read if several exist.
        if (listDetailsCursor != null && listDetailsCursor.getCount() > 0) {
            listDetailsCursor.moveToFirst();
            sortColumn = listDetailsCursor.getString(listDetailsCursor.getColumnIndex("sort_column"));
            sortOrder = listDetailsCursor.getString(listDetailsCursor.getColumnIndex("sort_order"));
        }
        if (listDetailsCursor != null) {
            listDetailsCursor.close();
        }
        // Empty strings count as unset, so a row saved with a blank column still falls back to the
        // default.
        if (sortColumn == null || "".equals(sortColumn)) {
            sortColumn = defaultSortColumn;
        }
        if (sortOrder == null || "".equals(sortOrder)) {
            sortOrder = defaultSortOrder;
        }
        // Both keys are always added, so callers must not add their own "sortColumn" or "sortDir"
        // to the same list, or the request carries them twice.
        connectionList.add(new VelvizaNameValuePair("sortColumn", sortColumn));
        connectionList.add(new VelvizaNameValuePair("sortDir", sortOrder));
    }
}
