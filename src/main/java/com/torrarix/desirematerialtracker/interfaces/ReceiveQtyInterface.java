package com.torrarix.desirematerialtracker.interfaces;

import android.view.View;

/**
 * Passes the view that was touched so the caller can update that row.
 */
public interface ReceiveQtyInterface {
    void onQtyUpdated(String misId, String misLnId, String itemId, String itemName, String sendQty, String receiveQty, View v);
}
