/*
 * Shows a two-spinner dialog where the user picks a sort column and a sort order for an object's
 * list. It saves the choice through ListSortDBHelper, keyed by the object id, and then asks the
 * ObjectList callback to reload the list from page 0. The caller sets the callback, context,
 * mobile view key and object id with initCallBack before the view is built, because onViewCreated
 * creates AppCommonUtil and the adapters from that context. Cases and extended apps take their
 * column choices from a ListSortHelper cursor. Every other object derives them from mobile
 * list-view JSON, where getMobileListView and getAttributeDetails fill four parallel lists. In
 * both paths an existing saved row preselects the stored column and order.
 */
package com.velviza.common;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.dbhelper.ListSortDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is used to sort the data which listed in list view
 * </p>
 */

public class ObjectSortDialog extends DialogFragment {

    /**
     * Notified after a sort is saved; when it is null the choice is only stored and no reload is
     * requested.
     */
    private ObjectList callBack;
    /**
     * Context from initCallBack, used for AppCommonUtil, the render helper and the column adapter,
     * so it must be set before the view is created.
     */
    private Context context;
    private AppCommonUtil commonUtil;
    private List<JSONObject> listHelper;
    /**
     * Key looked up in the render helper's view settings to find the mobile view name whose JSON
     * lists the sortable fields.
     */
    String mobileView;
    /**
     * Object id from initCallBack; getAttributeDetails reads this field for its per-object
     * filtering, while onViewCreated works from the id found in the fragment arguments.
     */
    long objectId;
    /**
     * Initialize the call back, the context, the mobile view and the object id.
     */
    public void initCallBack(ObjectList callBack, Context context, String mobileView, long objectId) {
        this.callBack = callBack;
        this.context = context;
        this.mobileView = mobileView;
        this.objectId = objectId;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the app's dialog theme; setStyle only takes effect
        // when called before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoActionBar);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout supplies the two spinners and the apply and cancel buttons that
        // onViewCreated looks up.
        View rootView = inflater.inflate(R.layout.sort_dialog, container,
                false);
        return rootView;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Spinner spSortColumn = (Spinner) view.findViewById(R.id.sp_sort_column);
        final Spinner spSortOrder  = (Spinner) view.findViewById(R.id.sp_sort_order);
        Button applyBt 		 = (Button) view.findViewById(R.id.bt_apply);
        Button cancelBt 	 = (Button) view.findViewById(R.id.bt_cancel);
        commonUtil = new AppCommonUtil(context);
        listHelper = new ArrayList<>();
        // Shadows the field of the same name; every lookup and save below uses this value, which
        // is 0 when the fragment has no arguments.
        final long objectId;
        //Fetching the object id passed in the arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            objectId = arguments.getLong("objectId", 0L);
        } else {
            objectId = 0;
        }

