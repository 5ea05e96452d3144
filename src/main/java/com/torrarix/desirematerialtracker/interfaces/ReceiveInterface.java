package com.torrarix.desirematerialtracker.interfaces;

/**
 * The quantities are Strings; the receiver must parse them.
 */
public interface ReceiveInterface {
    void onMaterialReceived(String misId, String misLnId, String itemId, String itemName, String qty, String received);
}
