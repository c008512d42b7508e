/*
 * Runs a multi-step lead conversion screen whose steps (customer, contact, opportunity) are
 * switched on by flags on the shared LeadConstants instance. On view creation it requests the form
 * JSON for the first enabled step through AppCommonUtil. onHttpResponse caches each result and,
 * while isSwitchConvertView is true, calls switchConvert to swap in the matching create form as
 * the one child tagged "Conversion". Back and skip links, set by updateSubHeaderActions, move
 * between steps using cached data or a fresh request. The action bar Convert item hands submission
 * to that child form.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.contacts.ContactConstants;
import com.velviza.contacts.ContactCreate;
import com.velviza.customers.CustomerConstants;
import com.velviza.customers.CustomerCreate;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.opportunities.OpportunityCreate;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Using this class screen design will be displayed
 * for Customer,Contact and Opportunity
 */
public class ConvertOption extends Fragment implements OnHttpResponse, OnAlertResponse {

    /**
     * Id sent with every conversion-form request; 0 when the arguments omit it.
     */
    private long objectId = 0;
    /**
     * Reference id of the lead being converted; sent with each form request and handed to every
     * step form as fromObjectRefId.
     */
    private long objectRefId = 0;
    private String objectRefName;
    private Context context;
    private TextView tvBack, tvCustomer, tvContact, tvOpportunity, tvHeaderText, tvSkipConvert;

    /**
     * Customer and contact ids and names collected by earlier steps (from the customer JSON or the
     * setters below) and forwarded in the arguments of later steps. The dynamic* fields hold the
     * singular app labels and stay null when the constants return none.
     */
    private String customerId, customerName,contactId, contactName, dynamicLead, dynamicCustomer, dynamicContact, dynamicOpportunity,followupDate,followupDescription,fragmentName;
    private View separator;

    /**
     * Cached form JSON per step; a non-null value lets the back and skip links reopen a step
     * without a new request.
     */
    private String customerData, contactData, opportunityData;

    private AppCommonUtil commonUtil;
    /**
     * isSwitchConvertView is true while a fetched response should open its step, and switchConvert
     * clears it. isCustomerEditable decides whether the customer JSON overrides customerId and
     * customerName, and whether the Convert item stays visible on the customer step.
     */
    private boolean isSwitchConvertView = true, isCustomerEditable = false;
    /**
     * Shared instance whose isCustomerConvert, isContactConvert and isOpportunityConvert flags
     * decide which steps exist and which step each back and skip link targets.
     */
    LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
    /**
     * Generated id of this fragment's form container; every step form is added to it.
     */
    private int convertContainerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.convert_option, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the Convert item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        context=getActivity();
        View fragmentContainer = view.findViewById(R.id.fl_convert_container);
        // The container gets a generated id, kept in convertContainerId, so transactions on the
        // fragment manager target this view's own container rather than another view inflated with
        // the same layout id.
        fragmentContainer.setId(View.generateViewId());
        convertContainerId = fragmentContainer.getId();

        // Every key is optional: missing numbers become 0, strings null and isCustomerEditable
        // false. Without any arguments only the two ids are reset.
        if(bundle != null){
            objectId=bundle.containsKey("objectId")?bundle.getLong("objectId"):0;
            objectRefId=bundle.containsKey("objectRefId")?bundle.getLong("objectRefId"):0;
            objectRefName = bundle.containsKey("objectRefName")?bundle.getString("objectRefName"):null;
            followupDate = bundle.containsKey("followupDate")
                    ?bundle.getString("followupDate"):null;
            followupDescription = bundle.containsKey("followupDescription")
                    ?bundle.getString("followupDescription"):null;
            isCustomerEditable = bundle.containsKey("isCustomerEditable")?bundle.getBoolean("isCustomerEditable"):false;
            customerId = bundle.getString("customerId",null);
            fragmentName = getArguments().containsKey("fragmentName")? getArguments().getString("fragmentName") : null;
        }else{
            objectId=0;
            objectRefId=0;
        }
        tvCustomer = (TextView)view.findViewById(R.id.btn_left);
        tvContact = (TextView)view.findViewById(R.id.btn_center);
        tvOpportunity = (TextView) view.findViewById(R.id.btn_right);
        TextView tvEmptyOne = (TextView)view.findViewById(R.id.btn_emptyone);
        TextView tvEmptyTwo = (TextView)view.findViewById(R.id.btn_emptytwo);

