package com.velviza.invoice;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;
import com.velviza.opportunities.OpportunityConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice create/edit screen. Create posts the form data with conversion source fields; edit posts
 * an update, or first checks a changed invoice number for duplicates. Server replies come back
 * through onHttpResponse keyed by the httpType string passed with each call.
 */
public class InvoiceCreate extends ObjectCreate implements OnAlertResponse {
	
	/**
	 * Set only after the server reports a changed number as free ("N"). objectEdit then sends the
	 * update directly instead of checking again.
	 */
	private boolean isInvoiceNumberChanged = false;
	private InvoiceHelper renderHelper;
	private String tagName;
	private ViewGroup vgCurrencyCode;
	private List<String> billingAddressesList = new ArrayList<>();
	private List<String> shippingAddressesList = new ArrayList<>();
	private List<String> phoneNumberList = new ArrayList<>();
	private List<String> emaillist = new ArrayList<>();
	/**
	 * startIndex and numRecords both advance by 25 per customer-search page. The handler fetches
	 * more only while the server count exceeds numRecords.
	 */
	private int startIndex = 0;
    AppCommonUtil commonUtil;
	private int numRecords = 0;
    InvoiceConstants invoiceConstants;

	@Override
	public JSONObject objectCreate(String actionType) {
		// The mandatory-number check runs first. If it fails, a dialog is shown and no request is
		// sent; the method returns null either way.
		boolean isValidInvoiceNumber = checkInvoiceNumberConfiguration();
		if (isValidInvoiceNumber) {
			try {
				JSONObject commonInvoiceData = null;
				String invoiceActionType = "Create_Invoice";
				// For "emailInvoice", the retrieval action becomes "Create" unless this screen is
				// a conversion, or a timesheet flow, which keeps its own action. The server call
				// is still tagged "emailInvoice" so the response handler can open the email step.
				if ("emailInvoice".equals(actionType)) {
					if (!"InvoiceConvertEstimate".equals(this.actionType) && !"InvoiceConvertWorkOrder".equals(this.actionType) && !"InvoiceConvert".equals(this.actionType)) {
						actionType = "Create";
					}
					if("TimeSheetFromProject".equals(this.actionType) || "timeheetToInvoice".equals(this.actionType)){
                        actionType = this.actionType;
					}
					invoiceActionType = "emailInvoice";
				}
				// retrieveData may return null; the whole request is then silently skipped.
				commonInvoiceData = super.retrieveData(actionType);

				if (commonInvoiceData != null) {
                    // Nothing is sent unless isServiceItemPresent accepts the data, so an invoice
                    // it rejects is never created.
                    if(isServiceItemPresent(commonInvoiceData)) {
                        ConnectionList connectionList = new ConnectionList();
                        // With auto-generation on, a placeholder replaces whatever is in the
                        // number field.
                        if ("Y".equals(renderHelper.getIsAutoGenerate())) {
                            commonInvoiceData.put("invoiceNumber", "Auto generated number");
                        }
                        // Recurring fields are dropped as a group when no period id was chosen, so
                        // no partial recurring setup is posted.
                        if (!commonInvoiceData.has("recurringChargePeriodId")) {
                            commonInvoiceData.remove("recurringChargePeriod");
                            commonInvoiceData.remove("recurringChargeStartDate");
                            commonInvoiceData.remove("recurringChargeEndDate");
                        }
                        commonInvoiceData.put("isFromQueue", "N");
                        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
                        connectionList.add(new VelvizaNameValuePair("isSubmit", ""));

                        // Each branch checks both the argument and the field because the argument
                        // may already have been rewritten to "Create" above. Branch order matters:
                        // the conversion actions win over tag-based sources such as "FromOrder".
                        if ("InvoiceConvertEstimate".equals(actionType) || "InvoiceConvertEstimate".equals(this.actionType)) {
                            connectionList.add(new VelvizaNameValuePair("fromConversion", "Y"));
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_ESTIMATES));
                            // indexData holds the source record as a JSON string. When absent, no
                            // reference fields are added, but fromObjectId is still set.
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("finestimateId", invoiceIndexData.optString("id"));
                                commonInvoiceData.put("estimateNumber", invoiceIndexData.optString("estimateNumber"));
                                commonInvoiceData.put("status", invoiceIndexData.optString("statusName"));
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("InvoiceConvertWorkOrder".equals(actionType) || "InvoiceConvertWorkOrder".equals(this.actionType)) {
                            connectionList.add(new VelvizaNameValuePair("fromConversion", "Y"));
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_WORKODERS));
                            commonInvoiceData.put("workOrderStatus", "Completed");
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("InvoiceConvert".equals(actionType) || "InvoiceConvert".equals(this.actionType)) {
                            // Opportunity conversion sends fromConversion as empty, unlike the
                            // estimate and work-order conversions, which send "Y".
                            connectionList.add(new VelvizaNameValuePair("fromConversion", ""));
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("FromOrder".equals(tagName)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_ORDERS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                // Orders are referenced by "orderId", while the other sources use
                                // "id".
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("orderId"));
                            }
                        } else if ("FromWorkOrder".equals(tagName)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_WORKODERS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("InvoiceFromProject".equals(tagName)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_PROJECTS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                                // Project fields are copied only for the "InvoiceFromProject"
                                // action. They come from a nested "projects" object when present,
                                // otherwise from top-level keys, where dates and description are
                                // copied only if present.
                                if ("InvoiceFromProject".equals(this.actionType)) {
                                    commonInvoiceData.put("convertFrom", "projects");
                                    commonInvoiceData.put("projectId", invoiceIndexData.optString("id"));
                                    JSONObject projectJSONObject = invoiceIndexData.optJSONObject("projects");
                                    if(projectJSONObject != null){
										String projectName = projectJSONObject.optString("projectName");
										String startDate = projectJSONObject.optString("startDate");
										String endDate = projectJSONObject.optString("endDate");
										String desc = projectJSONObject.optString("description");
										commonInvoiceData.put("projectName", projectName);
										commonInvoiceData.put("description", desc);
										commonInvoiceData.put("projectStartDate", startDate);
										commonInvoiceData.put("projectEndDate", endDate);
									}else{
                                    	String projectName = invoiceIndexData.optString("name");
                                        if(invoiceIndexData.has("startDate")){
                                            commonInvoiceData.put("projectStartDate",invoiceIndexData.optString("startDate"));
                                        }
                                        if(invoiceIndexData.has("endDate")){
                                            commonInvoiceData.put("projectEndDate",invoiceIndexData.optString("endDate"));
                                        }
                                        if(invoiceIndexData.has("description")){
                                            commonInvoiceData.put("description",invoiceIndexData.optString("description"));
                                        }
                                        commonInvoiceData.put("projectName",projectName);
									}

                                }
                            }
                        } else if ("timeheetToInvoice".equals(actionType)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_TIMESHEETS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject orderJSONObject = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", orderJSONObject.optString("id"));
                            }
                        } else {
                            // A plain invoice has no source object: refId "0" and the invoice
                            // object itself.
                            commonInvoiceData.put("objectRefId", "0");
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_INVOICE));
                        }
                        connectionList.add(new VelvizaNameValuePair("invoiceData", String.valueOf(commonInvoiceData)));
                        apiService.createObject(context, connectionList, this, invoiceActionType);
                    }
				}
			} catch (Exception e) {
				Log.d("InvoiceCreate", "objectCreate: " + e.getMessage());
			}
		}
		return null;
	}

    @Override
	public JSONObject objectEdit(String actionType) {
		JSONObject editInvoiceData = null;
		boolean isValidInvoiceNumber = checkInvoiceNumberConfiguration();
		DataRetrieval dataRetrival = new DataRetrieval();
		try {
			// Editing needs the original record in indexData; without it nothing is sent.
			if ((indexData != null && !"".equals(indexData)) && isValidInvoiceNumber) {
				JSONObject modifiedObject = new JSONObject(indexData);
				String recurringCharge = modifiedObject.optString("recurringChargePeriod");
				// When a recurring period exists, data is collected with the
				// "RecurringBillingSection" option instead of the default edit retrieval.
				if(recurringCharge != null && !"".equals(recurringCharge)){
                    editInvoiceData = dataRetrival.getJsonData(pageContainer, sections, context, objectId,
                            actionType, false, tagName, "RecurringBillingSection");
                }else {
                    editInvoiceData = super.objectEdit(actionType);
                }
				if(editInvoiceData != null && isServiceItemPresent(editInvoiceData)) {
					ConnectionList list = new ConnectionList();
					// invoiceNumber is the stored number and currentInvoiceNumber is the edited
					// one from the form.
					String invoiceNumber = modifiedObject.optString("invoiceNumber");
					String currentInvoiceNumber = editInvoiceData.optString("invoiceNumber");
					editInvoiceData.put("id", modifiedObject.optString("id"));
					editInvoiceData.put("firmId", defaultConstants.getFirmId());
					editInvoiceData.put("objectStatus", "0");
					if (!editInvoiceData.has("recurringChargePeriodId")) {
						editInvoiceData.remove("recurringChargePeriod");
						editInvoiceData.remove("recurringChargeStartDate");
						editInvoiceData.remove("recurringChargeEndDate");
					}
					list.add(new VelvizaNameValuePair("invoiceData", String.valueOf(editInvoiceData)));
					list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					// The update is sent directly when the number is unchanged, or after a
					// duplicate check has cleared it. This reduces to: equal, or
					// isInvoiceNumberChanged.
					if (invoiceNumber.equals(currentInvoiceNumber) || (!invoiceNumber.equals(currentInvoiceNumber) && isInvoiceNumberChanged)) {
						apiService.updateObject(context, list, this, tagName);
					} else {
						// A changed invoice number is checked for duplicates before the update
						ConnectionList conList = new ConnectionList();
						conList.add(new VelvizaNameValuePair("invoiceNumber", String.valueOf(currentInvoiceNumber)));
						conList.add(new VelvizaNameValuePair("objectType", "Invoice"));
						conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
						// The reply comes back as "invoiceNumberExists". "N" sets the flag and
						// calls objectEdit again, so the form is re-read before the update.
						commonUtil.executeHttpCall(context, "dao/v6/invoice?a=checkInvoiceNumberExists", conList, this,
								"POST", "invoiceNumberExists", false);
					}
				}
			}
		} catch (JSONException jex) {
			Log.d("InvoiceCreate", "objectEdit: " + jex.getMessage());
		}
		return null;
	}

	private boolean checkInvoiceNumberConfiguration() {
		TextView et = (TextView) pageContainer.findViewWithTag("invoiceNumber");
		ViewGroup invvg = (ViewGroup) pageContainer.findViewWithTag("invoiceNumber" + "~" + "container");
		if (invvg != null) {
			TextView tvLabel = (TextView) invvg.findViewById(R.id.tv_label);
			if (et.getText().toString().trim().isEmpty() && !"Y".equals(renderHelper.getIsAutoGenerate())
					&& tvLabel != null) {
				new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + tvLabel.getText().toString().toLowerCase(Locale.getDefault()).trim() + ".", 1, this,
						"MandatoryCheck", 0, et);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onHttpResponse(String response, String httpType)
			throws JSONException, ParseException {
		super.onHttpResponse(response, httpType);
		JSONObject responseObject;
		// Responses are ignored when empty, when they equal "Settings Updated", or when the
		// fragment is no longer visible. The customer search is the one exception and is handled
		// even when not visible.
		if (response != null && !"".equals(response.trim())
				&& !"Settings Updated".equals(response)
				&& ("getAllCustomerBySearchText".equals(httpType) || isVisible())) {
			if (("NewInvoice".equals(httpType)) || ("emailInvoice".equals(httpType))) {
                responseObject = new JSONObject(response);
                // Any FAILURE status on create is reported as a duplicate number.
                if (("FAILURE").equals(responseObject.optString("status"))) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Error", renderHelper.getSingularAppName() + " number already exist.",
                            1, this, "createFail", 0, null);
                } else {
                    // Some responses wrap the record in "data"; others are the record itself.
                    if(responseObject.has("data")){
                        responseObject = responseObject.optJSONObject("data");
                    }
                    if (responseObject != null) {
                        String invoiceFragmentName = getArguments().getString("fragmentName",null);
                        AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_INVOICE);
                        isCreated = true;
                        if (("NewInvoice").equals(httpType) || "emailInvoice".equals(httpType)) {
                            if("InvoiceConvert".equals(this.actionType)){
                                OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
                                Toast.makeText(context, opportunityConstants.getAppName() + " " + getString(R.string.converted_string) + " to " + renderHelper.getSingularAppName() + ".", Toast.LENGTH_LONG).show();
                            }else if("InvoiceConvertEstimate".equals(this.actionType)){
                                EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
                                Toast.makeText(context, estimateConstants.getSingularAppName() + " " + getString(R.string.converted_string) + " to " + renderHelper.getSingularAppName() + ".", Toast.LENGTH_LONG).show();
                            }else if("InvoiceConvertWorkOrder".equals(this.actionType)){
                                Toast.makeText(context, context.getResources().getString(R.string.work_order) + " " + getString(R.string.converted_string) + " to " + getString(R.string.invoice_small) + ".", Toast.LENGTH_LONG).show();
                            }else if ("FromOrder".equals(tagName) && isOtherApp) {
                                Toast.makeText(context, context.getResources().getString(R.string.order) + " " + getString(R.string.converted_string) + " to " + renderHelper.getSingularAppName() + ".", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, renderHelper.getSingularAppName() + " " + getString(R.string.saved) + ".", Toast.LENGTH_LONG).show();
                            }
                            if (invoiceFragmentName != null && !"".equals(invoiceFragmentName)) {
								// Opened from the 360 view and not emailing: just go back.
								// Otherwise, mark the list fragment for refresh and open the new
								// invoice. The conversion actions also set refresh_page.
								if(!"emailInvoice".equals(httpType) && isFromThreeSixty){
                                    getFragmentManager().popBackStackImmediate();
								}else{
									Fragment invoiceFrag = getFragmentManager().findFragmentByTag(invoiceFragmentName);
									List<String> listOfArguments = new ArrayList<>();
									if (invoiceFrag != null && invoiceFrag.getArguments() != null) {
										invoiceFrag.getArguments().putBoolean("isRefresh", true);
										if("InvoiceConvert".equals(this.actionType)
												|| "InvoiceConvertEstimate".equals(this.actionType)
												|| "InvoiceConvertWorkOrder".equals(this.actionType)
												|| "InvoiceFromProject".equals(this.actionType)){
											invoiceFrag.getArguments().putBoolean("refresh_page", true);
										}
										invoiceFrag.getArguments().putBoolean("isCreate", true);
									}
									listOfArguments.add(responseObject.toString());
									onAppClick(listOfArguments, AppConstants.OBJECT_INVOICE);
								}
                                ProgressOverlay.removeProgress();
                            }
                            if ("emailInvoice".equals(httpType)) {
                                String invoiceId = responseObject.optString("id");
                                String invoiceNo = responseObject.optString("invoiceNumber");
                                AppFragment appFrag = new AppFragment();
                                // Long.parseLong throws if the response has no numeric id.
                                appFrag.sendEmailFromApp(context, objectId,Long.parseLong(invoiceId),invoiceNo,responseObject.toString(),"",true);
                            }
                        }
                    }
                }
            }else if ("getPromoCode".equals(httpType)) {
                responseObject = new JSONObject(response);
                String responseMessage = responseObject.optString("responseMessage");
                String responseStatus = responseObject.optString("responseStatus");
                String responseObjectData = responseObject.optString("responseObject");
                if("FAILURE".equals(responseStatus)) {
                    new AlertDialogUtil().alertDialogBuilder(context, responseMessage, 1,
                            null, null, 0, null);
                }else if("SUCCESS".equals(responseStatus)){
                    Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                    addPromoValueToDiscount(responseObjectData);
                }
                ProgressOverlay.removeProgress();
            }
			else if ("getCustomerDue".equals(httpType)) {
				responseObject = new JSONObject(response);
				if ("SUCCESS".equals(responseObject.optString("status"))) {
					customerBalance(responseObject);
				}
				ProgressOverlay.removeProgress();
			}else if ("getTotalCredits".equals(httpType)) {
				customerCredits(response);
				ProgressOverlay.removeProgress();
			}
			else if ("getInvoiceTotalByCustomer".equals(httpType)) {
				invoiceCustomerBalance(response);
				ProgressOverlay.removeProgress();
			}else if ("invoiceNumberExists".equals(httpType)) {
				if ("Y".equalsIgnoreCase(response)) {
					new AlertDialogUtil().alertDialogBuilder(context, "Error", "Invoice number already exist.",
							1, this, "updateFail", 0, null);
				} else if ("N".equalsIgnoreCase(response)) {
					isInvoiceNumberChanged = true;
					objectEdit("Edit");
				}
			}else if("getAllCustomerBySearchText".equals(httpType)){
                invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
                responseObject = new JSONObject(response);
                JSONArray contactsJsonArray;
                contactsJsonArray = responseObject.optJSONArray("data");
                String countOfRecords = responseObject.optString("countOfRecords");
                String customerId = "";
                ViewGroup customerViewGroup = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
                if(customerViewGroup != null ) {
                    TextView customerTextView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                    if(customerTextView!= null && customerTextView.getTag()!= null){
                        Object tagObject = customerTextView.getTag();
                        if(tagObject instanceof DropDown){
                            DropDown object = (DropDown) tagObject;
                            customerId = object.getId();
                        }
                    }
                }
                // Paging continues while the total exceeds the records seen so far. A customerId
                // match fills the address fields from that contact. parseInt throws if
                // countOfRecords is missing.
                if(Integer.parseInt(countOfRecords) > numRecords) {
                    for(int itr = 0 ; itr < contactsJsonArray.length(); itr++ ){
                        JSONObject customerObject = contactsJsonArray.optJSONObject(itr);
                        if(customerObject != null) {
                            String contactCustomerId = customerObject.optString("customerId");
                            if(contactCustomerId != null && customerId.equals(contactCustomerId)) {
                                updateAddressDetails(customerObject, true, true, true, true, "");
                                break;
                            }
                        }
                    }
                    startIndex += 25;
                    numRecords += 25;
                    clearContactField(context);
                }
                ProgressOverlay.removeProgress();
            }else if("getInvoiceById".equals(httpType)){
                responseObject = new JSONObject(response);
                JSONObject dataObject = responseObject.optJSONObject("data");
                ProgressOverlay.removeProgress();
                updateAddressDetails(responseObject, true, true, true, true, "Edit");
				populateSpinnerFields(dataObject);
				if(dataObject != null && dataObject.has("contactId")) {
					getContactById(dataObject.optString("contactId"));
				}
            }else if("getContactById".equals(httpType)){
                responseObject = new JSONObject(response);
                ProgressOverlay.removeProgress();
                updateAddressDetails(responseObject, true, true, true, true, "");
				populateSpinnerFields(getIndexObject());
            }
            else if("getCustomerById".equals(httpType)){
                responseObject = new JSONObject(response);
                ProgressOverlay.removeProgress();
                // The address, phone and email lists are cleared before refilling from the newly
                // chosen customer, so the previous customer's entries do not remain.
                shippingAddressesList.clear();
                billingAddressesList.clear();
                phoneNumberList.clear();
                emaillist.clear();
                String customerId = responseObject.optString("id");
                updateAddressDetails(responseObject, true, true, true, true, "");
				EditText salesRepEditText = null;
                ViewGroup contactViewGroup = (ViewGroup) pageContainer.findViewWithTag("salesRepName" + "~" + "container");
                if(contactViewGroup!= null)
                    salesRepEditText = (EditText) contactViewGroup.findViewById(R.id.et_value);
                if(salesRepEditText != null) {
                    salesRepEditText.setText(responseObject.optString("assigneeObjectRefName"));
                    String assigneeObjectRefId = responseObject.optString("assigneeObjectRefId");
                    String assigneeObjectId = responseObject.optString("assigneeObjectId");
                    // The sales rep tag is set as "refId||objectId" only when both parts are
                    // non-empty.
                    if(assigneeObjectRefId != null && assigneeObjectId != null && !"".equals(assigneeObjectRefId) && !"".equals(assigneeObjectId))
                    salesRepEditText.setTag(assigneeObjectRefId+ "||" + assigneeObjectId);
                }
                String paymentTermId = responseObject.optString("paymentTermId");
                String paymentTerm = responseObject.optString("paymentTerm");
				// Stays null when the currency field is missing. It is passed to the invoice-total
				// lookup as-is.
				String currencyCode = null;
				if(vgCurrencyCode != null) {
					TextView currencyCodeTV = (TextView) vgCurrencyCode.findViewById(R.id.tv_value);
					if(currencyCodeTV != null)
					currencyCode = currencyCodeTV.getText().toString();
				}
				updatePaymentTerm(paymentTermId, paymentTerm);
                // Three follow-up calls load due amount, credits and invoice total for the
                // customer; each reply removes the progress overlay.
                getDueAmountByCustomer(customerId);
                getCreditsByCustomer(customerId);
                getInvoiceTotalByCustomer(customerId, currencyCode);
            }else if(httpType.startsWith("customerPriceList")) {
                String itemId, priceListKey;
                // The httpType here carries the price-list key after "~~". A type without "~~"
                // throws an ArrayIndexOutOfBoundsException.
                priceListKey = httpType.split("~~")[1];
                JSONObject data = new JSONObject(response);
                itemId = data.optString("itemId");
                populateItemValue(itemId, response, priceListKey, pageContainer, sections, actionType, false, false);
                ProgressOverlay.removeProgress();
            }else if("customerByCustomerId".equals(httpType)) {
                ViewGroup viewGroup = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
                JSONObject customerObject = new JSONObject(response);
                String priceListId = customerObject.optString("priceListId");
                DataPopulation.updateSearchSelectValue(viewGroup, customerObject.optString("priceListName"), priceListId, null);
            }
		}
	}

	/**
	 * Applies the entered promo code to the invoice being edited.
	 * @param promoCodeEntered - Entered promo code
	 */

	public void getPromoCode(String promoCodeEntered){
		DataRetrieval dataRetrieval = new DataRetrieval();
		try {
			// The current form is gathered with the "copyRow" option and reshaped for the promo
			// request. The reply arrives as "getPromoCode", and on SUCCESS the returned value is
			// added to the discount.
			JSONObject invoice = dataRetrieval.getJsonData(pageContainer, sections, context, objectId,
					actionType, false, tagName, "copyRow");
			JSONObject invoiceObject = commonUtil.promoCodeJsonCreation(invoice);
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("promoCode", promoCodeEntered));
			connectionList.add(new VelvizaNameValuePair("invoice", invoiceObject.toString()));
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
					.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/invoiceweb?a=applyPromoCode", connectionList,
					this, "get", "getPromoCode", false, true);
		}catch (JSONException jsonE){
			Log.d("InvoiceCreate "," getPromoCode "+ jsonE.getMessage());
		}
	}

}
