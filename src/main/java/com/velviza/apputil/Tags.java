/*
 * Shows a checkable list of tags, contact categories, customer territories or project tasks for
 * one object, and can open a form that creates a new tag or category on the server. The host calls
 * initTags before attaching, so every instance shares the caller's added list, removed map and
 * container of already-shown choices, and onCreateView reads the argument bundle to pick the mode.
 * The inner adapter writes each tick onto its DropDown row, and the OK button merges the ticked
 * rows into the shared collections, calls back and pops the back stack. Searching pushes a new
 * instance that filters locally or, for tasks, queries the server, and every server reply lands in
 * onHttpResponse, keyed by request name.
 */
package com.velviza.apputil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class displays Tags the selected object has. It provide functionality to add Tags, if any available.
 *
 */

public class Tags extends Fragment implements OnHttpResponse, OnAlertResponse, MenuItemCompat.OnActionExpandListener {

    private Context context;
    /**
     * The url, requestType, requestObject and params of the last request are kept so that
     * onHttpResponse can resend it unchanged when the server answers "Settings Updated".
     * callbackString picks the mode: "Tags", "Tasks", "contactCategoryName" or
     * "CustomerTerritory".
     */
    private String url,callbackString,analyticsScreenName,projectId,dependencyTaskIds,activityId;
    private Button btOk;
    private ListView lvTagsList;
    private RadioButton applicationTag,globalTag;
    private AppCommonUtil commonUtil = null;
    private long objectId;
    private EditText tagName;
    private EditText description = null;
    private OnTagSelect callback;
    private DefaultConstants defaultConstants;
    private TextView noDataFound,tvDescription,tvSettingsMessage,tvName;
    private String requestType;
    private String requestObject;
    private ConnectionList params;
    /**
     * Adapter now attached to lvTagsList. It is rebuilt each time the rows change, whether from a
     * full list, a filtered list or a task reply.
     */
    private Activities tagItems;
    /**
     * Rows on screen, each a new DropDown built from tagsListFromConfig or from a task reply.
     * Their checked flags are what the OK handler reads.
     */
    private List<DropDown> tagsList;
    /**
     * Lets the create menu item appear in list mode. It is hidden on search instances whatever
     * this holds.
     */
    private boolean isCreate;
    /**
     * True only for the creation-form instance pushed by switchTagsView. That instance hides the
     * list and turns the create menu item into the submit action.
     */
    private boolean isFromTagList = false;
    /**
     * True for an instance pushed by switchTags to show search results. Submitting refilters in
     * place, and collapsing the search view pops this instance.
     */
    private boolean isSearch = false;
    private LinearLayout addNewTag;
    private boolean isFromActivity;
    private MessageLogger logger;
    private String searchText;
    private MenuItem searchItem;
    private View view,searchHeaderDivider;
    private TextView tvSearchLabel;
    /**
     * In the creation form, this is the parent's callbackString. It decides whether submitting
     * creates a tag ("Tags") or a contact category ("contactCategoryName").
     */
    private String createActionType;
    private String actionType;
    private String searchType;
    private ViewGroup flTagsContainer = null;
    private boolean isSettingsUpdated = false;
    /**
     * Id of an item created on the server that has not yet been built into a row. The row with
     * this id starts ticked, and the field is reset after that first match so no later row
     * inherits the tick.
     */
    private String tagOrCategoryId = "";
    private View separator;
    /**
     * Every choice the caller offers. loadTasksList builds rows from it, the duplicate-name check
     * searches it, and a newly created tag is appended to it.
     */
    private List<DropDown> tagsListFromConfig;
    private String actionBarTitle = null;
    /**
     * Items currently selected, shared by reference with the caller and with every Tags instance
     * created from this one.
     */
    private List<DropDown> addedList = null;
    /**
     * Unticked items keyed by id, shared like addedList. Re-ticking an item restores the same
     * object, so the caller gets back the item it handed out.
     */
    private Map<String, DropDown> removedList = null;

