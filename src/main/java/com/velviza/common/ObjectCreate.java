/*
 * Renders a data-entry form for create, edit, duplicate, convert or advanced search from a JSON
 * web layout, fills it from a stored record or from defaults, and collects the entered values for
 * saving. onCreateView calls initObjectCreate, and onViewCreated calls renderView, which draws
 * sections through renderCreateLayout before filling them so that tag lookups find their field
 * containers. Picker choices return through onObjectSelect and onTagSelect, and saves start in
 * onOptionsItemSelected. Server replies and settings changes come back through onHttpResponse,
 * onSettingsUpdated and onAlertResponse. These paths share the static pageContainer, sections,
 * layoutGeneration, indexObject and the tag collections, and setRenderHelper must precede
 * initObjectCreate, which reads renderHelper.
 */
package com.velviza.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.JsonToView;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnSettingUpdated;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.OnUpdateState;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.apputil.Tags;
import com.velviza.cases.CaseConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customers.CustomerConstants;
import com.velviza.dependency.DependencyUtil;
import com.velviza.draggablepanel.DraggablePanel;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.opportunities.OpportunityCreate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is itself the callback target for its pickers, tag screen, alert dialogs, HTTP
 * calls and settings updates, so child fragments and dialogs report straight back to this
 * instance. The lint suppression covers the static pageContainer field, which holds a view and is
 * shared by every instance of the class.
 */
