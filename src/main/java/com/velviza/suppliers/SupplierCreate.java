/*
 * Builds the supplier form for the create, edit, duplicate, add-supplier and advanced-search
 * actions, and sends the create or update request. It relies on the form machinery it inherits.
 * initObjectCreate must run first, because it sets renderHelper and every later step reads its
 * option lists. setDefaultData and setDuplicateOrConvertData both build the form through the
 * superclass and then call setCreateEditCommonAttribute, which fills the select fields according
 * to actionType. objectCreate and objectEdit only queue a request and return null. The server
 * reply comes back through onHttpResponse, which shows an error or passes the new supplier back to
 * the calling fragment and navigates away.
 */
package com.velviza.suppliers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;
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
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is used to add or create a new Supplier
 * 
 */

public class SupplierCreate extends ObjectCreate {
	/**
	 * Log tag used by objectCreate and objectEdit; onHttpResponse logs with its own literal
	 * instead.
	 */
	public String TAG = "SupplierCreate";
	/**
	 * Stays null until initObjectCreate runs; every select-list lookup and app-name string in this
	 * class goes through it.
	 */
	SupplierHelper  renderHelper;

    @Override
    public void initObjectCreate(Context context, FragmentManager fragmentManager,
                                 Bundle bundle) {

        // The helper and the supplier objectId are put in place before the superclass call, so
        // they are already set when that call runs. putLong overwrites any objectId the caller's
        // bundle already held.
        renderHelper = new SupplierHelper(context);
        setRenderHelper(renderHelper);
        bundle.putLong("objectId", AppConstants.OBJECT_SUPPLIER);
        super.initObjectCreate(context, fragmentManager, bundle);

    }


    /**
     * This calls the super class to build the form and then populates the
     * selection fields
     * 
     * @return ViewGroup - this returns the linear layout of the relevant field
     * @param isFirst
     *            - whether default values are assigned to the select fields
     */

    public ViewGroup setDefaultData(boolean isFirst) {
        // isFirst is passed on as isDefault with a null indexJson, so this path can only take the
        // create-type branch of setCreateEditCommonAttribute and never the Edit/Duplicate one.
        ViewGroup rootLinearLayout = super.setDefaultData(isFirst);
        setCreateEditCommonAttribute(rootLinearLayout, isFirst, null);
        return rootLinearLayout;
    }

