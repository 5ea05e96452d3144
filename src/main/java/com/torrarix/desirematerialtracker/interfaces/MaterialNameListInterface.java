package com.torrarix.desirematerialtracker.interfaces;

/**
 * Item name first, then its product code.
 */
public interface MaterialNameListInterface {
    void onMaterialSelected(String itemName, String productCdm);
}
