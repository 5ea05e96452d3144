package com.torrarix.desirematerialtracker.interfaces;

/**
 * The quantity is a String; the receiver must parse it.
 */
public interface ReceiveInterface {
    void onMaterialReceived(String misId, String misNo, String itemName, String qty, String destination, String dateExpected);
}
