package com.torrarix.desirematerialtracker.interfaces;

import android.view.View;

/**
 * Passes the tapped row's view so the caller can update that row.
 */
public interface ReceiveQtyInterface {
    void onQtyUpdated(String qty, String receivedQty, String remarks, String misId, String itemId, String itemName, View v);
}
