/*
 * Builds extra form widgets for activity-style records on top of the generic LayoutGeneration
 * builder. renderAttributeToPage first lets the parent render the attribute. It then reads the
 * attribute's first right-side entry and, by tag type, tag name, operation and privileges, may
 * inflate one more widget: a time field, select dropdown, duration field, date-time field,
 * reminder view or an advanced-search field for audit columns. The widgets built here tag their
 * child views with the tag name plus suffixes such as "~label", "~view" or "~container", and later
 * lookups use findViewWithTag on those strings. The date-time builder also registers the attribute
 * in the shared attributeIdToTagName and attrIdToAttribute maps, and wires pickers and a text
 * watcher that drive formula and date dependencies.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.OnUpdateState;
import com.velviza.apputil.TimePicker;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited state (context, objectId, sections and the formula/date dependency maps)
 * rather than keeping any fields of its own.
 */
public class ActivityLayoutGeneration extends LayoutGeneration {

    /**
     * Passes every argument straight to the parent; the operation string (for example
     * "AdvancedSearch") later switches which widget variant is built.
     */
    public ActivityLayoutGeneration(Context context, OnUpdateState onUpdateState, long objectId, List<Section> sections, String operation) {
        super(context, onUpdateState, objectId, sections, operation);
    }

    /**
     * Adds no behaviour of its own and returns whatever the parent builds, so create-layout
     * changes belong in LayoutGeneration.
     */
    @Override
    public View renderCreateLayout(LayoutGeneration layoutGeneration, Section section, ViewGroup createViewContainer1, FragmentManager fragmentManager, List<DropDown> createSelectList, List<DropDown> createCurrencyList, List<DropDown> createDateList, String operation, boolean isNested, String nestedField, LinearLayout dualPane) {
        return super.renderCreateLayout(layoutGeneration, section, createViewContainer1, fragmentManager, createSelectList, createCurrencyList, createDateList, operation, isNested, nestedField, dualPane);
    }

