package com.torrarix.desirematerialtracker.interfaces;

import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;

import java.util.List;

/**
 * The two actions of a receive card: update quantities, or receive the parcel.
 */
public interface ReceiveMaterialInterface {
    /**
     * Only this call carries source and challanNo. Every argument is a String, so a wrong order
     * still compiles.
     */
    void onQtyUpdate(List<ItemDetailsReceive> items, String source, String misId, String misNo, String sendFrom,
                     String sendTo, String dateTime, String challanNo, String toPay, String toPayAmount);

    void onParcelReceived(List<ItemDetailsReceive> items, String misId, String misNo, String sendFrom,
                          String sendTo, String dateTime, String toPay, String toPayAmount);
}
