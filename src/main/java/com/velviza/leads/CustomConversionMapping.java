/*
 * Builds the JSON body of a record converted from one object into another, copying each source
 * value into the field it is mapped to. initMapping must run first to store the context, a helper
 * and the source object id; getConvertObject then walks the field mapping twice, first for
 * ordinary fields and then for table sections, rebuilding each source row. In both passes
 * getTagDetails reduces layout entries to tag, tag name and choices, and formCustomValueObject
 * picks a copy rule from the two tags, returning a custom attribute entry or writing keys onto the
 * result. Choice values become ids via lists held by the constants singletons.
 */
package com.velviza.leads;

import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.contacts.ContactConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.customers.CustomersHelper;
import com.velviza.estimate.EstimateConstants;
import com.velviza.opportunities.OpportunityConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversion mapping for passing the data from source section to its target.
 */
public class CustomConversionMapping {

    /**
     * Created in initMapping and used only for random numbers that keep new table row ids and
     * re-keyed phone and email ids distinct, so initMapping must run before getConvertObject
     * reaches those steps.
     */
    private AppCommonUtil commonUtil;
    /**
     * Object id of the record being converted, set by initMapping. It decides whether the
     * opportunity item columns are added, which line array key input sections are read from, which
     * tag list resolves labels, and where reference values are taken from.
     */
    private long fromObjectId;
    /**
     * Object id of the record being built, replaced on every getConvertObject call before anything
     * reads it; it picks the line array key of standard output sections and enables the
     * estimate-only choice lists.
     */
    private long toObjectId;
    /**
     * Kept only to create a CustomersHelper when payment term or SLA names must be turned into
     * ids.
     */
    private Context context;

    /**
     * Must be called before getConvertObject; calling it again replaces the context, creates a
     * fresh helper and switches the source object, so one instance can serve several conversions
     * in turn.
     */
    public  void initMapping(Context context, long objectId){
        this.context = context;
        commonUtil = new AppCommonUtil(context);
        this.fromObjectId = objectId;
    }

    /**
     * Puts layout entries for the three opportunity item columns into the given map under their
     * own attribute ids, replacing any entries with those ids, so the table pass can find tag
     * details for them. Each entry names the table section Opportunity_item_table_section, which
     * getLineType maps to the items key on an opportunity.
     */
    private void formOpporItemSection(Map<String, JSONObject> targetAttributes) {
        String [] opporAttirIds = new String[3];
        opporAttirIds[0] = "item_name_attr";
        opporAttirIds[1] = "item_qty_attr";
        opporAttirIds[2] = "item_rate_attr";
        for(String attrId : opporAttirIds){
            JSONObject attrObject = new JSONObject();
            try {
                attrObject.put("attributeId", attrId);
                attrObject.put("sectionId", "Opportunity_item_table_section");
                attrObject.put("sectionType", "table");
                // The right array has the same shape as a layout entry's, so getTagDetails reads
                // these entries like any other: item_name_attr ends with tag input_search_ and tag
                // name itemName, item_qty_attr with number and quantity, item_rate_attr with
                // currency and price.
                attrObject.put("right",formRightArray(attrId));
                targetAttributes.put(attrId, attrObject);
            } catch (JSONException e) {
                Log.d("CustomConver", "formOpporItemSection: "+e.getMessage());
            }
        }
    }

    /**
     * Returns the tag entries of one item column: two for the name column, one each for quantity
     * and rate. Any other id falls through the switch and yields an empty array, which
     * getTagDetails treats as an entry with no tag details.
     */
    private JSONArray formRightArray(String attrId) {
        JSONArray rightArray = new JSONArray();
        switch (attrId){
            case "item_name_attr" :
                formRightObject(rightArray, "itemName", "input");
                // The second entry has an empty tag name; getTagDetails keeps the first entry's
                // tag name and joins both tags, giving input_search_, which routes the item name
                // through the search and reference rules.
                formRightObject(rightArray, "", "search");
                break;

            case "item_qty_attr":
                formRightObject(rightArray, "quantity", "number");
                break;

            case "item_rate_attr" :
                formRightObject(rightArray, "price", "currency");
                break;
        }

        return rightArray;
    }

    /**
     * Appends one entry holding tag and tagName to the array; if building it throws, the failure
     * is logged and the array is left as it was.
     */
    private void formRightObject(JSONArray rightArray, String tagName, String tag) {
        JSONObject rightObject = new JSONObject();
        try {
            rightObject.put("tag", tag);
            rightObject.put("tagName", tagName);
            rightArray.put(rightObject);
        } catch (JSONException e) {
            Log.d("CustomConv", "formRightObject: "+e.getMessage());
        }
    }

