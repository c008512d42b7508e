/*
 * Turns a JSON configuration string into dropdown lists for industries, markets with their
 * segments, employee ranges, phone types, email types and territories, and hands them to the
 * shared DefaultConstants singleton. setCommonConfigData handles each top-level array on its own;
 * a category whose key is absent or not an array is skipped and keeps whatever DefaultConstants
 * already holds. setSegmentData fills the segment lists during the market loop, and
 * setTerritoryEnabling passes a disabled flag from parent to child before the territory lists are
 * built. Territories are also written to a content provider table, which is emptied first and then
 * refilled row by row.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.contentproviders.ListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private helper whose only state is the cached DefaultConstants reference.
 */
class CommonConfigData {

    /**
     * Fetched again from the singleton at the start of every setCommonConfigData call, so it is
     * null until the first call.
     */
    DefaultConstants defaultConstants;



    /**
     * A null string does nothing. One JSONException handler covers every category in order, so if,
     * say, the markets array holds a non-object element, getJSONObject throws and the error is
     * logged. Employee range, phone, email and territory data are then left untouched, while the
     * industries already stored stay updated.
     */
    public void setCommonConfigData(String s, Context context){

        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        JSONObject jsonObject;
        if (s != null) {

            try {
                jsonObject = new JSONObject(s);




                JSONArray industriesArray = jsonObject.optJSONArray("industries");
                if (industriesArray != null) {
                    DropDown industryDropDown;
                    String industryId, industryCode, industryName;
                    List<DropDown> industriesList = new ArrayList<>();
                    List<DropDown> enabledIndustries = new ArrayList<>();
                    for(int i=0; i<industriesArray.length(); i++){
                        JSONObject industryObject = industriesArray.getJSONObject(i);
                        // Only the exact string "Y" counts as enabled; a missing key (optString
                        // gives "") or any other value means disabled.
                        String isEnabled = industryObject.optString("isEnabled");
                        industryDropDown = new DropDown();
                        industryId = industryObject.optString("industryId");
                        industryCode = industryObject.optString("industryCode");
                        industryName = industryObject.optString("industryName");
                        // Only &lt; is unescaped for industries, markets and segments. Phone and
                        // email type names also unescape &gt;.
                        industryName = industryName.replaceAll("&lt;", "<");
                        industryDropDown.setId(industryId);
                        industryDropDown.setTypeCode(industryCode);
                        industryDropDown.setName(industryName);
                        if("Y".equals(isEnabled)){
                            industryDropDown.setEnabled(true);
                        } else {
                            industryDropDown.setEnabled(false);
                        }
                        // Entries named "Select One" are dropped from both lists. The raw name is
                        // checked, before the &lt; replacement.
                        if(!"Select One".equals(industryObject.optString("industryName"))) {
                            industriesList.add(industryDropDown);
                            if("Y".equals(isEnabled)){
                                enabledIndustries.add(industryDropDown);
                            }

                        }
                    }

                    // On the first load the freshly built lists are stored directly. After that,
                    // the lists already held are cleared and refilled in place, so any code that
                    // kept a reference to those list objects sees the new entries.
                    if(defaultConstants.getIndustriesEnabled() == null && defaultConstants.getIndustriesList() == null){
                        defaultConstants.setIndustriesEnabled(enabledIndustries);
                        defaultConstants.setIndustriesList(industriesList);
                    } else {
                        List<DropDown> mlistEnabled = defaultConstants.getIndustriesEnabled();
                        List<DropDown> mlistAll = defaultConstants.getIndustriesList();
                        if(mlistEnabled != null){
                            mlistEnabled.clear();
                            mlistAll.clear();
                            mlistEnabled.addAll(enabledIndustries);
                        }
                        mlistAll.addAll(industriesList);
                    }




                }

                JSONArray marketsArray = jsonObject.optJSONArray("markets");
                if (marketsArray != null) {
                    String isEnabled, marketId, name;
                    JSONArray segmentArray;
                    List<DropDown> enabledMarket = new ArrayList<>();
                    List<DropDown> marketList = new ArrayList<>();
                    ArrayList<DropDown> segmentList = new ArrayList<>();
                    ArrayList<DropDown> enabledSegList = new ArrayList<>();
                    for(int i=0; i<marketsArray.length(); i++){
                        JSONObject marketObject = marketsArray.getJSONObject(i);
                        isEnabled = marketObject.optString("isEnabled");
                        DropDown dropDown = new DropDown();
                        marketId = marketObject.optString("marketId");
                        name = marketObject.optString("name");
                        name = name.replaceAll("&lt;", "<");
                        dropDown.setId(marketId);
                        dropDown.setName(name);
                        if("Y".equals(isEnabled)) {
                            dropDown.setEnabled(true);
                        } else {
                            dropDown.setEnabled(false);
                        }
                        // Every market goes into marketList whatever its flag, and there is no
                        // "Select One" filter here as there is for industries.
                        marketList.add(dropDown);
                        // Reset on each pass so a market without "segments" cannot reuse the
                        // previous market's array.
                        segmentArray = null;
                        // getJSONArray throws if "segments" is present but not an array, which
                        // ends the whole parse through the outer handler.
                        if(marketObject.has("segments")) {
                            segmentArray = marketObject.getJSONArray("segments");
                        }
                        if(segmentArray != null) {
                            // Segments of all markets build up in the same two lists. Whether a
                            // segment counts as enabled depends only on its market's flag.
                            setSegmentData(segmentArray, segmentList, "Y".equals(isEnabled), enabledSegList);
                        }
                        if("Y".equals(isEnabled)) {
                            enabledMarket.add(dropDown);
                        }

                    }
                    // Markets and segments are always replaced with new list objects, never
                    // refilled in place.
                    defaultConstants.setMarketList(marketList);
                    defaultConstants.setMarketsEnabled(enabledMarket);
                    defaultConstants.setSegmentList(segmentList);
                    defaultConstants.setSegmentListEnabled(enabledSegList);

                }

                JSONArray employeeRangeArray = jsonObject.optJSONArray("employeeRanges");
                if (employeeRangeArray != null) {
                    DropDown dropDown;
                    String isEnabled, employeeRangeId, startNumber, endNumber;
                    List<DropDown> rangesList = new ArrayList<>();
                    List<DropDown> enabledRanges = new ArrayList<>();
                    for(int i=0; i<employeeRangeArray.length(); i++){
                        JSONObject rangeObject = employeeRangeArray.getJSONObject(i);
                        isEnabled = rangeObject.optString("isEnabled");
                        dropDown = new DropDown();
                        employeeRangeId = rangeObject.optString("employeeRangeId");
                        dropDown.setId(employeeRangeId);
                        if("Y".equals(isEnabled)){
                            dropDown.setEnabled(true);
                        } else {
                            dropDown.setEnabled(false);
                        }
                        endNumber = rangeObject.optString("endNumber");
                        // optString gives "" for a missing endNumber. For example, start 11 and
                        // end 50 give "11 - 50", while start 1000 with no end gives "1000".
                        if(!"".equals(endNumber)){
                            startNumber = rangeObject.optString("startNumber");
                            dropDown.setName(startNumber +" - "+endNumber);
                        } else {
                            startNumber = rangeObject.optString("startNumber");
                            dropDown.setName(startNumber);
                        }
                        rangesList.add(dropDown);
                        if("Y".equals(isEnabled)){
                            enabledRanges.add(dropDown);
                        }
                    }
                    // Same first-load versus refill-in-place rule as industries, except that both
                    // stored lists are refilled only when the stored enabled list exists.
                    if(defaultConstants.getEmployeeRangeEnabled() == null && defaultConstants.getEmployeeRangeList() == null){
                        defaultConstants.setEmployeeRangeEnabled(enabledRanges);
                        defaultConstants.setEmployeeRangeList(rangesList);
                    } else {
                        List<DropDown> mEnabledRangeList = defaultConstants.getEmployeeRangeEnabled();
                        List<DropDown> mRangeList = defaultConstants.getEmployeeRangeList();
                        if(mEnabledRangeList != null){
                            mEnabledRangeList.clear();
                            mRangeList.clear();
                            mEnabledRangeList.addAll(enabledRanges);
                            mRangeList.addAll(rangesList);
                        }
                    }


                }


                JSONArray phoneTypeArray = jsonObject.optJSONArray("phoneTypes");
                if (phoneTypeArray != null) {
                    DropDown dropDown;
                    String isEnabled, name, code;
                    List<DropDown> phoneTypes = new ArrayList<>();
                    List<DropDown> enabledPhoneTypes = new ArrayList<>();
                    // Insertion-ordered map from phone type code to its raw JSON object. A
                    // repeated code keeps its first position, but the later object replaces the
                    // value, while the dropdown lists keep both entries.
                    Map<String, JSONObject> phoneMapObjects = new LinkedHashMap<>();
                    for(int i=0; i<phoneTypeArray.length(); i++){
                        JSONObject phoneType = phoneTypeArray.getJSONObject(i);
                        isEnabled = phoneType.optString("isEnabled");
                        // Phone and email entries get no id and no setEnabled call; whether they
                        // are enabled shows only through membership in the enabled list.
                        dropDown = new DropDown();
                        name = phoneType.optString("name");
                        name = name.replaceAll("&lt;", "<");
                        name = name.replaceAll("&gt;", ">");
                        code = phoneType.optString("code");
                        dropDown.setName(name);
                        dropDown.setTypeCode(code);
                        // Keeps the whole source object on the entry, so fields beyond name and
                        // code stay reachable from it.
                        dropDown.setJsonObject(phoneType);
                        phoneTypes.add(dropDown);
                        if("Y".equals(isEnabled)){
                            enabledPhoneTypes.add(dropDown);
                        }
                        phoneMapObjects.put(phoneType.optString("code"), phoneType);
                    }
                    // The map is replaced on every load, unlike the two lists below.
                    defaultConstants.setPhoneMapObejct(phoneMapObjects);
                    if(defaultConstants.getPhoneTypes() == null && defaultConstants.getPhoneTypeList() == null){
                        defaultConstants.setPhoneTypes(enabledPhoneTypes);
                        defaultConstants.setPhoneTypeList(phoneTypes);
                    } else {
                        List<DropDown> mEnabledPhoneTypeList = defaultConstants.getPhoneTypes();
                        List<DropDown> mPhoneTypeList = defaultConstants.getPhoneTypeList();
                        if(mEnabledPhoneTypeList != null){
                            mEnabledPhoneTypeList.clear();
                            mPhoneTypeList.clear();
                            mEnabledPhoneTypeList.addAll(enabledPhoneTypes);
                            mPhoneTypeList.addAll(phoneTypes);
                        }
                    }

                }


                // Built the same way as phone types, but without the attached JSON object or the
                // code map.
                JSONArray emailTypeArray = jsonObject.optJSONArray("emailTypes");
                if (emailTypeArray != null) {
                    DropDown dropDown;
                    String isEnabled, name, code;
                    List<DropDown> emailTypes = new ArrayList<>();
                    List<DropDown> enabledEmailTypes = new ArrayList<>();
                    for(int i=0; i<emailTypeArray.length(); i++){
                        JSONObject emailType = emailTypeArray.getJSONObject(i);
                        isEnabled = emailType.optString("isEnabled");
                        dropDown = new DropDown();
                        name = emailType.optString("name");
                        name = name.replaceAll("&lt;", "<");
                        name = name.replaceAll("&gt;", ">");
                        code = emailType.optString("code");
                        dropDown.setName(name);
                        dropDown.setTypeCode(code);
                        emailTypes.add(dropDown);
                        if("Y".equals(isEnabled)){
                            enabledEmailTypes.add(dropDown);
                        }
                    }
                    if(defaultConstants.getEmailTypes() == null && defaultConstants.getEmailTypeList() == null){
                        defaultConstants.setEmailTypes(enabledEmailTypes);
                        defaultConstants.setEmailTypeList(emailTypes);
                    } else {
                        List<DropDown> mEnabledEmailTypeList = defaultConstants.getEmailTypes();
                        List<DropDown> mEmailTypeList = defaultConstants.getEmailTypeList();
                        if(mEnabledEmailTypeList != null){
                            mEnabledEmailTypeList.clear();
                            mEmailTypeList.clear();
                            mEnabledEmailTypeList.addAll(enabledEmailTypes);
                            mEmailTypeList.addAll(emailTypes);
                        }
                    }
                }

                JSONArray territoryArray = jsonObject.optJSONArray("territories");
                if (territoryArray != null) {
                    // The sorted copy, with parent-based disabling applied, feeds only the
                    // dropdown lists built in the second loop.
                    JSONArray sortedTerritories = new AppCommonUtil(context).sortJsonArray(territoryArray, "parentTerritoryId");
                    sortedTerritories = setTerritoryEnabling(sortedTerritories);
                    // All existing rows are deleted first, so after the loop the table holds
                    // exactly this payload's territories.
                    context.getContentResolver().delete(ListHelper.TERRITORY_LIST_URI, null, null);
                    JSONObject territoryObj;
                    long territoryId;
                    Cursor cursor;
                    // Both ContentValues are reused across iterations and cleared each time, so a
                    // has_child set for one territory does not carry over into the next row.
                    ContentValues tValues = new ContentValues();
                    ContentValues tvalue = new ContentValues();
                    String territoryName, isEnabled;
                    int length = territoryArray.length();
                    List<DropDown> territoryList = new ArrayList<>();
                    List<DropDown> enabledTerritoryList = new ArrayList<>();
                    DropDown dropDown;
                    // Rows are written from the unsorted territoryArray, not from sortedTerritories. The
                    // stored is_enabled is the server's own flag, before any parent-based
                    // disabling.
                    for(int i = 0; i < length; i++){
                        tValues.clear();
                        territoryObj = territoryArray.optJSONObject(i);
                        territoryId = territoryObj.optLong("territoryId");
                        territoryName = territoryObj.optString("territoryName");
                        tValues.put("territory_id", territoryId);
                        tValues.put("territory_name", territoryName);
                        if(territoryObj.has("parentTerritoryId")){
                            tValues.put("parent_territory_id", territoryObj.optLong("parentTerritoryId"));
                        } else {
                            // Top-level territories get an explicit null parent.
                            tValues.put("parent_territory_id", (Long) null);
                        }
                        tValues.put("is_enabled",  "Y".equals(territoryObj.optString("isEnabled")) ? 1 : 0);
                        // has_child is set from two directions because the array's order is not
                        // fixed. This query finds children inserted earlier that point at this
                        // territory, and the update after the insert marks a parent inserted
                        // earlier. For child 7 before parent 3, the query made when inserting 3
                        // finds row 7; for 3 before 7, the update made when inserting 7 sets
                        // has_child on row 3.
                        cursor = context.getContentResolver().query(ListHelper.TERRITORY_LIST_URI, null, "parent_territory_id=?", new String[]{String.valueOf(territoryId)}, null);
                        if(cursor != null && cursor.getCount() > 0){
                            tValues.put("has_child", true);
                        }
                        if(cursor != null){
                            cursor.close();
                        }
                        context.getContentResolver().insert(ListHelper.TERRITORY_LIST_URI, tValues);
                        if(territoryObj.has("parentTerritoryId")) {
                            tvalue.clear();
                            tvalue.put("has_child", true);
                            // If the parent comes later in the array, this update matches no row,
                            // and the query above covers that case when the parent is inserted.
                            context.getContentResolver().update(ListHelper.TERRITORY_LIST_URI, tvalue, "territory_id=?", new String[]{String.valueOf(territoryObj.optLong("parentTerritoryId"))});
                        }
                    }

                    // Built from the sorted, adjusted array, so children disabled because of their
                    // parent go only into the full list.
                    for(int i = 0; i < sortedTerritories.length(); i++){
                        territoryObj = sortedTerritories.optJSONObject(i);
                        isEnabled = territoryObj.optString("isEnabled");
                        territoryId = territoryObj.optLong("territoryId");
                        territoryName = territoryObj.optString("territoryName");
                        dropDown = new DropDown();
                        dropDown.setId(String.valueOf(territoryId));
                        dropDown.setName(territoryName);
                        if("Y".equals(isEnabled)) {
                            dropDown.setEnabled(true);
                        } else {
                            dropDown.setEnabled(false);
                        }
                        if("Y".equals(isEnabled)) {
                            enabledTerritoryList.add(dropDown);
                        }
                        territoryList.add(dropDown);
                        // The setters run on every iteration with the same two list objects, so
                        // the end result is the complete lists. With an empty array they never run
                        // and the previous lists remain.
                        defaultConstants.setTerritoriesEnabled(enabledTerritoryList);
                        defaultConstants.setTerritoryList(territoryList);
                    }


                }

            } catch (JSONException e) {
                // Categories stored before the failure are kept, not rolled back.
                MessageLogger logger = MessageLogger.getLoggerInstance();
                logger.log("CommonConfigData", "setCommonConfigData", e.getMessage());
            }
        }
    }

