/*
 * Drives the email compose screen for new, reply, reply-all, forward and draft messages, including
 * invoice, estimate, work-order and purchase-order emails sent with their PDF. onCreateView reads
 * the arguments, wires the views and seeds the form from the local email cache or a search result,
 * while the rich-text WebView loads its editor page; when that page finishes, loadWebviewFinished
 * prefills the subject, associations and body. A chain of tagged HTTP calls, all answered in
 * onHttpResponse, then fills the From spinner, templates, related To addresses and the
 * autocomplete list, and the shared position counter decides when the progress overlay is removed.
 * Sending goes through validation and getEmailDataAsJson, reads the body asynchronously from the
 * editor in getEmailMessage, and then posts to the matching send endpoint.
 */
package com.velviza.activities.email;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnSettingUpdated;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.apputil.Validation;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.TouchyWebView;
import com.velviza.filemanager.FileManager;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.token.ContactsCompletionView;
import com.velviza.token.Email;
import com.velviza.token.TokenCompleteTextView;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.RTManager;
import com.apptivorte.editor.RTToolbar;
import com.apptivorte.editor.api.RTApi;
import com.apptivorte.editor.api.RTMediaFactoryImpl;
import com.apptivorte.editor.api.RTProxyImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the whole compose form and receives every server reply, settings change, tag
 * selection and dialog answer through the four listener interfaces it implements.
 */
