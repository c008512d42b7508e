/*
 * Builds the contact form for create, edit, duplicate, lead-conversion, add-contact and
 * advanced-search screens on top of ObjectCreate. It fills fields from settings lists held by a
 * ContactsHelper and from an index JSON record, then turns the filled form into request
 * parameters. initObjectCreate has to run first, because it installs the helper and reads the sync
 * flag from contact config. setDefaultData prepares an empty form and setDuplicateOrConvertData
 * prefills one; both wire the category icon to open a Tags fragment, and onTagSelect redraws the
 * chosen categories. objectCreate and objectEdit fill the shared params list, contactDuplication
 * decides whether to check for duplicates or send directly, and onHttpResponse routes every server
 * reply by its type string.
 */
package com.velviza.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.followups.FollowupCreate;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.ConvertOption;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.common.DuplicationList;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.velviza.leads.LeadConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ContactCreate is used to return customizable fields that will be shown in contact
 * create, edit and duplicate screen. Parse JSON response and binding with
 * views.
 * 
 */
public class ContactCreate extends ObjectCreate {

	/**
	 * Category value container found by setDefaultData; the click listener wired there reads this
	 * field when it opens the Tags fragment.
	 */
	private ViewGroup contactCategoryContainer;
	/**
	 * isNewCustomer takes the refCode of a customer picked under the title "Select Customer"; only
	 * "Y" is ever forwarded to the server. contactId holds the id returned by a successful create
	 * and is later used to open the overview after a follow-up reply.
	 */
	private String isNewCustomer, contactId;
	/**
	 * Supplies every settings list used here (statuses, types, salutations, languages, categories)
	 * and the singular app name shown in titles and toasts.
	 */
	private ContactsHelper renderHelper;
	/**
	 * Set to true unless the config's isSyncEnabledFirm string is exactly "false". A config
	 * without the key also enables it, because optString yields an empty string there.
	 */
	private boolean isSyncEnabled;
	/**
	 * Copied from the fragment arguments in updateCustomerViewStatus; "fromTimesheet" makes an
	 * AddContact reply update the timesheet approver with these project and timesheet ids.
	 */
	private String isFromObject = "", timesheetId = "", projectId = "";
	/**
	 * Recreated by renderCreateLayout and shared by reference with getTagsView and the Tags
	 * fragment, so categories chosen in either place collect in this one list.
	 */
	private List<DropDown> addedCategoryList;
	/**
	 * Category value container resolved in setDuplicateOrConvertData; the listener wired there
	 * passes it to the Tags fragment.
	 */
	private ViewGroup contactCatContainer;
	/**
	 * Filled by objectCreate or objectEdit and kept after the call, so a later DuplicateRule reply
	 * can resend the same request or hand it to the duplicate list.
	 */
	ConnectionList params;

	/**
	 * Runs only for AddContact and Create. When the arguments name a dependent record, it locks
	 * the customer (or supplier) field to that record and moves focus to the name field. It also
	 * copies the timesheet routing values from the arguments.
	 */
	private void updateCustomerViewStatus() {
		if ("AddContact".equals(actionType)
				|| "Create".equals(actionType) ){
			if( getArguments().containsKey("dependentObjectRefId")
					&& getArguments().containsKey("dependentObjectRefName")){
				String customerId = getArguments().getString("dependentObjectRefId");
				String customerName = getArguments().getString("dependentObjectRefName");
                String analyticsScreenName = getArguments().getString("analytics_screenName");
                String customerViewTag = "accountName";
                // A screen name such as "Purchase Orders: Create" switches the lookup from the
                // accountName field to the supplierName field.
                if(analyticsScreenName != null && analyticsScreenName.startsWith("Purchase Orders")){
                    customerViewTag = "supplierName";
                }
                // Form fields are found by the tag "<field>~container"; either lookup returns null
                // when the layout lacks that field.
                ViewGroup customerNameContainer = (ViewGroup) pageContainer .findViewWithTag(
						customerViewTag + "~container");
				ViewGroup contactTitleContainer = (ViewGroup) pageContainer .findViewWithTag(
                        "title~container");
			    // A blank or whitespace-only id leaves the field untouched and editable.
			    if(customerNameContainer != null && customerId != null && !"".equals(customerId.trim())){
			    	TextView valueTextView = (TextView) customerNameContainer .findViewById(R.id.tv_value);
					ImageView removeValue = (ImageView) customerNameContainer .findViewById(R.id.iv_remove);
					 ViewGroup rlSelectBar = (ViewGroup) customerNameContainer .findViewById(R.id.rl_value_container);
					 Log.d("ContactCreate", "Clickable False");
						// The id and name are stored as the value view's tag, since the text view
						// itself shows only the name.
						DropDown values = new DropDown();
						// Disabling the select bar and the value, and hiding the remove icon,
						// keeps the user from changing or clearing the preset customer.
						rlSelectBar.setClickable(false);
						valueTextView.setEnabled(false);
						valueTextView.setText(customerName);
						values.setId(customerId);
						values.setName(customerName);
						valueTextView .setTag(values);
						removeValue .setImageResource(R.drawable.ic_action_next_item);
						removeValue .setVisibility(View.INVISIBLE);
						removeValue .setClickable(false);
			    }
			    // Focus goes to the edit text inside the title container, so typing starts at the
			    // first name.
			    if(contactTitleContainer != null){
			    	EditText titleValue = (EditText) contactTitleContainer
    						.findViewById(R.id.et_value);
    				titleValue.requestFocus();
			    }
			}
			// These arguments are read for every AddContact or Create screen, even without a
			// dependent record; a missing key leaves the field null.
			if(getArguments() != null){
				isFromObject = getArguments().getString("fromObject");
				timesheetId = getArguments().getString("timesheetId");
				projectId = getArguments().getString("projectId");
			}
		}
	}

