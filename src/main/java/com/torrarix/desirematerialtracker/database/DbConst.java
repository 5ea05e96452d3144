/*
 * Defines the name and schema version of the local SQLite database, with table names, column names
 * and CREATE TABLE statements for four tables: MaterialSend, MatSend, ReceivedMaterial and
 * ReceivedMat. Each CREATE string is assembled from the column constants above it, so a query
 * written with the same constants names exactly the columns the table was created with. Nothing
 * here runs SQL; the strings take effect only where other code executes them.
 */
package com.torrarix.desirematerialtracker.database;

public class DbConst {

    /**
     * A database already on a device keeps the columns it was created with, so editing a CREATE
     * string below changes nothing there unless the code that opens this file acts on a higher
     * DB_VERSION.
     */
    public static final String DB_NAME = "MaterialTracker.db";
    public static final int DB_VERSION = 13;

    /**
     * Several tables share column names such as MISId, Date and Qty, but each table has its own
     * constant group, so one table's column can be renamed without touching the others.
     */
    public static final String COL_SEND_MATERIAL_MIS_ID = "MISId";
    public static final String COL_SEND_MATERIAL_MIS_NO = "MISNo";
    public static final String COL_SEND_MATERIAL_DATE = "Date";
    public static final String COL_SEND_MATERIAL_TIME = "Time";
    public static final String COL_SEND_MATERIAL_ITEM_ID = "ItemId";
    public static final String COL_SEND_MATERIAL_ITEM_NAME = "ItemName";
    public static final String COL_SEND_MATERIAL_DESTINATION = "Destination";
    public static final String COL_SEND_MATERIAL_QTY = "Qty";
    public static final String COL_SEND_MATERIAL_REMARKS = "Remarks";
    public static final String COL_SEND_MATERIAL_INSERTED_ON = "InsertedOn";
    public static final String COL_SEND_MATERIAL_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COL_SEND_MATERIAL_AD = "ApprovedDisapproved";
    public static final String COL_SEND_MATERIAL_CHALLAN_NO = "ChallanNo";
    public static final String COL_SEND_MATERIAL_TRANSPORT_TYPE_ID = "TransportTypeId";
    public static final String COL_SEND_MATERIAL_TRANSPORT_TYPE_NAME = "TransportTypeName";
    public static final String COL_SEND_MATERIAL_GST_NO = "GSTNo";

    /**
     * These repeat the MISId, MISNo, ItemName, ItemId, Qty and Destination strings of the group
     * above, but belong to the MatSend table.
     */
    public static final String COL_SMAT_MIS_ID = "MISId";
    public static final String COL_SMAT_MIS_NO = "MISNo";
    public static final String COL_SMAT_ITEM_NAME = "ItemName";
    public static final String COL_SMAT_ITEM_ID = "ItemId";
    public static final String COL_SMAT_QTY = "Qty";
    public static final String COL_SMAT_DESTINATION = "Destination";
    public static final String COL_SMAT_EXPT_DATE_TIME = "ExpectedDateTime";
    public static final String COL_SMAT_IS_ADDED = "IsAdded";

    /**
     * This group's item columns are ItmName and ItmId, while MaterialSend, MatSend and ReceivedMat
     * use ItemName and ItemId; a constant from the wrong group makes SQLite report no such column.
     */
    public static final String COL_RECEIVE_MATERIAL_MIS_ID = "MISId";
    public static final String COL_RECEIVE_MATERIAL_MIS_LN_ID = "MISLnId";
    public static final String COL_RECEIVE_MATERIAL_MIS_NO = "MISNo";
    public static final String COL_RECEIVE_MATERIAL_DATE = "Date";
    public static final String COL_RECEIVE_MATERIAL_SEND_FROM = "SendFrom";
    public static final String COL_RECEIVE_MATERIAL_SEND_TO = "SendTo";
    public static final String COL_RECEIVE_MATERIAL_ITEM_NAME = "ItmName";
    public static final String COL_RECEIVE_MATERIAL_ITEM_ID= "ItmId";
    public static final String COL_RECEIVE_MATERIAL_QTY = "Qty";
    public static final String COL_RECEIVE_MATERIAL_TRANS_TYPE_ID = "TransportOptionTextListId";
    public static final String COL_RECEIVE_MATERIAL_TRANS_NAME = "TransportOption";
    public static final String COL_RECEIVE_MATERIAL_COMPANY_NAME = "TransportNo"; //Company Name (Transporter Name)
    public static final String COL_RECEIVE_MATERIAL_GST = "TransporterGSTNo";
    public static final String COL_RECEIVE_MATERIAL_VEHICLE_NO = "VehicleNo";
    public static final String COL_RECEIVE_MATERIAL_REF_NO = "RefNo";
    public static final String COL_RECEIVE_MATERIAL_DRIVER_NAME = "DriverNm";
    public static final String COL_RECEIVE_MATERIAL_CONTACT = "DriverContactNo";
    public static final String COL_RECEIVE_MATERIAL_DEL_PLACE = "DeliveryPlace";
    public static final String COL_RECEIVE_MATERIAL_DATE_TIME = "ExpectedDateTime";
    public static final String COL_RECEIVE_MATERIAL_CHALLAN_NO = "ChallanNo";
    public static final String COL_RECEIVE_MATERIAL_IS_PARCEL = "IsParcel";
    public static final String COL_RECEIVE_MATERIAL_IS_RECEIVED = "IsReceived";
    /**
     * ToPay and ToPayAmount are stored as text like the quantities, so SQL comparisons on them are
     * textual: "10" sorts before "9" unless the query casts to a number.
     */
    public static final String COL_RECEIVE_MATERIAL_TO_PAY = "ToPay";
    public static final String COL_RECEIVE_MATERIAL_TO_PAY_AMT = "ToPayAmount";
    public static final String COL_RECEIVE_MATERIAL_TRACKING_ID = "TrackingId";
    public static final String COL_RECEIVE_MATERIAL_PARCEL_QTY = "ParcelQty";

