/*
 * Tests for the quantity update screen and the photo screen it leads to, for MIS 0004, whose lines
 * total 30 and 8. Accepted quantities and remarks go in through a dialog per line, which checks
 * them against the line total. The photo screen shows the sender's photos, takes an own photo
 * picked from the gallery through the media store, and submits. The server's rows and report are
 * then checked. A last test answers a photo-permission request with two denials and checks that no
 * dialog is left showing.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ImageViewActivity;
import com.torrarix.desirematerialtracker.activities.common.ResultActivity;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class ReceiveQuantitiesTest extends ReceiveTestCase {

    /** Update Qty, accepted quantity per item, the sender's photos, an own photo, submit. */
    @Test
    public void receivesQuantitiesWithPhotos() throws Exception {
        // openQuantities is given "75", which the report later shows as the unload charge.
        ReceiveQtyActivity quantities = openQuantities("75");
        assertEquals("MIS/24/0004", text(quantities.getWindow().getDecorView(), R.id.lblMISNoReceive));
        // The label with this id holds the sending place, here "Head Office".
        assertEquals("Head Office", text(quantities.getWindow().getDecorView(), R.id.lblQtyReceive));
        // Each accepted quantity equals its line's total, the only value the dialog accepts; the
        // second line gets no remarks.
        confirm(quantities, 0, "30", "checked");
        confirm(quantities, 1, "8", "");
        RecyclerView lines = quantities.findViewById(R.id.recyclerViewReceiveQty);
        // After the dialog closes, the row shows its accepted quantity.
        assertEquals("30", text(row(lines, 0), R.id.lblAcceptedQtyItemReceivedQty));
        quantities.findViewById(R.id.fabNextReceive).performClick();
        ReceiveImageActivity images = Robolectric.buildActivity(ReceiveImageActivity.class,
                started(quantities, ReceiveImageActivity.class)).setup().get();

        RecyclerView sender = images.findViewById(R.id.recyclerViewImagesFromSender);
        assertTrue(waitFor(() -> sender.getAdapter() != null));
        // The sender attached two photos, listed in order as "Image 1" and "Image 2".
        assertEquals(2, sender.getAdapter().getItemCount());
        assertEquals("Image 2", text(row(sender, 1), R.id.imgNameItemImage));
        row(sender, 1).performClick();
        Intent zoom = started(images, ImageViewActivity.class);
        String url = zoom.getStringExtra("imageUri");
        // The zoom screen gets the photo's full URL on the test server, under /photos/ and ending
        // in .png.
        assertTrue(url, url.startsWith(server.url() + "/photos/") && url.endsWith(".png"));
        // The URL must serve real bytes, not just be well formed.
        assertTrue(download(url).length > 0);
        Robolectric.buildActivity(ImageViewActivity.class, zoom).setup(); // loads that URL, zoomable

        pickFromGallery(images, R.id.iecimage1);
        // The picked photo is saved as a file whose path PrefManager keeps as received photo 1,
        // and that file is not empty.
        assertTrue(new File(new PrefManager(app()).getReceivedPhoto1()).length() > 0);
        // Filling the first box reveals the second.
        assertEquals(View.VISIBLE, images.findViewById(R.id.iecimage2).getVisibility());
        images.findViewById(R.id.fabSubmitReceive).performClick();
        assertTrue(waitFor(() -> shadowOf(images).peekNextStartedActivity() != null));
        started(images, ResultActivity.class);

        // On the server the MIS is now verified, with quantities joined by commas in line order:
        // 30 then 8.
        JSONObject report = find(rows("API_StausReport.aspx"), "MISNo", "MIS/24/0004");
        assertEquals("True", report.getString("IsVarified"));
        assertEquals("30,8", report.getString("ReceivedQty"));
        // The empty second remark still takes its slot, giving "checked," with a trailing comma.
        assertEquals("checked,", report.getString("Remarks"));
        // Once the quantities are in, the MIS leaves the server's receive list.
        assertNull(find(rows("API_MaterialReceiveList.aspx"), "No", "MIS/24/0004"));
        assertTrue(report("7004").contains("Unload charges: 75"));
    }

    /** An accepted quantity other than the total is refused and not kept; Next then goes nowhere. */
    @Test
    public void acceptedQuantityMustMatchTheTotal() throws Exception {
        ReceiveQtyActivity quantities = openQuantities("");
        row(quantities.findViewById(R.id.recyclerViewReceiveQty), 0)
                .findViewById(R.id.linearUpdateItemReceiveQty).performClick();
        Dialog dialog = dialog(quantities, "DialogFragment");
        EditText accepted = dialog.findViewById(R.id.txtAcceptedQtyItemReceivedQty);
        TextView header = dialog.findViewById(R.id.lblHeaderAcceptedQty);
        // The dialog prefills the accepted quantity with the line total, 30.
        assertEquals("30", accepted.getText().toString());

        // 28 differs from the total, so the dialog's header shows the error and keeps the dialog
        // open.
        accepted.setText("28");
        dialog.findViewById(R.id.lblSubmitUpdateQty).performClick();
        assertEquals("Total and accepted quantity should be same.", header.getText().toString());
        // An empty quantity gets its own message.
        accepted.setText("");
        dialog.findViewById(R.id.lblSubmitUpdateQty).performClick();
        assertEquals("Enter Qty", header.getText().toString());
        assertTrue(dialog(quantities, "DialogFragment").isShowing());
        // Neither attempt saved anything: the line's received quantity in the local database is
        // still empty.
        assertEquals("", new DbHelper(app()).getReceiveMatList("7004").get(0).getReceivedQty());

        // With a line still unconfirmed, Next starts nothing.
        quantities.findViewById(R.id.fabNextReceive).performClick();
        assertNull(shadowOf(quantities).getNextStartedActivity());
    }

    /** Submit needs at least one own photo; without one the error sheet shows and nothing is sent. */
    @Test
    public void submitNeedsAPhoto() throws Exception {
        ReceiveQtyActivity quantities = openQuantities("");
        confirm(quantities, 0, "30", "");
        confirm(quantities, 1, "8", "");
        quantities.findViewById(R.id.fabNextReceive).performClick();
        ReceiveImageActivity images = Robolectric.buildActivity(ReceiveImageActivity.class,
                started(quantities, ReceiveImageActivity.class)).setup().get();

        // Submit without any own photo shows the error sheet before sending.
        images.findViewById(R.id.fabSubmitReceive).performClick();
        assertTrue(shownSheet(images) instanceof ErrorFragment);
        assertEquals("Please, Upload at least Single Photo.", sheetText(images, R.id.lblMessageError));
        // Nothing was sent, so the MIS is still on the server's receive list.
        assertTrue(find(rows("API_MaterialReceiveList.aspx"), "No", "MIS/24/0004") != null);
    }

    /** Opens a line's dialog, gives the accepted quantity and remarks, and submits them. */
    private static void confirm(ReceiveQtyActivity activity, int line, String qty, String remarks) {
        row(activity.findViewById(R.id.recyclerViewReceiveQty), line)
                .findViewById(R.id.linearUpdateItemReceiveQty).performClick();
        Dialog dialog = dialog(activity, "DialogFragment");
        ((EditText) dialog.findViewById(R.id.txtAcceptedQtyItemReceivedQty)).setText(qty);
        ((EditText) dialog.findViewById(R.id.txtRemarksItemReceivedQty)).setText(remarks);
        dialog.findViewById(R.id.lblSubmitUpdateQty).performClick();
        // Idling lets the dialog close and the row rebind before the next line is opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a photo box, picks the gallery, and answers the pick with a JPEG written here into the
     * cache dir and put in the media store, where the app looks its file up.
     */
    private static void pickFromGallery(ReceiveImageActivity activity, int box) throws Exception {
        // A small bitmap filled with one color gives the JPEG real, non-empty content.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(190, 120, 60));
        File jpeg = new File(activity.getCacheDir(), "goods.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, jpeg.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting adds only the media store entry; the bytes are put where that entry says its
        // file is.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor entry = activity.getContentResolver().query(picked,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            entry.moveToFirst();
            // The app resolves the picked URI through the DATA column, so the JPEG is copied to
            // exactly that path, after creating its folder.
            File stored = new File(entry.getString(0));
            stored.getParentFile().mkdirs();
            Files.copy(jpeg.toPath(), stored.toPath());
        }

        activity.findViewById(box).performClick();
        inSheet(activity, R.id.linearGalleryPicker).performClick();
        // The gallery pick is started for a result and must be a pick action.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same pick, also among the started ones
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked URI answers the pick with RESULT_OK, as the gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling runs the app's handling of the result, which saves the photo.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A decimal point typed first in the accepted quantity is no number yet: refused, without a crash. */
    @Test
    public void acceptedQuantityStartingWithAPoint() throws Exception {
        ReceiveQtyActivity quantities = openQuantities("");
        row(quantities.findViewById(R.id.recyclerViewReceiveQty), 0)
                .findViewById(R.id.linearUpdateItemReceiveQty).performClick();
        Dialog dialog = dialog(quantities, "DialogFragment");
        TextView header = dialog.findViewById(R.id.lblHeaderAcceptedQty);
        ((EditText) dialog.findViewById(R.id.txtAcceptedQtyItemReceivedQty)).setText(".");
        assertEquals("Total and accepted quantity should be same.", header.getText().toString());
        dialog.findViewById(R.id.lblSubmitUpdateQty).performClick();
        // The refused "." leaves the line's received quantity empty.
        assertEquals("", new DbHelper(app()).getReceiveMatList("7004").get(0).getReceivedQty());
    }

    /** A row bound again to a line without remarks or accepted quantity shows none, not the line before's. */
    @Test
    public void reboundRowShowsItsOwnLine() throws Exception {
        ReceiveQtyActivity quantities = openQuantities("");
        confirm(quantities, 0, "30", "checked");
        RecyclerView lines = quantities.findViewById(R.id.recyclerViewReceiveQty);
        View first = row(lines, 0);
        RecyclerView.Adapter adapter = lines.getAdapter();
        adapter.bindViewHolder(lines.getChildViewHolder(first), 1);
        assertEquals("", text(first, R.id.lblAcceptedQtyItemReceivedQty));
        assertEquals("", text(first, R.id.lblRemarksItemReceivedQty));
    }

    /** Two photo permissions denied: the dialog that asks again closes on its answer, and none stays behind. */
    @Test
    public void deniedPermissionsLeaveNoDialogBehind() throws Exception {
        signInMeena();
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Showing the rationale for both permissions sets the app up to ask again, through its own
        // dialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ReceiveImageActivity images = Robolectric.buildActivity(ReceiveImageActivity.class,
                new Intent(app(), ReceiveImageActivity.class)).setup().get();
        // The result is fed straight to the activity with both permissions denied, as if the
        // system had answered the request.
        images.onRequestPermissionsResult(10,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Tapping the latest dialog's positive button answers it; every dialog shown during the
        // test must then be closed, so no duplicate dialog stays on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblPositiveButton).performClick();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}