@SuppressLint("StaticFieldLeak")
public class ObjectCreate extends Fragment implements OnTagSelect,OnObjectSelect,
        OnHttpResponse, OnUpdateState, OnAlertResponse,OnSettingUpdated,OnAppClick {


    /**
     * Created from the context in initObjectCreate and used for HTTP calls, connectivity checks
     * and shared view updates; the tag button listener in setDuplicateOrConvertData replaces it
     * with a fresh instance on each tap.
     */
    protected AppCommonUtil commonUtil;
    protected Context context;
    protected JsonToView jsonToView;
    /**
     * Stored record as a JSON string, read from the indexData argument; null for a plain create.
     * renderView and renderCreateLayout parse it into indexObject. In Edit it is also handed to
     * DataRetrieval, and onSettingsUpdated reads it back to restore record ids.
     */
    protected String indexData;
    /**
     * Read from the isCreate argument, true when absent; passed to setDefaultData, where it
     * chooses between create-time dependency wiring and loading the select lists.
     */
    protected boolean isFromCreate;
    protected boolean isFromThreeSixty;
    protected APIService apiService;
    /**
     * Set by onSettingsUpdated in Create mode when the page must be rebuilt; renderView then
     * treats the page as a populate case, so the user's values come back from indexObject.
     */
    protected boolean isPageContentUpdated;
    CaseConstants caseConstants;
    /**
     * Mode string such as Create, Edit, Duplicate, AdvancedSearch or one of the convert modes; it
     * is "Create" when the argument is missing. It decides which sections render, how fields are
     * filled, the menu title and where a save is routed.
     */
    protected String actionType;
    /**
     * Set when the create menu item is tapped and cleared by the settings-update paths; while it
     * is set, onSettingsUpdated in Create mode skips the silent refill and shows a dialog instead.
     */
    protected boolean isCreateClicked;
    /**
     * Tag changes keyed by string, paired with addedList below. Both are recreated on every
     * renderCreateLayout, shared with the Tags fragment and DataPopulation, and cleared before the
     * form is refilled after a settings update.
     */
    protected Map<String,DropDown> removedList;
    public List<DropDown> addedList;
    /**
     * Sections parsed from webLayout for the current render. The same list is read by
     * DataRetrieval, DataPopulation and the table lookups, and for timesheets it also carries the
     * extra static section appended at render time.
     */
    protected List<Section> sections;
    protected String objectRefName;
    protected FragmentManager fragmentManager;
    /**
     * Launch variant from the tagName argument, such as New_Expense or From_Another_Invoice;
     * together with actionType it selects sections, the populate path and the save options.
     */
    protected String tagName;
    protected String callerNumber;
    protected String callerMessage;
    CustomerConstants customerConstants;
    /**
     * Supplies the web layout, app names, select types, messages and config revision numbers; it
     * must be set through setRenderHelper before initObjectCreate runs.
     */
    protected RenderHelper renderHelper;
    /**
     * Parsed record that fills the form. It is null until renderView or renderCreateLayout parses
     * indexData, and onSettingsUpdated overwrites it with the values currently on the page so that
     * a re-render can restore them.
     */
    private JSONObject indexObject;
    private ScrollView svPageScroller;
    /**
     * Maps a reference key of the form objectId_refId_attributeId, with a row position appended
     * for table rows, to the driven field tags that need that record. setReferenceObjectData
     * builds it and the getObjectsByIds reply reads it.
     */
    private Map<String, List<String>> objectIdToTagName;
    /**
     * Uses the same keys as objectIdToTagName, mapped to the tag of the table row the reference
     * came from; only table rows get an entry.
     */
    private Map<String, String> rowIndexMap;
    /**
     * Plan code from the USER_PREFERENCE preferences, trimmed, and empty when unset.
     */
    protected String planCode;
    protected boolean isOtherApp;
    public DuplicationList dupplicationFragment;
    /**
     * Handed to DataRetrieval only when the object is customers, both in retrieveData and in
     * onSettingsUpdated.
     */
    protected String isCustomerNumberAutoGenerate;
    protected DefaultConstants defaultConstants;
    protected boolean isFromOtherApp;
    protected boolean isCustomConversion;
    /**
     * Holds the last non-null view returned by LayoutGeneration.renderCreateLayout across all
     * sections of a render; it is passed to DataPopulation when the record is filled in.
     */
    private View defaultAddressView = null;

    /**
     * Hidden as soon as the view is inflated; initializeFragments configures it from dimension
     * resources.
     */
    public DraggablePanel draggablePanel;
    protected String sectionId;
    /**
     * A fresh LinearLayout is created for each render and handed to LayoutGeneration for every
     * section it draws.
     */
    public LinearLayout itemizedContainer;

    /**
     * Static, so one container is shared by every instance. It is reassigned in onViewCreated,
     * renderView and handleSearchSelectClickEvent, and by onObjectSelect when a picker passes its
     * own container.
     */
    public static ViewGroup pageContainer;

    /**
     * Object type id from the objectId argument, 0 when absent; it is compared against
     * AppConstants to pick per-object behaviour throughout the class.
     */
    public long objectId;

    /**
     * Layout JSON used for the current render, taken from renderHelper or from the extended-app
     * config. onSettingsUpdated and onAlertResponse compare it with the latest layout to tell
     * whether the structure changed.
     */
    protected String webLayout;
    public boolean isDuplicateCheck;
    /**
     * Rebuilt on every renderCreateLayout. Its maps of attributes, tags and dependency criteria
     * feed setDependency, setReferenceObjectData and the reference field updates.
     */
    public LayoutGeneration layoutGeneration;
    /**
     * onHiddenChanged acts only when this is true; it starts false.
     */
    protected boolean isCreated = false;

    /**
     * Copies launch arguments into fields and builds the helpers renderView relies on: commonUtil,
     * jsonToView, apiService and webLayout. It must run after setRenderHelper and before
     * renderView. With null arguments every argument-backed field keeps its Java default, so
     * actionType stays null and objectId stays 0.
     */
    public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle arguments) {
        String screenName = null;
        if (arguments != null) {
            objectId = arguments.getLong("objectId", 0);
            actionType = arguments.getString("actionType", "Create");
            screenName = arguments.getString("analytics_screenName", null);
            objectRefName = arguments.getString("objectRefName", null);
            indexData = arguments.getString("indexData", null);
            isFromCreate = arguments.getBoolean("isCreate", true);
            tagName = arguments.getString("tagName",null);
            customerConstants = CustomerConstants.getCustomerConstantsInstance();
            callerNumber = arguments.getString("Phone Number","");
            callerMessage = arguments.getString("message","");
            isFromThreeSixty = arguments.getBoolean("isFromThreeSixty",false);
            isOtherApp = arguments.getBoolean("isFromOtherApp",false);
            isCustomConversion = arguments.getBoolean("custom_conversion",false);
            // Expense reports only: when launched with the New_Expense tag and the stored JSON
            // reports status SUCCESS, indexData is narrowed to its nested expense object, so later
            // parsing sees the expense fields at the top level. Example:
            // {"status":"SUCCESS","expense":{...}} becomes just the inner {...}.
            if (indexData != null && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                try {
                    indexObject = new JSONObject(indexData);
                    if (objectId == AppConstants.OBJECT_EXPENSE_REPORT && "New_Expense".equals(tagName)
                            && indexObject.optString("status").equals("SUCCESS")) {
                        indexObject = indexObject.getJSONObject("expense");
                        indexData = indexObject.toString();
                    }
                    // Cleared whether or not the record was narrowed; renderView and
                    // renderCreateLayout parse indexData again when they need the object.
                    indexObject = null;
                } catch (JSONException e) {
                    Log.d("ObjectCreate","initObjectCreate : " + e.getLocalizedMessage());
                }
            }
        }
        // Case settings are fetched per objectId; the assignee type they hold decides whether a
        // single-assignee picker is wired and where assignee choices land.
        caseConstants = CaseConstants.getInstance(objectId);
        this.context = context;
        this.fragmentManager = fragmentManager;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        commonUtil = new AppCommonUtil(context);
        jsonToView = new JsonToView(context);
        apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(objectId, false);
        webLayout = renderHelper.getObjectWebLayout();

        // Extended apps take their layout from the global extended-app config instead of from
        // renderHelper.
        if (AppConstants.extendedAppMap.containsKey(objectId)){
            webLayout = VelvizaGlobalConfigData.extendedAppConfigData.getWebLayout(context,objectId);
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
        planCode = sharedPreferences.getString("planCode", "").trim();

        // Analytics name: with a screen name the text is "<screen>: Create <app>", and nothing is
        // recorded for AdvancedSearch. Without a screen name it is "<app>: Edit" for Edit and
        // "<app>: Create" for every other mode. Example: screen Home, app Leads and mode Duplicate
        // give "Home: Create Leads".
        if(screenName != null) {
            if(!"AdvancedSearch".equals(actionType)) {
                AppAnalyticsUtil.setAnalytics(screenName +": Create " + renderHelper.getAppName());
            }
        } else {
            if("Edit".equals(actionType)) {
                AppAnalyticsUtil.setAnalytics(renderHelper.getAppName() + ": Edit");
            } else {
                AppAnalyticsUtil.setAnalytics(renderHelper.getAppName() + ": Create");
            }
        }
    }

    /**
     * Draws the layout into container and then fills it. The order matters: DataPopulation and the
     * tag lookups in the fill step need the field containers that renderCreateLayout has just
     * added.
     */
    public void renderView(ViewGroup container) {

        ProgressOverlay.removeProgress();
        pageContainer = container;
        // Render CreateLayout.
        if("Edit".equals(actionType) && webLayout != null){
            try {
                JSONObject pageSection = new JSONObject(webLayout);
                Section pageMainSection = jsonToView.jsonToSectionObject(pageSection);
                sectionId = pageMainSection.getId();
            } catch (JSONException e) {
                Log.d("ObjectCreate","renderView : " + e.getLocalizedMessage());
            }
        }
        renderCreateLayout(actionType);
        // The populate branch runs for Edit, Duplicate and the convert modes listed, for copy-from
        // tags such as From_Another_Invoice or po_queue, and after a settings update has flagged
        // the page, but only when indexData exists. Example: Duplicate with indexData fills the
        // form, while Create with no tag goes to setDefaultData with isFromCreate. When indexData
        // is null the defaults branch runs, even in Edit.
        if(("Edit".equals(actionType) || "Duplicate".equals(actionType) || "ContactConvert".equals(actionType) || "LeadCustomConvert".equals(actionType) || "LeadConvert".equals(actionType) || "From_Another_Invoice".equals(tagName)|| "From_Another_Estimate".equals(tagName) || "from_another_timesheet".equals(tagName) || "FromOrder".equals(tagName) || "FromWorkOrder".equals(tagName) || "InvoiceFromProject".equals(tagName) || "InvoiceConvert".equals(actionType) || "EstimateConvert".equals(actionType) || "InvoiceConvertEstimate".equals(actionType) || "CaseConvert".equals(actionType) || "InvoiceConvertWorkOrder".equals(actionType) || "WorkOrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "OrderConvert".equals(actionType) || isPageContentUpdated || "ProjectConvert".equals(actionType) || "timeheetToInvoice".equals(actionType) || "po_queue".equals(tagName)) && indexData != null) {
            try {
                indexObject = new JSONObject(indexData);
            } catch (JSONException e) {
                Log.d("ObjectCreate","onViewCreated : " + e.getLocalizedMessage());
            }
            // If parsing fails and indexObject is still null, neither population nor defaults are
            // applied.
            if(indexObject != null) {
                //Duplicate or Convert Case.
                setDuplicateOrConvertData();
            }
        } else {
            //Create Case.
            setDefaultData(isFromCreate);
        }
    }



    /**
     * Parses webLayout into sections, builds a new LayoutGeneration, empties pageContainer and
     * draws each permitted section, returning webLayout unchanged; with a null layout nothing is
     * drawn and null comes back. The parameter actionType drives parsing and the privilege test,
     * while the field this.actionType drives record parsing and the limited-section lookup.
     * Settings updates call it again, which is why the tag collections and itemizedContainer are
     * recreated here.
     */
    public String renderCreateLayout(String actionType){
        if(webLayout != null) {
            try {
                // For invoices, estimates, work orders, timesheets, orders and purchase orders in
                // edit or copy/convert modes, the record is parsed first and registered with
                // commonUtil, so the section limits below can consult it.
                if ((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_TIMESHEETS || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && indexData != null && ("Edit".equals(this.actionType) || "From_Another_Invoice".equals(tagName)|| "From_Another_Estimate".equals(tagName) || "FromOrder".equals(tagName) || "FromWorkOrder".equals(tagName) || "InvoiceFromProject".equals(tagName) || "from_another_timesheet".equals(tagName)|| "InvoiceConvertEstimate".equals(this.actionType) || "InvoiceConvertWorkOrder".equals(this.actionType) || "WorkOrderConvert".equals(this.actionType) || "InvoiceConvert".equals(this.actionType) || "EstimateConvert".equals(this.actionType) || "OrderConvertOpp".equals(this.actionType) || "OrderConvert".equals(this.actionType) || "timeheetToInvoice".equals(this.actionType))) {
                    indexObject = new JSONObject(indexData);
                    commonUtil.setIndexObjectByObjectId(objectId, indexObject);
                }
                // If this throws, sections keeps its previous value and rendering continues with
                // that list.
                sections = jsonToView.jsonToClass(webLayout, actionType);
            } catch (JSONException e) {
                Log.d("ObjectCreate","renderCreateLayout : " + e.getLocalizedMessage());
            }
            layoutGeneration = new LayoutGeneration(context, this, objectId, sections, actionType);
            layoutGeneration.setObjectCreate(this);
            commonUtil.setLayoutGeneration(layoutGeneration);
            // Clearing first keeps a re-render from stacking a second copy of the form under the
            // first one.
            pageContainer.removeAllViews();
            addedList = new ArrayList<>();
            removedList = new HashMap<>();
            itemizedContainer = new LinearLayout(context);
            if (sections != null) {
                // Timesheets get an extra "Tasks & Hours" table section appended to sections, so
                // later data retrieval and table lookups also see it.
                if (objectId == AppConstants.OBJECT_TIMESHEETS) {
                    Section staticSection = formStaticSection();
                    sections.add(staticSection);
                }
                int length = sections.size();
                // Starts true and is recomputed only for the objects listed below; for every other
                // object each enabled, permitted section is drawn.
                boolean isLimited = true;
                for (int i = 0; i < length; i++) {
                    Section section = sections.get(i);
                    boolean isEdit = section.isEditPrivilege();
                    boolean isView = section.isViewPrivilege();
                    boolean isCreate = section.isCreatePrivilege();
                    // A section is drawn only when its isEnabled string is "true" and the
                    // privilege fits the mode: Edit and AdvancedSearch need edit or view
                    // privilege, and every other mode needs create privilege. Example: a section
                    // with create false and edit true shows in Edit but not in Create.
                    if (("true".equals(section.getIsEnabled())) && ((!"Edit".equals(actionType) && !"AdvancedSearch".equals(actionType) && isCreate) || ("AdvancedSearch".equals(actionType) || "Edit".equals(actionType)) && (isEdit || isView))) {
                        // A New_Expense expense report draws only the expense_detail_section whose
                        // line type is expenseLines, on a white background; all other sections are
                        // skipped.
                        if (tagName != null && "New_Expense".equals(tagName) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                            if ("expense_detail_section".equals(section.getId()) && "expenseLines".equals(section.getLineType())) {
                                section.setColor(Color.WHITE);
                                View view = layoutGeneration.renderCreateLayout(layoutGeneration, section, pageContainer, fragmentManager, renderHelper.getAddressTypes(), renderHelper.getPhoneTypes(), renderHelper.getEmailTypes(), actionType, false, tagName,itemizedContainer);
                                if (view != null) {
                                    defaultAddressView = view;
                                }
                            }
                        } else {
                            // For these line-item, case, project, move-transaction and extended
                            // objects, AppUtil decides per section whether it is shown, using the
                            // mode, section id and type, record and tag.
                            if (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_CASES || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PROJECTS || objectId == AppConstants.OBJECT_MOVE_TRANSACTION || objectId == AppConstants.OBJECT_PURCHASE_ORDERS || AppConstants.extendedAppMap.containsKey(objectId)) {
                                isLimited = AppUtil.getLimitedSectionByObjectId(context, objectId, section.getId(), this.actionType, section.getType(), indexObject, tagName,"");
                            }
                            if (isLimited) {
                                View view = layoutGeneration.renderCreateLayout(layoutGeneration, section, pageContainer, fragmentManager, renderHelper.getAddressTypes(), renderHelper.getPhoneTypes(), renderHelper.getEmailTypes(), actionType, false, tagName,itemizedContainer);
                                if (view != null) {
                                    defaultAddressView = view;
                                }
                            }
                        }
                    }
                }
            }
        }
        return webLayout;
    }

    /**
     * Must be called before initObjectCreate, which reads the layout and app name from this
     * helper.
     */
    public void setRenderHelper(RenderHelper renderHelper) {
        this.renderHelper = renderHelper;
    }

    /**
     * Reads the rendered form into a JSON object through DataRetrieval, using pageContainer,
     * sections and the current layoutGeneration. Customers also pass the number auto-generate
     * setting, and Edit passes the original record string. The actionType argument reaches
     * DataRetrieval as given, for example createandSubmit from showCreateDialog. Returns null if
     * DataRetrieval throws a JSONException.
     */
    public JSONObject retrieveData(String actionType){
        JSONObject createJsonObject = null;
        DataRetrieval dataRetrieval = new DataRetrieval();
        try {
            if(objectId == AppConstants.OBJECT_CUSTOMERS){
                dataRetrieval.setCustomerNumberSettings(isCustomerNumberAutoGenerate);}
            dataRetrieval.setLayout(layoutGeneration);
            if ("Edit".equals(actionType)) {
                dataRetrieval.setIndexData(indexData);
            }
            createJsonObject = dataRetrieval.getJsonData(pageContainer,sections,context,objectId,actionType,false,tagName,null);
        } catch (JSONException e){
            Log.d("ObjectCreateLayout", "retrieveData" + e.getLocalizedMessage());
        }

        return createJsonObject;
    }

    /**
     * This method is to fetch the IndexObject
     */
    public JSONObject getIndexObject() {
        // Null until indexData is parsed; after onSettingsUpdated it holds the values then on the
        // page rather than the stored record.
        return indexObject;
    }


    /**
     * Fills the rendered form from indexObject, then corrects the market, segment, industry,
     * employee range, campaign and territory selects. It also wires the tags button and the
     * reference pickers, and returns pageContainer. indexObject must be non-null here, since its
     * values are read directly after population.
     */
    public ViewGroup setDuplicateOrConvertData() {

        String screenName = renderHelper.getAppName() + " : " + actionType;
        DataPopulation dataPopulation = new DataPopulation(this,objectId);
        List<Attribute> addressList = jsonToView.getAddressFields();
        // Containers are found by the tag convention "<field>~container"; a field missing from the
        // layout yields null, and its step below is skipped.
        ViewGroup campaignContainer = (ViewGroup) pageContainer.findViewWithTag("campaignName~container");
        ViewGroup territoryContainer = (ViewGroup) pageContainer.findViewWithTag("territoryName~container");
        ImageView ivTags = (ImageView)pageContainer.findViewWithTag("tags");
        ViewGroup industryContainer = (ViewGroup) pageContainer.findViewWithTag("industryName~container");
        ViewGroup segmentContainer = null;
        ViewGroup marketContainer = null;
        ViewGroup employeeRangeContainer = null;
        // Leads may tag these fields by id or by name, so the id form is tried first and the name
        // forms are fallbacks. Example: with a field tagged segmentName~container, the first
        // lookup returns null and the second finds it.
        if(AppConstants.OBJECT_LEADS == objectId){
            segmentContainer = (ViewGroup)pageContainer.findViewWithTag("segmentId~container");
            if(segmentContainer == null){
                segmentContainer = (ViewGroup)pageContainer.findViewWithTag("segmentName~container");
            }
            marketContainer = (ViewGroup)pageContainer.findViewWithTag("marketNameId~container");
            if(marketContainer == null){
                marketContainer = (ViewGroup)pageContainer.findViewWithTag("marketName~container");
            }
            if(marketContainer == null){
                marketContainer = (ViewGroup)pageContainer.findViewWithTag("marketId~container");
            }
            employeeRangeContainer = (ViewGroup) pageContainer.findViewWithTag("employeeRangeId~container");
            if(employeeRangeContainer == null){
                employeeRangeContainer = (ViewGroup) pageContainer.findViewWithTag("employeeRange~container");
            }
        } else {
            marketContainer = (ViewGroup)pageContainer.findViewWithTag("marketName~container");
            segmentContainer = (ViewGroup)pageContainer.findViewWithTag("segmentName~container");
            employeeRangeContainer = (ViewGroup)pageContainer.findViewWithTag("employeeRange~container");
        }

        try {
            // A JSONException here is logged, and the select corrections below still run.
            dataPopulation.populateData(layoutGeneration, pageContainer, sections, indexObject, getActivity(), getFragmentManager(), addressList, addedList, renderHelper.getPhoneTypes(), renderHelper.getEmailTypes(), renderHelper.getAddressTypes(), removedList, false, actionType,defaultAddressView,tagName);
        } catch (JSONException e) {
            Log.d("ObjectCreate","SetDuplicateOrConvertData : " + e.getLocalizedMessage());
        }
        commonUtil.setSocialBaseUrl(pageContainer);
        commonUtil.updateMarketAndSegmentValues(indexObject.optString("segmentName"), indexObject.optString("segmentId"), indexObject.optString("marketName"), indexObject.optString("marketId"), segmentContainer, marketContainer);

        if(industryContainer != null) {

            String industryName = indexObject.optString("industryName");
            String industryId = indexObject.optString("industryId");
            String indusId;
            // When getUpdatedSetting yields an id, that id selects the industry; otherwise the
            // stored industryId is selected.
            if((indusId = commonUtil.getUpdatedSetting(industryId, industryName, defaultConstants.getIndustriesList())) != null){
                DataPopulation.populateSelectField(industryContainer, defaultConstants.getIndustriesList(), indusId, true);
            } else {
                DataPopulation.populateSelectField(industryContainer, defaultConstants.getIndustriesList(), industryId, true);
            }
        }
        if(employeeRangeContainer != null) {

            String employeeRange = indexObject.optString("employeeRange");
            String employeeRangeId = indexObject.optString("employeeRangeId");
            // The stored employeeRangeId is the value selected on either branch.
            if(commonUtil.getUpdatedSetting(employeeRangeId, employeeRange, defaultConstants.getEmployeeRangeList()) != null){
                DataPopulation.populateSelectField(employeeRangeContainer, defaultConstants.getEmployeeRangeList(), employeeRangeId, true);
            } else {
                DataPopulation.populateSelectField(employeeRangeContainer, defaultConstants.getEmployeeRangeList(), employeeRangeId, true);
            }
        }
        if(campaignContainer != null){

            String campaignName = indexObject.optString("campaignName");
            String campaignId = indexObject.optString("campaignId");
            // optString returns an empty string for a missing key, so this update runs whenever
            // the campaign field is on the page.
            if(campaignName != null){
                DataPopulation.updateSearchSelectValue(campaignContainer,campaignName,campaignId,null);
            }
        }
        if(territoryContainer != null){
            TextView tvTerritoryValue = (TextView)territoryContainer.findViewById(R.id.tv_value);
            // Because of the null fallback, the territory is written only when the record has a
            // territoryName key and the field has a value view.
            String territoryName = indexObject.optString("territoryName",null);
            String territoryId = indexObject.optString("territoryId");

            if(territoryName != null && tvTerritoryValue != null){
                DataPopulation.updateSearchSelectValue(territoryContainer,territoryName,territoryId,null);
            }
        }
        // The tags button opens the Tags fragment over the form; the choices come back through
        // onTagSelect.
        if(ivTags != null) {
            final ViewGroup vgTagsContainer = (ViewGroup) pageContainer.findViewWithTag("tags~valueContainer");
            ivTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh helper replaces the shared commonUtil on each tap.
                    commonUtil = new AppCommonUtil(context);
                    boolean isAllowed = true;
                    // For opportunities, allowNotesPopup may veto the tap while a probability
                    // notes check is pending; other objects always proceed.
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            Tags tags = new Tags();

                            // Tags receives the shared addedList and removedList, so its changes
                            // accumulate in the same collections that DataPopulation and
                            // onTagSelect use.
                            tags.initTags(ObjectCreate.this,objectId,"Tags",vgTagsContainer,addedList,removedList,renderHelper.getTagsList());

                            final Bundle bundle = new Bundle();
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("Tags", "Tags");
                            bundle.putString("headerTitle",renderHelper.getAppName());
                            bundle.putString("analytics_screenName", renderHelper.getAppName() +": " + actionType);
                            bundle.putBoolean("isCreate",isFromCreate);
                            tags.setArguments(bundle);
                            // The current fragment is hidden and Tags is added to the right
                            // container on the back stack, so Back returns to this form.
                            commonUtil.hideFragment(getFragmentManager(), ft);
                            ft.add(R.id.fl_right_container, tags, "Tags");
                            ft.addToBackStack("Tags");
                            ft.commit();
                        } else {
                            // Without connectivity a confirmation is shown instead of opening the
                            // screen.
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }
        // Passes true for isCreate, so the territory picker offers creating a new entry.
        handleSearchSelectClickEvent(pageContainer,screenName,true);
        return pageContainer;
    }

    /**
     * Prepares a form that is not filled from a record. With isCreate true it wires the
     * market-to-segment dependency and social links; otherwise it loads the market and segment
     * select lists. Industry and employee range lists load in both cases. The tags button and
     * reference pickers are then wired, and pageContainer is returned.
     */
    public ViewGroup setDefaultData(final boolean isCreate) {

        String screenName = renderHelper.getAppName() + " : " + actionType;
        ViewGroup marketContainer = null;
        ViewGroup segmentContainer = null;
        ImageView ivTags = (ImageView) pageContainer.findViewWithTag("tags");
        ViewGroup employeeRangeContainer = null;
        ViewGroup industryContainer = null;
        if(AppConstants.OBJECT_LEADS == objectId){
            segmentContainer = (ViewGroup)pageContainer.findViewWithTag("segmentId~container");
            if(segmentContainer == null){
                segmentContainer = (ViewGroup)pageContainer.findViewWithTag("segmentName~container");
            }
            // Leads look up the industry field as industry~container first, then as
            // industryName~container.
            industryContainer = (ViewGroup)pageContainer.findViewWithTag("industry~container");
            if(industryContainer == null){
                industryContainer = (ViewGroup)pageContainer.findViewWithTag("industryName~container");
            }
            marketContainer = (ViewGroup)pageContainer.findViewWithTag("marketNameId~container");
            if(marketContainer == null){
                marketContainer = (ViewGroup) pageContainer.findViewWithTag("marketName~container");
            }
            if(marketContainer == null){
                marketContainer = (ViewGroup) pageContainer.findViewWithTag("marketId~container");
            }
            employeeRangeContainer = (ViewGroup) pageContainer.findViewWithTag("employeeRangeId~container");
            if(employeeRangeContainer == null){
                employeeRangeContainer = (ViewGroup) pageContainer.findViewWithTag("employeeRange~container");
            }
        } else {
            marketContainer = (ViewGroup)pageContainer.findViewWithTag("marketName~container");
            segmentContainer = (ViewGroup)pageContainer.findViewWithTag("segmentName~container");
            industryContainer = (ViewGroup)pageContainer.findViewWithTag("industryName~container");
            employeeRangeContainer = (ViewGroup)pageContainer.findViewWithTag("employeeRange~container");
        }
        if(isCreate) {
            commonUtil.handleMarketDependency(marketContainer, segmentContainer);
            commonUtil.setSocialBaseUrl(pageContainer);
        } else {
            if(marketContainer != null) {
                AppCommonUtil.updateSelectListValues(marketContainer, defaultConstants.getMarketsEnabled());
            }
            // Segments load only when defaultConstants has a segment list; AdvancedSearch loads
            // the enabled list and other modes the full one.
            if(segmentContainer != null && defaultConstants.getSegmentList() != null){
                if("AdvancedSearch".equals(actionType)) {
                    AppCommonUtil.updateSelectListValues(segmentContainer, defaultConstants.getSegmentListEnabled());
                } else {
                    AppCommonUtil.updateSelectListValues(segmentContainer, defaultConstants.getSegmentList());
                }
            }
        }

        if(industryContainer != null) {
            AppCommonUtil.updateSelectListValues(industryContainer, defaultConstants.getIndustriesEnabled());
        }

        if(employeeRangeContainer != null) {
            AppCommonUtil.updateSelectListValues(employeeRangeContainer, defaultConstants.getEmployeeRangeEnabled());
        }

        if(ivTags != null) {
            final ViewGroup vgTagsContainer = (ViewGroup) pageContainer.findViewWithTag("tags~valueContainer");
            ivTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            Tags tags = new Tags();
                            tags.initTags(ObjectCreate.this, objectId, "Tags", vgTagsContainer, addedList, removedList, renderHelper.getTagsList());

                            final Bundle bundle = new Bundle();
                            // Unlike the record-filled path, this listener uses the
                            // fragmentManager field, passes the isCreate flag through and sets no
                            // header title.
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("Tags", "Tags");
                            bundle.putString("analytics_screenName", renderHelper.getAppName() + ": " + actionType);
                            bundle.putBoolean("isCreate", isCreate);
                            tags.setArguments(bundle);
                            commonUtil.hideFragment(fragmentManager, ft);
                            ft.add(R.id.fl_right_container, tags, "Tags");
                            ft.addToBackStack("Tags");
                            ft.commit();
                        } else {
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }
        handleSearchSelectClickEvent(pageContainer,screenName,isCreate);
        return pageContainer;
    }

    /**
     * Attaches click listeners to each reference picker found on the page. Every listener runs the
     * opportunity probability guard, checks connectivity, then opens a search or sales rep
     * fragment under a fixed title. The chosen record comes back through onObjectSelect, whose
     * case labels must match these titles exactly. The isCreate flag reaches only the territory
     * picker.
     */
    public void handleSearchSelectClickEvent(final ViewGroup pageContainer,final String screenName,final boolean isCreate) {

        ViewGroup parentCustomerContainer = (ViewGroup)pageContainer.findViewWithTag("parentCustomerName~container");
        ViewGroup campaignContainer = (ViewGroup)pageContainer.findViewWithTag("campaignName~container");
        ViewGroup territoryContainer = (ViewGroup)pageContainer.findViewWithTag("territoryName~container");
        ViewGroup supplierContainer = (ViewGroup)pageContainer.findViewWithTag("supplierName~container");
        ViewGroup supplierContactContainer = (ViewGroup)pageContainer.findViewWithTag("supplierContactName~container");
        ViewGroup referredByContainer = (ViewGroup)pageContainer.findViewWithTag("referredByName~container");
        ViewGroup assigneeContainer = null;
        ViewGroup customerContainer = null;
        ViewGroup vgCustomer;
        ImageView ivRemoveCustomer;
        // The static container is pointed at this page, so the callbacks and onObjectSelect look
        // up fields in the same container.
        ObjectCreate.pageContainer = pageContainer;

        // For cases and extended apps with MULTIPLE assignees outside advanced search, no
        // single-assignee picker is wired; otherwise the assignee field is tagged
        // assignedObjectRefName or assignees.
        if(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)){
            if (("MULTIPLE".equals(caseConstants.getAssigneeType())) && !"AdvancedSearch".equals(actionType)) {
                assigneeContainer = null;
            } else {
                assigneeContainer = (ViewGroup) pageContainer.findViewWithTag("assignedObjectRefName~container");
                if(assigneeContainer == null){
                    assigneeContainer = (ViewGroup) pageContainer.findViewWithTag("assignees~container");
                }
            }
            customerContainer = (ViewGroup)pageContainer.findViewWithTag("caseCustomer~container");
        } else if(objectId == AppConstants.OBJECT_OPPORTUNITIES) {
            //Searchable Assignee
            assigneeContainer = (ViewGroup) pageContainer.findViewWithTag("assignedToObjectRefName~container");
            if(assigneeContainer == null){
                assigneeContainer = (ViewGroup) pageContainer.findViewWithTag("assignedObjectRefName~container");
            }
            //Searchable Customer
            vgCustomer = (ViewGroup) pageContainer.findViewWithTag("opportunityCustomer~container");
            customerContainer = vgCustomer;
            // For opportunities, the customer remove icon clears the customer and the reference
            // fields that depend on it. It then unlocks the territory picker that onObjectSelect
            // locks when a customer brings its own territory.
            if (vgCustomer != null) {
                final ViewGroup vgTerritory = (ViewGroup) pageContainer.findViewWithTag("territoryName~container");
                ivRemoveCustomer = (ImageView) vgCustomer.findViewById(R.id.iv_remove);
                ivRemoveCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isAllowed = true;
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                            isAllowed = allowNotesPopup(actionType,context);
                        }
                        if (isAllowed) {
                            // Passing "{}" as the record data resets the fields driven by
                            // opportunityCustomer.
                            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, "{}", "opportunityCustomer", pageContainer, null, null, true, actionType, layoutGeneration);
                            TextView tvValue = (TextView) vgCustomer.findViewById(R.id.tv_value);
                            // Only a non-blank value that carries a selection tag is cleared, and
                            // its remove icon turns back into the next-item arrow.
                            if (tvValue != null && !"".equals(tvValue.getText().toString().trim())) {
                                if (tvValue.getTag() != null) {
                                    ImageView ivRemove = (ImageView) vgCustomer.findViewById(R.id.iv_remove);
                                    ivRemove.setImageResource(R.drawable.ic_action_next_item);
                                    ivRemove.setClickable(false);
                                    tvValue.setTag(null);
                                    tvValue.setText("");
                                }
                            }
                            if (vgTerritory != null) {
                                RelativeLayout rlValueContainer = (RelativeLayout) vgTerritory.findViewById(R.id.rl_value_container);
                                TextView tvTerritoryValue = (TextView) vgTerritory.findViewById(R.id.tv_value);
                                ImageView ivTerritoryRemove = (ImageView) vgTerritory.findViewById(R.id.iv_remove);
                                if (tvTerritoryValue != null) {
                                    ivTerritoryRemove.setImageResource(R.drawable.ic_action_next_item);
                                    tvTerritoryValue.setTag(null);
                                    tvTerritoryValue.setText("");
                                    tvTerritoryValue.setEnabled(true);
                                    ivTerritoryRemove.setVisibility(View.VISIBLE);
                                    if (rlValueContainer != null) {
                                        rlValueContainer.setClickable(true);
                                        rlValueContainer.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                });
                ivRemoveCustomer.setClickable(false);
            }
        } else {
            customerContainer = (ViewGroup)pageContainer.findViewWithTag("accountName~container");
            assigneeContainer = (ViewGroup)pageContainer.findViewWithTag("assigneeObjectRefName~container");
        }

        // Customers may tag the territory field as territories~container instead.
        if(objectId == AppConstants.OBJECT_CUSTOMERS){
            if(territoryContainer == null){
                territoryContainer = (ViewGroup)pageContainer.findViewWithTag("territories~container");
            }
        }

        if(campaignContainer != null){

            ViewGroup rlValueContainer = (ViewGroup) campaignContainer.findViewById(R.id.rl_value_container);
            // Read once while wiring: false only when the field's attribute data sets
            // isAddnewEnabled to false; the listener keeps this value.
            final boolean addCreate = isAllowCreate(campaignContainer);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            boolean isCreateApplicable;
                            isCreateApplicable = addCreate;
                            // Advanced search never offers creating a new record from the picker.
                            if ("AdvancedSearch".equals(actionType)) {
                                isCreateApplicable = false;
                            }
                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            commonSearchSelect.initCommonSearchSelect(ObjectCreate.this, "Select Campaign", isCreateApplicable);
                            Bundle bundle = new Bundle();
                            // The context must be the VelvizaHomePage activity. The fragment is
                            // switched in under a tag built from the object id, for example 3
                            // gives 3_CommonSearchSelect.
                            VelvizaHomePage homePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("analytics_screenName", screenName);
                            commonSearchSelect.setArguments(bundle);
                            homePage.switchFragment(commonSearchSelect, (objectId + "_CommonSearchSelect"));
                        } else {
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }

        if(assigneeContainer != null){
            ViewGroup rlValueContainer = (ViewGroup) assigneeContainer.findViewById(R.id.rl_value_container);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            // onObjectSelect matches the "Assigned To" title and expects the name
                            // and email joined by ~~ in refName.
                            Fragment searchFragment = new SalesRep(ObjectCreate.this, "Assigned To");
                            Bundle bundle = new Bundle();
                            VelvizaHomePage homePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, v);
                            bundle.putString("analytics_screenName", screenName);
                            bundle.putString("settingsMessage", context.getResources().getString(R.string.settings_message_teams));
                            searchFragment.setArguments(bundle);
                            homePage.switchFragment(searchFragment, (objectId + "_SalesRep"));
                        } else {
                            commonUtil.showConfirmation(v);
                        }
                    }
                }
            });
        }

        // In Edit, a view-only assignee keeps its value but loses the remove icon. The label must
        // carry its Attribute under R.string.attribute_tag.
        if(assigneeContainer != null){
            if("Edit".equals(actionType)){
                TextView tvLabel = (TextView) assigneeContainer.findViewById(R.id.tv_label);
                LinearLayout llValueLayout = (LinearLayout) assigneeContainer.findViewById(R.id.value_layout);
                Attribute attribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
                String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());
                if(llValueLayout != null && "viewOnly".equals(editFieldPrivilege)) {
                    ImageView ivRemove = (ImageView) llValueLayout.findViewById(R.id.iv_remove);
                    if (ivRemove != null){
                        ivRemove.setVisibility(View.GONE);
                    }
                }
            }
        }
        if(parentCustomerContainer != null){
            ViewGroup rlValueContainer = (ViewGroup) parentCustomerContainer.findViewById(R.id.rl_value_container);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            List<DropDown> territoryList = defaultConstants.getTerritoriesEnabled();
                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            // Parent customer search never offers create.
                            commonSearchSelect.initCommonSearchSelect(ObjectCreate.this, "Parent Customer", false);
                            Bundle bundle = new Bundle();
                            VelvizaHomePage homePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("analytics_screenName", screenName);
                            bundle.putString("settingsMessage", renderHelper.getTerritorySettingMessage());
                            commonSearchSelect.setArguments(bundle);
                            homePage.switchFragment(commonSearchSelect, (objectId + "_CommonSearchSelect"));
                        } else {
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }

        if(territoryContainer != null){
            ViewGroup rlValueContainer = (ViewGroup) territoryContainer.findViewById(R.id.rl_value_container);
            if(rlValueContainer != null){
                rlValueContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isAllowed = true;
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                            isAllowed = allowNotesPopup(actionType,context);
                        }
                        if (isAllowed) {
                            if (commonUtil.isConnectingToInternet()) {
                                List<DropDown> territoryList = defaultConstants.getTerritoriesEnabled();
                                CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                // The territory search gets the enabled territories and allows
                                // create only when isCreate is true.
                                commonSearchSelect.initCommonSearchSelect(ObjectCreate.this, "Select Territory", isCreate, territoryList);
                                Bundle bundle = new Bundle();
                                VelvizaHomePage homePage = (VelvizaHomePage) context;
                                AppCommonUtil.hideSoftKeyboard(context, view);
                                bundle.putString("analytics_screenName", screenName);
                                bundle.putString("settingsMessage", renderHelper.getTerritorySettingMessage());
                                commonSearchSelect.setArguments(bundle);
                                homePage.switchFragment(commonSearchSelect, (objectId + "_CommonSearchSelect"));
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    }
                });
            }
        }

        if(customerContainer != null){
            ViewGroup rlValueContainer = (ViewGroup) customerContainer.findViewById(R.id.rl_value_container);
            final boolean addCreate = isAllowCreate(customerContainer);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            boolean isCreateApplicable;
                            isCreateApplicable = addCreate;
                            if ("AdvancedSearch".equals(actionType)) {
                                isCreateApplicable = false;
                            }
                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            // The page container is passed along so onObjectSelect receives it as
                            // objectContainer and updates this same page.
                            commonSearchSelect.initCommonSearchSelect(ObjectCreate.this, "Select Customer", isCreateApplicable,pageContainer);
                            Bundle bundle = new Bundle();
                            VelvizaHomePage homePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("analytics_screenName", screenName);
                            commonSearchSelect.setArguments(bundle);

                            homePage.switchFragment(commonSearchSelect, (objectId + "_CommonSearchSelect"));
                        } else {
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }

        // The supplier picker is not wired on the supplier object itself.
        if(supplierContainer != null && objectId != AppConstants.OBJECT_SUPPLIER){
            ViewGroup rlValueContainer = (ViewGroup) supplierContainer.findViewById(R.id.rl_value_container);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            // Supplier search allows creating a new supplier and also passes the
                            // page container.
                            commonSearchSelect.initCommonSearchSelect(ObjectCreate.this, "Select Supplier", true, pageContainer);
                            Bundle bundle = new Bundle();
                            VelvizaHomePage homePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("analytics_screenName", screenName);
                            commonSearchSelect.setArguments(bundle);
                            homePage.switchFragment(commonSearchSelect, (objectId + "_CommonSearchSelect"));
                        } else {
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }

        if(referredByContainer != null){
            ViewGroup rlValueContainer = (ViewGroup) referredByContainer.findViewById(R.id.rl_value_container);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isAllowed = true;
                    if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        isAllowed = allowNotesPopup(actionType,context);
                    }
                    if (isAllowed) {
                        if (commonUtil.isConnectingToInternet()) {
                            Fragment searchFragment = new SalesRep(ObjectCreate.this, "Referred By");
                            Bundle bundle = new Bundle();
                            VelvizaHomePage homePage = (VelvizaHomePage) context;
                            AppCommonUtil.hideSoftKeyboard(context, view);
                            bundle.putString("analytics_screenName", screenName);
                            searchFragment.setArguments(bundle);
                            homePage.switchFragment(searchFragment, (objectId + "_SalesRep"));
                        } else {
                            // While offline, the referred-by field is made non-clickable before
                            // the confirmation is shown.
                            view.setClickable(false);
                            commonUtil.showConfirmation(view);
                        }
                    }
                }
            });
        }
    }

    /**
     * Both entry points return the JSON from retrieveData; the argument is the action string
     * passed through, such as Edit, emailInvoice or emailPurchaseOrder.
     */
    public JSONObject objectEdit(String id){
        return retrieveData(id);
    }

    public JSONObject objectCreate(String id){
        return retrieveData(id);
    }

    /**
     * Shows an Info dialog tagged settingUpdated; when the user answers, onAlertResponse
     * re-renders and refills the page.
     */
    private void updatePageContent(String message) throws JSONException {
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
        alertDialogUtil.alertDialogBuilder(context, "Info", message,1, this,"settingUpdated",0,null);
    }

    /**
     * Object create view render.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates app_create, hides the draggable panel and reads the arguments through
        // initObjectCreate with the host activity as context, so the fields are ready before
        // onViewCreated draws the form.
        super.onCreateView(inflater, container,savedInstanceState);
        View view = inflater.inflate(R.layout.app_create, container, false);
        Bundle arguments = getArguments();
        draggablePanel = (DraggablePanel) view.findViewById(R.id.draggable_panel);
        draggablePanel.setVisibility(View.GONE);
        initObjectCreate(getActivity(), getFragmentManager(), arguments);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The container and scroller come from the inflated layout. onHiddenChanged(false) does
        // nothing until isCreated is true, and renderView then draws and fills the form.
        pageContainer = (ViewGroup)view.findViewById(R.id.create_container);
        svPageScroller = (ScrollView)view.findViewById(R.id.scroll_container);
        onHiddenChanged(false);
        renderView(pageContainer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// LeadConvert does not register its own options menu and only asks the activity to rebuild
		// its menu; every other mode adds the create menu below.
		if (!"LeadConvert".equals(actionType)) {
			setHasOptionsMenu(true);
		}else{
			getActivity().invalidateOptionsMenu();
		}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The shared menu is cleared and reinflated, with search hidden and the create item shown.
        menu.clear();

        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
		MenuItem createItem = menu.findItem(R.id.action_create);
		InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
		MenuItem advancedItem = menu.findItem(R.id.action_advanced_search);
        item.setVisible(false);
        advancedItem.setVisible(false);
        createItem.setVisible(true);

        // Invoices hide the create item when neither the save-for-later nor the email privilege is
        // granted, and estimates hide it when neither create privilege is granted. This matches
        // the no-option case in onOptionsItemSelected.
        if (objectId == AppConstants.OBJECT_INVOICE && !AppUtil.checkPrivilege(objectId, "EMAILS_INVOICE")
                && !AppUtil.checkPrivilege(objectId, "SAVE_FOR_LATER")) {
            createItem.setVisible(false);
        }
        if (objectId == AppConstants.OBJECT_ESTIMATES && !AppUtil.checkPrivilege(objectId, "HAS_ACCESS_CREATE")
                && !AppUtil.checkPrivilege(objectId, "HAS_ACCESS_CREATE_EMAIL")) {
            createItem.setVisible(false);
        }

		// Edit shows Update and the listed convert modes show Convert; everything else, including
		// Duplicate, CaseConvert and LeadCustomConvert, shows Create.
		switch (actionType) {
			case "Edit":
				createItem.setTitle("Update");
				break;
			case "ContactConvert":
			case "EstimateConvert":
			case "InvoiceConvert":
			case "InvoiceConvertEstimate":
			case "InvoiceConvertWorkOrder":
			case "LeadConvert":
			case "OrderConvertOpp":
			case "OrderConvert":
			case "WorkOrderConvert":
				createItem.setTitle("Convert");
				break;
			default:
				createItem.setTitle("Create");
				break;
		}

		// The icon is cleared so the item always shows as text in the action bar.
		createItem.setIcon(0);
		createItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * Click Event.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Routes toolbar taps: home goes back, and the create item either saves at once or opens a
        // dialog of save options, depending on the object, tag and privileges.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (itemId == R.id.action_create) {
            boolean isAllowed = true;
            if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                isAllowed = allowNotesPopup(actionType, context);
            }
            if (isAllowed) {
                // The handler re-enables the item on this thread after the delay below.
                final Handler handler = new Handler();
                // Set before any save, so a settings update arriving in reply shows a dialog
                // instead of refilling silently.
                isCreateClicked = true;
                if ("Edit".equals(actionType)) {
                    objectEdit(actionType);
                } else if(tagName != null && "New_Expense_Report".equals(tagName) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                    String[] saveOptions = {"Create", "Create and Submit"};
                    showCreateDialog(context,saveOptions,actionType);
                } else if (((tagName != null && ("Create_Invoice".equals(tagName) || "From_Another_Invoice".equals(tagName) || "FromOrder".equals(tagName) || "FromWorkOrder".equals(tagName))) || "InvoiceConvert".equals(actionType) || "InvoiceConvertEstimate".equals(actionType) || "InvoiceConvertWorkOrder".equals(actionType) || "timeheetToInvoice".equals(actionType) || ("InvoiceFromProject".equals(tagName))) && objectId == AppConstants.OBJECT_INVOICE) {
					boolean isSaveForLaterEnabled = AppUtil.checkPrivilege(AppConstants.OBJECT_INVOICE, "SAVE_FOR_LATER");
					boolean isEmailEnabled = AppUtil.checkPrivilege(AppConstants.OBJECT_INVOICE, "EMAILS_INVOICE");
					String[] saveOptions = null;

					if (isSaveForLaterEnabled && isEmailEnabled) {
						saveOptions = new String[]{"Save For Later", "Email Invoice"};
					} else if (isSaveForLaterEnabled) {
						saveOptions = new String[]{"Save For Later"};
					} else if (isEmailEnabled) {
						saveOptions = new String[]{"Email Invoice"};
					}
					if (saveOptions != null) {
						showCreateDialog(context, saveOptions, actionType);
					} else {
						Toast.makeText(context, "No Privilege option is enabled", Toast.LENGTH_LONG).show();
					}
				} else if (((tagName != null && ("New_Estimate".equals(tagName) || "Fixed_Estimate".equals(tagName) || "From_Another_Estimate".equals(tagName))) || "EstimateConvert".equals(actionType)) && objectId == AppConstants.OBJECT_ESTIMATES) {
					boolean isCreateEstimateEnabled = AppUtil.checkPrivilege(AppConstants.OBJECT_ESTIMATES, "HAS_ACCESS_CREATE");
					boolean isCreateEmailEstimateEnabled = AppUtil.checkPrivilege(AppConstants.OBJECT_ESTIMATES, "HAS_ACCESS_CREATE_EMAIL");
					String[] saveOptions = null;

					if (isCreateEstimateEnabled && isCreateEmailEstimateEnabled) {
						saveOptions = new String[]{"Create", "Create & Email"};
					} else if (isCreateEmailEstimateEnabled) {
						saveOptions = new String[]{"Create & Email"};
					} else if (isCreateEstimateEnabled) {
						saveOptions = new String[]{"Create"};
					}
					if (saveOptions != null) {
						showCreateDialog(context, saveOptions, actionType);
					} else {
						Toast.makeText(context, "No Privilege option is enabled", Toast.LENGTH_LONG).show();
					}
				} else if (tagName != null && objectId == AppConstants.OBJECT_TIMESHEETS) {
					JSONObject json = retrieveData(actionType);
					if (json != null) {
						String[] saveOptions = new String[]{"Create", "Create and Submit"};
						showCreateDialog(context, saveOptions, actionType);
					}
				}else if(objectId == AppConstants.OBJECT_PURCHASE_ORDERS){
					JSONObject json = retrieveData(actionType);
					if (json != null) {
						String[] saveOptions = new String[]{"Create", "Create and Send"};
						showCreateDialog(context, saveOptions, actionType);
					}
				}else{
					objectCreate(actionType);
				}
                // The item is disabled for 200 ms after any handled tap, so a second tap inside
                // that window is ignored.
                item.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setEnabled(true);
                    }
                }, 200L);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        String fragmentName = "";
        // When the form is shown again after being created, it forwards the back-navigation flag
        // to the fragment named in fragmentName and then leaves the back stack. The arguments
        // bundle must exist.
        if (!hidden && isCreated) {

            if (getArguments().containsKey("onBackNavigation") && getArguments().getBoolean("onBackNavigation")) {
                if (getArguments().containsKey("fragmentName")) {
                    fragmentName = getArguments().getString("fragmentName");
                }
                Fragment viewExpenseFrag = getFragmentManager().findFragmentByTag(fragmentName);
                if (viewExpenseFrag != null) {
                    viewExpenseFrag.getArguments().putBoolean("onBackNavigation", true);
                }
            }

            String fragmentForRefresh = "";
            if (getArguments().containsKey("addExpense") && getArguments().getString("addExpense") != null) {
                fragmentForRefresh = getArguments().getString("addExpense");
            }
            // When addExpense is createExpenseReport, the queued popBackStack is used; other cases
            // go through AppCommonUtil.fragmentBackStackImmediate.
            if ("createExpenseReport".equals(fragmentForRefresh)) {
                getFragmentManager().popBackStack();
            } else {
                AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide softkey board if opened on pause.
        AppCommonUtil.hideSoftKeyboard(context, getView());
    }

    @Override
    public void onTagSelect(List<DropDown> addedTags, Map<String, DropDown> removedTags, String title, boolean isDependencyRelated) {
		// Only the Tags title refreshes the tag view; a dependency-related selection also triggers
		// the settings-update flow with the standard message.
		if ("Tags".equals(title)) {
			ViewGroup vgTagsContainer = (ViewGroup) pageContainer.findViewWithTag("tags~valueContainer");
			commonUtil.updateTagsView(vgTagsContainer, addedTags, removedTags);
        }
        if (isDependencyRelated) {
            onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
        }

    }

    /**
     * This method is for setting the value selected from Sales Rep, customer, campaign, territory and supplier selection.
     *
     */
    @Override
    public void onObjectSelect(String refId, String refName, String title, String refCode, boolean dependencyRelated, String jsonStr,ViewGroup objectContainer) {

        // The title, which must match a picker title set in handleSearchSelectClickEvent, picks
        // the container that receives the choice. An unknown title leaves it null, so only the
        // dependency step can run.
        ViewGroup vgObjectContainer = null;
        switch(title){
            case "Assigned To" :
                // Non-case objects, and cases or extended apps with MULTIPLE assignees outside
                // advanced search, use the object-specific assignee tags; single-assignee cases
                // use assignedObjectRefName or assignees.
                if((objectId != AppConstants.OBJECT_CASES && !AppConstants.extendedAppMap.containsKey(objectId))
                        || ("MULTIPLE".equals(caseConstants.getAssigneeType()) && !"AdvancedSearch".equals(actionType))) {
                    if(objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("assignedToObjectRefName~container");
                        if(vgObjectContainer == null){
                            vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("assignedObjectRefName~container");
                        }
                    } else {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("assigneeObjectRefName~container");
                    }
                } else {
                    vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("assignedObjectRefName~container");
                    if (vgObjectContainer == null) {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("assignees~container");
                    }
                }
                break;
            case "Referred By" :
                vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("referredByName~container");
                break;
            case "Select Customer" :
                if(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
                    // When the picker passed a container, it becomes the shared pageContainer, so
                    // every later lookup and the reference update at the end use that page.
                    if (objectContainer == null) {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("caseCustomer~container");
                    } else {
                        vgObjectContainer = (ViewGroup) objectContainer.findViewWithTag("caseCustomer~container");
                        pageContainer = objectContainer;
                    }
                } else if(objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                    if (objectContainer == null) {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("opportunityCustomer~container");
                    } else {
                        vgObjectContainer = (ViewGroup) objectContainer.findViewWithTag("opportunityCustomer~container");
                        pageContainer = objectContainer;
                        // Picking an opportunity customer copies its territory and locks the
                        // territory picker, except in advanced search and lead conversion. The
                        // territory comes from top-level territoryId and territoryName, or from
                        // the first entry of territories when either is empty. Example:
                        // {"territories":[{"territoryId":"7","territoryName":"East"}]} fills East
                        // with id 7.
                        ViewGroup vgTerritory = (ViewGroup) pageContainer.findViewWithTag("territoryName~container");
                        if (vgTerritory != null && !"AdvancedSearch".equals(actionType) && !"LeadConvert".equals(actionType) && !"LeadCustomConvert".equals(actionType)) {
                            RelativeLayout valueContainer = (RelativeLayout) vgTerritory.findViewById(R.id.rl_value_container);
                            TextView territoryValue = (TextView) vgTerritory.findViewById(R.id.tv_value);
                            ImageView removeTerritory = (ImageView) vgTerritory.findViewById(R.id.iv_remove);
                            if (jsonStr != null) {
                                try {
                                    JSONObject json = new JSONObject(jsonStr);
                                    String territoryId = json.optString("territoryId");
                                    String territoryName = json.optString("territoryName");
                                    if(territoryId == null || "".equals(territoryId) || territoryName == null || "".equals(territoryName)) {
                                        JSONArray territories = json.optJSONArray("territories");
                                        if (territories != null && territories.length() > 0) {
                                            JSONObject obj = (JSONObject) territories.get(0);
                                            if (obj != null) {
                                                territoryId = obj.optString("territoryId");
                                                territoryName = obj.optString("territoryName");
                                            }
                                        }
                                    }

                                    // The picker is locked only when an id was found; the customer
                                    // remove icon unlocks it again.
                                    if (territoryValue != null  && (territoryId != null && !"".equals(territoryId))) {
                                        DataPopulation.updateSearchSelectValue(vgTerritory, territoryName, territoryId, null);
                                        territoryValue.setEnabled(false);
                                        territoryValue.setClickable(false);
                                        removeTerritory.setVisibility(View.GONE);
                                        if (valueContainer != null) {
                                            valueContainer.setClickable(false);
                                            valueContainer.setEnabled(false);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.d("ObjectCreate::", "onObjectSelect: " + e.getMessage());
                                }
                            }
                        }
                    }
                }else {
                    if (objectContainer == null) {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("accountName~container");
                    } else {
                        vgObjectContainer = (ViewGroup) objectContainer.findViewWithTag("accountName~container");
                        pageContainer = objectContainer;
                    }
                }
                break;
            case "Select Campaign" :
                vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("campaignName~container");
                break;
            case "Select Supplier" :
                vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container");
                break;
            case "Select Territory" :
                if(objectId == AppConstants.OBJECT_CUSTOMERS) {
                    // Customers with MULTIPLE territories outside advanced search have no single
                    // territory container to fill.
                    if (("MULTIPLE".equals(customerConstants.getTerritoryType())) && !"AdvancedSearch".equals(actionType)) {
                        vgObjectContainer = null;
                    } else {
                        vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("territoryName~container");
                        if (vgObjectContainer == null) {
                            vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("territories~container");
                        }
                    }
                }else{
                    vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("territoryName~container");
                }
                break;
            case "Parent Customer" :
                vgObjectContainer = (ViewGroup) pageContainer.findViewWithTag("parentCustomerName~container");
                break;
        }
        if(vgObjectContainer != null) {
            if("Assigned To".equals(title)){
                // refName must hold the name and email joined by ~~; the part before is shown and
                // the part after is stored as the email.
                String name = refName.split("~~")[0];
                String email = refName.split("~~")[1];
                DataPopulation.updateSearchSelectValue(vgObjectContainer,name,refId,email);
            } else if ("Parent Customer".equals(title)) {
                // In Edit, the record cannot become its own parent. A match with the stored
                // customerId shows an error dialog and leaves the field unchanged, and that
                // dialog's tag has no branch in onAlertResponse.
                if("Edit".equals(actionType) && indexObject != null) {
                    String customerId = indexObject.optString("customerId");
                    if (customerId.equals(refId)) {
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, "Error", "Selected customer is same as the current record, please select different customer.", 1, this, "Parent Customer", 0, null);
                    } else {
                        DataPopulation.updateSearchSelectValue(vgObjectContainer, refName, refId, null);
                    }
                }else{
                    DataPopulation.updateSearchSelectValue(vgObjectContainer, refName, refId, null);
                }
            } else {
                DataPopulation.updateSearchSelectValue(vgObjectContainer, refName, refId, null);
            }
            // For cases, work orders and extended apps, a chosen assignee keeps the next-item
            // arrow and its remove icon is not clickable.
            if ((objectId == AppConstants.OBJECT_CASES || objectId == AppConstants.OBJECT_WORKODERS || AppConstants.extendedAppMap.containsKey(objectId)) && "Assigned To".equals(title)) {
                ImageView ivRemove = (ImageView) vgObjectContainer.findViewById(R.id.iv_remove);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
                ivRemove.setClickable(false);
            }
        }

        if(dependencyRelated){
            onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
        }

        if(vgObjectContainer != null) {
            // The container tag minus its ~container suffix names the reference field, for example
            // caseCustomer~container gives caseCustomer; dependent fields are then filled from
            // jsonStr.
            String objectRefId = ((String) vgObjectContainer.getTag()).split("~")[0];
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, jsonStr, objectRefId, pageContainer, refId, null, false, actionType, layoutGeneration);
        }
    }

    @Override
    public void onAppClick(List<String> data, long objectId) throws JSONException {
        // Opens the view page of the clicked record through commonUtil, passing isFromOtherApp.
        commonUtil.loadObjectViewPage(objectId,data,isFromOtherApp);
    }

    @Override
    public void onSettingsUpdated(String message) {

        // Handles a settings change from the server by first snapshotting the page values into
        // indexObject. It then shows an Info dialog tagged settingUpdated, whose answer re-renders
        // and refills in onAlertResponse. The exception is Create mode with an unchanged layout
        // and no pending save, where the page is refilled at once.
        String objectWebLayout = renderHelper.getObjectWebLayout();
        try {
            DataRetrieval dataRetrieval = new DataRetrieval();
            if(objectId == AppConstants.OBJECT_CUSTOMERS) {
                dataRetrieval.setCustomerNumberSettings(isCustomerNumberAutoGenerate);
            }
            // The copyRow read captures what the user has typed, so the refill restores those
            // values into the possibly new layout.
            indexObject = dataRetrieval.getJsonData(pageContainer,sections, context, objectId , actionType,false,tagName,"copyRow");
        } catch (JSONException e) {
            Log.d("ObjectCreateLayout", "retrieveData" +  e.getLocalizedMessage());
        }

        if (!"Create".equals(actionType)) {

            // In Edit, ids the form may not carry are copied from the original record: for
            // customers, customerNumber when no field shows it, plus customerId; for
            // opportunities, opportunityId.
            if("Edit".equals(actionType)) {
                try {
                    JSONObject indexData = new JSONObject(this.indexData);
                    if(objectId == AppConstants.OBJECT_CUSTOMERS) {
                        TextView customerNumber = (TextView)pageContainer.findViewWithTag("customerNumber");
                        if(customerNumber == null) {
                            indexObject.put("customerNumber", indexData.optString("customerNumber"));
                        }
                        indexObject.put("customerId", indexData.optString("customerId"));
                    }else if(objectId == AppConstants.OBJECT_OPPORTUNITIES){
                        String opportunityId = indexData.optString("opportunityId");
                        indexObject.put("opportunityId", opportunityId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both branches end in the same settingUpdated dialog; a changed layout also clears
            // isCreateClicked.
            if (webLayout.equals(objectWebLayout)) {
               new AlertDialogUtil().alertDialogBuilder(context, "Info", message,1, this,"settingUpdated",0,null);
            } else {
                isCreateClicked = false;
                try {
                    updatePageContent(message);
                } catch (JSONException e) {
                    Log.d("ObjectCreate","onSettingsUpdate : " + e.getLocalizedMessage());
                }
            }
        } else {
            // Create with an unchanged layout and no save in flight refills straight away.
            // Otherwise the page is flagged for population, the save flag is cleared and the
            // dialog is shown.
            if (webLayout.equals(objectWebLayout) && !isCreateClicked) {
                addedList.clear();
                removedList.clear();
                setDuplicateOrConvertData();
            } else {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                this.isPageContentUpdated = true;
                isCreateClicked = false;
                alertDialogUtil.alertDialogBuilder(context, "Info", message,1, this,"settingUpdated",0,null);
            }
        }
    }

    @Override
    public void onAlertResponse(int clickedButtonType, String tag,View view) {

        // Dispatches on the dialog tag. MandatoryCheck focuses the field passed with the dialog,
        // settingUpdated re-renders and refills, and sectionRemoved flags the calling fragment for
        // refresh and leaves; other tags such as editFail take no action here.
        if ("MandatoryCheck".equals(tag) && (view != null)) {
            AppCommonUtil.setFocusToField(view);
        } else if("settingUpdated".equals(tag)){
            // The latest layout is fetched, with the extended-app override, and compared with the
            // one on screen.
            String webLayout = renderHelper.getObjectWebLayout();
            if (AppConstants.extendedAppMap.containsKey(objectId)){
                webLayout = VelvizaGlobalConfigData.extendedAppConfigData.getWebLayout(context,objectId);
            }
            // renderCreateLayout recreates both tag collections anyway. Only a changed layout is
            // adopted, and then the page scrolls back to the top before re-rendering.
            if(this.webLayout.equals(webLayout)){
                addedList.clear();
                removedList.clear();
                renderCreateLayout(actionType);
                setDuplicateOrConvertData();
            } else {
                this.webLayout = webLayout;
                svPageScroller.scrollTo(0,0);
                renderCreateLayout(actionType);
                setDuplicateOrConvertData();
            }
        } else if("sectionRemoved".equals(tag)){
            String fragmentName = null;
            Bundle arguments = getArguments();
            Fragment fragment = null;
            // The fragment that opened this form, named in the arguments, is told to refresh
            // before this form pops itself off the back stack.
            fragmentName = arguments.getString("fragmentName",null);
            if (fragmentName != null && !"".equals(fragmentName)) {
                fragment = getFragmentManager().findFragmentByTag(fragmentName);
            }
            if(fragment != null && fragment.getArguments() != null) {
                fragment.getArguments().putBoolean("isRefresh", true);
            }
            AppUtil.updateLastFechedDate(context, objectId);
            ProgressOverlay.removeProgress();
            FragmentManager fm = getFragmentManager();
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onUpdateState(View view){
    }

    @Override
    public void onHttpResponse(String result, String requestType) throws JSONException, ParseException, IllegalStateException {
        // Routes server replies by result and request type; a null or empty result shows a generic
        // error and removes the progress overlay.
        if (result != null && !result.isEmpty()) {

            if ("Settings Updated".equals(result)) {

                // A settings-updated reply retries the save only when renderHelper's config
                // revision plus its mobile update count equals the global revision. Example: 10 +
                // 2 against 12 resends through objectEdit or objectCreate, while against 13 the
                // settings-update flow runs instead.
                if((renderHelper.getConfigRevision() + renderHelper.getNumOfConfigUpdatedMobile()) == defaultConstants.getConfigDataRevision()){
                        if ("Edit".equals(actionType)) {
                            objectEdit(actionType);
                        } else {
                            objectCreate(actionType);
                        }
                } else {
                    onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
                }
            } else if("ObjectUpdate".equals(requestType)){
                JSONObject editObject = new JSONObject(result);
                String successMessage;
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String status = editObject.optString("status");
                boolean isValid = true;
                // The app name is capitalised, for example leads becomes Leads, and the singular
                // name from renderHelper wins when present; it feeds the duplicate-number message.
                String appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId));
                if (appName != null) {
                    appName = appName.substring(0, 1).toUpperCase(Locale.getDefault()) + appName.substring(1);
                }
                if(renderHelper.getSingularAppName() != null) {
                    appName = renderHelper.getSingularAppName();
                }
                if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
					if("fail".equals(status)){
						alertDialogUtil.alertDialogBuilder(context, "Error", appName + " number already exist."
								, 1, ObjectCreate.this, "editFail", 0, null);
						isValid = false;
					}
                } else if(objectId == AppConstants.OBJECT_EXPENSE_REPORT){
                    if("FAILURE".equals(status)){
                        alertDialogUtil.alertDialogBuilder(context, "Error", appName + " number already exist."
                                , 1, ObjectCreate.this, "editFail", 0, null);
                        isValid = false;
                    }
                } else if(objectId == AppConstants.OBJECT_INVOICE){
                    if("FAILURE".equals(status)){
                        alertDialogUtil.alertDialogBuilder(context, "Error", appName + " number already exist."
                                , 1, ObjectCreate.this, "editFail", 0, null);
                        isValid = false;
                    }
                } else if(objectId == AppConstants.OBJECT_ESTIMATES){
                    if("FAILURE".equals(status)){
                        alertDialogUtil.alertDialogBuilder(context, "Error", appName + " number already exist."
                                , 1, ObjectCreate.this, "editFail", 0, null);
                        isValid = false;
                    }
                } else if(objectId == AppConstants.OBJECT_ORDERS){
					if("FAILURE".equals(status)){
						alertDialogUtil.alertDialogBuilder(context, "Error", "Order # already exist."
								, 1, ObjectCreate.this, "createFail", 0, null);
						isValid = false;
					}else if("Insufficient Quantity".equals(status)){
						ProgressOverlay.removeProgress();
						JSONArray data = editObject.optJSONArray("data");
						commonUtil.alertQuantityPopup(context, String.valueOf(data), "quantityPopup");
						isValid = false;
					}
				}else if(objectId == AppConstants.OBJECT_PURCHASE_ORDERS){
					if("FAILURE".equals(status)){
						alertDialogUtil.alertDialogBuilder(context, "Error", "Order number already exists. Please choose another one."
								, 1, ObjectCreate.this, "createFail", 0, null);
						isValid = false;
					}
				}

				if (isValid) {
					String fragmentName = null;
					if (getArguments().containsKey("fragmentName")){
						fragmentName = getArguments().getString("fragmentName");
					}
					Fragment fragment = null;
					if (fragmentName != null && !"".equals(fragmentName)) {
						fragment = fragmentManager.findFragmentByTag(fragmentName);
					}
					// On success, the opening fragment is flagged to refresh with the edited data.
					// Expense reports and projects send the whole reply; other objects send the
					// value under renderHelper's index key, and only when the reply contains that
					// key.
					if(fragment != null && fragment.getArguments() != null && (editObject.has(renderHelper.getIndexObjectKey()) || objectId == AppConstants.OBJECT_EXPENSE_REPORT || objectId == AppConstants.OBJECT_PROJECTS)) {
                        List<String> indexData = new ArrayList<>();
                        if(objectId == AppConstants.OBJECT_EXPENSE_REPORT || objectId == AppConstants.OBJECT_PROJECTS){
                            indexData.add(editObject.toString());
                        } else {
                            indexData.add(editObject.optString(renderHelper.getIndexObjectKey()));
                        }

                        fragment.getArguments().putBoolean("isEdit", true);
                        fragment.getArguments().putBoolean("isRefresh", true);
                        fragment.getArguments().putStringArrayList("editedIndexData", (ArrayList) indexData);
                    } else if(objectId == AppConstants.OBJECT_EXPENSE_REPORT && (fragmentName != null && fragmentName.contains("viewObject_16"))) {
                        String objectIndexId = editObject.optString("id");
                        commonUtil.showOverviewPage(objectIndexId, AppConstants.OBJECT_EXPENSE_REPORT,this,"fromExpenseReport");
                    }

                    AppUtil.updateLastFechedDate(context, objectId);
                    ProgressOverlay.removeProgress();
                    // Expense reports without an expenseReportNumber show the resource-built text
                    // "<expense> <updated>."; other objects show renderHelper's update message.
                    if(objectId == AppConstants.OBJECT_EXPENSE_REPORT && ("".equals(editObject.optString("expenseReportNumber")) || editObject.optString("expenseReportNumber") == null)) {
                        successMessage = context.getResources().getString(R.string.expense) + " " + context.getResources().getString(R.string.updated) + ".";
                        Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show();
                    } else if(objectId == AppConstants.OBJECT_ESTIMATES && ("".equals(editObject.optString("estimateNumber")) || editObject.optString("estimateNumber") == null)) {
						successMessage = renderHelper.getUpdateSuccessMessage();
						Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show();
					} else {
						successMessage = renderHelper.getUpdateSuccessMessage();
						Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show();
					}

                    // FragmentManager throws IllegalStateException once its state is saved; that
                    // case is logged and the form stays on screen.
                    try{
                        fragmentManager.popBackStackImmediate();
                    } catch (IllegalStateException e){
                        Log.d("ObjectCreate", "onHttpResponse: " + e.getMessage());
                    }
                }
            } else if("getObjectsByIds".equals(requestType)){
                // Batch reply to setReferenceObjectData: for every stored key, the reply's value
                // under that key fills each driven field, with the row tag for table rows. The
                // key's second underscore segment, the referenced record id, is passed on, for
                // example key 3_105_44_2 gives 105.
                ProgressOverlay.removeProgress();
                JSONObject refObjectData = new JSONObject(result);
                String mapKey = null;
                if(objectIdToTagName != null) {
                    Set<Map.Entry<String, List<String>>> setObjectIdToField = objectIdToTagName.entrySet();
                    for (Map.Entry<String, List<String>> entry : setObjectIdToField) {
                        mapKey = entry.getKey();
                        String attId = "";
                        if(mapKey.contains("_")) {
                            attId = mapKey.split("_")[1];
                        }
                        String refData = refObjectData.optString(mapKey);
                        List<String> tagName = entry.getValue();
                        if(tagName != null) {
                            String tag = null;
                            String rowTag = null;
                            for (int j = 0; j < tagName.size(); j++) {
                                tag = tagName.get(j);
                                if(rowIndexMap !=null && rowIndexMap.containsKey(mapKey)){
                                    rowTag = rowIndexMap.get(mapKey);
                                }
                                commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField,refData,tag,pageContainer,attId,rowTag,false,actionType,layoutGeneration);
                            }
                        }
                    }
                }
            } else if(requestType.contains("objectById")){
                // Single-record reply to getObjectById: the request type key~~id~~objectById is
                // split to recover the field key and id, and an empty {} reply changes nothing.
                ProgressOverlay.removeProgress();
                if (!"{}".equals(result)) {
                    String objectId = requestType.split("~~")[0];
                    String objectReferName = requestType.split("~~")[1];
                    commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, result, objectId,pageContainer,objectReferName,null,false,actionType,layoutGeneration);
                }
            }
        } else {
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
            // The error dialog's tag has no branch in onAlertResponse, so answering it only closes
            // it.
            alertDialogUtil.alertDialogBuilder(context, "Error", "Something went wrong, Please try again.",1, this,"editFail",0,null);

            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Shows a single-choice list of saveOptions with the first entry preselected; OK maps the
     * chosen label to an action string for objectCreate. Create and Save For Later keep the given
     * action; Create and Submit sends createandSubmit, Email Invoice sends emailInvoice, Create &
     * Email sends emailEstimate, and Create and Send sends emailPurchaseOrder. Labels must match
     * exactly, since an unmatched label saves nothing.
     */
    public void showCreateDialog(Context context, final String[] saveOptions, final String action) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select");
        // The empty listener is enough, because the list view keeps the checked position that the
        // OK handler reads.
        alertDialog.setSingleChoiceItems(saveOptions, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ListView lw = ((AlertDialog) dialog).getListView();
                int checkedItem = lw.getCheckedItemPosition();
                if ("Create".equals(saveOptions[checkedItem]) || "Save For Later".equals(saveOptions[checkedItem])) {
                    objectCreate(action);
                } else if ("Create and Submit".equals(saveOptions[checkedItem])) {
                    objectCreate("createandSubmit");
                } else if ("Email Invoice".equals(saveOptions[checkedItem])) {
					objectCreate("emailInvoice");
				} else if ("Create & Email".equals(saveOptions[checkedItem])) {
					objectCreate("emailEstimate");
				}else if("Create and Send".equals(saveOptions[checkedItem])){
                    objectCreate("emailPurchaseOrder");
                }
            }
        });

        alertDialog.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create();
        alertDialog.show();
    }


    /**
     * Builds the fixed timesheet table section. Its isEnabled "true" and its three privileges let
     * it pass renderCreateLayout's filter in every mode, and it carries no attributes of its own.
     */
    private Section formStaticSection(){

            Section projSection = new Section();
            projSection.setLabel("Tasks & Hours");
            projSection.setType("standard");
            projSection.setSectionType("table");
            projSection.setAttributes(null);
            projSection.setIsEnabled("true");
            projSection.setId("timesheets_task_hours");
            projSection.setEditPrivilege(true);
            projSection.setViewPrivilege(true);
            projSection.setCreatePrivilege(true);
            projSection.setTitleEnable("true");
            projSection.setIsVisible(true);
            return projSection;

    }

    /**
     * Configures the draggable panel from dimension resources: the scale factors are read as
     * floats through TypedValue, and the top view height and margins as pixels. initializeView
     * runs last, after every setting is applied.
     */
    public void initializeFragments() {

        draggablePanel.setFragmentManager(fragmentManager);

        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.x_scale_factor, typedValue, true);
        float xScaleFactor = typedValue.getFloat();

        typedValue = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, typedValue, true);
        float yScaleFactor = typedValue.getFloat();

        draggablePanel.setXScaleFactor(xScaleFactor);
        draggablePanel.setYScaleFactor(yScaleFactor);

        draggablePanel.setTopViewHeight(getResources().getDimensionPixelSize(R.dimen.top_fragment_height));
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setClickToMaximizeEnabled(true);

        draggablePanel.initializeView();
    }


    /**
     * Gate run before opportunity taps; it returns true when no sales stage DropDown is selected
     * and false only when clearFocus does. With an empty probability checklist, checkValues
     * compares against the stored probability, or the new stage's type code in Edit when the stage
     * changed. Otherwise the typed probability is compared numerically with the remembered value,
     * or the new stage's type code, and checkValues runs only on a difference. Example: remembered
     * 50 and typed 60 marks a change.
     */
    public boolean allowNotesPopup(String action,Context context){

        ViewGroup opportunityProbabilityContainer = (ViewGroup) pageContainer.findViewWithTag("probability~container");
        ViewGroup salesStageContainer = (ViewGroup) pageContainer.findViewWithTag("salesStageName~container");
        EditText etProbability;
        final TextView tvSalesStage;
        if (opportunityProbabilityContainer != null) {
            etProbability = (EditText) opportunityProbabilityContainer.findViewById(R.id.et_value);
        } else {
            etProbability = null;
        }
        if (salesStageContainer != null) {
            tvSalesStage = (TextView) salesStageContainer.findViewById(R.id.tv_value);
        } else {
            tvSalesStage = null;
        }
        if (tvSalesStage == null || !(tvSalesStage.getTag() instanceof DropDown)) {
            return true;
        }
        DropDown salesAssign = (DropDown) tvSalesStage.getTag();
        if(salesAssign == null){
            return true;
        }
        boolean notesPopupRes = true;
        DropDown selectedSalesStage = salesAssign;
        final String salesId = selectedSalesStage.getId();
        OpportunityCreate opportunityCreate = new OpportunityCreate();
        String value = "";
        boolean isProbabilityChanged = false;
		boolean isNotesPopupRes = false;
        if ("Edit".equals(action) && indexObject != null) {
            value = indexObject.optString("probability");
			boolean isStageUpdated = !indexObject.optString("salesStageId").equals(salesId);
			if (isStageUpdated) {
				value = selectedSalesStage.getTypeCode();
			}
        }
		OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
		final String probabilityChecList = opportunityConstants.getProbabilityNotes();
		Activity activity = (Activity) context;
		if ("".equals(probabilityChecList) && etProbability != null) {
			notesPopupRes = opportunityCreate.checkValues(tvSalesStage, value, etProbability, action);
		} else {
			if (etProbability != null) {
				String probabilityValue = etProbability.getText().toString();
				String storedValue = opportunityConstants.getProbabilityValue();
				boolean isSameSalesStage = opportunityConstants.getSelectedSalesId().equals(salesId);
				if (!isSameSalesStage) {
					storedValue = selectedSalesStage.getTypeCode();
				}
				if (AppUtil.parseDouble(storedValue) != AppUtil.parseDouble(probabilityValue)) {
					isProbabilityChanged = true;
					notesPopupRes = opportunityCreate.checkValues(tvSalesStage, storedValue, etProbability, action);
				}
			}
		}

		// With an empty checklist and a focused view that has a tag, that tag must be probability;
		// in other cases a changed probability is required. Only then, and only if checkValues
		// passed, does clearFocus decide.
		if (activity != null && ("".equals(probabilityChecList) && activity.getCurrentFocus() != null && activity.getCurrentFocus().getTag() != null ? activity.getCurrentFocus().getTag().equals("probability") : isProbabilityChanged) && notesPopupRes) {
			isNotesPopupRes = clearFocus(activity);
		} else {
			isNotesPopupRes = true;
		}
		return isNotesPopupRes;
	}

	/**
	 * Clears focus from the focused view and returns false when it is an EditText with a
	 * focus-change listener; it returns true otherwise, including when nothing has focus.
	 */
	public boolean clearFocus(Activity activity) {

		boolean isNotesPopupRes = true;
		if (activity != null) {
			View probabilityView = activity.getCurrentFocus();
			if (probabilityView != null) {
				probabilityView.clearFocus();
				if (probabilityView.getOnFocusChangeListener() != null && probabilityView instanceof EditText) {
					isNotesPopupRes = false;
				} else {
					isNotesPopupRes = true;
				}
			}
		}
		return isNotesPopupRes;
	}

	/**
	 * True unless the field's Attribute, stored on its label under R.string.attribute_tag, has
	 * attribute data with isAddnewEnabled false; missing data defaults to true. The container must
	 * hold a tv_label view.
	 */
	public boolean isAllowCreate(ViewGroup container){
        TextView tvLabel = (TextView) container.findViewById(R.id.tv_label);
        Attribute attr = (Attribute) tvLabel.getTag(R.string.attribute_tag);
        boolean isAddNew = true;
        if(attr != null){
            JSONObject attributeData = attr.getAttributeData();
            if(attributeData != null) {
                isAddNew = attributeData.optBoolean("isAddnewEnabled", true);
            }
        }
        return isAddNew;
    }

    /**
     * Tells whether any row of the "<objectRefName>~section" table has an item chosen. Each
     * LinearLayout row carries a string tag that is used to find itemName~container~<tag>, and a
     * DropDown on that value view counts as a chosen item. Example: objectRefName item checks
     * item~section.
     */
    public boolean isItemPresent(String objectRefName){
        boolean isItemPresent = false;
        ViewGroup vgItemNameSection = (ViewGroup) pageContainer.findViewWithTag(objectRefName +"~section");
        if(vgItemNameSection != null){
            LinearLayout sectionContainer = (LinearLayout)vgItemNameSection.findViewById(R.id.sectionContainer);
            if(sectionContainer != null){
                int childCount = sectionContainer.getChildCount();
                for(int i=0; i<childCount; i++){
                    ViewGroup viewGroup = (ViewGroup)sectionContainer.getChildAt(i);
                    if(viewGroup != null && viewGroup instanceof LinearLayout){
                        Object tag = viewGroup.getTag();
                        if(tag != null && tag instanceof String){
                            ViewGroup vgItemName = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + tag);
                            if(vgItemName != null){
                                TextView tvItemName = (TextView)vgItemName.findViewById(R.id.tv_value);
                                if(tvItemName != null && tvItemName.getTag() != null && (tvItemName.getTag()instanceof  DropDown)){
                                    isItemPresent = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return  isItemPresent;
    }


    /**
     * Requests a single customer, contact or employee record for object ids 3, 2 and 8; other ids
     * send nothing. onHttpResponse splits the request type key~~id~~objectById on reply. Example:
     * key customerName and id 105 give customerName~~105~~objectById.
     */
    public void getObjectById(String key,String id,String objectId){

        ConnectionList dataParams = new ConnectionList();
        dataParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String apiEndPoint = null;
        String requestType = null;
        switch(objectId){
            case "3":
                apiEndPoint = "dao/v6/customers?a=getById&ac=customers";
                dataParams.add(new VelvizaNameValuePair("customerId", id));
                break;
            case "2":
                apiEndPoint = "dao/v6/contacts?a=getById&ac=contacts";
                dataParams.add(new VelvizaNameValuePair("contactId", id));
                break;
            case "8":
                apiEndPoint = "dao/v6/employees?a=getById";
                dataParams.add(new VelvizaNameValuePair("employeeId", id));
                break;
        }
        if(apiEndPoint != null) {
            requestType = key + "~~"+ id + "~~objectById";
            commonUtil.executeHttpCall(context,apiEndPoint,dataParams,this,"post",requestType,false);
        }
    }

    /**
     * Applies dependency rules from the current layoutGeneration: visibility, mandatory and value
     * criteria per attribute, then section visibility. Does nothing before the first render or in
     * advanced search.
     */
    public void setDependency(boolean isInitial) {
        if(layoutGeneration != null && !"AdvancedSearch".equals(actionType)) {
            DependencyUtil dependencyUtil = new DependencyUtil(context,pageContainer,layoutGeneration.attributeIdToTagName,layoutGeneration.attrIdToAttribute,layoutGeneration.drivingAttrIdToAttrId,layoutGeneration.drivingAttrIdToValueAttrId,false,actionType);
            dependencyUtil.setInitialDependency(isInitial);
            dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
            dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
            dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
            dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
        }
    }
    /**
     * Returns false and shows an alert tagged MandatoryCheck when the number field is empty and
     * auto-generation is not Y; the alert carries the empty field so onAlertResponse can focus it.
     * Example: label "Customer #" gives "Please enter customer #.". Returns true when the field is
     * absent or filled.
     */
    public boolean checkNumberConfiguration(String fieldName){
        ViewGroup vgField = (ViewGroup) pageContainer.findViewWithTag(fieldName + "~container" );
        if(vgField != null){
            EditText etNumber = (EditText) vgField.findViewById(R.id.et_value);
            TextView tvLabel = (TextView) vgField.findViewById(R.id.tv_label);
            if(etNumber.getText().toString().trim().isEmpty()){
                if(!"Y".equals(renderHelper.getIsAutoGenerate())){
                    new AlertDialogUtil().alertDialogBuilder(context,"Alert","Please enter " + tvLabel.getText().toString().toLowerCase(Locale.getDefault()).trim() + "." ,1,this,"MandatoryCheck",0,etNumber);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With auto-generation Y, the number field shows a hint, is emptied outside Edit, and is
     * locked. Without it, non-Edit modes empty and unlock the field with the label as hint, while
     * Edit keeps the value and locks it. AdvancedSearch and pages without the field are left
     * untouched.
     */
    public void setAutoGenerateField(String fieldName){

        ViewGroup vgField = (ViewGroup) pageContainer.findViewWithTag(fieldName + "~container" );
        if (vgField != null && !"AdvancedSearch".equals(actionType)) {
            EditText etNumber = (EditText) vgField.findViewById(R.id.et_value);
            TextView tvLabel = (TextView) vgField.findViewById(R.id.tv_label);
            if ("Y".equals(renderHelper.getIsAutoGenerate())) {
                etNumber.setHint("Auto generated number");
                if(!"Edit".equals(actionType)) {
                    etNumber.setText("");
                }
                etNumber.setEnabled(false);
                etNumber.setFocusable(false);
            } else {
                if(tvLabel != null) {
                    if(!"Edit".equals(actionType)) {
                        etNumber.setText("");
                        etNumber.setHint(tvLabel.getText().toString().trim());
                        etNumber.clearFocus();
                        etNumber.setEnabled(true);
                        etNumber.setFocusable(true);
                        etNumber.setFocusableInTouchMode(true);
                    } else {
                        etNumber.setHint(tvLabel.getText().toString().trim());
                        etNumber.clearFocus();
                        etNumber.setEnabled(false);
                        etNumber.setFocusable(false);
                        etNumber.setFocusableInTouchMode(false);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the reference maps and gathers every chosen record behind the driving reference
     * fields into one getObjectsByIds request, reading single fields directly and table fields row
     * by row. The reply, handled in onHttpResponse, uses the maps to fill the driven fields. Needs
     * layoutGeneration from a finished render.
     */
    public void setReferenceObjectData(){
        objectIdToTagName = new LinkedHashMap<String, List<String>>();
        rowIndexMap = new LinkedHashMap<>();
        Map<String,Attribute> tagNameToAttribute = layoutGeneration.tagNameToAttribute;
        List<String> drivenReferenceTagName = layoutGeneration.drivingReferenceTagName;
        JSONArray refObjectData = new JSONArray();
        if(drivenReferenceTagName != null && tagNameToAttribute != null && pageContainer != null) {
            for(int i=0; i<drivenReferenceTagName.size(); i++){
                String drivenTagName = drivenReferenceTagName.get(i);

                if(drivenTagName != null){
                    Attribute attribute = tagNameToAttribute.get(drivenTagName);
                    if(attribute != null) {
                        String containerTag = drivenTagName + "~container";
                        // Table attributes are read row by row, each LinearLayout row adding its
                        // tag to the container tag, for example itemName~container~<rowTag>.
                        if (attribute.getSectionType() != null && "table".equals(attribute.getSectionType())) {
                            ViewGroup vgTableSection = getTableSection(attribute);
                            if (vgTableSection != null) {
                                int count = vgTableSection.getChildCount();
                                for (int j = 0; j < count; j++) {
                                    View rowLayout = vgTableSection.getChildAt(j);
                                    if (rowLayout instanceof LinearLayout) {
                                        String tagName = (String) rowLayout.getTag();
                                        setDataValue(attribute, drivenTagName + "~container~" + tagName, j, refObjectData, drivenTagName,tagName);
                                    }
                                }
                            }
                        } else {
                            setDataValue(attribute, containerTag, 0, refObjectData, drivenTagName, null);
                        }
                    }
                }
            }
            // No request is sent when nothing is selected.
            if(refObjectData.length() > 0) {
                ConnectionList dataParams = new ConnectionList();
                dataParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                dataParams.add(new VelvizaNameValuePair("data", refObjectData.toString()));
                commonUtil.executeHttpCall(context,"dao/v6/search?a=getObjectsByIds", dataParams, this,"get", "getObjectsByIds",false,false);
            }
        }
    }

    /**
     * Adds one request entry and one map entry for a reference field whose value view holds a
     * DropDown. The int parameter tagName receives the row position and rowNumber the row tag,
     * which is null outside tables. Custom attributes and itemName take objectId from the
     * attribute's object JSON instead of its attribute data. The object id, record id and
     * attribute id must all be non-empty.
     */
    private void setDataValue(Attribute attribute, String containerTag,int tagName, JSONArray refObjectData,String drivenTagName,String rowNumber) {
        JSONObject refData = new JSONObject();
        ViewGroup referenceContainer = (ViewGroup) pageContainer.findViewWithTag(containerTag);
        if(referenceContainer != null) {
            TextView refDataValue = (TextView) referenceContainer.findViewById(R.id.tv_value);
            if(refDataValue != null && refDataValue.getTag() != null && (refDataValue.getTag() instanceof DropDown)) {
                DropDown dropDown = (DropDown)refDataValue.getTag();
                if(dropDown != null) {
                    JSONObject attributeData = attribute.getAttributeData();
                    if("Custom".equals(attribute.getType()) || "itemName".equals(drivenTagName)) {
                        attributeData = attribute.getObject();
                    }
                    String objectId = null;
                    if(attributeData != null) {
                        objectId = attributeData.optString("objectId");
                    }
                    String attributeId = attribute.getAttributeId();
                    String objectRefId = dropDown.getId();
                    if(objectId != null && objectRefId !=null && !"".equals(objectId) && !"".equals(objectRefId) && attributeId != null && !"".equals(attributeId)) {
                        // Example: object 3, record 105, attribute 44 and row position 2 give key
                        // 3_105_44_2; outside a table the key is 3_105_44.
                        String key = (objectId + "_" + objectRefId + "_" + attributeId);
                        if(rowNumber != null){
                            key = key + "_" +tagName;
                        }
                        try {
                            refData.put("attributeId", attributeId);
                            refData.put("objectId", objectId);
                            refData.put("objectRefId", objectRefId);
                            if(rowNumber != null){
                                refData.put("lineNumber", tagName);
                            }
                            refObjectData.put(refData);
                        } catch (JSONException e) {
                            Log.d("ObjectCreate","setReferenceObjectData: " + e.getMessage());
                        }
                        List<String> refObjernfName = null;
                        // Several driven fields that share one key collect in one list, while each
                        // still adds its own entry to the request array.
                        if (objectIdToTagName.containsKey(key)) {
                            refObjernfName = objectIdToTagName.get(key);
                            if (refObjernfName != null && refObjernfName.size() > 0) {
                                refObjernfName.add(drivenTagName);
                            }
                        } else {
                            refObjernfName = new ArrayList<>();
                            refObjernfName.add(drivenTagName);
                        }
                        if (refObjernfName != null && refObjernfName.size() > 0) {
                            objectIdToTagName.put(key, refObjernfName);
                            if(rowNumber != null){
                                rowIndexMap.put(key, rowNumber);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the rendered container of the table section that holds attribute, using the parent
     * section id for inner-line attributes and the attribute's own section id otherwise. Returns
     * null when no table section matches; the section id must be non-null.
     */
    private ViewGroup getTableSection(Attribute attribute) {
        ViewGroup vgTableContainer = null;
        String isInnerLine = attribute.getIsInnerSection();
        String parentSectionId;
        if (isInnerLine != null && "Y".equals(isInnerLine)) {
            parentSectionId = attribute.getParentSectionId();
        } else {
            parentSectionId = attribute.getSectionId();
        }
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (section != null) {
                String sectionType = section.getSectionType();
                if (("table".equals(sectionType) && (parentSectionId.equals(section.getId())))) {
                    vgTableContainer = (ViewGroup) section.getSectionContainer();
                    break;
                }
            }
        }
        return vgTableContainer;
    }

    /**
     * For move transactions and receivings, clears fields that depend on a changed warehouse or
     * zone. A warehouse change clears zone and locator in every row of the line tables, while a
     * zone change clears the locator of the row named by rowNumber. Receivings tag the to-side
     * fields zone and locator; move transactions tag them toZoneName and toLocatorName.
     */
    public void resetWarehouseDependency(String drivenTagName, String rowNumber){
        List<Section> collectionSections = getTableSection(sections);
        if (collectionSections != null && collectionSections.size() > 0) {
            for (int z = 0; z < collectionSections.size(); z++) {
                Section section = collectionSections.get(z);
                if (section != null) {
                    ViewGroup sectionGroup = (ViewGroup) section.getSectionContainer();
                    if (sectionGroup != null) {
                        int childCount = sectionGroup.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            View rowLayout = sectionGroup.getChildAt(j);
                            if (rowLayout instanceof LinearLayout) {
                                String tagName = (String) rowLayout.getTag();
                                if (tagName != null) {
                                    if ("fromWarehouseName".equals(drivenTagName) || "toWarehouseName".equals(drivenTagName)) {
                                        ViewGroup zoneContainer = null;
                                        ViewGroup locatorContainer = null;
                                        if ("fromWarehouseName".equals(drivenTagName)) {
                                            zoneContainer = (ViewGroup) pageContainer.findViewWithTag("fromZoneName~container~" + tagName);
                                            locatorContainer = (ViewGroup) pageContainer.findViewWithTag("fromLocatorName~container~" + tagName);
                                        } else if ("toWarehouseName".equals(drivenTagName) && (objectId == AppConstants.OBJECT_MOVE_TRANSACTION)) {
                                            zoneContainer = (ViewGroup) pageContainer.findViewWithTag("toZoneName~container~" + tagName);
                                            locatorContainer = (ViewGroup) pageContainer.findViewWithTag("toLocatorName~container~" + tagName);
                                        } else if ("toWarehouseName".equals(drivenTagName) && (objectId == AppConstants.OBJECT_RECEIVING)) {
                                            zoneContainer = (ViewGroup) pageContainer.findViewWithTag("zone~container~" + tagName);
                                            locatorContainer = (ViewGroup) pageContainer.findViewWithTag("locator~container~" + tagName);
                                        }
                                        // Zone and locator are cleared together, and only when
                                        // both exist in the row.
                                        if (zoneContainer != null && locatorContainer != null) {
                                            resetTextView(zoneContainer);
                                            resetTextView(locatorContainer);
                                        }
									} else {
										ViewGroup locatorContainer = null;
										if ("fromZoneName".equals(drivenTagName)) {
											locatorContainer = (ViewGroup) pageContainer.findViewWithTag("fromLocatorName~container~" + rowNumber);
										} else if ("toZoneName".equals(drivenTagName)) {
											locatorContainer = (ViewGroup) pageContainer.findViewWithTag("toLocatorName~container~" + rowNumber);
										}
										if (locatorContainer != null) {
											resetTextView(locatorContainer);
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

    /**
     * Empties the value, drops its selection tag and restores the next-item arrow; the container
     * must hold tv_value and iv_remove.
     */
    public void resetTextView(ViewGroup viewGroup){

        if(viewGroup != null){
            TextView tvText = (TextView)viewGroup.findViewById(R.id.tv_value);
            ImageView ivArrowRemove = (ImageView)viewGroup.findViewById(R.id.iv_remove);
            tvText.setText("");
            tvText.setTag(null);
            ivArrowRemove.setImageResource(R.drawable.ic_action_next_item);
        }
    }

    /**
     * Returns the line tables used by resetWarehouseDependency: item_line_section for move
     * transactions and receiving_item_line_section for receivings, both with line type
     * transactionLines. Other objects get an empty list.
     */
    public List<Section> getTableSection(List<Section> sections){
        List<Section> receivingSections = new ArrayList<>();
        if(sections != null) {
            int length = sections.size();
            for (int i = 0; i < length; i++) {
                Section section = sections.get(i);
                if (section != null) {
                    String sectionType = section.getSectionType();
                    if (("table".equals(sectionType))) {
                        String lineType = section.getLineType();
                        if ((objectId == AppConstants.OBJECT_MOVE_TRANSACTION) && (lineType != null) && (section.getId() != null) && ("transactionLines".equals(lineType)) && ("item_line_section".equals(section.getId()))) {
                            receivingSections.add(section);
                        } else if ((objectId == AppConstants.OBJECT_RECEIVING) && (lineType != null) && (section.getId() != null) && ("transactionLines".equals(lineType)) && ("receiving_item_line_section".equals(section.getId()))) {
                            receivingSections.add(section);
                        }
                    }
                }
            }
        }
        return receivingSections;
    }

	/**
	 * This will return the advance search request Params.
	 * @return dataparams for the advance search.
	 */
	public ConnectionList getAdvancedSearchParams() {
		return null;
	}
}
