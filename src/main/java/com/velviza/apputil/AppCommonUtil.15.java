package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.layoutgeneration.LayoutGeneration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps a static Context, so it outlives any single instance; the lint check is
 * suppressed because of that static field.
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

    private static Context context;
    private DefaultConstants defaultConstants;

    public void setReferenceAppFieldValue(Map<String, JSONObject> attributes, String fieldsData, String appId, ViewGroup viewGroup, String objectRefId, String items, boolean clear, String searchFrom, LayoutGeneration layoutGeneration) {
        try {
            if (!"AdvancedSearch".equals(searchFrom)) {
                if (fieldsData != null) {
                    if (attributes != null) {
                        JSONObject fieldJson = new JSONObject(fieldsData);
                        Set<Map.Entry<String, JSONObject>> set = attributes.entrySet();
                        for (Map.Entry<String, JSONObject> entry : set) {
                            JSONObject attribute = entry.getValue();
                            if (attribute != null) {
                                String tagName = attribute.optString("tagName");
                                String referenceTagName = attribute.optString("referenceTagName");
                                String attributeValue = attribute.optString("referenceAttributeTag");
                                String referenceAttributeId = attribute.optString("referenceAttributeId");
                                if ("teamName".equals(referenceTagName)) {
                                    referenceTagName = "name";
                                }
                                // Only attributes whose tagName equals appId are filled; every
                                // other attribute in the map is skipped, so a single call fills
                                // only the fields that reference one app.
                                if (tagName.equals(appId)) {
                                    ViewGroup linearLayout;
                                    if (items != null && !"".equals(items)) {
                                        // Container tags are built as "<attribute key>~container",
                                        // with "~<items>" appended when items is non-empty, so a
                                        // row-scoped container is picked over the plain one.
                                        linearLayout = (ViewGroup) viewGroup.findViewWithTag(entry.getKey() + "~container~" + items);
                                    } else {
                                        linearLayout = (ViewGroup) viewGroup.findViewWithTag(entry.getKey() + "~container");
                                    }
                                    // When no container carries the tag, this attribute is skipped
                                    // silently; the setKeyListener(null) below makes the field
                                    // read-only, so the value can only change through this method.
                                    if (linearLayout != null) {
                                        EditText appName = (EditText) linearLayout.findViewById(R.id.et_value);

                                        FlowLayout flowLayout = (FlowLayout) linearLayout.findViewById(R.id.flay_labels_container);
                                        appName.setKeyListener(null);
                                        // Clearing empties both the text and the chips and puts
                                        // back the attribute key as the tag, so a later fill finds
                                        // the field in its empty state.
                                        if (clear) {
                                            appName.setText("");
                                            appName.setTag(entry.getKey());
                                            flowLayout.removeAllViews();
                                            setVisibility(appName, flowLayout, true);
                                        } else {
                                            // The fill path also resets the field first, so a
                                            // branch that finds no match leaves it empty rather
                                            // than showing the previous record's value.
                                            appName.setText("");
                                            appName.setTag(entry.getKey());
                                            flowLayout.removeAllViews();
                                            JSONObject innerFieldJson = new JSONObject();
                                            innerFieldJson.put("objectRefId", objectRefId);
                                            innerFieldJson.put("attributeId", attribute.optString("referenceAttributeId"));
                                            innerFieldJson.put("objectId", attribute.optString("objectId"));
                                            innerFieldJson.put("inputType", attribute.optString("referenceAttributeTag"));
                                            // Multi-valued references (labels, categories,
                                            // territories) are shown as chips in the FlowLayout,
                                            // with the EditText hidden and given a placeholder. An
                                            // empty or missing array falls back to the plain text
                                            // field.
                                            if (("tags".equals(referenceTagName) || "labels".equals(referenceTagName)) && fieldJson.has("labels")) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("labels");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "labelName");
                                                    innerFieldJson.put("attributeValues", jsonArray);
                                                    // The "value" entry here is a "<nameKey>_<idKey>"
                                                    // pair naming which keys in attributeValues hold the
                                                    // display name and the id, not a value of its own.
                                                    innerFieldJson.put("value", "labelName_labelId");
                                                    appName.setText(R.string.defalut_select_search);
                                                    setVisibility(appName, flowLayout, false);
                                                } else {
                                                    setVisibility(appName, flowLayout, true);
                                                }
                                            } else if (("contactCategoryName".equals(referenceTagName) || "categories".equals(referenceTagName)) && fieldJson.has("categories") && (attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CONTACTS)) || attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_ITEMS)))) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("categories");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    if (attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                                                        AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "categoryName");
                                                        innerFieldJson.put("attributeValues", jsonArray);
                                                        appName.setText(R.string.defalut_select_search);
                                                        innerFieldJson.put("value", "categoryName_categoryId");
                                                        setVisibility(appName, flowLayout, false);
                                                    } else {
                                                        AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "name");
                                                        innerFieldJson.put("attributeValues", jsonArray);
                                                        appName.setText(R.string.defalut_select_search);
                                                        innerFieldJson.put("value", "name_itemCategoryId");
                                                        setVisibility(appName, flowLayout, false);
                                                    }
                                                } else {
                                                    setVisibility(appName, flowLayout, true);
                                                }
                                            } else if ("assignedObjectRefName".equals(referenceTagName) && attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CASES))) {
                                                String fieldValue = fieldJson.optString(referenceTagName);
                                                innerFieldJson.put("value", fieldJson.optString(referenceTagName));
                                                appName.setText(removeHtmlContent(fieldValue, attributeValue));
                                                setVisibility(appName, flowLayout, true);
                                            } else if (("territoryName".equals(referenceTagName) || "territories".equals(referenceTagName)) && (attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS)) || attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_DISTRIBUTOR)))) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("territories");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "territoryName");
                                                    innerFieldJson.put("attributeValues", jsonArray);
                                                    innerFieldJson.put("value", "territoryName_territoryId");
                                                    appName.setText(R.string.defalut_select_search);
                                                    setVisibility(appName, flowLayout, false);
                                                } else {
                                                    setVisibility(appName, flowLayout, true);
                                                }
                                            } else if ("currency".equals(attributeValue) && !referenceAttributeId.startsWith("currency_")) {
                                                String fieldValue = fieldJson.optString(referenceTagName);
                                                innerFieldJson.put("inputType", attributeValue);
                                                innerFieldJson.put("value", fieldValue);
                                                String currencyCode = fieldJson.optString("currencyCode");
                                                // If the record has no currency code, the logged-in
                                                // user's currency is used instead.
                                                if ("".equals(currencyCode)) {
                                                    currencyCode = defaultConstants.getUserData().getCurrencyCode();
                                                }
                                                innerFieldJson.put("currencyCode", currencyCode);
                                                if ("".equals(fieldValue) || ".".equals(fieldValue)) {
                                                    fieldValue = "0.00";
                                                }
                                                // The value is formatted with two decimals in the
                                                // device locale, so 1234.5 shows as "1234.50 USD"
                                                // where the decimal mark is a point. Any other
                                                // non-numeric text throws NumberFormatException,
                                                // which the JSONException handler does not catch.
                                                fieldValue = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(fieldValue));
                                                appName.setText(fieldValue + " " + currencyCode);
                                            } else if ("address".equals(attributeValue)) {
                                                JSONObject associatedObject = attribute.optJSONObject("associatedObject");
                                                if (associatedObject != null) {
                                                    String fieldValue = "";
                                                    JSONObject addressObj = null;
                                                    // The address chosen must match the addressType in
                                                    // the attribute's associatedObject when it is a
                                                    // section address; otherwise it must match the exact
                                                    // addressAttributeId.
                                                    String addressType = associatedObject.optString("addressType");
                                                    JSONArray addresses = fieldJson.optJSONArray("addresses");
                                                    if (addresses != null) {
                                                        for (int i = 0; i < addresses.length(); i++) {
                                                            addressObj = addresses.optJSONObject(i);
                                                            if (addressObj != null) {
                                                                String type = addressObj.optString("addressType");
                                                                String attributeId = addressObj.optString("addressAttributeId");
                                                                if ("address_section_attr_id".equals(referenceAttributeId)) {
                                                                    if ((attributeId.contains("address_section_attr_id") || attributeId.contains("addMoreAttributeId")) && addressType.equals(type)) {
                                                                        fieldValue = populateAddressValue(addressObj);
                                                                        break;
                                                                    }
                                                                } else if (referenceAttributeId.equals(attributeId)) {
                                                                    fieldValue = populateAddressValue(addressObj);
                                                                    break;
                                                                }
                                                            }
                                                            // no matching address unless the loop breaks
                                                            addressObj = null;
                                                        }
                                                        appName.setText(fieldValue);
                                                        if (addressObj != null) {
                                                            // Record-specific ids are removed from the matched
                                                            // address before it is attached to the tag, so the
                                                            // copied address does not carry the source record's
                                                            // identity. This edits the object inside fieldJson
                                                            // in place.
                                                            String[] keyToRemove = {"id", "accountAddressId", "addressId"};
                                                            for (String key : keyToRemove) {
                                                                if (addressObj.has(key)) {
                                                                    addressObj.remove(key);
                                                                }
                                                            }
                                                            innerFieldJson.put("addressObject", addressObj);
                                                            innerFieldJson.put("type", "address");
                                                            innerFieldJson.put("inputType", "referenceField");
                                                        }
                                                    }
                                                }
                                            } else if ("phoneNumber".equals(referenceTagName) || "phoneType".equals(referenceTagName)) {
                                                // A phoneNumber reference takes the entry whose id
                                                // equals referenceAttributeId. A phoneType reference
                                                // takes the first entry whose id is not
                                                // phone_-prefixed and shows "type: number". The
                                                // first match wins.
                                                JSONArray jsonArray = fieldJson.optJSONArray("phoneNumbers");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        // optJSONObject returns null for a non-object
                                                        // element, and the optString call that follows would
                                                        // then throw NullPointerException. The email loop
                                                        // below has the same shape.
                                                        JSONObject numbers = jsonArray.optJSONObject(i);
                                                        String id = numbers.optString("id");
                                                        String phoneNumber = numbers.optString("phoneNumber");
                                                        if (referenceAttributeId.equals(id) && "phoneNumber".equals(referenceTagName)) {
                                                            innerFieldJson.put("customAttributeValue1", phoneNumber);
                                                            innerFieldJson.put("customAttributeValue2", "");
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "phone");
                                                            appName.setText(phoneNumber);
                                                            break;
                                                        } else if (!id.startsWith("phone_") && "phoneType".equals(referenceTagName)) {
                                                            String phoneType = numbers.optString("phoneType");
                                                            appName.setText(phoneType + ": " + phoneNumber);
                                                            innerFieldJson.put("customAttributeValue1", phoneNumber);
                                                            innerFieldJson.put("customAttributeValue2", phoneType);
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "phoneEmail");
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else if ("emailAddress".equals(referenceTagName) || "emailType".equals(referenceTagName)) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("emailAddresses");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject emailAddress = jsonArray.optJSONObject(i);
                                                        String id = emailAddress.optString("id");
                                                        String email = emailAddress.optString("emailAddress");
                                                        if (referenceAttributeId.equals(id) && "emailAddress".equals(referenceTagName)) {
                                                            innerFieldJson.put("customAttributeValue1", email);
                                                            innerFieldJson.put("customAttributeValue2", "");
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "email");
                                                            appName.setText(email);
                                                            break;
                                                        } else if (!id.startsWith("email_") && "emailType".equals(referenceTagName)) {
                                                            String emailType = emailAddress.optString("emailType");
                                                            innerFieldJson.put("customAttributeValue1", email);
                                                            innerFieldJson.put("customAttributeValue2", emailType);
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "phoneEmail");
                                                            appName.setText(emailType + ": " + email);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else if ("supplierCategoryName".equals(referenceTagName)) {
                                                // A nested appCrmCustomerCategory object takes
                                                // precedence; the flat supplierCategoryName and
                                                // supplierCategoryId fields are read only when that
                                                // object is absent.
                                                JSONObject jsonObject = fieldJson.optJSONObject("appCrmCustomerCategory");
                                                if (jsonObject != null) {
                                                    String category = jsonObject.optString("categoryName");
                                                    String customerCategoryId = jsonObject.optString("customerCategoryId");
                                                    if (customerCategoryId != null && !"".equals(customerCategoryId)) {
                                                        innerFieldJson.put("customAttributeValueId", customerCategoryId);
                                                    }
                                                    innerFieldJson.put("value", category);
                                                    appName.setText(category);
                                                } else {
                                                    String category = fieldJson.optString("supplierCategoryName");
                                                    String customerCategoryId = fieldJson.optString("supplierCategoryId");
                                                    if (customerCategoryId != null && !"".equals(customerCategoryId)) {
                                                        innerFieldJson.put("customAttributeValueId", customerCategoryId);
                                                    }
                                                    innerFieldJson.put("value", category);
                                                    appName.setText(category);
                                                }
                                            } else if (fieldJson.has(referenceTagName)) {
                                                if ("industry".equals(referenceTagName)) {
                                                    referenceTagName = "industryName";
                                                }
                                                if ("employeeRangeId".equals(referenceTagName)) {
                                                    referenceTagName = "employeeRange";
                                                }
                                                if ("leadStatus".equals(referenceTagName)) {
                                                    referenceTagName = "leadStatusMeaning";
                                                }
                                                if ("leadSource".equals(referenceTagName)) {
                                                    referenceTagName = "leadSourceMeaning";
                                                }
                                                if ("leadRank".equals(referenceTagName)) {
                                                    referenceTagName = "leadRankMeaning";
                                                }
                                                String fieldValue = fieldJson.optString(referenceTagName);
                                                // The boolean flag is shown as Yes or No, but the
                                                // stored "value" below keeps the raw string.
                                                if ("isPriceEffectiveEnabled".equals(referenceTagName)) {
                                                    if ("true".equals(fieldValue)) {
                                                        fieldValue = "Yes";
                                                    } else {
                                                        fieldValue = "No";
                                                    }
                                                }
                                                // "value" holds the raw field text. The salutation
                                                // and approval-type branches change only the
                                                // displayed text, except firstName, which overwrites
                                                // "value" with "title firstName".
                                                innerFieldJson.put("value", fieldJson.optString(referenceTagName));
                                                if ("firstName".equals(referenceTagName)) {
                                                    innerFieldJson.put("type", "title");
                                                    innerFieldJson.put("inputType", "salutation");
                                                    innerFieldJson.put("customAttributeValue1", fieldValue);
                                                    innerFieldJson.put("customAttributeValue2", fieldJson.optString("title"));
                                                    // Joining the title and first name, then trimming,
                                                    // removes the leading space when the title is empty;
                                                    // for example "" + " " + "Ann" becomes "Ann".
                                                    innerFieldJson.put("value", (fieldJson.optString("title") + " " + fieldValue).trim());
                                                    fieldValue = (fieldJson.optString("title") + " " + fieldValue).trim();
                                                } else if ("timesheetApprovalPersonType".equals(referenceTagName)) {
                                                    fieldValue = fieldJson.optString(referenceTagName);
                                                    if (fieldValue != null && !"".equals(fieldValue)) {
                                                        if ("PROJECT_MANAGER".equals(fieldValue)) {
                                                            fieldValue = "Project Manager";
                                                        } else if ("CUSTOMER_MANAGER".equals(fieldValue)) {
                                                            fieldValue = "Customer Manager";
                                                        } else if ("EMPLOYEE_MANAGER".equals(fieldValue)) {
                                                            fieldValue = "Employee's Manager";
                                                        } else if ("NO_APPROVAL".equals(fieldValue)) {
                                                            fieldValue = "No Approval";
                                                        }
                                                    }
                                                }
                                                appName.setText(removeHtmlContent(fieldValue, attributeValue));
                                                setVisibility(appName, flowLayout, true);
                                            } else {
                                                // Anything not matched above is looked up among
                                                // customAttributes by name, or by id for radio
                                                // attributes. The loop does not break, so the last
                                                // matching entry decides the text and "value".
                                                JSONArray jsonArray = fieldJson.optJSONArray("customAttributes");
                                                if (jsonArray != null) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject customAttributeObject = jsonArray.optJSONObject(i);
                                                        if (customAttributeObject != null) {
                                                            String customAttributeId = customAttributeObject.optString("customAttributeId");
                                                            String customAttributeType = customAttributeObject.optString("customAttributeType");
                                                            if (referenceTagName.equals(customAttributeObject.optString("customAttributeName")) || ("radio".equals(customAttributeType) && referenceAttributeId.equals(customAttributeId))) {
                                                                String fieldValue = customAttributeObject.optString("customAttributeValue");
                                                                JSONArray attributeValues = customAttributeObject.optJSONArray("attributeValues");
                                                                innerFieldJson.put("inputType", customAttributeType);
                                                                // Select and radio attributes also carry the chosen
                                                                // option's id, so the selection can be resolved by
                                                                // id and not only by its label.
                                                                if ("select".equals(attributeValue)) {
                                                                    innerFieldJson.put("customAttributeValueId", customAttributeObject.optString("customAttributeValueId"));
                                                                }

                                                                if ("radio".equals(attributeValue)) {
                                                                    innerFieldJson.put("customAttributeValue", fieldValue);
                                                                    innerFieldJson.put("customAttributeValueId", customAttributeObject.optString("customAttributeValueId"));
                                                                    innerFieldJson.put("referenceTagName", referenceTagName);
                                                                    innerFieldJson.put("customAttributeName", customAttributeObject.optString("customAttributeName"));
                                                                    appName.setText(fieldValue);
                                                                    setVisibility(appName, flowLayout, true);
                                                                    innerFieldJson.put("value", fieldValue);
                                                                } else if (attributeValues != null && attributeValues.length() > 0) {
                                                                    AppUtil.setFloatingObjectData(context, flowLayout, attributeValues, "attributeValue");
                                                                    setVisibility(appName, flowLayout, false);
                                                                    innerFieldJson.put("attributeValues", attributeValues);
                                                                    innerFieldJson.put("value", "attributeValue_attributeId");
                                                                    appName.setText(R.string.defalut_select_search);
                                                                } else {
                                                                    if ("currency".equals(customAttributeType)) {
                                                                        innerFieldJson.put("value", fieldValue);
                                                                        innerFieldJson.put("currencyCode", customAttributeObject.optString("currencyCode"));
                                                                        if ("".equals(fieldValue) || ".".equals(fieldValue)) {
                                                                            fieldValue = "0.00";
                                                                        }
                                                                        // As in the standard currency branch, empty or "."
                                                                        // becomes 0.00 before the two-decimal format; the
                                                                        // stored "value" is the formatted string.
                                                                        fieldValue = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(fieldValue));
                                                                        appName.setText(fieldValue + " " + customAttributeObject.optString("currencyCode"));
                                                                    } else {
                                                                        appName.setText(removeHtmlContent(fieldValue, attributeValue));
                                                                    }
                                                                    setVisibility(appName, flowLayout, true);
                                                                    innerFieldJson.put("value", fieldValue);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The EditText and the FlowLayout share one payload
                                            // object, so reading the tag from either view gives
                                            // the same data.
                                            appName.setTag(innerFieldJson);
                                            flowLayout.setTag(innerFieldJson);
                                        }
                                    }
                                }
                            }
                        }
                        // After the values are filled, the dependency rules for visibility,
                        // mandatory fields, values and sections are run again over the whole view
                        // group, so fields that depend on the new values update. This happens even
                        // when nothing matched.
                        if (layoutGeneration != null) {
                            DependencyUtil dependencyUtil = new DependencyUtil(context, viewGroup, layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute, layoutGeneration.drivingAttrIdToAttrId,
                                    layoutGeneration.drivingAttrIdToValueAttrId, false, searchFrom);
                            dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
                            dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
                            dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
                            dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the fill partway; fields already set keep their new values and the
            // dependency rules are not rerun.
            Log.d("AppCommonUtil::", "setReferenceAppFieldValue: " + e.getMessage());
        }
    }

    /**
     * Exactly one of the two views is visible at a time: true shows the text field, false shows
     * the chip container.
     */
    private void setVisibility(EditText appName, FlowLayout flowLayout, boolean isEditText) {
        if (isEditText) {
            appName.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            appName.setVisibility(View.GONE);
        }
    }

    public String removeHtmlContent(String content, String attributeValue) {
        // HTML is stripped only for textarea, simpleTextarea and referenceField types; line breaks
        // and <br> become spaces so the value fits a single line. Other types, and null or empty
        // content, are returned unchanged.
        return (content != null && !"".equals(content) && ("textarea".equals(attributeValue) || "simpleTextarea".equals(attributeValue) || "referenceField".equals(attributeValue))) ? Html.fromHtml(content.replaceAll("(\r\n|\n|<br>)", " ")).toString() : content;
    }

    /**
     * Every add-style action maps to "Create"; any other action, including null, is returned as
     * given.
     */
    public String changeTableIsFrom(String action) {
        if ("Add".equals(action)
                || "New".equals(action)
                || "AddContact".equals(action)
                || "AddCustomer".equals(action)
                || "AddTask".equals(action)) {
            action = "Create";
        }
        return action;
    }

    public boolean isAllowFollowUpEdit(String action, long selectedActivityId, String scheduleState) {
        if ("Reschedule".equals(action)) {
            // A reschedule is refused only for a follow-up activity whose schedule state is
            // Custom; every other action is allowed.
            return !(selectedActivityId == AppConstants.ACTIVITY_FOLLOWUP && "Custom".equals(scheduleState));
        } else {
            return true;
        }
    }

    /**
     * Empty or null start and end dates are left out of the request rather than sent blank. When
     * offline, a confirmation is shown and no request is made.
     */
    public void getFunnelData(String employeeId, String startDate, String endDate, OnHttpResponse response) {
        if (isConnectingToInternet()) {
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("employeeId", employeeId));
            if (startDate != null && !"".equals(startDate)) {
                connectionList.add(new VelvizaNameValuePair("startDate", startDate));
            }
            if (endDate != null && !"".equals(endDate)) {
                connectionList.add(new VelvizaNameValuePair("endDate", endDate));
            }
            executeHttpCall(context, "dao/v6/opportunities?a=getSalesFunnelChartData", connectionList, response, "post", "salesFunnelData", false, 0);
        } else {
            showConfirmation(null);
        }
    }

    /**
     * The sort is by the key's string value, so numbers order lexically ("10" before "9"). An
     * element that is not an object would make the comparator throw NullPointerException.
     */
    public JSONArray sortJsonArray(JSONArray jsonArray, String key) {
        List<JSONObject> jsonObjects = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObjects.add(jsonArray.optJSONObject(i));
        }
        Collections.sort(jsonObjects, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject first, JSONObject second) {
                return first.optString(key).compareTo(second.optString(key));
            }
        });
        return new JSONArray(jsonObjects);
    }

    public String formattedLabel(double value) {
        if (value < 1000)
            return value + "";
        // The exponent is the number of whole thousands: 1500 gives log1000 ≈ 1.06, so exp = 1 and
        // the label is "1.5 K". Values of 1000^7 or more have no suffix, and charAt throws.
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format(Locale.getDefault(), "%.1f %c",
                value / Math.pow(1000, exp), "KMBTPE".charAt(exp - 1));
    }

    public String getSymbol(double value) {
        String result = "";
        if (value < 1000)
            return result;
        int exp = (int) (Math.log(value) / Math.log(1000));
        // This uses the same exponent as formattedLabel, so the suffix here matches the one that
        // formattedLabel shows.
        result = result + "KMBTPE".charAt(exp - 1);
        return result;
    }

    /**
     * Below 1000 the value is still divided by 1000, so 500 returns 0.5; otherwise it returns the
     * scaled mantissa, for example 2,500,000 gives 2.5.
     */
    public double formattedValue(double value) {
        if (value < 1000) {
            return value / 1000;
        } else {
            int exp = (int) (Math.log(value) / Math.log(1000));
            return value / Math.pow(1000, exp);
        }
    }

    /**
     * This returns the divisor used by formattedValue for values of 1000 and up, for example
     * 1,000,000 for 2,500,000, and 1 below 1000.
     */
    public double noOfDigit(double value) {
        double digit = 1;
        if (value < 1000)
            return digit;

        int exp = (int) (Math.log(value) / Math.log(1000));
        digit = Math.pow(1000, exp);
        return digit;
    }

    /**
     * This is the long overload of the double version; the exponent is computed through double
     * logs in the same way.
     */
    public String formattedLabel(long value) {
        if (value < 1000)
            return value + "";
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format(Locale.getDefault(), "%.1f %c",
                value / Math.pow(1000, exp), "KMBTPE".charAt(exp - 1));
    }

}
