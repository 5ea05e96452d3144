/*
 * Read-only record of one line item being sent, holding date, time, item and quantity as unparsed
 * strings, with no setters.
 */
package com.torrarix.desirematerialtracker.model;

public class ItemDetailsSend {
    private String date;
    private String time;
    private String itmId;
    private String itemName;
    private String qty;

    /**
     * Date and time are kept apart and stored as given, so callers join or parse them themselves.
     */
    public ItemDetailsSend(String date, String time, String itmId, String itemName, String qty) {
        this.date = date;
        this.time = time;
        this.itmId = itmId;
        this.itemName = itemName;
        this.qty = qty;
    }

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
}
