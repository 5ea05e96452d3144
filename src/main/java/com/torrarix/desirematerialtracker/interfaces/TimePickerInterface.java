package com.torrarix.desirematerialtracker.interfaces;

import android.widget.TimePicker;

/**
 * am_pm comes alongside the 24-hour hourOfDay value.
 */
public interface TimePickerInterface {
    void onTimeSet(TimePicker view, int hourOfDay, int minute, String am_pm);
}
