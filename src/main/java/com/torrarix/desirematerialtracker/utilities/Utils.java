/*
 * Stateless static helpers that screens use for window styling, for keyboard and dialog handling,
 * and for formatting month numbers and word case; none of them calls another.
 */
package com.torrarix.desirematerialtracker.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.torrarix.desirematerialtracker.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class Utils {

    /**
     * Set Status bar color.
     */
    public static void initStatusBar(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new View is used so that getWindowToken below has a
            // receiver.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * The month's name for a zero-based month number, as DatePicker gives it: "0" is January.
     */
    public static String getMonthName(String month) {
        // The text is trimmed before parsing, so " 2" gives "March", and the names are English
        // whatever the device locale. Non-numeric text throws NumberFormatException, and a
        // negative number throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[Integer.parseInt(month.trim())];
    }

    /**
     * Capitalises the first letter of each word and lowers the rest.
     */
    public static String convertFirstLetterCap(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.length());
        boolean wordStart = true;
        for (char c : value.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // A character is upper-cased only when the one before it was whitespace, so "hELLO
            // wORLD" becomes "Hello World" and "jean-luc" becomes "Jean-luc".
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static void dismissDialog(ProgressDialog dialog) {
        // A null or hidden dialog is ignored, so any code path may call this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
