/*
 * Time-picking dialog tied to one TextView. It opens on the time already shown there, or on the
 * current time when the text is empty. It writes the choice back as zero-padded "hh:mm AM" or
 * "hh:mm PM".
 */
package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import java.util.Calendar;

/**
 * TimePicker using TimePickerDialog.
 */
@SuppressLint("ValidFragment")
public class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
   TextView timeText;
    /**
     * The same TextView seeds the dialog and receives the result.
     */
    public TimePicker(TextView timeText){
        this.timeText=timeText;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour, minute;
        String timeValue = timeText.getText().toString();
        if (timeValue.equals(""))
        {
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }else{
            // Expects "h:mm AM" or "h:mm PM" with one space and converts it to 24-hour time for
            // the dialog: "01:15 PM" gives 13 and "12:30 AM" gives 0.
            String[] nt= timeValue.split(" ");
            String time=nt[0];
            String ampm=nt[1];
            String[] timeoftime= time.split(":");
            hour=Integer.parseInt(timeoftime[0]);
            minute=Integer.parseInt(timeoftime[1]);
            if ("PM".equals(ampm)&&hour<12){
                hour+=12;
            }else if("AM".equals(ampm)&&hour==12){
                hour=0;
            }
        }

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                false);
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
        String amPm;
        // Converts back to 12-hour time: 13:05 becomes "01:05 PM", 12:00 becomes "12:00 PM" and
        // 0:07 becomes "12:07 AM".
        if (hourOfDay>12){
            amPm="PM";
            hourOfDay-=12;

        }else if (hourOfDay==12){
            amPm="PM";
        }else if (hourOfDay==0){
            amPm="AM";
            hourOfDay=12;
        }else{
            amPm="AM";
        }
        String hrs=hourOfDay<10?"0"+hourOfDay:""+hourOfDay;
        String mins=minute<10?"0"+minute:""+minute;
        timeText.setText(hrs+":"+mins+" "+amPm);
    }
}
