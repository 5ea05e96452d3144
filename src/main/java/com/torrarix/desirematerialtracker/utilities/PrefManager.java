/*
 * Keeps the app's login flag, user profile, device identifiers, photo URLs, company details, a
 * payment amount and two object lists in one private SharedPreferences file. Each scalar value is
 * a String under its own key, with a setter that opens an editor and applies the change and a
 * getter that returns "" when the key was never written. The two lists are turned into JSON text
 * with Gson on write and parsed back into new objects on read. Any instance sees values written
 * through another, and clearPrefByKey removes one entry by its key string.
 */
package com.torrarix.desirematerialtracker.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.model.MisNo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {

    /**
     * Set in the constructor; within this class it is used only to open the preferences file.
     */
    public Context context;
    private SharedPreferences pref;
    /**
     * Each write method takes a fresh editor from pref.edit() before changing anything, so this
     * field only holds the last editor used and carries nothing between calls.
     */
    private SharedPreferences.Editor editor;

    private static final String PREF_NAME = "MyPref";

    /**
     * The stored key is "IsLogin", and the flag is kept as text, so readers compare strings rather
     * than booleans.
     */
    private static final String IsLoggedIn = "IsLogin";

    /**
     * These keys are public, so callers can pass them to clearPrefByKey to drop a single photo
     * URL.
     */
    public static final String SendPhoto1 = "SendPhoto1";

    public static final String SendPhoto2 = "SendPhoto2";

    public static final String SendPhoto3 = "SendPhoto3";

    public static final String SendPhoto4 = "SendPhoto4";

    public static final String SendPhoto5 = "SendPhoto5";

    /**
     * The constants say "Received", but the stored keys are "ReceivePhoto1" to "ReceivePhoto5".
     * Code that writes a raw key string must use the stored form.
     */
    public static final String ReceivedPhoto1 = "ReceivePhoto1";

    public static final String ReceivedPhoto2 = "ReceivePhoto2";

    public static final String ReceivedPhoto3 = "ReceivePhoto3";

    public static final String ReceivedPhoto4 = "ReceivePhoto4";

    public static final String ReceivedPhoto5 = "ReceivePhoto5";

    public static final String FCM_ID = "FcmId";

    private static final String IMEI_NO = "ImeiNo";

    private static final String UserId = "UserId";



    private static final String KEY_MOBILE_NO = "Mobile";

    private static final String KEY_EMAIL = "Email";

    private static final String KEY_FIRST_NAME = "FirstName";

    private static final String KEY_LAST_NAME = "LastName";

    private static final String KEY_USER_NAME = "UserName";

    /**
     * The role flag is saved under "IsAdmin" and read back through isAdmin() as whatever string
     * setAdmin was given.
     */
    private static final String KEY_ROLE = "IsAdmin";

    private static final String KEY_LAST_LOGIN_DATETIME = "LastLogin";

    private static final String KEY_LAST_LOGOUT_DATETIME = "LastLogout";



    private static final String KEY_COMPANY_ID = "CompanyId";

    private static final String KEY_COMPANY_NAME = "CompanyName";

    private static final String KEY_ITEM_LIST = "ItemList";

    /**
     * The amount is stored as text under "ToPayAmount". Nothing here parses or checks it as a
     * number.
     */
    private static final String KEY_TOTAL_AMOUNT = "ToPayAmount";

    private static final String KEY_MIS_LIST = "MISList";

    /**
     * Every PrefManager built with any Context reads and writes the same "MyPref" file, so
     * instances share state.
     */
    public PrefManager(Context ctx) {
        this.context = ctx;
        // MODE_PRIVATE limits the file to this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removing a key that is absent does nothing. After a removal, the matching getter falls back
     * to its default: "" for string keys and null for the two list keys. For example,
     * clearPrefByKey(PrefManager.SendPhoto1) followed by getSendPhoto1() returns "".
     */
    public void clearPrefByKey(String key) {
        editor = pref.edit();
        // apply() updates the in-memory copy at once, so a following get sees the change. The disk
        // write happens in the background and reports no failure.
        editor.remove(key).apply();
    }

    public void setLogin(String IsLogin) {
        editor = pref.edit();
        editor.putString(IsLoggedIn, IsLogin);
        editor.apply();
    }

    /**
     * Returns exactly what setLogin stored, or "" if it was never set or was removed.
     */
    public String isLogin() {
        return pref.getString(IsLoggedIn, "");
    }

    /**
     * Passing null to putString works like removing the key, so the getter then returns "".
     */
    public void setSendPhoto1(String url) {
        editor = pref.edit();
        editor.putString(SendPhoto1, url);
        editor.apply();
    }

    public String getSendPhoto1() {
        return pref.getString(SendPhoto1, "");
    }

    public void setSendPhoto2(String url) {
        editor = pref.edit();
        editor.putString(SendPhoto2, url);
        editor.apply();
    }

    public String getSendPhoto2() {
        return pref.getString(SendPhoto2, "");
    }

    public void setSendPhoto3(String url) {
        editor = pref.edit();
        editor.putString(SendPhoto3, url);
        editor.apply();
    }

    public String getSendPhoto3() {
        return pref.getString(SendPhoto3, "");
    }

    public void setSendPhoto4(String url) {
        editor = pref.edit();
        editor.putString(SendPhoto4, url);
        editor.apply();
    }

    public String getSendPhoto4() {
        return pref.getString(SendPhoto4, "");
    }

    public void setSendPhoto5(String url) {
        editor = pref.edit();
        editor.putString(SendPhoto5, url);
        editor.apply();
    }

    public String getSendPhoto5() {
        return pref.getString(SendPhoto5, "");
    }

    public void setReceivedPhoto1(String url) {
        editor = pref.edit();
        editor.putString(ReceivedPhoto1, url);
        editor.apply();
    }

    public String getReceivedPhoto1() {
        return pref.getString(ReceivedPhoto1, "");
    }

    public void setReceivedPhoto2(String url) {
        editor = pref.edit();
        editor.putString(ReceivedPhoto2, url);
        editor.apply();
    }

    public String getReceivedPhoto2() {
        return pref.getString(ReceivedPhoto2, "");
    }

    public void setReceivedPhoto3(String url) {
        editor = pref.edit();
        editor.putString(ReceivedPhoto3, url);
        editor.apply();
    }

    public String getReceivedPhoto3() {
        return pref.getString(ReceivedPhoto3, "");
    }

    public void setReceivedPhoto4(String url) {
        editor = pref.edit();
        editor.putString(ReceivedPhoto4, url);
        editor.apply();
    }

    public String getReceivedPhoto4() {
        return pref.getString(ReceivedPhoto4, "");
    }

    public void setReceivedPhoto5(String url) {
        editor = pref.edit();
        editor.putString(ReceivedPhoto5, url);
        editor.apply();
    }

    public String getReceivedPhoto5() {
        return pref.getString(ReceivedPhoto5, "");
    }

    public void setFcmId(String sCode) {
        editor = pref.edit();
        editor.putString(FCM_ID, sCode);
        editor.apply();
    }

    public String getFcmId() {
        return pref.getString(FCM_ID, "");
    }

    /**
     * The identifier is stored exactly as given. Nothing here reads it from the device.
     */
    public void setIMEI(String sCode) {
        editor = pref.edit();
        editor.putString(IMEI_NO, sCode);
        editor.apply();
    }

    public String getIMEI() {
        return pref.getString(IMEI_NO, "");
    }

    public void setUserId(String userId) {
        editor = pref.edit();
        editor.putString(UserId, userId);
        editor.apply();
    }

    public String getUserId() {
        return pref.getString(UserId, "");
    }



    public void setMobileNo(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_MOBILE_NO, sCode);
        editor.apply();
    }

    public String getMobileNo() {
        return pref.getString(KEY_MOBILE_NO, "");
    }

    public void setEmailId(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_EMAIL, sCode);
        editor.apply();
    }

    public String getEmailId() {
        return pref.getString(KEY_EMAIL, "");
    }

    public void setFirstName(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_FIRST_NAME, sCode);
        editor.apply();
    }

    public String getFirstName() {
        return pref.getString(KEY_FIRST_NAME, "");
    }

    public void setLastName(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_LAST_NAME, sCode);
        editor.apply();
    }

    public String getLastName() {
        return pref.getString(KEY_LAST_NAME, "");
    }

    public void setUserName(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_USER_NAME, sCode);
        editor.apply();
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void setAdmin(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_ROLE, sCode);
        editor.apply();
    }

    public String isAdmin() {
        return pref.getString(KEY_ROLE, "");
    }

    /**
     * The login and logout times are kept as caller-supplied strings with no parsing or
     * formatting, so their format depends on the writer.
     */
    public void setLastLoginDateTime(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_LAST_LOGIN_DATETIME, sCode);
        editor.apply();
    }

    public String getLastLoginDateTime() {
        return pref.getString(KEY_LAST_LOGIN_DATETIME, "");
    }

    public void setLastLogoutDateTime(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_LAST_LOGOUT_DATETIME, sCode);
        editor.apply();
    }

    public String getLastLogoutDateTime() {
        return pref.getString(KEY_LAST_LOGOUT_DATETIME, "");
    }

    public void setCompanyId(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_COMPANY_ID, sCode);
        editor.apply();
    }

    public String getCompanyId() {
        return pref.getString(KEY_COMPANY_ID, "");
    }

    public void setCompanyName(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_COMPANY_NAME, sCode);
        editor.apply();
    }

    public String getCompanyName() {
        return pref.getString(KEY_COMPANY_NAME, "");
    }

    /**
     * Gson writes the list as JSON array text. An empty list becomes "[]" and a null list becomes
     * "null", and both read back through getItemList.
     */
    public void setItemList(ArrayList<ItemDetailsReceive> list) {
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(KEY_ITEM_LIST, json);
        editor.apply();
    }

    public ArrayList<ItemDetailsReceive> getItemList() {
        Gson gson = new Gson();
        // The null default means a list that was never saved makes fromJson return null, so
        // callers get null instead of an empty list. A stored "[]" gives an empty list.
        String json = pref.getString(KEY_ITEM_LIST, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ItemDetailsReceive objects rather than generic maps.
        Type type = new TypeToken<ArrayList<ItemDetailsReceive>>() {
        }.getType();
        // Every call parses the JSON again and returns new objects. Changes to the returned list
        // are not saved until it is passed back to setItemList.
        return gson.fromJson(json, type);
    }

    public void setToPayAmount(String sCode) {
        editor = pref.edit();
        editor.putString(KEY_TOTAL_AMOUNT, sCode);
        editor.apply();
    }

    public String getToPayAmount() {
        return pref.getString(KEY_TOTAL_AMOUNT, "");
    }

    /**
     * Serialises MisNo entries the same way as setItemList, under the separate "MISList" key, so
     * the two lists never overwrite each other.
     */
    public void setMisList(ArrayList<MisNo> list) {
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(KEY_MIS_LIST, json);
        editor.apply();
    }

    public ArrayList<MisNo> getMisList() {
        Gson gson = new Gson();
        // As with the item list, a missing key returns null rather than an empty list.
        String json = pref.getString(KEY_MIS_LIST, null);
        Type type = new TypeToken<ArrayList<MisNo>>() {
        }.getType();
        // Each call returns a freshly parsed list. Editing it does not change what is stored until
        // setMisList is called again.
        return gson.fromJson(json, type);
    }
}
