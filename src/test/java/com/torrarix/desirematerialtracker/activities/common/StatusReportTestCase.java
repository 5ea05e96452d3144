/*
 * Shared helpers for the status report tests, built on the server test base. openReportAsAdmin
 * signs in and hands off to openReport, which builds the activity and waits until the report's
 * list has an adapter. Later steps read the report through count, cards and text. reload waits for
 * a new adapter after an action. row walks the live view tree to find the list row that shows a
 * label, and openMis uses it to search, tap a card and build the MisStatusActivity that the tap's
 * intent starts.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;

import org.robolectric.Robolectric;

/** What the status report tests share: opening the report, its cards and the screens they start. */
abstract class StatusReportTestCase extends ServerTestCase {

    /**
     * The company name passed to signIn, so the signed-in session names the company the report
     * belongs to.
     */
    static final String COMPANY = "Northfield Constructions Pvt Ltd";

    /** The report as the admin of company 1 opens it from the drawer, loaded. */
    StatusReportActivity openReportAsAdmin() throws Exception {
        signIn("admin", "admin123", "1", COMPANY);
        // The intent carries no extras, which stands for opening the report from the drawer rather
        // than from a link to one MIS.
        return openReport(new Intent(app(), StatusReportActivity.class));
    }

    StatusReportActivity openReport(Intent intent) {
        StatusReportActivity report = Robolectric.buildActivity(StatusReportActivity.class, intent).setup().get();
        RecyclerView list = report.findViewById(R.id.recycler_view_recycler_view);
        // The adapter is set only when the answer arrives, so a null adapter means the report is
        // still loading; waitFor's result is asserted, so a report that never loads fails here.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Running the main looper's pending tasks lets the list lay out and bind its cards before
        // callers look them up by text.
        shadowOf(Looper.getMainLooper()).idle();
        return report;
    }

    /** Runs the action and waits until the report has set the list of its next answer. */
    static void reload(StatusReportActivity report, Runnable action) {
        RecyclerView list = report.findViewById(R.id.recycler_view_recycler_view);
        // The adapter in place before the action is kept so the wait below can tell a fresh answer
        // from the old one; this relies on the report setting a new adapter instance for each
        // answer.
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter() != before));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String count(StatusReportActivity report) {
        return text(report, R.id.lblSearchResultCountStsFilter);
    }

    static int cards(StatusReportActivity report) {
        // Counts the adapter's items, not the bound children, so cards scrolled off screen still
        // count.
        return ((RecyclerView) report.findViewById(R.id.recycler_view_recycler_view)).getAdapter().getItemCount();
    }

    /** The row of a list on screen that shows the text, or null. */
    static View row(Activity activity, String text) {
        // Searches the whole window, so a matching label in a sheet or header is found only if it
        // sits inside a RecyclerView below.
        View label = find(activity.getWindow().getDecorView(), text);
        if (label == null) {
            return null;
        }
        View row = label;
        // Climbs from the label until the parent is the RecyclerView; the last view before it is
        // the list's direct child, the row. If no RecyclerView is met, the loop ends at the view
        // root and the method returns null.
        for (ViewParent parent = label.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                return row;
            }
            row = (View) parent;
        }
        return null;
    }

    private static View find(View view, String text) {
        // EditTexts are skipped because openMis types the MIS number into the search box, and that
        // box would otherwise be the first match. isShown requires the view and all its ancestors
        // to be visible, so hidden rows are ignored.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order: the first shown match wins, so when two rows show the
            // same text the earlier one in the tree is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Searches the MIS, taps its card and builds the status screen the tap starts. */
    static MisStatusActivity openMis(StatusReportActivity report, String misNo) {
        // The search button opens the search bar; the typed text then filters the cards.
        report.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        ((EditText) report.findViewById(R.id.txtSearchSts)).setText(misNo);
        // Waits for exactly one card and for that card to be on screen, since filtering and
        // binding may finish after setText returns.
        assertTrue(misNo + " has no card", waitFor(() -> cards(report) == 1 && row(report, misNo) != null));
        row(report, misNo).performClick();
        // The tap only records the intent under Robolectric; nothing starts until the status
        // screen is built from it below.
        Intent intent = shadowOf(report).getNextStartedActivity();
        // Cancelling closes the search so the report is left unfiltered for whatever the test does
        // next.
        report.findViewById(R.id.linearCancel).performClick();
        return Robolectric.buildActivity(MisStatusActivity.class, intent).setup().get();
    }
}
