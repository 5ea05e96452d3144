/*
 * Read-only record of one received line, holding MIS and line ids, the item, two quantities and
 * remarks, all as strings. Fields are set once in the constructor and there are no setters, so a
 * change means building a new object.
 */
package com.torrarix.desirematerialtracker.model;

public class ItemDetailsReceive {
    private String misId;
    private String misLnId;
    private String itemName;
    private String itemId;
    private String totalQty;
    private String acceptedQty;
    private String remarks;

    /**
     * Seven String arguments in a row, so the compiler cannot catch swapped positions. itemName
     * comes before itemId here, and totalQty before acceptedQty.
     */
    public ItemDetailsReceive(String misId, String misLnId, String itemName, String itemId, String totalQty, String acceptedQty, String remarks) {
        this.misId = misId;
        this.misLnId = misLnId;
        this.itemName = itemName;
        this.itemId = itemId;
        this.totalQty = totalQty;
        this.acceptedQty = acceptedQty;
        this.remarks = remarks;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisLnId() {
        return misLnId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getAcceptedQty() {
        return acceptedQty;
    }

    public String getRemarks() {
        return remarks;
    }
}
