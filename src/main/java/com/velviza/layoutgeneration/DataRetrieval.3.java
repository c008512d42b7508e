package com.velviza.layoutgeneration;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.Validation;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.api.format.RTFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRetrieval implements OnAlertResponse {

    private ViewGroup pageContainer;
    private String rowType;
    private Context context;

    private boolean retrieveRichTextField(Attribute attribute, Context context,
                                          JSONObject attributeObject,
                                          JSONArray customAttributeArray, StringBuilder message,
                                          long userFormatId, String attributeType,
                                          boolean moduleCreate, JSONArray addCustomAttributeArray,
                                          JSONObject parentObject, String dataSetMode,
                                          String dataSetType, String dataSetId)
            throws JSONException {
        boolean fellValidation = true;
        View attributeView;
        // Table rows keep their own views, keyed by row id and attribute id
        if ("table".equals(dataSetMode) && dataSetId != null && !"".equals(dataSetId) && !"AdvancedSearch".equals(attributeType)){
            attributeView = LayoutGeneration.attributeToView.get(dataSetId+"_"+attribute.getAttributeId());
        }else {
            attributeView = attribute.getAttributeView();
        }
        // With no view there is nothing to read or validate, so the field counts as passing and
        // nothing is written to the request objects.
        if(attributeView == null){
            return true;
        }
        List<Attribute.Right> rightsAttrList = attribute.getRightData();
        if (rightsAttrList != null && rightsAttrList.size() > 0) {
            // Only the first right entry supplies the tag name, id and data type; any further
            // entries are ignored.
            Attribute.Right right = rightsAttrList.get(0);
            String attributeName = right.getTagName();
            String attributeId = right.getTagId();
            String dataType = right.getTagType();
            View configurationLayout;
            // In a table row the container tag carries the row id as well, e.g. name "notes" and
            // row "7" give "notes~container~7"; elsewhere it is "notes~container".
            if (dataSetId != null && !"".equals(dataSetId)){
                configurationLayout = pageContainer.findViewWithTag(attributeName + "~container"+"~"+dataSetId);
            } else{
                configurationLayout = pageContainer.findViewWithTag(attributeName + "~container");
            }
            String value;
            if (attributeView instanceof RTEditText) {
                RTEditText editText = (RTEditText) attributeView;
                // Text is read as HTML so the rich formatting is kept in the stored value.
                value = editText.getText(RTFormat.HTML);
                // A non-blank value is written at once. A blank value is rejected only when the
                // field is mandatory, its container is found and visible, the row is not a copy
                // and the form is not an advanced search.
                if (value != null && !"".equals(value.trim())) {
                    getRichTextValue(attribute, value, attributeObject,
                            customAttributeArray, dataType, moduleCreate, addCustomAttributeArray,
                            parentObject, dataSetMode, dataSetType, attributeName, attributeId);
                } else if ("true".equals(attribute.getIsMandatory()) && configurationLayout != null && configurationLayout.getVisibility() == View.VISIBLE &&
                        !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(context, "Alert",
                            "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault())
                                    + ".", 1, this, "MandatoryCheck", 0,
                            attributeView);
                    return false;
                }
                // Blank values are still written as "", so an emptied field clears the stored
                // value instead of leaving it out.
                if (value == null || "".equals(value.trim())){
                    getRichTextValue(attribute, "", attributeObject,
                            customAttributeArray, dataType, moduleCreate, addCustomAttributeArray,
                            parentObject, dataSetMode, dataSetType, attributeName, attributeId);
                }
                // Search forms have their own mandatory rule from the search object, checked after
                // the value has already been written.
                if (isMandatoryAdvancedSearch(attribute.getSearchObject(), attributeType, value) && configurationLayout != null && configurationLayout.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(context, null,
                            "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault())
                                    + " to search.", 1, this, "MandatoryCheck", 0,
                            attributeView);
                    return false;
                }
            }
        }
        // Nothing changes this flag, so reaching here always means the field passed.
        return fellValidation;
    }

    private void getRichTextValue(Attribute attribute, String value, JSONObject attributeObject,
                                  JSONArray customAttributeArray, String dataType, boolean isFromCreateOrEditOrCopy, JSONArray addCustomAttributeArray, JSONObject parentObject, String dataSetMode, String dataSetType, String attributeName, String attributeId) throws JSONException {
        JSONObject customObject;
        // Custom attributes go in as separate objects in an array; in table mode they go to the
        // add array instead of the main one.
        if ("Custom".equals(attribute.getType())) {
            customObject = getCustomAttributeObject(attributeId,
                    attributeName,  null, value, dataType, isFromCreateOrEditOrCopy, null, null, null);
            customObject.put(attributeName, value);
            if(!"".equals(dataSetMode) && "table".equals(dataSetMode)){
                addCustomAttributeArray.put(customObject);
            }else {
                customAttributeArray.put(customObject);
            }
        } else {
            // Standard attributes in a table row are written to the parent object under both the
            // attribute name and "notes" with the same value.
            if(!"".equals(dataSetMode) && "table".equals(dataSetMode) && "Standard".equals(dataSetType)){
                parentObject.put(attributeName, value);
                parentObject.put("notes", value);
            }else {
                attributeObject.put(attributeName, value);
            }

        }
    }

    private boolean retriveSectionAddress(Attribute attribute, Context context,
                                          JSONArray addressArray, String moduleName, JSONArray removedAddAttributeArray, String attributeType) throws JSONException {
        boolean fellValidation = true;
        View attributeView = attribute.getAttributeView();
        if (attributeView != null && attributeView instanceof LinearLayout) {
            String signature = attribute.getAddressAttributeId();
            // This marker id means the view holds several address blocks, each read on its own;
            // any other id means the view is a single block.
            if ("address_section_attr_id".equals(signature)) {
                LinearLayout addressLayoutParent = (LinearLayout)attributeView;
                fellValidation = iterateAddressContainer(addressLayoutParent, attribute, addressArray, removedAddAttributeArray, attributeType);
            } else {
                fellValidation = retriveAddressField(attribute, context, addressArray, attributeView, removedAddAttributeArray, attributeType);
            }
        }
        return fellValidation;
    }

    private boolean iterateAddressContainer(ViewGroup addressLayoutChild, Attribute attribute,  JSONArray addressArray, JSONArray removedAddAttributeArray, String attributeType) throws JSONException{
        boolean fellValidation = true;
        int childCount = addressLayoutChild.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only LinearLayout children are treated as address blocks, and the first block that
            // fails stops the loop and the whole result.
            View layoutView = ((LinearLayout)addressLayoutChild).getChildAt(i);
            if (layoutView instanceof LinearLayout) {
                fellValidation = retriveAddressField(attribute, context, addressArray, layoutView, removedAddAttributeArray, attributeType);
                if (!fellValidation) {
                    return fellValidation;
                }
            }
        }
        return fellValidation;
    }

    private boolean retriveAddressField(Attribute attribute, Context context, JSONArray addressArray, View layoutView, JSONArray removedAddAttributeArray, String attributeType)
            throws JSONException {
        // Each block's tag is its address attribute id; a block without a tag throws here.
        String addressAttributeId = layoutView.getTag().toString();
        List<Attribute> addressData = attribute.getAddressData();
        JSONObject attributeObject = new JSONObject();
        String attributeName = null;
        // The object is placed in its array before its fields are filled; the array holds the same
        // object, so later puts still reach the request.
        attributeObject.put("addressAttributeId", addressAttributeId);
        ImageView removeIcon = (ImageView) layoutView.findViewById(R.id.iv_remove);
        if (removeIcon != null) {
            // A hidden block whose remove icon is showing was removed by the user, so it goes to
            // the removed list; every other block is sent as current.
            if (removeIcon.getVisibility() == View.VISIBLE && layoutView.getVisibility() == View.GONE) {
                removedAddAttributeArray.put(attributeObject);
            } else {
                addressArray.put(attributeObject);
            }
        } else {
            addressArray.put(attributeObject);
        }
        for (int i = 0; i < addressData.size(); i++) {
            Attribute attribute1 = addressData.get(i);
            List<Attribute.Right> rightsAttrList = attribute1.getRightData();
            if (rightsAttrList != null && rightsAttrList.size() > 0) {
                // When an address attribute has no right data, the name from the previous
                // attribute stays in use.
                attributeName = rightsAttrList.get(0).getTagName();
            }
            // Field containers inside a block are tagged name~addressAttributeId~container, e.g.
            // "city~5~container".
            View addressView = layoutView.findViewWithTag(attributeName + "~" + addressAttributeId + "~container");
            if (addressView != null && addressView instanceof ViewGroup) {
                String isMandatory = attribute1.getIsMandatory();
                View textview = addressView.findViewById(R.id.et_value);
                View spinnerView = addressView.findViewById(R.id.sp_value);
                if (textview != null) {
                    // Text values are trimmed and written even when empty.
                    String value = ((TextView) textview).getText().toString().trim();
                    attributeObject.put(attributeName, value);
                    if ("".equals(value)
                            && "true".equals(isMandatory) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType)) {
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute1.getModifiedLabel()
                                        .toLowerCase(Locale
                                                .getDefault()) + ".", 1, this,
                                "MandatoryCheck", 0, textview);
                        return false;
                    }
                    if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, value) && addressView.getVisibility() == View.VISIBLE){
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute1.getModifiedLabel()
                                        .toLowerCase(Locale
                                                .getDefault()) + " to search.", 1, this,
                                "MandatoryCheck", 0, textview);
                        return false;
                    }
                } else if (spinnerView != null) {
                    // When editing, the type spinner's tag holds a JSON string with the existing
                    // address ids; only non-empty ids are copied across.
                    if ("addressType".equals(attributeName) && spinnerView.getTag() != null && "Edit".equals(attributeType)) {
                        String resultObject = (String) spinnerView.getTag();
                        JSONObject addressJsonObj = new JSONObject(resultObject);
                        String addressId = addressJsonObj.optString("addressId");
                        if (!"".equals(addressId)) {
                            attributeObject.put("addressId", addressId);
                        }
                        String accountAddressId = addressJsonObj.optString("accountAddressId");
                        if (!"".equals(accountAddressId)) {
                            attributeObject.put("accountAddressId", accountAddressId);
                        }
                    }
                    // Every spinner field sets the same fixed group name on the block's object.
                    attributeObject.put("addressGroupName", "Address1");
                    Object selectedItemObject = ((Spinner) spinnerView)
                            .getSelectedItem();
                    if (selectedItemObject instanceof DropDown) {
                        DropDown dropDown = (DropDown) selectedItemObject;
                        // "Select One" is the placeholder entry, so it is never sent as a value.
                        if (!"Select One".equals(dropDown.getName())) {
                            attributeObject.put(attributeName, dropDown.getName());
                            attributeObject.put(attributeName + "Code", dropDown.getTypeCode());
                        }
                        // The mandatory check for a spinner uses the placeholder instead of an
                        // empty string.
                        if ("Select One".equals(dropDown.getName()) && "true".equals(isMandatory)  && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType) ) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context,
                                    null,
                                    "Please select "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + ".", 1,
                                    this, "MandatoryCheck", 0, textview);
                            return false;
                        }
                        if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, dropDown.getName()) && addressView.getVisibility() == View.VISIBLE){
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, null,
                                    "Please enter "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + " to search.", 1, this,
                                    "MandatoryCheck", 0, null);
                            return false;
                        }

                    } else if (selectedItemObject instanceof States) {
                        States states = (States) selectedItemObject;
                        String name = states.getStateName();
                        if ("Select One".equals(name)
                                && "true".equals(isMandatory) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context,
                                    null,
                                    "Please select "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + ".", 1,
                                    this, "MandatoryCheck", 0, textview);
                            return false;
                        }

                        if (!"Select One".equals(name)) {
                            attributeObject.put(attributeName + "Code", states.getStateCode());
                            attributeObject.put(attributeName, name);
                        } else{
                            // A placeholder state is sent as "" so the state is cleared, except in
                            // search, where leaving it out keeps it from acting as a filter.
                            if(!"AdvancedSearch".equals(attributeType)){
                                attributeObject.put(attributeName, "");
                            }
                        }
                        if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, states.getStateName()) && addressView.getVisibility() == View.VISIBLE){
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, null,
                                    "Please enter "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + " to search.", 1, this,
                                    "MandatoryCheck", 0, null);
                            return false;
                        }
                    } else if (selectedItemObject instanceof AppComCountry) {
                        AppComCountry appComCountry = (AppComCountry) selectedItemObject;
                        if (!"Select One".equals(appComCountry.getCountryName())) {
                            // Country is stored under fixed keys, not under the attribute name,
                            // and includes its id.
                            attributeObject.put("countryName", appComCountry.getCountryName());
                            attributeObject.put("countryCode", appComCountry.getCountryCode());
                            attributeObject.put("countryId", appComCountry.getCountryId());
                        }

                        if ("Select One".equals(appComCountry.getCountryName()) && "true".equals(isMandatory)  && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType) ) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context,
                                    null,
                                    "Please select "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + ".", 1,
                                    this, "MandatoryCheck", 0, textview);
                            return false;
                        }
                        if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, appComCountry.getCountryName()) && addressView.getVisibility() == View.VISIBLE){
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, null,
                                    "Please enter "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + " to search.", 1, this,
                                    "MandatoryCheck", 0, null);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean retriveContactField(Attribute attribute, Context context,
                                       JSONObject contactObject, JSONArray phoneArray, JSONArray emailArray,
                                       JSONArray removedPhoneArray, JSONArray removedEmailArray, String attributeType) throws JSONException {
        View attributeView = attribute.getAttributeView();
        if (attributeView instanceof LinearLayout) {
            int childCount;
            List<Attribute.Right> rightsAttrList = attribute.getRightData();
            String attributeName = null;
            if (rightsAttrList != null && rightsAttrList.size() > 0) {
                Attribute.Right right = rightsAttrList.get(0);
                attributeName = right.getTagName();
            }
            String isMandatory = attribute.getIsMandatory();
            // Each child row of the view is one phone or email entry.
            childCount = ((LinearLayout) attributeView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = ((LinearLayout) attributeView)
                        .getChildAt(i);
                View layoutView;
                if (childView instanceof ViewGroup) {
                    layoutView = childView;
                    Spinner spinnerView = ((Spinner) layoutView
                            .findViewById(R.id.sp_value));
                    EditText etValue = ((EditText) layoutView
                            .findViewById(R.id.et_value));
                    ImageView removeIcon = ((ImageView) layoutView
                            .findViewById(R.id.iv_remove));
                    // The mandatory check runs on every child row, hidden ones included, and stops
                    // at the first blank one.
                    if ("true".equals(isMandatory)
                            && ("".equals(etValue.getText().toString().trim())
                            && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType))) {
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute.getModifiedLabel()
                                        .toLowerCase(Locale.getDefault())
                                        + ".", 1, this, "MandatoryCheck", 0,
                                etValue);
                        return false;
                    }
                    // Any attribute not named phoneType is read as an email field.
                    if ("phoneType".equals(attributeName)) {
                        JSONObject phoneObject = new JSONObject();
                        phoneObject.put("phoneNumber", etValue.getText().toString().trim());
                        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                        // A selection that is not a DropDown or is out of range is only logged;
                        // the entry is still sent without a type.
                        if (appCommonUtil.isSelectedValueExist(spinnerView)) {
                            try {
                                DropDown dropDown = (DropDown) spinnerView
                                        .getSelectedItem();
                                if (!"Select One".equals(dropDown.getName())) {
                                    phoneObject.put("phoneType", dropDown.getName());
                                    phoneObject.put("phoneTypeCode", dropDown.getTypeCode());
                                }
                            } catch (IndexOutOfBoundsException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            } catch (ClassCastException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            }
                        }
                        // The row's tag becomes the entry id; a row without a tag throws here.
                        phoneObject.put("id", layoutView.getTag().toString());
                        // Only edits carry the existing communication id, kept on the remove
                        // icon's tag.
                        if ("Edit".equals(attributeType) && removeIcon.getTag() != null && !"".equals(removeIcon.getTag().toString().trim())){
                            phoneObject.put("communicationId", removeIcon.getTag());
                        }
                        // Removed rows go to the removed list. Non-blank rows are sent in any
                        // mode. Blank rows are sent as removals when editing and dropped on
                        // create.
                        if (removeIcon.getVisibility() == View.VISIBLE && layoutView.getVisibility() == View.GONE){
                            removedPhoneArray.put(phoneObject);
                        } else if(!"".equals(etValue.getText().toString().trim()) && "Create".equals(attributeType)){
                            phoneArray.put(phoneObject);
                        } else if(!"".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType)){
                            phoneArray.put(phoneObject);
                        } else if(("".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType))){
                            removedPhoneArray.put(phoneObject);
                        }
                    } else {
                        JSONObject emailObject = new JSONObject();
                        String email = etValue.getText().toString().trim();
                        JSONObject attributeData = attribute.getAttributeData();
                        Validation validation = new Validation(context);
                        boolean explValidation = false;
                        // The emailValidation flag wins over enableEmailValidation when both are
                        // present.
                        if(attributeData.has("emailValidation")){
                            explValidation = attributeData.optBoolean("emailValidation");
                        } else if(attributeData.has("enableEmailValidation")){
                            explValidation = attributeData.optBoolean("enableEmailValidation");
                        }
                        boolean checkValidation = false;
                        // Format checks skip blank addresses and search forms, so an empty
                        // optional email passes.
                        if (explValidation && !"AdvancedSearch".equals(attributeType) && !"".equals(email)) {
                            checkValidation = !validation.isValidEmail(email,
                                    attributeView, "Please enter valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".");
                        }
                        // The validation helper shows its own message, so this only stops the
                        // read.
                        if (checkValidation) {
                            return false;
                        }
                        emailObject.put("emailAddress", email);
                        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                        if (appCommonUtil.isSelectedValueExist(spinnerView)) {
                            try {
                                DropDown dropDown = (DropDown) spinnerView
                                        .getSelectedItem();
                                if (!"Select One".equals(dropDown.getName())) {
                                    emailObject.put("emailType", dropDown.getName());
                                    emailObject.put("emailTypeCode", dropDown.getTypeCode());
                                }
                            } catch (IndexOutOfBoundsException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            } catch (ClassCastException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            }
                        }
                        emailObject.put("id", layoutView.getTag().toString());
                        if ("Edit".equals(attributeType) && removeIcon.getTag() != null && !"".equals(removeIcon.getTag().toString().trim())){
                            emailObject.put("communicationId", removeIcon.getTag());
                        }
                        if (removeIcon.getVisibility() == View.VISIBLE && layoutView.getVisibility() == View.GONE){
                            removedEmailArray.put(emailObject);
                        } else if(!"".equals(etValue.getText().toString().trim()) && "Create".equals(attributeType)){
                            emailArray.put(emailObject);
                        } else if((!"".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType))){
                            emailArray.put(emailObject);
                        } else if(("".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType))){
                            removedEmailArray.put(emailObject);
                        }
                    }
                    // The search check runs after the entry has already been placed in an array,
                    // and uses the untrimmed text.
                    if(isMandatoryAdvancedSearch(attribute.getSearchObject(), attributeType, etValue.getText().toString())){
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute.getModifiedLabel()
                                        .toLowerCase(Locale.getDefault()) + " to search.", 1, this,
                                "MandatoryCheck", 0, etValue);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
