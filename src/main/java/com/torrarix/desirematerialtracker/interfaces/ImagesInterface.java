/*
 * Callback that passes back the URL string of the selected image.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface ImagesInterface {
    void onImageSelected(String imageUrl);
}
