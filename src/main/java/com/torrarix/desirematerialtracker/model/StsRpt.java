/*
 * Holds one status report entry for a material transfer as strings: identifiers, challan, send and
 * receive endpoints and times, transport, vehicle and driver details, delivery place, expected
 * time, status text and a report link. It also holds the list of received item quantities. Every
 * value is set once in the constructor and only read back through getters, since the class has no
 * setters.
 */
package com.torrarix.desirematerialtracker.model;

import java.util.ArrayList;
import java.util.List;

public class StsRpt {

    private String misId, misNo, challanNo, date,isVarified,sendFrom,sendTo,sendDateTime,receiveDateTime,transportTypeid,transportType,transportNo,gstNo
            ,vehicleNo,refNo, driverNm,driverContactNo,deliveryPlace,expectedDateTime,status,reportLink;
    /**
     * Declared as ArrayList, so the constructor casts whatever List it is handed.
     */
    private ArrayList<ItemDetailsReceive> listReceivedQty;

    /**
     * The received-quantity argument must be a java.util.ArrayList or null. Any other List
     * implementation, such as one from Arrays.asList or an unmodifiable wrapper, makes the cast
     * throw ClassCastException, and the object is not built.
     */
    public StsRpt(String misId, String misNo, String challanNo, String date, String isVarified, String sendFrom, String sendTo, String sendDateTime, String receiveDateTime, String transportTypeid, String transportType, String transportNo, String gstNo, String vehicleNo, String refNo, String driverNm, String driverContactNo, String deliveryPlace, String expectedDateTime, String status, String reportLink, List<ItemDetailsReceive> listAddReceivedQuantity) {
        this.misId = misId;
        this.misNo = misNo;
        this.challanNo = challanNo;
        this.date = date;
        this.isVarified = isVarified;
        this.sendFrom = sendFrom;
        this.sendTo = sendTo;
        this.sendDateTime = sendDateTime;
        this.receiveDateTime = receiveDateTime;
        this.transportTypeid = transportTypeid;
        this.transportType = transportType;
        this.transportNo = transportNo;
        this.gstNo = gstNo;
        this.vehicleNo = vehicleNo;
        this.refNo = refNo;
        this.driverNm = driverNm;
        this.driverContactNo = driverContactNo;
        this.deliveryPlace = deliveryPlace;
        this.expectedDateTime = expectedDateTime;
        this.status = status;
        this.reportLink = reportLink;
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // appear through getListReceivedQty.
        this.listReceivedQty = (ArrayList<ItemDetailsReceive>) listAddReceivedQuantity;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getDate() {
        return date;
    }

    public String getIsVarified() {
        return isVarified;
    }

    public String getSendFrom() {
        return sendFrom;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public String getReceiveDateTime() {
        return receiveDateTime;
    }

    public String getTransportTypeid() {
        return transportTypeid;
    }

    public String getTransportType() {
        return transportType;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public String getGstNo() {
        return gstNo;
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

    public String getStatus() {
        return status;
    }

    public String getReportLink() {
        return reportLink;
    }

    public String getChallanNo() {
        return challanNo;
    }

    /**
     * Returns the same list this object holds. Adding or removing entries through it changes this
     * report's received quantities for every other holder of the reference.
     */
    public ArrayList<ItemDetailsReceive> getListReceivedQty() {
        return listReceivedQty;
    }
}
