package com.torrarix.desirematerialtracker.interfaces;

/**
 * Passes the id of the chosen transport option.
 */
public interface TransListInterface {
    void onTransportOptionSelected(String id);
}
