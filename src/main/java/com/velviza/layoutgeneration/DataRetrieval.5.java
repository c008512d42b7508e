package com.velviza.layoutgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.orders.OrderConstants;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads user input from generated create, edit and advanced-search views into JSON request
 * objects. It also acts as the callback for the validation alerts it raises, which are tagged
 * "MandatoryCheck".
 */
public class DataRetrieval implements OnAlertResponse {
    /**
     * Root of the generated page. Field containers are found in it by tag, so it must be set
     * before any retrieval method that checks visibility is called.
     */
    private ViewGroup pageContainer;
    /**
     * When this equals "copyRow", the mandatory-field alerts are skipped, so a copied row can be
     * collected while still incomplete.
     */
    private String rowType;

    /**
     * This method is used to retrieve the selected value in Spinner field in create/edit page.
     *
     * @param attribute           Current field object.
     * @param context             Context of the screen.
     * @param modifiedLabelJsonObject   JSONObject to add label as key and field value as value.
     * @param selectedValue      StringBuilder.
     * @param objectId            Object id of the screen.
     * @param mode                Mode of the screen.
     * @param isRetriveAll        Whether all the values are retrieved.
     * @param modifiedLabelJsonArr      Contains line items values.
     * @param generalJsonObj      GeneralJsonObject for discount and types, tax and types.
     * @param parentObjLabelName  Parent object label name.
     * @param containerType       Container type whether it is container/form.
     * @param tableId             Id of the table.
     * @param phoneJsonArr        Collects the selected phone numbers.
     * @param emailJsonArr        Collects the selected email addresses.
     */
    private boolean retrieveSpinnerField(Attribute attribute, Context context,
                                         JSONObject modifiedLabelJsonObject,
                                         StringBuilder selectedValue, long objectId,
                                         String mode, boolean isRetriveAll,
                                         JSONArray modifiedLabelJsonArr,
                                         JSONObject generalJsonObj,
                                         String parentObjLabelName,
                                         String containerType, String tableId, JSONArray phoneJsonArr, JSONArray emailJsonArr) throws JSONException {

        // This method never blocks saving: every path returns true. A missing view, an empty
        // selection or an unknown object id simply leaves the JSON untouched.
        View currentView = attribute.getAttributeView();
        if (currentView != null) {
            Spinner currentSpinner = currentView.findViewById(R.id.sp_value);
            String createLabelName = "";
            InvoiceConstants invoiceConstantsInstance = InvoiceConstants.getInvoiceConstantsInstance();
            String tagName = "";
            String tagId = "";
            String attributeId = attribute.getAttributeId();
            Attribute.Right rightObj;
            List<Attribute.Right> rightList = attribute.getRightData();
            // Only the first right-data entry supplies the tag. With no entries, tagName and tagId
            // stay empty and only the address-group branches can match.
            if (rightList != null && rightList.size() > 0) {
                rightObj = rightList.get(0);
                tagName = rightObj.getTagName();
                tagId = rightObj.getTagId();
            }

            //For Invoice.
            if (objectId == AppConstants.OBJECT_INVOICE) {
                DropDown selectedDropdownObj = null;
                String currentSelectedValue = null;
                // Invoice spinners hold plain display text, not DropDown items. The id is found by
                // using that text as a key into the InvoiceConstants lists.
                if (currentSpinner.getSelectedItem() != null) {
                    currentSelectedValue = currentSpinner.getSelectedItem().toString();
                }
                if ("Billing Address".equals(attribute.getAddressGroupName())) {
                    createLabelName = "billingAddressId";
                    if (invoiceConstantsInstance.getBillingList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        // A display text with no entry in the billing list writes nothing, so a
                        // stale or edited label silently leaves billingAddressId unset.
                        selectedDropdownObj = (DropDown) invoiceConstantsInstance.getBillingList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                        }
                    }
                } else if ("Shipping Address".equals(attribute.getAddressGroupName())) {
                    createLabelName = "shippingAddressId";
                    if (invoiceConstantsInstance.getShippingList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        selectedDropdownObj = (DropDown) invoiceConstantsInstance.getShippingList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                        }
                    }
                } else if ("emailAddress".equals(tagName)) {
                    createLabelName = "emailAddressId";
                    if (invoiceConstantsInstance.getEmailList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        selectedDropdownObj = (DropDown) invoiceConstantsInstance.getEmailList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            String tempName = selectedDropdownObj.getName();
                            // The id goes into a one-element array under invoiceEmailAddressIds,
                            // and also into emailAddressId as a scalar. Both keys carry the same
                            // id.
                            JSONArray emailJsonArray = new JSONArray();
                            emailJsonArray.put(tempID);
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                            modifiedLabelJsonObject.put("emailAddress", tempName);
                            modifiedLabelJsonObject.put("invoiceEmailAddressIds", emailJsonArray);
                        }
                    }
                } else if ("phoneNumber".equals(tagName)) {
                    createLabelName = "phoneNumberId";
                    if (invoiceConstantsInstance.getPhoneList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        selectedDropdownObj = (DropDown) invoiceConstantsInstance.getPhoneList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            String tempName = selectedDropdownObj.getName();
                            // Despite its name, this array holds the phone id, which is written to
                            // invoicePhoneNumberIds.
                            JSONArray emailJsonArray = new JSONArray();
                            emailJsonArray.put(tempID);
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                            modifiedLabelJsonObject.put("phoneNumber", tempName);
                            modifiedLabelJsonObject.put("invoicePhoneNumberIds", emailJsonArray);
                        }
                    }
                }
            }
            //For Estimate
            else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                currentSelectedObj = currentSpinner.getSelectedItem();
                // Estimates, purchase orders and orders read the DropDown item straight from the
                // spinner. Any other item type, including null, is ignored.
                if (currentSelectedObj instanceof DropDown) {
                    selectedDropdownObj = (DropDown) currentSelectedObj;
                    String tempID = selectedDropdownObj.getId();
                    String tempName = selectedDropdownObj.getName();
                    // Both the id and the name must be non-empty. This drops placeholder entries
                    // that carry an empty id or name.
                    if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                        if ("Billing Address".equals(attribute.getAddressGroupName())) {
                            modifiedLabelJsonObject.put("billingAddressId", tempID);
                        } else if ("Shipping Address".equals(attribute.getAddressGroupName())) {
                            modifiedLabelJsonObject.put("shippingAddressId", tempID);
                        } else if ("emailAddresses".equals(tagName)) {
                            JSONObject emailJsonObj = new JSONObject();
                            emailJsonObj.put("emailAddress", tempName);
                            emailJsonObj.put("communicationId", tempID);
                            emailJsonObj.put("emailTypeCode", selectedDropdownObj.getTypeCode());
                            emailJsonObj.put("emailType", selectedDropdownObj.getType());
                            emailJsonObj.put("id", tagId);
                            emailJsonObj.put("attributeId", attributeId);
                            // emailJsonArr is supplied by the caller and only ever appended to.
                            // Each call adds one entry and then re-stores the whole array, so
                            // several email spinners accumulate into one list.
                            emailJsonArr.put(emailJsonObj);
                            modifiedLabelJsonObject.put("emailAddressId", tempID);
                            modifiedLabelJsonObject.put("emailAddresses", emailJsonArr);
                        } else if ("phoneNumbers".equals(tagName)) {
                            JSONObject phoneJsonObj = new JSONObject();
                            phoneJsonObj.put("id", tagId);
                            phoneJsonObj.put("attributeId", attributeId);
                            phoneJsonObj.put("phoneNumber", tempName);
                            phoneJsonObj.put("communicationId", tempID);
                            phoneJsonObj.put("phoneType", selectedDropdownObj.getType());
                            phoneJsonObj.put("phoneTypeCode", selectedDropdownObj.getTypeCode());
                            // Same accumulation as the email array. After the last phone spinner,
                            // phoneNumbers holds one entry per selected phone, in visit order.
                            phoneJsonArr.put(phoneJsonObj);
                            modifiedLabelJsonObject.put("phoneNumberId", tempID);
                            modifiedLabelJsonObject.put("phoneNumber", tempName);
                            modifiedLabelJsonObject.put("phoneNumbers", phoneJsonArr);
                        }
                    }
                }
            }

            //For PO
            else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                currentSelectedObj = currentSpinner.getSelectedItem();
                if (currentSelectedObj instanceof DropDown) {
                    selectedDropdownObj = (DropDown) currentSelectedObj;
                    String tempID = selectedDropdownObj.getId();
                    String tempName = selectedDropdownObj.getName();
                    if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                        // Purchase orders match the singular tags "emailAddress" and
                        // "phoneNumber", unlike estimates, and they also write the plain
                        // emailAddress value.
                        if ("emailAddress".equals(tagName)) {
                            JSONObject emailJsonObj = new JSONObject();
                            emailJsonObj.put("emailAddress", tempName);
                            emailJsonObj.put("communicationId", tempID);
                            emailJsonObj.put("emailTypeCode", selectedDropdownObj.getTypeCode());
                            emailJsonObj.put("emailType", selectedDropdownObj.getType());
                            emailJsonObj.put("id", tagId);
                            emailJsonObj.put("attributeId", attributeId);
                            emailJsonArr.put(emailJsonObj);
                            modifiedLabelJsonObject.put("emailAddressId", tempID);
                            modifiedLabelJsonObject.put("emailAddress", tempName);
                            modifiedLabelJsonObject.put("emailAddresses", emailJsonArr);

                        } else if ("phoneNumber".equals(tagName)) {
                            JSONObject phoneJsonObj = new JSONObject();
                            phoneJsonObj.put("id", tagId);
                            phoneJsonObj.put("attributeId", attributeId);
                            phoneJsonObj.put("phoneNumber", tempName);
                            phoneJsonObj.put("communicationId", tempID);
                            phoneJsonObj.put("phoneType", selectedDropdownObj.getType());
                            phoneJsonObj.put("phoneTypeCode", selectedDropdownObj.getTypeCode());
                            phoneJsonArr.put(phoneJsonObj);
                            modifiedLabelJsonObject.put("phoneNumberId", tempID);
                            modifiedLabelJsonObject.put("phoneNumber", tempName);
                            modifiedLabelJsonObject.put("phoneNumbers", phoneJsonArr);
                        }
                    }
                }
            }

            //For Work Order
            else if (objectId == AppConstants.OBJECT_WORKODERS) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                // The group name is compared case-sensitively, with a lower-case leading
                // "service". Only this spinner is read for work orders.
                if ("service Location Address".equals(attribute.getAddressGroupName())) {
                    currentSelectedObj = currentSpinner.getSelectedItem();
                    if (currentSelectedObj instanceof DropDown) {
                        selectedDropdownObj = (DropDown) currentSelectedObj;
                        String tempID = selectedDropdownObj.getId();
                        String tempName = selectedDropdownObj.getName();
                        if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                            // The same selected id is written under two keys,
                            // serviceLocationAddressId and serviceLocationId.
                            modifiedLabelJsonObject.put("serviceLocationAddressId", tempID);
                            modifiedLabelJsonObject.put("serviceLocationId", tempID);
                            modifiedLabelJsonObject.put("serviceLocationName", tempName);
                            // In "Edit" mode the DropDown's full JSON is also attached, so the
                            // edit payload carries the whole address and not just its id.
                            if ("Edit".equals(mode)) {
                                modifiedLabelJsonObject.put("serviceLocationAddress", selectedDropdownObj.getJsonObject());
                            }
                        }
                    }
                }
            }

            //For Order
            else if (objectId == AppConstants.OBJECT_ORDERS) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                currentSelectedObj = currentSpinner.getSelectedItem();
                if (currentSelectedObj instanceof DropDown) {
                    selectedDropdownObj = (DropDown) currentSelectedObj;
                    String tempID = selectedDropdownObj.getId();
                    String tempName = selectedDropdownObj.getName();
                    // "Select One" is turned into an empty name so the non-empty check below skips
                    // it. Otherwise the placeholder text would be sent as the value.
                    if ("Select One".equals(tempName)) {
                        tempName = "";
                    }
                    if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                        // The value is stored under the field's own tag. Only orderPhone and
                        // orderEmail also get a matching "...Id" key.
                        modifiedLabelJsonObject.put(tagName, tempName);
                        if ("orderPhone".equals(tagName)) {
                            modifiedLabelJsonObject.put("orderPhoneId", tempID);
                        } else if ("orderEmail".equals(tagName)) {
                            modifiedLabelJsonObject.put("orderEmailId", tempID);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the input fields used for discount.
     *
     * @param attribute           Current field object.
     * @param modifiedLabelJsonObject   KeyValue pairs which has to be passed.
     * @param mode                Mode of the screen.
     * @param containerType       Container type.
     * @param tableId             Table id.
     * @param generalJsonObj      GeneralJsonObject for discount and types, tax and types.
     */
    private boolean retriveSelectInputAdvancedSearchField(Attribute attribute,
                                                          JSONObject modifiedLabelJsonObject, String mode,
                                                          String containerType, String tableId, JSONObject generalJsonObj) throws JSONException {

        // Reads the discount range search field: a type spinner plus from and to text boxes.
        View currentView;
        List<Attribute.Right> rightValues;

        String fieldtagName = "";
        String fromValue = "";
        String toValue = "";
        String currentValue = "";
        // For table rows outside advanced search, the view is looked up per row. For example,
        // table "t1" and attribute "a5" give the key "t1_a5". Otherwise the attribute's own view
        // is used.
        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }
        if (currentView != null) {
            Spinner tagNames = currentView.findViewById(R.id.sp_value);
            EditText fromValueEdt = currentView.findViewById(R.id.et_from_value);
            EditText toValueEdt = currentView.findViewById(R.id.et_to_value);
            rightValues = attribute.getRightData();
            // The attribute must have at least one right-data entry. fieldtagName is read but not
            // otherwise used here.
            fieldtagName = rightValues.get(0).getTagName();
            // The spinner must have a selected item, since toString is called on it directly.
            currentValue = tagNames.getSelectedItem().toString();
            fromValue = fromValueEdt.getText().toString().trim();
            toValue = toValueEdt.getText().toString().trim();
            // Any choice other than the placeholder writes discountIds as a one-element array.
            // That element is "%" or "Fixed", or "" for any other spinner text. It goes into
            // generalJsonObj, not the label object.
            if (!"Please Choose".equals(currentValue)) {
                String discountId = "";
                if ("%".equals(currentValue)) {
                    discountId = "%";
                } else if ("Fixed".equals(currentValue)) {
                    discountId = "Fixed";
                }
                JSONArray discountArray = new JSONArray();
                discountArray.put(discountId);
                generalJsonObj.put("discountIds", discountArray);
            }
            // Blank or whitespace-only bounds are omitted, so a search can be open-ended on either
            // side. The text is passed on unparsed.
            if (!"".equals(fromValue)) {
                modifiedLabelJsonObject.put("discountValueFrom", fromValue);
            }
            if (!"".equals(toValue)) {
                modifiedLabelJsonObject.put("discountValueTo", toValue);
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the controller used for month and year.
     *
     * @param attribute         Current field object.
     * @param context           Context of the screen.
     * @param modifiedLabelJsonObject ModifiedLabelJsonObject to add updated label as key and label value as value.
     * @param selectedValue    StringBuilder.
     * @param objectId          Object id of the screen.
     * @param mode              Mode of the screen.
     * @param isRetriveAll      To specify whether to get all the fields.
     * @param modifiedLabelJsonArr    ModifiedLabelJsonArray.
     * @param parentObjectLabels ParentObjectlabels maintains label of parent.
     * @param containerType     ContainerType indicates the current Container type as container/table.
     * @param displayMode       Display mode of the table.
     * @param tableId          TableId to specify table id from table.
     */
    private boolean retriveSectionSelectSelectField(Attribute attribute, Context context, JSONObject modifiedLabelJsonObject,
                                                    StringBuilder selectedValue, long objectId, String mode, boolean isRetriveAll,
                                                    JSONArray modifiedLabelJsonArr, JSONObject parentObjectLabels,
                                                    String containerType, String displayMode, String tableId) throws JSONException {
        // Validates and collects a pair of spinners. Only the credit card expiry month and year
        // pair is handled; any other pair is read but writes nothing and returns true.
        View currentView;

        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }
        if (currentView != null) {
            Spinner mainFieldSpinner = currentView.findViewById(R.id.sp_value1);
            Spinner subFieldSpinner = currentView.findViewById(R.id.sp_value2);
            View viewParent;
            List<Attribute.Right> rightValues = attribute.getRightData();
            // Requires two right-data entries: index 0 names the first spinner's field and index 1
            // the second's.
            String fieldAliasName = rightValues.get(0).getTagName();
            String fieldAliasName2 = rightValues.get(1).getTagName();
            // Container tags follow "alias~container", with "~tableId" appended inside a table.
            // The visibility of that container decides whether mandatory checks apply.
            if (tableId != null && !"".equals(tableId)) {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container~" + tableId);
            } else {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container");
            }
            String currentSelectedValue1;
            Object currentSelectedObj = null;
            String currentSelectedValue2;
            Object currentSelectedObj2 = null;
            String fieldLable = "";

            currentSelectedObj = mainFieldSpinner.getSelectedItem();
            currentSelectedObj2 = subFieldSpinner.getSelectedItem();
            //For Order
            if ("creditCardExpirationMonth".equals(fieldAliasName) && "creditCardExpirationYear".equals(fieldAliasName2)) {
                OrderConstants ordersConstantsInstance = OrderConstants.getOrdersConstantsInstance();
                // Both spinners must hold plain String items; DropDown items skip the whole block.
                if ((currentSelectedObj instanceof String) && (currentSelectedObj2 instanceof String)) {
                    currentSelectedValue1 = currentSelectedObj.toString();
                    currentSelectedValue2 = currentSelectedObj2.toString();
                    String tempName = "";
                    // Default month id is "1". If the month map is null or empty, nothing is
                    // written for the month, and "1" is what the expiry check below compares
                    // against.
                    String monthId = "1";
                    if (!"selectOne".equals(currentSelectedValue1)) {
                        tempName = "creditCardExpirationMonthId";
                        fieldLable = "creditCardExpirationMonth";
                        HashMap<String, String> monthOrderLinkMap = ordersConstantsInstance.getMonthMap();
                        if (monthOrderLinkMap != null && monthOrderLinkMap.size() > 0) {
                            // The map turns the displayed month into its id. If the text has no
                            // entry, monthId becomes null. The expiry check below then fails on
                            // Integer.parseInt, provided a year has also been chosen.
                            monthId = monthOrderLinkMap.get(currentSelectedValue1);
                            modifiedLabelJsonObject.put(fieldLable, monthId);
                            modifiedLabelJsonObject.put(tempName, monthId);
                        }
                    }
                    if (!"selectOne".equals(currentSelectedValue2)) {
                        modifiedLabelJsonObject.put(fieldAliasName2, currentSelectedValue2);
                        modifiedLabelJsonObject.put("creditCardExpirationYearId", currentSelectedValue2);
                    }
                    // The expiry check runs only when both parts are chosen, and it runs before
                    // the mandatory check.
                    if (!("selectOne".equals(currentSelectedValue1) || "selectOne".equals(currentSelectedValue2))) {
                        Calendar calendar = Calendar.getInstance();
                        int currYear = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so adding 1 puts it on the same 1–12 scale
                        // as the month id. For example, index 2 becomes 3, and a card for month 2
                        // of the current year counts as expired.
                        int currMonth = calendar.get(Calendar.MONTH);
                        currMonth = currMonth + 1;
                        // The year spinner text must parse as an integer. Only the current year is
                        // compared month by month; earlier years are not rejected here.
                        int currSelYear = Integer.parseInt(currentSelectedValue2);
                        int currSelMonth = Integer.parseInt(monthId);
                        if ((currSelYear == currYear) && (currMonth > currSelMonth)) {
                            AlertDialogUtil alertUtil = new AlertDialogUtil();
                            alertUtil.alertDialogBuilder(context, null, "Credit card validity expired.", 1, this,
                                    "MandatoryCheck", 0, null);
                            // Returning false tells the caller to stop collecting. The alert's
                            // "MandatoryCheck" response comes back through this class.
                            return false;
                        }
                    }
                    // A mandatory check applies only if the field is required, its container
                    // exists and is visible, the row is not a copied row, and the screen is not in
                    // advanced search.
                    if ("true".equals(attribute.getIsMandatory()) && (viewParent != null) &&
                            (viewParent.getVisibility() == View.VISIBLE) && !"copyRow".equals(rowType)
                            && !"AdvancedSearch".equals(mode)) {
                        if ("selectOne".equals(currentSelectedValue1) || "selectOne".equals(currentSelectedValue2)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String alertmessage = "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, null);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the select and input fields.
     *
     * @param attribute         Current field object.
     * @param context           Context of the screen.
     * @param modifiedLabelJsonObject ModifiedLabelJsonObject to add updated label as key and label value as value.
     * @param selectedValue    selectedValue.
     * @param objectId          Object id of the screen.
     * @param mode              Mode of the screen.
     * @param isRetriveAll      To specify whether to get all the fields.
     * @param modifiedLabelJsonArr    ModifiedLabelJsonArray.
     * @param parentObjectLabels ParentObjectlabels maintains label of parent.
     * @param containerType     ContainerType indicates the current Container type as container/table.
     * @param displayMode       Display mode of the table.
     * @param tableId          TableId to specify table id from table.
     */
    private boolean retriveSectionSelectInputField(Attribute attribute, Context context, JSONObject modifiedLabelJsonObject,
                                                   StringBuilder selectedValue, long objectId, String mode, boolean isRetriveAll,
                                                   JSONArray modifiedLabelJsonArr, JSONObject parentObjectLabels,
                                                   String containerType, String displayMode, String tableId) throws JSONException {
        // Collects a spinner plus text field pair, such as title and name or discount type and
        // value. It appends the readable values to selectedValue and can stop the save with an
        // alert.
        View currentView;

        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }
        if (currentView != null) {
            Spinner mainFieldSpinner = currentView.findViewById(R.id.sp_value);
            EditText subFieldEditText = currentView.findViewById(R.id.et_value);
            View viewParent;
            List<Attribute.Right> rightValues = attribute.getRightData();
            String fieldAliasName = rightValues.get(0).getTagName();
            if (tableId != null && !"".equals(tableId)) {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container~" + tableId);
            } else {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container");
            }
            Object currentSelectedObj = null;
            Object currentSelectedObj2 = null;
            DropDown currentSelectedObjDropDown = null;
            String currentSelectedValue1 = null;
            String currentSelectedValue2 = null;
            currentSelectedObj = mainFieldSpinner.getSelectedItem();

            if (currentSelectedObj instanceof DropDown) {
                currentSelectedObjDropDown = (DropDown) currentSelectedObj;
                // The placeholders "Select" and "Select One" are never sent as values.
                if (!("Select".equals(currentSelectedObjDropDown.getName()) ||
                        "Select One".equals(currentSelectedObjDropDown.getName()))) {
                    // Values go into parentObjectLabels only for a table in "Standard" display
                    // mode. Every other case writes to modifiedLabelJsonObject. The same rule is
                    // repeated for each put below.
                    if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                        modifiedLabelJsonObject.put(fieldAliasName, currentSelectedObjDropDown.getName());
                    } else {
                        parentObjectLabels.put(fieldAliasName, currentSelectedObjDropDown.getName());
                    }
                    // Only invoices, estimates and work orders get discountTypeName: "%" maps to
                    // PERCENTAGE and "Fixed" to FIXED. Any other name maps to "".
                    if ("discountType".equals(fieldAliasName) &&
                            (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES
                                    || objectId == AppConstants.OBJECT_WORKODERS)) {
                        String discountTypeId = "";
                        if ("%".equals(currentSelectedObjDropDown.getName())) {
                            discountTypeId = "PERCENTAGE";
                        } else if ("Fixed".equals(currentSelectedObjDropDown.getName())) {
                            discountTypeId = "FIXED";
                        }
                        if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                            modifiedLabelJsonObject.put("discountTypeName", discountTypeId);
                        } else {
                            parentObjectLabels.put("discountTypeName", discountTypeId);
                        }
                    }
                    // selectedValue gathers the display text with a trailing space after each
                    // part. For a title, the id is appended as well.
                    selectedValue.append(currentSelectedObjDropDown.getName()).append(" ");
                    if ("title".equals(fieldAliasName)) {
                        modifiedLabelJsonObject.put("title_id", currentSelectedObjDropDown.getId());
                        selectedValue.append(currentSelectedObjDropDown.getId()).append(" ");
                    }
                } else if (currentSelectedObjDropDown instanceof DropDown && "Edit".equals(mode)) {
                    if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                        modifiedLabelJsonObject.put(fieldAliasName, "");
                    } else {
                        parentObjectLabels.put(fieldAliasName, "");
                    }
                }
            } else if (currentSelectedObj instanceof String) {
                currentSelectedValue1 = currentSelectedObj.toString();
                if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                    modifiedLabelJsonObject.put(fieldAliasName, currentSelectedValue1);
                } else {
                    parentObjectLabels.put(fieldAliasName, currentSelectedValue1);
                }
                selectedValue.append(currentSelectedValue1).append(" ");
            }

            List<Attribute.Right> rightValues2 = attribute.getRightData();
            // Requires a second right-data entry, which describes the text field: its tag name and
            // its type.
            String fieldAliasName2 = rightValues2.get(1).getTagName();
            String fieldAliasType2 = rightValues2.get(1).getTagType();
            currentSelectedObj2 = ((EditText) subFieldEditText).getText().toString().trim();
            // Whitespace-only input counts as empty because the text was trimmed.
            if (!"".equals((String) currentSelectedObj2)) {
                currentSelectedValue2 = (String) currentSelectedObj2;
                currentSelectedObj2 = null;
                if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                    modifiedLabelJsonObject.put(fieldAliasName2, currentSelectedValue2);
                } else {
                    parentObjectLabels.put(fieldAliasName2, currentSelectedValue2);
                }
                selectedValue.append(currentSelectedValue2).append(" ");
            } else {
                // A required, visible, non-copied, non-search field with empty text stops the
                // save. The alert is given the text field.
                if ("true".equals(attribute.getIsMandatory()) && (viewParent != null) && (viewParent.getVisibility() == View.VISIBLE) &&
                        !"copyRow".equals(rowType) && !"AdvancedSearch".equals(mode)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    String alertmessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                    alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, subFieldEditText);
                    return false;
                }
                //If the value of the edit text field is empty.
                else if ("Edit".equals(mode)) {
                    if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                        if ("".equals((String) currentSelectedObj2) && "number".equals(fieldAliasType2)) {
                            modifiedLabelJsonObject.put(fieldAliasName2, "0");
                        } else {
                            modifiedLabelJsonObject.put(fieldAliasName2, (String) currentSelectedObj2);
                        }
                    } else {
                        if ("".equals((String) currentSelectedObj2) && "number".equals(fieldAliasType2)) {
                            parentObjectLabels.put(fieldAliasName2, "0");
                        } else {
                            parentObjectLabels.put(fieldAliasName2, (String) currentSelectedObj2);
                        }
                    }
                } else {
                    // Outside "Edit" mode, only number-type fields are written, as "0". Empty text
                    // fields of other types are left out.
                    if ("".equals((String) currentSelectedObj2) && "number".equals(fieldAliasType2)) {
                        if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                            modifiedLabelJsonObject.put(fieldAliasName2, "0");
                        } else {
                            parentObjectLabels.put(fieldAliasName2, "0");
                        }
                        // After "0" has been written, advanced search may still require a value.
                        // If so, the alert is shown and false is returned.
                        if (isMandatoryAdvancedSearch(attribute.getSearchObject(), mode, (String) currentSelectedObj2)
                                && (viewParent != null) && (viewParent.getVisibility() == View.VISIBLE)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String alertmessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.";
                            alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, subFieldEditText);

                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the radiogroup.
     *
     * @param attribute   Current field object.
     * @param context     Context of the screen.
     * @param labelJsonArr     LabelJsonArray used to add the value of the field.
     * @param mode        Mode of the screen.
     * @param isRetriveAll To specify whether to get all the fields.
     * @param jsonListFromTable Collects the value of the field when it is inside a table.
     * @param containerType     ContainerType indicates the current Container type as container/table.
     * @param displayMode       Display mode of the table.
     * @param tableId          TableId to specify table id from table.
     */
    private boolean retriveSectionRadioGroup(Attribute attribute, Context context, JSONArray labelJsonArr, String mode, boolean isRetriveAll,
                                             JSONArray jsonListFromTable, JSONObject generalJsonObj, String containerType, String displayMode, String tableId)
            throws JSONException {
        // Collects the checked radio button of a group as a custom attribute object. In a table it
        // goes to jsonListFromTable; otherwise it goes to labelJsonArr.
        View currentView;
        View viewParent;
        JSONObject customObjJson;
        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }

        List<Attribute.Right> rightValues = attribute.getRightData();
        String fieldAliasName = rightValues.get(0).getTagName();
        // Becomes "selected" once a visible checked radio button is found.
        String selectionState = "";
        if (tableId != null && !"".equals(tableId)) {
            viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container~" + tableId);
        } else {
            viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container");
        }
        // The attribute view must be the RadioGroup itself. Any other view type skips both
        // collection and validation.
        if (currentView != null && currentView instanceof RadioGroup) {
            customObjJson = new JSONObject();
            String currentSelectedTag = null;
            // Every child is cast to RadioButton and must carry a String tag of the form
            // "id||value". Index 0 and index 1 after the split are both required.
            for (int i = 0; i < ((RadioGroup) currentView).getChildCount(); i++) {
                RadioButton selectedrRadio = (RadioButton) ((RadioGroup) currentView).getChildAt(i);
                if (isRetriveAll && currentSelectedTag == null) {
                    currentSelectedTag = selectedrRadio.getTag().toString();
                } else {
                    currentSelectedTag = selectedrRadio.getTag().toString();
                }
                // Hidden buttons are ignored even when they are checked. Only the first visible
                // checked button is taken, because the loop breaks after it.
                if (selectedrRadio.getVisibility() == View.VISIBLE) {
                    if (selectedrRadio.isChecked()) {
                        customObjJson = getCustomAttributeObject(attribute.getAttributeId(), fieldAliasName,
                                ((String) selectedrRadio.getTag()).split("\\|\\|")[0], selectedrRadio.getText().toString(),
                                "radio", isRetriveAll, null,
                                null, ((String) selectedrRadio.getTag()).split("\\|\\|")[1]);
                        if (!"".equals(containerType) && "table".equals(containerType)) {
                            jsonListFromTable.put(customObjJson);
                        } else {
                            labelJsonArr.put(customObjJson);
                        }
                        selectionState = "selected";
                        break;
                    }
                }
            }
            // The advanced-search requirement is checked first. It uses selectionState, which
            // stays "" when no visible button is checked.
            if (isMandatoryAdvancedSearch(attribute.getSearchObject(), mode, selectionState)
                    && (viewParent != null) && (viewParent.getVisibility() == View.VISIBLE)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String alertmessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.";
                alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, currentView);

                return false;
            }
            else if (!customObjJson.has("customAttributeName")) {
                if ("true".equals(attribute.getIsMandatory()) && (viewParent != null) &&
                        (viewParent.getVisibility() == View.VISIBLE) && !"copyRow".equals(rowType)
                        && !"AdvancedSearch".equals(mode)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    String alertmessage = "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                    alertDialogUtil.alertDialogBuilder(context, "Alert", alertmessage, 1, this, "MandatoryCheck", 0, currentView);
                    return false;
                }
            }
        }
        return true;
    }


}
