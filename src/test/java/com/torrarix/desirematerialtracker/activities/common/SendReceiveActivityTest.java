/*
 * Runs the home screen against the fixture server through its main flows: counters and pull to
 * refresh, the no-server sheet, changing company or user, logging out and back handling. Each test
 * signs in through the base class and builds SendReceiveActivity with home(), so its counters are
 * on screen. It then acts through the drawer menu, sheet rows or the back key. post() changes
 * server state where a test needs the counters to move, and PrefManager is read back to check what
 * the screen stored. The helpers idle the main looper because sheets and fragment transactions
 * stay queued until it runs.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;
import com.torrarix.desirematerialtracker.fragments.common.AppExitFragment;
import com.torrarix.desirematerialtracker.fragments.common.CompanyFragment;
import com.torrarix.desirematerialtracker.fragments.common.LogoutFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.common.UserFragment;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The home screen: counters and pull to refresh, change company, change user, log out and exit. */
public class SendReceiveActivityTest extends ServerTestCase {

    /**
     * signIn stores this name along with company id 1.
     */
    private static final String NORTHFIELD = "Northfield Constructions Pvt Ltd";

    @Test
    public void pullToRefreshShowsTheServersNewCounts() throws Exception {
        signIn("ravi", "ravi123", "1", NORTHFIELD);
        SendReceiveActivity home = home(Robolectric.buildActivity(SendReceiveActivity.class));
        assertEquals("2", counter(home, R.id.lblCounterSend));
        assertEquals("1", counter(home, R.id.lblCounterPendingSendReceive));

        // Recording a send for transfer 7001 takes one MIS off the send count, so Send drops from
        // 2 to 1 while Pending stays at 1.
        post("API_UpdateSendDetail.aspx", "UserId", "101", "StkTransferId", "7001",
                "TransportOptionTextListId", "2790300D-872F-4A9A-A692-996F163B467F",
                "ExpectedDateTime", "9-March-2024 5:00 PM");
        // onRefresh is called directly, as the swipe gesture would call it, and the new counts
        // arrive later, hence the wait.
        home.onRefresh();

        assertTrue(waitFor(() -> "1".equals(counter(home, R.id.lblCounterSend))));
        assertEquals("1", counter(home, R.id.lblCounterPendingSendReceive));
    }

    @Test
    public void counterFailureShowsTheNoServerSheet() throws Exception {
        signIn("ravi", "ravi123", "1", NORTHFIELD);
        // Stopping the server before the screen is built makes its first counter request fail.
        server.stop();
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();

        assertTrue(waitFor(() -> sheet(home) instanceof NoServerFragment));
        ((DialogFragment) sheet(home)).getDialog().findViewById(R.id.lblDismissNoServer).performClick();
        // The dismiss click only queues the sheet's removal, and idling runs it, so the main
        // layout is checked after the sheet is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.relativeMainSendReceive).isShown());
        assertFalse(home.isFinishing());
    }

    @Test
    public void changeCompanyReloadsTheCountersForIt() throws Exception {
        signIn("admin", "admin123", "1", NORTHFIELD);
        SendReceiveActivity home = home(Robolectric.buildActivity(SendReceiveActivity.class));
        // This login sees 3 and 3 in company 1. Row 1 of the sheet switches to the second company,
        // where Send reads 1 and the Pending counter is hidden.
        assertEquals("3", counter(home, R.id.lblCounterSend));
        assertEquals("3", counter(home, R.id.lblCounterPendingSendReceive));

        menu(home, R.id.nav_change_comapany);
        assertTrue(waitFor(() -> sheet(home) instanceof CompanyFragment));
        tapRow(home, R.id.recyclerViewCompany, 1);

        assertTrue(waitFor(() -> "1".equals(counter(home, R.id.lblCounterSend))));
        assertFalse(home.findViewById(R.id.lblCounterPendingSendReceive).isShown());
        assertEquals("Riverbend Engineering Works", counter(home, R.id.lblCurrentCompanyName));
        // The chosen company id must be stored as well as shown.
        assertEquals("2", new PrefManager(app()).getCompanyId());
    }