        tvHeaderText = view.findViewById(R.id.tv_headertext);
        tvBack = view.findViewById(R.id.tv_back);
        tvSkipConvert = view.findViewById(R.id.tv_skip);
        separator = view.findViewById(R.id.vertical_separator);
        commonUtil = new AppCommonUtil(getActivity());

        /**
         * Dynamic naming customization for Lead,Customer,Contact and Opportunity
         */

        if(leadConstants.isCustomerConvert()){
            // Fetches the form for the first enabled step, in the order customer, then contact,
            // with opportunity as the fallback. Since isSwitchConvertView starts true, the
            // response opens that step.
            commonUtil.getCustomerJSONForConversion(objectId, objectRefId, this);
        }else if(leadConstants.isContactConvert())
            commonUtil.getContactJSONForConversion(objectId, objectRefId, this);
        else
            commonUtil.getOpportunityJSONForConversion(objectId, objectRefId, this);

        // A null singular name leaves the label null, so any title built from it by string
        // concatenation reads "null".
        if(leadConstants.getSingularAppName() != null)
            dynamicLead = leadConstants.getSingularAppName();
        CustomerConstants customerConstants = CustomerConstants.getCustomerConstantsInstance();
        if(customerConstants.getSingularAppName() != null)
            dynamicCustomer = customerConstants.getSingularAppName();
        ContactConstants contactConstants = ContactConstants.getContactConstantsInstance();
        if(contactConstants.getSingularAppName() != null)
            dynamicContact = contactConstants.getSingularAppName();
        OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
        if(opportunityConstants.getSingularAppName() != null)
            dynamicOpportunity = opportunityConstants.getSingularAppName();
        onHiddenChanged(false);



        // Disabled steps are hidden with GONE and the spacer beside them becomes INVISIBLE;
        // tvEmptyTwo is hidden when either the contact or the opportunity step is off.
        if(leadConstants.isCustomerConvert()){
            tvCustomer.setVisibility(View.VISIBLE);
            tvCustomer.setText(dynamicCustomer);
        }else{
            tvCustomer.setVisibility(View.GONE);
            tvEmptyOne.setVisibility(View.INVISIBLE);
        }

        if(leadConstants.isContactConvert()){
            tvContact.setVisibility(View.VISIBLE);
            tvContact.setText(dynamicContact);
        }else{
            tvContact.setVisibility(View.GONE);
            tvEmptyTwo.setVisibility(View.INVISIBLE);
        }

