/*
 * Builds, prefills and submits the opportunity form on top of the shared object-create screen,
 * adding sales stage, probability, amount and currency, customer and contact, and loss reason
 * handling. setDuplicateOrConvertData fills the form from an existing or lead-converted record,
 * and setDefaultData fills it for a new one. Both then run the layout's dependency rules over the
 * filled fields. objectCreate and objectEdit turn the base form JSON into request pairs for the
 * API service, and onHttpResponse routes each reply by its param tag ("ObjectCreate",
 * "FollowUpCreate", "getSalesStage"). Probability notes live in the OpportunityConstants singleton
 * between the note popup and the payload builders, and the loss reason dialog leaves its choices
 * in lossReasonObject for the next edit payload.
 */
package com.velviza.opportunities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.velviza.leads.LeadConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpportunityCreate extends ObjectCreate {

    /**
     * Supplies the stage, type, lead source, currency and loss reason lists plus the opportunity
     * settings. It is created in initObjectCreate and also handed to the base class through
     * setRenderHelper.
     */
    private OpportunitiesHelper renderHelper;
    /**
     * Loss reason, competitor and details built by the loss reason dialog's Save button. While it
     * is non-null, objectEdit copies its values into the update payload.
     */
    JSONObject lossReasonObject;
    /**
     * Competitor selector inside the loss reason dialog. onObjectSelect writes the picked
     * competitor into it when the popup name is "Select Competitor".
     */
    ViewGroup vgCompetitor;
    /**
     * Loss reason dialog that is currently open. It is hidden, not dismissed, while the competitor
     * search is on screen, and onHiddenChanged shows it again. Close and Save set it back to null.
     */
    Dialog dialog;

    /**
     * Stage picked by the user and the stage shown just before that pick, both recorded by the
     * Edit-mode sales stage watchers. They let a Closed Lost pick be reverted at once and
     * reapplied when the loss reason is saved.
     */
    DropDown currentSalesStageObject;
    DropDown previousSalesStageObject;

    /**
     * Display names that go with the two stage objects above. They are passed back to
     * setSalesStageAndProbability when reverting or applying a stage.
     */
    String currentSalesStageName;
    String previousSalesStageName;
    /**
     * Set by a touch on the stage value container, so that only user-driven text changes count as
     * a stage change. afterTextChanged clears it again, and programmatic setText calls find it
     * false and are ignored.
     */
    boolean isSalesStageTouch;
    /**
     * NewCustomer value from the most recent onObjectSelect. The create-mode customer watcher
     * clears the contact only while this is "N", so before any selection (null) the contact is
     * kept.
     */
    private String newCustomer;
    /**
     * Customer and territory of the record being sent. When all four values are non-empty, the
     * create or edit request also carries isCustomerTerritoryUpdate=true.
     */
    String opportunityCustomerId;
    String opportunityCustomer;
    String territoryId;
    String territoryName;

    @Override
    public void initObjectCreate(Context context, FragmentManager fm, Bundle argument) {
        // The helper is created and registered before the super call so the base initialisation
        // already has it. The bundle's objectId is overwritten with the opportunity object id
        // whatever the caller passed.
        renderHelper = new OpportunitiesHelper(context);
        setRenderHelper(renderHelper);
        argument.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
        super.initObjectCreate(context, fm, argument);
    }

    public void resetProbabilityAmount() {
        // Empties the probability notes, probability value and selected stage id kept in the
        // OpportunityConstants singleton. This stops a note left over from an earlier form from
        // being sent with the next create or edit.
        OpportunityConstants opportunityConstants = OpportunityConstants
                .getOpportunityConstantsInstance();
        opportunityConstants.setProbabilityNotes("");
        opportunityConstants.setProbabilityValue("");
        opportunityConstants.setSelectedSalesId("");

    }

    /**
     * Method which bind field with the data values that are coming from
     * caller(Intent or Bundle)
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {
        // The index object is the record being duplicated, edited or converted. Without it nothing
        // is filled and null is returned before the base class populates anything.
        final JSONObject duplicateObject = getIndexObject();
        if(duplicateObject==null){
            return null;
        }
        final ViewGroup parentGroup = super.setDuplicateOrConvertData();
        // Each field is found by its "<name>~container" tag. Any of them is null when the layout
        // has no such field, so every block below checks for null before touching it.
        final ViewGroup probabilityViewGroup =  (ViewGroup) parentGroup.findViewWithTag("probability~container");

        final ViewGroup salesCycleViewGroup =  (ViewGroup) parentGroup.findViewWithTag("salesCycleName~container");

        final ViewGroup salesStageViewGroup =  (ViewGroup) parentGroup.findViewWithTag("salesStageName~container");
        final ViewGroup opportunityTypeViewGroup =  (ViewGroup) parentGroup.findViewWithTag("opportunityTypeName~container");
        final ViewGroup leadSourceTypeViewGroup =  (ViewGroup) parentGroup.findViewWithTag("leadSourceTypeName~container");
        final ViewGroup amountViewGroup =  (ViewGroup) parentGroup.findViewWithTag("amount~container");
        final ViewGroup opportunityCustomerVewGroup =  (ViewGroup) parentGroup.findViewWithTag("opportunityCustomer~container");
        final ViewGroup opportunityContactViewGroup =  (ViewGroup) parentGroup.findViewWithTag("opportunityContact~container");
        final ViewGroup territoryNameVG =  (ViewGroup) parentGroup.findViewWithTag("territoryName~container");

        String opportunityProbability = duplicateObject.optString("probability");
        // The assigned-to field may carry either tag. The first is tried and the second is used
        // only when the first is not found.
        ViewGroup assignedToVP = (ViewGroup) parentGroup.findViewWithTag("assignedToObjectRefName~container");
        if(assignedToVP == null) {
            assignedToVP = (ViewGroup) parentGroup.findViewWithTag("assignedObjectRefName~container");
        }

        if(assignedToVP != null) {
            String assignedObjectName = duplicateObject.optString("assignedToObjectRefName");
            String assignedObjectId = duplicateObject.optString("assignedToObjectRefId");
            String assignedObjectRefId = duplicateObject.optString("assignedToObjectId");
            // With a stored assignee name, the selector shows that name and its ids. Otherwise
            // setAssociateValue fills the default assignee for this object type.
            if (assignedObjectName != null && !"".equals(assignedObjectName.trim())) {
                DataPopulation.updateSearchSelectValue(assignedToVP, assignedObjectName,
                        assignedObjectId, assignedObjectRefId);
            } else {
                commonUtil.setAssociateValue(assignedToVP, false, objectId);
            }

            // During lead conversion, when the assigned-to field is one of the driving reference
            // fields (its tag name is in drivingReferenceTagName) and the selected DropDown's
            // dependent id is "8", the referenced record is fetched through getObjectById using
            // the employee object id.
            if ("LeadConvert".equals(actionType)) {
                TextView textValue = (TextView) assignedToVP.findViewById(R.id.tv_value);
                if (!"".equals(textValue.getText())) {
                    if (textValue.getTag() != null && textValue.getTag() instanceof DropDown) {
                        DropDown dropDown = (DropDown) textValue.getTag();
                        if (dropDown != null) {
                            String assignedToId = dropDown.getId();
                            String reference_type_id = dropDown.getDependentId();
                            // The container tag is split on "~":
                            // "assignedToObjectRefName~container" yields
                            // "assignedToObjectRefName", the key used in drivingReferenceTagName.
                            String tagName = ((String) assignedToVP.getTag()).split("~")[0];
                            if (layoutGeneration.drivingReferenceTagName.contains(tagName)) {
                                if ("8".equals(reference_type_id)) {
                                    getObjectById(tagName, assignedToId, String.valueOf(AppConstants.OBJECT_EMPLOYEE));
                                }
                            }
                        }
                    }
                }
            }
        }
        //Reset Probability Notes
        if(!actionType.equals("Create")) {
            // For any action other than Create, earlier probability notes are cleared before the
            // fields are filled.
            resetProbabilityAmount();
        }

        // Once the customer text becomes non-empty, this watcher clears the chosen contact, swaps
        // the remove icon back to the next-item arrow, makes it unclickable, and pushes an empty
        // object into referenceAppField for opportunityContact so fields fed by the contact are
        // emptied too.
        if(opportunityCustomerVewGroup != null && opportunityContactViewGroup != null){
            final TextView customerValue = (TextView) opportunityCustomerVewGroup.findViewById(R.id
                    .tv_value);
            final TextView contactValue = (TextView) opportunityContactViewGroup.findViewById(R.id
                    .tv_value);
            final ImageView crossClick = (ImageView) opportunityContactViewGroup.findViewById(R.id
                    .iv_remove);
            final View valueViewContainer = opportunityContactViewGroup.findViewById(R.id
                    .rl_value_container);
            final TextWatcher textwatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!"".equals(customerValue.getText().toString().trim())) {
                        boolean isRemoved = false;
                        // In lead conversion the contact container is disabled further down when
                        // the lead supplied a contact, so a locked contact survives. For every
                        // other action the contact is always cleared.
                        if ("LeadConvert".equals(actionType)) {
                            boolean isEnable = valueViewContainer != null ? valueViewContainer.isEnabled()
                                    : false;
                            if (isEnable) {
                                isRemoved = true;
                                contactValue.setText("");
                                contactValue.setTag(null);
                                crossClick.setImageResource(R.drawable.ic_action_next_item);
                                crossClick.setClickable(false);
                            }
                        } else {
                            isRemoved = true;
                            contactValue.setText("");
                            contactValue.setTag(null);
                            crossClick.setImageResource(R.drawable.ic_action_next_item);
                            crossClick.setClickable(false);
                        }
                        if (isRemoved) {
                            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, "{}",
                                    "opportunityContact", parentGroup, null, null, true, actionType,
                                    layoutGeneration);
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            customerValue.addTextChangedListener(textwatcher);
        }
        if(salesCycleViewGroup != null) {
            // The sales cycle name is shown as text and its id is kept in the EditText's tag.
            String salesCycleId = duplicateObject.optString("salesCycleId");
            String salesCycleName = duplicateObject.optString("salesCycleName");
            EditText constantValue = (EditText) salesCycleViewGroup.findViewById(R.id.et_value);
            constantValue.setText(salesCycleName);
            constantValue.setTag(salesCycleId);
        }
        if(salesStageViewGroup != null) {
            String salesStageId = duplicateObject.optString("salesStageId");
            String salesStageName = duplicateObject.optString("salesStageName");
            // With a stored stage, getUpdatedSetting is asked about the id, name and full stage
            // list. A non-null result is selected in place of the raw id. Without a stored stage,
            // the choices are limited to enabled stages and a default is picked: from the
            // default-enabled list when the sales cycle type is "Automatic", otherwise from all
            // enabled stages.
            if (!"".equals(salesStageId) && !"".equals(salesStageName)) {
                String updateSettings = commonUtil.getUpdatedSetting(salesStageId, salesStageName, renderHelper.getSalesStageList());
                if (updateSettings != null) {
                    DataPopulation.populateSelectField(salesStageViewGroup, renderHelper.getSalesStageList(), updateSettings, false);
                } else {
                    DataPopulation.populateSelectField(salesStageViewGroup, renderHelper.getSalesStageList(), salesStageId, false);
                }
            } else {
                AppCommonUtil.updateSelectListValues(salesStageViewGroup, renderHelper.getSalesStageEnabledList());
                if("Automatic".equals(renderHelper.getSalesCycleType())){
                    commonUtil.setDefaultValueToSelectField(salesStageViewGroup, renderHelper.getDefaultSalesStageEnabledList());
                }else{
                    commonUtil.setDefaultValueToSelectField(salesStageViewGroup, renderHelper.getSalesStageEnabledList());
                }
            }

            // Edit-only stage change tracking. The touch listener returns false so the touch still
            // reaches the container's normal click handling and opens the picker.
            if ("Edit".equals(actionType)) {
                final List<DropDown> salesStageList = renderHelper.getSalesStageList();
                final TextView tvSalesStage = (TextView) salesStageViewGroup.findViewById(R.id.tv_value);
                final ViewGroup rlSalesStageValue = (ViewGroup) salesStageViewGroup.findViewById(R.id.rl_value_container);
                rlSalesStageValue.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        isSalesStageTouch = true;
                        return false;
                    }
                });
                tvSalesStage.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Before a user-driven change, the current stage name is saved and its
                        // DropDown is looked up in the full list by name. If several stages share
                        // a name, the last match wins.
                        if(isSalesStageTouch) {
                            previousSalesStageName = tvSalesStage.getText().toString().trim();
                            if (salesStageList != null && salesStageList.size() > 0) {
                                for (int i = 0; i < salesStageList.size(); i++) {
                                    DropDown tempDropDown = salesStageList.get(i);
                                    if(tempDropDown != null && tempDropDown.getName().equals(previousSalesStageName)) {
                                        previousSalesStageObject = tempDropDown;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(!isSalesStageTouch){
                            return;
                        }
                        // The flag is cleared before anything else, so that the setText inside
                        // setSalesStageAndProbability below re-enters this watcher with the flag
                        // false and returns early.
                        isSalesStageTouch = false;
                        currentSalesStageObject = (DropDown) tvSalesStage.getTag();
                        currentSalesStageName = tvSalesStage.getText().toString();
                        if (currentSalesStageObject != null){
                            JSONObject salesStageObject = currentSalesStageObject.getJsonObject();
                            if (salesStageObject != null) {
                                String category = salesStageObject.optString("salesPlanCategory");
                                // Picking a stage whose salesPlanCategory is "Closed Lost" puts
                                // the previous stage and its probability back and opens the loss
                                // reason dialog. The picked stage is applied only by the dialog's
                                // Save button, which also sets today's close date.
                                if ("Closed Lost".equals(category)) {
                                    setSalesStageAndProbability(previousSalesStageName, previousSalesStageObject, false);
                                    lossReasonPopup();
                                }
                            }
                        }

                    }
                });
            }
        }
        if("Edit".equals(actionType)){
            // Asks the server which stages this opportunity may move to. The reply reaches
            // onHttpResponse under "getSalesStage" and narrows the stage list.
            getSalesStage(duplicateObject.optString("opportunityId"));
        }
        EditText constantValue = null;
        // Probability gets the hundred string resource when the record has none.
        // setProbabilityView then overwrites it with the stored value in Edit, or with the stage's
        // type code otherwise.
        if(probabilityViewGroup != null && salesStageViewGroup != null){
            constantValue = (EditText) probabilityViewGroup.findViewById(R.id.et_value);
            if (opportunityProbability == null || "".equals(opportunityProbability)) {
                constantValue.setText(R.string.hundred_string);
            }
            setProbabilityView(probabilityViewGroup, salesStageViewGroup, opportunityProbability);
        }

        // In Edit, a probability attribute whose edit and view privileges resolve to "viewOnly"
        // keeps the field disabled, even if setProbabilityView enabled it for the stage.
        if(probabilityViewGroup != null && "Edit".equals(actionType)){
            TextView tvLabel = (TextView) probabilityViewGroup.findViewById(R.id.tv_label);
            Attribute probabilityAttribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
            String editField = commonUtil.editFieldPrivilege(probabilityAttribute.getSelectedEditPrivilege(),
                    probabilityAttribute.getSelectedViewPrivilege());
            if (constantValue != null && "viewOnly".equals(editField)) {
                constantValue.setEnabled(false);
            }
        }

        if(opportunityTypeViewGroup != null) {
            String opportunityTypeId = duplicateObject.optString("opportunityTypeId");
            String opportunityTypeName = duplicateObject.optString("opportunityTypeName");
            // Opportunity type and lead source are selected the same way as the stage: a non-null
            // value from getUpdatedSetting wins over the stored id.
            String updateSettings = commonUtil.getUpdatedSetting(opportunityTypeId, opportunityTypeName, renderHelper.getOpportunityTypeList());
            if (updateSettings != null) {
                DataPopulation.populateSelectField(opportunityTypeViewGroup, renderHelper.getOpportunityTypeList(), updateSettings, true);
            } else {
                DataPopulation.populateSelectField(opportunityTypeViewGroup, renderHelper.getOpportunityTypeList(), opportunityTypeId, true);
            }
        }

        if(leadSourceTypeViewGroup != null) {
            String leadSourceId = duplicateObject.optString("leadSourceTypeId");
            String leadSourceName = duplicateObject.optString("leadSourceTypeName");
            String updateSettings = commonUtil.getUpdatedSetting(leadSourceId, leadSourceName, renderHelper.getLeadSourceList());
            if (updateSettings != null) {
                DataPopulation.populateSelectField(leadSourceTypeViewGroup, renderHelper.getLeadSourceList(), updateSettings, false);
            } else {
                DataPopulation.populateSelectField(leadSourceTypeViewGroup, renderHelper.getLeadSourceList(), leadSourceId, false);
            }
        }
        EditText constantValue1 = null ;
        TextView currencyTextView = null;
        Spinner currencyDropDown = null;
        if(amountViewGroup != null) {
            constantValue1 = (EditText) amountViewGroup.findViewById(R.id.et_value);
            currencyTextView = (TextView) amountViewGroup.findViewById(R.id.tv_currency);
            currencyDropDown = (Spinner) amountViewGroup.findViewById(R.id.sp_currency);
            View currencyDivider = amountViewGroup.findViewById(R.id
                    .v_divider);
            String amount = duplicateObject.optString("amount");

            // The stored amount is shown rounded to two decimals, half up: "1234.565" becomes
            // "1234.57" and "10" becomes "10.00".
            if (amount != null && !"".equals(amount)) {
                constantValue1.setText(String.valueOf(new BigDecimal(amount).setScale(2,
                        RoundingMode.HALF_UP)));
            }
            // With multiple currencies, a spinner of enabled currencies replaces the plain
            // currency text, and the divider between amount and currency is shown.
            if ("Y".equals(renderHelper.getIsMultiCurrency())) {
                currencyDropDown.setVisibility(View.VISIBLE);
                currencyTextView.setVisibility(View.GONE);
                currencyDivider.setVisibility(View.VISIBLE);
                AppCommonUtil.FillCustomDropDown prioritySpinner = new AppCommonUtil.FillCustomDropDown(
                        context, android.R.layout.simple_spinner_item,
                        renderHelper.getCurrenciesEnabledList());
                currencyDropDown.setAdapter(prioritySpinner);
                String currencyCode = duplicateObject.optString("currencyCode");
                // In lead conversion, the amount is converted from the record's currency to the
                // user's base currency before it is shown. An empty or "." amount counts as 0.0,
                // and a missing currency code means the base currency. For example, 100 with a
                // rate of 0.5 in the conversion map shows 50.00.
                if("LeadConvert".equals(actionType)){
                    if("".equals(amount) || ".".equals(amount)){
                        amount="0.0";
                    }
                    defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                    String baseCurrency = defaultConstants.getUserData().getCurrencyCode();
                    if(currencyCode==null || "".equals(currencyCode)){
                        currencyCode = baseCurrency;
                    }
                    double value = currencyConversion(AppUtil.parseDouble(amount), currencyCode, baseCurrency);
                    String amount1 = String.valueOf(value);
                    constantValue1.setText(String.valueOf(new BigDecimal(amount1).setScale(2,
                            RoundingMode.HALF_UP)));
                }
                // Selects the first spinner entry equal to the currency code. If none matches, the
                // spinner keeps its current selection.
                for (int i = 0; i < currencyDropDown.getCount(); i++) {
                    String val = (String) currencyDropDown.getItemAtPosition(i);
                    if (currencyCode.equals(val)) {
                        currencyDropDown.setSelection(i);
                        break;
                    }
                }
            } else {
                // With a single currency, the record's currency code is shown as text, or the
                // user's own currency code when the record has none.
                String currencyCode = duplicateObject.optString("currencyCode");
                currencyDropDown.setVisibility(View.GONE);
                currencyTextView.setVisibility(View.VISIBLE);
                currencyDivider.setVisibility(View.GONE);
                if (currencyCode != null && !"".equals(currencyCode)) {
                    currencyTextView.setText(currencyCode);
                } else {
                    currencyTextView.setText(defaultConstants.getUserData().getCurrencyCode());
                }
            }
            // When the amount calculation type is "CALCULATED", amount and currency are disabled
            // on every form except advanced search.
            if ("CALCULATED".equals(renderHelper.getAmountCalculationType()) && !"AdvancedSearch".equals(actionType) && constantValue1!=null) {
                constantValue1.setEnabled(false);
                currencyTextView.setEnabled(false);
                currencyDropDown.setEnabled(false);
            }
        }
        if("Edit".equals(actionType)) {
            // In Edit, an amount attribute that resolves to "viewOnly" disables the amount, the
            // currency text and the currency spinner.
            if (amountViewGroup != null) {
                TextView tvLabel = (TextView) amountViewGroup.findViewById(R.id.tv_label);
                EditText etValue = (EditText) amountViewGroup.findViewById(R.id.et_value);
                Attribute attribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
                String editField = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(),
                        attribute.getSelectedViewPrivilege());
                if ("viewOnly".equals(editField)) {
                    currencyDropDown.setEnabled(false);
                    currencyTextView.setEnabled(false);
                    etValue.setEnabled(false);
                }
            }
        }
        if (opportunityCustomerVewGroup != null) {
            String customerId = duplicateObject.optString("opportunityCustomerId");
            String customerName = duplicateObject.optString("opportunityCustomer");
            // In lead conversion, customer id and name come from the fragment arguments instead of
            // the record. If the customer field is a driving reference and an id is present, the
            // customer record is fetched by id.
            if("LeadConvert".equals(actionType)){
                customerId = getArguments().getString("customerId", null);
                customerName = getArguments().getString("customerName", null);
                String tagName = ((String) opportunityCustomerVewGroup.getTag()).split("~")[0];

                if (layoutGeneration.drivingReferenceTagName.contains(tagName)) {
                    if (customerId != null && !"".equals(customerId)) {
                        getObjectById(tagName, customerId, String.valueOf(AppConstants
                                .OBJECT_CUSTOMERS));
                    }
                }
            }
            if (customerName != null && !"".equals(customerName.trim())) {
                DataPopulation.updateSearchSelectValue(opportunityCustomerVewGroup, customerName,
                        customerId, null);
            }
        }
        if (opportunityContactViewGroup != null) {
            String contactId = duplicateObject.optString("opportunityContactId");
            String contactName = duplicateObject.optString("opportunityContact");
            // Same as the customer block: in lead conversion the contact comes from the arguments
            // and, for a driving reference field, the contact record is fetched by id.
            if("LeadConvert".equals(actionType)){
                contactId = getArguments().getString("contactId", null);
                contactName = getArguments().getString("contactName", null);
                String tagName = ((String) opportunityContactViewGroup.getTag()).split("~")[0];

                if (layoutGeneration.drivingReferenceTagName.contains(tagName)) {
                    if (contactId != null && !"".equals(contactId)) {
                        getObjectById(tagName, contactId, String.valueOf(AppConstants
                                .OBJECT_CONTACTS));
                    }
                }
            }
            if (contactName != null && !"".equals(contactName.trim())) {
                DataPopulation.updateSearchSelectValue(opportunityContactViewGroup, contactName,
                        contactId, null);
            }
        }
        // In lead conversion, a customer or contact supplied in the arguments is locked. Its
        // container, value text and remove icon are disabled, and the contact watcher above then
        // leaves that contact alone.
        if("LeadConvert".equals(actionType)) {
            String contactId = getArguments().getString("contactId", null);
            String customerId = getArguments().getString("customerId", null);
            if (customerId != null && !"".equals(customerId.trim())) {
                if (opportunityCustomerVewGroup != null) {
                    TextView opportunityCustomer = (TextView) opportunityCustomerVewGroup.findViewById
                            (R.id.tv_value);
                    ImageView clearCustomer = (ImageView) opportunityCustomerVewGroup.findViewById(R
                            .id.iv_remove);
                    View customerVG = opportunityCustomerVewGroup.findViewById(R.id
                            .rl_value_container);
                    customerVG.setClickable(false);
                    customerVG.setEnabled(false);
                    opportunityCustomer.setEnabled(false);
                    clearCustomer.setClickable(false);
                    clearCustomer.setEnabled(false);
                }
            }
            if (contactId != null && !"".equals(contactId.trim())) {
                if (opportunityContactViewGroup != null) {
                    TextView opportunityContact = (TextView) opportunityContactViewGroup.findViewById
                            (R.id.tv_value);
                    ImageView clearContact = (ImageView) opportunityContactViewGroup.findViewById(R
                            .id.iv_remove);
                    View contactVG = opportunityContactViewGroup.findViewById(R.id
                            .rl_value_container);
                    contactVG.setClickable(false);
                    contactVG.setEnabled(false);
                    opportunityContact.setEnabled(false);
                    clearContact.setClickable(false);
                    clearContact.setEnabled(false);
                }
            }
        }
        // Populates the reference data for a record coming from LeadCustomConvert
        if("LeadCustomConvert".equals(actionType)){
            setReferenceObjectData();

        }
        // The dependency rules for visibility, mandatory state, values and section visibility run
        // only after every field has been filled, so they are evaluated against the final values.
        // This local variable hides the layoutGeneration field for the rest of the method.
        LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
        if (layoutGeneration != null) {
            DependencyUtil dependencyUtil = new DependencyUtil(context, parentGroup,
                    layoutGeneration.attributeIdToTagName,
                    layoutGeneration.attrIdToAttribute,
                    layoutGeneration.drivingAttrIdToAttrId,
                    layoutGeneration.drivingAttrIdToValueAttrId, false,
                    actionType);
            dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
            dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
            dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
            dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
        }

        if("Edit".equals(actionType)) {
            // In Edit, when both territory and customer already hold values, the territory is
            // locked: its remove icon is hidden and its value views are disabled and made
            // unclickable.
            if(territoryNameVG != null && opportunityCustomerVewGroup != null) {
                ViewGroup valueContainer = (ViewGroup) territoryNameVG.findViewById(R.id
                        .rl_value_container);
                TextView tvTerritory = (TextView) territoryNameVG.findViewById
                        (R.id.tv_value);
                ImageView clearTerritory = (ImageView) territoryNameVG.findViewById(R
                        .id.iv_remove);
                TextView tvCustomer = (TextView) opportunityCustomerVewGroup.findViewById
                        (R.id.tv_value);
                if(!"".equals(tvTerritory.getText().toString()) && !"".equals(tvCustomer.getText().toString())){
                    clearTerritory.setVisibility(View.INVISIBLE);
                    tvTerritory.setEnabled(false);
                    tvTerritory.setClickable(false);
                    valueContainer.setEnabled(false);
                    valueContainer.setClickable(false);
                }
            }

            // Reset the probability notes value after populate the data value
            OpportunityConstants opportunityConstants = OpportunityConstants
                    .getOpportunityConstantsInstance();
            // Clears the notes a second time, after every field has been filled.
            opportunityConstants.setProbabilityNotes("");
        }

        return parentGroup;
    }

    /**
     * Method which bind field with the default values that are coming
     * from UserData (while Object Create)
     * @param setUserDefaultValue
     */
    @Override
    public ViewGroup setDefaultData(final boolean setUserDefaultValue){
        // The base class fills the generic defaults. The three select lists are always limited to
        // their enabled values, whether or not user defaults are applied.
        final ViewGroup parentViewGroup = super.setDefaultData(setUserDefaultValue);
        final ViewGroup salesStageViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag("salesStageName~container");
        final ViewGroup opportunityTypeViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag
                ("opportunityTypeName~container");
        final ViewGroup leadSourceTypeViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag
                ("leadSourceTypeName~container");
        final ViewGroup amountViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag("amount~container");
        final ViewGroup probabilityViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag
                ("probability~container");
        final ViewGroup customerViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag
                ("opportunityCustomer~container");
        final ViewGroup contactViewGroup =  (ViewGroup) parentViewGroup.findViewWithTag
                ("opportunityContact~container");
        ViewGroup assignedToContainer = (ViewGroup) parentViewGroup.findViewWithTag
                ("assignedToObjectRefName~container");
        if(assignedToContainer == null) {
            assignedToContainer = (ViewGroup) parentViewGroup.findViewWithTag
                    ("assignedObjectRefName~container");
        }
        if(salesStageViewGroup != null){
            AppCommonUtil.updateSelectListValues(salesStageViewGroup, renderHelper.getSalesStageEnabledList());
        }
        if(opportunityTypeViewGroup != null){
            AppCommonUtil.updateSelectListValues(opportunityTypeViewGroup, renderHelper.getOpportunityTypeEnabledList());
        }
        if(leadSourceTypeViewGroup != null){
            AppCommonUtil.updateSelectListValues(leadSourceTypeViewGroup, renderHelper.getLeadsSourceEnabledList());
        }
        // User defaults are written only when setUserDefaultValue is true. The else branch only
        // prepares the currency spinner and hides the amount and probability dividers.
        if (setUserDefaultValue) {
            if(assignedToContainer != null){
                commonUtil.setAssociateValue(assignedToContainer, false, objectId);
            }

            //Reset Probability Notes
            resetProbabilityAmount();
            if (probabilityViewGroup != null) {
                EditText constantValue = (EditText) probabilityViewGroup.findViewById(R.id.et_value);
                //Set Probability from first sales Cycle enabled list code.
                String typeCode = getResources().getString(R.string.hundred_string);
                List<DropDown> stageList = renderHelper.getSalesStageEnabledList();
                if (stageList != null && stageList.size() > 0) {
                    DropDown tempDropDown = stageList.get(0);
                    if (tempDropDown != null && tempDropDown.getTypeCode() != null && !"".equals(tempDropDown.getTypeCode())) {
                        typeCode = tempDropDown.getTypeCode();
                    }
                }
                constantValue.setText(typeCode);
            }
            if(customerViewGroup != null && contactViewGroup != null){
                final TextView customerValue = (TextView) customerViewGroup.findViewById(R.id
                        .tv_value);
                final TextView contactValue = (TextView) contactViewGroup.findViewById(R.id
                        .tv_value);
                final ImageView crossClick = (ImageView) contactViewGroup.findViewById(R.id
                        .iv_remove);
                // Create-mode watcher: a non-empty customer clears the contact and its reference
                // fields only when newCustomer is "N". Before any onObjectSelect call, newCustomer
                // is null and the contact is kept.
                final TextWatcher textwatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!"".equals(customerValue.getText().toString().trim()) && "N".equals
                                (newCustomer)) {
                            contactValue.setText("");
                            contactValue.setTag(null);
                            crossClick.setImageResource(R.drawable.ic_action_next_item);
                            crossClick.setClickable(false);
                            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, "{}", "opportunityContact", parentViewGroup, null, null, true, actionType, layoutGeneration);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                customerValue.addTextChangedListener(textwatcher);
            }
            if(salesStageViewGroup != null){
                // Default stage: taken from the default-enabled list for an "Automatic" sales
                // cycle, otherwise from all enabled stages.
                if("Automatic".equals(renderHelper.getSalesCycleType())){
                    commonUtil.setDefaultValueToSelectField(salesStageViewGroup, renderHelper.getDefaultSalesStageEnabledList());
                }else{
                    commonUtil.setDefaultValueToSelectField(salesStageViewGroup, renderHelper.getSalesStageEnabledList());
                }
            }
            if(probabilityViewGroup != null && salesStageViewGroup != null){
                // An empty edit value makes setProbabilityView show the selected stage's type
                // code, formatted to two decimals.
                setProbabilityView(probabilityViewGroup, salesStageViewGroup, "");
            }
            if(leadSourceTypeViewGroup != null){
                commonUtil.setDefaultValueToSelectField(leadSourceTypeViewGroup, renderHelper.getLeadsSourceEnabledList());
            }
            if(amountViewGroup != null){
                EditText constantValue = (EditText) amountViewGroup.findViewById(R.id.et_value);
                TextView amountCurrencyTV = (TextView) amountViewGroup.findViewById(R.id.tv_currency);
                Spinner amountCurrencySpinner = (Spinner) amountViewGroup.findViewById(R.id.sp_currency);
                View divider = amountViewGroup.findViewById(R.id.v_divider);
                // With multiple currencies, the spinner is filled and preselects the user's own
                // currency. If that currency is not in the list, the first entry stays selected.
                if("Y".equals(renderHelper.getIsMultiCurrency())) {
                    AppCommonUtil.FillCustomDropDown currencyAdapter = new AppCommonUtil.FillCustomDropDown(
                            context, android.R.layout.simple_spinner_item,
                            renderHelper.getCurrenciesEnabledList());
                    amountCurrencySpinner.setAdapter(currencyAdapter);
                    int spinnerCount = amountCurrencySpinner.getCount();
                    String userCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
                    amountCurrencySpinner.setVisibility(View.VISIBLE);
                    amountCurrencyTV.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    for (int i = 0; i < spinnerCount; i++) {
                        String value = (String) amountCurrencySpinner.getItemAtPosition(i);
                        if (userCurrencyCode.equals(value)) {
                            amountCurrencySpinner.setSelection(i);
                            break;
                        }
                    }
                }else{
                    amountCurrencySpinner.setVisibility(View.GONE);
                    amountCurrencyTV.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                    amountCurrencyTV.setText(defaultConstants.getUserData().getCurrencyCode());
                }
                if("CALCULATED".equals(renderHelper.getAmountCalculationType()) && !"AdvancedSearch".equals(actionType) && constantValue!=null) {
                    constantValue.setEnabled(false);
                    amountCurrencyTV.setEnabled(false);
                    amountCurrencySpinner.setEnabled(false);
                }
            }
        } else {
            // Without user defaults, the currency list gets a leading "Select" entry. The spinner
            // is hidden, though, and the user's currency is shown as text.
            if(amountViewGroup != null){
                TextView amountCurrencyTV = (TextView) amountViewGroup.findViewById(R.id.tv_currency);
                Spinner amountCurrencySpinner = (Spinner) amountViewGroup.findViewById(R.id.sp_currency);
                View divider = amountViewGroup.findViewById(R.id.v_divider);
                List<String> currencyList = new ArrayList<>();
                currencyList.add("Select");
                currencyList.addAll(renderHelper.getCurrenciesEnabledList());
                AppCommonUtil.FillCustomDropDown currencyAdapter = new AppCommonUtil.FillCustomDropDown(
                        context, android.R.layout.simple_spinner_item,
                        currencyList);
                amountCurrencySpinner.setAdapter(currencyAdapter);
                amountCurrencyTV.setText(defaultConstants.getUserData().getCurrencyCode());
                amountCurrencyTV.setVisibility(View.VISIBLE);
                amountCurrencySpinner.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            if(probabilityViewGroup != null){
                ViewGroup probabilityView = probabilityViewGroup;
                View divider = probabilityView.findViewById(R.id.v_divider);
                divider.setVisibility(View.GONE);
            }
        }

        LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
        if (layoutGeneration != null) {
            DependencyUtil dependencyUtil = new DependencyUtil(context, parentViewGroup,
                    layoutGeneration.attributeIdToTagName,
                    layoutGeneration.attrIdToAttribute,
                    layoutGeneration.drivingAttrIdToAttrId,
                    layoutGeneration.drivingAttrIdToValueAttrId, false,
                    actionType);
            // Unlike the duplicate path, the rules run with the initial-dependency flag set, since
            // this is a fresh form.
            dependencyUtil.setInitialDependency(true);
            dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
            dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
            dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
            dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
        }
        Bundle argument = getArguments();
        ViewGroup opportunityCustomerVewGroup =  (ViewGroup) parentViewGroup.findViewWithTag
                ("opportunityCustomer~container");
        // When the form was opened from a related record, that is when the arguments carry both
        // dependentObjectRefId and dependentObjectRefName, the reference data and the customer
        // name are filled from it.
        if (argument != null && argument.containsKey("dependentObjectRefId") && argument.containsKey("dependentObjectRefName")) {
            setReferenceObjectData();
            commonUtil.setCustomerName(argument, opportunityCustomerVewGroup);
        }
        return parentViewGroup;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again before a record has been created, the action bar title
        // is restored. It reads "<lead name> Conversion" for lead conversion (the lead name
        // defaults to "Lead"), the record name with "Edit <app name>" for Edit, and "Create <app
        // name>" otherwise.
        if(!hidden && !isCreated) {
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            if (velvizaHomePage != null) {
                if(actionType != null && "LeadConvert".equals(actionType)){
                    LeadConstants leadInstance = LeadConstants.getLeadConstantsInstance();
                    String leadAppName = leadInstance.getSingularAppName() != null? leadInstance.getSingularAppName() : "Lead";
                    velvizaHomePage.updateActionBarDetails(leadAppName + " Conversion" , null);
                }else if ("Edit".equals(actionType)) {
                    velvizaHomePage.updateActionBarDetails(objectRefName, "Edit " + renderHelper.getSingularAppName());
                } else {
                    velvizaHomePage.updateActionBarDetails("Create " + renderHelper.getSingularAppName(), null);
                }
            }
            // Shows again a loss reason dialog that was hidden while the competitor search was on
            // screen.
            if(dialog!=null){
                dialog.show();
            }
        }
    }

    @Override
    public void handleSearchSelectClickEvent(final ViewGroup pageContainer, final String analyticsScreenName, final boolean isCreate) {
        super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isCreate);
        final ViewGroup customerVG =  (ViewGroup) pageContainer.findViewWithTag
                ("opportunityCustomer~container");
        final ViewGroup contactVG =  (ViewGroup) pageContainer.findViewWithTag("opportunityContact~container");
        // commonUtil is created here when the base class has not set it, because the listeners
        // below depend on it.
        if(commonUtil==null){
            commonUtil = new AppCommonUtil(context);
        }

        final ViewGroup territoryVG =  (ViewGroup) pageContainer.findViewWithTag("territoryName~container");
        // The same territory lock as in Edit, applied whenever territory and customer are both
        // filled. Here the territory text is made unclickable but is not disabled.
        if(territoryVG != null && customerVG != null) {
            ViewGroup valueContainer = (ViewGroup) territoryVG.findViewById(R.id
                    .rl_value_container);
            TextView tvTerritory = (TextView) territoryVG.findViewById
                    (R.id.tv_value);
            ImageView clearTerritory = (ImageView) territoryVG.findViewById(R
                    .id.iv_remove);
            TextView tvCustomer = (TextView) customerVG.findViewById
                    (R.id.tv_value);
            if(!"".equals(tvTerritory.getText().toString()) && !"".equals(tvCustomer.getText().toString())){
                clearTerritory.setVisibility(View.INVISIBLE);
                valueContainer.setEnabled(false);
                valueContainer.setClickable(false);
                tvTerritory.setClickable(false);
            }
        }
        if(contactVG != null) {
            // The index record's customer serves as a fallback filter for the contact search, used
            // in Edit when the form has no customer field.
            final JSONObject dependentObject = getIndexObject();
            final ViewGroup valueContainer = (ViewGroup) contactVG.findViewById(R.id
                    .rl_value_container);
            final boolean allowCreate = isAllowCreate(contactVG);
            DropDown contactCustomer = null;
            final TextView tvCustomer = customerVG != null ? (TextView) customerVG
                    .findViewById(R.id.tv_value) : null;

            if (dependentObject != null) {
                String dependentCustomer = dependentObject.optString("opportunityCustomer");
                String dependentCustomerId = dependentObject.optString("opportunityCustomerId");
                if(dependentCustomerId != null && !"".equals(dependentCustomerId)) {
                    contactCustomer = new DropDown();
                    contactCustomer.setId(dependentCustomerId);
                    contactCustomer.setName(dependentCustomer);
                }
            }
            final DropDown finalcustomer = contactCustomer;
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens the contact search only when allowNotesPopup allows it and the
                    // device is online. Offline, the container is made unclickable and a
                    // confirmation is shown instead.
                    if (allowNotesPopup(actionType, context)) {
                        if (commonUtil.isConnectingToInternet()) {
                            Bundle bundle = new Bundle();
                            DropDown dropDown = null;
                            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, v);
                            String currentScreenName = "Contacts";
                            // The search screen name carries the customer filter. Customer id 42
                            // named Alpha gives "Customer Contacts_42_Alpha", and with no customer
                            // it stays "Contacts". Filtering applies only when isCreate is true.
                            if (tvCustomer != null && !"".equals(tvCustomer.getText().toString().trim()) && isCreate) {
                                dropDown = (DropDown) tvCustomer.getTag();
                                currentScreenName = "Customer Contacts_" + dropDown.getId() + "_" + dropDown.getName();
                            } else if (tvCustomer == null  && "Edit".equals(actionType) && finalcustomer != null && isCreate) {
                                currentScreenName = "Customer Contacts_" + finalcustomer.getId() + "_" + finalcustomer.getName();
                            }
                            boolean isCreateAllowed = allowCreate;
                            if ("AdvancedSearch".equals(currentScreenName)) {
                                isCreateAllowed = false;
                            }
                            CommonSearchSelect singleSearch = new CommonSearchSelect();
                            singleSearch.initCommonSearchSelect(OpportunityCreate.this,
                                    currentScreenName, isCreateAllowed, pageContainer);
                            // The dependent reference is passed only when the customer came from
                            // the form field, not from the index record fallback.
                            if (dropDown != null) {
                                bundle.putString("dependentObjectRefId", dropDown.getId());
                                bundle.putString("dependentObjectRefName", dropDown.getName());
                            }
                            bundle.putString("analytics_screenName", analyticsScreenName);
                            singleSearch.setArguments(bundle);
                            velvizaHomePage.switchFragment(singleSearch, "OpportunitiesCommonSearchSelect");
                        } else {
                            v.setClickable(false);
                            commonUtil.showConfirmation(v);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onObjectSelect(String selectedId, String selectedName, String popUpName, String
            NewCustomer, boolean isNewAdded, String jsonObject, ViewGroup vg) {
        // The base class handles the selection first, then the new-customer flag is kept and the
        // given container, when present, replaces pageContainer.
        super.onObjectSelect(selectedId, selectedName, popUpName, NewCustomer, isNewAdded, jsonObject, vg);
        newCustomer = NewCustomer;
        if(vg!=null){
            pageContainer = vg;
        }
        ViewGroup contactVG = null;
        // Popup names "Contacts" or anything containing "Customer Contacts" route the choice to
        // the contact field. The reference app fields are filled from the selected JSON before the
        // selector shows the name and id.
        if("Contacts".equals(popUpName) || popUpName.contains("Customer Contacts")){
            contactVG = (ViewGroup) pageContainer.findViewWithTag("opportunityContact~container");
        }

        // A competitor picked from the loss reason dialog's search lands in that dialog's
        // selector.
        if("Select Competitor".equals(popUpName) && vgCompetitor != null) {
            DataPopulation.updateSearchSelectValue(vgCompetitor, selectedName, selectedId, null);
        }
        if(contactVG != null){
            String contactTag = ((String)contactVG.getTag()).split("~")[0];
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, jsonObject,
                    contactTag, pageContainer, selectedId, null, false,
                    actionType, layoutGeneration);
            DataPopulation.updateSearchSelectValue(contactVG, selectedName, selectedId, null);
        }
    }

    /**
     * Gather the FormData which is tagged as groupName and Construct Payload for
     * OpportunityCreate API Call. Get Response from From OpportunityCreate API Call.
     */
    @Override
    public JSONObject objectCreate(String action) {
        // The base class returns the collected form JSON, or null, in which case nothing is sent.
        // Without a chosen stage, the first enabled stage is used together with its isLocked flag.
        JSONObject jsonObject = super.objectCreate(action);
        if (jsonObject != null) {
            try {
                if (!jsonObject.has("salesStageId")) {
                    List<DropDown> sales_stage_list = renderHelper.getSalesStageEnabledList();
                    if (sales_stage_list != null && sales_stage_list.size() > 0) {
                        DropDown tempDropDown = sales_stage_list.get(0);
                        if (tempDropDown != null && tempDropDown.getId() != null) {
                            String isLocked = tempDropDown.getJsonObject().optString("isLocked");
                            jsonObject.put("salesStageId", tempDropDown.getId());
                            jsonObject.put("salesStageName", tempDropDown.getName());
                            jsonObject.put("isLocked", isLocked);
                        }
                    }
                }

                // isDuplicate is "N" unless the action is "Duplicate".
                String is_Duplicate = "N";
                final ConnectionList connectionPairs = new ConnectionList();
                connectionPairs.add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
                connectionPairs.add(new VelvizaNameValuePair("opportunityData", String.valueOf(jsonObject)));
                // The customer and territory are taken from the form JSON. All four must be
                // non-empty for the customer territory update flag to be sent.
                opportunityCustomerId = jsonObject.optString("opportunityCustomerId", "");
                opportunityCustomer = jsonObject.optString("opportunityCustomer", "");
                territoryId = jsonObject.optString("territoryId", "");
                territoryName = jsonObject.optString("territoryName", "");
                if(!"".equals(opportunityCustomerId) && !"".equals(opportunityCustomer) && !"".equals(territoryId) && !"".equals(territoryName)){
                    connectionPairs.add(new VelvizaNameValuePair("isCustomerTerritoryUpdate", "true"));
                }
                // Lead conversions send the source object id from the arguments (defaulting to the
                // opportunity object id) and the source record id (defaulting to ""), plus
                // isLeadConvert=Y.
                if ("LeadConvert".equals(action) ||
                        "LeadCustomConvert".equals(action)) {
                    connectionPairs.add(new VelvizaNameValuePair("fromObjectId",
                            getArguments().getString("fromObjectId",
                                    String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))));
                    connectionPairs.add(new VelvizaNameValuePair("fromObjectRefId", getArguments()
                            .getString("fromObjectRefId", "")));
                    connectionPairs.add(new VelvizaNameValuePair("isLeadConvert", "Y"));
                } else if ("Duplicate".equals(action)) {
                    is_Duplicate = "Y";
                } else if(isFromThreeSixty){
                    if(Long.parseLong(getArguments().getString("dependentId")) == AppConstants.OBJECT_LEADS) {
                        connectionPairs.add(new VelvizaNameValuePair("fromObjectId",
                                getArguments().getString("dependentId", null)));
                        connectionPairs.add(new VelvizaNameValuePair("fromObjectRefId", getArguments()
                                .getString("invoiceId", null)));
                    }else if(Long.parseLong(getArguments().getString("dependentId")) == AppConstants.OBJECT_INVOICE) {
                        connectionPairs.add(new VelvizaNameValuePair("fromObjectId",
                                getArguments().getString("dependentId", null)));
                        connectionPairs.add(new VelvizaNameValuePair("fromObjectRefId", getArguments()
                                .getString("invoiceId", null)));
                    }

                }

                connectionPairs.add(new VelvizaNameValuePair("isDuplicate", is_Duplicate));
                OpportunityConstants opportunityConstants = OpportunityConstants
                        .getOpportunityConstantsInstance();
                String probabilityNotes = opportunityConstants.getProbabilityNotes();
                // A probability note is sent only when one was saved in the notes popup.
                if(!"".equals(probabilityNotes) && probabilityNotes!=null) {
                    connectionPairs.add(new VelvizaNameValuePair("probabilityNote", probabilityNotes));
                }
                // The request runs through the API service with this fragment as listener, and the
                // method itself always returns null.
                apiService.createObject(context, connectionPairs, this, null);

            } catch (JSONException jsonException) {
                Log.d("OpportunityCreate", "objectCreate : "+jsonException.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Gather the FormData which is tagged as groupName and Construct Payload for
     * OpportunityEdit API Call. Get Response from From OpportunityEdit API Call.
     */
    @Override
    public JSONObject objectEdit(String action) {
        JSONObject jsonObject = super.objectEdit(action);
        if (jsonObject != null) {

            JSONObject oldJsonObject=null;
            final ConnectionList connectionPairs = new ConnectionList();
            boolean hasLabelRemove = false;

            try {
                // Removed labels are collected from removedList. isMultiCurrency is always added,
                // and removeLabels only when at least one label was removed.
                JSONArray labelArray = commonUtil.retrieveRemovedTags(removedList);
                jsonObject.put("isMultiCurrency", renderHelper.getIsMultiCurrency());
                if (labelArray.length() > 0) {
                    jsonObject.put("removeLabels", labelArray);
                    hasLabelRemove = true;
                }

            } catch (JSONException jsonException) {
                Log.d("OpportunityCreate", "objectEdit : "+jsonException.getLocalizedMessage());
            }
            // Each update flag becomes true only when its key holds a non-empty array. The two
            // delete flags need only the key to be present.
            boolean isLabelUpdate = false;
            boolean isAddressUpdate = false;
            boolean isPhoneNumberUpdate = false;
            boolean isEmailAddressUpdate = false;
            boolean isPhoneNumberDelete = false;
            boolean isEmailAddressDelete = false;
            boolean isCustomAttribute = false;
            if (jsonObject.has("labels")) {
                JSONArray labelArray = jsonObject
                        .optJSONArray("labels");
                if (labelArray.length() > 0) {
                    isLabelUpdate = true;
                }
            }
            if (jsonObject.has("addresses")) {
                JSONArray addressArray = jsonObject
                        .optJSONArray("addresses");
                if (addressArray.length() > 0) {
                    isAddressUpdate = true;
                }
            }
            if (jsonObject.has("removePhoneNumbers")) {
                isPhoneNumberDelete = true;
            }
            if (jsonObject.has("phoneNumbers")) {
                JSONArray phoneNumberArray = jsonObject
                        .optJSONArray("phoneNumbers");
                if (phoneNumberArray.length() > 0) {
                    isPhoneNumberUpdate = true;
                }
            }
            if (jsonObject.has("removeEmailAddresses")) {
                isEmailAddressDelete = true;
            }
            if (jsonObject.has("emailAddresses")) {
                JSONArray emailArray = jsonObject
                        .optJSONArray("emailAddresses");
                if (emailArray.length() > 0) {
                    isEmailAddressUpdate = true;
                }
            }
            if (jsonObject.has("customAttributes")) {
                JSONArray customAttrArray = jsonObject.optJSONArray("customAttributes");
                if (customAttrArray.length() > 0) {
                    isCustomAttribute = true;
                }
            }
            // indexData is the JSON of the record as loaded. It supplies the ids, the firm id, and
            // the customer and territory used for the update flag. If the form has no stage, the
            // stored stage and its isLocked flag are kept.
            if(indexData!=null && !"".equals(indexData)) {
                try {
                    oldJsonObject = new JSONObject(indexData);
                    opportunityCustomerId = oldJsonObject.optString("opportunityCustomerId", "");
                    opportunityCustomer = oldJsonObject.optString("opportunityCustomer", "");
                    territoryId = oldJsonObject.optString("territoryId", "");
                    territoryName = oldJsonObject.optString("territoryName", "");
                    jsonObject.put("firmId", defaultConstants.getFirmId());
                    jsonObject.put("id", oldJsonObject.optString("opportunityId"));
                    jsonObject.put("opportunityId", oldJsonObject.optString("opportunityId"));
                    if (!jsonObject.has("salesStageId")) {
                        jsonObject.put("salesStageId", oldJsonObject.optString("salesStageId"));
                        jsonObject.put("salesStageName", oldJsonObject.optString("salesStageName"));
                        jsonObject.put("isLocked", oldJsonObject.optString("isLocked"));
                    }
                    connectionPairs.add(new VelvizaNameValuePair("opportunityId",oldJsonObject.optString("opportunityId")));
                }catch (JSONException jsonException){
                    Log.d("OpportunityCreate","objectEdit : "+jsonException.getLocalizedMessage());
                }
            }

            // Names of the attributes sent with the update
            JSONArray jsonObjects = jsonObject.names();

            // Loss reason details captured when the stage moved to a Closed Lost stage
            if(lossReasonObject != null){
                String lossReasonId = lossReasonObject.optString("lossReasonId");
                String lossReasonName = lossReasonObject.optString("lossReasonName");
                String competitor = lossReasonObject.optString("competitorName");
                String competitorId = lossReasonObject.optString("competitorId");
                String lossReasonDetails = lossReasonObject.optString("lossReasonDetails");
                try {
                    if (lossReasonId != null && !"".equals(lossReasonId)) {
                        jsonObject.put("lossReasonId",lossReasonId);
                        jsonObject.put("lossReasonName",lossReasonName);
                    }

                    if (competitorId != null && !"".equals(competitorId)) {
                        jsonObject.put("competitorId",competitorId);
                        jsonObject.put("competitorName",competitor);
                    }
                    jsonObject.put("lossReasonDetails",lossReasonDetails);

                    if(oldJsonObject != null) {
                        String previousSalesStageId = oldJsonObject.optString("salesStageId");
                        String previousSalesStageName = oldJsonObject.optString("salesStageName");
                        if (previousSalesStageId != null && !"".equals(previousSalesStageId)) {
                            jsonObject.put("previousSalesStageId",previousSalesStageId);
                            jsonObject.put("previousSalesStageName",previousSalesStageName);
                        }
                    }

                }catch (JSONException jsonException){
                    Log.d("OpportunityCreate","objectEdit : "+jsonException.getLocalizedMessage());
                }

            }

            // Get Probability Notes value from OpportunityConstants
            OpportunityConstants opportunityConstants = OpportunityConstants
                    .getOpportunityConstantsInstance();
            String probabilityNotes = opportunityConstants.getProbabilityNotes();
            if(!"".equals(probabilityNotes) && probabilityNotes!=null) {
                try {
                    jsonObject.put("probabilityNote", probabilityNotes);

                } catch (JSONException e) {

                    Log.d("OpportunityCreate","objectEdit : "+e.getLocalizedMessage());

                    e.printStackTrace();
                }
            }
            // The flags are sent as "true" or "false" strings beside the payload and the attribute
            // name list. The reply is handled through this fragment as listener, and the method
            // returns null.
            connectionPairs.add(new VelvizaNameValuePair("opportunityData", jsonObject.toString()));
            if(!"".equals(opportunityCustomerId) && !"".equals(opportunityCustomer) && !"".equals(territoryId) && !"".equals(territoryName)){
                connectionPairs.add(new VelvizaNameValuePair("isCustomerTerritoryUpdate", "true"));
            }
            connectionPairs.add(new VelvizaNameValuePair("attributeName", jsonObjects.toString()));
            connectionPairs.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_OPPORTUNITIES.toString()));
            connectionPairs.add(new VelvizaNameValuePair("isPhoneNumberUpdate", String.valueOf(isPhoneNumberUpdate)));
            connectionPairs.add(new VelvizaNameValuePair("isPhoneNumberDelete", String.valueOf(isPhoneNumberDelete)));
            connectionPairs.add(new VelvizaNameValuePair("isEmailAddressUpdate", String.valueOf(isEmailAddressUpdate)));
            connectionPairs.add(new VelvizaNameValuePair("isEmailAddressDelete", String.valueOf(isEmailAddressDelete)));
            connectionPairs.add(new VelvizaNameValuePair("isLabelUpdate", String.valueOf(isLabelUpdate)));
            connectionPairs.add(new VelvizaNameValuePair("isLabelDelete", String.valueOf(hasLabelRemove)));
            connectionPairs.add(new VelvizaNameValuePair("isAddressUpdate", String.valueOf(isAddressUpdate)));
            connectionPairs.add(new VelvizaNameValuePair("isCustomAttributesUpdate", String.valueOf
                    (isCustomAttribute)));
            connectionPairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            apiService.updateObject(context, connectionPairs, this, null);
        }

        return null;
    }

    @Override
    public ConnectionList getAdvancedSearchParams() {
        // retrieveData returns the advanced search form with a "data" object and a
        // "multiSelectData" object, or null, in which case null is returned.
        JSONObject advancedSearchData = retrieveData("AdvancedSearch");
        JSONObject advSearchData;

        if(advancedSearchData != null){
            advSearchData = advancedSearchData.optJSONObject("data");
            String amountFrom = advSearchData.optString("amount");
            String amountTo = advSearchData.optString("amountTo");
            String probabilityFrom = advSearchData.optString("probability");
            String probabilityTo = advSearchData.optString("probabilityTo");
            String closeDateFrom = advSearchData.optString("closeDate");
            String closeDateTo = advSearchData.optString("closeDateTo");
            String lastContactedDateFrom = advSearchData.optString("lastContactedDate");
            String lastContactedDateTo = advSearchData.optString("lastContactedDateTo");
            String creationOnStartDate = advSearchData .optString("creationOnStartDate");
            String creationOnEndDate = advSearchData.optString("creationOnEndDate");
            String creationDateRangeTypeId = advSearchData.optString("creationDateRangeTypeId");
            String creationDateDurationTypeId = advSearchData.optString("creationDateDurationTypeId");
            String creationDateDuration = advSearchData.optString("creationDateDuration");
            String lastUpdateOnStartDate = advSearchData.optString("lastUpdateOnStartDate");
            String lastUpdateOnEndDate = advSearchData.optString("lastUpdateOnEndDate");
            String lastUpdateDateRangeTypeId = advSearchData.optString("lastUpdateDateRangeTypeId");
            String lastUpdateDateDurationTypeId = advSearchData.optString("lastUpdateDateDurationTypeId");
            String lastUpdateDateDuration = advSearchData.optString("lastUpdateDateDuration");

            try {
                // In searchData, lastContactedDate is renamed to lastContactedDateFrom. The ranges
                // also go out as separate pairs, with creation and update dates named createdOn
                // and modifiedOn.
                advSearchData.put("lastContactedDateFrom",lastContactedDateFrom);
                advSearchData.remove("lastContactedDate");
            }catch (JSONException jsonException){
                Log.d("OpportunityCreate","getAdvancedSearchParams: "+jsonException.getMessage());
            }
            JSONObject multiSelectObj = advancedSearchData.optJSONObject("multiSelectData");
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("searchData",advSearchData.toString()));
            connectionList.add(new VelvizaNameValuePair("amountFrom",amountFrom));
            connectionList.add(new VelvizaNameValuePair("amountTo",amountTo));
            connectionList.add(new VelvizaNameValuePair("probabilityFrom",probabilityFrom));
            connectionList.add(new VelvizaNameValuePair("lastContactedDateFrom",lastContactedDateFrom));
            connectionList.add(new VelvizaNameValuePair("lastContactedDateTo",lastContactedDateTo));
            connectionList.add(new VelvizaNameValuePair("probabilityTo",probabilityTo));
            connectionList.add(new VelvizaNameValuePair("closeDateFrom",closeDateFrom));
            connectionList.add(new VelvizaNameValuePair("closeDateTo",closeDateTo));
            connectionList.add(new VelvizaNameValuePair("multiSelectData",multiSelectObj.toString()));
            connectionList.add(new VelvizaNameValuePair("createdOnStartDate",creationOnStartDate));
            connectionList.add(new VelvizaNameValuePair("createdOnEndDate",creationOnEndDate));
            connectionList.add(new VelvizaNameValuePair("creationDateRangeTypeId",creationDateRangeTypeId));
            connectionList.add(new VelvizaNameValuePair("creationDateDurationTypeId",creationDateDurationTypeId));
            connectionList.add(new VelvizaNameValuePair("creationDateDuration",creationDateDuration));
            connectionList.add(new VelvizaNameValuePair("modifiedOnStartDate",lastUpdateOnStartDate));
            connectionList.add(new VelvizaNameValuePair("modifiedOnEndDate",lastUpdateOnEndDate));
            connectionList.add(new VelvizaNameValuePair("lastUpdateDateRangeTypeId",lastUpdateDateRangeTypeId));
            connectionList.add(new VelvizaNameValuePair("lastUpdateDateDurationTypeId",lastUpdateDateDurationTypeId));
            connectionList.add(new VelvizaNameValuePair("lastUpdateDateDuration",lastUpdateDateDuration));
            // These removals run after searchData has already been turned into a string in the
            // list, so they change only the in-memory object, not what is sent.
            advSearchData.remove("amount");
            advSearchData.remove("amount1To");
            advSearchData.remove("probability");
            advSearchData.remove("probabilityTo");
            advSearchData.remove("closeDate");
            advSearchData.remove("closeDateTo");
            return connectionList;
        }
        return null;
    }

    @Override
    public void onHttpResponse(String stringResponse, String param) throws JSONException, ParseException {
        // The base class sees every reply first. Empty replies, "Settings Updated" and replies
        // arriving while the fragment is not visible are then ignored.
        super.onHttpResponse(stringResponse, param);
        if(stringResponse == null || "".equals(stringResponse.trim()) || "Settings Updated".equals(stringResponse)) return;
        if(!isVisible()){
            return;
        }
        if("ObjectCreate".equals(param)){
            JSONObject velvizaResponse = new JSONObject(stringResponse);
            String responseStatusObject = velvizaResponse.optString("status");
            velvizaResponse.optString("message");
            // A "failure" status shows a fixed error dialog tagged "createFail", and the form
            // stays open.
            if ("failure".equals(responseStatusObject)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String alertTitle = "Error";
                String alertMessage = "You must meet the criteria to create a deal in the Sales stage.";
                alertDialogUtil.alertDialogBuilder(context, alertTitle,
                        alertMessage, 1, this, "createFail", 0, null);
            } else {
                // The created record may arrive wrapped in an "opportunity" object.
                if (velvizaResponse.has("opportunity")) {
                    velvizaResponse = velvizaResponse.optJSONObject("opportunity");
                }
                if (velvizaResponse != null) {
                    // fragmentName names the calling fragment, whose arguments are flagged so that
                    // it refreshes when shown again.
                    String fetchTag = getArguments().getString("fragmentName", null);
                    //Time when record is last fetched for saving last fetched date time values in DB
                    AppUtil.updateLastFechedDate(context,AppConstants.OBJECT_OPPORTUNITIES);

                    // Toast will be shown if the record is created successfully.
                    Toast.makeText(context, renderHelper.getSingularAppName() + " " + getString
                            (R.string.created) + ".", Toast.LENGTH_LONG).show();
                    // Setting isCreated stops onHiddenChanged from resetting the title or
                    // reopening a dialog after success.
                    isCreated = true;
                    Fragment fragment = null;
                    if( fetchTag != null && !"".equals(fetchTag)) {
                        fragment = getFragmentManager().findFragmentByTag(fetchTag);
                    }
                    // Duplicate: the caller receives the new record in editedIndexData along with
                    // isDuplicated, then this screen is popped.
                    if ("Duplicate".equals(actionType)) {
                        List<String> dataToSend = new ArrayList<>();
                        dataToSend.add(velvizaResponse.toString());
                        if (fragment != null) {
                            // Flag the calling fragment to refresh its data.
                            if(fragment.getArguments() != null ) {
                                fragment.getArguments().putBoolean("isRefresh", true);
                                fragment.getArguments().putBoolean("isDuplicated", true);
                                fragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) dataToSend);
                            }
                        }
                        getFragmentManager().popBackStackImmediate();
                        ProgressOverlay.removeProgress();
                    } else if ("LeadConvert".equals(actionType)) {
                        velvizaResponse.optString("opportunityId");
                        getArguments().getString("followupDate","N/A");
                        getArguments().getString("followupDescription", null);

                        if (fragment != null) {
                            // Flag the calling fragment to refresh its data.
                            if (fragment.getArguments() != null) {
                                fragment.getArguments().putBoolean("isRefresh", true);
                                fragment.getArguments().putBoolean("refresh_page",true);
                                fragment.getArguments().putBoolean("isConvert",true);
                            }
                        }
                        Fragment leadConversion = getFragmentManager().findFragmentByTag("LeadConversion");
                        if(leadConversion != null){
                            getFragmentManager().popBackStackImmediate();
                            ProgressOverlay.removeProgress();
                        }
                    }else if(isFromThreeSixty){
                        getFragmentManager().popBackStackImmediate();
                        ProgressOverlay.removeProgress();
                    } else {
                        List<String> dataToSend = new ArrayList<>();
                        dataToSend.add(velvizaResponse.toString());
                        if (fragment != null) {
                            // Flag the calling fragment to refresh its data.
                            if(fragment.getArguments() != null) {
                                fragment.getArguments().putBoolean("isRefresh", true);
                                fragment.getArguments().putBoolean("isCreate", true);
                                if ("LeadCustomConvert".equals(actionType)) {
                                    fragment.getArguments().putBoolean("refresh_page", true);
                                }
                            }
                        }
                        onAppClick(dataToSend, AppConstants.OBJECT_OPPORTUNITIES);
                        ProgressOverlay.removeProgress();
                    }
                }
            }
        }else if("FollowUpCreate".equals(param)){
            // Return to the lead conversion screen when converting a lead
            if("LeadConvert".equals(actionType)){
                Fragment leadConversion = getFragmentManager().findFragmentByTag("LeadConversion");
                if(leadConversion != null){
                    getFragmentManager().popBackStackImmediate();
                    ProgressOverlay.removeProgress();
                }
            }
        }else if("getSalesStage".equals(param)){
            JSONObject velvizaResponse = new JSONObject(stringResponse);
            JSONArray salesArray = velvizaResponse.optJSONArray("salesStages");
            boolean canUpdateSalesStage = velvizaResponse.optBoolean("canUpdateSalesStage");

            // Keeps the enabled stages whose id matches a returned stageId, in the server's order.
            // For example, server ids [s3, s1] with enabled [s1, s2, s3] give [s3, s1], and a
            // stage missing from the enabled list is dropped.
            List<DropDown> defaultSalesStageEnabledList = renderHelper.getSalesStageEnabledList();
            List<DropDown> updatedSalesList = new ArrayList<>();
            if(salesArray != null && salesArray.length() > 0) {
                for (int i = 0; i < salesArray.length(); i++) {
                    JSONObject salesStageObject = salesArray.getJSONObject(i);
                    String salesStageId = salesStageObject.optString("stageId");
                    for (int k=0; k<defaultSalesStageEnabledList.size(); k++){
                        DropDown salesDropDown = defaultSalesStageEnabledList.get(k);
                        if(salesDropDown!=null && salesDropDown.getId()!=null){
                            if(salesStageId.equals(salesDropDown.getId()))
                                updatedSalesList.add(salesDropDown);
                        }
                    }
                }
            }
            if(pageContainer!=null){
                ViewGroup salesStageVG = (ViewGroup) pageContainer.findViewWithTag
                        ("salesStageName~container");
                if(salesStageVG != null){
                    TextView labelValue = (TextView) salesStageVG.findViewById(R.id.tv_label);
                    // The list is replaced only when the label's dependency tag is false.
                    boolean isDependent = (Boolean) labelValue.getTag(R.string.dependency_tag);
                    if(!isDependent) {
                        AppCommonUtil.updateSelectListValues(salesStageVG, updatedSalesList);
                    }
                    ViewGroup valueViewContainer = (ViewGroup) salesStageVG.findViewById(R.id.rl_value_container);
                    TextView tvValue = (TextView) salesStageVG.findViewById(R.id.tv_value);
                    ImageView clearValue = (ImageView) salesStageVG.findViewById(R.id.iv_remove);
                    // canUpdateSalesStage enables or disables the stage picker, unless the
                    // attribute is viewOnly in Edit, in which case the picker is left untouched.
                    // The remove icon is only ever disabled here, never re-enabled.
                    boolean enableValueViewContainer = true;
                    Attribute salesStageAttribute = (Attribute) labelValue.getTag(R.string.attribute_tag);
                    if(salesStageAttribute != null){
                        if("Edit".equals(actionType)){
                            String editField = commonUtil.editFieldPrivilege(salesStageAttribute.getSelectedEditPrivilege(),
                                    salesStageAttribute.getSelectedViewPrivilege());
                            if("viewOnly".equals(editField)){
                                enableValueViewContainer = false;
                            }
                        }
                    }
                    if(enableValueViewContainer){
                        valueViewContainer.setEnabled(canUpdateSalesStage);
                        tvValue.setEnabled(canUpdateSalesStage);
                        if(!canUpdateSalesStage){
                            clearValue.setEnabled(false);
                        }
                    }
                }
            }

            ProgressOverlay.removeProgress();
        }
    }

    public void lossReasonPopup(){
        // The dialog cannot be cancelled by back press or by touching outside, so only Close or
        // Save ends it. It is kept in the dialog field for hiding and reshowing around the
        // competitor search.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.loss_reason_items, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        final Spinner spLossReason = (Spinner) dialogView.findViewById(R.id.sp_loss_reason);
        final LinearLayout llCompetitor = (LinearLayout) dialogView.findViewById(R.id.ll_competitors);
        final LinearLayout llDetails = (LinearLayout) dialogView.findViewById(R.id.ll_details);
        final ImageView ivRemoveCompetitor = (ImageView) dialogView.findViewById(R.id.iv_remove);
        final Button btSave = (Button) dialogView.findViewById(R.id.save);
        final EditText etDetails = (EditText) dialogView.findViewById(R.id.et_details);
        vgCompetitor = (ViewGroup) dialogView.findViewById(R.id.rl_value_container);
        final TextView tvCompetitor = (TextView) dialogView.findViewById(R.id.tv_value);
        final ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);

        final List<DropDown> lossReasonList = renderHelper.getLossReasonList();
        AppCommonUtil.FillDropDownData adapter = new AppCommonUtil.FillDropDownData(context,
                android.R.layout.simple_spinner_item,lossReasonList);
        spLossReason.setAdapter(adapter);
        // Both sections are made visible first, then hidden per reason. competitorTrackingEnabled
        // and additionalCommentsEnabled default to "Y", so only an explicit "N" hides the
        // competitor or details section.
        spLossReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown dropDown = lossReasonList.get(position);
                if(dropDown != null){
                    JSONObject lossReason = dropDown.getJsonObject();
                    if (lossReason != null) {
                        String competitor = lossReason.optString("competitorTrackingEnabled", "Y");
                        String comments = lossReason.optString("additionalCommentsEnabled", "Y");
                        llCompetitor.setVisibility(View.VISIBLE);
                        llDetails.setVisibility(View.VISIBLE);
                        if ("N".equals(competitor)) {
                            llCompetitor.setVisibility(View.GONE);
                        }

                        if ("N".equals(comments)) {
                            llDetails.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dialog is hidden rather than dismissed while the "Select Competitor" search is
        // shown. The choice comes back through onObjectSelect into vgCompetitor.
        vgCompetitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelvizaHomePage velvizaHomePage = (VelvizaHomePage)context;
                AppCommonUtil.hideSoftKeyboard(context, v);
                dialog.hide();
                CommonSearchSelect searchSelect = new CommonSearchSelect();
                searchSelect.initCommonSearchSelect(OpportunityCreate.this,"Select Competitor", false, ObjectCreate.pageContainer);
                Bundle bundle = new Bundle();
                bundle.putString("analytics_screenName", "Competitor");
                searchSelect.setArguments(bundle);
                velvizaHomePage.switchFragment(searchSelect,"Competitor");
            }
        });

        // Close drops the dialog without touching lossReasonObject, so the stage stays reverted to
        // the previous one.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtil.hideSoftKeyboard(context, ivClose);
                OpportunityCreate.this.dialog.dismiss();
                OpportunityCreate.this.dialog = null;
            }
        });

        ivRemoveCompetitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCompetitor.setText("");
                tvCompetitor.setTag(null);
                ivRemoveCompetitor.setClickable(false);
                ivRemoveCompetitor.setImageResource(R.drawable.ic_action_next_item);
            }
        });
        // The remove icon starts unclickable, since no competitor is chosen yet.
        ivRemoveCompetitor.setClickable(false);

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new lossReasonObject is built from the selected reason. A competitor is added
                // only when its text is non-empty and its tag is a DropDown. Only after that are
                // the chosen stage and probability applied and the close date set to today.
                lossReasonObject = new JSONObject();
                DropDown dropDown = (DropDown)spLossReason.getSelectedItem();
                try {
                    lossReasonObject.put("lossReasonName",dropDown.getName());
                    lossReasonObject.put("lossReasonId",dropDown.getId());
                    String competitor = tvCompetitor.getText().toString().trim();
                    if(!"".equals(competitor)){
                        Object competitorObject = tvCompetitor.getTag();
                        if(competitorObject != null && competitorObject instanceof DropDown){
                            lossReasonObject.put("competitorName",competitor);
                            lossReasonObject.put("competitorId",((DropDown) competitorObject).getId());

                        }
                    }

                    String details = etDetails.getText().toString().trim();
                    lossReasonObject.put("lossReasonDetails",details);
                    AppCommonUtil.hideSoftKeyboard(context, btSave);
                    setSalesStageAndProbability(currentSalesStageName, currentSalesStageObject, true);
                    OpportunityCreate.this.dialog.dismiss();
                    OpportunityCreate.this.dialog = null;
                } catch (JSONException e) {
                    Log.d("OpportunityCreate","onClick: "+e.getMessage());
                }
            }
        });
    }

    public void setSalesStageAndProbability(String stageName,DropDown sales_stage, boolean setTodayDate){
        // Writes the stage name and its DropDown tag, then copies the stage's type code into
        // probability. When sales_stage is null, probability is left as it is. The stage setText
        // reaches the Edit watchers with the touch flag false, so it is ignored there.
        ViewGroup probabilityView = (ViewGroup) pageContainer.findViewWithTag
                ("probability~container");
        ViewGroup salesStageView = (ViewGroup) pageContainer.findViewWithTag
                ("salesStageName~container");
        if (salesStageView != null) {
            TextView salesStageName = (TextView) salesStageView.findViewById(R.id.tv_value);
            salesStageName.setText(stageName);
            salesStageName.setTag(sales_stage);
            if(probabilityView != null && sales_stage != null){
                String typeCode = sales_stage.getTypeCode();
                EditText probability = (EditText) probabilityView.findViewById(R.id.et_value);
                probability.setText(typeCode);
            }
        }
        // With setTodayDate true, the close date field shows commonUtil's current date.
        if(setTodayDate){
            ViewGroup closeDateView = (ViewGroup) pageContainer.findViewWithTag("closeDate~container");
            if(closeDateView != null){
                TextView valueView = (TextView) closeDateView.findViewById(R.id.tv_value);
                String currentDate = commonUtil.getCurrentDate();
                valueView.setText(currentDate);
            }
        }
    }

    /**
     * Converts the amount from the selected currency to the base currency using the
     * currency maps of the app common content.
     *
     * @param amount
     * @param selectedCurrency
     * @param baseCurrency
     * @return
     */
    public double currencyConversion(Double amount, String selectedCurrency, String baseCurrency) {
        Double convertedAmount;
        // Both maps must be present, but only selectedCurrencyToBaseCurrencyMap is used, and an
        // amount already in the base currency is returned unchanged. For example, 200 with a rate
        // of 1.1 gives 220.0. A currency missing from the map makes optDouble return NaN, which is
        // turned into 0.0.
        String object = defaultConstants.getAppCommonContent();
        JSONObject selectedCurrencyToBaseCurrencyMap = null;
        JSONObject baseCurrencyToSelectedCurrencyMap = null;
        if(selectedCurrency == null || "".equals(selectedCurrency)){
            selectedCurrency = baseCurrency;
        }
        try {
            if (object != null && !"".equals(object)) {
                JSONObject json = new JSONObject(object);
                selectedCurrencyToBaseCurrencyMap = json
                        .optJSONObject("selectedCurrencyToBaseCurrencyMap");
                baseCurrencyToSelectedCurrencyMap = json
                        .optJSONObject("baseCurrencyToSelectedCurrencyMap");
            }

        } catch (JSONException jsonException) {
            Log.d("OpportunitiesCreate", "currencyConversion : "+jsonException.getLocalizedMessage());
        }

        if (selectedCurrencyToBaseCurrencyMap != null
                && baseCurrencyToSelectedCurrencyMap != null && !selectedCurrency.equals(baseCurrency)) {
            convertedAmount = amount * selectedCurrencyToBaseCurrencyMap.optDouble(selectedCurrency);
        } else {
            convertedAmount = amount;
        }

        return convertedAmount.isNaN() ? 0.0 : convertedAmount;
    }

    /**
     * Get Sales Stage List from API call.
      */
    public void getSalesStage(String opportunityId){
        // Without an opportunity id no request is made. Otherwise a GET request tagged
        // "getSalesStage" is sent, and its reply is handled in onHttpResponse.
        if(opportunityId == null || "".equals(opportunityId)){
            return;
        }
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                .getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(opportunityId)));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getSalesStagesbyOpportunityId", connectionList,this,"get","getSalesStage", false);

    }

    public void setProbabilityView(ViewGroup probabilityViewGroup, ViewGroup salesStageviewGroup, final String editValue){
        // The value starts as a single space so the trim check below skips formatting when no
        // stage is selected. The selected stage supplies the probability, and its checked state
        // decides whether the field is editable.
        String probabilityValue = " ";
        EditText constantValue = (EditText) probabilityViewGroup.findViewById(R.id.et_value);
        final TextView salesSelectedValue = (TextView) salesStageviewGroup.findViewById(R.id.tv_value);
        Object tagValue = salesSelectedValue.getTag();
        boolean isChecked = false;
        String valueId = "";
        if (tagValue != null && tagValue instanceof DropDown) {
            DropDown dropDown = (DropDown) tagValue;
            probabilityValue = dropDown.getTypeCode();
            isChecked = dropDown.isChecked();
            valueId = dropDown.getId();
        }
        final String editTag = valueId;
        if (!isChecked) {
            constantValue.setEnabled(false);
        } else {
            constantValue.setEnabled(true);
        }

        // Values are formatted to two decimals in the default locale: "25" becomes "25.00", or
        // "25,00" where the locale uses a comma.
        if(!"".equals(probabilityValue.trim()) && !".".equals(probabilityValue)) {
            probabilityValue = String.format(Locale.getDefault(),"%.2f",Double.parseDouble(probabilityValue));
        }
        String editProbabilityValue = editValue;
        if(!"".equals(editValue) && !".".equals(editValue)){
            editProbabilityValue = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(editValue));
        }
        // In Edit the stored value is shown, even when it is empty. Elsewhere the stage's value is
        // shown.
        if (editProbabilityValue != null && "Edit".equals(actionType)) {
            constantValue.setText(editProbabilityValue);
        }else{
            constantValue.setText(probabilityValue);
        }
        final EditText etProbability = constantValue;
        final String formattedEditValue = editProbabilityValue;

        /*Checking for the Probability change and show the Dialog footer for notes*/
        if ("Y".equalsIgnoreCase(renderHelper
                .getProbabilityUpdateNote())) {
            // With probability update notes enabled, leaving the field compares its value with a
            // baseline and may open the notes popup.
            etProbability
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                AppCommonUtil.hideSoftKeyboard(context, v);
                                OpportunityConstants opportunityConstants = OpportunityConstants
                                        .getOpportunityConstantsInstance();
                                // The baseline is the stored value. If the stage now differs from
                                // the one present when this listener was set up, the new stage's
                                // type code becomes the baseline.
                                String oldProbabilityValue = formattedEditValue;
                                String probabilityNotes = opportunityConstants.getProbabilityNotes();
                                if ("Edit".equals(actionType)) {
                                    if (salesSelectedValue.getTag() instanceof DropDown) {
                                        if (salesSelectedValue != null) {
                                            DropDown dropDown = (DropDown) salesSelectedValue.getTag();
                                            if (dropDown != null) {
                                                String salesId = dropDown.getId();
                                                if (!editTag.equals(salesId)) {
                                                    oldProbabilityValue = dropDown.getTypeCode();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Without a saved note, the value is checked against the baseline.
                                // With one, it is compared with the value saved alongside that
                                // note (or with the new stage's type code if the stage changed
                                // since), and the popup opens only when they differ.
                                if ("".equals(probabilityNotes)) {
                                    checkValues(salesSelectedValue, oldProbabilityValue, etProbability, actionType);
                                } else {
                                    String check_value = etProbability.getText().toString();
                                    String oldDialogValue = opportunityConstants.getProbabilityValue();
                                    String oldDialogSalesObject = opportunityConstants.getSelectedSalesId();
                                    if (salesSelectedValue.getTag() instanceof DropDown) {
                                        if (salesSelectedValue != null) {
                                            DropDown newDropDown = (DropDown) salesSelectedValue.getTag();
                                            if (newDropDown != null) {
                                                String dialogSalesId = oldDialogSalesObject;
                                                String newSalesId = newDropDown.getId();
                                                if (!dialogSalesId.equals(newSalesId)) {
                                                    oldDialogValue = newDropDown.getTypeCode();
                                                }
                                                if (AppUtil.parseDouble(oldDialogValue) != AppUtil.parseDouble(check_value)) {
                                                    checkValues(salesSelectedValue, oldDialogValue, etProbability, actionType);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /** checks values and invokes Probability Notes if values are changed
     * @param salesSelectedValue Sales stage split view
     * @param linkedValue value should be compared in Edit mode
     * @param constantValue  probability attribute value
     * @param actionType used for getting callers type
     * @return boolean
     */
    public boolean checkValues(TextView salesSelectedValue,String linkedValue,EditText constantValue,String actionType) {

        // Outside Edit, a baseline of "", "." or "0" is replaced by the stage's type code. Values
        // are compared as parsed doubles, so "50" and "50.00" are equal, while "50.00" against
        // "60" opens the notes popup and returns true.
        String oldProbabilityValue = linkedValue;
        Object tagValue = salesSelectedValue.getTag();
        String sales_id = "";
        if (!"Edit".equals(actionType)) {
            if (tagValue != null && tagValue instanceof DropDown) {
                DropDown newDropDown = (DropDown) tagValue;
                String typeCode = newDropDown.getTypeCode();
                if ("".equals(oldProbabilityValue) || ".".equals(oldProbabilityValue) || "0".equals(oldProbabilityValue)) {
                    oldProbabilityValue = typeCode;
                }
            }
        }
        if (tagValue != null && tagValue instanceof DropDown) {
            DropDown newDropDown = (DropDown) tagValue;
            sales_id = newDropDown.getId();
        }
        String check_value = constantValue.getText().toString();
        if (AppUtil.parseDouble(oldProbabilityValue) != AppUtil.parseDouble(check_value)) {
            probabilityNote(constantValue, oldProbabilityValue, sales_id);
            return true;
        }
        return false;
    }

    /** method used to show probability notes with the text field
     *
     * @param constantValue text field object
     * @param oldValue old value to set when popup dismiss
     * @param sales_id selected sales stage object id of a string type
     */
    public void probabilityNote(final EditText constantValue,final String oldValue,final String sales_id) {
        if (context != null) {
            LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout promptView = null;
            if(layoutInflaterAndroid !=  null){
                promptView = (LinearLayout) layoutInflaterAndroid.inflate(R.layout.probability_check,
                        null);
            }
            // The popup is focusable so its notes field can take keyboard input.
            final PopupWindow popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            if (promptView != null) {

                final EditText notes = (EditText) promptView.findViewById(R.id.et_notes);
                Button save = (Button) promptView.findViewById(R.id.bt_save);
                Button cancel = (Button) promptView.findViewById(R.id.bt_cancel);
                final OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();

                // On any dismissal, the field goes back to oldValue and then to the saved
                // probability value, when one exists and differs. For example, with old 50 and
                // typed 60, Save stores 60 and the field ends at 60; Cancel with nothing saved
                // leaves 50.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        constantValue.setText(oldValue);
                        if(!"".equals(opportunityConstants.getProbabilityValue())) {
                            if(AppUtil.parseDouble(oldValue) != AppUtil.parseDouble(opportunityConstants.getProbabilityValue()) ) {
                                constantValue.setText(opportunityConstants.getProbabilityValue());
                            }
                        }
                    }
                });
                save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppCommonUtil.hideSoftKeyboard(context, v);
                        String note = notes.getText().toString();
                        // An empty note keeps the popup open and shows an error dialog tagged
                        // "NotesIssue".
                        if (!"".equals(note)) {
                            opportunityConstants.setProbabilityNotes(note);
                            opportunityConstants.setProbabilityValue(constantValue.getText().toString());
                            opportunityConstants.setSelectedSalesId(sales_id);
                            popupWindow.dismiss();
                        } else {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String alertMessage = "Please enter notes.";
                            alertDialogUtil.alertDialogBuilder(context, "Error", alertMessage,
                                    1, OpportunityCreate.this, "NotesIssue", 0, null);
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppCommonUtil.hideSoftKeyboard(context,v);
                        popupWindow.dismiss();
                    }
                });
            }
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(AppCommonUtil.getDrawable(context, android.R.drawable.picture_frame));
            popupWindow.setContentView(promptView);
            int[] locationOnScreen = new int[2];
            if (constantValue != null) {
                try {
                    constantValue.getLocationOnScreen(locationOnScreen);
                } catch (NullPointerException e) {
                    Log.d("LayoutGeneration::", "initiatePopUp: " + e.getMessage());
                }
            }

            // The field serves only as the window token, and the popup is centred on the screen.
            popupWindow.showAtLocation(constantValue, Gravity.CENTER, 0, 0);

        }
    }
}
