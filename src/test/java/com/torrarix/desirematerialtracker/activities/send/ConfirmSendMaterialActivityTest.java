/*
 * Drives the send confirmation screen the way a user reaches it: ravi's send list is opened, a
 * card's Send is tapped, and the confirmation is checked for its challan, item count and transport
 * type. Picking a row in the TransportListFragment sheet writes the type onto the screen. Next
 * then hands the MIS id, number and type id to TransportActivity, which shows the form for that
 * type.
 */
package com.torrarix.desirematerialtracker.activities.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.send.SendAdapter;
import com.torrarix.desirematerialtracker.fragments.send.TransportListFragment;
import com.torrarix.desirematerialtracker.utilities.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ConfirmSendMaterialActivityTest extends SendTestCase {

    /** An MIS without a transport type is confirmed and gets the type the user picks. */
    @Test
    public void confirmsAnMisAndChoosesItsTransportType() throws Exception {
        // MIS/24/0002 has no preset type, so its challan CH-1002 and its two items are shown while
        // the type sheet is already open.
        ConfirmSendMaterialActivity confirm = confirm(openSendList("ravi", "ravi123"), "MIS/24/0002");
        assertEquals("CH-1002", ((TextView) confirm.findViewById(R.id.lblChallanNoConfirmSend)).getText().toString());
        assertEquals(2, ((ListView) confirm.findViewById(R.id.listViewConfirmSend)).getCount());

        TransportListFragment types = (TransportListFragment) sheet(confirm);
        ViewGroup list = types.getDialog().findViewById(R.id.recyclerViewTransportList);
        row(list, R.id.lblTransTypeItemTransList, "Courier").performClick();
        assertEquals("Courier", ((TextView) confirm.findViewById(R.id.lblTransportTypeConfirmSend)).getText().toString());

        // Next carries the picked type as its id constant along with the MIS id 7002 and its
        // number. Building TransportActivity from that same intent shows the courier card.
        confirm.findViewById(R.id.linearButtonNextConfirmSend).performClick();
        Intent transport = shadowOf(confirm).getNextStartedActivity();
        assertEquals(TransportActivity.KEY_TRANS_ID_COURIER, transport.getStringExtra("TransportTypeId"));
        assertEquals("7002", transport.getStringExtra("MISId"));
        assertEquals("MIS/24/0002", transport.getStringExtra("MisNo"));
        TransportActivity form = Robolectric.buildActivity(TransportActivity.class, transport).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.cardCourierService).getVisibility());
    }

    /**
     * An MIS with a preset transport type shows it, and its transporter is not handed on to another
     * type; Next without a type asks for one again.
     */
    @Test
    public void aPresetTypeIsShownAndNextAsksForAMissingOne() throws Exception {
        SendActivity send = openSendList("ravi", "ravi123");
        ConfirmSendMaterialActivity preset = confirm(send, "MIS/24/0001");
        assertEquals("Transport", ((TextView) preset.findViewById(R.id.lblTransportTypeConfirmSend)).getText().toString());
        // Tapping the type row reopens the sheet over a preset type. Choosing Own Vehicle must
        // leave the own-vehicle company empty and editable, so the preset transporter of
        // MIS/24/0001 does not carry over.
        preset.findViewById(R.id.linearTransportTypeConfirmSend).performClick();
        assertTrue(waitFor(() -> sheet(preset) instanceof TransportListFragment));
        ViewGroup types = ((TransportListFragment) sheet(preset)).getDialog().findViewById(R.id.recyclerViewTransportList);
        row(types, R.id.lblTransTypeItemTransList, "Own Vehicle").performClick();
        preset.findViewById(R.id.linearButtonNextConfirmSend).performClick();
        EditText company = next(preset, TransportActivity.class).findViewById(R.id.txtOVCompanyName);
        assertEquals("", company.getText().toString());
        assertTrue(company.isFocusable());

        // The same send list opens a second confirmation, for the MIS with no type. Its sheet,
        // which opens by itself, is dismissed and waited off, so that Next meets an empty type.
        ConfirmSendMaterialActivity none = confirm(send, "MIS/24/0002");
        ((TransportListFragment) sheet(none)).dismiss();
        waitFor(() -> sheet(none) == null);
        none.findViewById(R.id.linearButtonNextConfirmSend).performClick();
        // Next without a type reopens the sheet instead of starting the transport form, so no
        // started intent is queued.
        assertTrue(waitFor(() -> sheet(none) instanceof TransportListFragment));
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    /** The confirmation's item list takes an MIS without items. */
    @Test
    public void anEmptyItemListCanBeShown() throws Exception {
        ConfirmSendMaterialActivity confirm = confirm(openSendList("ravi", "ravi123"), "MIS/24/0002");
        ListView items = confirm.findViewById(R.id.listViewConfirmSend);
        // The adapter is swapped for one over an empty list in confirm mode, and the ListView must
        // then count zero rows.
        items.setAdapter(new SendAdapter(confirm, new ArrayList<>(), AppConfig.KEY_CONFIRM, null));
        assertEquals(0, items.getCount());
    }
}

