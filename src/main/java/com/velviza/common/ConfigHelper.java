/*
 * Maps an application id to that app's configuration string and to its manage-privilege flag. Both
 * methods test the id in one if-else chain against fixed object constants and against the extended
 * and custom app maps. The first matching branch decides the result, and an id that matches
 * nothing gets null or false. Config strings come from per-app fields of a shared global config
 * instance, and privileges come from each app's own constants accessor.
 */
package com.velviza.common;

import android.content.Context;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.apputil.AppConstants;
import com.velviza.cases.CaseConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.customapp.DynamicAppConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.inventory.InventoryConstants;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.orders.OrderConstants;
import com.velviza.project.ProjectConstants;
import com.velviza.purchaseorders.PurchaseOrdersConstants;
import com.velviza.receiving.ReceivingConstants;
import com.velviza.suppliers.SupplierConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;

/**
 * Holds only static lookups and keeps no state of its own.
 */
public class ConfigHelper {

  /**
   * Returns the config string for appId, or null when no branch matches; the context is passed
   * through to the per-app getter.
   */
  public static String getConfigData(long appId, Context context) {
    String globalConfigData = null;
    // Each branch reads a different per-app field of this single global instance.
    VelvizaGlobalConfigData appConfig = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
    // appId is a primitive long, so each comparison here is numeric.
    if (appId == AppConstants.OBJECT_CONTACTS) {
      globalConfigData = appConfig.contactConfigData.getContactConfigData(context);
    } else if (appId == AppConstants.OBJECT_CUSTOMERS) {
      globalConfigData = appConfig.customerConfigData.getCustomerConfigData(context);
    } else if (appId == AppConstants.OBJECT_LEADS) {
      globalConfigData = appConfig.leadConfigData.getLeadsConfigData(context);
    } else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
      globalConfigData = appConfig.opportunityConfigData.getOpportunityConfigData(context);
    } else if (appId == AppConstants.OBJECT_CASES) {
      globalConfigData = appConfig.casesConfigData.getConfigData(context);
    } else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
      globalConfigData = appConfig.expenseConfigData.getExpenseConfigData(context);
    } else if (appId == AppConstants.OBJECT_INVOICE) {
      globalConfigData = appConfig.invoiceConfigData.getInvoiceConfigData(context);
    } else if (appId == AppConstants.OBJECT_ESTIMATES) {
      globalConfigData = appConfig.estimateConfigData.getEstimateConfigData(context);
    } else if (appId == AppConstants.OBJECT_WORKODERS) {
      globalConfigData = appConfig.workOrderConfigData.getWorkOrderConfigData(context);
    } else if (appId == AppConstants.OBJECT_TIMESHEETS) {
      globalConfigData = appConfig.timeSheetsConfigData.getTimeSheetConfigData(context);
    } else if (appId == AppConstants.OBJECT_ORDERS) {
      globalConfigData = appConfig.orderConfigData.getOrderConfigData(context);
    } else if (appId == AppConstants.OBJECT_PROJECTS) {
      globalConfigData = appConfig.projectConfigData.getProjectConfigData(context);
    } else if (appId == AppConstants.OBJECT_SUPPLIER) {
      globalConfigData = appConfig.supplierConfigData.getSupplierConfigData(context);
    } else if (appId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
      globalConfigData = appConfig.inventoryConfigData.getInventoryConfigData(context);
    } else if (AppConstants.extendedAppMap.containsKey(appId)) {
      globalConfigData = appConfig.extendedAppConfigData.getConfigData(context, appId);
    } else if (AppConstants.customAppMap.containsKey(appId)) {
      globalConfigData = appConfig.dynamicAppConfigData.getConfigData(context, appId);
    } else if (appId == AppConstants.OBJECT_PURCHASE_ORDERS) {
      globalConfigData = appConfig.purchaseOrderConfigData.getPurchaseConfigData(context);
    } else if (appId == AppConstants.OBJECT_MOVE_TRANSACTION) {
      globalConfigData = appConfig.moveTransactionConfigData.getMoveTransactionConfigData(context);
    } else if (appId == AppConstants.OBJECT_RECEIVING) {
      globalConfigData = appConfig.receivingConfigData.getReceivingConfigData(context);
    }
    return globalConfigData;
  }

  /**
   * This method is used to find whether the app has manage privileges or not.
   *
   * @param appId application id.
   * @return boolean true or false.
   */
  public static boolean hasManagePrivilege(long appId) {
    // Assigned in every branch, including the final else, so no default initialiser is needed.
    boolean hasManagePrivilege;
    if (AppConstants.OBJECT_CUSTOMERS == appId) {
      hasManagePrivilege = CustomerConstants.getCustomerConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_CONTACTS == appId) {
      hasManagePrivilege = ContactConstants.getContactConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_LEADS == appId) {
      hasManagePrivilege = LeadConstants.getLeadConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_OPPORTUNITIES == appId) {
      hasManagePrivilege = OpportunityConstants.getOpportunityConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_CASES == appId || AppConstants.extendedAppMap.containsKey(appId)) {
      hasManagePrivilege = CaseConstants.getInstance(appId).isHasManagePrivilege();
    } else if (AppConstants.OBJECT_EXPENSE_REPORT == appId) {
      hasManagePrivilege = ExpenseReportConstants.getExpenseReportConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_INVOICE == appId) {
      hasManagePrivilege = InvoiceConstants.getInvoiceConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_ESTIMATES == appId) {
      hasManagePrivilege = EstimateConstants.getEstimateConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_WORKODERS == appId) {
      hasManagePrivilege = WorkOrderConstants.getWorkOrderConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_TIMESHEETS == appId) {
      hasManagePrivilege = TimeSheetsConstants.getTimeSheetConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_ORDERS == appId) {
      hasManagePrivilege = OrderConstants.getOrdersConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_PROJECTS == appId) {
      hasManagePrivilege = ProjectConstants.getProjectConstantsInstance().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_SUPPLIER == appId) {
      hasManagePrivilege = SupplierConstants.getSupplierConstants().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_INVENTORY_MANAGEMENT == appId) {
      hasManagePrivilege = InventoryConstants.getInventoryConstants().isHasManagePrivilege();
    } else if (AppConstants.customAppMap.containsKey(appId)) {
      hasManagePrivilege = DynamicAppConstants.getInstance(appId).isHasManagePrivilege();
    } else if (AppConstants.OBJECT_PURCHASE_ORDERS == appId) {
      hasManagePrivilege = PurchaseOrdersConstants.getPurchaseOrdersConstants().isHasManagePrivilege();
    } else if (AppConstants.OBJECT_MOVE_TRANSACTION == appId) {
      hasManagePrivilege = MoveTransactionConstants.getMoveTransactionConstants().isHasManagePrivilege();
    } else if (appId == AppConstants.OBJECT_RECEIVING) {
      hasManagePrivilege = ReceivingConstants.getReceivingConstants().isHasManagePrivilege();
    } else {
      hasManagePrivilege = false;
    }
    return hasManagePrivilege;
  }

}
