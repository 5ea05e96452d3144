/*
 * Read-only notification record: id, message text, timestamp and the id of the inserting user, all
 * strings with no setters.
 */
package com.torrarix.desirematerialtracker.model;

public class Notif {
    private String notId;
    private String notString;
    private String notDateTime;
    private String insertedByUserId;

    /**
     * notDateTime is kept as the text received, so any ordering by it is by string, not by time.
     */
    public Notif(String notId, String notString, String notDateTime, String insertedByUserId) {
        this.notId = notId;
        this.notString = notString;
        this.notDateTime = notDateTime;
        this.insertedByUserId = insertedByUserId;
    }

    public String getNotId() {
        return notId;
    }

    public String getNotString() {
        return notString;
    }

    public String getNotDateTime() {
        return notDateTime;
    }

    public String getInsertedByUserId() {
        return insertedByUserId;
    }
}
