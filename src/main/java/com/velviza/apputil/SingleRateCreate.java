/*
 * Collects a new tax code, with its code, authority, rate, rate type, print label and enabled
 * switch, and posts it to the server. It then routes the created record back to the screen that
 * opened the form. Arguments are read in onCreateView and the widgets are wired in onViewCreated.
 * The Create menu item validates the input, builds the JSON in createTax and sends it through
 * AppCommonUtil.executeHttpCall, and the answer arrives in onHttpResponse. When isFrom is "Tax
 * Select", the result goes to the OnObjectSelect set by initSingleTaxCode. Otherwise
 * updateNewValues fills the field, list and sections given to initCommonOptionAddNew and
 * recomputes that module's taxes.
 */
package com.velviza.apputil;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.EstimateConfigData;
import com.velviza.configdata.InvoiceConfigData;
import com.velviza.configdata.OrderConfigData;
import com.velviza.configdata.WorkOrderConfigData;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create the Single Rate.
 */
public class SingleRateCreate extends Fragment implements OnAlertResponse, OnHttpResponse {

    protected AppCommonUtil commonUtil;
    protected EditText etTaxCode, etTaxAuthority, etTaxRate, etPrintLabel;
    protected Spinner taxRateType;
    protected TextView tagRateSymbol;

    protected DefaultConstants defaultConstants;
    protected ConnectionList params;
    protected String sessionKey;

    /**
     * Holds the spinner label of the chosen rate type. The selection listener replaces this
     * default with "Percentage" or "Fixed", and createTax upper-cases it, so the server receives
     * "PERCENTAGE" or "FIXED".
     */
    protected String type = "PERCENTAGE";
    Context context;
    VelvizaHomePage velvizaHomePage;
    protected Switch aSwitch;
    /**
     * tagName, isFrom, dependentId and layoutTagName come from the arguments. isFrom decides in
     * onHttpResponse whether the result goes to callback, and tagName must be "taxCode" for
     * updateNewValues to recompute taxes.
     */
    protected String tagName,isFrom,dependentId,layoutTagName;

    OnObjectSelect callback;
    /**
     * Typed as Object and cast to a list of DropDown wherever it is read; it may be null.
     */
    Object list;
    protected TextView tvValueField;
    ImageView ivRemove;
    protected TextView lbAvailable;

    protected long objectId;

