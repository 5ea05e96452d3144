package com.torrarix.desirematerialtracker.interfaces;

import android.widget.TimePicker;

/**
 * The time as shown, e.g. "3:07 PM", comes alongside the 24-hour hourOfDay value.
 */
public interface TimePickerInterface {
    void onTimeSet(TimePicker view, int hourOfDay, int minute, String time);
}
