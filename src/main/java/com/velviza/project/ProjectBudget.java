/*
 * Shows a project's budget section as a form built from a JSON web layout, fills it from a project
 * JSON object, and posts edits back to the server. The host sets the callback through
 * initProjectBudget and the project data through resoponseJson before the view is built.
 * onCreateView reads the arguments and layout in initObjectCreate. onViewCreated then calls
 * renderView, which builds the sections in renderCreateLayout and fills them in
 * populateSectionValues. The menu's Update item merges the form values into responseObject and
 * posts them. onHttpResponse hands the server reply to the callback and pops the fragment. The
 * static pageContainer is the view root that every step searches for fields by tag.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.JsonToView;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnUpdateState;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;
import com.velviza.layoutgeneration.LayoutGeneration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies reach this fragment through onHttpResponse; the onUpdateState hook is left empty.
 */
public class ProjectBudget extends Fragment implements OnHttpResponse , OnUpdateState{
	Context context;
	/**
	 * Project data set by resoponseJson; it is read to fill the form and is edited in place before
	 * being posted on update, so it must be set before onViewCreated runs.
	 */
	private JSONObject responseObject;
	ViewGroup vgBillingMethod;
	FragmentManager fragmentManager;
	MenuItem miEdit, miDelete;
	TextView viewBilling;
	ImageView removeView;
	String isFrom;
	/**
	 * Created fresh on each render in renderCreateLayout and passed to DataPopulation together
	 * with addedList.
	 */
	protected Map<String , DropDown> removedList;
	View rootView;
	OnObjectSelect callback;
	long objectRefId;
	public LinearLayout itemizedContainer;
	@SuppressLint("StaticFieldLeak")
    public static ViewGroup pageContainer;
	List<DropDown> billingMethods;
	DefaultConstants defaultConstants;
	public LayoutGeneration layoutGeneration;
	protected JsonToView jsonToView;
	DataPopulation dataPopulation;
	String sectionId;
	protected long objectId;
	protected APIService apiService;
	/**
	 * actionType comes from the arguments with a default of "Create"; renderView parses the
	 * section id only when it is "Edit".
	 */
	String detailData, actionType, actionTypeMenu = "Create", objectRefName;
	protected List<DropDown> addedList;
	boolean isFromCreate;
	String webLayout;
	private ProjectHelper renderHelper;
	VelvizaHomePage velvizaHomePage;
	String indexData , tagName;
	private View defaultAddressView = null;
	AppCommonUtil commonUtil;
	/**
	 * Looked up by disableAllViews and read on Update; a field that was never found stays null and
	 * is sent as its default value.
	 */
	private EditText projectFee, estimatedCost, estimatedEffort;
	protected List<Section> sections;
	String billingMethodId, billingMethodName;
	/**
	 * Set only by a touch on the billing field and never reset here; it controls whether a billing
	 * change zeroes the fee amounts.
	 */
	boolean isApprovarTouch = false;
	String isInvoiced ;
	/**
	 * The callback is used when the update response arrives, so it must be set before Update is
	 * pressed.
	 */
	public void initProjectBudget(OnObjectSelect callback){
		this.callback = callback;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.project_budget_section, container, false);
		Bundle bundle = getArguments();
		// renderHelper has to exist before initObjectCreate, which reads the web layout from it.
		renderHelper = new ProjectHelper(context);
		billingMethods = renderHelper.getBillingMethod();
		initObjectCreate(getActivity(), getFragmentManager(), bundle);
		// This cast means the hosting activity must be an VelvizaHomePage, or the fragment fails
		// here.
		velvizaHomePage = (VelvizaHomePage) context;
		// objectRefName becomes the action bar title, and objectRefId is passed back to the
		// callback after a successful update.
		if (bundle != null) {
			objectRefName = bundle.containsKey("objectRefName")
					? bundle.getString("objectRefName") : null;
			objectRefId = bundle.containsKey("objectRefId") ? bundle
					.getLong("objectRefId") : 0;
		}
		// Called here so the title is set on first display; it depends on velvizaHomePage being
		// assigned just above.
		onHiddenChanged(false);
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.budget_menu, menu);
		miEdit = menu.findItem(R.id.budget_edit);
		miDelete = menu.findItem(R.id.budget_delete);
		// The delete item is reused as the Update action: its title becomes update_string and its
		// icon is removed, while edit stays hidden.
		miDelete.setVisible(true);
		miEdit.setVisible(false);
		miDelete.setTitle(R.string.update_string);
		miDelete.setIcon(0);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home only navigates back when the fragment was opened with isFrom set to
				// "projectBudget".
				if (isFrom != null && "projectBudget".equals(isFrom)) {
					getActivity().onBackPressed();
				}
				break;
			case R.id.budget_delete:
				// The match is on the visible title text, so update_string must read exactly
				// "Update" in the current locale or this branch never runs.
				if("Update".equals(item.getTitle().toString())){
					ConnectionList connectionLists = new ConnectionList();
					DataRetrieval dataRetrieval = new DataRetrieval();
					JSONObject updatedData;
					try {
						String isCustomAttributesUpdate = "";
						Map<String,JSONObject> cstmAttrsFromDatabase = new HashMap<>();
						// Collects the current form values for the rendered sections into one JSON
						// object.
						updatedData = dataRetrieval.getJsonData(pageContainer , sections, context, objectId, actionType, false, tagName, null);

						// Empty strings mark fields that were not found or were left blank; they
						// are replaced by zero defaults below.
						String pjtFee = "", pjtCost = "", pjtEffort = "";

						if (projectFee != null) {
							pjtFee = projectFee.getText().toString();
						}
						if (estimatedCost != null) {
							pjtCost = estimatedCost.getText().toString();
						}
						if (estimatedEffort != null) {
							pjtEffort = estimatedEffort.getText().toString();
						}

						if (updatedData != null) {
							JSONArray cstmAttrsJsArray = updatedData.optJSONArray("customAttributes");
							if(cstmAttrsJsArray !=null && cstmAttrsJsArray.length() > 0) {
								// Custom attributes returned by the form are indexed by id, so a
								// repeated id keeps only its last entry.
								for (int i = 0; i < cstmAttrsJsArray.length(); i++) {
									JSONObject cstmAttrsJsObj = cstmAttrsJsArray.optJSONObject(i);
									cstmAttrsFromDatabase.put(cstmAttrsJsObj.optString("customAttributeId"), cstmAttrsJsObj);
								}
								// The flag is "true" only when the form returned at least one
								// custom attribute, and otherwise stays empty.
								isCustomAttributesUpdate = "true";
							}

                            // Keep the stored custom attributes that the form did not return, then add the edited ones.
							JSONArray cstmFields = responseObject.optJSONArray("customAttributes");
                            JSONArray customAttributes = new JSONArray();
							if (cstmFields != null && cstmFields.length() > 0) {
								for (int i = 0; i < cstmFields.length(); i++) {
									JSONObject customObject = cstmFields.optJSONObject(i);
									if(!cstmAttrsFromDatabase.containsKey(customObject.optString("customAttributeId"))){
										customAttributes.put(customObject);
									}
								}
							}
							// Edited entries are appended after the kept stored ones, in the map's
							// iteration order. For example, stored A, B, C plus an edited B' gives
							// A, C, B'.
							Set<String> keys = cstmAttrsFromDatabase.keySet();
							for(String key : keys) {
								JSONObject js = cstmAttrsFromDatabase.get(key);
								customAttributes.put(js);
							}
							responseObject.put("customAttributes", customAttributes);
						}

						// A blank fee or cost is sent as "0.00" and blank effort as "0"; any other
						// value is sent exactly as typed.
						responseObject.put("projectFee", "".equals(pjtFee) ? "0.00" : pjtFee);
						responseObject.put("estimatedEffort", "".equals(pjtEffort) ? "0" : pjtEffort);
						responseObject.put("estimatedCost", "".equals(pjtCost) ? "0.00" : pjtCost);
						// The billing method comes from the DropDown stored as the billing field's
						// tag, which populateSelectField sets.
						responseObject.put("billingMethodName", ((DropDown) viewBilling.getTag()).getName());
						responseObject.put("billingMethodCode", ((DropDown) viewBilling.getTag()).getTypeCode());
						responseObject.put("billingMethodId", ((DropDown) viewBilling.getTag()).getId());

						// Names the attributes the server should update; it is sent as a JSON
						// array string.
						JSONArray attributeList = new JSONArray();
						attributeList.put("billingMethodName");
						attributeList.put("projectFee");
						attributeList.put("estimatedEffort");
						attributeList.put("estimatedCost");
						attributeList.put("customAttributes");
						attributeList.put("emailAddresses");
						connectionLists.add(new VelvizaNameValuePair("projectId", responseObject.optString("id")));
						connectionLists.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
						connectionLists.add(new VelvizaNameValuePair("attributeName", String.valueOf(attributeList)));
						connectionLists.add(new VelvizaNameValuePair("isCustomAttributesUpdate", isCustomAttributesUpdate));
						// The whole merged project object is sent, not just the changed fields.
						connectionLists.add(new VelvizaNameValuePair("projectInformation", String.valueOf(responseObject)));
						connectionLists.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

						// The reply comes back through onHttpResponse under the tag
						// "projectUpdate".
						commonUtil.executeHttpCall(context, "dao/v6/projects?a=update", connectionLists, this, "post", "projectUpdate", false);
						// Update is hidden once the request is sent, and nothing in this class
						// shows it again.
						miDelete.setVisible(false);
					} catch (JSONException e) {
						Log.d("ProjectBudget::", "onOptionsItemSelected: " + e.getMessage());
					}
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@SuppressLint({"DefaultLocale", "ClickableViewAccessibility"})
	private void populateSectionValues() {
		vgBillingMethod = (ViewGroup) pageContainer.findViewWithTag("billingMethodName~container");
		if (vgBillingMethod != null) {
			viewBilling = (TextView) vgBillingMethod.findViewById(R.id.tv_value);
			removeView = (ImageView) vgBillingMethod.findViewById(R.id.iv_remove);
		}
		List<Attribute> addressFields = jsonToView.getAddressFields();
		dataPopulation = new DataPopulation(this,objectId);
		try {
			dataPopulation.populateData(layoutGeneration, pageContainer, sections, 
					responseObject, getActivity(), getFragmentManager(), addressFields,
					addedList, renderHelper.getPhoneTypes(),
					renderHelper.getEmailTypes(), renderHelper.getAddressTypes(),
					removedList, false, "projectBudget", defaultAddressView, tagName);
		} catch (JSONException e) {
			Log.d("ProjectBudget", "onHttpResponse : " + e.getLocalizedMessage());
		}
		// Disabling the remove icon keeps the billing method from being cleared.
		removeView.setEnabled(false);
		rootView.setVisibility(View.VISIBLE);
		if (vgBillingMethod != null) {
			AppCommonUtil.updateSelectListValues(vgBillingMethod, renderHelper.getBillingMethod());
			billingMethodId = responseObject.optString("billingMethodId");
			billingMethodName = responseObject.optString("billingMethodName");
			// Maps the stored id and name to an entry in the current billing list; if no match is
			// returned, the stored id is used as it is.
			String selectedId = commonUtil.getUpdatedSetting(billingMethodId, billingMethodName, renderHelper.getBillingMethod());
			if (selectedId != null) {
				DataPopulation.populateSelectField(vgBillingMethod, renderHelper.getBillingMethod(), selectedId, false);
			} else {
				DataPopulation.populateSelectField(vgBillingMethod, renderHelper.getBillingMethod(), billingMethodId, false);
			}
            // Despite its name, this only stores references to the fee, cost and effort inputs for
            // the Update action.
            disableAllViews();
			commonUtil.setBudgetSectionAttributes(sections, billingMethodName, "budget", pageContainer);	
		}
		String hLogged = responseObject.optString("hoursLogged", "0");
		String hEstimated = responseObject.optString("hoursEstimated", "0");
		String estimatedEfforts  = responseObject.optString("estimatedEffort");
		// A zero sent as "0.0" or an empty string is normalised to "0", and an effort of "0" or
		// empty is shown as "0.00".
		if(hLogged == null || "0.0".equals(hLogged) || "".equals(hLogged)){
			hLogged = "0";
		}
		if(hEstimated == null || "0.0".equals(hEstimated)|| "".equals(hEstimated)){
			hEstimated = "0";
		}
		if(estimatedEfforts == null || "0".equals(estimatedEfforts)|| "".equals(estimatedEfforts)){
            estimatedEfforts = "0.00";
        }
		ViewGroup vgEstimatedHrs = commonUtil.initializeCommon(pageContainer , "hoursEstimated");
		ViewGroup vgLoghrs = commonUtil.initializeCommon(pageContainer , "hoursLogged");
		ViewGroup vgEstimatedEffort = commonUtil.initializeCommon(pageContainer , "estimatedEffort");
		isInvoiced = responseObject.optString("isInvoiced", "false");

		// For invoiced projects, the billing method is locked only when nothing remains to
		// invoice. The cost, effort and currency inputs are disabled, and the remove icon is
		// hidden.
		if("true".equals(isInvoiced)) {
			double amtRemaining = responseObject.optDouble("amountRemaining",0);
			if(amtRemaining == 0.0) {
				viewBilling.setEnabled(false);
			}
		    if(pageContainer != null) {
				// Only the first view with this id in the container is made non-clickable.
				ViewGroup vgCurrency = (ViewGroup) pageContainer.findViewById(R.id.rl_value_container);
				ViewGroup vgEstimatedCost = commonUtil.initializeCommon(pageContainer, "estimatedCost");
				commonUtil.initializeCommon(pageContainer, "projectFee");
				if(vgCurrency != null){
					vgCurrency.setClickable(false);
				}
				if(vgEstimatedCost != null){
					EditText etEstimatedCost = (EditText) vgEstimatedCost.findViewById(R.id.et_value);
					etEstimatedCost.setEnabled(false);
				}
				if(vgEstimatedEffort != null){
					EditText etEstimatedEffort = (EditText) vgEstimatedEffort.findViewById(R.id.et_value);
					etEstimatedEffort.setEnabled(false);
				}
			}
			removeView.setVisibility(View.GONE);
		}
		
		
		if(vgEstimatedHrs != null){
			EditText etEstimatedHrs = (EditText) vgEstimatedHrs.findViewById(R.id.et_value);
			TextView tvCurreny = (TextView) vgEstimatedHrs.findViewById(R.id.tv_currency);
			if(!"".equals(hEstimated)) {
				// The stored value is truncated to whole minutes. For example, "125.7" becomes 125
				// and displays as "2 hours 5 minutes". The input type changes to text so the words
				// fit, and length is capped at 20.
				long hEstimatedToMinutesLong = (long) AppUtil.parseDouble(hEstimated);
				etEstimatedHrs.setInputType(InputType.TYPE_CLASS_TEXT);
				etEstimatedHrs.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
				etEstimatedHrs.setText(getHoursMinutes(hEstimatedToMinutesLong));
			}
			tvCurreny.setVisibility(View.GONE);
		}
		if(vgLoghrs != null){
			EditText etLogHrs = (EditText) vgLoghrs.findViewById(R.id.et_value);
			TextView tvCurrencyTwo = (TextView) vgLoghrs.findViewById(R.id.tv_currency);
			if(!"".equals(hLogged)) {
				long  hloggedToMinuteLong = (long) AppUtil.parseDouble(hLogged);
				etLogHrs.setInputType(InputType.TYPE_CLASS_TEXT);
				etLogHrs.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
				etLogHrs.setText(getHoursMinutes(hloggedToMinuteLong));
			}
			tvCurrencyTwo.setVisibility(View.GONE);
		}
        if(vgEstimatedEffort != null){
            EditText etEstimatedEffort = (EditText) vgEstimatedEffort.findViewById(R.id.et_value);
            TextView tvCurrencyThree = (TextView) vgEstimatedEffort.findViewById(R.id.tv_currency);
            // The effort field's unit label is replaced by the hours string instead of a currency.
            tvCurrencyThree.setText(R.string.hours_string);
            if(!"".equals(estimatedEfforts)) {
                etEstimatedEffort.setText(estimatedEfforts);
            }
        }
		// Returning false lets the touch reach the field's normal handling; the flag only records
		// that the user touched it.
		viewBilling.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isApprovarTouch = true;
				return false;
			}
		});
		// The watcher is added after populateSelectField, so filling the form does not trigger it.
		viewBilling.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
                String id = ((DropDown) viewBilling.getTag()).getId();
                ViewGroup vgProjectFee = commonUtil.initializeCommon(pageContainer , "projectFee");
                ViewGroup vgTotalFee = commonUtil.initializeCommon(pageContainer , "projectTotalFee");
                ViewGroup vgAmountInvoiced = commonUtil.initializeCommon(pageContainer , "amountInvoiced");
                ViewGroup vgAmountRemaining = commonUtil.initializeCommon(pageContainer , "amountRemaining");
                String totalFee = responseObject.optString("projectTotalFee" , "0");
                String amountRemaining = responseObject.optString("amountRemaining", "0");
				String amountInvoice = responseObject.optString("amountInvoiced","0");
				String fee = responseObject.optString("projectFee","0");
                // Choosing a method other than the stored one after a touch resets invoiced, fee,
                // total and remaining to "0.00".
                if(isApprovarTouch && !billingMethodId.equals(id)) {
                    LinearLayout llValueLayout = null;
                    if (vgAmountInvoiced != null) {
                        llValueLayout = (LinearLayout) vgAmountInvoiced.findViewById(R.id.value_layout);
                        EditText etValuesInvoice = (EditText) llValueLayout.findViewById(R.id.et_value);
                        etValuesInvoice.setText("0.00");
                    }
                    if (vgProjectFee != null) {
                        llValueLayout = (LinearLayout) vgProjectFee.findViewById(R.id.value_layout);
                        EditText etProjectFee = (EditText) llValueLayout.findViewById(R.id.et_value);
                        etProjectFee.setText("0.00");
                    }
                    if (vgTotalFee != null) {
                        llValueLayout = (LinearLayout) vgTotalFee.findViewById(R.id.value_layout);
                        EditText etTotalFee = (EditText) llValueLayout.findViewById(R.id.et_value);
                        etTotalFee.setText("0.00");
                    }
                    if (vgAmountRemaining != null) {
                        llValueLayout = (LinearLayout) vgAmountRemaining.findViewById(R.id.value_layout);
                        EditText etRemaining = (EditText) llValueLayout.findViewById(R.id.et_value);
                        etRemaining.setText("0.00");
                    }
                }
                // Switching back to the stored method restores the saved amounts with two decimals
                // in the default locale. For example, a fee of "1500" shows as "1500.00", or
                // "1500,00" where comma is the decimal mark.
                if(billingMethodId.equals(id)){
                    LinearLayout llValues = null;
                    if(vgAmountInvoiced != null){
                        llValues = (LinearLayout) vgAmountInvoiced.findViewById(R.id.value_layout);
                        EditText etValues = (EditText) llValues.findViewById(R.id.et_value);
                        etValues.setText(String.format(Locale.getDefault(), "%.2f", AppUtil.parseDouble(amountInvoice)));
                    }

                    if(vgProjectFee != null){
                        llValues = (LinearLayout) vgProjectFee.findViewById(R.id.value_layout);
                        EditText etProjectFees = (EditText) llValues.findViewById(R.id.et_value);
                        etProjectFees.setText(String.format(Locale.getDefault(), "%.2f", AppUtil.parseDouble(fee)));
                    }
                    if(vgTotalFee != null){
                        llValues = (LinearLayout) vgTotalFee.findViewById(R.id.value_layout);
                        EditText etTotal = (EditText) llValues.findViewById(R.id.et_value);
                        etTotal.setText(String.format(Locale.getDefault(), "%.2f", AppUtil.parseDouble(totalFee)));
                    }
                    if(vgAmountRemaining != null){
                        llValues = (LinearLayout) vgAmountRemaining.findViewById(R.id.value_layout);
                        EditText etAmountRemains= (EditText) llValues.findViewById(R.id.et_value);
                        etAmountRemains.setText(String.format(Locale.getDefault(),"%.2f", AppUtil.parseDouble(amountRemaining)));
                    }
                }
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The title is refreshed on every visibility change, including when hidden, because the
		// hidden flag is ignored.
		velvizaHomePage.updateActionBarDetails(objectRefName , "Project Budget");
	}

	@Override
	public void onHttpResponse(String result, String methodType) throws JSONException, ParseException {
		// Only the update reply is handled. The toast and progress removal run even when the
		// result is null, but the callback and back-stack pop run only for a non-null result.
		if("projectUpdate".equals(methodType)){
			if(result != null){
				detailData = result;
				miEdit.setTitle(R.string.edit_string);
				miEdit.setIcon(R.drawable.ic_action_edit_white);
				viewBilling.setEnabled(false);
				miEdit.setTitle(R.string.edit_string);
				miEdit.setIcon(R.drawable.ic_action_edit_white);
				// The callback receives the raw server reply as well as the merged local project
				// JSON, so the caller can refresh its detail view.
				callback.onObjectSelect(String.valueOf(objectRefId), detailData, "editPage", "", 
						false, responseObject.toString(), pageContainer);
				getFragmentManager().popBackStackImmediate();
			}
			Toast.makeText(context, "Project Updated", Toast.LENGTH_LONG).show();
			ProgressOverlay.removeProgress();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The form is built inside create_container, which is stored in the static field by
		// renderView.
		pageContainer = (ViewGroup) view.findViewById(R.id.create_container);
		onHiddenChanged(false);
		renderView(pageContainer);
	}

	private void renderView(ViewGroup pageContainer) {
		ProjectBudget.pageContainer = pageContainer;
		// The section id is parsed from the layout only in edit mode; a parse failure leaves
		// sectionId unchanged.
		if("Edit".equals(actionType) && webLayout != null){
			try {
				JSONObject fields;				
				fields = new JSONObject(webLayout);
				Section sectionObject = jsonToView.jsonToSectionObject(fields);
				sectionId = sectionObject.getId();
			} catch (JSONException e) {
				Log.d("ProjectBudget", "renderView : " + e.getLocalizedMessage());
			}
		}
		renderCreateLayout();
		populateSectionValues();
	}

	/**
	 * Does nothing when no web layout is available, in which case sections keeps its earlier
	 * value.
	 */
	private void renderCreateLayout() {
		if(webLayout != null){
			View view;
			try {
				sections = jsonToView.jsonToClass(webLayout,"projectBudget");
			} catch (JSONException e) {
				Log.d("ProjectBudget", "renderCreateLayout : " + e.getLocalizedMessage());
			}
			layoutGeneration = new LayoutGeneration(context, this, objectId, 
					sections, "budget");
			commonUtil.setLayoutGeneration(layoutGeneration);
			// Clears any earlier render and starts new added and removed lists, so a second render
			// does not duplicate fields.
			pageContainer.removeAllViews();
			addedList = new ArrayList<>();
			removedList = new HashMap<>();
			itemizedContainer = new LinearLayout(context);
			if (sections != null) {
				// Sections are rendered by default; for projects, getLimitedSectionByObjectId
				// decides section by section whether each one is shown.
				boolean isRenderSec = true;
				int uiPositionCounter = sections.size();
				for (int i = 0; i < uiPositionCounter; i++) {
					Section section = sections.get(i);
					if (objectId == AppConstants.OBJECT_PROJECTS) {
						isRenderSec = AppUtil.getLimitedSectionByObjectId(context,
								objectId, section.getId(), "projectBudget",
								section.getType(), responseObject, tagName, "");
					}
					if (isRenderSec) {
						view = layoutGeneration.renderCreateLayout(
								layoutGeneration, section,
								pageContainer, fragmentManager,
								renderHelper.getAddressTypes(),
								renderHelper.getPhoneTypes(),
								renderHelper.getEmailTypes(), "budget", false, tagName, itemizedContainer);
						if (view != null) {
							// Keeps the last non-null view returned by a section render; it is
							// later passed to populateData.
							defaultAddressView = view;
						}
					}
				}				
			}
		}
	}

	public void initObjectCreate(Context context, FragmentManager fragmentManager, 
			Bundle bundle){
		// Without arguments, objectId stays 0 and actionType and isFrom stay null; with arguments,
		// the defaults are projects, "Create" and "".
		if(bundle != null){
			objectId = bundle.getLong("objectId", AppConstants.OBJECT_PROJECTS);
			actionType = bundle.getString("actionType", "Create");
			isFromCreate = bundle.getBoolean("isCreate", true);
			isFrom = bundle.getString("isFrom", "");
			indexData = bundle.getString("indexData", null);
		}
		this.context = context;
		this.fragmentManager = fragmentManager;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		commonUtil = new AppCommonUtil(context);
		jsonToView = new JsonToView(context);
		// The API service is chosen by the objectId resolved just above.
		apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(objectId, false);

		// Requires renderHelper to be set, which onCreateView does before calling this method.
		webLayout = renderHelper.getObjectWebLayout();
	}

    /**
     * Fields whose container is not found keep their previous reference, which may be null.
     */
    public void disableAllViews() {
        ViewGroup vgProjectFee = (ViewGroup) pageContainer.findViewWithTag("projectFee~container");
        ViewGroup vgEstimatedCost = (ViewGroup) pageContainer.findViewWithTag("estimatedCost~container");
        ViewGroup vgEstimatedEffort = (ViewGroup) pageContainer.findViewWithTag("estimatedEffort~container");
        if (vgEstimatedCost != null) {
            estimatedCost = (EditText) vgEstimatedCost.findViewById(R.id.et_value);
        }
        if (vgEstimatedEffort != null) {
            estimatedEffort = (EditText) vgEstimatedEffort.findViewById(R.id.et_value);
        }
        if (vgProjectFee != null) {
            projectFee = (EditText) vgProjectFee.findViewById(R.id.et_value);
        }
    }

    /**
     * Splits a minute count with integer division. For example, 125 gives "2 hours 5 minutes" and
     * 0 gives "0 hours 0 minutes"; negative counts truncate toward zero.
     */
    public String getHoursMinutes(long hloggedToMinuteLong){
        long hoursValue = (hloggedToMinuteLong / 60);
        long minutVal = (hloggedToMinuteLong % 60);
        return hoursValue + " hours " + minutVal + " minutes";
    }

    /**
     * Keeps the caller's object itself, so the Update action's edits are visible through the
     * caller's reference too.
     */
    public void resoponseJson(JSONObject response) {
        this.responseObject = response;
    }

    @Override
    public void onUpdateState(View view) {

    }
}