    /**
     * Holds both TotalQty and ReceivedQty as text, so they must be converted to numbers before any
     * subtraction or comparison.
     */
    public static final String COL_RMAT_MIS_ID = "MISId";
    public static final String COL_RMAT_MIS_LN_ID = "MISLnId";
    public static final String COL_RMAT_ITEM_ID = "ItemId";
    public static final String COL_RMAT_ITEM_NAME = "ItemName";
    public static final String COL_RMAT_TOTAL_QTY = "TotalQty";
    public static final String COL_RMAT_RECEIVED_QTY = "ReceivedQty";
    public static final String COL_RMAT_REMARKS = "Remarks";

    public static final String TABLE_SEND_MATERIAL = "MaterialSend";
    /**
     * Each column is followed by " VARCHAR," and the last closes with " VARCHAR)"; a new last
     * column must take over that closing paren or the statement is malformed. VARCHAR gives the
     * column text affinity in SQLite, so numbers written here are kept as text.
     */
    public static final String CREATE_TBL_SEND_MATERIAL =
            "CREATE TABLE " + TABLE_SEND_MATERIAL + "(" +
                    COL_SEND_MATERIAL_MIS_ID + " VARCHAR," +
                    COL_SEND_MATERIAL_MIS_NO + " VARCHAR," +
                    COL_SEND_MATERIAL_DATE + " VARCHAR," +
                    COL_SEND_MATERIAL_TIME + " VARCHAR," +
                    COL_SEND_MATERIAL_ITEM_ID + " VARCHAR," +
                    COL_SEND_MATERIAL_ITEM_NAME + " VARCHAR," +
                    COL_SEND_MATERIAL_DESTINATION + " VARCHAR," +
                    COL_SEND_MATERIAL_QTY + " VARCHAR," +
                    COL_SEND_MATERIAL_REMARKS + " VARCHAR," +
                    COL_SEND_MATERIAL_INSERTED_ON + " VARCHAR," +
                    COL_SEND_MATERIAL_LAST_UPDATED_ON + " VARCHAR," +
                    COL_SEND_MATERIAL_AD + " VARCHAR," +
                    COL_SEND_MATERIAL_CHALLAN_NO + " VARCHAR," +
                    COL_SEND_MATERIAL_TRANSPORT_TYPE_ID + " VARCHAR," +
                    COL_SEND_MATERIAL_TRANSPORT_TYPE_NAME + " VARCHAR," +
                    COL_SEND_MATERIAL_GST_NO + " VARCHAR)";


    /**
     * No column in any of these tables has a key, NOT NULL or UNIQUE constraint, so inserting the
     * same record twice creates two rows; any uniqueness must be kept by the code that writes.
     */
    public static final String TABLE_SEND_MAT = "MatSend";
    public static final String CREATE_TBL_MAT_SEND =
            "CREATE TABLE " + TABLE_SEND_MAT + "(" +
                    COL_SMAT_MIS_ID + " VARCHAR," +
                    COL_SMAT_MIS_NO + " VARCHAR," +
                    COL_SMAT_ITEM_NAME + " VARCHAR," +
                    COL_SMAT_ITEM_ID + " VARCHAR," +
                    COL_SMAT_QTY + " VARCHAR," +
                    COL_SMAT_DESTINATION + " VARCHAR," +
                    COL_SMAT_EXPT_DATE_TIME + " VARCHAR," +
                    COL_SMAT_IS_ADDED + " VARCHAR)";


    /**
     * Twenty-six columns, all text, including IsParcel and IsReceived, so a flag check must
     * compare against the exact string the writer stores.
     */
    public static final String TABLE_RECEIVED_MATERIAL = "ReceivedMaterial";
    public static final String CREATE_TBL_MATERIAL_RECEIVE =
            "CREATE TABLE " + TABLE_RECEIVED_MATERIAL + "(" +
                    COL_RECEIVE_MATERIAL_MIS_ID + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_MIS_LN_ID + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_MIS_NO + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_DATE + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_SEND_FROM + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_SEND_TO + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_ITEM_NAME + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_ITEM_ID + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_QTY + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_TRANS_TYPE_ID + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_TRANS_NAME + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_COMPANY_NAME + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_GST + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_VEHICLE_NO + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_REF_NO + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_DRIVER_NAME + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_CONTACT + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_DEL_PLACE + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_DATE_TIME + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_CHALLAN_NO + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_IS_PARCEL + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_IS_RECEIVED + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_TO_PAY + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_TO_PAY_AMT + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_TRACKING_ID + " VARCHAR," +
                    COL_RECEIVE_MATERIAL_PARCEL_QTY + " VARCHAR)";


    /**
     * Its MISId and MISLnId columns carry the same names as in ReceivedMaterial, so a join between
     * the two tables can use USING (MISId, MISLnId).
     */
    public static final String TABLE_RECEIVED_MAT = "ReceivedMat";
    public static final String CREATE_TBL_MAT_RECEIVE =
            "CREATE TABLE " + TABLE_RECEIVED_MAT + "(" +
                    COL_RMAT_MIS_ID + " VARCHAR," +
                    COL_RMAT_MIS_LN_ID+ " VARCHAR," +
                    COL_RMAT_ITEM_ID+ " VARCHAR," +
                    COL_RMAT_ITEM_NAME + " VARCHAR," +
                    COL_RMAT_TOTAL_QTY + " VARCHAR," +
                    COL_RMAT_RECEIVED_QTY + " VARCHAR," +
                    COL_RMAT_REMARKS + " VARCHAR)";
}
