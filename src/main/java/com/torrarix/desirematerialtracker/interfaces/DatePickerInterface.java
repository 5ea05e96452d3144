/*
 * Callback that hands back a picked date together with the DatePicker view it came from.
 */
package com.torrarix.desirematerialtracker.interfaces;

import android.widget.DatePicker;

public interface DatePickerInterface {
    void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
}
