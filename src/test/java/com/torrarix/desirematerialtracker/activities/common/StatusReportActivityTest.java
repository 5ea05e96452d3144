/*
 * Covers the status report list: opening it from the drawer, searching it, opening it pre-filtered
 * after a send, and the two adapters it uses. The screen tests read the record label and rows
 * through StatusReportTestCase helpers. The adapter tests build StatusReportAdapter by hand over
 * rows made by listed(). They lay the ListView out at a fixed size so it creates children, and
 * they check that a search only changes the list once its result is published.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.StatusReportAdapter;
import com.torrarix.desirematerialtracker.adapters.common.StsRptAdapter;
import com.torrarix.desirematerialtracker.model.StsRpt;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusReportActivityTest extends StatusReportTestCase {

    @Test
    public void drawerOpensTheReportOfTheCompanyAndSearchFindsAnMis() throws Exception {
        signIn("admin", "admin123", "1", COMPANY);
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_status_report, 0);

        StatusReportActivity report = openReport(shadowOf(home).getNextStartedActivity());
        // This login sees 7 MIS in the company, and the label reads the count followed by "Record
        // Found.".
        assertEquals("7 Record Found.", count(report));
        assertNotNull(row(report, "CH-1005"));

        // The search box shows only after the search button is tapped. Typing 0004 matches
        // MIS/24/0004 and no other row.
        report.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        assertTrue(report.findViewById(R.id.txtSearchSts).isShown());
        ((EditText) report.findViewById(R.id.txtSearchSts)).setText("0004");
        // Filtering finishes later, so the card count is waited for rather than read at once.
        assertTrue(waitFor(() -> cards(report) == 1));
        assertNotNull(row(report, "MIS/24/0004"));
        assertNull(row(report, "MIS/24/0003"));
    }

    @Test
    public void afterASendTheReportShowsThatMisUntilTheFilterIsRemoved() throws Exception {
        signIn("ravi", "ravi123", "1", COMPANY);
        post("API_UpdateSendDetail.aspx", "UserId", "101", "StkTransferId", "7001",
                "TransportOptionTextListId", "16A56CB6-09C9-46E3-8B11-02AB723B5B33",
                "ExpectedDateTime", "9-March-2024 5:00 PM");
        // ResultActivity of type StatusReport passes the MIS number on to the report. The clock is
        // moved 3.2 s before its started intent is read.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, new Intent(app(), ResultActivity.class)
                .putExtra("Type", "StatusReport").putExtra("MisNo", "MIS/24/0001")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));

        StatusReportActivity report = openReport(shadowOf(result).getNextStartedActivity());
        // Opened this way, the report shows only that MIS plus the remove-filter button. Removing
        // the filter reloads all 6 rows this login sees.
        assertEquals("1 Record Found.", count(report));
        assertNotNull(row(report, "MIS/24/0001"));
        View removeFilter = report.findViewById(R.id.fabRemoveFilter);
        assertEquals(View.VISIBLE, removeFilter.getVisibility());

        reload(report, removeFilter::performClick);
        assertEquals("6 Record Found.", count(report));
        assertEquals(View.GONE, removeFilter.getVisibility());
    }

    @Test
    public void typingASearchBeforeTheReportHasLoadedKeepsTheScreen() throws Exception {
        signIn("admin", "admin123", "1", COMPANY);
        // The search is typed before the report has loaded. The screen must survive, and once the
        // list arrives its label must still count all 7 records.
        StatusReportActivity report = Robolectric.buildActivity(StatusReportActivity.class,
                new Intent(app(), StatusReportActivity.class)).setup().get();

        report.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        ((EditText) report.findViewById(R.id.txtSearchSts)).setText("0004");

        RecyclerView list = report.findViewById(R.id.recycler_view_recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals("7 Record Found.", count(report));
    }

    @Test
    public void searchChangesTheListOnlyWhenItsResultIsShown() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        RecyclerView list = report.findViewById(R.id.recycler_view_recycler_view);

        // Only the search step runs here, without its publishing step, so the list must still show
        // all 7 cards.
        searchOffTheUiThread(((StsRptAdapter) list.getAdapter()).getFilter(), "0004");
        assertEquals(7, cards(report));
    }

    @Test
    public void listAdapterTakesAnEmptyReport() {
        ListView list = new ListView(app());
        // An empty list must be accepted, giving a count of 0.
        list.setAdapter(new StatusReportAdapter(app(), new ArrayList<>()));
        assertEquals(0, list.getCount());
    }

    @Test
    public void listAdapterShowsTheReportsAFilterLeaves() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        StatusReportAdapter adapter = new StatusReportAdapter(screen,
                new ArrayList<>(Arrays.asList(listed("MIS/24/0001"), listed("MIS/24/0002"))));
        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        // A ListView creates children only during layout, and measuring it at 480 by 800 gives it
        // room for both rows.
        layOut(list);

        // The search step alone leaves the count at 2. The full filter call, which Robolectric
        // runs together with publishing, then drops it to 1.
        searchOffTheUiThread(adapter.getFilter(), "0002");
        assertEquals(2, adapter.getCount());
        adapter.getFilter().filter("0002");
        assertEquals(1, adapter.getCount());
        // Laying the list out again makes child 0 the filtered row's view.
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("MIS/24/0002", ((TextView) row.findViewById(R.id.lblMISNoItemSend)).getText().toString());

        row.findViewById(R.id.linearMainItemStsReport).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("MIS/24/0002", intent.getStringExtra("MisNo"));
        // The row passes its verified flag on as given, here the "False" from listed().
        assertEquals("False", intent.getStringExtra("IsVarified"));
    }

    /** A report row as the report screen builds it from the server's answer. */
    private static StsRpt listed(String misNo) {
        // The MIS number is the second argument and the verified flag the fifth; the click test
        // reads that flag back as "False".
        return new StsRpt("7", misNo, "CH", "01-Mar-2024", "False", "Central Store", "Site A Riverside", "", "", "",
                "", "", "", "", "", "", "", "", "", "Sent", "", new ArrayList<>());
    }

    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
