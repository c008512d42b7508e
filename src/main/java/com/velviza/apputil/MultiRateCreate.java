/*
 * Fragment screen that builds a multi-rate tax code from picked component taxes and posts it to
 * the server. It reads its arguments in onCreateView and binds its views in onViewCreated. The add
 * button opens a SelectTaxCode fragment and shares taxCodeList and addedMap with it by reference.
 * Picks come back through onTagSelect and onObjectSelect, and taxCodeContainer turns them into
 * removable rows. The Create menu item validates the form, then createTax posts it. onHttpResponse
 * caches the saved tax in four config maps and, for an enabled tax, passes it to updateNewValues.
 * initCommonOptionAddNew must run before the add button is tapped, because the click handler
 * iterates the list it stores.
 */
package com.velviza.apputil;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiRateCreate extends Fragment implements OnAlertResponse, OnHttpResponse,
        OnObjectSelect, OnTagSelect {

    /**
     * Last single-rate tax JSON received through onObjectSelect with action "singleTaxCreate".
     */
    protected JSONObject singleRateObject;
    protected EditText etTaxCode;
    protected EditText etTaxAuthority;
    protected EditText etPrintLabel;
    protected Switch enable;
    protected Switch printComponents;
    protected Spinner spTaxRate;
    protected ImageView add;
    Context context;
    protected String tagName;
    protected String isFrom;
    protected long objectId;
    protected ViewGroup listContainer;
    protected LinearLayout taxContainer;
    protected LinearLayout noDataFound;
    protected DefaultConstants defaultConstants;
    /**
     * Component tax ids, parsed as longs, sent under "componentTaxes" in createTax.
     */
    protected JSONArray componentTaxes;
    /**
     * Starts as "FLAT" and is overwritten from the spinner choice when createTax runs.
     */
    protected String type = "FLAT";
    protected String sessionKey;
    protected AppCommonUtil commonUtil;
    protected ConnectionList params;
    List<Section> sections;
    protected TextView tvValueField;
    ImageView ivRemove;
    /**
     * Caller's option list, kept as Object; getSingleRateTax and updateNewValues use it as a List
     * of DropDown.
     */
    Object list;
    /**
     * Checked taxes keyed by id; a row in listContainer is tagged with the same id, and a row's
     * remove button deletes its key.
     */
    protected Map<String, DropDown> addedMap = null;
    /**
     * Taxes chosen for this multi-rate code; their ids become componentTaxes, and an empty list
     * blocks Create.
     */
    List<DropDown> taxCodeList;
    protected String taxRateType;
    ViewGroup vgCaseSla;
    protected String dependentId;
    protected String layoutTagName;
    VelvizaHomePage velvizaHomePage;
    OnObjectSelect callback;

    /**
     * Stores the caller's display field, remove icon, option list, container and sections.
     * updateNewValues writes the created tax into the field and icon and passes sections on to the
     * tax amount recalculation.
     */
    public void initCommonOptionAddNew(TextView tvValueField, ImageView ivRemove, Object list,
                                       ViewGroup vgCaseSla, List<Section> sections) {
        this.tvValueField = tvValueField;
        this.ivRemove = ivRemove;
        this.list = list;
        this.vgCaseSla = vgCaseSla;
        this.sections = sections;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every argument is optional: a missing string becomes null and a missing objectId becomes
        // 0, but the fragment must have an arguments Bundle, or getArguments() returns null and
        // these lines throw.
        View view = inflater.inflate(R.layout.multi_rate_taxes, container, false);
        sessionKey = VelvizaGlobalConfigData.getSessionKey();
        tagName = getArguments().containsKey("tagName") ? getArguments().getString("tagName") : null;
        isFrom = getArguments().containsKey("isFrom") ? getArguments().getString("isFrom") : null;
        dependentId = getArguments().containsKey("dependentId") ? getArguments().getString("dependentId") : null;
        objectId = getArguments().containsKey("objectId") ? getArguments().getLong("objectId") : 0;
        layoutTagName = getArguments().containsKey("layoutTagName") ? getArguments().getString("layoutTagName") : null;
        // Without this call onCreateOptionsMenu is not invoked, and the Create action would not
        // appear.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        etTaxCode = (EditText) root.findViewById(R.id.et_taxcode);
        etTaxAuthority = (EditText) root.findViewById(R.id.et_taskAuthority);
        etPrintLabel = (EditText) root.findViewById(R.id.print_label);
        spTaxRate = (Spinner) root.findViewById(R.id.sp_rateType);
        enable = (Switch) root.findViewById(R.id.sw_enable);
        printComponents = (Switch) root.findViewById(R.id.sw_printComponents);
        add = (ImageView) root.findViewById(R.id.selectOrCreate);
        noDataFound = (LinearLayout) root.findViewById(R.id.no_data_found);
        taxContainer = (LinearLayout) root.findViewById(R.id.ll_rate_container);
        listContainer = (ViewGroup) root.findViewById(R.id.lv_container);


        context = getActivity();
        // The host activity must be a VelvizaHomePage, or this cast throws ClassCastException.
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);
        taxCodeList = new ArrayList<DropDown>();
        addedMap = new HashMap<>();
        componentTaxes = new JSONArray();
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        // Spinner labels; createTax upper-cases the chosen label, so "Flat" is sent as "FLAT".
        String[] taxRates = {"Flat", "Stacked"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, taxRates);
        spTaxRate.setAdapter(adapter);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("dependentId", dependentId);
                data.putString("tagName", tagName);
                data.putLong("objectId", objectId);
                // Marks the picker as opened from this screen rather than from the caller's
                // original value.
                data.putString("isFrom", "Multi Rate");
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                SelectTaxCode addCommonCase = new SelectTaxCode();
                addCommonCase.setArguments(data);
                // Registers this fragment for callbacks. taxCodeList and addedMap are shared by
                // reference, so changes made in the picker are visible here. Only non-multi taxes
                // from list are offered.
                addCommonCase.initMultiTaxCode(MultiRateCreate.this);
                addCommonCase.initCommonOptionAddNew(MultiRateCreate.this, objectId, listContainer, getSingleRateTax(list), taxCodeList, addedMap);
                // The picker is added over this screen, which is hidden rather than replaced; with
                // the back-stack entry, Back shows this screen again with its state intact.
                ft.add(R.id.fl_right_container, addCommonCase, "AddCommomOption")
                        .addToBackStack("AddCommonOption");
                ft.hide(MultiRateCreate.this);
                ft.commit();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the home page menu: action_create becomes a text-only "Create" item because
        // setIcon(0) clears its icon, and advanced search is hidden.
        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem create = menu.findItem(R.id.action_create);
        create.setTitle("Create");
        create.setIcon(0);
        menu.findItem(R.id.action_advanced_search).setVisible(false);
        create.setVisible(true);
    }

    /**
     * Create runs validation; Home goes back and hides the keyboard. Both fall through to the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_create:
                onCreateClicked();
                break;
            case android.R.id.home:
                getActivity().onBackPressed();
                AppCommonUtil.hideSoftKeyboard(context, getView());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order: a tax code that is blank after trimming, then an empty taxCodeList.
     * Each failure shows an alert with source "MandatoryCheck" and the view at fault, and only a
     * form that passes both reaches createTax.
     */
    private void onCreateClicked() {
        AlertDialogUtil dialogUtil = new AlertDialogUtil();
        if ("".equals(etTaxCode.getText().toString().trim())) {
            dialogUtil.alertDialogBuilder(context, "Alert", "Please enter Tax Code.", 1, this, "MandatoryCheck", 0, etTaxCode);
        } else {
            if (taxCodeList.size() == 0)
                dialogUtil.alertDialogBuilder(context, "Alert", "Create or add atleast one tax.", 1, this, "MandatoryCheck", 0, taxContainer);
            else
                createTax();
        }

    }

    /**
     * Builds the taxData JSON from the switches, spinner, text fields and chosen tax ids, then
     * posts it.
     */
    private void createTax() {
        JSONObject obj = new JSONObject();
        try {
            boolean commonEnable = enable.isChecked();
            boolean printComponent = printComponents.isChecked();

            for (int i = 0; i < taxCodeList.size(); i++) {
                String taxCodeId = taxCodeList.get(i).getId();
                // Each id must be numeric: Long.parseLong throws NumberFormatException otherwise,
                // which the JSONException catch below does not handle.
                componentTaxes.put(Long.parseLong(taxCodeId));
            }
            obj.put("componentTaxes", componentTaxes);
            obj.put("enable", commonEnable);
            // type is read from the spinner choice, so "Stacked" is sent as "STACKED".
            type = spTaxRate.getSelectedItem().toString();
            obj.put("taxCalculationType", type.toUpperCase());
            obj.put("taxCode", etTaxCode.getText().toString().trim());
            obj.put("printLabel", etPrintLabel.getText().toString().trim());
            obj.put("taxAuthority", etTaxAuthority.getText().toString().trim());
            // The enable switch is sent twice: as the boolean "enable" and as the "Y"/"N" string
            // "isEnabled".
            if (commonEnable)
                obj.put("isEnabled", "Y");
            else
                obj.put("isEnabled", "N");

            if (printComponent)
                obj.put("printComponents", "Y");
            else
                obj.put("printComponents", "N");
        } catch (JSONException e) {
            // On a JSON error only a debug log is written, and the request below is still sent
            // with whatever fields were already put.
            Log.d("MultiRateCreate::", "createTax: " + e.getMessage());
        }

        params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        params.add(new VelvizaNameValuePair("taxData", obj.toString()));
        // Posts to createMultiTax with the session key, objectId and taxData string; this fragment
        // is passed as the listener with the action "multiTaxCreate".
        commonUtil.executeHttpCall(context, "dao/v6/appfinsettings?a=createMultiTax", params, this, "post", "multiTaxCreate", false, true);

    }

    @Override
    public void onHttpResponse(String response, String action) throws JSONException, ParseException {
        if (response != null) {

            JSONObject jsonObject = new JSONObject(response);
            String taxDataString = jsonObject.optString("taxData", null);

            // A missing "taxData" gives null, so the reply is skipped and the overlay is removed.
            if (taxDataString != null) {
                JSONObject taxData = new JSONObject(taxDataString);
                String enabled = taxData.optString("isEnabled");

                DropDown taxCode = new DropDown();
                // Only an enabled tax becomes a DropDown and is handed to updateNewValues, which
                // pops two back-stack entries. For "N" the two pops happen below. Any other value
                // stays on this screen.
                if ("Y".equals(enabled)) {
                    taxCode.setId(taxData.optString("id"));
                    taxCode.setName(taxData.optString("taxCode"));
                    taxCode.setTypeCode(taxData.optString("taxCalculationType"));
                    // The multi tax keeps its component id array and its isMultiTax flag, which is
                    // stored as the subject.
                    taxCode.setObjectArray(taxData.optJSONArray("componentTaxes"));
                    taxCode.setSubject(taxData.optString("isMultiTax"));

                    updateNewValues(taxCode);
                }

                // The saved tax is cached by id in each of the four modules' config maps, whether
                // enabled or not, so their forms can look up its rate.
                WorkOrderConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                OrderConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                InvoiceConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                EstimateConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);


                commonUtil.showToast("Tax Code " + getString(R.string.created) + " " + getString(R.string.successfully) + ".");

                // A disabled tax is not selected, so leave both this screen and the one beneath it here
                if ("N".equals(enabled)) {
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            }


            ProgressOverlay.removeProgress();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Alerts from this screen need no follow-up, so the response is ignored.
     */
    @Override
    public void onAlertResponse(int buttonClicked, String source, View view) {
    }

    /**
     * Writes the created tax into the caller's field and registers it in the shared tax constants.
     * It then recalculates tax amounts for the module given by objectId, adds the tax to the
     * caller's list and pops two back-stack entries, so both this screen and the picker are left.
     */
    public void updateNewValues(DropDown valueDropDown) {
        if (tvValueField != null && ivRemove != null) {
            tvValueField.setTag(valueDropDown);
            tvValueField.setText(valueDropDown.getName());
            // The remove icon is shown and made clickable only if it is already enabled.
            if (ivRemove.isEnabled()) {
                ivRemove.setImageResource(R.drawable.ic_action_remove);
                ivRemove.setClickable(true);
            }
        }
        AppCommonUtil.addTaxCodeAllConstants(valueDropDown, false);
        // Recalculation runs only when the caller's field tag is "taxCode" and the screen was not
        // opened from advanced search. The invoice branch also passes layoutTagName.
        if (objectId == AppConstants.OBJECT_INVOICE) {
            InvoiceCreate invoiceCreate = new InvoiceCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                InvoiceHelper invoiceHelper = new InvoiceHelper(context);
                invoiceCreate.taxAmountCalculation(context, sections, invoiceHelper.getIndexObject(), isFrom, layoutTagName);
            }
        }
        if (objectId == AppConstants.OBJECT_ESTIMATES) {
            EstimateCreate estimatesCreate = new EstimateCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                EstimateHelper estimateHelper = new EstimateHelper(context);
                estimatesCreate.taxAmountCalculation(context, sections, estimateHelper.getIndexObject(), isFrom);
            }
        }

        if (objectId == AppConstants.OBJECT_WORKODERS) {
            WorkOrderCreate workOrderCreate = new WorkOrderCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
                workOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(), isFrom);
            }
        }
        if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
            PurchaseOrderCreate purchaseOrderCreate = new PurchaseOrderCreate();
            if ("taxCode".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(context);
                purchaseOrderCreate.taxAmountCalculation(context, sections, purchaseOrdersHelper.getIndexObject(), isFrom);
            }
        }
        // The tax is added only if the list does not already contain it, as judged by
        // DropDown.equals.
        if (list != null && list instanceof List && !((List) list).contains(valueDropDown)) {
            ((List) list).add(valueDropDown);
        }
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();

    }


    /**
     * Handles only the "singleTaxCreate" action, where result is the JSON of a newly created
     * single-rate tax. The tagName parameter hides the field of the same name inside this method.
     */
    @Override
    public void onObjectSelect(String objectType, String result, String actionType, String tagName, boolean isScrollEnabled, String fragmentTag, ViewGroup container) {
        if (actionType.equals("singleTaxCreate")) {
            if (result != null) {
                try {
                    JSONObject taxData = new JSONObject(result);
                    singleRateObject = taxData;
                    // Swaps the empty-state view for the tax rows as soon as any tax arrives.
                    noDataFound.setVisibility(View.GONE);
                    taxContainer.setVisibility(View.VISIBLE);

                    DropDown dropDown = new DropDown();
                    // Only an enabled tax is checked and added to taxCodeList and rendered. A
                    // disabled tax is still cached below, but it cannot become a component.
                    if ("Y".equals(taxData.optString("isEnabled"))) {
                        dropDown.setId(taxData.optString("id"));
                        dropDown.setName(taxData.optString("taxCode"));
                        dropDown.setTypeCode(taxData.optString("taxRateType"));
                        dropDown.setType(taxData.optString("taxRateValue"));
                        dropDown.setSubject(taxData.optString("isMultiTax"));
                        dropDown.setChecked(true);
                        AppCommonUtil.addTaxCodeAllConstants(dropDown, true);
                        taxCodeList.add(dropDown);
                        taxCodeContainer(taxCodeList, addedMap);
                    }
                    WorkOrderConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                    OrderConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                    InvoiceConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                    EstimateConfigData.taxesIdToTaxesRateObject.put(taxData.optString("id"), taxData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * First pass: each checked item not yet in addedList is copied into it. Second pass: each
     * checked entry without a row gets one, and each unchecked entry has its rows, found by id
     * tag, removed. Example: list [A checked, B checked], map {A} with row A; B joins the map and
     * gets a row, while A is skipped because isAlreadyAdded finds its row.
     */
    public void taxCodeContainer(List<DropDown> taxCodeList, Map<String, DropDown> addedList) {
        for (int i = 0; i < taxCodeList.size(); i++) {
            DropDown dataItem = taxCodeList.get(i);
            String id = dataItem.getId();
            if (dataItem.isChecked()) {
                if (addedList != null && !addedList.containsKey(id)) {
                    addedList.put(id, dataItem);
                }
            }
        }

        if (addedList != null) {
            Set<String> keys = addedList.keySet();
            for (String key : keys) {
                DropDown dataItem = addedList.get(key);

                if (dataItem.isChecked()) {
                    if (!isAlreadyAdded(key)) {
                        // New rows record their removals in the field addedMap, whichever map was
                        // passed in.
                        getSingleTax(listContainer, dataItem, this.addedMap, context);
                    }
                } else {
                    if (listContainer.getChildCount() > 0) {
                        for (int childPosition = 0; childPosition < listContainer.getChildCount(); childPosition++) {
                            if (key.equals(listContainer.getChildAt(childPosition).getTag())) {
                                listContainer.removeViewAt(childPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans every child of listContainer and returns true if any child's tag equals the tax id;
     * with no children it returns false.
     */
    private boolean isAlreadyAdded(String key) {
        boolean isAdded = false;
        if (listContainer.getChildCount() > 0) {
            for (int childPosition = 0; childPosition < listContainer.getChildCount(); childPosition++) {
                if (key.equals(listContainer.getChildAt(childPosition).getTag())) {
                    isAdded = true;
                }
            }
        }
        return isAdded;
    }

    /**
     * Inflates one removable row for a tax. The row's tag is the tax id, which is what
     * isAlreadyAdded and the unchecked-removal loop match on, and the text view's tag holds the
     * DropDown.
     */
    public void getSingleTax(final ViewGroup tagsContainer, final DropDown tag, final Map<String, DropDown> addedList, Context context) {
        final View container = LayoutInflater.from(context).inflate(R.layout.attendees_and_association, null, false);
        ImageView icon = (ImageView) container.findViewById(R.id.app_icon);
        TextView text = (TextView) container.findViewById(R.id.text);
        ImageView removeIcon = (ImageView) container.findViewById(R.id.remove);
        icon.setVisibility(View.GONE);
        container.setTag(tag.getId());
        text.setTag(tag);
        text.setText(tag.getName());
        removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtil.hideSoftKeyboard(MultiRateCreate.this.context, tagsContainer);
                AppCommonUtil.setFocusToField(tagsContainer);
                tagsContainer.removeView(container);
                // Unchecking and dropping the key keep the next taxCodeContainer pass from
                // recreating this row.
                tag.setChecked(false);
                if (addedList != null) {
                    addedList.remove(tag.getId());
                }
                // Walks the field taxCodeList backwards so that removing an index does not skip
                // the next entry; every entry with this id is removed.
                for (int i = taxCodeList.size() - 1; i >= 0; i--) {
                    if (tag.getId().equals(taxCodeList.get(i).getId())) {
                        taxCodeList.remove(i);
                    }
                }
            }
        });

        tagsContainer.addView(container);
    }

    @Override
    public void onTagSelect(List<DropDown> taxCodeList, Map<String, DropDown> addedList, String taxRateType, boolean action) {
        noDataFound.setVisibility(View.GONE);
        taxContainer.setVisibility(View.VISIBLE);
        this.taxRateType = taxRateType;
        taxCodeContainer(taxCodeList, addedList);
    }

    /**
     * Keeps only taxes whose subject, which holds the isMultiTax flag, is "N", so a multi tax is
     * never offered as a component. Example: [A "N", B "Y"] gives [A]. list must be a non-null
     * List of DropDown.
     */
    private List<DropDown> getSingleRateTax(Object list) {
        List<DropDown> taxList = new ArrayList<DropDown>();
        for (int i = 0; i < ((List<DropDown>) list).size(); i++) {
            DropDown tax = ((List<DropDown>) list).get(i);
            if ("N".equals(tax.getSubject())) {
                taxList.add(tax);
            }
        }
        return taxList;
    }


}
