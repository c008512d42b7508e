package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dbhelper.SubOrdinatesHelper;
import com.velviza.estimate.EstimateHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderHelper;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

    public LayoutGeneration layoutGeneration;
    private static Context context;
    private DefaultConstants defaultConstants;


    /**
     * check to show the edit button in detail view.
     *
     * @param parentObject - parent profile data
     * @return true for showing/ false for not showing.
     */
    public boolean editSecurityLevel(JSONObject parentObject) {
        String editAccessLevel;
        String nodeName="editAccessLevel";
        String userEmployeeId = defaultConstants.getUserData().getEmployeeId();
        if("true".equals(defaultConstants.getUserData().getIsSuperUser())){
            return true;
        }
        String contactConfigData = VelvizaGlobalConfigData.contactConfigData.getContactConfigData(context);
        if (contactConfigData != null) {
            try {
                JSONObject jsonObject = new JSONObject(contactConfigData);
                editAccessLevel = jsonObject.optString(nodeName);
                if ("ALL".equalsIgnoreCase(editAccessLevel)) {
                    return true;
                } else if ("EMPLOYEE".equalsIgnoreCase(editAccessLevel)) {
                    SubOrdinatesHelper subOrdinatesHelper = new SubOrdinatesHelper();
                    // Grants edit when the current user's employee id appears in the
                    // parent-subordinates cursor. The cursor is never closed here.
                    Cursor parentSubOrdinates = subOrdinatesHelper.getParentSubOrdinates();
                    if (parentSubOrdinates != null && parentSubOrdinates.getCount() > 0) {
                        String employeeId;
                        parentSubOrdinates.moveToFirst();
                        for (int i = 0; i < parentSubOrdinates.getCount(); i++) {
                            employeeId = parentSubOrdinates.getString(parentSubOrdinates.getColumnIndex("employee_id"));
                            if (employeeId != null && userEmployeeId != null && userEmployeeId.equals(employeeId)) {
                                return true;
                            }
                            parentSubOrdinates.moveToNext();
                        }
                    }
                    if (parentObject != null) {
                        String assigneeObjectId = parentObject.optString("assigneeObjectId");
                        String assigneeObjectRefId = parentObject.optString("assigneeObjectRefId");
                        // Assignee object id "8" is compared against the user's employee id, and
                        // "91" against the team ids in the config. optString yields "" rather than
                        // null, so the null checks never fail.
                        if (assigneeObjectId != null && "8".equals(assigneeObjectId)) { // if the profile belongs to employee.
                            if ((assigneeObjectRefId != null && userEmployeeId != null) && userEmployeeId.equals(assigneeObjectRefId)) {
                                return true;
                            }
                        } else if (assigneeObjectId != null && "91".equals(assigneeObjectId)) { // if the profile belongs to a team.
                            JSONArray teamsArray = jsonObject.optJSONArray("teams");
                            if ((teamsArray != null && teamsArray.length() > 0)) {
                                for (int i = 0; i < teamsArray.length(); i++) {
                                    JSONObject teamObject = teamsArray.optJSONObject(i);
                                    // optJSONObject may return null for a non-object array
                                    // element, and optString on it would then throw.
                                    String id = teamObject.optString("id");
                                    if (id != null && assigneeObjectRefId != null && id.equals(assigneeObjectRefId)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    // In EMPLOYEE mode, reaching here with no match denies editing, including when
                    // parentObject is null.
                    return false;
                }
            } catch (JSONException e) {
                Log.d("AppCommonUtil", "editSecurityLevel : " + e.getMessage());
            }
            // Reached for any access level other than ALL or EMPLOYEE, and after a JSONException,
            // so both cases default to allowing edit.
            return true;
        } else {
            return true;
        }
    }

    public LayoutGeneration getLayoutGeneration() {
        return layoutGeneration;
    }


    public void setLayoutGeneration(LayoutGeneration layoutGeneration) {
        this.layoutGeneration = layoutGeneration;
    }


    /**
     * Gets download url for file download to open the file.
     *
     * @param attachId - attachment id.
     */
    public void getDownloadFileById(String attachId) {
        ConnectionList httpConnectionList = new ConnectionList();
        httpConnectionList.add(new VelvizaNameValuePair("id", attachId));
        httpConnectionList.add(new VelvizaNameValuePair("resType", "mobileApp"));
        httpConnectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The reply arrives through this object's OnHttpResponse callback, tagged
        // "getDownloadFile". The static context field must be set before calling.
        executeHttpCall(context, "dao/document?a=getDocumentDownloadUrl&ac=common", httpConnectionList, this,
                "post", "getDownloadFile", false);
    }


    /**
     * Fills the Discount spinner with percentage and fixed using this method.
     *
     * @return - list of values for discount spinner.
     */
    public static List<String> getDiscountSpinnerFileds(String requestFrom) {
        // "Please Choose" is prepended only for advanced search, so the index of "%" is 1 there
        // and 0 elsewhere.
        List<String> list = new ArrayList<>();
        if ("AdvancedSearch".equals(requestFrom)) {
            list.add("Please Choose");
        }
        list.add("%");
        list.add("Fixed");
        return list;
    }

    /**
     * Uses the user's configured date format for both parsing and output. If parsing fails the
     * error is only printed and the offset is applied to today; for example, dueIn 30 added to an
     * unparsable date gives today plus 30 days.
     */
    public String getDueDate(int dueIn, String date) {
        DateFormat date1 = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(date1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A negative dueIn moves the date backwards; DAY_OF_YEAR addition rolls across month and
        // year boundaries.
        startDate.add(Calendar.DAY_OF_YEAR, dueIn);
        return date1.format(startDate.getTime());
    }

    public void clearAddressData(ViewGroup netsuitLayout, Context context, long objectNumber) {
        Spinner billingAddressSpinner = (Spinner) netsuitLayout.findViewWithTag("Billing Address");
        Spinner shippingAddressSpinner = (Spinner) netsuitLayout.findViewWithTag("Shipping Address");
        Spinner phoneNumbersSpinner = null;
        Spinner emailsSpinner = null;
        Spinner workOrderServiceLocationAddressSpinner = null;
        // Each module finds its phone and email spinners differently: invoices and purchase orders
        // look them up inside tagged containers by R.id.sp_value, while estimates and orders use
        // direct tags.
        if (objectNumber == AppConstants.OBJECT_INVOICE || objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            ViewGroup phoneNumberContainer = (ViewGroup) netsuitLayout.findViewWithTag("phoneNumber~container");
            if (phoneNumberContainer != null) {
                phoneNumbersSpinner = phoneNumberContainer.findViewById(R.id.sp_value);
            }
            ViewGroup emailAddressContainer = (ViewGroup) netsuitLayout.findViewWithTag("emailAddress~container");
            if (emailAddressContainer != null) {
                emailsSpinner = emailAddressContainer.findViewById(R.id.sp_value);
            }
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            phoneNumbersSpinner = (Spinner) netsuitLayout.findViewWithTag("phoneNumbers");
            emailsSpinner = (Spinner) netsuitLayout.findViewWithTag("emailAddresses");
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            workOrderServiceLocationAddressSpinner = (Spinner) netsuitLayout.findViewWithTag("service Location Address");
        } else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            phoneNumbersSpinner = (Spinner) netsuitLayout.findViewWithTag("orderPhone");
            emailsSpinner = (Spinner) netsuitLayout.findViewWithTag("orderEmail");
        }
        // Invoices reset their spinners to empty adapters, while the branches below use a single
        // "Select One" entry. Purchase orders reset only phone and email, and billing and shipping
        // are cleared only for invoices and estimates.
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            if (billingAddressSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                billingAddressSpinner.setAdapter(adapter);
            }
            if (shippingAddressSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                shippingAddressSpinner.setAdapter(adapter);
            }
            if (phoneNumbersSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                phoneNumbersSpinner.setAdapter(adapter);
            }
            if (emailsSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                emailsSpinner.setAdapter(adapter);
            }
        }
        if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            List<DropDown> billingAddressDropDowns = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            billingAddressDropDowns.add(dropDown);
            if (billingAddressSpinner != null) {
                // All four spinners share one list instance; that is fine here because it is only
                // read.
                billingAddressSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (shippingAddressSpinner != null) {
                shippingAddressSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (phoneNumbersSpinner != null) {
                phoneNumbersSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (emailsSpinner != null) {
                emailsSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
        } else if (objectNumber == AppConstants.OBJECT_ORDERS || objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            List<DropDown> billingAddressDropDowns = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            billingAddressDropDowns.add(dropDown);
            if (phoneNumbersSpinner != null) {
                phoneNumbersSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (emailsSpinner != null) {
                emailsSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
        }
        if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            List<DropDown> billingAddressDropDowns = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            billingAddressDropDowns.add(dropDown);
            if (workOrderServiceLocationAddressSpinner != null) {
                workOrderServiceLocationAddressSpinner.setAdapter(new FillDropDownData(context,
                        android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
        }
    }


    public boolean isAttributeVisible(long objectNumber, String fieldId, String requestFrom) {
        boolean isVisible = true;
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            // The final parenthesised group ties only creditLimit and creditsApplied to "Edit";
            // every other listed field is hidden for all requestFrom values before the overrides
            // below run.
            if ("shippingAndHandling".equals(fieldId)
                    || "status".equals(fieldId)
                    || "delayTermName".equals(fieldId)
                    || "serviceDiscount".equals(fieldId)
                    || "serviceTax".equals(fieldId)
                    || "itemDiscount".equals(fieldId)
                    || "projectDiscount".equals(fieldId)
                    || "milestoneDiscount".equals(fieldId)
                    || "itemTax".equals(fieldId)
                    || "projectTax".equals(fieldId)
                    || "milestoneTax".equals(fieldId)
                    || "paidAmount".equals(fieldId)
                    || "balance".equals(fieldId)
                    || (("creditLimit".equals(fieldId)
                    || "creditsApplied".equals(fieldId))) && "Edit".equals(requestFrom)) {
                isVisible = false;
            }
            // Order matters: this override re-shows fields hidden above in Edit and
            // AdvancedSearch, and the next two checks must run after it so that status and the
            // credit fields stay hidden in advanced search.
            if (("paidAmount".equals(fieldId) || "shippingAndHandling".equals(fieldId) || "balance".equals(fieldId) || "status".equals(fieldId)) && ("Edit".equals(requestFrom) || "AdvancedSearch".equals(requestFrom))) {
                isVisible = true;
            }
            if ("status".equals(fieldId) && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }
            if (("promotionCode".equals(fieldId) || "creditLimit".equals(fieldId) || "creditsApplied".equals(fieldId) || "amountDue".equals(fieldId)) && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }
        } else if (objectNumber == AppConstants.OBJECT_EXPENSE_REPORT) {
            if ("expenseRate".equals(fieldId)) {
                isVisible = false;
            }
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            if ("serviceDiscount".equals(fieldId) || "serviceTax".equals(fieldId) ||
                    "itemDiscount".equals(fieldId) || "itemTax".equals(fieldId) || "statusName".equals(fieldId)) {
                isVisible = false;
            }
            if ("statusName".equals(fieldId) && "Edit".equals(requestFrom)) {
                isVisible = true;
            }
        } else if (objectNumber == AppConstants.ACTIVITY_EVENT) {
            if ("allDayEvent".equals(fieldId) && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            if ("serviceDiscount".equals(fieldId) || "serviceTax".equals(fieldId) ||
                    "itemDiscount".equals(fieldId) || "itemTax".equals(fieldId)) {
                isVisible = false;
            }
        }else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            if ("payment".equals(fieldId)) {
                isVisible = false;
            }else if(("availableQuantity".equals(fieldId) || "itemSize".equals(fieldId) || "itemColor".equals(fieldId)
                    || "taxCodeName".equals(fieldId) || "itemTax".equals(fieldId) || "discountAmount".equals(fieldId))
                    && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }else if( ("backorderQuantity".equals(fieldId) || "totalBackorderQuantity".equals(fieldId)
                    && !("AdvancedSearch".equals(requestFrom))) && !("Edit".equals(requestFrom))){
                isVisible = false;
            }
        }else if (objectNumber == AppConstants.OBJECT_PROJECTS) {
            if(("dueIn".equals(fieldId) || "timesheetApprovalPersonType".equals(fieldId))
                    && ("Create".equals(requestFrom) || "AdvancedSearch".equals(requestFrom)
                    || "AddProject".equals(requestFrom) || "ProjectConvert".equals(requestFrom))) {
                isVisible = false;
            } else if ("assigneeType".equals(fieldId) || "projectTotalFee".equals(fieldId) || "amountRemaining".equals(fieldId) ||
                    "amountInvoiced".equals(fieldId) || "tasksCompleted".equals(fieldId) && ("AdvancedSearch".equals(requestFrom)) ||
                    "currentMilestones".equals(fieldId) && ("AdvancedSearch".equals(requestFrom))) {
                isVisible = false;
            }
        }
        return isVisible;
    }


    /**
     * Checks whether an attribute can be edited for the given module.
     *
     * @param objectNumber - current module number.
     * @param fieldId      - attribute id.
     * @return - true when the attribute is enabled, false when it is disabled.
     */
    public boolean isAttributeEnabled(long objectNumber, String fieldId, String requestFrom) {
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            return !"paidAmount".equals(fieldId) &&
                    !"customerBalance".equals(fieldId) && !"customerPaidAmount".equals(fieldId) &&
                    !"customerTotal".equals(fieldId) && !"balance".equals(fieldId) &&
                    !"status".equals(fieldId) && !"creditLimit".equals(fieldId) &&
                    !"itemProjectName".equals(fieldId)
                    && !"milestoneName".equals(fieldId);
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            return !("statusName".equals(fieldId) || "supplierNumber".equals(fieldId) || "supplierPrice".equals(fieldId) || "supplierAmount".equals(fieldId) ||
                    "status".equals(fieldId) || "description".equals(fieldId)
                    || "responseDate".equals(fieldId));
        } else if (objectNumber == AppConstants.OBJECT_OPPORTUNITIES) {
            return !("lossReasonName".equals(fieldId) || "competitorName".equals(fieldId) || "lossReasonDetails".equals(fieldId));
        } else if (objectNumber == AppConstants.OBJECT_CASES) {
            // Contract fields are disabled except in advanced search, where every case field is
            // enabled.
            return !("contractNumber".equals(fieldId) || "contractType".equals(fieldId) || "contractStatus".equals(fieldId) || "contractValue".equals(fieldId)) || "AdvancedSearch".equals(requestFrom);
        }else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            // Java's && binds tighter than ||, so the AdvancedSearch exception applies only to
            // "uom"; the supplier, size, color, backorder and available-quantity fields stay
            // disabled in every mode, including advanced search.
            return !("supplierNumber".equals(fieldId) || "supplierPrice".equals(fieldId) || "supplierAmount".equals(fieldId) || "itemSize".equals(fieldId) ||
                    "itemColor".equals(fieldId) || "uom".equals(fieldId) && !"AdvancedSearch".equals(requestFrom)|| "backorderQuantity".equals(fieldId) || "availableQuantity".equals(fieldId));
        } else if (objectNumber == AppConstants.OBJECT_PROJECTS) {
            // Contract fields and dueIn are disabled unless in advanced search, and startDate and
            // endDate are always disabled in Edit.
            return (!("contractNumber".equals(fieldId) || "contractType".equals(fieldId) || "contractStatus".equals(fieldId)
                    || "contractValue".equals(fieldId) || "dueIn".equals(fieldId)) || "AdvancedSearch".equals(requestFrom))
                    && !(("startDate".equals(fieldId) || "endDate".equals(fieldId)) && "Edit".equals(requestFrom));
        }else if (objectNumber == AppConstants.OBJECT_RECEIVING) {
            return !("supplierItemNumber".equals(fieldId) || "poQuantity".equals(fieldId) ||
                    "processingResultCode".equals(fieldId) || "orderQuantity".equals(fieldId));
        }

        // Modules without a rule leave every field editable.
        return true;
    }


    /**
     * Only the opportunity sales-cycle field can open a view page, and only when the sales cycle
     * type is "Automatic". The given context is used here, not the static one.
     */
    public boolean isViewPageEnabled(Context context, long objectNumber, String fieldId) {
        boolean isViewPageEnable = false;
        if (objectNumber == AppConstants.OBJECT_OPPORTUNITIES) {
            if ("salesCycleName".equals(fieldId)) {
                OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(context);
                String salesCyclType = opportunitiesHelper.getSalesCycleType();
                if ("Automatic".equals(salesCyclType)) {
                    isViewPageEnable = true;
                }
            }
        }
        return isViewPageEnable;
    }


    /**
     * Used for find out tax code level.
     *
     * @param itemsObject  - items list data.
     * @param objectNumber - current module number.
     * @return - tax code level.
     */
    public String taxCodeLevel(JSONObject itemsObject, long objectNumber) {
        String taxationLevel = "NoTax";
        JSONArray serviceArray = new JSONArray();
        JSONArray itemsArray = new JSONArray();
        JSONArray projectsArray = new JSONArray();
        JSONArray milestonesArray = new JSONArray();

        String taxID = itemsObject.optString("taxId");
        // Orders keep the tax identifier under "taxCode" rather than "taxId", both at the header
        // and on each item line.
        if (objectNumber == AppConstants.OBJECT_ORDERS) {
            taxID = itemsObject.optString("taxCode");
        }
        // optString returns "" for a missing key, so a header tax exists only when the key is
        // present and non-empty. When it does, line arrays are ignored and the level is
        // "HeaderLevel".
        boolean isHeadertax = !"".equals(taxID);


        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            // optJSONArray returns null for missing keys, so these may replace the empty defaults
            // with null; the null checks below cover that case.
            serviceArray = itemsObject.optJSONArray("serviceLines");
            itemsArray = itemsObject.optJSONArray("itemLines");
            milestonesArray = itemsObject.optJSONArray("milestones");
            projectsArray = itemsObject.optJSONArray("projects");
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            serviceArray = itemsObject.optJSONArray("services");
            itemsArray = itemsObject.optJSONArray("items");
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            serviceArray = itemsObject.optJSONArray("serviceList");
            itemsArray = itemsObject.optJSONArray("itemList");
        } else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            itemsArray = itemsObject.optJSONArray("itemsList");
        } else if (objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            itemsArray = itemsObject.optJSONArray("itemLines");
        }


        if (isHeadertax) {
            taxationLevel = "HeaderLevel";
        } else {
            if (serviceArray != null && serviceArray.length() > 0) {
                taxationLevel = "NoTax";
                for (int i = 0; i < serviceArray.length(); i++) {
                    // optJSONObject returns null for a non-object element, and the next call would
                    // then throw.
                    JSONObject itemObject = serviceArray.optJSONObject(i);
                    taxID = itemObject.optString("taxId");
                    if (!"".equals(taxID)) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

            if (itemsArray != null && itemsArray.length() > 0) {
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject itemObject = itemsArray.optJSONObject(i);
                    taxID = itemObject.optString("taxId");

                    if (objectNumber == AppConstants.OBJECT_ORDERS) {
                        taxID = itemObject.optString("taxCode");
                    }
                    String lineTax = itemObject.optString("lineTax");
                    // For items, a line counts as taxed only when it has a tax id and its lineTax
                    // is not the string "0". Service, project and milestone lines need only a tax
                    // id.
                    if (!("".equals(taxID)) && !("0".equals(lineTax))) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

            if (projectsArray != null && projectsArray.length() > 0) {
                for (int i = 0; i < projectsArray.length(); i++) {
                    JSONObject projectsObject = projectsArray.optJSONObject(i);
                    taxID = projectsObject.optString("taxId");
                    if (!"".equals(taxID)) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

            if (milestonesArray != null && milestonesArray.length() > 0) {
                for (int i = 0; i < milestonesArray.length(); i++) {
                    JSONObject milestonesObject = milestonesArray.optJSONObject(i);
                    taxID = milestonesObject.optString("taxId");
                    if (!"".equals(taxID)) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

        }
        return taxationLevel;
    }


    /**
     * Returns false for every module other than invoice, estimate, work order and purchase order,
     * and whenever taxField is not "NoTax".
     */
    public boolean setNoTaxValue(String taxField, String start, long objectNumber) {
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            InvoiceHelper invoiceHelper = new InvoiceHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(invoiceHelper.getTaxationType()))) {
                // With the outer guard already excluding NO_TAX, this returns true only in two
                // cases: HEADER_LEVEL while start is not "table", or LINE_LEVEL while start is
                // "table". Every other combination returns false.
                if (("NO_TAX".equals(invoiceHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(invoiceHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(invoiceHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            EstimateHelper estimateHelper = new EstimateHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(estimateHelper.getTaxationType()))) {
                // Same rule as the invoice branch: true only for HEADER_LEVEL outside the table,
                // or LINE_LEVEL inside it.
                if (("NO_TAX".equals(estimateHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(estimateHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(estimateHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(estimateHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(workOrderHelper.getTaxationType()))) {
                // Same rule as the invoice branch: true only for HEADER_LEVEL outside the table,
                // or LINE_LEVEL inside it.
                if (("NO_TAX".equals(workOrderHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(workOrderHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(workOrderHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(workOrderHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        } else if (objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(purchaseOrdersHelper.getTaxationType()))) {
                // Same rule as the invoice branch: true only for HEADER_LEVEL outside the table,
                // or LINE_LEVEL inside it.
                if (("NO_TAX".equals(purchaseOrdersHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(purchaseOrdersHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        }
        return false;
    }


    /**
     * taxField is dereferenced directly, so a null value throws only when the taxation type is
     * NO_TAX; in every other case the first operand short-circuits. Modules other than invoice and
     * work order always show the tax amount.
     */
    public boolean setTaxAmountVisibility(String taxField, long objectNumber) {
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            InvoiceHelper invoiceHelper = new InvoiceHelper(context);
            return !"NO_TAX".equals(invoiceHelper.getTaxationType()) || !taxField.equals("NoTax");
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
            return !"NO_TAX".equals(workOrderHelper.getTaxationType()) || !taxField.equals("NoTax");
        }
        return true;
    }

}