        // Cases and ids present in extendedAppNameMap use the predefined sort columns from
        // ListSortHelper; all other objects build their choices from the mobile view JSON.
        if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppNameMap.containsKey(objectId)) {
            ListSortHelper sortHelper = new ListSortHelper(getActivity());
            Cursor sortCursor = sortHelper.getSortColumns(objectId);
            String[] columns = new String[]{"sort_column_name"};
            int[] to = new int[]{android.R.id.text1};

            // Each row shows its sort_column_name in text1; the apply handler later repositions
            // this same cursor to read the real sort_column, so spinner positions and cursor rows
            // line up one to one.
            final SimpleCursorAdapter sortAdapter = new SimpleCursorAdapter(getActivity(),
                    R.layout.sort_column_item, sortCursor, columns, to, 0);
            sortAdapter.setDropDownViewResource(R.layout.sort_column_spinner_item);
            spSortColumn.setAdapter(sortAdapter);

            final ListSortDBHelper listSortDBHelper  = new ListSortDBHelper();
            // The stored sort row for this object, if any, drives the initial selections of both
            // spinners.
            Cursor sortCursors = listSortDBHelper.selectSortColumByObjectId(objectId);
            if (sortCursors != null && sortCursors.getCount() > 0) {
                sortCursors.moveToFirst();
                String selectedColumn = sortCursors.getString(sortCursors.getColumnIndex("sort_column_name"));
                String sortOrder      = sortCursors.getString(sortCursors.getColumnIndex("sort_order"));
                // Order spinner positions map as 1 for asc and 2 for desc; any other stored value,
                // null included, selects position 0.
                if("desc".equals(sortOrder)){
                    spSortOrder.setSelection(2);
                }else if ("asc".equals(sortOrder)){
                    spSortOrder.setSelection(1);
                }else{
                    spSortOrder.setSelection(0);
                }

                // Walks the adapter's cursor to the first row whose name equals the saved column
                // name; if none matches, the spinner keeps its default position. The loop moves
                // the shared cursor, and the apply handler repositions it before reading.
                int count = (sortAdapter.getCount());
                for (int i = 0; i < count; i++) {
                    Cursor sortItem = sortAdapter.getCursor();
                    sortItem.moveToPosition(i);
                    String choice = sortItem.getString(sortItem.getColumnIndex("sort_column_name"));
                    if (choice.equals(selectedColumn)) {
                        spSortColumn.setSelection(i);
                        break;
                    }
                }
            }
            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });
            applyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListSortDBHelper listSortDBHelper = new ListSortDBHelper();
                    ContentValues cv = new ContentValues();
                    // The object id is sent both as the _id value and as the key argument, so the
                    // saved setting is tied to this one object.
                    cv.put("_id", objectId);
                    int position = spSortColumn.getSelectedItemPosition();
                    // Position 0 stores null for both column fields; any other position reads the
                    // column and its display name from the cursor row at that same index.
                    if (position == 0) {
                        cv.putNull("sort_column");
                        cv.putNull("sort_column_name");
                    } else {
                            sortCursor.moveToPosition(position);
                            String sortColum
                                    = sortCursor.getString(sortCursor.getColumnIndex("sort_column"));
                            String sortColumnName
                                    = sortCursor.getString(sortCursor.getColumnIndex("sort_column_name"));
                            cv.put("sort_column", sortColum);
                            cv.put("sort_column_name", sortColumnName);
                    }

                    // The order is read from the spinner's displayed text: "Ascending" gives asc,
                    // "Descending" gives desc, and any other text stores null.
                    String selectedOrderItem = spSortOrder.getSelectedItem().toString();
                    String sortOrder = null;
                    if ("Ascending".equals(selectedOrderItem)) {
                        sortOrder = "asc";
                    } else if ("Descending".equals(selectedOrderItem)) {
                        sortOrder = "desc";
                    }
                    cv.put("sort_order", sortOrder);
                    listSortDBHelper.insertUpdateSortField(cv, objectId);
                    // In this branch the reload passes no column or order arguments, only page 0.
                    if(callBack != null){
                        callBack.refreshObjectListPage(0, null,
                                null, null, null);
                    }
                    getDialog().dismiss();
                }
            });
        } else {

            // Stays empty when either map lookup fails; parsing an empty string then throws a
            // JSONException that getMobileListView logs, so the spinner offers only default.
            String ViewData = "";
            RenderHelper renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
            Map<String,String> viewSetting = renderHelper.getViewSetting();
            Map<String,String> mobileViewList = renderHelper.getMobileViewList();
            String mobileviewName = "";
            // Two lookups: mobileView maps to a view name, and that name maps to the view's JSON.
            if(viewSetting.containsKey(mobileView)){
                mobileviewName = viewSetting.get(mobileView);
            }


            if (mobileViewList != null && mobileViewList.size() > 0
                    && mobileViewList.containsKey(mobileviewName)) {
                ViewData = mobileViewList.get(mobileviewName);
            }

            // Filled in step with the returned labels, so index i of each list describes the same
            // field.
            List<String> columnType = new ArrayList<>();
            List<String> sortColumn = new ArrayList<>();
            List<String> fieldType = new ArrayList<>();
            List<String> columnName = getMobileListView(ViewData,columnType,sortColumn,fieldType);
            // Prepending default shifts every label one place, so spinner position p maps to index
            // p-1 in the three parallel lists.
            columnName.add(0,"default");
            ArrayAdapter<String> sortAdapter =
                    new ArrayAdapter<String>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            columnName);
            spSortColumn.setAdapter(sortAdapter);
            final ListSortDBHelper listSortDBHelper  = new ListSortDBHelper();
            final Cursor sortCursors = listSortDBHelper.selectSortColumByObjectId(objectId);
            if (sortCursors != null && sortCursors.getCount() > 0) {
                sortCursors.moveToFirst();
                String selectedColumn = sortCursors.getString(sortCursors.getColumnIndex("sort_column_name"));
                final String sortOrder      = sortCursors.getString(sortCursors.getColumnIndex("sort_order"));
                if("desc".equals(sortOrder)){
                    spSortOrder.setSelection(2);
                }else if ("asc".equals(sortOrder)){
                    spSortOrder.setSelection(1);
                }else{
                    spSortOrder.setSelection(0);
                }

                // An empty or unknown saved name leaves the column spinner at position 0; if
                // labels repeat, the loop keeps the last match.
                if (!"".equals(selectedColumn) && columnName.contains(selectedColumn)) {
                    int selectedIndex = 0;
                    for (int i = 0; i < columnName.size(); i++) {

                        String choice = columnName.get(i);
                        if (choice.equals(selectedColumn)) {
                            selectedIndex = i;
                        }
                    }
                    spSortColumn.setSelection(selectedIndex);
                }
            }

            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });
            final List<String> finalColumnName = columnName;
            final List<String> finalSortColumn = sortColumn;
            final List<String> finalColumnType = columnType;
            final List<String> finalFieldType = fieldType;
            applyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finds the index of the selected label in the label list; if labels repeat,
                    // the last matching index is used.
                    Object item = spSortColumn.getSelectedItem();
                    String selectedItem = null;
                    int position = 0;
                    if(item != null) {
                        selectedItem = spSortColumn.getSelectedItem().toString();
                        if(!"".equals(selectedItem)) {
                            for (int j = 0; j < finalColumnName.size(); j++) {

                                String choice = finalColumnName.get(j);
                                if (choice.equals(selectedItem)) {
                                    position = j;
                                }
                            }
                        }
                    }

                    String selectedOrderItem = spSortOrder.getSelectedItem().toString();
                    String sortOrder = null;
                    if ("Ascending".equals(selectedOrderItem)) {
                        sortOrder = "asc";
                    } else if ("Descending".equals(selectedOrderItem)) {
                        sortOrder = "desc";
                    }
                    String actualCol = null;
                    String colType   = null;
                    String fieldType = null;
                    // The column lists have no entry for the leading "default" item
                    if(!"default".equals(selectedItem) && finalSortColumn.size() > 0) {
                        // Example: with labels default, Name and Amount, choosing Amount gives
                        // position 2 and reads index 1 of the column, type and field-type lists.
                        actualCol = finalSortColumn.get(position-1);
                        colType   = finalColumnType.get(position-1);
                        fieldType   = finalFieldType.get(position-1);
                    }
                    // The stored column comes from actualCol and the stored name from the
                    // spinner's text, not from this cursor.
                    ListSortHelper sortHelper = new ListSortHelper(getActivity());
                    Cursor sortCursor = sortHelper.getSortColumns(objectId);
                    final ListSortDBHelper listSortDBHelper  = new ListSortDBHelper();
                    ContentValues cv = new ContentValues();
                    cv.put("_id", objectId);
                    int selectedposition = spSortColumn.getSelectedItemPosition();
                    // Position 0 is the default entry and stores null for both column fields.
                    if (selectedposition == 0) {
                        cv.putNull("sort_column");
                        cv.putNull("sort_column_name");
                    } else {

                            sortCursor.moveToPosition(selectedposition);
                            String sortColum = actualCol;
                           String sortColumnName = spSortColumn.getSelectedItem().toString();
                            cv.put("sort_column", sortColum);
                            cv.put("sort_column_name", sortColumnName);
                    }
                    cv.put("sort_order", sortOrder);
                    listSortDBHelper.insertUpdateSortField(cv, objectId);
                    if(callBack != null){
                        // Choosing default reloads with no column and no order, even when an order
                        // was picked and stored; any other choice reloads by the mapped column,
                        // order, column type and field tag.
                        if("default".equals(selectedItem)){

                            callBack.refreshObjectListPage(0, null,
                                    null, null, null );
                        }else if("default".equals(selectedItem) && "desc".equals(sortOrder)){
                                callBack.refreshObjectListPage(0, null,
                                        sortOrder, null, null );
                        }else{
                            callBack.refreshObjectListPage(0, actualCol,
                                    sortOrder, colType, fieldType);
                        }
                    }
                    getDialog().dismiss();
                }
            });
        }
    }

    /**
     * Parses the view JSON, finds the first section whose id is default-field, and passes its
     * attributes to getAttributeDetails. That method appends to the three caller-supplied lists
     * while building the returned labels. A null view yields an empty list. Malformed JSON is
     * logged, and the list built so far is returned.
     */
    public List<String> getMobileListView(String mobileViewValue, List<String> type,
                                           List<String> actualColumn, List<String> fieldType) {

        List<String> listLabel = new ArrayList<>();

        if (mobileViewValue != null) {

                try {
                    JSONObject listObject = new JSONObject(mobileViewValue);
                    JSONArray sectionArray = listObject.optJSONArray("sections");
                    // Starts as an empty object so that, when no section has id default-field, the
                    // attribute lookup below finds nothing.
                    JSONObject sectionObject = new JSONObject();
                    if (sectionArray != null && sectionArray.length() > 0) {
                        for (int i = 0; i < sectionArray.length(); i++) {
                            String id = sectionArray.optJSONObject(i).optString("id");
                            if ("default-field".equals(id)) {
                                sectionObject = sectionArray.optJSONObject(i);
                                break;
                            }
                        }

                        // A null array here is skipped, so the returned list stays empty.
                        JSONArray attributesArray = sectionObject.optJSONArray("attributes");
                        if (attributesArray != null) {
                            getAttributeDetails(attributesArray, listLabel, type, actualColumn, fieldType);
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ObjectSortDialog::", "getMobileListView: " + e.getMessage());
                }
            }
        return listLabel;
        }

    /**
     * Filters each attribute and, for each visible one, appends its label, type, sort column and
     * field tag to the four lists at the same index, which keeps them parallel. Per-object rules
     * then hide fields or rewrite the column name. Example for customers: a Standard amount field
     * with sortColumn amount.untouched, tag input and label Amount adds Amount, Standard, amount
     * and input.
     */
    private void getAttributeDetails(JSONArray container, List<String> listLabel, List<String> type,
                                     List<String> actualColumn, List<String> fieldType)
            throws JSONException {
        for (int i = 0; i < container.length(); i++) {
            JSONObject attribute = container.optJSONObject(i);
            if(attribute != null) {
                JSONObject label = attribute.optJSONObject("label");
                JSONArray rightObj = attribute.optJSONArray("right");
                String typeVal = attribute.optString("type");
                String tagName = attribute.optString("tagName");
                String attributeTag = attribute.optString("attributeTag");
                String sortColumn = attribute.optString("sortColumn");
                String tag = "";
                // The field's widget tag comes from the first entry of right; it stays empty when
                // right is missing or empty.
                if (rightObj != null && rightObj.length() > 0) {
                    JSONObject rightObject = rightObj.optJSONObject(0);
                    tag = rightObject.optString("tag");
                }
                String labelVal = "";
                if (label != null) {
                    labelVal = label.optString("modifiedLabel");
                }
                boolean fieldVisibility = true;
                // Standard phone and email fields are hidden from sorting for every object.
                if ("Standard".equals(typeVal)) {
                    if ("phoneType".equals(tagName) || "phoneNumber".equals(tagName) ||
                            "emailType".equals(tagName) || "contactEmail".equals(tagName)) {
                        fieldVisibility = false;
                    }
                }
                // Custom fields with these widget tags are hidden. Custom fields keep attributeTag
                // as their sort key, while every other type switches to sortColumn.
                if ("Custom".equals(typeVal)) {
                    //Don't add field which has these custom fields
                    if ("check".equals(tag) || "multiSelect".equals(tag) || "link".equals(tag)
                            || "formula".equals(tag) || "fileUpload".equals(tag) ||
                            "account".equals(tag) || "conKey".equals(tag) || "counter".equals(tag)
                            || "phone".equals(tag) || "email".equals(tag)) {
                        fieldVisibility = false;
                    }
                } else {
                    attributeTag = sortColumn;
                }

                if (objectId == AppConstants.OBJECT_CONTACTS) {

                    if ("Standard".equals(typeVal)) {
                        if("languageName".equals(tagName) ||  "syncToGoogle".equals(tagName)) {
                            fieldVisibility = false;
                        }
                        // For contacts, text-like standard fields replace each untouched in the
                        // key with sortable, so name.untouched becomes name.sortable; date fields
                        // sort by tagName instead.
                        if (!"date".equals(tag)) {
                            if (("select".equals(tag) ||
                                    "input".equals(tag) || "link".equals(tag)
                                    || "textarea".equals(tag) || "salutation".equals(tag))
                                    && attributeTag.contains("untouched")) {
                                attributeTag = attributeTag.replaceAll("untouched", "sortable");
                            }
                        } else {
                                attributeTag = tagName ;
                            }
                    }

                } else if (objectId == AppConstants.OBJECT_CUSTOMERS || objectId ==
                        AppConstants.OBJECT_OPPORTUNITIES) {
                    if ("Standard".equals(typeVal)) {
                        if ("followUpDate".equals(tagName) || "followUpDescription".equals(tagName)
                                || "isBounceEnabled".equals(tagName)) {
                            fieldVisibility = false;
                        }
                        if ("probability".equals(tagName) || "amount".equals(tagName)) {
                                // replaceAll takes a regex, so the dot matches any character;
                                // amount.untouched becomes amount.
                                attributeTag = attributeTag.replaceAll(".untouched", "");
                        }
                        if ("customerCategory".equals(tagName)) {
                            // customerCategory always sorts by customerCategory.sortable, whatever
                            // sortColumn held.
                            attributeTag = tagName + ".sortable";
                        }
                    }
            } else if(objectId == AppConstants.OBJECT_LEADS) {
                if ("Standard".equals(typeVal)) {
                    // For leads, these audit and bounce fields are hidden, as are link fields
                    // other than website.
                    if ("createdByName".equals(tagName)
                            || "isBounceEnabled".equals(tagName) ||  "isBounced".equals(tagName)
                            ||  "qualificationCycleName".equals(tagName) || "lastUpdatedByName".equals(tagName)
                            || ("link".equals(tag) && !"website".equals(tagName))) {
                        fieldVisibility = false;
                    }
                }
            }


                if (fieldVisibility) {
                    listLabel.add(labelVal);
                    // Custom types are stored lowercased as custom; other types keep their text as
                    // given.
                    if ("Custom".equals(typeVal)) {
                        type.add(typeVal.toLowerCase());
                    } else {
                        type.add(typeVal);
                    }
                    actualColumn.add(attributeTag);
                    fieldType.add(tag);
                }
            }
        }

    }
}
