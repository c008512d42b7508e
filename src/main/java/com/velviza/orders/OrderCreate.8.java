package com.velviza.orders;

import android.content.Context;
import android.content.DialogInterface;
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
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * OrderCreate is a class that  provides supporting functionality
 * for the Orders create UI to achieve full functionality
 *
 */
public class OrderCreate extends ObjectCreate {

	private OrdersHelper renderHelper;
    JSONArray customerPhone, customerEmail;
    JSONArray contactPhone, contactEmail;

    private List<DropDown> phoneNumberList = new ArrayList<>();
    private List<DropDown> emailList = new ArrayList<>();

    /**
     * This method will set communication array in web service response to local array objects
     */
    private void setPhoneEmailArray() {
        // Contact phone and email lists take precedence over the customer ones: each contact
        // array, when non-empty, replaces whatever the customer array set.
        JSONArray phone = null;
        if (customerPhone != null && customerPhone.length() > 0) {
            phone = customerPhone;
        }
        if (contactPhone != null && contactPhone.length() > 0) {
            phone = contactPhone;
        }
        JSONArray email = null;
        if (customerEmail != null && customerEmail.length() > 0) {
            email = customerEmail;
        }
        if (contactEmail != null && contactEmail.length() > 0) {
            email = contactEmail;
        }
        // Position 0 of each list is always a "Select One" entry with no id. Real entries follow
        // in the order the server returned them.
        if (phone != null) {
            boolean isTrue = false;
            for (int i = 0; i < phone.length(); i++) {
                JSONObject jsonObject = phone.optJSONObject(i);
                if (jsonObject != null) {
                    String phoneNo = jsonObject.optString("phoneNumber");
                    String commId = jsonObject.optString("communicationId");
                    String type = jsonObject.optString("phoneType");
                    String typeCode = jsonObject.optString("phoneTypeCode");
                    // The list is rebuilt only on the first usable entry. If every element is a
                    // non-object, the previous list is kept unchanged.
                    if (!isTrue) {
                        phoneNumberList = new ArrayList<>();
                        DropDown dropDown = new DropDown();
                        dropDown.setName("Select One");
                        phoneNumberList.add(dropDown);
                        isTrue = true;
                    }
                    // The communicationId becomes the DropDown id, so the selected entry can be
                    // sent back by id rather than by the displayed number.
                    DropDown dropDown = new DropDown();
                    dropDown.setId(commId);
                    dropDown.setName(phoneNo);
                    dropDown.setType(type);
                    dropDown.setTypeCode(typeCode);
                    phoneNumberList.add(dropDown);
                }
            }
        } else {
            phoneNumberList = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            phoneNumberList.add(dropDown);
        }

        // Same rules as the phone list: a "Select One" placeholder at index 0, then one entry per
        // email object.
        if (email != null) {
            boolean isTrue = false;
            for (int i = 0; i < email.length(); i++) {
                JSONObject jsonObject = email.optJSONObject(i);
                if (jsonObject != null) {
                    String emailId = jsonObject.optString("emailAddress");
                    String commId = jsonObject.optString("communicationId");
                    String type = jsonObject.optString("emailType");
                    String typeCode = jsonObject.optString("emailTypeCode");
                    if (!isTrue) {
                        emailList = new ArrayList<>();
                        DropDown dropDown = new DropDown();
                        dropDown.setName("Select One");
                        emailList.add(dropDown);
                        isTrue = true;
                    }
                    DropDown dropDown = new DropDown();
                    dropDown.setId(commId);
                    dropDown.setName(emailId);
                    dropDown.setType(type);
                    dropDown.setTypeCode(typeCode);
                    emailList.add(dropDown);
                }
            }
        } else {
            emailList = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            emailList.add(dropDown);
        }
    }