    /**
     * Appends one dropdown per segment to segmentList, and also to enabledSegmentList when the
     * owning market is enabled. The dependent id comes from the segment's own marketId field, not
     * from the market whose array holds it, and is "" when that field is missing. A non-object
     * element throws to setCommonConfigData's handler.
     */
    private void setSegmentData(JSONArray segmentArray, List<DropDown> segmentList, boolean isEnabled, List<DropDown> enabledSegmentList) throws  JSONException{
        JSONObject segmentObject;
        DropDown segmentDrop;
        String segmentId, marketId, name;
        for(int i=0; i<segmentArray.length(); i++){
            segmentObject = segmentArray.getJSONObject(i);
            segmentDrop = new DropDown();
            segmentId = segmentObject.optString("segmentId");
            marketId = segmentObject.optString("marketId");
            name = segmentObject.optString("name");
            name = name.replaceAll("&lt;", "<");
            segmentDrop.setId(segmentId);
            segmentDrop.setDependentId(marketId);
            segmentDrop.setName(name);
            segmentList.add(segmentDrop);
            if(isEnabled) {
                enabledSegmentList.add(segmentDrop);
            }
        }
    }

    // Marks a territory as disabled when its parent territory is disabled.
    private JSONArray setTerritoryEnabling(JSONArray territoryArray) {
        // Territories indexed by their territoryId text. optString turns a numeric id 12 into
        // "12", and parentTerritoryId is converted the same way below, so the lookups match. A
        // repeated id maps to its last object.
        Map<String, JSONObject> mObjs = new HashMap<>();
        JSONArray myarray = new JSONArray();
        JSONObject obj;
        try {
            for (int i=0; i<territoryArray.length(); i++) {
                obj = territoryArray.optJSONObject(i);
                mObjs.put(obj.optString("territoryId"), obj);
            }

            // A single pass that reads each parent's flag at the moment its child is visited. The
            // objects are shared with the map and changed in place, so a disabled flag passes down
            // several levels only when parents come before their children. With A set to "N", B a
            // child of A and C a child of B, the order A, B, C makes both B and C "N"; the order
            // C, B, A leaves C at "Y".
            for (int i=0; i<territoryArray.length(); i++) {
                obj = territoryArray.optJSONObject(i);
                if(obj.has("parentTerritoryId")){
                    String pId = obj.optString("parentTerritoryId");
                    // A parent id not found in the array leaves the child unchanged.
                    if(mObjs.containsKey(pId)){
                        JSONObject p = mObjs.get(pId);
                        // Only an explicit "N" on the parent disables the child; a missing or
                        // other flag does not.
                        if("N".equals(p.optString("isEnabled"))){
                            // The object passed in is modified, not copied, so the caller's array
                            // sees the new flag as well.
                            obj.put("isEnabled", "N");
                        }
                    }
                }
                myarray.put(obj);

            }
        } catch (JSONException e) {
            // On a JSONException the array built so far is returned, without the remaining
            // territories.
            Log.d("CommonConfigData", "setTerritoryEnabling: ");
        }
        return myarray;

    }

}
