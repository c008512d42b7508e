/*
 * Builds, fills and sends the create, edit and advanced-search form for expense reports and single
 * expenses on top of ObjectCreate. initObjectCreate stores the launch arguments, setDefaultData or
 * setDuplicateOrConvertData then fill the generated view by looking up fields through
 * "<key>~container[~<rowTag>]" view tags, and handleSearchSelectClickEvent opens pickers whose
 * results come back through onObjectSelect. objectCreate and objectEdit send the form through
 * apiService, and the reply arrives in onHttpResponse, which can chain a submit or auto-approve
 * call using the shared tagName and objectRefId fields. Amount edits flow through
 * expenseAmountCalculations, then actualAmountCalculations, then expenseCalculations, which
 * rewrites the report totals.
 */
package com.velviza.expensereport;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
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
 * 
 * ExpenseReportCreate extends ObjectCreate and compatible for
 * ExpenseReport create operation.
 * 
 *
 */

public class ExpenseReportCreate extends ObjectCreate {

	/**
	 * a string address expense data contains
	 * all expense data's of particular expense report until where used.
	 */

	private String expenseData;


	/**
	 * a string addExpense data contains
	 * for which which type is creating.
	 */
	private String addExpense;

	/**
	 * ExpenseReportHelper instance.
	 */
	private ExpenseReportHelper renderHelper;

	/**
	 * all item tag id's are stored in itemId list.
	 */
	public static List<String> itemId = new ArrayList<>();

	/**
	 * a string address objectRefId contains
	 * which is created object Id.
	 */

	private String objectRefId;

	/**
	 * a string address tagName contains
	 * navigations tag name.
	 */
	private String tagName;

	/**
	 * a string navigationTag contains
	 * the navigation tag name as passed in the arguments.
	 */
	private String navigationTag;

