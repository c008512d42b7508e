/*
 * Manages a project's customer-contact team: it lists the contacts, adds one through a one- or
 * two-step picker flow, and removes one on long press. If the project already has a customer id
 * and a non-blank name, the button opens the contact picker for that customer directly. Otherwise
 * it opens a "Select Customer" picker, whose choice is stored in customerId and then leads to the
 * contact picker. A new contact is posted to addContact, and that reply prompts whether to share
 * the project. The yes/no answer posts addCustomerTeamtoProject, reusing contactIdObject from the
 * earlier selection. Add and delete replies reload the project people, and the "getProjectById"
 * reply keeps only CUSTOMER_CONTACT entries and replaces detailObject.
 */
package com.velviza.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : This CustomerTeam class is used to display the Customer
 * information, The customer details are mapped from the Projects Customer Team.
 * The customer list are retrieved from the back end service call. The adapter
 * will represent list of information of the customer. The List will show
 * customer contact, email id, customer name. The FloatingActionButton is used
 * to add the customer contacts to Customer Team. By clicking the select option,
 * the list of contact are retrieved from service call. The contacts are
 * retrieved and selected by id. The selected contact are retrieved by
 * refreshing the Customer Team information.
 * </p>
 */
public class CustomerTeam extends Fragment implements OnObjectSelect,
		OnHttpResponse, OnAlertResponse {

	Context context;
	/**
	 * Contacts currently listed. Duplicate checks read each entry's "value2" as the contact id.
	 */
	JSONArray contactArray;
	/**
	 * Set only when a customer is picked in the "Select Customer" step. It is used in place of
	 * detailObject's customerId whenever that value is empty.
	 */
	String customerId;
	ListView lvContact;
	TextView tvNoItemsFound;
	FloatingActionButton floatingActionButton;
	/**
	 * Written in onObjectSelect and read again in onAlertResponse for the share request, so that
	 * request carries the most recently accepted contact.
	 */
	JSONObject contactIdObject;
    AppCommonUtil commonUtil;
	AlertDialogUtil alertDialogUtil;
    /**
     * Project object. It is replaced by the "responseObject" of each getProjectById reply, so
     * later customerId checks read the fresh values.
     */
    JSONObject detailObject;

	/**
	 * This initCustomerTeam initializes the Customer information.
	 * @param contactDetails JSONArray contact details array.
	 * @param object details of the project.
	 */
	public void initCustomerTeam(JSONArray contactDetails, JSONObject object) {
		// Must run before onCreateView. detailObject must not be null, because the button and the
		// responses read from it.
		contactArray = contactDetails;
		detailObject = object;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.item_of_interest, container,
				false);

		context = this.getActivity();
        floatingActionButton = (FloatingActionButton) view
                .findViewById(R.id.fab_createaction);
        int fabColor = AppCommonUtil.getColor(context, R.color.primary);
        floatingActionButton.setColor(fabColor);
		floatingActionButton.setVisibility(View.VISIBLE);
        commonUtil = new AppCommonUtil(context);
		alertDialogUtil = new AlertDialogUtil();
		lvContact = (ListView) view.findViewById(R.id.item_of_interest_list);
		tvNoItemsFound = (TextView) view.findViewById(R.id.no_items_found);

		lvContact.setAdapter(new ContactAdapter(context, contactArray));
        commonUtil.setNoValue(contactArray, tvNoItemsFound, lvContact, "No customer contacts available.");

		// The picker opens only when a connection is reported; otherwise a confirmation is shown.
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
                commonUtil = new AppCommonUtil(context);
				if (commonUtil.isConnectingToInternet()) {

					String customerIds = detailObject.optString("customerId");
					String customerName = detailObject
							.optString("customerName");
					CommonSearchSelect commonSearchSelect = new CommonSearchSelect();

					// optString returns an empty string for a missing key, so the emptiness test
					// decides the branch. For example, customerId "17" with customerName "North"
					// gives the title "Customer Contacts_17_North".
					if (customerIds != null && !"".equals(customerIds)
							&& (customerName != null && !"".equals(customerName.trim()))) {
						// The "Customer Contacts" prefix of this title is what onObjectSelect
						// matches to treat the pick as a contact.
						String title = "Customer Contacts_" + customerIds + "_"
								+ customerName;
						commonSearchSelect.initCommonSearchSelect(
								CustomerTeam.this, title, true);

						Bundle popupBundle = new Bundle();
						final VelvizaHomePage CreateActionActivity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, view);
						popupBundle.putString("analytics_screenName", "Customer Team :");
						popupBundle.putString("dependentObjectRefId",
								customerIds);
						popupBundle.putString("dependentObjectRefName",
								customerName);
						commonSearchSelect.setArguments(popupBundle);
						CreateActionActivity.switchFragment(commonSearchSelect,
								AppConstants.OBJECT_PROJECTS
										+ "_CommonSearchSelect");

					} else {

						// Without a known customer, the user first picks a customer. The reply
						// comes back under the title "Select Customer".
						commonSearchSelect.initCommonSearchSelect(
								CustomerTeam.this, "Select Customer", false);
						Bundle popupBundle = new Bundle();
						final VelvizaHomePage CreateActionActivity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, view);
						popupBundle.putString("analytics_screenName", "Customer Team :");
						commonSearchSelect.setArguments(popupBundle);
						CreateActionActivity.switchFragment(commonSearchSelect,
								AppConstants.OBJECT_PROJECTS
										+ "_CommonSearchSelect");
					}
				}else{
					commonUtil.showConfirmation(view);
				}

			}

		});

		// Long press offers one action: the second entry of worklog_options, so that array needs
		// at least two items. Choosing it asks for confirmation with "deletePerson" and the
		// pressed row, whose tag holds the contact record.
		lvContact.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View itemView, final int position, long id) {

                commonUtil = new AppCommonUtil(context);
				String[] options = context.getResources().getStringArray(
						R.array.worklog_options);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				List<String> menuItems = new ArrayList<>();
				menuItems.add(options[1]);

				String[] menuItemArray = menuItems.toArray(new String[menuItems
						.size()]);

				builder.setItems(menuItemArray,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
									alertDialogUtil.alertDialogBuilder(context, "Are you sure you want to remove this person?.",
											2, CustomerTeam.this,
											"deletePerson", 1, itemView);
							}
						});
				builder.show();

				// Returns false, so the long press is reported as not consumed.
				return false;
			}
		});

		return view;
	}

	@Override
	public void onObjectSelect(String id, final String name, String title,
			String parentId, boolean isParent, String filterFieldValue,
			ViewGroup viewGroup) {
		// The contact path runs only when the list exists and the title is a "Customer Contacts…"
		// title or exactly "Contacts". The customer step runs only for "Select Customer"; any
		// other title does nothing.
		if (contactArray != null
				&& (title.startsWith("Customer Contacts") || ("Contacts"
						.equals(title)))) {
			boolean isItemExist = false;
			for (int i = 0; i < contactArray.length(); i++) {
				JSONObject contactObject = contactArray.optJSONObject(i);
				String contactId = contactObject.optString("value2");
                // A contact already in the list, matched by its value2, only shows an alert, and
                // no request is sent.
                if(id.equals(contactId))
                {
                    alertDialogUtil.alertDialogBuilder(context, "Contact name already exists. Please try another."
                                , 1, null, null, 0, null);
					isItemExist = true;
                    break;
                }
			}

			if(!isItemExist)
            {
                try {
                    contactIdObject = new JSONObject();
                    // This local contactArray shadows the field and only builds the {"id":[id]}
                    // body; the listed contacts are not changed.
                    JSONArray contactArray = new JSONArray();
                    contactArray.put(id);
                    contactIdObject.put("id",contactArray);

                } catch (JSONException e) {
                    Log.d("CustomerTeam::", "onObjectSelect: " + e.getMessage());
                }


                final ConnectionList connectionList = new ConnectionList();
				// Uses the project's customer id when present, else the one chosen in the "Select
				// Customer" step.
				String customerIds = detailObject.optString("customerId");
				if (customerIds != null && !"".equals(customerIds)) {
					connectionList.add(new VelvizaNameValuePair("customerId",
							customerIds));
				} else {
					connectionList.add(new VelvizaNameValuePair("customerId",
							customerId));
				}

				connectionList.add(new VelvizaNameValuePair("contactIds",
						String.valueOf(contactIdObject)));
				connectionList.add(new VelvizaNameValuePair("sessionKey",
						VelvizaGlobalConfigData.getSessionKey()));

                // The "addContact" tag leads onHttpResponse to the share prompt.
                commonUtil.executeHttpCall(context, "dao/customer?a=addContact",
						connectionList, this, "post", "addContact", false);
            }
		} else if ("Select Customer".equals(title)) {
			// Stored so that both the add request and the share request can fall back to it.
			customerId = id;

			// After 100 ms, opens the contact picker for the chosen customer, built from
			// customerId and the picked name, such as "Customer Contacts_17_North". That title
			// routes the next pick into the contact branch.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
					String title = "Customer Contacts_" + customerId + "_"
							+ name;
					commonSearchSelect.initCommonSearchSelect(
							CustomerTeam.this, title, true);
					Bundle popupBundle = new Bundle();
					final VelvizaHomePage CreateActionActivity = (VelvizaHomePage) context;
					// Uses the fragment's own root view to hide the keyboard, since no clicked
					// view is available here.
					AppCommonUtil.hideSoftKeyboard(context, getView());
					popupBundle.putString("analytics_screenName", "Customer Team :");
					commonSearchSelect.setArguments(popupBundle);
					CreateActionActivity.switchFragment(commonSearchSelect,
							AppConstants.OBJECT_PROJECTS
									+ "_CommonSearchSelect");

				}
			}, 100);

		}

	}

	@Override
	public void onHttpResponse(String responseType, String serviceType)
			throws JSONException, ParseException {

		if ("addProjectPeople".equals(serviceType)) {

			// A null response, or one that parses to an empty object, causes no toast and no
			// reload.
			if (responseType != null) {

                JSONObject responseObject = new JSONObject(responseType);
                if(responseObject.length() != 0 ) {
                    // The field is emptied, but the list keeps its old adapter until the
                    // getProjectById reply sets a new one.
                    contactArray = new JSONArray();
                    Toast.makeText(context, "Customer's Contact added successfully.",
                            Toast.LENGTH_LONG).show();
                    // Reloads the project people with this fragment as the callback.
                    commonUtil.getProjectPeople(detailObject.optString("id"), this, "");

                }

			}

		} else if ("deleteProjectPeople".equals(serviceType)) {

			// Any delete reply gives the toast and the reload; its content is not checked.
			Toast.makeText(context, "Project people removed.", Toast.LENGTH_LONG)
					.show();
            commonUtil.getProjectPeople(detailObject.optString("id"), this, "");



		}else if("getProjectById".equals(serviceType)){
            JSONObject responseObj = new JSONObject(responseType);
            JSONObject resultObj = responseObj.optJSONObject("responseObject");
            // A missing or empty "responseObject" leaves the list, the adapter and the progress
            // overlay untouched.
            if(resultObj != null && resultObj.length() != 0) {
                contactArray = new JSONArray();

                // Only people whose personType is "CUSTOMER_CONTACT" are kept for this list. If
                // "projectPeople" is missing, the list stays empty.
                JSONArray itemArray = resultObj.optJSONArray("projectPeople");
                for (int i = 0; itemArray != null && i < itemArray.length(); i++) {

                    JSONObject customerObject = itemArray.optJSONObject(i);
                    String personType = customerObject.optString("personType");
                    if ("CUSTOMER_CONTACT".equals(personType)) {
                        contactArray.put(customerObject);
                    }
                }
                // The fresh project object becomes detailObject, so later adds read its current
                // customerId.
                detailObject = resultObj;
                lvContact.setAdapter(new ContactAdapter(context, contactArray));
                commonUtil.setNoValue(contactArray, tvNoItemsFound, lvContact, "No customer contacts available.");
                ProgressOverlay.removeProgress();
            }
        }else if("addContact".equals(serviceType)){
            // Any addContact reply removes the progress overlay and asks about sharing. The answer
            // returns as "customerTeam" with a null view.
            ProgressOverlay.removeProgress();
            alertDialogUtil.alertDialogBuilder(context, "Do you want to share this project with this customer/contact?",
                    2, this, "customerTeam", 1, null);
        }

	}


	@Override
	public void onAlertResponse(int which, String serviceCalled, View view) {
		// Runs for any button. A positive press (-1) sends isShareProject "Y"; any other press
		// sends "N". Either way the contact is added to the project team.
		if("customerTeam".equals(serviceCalled)){

			final ConnectionList connectionList = new ConnectionList();
			String id = detailObject.optString("id");
			String customerIds = detailObject.optString("customerId");

			connectionList.add(new VelvizaNameValuePair("projectId", id));
			// Reuses the body from the last accepted selection in onObjectSelect.
			connectionList.add(new VelvizaNameValuePair("contactIds",
					String.valueOf(contactIdObject)));
			if (customerIds != null && !"".equals(customerIds)) {
				connectionList.add(new VelvizaNameValuePair("customerId",
						customerIds));
			}
			else {
				connectionList.add(new VelvizaNameValuePair("customerId",
						customerId));
			}
			connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			if(which == -1){
				connectionList.add(new VelvizaNameValuePair("isShareProject", "Y"));
			}else{
				connectionList.add(new VelvizaNameValuePair("isShareProject", "N"));
			}

            commonUtil.executeHttpCall(context, "dao/v5/projects?a=addCustomerTeamtoProject",
                    connectionList, this, "post", "addProjectPeople", false);

		}else if ("deletePerson".equals(serviceCalled) && which == -1) {
            String id = detailObject.optString("id");
            ConnectionList connectionList = new ConnectionList();
            try {
                // The tag is the row's JSONObject, set in ContactAdapter.getView. Its JSON text is
                // parsed back to read "value2" as the contactId. If parsing fails, the error is
                // logged and the request is sent without a contactId.
                JSONObject personObject = new JSONObject(String.valueOf(view.getTag()));
                connectionList.add(new VelvizaNameValuePair("contactId", personObject.optString("value2")));

            } catch (JSONException e) {
                Log.d("EmployeeTeam", "onClick: " + e.getMessage());
            }

            connectionList.add(new VelvizaNameValuePair("projectId", id));
            connectionList.add(new VelvizaNameValuePair("employeeId", ""));
            connectionList.add(new VelvizaNameValuePair("objectId", String
                    .valueOf(AppConstants.OBJECT_PROJECTS)));
            connectionList.add(new VelvizaNameValuePair("sessionKey",
                    VelvizaGlobalConfigData.getSessionKey()));

            // The "deleteProjectPeople" tag makes onHttpResponse toast and reload the people list.
            commonUtil.executeHttpCall(context, "dao/v6/projects?a=deleteProjectPeople",
                    connectionList, this, "post", "deleteProjectPeople", false);

        }

	}

	/**
	 * <p>
	 * Description: Adapter class to represent the Customer Details. The list
	 * details consist of customer contact, email id, customer name.
	 * </p>
	 */
	private class ContactAdapter extends BaseAdapter {
		Context context;
		JSONArray list;

		/**
		 * Keeps a reference to the given array, which must not be null because getCount calls
		 * length() on it.
		 */
		ContactAdapter(Context context, JSONArray list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length();
		}

		@Override
		public Object getItem(int position) {
			return list.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.team_list_item, parent,
						false);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tvEmail = (TextView) convertView
					.findViewById(R.id.tv_email);
			TextView tvBillingRate = (TextView) convertView
					.findViewById(R.id.tv_billing_rate);
			TextView tvBillingRateTitle = (TextView) convertView
					.findViewById(R.id.lb_billing_rate);

			// The billing-rate slot of the shared team layout is relabelled to show the customer
			// name.
			tvBillingRateTitle.setText(R.string.customer);
			JSONObject resultObj;
			try {
				// An index out of range throws JSONException, which is logged. A non-object
				// element throws ClassCastException, which is not caught.
				resultObj = (JSONObject) list.get(position);
				String name = resultObj.optString("contactName");
				String email = resultObj.optString("emailId");
				String customerName = resultObj.optString("customerName");

				tvName.setText(name);
				tvEmail.setText(email);
				tvBillingRate.setText(customerName);

				// The whole record is stored as the row's tag so the long-press delete can later
				// read its value2.
				convertView.setTag(resultObj);

			} catch (JSONException e) {
				Log.d("EmployeeTeam", ":MileStoneAdapter:" + e.getMessage());

			}
			return convertView;
		}

	}
}
