package com.torrarix.desirematerialtracker.fragments.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrarix.desirematerialtracker.interfaces.DatePickerInterface;

import java.util.Calendar;

/**
 * Opens a date picker at today's date and hands back the raw values; the month is zero-based, as
 * DatePicker gives it.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * What the date is for: "Transport" (expected delivery date) or "Filter" (report filter). The
     * picker is the same for both.
     */
    private String type;
    private DatePickerInterface datePickerInterface;

    public DatePickerFragment(String type, DatePickerInterface datePickerInterface) {
        this.type = type;
        this.datePickerInterface = datePickerInterface;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The picker opens at today's date on the device clock.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(requireActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based, e.g. 15 March arrives as (year, 2, 15); callers add 1 for display.
        // type plays no part in this call.
        datePickerInterface.onDateSet(view, year, month, dayOfMonth);
    }
}
