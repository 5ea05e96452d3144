package com.torrarix.desirematerialtracker.activities.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;

import org.robolectric.Robolectric;

/**
 * The way into the send jobs as a user takes it: logged in, the home screen, the Send tile, then the
 * screens the app starts from there.
 */
abstract class SendTestCase extends ServerTestCase {

    /** Signs the user in to company 1, taps the Send tile on home and returns the loaded send list. */
    protected SendActivity openSendList(String userName, String password) throws Exception {
        signIn(userName, password, "1", "Northfield Constructions Pvt Ltd");
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();
        home.findViewById(R.id.linearSendMaterial).performClick();
        SendActivity send = next(home, SendActivity.class);
        TextView lblCount = send.findViewById(R.id.lblSearchResultCountStsFilter);
        // The count label ends this way only once the list has been loaded.
        assertTrue(waitFor(() -> lblCount.getText().toString().endsWith("Record Found.")));
        return send;
    }

    /** Taps Send on the MIS's card and returns the confirmation screen once its transport types are in. */
    protected ConfirmSendMaterialActivity confirm(SendActivity send, String misNo) {
        card(send, misNo).findViewById(R.id.linearSendMaterialItemSendMat).performClick();
        ConfirmSendMaterialActivity confirm = next(send, ConfirmSendMaterialActivity.class);
        // Waits until the main layout is visible, after its transport types are in.
        assertTrue(waitFor(() -> confirm.findViewById(R.id.relativeMainConfirmSend).getVisibility() == View.VISIBLE));
        return confirm;
    }

    /** From the Send tile to the transport form of an MIS that has its transport type preset. */
    protected TransportActivity openTransport(String misNo) throws Exception {
        ConfirmSendMaterialActivity confirm = confirm(openSendList("ravi", "ravi123"), misNo);
        confirm.findViewById(R.id.linearButtonNextConfirmSend).performClick();
        return next(confirm, TransportActivity.class);
    }

    /** The card of the send list that shows this MIS number, or null. */
    protected static View card(SendActivity send, String misNo) {
        ViewGroup list = send.findViewById(R.id.recyclerViewSend);
        // Only attached children are searched; a missing card gives null, so callers can poll for
        // it to disappear.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (misNo.equals(((TextView) card.findViewById(R.id.lblMISNoItemSend)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    /** The row of a list whose text view with this id shows the text. */
    protected static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // Unlike card, a missing row fails the test at once.
        throw new AssertionError("no row " + text);
    }

    /** The message of the error sheet the activity shows. */
    protected static String errorMessage(FragmentActivity activity) {
        // Fails with a ClassCastException if another sheet is on top.
        ErrorFragment error = (ErrorFragment) sheet(activity);
        return ((TextView) error.getDialog().findViewById(R.id.lblMessageError)).getText().toString();
    }

    /** Builds the activity the given one started last, checking that it is of the expected class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike started in the receive tests, the looper is not idled first; a start still queued
        // is not seen. Each read takes the intent off the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the next screen is built and set up here from
        // that intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
