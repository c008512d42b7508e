package com.velviza.layoutgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>DataRetrieval</h1>
 * <p>
 * This class is used for attribute data retrieval logic from UI and set that values to the JSONObject.
 * </p>
 */
public class DataRetrieval implements OnAlertResponse {
    private ViewGroup pageContainer;

    private String rowType;

    /**
     * Retrieving the select search field values (tags, labels, assignees, territories, categories).
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param objectType - The objectTypeId of the page.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param resTags - Not used here.
     * @param rowType - The rowType in which the page is Showing.
     * @param isRequired - Not used here.
     * @param selectedIds - Not used here.
     * @param labels - Not used here.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @param type - Not used here.
     * @param rowTypeWithPosition - The rowType with position.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The JSONException object.
     */
    private boolean retriveSectionSelectSearchField(Attribute attribute, Context mContext, Long objectType,
                                                    JSONObject retrieveObject, JSONArray resTags,
                                                    String rowType, boolean isRequired, JSONArray selectedIds,
                                                    JSONObject labels, String viewType, String type, String rowTypeWithPosition) throws JSONException {
        View infoTypeView = null;
        // In table view each row has its own view instance, looked up by
        // "<rowTypeWithPosition>_<attributeId>". Advanced search and non-table views use the
        // single view stored on the attribute.
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = ((View) attribute.getAttributeView());
        }

