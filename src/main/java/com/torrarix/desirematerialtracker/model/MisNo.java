/*
 * Wraps a single MIS number string, fixed at construction.
 */
package com.torrarix.desirematerialtracker.model;

public class MisNo {
    private String misNo;

    public MisNo(String misNo) {
        this.misNo = misNo;
    }

    public String getMisNo() {
        return misNo;
    }
}
