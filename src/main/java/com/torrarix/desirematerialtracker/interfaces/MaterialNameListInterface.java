package com.torrarix.desirematerialtracker.interfaces;

/**
 * The material's id first, then its name.
 */
public interface MaterialNameListInterface {
    void onMaterialSelected(String materialId, String materialName);
}
