/*
 * Stand-in for the listener of the same name in the com.github.barteksc android-pdf-viewer library,
 * which no package registry serves (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /**
     * Called once the document is loaded, with its number of pages.
     */
    void loadComplete(int nbPages);
}
