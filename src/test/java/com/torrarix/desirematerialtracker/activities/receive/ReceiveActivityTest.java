/*
 * Tests for the receive list screen and its two adapters, run against the test server. Most tests
 * start from openReceiveList, which shows two MIS cards, 0003 (parcel not yet received) and 0004
 * (parcel received). They cover search, the transport panels, the Receive Parcel flow through the
 * payment and confirm sheets to the result screen, and the rules on which actions a card allows.
 * Other tests cover validation and refusal by the server, filtering off the main thread,
 * recreation with a sheet open, and rebinding of recycled holders. After submitting, the server
 * side is checked through rows and report.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ResultActivity;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.adapters.receive.ReceiveAdapter;
import com.torrarix.desirematerialtracker.adapters.receive.ReceiveMaterialAdapter;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.PaymentFragment;
import com.torrarix.desirematerialtracker.fragments.common.ReceiveParcelConfirmFragment;
import com.torrarix.desirematerialtracker.model.ReceiveMat;
import com.torrarix.desirematerialtracker.model.ReceiveMaterial;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiveActivityTest extends ReceiveTestCase {

    /** The Receive tile lists what waits at Site A; search narrows it; a card shows its transport. */
    @Test
    public void listsSearchesAndShowsTransport() throws Exception {
        ReceiveActivity activity = openReceiveList();
        RecyclerView list = activity.findViewById(R.id.recyclerViewReceive);
        // Two MIS wait at this site: 0003, not yet arrived, and 0004, whose parcel is received.
        assertEquals(2, list.getAdapter().getItemCount());

        View card = card(activity, "MIS/24/0003");
        assertEquals("CH-0998", text(card, R.id.lblChallanNoItemReceiveMaterial));
        assertEquals("TRK7003", text(card, R.id.lblTrackingIdItemReceiveMaterial));
        assertEquals("Central Store", text(card, R.id.lblSendFromItemReceiveMaterial));
        // Tapping the own-vehicle header unfolds the transport panel, which holds the fleet,
        // vehicle and driver fields.
        card.findViewById(R.id.linearOwnVehicleItemReceiveMaterial).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.linearTransDataOvItemReceiveMat).getVisibility());
        assertEquals("Northfield Fleet", text(card, R.id.lblCompanyNameOVItemReceiveMat));
        assertEquals("GJ01AB1234", text(card, R.id.lblVehicelNoOVItemReceiveMat));
        assertEquals("Suresh", text(card, R.id.lblPersonNameOVItemReceiveMat));

        // The search button swaps the action bar for the search bar; cancelling below swaps them
        // back.
        activity.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearSearchMainStausReport).getVisibility());
        ((EditText) activity.findViewById(R.id.txtSearchSts)).setText("trk7004");
        // Filtering publishes its result later, so the count is polled rather than read at once.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // The count label is looked up under the content view, so only the activity's own layout
        // is searched.
        assertEquals("1 Record Found.", text(activity.findViewById(android.R.id.content), R.id.lblSearchResultCountStsFilter));
        View courier = card(activity, "MIS/24/0004");
        // 0004 came by courier, so its card unfolds a courier panel with company and receipt
        // number in place of vehicle details.
        courier.findViewById(R.id.linearCourierItemReceiveMaterial).performClick();
        assertEquals("Bluebird Couriers", text(courier, R.id.lblCompanyNameCourierItemReceiveMat));
        assertEquals("RCPT-55521", text(courier, R.id.lblReceiptNoCourierItemReceiveMat));

        activity.findViewById(R.id.linearCancel).performClick();
        // Cancel clears the filter and brings back both cards and the action bar.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearActionBarStatusReport).getVisibility());
    }

    /** Receive Parcel, the payment sheet, confirm, submit, the result screen, then home. */
    @Test
    public void receivesTheParcelWithItsPayment() throws Exception {
        ReceiveActivity activity = openReceiveList();
        card(activity, "MIS/24/0003").findViewById(R.id.lblReceiveParcelItemReceive).performClick();
        assertTrue(shownSheet(activity) instanceof PaymentFragment);
        // The paid-amount field starts at "0" for 0003, which has nothing to pay.
        assertEquals("0", ((EditText) inSheet(activity, R.id.txtAmountPaymentPaidFragment)).getText().toString());
        ((EditText) inSheet(activity, R.id.txtUnloadChargesPaymentFragment)).setText("120");
        inSheet(activity, R.id.lblNextPaymentFragment).performClick();
        assertTrue(shownSheet(activity) instanceof ReceiveParcelConfirmFragment);
        // Yes on the confirm sheet sends the receipt; the result screen starts only after the
        // server answers, hence the wait.
        inSheet(activity, R.id.lblYesConfirm).performClick();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                started(activity, ResultActivity.class)).setup().get();
        assertEquals("Material Received Success !!", text(result.getWindow().getDecorView(), R.id.lblMsg));
        // Advancing the main looper's clock runs the result screen's delayed step, which must then
        // have started the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        started(result, SendReceiveActivity.class);

        // On the server, 0003 is now marked received with a parcel quantity of "2".
        JSONObject line = find(rows("API_MaterialReceiveList.aspx"), "No", "MIS/24/0003");
        assertEquals("True", line.getString("IsReceived"));
        assertEquals("2", line.getString("ParcelQty"));
        // Receiving the parcel does not finish the MIS: it stays on the pending list until
        // quantities are updated.
        assertTrue(find(rows("API_MaterialLastPendingList.aspx"), "No", "MIS/24/0003") != null);
        // The unload charge of 120 typed into the sheet reaches the server's record for MIS id
        // 7003.
        assertTrue(report("7003").contains("Unload charges: 120"));
    }

    /** The parcel's state decides a card's actions: Update Qty only once the parcel is received. */
    @Test
    public void updateQtyWaitsForTheParcel() throws Exception {
        ReceiveActivity activity = openReceiveList();
        View notArrived = card(activity, "MIS/24/0003");
        // Before the parcel arrives the card offers Receive Parcel and hides the received block;
        // once it arrives, the opposite.
        assertEquals(View.VISIBLE, notArrived.findViewById(R.id.lblReceiveParcelItemReceive).getVisibility());
        assertEquals(View.GONE, notArrived.findViewById(R.id.linearParcelReceivedItemReceive).getVisibility());
        View arrived = card(activity, "MIS/24/0004");
        assertEquals(View.GONE, arrived.findViewById(R.id.lblReceiveParcelItemReceive).getVisibility());
        assertEquals(View.VISIBLE, arrived.findViewById(R.id.linearParcelReceivedItemReceive).getVisibility());

        // Update Qty on a card whose parcel has not arrived opens an error sheet instead of the
        // payment sheet, and nothing is started.
        notArrived.findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        assertTrue(shownSheet(activity) instanceof ErrorFragment);
        assertEquals("Only HOD can update received quantity, you are not allowed to update.",
                sheetText(activity, R.id.lblMessageError));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** To pay needs an amount: an empty one keeps the sheet open with an error and goes nowhere. */
    @Test
    public void toPayNeedsAnAmount() throws Exception {
        ReceiveActivity activity = openReceiveList();
        card(activity, "MIS/24/0004").findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        EditText amount = inSheet(activity, R.id.txtAmountPaymentFragment);
        // 0004 is to be paid, so the sheet prefills its amount with 450.
        assertEquals("450", amount.getText().toString());
        // A lone space counts as empty, so the amount is checked after trimming.
        amount.setText(" ");
        inSheet(activity, R.id.lblNextPaymentFragment).performClick();

        assertEquals("Enter Amount.", amount.getError().toString());
        assertTrue(shownSheet(activity) instanceof PaymentFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused Next writes nothing to the local ReceivedMat table.
        assertEquals(0, new DbHelper(activity).getRowCount("ReceivedMat"));
    }

    /** A parcel someone else received meanwhile: the server's message in the error sheet. */
    @Test
    public void showsTheServersRefusal() throws Exception {
        ReceiveActivity activity = openReceiveList();
        card(activity, "MIS/24/0003").findViewById(R.id.lblReceiveParcelItemReceive).performClick();
        // Next with the sheet's defaults moves on to the confirm sheet.
        inSheet(activity, R.id.lblNextPaymentFragment).performClick();
        // Before Yes is tapped, the same receipt is posted straight to the server for another user
        // id, so the app's request comes second and is refused.
        post("API_UpdateReceivedDetail.aspx", "UserId", "103", "StkTransferId", "7003", "RecType", "WithoutQty",
                "PaymentType", "False", "PaymentAmount", "0");
        inSheet(activity, R.id.lblYesConfirm).performClick();

        // The error sheet appears only after the server's answer, so it is polled; the message
        // shown is the server's own text.
        assertTrue(waitFor(() -> sheet(activity) instanceof ErrorFragment));
        assertEquals("Parcel of MIS/24/0003 has already been received.",
                sheetText(activity, R.id.lblMessageError));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Search: filtering, on a device on the filter's worker thread, leaves the rows the list binds as they are. */
    @Test
    public void searchChangesTheRowsOnlyWhenTheListIsTold() throws Exception {
        ReceiveActivity activity = openReceiveList();
        RecyclerView list = activity.findViewById(R.id.recyclerViewReceive);
        // The filter runs on a worker thread and no looper idle follows, so anything it hands back
        // to the main thread has not run yet; both rows still bound show that the worker step
        // alone leaves the adapter's rows unchanged.
        searchOffTheUiThread(((Filterable) list.getAdapter()).getFilter(), "trk7004");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The payment sheet open while the screen turns: the screen comes back, and Receive Parcel works again. */
    @Test
    public void paymentSheetOpenWhileTheScreenTurns() throws Exception {
        signInMeena();
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();
        // Opening through the home tile yields the intent the app itself builds for the receive
        // screen.
        home.findViewById(R.id.linearReceiveMaterial).performClick();
        ActivityController<ReceiveActivity> controller = Robolectric.buildActivity(ReceiveActivity.class,
                started(home, ReceiveActivity.class)).setup();
        assertTrue(waitFor(() -> ((RecyclerView) controller.get().findViewById(R.id.recyclerViewReceive)).getAdapter() != null));
        card(controller.get(), "MIS/24/0003").findViewById(R.id.lblReceiveParcelItemReceive).performClick();
        assertTrue(shownSheet(controller.get()) instanceof PaymentFragment);

        // recreate tears the activity down and builds a new one with the payment sheet open, as a
        // screen rotation does.
        controller.recreate();
        ReceiveActivity turned = controller.get();
        // The new instance reloads its list from the server, so the test waits for it again before
        // finding the card.
        assertTrue(waitFor(() -> ((RecyclerView) turned.findViewById(R.id.recyclerViewReceive)).getAdapter() != null));
        card(turned, "MIS/24/0003").findViewById(R.id.lblReceiveParcelItemReceive).performClick();
        // The sheet opens again on the new instance with its default paid amount, so the tap still
        // works after recreation.
        assertEquals("0", ((EditText) inSheet(turned, R.id.txtAmountPaymentPaidFragment)).getText().toString());
    }

    /** A card bound again, as when recycled for a card of the same transport, shows its details folded. */
    @Test
    public void reboundCardShowsItsTransportFolded() throws Exception {
        ReceiveActivity activity = openReceiveList();
        RecyclerView list = activity.findViewById(R.id.recyclerViewReceive);
        View card = card(activity, "MIS/24/0003");
        card.findViewById(R.id.linearOwnVehicleItemReceiveMaterial).performClick();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(card);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding the holder at its own position stands for recycling: the unfolded panel must
        // fold again and the arrow must return to rotation 0.
        adapter.bindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(View.GONE, card.findViewById(R.id.linearTransDataOvItemReceiveMat).getVisibility());
        assertEquals(0f, card.findViewById(R.id.imgArrowLinearTransOVItemReceiveMat).getRotation(), 0f);
    }

    /** ReceiveAdapter: Receive on a row without item name or destination hands them on empty. */
    @Test
    public void receiveRowWithoutItemNameOrDestination() throws Exception {
        ReceiveActivity activity = openReceiveList();
        List<String> received = new ArrayList<>();
        // The row's item name and destination are null, and the listener records them joined by a
        // bar.
        RecyclerView.Adapter adapter = new ReceiveAdapter(activity, Arrays.asList(
                new ReceiveMat("7003", "MIS/24/0003", null, "331", "40", null, "2024-03-09")),
                (misId, misNo, itemName, qty, destination, date) -> received.add(itemName + "|" + destination));
        // A bare FrameLayout serves as the parent for inflating the row, with view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.lblReceiveItemReceive).performClick();
        // A single "|" means both values were handed on as empty strings, not as "null".
        assertEquals(Arrays.asList("|"), received);
    }

    /** ReceiveAdapter: a row bound again to a line with blank fields shows them blank, not the line before's. */
    @Test
    public void reboundReceiveRowShowsItsOwnLine() throws Exception {
        ReceiveActivity activity = openReceiveList();
        RecyclerView.Adapter adapter = new ReceiveAdapter(activity, Arrays.asList(
                new ReceiveMat("7003", "MIS/24/0003", "PVC Pipe 4 inch", "331", "40", "Site A", "2024-03-09"),
                new ReceiveMat("7004", "", "", "322", "", "", "")), null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        for (int id : new int[] {R.id.lblMISNoItemReceive, R.id.lblItemNameItemReceive, R.id.lblQtyItemReceive,
                R.id.lblDestinationItemReceive, R.id.lblDateTimeItemReceive}) {
            assertEquals("", text(holder.itemView, id));
        }
    }

    /** A card recycled for another of the same transport, opened, shows "N/A" for what it lacks, not the card before's. */
    @Test
    public void recycledCardShowsOnlyItsOwnTransportDetails() throws Exception {
        ReceiveActivity activity = openReceiveList();
        // Both lines are given the same transport value, so the holder is recycled between two
        // cards of one kind.
        String ownVehicle = "2790300d-872f-4a9a-a692-996f163b467f";
        RecyclerView.Adapter adapter = new ReceiveMaterialAdapter(activity, Arrays.asList(
                new ReceiveMaterial("7003", "MIS/24/0003", "", "Central Store", "Site A", ownVehicle, "", "Northfield Fleet",
                        "", "GJ01AB1234", "", "Suresh", "", "", "", "", "", "", "False", "0", "", "", new ArrayList<>()),
                new ReceiveMaterial("7008", "MIS/24/0008", "", "Central Store", "Site A", ownVehicle, "", "Northfield Fleet",
                        "", "", "", "", "", "", "", "", "", "", "False", "0", "", "", new ArrayList<>())), null, "All");
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.linearOwnVehicleItemReceiveMaterial).performClick();
        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.linearOwnVehicleItemReceiveMaterial).performClick();
        assertEquals("N/A", text(holder.itemView, R.id.lblVehicelNoOVItemReceiveMat));
        assertEquals("N/A", text(holder.itemView, R.id.lblPersonNameOVItemReceiveMat));
    }
}
