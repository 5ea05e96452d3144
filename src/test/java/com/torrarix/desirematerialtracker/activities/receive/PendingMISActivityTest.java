/*
 * A single end-to-end test of the pending MIS screen against the test server. It signs in, opens
 * the list and waits for it to load, then taps Update Qty on the one card. In the payment sheet it
 * types an unload charge and presses Next. It checks the extras of the ReceiveQtyActivity intent,
 * then builds that screen from the same intent and reads its item rows.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.fragments.common.PaymentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PendingMISActivityTest extends ReceiveTestCase {

    /** An intent opens the MIS whose parcel came and quantities did not; Update Qty goes on to them. */
    @Test
    public void listsPendingMisAndGoesOnToItsQuantities() throws Exception {
        signInMeena();
        PendingMISActivity activity = Robolectric.buildActivity(PendingMISActivity.class,
                new Intent(app(), PendingMISActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewReceive);
        // The list's adapter is set only once the server's answer is in, so the test waits on it
        // before counting.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getItemCount());

        View card = card(activity, "MIS/24/0004");
        assertEquals("Head Office", text(card, R.id.lblSendFromItemReceiveMaterial));
        card.findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        // Update Qty opens the payment sheet first; quantities come only after Next.
        assertTrue(shownSheet(activity) instanceof PaymentFragment);
        ((EditText) inSheet(activity, R.id.txtUnloadChargesPaymentFragment)).setText("35");
        inSheet(activity, R.id.lblNextPaymentFragment).performClick();

        Intent next = started(activity, ReceiveQtyActivity.class);
        assertEquals("7004", next.getStringExtra("MISId"));
        // ToPay and ToPayAmount are strings taken from the MIS's payment data; 450 is the amount
        // the sheet shows prefilled, left unchanged here.
        assertEquals("True", next.getStringExtra("ToPay"));
        assertEquals("450", next.getStringExtra("ToPayAmount"));
        // The unload charge typed into the sheet is passed on unchanged as a string.
        assertEquals("35", next.getStringExtra("UnloadCharge"));
        // Building the screen from the very intent that was started lets it receive the MIS id and
        // payment extras as the app sends them.
        ReceiveQtyActivity quantities = Robolectric.buildActivity(ReceiveQtyActivity.class, next).setup().get();
        RecyclerView lines = quantities.findViewById(R.id.recyclerViewReceiveQty);
        assertEquals("Circuit Breaker 32A", text(row(lines, 0), R.id.lblItemNameItemReceiveQty));
        // The second line's total is 8, matching the accepted quantity the quantities test later
        // confirms for it.
        assertEquals("8", text(row(lines, 1), R.id.lblTotalQtyItemReceivedQty));
    }
}