    /**
     * Must run before the fragment is shown, because onCreateView, loadTasksList and the OK
     * handler use these references without null checks (apart from tagsListFromConfig). The
     * collections are stored as given, so edits here are visible to the caller.
     */
    public void initTags(OnTagSelect callback, long objectId, String callbackString,ViewGroup flTagsContainer, List<DropDown> addedList, Map<String, DropDown> removedList, List<DropDown> tagsListFromConfig){
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        logger = MessageLogger.getLoggerInstance();
        this.callback =callback;
        this.objectId = objectId;
        this.callbackString=callbackString;
        this.flTagsContainer=flTagsContainer;
        this.addedList = addedList;
        this.removedList = removedList;
        this.tagsListFromConfig = tagsListFromConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tags, container, false);
        lvTagsList=(ListView) view.findViewById(R.id.common_list);
        tagName=(EditText) view.findViewById(R.id.tag_name);
        description=(EditText) view.findViewById(R.id.description);
        tvDescription=(TextView) view.findViewById(R.id.tv_description);
        tvName=(TextView) view.findViewById(R.id.tv_name_label);
        noDataFound=(TextView) view.findViewById(R.id.no_data);
        tvSettingsMessage = (TextView) view.findViewById(R.id.settings_message);
        tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
        searchHeaderDivider = view.findViewById(R.id.search_header_divider);
        addNewTag=(LinearLayout)view.findViewById(R.id.add_new_layout);
        applicationTag=(RadioButton)view.findViewById(R.id.app_tag);
        globalTag=(RadioButton)view.findViewById(R.id.global_tag);
        btOk=(Button)view.findViewById(R.id.bt_ok);
        separator = view.findViewById(R.id.separator);
        RadioGroup tagAvailablityGroup=(RadioGroup)view.findViewById(R.id.tag_availablity);
        noDataFound.setVisibility(View.GONE);
        addNewTag.setVisibility(View.GONE);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        AppCommonUtil.hideSoftKeyboard(context, view);
        // The keys "Tags", "isCreate" and "isFromActivity" are read directly. Optional keys are
        // checked with containsKey and fall back to false, null or "".
        actionType = getArguments().getString("Tags");
        isCreate=getArguments().getBoolean("isCreate");
        isFromActivity=getArguments().getBoolean("isFromActivity");
        isFromTagList = getArguments().containsKey("isFromTagList") && getArguments().getBoolean("isFromTagList");
        createActionType = getArguments().containsKey("actionType")? getArguments().getString("actionType") : null;
        isSearch = getArguments().containsKey("isSearch")&& getArguments().getBoolean("isSearch");
        searchText = getArguments().containsKey("searchText")? getArguments().getString("searchText") : "";
        analyticsScreenName = getArguments().containsKey("analytics_screenName")? getArguments().getString("analytics_screenName") : "";
        // Title for list mode. The Tasks branch and the creation form replace it below, and
        // onHiddenChanged pushes it to the action bar.
        if("contactCategoryName".equals(actionType)){
            actionBarTitle = context.getResources().getString(R.string.select_string)+" " +context.getResources().getString(R.string.categories);
        } else if("CustomerTerritory".equals(actionType)) {
            actionBarTitle = "Select Territory";
        } else {
            actionBarTitle = context.getResources().getString(R.string.select_string)+" " +context.getResources().getString(R.string.tags_string);
        }
        tagName.setHintTextColor(Color.RED);
        // Text between the "##" tokens is shown in gray below the option label
        String appTag = isFromActivity ? "Collaboration Tag\n##Only available in this app.##" : "App Tag\n##Only available in this app.##";
        // The text between the "##" markers is grayed and the markers are removed. The label
        // therefore reads "App Tag", and the gray second line reads "Only available in this app.".
        applicationTag.setText(setSpanBetweenTokens(appTag, "##", new ForegroundColorSpan(Color.GRAY)));
        globalTag.setText(setSpanBetweenTokens("Global Tag\n##Available in all apps.##", "##", new ForegroundColorSpan(Color.GRAY)));
        // Starts as App Tag, so createTag sends isGlobal "N" unless the user picks Global.
        applicationTag.setChecked(true);
        // Tags mode: names are limited to 124 characters, there is no description, and rows come
        // from the caller's list. A search instance filters those rows at once, using the
        // searchText read above.
        if("Tags".equals(callbackString)) {
            searchType = "Search tags";
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(124)});
            tagName.setHint("Tag Name");
            tvDescription.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            loadTasksList();
            if(isSearch){
                getTagsSearchList(callbackString);
            }
            if(!isFromTagList){
                AppAnalyticsUtil.setAnalytics(analyticsScreenName+": Select Tag");
            }
        }else if("Tasks".equals(callbackString)) {
            actionBarTitle = context.getResources().getString(R.string.select_string)+" " +context.getResources().getString(R.string.task_string);
            searchType = "Search task";
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(124)});
            tvDescription.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            projectId = getArguments().getString("projectId");
            activityId = getArguments().getString("activityId");
            dependencyTaskIds = getArguments().getString("dependencyTaskIds");
            getAllProjectTasksBySearchText(searchText, projectId, dependencyTaskIds, activityId);
            AppAnalyticsUtil.setAnalytics(analyticsScreenName+": Select Dependencies");
        }else if("contactCategoryName".equals(callbackString)){
            searchType = "Search categories";
            tagName.setHintTextColor(Color.GRAY);
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            description.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
            tagAvailablityGroup.setVisibility(View.GONE);
            loadTasksList();
            if(isSearch){
                getTagsSearchList(callbackString);
            }
            if(!isFromTagList){
                AppAnalyticsUtil.setAnalytics(analyticsScreenName+": Select Category");
            }
        } else if("CustomerTerritory".equals(callbackString)){
            tagAvailablityGroup.setVisibility(View.GONE);
            tvSearchLabel.setVisibility(View.GONE);
            loadTasksList();
            AppAnalyticsUtil.setAnalytics(analyticsScreenName+": Select Category");
        }
        // Creation form: the list and the OK button are hidden and the input area is shown. A
        // category form keeps the description field. Submission goes through the create menu item
        // in onOptionsItemSelected.
        if(isFromTagList){
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(124)});
            if("contactCategoryName".equals(actionType)){
                description.setVisibility(View.VISIBLE);
                actionBarTitle = context.getResources().getString(R.string.create_string) +" " +context.getResources().getString(R.string.category_string);
            } else {
                tvDescription.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
                actionBarTitle = context.getResources().getString(R.string.new_tag);
            }
            // Called again because actionBarTitle was changed just above.
            onHiddenChanged(false);
            noDataFound.setVisibility(View.GONE);
            lvTagsList.setVisibility(View.INVISIBLE);
            addNewTag.setVisibility(View.VISIBLE);
            AppCommonUtil.setFocusToField(tagName);
            btOk.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            if("Tags".equals(callbackString)) {
                AppAnalyticsUtil.setAnalytics(analyticsScreenName+": Create Tag");
            }else {
                AppAnalyticsUtil.setAnalytics(analyticsScreenName+": Create Category");
            }
        }

        // Merges the on-screen ticks into the shared collections. Example: addedList holds A, the
        // user unticks A and ticks B. A matches the second case, so it moves from addedList into
        // removedList. B matches the first case, so it is appended, revived from removedList if it
        // was there earlier. The result is addedList [B] and removedList {A}.
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index of addedList by id, built before the loop. addedList changes during the
                // loop, so membership must be checked against this snapshot.
                Map<String, DropDown> addedItems = new HashMap<>();
                for(int i=0;i<addedList.size();i++) {
                    DropDown value = addedList.get(i);
                    addedItems.put(value.getId(), value);
                }
                for(int i=0; i<tagsList.size(); i++){
                    DropDown dropDown = tagsList.get(i);
                    String id = dropDown.getId();
                    // First case: ticked but not yet selected.
                    if(dropDown.isChecked() && !addedItems.containsKey(id)) {
                        // Reuse the object that was removed earlier instead of the row copy, and
                        // take it out of removedList so no id sits in both collections.
                        if(removedList != null && removedList.containsKey(id)){
                            dropDown = removedList.get(id);
                            dropDown.setChecked(true);
                            removedList.remove(id);
                        }
                        addedList.add(dropDown);
                    } else if(!dropDown.isChecked() && !removedList.containsKey(id)) {
                        if(addedItems.containsKey(id)){
                            DropDown removed = addedItems.get(id);
                            removed.setChecked(false);
                            addedList.remove(removed);
                            removedList.put(id, removed);
                        }
                    } else if(dropDown.isChecked() && addedItems.containsKey(id)){
                        int position = addedList.indexOf(addedItems.get(id));
                        addedList.remove(addedItems.get(id));
                        addedList.add(position, dropDown);
                    }
                }

                // The callback gets the shared collections, plus whether the server reported a
                // settings change while this screen was open.
                callback.onTagSelect(addedList, removedList, callbackString,isSettingsUpdated);
                if(searchItem != null && searchItem.isActionViewExpanded()) {
                    searchItem.collapseActionView();
                }
                getFragmentManager().popBackStack();

            }

        });
        // Publishes the title for this instance as soon as its view exists.
        onHiddenChanged(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and neither the search item nor
        // the create item appears.
        setHasOptionsMenu(true);
    }

    /**
     * Server-side task search, sent as a POST under the request name
     * "getAllProjectTasksBySearchText". The reply builds tagsList in onHttpResponse.
     */
    private void getAllProjectTasksBySearchText(String searchText, String projectId, String dependencyTaskIds, String activityId) {
        url = "dao/v5/projects?a=getAllProjectTasksBySearchText";
        requestType = "post";
        requestObject = "getAllProjectTasksBySearchText";
        params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        params.add(new VelvizaNameValuePair("searchText", searchText));
        params.add(new VelvizaNameValuePair("projectId", projectId));
        params.add(new VelvizaNameValuePair("activityId", activityId));
        params.add(new VelvizaNameValuePair("dependencyTaskIds", dependencyTaskIds));
        commonUtil.executeHttpCall(context,url , params, this, requestType, requestObject, false, true);
    }

    /**
     * Leaves the creation layout and shows the list with OK if the adapter has rows. If rows were
     * built but none exist, it shows the "no tags" message instead. It does nothing before
     * onCreateView has run.
     */
    public void setTagCreateVisibility(){
        if(addNewTag!=null){
            addNewTag.setVisibility(View.GONE);
            if(lvTagsList.getCount()>0){
                btOk.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                lvTagsList.setVisibility(View.VISIBLE);
            }else if (tagsList != null){
                noDataFound.setVisibility(View.VISIBLE);
                noDataFound.setText(R.string.no_tags_found);
                btOk.setVisibility(View.GONE);
                separator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Filters tagsList by a case-insensitive substring match on the name using the default locale.
     * For example, "ur" matches both "Urgent" and "Future". The filtered rows are the same
     * DropDown objects, so ticks made here reach tagsList and the OK handler.
     */
    private void getTagsSearchList(String callbackType){
        tvSearchLabel.setVisibility(View.VISIBLE);
        searchHeaderDivider.setVisibility(View.VISIBLE);
        if("Tags".equals(callbackType)) {
            tvSearchLabel.setText(context.getResources().getString(R.string.tags_string)+" " +context.getResources().getString(R.string.search_results));
        }else if("CustomerTerritory".equals(callbackType)){
            tvSearchLabel.setVisibility(View.GONE);
        }else{
            tvSearchLabel.setText(context.getResources().getString(R.string.categories)+" " +context.getResources().getString(R.string.search_results));
        }
        List<DropDown> tempList = new ArrayList<>();
        // tagsList must already exist. onCreateView and the submit handler call this only after
        // loadTasksList has built it, or once it is non-null.
        for (int i=0;i<tagsList.size();i++){
            DropDown tagItems = tagsList.get(i);
            if (tagItems.getName().toLowerCase(Locale.getDefault()).toLowerCase(Locale.getDefault()).contains(searchText.toLowerCase(Locale.getDefault()))) {
                tempList.add(tagItems);
                noDataFound.setVisibility(View.GONE);
                btOk.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
            }
        }
        tagItems = new Activities(context,R.layout.tags_items,tempList);
        lvTagsList.setAdapter(tagItems);
        // No match leaves OK hidden, so an empty result cannot be confirmed.
        if(lvTagsList.getCount()==0){
            noDataFound.setVisibility(View.VISIBLE);
            if("Tags".equals(callbackType)) {
                noDataFound.setText(R.string.no_tags_found);
            }else{
                noDataFound.setText(R.string.no_categories_found);
            }
            btOk.setVisibility(View.GONE);
            separator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies each style to the text between the first and second occurrence of token, then
     * removes both tokens. Example: "App Tag\n##Only available in this app.##" gives start 10 and
     * end 37. The styles cover 10–37, the characters 37–39 and then 8–10 are deleted, and the span
     * ends up covering the 27-character second line.
     */
    public static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle... cs) {
        // Start and end refer to the points where the span will apply
        int tokenLen = token.length();
        // When the token is absent, start becomes tokenLen - 1 rather than -1. It is the end
        // lookup returning -1 that leaves the text unchanged, and the same happens when only one
        // token is present.
        int start = text.toString().indexOf(token) + tokenLen;
        int end = text.toString().indexOf(token, start);

        if (start > -1 && end > -1) {

            // Copy the spannable string to a mutable spannable string
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            for(CharacterStyle c : cs)
                ssb.setSpan(c, start, end, 0);
            // Delete the tokens before and after the span
            ssb.delete(end, end + tokenLen);
            ssb.delete(start - tokenLen, start);

            text = ssb;
        }
        return text;
    }

    /**
     * Builds one fresh row per config entry. Its tick state is copied, in order of preference,
     * from the matching chip in flTagsContainer, then from removedList, and otherwise starts
     * unticked unless the id is the one just created. The name always comes from the config entry.
     */
    private void loadTasksList(){
        tagsList = new ArrayList<>();
        // With no choices, OK and the separator are hidden and a mode-specific message is shown.
        // Territories also show a hint about their settings.
        if(tagsListFromConfig == null || tagsListFromConfig.size() == 0){
            noDataFound.setVisibility(View.VISIBLE);
            btOk.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            if("CustomerTerritory".equals(callbackString)){
                tvSettingsMessage.setVisibility(View.VISIBLE);
            }
            if("Tags".equals(callbackString)) {
                noDataFound.setText(R.string.no_tags_found);
            } else if("CustomerTerritory".equals(callbackString)){
                noDataFound.setText(R.string.no_territories_found);
                tvSettingsMessage.setText(R.string.customer_settings_message_territories);
            } else {
                noDataFound.setText(R.string.no_categories_found);
            }
        } else{
            btOk.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
        }

        if(tagsListFromConfig !=null) {
            for(int i=0; i<tagsListFromConfig.size(); i++){
                DropDown value = tagsListFromConfig.get(i);
                String id = value.getId();
                // The caller's container tags each chip view with its item id, so this lookup
                // finds the chip for an item already on screen.
                View selectedValue = flTagsContainer.findViewWithTag(id);
                DropDown dropDown = new DropDown();
                if (selectedValue != null) {
                    // The chip's text child carries its DropDown as the view tag. That object is
                    // the source of the current tick and typeCode.
                    DropDown preEnteredValue = (DropDown) selectedValue.findViewById(android.support.v4.R.id.text).getTag();
                    dropDown.setChecked(preEnteredValue.isChecked());
                    dropDown.setTypeCode(preEnteredValue.getTypeCode());
                    dropDown.setId(preEnteredValue.getId());
                    dropDown.setName(value.getName());
                    dropDown.setDependentId(value.getDependentId());
                } else if(removedList.containsKey(id)){
                    DropDown preEnteredValue = removedList.get(id);
                    dropDown.setChecked(preEnteredValue.isChecked());
                    dropDown.setTypeCode(preEnteredValue.getTypeCode());
                    dropDown.setId(preEnteredValue.getId());
                    dropDown.setName(value.getName());
                    dropDown.setDependentId(value.getDependentId());
                } else {
                    // Pre-ticks the item created by the last server call and resets the id, so
                    // only the first matching row is affected.
                    if(tagOrCategoryId.equals(id)){
                        dropDown.setChecked(true);
                        tagOrCategoryId="";
                    } else{
                        dropDown.setChecked(false);
                    }
                    dropDown.setId(id);
                    dropDown.setName(value.getName());
                    dropDown.setDependentId(value.getDependentId());
                    dropDown.setTypeCode("");
                }
                tagsList.add(dropDown);
            }
            // Rows are sorted in ascending order before the adapter is built, so positions follow
            // the sorted order.
            tagsList = commonUtil.sortValues(tagsList, "asc");
            tagItems = new Activities(context, R.layout.tags_items,tagsList);
            lvTagsList.setAdapter(tagItems);
            lvTagsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A GET to addOrUpdateTag with an empty labelId. isGlobal is "N" only for "App Tag", so
     * "Global", or a null type when neither radio button is checked, sends "Y". The reply is
     * handled under "createTags".
     */
    private void createTag(String text, String tagType) {
        requestType = "get";
        requestObject = "createTags";
        url= "dao/v5/appsettings?a=addOrUpdateTag";
        params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        if("App Tag".equals(tagType)) {
            params.add(new VelvizaNameValuePair("isGlobal", "N"));
        } else {
            params.add(new VelvizaNameValuePair("isGlobal", "Y"));
        }
        params.add(new VelvizaNameValuePair("labelName", text));
        params.add(new VelvizaNameValuePair("labelId", ""));
        commonUtil.executeHttpCall(context,url , params, this, requestType, requestObject, false, true);
    }

    /**
     * Sends the category name, the description and an enabled flag "Y" as a JSON string in the
     * categoryData parameter. put throws JSONException, which the caller catches.
     */
    private void createContactCategory(String categoryName, String description) throws JSONException{
        url = "dao/v6/contacts?a=createContactCategory";
        requestType = "post";
        requestObject = "createContactCategory";
        JSONObject categoryData = new JSONObject();
        categoryData.put("categoryName", categoryName);
        categoryData.put("description", description);
        categoryData.put("isEnabled", "Y");
        params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("categoryData", categoryData.toString()));
        commonUtil.executeHttpCall(context, url, params, this, requestType, requestObject, false, true);
    }

    /**
     * Sets up the shared activities_menu. Filter and advanced search are always hidden. The form
     * instance shows only a text "Create" action. List instances show search (except territories),
     * and the create item shown depending on isCreate and isSearch.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater getMenuInflater) {
        super.onCreateOptionsMenu(menu, getMenuInflater);
        getMenuInflater.inflate(R.menu.activities_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        MenuItem create = menu.findItem(R.id.action_create);
        MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
        MenuItem filterAction = menu.findItem(R.id.action_filter);
        filterAction.setVisible(false);
        advancedSearch.setVisible(false);
        create.setVisible(true);
        if (isSearch) {
            create.setVisible(false);
        }
        if(isFromTagList) {
            searchItem.collapseActionView();
            searchItem.setVisible(false);
            create.setTitle(getResources().getString(R.string.create_string));
            create.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            create.setIcon(0);
        }else {
            searchItem.setVisible(true);
            if ("CustomerTerritory".equals(callbackString)) {
                searchItem.setVisible(false);
            }
            if ("Tasks".equals(callbackString)) {
                create.setVisible(false);
            } else {
                if (!isSearch) {
                    create.setVisible(true);
                }
            }

            // This if/else sets the final visibility of create and overrides the settings above.
            // Create therefore shows only when isCreate is set and this is not a search instance,
            // and the Tasks rule above has no effect of its own.
            if (isCreate && !isSearch) {
                create.setVisible(true);
            } else {
                create.setVisible(false);
            }
            searchItem.setTitle(searchType);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(context.getResources().getString(R.string.search));
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            MenuItemCompat.setActionView(searchItem, searchView);
            // A search instance opens with its query shown, expanded but without focus and without
            // the keyboard.
            if (isSearch) {
                searchView.setIconified(false);
                searchItem.expandActionView();
                searchView.setQuery(searchText, false);
                searchView.clearFocus();
                AppCommonUtil.hideSoftKeyboard(context, searchView);
            }
            // Only a submitted query acts. Typing alone changes nothing.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Stored trimmed because getTagsSearchList reads searchText rather than its
                    // argument.
                    searchText = query.trim();
                    // A search instance refilters itself, while a list instance pushes a new
                    // search instance through switchTags. The searchType checks repeat the mode,
                    // so other modes ignore the query.
                    if (isSearch) {
                        if ((("Tags".equals(callbackString) && "Search tags".equals(searchType)) || ("contactCategoryName".equals(callbackString) && "Search categories".equals(searchType))) && tagsList != null) {
                            // An empty query puts back the full tagsList and its OK or
                            // empty-message state.
                            if ("".equals(query.trim())) {
                                tagItems = new Activities(context, R.layout.tags_items, tagsList);
                                lvTagsList.setAdapter(tagItems);
                                if (lvTagsList.getCount() > 0) {
                                    noDataFound.setVisibility(View.GONE);
                                    btOk.setVisibility(View.VISIBLE);
                                    separator.setVisibility(View.VISIBLE);
                                    lvTagsList.setVisibility(View.VISIBLE);
                                } else {
                                    noDataFound.setVisibility(View.VISIBLE);
                                    noDataFound.setText(R.string.no_tags_found);
                                    btOk.setVisibility(View.GONE);
                                    separator.setVisibility(View.GONE);
                                }
                            } else {
                                getTagsSearchList(callbackString);
                            }
                        } else if("Tasks".equals(callbackString) && "Search task".equals(searchType)){
                            getAllProjectTasksBySearchText(query.trim(), projectId, dependencyTaskIds, activityId);
                        }
                    } else {
                        switchTags(query.trim(), callbackString);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Collapsing first means that, in a search instance, onMenuItemActionCollapse pops this
        // instance before the selected action runs.
        if(searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
        switch (item.getItemId()) {
            case R.id.action_create:
                // Creating is allowed only when getIsSuperUser returns "true" or the roles include
                // "SYS_ADMIN". Anyone else gets a permission warning.
                List<String> userRoles = defaultConstants.getUserData().getUserRoles();
                boolean isSysAdmin = (userRoles != null && userRoles.contains("SYS_ADMIN"));
                if("true".equals(defaultConstants.getUserData().getIsSuperUser())||isSysAdmin){
                    // In the form, the trimmed name is checked against tagsListFromConfig before
                    // any request is sent. A duplicate or an empty name raises an alert whose
                    // "MandatoryCheck" id makes onAlertResponse focus the name field.
                    if (isFromTagList) {
                        String tagName = this.tagName.getText().toString().trim();
                        String tagType = null;
                        if(applicationTag.isChecked()){
                            tagType = "App Tag";
                        } else if(globalTag.isChecked()){
                            tagType = "Global";
                        }
                        if(!"".equals(tagName)) {
                            if("Tags".equals(createActionType)) {
                                if (!AppUtil.isObjectExists(tagsListFromConfig, tagName)) {
                                    createTag(tagName, tagType);
                                } else {
                                    AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Error", "The tag name already exists.", 1, this, "MandatoryCheck", 0, this.tagName);
                                }
                            } else if("contactCategoryName".equals(createActionType)) {
                                try {
                                    if (!AppUtil.isObjectExists(tagsListFromConfig, tagName)) {
                                        String categoryDescription = description.getText().toString().trim();
                                        createContactCategory(tagName, categoryDescription);
                                    } else {
                                        AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Error", "Contact category already exists, please choose some other.", 1, this, "MandatoryCheck", 0, this.tagName);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            if("Tags".equals(createActionType)) {
                                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter tag name.", 1, this, "MandatoryCheck", 0, this.tagName);
                            }else{
                                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter contact category name.", 1, this, "MandatoryCheck", 0, this.tagName);
                            }
                        }
                    } else {
                        // From the list, create opens the form instead of submitting anything.
                        switchTagsView();
                    }
                }else{
                    new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Sorry, You do not have permission to perform this action.", 1, this, "addNewConfigSetting", 0, null);
                }
                break;
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void switchTags(String search, String callbackString) {
        // The new instance receives the current tagsList as its choice list, so search results
        // start from the ticks currently on screen rather than from the caller's original list.
        Tags tags = new Tags();
        tags.initTags(callback, objectId, callbackString, flTagsContainer, addedList, removedList, tagsList);
        Bundle bundle = new Bundle();
        bundle.putString("Tags", this.actionType);
        bundle.putString("actionType", this.createActionType);
        bundle.putString("analytics_screenName", analyticsScreenName);
        bundle.putString("projectId", projectId);
        bundle.putString("activityId", activityId);
        bundle.putString("dependencyTaskIds", dependencyTaskIds);
        bundle.putBoolean("isCreate", this.isCreate);
        bundle.putBoolean("isFromActivity", this.isFromActivity);
        bundle.putBoolean("isFromTagList", this.isFromTagList);
        bundle.putString("searchType", this.searchType);
        // isSearch makes the new instance filter at once in onCreateView and pop itself when its
        // search view collapses.
        bundle.putBoolean("isSearch", true);
        bundle.putString("searchText", search);
        tags.setArguments(bundle);
        FragmentActivity activity = getActivity();
        // Only these two host activity types can show the search instance. With any other host the
        // search does nothing.
        if (activity != null && activity instanceof VelvizaHomePage) {
            ((VelvizaHomePage) activity).switchFragment(tags, "tagsSearch");
        }

        else if (activity != null && activity instanceof CommonActivities) {
            ((CommonActivities) activity).switchFragment(tags, "tagsSearch");
        }

    }

    /**
     * Hides this list and adds a form instance to fl_right_container on the "createTag" back-stack
     * entry, so popping that entry shows this list again. Passing callbackString as "actionType"
     * tells the form what to create.
     */
    private void switchTagsView(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(this);
        Bundle bundle = new Bundle();
        bundle.putString("Tags", actionType);
        bundle.putBoolean("isCreate", isCreate);
        bundle.putBoolean("isFromActivity", isFromActivity);
        bundle.putBoolean("isFromTagList", true);
        bundle.putString("actionType",callbackString);
        bundle.putString("analytics_screenName", analyticsScreenName);
        Tags tags = new Tags();
        tags.initTags(callback, objectId, callbackString, flTagsContainer, addedList, removedList, tagsListFromConfig);
        tags.setArguments(bundle);
        transaction.add(R.id.fl_right_container, tags, "createTag").addToBackStack("createTag");
        transaction.commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof VelvizaHomePage) {
                    ((VelvizaHomePage) activity).updateActionBarDetails(actionBarTitle, null);
                } else if (activity instanceof CommonActivities) {
                    ((CommonActivities) activity).updateActionBarDetails(actionBarTitle, null);
                }
            }
        }
    }

    @Override
    public void onHttpResponse(String response, String requestObject) throws JSONException {
        if("Settings Updated".equals(response) && isVisible()){
            isSettingsUpdated = true;
            commonUtil.executeHttpCall(context, url, params, this, requestType, this.requestObject, false);
        }else if(response != null && isVisible()) {
            try {
                if(requestObject.endsWith("createTags")) {
                    JSONObject result = new JSONObject(response);
                    JSONObject tag = result.optJSONObject("label");
                    if(tag != null){
                        // Every config-updated counter in DefaultConstants goes up by one, so code
                        // that compares these counts sees a change.
                        defaultConstants.setNumOfCustConfigUpdated(defaultConstants.getNumOfCustConfigUpdated() + 1);
                        defaultConstants.setNumOfContConfigUpdated(defaultConstants.getNumOfContConfigUpdated() + 1);
                        defaultConstants.setNumOfLeadConfigUpdated(defaultConstants.getNumOfLeadConfigUpdated() + 1);
                        defaultConstants.setNumOfOppConfigUpdated(defaultConstants.getNumOfOppConfigUpdated() + 1);
                        defaultConstants.setNumOfCaseConfigUpdated(defaultConstants.getNumOfCaseConfigUpdated() + 1);
                        defaultConstants.setNumOfTimesheetConfigUpdated(defaultConstants.getNumOfTimesheetConfigUpdated()+1);
                        defaultConstants.setNumOfWorkOrderConfigUpdated(defaultConstants.getNumOfWorkOrderConfigUpdated()+1);
                        defaultConstants.setNumOfEstimateConfigUpdated(defaultConstants.getNumOfEstimateConfigUpdated()+1);
                        defaultConstants.setNumOfInvoiceConfigUpdated(defaultConstants.getNumOfInvoiceConfigUpdated()+1);
                        defaultConstants.setNumOfExpenseConfigUpdated(defaultConstants.getNumOfExpenseConfigUpdated()+1);
                        addNewTag.setVisibility(View.GONE);
                        separator.setVisibility(View.VISIBLE);
                        tagName.setText("");
                        noDataFound.setVisibility(View.GONE);
                        // The created tag becomes a ticked item. It is appended to the choice list
                        // and to addedList, and placed at the top of tagsList when that exists.
                        DropDown item = new DropDown();
                        String tagId = tag.optString("labelId");
                        item.setChecked(true);
                        item.setId(tagId);
                        item.setName(tag.optString("labelName"));
                        item.setDependentId(tag.optString("objectId"));
                        if (tagsListFromConfig != null) tagsListFromConfig.add(item);
                        addedList.add(item);
                        if (tagsList != null){
                            tagsList.add(0, item);
                            btOk.setVisibility(View.VISIBLE);
                            ProgressOverlay.removeProgress();
                        } else {
                            tagOrCategoryId = tagId;
                            loadTasksList();
                        }
                        // The caller is notified at once, so the new tag is selected even though
                        // OK is never pressed.
                        callback.onTagSelect(addedList, removedList, callbackString,isSettingsUpdated);
                        commonUtil.showToast("Tag "+getString(R.string.created)+".");
                        applicationTag.setChecked(true);
                        ProgressOverlay.removeProgress();
                        // Two pops leave both the form and the entry beneath it, returning past
                        // the list that opened the form.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                } else if("getAllProjectTasksBySearchText".equals(requestObject)){
                    // The reply is an array of objects with "id" and "subject". Tick state is
                    // copied the same way as in loadTasksList, but names come from "subject" and
                    // the rows are not sorted.
                    JSONArray tasks = new JSONArray(response);
                    tagsList = new ArrayList<>();
                    if (tasks.length() == 0) {
                        noDataFound.setVisibility(View.VISIBLE);
                        btOk.setVisibility(View.GONE);
                        separator.setVisibility(View.GONE);
                        noDataFound.setText(R.string.no_task_found);
                    } else {
                        btOk.setVisibility(View.VISIBLE);
                        separator.setVisibility(View.VISIBLE);
                        noDataFound.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < tasks.length(); i++) {
                        JSONObject taskData = tasks.getJSONObject(i);

                        String id = taskData.getString("id");
                        View selectedValue = flTagsContainer.findViewWithTag(id);

                        DropDown dropDown = new DropDown();
                        if(selectedValue != null){
                            DropDown preEnteredValue = (DropDown) selectedValue.findViewById(android.support.v4.R.id.text).getTag();
                            dropDown.setChecked(preEnteredValue.isChecked());
                            dropDown.setTypeCode(preEnteredValue.getTypeCode());
                            dropDown.setId(preEnteredValue.getId());
                            dropDown.setName(taskData.getString("subject"));
                        } else if(removedList.containsKey(id)){
                                DropDown preEnteredValue = removedList.get(id);
                                dropDown.setChecked(preEnteredValue.isChecked());
                                dropDown.setTypeCode(preEnteredValue.getTypeCode());
                                dropDown.setId(preEnteredValue.getId());
                                dropDown.setName(taskData.getString("subject"));
                        } else {
                            if (tagOrCategoryId.equals(id)) {
                                dropDown.setChecked(true);
                                tagOrCategoryId = "";
                            } else {
                                dropDown.setChecked(false);
                            }
                            dropDown.setId(id);
                            dropDown.setName(taskData.getString("subject"));
                            dropDown.setTypeCode("");
                        }
                        tagsList.add(dropDown);
                    }
                    tagItems = new Activities(context, R.layout.tags_items, tagsList);
                    lvTagsList.setAdapter(tagItems);
                    lvTagsList.setVisibility(View.VISIBLE);
                    ProgressOverlay.removeProgress();
                } else if("createContactCategory".equals(requestObject)) {
                    // A missing "categoryId" or "categoryName" throws JSONException, which is not
                    // caught in this method.
                    JSONObject categoryResult = new JSONObject(response);
                    JSONObject contactCategory = categoryResult.optJSONObject("contactCategory");
                    if(contactCategory != null){
                        defaultConstants.setNumOfContConfigUpdated(defaultConstants.getNumOfContConfigUpdated() + 1);
                        addNewTag.setVisibility(View.GONE);
                        separator.setVisibility(View.VISIBLE);
                        tagName.setText("");
                        description.setText("");
                        addNewTag.setVisibility(View.GONE);
                        commonUtil.showToast("Contact category "+getString(R.string.created)+".");
                        noDataFound.setVisibility(View.GONE);
                        DropDown item = new DropDown();
                        String categoryId = contactCategory.getString("categoryId");
                        String isEnabled = contactCategory.optString("isEnabled");
                        item.setChecked(true);
                        item.setId(categoryId);
                        // "&lt" in the returned name is replaced with "<" for display.
                        item.setName(AppCommonUtil.replaceAllCharacters(contactCategory.getString("categoryName"), "&lt", "<"));
                        item.setEnabled("Y".equals(isEnabled));
                        addedList.add(item);
                        ContactConstants contactConstants = ContactConstants.getContactConstantsInstance();
                        if (contactConstants != null){
                            // Added to ContactConstants' enabled categories and flagged as added,
                            // when that instance exists.
                            contactConstants.getCategoriesEnabled().add(item);
                            contactConstants.setCategoryAdded(true);
                        }
                        if (tagsList != null) {
                            tagsList.add(0, item);
                            btOk.setVisibility(View.VISIBLE);
                            ProgressOverlay.removeProgress();
                        } else {
                            tagOrCategoryId = categoryId;
                        }
                        if (tagItems != null) {
                            tagItems.notifyDataSetChanged();
                        }
                        callback.onTagSelect(addedList, removedList, callbackString,isSettingsUpdated);
                        ProgressOverlay.removeProgress();
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                    ProgressOverlay.removeProgress();

                }
            } catch (IllegalArgumentException e){
                // Only IllegalArgumentException is logged here. JSONException leaves the method as
                // declared.
                logger.log("Tags", "onHttpResponse", e.getMessage());
            }
        }
    }

    @Override
    public void onAlertResponse(int selectedItem, String id, View view) {
        // "MandatoryCheck" alerts pass the field to focus. Other alert ids, such as the permission
        // warning, need no follow-up.
        if("MandatoryCheck".equals(id)) {
            AppCommonUtil.setFocusToField(view);
        }
    }

    /**
     * Binds each DropDown to a row with a label and a checkbox. Each checkbox carries its DropDown
     * as its tag, so a tap writes the tick straight onto the shared row object.
     */
    public class Activities extends ArrayAdapter<DropDown> {
        Context context;
        List<DropDown> tagsData;
        public Activities(Context context, int layoutResourceId, List<DropDown> data) {

            super(context, layoutResourceId, data);
            this.context = context;
            this.tagsData = data;
        }

        public class ViewHolder {
            TextView code;
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.tags_items, parent, false);
                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.tags_text);
                holder.name = (CheckBox) convertView.findViewById(R.id.tags_check);
                convertView.setTag(holder);
                // Added once per inflated row. On recycled rows it still updates the right item,
                // because the tag is rebound to the current DropDown on every getView.
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Block repeated taps for a short moment
                        v.setClickable(false);
                        // Makes the checkbox clickable again 100 ms after it was disabled above.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run(){
                                v.setClickable(true);
                            }
                        }, 100);
                        CheckBox check = (CheckBox) v;
                        DropDown general = (DropDown) check.getTag();
                        general.setChecked(check.isChecked());
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DropDown tag = tagsData.get(position);
            holder.code.setText(tag.getName());
            // setChecked does not fire the click listener, so binding a row does not write back to
            // its DropDown.
            holder.name.setChecked(tag.isChecked());
            holder.name.setTag(tag);
            return convertView;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open after the fragment leaves the screen.
        AppCommonUtil.hideSoftKeyboard(context, view);
    }

    //Invoke when the action view expand.
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true allows the search view to expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // A search instance returns to the list that opened it once its search view closes. In a
        // list instance, collapsing just closes the field.
        if(isSearch){
            getFragmentManager().popBackStack();
        }
        return true;
    }
}