    /**
     * Populates the select fields shared by create, edit and duplicate.
     *
     * @param rootLinearLayout the root linear layout
     * @param isDefault        whether default values are assigned
     * @param indexJson        the existing supplier data, if any
     */
    private void setCreateEditCommonAttribute(ViewGroup rootLinearLayout,
                                  boolean isDefault, JSONObject indexJson) {

        /** set the Default auto generated number for the Object  */
        setAutoGenerateField("supplierNumber");

        // Each field is found by the tag "<key>~container". findViewWithTag returns null when the
        // layout has no such field, so the guarded steps below skip fields that are absent.
        ViewGroup termsValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("paymentTerm~container");
        ViewGroup paymentMethodValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("paymentMethod~container");

        ViewGroup categoryValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("supplierCategoryName~container");

        ViewGroup preferenceValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("preferenceLevel~container");

        ViewGroup currencyValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("currencyCode~container");

        ViewGroup industryValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("industryName~container");

        // The association field is handled separately from the select lists: it is reset or filled
        // from the record, and it gets a different icon at the end.
        ViewGroup associatedToValue = (ViewGroup) rootLinearLayout
                .findViewWithTag("assigneeObjectRefName~container");
        //populate default value if this is create page
        if ("Create".equals(actionType) || "AdvancedSearch".equals(actionType) || "AddSupplier".equals(actionType)) {

            /** set data to the Currency  */
            if (currencyValue != null) {
                // For Create, AdvancedSearch and AddSupplier, the option lists are loaded for
                // currency, terms, payment method, category and preference. Industry gets no list
                // here but still receives a default below when isDefault is set.
                AppCommonUtil.updateSelectListValues(currencyValue, renderHelper.getCurrencyList());
            }

            /** set data to the payment Terms  */

            if (termsValue != null) {
                AppCommonUtil.updateSelectListValues(termsValue, renderHelper.getPaymentTermList());
            }

            /** set data to the payment Methods */

            if (paymentMethodValue != null) {
                AppCommonUtil.updateSelectListValues(paymentMethodValue, renderHelper.getPaymentMethodsList());
            }

            /** set data to the Category List */

            if (categoryValue != null) {
                AppCommonUtil.updateSelectListValues(categoryValue, renderHelper.getCategoriesList());
            }

            /** set data to the preference list */
            if (preferenceValue != null) {
                AppCommonUtil.updateSelectListValues(preferenceValue, renderHelper.getPreferenceList());
            }


            // Assign default value for Select type
            if (isDefault) {

                // These defaults run only when isDefault is true, so an advanced-search form built
                // with isFirst false keeps its select fields empty.
                if (termsValue != null) {
                    commonUtil.setDefaultValueToSelectField(termsValue, renderHelper.getPaymentTermList());
                }

                if (paymentMethodValue != null) {
                    commonUtil.setDefaultValueToSelectField(paymentMethodValue, renderHelper.getPaymentMethodsList());
                }


                if (industryValue != null) {
                    commonUtil.setDefaultValueToSelectField(industryValue, defaultConstants.getIndustriesEnabled());
                }

                if (preferenceValue != null) {
                    commonUtil.setDefaultValueToSelectField(preferenceValue, renderHelper.getPreferenceList());
                }

                if (currencyValue != null) {

                    TextView currencyTv = (TextView) currencyValue.findViewById(R.id.tv_value);
                    ImageView removeIcon = (ImageView) currencyValue.findViewById(R.id.iv_remove);
                    // With multi-currency "Y", the entry whose name equals the user's currency
                    // code is selected and its remove icon is disabled so it cannot be cleared. If
                    // nothing matches, the field stays empty; if several entries match, the last
                    // one wins because the loop does not stop early.
                    if ("Y".equals(renderHelper.getIsMultiCurrency())) {
                        List<DropDown> dropDown = renderHelper.getCurrencyList();
                        for (int i = 0; i < dropDown.size(); i++) {
                            DropDown dropDownData = dropDown.get(i);
                            if (defaultConstants.getUserData().getCurrencyCode().equals(dropDownData.getName())) {
                                currencyTv.setTag(dropDownData);
                                currencyTv.setText(dropDownData.getName());
                                removeIcon.setClickable(false);
                                removeIcon.setEnabled(false);
                            }
                        }
                    } else {
                        List<DropDown> dropDown = renderHelper.getCurrencyList();
                        // With multi-currency off, the field takes the list's ordinary default, as
                        // the other select fields do.
                        commonUtil.setDefaultValueToSelectField(currencyValue, dropDown);
                    }
                }

                // Puts the association field into its unassociated state for this objectId; no
                // existing record is involved on create.
                commonUtil.setAssociateValue(associatedToValue, false, objectId);
            }
        } else if (indexJson != null && ("Edit".equals(actionType) || "Duplicate".equals(actionType))) {

            //Associated to
            if (associatedToValue != null) {
                // optString returns "" for a missing key, so a record without an association takes
                // the blank-name branch and the field is reset.
                String associateToOfNameValue = indexJson.optString("assigneeObjectRefName");
                String associateToOfRefIdValue = indexJson.optString("assigneeObjectRefId");
                String associateToOfId = indexJson.optString("assigneeObjectId");

                if (associateToOfNameValue == null || "".equals(associateToOfNameValue.trim())) {
                    commonUtil.setAssociateValue(associatedToValue, false, objectId);
                } else {
                    // The display name, reference id and object id from the record together
                    // restore the chosen associated object.
                    DataPopulation.updateSearchSelectValue(associatedToValue, associateToOfNameValue,
                            associateToOfRefIdValue,
                            associateToOfId);
                }
            }

            // set data to the payment Term List
            if (termsValue != null) {
                String termId = indexJson.optString("paymentTermId");
                String termName = indexJson.optString("paymentTerm");

                // The value from getUpdatedSetting is shown when it is non-null; otherwise the
                // field falls back to the raw stored term id.
                String displayValue = commonUtil.getUpdatedSetting(termId, termName, renderHelper.getPaymentTermList());

                if (displayValue != null) {
                    DataPopulation.populateSelectField(termsValue, renderHelper.getPaymentTermList(), displayValue, true);
                } else {
                    DataPopulation.populateSelectField(termsValue, renderHelper.getPaymentTermList(), termId, false);
                }
            }

            // Set Payment Methods for the Supplier
            if (paymentMethodValue != null) {
                // Unlike terms, the payment method list is reloaded here. A selection is restored
                // only when the record has a non-empty payment method id.
                AppCommonUtil.updateSelectListValues(paymentMethodValue, renderHelper.getPaymentMethodsList());

                String paymentMethodId = indexJson.optString("paymentMethodId");
                String paymentMethodName = indexJson.optString("paymentMethod");

                if (paymentMethodId != null && !"".equals(paymentMethodId)) {
                    String displayValue = commonUtil.getUpdatedSetting(paymentMethodId, paymentMethodName, renderHelper.getPaymentMethodsList());

                    if (displayValue != null) {
                        DataPopulation.populateSelectField(paymentMethodValue, renderHelper.getPaymentMethodsList(), displayValue, false);
                    } else {
                        DataPopulation.populateSelectField(paymentMethodValue, renderHelper.getPaymentMethodsList(), paymentMethodId, false);
                    }
                }
            }

            //Currency
            if (currencyValue != null) {
                // If the record's currency is not among the configured ones, an entry with id and
                // name both equal to the code is added so the saved value can still be shown. For
                // example, a configured list of USD and EUR with a record in GBP gives USD, EUR,
                // GBP, and GBP is selected. Building a new list leaves the helper's list
                // unchanged.
                String currencyCode = indexJson.optString("currencyCode");
                List<DropDown> currencyAddedList = new ArrayList<DropDown>();
                List<String> currencyNameList = new ArrayList<String>();
                currencyAddedList.addAll(renderHelper.getCurrencyList());
                for (DropDown dropDown : renderHelper.getCurrencyList()) {
                    currencyNameList.add(dropDown.getName());
                }
                if (!currencyNameList.contains(currencyCode)) {
                    DropDown dropDownData = new DropDown();
                    dropDownData.setId(currencyCode);
                    dropDownData.setName(currencyCode);
                    currencyAddedList.add(dropDownData);
                }
                AppCommonUtil.updateSelectListValues(currencyValue, currencyAddedList);

                // A blank currency code leaves the field unselected; otherwise the matching entry
                // is shown and its remove icon is locked.
                if (currencyCode != null && !"".equals(currencyCode.trim())) {
                    TextView currencyTv = (TextView) currencyValue.findViewById(R.id.tv_value);
                    ImageView removeIcon = (ImageView) currencyValue.findViewById(R.id.iv_remove);
                    for (int i = 0; i < currencyAddedList.size(); i++) {
                        DropDown dropDown = currencyAddedList.get(i);
                        if (currencyCode.equals(dropDown.getName())) {
                            currencyTv.setTag(dropDown);
                            currencyTv.setText(dropDown.getName());
                            removeIcon.setClickable(false);
                            removeIcon.setEnabled(false);
                        }
                    }
                }
            }

            //Category
            if (categoryValue != null) {
                // Set Category for the Supplier
                String categoryId = indexJson.optString("supplierCategoryId");
                // Category follows the same rule as terms: the value from getUpdatedSetting if
                // non-null, else the stored category id.
                String categoryName = indexJson.optString("supplierCategoryName");

                String displayValue = commonUtil.getUpdatedSetting(categoryId, categoryName, renderHelper.getCategoriesList());

                if (displayValue != null) {
                    DataPopulation.populateSelectField(categoryValue, renderHelper.getCategoriesList(), displayValue, true);
                } else {
                    DataPopulation.populateSelectField(categoryValue, renderHelper.getCategoriesList(), categoryId, true);
                }
            }

            //Preference Level
            if (preferenceValue != null) {

                // Set Preference levels for the Supplier
                AppCommonUtil.updateSelectListValues(preferenceValue, renderHelper.getPreferenceList());

                // Preference follows the payment method pattern: the list is reloaded, and a value
                // is restored only when the stored preference id is non-empty.
                String preferenceId = indexJson.optString("preferenceLevelId");
                String preferenceName = indexJson.optString("preferenceLevel");

                if (preferenceId != null && !"".equals(preferenceId)) {
                    String displayValue = commonUtil.getUpdatedSetting(preferenceId, preferenceName, renderHelper.getPreferenceList());

                    if (displayValue != null) {
                        DataPopulation.populateSelectField(preferenceValue, renderHelper.getPreferenceList(), displayValue, false);
                    } else {
                        DataPopulation.populateSelectField(preferenceValue, renderHelper.getPreferenceList(), preferenceId, false);
                    }
                }
            }
        }


        // Field dependencies and the association icon are set for every action except advanced
        // search.
        if (!"AdvancedSearch".equals(actionType)) {
            /** set Default Dependencies  */
            setDependency(true);

            // Change the association arrow for selected control
            if (associatedToValue != null) {

                // The remove icon becomes a non-clickable next-item arrow, so the association
                // cannot be cleared from this control.
                ImageView removeAssociatedImg = (ImageView) associatedToValue.findViewById(R.id.iv_remove);
                removeAssociatedImg.setImageResource(R.drawable.ic_action_next_item);
                removeAssociatedImg.setClickable(false);

            }
        }

    }


