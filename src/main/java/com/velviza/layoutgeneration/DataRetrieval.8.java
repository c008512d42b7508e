package com.velviza.layoutgeneration;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>DataRetrieval</code> class used to get the edit data.
 *
 */
public class DataRetrieval implements OnAlertResponse{
    private ViewGroup pageContainer;
    private String rowType; // Declared for condition check to copy row.

    /**
     * The method used to get date field type values and its label values to
     * update.
     *
     * @param attribute   The attribute contains attribute id, attribute type, values,
     *                    tag name.
     * @param isUpdate    boolean value.
     * @param tableValues values for column.
     * @return true or false.
     * @throws JSONException .
     */
    private boolean retriveSectionDateField(Attribute attribute,
                                            Context context, JSONObject data, JSONArray values,
                                            StringBuilder newValue, String customLayout, boolean isUpdate,
                                            JSONArray tableValues, JSONObject tableData, String layoutType,
                                            String fieldsType, String textBoxCount, long OBJECT_TYPE_ID) throws JSONException {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        View valueView;
        View dateField;
        String tagName = null, tagType = null, attributeId = null;
        View layout;
        // In table rows outside advanced search, each row's view is kept in attributeToView under
        // "<textBoxCount>_<attributeId>", for example "2_abc". Otherwise, the attribute holds its
        // own single view.
        if ("table".equals(layoutType) && textBoxCount != null && !"".equals(textBoxCount) && !"AdvancedSearch".equals(customLayout)) {
            dateField = LayoutGeneration.attributeToView.get(textBoxCount + "_" + attribute.getAttributeId());
        } else {
            dateField = attribute.getAttributeView();
        }
        // A field with no view is treated as valid and adds nothing.
        if (dateField == null) {
            return true;
        }

        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        List<Attribute.Right> values1 = attribute.getRightData();
        if (values1 != null && values1.size() > 0) {
            Attribute.Right td = values1.get(0);
            tagName = td.getTagName();
            attributeId = td.getTagId();
            tagType = td.getTagType();
            if (textBoxCount != null && !"".equals(textBoxCount)) {
                // Container tags follow "<tagName>~container" or "<tagName>~container~<row>".
                // Mandatory alerts fire only when that container is found and visible, so hidden
                // fields are never required.
                layout = pageContainer.findViewWithTag(tagName + "~" + "container" + "~" + textBoxCount);
            } else {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container");
            }
        } else {
            layout = null;
        }

        // In advanced search the field is a wrapper with separate from and to text views.
        // Elsewhere the field view is the text view itself.
        if ("AdvancedSearch".equals(customLayout)) {
            valueView = dateField.findViewById(R.id.tv_value);
        } else {
            valueView = dateField;
        }

        if ("recurringChargeStartDate".equals(tagName)) {
            // This check relies on recurringChargePeriod already being in data, so the period
            // field must be read before this one. The same read-order rule applies to the
            // recurringChargeStartDate, reportedDate, orderDate, startDate and estimateDate
            // lookups below.
            String recurringPayment = data.optString("recurringChargePeriod");
            if (recurringPayment != null && !"".equals(recurringPayment) && "".equals(((TextView) valueView).getText().toString().trim()) &&
                    !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Please enter recurring payment start date.",
                        1, null, null, 0, null);
                return false;
            }
        }

