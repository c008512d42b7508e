/*
 * Drives the project create, duplicate, convert and advanced-search form that the ObjectCreate
 * base class lays out. initObjectCreate installs a ProjectHelper and the project object id, then
 * setDefaultData or setDuplicateOrConvertData fills the select lists and defaults, and
 * handleSearchSelectClickEvent makes each search-and-select field open a CommonSearchSelect
 * fragment. Each pick comes back through onObjectSelect, which routes on the screen name to fill
 * the customer, contact, template, contract or manager field, and for a template or source project
 * it repopulates the whole layout. objectCreate, objectEdit and getAdvancedSearchParams turn the
 * form into request parameters, and onHttpResponse dispatches the replies by request code. The
 * project manager field keeps its people list as a JSONArray inside the DropDown tag of its value
 * view, and several methods read and rewrite that tag.
 */
package com.velviza.project;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.apptivorte.editor.RTEditText;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: This file is used for show the screen design to create a Projects
 * and Save the details of Projects.
 */

public class ProjectCreate extends ObjectCreate implements OnHttpResponse {

    /**
     * ProjectHelper that supplies the status, priority, billing method, contract and approver
     * lists and the phone, email and address types. setDefaultData and setDuplicateOrConvertData
     * each build a fresh one from the current context before reading these lists.
     */
    private ProjectHelper renderHelper;
    /**
     * Project JSON taken from the responseObject of a "getProjectById" reply. While it is
     * non-null, objectEdit merges the edited fields into it instead of parsing indexData again.
     */
    JSONObject updatedObject;
    /**
     * The four copy flags start as "true" and objectCreate sends them on every create that is not
     * a convert. Picking a source project in onObjectSelect overwrites all four from that
     * project's JSON, and a missing key there becomes "false", so the "true" defaults only reach
     * the server when no source project was picked.
     */
    private String copyProjectPeople = "true";
    private String copyProjectMilestones = "true";
    private String copyProjectTasks = "true";
    private String copyProjectDocuments = "true";
    /**
     * Approver snapshot. The before values hold the timesheet approver type shown before a user
     * change. The after values hold the rejected "Customer Manager" choice, which onObjectSelect
     * puts back once a customer is picked through the "Select Project Customer" screen.
     */
    String beforeApprovarText;
    String afterApproverText;
    Object beforeApprovarObj;
    Object afterApprovarObj;
    /**
     * The touch listener on the approver value sets this flag so the text watcher reacts only to
     * changes that follow a user touch. The delayed check clears it, so later text set from code
     * is ignored.
     */
    boolean isApprovarTouch = false;

