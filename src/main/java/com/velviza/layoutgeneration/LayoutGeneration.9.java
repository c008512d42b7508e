package com.velviza.layoutgeneration;

import android.widget.ImageView;
import android.widget.TextView;
import com.velviza.activities.callLog.CallLogConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.cases.CasesHelper;
import com.velviza.contacts.ContactsHelper;
import com.velviza.customers.CustomersHelper;
import com.velviza.estimate.EstimateHelper;
import com.velviza.leads.LeadsHelper;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.orders.OrdersHelper;
import com.velviza.project.ProjectHelper;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Serves as the HTTP, object-select, alert and object-reference callback for the form it builds,
 * so a single instance receives all of those events.
 */
public class LayoutGeneration implements OnHttpResponse,OnObjectSelect, OnAlertResponse, OnObjectReference {

    private ProjectHelper projectHelper;

    private OpportunitiesHelper opportunitiesHelper;

    protected AppCommonUtil commonUtil;

    private CasesHelper caseHelper;

    private ContactsHelper contactsHelper;

    private CustomersHelper customersHelper;

    private OrdersHelper ordersHelper = null;

    private DefaultConstants defaultConstants;

    private LeadsHelper leadsHelper;

    private WorkOrderHelper workOrderHelper;

    private EstimateHelper estimateHelper;
    private PurchaseOrdersHelper purchaseOrdersHelper;

    private CallLogConstants callLogConstants;

    protected long objectId;

    /**
     * Maps a field's attributeId to the distinct values recorded for it. formToWords reads and
     * writes it without a null check, so it must be set before that method runs.
     */
    protected Map<String, List<String>> tagNametoWordsList;

    /**
     * Maps each recorded value to the form it was given in. A value shared by two fields keeps
     * only the form written last.
     */
    protected Map<String, String> wordCase;

    /**
     * Adds the given value to the word list mapped to the field's attribute id
     * and remembers its original form.
     *
     * @param jsonObject The json object of the edit text.
     * @param valueToSet  The value to add to the word list.
     * @param valueOriginal The original form of the value.
     */
    private void formToWords(JSONObject jsonObject, String valueToSet, String valueOriginal) {
        String attributeId = jsonObject.optString("attributeId");
        List<String> wordsList;
        // An existing key is only extended when its list is non-empty. An empty or null list is
        // put back unchanged and the value is not added to it, though wordCase below still records
        // it.
        if (tagNametoWordsList.containsKey(attributeId)) {
            wordsList = tagNametoWordsList.get(attributeId);
            if(wordsList != null && wordsList.size() > 0) {
                // Keeps each field's list free of duplicates. Adding "a" twice to the same field
                // leaves ["a"].
                if (!wordsList.contains(valueToSet)) {
                    wordsList.add(valueToSet);
                }
            }
        } else {
            wordsList = new ArrayList<String>();
            wordsList.add(valueToSet);
        }
        // Also runs for an existing key. It re-puts the same list object, so the map entry does
        // not change.
        tagNametoWordsList.put(attributeId, wordsList);
        // Runs even when the value was already listed or was skipped above. The original form is
        // overwritten with the latest one.
        wordCase.put(valueToSet, valueOriginal);
    }

