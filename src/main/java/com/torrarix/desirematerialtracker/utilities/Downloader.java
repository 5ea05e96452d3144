/*
 * Copies the bytes at a URL into a local file in 4096-byte chunks on a new thread. The calling
 * thread blocks in join until that thread ends, so the caller gets the finished file or, on
 * failure, whatever was written before the failure.
 */
package com.torrarix.desirematerialtracker.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file. It returns once the file is written, since its callers open it right after;
 * the network work runs on a thread of its own.
 */
public class Downloader {

    public static void DownloadFile(final String fileUrl, final File directory) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    // If a read fails partway, the file is left partly written.
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(directory)) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Errors are only printed, so the caller returns normally and cannot tell a
                    // failed download from a finished one.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag for the caller; the download thread keeps running.
            Thread.currentThread().interrupt();
        }
    }
}