    /**
     * Installs the helper, tagName and a fresh AppCommonUtil before delegating to the base
     * initObjectCreate, and writes the project object id into the bundle. The bundle is written
     * to, so callers must pass a non-null one; a missing tagName stays null.
     */
    @Override
    public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle bundle) {
        renderHelper = new ProjectHelper(context);
        setRenderHelper(renderHelper);
        bundle.putLong("objectId", AppConstants.OBJECT_PROJECTS);
        tagName = bundle.getString("tagName", null);
        commonUtil = new AppCommonUtil(context);
        super.initObjectCreate(context, fragmentManager, bundle);
    }

    /**
     * Builds the empty create or advanced-search form in this order: the base class lays out the
     * page, the project select fields get their option lists, defaults are applied when
     * populateDefaultValue is true, reference data comes from the arguments, and the layout's
     * dependency rules run last.
     */
    @Override
    public ViewGroup setDefaultData(boolean populateDefaultValue) {

        ViewGroup currentPageView = super.setDefaultData(populateDefaultValue);
        renderHelper = new ProjectHelper(context);

        // Each container is found by its "<attribute>~container" tag and is null when the layout
        // lacks that attribute, so every later step checks for null first.
        ViewGroup vgProjectStatus = (ViewGroup) currentPageView.findViewWithTag("statusMeaning~container");
        ViewGroup vgProjectPriority = (ViewGroup) currentPageView.findViewWithTag("priorityMeaning~container");
        ViewGroup vgProjectBillingMethod = (ViewGroup) currentPageView.findViewWithTag("billingMethodName~container");
        ViewGroup vgProjectManager = (ViewGroup) currentPageView.findViewWithTag("projectManagerDynamicName~container");
        ViewGroup vgTemplateName = (ViewGroup) currentPageView.findViewWithTag("templateName~container");
        // The static projectManagerName field is hidden. The manager is edited through
        // projectManagerDynamicName, whose tag carries the people array.
        ViewGroup projectManagerContainer = (ViewGroup) currentPageView.findViewWithTag("projectManagerName~container");
        if (projectManagerContainer != null) {
            projectManagerContainer.setVisibility(View.GONE);
        }

        if (vgTemplateName != null) {
            // When creating from another project, the template field is reused to pick the source
            // project, so only its label changes. onObjectSelect handles that pick as "Select From
            // Project".
            if ("from_another_project".equals(tagName)) {
                TextView templateLabel = (TextView) vgTemplateName.findViewById(R.id.tv_label);
                templateLabel.setText(R.string.project_name);
            }
        }

        /**
         * Updating the Project status value based on status type.
         */
        if (vgProjectStatus != null) {
            AppCommonUtil.updateSelectListValues(vgProjectStatus, renderHelper.getStatusList());
        }

        /**
         * Updating the Project Priority value based on priority type.
         */
        if (vgProjectPriority != null) {
            AppCommonUtil.updateSelectListValues(vgProjectPriority, renderHelper.getPriorities());
        }

        /**
         * Updating the Project BillingMethod value based on billingMethod type.
         */
        if (vgProjectBillingMethod != null) {
            AppCommonUtil.updateSelectListValues(vgProjectBillingMethod, renderHelper.getBillingMethod());
        }

        // Contract status and type get option lists only in advanced search here, while
        // setDuplicateOrConvertData fills them on every convert.
        if ("AdvancedSearch".equals(actionType)) {
            ViewGroup vgContractStatus = (ViewGroup) currentPageView.findViewWithTag("contractStatus~container");
            ViewGroup vgContractType = (ViewGroup) currentPageView.findViewWithTag("contractType~container");
            if (vgContractStatus != null) {
                AppCommonUtil.updateSelectListValues(vgContractStatus, renderHelper.getContractStatuesList());
            }
            if (vgContractType != null) {
                AppCommonUtil.updateSelectListValues(vgContractType, renderHelper.getContractTypeList());
            }
        }

        // Defaults are set after the option lists are installed, and setDefaultValueToSelectField
        // receives the same lists it chooses from.
        if (populateDefaultValue) {
            /**
             * Setting the default value for project status.
             */
            if (vgProjectStatus != null) {
                commonUtil.setDefaultValueToSelectField(vgProjectStatus, renderHelper.getStatusList());
            }

            /**
             * Setting the default value for project priority.
             */
            if (vgProjectPriority != null) {
                commonUtil.setDefaultValueToSelectField(vgProjectPriority, renderHelper.getPriorities());
            }

            /**
             * Setting the default value for project billingMethod.
             */
            if (vgProjectBillingMethod != null) {
                commonUtil.setDefaultValueToSelectField(vgProjectBillingMethod, renderHelper.getBillingMethod());
                TextView billingMethod = (TextView) vgProjectBillingMethod.findViewById(R.id.tv_value);
                // The budget section is adjusted from the billing method text now showing, which
                // is the default just applied, so it matches the starting billing method.
                commonUtil.setBudgetSectionAttributes(sections, billingMethod.getText().toString(),
                                                      actionType, currentPageView);
            }

            /**
             * Setting Logged user Name as Default value for project Manager.
             */
            if (vgProjectManager != null) {
                // The logged-in employee becomes the default manager through the "populate" path,
                // which stores a one-person people array that includes the email. A blank employee
                // name leaves the field untouched.
                String session_name = defaultConstants.getUserData().getEmployeeName();
                String session_id = defaultConstants.getUserData().getEmployeeId();
                String session_email = defaultConstants.getUserData().getEmployeeEmailid();
                if (session_name != null && !"".equals(session_name.trim())) {
                    updateProjectManager(vgProjectManager, session_id, session_name, session_email, "populate");
                }
            }
        }

        // Both dependent reference keys must be present. With only one of them, no reference data
        // or customer is prefilled.
        Bundle bundleArgument = this.getArguments();
        ViewGroup customerName = (ViewGroup) currentPageView.findViewWithTag("customerName~container");
        if (bundleArgument != null) {
            if (bundleArgument.containsKey("dependentObjectRefId") &&
                bundleArgument.containsKey("dependentObjectRefName")) {
                // setReferenceObjectData and setCustomerName prefill the referencing record and
                // the customer field from those argument keys.
                setReferenceObjectData();
                commonUtil.setCustomerName(bundleArgument, customerName);
            }
        }
        // Visibility, mandatory, value and section-visibility rules run after every value above
        // has been placed. Without a LayoutGeneration none of them run.
        LayoutGeneration aGeneration = commonUtil.getLayoutGeneration();
        if (aGeneration != null) {
            DependencyUtil dependencyUtil = new DependencyUtil(context, currentPageView, aGeneration.attributeIdToTagName,
                                                               aGeneration.attrIdToAttribute, aGeneration.drivingAttrIdToAttrId,
                                                               aGeneration.drivingAttrIdToValueAttrId, false,
                                                               actionType);
            dependencyUtil.getVisibilityCriteriaByAttId(aGeneration.attrIdToVisibleCriteriaArray);
            dependencyUtil.getMandatoryCriteriaByAttId(aGeneration.attrIdToMandatoryCriteriaArray);
            dependencyUtil.getValueCriteriaByAttId(aGeneration.attrIdToValueCriteriaArray);
            dependencyUtil.getVisibilityBySectionId(aGeneration.sectionIdToVisibleCriteriaArray);
        }

        return currentPageView;
    }


    /**
     * Fills the form from an existing record. Without an index object it returns null before the
     * base class builds anything. Outside "ProjectConvert" it loads the record's own values and
     * guards the approver type. For "ProjectConvert" it copies the name, description, fee and
     * customer from the source record named in the arguments, then applies the same defaults as a
     * new project.
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {
        JSONObject indexObject = getIndexObject();
        renderHelper = new ProjectHelper(context);

        if (indexObject == null) {
            return null;
        }
        // The base class builds and fills the page before the project-specific fields are
        // adjusted.
        ViewGroup currentPageView = super.setDuplicateOrConvertData();
        final ViewGroup vgCustomerName = (ViewGroup) currentPageView.findViewWithTag("customerName~container");
        final ViewGroup vgContractCustomerName = (ViewGroup) currentPageView.findViewWithTag("contactName~container");

        ViewGroup vgTemplateName = (ViewGroup) currentPageView.findViewWithTag("templateName~container");
        ViewGroup vgContractName = (ViewGroup) currentPageView.findViewWithTag("contractName~container");
        ViewGroup vgTimesheetType = (ViewGroup) currentPageView.findViewWithTag("timesheetApprovalPersonType~container");
        ViewGroup vgProjectManagerDynamicName = (ViewGroup) currentPageView.findViewWithTag("projectManagerDynamicName~container");
        ViewGroup projectManagerContainer = (ViewGroup) currentPageView.findViewWithTag("projectManagerName~container");
        if (projectManagerContainer != null) {
            projectManagerContainer.setVisibility(View.GONE);
        }
        if (!"ProjectConvert".equals(actionType)) {
            String projectId = indexObject.optString("id");
            // Requests the people of the loaded project, with this fragment as the callback.
            commonUtil.getProjectPeople(projectId, this, "");
            // The approver-type select gets its list and the saved timesheetApprovalPersonType.
            // The watcher below captures the same list to map the shown names back to DropDown
            // items.
            if (vgTimesheetType != null) {
                final List<DropDown> approverList = renderHelper.getApprovalPersonType();
                AppCommonUtil.updateSelectListValues(vgTimesheetType, approverList);
                DataPopulation.populateSelectField(vgTimesheetType, approverList,
                                                   indexObject.optString(
                                                           "timesheetApprovalPersonType"), false);

                final TextView tvValueField = (TextView) vgTimesheetType.findViewById(R.id.tv_value);
                if (tvValueField != null) {
                    // Returning false leaves the touch unconsumed, so normal touch handling still
                    // runs. The listener only marks that the next text change follows a user
                    // action.
                    tvValueField.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            isApprovarTouch = true;
                            return false;
                        }
                    });

                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Before a user-driven change, records the shown text and the DropDown
                            // whose name equals it. When no name matches, beforeApprovarObj keeps
                            // whatever it held before.
                            if (isApprovarTouch) {
                                beforeApprovarText = tvValueField.getText().toString().trim();
                                if (approverList != null && approverList.size() > 0) {
                                    for (int i = 0; i < approverList.size(); i++) {
                                        DropDown dropDown = approverList.get(i);
                                        if (dropDown != null && dropDown.getName().equals(beforeApprovarText)) {
                                            beforeApprovarObj = dropDown;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(final Editable s) {
                            // The check runs 100 ms later on a Handler bound to the calling
                            // thread's looper. It reads the field's text and tag at that later
                            // time, not at the moment of the change.
                            final Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Only a user switch to exactly "Customer Manager" is guarded.
                                    // The flag is cleared first, so the reverting setText below
                                    // does not record a new before-snapshot or run this branch
                                    // again.
                                    if ("Customer Manager".equals(s.toString())) {
                                        if (isApprovarTouch) {
                                            isApprovarTouch = false;
                                            if (vgCustomerName != null) {
                                                TextView tvValue = (TextView) vgCustomerName.findViewById(R.id.tv_value);
                                                ViewGroup valueContainer = (ViewGroup) vgCustomerName.findViewById(R.id.rl_value_container);
                                                // The customer counts as missing when its value text
                                                // is empty or has no tag. When a customer is already
                                                // chosen, the Customer Manager pick stays.
                                                if ("".equals(tvValue.getText().toString()) || tvValue.getTag() == null) {
                                                    // Restore the previous approver until a customer is chosen.
                                                    afterApproverText = tvValueField.getText().toString().trim();
                                                    // The rejected pick is saved so that onObjectSelect
                                                    // can restore it after the customer search returns
                                                    // under "Select Project Customer".
                                                    afterApprovarObj = tvValueField.getTag();
                                                    tvValueField.setText(beforeApprovarText);
                                                    tvValueField.setTag(beforeApprovarObj);
                                                    // Opens the customer search under the "Select
                                                    // Project Customer" screen name, which
                                                    // onObjectSelect uses to restore the approver type
                                                    // and fill the customer field. selectCustomer also
                                                    // clears the contact field.
                                                    boolean isAllowCreate = isAllowCreate(vgCustomerName);
                                                    selectCustomer(valueContainer, "Project : Edit", vgContractCustomerName,
                                                                   "Select Project Customer", isAllowCreate);
                                                }
                                            }

                                        }
                                    }
                                }
                            }, 100);
                        }
                    };
                    tvValueField.addTextChangedListener(textWatcher);
                }
            }
            // A saved template is shown read-only: its container is disabled and not clickable,
            // and the remove icon is hidden. Without a template name the whole field is hidden.
            if (vgTemplateName != null) {
                String templateId = indexObject.optString("templateId");
                String templateName = indexObject.optString("templateName");
                if (templateName != null && !"".equals(templateName.trim())) {
                    DataPopulation.updateSearchSelectValue(vgTemplateName, templateName, templateId, null);
                    ViewGroup vgContainer = (ViewGroup) vgTemplateName.findViewById(R.id.rl_value_container);
                    vgContainer.setEnabled(false);
                    vgContainer.setClickable(false);
                    ImageView imageArrow = (ImageView) vgTemplateName.findViewById(R.id.iv_remove);
                    imageArrow.setVisibility(View.GONE);
                } else {
                    vgTemplateName.setVisibility(View.GONE);
                }
            }
            // For a contact approver, the approval reference replaces contactId and contactName.
            // When timesheetApprovalObjectId equals OBJECT_CONTACTS, the field shows
            // timesheetApprovalObjectRefName with timesheetApprovalObjectRefId as its id. A blank
            // name leaves the field as the base class left it.
            if (vgContractCustomerName != null) {
                String id = indexObject.optString("contactId");
                String value = indexObject.optString("contactName");

                if (AppConstants.OBJECT_CONTACTS
                        .longValue() == indexObject.optLong("timesheetApprovalObjectId")) {
                    id = indexObject.optString("timesheetApprovalObjectRefId");
                    value = indexObject.optString("timesheetApprovalObjectRefName");
                }

                if (value != null && !"".equals(value.trim())) {
                    DataPopulation.updateSearchSelectValue(vgContractCustomerName, value, id, null);
                }
            }
            if (vgContractName != null) {
                String id = indexObject.optString("contractId");
                String value = indexObject.optString("contractName");
                if (value != null && !"".equals(value.trim())) {
                    DataPopulation.updateSearchSelectValue(vgContractName, value, id, null);
                }
            }
            // The action type is passed as the screen name. The "Select Template" rules in
            // populateSearchAndSelect, which keep filled fields and skip the billing method, apply
            // only when the screen name is exactly that text.
            populateSearchAndSelect(indexObject, actionType);
        } else {
            // Convert path. Without arguments, nothing is prefilled beyond the base layout and the
            // dependency rules.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                String fromObjectId = bundle.getString("fromObjectId");
                String customerId = null, customerName = null;
                // The name, description and fee inputs are found by their plain attribute tags,
                // without the "~container" suffix.
                EditText projectName = (EditText) currentPageView.findViewWithTag("name");
                RTEditText description = (RTEditText) currentPageView.findViewWithTag("description");
                EditText feeValue = (EditText) currentPageView.findViewWithTag("projectFee");
                /**
                 * Search & select fields
                 */
                ViewGroup vgPStatus = (ViewGroup) currentPageView.findViewWithTag("statusMeaning~container");
                ViewGroup vgPPriority = (ViewGroup) currentPageView.findViewWithTag("priorityMeaning~container");
                ViewGroup vgProPMethod = (ViewGroup) currentPageView.findViewWithTag("billingMethodName~container");
                ViewGroup vgProjectManager = (ViewGroup) currentPageView.findViewWithTag("projectManagerDynamicName~container");
                TextView projectStartDate = (TextView) currentPageView.findViewWithTag("startDate");

                // Cases and every object in extendedAppMap share the case mapping. The cases
                // comparison short-circuits, so Long.parseLong runs only for other non-null ids.
                if (fromObjectId != null && (fromObjectId
                        .equals(String.valueOf(AppConstants.OBJECT_CASES)) ||
                                                     AppConstants.extendedAppMap
                                                             .containsKey(Long.parseLong(fromObjectId)))) {
                    // The case summary becomes the project name and the case description fills the
                    // rich-text description if it is non-empty. Any retainer contract data on the
                    // form is then cleared.
                    customerId = indexObject.optString("caseCustomerId");
                    customerName = indexObject.optString("caseCustomer");
                    String caseName = indexObject.optString("caseSummary");
                    String caseDescription = indexObject.optString("description");

                    if (description != null) {
                        if (!"".equals(caseDescription)) {
                            description.setRichTextEditing(true, caseDescription);
                        }
                    }
                    if (projectName != null) {
                        projectName.setText(caseName);
                    }
                    resetContractContainer(context);
                } else if (fromObjectId != null && fromObjectId
                        .equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                    customerId = indexObject.optString("opportunityCustomerId");
                    customerName = indexObject.optString("opportunityCustomer");
                    String oppoName = indexObject.optString("opportunityName");
                    String opportuntiyDescription = indexObject.optString("description");
                    // The project fee is the weighted opportunity amount, probability × amount /
                    // 100, with "0" used for a missing key. For example, amount 2000 and
                    // probability 25 give 25 × 2000 / 100 = 500, which String.valueOf writes as
                    // "500.0".
                    String opportunityFee = indexObject.optString("amount", "0");
                    String opportProbality = indexObject.optString("probability", "0");
                    double value = 0;
                    if (opportunityFee != null && opportProbality != null) {
                        value = (AppUtil.parseDouble(opportProbality) *
                                 AppUtil.parseDouble(opportunityFee)) / 100;
                    }

                    if (feeValue != null) {
                        feeValue.setText(String.valueOf(value));
                    }
                    if (description != null) {
                        if (!"".equals(opportuntiyDescription)) {
                            description.setRichTextEditing(true, opportuntiyDescription);
                        }
                    }
                    if (projectName != null) {
                        projectName.setText(oppoName);
                    }
                } else {
                    // Any other source, and a null fromObjectId, reads the generic customerId and
                    // customerName keys.
                    customerId = indexObject.optString("customerId");
                    customerName = indexObject.optString("customerName");
                }
                // The customer is set only when both the name and the id are non-empty, so a name
                // without an id is dropped.
                if (vgCustomerName != null && customerName != null &&
                    !"".equals(customerName.trim()) &&
                    customerId != null && !"".equals(customerId)) {
                    DataPopulation.updateSearchSelectValue(vgCustomerName, customerName, customerId,
                                                           null);
                }

                // Unlike setDefaultData, this path fills the contract status and type lists
                // whatever the action type. Defaults are always applied because no
                // populateDefaultValue flag exists here.
                if (vgPStatus != null) {
                    AppCommonUtil.updateSelectListValues(vgPStatus, renderHelper.getStatusList());
                }
                if (vgPPriority != null) {
                    AppCommonUtil.updateSelectListValues(vgPPriority, renderHelper.getPriorities());
                }
                if (vgProPMethod != null) {
                    AppCommonUtil.updateSelectListValues(vgProPMethod, renderHelper.getBillingMethod());
                }
                ViewGroup vgContractStatus = (ViewGroup) currentPageView.findViewWithTag("contractStatus~container");
                ViewGroup vgContractType = (ViewGroup) currentPageView.findViewWithTag("contractType~container");
                if (vgContractStatus != null) {
                    AppCommonUtil.updateSelectListValues(vgContractStatus, renderHelper.getContractStatuesList());
                }
                if (vgContractType != null) {
                    AppCommonUtil.updateSelectListValues(vgContractType, renderHelper.getContractTypeList());
                }
                /**
                 * Setting the default value for project status.
                 */
                if (vgPStatus != null) {
                    commonUtil.setDefaultValueToSelectField(vgPStatus, renderHelper.getStatusList());
                }
                /**
                 * Setting the default value for project priority.
                 */

                if (vgPPriority != null) {
                    commonUtil.setDefaultValueToSelectField(vgPPriority, renderHelper.getPriorities());
                }
                /**
                 * Setting the default value for project billingMethod.
                 */

                if (vgProPMethod != null) {
                    commonUtil.setDefaultValueToSelectField(vgProPMethod, renderHelper.getBillingMethod());
                    TextView billingMethod = (TextView) vgProPMethod.findViewById(R.id.tv_value);
                    commonUtil.setBudgetSectionAttributes(sections, billingMethod.getText().toString(),
                                                          actionType,
                                                          currentPageView);
                }
                /**
                 * Setting Logged user Name as Default value for project Manager.
                 */
                if (vgProjectManager != null) {
                    // Same logged-in-employee default as in setDefaultData, through the "populate"
                    // path.
                    String session_name = defaultConstants.getUserData().getEmployeeName();
                    String session_id = defaultConstants.getUserData().getEmployeeId();
                    String session_email = defaultConstants.getUserData().getEmployeeEmailid();
                    if (session_name != null && !"".equals(session_name.trim())) {
                        updateProjectManager(vgProjectManager, session_id, session_name, session_email, "populate");
                    }
                }

                // A converted project starts today, using the date text from getCurrentDate.
                if (projectStartDate != null) {
                    projectStartDate.setText(commonUtil.getCurrentDate());
                }
            }
        }

        // Dependency rules run after either path has placed its values.
        LayoutGeneration aGeneration = commonUtil.getLayoutGeneration();
        if (aGeneration != null) {
            DependencyUtil dependencyUtil = new DependencyUtil(context, currentPageView, aGeneration.attributeIdToTagName,
                                                               aGeneration.attrIdToAttribute, aGeneration.drivingAttrIdToAttrId,
                                                               aGeneration.drivingAttrIdToValueAttrId, false,
                                                               actionType);
            dependencyUtil.getVisibilityCriteriaByAttId(aGeneration.attrIdToVisibleCriteriaArray);
            dependencyUtil.getMandatoryCriteriaByAttId(aGeneration.attrIdToMandatoryCriteriaArray);
            dependencyUtil.getValueCriteriaByAttId(aGeneration.attrIdToValueCriteriaArray);
            dependencyUtil.getVisibilityBySectionId(aGeneration.sectionIdToVisibleCriteriaArray);
        }

        return currentPageView;
    }

    /**
     * Method used for handle the search & select click events.
     *
     */
    @Override
    public void handleSearchSelectClickEvent(final ViewGroup pageContainer,
                                             final String analyticsScreenName, final boolean isCreate) {
        // The base handler runs first. Each setOnClickListener below replaces any listener the
        // base set on the same container, because a view keeps only its last click listener.
        super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isCreate);
        ViewGroup vgCustomerField = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        ViewGroup vgContactNameField = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
        ViewGroup vgTemplateNameField = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
        ViewGroup vgProjectManagerField = (ViewGroup) pageContainer.findViewWithTag("projectManagerDynamicName~container");
        ViewGroup vgContractNameField = (ViewGroup) pageContainer.findViewWithTag("contractName~container");

        /**
         * Handling the click event of customerName.
         */
        if (vgCustomerField != null) {

            // addCreate is evaluated once, when the listener is wired, not on each click.
            final ViewGroup valueContainer = (ViewGroup) vgCustomerField.findViewById(R.id.rl_value_container);
            final ViewGroup vgContactName = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
            final boolean addCreate = isAllowCreate(vgCustomerField);

            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View selectedView) {
                    selectCustomer(valueContainer, analyticsScreenName,
                                   vgContactName, "Select CustomerName", addCreate);
                }
            });
        }

        if (vgTemplateNameField != null) {

            // Each click creates a fresh AppCommonUtil and checks connectivity. When offline,
            // showConfirmation is called on the clicked view instead of opening the search.
            ViewGroup valueContainer = (ViewGroup) vgTemplateNameField.findViewById(R.id.rl_value_container);
            if (valueContainer != null) {
                valueContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View selectedView) {
                        commonUtil = new AppCommonUtil(context);
                        if (commonUtil.isConnectingToInternet()) {
                            // tagName chooses the screen name, "Select From Project" or "Select
                            // Template", and onObjectSelect uses it to decide between copying a
                            // source project and applying a template. Both open the same search
                            // fragment under the OBJECT_PROJECTS + "_CommonSearchSelect" tag.
                            if ("from_another_project".equals(tagName)) {
                                CommonSearchSelect fragmentObject = new CommonSearchSelect();
                                fragmentObject
                                        .initCommonSearchSelect(ProjectCreate.this, "Select From Project", false, pageContainer);
                                Bundle bundle = new Bundle();
                                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                                AppCommonUtil.hideSoftKeyboard(context, selectedView);
                                bundle.putString("analytics_screenName", analyticsScreenName);
                                fragmentObject.setArguments(bundle);
                                velvizaHomePage.switchFragment(fragmentObject,
                                                               AppConstants.OBJECT_PROJECTS +
                                                               "_CommonSearchSelect");
                            } else {
                                CommonSearchSelect fragmentObject = new CommonSearchSelect();
                                fragmentObject.initCommonSearchSelect(ProjectCreate.this, "Select Template", false,
                                                                      pageContainer);
                                Bundle bundle = new Bundle();
                                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                                AppCommonUtil.hideSoftKeyboard(context, selectedView);

                                bundle.putString("analytics_screenName", analyticsScreenName);
                                fragmentObject.setArguments(bundle);
                                velvizaHomePage.switchFragment(fragmentObject,
                                                               AppConstants.OBJECT_PROJECTS +
                                                               "_CommonSearchSelect");
                            }
                        } else {
                            commonUtil.showConfirmation(selectedView);
                        }
                    }
                });
            }
        }

        if (vgProjectManagerField != null) {

            // The manager search returns as "Select Employee", which onObjectSelect sends to
            // updateProjectManager with "select" so the employee joins the people array.
            ViewGroup valueContainer = (ViewGroup) vgProjectManagerField.findViewById(R.id.rl_value_container);

            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View selectedView) {
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect fragmentObject = new CommonSearchSelect();
                        fragmentObject.initCommonSearchSelect(ProjectCreate.this, "Select Employee", false, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, selectedView);

                        bundle.putString("analytics_screenName", analyticsScreenName);
                        fragmentObject.setArguments(bundle);
                        velvizaHomePage.switchFragment(fragmentObject,
                                                       AppConstants.OBJECT_PROJECTS +
                                                       "_CommonSearchSelect");
                    } else {
                        commonUtil.showConfirmation(selectedView);
                    }
                }
            });
        }

        if (vgContractNameField != null) {

            // The contract search returns as "Select Contract", which overwrites the contract
            // number and value from the chosen contract.
            ViewGroup valueContainer = (ViewGroup) vgContractNameField.findViewById(R.id.rl_value_container);

            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View selectedView) {
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect fragmentObject = new CommonSearchSelect();
                        fragmentObject.initCommonSearchSelect(ProjectCreate.this, "Select Contract", false, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, selectedView);

                        bundle.putString("analytics_screenName", analyticsScreenName);
                        fragmentObject.setArguments(bundle);
                        velvizaHomePage.switchFragment(fragmentObject,
                                                       AppConstants.OBJECT_PROJECTS +
                                                       "_CommonSearchSelect");
                    } else {
                        commonUtil.showConfirmation(selectedView);
                    }
                }
            });

        }

        /**
         * Handle the contact name search & select.
         */
        if (vgContactNameField != null) {

            final ViewGroup valueContainer = (ViewGroup) vgContactNameField.findViewById(R.id.rl_value_container);
            // The customer value view is captured once. With no customer field it is null, and
            // only the advanced-search branch can open.
            final TextView customerValueField = (vgCustomerField != null) ?
                    (TextView) vgCustomerField.findViewById(R.id.tv_value) : null;

            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View selectedView) {
                    // Creating a contact from the search is allowed everywhere except advanced
                    // search.
                    boolean allowCreate = !"AdvancedSearch".equals(actionType);
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        Bundle bundle = new Bundle();
                        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, selectedView);

                        // The filtered search opens only when a customer is shown and isCreate is
                        // true. The customer's DropDown tag supplies the id and name, which are
                        // also passed as the dependentObjectRef arguments. With customer id 42 and
                        // name Acme the screen name is "Project Customer Contacts_42_Acme", which
                        // onObjectSelect reduces to "Contacts". When neither branch applies, an
                        // online click opens nothing.
                        if (customerValueField != null &&
                            !"".equals(customerValueField.getText().toString().trim()) && isCreate) {
                            DropDown customerObj = (DropDown) customerValueField.getTag();
                            String contactCondition = "Project Customer Contacts_" +
                                                      customerObj.getId() + "_" +
                                                      customerObj.getName();

                            bundle.putString("dependentObjectRefId", customerObj.getId());
                            bundle.putString("dependentObjectRefName", customerObj.getName());
                            CommonSearchSelect fragmentObject = new CommonSearchSelect();
                            fragmentObject.initCommonSearchSelect(ProjectCreate.this, contactCondition, allowCreate,
                                                                  pageContainer);
                            bundle.putString("analytics_screenName", analyticsScreenName);
                            fragmentObject.setArguments(bundle);
                            velvizaHomePage.switchFragment(fragmentObject, "CommonSearchSelect");
                        } else if ("AdvancedSearch".equals(actionType)) {
                            CommonSearchSelect fragmentObject = new CommonSearchSelect();
                            fragmentObject.initCommonSearchSelect(ProjectCreate.this, "Contacts", allowCreate, pageContainer);
                            bundle.putString("analytics_screenName", analyticsScreenName);
                            fragmentObject.setArguments(bundle);
                            velvizaHomePage.switchFragment(fragmentObject, "CommonSearchSelect");
                        }
                    } else {
                        // When offline, the contact field becomes unclickable before the
                        // confirmation is shown, unlike the other fields.
                        selectedView.setClickable(false);
                        commonUtil.showConfirmation(selectedView);
                    }

                }

            });
        }
    }

    /**
     * Opens the customer search against the pageContainer field, not a passed-in container. In
     * advanced search, creating a customer is forbidden whatever allowCreate says.
     */
    private void selectCustomer(View selectedView, String analyticsScreenName, ViewGroup vgContactName,
                                String screenName, boolean allowCreate) {
        commonUtil = new AppCommonUtil(context);
        if (commonUtil.isConnectingToInternet()) {
            CommonSearchSelect fragmentObject = new CommonSearchSelect();
            fragmentObject.initCommonSearchSelect(ProjectCreate.this, screenName,
                                                  "AdvancedSearch".equals(actionType) ? false : allowCreate,
                                                  pageContainer);
            Bundle bundle = new Bundle();
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
            AppCommonUtil.hideSoftKeyboard(context, selectedView);

            bundle.putString("analytics_screenName", analyticsScreenName);
            fragmentObject.setArguments(bundle);
            velvizaHomePage.switchFragment(fragmentObject,
                                           AppConstants.OBJECT_PROJECTS +
                                           "_CommonSearchSelect");
            // A new customer invalidates the selected contact.
            if (vgContactName != null) {
                // The contact is cleared as soon as the search opens, before any customer is
                // picked. Its tag and text are emptied and the remove icon is reset to the
                // next-item image.
                ViewGroup vgContainer = (ViewGroup) vgContactName.findViewById(R.id.rl_value_container);
                TextView tvValue = (TextView) vgContainer.findViewById(R.id.tv_value);
                ImageView ivContactResetIcon = (ImageView) vgContainer.findViewById(R.id.iv_remove);
                tvValue.setTag(null);
                tvValue.setText("");
                ivContactResetIcon.setImageResource(R.drawable.ic_action_next_item);
            }
        } else {
            commonUtil.showConfirmation(selectedView);
        }

    }

    /**
     * Receives every search-and-select result. The screen name chosen when the search was opened
     * decides which field is filled. The matching container then gets the id and name, or for
     * "Select Employee" the people array, and the reference-app values tied to that attribute are
     * updated.
     */
    @Override
    public void onObjectSelect(String idValue, String nameValue, String screenName,
                               String anyOtherValue, boolean isDependencyChangeEvent,
                               String selectedObjectResponse, ViewGroup pageContainer) {
        // Stored so that the populate helpers, which read the pageContainer field, work on the
        // page this result belongs to.
        this.pageContainer = pageContainer;
        // Any screen name containing "Contacts", such as the "Project Customer
        // Contacts_<id>_<name>" form, becomes just "Contacts".
        if (screenName.contains("Contacts")) {
            screenName = "Contacts";
        }

        // A customer picked to satisfy the Customer Manager approver restores the approver choice
        // that the text watcher saved in afterApproverText and afterApprovarObj.
        if ("Select Project Customer".equals(screenName)) {
            ViewGroup vgTimesheet = (ViewGroup) pageContainer.findViewWithTag("timesheetApprovalPersonType~container");
            TextView tvValue = (TextView) vgTimesheet.findViewById(R.id.tv_value);
            tvValue.setText(afterApproverText);
            tvValue.setTag(afterApprovarObj);
        }

        // isRefresh is set only by a template pick, to that template's assigneeType, and is passed
        // on to updateSearchSelectValue.
        String isRefresh = null;
        ViewGroup container = null;
        switch (screenName) {
            case "Select Template":
                container = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
                if (!"AdvancedSearch".equals(actionType)) {
                    DataPopulation aPopulation = new DataPopulation(ProjectCreate.this, objectId, true);
                    try {
                        // For a template, the project fields go through populateSearchAndSelect,
                        // the contract fields are filled without refresh so filled ones stay, and
                        // then populateData fills the full layout. A parse error is logged, and
                        // the template name is still written below.
                        JSONObject eachObject = new JSONObject(selectedObjectResponse);
                        isRefresh = eachObject.optString("assigneeType");
                        populateSearchAndSelect(eachObject, screenName);
                        populateContractSection(selectedObjectResponse, false);
                        aPopulation
                                .populateData(layoutGeneration, pageContainer, sections,
                                              eachObject, getActivity(),
                                              getFragmentManager(), null, addedList,
                                              renderHelper.getPhoneTypes(),
                                              renderHelper.getEmailTypes(),
                                              renderHelper.getAddressTypes(), removedList, false,
                                              actionType, null, tagName);
                    } catch (JSONException e) {
                        Log.d("ProjectCreate::","onObjectSelect: "+e.getMessage());
                    }
                }
                break;
            case "Select Contract":
                container = (ViewGroup) pageContainer.findViewWithTag("contractName~container");
                if (!"AdvancedSearch".equals(actionType)) {
                    // An explicitly chosen contract overwrites the contract number and value even
                    // when they already hold text.
                    populateContractSection(selectedObjectResponse, true);
                }
                break;
            case "Select CustomerName":
            case "Select Project Customer":
                container = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
                // A customer can set the manager only when picked from the normal customer field
                // outside edit, advanced search and create-from-project, and only when the chosen
                // template's dependent id is "CUSTOMER SALES REP". populateProjectManager then
                // takes the manager from the customer's assignee. A null tagName passes the test.
                if ("Select CustomerName".equals(screenName) &&
                    !"Edit".equals(actionType) &&
                    !"AdvancedSearch".equals(actionType) &&
                    (tagName == null || (tagName != null && !"from_another_project".equals(tagName)))) {
                    ViewGroup vgTemplatename = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
                    if (vgTemplatename != null) {
                        TextView tvTemplateValue = (TextView) vgTemplatename.findViewById(R.id.tv_value);
                        if (tvTemplateValue.getTag() != null && tvTemplateValue.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) tvTemplateValue.getTag();
                            if (dropDown != null) {
                                String dependentId = dropDown.getDependentId();
                                if (dependentId != null && "CUSTOMER SALES REP".equals(dependentId)) {
                                    try {
                                        JSONObject customerObject = new JSONObject(selectedObjectResponse);
                                        populateProjectManager(customerObject);
                                    } catch (JSONException e) {
                                        Log.d("ProjectCreate::","onObjectSelect: "+e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "Select Employee":
                container = (ViewGroup) pageContainer.findViewWithTag("projectManagerDynamicName~container");
                break;
            case "Contacts":
                container = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                break;

            // A source project sets all four copy flags, each "false" when absent, then fills the
            // form the same way as a template but without the contract section step.
            case "Select From Project":
                container = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
                if (!"AdvancedSearch".equals(actionType)) {
                    DataPopulation aDataPopulation = new DataPopulation(ProjectCreate.this,
                                                                        objectId);
                    try {
                        JSONObject json_OverView = new JSONObject(selectedObjectResponse);
                        copyProjectPeople = json_OverView
                                .optString("copyProjectPeople", "false");

                        copyProjectMilestones = json_OverView
                                .optString("copyProjectMilestones", "false");

                        copyProjectTasks = json_OverView
                                .optString("copyProjectTasks", "false");

                        copyProjectDocuments = json_OverView
                                .optString("copyProjectDocuments", "false");

                        populateSearchAndSelect(json_OverView, screenName);
                        aDataPopulation
                                .populateData(layoutGeneration, pageContainer, sections,
                                              json_OverView, getActivity(),
                                              getFragmentManager(), null, addedList, renderHelper
                                                      .getPhoneTypes(),
                                              renderHelper.getEmailTypes(),
                                              renderHelper.getAddressTypes(), removedList,
                                              false, actionType, null, tagName);
                    } catch (JSONException e) {
                        Log.d("ProjectCreate::","onObjectSelect: "+e.getMessage());
                    }
                }
                break;
        }

        // Screen names not listed in the switch leave container null, so nothing is written.
        if (container != null) {
            // For an employee pick, selectedObjectResponse is the employee JSON that
            // updateProjectManager adds to the people array.
            if ("Select Employee".equals(screenName)) {
                updateProjectManager(container, idValue, nameValue, selectedObjectResponse, "select");
            } else {
                DataPopulation.updateSearchSelectValue(container, nameValue, idValue, isRefresh);
            }
            // The source project field keeps its value: its remove icon becomes the next-item
            // image and stops responding to clicks.
            if ("Select From Project".equals(screenName)) {
                ImageView imageView = (ImageView) container.findViewById(R.id.iv_remove);
                imageView.setImageResource(R.drawable.ic_action_next_item);
                imageView.setClickable(false);
            }

            // The attribute name is the part of the container tag before "~", for example
            // "customerName" from "customerName~container".
            String referenceObject = ((String) container.getTag()).split("~")[0];
            if (referenceObject != null) {
                commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, selectedObjectResponse, referenceObject, pageContainer, idValue,
                                                     null, false, actionType, layoutGeneration);
            }
        }
    }


    /**
     * Copies the customer, manager, status, priority and billing method from a record JSON into
     * the page. For a "Select Template" pick, isBlankField is true when the field already shows
     * text, and that field then keeps the user's value; the billing method is never taken from a
     * template. For other screen names, the customer and manager are overwritten whenever the
     * record has a non-blank value, and the status and priority are always set.
     */
    private void populateSearchAndSelect(JSONObject eachObject, String screenName) {
        String id;
        String value;
        boolean isBlankField;
        ViewGroup vgCustomerName = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        ViewGroup vgProjectManager = (ViewGroup) pageContainer.findViewWithTag("projectManagerDynamicName~container");
        ViewGroup vgProjectStatus = (ViewGroup) pageContainer.findViewWithTag("statusMeaning~container");
        ViewGroup vgProjectPriority = (ViewGroup) pageContainer.findViewWithTag("priorityMeaning~container");
        ViewGroup vgProjectBillingMethod = (ViewGroup) pageContainer.findViewWithTag("billingMethodName~container");

        // The customer is left alone on pages opened with isFromThreeSixty.
        if (vgCustomerName != null && !isFromThreeSixty) {
            TextView tvCustomerValue = (TextView) ((ViewGroup) vgCustomerName.findViewById(R.id.rl_value_container)).findViewById(R.id.tv_value);
            id = eachObject.optString("customerId");
            value = eachObject.optString("customerName");
            isBlankField = "Select Template".equals(screenName) && tvCustomerValue != null &&
                           !"".equals(tvCustomerValue.getText().toString());
            if (value != null && !"".equals(value.trim()) && !isBlankField) {
                // A template assigned to the customer's sales rep fetches that customer. The
                // "getCustomerById" reply later sets the manager through populateProjectManager.
                if ("Select Template".equals(screenName) && "CUSTOMER SALES REP".equals(eachObject.optString("assigneeType"))) {
                    if (eachObject.has("customerId")) {
                        getCustomerById(id);
                    }
                }
                DataPopulation.updateSearchSelectValue(vgCustomerName, value, id, null);
            }
        }
        if (vgProjectManager != null) {
            TextView tvProjectValue = (TextView) ((ViewGroup) vgProjectManager.findViewById(R.id.rl_value_container)).findViewById(R.id.tv_value);
            id = eachObject.optString("projectManagerId");
            value = eachObject.optString("projectManagerName");
            isBlankField = "Select Template".equals(screenName) && tvProjectValue != null &&
                           !"".equals(tvProjectValue.getText().toString());
            if (value != null && !"".equals(value.trim()) && !isBlankField) {
                // The record's projectPeople array is passed as text. When it is missing,
                // String.valueOf gives "null", the JSONArray parse in updateProjectManager fails
                // and is logged, and the tag keeps the manager's id and name without a people
                // array.
                updateProjectManager(vgProjectManager, id, value, String.valueOf(eachObject.optJSONArray("projectPeople")), "populateEdit");
            }
        }
        if (vgProjectStatus != null) {
            TextView tvProjectValue = (TextView) ((ViewGroup) vgProjectStatus.findViewById(R.id.rl_value_container)).findViewById(R.id.tv_value);
            AppCommonUtil.updateSelectListValues(vgProjectStatus, renderHelper.getStatusList());
            id = eachObject.optString("statusId");
            value = eachObject.optString("statusMeaning");
            isBlankField = "Select Template".equals(screenName) && tvProjectValue != null &&
                           !"".equals(tvProjectValue.getText().toString());
            if (!isBlankField) {
                // The value from getUpdatedSetting is selected when it is non-null; otherwise the
                // raw status id is selected.
                String selectedValue = commonUtil.getUpdatedSetting(id, value, renderHelper.getStatusList());
                if (selectedValue != null) {
                    DataPopulation.populateSelectField(vgProjectStatus, renderHelper.getStatusList(), selectedValue, false);
                } else {
                    DataPopulation.populateSelectField(vgProjectStatus, renderHelper.getStatusList(), id, false);
                }
            }
        }
        if (vgProjectPriority != null) {
            TextView tvPriorityValue = (TextView) ((ViewGroup) vgProjectPriority.findViewById(R.id.rl_value_container)).findViewById(R.id.tv_value);
            AppCommonUtil.updateSelectListValues(vgProjectPriority, renderHelper.getPriorities());
            id = eachObject.optString("priorityId");
            value = eachObject.optString("priorityMeaning");
            isBlankField = "Select Template".equals(screenName) && tvPriorityValue != null &&
                           !"".equals(tvPriorityValue.getText().toString());
            if (!isBlankField) {
                String selectedValue = commonUtil.getUpdatedSetting(id, value, renderHelper.getPriorities());
                if (selectedValue != null) {
                    DataPopulation.populateSelectField(vgProjectPriority, renderHelper.getPriorities(), selectedValue, false);
                } else {
                    DataPopulation.populateSelectField(vgProjectPriority, renderHelper.getPriorities(), id, false);
                }
            }
        }
        if (!"Select Template".equals(screenName) && vgProjectBillingMethod != null) {
            AppCommonUtil.updateSelectListValues(vgProjectBillingMethod, renderHelper.getBillingMethod());
            id = eachObject.optString("billingMethodId");
            value = eachObject.optString("billingMethodName");

            // The budget section follows the record's billing method name before the select itself
            // is filled.
            commonUtil.setBudgetSectionAttributes(sections, value, actionType, pageContainer);
            String selectedValue = commonUtil.getUpdatedSetting(id, value, renderHelper.getBillingMethod());
            if (selectedValue != null) {
                DataPopulation.populateSelectField(vgProjectBillingMethod, renderHelper.getBillingMethod(), selectedValue, false);
            } else {
                DataPopulation.populateSelectField(vgProjectBillingMethod, renderHelper.getBillingMethod(), id, false);
            }
        }
    }


    /**
     * Updates the project manager in the UI and stores selected or populated
     * values in the DropDown tag.
     *
     * @param container  ViewGroup containing the project manager fields
     * @param id         the project manager ID
     * @param name       the project manager name
     * @param selectData raw data string (employee info or JSON)
     * @param callFrom   source of the call: "select", "populate", or "populateEdit"
     */
    private void updateProjectManager(ViewGroup container, String id, String name, String selectData, String callFrom) {
        TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        ImageView imageView = (ImageView) container.findViewById(R.id.iv_remove);

        // The name is shown even when blank, but a blank name leaves dropDown null, so the tag set
        // at the end clears any people array held before.
        tvValue.setText(name);

        DropDown dropDown = null;

        try {
            if (!"".equals(name.trim())) {
                boolean exist = false;
                // For a chosen manager, the remove icon becomes the next-item image and stops
                // responding to clicks.
                imageView.setClickable(false);
                imageView.setImageResource(R.drawable.ic_action_next_item);

                dropDown = new DropDown();
                dropDown.setId(id);
                dropDown.setName(name);

                // With "select", the chosen employee is added to the existing people array only if
                // that employeeId is not already present, so repeated picks never duplicate a
                // person. An existing but empty or missing array gets the employee as its first
                // entry.
                if ("select".equals(callFrom)) {
                    // For "select", selectData is the chosen employee's JSON. If it fails to
                    // parse, the tag ends up with the id and name but no people array.
                    JSONObject eachObject = new JSONObject(selectData);
                    // An existing tag is cast to DropDown and its array is reused, so the earlier
                    // people stay and the new DropDown takes over the same array object.
                    if (tvValue.getTag() != null) {
                        JSONArray tagArray = ((DropDown) tvValue.getTag()).getObjectArray();
                        if (tagArray == null) {
                            tagArray = new JSONArray();
                        }
                        if (tagArray.length() > 0) {
                            for (int i = 0; i < tagArray.length(); ++i) {
                                JSONObject tagObj = tagArray.optJSONObject(i);
                                if (id.equals(tagObj.optString("employeeId"))) {
                                    exist = true;
                                    break;
                                }
                            }
                        }
                        if (!exist) {
                            addProjectObject(eachObject, tagArray);
                        }
                        dropDown.setObjectArray(tagArray);
                    } else {
                        JSONArray newArray = new JSONArray();
                        addProjectObject(eachObject, newArray);
                        dropDown.setObjectArray(newArray);
                    }
                } else if ("populate".equals(callFrom)) {

                    // For "populate", selectData is the email, stored with the id and name as the
                    // only person.
                    JSONArray newArray = new JSONArray();
                    JSONObject tagObj = new JSONObject();
                    tagObj.put("employeeId", id);
                    tagObj.put("employeeName", name);
                    tagObj.put("emailId", selectData);
                    newArray.put(tagObj);
                    dropDown.setObjectArray(newArray);

                } else if ("populateEdit".equals(callFrom)) {
                    // For "populateEdit", selectData is the full people array as text. Any other
                    // callFrom value leaves the array unset.
                    dropDown.setObjectArray(new JSONArray(selectData));
                }
            }
        } catch (JSONException e) {
            Log.d("ProjectCreate:", "updateProjectManager: " + e.getMessage());
        }

        // The tag is replaced on every call. After a parse failure it still holds the new id and
        // name.
        tvValue.setTag(dropDown);
    }

    /**
     * Adds an employee entry built from the given object to the given JSONArray.
     */
    private void addProjectObject(JSONObject eachObject, JSONArray addArray) {
        try {
            JSONObject addObj = new JSONObject();
            // A missing employeeId or emailId becomes "" through optString.
            addObj.put("employeeId", eachObject.optString("employeeId"));
            // Only the "&lt;" entity is turned back into "<"; other entities stay as they are. A
            // missing first or last name becomes "", so the employee name can carry a leading or
            // trailing space, for example " Smith".
            String firstName = eachObject.has("firstName") ?
                    eachObject.getString("firstName").replaceAll("&lt;", "<") :
                    "";
            String lastName = eachObject.has("lastName") ?
                    eachObject.getString("lastName").replaceAll("&lt;", "<") :
                    "";
            String employeeName = firstName + " " + lastName;
            addObj.put("employeeName", employeeName);
            addObj.put("emailId", eachObject.optString("emailId"));
            // The entry is appended to the caller's array in place, which is how
            // updateProjectManager keeps the list on the DropDown.
            addArray.put(addObj);
        } catch (JSONException e) {
            Log.d("ProjectCreate::","addProjectObject: "+e.getMessage());
        }
    }

    /**
     * Fragment life cycle method setting title of the current fragment.
     */

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Once isCreated is set by the "NewProject" reply, showing the fragment again leaves the
        // title unchanged. Otherwise the title is the record name with "Edit Project", the
        // create-from-project text, or the new-project string.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!isCreated) {
                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                if (velvizaHomePage != null) {
                    if ("Edit".equals(actionType)) {
                        velvizaHomePage.updateActionBarDetails(objectRefName, "Edit Project");
                    } else if ("from_another_project".equals(tagName)) {
                        velvizaHomePage.updateActionBarDetails("Create Project from Another Project", null);
                    } else {
                        velvizaHomePage.updateActionBarDetails(getResources().getString(R.string.new_project), null);
                    }
                }
            }
        }
    }

    /**
     * Purpose: For create new Project.
     *
     * @param action {@link String} the create action.
     * @return {@link JSONObject}
     */
    @Override
    public JSONObject objectCreate(String action) {
        // Builds the create request from the result of the base retrieveData. Null data, or a
        // failed customer-manager check, sends nothing. The request always carries the session
        // key, the project JSON and the object id, plus source and copy parameters depending on
        // the case. The method always returns null, and the outcome arrives through
        // onHttpResponse.
        JSONObject indexObject = super.retrieveData(action);
        if (indexObject != null) {
            String objectValue = "";
            boolean isAllowCreate = isAllowCreate(indexObject);
            if (isAllowCreate) {
                ConnectionList connectionList = new ConnectionList();
                String templateName = indexObject.optString("templateName");
                String templateId = indexObject.optString("templateId");
                try {
                    // With both the template name and id set, the template becomes the creation
                    // source: createdFromObjectRefId is the template id and createdFromObjectId is
                    // PROJECT_TEMPLATES. For create-from-project the picked value is a project, so
                    // createdFromObjectId becomes OBJECT_PROJECTS and the template keys are
                    // renamed to projectName and projectId in the payload.
                    if (templateName != null && !"".equals(templateName) &&
                        templateId != null && !"".equals(templateId)) {
                        connectionList
                                .add(new VelvizaNameValuePair("createdFromObjectRefId", templateId));
                        objectValue = String.valueOf(AppConstants.PROJECT_TEMPLATES);
                        if ("from_another_project".equals(tagName)) {
                            objectValue = String.valueOf(AppConstants.OBJECT_PROJECTS);
                            indexObject.put("projectName", templateName);
                            indexObject.put("projectId", templateId);
                            indexObject.remove("templateName");
                            indexObject.remove("templateId");
                        }
                        connectionList
                                .add(new VelvizaNameValuePair("createdFromObjectId", objectValue));
                    }
                    // A project added under a parent, meaning action "AddProject" with a
                    // dependentObjectRefId argument, gets parentProjectIds as a one-element array
                    // holding that id.
                    if ("AddProject".equals(action) && getArguments() != null &&
                        getArguments().containsKey("dependentObjectRefId")) {
                        String projectId = getArguments().getString("dependentObjectRefId");
                        JSONArray parentProjectId = new JSONArray();
                        parentProjectId.put(projectId);
                        indexObject.put("parentProjectIds", parentProjectId);
                    }
                    // A convert records its source inside the project JSON and marks the project
                    // active, and sends no copy flags. Every other create sends all four copy
                    // flags.
                    if ("ProjectConvert".equals(action)) {
                        if (getArguments() != null &&
                            getArguments().containsKey("fromObjectId") &&
                            getArguments().containsKey("fromObjectRefId")) {
                            indexObject.put("createdFromObjectId", getArguments().getString("fromObjectId"));
                            indexObject.put("createdFromObjectRefId", getArguments().getString("fromObjectRefId"));
                            indexObject.put("isActive", "Y");
                        }
                    } else {
                        connectionList.add(new VelvizaNameValuePair("copyProjectPeople", copyProjectPeople));
                        connectionList.add(new VelvizaNameValuePair("copyProjectMilestones", copyProjectMilestones));
                        connectionList.add(new VelvizaNameValuePair("copyProjectTasks", copyProjectTasks));
                        connectionList.add(new VelvizaNameValuePair("copyProjectDocuments", copyProjectDocuments));
                    }

                } catch (JSONException je) {
                    // A JSON error is logged, and the request is still sent with the parameters
                    // added so far.
                    Log.d("ProjectCreate", "objectCreate: " + je.getMessage());
                }
                connectionList
                        .add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                // projectInformation is serialized after every change above, so the renamed
                // template keys and the parent ids are included.
                connectionList
                        .add(new VelvizaNameValuePair("projectInformation", String.valueOf(indexObject)));
                connectionList
                        .add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
                apiService.createObject(context, connectionList, this, tagName);
            }
        }
        return null;
    }

    /**
     * Blocks a create whose timesheet approver is "CUSTOMER_MANAGER" while customerId is empty or
     * missing. In that case an alert is shown under the "MandatoryCheck" tag and false is
     * returned. Any other approver type passes.
     */
    boolean isAllowCreate(JSONObject indexObject) {
        boolean isAllow = true;
        if (indexObject.has("timesheetApprovalPersonType") &&
            !"".equals(indexObject.optString("timesheetApprovalPersonType")) &&
            "CUSTOMER_MANAGER".equals(indexObject.optString("timesheetApprovalPersonType"))
            && "".equals(indexObject.optString("customerId"))
                ) {
            isAllow = false;
        }
        if (!isAllow) {
            // The message is lowercased with the default locale and a period is appended, giving
            // "please select customer.".
            String alertMessage = "Please select" + " "
                                  + "Customer";
            alertMessage = alertMessage.toLowerCase(Locale.getDefault()).trim() + ".";
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
            alertDialogUtil
                    .alertDialogBuilder(context, "Alert", alertMessage, 1,
                                        this, "MandatoryCheck", 0, null);

        }
        return isAllow;
    }

    /**
     * Purpose: For update the Project.
     *
     * @param action {@link String} the edit action.
     * @return {@link JSONObject}
     */
    @Override
    public JSONObject objectEdit(String action) {
        // Builds the update request by merging the object returned by the base objectEdit into the
        // full project. The full project is updatedObject when present and otherwise parsed from
        // indexData. Nothing is sent when indexData is empty or the base returns null, and the
        // method always returns null.
        JSONObject editProjectObj = super.objectEdit(action);
        JSONObject projectObj;
        JSONArray customAttributesArray;

        if (indexData != null && !"".equals(indexData)) {
            try {
                if (updatedObject != null) {
                    projectObj = updatedObject;
                } else {
                    // indexData is parsed as the full project JSON, and its id is later sent as
                    // projectId.
                    projectObj = new JSONObject(indexData);
                }

                if (editProjectObj != null) {
                    ConnectionList connectionList = new ConnectionList();
                    String isCustomAttributesUpdate = "";
                    String isAddTag = "";
                    String isRemoveTag = "";

                    // For a Customer Manager approver, the approval reference is resolved in
                    // order: the contact when contactId is set, otherwise the customer, otherwise
                    // the approver reverts to PROJECT_MANAGER with the logged-in employee. For
                    // example, with no contact and customerId 42, the reference becomes customer
                    // 42 under OBJECT_CUSTOMERS.
                    if ("CUSTOMER_MANAGER".equals(editProjectObj.optString("timesheetApprovalPersonType"))) {
                        String caseTimesheetApprovalId = editProjectObj.optString("contactId");
                        String caseTimesheetApprovalName = editProjectObj.optString("contactName");
                        String customerName = editProjectObj.optString("customerName");
                        String customerId = editProjectObj.optString("customerId");
                        if (caseTimesheetApprovalId != null && !"".equals(caseTimesheetApprovalId)) {
                            editProjectObj.put("timesheetApprovalObjectId", AppConstants.OBJECT_CONTACTS);
                            editProjectObj.put("timesheetApprovalObjectRefId", caseTimesheetApprovalId);
                            editProjectObj.put("timesheetApprovalObjectRefName", caseTimesheetApprovalName);

                        } else if (customerId != null && !"".equals(customerId)) {
                            editProjectObj.put("timesheetApprovalObjectId", AppConstants.OBJECT_CUSTOMERS);
                            editProjectObj.put("timesheetApprovalObjectRefId", customerId);
                            editProjectObj.put("timesheetApprovalObjectRefName", customerName);
                        } else {
                            editProjectObj.put("timesheetApprovalPersonType", "PROJECT_MANAGER");
                            editProjectObj.put("timesheetApprovalObjectId", AppConstants.OBJECT_EMPLOYEE);
                            editProjectObj.put("timesheetApprovalObjectRefId", defaultConstants
                                    .getUserData().getEmployeeId());
                            editProjectObj.put("timesheetApprovalObjectRefName", defaultConstants
                                    .getUserData().getEmployeeName());
                        }
                    }

                    // projectPeople is dropped from the edited fields, so it never replaces the
                    // project's own value in the merge.
                    if (editProjectObj.has("projectPeople")) {
                        editProjectObj.remove("projectPeople");
                    }

                    // Field names are captured before objectId is added and currentMilestones is
                    // removed. attributeName therefore lists the edited fields, including the
                    // approval fields set above, but not those two.
                    JSONArray fieldNames = editProjectObj.names();
                    editProjectObj.put("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS));
                    editProjectObj.remove("currentMilestones");

                    Iterator<String> updatedProjectObjKeys = editProjectObj.keys();

                    // Every edited key except customAttributes overwrites the project's value.
                    // Custom attributes are merged by id below.
                    while (updatedProjectObjKeys.hasNext()) {
                        String attributeId = updatedProjectObjKeys.next();
                        if (!"customAttributes".equals(attributeId)) {
                            projectObj.put(attributeId, editProjectObj.get(attributeId));
                        }
                    }

                    // Edited custom attributes are keyed by their trimmed customAttributeId, so
                    // when two edits share an id only the later one is kept.
                    Map<String, JSONObject> customAttributeMap = new HashMap<>();

                    customAttributesArray = editProjectObj.optJSONArray("customAttributes");
                    if (customAttributesArray != null && customAttributesArray.length() > 0) {
                        for (int index = 0; index < customAttributesArray.length(); ++index) {
                            JSONObject eachCustomAttribute = customAttributesArray.optJSONObject(index);
                            customAttributeMap.put(eachCustomAttribute.optString("customAttributeId").trim(), eachCustomAttribute);
                        }
                        // isCustomAttributesUpdate is "true" only when at least one custom
                        // attribute was edited; otherwise it is sent as "".
                        isCustomAttributesUpdate = "true";
                    }

                    // Keep existing custom attributes that were not edited, then add the edited ones.
                    JSONArray indexCustomAttributeArray = projectObj.optJSONArray("customAttributes");
                    // With existing attributes A, B and C and an edit of B, the result is A, C, B.
                    // Untouched attributes keep their order, and edited ones follow in HashMap
                    // iteration order.
                    JSONArray newCustomAttributeArray = new JSONArray();
                    if (indexCustomAttributeArray != null && indexCustomAttributeArray.length() > 0) {
                        for (int index = 0; index < indexCustomAttributeArray.length(); ++index) {
                            JSONObject eachCustomAttribute = indexCustomAttributeArray.optJSONObject(index);
                            if (!customAttributeMap.containsKey(eachCustomAttribute.optString("customAttributeId").trim())) {
                                newCustomAttributeArray.put(eachCustomAttribute);
                            }
                        }
                    }
                    for (String customAttributeId : customAttributeMap.keySet()) {
                        newCustomAttributeArray.put(customAttributeMap.get(customAttributeId));
                    }

                    projectObj.remove("customAttributes");
                    // The merged array always replaces the project's customAttributes, even when
                    // it is empty.
                    projectObj.put("customAttributes", newCustomAttributeArray);

                    // Tags removed on the form are sent as removeLabels, with isRemoveTag set to
                    // "true", only when there is at least one.
                    JSONArray deletedTagArray = commonUtil.retrieveRemovedTags(removedList);
                    if (deletedTagArray.length() > 0) {
                        projectObj.put("removeLabels", deletedTagArray);
                        isRemoveTag = "true";
                    }

                    // isAddTag is "true" when the edit carries a non-empty labels array.
                    if (editProjectObj.has("labels") && editProjectObj.optJSONArray("labels").length() > 0) {
                        isAddTag = "true";
                    }

                    connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    connectionList.add(new VelvizaNameValuePair("projectInformation", String.valueOf(projectObj)));
                    connectionList.add(new VelvizaNameValuePair("projectId", projectObj.optString("id")));
                    connectionList.add(new VelvizaNameValuePair("isCustomAttributesUpdate", isCustomAttributesUpdate));
                    connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                    connectionList.add(new VelvizaNameValuePair("isAddTag", isAddTag));
                    connectionList.add(new VelvizaNameValuePair("isRemoveTag", isRemoveTag));
                    // attributeName is the JSON text of the field names captured before the merge.
                    connectionList.add(new VelvizaNameValuePair("attributeName", fieldNames.toString()));
                    apiService.updateObject(context, connectionList, this, tagName);
                }
            } catch (JSONException e) {
                Log.d("ProjectCreate","objectEdit: "+e.getMessage());
            }
        }

        return null;
    }

    @Override
    public ConnectionList getAdvancedSearchParams() {
        ConnectionList connectionList = null;
        // Reads the advanced-search form and returns its "data" object as a single searchData
        // parameter. It returns null when there is no data or the parameter cannot be built.
        JSONObject indexObject = this.retrieveData("AdvancedSearch");
        if (indexObject != null) {
            try {
                JSONObject searchObject = indexObject.optJSONObject("data");
                // Fields searched as ranges. In the data, each one is paired with a "<field>To"
                // key.
                String[] CHECK_FIELD = {"startDate", "endDate", "creationDate", "lastUpdateDate", "projectFee",
                        "hoursEstimated", "hoursLogged", "estimatedCost", "estimatedEffort", "contractValue"};

                if (searchObject != null) {
                    // Merge each "field"/"fieldTo" pair into a {from, to} range object.
                    for (String field : CHECK_FIELD) {
                        String toAttributeName = field + "To";

                        JSONObject newRangeObject = new JSONObject();
                        String fromAttributeValue = searchObject.optString(field);
                        String toAttributeValue = searchObject.optString(toAttributeName);

                        if (searchObject.has(field)) {
                            searchObject.remove(field);
                        }
                        if (searchObject.has(toAttributeName)) {
                            searchObject.remove(toAttributeName);
                        }
                        // Empty text becomes null, and JSONObject.put with a null value stores no
                        // key. For example, projectFee "100" with an empty projectFeeTo gives
                        // {"from":"100"}, and a field missing on both sides still gets an empty {}
                        // range object.
                        if ("".equals(fromAttributeValue)) {

                            fromAttributeValue = null;
                        }
                        if ("".equals(toAttributeValue)) {

                            toAttributeValue = null;
                        }
                        newRangeObject.put("from", fromAttributeValue);
                        newRangeObject.put("to", toAttributeValue);

                        searchObject.put(field, newRangeObject);
                    }
                    // connectionList is created only after every range has been merged, so a JSON
                    // error inside the loop leaves it null.
                    connectionList = new ConnectionList();
                    connectionList.add(new VelvizaNameValuePair("searchData", searchObject.toString()));
                }

            } catch (JSONException jsonException) {
                Log.d("ProjectCreate", "getAdvancedSearchParams: " + jsonException.getMessage());
            }
        }
        return connectionList;
    }

    /**
     * Copies contract fields from a record JSON into the contract section. With refresh false, the
     * number is filled only when empty and the value only when empty or "0". The name, type and
     * status are written whenever the record has a non-blank value. With refresh true, the number
     * and value are overwritten too. Unparseable JSON is logged and changes nothing.
     */
    private void populateContractSection(String eachObjectResponse, boolean refresh) {
        if (eachObjectResponse != null) {
            try {
                String value;
                JSONObject jsonObj = new JSONObject(eachObjectResponse);
                ViewGroup vgContractName = (ViewGroup) pageContainer.findViewWithTag("contractName~container");
                ViewGroup vgContractNumber = (ViewGroup) pageContainer.findViewWithTag("contractNumber~container");
                ViewGroup vgContractType = (ViewGroup) pageContainer.findViewWithTag("contractType~container");
                ViewGroup vgContractStatus = (ViewGroup) pageContainer.findViewWithTag("contractStatus~container");
                ViewGroup vgContractValue = (ViewGroup) pageContainer.findViewWithTag("contractValue~container");
                if (vgContractNumber != null) {
                    EditText etContractName = (EditText) vgContractNumber.findViewById(R.id.et_value);
                    // etContractName holds the contract number input.
                    if (etContractName != null && ("".equals(etContractName.getText().toString()) || refresh)) {
                        value = jsonObj.optString("contractNumber");
                        etContractName.setText(value);
                    }
                }
                if (vgContractName != null) {
                    String contractId = jsonObj.optString("contractId");
                    String contractName = jsonObj.optString("contractName");
                    if (contractName != null && !"".equals(contractName.trim())) {
                        DataPopulation.updateSearchSelectValue(vgContractName, contractName, contractId, null);
                    }
                }
                if (vgContractType != null) {
                    String contractTypeId = jsonObj.optString("contractTypeId");
                    String contractType = jsonObj.optString("contractType");
                    if (contractType != null && !"".equals(contractType.trim())) {
                        DataPopulation.updateSearchSelectValue(vgContractType, contractType, contractTypeId, null);
                    }
                }
                if (vgContractStatus != null) {
                    // The status comes from statusId and statusName, and falls back to
                    // contractStatusId and contractStatus when statusName is blank.
                    String contractStatusId = jsonObj.optString("statusId");
                    String contractStatus = jsonObj.optString("statusName");
                    if (contractStatus != null && !"".equals(contractStatus.trim())) {
                        DataPopulation.updateSearchSelectValue(vgContractStatus, contractStatus, contractStatusId, null);
                    } else {
                        contractStatusId = jsonObj.optString("contractStatusId");
                        contractStatus = jsonObj.optString("contractStatus");
                        if (contractStatus != null && !"".equals(contractStatus.trim())) {
                            DataPopulation.updateSearchSelectValue(vgContractStatus, contractStatus, contractStatusId, null);
                        }
                    }

                }
                if (vgContractValue != null) {
                    EditText etContractValue = (EditText) vgContractValue.findViewById(R.id.et_value);
                    if (etContractValue != null) {
                        value = etContractValue.getText().toString();
                        // For example, a value field showing "0" takes the record's contractValue
                        // even without refresh.
                        if ("0".equals(value) || "".equals(value) || refresh) {
                            value = jsonObj.optString("contractValue");
                            etContractValue.setText(value);
                        }
                    }
                }

            } catch (JSONException e) {
                Log.d("ProjectCreate:", "populateContactSection: " + e.getMessage());
            }
        }

    }

    @Override
    public void onHttpResponse(String response, final String requestCode) throws
            JSONException, ParseException {
        // Replies are handled after the base class. Empty bodies, "Settings Updated", and replies
        // arriving while the fragment is not visible are ignored, and the rest are dispatched by
        // request code.
        super.onHttpResponse(response, requestCode);
        JSONObject obj;
        if (response != null && !"".equals(response.trim()) &&
            !"Settings Updated".equals(response) && this.isVisible()) {
            // A created project marks the fragment as created and shows a toast. With a
            // fragmentName argument: under "AddProject" the new project JSON is handed to that
            // fragment's arguments and the screen pops; with isFromThreeSixty it only pops;
            // otherwise the project is fetched by id, and that reply returns as "saveProjectId".
            // Without fragmentName nothing further happens here.
            if ("NewProject".equals(requestCode)) {
                obj = new JSONObject(response);
                String fragmentTag = getArguments().getString("fragmentName", null);
                AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_PROJECTS);
                isCreated = true;
                String message = context.getResources().getString(R.string.project_string) + " " + getString(R.string.created) + ".";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (fragmentTag != null && !"".equals(fragmentTag)) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
                    if ("AddProject".equals(actionType)) {
                        if (fragment != null && fragment.getArguments() != null) {
                            fragment.getArguments().putString("objectType", "Project");
                            fragment.getArguments().putString("projectObject", obj.toString());
                        }
                        getFragmentManager().popBackStackImmediate();
                        ProgressOverlay.removeProgress();
                    } else if (isFromThreeSixty) {
                        getFragmentManager().popBackStackImmediate();
                        ProgressOverlay.removeProgress();
                    } else {
                        String projectId = obj.optString("id");
                        if (!"".equals(projectId)) {
                            // An empty id in the reply skips the fetch.
                            getProjectsById(projectId);
                        }
                    }
                }

            } else if ("getProjectById".equals(requestCode)) {
                // The fetched project is kept in updatedObject for the next objectEdit.
                obj = new JSONObject(response);
                updatedObject = obj.optJSONObject("responseObject");
                ProgressOverlay.removeProgress();

            } else if ("getCustomerById".equals(requestCode)) {
                // The customer reply sets the manager from the customer's assignee.
                if (response != null) {
                    JSONObject customerObject = new JSONObject(response);
                    populateProjectManager(customerObject);
                    ProgressOverlay.removeProgress();
                }
            } else if ("saveProjectId".equals(requestCode)) {
                // The fetched project is handed to onAppClick as a one-item list, and the calling
                // fragment is flagged with isRefresh and isCreate. Without a fragmentName, neither
                // happens.
                String fragmentTag = getArguments().getString("fragmentName", null);
                JSONObject responseObject = new JSONObject(response);
                obj = responseObject.optJSONObject("responseObject");

                if (fragmentTag != null && !"".equals(fragmentTag)) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
                    List<String> projectArray = new ArrayList<String>();
                    if (fragment != null && fragment.getArguments() != null) {
                        fragment.getArguments().putBoolean("isRefresh", true);
                        fragment.getArguments().putBoolean("isCreate", true);
                    }
                    projectArray.add(obj.toString());
                    onAppClick(projectArray, AppConstants.OBJECT_PROJECTS);
                    ProgressOverlay.removeProgress();
                }

            }

        }
    }

    /**
     * Clears every search value inside the retainer contract section, found through its "~section"
     * wrapper tag. A layout without that section is left as it is. The method uses its own
     * AppCommonUtil built from the given context.
     */
    public void resetContractContainer(Context context) {
        ViewGroup contractSectionLabel = (ViewGroup) pageContainer.findViewWithTag("retainer_contract_section~section");
        if (contractSectionLabel != null) {
            AppCommonUtil commonUtil = new AppCommonUtil(context);
            ViewGroup contractSection = (ViewGroup) contractSectionLabel.findViewWithTag("retainer_contract_section");
            if (contractSection != null) {
                commonUtil.clearAllSearchData(contractSection);
            }
        }
    }

    /**
     * Sets the manager from a customer JSON, but only when the manager field already holds a
     * DropDown tag and the customer's assigneeObjectId is the text "8". The existing DropDown is
     * updated in place with the assignee's id and name, so its people array stays as it was, and
     * the remove icon is locked.
     */
    private void populateProjectManager(JSONObject customerObject) {
        ViewGroup vgDynamicManager = (ViewGroup) pageContainer.findViewWithTag("projectManagerDynamicName~container");
        if (vgDynamicManager != null && customerObject != null) {
            TextView tvDynamicManager = (TextView) vgDynamicManager.findViewById(R.id.tv_value);
            ImageView imageView = (ImageView) vgDynamicManager.findViewById(R.id.iv_remove);
            if (tvDynamicManager.getTag() != null && tvDynamicManager.getTag() instanceof DropDown) {
                DropDown dropDown = (DropDown) tvDynamicManager.getTag();
                String assigneeObjectId = customerObject.optString("assigneeObjectId");
                String assigneeObjectRefName = customerObject.optString("assigneeObjectRefName");
                String assigneeObjectRefId = customerObject.optString("assigneeObjectRefId");
                if (dropDown != null &&
                    "8".equals(assigneeObjectId)) {
                    imageView.setClickable(false);
                    imageView.setImageResource(R.drawable.ic_action_next_item);

                    dropDown.setId(assigneeObjectRefId);
                    dropDown.setName(assigneeObjectRefName);
                    tvDynamicManager.setText(assigneeObjectRefName);
                    tvDynamicManager.setTag(dropDown);
                }
            }
        }
    }

    /**
     * Requests the customer by id along with the session key. The reply comes back to
     * onHttpResponse under "getCustomerById".
     */
    private void getCustomerById(String customerId) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("customerId", customerId));
        connectionList
                .add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/customers?a=getById&ac=customers",
                                   connectionList, this, "get", "getCustomerById", false);
    }

    /**
     * Fetches a newly created project by id. The reply is tagged "saveProjectId", which opens the
     * project through onAppClick.
     */
    public void getProjectsById(String projectId) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
        connectionList.add(new VelvizaNameValuePair("projectId", projectId));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/projects?a=getById", connectionList, this,
                                   "get", "saveProjectId", false);
    }

}
