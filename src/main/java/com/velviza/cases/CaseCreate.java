/*
 * Builds the case create, edit, duplicate and advanced-search screen on top of the generic
 * object-create base, then fills it, collects it and sends it to the cases API service.
 * Initialization creates a CasesHelper for the case object id. Either setDefaultData or
 * setDuplicateOrConvertData then resolves the CaseConstants, restricts select lists to enabled
 * options, prefills fields and runs the dependency rules. handleSearchSelectClickEvent opens
 * pickers whose titles come back as stType in onObjectSelect, which routes each picked value to
 * its field. objectCreate, objectEdit and getAdvancedSearchParams build the request parameters,
 * and onHttpResponse handles the create result and navigates back to the calling fragment.
 */
package com.velviza.cases;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apiservicelayer.CasesAPIServiceFactory;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Screen used to create, edit, duplicate and advanced-search cases.
 *
 */
public class CaseCreate extends ObjectCreate {

	/**
	 * Set only by setDefaultData or setDuplicateOrConvertData; multipleAssignee and
	 * getAdvancedSearchParams read it, so one of those two must run first.
	 */
	private CaseConstants caseConstants;

	/**
	 * Value container for multiple assignees, found by multipleAssignee and handed to the assignee
	 * picker when the assignee button is clicked.
	 */
	private ViewGroup assignedToContainer;
	/**
	 * Built in initObjectCreate for the resolved object id; it supplies the enabled option lists
	 * and the case-number and default-assignee settings.
	 */
	private CasesHelper renderHelper;
	/**
	 * Filled from userData only in the Create branch of multipleAssignee; they stay empty strings
	 * when no user data is available.
	 */
	private String employeeId = "",employeeName = "";
	/**
	 * Last newCustomer flag reported by a picker; the customer text watcher clears the contact
	 * only when it is "N", so while it is still null no clearing happens.
	 */
	private String newCustomer;
	/**
	 * Read after the base initialization; objectCreate reloads it if it is still null before it
	 * sends employeeName.
	 */
	UserData userData = null;
	 /**
		  * Instantiates required instances for the create case screen. Getting 
		  * the default constants and other required data for the screen.
		  * 
		  * @param context
		  *            The context of the screen.
		  * @param fragmentManager
		  *            The instance of the FragmentManager.
		  * @param bundle
		  *            The arguments, holding the object id.
		  */
	@Override
	public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle bundle) {
		// Falls back to the cases object id when the caller gave none. For example, an empty
		// bundle yields AppConstants.OBJECT_CASES.
		long objectId = bundle.getLong("objectId", AppConstants.OBJECT_CASES);
		// The helper is created and registered before the base initialization runs. The resolved
		// id is written back into the bundle, so the bundle the base class receives always carries
		// an objectId, even when the caller left it out.
		renderHelper = new CasesHelper(context, objectId);
		setRenderHelper(renderHelper);
		bundle.putLong("objectId", objectId);
		super.initObjectCreate(context, fragmentManager, bundle);
		// Read only after super.initObjectCreate, which is where defaultConstants is used from.
		userData = defaultConstants.getUserData();
	}

	/**Displays default values to the case fields in the create screen.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isFromDetail) {
		// Must be resolved before the assignee-type check below, which decides between the
		// multi-assignee button and the single assignee field.
		caseConstants = CaseConstants.getInstance(objectId);
		// Adds the case fields to the created Case screen.
		ViewGroup llMainRoot = super.setDefaultData(isFromDetail);
		ViewGroup statusContainer = (ViewGroup) llMainRoot.findViewWithTag("caseStatus~container");
		ViewGroup typeContainer = 	(ViewGroup) llMainRoot.findViewWithTag("caseType~container");
		ViewGroup priorityContainer = 	(ViewGroup) llMainRoot.findViewWithTag("casePriority~container");
		ViewGroup assignedObjectRefContainer = null;
		ImageView btnAddAssociations = null;
		// Multiple assignees use an add button, looked up under three tags in turn; advanced
		// search always takes the single-field path. The single field is tried as
		// assignedObjectRefName, then assignees.
		if("MULTIPLE".equals(caseConstants.getAssigneeType()) && !"AdvancedSearch".equals(actionType)){
			btnAddAssociations = (ImageView) llMainRoot.findViewWithTag("assignedTo");
			if(btnAddAssociations == null){
				btnAddAssociations = (ImageView) llMainRoot.findViewWithTag("assignedObjectRefName");
				if(btnAddAssociations == null){
					btnAddAssociations = (ImageView) llMainRoot.findViewWithTag("assignees");
				}
			}
		}else{
			assignedObjectRefContainer = (ViewGroup) llMainRoot.findViewWithTag("assignedObjectRefName~container");
			if(assignedObjectRefContainer == null){
				assignedObjectRefContainer = (ViewGroup) llMainRoot.findViewWithTag("assignees~container");
			}
		}
		TextView tvNeedByDate = (TextView) llMainRoot.findViewWithTag("needByDate");
		ViewGroup slaNameContainer = (ViewGroup) llMainRoot.findViewWithTag("slaName~container");
		ViewGroup caseSourceContainer = 	(ViewGroup) llMainRoot.findViewWithTag("caseSourceName~container");
		// Passes no record data, since a new case has none; only the action-type branches of
		// multipleAssignee decide what gets added.
		if(btnAddAssociations != null){
			multipleAssignee(null, btnAddAssociations, actionType);
		}
		// Each select list is narrowed to its enabled options whether or not defaults are applied,
		// so create and search alike offer only enabled values.
		if(statusContainer != null){
			AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getCaseStatusesEnabled());
		}		
		
		if(typeContainer != null){//To show the only the enabled fields at the time of create. 
			AppCommonUtil.updateSelectListValues(typeContainer, renderHelper.getCaseTypesEnabled());
		}
		if(priorityContainer != null){
			AppCommonUtil.updateSelectListValues(priorityContainer, renderHelper.getCasePrioritiesEnabled());
		}
		if(slaNameContainer != null){
			AppCommonUtil.updateSelectListValues(slaNameContainer, renderHelper.getCasesSlaEnabledList());
		}
		if(caseSourceContainer != null){
			 AppCommonUtil.updateSelectListValues(caseSourceContainer, renderHelper.getCaseSourceList());
		}
		// Contract status and type lists are offered only on the advanced-search screen.
		if("AdvancedSearch".equals(actionType)){
			ViewGroup contractStatusContainer = (ViewGroup) llMainRoot.findViewWithTag("contractStatus~container");
			ViewGroup contractTypeContainer = (ViewGroup) llMainRoot.findViewWithTag("contractType~container");
			if(contractStatusContainer != null){
				AppCommonUtil.updateSelectListValues(contractStatusContainer, renderHelper.getContractStatuesList());
			}
			if(contractTypeContainer != null){
				AppCommonUtil.updateSelectListValues(contractTypeContainer, renderHelper.getContractTypeList());
			}
		}
		// Defaults are applied only when isFromDetail is set; otherwise the screen keeps just the
		// narrowed lists.
		if(isFromDetail){
			commonUtil.setDefaultDateTime(tvNeedByDate, null, null, null);
			// A configured default assignee is filled in and locked: the remove icon becomes the
			// next-item arrow and stops responding, so the user cannot clear it.
			if(assignedObjectRefContainer != null	&& "Y".equals(renderHelper.isDefaultAssignee())){
				commonUtil.setAssociateValue(assignedObjectRefContainer, true, objectId);
				ImageView btnRemoveValue = (ImageView) assignedObjectRefContainer
						.findViewById(R.id.iv_remove);
				btnRemoveValue.setImageResource(R.drawable.ic_action_next_item);
				btnRemoveValue.setClickable(false);
			}
			// Preselects the default among the enabled options for status, type and priority.
			if(statusContainer != null){//To show the only the enabled fields at the time of create. 
				commonUtil.setDefaultValueToSelectField(statusContainer, renderHelper.getCaseStatusesEnabled());
			}		
			
			if(typeContainer != null){//To show the only the enabled fields at the time of create. 
				commonUtil.setDefaultValueToSelectField(typeContainer, renderHelper.getCaseTypesEnabled());
			}
			if(priorityContainer != null){
				commonUtil.setDefaultValueToSelectField(priorityContainer, renderHelper.getCasePrioritiesEnabled());
			}
			// The SLA follows the first enabled priority. An SLA entry is chosen when its name
			// equals that priority's subject and its id equals the priority's dependentId; for
			// example, a priority with subject "High" and dependentId "7" selects the SLA named
			// "High" with id "7". The loop does not stop at the first match, so with duplicates
			// the last one wins.
			if(slaNameContainer != null && priorityContainer != null){
				TextView tvSlaNameValue = (TextView) slaNameContainer.findViewById(R.id.tv_value);
				ImageView btnRemoveSlaValue = (ImageView) slaNameContainer.findViewById(R.id.iv_remove);
				List<DropDown> prioritiesEnabled = renderHelper.getCasePrioritiesEnabled();
				if(prioritiesEnabled != null && prioritiesEnabled.size() >  0){
					// The SLA follows the first enabled priority.
					String dropDownName = prioritiesEnabled.get(0).getSubject(); 
					String dependentId = prioritiesEnabled.get(0).getDependentId();
					List<DropDown> slaNamesEnabled = renderHelper.getCasesSlaEnabledList();
					if(slaNamesEnabled != null && slaNamesEnabled.size() > 0){
						for(int j =0 ;j < slaNamesEnabled.size();j++){
							if(slaNamesEnabled.get(j).getName().equals(dropDownName) 
									&& slaNamesEnabled.get(j).getId().equals(dependentId)){
								DropDown dorpDownNameValue = slaNamesEnabled.get(j);
								tvSlaNameValue.setTag(dorpDownNameValue);
								tvSlaNameValue.setText(dorpDownNameValue.getName());
								btnRemoveSlaValue.setImageResource(R.drawable.ic_action_next_item);
								btnRemoveSlaValue.setClickable(false);
							}
						}
					}
				}
			}
			
			// Configures the case-number field and attaches the customer watcher before the
			// customer is prefilled below. newCustomer is still null at this point, so that
			// prefill does not clear the contact.
			setCaseConfiguration();
			Bundle bundle = getArguments();
			ViewGroup caseCustomerContainer = (ViewGroup) llMainRoot.findViewWithTag("caseCustomer~container");
			// When the screen is opened from another record, both the reference id and name must
			// be present before reference data and the customer are prefilled.
			if(bundle != null && bundle.containsKey("dependentObjectRefId") && bundle.containsKey("dependentObjectRefName")){
				setReferenceObjectData();
				commonUtil.setCustomerName(bundle, caseCustomerContainer);
			}
			ViewGroup projectContainer= (ViewGroup) llMainRoot.findViewWithTag("caseProject~container");
			// A project passed in the arguments is shown and locked. The value container is made
			// unclickable, the text disabled and the remove button hidden. The DropDown tag
			// carries the id and name so the value can be read back.
			if(bundle != null && bundle.containsKey("projectId") && bundle.containsKey("projectName") && projectContainer != null){
				String projectId = bundle.getString("projectId");
				String projectName = bundle.getString("projectName");
				TextView tvProjectValue = (TextView) projectContainer.findViewById(R.id.tv_value);
				ImageView btnProjectRemove = (ImageView) projectContainer.findViewById(R.id.iv_remove);
				ViewGroup projectValueContainer =   (ViewGroup) projectContainer.findViewById(R.id.rl_value_container);
				DropDown projectDropDown = new DropDown();
				projectValueContainer.setClickable(false);
				tvProjectValue.setEnabled(false);
				tvProjectValue.setText(projectName);
				projectDropDown.setId(projectId);
				projectDropDown.setName(projectName);
				tvProjectValue.setTag(projectDropDown);
				btnProjectRemove.setImageResource(R.drawable.ic_action_next_item);
				btnProjectRemove.setVisibility(View.INVISIBLE);
				btnProjectRemove.setClickable(false);
			}
			//SetContact name
			if(isFromThreeSixty){//from existing customer contacts section from three sixty in customer
				ViewGroup customerContactContainer = (ViewGroup) llMainRoot.findViewWithTag("caseContact~container");
				if(bundle != null && bundle.containsKey("contactId") 
					 && bundle.containsKey("contactName") && customerContactContainer != null){
					String contactName = bundle.getString("contactName");
					String contactId = bundle.getString("contactId");
					if(contactName != null &&  !("".equals(contactName.trim())) ){
						DataPopulation.updateSearchSelectValue(customerContactContainer, contactName, contactId, null);
					}
				}
			}
			// The dependency rules run last, after every default is set, with the initial flag on.
			// Visibility, mandatory and value criteria and section visibility are applied in that
			// order.
			if(layoutGeneration != null){//for dependency rules
				DependencyUtil dependencyUtil = new DependencyUtil(context, llMainRoot, 
						layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute, 
						layoutGeneration.drivingAttrIdToAttrId, layoutGeneration.drivingAttrIdToValueAttrId, 
						false,actionType);
				dependencyUtil.setInitialDependency(true);	
				dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
				dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
				dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
				dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
			}
		}//end of isFromDetailView if
		return llMainRoot;
	}

	/**Duplicates the selected Case.
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() {
		// Without a stored record nothing is built and null is returned.
		JSONObject indexObject = getIndexObject();
		if(indexObject == null){
			return null;
		}
		// Unlike setDefaultData, the assignee choice here does not check for advanced search; only
		// the assignee type decides.
		caseConstants = CaseConstants.getInstance(objectId);
		// Adds the case fields to the duplicated Case screen.
		ViewGroup llMainRoot = super.setDuplicateOrConvertData();
		ViewGroup statusContainer = (ViewGroup) llMainRoot.findViewWithTag("caseStatus~container");
		ViewGroup typeContainer = (ViewGroup) llMainRoot.findViewWithTag("caseType~container");
		ViewGroup priorityContainer = (ViewGroup) llMainRoot.findViewWithTag("casePriority~container");
		ViewGroup contractNameContainer = (ViewGroup) llMainRoot.findViewWithTag("contractName~container");
		ViewGroup assignedObjectRefContainer = null;
		ImageView assignedToView = null;
		if(!"MULTIPLE".equals(caseConstants.getAssigneeType())){
			assignedObjectRefContainer = (ViewGroup) llMainRoot.findViewWithTag("assignedObjectRefName~container");
			if(assignedObjectRefContainer == null){
				assignedObjectRefContainer = (ViewGroup) llMainRoot.findViewWithTag("assignees~container");
			}
		}else{
			assignedToView = (ImageView) llMainRoot.findViewWithTag("assignedTo");
			if(assignedToView == null){
				assignedToView = (ImageView) llMainRoot.findViewWithTag("assignedObjectRefName");
				if(assignedToView == null){
					assignedToView = (ImageView) llMainRoot.findViewWithTag("assignees");
				}
			}
		}
		ViewGroup slaNameContainer = (ViewGroup) llMainRoot.findViewWithTag("slaName~container");
		ViewGroup customerContainer = (ViewGroup) llMainRoot.findViewWithTag("caseCustomer~container");
		ViewGroup contactContainer = (ViewGroup) llMainRoot.findViewWithTag("caseContact~container");
		ViewGroup itemContainer = (ViewGroup) llMainRoot.findViewWithTag("caseItem~container");
		ViewGroup projectContainer = (ViewGroup) llMainRoot.findViewWithTag("caseProject~container");
		ViewGroup caseSourceNameContainer = (ViewGroup) llMainRoot.findViewWithTag("caseSourceName~container");
		ViewGroup contractStatusContainer = (ViewGroup) llMainRoot.findViewWithTag("contractStatus~container");
		ViewGroup contractTypeContainer = (ViewGroup) llMainRoot.findViewWithTag("contractType~container");
		// For each select field, getUpdatedSetting resolves the stored id and name against the
		// full option list. Its result is preferred, and when it returns null the stored id is
		// used to select the option.
		if(statusContainer != null){
			String id = indexObject.optString("caseStatusId");
			String value =  indexObject.optString("caseStatus");
			List<DropDown> caseStatuses = renderHelper.getCaseStatuses();
			String status = commonUtil.getUpdatedSetting(id, value, caseStatuses);
			if(status != null){
				DataPopulation.populateSelectField(statusContainer, caseStatuses, status, false);
			}else{
				DataPopulation.populateSelectField(statusContainer, caseStatuses, id, false);
			}
		}
		if(assignedToView != null){
			multipleAssignee(indexObject, assignedToView, actionType);
		}
		if(typeContainer != null){
			
			String id = indexObject.optString("caseTypeId");
			String value =  indexObject.optString("caseType");
			List<DropDown> caseTypes = renderHelper.getCaseTypes();
			String type = commonUtil.getUpdatedSetting(id, value, caseTypes);
			if(type != null){
				DataPopulation.populateSelectField(typeContainer, caseTypes, type, false);
			}else{
				DataPopulation.populateSelectField(typeContainer, caseTypes, id, false);
			}
		}
		// Reads the stored casePriorityId and casePriority and matches them against the full
		// priority list.
		if(priorityContainer != null){
			String employeeStatusId = indexObject.optString("casePriorityId");
			String employeeStatus = indexObject.optString("casePriority");
			List<DropDown> caseStatuses = renderHelper.getCasePriorities();
			String status = commonUtil.getUpdatedSetting(employeeStatusId, employeeStatus, caseStatuses);
			if(status != null){
				DataPopulation.populateSelectField(priorityContainer, caseStatuses, status, false);
			}else{
				DataPopulation.populateSelectField(priorityContainer, caseStatuses, employeeStatusId, false);
			}
		}
		if(caseSourceNameContainer != null){
			String sourceNameId = indexObject.optString("caseSourceId");
			String sourceName =  indexObject.optString("caseSourceName");
			List<DropDown> caseSourceList = renderHelper.getCaseSourceList();
			String status = commonUtil.getUpdatedSetting(sourceNameId, sourceName, caseSourceList);
			if(status != null){
				DataPopulation.populateSelectField(caseSourceNameContainer, caseSourceList, status, false);
			}else{
				// In the fallback the case source passes true as the final flag, unlike the other
				// select fields in this method.
				DataPopulation.populateSelectField(caseSourceNameContainer, caseSourceList, sourceNameId, true);	
			}
		}
		if(contractNameContainer != null){
			String contractId = indexObject.optString("contractId");
			String contractName = indexObject.optString("contractName");
			// Contract status and type are copied only when the stored contract name is non-blank;
			// otherwise all three contract fields stay empty.
			if(contractName != null && !"".equals(contractName.trim()) ){
				DataPopulation.updateSearchSelectValue(contractNameContainer, contractName, contractId, null);
				if(contractStatusContainer != null){
					String contractStatusString =  indexObject.optString("contractStatus");
					String contractStatusIdString =  indexObject.optString("contractStatusId");
					List<DropDown> contractStatusesList = renderHelper.getContractStatuesList();
					String status = commonUtil.getUpdatedSetting(contractStatusIdString, contractStatusString, contractStatusesList);
					if(status != null){
						DataPopulation.populateSelectField(contractStatusContainer, contractStatusesList, status, false);
					}else{
						DataPopulation.populateSelectField(contractStatusContainer, contractStatusesList, contractStatusIdString, false);
					}
				}
				if(contractTypeContainer != null){
					String contractTypeString = indexObject.optString("contractType");
					String contractTypeIdString = indexObject.optString("contractTypeId");
					List<DropDown> contractTypeList = renderHelper.getContractTypeList();
					String status = commonUtil.getUpdatedSetting(contractTypeIdString, contractTypeString, contractTypeList);
					if(status != null){
						DataPopulation.populateSelectField(contractTypeContainer, contractTypeList, status, false);
					}else{
						DataPopulation.populateSelectField(contractTypeContainer, contractTypeList, contractTypeIdString, false);
					}
				}
			}
		}
		// For every entry of the case SLA list whose dependentId equals the stored slaId, the
		// enabled SLA list is searched for an entry with that same id, which is shown and locked.
		// For example, a stored slaId "4" shows the enabled entry with id "4" only if some
		// SLA-list entry has dependentId "4".
		if(slaNameContainer != null && priorityContainer != null){
			TextView tvSlaNameValue = (TextView) slaNameContainer.findViewById(R.id.tv_value);
			ImageView btnRemoveSlaValue = (ImageView) slaNameContainer.findViewById(R.id.iv_remove);
			List<DropDown> prioritiesEnabled = renderHelper.getCaseSlaList();
			List<DropDown> slaNamesEnabled = renderHelper.getCasesSlaEnabledList();
			String idString = indexObject.optString("slaId");
			indexObject.optString("slaName");

			if(prioritiesEnabled != null){
				for(DropDown slaNameDropDown : prioritiesEnabled){
					String dependentId = slaNameDropDown.getDependentId();
						if(idString.equals(dependentId)){
							for(DropDown slaNameEnabledDropDown : slaNamesEnabled){
								String id12 = slaNameEnabledDropDown.getId();		
								if(id12 != null && id12.equals(idString)){
									DropDown dorpDownNameValue = slaNameEnabledDropDown;
									tvSlaNameValue.setTag(dorpDownNameValue);
									tvSlaNameValue.setText(dorpDownNameValue.getName());
									btnRemoveSlaValue.setImageResource(R.drawable.ic_action_next_item);
									btnRemoveSlaValue.setClickable(false);
								}
							}
							
						}
						
					}
			}
			// After the stored SLA is placed, the selectable options are narrowed to the enabled
			// SLA list.
			AppCommonUtil.updateSelectListValues(slaNameContainer, renderHelper.getCasesSlaEnabledList());
		}
		// A stored single assignee is shown with its reference id and object id; a blank name
		// falls back to the default assignee. In both cases the remove icon is locked.
		if(assignedObjectRefContainer != null){
			String assignedObjectRefName1 = indexObject.optString("assignedObjectRefName");
			String assignedObjectRefId = indexObject.optString("assignedObjectRefId");
			String assignedObjectRefObjectId = indexObject.optString("assignedObjectId");

			if(assignedObjectRefName1 != null && !"".equals(assignedObjectRefName1.trim()) ){
				DataPopulation.updateSearchSelectValue(assignedObjectRefContainer, assignedObjectRefName1, assignedObjectRefId, assignedObjectRefObjectId);
			}else{
				commonUtil.setAssociateValue(assignedObjectRefContainer, true, objectId);
			}
			ImageView btnRemoveValue = (ImageView) assignedObjectRefContainer
					.findViewById(R.id.iv_remove);
			btnRemoveValue.setImageResource(R.drawable.ic_action_next_item);
			btnRemoveValue.setClickable(false);
		}
		// Customer, contact, item and project are each copied only when the stored name is
		// non-blank, so empty references stay unset.
		if(customerContainer != null){
			String customerName = indexObject.optString("caseCustomer");
			String customerId = indexObject.optString("caseCustomerId");

			if(customerName != null && !"".equals(customerName.trim()) ){
				DataPopulation.updateSearchSelectValue(customerContainer, customerName, customerId, null);
			}
		}
		if(contactContainer != null){
			String contactName = indexObject.optString("caseContact");
			String contactId = indexObject.optString("caseContactId");
			
			if(contactName != null && !"".equals(contactName.trim()) ){
				DataPopulation.updateSearchSelectValue(contactContainer, contactName, contactId, null);
			}
		}
		if(itemContainer != null){
			String itemName = indexObject.optString("caseItem");
			String itemId = indexObject.optString("caseItemId");
			
			if(itemName != null && !"".equals(itemName.trim()) ){
				DataPopulation.updateSearchSelectValue(itemContainer, itemName, itemId, null);
			}
		}
		if(projectContainer != null){
			String projectName = indexObject.optString("caseProject");
			String projectId = indexObject.optString("caseProjectId");
			if(projectName != null && !"".equals(projectName.trim()) ){
				DataPopulation.updateSearchSelectValue(projectContainer, projectName, projectId, null);
			}
		}
		
		// As in setDefaultData, case-number setup and the dependency rules run after all copied
		// values are in place.
		setCaseConfiguration();
		if(layoutGeneration != null){
			DependencyUtil dependencyUtil = new DependencyUtil(context, llMainRoot, 
					layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute, 
					layoutGeneration.drivingAttrIdToAttrId, layoutGeneration.drivingAttrIdToValueAttrId, 
					false,actionType);
			dependencyUtil.setInitialDependency(true);	
			dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}
		return llMainRoot;
	}
	
	/**
	 * Fills the multi-assignee value container and wires its add button. The third argument is
	 * compared with "Create", "Edit" and "Duplicate": Create adds the default assignees, while
	 * Edit and Duplicate replay the stored assignees. Any other value only wires the button.
	 */
	private void multipleAssignee(JSONObject indexObj, final ImageView btnAssignedToView, String notDuplicatedOrConvertedCase){
		if(btnAssignedToView != null){
			// The value container is searched in pageContainer under the same three tag names as
			// the button, each with the ~valueContainer suffix.
			assignedToContainer = (ViewGroup) pageContainer.findViewWithTag("assignedTo~valueContainer");
			if(assignedToContainer == null){
				assignedToContainer = (ViewGroup) pageContainer.findViewWithTag("assignedObjectRefName~valueContainer");
				if(assignedToContainer == null){
					assignedToContainer = (ViewGroup) pageContainer.findViewWithTag("assignees~valueContainer");
				}
			}
				// In Create, the current user's id and name are captured first. Assignees are
				// added only when default assignee is "Y".
				if("Create".equals(notDuplicatedOrConvertedCase)){
					DropDown attendees = new DropDown(); 
					if(userData != null){
						employeeId = userData.getEmployeeId();
						employeeName = userData.getEmployeeName();
					}
					if("Y".equals(renderHelper.isDefaultAssignee())){
						JSONArray assignees2 = caseConstants.getAssignees();
						// Configured default assignees take precedence. Each one is added with the
						// employee icon, except that objectId "91" selects the teams icon.
						if(assignees2 != null && assignees2.length() > 0){
							try {
								for(int i = 0; i < assignees2.length(); i++){
									DropDown attendees2 = new DropDown(); 
									JSONObject jsonObject = assignees2.getJSONObject(i);
									attendees2.setId(jsonObject.optString("objectRefId"));
									attendees2.setName(jsonObject.optString("objectRefName"));
									String objectId = jsonObject.optString("objectId");
									attendees2.setDependentId(objectId);
									int drawable = R.drawable.employee;
									if("91".equals(objectId)){//Teams
										drawable = R.drawable.teams;
									}
									commonUtil.updateAttendeesAndAssociations(context, attendees2, assignedToContainer, 
											drawable, true, null, "Assigned To", null, false,false);
							
								}
							} catch (JSONException e) {
								// On a JSON error the loop stops; assignees already added remain
								// in the container.
								Log.d("CasesCreate:", "multipleAssignee: "+e.getMessage());
							}
						}else{
							// With no configured assignees, the current user is added with
							// dependentId "8", using the ids captured above.
							attendees.setId(employeeId);	
							attendees.setDependentId("8");
							attendees.setName(employeeName);
							commonUtil.updateAttendeesAndAssociations(context, attendees, assignedToContainer, 
									R.drawable.employee, true, null, "Assigned To", null, false,false);
						}
					}
				}
				// Edit and Duplicate rebuild the list from the record's assignees array, marking
				// each entry checked and passing this screen as the listener.
				if("Edit".equals(notDuplicatedOrConvertedCase) || "Duplicate".equals(notDuplicatedOrConvertedCase)){
					try{
						JSONArray assignees = null;
						
						if(indexObj.has("assignees")){
							assignees = indexObj.getJSONArray("assignees");
						}
						Resources resources = context.getResources();
						if(assignees != null){
							for (int g = 0; g < assignees.length(); g++) {
								JSONObject jsonObject =null;
								jsonObject = assignees.getJSONObject(g);
								DropDown attendees = new DropDown();
								attendees.setName(jsonObject.optString("objectRefName").trim());
								attendees.setId(jsonObject.optString("objectRefId"));
								String objectId = jsonObject.optString("objectId");
								attendees.setDependentId(objectId);
								attendees.setChecked(true);
								String appName = "employee";
								// The icon name comes from the object's app name, lowercased with
								// spaces replaced by underscores; for example, "Sales Team" gives
								// "sales_team". It defaults to "employee", becomes "" when the map
								// holds a null, and getIdentifier returns 0 when no drawable of
								// that name exists.
								if(commonUtil.objectIdToAppNameMap.size() != 0 && commonUtil.objectIdToAppNameMap.containsKey(String.valueOf(objectId))){
									appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)) != null ? commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)): "";
									appName = appName.toLowerCase(Locale.getDefault());
									appName = commonUtil.replaceOneCharacter(appName, " ", "_");
								}
								int iconId = resources.getIdentifier(appName,"drawable",context.getPackageName());
								commonUtil.updateAttendeesAndAssociations(context, attendees, assignedToContainer, 
										iconId, true, this, "Assigned To", null,false,false);
							}	
						}
						// Reached only when every stored assignee was read without a JSON error.
						ProgressOverlay.removeProgress();
					}catch (JSONException e) {
						Log.d("CaseCreate", "setDuplicateOrConvertData: "+e.getMessage());
					}
				}
			
			// The button opens the assignee picker over the right-hand container. Current
			// fragments are hidden first, and the transaction joins the back stack so Back returns
			// here. Offline, the connection prompt is shown instead.
			btnAssignedToView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					if(commonUtil.isConnectingToInternet()){
						AttendeesAndAssociation attendeesandAssociation = new AttendeesAndAssociation();
						attendeesandAssociation.initAttendeesAndAssociation(assignedToContainer, "Assigned To", CaseCreate.this, null, objectId);
						Bundle bundle = new Bundle();
						bundle.putString("Tags", "Assigned To");
						attendeesandAssociation.setArguments(bundle);
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						commonUtil.hideFragment(getFragmentManager(), fragmentTransaction);
						fragmentTransaction.add(R.id.fl_right_container, attendeesandAssociation,"AttendeesAssociation");
						fragmentTransaction.addToBackStack("AttendeesAssociation");
						fragmentTransaction.commit();
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
	}
	

	
	@Override
	public void handleSearchSelectClickEvent(final ViewGroup temPageContainer, final String analytics_screenName, final boolean isCreate){
		// The base class wires the common fields first. Each setOnClickListener below replaces any
		// listener already on the same view, because a view holds only one click listener.
		super.handleSearchSelectClickEvent(temPageContainer, analytics_screenName, isCreate);
		
		ViewGroup itemContainer = (ViewGroup) temPageContainer.findViewWithTag("caseItem~container");
		final ViewGroup customerContainer = (ViewGroup) temPageContainer.findViewWithTag("caseCustomer~container");
		ViewGroup contactContainer = (ViewGroup) temPageContainer.findViewWithTag("caseContact~container");
		ViewGroup projectContainer = (ViewGroup) temPageContainer.findViewWithTag("caseProject~container");
		ViewGroup createContainer =  (ViewGroup) temPageContainer.findViewWithTag("createdByName~container");
		ViewGroup updateContainer =  (ViewGroup) temPageContainer.findViewWithTag("lastUpdatedByName~container");
		ViewGroup contractNameContainer =  (ViewGroup) temPageContainer.findViewWithTag("contractName~container");
		// Created lazily because the click handlers below all depend on it.
		if(commonUtil == null){
			commonUtil = new AppCommonUtil(context);
		}
		if (itemContainer != null) {
			ViewGroup btnItem = (ViewGroup) itemContainer.findViewById(R.id.rl_value_container);
			btnItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()){
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						// The picker title doubles as the stType that onObjectSelect later uses to
						// route the picked value; the same holds for "Select Project".
						commonSearchSelect.initCommonSearchSelect(CaseCreate.this, "Select Item", false);
						Bundle bundle = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("analytics_screenName", analytics_screenName);
						commonSearchSelect.setArguments(bundle);
						activity.switchFragment(commonSearchSelect, String.valueOf(objectId) + "_CommonSearchSelect");
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		if (projectContainer != null) {
			ViewGroup btnProject = (ViewGroup) projectContainer.findViewById(R.id.rl_value_container);
			btnProject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()){
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						commonSearchSelect.initCommonSearchSelect(CaseCreate.this, "Select Project", false);
						Bundle bundle = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("analytics_screenName", analytics_screenName);
						commonSearchSelect.setArguments(bundle);
						activity.switchFragment(commonSearchSelect, String.valueOf(objectId) + "_CommonSearchSelect");
						
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		// Creator and updater pickers exist only in advanced search. Their stTypes,
		// "CreateModify~Created" and "CreateModify~Updated", are matched in onObjectSelect.
		if (createContainer != null && "AdvancedSearch".equals(actionType)) {
			createContainer.findViewById(R.id.rl_value_container).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()){
						Fragment employee = new SalesRep(CaseCreate.this, "CreateModify~Created");
						Bundle bundle = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("settingsMessage", context.getResources().getString(R.string.settings_message_employee));
						employee.setArguments(bundle);
						activity.switchFragment(employee, String.valueOf(objectId) + "_SalesRep");
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		if (updateContainer != null && "AdvancedSearch".equals(actionType)) {
			updateContainer.findViewById(R.id.rl_value_container).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()){
						Fragment employee = new SalesRep(CaseCreate.this, "CreateModify~Updated");
						Bundle bundle = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;						
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("settingsMessage", context.getResources().getString(R.string.settings_message_employee));

						employee.setArguments(bundle);
						activity.switchFragment(employee, String.valueOf(objectId) + "_SalesRep");
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		/**
		 * Opens the contact search, limited to the selected customer's contacts when one is set.
		 */
		if (contactContainer != null) {
			// The stored customer and whether the contact field allows creating are read once,
			// when the listener is wired, not at click time.
			JSONObject indexObject = getIndexObject();
			final boolean addCreate = isAllowCreate(contactContainer);
			ViewGroup btnContact = (ViewGroup) contactContainer.findViewById(R.id.rl_value_container);
			final TextView tvCustomerValue = customerContainer != null ? (TextView) customerContainer.findViewById(R.id.tv_value) : null;
			DropDown customerDropDown = null;
			if(indexObject != null){
				String name = indexObject.optString("caseCustomer");
				// The id and name are both read from the stored customer, so the fallback uses the
				// record's customer.
				String id = indexObject.optString("caseCustomerId");
				// The fallback customer exists only when the stored customer id is non-empty.
				if(id != null && !"".equals(id)){
					customerDropDown = new DropDown();
					customerDropDown.setId(id);
					customerDropDown.setName(name);
				}
			}
			final DropDown finalCustomerDropDown = customerDropDown;
			btnContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()){
						Bundle bundle = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);
						String headerTitle = "";
						DropDown customerDropDown = null;
						// Picks the contact-search title. A visible customer field with a value
						// gives "Customer Contacts_<id>_<name>"; for example, id 12 named Alpha
						// gives "Customer Contacts_12_Alpha". An Edit screen with no customer
						// field uses the stored customer. Otherwise the title is "Contacts", and
						// onObjectSelect matches every one of these titles.
						if(tvCustomerValue != null && !"".equals(tvCustomerValue.getText().toString().trim()) && isCreate){
							customerDropDown = (DropDown) tvCustomerValue.getTag();
							headerTitle = "Customer Contacts_"+customerDropDown.getId()+"_"+customerDropDown.getName();
						}else if(tvCustomerValue == null && "Edit".equals(actionType) && finalCustomerDropDown != null && isCreate){
							headerTitle = "Customer Contacts_"+finalCustomerDropDown.getId()+"_"+finalCustomerDropDown.getName();
						}else{
							headerTitle = "Contacts";
						}
						boolean temAddCreate = addCreate;
						// Advanced search never offers creating a contact from the picker.
						if("AdvancedSearch".equals(actionType)){
							temAddCreate = false;
						}
						CommonSearchSelect contactsCommonSearchSelect = new CommonSearchSelect();
						contactsCommonSearchSelect.initCommonSearchSelect(CaseCreate.this, headerTitle, temAddCreate, temPageContainer);
						// Only the first branch sets customerDropDown, so only a customer chosen
						// on screen limits the search through the dependent reference arguments.
						if(customerDropDown != null){
							bundle.putString("dependentObjectRefId", customerDropDown.getId());
							bundle.putString("dependentObjectRefName", customerDropDown.getName()); 
						}
						bundle.putString("analytics_screenName", analytics_screenName);
						contactsCommonSearchSelect.setArguments(bundle);
						activity.switchFragment(contactsCommonSearchSelect, "CasesCommonSearchSelect");
					}else{
						// When offline the contact field stays clickable and the prompt is
						// shown.
						v.setClickable(true);
						commonUtil.showConfirmation(v);
					}
					
				}
			});
		}
		if (contractNameContainer != null) {
			ViewGroup btnContract = (ViewGroup) contractNameContainer.findViewById(R.id.rl_value_container);
			btnContract.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh helper is created on every click before the connectivity check.
					commonUtil = new AppCommonUtil(context);
					if(commonUtil.isConnectingToInternet()){
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						commonSearchSelect.initCommonSearchSelect(CaseCreate.this, "Select Contract", false, temPageContainer);
						Bundle bundle = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("analytics_screenName", analytics_screenName);
						commonSearchSelect.setArguments(bundle);
						activity.switchFragment(commonSearchSelect, AppConstants.OBJECT_PROJECTS + "_CommonSearchSelect");
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		
	}
	
	
	/**
	 * This method called from the fragment which allows to return associated fields.
	 * @param id
	 * @param selectedName
	 * @param stType
	 * @param newCustomer
	 * @param isMultiSelect
	 * @param customerData
	 * @param pageContainer
	 */
	@Override
	public void onObjectSelect(String id, String selectedName,
			String stType, String newCustomer, boolean isMultiSelect, String customerData, ViewGroup pageContainer) { 
		super.onObjectSelect(id, selectedName, stType, newCustomer, isMultiSelect, customerData, pageContainer);
		// Stored for the customer text watcher set up in setCaseConfiguration.
		this.newCustomer = newCustomer;
		
		ViewGroup selectedContainer = null;
		if(pageContainer != null){
			// pageContainer is accessed through the class name, so it is static: replacing it here
			// changes the container every instance reads.
			CaseCreate.pageContainer = pageContainer;
		}
		if("Select Item".equals(stType)){
			selectedContainer = (ViewGroup) CaseCreate.pageContainer.findViewWithTag("caseItem~container");
		}else if("Select Project".equals(stType)){
			selectedContainer = (ViewGroup) CaseCreate.pageContainer.findViewWithTag("caseProject~container");
		}else if("Contacts".equals(stType) || stType.contains("Customer Contacts")){
			selectedContainer = (ViewGroup) CaseCreate.pageContainer.findViewWithTag("caseContact~container");
		}
		
		else if("Select Contract".equals(stType)){
			selectedContainer = (ViewGroup) CaseCreate.pageContainer.findViewWithTag("contractName~container");
			// Outside advanced search, choosing a contract also fills the contract number, type,
			// status and value from the picker's data.
			if(!"AdvancedSearch".equals(actionType)){		
				populateContractSection(customerData);
			}
		}
		if(selectedContainer != null){
			DataPopulation.updateSearchSelectValue(selectedContainer, selectedName, id, null);
			// The field key is the tag before "~"; for example, "caseItem~container" gives
			// "caseItem". It is used to copy reference app field values onto the page.
			String selectedTag = (String) selectedContainer.getTag();
			String[] splitValue = selectedTag.split("~");
			commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, customerData, splitValue[0],
					CaseCreate.pageContainer, id, null, false, actionType, layoutGeneration);
		}
		if("CreateModify~Created".equals(stType) ||"CreateModify~Updated".equals(stType) ){
			selectedContainer = null;
			// stType already equals one of the two constants here, so this contains check gives
			// the same result as equals.
			if("CreateModify~Created".contains(stType)){
				selectedContainer = (ViewGroup) CaseCreate.pageContainer.findViewWithTag("createdByName~container");
			}else if("CreateModify~Updated".equals(stType)){
				selectedContainer = (ViewGroup) CaseCreate.pageContainer.findViewWithTag("lastUpdatedByName~container");
			}
			if(selectedContainer != null){
				// The picked name arrives as name and email joined by "~~"; for example,
				// "Name~~mail" shows "Name" and passes "mail" as the fourth argument. Without "~~"
				// the field is left unchanged.
				String[] nameAndEmailAddress = selectedName.split("~~");
				if(nameAndEmailAddress.length > 1){
					DataPopulation.updateSearchSelectValue(selectedContainer, nameAndEmailAddress[0], id, nameAndEmailAddress[1]);
				}
			}
		}
	}
	
	/**
	 * Retrieves the data in the create screen and constructs a JsonObject with
	 * the values which will be sent to the Velviza server to create the Case.
	 * 
	 * @param screenTag
	 *            The tag of the screen the data is read from.
	 * @return always null; the request is sent asynchronously.
	 */
	@Override
	public JSONObject objectCreate(String screenTag) {
		// The mandatory case-number check runs first; when it fails an alert is shown and nothing
		// is sent.
		boolean checkCaseConfig = checkCaseConfiguration();
		if(checkCaseConfig){
			JSONObject caseObject = null;
			try {
				caseObject = super.retrieveData(screenTag);
				if(caseObject != null){
					if(renderHelper.isCaseNumberAutoGenerate()){
						caseObject.put("caseNumber", "Auto generated number");
					}
					ConnectionList velvizaNameValuePairs = new ConnectionList();
					velvizaNameValuePairs.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
					velvizaNameValuePairs.add(new VelvizaNameValuePair("caseData", caseObject.toString()));
					velvizaNameValuePairs.add(new VelvizaNameValuePair("appId", String.valueOf(objectId)));					
					// From the 360 view, the dependentId argument is parsed as a number. An
					// invoice or opportunity origin sends that id with the invoiceId argument as
					// the source reference; every other case sends empty source fields.
					if(isFromThreeSixty && Long.parseLong(getArguments().getString("dependentId")) == AppConstants.OBJECT_INVOICE){
						velvizaNameValuePairs.add(new VelvizaNameValuePair("fromObjectId", getArguments().getString("dependentId",String.valueOf(AppConstants.OBJECT_CASES))));
						velvizaNameValuePairs.add(new VelvizaNameValuePair("fromObjectRefId", getArguments().getString("invoiceId","")));
					}else if(isFromThreeSixty && Long.parseLong(getArguments().getString("dependentId")) == AppConstants.OBJECT_OPPORTUNITIES){
						velvizaNameValuePairs.add(new VelvizaNameValuePair("fromObjectId", getArguments().getString("dependentId",String.valueOf(AppConstants.OBJECT_CASES))));
						velvizaNameValuePairs.add(new VelvizaNameValuePair("fromObjectRefId", getArguments().getString("invoiceId","")));
					}else{
						velvizaNameValuePairs.add(new VelvizaNameValuePair("fromObjectId", ""));
						velvizaNameValuePairs.add(new VelvizaNameValuePair("fromObjectRefId", ""));
					}
					
					// Reloaded here in case initialization had no user data.
					if(userData == null){
						userData = defaultConstants.getUserData();
				    }
					velvizaNameValuePairs.add(new VelvizaNameValuePair("employeeName", userData.getEmployeeName()));
					
					((CasesAPIServiceFactory) apiService).createObjectById(context, velvizaNameValuePairs, this,
							this.tagName, this.objectId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			
			}
		}
				
		// The created case arrives later through onHttpResponse, so the caller always receives
		// null.
		return null;
	}
	
	/**
	 * Retrieves the data in the edit screen and constructs a JsonObject with
	 * the values which will be sent to the Velviza server to update the Case.
	 * 
	 * @param screenTag
	 *            The tag of the screen the data is read from.
	 * @return always null; the request is sent asynchronously.
	 */
	@Override
	public JSONObject objectEdit(String screenTag) {
		JSONObject caseJsonObj = null;
		// A null result from the base edit means nothing is sent.
		caseJsonObj = super.objectEdit(screenTag);

		if (caseJsonObj != null) {
			ConnectionList velvizaNameValuePairs = new ConnectionList();
			// Each flag is true only when its array exists and is non-empty.
			boolean isAddress = caseJsonObj.has("addresses") && caseJsonObj
					.optJSONArray("addresses").length() > 0 ? true : false;
			boolean isCustomAttributes = caseJsonObj.has("customAttributes") && caseJsonObj
					.optJSONArray("customAttributes").length() > 0 ? true : false;
			// When a stored record is present, its id, object id and timestamps are added. The
			// case id is also sent as its own caseId parameter; without a stored record these are
			// all omitted.
			if (indexData != null && !"".equals(indexData)) {
				try {
					JSONObject indexObject = new JSONObject(indexData);
					velvizaNameValuePairs.add(new VelvizaNameValuePair("caseId", indexObject
							.optString("caseId")));
					caseJsonObj.put("caseId", indexObject.optString("caseId"));
					caseJsonObj.put("id", indexObject.optString("caseId"));
					caseJsonObj.put("objectId", String.valueOf(objectId));
					caseJsonObj.put("creationDate",
							indexObject.optString("creationDate"));
					caseJsonObj.put("lastUpdateDate",
							indexObject.optString("lastUpdateDate"));
					// The stored case number fills in only when the edit did not include one.
					if(!caseJsonObj.has("caseNumber") && indexObject.has("caseNumber")){
						caseJsonObj.put("caseNumber",
								indexObject.optString("caseNumber"));
					}											
					// The status id, name and code are copied together, and only when the edit
					// carries none of them and the stored record has all three, so the trio never
					// ends up mixed.
					if(!caseJsonObj.has("caseStatus") 
							&& !caseJsonObj.has("caseStatusId") 
							&& !caseJsonObj.has("caseStatusCode")
							&& indexObject.has("caseStatus") 
							&& indexObject.has("caseStatusId") 
							&& indexObject.has("caseStatusCode")){
						caseJsonObj.put("caseStatus",
								indexObject.optString("caseStatus"));
						caseJsonObj.put("caseStatusId",
								indexObject.optString("caseStatusId"));					
						caseJsonObj.put("caseStatusCode",
								indexObject.optString("caseStatusCode"));
					}
					// Removed labels are sent only when at least one was removed.
					JSONArray tempArray = commonUtil.retrieveRemovedTags(removedList);
					if(tempArray.length() > 0){
						caseJsonObj.put("removeLabels", tempArray);
					}
					// Removing and re-putting the priority pair places both keys after the others
					// in the insertion-ordered Android JSONObject, and so at the end of the names
					// list sent as attributeName.
					if(caseJsonObj.has("casePriority") && caseJsonObj.has("casePriorityId")){
						String casePriorityId = caseJsonObj.optString("casePriorityId");
						String casePriority = caseJsonObj.optString("casePriority");
						caseJsonObj.remove("casePriority");
						caseJsonObj.remove("casePriorityId");
						caseJsonObj.put("casePriority", casePriority);
						caseJsonObj.put("casePriorityId", casePriorityId);
					}
				} catch (JSONException e) {
					Log.d("CaseCreate", "objectEdit : "+e.getLocalizedMessage());
				}
			}
			// The key list of the edited object is sent as attributeName alongside the data.
			JSONArray jsonArray = caseJsonObj.names();
			velvizaNameValuePairs.add(new VelvizaNameValuePair("caseData", caseJsonObj
					.toString()));
			velvizaNameValuePairs.add(new VelvizaNameValuePair("attributeName", jsonArray
					.toString()));
			velvizaNameValuePairs.add(new VelvizaNameValuePair("appId", String.valueOf(objectId)));
			velvizaNameValuePairs.add(new VelvizaNameValuePair("isAddressUpdate", String
					.valueOf(isAddress)));
			velvizaNameValuePairs.add(new VelvizaNameValuePair("isCustomAttributesUpdate", String
					.valueOf(isCustomAttributes)));
			velvizaNameValuePairs.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
			((CasesAPIServiceFactory) apiService).updateObjectById(context, velvizaNameValuePairs, CaseCreate.this,
					this.tagName, this.objectId);
		}
		return null;
	}
	
	/**
	 * Builds the request parameters for the case advanced search.
	 * 
	 * @return The parameters, or null when no search data could be read.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {
		// The search form yields a data object and a multiSelectData object; when it yields
		// nothing, null is returned.
		JSONObject searchJsonData = retrieveData("AdvancedSearch");
		ConnectionList params = null;
		if(searchJsonData != null){	
			JSONObject dataJsonObject = searchJsonData.optJSONObject("data");
			JSONObject multiSelectJsonObject = searchJsonData.optJSONObject("multiSelectData");
			params = new ConnectionList();
			// The fixed date range fields are renamed to start and end parameters, for example
			// needByDate to needByStartDate and needByDateTo to needByEndDate.
			params.add(new VelvizaNameValuePair("needByStartDate", dataJsonObject.optString("needByDate",null)));
			params.add(new VelvizaNameValuePair("needByEndDate", dataJsonObject.optString("needByDateTo",null)));
			params.add(new VelvizaNameValuePair("resolvedStartDate", dataJsonObject.optString("dateResolved",null)));
			params.add(new VelvizaNameValuePair("resolvedEndDate", dataJsonObject.optString("dateResolvedTo",null)));
			params.add(new VelvizaNameValuePair("followupStartDate", dataJsonObject.optString("followUpDate",null)));
			params.add(new VelvizaNameValuePair("followupEndDate", dataJsonObject.optString("followUpDateTo",null)));
			// Contract value bounds are sent only when entered, and they also stay inside
			// searchData.
			if(dataJsonObject.has("contractValueFrom")){
				params.add(new VelvizaNameValuePair("contractValueFrom", dataJsonObject.optString("contractValueFrom",null)));
			}
			if(dataJsonObject.has("contractValueTo")){
				params.add(new VelvizaNameValuePair("contractValueTo", dataJsonObject.optString("contractValueTo",null)));
			}
			// The renamed date fields are dropped from searchData so they are not sent twice.
			dataJsonObject.remove("needByDate");
			dataJsonObject.remove("needByDateTo");
			dataJsonObject.remove("dateResolved");
			dataJsonObject.remove("dateResolvedTo");
			dataJsonObject.remove("followUpDate");
			dataJsonObject.remove("followUpDateTo");
			// Adds the date range parameters of the remaining date fields.
			if(caseConstants.getCaseDateRetrivel() != null && caseConstants.getCaseDateRetrivel().size() > 0){
				for(int i =0; i < caseConstants.getCaseDateRetrivel().size(); i++){
					Map<String, String> dateMap = caseConstants.getCaseDateRetrivel().get(i);
					for (Map.Entry<String, String> entry: dateMap.entrySet()) {
		                String dateLabel = entry.getKey();
		                String dateValue = entry.getValue();
		                params.add(new VelvizaNameValuePair(dateLabel, dateValue));
		            }
				}
			}
			params.add(new VelvizaNameValuePair("searchData", dataJsonObject.toString()));
			params.add(new VelvizaNameValuePair("multiSelectData", multiSelectJsonObject.toString()));
			params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		}
		return params;
	}
	
	private void setCaseConfiguration(){
		// Reads the case-number field, its label and the customer and contact fields from the
		// shared page container.
		TextView tvValue = (TextView) pageContainer.findViewWithTag("caseNumber");
		TextView tvCaseNumberLabel = (TextView) pageContainer.findViewWithTag("caseNumber~label");
		ViewGroup customerContainer = (ViewGroup) pageContainer.findViewWithTag("caseCustomer~container");
		ViewGroup contactContainer =  (ViewGroup) pageContainer.findViewWithTag("caseContact~container");
		if(tvValue != null){
			if(renderHelper.isCaseNumberAutoGenerate()){
				tvValue.setHint("Auto generated number");
				if(!"Edit".equals(actionType)){
					tvValue.setText("");					
				}
				tvValue.setEnabled(false);
				tvValue.setFocusable(false);
			}else if(tvCaseNumberLabel != null){
				if(!"Edit".equals(actionType)){
					tvValue.setText("");
				}
				tvValue.setHint(tvCaseNumberLabel.getText().toString().trim());
				tvValue.clearFocus();
				tvValue.setEnabled(true);
				tvValue.setFocusable(true);
				tvValue.setFocusableInTouchMode(true);
			}
		}
		// The contact depends on the customer, so the customer text is watched only when both
		// fields exist.
		if(customerContainer != null && contactContainer != null){
			final TextView tvCustomerValue = (TextView) customerContainer.findViewById(R.id.tv_value);
			final TextView tvContactValue = (TextView) contactContainer.findViewById(R.id.tv_value);
			final ImageView ivContactRemove = (ImageView) contactContainer.findViewById(R.id.iv_remove);
			tvCustomerValue.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					// Clears the selected contact when an existing customer is chosen.
					if(!("".equals(tvCustomerValue.getText().toString().trim())) 
							&& "N".equals(newCustomer)){
						tvContactValue.setText("");
						tvContactValue.setTag(null);
						ivContactRemove.setImageResource(R.drawable.ic_action_next_item);
						ivContactRemove.setClickable(false);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
	}
	
	private boolean checkCaseConfiguration(){
		TextView tvValue = (TextView) pageContainer.findViewWithTag("caseNumber");
		ViewGroup caseNumber = (ViewGroup) pageContainer.findViewWithTag("caseNumber~container");

		if(caseNumber != null){
			TextView tvCaseNumberLabel = (TextView) caseNumber.findViewById(R.id.tv_label);
			if(tvValue != null
					&& tvValue.getText().toString().trim().isEmpty()){
				if(!renderHelper.isCaseNumberAutoGenerate()){
					new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " +
						tvCaseNumberLabel.getText().toString().toLowerCase(Locale.getDefault()).trim() 
						+ ".", 1,
						this, "MandatoryCheck", 0, tvValue);
					return false;
				}
			}
		}
		return true;
	}

	

	
	@Override
	public void onHttpResponse(String response,String tagName) throws JSONException, ParseException {
		// The base class handles the response first. This method then ignores blank responses,
		// "Settings Updated" and any response that arrives while the screen is not visible.
		super.onHttpResponse(response, tagName);
		if (response != null
				&& !"".equals(response.trim())
				&& !"Settings Updated".equals(response)
				&& isVisible()) {
			if ("ObjectCreate".equals(tagName)) {
				JSONObject jsonObject = new JSONObject(response);
				// Any "fail" status is reported as an already-existing case number, and nothing
				// else is done.
				if("fail".equals(jsonObject.optString("status"))){
					new AlertDialogUtil().alertDialogBuilder(context, 
							"Error", 
							renderHelper.getSingularAppName()+" number already exist.", 
							1,
							this, "createFail",
							0, null);
					return;
				}
				JSONObject caseObject = null;
				if(jsonObject.has("csCase")){
					caseObject = jsonObject.optJSONObject("csCase");
				}
				// A normal create refreshes the calling fragment found by the fragmentName
				// argument. isCreated keeps onHiddenChanged from resetting the title afterwards.
				if(caseObject != null && !isFromThreeSixty && !"AddCase".equals(actionType)){
					String fragmentName = getArguments().getString("fragmentName",null);
					AppUtil.updateLastFechedDate(context, objectId);
					Toast.makeText(context,
							renderHelper.getSingularAppName()+" "+getString(R.string.created) + ".",
							Toast.LENGTH_LONG).show();
					isCreated = true;
					Fragment fragment = null;
					if(fragmentName != null && !"".equals(fragmentName)){
						fragment = getFragmentManager().findFragmentByTag(fragmentName);
					}
					ArrayList<String> jsonList = new ArrayList<String>();
					jsonList.add(caseObject.toString());
					// A duplicate hands the new record to the caller as editedIndexData and
					// returns to it; a plain create opens the new record through onAppClick.
					if ("Duplicate".equals(actionType)) {
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("isDuplicated", true);
							fragment.getArguments().putStringArrayList("editedIndexData", jsonList);
						}
						getFragmentManager().popBackStackImmediate();
					} else {
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("isCreate", true);
						}
						onAppClick(jsonList, this.objectId);
					}
					
					ProgressOverlay.removeProgress();
				}else if(isFromThreeSixty){
					Toast.makeText(context,
							renderHelper.getSingularAppName()+" "+getString(R.string.created) + ".",
							Toast.LENGTH_LONG).show();
					getFragmentManager().popBackStackImmediate();
					ProgressOverlay.removeProgress();
				}else if("AddCase".equals(actionType)){
					String fragmentName = getArguments().getString("fragmentName",null);
					if(fragmentName != null && !"".equals(fragmentName)){
						Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
						if(caseObject != null){
							fragment.getArguments().putString("caseId", caseObject.optString("id"));
							fragment.getArguments().putString("casesNumber",caseObject.optString("caseNumber"));
							fragment.getArguments().putString("objectType","Case");
							fragment.getArguments().putString("caseObject",caseObject.toString());
						}
					}
					getFragmentManager().popBackStackImmediate();
					ProgressOverlay.removeProgress();
				}
			}
		}
	}
	
	/**
	 * Invoked when the fragment get changed from shown to hidden and
	 * vice versa. Changes the Header title and subtitle according to the
	 * Cases.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the screen is shown again and no case was created from it: Edit shows the
		// record name over "Edit <singular>", and every other action shows "Create <singular>".
		if (!hidden && !isCreated) {
			VelvizaHomePage activity = (VelvizaHomePage) getActivity();
			if(activity != null){
				if ("Edit".equals(actionType)) {
					activity.updateActionBarDetails(objectRefName, "Edit "+renderHelper.getSingularAppName());
				} else {
					activity.updateActionBarDetails("Create "+renderHelper.getSingularAppName(), null);
				}
			}
		}
	}
	
	/**
	 * Fills the contract fields from the JSON of the picked contract. Number and value are set
	 * directly; type and status are filled only when their names are non-blank, and status uses
	 * the statusId and statusName keys. On a JSON error the fields already set are kept.
	 */
	private void populateContractSection(String customerData){
		try {
			if(customerData != null){
				JSONObject contractObject = new JSONObject(customerData);
				ViewGroup contractNumberLayout = (ViewGroup) pageContainer.findViewWithTag("contractNumber~container");
				ViewGroup contractTypeLayout = (ViewGroup) pageContainer.findViewWithTag("contractType~container");
				ViewGroup contractStatusLayout = (ViewGroup) pageContainer.findViewWithTag("contractStatus~container");
				ViewGroup contractValueLayout = (ViewGroup) pageContainer.findViewWithTag("contractValue~container");
				
				if(contractNumberLayout != null){
					EditText etContractNumberValue = (EditText) contractNumberLayout.findViewById(R.id.et_value);
					etContractNumberValue.setText(contractObject.optString("contractNumber"));
				}
				if(contractTypeLayout != null){
					String contractTypeIdString = contractObject.optString("contractTypeId");
					String contactTypeString = contractObject.optString("contractType");
					if(contactTypeString != null && !"".equals(contactTypeString.trim()) ){
						DataPopulation.updateSearchSelectValue(contractTypeLayout, contactTypeString, contractTypeIdString, null);
					}
				}
				if(contractStatusLayout != null){
					String contractStatusId = contractObject.optString("statusId");
					String contractStatus = contractObject.optString("statusName");
					if(contractStatus != null && !"".equals(contractStatus.trim()) ){
						DataPopulation.updateSearchSelectValue(contractStatusLayout, contractStatus, contractStatusId, null);
					}
				}
				if(contractValueLayout != null){
					EditText etContractValue = (EditText) contractValueLayout.findViewById(R.id.et_value);
					etContractValue.setText(contractObject.optString("contractValue"));
				}
				
			}
		} catch (JSONException e) {
			Log.d("ProjectCreate:", "populateContactSection: "+e.getMessage());
		}
	}
}