    /**
     * This calls the super class to build the form and then populates the
     * selection fields from the existing supplier
     * 
     * @return ViewGroup - this returns the linear layout of the relevant field
     */

    public ViewGroup setDuplicateOrConvertData() {

        // Without an index object the form is not built at all and null is returned, so callers
        // must handle a null layout.
        JSONObject indexJson = getIndexObject();

        if (indexJson == null) {
            return null;
        }
        ViewGroup rootLinearLayout = super.setDuplicateOrConvertData();
        // isDefault is false and the record is passed in, so select fields are filled from it only
        // when actionType is Edit or Duplicate.
        setCreateEditCommonAttribute(rootLinearLayout, false, indexJson);
        return rootLinearLayout;
    }

	/**
	 * This collects the form data and sends the request to create the
	 * supplier.
	 * 
	 * @return JSONObject - always null; the result arrives in onHttpResponse.
	 *
     */
	public JSONObject objectCreate(String actionType) {
		try {
			// Nothing is sent when retrieveData yields null or the supplier number configuration
			// check fails.
			JSONObject supplierData = super.retrieveData(actionType);
            if (supplierData != null && checkNumberConfiguration("supplierNumber")) {
                // With auto-generation on, any typed number is replaced by placeholder text in the
                // request.
                if ("Y".equals(renderHelper.getIsAutoGenerate())) {
					supplierData.put("supplierNumber",
                            "Auto generated number");
                }

				// A new supplier is always sent as "Active" with status id "10000"; only edit
				// keeps an existing status.
				supplierData.put("statusName", "Active");
				supplierData.put("statusId", "10000");
				ConnectionList connectionList = new ConnectionList();

				// The request carries two parameters: the session key and the whole supplier JSON
				// as a string.
				connectionList.add(new VelvizaNameValuePair("sessionKey",
						VelvizaGlobalConfigData.getSessionKey()));
				connectionList.add(new VelvizaNameValuePair("supplierData",
						String.valueOf(supplierData)));

				// The call returns at once; this fragment receives the reply in onHttpResponse,
				// matched by tagName.
				apiService.createObject(context, connectionList, this, tagName);

			}
		} catch (JSONException exception) {
			// A JSON error is only logged; no request is sent and the method still returns null.
			Log.d(TAG, "objectCreate: " + exception.getMessage());
		}
		return null;
	}

