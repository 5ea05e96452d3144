package com.torrarix.desirematerialtracker.interfaces;

/**
 * Returns the id and name of the location that was picked.
 */
public interface LocationInterface {
    void onLocationSelected(String id, String name);
}
