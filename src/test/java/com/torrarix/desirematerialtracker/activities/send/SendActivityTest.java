/*
 * Tests the send list screen with ravi's account against the test server: the listed MIS cards and
 * their count, the search that filters them, and the items sheet of one MIS with the confirmation
 * it starts. Other cases make the list request fail, once through a user id the server rejects and
 * once through an address where nothing listens. They then check the error sheet, the search bar,
 * and that no sheet appears once the activity is gone. The rotation and worker-thread cases check
 * that cards still act on their own MIS.
 */
package com.torrarix.desirematerialtracker.activities.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.send.ItemListFragment;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import androidx.recyclerview.widget.RecyclerView;

import java.net.InetAddress;
import java.net.ServerSocket;

public class SendActivityTest extends SendTestCase {

    /** The MIS of the user's department waiting to be sent, searched, one MIS's items viewed. */
    @Test
    public void listsSearchesAndShowsTheItemsOfAnMis() throws Exception {
        SendActivity send = openSendList("ravi", "ravi123");
        // Two MIS are waiting for this user, so the count label reads 2 and the first card shows
        // challan CH-1001.
        assertEquals("2 Record Found.", ((TextView) send.findViewById(R.id.lblSearchResultCountStsFilter)).getText().toString());
        assertEquals("CH-1001", ((TextView) card(send, "MIS/24/0001").findViewById(R.id.lblChallanNoItemSend)).getText().toString());

        send.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        ((EditText) send.findViewById(R.id.txtSearchSts)).setText("0002");
        // The filter publishes asynchronously, so the test waits until no child of the list shows
        // MIS/24/0001. card() returns null for a number that is not on screen.
        assertTrue(waitFor(() -> card(send, "MIS/24/0001") == null));
        assertEquals("Site B Hilltop", ((TextView) card(send, "MIS/24/0002").findViewById(R.id.lblDestinationItemSend)).getText().toString());

        // The items sheet of MIS/24/0002 lists each item with its quantity. Its Send button starts
        // the confirmation with the MIS id 7002 and the MIS number.
        card(send, "MIS/24/0002").findViewById(R.id.linearViewItemListItemSendMat).performClick();
        waitFor(() -> sheet(send) != null);
        ItemListFragment items = (ItemListFragment) sheet(send);
        ViewGroup list = items.getDialog().findViewById(R.id.recyclerViewItemList);
        assertEquals("12", ((TextView) row(list, R.id.lblItemNameItemSendMat, "Copper Wire 2.5 sqmm")
                .findViewById(R.id.lblItemQtyItemSendMat)).getText().toString());
        assertNotNull(row(list, R.id.lblItemNameItemSendMat, "Circuit Breaker 32A"));

        items.getDialog().findViewById(R.id.lblSendMaterialItemList).performClick();
        Intent confirm = shadowOf(send).getNextStartedActivity();
        assertEquals(ConfirmSendMaterialActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("7002", confirm.getStringExtra("MISId"));
        assertEquals("MIS/24/0002", confirm.getStringExtra("MisNo"));
    }

    /** A list the server refuses shows the server's message. */
    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        signIn("ravi", "ravi123", "1", "Northfield Constructions Pvt Ltd");
        // Overwriting the stored user id with 999 after sign-in makes the list request come from
        // an id the server does not know. The server's refusal text then appears in the error
        // sheet.
        new PrefManager(app()).setUserId("999");
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        assertTrue(waitFor(() -> sheet(send) instanceof ErrorFragment));
        assertEquals("User not found. Please log in again.", errorMessage(send));
    }

    /** Typing a search after the list was refused leaves the screen usable. */
    @Test
    public void searchingAfterARefusedListKeepsTheScreen() throws Exception {
        SendActivity send = refusedList();
        // The search bar still opens, and typing shows the clear button, even though the list was
        // never loaded.
        send.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        ((EditText) send.findViewById(R.id.txtSearchSts)).setText("0002");
        assertEquals(View.VISIBLE, send.findViewById(R.id.imgClearText).getVisibility());
    }

