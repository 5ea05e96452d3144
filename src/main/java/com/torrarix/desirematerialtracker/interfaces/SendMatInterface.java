package com.torrarix.desirematerialtracker.interfaces;

/**
 * Check and uncheck come as pairs, so the caller can keep a matching selection set.
 */
public interface SendMatInterface {
    void onMaterialChecked(String itemName, String productCdm);

    void onMaterialUnChecked(String itemName, String productCdm);
}