    List<Section> sections;
    ViewGroup vgCaseSla;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_rate_taxes,container,false);
        sessionKey = VelvizaGlobalConfigData.getSessionKey();
        tagName = getArguments().containsKey("tagName")? getArguments().getString("tagName"):null;
        isFrom = getArguments().containsKey("isFrom")? getArguments().getString("isFrom"):null;
        dependentId = getArguments().containsKey("dependentId")? getArguments().getString("dependentId"):null;
        objectId =getArguments().containsKey("objectId")?getArguments().getLong("objectId"):0;
        layoutTagName =getArguments().containsKey("layoutTagName")?getArguments().getString("layoutTagName"):null;
        // When no dependentId was passed, it is taken from the first entry of list; a null or
        // empty list leaves it unset.
        if((dependentId == null || "".equals(dependentId)) && list != null) {
            if (((List<DropDown>) list).size() > 0) {
                dependentId = ((List<DropDown>) list).get(0).getDependentId();
            }
        }
        setHasOptionsMenu(true);
        onHiddenChanged(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTaxCode =(EditText)view.findViewById(R.id.et_taxcode);
        etTaxAuthority =(EditText)view.findViewById(R.id.et_taskAuthority);
        etTaxRate=(EditText)view.findViewById(R.id.et_taskRate);
        etPrintLabel=(EditText)view.findViewById(R.id.print_label);
        taxRateType=(Spinner)view.findViewById(R.id.tv_value);
        tagRateSymbol = (TextView)view.findViewById(R.id.tagRateSymbol);
        aSwitch = (Switch) view.findViewById(R.id.sw_value);
        lbAvailable = (TextView)view.findViewById(R.id.lb_available);
        context=getActivity();
        velvizaHomePage=(VelvizaHomePage)context;
        commonUtil=new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // These labels are compared as text in the selection listener and in the rate watcher, and
        // they are upper-cased for the request, so renaming one changes all three behaviours.
        String[] projects =new String[]{"Percentage", "Fixed"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, projects);
        taxRateType.setAdapter(adapter);
        taxRateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type=taxRateType.getItemAtPosition(position).toString();
                // Fixed rates show the user's currency code beside the amount, and any other
                // choice shows a percent sign.
                if(type.equals("Fixed")){
                    tagRateSymbol.setText(defaultConstants.getUserData().getCurrencyCode());
                }
                else{
                    tagRateSymbol.setText("%");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Caps the rate text at 16 characters.
        etTaxRate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etTaxRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the spinner directly rather than the type field. Under "Percentage", an
                // empty text or a lone "." counts as 0 so that partial input still parses, and a
                // value above 100 resets the text to "0". For example, typing "150" parses to
                // 150.0, the text becomes "0", and the re-triggered watcher sees 0 and stops.
                // Under "Fixed" no limit applies, and changing the spinner later does not recheck
                // text already entered.
                String type = taxRateType.getSelectedItem().toString();
                String taxRateValue = etTaxRate.getText().toString();
                if("Percentage".equals(type)){
                    if("".equals(taxRateValue) || ".".equals(taxRateValue)){
                        taxRateValue = "0";
                    }
                    if(!"".equals(taxRateValue)){
                        double dvalue = Double.parseDouble(taxRateValue);
                        if(dvalue >100){
                            etTaxRate.setText("0");
                        }
                    }
                }
            }
        });

        // Work orders and estimates get their own availability label; every other object keeps the
        // layout's text.
        if(objectId == AppConstants.OBJECT_WORKODERS){
            lbAvailable.setText(R.string.available_for_workorder);
        }else if(objectId == AppConstants.OBJECT_ESTIMATES){
            lbAvailable.setText(R.string.available_for_estimate);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_page_menu, menu);

        MenuItem itemCreate = menu.findItem(R.id.action_create);
        // Icon 0 clears any icon set by the shared menu resource, leaving the title "Create".
        itemCreate.setTitle("Create");
        itemCreate.setIcon(0);
        MenuItem itemAdvancedSearch = menu.findItem(R.id.action_advanced_search);
        itemAdvancedSearch.setVisible(false);
        itemCreate.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                getActivity().onBackPressed();
                AppCommonUtil.hideSoftKeyboard(context,getView());
                break;

            case R.id.action_create:
                onCreateClicked();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tax code is checked before tax rate, so only the first empty mandatory field is reported,
     * and that field is passed to the alert. The alert's answer goes to onAlertResponse, which
     * does nothing. Authority and print label are optional.
     */
    private void onCreateClicked() {
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
        if("".equals(etTaxCode.getText().toString().trim())){
            alertDialogUtil.alertDialogBuilder(context,"Alert",
                    "Please enter Tax Code.",1,this,"MandatoryCheck",0,etTaxCode);
        }else if("".equals(etTaxRate.getText().toString().trim())){
            alertDialogUtil.alertDialogBuilder(context,"Alert",
                    "Please enter Tax Rate.",1,this,"MandatoryCheck",0,etTaxRate);
        }else{
            createTax();
        }

    }

    /**
     * The enabled state is sent twice, once as the boolean "enable" and once as "Y" or "N" in
     * "isEnabled". A JSONException is only printed, and the request still goes out with the fields
     * put before it.
     */
    private void createTax() {
        JSONObject taxesInfo = new JSONObject();
        try {
            boolean enable = aSwitch.isChecked();
            taxesInfo.put("enable",enable);
            taxesInfo.put("taxRateType",type.toUpperCase());
            taxesInfo.put("taxCode", etTaxCode.getText().toString().trim());
            taxesInfo.put("taxAuthority", etTaxAuthority.getText().toString().trim());
            taxesInfo.put("taxRateValue", etTaxRate.getText().toString().trim());
            taxesInfo.put("printLabel", etPrintLabel.getText().toString().trim());
            if(enable){
                taxesInfo.put("isEnabled", "Y");
            }else{
                taxesInfo.put("isEnabled", "N");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // The tax travels as a JSON string in the taxData parameter, alongside the session key and
        // the numeric objectId sent as text.
        params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        params.add(new VelvizaNameValuePair("taxData", taxesInfo.toString()));

        commonUtil.executeHttpCall(context, "dao/v6/appfinsettings?a=createSingleTax", params, this,
                "post", "singleTaxCreate",false,true);
    }

    @Override
    public void onAlertResponse(int alertId, String from, View etView) {

    }

    @Override
    public void onHttpResponse(String response, String isFrom) throws JSONException, ParseException {
        // A null response pops this form once, and a response without taxData only removes the
        // progress overlay. The isFrom parameter shadows the field, so the branch below uses
        // this.isFrom from the arguments.
        if(response != null) {
            JSONObject jsonObject = new JSONObject(response);
            String taxData = jsonObject.optString("taxData", null);
            String isEnabled;
            if(taxData != null) {
                JSONObject taxObj = new JSONObject(taxData);
                // When the form was opened from the selection list, the caller gets the new id,
                // the raw taxData string as the name argument and the whole response as
                // modifiedItem. This form is then popped once.
                if("Tax Select".equals(this.isFrom)){
                    callback.onObjectSelect(taxObj.optString("id"),taxData,"singleTaxCreate","",false,jsonObject.toString(),null);
                    getFragmentManager().popBackStack();
                }else {
                    // Only an enabled tax becomes a DropDown. Its typeCode comes from taxRateType,
                    // its subject from isMultiTax and its type from taxRateValue, and
                    // updateNewValues then pops two back-stack entries.
                    DropDown taxCodeDrop = new DropDown();
                        isEnabled = taxObj.optString("isEnabled");
                        if("Y".equals(isEnabled)) {
                            taxCodeDrop.setId(taxObj.optString("id"));
                            taxCodeDrop.setName(taxObj.optString("taxCode"));
                            taxCodeDrop.setTypeCode(taxObj.optString("taxRateType"));
                            taxCodeDrop.setSubject(taxObj.optString("isMultiTax"));
                            taxCodeDrop.setType(taxObj.optString("taxRateValue"));
                            updateNewValues(taxCodeDrop);
                        }
                    // Every created tax, enabled or not, is cached by id in the work order, order,
                    // invoice and estimate config maps.
                    WorkOrderConfigData.taxesIdToTaxesRateObject.put(taxObj.optString("id"),taxObj);
                    OrderConfigData.taxesIdToTaxesRateObject.put(taxObj.optString("id"),taxObj);
                    InvoiceConfigData.taxesIdToTaxesRateObject.put(taxObj.optString("id"),taxObj);
                    EstimateConfigData.taxesIdToTaxesRateObject.put(taxObj.optString("id"),taxObj);
                    // A disabled tax skips updateNewValues, so its two pops happen here instead;
                    // if isEnabled is neither "Y" nor "N", no pop occurs.
                    if("N".equals(isEnabled)){
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                }
                // The toast shows for both branches whenever taxData is present.
                commonUtil.showToast("Tax Code "+ getString(R.string.created) +" "+ getString(R.string.successfully)+".");
            }
            ProgressOverlay.removeProgress();
        }else{
            getFragmentManager().popBackStack();
        }

    }

    /**
     * Gives the form its target field, the remove icon, the option list and the sections to
     * recompute. It must run before onCreateView for the dependentId fallback. tvValueField,
     * ivRemove and list may be null, and a null value skips its update.
     */
    public void initCommonOptionAddNew(TextView tvValueField, ImageView ivRemove, Object list,
                                       ViewGroup vgCaseSla, List<Section> sections) {
        this.tvValueField = tvValueField;
        this.ivRemove = ivRemove;
        this.list = list;
        this.vgCaseSla = vgCaseSla;
        this.sections = sections;
    }

    /**
     * Required for the "Tax Select" path, where onHttpResponse passes the created tax to this
     * callback.
     */
    public void initSingleTaxCode(OnObjectSelect callback) {
        this.callback = callback;
    }

    /**
     * Registers the DropDown through AppCommonUtil.addTaxCodeAllConstants, shows it in the target
     * field, and adds it to list unless it is already present.
     */
    public void updateNewValues(DropDown taxCodeDrop) {
        AppCommonUtil.addTaxCodeAllConstants(taxCodeDrop,true);

        if(tvValueField != null && ivRemove != null){
            tvValueField.setTag(taxCodeDrop);
            tvValueField.setText(taxCodeDrop.getName());
            // The remove icon is switched on only when the icon view is enabled.
            if(ivRemove.isEnabled()){
                ivRemove.setImageResource(R.drawable.ic_action_remove);
                ivRemove.setClickable(true);
            }
        }
        if(list != null && list instanceof List<?>) {
            if(!((List<DropDown>) list).contains(taxCodeDrop)) {
                ((List<DropDown>) list).add(taxCodeDrop);
            }
        }
        // For each module, taxes are recomputed through a new Create instance and the helper's
        // index object, and only when tagName is "taxCode". The invoice branch also passes
        // layoutTagName and, unlike the other three, runs under "AdvancedSearch" too.
        if(objectId == AppConstants.OBJECT_INVOICE) {
            InvoiceCreate invoiceCreate = new InvoiceCreate();
            if ("taxCode".equals(tagName)) {
                InvoiceHelper invoiceHelper = new InvoiceHelper(context);
                invoiceCreate.taxAmountCalculation(context, sections, invoiceHelper.getIndexObject(), isFrom,layoutTagName);
            }
        }

        if(objectId == AppConstants.OBJECT_ESTIMATES) {
            EstimateCreate estimateCreate = new EstimateCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                EstimateHelper estimateHelper = new EstimateHelper(context);
                estimateCreate.taxAmountCalculation(context, sections, estimateHelper.getIndexObject(), isFrom);
            }
        }

        if(objectId == AppConstants.OBJECT_WORKODERS) {
            WorkOrderCreate workOrderCreate = new WorkOrderCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
                workOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(), isFrom);
            }
        }

        if(objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
            PurchaseOrderCreate purchaseOrderCreate = new PurchaseOrderCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(context);
                purchaseOrderCreate.taxAmountCalculation(context, sections, purchaseOrdersHelper.getIndexObject(), isFrom);
            }
        }
        // Both pops run for every object type, including those with no recompute branch.
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
    }
}
