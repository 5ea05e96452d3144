/*
 * Exercises the share actions of an MIS status screen: view, download, email and send to a
 * messaging app, each reached through openMis on the admin's report. View starts PdfViewActivity,
 * which writes the report under the external cache. Download writes the same bytes to a second
 * folder and reports the path in a toast. Email and the messaging app are checked through the
 * chooser intent the screen starts, whose inner intent carries a link built on the test server's
 * URL. The messaging app's package is taken from the viewer's own share and then installed through
 * ShadowPackageManager, so the status screen finds it.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.torrarix.desirematerialtracker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReportPdfTest extends StatusReportTestCase {

    @Test
    public void viewShowsTheReportOfTheMisAndDownloadSavesIt() throws Exception {
        MisStatusActivity status = openMis(openReportAsAdmin(), "MIS/24/0005");

        PdfViewActivity viewer = view(status);
        // The file name swaps the slashes of the MIS number for underscores, so MIS/24/0005
        // becomes MIS_24_0005.
        File viewed = new File(viewer.getExternalCacheDir(), "MaterialTracker/MIS MIS_24_0005.pdf");
        // ISO-8859-1 maps every byte to one char, so the binary PDF turns into a String without
        // loss and can be searched for text and compared whole.
        String pdf = new String(Files.readAllBytes(viewed.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("MIS No: MIS/24/0005"));
        assertTrue(pdf.contains("PPC Cement"));
        // No dialog may still be showing once the viewer has been built.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("MIS MIS_24_0005", viewer.getSupportActionBar().getTitle().toString());

        status.findViewById(R.id.linearDownloadItemStsReport).performClick();
        File saved = new File(status.getExternalCacheDir(), "MaterialTrackerReport/MIS MIS_24_0005.pdf");
        // The toast's text ends with the saved path, so only its end is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getAbsolutePath()));
        // Comparing the saved file with the viewed copy shows that Download writes the same report
        // bytes.
        assertEquals(pdf, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void emailOffersTheReportLinkToAMailApp() throws Exception {
        MisStatusActivity status = openMis(openReportAsAdmin(), "MIS/24/0005");

        status.findViewById(R.id.linearEmailItemStsReport).performClick();

        // The screen starts a chooser, and the mail intent itself travels in its EXTRA_INTENT.
        Intent mail = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Status Report : MIS/24/0005", mail.getData().getQueryParameter("subject"));
        // The report link is built on the test server's URL, and its file name is not the
        // MIS-number name the viewer saves under.
        assertTrue(mail.getData().getQueryParameter("body").endsWith(server.url() + "/reports/MIS_7005.pdf"));
    }

    @Test
    public void shareSendsTheReportToTheMessagingAppOnceItIsInstalled() throws Exception {
        MisStatusActivity status = openMis(openReportAsAdmin(), "MIS/24/0005");
        PdfViewActivity viewer = view(status);
        viewer.findViewById(R.id.fabShareWhatApp).performClick();
        Intent pdfShare = shadowOf(viewer).getNextStartedActivity();
        Uri file = pdfShare.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(file.getPath()).length() > 0);
        // The package comes from the viewer's share intent rather than a fixed string, which holds
        // both share paths to the same target app.
        String messagingApp = pdfShare.getPackage();

        status.findViewById(R.id.linearWhatsAppItemStsReport).performClick();
        // With the app not installed, the tap shows a sheet, and idling lets its fragment
        // transaction commit so sheet() can find it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(sheet(status));

        // After the install, the same tap starts a chooser whose inner ACTION_SEND is bound to
        // that package.
        install(messagingApp);
        status.findViewById(R.id.linearWhatsAppItemStsReport).performClick();
        Intent share = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(messagingApp, share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("MIS No : MIS/24/0005"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/reports/MIS_7005.pdf"));
    }

    /** Taps View and builds the viewer it starts, which downloads and loads the report. */
    private static PdfViewActivity view(MisStatusActivity status) {
        status.findViewById(R.id.linearViewItemStsReport).performClick();
        Intent intent = shadowOf(status).getNextStartedActivity();
        // PDFKey tells the viewer which action started it, and the View button passes "view".
        assertEquals("view", intent.getStringExtra("PDFKey"));
        return Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
    }

    /** Installs an app with a launcher screen under the package name. */
    private static void install(String packageName) {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        // addActivityIfNotPresent alone gives the activity no launcher filter, so MAIN/LAUNCHER is
        // added as well, letting queries for a launchable activity of the package see it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void sharingTheScreenToTheMessagingAppLeavesItLaidOutAsItWas() throws Exception {
        MisStatusActivity status = openMis(openReportAsAdmin(), "MIS/24/0005");
        install("com.whatsapp");
        // Idling lets the layout pass run, so the main detail view has a real size to compare.
        shadowOf(Looper.getMainLooper()).idle();
        View main = status.findViewById(R.id.linearMainDetailReport);
        int width = main.getWidth();
        int height = main.getHeight();
        assertTrue(width > 0 && height > 0);

        // Sharing the screen must leave the main view at the same width and height it had before
        // the tap.
        status.findViewById(R.id.linearWhatsAppItemStsReport).performClick();
        assertEquals(width, main.getWidth());
        assertEquals(height, main.getHeight());
    }
}
