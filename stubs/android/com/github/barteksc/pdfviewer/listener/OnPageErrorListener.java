/*
 * Stand-in for the listener of the same name in the com.github.barteksc android-pdf-viewer library,
 * which no package registry serves (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    /**
     * Called when one page cannot be rendered. The stand-in renders nothing, so it never calls it.
     */
    void onPageError(int page, Throwable t);
}
