/*
 * Binds cursor rows of email records to list items: each row's object_data column is parsed as
 * JSON and shown as an address line, a relative date, a subject, a message preview, an attachment
 * icon and a letter avatar. The type passed in ("Sent", "Draft", "Received" or anything else)
 * decides whether recipients or the sender are shown and which lists decide read state. newView
 * inflates the row and caches its views in a ViewHolder tag that bindView reads back. The two
 * static helpers turn a saved "yyyy-MM-dd HH:mm:ss" timestamp into display text. EmailConstants
 * keeps a signature string in one shared instance created on first request.
 */
package com.velviza.activities.email;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.ListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.customviews.ColorGeneration;
import com.velviza.customviews.TextShapeDrawable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmailAdapter extends ListAdapter {
    private final String employeeId;
    private final String type;
    private final AppCommonUtil commonUtil;
    private final String userDateFormat;
    private final String userTimeZone;

    /**
     * The cursor starts as null. The user's date format, time zone code and employee id are read
     * once here from the shared DefaultConstants user data and kept for the adapter's lifetime.
     */
    EmailAdapter(Context context, long objectId, String type) {
        super(context, null, false, objectId, null,
                null, null);
        this.type = type;
        commonUtil = new AppCommonUtil(context);
        DefaultConstants defaultConstant = DefaultConstants
                .getDefaultConstantsInstance();
        userDateFormat = defaultConstant.getUserData().getDateFormat();
        userTimeZone = defaultConstant.getUserData().getTimeZoneCode();
        employeeId = defaultConstant.getUserData().getEmployeeId();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is always the ViewHolder set in newView, so no view lookups happen while
        // binding.
        ViewHolder holder = (ViewHolder) view.getTag();
        String object_data = (cursor.getString(cursor
                .getColumnIndex("object_data")));

        JSONObject emailValuesJson = null;

        // If parsing fails, the error is logged and nothing in the view is updated for this row,
        // so a recycled view keeps whatever it showed before.
        try {
            emailValuesJson = new JSONObject(object_data);
        } catch (JSONException e) {
            Log.d("EmailAdapter",e.getMessage());
        }

        if (emailValuesJson != null) {
            String subject = emailValuesJson.optString("subject");
            String drafteMessage = emailValuesJson.optString("message");
            boolean isReadflag = true;

            // For Sent and Draft, the first line shows recipients taken from toAddress if it is
            // non-empty, otherwise from ccAddress, otherwise from bccAddress; only the first
            // non-empty list is used.
            if ("Sent".equals(type)
                    || "Draft".equals(type)) {
                JSONObject toAddressJSONObject;
                String to = "";
                StringBuilder sb = new StringBuilder();
                if (emailValuesJson.has("toAddress") && emailValuesJson.optJSONArray("toAddress").length() > 0) {
                    for (int j = 0; j < emailValuesJson.optJSONArray("toAddress").length(); j++) {
                        toAddressJSONObject = emailValuesJson.optJSONArray("toAddress").optJSONObject(j);
                        // Addresses are joined with ", ". An address that already appears anywhere
                        // in the joined text, even inside a longer address, is skipped, and an
                        // empty address is always skipped because every string contains "".
                        if (!sb.toString().contains(toAddressJSONObject.optString("emailAddress"))) {
                            sb.append(toAddressJSONObject.optString("emailAddress"));
                            sb.append(", ");
                        }
                    }
                    to = sb.toString();
                    if (!"".equalsIgnoreCase(to.trim())) {
                        to = to.substring(0, to.lastIndexOf(","));
                    }
                } else if (emailValuesJson.has("ccAddress") && emailValuesJson.optJSONArray("ccAddress").length() > 0) {
                    for (int j = 0; j < emailValuesJson.optJSONArray("ccAddress").length(); j++) {
                        toAddressJSONObject = emailValuesJson.optJSONArray("ccAddress").optJSONObject(j);
                        if (!sb.toString().contains(toAddressJSONObject.optString("emailAddress"))) {
                            sb.append(toAddressJSONObject.optString("emailAddress"));
                            sb.append(", ");
                        }
                    }
                    to = sb.toString();
                    if (!"".equalsIgnoreCase(to.trim())) {
                        to = to.substring(0, to.lastIndexOf(","));
                    }
                } else if (emailValuesJson.has("bccAddress") && emailValuesJson.optJSONArray("bccAddress").length() > 0) {
                    for (int j = 0; j < emailValuesJson.optJSONArray("bccAddress").length(); j++) {
                        toAddressJSONObject = emailValuesJson.optJSONArray("bccAddress").optJSONObject(j);
                        if (!sb.toString().contains(toAddressJSONObject.optString("emailAddress"))) {
                            sb.append(toAddressJSONObject.optString("emailAddress"));
                            sb.append(", ");
                        }
                    }
                    to = sb.toString();
                    if (!"".equalsIgnoreCase(to.trim())) {
                        to = to.substring(0, to.lastIndexOf(","));
                    }
                }
                // A draft with no recipients shows the word "Draft" in place of an address.
                if ("Draft".equals(type) && "".equals(to)) {
                    to = "Draft";
                }

                holder.tvField1.setText(to);
                String emailText = "";
                // The avatar shows the uppercased first character of the address line. It falls
                // back to "D" when that line is empty, which can only happen for Sent here.
                if(!"".equals(to))
                    emailText = String.valueOf(to.charAt(0)).toUpperCase();
                else
                    emailText="D";
                setPinnedHeader(holder, emailText);
            } else {
                // Other types show the emailId of the first fromList entry and fall back to the
                // letter "I" when there is none.
                String from = "";
                if (emailValuesJson.has("fromList")
                        && emailValuesJson.optJSONArray("fromList").length() > 0) {
                    from = emailValuesJson.optJSONArray("fromList")
                            .optJSONObject(0).optString("emailId");
                }
                holder.tvField1.setText(from);
                String emailText = "";
                if(!"".equals(from))
                    emailText = String.valueOf(from.charAt(0)).toUpperCase();
                else
                    emailText="I";
                setPinnedHeader(holder, emailText);
            }

                /* if the subject is empty, set it as "no subject" */
            if ("Draft".equals(type) && "".equals(subject)) {
                subject = "(no subject)";
            }
            JSONArray attachmentObject = null;
            // The attachment icon is shown only when a non-empty documents array exists. It is
            // hidden in every other case so that a recycled row does not keep a stale icon.
            if (emailValuesJson.has("documents")) {
                attachmentObject = emailValuesJson.optJSONArray("documents");
            }
            if (attachmentObject != null
                    && attachmentObject.length() > 0) {
                holder.attachment.setVisibility(View.VISIBLE);
            } else {
                holder.attachment.setVisibility(View.GONE);
            }
            String emailDate = getTimeAgo(emailValuesJson.optString("actualCreationDate"),
                    userDateFormat);
            holder.tvField2.setText(emailDate);
            holder.tvField3.setText(subject);
            // The preview is capped at the first 300 characters of the message.
            if (drafteMessage != null && drafteMessage.length() > 300) {
                drafteMessage = drafteMessage.substring(0, 300);
            }
            holder.tvField4.setText(drafteMessage);
            // Sent checks fromList for the employee. Received counts as read only if toList,
            // ccList and bccList all pass, and each later check runs only while the earlier ones
            // passed. Any other type stays read.
            if ("Sent".equals(type)) {
                isReadflag = commonUtil.isEmailRead(emailValuesJson.optJSONArray("fromList"),
                        employeeId);
            } else if ("Received".equals(type)) {
                isReadflag = commonUtil.isEmailRead(emailValuesJson.optJSONArray("toList"),
                        employeeId);
                if (isReadflag) {
                    isReadflag = commonUtil.isEmailRead(emailValuesJson.optJSONArray("ccList"),
                            employeeId);
                }
                if (isReadflag) {
                    isReadflag = commonUtil.isEmailRead(emailValuesJson.optJSONArray("bccList"),
                            employeeId);
                }
            }
            // Both branches set all four fields, which resets bold text on recycled rows; unread
            // rows are bold throughout.
            if (isReadflag) {
                holder.tvField1.setTypeface(null, Typeface.NORMAL);
                holder.tvField2.setTypeface(null, Typeface.NORMAL);
                holder.tvField3.setTypeface(null, Typeface.NORMAL);
                holder.tvField4.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.tvField1.setTypeface(null, Typeface.BOLD);
                holder.tvField2.setTypeface(null, Typeface.BOLD);
                holder.tvField3.setTypeface(null, Typeface.BOLD);
                holder.tvField4.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Each inflated row gets its own ViewHolder holding the six child views that bindView
        // fills.
        ViewHolder holder = new ViewHolder();
        LayoutInflater layoutInflator = LayoutInflater.from(context);
        View renderedView = layoutInflator.inflate(R.layout.email_list_items,
                parent, false);
        holder.tvField1 = (TextView) renderedView.findViewById(R.id.emailId);
        holder.tvField2 = (TextView) renderedView.findViewById(R.id.date);
        holder.tvField3 = (TextView) renderedView.findViewById(R.id.subject);
        holder.tvField4 = (TextView) renderedView.findViewById(R.id.message);
        holder.attachment = (ImageView) renderedView
                .findViewById(R.id.attachment);
        holder.pinnedTextImage= (ImageView) renderedView.findViewById(R.id.text_image);
        renderedView.setTag(holder);
        return renderedView;
    }

    /**
     * Parses the saved time in America/Los_Angeles and subtracts it from the current instant.
     * Results: "Yesterday" (with a leading space) for exactly one whole day, the date in the
     * user's format for two or more days (an empty string if the format is null), and otherwise
     * hours, minutes or seconds ago. For example, a difference of 7,260,000 ms gives 0 days and 2
     * hours, so "2 hours ago". An empty or unparseable input gives "".
     */
    static String getTimeAgo(String objectSavedDate, String jsonUserDateFormat) {
        Date userDate = null;
        Date docFileDate = null;
        String timeAgo = "";
        SimpleDateFormat ticketDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone timeZoneTrans = TimeZone.getTimeZone("America/Los_Angeles");
        ticketDateFormat.setTimeZone(timeZoneTrans);
        Calendar ticketCalendar = Calendar.getInstance(timeZoneTrans);

        if (!"".equals(objectSavedDate)) {
            try {
                userDate = ticketDateFormat.parse(objectSavedDate);
            } catch (ParseException e) {
                Log.d("EmailAdapter","getTimeAgo : "
                        + e.getMessage());
            }
        }

        if (ticketCalendar != null && userDate != null) {
            long diff = ticketCalendar.getTimeInMillis() - userDate.getTime();
            // The operands are longs, so the divisions already truncate and Math.floor changes
            // nothing. Each remainder removes the larger unit before the next unit is taken.
            double days = Math.floor(diff / 1000 / 60 / 60 / 24); // getting
            // days
            long remainder = (long) (diff - (days * 1000 * 60 * 60 * 24));
            double hours = Math.floor(remainder / 1000 / 60 / 60); // getting
            // hours
            remainder = (long) (remainder - (hours * 1000 * 60 * 60));
            double minutes = Math.floor(remainder / 1000 / 60); // getting
            // minutes
            remainder = (long) (remainder - (minutes * 1000 * 60));
            double seconds = Math.floor(remainder / 1000);
            if (days > 0) {
                if (days == 1) {
                    timeAgo = " Yesterday";
                } else {
                    if (jsonUserDateFormat != null) {
                        DateFormat userDateFormat = new SimpleDateFormat(
                                jsonUserDateFormat);
                        docFileDate = userDate;
                        timeAgo = userDateFormat.format(docFileDate);
                    }
                }
            } else {
                if (hours > 0) {
                    if (hours == 1) {
                        timeAgo = (int) hours + " hour ago";
                    } else {
                        timeAgo = (int) hours + " hours ago";
                    }

                } else if (minutes > 0) {
                    if (minutes == 1) {
                        timeAgo = (int) minutes + " minute ago";
                    } else {
                        timeAgo = (int) minutes + " minutes ago";
                    }

                } else if (seconds > 1) {
                    timeAgo = (int) seconds + "  seconds ago";
                } else {
                    timeAgo = "1 second ago";
                }
            }
        }
        return timeAgo;
    }


    /**
     * Parses and formats in the given user time zone. A time saved in an earlier calendar year is
     * shown in the user's full date format. Otherwise a time at least 24 hours old is shown as
     * "MMM d", and anything newer as "hh:mm", a 12-hour clock with no AM/PM marker. An empty or
     * unparseable input gives "".
     */
    static String getFormattedTime(String objectSavedDate, String jsonUserDateFormat,
                                   String userTimeZone) {
        Date userDate = null;
        Date docFileDate = null;
        String timeAgo = "";

        SimpleDateFormat ticketDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        TimeZone timeZoneTrans = TimeZone.getTimeZone(userTimeZone);
        ticketDateFormat.setTimeZone(timeZoneTrans);
        Calendar ticketCalendar = Calendar.getInstance(timeZoneTrans);

        if (!"".equals(objectSavedDate)) {

            try {
                userDate = ticketDateFormat.parse(objectSavedDate);
            } catch (ParseException e) {
                Log.d("EmailAdapter","getTimeAgo : "
                        + e.getMessage());
            }

        }

        if (ticketCalendar != null && userDate != null) {
            //Calculate difference in Year
            long cYear = ticketCalendar.get(Calendar.YEAR);
            // Date.getYear counts years from 1900, so 1900 is added before the result is compared
            // with the calendar year.
            long oYear = userDate.getYear() + 1900;
            long diffYear = cYear - oYear;

            long diff = ticketCalendar.getTimeInMillis() - userDate.getTime();

            double days = Math.floor(diff / 1000 / 60 / 60 / 24); // getting
            // days
            long remainder = (long) (diff - (days * 1000 * 60 * 60 * 24));
            double hours = Math.floor(remainder / 1000 / 60 / 60); // getting
            // hours
            remainder = (long) (remainder - (hours * 1000 * 60 * 60));
            double minutes = Math.floor(remainder / 1000 / 60); // getting
            // minutes
            remainder = (long) (remainder - (minutes * 1000 * 60));
            double seconds = Math.floor(remainder / 1000);
            if (diffYear > 0) {
                DateFormat userDateFormat = new SimpleDateFormat(
                        jsonUserDateFormat);
                userDateFormat.setTimeZone(timeZoneTrans);
                docFileDate = userDate;
                timeAgo = userDateFormat.format(docFileDate);
            } else if (days > 0) {
                SimpleDateFormat userDateFormat = new SimpleDateFormat(
                        "MMM d");
                userDateFormat.setTimeZone(timeZoneTrans);
                docFileDate = userDate;
                timeAgo = userDateFormat.format(docFileDate);
            } else {
                SimpleDateFormat userDateFormat = new SimpleDateFormat(
                        "hh:mm");
                userDateFormat.setTimeZone(timeZoneTrans);
                docFileDate = userDate;
                timeAgo = userDateFormat.format(docFileDate);
            }
        }
        return timeAgo;
    }

    /**
     * Draws the header letter as a round avatar whose colour is drawn at random on every bind, so
     * the same row can change colour when it is rebound.
     */
    private void setPinnedHeader(ViewHolder holder, String header){
        int color = ColorGeneration.MATERIAL.getRandomColor();
        TextShapeDrawable avatarDrawable = TextShapeDrawable.builder().buildRound(header, color);
        holder.pinnedTextImage.setImageDrawable(avatarDrawable);
        holder.pinnedTextImage.setBackgroundColor(Color.TRANSPARENT);
    }

}
