/*
 * Builds and submits the lead create, edit, duplicate and convert form on top of the generic
 * ObjectCreate page. The page is first built by setDefaultData (blank create or edit) or
 * setDuplicateOrConvertData (copy of an existing record); both fill the lead picklists, the
 * salutation and currency controls and then apply the layout's dependency rules. Choosing a
 * customer, or arriving with a dependent customer id, fetches that customer and copies its company
 * fields into the form as read-only; clearing the account name unlocks and empties them again. On
 * save, objectCreate or objectEdit builds the shared params field and passes it to
 * leadDuplication, which may first ask the server for duplicate leads. onHttpResponse then either
 * shows the duplicate list, sends the stored params, fills customer fields or moves on after a
 * successful create.
 */
package com.velviza.leads;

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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.DuplicationList;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the lead module to generate the create/Edit page of the
 * selected lead.
 */
@SuppressWarnings("deprecation")
public class LeadCreate extends ObjectCreate {

	/**
	 * Request for the pending create or update, rebuilt by objectCreate and objectEdit.
	 * leadDuplication and the DuplicateRule branch of onHttpResponse send it later, and
	 * DuplicationList receives it too, so it must stay unchanged between the duplicate check and
	 * the final call.
	 */
	ConnectionList params;

	/**
	 * Created in initObjectCreate; supplies the lead picklists, the salutation and contact-way
	 * lists, the enabled currencies, the multi-currency flag and the singular app name used in
	 * titles and toasts.
	 */
	private LeadsHelper renderHelper;

	/**
	 * True on duplicate or convert pages and on setDefaultData(true). onObjectSelect fetches
	 * customer details only while it is true, so picking a customer on an edit page leaves the
	 * customer section alone.
	 */
	private boolean isCreate;

	/**
	 * Id from the last successful ObjectCreate response; the FollowUpCreate response uses it to
	 * open that lead's overview.
	 */
	private String leadId;

	List<DropDown> leadStatusList;

	/**
	 * Set by setDuplicateOrConvertData only; setDefaultData uses a local variable of the same name
	 * instead.
	 */
	ViewGroup vgLeadStatus;

	/**
	 * The helper is registered and the leads object id is written into the bundle before
	 * super.initObjectCreate runs, so that call already receives both.
	 */
	@Override
	public void initObjectCreate(Context context, FragmentManager fm,
			Bundle bundle) {
		renderHelper = new LeadsHelper(context);
		setRenderHelper(renderHelper);
		bundle.putLong("objectId", AppConstants.OBJECT_LEADS);
		super.initObjectCreate(context, fm, bundle);
	}

	/**
	 * setDuplicateOrConvertData. This method will initialize the views with
	 * appropriate data when a lead is converted or duplicated.
	 *
	 * @return ViewGroup of the Create page populated with the data.
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() {

		// Record being duplicated or converted; without it no page is built and null is returned.
		JSONObject indexData = super.getIndexObject();

		// Duplicate and convert both produce a new record, so customer lookups on selection are
		// allowed here.
		isCreate = true;

		if (indexData == null) {
			return null;
		}

		// The base class builds the layout and fills the generic fields; every lead-specific field
		// below is found inside it by the tag "<attribute>~container" and skipped when absent.
		ViewGroup parentSectionItem = super.setDuplicateOrConvertData();

		ViewGroup vgTitle = (ViewGroup) parentSectionItem
				.findViewWithTag("title~container");

		ViewGroup vgLeadType = (ViewGroup) parentSectionItem
				.findViewWithTag("leadTypeName~container");

		ViewGroup vgAssignTo = (ViewGroup) parentSectionItem
				.findViewWithTag("assigneeObjectRefName~container");

		ViewGroup vgReferredBy = (ViewGroup) parentSectionItem
				.findViewWithTag("referredByName~container");

		ViewGroup vgPotentialAmount = (ViewGroup) parentSectionItem
				.findViewWithTag("potentialAmount~container");

		ViewGroup vgAccountName = (ViewGroup) parentSectionItem
				.findViewWithTag("accountName~container");

		ViewGroup vgCampaign = (ViewGroup) parentSectionItem
				.findViewWithTag("campaignName~container");

		ViewGroup vgTerritory = (ViewGroup) parentSectionItem
				.findViewWithTag("territoryName~container");

		LeadConstants.getLeadConstantsInstance();

		// The layout may name this field either way, so the second tag is tried when the first
		// finds nothing; the same fallback pattern is used for status, source, rank and industry.
		ViewGroup vgWayToContact = (ViewGroup) parentSectionItem
				.findViewWithTag("easyWayToContact~container");

		if (vgWayToContact == null) {
			vgWayToContact = (ViewGroup) parentSectionItem
					.findViewWithTag("wayToContact~container");
		}

		vgLeadStatus = (ViewGroup) parentSectionItem
				.findViewWithTag("leadStatus~container");

		/*
		 * Fall back to the leadStatusMeaning tag when leadStatus is absent.
		 */
		if (vgLeadStatus == null) {
			vgLeadStatus = (ViewGroup) parentSectionItem
					.findViewWithTag("leadStatusMeaning~container");
		}

		ViewGroup vgLeadSources = (ViewGroup) parentSectionItem
				.findViewWithTag("leadSource~container");

		if (vgLeadSources == null) {
			vgLeadSources = (ViewGroup) parentSectionItem
					.findViewWithTag("leadSourceMeaning~container");
		}

		ViewGroup vgLeadRanks = (ViewGroup) parentSectionItem
				.findViewWithTag("leadRank~container");

		if (vgLeadRanks == null) {
			vgLeadRanks = (ViewGroup) parentSectionItem
					.findViewWithTag("leadRankMeaning~container");
		}

		ViewGroup vgIndustry = (ViewGroup) parentSectionItem
				.findViewWithTag("industry~container");

		if (vgIndustry == null) {
			vgIndustry = (ViewGroup) parentSectionItem
					.findViewWithTag("industryName~container");
		}

		// Best way to contact is selected straight from the stored string, without the id-and-name
		// resolution used for the other picklists.
		if (vgWayToContact != null) {
			String selectedWayToContact = indexData
					.optString("easyWayToContact");

			DataPopulation.populateSelectField(vgWayToContact,
					renderHelper.getBestWayToContact(), selectedWayToContact,
					false);
		}

		if (vgLeadStatus != null) {

			// The stored id and display name are resolved against the current status list; when
			// getUpdatedSetting yields null, the raw stored id is passed to populateSelectField
			// instead.
			String leadStatusId = indexData.optString("leadStatus");
			String leadStatusName = indexData.optString("leadStatusMeaning");
			String leadStatus = commonUtil.getUpdatedSetting(leadStatusId,
					leadStatusName, renderHelper.getLeadStatusList());

			if (leadStatus != null) {
				DataPopulation.populateSelectField(vgLeadStatus,
						renderHelper.getLeadStatusList(), leadStatus, false);
			} else {
				DataPopulation.populateSelectField(vgLeadStatus,
						renderHelper.getLeadStatusList(), leadStatusId, false);
			}

		}

		if (vgLeadSources != null) {

			// Same resolution as status: resolved value first, stored leadSource id as the
			// fallback.
			String leadSourceId = indexData.optString("leadSource");
			String leadSourceName = indexData.optString("leadSourceMeaning");
			String leadSource = commonUtil.getUpdatedSetting(leadSourceId,
					leadSourceName, renderHelper.getLeadSourceList());

			if (leadSource != null) {
				DataPopulation.populateSelectField(vgLeadSources,
						renderHelper.getLeadSourceList(), leadSource, false);
			} else {
				DataPopulation.populateSelectField(vgLeadSources,
						renderHelper.getLeadSourceList(), leadSourceId, false);
			}

		}

