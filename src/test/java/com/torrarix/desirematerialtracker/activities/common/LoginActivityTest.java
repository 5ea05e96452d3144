/*
 * Drives the login screen under Robolectric against the server replacement that ServerTestCase
 * starts. A test picks a company from the server's list with pickCompany, fills the form and
 * clicks through login, then uses waitFor to poll the main looper until the activity reacts.
 * Outcomes are read from the started intent, PrefManager, the notification manager and the bottom
 * sheet found by its tag. The users ravi and karan, and the expected ids, counts and names, come
 * from the server's seed.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;
import com.torrarix.desirematerialtracker.fragments.common.CompanyFragment;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Logging in and the approval panel, with the form's and the server's error paths. */
public class LoginActivityTest extends ServerTestCase {

    @Test
    public void startsOnTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets posted startup work finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.txtUserNameLogin).isShown());
        assertTrue(activity.findViewById(R.id.txtPasswordLogin).isShown());
        assertTrue(activity.findViewById(R.id.txtCompanyNameLogin).isShown());
        // The approval panel starts hidden.
        assertFalse(activity.findViewById(R.id.linearApprovalCodeLogin).isShown());
    }

    @Test
    public void logsInWithTheChosenCompanyAndReachesHomeWithCounters() {
        LoginActivity activity = login("ravi", "ravi123");

        // The login answer arrives asynchronously, so the test polls for the started activity
        // instead of checking once.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendReceiveActivity.class.getName(), next.getComponent().getClassName());
        // The login screen also finishes once it has handed over to home.
        assertTrue(activity.isFinishing());
        PrefManager prefs = new PrefManager(app());
        assertEquals("101", prefs.getUserId());
        assertEquals("1", prefs.getCompanyId());
        // The stored device code is the ANDROID_ID that ServerTestCase writes into secure
        // settings.
        assertEquals(DEVICE_ID, prefs.getIMEI());
        assertEquals("True", prefs.isLogin());

        // Home is built from the intent that login started, so any extras it carries reach the
        // screen.
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class, next).setup().get();
        TextView send = home.findViewById(R.id.lblCounterSend);
        TextView receive = home.findViewById(R.id.lblCounterPendingSendReceive);
        // The counters also come from the server, so the test waits for the main layout before
        // reading them; 2 and 1 are the seed's figures for this user and company.
        assertTrue(waitFor(() -> home.findViewById(R.id.relativeMainSendReceive).isShown()));
        assertEquals("2", send.getText().toString());
        assertEquals("1", receive.getText().toString());
        assertTrue(send.isShown() && receive.isShown());
        assertEquals("Northfield Constructions Pvt Ltd",
                ((TextView) home.findViewById(R.id.lblCurrentCompanyName)).getText().toString());
    }

    @Test
    public void deviceNotApprovedGetsTheApprovalPanel() {
        LoginActivity activity = login("karan", "karan123");

        // The approval code field shows the device id so the user can pass it on.
        assertTrue(waitFor(() -> activity.findViewById(R.id.linearApprovalCodeLogin).isShown()));
        assertFalse(activity.findViewById(R.id.linearCompanyLogin).isShown());
        assertEquals(DEVICE_ID, ((EditText) activity.findViewById(R.id.txtApprovalCodeLogin)).getText().toString());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is raised as well; the test reads the first one posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Login Not Approved !!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.findViewById(R.id.linearShareApprovalLogin).performClick();
        // The share button starts a chooser whose wrapped EXTRA_INTENT carries the username and
        // the approval code.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Username : karan\nApproval Code :" + DEVICE_ID));

        // Going back hides the panel and brings back the company part of the form.
        activity.findViewById(R.id.linearBackToLoginButton).performClick();
        assertTrue(activity.findViewById(R.id.linearCompanyLogin).isShown());
        assertFalse(activity.findViewById(R.id.linearApprovalCodeLogin).isShown());
    }

    @Test
    public void emptyUserNameOrPasswordIsMarkedOnTheForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextInputLayout userName = activity.findViewById(R.id.txtUserNameLayoutLogin);
        TextInputLayout password = activity.findViewById(R.id.txtPasswordLayoutLogin);

        // With both fields empty, only the user name is marked; the password is checked only once
        // the user name passes.
        activity.findViewById(R.id.linearLoginButton).performClick();
        assertEquals("Invalid Username.", userName.getError().toString());

        ((EditText) activity.findViewById(R.id.txtUserNameLogin)).setText("ravi");
        // Typing into the field clears its error.
        assertFalse(userName.isErrorEnabled());
        activity.findViewById(R.id.linearLoginButton).performClick();
        assertEquals("Invalid Password.", password.getError().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.relativeMainLogin).isShown());
        // Neither invalid attempt leads to a bottom sheet, and the form stays on screen.
        assertNull(sheet(activity));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = login("ravi", "wrong");

        // The error sheet shows the server's own message text, and no activity is started.
        assertTrue(waitFor(() -> sheet(activity) instanceof ErrorFragment));
        TextView message = ((DialogFragment) sheet(activity)).getDialog().findViewById(R.id.lblMessageError);
        assertEquals("Invalid user name or password.", message.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ((DialogFragment) sheet(activity)).getDialog().findViewById(R.id.lblDismissError).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the error sheet brings the form back.
        assertTrue(activity.findViewById(R.id.linearCompanyLogin).isShown());
    }

    @Test
    public void unreachableServerShowsTheNoServerSheet() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The company is picked while the server still runs, because the list is fetched from it;
        // only after that is the server stopped, so that the login call cannot connect.
        pickCompany(activity, 0);
        server.stop();
        ((EditText) activity.findViewById(R.id.txtUserNameLogin)).setText("ravi");
        ((EditText) activity.findViewById(R.id.txtPasswordLogin)).setText("ravi123");
        activity.findViewById(R.id.linearLoginButton).performClick();

        assertTrue(waitFor(() -> sheet(activity) instanceof NoServerFragment));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /** Opens the login screen, picks Northfield from the server's company list and logs in. */
    private LoginActivity login(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pickCompany(activity, 0);
        // The other expectations rely on Northfield being at position 0 of the list.
        assertEquals("Northfield Constructions Pvt Ltd",
                ((EditText) activity.findViewById(R.id.txtCompanyNameLogin)).getText().toString());
        ((EditText) activity.findViewById(R.id.txtUserNameLogin)).setText(userName);
        ((EditText) activity.findViewById(R.id.txtPasswordLogin)).setText(password);
        activity.findViewById(R.id.linearLoginButton).performClick();
        return activity;
    }

    private void pickCompany(LoginActivity activity, int position) {
        activity.findViewById(R.id.txtCompanyNameLogin).performClick();
        // The company list opens as a bottom sheet once the server answers, so the test polls for
        // it.
        assertTrue(waitFor(() -> sheet(activity) instanceof CompanyFragment));
        RecyclerView list = ((DialogFragment) sheet(activity)).getDialog().findViewById(R.id.recyclerViewCompany);
        // Idling lays out the rows; without it, findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the work posted by the click finish before the caller reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceWithoutTelephonyBeforeAndroid10StillOpensTheForm() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces API 28 for this case and makes the shadow TelephonyManager report no device id.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(activity.findViewById(R.id.txtUserNameLogin).isShown());
            // When there is no id, the stored IMEI is empty.
            assertEquals("", new PrefManager(app()).getIMEI());
        } finally {
            // The static field outlives this test, so the real level is restored even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void connectionLostAfterValidationGivesTheFormBackOnDismiss() {
        LoginActivity activity = login("ravi", "ravi123");
        // The network is cut only after the click has returned, so the test expects connectivity
        // to be checked again later and the no-internet sheet to appear.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertTrue(waitFor(() -> sheet(activity) instanceof NoInternetFragment));
        ((DialogFragment) sheet(activity)).getDialog().findViewById(R.id.lblDismissNoInternet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.linearCompanyLogin).isShown());
        // Dismissing the sheet gives the form back and hides the loading animation.
        assertFalse(activity.findViewById(R.id.gifLoadingLogin).isShown());
    }
}