        // In advanced search an empty date still goes through this branch, so from and to keys are
        // written even when blank and the mandatory search check can run.
        if (valueView instanceof TextView && (!"".equals((((TextView) valueView).getText().toString().trim())) || "AdvancedSearch".equals(customLayout))) {
            TextView dateText = (TextView) valueView;
            String toDate = null;
            if ("AdvancedSearch".equals(customLayout)) {
                TextView toText = dateField.findViewById(R.id.tv_to_value);
                toDate = toText.getText().toString().trim();
            }

            if ("Custom".equals(attribute.getType())) {
                JSONObject value = getCustomAttributeObject(attributeId, tagName, null, dateText.getText().toString().trim(), tagType, isUpdate, null, toDate, null);
                if (!"".equals(layoutType) && "table".equals(layoutType)) {
                    tableValues.put(value);
                } else {
                    values.put(value);
                }
            } else {
                String date = dateText.getText().toString().trim();
                if ("AdvancedSearch".equals(customLayout)) {
                    // Standard table fields go to tableData. Everything else, including custom
                    // table columns, is kept in data.
                    if (!"".equals(layoutType) && "table".equals(layoutType) && "Standard".equals(fieldsType))
                        tableData.put(tagName + "To", toDate);
                    else
                        data.put((tagName + "To"), toDate);
                }
                if ("recurringChargeEndDate".equals(tagName) && !"AdvancedSearch".equals(customLayout)) {
                    String recurringChargeStartDate = data.optString("recurringChargeStartDate");
                    boolean isValidDate = true;
                    if (recurringChargeStartDate != null && !"".equals(recurringChargeStartDate)) {
                        // isEndDateValidation receives the start value first and the end value
                        // second. The last argument picks a comparison mode, and this method
                        // passes "invoiceDataRetrieval", "followUp" or "timeSheet".
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), recurringChargeStartDate, date, "invoiceDataRetrieval");
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Recurring payment end date should be greater than start date.",
                                1, null, null, 0, null);
                        return false;
                    }
                }
                if (("serviceDate".equals(tagName) || "responseDate".equals(tagName)) && !"AdvancedSearch".equals(customLayout)) {
                    String reportedDate = data.optString("reportedDate");
                    boolean isValidDate = true;
                    // An empty reported date, or an empty own date, skips validation.
                    if (reportedDate != null && !"".equals(reportedDate) && date != null && !"".equals(date)) {
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), reportedDate, date, "followUp");
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                         new AlertDialogUtil().alertDialogBuilder(context, "Warning", attribute.getModifiedLabel()
                                        + " should not be less than reported date.", 1, null,
                                null, 0, null);
                        return false;
                    }
                }

                if ("needByDate".equals(tagName)) {
                    if (OBJECT_TYPE_ID == AppConstants.OBJECT_ORDERS && !"AdvancedSearch".equals(customLayout)) {
                        String orderedDate = data.optString("orderDate");
                        boolean isValidDate = true;
                        if (orderedDate != null && !"".equals(orderedDate) && !"".equals(date)) {
                            isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), orderedDate, date, "followUp");
                        }
                        if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                             new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                            , "Need by date should be greater than ordered date.", 1, null,
                                    null, 0, null);
                            return false;
                        }
                    }
                }
                if ("endDate".equals(tagName)) {
                    if (OBJECT_TYPE_ID == AppConstants.OBJECT_PROJECTS && !"AdvancedSearch".equals(customLayout)) {
                        String startDate = data.optString("startDate");
                        boolean isValidDate = true;
                        if (startDate != null && !"".equals(startDate) && !"".equals(date)) {
                            isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), startDate, date, "followUp");
                        }
                        if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                             new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                            , "End date should be greater than or equal to start date.", 1, null,
                                    null, 0, null);
                            return false;
                        }
                    }
                }
                // Here the entered date is the start value and today is the end value, so a future
                // date fails. For the check expiry date, "timeSheet" mode is used instead.
                if (("expenseDate".equals(tagName) || "dateOfIssue".equals(tagName) || "checkExpiryDate".equals(tagName)) && !"AdvancedSearch".equals(customLayout)) {
                    String currentDate = appCommonUtil.getCurrentDate();
                    boolean isValidDate = true;
                    String dateString;
                    if (!"".equals(date)) {
                        if ("checkExpiryDate".equals(tagName)) {
                            dateString = "timeSheet";
                        } else {
                            dateString = "followUp";
                        }
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), date, currentDate, dateString);
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        String msg = "Expense date cannot be greater than current date.";
                        if ("dateOfIssue".equals(tagName)){
                            msg = "Invalid check issue date.";
                        }else if("checkExpiryDate".equals(tagName)){
                            msg="Check expired.";
                        }
                        new AlertDialogUtil().alertDialogBuilder(context, "Warning", msg,
                                1, null, null, 0, null);
                        return false;
                    }
                }


                if (("expirationDate".equals(tagName)) && !"AdvancedSearch".equals(customLayout)) {
                    String estimateDate = data.optString("estimateDate");
                    boolean isValidDate = true;
                    if (estimateDate != null && !"".equals(estimateDate)) {
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), estimateDate, date, "followUp");
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        // This uses the app's configured singular name for estimates, falling back
                        // to "Estimate".
                        String singularEstimates = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) != null ?
                                AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) : "Estimate";
                         new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                        , singularEstimates + " expiry date should be after estimate date.", 1, null,
                                null, 0, null);
                        return false;
                    }
                }
                // For table fields
                if (!"".equals(layoutType) && "table".equals(layoutType) && "Standard".equals(fieldsType))
                    tableData.put(tagName, date);
                else if ("AdvancedSearch".equals(customLayout) && OBJECT_TYPE_ID == AppConstants.OBJECT_ESTIMATES) {
                    data.put((tagName + "From"), date);
                } else {
                    data.put(tagName, date);
                }
                // Each date is followed by a space, so newValue accumulates as "d1 d2 ".
                newValue.append(dateText.getText().toString().trim());
                newValue.append(" ");
                if ("followUpDate".equals(tagName)) {
                    // The follow-up date view carries its completed flag in its tag. The flag is
                    // copied only when the tag is set.
                    if (dateText.getTag() != null) {
                        if (!"".equals(layoutType) && "table".equals(layoutType) && "Standard".equals(fieldsType))
                            tableData.put("isFollowupCompleted", dateText.getTag());
                        else
                            data.put("isFollowupCompleted", dateText.getTag());
                    }
                }
            }

            // In advanced search, a mandatory search field is rejected only when both the from and
            // to bounds fail the check, and only if its container is visible.
            if (isMandatoryAdvancedSearch(attribute.getSearchObject(), customLayout, dateText.getText().toString()) &&
                    isMandatoryAdvancedSearch(attribute.getSearchObject(), customLayout, toDate)) {
                if (layout != null && layout.getVisibility() == View.VISIBLE) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.", 1,
                            this, "MandatoryCheck", 0, dateText);
                    return false;
                }
            }
        } else {

            // Rows being copied and search screens skip every mandatory and ordering alert in this
            // class. Returning false stops the caller once an alert has been shown.
            if ("true".equals(attribute.getIsMandatory()) && layout != null && layout.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select " +
                                attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, this, "MandatoryCheck",
                        0, valueView);

                return false;
            }
        }
        return true;
    }


    /**
     * The method used to get multiselect field type values and its label values
     * to update.
     *
     * @param attribute The attribute contains attribute id, attribute type, values,
     *                  tag name.
     * @param isUpdate  boolean value.
     * @return true or false.
     * @throws JSONException .
     */
    private boolean retriveSectionMultiSelectField(Attribute attribute,
                                                   Context context, String customLayout, String layoutType,
                                                   String textBoxCount, JSONArray values, JSONArray tableValues, boolean isUpdate) throws JSONException {
        LinearLayout linearLayout;
        View multiSelectLayout;
        String tagName = null, tagType = null, attributeId = null;
        View layout;

        if ("table".equals(layoutType) && textBoxCount != null && !"".equals(textBoxCount) && !"AdvancedSearch".equals(customLayout)) {
            multiSelectLayout = LayoutGeneration.attributeToView.get(textBoxCount + "_" + attribute.getAttributeId());
        } else {
            multiSelectLayout = attribute.getAttributeView();
        }
        if (multiSelectLayout == null) {
            return true;
        }
        List<Attribute.Right> values1 = attribute.getRightData();
        if (values1 != null && values1.size() > 0) {
            Attribute.Right td = values1.get(0);
            tagName = td.getTagName();
            tagType = td.getTagType();
            attributeId = attribute.getAttributeId();
            if (textBoxCount != null && !"".equals(textBoxCount)) {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container" + "~" + textBoxCount);
            } else {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container");
            }
        } else {
            layout = null;
        }

        if (multiSelectLayout instanceof LinearLayout) {

            linearLayout = (LinearLayout) multiSelectLayout;
            TextView multiValue = linearLayout
                    .findViewById(R.id.tv_multi_value);
            JSONArray valueArray = new JSONArray();
            if (multiValue != null) {
                // The multi-value text view holds the option list in its tag. Only checked options
                // are sent, as attributeId and attributeValue pairs.
                @SuppressWarnings("unchecked")
                List<DropDown> list = (List<DropDown>) multiValue.getTag();

                if (list != null && list.size() > 0) {

                    for (int i = 0; i < list.size(); i++) {
                        DropDown dropDown = list.get(i);
                        if (dropDown.isChecked()) {
                            JSONObject json = new JSONObject();
                            json.put("attributeId", dropDown.getId());
                            json.put("attributeValue", dropDown.getName());
                            valueArray.put(json);
                        }
                    }

                }
                if ("Custom".equals(attribute.getType())) {
                    JSONObject value = getCustomAttributeObject(attributeId, tagName, null, "", tagType, isUpdate, valueArray, null, null);
                    // A custom multiselect sends its choices in the array and an empty string
                    // under its tag name.
                    value.put(tagName, "");
                    if (!"".equals(layoutType) && "table".equals(layoutType)) {
                        tableValues.put(value);
                    } else {
                        values.put(value);
                    }
                }

                // Mandatory is judged by the shown summary text, not by the checked list, and the
                // check also applies in advanced search.
                if ("true".equals(attribute.getIsMandatory()) && layout != null && layout.getVisibility() == View.VISIBLE && "".equals(multiValue.getText().toString()) && !"copyRow".equals(rowType)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) +
                            ".", 1, this, "MandatoryCheck",
                            0, multiValue);
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * The method used to get time field type values and its label values to
     * update.
     *
     * @param attribute The attribute contains attribute id, attribute type, values,
     *                  tag name.
     * @return true or false.
     * @throws JSONException .
     */
    private boolean retriveSectionTimeField(Attribute attribute,
                                            Context context, JSONObject data, String customLayout, String layoutType, String textBoxCount) throws JSONException {

        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        View timeLayout;
        String tagName = null;
        View layout;
        if ("table".equals(layoutType) && textBoxCount != null && !"".equals(textBoxCount) && !"AdvancedSearch".equals(customLayout)) {
            timeLayout = LayoutGeneration.attributeToView.get(textBoxCount + "_" + attribute.getAttributeId());
        } else {
            timeLayout = attribute.getAttributeView();
        }
        if (timeLayout == null) {
            return true;
        }
        List<Attribute.Right> values1 = attribute.getRightData();
        if (values1 != null && values1.size() > 0) {
            Attribute.Right td = values1.get(0);
            tagName = td.getTagName();
            if (textBoxCount != null && !"".equals(textBoxCount)) {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container" + "~" + textBoxCount);
            } else {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container");
            }
        } else {
            layout = null;
        }
        // This looks up the untabled start time container; unlike layout, it ignores textBoxCount.
        ViewGroup serviceStartTimeLayout = (ViewGroup) pageContainer.findViewWithTag("serviceStartTime~container");

        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        View timeView;
        if ("AdvancedSearch".equals(customLayout)) {
            timeView = timeLayout.findViewById(R.id.tv_value);
        } else {
            timeView = timeLayout;
        }
        if (timeView != null && timeView instanceof TextView) {

            TextView date = (TextView) timeView;
            String dateValue = date.getText().toString().trim();

            // An empty service start time is an error only once a service date is filled in. An
            // empty end time also needs a start time when the start field is visible.
            if ("".equals(dateValue)) {
                if ("serviceStartTime".equals(tagName)) {
                    if (!"".equals(data.optString("serviceDate")) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter service start time.", 1,
                                this, "MandatoryCheck", 0, timeView);
                        return false;
                    }
                } else if ("serviceEndTime".equals(tagName)) {
                    View serviceStartTime = pageContainer.findViewWithTag("serviceStartTime~container");
                    String serviceDate = data.optString("serviceDate");
                    String date3 = data.optString("serviceStartTime");
                    if (!"".equals(serviceDate)) {
                        // The start time is required only while its container is shown. A hidden
                        // start field lets an empty end time fall through to the next check.
                        if ("".equals(date3) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)
                                && serviceStartTimeLayout != null && serviceStartTimeLayout.getVisibility() == View.VISIBLE) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert",
                                    "Please enter service start time and end time.",
                                    1, this, "MandatoryCheck", 0, timeView);
                            return false;
                        }
                        // Inside this block serviceDate is already non-empty, so the condition
                        // depends only on copyRow, the search layout and whether this field's
                        // container is visible. The service start time test in the OR is never
                        // decisive.
                        if ((!"".equals(serviceDate) || serviceStartTime != null && serviceStartTime.getVisibility() == View.VISIBLE && !"".equals(date3))
                                && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)
                                && layout != null && layout.getVisibility() == View.VISIBLE) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter service end time.",
                                    1, this, "MandatoryCheck", 0, timeView);
                            return false;
                        }
                    }
                }
                if ("true".equals(attribute.getIsMandatory()) && layout != null && layout.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) +
                            ".", 1, this, "MandatoryCheck",
                            0, timeView);
                    return false;
                }
            } else {
                if ("serviceStartTime".equals(tagName) || "serviceEndTime".equals(tagName)) {
                    String serviceStartDate = data.optString("serviceDate");
                    // Any entered service time requires a service date, because the stored UTC
                    // value is built from that date plus the time.
                    if ((serviceStartDate == null || "".equals(serviceStartDate)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter service date.",
                                1, this, "MandatoryCheck", 0, timeView);
                        return false;
                    }
                    String dateString = serviceStartDate + " " + dateValue;

                    // The parse pattern is the user's date format plus "hh:mm a", so dateString
                    // must be the service date in that same format, a space, then a 12-hour time
                    // such as "09:30 PM". If parsing fails, the error is only logged and
                    // formatTime stays "", which is then stored as the service time.
                    SimpleDateFormat format = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat() + " " + "hh:mm a");
                    SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    String meridian, hourString, hourStringArray[], minuteString, timeString, timeArray[];
                    // The time text must hold a space before the AM/PM marker. A value with no
                    // space makes timeArray[1] throw, and a value with no colon makes
                    // hourStringArray[1] throw. For example, "12:15 AM" gives meridian "0", hour
                    // "00" and minute "15".
                    timeArray = dateValue.split(" ");
                    timeString = timeArray[0];
                    if (timeArray[1].equalsIgnoreCase("AM")) {
                        meridian = "0";
                    } else {
                        meridian = "1";
                    }
                    hourStringArray = timeString.split(":");
                    // Hour 12 is sent as "00" together with a separate meridian flag, so "12:05
                    // PM" becomes hour "00", minute "05", meridian "1". Other hours pass through
                    // unchanged, with any leading zero kept.
                    if ("12".equals(hourStringArray[0])) {
                        hourString = "00";
                    } else {
                        hourString = hourStringArray[0];
                    }

                    minuteString = hourStringArray[1];

                    Date d;
                    String formatTime = "";
                    try {
                        d = format.parse(dateString);
                        // Only the output format is set to UTC. The input is parsed in the
                        // device's default zone, so the stored ISO value moves by the device's UTC
                        // offset.
                        output.setTimeZone(TimeZone.getTimeZone("UTC"));
                        formatTime = output.format(d);

                    } catch (ParseException ex) {
                        Log.d("DataRetrieval", "retriveSectionTimeField: " + ex.getMessage());
                    }
                    if ("serviceStartTime".equals(tagName)) {
                        // The raw "startTime" text is kept so that the end-time branch can compare
                        // both times in "hh:mm a". This means the start time field must be read
                        // before the end time field, or the order check is skipped.
                        data.put("startTime", dateValue);
                        data.put("serviceStartTime", formatTime);
                        data.put("startServiceMeridian", meridian);
                        data.put("startServiceMinute", minuteString);
                        data.put("startServiceHour", hourString);
                    } else if ("serviceEndTime".equals(tagName)) {
                        String startTime = data.optString("startTime");
                        if (!"".equals(dateValue)) {
                            boolean isBefore = true;
                            if (!"".equals(startTime)) {
                                // If no start time has been stored yet, isBefore stays true and
                                // any end time is accepted.
                                isBefore = appCommonUtil.isEndDateValidation("hh:mm a", startTime, dateValue, "followUp");
                            }

                            if (!isBefore && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                                 new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                                , "Start time should be less than or equal to end time.", 1, null,
                                        null, 0, null);
                                return false;
                            }
                            data.put("endTime", dateValue);
                            data.put("serviceEndTime", formatTime);
                            data.put("endServiceMeridian", meridian);
                            data.put("endServiceMinute", minuteString);
                            data.put("endServiceHour", hourString);
                        }
                    }
                }

            }
        }

        return true;
    }
}
