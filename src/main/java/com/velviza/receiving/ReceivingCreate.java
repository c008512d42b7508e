/*
 * Creates receiving records on top of the shared ObjectCreate form. It links the purchase order
 * and supplier fields to a search-select screen, and picking a purchase order fills the line-item
 * table with each PO line and the quantity still to receive. initObjectCreate must run first: it
 * installs ReceivingHelper as the render helper and puts the receiving object id into the
 * arguments before the base class renders. setDefaultData adds the field listeners once the base
 * layout exists, and onObjectSelect takes each search-select result and writes values into views
 * found by "field~container~index" tags. objectCreate collects the form, requires at least one
 * transaction line and posts it, and onHttpResponse either alerts on a duplicate transaction
 * number or opens the new record.
 */
package com.velviza.receiving;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>ReceivingCreate class</h1>
 * <p/>
 * This class contains the functionality of rendering the create layout page to the UI
 * when click on the Create button .
 * <p/>
 */
public class ReceivingCreate extends ObjectCreate {

    /**
     * Log tag used only when onObjectSelect fails to parse the purchase order JSON.
     */
    public String TAG = "ReceivingCreate";

    /**
     * Created in initObjectCreate and read later for the type lists, the auto-generate flag and
     * the singular app name, so initObjectCreate must run before any of those paths.
     */
    ReceivingHelper renderHelper;

    @Override
    public void initObjectCreate(Context applicationContext, FragmentManager
            supportFragmentManager, Bundle arguments) {
        renderHelper = new ReceivingHelper(applicationContext);
        // The helper is registered with the base class before super.initObjectCreate runs, so the
        // base initialisation already has it.
        setRenderHelper(renderHelper);
        // The caller's Bundle is changed in place, and the receiving object id is in it before it
        // is handed to the base class.
        arguments.putLong("objectId", AppConstants.OBJECT_RECEIVING);
        super.initObjectCreate(applicationContext, supportFragmentManager, arguments);
    }