	/**
	 * This collects the form data and sends the request to update the
	 * supplier.
	 * 
     * @return JSONObject - always null; the result arrives in onHttpResponse.
     *
     */
	public JSONObject objectEdit(String type) {

        // The number configuration is checked first; if it fails, no request is built or sent.
        boolean isValidated = checkNumberConfiguration("supplierNumber");

        ConnectionList connectionList = new ConnectionList();

        if (isValidated){
		try {

			JSONObject supplierData = super.retrieveData(type);

			// indexData holds the stored record as a JSON string. Without it there is no supplier
			// id to update, so nothing is sent.
			if (indexData != null && !"".equals(indexData)
					&& supplierData != null) {

				// An empty preference level is removed so the update does not send it as a blank
				// value.
				if ("".equals(supplierData.optString("preferenceLevel"))) {
					supplierData.remove("preferenceLevel");

				}
				// The key list is taken before the record fields are added below, so attributeName
				// names only the form's own fields. Moving this line later would also list the id,
				// date, firm and status fields.
				JSONArray jsonKeys = supplierData.names();

				// Parsing indexData can throw JSONException; the catch below only logs it, and no
				// update is sent.
				JSONObject supplierJson = new JSONObject(indexData);
                connectionList.add(new VelvizaNameValuePair(
                        "supplierId", supplierJson.optString("supplierId")));
				supplierData.put("supplierId",
						supplierJson.optString("supplierId"));
				// The supplier id goes out three times: as a request parameter, as supplierId, and
				// as id inside the data.
				supplierData.put("id", supplierJson.optString("supplierId"));
				supplierData.put("objectId", String.valueOf(objectId));
				// The dates are copied only when the stored record has them, so absent dates are
				// not sent as empty strings.
				if(supplierJson.has("creationDate")) {
                    supplierData.put("creationDate",
                            supplierJson.optString("creationDate"));
                }

                if(supplierJson.has("lastUpdateDate")) {
                    supplierData.put("lastUpdateDate",
                            supplierJson.optString("lastUpdateDate"));
                }
				supplierData.put("firmId", supplierJson.optString("firmId"));
				supplierData.put("objectStatus",
						supplierJson.optString("objectStatus"));
				supplierData.put("type", supplierJson.optString("type"));

				// The existing status is kept only when both its name and its id are non-empty.
				// Otherwise it falls back to "Active"/"10000", the same values used on create.
				if (!"".equals(supplierJson.optString("statusName"))
						&& !"".equals(supplierJson.optString("statusId"))) {
					supplierData.put("statusName",
							supplierJson.optString("statusName"));
					supplierData.put("statusId",
							supplierJson.optString("statusId"));
				} else {
					supplierData.put("statusName", "Active");
					supplierData.put("statusId", "10000");
				}
                connectionList.add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
                connectionList.add(new VelvizaNameValuePair("supplierData",
                        supplierData.toString()));
                connectionList.add(new VelvizaNameValuePair("attributeName",
                        jsonKeys.toString()));
				apiService.updateObject(context, connectionList, this, tagName);
			}

		} catch (JSONException e) {
			Log.d(TAG, "objectCreate: " + e.getMessage());
		}
        }
        return null;
    }


