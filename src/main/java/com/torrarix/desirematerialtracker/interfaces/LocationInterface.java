package com.torrarix.desirematerialtracker.interfaces;

/**
 * Returns the name and id of the location that was picked.
 */
public interface LocationInterface {
    void onLocationSelected(String name, String id);
}
