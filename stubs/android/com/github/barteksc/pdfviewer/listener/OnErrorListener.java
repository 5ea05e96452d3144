/*
 * Stand-in for the listener of the same name in the com.github.barteksc android-pdf-viewer library,
 * which no package registry serves (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    /**
     * Called when the document cannot be loaded.
     */
    void onError(Throwable t);
}