	/**
	 * initialize objectCreate object.
	 */
	@Override
	public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle bundle) {
		// The helper is registered, and objectId is put into the bundle, before the superclass
		// init receives that bundle.
		renderHelper = new ContactsHelper(context);
		setRenderHelper(renderHelper);
		bundle.putLong("objectId", AppConstants.OBJECT_CONTACTS);
		super.initObjectCreate(context, fragmentManager, bundle);
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		String contactConfigDataStr = VelvizaGlobalConfigData.contactConfigData
				.getContactConfigData(context);
		// If the config string is null, the flag stays false but is still pushed to jsonToView.
		try {
			if (contactConfigDataStr != null) {
				JSONObject jsonObject = new JSONObject(contactConfigDataStr);
				String isSyncEnabledStr = jsonObject .optString("isSyncEnabledFirm");
				if ( isSyncEnabledStr != null && !"false".equals(isSyncEnabledStr)) {
					this.isSyncEnabled = true;
				}
			}
			jsonToView.setIsSyncEnabledFirm(isSyncEnabled);
		} catch (JSONException e) {
			// A malformed config skips the jsonToView update, leaving its sync setting unchanged.
			Log.d("ContactCreate", "onCreateView : " + e.getLocalizedMessage());
		}
	}

	/**
	 * This method is used to create contact layout view render, dynamically
	 */
	@Override
	public String renderCreateLayout(String response) {
		// A new list per render stops categories from an earlier form from carrying into this one.
		addedCategoryList = new ArrayList<DropDown>();
		return super.renderCreateLayout(response);
	}
	/* (non-Javadoc)
	 * @see com.velviza.common.ObjectCreate#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * This method is used to set the data value, in converting a lead to a contact and
	 * duplicate the contact.
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() {
		// Without an index record, the method returns null before the superclass fills any field.
		JSONObject indexObject = super.getIndexObject();
		if (indexObject == null)
			return null;
		ViewGroup parentLayout = super.setDuplicateOrConvertData();
		// Each field is looked up by tag and may be absent from the layout, so every block below
		// checks for null first.
		ViewGroup contactTypeContainer = (ViewGroup) parentLayout .findViewWithTag(
				"contactTypeName~container");
		ViewGroup teamMemberContainer = (ViewGroup) parentLayout .findViewWithTag(
				"assigneeObjectRefName~container");
		ViewGroup languageNameContainer = (ViewGroup) parentLayout .findViewWithTag(
				"languageName~container");
		ViewGroup customerNameContainer = (ViewGroup) parentLayout .findViewWithTag(
				"accountName~container");
		ViewGroup supplierNameContainer = (ViewGroup) parentLayout .findViewWithTag(
				"supplierName~container");
		ViewGroup territoryNameContainer = (ViewGroup) parentLayout .findViewWithTag(
				"territoryName~container");
		ViewGroup contactTitleContainer = (ViewGroup) parentLayout .findViewWithTag(
				"title~container");
		ViewGroup contactStatusContainer = (ViewGroup) parentLayout .findViewWithTag(
                "contactStatusName~container");
		// Depending on the layout, the category icon and its value container are tagged either
		// "categories" or "contactCategoryName"; the second tag is tried only when the first finds
		// nothing.
		ImageView imageViewTags = (ImageView) parentLayout
				.findViewWithTag("categories");
		if(imageViewTags == null){
			imageViewTags = (ImageView) parentLayout
					.findViewWithTag("contactCategoryName");
			}
		contactCatContainer = (ViewGroup) parentLayout
				.findViewWithTag("categories~valueContainer");
		if(contactCatContainer == null)
		{
			contactCatContainer = (ViewGroup) parentLayout
					.findViewWithTag("contactCategoryName~valueContainer");
		}

		/* This code is used to set the status data to the viewGroup */
		if(contactStatusContainer != null){
			String contactStatusId = indexObject.optString("contactStatusId");
            String contactStatusName = indexObject.optString("contactStatusName");
            // getUpdatedSetting matches the stored id and name against the current status list;
            // when it gives null, the raw id from the record is used as the selection.
            String status = commonUtil.getUpdatedSetting(contactStatusId, contactStatusName, renderHelper.getStatusList());
            if (status != null) {
                DataPopulation.populateSelectField(contactStatusContainer,
                        renderHelper.getStatusList(),
                        status, false);
            } else {
                DataPopulation.populateSelectField(contactStatusContainer,
                        renderHelper.getStatusList(),
                        contactStatusId, false);
            }
		}
		if (contactTypeContainer != null) {
            String contactTypeId = indexObject.optString("contactType");
            String contactTypeName = indexObject.optString("contactTypeName");
            String type = commonUtil.getUpdatedSetting(contactTypeId, contactTypeName, renderHelper.getContactTypeList());
            if (type != null) {
                DataPopulation.populateSelectField(contactTypeContainer,
                        renderHelper.getContactTypeList(), type, false);
            }else {
                DataPopulation.populateSelectField(contactTypeContainer,
                        renderHelper.getContactTypeList(),
                        contactTypeId, false);
            }
		}
		if (languageNameContainer != null) {
			// The select field is matched by languageCode, not by a display name.
			String languageName = indexObject .optString("languageCode");
			DataPopulation.populateSelectField(languageNameContainer,
					renderHelper.getLanguagesList(), languageName, true);
		}
		// The title container holds the salutation spinner and the first-name edit text side by
		// side.
		if (contactTitleContainer != null) {
			Spinner contactTitle = (Spinner) contactTitleContainer
					.findViewById(R.id.sp_value);
			EditText contactTitleEditText = (EditText) contactTitleContainer
					.findViewById(R.id.et_value);
			String contactTitleStr = indexObject.optString("title");
			String contactFirstName = indexObject.optString("firstName");
			List<DropDown> commonSelectList = new ArrayList<DropDown>();
			// Position 0 is the "Select" placeholder and the salutations follow it, so a title
			// with no match leaves the spinner on the placeholder.
			AppCommonUtil.getEmptyData(commonSelectList, "Select");
			if (renderHelper.getSalutaionList() != null) {
				commonSelectList.addAll(renderHelper .getSalutaionList());
			}
			AppCommonUtil.FillDropDownData dropDownData = new AppCommonUtil.FillDropDownData(context,
					android.R.layout.simple_spinner_item, commonSelectList);
			if (contactFirstName != null) {
				contactTitleEditText.setText(contactFirstName);
			}
			contactTitle.setAdapter(dropDownData);
			if (contactTitleStr != null) {
				// Linear search by display name; the first item whose name equals the stored title
				// is selected.
				int count = contactTitle.getCount();
				for (int k = 0; k < count; k++) {
					String name = ((DropDown) contactTitle.getItemAtPosition(k))
							.getName();
					if (contactTitleStr.equals(name)) {
						contactTitle.setSelection(k);
						break;
					}
				}
			}
		}
		/* This code is used to set the user data to the viewGroup */
		if (teamMemberContainer != null) {
			String teamMemberName = indexObject .optString("assigneeObjectRefName");
			String teamMemberId = indexObject .optString("assigneeObjectRefId");
			String assigneeObjectId = indexObject.optString("assigneeObjectId");
			// A blank assignee name falls back to setAssociateValue, the same default a new form
			// gets, instead of writing an empty lookup.
			if (teamMemberName == null || "".equals(teamMemberName.trim())) {
				commonUtil .setAssociateValue( teamMemberContainer, false, objectId );
			} else {
				DataPopulation .updateSearchSelectValue( teamMemberContainer,
						teamMemberName,
						teamMemberId,
						assigneeObjectId);
			}
          }
		if (customerNameContainer != null) {
            String customerName = indexObject .optString("accountName");
            String customerId = indexObject .optString("accountId");
			// For a lead conversion, the customer comes from the arguments rather than the record,
			// and a missing customerName leaves the field unfilled.
			if("LeadConvert".equals(actionType)){
					customerId = getArguments().getString("customerId", null);
					customerName = getArguments().getString("customerName", null);
			}
			if (customerName != null) {
				DataPopulation .updateSearchSelectValue( customerNameContainer,
						customerName,
						customerId,
						null);
			}
		}
		if (supplierNameContainer != null) {
			String supplierName = indexObject .optString("supplierName");
			String supplierId = indexObject .optString("supplierId");
			if (supplierName != null) {
				DataPopulation .updateSearchSelectValue( supplierNameContainer,
						supplierName,
						supplierId,
						null);
			}
		}
		if (territoryNameContainer != null) {
			String territoryName = indexObject .optString("territoryName");
			String territoryId = indexObject .optString("territoryId");
			if (territoryName != null) {
				DataPopulation .updateSearchSelectValue( territoryNameContainer,
						territoryName,
						territoryId,
						null);
			}
		}
		if (contactCatContainer != null) {
			JSONArray contactLabels = indexObject .optJSONArray("categories");
			if (contactLabels != null) {
				int length = contactLabels.length();
				// Removes every child except the last, so the category views built below are
				// inserted ahead of the one child that stays at the end.
				contactCatContainer.removeViews(0,
						contactCatContainer.getChildCount() - 1);
				for (int i = 0; i < length; i++) {
					JSONObject contactTags = contactLabels.optJSONObject(i);
					// This local holds the category's id for the DropDown built next.
					String contactId = contactTags.optString("categoryId");
					DropDown labelDropDown = new DropDown();
					labelDropDown .setName(contactTags .optString("categoryName"));
					labelDropDown.setTypeCode("");
					labelDropDown.setId(contactId);
					labelDropDown.setChecked(true);
					// The category is added to the shared list before its view is built, so the
					// list and the views on screen stay in step.
					addedCategoryList.add(labelDropDown);
					final View view = commonUtil.getTagsView( contactCatContainer,
							labelDropDown, null,
							addedCategoryList,
							null, "ContactCategory" );
					// Inserting at childCount - 1 keeps the preserved last child at the end after
					// each addition.
					contactCatContainer .addView( view, contactCatContainer .getChildCount() - 1 );

				}
				// A disabled category icon turns the categories just drawn into view-only tags.
				if(imageViewTags != null &&  !imageViewTags.isEnabled()){
					commonUtil.setViewOnlyTags((LinearLayout)contactCatContainer);
				}
			}
		}
		// Every mode except Edit resets the language to "en" and overrides the languageCode filled
		// above; for example, duplicating a "fr" contact shows "en".
		if (!"Edit".equals(actionType)) {
			if (languageNameContainer != null) {
				String languageName = "en";
				DataPopulation.populateSelectField(languageNameContainer,
						renderHelper.getLanguagesList(), languageName, true);
			}
		}
		if(imageViewTags != null){
			// Created once per wiring and captured by the listener, so removals persist across
			// repeated opens of the Tags screen.
			final Map<String, DropDown> removedCategoryList=new HashMap<String, DropDown>();
			imageViewTags.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When offline, the icon is made unclickable and a confirmation is shown
					// instead of opening the Tags screen.
					if(commonUtil.isConnectingToInternet()){
						Tags fragment = new Tags();
						fragment.initTags( ContactCreate.this,
								AppConstants.OBJECT_CONTACTS, "contactCategoryName",
								contactCatContainer,
								addedCategoryList,
								removedCategoryList, renderHelper.getCategoriesEnabledList() );
						Bundle bundle = new Bundle();
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("Tags", "contactCategoryName");
						// This path always labels the Tags screen with ": Edit" and passes
						// isCreate true.
						bundle.putString("analytics_screenName", getResources().getString(R.string.contacts_string)+": Edit");
						bundle.putBoolean("isCreate", true);
						fragment.setArguments(bundle);
						// The current fragment is hidden and Tags is added on the back stack, so
						// pressing back returns to this form with its state intact.
						commonUtil .hideFragment( getFragmentManager(),
								transaction );
						transaction.add( R.id.fl_right_container, fragment,
								"Tags" );
						transaction.addToBackStack( "Tags" );
						transaction.commit();
					}else{
						v.setClickable(false);
                        commonUtil.showConfirmation(v);
					}
				};
			} );

		}
		// Runs after prefilling, so in AddContact or Create a dependent customer from the
		// arguments overrides the record's accountName.
		updateCustomerViewStatus();
		if ("LeadCustomConvert" .equals(actionType)) {
			setReferenceObjectData();
		}
		// Dependency rules run last, so visibility, mandatory and value criteria are evaluated
		// against the fully prefilled form; unlike setDefaultData, setInitialDependency is not
		// called here.
		LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context,
					parentLayout, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId, false ,actionType);
			dependencyUtil.getVisibilityCriteriaByAttId( layoutGeneration.attrIdToVisibleCriteriaArray );
			dependencyUtil.getMandatoryCriteriaByAttId( layoutGeneration.attrIdToMandatoryCriteriaArray );
			dependencyUtil.getValueCriteriaByAttId( layoutGeneration.attrIdToValueCriteriaArray );
			dependencyUtil.getVisibilityBySectionId( layoutGeneration.sectionIdToVisibleCriteriaArray );
		}
		
		return parentLayout;
	}
	/* (non-Javadoc)
	 * @see com.velviza.common.ObjectCreate#onHiddenChanged(boolean)
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The header is updated only when the fragment becomes visible and no contact has been
		// created yet. For a LeadConvert with no singular app name configured, the header reads
		// "Lead Conversion".
		super.onHiddenChanged(hidden);
		if (!hidden && !isCreated) {
			VelvizaHomePage activity = (VelvizaHomePage) getActivity();
			if (activity != null) {
				if ("LeadConvert".equals(actionType)) {
					LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
					String headerName = leadConstants .getSingularAppName() != null ? leadConstants .getSingularAppName() : "Lead";
					activity.updateActionBarDetails( headerName + " Conversion", null);
				} else if ("Edit".equals(actionType)){
					activity .updateActionBarDetails( objectRefName, "Edit "+ renderHelper .getSingularAppName());
				}else {
					activity.updateActionBarDetails( "Create " + renderHelper .getSingularAppName(), null);
				}
			}
		}
	}

	/**
	 * Prepares a blank form for create or advanced search: it fills the select lists and wires the
	 * category picker. With isCreate true, it also applies defaults, the customer lock and the
	 * initial dependency rules.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isCreate) {
		ViewGroup parentLayout = super.setDefaultData(isCreate);
		ViewGroup contactTypeContainer = (ViewGroup) parentLayout
				.findViewWithTag("contactTypeName~container");
		ViewGroup languageNameContainer = (ViewGroup) parentLayout
				.findViewWithTag("languageName~container");
		ViewGroup teamMemberContainer = (ViewGroup) parentLayout
				.findViewWithTag("assigneeObjectRefName~container");
		ViewGroup contactStatusContainer = (ViewGroup) parentLayout
                .findViewWithTag("contactStatusName~container");
		Spinner contactTitleSpinner = (Spinner) parentLayout
				.findViewWithTag("title");
		ImageView imageViewTags = (ImageView) parentLayout
				.findViewWithTag("categories");
		if(imageViewTags == null){
			imageViewTags = (ImageView) parentLayout
					.findViewWithTag("contactCategoryName");
			}

		if (contactTypeContainer != null) {
			// Only enabled contact types are offered in a blank form, while the duplicate path
			// matches against the full type list.
			AppCommonUtil.updateSelectListValues(contactTypeContainer,
					renderHelper.getContactTypeEnabledList());
		}
		// Here the salutation spinner is found directly by the tag "title", not through the title
		// container.
		if (contactTitleSpinner != null) {
			List<DropDown> commonSelectList = new ArrayList<DropDown>();
			AppCommonUtil.getEmptyData(commonSelectList, "Select");
			if (renderHelper.getSalutaionList() != null) {
				commonSelectList.addAll(renderHelper .getSalutaionList());
			}
			AppCommonUtil.FillDropDownData dropDownData = new AppCommonUtil.FillDropDownData(context,
					android.R.layout.simple_spinner_item, commonSelectList);
			contactTitleSpinner.setAdapter(dropDownData);
		}
		if (languageNameContainer != null) {
			AppCommonUtil.updateSelectListValues(languageNameContainer,
					renderHelper.getLanguagesList());
		}
		if(imageViewTags != null){
			final Map<String, DropDown> removedCategoryList=new HashMap<String, DropDown>();
			// The container is resolved once per setDefaultData call and stored in the field that
			// the listener reads at click time.
			contactCategoryContainer = (ViewGroup) parentLayout
					.findViewWithTag("categories~valueContainer");
			if(contactCategoryContainer == null)
			{
				contactCategoryContainer = (ViewGroup) parentLayout
						.findViewWithTag("contactCategoryName~valueContainer");
			}
			imageViewTags.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()){
						Tags fragment = new Tags();
						fragment.initTags( ContactCreate.this,
								AppConstants.OBJECT_CONTACTS, "contactCategoryName",
								contactCategoryContainer,
								addedCategoryList,
								removedCategoryList, renderHelper.getCategoriesEnabledList() );
						Bundle bundle = new Bundle();
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("Tags", "contactCategoryName");
						bundle.putString("headerTitle", "Contacts");
						bundle.putInt("headerIcon", R.drawable.ic_action_contacts);
						// With isCreate false, the same form serves advanced search, and the Tags
						// screen is labelled to match.
						if(isCreate){
							bundle.putString("analytics_screenName", context.getResources().getString(R.string.contacts_string)+": Create");
						}else{
							bundle.putString("analytics_screenName", context.getResources().getString(R.string.contacts_string)+": Advanced Search");
						}
						bundle.putBoolean("isCreate", isCreate);
						fragment.setArguments(bundle);
						commonUtil .hideFragment( fragmentManager,
								transaction );
						transaction.add( R.id.fl_right_container, fragment,
								"Tags" );
						transaction.addToBackStack( "Tags" );
						transaction.commit();
					}else{
						v.setClickable(false);
						commonUtil.showConfirmation(v);
					}
				}
			} );

		}
		// When the form is opened from the device call log or an SMS, the phone input is prefilled
		// with callerNumber.
		if ("FromDeviceCallLog".equals(tagName)
				|| "FromSMSList".equals(tagName)) {
			ViewGroup ContactPhoneContainer = (ViewGroup) parentLayout .findViewWithTag("contact_phone_input");
			if (ContactPhoneContainer != null) {
				EditText editView = (EditText) ContactPhoneContainer .findViewById(R.id.et_value);
				Spinner spinner = (Spinner) ContactPhoneContainer .findViewById(R.id.sp_value);
				if (editView != null) {
					editView.setText(callerNumber);
				}
			}
		}

		// Status options are loaded in every mode, but a default status is chosen only when
		// isCreate is true.
		if (contactStatusContainer != null) {
			AppCommonUtil.updateSelectListValues(contactStatusContainer,
                    renderHelper.getStatusList());
		}

		// Create-only defaults: the first choice of status and type, language "en", the current
		// assignee, and the dependent-customer lock.
		if(isCreate){
            if (contactStatusContainer != null) {
                commonUtil.setDefaultValueToSelectField(contactStatusContainer,
                        renderHelper.getStatusList());
            }

			if (languageNameContainer != null) {
				String languageName = "en";
				DataPopulation.populateSelectField(languageNameContainer,
						renderHelper.getLanguagesList(), languageName, true);
			}
			if (contactTypeContainer != null) {
				commonUtil.setDefaultValueToSelectField(contactTypeContainer,
						renderHelper.getContactTypeEnabledList());
			}
				if (teamMemberContainer != null) {
					commonUtil.setAssociateValue(teamMemberContainer, false,
							objectId);
				}
				updateCustomerViewStatus();
		}
		LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context,
					parentLayout, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);
			// Marks this pass as the initial one before the criteria are applied to the blank
			// form.
			dependencyUtil.setInitialDependency(true);
			dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil .getMandatoryCriteriaByAttId( layoutGeneration.attrIdToMandatoryCriteriaArray );
			dependencyUtil .getValueCriteriaByAttId( layoutGeneration.attrIdToValueCriteriaArray );
			dependencyUtil .getVisibilityBySectionId( layoutGeneration.sectionIdToVisibleCriteriaArray );
		}
		return parentLayout;
	}
	/**
	 * This method is used to create contact.
	 */
	@Override
	public JSONObject objectCreate(String type) {
		// When retrieveData yields nothing, no request is built. The method always returns null,
		// because the outcome arrives later through onHttpResponse.
		JSONObject jsonObject = super.retrieveData(type);
		if (jsonObject != null) {
			params = new ConnectionList();
			String newCustomer = null;
			// Only "Y" is forwarded; any other refCode, or none, becomes an empty string.
			if( "Y".equals(isNewCustomer) ){
				newCustomer = isNewCustomer ;
			}else{
				newCustomer = "";				
			}
			// Lead conversions leave isNewCustomer out of both the contact JSON and the request
			// parameters.
			if(!"LeadConvert".equals(type) && !"LeadCustomConvert".equals(type)){
				try {
					jsonObject.put("isNewCustomer", newCustomer);
				} catch (JSONException e) {
					Log.d("Contacts",
							"getObjectCreateParams : "
									+ e.getLocalizedMessage());
				}
			}
			// contactData is serialized here, after isNewCustomer has been put, so the flag is
			// included in the payload.
			params.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			params.add(new VelvizaNameValuePair("contactData",String.valueOf(jsonObject)));
			if(!"LeadConvert".equals(type) && !"LeadCustomConvert".equals(type)){
				params.add(new VelvizaNameValuePair("isNewCustomer", newCustomer));
			}
			// Conversions name the source lead through the fromObjectRefId argument and mark the
			// request as a lead conversion.
			if (("LeadConvert".equals(type) || "LeadCustomConvert".equals(type)) && this .getArguments() != null) {
				params.add(new VelvizaNameValuePair( "objectRefId", this.getArguments().getString( "fromObjectRefId", null )));
				params.add(new VelvizaNameValuePair( "isLeadConvert", "Y" ));
			}
			// The id of the contact being duplicated is taken from the indexData argument; if that
			// JSON fails to parse, only isDuplicate is sent.
			if ( "Duplicate".equals( type ) && this.getArguments() != null ){
                String indexData = this.getArguments().getString("indexData", null );
                params.add(new VelvizaNameValuePair( "isDuplicate", "Y" ));
                if( indexData != null ){
                    JSONObject contactObject = null;
                    try {
                        contactObject = new JSONObject(indexData);
                    } catch (JSONException e){
                        Log.d("ContactCreate", "getObjectCreateParams : " + e.getLocalizedMessage());
                    }
                    if (contactObject != null) {
                        String duplicateSourceId = contactObject.optString( "contactId" );
                        params.add(new VelvizaNameValuePair( "duplicateSourceId", duplicateSourceId ));
                    }
                }
            }

			// Create-like types go through contactDuplication unless the screen was opened from
			// the 360 view; other types, or the 360 case, create directly.
			if (("Create".equals(type)
					|| "LeadConvert".equals(type)
					|| "Duplicate".equals(type)
					|| "LeadCustomConvert".equals(type)) && !isFromThreeSixty) {
				contactDuplication( jsonObject, type );
				return null;
			} else {
				apiService.createObject(context, params, this, null);
			}
		}
		return null;
	}
	/**
	 * This method is used to execute the call for Contact duplication
     * @param jsonObject
     * @param type
     */
	private void contactDuplication(JSONObject jsonObject, String type) {
		if ("true".equals(ContactConstants.getContactConstantsInstance().getDuplicationRulesEnabled())
				&& !isDuplicateCheck) {
			isDuplicateCheck = true;
			ConnectionList paramsList = new ConnectionList();
			paramsList.add(new VelvizaNameValuePair( "contactData", String.valueOf( jsonObject )));
			paramsList.add(new VelvizaNameValuePair( "sessionKey", VelvizaGlobalConfigData.getSessionKey() ));
			commonUtil.executeHttpCall(context,
					"dao/v6/contacts?a=getAllDuplicateContacts", paramsList,
					this, "post", "DuplicateRule", false, true);
		} else if ("Edit".equals(type)){
			apiService.updateObject(context, params, this, null);
		}
		else {
			apiService.createObject(context, params, this, null);
		}
	}

	/**
	 * This method is used to update contact details.
	 */
	@Override
	public JSONObject objectEdit(String type) {
		// The attribute names are captured before isNewCustomer, removeLabels, firmId and the ids
		// are added, so attributeName lists only fields from the form plus the category entry.
		JSONObject contactObject = super.objectEdit(type);

		if (contactObject != null) {
			JSONArray attributeArray = contactObject.names();
			params = new ConnectionList();
			String newCustomer  = "";
			if( "Y".equals(isNewCustomer) ){
				newCustomer = isNewCustomer ;
			}
			boolean isRemoveLabels = false;
			try {
				// Removed tags are sent as removeLabels only when at least one exists, and
				// isRemoveTag reports the same outcome.
				JSONArray removedLabels = commonUtil .retrieveRemovedTags(removedList);
				contactObject.put( "isNewCustomer", newCustomer);
				if (removedLabels.length() > 0) {
					contactObject.put( "removeLabels", removedLabels );
					isRemoveLabels = true;
				}
			} catch (JSONException e) {
				Log.d("ContactCreate",
						"objectEdit : " + e.getLocalizedMessage());
			}
			// Each update flag needs the key to be present with a non-empty array; for example,
			// "phoneNumbers": [] gives isPhoneNumberUpdate false.
			boolean isAddLabels = contactObject.has( "labels" )
					&& contactObject.optJSONArray( "labels" ).length() > 0;
			boolean isUpdateAddress = contactObject.has( "addresses" )
					&& contactObject.optJSONArray( "addresses" ).length() > 0;
			// Delete flags only check that the key is present, whatever it holds.
			boolean isDeleteAddress = contactObject.has( "removeAddresses" );
			boolean isDeletePhone = contactObject.has( "removePhoneNumbers" );
			boolean isUpdatePhone = contactObject.has( "phoneNumbers" )
					&& contactObject.optJSONArray( "phoneNumbers" ).length() > 0;
			boolean isDeleteEmail = contactObject.has( "removeEmailAddresses" );
			boolean isUpdateEmail = contactObject.has( "emailAddresses" )
					&& contactObject.optJSONArray( "emailAddresses" ).length() > 0;
			boolean isUpdateCustomAttribute = contactObject
					.has( "customAttributes" )
					&& contactObject.optJSONArray( "customAttributes" ).length() > 0;
			// A categories change is reported to the server under the attribute name
			// contactCategoryName.
			if (contactObject.has( "categories" )) {			
				attributeArray.put("contactCategoryName");
			}
			// The contact id comes from the index record and is written as id and contactId in the
			// data and as a separate parameter; without indexData, no id is sent.
			if (indexData != null && !"".equals(indexData)) {
				try {
					JSONObject jsonObject = new JSONObject(indexData);
					contactObject.put("firmId", defaultConstants.getFirmId());
					contactObject.put("id",jsonObject.optString("contactId") );
					contactObject.put("contactId",jsonObject.optString("contactId"));
					params.add(new VelvizaNameValuePair( "contactId", jsonObject .optString( "contactId" ) ));
				} catch (JSONException e) {
					Log.d("ContactCreate",
							"objectEdit : " + e.getLocalizedMessage());
				}
			}
			params.add(new VelvizaNameValuePair("contactData", contactObject
					.toString()));
			params.add(new VelvizaNameValuePair("attributeName",
					attributeArray.toString()));
			params.add(new VelvizaNameValuePair("objectId",
					AppConstants.OBJECT_CONTACTS.toString()));
			params.add(new VelvizaNameValuePair("isPhoneNumberUpdate",String.valueOf(isUpdatePhone)));
			params.add(new VelvizaNameValuePair("isPhoneNumberDelete",String.valueOf(isDeletePhone)));
			params.add(new VelvizaNameValuePair("isEmailAddressUpdate",String.valueOf(isUpdateEmail)));
			params.add(new VelvizaNameValuePair("isEmailAddressDelete",String.valueOf(isDeleteEmail)));
			params.add(new VelvizaNameValuePair("isAddTag", String.valueOf(isAddLabels)));
			params.add(new VelvizaNameValuePair("isRemoveTag",String.valueOf(isRemoveLabels)));
			params.add(new VelvizaNameValuePair("isAddressUpdate",String.valueOf( isUpdateAddress)));
			params.add(new VelvizaNameValuePair("isAddressDelete",String.valueOf( isDeleteAddress)));
			params.add(new VelvizaNameValuePair("isCustomAttributesUpdate",String.valueOf( isUpdateCustomAttribute)));
			params.add(new VelvizaNameValuePair( "isNewCustomer",newCustomer));
			params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			// Goes through the same routing as create; with no duplicate check, type "Edit" leads
			// to updateObject.
			contactDuplication( contactObject, type );
			return null;
		}
		return null;
	}


	/**
	 * This method is used to set contacts advanced param values.
	 * @return Connection List which contain key value of Contacts advanced
	 *         parameters information.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {
		// Builds the advanced search request from the form. Most ranges stay inside searchData and
		// are also sent as separate parameters. The last-contacted range is removed from
		// searchData and sent only separately. Some keys are renamed on the way out, for example
		// dateOfBirth becomes dateOfBirthFrom and lastUpdateOnStartDate becomes
		// modifiedOnStartDate.
		JSONObject jsonObject = retrieveData("AdvancedSearch");
		if (jsonObject != null) {
			JSONObject searchDataObj = jsonObject.optJSONObject("data");
			String birthDateFrom = searchDataObj
					.optString("dateOfBirth");
			String birthDateTo = searchDataObj
					.optString("dateOfBirthTo");
			String lastContactedDateFrom = searchDataObj
					.optString("lastContactedDate");
			String lastContactedDateTo = searchDataObj
					.optString("lastContactedDateTo");
			JSONObject multiSelectData = jsonObject
					.optJSONObject("multiSelectData");
			// Removal happens after both last-contacted values are read, so they reach the server
			// only as separate parameters.
			searchDataObj.remove("lastContactedDate");
			searchDataObj.remove("lastContactedDateTo");
			String createdOnStartDate = searchDataObj.optString("creationOnStartDate");
			String createdOnEndDate = searchDataObj.optString("creationOnEndDate");
			String creationDateRangeTypeId= searchDataObj.optString("creationDateRangeTypeId");
			String creationDateDurationTypeId= searchDataObj.optString("creationDateDurationTypeId");
			String creationDateDuration= searchDataObj.optString("creationDateDuration");
			String modifiedStartDate = searchDataObj.optString("lastUpdateOnStartDate");
			String modifiedEndDate = searchDataObj.optString("lastUpdateOnEndDate");
			String lastUpdateDateRangeTypeId= searchDataObj.optString("lastUpdateDateRangeTypeId");
			String lastUpdateDateDurationTypeId= searchDataObj.optString("lastUpdateDateDurationTypeId");
			String lastUpdateDateDuration= searchDataObj.optString("lastUpdateDateDuration");

			ConnectionList advanceSearchParams = new ConnectionList();
			advanceSearchParams.add(new VelvizaNameValuePair(
					"dateOfBirthFrom", birthDateFrom));
			advanceSearchParams.add(new VelvizaNameValuePair(
					"dateOfBirthTo", birthDateTo));
			advanceSearchParams.add(new VelvizaNameValuePair(
					"searchData", searchDataObj.toString()));
			advanceSearchParams.add(new VelvizaNameValuePair(
					"lastContactedDateFrom",
					lastContactedDateFrom));
			advanceSearchParams
					.add(new VelvizaNameValuePair(
							"lastContactedDateTo",
							lastContactedDateTo));
			advanceSearchParams.add(new VelvizaNameValuePair(
					"multiSelectData", multiSelectData.toString()));
			advanceSearchParams.add(new VelvizaNameValuePair("createdOnStartDate", createdOnStartDate));
            advanceSearchParams.add(new VelvizaNameValuePair("createdOnEndDate", createdOnEndDate));
            advanceSearchParams.add(new VelvizaNameValuePair("creationDateRangeTypeId", creationDateRangeTypeId));
            advanceSearchParams.add(new VelvizaNameValuePair("creationDateDurationTypeId", creationDateDurationTypeId));
            advanceSearchParams.add(new VelvizaNameValuePair("creationDateDuration", creationDateDuration));
            advanceSearchParams.add(new VelvizaNameValuePair("modifiedOnStartDate", modifiedStartDate));
            advanceSearchParams.add(new VelvizaNameValuePair("modifiedOnEndDate", modifiedEndDate));
            advanceSearchParams.add(new VelvizaNameValuePair("lastUpdateDateRangeTypeId", lastUpdateDateRangeTypeId));
            advanceSearchParams.add(new VelvizaNameValuePair("lastUpdateDateDurationTypeId", lastUpdateDateDurationTypeId));
            advanceSearchParams.add(new VelvizaNameValuePair("lastUpdateDateDuration", lastUpdateDateDuration));
			return advanceSearchParams;
		}
		return null;
	}

	/**
	 * This method is used to set customer data and customerId to appropriate
	 * view group , while customer is associated.
	 */
	@Override
	public void onObjectSelect(String refId, String refName,
			String title, String refCode, boolean dependencyRelated,
			String jsonStr, ViewGroup objectContainer) {
		// The static pageContainer is replaced whenever a container is supplied; onTagSelect later
		// searches that same static container.
		super.onObjectSelect(refId, refName, title, refCode,
				dependencyRelated, jsonStr, objectContainer);
        if (objectContainer != null) {
			ContactCreate.pageContainer = objectContainer;
		}
		// Only a selection from the "Select Customer" lookup records its refCode as the
		// new-customer marker.
		if ("Select Customer".equals(title)) {
			isNewCustomer = refCode;
		}
	}

	@Override
	public void onTagSelect(List<DropDown> addedList,
			Map<String, DropDown> removedList, String tagName, boolean isSyncEnabled) {
		// Only category selections are redrawn here, with the same two-tag fallback used when the
		// form is built.
		super.onTagSelect(addedList, removedList, tagName, isSyncEnabled);
		if ("contactCategoryName".equals(tagName)) {
            ViewGroup categoryValueContainer = (ViewGroup) ContactCreate.pageContainer .findViewWithTag( "categories~valueContainer");
			if (categoryValueContainer == null) {
				categoryValueContainer = (ViewGroup) ContactCreate.pageContainer
						.findViewWithTag( "contactCategoryName~valueContainer");
			}
			commonUtil.updateTagsView(categoryValueContainer, addedList,
					removedList);
		}
	}
	/**
	 * This method handles the responses of the create, follow up, add contact
	 * and duplicate rule calls.
	 */
	@Override
	public void onHttpResponse(String response, String type)
			throws JSONException, ParseException {
		// Empty replies, the "Settings Updated" reply and replies that reach a hidden fragment are
		// ignored after the superclass has handled them.
		super.onHttpResponse(response, type);
		if (response != null && !"".equals(response.trim())
				&& !"Settings Updated".equals(response) && isVisible()) {
			if ("ObjectCreate".equals(type)) {
				JSONObject contactObject = new JSONObject(response);
				// The created record may come wrapped under "contact" or at the top level.
				if (contactObject.has("contact")) {
					contactObject = contactObject .optJSONObject( "contact" );
				}
				if (contactObject != null) {
					String contactFirstName = contactObject .optString( "firstName" );
					String contactLastName = contactObject .optString( "lastName" );
					// Both name parts are trimmed and joined by one space; first "A " and last "B"
					// give "A B".
					String contactFullName = contactFirstName.trim() + " "+ contactLastName.trim();
					String fragmentName = getArguments() .getString( "fragmentName" ,null );
					AppUtil.updateLastFechedDate(context,
							AppConstants.OBJECT_CONTACTS);
					contactId = contactObject .optString( "contactId" );
					// Marking the contact as created stops onHiddenChanged from resetting the
					// action bar title.
					isCreated = true;
					Toast.makeText(
							context,
							renderHelper.getSingularAppName() + " "
									+ getString(R.string.created) + ".",
							Toast.LENGTH_LONG).show();
					Fragment previousFragment = null;
					if (fragmentName != null && !"".equals(fragmentName)) {
						previousFragment = getFragmentManager()
								.findFragmentByTag(fragmentName);
					}
					// The new record is passed back through the previous fragment's arguments,
					// flagged as duplicated and to be refreshed, and then this screen is popped.
					if ("Duplicate".equals(actionType)) {
						final List<String> responseIndexData = new ArrayList<String>();
						responseIndexData.add(contactObject.toString());
						if (previousFragment != null
								&& previousFragment.getArguments() != null) {
							previousFragment.getArguments().putBoolean(
									"isDuplicated", true);
							previousFragment.getArguments().putBoolean(
									"isRefresh", true);
							previousFragment.getArguments()
									.putStringArrayList(
											"editedIndexData",
											(ArrayList<String>) responseIndexData);
						}
						getFragmentManager().popBackStackImmediate();
						ProgressOverlay.removeProgress();
					} else if ("LeadConvert".equals(actionType)) {
						
						String followupDate = this.getArguments().getString("followupDate", "N/A");
						String followupDescription = this.getArguments().getString("followupDescription", null);
	
						// The lead conversion screen receives the new contact's name and id. It
						// then either continues to the opportunity step or is closed when no
						// opportunity is being converted.
						Fragment leadConvertFragment = getFragmentManager().findFragmentByTag("LeadConversion");
						if (leadConvertFragment != null ){
							ConvertOption convertOption = (ConvertOption) leadConvertFragment;
							convertOption.setContactDetails( contactFullName.trim(),
									contactId );
						}
						if (previousFragment != null
								&& previousFragment.getArguments() != null) {
							previousFragment.getArguments().putBoolean(
									"isRefresh", true);
							previousFragment.getArguments().putBoolean(
									"refresh_page", true);
							previousFragment.getArguments().putBoolean(
									"isConvert", true);
						}
						if(leadConvertFragment != null){
							if (LeadConstants.getLeadConstantsInstance().isOpportunityConvert()) {
								ConvertOption convertOption = (ConvertOption) leadConvertFragment;
								convertOption.updateOpportunityData(null);
							} else {
								getFragmentManager().popBackStackImmediate();
								ProgressOverlay.removeProgress();
							}
						}
					}
					else if ("AddContact".equals(actionType)) {
					    // When called from a timesheet, the new contact updates the approver;
					    // otherwise the previous fragment receives the contact's id, name, type
					    // and JSON.
					    if( "fromTimesheet".equals(isFromObject) && context != null ){
							commonUtil = new AppCommonUtil(context);
							commonUtil.updateApproverName(contactObject, projectId,timesheetId);
						} else if (previousFragment != null
								&& previousFragment.getArguments() != null) {
							previousFragment.getArguments()
									.putString(
											"contactId",
											contactObject
													.optString( "contactId" ));
							previousFragment.getArguments().putString(
									"contactName", contactFullName.trim());
							previousFragment.getArguments().putString(
									"objectType", "Contact");
							previousFragment.getArguments().putString(
									"contactObject", contactObject.toString());
						}
						// From the call log or an SMS, a follow-up create screen opens for the new
						// contact with the caller's message; otherwise this screen is popped.
						if ("FromDeviceCallLog".equals(tagName)
								|| "FromSMSList".equals(tagName)) {
							Bundle bundle = new Bundle();
							bundle.putString("actionType", "New");
							if ("FromSMSList".equals(tagName)) {
								bundle.putString("isFrom", "From_SMS");
							} else {
								bundle.putString("isFrom",
										"From_CallLog");
							}
							bundle.putLong("objectId",
									AppConstants.OBJECT_CONTACTS);
							bundle.putLong("objectRefId",
									contactObject.optLong("contactId"));
							bundle.putString("objectRefName",
									contactObject.optString("fullName"));
							bundle.putString("followupDescription",
									callerMessage);
							bundle.putString("fragmentName",
									"Follow Ups");
							FollowupCreate fragmentFollowupCreate = new FollowupCreate();
							fragmentFollowupCreate.setArguments(bundle);
							VelvizaHomePage activity = (VelvizaHomePage) getActivity();
							if (activity != null) {
								activity .switchFragment( fragmentFollowupCreate,
										"Followups_New" );
							}
						} else {
							getFragmentManager().popBackStackImmediate();
						}
						ProgressOverlay.removeProgress();
					}else if(isFromThreeSixty){
						ConnectionList params = new ConnectionList();
						JSONArray array = new JSONArray();
						JSONObject jsonObject = new JSONObject();
						array.put(contactObject.optString("contactId"));
						jsonObject.put("id", array);
					    params.add(new VelvizaNameValuePair("contactIds", String.valueOf( jsonObject )));
						if( this.getArguments() != null &&  Long.parseLong(this.getArguments().getString("dependentId")) == AppConstants.OBJECT_LEADS.longValue()){
							params.add(new VelvizaNameValuePair("leadId", this.getArguments().getString("invoiceId")));
						    params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
						    commonUtil.executeHttpCall(context,	"dao/v6/leads?a=addContacts", params, this, "GET", "AddContact", false, true);
						}else if( this.getArguments() != null &&  Long.parseLong(this.getArguments().getString("dependentId")) == AppConstants.OBJECT_INVOICE.longValue()){
							params.add(new VelvizaNameValuePair("customerId", this.getArguments().getString("dependentObjectRefId")));
						    params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
							commonUtil.executeHttpCall(context,	"dao/v6/customers?a=addContact", params, this, "GET", "AddContact", false, true);
						}else if( this.getArguments() != null &&  Long.parseLong(this.getArguments().getString("dependentId")) == AppConstants.OBJECT_OPPORTUNITIES.longValue()){
							params.add(new VelvizaNameValuePair("opportunityId", this.getArguments().getString("invoiceId")));
						    params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
							commonUtil.executeHttpCall(context,	"dao/opportunity?a=addContactsToOpportunity", params, this, "GET", "AddContact", false, true);
						} else{
							getFragmentManager().popBackStackImmediate();
						}
						// The progress overlay is removed as soon as the link request has been
						// sent, not when its reply arrives.
						ProgressOverlay.removeProgress();
					} else {
						// Default path: the previous fragment is flagged to refresh, and
						// onAppClick opens the new record.
						final List<String> responseIndexData = new ArrayList<String>();
						if (previousFragment != null
								&& previousFragment.getArguments() != null) {
							previousFragment.getArguments().putBoolean(
									"isRefresh", true);
							previousFragment.getArguments().putBoolean(
									"isCreate", true);
							if( "LeadCustomConvert".equals( actionType )){
								previousFragment.getArguments().putBoolean(
										"refresh_page", true);
							}
						}
						responseIndexData.add(contactObject.toString());
						onAppClick(responseIndexData, AppConstants.OBJECT_CONTACTS);
						ProgressOverlay.removeProgress();
					}
				}
			} else if ("FollowUpCreate".equals(type)) {

				// After a follow-up created during lead conversion, the customer is locked on the
				// conversion screen before the next step.
				if ("LeadConvert".equals( actionType )) {
					Fragment fragment = getFragmentManager().findFragmentByTag(
							"LeadConversion");
					if (fragment != null) {
						LeadConstants leadConstants = LeadConstants
								.getLeadConstantsInstance();
						ConvertOption convertOption = (ConvertOption) fragment;
						convertOption.setCustomerIsEditable(false);
						if (leadConstants.isOpportunityConvert()) {
							convertOption.updateOpportunityData(null);
						} else {
							getFragmentManager().popBackStackImmediate();
							ProgressOverlay.removeProgress();
						}
					}
				} else {
					// Any other follow-up reply opens the overview of the contact stored by the
					// create reply.
					commonUtil.showAppOverviewPage(contactId,
							AppConstants.OBJECT_CONTACTS, null, null, this, true);
				}
			} else if("AddContact".equals(type)) {
				ProgressOverlay.removeProgress();
				getFragmentManager().popBackStackImmediate();
			} else if ("DuplicateRule".equals(type)) {
				JSONObject duplicateResponse = new JSONObject(response);
				int count = duplicateResponse
						.optInt("countOfRecords");
				JSONArray dataArray = duplicateResponse
						.optJSONArray("data");
				// Matches are shown in a DuplicationList inside the draggable panel, which
				// receives the saved params so the user can still go ahead; clearing the pending
				// flag lets a later save check again.
				if (count > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("isDuplication", String
							.valueOf(dataArray));
					bundle.putString("appObjectId", String
							.valueOf(objectId));
					bundle.putString( "actionType", String
							.valueOf(actionType) );
					// An existing duplicate list is cleared from the panel before the new one is
					// attached.
					if (dupplicationFragment !=null) {
						draggablePanel.removeAllViews();
					}
					
					isDuplicateCheck = false;
					dupplicationFragment = new DuplicationList();
					String duplicationRules = ContactConstants
							.getContactConstantsInstance().getDuplicationRule();
					dupplicationFragment.init(draggablePanel, params, this,
							duplicationRules);
					draggablePanel.setTopFragment(dupplicationFragment);
					dupplicationFragment.setArguments(bundle);
					draggablePanel.setVisibility(View.VISIBLE);
					initializeFragments();
					draggablePanel.maximize();
					ProgressOverlay.removeProgress();

				} else {
					// With no matches, the request saved by objectCreate or objectEdit is sent as
					// a create or, for Edit, as an update.
					if(!"Edit".equals(actionType)){
                        apiService.createObject(context, params, ContactCreate.this,
                                null);
					} else {
					apiService.updateObject(context, params, ContactCreate.this,
							null);
					}
				}

			}
		}
	}
}