		if (vgLeadType != null) {

			// Lead type is stored as leadTypeId plus leadTypeName; the same resolve-then-fallback
			// order applies.
			String leadTypeId = indexData.optString("leadTypeId");
			String leadTypeName = indexData.optString("leadTypeName");
			String updateValue = commonUtil.getUpdatedSetting(leadTypeId,
					leadTypeName, renderHelper.getLeadTypeList());
			if (updateValue != null) {
				DataPopulation.populateSelectField(vgLeadType,
						renderHelper.getLeadTypeList(), updateValue, true);
			} else {
				DataPopulation.populateSelectField(vgLeadType,
						renderHelper.getLeadTypeList(), leadTypeId, true);
			}

		}

		if (vgLeadRanks != null) {
			// Rank follows the same resolve-then-fallback order against the rank list.
			String leadRankID = indexData.optString("leadRank");
			String leadRankName = indexData.optString("leadRankMeaning");
			String leadRank = commonUtil.getUpdatedSetting(leadRankID,
					leadRankName, renderHelper.getLeadRankList());

			if (leadRank != null) {
				DataPopulation.populateSelectField(vgLeadRanks,
						renderHelper.getLeadRankList(), leadRank, false);
			} else {
				DataPopulation.populateSelectField(vgLeadRanks,
						renderHelper.getLeadRankList(), leadRankID, false);
			}

		}

		// Campaign and territory are search-select fields, so they receive the display name and id
		// rather than a picklist value.
		if (vgCampaign != null) {
			String campaignName = indexData.optString("campaignName");
			String campaignId = indexData.optString("campaignId");
			if (campaignName != null) {
				DataPopulation.updateSearchSelectValue(vgCampaign, campaignName,
						campaignId, null);
			}
		}

		if (vgTerritory != null) {
			String territoryName = indexData.optString("territoryName");
			String territoryId = indexData.optString("territoryId");
			if (territoryName != null) {
				DataPopulation.updateSearchSelectValue(vgTerritory,
						territoryName, territoryId, null);
			}
		}

		// The account value is filled first; when the record carries an accountId, its own
		// customer fields are copied into the customer section through updateCustomersFields.
		if (vgAccountName != null) {
			TextView tvAccountName = (TextView) vgAccountName
					.findViewById(R.id.tv_value);
			String accountName = indexData.optString("accountName");
			String accountId = indexData.optString("accountId");
			if (accountName != null) {
				DataPopulation.updateSearchSelectValue(vgAccountName,
						accountName, accountId, null);
			}

			if (accountId != null && !"".equals(accountId)) {
				updateCustomersFields(indexData);
			}
			// The watcher is attached only after the account name was filled, so the initial fill
			// cannot trigger clearCustomersSectionData.
			initializeTextWatcherForCustomer(tvAccountName);

		}

		if (vgIndustry != null) {
			String industryName = indexData.optString("industryName");
			String industry = indexData.optString("industry");
			// Industry options come from defaultConstants, not from the lead helper, and use the
			// same resolve-then-fallback order.
			String updateValue = commonUtil.getUpdatedSetting(industry,
					industryName, defaultConstants.getIndustriesList());

			if (updateValue != null) {
				DataPopulation.populateSelectField(vgIndustry,
						defaultConstants.getIndustriesList(), updateValue, true);
			} else {
				DataPopulation.populateSelectField(vgIndustry,
						defaultConstants.getIndustriesList(), industry, true);
			}

		}

		if (vgAssignTo != null) {
			// A blank or whitespace-only name counts as no assignee; then the container is handed
			// to setAssociateValue with this page's objectId instead of the stored reference.
			String assignToName = indexData.optString("assigneeObjectRefName");
			String assignToRefId = indexData.optString("assigneeObjectRefId");
			String assignToId = indexData.optString("assigneeObjectId");

			if (assignToName != null && !"".equals(assignToName.trim())) {
				DataPopulation.updateSearchSelectValue(vgAssignTo,
						assignToName, assignToRefId, assignToId);
			} else {
				commonUtil.setAssociateValue(vgAssignTo, false, objectId);
			}
		}

		if (vgReferredBy != null) {
			String referredByName = indexData.optString("referredByName");
			String referredById = indexData.optString("referredById");

			// Same rule as the assignee: a non-blank name is shown with its id, otherwise
			// setAssociateValue handles the container.
			if (referredByName != null && !"".equals(referredByName.trim())) {
				DataPopulation.updateSearchSelectValue(vgReferredBy,
						referredByName, referredById, null);
			} else {
				commonUtil.setAssociateValue(vgReferredBy, false, objectId);
			}
		}

		// On edit, when the attribute's privileges resolve to "viewOnly", the remove icon is
		// hidden so the existing referrer cannot be cleared from this field.
		if (vgReferredBy != null && "Edit".equals(actionType)) {
			// Check edit view privilege in lead object.

			TextView tvLabel = (TextView) vgReferredBy
					.findViewById(R.id.tv_label);
			LinearLayout linearLayout = (LinearLayout) vgReferredBy
					.findViewById(R.id.value_layout);
			Attribute attribute = (Attribute) tvLabel
					.getTag(R.string.attribute_tag);

			String editViewPrivilege = commonUtil.editFieldPrivilege(
					attribute.getSelectedEditPrivilege(),
					attribute.getSelectedViewPrivilege());

			if (linearLayout != null && "viewOnly".equals(editViewPrivilege)) {
				ImageView removeIcon = (ImageView) linearLayout
						.findViewById(R.id.iv_remove);
				if (removeIcon != null) {
					removeIcon.setVisibility(View.GONE);
				}
			}

		}

		// The title container holds both the salutation spinner and the first-name box. Position 0
		// is the "Select" placeholder, so salutations start at 1; for salutations [Mr, Ms] and
		// title "Ms" the items are [Select, Mr, Ms] and the loop selects 2. With no name match the
		// spinner stays on the placeholder.
		if (vgTitle != null) {
			Spinner titleSpinner = (Spinner) vgTitle
					.findViewById(R.id.sp_value);

			EditText etFirstName = (EditText) vgTitle.findViewById(R.id.et_value);

			String title = indexData.optString("title");
			String firstName = indexData.optString("firstName");

			List<DropDown> dropDownList = new ArrayList<DropDown>();
			AppCommonUtil.getEmptyData(dropDownList, "Select");
			if (renderHelper.getSalutaionList() != null) {
				dropDownList.addAll(renderHelper.getSalutaionList());
			}

			AppCommonUtil.FillDropDownData spinnerAdapter = new AppCommonUtil.FillDropDownData(context,
					android.R.layout.simple_spinner_item, dropDownList);

			if (firstName != null) {
				etFirstName.setText(firstName);
			}

			titleSpinner.setAdapter(spinnerAdapter);

			if (title != null) {
				int spinnerChildCount = titleSpinner.getCount();

				for (int childCount = 0; childCount < spinnerChildCount; childCount++) {
					if (title.equals(((DropDown) titleSpinner
							.getItemAtPosition(childCount)).getName())) {
						titleSpinner.setSelection(childCount);
						break;
					}
				}
			}

		}

