/*
 * Read-only record of one stored photo: line number, owning record id, image path and insert time,
 * all as strings.
 */
package com.torrarix.desirematerialtracker.model;

public class Photos {
    private String lnNo;
    private String recordId;
    private String imagePath;
    private String insertedOn;

    /**
     * lnNo comes first and recordId second, and both are strings, so swapping them still compiles.
     */
    public Photos(String lnNo, String recordId, String imagePath, String insertedOn) {
        this.lnNo = lnNo;
        this.recordId = recordId;
        this.imagePath = imagePath;
        this.insertedOn = insertedOn;
    }

    public String getLnNo() {
        return lnNo;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getInsertedOn() {
        return insertedOn;
    }
}