        if (infoTypeView != null && infoTypeView instanceof LinearLayout) {
            Attribute.Right infoTypeRight = attribute.getRightData().get(0);

            String infoTypeTagName = infoTypeRight.getTagName();

            View infoTypeContainer = null;
            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                // Container tags take the form "<tagName>~container", with
                // "~<rowTypeWithPosition>" added for a row. For example, "tags~container~row_2".
                // The container's visibility gates the mandatory checks further down.
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
            //Mandatory Check for select search attributes
            if ("true".equals(attribute.getIsMandatory()) && ((ViewGroup) infoTypeView).getChildCount() <= 1 && !"copyRow".equals(this.rowType)
                    && !"AdvancedSearch".equals(rowType) && !("Edit".equals(rowType) && "assignedToList".equals(infoTypeTagName) && AppConstants.ACTIVITY_FOLLOWUP.equals(objectType)) && infoTypeView.getVisibility() == View.VISIBLE) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String mandatoryText = attribute.getModifiedLabel().toLowerCase(Locale.getDefault());
                // Only "tags" passes this test, so "tags" becomes "tag(s)" and "categories"
                // becomes "category". Any other label is shown as it stands, for example "labels".
                if (mandatoryText.length() > 0 && "tags".equals(mandatoryText) && mandatoryText.charAt(mandatoryText.length() - 1) == 's'){
                    mandatoryText = mandatoryText.substring(0, mandatoryText.length() - 1) + "(s)";
                } else if("categories".equals(mandatoryText)) {
                    mandatoryText = "category";
                }
                alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please select atleast one " + mandatoryText + ".", 1,
                        this, "MandatoryCheck", 0, infoTypeView);
                // Returning false stops retrieval for this attribute. The alert is tied to the
                // view, so the caller can point the user at the field.
                return false;
            }
            if ("tags".equals(infoTypeTagName) || "labels".equals(infoTypeTagName)) {
                AppCommonUtil appCommonUtil = new AppCommonUtil(mContext);
                appCommonUtil.retrieveTagData(retrieveObject, (ViewGroup) infoTypeView, objectType);
                // For projects in advanced search, the label objects that retrieveTagData wrote
                // are flattened into "labelIds", a list of id strings. An empty or missing
                // "labels" array leaves "labelIds" unset.
                if (AppConstants.OBJECT_PROJECTS == objectType && "AdvancedSearch".equals(rowType)) {
                    if (retrieveObject.has("labels")) {
                        JSONArray labelsJsonArray = retrieveObject.optJSONArray("labels");
                        JSONArray labelsList = new JSONArray();
                        if (labelsJsonArray != null && labelsJsonArray.length() > 0) {
                            for (int i = 0; i < labelsJsonArray.length(); i++) {
                                JSONObject labelObject = labelsJsonArray.optJSONObject(i);
                                if (labelObject != null) {
                                    labelsList.put(labelObject.optString("id"));
                                }
                            }
                            retrieveObject.put("labelIds", labelsList);
                        }
                    }
                }
            } else if ("assignedObjectRefName".equals(infoTypeTagName) || "assignees".equals(infoTypeTagName)) {
                // Selected assignees, with the current employee as the assigned object.
                JSONArray assigneeArray = new JSONArray();
                UserData mUserData;
                // The last child of the chip container is not a selection (an input or add
                // control), so the loop stops one short; an empty selection leaves childCount at
                // 1.
                for (int views = 0; views < ((ViewGroup) infoTypeView).getChildCount() - 1; views++) {
                    View view = ((ViewGroup) infoTypeView).getChildAt(views);
                    View categorySourceView = view.findViewById(android.support.v4.R.id.text);
                    // The selected DropDown is stored as the tag of the text view inside each
                    // chip. Chips without a tag are skipped.
                    DropDown sourceType = (DropDown) categorySourceView.getTag();
                    if (sourceType != null) {
                        JSONObject assigneeJSON = new JSONObject();
                        // Empty ids are left out of the JSON rather than sent as "". The dependent
                        // id fills both "assignedObjectId" and "objectId".
                        if (!"".equals(sourceType.getId())) {
                            assigneeJSON.put("objectRefId", sourceType.getId());
                        }
                        if (!"".equals(sourceType.getDependentId())) {
                            assigneeJSON.put("assignedObjectId", sourceType.getDependentId());
                        }
                        if (!"".equals(sourceType.getDependentId())) {
                            assigneeJSON.put("objectId", sourceType.getDependentId());
                        }
                        assigneeJSON.put("objectRefName", sourceType.getName());
                        assigneeJSON.put("name", sourceType.getName());
                        assigneeArray.put(assigneeJSON);
                    }
                }
                // The assigned object is always set to the current employee, whatever chips were
                // selected, and "assignees" is always replaced, even with an empty array.
                mUserData = DefaultConstants.getDefaultConstantsInstance().getUserData();
                retrieveObject.put("assignedObjectRefName", mUserData.getEmployeeName());
                retrieveObject.put("assignedObjectId", AppConstants.OBJECT_EMPLOYEE);
                retrieveObject.put("assignedObjectRefId", mUserData.getEmployeeId());
                retrieveObject.put("assignees", assigneeArray);
            } else if ("territoryName".equals(infoTypeTagName) || "territories".equals(infoTypeTagName)) {
                //For customer territory data retrieving purpose.
                JSONArray territoryArray = new JSONArray();
                // Territories are written only for customers. For any other object type, nothing
                // is put for this tag.
                if (objectType == AppConstants.OBJECT_CUSTOMERS) {
                    for (int views = 0; views < ((ViewGroup) infoTypeView).getChildCount() - 1; views++) {
                        View view = ((ViewGroup) infoTypeView).getChildAt(views);
                        View categorySourceView = view.findViewById(android.support.v4.R.id.text);
                        DropDown sourceType = (DropDown) categorySourceView.getTag();
                        if (sourceType != null) {
                            JSONObject territoryJSON = new JSONObject();
                            territoryJSON.put("territoryName", sourceType.getName());
                            territoryJSON.put("territoryId", sourceType.getId());
                            territoryJSON.put("name", sourceType.getName());
                            territoryArray.put(territoryJSON);
                        }
                    }
                    retrieveObject.put("territories", territoryArray);
                }
            } else {
                //Data retrieving based on category and subcategory.
                JSONArray contactCategories = new JSONArray();
                JSONArray contactCategoryIds = new JSONArray();
                for (int views = 0; views < ((ViewGroup) infoTypeView).getChildCount() - 1; views++) {
                    View view = ((ViewGroup) infoTypeView).getChildAt(views);
                    View categorySourceView = view.findViewById(android.support.v4.R.id.text);
                    DropDown sourceType = (DropDown) categorySourceView.getTag();
                    if (sourceType != null) {
                        JSONObject categoryJson = new JSONObject();
                        contactCategoryIds.put(sourceType.getId());
                        categoryJson.put("id", sourceType.getId());
                        categoryJson.put("categoryId", sourceType.getId());
                        categoryJson.put("categoryName", sourceType.getName());
                        contactCategories.put(categoryJson);
                    }
                }
                //contactCategoryIds holds the ids, categories the full category entries.
                retrieveObject.put("contactCategoryIds", contactCategoryIds);
                retrieveObject.put("categories", contactCategories);
            }

            // In advanced search, an empty selection fails only when the search object marks the
            // field mandatory and its container is visible. This runs after retrieval, so
            // retrieveObject has already been written.
            if (((ViewGroup) infoTypeView).getChildCount() - 1 < 1 && "AdvancedSearch".equals(rowType)) {
                if (isMandatoryAdvancedSearch(attribute.getSearchObject(), rowType, null) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + " to search.", 1, this,
                            "MandatoryCheck", 0, infoTypeView);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Retrieve the switch(info type) attribute field values.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param retrieveText - The StringBuilder to which the switch value is appended.
     * @param rowType - The rowType in which the page is Showing.
     * @param isEditRowTransaction - Not used here.
     * @param resTags - Not used here.
     * @param rowData - The JSONObject used for standard attributes in table view.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @param type - The variable which is having what type of attribute.
     * @param rowTypeWithPosition - The rowType with position.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The error thrown in case of processing JSONObject.
     */
    private boolean retriveSectionSwitchField(Attribute attribute, Context mContext, JSONObject retrieveObject,
                                              StringBuilder retrieveText, String rowType, boolean isEditRowTransaction,
                                              JSONArray resTags, JSONObject rowData, String viewType, String type, String rowTypeWithPosition)
            throws JSONException {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = ((View) attribute.getAttributeView());
        }

        // A missing view counts as passing, so the field adds nothing to retrieveObject.
        if (infoTypeView == null) return true;
        Attribute.Right infoTypeRight = attribute.getRightData().get(0);
        String infoTypeTagName = infoTypeRight.getTagName();

        View infoTypeContainer = null;
        if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
        } else {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
        }

        if (infoTypeView instanceof Switch && ((Switch) infoTypeView).isChecked()) {
            // Standard attributes in table view go into rowData, and everything else goes into
            // retrieveObject. isExpenseBillable and sameAsBilling use "true"/"false", and other
            // switches use "Y"/"N".
            if (!"".equals(viewType) && "table".equals(viewType) && "Standard".equals(type)) { //if the view is table view then pushing the data in different JSON
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    rowData.put(infoTypeTagName, "true");
                } else {
                    rowData.put(infoTypeTagName, "Y");
                }
            } else {
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    retrieveObject.put(infoTypeTagName, "true");
                } else {
                    retrieveObject.put(infoTypeTagName, "Y");
                }
            }

            // Only isExpenseBillable appends "true"/"false" to retrieveText. sameAsBilling still
            // appends "Y"/"N" here, even though its stored value is "true"/"false".
            if ("isExpenseBillable".equals(infoTypeTagName)) {
                retrieveText.append("true" + " ");
            } else {
                retrieveText.append("Y" + " ");
            }
        } else {
            if (!"".equals(viewType) && "table".equals(viewType) && "Standard".equals(type)) { //if the view is table view then pushing the data in different JSON
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    rowData.put(infoTypeTagName, "false");
                } else {
                    rowData.put(infoTypeTagName, "N");
                }
            } else {
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    retrieveObject.put(infoTypeTagName, "false");
                } else {
                    retrieveObject.put(infoTypeTagName, "N");
                }
            }

            if ("isExpenseBillable".equals(infoTypeTagName)) {
                retrieveText.append("false" + " ");
            } else {
                retrieveText.append("N" + " ");
            }

            // For a switch, mandatory means it must be checked. The unchecked value is written
            // before the alert, so retrieveObject or rowData already holds "N"/"false" when this
            // returns false.
            if ("true".equals(attribute.getIsMandatory()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                if (infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1,
                            this, "MandatoryCheck", 0, infoTypeView);
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Retrieve the file upload field name and id.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param retrieveText - The StringBuilder to which a marker is appended for standard attributes.
     * @param rowType - The rowType in which the page is Showing.
     * @param isEditRowTransaction - Not used here.
     * @param resTags - The JSONArray that receives the custom attribute object in table view.
     * @param rowData - The JSONObject used for standard attributes in table view.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @param type - The variable which is having what type of attribute.
     * @param rowTypeWithPosition - The rowType with position.
     * @param additionalValues - The JSONArray that receives the custom attribute object outside table view.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The error thrown in case of processing JSONObject.
     *                       <p>
     *                       This is the function to retrieve file upload and image upload.
     *                       </p>
     */
    private boolean retriveSectionUploadField(Attribute attribute, Context mContext, JSONObject retrieveObject,
                                              StringBuilder retrieveText, String rowType, boolean isEditRowTransaction,
                                              JSONArray resTags, JSONObject rowData, String viewType, String type,
                                              String rowTypeWithPosition, JSONArray additionalValues) throws JSONException {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = ((View) attribute.getAttributeView());
        }

        if (infoTypeView == null) return true;
        Attribute.Right attributeRight = attribute.getRightData().get(0);
        String infoTypeTagName = attributeRight.getTagName();
        String infoTypeTagId = attributeRight.getTagId();
        String infoTypeTagType = attributeRight.getTagType();

        JSONArray uploadFieldData = new JSONArray();
        View infoTypeContainer = null;
        if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
        } else {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
        }

        // Views without the upload container are skipped entirely and return true, with no
        // mandatory check.
        ViewGroup fileUploadContainer = infoTypeView.findViewById(R.id.ll_upload_container);
        if (fileUploadContainer != null) {
            JSONArray customAttributeValues = null;
            customAttributeValues = new JSONArray();
            if (!"affiliateLogoId".equals(infoTypeTagName)) {
                for (int views = 0; views < fileUploadContainer.getChildCount(); views++) {
                    JSONObject uploadFile = new JSONObject();

                    View view = fileUploadContainer.getChildAt(views);
                    TextView fileNameView = view.findViewById(android.support.v4.R.id.text);
                    // Each uploaded item carries its document JSON as the tag of its text view.
                    // Keys that are missing become "".
                    JSONObject documentObject = (JSONObject) fileNameView.getTag();
                    String documentId = "";
                    String fileName = "";
                    String documentKey = "";

                    if (documentObject.has("documentId")) {
                        documentId = documentObject.getString("documentId");
                    }
                    if (documentObject.has("documentName")) {
                        fileName = documentObject.getString("documentName");
                    }
                    if (documentObject.has("documentKey")) {
                        documentKey = documentObject.getString("documentKey");
                    }
                    uploadFile.put("documentId", documentId);
                    uploadFile.put("documentKey", documentKey);
                    uploadFile.put("documentName", fileName);
                    uploadFieldData.put(uploadFile);
                    if ("Custom".equals(attribute.getType())) {
                        // this is for custom attr upload
                        JSONObject customAttrVal = new JSONObject();
                        // For custom attributes, the id and key are joined into one string. For
                        // example, id "42" and key "k9" give "42||k9".
                        customAttrVal.put("attributeId", documentId + "||" + documentKey);
                        customAttrVal.put("attributeValue", fileName);
                        customAttributeValues.put(customAttrVal);
                    }
                }
            } else {
                //For affiliateLogo field
                View view = fileUploadContainer.getChildAt(0);
                if (view != null) {
                    TextView fileNameView = view.findViewById(android.support.v4.R.id.text);
                    JSONObject documentObject = (JSONObject) fileNameView.getTag();
                    String documentId = "";
                    String fileName = "";

                    if (documentObject.has("documentId")) {
                        documentId = documentObject.getString("documentId");
                    }
                    if (documentObject.has("documentName")) {
                        fileName = documentObject.getString("documentName");
                    }
                    retrieveObject.put(infoTypeTagName, documentId);
                    retrieveObject.put("affiliateLogoName", fileName);
                }
            }
            // Custom uploads go into resTags in table view and into additionalValues otherwise.
            // Standard uploads go into rowData in table view, or into retrieveObject under the tag
            // name. The affiliate logo is excluded here because it was already written above.
            if ("Custom".equals(attribute.getType())) {
                // this is for custom attr upload
                JSONObject resTag = getCustomAttributeObject(infoTypeTagId, infoTypeTagName, null, "", infoTypeTagType,
                        false, customAttributeValues, null, null);
                resTag.put(infoTypeTagName, uploadFieldData);
                if (!"".equals(viewType) && "table".equals(viewType)) {
                    resTags.put(resTag);
                } else {
                    additionalValues.put(resTag);
                }
            } else {
                if (!"".equals(viewType) && "table".equals(viewType) && "Standard".equals(type)) { //if the view is table view then pushing the data in different JSON
                    rowData.put(infoTypeTagName, uploadFieldData);
                } else if(!"affiliateLogoId".equals(infoTypeTagName)) {
                    retrieveObject.put(infoTypeTagName, uploadFieldData);
                }
                // Standard uploads append "Y" whether or not any file was chosen.
                retrieveText.append("Y" + " ");
            }

            // A mandatory upload fails only when no file entries were collected and the container
            // is visible.
            if (uploadFieldData.length() == 0 && "true".equals(attribute.getIsMandatory()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                if (infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please select " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1,
                            this, "MandatoryCheck", 0, infoTypeView);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Retrieve the info type logic for edittext(currency) and button fields.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param retrieveText - Not used here.
     * @param rowType - The rowType in which the page is Showing.
     * @param isEditRowTransaction - Not used here.
     * @param resTags - Not used here.
     * @param rowData - Not used here.
     * @param viewType - Not used here.
     * @param type - Not used here.
     * @param rowTypeWithPosition - The rowType with position.
     * @param additionalValues - Not used here.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The error thrown in case of processing JSONObject.
     *                       <p>
     *                       This function is used to retrieve the edit text having info type logic and retrieve the value when clicking on apply button.
     *                       </p>
     */
    private boolean retriveInputButtonField(Attribute attribute, Context mContext, JSONObject retrieveObject,
                                            StringBuilder retrieveText, String rowType, boolean isEditRowTransaction,
                                            JSONArray resTags, JSONObject rowData, String viewType, String type,
                                            String rowTypeWithPosition, JSONArray additionalValues) throws JSONException {
        View infoTypeView = ((View) attribute.getAttributeView());
        // This always reads the attribute's own view and never the per-row table view, so a table
        // row's copy of this field is not read here.
        if (infoTypeView == null || !(infoTypeView instanceof ViewGroup)) return true;

        EditText promoCodeValue = infoTypeView.findViewById(R.id.et_value);
        TextView currencyCodeText = infoTypeView.findViewById(R.id.tv_currency);
        Button promotionAction = infoTypeView.findViewById(R.id.apply_action);

        View infoTypeContainer = null;
        String infoTypeTagName = null;
        List<Attribute.Right> infoTypeRight = attribute.getRightData();
        if (infoTypeRight != null && infoTypeRight.size() > 0) {
            infoTypeTagName = infoTypeRight.get(0).getTagName();

            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
        }

        //Mandatory Check for Quote's Promotion Code
        if("promotionCode".equals(infoTypeTagName)) {
            String promoCodeVal = "";
            String codeValue = "0";
            boolean isApply = false;
            // Text typed into the promotion code field that has not been applied, shown by a
            // button still reading "Apply", blocks saving so the discount is not lost silently.
            if(!"".equals(promoCodeValue.getText().toString().trim())
                    && "Apply".equals(promotionAction.getText())
                    && !"AdvancedSearch".equals(rowType)
                    && !"copyRow".equals(this.rowType)) {
                AlertDialogUtil  alertDialogUtil = new AlertDialogUtil();
                alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Apply the " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault()))
                        + " to avail discount and proceed", 1, this, "MandatoryCheck", 0,  promoCodeValue);
                return false;
            }
            // The code is kept only once applied, when the button reads "Remove", or in advanced
            // search. Otherwise "" is sent, with promoApplied false.
            if("Remove".equals(promotionAction.getText()) || "AdvancedSearch".equals(rowType)) {
                promoCodeVal = promoCodeValue.getText().toString().trim();
                isApply = true;
            }
            // The applied discount amount is kept as a String tag on the input and defaults to "0"
            // when there is no tag. Advanced search sends only the code.
            Object value = promoCodeValue.getTag();
            if(value != null && value instanceof String) {
                codeValue = (String) value;
            }
            retrieveObject.put(infoTypeTagName, promoCodeVal);
            if(!"AdvancedSearch".equals(rowType)) {
                retrieveObject.put("promoCodeAmount", codeValue);
                retrieveObject.put("promoApplied", isApply);
            }
        } else if ("creditsApplied".equals(infoTypeTagName) && infoTypeView.getVisibility()==View.VISIBLE){
            String promoCodeVal = "0";
            String promoCurrencyCode = "";
            if("Remove".equals(promotionAction.getText())) {
                promoCodeVal = promoCodeValue.getText().toString().trim();
                retrieveObject.put("creditApplied", true);
            }
            promoCurrencyCode = currencyCodeText.getText() + "";
            retrieveObject.put("" + infoTypeTagName + "CurrencyCode", promoCurrencyCode);
            retrieveObject.put(infoTypeTagName, promoCodeVal);
        }

        // The typed text is handed to isMandatoryAdvancedSearch, so an advanced search requirement
        // can depend on what was entered. This runs for every tag name, not only the promotion and
        // credit fields.
        if (isMandatoryAdvancedSearch(attribute.getSearchObject(), rowType, promoCodeValue.getText().toString())
                && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
            alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                    "MandatoryCheck", 0, promoCodeValue);
            return false;
        }
        return true;
    }

    /**
     * Mandatory check for the reminder attribute.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param rowType - The rowType in which the page is Showing.
     * @param rowTypeWithPosition - The rowType with position.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     *                       <p>
     *                       This function checks the reminder attribute view (time and type selection view).
     *                       </p>
     */
    private boolean retriveReminderView(Attribute attribute, Context mContext, String rowType, String rowTypeWithPosition, String viewType) {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = ((View) attribute.getAttributeView());
        }

        View infoTypeContainer = null;
        String infoTypeTagName = null;
        List<Attribute.Right> infoTypeRight = attribute.getRightData();
        if (infoTypeRight != null && infoTypeRight.size() > 0) {
            infoTypeTagName = infoTypeRight.get(0).getTagName();

            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
        }

        if (infoTypeView != null && "reminders".equals(infoTypeTagName)) {
            LinearLayout mRemindersContainer = infoTypeView.findViewById(R.id.ll_container);
            // Child 0 of the reminders container is not a reminder row. A count of 2 or fewer is
            // treated as having no reminder rows, so a mandatory field fails with no view to
            // focus.
            if (mRemindersContainer.getChildCount() > 2) {
                for (int i = 1; i < mRemindersContainer.getChildCount(); i++) {
                    View reminderView = mRemindersContainer.getChildAt(i);
                    if (reminderView instanceof ViewGroup) {
                        EditText mReminderValue = reminderView.findViewById(R.id.et_time);
                        // Every reminder row must have a time entered when the field is mandatory
                        // and visible. The first empty one stops the check.
                        if ("true".equals(attribute.getIsMandatory()) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE && "".equals(mReminderValue.getText().toString().trim()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                                    "MandatoryCheck", 0, mReminderValue);
                            return false;
                        }
                    }
                }
            } else {
                if ("true".equals(attribute.getIsMandatory()) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                            "MandatoryCheck", 0, null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mandatory check for the duration attribute.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param rowType - The rowType in which the page is Showing.
     * @param rowTypeWithPosition - The rowType with position.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     */
    private boolean retriveDurationValue(Attribute attribute, Context mContext, String rowType, String rowTypeWithPosition, String viewType) {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = ((View) attribute.getAttributeView());
        }

        View infoTypeContainer = null;
        List<Attribute.Right> infoTypeRight = attribute.getRightData();
        if (infoTypeRight != null && infoTypeRight.size() > 0) {
            String infoTypeTagName = infoTypeRight.get(0).getTagName();

            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
        }

        String defaultTitle = attribute.getAttributeId();
        if (infoTypeView != null && infoTypeView instanceof ViewGroup) {
            EditText durationText = infoTypeView.findViewById(R.id.et_value);
            // task_actual_duration_attr is never enforced as mandatory. The view and its container
            // must both be visible for the check to apply.
            if ("true".equals(attribute.getIsMandatory()) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE && "".equals(durationText.getText().toString().trim()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType) && infoTypeView.getVisibility() == View.VISIBLE && !"task_actual_duration_attr".equals(defaultTitle)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                        "MandatoryCheck", 0, durationText);
                return false;
            }
        }
        return true;
    }


}
