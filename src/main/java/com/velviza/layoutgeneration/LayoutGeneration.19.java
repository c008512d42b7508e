package com.velviza.layoutgeneration;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.timesheet.LoadTasksHoursView;
import com.velviza.timesheet.TimeSheetsHelper;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {

    private String optionIsFrom;
    // Check whether the time sheet create is from project
    private String createTagName = null;
    private TimeSheetsHelper timeSheetHelper;
    protected AppCommonUtil commonUtil;

    // Default constants
    private DefaultConstants defaultConstants;

    // Contains the conditional attributes with their dependent attribute's ids.
    public Map<String, JSONArray> drivingAttrIdToValueAttrId;
    public Map<String, JSONArray> attrIdToValueCriteriaArray;
    // Attributes by attribute id
    public Map<String, Attribute> attrIdToAttribute;

    // Time sheet index object
    private JSONObject indexObject = null;

    /**
     * Sets the custom attribute data
     *
     * @param attribute attribute.
     * @param vgSection view group.
     * @param attributeType attribute type.
     * @param attrJson value of attribute json.
     * @param rowId table row id.
     * @param isTableAttribute whether the attribute is inside a table attribute.
     */
    public void setValueData(Attribute attribute, View vgSection, String attributeType, JSONObject attrJson, String rowId,
                              boolean isTableAttribute) {

        // Nothing to bind without both a section view and attribute JSON.
        if (vgSection == null || attrJson == null) {
            return;
        }

        String tagType = "";
        String attributeId = "";

        JSONObject attribute_Json = null;
        try {
            // Parsing a fresh copy from the string means edits made here never reach the caller's
            // attrJson; a parse failure leaves attribute_Json null and the method does nothing
            // further.
            attribute_Json = new JSONObject(attrJson.toString());
        } catch (JSONException ex) {
            Log.d("LayoutGeneration", "setValueData" + ex.getMessage());
        }

        if (attribute != null) {
            attributeId = attribute.getAttributeId();
            List<Attribute.Right> rightArray = attribute.getRightData();
            // Only the first right-hand entry decides the tag type; an empty or null list leaves
            // tagType empty, so the select branch is taken for any layout that is not check or
            // radio.
            if (rightArray != null && rightArray.size() > 0) {
                tagType = rightArray.get(0).getTagType();
            }
        }
        if (attribute_Json != null) {
            // Conditional dependencies are not tracked on the advanced search page.
            if (attribute_Json.optBoolean("isConditional", false) && !"AdvancedSearch".equals(attributeType)) {
                ViewGroup vgAttribute = null;

                if ("select".equals(tagType)) {
                    vgAttribute = (ViewGroup) vgSection.findViewById(R.id.rl_value_container);
                } else if ("check".equals(tagType)) {
                    vgAttribute = (ViewGroup) vgSection.findViewById(R.id.ll_value_container);
                } else if ("radio".equals(tagType)) {
                    vgAttribute = (ViewGroup) vgSection.findViewById(R.id.rg_value_container);
                }
                // Clears any shown value before dependencies are recorded: check and radio options
                // are unchecked and hidden, and for a select the tags and text are cleared and the
                // arrow icon is restored. Only "Custom" attributes are reset; attribute is
                // expected to be non-null here.
                if ("Custom".equals(attribute.getType()) && vgAttribute != null) {
                    if ("check".equals(tagType)) {
                        int checkChildCount = vgAttribute.getChildCount();
                        for (int checkIndex = 0; checkIndex < checkChildCount; checkIndex++) {
                            CheckBox checkBox = (CheckBox) vgAttribute.getChildAt(checkIndex);
                            if (checkBox != null) {
                                checkBox.setChecked(false);
                                checkBox.setVisibility(View.GONE);
                            }
                        }
                    } else if ("radio".equals(tagType)) {
                        RadioGroup radioGroup = (RadioGroup) vgAttribute;
                        int radioChildCount = radioGroup.getChildCount();
                        for (int radioIndex = 0; radioIndex < radioChildCount; radioIndex++) {
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioIndex);
                            if (radioButton != null) {
                                radioButton.setChecked(false);
                                radioButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        TextView value = (TextView) vgAttribute.findViewById(R.id.tv_value);
                        ImageView removeIcon = (ImageView) vgAttribute.findViewById(R.id.iv_remove);
                        if (value != null && removeIcon != null) {
                            vgAttribute.setTag(null);
                            value.setText("");
                            value.setTag(null);
                            removeIcon.setImageResource(R.drawable.ic_action_next_item);
                        }
                    }
                }
                JSONArray attrCondition = attribute_Json.optJSONArray("criteria");
                if(isTableAttribute && rowId != null) {
                    // Mutates the parsed copy, which is the same array stored under the row key
                    // below.
                    attrCondition = tableAttributeCriteria(attrCondition, rowId);
                    //This is for attributes which is inside table attribute.
                    //Storing the attribute with row id in JSON array object.
                    attrIdToValueCriteriaArray.put(attribute.getAttributeId()+"~"+rowId, attrCondition);
                } else {
                    attrIdToValueCriteriaArray.put(attribute.getAttributeId(), attrCondition);
                }
                // Assumes "criteria" is present on a conditional attribute; a missing array throws
                // a NullPointerException here, as does a missing "groups" or "drivingAttribute"
                // further down.
                int attrConditionLength = attrCondition.length();

                JSONObject condition_Json;
                JSONObject driving_Json;
                String drivingAttrId;
                JSONObject groupJson;
                JSONArray groupArray;
                boolean isQualifiedAttr;

                for (int i = 0; i < attrConditionLength; i++) {

                    JSONObject attrConditionJson = attrCondition.optJSONObject(i);
                    groupArray = attrConditionJson.optJSONArray("groups");
                    int groupArrayLength = groupArray.length();

                    for (int g = 0; g < groupArrayLength; g++) {
                        groupJson = groupArray.optJSONObject(g);
                        condition_Json = groupJson.optJSONObject("condition");

                        if (condition_Json != null) {
                            driving_Json = condition_Json.optJSONObject("drivingAttribute");
                            drivingAttrId = driving_Json.optString("id");

                            JSONArray qualifiedAttributes = new JSONArray();
                            // The existing list is taken out and put back under the same key, so
                            // the map never holds two entries for one driving attribute.
                            if (drivingAttrIdToValueAttrId.containsKey(drivingAttrId)) {
                                qualifiedAttributes = drivingAttrIdToValueAttrId.get(drivingAttrId);

                                // To overcome duplication first remove the existing values
                                drivingAttrIdToValueAttrId.remove(drivingAttrId);
                            }

                            isQualifiedAttr = true;
                            // Scans the whole list so an attribute already depending on this
                            // driving attribute is not added twice when setValueData runs again
                            // for it.
                            for (int q = 0; q < qualifiedAttributes.length(); q++) {
                                if (qualifiedAttributes.optString(q).equals(attributeId)) {
                                    isQualifiedAttr = false;
                                }
                            }

                            if (isQualifiedAttr) {
                                qualifiedAttributes.put(attributeId);
                            }
                            // Always put back, even when unchanged, because the entry was removed
                            // above.
                            drivingAttrIdToValueAttrId.put(drivingAttrId, qualifiedAttributes);
                        }
                    }
                }
            }
        }

    }

    /**
     * Generating criteria specifically for table attribute.
     * @param attCriteria attribute criteria.
     * @param currentTableRowID table row id.
     * */
    private JSONArray tableAttributeCriteria(JSONArray attCriteria, String currentTableRowID) {
        if (attCriteria != null) {
            for (int i = 0; i < attCriteria.length(); i++) {
                try {
                    JSONObject condition = attCriteria.optJSONObject(i);
                    // These opt calls read values without using them, so they have no effect on
                    // the result.
                    condition.optBoolean("joinCondition", false);
                    // getJSONArray throws when "groups" is missing; the catch then skips only this
                    // criteria entry, and the loop goes on with the next one.
                    JSONArray groups = condition.getJSONArray("groups");
                    for (int j = 0; j < groups.length(); j++) {
                        JSONObject group = groups.optJSONObject(j);
                        group.optBoolean("joinCondition", false);
                        JSONObject groupCondition = group.optJSONObject("condition");
                        if (groupCondition != null) {
                            groupCondition.optJSONArray("selectedDrivingValues");
                            groupCondition.optJSONArray("selectedAttrDrivingValues");
                            JSONObject drivingAttribute = groupCondition.optJSONObject("drivingAttribute");
                            String drivingAttrId = drivingAttribute.optString("id");
                            if (drivingAttrId != null) {
                                Attribute attr = attrIdToAttribute.get(drivingAttrId);
                                // Only driving attributes that are table attributes, or that are
                                // not in attrIdToAttribute at all, get the row suffix; other
                                // driving attributes keep their plain id.
                                if(attr == null || "true".equals(attr.getIsTableAttribute())) {
                                    // Rewrites the driving id in place to "<base id>~<current row
                                    // id>" so a condition inside a table row watches the field in
                                    // its own row. Example: "qty~row7" with row id "row9" becomes
                                    // "qty~row9". Ids with no attribute entry are rewritten too.
                                    drivingAttribute.put("id", drivingAttrId.split("~")[0]+"~"+currentTableRowID);
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Log.d("LayoutGeneration", "tableAttributeCriteria" + ex.getMessage());
                }
            }
        }
        // Returns the same array it was given, now edited in place; null input comes back as null.
        return attCriteria;
    }

    /**
     * Creating time sheet table attribute row .
     *
     * @param context             application context
     * @param vgPageContainer     Page container
     * @param vgTimeSheet         Table attribute main view
     * @param attribute           Table attribute section view
     * @param indexAttributeValue Table attribute tag name
     * @param attributeType       Type of page
     * @return Returns the table attribute view
     */
    private View renderTimeSheetTableAttribute(final Context context, ViewGroup vgPageContainer,
                                               LinearLayout vgTimeSheet, View attribute,
                                               final String indexAttributeValue, String attributeType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout timeSheetsTotalView = (LinearLayout) inflater.inflate(R.layout.time_sheet_total_view,
                null);
        final EditText totalView = (EditText) timeSheetsTotalView.findViewById(R.id.et_total);
        // Find start date field for passing the start date to add new task
        final LinearLayout startDateField = (LinearLayout) vgPageContainer
                .findViewWithTag("startDate~container");
        // Find end date field for passing the end date to add new task
        final LinearLayout endDateField = (LinearLayout) vgPageContainer
                .findViewWithTag("endDate~container");
        // Find customer field for passing the customer id to add new task
        final ViewGroup vgCustomer = (ViewGroup) vgPageContainer
                .findViewWithTag("customerName~container");

        if (attribute != null && !"AdvancedSearch".equals(attributeType)) {

            ImageView addTaskHour = (ImageView) attribute.findViewById(R.id.section_edit);
            addTaskHour.setImageResource(R.drawable.ic_action_new);
            addTaskHour.setVisibility(View.VISIBLE);

            if ("from_project".equals(createTagName) || "from_another_timesheet".equals(createTagName)) {
                String isMultiProject = "N";
                if ("Create".equals(attributeType)) {
                    if ("from_another_timesheet".equals(createTagName)) {
                        isMultiProject = timeSheetHelper.getIsEditMultiProject();
                    } else {
                        isMultiProject = timeSheetHelper.getIsCreateMultiProject();
                    }

                } else if ("Edit".equals(attributeType)) {
                    isMultiProject = timeSheetHelper.getIsEditMultiProject();
                }
                // For single-project time sheets that are tied to a project, the add icon is
                // hidden unless the helper allows creating.
                if ("N".equals(isMultiProject) && !"noProject".equals(commonUtil.isFromProject(indexObject))) {
                    if("N".equals(timeSheetHelper.getIsAllowCreate())) {
                        addTaskHour.setVisibility(View.GONE);
                    }
                }
            }

            ImageView searchTaskHour = (ImageView) attribute.findViewById(R.id.section_search);
            searchTaskHour.setImageResource(R.drawable.ic_action_search);
            // Search is never offered for time sheet rows, only add.
            searchTaskHour.setVisibility(View.GONE);
            addTaskHour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadTasksHoursView taskHourView = new LoadTasksHoursView();
                    String startDate = null;

                    if (startDateField != null) {
                        TextView startView = (TextView) startDateField
                                .findViewById(R.id.tv_value);
                        if (startView != null) {
                            startDate = startView.getText().toString().trim();
                        }
                    }

                    String endDate = null;
                    if (endDateField != null) {
                        TextView endView = (TextView) endDateField
                                .findViewById(R.id.tv_value);
                        if (endView != null) {
                            endDate = endView.getText().toString().trim();
                        }
                    }
                    String projectId = "";
                    if (vgCustomer != null) {
                        TextView customerView = (TextView) vgCustomer.findViewById(R.id.tv_value);
                        if (customerView != null) {
                            Object customerObject = customerView.getTag();
                            if (customerObject instanceof DropDown) {
                                DropDown drpCustomer = (DropDown) customerObject;
                                projectId = drpCustomer.getId();
                            }
                        }
                    }
                    String timeSheetsDateFormat = defaultConstants.getUserData().getDateFormat();
                    // The period list built from the current start and end dates is kept on the
                    // total view so the task hour screen can read it; either date may be null when
                    // its field is missing.
                    totalView.setTag(commonUtil.formPeriodsArray(startDate, endDate, timeSheetsDateFormat));
                    if ("from_another_timesheet".equals(indexAttributeValue)) {
                        // Copying from another time sheet that has a project opens the task screen
                        // in project mode.
                        if (!"noProject".equals(commonUtil.isFromProject(timeSheetHelper.getIndexObject()))) {
                            taskHourView.initTaskHour(LayoutGeneration.this, timeSheetsTotalView, "Add", "from_project", vgPageContainer);
                        } else {
                            taskHourView.initTaskHour(LayoutGeneration.this, timeSheetsTotalView, "Add", indexAttributeValue, vgPageContainer);
                        }

                    } else {
                        taskHourView.initTaskHour(LayoutGeneration.this, timeSheetsTotalView, "Add", indexAttributeValue, vgPageContainer);
                    }
                    // A random suffix gives each new row its own id, which also keys its
                    // row-specific criteria.
                    String timeSheetsRowId = "velviza_table_attribute_row" + commonUtil.getRandomNumber();

                    Bundle args = new Bundle();
                    args.putString("startDate", startDate);
                    args.putString("endDate", endDate);
                    args.putString("rowId", timeSheetsRowId);

                    // Customer id is sent only when a DropDown was selected in the customer field.
                    if (!"".equals(projectId)) {
                        args.putString("customerId", projectId);
                    }
                    if ("from_project".equals(createTagName) || "from_another_timesheet".equals(createTagName)) {
                        // Here optionIsFrom decides the page type, while the visibility check
                        // above uses attributeType; the two can differ.
                        if ("Create".equals(optionIsFrom)) {
                            if ("from_another_timesheet".equals(createTagName)) {
                                String isMultiProject = timeSheetHelper.getIsEditMultiProject();
                                if (!"noProject".equals(commonUtil.isFromProject(timeSheetHelper.getIndexObject()))) {
                                    args.putString("isMultiProject", isMultiProject);
                                }
                            } else {
                                args.putString("isMultiProject", timeSheetHelper.getIsCreateMultiProject());
                            }
                        } else if ("Edit".equals(optionIsFrom)) {
                            args.putString("isMultiProject", timeSheetHelper.getIsEditMultiProject());
                        }
                    }
                    taskHourView.setArguments(args);
                    // Assumes the context is the home page activity; any other context throws
                    // ClassCastException on click.
                    VelvizaHomePage activity = (VelvizaHomePage) context;
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    activity.switchFragment(taskHourView, "addNewTaskHour");
                }
            });

            timeSheetsTotalView.setTag("task_hour_view");
            vgTimeSheet.addView(timeSheetsTotalView);

            if ("emptyRow".equals(indexAttributeValue)) {
                // For "emptyRow" the total view just added is removed again, so nothing is shown.
                vgTimeSheet.removeAllViews();
            }
            //Get the selected time sheet from the index page in edit and When we do from another time sheet
            if ("Edit".equals(attributeType) || "from_another_timesheet".equals(indexAttributeValue)) {
                // Fills the rows from the helper's index object when editing or when copying from
                // another time sheet.
                populateTimeSheetRow(null, timeSheetsTotalView, context, "populate", timeSheetHelper.getIndexObject());
            }

        }

        // Always returns null; the rows are added to vgTimeSheet instead.
        return null;
    }
}
