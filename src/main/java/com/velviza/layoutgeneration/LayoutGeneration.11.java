package com.velviza.layoutgeneration;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.cases.CaseConstants;
import com.velviza.common.ObjectCreate;
import com.velviza.dependency.FuncAttrDependency;
import com.google.gson.internal.LinkedHashTreeMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for generating the dynamic layout.
 */
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {

    protected Context context;
    private ObjectCreate objectCreate;
    private CaseConstants caseConstants;
    public List<Section> sections;
    protected List<String> drivingFormulaAttributes;
    protected Map<String, List<String>> tagNameToFormulaList;
    public Map<String, Attribute> tagNameToAttribute, attrIdToAttribute;
    protected Map<String, JSONObject> tagNameToFormulaObject;
    public Map<String, JSONObject> attributeIdToTagName;
    protected List<String> drivingDateAttributes;
    protected Map<String, List<String>> tagNameToDateList;
    protected Map<String, JSONObject> tagNameToDateObject;
    protected AppCommonUtil commonUtil;
    protected long objectId;
    protected FuncAttrDependency functionalDependency;
    private String actionType;

    /**
     * This method is used to generate the column view for Advanced search for Date field.
     * @param attribute holds attribute data.
     * @param fragmentManager holds the fragment manager.
     * @return returns the view with dynamically updated layout.
     */
    protected ViewGroup getSectionAdvancedSearchDateField(final Attribute attribute, final FragmentManager fragmentManager) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final ViewGroup container = (ViewGroup) mInflater
                .inflate(R.layout.search_date, null, false);

        final DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
        final View llTextContainer = container.findViewById(R.id.ll_container);
        final View llToContainer = container.findViewById(R.id.ll_to_container);
        final TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        final TextView tvToValue = (TextView) container.findViewById(R.id.tv_to_value);
        final TextView tvLabel = (TextView) llTextContainer.findViewById(R.id.tv_label);
        final TextView tvToLabel = (TextView) llToContainer.findViewById(R.id.tv_label);

        String label = attribute.getModifiedLabel();

        tvLabel.setText(label + " From");
        tvToLabel.setText(label + " To");

        tvValue.setHint(defaultConstantsInstance.getUserData().getDateFormat()
                .toLowerCase(Locale.getDefault()));

        tvToValue.setHint(defaultConstantsInstance.getUserData().getDateFormat()
                .toLowerCase(Locale.getDefault()));

        tvValue.setEnabled(!attribute.isDisabledField());

        tvToValue.setEnabled(!attribute.isDisabledField());

        attribute.setAttributeView(container);
        List<Attribute.Right> rightDataList = attribute.getRightData();

        // Tags and click handlers are set only when the attribute has right data. Without it the
        // view is still returned and still checked for mandatory search, but the date fields have
        // no picker and no tag.
        if (rightDataList != null && rightDataList.size() > 0) {
            Attribute.Right rightData = rightDataList.get(0);
            String tagName = rightData.getTagName();
            // These tags are how other code finds the views again by tag name. With a tag name of
            // "status" they are "status~fromLabel", "statusFrom", "statusTo" and
            // "status~container", so any change here must match the lookups.
            tvLabel.setTag(tagName + "~fromLabel");
            tvValue.setTag(tagName + "From");
            tvToValue.setTag(tagName + "To");
            container.setTag(tagName + "~container");

            tvValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabling the field before showing the picker stops a quick second tap from
                    // opening a second picker; the delayed runnable turns it back on 100 ms later.
                    tvValue.setEnabled(false);
                    DatePicker picker = new DatePicker(tvValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    // The field is re-enabled after 100 ms whatever the picker does. This happens
                    // even when the attribute itself was disabled above, so a disabled field
                    // becomes clickable after its first tap.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvValue.setEnabled(true);

                        }
                    }, 100);
                }
            });

            tvToValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvToValue.setEnabled(false);

                    DatePicker picker = new DatePicker(tvToValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvToValue.setEnabled(true);

                        }
                    }, 100);
                }
            });

        }
        JSONObject advcheckValidation = attribute.getSearchObject();
        advancedSearchMandatory(advcheckValidation, container, "AdvancedSearch");

        return container;

    }

    /**
     * This method is used to generate the column view for Advanced search for a date range or duration field.
     * @param attribute holds attribute data.
     * @param fragmentManager holds the fragment manager.
     * @return returns the view with dynamically updated layout.
     */
    private ViewGroup getSectionDurationDateField(final Attribute attribute, final FragmentManager fragmentManager) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final ViewGroup container = (ViewGroup) mInflater
                .inflate(R.layout.advancedsearch_date_range_duration, null,
                        false);

        DefaultConstants defaultConstantsInstance = DefaultConstants
                .getDefaultConstantsInstance();
        final View spinnerContainer = container.findViewById(R.id.sp_container);
        final View llContainer = container.findViewById(R.id.ll_container);
        final View llDurationTypeContainer = container.findViewById(R.id.durationType_container);
        final View llToContainer = container.findViewById(R.id.ll_to_container);
        final View llDurationContainer = container.findViewById(R.id.hr_container);
        final TextView tvEditValue = (TextView) container.findViewById(R.id.hrtv_value);
        final Spinner spinnerValue = (Spinner) container.findViewById(R.id.sp_value);
        final Spinner spinnerDuration = (Spinner) container.findViewById(R.id.duration_spinner_value);
        final TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        final TextView tvToValue = (TextView) container.findViewById(R.id.tv_to_value);

        final TextView tvDuration = (TextView) spinnerContainer.findViewById(R.id.tv_label);
        final TextView tvFromLabel = (TextView) llContainer.findViewById(R.id.tv_label);
        final TextView tvToLabel = (TextView) llToContainer.findViewById(R.id.tv_label);
        final TextView tvHrLabel = (TextView) llDurationContainer.findViewById(R.id.tv_label);
        final TextView tvDurationTypeLabel = (TextView) llDurationTypeContainer.findViewById(R.id.tv_label);

        tvDuration.setText(attribute.getModifiedLabel());
        tvFromLabel.setText(R.string.from_date);
        tvToLabel.setText(R.string.to_date);
        tvHrLabel.setText(R.string.duration_string);
        tvDurationTypeLabel.setText(R.string.duration_type);

        tvValue.setHint(defaultConstantsInstance.getUserData().getDateFormat().toLowerCase(Locale.getDefault()));

        tvToValue.setHint(defaultConstantsInstance.getUserData().getDateFormat().toLowerCase(Locale.getDefault()));

        tvValue.setEnabled(!attribute.isDisabledField());

        tvToValue.setEnabled(!attribute.isDisabledField());

        tvEditValue.setEnabled(!attribute.isDisabledField());
        spinnerValue.setEnabled(!attribute.isDisabledField());
        spinnerDuration.setEnabled(!attribute.isDisabledField());

        attribute.setAttributeView(container);
        List<Attribute.Right> rightDataList = attribute.getRightData();
        if (rightDataList != null && rightDataList.size() > 0) {

            Attribute.Right rightData = rightDataList.get(0);
            String tagName = rightData.getTagName();
            container.setTag(tagName + "~container");
            // Insertion order sets the spinner order, and the selection listener relies on it.
            // Position 0 must stay "Date Range", because it is the one choice that shows the
            // from/to fields.
            Map<String, DropDown> rangeMap = new LinkedHashTreeMap<>();
            rangeMap.put("Date Range", fillList("Date Range", "1", "Range"));
            rangeMap.put("Last", fillList("Last", "2", "Range"));
            rangeMap.put("Next", fillList("Next", "3", "Range"));

            // Last-updated and creation dates lie in the past, so the "Next" range is removed for
            // them and only "Date Range" and "Last" are offered.
            if ("lastUpdateDate".equals(tagName) || "creationDate".equals(tagName)) {
                rangeMap.remove("Next");
            }
            // The range and duration maps are stored on caseConstants so the chosen spinner
            // position can be turned back into a DropDown id. The ids are "1"/"2"/"3" for range
            // and ""/H/D/W/M/Y for duration.
            caseConstants.setDateRangeList(rangeMap);
            List<String> rangeListVal = new ArrayList<>();
            for (String key : rangeMap.keySet()) {
                rangeListVal.add(rangeMap.get(key).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rangeListVal);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerValue.setAdapter(adapter);

            Map<String, DropDown> durationMap = new LinkedHashTreeMap<>();
            // "Please Choose" has an empty id and must stay first. Every range change resets the
            // duration spinner to position 0, which means no duration has been picked.
            durationMap.put("Please Choose", fillList("Please Choose", "", "Duration"));
            durationMap.put("Hour(s)", fillList("Hour(s)", "H", "Duration"));
            durationMap.put("Day(s)", fillList("Day(s)", "D", "Duration"));
            durationMap.put("Week(s)", fillList("Week(s)", "W", "Duration"));
            durationMap.put("Month(s)", fillList("Month(s)", "M", "Duration"));
            durationMap.put("Year(s)", fillList("Year(s)", "Y", "Duration"));

            caseConstants.setDurationList(durationMap);
            List<String> hourListVal = new ArrayList<>();
            for (String key : durationMap.keySet()) {
                hourListVal.add(durationMap.get(key).getName());
            }
            ArrayAdapter<String> hrAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hourListVal);
            hrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDuration.setAdapter(hrAdapter);

            // The listener is attached after setAdapter. The spinner's first layout pass then
            // reports position 0, which sets the initial visibility without any user action.
            spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    // Position 0 (Date Range) shows the from/to dates and hides the duration
                    // inputs. Any other position (Last or Next) does the reverse. In both cases
                    // the hidden inputs are cleared so a stale value is not sent with the search.
                    if (position == 0) {
                        llContainer.setVisibility(View.VISIBLE);
                        llToContainer.setVisibility(View.VISIBLE);
                        llDurationTypeContainer.setVisibility(View.GONE);
                        llDurationContainer.setVisibility(View.GONE);
                        tvEditValue.setText("");
                        spinnerDuration.setSelection(0);
                        AppCommonUtil.hideSoftKeyboard(context, view);
                    } else {
                        llContainer.setVisibility(View.GONE);
                        llToContainer.setVisibility(View.GONE);
                        llDurationTypeContainer.setVisibility(View.VISIBLE);
                        llDurationContainer.setVisibility(View.VISIBLE);
                        tvValue.setText("");
                        tvToValue.setText("");
                        tvEditValue.setText("");
                        spinnerDuration.setSelection(0);
                        AppCommonUtil.hideSoftKeyboard(context, view);
                    }
                }

                // With nothing selected, the view falls back to the same layout as "Date Range".
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    llContainer.setVisibility(View.VISIBLE);
                    llToContainer.setVisibility(View.VISIBLE);
                    llDurationTypeContainer.setVisibility(View.GONE);
                    llDurationContainer.setVisibility(View.GONE);
                    tvEditValue.setText("");
                    spinnerDuration.setSelection(0);
                    AppCommonUtil.hideSoftKeyboard(context, adapterView);
                }
            });

            tvValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvValue.setEnabled(false);
                    DatePicker picker = new DatePicker(tvValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvValue.setEnabled(true);

                        }
                    }, 100);
                }
            });

            tvToValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvToValue.setEnabled(false);

                    DatePicker picker = new DatePicker(tvToValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvToValue.setEnabled(true);

                        }
                    }, 100);
                }
            });
        }
        JSONObject advcheckValidation = attribute.getSearchObject();
        advancedSearchMandatory(advcheckValidation, container, "AdvancedSearch");
        return container;
    }

    /**
     * This method is used to add drop down object in the drop down list
     * @param name drop down name
     * @param id drop down id
     * @param type drop down type
     * @return drop down object
     */
    private DropDown fillList(String name, String id, String type) {
        DropDown dropDown = new DropDown();
        dropDown.setId(id);
        dropDown.setName(name);
        dropDown.setType(type);
        return dropDown;
    }


    /**
     * This method is used to generate the column view for Date field.
     * @param attribute holds attribute data.
     * @param fragmentManager holds the fragment manager.
     * @return returns the view with dynamically updated layout.
     */
    private LinearLayout getSectionDateField(final Attribute attribute, final FragmentManager fragmentManager,final String isFrom,final String itemId,final boolean isRepeatingLayout,final ViewGroup rootContainer) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final LinearLayout container = (LinearLayout) mInflater
                .inflate(R.layout.create_date, null, false);

        final DefaultConstants defaultConstantsInstance = DefaultConstants
                .getDefaultConstantsInstance();

        TextView tvLabel = (TextView) container.findViewById(R.id.tv_label);
        final TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        View viewMandatory = container.findViewById(R.id.view_mandatory);
        View separotor = container.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) container.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) container.findViewById(R.id.value_layout);

        // With a null attribute an empty, untagged date layout is returned.
        if (attribute != null) {

            tvLabel.setText(attribute.getModifiedLabel());

            tvValue.setHint(defaultConstantsInstance.getUserData().getDateFormat()
                    .toLowerCase(Locale.getDefault()));

            tvValue.setEnabled(!attribute.isDisabledField());

            // Unlike the search variants, the attribute's view here is the value TextView and not
            // the container.
            attribute.setAttributeView(tvValue);
            List<Attribute.Right> rightDataList = attribute.getRightData();

            if (rightDataList != null && rightDataList.size() > 0) {
                final Attribute.Right rightData = rightDataList.get(0);
                final String tagName = rightData.getTagName();
                tvLabel.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                separotor.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                tvValue.setTag(tagName);
                // A repeating layout can hold the same tag name more than once. The item id is
                // added to the container tag so each row can be told apart, for example
                // "dueDate~container~42" rather than "dueDate~container".
                if(isRepeatingLayout && itemId != null) {
                    container.setTag(tagName + "~container~" + itemId);
                } else{
                    container.setTag(tagName + "~container");
                }
                // The follow-up date stays read-only when editing.
                if ("Edit".equals(isFrom) && "followUpDate".equals(tagName)) {
                    tvValue.setEnabled(false);
                }
                // For orders, payment and authorization dates are hidden completely, not just
                // disabled.
                if (("paymentDate".equals(tagName) || "authorizedOn".equals(tagName)) && objectId == AppConstants.OBJECT_ORDERS.longValue()) {
                    container.setVisibility(View.GONE);
                }

                // Approval dates are hidden on create and read-only on edit. In any other mode
                // they are left as they are.
                if (tagName != null && ("approvedOn".equals(tagName) || "approvedDate".equals(tagName))) {
                    if ("Create".equals(isFrom)) {
                        container.setVisibility(View.GONE);
                    } else if ("Edit".equals(isFrom)) {
                        tvValue.setEnabled(false);
                    }
                }
                // This check can only disable the field, never enable it, so it cannot undo the
                // rules above.
                if (!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
                    tvValue.setEnabled(false);
                }

                // The map keys must match the tag scheme used for the container. Repeating rows
                // are keyed by "attributeId~itemId", while tagNameToAttribute uses the bare tag
                // name, so a later row with the same tag replaces an earlier one there.
                try {
                    JSONObject tagObject = new JSONObject();
                    if(isRepeatingLayout && itemId != null) {
                        tagObject.put("containerTagName", tagName + "~container~" + itemId);
                    } else{
                        tagObject.put("containerTagName", tagName + "~container");
                    }
                    tagObject.put("tagType", rightData.getTagType());
                    if(isRepeatingLayout && itemId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId()+"~"+itemId, tagObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + itemId, attribute);
                    } else{
                        attributeIdToTagName.put(attribute.getAttributeId(), tagObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException exception) {
                    Log.d("LayoutGeneration :: ","getSectionDateField :: "+exception.getMessage());
                }

                tvValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For opportunities, objectCreate decides whether the picker may open.
                        // When it says no, the tap does nothing at all.
                        boolean allowNotesPopup = true;
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES.longValue()) {
                            allowNotesPopup = objectCreate.allowNotesPopup(actionType, context);
                        }
                        if (allowNotesPopup) {
                            tvValue.setEnabled(false);
                            AppCommonUtil.hideSoftKeyboard(context, v);
                            // Date of birth passes false for the future-date flag, while all other
                            // fields pass true.
                            boolean isDateInFuture = true;
                            if ("dateOfBirth".equals(tagName)) {
                                isDateInFuture = false;
                            }
                            DatePicker picker = null;
                            // Invoice recurring-charge dates use the four-argument picker
                            // constructor, called with false.
                            if (objectId == AppConstants.OBJECT_INVOICE.longValue() && ("recurringChargeStartDate".equals(tagName) || "recurringChargeEndDate".equals(tagName))) {
                                picker = new DatePicker(tvValue, isDateInFuture, null, false);
                            } else {
                                picker = new DatePicker(tvValue, isDateInFuture, null);
                            }
                            picker.show(fragmentManager, "datePicker");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    tvValue.setEnabled(true);

                                }
                            }, 100);
                        }
                    }
                });

                final TextWatcher textWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    // A change to this date re-runs dependent formulas and date fields in
                    // rootContainer. Both are skipped in advanced search and when the field is
                    // itself a formula, so a formula never triggers itself.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // This assumes drivingFormulaAttributes and drivingDateAttributes are not
                        // null when text changes. A null list here would throw on every edit.
                        if (drivingFormulaAttributes.contains(tagName) && !("formula".equals(rightData.getTagType())) && !("AdvancedSearch".equals(isFrom))) {
                            functionalDependency.calculateNumericValue(context, rootContainer, tagNameToFormulaObject, drivingFormulaAttributes, tagNameToFormulaList, tagNameToAttribute, sections, tagName, "layout",itemId);
                        }
                        if (drivingDateAttributes.contains(tagName) && !("AdvancedSearch").equals(isFrom) && !("formula".equals(rightData.getTagType()))) {
                            functionalDependency.populateFunctionDateField(rootContainer,tagNameToDateList, tagNameToDateObject,tagName,tvValue.getText().toString());
                        }

                    }

                };
                // The watcher is added before the default date below is set. Setting today's date
                // therefore already fires the formula and date dependencies.
                tvValue.addTextChangedListener(textWatcher);

                // These document and transaction dates start with the user firm's current date, in
                // the user's date format. Project start date does this only for projects.
                if (("invoiceDate".equals(tagName)) || ("dueDate".equals(tagName)) || ("estimateDate".equals(tagName)) || ("reportedDate".equals(tagName)) ||
                        ("orderDate".equals(tagName)) || ("needByDate".equals(tagName)) || ("startDate".equals(tagName) && objectId == AppConstants.OBJECT_PROJECTS.longValue()) || ("transactionDate".equals(tagName))) {
                    tvValue.setText(AppCommonUtil.getUserFirmCurrentDate(defaultConstantsInstance, defaultConstantsInstance.getUserData().getDateFormat()));
                }

                // The due date is read-only for every object except tasks. This runs after the
                // default date is set, so the value is still filled in.
                if ("dueDate".equals(tagName) && objectId != AppConstants.ACTIVITY_TASK.longValue()) {
                    tvValue.setEnabled(false);
                }

            }

            // These run in this order even when there is no right data. Visibility, mandatory and
            // value rules use itemId and isRepeatingLayout so they act on the matching row.
            setLabelVisibility(attribute.getIsShowLabel(),labelLayout,isFrom);
            advancedSearchMandatory(attribute.getSearchObject(),container,isFrom);
            isHasEditPrivilege(container,attribute,isFrom);
            setVisibilityData(attribute,container,isFrom,attribute.getVisibleObject(),itemId,isRepeatingLayout);
            setMandatoryData(attribute,container,isFrom,attribute.getMandatoryObject(),itemId,isRepeatingLayout);
            setValueData(attribute,container,isFrom,attribute.getValueObject(),itemId,isRepeatingLayout);
        }

        return container;

    }

}
