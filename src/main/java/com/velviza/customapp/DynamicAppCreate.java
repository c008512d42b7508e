/*
 * Builds the create and edit form for one custom app on top of ObjectCreate and sends the entered
 * data to the create or update service. initObjectCreate must run first: it reads the object id
 * from the arguments and installs a DynamicAppHelper for that id before the base class starts.
 * objectCreate and objectEdit only send requests and return null. The reply comes back through
 * onHttpResponse, which, after a successful create, marks the form as created, flags the source
 * fragment for refresh and opens the new record. isCreated stops onHiddenChanged from resetting
 * the action bar after that point.
 */
package com.velviza.customapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>DynamicAppCreate</code> class is the class file used to create the
 * DynamicAppConstants app object. This class will interact with the ObjectCreate activity
 * for the common actions.
 */

public class DynamicAppCreate extends ObjectCreate {
    /** A variable used to print the log. */
    public String TAG = "DynamicAppCreate";
    /**
     * {@inheritDoc}
     */
    @Override
    public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle arguments) {
        // A missing objectId falls back to AppConstants.OBJECT_CUSTOM.
        long objectId = arguments.getLong("objectId", AppConstants.OBJECT_CUSTOM);
        /** Set the render helper. */
        renderHelper = new DynamicAppHelper(context, objectId);
        // The helper is set before super.initObjectCreate so the base class setup can already use
        // it.
        setRenderHelper(renderHelper);
        // Writes the id back, so later readers of the arguments see it even when the default was
        // used.
        arguments.putLong("objectId", objectId);
        super.initObjectCreate(context,fragmentManager, arguments);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewGroup setDefaultData(boolean isFromCreate) {
        ViewGroup viewGroup = super.setDefaultData(isFromCreate);
        // Dependency setup runs after the base class has built the default view; true marks the
        // fresh create path.
        setDependency(true);
        return viewGroup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {
        // With no record to copy there is nothing to fill, so the base class is skipped and null
        // is returned.
        if (getIndexObject() == null) {
            return null;
        }
        ViewGroup viewGroup = super.setDuplicateOrConvertData();
        setDependency(false);
        return viewGroup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        /**
         * Update the action bar value based on the hidden value for create or
         * edit.
         */
        if (!hidden && !isCreated) {
            // The title changes only when the form becomes visible again and no create has
            // finished yet.
            VelvizaHomePage activity = (VelvizaHomePage) getActivity();
            if (activity != null) {
                // In edit mode the record's name is the title and "Edit <singular name>" is the
                // second argument; otherwise "Create <singular name>" is used with null.
                if (("Edit").equals(actionType)) {
                    activity.updateActionBarDetails(objectRefName, "Edit " + renderHelper.getSingularAppName());
                } else {
                    activity.updateActionBarDetails("Create " + renderHelper.getSingularAppName(), null);
                }
            }
        }
    }

    /**
     * Calls the create service with the data retrieved for the given
     * userAction.
     *
     * @param userAction
     *            The userAction used to retrieve the form data.
     * @return Always null; the result arrives in onHttpResponse.
     */
    @Override
    public JSONObject objectCreate(String userAction) {

        JSONObject createObject = super.retrieveData(userAction);
        // A null result from retrieveData sends no request, and null is still returned.
        if (createObject != null) {
            ConnectionList paramList = new ConnectionList();
            paramList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            paramList.add(new VelvizaNameValuePair("customAppData", String.valueOf(createObject)));
            paramList.add(new VelvizaNameValuePair("customAppObjectId", String.valueOf(objectId)));
            apiService.createObject(context, paramList, this, tagName);
        }
        return null;
    }


    /**
     * Calls the update service with the data retrieved for the given
     * userAction, merged with the identifying fields of the edited object.
     *
     * @param userAction
     *            The userAction is to Edit.
     * @return Always null; the result arrives in onHttpResponse.
     */
    @Override
    public JSONObject objectEdit(String userAction) {
        ConnectionList paramList = new ConnectionList();
        try {
            JSONObject createObject = super.retrieveData(userAction);
            // The update needs the original record as a JSON string in indexData; without it
            // nothing is sent.
            if (createObject != null && indexData != null && !"".equals(indexData)) {

                // Field names are captured before id and the other record fields are added below,
                // so attributeName lists only the fields that came from the form.
                JSONArray jsonArray = createObject.names();
                JSONObject indexJSON = new JSONObject(indexData);
                String indexObjectId = indexJSON.optString("id");
                paramList.add(new VelvizaNameValuePair("id", indexJSON.optString("id")));
                createObject.put("id", indexJSON.optString("id"));
                createObject.put("objectId", String.valueOf(objectId));
                if (indexJSON.has("creationDate")){
                    // Dates and creator name are copied only when the original record has them;
                    // firmId and objectStatus are always set, as an empty string when missing,
                    // because optString returns "".
                    createObject.put("creationDate", indexJSON.optString("creationDate"));
                }
                if (indexJSON.has("lastUpdateDate")){
                    createObject.put("lastUpdateDate", indexJSON.optString("lastUpdateDate"));
                }
                if (indexJSON.has("createdByName")){
                    createObject.put("createdByName", indexJSON.optString("createdByName"));
                }
                createObject.put("firmId", indexJSON.optString("firmId"));

                createObject.put("objectStatus", indexJSON.optString("objectStatus"));

                paramList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                paramList.add(new VelvizaNameValuePair("customAppData", createObject.toString()));
                paramList.add(new VelvizaNameValuePair("customAppId", indexObjectId));
                paramList.add(new VelvizaNameValuePair("customAppObjectId", String.valueOf(objectId)));

                paramList.add(new VelvizaNameValuePair("attributeName", jsonArray.toString()));
                apiService.updateObject(context, paramList, this, tagName);
            }

        } catch (JSONException jsonException) {
            Log.d(TAG, "objectCreate: " + jsonException.getMessage());
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConnectionList getAdvancedSearchParams() {
        JSONObject searchObject = retrieveData("AdvancedSearch");
        if (searchObject != null) {
            // Only the "data" part of the form result is sent; both follow-up date bounds are sent
            // as empty strings.
            JSONObject data = searchObject.optJSONObject("data");
            ConnectionList paramList = new ConnectionList();
            paramList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            paramList.add(new VelvizaNameValuePair("searchData", data.toString()));
            paramList.add(new VelvizaNameValuePair("followUpDateFromStr", ""));
            paramList.add(new VelvizaNameValuePair("followUpDateToStr", ""));
            return paramList;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHttpResponse(String response, String tagName) throws JSONException, ParseException,
            IllegalStateException {
        super.onHttpResponse(response, tagName);
        // Empty replies and the literal "Settings Updated" reply are ignored after the base class
        // has handled them.
        if (response != null && !"".equals(response.trim()) && !"Settings Updated".equals(response)) {
            // Only a visible form that receives the "ObjectCreate" tag reacts; update replies are
            // left to the base class.
            if (isVisible()) {
                if ("ObjectCreate".equals(tagName)) {
                    JSONObject createObjectResponse = new JSONObject(response);
                    /**
                     * Get the bundle value and user redirect the screen from other
                     * than search fragment from home page quick Create option.
                     */
                    Bundle bundle = getArguments();
                    String fragmentName = bundle.getString("fragmentName", null);
                    Fragment fragment = null;
                    /** Update the last updated date for the given object. */
                    AppUtil.updateLastFechedDate(context, objectId);
                    /** Calls toast message for success information. */
                    Toast.makeText(context, renderHelper.getSingularAppName() + " " + getString(R.string.created) + ".", Toast.LENGTH_LONG).show();
                    // Setting this stops onHiddenChanged from resetting the action bar for this
                    // form.
                    isCreated = true;
                    if(null != fragmentName && !"".equals(fragmentName)) {
                        fragment = getFragmentManager().findFragmentByTag(fragmentName);
                    }
                    List<String> internalRefIdList = new ArrayList<>();
                    // The reply's "data" value is the new record's reference, passed on as a
                    // one-item list.
                    internalRefIdList.add(createObjectResponse.optString("data"));
                    // Flags the fragment that opened this form so it reloads and knows a record
                    // was created.
                    if (fragment != null && fragment.getArguments() != null){
                        fragment.getArguments().putBoolean("isRefresh", true);
                        fragment.getArguments().putBoolean("isCreate", true);

                    }
                    this.onAppClick(internalRefIdList, objectId);
                    // Close ProgressDialog
                    ProgressOverlay.removeProgress();
                }
            }
        }
    }
}
