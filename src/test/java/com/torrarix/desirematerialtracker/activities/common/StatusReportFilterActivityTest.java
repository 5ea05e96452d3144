/*
 * Tests the report's filter screen and the three picker lists it opens, driving each screen in
 * turn and passing intents between them by hand. openFilter taps the filter button and takes the
 * request it starts; pick and pickDate fill fields. apply taps Apply and delivers the result to
 * the report through receiveResult inside reload. Further tests cover the chip filters, the MIS
 * autocomplete and the rule that material needs a group. They also cover a list failure that lands
 * while a picker is in the background, and a row tapped while its search is half done.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

public class StatusReportFilterActivityTest extends StatusReportTestCase {

    @Test
    public void filterWithEveryPickerNarrowsTheReport() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        // The request keeps the intent the report sent, which is needed again to deliver the
        // filter's result against it.
        ShadowActivity.IntentForResult request = openFilter(report);
        StatusReportFilterActivity filter = Robolectric.buildActivity(StatusReportFilterActivity.class, request.intent).setup().get();

        pick(filter, R.id.txtMaterialGroupSearchFilter, MaterialGroupListActivity.class, "Steel");
        pick(filter, R.id.txtMaterialSearchFilter, MaterialNameListActivity.class, "Binding Wire");
        pick(filter, R.id.txtSendFromFilter, LocationActivity.class, "Central Store");
        pick(filter, R.id.txtSendToFilter, LocationActivity.class, "Site A Riverside");
        // Months count from 0, so 1 is February and 2 is March, which gives 1-February-2024 and
        // 31-March-2024 below.
        pickDate(filter, R.id.txtDateFromFilter, 2024, 1, 1);
        pickDate(filter, R.id.txtDateToFilter, 2024, 2, 31);
        // As the handed-back intent shows, the Received chip sets Status to "A" and the All chip
        // sets Type to "All".
        filter.findViewById(R.id.txtStatusReceivedFilter).performClick();
        filter.findViewById(R.id.txtAllFilter).performClick();
        assertEquals("Binding Wire", text(filter, R.id.txtMaterialSearchFilter));
        assertEquals("1-February-2024", text(filter, R.id.txtDateFromFilter));
        assertEquals("31-March-2024", text(filter, R.id.txtDateToFilter));

        Intent chosen = apply(report, request, filter);
        // The filter hands back ids rather than names: group 32, material 312, from 12 and to 13
        // for the picked rows.
        assertEquals("32", chosen.getStringExtra("GroupId"));
        assertEquals("312", chosen.getStringExtra("MaterialId"));
        assertEquals("12", chosen.getStringExtra("SendFromId"));
        assertEquals("13", chosen.getStringExtra("SendToId"));
        assertEquals("A", chosen.getStringExtra("Status"));
        assertEquals("All", chosen.getStringExtra("Type"));
        // With every field set, only MIS/24/0005 matches.
        assertEquals("1 Record Found.", count(report));
        assertNotNull(row(report, "MIS/24/0005"));
        View removeFilter = report.findViewById(R.id.fabRemoveFilter);
        assertEquals(View.VISIBLE, removeFilter.getVisibility());

        // Removing the filter must also clear what the filter screen shows when it is reopened, so
        // the from and to fields come back empty.
        reload(report, removeFilter::performClick);
        StatusReportFilterActivity reopened = Robolectric.buildActivity(StatusReportFilterActivity.class,
                openFilter(report).intent).setup().get();
        assertEquals("", text(reopened, R.id.txtSendFromFilter));
        assertEquals("", text(reopened, R.id.txtSendToFilter));
    }

    @Test
    public void misFieldSuggestsTheMisOfTheReport() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        ShadowActivity.IntentForResult request = openFilter(report);
        StatusReportFilterActivity filter = Robolectric.buildActivity(StatusReportFilterActivity.class, request.intent).setup().get();
        AutoCompleteTextView misNo = filter.findViewById(R.id.txtMisNoFilterAutoComplete);

        misNo.requestFocus();
        // Typing 0004 narrows the suggestions to one MIS, and the field gets focus first so its
        // text drives the suggestion list.
        misNo.setText("0004");
        assertTrue(waitFor(() -> misNo.getAdapter().getCount() == 1));
        // A test's window has no focus, so the list is opened as the field opens it on a device.
        misNo.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting row 0 and completing fills in the full number MIS/24/0004, which apply then
        // filters on.
        misNo.setListSelection(0);
        misNo.performCompletion();
        assertEquals("MIS/24/0004", misNo.getText().toString());

        apply(report, request, filter);
        assertEquals("1 Record Found.", count(report));
        assertNotNull(row(report, "MIS/24/0004"));
    }

    @Test
    public void aFilterThatMatchesNothingShowsNoRecord() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        // The Sent chip matches no MIS for this login, so the label reads 0 and the no-data image
        // shows.
        filterByChip(report, R.id.txtStatusSentFilter);

        assertEquals("0 Record Found.", count(report));
        assertEquals(View.VISIBLE, report.findViewById(R.id.imgNoDataStatusReport).getVisibility());
    }

    @Test
    public void delayedTypeListsTheMisStillOnTheWayAfterTheirExpectedTime() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        filterByChip(report, R.id.txtDelayedFilter);

        // The Delayed chip keeps the MIS still on the way after their expected time, two in the
        // fixture.
        assertEquals("2 Record Found.", count(report));
        assertNotNull(row(report, "MIS/24/0003"));
        assertNotNull(row(report, "MIS/24/0007"));
    }

    @Test
    public void qtyUpdatePendingListsTheMisWhoseParcelCameWithoutQuantities() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        filterByChip(report, R.id.txtQtyUpdateTransitsFilter);

        assertEquals("1 Record Found.", count(report));
        assertNotNull(row(report, "MIS/24/0004"));
    }

    @Test
    public void materialNeedsAGroupFirst() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        StatusReportFilterActivity filter = Robolectric.buildActivity(StatusReportFilterActivity.class,
                openFilter(report).intent).setup().get();

        // With no group chosen, the material tap starts no picker and shows an error sheet
        // instead, and idling commits that sheet.
        filter.findViewById(R.id.txtMaterialSearchFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(filter).getNextStartedActivityForResult());
        TextView message = ((DialogFragment) sheet(filter)).getDialog().findViewById(R.id.lblMessageError);
        assertEquals("Please, Select Material Group", message.getText().toString());
    }

    private static ShadowActivity.IntentForResult openFilter(StatusReportActivity report) {
        report.findViewById(R.id.linearFilterStsReport).performClick();
        // getNextStartedActivityForResult also removes the request from Robolectric's queue.
        return shadowOf(report).getNextStartedActivityForResult();
    }

    /** Taps the field, picks the row on the list screen it opens and hands the choice back. */
    private static void pick(Activity filter, int field, Class<? extends Activity> picker, String rowText) {
        filter.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(filter).getNextStartedActivityForResult();
        // Confirms that the field opened the expected picker before it is built.
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(picker, request.intent).setup().get();
        // Rows arrive from the server, so the row with the text is waited for before it is tapped.
        assertTrue(waitFor(() -> row(list, rowText) != null));
        row(list, rowText).performClick();
        // Tapping a row finishes the picker with its choice as the result.
        assertTrue(list.isFinishing());
        // Robolectric does not deliver results between screens on its own, so the picker's code
        // and intent are handed to the filter by hand.
        shadowOf(filter).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Opens the date picker of the field and sets the date there; the month counts from 0. */
    private static void pickDate(StatusReportFilterActivity filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows a DialogFragment tagged datePicker, and idling above commits it so the
        // tag lookup finds it.
        DialogFragment picker = (DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        // Pressing OK sends the date to the field, and idling lets the field's text update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies the filter and waits for the report to load with it; returns what the filter handed back. */
    private static Intent apply(StatusReportActivity report, ShadowActivity.IntentForResult request,
                                StatusReportFilterActivity filter) {
        filter.findViewById(R.id.linearApplyFilter).performClick();
        // The result intent is read right after Apply sets it, before the report reloads.
        Intent chosen = shadowOf(filter).getResultIntent();
        // reload is given the delivery step, as it is given the remove-filter click elsewhere.
        reload(report, () -> shadowOf(report).receiveResult(request.intent, shadowOf(filter).getResultCode(), chosen));
        return chosen;
    }

    private static void filterByChip(StatusReportActivity report, int chip) {
        ShadowActivity.IntentForResult request = openFilter(report);
        StatusReportFilterActivity filter = Robolectric.buildActivity(StatusReportFilterActivity.class, request.intent).setup().get();
        filter.findViewById(chip).performClick();
        apply(report, request, filter);
    }

    @Test
    public void aGroupListFailureThatComesWhileTheScreenIsAwayShowsItsSheetOnReturn() throws Exception {
        // The group list needs no extras, so null lets Robolectric supply a default intent.
        failureWhileAwayShowsItsSheetOnReturn(MaterialGroupListActivity.class, null);
    }

    @Test
    public void aMaterialListFailureThatComesWhileTheScreenIsAwayShowsItsSheetOnReturn() throws Exception {
        // Opens the material list for group 32, the group whose materials include Binding Wire.
        failureWhileAwayShowsItsSheetOnReturn(MaterialNameListActivity.class,
                new Intent(app(), MaterialNameListActivity.class).putExtra("MaterialGroupId", "32"));
    }

    @Test
    public void aLocationListFailureThatComesWhileTheScreenIsAwayShowsItsSheetOnReturn() throws Exception {
        // The location list needs a Type extra, and SendTo is used here.
        failureWhileAwayShowsItsSheetOnReturn(LocationActivity.class,
                new Intent(app(), LocationActivity.class).putExtra("Type", "SendTo"));
    }

    @Test
    public void aGroupTappedWhileItsSearchRunsIsTheOneItsRowShows() throws Exception {
        MaterialGroupListActivity list = Robolectric.buildActivity(MaterialGroupListActivity.class).setup().get();
        assertTrue(waitFor(() -> row(list, "Plumbing") != null));

        // The search for Steel runs unpublished, so the row still shows Plumbing, and the
        // handed-back choice must be the row's text rather than the search's match.
        tapWhileSearching(list, "Steel", "Plumbing");
        assertEquals("Plumbing", shadowOf(list).getResultIntent().getStringExtra("MaterialGroupName"));
    }

    @Test
    public void aMaterialTappedWhileItsSearchRunsIsTheOneItsRowShows() throws Exception {
        MaterialNameListActivity list = Robolectric.buildActivity(MaterialNameListActivity.class,
                new Intent(app(), MaterialNameListActivity.class).putExtra("MaterialGroupId", "32")).setup().get();
        assertTrue(waitFor(() -> row(list, "Binding Wire") != null));

        tapWhileSearching(list, "TMT", "Binding Wire");
        assertEquals("Binding Wire", shadowOf(list).getResultIntent().getStringExtra("MaterialName"));
    }

    @Test
    public void aLocationTappedWhileItsSearchRunsIsTheOneItsRowShows() throws Exception {
        LocationActivity list = Robolectric.buildActivity(LocationActivity.class,
                new Intent(app(), LocationActivity.class).putExtra("Type", "SendTo")).setup().get();
        assertTrue(waitFor(() -> row(list, "Field Unit") != null));

        tapWhileSearching(list, "Head", "Field Unit");
        assertEquals("Field Unit", shadowOf(list).getResultIntent().getStringExtra("LocationName"));
    }

    /**
     * Sets the list screen up against a server that takes the request and does not answer, sends
     * the screen to the background and then drops the connection, so the request fails there.
     */
    private static <T extends FragmentActivity> void failureWhileAwayShowsItsSheetOnReturn(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> list;
        // A free loopback port with a backlog of 1 accepts the connection but never answers, so
        // the request waits until the socket closes at the end of the try block.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points the screen's API requests at the silent socket.
            System.setProperty(APIClient.KEY_SERVER, "http://127.0.0.1:" + silent.getLocalPort());
            list = Robolectric.buildActivity(screen, intent).setup();
            // The screen goes through pause, saveInstanceState and stop before the socket closes,
            // so the failure lands while it is in the background. The sheet must exist then and
            // must be showing after start and resume.
            list.pause().saveInstanceState(new Bundle()).stop();
        }
        assertTrue(waitFor(() -> sheet(list.get()) instanceof NoServerFragment));
        list.start().resume();
        assertTrue(((DialogFragment) sheet(list.get())).getDialog().isShowing());
    }

    /**
     * Runs the step of the search that the filter's worker thread runs (Robolectric's filter runs it
     * at once with the publishing step), then taps the row before the result reaches the screen.
     */
    private static void tapWhileSearching(Activity list, String query, String rowText) throws Exception {
        // The row view is taken before the search, so the tap hits the row as it was shown.
        View shown = row(list, rowText);
        // The adapter is reached through the row's parent RecyclerView.
        searchOffTheUiThread(((Filterable) ((RecyclerView) shown.getParent()).getAdapter()).getFilter(), query);
        shown.performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void anotherGroupDropsTheMaterialPickedInTheGroupBefore() throws Exception {
        StatusReportActivity report = openReportAsAdmin();
        ShadowActivity.IntentForResult request = openFilter(report);
        StatusReportFilterActivity filter = Robolectric.buildActivity(StatusReportFilterActivity.class, request.intent).setup().get();

        pick(filter, R.id.txtMaterialGroupSearchFilter, MaterialGroupListActivity.class, "Steel");
        pick(filter, R.id.txtMaterialSearchFilter, MaterialNameListActivity.class, "Binding Wire");
        // Switching the group to Cement must drop the material picked under Steel, both on screen
        // and in the result: group 31, with the material id and name empty.
        pick(filter, R.id.txtMaterialGroupSearchFilter, MaterialGroupListActivity.class, "Cement");
        assertEquals("", text(filter, R.id.txtMaterialSearchFilter));

        Intent chosen = apply(report, request, filter);
        assertEquals("31", chosen.getStringExtra("GroupId"));
        assertEquals("", chosen.getStringExtra("MaterialId"));
        assertEquals("", chosen.getStringExtra("MaterialName"));
    }
}