	/**
	 * Stores the helper and writes the expense report object id into args before the base
	 * initialisation runs, so the base call receives that object id whatever value the caller
	 * passed.
	 */
	@Override
	public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle args) {
		renderHelper = new ExpenseReportHelper(context);
		this.setRenderHelper(renderHelper);
		args.putLong("objectId", AppConstants.OBJECT_EXPENSE_REPORT);

		// Each argument falls back to null when absent. navigationTag keeps the launch tag because
		// objectCreate later overwrites tagName for create-and-submit and for the
		// createExpenseReport suffix.
		expenseData = args.getString("expenseData", null);
		tagName = args.getString("tagName", null);
		navigationTag = tagName;
		addExpense = args.getString("addExpense", null);
		super.initObjectCreate(context, fragmentManager, args);
	}

	/**
	 * setDuplicateOrConvertData method is used to duplicate or convert data.
	 * The duplicated view is populated with the values of the index object.
	 * @return - duplicated view.
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() {
		// Without an index record there is nothing to copy, so this returns null before the base
		// class builds any view.
		JSONObject jsonObject = getIndexObject();
		if(jsonObject == null){
			return null;
		}
		// Each lookup below returns null when the generated layout has no such field, so every
		// block is guarded by a null check.
		ViewGroup duplicatedView = super.setDuplicateOrConvertData();

		ViewGroup selectProject = (ViewGroup) duplicatedView.findViewWithTag("projectName~container");
		ViewGroup supplier = (ViewGroup) duplicatedView.findViewWithTag("supplierName~container");
		ViewGroup customer = (ViewGroup) duplicatedView.findViewWithTag("customerName~container");
		ViewGroup contact = (ViewGroup) duplicatedView.findViewWithTag("contactName~container");
		ViewGroup expenseReportStatus = (ViewGroup) duplicatedView.findViewWithTag("expenseReportStatusName~container");
		ViewGroup advancesApplied = (ViewGroup) duplicatedView.findViewWithTag("advancesApplied~container");

		TextView expenseNumberTextView = (TextView) duplicatedView.findViewWithTag("expenseReportNumber");
		TextView expenseTextView = (TextView) duplicatedView.findViewWithTag("expenseReportNumber~label");

		ViewGroup followUpCompleted = (ViewGroup) duplicatedView.findViewWithTag("followUpDate~container");

		// optString yields "" for a missing key, so the blank-name check leaves the picker empty
		// when the record carries no project.
		if(selectProject != null){
			String projectId = jsonObject.optString("projectId");
			String projectName = jsonObject.optString("projectName");
			if(projectName != null && !"".equals(projectName.trim())) {
				DataPopulation.updateSearchSelectValue(selectProject, projectName, projectId, null);
			}

		}

		if(supplier != null) {
			String supplierId = jsonObject.optString("supplierId");
			String supplierVal = jsonObject.optString("supplierName");
			if(supplierVal != null && !"".equals(supplierVal.trim())) {
				DataPopulation.updateSearchSelectValue(supplier, supplierVal, supplierId, null);
			}
		}

		if(customer != null){
			String customerId = jsonObject.optString("customerId");
			String customerName = jsonObject.optString("customerName");
			if(customerName != null && !"".equals(customerName.trim())) {
				DataPopulation.updateSearchSelectValue(customer, customerName, customerId, null);
			}
		}

		if(contact != null){
			String contactId = jsonObject.optString("contactId");
			String contactName = jsonObject.optString("contactName");
			if(contactName != null && !"".equals(contactName.trim())) {
				DataPopulation.updateSearchSelectValue(contact, contactName, contactId, null);
			}
		}

		// The follow-up flag is stored as the tag of the value view rather than as its text.
		if(followUpCompleted != null){
			TextView followUp = (TextView) followUpCompleted.findViewById(R.id.tv_value);
			String followUpValue = jsonObject.optString("isFollowupCompleted");
			if(followUpValue != null) {
				followUp.setTag(followUpValue);
			}
		}


		// When commonUtil.getUpdatedSetting returns an id, that id is selected among the enabled
		// statuses; otherwise the record's own status id is passed to the select field.
		if(expenseReportStatus != null) {
			String status = jsonObject.optString("expenseReportStatusId");
			String statusName = jsonObject.optString("expenseReportStatusName");
			String modifiedId = commonUtil.getUpdatedSetting(status, statusName, renderHelper.getExpenseReportStatusesEnabled());

			if(modifiedId != null) {
				DataPopulation.populateSelectField(expenseReportStatus, renderHelper.getExpenseReportStatusesEnabled(), modifiedId, true);

			} else {
				DataPopulation.populateSelectField(expenseReportStatus, renderHelper.getExpenseReportStatusesEnabled(), status, true);
			}
		}

		// Every edit of the advances field reruns expenseCalculations for each table section whose
		// line type is "expenseLines", except in AdvancedSearch mode, so the reimbursable,
		// supplementary and summary values follow the typed advance.
		if(advancesApplied != null){
			// The view is copied into a local so the anonymous watcher can capture it.
			ViewGroup rootView = duplicatedView;
			EditText advancedApplied = (EditText) advancesApplied.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
			advancedApplied.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (sections != null) {
						int sectionSize = sections.size();
						for (int index = 0; index < sectionSize; index++) {
							Section section = sections.get(index);
							if (section != null) {
								String sectionType = section.getSectionType();
								if ("table".equals(sectionType)) {
									String lineType = section.getLineType();
									if(lineType != null && "expenseLines".equals(lineType)) {
										if(!"AdvancedSearch".equals(actionType)) {

											expenseCalculations(rootView, section);
										}
									}
								}
							}
						}
					}
				}
			});

		}
		// Restores the expense lines into the copied form. For a report (tagName present and not
		// "New_Expense") each table row is filled from the record's "expenseLines" array. For a
		// single expense ("New_Expense") the same fields sit on the record itself without a row
		// suffix, in the section with id "expense_detail_section".
		if(sections != null) {
			int sectionCount = sections.size();
			for (int index = 0; index < sectionCount; index++) {
				Section section = sections.get(index);
				if (section != null) {
					View sectionContainer = section.getSectionContainer();
					ViewGroup container = (ViewGroup) sectionContainer;
					String sectionType = section.getSectionType();
					if ("table".equals(sectionType) && tagName != null && !"New_Expense".equals(tagName)) {
						String lineType = section.getLineType();
						if (lineType != null && "expenseLines".equals(lineType)) {
							int lineCount = container.getChildCount();
							try {
								ViewGroup itemLineContainer;
								JSONObject lineObject;
								JSONArray lineItemArray = jsonObject.optJSONArray(lineType);
								// Row i of the table container is paired with entry i of the JSON
								// array. getJSONObject throws JSONException when there are fewer
								// entries than rows, and the catch below then ends this section's
								// restore, including the attach-expense step.
								for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
									itemLineContainer = (ViewGroup) container.getChildAt(lineIndex);
									lineObject = lineItemArray.getJSONObject(lineIndex);
									if (itemLineContainer != null && (itemLineContainer instanceof LinearLayout)) {
										Object viewTag = itemLineContainer.getTag();
										// The row's string tag is the suffix shared by all of its
										// fields: a row tagged "3" has its category picker at
										// "expenseCategoryName~container~3".
										if (viewTag != null && viewTag instanceof String) {
											ViewGroup expenseCategoryView = (ViewGroup) duplicatedView.findViewWithTag("expenseCategoryName~container~" + viewTag);
											if (expenseCategoryView != null) {
												// Category and attendees are restored only when both
												// the category id and the category name are
												// non-empty.
												String expenseCategoryId = lineObject.optString("expenseCategoryId");
												String expenseCategoryName = lineObject.optString("expenseCategoryName");
												if (expenseCategoryId != null && !"".equals(expenseCategoryId) && expenseCategoryName != null && !"".equals(expenseCategoryName)) {
													String modifiedExpenseCategoryId = commonUtil.getUpdatedSetting(expenseCategoryId, expenseCategoryName, renderHelper.getExpenseReportCategoriesListEnabled());
													if (modifiedExpenseCategoryId != null) {
														DataPopulation.populateSelectField(expenseCategoryView, renderHelper.getExpenseReportCategoriesListEnabled(), modifiedExpenseCategoryId, true);

													} else {
														DataPopulation.populateSelectField(expenseCategoryView, renderHelper.getExpenseReportCategoriesListEnabled(), expenseCategoryId, true);
													}
													// Attendee lines are attached to the DropDown held
													// as the category value's tag, so later code that
													// reads the selected category can reach them.
													JSONArray attendeeLines = lineObject.optJSONArray("attendeeLines");
													if(attendeeLines != null && attendeeLines.length() > 0) {
														TextView expenseCategoryId2 = (TextView)expenseCategoryView.findViewById(R.id.tv_value);
														Object tag = expenseCategoryId2.getTag();
														if(tag != null && (tag instanceof DropDown)) {
															DropDown dropDown = (DropDown) tag;
															dropDown.setExpenseAttendeeArray(attendeeLines);
														}
													}
												}
												// The itemized container is looked up with the tag
												// spelled exactly "<rowTag>~itemizedConatiner", and
												// it is stored in the inherited field before
												// CategorizedExpenses is built with it.
												itemizedContainer = (LinearLayout) duplicatedView.findViewWithTag(viewTag + "~itemizedConatiner");
												CategorizedExpenses categorizedExpenses = new CategorizedExpenses(context, itemLineContainer, duplicatedView, itemizedContainer,
														"table".equals(section.getSectionType()), (String)viewTag);
												// Tracking-mode fields for the restored category are
												// rendered before the itemized amounts below are
												// filled, because those amounts are written into
												// fields that this call creates.
												categorizedExpenses.renderTrackingModeAttributes(expenseCategoryId, section, false);


												// Each itemized amount goes into the field tagged
												// "<itemName>~container~<rowTag>". An item with no
												// matching field is skipped.
												JSONArray itemizedExpenseLines = lineObject.optJSONArray("itemizedExpenseLines");
												if(itemizedExpenseLines != null && itemizedExpenseLines.length() > 0){
													for(int itemizedIndex = 0; itemizedIndex < itemizedExpenseLines.length(); itemizedIndex++){
														JSONObject itemizedObject = itemizedExpenseLines.optJSONObject(itemizedIndex);
														String itemName = itemizedObject.optString("itemName");
														String itemIdOrName = itemizedObject.optString("amount");
														ViewGroup itemizedAmount = (ViewGroup) duplicatedView.findViewWithTag(itemName + "~container~" + viewTag);
														if(itemizedAmount != null) {
															EditText value = (EditText) itemizedAmount.findViewById(R.id.et_value);
															value.setText(itemIdOrName);
														}
													}
												}
											}
										}
										// The note field is shown and filled only when the line
										// carries a non-empty note.
										ViewGroup expenseNoteView = (ViewGroup) duplicatedView.findViewWithTag("expenseNote~container~" + viewTag);
										if (expenseNoteView != null) {
											String note = lineObject.optString("expenseNote");
											if (!"".equals(note) && note != null) {
												expenseNoteView.setVisibility(View.VISIBLE);
												EditText noteET = (EditText) expenseNoteView.findViewById(R.id.et_value);
												noteET.setText(note);
											}
										}
									}
								}

								// Expense report created from an expense: attach that expense to the lines.
								if (addExpense != null && !"".equals(addExpense) && "fromExpenseReport".equals(addExpense)
										&& expenseData != null && sections != null) {
									// sections.get(index) is the section already being handled.
									// After the existing lines are restored, a form opened with
									// addExpense "fromExpenseReport" attaches the expense passed
									// in expenseData. A parse failure leaves the id null, but the
									// raw data is still passed on.
									Section expenseSection = sections.get(index);
									if (expenseSection != null && lineType != null && "expenseLines".equals(lineType)) {
										String expenseId;
										try {
											JSONObject expenseObject = new JSONObject(expenseData);
											expenseId = expenseObject.optString("id");
										} catch (JSONException exp) {
											Log.d("ExpenseReportCreate", "ISDefaultData:" + exp.getMessage());
											expenseId = null;
										}
										layoutGeneration.searchAndSelectExpense(expenseId, expenseData, layoutGeneration, duplicatedView, expenseSection, fragmentManager,
												(LinearLayout) container, renderHelper.getAddressTypes(),
												renderHelper.getPhoneTypes(), renderHelper.getEmailTypes(), "Create", false, tagName);
									}
								}

							} catch(JSONException exp){
								Log.d("ExpenseReportCreate", exp.getMessage());
							}
						}
					} else if(tagName != null && "New_Expense".equals(tagName)){
						// Single-expense mode: the category, attendees and itemized amounts use
						// the unsuffixed tags and are read from the top-level record.
						String sectionId = section.getId();
						if(sectionId != null && "expense_detail_section".equals(sectionId)){
							String lineType = section.getLineType();
							if(lineType != null && "expenseLines".equals(lineType)){
								ViewGroup expenseCategoryView = (ViewGroup) duplicatedView.findViewWithTag("expenseCategoryName~container");
								if (expenseCategoryView != null) {
									String expenseCategoryId = jsonObject.optString("expenseCategoryId");
									String expenseCategoryName = jsonObject.optString("expenseCategoryName");
									if (expenseCategoryId != null && !"".equals(expenseCategoryId) && expenseCategoryName != null && !"".equals(expenseCategoryName)) {
										String modifiedExpenseCategoryId = commonUtil.getUpdatedSetting(expenseCategoryId, expenseCategoryName, renderHelper.getExpenseReportCategoriesListEnabled());
										if (modifiedExpenseCategoryId != null) {
											DataPopulation.populateSelectField(expenseCategoryView, renderHelper.getExpenseReportCategoriesListEnabled(), modifiedExpenseCategoryId, true);

										} else {
											DataPopulation.populateSelectField(expenseCategoryView, renderHelper.getExpenseReportCategoriesListEnabled(), expenseCategoryId, true);
										}
										JSONArray attendeeLines = jsonObject.optJSONArray("attendeeLines");
										if(attendeeLines != null && attendeeLines.length() > 0) {
											TextView expenseCategoryId2 = (TextView)expenseCategoryView.findViewById(R.id.tv_value);
											Object tag = expenseCategoryId2.getTag();
											if(tag != null && (tag instanceof DropDown)) {
												DropDown dropDown = (DropDown) tag;
												dropDown.setExpenseAttendeeArray(attendeeLines);
											}
										}
									}
									// Here the itemized container tag is built from the section
									// id, and CategorizedExpenses receives the whole section
									// container with no row tag.
									itemizedContainer = (LinearLayout) duplicatedView.findViewWithTag(section.getId() + "~itemizedConatiner");
									CategorizedExpenses categorizedExpenses = new CategorizedExpenses(context, container , duplicatedView, itemizedContainer, "table".equals(sectionType), null);
									categorizedExpenses.renderTrackingModeAttributes(expenseCategoryId, section, false);


									JSONArray itemizedExpenseLines = jsonObject.optJSONArray("itemizedExpenseLines");
									if(itemizedExpenseLines != null && itemizedExpenseLines.length() > 0){
										for(int itemizedIndex = 0; itemizedIndex < itemizedExpenseLines.length(); itemizedIndex++){
											JSONObject itemizedObject = itemizedExpenseLines.optJSONObject(itemizedIndex);
											String itemName = itemizedObject.optString("itemName");
											String itemIdOrName = itemizedObject.optString("amount");
											// Itemized fields in single-expense mode carry no row
											// suffix, e.g. "Lodging~container" for item name
											// "Lodging".
											ViewGroup itemizedAmount = (ViewGroup) duplicatedView.findViewWithTag(itemName + "~container");
											if(itemizedAmount != null) {
												EditText value = (EditText) itemizedAmount.findViewById(R.id.et_value);
												value.setText(itemIdOrName);
											}
										}
									}
								}

							}

						}
					}
				}
			}
		}
		// Dependencies are applied with false here and with true in setDefaultData. The expense
		// number field is set up last so its enabled state and hint follow the auto-number setting
		// after all copying is done.
		setDependency(false);
		updateExpenseNumberSetting(expenseNumberTextView, expenseTextView);
		return duplicatedView;
	}

	/**
	 * Starts a fresh static itemId list each time a new form is built. onHttpResponse clears it
	 * again after a create reply.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isDefault) {
		itemId = new ArrayList<>();


		final ViewGroup rootView = super.setDefaultData(isDefault);
		ViewGroup statusContainer = (ViewGroup) rootView.findViewWithTag("expenseReportStatusName~container");
		ViewGroup expenseCategoryView = (ViewGroup) rootView.findViewWithTag("expenseCategoryName~container");
		ViewGroup advancesApplied = (ViewGroup) rootView.findViewWithTag("advancesApplied~container");

		TextView expenseNumberTextView = (TextView) rootView.findViewWithTag("expenseReportNumber");
		TextView expenseTextView = (TextView) rootView.findViewWithTag("expenseReportNumber~label");

		// Status and category pickers are limited to the enabled entries from the helper.
		if(statusContainer != null) {
			AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getExpenseReportStatusesEnabled());
		}
		if(expenseCategoryView != null) {
			AppCommonUtil.updateSelectListValues(expenseCategoryView, renderHelper.getExpenseReportCategoriesListEnabled());
		}
		// Same watcher as in the duplicate path: any change to the advance reruns the totals for
		// every expense-lines table unless the form is in AdvancedSearch mode.
		if(advancesApplied != null){
			ViewGroup pageContainer = rootView;
			EditText advancedApplied = (EditText) advancesApplied.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
			advancedApplied.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (sections != null) {
						int sectionSize = sections.size();
						for (int index = 0; index < sectionSize; index++) {
							Section section = sections.get(index);
							if (section != null) {
								String sectionType = section.getSectionType();
								if ("table".equals(sectionType)) {
									String lineType = section.getLineType();
									if(lineType != null && "expenseLines".equals(lineType)) {
										if(!"AdvancedSearch".equals(actionType)) {
											expenseCalculations(pageContainer, section);
										}
									}
								}
							}
						}
					}
				}
			});

		}
		// The department picker only exists on the advanced-search form, so its list is filled
		// only in that mode.
		if("AdvancedSearch".equals(actionType)){
			ViewGroup departmentName = (ViewGroup) rootView.findViewWithTag("departmentName~container");
			if(departmentName != null) {
				AppCommonUtil.updateSelectListValues(departmentName, renderHelper.getDepartmentsEnabledList());
			}
		}
		// When the form is opened with addExpense "createExpenseReport", the expense in
		// expenseData is attached to every expense-lines table. If the JSON cannot be parsed,
		// expenseId stays null and the raw data is still passed on.
		if(addExpense != null && !"".equals(addExpense) && "createExpenseReport".equals(addExpense)) {
			if(expenseData != null) {
				if(sections != null) {
					int sectionCount = sections.size();
					for (int index = 0; index < sectionCount; index++) {
						Section section = sections.get(index);
						if (section != null) {
							View sectionContainer = section.getSectionContainer();
							ViewGroup container = (ViewGroup) sectionContainer;
							String sectionType = section.getSectionType();
							if ("table".equals(sectionType) && tagName != null && !"New_Expense".equals(tagName)) {
								String lineType = section.getLineType();
								if (lineType != null && "expenseLines".equals(lineType)) {
									String expenseId = null;
									try{
										JSONObject jsonObject = new JSONObject(expenseData);
										expenseId = jsonObject.optString("id");
									} catch(JSONException exp){
										Log.d("ExpenseReportCreate", "ISDefaultData:"+ exp.getMessage());
									}
									layoutGeneration.searchAndSelectExpense(expenseId, expenseData, layoutGeneration, rootView, section, fragmentManager,
											(LinearLayout)sectionContainer, renderHelper.getAddressTypes(),
											renderHelper.getPhoneTypes(), renderHelper.getEmailTypes(), "Create", false, tagName);
								}
							}
						}
					}
				}
			}

		}
		// Number settings and dependencies are applied only for a default form. Callers passing
		// false get the bare populated view.
		if(isDefault) {
			updateExpenseNumberSetting(expenseNumberTextView, expenseTextView);
			setDependency(true);
		}
		return rootView;
	}

	/**
	 * Runs the base wiring first and then sets this screen's own listeners. A View holds one
	 * OnClickListener, so these replace any listener the base set on the same views. Each picker
	 * is opened with a title string that onObjectSelect later switches on, so a title changed here
	 * must be changed there too.
	 */
	@Override
	public void handleSearchSelectClickEvent(final ViewGroup pageContainer, final String analyticsScreenName,
			final boolean isCreate) {
		super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isCreate);
		final ViewGroup supplierContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container");
		final ViewGroup projectContainer = (ViewGroup) pageContainer.findViewWithTag("projectName~container");
		final ViewGroup customerContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
		final ViewGroup contactContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
		// Approver and employee pickers are wired only on the advanced-search form.
		if("AdvancedSearch".equals(actionType)){
			ViewGroup approverContainer = 	(ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
			ViewGroup employeeContainer = 	(ViewGroup) pageContainer.findViewWithTag("employeeName~container");
			if(approverContainer != null){
				ViewGroup select = (ViewGroup) approverContainer.findViewById(R.id.rl_value_container);
				select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a connection the picker is not opened, and the confirmation is
						// shown instead.
						if (commonUtil.isConnectingToInternet()) {
							CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
							commonSearchSelect.initCommonSearchSelect(ExpenseReportCreate.this, "Select Employee", false);
							Bundle arguments = new Bundle();
							VelvizaHomePage activity = (VelvizaHomePage) context;
							AppCommonUtil.hideSoftKeyboard(context,v);

							arguments.putString("analytics_screenName", analyticsScreenName);
							commonSearchSelect.setArguments(arguments);
							activity.switchFragment(commonSearchSelect, objectId+"_CommonSearchSelect");

						} else {
							commonUtil.showConfirmation(v);
						}
					}
				});
			}

			if(employeeContainer != null){
				ViewGroup select = (ViewGroup) employeeContainer.findViewById(R.id.rl_value_container);
				select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (commonUtil.isConnectingToInternet()) {
							CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
							commonSearchSelect.initCommonSearchSelect(ExpenseReportCreate.this, "Select EmployeeName", false);
							Bundle arguments = new Bundle();
							VelvizaHomePage activity = (VelvizaHomePage) context;
							AppCommonUtil.hideSoftKeyboard(context, v);

							arguments.putString("analytics_screenName", analyticsScreenName);
							commonSearchSelect.setArguments(arguments);
							activity.switchFragment(commonSearchSelect, objectId + "_CommonSearchSelect");

						} else {
							commonUtil.showConfirmation(v);
						}
					}
				});
			}

		}

		// The listeners read commonUtil when clicked, not when created, so creating it here still
		// covers the advanced-search listeners wired above.
		if(commonUtil == null){
			commonUtil = new AppCommonUtil(context);
		}

		if(supplierContainer != null) {
			ViewGroup select = (ViewGroup) supplierContainer.findViewById(R.id.rl_value_container);
			select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commonUtil.isConnectingToInternet()) {
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						commonSearchSelect.initCommonSearchSelect(ExpenseReportCreate.this, "Select supplierName", false);
						Bundle arguments = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);

						arguments.putString("analytics_screenName", analyticsScreenName);
						commonSearchSelect.setArguments(arguments);
						activity.switchFragment(commonSearchSelect, objectId+"_CommonSearchSelect");

					} else {
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		if(projectContainer != null) {
			ViewGroup select = (ViewGroup) projectContainer.findViewById(R.id.rl_value_container);
			select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commonUtil.isConnectingToInternet()) {
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						commonSearchSelect.initCommonSearchSelect(ExpenseReportCreate.this, "Select Project", false);
						Bundle arguments = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;

						AppCommonUtil.hideSoftKeyboard(context, v);

						arguments.putString("analytics_screenName", analyticsScreenName);
						commonSearchSelect.setArguments(arguments);
						activity.switchFragment(commonSearchSelect,  objectId+"_CommonSearchSelect");

					} else {
						commonUtil.showConfirmation(v);
					}
				}
			});
		}

		// The customer picker is given the page container so the selection returns to this page.
		// The contact field is cleared (tag, text, icon) as soon as the picker opens, because
		// contacts are then searched under the customer.
		if(customerContainer != null) {
			final ViewGroup select = (ViewGroup) customerContainer.findViewById(R.id.rl_value_container);
			final ViewGroup contactName = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
			select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(commonUtil.isConnectingToInternet()) {
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						commonSearchSelect.initCommonSearchSelect(ExpenseReportCreate.this, "Select CustomerName", false, pageContainer);
						Bundle arguments = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);

						arguments.putString("analytics_screenName", analyticsScreenName);
						commonSearchSelect.setArguments(arguments);
						activity.switchFragment(commonSearchSelect, objectId+"_CommonSearchSelect");
						ViewGroup selectCont = (ViewGroup) contactName.findViewById(R.id.rl_value_container);
						TextView textv = (TextView) selectCont.findViewById(R.id.tv_value);
						ImageView imageIcon = (ImageView) selectCont.findViewById(R.id.iv_remove);
						textv.setTag(null);
						textv.setText("");
						imageIcon.setImageResource(R.drawable.ic_action_next_item);
					}else{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		// For an edited record the customer from the index object is kept as a fallback, to be
		// used when the customer field is missing from the layout.
		if(contactContainer != null) {
			JSONObject jsonObject = getIndexObject();
			ViewGroup select = (ViewGroup) contactContainer.findViewById(R.id.rl_value_container);
			TextView customerDetailsTextView = null;
			if(customerContainer != null) {
				customerDetailsTextView = (TextView) customerContainer.findViewById(R.id.tv_value);
			}
			DropDown contactDetails = null;
			if(jsonObject != null){
				String customerName = jsonObject.optString("customerName");
				String customerId = jsonObject.optString("customerId");
				if(customerId != null && !"".equals(customerId)){
					contactDetails = new DropDown();
					contactDetails.setId(customerId);
					contactDetails.setName(customerName);
				}
			}
			final TextView tvCustomerValue = customerDetailsTextView;
			final DropDown customerDetail = contactDetails;
			select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commonUtil.isConnectingToInternet()) {
						DropDown accountData = null;
						Bundle arguments = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, v);
						String title = "Contacts";
						// A chosen customer narrows the contact search by being encoded into the
						// title: id "42" and name "Lakeside" give "Expense Customer
						// Contacts_42_Lakeside". onObjectSelect maps any title containing "Expense
						// Customer Contacts" back to "Contacts".
						if (tvCustomerValue != null && !"".equals(tvCustomerValue.getText().toString().trim()) && isCreate) {
							accountData = (DropDown) tvCustomerValue.getTag();
							title = "Expense Customer Contacts_" + accountData.getId() + "_" + accountData.getName();
						} else if (tvCustomerValue == null && "Edit".equals(actionType) && customerDetail != null && isCreate) {
							title = "Expense Customer Contacts_" + customerDetail.getId() + "_" + customerDetail.getName();
						}
						CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
						commonSearchSelect.initCommonSearchSelect(ExpenseReportCreate.this, title, false, pageContainer);
						// The dependent reference arguments are set only when the customer came
						// from the on-screen field, not from the fallback.
						if (accountData != null) {
							arguments.putString("dependentObjectRefId", accountData.getId());
							arguments.putString("dependentObjectRefName", accountData.getName());
						}
						// The contact picker is switched in under the plain tag
						// "CommonSearchSelect", without the objectId prefix the other pickers use.
						String tag = "CommonSearchSelect";
						arguments.putString("analytics_screenName", analyticsScreenName);
						commonSearchSelect.setArguments(arguments);
						activity.switchFragment(commonSearchSelect, tag);

					} else {
						// Offline, the contact field is made unclickable before the confirmation
						// is shown.
						v.setClickable(false);
						commonUtil.showConfirmation(v);
					}
				}
			});
		}

	}

	/**
	 * Routes a picker result to its field by the title the picker was opened with. Customer and
	 * contact results also replace the stored pageContainer with the container passed back. All
	 * other cases keep using the stored one.
	 */
	@Override
	public void onObjectSelect(String objectRefId, String name, String title, String text,
							   boolean hasObjectAdd, String referenceApp, ViewGroup pageContainer) {
		ViewGroup parent = null;
		String tag = "";
		if(title.contains("Expense Customer Contacts")) {
			title = "Contacts";
		}
		switch (title) {
		case "Select supplierName":
			parent = (ViewGroup) this.pageContainer.findViewWithTag("supplierName~container");
			break;
		case "Select Project":
			parent = (ViewGroup) this.pageContainer.findViewWithTag("projectName~container");

			// A project can carry its CRM account in referenceApp. When it does, the customer is
			// filled from it and locked. Without it, the customer is cleared and made selectable
			// again. Outside advanced search, the contact is cleared on every project choice.
			if(referenceApp != null) {

				try {
					JSONObject jsonObject = new JSONObject(referenceApp);
					JSONObject customerData = jsonObject.optJSONObject("appCrmAccount");

					if(!"AdvancedSearch".equals(actionType)){
						ViewGroup customer = (ViewGroup) this.pageContainer.findViewWithTag("customerName~container");
						ViewGroup contact = (ViewGroup) this.pageContainer.findViewWithTag("contactName~container");

						if(customer != null){

							ViewGroup select = (ViewGroup) customer.findViewById(R.id.rl_value_container);
							TextView tv = (TextView) select.findViewById(R.id.tv_value);
							ImageView imageIcon = (ImageView) select.findViewById(R.id.iv_remove);
							if(customerData != null) {
								String accountName = customerData.optString("accountName");
								String accountId = customerData.optString("accountId");
								DataPopulation.updateSearchSelectValue(customer, accountName, accountId, null);


								select.setClickable(false);
								imageIcon.setClickable(false);
							} else {
								select.setClickable(true);

								imageIcon.setClickable(false);
								imageIcon.setImageResource(R.drawable.ic_action_next_item);
								tv.setTag(null);
								tv.setText("");


							}
						}

						if(contact != null){
							ViewGroup select = (ViewGroup) contact.findViewById(R.id.rl_value_container);
							TextView contactTextView = (TextView) select.findViewById(R.id.tv_value);
							ImageView imageIcon = (ImageView) select.findViewById(R.id.iv_remove);
							contactTextView.setText("");
							contactTextView.setTag(null);
							imageIcon.setImageResource(R.drawable.ic_action_next_item);
						}
					}
				} catch(JSONException exp){
					Log.d("ExpenseReportCreate", exp.getMessage());
				}

			}

			break;
		case "Select CustomerName":
			this.pageContainer = pageContainer;
			parent = (ViewGroup) this.pageContainer.findViewWithTag("customerName~container");
			break;
		case "Contacts":
			this.pageContainer = pageContainer;
			parent = (ViewGroup) this.pageContainer.findViewWithTag("contactName~container");
			break;
		case "Select Employee":
			parent = (ViewGroup) this.pageContainer.findViewWithTag("approverObjectRefName~container");
			break;
		case "Select EmployeeName":
			parent = (ViewGroup) this.pageContainer.findViewWithTag("employeeName~container");
			break;
		default:
			break;

		}
		// After the picker value is set, the field key is taken from the tag before the first "~"
		// ("projectName~container" becomes "projectName"). The key is passed with referenceApp so
		// the linked fields can be filled. split always returns at least one element.
		if(parent != null) {
			DataPopulation.updateSearchSelectValue(parent, name, objectRefId, null);
			String tagName = (String) parent.getTag();
			String[] tagArray = tagName.split("~");
			if(tagArray[0] != null){
				tag = tagArray[0];
			}

			commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, referenceApp,
					tag, this.pageContainer, objectRefId, null, false, actionType, layoutGeneration);
		}
	}

	/**
	 * The label turns red when the expense number is mandatory, outside advanced search. With
	 * auto-numbering "Y" the field shows a placeholder hint, is emptied except in Edit, and is
	 * locked except in advanced search. Otherwise it stays editable with the label as hint, and
	 * only when the label exists.
	 */
	private void updateExpenseNumberSetting(TextView expenseNumberTextView, TextView expenseTextView){
		if(expenseTextView != null && jsonToView.isExpenseNumberMandatory() && !"AdvancedSearch".equals(actionType)) {
			expenseTextView.setTextColor(Color.RED);
		} else if(expenseTextView != null){
			expenseTextView.setTextColor(Color.BLACK);
		}

		if(expenseNumberTextView != null) {

			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				expenseNumberTextView.setHint("Auto generated number");
				if(!"Edit".equals(actionType)) {

					expenseNumberTextView.setText("");
				}

				if(!"AdvancedSearch".equals(actionType)) {

					expenseNumberTextView.setEnabled(false);
					expenseNumberTextView.setFocusable(false);
				}
			} else {
				if(expenseTextView != null) {
					if(!"Edit".equals(actionType)) {

						expenseNumberTextView.setText("");
					}
					expenseNumberTextView.setHint(expenseTextView.getText().toString());
					expenseNumberTextView.clearFocus();
					expenseNumberTextView.setEnabled(true);
					expenseNumberTextView.setFocusable(true);
					expenseNumberTextView.setFocusableInTouchMode(true);

				}
			}
		}

	}

	/**
	 * When the screen is shown again before a create has finished, the action bar title is
	 * restored: "Edit ..." with the record name in Edit mode, or the new-expense or new-report
	 * text otherwise.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			if(!isCreated) {
				VelvizaHomePage actionBarActivity = (VelvizaHomePage) getActivity();

				String createText = "";
				if ("New_Expense".equals(tagName)) {
					createText = getResources().getString(R.string.new_expense);

				} else if ("New_Expense_Report".equals(tagName)) {
					createText = getResources().getString(R.string.new_expense_report);


				}

				if (actionBarActivity != null) {
					if("Edit".equals(actionType)){
						if("New_Expense_Report".equals(tagName)) {

							actionBarActivity.updateActionBarDetails(objectRefName, "Edit Expense Report");
						} else if("New_Expense".equals(tagName)) {
							actionBarActivity.updateActionBarDetails(objectRefName, "Edit Expense");
						}
					} else {
						actionBarActivity.updateActionBarDetails(createText, null);
					}

				}
			}
		}
	}

	/**
	 * In objectCreate method expense number settings is checked.
	 * If the expense is auto number is not enabled and if the expense number is empty,
	 * then the user is alerted that expense number should not be empty.
	 * @param name a string contains name.
	 * @return always null.
	 */
	@Override
	public JSONObject objectCreate(String name) {
		boolean objectNumberValidation = false;
		// A failed number check has already shown its alert, and nothing is sent.
		objectNumberValidation = checkExpenseNumberConfiguration();
		if(objectNumberValidation) {
			try {
				// Create-and-submit is sent as a normal create, but tagName is switched to
				// "createandSubmit" so the response handler can go on to submit. Each call starts
				// again from the navigation tag.
				tagName = navigationTag;
				if("createandSubmit".equals(name)){
					name = "Create";
					tagName = "createandSubmit";
				}
				// When the base collection returns null, no request is sent.
				JSONObject rootData = super.retrieveData(name);
				if(rootData != null) {
					ConnectionList connectionList = new ConnectionList();
					// With auto-numbering on, the placeholder text is sent as the number.
					if ("Y".equals(renderHelper.getIsAutoGenerate())) {
						rootData.put("expenseReportNumber", "Auto generated number");
					}
					VelvizaNameValuePair sessionKey = new VelvizaNameValuePair(
							"sessionKey", VelvizaGlobalConfigData
							.getSessionKey());
					connectionList.add(sessionKey);
					// The payload key depends on the tag: "New_Expense" sends idxExpenseData, and
					// a report or create-and-submit sends idxExpenseReport. For
					// createExpenseReport the tag becomes e.g.
					// "New_Expense_Report_createExpenseReport". Any other tag sends only the
					// session key.
					if ("New_Expense".equals(tagName)) {
						VelvizaNameValuePair idxExpenseKey = new VelvizaNameValuePair(
								"idxExpenseData", String.valueOf(rootData));
						connectionList.add(idxExpenseKey);
					} else if("New_Expense_Report".equals(tagName) || "createandSubmit".equals(tagName)){
						if(addExpense != null && !"".equals(addExpense)) {
							if("createExpenseReport".equals(addExpense)) {
								tagName += "_" + addExpense;
							}
						}

						VelvizaNameValuePair idxExpenseKey = new VelvizaNameValuePair(
								"idxExpenseReport", String.valueOf(rootData));
						connectionList.add(idxExpenseKey);
					}
					// The tag set above stays in this.tagName, and the Submit and AutoApprove
					// branches of onHttpResponse read it to pick the overview variant.
					apiService.createObject(context, connectionList, this,
							tagName);
				}
			} catch (JSONException exp) {
				Log.d("ExpenseReportCreate", "objectCreate: " + exp.getMessage());
			}
		}

		return null;
	}

	@Override
	public JSONObject objectEdit(String name) {
		// The number check runs before the base edit, but its result only decides whether the
		// request is sent.
		boolean isValidated = checkExpenseNumberConfiguration();
		JSONObject valueObject = super.objectEdit(name);
		if(valueObject != null) {
			if(isValidated) {
				// Field names are captured before id, firmId, employeeId and objectStatus are
				// added below, so attributeName lists only the fields taken from the form.
				JSONArray jsonArray = valueObject.names();
				ConnectionList connectionList = new ConnectionList();
				// The record id comes from the stored index JSON, and a report also keeps its
				// employee. If that JSON cannot be parsed, the error is logged and the request
				// still goes out without these keys.
				if (indexData != null && !"".equals(indexData)) {
					JSONObject objectMasterData = null;
					try {
						objectMasterData = new JSONObject(indexData);
						if ("New_Expense_Report".equals(tagName)) {
							VelvizaNameValuePair expId = new VelvizaNameValuePair("expenseReportId", objectMasterData.optString("id"));
							connectionList.add(expId);
							String employeeId = objectMasterData.optString("employeeId");
							valueObject.put("employeeId", employeeId);
						}
						String expenseId = objectMasterData.optString("id");
						valueObject.put("id", expenseId);
						valueObject.put("firmId", defaultConstants.getFirmId());
						valueObject.put("objectStatus", "0");
					} catch (JSONException exp) {
						Log.d("ExpenseReportCreate", "objectEdit : " + exp.getLocalizedMessage());
					}
				}
				// A single expense is sent as idxExpense. A report is sent as idxExpenseReport
				// together with the list of edited field names.
				if ("New_Expense".equals(tagName)) {
					VelvizaNameValuePair jsonKeyName = new VelvizaNameValuePair(
							"idxExpense", String.valueOf(valueObject)
					);
					connectionList.add(jsonKeyName);
				} else if ("New_Expense_Report".equals(tagName)) {
					VelvizaNameValuePair idxExpense = new VelvizaNameValuePair("idxExpenseReport", valueObject.toString());
					connectionList.add(idxExpense);
					VelvizaNameValuePair attributeName = new VelvizaNameValuePair("attributeName", jsonArray.toString());
					connectionList.add(attributeName);
				}

				VelvizaNameValuePair sessionKey = new VelvizaNameValuePair(
						"sessionKey", VelvizaGlobalConfigData
						.getSessionKey());
				connectionList.add(sessionKey);

				apiService.updateObject(context, connectionList, this,
						tagName);
			}
		}

		return null;
	}

	/**
	 * Checks that the expense number is entered when it is not auto generated.
	 * @return - boolean value.
	 */
	private boolean checkExpenseNumberConfiguration() {
		boolean objectNumberValidation = true;
		// Returns true when the number field is absent, auto-numbering is "Y", or the number is
		// non-blank. Otherwise it alerts with the lower-cased label: a label "Expense Number"
		// gives "Please enter expense number.". It reads the stored pageContainer, so the form
		// must already be built.
		TextView objectNumber = (TextView) pageContainer.findViewWithTag("expenseReportNumber");
		ViewGroup objectNumberLayout = (ViewGroup) pageContainer.findViewWithTag("expenseReportNumber~container");
		if(objectNumberLayout != null) {
			TextView label = (TextView) objectNumberLayout.findViewById(R.id.tv_label);
			if((objectNumber != null && objectNumber.getText().toString().trim().isEmpty()) && !"Y".equals(renderHelper.getIsAutoGenerate())) {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter " + label.getText().toString().toLowerCase(Locale.getDefault()).trim() + ".", 1, this, "MandatoryCheck", 0, objectNumber);
				objectNumberValidation = false;
			}
		}
		return objectNumberValidation;
	}

	/**
	 * expenseCalculations method is perform expense calculations.
	 * @param container a viewContainer handle the calculations.
	 * @param section a Section containing list of attributes.
	 */
	public void expenseCalculations(ViewGroup container, Section section){
		// Sums the actual (converted) amount of every line row, then rewrites the report totals.
		// Totals are written only when all five summary fields are present.
		ViewGroup advanceApplied = (ViewGroup) container.findViewWithTag("advancesApplied~container");
		ViewGroup reimbursableAmount = (ViewGroup) container.findViewWithTag("reimbursableAmount~container");
		ViewGroup supplementaryAmount = (ViewGroup) container.findViewWithTag("supplementaryAmount~container");
		ViewGroup totalExpenses = (ViewGroup) container.findViewWithTag("totalExpenses~container");
		ViewGroup summaryAdvancesContainer = (ViewGroup) container.findViewWithTag("summaryAdvancesApplied~container");

		EditText advanceApplied2  = null, totalExpenses2 = null, summaryAdvAppl2 = null;
		if(advanceApplied != null) {
			 advanceApplied2 = (EditText) advanceApplied.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
		}

		if(summaryAdvancesContainer != null) {
			summaryAdvAppl2 = (EditText) summaryAdvancesContainer.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
		}
		EditText reimbursableAmount2 = null;
		if(reimbursableAmount != null){
			reimbursableAmount2 = (EditText) reimbursableAmount.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
		}
		EditText supplementaryAmount2 = null;
		if(supplementaryAmount != null) {
			supplementaryAmount2 = (EditText) supplementaryAmount.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);

		}
		if(totalExpenses != null){
			totalExpenses2 = (EditText) totalExpenses.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
		}

		double totalAmount = 0.00;
		if(section != null) {
			ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();
			if(sectionContainer != null) {
				int lineCount = sectionContainer.getChildCount();
				for (int index = 0; index < lineCount; index++) {
					View lineView;
					// In Create mode row index+1 is read, so the first child is not summed. On the
					// last pass the index is past the end, getChildAt returns null, and the row is
					// skipped.
					if ("Create".equals(actionType)) {
						lineView = sectionContainer.getChildAt(index + 1);
					} else {
						lineView = sectionContainer.getChildAt(index);
					}
					if (lineView != null && lineView instanceof LinearLayout) {
						String tag = (String) lineView.getTag();
						if (tag != null) {
							ViewGroup expenseReimbursableContainer = (ViewGroup) container.findViewWithTag("expenseActualAmount~container~" + tag);
							if (expenseReimbursableContainer != null) {
								EditText actualValueET = (EditText) expenseReimbursableContainer.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
								String actualAmount = actualValueET.getText().toString();
								// A blank or lone "." counts as zero. Commas become dots before
								// parsing, so "12,50" adds 12.5.
								if ("".equals(actualAmount) || ".".equals(actualAmount)) {
									actualAmount = "0.00";
								}
								totalAmount += Double.parseDouble(actualAmount.replace(',', '.'));
							}
						}
					}
				}
			}
		}

		if(advanceApplied2 != null && reimbursableAmount2 != null && supplementaryAmount2 != null && totalExpenses2 != null && summaryAdvAppl2 != null){
			String advancesAppliedValue = advanceApplied2.getText().toString().trim();
			if("".equals(advancesAppliedValue) || ".".equals(advancesAppliedValue)) {
				advancesAppliedValue = "0.00";
			}
			// Totals are formatted with the default locale, which can produce a comma separator.
			// That is why the summing loop above turns commas back into dots when it reads the
			// line amounts.
			totalExpenses2.setText(String.format(Locale.getDefault(), "%.2f",totalAmount));

			summaryAdvAppl2.setText(String.format(Locale.getDefault(), "%.2f", Double.parseDouble(advancesAppliedValue)));

			double advanceAppliedDoubleValue = Double.parseDouble(advancesAppliedValue);


			// Only one of the two outcome fields holds a non-default value. With total 120.00 and
			// advance 150, supplementary is 30.00 and reimbursable gets the default currency text.
			// With total 200 and advance 50, reimbursable is 150.00.
			if(advanceAppliedDoubleValue > totalAmount) {
				double supplementaryValue = advanceAppliedDoubleValue - totalAmount;
				supplementaryAmount2.setText(String.format(Locale.getDefault(), "%.2f",supplementaryValue));
				reimbursableAmount2.setText(R.string.default_currency_value);
			} else if( totalAmount > advanceAppliedDoubleValue  ) {
				double reimbursableValue = totalAmount - advanceAppliedDoubleValue;
				reimbursableAmount2.setText(String.format(Locale.getDefault(), "%.2f",reimbursableValue));
				supplementaryAmount2.setText(R.string.default_currency_value);
			} else if(Math.abs(totalAmount) == Math.abs(advanceAppliedDoubleValue)) {
				reimbursableAmount2.setText(R.string.default_currency_value);
				supplementaryAmount2.setText(R.string.default_currency_value);
			}
		}

	}

	/**
	 * resetItemizedCurrencyField method is used to reset currency field.
	 * @param context - a Context instance.
	 * @param parent a ViewGroup instance.
	 * @param expenseCategoryItemId - a string contains expense category item id.
	 */
	public void resetItemizedCurrencyField(Context context, ViewGroup parent, String expenseCategoryItemId){

		// "container" selects the unsuffixed fields of a single expense. Any other id is the row
		// suffix. The currency chosen in the amount spinner is copied onto the currency label of
		// each itemized field of the selected category.
		if(expenseCategoryItemId != null && parent != null){
			ViewGroup expenseAmountContainer;
			ViewGroup expenseCategoryView;

			if("container".equals(expenseCategoryItemId)){
				expenseAmountContainer = (ViewGroup) parent.findViewWithTag("expenseAmount~container");
				expenseCategoryView = (ViewGroup) parent.findViewWithTag("expenseCategoryName~container");
			} else {
				expenseAmountContainer = (ViewGroup) parent.findViewWithTag("expenseAmount~container~" + expenseCategoryItemId);
				expenseCategoryView =  (ViewGroup) parent.findViewWithTag("expenseCategoryName~container~" + expenseCategoryItemId);
			}
			Spinner spinner = null;
			if(expenseAmountContainer != null){
				 spinner = (Spinner) expenseAmountContainer.findViewById(R.id.ll_value_container).findViewById(R.id.sp_currency);
			}

			TextView expenseCategoryName = null;
			if(expenseCategoryView != null){
				expenseCategoryName = (TextView) expenseCategoryView.findViewById(R.id.tv_value);
			}
			if(expenseCategoryName != null && spinner != null){
				String currencyCode = (String) spinner.getSelectedItem();
				Object objectTag = expenseCategoryName.getTag();
				if(objectTag != null && (objectTag instanceof DropDown)){
					DropDown dropDown = (DropDown) objectTag;
					String expenseCategoryItemizedCurrencyId = dropDown.getId();
					JSONArray itemizedArray = dropDown.getExpenseCategoryItems();
					if(itemizedArray != null && itemizedArray.length() > 0){
						for(int index = 0; index < itemizedArray.length(); index++){
							JSONObject jsonOb = itemizedArray.optJSONObject(index);
							if(jsonOb != null){
								String itemName = jsonOb.optString("name");
								AppCommonUtil appCommonUtil = new AppCommonUtil(context);
								String formattedItemName = appCommonUtil.replaceItemizedTagName(itemName);
								// Itemized tags combine the formatted item name with the category
								// id: with formatted name F, category id 7 and row 3 the lookup is
								// "itemized_expenseF_value_7~container~3".
								String tag = "itemized_expense" + formattedItemName + "_value_" + expenseCategoryItemizedCurrencyId;
								ViewGroup itemizedContainer;
								if("".equals(expenseCategoryItemId) || "container".equals(expenseCategoryItemId)) {
									itemizedContainer = (ViewGroup) parent.findViewWithTag(tag + "~container");
								} else {
									itemizedContainer = (ViewGroup) parent.findViewWithTag(tag + "~container~" + expenseCategoryItemId);
								}

								if(itemizedContainer != null) {

									TextView textView = (TextView) itemizedContainer.findViewById(R.id.tv_currency);
									textView.setText(currencyCode);
								}
							}
						}

					}
				}
			}
		}
	}

	/**
	 * actualAmountCalculations method is used to calculate the actual amount values.
	 * @param context a Context instance.
	 * @param parent a ViewGroup.
	 * @param expenseCategoryItemId a string contains expense category item id.
	 * @param section a Section contains list of attributes.
	 */
	public void actualAmountCalculations(Context context, ViewGroup parent, String expenseCategoryItemId, Section section){

		// Converts a line's entered amount to its actual amount using the rate for its currency,
		// then refreshes the report totals. The totals step runs whenever the id and parent are
		// non-null, even if the amount fields were not found.
		ExpenseReportConstants expenseReportConstants = ExpenseReportConstants.getExpenseReportConstantsInstance();
		if(expenseCategoryItemId != null && parent != null){

			ViewGroup expenseAmountContainer;
			ViewGroup expenseActualAmountContainer;
			ViewGroup expenseConversionContainer;
			if("container".equals(expenseCategoryItemId)){
				expenseAmountContainer = (ViewGroup) parent.findViewWithTag("expenseAmount~container");
				expenseActualAmountContainer = (ViewGroup) parent.findViewWithTag("expenseActualAmount~container");
				expenseConversionContainer = (ViewGroup) parent.findViewWithTag("expenseConversionRate~container");
			} else {
				expenseAmountContainer = (ViewGroup) parent.findViewWithTag("expenseAmount~container~" + expenseCategoryItemId);
				expenseActualAmountContainer = (ViewGroup) parent.findViewWithTag("expenseActualAmount~container~" + expenseCategoryItemId);
				expenseConversionContainer = (ViewGroup) parent.findViewWithTag("expenseConversionRate~container~" + expenseCategoryItemId);
			}
			Spinner spinner = null;
			TextView currencyTV = null;
			EditText expenseAmountET = null, expenseActualAmountET = null, expenseConversionRateET = null;
			if(expenseAmountContainer != null) {
				View layoutContainer = expenseAmountContainer.findViewById(R.id.ll_value_container);
				expenseAmountET = (EditText) layoutContainer.findViewById(R.id.et_value);
				currencyTV = (TextView) layoutContainer.findViewById(R.id.tv_currency);
				spinner = (Spinner) layoutContainer.findViewById(R.id.sp_currency);
			}

			if(expenseActualAmountContainer != null){
				expenseActualAmountET = (EditText) expenseActualAmountContainer.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
			}
			if(expenseConversionContainer != null){
				expenseConversionRateET = (EditText) expenseConversionContainer.findViewById(R.id.ll_value_container).findViewById(R.id.et_value);
			}
			if(expenseAmountET != null && expenseActualAmountET != null && expenseConversionRateET != null){
				String amountValue = expenseAmountET.getText().toString().trim();
				// This replaces the shared renderHelper field with a helper built from the given
				// context, which the other methods then use.
				renderHelper = new ExpenseReportHelper(context);
				String currencyConversionRate;
				// With multi-currency on, the currency comes from the spinner selection. Otherwise
				// it comes from the fixed currency label.
				if("Y".equals(renderHelper.getIsMultiCurrency())){
					currencyConversionRate = getConversionValue((String) spinner.getSelectedItem(), expenseReportConstants.getCurrencyConversionsList());
				} else {
					String currencyCode = currencyTV.getText().toString();
					currencyConversionRate = getConversionValue(currencyCode, expenseReportConstants.getCurrencyConversionsList());
				}

				// A zero rate, and the "0" that getConversionValue returns when no rate matches,
				// become 1.0 so the amount is kept unchanged. Only these three spellings are
				// caught.
				if("0.00".equals(currencyConversionRate) || "0.0".equals(currencyConversionRate) || "0".equals(currencyConversionRate)) {
					currencyConversionRate = "1.0";
				}
				double conversionRate = Double.parseDouble(currencyConversionRate);

				// The shown rate is rounded to two decimals, but the division uses the full parsed
				// rate: 100 at rate 1.25 gives 80.00.
				expenseConversionRateET.setText(String.format(Locale.getDefault(), "%.2f",conversionRate));
				if("".equals(amountValue) || ".".equals(amountValue)){
					amountValue = "0.00";
				}

				double amount = AppUtil.parseDouble(amountValue);
				conversionRate = AppUtil.parseDouble(currencyConversionRate);
				double actualAmount = amount / conversionRate;
				expenseActualAmountET.setText(String.format(Locale.getDefault(), "%.2f",actualAmount));
			}
			expenseCalculations(parent, section);
		}
	}

	/**
	 * expenseAmountCalculations method is used to calculate expense amount values based on quantity.
	 * @param context a Context instance.
	 * @param parent a ViewGroup.
	 * @param expenseCategoryItemId a string contains expense category item id.
	 * @param section a Section contains list of attributes.
	 * @param trackingMode a string containing tracking mode.
	 * @param viewSection a Section.
	 */
	public void expenseAmountCalculations(Context context, ViewGroup parent, String expenseCategoryItemId, Section section, String trackingMode, Section viewSection) {
		String trackingSubject = "";
		String dependentId = "";
		ViewGroup expenseAmountContainer;
		ViewGroup expenseQuantityContainer;
		ViewGroup expenseCategoryView;
		// A null, empty or "container" id means the unsuffixed single-expense fields. Any other
		// value is the row suffix.
		if("".equals(expenseCategoryItemId) || expenseCategoryItemId == null || "container".equals(expenseCategoryItemId)){
			expenseAmountContainer = (ViewGroup) parent.findViewWithTag("expenseAmount~container");
			expenseQuantityContainer = (ViewGroup) parent.findViewWithTag("expenseQuantity~container");
			expenseCategoryView = (ViewGroup) parent.findViewWithTag("expenseCategoryName~container");

		} else {
			expenseAmountContainer = (ViewGroup) parent.findViewWithTag("expenseAmount~container~" + expenseCategoryItemId);
			expenseQuantityContainer = (ViewGroup) parent.findViewWithTag("expenseQuantity~container~" + expenseCategoryItemId);
			expenseCategoryView = (ViewGroup) parent.findViewWithTag("expenseCategoryName~container~" + expenseCategoryItemId);
		}
		EditText expenseAmountET = null;
		if(expenseAmountContainer != null) {
			View layoutContainer = expenseAmountContainer.findViewById(R.id.ll_value_container);
			expenseAmountET = (EditText) layoutContainer.findViewById(R.id.et_value);
		}


		EditText expenseQuantityET = null;
		if(expenseQuantityContainer != null) {
			// The quantity's EditText sits under R.id.ll_container, unlike the amount, which sits
			// under R.id.ll_value_container.
			View layoutContainer = expenseQuantityContainer.findViewById(R.id.ll_container);
			expenseQuantityET = (EditText) layoutContainer.findViewById(R.id.et_value);
		}

		TextView tvExpenseAmount = null;

		if(expenseCategoryView != null) {
			tvExpenseAmount = (TextView) expenseCategoryView.findViewById(R.id.tv_value);
		}

		// The selected category's DropDown supplies the subject used as unit price and a dependent
		// id. Both stay "" when no DropDown is attached.
		if(tvExpenseAmount != null) {
			Object tag = tvExpenseAmount.getTag();
			if(tag != null && tag instanceof DropDown){
				DropDown expenseData = (DropDown) tag;
				trackingSubject = expenseData.getSubject();
				dependentId = expenseData.getDependentId();
			}

		}
		// Quantity tracking sets amount = quantity × subject: quantity 3 with subject "12.5" gives
		// 37.50. Blank or "." values count as zero.
		if(trackingMode != null && "quantityTracked".equals(trackingMode)){
			if(expenseQuantityET != null && expenseAmountET != null && trackingSubject != null && dependentId != null){
				String quantity = expenseQuantityET.getText().toString();
				if("".equals(quantity) || ".".equals(quantity)){
					quantity = "0.00";
				}

				if("".equals(trackingSubject) || ".".equals(trackingSubject)){
					trackingSubject = "0.00";
				}
				double quantityValue = Double.parseDouble(quantity);
				double trackingSubjectValue = Double.parseDouble(trackingSubject);
				double finalAmount = quantityValue *  trackingSubjectValue;
				expenseAmountET.setText(String.format(Locale.getDefault(), "%.2f",finalAmount));
			}
		} else if(trackingMode != null && "itemizedExpense".equals(trackingMode) && viewSection != null ) {
			List<Attribute> attributes = viewSection.getAttributes();
			int attributeSize = attributes.size();
			double amount = 0.00;
			for(int index = 0; index < attributeSize; index++){
				Attribute attribute = attributes.get(index);
				if (attribute != null) {
					List<Attribute.Right> rights = attribute.getRightData();
					if (rights != null && rights.size() > 0) {

						View itemizedView;
						if(expenseCategoryItemId != null && !"".equals(expenseCategoryItemId) && !("container".equals(expenseCategoryItemId))){
							itemizedView = LayoutGeneration.attributeToView.get(expenseCategoryItemId + "_" + attribute.getAttributeId());
						} else {
							itemizedView = attribute.getAttributeView();
						}
						if(itemizedView != null) {
							EditText itemizedET = (EditText) itemizedView.findViewById(R.id.et_value);
							String itemizedValue;
							itemizedValue = itemizedET.getText().toString().trim();
							if ("".equals(itemizedValue) || ".".equals(itemizedValue)) {
								itemizedValue = "0.00";
							}
							double itemizedAmount = Double.parseDouble(itemizedValue);
							amount = amount + itemizedAmount;
							if(expenseAmountET != null) {
								expenseAmountET.setText(String.format(Locale.getDefault(), "%.2f",amount));
							}
						}

					}
				}
			}
		}
		// Every path continues into conversion and then totals, so one edit updates the line's
		// actual amount and the report summary.
		actualAmountCalculations(context, parent, expenseCategoryItemId, section);
	}

	/**
	 * resetAmountQuantityFields method is used to reset quantity, amount fields and currency fields
	 * @param expenseCategoryItemId - a string contains expense category item Id.
	 * @param isItemizedCategory - a boolean value.
	 * @param attributeSection - a section contains list of attributes.
	 * @param tagName - a string contains tag name.
	 */
	public void resetAmountQuantityFields(String expenseCategoryItemId, boolean isItemizedCategory, Section attributeSection, String tagName){
		ViewGroup expenseQuantityContainer;
		ViewGroup expenseAmountContainer;

		// Row fields are used only for an itemized category with a non-empty id. Otherwise the
		// unsuffixed fields on the stored pageContainer are reset.
		if(isItemizedCategory && expenseCategoryItemId != null && !"".equals(expenseCategoryItemId)){
			expenseQuantityContainer = (ViewGroup) pageContainer.findViewWithTag("expenseQuantity~container~" + expenseCategoryItemId);
			expenseAmountContainer = (ViewGroup) pageContainer.findViewWithTag("expenseAmount~container~" + expenseCategoryItemId);
		} else {
			expenseQuantityContainer = (ViewGroup) pageContainer.findViewWithTag("expenseQuantity~container");
			expenseAmountContainer = (ViewGroup) pageContainer.findViewWithTag("expenseAmount~container");
		}

		EditText expenseQuantityET = null;
		EditText expenseAmountET = null;
		Spinner expenseCurrencySpinner = null;
		if(expenseQuantityContainer != null && expenseAmountContainer != null){
			expenseQuantityET = (EditText) expenseQuantityContainer.findViewById(R.id.et_value);
			expenseAmountET = (EditText) expenseAmountContainer.findViewById(R.id.et_value);
			expenseCurrencySpinner = (Spinner) expenseAmountContainer.findViewById(R.id.sp_currency);
		}
		// Quantity is zeroed and locked while the amount is cleared and opened for typing. The
		// quantity text is replaced again further down.
		if(expenseQuantityET != null && expenseAmountET != null){
			expenseQuantityET.setText("0");
			expenseAmountET.setText("");
			expenseQuantityET.setEnabled(false);
			expenseAmountET.setEnabled(true);
		}

		// The currency returns to the user's default code by scanning the spinner items. If no
		// item matches, the selection stays where it was.
		if(expenseCurrencySpinner != null){
			int spinnerCount = expenseCurrencySpinner.getCount();
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
			String currencyCode = defaultConstants.getUserData().getCurrencyCode();
			for(int index = 0; index < spinnerCount; index++){
				if(currencyCode.equals(expenseCurrencySpinner.getItemAtPosition(index))) {
					expenseCurrencySpinner.setSelection(index);
					break;
				}
			}

		}
		// A single expense hides the quantity field. A report row instead shows it blank with the
		// hint "N/A".
		if(expenseQuantityContainer != null && expenseQuantityET != null){
			if("New_Expense".equals(tagName)) {
				expenseQuantityContainer.setVisibility(View.GONE);
			} else {
				expenseQuantityET.setText("");
				expenseQuantityET.setHint("N/A");
			}
		}
		// An empty tracking mode and a null view section skip both tracking branches, so only
		// conversion and totals are recomputed.
		expenseAmountCalculations(context, pageContainer, expenseCategoryItemId, attributeSection, "", null);
	}

	/**
	 * getConversionValue method is used to get conversion value.
	 * @param expenseCategoryId - a string contains currency code.
	 * @param conversionsList - a list of object of type DropDown.
	 * @return - string conversion value.
	 */
	public String getConversionValue(String expenseCategoryId, List<DropDown> conversionsList){
		// An entry matches when its name equals the code and its id or type code also equals it.
		// The loop does not stop, so the last match wins. "0" is returned when nothing matches.
		String conversionValue = "0";
		if(conversionsList != null){
			int conversionsSize = conversionsList.size();
			for(int index = 0; index < conversionsSize; index++){
				DropDown data = conversionsList.get(index);
				if(expenseCategoryId.equals(data.getName())){
					if(expenseCategoryId.equals(data.getId()) || expenseCategoryId.equals(data.getTypeCode()) ){
						conversionValue = data.getConversionRate();
					}
				}
			}
		}

		return conversionValue;
	}

	/**
	 * getAdvancedSearchParams method is used to set advanced search values.
	 * @return - ConnectionList - advanced search params.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {
		// Collects the advanced-search form and sends the date range bounds as their own
		// parameters. The three currency-code keys are removed before searchData is serialized.
		// Returns null when the base collection returns null.
		JSONObject rootData = super.retrieveData("AdvancedSearch");
		ConnectionList connectionList = null;
		if(rootData != null){
			JSONObject data = rootData.optJSONObject("data");
			String followupStartDate = data.optString("followUpDate");
			String followupEndDate = data.optString("followUpDateTo");
			String expenseDateStartDate = data.optString("expenseDate");
			String expenseDateEndDate = data.optString("expenseDateTo");
			String approvedStartDate = data.optString("approvedDate");
			String approvedEndDate = data.optString("approvedDateTo");


			connectionList = new ConnectionList();
			data.remove("advancesAppliedCurrencyCode");
			data.remove("currencyCode");
			data.remove("expenseAmountCurrencyCode");

			VelvizaNameValuePair searchData = new VelvizaNameValuePair("searchData", data.toString());
			connectionList.add(searchData);
			VelvizaNameValuePair followupStartDate1 = new VelvizaNameValuePair("followupStartDate", followupStartDate);
			VelvizaNameValuePair followupEndDate1 = new VelvizaNameValuePair("followupEndDate", followupEndDate);
			VelvizaNameValuePair expenseDateStartDate1 = new VelvizaNameValuePair("expenseDateStartDate", expenseDateStartDate);
			VelvizaNameValuePair expenseDateEndDate1 = new VelvizaNameValuePair("expenseDateEndDate", expenseDateEndDate);
			VelvizaNameValuePair dueDateStartDate1 = new VelvizaNameValuePair("approvedStartDate", approvedStartDate);
			VelvizaNameValuePair dueDateEndDate1 = new VelvizaNameValuePair("approvedEndDate", approvedEndDate);
			connectionList.add(followupStartDate1);
			connectionList.add(followupEndDate1);
			connectionList.add(expenseDateStartDate1);
			connectionList.add(expenseDateEndDate1);
			connectionList.add(dueDateStartDate1);
			connectionList.add(dueDateEndDate1);

			data.remove("followUpDate");
			data.remove("followUpDateTo");
			data.remove("expenseDateTo");
			data.remove("expenseDate");
			data.remove("approvedStartDate");
			data.remove("approvedEndDate");

		}


		return connectionList;
	}

	/**
	 * onHttpResponse handles the responses of the following operations:
	 * ObjectCreate, ObjectCreateAndSubmit, ObjectCreate_New_Expense, Submit and AutoApprove.
	 * In object create the object is created successfully then the corresponding fragment is populated.
	 * In object create and submit, if expense approval setting is enabled then the object is submitted for approval
	 * or the object is auto approved.
	 * @param response a string containing the api response.
	 * @param tagName a string contains tagName.
	 * @throws JSONException - if any JSON exception occurs.
	 * @throws ParseException - if any parse exception occurs.
	 */
	@Override
	public void onHttpResponse(String response, String tagName) throws JSONException, ParseException {
		// The base handling runs first. An empty response, "Settings Updated", or a screen that is
		// not visible is ignored. The tagName parameter shadows the field, and the Submit and
		// AutoApprove branches read this.tagName instead.
		super.onHttpResponse(response, tagName);
		if(response != null && !"".equals(response.trim())) {
			if (!"Settings Updated".equals(response) && isVisible()) {
				// Create replies: FAILURE is reported as a duplicate expense number. Otherwise the
				// record is unwrapped from "data", the list fragment named in the "fragmentName"
				// argument is flagged to refresh, and the flow either opens the record or moves on
				// to submit.
				if ("ObjectCreate".equals(tagName) || "ObjectCreateAndSubmit".equals(tagName)  ||  tagName.equals("ObjectCreate_createExpenseReport") || tagName.equals("ObjectCreateAndSubmit_createExpenseReport")) {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("status");
					if("FAILURE".equals(status)){
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Error",
								"Expense number already exist.", 1, this,
								"createFail", 0, null);
					} else {

						if(jsonObject.has("data")) {
							jsonObject = jsonObject.optJSONObject("data");
						}
						if(jsonObject != null) {

							String fragmentTag = getArguments().getString("fragmentName", null);
							Fragment fragment = null;

							AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_EXPENSE_REPORT);
							isCreated = true;

							if (fragmentTag != null && !"".equals(fragmentTag)) {
								fragment = getFragmentManager().findFragmentByTag(fragmentTag);
							}

							List<String> values = new ArrayList<>();
							if (fragment != null) {
								if (fragment.getArguments() != null) {
									fragment.getArguments().putBoolean("isRefresh", true);
									fragment.getArguments().putBoolean("isCreate", true);
								}
							}

							// onAppClick receives the record JSON, followed by
							// "createExpenseReport" when the tag carries that suffix.
							values.add(jsonObject.toString());
							if(tagName.contains("createExpenseReport")) {
								values.add("createExpenseReport");
							}


							// A plain create shows a toast and opens the record. Create-and-submit
							// sends the new id for approval when approval is enabled, and
							// auto-approves it otherwise. The id is kept in objectRefId for the
							// Submit and AutoApprove replies.
							if(!"ObjectCreateAndSubmit".equals(tagName) && !tagName.contains("ObjectCreateAndSubmit")) {
								if("ObjectCreate".equals(tagName) || tagName.contains("ObjectCreate")) {
									Toast.makeText(context, context.getResources().getString(R.string.expense_reports) + " " + getString(R.string.created) + ".", Toast.LENGTH_LONG).show();
								}
								onAppClick(values, AppConstants.OBJECT_EXPENSE_REPORT);
								ProgressOverlay.removeProgress();
							} else {
								String expenseApprovalStatus = new ExpenseReportHelper(context).getIsApprovalEnabled();
								if(expenseApprovalStatus != null && "Y".equals(expenseApprovalStatus)) {
									objectRefId = jsonObject.optString("id");

									ConnectionList connectionList = new ConnectionList();
									connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
									connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT)));
									connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
									connectionList.add(new VelvizaNameValuePair("actionType", "CREATE"));
									apiService.sideMenuActionOne(context, connectionList, this);
								} else{
									objectRefId = jsonObject.optString("id");
									commonUtil.expenseAutoApprove(String.valueOf(objectRefId), "CREATE", this);
								}
							}

						}
					}
					// The static itemId list is cleared after every create reply, failure
					// included.
					itemId.clear();

				} else if ("ObjectCreate_New_Expense".equals(tagName)) {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("status");
					if (status != null && "SUCCESS".equals(status)) {
						if (jsonObject.has("data")) {
							// When the reply has "data", the record is read from its "expense" key
							// instead. If that key is missing the result is null and nothing
							// further happens. Without "data", the whole reply is used.
							jsonObject = jsonObject.optJSONObject("expense");
						}
						if (jsonObject != null) {
							String fragmentTag = getArguments().getString("fragmentName", null);
							Fragment fragment = null;

							AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_EXPENSE_REPORT);
							isCreated = true;
							Toast.makeText(context, context.getResources().getString(R.string.expense) + " " + getString(R.string.created) + ".", Toast.LENGTH_LONG).show();

							if (fragmentTag != null && !"".equals(fragmentTag)) {
								fragment = getFragmentManager().findFragmentByTag(fragmentTag);
							}

							List<String> values = new ArrayList<>();
							if (fragment != null && fragment.getArguments() != null) {
								fragment.getArguments().putBoolean("isRefresh", true);
								fragment.getArguments().putBoolean("isCreate", true);
							}

							values.add(jsonObject.toString());
							onAppClick(values, AppConstants.OBJECT_EXPENSE_REPORT);
							ProgressOverlay.removeProgress();
						}
					}
				} else if ("Submit".equals(tagName)) {
					// A successful submit loads the view page and shows the overview, using the
					// createExpenseReport variant when the stored tag carries that suffix. A
					// FAILURE falls back to auto-approval of the same record.
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("status");
					if ("SUCCESS".equals(status)) {
						AppFragment appFragment = new AppFragment();
						appFragment.loadViewPage(String.valueOf(objectRefId), context, "createAndSubmit");
						if(this.tagName.contains("createExpenseReport")) {
							commonUtil.showOverviewPage(objectRefId, AppConstants.OBJECT_EXPENSE_REPORT, this, "createExpenseReport");
						} else {
							commonUtil.showOverviewPage(objectRefId, AppConstants.OBJECT_EXPENSE_REPORT, this);
						}

					} else if("FAILURE".equals(status)){

						commonUtil.expenseAutoApprove(String.valueOf(objectRefId), "CREATE", this);
					}
				} else if ("AutoApprove".equals(tagName)) {
					// Only a SUCCESS auto-approval shows the toast and the overview. Any other
					// status leaves the screen as it is.
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("status");
					if ("SUCCESS".equals(status)) {
						Toast.makeText(context , "Expense report has been auto approved.", Toast.LENGTH_LONG).show();
						if(this.tagName.contains("createExpenseReport")) {
							commonUtil.showOverviewPage(objectRefId, AppConstants.OBJECT_EXPENSE_REPORT, this, "createExpenseReport");
						} else {
							commonUtil.showOverviewPage(objectRefId, AppConstants.OBJECT_EXPENSE_REPORT, this);

						}
					}
				}
			}
		}
	}
}
