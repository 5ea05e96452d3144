package com.torrarix.desirematerialtracker.interfaces;

/**
 * Passes the MIS id and item id of a row ticked or unticked for sending.
 */
public interface SendMatInterface {
    void onMaterialChecked(String misId, String itemId);

    void onMaterialUnChecked(String misId, String itemId);
}