		if (vgPotentialAmount != null) {
			EditText etPotentialAmount = (EditText) vgPotentialAmount
					.findViewById(R.id.et_value);
			TextView tvCurrency = (TextView) vgPotentialAmount
					.findViewById(R.id.tv_currency);
			Spinner spCurrency = (Spinner) vgPotentialAmount
					.findViewById(R.id.sp_currency);
			View vDivider = vgPotentialAmount.findViewById(R.id.v_divider);

			String potentialAmount = indexData.optString("potentialAmount");

			// An empty amount leaves the box as the base class left it.
			if (potentialAmount != null && !"".equals(potentialAmount)) {
				etPotentialAmount.setText(potentialAmount);
			}

			// With multi-currency "Y" the currency spinner replaces the fixed currency label and
			// the stored code is selected by comparing each spinner item to it; without a match
			// the first item stays selected.
			if ("Y".equals(renderHelper.getIsMultiCurrency())) {

				AppCommonUtil.FillCustomDropDown currencyAdapter = new AppCommonUtil.FillCustomDropDown(context,
						android.R.layout.simple_spinner_item,
						renderHelper.getCurrenciesEnabledList());

				String currencyCode = indexData.optString("currencyCode");

				spCurrency.setVisibility(View.VISIBLE);
				tvCurrency.setVisibility(View.GONE);
				vDivider.setVisibility(View.VISIBLE);
				spCurrency.setAdapter(currencyAdapter);

				int spinnerChildCount = spCurrency.getCount();

				for (int childCount = 0; childCount < spinnerChildCount; childCount++) {
					if (currencyCode.equals(spCurrency
							.getItemAtPosition(childCount))) {

						spCurrency.setSelection(childCount);
						break;
					}
				}

			} else {

				// Single-currency mode shows the stored currency code, or the user's own currency
				// when the record has none.
				String currencyCode = indexData.optString("currencyCode");

				spCurrency.setVisibility(View.GONE);
				tvCurrency.setVisibility(View.VISIBLE);
				vDivider.setVisibility(View.GONE);

				if (currencyCode != null && !"".equals(currencyCode)) {
					tvCurrency.setText(currencyCode);
				} else {
					tvCurrency.setText(defaultConstants.getUserData()
							.getCurrencyCode());
				}
			}
		}

		// On edit, a view-only amount disables the amount box and both currency controls so
		// neither can be changed.
		if (vgPotentialAmount != null && "Edit".equals(actionType)) {
			// Disable the amount and currency when the field is view-only.
			TextView tvLabel = (TextView) vgPotentialAmount
					.findViewById(R.id.tv_label);
			Spinner spCurrency = (Spinner) vgPotentialAmount
					.findViewById(R.id.sp_currency);
			TextView tvCurrency = (TextView) vgPotentialAmount
					.findViewById(R.id.tv_currency);
			EditText etAmount = (EditText) vgPotentialAmount
					.findViewById(R.id.et_value);

			Attribute attribute = (Attribute) tvLabel
					.getTag(R.string.attribute_tag);

			String editViewPrivilege = commonUtil.editFieldPrivilege(
					attribute.getSelectedEditPrivilege(),
					attribute.getSelectedViewPrivilege());

			if ("viewOnly".equals(editViewPrivilege)) {

				spCurrency.setEnabled(false);
				tvCurrency.setEnabled(false);
				etAmount.setEnabled(false);

			}

		}

