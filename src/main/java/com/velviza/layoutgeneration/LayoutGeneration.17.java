package com.velviza.layoutgeneration;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.MoveTransaction.MoveTransactionCreate;
import com.velviza.apphelper.AppComState;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dbhelper.StateDBHandler;
import com.velviza.estimate.EstimateCreate;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.orders.OrderCreate;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.receiving.ReceivingCreate;
import com.velviza.workorder.WorkOrderCreate;
import com.google.gson.Gson;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>LayoutGeneration</h1>
 * This class is used to inflate layout dynamically. This generates the
 * layout dynamically based on the fields object and layout file provided
 * by the user. This also includes population of the data into each view
 *
 */

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,OnAlertResponse, OnObjectReference{
    private static ViewGroup optionPageContainer = null;
    protected Context context;
    protected long objectId;
    private boolean optionIsCustomApp;
    private Section optionSection;
    private String optionIsFrom;
    private String optionTagName;
    private LinearLayout optionSectionContainer;
    private StateDBHandler stateDB = null;
    private ViewGroup container = null;
    private LayoutGeneration optionLayoutGeneration = null;
    private String invoiceRowId = null;
    private InvoiceCreate invoiceCreate = null;
    private EstimateCreate estimateCreate = null;
    private OrderCreate orderCreate = null;
    private MoveTransactionCreate moveTransactionCreate = null;
    private ReceivingCreate receivingCreate = null;
    private PurchaseOrderCreate purchaseOrderCreate = null;
    private WorkOrderCreate workOrderCreate = null;
    private String itemId;
    private String supplierData;
    private List<DropDown> optionAddressTypes, optionPhoneTypes, optionEmailTypes;
    public List<Section> sections;
    public Map<String, JSONObject> referenceAppField;
    protected AppCommonUtil commonUtil;
    private FragmentManager optionFragmentManager;
    /**
     * <p>
     * This method is called when a response arrives for an HttpCall.
     * Based on the result and the request name the response
     * is parsed and the intended action is performed
     * </p>
     *
     * @param result
     *            - Response for the HttpCall
     * @param name
     *            - Id of the HttpCall made.
     */
    @Override
    public void onHttpResponse(String result, String name) throws JSONException, ParseException {
        String[] holdContent;
        // A "Settings Updated" result skips all parsing, but the progress overlay is still removed
        // at the end, so every call that reaches this callback clears the overlay whatever its
        // name or result.
        if (!"Settings Updated".equals(result)) {
            if (name.contains("getStatesId") && result != null) {
                String response = "";
                JSONObject resultObj = new JSONObject(result);
                JSONArray jsonArray = null;
                if (resultObj.has("responseObject")) {
                    jsonArray = resultObj.getJSONArray("responseObject");
                }
                // State requests are named "getStatesId~~<x>~~<countryId>". Only the third segment
                // is read, so a name with fewer than three segments updates nothing.
                holdContent = name.split("~~");
                if (holdContent.length > 2) {
                    // Long.parseLong throws NumberFormatException if the third segment is not a
                    // plain number, for example "getStatesId~~a~~12x".
                    long countryId = Long.parseLong(holdContent[2]);
                    List<AppComState> state = stateDB.getStatesByCountryId(countryId);
                    // The server list is stored only when the local table has no states for this
                    // country. A country that is already cached is never refreshed from a later
                    // response.
                    if (jsonArray != null && jsonArray.length() > 0 && state == null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            response = jsonArray.getString(i);
                            AppComState appState = gson.fromJson(response, AppComState.class);
                            stateDB.addState(appState);
                        }
                        // This reads the states back from the table, so the field is filled from
                        // the stored records and not from the raw JSON.
                        state = stateDB.getStatesByCountryId(countryId);
                    } else if (jsonArray != null && jsonArray.length() == 0 && state == null) {
                        AppComCountry appComCountry = new AppComCountry();
                        appComCountry.setCountryId(String.valueOf(countryId));
                        AppComState appComState = new AppComState();
                        appComState.setAppComCountry(appComCountry);
                        appComState.setStateCode(null);
                        appComState.setStateId(0L);
                        appComState.setStateName(null);
                        stateDB.addState(appComState);
                    }
                    // The state list can still be null here, either from the empty-list branch or
                    // because "responseObject" was missing. updateStateField has to accept null.
                    updateStateField(name, state, container);
                }
            } else if ("getSupplierItemPrice".equals(name)){
                if (objectId == AppConstants.OBJECT_ESTIMATES){
                    estimateCreate.populateSupplierValue(supplierData, result, invoiceRowId, optionPageContainer);
                }else if (objectId == AppConstants.OBJECT_ORDERS) {
                    orderCreate.populateSupplierDependentValue(supplierData, result, invoiceRowId, optionPageContainer);
                }
            } else if (name.startsWith("customerPriceList")) {
                JSONObject jsonobject = new JSONObject(result);
                String itemId = jsonobject.optString("itemId");
                String itemPriceId;
                // The tax code sits nested under "appFinTax". It is copied to a top-level
                // "taxCodeId" so the populate calls below can read it there.
                if (jsonobject.has("appFinTax")){
                    itemPriceId = jsonobject.optJSONObject("appFinTax").optString("taxCodeId");
                    jsonobject.put("taxCodeId",itemPriceId);
                }
                // Quantity is always reset to "1" for a newly priced item, whatever the response
                // held.
                jsonobject.put("inventoryQuantity", "1");
                String itemName = "";
                holdContent = name.split("~~");
                // For purchase items the id is taken from the nested "item" object. This throws a
                // NullPointerException if that object is absent. Every other tag uses the
                // top-level "itemId".
                if ("Select Purchase Item".equals(holdContent[1])) {
                    itemName = jsonobject.optJSONObject("item").optString("itemId");
                } else {
                    itemName = itemId;
                }
                // The reference field is filled before the object-specific populate call, so that
                // call sees the item name already set.
                commonUtil.setReferenceAppFieldValue(referenceAppField, String.valueOf(jsonobject), "itemName", optionPageContainer, itemName, invoiceRowId, false, optionIsFrom,this);
                if ("Select Workorder Item".equals(holdContent[1])) {
                    workOrderCreate.populateItemValue(itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, false);
                } else if ("Select Invoice Item".equals(holdContent[1])) {
                    invoiceCreate.populateItemValue(itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true, true);
                } else if ("Select Estimate Item".equals(holdContent[1])) {
                    estimateCreate.populateItemValue(itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true);
                } else if ("Select Orders Item".equals(holdContent[1])) {
                    orderCreate.populateItemValue(context, itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true);
                } else if ("Select Pricing".equals(holdContent[1]) || "Select Item Pricing".equals(holdContent[1])) {
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        invoiceCreate.populateItemPriceQuantitiy(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ORDERS) {
                        orderCreate.populateItemPriceQuantitiy(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                        estimateCreate.populateItemPriceQuantitiy(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                        workOrderCreate.populateItemPriceQuantity(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                        purchaseOrderCreate.populateItemPriceQuantity(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    }
                } else if ("Select Purchase Item".equals(holdContent[1])) {
                    purchaseOrderCreate.populateItemValue(context, itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true, true, false);
                } else {
                    String[] tagName = name.split("~~");
                    String itemRowId = tagName[1];
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        invoiceCreate.populateItemPriceQuantitiy(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ORDERS) {
                        orderCreate.populateItemPriceQuantitiy(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                        estimateCreate.populateItemPriceQuantitiy(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                        workOrderCreate.populateItemPriceQuantity(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    }else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                        purchaseOrderCreate.populateItemPriceQuantity(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    }
                }
            }else if ("getTasksByProject".equals(name)) {
                if (result != null) {
                    JSONObject resultObject = new JSONObject(result);
                    JSONArray taskList = resultObject.optJSONArray("taskList");
                    // This local variable hides the container field. The task rows are looked up
                    // in the shared page container by the "timesheets_task_hours" tag.
                    ViewGroup container = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("timesheets_task_hours");
                    // If "taskList" is missing, String.valueOf turns the null into the text "null"
                    // before it is passed on.
                    populateTimeSheetRow(String.valueOf(taskList),container, context, "project", null);
                }
            }
        }
        ProgressOverlay.removeProgress();
    }

    /**
     * Callback method for handle the select object event.Based on the tag Name of clicked view the corresponding
     * action will be done.
     * @param selectedId id of the selected object
     * @param selectedName name of the selected object
     * @param ptagName tag name of the clicked view
     * @param allParentsId ids of the parents of the selected object
     * @param selectAll whether all objects were selected
     * @param response selected object as JSON text
     * @param container view group the selection belongs to
     */
    @Override
    public void onObjectSelect(String selectedId, String selectedName, String ptagName, String allParentsId, boolean selectAll, String response, ViewGroup container) {
        String tagName = null;
        // Every tag that starts with "Select Customer Project" is handled as "Select TimeSheet
        // Project".
        if(ptagName.startsWith("Select Customer Project")){
            tagName="Select TimeSheet Project";
        }else{
            tagName=ptagName;
        }
        ConnectionList connList = new ConnectionList();
        switch(tagName){
            case "Select Expense":
                // searchItem returns true when the id is not yet in the list. So the expense is
                // added only when it is new, and a duplicate shows the alert instead.
                if (ExpenseReportCreate.itemId != null) {
                    boolean isEqual = searchItem(selectedId, ExpenseReportCreate.itemId);
                    if (isEqual) {
                        searchAndSelectExpense(selectedId, response, optionLayoutGeneration, optionPageContainer, optionSection,optionFragmentManager, optionSectionContainer,
                                optionAddressTypes, optionPhoneTypes,optionEmailTypes,optionIsFrom, optionIsCustomApp,optionTagName);
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Expense already added.", 1, null, "Select Expense", 0, null);
                    }
                }
                break;
            // This break, like the one after "Select Expense", leaves the switch and reaches the
            // searchAndSelectExpense call after it. Every other case returns.
            case "Select TimeSheet":
                break;
            case "Select Invoice Item":
            case "Select Estimate Item":
            case "Select Workorder Item":
            case "Select Orders Item":
            case "Select Purchase Item": {
                // The session key is added first, so both the supplier request and the customer
                // request below carry it.
                connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                boolean alreadyExist = false;
                ViewGroup customerViewGroup = (ViewGroup) optionPageContainer.findViewWithTag("customerName~container");
                ViewGroup supplierViewGroup = (ViewGroup) optionPageContainer.findViewWithTag("supplierName~container");
                String url = "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId";
                // From advanced search no price is fetched. Only the item search field is updated,
                // in the else branch.
                if(!"AdvancedSearch".equals(optionIsFrom)){
                    if("Select Orders Item".equals(tagName)){
                       // Only order lines are checked for a duplicate item. The alert is shown,
                       // and later steps are skipped through alreadyExist.
                       alreadyExist = isItemPresent(selectedId,invoiceRowId);
                       if(alreadyExist) {
                           new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Selected item already added.", 1, this, null, 0, null);
                       }
                    }
                    // A purchase item with a supplier on the page is priced from the supplier. The
                    // reply comes back as "customerPriceList~~Select Purchase Item".
                    if ("Select Purchase Item".equals(tagName) && supplierViewGroup != null && !alreadyExist) {
                        connList.add(new VelvizaNameValuePair("itemId", selectedId));
                        ViewGroup currencyViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                        if (currencyViewGroup!=null) {
                            TextView currencyTextView = (TextView) currencyViewGroup.findViewById(R.id.tv_value);
                            String currencyCode = currencyTextView.getText().toString();
                            connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                        }
                        // The qualified this refers to the same instance, so this is the plain
                        // objectId field.
                        connList.add(new VelvizaNameValuePair("objectId", String.valueOf(LayoutGeneration.this.objectId)));
                        TextView supplierTextView = (TextView) supplierViewGroup.findViewById(R.id.tv_value);
                        if (supplierTextView != null && supplierTextView.getTag() != null && supplierTextView.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) supplierTextView.getTag();
                            connList.add(new VelvizaNameValuePair("supplierId", dropDown.getId()));
                        }
                            // This does not return. If a customer container also exists, the
                            // request below is sent as well, on the same connList, which already
                            // holds itemId and supplierId.
                            commonUtil.executeHttpCall(context, "dao/supplier?a=getSupplierItemPriceBySupplierIdAndItemId", connList, LayoutGeneration.this, "post", "customerPriceList~~" + tagName, false, true);
                    }
                    if (customerViewGroup != null && !alreadyExist) {
                        TextView customerTextView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                        // Because && binds tighter than ||, the four sales item tags always enter
                        // this branch, with or without a customer. Only a purchase item whose
                        // customer has no DropDown tag falls to the else branch.
                        if(customerTextView != null && customerTextView.getTag() != null && customerTextView.getTag() instanceof DropDown || "Select Invoice Item".equals(tagName)
                                || "Select Orders Item".equals(tagName) || "Select Estimate Item".equals(tagName) || "Select Workorder Item".equals(tagName)){
                            if (customerTextView != null && customerTextView.getTag() != null && customerTextView.getTag() instanceof DropDown) {
                                DropDown dropDown = (DropDown) customerTextView.getTag();
                                connList.add(new VelvizaNameValuePair("accountId", dropDown.getId()));
                            }else{
                                // An empty accountId is sent when no customer has been chosen, so
                                // items can still be priced without one.
                                connList.add(new VelvizaNameValuePair("accountId", ""));
                            }
                            ViewGroup priceListName = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("priceListName~container");
                            // A price list is sent only when its field is visible and holds a
                            // DropDown selection.
                            if(priceListName != null && priceListName.getVisibility() == View.VISIBLE) {
                                TextView priceListTextView = (TextView) priceListName.findViewById(R.id.tv_value);
                                if (priceListTextView != null && priceListTextView.getTag() != null && priceListTextView.getTag() instanceof DropDown) {
                                    DropDown dropDown = (DropDown) priceListTextView.getTag();
                                    connList.add(new VelvizaNameValuePair("priceListId", dropDown.getId()));
                                }
                            }
                            connList.add(new VelvizaNameValuePair("productId", selectedId));
                            ViewGroup currencyViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                            // The currency and the per-object parameters are added only when a
                            // currency field exists on the page.
                            if (currencyViewGroup!=null) {
                                TextView currencyTextView = (TextView) currencyViewGroup.findViewById(R.id.tv_value);
                                String currencyCode = currencyTextView.getText().toString();
                                    connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                                // Orders use a separate endpoint and send no globalObjectId. The
                                // other objects keep the default invoice endpoint and send their
                                // own objectId.
                                if("Select Orders Item".equals(tagName)) {
                                    url = "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId";
                                }else{
                                    connList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(objectId)));
                                }
                            }
                            commonUtil.executeHttpCall(context, url, connList, LayoutGeneration.this, "post", "customerPriceList~~" + tagName, false, true);
                            // The rest of the work happens in onHttpResponse once the price list
                            // reply arrives.
                            return;
                        }else {
                            // In practice this local copy is reached only by a purchase item,
                            // which matches none of the tests below. So only the reference field
                            // is set.
                            String id = selectedId;
                            if("Select Workorder Item".equals(tagName)){
                                workOrderCreate.populateItemValue(id,response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                            }else if("Select Invoice Item".equals(tagName)) {
                                invoiceCreate.populateItemValue(id,response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false,true);
                            }else if("Select Estimate Item".equals(tagName)) {
                                estimateCreate.populateItemValue(id,response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                            }else if("Select Orders Item".equals(tagName)) {
                                orderCreate.populateItemValue(context,id, response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                            }
                            commonUtil.setReferenceAppFieldValue(referenceAppField, response, "itemName", optionPageContainer, selectedId, invoiceRowId,false,optionIsFrom,this);
                        }
                    }
                }else{
                    // This test repeats the outer else condition, so it always holds here.
                    if("AdvancedSearch".equals(optionIsFrom)) {
                        ViewGroup itemNameViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("itemName~container");
                        JSONObject itemsObject;
                        try {
                            itemsObject = new JSONObject(response);
                            String itemName = itemsObject.optString("itemName");
                            String itemCode = itemsObject.optString("itemCode");
                            if(itemNameViewGroup != null) {
                                // The selection is shown with its name, id and item code. A
                                // response that is not valid JSON is logged and ignored.
                                DataPopulation.updateSearchSelectValue(itemNameViewGroup, itemName,selectedId,itemCode);
                            }
                        } catch (JSONException e) {
                            Log.d("LayoutGeneration", "onObjectSelect: "+e.getMessage());
                        }
                    }
                    return;
                }
                return;
            }
            // This uses the itemId field, not selectedId. Here the selected id is the supplier.
            case "Select Supplier Item":
                ConnectionList connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                connectionList.add(new VelvizaNameValuePair("itemId", itemId));
                connectionList.add(new VelvizaNameValuePair("supplierId", selectedId));
                    ViewGroup currencyViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                    if (currencyViewGroup!=null) {
                        TextView currencyTextView = (TextView) currencyViewGroup.findViewById(R.id.tv_value);
                        String currencyCode = currencyTextView.getText().toString();
                        connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                    }
                // The value is stored as "<id>~<name>", for example "42~Acme". It is read back
                // when the "getSupplierItemPrice" response arrives.
                supplierData = selectedId+"~"+selectedName;
                commonUtil.executeHttpCall(context, "dao/supplier?a=getSupplierItemPriceBySupplierIdAndItemId", connectionList, LayoutGeneration.this, "post", "getSupplierItemPrice", false, true);
                return;
            case "Select Receiving Item":
                receivingCreate.populateItemValue(context,selectedId, response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                return;
            case "Select Move Transactions Item":
                moveTransactionCreate.populateItemValue(context,selectedId, response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                commonUtil.setReferenceAppFieldValue(referenceAppField, response, "itemName", optionPageContainer, selectedId, invoiceRowId,false,optionIsFrom,this);
                return;
            case "Select Pricing":
            case "Select Item Pricing": {
                ViewGroup customerViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("customerName~container");
                // Line fields carry the row id as a suffix, for example "itemName~container~3", so
                // the lookup targets the row being edited.
                ViewGroup itemViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("itemName~container~"+invoiceRowId);
                String priceListViewGroupTag="itemPriceListName";
                if(objectId == AppConstants.OBJECT_ORDERS){
                    // Orders name their line price list field "orderPriceListName" instead of
                    // "itemPriceListName".
                    priceListViewGroupTag="orderPriceListName";
                }
                ViewGroup priceListViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag(priceListViewGroupTag + "~container~"+invoiceRowId);
                connList = new ConnectionList();
                // Line pricing needs both a customer field and an item field on the page. The
                // request is sent only if the item holds a DropDown selection, and priceListId is
                // the chosen list.
                if("Select Item Pricing".equals(tagName)){
                    if(customerViewGroup != null && itemViewGroup != null) {
                        String url1 = "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId";
                        if(objectId == AppConstants.OBJECT_ORDERS){
                            url1 ="dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId";
                        }
                        TextView textView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                        if (textView != null && textView.getTag() != null && textView.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) textView.getTag();
                            connList.add(new VelvizaNameValuePair("accountId", dropDown.getId()));
                        }else{
                            connList.add(new VelvizaNameValuePair("accountId", ""));
                        }
                        ViewGroup currencyViewGroup1 = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                        if (currencyViewGroup1 != null) {
                            TextView currencyTextView = (TextView) currencyViewGroup1.findViewById(R.id.tv_value);
                            String currencyCode = currencyTextView.getText().toString();
                            connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                            // Only invoices send globalObjectId on this path. The other objects
                            // use the endpoint alone.
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                connList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(objectId)));
                            }
                        }
                        TextView textView2 = (TextView) itemViewGroup.findViewById(R.id.tv_value);
                        if (textView2 != null && textView2.getTag() != null && textView2.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) textView2.getTag();
                            connList.add(new VelvizaNameValuePair("productId", dropDown.getId()));
                            connList.add(new VelvizaNameValuePair("priceListId", selectedId));
                            connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                            commonUtil.executeHttpCall(context, url1, connList, LayoutGeneration.this, "post", "customerPriceList~~" + tagName, false, true);
                        }
                    }
                }else if(customerViewGroup != null){
                    // The customer id stays empty when no customer is selected, and the price list
                    // is still applied.
                    String priceOption = "";
                    TextView textView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                    if (textView != null && textView.getTag() != null && textView.getTag() instanceof DropDown) {
                        DropDown dropDown = (DropDown) textView.getTag();
                        priceOption = dropDown.getId();
                    }
                    // This replaces the line field found above with the header price list field,
                    // so header pricing updates the header value.
                    priceListViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("priceListName~container");
                    if(!"AdvancedSearch".equals(optionIsFrom)){
                        // Estimates use a different setItemPriceList signature, with no view
                        // arguments.
                        if(objectId == AppConstants.OBJECT_INVOICE) {
                            invoiceCreate.setItemPriceList(priceOption, selectedId, sections, this, context, optionPageContainer);
                        }else if(objectId == AppConstants.OBJECT_ORDERS) {
                            orderCreate.setItemPriceList(priceOption, selectedId, sections, this, context, optionPageContainer);
                        }else if(objectId == AppConstants.OBJECT_ESTIMATES) {
                            estimateCreate.setItemPriceList(context, priceOption, selectedId, sections, objectId, optionIsFrom);
                        }else if(objectId == AppConstants.OBJECT_WORKODERS) {
                            workOrderCreate.setItemPriceList(priceOption, selectedId, sections, this, context, optionPageContainer);
                        }
                   }
                }
                // The chosen name and id are written to whichever price list field was found for
                // this tag.
                DataPopulation.updateSearchSelectValue(priceListViewGroup, selectedName, selectedId, null);
                return;
            }
            case "Select TimeSheet Project":
                populateProjectDetails(response);
                return;
            case "addTaskHour":
                populateTimeSheetRow(selectedName, container, context, "select", null);
                return;
            default:
                return;
        }
        // Reached only from the expense and timesheet selections
        searchAndSelectExpense(selectedId, response, optionLayoutGeneration, optionPageContainer, optionSection, optionFragmentManager,
                optionSectionContainer, optionAddressTypes, optionPhoneTypes, optionEmailTypes, optionIsFrom,
                optionIsCustomApp, optionTagName);
    }

    /**
     * Entries are compared by their text before the first "-", for example "17-Travel" matches id
     * "17". This returns false when the id is already listed, and true when it is absent or when
     * the list is null or empty.
     */
    private boolean searchItem(String data, List<String> itemList) {
        boolean isEqual = true;
        if (itemList != null && itemList.size() > 0 && !itemList.isEmpty()) {
            String itemId;
            boolean isPresent = false;
            for(int i=0;i<itemList.size();i++) {
                String[] item = itemList.get(i).split("-");
                itemId = item[0];
                if (data.equals(itemId)) {
                    isPresent = true;
                    break;
                }
            }
            if (isPresent) {
                isEqual = false;
            }
        }
        return isEqual;
    }
}