    /**
     * Rendering the attribute onto the page based on widget.
     */
    @Override
    public void renderAttributeToPage(LayoutGeneration layoutGeneration, int attrIndex, int sectionIndex, Attribute attribute, ViewGroup viewContainer1, FragmentManager fragmentManager, ViewGroup createViewContainer, boolean editPrivilege,
                                      boolean isNew, List<DropDown> createSelectList, List<DropDown> createDateList, String operation, boolean hasFieldEditPrivilege, String nestedField, boolean isNested, Section section) {
        // The parent renders first, so any widget built below is appended to createViewContainer
        // after the parent's output for the same attribute.
        super.renderAttributeToPage(layoutGeneration, attrIndex, sectionIndex, attribute, viewContainer1, fragmentManager, createViewContainer, editPrivilege, isNew, createSelectList, createDateList, operation, hasFieldEditPrivilege, nestedField,
                isNested, section);
        List<Attribute.Right> rightList = attribute.getRightData();
        // Attributes with null or empty right data get nothing beyond the parent rendering; only
        // the first right entry decides the widget.
        if (rightList != null && rightList.size() > 0) {
            Attribute.Right right = rightList.get(0);
            String tagType = right.getTagType();
            String tagName = right.getTagName();
            // These three flags, plus the two include flags below, must all be true before the
            // main widget switch is entered.
            boolean hasAdvancedSearchPrivilege = advancedSearchFieldPrivilegeEnabling(attribute, operation, editPrivilege);
            boolean hasPrivilege = createFieldPrivilege(attribute.getCreatePrivilege(), operation);
            boolean allowEditField = isAllowEdit(attribute, operation);
            // The formula type counts as reference-like here, so formula fields are also dropped
            // for the objects listed in the next comment.
            boolean referenceField = "reference".equals(tagType) || "account".equals(tagType) || "referenceField".equals(tagType) || "formula".equals(tagType);
            // Reference-like fields are skipped for contacts, customers, leads and opportunities
            boolean includeReferenceField = true;
            if (referenceField) {
                if (objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_CUSTOMERS || objectId == AppConstants.OBJECT_LEADS || objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                    includeReferenceField = false;
                }
            }
            // Computed from operation, object and tag name; when false, the first branch is
            // skipped for this field.
            boolean includeFollowUpField = isFollowUpDetailsAvailable(operation, objectId, tagName);

            ViewGroup viewGroup = null;
            // Audit columns, the listed customer-style tag names and denied fields all fall
            // through to the else-if below. Example: tagType "time", tagName "startTime", with
            // every flag true, yields a time field.
            if (!"createdByName".equals(tagName) && !"lastUpdatedByName".equals(tagName) && !"creationDate".equals(tagName) && !"lastUpdateDate".equals(tagName) && includeFollowUpField && !"affiliateLogoId".equals(tagName) && !"isAffiliate".equals(tagName) && !"isUnsubscribed".equals(tagName) && !"lastContactedDate".equals(tagName) && !"defaultBillingCurrency".equals(tagName) && !"externalRefId".equals(tagName) && includeReferenceField && hasAdvancedSearchPrivilege && allowEditField && hasPrivilege) {
                if ("time".equals(tagType)) {
                    viewGroup = getSectionTimefields(attribute, fragmentManager, operation, nestedField, isNested);
                } else if ("select_dropdown".equals(tagType)) {
                    // In advanced search a select dropdown is built as a select field that also
                    // gets the containers and the section; elsewhere it is a plain dropdown row.
                    if ("AdvancedSearch".equals(operation)) {
                        viewGroup = getSectionSelectField(layoutGeneration, viewContainer1, attribute, fragmentManager, operation, nestedField, isNested, createViewContainer, section);
                    } else {
                        viewGroup = getSectionSelectDropdown(attribute, operation, nestedField, isNested);
                    }
                } else if ("duration".equals(tagType)) {
                    // Duration values use the currency-field builder outside advanced search. In
                    // advanced search they use the search variant, unless objectId equals
                    // ACTIVITY_TASK, which leaves viewGroup null and adds nothing.
                    if (!"AdvancedSearch".equals(operation)) {
                        viewGroup = getSectionCurrencyField(viewContainer1, attribute, operation, nestedField, isNested, section);
                    } else if (objectId != AppConstants.ACTIVITY_TASK) {
                        viewGroup = getSectionAdvancedSearchCurrencyField(attribute, operation);
                    }
                } else if ("dateTime".equals(tagType)) {
                    if ("AdvancedSearch".equals(operation)) {
                        viewGroup = getSectionAdvancedSearchDateField(attribute, fragmentManager);

                    } else {
                        viewGroup = getSectionDateTimeField(viewContainer1, attribute, fragmentManager, operation, nestedField, isNested);
                    }
                } else if ("textLink".equals(tagType)) {
                    // Passes tagName as the types argument, so renderReminderView configures its
                    // view only when the tag name is "reminders"; text links get no widget in
                    // advanced search.
                    if (!"AdvancedSearch".equals(operation)) {
                        viewGroup = renderReminderView(attribute, operation, nestedField, isNested, tagName);
                    }
                }
            } else if ("createdByName".equals(tagName) || "lastUpdatedByName".equals(tagName) || "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName)) {
                if ("AdvancedSearch".equals(operation) && hasAdvancedSearchPrivilege) {
                    if ("input".equals(tagType)) {
                        viewGroup = getSectionSelectField(layoutGeneration, viewContainer1, attribute, fragmentManager, operation, nestedField, isNested, createViewContainer, section);
                    } else if ("date".equals(tagType)) {
                        viewGroup = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                    }
                }
            }
            if (viewGroup != null) {
                // The mandatory marker is found by its "~view" tag, e.g. tagName "dueDate" looks
                // up "dueDate~view". It stays as the layout left it in advanced search.
                if ("true".equalsIgnoreCase(attribute.getIsMandatory()) && !"AdvancedSearch".equals(operation)) {
                    View viewMandatory = viewGroup.findViewWithTag(tagName + "~view");
                    if (viewMandatory != null) {
                        viewMandatory.setVisibility(View.VISIBLE);
                    }
                }
                // The value view carries the bare tag name; a maximum length is applied only when
                // that view is an EditText.
                View valueTag = viewGroup.findViewWithTag(tagName);
                if (valueTag != null && valueTag instanceof EditText) {
                    String maxLength = right.getMaxLength();
                    EditText etValue = (EditText) valueTag;
                    setMaxLength(maxLength, etValue, operation);
                }
                // The inherited dualPaneContainer is cleared before the widget is appended
                // directly to createViewContainer.
                dualPaneContainer = null;
                createViewContainer.addView(viewGroup);
            }
        }
    }

