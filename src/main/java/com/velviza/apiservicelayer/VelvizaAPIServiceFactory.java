/*
 * Chooses the APIService for an object type by checking the work-queue flag first, then comparing
 * the object id with the known object constants and app maps in a fixed order. Each call builds a
 * new service instance, so nothing is shared between callers.
 */
package com.velviza.apiservicelayer;

import com.velviza.apputil.AppConstants;

public class VelvizaAPIServiceFactory implements APIServiceFactory {


    @Override
    public APIService getAPIService(long objectId, boolean isMyWorkQueue) {
        // Stays null when no branch matches, so callers receive null for an unknown object id.
        APIService apiService = null;
        // The work-queue flag overrides the object id completely: any id gets the work-queue
        // service.
        if(isMyWorkQueue){
            apiService = new MyWorkQueueAPIService();
        }
        else {
            // Each constant is unboxed with longValue() so the comparison is on values and not on
            // object identity.
            if(AppConstants.OBJECT_CUSTOMERS.longValue() == objectId){

                apiService = new CustomersAPIService();

            }
            else if(AppConstants.OBJECT_CONTACTS.longValue() == objectId){

                apiService = new ContactsAPIService();
            }
            else if(AppConstants.OBJECT_LEADS.longValue() == objectId){

                apiService = new LeadsAPIService();
            }

            else if(AppConstants.OBJECT_OPPORTUNITIES.longValue() == objectId){

                apiService = new OpportunitiesAPIService();
            }
            else if(AppConstants.OBJECT_CASES.longValue() == objectId ||
                    AppConstants.extendedAppMap.containsKey(objectId)){

                // An id found in AppConstants.extendedAppMap is served by the cases service. This
                // branch is checked before customAppMap, so an id present in both maps gets the
                // cases service.
                apiService = new CasesAPIServiceFactory();
            }
            else if(AppConstants.OBJECT_EXPENSE_REPORT.longValue() == objectId){

                apiService = new ExpenseReportsAPISevice();
            }
            else if(AppConstants.OBJECT_INVOICE.longValue() == objectId){

                apiService = new InvoiceAPIService();
            }
            else if(AppConstants.OBJECT_ESTIMATES.longValue() == objectId){

                apiService = new EstimatesAPIService();
            }
            else if(AppConstants.OBJECT_WORKODERS.longValue() == objectId){

                apiService = new WorkOrderAPIService();
            }
            else if(AppConstants.OBJECT_TIMESHEETS.longValue() == objectId){

                apiService = new TimeSheetsAPIService();
            }
            else if(AppConstants.OBJECT_ORDERS.longValue() == objectId){

                apiService = new OrdersAPIService();
            }
            else if(AppConstants.OBJECT_PROJECTS.longValue() == objectId){

                apiService = new ProjectsAPIService();
            }
            else if(AppConstants.OBJECT_SUPPLIER.longValue() == objectId){

                apiService = new SupplierAPIService();
            }
            else if(AppConstants.OBJECT_INVENTORY_MANAGEMENT.longValue() == objectId){

                apiService = new InventoryAPIService();
            }
            else if(AppConstants.customAppMap.containsKey(objectId)){

                // The map lookup boxes objectId to a Long. Because it sits before the
                // purchase-order, move-transaction and receiving checks, a custom-app id that
                // equals one of those constants gets the dynamic service.
                apiService = new DynamicAppAPIService();
            }
            else if(AppConstants.OBJECT_PURCHASE_ORDERS.longValue() == objectId){

                apiService = new PurchaseOrderAPIService();
            }
            else if(AppConstants.OBJECT_MOVE_TRANSACTION.longValue() == objectId){

                apiService = new MoveTransactionAPIService();
            }
            else if(AppConstants.OBJECT_RECEIVING.longValue() == objectId){

                apiService = new ReceivingAPIService();
            }
        }
        return apiService;
    }
}
