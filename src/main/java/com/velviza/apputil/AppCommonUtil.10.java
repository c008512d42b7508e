package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.EstimateConfigData;
import com.velviza.configdata.InvoiceConfigData;
import com.velviza.configdata.OrderConfigData;
import com.velviza.configdata.PurchaseOrderConfigData;
import com.velviza.configdata.WorkOrderConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.estimate.EstimateHelper;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.orders.OrdersHelper;
import com.velviza.workorder.WorkOrderHelper;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This is Class holding the Util/Common functions of Velviza.
 * </p>
 *
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

  private DefaultConstants defaultConstants;
  private static Context context;

  public String getPriceLevel(JSONObject mainObject, Context context, long objectId) {
    String priceListLevel = "HEADER_LEVEL";
    String headerPriceListId;
    String linePriceListId;
    String lineJsonName = "itemLines";
    String lineName = "itemPriceListId";

    RenderHelper mainRenderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);

    // Orders read line price lists from "orderPriceListId" under "itemsList"; the other types use
    // "itemPriceListId" under their own array key.
    if (objectId == AppConstants.OBJECT_INVOICE) {
      InvoiceHelper renderHelper = (InvoiceHelper) mainRenderHelper;
      priceListLevel = renderHelper.getPriceLevel();
    } else if (objectId == AppConstants.OBJECT_ORDERS) {
      OrdersHelper renerAppHelper = (OrdersHelper) mainRenderHelper;
      priceListLevel = renerAppHelper.getPriceLevel();
      lineName = "orderPriceListId";
      lineJsonName = "itemsList";
    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
      EstimateHelper renderHelper = (EstimateHelper) mainRenderHelper;
      priceListLevel = renderHelper.getPriceLevel();
      lineJsonName = "items";
    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
      WorkOrderHelper renderHelper = (WorkOrderHelper) mainRenderHelper;
      priceListLevel = renderHelper.getPriceLevel();
      lineJsonName = "itemList";
    }
    headerPriceListId = mainObject.optString("priceListId");
    JSONArray invoiceLines = mainObject.optJSONArray(lineJsonName);
    // A non-empty header priceListId wins outright, even when the helper reports a line level;
    // optString yields "" for a missing key, so absence and an empty value are treated alike.
    if (!"".equals(headerPriceListId)) {
      return "HEADER_LEVEL";
    } else {
      if (invoiceLines != null && invoiceLines.length() > 0) {
        // The first line with a non-empty price list id settles the answer as LINE_LEVEL; later
        // lines are not examined.
        for (int k = 0; k < invoiceLines.length(); k++) {
          JSONObject invoiceLinesObject = invoiceLines.optJSONObject(k);
          linePriceListId = invoiceLinesObject.optString(lineName);
          if (linePriceListId != null && !"".equals(linePriceListId)) {
            return "LINE_LEVEL";
          }
        }
      }
    }
    // With no price list id at header or line level, the helper's configured level is returned,
    // and HEADER_LEVEL is used for object types not matched above.
    return priceListLevel;
  }

  public String getDiscountLevel(JSONObject mainObject, Context context, long objectId) {
    JSONArray serviceArray = null;
    JSONArray itemArray = null;
    String serviceName;
    String itemName;
    String discountType;
    String discountValue;
    JSONObject discounjsonObject = null;
    String discountLevel = "HEADER_LEVEL";
    RenderHelper mainRenerHelper = AppUtil.getRenderHelperInstance(objectId, context, null);

    if (objectId == AppConstants.OBJECT_INVOICE) {
      InvoiceHelper renderHelper = (InvoiceHelper) mainRenerHelper;
      discountLevel = renderHelper.getDiscountLevel();
      serviceName = "serviceLines";
      itemName = "itemLines";
    }
    else{
      EstimateHelper renderHelper = (EstimateHelper) mainRenerHelper;
      discountLevel = renderHelper.getDiscountLevel();
      serviceName = "services";
      itemName = "items";

    }

    if (mainObject != null) {
        serviceArray = mainObject.optJSONArray(serviceName);
        itemArray = mainObject.optJSONArray(itemName);
        discountType = mainObject.optString("discountType");
        discountValue = mainObject.optString("discountValue");
        // An absent or empty discountValue counts as zero so parseDouble does not throw; a
        // non-numeric value still throws NumberFormatException.
        if(discountValue == null || "".equals(discountValue)){
          discountValue = "0.0";
        }
        // A header discount needs both a type and a value above zero; for example type
        // "PERCENTAGE" with value "0" does not count.
        boolean isHeaderDiscount = !"".equals(discountType) && (Double.parseDouble(discountValue)>0);
      if (isHeaderDiscount) {
        return "HEADER_LEVEL";
      } else {
        // Unlike a header discount, a line discount does not return early; every service and item
        // line is scanned, and any one qualifying line sets LINE_LEVEL.
        if (serviceArray != null && serviceArray.length() > 0) {
          for (int k = 0; k < serviceArray.length(); k++) {
            discounjsonObject = serviceArray.optJSONObject(k);
            discountType = discounjsonObject.optString("discountType");
            discountValue = discounjsonObject.optString("discountValue");
            if(discountValue == null || "".equals(discountValue)){
              discountValue = "0.0";
            }
            boolean isServiceDiscount = !"".equals(discountType) && (Double.parseDouble(discountValue)>0);
            if (isServiceDiscount) {
              discountLevel = "LINE_LEVEL";
            }
          }
        }
        if (itemArray != null && itemArray.length() > 0) {
          for (int k = 0; k < itemArray.length(); k++) {
            discounjsonObject = itemArray.optJSONObject(k);
            discountType = discounjsonObject.optString("discountType");
            discountValue = discounjsonObject.optString("discountValue");
            if(discountValue == null || "".equals(discountValue)){
              discountValue = "0.0";
            }
            boolean isItemDiscount = !"".equals(discountType) && (Double.parseDouble(discountValue)>0);
            if (isItemDiscount) {
              discountLevel = "LINE_LEVEL";
            }
          }
        }
      }
    }
    // With a null mainObject, or no qualifying discount anywhere, the helper's configured discount
    // level is returned unchanged.
    return discountLevel;
  }

  public boolean supplierSectionEnabled(JSONObject mainObject){
    JSONArray itemArray;
    JSONObject itemJsonObject;
    String supplierName;
    boolean supplierSection = false;
    if(mainObject!=null) {
      itemArray = mainObject.optJSONArray("items");
      // The null check sits in the loop condition, so a missing "items" array yields false; the
      // loop stops at the first line with a non-empty supplierName.
      for(int j=0;itemArray != null && j<itemArray.length();j++){
        itemJsonObject = itemArray.optJSONObject(j);
        supplierName = itemJsonObject.optString("supplierName");
        if (supplierName != null && !"".equals(supplierName)) {
          supplierSection = true;
          break;
        }
      }
    }
    return supplierSection;
  }

  /**
   * Returns MULTI_TAX unless the tax's rate object says isMultiTax "N"; an unknown taxId or an
   * unmatched object type falls back to MULTI_TAX through the empty map.
   */
  public String setTaxationType(String taxId, long objectId){
    Map<String, JSONObject> taxTypeObject;
    String taxType = "MULTI_TAX";
    JSONObject taxesRateObject;
    String isMultiRate;
    taxTypeObject = new HashMap<>();
    if (objectId == AppConstants.OBJECT_INVOICE) {
      taxTypeObject = InvoiceConfigData.taxesIdToTaxesRateObject;
    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
      taxTypeObject = EstimateConfigData.taxesIdToTaxesRateObject;
    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
      taxTypeObject = WorkOrderConfigData.taxesIdToTaxesRateObject;
    }else if (objectId == AppConstants.OBJECT_ORDERS) {
      taxTypeObject = OrderConfigData.taxesIdToTaxesRateObject;
    }else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
      taxTypeObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject;
    }
    // HashMap.get accepts a null taxId and returns null here, which leaves the MULTI_TAX default.
    taxesRateObject = taxTypeObject.get(taxId);
    if(taxesRateObject != null) {
      isMultiRate = taxesRateObject.optString("isMultiTax");
      if ("N".equals(isMultiRate)) {
        taxType = "SINGLE_TAX";
      } else if ("Y".equals(isMultiRate)) {
        taxType = "MULTI_TAX";
      }
    }
    return taxType;
  }

  /**
   * The result starts as SINGLE_TAX and becomes MULTI_TAX as soon as any taxed line maps to a
   * multi-rate tax; lines without a taxId leave it unchanged.
   */
  public String getLineTaxType(JSONObject mainObject, long objectId) {
    String lineTaxType = "SINGLE_TAX";
    String serviceTax;
    String itemTax;
    JSONArray serviceArray = new JSONArray();
    JSONArray itemArray = new JSONArray();
    JSONObject serviceObject;
    JSONObject itemObject;
    if (objectId == AppConstants.OBJECT_INVOICE) {
      serviceArray = mainObject.optJSONArray("serviceLines");
      itemArray = mainObject.optJSONArray("itemLines");
    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
      serviceArray = mainObject.optJSONArray("services");
      itemArray = mainObject.optJSONArray("items");
    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
      serviceArray = mainObject.optJSONArray("serviceList");
      itemArray = mainObject.optJSONArray("itemList");
    }
    if (serviceArray != null && serviceArray.length() > 0) {
      for (int serviceIterator = 0; serviceIterator < serviceArray.length(); serviceIterator++) {
        serviceObject = serviceArray.optJSONObject(serviceIterator);
        serviceTax = serviceObject.optString("taxId");
        if (!"".equals(serviceTax)) {
          lineTaxType = setTaxationType(serviceTax, objectId);
        }
        // Once MULTI_TAX is found the answer cannot change, so the scan stops.
        if ("MULTI_TAX".equals(lineTaxType)) {
          break;
        }
      }
    }
    // Item lines are checked only while the result is still SINGLE_TAX, because a multi-tax
    // service line already decides the outcome.
    if ("SINGLE_TAX".equals(lineTaxType) && (itemArray != null && itemArray.length() > 0)) {
      for (int iterator = 0; iterator < itemArray.length(); iterator++) {
        itemObject = itemArray.optJSONObject(iterator);
        itemTax = itemObject.optString("taxId");
        // Order item lines carry their tax id under "taxCode" instead of "taxId".
        if(objectId == AppConstants.OBJECT_ORDERS){
          itemTax = itemObject.optString("taxCode");
        }
        if (!"".equals(itemTax)) {
          if (!"".equals(itemTax)) {
            lineTaxType = setTaxationType(itemTax, objectId);
          }
          if ("MULTI_TAX".equals(lineTaxType)) {
            break;
          }
        }
      }
    }
    return lineTaxType;
  }

  public String getCurrentDate() {
    SimpleDateFormat columnsDateFormatter;
    // The pattern comes from the user's configured date format, so the output follows user
    // settings rather than the device locale.
    columnsDateFormatter = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
    return columnsDateFormatter.format(Calendar.getInstance().getTime());
  }

  /**
   * Opens the create (or expense report edit) screen for the list entry described by the bundle.
   */
  public void listClickPopulation(VelvizaHomePage mainHomePage, Bundle savedInstance,
                                                    String addExpense, String addrow, String taxLines) {
    VelvizaHomePage appslidactivity = mainHomePage;
    Bundle homeactivitybuddle = savedInstance;
    long objectId = homeactivitybuddle.getLong("objectId");
    long objectRefId = homeactivitybuddle.getLong("objectRefId");
    int listpos = homeactivitybuddle.getInt("position");
    String projectName = homeactivitybuddle.getString("listIdentifier");
    List<String> indexData = homeactivitybuddle
        .getStringArrayList("indexData");
    String tagName = homeactivitybuddle.getString("tagName");
    String fragmentName = homeactivitybuddle
        .getString("fragmentTagName");
    // Invoices, estimates and purchase orders open a Create screen seeded with JSON from the
    // chosen row or from the data passed in addrow.
    if ((objectId == AppConstants.OBJECT_INVOICE
        || objectId == AppConstants.OBJECT_ESTIMATES
        || objectId == AppConstants.OBJECT_PURCHASE_ORDERS)) {
      Fragment mainFragment;
      if (appslidactivity != null) {
        mainFragment = AppUtil.getCreateFragment(objectId);
        Bundle detailBuddle = new Bundle();
        detailBuddle.putString("actionType", "Create");
        String fragName = null;
        String attachmentData = null;
        String objectRefIdValue = "";

        // Conversions from a work order, order or project carry their JSON in addrow; otherwise
        // the row is looked up through the list API, falling back to the cached indexData entry at
        // listpos.
        if ("FromWorkOrder".equals(tagName) || "FromOrder".equals(tagName)
          ||  "InvoiceFromProject".equals(tagName)) {
          attachmentData  = addrow;
        }else {
          attachmentData = AppUtil.getDetailDatafromListAPI(context,
            objectId, objectRefId, projectName, listpos);
          if (attachmentData == null) {
            if(indexData != null){
              attachmentData  = indexData.get(listpos);
            }
          }
        }

          JSONObject jsonObj = null;
          try {
            jsonObj = new JSONObject(attachmentData);
            if (objectId == AppConstants.OBJECT_INVOICE) {
              objectRefIdValue = jsonObj.optString("id");
              // taxLines selects which line groups are carried over: "items" drops services,
              // "tasks" drops items, and "noSelection" zeroes totals and installs one blank line
              // so the form still renders a row.
              if ("items".equals(taxLines)) {
                jsonObj.remove("serviceLines");
              } else if ("tasks".equals(taxLines)) {
                jsonObj.remove("itemLines");
              } else if ("noSelection".equals(taxLines)) {
                jsonObj.remove("serviceLines");
                jsonObj.remove("itemLines");
                jsonObj.put("subTotal", "0");
                jsonObj.put("discountAmount", "0");
                jsonObj.put("taxAmount", "0");
                JSONArray tempJsonArray = new JSONArray();
                if (tempJsonArray.length() == 0) {
                  JSONObject newJsn = new JSONObject();
                  newJsn.put("id", "");
                  // The same one-entry array is put under both keys, so both keys refer to one
                  // shared object.
                  tempJsonArray.put(0, newJsn);
                }
                jsonObj.put("itemLines", tempJsonArray);
                jsonObj.put("serviceLines", tempJsonArray);
              }
              // Work order JSON names its lines itemList and serviceList; they are renamed to the
              // invoice keys itemLines and serviceLines.
              if ("FromWorkOrder".equals(tagName)) {
                JSONArray itemList = jsonObj.optJSONArray("itemList");
                JSONArray serviceList = jsonObj.optJSONArray("serviceList");
                jsonObj.put("itemLines", itemList);
                jsonObj.put("serviceLines", serviceList);
                jsonObj.remove("itemList");
                jsonObj.remove("serviceList");
              } else if ("FromOrder".equals(tagName)) {
                // For order conversions the referenced id is the order's id, not the record's own
                // "id".
                objectRefIdValue = jsonObj.optString("orderId");
                JSONArray itemsList = jsonObj.optJSONArray("itemsList");
                String taxCodeName = jsonObj.optString("taxCodeName");
                String taxCode = jsonObj.optString("taxCode");
                // optString never returns null, so this swap always runs: taxCode becomes taxId
                // and taxCodeName becomes taxCode, the naming the invoice form reads.
                if (taxCodeName != null && taxCode != null) {
                  jsonObj.remove("taxCodeName");
                  jsonObj.remove("taxCode");
                  jsonObj.put("taxId", taxCode);
                  jsonObj.put("taxCode", taxCodeName);
                }
                JSONArray itemLines =  new JSONArray();

                // Only lines with lineType "ITEM" are kept as invoice item lines; each kept line
                // has its tax and price list fields renamed in place first.
                for (int x = 0; x < itemsList.length(); x++) {
                  JSONObject itemsObj = itemsList.optJSONObject(x);
                  String taxName = itemsObj.optString("taxCodeName");
                  String taxNameValue = itemsObj.optString("taxCode");
                  String orderPriceListId = itemsObj.optString("orderPriceListId");
                  String orderPriceListName = itemsObj.optString("orderPriceListName");
                  String lineType = itemsObj.optString("lineType");
                  if (taxName != null && taxNameValue != null) {
                    itemsObj.remove("taxCodeName");
                    itemsObj.remove("taxCode");
                    itemsObj.put("taxId", taxNameValue);
                    itemsObj.put("taxCode", taxName);
                  }
                  if (orderPriceListId != null && orderPriceListName != null) {
                    itemsObj.put("itemPriceListId", orderPriceListId);
                    itemsObj.put("itemPriceListName", orderPriceListName);
                    itemsObj.remove("orderPriceListId");
                    itemsObj.remove("orderPriceListName");
                  }
                  if("ITEM".equals(lineType)) {
                    itemLines.put(itemsObj);
                  }
                }
                jsonObj.put("itemLines", itemLines);
                jsonObj.remove("itemList");
              }
              else if ("InvoiceFromProject".equals(tagName)) {
                // A project conversion prefers "projectId" and falls back to "id"; the chosen
                // value is also written back as the record id.
                objectRefIdValue = jsonObj.optString("projectId");
                if("".equals(objectRefIdValue)){
                  objectRefIdValue = jsonObj.optString("id");
                }
                jsonObj.put("id",objectRefIdValue);
                JSONArray serviceList = jsonObj.optJSONArray("tasksList");
                JSONArray arrayJson = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("itemProjectName", jsonObj.optString("name"));
                jsonObject.put("projectId", objectRefIdValue);
                jsonObject.put("projectAmount", jsonObj.optString("projectTotalFee"));
                arrayJson.put(jsonObject);
                jsonObj.put("projects", arrayJson);
                if(serviceList != null) {
                  if (serviceList.length() > 0) {
                    // Each project task is reshaped into a service line: task id becomes id, name
                    // becomes itemName, hours become quantity and serviceLineId becomes
                    // lineNumber.
                    for (int x = 0; x < serviceList.length(); x++) {
                      JSONObject servObj = serviceList.optJSONObject(x);
                      String serviceTaskId = servObj.optString("serviceTaskId");
                      String serviceTaskName = servObj.optString("serviceTaskName");
                      String serviceTaskHours = servObj.optString("serviceTaskHours");
                      String serviceLineId = servObj.optString("serviceLineId");
                      servObj.put("id", serviceTaskId);
                      servObj.put("itemName", serviceTaskName);
                      servObj.put("quantity", serviceTaskHours);
                      servObj.put("lineNumber", serviceLineId);
                    }
                  }
                  jsonObj.put("serviceLines",serviceList);
                  jsonObj.remove("tasksList");
                }
                // Project details passed in the bundle are attached whole as projectObject when
                // present.
                String projectObjJsonStr = homeactivitybuddle.getString("projectData");
                if(projectObjJsonStr != null && !"".equals(projectObjJsonStr)){
                  JSONObject projectJsonObject = new JSONObject(projectObjJsonStr);
                  jsonObj.put("projectObject",projectJsonObject);
                }

              }

              attachmentData = jsonObj.toString();
              fragName = "Invoices~create";
            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
              objectRefIdValue = jsonObj.optString("id");
              // Requisition lines are moved under itemLines so the purchase order form finds them.
              if(jsonObj.has("requisitionLines")){
                JSONArray requisitionLines = jsonObj.optJSONArray("requisitionLines");
                jsonObj.remove("requisitionLines");
                jsonObj.put("itemLines",requisitionLines);
              }
              attachmentData = jsonObj.toString();
              fragName = "Purchase Orders~create";
            } else {
              objectRefIdValue = jsonObj.optString("id");
              if ("items".equals(taxLines)) {
                jsonObj.remove("services");
              } else if ("tasks".equals(taxLines)) {
                jsonObj.remove("items");
              } else if ("noSelection".equals(taxLines)) {
                jsonObj.remove("services");
                jsonObj.remove("items");
                // Fixed estimates keep their totals under "noSelection"; only other estimate types
                // are reset to zero with a blank line.
                if(!"FIXED".equals(jsonObj.optString("estimateType"))) {
                  jsonObj.put("subTotal", "0");
                  jsonObj.put("discountAmount", "0");
                  jsonObj.put("taxAmount", "0");
                  JSONArray tempJsonArray = new JSONArray();
                  if (tempJsonArray.length() == 0) {
                    JSONObject newJsn = new JSONObject();
                    newJsn.put("id", "");
                    tempJsonArray.put(0, newJsn);
                  }
                  jsonObj.put("items", tempJsonArray);
                  jsonObj.put("services", tempJsonArray);
                }
              }
              attachmentData = jsonObj.toString();
              fragName = "Estimates~create";
            }
            detailBuddle.putString("tagName", tagName);
          } catch (JSONException e1) {
            Log.d("AppCommonUtil", "listClickPopulation"
                + e1.getMessage());
          }
        detailBuddle.putLong("objectId", objectId);
        // parseLong throws NumberFormatException when objectRefIdValue is empty or not numeric, so
        // every branch above must leave a numeric id.
        detailBuddle.putLong("objectRefId", Long.parseLong(objectRefIdValue.trim()));
        detailBuddle.putString("indexData", attachmentData);
        // The fragment name joins the caller's tag, the object id and the referenced id, which
        // makes it specific to one record.
        detailBuddle.putString(
            "fragmentName", fragmentName + objectId + "_"
                + objectRefIdValue);
        mainFragment.setArguments(detailBuddle);
        appslidactivity.switchFragment(mainFragment, fragName);
      }
    } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
        && "fromExpenseReport".equals(addExpense)) {
      Fragment mainFragment;
      if (appslidactivity != null) {
        mainFragment = AppUtil.getCreateFragment(objectId);
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "Edit");
        JSONObject filterjson = null;
        ContentResolver contentResolver = context.getContentResolver();
        // The row id is read from the cached list ordered by sort_field_value, so listpos must
        // index that same ordering.
        Cursor listCursor = contentResolver.query(
            ListHelper.getContentListUri(objectId), null,
            "list_identifier=?",
            new String[]{projectName}, "sort_field_value ASC");

        if (listCursor != null) {
          // The result of moveToPosition is not checked; reading a column at an invalid position
          // throws.
          listCursor.moveToPosition(listpos);
          objectRefId = listCursor.getLong(listCursor
              .getColumnIndexOrThrow("_id"));
          listCursor.close();
        }

        String attachmentData = AppUtil.getDetailDatafromListAPI(context,
            objectId, objectRefId, projectName, listpos);
        if (attachmentData == null) {
          if(indexData != null){
            attachmentData  = indexData.get(listpos);
          }
        }
        String expenseId = "";
        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
          try {
            filterjson = new JSONObject(attachmentData);
            expenseId = filterjson.optString("id");
            bundle.putString("tagName", "New_Expense_Report");
          } catch (JSONException e) {
            Log.d("AppFragment", e.getMessage());
          }
        }
        bundle.putLong("objectId", objectId);
        // indexData is put only when the row parsed as JSON, so the edit screen receives no record
        // data after a parse failure.
        if (filterjson != null) {
          bundle.putString("indexData",
              attachmentData);
        }
        bundle.putString("expenseData", addrow);
        bundle.putString("addExpense", addExpense);
        bundle.putString("fragmentName",

            fragmentName + objectId + "_" + expenseId);
        mainFragment.setArguments(bundle);
        appslidactivity
            .switchFragment(
                mainFragment,
                objectId == AppConstants.OBJECT_EXPENSE_REPORT ? "EditExpenseReport"
                    : "Expense Report~edit");
      }
    } else if (objectId == AppConstants.OBJECT_TIMESHEETS
        && "From another timesheet"
            .equals(projectName)) {
      if (appslidactivity != null) {
        Fragment mainFragment = AppUtil.getCreateFragment(objectId);
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "Create");
        bundle.putString("tagName", tagName);
        bundle.putLong("objectId", objectId);
        bundle.putString("indexData", addrow);
        bundle.putString(
            "fragmentName",
            fragmentName + objectId);
        mainFragment.setArguments(bundle);
        appslidactivity.switchFragment(mainFragment,
            "Timesheets~create");
      }
    }
  }
}
