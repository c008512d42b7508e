/*
 * Builds the Add Item screen, validates its fields and creates a new catalogue item through a
 * chain of HTTP calls. On Save, the form is collected into one shared JSON object. The server is
 * asked whether the name and number pair already exists. If it does not, the item is created and a
 * price list is fetched for it. The returned item is then written into the arguments of the
 * fragment that opened this one before going back. A separate configuration call on start decides
 * whether the item number is typed in by the user or generated by the server.
 */
package com.velviza.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.orders.OrdersHelper;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the `onHttpResponse` branches is keyed by the view name string passed to
 * `executeHttpCall`, so the call chain only continues when those strings match exactly.
 */
public class ItemCreate extends Fragment implements OnHttpResponse, OnAlertResponse {
    private ViewGroup itemTaxCodeContainer;
    private InvoiceHelper invoiceHelper;
    private EstimateHelper estimateHelper;
    private WorkOrderHelper workOrderHelper;
    private OrdersHelper ordersHelper;
    private PurchaseOrdersHelper purchaseOrdersHelper;
    /**
     * `fromObject` picks which helper supplies tax codes and which object id is sent to the tax
     * code picker. `isAutoGenerate` stays "N" until the configuration response arrives, so an
     * early save still requires a typed item number.
     */
    private String fromObject, isAutoGenerate = "N";
    DefaultConstants defaultConstants;
    /**
     * Created once per view and then reused by every save attempt; the create request later sends
     * this same object.
     */
    private JSONObject retrivalObject;
    /**
     * The hosting activity; it is cast to `VelvizaHomePage` wherever fragments are switched or the
     * action bar is updated.
     */
    private Context context;
    ViewGroup containerView;
    private AppCommonUtil commonUtil;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invoice_item_create, container,
                false);
        // `getArguments()` must be non-null here; the caller supplies `fromObject`, the analytics
        // screen name and, optionally, `fragmentName`.
        Bundle bundle = getArguments();
        fromObject = bundle.getString("fromObject");
        String screenName = bundle.getString("analytics_screenName");
        // The tax code list must be filled after the helpers are created and `fromObject` is read,
        // because `setItemTaxCode` depends on both.
        itemTaxCodeContainer = (LinearLayout) view.findViewById(R.id.item_tax_code_container);
        containerView = (ViewGroup) view;
        context = getActivity();
        retrivalObject = new JSONObject();
        invoiceHelper = new InvoiceHelper(context);
        estimateHelper = new EstimateHelper(context);
        workOrderHelper = new WorkOrderHelper(context);
        ordersHelper = new OrdersHelper(context);
        purchaseOrdersHelper = new PurchaseOrdersHelper(context);
        commonUtil = new AppCommonUtil(context);
        setItemTaxCode(itemTaxCodeContainer);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // The user's currency code is shown next to both the price and the commission fields, and
        // the price field's label is what gets sent as `currencyCode`.
        String userCurrencyCode = defaultConstants.getUserData()
                .getCurrencyCode();
        EditText item_name = (EditText) view.findViewById(R.id.et_item_name);
        TextView curreny_symbol = (TextView) view
                .findViewById(R.id.tv_currency);
        curreny_symbol.setText(userCurrencyCode);
        TextView currency = (TextView) view
                .findViewById(R.id.tv_salescurrency);
        currency.setText(userCurrencyCode);
        item_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        EditText et_item_val = (EditText) view.findViewById(R.id.et_value);
        EditText et_commission_val = (EditText) view.findViewById(R.id.commission_value);
        // Both amount fields accept at most 18 digits before a decimal point with 2 after, or up
        // to 20 digits with no point.
        setScaleValue(et_item_val, 18, 2, 20);
        setScaleValue(et_commission_val, 18, 2, 20);
        // Starts the asynchronous configuration request; its answer arrives in `onHttpResponse`
        // under "getItemConfig".
        getItemConfig();
        /*this method will initiate the analytics for the screen.*/
        AppAnalyticsUtil.setAnalytics(screenName+": Add Item");
        // Calling this directly sets the "Add Item" action bar title on first display, since the
        // framework only calls it later when hide or show changes.
        onHiddenChanged(false);
        return view;
    }


    /**
     * Wires the tax code row: tapping the value opens a shared options picker, and the side icon
     * clears the choice. Then the row is filled with the tax codes from the helper that matches
     * `fromObject`.
     */
    private void setItemTaxCode(ViewGroup itemTaxCodeContainer) {
        final TextView valueField = (TextView) itemTaxCodeContainer.findViewById(R.id.tv_value);
        final ViewGroup vgValueContainer = (ViewGroup) itemTaxCodeContainer.findViewById(R.id.rl_value_container);
        final ImageView ivRemove = (ImageView) itemTaxCodeContainer.findViewById(R.id.iv_remove);
        ivRemove.setImageResource(R.drawable.ic_action_next_item);
        vgValueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCommonUtil.hideSoftKeyboard(context, view);
                // The current tag of the value container is handed to the picker together with the
                // value field and icon, so the picker can work against this row.
                Object tag = vgValueContainer.getTag();
                CommonOptionsList commonOptionsList = new CommonOptionsList();
                commonOptionsList.initCommonOptionsList(valueField, ivRemove,
                        tag, null);
                Bundle bundle = new Bundle();
                bundle.putString("modifiedLabel", "Tax Code");
                bundle.putString("tagName", "taxCode");
                bundle.putString("isFrom", "AdvancedSearch");
                // Maps the caller's label to an object id for the picker. An unrecognised label
                // leaves `objectId` out of the bundle.
                if ("Select Invoice Item".equals(fromObject)) {
                    bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
                } else if ("Select Estimate Item".equals(fromObject)) {
                    bundle.putLong("objectId", AppConstants.OBJECT_ESTIMATES);
                } else if ("Select Workorder Item".equals(fromObject)) {
                    bundle.putLong("objectId", AppConstants.OBJECT_WORKODERS);
                } else if ("Select Orders Item".equals(fromObject)) {
                    bundle.putLong("objectId", AppConstants.OBJECT_ORDERS);
                } else if ("Select Purchase Item".equals(fromObject)) {
                    bundle.putLong("objectId", AppConstants.OBJECT_PURCHASE_ORDERS);
                }
                commonOptionsList.setArguments(bundle);
                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                if (velvizaHomePage != null) {
                    velvizaHomePage.switchFragment(commonOptionsList, "CommonOptions");
                }
            }
        });

        // Clearing both text and tag matters because `retrieveValueFromFragment` only sends
        // `taxCodeId` when the value field has a tag and non-empty text.
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                valueField.setText("");
                valueField.setTag(null);
                ivRemove.setClickable(false);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
                AppCommonUtil.hideSoftKeyboard(context, view);
            }
        });
        // The clear icon starts inactive and shows the "next" image until something is chosen.
        ivRemove.setClickable(false);
        List<DropDown> singleRateTaxesList = null;
        List<DropDown> multiRateTaxesList = null;
        if ("Select Invoice Item".equals(fromObject)) {
            singleRateTaxesList = invoiceHelper.getSingleRateTaxesList();
            multiRateTaxesList = invoiceHelper.getMultiRateTaxesList();
        } else if ("Select Estimate Item".equals(fromObject)) {
            singleRateTaxesList = estimateHelper.getSingleRateTaxesList();
            multiRateTaxesList = estimateHelper.getMultiRateTaxesList();
        } else if ("Select Workorder Item".equals(fromObject)) {
            singleRateTaxesList = workOrderHelper.getSingleRateTaxesList();
            multiRateTaxesList = workOrderHelper.getMultiRateTaxesList();
        } else if ("Select Orders Item".equals(fromObject)) {
            singleRateTaxesList = ordersHelper.getSingleRateTaxesList();
            multiRateTaxesList = ordersHelper.getMultiRateTaxesList();
        } else if ("Select Purchase Item".equals(fromObject)) {
            singleRateTaxesList = purchaseOrdersHelper.getSingleRateTaxesList();
            multiRateTaxesList = purchaseOrdersHelper.getMultiRateTaxesList();
        }
        // Only the helper that matches `fromObject` is consulted for the taxation type. With
        // "SINGLE_TAX" only single-rate codes are listed. Otherwise single-rate codes are followed
        // by multi-rate codes, and nothing is listed unless both lists exist. An unknown
        // `fromObject` leaves both lists null, so the row stays empty.
        if (("Select Invoice Item".equals(fromObject) && "SINGLE_TAX".equals(invoiceHelper.getTaxationType())) ||
                ("Select Estimate Item".equals(fromObject) && "SINGLE_TAX".equals(estimateHelper.getTaxationType())) ||
                ("Select Workorder Item".equals(fromObject) && "SINGLE_TAX".equals(workOrderHelper.getTaxationType())) ||
                ("Select Orders Item".equals(fromObject) && "SINGLE_TAX".equals(ordersHelper.getTaxationType())) ||
                ("Select Purchase Item".equals(fromObject) && "SINGLE_TAX".equals(purchaseOrdersHelper.getTaxationType()))) {
            if (singleRateTaxesList != null) {
                AppCommonUtil.updateSelectListValues(itemTaxCodeContainer, singleRateTaxesList);
            }
        } else {
            if (singleRateTaxesList != null && multiRateTaxesList != null) {
                List<DropDown> dropDownsList = new ArrayList<>();
                dropDownsList.addAll(singleRateTaxesList);
                dropDownsList.addAll(multiRateTaxesList);
                AppCommonUtil.updateSelectListValues(itemTaxCodeContainer, dropDownsList);
            }
        }
    }


    /**
     * @param editText: editText on which the digits to be set which is
     * @param maxUnitDigits:  maximum digits we want to set
     * @param precisionDigits:  precision for the digits (after ".")
     * @param maxLength:  length of string
     */
    private void setScaleValue(EditText editText, final int maxUnitDigits,
                               final int precisionDigits, int maxLength) {
        // With (18, 2, 20) the pattern accepts "-", "12345678901234567890", "123.4" and "-0.55",
        // but rejects "1.234" (three decimals) and a 19-digit number followed by a point.
        final String str = "^\\-?(\\d{0,"
                + maxLength
                + "}|\\d{0,"
                + maxUnitDigits
                + "}\\.\\d{0,"
                + precisionDigits + "})$";

        InputFilter digitsFilter = new InputFilter() {
            // source:  new text
            // start, end:  range of the new text in source
            // dest: old text
            // dstart, dend:  range in dest being replaced

            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // The filter tests the full text as it would look after the edit, not just the
                // inserted characters. Deletions (an empty insert) are always let through.
                if (end > start) {
                    String destTxt = dest.toString();
                    String resultingTxt = destTxt.substring(0, dstart) +
                            source.subSequence(start, end) + destTxt.substring(dend);
                    // Returning "" drops the inserted text, so the field keeps its old value; null
                    // accepts the edit unchanged.
                    return (!resultingTxt.matches(str)) ? "" : null;
                } else {
                    return null;
                }
            }
        };
        // This replaces every filter already on the field, including any length limit from the
        // layout.
        editText.setFilters(new InputFilter[]{digitsFilter});
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The shared activities menu is reused; only its create action is shown, relabelled as a
        // text "Save" button with no icon.
        inflater.inflate(R.menu.activities_menu, menu);
        MenuItem create = menu.findItem(R.id.action_create);
        create.setVisible(true);
        create.setTitle("Save");
        create.setIcon(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that `onCreateOptionsMenu` and `onOptionsItemSelected` are called for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
            if (velvizaHomePage != null)
                velvizaHomePage.updateActionBarDetails("Add Item", null);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                AppCommonUtil.hideSoftKeyboard(context, getView());
                // The up arrow behaves like the system back key once the keyboard is hidden.
                getActivity().onBackPressed();
                break;
            case R.id.action_create:
                // A null result means a check already showed an alert or hit an exception, so no
                // request is sent.
                JSONObject jsObj = retrieveValueFromFragment(containerView);
                if (jsObj != null) {
                    String itemName = jsObj.optString("itemName");
                    String itemNumber = jsObj.optString("itemCode");
                    ConnectionList nameValuePairList = new ConnectionList();
                    nameValuePairList.add(new VelvizaNameValuePair("itemCode", itemNumber));
                    nameValuePairList.add(new VelvizaNameValuePair("itemName", itemName));
                    nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    // Only name and code go to the existence check; the full object is sent later,
                    // once the server answers "N" under "isItemExists".
                    commonUtil.executeHttpCall(context, "dao/v6/items?a=checkItemDetailsExists", nameValuePairList,
                            this, "get", "isItemExists", false, true);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the form into `retrivalObject` in a fixed order and stops at the first failed check.
     * Each failed check shows an alert tagged "MandatoryCheck" with the field to focus, then
     * returns null.
     */
    private JSONObject retrieveValueFromFragment(ViewGroup viewGroup) {
        itemTaxCodeContainer = (LinearLayout) viewGroup.findViewById(R.id.item_tax_code_container);
        LinearLayout priceContainer = (LinearLayout) viewGroup.findViewById(R.id.price_container);
        LinearLayout commissionContainer = (LinearLayout) viewGroup.findViewById(R.id.sales_commission_container);
        // Both amounts default to 0.0, so a missing price or commission container counts as zero
        // in the comparison below.
        Double itemPrice = 0.0, commissionAmt = 0.0;
        try {
            EditText itemName = (EditText) viewGroup.findViewById(R.id.et_item_name);
            if (itemName != null) {
                String item_name = itemName.getText().toString().trim();
                retrivalObject.put("itemName", item_name);
                retrivalObject.put("accountId", "");
                // The name has been trimmed, so a name made only of spaces is treated as empty.
                if ("".equals(item_name)) {
                    new AlertDialogUtil().alertDialogBuilder(context,
                            "Alert",
                            "Please enter " + " item Name".toLowerCase(Locale.getDefault()).trim() + ".", 1
                            , this, "MandatoryCheck", 0, itemName);
                    return null;
                }
            }

            EditText itemNo = (EditText) viewGroup.findViewById(R.id.et_item_no);
            if (itemNo != null) {
                // When the server generates numbers, an empty `itemCode` is sent and the read-only
                // field text is ignored.
                if ("Y".equals(isAutoGenerate)) {
                    retrivalObject.put("itemCode", "");
                } else {
                    String item_no = itemNo.getText().toString().trim();
                    retrivalObject.put("itemCode", item_no);
                    if ("".equals(item_no)) {
                        new AlertDialogUtil().alertDialogBuilder(context,
                                "Alert",
                                "Please enter  item number.", 1, this,
                                "MandatoryCheck", 0, itemNo);
                        return null;
                    }
                }
            }

            EditText itemDescription = (EditText) viewGroup.findViewById(R.id.et_item_desctiption);
            if (itemName != null) {
                String item_description = itemDescription.getText().toString();
                retrivalObject.put("description", item_description);
            }
            if (priceContainer != null) {
                EditText itemvalue = (EditText) priceContainer.findViewById(R.id.et_value);
                TextView itemCurrency = (TextView) priceContainer.findViewById(R.id.tv_currency);
                String item_value = itemvalue.getText().toString();
                String value_currency = itemCurrency.getText().toString();
                // An empty field or a lone "." is sent as "0.0". A lone "-" also passes the input
                // filter but makes `parseDouble` throw, and the catch below then returns null
                // without an alert.
                if ("".equals(item_value) || ".".equals(item_value)) {
                    item_value = "0.0";
                }
                itemPrice = Double.parseDouble(item_value);
                // The price is stored as the entered string, not the parsed double; the double is
                // only used for the commission check.
                retrivalObject.put("itemPrice", item_value);
                retrivalObject.put("currencyCode", value_currency);
            }

            if (commissionContainer != null) {
                EditText commissionAmount = (EditText) commissionContainer.findViewById(R.id.commission_value);
                String commission_Amt = commissionAmount.getText().toString();
                if ("".equals(commission_Amt) || ".".equals(commission_Amt)) {
                    commission_Amt = "0.0";
                }
                commissionAmt = Double.parseDouble(commission_Amt);
                retrivalObject.put("salesRepCommissionAmount", commission_Amt);
            }
            // The commission must be strictly below the price. Price 10 with commission 9.99
            // passes, and 10 with 10 is rejected. With both fields left empty, 0.0 <= 0.0 also
            // shows the alert.
            if (itemPrice <= commissionAmt) {
                new AlertDialogUtil()
                        .alertDialogBuilder(
                                context,
                                "Alert",
                                "Sales Rep. Commission "
                                        + " should be less than item price".toLowerCase(Locale.getDefault())
                                        .trim() + ".", 1, this,
                                "MandatoryCheck", 0, commissionContainer != null ? (EditText) commissionContainer.findViewById(R.id.commission_value) : null);
                return null;
            }

            if (itemTaxCodeContainer != null) {
                TextView salesTaxCode = (TextView) itemTaxCodeContainer.findViewById(R.id.tv_value);
                // The tag is expected to be the chosen `DropDown`, whose id is sent as
                // `taxCodeId`.
                if (salesTaxCode != null && salesTaxCode.getTag() != null
                        && !"".equals(salesTaxCode.getText())) {
                    String taxCodeIdName = ((DropDown) salesTaxCode.getTag()).getId();
                    retrivalObject.put("taxCodeId", taxCodeIdName);
                } else {
                    // Removing the key keeps a tax code chosen on an earlier save attempt from
                    // being sent after it has been cleared.
                    retrivalObject.remove("taxCodeId");
                }
            }
        } catch (Exception e) {
            // Any JSON or parse exception aborts the save silently, apart from this debug log.
            Log.d("InvoiceRecordPayment:", "retrieveDataFromReferenceNo: "
                    + e.getMessage());
            return null;
        }
        // The same retrivalObject is reused across saves, so keys set on an earlier attempt stay
        // in place unless they are overwritten or removed.
        return retrivalObject;
    }

    /**
     * Advances the save chain step by step: existence check, then create, then price list, then
     * return to the caller. Configuration answers are handled separately. A null response or bad
     * JSON just ends the chain.
     */
    @Override
    public void onHttpResponse(String response, String viewName) throws JSONException, ParseException {

        if (response != null) {
            try {
                JSONObject resultObj = new JSONObject(response);
                if ("isItemExists".equals(viewName)) {
                    String isExists = resultObj.optString("isExists");
                    // Only an explicit "N" continues; a missing `isExists` key gives "" and shows
                    // the duplicate alert.
                    if ("N".equals(isExists)) {
                        if(retrivalObject != null) {
                            ConnectionList nameValuePairList = new ConnectionList();
                            nameValuePairList.add(new VelvizaNameValuePair("itemDetails",
                                    retrivalObject.toString()));
                            nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                            commonUtil.executeHttpCall(context, "dao/invoiceweb?a=createNewItem",
                                    nameValuePairList, this, "post", "createNewItem", false, true);
                        }
                    }else{
                        // The alert passes no view, so `onAlertResponse` has no field to focus.
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Item Name and Item Number combination already exists.Please choose another one.", 1, this, "MandatoryCheck", 0, null);
                    }
                } else if ("createNewItem".equals(viewName)) {
                    // The new item's id is the `productId` for the price list call, with an empty
                    // account id, matching the empty `accountId` stored in the item object.
                    String itemId = resultObj.optString("itemId");
                    ConnectionList nameValuePairList = new ConnectionList();
                    nameValuePairList
                            .add(new VelvizaNameValuePair("productId",
                                    itemId));
                    nameValuePairList
                            .add(new VelvizaNameValuePair("accountId", ""));
                    nameValuePairList.add(new VelvizaNameValuePair("sessionKey",
                            VelvizaGlobalConfigData.getSessionKey()));
                    commonUtil.executeHttpCall(context,
                            "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId",
                            nameValuePairList, this, "post",
                            "customerPriceList", false, true);
                } else if ("customerPriceList".equals(viewName)) {
                    Bundle bundle = getArguments();
                    Fragment createPage = null;
                    // `fragmentName` names the back stack tag of the screen that opened this one.
                    // Without it, no result is handed back, but the screen is still closed.
                    String fragmentName = bundle.getString("fragmentName", null);
                    if (fragmentName != null && !"".equals(fragmentName)) {
                        createPage = getFragmentManager().findFragmentByTag(fragmentName);
                    }
                    String itemId = resultObj.optString("itemId");
                    String itemName = resultObj.optString("itemName");
                    // Results go back by changing the other fragment's argument bundle in place,
                    // which that fragment can read when it is shown again.
                    if (createPage != null && createPage.getArguments() != null) {
                        createPage.getArguments().putString(
                                "itemId", itemId);
                        createPage.getArguments().putString(
                                "itemName", itemName.trim());
                        // Copies the tax code from the nested `appFinTax` object to the top level,
                        // so the receiving screen finds `taxCodeId` in the same place as in the
                        // item object.
                        if (resultObj.has("appFinTax")) {
                            JSONObject appFinTax = resultObj.optJSONObject("appFinTax");
                            resultObj.put("taxCodeId", appFinTax.optString("taxCodeId"));
                        }
                        // A newly created item is handed over with a quantity of "1".
                        resultObj.put("inventoryQuantity", "1");
                        createPage.getArguments().putString("objectType", "Item");
                        createPage.getArguments().putString("itemObject", resultObj.toString());
                    }
                    // Pops whether or not a receiving fragment was found, then clears the progress
                    // overlay.
                    getFragmentManager().popBackStack();
                    ProgressOverlay.removeProgress();
                }else if("getItemConfig".equals(viewName)){
                    // A missing key counts as "Y", which puts the item number field into generated
                    // mode.
                    isAutoGenerate = resultObj.optString("isAutoGenerate", "Y");
                    EditText itemCode = (EditText) containerView.findViewById(R.id.et_item_no);
                    if("Y".equals(isAutoGenerate)){
                        // The field shows a fixed placeholder and cannot be edited; its text is
                        // never read while `isAutoGenerate` is "Y".
                        itemCode.setText(getResources().getString(R.string.auto_generate_string));
                        itemCode.setEnabled(false);
                    }
                    ProgressOverlay.removeProgress();
                }
            } catch (JSONException e) {
                Log.d("ItemCreate", "onHttpResponse: "+e.getMessage());
            }

        }
    }

    @Override
    public void onAlertResponse(int which, String tag, View viewTag) {
        // Every validation alert in this class uses this tag, so closing one returns focus to the
        // field that failed.
        if ("MandatoryCheck".equals(tag)) {
            AppCommonUtil.setFocusToField(viewTag);
        }
    }

    /**
     * Called once from `onCreateView`; the response is the only thing that changes
     * `isAutoGenerate`.
     */
    public void getItemConfig(){
        ConnectionList connectionList = new ConnectionList();
        connectionList
                .add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context,
                "dao/item?a=getItemConfigurationData",
                connectionList, this, "get", "getItemConfig", false, true);
    }

}
