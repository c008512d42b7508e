/*
 * Turns one activity record's raw JSON into a display value for a single field of an object view
 * page. setStandardFieldDetails first lets the parent handle the field, then works out the field's
 * tag name and picks one branch per tag. Each branch writes a text value, a list of related
 * records or a yes/no text into the ObjectViewData it is given. Several branches depend on the
 * activity kind passed as globalConfigId, such as task, note, call log or follow-up. The boolean
 * result is true only from branches that reach the end of the try block, or from the follow-up
 * date branch.
 */
package com.velviza.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.ObjectViewData;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to custom implementation for activity object.
 */
class ActivityViewPage extends LoadIndexObject {

  ActivityViewPage(Context context, Bundle bundle, ProgressBar progressBar, ListView listView,
      ViewActivityObject viewActivityObject) {
    super(context, bundle, progressBar, listView, viewActivityObject);
  }

  /**
   * {@inheritDoc}
   */
  @Override protected boolean setStandardFieldDetails(ObjectViewData objectViewData, JSONObject availableGroupFields,
      JSONArray custAttrFields, JSONObject objectValuesIndex, String fieldKeyName, long globalConfigId) {
    // The parent's result is ignored; this override computes its own return value below.
    super.setStandardFieldDetails(objectViewData, availableGroupFields, custAttrFields, objectValuesIndex, fieldKeyName,
        globalConfigId);
    boolean isFieldDisplayed = false;
    String key = "", attributeId = "";
    // optString yields an empty string for a missing key, so an absent tag name falls through to
    // the custom attribute check.
    if (availableGroupFields != null) {
      key = availableGroupFields.optString("tagName");
      attributeId = availableGroupFields.optString("attributeId");
    }
    // Only the first custom attribute entry supplies the fallback tag name.
    if ("".equals(key) && custAttrFields != null && custAttrFields.length() > 0) {
      key = custAttrFields.optJSONObject(0).optString("tagName");
    }
    try {
      // && binds tighter than ||, so this matches four separate cases: assignees, associations or
      // associated objects, associated objects on a follow-up's app name, and shared users.
      if ("assignedToList".equals(key) && objectValuesIndex.has("assigneeDetails")
          || "associatedWithList".equals(key) && (objectValuesIndex.has("associatedObjects")
          || objectValuesIndex.has("associations")) || (globalConfigId == AppConstants.ACTIVITY_FOLLOWUP
          && "appName".equals(key) && objectValuesIndex.has("associatedObjects"))
          || "sharedWith".equals(key) && objectValuesIndex.has("sharedWith")) {
        JSONArray array;
        // associatedObjects wins over associations. associations is used only for notes, and any
        // other match falls back to assigneeDetails, which may be absent.
        if ("associatedWithList".equals(key) && objectValuesIndex.has("associatedObjects") || (globalConfigId
            == AppConstants.ACTIVITY_FOLLOWUP && "appName".equals(key) && objectValuesIndex.has("associatedObjects"))) {
          array = objectValuesIndex.optJSONArray("associatedObjects");
        } else if (globalConfigId == AppConstants.ACTIVITY_NOTE && "associatedWithList".equals(key)
            && objectValuesIndex.has("associations")) {
          array = objectValuesIndex.optJSONArray("associations");
        } else if ("sharedWith".equals(key) && objectValuesIndex.has("sharedWith")) {
          array = objectValuesIndex.optJSONArray("sharedWith");
        } else {
          array = objectValuesIndex.optJSONArray("assigneeDetails");
        }
        // When no array is found nothing is set, yet the flag below still becomes true.
        if (array != null) {
          objectViewData.setValueArray(array);
          objectViewData.setValueKey("objectRefName");
          objectViewData.setActionType("AttendeeAndAssociate");
          objectViewData.setAssociationObjectRefId(objectRefId);
          objectViewData.setColumn(isFrom);
        }
      } else if ("dependency".equals(key) && objectValuesIndex.has("dependees")) {
        JSONArray dependenciesArray = objectValuesIndex.optJSONArray("dependees");
        if (dependenciesArray != null && dependenciesArray.length() > 0) {
          objectViewData.setValueArray(dependenciesArray);
          objectViewData.setValueKey("taskName");
          objectViewData.setActionType("AttendeeAndAssociate");
        }
      } else if ("duration".equals(key) && "task_actual_duration_attr".equals(attributeId)) {
        JSONArray workLogs = null;
        if (objectValuesIndex.has("workLogs")) {
          workLogs = objectValuesIndex.getJSONArray("workLogs");
        }
        double numberOfHours = 0.0;
        if (workLogs != null && workLogs.length() != 0) {
          for (int i = 0; i < workLogs.length(); i++) {
            JSONObject jsonObject = workLogs.getJSONObject(i);
            numberOfHours += jsonObject.has("numberOfHours") ? jsonObject.getDouble("numberOfHours") : 0.0;
          }
        }
        // Logged amounts are summed and split as minutes. A total of 150 gives 150 / 60 = 2 and
        // 150 % 60 = 30, so "2 hour(s) 30 minute(s)"; fractions are cut off by the int casts.
        objectViewData.setValue(((int) (numberOfHours / 60) + " hour(s) " + (int) (numberOfHours % 60)
            + " minute(s)").trim());
      } else if (AppConstants.ACTIVITY_TASK.equals(globalConfigId) && "duration".equals(key)
          && "task_estimated_duration_attr".equals(attributeId)) {
        String duration = "";
        if (objectValuesIndex.has("duration")) {
          duration = objectValuesIndex.optString("duration");
        }
        // A blank estimate shows as "0 hour(s) 0 minute(s)". A non-numeric value throws
        // NumberFormatException, which is caught and logged below, leaving the field not shown.
        if ("".equals(duration.trim())) {
          duration = "0";
        }
        // Uses the same minutes split as the actual duration, so "90" gives "1 hour(s) 30
        // minute(s)".
        objectViewData.setValue(((int) (Double.parseDouble(duration) / 60) + " hour(s) " + (int) (Double.parseDouble(
            duration) % 60) + " minute(s)").trim());
      } else if ("duration".equals(key) && AppConstants.ACTIVITY_CALLLOG.equals(globalConfigId)) {
        String durationValue = "";
        String durationTypeName = "";
        if (objectValuesIndex.has("duration")) {
          durationValue = objectValuesIndex.getString("duration");
        }
        if (objectValuesIndex.has("durationTypeName")) {
          durationTypeName = objectValuesIndex.getString("durationTypeName");
        }
        // A blank or literal "null" duration leaves the value unset. The unit name is appended as
        // given, and this branch returns false either way.
        if (!"".equals(durationValue.trim()) && !"null".equalsIgnoreCase(durationValue.trim())) {
          objectViewData.setValue(durationValue + " " + durationTypeName);
        }
        return isFieldDisplayed;
      } else if ("startTimeHour".equals(key)) {
        String hour = "";
        String min = "";
        String timeInMeridian = "";
        if (objectValuesIndex.has("startTimeHour")) {
          hour = objectValuesIndex.getString("startTimeHour");
        }
        if (objectValuesIndex.has("startTimeMinute")) {
          min = objectValuesIndex.getString("startTimeMinute");
        }
        if (objectValuesIndex.has("startTimeMeridian")) {
          timeInMeridian = objectValuesIndex.getString("startTimeMeridian");
        }
        // The "00" pattern pads to two digits, so hour "9", minute "5" and meridian "1" become
        // "09:05 PM". A meridian other than "0" or "1" is kept as is, and a missing part leaves an
        // empty slot around the colon.
        NumberFormat f = new DecimalFormat("00");
        if (!"".equals(hour)) {
          hour = f.format(Double.parseDouble(hour));
        }
        if (!"".equals(min)) {
          min = f.format(Double.parseDouble(min));
        }
        if ("1".equals(timeInMeridian)) {
          timeInMeridian = "PM";
        } else if ("0".equals(timeInMeridian)) {
          timeInMeridian = "AM";
        }
        String actualTime = hour + ":" + min + " " + timeInMeridian;
        objectViewData.setValue(actualTime);
      } else if ("startDate".equals(key)) {
        String startDate = "";
        if (objectValuesIndex.has("startDate")) {
          startDate = objectValuesIndex.optString("startDate");
        }
        // Call logs keep only the text before the first space, dropping any time part; other
        // activities show the full string.
        if (AppConstants.ACTIVITY_CALLLOG.equals(globalConfigId)) {
          objectViewData.setValue(startDate.split(" ")[0]);
        } else {
          objectViewData.setValue(startDate);
        }
      } else if ("allDayEvent".equals(key) || "isBillable".equals(key)) {
        // Anything other than "Y", including a missing key, reads as No; the branch returns false
        // after setting the text.
        if ("Y".equals(objectValuesIndex.optString(key))) {
          objectViewData.setValue("Yes");
        } else {
          objectViewData.setValue("No");
        }
        return isFieldDisplayed;
      } else if ("followupDate".equals(key)) {
        // The follow-up date is read from startDate and cut at the first space. This is the only
        // branch that returns true early.
        String followUpDate = objectValuesIndex.optString("startDate");
        if (followUpDate != null && !"".equals(followUpDate)) {
          objectViewData.setValue(followUpDate.split(" ")[0]);
          isFieldDisplayed = true;
        }
        return isFieldDisplayed;
      } else if ("followupRemindar".equals(key)) {
        JSONArray remindersArray = objectValuesIndex.optJSONArray("reminders");
        if (remindersArray != null && remindersArray.length() != 0) {
          // Only the first reminder is shown. It is reformatted from a yyyy-MM-dd HH:mm:ss string
          // into the user's date format plus 12-hour time, taken from the inherited defaults.
          objectViewData.setValue(
              AppUtil.getDateFormat(remindersArray.optJSONObject(0).optString("reminderTime"), "yyyy-MM-dd HH:mm:ss",
                  defaultConstants.getUserData().getDateFormat() + " hh:mm a"));
        } else {
          return isFieldDisplayed;
        }
      } else {
        // Any other tag returns false without this method setting a value.
        return isFieldDisplayed;
      }
      // Reached only by branches that fall through, and marks the field as shown.
      isFieldDisplayed = true;
    } catch (JSONException e) {
      Log.d("ActivityViewPage", "setStandardFieldDetails : " + e.getLocalizedMessage());
    } catch (NumberFormatException e) {
      Log.d("ActivityViewPage", "setStandardFieldDetails : " + e.getLocalizedMessage());
    }
    return isFieldDisplayed;
  }

}
