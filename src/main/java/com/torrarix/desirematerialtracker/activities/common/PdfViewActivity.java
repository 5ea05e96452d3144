/*
 * Shows a PDF named by the launching intent and lets the user share that same file. When extras
 * are present and "PDFKey" is "view", init() builds a file name from "MisNo" and recreates an
 * empty file in a MaterialTracker folder under the app's external cache. It then hands the link
 * and file to Downloader and loads the file into the PDFView. The progress dialog opened in init()
 * is closed by the load or error listener set in viewPDF(). The share button rebuilds the same
 * cache path from fileName, so it only finds the file after init() has set that name.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.utilities.Downloader;
import com.torrarix.desirematerialtracker.utilities.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class PdfViewActivity extends AppCompatActivity {

    PDFView pdfView;

    Bundle bundle = null;

    private String TAG = PdfViewActivity.class.getSimpleName();

    private ProgressDialog progressDialog = null;
    /**
     * Stays empty when there are no extras or no "MisNo" extra; the share button checks this
     * before sending.
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        Utils.initStatusBar(this);
        Toolbar toolBar = findViewById(R.id.toolbarPDF);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        pdfView = findViewById(R.id.pdfView);
        FloatingTextButton fabWhatApp = findViewById(R.id.fabShareWhatApp);
        fabWhatApp.setOnClickListener(listenerFabShare);
        if (bundle != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Opening...");
            progressDialog.show();
            String link = bundle.getString("PDFLink");
            String misNo = bundle.getString("MisNo");
            if (misNo != null) {
                // Slashes become underscores so the number forms a single file name, e.g. MisNo
                // "12/3" gives "MIS 12_3".
                fileName = "MIS " + misNo.replace("/", "_");
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(fileName);
            }
            // Any intent that carries extras must also carry "PDFKey", because the result is
            // compared without a null check.
            if (bundle.getString("PDFKey").equals("view")) {
                String extDir = getExternalCacheDir().toString();
                File dir = new File(extDir, "MaterialTracker");
                // mkdir creates only the last folder and does nothing if it already exists.
                dir.mkdir();
                String file = fileName + ".pdf";
                File pdfAddress = new File(dir, file);
                // Both branches end with an empty file at pdfAddress before the download, and a
                // copy left from an earlier open is deleted first.
                if (pdfAddress.exists()) {
                    pdfAddress.delete();
                    try {
                        pdfAddress.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Downloader.DownloadFile(link, pdfAddress);
                    viewPDF(file);
                } else {
                    try {
                        pdfAddress.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Downloader.DownloadFile(link, pdfAddress);
                    viewPDF(file);
                }
            }
        }
    }

    public void viewPDF(String fileName) {
        // The path is rebuilt from the cache directory and the given name, matching the location
        // init() writes to.
        File file = new File(getExternalCacheDir() + "/MaterialTracker/" + fileName);
        pdfView.fromFile(file)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // The dialog closes on either a completed load or a whole-document error.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e(TAG, "onError: " + t.getLocalizedMessage());
                        Toast.makeText(PdfViewActivity.this, "Error --> " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                        // Single-page failures are only logged, with no message to the user and no
                        // change to the dialog.
                        Log.e(TAG, "onError: " + t.getLocalizedMessage());
                    }
                })
                .load();
        pdfView.enableDoubletap(true);
        pdfView.enableSwipe(true);
    }

    private View.OnClickListener listenerFabShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stops a share attempt when no file name was set from "MisNo".
            if (TextUtils.isEmpty(fileName) || fileName.equalsIgnoreCase("")) {
                Toast.makeText(PdfViewActivity.this, "File Not Found !!", Toast.LENGTH_SHORT).show();
            } else {
                File shareDir = new File(getExternalCacheDir().toString(), "MaterialTracker");
                shareDir.mkdir();
                // A file Uri of the cached PDF is attached as the shared stream.
                Uri myUri = Uri.fromFile(new File(shareDir, fileName + ".pdf"));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                // Targets one app package directly instead of offering a chooser.
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
            }
        }
    };
}
