/*
 * Holds one incoming shipment record with its transport, driver, parcel and payment details, all
 * stored as strings. Two constructors build two distinct shapes. The first describes a single item
 * line with misLnId, item and quantity. The second describes the whole MIS with a list of
 * ItemDetailsReceive lines. Fields the chosen constructor does not set stay null, and there are no
 * setters, so a reader must know which shape it holds before using the per-line or list getters.
 */
package com.torrarix.desirematerialtracker.model;

import java.util.List;

public class ReceiveMaterial {
    private String misId;
    /**
     * Set only by the first constructor and null in the list shape.
     */
    private String misLnId;
    private String misNo;
    private String date;
    private String sendFrom;
    private String sendTo;
    /**
     * itmName, itmId and qty are set only by the per-line constructor and are null when the object
     * carries a list.
     */
    private String itmName;
    private String itmId;
    private String qty;
    /**
     * An id paired with the display text in transportOption, with both passed separately rather
     * than looked up.
     */
    private String transportOptionTextListId;
    private String transportOption;
    private String transportNo;
    /**
     * GST number of the transporter, stored as given with no format check.
     */
    private String transporterGSTNo;
    private String vehicleNo;
    private String refNo;
    private String driverNm;
    private String driverContactNo;
    private String deliveryPlace;
    /**
     * Kept as the text received, so any comparison or sorting is by string, not by time.
     */
    private String expectedDateTime;
    private String challanNo;
    /**
     * isParcel, isReceived and toPay are flags held as strings, so callers must compare them by
     * string value, not as booleans.
     */
    private String isParcel;
    private String isReceived;
    private String toPay;
    /**
     * An amount as text, which must be parsed before any arithmetic, and a non-numeric value fails
     * at that point.
     */
    private String toPayAmount;
    private String trackingId;
    private String parcelQty;
    /**
     * Set only by the second constructor and null otherwise, so it must be checked before
     * iterating. The reference is stored as passed, so later changes to the caller's list show
     * through.
     */
    private List<ItemDetailsReceive> listItemDetailsReceive;

    /**
     * The per-line form takes 26 Strings, all positional, with misLnId second and itmName, itmId
     * and qty after sendTo. listItemDetailsReceive is left null.
     */
    public ReceiveMaterial(String misId, String misLnId, String misNo, String date, String sendFrom, String sendTo, String itmName, String itmId, String qty, String transportOptionTextListId, String transportOption, String transportNo, String transporterGSTNo, String vehicleNo, String refNo, String driverNm, String driverContactNo, String deliveryPlace, String expectedDateTime, String challanNo, String isParcel, String isReceived, String toPay, String toPayAmount, String trackingId, String parcelQty) {
        this.misId = misId;
        this.misLnId = misLnId;
        this.misNo = misNo;
        this.date = date;
        this.sendFrom = sendFrom;
        this.sendTo = sendTo;
        this.itmName = itmName;
        this.itmId = itmId;
        this.qty = qty;
        this.transportOptionTextListId = transportOptionTextListId;
        this.transportOption = transportOption;
        this.transportNo = transportNo;
        this.transporterGSTNo = transporterGSTNo;
        this.vehicleNo = vehicleNo;
        this.refNo = refNo;
        this.driverNm = driverNm;
        this.driverContactNo = driverContactNo;
        this.deliveryPlace = deliveryPlace;
        this.expectedDateTime = expectedDateTime;
        this.challanNo = challanNo;
        this.isParcel = isParcel;
        this.isReceived = isReceived;
        this.toPay = toPay;
        this.toPayAmount = toPayAmount;
        this.trackingId = trackingId;
        this.parcelQty = parcelQty;
    }

    /**
     * The per-MIS form takes 22 Strings and then the item list. It skips misLnId, itmName, itmId
     * and qty, so those getters return null on objects built here.
     */
    public ReceiveMaterial(String misId, String misNo, String date, String sendFrom, String sendTo, String transportOptionTextListId, String transportOption, String transportNo, String transporterGSTNo, String vehicleNo, String refNo, String driverNm, String driverContactNo, String deliveryPlace, String expectedDateTime, String challanNo, String isParcel, String isReceived, String toPay, String toPayAmount, String trackingId, String parcelQty, List<ItemDetailsReceive> listItemDetailsReceive) {
        this.misId = misId;
        this.misNo = misNo;
        this.date = date;
        this.sendFrom = sendFrom;
        this.sendTo = sendTo;
        this.transportOptionTextListId = transportOptionTextListId;
        this.transportOption = transportOption;
        this.transportNo = transportNo;
        this.transporterGSTNo = transporterGSTNo;
        this.vehicleNo = vehicleNo;
        this.refNo = refNo;
        this.driverNm = driverNm;
        this.driverContactNo = driverContactNo;
        this.deliveryPlace = deliveryPlace;
        this.expectedDateTime = expectedDateTime;
        this.challanNo = challanNo;
        this.isParcel = isParcel;
        this.isReceived = isReceived;
        this.toPay = toPay;
        this.toPayAmount = toPayAmount;
        this.trackingId = trackingId;
        this.parcelQty = parcelQty;
        this.listItemDetailsReceive = listItemDetailsReceive;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisLnId() {
        return misLnId;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getDate() {
        return date;
    }

    public String getSendFrom() {
        return sendFrom;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getItmName() {
        return itmName;
    }

    public String getItmId() {
        return itmId;
    }

    public String getQty() {
        return qty;
    }

    public String getTransportOptionTextListId() {
        return transportOptionTextListId;
    }

    public String getTransportOption() {
        return transportOption;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public String getTransporterGSTNo() {
        return transporterGSTNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getDriverNm() {
        return driverNm;
    }

    public String getDriverContactNo() {
        return driverContactNo;
    }

    public String getDeliveryPlace() {
        return deliveryPlace;
    }

    public String getExpectedDateTime() {
        return expectedDateTime;
    }

    public String getChallanNo() {
        return challanNo;
    }

    public String getIsParcel() {
        return isParcel;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public String getToPay() {
        return toPay;
    }

    public String getToPayAmount() {
        return toPayAmount;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getParcelQty() {
        return parcelQty;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object's
     * contents too.
     */
    public List<ItemDetailsReceive> getListItemDetailsReceive() {
        return listItemDetailsReceive;
    }
}
