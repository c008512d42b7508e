/*
 * Turns a JSON layout of named sections and a JSON record into display rows, each row a JSONObject
 * with a label and usually a formatted value. getMobileListView takes the attributes of the
 * "default-field" section and fills eight fixed slots of the caller's list. getLongClickData takes
 * the "long-press-detail-field" section and returns its rows as a keyed map. Both pass the
 * attributes to getAttributeDetails, which sends each enabled attribute to the contact,
 * custom-field or standard-field builder. The objectId and objectRefIdKey fields carry state from
 * the public call into the builders, so a public method must set them before the builders run.
 */
package com.velviza.apputil;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileViews {

    Context context;
    DefaultConstants defaultConstants;
    AppCommonUtil commonUtil;
    /**
     * Object type id from the most recent public call. formListHelper and setStandardFieldDetails
     * read this field rather than a parameter, so it decides the color slots, the territory case,
     * the customer id key and the sales-cycle check.
     */
    private long objectId;
    /**
     * JSON key under which contact rows find their reference id in the record. Only
     * getMobileListView sets it, so getLongClickData reuses whatever the last getMobileListView
     * call stored, or null if none ran.
     */
    private String objectRefIdKey;

    /**
     * Keeps the context for string resources and helpers, and takes the shared DefaultConstants
     * instance. Its user data supplies the default currency code and the date format used below.
     */
    public MobileViews(Context context) {
        this.context = context;
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    }

    /**
     * Parses the layout, builds rows from the "default-field" section and lays them into
     * mobileListViewArray through formListHelper. The parsed userTheme is used twice: its bgColor
     * and textColor give the two colors, and the same object is the record the row builders read
     * values from. A null layout, or one with no sections, returns the list untouched. A
     * JSONException is logged, and the list is returned as far as it was filled.
     */
    public List<JSONObject> getMobileListView(String mobileListView, String userTheme,
                                              List<JSONObject> mobileListViewArray, long objectId, String objectRefIdKey) {

        if (mobileListView != null) {
            try {
                JSONObject mobileSections = new JSONObject(mobileListView);
                JSONArray sections = mobileSections.optJSONArray("sections");

                JSONObject theme = new JSONObject(userTheme);
                AppUtil appUtil = new AppUtil(context);
                int primaryColor = appUtil.getColor(theme.optString("bgColor"));
                int secondaryColor = appUtil.getColor(theme.optString("textColor"));

                // Both fields must be set before the builders run, because formListHelper and
                // setStandardFieldDetails read objectId from the instance and setContactDetails
                // reads objectRefIdKey from it.
                this.objectId = objectId;
                this.objectRefIdKey = objectRefIdKey;

                JSONObject section;
                JSONArray attributes = null;
                if (sections != null && sections.length() > 0) {

                    // Only the first section whose id is "default-field" is used. If none matches,
                    // attributes stays null and the list still receives six blank rows.
                    for (int jsonCount = 0; jsonCount < sections.length(); jsonCount++) {
                        section = sections.optJSONObject(jsonCount);
                        String sectionId = section.optString("id");
                        if ("default-field".equals(sectionId)) {
                            attributes = section.optJSONArray("attributes");
                            break;
                        }
                    }
                    // A fresh list per call holds the built rows before formListHelper copies at
                    // most six of them into the caller's list.
                    List<JSONObject> mobileViewList = new ArrayList<>();
                    if (attributes != null) {
                        getAttributeDetails(objectId, attributes, theme, mobileViewList);
                    }
                    // Runs even when no rows were built, so a layout with sections always adds
                    // exactly eight entries to the caller's list.
                    mobileListViewArray = formListHelper(mobileViewList, mobileListViewArray, primaryColor, secondaryColor);
                }
            } catch (JSONException jsonEx) {
                Log.d("MobileViews::", "getMobileListView: " + jsonEx.getMessage());
            }
        }
        return mobileListViewArray;
    }


    /**
     * Builds rows from the "long-press-detail-field" section and returns them in layout order
     * under keys "Key0", "Key1" and so on, each value being the row's JSON text. theme is handed
     * to the builders as the record to read values from. The map comes back empty when the layout
     * is null, has no sections or has no matching section, and also after a logged JSONException.
     */
    public LinkedHashMap<String, String> getLongClickData(long objectId, JSONObject theme, String mobileListView) {
        LinkedHashMap<String, String> mobileViewFields = new LinkedHashMap<>();
        if (mobileListView != null) {
            try {
                JSONObject mobileSections = new JSONObject(mobileListView);
                JSONArray sections = mobileSections.optJSONArray("sections");

                // Only objectId is refreshed here, so contact rows still read objectRefIdKey from
                // an earlier getMobileListView call.
                this.objectId = objectId;

                JSONObject section;
                JSONArray attributes;
                if (sections != null && sections.length() > 0) {

                    // Starts from an empty object so that, when no section matches, optJSONArray
                    // below returns null and the map stays empty instead of failing.
                    section = new JSONObject();
                    for (int jsonCount = 0; jsonCount < sections.length(); jsonCount++) {
                        String sectionId = sections.optJSONObject(jsonCount).optString("id");
                        if ("long-press-detail-field".equals(sectionId)) {
                            section = sections.optJSONObject(jsonCount);
                            break;
                        }
                    }
                    attributes = section.optJSONArray("attributes");
                    List<JSONObject> mobileViewList = new ArrayList<>();
                    if (attributes != null) {
                        getAttributeDetails(objectId, attributes, theme, mobileViewList);
                    }
                    for (int detailCount = 0; detailCount < mobileViewList.size(); detailCount++) {
                        JSONObject attributesObject = mobileViewList.get(detailCount);
                        // LinkedHashMap keeps insertion order, so Key0 is the first enabled
                        // attribute. With three rows the keys are Key0, Key1 and Key2.
                        mobileViewFields.put("Key" + detailCount, String.valueOf(attributesObject));
                    }
                }
            } catch (JSONException jsonEx) {
                Log.d("MobileViews::", "getMobileListView: " + jsonEx.getMessage());
            }
        }
        return mobileViewFields;
    }

    /**
     * Inserts the first six rows at indices 0 to 5, padding with a blank row when fewer than six
     * exist. It then fills index 6 and 7 with the two colors for opportunities, or with nulls
     * otherwise. Because add(index, ...) inserts rather than replaces, anything already in the
     * list shifts right by eight, and the list must be mutable. Rows past the sixth are dropped.
     * Example: two rows give row1, row2, four blanks, then the two color or null slots.
     */
    private List<JSONObject> formListHelper(List<JSONObject> mobileViewList, List<JSONObject> mobileListViewArray,
                                            int primaryColor, int secondaryColor) throws JSONException {

        // One instance fills every blank slot, so a change to one blank row shows in all of them.
        JSONObject detailObject = new JSONObject();
        detailObject.put("value", "");
        for (int count = 0; count < 6; count++) {
            if (count < mobileViewList.size()) {
                mobileListViewArray.add(count, mobileViewList.get(count));
            } else {
                mobileListViewArray.add(count, detailObject);
            }
        }

        // Compares the objectId field, so the value set by the calling public method decides
        // whether colors are stored. The ints go into two separate objects under bgColor and
        // textColor.
        if (AppConstants.OBJECT_OPPORTUNITIES == objectId) {
            JSONObject primaryColorObject = new JSONObject();
            JSONObject secondaryColorObject = new JSONObject();
            primaryColorObject.put("bgColor", primaryColor);
            secondaryColorObject.put("textColor", secondaryColor);
            mobileListViewArray.add(6, primaryColorObject);
            mobileListViewArray.add(7, secondaryColorObject);
        } else {
            mobileListViewArray.add(6, null);
            mobileListViewArray.add(7, null);
        }
        return mobileListViewArray;
    }

    /**
     * Walks the attributes in order and appends one row per enabled attribute to mobileViewList,
     * so row order follows layout order. Entries that are not JSON objects are skipped. A contact
     * attribute (attributeNameType "contact") goes to setContactDetails first. Otherwise type
     * "Custom" goes to setCustomFieldDetails, and everything else except attributeNameType
     * "IsDefault" goes to setStandardFieldDetails. IsDefault attributes produce no row.
     */
    private void getAttributeDetails(long objectId, JSONArray attributes, JSONObject theme, List<JSONObject> mobileViewList) throws JSONException {
        JSONObject attributeObject;
        for (int jsonCount = 0; jsonCount < attributes.length(); jsonCount++) {
            attributeObject = attributes.optJSONObject(jsonCount);
            if (attributeObject != null) {
                String attributeId = attributeObject.optString("attributeId");
                String attributeType = attributeObject.optString("attributeNameType");
                String type = attributeObject.optString("type");
                // A missing isEnabled counts as "true". Any other text, including "TRUE", disables
                // the attribute.
                String isEnabled = attributeObject.optString("isEnabled", "true");

                JSONArray rightAttributes = attributeObject.optJSONArray("right");
                JSONObject labelObject = attributeObject.optJSONObject("label");
                String labelName = "";
                if (labelObject != null) {
                    // optString yields an empty string when the label object lacks modifiedLabel,
                    // so the row label can be blank.
                    labelName = labelObject.optString("modifiedLabel");
                }

                if ("true".equals(isEnabled)) {
                    if ("contact".equals(attributeType)) {
                        JSONObject contactJson = setContactDetails(objectId, attributeId, theme, attributeObject);
                        mobileViewList.add(contactJson);
                    } else if ("Custom".equals(type)) {
                        JSONObject customDetail = setCustomFieldDetails(attributeObject, labelName, rightAttributes, theme);
                        mobileViewList.add(customDetail);
                    } else if (!"IsDefault".equals(attributeType)) {
                        JSONObject standardDetail = setStandardFieldDetails(attributeObject, rightAttributes, theme, labelName);
                        mobileViewList.add(standardDetail);
                    }
                }
            }
        }
    }

    /**
     * This method handles to set contact details.
     *
     * @param attributeId     - represents the attributeId as string.
     * @param objectData      - represents the objectData as JSON.
     * @param attributeObject - represents the attributeObject as JSON.
     * @return the contact json that contains the set contact details.
     * @throws JSONException handles the json exceptions
     */
    private JSONObject setContactDetails(long objectId, String attributeId, JSONObject objectData, JSONObject attributeObject) throws JSONException {

        JSONObject contactJson = new JSONObject();
        // The record's reference id is read under the key held in objectRefIdKey, and optLong
        // gives 0 when the record lacks that key.
        long objectRefId = objectData.optLong(objectRefIdKey);
        // The display name comes from AppUtil.getObjectName for this object id and record, and is
        // attached to phone and email rows alike.
        String name = new AppUtil(context).getObjectName(String.valueOf(objectId), objectData, true);

        // Four attribute ids mark a phone field and two mark an email field. Any other contact
        // attribute id returns an empty object without even a label.
        if ("cust_phone_attr".equals(attributeId) || "contact_phone_attr".equals(attributeId) || "lead_phone_attr".equals(attributeId) ||
                "phone_number_attr_id".equals(attributeId)) {
            JSONObject labelObject = attributeObject.optJSONObject("label");
            // "Phone" is only the fallback when no label object exists. A label object without
            // modifiedLabel gives an empty label.
            String labelName = "Phone";
            if (labelObject != null) {
                labelName = labelObject.optString("modifiedLabel");
            }
            contactJson.put("label", labelName);
            JSONArray phoneNumbersArray = objectData.optJSONArray("phoneNumbers");
            // Only the first phone entry is shown. With no phoneNumbers, the row carries just its
            // label.
            if (phoneNumbersArray != null && phoneNumbersArray.length() > 0) {
                JSONObject phoneNumberArrayObject = phoneNumbersArray.optJSONObject(0);
                String phoneNumber = phoneNumberArrayObject.optString("phoneNumber");
                String typeCode = phoneNumberArrayObject.optString("phoneTypeCode");
                String typeEnabled = phoneNumberArrayObject.optString("isSmsEnabled");
                contactJson.put("value", phoneNumber);
                contactJson.put("typeEnabled", typeEnabled);
                contactJson.put("typeCode", typeCode);
                contactJson.put("type", "phoneNumber");
                contactJson.put("objectRefId", objectRefId);
                contactJson.put("name", name);
            }
        } else if ("email_attr".equals(attributeId) || "email_attr_id".equals(attributeId)) {
            JSONObject labelObject = attributeObject.optJSONObject("label");
            String labelName = "Email";
            if (labelObject != null) {
                labelName = labelObject.optString("modifiedLabel");
            }
            contactJson.put("label", labelName);
            // As with phone, only the first email address is used, and the row keeps just its
            // label when the record has none.
            JSONArray emailAddressesArray = objectData.optJSONArray("emailAddresses");
            if (emailAddressesArray != null && emailAddressesArray.length() > 0) {
                JSONObject emailAddressObject = emailAddressesArray.optJSONObject(0);
                String emailAddress = emailAddressObject.optString("emailAddress");
                contactJson.put("value", emailAddress);
                // Putting null removes the key in org.json, so email rows have no typeEnabled or
                // typeCode entries at all.
                contactJson.put("typeEnabled", null);
                contactJson.put("typeCode", null);
                contactJson.put("type", "email");
                contactJson.put("objectRefId", objectRefId);
                contactJson.put("name", name);
            }
        }
        return contactJson;
    }

    /**
     * This method handles to set Custom field details.
     *
     * @param attributeObject   - represents the attributeObject as JSON.
     * @param labelName         - represents the attribute label name as string.
     * @param rightAttributes   - represents the tag attribute as JSON array.
     * @param objectAttributeId - represents the object data as JSON.
     * @throws JSONException handles json exceptions
     */
    private JSONObject setCustomFieldDetails(JSONObject attributeObject, String labelName,
                                             JSONArray rightAttributes, JSONObject objectAttributeId) throws JSONException {

        JSONObject customJson = new JSONObject();
        String attributeId = attributeObject.optString("attributeId");
        // Only the first entry of rightAttributes supplies tagId, tagName and tag. With no entry
        // they stay empty strings, which match only empty ids in the comparisons below.
        String tagId = "", tagName = "", tag = "";
        if (rightAttributes != null && rightAttributes.length() > 0) {
            JSONObject rightAttribute = rightAttributes.optJSONObject(0);
            tagId = rightAttribute.optString("tagId");
            tagName = rightAttribute.optString("tagName");
            tag = rightAttribute.optString("tag");
        }

        // Phone and email custom fields are read from the record's phoneNumbers or emailAddresses,
        // even when customAttributes exists. A record without customAttributes whose tag is
        // neither phone nor email yields an empty object, without even a label.
        if (!objectAttributeId.has("customAttributes") || "phone".equals(tag) || "email".equals(tag)) {
            if ("phone".equals(tag) || "email".equals(tag)) {
                customJson.put("label", labelName);

                JSONArray phoneEmailArray = null;
                String value = "";

                // tagName picks the list to search. A phone or email tag with any other tagName
                // leaves the array null, and the row has only its label.
                if ("emailAddress".equals(tagName)) {
                    phoneEmailArray = objectAttributeId.optJSONArray("emailAddresses");
                } else if ("phoneNumber".equals(tagName)) {
                    phoneEmailArray = objectAttributeId.optJSONArray("phoneNumbers");
                }

                if (phoneEmailArray != null && phoneEmailArray.length() > 0) {
                    JSONObject phoneJsonObject;
                    for (int phoneEmailCount = 0; phoneEmailCount < phoneEmailArray.length(); phoneEmailCount++) {
                        phoneJsonObject = phoneEmailArray.optJSONObject(phoneEmailCount);
                        String objectAttributecId = phoneJsonObject.optString("id");
                        // An entry matches when its id equals the layout attributeId. There is no
                        // break, so if several entries match, the last one wins.
                        if (attributeId.equals(objectAttributecId)) {
                            if ("emailAddress".equals(tagName)) {
                                value = phoneJsonObject.optString("emailAddress");
                                customJson.put("type", "email");
                            } else if ("phoneNumber".equals(tagName)) {
                                value = phoneJsonObject.optString("phoneNumber");
                                customJson.put("type", "phone");
                            }
                            customJson.put("value", value);
                        }
                    }
                }
            }
        } else {
            // Other custom fields are looked up in the record's customAttributes, and the label is
            // set only when that array exists. The checkbox, currency and generic branches stop at
            // their first match, while the multiSelect and fileUpload branches keep scanning.
            JSONArray customAttributesArray = objectAttributeId.optJSONArray("customAttributes");
            if (customAttributesArray != null) {
                customJson.put("label", labelName);
                for (int count = 0, length = customAttributesArray.length(); count < length; count++) {
                    JSONObject customAttributesObject = customAttributesArray.optJSONObject(count);

                    String customAttributeTypeNew = customAttributesObject.optString("customAttributeType");
                    String customAttributeIdNew = customAttributesObject.optString("customAttributeId");
                    String customAttributeName = customAttributesObject.optString("customAttributeName");
                    String customAttributeValue = customAttributesObject.optString("customAttributeValue");

                    // Checkbox branch: matches by tagId, by tagName, or by tagName against the
                    // entry's name. It accepts type "check" or any id containing "check".
                    if (((tagId.equals(customAttributeIdNew) || tagName.equals(customAttributeIdNew) || tagName.equals(customAttributeName)) &&
                            ("check".equals(customAttributeTypeNew) || customAttributeIdNew.contains("check")))) {
                        StringBuilder str = new StringBuilder();
                        if (customAttributeValue != null && !"".equals(customAttributeValue)) {
                            // Stored values are comma separated, and each piece that contains the
                            // |~|~|~| separator contributes its second part. Example:
                            // "a|~|~|~|Red,b|~|~|~|Blue" builds "Red, Blue, ". Pieces without the
                            // separator are dropped.
                            String values[] = customAttributeValue.trim().split(",");

                            int vLength = values.length;
                            for (int c = 0; c < vLength; c++) {
                                String tempStr = values[c];
                                if (tempStr.indexOf("|~|~|~|") != -1) {
                                    String[] tmpValues = tempStr.split("\\|\\~\\|\\~\\|\\~\\|");
                                    if (tmpValues.length > 1) {
                                        str.append(tmpValues[1]).append(", ");
                                    }
                                }
                            }
                        } else {
                            // With no stored text, the non-empty entries of attributeValues are
                            // joined the same way.
                            JSONArray attributeValueArray = customAttributesObject.optJSONArray("attributeValues");
                            if (attributeValueArray != null) {
                                int vLength = attributeValueArray.length();
                                for (int c = 0; c < vLength; c++) {
                                    JSONObject attributeValueObject = attributeValueArray.optJSONObject(c);
                                    String tempStr = attributeValueObject.optString("attributeValue");
                                    if (!"".equals(tempStr)) {
                                        str.append(tempStr).append(", ");
                                    }
                                }
                            }
                        }
                        // Removes only the last comma and leaves its trailing space, so "Red,
                        // Blue, " becomes "Red, Blue ". If nothing was collected there is no comma
                        // and no value key is set.
                        if (str.indexOf(",") != -1) {
                            str.replace(str.lastIndexOf(","), str.lastIndexOf(",") + 1, "");
                            customJson.put("value", str.toString());
                        }
                        break;
                    } else if (((tagId.equals(customAttributeIdNew) || tagName.equals(customAttributeIdNew)) &&
                            "currency".equals(customAttributeTypeNew))) {
                        // scale comes from the layout attribute and defaults to "0", which means
                        // two decimals; any other scale sets the number of decimal places.
                        // Example: value "12.5" with scale "3" gives "12.500", and an empty value
                        // gives "0.00". Formatting follows the device locale, so the decimal
                        // separator may be a comma.
                        String scale = attributeObject.optString("scale", "0");
                        if ("".equals(customAttributeValue)) {
                            customAttributeValue = "0.00";
                        }
                        if (!"".equals(customAttributeValue)) {
                            if (!"0".equals(scale)) {
                                // A value that is not a number makes parseDouble throw
                                // NumberFormatException. That is not a JSONException, so the
                                // handlers in the public methods do not catch it.
                                customAttributeValue = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(customAttributeValue));
                            } else {
                                customAttributeValue = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(customAttributeValue));
                            }
                        }
                        // The user's default currency code is appended after two spaces, not the
                        // record's own code.
                        customJson.put("value", customAttributeValue + "  " + defaultConstants.getUserData().getCurrencyCode());
                        break;
                    } else if (((tagId.equals(customAttributeIdNew) || tagName.equals(customAttributeIdNew)) &&
                            "multiSelect".equals(customAttributeTypeNew))) {
                        // Only the first selected value is shown. This branch does not break, so a
                        // later matching entry can replace it.
                        JSONArray attributeValueArray = customAttributesObject.optJSONArray("attributeValues");
                        if (attributeValueArray != null && attributeValueArray.length() > 0) {
                            JSONObject attributeValueObject = attributeValueArray.optJSONObject(0);
                            customJson.put("value", attributeValueObject.optString("attributeValue"));
                        }
                    } else if (((tagId.equals(customAttributeIdNew) || tagName.equals(customAttributeIdNew)) && "fileUpload".equals(customAttributeTypeNew))) {
                        JSONArray customAttachmentsArray = new JSONArray();
                        JSONArray attributeValueArray = customAttributesObject.optJSONArray("attributeValues");
                        if (attributeValueArray != null && attributeValueArray.length() > 0) {
                            int vLength = attributeValueArray.length();
                            for (int customCount = 0; customCount < vLength; customCount++) {
                                JSONObject attributeValueObject = attributeValueArray.optJSONObject(customCount);
                                String attrId = attributeValueObject.optString("attributeId");
                                String documentName = attributeValueObject.optString("attributeValue");
                                // Each attributeId holds a document id and key joined by "||". An
                                // id without "||" has no index 1 and throws
                                // ArrayIndexOutOfBoundsException, which the JSONException handler
                                // here does not catch.
                                String documentId = attrId.split("\\|\\|")[0];
                                String documentKey = attrId.split("\\|\\|")[1];
                                JSONObject documentDetailObject = new JSONObject();
                                try {
                                    documentDetailObject.put("documentId", documentId);
                                    documentDetailObject.put("documentKey", documentKey);
                                    documentDetailObject.put("documentName", documentName);
                                    customAttachmentsArray.put(documentDetailObject);
                                } catch (JSONException jsonEx) {
                                    Log.d("FileUpload", "setCustomFieldDetails: " + jsonEx.getMessage());
                                }
                            }
                        }
                        // All documents are gathered, but only the first document's name becomes
                        // the value. With none, the raw customAttributeValue is used.
                        if (customAttachmentsArray.length() > 0) {
                            JSONObject documentObject = customAttachmentsArray.optJSONObject(0);
                            String documentName = documentObject.optString("documentName");
                            customJson.put("value", documentName);
                        } else {
                            customJson.put("value", customAttributeValue);
                        }
                    } else if (((tagId.equals(customAttributeIdNew) || tagName.equals(customAttributeIdNew) || tagName.equals(customAttributeName) || attributeId.equals(customAttributeIdNew)))) {
                        if ("textarea".equals(tag) && customAttributeValue != null && !"".equals(customAttributeValue)) {
                            String normalizeString = customAttributeValue.replaceAll("(\r\n|\n)", "");
                            customJson.put("value", Html.fromHtml(normalizeString).toString());
                        } else {
                            customJson.put("value", customAttributeValue);
                        }
                        break;
                    }
                }
            }
        }
        return customJson;
    }

    /**
     * This method handles to set standard field details
     *
     * @param attributeObject - represents the attributeObject as JSON.
     * @param objectData      - represents the objectData as JSON.
     * @param labelName       - represents the attribute label name as string.
     * @param rightAttributes - represents the tag attribute as JSON array.
     * @return the standard json that contains the set standard field details.
     * @throws JSONException - represents the json exception.
     */
    private JSONObject setStandardFieldDetails(JSONObject attributeObject, JSONArray rightAttributes,
                                               JSONObject objectData, String labelName) throws JSONException {

        String tagName = "", scale = "";
        JSONObject standardJson = new JSONObject();
        if (attributeObject != null) {
            tagName = attributeObject.optString("tagName");
            scale = attributeObject.optString("scale", "0");
        }

        // A title tag is handled by the firstName case further down, which puts the record's title
        // in front of the first name.
        if ("title".equals(tagName)) {
            tagName = "firstName";
        }
        String tag = "";

        // Only the first right attribute's tag is used, and it matters solely for the textarea
        // formatting below.
        if (rightAttributes != null && rightAttributes.length() > 0) {
            JSONObject attributeDetails = rightAttributes.optJSONObject(0);
            tag = attributeDetails.optString("tag");
        }

        // Every standard row gets its label even when no value is found.
        standardJson.put("label", labelName);

        // For labels, categories, assignees and customer territories only the first array entry is
        // shown. An empty or missing array leaves the row with just its label, since these
        // branches skip the final value put.
        if (("tags".equals(tagName) || "labels".equals(tagName)) && objectData.has("labels")) {
            JSONArray labelsArray = objectData.optJSONArray("labels");
            if (labelsArray != null && labelsArray.length() > 0) {
                JSONObject labelObject = labelsArray.optJSONObject(0);
                standardJson.put("value", labelObject.optString("labelName"));
            }
        } else if ("contactCategoryName".equals(tagName) && objectData.has("categories")) {
            JSONArray categoriesArray = objectData.optJSONArray("categories");
            if (categoriesArray != null && categoriesArray.length() > 0) {
                JSONObject categoryObject = categoriesArray.optJSONObject(0);
                standardJson.put("value", categoryObject.optString("categoryName"));
            }
        } else if ("assignedObjectRefName".equals(tagName) || "assignees".equals(tagName)) {
            JSONArray assigneesArray = objectData.optJSONArray("assignees");
            if (assigneesArray != null && assigneesArray.length() > 0) {
                JSONObject assigneeObject = assigneesArray.optJSONObject(0);
                standardJson.put("value", assigneeObject.optString("objectRefName"));
            }
        } else if (("territoryName".equals(tagName) || "territories".equals(tagName)) &&
                objectId == AppConstants.OBJECT_CUSTOMERS) {
            JSONArray territoryNameArray = objectData.optJSONArray("territories");
            if (territoryNameArray != null && territoryNameArray.length() > 0) {
                JSONObject territoryObject = territoryNameArray.optJSONObject(0);
                standardJson.put("value", territoryObject.optString("territoryName"));
            }
        } else {
            String value = "";
            // The raw record value is read only when the record has the tagName key, with "&lt;"
            // turned back into "<". Otherwise value stays empty, and only the later fixups can
            // fill it.
            if (objectData.has(tagName)) {
                value = objectData.optString(tagName).replaceAll("&lt;", "<");

                // Lead fields show their ...Meaning text, and the contact-method fields show
                // wayToContact, whichever of the paired tag names the layout uses.
                if ("leadStatusMeaning".equals(tagName) || "leadStatus".equals(tagName)) {
                    value = objectData.optString("leadStatusMeaning");
                } else if ("leadSourceMeaning".equals(tagName) || "leadSource".equals(tagName)) {
                    value = objectData.optString("leadSourceMeaning");
                } else if ("leadRankMeaning".equals(tagName) || "leadRank".equals(tagName)) {
                    value = objectData.optString("leadRankMeaning");
                } else if ("wayToContact".equals(tagName) || "easyWayToContact".equals(tagName)) {
                    value = objectData.optString("wayToContact");
                } else if ("title".equals(tagName)) {
                    value = objectData.optString("firstName").trim();
                } else if ("hobbies".equals(tagName) || "foods".equals(tagName)) {
                    value = AppCommonUtil.convertHtmlToText(value);
                } else if ("status".equals(tagName)) {
                    value = AppCommonUtil.convertStringToCamelCase(value);
                } else if ("unitPrice".equals(tagName)) {
                    // Follows the same rule as custom currency fields: blank gives "0.00" and
                    // scale "0" gives two decimals. No currency code is added.
                    if ("".equals(value.trim())) {
                        value = "0.00";
                    }
                    if (!"".equals(value)) {
                        if (!"0".equals(scale)) {
                            value = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(value));
                        } else {
                            value = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
                        }
                    }
                } else if ("serviceStartTime".equals(tagName)) {
                    String startHour = null, startMinute = null, startMeridian = null;
                    try {
                        // Each time part falls back to an empty string when the record lacks it.
                        startHour = (objectData.has("startServiceHour")) ? objectData.getString("startServiceHour") : "";
                        startMinute = (objectData.has("startServiceMinute")) ? objectData.getString("startServiceMinute") : "";
                        startMeridian = (objectData.has("startServiceMeridian")) ? objectData.getString("startServiceMeridian") : "";
                    } catch (JSONException e) {
                        Log.d("LoadIndexObject", "setStandardFieldDetails: " + e.getMessage());
                    }
                    // The pattern "00" pads to two digits, so hour "7" and minute "5" become "07"
                    // and "05".
                    NumberFormat formatter = new DecimalFormat("00");
                    if (!"".equals(startHour)) {
                        startHour = formatter.format(Double.parseDouble(startHour));
                    }

                    if (!"".equals(startMinute)) {
                        startMinute = formatter.format(Double.parseDouble(startMinute));
                    }

                    // Meridian "1" means PM and "0" means AM. Any other text is kept as it is.
                    if ("1".equals(startMeridian)) {
                        startMeridian = "PM";
                    } else if ("0".equals(startMeridian)) {
                        startMeridian = "AM";
                    }

                    // Hour 0 is shown as 12 under either meridian. Example: hour "0", minute "30"
                    // and meridian "1" give "12:30 PM".
                    if ("PM".equals(startMeridian) && !("".equals(startHour)) && Integer.parseInt(startHour) == 0) {
                        startHour = String.valueOf((Integer.parseInt(startHour) + 12));
                    }

                    if ("AM".equals(startMeridian) && !("".equals(startHour)) && Integer.parseInt(startHour) == 0) {
                        startHour = String.valueOf(12 - (Integer.parseInt(startHour)));
                    }

                    // The value is replaced only when all three parts are present. Otherwise the
                    // raw serviceStartTime text from the record stays.
                    if (startHour != null && !"".equals(startHour) && startMinute != null && !"".equals(startMinute) && startMeridian != null && !"".equals(startMeridian)) {
                        value = startHour + ":" + startMinute + " " + startMeridian;
                    }

                    if (value != null && !"".equals(value)) {
                        standardJson.put("value", value);
                    }
                } else if ("serviceEndTime".equals(tagName)) {
                    // Same steps as the start time, using the endService keys.
                    String endHour = null, endMinute = null, endMeridian = null;
                    try {
                        endHour = (objectData.has("endServiceHour")) ? objectData.getString("endServiceHour") : "";
                        endMinute = (objectData.has("endServiceMinute")) ? objectData.getString("endServiceMinute") : "";
                        endMeridian = (objectData.has("endServiceMeridian")) ? objectData.getString("endServiceMeridian") : "";
                    } catch (JSONException e) {
                        Log.d("LoadIndexObject", "setStandardFieldDetails: " + e.getMessage());
                    }

                    NumberFormat formatter = new DecimalFormat("00");
                    if (!"".equals(endHour)) {
                        endHour = formatter.format(Double.parseDouble(endHour));
                    }

                    if (!"".equals(endMinute)) {
                        endMinute = formatter.format(Double.parseDouble(endMinute));
                    }

                    if ("1".equals(endMeridian)) {
                        endMeridian = "PM";
                    } else if ("0".equals(endMeridian)) {
                        endMeridian = "AM";
                    }

                    if ("PM".equals(endMeridian) && !("".equals(endHour)) && Integer.parseInt(endHour) == 0) {
                        endHour = String.valueOf((Integer.parseInt(endHour) + 12));
                    }

                    if ("AM".equals(endMeridian) && !("".equals(endHour)) && Integer.parseInt(endHour) == 0) {
                        endHour = String.valueOf(12 - (Integer.parseInt(endHour)));
                    }

                    if (endHour != null && !"".equals(endHour) && endMinute != null && !"".equals(endMinute) && endMeridian != null && !"".equals(endMeridian)) {
                        value = endHour + ":" + endMinute + " " + endMeridian;
                    }

                    if (value != null && !"".equals(value)) {
                        standardJson.put("value", value);
                    }
                }
            }

            // These three tags also mark the row as a customer link. This runs whether or not the
            // record has the tag, and AppUtil.getAssociatedCustomerIdKey picks the id key for the
            // objectId field.
            if ("opportunityCustomer".equals(tagName) || "caseCustomer".equals(tagName) || "accountName".equals(tagName)) {
                String attributeName = AppUtil.getAssociatedCustomerIdKey(objectId);
                standardJson.put("type", "customer");
                standardJson.put("objectRefId", objectData.optLong(attributeName));
            }

            // Only "Y" shows Yes. A missing value or any other value shows No.
            if ("isExistingCustomer".equals(tagName)) {
                if ("Y".equals(value)) {
                    value = "Yes";
                } else {
                    value = "No";
                }
            } else if ("annualRevenue".equals(tagName)) {
                // Blank becomes "0.00", and a scale of "" or "0" means two decimals. The user's
                // default currency code is always appended, so "1500" with scale "0" gives
                // "1500.00" followed by the code.
                if (value != null && "".equals(value.trim())) {
                    value = "0.00";
                }
                if (!"".equals(value)) {
                    if ("".equals(scale) || "0".equals(scale)) {
                        value = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
                    } else {
                        value = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(value));
                    }
                }
                value = value + " " + defaultConstants.getUserData().getCurrencyCode();
            } else if ("potentialAmount".equals(tagName) || "amount".equals(tagName)) {
                if (value != null && "".equals(value.trim())) {
                    value = "0.00";
                }
                if (!"".equals(value)) {
                    if ("".equals(scale) || "0".equals(scale)) {
                        value = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
                    } else {
                        value = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(value));
                    }
                }

                // The record's own currencyCode wins, and an empty one falls back to the user's
                // default.
                String currencyCode = objectData.optString("currencyCode");
                value = value + " " + ("".equals(currencyCode) ? DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode() : currencyCode);
            } else if ("probability".equals(tagName)) {
                // Formatted like an amount, but with no currency suffix.
                if (value != null && "".equals(value.trim())) {
                    value = "0.00";
                }

                if (!"".equals(value)) {
                    if ("".equals(scale) || "0".equals(scale)) {
                        value = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
                    } else {
                        value = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(value));
                    }
                }
            } else if ("followUpDate".equals(tagName)) {
                if (value != null && "".equals(value.trim())) {
                    // A blank follow-up date is replaced by a localized string resource.
                    value = context.getResources().getString(R.string.followupdate_nill);
                }
            } else if ("firstName".equals(tagName)) {
                // Example: title "Dr." and firstName "Ann" give "Dr. Ann". With no title, trimming
                // removes the leading space and leaves "Ann".
                String firstName = objectData.optString("title") + " " + value;
                value = firstName.trim();
            } else if (value != null && ("description".equals(tagName) || "textarea".equals(tag)) &&
                    !"".equals(value.trim())) {
                // Unlike the custom textarea case, line breaks become <br /> before Html.fromHtml,
                // so they survive as line breaks in the plain text.
                String normalizeString = value.replaceAll("(\r\n|\n)", "<br />");
                value = Html.fromHtml(normalizeString).toString();
            } else if ("reminders".equals(tagName)) {
                // Shows the first reminder's documentName, or blank when there are none.
                JSONArray reminderArray = objectData.optJSONArray("reminders");
                if (reminderArray != null && reminderArray.length() > 0) {
                    JSONObject objectJson = reminderArray.optJSONObject(0);
                    value = objectJson.optString("documentName");
                    standardJson.put("value", value);
                } else {
                    value = "";
                }
            } else if ("expenseDate".equals(tagName) || "approvedOn".equals(tagName) || "approvedDate".equals(tagName)
                    || "estimateDate".equals(tagName) || "expirationDate".equals(tagName) || "responseDate".equals(tagName)
                    || "reportedDate".equals(tagName) || "serviceDate".equals(tagName) || "lastUpdateDate".equals(tagName)
                    || "creationDate".equals(tagName) || "startDate".equals(tagName) || "endDate".equals(tagName)) {
                // Re-reads the raw record text, dropping the "&lt;" replacement done above.
                value = objectData.optString(tagName);

                // Most dates are parsed with the 12-hour pattern h. The four dates below use the
                // 24-hour pattern H.
                String velvizaDateFormat = "yyyy-MM-dd h:m:s";

                if ("reportedDate".equals(tagName) || "serviceDate".equals(tagName) || "lastUpdateDate".equals(tagName)
                        || "creationDate".equals(tagName)) {
                    velvizaDateFormat = "yyyy-MM-dd H:m:s";
                }

                // Only text that AppUtil.isValidDate accepts for that pattern is converted;
                // anything else is shown unchanged. lastUpdateDate and creationDate always get a
                // fixed month-name pattern with AM/PM. The rest use the user's date format when
                // one is set.
                if (value.length() != 0 && AppUtil.isValidDate(value.trim(), velvizaDateFormat)) {
                    String dateFormat = defaultConstants.getUserData().getDateFormat();
                    if (dateFormat != null && !"lastUpdateDate".equals(tagName) && !"creationDate".equals(tagName)) {
                        value = AppUtil.getDateFormat(value.trim(), velvizaDateFormat, dateFormat);
                    }
                    if ("lastUpdateDate".equals(tagName) || "creationDate".equals(tagName)) {
                        value = AppUtil.getDateFormat(value.trim(), velvizaDateFormat, "MMM dd, yyyy h:m:s a");
                    }
                }
            } else if ("reimbursableAmount".equals(tagName) || "supplementaryAmount".equals(tagName) ||
                    "summaryAdvancesApplied".equals(tagName) || "totalExpenses".equals(tagName) || "advancesApplied".equals(tagName) ||
                    "expenseActualAmount".equals(tagName)) {
                // The currency code is appended as is, without decimal formatting, and only when
                // the value is non-empty.
                if (!"".equals(value)) {
                    value = value + " " + defaultConstants.getUserData().getCurrencyCode();
                }
            } else if ("discountType".equals(tagName)) {
                // Example: discountType "T" and discountValue "5" give "T 5.00". A missing
                // discountValue shows "0.00".
                String discountValue = objectData.optString("discountValue");
                String discountTypeValue;
                if (!"".equals(discountValue)) {
                    discountTypeValue = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(discountValue));
                } else {
                    discountTypeValue = "0.00";
                }
                value = objectData.optString("discountType") + " " + discountTypeValue;
            } else if ("serviceAmount".equals(tagName) || "itemAmount".equals(tagName) ||
                    "projectAmount".equals(tagName) || "timesheetAmount".equals(tagName)) {
                // These four tags all show the record's amount key, not their own. The record's
                // currencyCode is appended even when it is empty.
                value = objectData.optString("amount");
                String currencyCode = objectData.optString("currencyCode");
                if ("".equals(value.trim())) {
                    value = "0.00";
                }
                if (!"".equals(value)) {
                    if ("".equals(scale) || "0".equals(scale)) {
                        value = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
                    } else {
                        value = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(value));
                    }
                }
                if (!"".equals(value)) {
                    value = value + " " + currencyCode;
                }
            } else if ("quantity".equals(tagName) || "subTotal".equals(tagName) || "discountAmount".equals(tagName)
                    || "taxAmount".equals(tagName) || "shippingAndHandling".equals(tagName) || "total".equals(tagName)) {
                // quantity gets decimal formatting like the money fields but no currency suffix.
                // The other totals get the record's currencyCode when it is set.
                if ("".equals(value.trim())) {
                    value = "0.00";
                }
                if (!"".equals(value)) {
                    if (!"0".equals(scale)) {
                        value = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(value));
                    } else {
                        value = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
                    }
                }

                if (!"quantity".equals(tagName)) {
                    String currencyCode = objectData.optString("currencyCode");
                    if (!"".equals(currencyCode)) {
                        value = value + " " + currencyCode;
                    } else {
                        value = value + " " + defaultConstants.getUserData().getCountryCode();
                    }
                }
            } else if ("recurringPeriod".equals(tagName)) {
                // Example: recurringPeriodUnits "3" and recurringPeriod "Weeks" give "3 Weeks".
                value = objectData.optString("recurringPeriodUnits") + " " + objectData.optString("recurringPeriod");
            } else if ("cost".equals(tagName) || "supplierPrice".equals(tagName) || "supplierAmount".equals(tagName)) {
                String supplierPrice = objectData.optString("supplierPrice");
                String quantity = objectData.optString("quantity");
                // The supplier amount is price times quantity, with "" or "." treated as 0. Price
                // "2.5" and quantity "4" give 10.0, shown as "10.00" when scale is "0". The cost
                // and supplierPrice tags show the price itself.
                if ("Supplier Amount".equals(labelName) || "supplierAmount".equals(tagName)) {
                    if ("".equals(quantity) || ".".equals(quantity)) {
                        quantity = "0";
                    }
                    if ("".equals(supplierPrice) || ".".equals(supplierPrice)) {
                        supplierPrice = "0";
                    }
                    supplierPrice = String.valueOf(Double.parseDouble(supplierPrice) * Double.parseDouble(quantity));
                    if ("".equals(supplierPrice.trim())) {
                        supplierPrice = "0.00";
                    }
                } else {
                    if ("".equals(supplierPrice.trim())) {
                        supplierPrice = "0.00";
                    }
                }
                if (!"".equals(supplierPrice)) {
                    if (!"0".equals(scale)) {
                        supplierPrice = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(supplierPrice));
                    } else {
                        supplierPrice = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(supplierPrice));
                    }
                }
                value = supplierPrice + " " + objectData.optString("currencyCode");
            } else if ("isUnsubscribed".equals(tagName) || "isBounced".equals(tagName)) {
                // Read straight from the record, so only "Y" shows Yes and a missing key shows No.
                if ("Y".equals(objectData.optString(tagName))) {
                    value = "Yes";
                } else {
                    value = "No";
                }
            } else if ("lastContactedDate".equals(tagName)) {
                // Falls back to "Not Contacted" only when the key is absent.
                value = objectData.optString("lastContactedDate", "Not Contacted");
            } else if ("salesCycleName".equals(tagName)) {
                // Shown only when commonUtil.isViewPageEnabled returns true for this object and
                // tag; otherwise the value is blank.
                if (commonUtil.isViewPageEnabled(context, objectId, tagName)) {
                    value = objectData.optString(tagName);
                } else {
                    value = "";
                }
            }
            // This final put overwrites any value set earlier in the generic branch, such as the
            // service time or reminder puts, with the current value.
            standardJson.put("value", value);
        }
        return standardJson;
    }
}
