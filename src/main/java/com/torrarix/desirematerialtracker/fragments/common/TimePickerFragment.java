/*
 * Opens a time picker preset to the current local time. When a time is set, it forwards the raw
 * 24-hour values together with a 12-hour text such as "3:07 PM" to the TimePickerInterface given
 * at construction.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrarix.desirematerialtracker.interfaces.TimePickerInterface;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{

    private TimePickerInterface timePickerInterface;

    public TimePickerFragment(TimePickerInterface timePickerInterface) {
        this.timePickerInterface = timePickerInterface;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        if (getActivity() != null) {
            // The false flag shows the picker in 12-hour mode; with no activity the method returns
            // null.
            return new TimePickerDialog(getActivity(),this,hour,minute,false);
        }
        return null;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String selectedMinute="";
        // Minutes below 10 are zero-padded, so 5 becomes "05"; hours are never padded.
        if(minute>=0 && minute<10)
            selectedMinute="0"+minute;
        else
            selectedMinute=String.valueOf(minute);
        String selectedAmPm="";
        if(hourOfDay>=0 && hourOfDay<12)
            selectedAmPm="AM";
        else
            selectedAmPm="PM";
        int selectedHour=0;

        // Hour 0 maps to 12 AM, 1 to 11 keep their value, 12 stays 12 PM, and 13 to 23 drop 12. So
        // 0:05 gives "12:05 AM", 12:30 gives "12:30 PM", and 18:45 gives "6:45 PM".
        if(selectedAmPm.equals("AM"))
        {
            if(hourOfDay==0)
            {
                selectedHour=12;
            }
            else if(hourOfDay>=1 && hourOfDay<12)
            {
                selectedHour=hourOfDay;
            }
        }
        else if(selectedAmPm.equals("PM"))
        {
            if(hourOfDay==12)
            {
                selectedHour=12;
            }
            else if(hourOfDay>=13 && hourOfDay<=23)
            {
                selectedHour=hourOfDay-12;
            }
        }
        String selectedTime=selectedHour+":"+selectedMinute+" "+selectedAmPm;
        // The caller receives both the untouched hourOfDay and minute and the formatted text.
        timePickerInterface.onTimeSet(view,hourOfDay,minute,selectedTime);
    }
}
