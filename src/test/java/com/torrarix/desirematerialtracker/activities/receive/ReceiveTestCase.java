package com.torrarix.desirematerialtracker.activities.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the receive tests share: meena of Site A, the screens on her way, and the views in them. */
public abstract class ReceiveTestCase extends ServerTestCase {

    /**
     * Sent as UserId by rows, so the server answers with the rows it holds for meena.
     */
    protected static final String MEENA_ID = "102";

    protected void signInMeena() throws Exception {
        signIn("meena", "meena123", "1", "Northfield Constructions Pvt Ltd");
    }

    /** Home after a login, then its Receive tile, until the list has come from the server. */
    protected ReceiveActivity openReceiveList() throws Exception {
        // Sign-in comes first: home and the receive list read the signed-in user.
        signInMeena();
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();
        home.findViewById(R.id.linearReceiveMaterial).performClick();
        // Robolectric records the start but does not run it, so the test builds ReceiveActivity
        // itself from the intent the tile sent.
        ReceiveActivity activity = Robolectric.buildActivity(ReceiveActivity.class,
                started(home, ReceiveActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewReceive);
        // Waits until an adapter is set on the list; card and row need one.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        return activity;
    }

    /** The next activity the given one started, checked to be of the expected class. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        // Runs what the main looper has queued, so a start posted from a click is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each read takes the intent off the shadow's queue; a second call returns the start after
        // it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        // The start has to be explicit; an implicit intent has no component, and getClassName
        // would fail on it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row at a position of a list, laid out tall enough that every row is bound. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // 20000 px of height lays out every row of the test lists at once, so
        // findViewHolderForAdapterPosition finds a bound holder; a row outside the layout gives
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card of the receive list (or the pending list) that shows this MIS number. */
    protected static View card(Activity activity, String misNo) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewReceive);
        // Needs the adapter set, as openReceiveList waits for.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = row(list, i);
            if (text(card, R.id.lblMISNoItemReceiveMaterial).equals(misNo)) {
                return card;
            }
        }
        // Unlike the send list's card, a missing MIS fails the test here instead of giving null.
        throw new AssertionError(misNo + " is not listed");
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The sheet or dialog the activity shows under a tag, after pending transactions ran. */
    protected static Dialog dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        // The dialog is read after idle; before the transaction runs the fragment is not found.
        return ((DialogFragment) fragment).getDialog();
    }

    /** The bottom sheet shown, after pending transactions ran. */
    protected static Fragment shownSheet(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return sheet(activity);
    }

    protected static <T extends View> T inSheet(FragmentActivity activity, int id) {
        // Only a sheet shown under the tag "bottom_sheet" is searched.
        return dialog(activity, "bottom_sheet").findViewById(id);
    }

    protected static String sheetText(FragmentActivity activity, int id) {
        return ((TextView) inSheet(activity, id)).getText().toString();
    }

    /** The Update Qty of MIS/24/0004 (parcel received, to pay 450) answered with these unloading charges. */
    protected ReceiveQtyActivity openQuantities(String unloadCharges) throws Exception {
        ReceiveActivity list = openReceiveList();
        // The unloading charges are typed before Next, which reads them on its way to the
        // quantities.
        card(list, "MIS/24/0004").findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        ((EditText) inSheet(list, R.id.txtUnloadChargesPaymentFragment)).setText(unloadCharges);
        inSheet(list, R.id.lblNextPaymentFragment).performClick();
        ReceiveQtyActivity activity = Robolectric.buildActivity(ReceiveQtyActivity.class,
                started(list, ReceiveQtyActivity.class)).setup().get();
        // Lets the new screen's posted work run before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The rows of an answer of the server for meena: the receive list, the pending list or the report. */
    protected JSONArray rows(String endpoint) throws Exception {
        // The rows sit under "result"; an answer without that key throws a JSONException.
        return post(endpoint, "UserId", MEENA_ID, "CompanyId", "1", "IsAdmin", "False").getJSONArray("result");
    }

    /** The first row of an answer whose key holds the value, or null. */
    protected static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            // A row without the key throws; only the first match is returned.
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The text of the report PDF the server hands out for an MIS. */
    protected String report(String misId) throws Exception {
        // ISO-8859-1 turns every byte into one char, so any PDF bytes decode and its ASCII text
        // can be searched.
        return new String(download(server.url() + "/reports/MIS_" + misId + ".pdf"), StandardCharsets.ISO_8859_1);
    }

    /** What a link the server handed out serves. */
    protected static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body into memory; the stream is closed by the try.
            return in.readAllBytes();
        }
    }
}
