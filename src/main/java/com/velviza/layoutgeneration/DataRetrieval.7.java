package com.velviza.layoutgeneration;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the values a user entered in generated layout views and writes them into the record JSON,
 * the table-row JSON or the custom attribute arrays. It shows a validation alert where a value is
 * missing or out of range, and it is the alert's response callback.
 */
public class DataRetrieval implements OnAlertResponse{

    private LayoutGeneration layoutGeneration;
    private ViewGroup pageContainer;
    /**
     * When this is "copyRow", the mandatory and zero-quantity checks are skipped, so copied rows
     * are collected even with empty required fields.
     */
    private String rowType;
    /**
     * "Y" means the customer number is generated, so an empty mandatory customer number field
     * raises no alert.
     */
    private String customerNumberIsAutoGenerate;

    /**
     * This method is used to retrieve the section and input field value.
     *
     * @param attribute          current attribute object
     * @param context            Activity context
     * @param recordObject       result jsonobject
     * @param attributeArray     custom attribute array
     * @param descriptionsBuffer text collected for the record description
     * @param objectId           parent object id
     * @param pageMode           current page mode of the layout
     * @return false when a validation alert was shown
     * @throws JSONException if a value cannot be written to the JSON objects
     */
    private boolean retriveSectionInputField(Attribute attribute, Context context, JSONObject recordObject, JSONArray attributeArray,
                                             StringBuilder descriptionsBuffer, long objectId, String pageMode, boolean isAttachmentMandatory, JSONArray tableArray, JSONObject tableJSONRecord, String layoutMode, String pageSubMode,
                                             String rowId, JSONArray phoneArray, JSONArray emailArray, JSONArray referenceAttributeArray) throws JSONException {
        // For table layouts each row has its own copy of the field, so the view is looked up by
        // "rowId_attributeId" instead of the attribute's single view. Advanced search always uses
        // the attribute's own view.
        View mattributeView;
        if("table".equals(layoutMode) && rowId != null && !"".equals(rowId) && !"AdvancedSearch".equals(pageMode)){
            mattributeView = LayoutGeneration.attributeToView.get(rowId+"_"+attribute.getAttributeId());
        }else{
            mattributeView = attribute.getAttributeView();
        }

        // An attribute with no view has nothing to collect, so it counts as passing, not as a
        // validation failure.
        if (mattributeView == null) {
            return true;
        }
        // A formula input field with a calculation object has its dependent fields rewritten as
        // words from the source value further down.
        boolean isFormulaAttribute = attribute.getAttributeData().optBoolean("isFormulaAttribute");
        JSONObject calculationObject = attribute.getSelectedAttribute();

        attribute.getTextCase();
        String attributeTag = null;
        String attributeId = null;
        String tagType = null;
        View attributeInclude = null;

        // Only the first right-side entry gives the tag name, id and type; attributes without one
        // skip the container lookup and the formula and range steps.
        List<Attribute.Right> rightDataList = attribute.getRightData();
        if (rightDataList != null && rightDataList.size() > 0) {
            Attribute.Right right = rightDataList.get(0);
            attributeTag = right.getTagName();
            attributeId = right.getTagId();
            tagType = right.getTagType();

            // Row containers are tagged "<tag>~container~<rowId>" and others "<tag>~container".
            // The container's visibility decides whether mandatory checks apply.
            if(rowId != null && !"".equals(rowId)){
                attributeInclude = pageContainer.findViewWithTag(attributeTag + "~container~" + rowId);
            }else{
                attributeInclude = pageContainer.findViewWithTag(attributeTag + "~container");
            }
            // A formula-driven input: its source attribute's value is converted to words into
            // every field listed for that source.
            boolean isDowntimeEstimate = "input".equals(right.getTagType()) && isFormulaAttribute &&
                    (calculationObject != null && calculationObject.length() != 0);

            if(isDowntimeEstimate && !"AdvancedSearch".equals(pageMode) && layoutGeneration != null) {
                String modifiedLabelAttrID;
                List<String> dependentAttrIds;
                String modifiedLabelDependentAttrTag, isTableAttribute;
                String dependentId = calculationObject.optString("attributeId");//get dependent attr id.
                dependentAttrIds = layoutGeneration.tagNametoWordsList.get(dependentId);//get dependent attr tag names from this calculation.
                Attribute dependentAttribute = layoutGeneration.attrIdToAttribute.get(dependentId);//get attribute configuration of dependent attribute.

                // Without the source attribute's configuration no word conversion happens, and
                // collection continues normally.
                if(dependentAttribute != null) {
                    modifiedLabelAttrID = dependentAttribute.getRightData().get(0).getTagName();//get tag name of the dependent attribute
                    isTableAttribute = dependentAttribute.getIsTableAttribute();
                    modifiedLabelDependentAttrTag =  (calculationObject!= null && calculationObject.length() != 0) ?
                            calculationObject.optString("attributeTag") : null;


                    LinearLayout modifiedLabelAttrContainer;
                    if ("true".equals(isTableAttribute)) {
                        // This tag has no "~" before rowId, unlike the row container tag built
                        // above.
                        modifiedLabelAttrContainer = (LinearLayout) pageContainer.findViewWithTag(modifiedLabelAttrID + "~container" + rowId);
                    } else {
                        modifiedLabelAttrContainer = (LinearLayout) pageContainer.findViewWithTag(modifiedLabelAttrID + "~container");
                    }

                    // If the source container is not on the page, the conversion gets an empty
                    // value and an empty currency.
                    String modifiedLabelCurrencyValue = "", modifiedLabelValue = "";
                    if (modifiedLabelAttrContainer != null) {
                        EditText modifiedLabelValueField = modifiedLabelAttrContainer.findViewById(R.id.et_value);
                        modifiedLabelValue = modifiedLabelValueField.getText().toString();//read modifiedLabel value
                        TextView tvCurrencyValue = modifiedLabelAttrContainer.findViewById(R.id.tv_currency);//read modifiedLabel currency value.
                        Spinner spinner = modifiedLabelAttrContainer.findViewById(R.id.sp_currency);
                        // A visible fixed currency label wins over a visible currency spinner; if
                        // neither is visible, the currency is empty.
                        if (tvCurrencyValue != null && tvCurrencyValue.getVisibility() == View.VISIBLE) {
                            modifiedLabelCurrencyValue = tvCurrencyValue.getText().toString().trim(); //Set currency value
                        } else if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
                            modifiedLabelCurrencyValue = (String) spinner.getSelectedItem();
                        } else {
                            modifiedLabelCurrencyValue = "";
                        }
                    }

                    for (int dAmount = 0; dAmount < dependentAttrIds.size(); dAmount++) {
                        String currentTagName = dependentAttrIds.get(dAmount);
                        LinearLayout currentAttrContainer;
                        if ("true".equals(isTableAttribute)) {
                            currentAttrContainer = (LinearLayout) pageContainer.findViewWithTag(currentTagName + "~container" + rowId);
                        } else {
                            currentAttrContainer = (LinearLayout) pageContainer.findViewWithTag(currentTagName + "~container");
                        }
                        if (currentAttrContainer != null) {
                            EditText currentValue = currentAttrContainer.findViewById(R.id.et_value);

                            // A plain number source has no currency of its own, so the signed-in
                            // user's currency code is used for the words.
                            if (modifiedLabelDependentAttrTag.equals("number")) {
                                modifiedLabelCurrencyValue = DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode();
                            }
                            String wordValue = layoutGeneration.convertToWord(modifiedLabelValue, currentTagName, modifiedLabelDependentAttrTag, modifiedLabelCurrencyValue);
                            if (currentValue != null) {
                                // The word field is made multi-line and read-only because its text
                                // is derived, not typed.
                                currentValue.setSingleLine(false);
                                currentValue.setEnabled(false);
                                currentValue.setText(wordValue);

                            }

                        }
                    }
                }
            }

            // A max range of 0 means no limit. For example, with a max of 100 an entry of 150 is
            // cleared, an alert shows "100.0", and collection stops with false. Parse errors are
            // logged and the field is not range-checked.
            if ("number".equals(right.getTagType()) && !"AdvancedSearch".equals(pageMode)) {
                try {
                    EditText currentEditText = mattributeView.findViewById(R.id.et_value);
                    double maxRange = attribute.getMaxRange();
                    double textValue = AppUtil.parseDouble(currentEditText.getText().toString());
                    if (maxRange != 0 && textValue > maxRange) {
                        currentEditText.setText("");
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, "Alert", "The value entered cannot exceed the maximum range." +
                                " (Maximum range set for this field is " + maxRange + ")", 1, this, null, 0, null);
                        return false;
                    }
                } catch (Exception e) {
                    Log.d("DataRetrieval:", "onFocusChange: " + e.getMessage());
                }
            }
        }
        View currentView = mattributeView;
        // In advanced search the probability view is a from/to container, so the "from" text box
        // is read from inside it.
        if("probability".equals(attributeTag) && "AdvancedSearch".equals(pageMode))
            currentView = mattributeView.findViewById(R.id.et_value);
        // Case SLA data is kept as a DropDown in the SLA label's tag. Name and id are written only
        // when non-empty, into the row record for standard table layouts and into the main record
        // otherwise.
        if (mattributeView != null && "slaName".equals(attributeTag) &&
                (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))) {
            TextView slaName = (TextView) mattributeView.findViewById(R.id.tv_case_sla);
            if (slaName != null && slaName.getTag() != null && slaName.getTag() instanceof DropDown) {
                String slaId = ((DropDown) slaName.getTag()).getDependentId();
                String slaNameSubject = ((DropDown) slaName.getTag()).getSubject();
                if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)) {
                    if (slaNameSubject != null && !"".equals(slaNameSubject)) {
                        tableJSONRecord.put("slaName", ((DropDown) slaName.getTag()).getSubject());
                    }
                    if (slaId != null && !"".equals(slaId)) {
                        tableJSONRecord.put("slaId", slaId);
                    }
                } else {
                    if (slaNameSubject != null && !"".equals(slaNameSubject)) {
                        recordObject.put("slaName", ((DropDown) slaName.getTag()).getSubject());
                    }
                    if (slaId != null && !"".equals(slaId)) {
                        recordObject.put("slaId", slaId);
                    }
                }
            }

        }

        // Last contacted date is collected only while editing or searching; on create the field is
        // left out of the request.
        boolean skipContactedDate = "lastContactedDate".equals(attributeTag) && !"Edit".equals(pageMode) && !"AdvancedSearch".equals(pageMode);
        if (currentView instanceof EditText && !skipContactedDate) {

            EditText currentEditText = (EditText) currentView;
            String editText = currentEditText.getText().toString().trim();
            String currentAttrTag = null;
            // Custom reference fields keep a JSONObject in their tag, so only String tags are
            // taken as the attribute tag value.
            if (!("referenceField".equals(tagType) && "Custom".equals(attribute.getType()))) {
                if (currentView.getTag() != null && currentView.getTag() instanceof String)
                    currentAttrTag = (String) currentView.getTag();
            }


            if ("customerNumber".equals(attributeTag) && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE &&
                    "true".equals(attribute.getIsMandatory()) && !"Y".equals(customerNumberIsAutoGenerate) && "".equals(editText) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String errorMessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                // Generated document numbers are excluded here because they may legally be empty
                // when saving.
                return false;
            } else if (!"customerNumber".equals(attributeTag) && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE && !"caseNumber".equals(attributeTag)
                    && !"expenseReportNumber".equals(attributeTag) && !"invoiceNumber".equals(attributeTag) &&
                    !"estimateNumber".equals(attributeTag) && !"workOrderNumber".equals(attributeTag) && !"inventoryTransactionNumber".equals(attributeTag)
                   && !"purchaseOrderNumber".equals(attributeTag) && !"orderNumber".equals(attributeTag)
            && !"supplierNumber".equals(attributeTag) && !"inventoryTransactionNumber".equals(attributeTag) &&
                    "true".equals(attribute.getIsMandatory()) && "".equals(editText) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String errorMessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                return false;
            }

                // upper value of a range search, only set for probability in advanced search
                String editToText = null;
                if ("faceBookURL".equals(attributeTag)) {

                    // A field holding only the prefix "facebook.com/" counts as empty, so the bare
                    // prefix is never sent as a URL.
                    if(!"".equals(editText) && !("facebook.com/".equals(editText))){
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put("faceBookURL", editText);
                        }else{
                            recordObject.put("faceBookURL", editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    }
                    else {
                        if("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                && attributeInclude.getVisibility() == View.VISIBLE && ("".equals(editText) || "facebook.com/".equals(editText)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                            return false;
                        }
                        else if("Edit".equals(pageMode)){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put("faceBookURL", "");
                            }else{
                                recordObject.put("faceBookURL", "");
                            }

                        }

                    }

                } else if ("linkedInURL".equals(attributeTag)) {

                    // The bare "linkedin.com/" prefix counts as empty, as for the other social
                    // URLs.
                    if(!"".equals(editText) && !("linkedin.com/".equals(editText))){
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put("linkedInURL", editText);
                        }else{
                            recordObject.put("linkedInURL", editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    }

                    else {
                        if("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                && attributeInclude.getVisibility() == View.VISIBLE && ("".equals(editText) || "linkedin.com/".equals(editText)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                            return false;
                        }
                        else if("Edit".equals(pageMode)){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put("linkedInURL", "");
                            }else{
                                recordObject.put("linkedInURL", "");
                            }

                        }

                    }

                } else if ("twitterURL".equals(attributeTag)) {

                    // The bare "twitter.com/" prefix counts as empty, as for the other social
                    // URLs.
                    if(!"".equals(editText) && !("twitter.com/".equals(editText))){
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put("twitterURL", editText);
                        }else{
                            recordObject.put("twitterURL", editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    }

                    else {
                        if("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                && attributeInclude.getVisibility() == View.VISIBLE && ("".equals(editText) || "twitter.com/".equals(editText)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                            return false;
                        }
                        else if("Edit".equals(pageMode)){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put("twitterURL", "");
                            }else{
                                recordObject.put("twitterURL", "");
                            }

                        }


                    }

                } else if ("probability".equals(attributeTag)) {
                    // An empty probability or a lone "." becomes "0", so the parse below gets a
                    // number.
                    if(".".equals(editText.trim()) || "".equals(editText.trim())){
                        editText = "0";
                    }
                    // The range's upper value is sent under "<tag>To", for example
                    // "probabilityTo", as typed.
                    if("AdvancedSearch".equals(pageMode)){
                        EditText currentEditToText = mattributeView.findViewById(R.id.et_to_value);
                        editToText = currentEditToText.getText().toString().trim();
                        if(".".equals(editText)){
                            editToText = "";
                        }

                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag+"To", editToText);
                        }else{
                            recordObject.put(attributeTag+"To", editToText);
                        }

                    }
                    // Any other non-numeric text makes this parse throw out of the method.
                    double value = Double.parseDouble(editText.trim());
                    // Zero and positive values are formatted by the common decimal formatter
                    // before being stored; the description gets the raw text.
                    if (value >= 0) {
                        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                        String strNumber = appCommonUtil.decimalFormat(editText);
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, strNumber);

                        }else{
                            recordObject.put(attributeTag, strNumber);
                        }

                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    } else if (!"AdvancedSearch".equals(pageMode)) {
                            if ("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                    && attributeInclude.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                                return false;
                            } else {
                                if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                    tableJSONRecord.put(attributeTag, Double.parseDouble("0"));

                                }else{
                                    recordObject.put(attributeTag, Double.parseDouble("0"));
                                }
                                descriptionsBuffer.append(editText);
                                descriptionsBuffer.append(" ");
                            }

                    }
                } else {
                    if ("expenseQuantity".equals(attributeTag)) {
                        // An empty expense quantity or a lone "." is sent as "0" and is not
                        // checked further.
                        if(".".equals(editText.trim()) || "".equals(editText.trim())){
                            editText = "0";
                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                        }else{
                            recordObject.put(attributeTag, editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");
                    } else if (("quantity".equals(attributeTag) || "supplierItemQuantity".equals(attributeTag)) && ((objectId == AppConstants.OBJECT_ORDERS)
                            || objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_MOVE_TRANSACTION ||
                            objectId == AppConstants.OBJECT_PURCHASE_ORDERS || objectId == AppConstants.OBJECT_RECEIVING)) {
                        if(!"AdvancedSearch".equals(pageMode)) {
                            if(".".equals(editText.trim()) || "".equals(editText.trim())){
                                editText = "0";
                            }
                            // The quantity view's tag holds either the attribute tag itself,
                            // meaning no limit is set, or a numeric limit as text.
                            String minAvailableQty = currentView.getTag().toString();

                            // The tag must parse as a number here. For orders it is a minimum:
                            // with a minimum of 5, an entry of 3 resets the field to "5.0" and
                            // stops. For receiving it is the available amount, and a larger entry
                            // stops.
                            if (!attributeTag.equals(minAvailableQty) && !"AdvancedSearch".equals(pageMode) && !"copyRow".equals(rowType) && (objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_RECEIVING)) {
                                double minValue = Double.parseDouble(minAvailableQty);
                                double enteredValue = Double.parseDouble(editText);
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                if (objectId == AppConstants.OBJECT_ORDERS) {
                                    if (enteredValue < minValue) {
                                        currentEditText.setText(String.valueOf(minValue));
                                        alertDialogUtil.alertDialogBuilder(context, "Quantity should not be less than minimum order quantity.", 1, null, null, 0, null);
                                        return false;
                                    }

                                } else if (objectId == AppConstants.OBJECT_RECEIVING) {
                                    if (enteredValue > minValue) {
                                        alertDialogUtil.alertDialogBuilder(context, "Received quantity should be less than available order quantity.", 1, null, null, 0, null);
                                        return false;
                                    }
                                }

                            }

                            // Zero quantities are rejected for visible fields. Empty input has
                            // already become "0", so it is rejected too.
                            if (Double.parseDouble(editText) == 0 && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String errorMessage = "Please enter quantity greater than zero.";
                                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                                return false;
                            }

                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put(attributeTag, editText);
                            }else{
                                recordObject.put(attributeTag, editText);
                            }

                        }
                        else{
                            // In search an empty quantity is put as null, which removes the key,
                            // so no quantity filter is sent.
                            if(".".equals(editText.trim()) || "".equals(editText.trim())){
                                editText = null;
                            }
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put(attributeTag, editText);
                            }else{
                                recordObject.put(attributeTag, editText);
                            }

                        }
                    } else if ("uom".equals(attributeTag) && objectId == AppConstants.OBJECT_ORDERS) {
                        // The unit view's tag is the unit id, or the attribute tag when none is
                        // chosen; in that case nothing is written. The id is added only for table
                        // rows.
                        String uomId = currentView.getTag().toString();
                        if (!attributeTag.equals(uomId)) {
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put(attributeTag, editText);
                                tableJSONRecord.put("uomId", uomId);
                            } else{
                                recordObject.put(attributeTag, editText);
                            }

                        }
                    } else if ("salesRepName".equals(attributeTag) && objectId == AppConstants.OBJECT_INVOICE) {
                        String salesRepObjectId = "";
                        String salesRepId = "";

                        // The tag has the form "first||second"; for example, "12||34" puts "12"
                        // under salesRepId and "34" under salesRepObjectId.
                        if (currentAttrTag != null && !"".equals(currentAttrTag)
                                && currentAttrTag.contains("||")) {
                            salesRepObjectId = currentAttrTag.split("\\|\\|")[0];
                            salesRepId = currentAttrTag.split("\\|\\|")[1];

                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            if (salesRepObjectId != null && !"".equals(salesRepObjectId)) {
                                tableJSONRecord.put("salesRepId", salesRepObjectId);
                            }

                            if (salesRepId != null && !"".equals(salesRepId)) {
                                tableJSONRecord.put("salesRepObjectId", salesRepId);
                            }
                        }else{
                            recordObject.put(attributeTag, editText);

                            if (salesRepObjectId != null && !"".equals(salesRepObjectId)) {
                                recordObject.put("salesRepId", salesRepObjectId);
                            }

                            if (salesRepId != null && !"".equals(salesRepId)) {
                                recordObject.put("salesRepObjectId", salesRepId);
                            }

                        }


                    } else if (("approverObjectRefName".equals(attributeTag) && objectId == AppConstants.OBJECT_WORKODERS) || (("approverName".equals(attributeTag) && objectId == AppConstants.OBJECT_TIMESHEETS))) {
                        String approverIdObjectId = "";
                        String approverId = "";

                        // The approver tag splits the same way: the first part goes to
                        // approverObjectRefId and the second to approverObjectId.
                        if (currentAttrTag != null && !"".equals(currentAttrTag)
                                && currentAttrTag.contains("||")) {
                            approverIdObjectId = currentAttrTag.split("\\|\\|")[0];
                            approverId = currentAttrTag.split("\\|\\|")[1];

                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            if (approverIdObjectId != null && !"".equals(approverIdObjectId)) {
                                tableJSONRecord.put("approverObjectRefId", approverIdObjectId);
                            }

                            if (approverId != null && !"".equals(approverId)) {
                                tableJSONRecord.put("approverObjectId", approverId);
                            }
                        }else{
                            // Outside tables an empty approver is left out entirely. The name is
                            // written under the attribute's own tag and under "approverName".
                            if (editText != null && !"".equals(editText)) {
                                recordObject.put(attributeTag, editText);
                                recordObject.put("approverName", editText);

                                if (approverIdObjectId != null && !"".equals(approverIdObjectId)) {
                                    recordObject.put("approverObjectRefId", approverIdObjectId);
                                }

                                if (approverId != null && !"".equals(approverId) ) {
                                    recordObject.put("approverObjectId", approverId);
                                }

                            }

                        }


                    }else if(("employeeName".equals(attributeTag) && objectId == AppConstants.OBJECT_TIMESHEETS)){
                        String employeeIdObjectId = "";
                        String employeeId = "";

                        // The employee tag splits the same way: the first part goes to employeeId
                        // and the second to employeeObjectId.
                        if (currentAttrTag != null && !"".equals(currentAttrTag)
                                && currentAttrTag.contains("||")) {
                            employeeIdObjectId = currentAttrTag.split("\\|\\|")[0];
                            employeeId = currentAttrTag.split("\\|\\|")[1];

                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            if (employeeIdObjectId != null && !"".equals(employeeIdObjectId)) {
                                tableJSONRecord.put("employeeId", employeeIdObjectId);
                            }

                            if (employeeId != null && !"".equals(employeeId)) {
                                tableJSONRecord.put("employeeObjectId", employeeId);
                            }
                        }else{
                            if (editText != null && !"".equals(editText)) {
                                recordObject.put(attributeTag, editText);
                                recordObject.put("employeeName", editText);

                                if (employeeIdObjectId != null && !"".equals(employeeIdObjectId)) {
                                    recordObject.put("employeeId", employeeIdObjectId);
                                }

                                if (employeeId != null && !"".equals(employeeId) ) {
                                    recordObject.put("employeeObjectId", employeeId);
                                }

                            }

                        }


                    }else if("itemName".equals(attributeTag) && currentAttrTag != null){
                        // Item names always go to the row record, whatever the layout mode.
                        tableJSONRecord.put(attributeTag, editText);
                        if(objectId == AppConstants.OBJECT_ESTIMATES) {
                            // When editing, an estimate line's tag holds the line id unless it
                            // still equals the tag name, which means a new line.
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode) && !currentAttrTag.contains(attributeTag) && "Edit".equals(pageMode)){
                                tableJSONRecord.put("id", currentAttrTag);
                            }
                        } else if(objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_INVOICE){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode) && !currentAttrTag.contains(attributeTag) && "Edit".equals(pageMode)) {
                                String id = "";
                                String serviceTaskId = "";
                                String serviceTaskName = "";
                                // Work order and invoice lines use
                                // "id||serviceTaskId||serviceTaskName". Each part is written only
                                // when non-empty.
                                if (currentAttrTag != null && !"".equals(currentAttrTag)
                                        && currentAttrTag.contains("||")) {
                                    id = currentAttrTag.split("\\|\\|")[0];
                                    serviceTaskId = currentAttrTag.split("\\|\\|")[1];
                                    serviceTaskName = currentAttrTag.split("\\|\\|")[2];
                                }
                                if(id != null && !"".equals(id))
                                    tableJSONRecord.put("id",id );
                                if(serviceTaskId != null && !"".equals(serviceTaskId))
                                    tableJSONRecord.put("serviceTaskId",serviceTaskId );
                                if(serviceTaskName != null && !"".equals(serviceTaskName))
                                    tableJSONRecord.put("serviceTaskName",serviceTaskName );
                            }
                        }
                    } else if ("serviceNote".equals(attributeTag) || "itemNote".equals(attributeTag)) {
                        // Notes are written only for non-empty text in standard table rows, under
                        // the attribute tag and under "notes".
                        if(!"".equals(editText) && !"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            tableJSONRecord.put("notes", editText);
                        }
                    } else if ("phoneNumbers".equals(attributeTag)) {
                        // Each non-empty phone field adds one entry keyed by its attribute id;
                        // empty fields add nothing.
                        if (!"".equals(editText)) {
                            JSONObject phoneNumberObject = new JSONObject();
                            phoneNumberObject.put("id", attributeId);
                            phoneNumberObject.put("phoneNumber", editText);
                            phoneArray.put(phoneNumberObject);
                        }
                    } else if ("emailAddresses".equals(attributeTag)) {
                        // Each non-empty email field adds one entry keyed by its attribute id;
                        // empty fields add nothing.
                        if (!"".equals(editText)) {
                            JSONObject emailNumberObject = new JSONObject();
                            emailNumberObject.put("id", attributeId);
                            emailNumberObject.put("emailAddress", editText);
                            emailArray.put(emailNumberObject);
                        }
                    } else if ("lastContactedDate".equals(attributeTag)) {
                        String dateValue = editText;
                        // "Not Contacted" is display text. Opportunities send it back when there
                        // is no date; other objects send "".
                        if("Not Contacted".equals(dateValue)){
                            dateValue = "";
                        }
                        recordObject.put(attributeTag,objectId == AppConstants.OBJECT_OPPORTUNITIES && "".equals(dateValue) ?
                                "Not Contacted":dateValue);
                    } else if ("salesCycleName".equals(attributeTag)) {
                        String dateValue = editText;
                        // The name and id are written only for a visible field with text and an
                        // empty-or-not check on the tag: "".endsWith(tag) is true only when the
                        // tag is "". In all other cases salesCycleId is put as null, which removes
                        // the key.
                        if(attributeInclude.getVisibility() == View.VISIBLE && !"".equals(dateValue) && !"".endsWith(currentAttrTag)) {
                            recordObject.put(attributeTag, editText);
                            recordObject.put("salesCycleId", currentAttrTag);
                        }
                        else{
                            recordObject.put("salesCycleId", null);
                        }

                    } else if("itemProjectName".equals(attributeTag) && "table".equals(layoutMode)){
                        tableJSONRecord.put(attributeTag, editText);
                        // The view's tag holds the project id, or the milestone's reference id
                        // below, and is sent as stored.
                        tableJSONRecord.put("projectId", mattributeView.getTag());
                    } else if("milestoneName".equals(attributeTag) && "table".equals(layoutMode)){
                        tableJSONRecord.put(attributeTag, editText);
                        tableJSONRecord.put("objectRefId", mattributeView.getTag());
                    } else {
                        if (!"".equals(editText)) {
                            if ("Custom".equals(attribute.getType())) {
                                // A lone "." in a custom number field is sent as "0.00".
                                if(attributeTag != null && attributeTag.contains("number") && ".".equals(editText)){
                                    editText = "0.00";
                                }
                                JSONObject customObject = getCustomAttributeObject(attributeId, attributeTag, null, editText,
                                        tagType, isAttachmentMandatory, null, null, null);
                                // Reference fields add their linked values, including phone, email
                                // and reference attributes, from the JSONObject kept in the view's
                                // tag.
                                if ("referenceField".equals(tagType) && !"AdvancedSearch".equals(pageMode)) {
                                    getReferenceFieldValue(customObject, (JSONObject) currentView.getTag(), editText, attributeTag,
                                            phoneArray, emailArray, attribute, attributeId, referenceAttributeArray);

                                }

                                // Custom values go to the row's custom array in any table layout,
                                // not only in standard sub-mode, and to the record's array
                                // otherwise.
                                if ("".equals(layoutMode) || !"table".equals(layoutMode)) {
                                    attributeArray.put(customObject);
                                } else {
                                    tableArray.put(customObject);
                                }

                            } else {
                                // For expense reports the employee id comes from the signed-in
                                // user, not from the field.
                                if(("label".equals(tagType) && "employeeName".equals(attributeTag) && (objectId == AppConstants.OBJECT_EXPENSE_REPORT)) ){
                                    DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

                                    if(!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)) {
                                        tableJSONRecord.put(attributeTag, editText);
                                        tableJSONRecord.put("employeeId", defaultConstants.getUserData().getEmployeeId());
                                    } else{
                                        recordObject.put(attributeTag, editText);
                                        recordObject.put("employeeId", defaultConstants.getUserData().getEmployeeId());
                                    }

                                } else if("label".equals(tagType) && "departmentName".equals(attributeTag) && (objectId == AppConstants.OBJECT_EXPENSE_REPORT)){
                                    if(!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode) && currentAttrTag != null) {
                                        tableJSONRecord.put(attributeTag, editText);
                                        tableJSONRecord.put("departmentId", currentAttrTag);
                                    }
                                    else{
                                        recordObject.put(attributeTag, editText);
                                        recordObject.put("departmentId", currentAttrTag);
                                    }
                                }
                                // This generic write also runs after the employee and department
                                // branches, writing the same text under the same key again.
                                if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                    tableJSONRecord.put(attributeTag, editText);
                                }else{
                                    recordObject.put(attributeTag, editText);
                                }
                            }

                        } else {
                            // An empty mandatory visible field alerts, except in search, for
                            // copied rows and for generated document numbers.
                            if ("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                    && attributeInclude.getVisibility() == View.VISIBLE && !"AdvancedSearch".equals(pageMode) && !"customerNumber".equals(attributeTag)
                                    && !"caseNumber".equals(attributeTag) && !"expenseReportNumber".equals(attributeTag) &&
                                    !"invoiceNumber".equals(attributeTag) && !"estimateNumber".equals(attributeTag) &&
                                    !"workOrderNumber".equals(attributeTag) && !"purchaseOrderNumber".equals(attributeTag) &&
                                    !"inventoryTransactionNumber".equals(attributeTag)
                                   && !"orderNumber".equals(attributeTag) &&
                                    !"supplierNumber".equals(attributeTag)
                                    && !"inventoryTransactionNumber".equals(attributeTag)
                                    && !"copyRow".equals(rowType)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                                return false;
                            } else if ("Edit".equals(pageMode)) {
                                if ("Custom".equals(attribute.getType())) {
                                    JSONObject customObject = new JSONObject();
                                    customObject.put("id", attributeId);
                                    customObject.put("customAttributeId", attributeId);
                                    customObject.put("customAttributeName", attributeId);
                                    customObject.put("customAttributeValue", editText);
                                    customObject.put("customAttributeType", tagType);

                                    if ("referenceField".equals(tagType)) {
                                        JSONObject associateObject = attribute.getAssociateObject();
                                        // Radio-style reference fields are identified by the
                                        // attribute's own id and tag, not by the right-side tag
                                        // id.
                                        if (associateObject != null && "radio".equals(associateObject.optString("referenceAttributeTag"))) {
                                            customObject.put("id", attribute.getAttributeId());
                                            customObject.put("customAttributeId", attribute.getAttributeId());
                                            customObject.put("customAttributeName", attributeTag);
                                        }
                                    }

                                    if ("".equals(layoutMode) || !"table".equals(layoutMode)) {
                                        attributeArray.put(customObject);
                                    } else {
                                        tableArray.put(customObject);
                                    }

                                } else {
                                    // An emptied standard number field is sent as "0" rather than
                                    // "".
                                    if ("number".equals(tagType))
                                        editText = "".equals(editText) ? "0" : editText;
                                    if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                        tableJSONRecord.put(attributeTag, editText);
                                    }else{
                                        recordObject.put(attributeTag, editText);
                                    }

                                }
                            } else if ("counter".equals(tagType)) {
                                JSONObject customObject = new JSONObject();
                                customObject.put("id", attributeId);
                                customObject.put("customAttributeId", attributeId);
                                customObject.put("customAttributeName", attributeTag);
                                customObject.put("customAttributeValue", editText);
                                customObject.put("customAttributeType", tagType);
                                customObject.put("customAttributeTagName", attributeTag);
                                if ("".equals(layoutMode) || !"table".equals(layoutMode)) {
                                    attributeArray.put(customObject);
                                } else {
                                    tableArray.put(customObject);
                                }
                            }
                        }
                    }
                }

            // The search alert fires only when both the "from" and "to" checks report a missing
            // value. For fields other than probability the "to" text is null.
            boolean isMandatoryFrom = isMandatoryAdvancedSearch(attribute.getSearchObject(), pageMode, currentEditText.getText().toString());
            boolean isMandatoryTo = isMandatoryAdvancedSearch(attribute.getSearchObject(), pageMode, editToText);
            if (isMandatoryFrom && isMandatoryTo && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String errorMessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.";
                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                return false;
            }
        }
  // True means this attribute passed and collection can continue with the next one.
  return true;
    }

}
