/*
 * Provides the app's local SQLite storage: four tables of send and receive records, each column
 * declared VARCHAR, and one method per insert, query, update or clear. Every public method opens
 * the database with getWritableDatabase, runs one statement or query, and closes the database
 * before returning, so callers share no open handle or cursor. Insert methods map their parameters
 * into ContentValues by column name. Query methods step a cursor through the result and build one
 * model object per row. No table has a key or unique constraint, so the same record can be stored
 * twice.
 */
package com.torrarix.desirematerialtracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.model.ReceiveMaterial;
import com.torrarix.desirematerialtracker.model.ReceiveQty;
import com.torrarix.desirematerialtracker.model.SendMat;
import com.torrarix.desirematerialtracker.model.SendMaterial;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Passes DbConst's name and version with a null cursor factory, which gives the default
     * cursors. Raising DB_VERSION makes the framework call onUpgrade the next time the database is
     * opened.
     */
    public DbHelper(Context context) {
        super(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. VARCHAR columns get TEXT affinity in
     * SQLite, so quantities, ids and dates are stored and compared as strings.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per item of an MIS, plus an IsAdded flag. insertSendMat writes "0" and
        // updateIsAddedSendMat sets it to '1' or '0'.
        db.execSQL("CREATE TABLE MatSend(" +
                "MISId VARCHAR," +
                "MISNo VARCHAR," +
                "ItemName VARCHAR," +
                "ItemId VARCHAR," +
                "Qty VARCHAR," +
                "Destination VARCHAR," +
                "ExpectedDateTime VARCHAR," +
                "IsAdded VARCHAR" +
                ")");

        // One row per MIS line. ReceivedQty and Remarks start with the caller's values and are
        // later overwritten by updateReceiveQty.
        db.execSQL("CREATE TABLE ReceivedMat(" +
                "MISId VARCHAR," +
                "MISLnId VARCHAR," +
                "ItemId VARCHAR," +
                "ItemName VARCHAR," +
                "TotalQty VARCHAR," +
                "ReceivedQty VARCHAR," +
                "Remarks VARCHAR" +
                ")");

        // Header fields such as MISNo, Date, Destination and ChallanNo are repeated on every item
        // row. getSendMaterialList regroups the rows by MISNo.
        db.execSQL("CREATE TABLE MaterialSend(" +
                "MISId VARCHAR," +
                "MISNo VARCHAR," +
                "Date VARCHAR," +
                "Time VARCHAR," +
                "ItemId VARCHAR," +
                "ItemName VARCHAR," +
                "Destination VARCHAR," +
                "Qty VARCHAR," +
                "Remarks VARCHAR," +
                "InsertedOn VARCHAR," +
                "LastUpdatedOn VARCHAR," +
                "ApprovedDisapproved VARCHAR," +
                "ChallanNo VARCHAR," +
                "TransportTypeId VARCHAR," +
                "TransportTypeName VARCHAR," +
                "GSTNo VARCHAR" +
                ")");

        // Transport, driver and parcel details are repeated on each item row of the same MISNo,
        // just as in MaterialSend.
        db.execSQL("CREATE TABLE ReceivedMaterial(" +
                "MISId VARCHAR," +
                "MISLnId VARCHAR," +
                "MISNo VARCHAR," +
                "Date VARCHAR," +
                "SendFrom VARCHAR," +
                "SendTo VARCHAR," +
                "ItmName VARCHAR," +
                "ItmId VARCHAR," +
                "Qty VARCHAR," +
                "TransportOptionTextListId VARCHAR," +
                "TransportOption VARCHAR," +
                "TransportNo VARCHAR," +
                "TransporterGSTNo VARCHAR," +
                "VehicleNo VARCHAR," +
                "RefNo VARCHAR," +
                "DriverNm VARCHAR," +
                "DriverContactNo VARCHAR," +
                "DeliveryPlace VARCHAR," +
                "ExpectedDateTime VARCHAR," +
                "ChallanNo VARCHAR," +
                "IsParcel VARCHAR," +
                "IsReceived VARCHAR," +
                "ToPay VARCHAR," +
                "ToPayAmount VARCHAR," +
                "TrackingId VARCHAR," +
                "ParcelQty VARCHAR" +
                ")");
    }

    /**
     * Ignores oldVersion and newVersion. Any version change drops all four tables, so every stored
     * row is lost and not migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when a table is missing.
        db.execSQL("DROP TABLE IF EXISTS MatSend");
        db.execSQL("DROP TABLE IF EXISTS ReceivedMat");
        db.execSQL("DROP TABLE IF EXISTS MaterialSend");
        db.execSQL("DROP TABLE IF EXISTS ReceivedMaterial");

        // Rebuilds the empty schema. Without this call the database would be left with no tables
        // after the drops.
        onCreate(db);
    }

    /**
     * Deletes every row but keeps the table and its columns. The name is joined straight into the
     * SQL, so it must match one of the four table names exactly, or execSQL throws an
     * SQLException.
     */
    public void deleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + tableName);
        db.close();
    }

    /**
     * Adds a new row on each call and never checks for an existing MISId and ItemId pair. Two
     * calls therefore leave two rows, and a later updateIsAddedSendMat changes both of them.
     */
    public void insertSendMat(String misId, String misNo, String itemName, String itemId,
                              String qty, String destination, String expectedDateTime) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("MISId", misId);
        values.put("MISNo", misNo);
        values.put("ItemName", itemName);
        values.put("ItemId", itemId);
        values.put("Qty", qty);
        values.put("Destination", destination);
        values.put("ExpectedDateTime", expectedDateTime);
        // New rows start unflagged, so they match a getSendMatList("0") query until they are
        // marked.
        values.put("IsAdded", "0");

        database.insert("MatSend", null, values);
        database.close();
    }

    /**
     * queryNumEntries counts the rows in the named table. If an exception occurs, for example
     * because the table does not exist, the stack trace is printed and 0 is returned, so a result
     * of 0 can mean either an empty table or a failure.
     */
    public long getRowCount(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long count = DatabaseUtils.queryNumEntries(db, tableName);
            db.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * "All" returns every row. Any other value is matched as text against IsAdded, so "1" returns
     * flagged rows, "0" unflagged ones, and other strings return an empty list. A null status
     * throws NullPointerException at equals.
     */
    public ArrayList<SendMat> getSendMatList(String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SendMat> arrayList = new ArrayList<>();
        Cursor cursor;
        if (status.equals("All")) {
            cursor = db.rawQuery("SELECT  * FROM MatSend", null);
        } else {
            cursor = db.rawQuery("SELECT  * FROM MatSend where IsAdded = ?", new String[]{status});
        }
        // A new cursor sits before the first row, so moveToNext visits each row once. An empty
        // result gives an empty list.
        while (cursor.moveToNext()) {
            arrayList.add(new SendMat(
                    cursor.getString(cursor.getColumnIndex("MISId")),
                    cursor.getString(cursor.getColumnIndex("MISNo")),
                    cursor.getString(cursor.getColumnIndex("ItemName")),
                    cursor.getString(cursor.getColumnIndex("ItemId")),
                    cursor.getString(cursor.getColumnIndex("Qty")),
                    cursor.getString(cursor.getColumnIndex("Destination")),
                    cursor.getString(cursor.getColumnIndex("ExpectedDateTime")),
                    cursor.getString(cursor.getColumnIndex("IsAdded"))
            ));
        }
        // Closes the cursor before the database so its window is released while the connection is
        // still open.
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * Returns every ReceivedMat row with no filter. It passes ItemName before ItemId, while the
     * MISId overload below passes ItemId before ItemName. When you edit either method, keep each
     * argument order in line with its own model's constructor.
     */
    public ArrayList<ItemDetailsReceive> getReceiveMatList() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ItemDetailsReceive> mList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM ReceivedMat", null);
        while (cursor.moveToNext()) {
            mList.add(new ItemDetailsReceive(
                    cursor.getString(cursor.getColumnIndex("MISId")),
                    cursor.getString(cursor.getColumnIndex("MISLnId")),
                    cursor.getString(cursor.getColumnIndex("ItemName")),
                    cursor.getString(cursor.getColumnIndex("ItemId")),
                    cursor.getString(cursor.getColumnIndex("TotalQty")),
                    cursor.getString(cursor.getColumnIndex("ReceivedQty")),
                    cursor.getString(cursor.getColumnIndex("Remarks"))
            ));
        }
        cursor.close();
        db.close();
        return mList;
    }

    /**
     * Only the exact string "Checked" sets the flag to '1'. Every other value, including null-free
     * strings like "Unchecked", sets '0'. The update changes every row with the given MISId and
     * ItemId.
     */
    public void updateIsAddedSendMat(String misId, String misStatus, String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null String returns the text "null", so a null id binds as that
        // string and usually matches no row.
        Object[] args = new Object[]{String.valueOf(misId), String.valueOf(itemId)};
        if (misStatus.equals("Checked")) {
            db.execSQL("update MatSend set IsAdded = '1' where MISId = ? and ItemId = ?", args);
        } else {
            db.execSQL("update MatSend set IsAdded = '0' where MISId = ? and ItemId = ?", args);
        }
        db.close();
    }

    /**
     * Inserts one receipt line. The caller's receivedQty and remarks act as starting values until
     * updateReceiveQty replaces them.
     */
    public void insertReceivedMat(String misId, String misLnId, String itemId, String itemName, String totalQty,
                                  String receivedQty, String remarks) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("MISId", misId);
        values.put("MISLnId", misLnId);
        values.put("ItemId", itemId);
        values.put("ItemName", itemName);
        values.put("TotalQty", totalQty);
        values.put("ReceivedQty", receivedQty);
        values.put("Remarks", remarks);

        database.insert("ReceivedMat", null, values);
        database.close();
    }

    /**
     * Same columns as the no-argument version, filtered to one MISId, and built as ReceiveQty
     * objects.
     */
    public ArrayList<ReceiveQty> getReceiveMatList(String misId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ReceiveQty> mList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM ReceivedMat where MISId = ?",
                new String[]{String.valueOf(misId)});

        while (cursor.moveToNext()) {
            mList.add(new ReceiveQty(
                    cursor.getString(cursor.getColumnIndex("MISId")),
                    cursor.getString(cursor.getColumnIndex("MISLnId")),
                    cursor.getString(cursor.getColumnIndex("ItemId")),
                    cursor.getString(cursor.getColumnIndex("ItemName")),
                    cursor.getString(cursor.getColumnIndex("TotalQty")),
                    cursor.getString(cursor.getColumnIndex("ReceivedQty")),
                    cursor.getString(cursor.getColumnIndex("Remarks"))
            ));
        }
        cursor.close();
        db.close();
        return mList;
    }

    /**
     * The parameters are receiveQty then etNotes, but the SQL sets Remarks first. That is why the
     * bind array starts with etNotes, and the two must be swapped together. The match is on MISId
     * and ItemId rather than MISLnId, so two lines of the same item in one MIS receive the same
     * update.
     */
    public void updateReceiveQty(String receiveQty, String etNotes, String misid, String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update ReceivedMat set Remarks = ?, ReceivedQty = ? where MISId = ? and ItemId = ?",
                new Object[]{String.valueOf(etNotes), String.valueOf(receiveQty), String.valueOf(misid),
                        String.valueOf(itemId)});
        db.close();
    }

    /**
     * Stores one item row of a send record. Each of the 16 parameters goes to the column of the
     * same position in MaterialSend.
     */
    public void insertSendMaterial(String misid, String misNo, String date, String time, String itemId, String itemNm,
                                   String destination, String qty, String remarks, String insertedOn, String lastUpdatedOn,
                                   String approveDisapproved, String challNo, String transportTypeId, String transportTypeName,
                                   String gstNo) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("MISId", misid);
        values.put("MISNo", misNo);
        values.put("Date", date);
        values.put("Time", time);
        values.put("ItemId", itemId);
        values.put("ItemName", itemNm);
        values.put("Destination", destination);
        values.put("Qty", qty);
        values.put("Remarks", remarks);
        values.put("InsertedOn", insertedOn);
        values.put("LastUpdatedOn", lastUpdatedOn);
        values.put("ApprovedDisapproved", approveDisapproved);
        values.put("ChallanNo", challNo);
        values.put("TransportTypeId", transportTypeId);
        values.put("TransportTypeName", transportTypeName);
        values.put("GSTNo", gstNo);

        database.insert("MaterialSend", null, values);
        database.close();
    }

    /**
     * Returns all item rows sharing one MISNo. The constructor receives Destination, Remarks,
     * InsertedOn, LastUpdatedOn and ApprovedDisapproved before Date and Time, which is not the
     * table's column order.
     */
    public ArrayList<SendMaterial> getSendMaterialList(String misNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SendMaterial> mList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM MaterialSend where MISNo = ?",
                new String[]{String.valueOf(misNo)});
        while (cursor.moveToNext()) {
            mList.add(new SendMaterial(
                    cursor.getString(cursor.getColumnIndex("MISId")),
                    cursor.getString(cursor.getColumnIndex("MISNo")),
                    cursor.getString(cursor.getColumnIndex("Destination")),
                    cursor.getString(cursor.getColumnIndex("Remarks")),
                    cursor.getString(cursor.getColumnIndex("InsertedOn")),
                    cursor.getString(cursor.getColumnIndex("LastUpdatedOn")),
                    cursor.getString(cursor.getColumnIndex("ApprovedDisapproved")),
                    cursor.getString(cursor.getColumnIndex("Date")),
                    cursor.getString(cursor.getColumnIndex("Time")),
                    cursor.getString(cursor.getColumnIndex("ItemId")),
                    cursor.getString(cursor.getColumnIndex("ItemName")),
                    cursor.getString(cursor.getColumnIndex("Qty")),
                    cursor.getString(cursor.getColumnIndex("ChallanNo")),
                    cursor.getString(cursor.getColumnIndex("TransportTypeId")),
                    cursor.getString(cursor.getColumnIndex("TransportTypeName")),
                    cursor.getString(cursor.getColumnIndex("GSTNo"))
            ));
        }
        cursor.close();
        db.close();
        return mList;
    }

    /**
     * DISTINCT collapses the repeated header rows to one MISNo each. The values sort as text, so
     * "MIS10" comes before "MIS9".
     */
    public ArrayList<String> getDistinctMISNoSendMaterial() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery("select distinct MISNo from MaterialSend order by MISNo asc", null);
        while (cursor.moveToNext()) {
            strings.add(cursor.getString(cursor.getColumnIndex("MISNo")));
        }
        cursor.close();
        db.close();
        return strings;
    }

    /**
     * Stores one item row of a received shipment. Its 26 parameters fill the ReceivedMaterial
     * columns in declaration order, and every field, including IsReceived and ToPayAmount, is
     * stored as text.
     */
    public void insertReceiveMaterial(String misId, String misLnId, String misNo, String date, String sendFrom, String sendTo,
                                      String itmName, String itmId, String qty, String transportOptionTextListId, String transportOption,
                                      String transportNo, String transporterGSTNo, String vehicleNo, String refNo, String driverNm,
                                      String driverContactNo, String deliveryPlace, String expectedDateTime, String challanNo, String isParcel,
                                      String isReceived, String toPay, String toPayAmount, String trackingId, String parcelQty) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("MISId", misId);
        values.put("MISLnId", misLnId);
        values.put("MISNo", misNo);
        values.put("Date", date);
        values.put("SendFrom", sendFrom);
        values.put("SendTo", sendTo);
        values.put("ItmName", itmName);
        values.put("ItmId", itmId);
        values.put("Qty", qty);
        values.put("TransportOptionTextListId", transportOptionTextListId);
        values.put("TransportOption", transportOption);
        values.put("TransportNo", transportNo);
        values.put("TransporterGSTNo", transporterGSTNo);
        values.put("VehicleNo", vehicleNo);
        values.put("RefNo", refNo);
        values.put("DriverNm", driverNm);
        values.put("DriverContactNo", driverContactNo);
        values.put("DeliveryPlace", deliveryPlace);
        values.put("ExpectedDateTime", expectedDateTime);
        values.put("ChallanNo", challanNo);
        values.put("IsParcel", isParcel);
        values.put("IsReceived", isReceived);
        values.put("ToPay", toPay);
        values.put("ToPayAmount", toPayAmount);
        values.put("TrackingId", trackingId);
        values.put("ParcelQty", parcelQty);

        database.insert("ReceivedMaterial", null, values);
        database.close();
    }

    public ArrayList<String> getDistinctMISNoReceiveMaterial() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> arrayList = new ArrayList<>();
        // Sorts by Date descending as text, then by MISNo ascending. The order therefore follows
        // however the Date strings are formatted.
        Cursor cursor = db.rawQuery("select distinct MISNo from ReceivedMaterial order by Date desc,MISNo asc", null);
        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("MISNo")));
        }
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * Returns every item row for one MISNo. The values are passed to ReceiveMaterial in the
     * table's own column order, all 26 of them.
     */
    public ArrayList<ReceiveMaterial> getReceivedMaterialList(String misNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ReceiveMaterial> mList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM ReceivedMaterial where MISNo = ?",
                new String[]{String.valueOf(misNo)});
        while (cursor.moveToNext()) {
            mList.add(new ReceiveMaterial(
                    cursor.getString(cursor.getColumnIndex("MISId")),
                    cursor.getString(cursor.getColumnIndex("MISLnId")),
                    cursor.getString(cursor.getColumnIndex("MISNo")),
                    cursor.getString(cursor.getColumnIndex("Date")),
                    cursor.getString(cursor.getColumnIndex("SendFrom")),
                    cursor.getString(cursor.getColumnIndex("SendTo")),
                    cursor.getString(cursor.getColumnIndex("ItmName")),
                    cursor.getString(cursor.getColumnIndex("ItmId")),
                    cursor.getString(cursor.getColumnIndex("Qty")),
                    cursor.getString(cursor.getColumnIndex("TransportOptionTextListId")),
                    cursor.getString(cursor.getColumnIndex("TransportOption")),
                    cursor.getString(cursor.getColumnIndex("TransportNo")),
                    cursor.getString(cursor.getColumnIndex("TransporterGSTNo")),
                    cursor.getString(cursor.getColumnIndex("VehicleNo")),
                    cursor.getString(cursor.getColumnIndex("RefNo")),
                    cursor.getString(cursor.getColumnIndex("DriverNm")),
                    cursor.getString(cursor.getColumnIndex("DriverContactNo")),
                    cursor.getString(cursor.getColumnIndex("DeliveryPlace")),
                    cursor.getString(cursor.getColumnIndex("ExpectedDateTime")),
                    cursor.getString(cursor.getColumnIndex("ChallanNo")),
                    cursor.getString(cursor.getColumnIndex("IsParcel")),
                    cursor.getString(cursor.getColumnIndex("IsReceived")),
                    cursor.getString(cursor.getColumnIndex("ToPay")),
                    cursor.getString(cursor.getColumnIndex("ToPayAmount")),
                    cursor.getString(cursor.getColumnIndex("TrackingId")),
                    cursor.getString(cursor.getColumnIndex("ParcelQty"))
            ));
        }
        // The cursor is closed first, then the database, as in the other query methods.
        cursor.close();
        db.close();
        return mList;
    }

}
