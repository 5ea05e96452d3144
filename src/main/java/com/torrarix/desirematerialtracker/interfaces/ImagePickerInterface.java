/*
 * Callback that reports whether the camera or the gallery was chosen as the image source.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface ImagePickerInterface {
    void onCameraSelected();

    void onGallerySelected();
}