		// Dependency rules run after every field is filled, so visibility, mandatory, value and
		// section rules are evaluated against the copied values; this path does not call
		// setInitialDependency.
		LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();

		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context,
					parentSectionItem, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId, false,
					actionType);
			dependencyUtil
					.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil
					.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil
					.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}

		return parentSectionItem;
	}

	/**
	 * getCustomerById. Gets the details of the selected customer and uses them
	 * to prepopulate the fields of the lead.
	 *
	 * @param customerId
	 *            - Id of the selected customer.
	 */
	private void getCustomerById(String customerId) {
		// Fetches one customer with GET; the reply comes back in onHttpResponse under the tag
		// "getCustomerByCustomerId" and goes to updateCustomersFields.
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("customerId", customerId));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getById&ac=customers", params,
				this, "GET", "getCustomerByCustomerId", false);

	}

	/**
	 * clearCustomersSectionData. Clears the section of attributes of the
	 * selected customer from the lead.
	 *
	 * @param parentLayout
	 *            - ViewGroup which contains all the views.
	 */
	private void clearCustomersSectionData(ViewGroup parentLayout) {
		// Reverses updateCustomersFields: the text fields are emptied and re-enabled, and both
		// picklist fields lose their text and selected DropDown tag, become clickable again and
		// get the next-item icon back.
		ViewGroup vgCustomerNames = (ViewGroup) parentLayout
				.findViewWithTag("companyName~container");
		ViewGroup vgAnnualRevenue = (ViewGroup) parentLayout
				.findViewWithTag("annualRevenue~container");
		ViewGroup vgOwnership = (ViewGroup) parentLayout
				.findViewWithTag("ownership~container");
		ViewGroup vgindustry = (ViewGroup) parentLayout
				.findViewWithTag("industry~container");

		// Industry and employee range each have two possible tags, matching the lookup in
		// updateCustomersFields.
		if (vgindustry == null) {
			vgindustry = (ViewGroup) parentLayout
					.findViewWithTag("industryName~container");

		}
		ViewGroup vgEmployeeRange = (ViewGroup) parentLayout
				.findViewWithTag("employeeRangeId~container");

		if (vgEmployeeRange == null) {
			vgEmployeeRange = (ViewGroup) parentLayout
					.findViewWithTag("employeeRange~container");

		}

		if (vgCustomerNames != null) {
			EditText etCustomerNames = (EditText) vgCustomerNames
					.findViewById(R.id.et_value);
			etCustomerNames.setEnabled(true);
			etCustomerNames.setText("");
		}

		if (vgAnnualRevenue != null) {
			EditText etAnnualRevenue = (EditText) vgAnnualRevenue
					.findViewById(R.id.et_value);
			etAnnualRevenue.setEnabled(true);
			etAnnualRevenue.setText("");
		}

		if (vgOwnership != null) {
			EditText etOwnership = (EditText) vgOwnership
					.findViewById(R.id.et_value);
			etOwnership.setEnabled(true);
			etOwnership.setText("");
		}

		if (vgindustry != null) {
			TextView tvIndustryValue = (TextView) vgindustry
					.findViewById(R.id.tv_value);
			ImageView imageView = (ImageView) vgindustry
					.findViewById(R.id.iv_remove);
			RelativeLayout rlValueContainer = (RelativeLayout) vgindustry
					.findViewById(R.id.rl_value_container);

			tvIndustryValue.setEnabled(true);
			tvIndustryValue.setText("");
			tvIndustryValue.setTag(null);
			rlValueContainer.setClickable(true);
			imageView.setClickable(false);
			imageView.setImageResource(R.drawable.ic_action_next_item);
		}

		if (vgEmployeeRange != null) {
			TextView tvLabel = (TextView) vgEmployeeRange
					.findViewById(R.id.tv_value);
			ImageView imageView = (ImageView) vgEmployeeRange
					.findViewById(R.id.iv_remove);
			RelativeLayout rlValueContainer = (RelativeLayout) vgEmployeeRange
					.findViewById(R.id.rl_value_container);

			tvLabel.setEnabled(true);
			tvLabel.setText("");
			tvLabel.setTag(null);
			rlValueContainer.setClickable(true);
			imageView.setClickable(false);
			imageView.setImageResource(R.drawable.ic_action_next_item);
		}
	}

	/**
	 * updateCustomersFields. Gets the data of the selected customer and updates
	 * the section for attributes in the lead.
	 *
	 * @param customerData
	 *            - JSONObject of the customer details.
	 */

	private void updateCustomersFields(JSONObject customerData) {
		// Looks fields up in pageContainer rather than in a passed layout. Every filled field is
		// disabled, so the customer section mirrors the customer record until the account is
		// cleared.
		ViewGroup vgCustomerNames = (ViewGroup) pageContainer
				.findViewWithTag("companyName~container");
		ViewGroup vgAnnualRevenue = (ViewGroup) pageContainer
				.findViewWithTag("annualRevenue~container");
		ViewGroup vgOwnership = (ViewGroup) pageContainer
				.findViewWithTag("ownership~container");
		ViewGroup vgindustry = (ViewGroup) pageContainer
				.findViewWithTag("industry~container");

		if (vgindustry == null) {
			vgindustry = (ViewGroup) pageContainer
					.findViewWithTag("industryName~container");

		}
		ViewGroup vgEmployeeRange = (ViewGroup) pageContainer
				.findViewWithTag("employeeRangeId~container");

		if (vgEmployeeRange == null) {
			vgEmployeeRange = (ViewGroup) pageContainer
					.findViewWithTag("employeeRange~container");

		}

		if (vgCustomerNames != null) {
			EditText etCustomerNames = (EditText) vgCustomerNames
					.findViewById(R.id.et_value);
			String customerName = customerData.optString("customerName");

			// optString gives "" for a missing key, so an empty customerName falls back to
			// companyName.
			if ("".equals(customerName)) {
				customerName = customerData.optString("companyName");
			}

			etCustomerNames.setEnabled(false);
			etCustomerNames.setText(customerName);
		}

		if (vgAnnualRevenue != null) {

			String annualRevenue = customerData.optString("annualRevenue");

			EditText etAnnualRevenue = (EditText) vgAnnualRevenue
					.findViewById(R.id.et_value);

			// A non-empty revenue is reformatted to two decimals in the default locale, so
			// "125000" becomes "125000.00", or "125000,00" where the comma is the decimal mark. A
			// non-numeric value makes Double.parseDouble throw NumberFormatException, which is not
			// caught here.
			if (annualRevenue != null && !"".equals(annualRevenue)) {

				String value = String.format(Locale.getDefault(), "%.2f",
						Double.parseDouble(annualRevenue));

				annualRevenue = value;
			}

			etAnnualRevenue.setEnabled(false);
			etAnnualRevenue.setText(annualRevenue);
		}

		if (vgOwnership != null) {

			String ownership = customerData.optString("ownership");

			EditText etOwnership = (EditText) vgOwnership
					.findViewById(R.id.et_value);
			etOwnership.setEnabled(false);
			etOwnership.setText(ownership);
		}

		if (vgindustry != null) {

			// The customer's industry may come as industryId or, when that is empty, as industry.
			String industry = customerData.optString("industryId");

			if ("".equals(industry)) {
				industry = customerData.optString("industry");
			}

			TextView tvIndustryValue = (TextView) vgindustry
					.findViewById(R.id.tv_value);
			ImageView imageView = (ImageView) vgindustry
					.findViewById(R.id.iv_remove);
			RelativeLayout rlValueContainer = (RelativeLayout) vgindustry
					.findViewById(R.id.rl_value_container);
			List<DropDown> dropDownList = null;
			List<DropDown> industryList = defaultConstants.getIndustriesList();
			// Text and tag are reset first, so a customer without a matching industry shows an
			// empty field rather than a previous value.
			tvIndustryValue.setText("");
			tvIndustryValue.setTag(null);

			// Enabled industries are listed, plus a disabled one only when it matches the
			// customer's value by id or type code. Example: A (enabled, id 1) and B (disabled, id
			// 2) with industry "2" give the list [A, B], the label B, B as the tag and the remove
			// icon.
			if (industryList != null) {
				int size = industryList.size();

				// Disabled industries are kept only when they match the
				// customer's value
				dropDownList = new ArrayList<DropDown>();

				for (int itemNo = 0; itemNo < size; itemNo++) {
					DropDown dropDown = industryList.get(itemNo);

					boolean canBeAdded = false;

					if (dropDown.isEnabled() || industry.equals(dropDown.getId())
							|| industry.equals(dropDown.getTypeCode())) {
						canBeAdded = true;
					}

					if (canBeAdded) {
						dropDownList.add(dropDown);

						if (industry.equals(dropDown.getId()) || industry.equals(dropDown.getTypeCode())) {
							tvIndustryValue.setText(dropDown.getName());
							tvIndustryValue.setTag(dropDown);
							imageView.setImageResource(R.drawable.ic_action_remove);
						}
					}

				}
			}
			// The filtered list is kept on the container tag (null when no industry list exists),
			// and the container, icon and label are made inert so the copied value cannot be
			// changed.
			rlValueContainer.setTag(dropDownList);
			rlValueContainer.setClickable(false);
			imageView.setClickable(false);
			imageView.setEnabled(false);
			tvIndustryValue.setEnabled(false);

		}

		if (vgEmployeeRange != null) {

			TextView tvLabel = (TextView) vgEmployeeRange
					.findViewById(R.id.tv_value);
			ImageView imageView = (ImageView) vgEmployeeRange
					.findViewById(R.id.iv_remove);
			RelativeLayout rlValueContainer = (RelativeLayout) vgEmployeeRange
					.findViewById(R.id.rl_value_container);
			List<DropDown> dropDownList = null;
			List<DropDown> employeeRange = defaultConstants
					.getEmployeeRangeList();
			JSONObject appCommEmployeeRangeObject = customerData
					.optJSONObject("appComEmployeeRange");
			// The range id is read from the nested appComEmployeeRange object when the response
			// has one, otherwise from the top level.
			String rangeId = null;

			if (appCommEmployeeRangeObject != null) {
				rangeId = appCommEmployeeRangeObject.optString("employeeRangeId");
			} else {
				rangeId = customerData.optString("employeeRangeId");
			}

			tvLabel.setText("");
			tvLabel.setTag(null);

			// Same filtering as industry, but matched on id only: enabled ranges plus the
			// customer's own range, which becomes the label and tag.
			if (employeeRange != null) {
				int size = employeeRange.size();

				dropDownList = new ArrayList<DropDown>();

				for (int itemNo = 0; itemNo < size; itemNo++) {
					DropDown dropDown = employeeRange.get(itemNo);
					boolean canBeAdded = false;

					if (dropDown.isEnabled()
							|| rangeId.equals(dropDown.getId())) {
						canBeAdded = true;
					}

					if (canBeAdded) {
						dropDownList.add(dropDown);

						if (rangeId.equals(dropDown.getId())) {
							tvLabel.setText(dropDown.getName());
							tvLabel.setTag(dropDown);
							imageView
									.setImageResource(R.drawable.ic_action_remove);
						}
					}
				}
			}

			// Stores the options and locks the field; unlike industry, the icon is made
			// non-clickable but not disabled.
			rlValueContainer.setTag(dropDownList);
			rlValueContainer.setClickable(false);
			imageView.setClickable(false);
			tvLabel.setEnabled(false);
		}
	}

	/**
	 * setDefaultData. This method will generate the Create page of the Lead
	 * object with default data.
	 *
	 * @return ViewGroup of the Create page populated with default data.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isNew) {
		// The base class builds the page; isNew tells a blank create (true) from an edit of an
		// existing lead (false) and is also stored in isCreate.
		ViewGroup parentLayout = super.setDefaultData(isNew);

		List<DropDown> dropDownList;

		// The salutation spinner is found directly by the tag "title", not through a container as
		// in setDuplicateOrConvertData.
		Spinner titleSpinner = (Spinner) parentLayout
				.findViewWithTag("title");

		ViewGroup vgLeadType = (ViewGroup) parentLayout
				.findViewWithTag("leadTypeName~container");

		ViewGroup vgPotentialAmount = (ViewGroup) parentLayout
				.findViewWithTag("potentialAmount~container");

		ViewGroup vgAssignTo = (ViewGroup) parentLayout
				.findViewWithTag("assigneeObjectRefName~container");

		ViewGroup vgReferredBy = (ViewGroup) parentLayout
				.findViewWithTag("referredByName~container");

		this.isCreate = isNew;

		ViewGroup vgWayToContact = (ViewGroup) parentLayout
				.findViewWithTag("easyWayToContact~container");

		if (vgWayToContact == null) {
			vgWayToContact = (ViewGroup) parentLayout
					.findViewWithTag("wayToContact~container");
		}

		ViewGroup vgLeadStatus = (ViewGroup) parentLayout
				.findViewWithTag("leadStatus~container");

		/*
		 * Fall back to the leadStatusMeaning tag when leadStatus is absent.
		 */
		if (vgLeadStatus == null) {
			vgLeadStatus = (ViewGroup) parentLayout
					.findViewWithTag("leadStatusMeaning~container");
		}

		ViewGroup vgLeadSources = (ViewGroup) parentLayout
				.findViewWithTag("leadSource~container");

		if (vgLeadSources == null) {
			vgLeadSources = (ViewGroup) parentLayout
					.findViewWithTag("leadSourceMeaning~container");
		}

		ViewGroup vgLeadRanks = (ViewGroup) parentLayout
				.findViewWithTag("leadRank~container");

		if (vgLeadRanks == null) {
			vgLeadRanks = (ViewGroup) parentLayout
					.findViewWithTag("leadRankMeaning~container");
		}

		// Placeholder "Select One" sits at position 0, ahead of the salutations.
		if (titleSpinner != null) {
			dropDownList = new ArrayList<DropDown>();
			AppCommonUtil.getEmptyData(dropDownList, "Select One");

			if (renderHelper.getSalutaionList() != null) {
				dropDownList.addAll(renderHelper.getSalutaionList());
			}

			AppCommonUtil.FillDropDownData spinnerAdapter = new AppCommonUtil.FillDropDownData(context,
					android.R.layout.simple_spinner_item, dropDownList);

			titleSpinner.setAdapter(spinnerAdapter);
		}

		// Both create and edit pages restrict these picklists to enabled entries; contact ways use
		// the full list.
		if (vgWayToContact != null) {
			AppCommonUtil.updateSelectListValues(vgWayToContact,
					renderHelper.getBestWayToContact());
		}

		if (vgLeadStatus != null) {
			AppCommonUtil.updateSelectListValues(vgLeadStatus,
					renderHelper.getLeadStatusEnabled());
		}

		if (vgLeadSources != null) {
			AppCommonUtil.updateSelectListValues(vgLeadSources,
					renderHelper.getLeadSourcesEnabled());
		}

		if (vgLeadType != null) {
			AppCommonUtil.updateSelectListValues(vgLeadType,
					renderHelper.getLeadTypeEnabled());
		}

		if (vgLeadRanks != null) {
			AppCommonUtil.updateSelectListValues(vgLeadRanks,
					renderHelper.getLeadRanksEnabled());
		}

		// Only a new lead gets default values, the account-name watcher and a preselected
		// currency; an edit page keeps what the base class loaded.
		if (isNew) {
			ViewGroup vgAccountName = (ViewGroup) parentLayout
					.findViewWithTag("accountName~container");

			// Assignee and referrer start from setAssociateValue with this page's objectId.
			if (vgAssignTo != null) {
				commonUtil.setAssociateValue(vgAssignTo, false, objectId);
			}

			if (vgReferredBy != null) {
				commonUtil.setAssociateValue(vgReferredBy, false, objectId);
			}

			if (vgWayToContact != null) {

				// Each picklist gets its default from the same list it offers, so a default can
				// only be an enabled entry.
				commonUtil.setDefaultValueToSelectField(vgWayToContact,
						renderHelper.getBestWayToContact());
			}

			if (vgLeadStatus != null) {

				commonUtil.setDefaultValueToSelectField(vgLeadStatus,
						renderHelper.getLeadStatusEnabled());
			}

			if (vgLeadSources != null) {
				commonUtil.setDefaultValueToSelectField(vgLeadSources,
						renderHelper.getLeadSourcesEnabled());
			}

			if (vgLeadRanks != null) {
				commonUtil.setDefaultValueToSelectField(vgLeadRanks,
						renderHelper.getLeadRanksEnabled());
			}

			if (vgAccountName != null) {
				TextView tvAccountName = (TextView) vgAccountName
						.findViewById(R.id.tv_value);
				initializeTextWatcherForCustomer(tvAccountName);
			}

			if (vgPotentialAmount != null) {
				TextView tvCurrency = (TextView) vgPotentialAmount
						.findViewById(R.id.tv_currency);
				Spinner spCurrency = (Spinner) vgPotentialAmount
						.findViewById(R.id.sp_currency);
				View vDivider = vgPotentialAmount
						.findViewById(R.id.v_divider);

				// In multi-currency mode the spinner is shown and preselected with the user's
				// primary currency when one of its items equals that code; otherwise it stays on
				// the first item.
				if ("Y".equals(renderHelper.getIsMultiCurrency())) {

					AppCommonUtil.FillCustomDropDown currencyAdapter = new AppCommonUtil.FillCustomDropDown(
							context, android.R.layout.simple_spinner_item,
							renderHelper.getCurrenciesEnabledList());

					spCurrency.setAdapter(currencyAdapter);

					String primaryCurrencyCode = defaultConstants
							.getUserData().getCurrencyCode();
					int spinnerChildCount = spCurrency.getCount();

					spCurrency.setVisibility(View.VISIBLE);
					tvCurrency.setVisibility(View.GONE);
					vDivider.setVisibility(View.VISIBLE);

					for (int childCount = 0; childCount < spinnerChildCount; childCount++) {
						if (primaryCurrencyCode.equals(spCurrency
								.getItemAtPosition(childCount))) {

							spCurrency.setSelection(childCount);
							break;
						}
					}

				} else {
					// Single-currency mode shows the user's currency as fixed text.
					spCurrency.setVisibility(View.GONE);
					tvCurrency.setVisibility(View.VISIBLE);
					vDivider.setVisibility(View.GONE);

					String primaryCurrencyCode = defaultConstants
							.getUserData().getCurrencyCode();
					tvCurrency.setText(primaryCurrencyCode);
				}

			}
		} else {

			// On edit the currency spinner is given "Select One" plus the enabled currencies but
			// is hidden, and the user's currency is shown as text.
			if (vgPotentialAmount != null) {
				TextView tvCurrency = (TextView) vgPotentialAmount
						.findViewById(R.id.tv_currency);
				Spinner spCurrency = (Spinner) vgPotentialAmount
						.findViewById(R.id.sp_currency);
				View vDivider = vgPotentialAmount
						.findViewById(R.id.v_divider);

				List<String> currencyList = new ArrayList<String>();
				currencyList.add("Select One");

				if (renderHelper.getCurrenciesEnabledList() != null) {

					currencyList.addAll(renderHelper
							.getCurrenciesEnabledList());
					AppCommonUtil.FillCustomDropDown currencyAdapter = new AppCommonUtil.FillCustomDropDown(
							context, android.R.layout.simple_spinner_item,
							currencyList);
					spCurrency.setAdapter(currencyAdapter);
				}

				tvCurrency.setText(defaultConstants.getUserData()
						.getCurrencyCode());
				spCurrency.setVisibility(View.GONE);
				vDivider.setVisibility(View.GONE);
				tvCurrency.setVisibility(View.VISIBLE);
			}

		}

		LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();

		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context,
					parentLayout, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId, false,
					actionType);
			// Only this path marks the dependency evaluation as the initial one before the
			// criteria run.
			dependencyUtil.setInitialDependency(true);
			dependencyUtil
					.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil
					.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil
					.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}

		// Arguments can name a customer to start from: setCustomerName fills the account field,
		// and a dependentObjectRefId also starts an asynchronous customer fetch whose reply
		// arrives later in onHttpResponse.
		Bundle data = getArguments();
		ViewGroup accountNameView = (ViewGroup)parentLayout.findViewWithTag("accountName~container");
		commonUtil.setCustomerName(data, accountNameView);

		if (data != null && data.containsKey("dependentObjectRefId")) {
			getCustomerById(data.getString("dependentObjectRefId"));
			setReferenceObjectData();
		}

		return parentLayout;
	}

	/**
	 * initializeTextWatcherForCustomer. This call is to initiate the watcher
	 * for customer name so that when ever the Accountname is removed this will
	 * clear the existing details.
	 *
	 * @param tvAccountName
	 *            TextView which holds the account name.
	 */
	private void initializeTextWatcherForCustomer(final TextView tvAccountName) {
		// Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
		// nothing.
		tvAccountName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Whitespace-only text counts as empty, so removing the account, or leaving only
				// spaces, clears and unlocks the whole customer section in pageContainer.
				String accountName = tvAccountName.getText().toString()
						.trim();

				if ("".equals(accountName)) {
					clearCustomersSectionData(pageContainer);
				}

			}
		});
	}

	/**
	 * onObjectSelect. Callback method to retrieve details of the selected
	 * object.
	 *
	 * @param refId
	 *            - Reference Id of the object.
	 * @param refName
	 *            - Reference object name or value.
	 * @param title
	 *            - Selected reference object name.(ex: Accounts, Contacts,
	 *            Users).
	 * @param refCode
	 *            - "Y" for a newly typed name, "N" for a picked record.
	 * @param dependencyRelated
	 *            - Whether the settings were updated on the web.
	 * @param jsonStr
	 *            - JSON of the selected record.
	 * @param objectContainer
	 *            - Selected field which holds the data.
	 */
	@Override
	public void onObjectSelect(String refId, String refName,
			String title, String refCode, boolean dependencyRelated,
			String jsonStr, ViewGroup objectContainer) {

		// The base class stores the selection first; then, only on create pages and only for the
		// exact title "Select Customer", the customer is fetched to fill its fields.
		super.onObjectSelect(refId, refName, title, refCode,
				dependencyRelated, jsonStr, objectContainer);

		if ("Select Customer".equals(title) && isCreate) {
			getCustomerById(refId);
		}
	}

	/**
	 * objectCreate retrieves the data from the Create page of the Lead and
	 * sends it to be created.
	 *
	 * @param action
	 *            Action being performed (Create, Duplicate, ContactConvert).
	 *
	 * @return always null.
	 */
	@Override
	public JSONObject objectCreate(String action) {
		// When the base class returns no data nothing is sent and null is returned. Otherwise the
		// request goes into the params field, where leadDuplication and the duplicate-rule reply
		// can still reach it.
		JSONObject lead = super.retrieveData(action);

		if (lead != null) {

			params = new ConnectionList();
			params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			params.add(new VelvizaNameValuePair("leadData", String.valueOf(lead)));

			// A duplicate carries the source lead's id read from the indexData argument;
			// unparsable JSON is only logged and the id is then left out.
			if ("Duplicate".equals(action)) {
				String indexDataString = getArguments().getString("indexData",
						null);

				if (indexDataString != null) {
					JSONObject indexDataObject = null;

					try {
						indexDataObject = new JSONObject(indexDataString);
					} catch (JSONException jsonException) {
						Log.d("LeadCreate",
								"objectCreate : " + jsonException.getLocalizedMessage());
					}

					if (indexDataObject != null) {
						String leadId = indexDataObject.optString("leadId");
						params.add(new VelvizaNameValuePair("duplicateLeadId", leadId));
					}
				}

			} else if ("ContactConvert".equals(action)) {
				// A contact conversion sends the source object and record ids, and an empty
				// duplicateLeadId.
				String fromObjectId = getArguments().getString("fromObjectId",
						null);

				String fromObjectRefId = getArguments().getString(
						"fromObjectRefId", null);
				params.add(new VelvizaNameValuePair("fromObjectId", fromObjectId));
				params.add(new VelvizaNameValuePair("fromObjectRefId", fromObjectRefId));
				params.add(new VelvizaNameValuePair("duplicateLeadId", ""));
			}

			// Create, convert and duplicate go through the duplicate check unless the page was
			// opened from the 360 view; any other action is created directly.
			if (("Create".equals(action)) || ("ContactConvert".equals(action))
					|| ("Duplicate".equals(action))) {
				if (!isFromThreeSixty) {
					leadDuplication(lead, action);
				} else {
					apiService.createObject(context, params, this, null);
				}
			} else {
				apiService.createObject(context, params, this, null);
			}

		}
		// The result arrives asynchronously in onHttpResponse, so null is returned on every path.
		return null;
	}

	/**
	 * Call DuplicateRule API when duplication rules are enabled, otherwise
	 * create or update the lead directly.
	 *
	 * @param leadData -data to be checked with duplication rules
	 * @param action   - action type to be performed (create/edit)
	 */

	private void leadDuplication(JSONObject leadData, String action) {
		// Runs the check only when duplicate rules are "true" and no check is already in flight.
		// The duplicate-check request is a local list, so the params field still holds the real
		// create or update request; the flag is reset in onHttpResponse when duplicates are found.
		LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
		if ("true".equals(leadConstants.getDuplicationRulesEnabled()) && !isDuplicateCheck) {
			isDuplicateCheck = true;
			ConnectionList params = new ConnectionList();
			params.add(new VelvizaNameValuePair("leadData", String.valueOf(leadData)));
			params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/v6/leads?a=getAllDuplicateLeads",
					params, this, "post",
					"DuplicateRule", false,true);
		} else if ("Edit".equals(action)) {
			apiService.updateObject(context, params, this, null);
		} else {
			apiService.createObject(context, params, this, null);
		}
	}

	/**
	 * objectEdit() method is to update the selected Lead with update data.
	 *
	 * @return always null.
	 */
	@Override
	public JSONObject objectEdit(String action) {
		// The base class returns only the data to update; null means nothing is sent and null is
		// returned.
		JSONObject leadObject = super.objectEdit(action);

		if (leadObject != null) {

			params = new ConnectionList();

			// attributeNames lists the keys present before removeLabels, firmId, id, leadId and
			// objectId are added below, so those added keys are not in it.
			JSONArray attributesName = leadObject.names();
			boolean isDeleteValue = false;
			boolean isAddValue = false;

			boolean isPhoneNumberUpdate = false;
			boolean isPhoneNumberDelete = false;
			boolean isEmailUpdate = false;
			boolean isEmailDelete = false;

			boolean isAddressUpdate = false;
			boolean isAddressDelete = false;

			boolean isCustomAttributesUpdate = false;

			try {
				// Removed tags become removeLabels; a parse failure is only logged and leaves
				// isRemoveTag false.
				JSONArray labelsArray = commonUtil.retrieveRemovedTags(removedList);

				if (labelsArray.length() > 0) {
					leadObject.put("removeLabels", labelsArray);
					isDeleteValue = true;
				}
			} catch (NumberFormatException e) {
				Log.d("LeadCreate", "objectEdit : " + e.getLocalizedMessage());
			} catch (JSONException e) {
				Log.d("LeadCreate", "objectEdit : " + e.getLocalizedMessage());
			}

			// Update flags need a non-empty array, delete flags only the key. Example:
			// phoneNumbers with one entry and any removeEmailAddresses give isPhoneNumberUpdate
			// and isEmailAddressDelete true and all other flags false.
			if ((leadObject.has("labels") && leadObject.optJSONArray("labels")
					.length() > 0)) {
				isAddValue = true;
			}

			if ((leadObject.has("addresses") && leadObject
					.optJSONArray("addresses").length() > 0)) {
				isAddressUpdate = true;
			}

			if (leadObject.has("removeAddresses")) {
				isAddressDelete = true;
			}

			if (leadObject.has("removePhoneNumbers")) {
				isPhoneNumberDelete = true;
			}

			if ((leadObject.has("phoneNumbers") && leadObject
					.optJSONArray("phoneNumbers").length() > 0)) {
				isPhoneNumberUpdate = true;
			}

			if (leadObject.has("removeEmailAddresses")) {
				isEmailDelete = true;
			}

			if ((leadObject.has("emailAddresses") && leadObject
					.optJSONArray("emailAddresses").length() > 0)) {
				isEmailUpdate = true;
			}

			if ((leadObject.has("customAttributes") && leadObject
					.optJSONArray("customAttributes").length() > 0)) {
				isCustomAttributesUpdate = true;
			}

			// A market or segment name also lists the matching id attribute as changed.
			if (leadObject.has("marketName")) {
				attributesName.put("marketId");
			}

			if (leadObject.has("segmentName")) {
				attributesName.put("segmentId");
			}

			// indexData holds the record being edited; its leadId identifies the lead both in the
			// payload and as a request parameter. When it is missing or empty, none of these keys
			// are added.
			if ((indexData != null) && (!"".equals(indexData))) {
				JSONObject editIndexData;

				try {
					editIndexData = new JSONObject(indexData);

					leadObject.put("firmId", defaultConstants.getFirmId());
					leadObject.put("id", editIndexData.optString("leadId"));
					leadObject.put("leadId", editIndexData.optString("leadId"));
					leadObject.put("objectId",
							AppConstants.OBJECT_LEADS.toString());
					params.add(new VelvizaNameValuePair("leadId", editIndexData
							.optString("leadId")));

				} catch (JSONException e) {
					Log.d("LeadCreate", "objectEdit : " + e.getLocalizedMessage());
				}

			}

			params.add(new VelvizaNameValuePair("leadData", leadObject.toString()));
			params.add(new VelvizaNameValuePair("attributeNames", attributesName.toString()));
			params.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_LEADS.toString()));
			params.add(new VelvizaNameValuePair("isPhoneNumberUpdate", String.valueOf(isPhoneNumberUpdate)));
			params.add(new VelvizaNameValuePair("isPhoneNumberDelete", String.valueOf(isPhoneNumberDelete)));
			params.add(new VelvizaNameValuePair("isEmailAddressUpdate", String.valueOf(isEmailUpdate)));
			params.add(new VelvizaNameValuePair("isEmailAddressDelete", String.valueOf(isEmailDelete)));
			params.add(new VelvizaNameValuePair("isAddTag", String.valueOf(isAddValue)));
			params.add(new VelvizaNameValuePair("isRemoveTag", String.valueOf(isDeleteValue)));
			params.add(new VelvizaNameValuePair("isAddressUpdate", String.valueOf(isAddressUpdate)));
			params.add(new VelvizaNameValuePair("isAddressDelete", String.valueOf(isAddressDelete)));
			params.add(new VelvizaNameValuePair("isCustomAttributesUpdate", String.valueOf(isCustomAttributesUpdate)));
			params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			// Edits pass through the same duplicate check; without one, leadDuplication sends the
			// update.
			leadDuplication(leadObject,action);
		}

		return null;
	}

	/**
	 * getAdvancedSearchParams(). This method returns the ConnectionList of
	 * advanced search parameters, or null if no search data was retrieved.
	 *
	 * @return - ConnectionList Object or null.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {
		ConnectionList advancedSearchParams = null;
		// The advanced search form is read as JSON; without data the method returns null.
		JSONObject advancedDataObject = retrieveData("AdvancedSearch");

		if (advancedDataObject != null) {

			// Range and date values are read before the object is changed below.
			JSONObject dateInfoObject = advancedDataObject
					.optJSONObject("data");
			String estimatedCloseDate = dateInfoObject
					.optString("estimatedCloseDate");
			String estimatedCloseDateTo = dateInfoObject
					.optString("estimatedCloseDateTo");
			String annualRevenue = dateInfoObject
					.optString("annualRevenue");
			String annualRevenueTo = dateInfoObject
					.optString("annualRevenueTo");
			String potentialAmount = dateInfoObject
					.optString("potentialAmount");
			String potentialAmountTo = dateInfoObject
					.optString("potentialAmountTo");
			String lastContactedDate = dateInfoObject
					.optString("lastContactedDate");
			String lastContactedDateTo = dateInfoObject
					.optString("lastContactedDateTo");
			String followUpDate = dateInfoObject.optString("followUpDate");
			String followUpDateTo = dateInfoObject.optString("followUpDateTo");

			String creationOn = dateInfoObject.optString("creationOnStartDate");
			String creationOnDateTo = dateInfoObject.optString("creationOnEndDate");
			String rangeType = dateInfoObject.optString("creationDateRangeTypeId");
			String duration = dateInfoObject.optString("creationDateDurationTypeId");
			String durationInt = dateInfoObject.optString("creationDateDuration");

			String updationOn = dateInfoObject.optString("lastUpdateOnStartDate");
			String updationOnDateTo = dateInfoObject.optString("lastUpdateOnEndDate");
			String updationRangeType = dateInfoObject.optString("lastUpdateDateRangeTypeId");
			String updationDuration = dateInfoObject.optString("lastUpdateDateDurationTypeId");
			String updationDurationInt = dateInfoObject.optString("lastUpdateDateDuration");

			JSONObject multiSelectDataObject = advancedDataObject
					.optJSONObject("multiSelectData");

			try {

				// A revenue of exactly "0.00" is dropped from searchData; any other string, even
				// "0", stays.
				if ("0.00".equals(annualRevenue)) {
					dateInfoObject.remove("annualRevenue");
				}

				// Each start value read above is stored under its "From" key in searchData.
				dateInfoObject.put("followUpDateFrom", followUpDate);
				dateInfoObject.remove("followUpDate");

				dateInfoObject.put("creationDateFrom", creationOn);
				dateInfoObject.remove("creationDate");

				dateInfoObject.put("lastUpdateDateFrom", updationOn);
				dateInfoObject.remove("lastUpdateDate");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// last contacted date from and till date are not required

			dateInfoObject.remove("lastContactedDate");
			dateInfoObject.remove("lastContactedDateTo");

			// Besides searchData, each range end and date bound also goes as a separate parameter;
			// the last-contacted dates go only this way.
			advancedSearchParams = new ConnectionList();
			advancedSearchParams.add(new VelvizaNameValuePair("searchData", String.valueOf(dateInfoObject)));
			advancedSearchParams.add(new VelvizaNameValuePair("estimatedCloseDateTo", estimatedCloseDateTo));
			advancedSearchParams.add(new VelvizaNameValuePair("annualRevenueTo", annualRevenueTo));
			advancedSearchParams.add(new VelvizaNameValuePair("potentialAmountFrom", potentialAmount));
			advancedSearchParams.add(new VelvizaNameValuePair("potentialAmountTo", potentialAmountTo));
			advancedSearchParams.add(new VelvizaNameValuePair("multiSelectData", multiSelectDataObject.toString()));
			advancedSearchParams.add(new VelvizaNameValuePair("estimatedCloseStartDate", estimatedCloseDate));
			advancedSearchParams.add(new VelvizaNameValuePair("estimatedCloseEndDate", estimatedCloseDateTo));
			advancedSearchParams.add(new VelvizaNameValuePair("lastContactedDateFrom", lastContactedDate));
			advancedSearchParams.add(new VelvizaNameValuePair("lastContactedDateTo", lastContactedDateTo));
			advancedSearchParams.add(new VelvizaNameValuePair("followupStartDate", followUpDate));
			advancedSearchParams.add(new VelvizaNameValuePair("followupEndDate", followUpDateTo));
			advancedSearchParams.add(new VelvizaNameValuePair("createdByStartDate", creationOn));
			advancedSearchParams.add(new VelvizaNameValuePair("createdByEndDate", creationOnDateTo));
			advancedSearchParams.add(new VelvizaNameValuePair("creationDateRangeTypeId", rangeType));
			advancedSearchParams.add(new VelvizaNameValuePair("creationDateDurationTypeId", duration));
			advancedSearchParams.add(new VelvizaNameValuePair("creationDateDuration", durationInt));
			advancedSearchParams.add(new VelvizaNameValuePair("modifiedByStartDate", updationOn));
			advancedSearchParams.add(new VelvizaNameValuePair("modifiedByEndDate", updationOnDateTo));
			advancedSearchParams.add(new VelvizaNameValuePair("lastUpdateDateRangeTypeId", updationRangeType));
			advancedSearchParams.add(new VelvizaNameValuePair("lastUpdateDateDurationTypeId", updationDuration));
			advancedSearchParams.add(new VelvizaNameValuePair("lastUpdateDateDuration", updationDurationInt));

			dateInfoObject.remove("potentialAmount");
			dateInfoObject.remove("potentialAmountTo");
			dateInfoObject.remove("annualRevenueTo");
			dateInfoObject.remove("estimatedCloseDate");
			dateInfoObject.remove("estimatedCloseEndDate");

		}

		return advancedSearchParams;

	}

	/**
	 * onHiddenChanged. This will update title or action bar when the fragment
	 * is currently restored.
	 *
	 * @param hidden
	 *            - Whether the fragment is restored or not.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the page is shown again before a lead was created, the action bar is set again for
		// the current action; with the singular name "Lead", an edit shows the record name and
		// "Edit Lead", and a new lead shows "Create Lead".
		super.onHiddenChanged(hidden);

		if (!hidden && !isCreated) {
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();

			if (velvizaHomePage != null) {

				if ("ContactConvert".equals(actionType)) {

					velvizaHomePage.updateActionBarDetails(objectRefName,
							"Convert to "
									+ renderHelper.getSingularAppName());

				} else if ("Edit".equals(actionType)) {

					velvizaHomePage.updateActionBarDetails(objectRefName,
							"Edit " + renderHelper.getSingularAppName());

				} else {

					velvizaHomePage.updateActionBarDetails("Create "
							+ renderHelper.getSingularAppName(), null);
				}

			}

		}
	}

	/**
	 * onHttpResponse. Callback method which is called after the service call is
	 * completed.
	 *
	 * @param responseString
	 *            - Response value from the service call.
	 * @param methodType
	 *            - Request tag which identifies the service call.
	 */
	@Override
	public void onHttpResponse(String responseString, String methodType)
			throws JSONException, ParseException {
		// The base class sees every reply first. Empty replies, "Settings Updated" and replies
		// arriving while the fragment is not visible only remove the progress overlay.
		super.onHttpResponse(responseString, methodType);

		if ((responseString != null) && (!"".equals(responseString.trim()))
				&& !"Settings Updated".equals(responseString)
				&& (isVisible())) {

			if ("ObjectCreate".equals(methodType)) {

				List<String> itemList = new ArrayList<String>();
				JSONObject jobject = new JSONObject(responseString);
				// A successful create is recognised by the nested "lead" object; without it
				// nothing else happens.
				jobject = jobject.optJSONObject("lead");

				if (jobject != null) {

					String calledFromTag = getArguments().getString(
							"fragmentName", null);
					leadId = jobject.optString("leadId");

					itemList.add(jobject.toString());
					Toast.makeText(
							getActivity(),
							renderHelper.getSingularAppName() + " "
									+ getString(R.string.created) + ".",
							Toast.LENGTH_LONG).show();
					// isCreated stops onHiddenChanged from resetting the action bar once the lead
					// exists.
					isCreated = true;
					Fragment homeFragment = null;

					// The calling list fragment is found through the fragmentName argument so
					// refresh flags can be left in its arguments.
					if ((calledFromTag != null) && (!"".equals(calledFromTag))) {
						homeFragment = getFragmentManager().findFragmentByTag(
								calledFromTag);
					}

					// A duplicate hands the new record to the caller and returns to it at once.
					if ("Duplicate".equals(actionType)) {
						if (homeFragment != null
								&& homeFragment.getArguments() != null) {
							homeFragment.getArguments().putBoolean("isRefresh",
									true);
							homeFragment.getArguments().putBoolean("isDuplicated", true);
							homeFragment.getArguments().putStringArrayList("editedIndexData",
									(ArrayList<String>) itemList);

						}

						ProgressOverlay.removeProgress();

						getFragmentManager().popBackStackImmediate();

					} else if ("ContactConvert".equals(actionType)) {

						getArguments().getString("followupDate", "N/A");
						getArguments().getString("followupDescription", null);

						if (homeFragment != null
								&& homeFragment.getArguments() != null) {
							homeFragment.getArguments().putBoolean("isRefresh",
									true);
							homeFragment.getArguments().putBoolean("refresh_page",
									true);
						}

						onAppClick(itemList, AppConstants.OBJECT_LEADS);
						ProgressOverlay.removeProgress();

					} else {

						// From the 360 view the page simply returns; otherwise the caller is
						// flagged for refresh and the new lead is opened through onAppClick.
						if (isFromThreeSixty) {
							getFragmentManager().popBackStackImmediate();
							ProgressOverlay.removeProgress();
						} else {
							if (homeFragment != null
									&& homeFragment.getArguments() != null) {
								homeFragment.getArguments().putBoolean(
										"isRefresh", true);
								homeFragment.getArguments().putBoolean(
										"isCreate", true);
							}

							onAppClick(itemList, AppConstants.OBJECT_LEADS);
							ProgressOverlay.removeProgress();
						}

					}

					// Records the fetch time for leads after any successful create.
					AppUtil.updateLastFechedDate(context,
							AppConstants.OBJECT_LEADS);

				}
			} else if ("FollowUpCreate".equals(methodType)) {
				// Relies on leadId saved by an earlier ObjectCreate reply.
				commonUtil.showAppOverviewPage(leadId, AppConstants.OBJECT_LEADS, null, null,
						this, true);
			} else if ("getCustomerByCustomerId".equals(methodType)) {
				JSONObject customerData = new JSONObject(responseString);
				updateCustomersFields(customerData);

				ProgressOverlay.removeProgress();
			} else if ("DuplicateRule".equals(methodType)) {

				// countOfRecords falls back to 0 when missing, which sends the pending request.
				JSONObject resultObject = new JSONObject(responseString);
				int count = resultObject.optInt("countOfRecords");
				JSONArray dataArray = resultObject.optJSONArray("data");

				// Duplicates are shown in a DuplicationList in the draggable panel, replacing any
				// earlier list. It gets the matches, this page, the rule and the params field so
				// it can continue with the pending request; the check flag is reset so the next
				// save checks again.
				if (count > 0) {
					Bundle argument = new Bundle();
					argument.putString("isDuplication",
							String.valueOf(dataArray));
					argument.putString("appObjectId", String.valueOf(objectId));
					argument.putString("actionType", String.valueOf(actionType));
					if (dupplicationFragment != null) {
						draggablePanel.removeAllViews();
					}
					isDuplicateCheck = false;
					dupplicationFragment = new DuplicationList();
					LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
					String duplicationRule = leadConstants.getDuplicationRule();
					dupplicationFragment.init(draggablePanel, params, this, duplicationRule);
					draggablePanel.setTopFragment(dupplicationFragment);
					dupplicationFragment.setArguments(argument);
					draggablePanel.setVisibility(View.VISIBLE);
					initializeFragments();
					draggablePanel.maximize();
					ProgressOverlay.removeProgress();
				}else {
					// No duplicates: the request stored in params is sent as an update for edits
					// and as a create otherwise.
					if ("Edit".equals(actionType)) {
						apiService.updateObject(context, params, this, null);
					} else {
						apiService.createObject(context, params, this, null);
					}
				}
			}

		} else {
			ProgressOverlay.removeProgress();
		}
	}

}
