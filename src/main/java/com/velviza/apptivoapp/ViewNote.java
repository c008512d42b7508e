/*
 * Shows one note read-only inside a host screen. onCreateView inflates the layout and caches the
 * context, resources and package name. onViewCreated reads the note JSON and ids from the fragment
 * arguments, logs an analytics tag and hands the parsed note to renderNotesData, which fills the
 * HTML body, labels, associations and audit fields from the root view. When a result with request
 * code VIEWNOTE_LOG returns, onActivityResult re-renders the updated note or tells a parent
 * ViewActivityObject to update or drop its entry. The isFrom argument switches call-screen
 * behaviour in the menu, the home button and association linking.
 */
package com.velviza.apptivoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.FlowLayout;
import com.velviza.apputil.OnHttpResponse;

import java.text.ParseException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to show the Notes Tab view page.
 */

public class ViewNote extends Fragment implements OnHttpResponse {

    /**
     * Hosting activity captured in onCreateView; used to build helpers and cast to Activity for
     * back navigation.
     */
    Context context;

    long activityId;

    /**
     * "incoming" or "dialler" marks an opening from a call screen: the menu is not inflated, home
     * goes back, and association rows get no ids.
     */
    String isFrom;

    /**
     * Set only when the host activity is a VelvizaHomePage; otherwise it stays null.
     */
    VelvizaHomePage velvizaHomePage;

    /**
     * Read from the arguments with a default of 0; onViewCreated maps it to an app name for the
     * analytics tag.
     */
    long objectId;

    /**
     * An association whose objectRefId equals this value is rendered without ids.
     */
    long objectRefId;

    /**
     * Read from the arguments; onActivityResult uses its own local value taken from the result
     * extras instead.
     */
    int indexPosition;

    /**
     * Stays null if no context was available in onCreateView; icon lookups are then skipped and
     * resId stays 0.
     */
    private Resources activityResources = null;

    AppCommonUtil commonUtil;

    /**
     * Package passed to getIdentifier so drawable names resolve against this app's resources.
     */
    String packageName;

    /**
     * Request code that onActivityResult requires before it handles a returned result.
     */
    private final static int VIEWNOTE_LOG = 1;

    /**
     * Root of the inflated layout; renderNotesData finds every widget through it, so it must run
     * after onCreateView.
     */
    View view;
    /**
     * Last successfully parsed note, replaced each time new JSON parses.
     */
    JSONObject noteObjectJson;