    /**
     * Builds the reminder row from remindme_layout. Tags, label and privilege handling are applied
     * only when the attribute is non-null and types is "reminders".
     */
    private LinearLayout renderReminderView(final Attribute attribute, final String operation, final String nestedField, final boolean isNested, String types) {
        LinearLayout userReminderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.remindme_layout, null, false);
        final TextView tvLabel = (TextView) userReminderView.findViewById(R.id.tv_label);
        final TextView tvAddReminderMe = (TextView) userReminderView.findViewById(R.id.tv_addremindme_label);
        View viewMandatory = userReminderView.findViewById(R.id.view_mandatory);
        View viewSeparator = userReminderView.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) userReminderView.findViewById(R.id.label_layout);
        LinearLayout linearLayout = (LinearLayout) userReminderView.findViewById(R.id.ll_container);
        LinearLayout valueLayout = (LinearLayout) userReminderView.findViewById(R.id.value_layout);

        if (attribute != null && "reminders".equals(types)) {
            tvLabel.setText(attribute.getModifiedLabel());
            // The whole reminder row is stored as the attribute's view, whereas the dropdown and
            // date builders store only their value view.
            attribute.setAttributeView(userReminderView);
            List<Attribute.Right> rightData = attribute.getRightData();
            if (rightData != null && rightData.size() > 0) {
                Attribute.Right right = rightData.get(0);
                String tagName = right.getTagName();
                // Keyed setTag stores the label tag and the Attribute side by side on the same
                // TextView without overwriting each other.
                tvLabel.setTag(R.string.label_tag, tagName + "~label");
                tvLabel.setTag(R.string.attribute_tag, attribute);
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                linearLayout.setTag(tagName + "~container~layout");

                // Nested rows get the nested field appended to the container tag, e.g.
                // "reminders~container~items" for nestedField "items", so one tag name can appear
                // once per nested field.
                if (isNested && nestedField != null) {
                    userReminderView.setTag(tagName + "~container~" + nestedField);
                } else {
                    userReminderView.setTag(tagName + "~container");
                }
            }
            // Label visibility, the advanced-search mandatory marker and edit privileges are
            // applied after tagging, to the fully tagged row.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, operation);
            advancedSearchMandatory(attribute.getSearchObject(), userReminderView, operation);
            isHasEditPrivilege(userReminderView, attribute, operation);
        }
        return userReminderView;
    }

    /**
     * Builds a read-only dropdown row whose value TextView shows a "Select one" hint until a value
     * is chosen.
     */
    private LinearLayout getSectionSelectDropdown(Attribute attribute, String operation, String nestedField, boolean isNested) {
        LinearLayout customerTypeView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_select_dropdown, null, false);
        TextView selectDropdownLabel = (TextView) customerTypeView.findViewById(R.id.tv_label);
        TextView selectDropdownValue = (TextView) customerTypeView.findViewById(R.id.tv_value);
        View viewMandatory = customerTypeView.findViewById(R.id.view_mandatory);
        View viewSeparator = customerTypeView.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) customerTypeView.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) customerTypeView.findViewById(R.id.value_layout);
        ImageView appIcon = (ImageView) customerTypeView.findViewById(R.id.app_icon);

        if (attribute != null) {
            selectDropdownLabel.setText(attribute.getModifiedLabel());
            selectDropdownValue.setHint("Select one");
            // A disabled attribute leaves the value view present but not clickable.
            selectDropdownValue.setEnabled(!attribute.isDisabledField());
            attribute.setAttributeView(selectDropdownValue);
            List<Attribute.Right> rightData = attribute.getRightData();
            if (rightData != null && rightData.size() > 0) {
                String tagName = rightData.get(0).getTagName();

                // Unlike the reminder and date-time builders, the label here uses the plain view
                // tag and carries no Attribute reference.
                selectDropdownLabel.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");

                if (isNested && nestedField != null) {
                    customerTypeView.setTag(tagName + "~container~" + nestedField);
                } else {
                    customerTypeView.setTag(tagName + "~container");
                }
                // The remove icon is tagged "<tagName>~remove" and shown with the next-item
                // drawable, so callers can find it by that tag.
                ImageView ivRemove = (ImageView) customerTypeView.findViewById(R.id.iv_remove);
                ivRemove.setTag(tagName + "~remove");
                ivRemove.setVisibility(View.VISIBLE);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
            }
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, operation);
            advancedSearchMandatory(attribute.getSearchObject(), customerTypeView, operation);
            isHasEditPrivilege(customerTypeView, attribute, operation);
        }
        return customerTypeView;
    }

    /**
     * Builds a date plus time row. The date text is tagged with the bare tag name and registered
     * in the shared lookup maps. Date and time pickers open from the two value views, and date
     * edits trigger dependent formula and date updates.
     */
    private LinearLayout getSectionDateTimeField(final ViewGroup createViewContainer, final Attribute attribute, final FragmentManager fragmentManager, final String operation, final String nestedField, final boolean isNested) {

        LinearLayout dateTimeFieldView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_date_time, null, false);
        final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        final TextView tvLabel = (TextView) dateTimeFieldView.findViewById(R.id.tv_label);
        final TextView tvDateValue = (TextView) dateTimeFieldView.findViewById(R.id.tv_date);
        final TextView tvTimeValue = (TextView) dateTimeFieldView.findViewById(R.id.tv_time);
        View viewMandatory = dateTimeFieldView.findViewById(R.id.view_mandatory);
        View viewSeparator = dateTimeFieldView.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) dateTimeFieldView.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) dateTimeFieldView.findViewById(R.id.value_layout);

        if (attribute != null) {
            tvLabel.setText(attribute.getModifiedLabel());
            // The hint is the user's date format in lower case, e.g. a format of "MM/dd/yyyy"
            // shows "mm/dd/yyyy".
            tvDateValue.setHint(defaultConstants.getUserData().getDateFormat().toLowerCase(Locale.getDefault()));
            tvDateValue.setEnabled(!attribute.isDisabledField());

            attribute.setAttributeView(tvDateValue);
            List<Attribute.Right> rightList = attribute.getRightData();
            if (rightList != null && rightList.size() > 0) {
                final Attribute.Right right = rightList.get(0);
                final String tagName = right.getTagName();
                String tagType = right.getTagType();

                tvLabel.setTag(R.string.label_tag, tagName + "~label");
                tvLabel.setTag(R.string.attribute_tag, attribute);
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                // This bare tag is what the caller's findViewWithTag(tagName) finds when it
                // applies the maximum length.
                tvDateValue.setTag(tagName);

                try {
                    // The JSON records the container tag and tag type so code holding only an
                    // attribute id can find this row in the layout.
                    JSONObject jsonObject = new JSONObject();
                    if (isNested && nestedField != null) {
                        jsonObject.put("containerTagName", tagName + "~container~" + nestedField);
                    } else {
                        jsonObject.put("containerTagName", tagName + "~container");
                    }
                    jsonObject.put("tagType", tagType);


                    // Nested rows are keyed by attribute id plus "~" plus nested field, e.g. id 42
                    // with nestedField "items" gives "42~items". Plain rows use the id alone.
                    if (isNested && nestedField != null) {
                        dateTimeFieldView.setTag(tagName + "~container~" + nestedField);
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + nestedField, jsonObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + nestedField, attribute);
                    } else {
                        dateTimeFieldView.setTag(tagName + "~container");
                        attributeIdToTagName.put(attribute.getAttributeId(), jsonObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                } catch (JSONException e) {
                    Log.d("ActivityLayout", "getSectionDateTimeField: " + e.getMessage());
                }

                tvDateValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date view is disabled while the picker opens and re-enabled 100 ms
                        // later on the main thread, so a quick double tap cannot open two pickers.
                        tvDateValue.setEnabled(false);
                        // Every date field except "dateOfBirth" allows future dates.
                        boolean allowFuture = !"dateOfBirth".equals(tagName);
                        DatePicker datePicker;
                        // Invoice recurring charge start and end dates use the four-argument
                        // DatePicker constructor with false; every other date uses the
                        // three-argument form.
                        if (objectId == AppConstants.OBJECT_INVOICE && ("recurringChargeStartDate".equals(tagName) || "recurringChargeEndDate".equals(tagName))) {
                            datePicker = new DatePicker(tvDateValue, allowFuture, null, false);
                        } else {
                            datePicker = new DatePicker(tvDateValue, allowFuture, null);
                        }

                        datePicker.show(fragmentManager, "datePicker");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvDateValue.setEnabled(true);
                            }
                        }, 100);
                    }
                });

                tvDateValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Recalculates formulas only when this tag drives one, the field is not
                        // itself a formula, and the screen is not advanced search.
                        if (drivingFormulaAttributes.contains(tagName) && !"formula".equals(right.getTagType()) && !"AdvancedSearch".equals(operation)) {
                            functionalDependency.calculateNumericValue(context, createViewContainer, tagNameToFormulaObject, drivingFormulaAttributes, tagNameToFormulaList, tagNameToAttribute, sections, tagName, "layout", nestedField);
                        }
                        // Date-driving fields push the new date text into their dependent date
                        // fields under the same formula and search exclusions.
                        if (drivingDateAttributes.contains(tagName) && !"AdvancedSearch".equals(operation) && !"formula".equals(right.getTagType())) {
                            functionalDependency.populateFunctionDateField(createViewContainer, tagNameToDateList, tagNameToDateObject, tagName, tvDateValue.getText().toString());
                        }
                    }
                });

                // The time view uses the same disable, show, re-enable guard as the date view. It
                // has no text watcher, so only date edits trigger formula or date dependencies.
                tvTimeValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTimeValue.setEnabled(false);
                        TimePicker timePicker = new TimePicker(tvTimeValue);
                        timePicker.show(fragmentManager, "timePicker");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvTimeValue.setEnabled(true);
                            }
                        }, 100);
                    }
                });
            }
            // After these three calls, visibility, mandatory and value rules from the attribute
            // are applied, including the nested-field context. Among the builders here, only the
            // date-time row gets these three rules.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, operation);
            advancedSearchMandatory(attribute.getSearchObject(), dateTimeFieldView, operation);
            isHasEditPrivilege(dateTimeFieldView, attribute, operation);
            setVisibilityData(attribute, dateTimeFieldView, operation, attribute.getVisibleObject(), nestedField, isNested);
            setMandatoryData(attribute, dateTimeFieldView, operation, attribute.getMandatoryObject(), nestedField, isNested);
            setValueData(attribute, dateTimeFieldView, operation, attribute.getValueObject(), nestedField, isNested);
        }
        return dateTimeFieldView;
    }
}