    /**
     * This method is used to update same as billing address when same as billing is clicked
     *
     * @param isChecked is used to make a decision on what view to populate
     */
    private void updateSameAsBilling(boolean isChecked) {
        // get the billing contact name to copy into the shipping contact
        String billingContactName = "", billingContactId = "";
        // Fields are found by the "<attribute>~container" tag convention used by the generated
        // layout.
        ViewGroup billingContact = (ViewGroup) pageContainer.findViewWithTag("billingContactName~container");
        ViewGroup shippingContact = (ViewGroup) pageContainer.findViewWithTag("shippingContactName~container");
        if (billingContact != null) {
            TextView tvValue = (TextView) billingContact.findViewById(R.id.tv_value);
            if (tvValue != null) {
                Object obj = tvValue.getTag();
                if (obj != null && obj instanceof DropDown) {
                    billingContactName = ((DropDown) obj).getName();
                    billingContactId = ((DropDown) obj).getId();
                }
            }
        }
        // update the shipping contact name
        if (shippingContact != null) {
            TextView tvValue1 = (TextView) shippingContact.findViewById(R.id.tv_value);
            ImageView ivRemove = (ImageView) shippingContact.findViewById(R.id.iv_remove);
            DropDown dropDown = null;
            // When checked, the shipping contact mirrors the billing contact's name. A DropDown
            // tag is set only when both name and id are non-empty. Otherwise the tag becomes null,
            // so no contact id is submitted.
            if (isChecked) {
                tvValue1.setText(billingContactName);
                if (!"".equals(billingContactName.trim()) && !"".equals(billingContactId)) {
                    ivRemove.setClickable(true);
                    dropDown = new DropDown();
                    dropDown.setId(billingContactId);
                    dropDown.setName(billingContactName);
                }
                tvValue1.setTag(dropDown);
            } else {
                tvValue1.setText("");
                tvValue1.setTag(null);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
            }
        }
        // copy or reset the shipping address
        ViewGroup shippingAddress = (ViewGroup) pageContainer.findViewWithTag("shipping_address_section_attr_id");
        // The billing address is read from the current screen values, not from the server, so
        // unsaved edits are copied too.
        if (isChecked) {
            // retrieve the billing address data as JSONObject
            JSONObject jsonObject = retrieveAddressData("billing_address_section_attr_id");
            if (shippingAddress != null && jsonObject != null) {
                populateAddressFields(shippingAddress, jsonObject, "shipping_address_section_attr_id");
            }
        } else {
            // Unchecking resets the shipping address to defaults rather than restoring what it
            // held before.
            resetAddressSection(shippingAddress, "shipping_address_section_attr_id");
        }
    }