    @Override
    public ViewGroup setDefaultData(boolean isBackButtonPressed) {
        // The base class builds the whole form first, so the tag lookups below can find its
        // containers. Each lookup returns null when the layout has no such field, and the matching
        // block is then skipped.
        final ViewGroup pageContainer = super.setDefaultData(isBackButtonPressed);
        final ViewGroup toWarehouseContainer = (ViewGroup) pageContainer.findViewWithTag("toWarehouseName~" +
                "container");
        final ViewGroup purchaseOrderNumberContainer = (ViewGroup) pageContainer.findViewWithTag("objectRefName1~container");
        final ViewGroup supplierNameContainer = (ViewGroup) pageContainer.findViewWithTag("objectRefName2~container");
        if (toWarehouseContainer != null) {
            TextView toWarehouseTextView = (TextView) toWarehouseContainer.
                    findViewById(R.id.tv_value);
            // Every change to the destination warehouse text, including one made by code, clears
            // the fields that depend on that warehouse.
            toWarehouseTextView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    resetWarehouseDependency("toWarehouseName", null);
                }

                // Only afterTextChanged does any work. TextWatcher requires this callback and
                // onTextChanged, and both are left empty.
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        }
        if (purchaseOrderNumberContainer != null) {
            ViewGroup purchaseValueContainer = (ViewGroup) purchaseOrderNumberContainer.findViewById(R.id.rl_value_container);
            // Tapping the PO value opens a search-select titled "Select PO". onObjectSelect
            // switches on that same title when the choice comes back, so the two strings must
            // match exactly.
            purchaseValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new AppCommonUtil is created on each tap and stored in the shared
                    // commonUtil field before the connectivity check.
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                        commonSearchSelect.initCommonSearchSelect(ReceivingCreate.this,
                                "Select PO", false, pageContainer);
                        Bundle bundle = new Bundle();
                        // context is cast to VelvizaHomePage, so this screen has to be hosted by
                        // that activity or the tap throws ClassCastException.
                        VelvizaHomePage homePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", "ReceivingCreate");
                        commonSearchSelect.setArguments(bundle);
                        // The fragment tag is objectId plus a fixed suffix, so the PO search and
                        // the supplier search are switched in under the same tag.
                        homePage.switchFragment(commonSearchSelect, objectId + "_CommonSearchSelect");
                    } else {
                        // With no connection the search screen is not opened and a confirmation is
                        // shown on the tapped view instead.
                        commonUtil.showConfirmation(view);
                    }
                }
            });

        }

        //Open common search select to select SupplierName List
        if (supplierNameContainer != null) {
            ViewGroup supplierValueContainer = (ViewGroup) supplierNameContainer.findViewById(R.id.rl_value_container);
            // Opens the same search-select as the PO field but titled "Select Supplier", which
            // onObjectSelect uses to pick its supplier branch.
            supplierValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                        commonSearchSelect.initCommonSearchSelect(ReceivingCreate.this,
                                "Select Supplier", false, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage homePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", "ReceivingCreate");
                        commonSearchSelect.setArguments(bundle);
                        homePage.switchFragment(commonSearchSelect, objectId + "_CommonSearchSelect");
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }

        setAutoGenerateField("inventoryTransactionNumber");
        setDependency(true);
        return pageContainer;
    }

    /**
     * Receives the result of a search-select, and the title decides the branch. For "Select PO",
     * query holds the chosen purchase order as JSON: its itemLines become transactionLines, the
     * line table is rebuilt from them, and each rendered row is then overwritten with that PO
     * line's values. Any other title does nothing.
     */
    @Override
    public void onObjectSelect(String selectedId, String selectedValue, String title,
                               String objectRefIdKey, boolean isDependentRes, String query, ViewGroup pageContainer) {
        // The container is kept in the field because removePoDependency reads this.pageContainer
        // rather than taking it as a parameter.
        this.pageContainer = pageContainer;
        DataPopulation dataPopulation;
        ViewGroup purchaseOrderNumberContainer;
        ViewGroup supplierNameContainer;
        switch (title) {
            case "Select PO":
                purchaseOrderNumberContainer = (ViewGroup) pageContainer.findViewWithTag("objectRefName1~container");
                try {
                    Section section;
                    JSONArray poLinesArray = null;
                    JSONObject purchaseOrderObject = new JSONObject(query);
                    JSONObject fromObject = new JSONObject();
                    // When the PO has no itemLines, fromObject stays empty and poLinesArray stays
                    // null, so the per-line loop below is skipped.
                    if (purchaseOrderObject.has("itemLines")) {
                        poLinesArray = purchaseOrderObject.optJSONArray("itemLines");
                        fromObject.put("transactionLines", poLinesArray);
                    }
                    dataPopulation = new DataPopulation(this, objectId);
                    section = getSection(sections);
                    // Rebuilds the line table section from fromObject, one row per PO line. The
                    // loop below pairs those rows with the PO lines by position.
                    dataPopulation.populateTableSectionAttribute(layoutGeneration, context, pageContainer,
                            section, fromObject, new JSONArray(), addedList,
                            renderHelper.getPhoneTypes(), renderHelper.getEmailTypes(), removedList, getFragmentManager()
                            , renderHelper.getAddressTypes(), false, actionType, false);
                    if (null != section) {
                        ViewGroup itemContainer = (ViewGroup) section.getSectionContainer();
                        // checkCount counts rows with nothing left to receive. If it reaches the
                        // row count, the whole PO is rejected below.
                        int checkCount = 0;
                        int itemCount = itemContainer.getChildCount();
                        if (null != poLinesArray && poLinesArray.length() > 0) {
                            // Row n of the table is paired with PO line n, so the rows must come
                            // out in the same order as itemLines.
                            for (int count = 0; count < itemCount; count++) {
                                ViewGroup lineContainer = (ViewGroup) itemContainer.getChildAt(count);
                                JSONObject lineJSONObject = poLinesArray.getJSONObject(count);
                                // Only LinearLayout children whose tag is a String are treated as
                                // line rows. That string is the row suffix appended to every field
                                // tag looked up below.
                                if (lineContainer instanceof LinearLayout) {
                                    Object lineObject = lineContainer.getTag();
                                    if (lineObject instanceof String) {
                                        ViewGroup supplierItemContainer = (ViewGroup) this.pageContainer.findViewWithTag
                                                ("supplierItemNumber~container~" + lineObject);
                                        ViewGroup itemNameContainer = (ViewGroup) this.pageContainer.findViewWithTag
                                                ("itemName~container~" + lineObject);
                                        ViewGroup quantityContainer = (ViewGroup) this.pageContainer.findViewWithTag
                                                ("quantity~container~" + lineObject);
                                        ViewGroup orderQuantityContainer = (ViewGroup) this.pageContainer.findViewWithTag
                                                ("orderQuantity~container~" + lineObject);
                                        ViewGroup poQuantityContainer = (ViewGroup) this.pageContainer.findViewWithTag
                                                ("poQuantity~container~" + lineObject);
                                        ViewGroup itemCodeContainer = (ViewGroup) this.pageContainer.findViewWithTag
                                                ("itemCode~container~" + lineObject);
                                        double receivedQuantity = 0;
                                        String supplierItemNumber = lineJSONObject.optString("supplierItemNumber");
                                        String itemId = lineJSONObject.optString("itemId");
                                        String itemName = lineJSONObject.optString("itemName");
                                        String itemCode = lineJSONObject.optString("itemCode");
                                        // A missing key gives the "0" default, while an empty
                                        // string or a lone "." is turned into "0" below so
                                        // parseDouble always gets a number.
                                        String remainingQuantity = lineJSONObject.optString("alreadyReceivedQuantity", "0");
                                        String itemQuantityToBeReceived = lineJSONObject.optString("supplierItemQuantity");
                                        if ("".equals(remainingQuantity) || ".".equals(remainingQuantity)) {
                                            remainingQuantity = "0";
                                        }
                                        if ("".equals(itemQuantityToBeReceived) || ".".equals(itemQuantityToBeReceived)) {
                                            itemQuantityToBeReceived = "0";
                                        }
                                        double itemRemainingQuantity = AppUtil.parseDouble(remainingQuantity);
                                        double itemQuantity = AppUtil.parseDouble(itemQuantityToBeReceived);
                                        // For example, supplierItemQuantity "10" and
                                        // alreadyReceivedQuantity "4" give 6.0, which goes into
                                        // the quantity field. "10" and "10" give 0.0.
                                        double quantityDifference = (itemQuantity - itemRemainingQuantity);
                                        // Lines with nothing left to receive are counted and shown with a zero quantity
                                        if (quantityDifference <= 0) {
                                            checkCount++;
                                        } else {
                                            receivedQuantity = quantityDifference;
                                        }
                                        // The item selection is written only when both the id and
                                        // the name are non-empty. Otherwise the row keeps whatever
                                        // the table population put there.
                                        if (null != itemId && !"".equals(itemId) && null != itemName && !"".equals(itemName)) {

                                            DataPopulation.updateSearchSelectValues(itemNameContainer, itemName, itemId, null,
                                                    lineJSONObject);
                                        }
                                        // The remove icon becomes a non-clickable next-item arrow,
                                        // so the user cannot clear an item that came from the PO.
                                        ImageView removeIcon = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
                                        removeIcon.setImageResource(R.drawable.ic_action_next_item);
                                        removeIcon.setClickable(false);
                                        setEditTextValue(supplierItemContainer, supplierItemNumber, "");
                                        setEditTextValue(itemCodeContainer, itemCode, "");
                                        // The quantity value is also stored as the EditText tag.
                                        // The other fields pass "", so setEditTextValue leaves
                                        // their tags unchanged.
                                        setEditTextValue(quantityContainer, String.valueOf(receivedQuantity), String.valueOf(receivedQuantity));
                                        // orderQuantity gets the already-received amount and
                                        // poQuantity gets the PO line's supplier quantity, both as
                                        // the raw strings after the empty and "." normalisation.
                                        setEditTextValue(orderQuantityContainer, remainingQuantity, "");
                                        setEditTextValue(poQuantityContainer, itemQuantityToBeReceived, "");
                                    }
                                }
                            }
                            // For example, three rows all fully received give checkCount 3, equal
                            // to itemCount 3. The user is alerted, the rows are removed, the
                            // supplier field is unlocked, and the PO field is never filled.
                            if (checkCount == itemCount) {
                                //show Alert
                                new AlertDialogUtil().alertDialogBuilder(context, "There are no items to " +
                                        "receive.", 1, null, null, 0, null);
                                //remove PO lines
                                itemContainer.removeAllViews();
                                removePoDependency();
                            } else {
                                // At least one line still has quantity to receive, so the PO value
                                // is shown. When the PO carries both a supplier name and id, the
                                // supplier field is filled too.
                                if (null != purchaseOrderNumberContainer) {
                                    DataPopulation.updateSearchSelectValue(purchaseOrderNumberContainer,
                                            selectedValue, selectedId, null);
                                    supplierNameContainer = (ViewGroup) pageContainer.findViewWithTag("objectRefName2~container");
                                    if (null != supplierNameContainer) {
                                        String supplierName = purchaseOrderObject.optString("supplierName");
                                        String supplierId = purchaseOrderObject.optString("supplierId");
                                        if (!"".equals(supplierName) && !"".equals(supplierId)) {
                                            // Disabling the value container stops the supplier
                                            // click listener from opening another search. The
                                            // hidden icon means the PO's supplier cannot be
                                            // cleared either.
                                            supplierNameContainer.findViewById(R.id.rl_value_container).setEnabled(false);
                                            DataPopulation.updateSearchSelectValue(supplierNameContainer,
                                                    supplierName, supplierId, null);
                                            ImageView removeIcon = (ImageView) supplierNameContainer.findViewById(R.id.iv_remove);
                                            removeIcon.setImageResource(R.drawable.ic_action_next_item);
                                            removeIcon.setVisibility(View.GONE);
                                            removeIcon.setClickable(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged. Any rows already filled before the failure
                    // keep their values.
                    Log.d(TAG, "onObjectSelect: " + e.getMessage());
                }
                break;
            case "Select Supplier":
                // A supplier choice just writes the chosen value and id. No other field is
                // touched.
                supplierNameContainer = (ViewGroup) pageContainer.findViewWithTag("objectRefName2~container");
                if (null != supplierNameContainer) {
                    DataPopulation.updateSearchSelectValue(supplierNameContainer,
                            selectedValue, selectedId, null);
                }
                break;
        }
    }

    /**
     * Writes value into the container's et_value EditText and does nothing when the container is
     * null. The tag is replaced only for a non-empty tagValue.
     */
    private void setEditTextValue(ViewGroup viewContainer, String value, String tagValue) {
        if (null != viewContainer) {
            EditText editText = (EditText) viewContainer.findViewById(R.id.et_value);
            editText.setText(value);
            if (!"".equals(tagValue)) {
                editText.setTag(tagValue);
            }
        }
    }

    /**
     * When the fragment becomes visible again and no record has been created yet, the action bar
     * title is reset to "Create Receipt". After a successful create, isCreated is true and the
     * title is left alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!isCreated) {
                VelvizaHomePage homePage = (VelvizaHomePage) getActivity();
                if (null != homePage) {
                    homePage.updateActionBarDetails("Create Receipt", null);
                }
            }
        }
    }

    /**
     * Sends a request only when the number configuration check passes, the collected data is
     * non-null and it has at least one line. It always returns null, and the outcome arrives later
     * in onHttpResponse.
     */
    @Override
    public JSONObject objectCreate(String moduleName) {
        JSONObject profileJSONObject = super.retrieveData(moduleName);
        if (checkNumberConfiguration("inventoryTransactionNumber") && null != profileJSONObject) {
            if (isItemPresent(profileJSONObject)) {
                if ("Y".equals(renderHelper.getIsAutoGenerate())) {
                    try {
                        // With auto-generate set to "Y", whatever the number field holds is
                        // replaced by a fixed placeholder text before sending.
                        profileJSONObject.put("inventoryTransactionNumber",
                                "Auto generated number");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The request carries the session key, the whole form serialised under
                // idxTransaction, an empty documnentName and the receiving object id.
                ConnectionList connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
                connectionList.add(new VelvizaNameValuePair("idxTransaction",
                        String.valueOf(profileJSONObject)));
                connectionList.add(new VelvizaNameValuePair("documnentName", ""));
                connectionList.add(new VelvizaNameValuePair("objectId", "" + AppConstants.OBJECT_RECEIVING));
                // The call is asynchronous, and this object receives the reply under tagName.
                apiService.createObject(context, connectionList, this, tagName);
            }
        }
        return null;
    }


    /**
     * This method validates the items he created.
     *
     * @param itemObject - items as JSONObject.
     * @return boolean - True, if any one of the item is present, else false.
     */
    public boolean isItemPresent(JSONObject itemObject) {
        // A null itemObject counts as present and returns true. Zero lines shows an alert whose
        // callback tag is "MandatoryCheck" and returns false.
        boolean isItem = true;
        if (null != itemObject && itemObject.optJSONArray("transactionLines").length() == 0) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert",
                    "Please create atleast one transaction line.",
                    1, this, "MandatoryCheck", 0, null);
            isItem = false;
        }
        return isItem;
    }

    /**
     * Fills the one line row whose tags end in itemContainerIndex from the item JSON chosen for
     * it. Unlike the PO path, it also sets the item code and note, and the quantity is the plain
     * difference of the two quantities.
     */
    public void populateItemValue(Context context, String itemId, String itemJSONString, String itemContainerIndex,
                                  ViewGroup pageContainer, List<Section> sections, String lineType,
                                  boolean isOrderItemCreateForm) {
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        ViewGroup itemNameContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + itemContainerIndex);
        ViewGroup itemCodeContainer = (ViewGroup) pageContainer.findViewWithTag("itemCode~container~" + itemContainerIndex);
        ViewGroup quantityContainer = (ViewGroup) pageContainer.findViewWithTag("quantity~container~" + itemContainerIndex);
        ViewGroup orderQuantityContainer = (ViewGroup) pageContainer.findViewWithTag("orderQuantity~container~" + itemContainerIndex);
        ViewGroup poQuantityContainer = (ViewGroup) pageContainer.findViewWithTag("poQuantity~container~" + itemContainerIndex);
        ViewGroup supplierItemContainer = (ViewGroup) pageContainer.findViewWithTag("supplierItemNumber~container~" + itemContainerIndex);
        ViewGroup itemNoteContainer = (ViewGroup) pageContainer.findViewWithTag("itemNote~container~" + itemContainerIndex);
        try {
            JSONObject itemObject = new JSONObject(itemJSONString);
            String itemName = itemObject.optString("itemName");
            String itemCode = itemObject.optString("itemCode");
            String itemNote = itemObject.optString("description");
            if (null != itemNameContainer) {
                // The selection is written together with the item code. The DropDown kept as the
                // tv_value tag then gets the full item JSON, so later reads of that selection see
                // every field of the item.
                DataPopulation.updateSearchSelectValues(itemNameContainer, itemName, itemId, itemCode, itemObject);
                TextView valueTextView = (TextView) itemNameContainer.findViewById(R.id.tv_value);
                Object object = valueTextView.getTag();
                if (object instanceof DropDown) {
                    DropDown dropDown = (DropDown) object;
                    dropDown.setJsonObject(itemObject);
                    valueTextView.setTag(dropDown);
                }
                ImageView removeIcon = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
                removeIcon.setImageResource(R.drawable.ic_action_next_item);
                removeIcon.setClickable(false);
            }
            if (null != itemCodeContainer) {
                ((EditText) itemCodeContainer.findViewById(R.id.et_value)).setText(itemCode);
            }
            if (null != itemNoteContainer) {
                EditText itemNoteEditText = (EditText) itemNoteContainer.findViewById(R.id.et_value);
                if (null != itemNote && !"".equals(itemNote)) {
                    if (null != itemNoteEditText) {
                        itemNoteEditText.setText(itemNote);
                    }
                }
                // optString returns "" for a missing description, so the note row is shown only
                // when the item actually has a description.
                if (!"".equals(itemNote)) {
                    itemNoteContainer.setVisibility(View.VISIBLE);
                } else {
                    itemNoteContainer.setVisibility(View.GONE);
                }
            }
            double receivedQuantity = 0;
            String supplierItemNumber = itemObject.optString("supplierItemNumber");
            String itemIdKey = itemObject.optString("itemId");
            String remainingQuantity = itemObject.optString("alreadyReceivedQuantity", "0");
            String itemQuantityToBeReceived = itemObject.optString("supplierItemQuantity");
            if ("".equals(remainingQuantity) || ".".equals(remainingQuantity)) {
                remainingQuantity = "0";
            }
            if ("".equals(itemQuantityToBeReceived) || ".".equals(itemQuantityToBeReceived)) {
                itemQuantityToBeReceived = "0";
            }
            double itemRemainingQuantity = AppUtil.parseDouble(remainingQuantity);
            double itemQuantity = AppUtil.parseDouble(itemQuantityToBeReceived);
            // For example, supplierItemQuantity "10" and alreadyReceivedQuantity "4" give 6.0.
            // Unlike onObjectSelect, no row counter or alert is involved here.
            receivedQuantity = (itemQuantity - itemRemainingQuantity);
            ImageView removeIcon = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
            removeIcon.setImageResource(R.drawable.ic_action_next_item);
            removeIcon.setClickable(false);
            setEditTextValue(supplierItemContainer, supplierItemNumber, "");
            // Here the quantity EditText's tag is left unchanged, whereas the PO path also stores
            // the quantity in it.
            setEditTextValue(quantityContainer, String.valueOf(receivedQuantity), "");
            setEditTextValue(orderQuantityContainer, remainingQuantity, "");
            setEditTextValue(poQuantityContainer, itemQuantityToBeReceived, "");
        } catch (JSONException e) {
            Log.d("MoveTransaction ::", "populateItemValue ::" + e.getMessage());
        }
    }

    /**
     * This method iterate the total sections and retrieves the corresponding section.
     *
     * @param sections - sections as List<Section>
     * @return Section - retrieved section
     */
    public Section getSection(List<Section> sections) {
        // Returns the first table section whose line type is "transactionLines" and whose id is
        // "receiving_item_line_section", and only while objectId is the receiving object. For a
        // null list or no match it returns null.
        Section lineItemSection = null;
        if (null != sections) {
            int sectionSize = sections.size();
            for (int sectionCount = 0; sectionCount < sectionSize; sectionCount++) {
                Section section = sections.get(sectionCount);
                if (null != section && "table".equals(section.getSectionType())) {
                    String lineType = section.getLineType();
                    if (objectId == AppConstants.OBJECT_RECEIVING && null != lineType && null != section.getId()) {
                        if ("transactionLines".equals(lineType) && "receiving_item_line_section".equals(section.getId())) {
                            lineItemSection = section;
                            break;
                        }
                    }
                }
            }
        }
        return lineItemSection;
    }

    /**
     * Undoes the supplier lock set after a PO choice: the value container is enabled again and the
     * icon is visible but still not clickable. It reads the pageContainer field, so onObjectSelect
     * must have stored it first.
     */
    public void removePoDependency() {
        ViewGroup supplierNameContainer = (ViewGroup) pageContainer.findViewWithTag("objectRefName2~container");
        supplierNameContainer.findViewById(R.id.rl_value_container).setEnabled(true);
        ImageView removeIcon = (ImageView) supplierNameContainer.findViewById(R.id.iv_remove);
        removeIcon.setImageResource(R.drawable.ic_action_next_item);
        removeIcon.setVisibility(View.VISIBLE);
        removeIcon.setClickable(false);
    }

    /**
     * <p>
     * This method will process the success response for transaction create.
     * If success, it will navigate to Transaction view, else it will show Error message.
     * </p>
     *
     * @param response    - Server JSON response for transaction create.
     * @param requestName - Request name as ObjectCreate.
     * @throws JSONException
     * @throws ParseException
     * @throws IllegalStateException
     */
    @Override
    public void onHttpResponse(String response, String requestName) throws JSONException, ParseException, IllegalStateException {
        // The base class handles the reply first, and the receiving-specific handling follows.
        super.onHttpResponse(response, requestName);
        JSONObject createObjectJSONObject = null;
        // Null, blank and "Settings Updated" replies are ignored, and only "ObjectCreate" replies
        // that arrive while this fragment is visible are handled.
        if (null != response && !"".equals(response.trim()) && !"Settings Updated".equals(response)) {
            if (isVisible() && "ObjectCreate".equals(requestName)) {
                // A duplicate number comes back as plain text rather than JSON, so it is checked
                // before parsing and shown as an error with the callback tag "createFail".
                if ("Transaction Number Exist".equals(response)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Error",
                            "Transaction # already exist.",
                            1, this, "createFail", 0, null);
                } else {
                    JSONObject responseObject = new JSONObject(response);
                    createObjectJSONObject = responseObject.optJSONObject("transaction");
                    // A reply without a "transaction" object falls through silently.
                    if (null != createObjectJSONObject) {
                        String fragmentName = null;
                        Fragment createFragment = null;

                        Bundle bundle = getArguments();
                        // fragmentName names the fragment that opened this screen. If that
                        // fragment is found and has arguments, it is flagged to refresh as after a
                        // create.
                        fragmentName = bundle.getString("fragmentName", null);
                        AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_RECEIVING);

                        Toast.makeText(context, renderHelper.getSingularAppName() + " "
                                + getString(R.string.created) + ".", Toast.LENGTH_LONG).show();
                        // Setting this stops onHiddenChanged from resetting the title once the
                        // record exists.
                        isCreated = true;
                        if (null != fragmentName && !"".equals(fragmentName)) {
                            createFragment = getFragmentManager().findFragmentByTag(fragmentName);
                        }
                        List<String> activitiesList = new ArrayList<>();
                        activitiesList.add(createObjectJSONObject.toString());
                        if (null != createFragment && null != createFragment.getArguments()) {
                            createFragment.getArguments().putBoolean("isRefresh", true);
                            createFragment.getArguments().putBoolean("isCreate", true);
                        }
                        // The created record's JSON is passed as a one-element list to open it,
                        // and the progress overlay is removed afterwards.
                        onAppClick(activitiesList, AppConstants.OBJECT_RECEIVING);
                        ProgressOverlay.removeProgress();
                    }
                }
            }
        }
    }

}