    /**
     * Used to set the corresponding id (Foreign key) for List of values(LOV)
     *
     * @param fieldName       Field Name
     * @param selectedFieldObject  Current select text View information
     * @param selectText      Select TextView for which the current select field is set
     * @param selectPickerIcon   Select Icon For Selecting The Select Field
     */
    private void setDefaultData(String fieldName, JSONObject selectedFieldObject, TextView selectText, ImageView selectPickerIcon) {
        // Each branch pairs a field name with the JSON key holding its id and the list that id is
        // looked up in. The key name varies by field, and many fields use the plain "id" key.
        if ("contactTypeName".equals(fieldName)) {
            // optString returns an empty string, not null, when the key is absent. The null check
            // therefore always passes, and a missing id reaches setDefaultDataForSelectFields as
            // "".
            String defaultId = selectedFieldObject.optString("contactTypeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, contactsHelper.getContactTypeEnabledList(),
                        selectText, selectPickerIcon);
            }
        } else if ("industryName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("industryId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getIndustriesList(), selectText,
                        selectPickerIcon);
            }
        } else if ("marketName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("marketId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getMarketsEnabled(),
                        selectText, selectPickerIcon);
            }
        } else if ("customerCategory".equals(fieldName)) {
            // The JSON key is customerCategoryId, while the field name is customerCategory without
            // a suffix.
            String defaultId = selectedFieldObject.optString("customerCategoryId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, customersHelper.getCategoriesList(),
                        selectText, selectPickerIcon);
            }
        } else if ("employeeRange".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("employeeRangeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getEmployeeRangeEnabled(),
                        selectText, selectPickerIcon);
            }
        } else if ("paymentTerm".equals(fieldName)) {
            // paymentTerm reads its list from customersHelper. The separate paymentTermName branch
            // below reads the same paymentTermId key but uses estimateHelper's list.
            String defaultId = selectedFieldObject.optString("paymentTermId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, customersHelper.getPaymentTermEnabledList(),
                        selectText, selectPickerIcon);
            }
        }else if ("slaName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("slaId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, customersHelper.getSlaList(),
                        selectText, selectPickerIcon);
            }
        } else if ("leadStatusMeaning".equals(fieldName)) {
            // The lead branches that follow all read the generic "id" key and differ only in which
            // leadsHelper list they search.
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadStatusEnabled(),
                        selectText, selectPickerIcon);
            }
        } else if ("wayToContact".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getBestWayToContact(), selectText, selectPickerIcon);
            }
        } else if ("leadSourceMeaning".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadSourceList(), selectText, selectPickerIcon);
            }
        } else if ("leadRankMeaning".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadRankList(), selectText, selectPickerIcon);
            }
        } else if ("salesStageName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("stageId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, opportunitiesHelper.getSalesStageEnabledList(), selectText, selectPickerIcon);
            }
        } else if ("leadTypeName".equals(fieldName)) {
            // leadTypeName is looked up by opportunityTypeId but resolved against the lead type
            // list from leadsHelper.
            String defaultId = selectedFieldObject.optString("opportunityTypeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadTypeEnabled(), selectText, selectPickerIcon);
            }
        } else if ("leadSourceTypeName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, opportunitiesHelper.getLeadsSourceEnabledList(), selectText, selectPickerIcon);
            }
        } else if ("opportunityTypeName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("opportunityTypeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, opportunitiesHelper.getOpportunityTypeEnabledList(), selectText, selectPickerIcon);
            }
        } else if ("statusName".equals(fieldName)) {
            // The list for this shared field name depends on the object being edited. For any
            // objectId not tested below, no default is set.
            final String defaultId = selectedFieldObject.optString("statusId");

            if (defaultId != null) {
                // objectId must already hold the current object's constant, or this branch
                // silently does nothing.
                if (objectId == AppConstants.OBJECT_CUSTOMERS) {
                    commonUtil.setDefaultDataForSelectFields(defaultId,
                            customersHelper.getStatusList(), selectText, selectPickerIcon);
                } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                    commonUtil.setDefaultDataForSelectFields(defaultId,
                            workOrderHelper.getStatusesEnabled(), selectText, selectPickerIcon);
                } else if(objectId == AppConstants.ACTIVITY_TASK || objectId == AppConstants.ACTIVITY_TASK){

                    commonUtil.setDefaultDataForSelectFields(defaultId,
                            defaultConstants.getStatusList(), selectText, selectPickerIcon);
                }
            }
        } else if ("priorityName".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("id");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getPriorityList(), selectText, selectPickerIcon);
            }
        }
        else if ("categoryName".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("id");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getCategoryList(), selectText, selectPickerIcon);
            }
        }
        else if ("callTypeName".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("typeId");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        callLogConstants.getCallTypeList(), selectText, selectPickerIcon);
            }
        } else if ("caseStatus".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("statusId");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCaseStatuses(), selectText, selectPickerIcon);
            }
        } else if ("caseType".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("typeId");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCaseTypes(), selectText, selectPickerIcon);
            }
        } else if ("casePriority".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("id");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCasePriorities(), selectText, selectPickerIcon);
            }
        } else if ("caseSourceName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("caseSourceId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCaseSourceList(), selectText, selectPickerIcon);
            }
        } else if ("orderStatus".equals(fieldName)) {
            // ordersHelper starts as null, and this branch and shippingMethod dereference it. It
            // must be assigned before either field is handled.
            final String defaultId = selectedFieldObject.optString("statusId");

			if (defaultId != null) {
				commonUtil.setDefaultDataForSelectFields(defaultId,
						ordersHelper.getStatusesEnabled(), selectText,
						selectPickerIcon);
			}
		} else if ("purchaseOrderStatus".equals(fieldName)) {

            // Purchase-order status reads the same statusId key as the other status branches, but
            // uses the purchase-order list.
            final String defaultId = selectedFieldObject.optString("statusId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        purchaseOrdersHelper.getStatusList(), selectText,
                        selectPickerIcon);
            }

        } else if ("shippingMethod".equals(fieldName)) {

            String defaultId = selectedFieldObject.optString("shippingMethodId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        ordersHelper.getShippingMethodList(), selectText,
                        selectPickerIcon);
            }

        } else if ("severityName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("severityId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        workOrderHelper.getSeveritiesList(), selectText, selectPickerIcon);
            }
        } else if ("problemCodeName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("problemCodeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        workOrderHelper.getProblemCodesList(), selectText, selectPickerIcon);
            }
        } else if ("urgencyName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("urgencyId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        workOrderHelper.getUrgenciesList(), selectText, selectPickerIcon);
            }
        } else if ("paymentTermName".equals(fieldName)) {
            // Estimate payment terms use the field name paymentTermName, which keeps them apart
            // from the customer paymentTerm field above.
            String defaultId = selectedFieldObject.optString("paymentTermId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        estimateHelper.getPaymentTearmList(), selectText, selectPickerIcon);
            }
        } else if ("coverPageName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        estimateHelper.getCoverPageNameList(), selectText, selectPickerIcon);
            }
        } else if ("termsAndConditionName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        estimateHelper.getTermsAndConditionNameList(), selectText, selectPickerIcon);
            }
        }else if ("statusMeaning".equals(fieldName)) {
            // statusMeaning and priorityMeaning are resolved against project lists. They are
            // distinct from statusName and priorityName, which use other lists.
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        projectHelper.getStatusList(), selectText, selectPickerIcon);
            }
        }else if ("priorityMeaning".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        projectHelper.getPriorities(), selectText, selectPickerIcon);
            }
        }else if ("timesheetApprovalPersonType".equals(fieldName)) {
            // The approval person type is matched by its "id" against projectHelper's list.
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        projectHelper.getApprovalPersonType(), selectText, selectPickerIcon);
            }
        }
    }

}