    /**
     * This will have all the advanced search params which will be send in HTTPClient Call.
     *
     * @return ConnectionList
     */
    public ConnectionList getAdvancedSearchParams() {
        // retrieveData for AdvancedSearch gives an object with nested "data" and "multiSelectData"
        // parts, which are sent as separate parameters. When it yields null, this method returns
        // null and no parameters exist.
        JSONObject valuesFromForm = retrieveData("AdvancedSearch");
        JSONObject searchData = null;
        JSONObject multiSelectData = null;
        ConnectionList connectionList = null;

        if (valuesFromForm != null) {

            searchData = valuesFromForm.optJSONObject("data");

            multiSelectData = valuesFromForm.optJSONObject("multiSelectData");

            connectionList = new ConnectionList();

            connectionList.add(new VelvizaNameValuePair("sessionKey",
                    VelvizaGlobalConfigData.getSessionKey()));

            connectionList.add(new VelvizaNameValuePair("searchData", searchData
                    .toString()));

            connectionList.add(new VelvizaNameValuePair("multiSelectData",
                    multiSelectData.toString()));

            // The supplier object id constant is sent as a decimal string.
            connectionList.add(new VelvizaNameValuePair("objectId",
                    AppConstants.OBJECT_SUPPLIER + ""));
        }

        return connectionList;
    }

