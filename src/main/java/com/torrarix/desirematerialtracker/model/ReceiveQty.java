/*
 * Holds one editable receipt line keyed by MIS id and line id, carrying sent quantity, received
 * quantity and remarks, with no setters. It has the same fields as ItemDetailsReceive, but the
 * names differ (qty and receivedQty versus totalQty and acceptedQty), so mapping between the two
 * must go field by field.
 */
package com.torrarix.desirematerialtracker.model;

/**
 * One line of a receipt, its sent and received quantities kept as text. The constructor puts
 * itemId before itemName.
 */
public class ReceiveQty {
    private String misId;
    private String misLnId;
    private String itemId;
    private String itemName;
    /**
     * The sent quantity must be parsed before arithmetic, and a non-numeric string fails at that
     * point.
     */
    private String qty;
    /**
     * No check here ties this to qty, so any limit against the sent amount must be applied by the
     * caller after parsing both values.
     */
    private String receivedQty;
    private String remarks;

    /**
     * Seven Strings in a row, so swapped qty and receivedQty positions still compile and silently
     * invert the two amounts.
     */
    public ReceiveQty(String misId, String misLnId, String itemId, String itemName, String qty, String receivedQty, String remarks) {
        this.misId = misId;
        this.misLnId = misLnId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.qty = qty;
        this.receivedQty = receivedQty;
        this.remarks = remarks;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisLnId() {
        return misLnId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }

    public String getReceivedQty() {
        return receivedQty;
    }

    public String getRemarks() {
        return remarks;
    }
}
