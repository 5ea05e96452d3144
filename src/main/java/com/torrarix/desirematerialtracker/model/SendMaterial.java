/*
 * Carries one stock transfer record for sending material, with header fields such as transfer id,
 * number, destination, remark, timestamps, approval value, challan and transport details, all
 * stored as strings. Two constructors fill different shapes of the same record: one attaches a
 * list of item details, the other holds a single item's id, name, quantity, date and time. Fields
 * that a constructor does not take stay null, so callers must use the getters that match how the
 * object was built.
 */
package com.torrarix.desirematerialtracker.model;

import java.util.List;

public class SendMaterial {

    private String stkTransferId, misNo, destination, remark, insertedOn, lastUpdatedOn, approvedDisapproved, date, time, itmId, itemName, qty, challanNo, transportTypeId, transportName, gstNo;
    /**
     * Set only by the first constructor and null when the single-item constructor is used.
     */
    private List<ItemDetailsSend> listItemDetailSends;

    /**
     * Grouped form: keeps the given item list reference as is and leaves date, time, itmId,
     * itemName and qty null.
     */
    public SendMaterial(String stkTransferId, String misNo, String destination, String remark, String insertedOn, String lastUpdatedOn, String approvedDisapproved, String challanNo, String transportTypeId, String transportName, String gstNo, List<ItemDetailsSend> listItemDetailSends) {
        this.stkTransferId = stkTransferId;
        this.misNo = misNo;
        this.destination = destination;
        this.remark = remark;
        this.insertedOn = insertedOn;
        this.lastUpdatedOn = lastUpdatedOn;
        this.approvedDisapproved = approvedDisapproved;
        this.challanNo = challanNo;
        this.transportTypeId = transportTypeId;
        this.transportName = transportName;
        this.gstNo = gstNo;
        this.listItemDetailSends = listItemDetailSends;
    }

    /**
     * Flat form for one item line: date, time, itmId, itemName and qty are set, while the item
     * list stays null.
     */
    public SendMaterial(String stkTransferId, String misNo, String destination, String remark, String insertedOn, String lastUpdatedOn, String approvedDisapproved, String date, String time, String itmId, String itemName, String qty, String challanNo, String transportTypeId, String transportName, String gstNo) {
        this.stkTransferId = stkTransferId;
        this.misNo = misNo;
        this.destination = destination;
        this.remark = remark;
        this.insertedOn = insertedOn;
        this.lastUpdatedOn = lastUpdatedOn;
        this.approvedDisapproved = approvedDisapproved;
        this.date = date;
        this.time = time;
        this.itmId = itmId;
        this.itemName = itemName;
        this.qty = qty;
        this.challanNo = challanNo;
        this.transportTypeId = transportTypeId;
        this.transportName = transportName;
        this.gstNo = gstNo;
    }

    public String getStkTransferId() {
        return stkTransferId;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getDestination() {
        return destination;
    }

    public String getRemark() {
        return remark;
    }

    public String getInsertedOn() {
        return insertedOn;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public String getApprovedDisapproved() {
        return approvedDisapproved;
    }

    /**
     * Returns the stored list reference itself, so edits a caller makes to it are seen by this
     * object. It is null for objects built with the flat constructor.
     */
    public List<ItemDetailsSend> getItemDetails() {
        return listItemDetailSends;
    }

    /**
     * Null unless the flat constructor was used, and the same holds for getTime, getItmId,
     * getItemName and getQty.
     */
    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getItmId() {
        return itmId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }

    public String getChallanNo() {
        return challanNo;
    }

    public String getTransportTypeId() {
        return transportTypeId;
    }

    public String getGstNo() {
        return gstNo;
    }

    public String getTransportName() {
        return transportName;
    }
}