	@Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
		// When the fragment is shown again before a create has succeeded, the action bar title is
		// restored. Edit shows the record name with "Edit <singular name>"; every other action
		// shows "Create <singular name>". isCreated stops this once a create succeeds.
		if (!isHidden && !isCreated) {
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();

			if (velvizaHomePage != null) {
				if ("Edit".equals(actionType)) {
					velvizaHomePage.updateActionBarDetails(objectRefName,
							"Edit " + renderHelper.getSingularAppName());
				} else {
					velvizaHomePage.updateActionBarDetails("Create " + renderHelper.getSingularAppName(), null);
				}
			}
		}
	}

    @Override
    public void onHttpResponse(String response, String title)
			throws JSONException, ParseException, IllegalStateException {

        // The superclass always sees the response first. This class then acts only on a non-empty
        // reply titled "ObjectCreate" that is not "Settings Updated", and only while the fragment
        // is visible.
        super.onHttpResponse(response, title);
        if (response != null && !"".equals(response.trim())
            && !"Settings Updated".equals(response) && isVisible() && "ObjectCreate".equals(title)) {

            JSONObject supplier = new JSONObject(response);
            // A "FAILURE" status is always reported as a duplicate supplier number; the alert is
            // tagged "createFail".
            if ("FAILURE".equals(supplier.optString("status"))) {
				new AlertDialogUtil().alertDialogBuilder(context, "Error",
                        renderHelper.getSingularAppName() + " number already exists. Please choose another one.",
						1, this, "createFail",
						0, null);
            } else {
                // fragmentName names the calling fragment to notify. When it is absent or empty,
                // fragmentByTag stays null and every argument update below is skipped.
                String fragmentName = getArguments().getString("fragmentName", null);

                AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_SUPPLIER);
                Toast.makeText(context, renderHelper.getSingularAppName() + " " + getString(R.string.created) + ".", Toast.LENGTH_LONG).show();
				isCreated = true;
                Fragment fragmentByTag = null;
                if(fragmentName != null && !"".equals(fragmentName)) {
                    fragmentByTag = getFragmentManager().findFragmentByTag(
                            fragmentName);
                }

				// The list holds the whole created supplier JSON, not just its id.
				List<String> supplierIdList = new ArrayList<String>();
                supplierIdList.add(supplier.toString());

				// After a duplicate, the caller is marked for refresh and handed the new record,
				// and then this form is popped.
				if ("Duplicate".equals(actionType)) {
                    if (fragmentByTag != null && fragmentByTag.getArguments() != null) {
                        fragmentByTag.getArguments().putBoolean("isRefresh", true);
                        fragmentByTag.getArguments().putBoolean(
								"isDuplicated", true);
						fragmentByTag.getArguments().putStringArrayList(
								"editedIndexData", (ArrayList<String>) supplierIdList);
                    }
                    getFragmentManager().popBackStackImmediate();
                } else if ("AddSupplier".equals(actionType)) {

					// After an add-supplier request, the caller receives the new supplier's id,
					// name, object type and full JSON so it can fill its own supplier field.
					String supplierRefId = supplier.optString("supplierId");
					String supplierName = supplier.optString("supplierName");
                    if (fragmentByTag != null && fragmentByTag.getArguments() != null) {
						fragmentByTag.getArguments().putString("supplierId", supplierRefId);
						fragmentByTag.getArguments().putString(
								"supplierName", supplierName);
						fragmentByTag.getArguments().putString(
                                "objectType", "Supplier");
						fragmentByTag.getArguments().putString(
								"supplierObject", supplier.toString());
                    }

                    // popBackStackImmediate can throw IllegalStateException when the fragment
                    // state is already saved. Catching it lets the progress overlay still be
                    // removed.
                    try{
                        getFragmentManager().popBackStackImmediate();
                    }catch (IllegalStateException illegalStateException){
						Log.d("SupplierCreate", "onHttpResponse: " + illegalStateException.getMessage());
					}

					ProgressOverlay.removeProgress();
				} else {

                    // After a plain create, the caller is marked for refresh, and onAppClick is
                    // called with the new record.
                    if (fragmentByTag != null && fragmentByTag.getArguments() != null) {
						fragmentByTag.getArguments().putBoolean("isRefresh", true);
						fragmentByTag.getArguments().putBoolean("isCreate", true);
					}
					onAppClick(supplierIdList, AppConstants.OBJECT_SUPPLIER);
				}

				// Reached on every success path, so the progress overlay is cleared even after
				// navigation.
				ProgressOverlay.removeProgress();
			}

		}
	}
}
