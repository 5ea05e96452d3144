/*
 * Drives the notification screen the way a user reaches it. The test signs in, builds the home
 * screen, fires the drawer's notification item and replays the intent it starts into a fresh
 * NotificationActivity. One test checks that a department with entries fills the list, newest
 * first. The other checks that a department with none gets the server's message in an error sheet
 * instead of a list.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notifications of the user's department, opened from the home drawer. */
public class NotificationActivityTest extends ServerTestCase {

    @Test
    public void listsWhatHappenedToTheDepartmentsMisNewestFirst() throws Exception {
        signIn("ravi", "ravi123", "1", "Northfield Constructions Pvt Ltd");
        NotificationActivity activity = openFromDrawer();
        RecyclerView list = activity.findViewById(R.id.recyclerViewNotification);

        // The adapter is set and rows are bound only after the server answers, so the test waits
        // for both before counting; reading the count at once could meet a null adapter.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 0 holds the newest entry. findViewHolderForAdapterPosition returns null for an
        // unbound row, which the wait above rules out for row 0.
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notStringItemNotification);
        assertEquals("MIS/24/0007 sent from Site B Hilltop to Central Store by By Travels.", first.getText().toString());
    }

    @Test
    public void noNotificationShowsTheServersMessage() throws Exception {
        signIn("anita", "anita123", "2", "Riverbend Engineering Works");
        NotificationActivity activity = openFromDrawer();

        // The empty case arrives as an ErrorFragment sheet rather than an empty list, and the wait
        // covers the network round trip before the dialog is read.
        assertTrue(waitFor(() -> sheet(activity) instanceof ErrorFragment));
        TextView message = ((DialogFragment) sheet(activity)).getDialog().findViewById(R.id.lblMessageError);
        assertEquals("No notification found.", message.getText().toString());
    }

    private NotificationActivity openFromDrawer() {
        // setup runs create, start and resume and makes the activity visible, so the drawer's menu
        // exists before its item is fired.
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notification, 0);
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the queue, checked to name NotificationActivity and then built by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
    }
}