    /**
     * Returns a new object holding the converted record. targetFields maps each output attribute
     * id to the input attribute id it takes its value from; sourceLayout is keyed by output
     * attribute ids and targetLayout by input attribute ids. sourceAttributes maps output table
     * section ids to input section ids. valueObject is the record being converted and toId the
     * object being created. A JSON failure is logged and whatever was built up to then is
     * returned.
     */
    public JSONObject getConvertObject(JSONObject sourceAttributes, JSONObject targetFields, Map<String, JSONObject> sourceLayout, Map<String, JSONObject> targetLayout,
                                       JSONObject valueObject, long toId) {
        JSONObject responseJsonObj = new JSONObject();
        String sectionId = "";
        // Stored before any mapping because getLineType and the estimate choice lists in
        // formCustomValueObject read it through the field.
        this.toObjectId = toId;
        try {

            // Gathers the custom attribute entries of both passes; it is written to the result
            // only at the end, so an exception part way leaves it out.
            JSONArray targetCustomArray = new JSONArray();
            // Output table section id mapped to the output attribute ids in that section, in the
            // order met; filled in the first pass and read by section id in the table pass.
            Map<String, List<String>> linesValuesList = new LinkedHashMap<>();
            // Null when the record has no customAttributes array; valueObject itself must not be
            // null.
            JSONArray valueCustomArray = valueObject.optJSONArray("customAttributes");
            // Starts as an empty map so the lookups below simply return null when the record has
            // no custom attributes.
            Map<String, JSONObject> customValueObject = new HashMap<>();

            // For an opportunity source the item column layout entries are added to the caller's
            // targetLayout map, which changes that map, and the record id is copied onto the
            // result.
            if(AppConstants.OBJECT_OPPORTUNITIES.longValue() == fromObjectId){
                formOpporItemSection(targetLayout);
                responseJsonObj.put("id", valueObject.optString("id"));
            }

            // With no field mapping nothing is copied and the table pass is skipped too, so the
            // result holds only customAttributes and possibly the id.
            if(targetFields != null) {
                // Empty phone, email and address arrays are placed first because
                // formCustomValueObject appends re-keyed entries to the arrays it finds on the
                // result; they stay empty when no such field is mapped.
                JSONArray phoneArray = new JSONArray();
                responseJsonObj.put("phoneNumbers", phoneArray);
                JSONArray emailArray = new JSONArray();
                responseJsonObj.put("emailAddresses", emailArray);
                JSONArray addressArray = new JSONArray();
                responseJsonObj.put("addresses", addressArray);

                // Indexes the record's custom attributes by customAttributeId so each mapped input
                // field is found with one lookup.
                if(valueCustomArray != null && valueCustomArray.length() > 0) {
                    customValueObject = getCustomValueObject(customValueObject, valueCustomArray);
                }

                // Each key is an output attribute id and its value the input attribute id.
                // targetField comes from targetLayout through the input id and sourceField from
                // sourceLayout through the output id, so targetField describes the field read and
                // sourceField the field written. A pair lacking either layout entry is not copied.
                Iterator<String> keysItr = targetFields.keys();
                while (keysItr.hasNext()) {
                    String targetAttirId = keysItr.next();
                    String sourceAttrId = targetFields.optString(targetAttirId);
                    JSONObject targetField = targetLayout.get(sourceAttrId);
                    JSONObject sourceField = sourceLayout.get(targetAttirId);

                    // Null layout entries give empty tag objects, so every optString on them
                    // returns an empty string instead of failing.
                    JSONObject targetTagObj = getTagDetails(targetField);
                    JSONObject sourceTagObj = getTagDetails(sourceField);

                    // Stays empty when the output field has no layout entry; the null check below
                    // then keeps the pair out of the copy step.
                    String sectionType = "";
                    if(sourceField != null) {
                         sectionType = sourceField.optString("sectionType");
                         // sectionId is declared for the whole method and overwritten for each
                         // field; only the table grouping just below uses it.
                         sectionId = sourceField.optString("sectionId");

                        // Table attributes are collected per section and mapped with the line items below
                        if ("table".equals(sectionType) && !"".equals(sectionId)) {
                            List<String> lineAttrIds;
                            // An output attribute is listed once per section; the list is put back
                            // into the map either way, which stores the new list the first time a
                            // section is met. Two mapped columns of one section give that section
                            // both ids in key order.
                            if (linesValuesList.containsKey(sectionId)) {
                                lineAttrIds = linesValuesList.get(sectionId);
                                if (!lineAttrIds.contains(targetAttirId)) {
                                    lineAttrIds.add(targetAttirId);
                                }
                            } else {
                                lineAttrIds = new ArrayList<>();
                                lineAttrIds.add(targetAttirId);
                            }
                            linesValuesList.put(sectionId, lineAttrIds);
                        }
                    }

                    // Tag name of the output field. Address type fields carry no value of their
                    // own: formCustomValueObject moves matching addresses into the result's
                    // addresses array, so their returned entry is never added to the custom
                    // attributes.
                    String sourceTagName = sourceTagObj.optString("tagName");

                    // Table fields are left to the table pass, which copies them row by row.
                    if(targetField != null && sourceField != null && !"table".equals(sectionType)) {
                        JSONObject customObject;
                        // The four branches pass two flags to formCustomValueObject: fromType is
                        // the output field's type and decides whether a custom attribute entry is
                        // built or top-level keys are written; toType is the input field's type
                        // and decides whether the value is read from the record's custom attribute
                        // entry or from valueObject by tag name.
                        if ("Custom".equals(targetField.optString("type"))) {

                            if ("Custom".equals(sourceField.optString("type"))) {
                                // Custom to custom needs a stored value for the input field,
                                // except address types, whose data sits in the addresses array;
                                // without either the pair is skipped and no empty entry is added.
                                if (customValueObject.get(sourceAttrId) != null || "addressType".equals(sourceTagName)) {
                                    customObject = formCustomValueObject(customValueObject.get(sourceAttrId), "Custom", "Custom", targetAttirId, sourceAttrId,
                                            sourceTagObj, targetTagObj, valueObject, responseJsonObj);
                                } else {
                                    continue;
                                }
                                if(!"addressType".equals(sourceTagName))
                                    targetCustomArray.put(customObject);
                            } else {
                                // A custom input value written to a standard output field goes
                                // straight onto responseJsonObj, so the returned entry is not
                                // used; without a stored value nothing is written.
                                if(customValueObject.get(sourceAttrId) != null){
                                    formCustomValueObject(customValueObject.get(sourceAttrId), "Standard", "Custom", targetAttirId, sourceAttrId,
                                            sourceTagObj, targetTagObj, valueObject, responseJsonObj);
                                }
                            }
                        } else {
                            // A standard input value written to a custom output field always
                            // yields an entry, even when the record has nothing under that tag
                            // name; the entry may then carry an empty value or only its header.
                            if ("Custom".equals(sourceField.optString("type"))) {
                                customObject = formCustomValueObject(null, "Custom", "Standard", targetAttirId, sourceAttrId,
                                        sourceTagObj, targetTagObj, valueObject, responseJsonObj);
                                if(!"addressType".equals(sourceTagName))
                                    targetCustomArray.put(customObject);
                            } else {
                                // Standard to standard copies are written straight onto
                                // responseJsonObj and need no custom entry.
                                formCustomValueObject(null, "Standard", "Standard", targetAttirId,
                                        sourceAttrId, sourceTagObj, targetTagObj, valueObject,responseJsonObj);
                            }
                        }
                    }
                }
            }
            // The table pass runs only when the first pass met at least one mapped output field in
            // a table section and a section mapping is given.
            if(sourceAttributes != null && targetFields != null && linesValuesList.size() > 0) {

                Iterator<String>sourceKeysItr = sourceAttributes.keys();
                // Created once for the whole pass: each row's columns are added by
                // customAttributeId, replacing entries with the same id from earlier rows and
                // sections, and nothing is removed between rows.
                Map<String, JSONObject> customLineValueMap = new HashMap<>();
                while (sourceKeysItr.hasNext()){
                    JSONObject lineObject = new JSONObject();
                    // sourceAttributes maps a target section id to a source section id. A target
                    // section is custom when its id contains "velviza_section".
                    String toSecId = sourceKeysItr.next();
                    // A missing mapping gives an empty input section id, which isStandard treats
                    // as standard; getLineType then returns null and no lines are read.
                    String fromSecId = sourceAttributes.optString(toSecId);

                    boolean isToStandard = isStandard(toSecId);
                    boolean isFromStandard = isStandard(fromSecId);

                    // Null when none of the mapped output fields belongs to this section; rows are
                    // then not built, though a custom section still gets an entry below.
                    List<String> lineAttrIds = linesValuesList.get(toSecId);
                    String toKeyLineType = null;
                    String fromKeyLineType = null;

                    // Standard sections keep their lines under an object-specific key, for example
                    // item_line_section becomes itemLines on an invoice, items on an estimate and
                    // itemList on a work order; the output side uses toObjectId and the input side
                    // fromObjectId.
                    if (isToStandard){
                        toKeyLineType = getLineType(toSecId,toObjectId);
                    }
                    if (isFromStandard){
                        fromKeyLineType = getLineType(fromSecId, fromObjectId);
                    }

                    JSONArray linesValues = null;
                    JSONObject customLineObject = null;
                    // A custom input section is stored in the record as a custom attribute whose
                    // id is the section id; a standard one is the array under the key from
                    // getLineType.
                    if(!isFromStandard && customValueObject != null && customValueObject.get(fromSecId) != null) {
                        customLineObject = customValueObject.get(fromSecId);
                    } else if(isFromStandard) {
                        if(fromKeyLineType != null){
                            linesValues = valueObject.optJSONArray(fromKeyLineType);
                        }
                    }

                    // Rows are built only when the input section is a custom attribute of type
                    // table or a non-empty standard line array; otherwise nothing of this section
                    // is copied.
                    if((!isFromStandard && customLineObject != null && "table".equals(customLineObject.optString("customAttributeType"))) ||
                            (isFromStandard && linesValues != null && linesValues.length() > 0)) {

                        // Custom table rows live under rows; the array may be missing, which the
                        // check below handles by building no rows.
                        if(!isFromStandard)
                            linesValues = customLineObject.optJSONArray("rows");

                        // A custom output section is itself a custom attribute of type table,
                        // identified by the output section id.
                        if(!isToStandard){
                            lineObject.put("customAttributeId", toSecId);
                            lineObject.put("customAttributeType", "table");
                        }

                        JSONArray lineArray = new JSONArray();

                        if (linesValues != null && linesValues.length() > 0 ) {
                            // Each input row becomes one output row in the same order; for a
                            // custom output the position is kept as index.
                            for (int itemIndex = 0; itemIndex < linesValues.length(); itemIndex++) {
                                JSONObject itemObject = linesValues.optJSONObject(itemIndex);
                                JSONArray rowcolumns;

                                // A standard line keeps its custom columns under customAttributes,
                                // a custom table row keeps all its columns under columns; either
                                // way they are added to customLineValueMap by id.
                                if(isFromStandard)
                                    rowcolumns = itemObject.optJSONArray("customAttributes");
                                else
                                    rowcolumns = itemObject.optJSONArray("columns");

                                if(rowcolumns != null && rowcolumns.length() > 0)
                                    customLineValueMap = getCustomValueObject(customLineValueMap, rowcolumns);
                                JSONObject individualObject = new JSONObject();

                                if(lineAttrIds != null ) {
                                    JSONArray lineCustomArray = new JSONArray();
                                    // A custom output row gets its index, a fresh id built from a
                                    // random number and a columns array; a standard output row
                                    // carries custom columns under customAttributes and standard
                                    // values as keys on the row itself.
                                    if(!isToStandard) {
                                        individualObject.put("index", itemIndex);
                                        individualObject.put("customAttributeId", "velviza_table_attribute_row" + commonUtil.getRandomNumber());
                                        individualObject.put("columns", lineCustomArray);
                                    }else{
                                        individualObject.put("customAttributes", lineCustomArray);
                                    }

                                    // Each mapped output column is handled with the same four type
                                    // combinations as the first pass, but standard values are read
                                    // from the current row and custom values from
                                    // customLineValueMap.
                                    for (int i = 0; i < lineAttrIds.size(); i++) {
                                        String targetLineAttrId = lineAttrIds.get(i);
                                        String sourceLineAttId = targetFields.optString(targetLineAttrId);

                                        JSONObject targetLineField = targetLayout.get(sourceLineAttId);
                                        JSONObject sourceLineField = sourceLayout.get(targetLineAttrId);

                                        JSONObject targetLineTagObj = getTagDetails(targetLineField);
                                        JSONObject sourceLineTagObj = getTagDetails(sourceLineField);

                                        if(sourceLineField != null){
                                            String secType = sourceLineField.optString("sectionType");
                                            String secId = sourceLineField.optString("sectionId");

                                            // Only columns whose output layout entry lies in a
                                            // table section are copied; the rest are ignored here.
                                            if("table".equals(secType) && !"".equals(secId)){

                                                String sourceLine = sourceLineTagObj.optString("tagName");
                                                JSONObject customLineObjects;
                                                if(targetLineField != null) {
                                                    if ("Custom".equals(targetLineField.optString("type"))) {
                                                        if("Custom".equals(sourceLineField.optString("type"))){
                                                            // Without a stored value for the input column, and
                                                            // unless it is an address type, the column is
                                                            // skipped and the loop moves to the next column of
                                                            // the same row.
                                                            if (customLineValueMap.get(sourceLineAttId) != null || "addressType".equals(sourceLine)) {
                                                                // This call passes the whole record and
                                                                // responseJsonObj rather than the row and the row
                                                                // object, so any standard field read or top-level
                                                                // key written by formCustomValueObject here refers
                                                                // to the record.
                                                                customLineObjects = formCustomValueObject(customLineValueMap.get(sourceLineAttId), "Custom", "Custom", targetLineAttrId, sourceLineAttId,
                                                                        sourceLineTagObj, targetLineTagObj, valueObject, responseJsonObj);
                                                            } else {
                                                                continue;
                                                            }
                                                            if(!"addressType".equals(sourceLine))
                                                                lineCustomArray.put(customLineObjects);
                                                        }else{
                                                            if(customLineValueMap.get(sourceLineAttId) != null){
                                                                // Custom input column into a standard output column:
                                                                // the value is written as a key on the row object.
                                                                formCustomValueObject(customLineValueMap.get(sourceLineAttId), "Standard", "Custom", targetLineAttrId, sourceLineAttId,
                                                                        sourceLineTagObj, targetLineTagObj, itemObject, individualObject);
                                                            }
                                                        }
                                                    } else {
                                                        if ("Custom".equals(sourceLineField.optString("type"))) {
                                                            // Standard input column into a custom output column:
                                                            // the value is read from the row by tag name and the
                                                            // entry is added to the row's columns.
                                                            customLineObjects = formCustomValueObject(null, "Custom", "Standard", targetLineAttrId, sourceLineAttId,
                                                                    sourceLineTagObj, targetLineTagObj, itemObject, responseJsonObj);
                                                            if(!"addressType".equals(sourceLine))
                                                                lineCustomArray.put(customLineObjects);
                                                        } else {
                                                            // Standard to standard: the row's value under the
                                                            // input tag name is copied onto the row object under
                                                            // the output tag name.
                                                            formCustomValueObject(null, "Standard", "Standard", targetLineAttrId,
                                                                    sourceLineAttId, sourceLineTagObj, targetLineTagObj, itemObject, individualObject);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The row is added even when no column produced a value.
                                    lineArray.put(individualObject);
                                }
                            }
                        }
                        // A custom section receives its rows; a standard one is put on the result
                        // under its line key, for example items when
                        // Opportunity_item_table_section is built for an opportunity. Without a
                        // known key the built rows are dropped.
                        if(!isToStandard) {
                            lineObject.put("rows", lineArray);
                        }else if(toKeyLineType != null){
                            responseJsonObj.put(toKeyLineType, lineArray);
                        }
                    }
                    // The section entry is added for every custom output section listed, even when
                    // the input had no rows, in which case it is an empty object.
                    if(!isToStandard){
                        targetCustomArray.put(lineObject);
                    }
                }
            }

            // Written last so it holds the entries of both passes.
            responseJsonObj.put("customAttributes", targetCustomArray);

        } catch (JSONException e) {
            // A JSON failure ends both passes at that point; the caller still gets the partial
            // object.
            Log.d("AppFragment::", "getConvertObject: "+e.getMessage());
        }
        return responseJsonObj;
    }

    /**
     * Converts one field value and returns a custom attribute entry that callers use only when
     * fromType is Custom. fromType is the output field's type and toType the input field's;
     * valueCustomObject is the record's custom entry for the input field and is null when toType
     * is Standard; targetObject and sourceObject are the tag details of the output and input
     * fields; valueObject is the record or row read from, and relatedOjbect receives standard
     * keys.
     */
    private JSONObject formCustomValueObject(JSONObject valueCustomObject, String fromType, String toType, String targetAttrId,
                                             String sourceAttrId, JSONObject targetObject, JSONObject sourceObject, JSONObject valueObject,
                                             JSONObject relatedOjbect) throws JSONException {
        JSONObject customAttrObject = new JSONObject();

        // Missing tags read as empty strings, so a field without tag details falls through to
        // later branches or to none.
        String sourceTag = sourceObject.optString("tag");
        String sourceTagName = sourceObject.optString("tagName");

        String targetTagName = targetObject.optString("tagName");
        String targetTag = targetObject.optString("tag");
        // The output field's choices: options holds plain strings, and right the raw tag entries
        // whose own options are used when options is absent.
        JSONArray options = targetObject.optJSONArray("options");
        JSONArray right = targetObject.optJSONArray("right");
        String sourceValue = "";

        OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
        CustomerConstants customerConstants = CustomerConstants.getCustomerConstantsInstance();
        ContactConstants contactConstants = ContactConstants.getContactConstantsInstance();
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        // A custom output entry always gets the output id, tag name and tag as its header; the
        // branches below add the value keys, and when no branch applies only the header is
        // returned.
        if("Custom".equals(fromType)){
            customAttrObject.put("customAttributeId", targetAttrId);
            customAttrObject.put("customAttributeName", targetTagName);
            customAttrObject.put("customAttributeType", targetTag);
        }

        // First group: the output takes free text, or is a currency field fed from a non-currency
        // one, so the input value is turned into a string. The tag name salutation_input_ is
        // compared exactly as written.
        if("input".equals(targetTag) || "textarea".equals(targetTag) || "link".equals(targetTag) || "salutation_input_".equals(targetTagName)
                || ("currency".equals(targetTag) && !targetTag.equals(sourceTag)) ) {
            if (!"link".equals(targetTag)) {
                // Single-valued tags are copied as their stored text.
                if ("number".equals(sourceTag) || "date".equals(sourceTag) || "input".equals(sourceTag) || "textarea".equals(sourceTag)
                        || "link".equals(sourceTag) || "radio".equals(sourceTag) || "radio_radio_".equals(sourceTag) || "select".equals(sourceTag)
                        || "input_search_".equals(sourceTag) || "reference_search_".equals(sourceTag) || "referenceField".equals(sourceTag)
                        || "salutation_input_".equals(sourceTag) || "formula".equals(sourceTag)) {

                    if("Custom".equals(toType)){
                        // A custom input is read from its custom entry, a standard one from
                        // valueObject under its tag name.
                        sourceValue = valueCustomObject.optString("customAttributeValue");
                    }else
                        sourceValue = valueObject.optString(sourceTagName);

                } else if ("fileUpload".equals(sourceTag)) {

                    // Only the first uploaded file's value becomes the text.
                    JSONArray attributeValues = valueCustomObject.optJSONArray("attributeValues");
                    JSONObject attirObject = attributeValues.optJSONObject(0);
                    sourceValue = attirObject.optString("attributeValue");

                }else if("currency".equals(sourceTag)){
                    if ("Custom".equals(toType)) {
                        // Amount and currency code are joined with a space, for example 250 and
                        // EUR give 250 EUR.
                        sourceValue = valueCustomObject.optString("customAttributeValue") + " " + valueCustomObject.optString("currencyCode");
                    } else {
                        sourceValue = valueObject.optString(sourceTagName) + " " + valueObject.optString("currencyCode");
                    }
                }else if("select_search".equals(sourceTag)){
                    // Labels are joined with commas in stored order, for example Hot and VIP give
                    // Hot,VIP; labels are always read from valueObject.
                    JSONArray labelsArray = valueObject.optJSONArray("labels");
                    for(int i=0; i< labelsArray.length(); i++){
                        JSONObject labelsObject = labelsArray.optJSONObject(i);
                        sourceValue += labelsObject.optString("labelName");
                        if(i < labelsArray.length() - 1){
                            sourceValue += ",";
                        }
                    }
                }
                // Any other input tag leaves the value empty, and that empty string is still
                // written.
                if ("Custom".equals(fromType)) {
                    customAttrObject.put("customAttributeValue", sourceValue);
                } else {
                    relatedOjbect.put(targetTagName, sourceValue);
                }
            } else if ("input".equals(sourceTag) || "textarea".equals(sourceTag) || "link".equals(sourceTag) ) {
                // A link output only takes text from input, textarea or link inputs; any other
                // input leaves it unset.
                if ("Custom".equals(fromType)) {
                    if ("Custom".equals(toType)) {
                        customAttrObject.put("customAttributeValue", valueCustomObject.optString("customAttributeValue"));
                    } else {
                        customAttrObject.put("customAttributeValue", valueObject.optString(sourceTagName));
                    }
                } else {
                    if ("Custom".equals(toType)) {
                        relatedOjbect.put(targetTagName, valueCustomObject.optString("customAttributeValue"));
                    } else
                        relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                }
            }

        } else if (targetTag.equals(sourceTag)) {
            // Second group, same tag on both sides: values keep their structure, choices are
            // resolved to ids, and phones, emails and addresses are re-keyed. Numbers and dates
            // are copied unchanged, read and written according to the two type flags.
            if ("number".equals(targetTag) || "date".equals(targetTag)) {
                if ("Custom".equals(fromType)) {
                    if ("Custom".equals(toType)) {
                        customAttrObject.put("customAttributeValue", valueCustomObject.optString("customAttributeValue"));
                    } else {
                        customAttrObject.put("customAttributeValue", valueObject.optString(sourceTagName));
                    }
                } else {
                    if("Custom".equals(toType)){
                        relatedOjbect.put(targetTagName, valueCustomObject.optString("customAttributeValue"));
                    }else
                        relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                }

            } else if ("salutation_input_".equals(targetTag)){
                // A salutation copies the name under the output tag name plus the separate title
                // key, always onto relatedOjbect whatever the types.
                relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                relatedOjbect.put("title", valueObject.optString("title"));
            }else if("currency".equals(targetTag)){
                // Currency keeps amount and code as separate keys instead of joining them.
                if ("Custom".equals(fromType)) {
                    if ("Custom".equals(toType)) {
                        customAttrObject.put("customAttributeValue", valueCustomObject.optString("customAttributeValue"));
                        customAttrObject.put("currencyCode", valueCustomObject.optString("currencyCode"));
                    } else {
                        customAttrObject.put("customAttributeValue", valueObject.optString(sourceTagName));
                        customAttrObject.put("currencyCode", valueObject.optString("currencyCode"));
                    }
                } else {
                    if("Custom".equals(toType)) {
                        relatedOjbect.put(targetTagName, valueCustomObject.optString("customAttributeValue"));
                        relatedOjbect.put("currencyCode", valueCustomObject.optString("currencyCode"));
                    }else {
                        relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                        relatedOjbect.put("currencyCode", valueObject.optString("currencyCode"));
                    }
                }
            }else if("fileUpload".equals(targetTag)){
                // File values are copied as the whole attributeValues array of the input's custom
                // entry.
                JSONArray fileArray = valueCustomObject.optJSONArray("attributeValues");
                customAttrObject.put("attributeValues", fileArray);

            }else if("select_search".equals(sourceTag)){
                // Each label is matched by name, ignoring case, against the tag list of the source
                // object: ids 2, 3, 4 and 11 select the contact, customer, lead and opportunity
                // lists, any other id gives no list and an empty result. The first match supplies
                // id, labelId and labelName; unmatched labels are dropped, and the labels key on
                // relatedOjbect is replaced.
                DropDown dropDown;
                JSONArray labelsArray = valueObject.optJSONArray("labels");
                JSONArray idArray = new JSONArray();
                List<DropDown> labelList = null;
                switch(String.valueOf(fromObjectId)){
                    case "2":
                        labelList = contactConstants.getTags();
                        break;
                    case "3":
                        labelList = customerConstants.getTags();
                        break;
                    case "4":
                        labelList = LeadConstants.getLeadConstantsInstance().getTags();
                        break;
                    case "11" :
                        labelList = opportunityConstants.getTags();
                        break;
                }

                for(int labl =0; labl<labelsArray.length(); labl++ ){
                    JSONObject labelObject = labelsArray.optJSONObject(labl);
                    String labelName = labelObject.optString("labelName");
                    if(labelList != null)
                    for(int l=0; l<labelList.size(); l++){
                       dropDown = labelList.get(l);
                        if(dropDown.getName().equalsIgnoreCase(labelName)){
                            JSONObject labelsObject = new JSONObject();
                            labelsObject.put("id", dropDown.getId());
                            labelsObject.put("labelId", dropDown.getId());
                            labelsObject.put("labelName", dropDown.getName());
                            idArray.put(labelsObject);
                            break;
                        }
                    }
                }

               relatedOjbect.put("labels",idArray);

            } else if("input_search_".equals(targetTag)){
                setStandardObjects(sourceTagName, targetTagName, valueObject, relatedOjbect);
            }else if("reference_search_".equals(targetTag)){
                // The reference is copied only when the object it points to is the object the
                // output field refers to. An itemName output becomes itemName and itemId keys; any
                // other output becomes a full reference entry with an empty attributeValues array.
                JSONObject objectRefrence = targetObject.optJSONObject("object");
                String objectId = valueCustomObject.optString("objectId");
                String objectRefId = objectRefrence.optString("objectId");

                if(objectRefId.equals(objectId)){
                    objectId = valueCustomObject.optString("objectId");
                    String rfId = valueCustomObject.optString("objectRefId");
                    String rfName = valueCustomObject.optString("objectRefName");
                    if("itemName".equals(targetTagName)){
                        relatedOjbect.put("itemName", rfName);
                        relatedOjbect.put("itemId", rfId);
                    }else {
                        customAttrObject.put("customAttributeValue", valueCustomObject.optString("customAttributeValue"));
                        customAttrObject.put("customAttributeType", valueCustomObject.optString("customAttributeType"));
                        customAttrObject.put("objectId", objectId);
                        customAttrObject.put("objectRefId", rfId);
                        customAttrObject.put("objectRefName", rfName);
                        customAttrObject.put("attributeValues", new JSONArray());
                    }
                }
            }else if("referenceField".equals(targetTag)){
                // Both the referenced object and the associated reference attribute must match
                // before the stored reference and its field data are copied; otherwise only the
                // header is returned.
                String objectId = valueCustomObject.optString("objectId");
                String referenceFieldAttId = valueCustomObject.optString("attributeId");
                JSONObject objectRefrence = targetObject.optJSONObject("object");
                JSONObject associatedObject = targetObject.optJSONObject("associatedField");
                String objectRefId = objectRefrence.optString("objectId");
                if(objectRefId.equals(objectId) && (associatedObject.optString("referenceAttributeId").equals(referenceFieldAttId))){
                    customAttrObject.put("customAttributeValue", valueCustomObject.optString("customAttributeValue"));
                    customAttrObject.put("customAttributeType", valueCustomObject.optString("customAttributeType"));
                    customAttrObject.put("objectId", valueCustomObject.optString("objectId"));
                    customAttrObject.put("objectRefId", valueCustomObject.optString("objectRefId"));
                    customAttrObject.put("objectRefName", valueCustomObject.optString("objectRefName"));

                    customAttrObject.put("attributeValues", new JSONArray());

                    customAttrObject.put("fieldType", valueCustomObject.optString("fieldType"));

                    customAttrObject.put("refFieldObjectRefId", valueCustomObject.optString("refFieldObjectRefId"));
                    customAttrObject.put("refFieldObjectRefName", valueCustomObject.optString("refFieldObjectRefName"));
                }
            }else if(("radio".equals(sourceTag) || "radio_radio_".equals(sourceTag)
                    || "select".equals(sourceTag)) && !"addressType".equals(targetTagName)) {
                // Single choice fields; an output named addressType is left to the address branch
                // further down.
                JSONObject optionObject = new JSONObject();
                // The chosen text is read like any other value, before it is resolved against the
                // output's choices.
                if("Custom".equals(toType)){
                    sourceValue = valueCustomObject.optString("customAttributeValue");
                }else
                    sourceValue = valueObject.optString(sourceTagName);


                // For a custom output the text is matched, ignoring case, against the output
                // field's choices to find the choice id; an unmatched value leaves an empty option
                // object.
                if("Custom".equals(fromType)){
                    if (options != null && options.length() > 0) {
                        for (int j = 0; j < options.length(); j++) {
                            String optionstring = options.optString(j);
                            // An option such as 7||Closed splits into id 7 and name Closed, so a
                            // source value closed stores value Closed with value id 7. A plain
                            // option uses the output attribute id as its id. The loop does not
                            // stop at a match, so a later equal option wins.
                            if(optionstring.contains("||")){
                                if (optionstring.split("\\|\\|")[1].equalsIgnoreCase(sourceValue)) {
                                    customAttrObject.put("customAttributeValue", optionstring.split("\\|\\|")[1]);
                                    customAttrObject.put("customAttributeValueId", optionstring.split("\\|\\|")[0]);
                                    optionObject.put("attributeValue", optionstring.split("\\|\\|")[1]);
                                    optionObject.put("attributeId", optionstring.split("\\|\\|")[0]);
                                }
                            }else if (optionstring.equalsIgnoreCase(sourceValue)) {
                                customAttrObject.put("customAttributeValue", optionstring);
                                customAttrObject.put("customAttributeValueId",targetAttrId);
                                optionObject.put("attributeValue", optionstring);
                                optionObject.put("attributeId", targetAttrId);
                            }
                        }
                    } else if (right != null && right.length() > 0) {
                        // Without plain options each right entry is tried: its options string is
                        // parsed as a JSON array, only its last element, trimmed, is compared, and
                        // a match stores that name with the entry's tagId as the value id.
                        for (int j = 0; j < right.length(); j++) {
                            JSONObject rightObj = right.getJSONObject(j);
                            if (rightObj != null) {
                                String option = rightObj.optString("options");
                                String tagId = rightObj.optString("tagId");

                                String optionName = "";
                                JSONArray optionArr = null;
                                try {
                                    optionArr = new JSONArray(option);
                                } catch (JSONException e) {
                                    // An unparsable options string is logged and leaves the name
                                    // empty, which matches only an empty source value.
                                    Log.d("LayoutGeneration", "getSectionCheckGroup : " + e.getLocalizedMessage());
                                }

                                if (optionArr != null) {
                                    for (int k = 0; k < optionArr.length(); k++) {
                                        optionName = optionArr.optString(k);
                                        optionName = optionName.trim();
                                    }
                                }

                                if (optionName.equalsIgnoreCase(sourceValue)) {
                                    customAttrObject.put("customAttributeValue", optionName);
                                    customAttrObject.put("customAttributeId", targetAttrId);
                                    customAttrObject.put("customAttributeValueId", tagId);
                                    optionObject.put("attributeValue", optionName);
                                    optionObject.put("attributeId", tagId);
                                }
                            }
                        }
                    }
                    // attributeValues always holds one option object, empty if no choice matched.
                    customAttrObject.put("attributeValues", new JSONArray().put(optionObject));
                } else if ("salesStageName".equals(targetTagName)) {
                    // For a standard output the output tag name selects the list to resolve
                    // against; formDropDownAttribute writes the matched id and stored name, and an
                    // unmatched value writes nothing.
                    formDropDownAttribute(opportunityConstants.getSalesStagesEnabled(), sourceValue,
                            "salesStageId", relatedOjbect, targetTagName);
                } else if ("opportunityTypeName".equals(targetTagName)) {
                    formDropDownAttribute(opportunityConstants.getOpportunityTypeEnabled(), sourceValue,
                            "opportunityTypeId", relatedOjbect, targetTagName);
                } else if ("leadSourceTypeName".equals(targetTagName)) {
                    formDropDownAttribute(opportunityConstants.getLeadSourcesList(), sourceValue,
                            "leadSourceTypeId", relatedOjbect, targetTagName);
                } else if ("marketName".equals(targetTagName)) {
                    formDropDownAttribute(defaultConstants.getMarketList(), sourceValue,
                            "marketId", relatedOjbect, targetTagName);
                } else if ("segmentName".equals(targetTagName)) {
                    // A segment also carries its market: the dependent id is written as marketId.
                    // Every matching entry is written, so the last one wins.
                    List<DropDown> segmentList = defaultConstants.getSegmentList();
                    for (int i = 0; i < segmentList.size(); i++) {
                        DropDown segmentDrop = segmentList.get(i);
                        if (sourceValue.equalsIgnoreCase(segmentDrop.getName())) {
                            relatedOjbect.put("segmentId", segmentDrop.getId());
                            relatedOjbect.put(targetTagName, segmentDrop.getName());
                            relatedOjbect.put("marketId", segmentDrop.getDependentId());
                        }
                    }
                } else if ("industryName".equals(targetTagName)) {
                    formDropDownAttribute(defaultConstants.getIndustriesEnabled(), sourceValue,
                            "industryId", relatedOjbect, targetTagName);
                } else if ("contactTypeName".equals(targetTagName)) {
                    formDropDownAttribute(contactConstants.getContactTypeList(), sourceValue,
                            "contactType", relatedOjbect, targetTagName);
                } else if ("contactStatusName".equals(targetTagName)) {
                    formDropDownAttribute(contactConstants.getStatusesEnabled(), sourceValue,
                            "contactStatusId", relatedOjbect, targetTagName);
                } else if ("customerCategory".equals(targetTagName)) {
                    formDropDownAttribute(customerConstants.getCategoriesEnabled(), sourceValue,
                            "customerCategoryId", relatedOjbect, targetTagName);
                } else if ("statusName".equals(targetTagName)) {
                    formDropDownAttribute(customerConstants.getStatusesEnabled(), sourceValue,
                            "statusId", relatedOjbect, targetTagName);
                } else if ("employeeRange".equals(targetTagName)) {
                    formDropDownAttribute(defaultConstants.getEmployeeRangeEnabled(), sourceValue,
                            "employeeRangeId", relatedOjbect, targetTagName);
                } else if ("industryName".equals(targetTagName)) {
                    formDropDownAttribute(customerConstants.getCategoriesEnabled(), sourceValue,
                            "industry", relatedOjbect, targetTagName);
                } else if ("paymentTerm".equals(targetTagName)) {
                    formDropDownAttribute(new CustomersHelper(context).getPaymentTermEnabledList(), sourceValue,
                            "paymentTermId", relatedOjbect, targetTagName);
                } else if ("slaName".equals(targetTagName)) {
                    formDropDownAttribute(new CustomersHelper(context).getSlaList(), sourceValue,
                            "slaId", relatedOjbect, targetTagName);
                } else if (AppConstants.OBJECT_ESTIMATES.longValue() == toObjectId) {
                    // These names are resolved only when the record being built is an estimate and
                    // none of the names above matched.
                    EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
                    if ("paymentTermName".equals(targetTagName)) {
                        formDropDownAttribute(estimateConstants.getEstimatePaymentTermList(), sourceValue,
                                "paymentTermId", relatedOjbect, targetTagName);
                    } else if ("taxCode".equals(targetTagName)) {
                        // Multi-rate taxes are appended to the single-rate list so one search
                        // covers both.
                        List<DropDown> singleTax = estimateConstants.getSingleRateTaxesList();
                        singleTax.addAll(estimateConstants.getMultiRateTaxesList());
                        formDropDownAttribute(singleTax, sourceValue,
                                "taxId", relatedOjbect, targetTagName);
                    } else if ("coverPageName".equals(targetTagName)) {
                        formDropDownAttribute(estimateConstants.getEstimateCoverPageNameList(), sourceValue,
                                "coverPageId", relatedOjbect, targetTagName);
                    } else if ("termsAndConditionName".equals(targetTagName)) {
                        formDropDownAttribute(estimateConstants.getTermsAndConditionNameList(), sourceValue,
                                "termsAndConditionId", relatedOjbect, targetTagName);
                    } else if ("templateName".equals(targetTagName)) {
                        formDropDownAttribute(estimateConstants.getPdfTemplatesList(), sourceValue,
                                "templateId", relatedOjbect, targetTagName);
                    }else if("currencyCode".equals(targetTagName) && !"".equals(sourceValue)){
                        // A currency code is copied only when it is not empty.
                        relatedOjbect.put(targetTagName, sourceValue);
                    }
                }
            } else if("check".equals(sourceTag) || "check_check_".equals(sourceTag) || "multiSelect".equals(sourceTag)) {
                // Multiple choice: each selected value of the input's custom entry is matched to a
                // choice; plain options compare exactly, right entries ignore case and use only
                // the last element of their options. The first match per value is kept, unmatched
                // values are dropped, and attributeValues may end up empty.
                JSONArray sourceArray = valueCustomObject.optJSONArray("attributeValues");
                JSONArray checkArray = new JSONArray();

                if(sourceArray != null && sourceArray.length() > 0){
                    for(int slct=0; slct< sourceArray.length(); slct++) {
                        JSONObject sourceValues = sourceArray.optJSONObject(slct);
                        String value = sourceValues.optString("attributeValue");
                        JSONObject optionsObject = new JSONObject();
                        if(options != null && options.length() > 0){
                            for (int j = 0; j < options.length(); j++) {
                                String optionName = options.optString(j);
                                if (optionName.contains("||")) {
                                    if (optionName.split("\\|\\|")[1].equals(value)) {
                                        optionsObject.put("attributeValue", optionName.split("\\|\\|")[1]);
                                        optionsObject.put("attributeId", optionName.split("\\|\\|")[0]);
                                        checkArray.put(optionsObject);
                                        break;
                                    }
                                } else if (optionName.equals(value)) {
                                    optionsObject.put("attributeValue", optionName);
                                    optionsObject.put("attributeId", targetAttrId);
                                    checkArray.put(optionsObject);
                                    break;
                                }
                            }
                        }else if( right != null && right.length() > 0) {
                            for (int j = 0; j < right.length(); j++) {
                                JSONObject rightObj = right.getJSONObject(j);
                                if (rightObj != null) {
                                    String tagId = rightObj.optString("tagId");
                                    String option = rightObj.optString("options");

                                    String optionName = "";
                                    JSONArray optionArr = null;
                                    try {
                                        optionArr = new JSONArray(option);
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "getSectionCheckGroup : " + e.getLocalizedMessage());
                                    }

                                    if (optionArr != null) {
                                        for (int k = 0; k < optionArr.length(); k++) {
                                            optionName = optionArr.optString(k);
                                            optionName = optionName.trim();
                                        }
                                    }

                                    if(optionName.equalsIgnoreCase(value)){
                                        optionsObject.put("attributeValue", optionName);
                                        optionsObject.put("attributeId", tagId);
                                        checkArray.put(optionsObject);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                customAttrObject.put("attributeValues", checkArray);
            } else if("phone".equals(sourceTag) || ("select_input_".equals(sourceTag) && "phoneType".equals(sourceTagName))) {
                // Phones come from the record's phoneNumbers array. A phone whose id contains the
                // input attribute id is re-keyed to the output attribute id; for a custom output
                // only those are copied, while for a standard output every other phone is kept
                // too, taking the output tagId when its id equals the input tagId and otherwise
                // the tagId, an underscore and a random number.
                JSONArray phoneArray = valueObject.optJSONArray("phoneNumbers");
                if (phoneArray != null && phoneArray.length() > 0) {
                    for (int i = 0; i < phoneArray.length(); i++) {
                        JSONObject phoneObject = phoneArray.optJSONObject(i);
                        boolean isMapped;
                        if (phoneObject.optString("id").contains(sourceAttrId)) {
                            phoneObject.put("id", targetAttrId);
                            isMapped = true;
                        } else if ("Standard".equals(fromType)) {
                            if (sourceObject.optString("tagId").equals(phoneObject.optString("id"))) {
                                phoneObject.put("id", targetObject.optString("tagId"));
                            } else {
                                phoneObject.put("id", targetObject.optString("tagId") + "_" + commonUtil.getRandomNumber());
                            }
                            isMapped = true;
                        } else {
                            isMapped = false;
                        }
                        // The array is the one getConvertObject placed on the result. The phone
                        // objects are the ones inside valueObject, so their ids change in the
                        // input record too.
                        JSONArray targetPhoneArray = relatedOjbect.optJSONArray("phoneNumbers");
                        if (isMapped) {
                            targetPhoneArray.put(phoneObject);
                        }
                    }
                }
            } else if("email".equals(sourceTag) || ("select_input_".equals(sourceTag) && "emailType".equals(sourceTagName))) {
                // Emails follow the same rules as phones, using the record's emailAddresses array
                // and the result's array of the same name; the entries are changed in place as
                // well.
                JSONArray emailArray = valueObject.optJSONArray("emailAddresses");
                if (emailArray != null && emailArray.length() > 0) {
                    for (int i = 0; i < emailArray.length(); i++) {
                        JSONObject emailObject = emailArray.optJSONObject(i);
                        boolean isMapped;
                        if (emailObject.optString("id").contains(sourceAttrId)) {
                            emailObject.put("id", targetAttrId);
                            isMapped = true;
                        } else if ("Standard".equals(fromType)) {
                            if (sourceObject.optString("tagId").equals(emailObject.optString("id"))) {
                                emailObject.put("id", targetObject.optString("tagId"));
                            } else {
                                emailObject.put("id", targetObject.optString("tagId") + "_" + commonUtil.getRandomNumber());
                            }
                            isMapped = true;
                        } else {
                            isMapped = false;
                        }
                        JSONArray targetEmailArray = relatedOjbect.optJSONArray("emailAddresses");
                        if (isMapped) {
                            targetEmailArray.put(emailObject);
                        }
                    }
                }
            } else if("addressType".equals(targetTagName)) {
                // Addresses whose addressAttributeId equals the input attribute id exactly are
                // re-keyed to the output attribute id and appended to the result's addresses
                // array; the input objects themselves are changed.
                JSONArray customarray = valueObject.optJSONArray("addresses");
                if (customarray != null && customarray.length() > 0) {
                    for (int i = 0; i < customarray.length(); i++) {
                        JSONObject attId = customarray.optJSONObject(i);
                        String addressId = attId.optString("addressAttributeId");
                        if(addressId.equals(sourceAttrId)){
                            attId.put("addressAttributeId", targetAttrId);
                            JSONArray addressArray = relatedOjbect.optJSONArray("addresses");
                            addressArray.put(attId);
                        }

                    }
                }
            }
        } else if( "input_search_".equals(targetTag) && ("Standard".equals(fromType) && ("Standard".equals(toType)))){
            // Tags differ and the output is a standard search field fed from a standard input:
            // only the name and id pairs allowed by setStandardObjects are copied.
            setStandardObjects(sourceTagName, targetTagName, valueObject, relatedOjbect);
        } else if("input_search_".equals(targetTag) && ("Standard".equals(fromType) && ("Custom".equals(toType)))){
            // A custom reference input feeds a standard search output: the referenced object id
            // picks which id and name keys receive the reference, according to the output tag
            // name; other combinations write nothing.
            String objectRefId = valueCustomObject.optString("objectRefId");
            String objectRefName = valueCustomObject.optString("objectRefName");
            String objectId = valueCustomObject.optString("objectId");
            if(objectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))){
               if("opportunityCustomer".equals(targetTagName)){
                   relatedOjbect.put("opportunityCustomerId", objectRefId);
                   relatedOjbect.put("opportunityCustomer", objectRefName);
               }else if("accountName".equals(targetTagName)){
                   relatedOjbect.put("accountId", objectRefId);
                   relatedOjbect.put("accountName", objectRefName);
               }else if("parentCustomerName".equals(targetTagName)){
                   relatedOjbect.put("parentCustomerId", objectRefId);
                   relatedOjbect.put("parentCustomerName", objectRefName);
               }else if("customerName".equals(targetTagName)){
                   relatedOjbect.put("customerId", objectRefId);
                   relatedOjbect.put("customerName", objectRefName);
               }
            }else if(objectId.equals(String.valueOf(AppConstants.OBJECT_CAMPAIGN)) ){
                if("campaignName".equals(targetTagName)){
                    relatedOjbect.put("campaignId", objectRefId);
                    relatedOjbect.put("campaignName", objectRefName);
                }
            }else if(objectId.equals(String.valueOf(AppConstants.OBJECT_EMPLOYEE)) || objectId.equals(String.valueOf(AppConstants.OBJECT_TEAMS))){
                if("assignedToObjectRefName".equals(targetTagName)){
                    relatedOjbect.put("assignedToObjectRefId", objectRefId);
                    relatedOjbect.put("assignedToObjectId", objectId);
                    relatedOjbect.put("assignedToObjectRefName", objectRefName);
                }else if("assigneeObjectRefName".equals(targetTagName)){
                    relatedOjbect.put("assigneeObjectRefId", objectRefId);
                    relatedOjbect.put("assigneeObjectId", objectId);
                    relatedOjbect.put("assigneeObjectRefName", objectRefName);
                }
            }else if(objectId.equals(String.valueOf(AppConstants.OBJECT_SUPPLIER))){
                if("supplierName".equals(targetTagName)){
                    relatedOjbect.put("supplierId", objectRefId);
                    relatedOjbect.put("supplierName", objectRefName);
                }
            }else if(objectId.equals(String.valueOf(AppConstants.OBJECT_PRICING))){
                if("priceListName".equals(targetTagName)){
                    relatedOjbect.put("priceListId", objectRefId);
                    relatedOjbect.put("priceListName", objectRefName);
                }
            }else if(objectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))){
                if("contactName".equals(targetTagName)){
                    relatedOjbect.put("contactId", objectRefId);
                    relatedOjbect.put("contactName", objectRefName);
                }
            }
        } else if( "reference_search_".equals(targetTag) ){
            // A reference output fed from a differently tagged input takes its id and name from
            // standard keys of the record, chosen by the object the output refers to and, for
            // customers, contacts and items, by the source object.
            JSONObject objectRefrence = targetObject.optJSONObject("object");
             long objectId = objectRefrence.optLong("objectId");
            String objectRefId = "";
            String objectRefName = "";
            if(objectId == AppConstants.OBJECT_CUSTOMERS.longValue()){
                if(fromObjectId == AppConstants.OBJECT_OPPORTUNITIES.longValue()) {
                    objectRefId = valueObject.optString("opportunityCustomerId");
                    objectRefName = valueObject.optString("opportunityCustomer");
                }else {
                    objectRefId = valueObject.optString("accountId");
                    objectRefName = valueObject.optString("accountName");
                }
            }else if(objectId == AppConstants.OBJECT_CAMPAIGN.longValue()){
                objectRefId = valueObject.optString("campaignId");
                objectRefName = valueObject.optString("campaignName");
            }else if(objectId == AppConstants.OBJECT_EMPLOYEE.longValue() || objectId == AppConstants.OBJECT_TEAMS.longValue()){
                // For employees or teams a referredByName input supplies the referrer, any other
                // input the assignee.
                if("referredByName".equals(sourceTagName)){
                    objectRefId = valueObject.optString("referredById");
                    objectRefName = valueObject.optString("referredByName");
                }else {
                    objectRefId = valueObject.optString("assignedToObjectRefId");
                    objectRefName = valueObject.optString("assignedToObjectRefName");
                }
            }else if(objectId == AppConstants.OBJECT_CONTACTS.longValue()){
                if(fromObjectId == AppConstants.OBJECT_OPPORTUNITIES.longValue()){
                    objectRefId = valueObject.optString("opportunityContactId");
                    objectRefName = valueObject.optString("opportunityContact");
                }
            }

            else if(objectId == AppConstants.OBJECT_ITEMS.longValue()){
                if(fromObjectId == AppConstants.OBJECT_OPPORTUNITIES.longValue()){
                    if("itemName".equals(sourceTagName)){
                        objectRefId = valueObject.optString("itemId");
                        objectRefName = valueObject.optString("itemName");
                    }
                }
            }
            // An itemName output always receives both keys, even empty ones; any other output gets
            // a reference entry only when both id and name were found.
            if("itemName".equals(targetTagName)){
                relatedOjbect.put("itemName", objectRefName);
                relatedOjbect.put("itemId", objectRefId);
            }else{
                if(!"".equals(objectRefId) && !"".equals(objectRefName)) {
                    customAttrObject.put("customAttributeValue", objectRefName);
                    customAttrObject.put("customAttributeType", "reference");
                    customAttrObject.put("objectId", objectId);
                    customAttrObject.put("objectRefId", objectRefId);
                    customAttrObject.put("objectRefName", objectRefName);
                    customAttrObject.put("attributeValues", new JSONArray());
                }
            }
        }

        // For a standard output the callers do not use the returned object, since the values were
        // already written to relatedOjbect.
        return customAttrObject;
    }


    /**
     * Reduces a layout entry to the tag details used for conversion. A single right entry gives
     * its tag, tag name and options; with two or more entries only the first two are read. For
     * example entries select with title and input with firstName give tag name firstName, tag
     * select_input_ and the second entry's tagId. A null entry or one without right entries gives
     * no tag keys.
     */
    private JSONObject getTagDetails(JSONObject jsonObject) throws JSONException {

        JSONObject returnObject = new JSONObject();
        if(jsonObject != null){
            JSONArray rightArray = null;
            if(jsonObject.has("right"))
                rightArray = jsonObject.optJSONArray("right");
            if(rightArray != null && rightArray.length() > 0){
                String tag = "";
                String tagname;
                int length = rightArray.length();
                if(length > 1){
                    for (int a = 0; a<2; a++){
                        JSONObject rghtObj = rightArray.optJSONObject(a);
                        if(a == 0) {
                            // A leading title entry only prefixes the value, so the tag name is
                            // taken from the second entry instead; tagId always comes from the
                            // second entry.
                            if("title".equals(rghtObj.optString("tagName"))){
                                JSONObject newrghtObj = rightArray.optJSONObject(1);
                                tagname = newrghtObj.optString("tagName");
                                returnObject.put("tagName", tagname);
                            }else {
                                tagname = rghtObj.optString("tagName");
                                returnObject.put("tagName", tagname);
                            }
                        }
                        else if(a == 1){
                            tagname = rghtObj.optString("tagId");
                            returnObject.put("tagId", tagname);
                        }
                        // Each of the two tags is followed by an underscore, which yields combined
                        // tags such as input_search_ and radio_radio_ that formCustomValueObject
                        // compares against.
                        tag += rghtObj.optString("tag") + "_";
                    }
                    returnObject.put("tag", tag);
                }else {
                    JSONObject rightObject = rightArray.optJSONObject(0);
                    tagname = rightObject.optString("tagName");
                    tag = rightObject.optString("tag");
                    // A unitPrice reference field is treated as currency so it converts like an
                    // amount.
                    if("referenceField".equals(tag) && "unitPrice".equals(tagname)){
                        tag = "currency";
                    }
                    returnObject.put("tagName", tagname);
                    returnObject.put("tag", tag);
                    returnObject.put("options", rightObject.optJSONArray("options"));
                }
                // The raw right entries, referenced object and associated field are kept for
                // choice and reference resolution.
                returnObject.put("right", rightArray);
                returnObject.put("object", jsonObject.optJSONObject("object"));
                returnObject.put("associatedField", jsonObject.optJSONObject("associatedField"));
            }
            returnObject.put("sectionId", jsonObject.optJSONObject("sectionId"));
            returnObject.put("sectionType", jsonObject.optJSONObject("sectionType"));
        }
        return returnObject;
    }

    /**
     * Adds each entry of a custom attribute array to the map under its customAttributeId and
     * returns the same map; a later entry with the same id replaces an earlier one, and an entry
     * without an id is stored under the empty string.
     */
    private  Map<String,JSONObject> getCustomValueObject(Map<String,JSONObject> responseMap, JSONArray customArray){

        for(int i= 0; i< customArray.length(); i++){
            JSONObject customObject = customArray.optJSONObject(i);
            responseMap.put(customObject.optString("customAttributeId"), customObject);
        }
        return  responseMap;
    }

    /**
     * A section counts as custom only when its id contains "velviza_section". Every other id is
     * standard.
     */
    private boolean isStandard(String attrId) {
        boolean isStandard = true;
            if (attrId.contains("velviza_section")) {
                isStandard = false;
            }
        return isStandard;
    }


    /**
     * Returns the key of the array that holds a standard section's lines on the given object, or
     * null when the section or object has no such array. For example service_line_section gives
     * serviceLines on an invoice, services on an estimate and serviceList on a work order, and
     * order_line_section gives itemsList only on an order.
     */
    private String getLineType(String key, long serviceObjectId){
        String lineType = null;
        switch(key){

            case "item_line_section":
                if(AppConstants.OBJECT_INVOICE.longValue() == serviceObjectId){
                    lineType = "itemLines";
                }else if(AppConstants.OBJECT_ESTIMATES.longValue() == serviceObjectId){
                    lineType = "items";
                }else if(AppConstants.OBJECT_WORKODERS.longValue() == serviceObjectId){
                    lineType = "itemList";
                }
                break;

            case "service_line_section":
                if(AppConstants.OBJECT_INVOICE.longValue() == serviceObjectId){
                    lineType = "serviceLines";
                }else if(AppConstants.OBJECT_ESTIMATES.longValue() == serviceObjectId){
                    lineType = "services";
                }else if(AppConstants.OBJECT_WORKODERS.longValue() == serviceObjectId){
                    lineType = "serviceList";
                }
                break;
            case "order_line_section":
                if(serviceObjectId == AppConstants.OBJECT_ORDERS.longValue()){
                    lineType = "itemsList";
                }
                break;

            case "Opportunity_item_table_section":
                if(serviceObjectId == AppConstants.OBJECT_OPPORTUNITIES.longValue())
                    lineType = "items";
                break;

        }
        return lineType;

    }

    /**
     * Looks the value up by name, ignoring case, and on the first match writes the entry's id
     * under idKey and its stored name under nameKey, so a value won matched to an entry Won is
     * written as Won. No match leaves returnObj unchanged.
     */
    private void formDropDownAttribute(List<DropDown> dropDownsList, String sourceValue, String idKey, JSONObject returnObj, String nameKey){
        for(int i=0; i<dropDownsList.size(); i++){
            DropDown dropDownObj = dropDownsList.get(i);
            if (sourceValue.equalsIgnoreCase(dropDownObj.getName())) {
                try {
                    returnObj.put(idKey, dropDownObj.getId());
                    returnObj.put(nameKey, dropDownObj.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Copies a standard search value between fields whose tag names are equal or form one of the
     * allowed customer, assignee or contact pairs, then adds the matching id key. For example
     * accountName into customerName writes the name and customerId from accountId. An empty source
     * value or an unlisted pair writes nothing.
     */
    private void setStandardObjects(String sourceTagName, String targetTagName, JSONObject valueObject, JSONObject relatedOjbect){
        try{
            if(!"".equals(valueObject.optString(sourceTagName))){
                if(sourceTagName.equals(targetTagName)){
                    relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                }else if(("accountName".equals(sourceTagName) || "opportunityCustomer".equals(sourceTagName) )&& ("opportunityCustomer".equals(targetTagName) ||
                        "parentCustomerName".equals(targetTagName) || "customerName".equals(targetTagName))){
                    relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                }else if(("assigneeObjectRefName".equals(sourceTagName) || "referredByName".equals(sourceTagName)) && ("assignedToObjectRefName".equals(targetTagName) || "assigneeObjectRefName".equals(targetTagName)) ){
                    relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                }else if("opportunityContact".equalsIgnoreCase(sourceTagName) && "contactName".equals(targetTagName)){
                    relatedOjbect.put(targetTagName, valueObject.optString(sourceTagName));
                }else {
                    return;
                }

                // The companion id is taken from the record; an opportunityCustomer output always
                // gets accountId, whatever the input name.
                if("opportunityCustomer".equals(targetTagName)){
                    relatedOjbect.put("opportunityCustomerId", valueObject.optString("accountId"));
                }else if("campaignName".equals(targetTagName)){
                    relatedOjbect.put("campaignId", valueObject.optString("campaignId"));
                }else if("territoryName".equals(targetTagName)){
                    relatedOjbect.put("territoryId", valueObject.optString("territoryId"));
                }else if("assignedToObjectRefName".equals(targetTagName)){
                    // A referrer is written with the employee object constant as the assigned
                    // object id.
                    if("referredByName".equals(sourceTagName)){
                        relatedOjbect.put("assignedToObjectRefId", valueObject.optString("referredById"));
                        relatedOjbect.put("assignedToObjectId", AppConstants.OBJECT_EMPLOYEE);
                    }else {
                        relatedOjbect.put("assignedToObjectRefId", valueObject.optString("assigneeObjectRefId"));
                        relatedOjbect.put("assignedToObjectId", valueObject.optString("assigneeObjectId"));
                    }
                }else if("accountName".equals(targetTagName)){
                    relatedOjbect.put("accountId", valueObject.optString("accountId"));
                }else if("parentCustomerName".equals(targetTagName)){
                    relatedOjbect.put("parentCustomerId", valueObject.optString("accountId"));
                }else if("assigneeObjectRefName".equals(targetTagName)){
                    if("referredByName".equals(sourceTagName)){
                        relatedOjbect.put("assigneeObjectRefId", valueObject.optString("referredById"));
                        relatedOjbect.put("assigneeObjectId", AppConstants.OBJECT_EMPLOYEE);
                    }else{
                        relatedOjbect.put("assigneeObjectRefId", valueObject.optString("assigneeObjectRefId"));
                        relatedOjbect.put("assigneeObjectId", valueObject.optString("assigneeObjectId"));
                    }
                }else if("customerName".equals(targetTagName)){
                    if("opportunityCustomer".equals(sourceTagName)){
                        relatedOjbect.put("customerId", valueObject.optString("opportunityCustomerId"));
                    }else if("accountName".equals(sourceTagName)){
                        relatedOjbect.put("customerId", valueObject.optString("accountId"));
                    }
                }else if("contactName".equals(targetTagName)){
                    if("opportunityContact".equals(sourceTagName)){
                        relatedOjbect.put("contactId", valueObject.optString("opportunityContactId"));
                    }
                }
            }
        }catch(Exception e){
            // Any failure is logged; keys written before it stay on relatedOjbect.
            Log.d("customconveriosn", "setStandardObjects: "+e.getMessage());
        }
    }

}