    /**
     * This method is used to populate address section with provided JSONObject
     *
     * @param sectionContainer on which the value to be populated
     * @param jsonObject       object from which the value must be populated
     * @param sectionName      attribute id of the address section
     */
    public void populateAddressFields(View sectionContainer, JSONObject jsonObject,String sectionName) {
        // A null or empty object leaves every field untouched rather than blanking it.
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        // The address type container is looked up but not used here. Address type is not copied.
        sectionContainer.findViewWithTag("addressType~" + sectionName + "~container");
        View addressLine1Container = sectionContainer.findViewWithTag("addressLine1~" + sectionName + "~container");
        if (addressLine1Container != null) {
            EditText etValue = (EditText) addressLine1Container.findViewById(R.id.et_value);
            String addressLine1 = jsonObject.optString("addressLine1");
            if (etValue != null && addressLine1 != null) {
                etValue.setText(addressLine1);
            }
        }

        View addressLine2Container = sectionContainer.findViewWithTag("addressLine2~" + sectionName + "~container");
        if (addressLine2Container != null) {
            EditText etValue = (EditText) addressLine2Container.findViewById(R.id.et_value);
            String addressLine2 = jsonObject.optString("addressLine2");
            if (etValue != null && addressLine2 != null) {
                etValue.setText(addressLine2);
            }
        }
        View cityContainer = sectionContainer.findViewWithTag("city~" + sectionName + "~container");
        if (cityContainer != null) {
            EditText etValue = (EditText) cityContainer.findViewById(R.id.et_value);
            String city = jsonObject.optString("city");
            if (etValue != null && city != null) {
                etValue.setText(city);
            }
        }
        View stateContainer = sectionContainer.findViewWithTag("state~" + sectionName + "~container");
        if (stateContainer != null) {
            // State may be rendered as free text or as a spinner, depending on whether the country
            // has a state list. Either view receives the value through its tag.
            View view = stateContainer.findViewById(R.id.et_value);
            String state = jsonObject.optString("state");
            String stateCode = jsonObject.optString("stateCode");
            if (view == null) {
                view = stateContainer.findViewById(R.id.sp_value);
            }
            // With a stateCode, the tag is a States object carrying code and name. Without one,
            // the plain state name string is stored. Readers of this tag must handle both types.
            if (stateCode != null && !"".equals(stateCode) && state != null) {
                States states = new States();
                states.setStateCode(stateCode);
                states.setStateName(state);
                view.setTag(states);
            } else {
                view.setTag(state);
            }
        }
        View zipContainer = sectionContainer.findViewWithTag("zipCode~" + sectionName + "~container");
        if (zipContainer != null) {
            EditText etValue = (EditText) zipContainer.findViewById(R.id.et_value);
            String zipCode = jsonObject.optString("zipCode");
            if (etValue != null && zipCode != null) {
                etValue.setText(zipCode);
            }
        }
        View deliveryInstruContainer = sectionContainer.findViewWithTag("deliveryInstructions~" + sectionName
                + "~container");
        if (deliveryInstruContainer != null) {
            EditText etValue = (EditText) deliveryInstruContainer.findViewById(R.id.et_value);
            String deliveryInstruction = jsonObject.optString("deliveryInstructions");
            if (etValue != null && deliveryInstruction != null) {
                etValue.setText(deliveryInstruction);
            }
        }
        View countryContainer = sectionContainer.findViewWithTag("country~" + sectionName + "~container");
        if (countryContainer != null) {
            Spinner spinner = (Spinner) countryContainer.findViewById(R.id.sp_value);
            String countryId = jsonObject.optString("countryId");
            if (spinner != null && countryId != null) {
                // Resetting to 0 first means an unknown countryId leaves the placeholder selected
                // instead of the previous country.
                spinner.setSelection(0);
                for (int i = 0; i < spinner.getCount(); i++) {
                    AppComCountry appComCountry = (AppComCountry) spinner.getItemAtPosition(i);
                    if (appComCountry != null && countryId.equals(appComCountry.getCountryId())) {
                        spinner.setSelection(i);
                        break;
                    }
                }
                if (commonUtil != null) {
                    LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
                    if (layoutGeneration != null && pageContainer != null) {
                        // The state list is reloaded only for a non-empty countryId, so the state
                        // field matches the newly selected country.
                        if ( !"".equals(countryId)) {
                            // load the states of the selected country
                            layoutGeneration.getStates(context, countryId, sectionName, pageContainer,null);
                        }
                    }
                }
            }
        }
    }