    /** Cancelling the search after the list was refused closes the search bar. */
    @Test
    public void cancellingTheSearchAfterARefusedListClosesIt() throws Exception {
        SendActivity send = refusedList();
        send.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        // Cancel hides the whole search bar container, with nothing loaded behind it.
        send.findViewById(R.id.linearCancel).performClick();
        assertEquals(View.GONE, send.findViewById(R.id.linearSearchMainStausReport).getVisibility());
    }

    /** Leaving the screen while the list is still on its way neither shows a sheet nor crashes. */
    @Test
    public void leavingWhileTheListLoadsShowsNothing() throws Exception {
        signIn("ravi", "ravi123", "1", "Northfield Constructions Pvt Ltd");
        int closedPort;
        // Binding port 0 takes a free loopback port, and closing the socket leaves nothing
        // listening there, so the list's request is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The server address is set through the APIClient property, so the list's request goes to
        // the closed port.
        System.setProperty(APIClient.KEY_SERVER, "http://127.0.0.1:" + closedPort);
        ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is torn down right after its request starts. The sleep gives the background
        // call time to fail, and the second idle runs whatever it posted back, which must not put
        // a sheet on the destroyed activity.
        controller.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet(controller.get()));
    }

    /** A rotation while the items sheet is open keeps the screen, and the list can be opened again. */
    @Test
    public void theItemsSheetCanBeOpenedAfterARotation() throws Exception {
        signIn("ravi", "ravi123", "1", "Northfield Constructions Pvt Ltd");
        ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class).setup();
        assertTrue(waitFor(() -> card(controller.get(), "MIS/24/0002") != null));
        card(controller.get(), "MIS/24/0002").findViewById(R.id.linearViewItemListItemSendMat).performClick();
        assertTrue(waitFor(() -> sheet(controller.get()) instanceof ItemListFragment));
        // recreate() replaces the activity as a rotation does, so every lookup after it goes
        // through controller.get() rather than a held reference.
        controller.recreate();
        assertTrue(waitFor(() -> card(controller.get(), "MIS/24/0002") != null));
        card(controller.get(), "MIS/24/0002").findViewById(R.id.linearViewItemListItemSendMat).performClick();
        // Both the fragment and its dialog are waited for, because the fragment can be found
        // before its dialog exists, and getDialog() would then return null.
        assertTrue(waitFor(() -> sheet(controller.get()) instanceof ItemListFragment
                && ((ItemListFragment) sheet(controller.get())).getDialog() != null));
        ViewGroup list = ((ItemListFragment) sheet(controller.get())).getDialog().findViewById(R.id.recyclerViewItemList);
        assertNotNull(row(list, R.id.lblItemNameItemSendMat, "Copper Wire 2.5 sqmm"));
    }

    /** A card tapped while its search is still running on the filter's worker thread sends its own MIS. */
    @Test
    public void aCardTappedWhileItsSearchRunsSendsItsOwnMis() throws Exception {
        SendActivity send = openSendList("ravi", "ravi123");
        // The card view is taken before the list is filtered to 0001 on a worker thread. Tapping
        // that same view must still start the send of MIS/24/0002, not of whatever MIS the
        // filtered list now holds at that position.
        View card = card(send, "MIS/24/0002");
        searchOffTheUiThread(((Filterable) ((RecyclerView) send.findViewById(R.id.recyclerViewSend)).getAdapter()).getFilter(), "0001");
        card.findViewById(R.id.linearSendMaterialItemSendMat).performClick();
        assertEquals("MIS/24/0002", shadowOf(send).getNextStartedActivity().getStringExtra("MisNo"));
    }

    /**
     * Signs in, swaps in the unknown user id 999 and waits for the error sheet, so the search
     * cases start from a refused list.
     */
    private SendActivity refusedList() throws Exception {
        signIn("ravi", "ravi123", "1", "Northfield Constructions Pvt Ltd");
        new PrefManager(app()).setUserId("999");
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        assertTrue(waitFor(() -> sheet(send) instanceof ErrorFragment));
        return send;
    }
}

