/*
 * Stand-in for the PDFView of the com.github.barteksc android-pdf-viewer library, which no package
 * registry serves (the served fork has another API and renders with native code). It keeps the
 * calls the app makes: fromFile(File) gives a Configurator, and load() reads the file, checks that
 * it is a PDF (it starts with "%PDF"), counts its pages (page objects, "/Type /Page" or
 * "/Type/Page", not "/Pages") and reports loadComplete(pages) or onError(exception) at once. It
 * draws nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /**
     * Page objects inside compressed object streams are not matched, so such a file counts fewer
     * pages than the library finds.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private boolean swipeEnabled = true;
    private boolean doubletapEnabled = true;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void enableDoubletap(boolean enableDoubletap) {
        this.doubletapEnabled = enableDoubletap;
    }

    public void enableSwipe(boolean enableSwipe) {
        this.swipeEnabled = enableSwipe;
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    /**
     * Counts the page objects of a PDF; throws when the bytes are not a PDF.
     */
    static int countPages(byte[] bytes) throws IOException {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("File is not a PDF");
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }

    public class Configurator {

        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;
        private boolean enableSwipe = true;
        private boolean annotationRendering = false;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        /**
         * Listeners run before this returns, unlike the library, which decodes in the background
         * and reports later.
         */
        public void load() {
            PDFView.this.enableSwipe(enableSwipe);
            int pages;
            try {
                pages = countPages(read(file));
            } catch (IOException | RuntimeException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
        }
    }
}