    @Test
    public void changeUserSwitchesTheSignedInUser() throws Exception {
        signIn("ravi", "ravi123", "1", NORTHFIELD);
        ActivityController<SendReceiveActivity> controller = Robolectric.buildActivity(SendReceiveActivity.class);
        SendReceiveActivity home = home(controller);

        menu(home, R.id.nav_change_user);
        assertTrue(waitFor(() -> sheet(home) instanceof UserFragment));
        tapRow(home, R.id.recyclerViewUser, 1);
        // Idling runs the work the row tap queued; the assertion below then needs the controller
        // to hold a new activity instance.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get() != home);
        SendReceiveActivity again = shown(controller.get());
        TextView header = ((NavigationView) again.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.lblHeaderText);
        assertEquals("meena shah", header.getText().toString());
        assertEquals("1", counter(again, R.id.lblCounterSend));
        assertEquals("2", counter(again, R.id.lblCounterPendingSendReceive));
        PrefManager prefs = new PrefManager(app());
        assertEquals("102", prefs.getUserId());
        // The device id must still be the one the base class signed in with.
        assertEquals(DEVICE_ID, prefs.getIMEI());
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        signIn("ravi", "ravi123", "1", NORTHFIELD);
        SendReceiveActivity home = home(Robolectric.buildActivity(SendReceiveActivity.class));

        menu(home, R.id.nav_logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet(home) instanceof LogoutFragment);
        ((DialogFragment) sheet(home)).getDialog().findViewById(R.id.lblYesLogout).performClick();

        // LoginActivity is started only after a later step, so the test waits for the intent with
        // peek, which leaves it queued for the next line.
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The logged-in flag is kept as a string, and "False" is its logged-out value.
        assertEquals("False", new PrefManager(app()).isLogin());
        JSONObject ravi = post("API_UserList.aspx").getJSONArray("result").getJSONObject(0);
        // Row 0's logout time must no longer be the seeded value, which shows the server recorded
        // this logout.
        assertFalse("07-Mar-2024 06:30 PM".equals(ravi.getString("LastLogOutDateTime")));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.txtUserNameLogin).isShown());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksBeforeExit() throws Exception {
        signIn("ravi", "ravi123", "1", NORTHFIELD);
        SendReceiveActivity home = home(Robolectric.buildActivity(SendReceiveActivity.class));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        home.findViewById(R.id.imgMenuHome).performClick();
        // Opening the drawer animates, and slide steps that animation so isDrawerOpen sees its end
        // state.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The first back press only closes the open drawer and shows no sheet.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertNull(sheet(home));

        // Back again asks; its Yes ends the process with System.exit, so only No is pressed here.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet(home) instanceof AppExitFragment);
        ((DialogFragment) sheet(home)).getDialog().findViewById(R.id.lblNoAppExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet(home));
        assertFalse(home.isFinishing());
    }

    /** Starts the home screen and waits until its counters are shown. */
    private SendReceiveActivity home(ActivityController<SendReceiveActivity> controller) {
        return shown(controller.setup().get());
    }

    private static SendReceiveActivity shown(SendReceiveActivity home) {
        assertTrue(waitFor(() -> home.findViewById(R.id.relativeMainSendReceive).isShown()));
        return home;
    }

    /** Steps the drawer's slide as drawn frames would; Robolectric draws none. */
    private static void slide(DrawerLayout drawer) {
        // Forty frames of 20 ms move the clock 800 ms in all, and computeScroll after each step
        // moves the drawer as a drawn frame would.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static String counter(SendReceiveActivity home, int id) {
        // Also reads the current company label, because any TextView's text can be read this way.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void menu(SendReceiveActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    private static void tapRow(SendReceiveActivity home, int listId, int position) {
        // Idling before a row is read lets the sheet's list bind its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        RecyclerView list = ((DialogFragment) sheet(home)).getDialog().findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void companyPickedWithNoneSavedShowsTheCompanyRow() throws Exception {
        // Signing in with no company saved leaves the action row hidden. Picking a company from
        // the sheet must then show the row along with that company's counters.
        signIn("admin", "admin123", "", "");
        SendReceiveActivity home = home(Robolectric.buildActivity(SendReceiveActivity.class));
        assertFalse(home.findViewById(R.id.linearSelectAction).isShown());

        menu(home, R.id.nav_change_comapany);
        assertTrue(waitFor(() -> sheet(home) instanceof CompanyFragment));
        tapRow(home, R.id.recyclerViewCompany, 1);

        assertTrue(waitFor(() -> "1".equals(counter(home, R.id.lblCounterSend))));
        assertTrue(home.findViewById(R.id.linearSelectAction).isShown());
        assertEquals("Riverbend Engineering Works", counter(home, R.id.lblCurrentCompanyName));
    }
}
