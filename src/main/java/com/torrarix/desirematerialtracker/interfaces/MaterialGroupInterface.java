package com.torrarix.desirematerialtracker.interfaces;

/**
 * The group's name comes before its id.
 */
public interface MaterialGroupInterface {
    void onMaterialGroupSelected(String matGrpName, String matGrpId);
}
