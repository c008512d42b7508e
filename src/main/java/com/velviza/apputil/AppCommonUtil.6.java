package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.cases.CaseConstants;
import com.velviza.common.ViewObject;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.customapp.DynamicAppConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.interfaces.OnAppClick;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps an Activity in a static field, which is why the static field leak lint warning
 * is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

    /**
     * Must hold the hosting activity before `loadObjectViewPage` runs. It is used to reach the
     * fragment manager, load config data and switch fragments.
     */
    private static Context context;

    /**
     * Builds the argument bundle for the record view of the given object type and shows it, or
     * reuses an already open view of the same record. `indexList.get(0)` must be a JSON object
     * string describing the record. An empty list throws `IndexOutOfBoundsException`, and text
     * that is not a JSON object throws `JSONException`. Each branch reads the id and display name
     * under the keys its record type uses.
     */
    private void loadObjectViewPage(long objectId, List<String> indexList, boolean isFromOtherApp,
                                    String appName, String objectName) throws JSONException {
        Fragment viewObjectFragment = new AppFragment();
        Fragment previousFragment = null;
        int backStackCount;
        // The back stack count minus one is the index of the top entry, and it is -1 when the
        // stack is empty.
        if (context instanceof FragmentActivity) {
            backStackCount = ((FragmentActivity) context).getSupportFragmentManager().getBackStackEntryCount() - 1;
        } else {
            backStackCount = ((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount() - 1;
        }
        // With an empty back stack, `previousFragment` stays null, and no branch then writes
        // `fragmentName`.
        if (backStackCount >= 0) {
            // The entry name is used as a fragment tag, which relies on entries being added with
            // their fragment's tag as the name.
            String name = ((FragmentActivity) context).getSupportFragmentManager().getBackStackEntryAt(backStackCount).getName();
            previousFragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(name);
        }
        String selectedFragmentTag;

        Bundle mBundle;
        if (AppConstants.OBJECT_CUSTOMERS == objectId) {
            // `optLong` gives 0 and `optString` gives "" when a key is missing, so a record
            // without an id yields a tag ending in `_0`.
            JSONObject customerObject = new JSONObject(indexList.get(0));
            long customerId = customerObject.optLong("customerId");
            String customerName = customerObject.optString("customerName");
            CustomerConstants customerConstantsInstance = CustomerConstants.getCustomerConstantsInstance();
            mBundle = new Bundle();
            // The collaboration config is loaded only when it is not yet cached, before the
            // options, map and array are read into the bundle below.
            if (customerConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.customerConfigData.getCustomerConfigData(context);
            }
            // `indexList` must be an actual `ArrayList` instance or this cast throws
            // `ClassCastException`. The same holds for every branch.
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting", (ArrayList<String>) customerConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap", (Serializable) customerConstantsInstance.getCollaborationOptionsMap());

            // A missing collaboration array is stored as a null string rather than skipped.
            mBundle.putString("collaborationArray",
                    customerConstantsInstance.getCollaborationArray() != null ? customerConstantsInstance.getCollaborationArray().toString() : null);
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);

            mBundle.putString("associationType", "customers");
            mBundle.putString("objectRefName", customerName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }

            mBundle.putLong("objectRefId", customerId);
            mBundle.putLong("objectId", AppConstants.OBJECT_CUSTOMERS);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_CUSTOMERS + "_" + customerId;
            viewObjectFragment.setArguments(mBundle);
        } else if (AppConstants.OBJECT_CONTACTS == objectId) {
            JSONObject contactObject = new JSONObject(indexList.get(0));
            long contactId = contactObject.optLong("contactId");
            // First and last name are joined with a space and trimmed later. For example,
            // firstName "Ann" with no lastName gives "Ann " and then "Ann".
            String contactName = contactObject.optString("firstName") + " " + contactObject.optString("lastName");
            ContactConstants contactConstantsInstance = ContactConstants.getContactConstantsInstance();
            if (contactConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.contactConfigData.getContactConfigData(context);
            }
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) contactConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) contactConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray",
                    contactConstantsInstance.getCollaborationArray() != null ? contactConstantsInstance.getCollaborationArray().toString() : null);

            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "contacts");
            mBundle.putString("objectRefName", contactName.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", contactId);
            mBundle.putLong("objectId", AppConstants.OBJECT_CONTACTS);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_CONTACTS + "_" + contactId;
            viewObjectFragment.setArguments(mBundle);
        } else if (AppConstants.OBJECT_LEADS == objectId) {
            LeadConstants leadConstantsInstance = LeadConstants.getLeadConstantsInstance();
            JSONObject leadObject = new JSONObject(indexList.get(0));
            long leadId = leadObject.optLong("leadId");
            String leadRefName = getLeadRefName(indexList.get(0));
            if (leadConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.leadConfigData.getLeadsConfigData(context);
            }
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) leadConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) leadConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray",
                    leadConstantsInstance.getCollaborationArray() != null ? leadConstantsInstance.getCollaborationArray().toString() : null);
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);

            mBundle.putString("associationType", "leads");
            mBundle.putString("objectRefName", leadRefName.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", leadId);
            mBundle.putLong("objectId", AppConstants.OBJECT_LEADS);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_LEADS + "_" + leadId;
            viewObjectFragment.setArguments(mBundle);
        } else if (AppConstants.OBJECT_OPPORTUNITIES == objectId) {
            OpportunityConstants opportunityConstantsInstance = OpportunityConstants.getOpportunityConstantsInstance();
            JSONObject opportunityObject = new JSONObject(indexList.get(0));
            long opportunityId = opportunityObject.optLong("opportunityId");
            String opportunityName = opportunityObject.optString("opportunityName");
            if (opportunityConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.opportunityConfigData.getOpportunityConfigData(context);
            }
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) opportunityConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) opportunityConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray",
                    opportunityConstantsInstance.getCollaborationArray() != null ? opportunityConstantsInstance.getCollaborationArray().toString() : null);
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "opportunities");
            mBundle.putString("objectRefName", opportunityName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", opportunityId);
            mBundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_OPPORTUNITIES + "_" + opportunityId;
        } else if (AppConstants.OBJECT_CASES == objectId || AppConstants.extendedAppMap.containsKey(objectId)) {
            CaseConstants caseConstants = CaseConstants.getInstance(objectId);
            JSONObject caseObject = new JSONObject(indexList.get(0));
            long caseId = caseObject.optLong("caseId");
            String caseNumber = caseObject.optString("caseNumber");
            String caseObjectName = caseObject.optString("caseSummary");
            mBundle = new Bundle();

            // Case config and extended app config are loaded from different sources, chosen by the
            // same test that selected this branch.
            if (caseConstants.getCollaborationArray() == null) {
                if (AppConstants.OBJECT_CASES == objectId) {
                    VelvizaGlobalConfigData.casesConfigData.getConfigData(context);
                } else if (AppConstants.extendedAppMap.containsKey(objectId)) {
                    VelvizaGlobalConfigData.extendedAppConfigData.getConfigData(context, objectId);
                }
            }
            mBundle.putString("collaborationArray", caseConstants.getCollaborationArray().toString());
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting", (ArrayList<String>) caseConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap", (Serializable) caseConstants.getCollaborationOptionsMap());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "cases");
            // For example, caseNumber "C12" with summary "Door" gives "C12 - Door". With both
            // missing, the result trims to "-".
            mBundle.putString("objectRefName", (caseNumber + " - " + caseObjectName).trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", caseId);
            // The caller's `objectId` is stored, not `OBJECT_CASES`, so an extended app record
            // opens under its own type and tag.
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + caseId;
        } else if (AppConstants.OBJECT_EXPENSE_REPORT == objectId) {
            ExpenseReportConstants expenseReportConstants = ExpenseReportConstants.getExpenseReportConstantsInstance();

            JSONObject expenseObject = new JSONObject(indexList.get(0));
            long expenseReportId = expenseObject.optLong("id");
            String expenseReportNo = expenseObject.optString("expenseReportNumber");

            if (expenseReportConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.expenseConfigData.getExpenseConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) expenseReportConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) expenseReportConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", expenseReportConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "expensereports");
            mBundle.putString("objectRefName", expenseReportNo.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", expenseReportId);
            mBundle.putLong("objectId", AppConstants.OBJECT_EXPENSE_REPORT);
            // A second `indexList` entry, when present, is passed on as `addExpense`. Other
            // branches ignore entries after the first.
            if (indexList.size() > 1) {
                mBundle.putString("addExpense", indexList.get(1));

            }
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_EXPENSE_REPORT + "_" + expenseReportId;
            // This runs after `setArguments`, but it writes into the same bundle instance, so the
            // fragment still sees `tagName`. An empty report number is treated as a new expense.
            if ("".equals(expenseReportNo)) {
                mBundle.putString("tagName", "New_Expense");
            } else {
                mBundle.putString("tagName", "New_Expense_Report");
            }

        } else if (AppConstants.OBJECT_INVOICE == objectId) {

            InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
            JSONObject invoiceObject = new JSONObject(indexList.get(0));
            long invoiceId = invoiceObject.optLong("id");
            String invoiceNumber = invoiceObject.optString("invoiceNumber");
            if (invoiceConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.invoiceConfigData.getInvoiceConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) invoiceConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) invoiceConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", invoiceConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "invoices");
            mBundle.putString("objectRefName", invoiceNumber.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", invoiceId);
            mBundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_INVOICE + "_" + invoiceId;

        } else if (AppConstants.OBJECT_ESTIMATES == objectId) {
            EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
            JSONObject estimateObject = new JSONObject(indexList.get(0));
            long estimateId = estimateObject.optLong("id");
            String estimateNumber = estimateObject.optString("estimateNumber");

            if (estimateConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.estimateConfigData.getEstimateConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) estimateConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) estimateConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", estimateConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "estimates");
            mBundle.putString("objectRefName", estimateNumber.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", estimateId);
            mBundle.putLong("objectId", AppConstants.OBJECT_ESTIMATES);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_ESTIMATES + "_" + estimateId;

        } else if (AppConstants.OBJECT_WORKODERS == objectId) {
            WorkOrderConstants workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();
            JSONObject workorderObject = new JSONObject(indexList.get(0));
            long orderId = workorderObject.optLong("id");
            String orderNumber = workorderObject.optString("workOrderNumber");
            if (workOrderConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.workOrderConfigData.getWorkOrderConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) workOrderConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) workOrderConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", workOrderConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "workorders");
            mBundle.putString("objectRefName", orderNumber.trim());
            // `isFrom` is set only for work orders, timesheets, orders, projects, suppliers,
            // custom apps, move transactions, purchase orders and receiving.
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", orderId);
            mBundle.putLong("objectId", AppConstants.OBJECT_WORKODERS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_WORKODERS + "_" + orderId;
        } else if (AppConstants.OBJECT_TIMESHEETS == objectId) {
            TimeSheetsConstants timeSheetConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();
            JSONObject timesheetObject = new JSONObject(indexList.get(0));
            long timesheetId = timesheetObject.optLong("timesheetId");
            String timesheetName = timesheetObject.optString("name");
            if (timeSheetConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.timeSheetsConfigData.getTimeSheetConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) timeSheetConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) timeSheetConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", timeSheetConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "timesheets");
            mBundle.putString("objectRefName", timesheetName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", timesheetId);
            mBundle.putLong("objectId", AppConstants.OBJECT_TIMESHEETS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_TIMESHEETS + "_" + timesheetId;
        } else if (AppConstants.OBJECT_ORDERS == objectId) {
            OrderConstants ordersConstantsInstance = OrderConstants.getOrdersConstantsInstance();
            JSONObject orderObject = new JSONObject(indexList.get(0));
            long orderId = orderObject.optLong("orderId");
            String orderName = orderObject.optString("orderNumber");
            if (ordersConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.orderConfigData.getOrderConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) ordersConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) ordersConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", ordersConstantsInstance.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "orders");
            mBundle.putString("objectRefName", orderName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", orderId);
            mBundle.putLong("objectId", AppConstants.OBJECT_ORDERS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_ORDERS + "_" + orderId;
        } else if (AppConstants.OBJECT_PROJECTS == objectId) {
            ProjectConstants projectConstants = ProjectConstants.getProjectConstantsInstance();
            JSONObject projectObject = new JSONObject(indexList.get(0));
            long projectId = projectObject.optLong("id");
            String projectName = projectObject.optString("name");
            if (projectConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.projectConfigData.getProjectConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) projectConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) projectConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", projectConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            // The association type strings differ in case and spacing between branches ("Project",
            // "Supplier", "purchase orders"), and the receiving view depends on the exact value.
            mBundle.putString("associationType", "Project");
            mBundle.putString("objectRefName", projectName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", projectId);
            mBundle.putLong("objectId", AppConstants.OBJECT_PROJECTS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_PROJECTS + "_" + projectId;
        } else if (AppConstants.OBJECT_SUPPLIER == objectId) {
            SupplierConstants supplierConstantsInstance = SupplierConstants.getSupplierConstants();
            if (supplierConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.supplierConfigData.getSupplierConfigData(context);
            }

            JSONObject supplierObject = new JSONObject(indexList.get(0));
            long supplierId = supplierObject.optLong("supplierId");
            String supplierName = supplierObject.optString("supplierName");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) supplierConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) supplierConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", supplierConstantsInstance.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "Supplier");
            mBundle.putString("objectRefName", supplierName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", supplierId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + supplierId;
        } else if (AppConstants.customAppMap.containsKey(objectId)) {
            DynamicAppConstants dynamicAppConstants = DynamicAppConstants.getInstance(objectId);
            JSONObject customObject = new JSONObject(indexList.get(0));
            long customId = customObject.optLong("id");
            String customName = customObject.optString("name");
            if (dynamicAppConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.dynamicAppConfigData.getConfigData(context, objectId);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) dynamicAppConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) dynamicAppConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", dynamicAppConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "Custom");
            mBundle.putString("objectRefName", customName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", customId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + customId;
        } else if (AppConstants.OBJECT_MOVE_TRANSACTION == objectId) {
            MoveTransactionConstants moveTransactionConstants = MoveTransactionConstants.getMoveTransactionConstants();
            if (moveTransactionConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.moveTransactionConfigData.getMoveTransactionConfigData(context);
            }

            JSONObject moveTransactionObject = new JSONObject(indexList.get(0));
            // Move transactions and receiving both read the inventory transaction id and number
            // keys. They differ only in object type and association type.
            long moveTransactionId = moveTransactionObject.optLong("inventoryTransactionId");
            String moveTransactionNumber = moveTransactionObject.optString("inventoryTransactionNumber");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) moveTransactionConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) moveTransactionConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", moveTransactionConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "movetransactions");
            mBundle.putString("objectRefName", moveTransactionNumber.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", moveTransactionId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + moveTransactionId;
        } else if (AppConstants.OBJECT_PURCHASE_ORDERS == objectId) {
            PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
            if (purchaseOrdersConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.purchaseOrderConfigData.getPurchaseConfigData(context);
            }

            JSONObject purchaseOrderObject = new JSONObject(indexList.get(0));
            long purchaseOrderId = purchaseOrderObject.optLong("id");
            String purchaseOrderNumber = purchaseOrderObject.optString("purchaseOrderNumber");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) purchaseOrdersConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) purchaseOrdersConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", purchaseOrdersConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "purchase orders");
            mBundle.putString("objectRefName", purchaseOrderNumber.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", purchaseOrderId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + purchaseOrderId;
        } else if (AppConstants.OBJECT_RECEIVING == objectId) {
            ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();
            if (receivingConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.receivingConfigData.getReceivingConfigData(context);
            }

            JSONObject receivingObject = new JSONObject(indexList.get(0));
            long receivingId = receivingObject.optLong("inventoryTransactionId");
            String receivingNumber = receivingObject.optString("inventoryTransactionNumber");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) receivingConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) receivingConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", receivingConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "receiving");
            mBundle.putString("objectRefName", receivingNumber.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", receivingId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + receivingId;
        } else {
            // Generic object view for any other object type
            if (isFromOtherApp) {
                // A view opened from another app uses `ViewObject`. Otherwise the generic branch
                // keeps the `AppFragment` created above.
                viewObjectFragment = new ViewObject();
            }
            JSONObject customObject = new JSONObject(indexList.get(0));
            long customId = customObject.optLong("id");
            String customName = customObject.optString("name");

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            // The generic view takes its collaboration options from the shared object config and
            // sets no collaboration map or array.
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) VelvizaGlobalConfigData.objectConfigData.getCollaborationOptions());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            // `appName` serves both as association type and app name, and `objectName` is passed
            // only here.
            mBundle.putString("associationType", appName);
            mBundle.putString("appName", appName);
            mBundle.putString("objectName", objectName);
            mBundle.putString("objectRefName", customName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", customId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            // This tag does not contain the record id, so a second generic record of the same app
            // reuses the first view and receives the new arguments through the merge below.
            selectedFragmentTag = appName + "~view";
        }

        // `context` must be an `VelvizaHomePage` here or the cast throws `ClassCastException`. The
        // null check below only covers a null `context`.
        VelvizaHomePage homePage = (VelvizaHomePage) context;

        // With a null `context`, the bundle is built but nothing is shown.
        if (null != homePage) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // The tag decides reuse. For the typed branches it combines object type and record id,
            // so opening the same record again reuses its view instead of stacking a copy. The
            // generic branch uses `appName + "~view"`, so it keeps one view per app regardless of
            // which record is opened.
            Fragment fragmentByTag = fragmentManager.findFragmentByTag(selectedFragmentTag);

            // With no view under this tag, a new fragment is shown and the back stack is left as
            // is.
            if (fragmentByTag == null) {
                homePage.switchFragment(viewObjectFragment, selectedFragmentTag);
            } else {
                // Reuse the existing view: pop the back stack until it is on top again
                fragmentByTag.getArguments().putAll(mBundle);
                ((AppFragment) fragmentByTag).updateFragmentBundle();
                // Pops the back stack one entry at a time until the reused view is on top. The
                // loop stops at one remaining entry, so the bottom entry is never popped, even
                // when the reused view is not found above it.
                while (fragmentManager.getBackStackEntryCount() > 1) {
                    Fragment tempFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
                    if (tempFragment != null) {
                        // Compares by identity. Only the exact instance found by
                        // `selectedFragmentTag` counts as the target, not another fragment with
                        // equal arguments.
                        if (fragmentByTag == tempFragment) {
                            // When the reused view is reached, it is flagged to refresh with the
                            // new index data rather than treat this as a back navigation.
                            // `onHiddenChanged(false)` is then called directly so it reacts to
                            // these flags at once.
                            tempFragment.getArguments().putBoolean("onBackNavigation", false);
                            tempFragment.getArguments().putBoolean("isRefresh", true);
                            tempFragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) indexList);
                            tempFragment.getArguments().putBoolean("isDuplicated", true);
                            tempFragment.onHiddenChanged(false);
                            break;
                        } else {
                            // Each fragment about to be popped names, in `fragmentName`, the
                            // fragment it was opened from. That parent is flagged as reached by
                            // back navigation, unless the parent is the reused view itself, which
                            // gets the refresh flags instead.
                            String fragmentName = tempFragment.getArguments().containsKey("fragmentName") ? tempFragment.getArguments().getString("fragmentName") : null;
                            // A missing or empty `fragmentName` means no parent was recorded, so
                            // nothing is flagged.
                            if (fragmentName != null && !"".equals(fragmentName)) {
                                Fragment previousFragmentDetails = fragmentManager.findFragmentByTag(fragmentName);
                                if (previousFragmentDetails != null && fragmentByTag != previousFragmentDetails) {
                                    previousFragmentDetails.getArguments().putBoolean("onBackNavigation", true);
                                }
                            }
                        }
                    }
                    // The pop must be immediate: the loop condition and the next top-entry lookup
                    // read the back stack count right away, and a deferred pop would leave the
                    // count unchanged and loop on the same entry.
                    fragmentManager.popBackStackImmediate();
                }
            }
        }
    }
}
