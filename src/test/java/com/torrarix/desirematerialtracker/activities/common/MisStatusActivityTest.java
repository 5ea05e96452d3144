/*
 * Checks the status screen of single MIS entries opened from the status report as an admin, using
 * the helpers of StatusReportTestCase. The tests read the card's texts, count how many of the four
 * tracker steps are lit, check whether verify is offered, and follow verify into
 * ReceiveQtyActivity. One test first changes server state through post, so that the report built
 * after it reflects the change. All expected values come from the server's seed.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.receive.ReceiveQtyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MisStatusActivityTest extends StatusReportTestCase {

    /**
     * The four tracker step icons that litSteps inspects; it counts how many are lit, not which
     * ones.
     */
    private static final int[] STEPS = {R.id.viewSentItemStsRpt, R.id.viewInTransitsItemStsRpt,
            R.id.viewReceiveItemStsRpt, R.id.viewQtyReceivePendingItemStsRpt};

    @Test
    public void cardShowsTheMisAndVerifyOpensItsQuantities() throws Exception {
        MisStatusActivity status = openMis(openReportAsAdmin(), "MIS/24/0004");

        assertEquals("CH-0995", text(status, R.id.lblChallanNoItemSend));
        assertEquals("Head Office", text(status, R.id.lblSendFromItemSend));
        assertEquals("03-Mar-2024 10:05 AM", text(status, R.id.lblReceiveDateTimeItemSend));
        // MIS/24/0004 lights every step.
        assertEquals(4, litSteps(status));
        assertEquals("Item : 2 | Qty : 38", text(status, R.id.lblItemCountStsReport));
        // The courier name is checked only after the transport row is clicked, which makes it
        // shown.
        status.findViewById(R.id.linearTransportMainItemReceiveMaterial).performClick();
        assertTrue(status.findViewById(R.id.lblCompanyNameCourierItemReceiveMat).isShown());
        assertEquals("Bluebird Couriers", text(status, R.id.lblCompanyNameCourierItemReceiveMat));

        status.findViewById(R.id.linearVerifyQtyItemStsRpt).performClick();
        // Verify starts ReceiveQtyActivity with the entry's MISId, and that screen lists two
        // items, matching "Item : 2" on the card.
        Intent intent = shadowOf(status).getNextStartedActivity();
        assertEquals("7004", intent.getStringExtra("MISId"));
        ReceiveQtyActivity receive = Robolectric.buildActivity(ReceiveQtyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = receive.findViewById(R.id.recyclerViewReceiveQty);
        assertEquals(2, items.getAdapter().getItemCount());
    }

    @Test
    public void trackerLightsTheStepsOfEachStatus() throws Exception {
        // This post must come before the report is opened, since the step counts expected below
        // depend on the change.
        post("API_UpdateSendDetail.aspx", "UserId", "103", "StkTransferId", "7001",
                "TransportOptionTextListId", "16A56CB6-09C9-46E3-8B11-02AB723B5B33",
                "ExpectedDateTime", "9-March-2024 5:00 PM");
        StatusReportActivity report = openReportAsAdmin();

        assertEquals(1, litSteps(openMis(report, "MIS/24/0001")));
        assertEquals(2, litSteps(openMis(report, "MIS/24/0003")));
        assertEquals(3, litSteps(openMis(report, "MIS/24/0005")));
        assertEquals(4, litSteps(openMis(report, "MIS/24/0004")));
        // MIS/24/0002 lights no step.
        assertEquals(0, litSteps(openMis(report, "MIS/24/0002")));
    }

    @Test
    public void verifyIsOfferedOnlyWhileQuantitiesAreOwed() throws Exception {
        StatusReportActivity report = openReportAsAdmin();

        // Of these three entries, only 0003 still offers verify; the other two hide it as GONE
        // rather than INVISIBLE.
        assertEquals(View.VISIBLE, verify(openMis(report, "MIS/24/0003")));
        assertEquals(View.GONE, verify(openMis(report, "MIS/24/0005")));
        assertEquals(View.GONE, verify(openMis(report, "MIS/24/0002")));
    }

    private static int litSteps(MisStatusActivity status) {
        int lit = 0;
        for (int step : STEPS) {
            ImageView icon = status.findViewById(step);
            // Robolectric's shadow records which resource an icon's drawable was created from, and
            // a step counts as lit when that resource is ic_primary. So if two icons come from
            // ic_primary and two from another drawable, the count is 2.
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_primary) {
                lit++;
            }
        }
        return lit;
    }

    private static int verify(MisStatusActivity status) {
        // Returns the raw visibility constant, so a test can tell GONE from INVISIBLE.
        return status.findViewById(R.id.linearVerifyQtyItemStsRpt).getVisibility();
    }
}
