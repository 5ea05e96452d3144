/*
 * Fills the transport form of MIS/24/0001, whose type is preset to Transport, and submits it to
 * the test server. The form takes LR number, contact and delivery place, the expected date and
 * time, a photo from the gallery or camera, and a payment mode with an amount. The dispatch case
 * follows the result screen to the status report and reads back from the server what was stored,
 * down to the photo's bytes. The other cases leave out a field, the photo, the mode or a
 * permission, or have the server refuse the send or answer without JSON. They check the error
 * shown and that the form stays open.
 */
package com.torrarix.desirematerialtracker.activities.send;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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

import androidx.fragment.app.DialogFragment;

import com.sun.net.httpserver.HttpServer;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ResultActivity;
import com.torrarix.desirematerialtracker.activities.common.StatusReportActivity;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.send.PickImageFragment;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class TransportActivityTest extends SendTestCase {

    /** The preset transport's details, expected date and time, a photo, payment; then the result and the report. */
    @Test
    public void dispatchesAnMisWithAPhotoAndShowsItsStatusReport() throws Exception {
        // openTransport goes from the Send tile through Next of the confirmation, and the preset
        // transporter's company and GST arrive filled.
        TransportActivity transport = openTransport("MIS/24/0001");
        assertEquals("Swift Roadlines", text(transport, R.id.txtTransportCompany));
        assertEquals("27ABCDE1234F1Z5", text(transport, R.id.txtTransportGST));
        fillTransport(transport);
        // DatePickerDialog months count from zero, so month 2 with day 9 is written as
        // 9-March-2024, and 15:07 on the 24-hour clock shows as 3:07 PM.
        pickDate(transport, 2024, 2, 9);
        pickTime(transport, 15, 7);
        assertEquals("9-March-2024", text(transport, R.id.txtExpectedDateTransportType));
        assertEquals("3:07 PM", text(transport, R.id.txtExpectedTimeTransportType));
        pickFromGallery(transport);
        // A filled first photo box makes the second box visible.
        assertEquals(View.VISIBLE, transport.findViewById(R.id.iecimage2).getVisibility());
        transport.findViewById(R.id.txtPaidTransport).performClick();
        ((EditText) transport.findViewById(R.id.txtAmountPaymentTypeTransport)).setText("600");

        transport.findViewById(R.id.frameSubmit).performClick();
        assertTrue(waitFor(transport::isFinishing));
        ResultActivity result = next(transport, ResultActivity.class);
        // The result screen starts the status report after a delay. Advancing the main looper's
        // clock by 3.3 seconds runs that delayed step before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        Intent report = shadowOf(result).getNextStartedActivity();
        assertEquals(StatusReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("MIS/24/0001", report.getStringExtra("MisNo"));

        // The server's status report for the MIS shows what the submit stored: the type, the LR
        // number as RefNo, and the date and time joined by a space.
        JSONObject sent = post("API_StausReport.aspx", "UserId", "101", "CompanyId", "1", "MISNo", "MIS/24/0001")
                .getJSONArray("result").getJSONObject(0);
        assertEquals("Transport", sent.getString("TransportType"));
        assertEquals("LR-5521", sent.getString("RefNo"));
        assertEquals("9-March-2024 3:07 PM", sent.getString("ExpectedDateTime"));
        // The photo's stored URL is fetched, and its first two bytes must be FF D8, the JPEG
        // start-of-image marker, so the upload is an image.
        JSONObject photo = post("API_ListOfPhotos.aspx", "RecordId", "7001").getJSONArray("result").getJSONObject(0);
        try (InputStream in = new URL(photo.getString("FilePath")).openStream()) {
            byte[] jpeg = in.readNBytes(2);
            assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, jpeg);
        }
    }

    /** The camera's photo, written where the camera was told to, fills the first photo box. */
    @Test
    public void takesAPhotoWithTheCamera() throws Exception {
        TransportActivity transport = openTransport("MIS/24/0001");
        transport.findViewById(R.id.iecimage1).performClick();
        pickerSheet(transport).getDialog().findViewById(R.id.linearCameraPicker).performClick();
        // The camera is started for a result with an output Uri. The test writes the JPEG there
        // itself, since no camera app runs, then answers RESULT_OK with no data intent.
        Intent camera = shadowOf(transport).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(transport, output);
        shadowOf(transport).receiveResult(camera, Activity.RESULT_OK, null);
        // The path kept in the preferences as the first send photo must name an existing file.
        assertTrue(new File(new PrefManager(transport).getSendPhoto1()).isFile());
        assertEquals(View.VISIBLE, transport.findViewById(R.id.iecimage2).getVisibility());
    }

    /** A missing field of the transport type gets its error and nothing is sent. */
    @Test
    public void aMissingTransportFieldGetsItsError() throws Exception {
        TransportActivity transport = openTransport("MIS/24/0001");
        // Submitting the form with its own fields empty flags the LR number and starts nothing.
        transport.findViewById(R.id.frameSubmit).performClick();
        assertEquals("Enter LR No", ((EditText) transport.findViewById(R.id.txtTransportLrNo)).getError().toString());
        assertNull(shadowOf(transport).getNextStartedActivity());
    }

    /** Without the camera and storage permissions the form waits for them and opens once they are granted. */
    @Test
    public void theFormOpensOnceThePermissionsAreGranted() throws Exception {
        // Only the camera permission is denied. The activity asks for it first and keeps the
        // transport card hidden until the grant comes in.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        TransportActivity transport = openTransport("MIS/24/0001");
        assertEquals(Manifest.permission.CAMERA, shadowOf(transport).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, transport.findViewById(R.id.cardTransport).getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // No system dialog answers under Robolectric, so the grant is delivered by calling the
        // callback with the request code the activity used.
        transport.onRequestPermissionsResult(shadowOf(transport).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, transport.findViewById(R.id.cardTransport).getVisibility());
    }

    /** Without a photo the form asks for one. */
    @Test
    public void noPhotoIsRefused() throws Exception {
        TransportActivity transport = openTransport("MIS/24/0001");
        fillTransport(transport);
        // fillDateAndTime sets the text the pickers would write, so only the photo is missing and
        // its check is the one that fires.
        fillDateAndTime(transport);
        transport.findViewById(R.id.frameSubmit).performClick();
        // The idle lets the error sheet's fragment transaction run before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please, Upload at least Single Photo.", errorMessage(transport));
    }

    /** With a photo but no payment mode the form asks for the mode. */
    @Test
    public void noPaymentModeIsRefused() throws Exception {
        TransportActivity transport = openTransport("MIS/24/0001");
        fillTransport(transport);
        fillDateAndTime(transport);
        // Here the photo is present, so the error names the missing payment mode.
        pickFromGallery(transport);
        transport.findViewById(R.id.frameSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select Payment Mode", errorMessage(transport));
    }

    /** A send the server refuses (the MIS went out meanwhile) shows the server's message and keeps the form. */
    @Test
    public void aRefusedSendShowsTheServersMessage() throws Exception {
        TransportActivity transport = openTransport("MIS/24/0001");
        fillTransport(transport);
        fillDateAndTime(transport);
        pickFromGallery(transport);
        transport.findViewById(R.id.txtToPayTransport).performClick();
        ((EditText) transport.findViewById(R.id.txtAmountPaymentTypeTransport)).setText("600");
        // Sending the same MIS directly through the API first makes the server refuse the form's
        // own send with its message.
        post("API_UpdateSendDetail.aspx", "StkTransferId", "7001", "UserId", "103", "CompanyId", "1",
                "TransportOptionTextListId", TransportActivity.KEY_TRANS_ID_TRANSPORT, "ExpectedDateTime", "9-March-2024 3:07 PM");

        transport.findViewById(R.id.frameSubmit).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("MIS/24/0001 has already been sent.", ShadowToast.getTextOfLatestToast());
        // The refusal comes as a toast and the activity does not finish, so the filled form stays.
        assertFalse(transport.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The Transport type's own fields; the company and GST come preset. */
    private static void fillTransport(TransportActivity transport) {
        ((EditText) transport.findViewById(R.id.txtTransportLrNo)).setText("LR-5521");
        ((EditText) transport.findViewById(R.id.txtTransportContact)).setText("9876555555");
        ((EditText) transport.findViewById(R.id.txtPlaceOfDeliveryTransportType)).setText("Riverside gate 1");
    }

    /** The expected date and time as their pickers write them (the pickers themselves run in the dispatch test). */
    private static void fillDateAndTime(TransportActivity transport) {
        ((EditText) transport.findViewById(R.id.txtExpectedDateTransportType)).setText("9-March-2024");
        ((EditText) transport.findViewById(R.id.txtExpectedTimeTransportType)).setText("3:07 PM");
    }

    /**
     * Opens the date picker from its field and sets the date on the dialog found under the tag
     * datePicker. The positive button writes the formatted date back into the field.
     */
    private static void pickDate(TransportActivity transport, int year, int month, int day) {
        transport.findViewById(R.id.txtExpectedDateTransportType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) dialog(transport, "datePicker");
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Same for the time, with the hour on a 24-hour scale, through the dialog under the tag
     * timePicker.
     */
    private static void pickTime(TransportActivity transport, int hour, int minute) {
        transport.findViewById(R.id.txtExpectedTimeTransportType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) dialog(transport, "timePicker");
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Callers idle the main looper first so the picker's fragment has been added. With no fragment
     * under the tag, this throws NullPointerException.
     */
    private static Dialog dialog(TransportActivity transport, String tag) {
        return ((DialogFragment) transport.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * The idle lets the picker sheet opened by a photo box tap be added before it is cast.
     */
    private static PickImageFragment pickerSheet(TransportActivity transport) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PickImageFragment) sheet(transport);
    }

    /** Taps the first photo box, chooses the gallery and answers with a JPEG the gallery holds. */
    private void pickFromGallery(TransportActivity transport) throws Exception {
        transport.findViewById(R.id.iecimage1).performClick();
        pickerSheet(transport).getDialog().findViewById(R.id.linearGalleryPicker).performClick();
        // The gallery is started for a result with ACTION_PICK, and the answer carries the Uri of
        // an image inserted into the media store.
        Intent gallery = shadowOf(transport).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = galleryImage(transport);
        shadowOf(transport).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(new PrefManager(transport).getSendPhoto1()).isFile());
    }

    /** A new image in the device's media store: a small real JPEG written where the store keeps it. */
    private static Uri galleryImage(Activity activity) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "parcel.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting the display name and JPEG type into the external images collection gives the
        // Uri that a gallery would return.
        Uri image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writeJpeg(activity, image);
        return image;
    }

    /** Writes a small real JPEG to the media store's file of the Uri, as the camera or gallery app does. */
    private static void writeJpeg(Activity activity, Uri uri) throws Exception {
        File file;
        // The DATA column holds the file path behind the Uri, and the row must exist or
        // moveToFirst fails the test.
        try (Cursor row = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            file = new File(row.getString(0));
        }
        // The parent directories are created first, because FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        // A 64 by 48 bitmap filled with one color and compressed at quality 90 gives a small file
        // that decodes as a real JPEG.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(176, 122, 61));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A send answered 200 with a body that is no JSON closes the loading dialog and keeps the form. */
    @Test
    public void aSendAnsweredWithoutJsonClosesTheLoadingDialog() throws Exception {
        TransportActivity transport = openTransport("MIS/24/0001");
        fillTransport(transport);
        fillDateAndTime(transport);
        pickFromGallery(transport);
        transport.findViewById(R.id.txtPaidTransport).performClick();
        ((EditText) transport.findViewById(R.id.txtAmountPaymentTypeTransport)).setText("600");
        // A local server on a free loopback port answers every path with status 200 and an HTML
        // body, so the send gets a success code with a body that is not JSON.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = "<html>Service Unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        try {
            System.setProperty(APIClient.KEY_SERVER, "http://127.0.0.1:" + proxy.getAddress().getPort());
            transport.findViewById(R.id.frameSubmit).performClick();
            // The loading dialog is the latest one shown right after the tap. The test waits for
            // it to close while the activity stays unfinished.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            assertTrue(waitFor(() -> !loading.isShowing()));
            assertFalse(transport.isFinishing());
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion fails.
            proxy.stop(0);
        }
    }
}

