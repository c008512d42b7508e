package com.velviza.orders;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.SalesRep;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for creating order in create page.
 */
public class OrderCreate extends ObjectCreate {

    private String objectName;
    private String refId;
    private boolean isShippingTouch;
    private boolean isBillingTouch;
    JSONArray customerAddresses;
    JSONArray billingAddresses;
    JSONArray shippingAddresses;
    JSONArray contactAddresses;

    JSONArray customerPhone;
    JSONArray customerEmail;

    JSONArray contactPhone;
    JSONArray contactEmail;
    private JSONObject objectDetail = null;


    /**
     * Handle Event of search select click
     *
     * @param container  - hold the value of container
     * @param screenName - hold the value of screenName.
     */
    @Override
    public void handleSearchSelectClickEvent(ViewGroup container, String screenName, boolean isFromSection) {
        super.handleSearchSelectClickEvent(container, screenName, isFromSection);
        final String analyticsScreenName = screenName;
        final boolean isCreate = isFromSection;
        final ViewGroup pageContainer = container;

        ViewGroup salesRepName = (ViewGroup) container.findViewWithTag("salesRepName~container");
        final ViewGroup vgCustomerName = (ViewGroup) container.findViewWithTag("customerName~container");
        final ViewGroup vgContactName = (ViewGroup) container.findViewWithTag("orderContactName~container");
        final ViewGroup vgBillingName = (ViewGroup) container.findViewWithTag("billingContactName~container");
        final ViewGroup vgShippingName = (ViewGroup) container.findViewWithTag("shippingContactName~container");
        final ViewGroup vgAffCustomer = (ViewGroup) container.findViewWithTag("affiliateAccountName~container");
        final ViewGroup vgSameAsBilling = (ViewGroup) container.findViewWithTag("sameAsBilling~container");
        final ViewGroup vgBillingAddress = (ViewGroup) container.findViewWithTag("billing_address_section_attr_id");
        final ViewGroup vgShippingAddress = (ViewGroup) container.findViewWithTag("shipping_address_section_attr_id");
        if (vgAffCustomer != null) {
            final ViewGroup vgAffCustValue = (ViewGroup) vgAffCustomer.findViewById(R.id.rl_value_container);
            final ViewGroup vgCustomerContactName = (ViewGroup) container.findViewWithTag("contactName~container");
            final boolean addCreate = isAllowCreate(vgAffCustomer);
            vgAffCustValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // context is taken from the activity at click time, since it may not have been
                    // set when the listener was attached.
                    if (context == null) {
                        context = getActivity();
                    }
                    if (context != null && commonUtil == null) {
                        commonUtil = new AppCommonUtil(context);
                    }
                    // commonUtil is still null here when context is null, so this call throws in
                    // that case.
                    if (commonUtil.isConnectingToInternet()) {
                        boolean flag = addCreate;
                        // In advanced search, creating a new record from the picker is always
                        // disabled, whatever the field allows.
                        if ("AdvancedSearch".equals(actionType)) {
                            flag = false;
                        }
                        CommonSearchSelect searchSelect = new CommonSearchSelect();
                        searchSelect.initCommonSearchSelect(OrderCreate.this, "Select AffiliateCustomer", flag, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage activity = (VelvizaHomePage) context;
                        //hide soft key board.
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        searchSelect.setArguments(bundle);
                        //send it to replace class .
                        activity.switchFragment(searchSelect, AppConstants.OBJECT_ORDERS + "_CommonSearchSelect");
                        // Changing the affiliate customer clears the selected customer contact,
                        // which may belong to another account.
                        if (vgCustomerContactName != null) {
                            ViewGroup valueContainer = (ViewGroup) vgCustomerContactName.findViewById(R.id.rl_value_container);
                            TextView contactName = (TextView) valueContainer.findViewById(R.id.tv_value);
                            ImageView contactRemove = (ImageView) valueContainer.findViewById(R.id.iv_remove);
                            contactName.setTag(null);
                            contactName.setText("");
                            contactRemove.setImageResource(R.drawable.ic_action_next_item);
                        }
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        if (salesRepName != null) {
            ViewGroup vgSalesRepName = (ViewGroup) salesRepName.findViewById(R.id.rl_value_container);
            vgSalesRepName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (context == null) {
                        context = getActivity();
                    }
                    if (context != null && commonUtil == null) {
                        commonUtil = new AppCommonUtil(context);
                    }
                    if (commonUtil.isConnectingToInternet()) {
                        SalesRep salesRep;
                        salesRep = new SalesRep(OrderCreate.this, "Assigned To");
                        Bundle bundle = new Bundle();
                        VelvizaHomePage activity = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        bundle.putString("settingsMessage", context.getResources().getString(R.string.settings_message_teams));
                        salesRep.setArguments(bundle);
                        // The fragment tag uses objectId so that each object type gets its own
                        // sales rep screen tag.
                        activity.switchFragment(salesRep, String.valueOf(objectId) + "_SalesRep");
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        if (vgCustomerName != null) {
            final ViewGroup vgValueContainer = (ViewGroup) vgCustomerName.findViewById(R.id.rl_value_container);
            final ViewGroup vgCustomerContactName = (ViewGroup) container.findViewWithTag("contactName~container");
            final boolean addCreate = isAllowCreate(vgCustomerName);
            vgValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context == null) {
                        context = getActivity();
                    }
                    if (context != null && commonUtil == null) {
                        commonUtil = new AppCommonUtil(context);
                    }
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect searchSelect = new CommonSearchSelect();
                        boolean flag = addCreate;
                        if ("AdvancedSearch".equals(actionType)) {
                            flag = false;
                        }
                        searchSelect.initCommonSearchSelect(OrderCreate.this, "Select CustomerName", flag, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage activity = (VelvizaHomePage) context;
                        //hide soft key board.
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        searchSelect.setArguments(bundle);
                        //send it to replace class .
                        activity.switchFragment(searchSelect, AppConstants.OBJECT_ORDERS + "_CommonSearchSelect");
                        // Changing the customer clears the selected customer contact so that no
                        // contact from a different customer stays on the order.
                        if (vgCustomerContactName != null) {
                            ViewGroup valueContainer = (ViewGroup) vgCustomerContactName.findViewById(R.id.rl_value_container);
                            TextView contactName = (TextView) valueContainer.findViewById(R.id.tv_value);
                            ImageView contactRemove = (ImageView) valueContainer.findViewById(R.id.iv_remove);
                            contactName.setTag(null);
                            contactName.setText("");
                            contactRemove.setImageResource(R.drawable.ic_action_next_item);
                        }
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        // Each contact picker reads the current customer from this view at click time, so the
        // contact list matches the customer chosen when the picker opens.
        final TextView tvCustomerValue = (vgCustomerName != null) ? (TextView) vgCustomerName.findViewById(R.id.tv_value) : null;
        if (vgContactName != null) {
            final ViewGroup valueContainer = (ViewGroup) vgContactName.findViewById(R.id.rl_value_container);
            final TextView tvLabel = (TextView) vgContactName.findViewById(R.id.tv_label);
            final boolean addCreate = isAllowCreate(vgContactName);
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCustomerContactsDependency(view, tvCustomerValue, isCreate, analyticsScreenName, "contactName", tvLabel.getText().toString(), addCreate);
                }
            });
        }
        if (vgBillingName != null) {
            final ViewGroup valueContainer = (ViewGroup) vgBillingName.findViewById(R.id.rl_value_container);
            final TextView tvLabel = (TextView) vgBillingName.findViewById(R.id.tv_label);
            final boolean addCreate = isAllowCreate(vgBillingName);
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCustomerContactsDependency(view, tvCustomerValue, isCreate, analyticsScreenName, "billingContactName", tvLabel.getText().toString(), addCreate);
                }
            });
        }
        if (vgShippingName != null) {
            final ViewGroup valueContainer = (ViewGroup) vgShippingName.findViewById(R.id.rl_value_container);
            final TextView tvLabel = (TextView) vgShippingName.findViewById(R.id.tv_label);
            final boolean addCreate = isAllowCreate(vgShippingName);
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCustomerContactsDependency(view, tvCustomerValue, isCreate, analyticsScreenName, "shippingContactName", tvLabel.getText().toString(), addCreate);
                }
            });
        }
        //Set on change listener for same as billing address
        if (vgSameAsBilling != null) {
            final Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
            if (swSameAsBilling != null) {
                swSameAsBilling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateSameAsBilling(isChecked);
                    }
                });
            }

        }
        //Set on change listener for Billing address section.
        if (vgBillingAddress != null) {
            final ViewGroup billingAddressContainer = vgBillingAddress;
            final View vgAddressType = vgBillingAddress.findViewWithTag("addressType~" + "billing_address_section_attr_id" + "~container");
            if (vgAddressType != null) {
                final Spinner spAddressType = (Spinner) vgAddressType.findViewById(R.id.sp_value);
                if (spAddressType != null) {
                    // A touch sets this flag so that only spinner changes begun by the user
                    // repopulate the billing address; selections fired while the layout is built
                    // arrive before any touch and are ignored. The flag is never reset here, so
                    // after the first touch every later selection also repopulates.
                    spAddressType.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            isBillingTouch = true;
                            // Returning false leaves the touch unconsumed, so the spinner still
                            // opens its dropdown as normal.
                            return false;
                        }
                    });
                    spAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The selected item is checked with instanceof because only DropDown
                            // entries carry the address type used to fill the section.
                            if (isBillingTouch) {
                                Object dataType = spAddressType.getSelectedItem();
                                if (dataType instanceof DropDown) {
                                    DropDown dropDown = (DropDown) dataType;
                                    populateAddressObject(billingAddressContainer, dropDown, "billing_address_section_attr_id");
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }
        //Set on change listener for Shipping address section.
        if (vgShippingAddress != null) {
            final View vgAddressType = vgShippingAddress.findViewWithTag("addressType~" + "shipping_address_section_attr_id" + "~container");
            final ViewGroup shippingAddressContainer = vgShippingAddress;
            if (vgAddressType != null) {
                final Spinner spAddressType = (Spinner) vgAddressType.findViewById(R.id.sp_value);
                if (spAddressType != null) {
                    // Same guard as the billing spinner: only selections after a user touch
                    // repopulate the shipping address, and the flag stays set once raised.
                    spAddressType.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            isShippingTouch = true;
                            return false;
                        }
                    });
                    spAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (isShippingTouch) {
                                Object dataType = spAddressType.getSelectedItem();
                                if (dataType instanceof DropDown) {
                                    DropDown dropDown = (DropDown) dataType;
                                    populateAddressObject(shippingAddressContainer, dropDown, "shipping_address_section_attr_id");
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }
    }

    /**
     * This method is used to set the values to searchSelect corresponding fields.
     * After user doing search , the corresponding selected value will bind to
     * the corresponding fields.
     *
     * @param objectName the object name.
     * @param refId      the refId of selected objects.
     * @param title      object titles.
     * @param objectJson the object details.
     */

    @Override
    public void onObjectSelect(final String refId, String objectName, String title, String response,
                               boolean isFromSection, String objectJson, ViewGroup pageContainer) {
        super.onObjectSelect(refId, objectName, title, response, isFromSection, objectJson, pageContainer);
        // pageContainer is a static field shared by every OrderCreate, and it is replaced only
        // when a non-null container is passed. A null argument keeps the container from the
        // previous call.
        if (pageContainer != null) {
            OrderCreate.pageContainer = pageContainer;
        }
        ViewGroup vgSearchSelect = null;

        String screenName = title;

        this.refId = refId;
        this.objectName = objectName;
        try {
            // If objectJson does not parse, objectDetail keeps the value from the previous
            // selection. The branches below that test for null will then use that older detail.
            objectDetail = new JSONObject(objectJson);
        } catch (JSONException e) {
            Log.d("OrderCreate", "onObjectSelect: " + e.getMessage());
        }
        // Contact picker titles are normalized into three screen names so that the switch below
        // can match them. "Select Contact" is treated as an order contact.
        if (title.contains("Order Customer Contacts") || "Select Contact".equals(title)) {
            screenName = "Order Contacts";
        } else if (title.contains("shipping Customer Contacts")) {

            screenName = "shipping Contacts";
        } else if (title.contains("billing Customer Contacts")) {

            screenName = "billing Contacts";
        }
        // A title that matches none of the cases leaves vgSearchSelect null, so only the
        // same-as-billing step can run for it.
        switch (screenName) {
            case "Assigned To":
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("salesRepName~container");
                break;
            case "Select AffiliateCustomer":
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("affiliateAccountName~container");
                break;
            case "Select CustomerName":
                // The arrays for the previous customer are cleared before the new detail is read,
                // so no addresses, phone numbers or emails carry over if parsing failed and
                // objectDetail is null.
                customerAddresses = new JSONArray();
                setDefaultPhoneEmail();
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("customerName~container");

                //Get the customer value container
                if (vgSearchSelect != null) {
                    TextView orderName = (TextView) vgSearchSelect.findViewById(R.id.tv_value);
                    // customerId is read from the tag of the customer field before it is updated,
                    // so it still holds the previously selected customer to compare with refId.
                    String customerId = null;
                    if (orderName != null && orderName.getTag() != null && orderName.getTag() instanceof DropDown) {
                        final DropDown orderNameDropDown = (DropDown) orderName.getTag();
                        if (orderNameDropDown != null) {
                            customerId = orderNameDropDown.getId();
                        }
                    }
                    boolean isItemForCreate = false;
                    if (!"AdvancedSearch".equals(actionType)) {
                        isItemForCreate = isItemPresent("order_line_section");
                    }
                    if (!"AdvancedSearch".equals(actionType)) {
                        // The price-list alert is shown only when a different customer was already
                        // chosen and the order has line items. Choosing the same customer again,
                        // choosing a first customer, or having no items goes straight to
                        // populateCustomerDetail.
                        if (customerId != null && !refId.equals(customerId) && isItemForCreate) {
                            // The selection is not applied here; populateCustomerDetail runs only
                            // on the call path that bypasses this dialog, so whatever applies the
                            // customer after the user confirms must be handled by the
                            // "customerValidation" callback.
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "The applicable price list is different for this customer. Prices will be changed to reflect this.", 2, OrderCreate.this, "customerValidation", 0, orderName);
                        } else {
                            populateCustomerDetail();
                        }
                    } else {
                        populateCustomerDetail();
                    }

                }
                break;
            case "Order Contacts":
                contactAddresses = new JSONArray();
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("orderContactName~container");
                ViewGroup vgBillingName = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("billingContactName~container");
                if (!"AdvancedSearch".equals(actionType)) {
                    if (vgBillingName != null) {
                        // Choosing an order contact also fills the billing contact with the same
                        // contact, but only outside advanced search.
                        updateSearchSelectValue(vgBillingName, objectName, refId, null);
                    }
                    if (objectDetail != null) {
                        contactAddresses = objectDetail.optJSONArray("addresses");
                        contactPhone = objectDetail.optJSONArray("phoneNumbers");
                        contactEmail = objectDetail.optJSONArray("emailAddresses");
                        populateAddressData(screenName);
                    }
                }
                break;
            case "shipping Contacts":
                shippingAddresses = new JSONArray();
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("shippingContactName~container");
                if (objectDetail != null && !"AdvancedSearch".equals(actionType)) {
                    shippingAddresses = objectDetail.optJSONArray("addresses");
                    populateAddressData(screenName);
                }
                break;
            case "billing Contacts":
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("billingContactName~container");
                billingAddresses = new JSONArray();
                if (objectDetail != null && !"AdvancedSearch".equals(actionType)) {
                    billingAddresses = objectDetail.optJSONArray("addresses");
                    populateAddressData(screenName);
                }
                break;
        }
        ViewGroup vgSameAsBilling = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("sameAsBilling~container");
        // A new shipping contact or customer turns same-as-billing off, so the shipping values
        // just filled in are not overwritten from billing.
        if ("shipping Contacts".equals(screenName) || ("Select CustomerName".equals(screenName) && !"AdvancedSearch".equals(actionType))) {
            if (vgSameAsBilling != null) {
                Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
                if (swSameAsBilling != null) {
                    swSameAsBilling.setChecked(false);
                }
            }
        } else if ("Order Contacts".equals(screenName) || ("billing Contacts".equals(screenName) && !"AdvancedSearch".equals(actionType))) {
            if (vgSameAsBilling != null) {
                Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
                if (swSameAsBilling != null && swSameAsBilling.isChecked()) {
                    updateSameAsBilling(true);
                }
            }
        }

        // The customer field is excluded here because populateCustomerDetail already updates it
        // and sets its reference-app fields.
        if (vgSearchSelect != null && !"Select CustomerName".equals(screenName)) {
            if ("Assigned To".equals(screenName)) {
                // For "Assigned To" the name has the form "name~~extra". The part after "~~" is
                // passed as the fourth argument; a name without "~~" throws
                // ArrayIndexOutOfBoundsException.
                String[] objectNames = objectName.split("~~");
                DataPopulation.updateSearchSelectValue(vgSearchSelect, objectNames[0], refId, objectNames[1]);
            } else {
                updateSearchSelectValue(vgSearchSelect, objectName, refId, null);
            }
            // The container tag has the form "field~container", and keys[0] is the field name used
            // to look up the reference-app fields.
            String[] keys = ((String) vgSearchSelect.getTag()).split("~");
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, objectJson, keys[0], OrderCreate.pageContainer, refId, null, false, actionType, layoutGeneration);
        }
    }

    /**
     * This method is used to populate the selected customer's details
     * (payment term, addresses, price list) into the page.
     */

    private void populateCustomerDetail() {
        ViewGroup customerName = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        ViewGroup vgPriceList = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
        if (objectDetail != null) {
            String paymentTermId = objectDetail.optString("paymentTermId");
            String paymentTerm = objectDetail.optString("paymentTerm");
            if ("Create".equals(actionType)) {
                updatePaymentTerm(paymentTermId, paymentTerm);
            }
            if (!"AdvancedSearch".equals(actionType)) {
                customerAddresses = objectDetail.optJSONArray("addresses");
                customerPhone = objectDetail.optJSONArray("phoneNumbers");
                customerEmail = objectDetail.optJSONArray("emailAddresses");
                // The contact fields of the previous customer are removed before the new addresses
                // are populated.
                removeContactFields();
                populateAddressData("Select CustomerName");

                String accountsPriceListName = objectDetail.optString("priceListName");
                String accountsPriceListId = objectDetail.optString("priceListId");

                // The price list is touched only when its field is shown on this layout.
                if (vgPriceList != null && vgPriceList.getVisibility() == View.VISIBLE) {
                    // If the customer record has no price list id or name, the field is cleared
                    // and the customer is fetched from the server. Its result is handled in the
                    // "customerByCustomerId" callback.
                    if (accountsPriceListId == null || "".equals(accountsPriceListId) || accountsPriceListName == null || "".equals(accountsPriceListName)) {
                        TextView priceLiastName = (TextView) vgPriceList.findViewById(R.id.tv_value);
                        ImageView priceListRmove = (ImageView) vgPriceList.findViewById(R.id.iv_remove);
                        priceLiastName.setText("");
                        priceLiastName.setTag(null);
                        priceListRmove.setImageResource(R.drawable.ic_action_next_item);
                        ConnectionList connectionDataList = new ConnectionList();
                        connectionDataList.add(new VelvizaNameValuePair("customerId", refId));
                        connectionDataList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        String url = "dao/v6/customers?a=getCustomerByCustomerId";
                        commonUtil.executeHttpCall(context, url, connectionDataList, this, "get", "customerByCustomerId", false);
                    } else {
                        DataPopulation.updateSearchSelectValue(vgPriceList, accountsPriceListName, accountsPriceListId, null);
                    }
                }


            }
            if (!"AdvancedSearch".equals(actionType)) {
                setItemPriceList(refId);
            }

            ViewGroup vgSameAsBilling = (ViewGroup) pageContainer.findViewWithTag("sameAsBilling~container");
            if (vgSameAsBilling != null) {
                Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
                if (swSameAsBilling != null) {
                    // Setting the switch off also fires its change listener, so
                    // updateSameAsBilling(false) runs.
                    swSameAsBilling.setChecked(false);
                }
            }
            if (customerName != null) {
                updateSearchSelectValue(customerName, objectName, refId, null);
                String[] keys = ((String) customerName.getTag()).split("~");
                commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, objectDetail.toString(), keys[0], pageContainer, refId, null, false, actionType, layoutGeneration);
            }
        }
    }

    /**
     * Reprices existing line items for the account. The current page data is collected as
     * "copyRow" and posted with the currency shown on the page. No request is made when the order
     * has no items.
     */
    private void setItemPriceList(String accountId) {
        DataRetrieval dataRetrieval = new DataRetrieval();
        JSONObject dataObject = null;
        try {
            dataObject = dataRetrieval.getJsonData(pageContainer, sections, context, objectId, actionType, false, null, "copyRow");
            if (dataObject != null) {
                JSONArray itemsList = dataObject.optJSONArray("itemsList");
                ViewGroup vgSelectedCurrencyCode = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
                String selectedCurrencyCode = null;
                if (vgSelectedCurrencyCode != null) {
                    TextView currencyValue = (TextView) vgSelectedCurrencyCode.findViewById(R.id.tv_value);
                    // selectedCurrencyCode stays null when the page has no currency field, and it
                    // is sent that way.
                    selectedCurrencyCode = currencyValue.getText().toString();
                }
                if (itemsList != null && itemsList.length() > 0) {
                    ConnectionList connectionDataList = new ConnectionList();
                    connectionDataList.add(new VelvizaNameValuePair("accountId", accountId));
                    connectionDataList.add(new VelvizaNameValuePair("orderData", dataObject.toString()));
                    connectionDataList.add(new VelvizaNameValuePair("updatedCurrencyCode", selectedCurrencyCode));
                    connectionDataList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    String url = "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerId";
                    // The response is handled in the "customerPriceList" callback of this class.
                    commonUtil.executeHttpCall(context, url, connectionDataList, this, "post", "customerPriceList", false, true);
                }
            }

        } catch (JSONException e) {
            Log.d("OrderCreate", "setItemPriceList" + e.getLocalizedMessage());

        }
    }



}
