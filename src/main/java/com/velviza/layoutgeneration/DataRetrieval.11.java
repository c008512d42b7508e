package com.velviza.layoutgeneration;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRetrieval implements OnAlertResponse {
    private String rowType;
    private ViewGroup pageContainer;
    private Map<String, JSONObject> referenceAddress;
    private Map<String, JSONObject> referencePhone;
    private Map<String, JSONObject> referenceEmail;

    private boolean retriveSelectDropdownValue(Attribute attribute, Context context, String mode, String parentTag,String tabType) {
        View view;
        // Table rows look up their view by "parentTag_attributeId" in the shared map. Advanced
        // search always uses the attribute's own view, even inside a table.
        if("table".equals(tabType) && parentTag != null && !"".equals(parentTag) && !"AdvancedSearch".equals(mode)) {
            view = LayoutGeneration.attributeToView.get(parentTag + "_" + attribute.getAttributeId());
        } else {
            view = attribute.getAttributeView();
        }
        if (view != null && view instanceof TextView) {
            TextView contactType = (TextView) view;
            if (contactType.getVisibility() == View.VISIBLE) {
                // An unselected dropdown blocks saving in every mode except Edit, Add and
                // AdvancedSearch. The tag on the view is what marks a selection.
                if(contactType.getTag() == null && !"Edit".equals(mode) && !"Add".equals(mode) && !"AdvancedSearch".equals(mode)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, null, null, 0, null);
                    return false;
                }
                // This check only triggers in AdvancedSearch mode, through
                // isMandatoryAdvancedSearch. The alert passes this object and the view so that
                // onAlertResponse can move focus to the field.
                if(isMandatoryAdvancedSearch(attribute.getSearchObject(), mode, contactType.getText().toString()) && contactType.getVisibility() == View.VISIBLE) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search", 1, this, "MandatoryCheck", 0, contactType);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean retriveDateTimeValue(Attribute attribute, Context context, String mode, String parentTag,String tabType, JSONObject reminderValue) {
        // optString gives "" when followupDate is missing, and that skips the ordering check
        // below.
        String selectDatetime = reminderValue.optString("followupDate");
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        View view;
        if("table".equals(tabType) && parentTag != null && !"".equals(parentTag) && !"AdvancedSearch".equals(mode)){
            view = LayoutGeneration.attributeToView.get(parentTag + "_" + attribute.getAttributeId());
        } else {
            view = attribute.getAttributeView();
        }
        View attributeContainerView = null;
        List<Attribute.Right> selectedRightTagFields = attribute.getRightData();
        // Only the first right-side field gives the container tag. That container's visibility
        // decides whether an empty mandatory date is reported. With no right data the container
        // stays null and an empty field passes.
        if(selectedRightTagFields != null && selectedRightTagFields.size() > 0) {
            Attribute.Right rightField = selectedRightTagFields.get(0);
            String tagName = rightField.getTagName();
            String rightTagId = rightField.getTagId();
            String tagType = rightField.getTagType();
            if (parentTag != null && !"".equals(parentTag)) {
                // Inside a parent the container tag has the suffix "~container~parentTag", so the
                // same field in different rows can be told apart.
                attributeContainerView = pageContainer.findViewWithTag(tagName + "~container~" + parentTag);
            } else {
                attributeContainerView = pageContainer.findViewWithTag(tagName + "~container");
            }
        }
        if (view != null && view instanceof TextView){
           TextView dateTime = (TextView) view;
            if(!"".equals(dateTime.getText().toString().trim())){
                String dateTime_selection = dateTime.getText().toString();
                if(!"".equals(selectDatetime) && !"".equals(dateTime_selection)) {
                    DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
                    if(dateTime.getVisibility() == View.VISIBLE) {
                        // The follow-up date is compared with the reminder date using the user's
                        // date format. Reschedule mode skips this ordering rule.
                        if (!appCommonUtil.isEndDateValidation(defaultConstantsInstance.getUserData().getDateFormat(), dateTime_selection, selectDatetime, "followUp") && !"Reschedule".equals(mode)) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Follow Up date should not be less than Reminder date.", 1, null, null, 0, null);
                            return false;
                        }
                    }
                }
                return true;
            }
            else if ("true".equals(attribute.getIsMandatory()) && attributeContainerView != null && attributeContainerView.getVisibility() == View.VISIBLE){
                // Copied rows and advanced search never require the date, even when it is
                // mandatory and visible.
                if("copyRow".equals(rowType)) {
                    return true;
                }
                if("AdvancedSearch".equals(mode)){
                    return true;
                }
                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, this, "MandatoryCheck", 0, view);
                return false;
            }
            return true;
        }
        else if ("true".equals(attribute.getIsMandatory()) && attributeContainerView != null && attributeContainerView.getVisibility() == View.VISIBLE){
            if("copyRow".equals(rowType)) {
                return true;
            }
            if("AdvancedSearch".equals(mode)){
                return true;
            }
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, this, "MandatoryCheck", 0, view);
            return false;
        }
        return true;
    }

    /*
     * Defaults an empty amount to "0.00" and returns null when the integer part is longer than allowed.
     */
    public String checkAmount(String strAmount) {
        int maxAmountLength = 17;
        // An empty string or a lone point becomes "0.00". Any other value is returned unchanged,
        // so callers still get non-numeric text.
        if("".equals(strAmount) || ".".equals(strAmount)) {
            strAmount = "0.00";
        }
        int firstAmountLength ;
        if (strAmount.contains(".")) {
            firstAmountLength = strAmount.lastIndexOf(".");
        } else {
            // Appending a point makes its index equal the full length, so a string with no point
            // counts every character as integer digits.
            firstAmountLength = strAmount.concat(".").lastIndexOf(".");
        }
        int amountLength = firstAmountLength;
        // Returns null only when more than 17 digits come before the point. With
        // "123456789012345678.5" the point is at index 18, so the result is null. With
        // "12345678901234567" there is no point: appending one puts it at index 17, so the value
        // is kept.
        if (amountLength > maxAmountLength) {
            return null;
        } else {
            return strAmount;
        }
    }

    private JSONObject getCustomAttributeObject(String customAttributeId, String customAttributeName, String customAttributeValueId, String customAttribute1, String type, boolean hasCurrencySymbol, JSONArray attributeArray, String customAttributeValue2, String radioTagName) throws JSONException {
        JSONObject customFieldObject = new JSONObject();
        // The user's currency code is written first. It can be replaced later in this method by
        // customAttribute1 when a second value is supplied.
        if(hasCurrencySymbol && "currency".equals(type)){
            DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
            customFieldObject.put("customAttributeValue1",defaultConstantsInstance.getUserData().getCurrencyCode());
        }
        if(customAttributeValueId != null) {
            customFieldObject.put("customAttributeValueId", customAttributeValueId);
        }
        if(attributeArray != null) {
            customFieldObject.put("attributeValues", attributeArray);
        } else {
            customFieldObject.put("attributeValues", new JSONArray());
        }
        customFieldObject.put("customAttributeId", customAttributeId);
        if ("radio".equals(type)) {
            customFieldObject.put("customAttributeName", radioTagName);
        } else {
            customFieldObject.put("customAttributeName", customAttributeName);
        }
        // A non-null second value means a pair, stored as Value1 and Value2 with empty parts left
        // out. Otherwise the single value goes in customAttributeValue.
        if(customAttributeValue2 != null) {
            if(!"".equals(customAttribute1)) {
                customFieldObject.put("customAttributeValue1", customAttribute1);
            }
            if(!"".equals(customAttributeValue2)) {
                customFieldObject.put("customAttributeValue2", customAttributeValue2);
            }
        } else {
            customFieldObject.put("customAttributeValue", customAttribute1);
        }
        JSONObject rangeObject = new JSONObject();
        // The from/to object is stored under the attribute name only when at least one bound is
        // non-empty.
        if(!"".equals(customAttribute1)){
            rangeObject.put("from",customAttribute1);
        }
        if(!"".equals(customAttributeValue2)){
            rangeObject.put("to",customAttributeValue2);
        }
        customFieldObject.put("customAttributeType",type);
        customFieldObject.put("customAttributeTagName",customAttributeName);
        if(!"{}".equals(rangeObject.toString()) && rangeObject.length() != 0) {
            customFieldObject.put(customAttributeName, rangeObject);
        }
        return customFieldObject;
    }

    private JSONArray addCustomObjectAttrValue(JSONArray attributeArray, String attributeId, String attributeValue) throws  JSONException{
        JSONObject attributeObject = new JSONObject();
        attributeObject.put("attributeId",attributeId);
        attributeObject.put("attributeValue",attributeValue);
        attributeArray.put(attributeObject);
        return attributeArray;
    }

    @Override
    public void onAlertResponse(int which, String alertType, View view) {
        // Only mandatory-field alerts move focus back to the field that failed.
        if ("MandatoryCheck".equals(alertType)) {
            AppCommonUtil.setFocusToField(view);
        }
    }

    private boolean isMandatoryAdvancedSearch(JSONObject searchObject, String mode, String value){
        if(searchObject != null && "AdvancedSearch".equals(mode)) {
            // Assumes the search object has an "advanced" object whenever it is non-null. If it is
            // missing, tmpFieldJSON is null and the next line throws.
            JSONObject tmpFieldJSON = searchObject.optJSONObject("advanced");
            boolean isMandatory = tmpFieldJSON.optBoolean("isMandatory" , false);
            boolean isEnable = tmpFieldJSON.optBoolean("isEnabled" , false);
            if(isMandatory && isEnable) {
                // "Select One" counts as empty, along with null and "".
                if(value == null || "".equals(value) || "Select One".equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
    private boolean isToggleRetrieve(String type){
        return  "employeeName".equals(type) || "departmentName".equals(type) || "approverObjectRefName".equals(type) ||
                "isExpenseBillable".equals(type) || "slaName".equals(type) || "syncToGoogle".equals(type) ||
                "isUnsubscribed".equals(type) || "isBillable".equals(type) || "allDayEvent".equals(type)
                ||"isBounced".equals(type);
    }

    private boolean retrieveTimeSheetRow(Context context, JSONObject resultObject, String mode) {
        if(pageContainer != null) {
            ViewGroup taskHourView = (ViewGroup) pageContainer.findViewWithTag("task_hour_view");
            if(taskHourView != null) {
                try {
                    LinearLayout llTaskContainer = (LinearLayout) taskHourView.findViewById(R.id.ll_task_container);
                    EditText etTaskTotal = (EditText) taskHourView.findViewById(R.id.et_total);
                    JSONArray taskList = new JSONArray();
                    JSONArray taskHoursList = new JSONArray();
                    JSONArray taskWorkLogList = new JSONArray();
                    JSONArray taskIdsList = new JSONArray();
                    // An empty task container blocks saving with an alert. When the view or
                    // container is not found, the method returns true without writing anything.
                    if (llTaskContainer != null && llTaskContainer.getChildCount() > 0) {
                        for(int count = 0;count < llTaskContainer.getChildCount();count++) {
                            LinearLayout llTaskRowLayout = (LinearLayout) llTaskContainer.getChildAt(count);
                            llTaskRowLayout = (LinearLayout) llTaskRowLayout.findViewById(R.id.task_container);
                            if(llTaskRowLayout != null) {
                                if(llTaskRowLayout.getTag() != null) {
                                    // Each row's tag must be a JSON string holding hoursObject and
                                    // taskObject. Rows without a tag are skipped, so the lists
                                    // stay aligned with each other but not with the child
                                    // positions.
                                    JSONObject rowObject = new JSONObject(((String) llTaskRowLayout.getTag()));
                                    JSONObject taskHoursObject = rowObject.optJSONObject("hoursObject");
                                    JSONObject taskObject = rowObject.optJSONObject("taskObject");
                                    String taskHours = taskHoursObject.optString("taskHoursList");
                                    JSONArray worklog = taskHoursObject.optJSONArray("taskWorkLogList");
                                    // taskIdsList is filled and sent only in Edit mode. A missing
                                    // taskId is stored as "".
                                    if("Edit".equals(mode)) {
                                        String taskId = taskObject.optString("taskId");
                                        if(taskId != null) {
                                            taskIdsList.put(taskId);
                                        } else {
                                            taskIdsList.put("");
                                        }
                                    }
                                    taskList.put(taskObject);
                                    taskHoursList.put(taskHours);
                                    taskWorkLogList.put(worklog);
                                }
                            }
                        }
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context,"Alert","Please enter atleast one task.".trim(), 1, this, "mandatory", 0, null);
                        return false;
                    }
                    // An empty total or a lone point becomes "0.00", the same as in checkAmount.
                    String totalAmount = etTaskTotal.getText().toString();
                    if(totalAmount != null) {
                        if ("".equals(totalAmount) || ".".equals(totalAmount)) {
                            totalAmount = "0.00";
                        }
                    } else {
                        totalAmount = "0.00";
                    }
                    resultObject.put("taskList", taskList);
                    resultObject.put("taskWorkLogList", taskWorkLogList);
                    resultObject.put("taskHoursList", taskHoursList);
                    resultObject.put("totalHours", totalAmount);
                    // The total field's tag must be a JSONObject that holds the periods.
                    resultObject.put("periods", ((JSONObject) etTaskTotal.getTag()).optJSONArray("periods"));
                    if("Edit".equals(mode)) {
                        resultObject.put("taskIdsList", taskIdsList);
                    }
                } catch (JSONException ex) {
                    Log.d("DateRetrieval","retrieveTimeSheetRow: " + ex.getMessage());
                }
            }
        }
        return true;
    }

    private void getReferenceFieldValue(JSONObject resultObject,JSONObject refValue, String type, String dataValueLabel, JSONArray phoneObject, JSONArray emailObject, Attribute attribute, String id, JSONArray addressObject) {
        if (refValue != null) {
            try {
                resultObject.put("attributeId", refValue.optString("attributeId"));
                resultObject.put("objectId", refValue.optString("objectId"));
                String refObjectRefId = refValue.optString("objectRefId");
                if(refObjectRefId != null && !"".equals(refObjectRefId)) {
                    resultObject.put("objectRefId", refObjectRefId);
                    resultObject.put("refFieldObjectRefId", refObjectRefId);
                }
                resultObject.put("fieldType", refValue.optString("inputType"));
                resultObject.put("refFieldObjectRefName", refValue.optString("value"));
                resultObject.put(dataValueLabel, refValue.optString("value"));
                resultObject.put("customAttributeValue", refValue.optString("value"));
                if("select_search".equals(type)) {
                    JSONArray refAttributeArray = refValue.optJSONArray("attributeValues");
                    String attributeValue = refValue.optString("value");
                    // The value must contain an underscore. The part before the first underscore
                    // names the key read for attributeValue, and the part after it names the key
                    // read for attributeId. Without an underscore, reading index 1 throws
                    // ArrayIndexOutOfBoundsException, and JSONException does not catch it.
                    String[] idArray = attributeValue.split("_");
                    String attrId = idArray[1];
                    String[] valueArray = attributeValue.split("_");
                    String attributeIdValue = valueArray[0];
                    if(refAttributeArray != null && refAttributeArray.length() > 0) {
                        // Each element of attributeValues is changed in place, so the same objects
                        // inside refValue now carry the new attributeId and attributeValue keys.
                        for (int index = 0; index < refAttributeArray.length(); index++) {
                            JSONObject tempObject = refAttributeArray.optJSONObject(index);
                            tempObject.put("attributeId", tempObject.optString(attrId));
                            tempObject.put("attributeValue", tempObject.optString(attributeIdValue));
                        }
                    }
                    // For select_search the label key holds the array instead of the plain string
                    // written above, and customAttributeValue is cleared. This happens after the
                    // generic puts, so it overrides them.
                    resultObject.put("attributeValues", refAttributeArray);
                    resultObject.put(dataValueLabel, refAttributeArray);
                    resultObject.put("customAttributeValue", "");
                }
                // For radio inputs the label key and the referenceTagName key take the type
                // argument, not the reference value, and refFieldObjectRefName is removed again.
                if ("radio".equals(refValue.optString("inputType"))){
                    resultObject.put(dataValueLabel, type);
                    if(!"".equals(refValue.optString("referenceTagName"))){
                        resultObject.put(refValue.optString("referenceTagName"), type);
                    }
                    resultObject.put("customAttributeId",attribute.getAttributeId());
                    resultObject.put("customAttributeValueId",refValue.optString("customAttributeValueId"));
                    resultObject.put("customAttributeName",refValue.optString("customAttributeName"));
                    resultObject.put("customAttributeTagName",refValue.optString("customAttributeName"));
                    resultObject.remove("refFieldObjectRefName");
                }
                else if ("currency".equals(refValue.optString("inputType"))){
                    resultObject.put("currencyCode",refValue.optString("currencyCode"));
                }
                else if (refValue.has("type") && ("phoneEmail".equals(refValue.optString("type")) || "title".equals(refValue.optString("type")))){
                    if("phoneEmail".equals(refValue.optString("type"))){
                        resultObject.put("customAttributeValue","");
                        JSONObject referenceObject = attribute.getReferenceObject();
                        if(referenceObject != null) {
                            JSONObject tempObject1;
                            String referenceTagName = referenceObject.optString("referenceTagName");
                            String contactValue = refValue.optString("customAttributeValue1");
                            tempObject1 = new JSONObject();
                            tempObject1.put("id",id);
                            tempObject1.put("attributeId",id);
                            if(!"".equals(refValue.optString("communicationId"))){
                                tempObject1.put("communicationId",refValue.optString("communicationId"));
                            }
                            // Phone and email entries go both into the caller's array and into the
                            // per-id map, keyed by the same id. A repeated id adds another array
                            // entry but replaces the map entry.
                            if ("phoneNumber".equals(referenceTagName) || "phoneType".equals(referenceTagName)) {
                                tempObject1.put("phoneNumber", contactValue);
                                phoneObject.put(tempObject1);
                                referencePhone.put(id, tempObject1);
                            } else if ("emailAddress".equals(referenceTagName) || "emailType".equals(referenceTagName)) {
                                tempObject1.put("emailAddress", contactValue);
                                emailObject.put(tempObject1);
                                referenceEmail.put(id, tempObject1);
                            }
                        }
                    }
                    resultObject.put(dataValueLabel, "");
                    resultObject.put("customAttributeValue1",refValue.optString("customAttributeValue1"));
                    resultObject.put("customAttributeValue2",refValue.optString("customAttributeValue2"));
                }
                else if("address".equals(refValue.optString("type")) && refValue.has("addressObject")){
                    JSONObject tempObject2 = refValue.optJSONObject("addressObject");
                    if(tempObject2 != null) {
                        // The address object from refValue is changed in place to carry
                        // addressAttributeId before it is shared through the array and the map.
                        tempObject2.put("addressAttributeId", id);
                        addressObject.put(tempObject2);
                        referenceAddress.put(id, tempObject2);
                    }
                }
                // This runs last, so when the key is present its value replaces the one written by
                // the radio branch.
                if(refValue.has("customAttributeValueId")) {
                    resultObject.put("customAttributeValueId", refValue.optString("customAttributeValueId"));
                }
            } catch (JSONException ex){
                Log.d("DataRetrieval","getReferenceFieldValue: " + ex.getMessage());
            }
        }
    }

}
