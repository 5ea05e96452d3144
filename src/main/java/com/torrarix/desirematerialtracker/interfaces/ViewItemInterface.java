package com.torrarix.desirematerialtracker.interfaces;

import com.torrarix.desirematerialtracker.model.ItemDetailsSend;

import java.util.List;

/**
 * Both methods take the same arguments. The list is handed over as given.
 */
public interface ViewItemInterface {
    void onMaterialSend(List<ItemDetailsSend> listItemDetails, String misNo, String destination, String misId, String challanNo, String transportTypeId, String transportName, String gstNo);

    void onMaterialViewed(List<ItemDetailsSend> listItemDetails, String misNo, String destination, String misId, String challanNo, String transportTypeId, String transportName, String gstNo);
}
