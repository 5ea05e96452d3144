/*
 * Read-only record of one material line awaiting receipt: MIS id and number, item, quantity,
 * destination and expected date, all strings with no setters.
 */
package com.torrarix.desirematerialtracker.model;

public class ReceiveMat {
    private String misId;
    private String misNo;
    private String itemName;
    private String itemId;
    private String qty;
    private String destination;
    private String dateExpected;

    /**
     * Callers must pass arguments in this order: misId, misNo, itemName, itemId, qty, destination,
     * dateExpected. The getters follow a different order, with getItemId last, so copying their
     * order would misplace values.
     */
    public ReceiveMat(String misId, String misNo, String itemName, String itemId, String qty, String destination, String dateExpected) {
        this.misId = misId;
        this.misNo = misNo;
        this.itemName = itemName;
        this.itemId = itemId;
        this.qty = qty;
        this.destination = destination;
        this.dateExpected = dateExpected;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDestination() {
        return destination;
    }

    public String getQty() {
        return qty;
    }

    public String getDateExpected() {
        return dateExpected;
    }

    public String getItemId() {
        return itemId;
    }
}
