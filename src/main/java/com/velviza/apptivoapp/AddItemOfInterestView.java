/*
 * A fragment screen that shows one catalog item's code, name and price, and lets the user attach
 * it to a lead or an opportunity with a quantity. Before the view is built, the caller must pass
 * the item through initAddItemOfInterestView and the target through the fragment arguments. The
 * Add menu action checks the quantity and then starts one of two server flows. For leads it sends
 * a single association request; for any other type it fetches the opportunity's items, checks for
 * a duplicate, adds the item and then calls commonUtil.updateOpportunity. Every response comes
 * back to onHttpResponse, which picks a branch by transaction name and, on success, flags the
 * listing fragment for refresh and pops the back stack.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.ItemsInformation;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.math.BigDecimal;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddItemOfInterestView extends Fragment implements OnHttpResponse,OnAlertResponse {

    private Bundle bundle;
    /**
     * The item to attach, set by initAddItemOfInterestView; its id drives both the request
     * payloads and the duplicate check.
     */
    private ItemsInformation itemsInformation;
    private EditText etQuantity;
    /**
     * Filled from the arguments in onViewCreated; "leads" selects the lead flow, and any other
     * value, including the "" default, selects the opportunity flow.
     */
    private String associationType;
    /**
     * The lead or opportunity id sent with every request; it stays 0 when the argument is absent.
     */
    private long objectRefId;
    private String objectRefName;
    private Context context;
    /**
     * When true, the success path pops one extra back stack entry for the search screen that led
     * here.
     */
    private boolean isSearch;
    private VelvizaHomePage velvizaHomePage;
    private AppCommonUtil commonUtil;


    /**
     * Initialize the AddItemOfInterestView.
     * @param  itmInformaion used for Item Info.
     */
    public void initAddItemOfInterestView(ItemsInformation itmInformaion)
    {
        // Call this before the view is created: onViewCreated fills the labels only when the item
        // is set, and the Add action reads its id.
        this.itemsInformation = itmInformaion;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itemview_notadded, container, false);
        // The arguments are kept so that onViewCreated, which runs after this method, can read the
        // target fields.
        bundle = getArguments();
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        // The cast assumes the host activity is VelvizaHomePage; any other host throws
        // ClassCastException here.
        velvizaHomePage = (VelvizaHomePage) context;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the Add action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        double itemPrice;
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        TextView tvItemNumber = (TextView)view.findViewById(R.id.tvitem_no_value);
        TextView tvItemName = (TextView)view.findViewById(R.id.tvitem_name_value);
        TextView tvItemPrice = (TextView)view.findViewById(R.id.tvitem_price_value);
        etQuantity = (EditText)view.findViewById(R.id.etitem_quanitity_value);

        // Both the arguments and the item must be present; otherwise the labels stay empty and the
        // target fields keep their defaults.
        if(bundle != null  && itemsInformation != null)
        {
            objectRefId = (bundle.containsKey("objectRefId")) ? bundle.getLong("objectRefId") : 0;
            associationType = (bundle.containsKey("associationType")) ? bundle.getString("associationType") : "";
            objectRefName = (bundle.containsKey("objectRefName")) ? bundle.getString("objectRefName") : "";
            isSearch = bundle.getBoolean("isSearch", false);
            tvItemNumber.setText(itemsInformation.getItemCode());
            tvItemName.setText(itemsInformation.getItemName());
            // The price goes through BigDecimal's plain string and back to a double before it is
            // formatted to two decimals; for example, 12.5 is shown as "12.50" followed by the
            // user's currency code.
            String price = BigDecimal.valueOf(itemsInformation.getItemPrice()).toPlainString();
            itemPrice = Double.parseDouble(price);
            tvItemPrice.setText(String.format("%.2f", itemPrice) + " " +
                    defaultConstants.getUserData().getCurrencyCode());
        }
        AppCommonUtil.setFocusToField(etQuantity);
        // onHiddenChanged is not called when a fragment is first added, so it is invoked here by
        // hand to set the action bar title on first display.
        onHiddenChanged(false);
    }

    /**
     * Initialize the menu item for add.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activities_create, menu);
        MenuItem item = menu.findItem(R.id.action_create);
        item.setTitle(getResources().getString(R.string.add));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        // Clearing the icon makes the item show as its "add" text title.
        item.setIcon(0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_create:
                String quantity = etQuantity.getText().toString().trim();
                // Non-integer text such as "1.5", a value beyond int range, "" and "0" are
                // rejected with a warning.
                boolean validQuantity;
                try {
                    validQuantity = !"".equals(quantity) && Integer.parseInt(quantity) != 0;
                } catch (NumberFormatException numberFormatException) {
                    validQuantity = false;
                }
                if(!validQuantity)
                {
                    new AlertDialogUtil().alertDialogBuilder(context,
                            "Warning", "Please enter valid quantity to select the item.", 1,null,null,0,null);
                }
                else
                {
                    // The text is read and trimmed again instead of reusing the checked value; it
                    // is the same string unless the field changed in between.
                    createProductAssociation(itemsInformation.getItemId(),etQuantity.getText().toString().trim());
                }
                break;
        }
        // The super result is returned in every case, even after this method has handled the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Initiate the CreateProductAssociation http call.
     */
    private void createProductAssociation(String productId, String quantity){
        ConnectionList connectionList = new ConnectionList();
        String httpUrl;
        String transactionName;
        // The string match is exact and case-sensitive, so only "leads" takes the single-request
        // lead path.
        if("leads".equals(associationType))
        {
            JSONObject selectedItem;
            JSONObject quantityItem;
            httpUrl = "dao/lead?a=createProductLeadAssociation";
            transactionName = "createProductAssociation";
            connectionList.add(new VelvizaNameValuePair("leadId",String.valueOf(objectRefId)));
            JSONArray idList = new JSONArray();
            // The lead request wraps both values in {"id":[...]} arrays; for product "42" and
            // quantity "3" it sends selectedItems {"id":["42"]} and quantity {"id":[3]}.
            idList.put(productId);
            selectedItem = new JSONObject();
            quantityItem = new JSONObject();
            try{
                selectedItem.put("id", idList);
                idList = new JSONArray();
                // Long.parseLong cannot fail on a quantity that has already passed the int check
                // in onOptionsItemSelected.
                idList.put(Long.parseLong(quantity));
                quantityItem.put("id",idList);
            } catch(JSONException jsonException){MessageLogger.getLoggerInstance().log("AddItemOfInterest","createProductAssociation",jsonException.getMessage());}
            connectionList.add(new VelvizaNameValuePair("selectedItems",selectedItem.toString()));
            connectionList.add(new VelvizaNameValuePair("quantity",quantityItem.toString()));
        }
        else
        {
            // The opportunity path only fetches the opportunity here; the item is added later, in
            // createOpportunityItem, once the getOpportunityProduct response shows that it is not
            // already there.
            httpUrl = "dao/v6/opportunities?a=getById&ac=opportunities";
            transactionName = "getOpportunityProduct";
            connectionList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(objectRefId)));
        }
        // The session key is appended last, for both request types.
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, httpUrl, connectionList, this, "post",
                transactionName, false);
    }

    /**
     * Handle the httpResponse based on the transaction.
     * @param response is returned json response.
     * @param transactionName return current  transaction name.
     * @throws JSONException
     * @throws ParseException
     */
    @Override
    public void onHttpResponse(String response, String transactionName) throws JSONException, ParseException {
        if (response != null)
        {
            // A response that arrives while this fragment is not visible is dropped, and no alert,
            // toast or navigation follows.
            if(isVisible())
            {
                if("createProductAssociation".equals(transactionName))
                {
                    boolean canUpdate = true;
                    int addedCount = 0;
                    if("createProductAssociation".equals(transactionName))
                    {
                        JSONObject result = new JSONObject(response);
                        String alreadyActivity = (result.has("result")) ? result.getString("result") :"";
                        addedCount = (result.has("newlyAddedCount")) ? result.getInt("newlyAddedCount") : 0;
                        // Success needs both a "result" of "no" and a non-zero newlyAddedCount;
                        // for example, {"result":"no","newlyAddedCount":1} succeeds, while a
                        // missing result or a count of 0 shows the already-added alert.
                        canUpdate = (("no".equals(alreadyActivity)) && (addedCount != 0));
                    }
                    if(canUpdate)
                    {
                        String fragmentName = null;
                        if(getArguments().containsKey("fragmentName"))
                        {
                            fragmentName =  getArguments().getString("fragmentName");
                        }
                        if(fragmentName != null && !"".equals(fragmentName))
                        {
                            // The fragment named by the "fragmentName" argument gets isRefresh set
                            // in its arguments; when the name is missing or empty, no fragment is
                            // flagged.
                            Fragment refreshFragment = getFragmentManager().findFragmentByTag(fragmentName);
                            if(refreshFragment != null && refreshFragment.getArguments() !=null)
                            {
                                refreshFragment.getArguments().putBoolean("isRefresh", true);
                            }
                        }
                        //here to show the added items count(newly added)
                        velvizaHomePage.showToast(addedCount + " Item(s) added successfully.");
                        if (isSearch)
                            getFragmentManager().popBackStack(); // remove the search fragment
                        // The progress overlay is removed before the pops, so it does not stay
                        // over the screen that is shown next.
                        ProgressOverlay.removeProgress();// remove the progress bar before going back.
                        // Two pops leave this screen and the entry beneath it; with isSearch there
                        // are three pops in total.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                    else
                    {
                        // The alert carries the "ItemOfIntrest" tag, so closing it goes through
                        // onAlertResponse, which pops this screen.
                        new AlertDialogUtil().alertDialogBuilder(context,"Alert",
                                1 +" Item(s) already added.",
                                1, AddItemOfInterestView.this, "ItemOfIntrest",0,null);

                    }
                }
                else if("createOpportunityItem".equals(transactionName))
                {
                    JSONObject responseJson = new JSONObject(response);
                    // The id of the opportunity to update comes from "id" and falls back to
                    // "opportunityId"; if both are missing, the flow stops silently.
                    String id = (responseJson.has("id")) ? responseJson.getString("id") : "";
                    if("".equals(id))
                    {
                        id = (responseJson.has("opportunityId")) ? responseJson.getString("opportunityId") : "";
                    }
                    if(!"".equals(id))
                    {
                        // This fragment is passed as the listener for the updateOpportunity call,
                        // whose reply is handled in the updateOpportunity branch below.
                        commonUtil.updateOpportunity(id,responseJson,AddItemOfInterestView.this,"create");
                    }

                }
                else if("getOpportunityProduct".equals(transactionName))
                {
                    JSONObject products = new JSONObject(response);
                    // optJSONArray returns null when "items" is missing, and isItemAlreadyExist
                    // treats null as "not present".
                    JSONArray items = products.optJSONArray("items");
                    if(isItemAlreadyExist(items))
                    {
                        new AlertDialogUtil().alertDialogBuilder(context,"Alert",
                                1 +" Item(s) already added.",
                                1, AddItemOfInterestView.this, "ItemOfIntrest",0,null);
                    }
                    else
                    {
                        createOpportunityItem();
                    }
                }
                else if("updateOpportunity".equals(transactionName))
                {
                    String fragmentName = null;
                    if(getArguments().containsKey("fragmentName"))
                    {
                        fragmentName =  getArguments().getString("fragmentName");
                    }
                    if(fragmentName != null && !"".equals(fragmentName))
                    {
                        Fragment refreshFragment = getFragmentManager().findFragmentByTag(fragmentName);
                        if(refreshFragment != null && refreshFragment.getArguments() !=null)
                        {
                            refreshFragment.getArguments().putBoolean("isRefresh", true);
                            // Besides isRefresh, this branch also sets refresh_page in the listing
                            // fragment's arguments, which the lead path does not.
                            refreshFragment.getArguments().putBoolean("refresh_page", true);
                        }
                    }
                    // The count in this toast is fixed at 1, because this path always adds a
                    // single item.
                    velvizaHomePage.showToast("1 Item(s) added successfully.");
                    if (isSearch)
                        getFragmentManager().popBackStack(); // remove the search fragment
                    ProgressOverlay.removeProgress();// remove the progress bar before going back.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * check the item already associated or not.
     * @param existItems exist items.
     * @return boolean value for isItemAlreadyExist.
     */
    public boolean isItemAlreadyExist(JSONArray existItems) throws JSONException{
        String existItemId;
        boolean isItemAlreadyExist = false;
        // A null or empty array returns false without entering the loop.
        if(existItems != null && existItems.length() != 0) {
            for(int i=0;i<existItems.length();i++){
                JSONObject items = existItems.getJSONObject(i);
                existItemId = items.optString("itemId");
                // optString yields "" for an entry without "itemId", and the loop stops at the
                // first match; for example, [{"itemId":"7"},{"itemId":"42"}] matches item 42 at
                // index 1.
                if(itemsInformation.getItemId().equals(existItemId)){
                    isItemAlreadyExist = true;
                    break;
                }
            }
        }
        return isItemAlreadyExist;
    }

    /**
     * create item for opportunity.
     */
    public void createOpportunityItem() {
        ConnectionList connectionList = new ConnectionList();
        JSONArray idList = new JSONArray();
        String itemId = itemsInformation.getItemId();
        String quantity = etQuantity.getText().toString().trim();
        connectionList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(objectRefId)));
        JSONObject itemJSONObject = new JSONObject();
        Double total = 0.0;
        Double price = 0.0;
        try {
            price = itemsInformation.getItemPrice();
            // An empty or "." quantity is sent as "0" so that Double.parseDouble does not throw.
            if("".equals(quantity) || ".".equals(quantity))
            {
                quantity = "0";
            }
            // The total is price times quantity; for example, 12.5 × "3" gives 37.5, while the
            // quantity itself is sent as the original string.
            total = price * Double .parseDouble(quantity);
            itemJSONObject.put("itemId", itemId);
            itemJSONObject.put("itemName", itemsInformation.getItemName());
            itemJSONObject.put("price", price);
            itemJSONObject.put("quantity", quantity);
            itemJSONObject.put("totalAmount", total);
            idList.put(itemJSONObject);
            connectionList.add(new VelvizaNameValuePair("idxOpportunityItem", idList.toString()));
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent, but without
            // idxOpportunityItem.
            Log.d("AddItemOfInterest","createProductAssociation: "+e.getMessage());
        }
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=addItemToOpportunity", connectionList, this, "post",
                "createOpportunityItem", false);
    }


    /**
     * Update the action bar when the fragment changes.
     * @param hidden hold the fragment status.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden)
            velvizaHomePage.updateActionBarDetails(objectRefName, getResources().getString(R.string.add_item));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard opened by focusing the quantity field is hidden whenever the screen pauses.
        AppCommonUtil.hideSoftKeyboard(context, getView());
    }

    /**
     * Called when the alertDialog button click.
     */
    @Override
    public void onAlertResponse(int alertState, String tag, View view) {
        if("ItemOfIntrest".equals(tag))
        {
            // One pop here closes only this screen, unlike the success paths, which pop two or
            // three entries.
            getFragmentManager().popBackStack();
        }
    }
}