    /**
     * This method is used to update the payment term field when a new customer is selected
     *
     * @param paymentTerm is the value of the payment term field
     */
    public void updatePaymentTerm(String paymentTerm, String value) {
        // The selectable values are refreshed from the helper's current payment term list before
        // selecting, so a new customer's terms are applied to an up-to-date list.
        ViewGroup paymentTermContainer = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");
        if (paymentTermContainer != null) {
            AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
            // A non-blank value selects the given paymentTerm. A blank value falls back to the
            // configured default rather than leaving the field empty.
            if (value != null && !"".equals(value.trim())) {
                DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), paymentTerm, true);
            } else {
                commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
            }
        }
    }

    /**
     * This method is used to remove contact field, when Select One from the select list had selected
     */
    private void removeContactFields() {
        // Used when the customer is cleared: all three contact fields go back to empty. Removal is
        // disabled by making the icon non-clickable.
        String[] contactField = {"orderContactName", "billingContactName", "shippingContactName"};
        if (pageContainer != null) {
            for (String aContactField : contactField) {
                ViewGroup contactName = (ViewGroup) pageContainer.findViewWithTag(aContactField + "~container");

                if (contactName != null) {
                    ViewGroup container = (ViewGroup) contactName.findViewById(R.id.rl_value_container);
                    TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
                    ImageView ivRemoveShip = (ImageView) container.findViewById(R.id.iv_remove);
                    tvValue.setText("");
                    tvValue.setTag(null);
                    ivRemoveShip.setClickable(false);
                    ivRemoveShip.setImageResource(R.drawable.ic_action_next_item);
                }
            }
        }
    }

    /**
     * This method is used to remove address fields, when Select One from the select list had selected
     *
     * @param sectionContainer is used to get address fields
     * @param sectionAttrId    is used for validating the section where the address lies
     */
    public void resetAddressSection(ViewGroup sectionContainer, String sectionAttrId) {
        String[] addressKeys = {"addressLine1", "addressLine2", "city", "state", "zipCode", "deliveryInstructions",
                "country"};
        // Text fields are blanked. Spinner fields go to position 0, the placeholder.
        for (String aAddressKey : addressKeys) {
            View addressField = sectionContainer.findViewWithTag(aAddressKey + "~" + sectionAttrId + "~container");
            if (addressField != null && addressField instanceof ViewGroup) {
                View etField = addressField.findViewById(R.id.et_value);
                View spField = addressField.findViewById(R.id.sp_value);
                if (etField != null) {
                    ((TextView) etField).setText("");
                } else if (spField != null) {
                    ((Spinner) spField).setSelection(0);
                }
                // Country is then moved from the placeholder to the user's own country, matched by
                // country code.
                if ("country".equals(aAddressKey) && spField != null) {
                    defaultConstants = DefaultConstants.getDefaultConstantsInstance();

                    List<AppComCountry> countryList = new ArrayList<>();
                    if (defaultConstants.getCountryList() != null) {
                        countryList.addAll(defaultConstants.getCountryList());
                    }

                    // select the user's own country
                    String countryCode = defaultConstants.getUserData().getCountryCode();
                    // Starting at 1 skips the placeholder at index 0. This assumes the default
                    // country list is in the same order as the spinner items, so list index i is
                    // spinner position i.
                    for (int i = 1; i < countryList.size(); i++) {
                        AppComCountry appComCountry = countryList.get(i);
                        if (appComCountry.getCountryCode().equals(countryCode)) {
                            ((Spinner) spField).setSelection(i);
                            break;
                        }

                    }

                }
            }
        }
    }

    /**
     * This method will get JSONObject with values populated in address section
     *
     * @param sectionAttrId is used for validating the section where the address lies
     * @return JSONObject containing the address field values
     */
    private JSONObject retrieveAddressData(String sectionAttrId) {
        // Only keys that have a value are put. Placeholder selections add nothing, and an unset
        // state adds an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            String[] addressKeys = {"addressType", "addressLine1", "addressLine2", "city", "state", "zipCode", "country", "deliveryInstructions"};
            // The whole section is looked up by its attribute id, and each field by
            // "<key>~<sectionAttrId>~container".
            ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(sectionAttrId);

            if (sectionContainer != null) {
                for (String aAddressKey : addressKeys) {
                    View addressField = sectionContainer.findViewWithTag(aAddressKey + "~" + sectionAttrId
                            + "~container");
                    if (addressField != null && addressField instanceof ViewGroup) {
                        View etField = addressField.findViewById(R.id.et_value);
                        View spField = addressField.findViewById(R.id.sp_value);
                        if (etField != null) {
                            jsonObject.put(aAddressKey, ((TextView) etField).getText().toString().trim());
                        } else if (spField != null) {
                            // The address type spinner's tag holds a JSON string. Its addressId
                            // and accountAddressId are carried over only when non-empty, so the
                            // saved address can be linked to an existing one.
                            if ("addressType".equals(aAddressKey) && spField.getTag() != null) {
                                String addressTypeString = ((String) spField.getTag());
                                JSONObject object = new JSONObject(addressTypeString);
                                String addressId = object.optString("addressId");
                                if (!"".equals(addressId)) {
                                    jsonObject.put("addressId", addressId);
                                }
                                String accountAddressId = object.optString("accountAddressId");
                                if (!"".equals(accountAddressId)) {
                                    jsonObject.put("accountAddressId", accountAddressId);
                                }
                            }
                            Object obj = ((Spinner) spField).getSelectedItem();
                            if (obj instanceof DropDown) {
                                // For DropDown values, the name goes under the key and the type
                                // code under key + "Code", for example "addressType" and
                                // "addressTypeCode".
                                if (!"Select One".equals(((DropDown) obj).getName())) {
                                    jsonObject.put(aAddressKey, ((DropDown) obj).getName());
                                    jsonObject.put(aAddressKey + "Code", ((DropDown) obj).getTypeCode());
                                }
                            } else if (obj instanceof States) {
                                String stateName = ((States) obj).getStateName();
                                if (!"Select One".equals(stateName)) {
                                    jsonObject.put(aAddressKey + "Code", ((States) obj).getStateCode());
                                    jsonObject.put(aAddressKey, stateName);
                                } else {
                                    jsonObject.put(aAddressKey, "");
                                }
                            } else if (obj instanceof AppComCountry) {
                                if (!"Select One".equals(((AppComCountry) obj).getCountryName())) {
                                    jsonObject.put("countryName", ((AppComCountry) obj).getCountryName());
                                    jsonObject.put("countryCode", ((AppComCountry) obj).getCountryCode());
                                    jsonObject.put("countryId", ((AppComCountry) obj).getCountryId());
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.d("OrderCreate", "retrieveAddressData" + e.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * Default value to phone and email will add.
     */
    public void setDefaultPhoneEmail() {
        // The same DropDown instance is shared by both lists as their placeholder.
        DropDown dropDown = new DropDown();
        dropDown.setName("Select One");
        phoneNumberList = new ArrayList<>();
        emailList = new ArrayList<>();
        phoneNumberList.add(dropDown);
        emailList.add(dropDown);
    }

    /**
     * Minimum order Quantity get from service
     *
     * @param id        Id of the product
     * @param nodeIndex Index of the table.
     */
    private void setMinimumOrderQuanitity(String id, String nodeIndex) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("itemId", id));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The request tag "getItemById~<nodeIndex>" lets the response handler find the row it
        // belongs to.
        commonUtil.executeHttpCall(context, "dao/v6/items?a=getById", connectionList, this, "get", "getItemById~" + nodeIndex, false, true);

    }

    /**
     * Requests the customer specific price of every item row in the order line section
     * and recalculates the sub total.
     *
     * @param customerId  customer id of the selected customer
     * @param priceListId price list id
     * @param sections1   list of sectionObject in the layout
     */
    public void setItemPriceList(String customerId, String priceListId,
                                 List<Section> sections1, OnHttpResponse response, Context context, ViewGroup pageContainer1) {
        // Only a table section with line type "itemsList" and id "order_line_section" is priced.
        // If several match, only the first is used.
        if (sections1 != null) {
            List<Section> sections = new ArrayList<>();
            int size = sections1.size();
            for (int i = 0; i < size; i++) {
                Section section = sections1.get(i);
                if (section != null) {
                    if ("table".equals(section.getSectionType())) {
                        String tag = section.getLineType();
                        if (tag != null) {
                            if (section.getId() != null) {
                                if ("itemsList".equals(tag) && "order_line_section".equals(section.getId())) {
                                    sections.add(section);
                                }
                            }
                        }
                    }
                }
            }
            // The currency code is taken from the displayed text. If the field is absent, null is
            // sent as updatedCurrencyCode.
            String currencyCode = null;
            ViewGroup currencyCodeContainer = (ViewGroup) pageContainer1.findViewWithTag("currencyCode~container");
            if (currencyCodeContainer != null) {
                TextView currencyContainer = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
                currencyCode = currencyContainer.getText().toString();
            }

            if (sections.size() > 0) {
                Section section = sections.get(0);
                if (section != null) {
                    ViewGroup sectionViewContainer = (ViewGroup) section.getSectionContainer();
                    if (sectionViewContainer != null) {
                        int count = sectionViewContainer.getChildCount();
                        for (int j = 0; j < count; j++) {
                            View view = sectionViewContainer.getChildAt(j);
                            // Each item row is a LinearLayout whose tag is its node index.
                            // Children of other types, or rows without a tag, are skipped.
                            if (view != null && view instanceof LinearLayout) {
                                String nodeIndex = (String) view.getTag();
                                if (nodeIndex != null && "itemsList".equals(section.getLineType())) {
                                    setItemPriceByRow(context, nodeIndex, customerId, priceListId, currencyCode, response);
                                }
                            }
                        }

                        // The subtotal is recalculated right after the requests are issued, so it
                        // reflects the prices shown at that moment. The asynchronous price
                        // responses arrive later.
                        subTotalCalculation(sections1);
                    }
                }
            }
        }
    }

    /**
     * This method will make service call for getting item price when itemList  dropDown value changes
     *
     * @param context         is used to get the context on which dialog will  be created
     * @param nodeIndex       is  the index  of the line number
     * @param customerId      customer Id
     * @param priceListId     price List Id ;
     * @param currencyCode    currency of the order
     * @param responseHandler handler used to connect with http.
     */
    public void setItemPriceByRow(Context context, String nodeIndex,
                                  String customerId, String priceListId, String currencyCode,
                                  OnHttpResponse responseHandler) {

        ViewGroup productContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + nodeIndex);
        if (productContainer != null) {
            TextView tvValue = (TextView) productContainer.findViewById(R.id.tv_value);
            // Rows with no item chosen, or whose tag is not a DropDown, send no request.
            if (tvValue != null && !"".equals(tvValue.getText().toString().trim())) {
                Object objectValue = tvValue.getTag();
                if (objectValue instanceof DropDown) {
                    String itemId = ((DropDown) objectValue).getId();
                    ConnectionList connectionList = new ConnectionList();
                    connectionList.add(new VelvizaNameValuePair("sessionKey",
                            VelvizaGlobalConfigData.getSessionKey()));
                    connectionList.add(new VelvizaNameValuePair(
                            "accountId", customerId));
                    // priceListId is sent only when non-empty, so the server applies its own
                    // default otherwise.
                    if (priceListId != null && !"".equals(priceListId)) {
                        connectionList.add(new VelvizaNameValuePair(
                                "priceListId", priceListId));
                    }
                    connectionList.add(new VelvizaNameValuePair("productId",
                            itemId));
                    connectionList.add(new VelvizaNameValuePair(
                            "updatedCurrencyCode", currencyCode));
                    // The "customerPriceList~~<nodeIndex>" tag routes the response back to this
                    // row.
                    commonUtil.executeHttpCall(context,
                            "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId",
                            connectionList, responseHandler, "post",
                            "customerPriceList~~" + nodeIndex, false, true);
                }
            }
        }
    }

    /**
     * This method is used to clear the supplier dependent fields of a row.
     *
     * @param pageContainer page on which items table lies
     * @param index         index of the row to clear
     */
    public void clearSupplierDependentField(ViewGroup pageContainer, String index) {
        ViewGroup supplierNumberContainer = (ViewGroup) pageContainer.findViewWithTag
                ("supplierNumber~container~" + index);
        ViewGroup supplierPriceContainer = (ViewGroup) pageContainer.findViewWithTag
                ("supplierPrice~container~" + index);
        ViewGroup supplierAmountContainer = (ViewGroup) pageContainer.findViewWithTag
                ("supplierAmount~container~" + index);

        // The row's supplier fields are cleared only when all three exist, so a row is never left
        // partly cleared.
        if (supplierPriceContainer != null && supplierAmountContainer != null
                && supplierNumberContainer != null) {
            ((EditText) supplierPriceContainer.findViewById(R.id.et_value)).setText("");
            ((EditText) supplierAmountContainer.findViewById(R.id.et_value)).setText("");
            ((EditText) supplierNumberContainer.findViewById(R.id.et_value)).setText("");
        }
    }

    /**
     * This method is used to populate supplier dependent value to layout while
     * supplier value is changed in supplier dropdown
     *
     * @param supplierSelected is the value of supplier selected
     * @param productId        is the JSON string holding the supplier number and item price
     * @param rowIndex         is the row index of the supplier dropdown value changes
     * @param itemTable        is the row container containing rows
     */
    public void populateSupplierDependentValue(String supplierSelected, String productId,
                                               String rowIndex, ViewGroup itemTable) {
        ViewGroup itemQty = (ViewGroup) itemTable.findViewWithTag("quantity~container~" + rowIndex);
        ViewGroup supplierName = (ViewGroup) itemTable.findViewWithTag("supplierName~container~" + rowIndex);
        ViewGroup supplierNumber = (ViewGroup) itemTable.findViewWithTag("supplierNumber~container~" + rowIndex);
        ViewGroup supplierPrice = (ViewGroup) itemTable.findViewWithTag("supplierPrice~container~" + rowIndex);
        ViewGroup supplierAmount = (ViewGroup) itemTable.findViewWithTag("supplierAmount~container~" + rowIndex);
        if (supplierName != null) {
            // supplierSelected must contain at least two "~"-separated parts. Part 1 and part 0
            // are passed in that order.
            String[] spliBuffer = supplierSelected.split("~");
            DataPopulation.updateSearchSelectValue(supplierName, spliBuffer[1], spliBuffer[0], null);
        }

        try {
            // productId is a JSON string, not an id. Its supplierNumber and itemPrice fields are
            // read from it.
            JSONObject jsonObject = new JSONObject(productId);
            String supplierNo = jsonObject.optString("supplierNumber");
            String itemPrice = jsonObject.optString("itemPrice");

            if (supplierNumber != null) {
                ((EditText) supplierNumber.findViewById(R.id.et_value)).setText(supplierNo);
            }
            if (supplierPrice != null && supplierAmount != null && itemQty != null) {
                EditText itemPriceValue = (EditText) supplierPrice.findViewById(R.id.et_value);
                // The label's scale tag sets the decimal places. For example, scale "2" and price
                // 12.5 display as "12.50". itemPrice must parse as a number.
                String scaleValue = (String) ((TextView) supplierPrice.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
                itemPriceValue.setText(String.format(Locale.getDefault(), "%."
                        + scaleValue + "f", Double.parseDouble(itemPrice)));

                EditText itemQBy = (EditText) itemQty.findViewById(R.id.et_value);
                EditText amountV = (EditText) supplierAmount.findViewById(R.id.et_value);
                String scaleValue1 = (String) ((TextView) supplierAmount.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
                String quantity = itemQBy.getText().toString();

                // An empty quantity, or a bare ".", counts as 0, so the line amount becomes zero
                // instead of failing to parse.
                if ("".equals(quantity) || ".".equals(quantity)) {
                    quantity = "0";
                }
                String amount = lineCalculation(quantity, itemPrice);
                amountV.setText(String.format(Locale.getDefault(), "%." + scaleValue1 + "f", Double.parseDouble(amount)));
                // Currency fields are re-formatted after the amount changes so totals stay
                // consistent.
                resetCurrencyFieldVal(context, sections, true);
            }

        } catch (JSONException e) {
            Log.d("EstimateCreate::", "populateSupplierDependentValue: " + e.getMessage());
        }
    }

    /**
     * This method will get item config value
     */
    public void getItemConfig() {

        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The response comes back to this class under the "itemsConfig" tag.
        commonUtil.executeHttpCall(context, "dao/v6/items?a=getConfigData", connectionList, this, "post", "itemsConfig", false, true);

    }

    @Override
    public void onAlertResponse(int which, String tag, View parentView) {
        // Only the positive button of the "customerValidation" alert proceeds to populate customer
        // details. Any other answer leaves the form unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if ("customerValidation".equals(tag)) {
                populateCustomerDetail();
            }
        }
    }
}
