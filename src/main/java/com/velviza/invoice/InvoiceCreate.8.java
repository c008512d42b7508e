package com.velviza.invoice;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invoice form logic. Server replies for the requests in this class go back through this object
 * under the tags passed to executeHttpCall. Only the price-list lookups go to a caller-supplied
 * handler.
 */
public class InvoiceCreate extends ObjectCreate implements OnAlertResponse{
	AppCommonUtil commonUtil;
	private int startIndex = 0;

	/**
	 * Requests the first page of customers, with an empty search text.
	 */
	public void clearContactField(Context context) {
		ConnectionList connectionList = new ConnectionList();
		this.context = context;
		commonUtil = new AppCommonUtil(context);
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));

		connectionList.add(new VelvizaNameValuePair("searchText", ""));
		// startIndex is never changed in this class, so this always asks for the first 25 records.
		connectionList.add(new VelvizaNameValuePair("startIndex", ""+ startIndex));
		connectionList.add(new VelvizaNameValuePair("numRecords", "25"));
		connectionList.add(new VelvizaNameValuePair("sortColumn", ""));
		connectionList.add(new VelvizaNameValuePair("objectId", "" + AppConstants.OBJECT_CUSTOMERS));


		// commonUtil and context are set here before the call. getInvoiceById, getContactById and
		// getCustomerById use both fields, so one of them must not run before this method has run
		// once.
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getAllBySearchText",
				connectionList, this, "get", "getAllCustomerBySearchText", false, true);

	}

	public void getInvoiceById(String invoiceId){
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("customerDependencyData","true"));
		connectionList.add(new VelvizaNameValuePair("id",invoiceId));
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/v6/invoice?a=getById",
				connectionList,this,"get","getInvoiceById",false);
	}

	public void getContactById(String contactId){
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
		connectionList.add(new VelvizaNameValuePair("contactId", contactId));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/v6/contacts?a=getById",connectionList,
				this,"get","getContactById",false);
	}

	/**
	 * Re-prices every item row of the first table section whose line type is "itemLines" and whose
	 * id is "item_line_section". Other table sections are ignored. A null sections list does
	 * nothing.
	 */
	public void setItemPriceList(String accountId, String accountCategoryId, List<Section> sections, OnHttpResponse onHttpResponse,
								 Context context, ViewGroup pageContainer) {
		if (sections != null) {
			List<Section> productLineSection = new ArrayList<Section>();
			for (int i = 0, count = sections.size(); i < count; i++) {
				Section section = sections.get(i);
				if (section != null) {
					if ("table".equals(section.getSectionType())) {
						String lineType = section.getLineType();
						if (lineType != null && section.getId() != null) {
							if ("itemLines".equals(lineType)
									&& "item_line_section".equals(section.getId())) {
								productLineSection.add(section);
							}
						}
					}
				}
			}

			// The currency shown on the form goes with each price request. If there is no currency
			// container, currencyCode stays null and is still sent.
			ViewGroup currencySection = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
			String currencyCode = null;
			if (currencySection != null) {
				TextView textView = currencySection.findViewById(R.id.tv_value);
				currencyCode = textView.getText().toString();
			}

			if (productLineSection.size() > 0) {
				Section itemSection = productLineSection.get(0);
				if (itemSection != null) {
					ViewGroup linearLayout = (ViewGroup) itemSection.getSectionContainer();
					if (linearLayout != null) {
						for (int index = 0, childCount = linearLayout.getChildCount(); index < childCount; index++) {
							View child = linearLayout.getChildAt(index);
							// Only LinearLayout children are item rows, and each row's tag is its
							// row id. Children with no tag are skipped.
							if (child != null && child instanceof LinearLayout) {
								String rowId = (String) child.getTag();
								if (rowId != null && "itemLines".equals(itemSection.getLineType())) {
									// One request is sent per row, and each request runs on its
									// own.
									setItemPriceByRow(context, rowId, accountId, accountCategoryId, currencyCode, onHttpResponse);
								}
							}
						}

						// This runs right after the requests are sent, before any price reply has
						// come back. With no table section to work on, it is never called.
						subTotalCalculation(sections);
					}
				}
			}
		}
	}


	/**
	 * Takes the product id from the DropDown stored as the tag of the row's item-name value. A row
	 * with a blank item name, or with no DropDown tag, sends no request.
	 */
	public void setItemPriceByRow(Context context, String rowId, String accountId, String accountCategoryId, String currencyCode, OnHttpResponse onHttpResponse) {
		String productId;
		ViewGroup viewGroup = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + rowId);

		if (viewGroup != null) {
			TextView textView = viewGroup.findViewById(R.id.tv_value);
			if (textView != null && !"".equals(textView.getText().toString().trim())) {
				Object object = textView.getTag();

				if (object instanceof DropDown) {
					DropDown itemObj = (DropDown) object;
					productId = itemObj.getId();

					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					// Account id and price list id are sent only when non-empty, so the request
					// can go without either.
					if (accountId != null && !"".equals(accountId)) {
						connectionList.add(new VelvizaNameValuePair("accountId", accountId));
					}

					if (accountCategoryId != null && !"".equals(accountCategoryId)) {
						connectionList.add(new VelvizaNameValuePair("priceListId", accountCategoryId));
					}

					connectionList.add(new VelvizaNameValuePair("productId", productId));
					connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
					connectionList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(AppConstants.OBJECT_INVOICE)));

					commonUtil.executeHttpCall(context, "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId",
							connectionList,
							onHttpResponse,
							"post",
							"customerPriceList~~" + rowId, false, true);
				}
			}
		}
	}

	/**
	 * Fetches the details of the customer with the given id.
	 */
	public void getCustomerById(String customerId) {
		ConnectionList connectionList = new ConnectionList();

		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CUSTOMERS.toString()));
		connectionList.add(new VelvizaNameValuePair("customerId", customerId));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

		commonUtil.executeHttpCall(context,"dao/v6/customers?a=getById",
				connectionList, this, "get", "getCustomerById", false);
	}

	@Override
	public void onAlertResponse(int id, String datatag, View inflatedView) {
		// Only a positive answer to the "customerValidation" dialog fills in the customer values.
		// Any other button or tag does nothing.
		if (id == DialogInterface.BUTTON_POSITIVE) {
			if ("customerValidation".equals(datatag)) {
				populateCustomerValues();
			}
		}
	}


	public void subTotalCalculation(List<Section> sections) {
	}

	/**
	 * Returns false, and shows an alert, only when the result has no item or service lines and no
	 * projects, milestones or timesheets. A null result counts as valid.
	 */
	public boolean isServiceItemPresent(JSONObject resultJsonObject) {
		if (resultJsonObject != null) {
			JSONArray mItemLines = resultJsonObject.optJSONArray("itemLines");
			JSONArray mServiceLines = resultJsonObject.optJSONArray("serviceLines");
			JSONArray milestoneLines = resultJsonObject.optJSONArray("milestones");
			JSONArray projects = resultJsonObject.optJSONArray("projects");
			JSONArray timesheetLines = resultJsonObject.optJSONArray("timesheets");

			// This line assumes "itemLines" and "serviceLines" are both present. Unlike the arrays
			// checked below, they are not null-checked.
			if (mItemLines.length() == 0 && mServiceLines.length() == 0) {
				if ((projects != null && projects.length() > 0)
						|| (milestoneLines != null && milestoneLines.length() > 0)
						|| (timesheetLines != null && timesheetLines.length() > 0)) {
					return true;
				}

				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(context, "Alert", "Please add atleast one service/item.",
						1, this, "MandatoryCheck", 0, null);
				return false;
			}
		}
		return true;
	}
}