        if(leadConstants.isOpportunityConvert()){
            tvOpportunity.setVisibility(View.VISIBLE);
            tvOpportunity.setText(dynamicOpportunity);
        }else{
            tvOpportunity.setVisibility(View.GONE);
            tvEmptyTwo.setVisibility(View.INVISIBLE);
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links are disabled for 500 ms, so a double tap cannot start two switches or
                // two requests.
                tvBack.setClickable(false);
                tvSkipConvert.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvBack.setClickable(true);
                        tvSkipConvert.setClickable(true);

                    }
                }, 500);
                // The tag, set by updateSubHeaderActions, names the previous step. Cached data
                // reopens it at once; otherwise the flag is raised and the response to a new
                // request opens it.
                Object object = tvBack.getTag();
                if (object != null) {
                    if ("Customer".equals(object.toString())) {
                        if(customerData != null) {
                            switchConvert("Customer");
                        }else {
                            isSwitchConvertView = true;
                            commonUtil.getCustomerJSONForConversion(objectId, objectRefId, ConvertOption.this);
                        }
                    }else if("Contact".equals(object.toString())){
                        if(contactData != null) {
                            switchConvert("Contact");
                        }else {
                            isSwitchConvertView = true;
                            commonUtil.getContactJSONForConversion(objectId, objectRefId, ConvertOption.this);
                        }
                    }
                }
            }
        });

        tvSkipConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBack.setClickable(false);
                tvSkipConvert.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvBack.setClickable(true);
                        tvSkipConvert.setClickable(true);

                    }
                }, 500);
                // The tag names the next step, with the same cached-or-fetch choice as the back
                // link.
                Object object = tvSkipConvert.getTag();
                if (object != null){
                    if ("Contact".equals(object.toString())) {
                        if (contactData != null) {
                            switchConvert("Contact");
                        }else {
                            isSwitchConvertView = true;
                            commonUtil.getContactJSONForConversion(objectId, objectRefId, ConvertOption.this);
                        }
                    } else if ("Opportunity".equals(object.toString())) {
                        if (opportunityData != null) {
                            switchConvert("Opportunity");

                        }else {
                            isSwitchConvertView = true;
                            commonUtil.getOpportunityJSONForConversion(objectId, objectRefId, ConvertOption.this);
                        }
                    }
                }
            }
        });


    }
    /**
     * Reuses the home menu with only the create item shown, retitled to the convert string and
     * with its icon cleared. When the customer is not editable and the visible child tagged
     * "Conversion" is a CustomerCreate, the item is hidden, so the customer step offers only
     * navigation.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem filterItem = menu.findItem(R.id.action_search);
        MenuItem createItem = menu.findItem(R.id.action_create);
        createItem.setVisible(true);
        MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
        filterItem.setVisible(false);
        advancedSearch.setVisible(false);
        /**
         * if customer is editable create option has to be visible in the action bar
         * */
        Fragment childFragment = getFragmentManager().findFragmentByTag("Conversion");
        if(!isCustomerEditable){
            if(childFragment != null && childFragment instanceof CustomerCreate && childFragment.isVisible()){
                createItem.setVisible(false);
            }
        }
        createItem.setTitle(context.getResources().getString(R.string.convert_string));
        createItem.setIcon(0);
        createItem.setShowAsAction(6);
    }

    /**
     * Home goes back through the activity. The create item submits the current child form with
     * action "LeadConvert"; for an opportunity form allowNotesPopup is asked first, and a false
     * result stops the submission. The cast relies on the child tagged "Conversion" being an
     * ObjectCreate, as every form switchConvert adds is.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }else if(item.getItemId() == R.id.action_create){
            boolean isCreate = true;
            Fragment  childFragment = getFragmentManager().findFragmentByTag("Conversion");
            if(childFragment != null) {
                ObjectCreate objectCreate = ((ObjectCreate) childFragment);
                if(objectCreate.objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                    isCreate = objectCreate.allowNotesPopup("Create", context);
                }
                if (isCreate) {
                    objectCreate.objectCreate("LeadConvert");
                }
            }
        }
        // Both handled cases still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the step form on destroy, since it was added through the fragment manager and not as
     * a child of this fragment. commitAllowingStateLoss avoids the exception that commit throws
     * once state has been saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Fragment  childFragment = getFragmentManager().findFragmentByTag("Conversion");
        if(childFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(childFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sets the back and skip links for the given step from the enabled flags. Back points to the
     * nearest enabled earlier step and skip to the nearest enabled later one, and each link's tag
     * names its target for the click handlers. For example, with all three steps on, "Contact"
     * shows back to Customer and skip to Opportunity.
     */
    private void updateSubHeaderActions(String view) {
        switch (view) {
            case "Customer":
                tvBack.setVisibility(View.GONE);
                // Contact wins over opportunity as the skip target; with neither enabled, the link
                // is hidden.
                if(leadConstants.isContactConvert()) {
                    tvSkipConvert.setVisibility(View.VISIBLE);
                    tvSkipConvert.setTag("Contact");
                    tvSkipConvert.setText("Skip to " + dynamicContact);
                }else if(leadConstants.isOpportunityConvert()) {
                    tvSkipConvert.setVisibility(View.VISIBLE);
                    tvSkipConvert.setTag("Opportunity");
                    tvSkipConvert.setText("Skip to " + dynamicOpportunity);
                }else if(!leadConstants.isContactConvert() && !leadConstants.isOpportunityConvert()) {
                    tvSkipConvert.setVisibility(View.GONE);
                }
                separator.setVisibility(View.GONE);
                break;
            case "Contact":
                if(leadConstants.isCustomerConvert()) {
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setTag("Customer");
                }else{
                    tvBack.setVisibility(View.GONE);
                }
                if(leadConstants.isOpportunityConvert()) {
                    tvSkipConvert.setVisibility(View.VISIBLE);
                    tvSkipConvert.setTag("Opportunity");
                    tvSkipConvert.setText("Skip to " + dynamicOpportunity);
                }else if(!leadConstants.isOpportunityConvert()){
                    tvSkipConvert.setVisibility(View.GONE);
                }

                // The separator only shows between two visible links, which in this method can
                // happen only on the contact step.
                if(tvBack.getVisibility() == View.VISIBLE && tvSkipConvert.getVisibility() == View.VISIBLE) {
                    separator.setVisibility(View.VISIBLE);
                }else {
                    separator.setVisibility(View.GONE);
                }

                break;
            case "Opportunity":
                // Contact takes priority as the back target, then customer; with neither enabled,
                // back is hidden.
                if(leadConstants.isContactConvert()) {
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setTag("Contact");
                }else if(!leadConstants.isContactConvert()&& leadConstants.isCustomerConvert()){
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setTag("Customer");
                }else {
                    tvBack.setVisibility(View.GONE);
                }
                tvSkipConvert.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores the customer for switchConvert to pass to the contact and opportunity forms.
     */
    public void setCustomerDetails(String customerName, String customerId) {
        this.customerId = customerId;
        this.customerName = customerName;
    }

    /**
     * Stores the contact for switchConvert to pass to the opportunity form.
     */
    public void setContactDetails(String contactName, String contactId) {
        this.contactId = contactId;
        this.contactName = contactName;
    }

    /**
     * Read by onCreateOptionsMenu and by the customer response handling, and passed to the
     * customer form.
     */
    public void setCustomerIsEditable(boolean isEditable){
        this.isCustomerEditable = isEditable;
    }

    /**
     * Replaces the cached contact form JSON. Passing null drops the cache and fetches a fresh
     * form, which then opens the contact step because the flag is raised.
     */
    public void updateContactData(String data) {
        contactData = data;
        if(contactData==null) {
            isSwitchConvertView = true;
            commonUtil.getContactJSONForConversion(objectId ,objectRefId, ConvertOption.this);
        }
    }

    /**
     * Same rule as updateContactData, applied to the customer form.
     */
    public void updateCustomerData(String data) {
        customerData = data;
        if(customerData==null) {
            isSwitchConvertView = true;
            commonUtil.getCustomerJSONForConversion(objectId,objectRefId,ConvertOption.this);
        }
    }

    /**
     * Same rule as updateContactData, applied to the opportunity form.
     */
    public void updateOpportunityData(String data) {
        opportunityData = data;
        if(opportunityData==null) {
            isSwitchConvertView = true;
            commonUtil.getOpportunityJSONForConversion(objectId,objectRefId,ConvertOption.this);
        }
    }

    /**
     * Shows one step. Any form tagged "Conversion" is removed and the new one added under that tag
     * in the same transaction, so only one step form is attached at a time. Each form gets the
     * lead reference, the follow-up details and its cached JSON as indexData. The current step's
     * tab turns blue with white text and the others grey with black. An unknown name commits
     * nothing, so the current form stays.
     */
    public void switchConvert(String view) {
        // Cleared before the transaction, so a response arriving afterwards only refreshes a cache
        // and does not switch again.
        isSwitchConvertView = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        Fragment  childFragment = getFragmentManager().findFragmentByTag("Conversion");
        if(childFragment != null)
            transaction.remove(childFragment);

        switch (view) {
            case "Customer":
                ObjectCreate customerCreate = new CustomerCreate();
                bundle.putString("actionType", "LeadConvert");
                // The source object is the leads object for every step; only the reference id
                // varies.
                bundle.putString("fromObjectId", String.valueOf(AppConstants.OBJECT_LEADS));
                bundle.putString("fromObjectRefId", String.valueOf(objectRefId));
                bundle.putString("objectRefName",objectRefName);
                bundle.putString("indexData", customerData);
                bundle.putString("followupDate",followupDate);
                bundle.putString("followupDescription",followupDescription);
                // Only the customer form receives the editable flag.
                bundle.putBoolean("isCustomerEditable",isCustomerEditable);
                bundle.putString("fragmentName", fragmentName);
                customerCreate.setArguments(bundle);
                transaction.add(convertContainerId,customerCreate, "Conversion");
                transaction.commit();
                tvHeaderText.setText("Convert to " + dynamicCustomer);
                tvCustomer.setBackgroundResource(R.drawable.conversion_arrow_blue);
                tvContact.setBackgroundResource(R.drawable.conversion_arrow_grey);
                tvOpportunity.setBackgroundResource(R.drawable.conversion_arrow_grey);
                tvCustomer.setTextColor(Color.WHITE);
                tvContact.setTextColor(Color.BLACK);
                tvOpportunity.setTextColor(Color.BLACK);
                updateSubHeaderActions(view);
                break;
            case "Contact":
                ObjectCreate contactCreate = new ContactCreate();
                bundle.putString("actionType", "LeadConvert");
                bundle.putString("fromObjectId", String.valueOf(AppConstants.OBJECT_LEADS));
                bundle.putString("fromObjectRefId", String.valueOf(objectRefId));
                bundle.putString("objectRefName",objectRefName);
                // Customer details from the customer step; they stay null when nothing has set
                // them.
                bundle.putString("customerId",customerId);
                bundle.putString("customerName",customerName);
                bundle.putString("followupDate",followupDate);
                bundle.putString("followupDescription",followupDescription);
                bundle.putString("indexData", contactData);
                bundle.putString("fragmentName", fragmentName);
                contactCreate.setArguments(bundle);
                transaction.add(convertContainerId,contactCreate, "Conversion");
                transaction.commit();
                tvHeaderText.setText("Convert to " + dynamicContact);
                tvCustomer.setBackgroundResource(R.drawable.conversion_arrow_grey);
                tvContact.setBackgroundResource(R.drawable.conversion_arrow_blue);
                tvOpportunity.setBackgroundResource(R.drawable.conversion_arrow_grey);
                tvCustomer.setTextColor(Color.BLACK);
                tvContact.setTextColor(Color.WHITE);
                tvOpportunity.setTextColor(Color.BLACK);
                updateSubHeaderActions(view);
                break;
            case "Opportunity":
                ObjectCreate opportunityCreate = new OpportunityCreate();
                bundle.putString("actionType", "LeadConvert");
                bundle.putString("fromObjectId", String.valueOf(AppConstants.OBJECT_LEADS));
                bundle.putString("fromObjectRefId", String.valueOf(objectRefId));
                bundle.putString("objectRefName",objectRefName);
                bundle.putString("indexData", opportunityData);
                bundle.putString("customerId",customerId);
                bundle.putString("customerName",customerName);
                bundle.putString("contactId",contactId);
                bundle.putString("contactName",contactName);
                bundle.putString("followupDate",followupDate);
                bundle.putString("followupDescription",followupDescription);
                bundle.putString("fragmentName", fragmentName);
                opportunityCreate.setArguments(bundle);
                transaction.add(convertContainerId,opportunityCreate, "Conversion");
                transaction.commit();
                tvHeaderText.setText("Convert to " + dynamicOpportunity);
                tvCustomer.setBackgroundResource(R.drawable.conversion_arrow_grey);
                tvContact.setBackgroundResource(R.drawable.conversion_arrow_grey);
                tvOpportunity.setBackgroundResource(R.drawable.conversion_arrow_blue);
                tvCustomer.setTextColor(Color.BLACK);
                tvContact.setTextColor(Color.BLACK);
                tvOpportunity.setTextColor(Color.WHITE);
                updateSubHeaderActions(view);
                break;
        }

    }

    /**
     * Receives the results of the conversion requests, where url carries the request name. A null
     * or empty result on a visible screen removes the progress overlay and pops the back stack,
     * leaving the screen, and any result arriving while hidden is dropped. "Settings Updated"
     * repeats the request named by url. Otherwise the result is cached for its step, and that step
     * is shown if isSwitchConvertView is set.
     */
    @Override
    public void onHttpResponse(String result, String url) throws JSONException, ParseException {
        if(result == null || "".equals(result) || !isVisible()) {
            if(isVisible()) {
                ProgressOverlay.removeProgress();
                getFragmentManager().popBackStackImmediate();
            }
        }else if("Settings Updated".equals(result)) {
            if("getCustomerJSONForConversion".equals(url)) {
                commonUtil.getCustomerJSONForConversion(objectId, objectRefId, this);
            }else if("getContactJSONForConversion".equals(url)) {
                commonUtil.getContactJSONForConversion(objectId, objectRefId, this);
            }else if("getOpportunityJSONForConversion".equals(url)) {
                commonUtil.getOpportunityJSONForConversion(objectId, objectRefId, this);
            }
        }else if("getCustomerJSONForConversion".equals(url)) {
            customerData = result;
            // When the customer is not editable, the server JSON decides the customer. The id is
            // replaced only if that key is present, while optString sets the name to an empty
            // string when it is missing.
            if(!isCustomerEditable) {
                JSONObject jsonObject = new JSONObject(customerData);
                if(jsonObject.has("customerId"))
                    customerId = jsonObject.optString("customerId");
                customerName = jsonObject.optString("customerName");
            }
            // Rewrites "lead_phone_input" to "cust_phone_input" in the cached JSON, so reopening
            // the step from the cache uses the rewritten text.
            customerData = AppCommonUtil.replaceAllCharacters(customerData, "lead_phone_input","cust_phone_input");
            if(isSwitchConvertView)
                switchConvert("Customer");
        }else if("getContactJSONForConversion".equals(url)) {
            contactData = result;
            // Same rewrite, using the contact form's key.
            contactData = AppCommonUtil.replaceAllCharacters(contactData,"lead_phone_input", "contact_phone_input");
            if(isSwitchConvertView)
                switchConvert("Contact");
        } else if("getOpportunityJSONForConversion".equals(url)) {
            opportunityData = result;
            if(isSwitchConvertView) {
                switchConvert("Opportunity");
            }
            // The progress overlay is removed here only for the opportunity response, whether or
            // not the step was shown.
            ProgressOverlay.removeProgress();
        }

    }

    /**
     * Updating the action bar name based on the fragment.
     *
     * @param hidden the hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar title is updated only when the screen becomes shown. It is also called
        // from onViewCreated, after dynamicLead is read.
        if (!hidden) {
            ((VelvizaHomePage)getActivity()).updateActionBarDetails(dynamicLead+" "+"Conversion",null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for this view whenever the fragment pauses.
        AppCommonUtil.hideSoftKeyboard(context,getView());
    }

    /**
     * On a "refresh" alert, the fragment found by the tag in the fragmentName argument is flagged
     * through its arguments with isRefresh and refresh_page, and then the back stack is popped.
     * Nothing happens if that tag is null or empty, or if no fragment or arguments are found.
     */
    @Override
    public void onAlertResponse(int dialogId, String remarks, View data) {
        if ("refresh".equals(remarks)) {
            // This local shadows the field of the same name: the field holds the tag, and the
            // local holds the fragment found by it.
            Fragment fragmentName = null;
            if(this.fragmentName != null && !"".equals(this.fragmentName))
                fragmentName = getFragmentManager().findFragmentByTag(this.fragmentName);
            if(fragmentName != null && fragmentName.getArguments() != null){
                fragmentName.getArguments().putBoolean("isRefresh", true);
                fragmentName.getArguments().putBoolean("refresh_page",true);
                getFragmentManager().popBackStackImmediate();
            }
        }
    }
}