public class ComposeMail extends Fragment implements OnHttpResponse,
		OnSettingUpdated, OnTagSelect, OnAlertResponse {

	/**
	 * Record which recipient field was touched last; they are set by the touch listeners in
	 * onCreateView, and being static they can be read outside this instance.
	 */
	public static boolean isToSelect;
	public static boolean isCCSelect;
	public static boolean isBCCSelect;

	LinearLayout llAttachmentContent;
	LinearLayout llAssociatedContent;

	LinearLayout llTagContent;
	private LinearLayout ccContainer;
	private LinearLayout bccContainer;
	private ImageView ivAddCcBcc;
	private AutoSuggestionAdapter autoSuggestionAdapter;

	private EditText etSubject;
	/**
	 * The three recipient token views are static and are replaced each time onCreateView runs, so
	 * only the most recently created compose screen is reachable through them.
	 */
	public static ContactsCompletionView etCcAddress;
	public static ContactsCompletionView etBccAddress;
	public static ContactsCompletionView etToAddress;

	/**
	 * Filled by emailValidation from the token lists, and read afterwards by both
	 * getEmailDataAsJson overloads, so validation must run before the payload is built.
	 */
	String[] toAddresses;
	String[] ccAddresses;
	String[] bccAddresses;

	private TextView tvInlineMessage;
	private WebView wvEmailMessage;
	private Spinner spFrom;
	private Spinner spTemplate;
	private View ccAddressView, bccAddressView;
	private AppCommonUtil commonUtil;
	private DefaultConstants defaultConstants;

	/**
	 * Email being replied to, forwarded or edited; parsed from the cache or from the search
	 * argument, and reused when getEmailsByIds returns the full message.
	 */
	private JSONObject email;
	JSONObject emailJson;
	/**
	 * Record returned by one of the getById calls; messageTemplateValue reads its fields when it
	 * fills template placeholders.
	 */
	private JSONObject indexObject;
	/**
	 * "Send" or "Draft" for the current submission, as opposed to actionType, which is the screen
	 * mode passed in the arguments.
	 */
	private String action;
	/**
	 * Master list of suggestions from the server; the adapter filters this array, and EmailFilter
	 * replaces it when a new search result arrives.
	 */
	private JSONArray filteredEmailIds;
	private List<DropDown> fromAddressList;

	private Context context;
	private boolean isAutoCopyEmailAddress = false;
	private String associationType;
	private String analyticsName;

	/**
	 * True only after the user has touched the template spinner, so the spinner's automatic first
	 * selection does not reset the reply or forward body.
	 */
	private boolean isSpinnerTouch = false;
	private String actionBarTitle = "Compose Email";
	private String fromEmailAddress;
	private String emailIdFromListOrView = null;

	private String isFrom;
	private long objectId;
	private long objectRefId;
	private String objectRefName;
	private String actionType;
	private long activityId;
	private String emailStrObject;
	private String folderType;
	private boolean isFromAppQuickAction;
	private String sendEmailStr;
	private String financialId;
	private String listIdendifier;
	private String reminderLineId;
	private String emailMessage;
	private boolean isFromCreate;
	private String creationDateString;
	private String emailSubject;
	private String existingEmailMessage;
	private String replyMessageContent;
	private String emailSignature;
	private String customerSubject = "";
	private String emailMsgWithReplyContent;
	private String loggedInEmployeeEmailId;
	private String emailSubjectText;
	private List<DropDown> addedTags;
	private String pdfTemplate;
	private String filterText;
	private boolean isSearch;
	private ImageView ivAddAssociate;
	private List<DropDown> templateList;

	private RTEditText etEmailMessage;

	/**
	 * Length in milliseconds of the suggestion debounce; the text watchers reset it to 2000 or add
	 * 2000 to it.
	 */
	private long time = 2000;

	/**
	 * From address and CC address the server reports for a case; the From spinner listener uses
	 * them to add or remove the CC token.
	 */
	private String selectedEmailAddress = "";
	private String ccMailAddress = "";
	/**
	 * Count of outstanding data requests; it is raised before each fetch and lowered when the
	 * email-list or email-body reply arrives, and the progress overlay is removed when it reaches
	 * zero.
	 */
	private int position = 0;
	TouchyWebView wvMessage;
	/**
	 * True when no debounce countdown is running; the first keystroke after that starts the timer,
	 * and onFinish sets it back to true.
	 */
	private boolean timeLimitReached = true;
	private boolean isSendClicked = false;
	private boolean isFromSendAndClose = false;
	private String caseStatus = null;
	/**
	 * Id that getEmailFromAddresses returns; it is sent back as serviceEmailId, and as
	 * draftEmailId for invoice, estimate, work-order and purchase-order sends.
	 */
	private String serviceEmailId;
	private LinearLayout llTagContainer;
	private LinearLayout llAssociateContainer;
	private View templateView;
	private LinearLayout llTemplateContainer;
	private LinearLayout llAttachmentContainer;
	RenderHelper renderHelper;
	/**
	 * Tags removed in the Tags fragment, passed to it by reference so that fragment can record
	 * them here.
	 */
	final Map<String, DropDown> removedList = new HashMap<>();

	/**
	 * Inflates the layout, copies every argument into fields, wires the editor and listeners, and
	 * seeds the form from cached or searched email data; the WebView callback finishes the prefill
	 * later.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activities_compose_mail,
				container, false);
		context = getActivity();

		defaultConstants = DefaultConstants.getDefaultConstantsInstance();

		// Arguments must be present: every getArguments() call here assumes a bundle was set, and
		// the defaults cover only missing keys.
		objectId = getArguments().getLong("objectId", 0);
		objectRefId = getArguments().getLong("objectRefId", 0);
		objectRefName = getArguments().getString("objectRefName", null);
		isFrom = getArguments().getString("isFrom", null);
		actionType = getArguments().getString("actionType", null);
		associationType = getArguments().getString("associationType", null);
		activityId = getArguments().getLong("activityId", 0);
		emailIdFromListOrView = getArguments().getString("emailId", null);
		emailStrObject = getArguments().getString("activityObject", null);
		folderType = getArguments().getString("folderType", null);
		isFromAppQuickAction = getArguments().getBoolean("isFromQucikAction",
				false);
		sendEmailStr = getArguments().getString("sendEmailStr", null);
		listIdendifier = getArguments().getString("listIdentifierId", "");
		reminderLineId = getArguments().getString("reminderLineId", "");

		isFromCreate = getArguments().getBoolean("isCreate", false);
		// Search results carry their email as a JSON string argument rather than coming from the
		// local cache, so this flag picks that path below.
		isSearch = "search".equals(folderType);

		final View toAddressView = view.findViewById(R.id.et_to);

		ivAddCcBcc = (ImageView) view.findViewById(R.id.iv_add_cc_bcc);
		ImageView ivTags = (ImageView) view.findViewById(R.id.iv_tags);
		ccAddressView = view.findViewById(R.id.et_cc);
		bccAddressView = view.findViewById(R.id.et_bcc);
		spFrom = (Spinner) view.findViewById(R.id.sp_from);
		spTemplate = (Spinner) view.findViewById(R.id.sp_template);
		ccContainer = (LinearLayout) view.findViewById(R.id.cc_container);
		bccContainer = (LinearLayout) view.findViewById(R.id.bcc_container);

		llTagContainer = (LinearLayout) view.findViewById(R.id.view_tag_container);
		llAssociateContainer = (LinearLayout) view.findViewById(R.id.view_associated_container);
		llAttachmentContainer = (LinearLayout) view.findViewById(R.id.ll_attachment);
		llTemplateContainer = (LinearLayout) view.findViewById(R.id.ll_template_container);
		templateView = view.findViewById(R.id.view_template);
		// Overview mode, wide viewport and built-in zoom let the HTML editor page be panned and
		// zoomed like a web page.
		wvMessage = (TouchyWebView)view.findViewById(R.id.wv_message);
		wvMessage.setHorizontalScrollBarEnabled(true);
		wvMessage.setVerticalScrollBarEnabled(true);
		wvMessage.getSettings().setLoadWithOverviewMode(true);
		wvMessage.getSettings().setUseWideViewPort(true);
		wvMessage.getSettings().setSupportZoom(true);
		wvMessage.getSettings().setBuiltInZoomControls(true);
		// Starts loading the editor page; its onPageFinished callback runs loadWebviewFinished, so
		// the prefill there always waits for the editor.
		setWebView();

		// Each recipient row includes the same layout, so the token view is looked up inside its
		// row by the shared id searchView.
		etToAddress = (ContactsCompletionView) toAddressView
				.findViewById(R.id.searchView);
		etCcAddress = (ContactsCompletionView) ccAddressView
				.findViewById(R.id.searchView);
		etBccAddress = (ContactsCompletionView) bccAddressView
				.findViewById(R.id.searchView);

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_message_field);

		etEmailMessage = (RTEditText) view.findViewById(R.id.et_message);
		etSubject = (EditText) view.findViewById(R.id.et_subject);

		ivAddAssociate = (ImageView) view.findViewById(R.id.associated_with);

		// The rich-text toolbar is registered only when the layout contains it; the editor itself
		// is always registered.
		RTApi rtApi = new RTApi(context, new RTProxyImpl((VelvizaHomePage) context), new RTMediaFactoryImpl(context, true));
		RTManager rtManager = new RTManager(rtApi, new Bundle());
		// Register toolbar
		ViewGroup rtToolbarLayout = (ViewGroup) linearLayout.findViewById(R.id.rte_toolbar_container);
		RTToolbar rtToolbar = (RTToolbar) linearLayout.findViewById(R.id.rte_toolbar);
		if (rtToolbar != null) {
			rtManager.registerToolbar(rtToolbarLayout, rtToolbar);
		}
		// Register editor
		rtManager.registerEditor(etEmailMessage, true);

		llAssociatedContent = (LinearLayout) view
				.findViewById(R.id.ll_associatedwith_container);
		llTagContent = (LinearLayout) view.findViewById(R.id.ll_labelsContainer);
		llAttachmentContent = (LinearLayout) view.findViewById(R.id.ll_attachment_container);

		commonUtil = new AppCommonUtil(context);

		// Trimmed so later equality checks against server address lists match even if the stored
		// value has surrounding spaces.
		loggedInEmployeeEmailId = defaultConstants.getUserData().getEmployeeEmailid()
				.trim();
		analyticsName = getResources().getString(R.string.homepage);
		addedTags = new ArrayList<DropDown>();

		// Start empty, not null, because later code concatenates and compares them without null
		// checks.
		emailSignature = "";
		pdfTemplate = "";

		emailSubject = "";
		existingEmailMessage = "";
		emailMsgWithReplyContent = "";
		filterText = "";
		emailSubjectText = "";

		// Only Forward and the reply modes change the title; reply-all also shows the add-CC/BCC
		// icon at once.
		if ("Forward".equals(actionType)) {
			actionBarTitle = "Forward Email";
		} else if ("Reply".equals(actionType) || "ReplyAll".equals(actionType)) {
			actionBarTitle = "Reply Email";
			if ("ReplyAll".equals(actionType)) {
				ivAddCcBcc.setVisibility(View.VISIBLE);
			}
		}

		EmailConstants emailConstants = EmailConstants.getEmailConstants();
		if (emailConstants != null && emailConstants.getEmailSignature() != null) {
			emailSignature = emailConstants.getEmailSignature();
		}

		// Auto-copy adds the signed-in employee's own address to CC when the setting is exactly
		// "Y".
		if (defaultConstants.getIsAutoCopyEmailAddress() != null
				&& "Y".equals(defaultConstants.getIsAutoCopyEmailAddress())) {
			isAutoCopyEmailAddress = true;
		}

		// New messages get the auto-copied CC now; replies and forwards apply it later in
		// populateEmailPage, after the original recipients are known.
		if ("Add".equals(actionType) || "Compose".equals(actionType)) {
			setAutoCopyEmail(isAutoCopyEmailAddress, etCcAddress, ccContainer, null);
		}
		// Called directly so the action bar title is set on the first show, not only when the
		// fragment is unhidden later.
		onHiddenChanged(false);
		return view;
	}

	/**
	 * Runs when the editor page has loaded: preloads To, builds a hashtag subject prefix and
	 * analytics name per record type, loads templates, adds the current record as an association,
	 * and seeds the body.
	 */
	public void loadWebviewFinished() {

		// An address passed in from a list or detail screen becomes the first To token, and the
		// cursor moves to the end.
		if (emailIdFromListOrView != null) {
			tokenFormation(etToAddress, emailIdFromListOrView.trim());
			etToAddress.setSelection(etToAddress.getText().length());
		}

		renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
		// Only flows that start from an app record fill the subject prefix and fetch that record.
		// For objectRefId 42 on a contact with hashtags on, the subject becomes "#A-CN-42:".
		if ("App".equals(isFrom) || "sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) ||
				"sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom)){
			// Contacts, customers, leads, opportunities and cases also fetch the record into
			// indexObject unless the mode is Add, each raising position for its pending call.
			if (objectId == AppConstants.OBJECT_CONTACTS) {
				analyticsName = getResources().getString(R.string.contacts_string);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-CN-"+objectRefId+":");
				}
				if (!"Add".equals(actionType)) {
					position++;
					getContactById(objectRefId);
				}
			} else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
				analyticsName = getResources().getString(R.string.customers_string);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-CT-"+objectRefId+":");
				}
				if (!"Add".equals(actionType)) {
					position++;
					getCustomerById(objectRefId);
				}
			} else if (objectId == AppConstants.OBJECT_LEADS) {
				analyticsName = getResources().getString(R.string.leads_string);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-LD-"+objectRefId+":");
				}
				if (!"Add".equals(actionType)) {
					position++;
					getLeadsId(objectRefId);
				}
			} else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
				analyticsName = getResources().getString(
						R.string.opportunities);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-OP-"+objectRefId+":");
				}
				if (!"Add".equals(actionType)) {
					position++;
					getOpportunitiesId(objectRefId);
				}
			} else if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
				analyticsName = getResources().getString(R.string.cases);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-CS-"+objectRefId+":");
				}
				if (!"Add".equals(actionType)) {
					position++;
					getCaseById(objectRefId);
				}
			} else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
				analyticsName = getResources().getString(R.string.expense_report);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-ER-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
				analyticsName = getResources().getString(R.string.time_sheets);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-TS-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_WORKODERS) {
				analyticsName = getResources().getString(R.string.work_orders);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-WO-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
				analyticsName = getResources().getString(R.string.estimates);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-ES-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_INVOICE) {
				analyticsName = getResources().getString(R.string.invoice);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-IN-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_ORDERS) {
				analyticsName = getResources().getString(R.string.order);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-OD-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_PROJECTS) {
				analyticsName = getResources().getString(R.string.projects);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-PJ-"+objectRefId+":");
				}
			} else if (objectId == AppConstants.OBJECT_SUPPLIER) {
				analyticsName = getResources().getString(R.string.suppliers);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-SP-"+objectRefId+":");
				}
			} else if(AppConstants.customAppMap.containsKey(objectId)) {
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-CA-"+objectRefId+":");
				}
			} else if(objectId == AppConstants.OBJECT_PURCHASE_ORDERS){
				analyticsName = getResources().getString(R.string.purchase_orders);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-PO-"+objectRefId+":");
				}
			} else if(objectId == AppConstants.OBJECT_RECEIVING){
				analyticsName = getResources().getString(R.string.receiving);
				if(renderHelper != null &&"Y".equals(renderHelper.getIsHashTagEnable())){
					etSubject.setText("#A-RV-"+objectRefId+":");
				}
			} 
			// Saved prefix that later subject rebuilding relies on: reply, forward and template
			// code re-add it only when the incoming subject does not already contain it.
			emailSubjectText = etSubject.getText().toString().trim();

			// Cleared in place rather than replaced, so an adapter already bound to this list sees
			// the change through notifyDataSetChanged.
			if(templateList == null){
				templateList = new ArrayList<>();
			} else {
				templateList.clear();
			}
			// Financial sends fill To, From, subject and body from the JSON string passed in as an
			// argument.
			if ("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) || "sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom)) {
				renderEmailContent(sendEmailStr, true);
			}

			// When there is no adapter yet, templates come from the render helper's list, keeping
			// only entries whose type code is "Y".
			if(spTemplate.getAdapter() == null){
				if(renderHelper != null){
					List<DropDown> renderTemplateList = renderHelper.getEmailTemplateList();

					if(renderTemplateList != null && renderTemplateList.size() > 0){
						for(int j = 0; j<renderTemplateList.size();j++) {
							DropDown templateDropdown = renderTemplateList.get(j);
							if("Y".equals(templateDropdown.getTypeCode())) {
								templateList.add(templateDropdown);
							}
						}

					}

					AppCommonUtil.FillDropDownData fillDropDownAdapter = new AppCommonUtil.FillDropDownData(context,
							android.R.layout.simple_spinner_item, templateList);
					spTemplate.setAdapter(fillDropDownAdapter);
				}
			} else{
				((BaseAdapter)spTemplate.getAdapter()).notifyDataSetChanged();
			}
			// Financial sends already took their recipients from sendEmailStr, so only other flows
			// ask the server for related addresses.
			if (!"sendInvoiceEmail".equals(isFrom) && !"sendEstimateEmail".equals(isFrom) && !"sendWorkOrderEmail".equals(isFrom) && !"sendPurchaseEmail".equals(isFrom)) {
				getToEmailAddress();
			}

		}
		// Outside Draft, the record this screen was opened from becomes the first association; for
		// the Emails screen it is the employee, shown with the employee icon.
		if (!"Draft".equals(actionType)) {

			DropDown dropDown = new DropDown();
			dropDown.setDependentId(objectId + "");
			dropDown.setId(objectRefId + "");
			
			int appDrawbleId;
			if ("Emails".equals(objectRefName)) {
				dropDown.setName(defaultConstants.getUserData().getEmployeeName());
				appDrawbleId = R.drawable.employee;
			} else {
				if ("My Agenda".equals(objectRefName)) {
					dropDown.setName(defaultConstants.getUserData()
							.getEmployeeName());
				} else {
					dropDown.setName(objectRefName);
				}

				String icon_detail_page_name = "";
				// The icon name comes from the association type, or else from the app name for
				// this object id, lowercased with spaces turned into underscores. For "Work
				// Orders" that gives "work_orders", which matches a drawable name.
				if (associationType != null
						&& !"".equalsIgnoreCase(associationType)) {

					icon_detail_page_name = commonUtil
							.replaceOneCharacter(associationType.toLowerCase(Locale.getDefault()),
									" ", "_");

					if ("calendar".equals(associationType)) {
						icon_detail_page_name = "calendar";
					} else if ("tasks".equals(icon_detail_page_name)) {
						icon_detail_page_name = "task";
					} else if ("Call Logs".equals(icon_detail_page_name)) {
						icon_detail_page_name = "calllog";
					}
				} else {

					if (AppConstants.customAppMap.containsKey(objectId)) {
						icon_detail_page_name = "custom";
					} else if (AppConstants.extendedAppMap.containsKey(objectId)) {
                        icon_detail_page_name = "cases";
                    } else if (commonUtil.objectIdToAppNameMap != null && !(commonUtil.objectIdToAppNameMap.size() == 0)) {
						icon_detail_page_name = commonUtil
								.replaceOneCharacter(commonUtil.objectIdToAppNameMap
										.get(String.valueOf(objectId)).toLowerCase(Locale.getDefault()), " ", "_");
					}
				}
				// Aligns app names with drawable names: "workorders" becomes "work_orders" and
				// "timesheet" becomes "timesheets".
				if ("workorders".equals(icon_detail_page_name)||"workorder".equals(icon_detail_page_name)) {
					icon_detail_page_name = "work_orders";
				} else if ("timesheet".equals(icon_detail_page_name)){
					icon_detail_page_name = "timesheets";
				} else if ("inventorymanagement".equals(icon_detail_page_name)){
					icon_detail_page_name = "inventory_management";
				} else if ("expense_report".equals(icon_detail_page_name)||"expensereports".equals(icon_detail_page_name)){
					icon_detail_page_name = "expense_reports";
				}
				// getIdentifier returns 0 when no drawable with that name exists, so an unknown
				// name yields id 0 rather than an exception.
				appDrawbleId = getActivity()
						.getResources()
						.getIdentifier(
								(icon_detail_page_name)
										.toLowerCase(Locale.getDefault()),
								"drawable", getActivity().getPackageName());
			}

			// New messages start with five blank lines above the signature, leaving room to type
			// above it.
			if ("Compose".equals(actionType)
					|| "Add".equals(actionType)) {
				setMessageValue("<br/><br/><br/><br/><br/>" + emailSignature);
			}

			if ("Compose".equals(actionType)) {
				if (isFromAppQuickAction) {
					analyticsName = analyticsName + ": Menu: Email: Compose";
				} else if ("Calendar".equals(associationType)
						|| "Task".equals(associationType)
						|| "Call Logs".equals(associationType)) {
					analyticsName = analyticsName + ": " + associationType
							+ ": Email: Compose";
				} else {
					analyticsName = analyticsName + ": Email: Compose";
				}
				// Compose starts with no attachment rows before the current record is added as the
				// association.
				llAttachmentContent.removeViews(0, llAttachmentContent.getChildCount());

				commonUtil.updateAttendeesAndAssociations(context, dropDown,
						llAssociatedContent, appDrawbleId, true, null, "", null, false, false);
			} else if ("Add".equals(actionType)) {
				commonUtil.updateAttendeesAndAssociations(context, dropDown,
						llAssociatedContent, appDrawbleId, true, null, "", null, false, false);
				// The analytics name falls back to the association type, or the email label for
				// Emails, when the object id maps to no app name.
				String objectName = commonUtil.getObjectToApp(String.valueOf(objectId));
				if("".equals(objectName)) {
					if("Emails".equals(associationType)) {
						objectName = getResources().getString(R.string.email_label_string);
					} else
					objectName = associationType;
				}
				objectName += ": Menu";
				analyticsName = objectName + ": Email: Compose";
				spTemplate.setVisibility(View.GONE);
				llAttachmentContainer.setVisibility(View.GONE);
				llTagContainer.setVisibility(View.GONE);
				llAssociateContainer.setVisibility(View.GONE);
				llTemplateContainer.setVisibility(View.GONE);
				templateView.setVisibility(View.GONE);
			} else {
				analyticsName = analyticsName + ": " + actionType;
			}
		} else {
			analyticsName = analyticsName + ": Draft";
		}
		AppAnalyticsUtil.setAnalytics(analyticsName);
		// Search results arrive as a JSON argument; when it already carries html_message the body
		// is shown at once, otherwise one fetch is counted in position and made.
		if (emailStrObject != null && isSearch) {
			try {
				email = new JSONObject(emailStrObject);
				// For search results, serviceEmailId replaces the activityId argument, so later
				// draft and fetch calls use the searched email's id.
				activityId = email.optLong("serviceEmailId");
				if ("Draft".equals(actionType)) {
					JSONArray fromArray = email.optJSONArray("fromAddress");
					if (fromArray != null && fromArray.length() > 0) {
						JSONObject obj = fromArray.optJSONObject(0);
						fromEmailAddress = obj.optString("emailAddress");
					}
				}
				if (email.has("html_message")) {
					String message = email.optString("html_message");
					renderEmailContent(email, message);
				} else {
					position++;
					getEmailsByIds(activityId);
				}
			} catch (JSONException e) {
				Log.d("ComposeMail", "renderEmail : " + e.getMessage());
			}
		} else if ("Draft".equals(actionType)
				|| "Reply".equals(actionType) || "ReplyAll".equals(actionType)
				|| "Forward".equals(actionType)) {
			// The list table gives the email's header JSON and the detail table its cached body,
			// both keyed by _id equal to activityId.
			Cursor emailCursor = context.getContentResolver().query(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), null, "_id=?", new String[]{String.valueOf(activityId)}, null);
			Cursor emailDetailCursor = context.getContentResolver().query(ListHelper.getContentDetailUri(AppConstants.OBJECT_EMAIL), null, "_id=?", new String[]{String.valueOf(activityId)}, null);
			if (emailCursor != null && emailCursor.getCount() > 0) {
				emailCursor.moveToFirst();
				String object = emailCursor.getString(emailCursor
						.getColumnIndex("object_data"));

				String creationDate = "";
				String messsage = null;
				try {
					email = new JSONObject(object);
					if ("Draft".equals(actionType)) {
						JSONArray fromArray = email.optJSONArray("fromAddress");
						if (fromArray != null && fromArray.length() > 0) {
							JSONObject obj = fromArray.optJSONObject(0);
							fromEmailAddress = obj.optString("emailAddress");
						}
					}
					// actualCreationDate is compared below with the cached body's lastUpdateDate
					// to decide whether the cache can be used.
					creationDate = email.optString("actualCreationDate");
				} catch (JSONException e) {
					Log.d("ComposeMail", "OnCreateView : " + e.getMessage());
				}
				String lastUpdateDate = null;
				if (emailDetailCursor != null && emailDetailCursor.getCount() > 0) {
					emailDetailCursor.moveToFirst();
					String data = emailDetailCursor.getString(emailDetailCursor
							.getColumnIndex("object_data"));
					if (data != null && !"".equals(data.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							messsage = jsonObject.optString("message");
							lastUpdateDate = jsonObject.optString("lastUpdateDate");
						} catch (JSONException e) {
							Log.d("ComposeMail", "OnCreateView : " + e.getMessage());
						}
						emailDetailCursor.close();
					}
				}
				// Use the cached message only when it is as new as the list entry
				if (email != null && messsage != null
						&& creationDate.equals(lastUpdateDate)) {
					renderEmailContent(email, messsage);
				} else {
					// Cache miss or stale cache: counts a pending request and fetches the body,
					// which the getEmailsByIds reply then writes back to the cache.
					position++;
					getEmailsByIds(activityId);
				}
				emailCursor.close();
			}

		}

		// Debounce for address suggestions: the first keystroke starts a countdown and later
		// keystrokes only update filterText, so at most one search runs per countdown, using the
		// latest text.
		final CountDownTimer counter = new CountDownTimer(time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Reopens the window so the next keystroke starts a new countdown.
				timeLimitReached = true;
				// Only non-empty text triggers a server search; the request runs on an AsyncTask
				// rather than through the shared HTTP helper, so it does not report to
				// onHttpResponse.
				if (!"".equals(filterText)) {
					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair("sessionKey",
							VelvizaGlobalConfigData.getSessionKey()));
					connectionList.add(new VelvizaNameValuePair("emailText",
							filterText));
					connectionList.add(new VelvizaNameValuePair(
							"selectedToAddressIds", ""));
					new EmailFilter(
							"https://api.crm-host.example/app/commonservlet?a=getAllEmailIds&ac=common",
							connectionList).execute();
				}
			}
		};

		// The three recipient watchers behave the same, each searching for the text after its own
		// last comma.
		etToAddress.addTextChangedListener(new TextWatcher() {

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
				// Only the part after the last comma is searched. For "A,jo" the search text is
				// "jo"; an empty field leaves it empty, which suppresses the request.
				filterText = "";
				if (!"".equals(etToAddress.getText().toString())) {
					String[] tempArray = etToAddress.getText().toString()
							.split(",");
					if (tempArray.length > 0) {
						filterText = tempArray[tempArray.length - 1];
					}
				}
				// Starts the countdown only when none is running; otherwise it just lengthens
				// time.
				if (timeLimitReached) {
					timeLimitReached = false;
					time = 2000;
					counter.start();
					
				} else {
					time = time + 2000;
				}

			}
		});

		etCcAddress.addTextChangedListener(new TextWatcher() {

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
				filterText = "";
				if (!"".equals(etCcAddress.getText().toString())) {
					String[] tempArray = etCcAddress.getText().toString()
							.split(",");
					if (tempArray.length > 0) {
						filterText = tempArray[tempArray.length - 1];
					}
				}
				if (timeLimitReached) {
					timeLimitReached = false;
					time = 2000;
					counter.start();
				} else {
					time = time + 2000;
				}

			}
		});
		etBccAddress.addTextChangedListener(new TextWatcher() {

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
				filterText = "";
				if (!"".equals(etBccAddress.getText().toString())) {
					String[] tempArray = etBccAddress.getText().toString()
							.split(",");
					if (tempArray.length > 0) {
						filterText = tempArray[tempArray.length - 1];
					}
				}
				if (timeLimitReached) {
					timeLimitReached = false;
					time = 2000;
					counter.start();
				} else {
					time = time + 2000;
				}

			}
		});

		// Enter in To moves to CC when the CC or BCC rows are showing, and to the subject when
		// both are hidden. Returning false lets the key event continue normally.
		etToAddress.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_UP
						&& i == KeyEvent.KEYCODE_ENTER) {
					if(ccAddressView.getVisibility() == View.GONE && bccAddressView.getVisibility() == View.GONE) {
						etSubject.requestFocus();
					} else {
						etCcAddress.requestFocus();
						etCcAddress.setSelection(etCcAddress.getText().length());
					}
				}
				return false;
			}
		});

		etCcAddress.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_UP
						&& i == KeyEvent.KEYCODE_ENTER) {
					etBccAddress.requestFocus();
					etBccAddress.setSelection(etBccAddress.getText().length());
				}
				return false;
			}
		});

		etBccAddress.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_UP
						&& i == KeyEvent.KEYCODE_ENTER) {
					etSubject.requestFocus();
				}
				return false;
			}
		});

		// Shows both CC and BCC rows and hides the icon that revealed them.
		ivAddCcBcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ccContainer.setVisibility(View.VISIBLE);
				bccContainer.setVisibility(View.VISIBLE);
				ivAddCcBcc.setVisibility(View.GONE);
				AppCommonUtil.hideSoftKeyboard(context, view);
			}
		});

		// Opens the association picker in the right-hand container with its own back-stack entry;
		// when offline it disables the view and asks for confirmation instead.
		ivAddAssociate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppCommonUtil.hideSoftKeyboard(context, ivAddAssociate);
				if (commonUtil.isConnectingToInternet()) {
					AttendeesAndAssociation associateWithFragment = new AttendeesAndAssociation();
					associateWithFragment.initAttendeesAndAssociation(
							llAssociatedContent, "Association", ComposeMail.this);
					Bundle bundle = new Bundle();
					bundle.putString("Tags", "Association");
					bundle.putString(
							"analytics_screenName", analyticsName);
					associateWithFragment.setArguments(bundle);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					if (fragmentTransaction != null) {
						commonUtil.hideFragment(getFragmentManager(), fragmentTransaction);
					fragmentTransaction.add(R.id.fl_right_container,
							associateWithFragment, "AttendeesAndAssociation");
					fragmentTransaction.addToBackStack("AttendeesAndAssociation");
					fragmentTransaction.commit();
					}
				} else {

					view.setClickable(false);
					commonUtil.showConfirmation(view);
				}

			}
		});

		// Only cases react to the From choice. Picking an address other than the case's own adds
		// the case CC address to CC; picking the case address again removes that token.
		spFrom.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long l) {

				if (objectId == AppConstants.OBJECT_CASES) {
					DropDown dropDown = fromAddressList.get(position);
					// The CC address is added only when one was supplied and the chosen From
					// differs from selectedEmailAddress.
					if (dropDown != null
							&& !dropDown.getName().equals(selectedEmailAddress)
							&& !"".equals(ccMailAddress)) {
						// Rebuilds the current CC list as text; tokens are treated as JSONObject,
						// using objectRefEmailId when their text has braces and the raw text
						// otherwise.
						List<Email> objects = etCcAddress.getObjects();
						String addresses = "";
						for (int j = 0; j < objects.size(); j++) {
							JSONObject jsonObject = (JSONObject) objects.get(j);
							if (jsonObject.toString().contains("{")
									&& jsonObject.toString().contains("}")) {

								if (!"".equals(addresses)) {
									addresses += jsonObject
											.optString("objectRefEmailId") + ",";
								} else {
									addresses = jsonObject
											.optString("objectRefEmailId") + ",";
								}

							} else {
								if (!"".equals(addresses)) {
									addresses += objects.get(j)
											.toString() + ",";
								} else {
									addresses = objects.get(j)
											.toString() + ",";
								}
							}
						}

						// Prepends the case CC address unless it is already in the text. With
						// existing "B," it becomes "A ,B,", and tokenFormation then splits on
						// commas.
						if (!addresses.contains(ccMailAddress)) {
							if (addresses.length() > 0) {
								addresses = ccMailAddress + " ," + addresses;
							} else {
								addresses = ccMailAddress;
							}
						}
						addresses = addresses.trim();
						tokenFormation(etCcAddress, addresses);
						ccAddressView.setVisibility(View.VISIBLE);
						ccContainer.setVisibility(View.VISIBLE);
					} else {
						// Any token whose address contains the case CC address is removed.
						List<Email> objects = etCcAddress.getObjects();
						if (objects.size() > 0) {
							for (int j = 0; j < objects.size(); j++) {
								JSONObject jsonObject = (JSONObject) objects.get(j);
								if (jsonObject.toString().contains("{") && jsonObject.toString().contains("}")) {
									String ccAddress = jsonObject
											.optString("objectRefEmailId");
									if (!"".equals(ccMailAddress)
											&& ccAddress.contains(ccMailAddress)) {
										etCcAddress.removeObject(objects.get(j));
									}
								} else {
									String ccAddress = objects.get(j).toString();
									if (!"".equals(ccMailAddress) && ccAddress.contains(ccMailAddress)) {
										etCcAddress.removeObject(objects.get(j));
									}
								}
							}
							ccContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Marks a real touch, since a spinner also calls onItemSelected by itself when its adapter
		// is first laid out.
		spTemplate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSpinnerTouch = true;
				return false;
			}
		});

		// For financial sends, a template flagged "Y" in both dependent id and type code is
		// preselected.
		if (("sendEstimateEmail".equals(isFrom) || "sendWorkOrderEmail".equals(isFrom) || "sendInvoiceEmail".equals(isFrom) ||
				"sendPurchaseEmail".equals(isFrom)) && templateList != null) {
			for (int i =0; i< templateList.size();i++) {
				DropDown dropDown = templateList.get(i);
				if ("Y".equals(dropDown.getDependentId()) && "Y".equals(dropDown.getTypeCode())) {
					spTemplate.setSelection(i);
					break;
				}
			}
		}
		// Position 0 means no template. Other positions apply the template locally for activities
		// and employees, and on the server for other objects; choosing the placeholder restores
		// the body the screen opened with.
		spTemplate.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long l) {

				final DropDown dropDown = templateList.get(position);

				if (dropDown != null && position != 0) {
					customerSubject = dropDown.getSubject();
					// Activities and employees have no record to merge, so the raw subject and
					// message are applied directly.
					if (AppConstants.OBJECT_ACTIVITIES == objectId || AppConstants.OBJECT_EMPLOYEE == objectId) {
						loadMessageTemplate(customerSubject, dropDown.getCustomMessage(), null);
					} else {
						// A server template replaces the attachment list, so existing rows are
						// cleared before replaceEmailMessageTemplate adds the template's own
						// attachments.
						if (llAttachmentContent != null && llAttachmentContent.getChildCount() >= 1) {
							llAttachmentContent.removeViews(0, llAttachmentContent.getChildCount());
						}

						replaceEmailMessageTemplate(dropDown.getId(), dropDown.getSubject(),
								dropDown.getCustomMessage());
					}

				} else if((("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) || "sendWorkOrderEmail".equals(isFrom) ||
						"sendPurchaseEmail".equals(isFrom))&& dropDown != null)&& "Select Template".equals(dropDown.getName())) {
					// For financial sends, the placeholder restores the saved prefix and rebuilds
					// the body from sendEmailStr without the default template text.
					etSubject.setText(emailSubjectText);
					setMessageValue("");
					renderEmailContent(sendEmailStr, false);
				} else if(dropDown != null && "Select Template".equals(dropDown.getName())) {
					// Attachments are cleared only on a real touch, so the spinner's automatic
					// first selection leaves loaded attachments in place.
					if(llAttachmentContent != null && llAttachmentContent.getChildCount() >= 1 && isSpinnerTouch){
						llAttachmentContent.removeViews(0,
								llAttachmentContent.getChildCount());
					}
					// Reply and forward restore the quoted body and prefixed subject only on a
					// real touch. With prefix "#A-CS-7:" and subject "Hi", the result is "Re:
					// #A-CS-7:Hi".
					if (("Reply".equals(actionType) || "ReplyAll".equals(actionType)) && isSpinnerTouch){
						setMessageValue(emailMsgWithReplyContent);
						if (emailSubject.contains(emailSubjectText)) {
							etSubject.setText("Re: "
									+ emailSubject);
						} else{
							etSubject.setText("Re: "
									+ emailSubjectText + emailSubject);
						}
					}else if ("Forward".equals(actionType) && isSpinnerTouch){
						setMessageValue(emailMsgWithReplyContent);
						if (emailSubject.contains(emailSubjectText)) {
							etSubject.setText("Fwd: "
									+ emailSubject);
						} else{
							etSubject.setText("Fwd: "
									+ emailSubjectText + emailSubject);
						}
					} else if ("Compose".equals(actionType)
							|| "Add".equals(actionType)) {
						// Compose and Add go back to the blank-lines-plus-signature body and the
						// bare prefix.
						setMessageValue("<br/><br/><br/><br/><br/>"
								+ emailSignature);
						etSubject.setText(emailSubjectText);
					} else if ("Draft".equals(actionType)) {
						setMessageValue(existingEmailMessage);
						etSubject.setText(emailSubject);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		// Each recipient field records itself in the static flags on touch and returns false, so
		// normal touch handling continues.
		etToAddress.setOnTouchListener(new TokenCompleteTextView.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isToSelect = true;
				isCCSelect = false;
				isBCCSelect = false;
				return false;
			}

		});

		etCcAddress.setOnTouchListener(new TokenCompleteTextView.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isToSelect = false;
				isCCSelect = true;
				isBCCSelect = false;
				return false;
			}

		});

		etBccAddress.setOnTouchListener(new TokenCompleteTextView.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isToSelect = false;
				isCCSelect = false;
				isBCCSelect = true;
				return false;
			}

		});

		// Touching the subject collapses CC or BCC rows that have no tokens and no text; the add
		// icon is hidden only when both rows hold tokens.
		etSubject.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (etCcAddress.getObjects().size() == 0 && "".equals(etCcAddress.getText().toString())) {
					ccContainer.setVisibility(View.GONE);
					ivAddCcBcc.setVisibility(View.VISIBLE);
				}
				if (etBccAddress.getObjects().size() == 0 && "".equals(etBccAddress.getText().toString())) {
					bccContainer.setVisibility(View.GONE);
					ivAddCcBcc.setVisibility(View.VISIBLE);
				}
				if (etCcAddress.getObjects().size() != 0 && etBccAddress.getObjects().size() != 0) {
					ivAddCcBcc.setVisibility(View.GONE);
				}
				return false;
			}
		});

	}

	/**
	 * Applies a template's subject and body according to the mode, then adds each template
	 * attachment as an attachment row.
	 */
	private void loadMessageTemplate(String templateSubject, String templateMessage, JSONArray templateAttachmentArray) {
		
		if (!"Draft".equals(actionType)) {
			// Reply and forward keep the quoted original after the template and signature. An
			// empty template subject rebuilds "Re: " or "Fwd: " plus the original subject;
			// otherwise the prefix is joined directly to the template subject.
			if ("Reply".equals(actionType) || "ReplyAll".equals(actionType)
					|| "Forward".equals(actionType)) {
				if ("".equals(templateSubject)) {
					if ("Forward".equals(actionType)) {
						etSubject.setText("Fwd: "
								+ emailSubject);
					} else {
						etSubject.setText("Re: "
								+ emailSubject);
					}
				} else {
					etSubject.setText(emailSubjectText+ templateSubject);
				}
				if (templateMessage != null) {
					setMessageValue(templateMessage + "<br/><br/>"
							+ emailSignature + "<br/><br/>"
							+ emailMsgWithReplyContent);
				}
			} else if("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) || "sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom)) {
				if (templateSubject == null || "".equals(templateSubject)) {
					etSubject.setText(emailSubjectText);
				} else {
					String subjectText = emailSubjectText + " " + templateSubject;
					etSubject.setText(subjectText);
				}
				if (templateMessage != null) {
					setMessageValue("<br/><br/><br/>" + templateMessage
							+ "<br/><br/>" + pdfTemplate);
				}
			} else {
				// Compose and Add put the template above the signature.
				if ("".equals(templateSubject)) {
					etSubject.setText(emailSubjectText);
				} else {
					etSubject.setText(emailSubjectText+ templateSubject);
				}
				if (templateMessage != null) {
					setMessageValue("<br/><br/>" + templateMessage + "<br/><br/>"
							+ emailSignature);
				}
			}

		} else {
			// A draft with an empty template subject keeps its original subject.
			if ("".equals(templateSubject)) {
				etSubject.setText(emailSubject);
			} else {
				etSubject.setText(emailSubjectText+ templateSubject);
			}
			if (templateMessage != null) {
				setMessageValue(templateMessage + "<br/><br/>"
						+ emailSignature);
			}
		}
		// Template attachments are added after any existing rows; the server-template path cleared
		// the rows before making its request.
		if (templateAttachmentArray != null && templateAttachmentArray.length() > 0) {
			for (int i = 0; i < templateAttachmentArray.length(); i++) {
				setAttachedDocumentView(templateAttachmentArray.optJSONObject(i));
			}
		}
	}

	/**
	 * Registers for menu callbacks, so onCreateOptionsMenu builds the Send, Discard, Attachment
	 * and Tags items.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Starts the request chain: the From addresses are fetched first, and their reply fetches
	 * templates or related addresses. Invoice and work-order sends skip it, although position is
	 * still raised.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		position++;
		if (!"sendInvoiceEmail".equals(isFrom) && !"sendWorkOrderEmail".equals(isFrom)) {
			getEmailFromAddresses();
		}
	}

	/**
	 * Expands merge fields of the form "[ATB:___field___Type:ATC]". Removing "[ATB:" and then
	 * splitting on ":ATC]" sends each piece to messageTemplateValue, whose results are joined.
	 */
	private String getTemplateMessage(String message) {

		StringBuilder titleMsg = new StringBuilder();
		StringBuilder resultMsg = new StringBuilder();
		// Non-breaking space entities are removed first so they cannot fall inside a marker.
		message = commonUtil.replaceOneCharacter(message, "&nbsp;", "");
		String[] splitByBegin = message.split("\\[ATB:");
		for (String findMessageTemplate : splitByBegin) {
			titleMsg.append(findMessageTemplate);
		}
		String[] splitByEnd = titleMsg.toString().split("\\:ATC]");
		for (String templateMessage : splitByEnd) {
			resultMsg.append(messageTemplateValue(templateMessage));
		}
		return resultMsg.toString();
	}

	/**
	 * Resolves one segment "text___field___Type___addressType" against indexObject. Type defaults
	 * to Standard; Email, Phone and Address also look up the entry whose type code matches. Every
	 * value found is added with a leading space.
	 */
	private String messageTemplateValue(String templateMsg) {
		List<String> typeOfTemplateArray = new ArrayList<String>();
		List<String> emailTypeArray = new ArrayList<String>();
		String addressType = "";
		String typeOfTemplate = "";
		String contentOfTemplate = "";

		StringBuilder allValue = new StringBuilder();
		// For "Hi ___firstName", the pieces are "Hi " and "firstName", so the field is firstName
		// and the type falls back to Standard.
		String[] splitByEnd = templateMsg.split("___");
		typeOfTemplateArray.clear();
		emailTypeArray.clear();

		if (splitByEnd.length > 0) {

			if ((splitByEnd.length - 1) >= 1) {
				typeOfTemplate = splitByEnd[1];
			}

			if ((splitByEnd.length - 1) >= 2) {
				contentOfTemplate = splitByEnd[2];

			} else {
				contentOfTemplate = "Standard";
			}
		}

		// Only Address segments carry a fourth part naming the address type.
		if ("Address".equals(contentOfTemplate)) {
			addressType = (splitByEnd[3] != null) ? splitByEnd[3] : "";
		}
		typeOfTemplateArray.add(typeOfTemplate);
		emailTypeArray.add(contentOfTemplate);

		// Without a fetched record the result is an empty string; a JSON error keeps whatever was
		// appended before it.
		if (indexObject != null) {
			try {
				for (int j = 0; j < typeOfTemplateArray.size(); j++) {
					allValue.append(" ");
					allValue.append(indexObject
							.has(typeOfTemplateArray.get(j)) ? indexObject
							.getString(typeOfTemplateArray.get(j)) : "");
					// The tags field also appends every labelName from the record's labels array.
					if("tags".equals(typeOfTemplateArray.get(j))) {
						JSONArray tagsArray = indexObject.getJSONArray("labels");
						for (int k = 0; k < tagsArray.length(); k++) {
							JSONObject tagObj = tagsArray.getJSONObject(k);
							allValue.append(" ");
							allValue.append(tagObj.optString("labelName"));
						}
					}

				}
				for (int j = 0; j < emailTypeArray.size(); j++) {
					// Email and Phone segments match entries by type code against the field name;
					// Address segments match by address type and append the entry's value named by
					// the field.
					if ("Email".equals(emailTypeArray.get(j))) {

						JSONArray emailAddresses = indexObject
								.getJSONArray("emailAddresses");
						for (int i = 0; i < emailAddresses.length(); i++) {
							JSONObject jsonObject = emailAddresses
									.getJSONObject(i);

							if (jsonObject.optString("emailTypeCode").equals(
									typeOfTemplateArray.get(j))) {
								allValue.append(" ");
								allValue.append(jsonObject
										.optString("emailAddress"));

							}
						}
					} else if ("Phone".equals(emailTypeArray.get(j))) {
						JSONArray phoneNumbers = indexObject
								.getJSONArray("phoneNumbers");
						for (int i = 0; i < phoneNumbers.length(); i++) {
							JSONObject jsonObject = phoneNumbers
									.getJSONObject(i);
							if (jsonObject.optString("phoneTypeCode").equals(
									typeOfTemplateArray.get(j))) {
								allValue.append(" ");
								allValue.append(jsonObject
										.optString("phoneNumber"));
							}
						}
					} else if ("Address".equals(emailTypeArray.get(j))) {
						JSONArray addressArray = indexObject
								.getJSONArray("addresses");
						for (int i = 0; i < addressArray.length(); i++) {
							JSONObject jsonObject = addressArray
									.getJSONObject(i);
							if (addressType.equals(jsonObject
									.optString("addressTypeCode"))) {
								allValue.append(" ");
								allValue.append(jsonObject
										.optString(typeOfTemplateArray.get(j)));
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.d("ComposeMail", "messageTemplateValue : "
						+ e.getMessage());
			}
		}
		return allValue.toString();
	}

	/**
	 * Parses the server's suggestion array and binds one shared adapter to all three recipient
	 * fields, suggesting from the first typed character. Clicking a token selects it instead of
	 * deleting it at once.
	 */
	private void setEmailAutoSuggestion(String jsonArrayString)
			throws JSONException {

		filteredEmailIds = new JSONArray(
				jsonArrayString);
		autoSuggestionAdapter = new AutoSuggestionAdapter(context,
				filteredEmailIds);
		etToAddress.setThreshold(1);
		etToAddress.setAdapter(autoSuggestionAdapter);
		etToAddress.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
		etCcAddress.setThreshold(1);
		etCcAddress.setAdapter(autoSuggestionAdapter);
		etCcAddress.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
		etBccAddress.setThreshold(1);
		etBccAddress.setAdapter(autoSuggestionAdapter);
		etBccAddress.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
		// The keyboard opens on To after a 100 ms delay; replies never open it, and a draft opens
		// it only when To is empty.
		etToAddress.postDelayed(new Runnable() {

			@Override
			public void run() {

				if ("Draft".equals(actionType)) {
					if ("".equals(etToAddress.getText().toString().trim())) {
						commonUtil.showSoftKeyboard(etToAddress,
								context);
					}
				} else if(!"Reply".equals(actionType) &&
						!"ReplyAll".equals(actionType)) {
					commonUtil.showSoftKeyboard(etToAddress, context);
				}
			}
		}, 100);

		// The suggestion list is the last link of the loading chain, so the overlay is removed
		// here.
		ProgressOverlay.removeProgress();
	}

	/**
	 * Flattens the email JSON into address strings and hands them to populateEmailPage. From
	 * addresses are joined with no separator; To, CC and BCC each end in a comma, so [A, B] gives
	 * "A,B,".
	 */
	private void renderEmailContent(JSONObject email, String message) {
		String toAddress = "";
		String fromaddress = "";
		String bccAddress = "";
		String ccAddress = "";

		// When the JSON carries serviceEmailId, it replaces activityId, which later fetches and
		// draft sends use.
		if (email.has("serviceEmailId")) {
			activityId = email.optLong("serviceEmailId");
		}
		JSONArray fromArray = email.optJSONArray("fromAddress");
		List<String> fromAddressList = new ArrayList<String>();
		if (fromArray != null) {
			JSONObject obj;
			for (int j = 0; j < fromArray.length(); j++) {
				obj = fromArray.optJSONObject(j);
				fromAddressList.add(obj.optString("emailAddress"));
			}
		}

		for (String fromEmailAddress : fromAddressList) {
			fromaddress += fromEmailAddress;
		}

		List<String> toAddressList = new ArrayList<String>();
		JSONArray toArray = email.optJSONArray("toAddress");
		JSONObject obj;
		if (toArray != null) {
			for (int j = 0; j < toArray.length(); j++) {
				obj = toArray.optJSONObject(j);
				toAddressList.add(obj.optString("emailAddress"));
			}
		}
		for (String toEmailAddress : toAddressList) {
			toAddress += toEmailAddress + ",";
		}
		List<String> ccAddressList = new ArrayList<String>();
		JSONArray ccArray = email.optJSONArray("ccAddress");
		if (ccArray != null) {

			for (int j = 0; j < ccArray.length(); j++) {
				obj = ccArray.optJSONObject(j);
				ccAddressList.add(obj.optString("emailAddress"));
			}
		}
		for (String ccEmailAddress : ccAddressList) {
			ccAddress += ccEmailAddress + ",";
		}

		List<String> bccAddressList = new ArrayList<String>();
		JSONArray bccArray = email.optJSONArray("bccAddress");
		if (bccArray != null) {

			for (int j = 0; j < bccArray.length(); j++) {
				obj = bccArray.optJSONObject(j);
				bccAddressList.add(obj.optString("emailAddress"));
			}
		}
		for (String bccEmailAddress : bccAddressList) {
			bccAddress += bccEmailAddress + ",";
		}
		// Search results have no folder argument, so the email's own status decides whether
		// replies go to the sender or to the original recipients.
		if (isSearch) {
			if (email.optString("status").equals("Sent")) {
				folderType = "Sent";
			} else if (email.optString("status").equals("Received")) {
				folderType = "Received";
			}
		}

		emailSubject = email.optString("subject");
		JSONArray docArry = email.optJSONArray("documents");
		JSONArray labelsArry = email.optJSONArray("labels");
		JSONArray associationsArry = email.optJSONArray("associations");
		// The second argument is the joined To list, which populateEmailPage receives under the
		// name fromAddress.
		populateEmailPage(fromaddress, toAddress, ccAddress, bccAddress,
				message, docArry, labelsArry, associationsArry);
	}

	/**
	 * Fills recipients, subject, attachments, tags and associations for the current mode. Here
	 * fromaddress is the original sender and fromAddress the original To list.
	 */
	private void populateEmailPage(String fromaddress, String fromAddress,
			String ccAddress, String bccAddress, String emailMessage,
			JSONArray docArry, JSONArray labelsArry, JSONArray associationsArry) {
		// Saved so the template spinner can restore a draft body after another template was tried.
		existingEmailMessage = emailMessage;
		// Outside Draft, the subject is run through replaceFirstCharacters with the reply and
		// forward prefixes before the new prefix is added. The request for the email's date fills
		// in the quoted header asynchronously.
		if (!"Draft".equals(actionType)) {
			emailSubject = commonUtil.replaceFirstCharacters(
					emailSubject, "Re: ", "");
			emailSubject = commonUtil.replaceFirstCharacters(
					emailSubject, "Fwd: ", "");
			getDateTimeEmail(activityId);

			// Tail of the quote header; the getDateTimeEmail reply puts the separator line and
			// date in front of it.
			replyMessageContent =  ", " + fromaddress + "<br />";

		}
		// Re-reads the prefix, because the hashtag or case subject may have been set since
		// loadWebviewFinished.
		emailSubjectText = etSubject.getText().toString().trim();
		// Reply goes to the sender for received mail and to the original To list for sent mail; an
		// unknown folder also uses the sender.
		if ("Reply".equals(actionType)) {

			if ("Received".equals(folderType)) {
				if (fromaddress != null
						&& !"".equals(fromaddress.trim())) {
					tokenFormation(etToAddress, fromaddress.trim());
				}
			} else if ("Sent".equals(folderType)) {
				if (fromAddress != null && !"".equals(fromAddress.trim())) {
					tokenFormation(etToAddress, fromAddress.trim());
				}
			} else {
				tokenFormation(etToAddress, fromaddress.trim());
			}

			etToAddress.setSelection(etToAddress.getText().length());
			// The hashtag prefix is added only when the subject does not already contain it; an
			// empty prefix is always contained, so only "Re: " is added.
			if (emailSubject.contains(emailSubjectText)) {
				etSubject.setText("Re: "
						+ emailSubject);
			} else{
			etSubject.setText("Re: "
					+ emailSubjectText + emailSubject);
			}
			setAutoCopyEmail(isAutoCopyEmailAddress, etCcAddress, ccContainer, null);

		} else if ("ReplyAll".equals(actionType)) {

			// Reply-all shows CC, hides BCC and keeps the icon that reveals BCC.
			ccContainer.setVisibility(View.VISIBLE);
			bccContainer.setVisibility(View.GONE);
			ivAddCcBcc.setVisibility(View.VISIBLE);

			if (emailSubject.contains(emailSubjectText)) {
				etSubject.setText("Re: "
						+ emailSubject);
			} else{
			etSubject.setText("Re: "
					+ emailSubjectText + emailSubject);
			}

			if ("Received".equals(folderType)) {
				if (fromaddress != null && !"".equals(fromaddress.trim())) {
					tokenFormation(etToAddress, fromaddress.trim());
				}
			} else if ("Sent".equals(folderType)) {
				if (fromAddress != null && !"".equals(fromAddress.trim())) {
					tokenFormation(etToAddress, fromAddress.trim());
				}
			} else {
				tokenFormation(etToAddress, fromaddress.trim());
			}

			etToAddress.setSelection(etToAddress.getText().length());

			// CC for received mail is the original To list without the sender, plus the original
			// CC, with any entry equal to the sender dropped. With sender S, To "M,S," and CC
			// "C,", the result is "M, C".
			String ccIds = "";
			if ("Received".equals(folderType)) {
				if (fromAddress != null && fromaddress != null
						&& fromAddress.contains(fromaddress)) {
					if (fromAddress.contains(fromaddress + ",")) {
						ccIds = AppCommonUtil.replaceAllCharacters(
								fromAddress, fromaddress + ",", "");
					} else {
						ccIds = AppCommonUtil.replaceAllCharacters(
								fromAddress, fromaddress, "");
					}
				} else {
					// When the To list does not contain the sender, it is kept whole and gets a
					// trailing comma so the CC list can follow it.
					if (fromAddress != null && fromaddress != null) {
						ccIds = AppCommonUtil.replaceAllCharacters(fromAddress,
								fromaddress, "");
						if (ccIds != null && !"".equals(ccIds)) {
							ccIds += ",";
						}
					}
				}
			}

			// A lone comma left over from the To step is removed before the CC list is appended.
			if (ccAddress != null && !"".equals(ccAddress.trim())) {
				if (ccIds != null && ",".equals(ccIds.trim())) {
					ccIds = AppCommonUtil.replaceAllCharacters(ccIds, ",", "");
				}
				ccIds += ccAddress;
			}

			if (!"".equals(ccIds) && ccIds != null) {
				if (",".equals(ccIds)) {
					ccIds = AppCommonUtil.replaceAllCharacters(ccIds, ",", "");
				}

				// Splitting and re-joining removes blank entries and the sender, and leaves ", "
				// separators and one trailing comma that the next step removes.
				StringBuilder temp = new StringBuilder();
				if (ccIds != null && ccIds.contains(",")) {
					String[] ccArray = ccIds.split(",");
					if (ccArray.length > 0) {
						for (String ccStr : ccArray) {
							if (!"".equals(ccStr.trim()) && fromaddress != null
									&& !fromaddress.trim().equals(ccStr.trim())) {
								temp.append(ccStr);
								temp.append(", ");
							}
						}
						if (temp.length() > 0) {
							ccIds = temp.toString().trim();
						}
					}
				}
				if (ccIds != null && ccIds.length() > 0
						&& ccIds.charAt(ccIds.length() - 1) == ',') {
					ccIds = ccIds.substring(0, ccIds.length() - 1);
				}
				if (ccIds != null) {
					// With auto-copy on, the CC list goes through setAutoCopyEmail, which also
					// adds the employee's own address unless it is already there.
					if (isAutoCopyEmailAddress) {
						setAutoCopyEmail(isAutoCopyEmailAddress, etCcAddress, ccContainer, ccIds.substring(0, ccIds.length()));
					} else {
						tokenFormation(etCcAddress, ccIds.substring(0, ccIds.length()).trim());
						etCcAddress.setSelection(etCcAddress.getText().length());
					}
				}

				if (ccIds == null && ccIds == "") {
					etCcAddress.setText("");
					etCcAddress.setSelection(etCcAddress.getText().length());
				}
			}

		} else if ("Forward".equals(actionType)) {
			// A forward starts with empty recipients; only the subject and body are carried over.
			etToAddress.setText("");
			etCcAddress.setText("");
			etBccAddress.setText("");

			if (emailSubject.contains(emailSubjectText)) {
				etSubject.setText("Fwd: "
						+ emailSubject);
			} else {
				etSubject.setText("Fwd: "
						+ emailSubjectText + emailSubject);
			}
			setAutoCopyEmail(isAutoCopyEmailAddress, etCcAddress, ccContainer, null);
		} else if ("Draft".equals(actionType)) {

			// A draft restores its body, subject and every recipient list, and opens the CC and
			// BCC rows that have content.
			if (existingEmailMessage != null) {
				setMessageValue(existingEmailMessage);
			}
			etSubject.setText(emailSubject);
			if (fromAddress != null && !"".equals(fromAddress.trim())) {
				tokenFormation(etToAddress, fromAddress.trim());
				etToAddress.setSelection(etToAddress.getText().length());
			}
			if (ccAddress != null && !"".equals(ccAddress.trim())) {
				tokenFormation(etCcAddress, ccAddress.trim());
				ccContainer.setVisibility(View.VISIBLE);
				etCcAddress.setSelection(etCcAddress.getText().length());
			}
			if (bccAddress != null && !"".equals(bccAddress.trim())) {
				tokenFormation(etBccAddress, bccAddress.trim());
				etBccAddress.setSelection(etBccAddress.getText().length());
				bccContainer.setVisibility(View.VISIBLE);
				ccContainer.setVisibility(View.VISIBLE);
				ivAddCcBcc.setVisibility(View.GONE);
			}
		}
		// Outside reply-all, any CC or BCC content opens both rows and hides the add icon.
		if (!"ReplyAll".equals(actionType)
				&& (etCcAddress.getObjects().size() != 0
						|| !"".equals(etCcAddress.getText().toString().trim())
						|| etBccAddress.getObjects().size() != 0 || !""
						.equals(etBccAddress.getText().toString().trim()))) {
			ccContainer.setVisibility(View.VISIBLE);
			bccContainer.setVisibility(View.VISIBLE);
			ivAddCcBcc.setVisibility(View.GONE);
		}
		// Replies never carry the original attachments; forwards and drafts get one attachment row
		// per document.
		if ("ReplyAll".equals(actionType) || "Reply".equals(actionType)) {
			docArry = null;
		}
		if (docArry != null && docArry.length() > 0) {
			for (int i = 0; i < docArry.length(); i++) {
				setAttachedDocumentView(docArry.optJSONObject(i));
			}
		}

		// Tags are reset for every mode but loaded from the email only for drafts and other
		// non-reply, non-forward modes.
		addedTags = new ArrayList<DropDown>();
		if (labelsArry != null && !"Forward".equals(actionType)
				&& !"ReplyAll".equals(actionType)
				&& !"Reply".equals(actionType)) {
			commonUtil.populateTagsData(labelsArry, llTagContent,
					addedTags, null);
		}

		Resources resources = null;
		if (context != null) {
			resources = context.getResources();
		}
		if (associationsArry != null) {
			// Removes every association row except the final child, which is not an association;
			// createAssociationArray and emailValidation rely on that trailing child.
			llAssociatedContent.removeViews(0,
					llAssociatedContent.getChildCount() - 1);
			for (int i = 0; i < associationsArry.length(); i++) {
				JSONObject obj = associationsArry.optJSONObject(i);
				String objectName = "", icon_detail_page_name = "";
				DropDown dropDown = new DropDown();
				objectName = obj.optString("objectRefName");
				String dependentId = obj.optString("objectId");
				String objName = obj.optString("objectName");
				String id = obj.optString("objectRefId");
				String typeCode = obj.optString("id");
				dropDown.setDependentId(dependentId);
				dropDown.setId(id);
				dropDown.setType(objName);
				dropDown.setTypeCode(typeCode);

				// Entries with object id "6" take their icon from the object name: task, calendar
				// or call_logs.
				if ("6".equals(dependentId)) {
					if ("Task".equals(objName)) {
						icon_detail_page_name = "task";
					} else if ("Appointment".equals(objName)) {
						icon_detail_page_name = "calendar";
					} else if ("Call Log".equals(objName)) {
						icon_detail_page_name = "call_logs";
					}
				} else {
					// Other entries map the object id to an app name; unknown ids give an empty
					// name and so drawable id 0.
					icon_detail_page_name = commonUtil.objectIdToAppNameMap.get(dependentId.trim()) != null ? commonUtil.objectIdToAppNameMap.get(dependentId.trim()) : "";
					if ("workorders".equals(icon_detail_page_name)) {
						icon_detail_page_name = "work_orders";
					} else if ("timesheet".equals(icon_detail_page_name)){
						icon_detail_page_name = "timesheets";
					} else if ("inventorymanagement".equals(icon_detail_page_name)){
						icon_detail_page_name = "inventory_management";
					}
					icon_detail_page_name = commonUtil
							.replaceOneCharacter(
									icon_detail_page_name.toLowerCase(Locale.getDefault()),
									" ", "_");
				}

				int appDrawbleId;
				// The case app's drawable is named with an s, so "case" is looked up as "cases".
				if ("case".equals(icon_detail_page_name) && resources != null) {
					appDrawbleId = resources.getIdentifier(
							(icon_detail_page_name.concat("s"))
									.toLowerCase(Locale.getDefault()), "drawable",
							getActivity().getPackageName());
				} else {
					if (resources != null) {
						appDrawbleId = resources.getIdentifier(
								(icon_detail_page_name)
										.toLowerCase(Locale.getDefault()), "drawable",
								getActivity().getPackageName());
					} else {
						appDrawbleId = R.drawable.employee;
					}
				}
				// Unless the screen came from home or an app, an association whose name equals
				// objectRefName is not added again.
				if (!"home".equals(isFrom) && !"App".equals(isFrom)) {
					if (!objectName.equals(objectRefName)) {
						dropDown.setName(objectName.trim());
						commonUtil.updateAttendeesAndAssociations(context, dropDown,
								llAssociatedContent, appDrawbleId, true, null,
								"", null, false, false);
					}
				} else {
					dropDown.setName(objectName.trim());
					commonUtil.updateAttendeesAndAssociations(context, dropDown,
							llAssociatedContent, appDrawbleId, true, null,
							"", null, false, false);
				}

			}
		}
	}

	/**
	 * Splits a comma-separated list into tokens, trimming each address and skipping blanks and
	 * addresses already present. The tokens carry no display name and use the profile icon.
	 */
	private void tokenFormation(ContactsCompletionView mCustomAutoCompleteTextView, String idsListStr) {
			if (idsListStr.contains(",")) {
				String[] emailIdsArray = idsListStr.split(",");
				for (String emailString : emailIdsArray) {
					if (!checkDuplicateAddress(mCustomAutoCompleteTextView, emailString) && !"".equals(emailString.trim())) {
						mCustomAutoCompleteTextView.addObject(new Email(null, emailString.trim(), R.drawable.tokenized_profile));
					}
				}
			} else {
				if (!checkDuplicateAddress(mCustomAutoCompleteTextView, idsListStr)  && !"".equals(idsListStr.trim())) {
					mCustomAutoCompleteTextView.addObject(new Email(null, idsListStr.trim(), R.drawable.tokenized_profile));
				}
			}
	}

	/**
	 * A candidate counts as present when any existing token's address contains it as a substring.
	 */
	private boolean checkDuplicateAddress(ContactsCompletionView customAutoCompleteTextView, String emailString) {
		List<Email> objects = customAutoCompleteTextView.getObjects();
		boolean isDuplicate = false;
		for (int j = 0; j < objects.size(); j++) {
			JSONObject jsonObject = (JSONObject) objects.get(j);
			if (jsonObject.toString().contains("{") && jsonObject.toString().contains("}")) {
				String ccAddress = jsonObject.optString("objectRefEmailId");
				if (ccAddress.contains(emailString)) {
					isDuplicate = true;
				}
			} else {
				String ccAddress = objects.get(j).toString();
				if (ccAddress.contains(emailString)) {
					isDuplicate = true;
				}
			}
		}
		return isDuplicate;
	}

	/**
	 * Adds one removable attachment row. The document JSON is stored as the tag of the name view,
	 * which both payload builders read back, so removing the row removes the document from the
	 * send.
	 */
	private void setAttachedDocumentView(JSONObject object) {

		if(object != null){
			final View container = LayoutInflater.from(context).inflate(R.layout.attendees_and_association,
					llAttachmentContent,false);
			final TextView tvName = (TextView) container.findViewById(android.support.v4.R.id.text);
			ImageView ivRemove = (ImageView) container.findViewById(R.id.remove);
			ImageView app_icon = (ImageView) container.findViewById(R.id.app_icon);
			app_icon.setVisibility(View.GONE);
			String name = object.optString("documentName");
			tvName.setTag(object);
			tvName.setText(name);
			tvName.setTextColor(Color.BLACK);
			ivRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llAttachmentContent.removeView(container);
				}
			});

			llAttachmentContent.addView(container, llAttachmentContent.getChildCount());
		}
	}

	/**
	 * Builds the regular send or draft payload: From, the three recipient arrays, subject, status,
	 * attachments, associations and tags. It returns null when emailValidation fails, and the body
	 * is added later by getEmailMessage.
	 */
	private JSONObject getEmailDataAsJson(boolean isValidate, String from) throws JSONException {

		JSONObject emailObject = new JSONObject();
		JSONArray fromAddressArray = new JSONArray();
		JSONObject fromAddressObject = new JSONObject();
		fromAddressObject.put("emailAddress", from);
		fromAddressArray.put(fromAddressObject);
		emailObject.put("fromAddress", fromAddressArray);

		new Validation(context);
		// Must run before the loops below, because it fills toAddresses, ccAddresses and
		// bccAddresses.
		String result = emailValidation(isValidate);

		if (result == null) {
			return null;
		} else {
			JSONArray toAddressArray = new JSONArray();
			// When a field holds typed text but no tokens, that whole text is sent as one address;
			// otherwise each non-blank token address is sent.
			if (etToAddress.getObjects().size() == 0 && !"".equals(etToAddress.getText().toString())) {
				JSONObject toToEmailObject = new JSONObject();
				toToEmailObject.put("emailAddress", etToAddress.getText()
						.toString());
				toAddressArray.put(toToEmailObject);
			} else {
				for (String addressValue : toAddresses) {
					if (addressValue != null && !"".equals(addressValue.trim())) {
						JSONObject toToEmailObject = new JSONObject();
						toToEmailObject.put("emailAddress", addressValue.trim());
						toAddressArray.put(toToEmailObject);
					}
				}
			}
			emailObject.put("toAddress", toAddressArray);

			JSONArray ccAddressArray = new JSONArray();
			if (etCcAddress.getObjects().size() == 0 && !"".equals(etCcAddress.getText().toString())) {
				JSONObject toCcEmailObject = new JSONObject();
				toCcEmailObject.put("emailAddress", etCcAddress.getText()
						.toString());
				ccAddressArray.put(toCcEmailObject);
			} else {
				for (String ccAddressValue : ccAddresses) {
					if (ccAddressValue != null && !"".equals(ccAddressValue.trim())) {
						JSONObject toCcEmailObject = new JSONObject();
						toCcEmailObject.put("emailAddress", ccAddressValue.trim());
						ccAddressArray.put(toCcEmailObject);
					}
				}
			}
			emailObject.put("ccAddress", ccAddressArray);

			JSONArray bccAddressArray = new JSONArray();
			if (etBccAddress.getObjects().size() == 0 && !"".equals(etBccAddress.getText().toString())) {

				JSONObject toBccEmailObject = new JSONObject();
				toBccEmailObject.put("emailAddress", etBccAddress.getText()
						.toString());
				bccAddressArray.put(toBccEmailObject);

			} else {

				for (String bccAddressValue : bccAddresses) {
					if (bccAddressValue != null && !"".equals(bccAddressValue.trim())) {
						JSONObject toBccEmailObject = new JSONObject();
						toBccEmailObject.put("emailAddress", bccAddressValue.trim());
						bccAddressArray.put(toBccEmailObject);
					}
				}
			}
			emailObject.put("bccAddress", bccAddressArray);

			emailObject.put("subject", etSubject.getText().toString().trim());

			// Sending uses status "Send1" with the From lookup's serviceEmailId; for an existing
			// draft, the draft's own id replaces it so the server sends that draft.
			if ("Send".equals(action)) {
				emailObject.put("status", "Send1");
				emailObject.put("serviceEmailId", serviceEmailId);
				if ("Draft".equals(actionType)) {
					emailObject.put("serviceEmailId", activityId);
				}
			} else {
				// Saving always uses status "Draft"; an existing draft keeps its id so it is
				// updated rather than duplicated.
				if ("Draft".equals(actionType)) {
					emailObject.put("status", "Draft");
					emailObject.put("serviceEmailId", activityId);
				} else {
					emailObject.put("status", "Draft");
				}
				if("sendEstimateEmail".equals(isFrom) || "sendWorkOrderEmail".equals(isFrom) ||
						"sendInvoiceEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom)) {
					JSONObject estimateJsonObj = new JSONObject(sendEmailStr);
					emailObject.put("serviceEmailId", serviceEmailId);
				}
			}

			// Each attachment row gives documentName and documentKey; documentId is added only
			// when present, which separates uploaded documents from template attachments without
			// an id.
			JSONArray jsonArray = new JSONArray();
			JSONObject docObject = null;
			for (int i = 0; i < llAttachmentContent.getChildCount(); i++) {
				docObject = new JSONObject();
				TextView selectedView = (TextView) (llAttachmentContent.getChildAt(i)).findViewById(android.support.v4.R.id.text);
				JSONObject jsonObject = (JSONObject) (selectedView).getTag();
				String documentId = jsonObject.has("documentId") ? jsonObject.getString("documentId") : "";
				String documentName = jsonObject.has("documentName") ? jsonObject.getString("documentName") : "";
				String documentKey = jsonObject.has("documentKey") ? jsonObject.getString("documentKey") : "";
				if (!"".equals(documentId)) {
					docObject.put("documentId", documentId);
				}
				docObject.put("documentKey", documentKey);
				docObject.put("documentName", documentName);
				jsonArray.put(docObject);
			}
			emailObject.put("documents", jsonArray);
			// Associations are read from the view rows and tags through retrieveTagData, so the
			// payload reflects what is on screen at send time.
			emailObject.put("associations", createAssociationArray());
			emailObject = commonUtil.retrieveTagData(emailObject, llTagContent, true);
			return emailObject;
		}

	}

	/**
	 * Reads the DropDown stored as tag on the second child of each association row, skipping the
	 * final child of the container.
	 */
	private Object createAssociationArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		int childCount = 0;
		childCount = llAssociatedContent.getChildCount();
		for (int i = 0; i < (childCount - 1); i++) {
			LinearLayout selectedView = (LinearLayout) llAssociatedContent
					.getChildAt(i);
			TextView tvAppName = (TextView) selectedView.getChildAt(1);
			DropDown dropDown = (DropDown) (tvAppName).getTag();
			jsonArray.put(getAssociateObject(dropDown));
		}

		return jsonArray;
	}

	/**
	 * Financial sends use associateObjId and associateObjectId; everything else uses objectId,
	 * objectRefId, objectRefName and an objectName worked out below.
	 */
	private JSONObject getAssociateObject(DropDown dropDown)
			throws JSONException {
		JSONObject associatedObj = new JSONObject();
		if (("sendEstimateEmail".equals(isFrom) || "sendInvoiceEmail".equals(isFrom)||
				"sendWorkOrderEmail".equals(isFrom)  || "sendPurchaseEmail".equals(isFrom)) && "Send".equals(action)) {
			associatedObj.put("associateObjId", dropDown.getDependentId());
			associatedObj.put("associateObjectId", dropDown.getId());
		} else {
			associatedObj.put("objectId", dropDown.getDependentId());
			associatedObj.put("objectRefId", dropDown.getId());
			associatedObj.put("objectRefName", dropDown.getName());
			// For object id 6 the name comes from associationType, which is first mapped to
			// Appointment or Call Log; the field itself is changed, so the mapping persists.
			if (objectId == 6L) {
				if ("Calendar".equals(associationType)) {
					associationType = "Appointment";
				} else if ("Call Logs".equals(associationType)) {
					associationType = "Call Log";
				}
				associatedObj.put("objectName", associationType);
			} else if ("6".equals(dropDown.getDependentId())
					&& !"Compose".equals(actionType) && !"Add".equals(actionType)) {
				associatedObj.put("objectName", dropDown.getType());
			} else {
				// Otherwise the app name for the association's object id is used when the map has
				// entries.
				if(commonUtil.objectIdToAppNameMap != null && !(commonUtil.objectIdToAppNameMap.size() == 0)) {
					associatedObj.put("objectName",
							commonUtil.objectIdToAppNameMap
									.get(dropDown.getDependentId()));
				}
			}
		}
		return associatedObj;
	}

	/**
	 * Asks the server to merge the chosen template into this record; the reply, tagged
	 * replaceEmailMessageTemplate, goes to loadMessageTemplate. The parameters are sent as
	 * messageId, subjectLine and customMessage.
	 */
	private void replaceEmailMessageTemplate(String templateId,
			String subjectId, String messageId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId", objectId + ""));
		connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId
				+ ""));
		connectionList.add(new VelvizaNameValuePair("subjectLine", subjectId));
		connectionList.add(new VelvizaNameValuePair("messageId", templateId));
		connectionList
				.add(new VelvizaNameValuePair("customMessage", messageId));
		commonUtil.executeHttpCall(context,
				"dao/emails?a=replaceEmailMessageTemplate", connectionList, this,
				"post", "replaceEmailMessageTemplate", false, true);

	}

	/**
	 * First request of the loading chain; its reply fills the From spinner and starts the next
	 * request.
	 */
	private void getEmailFromAddresses() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId", objectId + ""));
		connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId
				+ ""));
		commonUtil
				.executeHttpCall(
						context,
						"dao/emails?a=getFromEmailAddresses&ac=common",
						connectionList, this, "get",
						"getEmailFromAddresses", false, false);
	}

	/**
	 * Custom apps have no related addresses, so they only remove the overlay and end the chain
	 * here.
	 */
	private void getToEmailAddress() {
		if(!AppConstants.customAppMap.containsKey(objectId)) {
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("objectId", objectId + ""));
			connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId
					+ ""));
			commonUtil
					.executeHttpCall(
							context,
							"dao/appsservlet?a=getRelatedEmails&ac=common",
							connectionList, this, "post",
							"getToEmailAddress", false);
		} else {
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * Fetches every known address with an empty search text; the reply builds the autocomplete
	 * adapter.
	 */
	private void getEmailListFilter() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("emailText", ""));
		connectionList.add(new VelvizaNameValuePair("selectedToAddressIds", ""));
		commonUtil
				.executeHttpCall(context,
						"commonservlet?a=getAllEmailIds&ac=common",
						connectionList, this, "post",
						"getEmailListFilter", false);
	}

	/**
	 * Fetches the original email's creation date, which the reply puts into the quote header.
	 */
	private void getDateTimeEmail(long emailId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("emailId", emailId + ""));
		connectionList.add(new VelvizaNameValuePair("objectId", ""));
		commonUtil.executeHttpCall(context,
				"dao/emails?a=getReplyEmailData&ac=common", connectionList,
				this, "get", "getDateTimeEmail", false);
	}

	/**
	 * Activities and employees request templates under the email object id; other objects use
	 * their own id.
	 */
	private void getTemplate() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));

		if(AppConstants.OBJECT_ACTIVITIES == objectId || AppConstants.OBJECT_EMPLOYEE == objectId) {
			connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_EMAIL + ""));
		} else {
			connectionList.add(new VelvizaNameValuePair("objectId", objectId + ""));
		}
		commonUtil
				.executeHttpCall(
						context,
						"commonservlet?a=getAllMessagesTemplateByObjectId&ac=common",
						connectionList, this, "post", "getTemplate",
						false, true);
	}

	/**
	 * Reads the whole chosen file, encodes it as Base64 and uploads it against the email object;
	 * the reply is added as an attachment row.
	 */
	private void uploadDocument(File docFile, Context context) {
		AppCommonUtil commonUtil = new AppCommonUtil(context);
		FileInputStream fis = null;
		String encodedString = "";
		// The buffer is sized from the file length; if reading fails, the buffer stays zero-filled
		// and is still encoded and sent.
		byte[] docArray = new byte[(int) docFile.length()];
		try {
			fis = new FileInputStream(docFile);
			fis.read(docArray);

		} catch (FileNotFoundException e) {
			Log.d("ComposeEmail", "uploadDocument FileNotFoundException : "
					+ e.getMessage());
		} catch (IOException e) {
			Log.d("ComposeEmail", "uploadDocument : IOException "
					+ e.getMessage());
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Log.d("ComposeEmail", "uploadDocument Finally : IOException : "
						+ e.getMessage());
			}
		}

		encodedString = Base64.encodeToString(docArray, Base64.DEFAULT);

		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("docName", docFile
				.getName()));
		connectionList.add(new VelvizaNameValuePair("docTitle", docFile
				.getName()));
		// The type is the text after the last dot: "report.pdf" gives "pdf", and a name without a
		// dot gives the whole name.
		String extension = docFile.getName().substring(
				docFile.getName().lastIndexOf(".") + 1);
		connectionList.add(new VelvizaNameValuePair("docType", extension));
		connectionList.add(new VelvizaNameValuePair("docSize", docFile
				.length() + ""));
		connectionList.add(new VelvizaNameValuePair("encodedDocStr",
				encodedString));
		connectionList.add(new VelvizaNameValuePair("objectId",
				AppConstants.OBJECT_EMAIL + ""));
		connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId
				+ ""));

		commonUtil.executeHttpCall(context, "dao/document?a=uploadDoc&ac=common",
				connectionList, this, "post", "uploadDoc", false, 0);
	}

	/**
	 * Posts the regular send or draft payload; which extra parameters are added depends on the
	 * mode, where the screen was opened from, and the case action.
	 */
	private void sendEmail(String emailData, String actionStr) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("emailData", emailData));

		connectionList.add(new VelvizaNameValuePair("objectId", objectId + ""));
		// Add mode sends no origin or draft id; financial sends report their origin as "App" with
		// the From lookup's id as the draft.
		if(!"Add".equals(actionType)) {
			if("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) ||
					"sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom)) {
				connectionList.add(new VelvizaNameValuePair("draftEmailId", serviceEmailId));
				connectionList.add(new VelvizaNameValuePair("isFromApp", "App"));
				connectionList.add(new VelvizaNameValuePair("closeObject", "false"));
			} else {
				connectionList.add(new VelvizaNameValuePair("isFromApp", isFrom));
			}

			// An existing draft passes its own id so the server sends or updates that draft.
			if ("Draft".equals(actionType)) {
				connectionList.add(new VelvizaNameValuePair("draftEmailId",
						activityId + ""));
			}
		}

		// The record id is sent unless the screen was opened from home, but Add mode always sends
		// it.
		if (!"home".equals(isFrom) || "Add".equals(actionType)) {
			connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId
					+ ""));
		}

		// For cases, the action label picked in showCreateDialog decides whether the case is
		// closed; closing also marks that the overview page should open after the send.
		if(objectId == AppConstants.OBJECT_CASES && actionStr != null && !"".equals(actionStr)) {
			if("Send".equals(actionStr)) {
				connectionList.add(new VelvizaNameValuePair("closeObject", "false"));
			} else if("Send and Close Case".equals(actionStr)) {
				connectionList.add(new VelvizaNameValuePair("closeObject", "true"));
				isFromSendAndClose = true;
			}
		}

		commonUtil.executeHttpCall(context, "dao/emails?a=send&ac=common",
				connectionList, this, "post", "sendEmail",
				false, true);
	}

	/**
	 * These four senders post the financial payload under their endpoint's parameter name and tag
	 * the reply with the same name; onHttpResponse handles all of them like a regular send.
	 */
	private void sendInvoiceEmail(String invoiceDetails) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("invoiceDetails", invoiceDetails));
		commonUtil.executeHttpCall(context, "dao/v6/invoice?a=sendInvoiceEmail", connectionList,
				this, "post", "sendInvoiceEmail", false,true);
	}

	private void sendEstimateEmail(String estimateDetails) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("estimateDetails", estimateDetails));
		connectionList.add(new VelvizaNameValuePair("isDocumentAttached", "true"));
		commonUtil.executeHttpCall(context, "dao/v6/estimates?a=sendEstimateEmail", connectionList,
				this, "post", "sendEstimateEmail", false,true);
	}

	private void sendWorkOrderEmail(String workOrderData) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("workOrderData", workOrderData));
		commonUtil.executeHttpCall(context, "dao/v6/workorders?a=sendWorkOrderEmail", connectionList,
				this, "post", "sendWorkOrderEmail", false,true);
	}

	private void sendPurchaseEmail(String poDetails) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("poDetails", poDetails));
		connectionList.add(new VelvizaNameValuePair("isChecked", "Y"));
		commonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=sendPurchaseOrderEmail", connectionList,
				this, "post", "sendPurchaseEmail", false,true);
	}

	/**
	 * Deletes a saved draft through the bulk-delete endpoint. Id 15 is sent as {"id":["15"]},
	 * limited to the selected ids in the drafts folder.
	 */
	private void discardDraftedEmail(long emailId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		JSONObject emailIdObject = new JSONObject();
		JSONArray emailIdArray = new JSONArray();
		try {
			emailIdArray.put(emailId + "");
			emailIdObject.put("id", emailIdArray);
		} catch (JSONException exception) {
			Log.d("ComposeMail", "discardDraftedEmail : "
					+ exception.getMessage());
		}
		connectionList.add(new VelvizaNameValuePair("emailIds", emailIdObject.toString()));
		connectionList.add(new VelvizaNameValuePair("allEmails", "SELECTED"));
		connectionList.add(new VelvizaNameValuePair("selectedEmailId", "All"));
		connectionList.add(new VelvizaNameValuePair("isFrom", "drafts"));
		commonUtil.executeHttpCall(context, "dao/emails?a=emailBulkDelete&ac=common",
				connectionList, this, "POST", "emailBulkDelete", false);
	}

	/**
	 * These lookups fetch the source record; each reply tag names the JSON key holding the record,
	 * and the result is stored in indexObject for template fields.
	 */
	private void getLeadsId(long objectRefId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("leadId", objectRefId + ""));
		connectionList.add(new VelvizaNameValuePair("isFrom", ""));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/leads?a=getById",
				connectionList, this, "post", "getLeadByLeadId", false);
	}

	private void getCustomerById(long customerId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("customerId", customerId
				+ ""));
		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CUSTOMERS + ""));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getById",
				connectionList, this, "get", "getCustomerById", false);
	}

	private void getContactById(long objectRefId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("contactId", objectRefId
				+ ""));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/contacts?a=getById",
				connectionList, this, "post", "getContactByContactId", false);
	}

	private void getOpportunitiesId(long objectRefId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("opportunityId",
				objectRefId + ""));
		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_OPPORTUNITIES + ""));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getById",
				connectionList, this, "get", "getOpportunityById", false);
	}

	private void getCaseById(long objectRefId) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("caseId", objectRefId + ""));
		connectionList.add(new VelvizaNameValuePair("objectId", objectId + ""));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/cases?a=getById",
				connectionList, this, "get", "getCaseById", false);
	}

	/**
	 * Asks whether to save as a draft; the answer comes back to onAlertResponse under
	 * "CancelEmail".
	 */
	public void showConfirmation() {
		AlertDialogUtil alertDialog = new AlertDialogUtil();
		alertDialog.alertDialogBuilder(context, "Confirm",
				"Do you wish to save as draft?", 2, this, "CancelEmail", 1, null);
	}

	/**
	 * Without From addresses the draft cannot be built, so they are fetched again instead.
	 * Otherwise the payload is built without recipient checks, and the body read then sends it as
	 * a draft.
	 */
	private void saveAsDraft() {
		if (spFrom.getAdapter() != null) {
			DropDown fromDropDown = (DropDown) spFrom.getSelectedItem();
			String fromValue = fromDropDown.getName();
			try {
				action = "Draft";
				emailJson = getEmailDataAsJson(false, fromValue);
				if (emailJson != null) {
					getEmailMessage();
				}
			} catch (JSONException exception) {
				Log.d("ComposeEmail", "SaveAsDraft() : " + exception.getMessage());
			}
		} else {
			getEmailFromAddresses();
		}

	}

	/**
	 * Request code 1 is the file picker started from the attachment menu; its result carries the
	 * chosen path under filePath.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String path = data.getExtras().getString("filePath");
				File file = new File(path);
				uploadDocument(file, context);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The discard item is made visible here only for drafts; onCreateOptionsMenu already shows it
	 * in every mode.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem discardItem = menu.findItem(R.id.action_discard);
		if ("Draft".equals(actionType)) {
			discardItem.setVisible(true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Clears the host's items before inflating this menu; attachments and tags are shown only
	 * outside Add mode.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.email_activity_menu, menu);
		MenuItem discardItem = menu.findItem(R.id.action_discard);
		discardItem.setVisible(true);
		attachement = menu.findItem(R.id.action_attachement);
		tags = menu.findItem(R.id.action_tags);
		if (!"Add".equals(actionType)) {
			attachement.setVisible(true);
			tags.setVisible(true);
		}
		MenuItem sendItem = menu.findItem(R.id.action_send);
		sendItem.setVisible(true);

	}

	/**
	 * Attachment and tags items, kept from onCreateOptionsMenu.
	 */
	MenuItem attachement, tags;

	/**
	 * Handles menu choices; every branch ends in the superclass call, so selection is never
	 * reported as consumed here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		View view = getView();
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		// Attaching needs a connection; it opens the file manager with request code 1, which
		// onActivityResult handles.
		case R.id.action_attachement:
			if (commonUtil.isConnectingToInternet()) {
				Intent fileManagerIntent = new Intent(context, FileManager.class);
				fileManagerIntent.putExtra("analytics_screenName", analyticsName
						+ ": Attachment");
				startActivityForResult(fileManagerIntent, 1);
			} else {
				if (view != null) {
					view.setClickable(false);
				}
				commonUtil.showConfirmation(view);
			}
			break;
		case R.id.action_discard:
			AlertDialogUtil alertDialog = new AlertDialogUtil();
			alertDialog.alertDialogBuilder(
					context,
					"Confirm",
					"Are you sure you want to discard this email?",
					2, this, "DiscardDraft", 1, null);
			break;
		// Send builds the payload with recipient checks, then reads the body, which triggers the
		// actual send. A failed check leaves emailJson null, so the body read sends nothing.
		case R.id.action_send:

			isSendClicked = true;
			action = "Send";
			try {
				// Without From addresses the send cannot be built, so they are fetched again and
				// the user must tap Send a second time.
				if (spFrom.getAdapter() != null) {
					DropDown fromDropDown = (DropDown) spFrom.getSelectedItem();
					String fromValue = fromDropDown.getName();
					if ("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) ||
							"sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom)) {
						emailJson = getEmailDataAsJson(true, fromValue, sendEmailStr);
					} else {
						emailJson = getEmailDataAsJson(true, fromValue);
					}
					getEmailMessage();
				} else {
					getEmailFromAddresses();
				}
			} catch (JSONException e) {
				Log.d("ComposeMail", "onOptionsItemSelected : Send : "
						+ e.getMessage());
			}
			break;
		// Opens the tag picker in the right-hand container, sharing addedTags and removedList so
		// the picker's changes show up in this screen.
		case R.id.action_tags:
			if (commonUtil.isConnectingToInternet()) {
				AppCommonUtil.hideSoftKeyboard(context, view);

				Tags tagsFragment = new Tags();
				tagsFragment.initTags(this, AppConstants.OBJECT_ACTIVITIES, "Tags",
						llTagContent, addedTags, removedList,
						defaultConstants.getActivitiesTagsList());
				Bundle bundle = new Bundle();
				bundle.putString("Tags", "Tags");
				bundle.putString("analytics_screenName", analyticsName);
				bundle.putBoolean("isFromActivity", true);
				bundle.putBoolean("isCreate", true);
				tagsFragment.setArguments(bundle);
				FragmentManager fragmentManager;
				fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				if (fragmentTransaction != null) {
					commonUtil.hideFragment(getFragmentManager(), fragmentTransaction);
					fragmentTransaction.add(R.id.fl_right_container, tagsFragment,
							"Tags");
					fragmentTransaction.addToBackStack("Tags");
					fragmentTransaction.commit();
				}

			} else {

				if (view != null) {
					view.setClickable(false);
				}

				commonUtil.showConfirmation(view);
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Fetches the full email body for activityId in the mobile format; the reply caches it and
	 * renders the email.
	 */
	private void getEmailsByIds(long emailId) {
		JSONObject emailIdObject = new JSONObject();
		JSONArray emailIdArray = new JSONArray();
		emailIdArray.put(String.valueOf(emailId));
		try {
			emailIdObject.put("id", emailIdArray);
		} catch (JSONException e) {
			Log.d("ComposeMail", "GetEmailsByIds : " + e.getMessage());
		}
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("emailIds", emailIdObject.toString()));
		connectionList.add(new VelvizaNameValuePair("resType","mobile"));

		commonUtil.executeHttpCall(context, "dao/emails?a=getEmailsByIds&ac=common", connectionList, this, "POST",
				"getEmailsByIds", false);

	}

	/**
	 * Single dispatcher for every request made through executeHttpCall, selected by the tag given
	 * with each call; several branches start the next request in the loading chain.
	 */
	@Override
	public void onHttpResponse(String newReponse, String tag)
			throws JSONException, ParseException {

		if (newReponse != null) {

			// A settings-changed response replaces the normal payload and leads to the settings
			// refresh instead.
			if ("Settings Updated".equals(newReponse)) {
				onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
			} else {
				// Builds the From spinner from the non-empty addresses and picks the default. The
				// three selection loops run in order, so a draft's original From beats the case
				// address, which beats the signed-in employee.
				if ("getEmailFromAddresses".equals(tag)) {

					JSONObject jsonObject = new JSONObject(newReponse);
					JSONArray jsonArray = null;
					if (jsonObject.has("fromEmailList")) {
						jsonArray = jsonObject.getJSONArray("fromEmailList");
					}
					serviceEmailId = jsonObject.optString("serviceEmailId");
					fromAddressList = new ArrayList<DropDown>();
					// Only cases receive a preferred From and a CC address, which the From spinner
					// listener uses.
					if (objectId == AppConstants.OBJECT_CASES) {
						selectedEmailAddress = jsonObject.has("selectedMailId") ? jsonObject
								.getString("selectedMailId") : "";
						ccMailAddress = jsonObject.has("ccMailId") ? jsonObject
								.getString("ccMailId") : "";
					}
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							if (!"".equals(jsonArray.getString(i))) {
								DropDown emailAddressDropDown = new DropDown();
								emailAddressDropDown.setName(jsonArray
										.getString(i));
								fromAddressList.add(emailAddressDropDown);
							}
						}
					}

					AppCommonUtil.FillDropDownData fillDropDownAdapter = new AppCommonUtil.FillDropDownData(
							context, android.R.layout.simple_spinner_item,
							fromAddressList);
					spFrom.setAdapter(fillDropDownAdapter);
					if (loggedInEmployeeEmailId != null
							&& !"".equals(loggedInEmployeeEmailId)) {
						for (int i = 0; i < spFrom.getCount(); i++) {
							DropDown dropDown2 = (DropDown) spFrom
									.getItemAtPosition(i);
							if (loggedInEmployeeEmailId.equals(dropDown2
									.getName())) {
								spFrom.setSelection(i);
							}
						}
					}

					if (selectedEmailAddress != null
							&& !"".equals(selectedEmailAddress)) {
						for (int i = 0; i < spFrom.getCount(); i++) {
							DropDown dropDown2 = (DropDown) spFrom
									.getItemAtPosition(i);
							if (selectedEmailAddress.equals(dropDown2
									.getName())) {
								spFrom.setSelection(i);
							}
						}
					}

					if ("Draft".equals(actionType)) {

						if (fromEmailAddress != null
								&& !"".equals(fromEmailAddress)) {
							for (int i = 0; i < spFrom.getCount(); i++) {
								DropDown dropDown2 = (DropDown) spFrom
										.getItemAtPosition(i);
								if (fromEmailAddress.equals(dropDown2
										.getName())) {
									spFrom.setSelection(i);
								}
							}
						}
					}
					// Records go on to related addresses, except invoice, estimate and purchase
					// sends, which already have recipients; activities and employees load
					// templates first.
					if(AppConstants.OBJECT_ACTIVITIES != objectId && AppConstants.OBJECT_EMPLOYEE != objectId) {
					 	if(!"sendInvoiceEmail".equals(isFrom) && !"sendEstimateEmail".equals(isFrom) && !"sendPurchaseEmail".equals(isFrom)) {
							getToEmailAddress();
						}
						if("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom)) {
							ProgressOverlay.removeProgress();
						}
					} else {

						getTemplate();

					}
				} else if ("getTemplate".equals(tag)) {

					// The first entry is always the "Select Template" placeholder, so position 0
					// means no template; only templates enabled for compose are listed.
					JSONArray jsonArray = new JSONArray(newReponse);
					if(templateList == null){
						templateList = new ArrayList<>();
					} else {
						templateList.clear();
					}
					
					DropDown dropDown = new DropDown();
					dropDown.setName("Select Template");
					templateList.add(dropDown);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						dropDown = new DropDown();
						dropDown.setId(jsonObject.has("messageId") ? jsonObject
								.getString("messageId") : "");
						dropDown.setName(jsonObject.has("messageName") ? jsonObject
								.getString("messageName") : "");
						dropDown.setSubject(jsonObject.has("subject") ? jsonObject
								.getString("subject") : "");
						dropDown.setCustomMessage(jsonObject.has("customMessage") ? jsonObject
								.getString("customMessage") : "");

						if("Y".equals(jsonObject.optString("isEnableForCompose"))) {
							templateList.add(dropDown);
						}
					}

					if(spTemplate.getAdapter() == null){
						AppCommonUtil.FillDropDownData fillDropDownAdapter = new AppCommonUtil.FillDropDownData(
								context, android.R.layout.simple_spinner_item,
								templateList);
						spTemplate.setAdapter(fillDropDownAdapter);
					} else {
						((BaseAdapter)spTemplate.getAdapter()).notifyDataSetChanged();
					}

					if(!"sendInvoiceEmail".equals(isFrom) && !"sendEstimateEmail".equals(isFrom) && !"sendWorkOrderEmail".equals(isFrom) && !"sendPurchaseEmail".equals(isFrom)){
						getToEmailAddress();
					}

					if("sendInvoiceEmail".equals(isFrom) || "sendEstimateEmail".equals(isFrom) || "sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom))
					{
						ProgressOverlay.removeProgress();
					}
				} else if ("getToEmailAddress".equals(tag)) {

					// Collects the record's related addresses, excluding the signed-in employee,
					// and puts them in To only for Compose or Add when no address was passed in;
					// the suggestion fetch always follows.
					JSONArray jsonArray = new JSONArray(newReponse);
					StringBuilder addresses = new StringBuilder();
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String email = jsonObject.optString("emailId");
							boolean isNotLoggedInEmailId = true;
							if (loggedInEmployeeEmailId != null
									&& email.toString().trim()
											.equals(loggedInEmployeeEmailId)) {
								isNotLoggedInEmailId = false;
							}
							if (isNotLoggedInEmailId) {
								addresses.append(email);
								addresses.append(",");
							}
						}
						if (!"".equals(addresses.toString().trim())
								&& !addresses.toString().trim()
										.equals(loggedInEmployeeEmailId)
								&& ("Compose".equals(actionType) || "Add"
										.equals(actionType))
								&& emailIdFromListOrView == null) {
							// The substring drops the trailing comma the loop appended.
							tokenFormation(etToAddress, addresses.substring(0, addresses.length() - 1));
							if ("Add".equals(actionType) && loggedInEmployeeEmailId != null && addresses.toString().contains(loggedInEmployeeEmailId)) {
								String newAddress = AppCommonUtil.replaceAllCharacters(addresses.toString(),loggedInEmployeeEmailId,"");
								if(newAddress != null && !"".equals(newAddress)) {
									tokenFormation(etToAddress, newAddress.substring(0, newAddress.length() - 1).replace(",","").trim());
								}
							}
						}
					}
					getEmailListFilter();
				} else if ("getEmailListFilter".equals(tag)) {
					// Lowers the pending count without going below zero; custom apps remove the
					// overlay at once because their chain has no related-address step.
					if(position > 0) {
						position--;
					}
					if(position == 0 || AppConstants.customAppMap.containsKey(objectId)){
						ProgressOverlay.removeProgress();
					}

					setEmailAutoSuggestion(newReponse);

				} else if("replaceEmailMessageTemplate".equals(tag)) {
					// The template's attachments arrive as a JSON array string; an empty template
					// subject falls back to the subject stored with the chosen template.
					JSONObject jsonObject = new JSONObject(newReponse);
					String templateSubject = jsonObject.optString("subject");
					String templateMessage = jsonObject.optString("message");
					String templateAttachment = jsonObject.optString("attachment");
					JSONArray templateAttachmentArray =  new JSONArray(templateAttachment);
					if("".equals(templateSubject)) {
						templateSubject = customerSubject;
					}
					loadMessageTemplate(templateSubject, templateMessage, templateAttachmentArray);

					ProgressOverlay.removeProgress();
				} else if ("sendEmail".equals(tag) || "sendInvoiceEmail".equals(tag) || "sendEstimateEmail".equals(tag) ||
						"sendWorkOrderEmail".equals(tag) || "sendPurchaseEmail".equals(tag)) {
					// All send replies share this handling; only the regular send checks for the
					// plan error, which shows a dialog and keeps the screen open.
					JSONObject jsonObject = new JSONObject(newReponse);
					String status = jsonObject.optString("status");
					String errorCode = jsonObject.optString("errorCode");

					if("sendEmail".equals(tag) && "FAILURE".equals(status) && "FREE_PLAN_NOT_ALLOWED".equals(errorCode)) {
						AlertDialogUtil utility = new AlertDialogUtil();
						utility.alertDialogBuilder(context, "Info", "In free and trial accounts, " +
										"there are email limitations due to reputation issues. " +
										"You cannot email in these plans. We believe this is important to enforce" +
										" to ensure we protect our and our customers' reputation."
								, 1, this, "FREE_PLAN_NOT_ALLOWED", 0, null);
					} else {
						try {
							// The screen that opened this one is found by the fragmentName
							// argument and told through its arguments to refresh, showing the
							// folder named by action.
							String fragmentTag = null;
							if(getArguments().containsKey("fragmentName")) {
								fragmentTag = getArguments().getString("fragmentName");
							}
							if (fragmentTag != null && !"".equals(fragmentTag)) {
								Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
								if(fragment != null) {
									fragment.getArguments().putBoolean("isRefresh", true);
									fragment.getArguments().putBoolean("refresh_page", true);
									fragment.getArguments().putString("refreshTo", action);
								}
							}
							// A sent or re-saved draft is removed from the local email list cache.
							if("Draft".equals(actionType)) {
								context.getContentResolver().delete(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), "_id=?", new String[]{String.valueOf(activityId)});
							}
							if ("Draft".equals(action)) {
								Toast.makeText(context, context.getResources().getString(R.string.emailsaved) + ".", Toast.LENGTH_LONG)
										.show();
							} else {
								String successText = context.getResources().getString(R.string.email_label_string)+" "+
										context.getResources().getString(R.string.sent)+" " +
										context.getResources().getString(R.string.successfully)+".";
								Toast.makeText(context, successText, Toast.LENGTH_LONG)
										.show();
							}
							ProgressOverlay.removeProgress();

							// Reply, reply-all and forward pop two back-stack entries; other modes
							// pop one.
							if ("Reply".equals(actionType)
									|| "ReplyAll".equals(actionType)
									|| "Forward".equals(actionType)) {
								getFragmentManager().popBackStack();
							}

							// popBackStack throws IllegalStateException after the state has been
							// saved, which the catch below absorbs.
							getFragmentManager().popBackStack();

							// Financial sends open the record's overview unless they came from a
							// reminders list, which instead updates the payment reminder using
							// financialId.
							if (("sendInvoiceEmail".equals(tag) || "sendEstimateEmail".equals(tag) || "sendWorkOrderEmail".equals(isFrom) || "sendPurchaseEmail".equals(isFrom))
									&& !"Payment Reminders".equals(listIdendifier) && !"Reminders".equals(listIdendifier)) {
								commonUtil.showOverViewPage(objectId, objectRefId);
							}

							if ("sendEmail".equals(tag) && objectId == AppConstants.OBJECT_CASES && isFromSendAndClose) {
								commonUtil.showOverViewPage(objectId, objectRefId);
							}

							if("Payment Reminders".equals(listIdendifier) || "Reminders".equals(listIdendifier)) {
								commonUtil.updatePaymentReminders(context, financialId, listIdendifier, objectId,reminderLineId);
							}
						} catch (IllegalStateException e) {
							Log.d("ComposeMail", "onHttpResponse: " + e.getMessage());
						}
					}
				} else if ("uploadDoc".equals(tag)) {
					setAttachedDocumentView(new JSONObject(newReponse));
					ProgressOverlay.removeProgress();
				} else if ("getCustomerById".equals(tag)) {
					JSONObject jsonObject = new JSONObject(newReponse);
					indexObject = new JSONObject(
							jsonObject.getString("indexCustomer"));

				} else if ("getContactByContactId".equals(tag)) {
					JSONObject jsonObject = new JSONObject(newReponse);
					indexObject = new JSONObject(
							jsonObject.getString("indexContact"));

				} else if ("getLeadByLeadId".equals(tag)) {
					JSONObject jsonObject = new JSONObject(newReponse);
					indexObject = new JSONObject(
							jsonObject.getString("indexLead"));

				} else if ("getOpportunityById".equals(tag)) {
					JSONObject jsonObject = new JSONObject(newReponse);
					indexObject = new JSONObject(
							jsonObject.getString("indexOpportunity"));

				} else if ("getCaseById".equals(tag)) {
					// The case is stored as indexObject, its status decides whether Send offers to
					// close it, and the subject becomes the prefix plus "#A-CS-<id>: Case <number>
					// " when hashtags are on.
					String prefixString = "";
					indexObject = new JSONObject(newReponse);
					String caseNumber = indexObject.optString("caseNumber");
					caseStatus = indexObject.optString("caseStatus");
					if ("Reply".equals(actionType)
							|| "ReplyAll".equals(actionType)) {
						prefixString = "Re: ";
					} else if ("Forward".equals(actionType)) {
						prefixString = "Fwd: ";
					}

					String caseString = "#A-CS-" + objectRefId + ": Case " + caseNumber + " ";
					String subjectString = "";
					if("Y".equals(renderHelper.getIsHashTagEnable())){
						subjectString = prefixString + caseString;
					} else {
						subjectString = prefixString;
					}
					etSubject.setText(subjectString);
					emailSubjectText = etSubject.getText().toString();
				} else if ("emailBulkDelete".equals(tag)) {
					// After a draft is deleted on the server, the list is told to refresh, the
					// cached row is removed and the screen closes.
					String fragmentTag = null;
					if(getArguments().containsKey("fragmentName")) {
						fragmentTag = getArguments().getString("fragmentName");
					}
					Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
					if (fragment != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
					}
					context.getContentResolver().delete(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), "_id=?", new String[]{String.valueOf(activityId)});
					Toast.makeText(context, context.getResources().getString(R.string.email_delete)+".", Toast.LENGTH_LONG)
							.show();
					ProgressOverlay.removeProgress();
					getFragmentManager().popBackStack();
				} else if("getEmailsByIds".equals(tag)) {
					// Caches the fetched body with its lastUpdateDate in the detail table,
					// updating the row or inserting it when none matched, so the next open can use
					// the cache.
					JSONArray jsonArray = new JSONArray(newReponse);
					if (jsonArray.length() > 0) {
						JSONObject emailObj = jsonArray.optJSONObject(0);
						String NewEmailMessage = emailObj.optString("message");
						String lastUpdateDate = emailObj.optString("lastUpdateDate");
						if(!isSearch) {
							ContentValues values = new ContentValues();
							values.put("object_id", AppConstants.OBJECT_EMAIL);
							values.put("_id", activityId);
							JSONObject newObject = new JSONObject();
							newObject.put("message", NewEmailMessage);
							newObject.put("lastUpdateDate", lastUpdateDate);
							values.put("object_data", newObject.toString());
							int rowCount = context.getContentResolver().update(ListHelper.getContentDetailUri(AppConstants.OBJECT_EMAIL),
									values, "_id=?", new String[]{String.valueOf(activityId)});
							if (rowCount == 0) {
								context.getContentResolver().insert(ListHelper.getContentDetailUri(AppConstants.OBJECT_EMAIL), values);
							}
							// The list cursor is only checked for null before rendering from the
							// email JSON loaded at open.
							Cursor emailCursor = context.getContentResolver().query(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), null, "_id=?", new String[]{String.valueOf(activityId)}, null);
							if (emailCursor != null) {
								emailCursor.moveToFirst();

								renderEmailContent(email, NewEmailMessage);
								emailCursor.close();
							}
						} else {
							// Search results are not cached; the body is stored on the in-memory
							// email instead.
							email.put("html_message", NewEmailMessage);
							renderEmailContent(email, NewEmailMessage);
						}
					}
					if(position > 0) {
						position--;
					}
					if(position == 0 || AppConstants.customAppMap.containsKey(objectId)){
						ProgressOverlay.removeProgress();
					}
				} else if("getDateTimeEmail".equals(tag)) {
					// Completes the quote started in populateEmailPage: five blank lines, a dashed
					// line, the creation date, ", ", the sender and "<br />", then the original
					// body. The version without signature is kept for template resets.
					JSONObject jsonObject = new JSONObject(newReponse);
					JSONObject emailObj = jsonObject.optJSONObject("email");
					if(emailObj != null) {
						creationDateString = emailObj.optString("creationDateStr");
						replyMessageContent = "<br/><br/><br/><br/><br/>----------------------------------------<br />"
								+ creationDateString + replyMessageContent;

						emailMsgWithReplyContent = replyMessageContent + existingEmailMessage;
						// The reply body puts the signature above the quote.
						setMessageValue("<br/><br/>" +emailSignature+"<br/><br/>"+ replyMessageContent
								+ existingEmailMessage);
					}
					ProgressOverlay.removeProgress();
				}
			}
		}
	}

	/**
	 * Reloads activity settings; if Send was not pressed it refetches the From addresses,
	 * otherwise it clears the flag and shows the message, whose answer continues in
	 * onAlertResponse.
	 */
	@Override
	public void onSettingsUpdated(String message) {

		VelvizaGlobalConfigData
				.getVelvizaGlobalConfigDataInstance();
		VelvizaGlobalConfigData.activityConfigData
				.getActivityConfigData(context);

		if (!isSendClicked) {
			getEmailFromAddresses();
		} else {
			isSendClicked = false;
			AlertDialogUtil alertDialog = new AlertDialogUtil();
			alertDialog.alertDialogBuilder(context, "Info", message, 1, this,
					"settingUpdated", 0, null);
		}
	}

	/**
	 * Called by the Tags picker; only the "Tags" tag updates the tag row, and a settings change
	 * runs the same refresh as a settings response.
	 */
	@Override
	public void onTagSelect(
			List<DropDown> selectedTags,
			Map<String, DropDown> removedList,
			String fragmentTag, boolean isSettingsUpdated) {

		if ("Tags".equals(fragmentTag)) {
			commonUtil.updateTagsView(llTagContent, selectedTags, removedList);
		}
		if (isSettingsUpdated) {
			onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
		}
	}

	/**
	 * Routes dialog answers by type; position -1, the value Android uses for
	 * DialogInterface.BUTTON_POSITIVE, marks a confirming choice.
	 */
	@Override
	public void onAlertResponse(int position, String type, View view) {
		if("MandatoryCheck".equals(type)) {
			AppCommonUtil.setFocusToField(view);
		} else if ("settingUpdated".equals(type)) {
			// After a settings update, From addresses are refetched and the form is rebuilt from
			// what is on screen, or the email body is refetched when the rebuilt data has no
			// message key.
			getEmailFromAddresses();
			String fromValue = "";
			if (spFrom.getAdapter() != null) {
				DropDown fromDropDown = (DropDown) spFrom.getSelectedItem();
				fromValue = fromDropDown.getName();

			}
			try {
				if ("Draft".equals(action) && !isSendClicked) {
					JSONObject jsonObject = getEmailDataAsJson(false, fromValue);
					if (jsonObject != null) {
						String NewEmailMessage = jsonObject.optString("message");
						if (jsonObject.has("message")) {
							if(llTagContent != null && llTagContent.getChildCount() > 1)
								llTagContent.removeViews(0,
										llTagContent.getChildCount() - 1);
							if(llAttachmentContent != null && llAttachmentContent.getChildCount() >= 1)
								llAttachmentContent.removeViews(0,
										llAttachmentContent.getChildCount());
							renderEmailContent(jsonObject, NewEmailMessage);
						} else {
							getEmailsByIds(activityId);
						}
					}
				} else if(!isSendClicked){
					JSONObject jsonObject = getEmailDataAsJson(true, fromValue);
					if (jsonObject != null) {
						String NewEmailMessage = jsonObject.optString("message");
						if (jsonObject.has("message")) {
							if(llTagContent != null && llTagContent.getChildCount() >= 1)
								llTagContent.removeViews(0,
										llTagContent.getChildCount());
							if(llAttachmentContent != null && llAttachmentContent.getChildCount() >= 1)
								llAttachmentContent.removeViews(0,
										llAttachmentContent.getChildCount());
							renderEmailContent(jsonObject, NewEmailMessage);
						} else {
							getEmailsByIds(activityId);
						}
					}
				}
			} catch (JSONException e) {
				Log.d("ComposeMail", "onAlertResponse : " + e.getMessage());
			}
		} else if ("CancelEmail".equals(type)){
			// Confirming save-as-draft sets isSendClicked so a settings update during the save
			// shows a message instead of refetching; declining leaves the screen.
			if (position == -1) {
				isSendClicked = true;
			saveAsDraft();
			} else {
				ProgressOverlay.removeProgress();
				if(getActivity() != null) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		} else if("DiscardDraft".equals(type)) {
			// Discarding a saved draft deletes it on the server; an unsaved message is just closed
			// after the opener is told to refresh.
			if(position == -1) {
				if("Draft".equals(actionType)) {
					discardDraftedEmail(activityId);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.email_delete)+".", Toast.LENGTH_SHORT)
							.show();

					String fragmentTag = null;
					if(getArguments().containsKey("fragmentName")) {
						fragmentTag = getArguments().getString("fragmentName");
					}
					Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
					if(fragment != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
					}
					getFragmentManager().popBackStack();
				}
			}
		} else if ("FREE_PLAN_NOT_ALLOWED".equals(type)) {
			if(getActivity() != null) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Updates the host's action bar whenever the screen becomes visible; home screens outside Add
	 * mode show only the title, and others show the record name with the title as subtitle.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		if (!hidden) {

			VelvizaHomePage activity = (VelvizaHomePage) getActivity();

			if (activity != null) {
				if ("home".equals(isFrom) && !"Add".equals(actionType)) {
					activity.updateActionBarDetails(actionBarTitle, null);
				} else {
					activity.updateActionBarDetails(objectRefName, actionBarTitle);
				}
			}
		}
	}

	/**
	 * Runs one suggestion search off the main thread; it replaces the master suggestion list and
	 * filters the adapter again with the current text.
	 */
	private class EmailFilter extends AsyncTask<Void, Void, String> {
		private final String url;
		private final ConnectionList params;

		public EmailFilter(String url, ConnectionList params) {
			this.params = params;
			this.url = url;
		}

		@Override
		protected String doInBackground(Void... voids) {
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setContext(context);
			httpRequest.setUrl(url);
			httpRequest.setParam(params);
			httpRequest.setHttpRequestType(HttpRequestType.POST);

			// Returns the "data" entry of the response, or null when there is none.
			return HTTPHandler.execute(httpRequest).getString("data", null);
		}

		@Override
		protected void onPostExecute(String jsonResult) {
			super.onPostExecute(jsonResult);
			try {
				if (jsonResult != null) {
					// A null, empty or unparsable result keeps the previous suggestion list, but
					// the adapter is still filtered again.
					if (!"".equals(jsonResult)) {
						filteredEmailIds = new JSONArray(jsonResult);

					}
				}

			} catch (JSONException e) {
				Log.d("ComposeMail", "onPostExecute  : JSONException :"
						+ e.getMessage());
			}
			if(autoSuggestionAdapter != null) {
				autoSuggestionAdapter.getFilter().filter(filterText, null);
				autoSuggestionAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Suggestion adapter that shows a name and an address per entry, searching filteredEmailIds
	 * and keeping the matches in emailSuggestions.
	 */
	@SuppressWarnings("ConstantConditions")
	private class AutoSuggestionAdapter extends BaseAdapter implements Filterable {

		final Context context;
		final int resourceId;
		/**
		 * Visible subset; publishResults replaces it on each filter pass.
		 */
		public JSONArray emailSuggestions;

		public AutoSuggestionAdapter(Context context,
				JSONArray jsonEmailSuggestions) {
			this.context = context;
			this.resourceId = R.layout.autocomplete_list_items;
			this.emailSuggestions = jsonEmailSuggestions;
		}

		@Override
		public int getCount() {
			return emailSuggestions.length();
		}

		@Override
		public Object getItem(int index) {
			return emailSuggestions.opt(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View mView;
			ViewHolder viewHolder;
			// Rows are recycled through a ViewHolder kept in the view tag; the name line is hidden
			// when the entry has no name.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				mView = LayoutInflater.from(context).inflate(resourceId, null,
						false);
				viewHolder.name = (TextView) mView.findViewById(android.R.id.text1);
				viewHolder.email = (TextView) mView.findViewById(android.R.id.text2);
				mView.setTag(viewHolder);
			} else {
				mView = convertView;
				viewHolder = (ViewHolder) mView.getTag();
			}
			JSONObject jsonObject = emailSuggestions.optJSONObject(position);
			if (!"".equals(jsonObject.optString("objectRefName"))) {
				viewHolder.name.setText(jsonObject.optString("objectRefName"));
				viewHolder.name.setVisibility(View.VISIBLE);
			} else if("".equals(jsonObject.optString("objectRefName"))) {
				viewHolder.name.setVisibility(View.GONE);
			}

			viewHolder.email.setText(jsonObject.optString("objectRefEmailId"));
			return mView;
		}

		@Override
		public Filter getFilter() {

			// A new Filter is returned on each call; EmailFilter calls getFilter for each refresh.
			Filter filter = new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Empty results invalidate the list so the dropdown closes; otherwise the
					// adapter shows the matches.
					emailSuggestions = (JSONArray) results.values;

					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

				// Choosing a suggestion turns it into its address, so the token text is the
				// address rather than the name.
				@Override
				public CharSequence convertResultToString(Object resultValue) {
					return ((JSONObject) resultValue).optString("objectRefEmailId");
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();

					JSONArray tempFilteredEmailIds = new JSONArray();
					// An empty search shows the whole master list.
					if (constraint == null || constraint.length() == 0) {
						filterResults.count = filteredEmailIds.length();
						filterResults.values = filteredEmailIds;
					} else {
						JSONObject jsonObject;
						// Matching is case-insensitive on name or address: "Jo" matches a name
						// "John Doe" or an address containing "jo".
						constraint = constraint.toString()
								.toLowerCase(Locale.getDefault());
						for (int i = 0; i < filteredEmailIds.length(); i++) {
							jsonObject = filteredEmailIds.optJSONObject(i);
							String objName = jsonObject
									.optString("objectRefName");
							String objEmail = jsonObject
									.optString("objectRefEmailId");

							if (objName.toLowerCase(Locale.getDefault())
									.contains(constraint.toString())
									|| objEmail.toLowerCase(Locale.getDefault())
											.contains(constraint.toString())) {
								tempFilteredEmailIds.put(jsonObject);
							}

						}
						filterResults.count = tempFilteredEmailIds.length();
						filterResults.values = tempFilteredEmailIds;
					}

					return filterResults;
				}
			};

			return filter;
		}

		private class ViewHolder {
			TextView name;
			TextView email;
		}

	}

	/**
	 * Hides the keyboard whenever the screen pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		AppCommonUtil.hideSoftKeyboard(context, getView());
	}

	/**
	 * With auto-copy on, adds the signed-in employee's address to CC and shows the row. An
	 * existing list "C" becomes "C," plus the employee address; a list that already contains it is
	 * used as is, and null gives just the employee. Tokens always go to etCcAddress, and the
	 * passed view only gets its cursor moved.
	 */
	private void setAutoCopyEmail(boolean isCc , TokenCompleteTextView mContactsCompletionView, View container, String existingCcAddress) {
		if(isCc) {
			if(defaultConstants.getUserData().getEmployeeEmailid() != null) {
				if(existingCcAddress != null && !existingCcAddress.contains(defaultConstants.getUserData().getEmployeeEmailid())) {
					existingCcAddress += "," + defaultConstants.getUserData().getEmployeeEmailid();
					tokenFormation(etCcAddress, existingCcAddress.trim());
				} else if(existingCcAddress != null) {
					tokenFormation(etCcAddress, existingCcAddress.trim());
				} else {
					tokenFormation(etCcAddress, defaultConstants.getUserData().getEmployeeEmailid().trim());
				}
				mContactsCompletionView.setSelection(mContactsCompletionView.getText().length());
				container.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Joins addresses with commas, blank entries adding nothing but still getting a separator:
	 * ["A", "", "B"] gives "A,,B".
	 */
	private String getAddressList(String[] addressValue) {
		String existingAddresses = "";
		if(addressValue != null) {
			for (int i = 0 ; i<addressValue.length; i++) {
				String address = addressValue[i];
				if (address != null && !"".equals(address.trim())) {
				existingAddresses += address;
				}
				if(i != addressValue.length-1) {
					existingAddresses += ",";
				}
			}
		}
		return existingAddresses;
	}

	/**
	 * Builds the flat payload for invoice, estimate, work-order and purchase sends: comma-joined
	 * address strings, the subject, fields copied from sendEmailStr, document ids and
	 * associations. A null sendEmailStr returns an empty object.
	 */
	private JSONObject getEmailDataAsJson(boolean isValidate, String from,String sendEmailStr) throws JSONException {

		JSONObject emailObject = new JSONObject();
		if(sendEmailStr != null) {

			String result = "success";
			emailObject.put("from_address", from);
			// Validation fills the address arrays that getAddressList reads below, and a failed
			// check returns null.
			result = emailValidation(isValidate);

			if (result == null) {
				return null;
			} else {
				String toAddressStr = etToAddress.getObjects().size() == 0 && !"".equals(etToAddress.getText().toString())? etToAddress.getText().toString(): getAddressList(toAddresses);
				String ccAddressStr = etCcAddress.getObjects().size() == 0 && !"".equals(etCcAddress.getText().toString()) ? etCcAddress.getText().toString() : getAddressList(ccAddresses);
				String bccAddressStr = etBccAddress.getObjects().size() == 0 && !"".equals(etBccAddress.getText().toString()) ? etBccAddress.getText().toString() : getAddressList(this.bccAddresses);

				emailObject.put("to_address", toAddressStr);
				emailObject.put("cc_address", ccAddressStr);
				emailObject.put("bcc_address", bccAddressStr);

				JSONObject sendEmailObject = new JSONObject(sendEmailStr);
				// Each document type copies its number, id and PDF name from sendEmailStr under
				// the keys its endpoint reads; invoices and estimates also keep financialId for
				// the payment reminder update after the send.
				if("sendInvoiceEmail".equals(isFrom)) {
					financialId = sendEmailObject.optString("finInvoiceId");
					String documentNameValue = sendEmailObject.optString("documentName");
					String invoiceNumber = sendEmailObject.optString("invoiceNumber");
					emailObject.put("emailSubject", etSubject.getText().toString().trim());
					String templateMessage = sendEmailObject.optString("emailMessage");
					emailObject.put("invoicePdfName", documentNameValue);
					emailObject.put("referenceObjectId", financialId);
					emailObject.put("associateObjectId", financialId);
					emailObject.put("associateObjId", AppConstants.OBJECT_INVOICE);
					emailObject.put("associateObjectName", invoiceNumber);
					emailObject.put("invoiceNumber", invoiceNumber);
					emailObject.put("sendInviteEmail", "N");
				} else if ("sendEstimateEmail".equals(isFrom)) {
					financialId = sendEmailObject.optString("finEstimateId");
					String documentNameValue = sendEmailObject.optString("documentName");
					String estimateNumber = sendEmailObject.optString("estimateNumber");
					emailObject.put("emailSubject", etSubject.getText().toString().trim());
					String templateMessage = sendEmailObject.optString("emailMessage");
					emailObject.put("estimateNumber", estimateNumber);
					emailObject.put("isFromCreatePage", isFromCreate);
					emailObject.put("estimatePdfName", documentNameValue);
					emailObject.put("finEstimateId", financialId);
					emailObject.put("referenceObjectId", financialId);
					emailObject.put("associateObjectId", financialId);
					emailObject.put("associateObjId", AppConstants.OBJECT_ESTIMATES);
					emailObject.put("associateObjectName", estimateNumber);
					emailObject.put("sendInviteEmail", "N");
				} else if ("sendWorkOrderEmail".equals(isFrom)) {
					String templateMessage = sendEmailObject.optString("documentName");
					String jobNumber = sendEmailObject.optString("jobNumber");
					String jobId = sendEmailObject.optString("jobId");
					emailObject.put("emailSubject", etSubject.getText().toString().trim());
					emailObject.put("jobNumber", jobNumber);
					emailObject.put("workOrderNumber", jobNumber);
					emailObject.put("documentName", templateMessage);
					emailObject.put("workOrderPdfName", templateMessage);
					emailObject.put("jobId", jobId);
					emailObject.put("associateObjectId", jobId);
					emailObject.put("referenceObjectId", jobId);
					emailObject.put("associateObjId", AppConstants.OBJECT_WORKODERS);
					emailObject.put("sendInviteEmail", "N");
				}else if ("sendPurchaseEmail".equals(isFrom)) {
					String templateMessage = sendEmailObject.optString("documentName");
					String orderNumber = sendEmailObject.optString("orderNumber");
					String orderId = sendEmailObject.optString("orderId");
					emailObject.put("emailSubject", etSubject.getText().toString().trim());
					emailObject.put("jobNumber", orderNumber);
					emailObject.put("purchaseOrderNumber", orderNumber);
					emailObject.put("documentName", templateMessage);
					emailObject.put("purchaseOrderPdfName", templateMessage);
					emailObject.put("orderId", orderId);
					emailObject.put("associateObjectId", orderId);
					emailObject.put("referenceObjectId", orderId);
					emailObject.put("purchaseOrderId", orderNumber);
					emailObject.put("associateObjId", AppConstants.OBJECT_PURCHASE_ORDERS);
					emailObject.put("sendInviteEmail", "N");
				}
				// Only documentIds are sent for financial emails, with an empty string for rows
				// that have none.
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < llAttachmentContent.getChildCount(); i++) {
					TextView selectedView = (TextView) (llAttachmentContent.getChildAt(i)).findViewById(android.support.v4.R.id.text);
					JSONObject jsonObject = (JSONObject) (selectedView)
							.getTag();
					String docId = jsonObject.has("documentId") ? jsonObject.getString("documentId") : "";
					jsonArray.put(docId);
				}
				emailObject.put("documentIds", jsonArray);
				emailObject.put("objectsIds", createAssociationArray());
			}

		}
		return emailObject;
	}

	/**
	 * Fills To, From, subject and body from a financial send string; all four types read the same
	 * keys. It also starts the suggestion fetch, so the autocomplete is ready.
	 */
	private void renderEmailContent(String sendEmailStr, boolean isEmailContentRender) {
		getEmailListFilter();
		String subjectString = "";
		String messageString = "";
		String toAddress = "";
		String bccAddress = "";
		String pdfTemplate = "";
		try {
		JSONObject sendEmailObject = new JSONObject(sendEmailStr);

			if("sendInvoiceEmail".equals(isFrom)) {
				subjectString = sendEmailObject.optString("emailSubject");
				messageString = sendEmailObject.optString("emailMessage");
				toAddress = sendEmailObject.optString("to_address");
				bccAddress = sendEmailObject.optString("bcc_address");
				pdfTemplate = sendEmailObject.optString("defaultTemplateMessage");
			} else if ("sendEstimateEmail".equals(isFrom)) {
				subjectString = sendEmailObject.optString("emailSubject");
				messageString = sendEmailObject.optString("emailMessage");
				toAddress = sendEmailObject.optString("to_address");
				bccAddress = sendEmailObject.optString("bcc_address");
				pdfTemplate = sendEmailObject.optString("defaultTemplateMessage");
			} else if ("sendWorkOrderEmail".equals(isFrom)) {
				subjectString = sendEmailObject.optString("emailSubject");
				messageString = sendEmailObject.optString("emailMessage");
				toAddress = sendEmailObject.optString("to_address");
				bccAddress = sendEmailObject.optString("bcc_address");
				pdfTemplate = sendEmailObject.optString("defaultTemplateMessage");
			}else if ("sendPurchaseEmail".equals(isFrom)) {
				subjectString = sendEmailObject.optString("emailSubject");
				messageString = sendEmailObject.optString("emailMessage");
				toAddress = sendEmailObject.optString("to_address");
				bccAddress = sendEmailObject.optString("bcc_address");
				pdfTemplate = sendEmailObject.optString("defaultTemplateMessage");
			}

			if (toAddress != null && !"".equals(toAddress)) {
				tokenFormation(etToAddress, toAddress.trim());
			}
			String lastMessage ="";
			// The bcc_address value becomes the only From choice, replacing the spinner's adapter,
			// except for estimates.
			if(!"".equals(bccAddress) && !"sendEstimateEmail".equals(isFrom)){
				List<DropDown> bccAdrsList = new ArrayList<>();
				DropDown dropDownObject = new DropDown();
				dropDownObject.setName(bccAddress);
				bccAdrsList.add(dropDownObject);
				AppCommonUtil.FillDropDownData fillDropDownAdapter = new AppCommonUtil.FillDropDownData(
				context, android.R.layout.simple_spinner_item,
				bccAdrsList);
				spFrom.setAdapter(fillDropDownAdapter);
			}
			// On first render the subject is the saved prefix, a space and the document subject,
			// and the default template text goes above the body.
			if (isEmailContentRender) {
				String subject = emailSubjectText+ " " + subjectString;
				etSubject.setText(subject);
				if(pdfTemplate != null) {
					lastMessage = pdfTemplate+emailMsgWithReplyContent;
				}
			}

			// The document message is stored, wrapped with the signature in a div, as pdfTemplate
			// for later template use; for purchase orders, the previous pdfTemplate is wrapped
			// instead.
			if (messageString != null) {
				if(!"sendPurchaseEmail".equals(isFrom)) {
					this.pdfTemplate = messageString;
				}
				this.pdfTemplate = "<div>"+this.pdfTemplate+"<br/><br/>"+emailSignature+"</div>";
				lastMessage = "<br/><br/><br/><br/>"+lastMessage
						+"<br/><br/>"+messageString;
			}
			// The body is four blank lines, the default template text, two more blank lines and
			// the document message.
			setMessageValue(lastMessage);
		} catch (Exception exception) {
			Log.d("ComposeEmail", ":renderEmailContent:" + exception.getMessage());

		}
	}

	/**
	 * Offers Send and Send and Close Case as a single-choice list with Send preselected; OK sends
	 * with the checked label, which sendEmail maps to closeObject.
	 */
	private void showCreateDialog(Context context, final String[] items, final String emailJson) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select");
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
			}
		});
		builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				if("Send".equals(items[position])) {
					sendEmail(emailJson, items[position]);
				} else if("Send and Close Case".equals(items[position])) {
					sendEmail(emailJson, items[position]);
				}
			}
		});
		builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.create();
		builder.show();
	}

    /**
     * Enables JavaScript and loads the bundled editor page; the page-finished callback starts the
     * prefill, and the body is set and read only through that page's script functions.
     */
    public void setWebView() {
	    try {
			wvMessage.getSettings().setJavaScriptEnabled(true);
			wvMessage.setWebChromeClient(new WebChromeClient());
			wvMessage.setWebViewClient(new WebViewClient(){

				@Override
				public void onPageFinished(WebView view, String url) {
					Log.d("Twes", "onPageFinished: ");
					loadWebviewFinished();
				}
			});
			wvMessage.loadUrl("file:///android_asset/tinyRTE.html");

		} catch (Exception e) {
			Log.d("ComposeMail", "setWebView: "+e.getMessage());
		}
    }

    /**
     * Passes the body to the editor's setTvalue function. URL-encoding keeps quotes and line
     * breaks from ending the single-quoted script literal, and the div wrapper gives the body a
     * single root element.
     */
    public void setMessageValue(String message) {
		try {
			message = "<div>"+message+"</div>";
			wvMessage.evaluateJavascript("javascript:setTvalue('" + URLEncoder.encode(message,"utf-8") + "')",new ValueCallback<String>(){
				@Override
				public void onReceiveValue(String value) {
					String val ="";
					try {
						val = URLDecoder.decode(value,"UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
					Log.d("Twes", "onClick: "+val);
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

    }

    /**
     * Reads the body from the editor asynchronously, then finishes the current send or draft.
     * Because the send happens inside this callback, anything that must go out with it has to be
     * in emailJson beforehand.
     */
    public void getEmailMessage(){
		wvMessage.evaluateJavascript("javascript:getTvalue();",new ValueCallback<String>(){
			@Override
			public void onReceiveValue(String value) {
				String val ="";
				if(!TextUtils.isEmpty(value)){
					val = value;
				}
				try {
					val = URLDecoder.decode(val,"UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				emailMessage = val;
				// evaluateJavascript returns a JSON string value, so the surrounding double quotes
				// are removed.
				emailMessage = emailMessage.replaceAll("^\"|\"$", "");
				// A null emailJson, left by failed validation, ends the send here.
				if(emailJson != null) {
					try {
						emailJson.put("message", emailMessage);

						// Drafts go straight to the regular send call; the subject check below
						// applies only to sending.
						if("Draft".equals(action)) {
							sendEmail(emailJson.toString(), null);
						} else {
							// Financial endpoints read the body from emailMessage; regular sends
							// use message.
							if(!"sendInvoiceEmail".equals(isFrom) && !"sendEstimateEmail".equals(isFrom) &&
									!"sendWorkOrderEmail".equals(isFrom) && !"sendPurchaseEmail".equals(isFrom)) {
								emailJson.put("message", emailMessage);
							} else {
								emailJson.put("emailMessage", emailMessage);
							}
							if(!"".equals(etSubject.getText().toString().trim())) {
								if("sendInvoiceEmail".equals(isFrom)) {
									sendInvoiceEmail(emailJson.toString());
								} else if ("sendEstimateEmail".equals(isFrom)) {
									sendEstimateEmail(emailJson.toString());
								} else if ("sendWorkOrderEmail".equals(isFrom)) {
									sendWorkOrderEmail(emailJson.toString());
								} else if ("sendPurchaseEmail".equals(isFrom)) {
									sendPurchaseEmail(emailJson.toString());
								} else {
									// An open case asks whether to close it as well; a closed
									// case, or a case whose status was never fetched, sends
									// directly.
									if(objectId == AppConstants.OBJECT_CASES && caseStatus != null && !"Closed".equals(caseStatus)) {
										String[] items = { "Send", "Send and Close Case" };
										showCreateDialog(context, items, emailJson.toString());
									} else {
										sendEmail(emailJson.toString(), null);
									}
								}
							} else {
								AlertDialogUtil alertDialog = new AlertDialogUtil();
								alertDialog.alertDialogBuilder(context, "Alert",	"Please enter a value for subject.",
										1, ComposeMail.this, "MandatoryCheck", 0, etSubject);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.d("Twes", "onClick: "+val);
			}
		});
	}

	/**
	 * Copies token addresses into the three arrays and checks them. It returns "success", or null
	 * after raising an alert; drafts skip the To checks, but CC, BCC and at least one association
	 * are always checked.
	 */
	private String emailValidation(boolean isValidate) {
		String result = "success";
		Validation validation = new Validation(context);

		List<Email> toAddressList = etToAddress.getObjects();
		List<Email> ccAddressList = etCcAddress.getObjects();
		List<Email> bccAddressList = etBccAddress.getObjects();
		// The arrays are sized from the token lists, so a field with only typed text gives an
		// empty array and the payload builders send that text instead.
		toAddresses = new String[toAddressList.size()];
		ccAddresses = new String[ccAddressList.size()];
		bccAddresses = new String[bccAddressList.size()];

		// Tokens are treated as JSONObject; those whose text has braces give objectRefEmailId, and
		// others give their own text.
		for (int i = 0; i < toAddressList.size(); i++) {
			JSONObject jsonObject = (JSONObject) toAddressList.get(i);
			if (jsonObject.toString().contains("{")
					&& jsonObject.toString().contains("}")) {
				toAddresses[i] = jsonObject.optString("objectRefEmailId");
			} else {
				toAddresses[i] = toAddressList.get(i).toString();
			}
		}
		for (int i = 0; i < ccAddressList.size(); i++) {
			JSONObject jsonObject = (JSONObject) ccAddressList.get(i);
			if (jsonObject.toString().contains("{")
					&& jsonObject.toString().contains("}")) {
				ccAddresses[i] = jsonObject.optString("objectRefEmailId");
			} else {
				ccAddresses[i] = ccAddressList.get(i).toString();
			}
		}
		for (int i = 0; i < bccAddressList.size(); i++) {
			JSONObject jsonObject = (JSONObject) bccAddressList.get(i);
			if (jsonObject.toString().contains("{")
					&& jsonObject.toString().contains("}")) {
				bccAddresses[i] = jsonObject.optString("objectRefEmailId");
			} else {
				bccAddresses[i] = bccAddressList.get(i).toString();
			}
		}

		AlertDialogUtil alertDialog;
		if(isValidate) {
	       // Typed text with no tokens is checked as one address; with nothing in any field the
	       // user is asked for a recipient; otherwise each To token is checked.
	       if(etToAddress.getObjects().size() == 0 && !"".equals(etToAddress.getText().toString())) {
			   String toAddressStr = etToAddress.getText()
					   .toString().trim();
			   if (!validation.isValidEmail(toAddressStr, etToAddress,	"Please enter a valid To address.")) {
				   return null;
			   }
	       } else if (etToAddress.length() == 0 && etCcAddress.length() == 0 && etBccAddress.length() == 0) {
			   alertDialog = new AlertDialogUtil();
			   alertDialog.alertDialogBuilder(context, "Alert", "Please specify at least one recipient.", 1, this, "MandatoryCheck", 0, etToAddress);
			   return null;
	       } else if (etToAddress.length() > 0) {
			   if (toAddresses.length == 0) {
				   alertDialog = new AlertDialogUtil();
				   alertDialog.alertDialogBuilder(context, "Alert", "Please enter a valid To address.", 1, this, "Validation", 0, etToAddress);
				   return null;
			   }

			   for (String toAddr : toAddresses) {
				   if (toAddr != null && !"".equals(toAddr)) {
					   if (!validation.isValidEmail(toAddr.trim(), etToAddress,
							   "Please enter a valid To address.")) {
						   return null;
					   }
				   }
			   }
		   }
		   // With tokens present, the field text is checked too after removing ",, " sequences;
		   // text that is empty or contains "+" is not checked.
		   if (etToAddress.getObjects().size() > 0) {
			   String toStr = etToAddress.getText().toString();
			   toStr = toStr.replaceAll(",, ", "");
			   if(!"".equals(toStr) && !toStr.contains("+")) {
				   if (!validation.isValidEmail(toStr, etToAddress, "Please enter a valid To address.")) {
					   return null;
				   }
			   }
		   }
		}
		// CC and BCC follow the To rules, but are checked even for drafts and never require
		// content.
		if (etCcAddress.getObjects().size() == 0 && !"".equals(etCcAddress.getText().toString())) {
			String ccAddressStr = etCcAddress.getText()
					.toString().trim();
			if (!validation.isValidEmail(ccAddressStr, etCcAddress,	"Please enter a valid Cc address.")) {
				return null;
			}
		} else if (etCcAddress.length() > 0) {
			if (ccAddresses.length == 0) {
				alertDialog = new AlertDialogUtil();
				alertDialog.alertDialogBuilder(context, "Alert", "Please enter a valid Cc address.", 1, this, "Validation", 0, etCcAddress);
				return null;
			}
			for (String ccAddr : ccAddresses) {
				if (ccAddr != null && !"".equals(ccAddr)) {
					if (!validation.isValidEmail(ccAddr.trim(), etCcAddress,
							"Please enter a valid Cc address.")) {
						return null;
					}
				}
			}
		}
		if (etCcAddress.getObjects().size() > 0) {
			String ccStr = etCcAddress.getText().toString();
			ccStr = ccStr.replaceAll(",, ", "");
			if(!"".equals(ccStr) && !ccStr.contains("+")) {
				if (!validation.isValidEmail(ccStr, etCcAddress,
						"Please enter a valid Cc address.")) {
					return null;
				}
			}
		}
		if (etBccAddress.getObjects().size() == 0 && !"".equals(etBccAddress.getText().toString())) {
			String bccAddressStr = etBccAddress
					.getText().toString().trim();
			if (!validation.isValidEmail(bccAddressStr, etBccAddress,
					"Please enter a valid Bcc address.")) {
				return null;
			}
		} else if (etBccAddress.length() > 0) {
			if (this.bccAddresses.length == 0) {
				alertDialog = new AlertDialogUtil();
				alertDialog.alertDialogBuilder(context, "Alert", "Please enter a valid Bcc address.", 1, this, "Validation", 0, etBccAddress);
				return null;
			}
			for (String bccAddr : this.bccAddresses) {
				if (bccAddr != null && !"".equals(bccAddr)) {
					if (!validation.isValidEmail(bccAddr.trim(), etBccAddress,
							"Please enter a valid Bcc address.")) {
						return null;
					}
				}
			}
		}
		if(etBccAddress.getObjects().size() > 0) {
			String bccStr = etBccAddress.getText().toString();
			bccStr = bccStr.replaceAll(",, ", "");
			if(!"".equals(bccStr) && !bccStr.contains("+")) {
				if (!validation.isValidEmail(bccStr, etBccAddress,
						"Please enter a valid Bcc address.")) {
					return null;
				}
			}
		}

		  // One child means only the trailing non-association element, so at least one association
		  // is required for both sending and saving.
		  if(llAssociatedContent.getChildCount() == 1) {
			  AlertDialogUtil alertDialog1 = new AlertDialogUtil();
			  alertDialog1.alertDialogBuilder(context, "Alert", "Please select atleast one associated with.", 1, null, null, 0, null);
			  return null;
		  }

		 return result;
	}
}
