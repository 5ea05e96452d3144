/*
 * Callback that passes the clicked transport type as a single string.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface TransportInterface {
    void onTransportTypeClicked(String longHul);
}
