package com.torrarix.desirematerialtracker.interfaces;

/**
 * The name comes before the id here, unlike most other callbacks.
 */
public interface MaterialGroupInterface {
    void onMaterialGroupSelected(String matGrpName, String matGrpId);
}
