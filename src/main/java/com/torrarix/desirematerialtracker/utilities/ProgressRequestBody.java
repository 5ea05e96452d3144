/*
 * Streams a file into an OkHttp request body and, after each chunk, posts the running percentage
 * to the callbacks on the main looper. A failure posts onError and rethrows, and a full copy posts
 * onFinish. Because the callbacks are posted, they may run after writeTo has returned.
 */
package com.torrarix.desirematerialtracker.utilities;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file part that reports the share of it written so far to its callbacks, on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 4096;

    private File file;
    private UploadCallbacks listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // This is the whole percent of bytes sent. For a 10000-byte file, reads of 4096,
                // 4096 and 1808 bytes give 40, 81 and 100; the product is computed in long.
                final int percentage = total == 0 ? 100 : (int) (100 * uploaded / total);
                // The final local gives each posted Runnable the figure for its own chunk.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(percentage);
                    }
                });
            }
        } catch (IOException e) {
            // sink.write is inside the try, so failures writing to the network reach this handler
            // as well as file read failures.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
            throw e;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }
}
