/*
 * Single no-argument callback, fired once a quantity update has completed.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface UpdateQtyInterface {
    void onQtyUpdated();
}