    /**
     * Inflates the notes layout and initializes the context dependent helpers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view =  inflater.inflate(R.layout.activities_create_notes, container, false);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        if(getActivity() != null && getActivity() instanceof VelvizaHomePage){
            velvizaHomePage = (VelvizaHomePage)getActivity();
        }
        // getActivity can return null when the fragment is detached; resources and package name
        // then stay null.
        if (context != null) {
            activityResources = context.getResources();
            packageName = context.getPackageName();
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Registers for options-menu callbacks so onCreateOptionsMenu and onOptionsItemSelected
        // are called.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        LinearLayout notesViewLayout = (LinearLayout) view.findViewById(R.id.ll_notes_view);
        LinearLayout notesCreateEditLayout = (LinearLayout) view.findViewById(R.id.ll_note_create_edit);
        // The layout also holds the create/edit form; hiding it and showing the view section puts
        // the screen in read-only mode.
        notesCreateEditLayout.setVisibility(View.GONE);
        notesViewLayout.setVisibility(View.VISIBLE);

        //Get the ActivityObject,ObjectId and other fields from the arguments by bundle object.
        String activityObject = null;
        // Missing keys fall back to null or 0, but getArguments itself must be non-null.
        if(getArguments().containsKey("activityObject")){
            activityObject = getArguments().getString("activityObject");
        }
        objectId = getArguments().containsKey("objectId") ? getArguments().getLong("objectId") : 0L;

        objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0L;
        indexPosition = getArguments().containsKey("indexPosition") ? getArguments().getInt("indexPosition") : 0;

        isFrom = getArguments().containsKey("isFrom") ? getArguments().getString("isFrom") : null;

        String firstPartAppName;
        // An empty result from getObjectToApp means no app is mapped, so the home page label is
        // used; the tag then has the form "<app>: <notes label>: View".
        if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
            firstPartAppName = commonUtil.getObjectToApp(String.valueOf(objectId));
        } else {
            firstPartAppName = getResources().getString(R.string.homepage);
        }
        String secondPartTabName = getResources().getString(R.string.notes_string);
        String tag = firstPartAppName + ": " + secondPartTabName + ": " + "View";
        AppAnalyticsUtil.setAnalytics(tag);

        // Without an activityObject the widgets keep their layout defaults; malformed JSON only
        // prints a stack trace and leaves them as they are.
        if(activityObject != null){
            try {
                noteObjectJson = new JSONObject(activityObject);
                renderNotesData(noteObjectJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Runs the visibility callback as if the fragment had just become visible.
        onHiddenChanged(false);
    }

    /**
     * Handles the home option when the page was opened from a call screen.
     * @param item -> menu item.
     * @return -> the corresponding task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only call-screen openings turn the home button into a back press; every selection still
        // returns the superclass result.
        if(("incoming".equals(isFrom) || "dialler".equals(isFrom)) && item.getItemId() == android.R.id.home) {
            ((Activity) context).onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the print and edit options unless the page was opened from a call screen.
     * @param menu -> menu object.
     * @param inflater -> menu inflater object.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Call-screen openings get no menu items; otherwise delete is hidden and print and edit
        // are shown.
        if(!"incoming".equals(isFrom) && !"dialler".equals(isFrom)) {
            inflater.inflate(R.menu.activities_view_menu, menu);
            MenuItem print = menu.findItem(R.id.action_print);
            MenuItem edit = menu.findItem(R.id.action_edit);
            MenuItem delete = menu.findItem(R.id.action_delete);
            delete.setVisible(false);
            print.setVisible(true);
            edit.setVisible(true);
        }
    }

    /**
     * Method to render the note data
     * @param responseJSONObject -> contains the note JSONObject
     * @throws JSONException -> json parsing exception
     */
    private void renderNotesData(JSONObject responseJSONObject) throws JSONException {

        TextView createbyname = (TextView) view.findViewById(R.id.createby_value);
        TextView modifiedbyname = (TextView) view.findViewById(R.id.modifiedby_value);
        TextView createdon = (TextView) view.findViewById(R.id.createdon_value);
        TextView modifiedon = (TextView) view.findViewById(R.id.modifiedon_value);
        WebView webView = (WebView)view.findViewById(R.id.note_data);
        TextView templateview = (TextView)view.findViewById(R.id.template_view);
        LinearLayout associatedWithLayoutList = (LinearLayout) view
                .findViewById(R.id.ll_associated_with_layout);
        JSONArray labelArray = null;
        // A null note leaves every widget unchanged.
        if (responseJSONObject != null) {
            String noteText = "";
            if(responseJSONObject.has("noteText")) {
                noteText = responseJSONObject.getString("noteText");
            }
            // The body is rendered as HTML with an empty base URL; a note without noteText shows
            // an empty page.
            webView.loadDataWithBaseURL("", noteText, "text/html", "utf-8", "");
            if(responseJSONObject.has("labels")) {
                labelArray = responseJSONObject.getJSONArray("labels");
            }
            // optString yields an empty string when templateName is absent, which clears the
            // template text.
            String templateName = responseJSONObject.optString("templateName");
            templateview.setText(templateName);
            // Non-empty labels are drawn as floating items keyed by "labelName"; a missing or
            // empty array shows the empty-state text instead.
            if(labelArray != null && labelArray.length() > 0) {
                FlowLayout labels_container = (FlowLayout) view.findViewById(R.id.flay_labels_container);
                labels_container.setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_emptyview).setVisibility(View.GONE);
                AppUtil.setFloatingObjectData(context,labels_container,
                        labelArray,"labelName");
            } else {
                view.findViewById(R.id.flay_labels_container).setVisibility(View.GONE);
                TextView emptyView = (TextView)view.findViewById(R.id.tv_emptyview);
                emptyView.setVisibility(View.VISIBLE);
            }
            JSONArray associations = null;
            if (responseJSONObject.has("associations")) {
                associations = responseJSONObject.getJSONArray("associations");
            }
            if (associations != null && associations.length() > 0) {
                if (associatedWithLayoutList != null) {
                    associatedWithLayoutList.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_associated_empty_view).setVisibility(View.GONE);
                    // Old rows are removed first so re-rendering after an edit does not duplicate
                    // associations.
                    associatedWithLayoutList.removeAllViews();
                    for (int i = 0; i < associations.length(); i++) {
                        JSONObject association = associations.getJSONObject(i);
                        DropDown attendees = new DropDown();
                        String colName = association.optString("objectRefName");
                        attendees.setName(colName.trim());
                        String asscociatedObejectId = association.optString("objectId");
                        String associatedId = association.optString("objectRefId");
                        // The row is made clickable with ids only when it points to another record
                        // and the screen was not opened from a call screen; otherwise it carries
                        // just the trimmed name.
                        if(associatedId!= null && !associatedId.equals(String.valueOf(objectRefId))
                                && !"dialler".equals(isFrom) && !"incoming".equals(isFrom)) {
                            attendees.setDependentId(asscociatedObejectId);
                            attendees.setId(associatedId);
                        }
                        String objectName = "";
                        if(association.has("objectName")) {
                            objectName = association.getString("objectName");
                        }
                        String appNameInLowerCase = "";
                        // Picks a drawable base name: object id "6" is split by objectName, "177"
                        // with "email" maps to "emails", and any other id is looked up in
                        // objectIdToAppNameMap.
                        if("6".equals(asscociatedObejectId)){
                            if("Task".equals(objectName)){
                                appNameInLowerCase = "task";
                            } else if("Appointment".equals(objectName)){
                                appNameInLowerCase = "calendar";
                            } else if("Call Log".equals(objectName)){
                                appNameInLowerCase = "call_logs";
                            }
                        } else if("177".equals(asscociatedObejectId) && "email".equals(objectName)){
                            appNameInLowerCase = "emails";
                        } else{
                            String  objectNameValue = "";
                            // An id absent from the map leaves the name empty, so no drawable is
                            // found.
                            if (commonUtil.objectIdToAppNameMap.get(asscociatedObejectId.trim()) != null) {
                                objectNameValue = commonUtil.objectIdToAppNameMap.get(asscociatedObejectId
                                        .trim());
                            }
                            // Two map values need explicit underscores, for example
                            // "expensereports" becomes "expense_reports"; others are lowercased
                            // and passed through replaceOneCharacter with " " and "_".
                            if("expensereports".equals(objectNameValue)){
                                appNameInLowerCase = "expense_reports";
                            } else if("workorders".equals(objectNameValue)) {
                                appNameInLowerCase = "work_orders";
                            }  else{
                                appNameInLowerCase = objectNameValue.toLowerCase(Locale.getDefault());
                                appNameInLowerCase = commonUtil.replaceOneCharacter(appNameInLowerCase,
                                        " ", "_");
                            }
                        }
                        int resId = 0;
                        // "case" has an "s" appended, so the drawable looked up is "cases";
                        // getIdentifier returns 0 when no drawable matches.
                        if ("case".equals(appNameInLowerCase)) {
                            if(activityResources != null) {
                                resId = activityResources.getIdentifier(appNameInLowerCase.concat("s"), "drawable",
                                        packageName);
                            }
                        } else {
                            if(activityResources != null) {
                                resId = activityResources.getIdentifier(appNameInLowerCase, "drawable",
                                        packageName);
                            }
                        }
                        // Appends one row per association to the container, using the resolved
                        // icon id.
                        commonUtil.updateAttendeesAndAssociations(context, attendees, associatedWithLayoutList,
                                resId, false, null, "", null, false,true);
                    }
                }
            } else {
                // No associations: clear and hide the list and show its empty-state text.
                if (associatedWithLayoutList != null) {
                    associatedWithLayoutList.removeAllViews();
                    associatedWithLayoutList.setVisibility(View.GONE);
                }
                TextView emptyView = (TextView)view.findViewById(R.id.tv_associated_empty_view);
                emptyView.setVisibility(View.VISIBLE);
            }
            // Audit fields are shown as the raw strings from the JSON, with empty text for missing
            // keys.
            String createdOn = responseJSONObject.has("creationDate") ? responseJSONObject
                    .getString("creationDate") : "";
            String createdby = responseJSONObject.has("createdByName") ? responseJSONObject
                    .getString("createdByName") : "";
            String modifiedOn = responseJSONObject.has("lastUpdateDate") ? responseJSONObject
                    .getString("lastUpdateDate") : "";
            String modifiedBy = responseJSONObject.has("lastUpdatedByName") ? responseJSONObject
                    .getString("lastUpdatedByName") : "";
            createbyname.setText(createdby);
            createdon.setText(createdOn);
            modifiedbyname.setText(modifiedBy);
            modifiedon.setText(modifiedOn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only successful results for VIEWNOTE_LOG; an updated note takes priority over
        // the refresh_page flag.
        if(requestCode == VIEWNOTE_LOG && resultCode == Activity.RESULT_OK) {
            Bundle extras = intent.getExtras();
            if(extras != null ) {
                String activityObject = extras.getString("activityObject",null);
                boolean deleted = extras.getBoolean("refresh_page", false);
                if(activityObject != null) {
                    try {
                        // The parent is updated at the indexPosition from the extras, default 0,
                        // before the note is parsed locally, so a parse failure still leaves the
                        // parent updated.
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment != null &&  parentFragment instanceof ViewActivityObject){
                            int indexPosition = extras.getInt("indexPosition", 0);
                            ((ViewActivityObject)parentFragment).updateIndexObject(activityObject, indexPosition, true);
                        }
                        noteObjectJson = new JSONObject(activityObject);
                        renderNotesData(noteObjectJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (deleted) {
                    // refresh_page is acted on only when no updated note came back, and only a
                    // ViewActivityObject parent is told to remove the entry.
                    if(getParentFragment() != null &&  getParentFragment() instanceof ViewActivityObject) {
                        ((ViewActivityObject) getParentFragment()).updateDeletedObject();
                    }
                }
            }
        }
    }

    /**
     * OnHttpResponse data.
     * @param response -> contains the Reponse from server.
     * @param callBackMethod -> Methods to handled the call back.
     * @throws JSONException -> Json parsing exception
     */
    @Override
    public void onHttpResponse(String response, String callBackMethod) throws JSONException, ParseException {

    }
}
