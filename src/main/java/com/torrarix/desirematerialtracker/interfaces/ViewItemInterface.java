package com.torrarix.desirematerialtracker.interfaces;

import com.torrarix.desirematerialtracker.model.ItemDetailsSend;

import java.util.List;

/**
 * Both methods take the same arguments; the second one just names misNo differently. The list is
 * handed over as given.
 */
public interface ViewItemInterface {
    void onMaterialSend(List<ItemDetailsSend> listItemDetails, String misId, String misNo, String date, String time, String sendFrom, String sendTo, String companyName);

    void onMaterialViewed(List<ItemDetailsSend> listItemDetails, String misId, String misno, String date, String time, String sendFrom, String sendTo, String companyName);
}
