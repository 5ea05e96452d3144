/*
 * Loads the incoming stock transfer lines for the current user and company and caches each one in
 * the local ReceivedMaterial table. It then regroups them into ReceiveMaterial cards, one per key
 * returned by getDistinctMISNoReceiveMaterial, and shows the cards in a searchable,
 * pull-to-refresh list. Every card path opens PaymentFragment first. The quantity path saves the
 * lines into the ReceivedMat table and hands off to ReceiveQtyActivity, while the parcel path asks
 * for confirmation and posts the lines straight to the server through apiParcelReceive. The fields
 * arrayString, misId, tPay, tPayAmount and ulCharge hold the last parcel submission so the error
 * and no-server retry handlers can resend it, and every show* method restores the visible state
 * and refreshes the record count label.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ResultActivity;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.adapters.receive.ReceiveMaterialAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.common.PaymentFragment;
import com.torrarix.desirematerialtracker.fragments.common.ReceiveParcelConfirmFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.PaymentInterface;
import com.torrarix.desirematerialtracker.interfaces.ReceiveMaterialInterface;
import com.torrarix.desirematerialtracker.interfaces.ReceiveParcelInterface;
import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.model.ReceiveMaterial;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.NetworkUtils;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also acts as the SwipeRefreshLayout listener, so a pull gesture reaches onRefresh and triggers
 * the same reload that init starts.
 */
public class ReceiveActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /* Declaration Variables */
    private ReceiveMaterialAdapter receiveMaterialAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgNoData,imgClearText;
    private RelativeLayout relativeMain;
    private GifImageView imgLoading;
    private DbHelper dbHelper;
    private PrefManager prefManager;
    private EditText txtSearchMaterial;
    /**
     * JSON array text built by getReceiveMatArrayString for the last parcel submission, kept so a
     * retry sends the same items.
     */
    private String arrayString = "";
    /**
     * StkTransferId of the last parcel submission, used only by the retry handlers; the misId
     * local inside apiReceiveMatList shadows this field and does not change it.
     */
    private String misId = "";
    /**
     * Only ulCharge gets the empty-string initializer; tPay and tPayAmount start as null and are
     * set only when a parcel is confirmed, so a retry before that passes nulls into
     * apiParcelReceive.
     */
    private String tPay,tPayAmount,ulCharge= "";
    /**
     * Three parts of the search UI: linearActionBar is the normal title bar, linearSearchView is
     * the search box that replaces it, and linearCancel closes search again.
     */
    private LinearLayout linearCancel,linearActionBar,linearSearchView;
    /**
     * Shows the adapter's current count followed by " Record Found.", for example "3 Record
     * Found.", and is rewritten after every load, dialog and search change.
     */
    private TextView lblRecordCount;

    /**
     * Sets up the toolbar with an up arrow, whose click onOptionsItemSelected handles. It must
     * create prefManager and dbHelper before init, because init clears a preference and its posted
     * load writes to the database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        Utils.initStatusBar(this);
        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_receive);
        toolbar.setTitle("Receive Material");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefManager = new PrefManager(this);
        dbHelper = new DbHelper(this);
        init();
    }

    /**
     * Clears the ToPayAmount preference so an amount saved by an earlier parcel payment (see the
     * parcel onPayment branch) does not carry into this screen. It then binds the views, wires the
     * listeners and starts the first load.
     */
    private void init() {
        prefManager.clearPrefByKey("ToPayAmount");
        recyclerView = findViewById(R.id.recyclerViewReceive);
        relativeMain = findViewById(R.id.relativeMainSend);
        imgLoading = findViewById(R.id.imgLoadingReceive);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshReceive);
        imgNoData = findViewById(R.id.imgNoDataReceive);
        imgClearText = findViewById(R.id.imgClearText);
        txtSearchMaterial = findViewById(R.id.txtSearchSts);
        linearCancel = findViewById(R.id.linearCancel);
        linearActionBar = findViewById(R.id.linearActionBarStatusReport);
        linearSearchView = findViewById(R.id.linearSearchMainStausReport);
        ImageView imgBack = findViewById(R.id.imgBackStatusReportSearch);
        ImageView imgSearch = findViewById(R.id.imdSeachButtonStatusReoport);
        lblRecordCount = findViewById(R.id.lblSearchResultCountStsFilter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The RecyclerView needs a layout manager before the adapter set in apiReceiveMatList can
        // display any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setOnRefreshListener(this);
        txtSearchMaterial.addTextChangedListener(textWatcherMat);
        linearCancel .setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);
        imgBack.setOnClickListener(listenerBack);
        imgSearch.setOnClickListener(listenerSearch);

        // Posting to the RecyclerView defers the first load until the view has been attached.
        // Without a connection the NoInternet dialog is shown instead, and dismissing it closes
        // the activity.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet()) {
                    apiReceiveMatList();
                } else {
                    showNoInternet();
                }
            }
        });
    }

    /**
     * Creates a new ConnectionDetector on every call, so each check reflects the connection state
     * at that moment.
     */
    public boolean isInternet() {
        return new ConnectionDetector(this).isInternetConnected();
    }

    /**
     * Hides the whole main layout, list included, while the loading GIF shows; showMaterialList,
     * showNoDataFound and the dialog paths are what bring the main layout back.
     */
    public void showLoading() {
        relativeMain.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list from scratch: it empties the ReceivedMaterial cache, fetches the lines,
     * stores each one, groups them back out of the database and replaces the adapter. Rows from an
     * earlier load therefore never mix with the new response.
     */
    private void apiReceiveMatList() {
        showLoading();
        if(dbHelper !=null) {
            if (dbHelper.getRowCount("ReceivedMaterial") > 0) {
                dbHelper.deleteTable("ReceivedMaterial");
            }
        }
        // A new Retrofit service is created on each call rather than held in a field.
        ApiInterface apiService = APIClient.getClient("https://203.0.113.10:81/Inventory/MaterialTrackerAPI/").create(ApiInterface.class);
        // The request carries the user id, company id and admin flag from PrefManager, so what
        // comes back depends on who is logged in.
        retrofit2.Call<ResponseBody> call = apiService.receiveMatList(prefManager.getUserId(),prefManager.getCompanyId(),prefManager.isAdmin());
        // The call runs asynchronously, and Retrofit on Android delivers onResponse and onFailure
        // on the main thread, which is why the callbacks can touch views directly.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                // Only HTTP 200 with a non-null body is parsed; every other HTTP code, and a 200
                // without a body, ends in showNoServer for the list.
                switch (response.code()) {
                    case 200:
                        if (response.body() != null) {
                            try {
                                String string = response.body().string();
                                JSONObject jsonObject = new JSONObject(string);
                                // The body carries its own status field as a string. Only "200"
                                // builds the list, and any other value shows the server's message
                                // through showError. A body without status or message throws
                                // JSONException, which the catch below turns into the no-server
                                // dialog.
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        // Each element of result is one transfer line. getString
                                        // throws if any listed key is absent, so one incomplete
                                        // element stops the loop and sends the whole load to
                                        // showNoServer.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String stkTransferId = jsonObject1.getString("StkTransferId");
                                            String stkTransferLnId = jsonObject1.getString("StkTransferLnId");
                                            // Each text field has the literal text u0027 and u0026
                                            // replaced by AppConfig.KEY_AFOSTROPHE and
                                            // AppConfig.KEY_EMPER before storage; the two ids read
                                            // above are stored as received.
                                            String no = jsonObject1.getString("No").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String dt = jsonObject1.getString("Dt").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String sendFrom = jsonObject1.getString("SendFrom").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String sendTo = jsonObject1.getString("SendTo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String itmName = jsonObject1.getString("ItmName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String itmId = jsonObject1.getString("ItmId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String qty = jsonObject1.getString("Qty").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String transportOptionTextListId = jsonObject1.getString("TransportOptionTextListId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String transportOption = jsonObject1.getString("TransportOption").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String transportNo = jsonObject1.getString("TransportNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String transporterGSTNo = jsonObject1.getString("TransporterGSTNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String vehicleNo = jsonObject1.getString("VehicleNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String refNo = jsonObject1.getString("RefNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String driverNm = jsonObject1.getString("DriverNm").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String driverContactNo = jsonObject1.getString("DriverContactNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String deliveryPlace = jsonObject1.getString("DeliveryPlace").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String expectedDateTime = jsonObject1.getString("ExpectedDateTime").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String deliveryNo = jsonObject1.getString("DeliveryNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String isParcel = jsonObject1.getString("IsParcel").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String isReceived = jsonObject1.getString("IsReceived").replace("u0027",AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                            String topay = jsonObject1.getString("ToPay").replace("u0027",AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                            String toPayAmount = jsonObject1.getString("ToPayAmount").replace("u0027",AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                            String mobileMisNo = jsonObject1.getString("MobileMISNo").replace("u0027",AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                            String parcelQty = jsonObject1.getString("ParcelQty").replace("u0027",AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                            // One row is inserted per line, in the argument order
                                            // DbHelper expects; the grouping below reads these
                                            // rows back rather than using the JSON.
                                            dbHelper.insertReceiveMaterial(stkTransferId, stkTransferLnId, no, dt, sendFrom, sendTo, itmName, itmId,
                                                    qty,transportOptionTextListId, transportOption,transportNo, transporterGSTNo, vehicleNo, refNo, driverNm,
                                                    driverContactNo, deliveryPlace,expectedDateTime, deliveryNo, isParcel, isReceived,topay,toPayAmount,mobileMisNo,parcelQty);
                                        }

                                        // Groups cached rows into cards: each key from
                                        // getDistinctMISNoReceiveMaterial selects its rows, and
                                        // the first row supplies the card header. For example,
                                        // three cached lines under two keys give two cards, one
                                        // with two items and one with one item.
                                        List<ReceiveMaterial> receiveMaterialList = new ArrayList<>();
                                        List<String> getDistinctMISList = dbHelper.getDistinctMISNoReceiveMaterial();
                                        if (!getDistinctMISList.isEmpty()) {
                                            for (int i = 0; i < getDistinctMISList.size(); i++) {
                                                List<ReceiveMaterial> getReceiveMaterialList = dbHelper.getReceivedMaterialList(getDistinctMISList.get(i));
                                                List<ItemDetailsReceive> itemDetailsReceiveList = new ArrayList<>();
                                                if (!getReceiveMaterialList.isEmpty()) {
                                                    // Local misId shadows the field of the same name, so
                                                    // building cards never changes the retry state.
                                                    String misId = getReceiveMaterialList.get(0).getMisId();
                                                    String misNo = getReceiveMaterialList.get(0).getMisNo();
                                                    String sendDate = getReceiveMaterialList.get(0).getDate();
                                                    String sendFrom = getReceiveMaterialList.get(0).getSendFrom();
                                                    String sendTo = getReceiveMaterialList.get(0).getSendTo();
                                                    String challanNo = getReceiveMaterialList.get(0).getChallanNo();
                                                    String isParcel = getReceiveMaterialList.get(0).getIsParcel();
                                                    String isReceived = getReceiveMaterialList.get(0).getIsReceived();
                                                    String toPay = getReceiveMaterialList.get(0).getToPay();
                                                    String toPayAmount = getReceiveMaterialList.get(0).getToPayAmount();
                                                    String mobileMisNo = getReceiveMaterialList.get(0).getTrackingId();
                                                    String parcelQty = getReceiveMaterialList.get(0).getParcelQty();

                                                    // Transport details default to empty strings and are
                                                    // filled only when the first row has a non-empty
                                                    // TransportOptionTextListId, so a card without that
                                                    // id shows blank transport fields.
                                                    String transportOptionTextListId = "";
                                                    String transportOption = "";
                                                    String transportNo = "";
                                                    String transporterGSTNo = "";
                                                    String vehicleNo = "";
                                                    String refNo = "";
                                                    String driverNm = "";
                                                    String driverContactNo = "";
                                                    String deliveryPlace = "";
                                                    String expectedDateTime = "";

                                                    if (!TextUtils.isEmpty(getReceiveMaterialList.get(0).getTransportOptionTextListId())) {
                                                        transportOptionTextListId = getReceiveMaterialList.get(0).getTransportOptionTextListId();
                                                        transportOption = getReceiveMaterialList.get(0).getTransportOption();
                                                        transportNo = getReceiveMaterialList.get(0).getTransportNo();
                                                        transporterGSTNo = getReceiveMaterialList.get(0).getTransporterGSTNo();
                                                        vehicleNo = getReceiveMaterialList.get(0).getVehicleNo();
                                                        refNo = getReceiveMaterialList.get(0).getRefNo();
                                                        driverNm = getReceiveMaterialList.get(0).getDriverNm();
                                                        driverContactNo = getReceiveMaterialList.get(0).getDriverContactNo();
                                                        deliveryPlace = getReceiveMaterialList.get(0).getDeliveryPlace();
                                                        expectedDateTime = getReceiveMaterialList.get(0).getExpectedDateTime();
                                                        isParcel = getReceiveMaterialList.get(0).getIsParcel();
                                                        isReceived = getReceiveMaterialList.get(0).getIsReceived();
                                                        toPay = getReceiveMaterialList.get(0).getToPay();
                                                        toPayAmount = getReceiveMaterialList.get(0).getToPayAmount();
                                                    }
                                                    // Every row of the group becomes an item that shares
                                                    // the card's misId from the first row; the last two
                                                    // constructor arguments start as empty strings.
                                                    for (int j = 0; j < getReceiveMaterialList.size(); j++) {
                                                        itemDetailsReceiveList.add(new ItemDetailsReceive(misId, getReceiveMaterialList.get(j).getMisLnId(),
                                                                getReceiveMaterialList.get(j).getItmName(),
                                                                getReceiveMaterialList.get(j).getItmId(), getReceiveMaterialList.get(j).getQty(), "",""));
                                                    }
                                                    // The header comes only from the first row; values
                                                    // in later rows of the same group are not used for
                                                    // the card.
                                                    receiveMaterialList.add(new ReceiveMaterial(misId, misNo, sendDate, sendFrom, sendTo, transportOptionTextListId, transportOption,
                                                            transportNo, transporterGSTNo, vehicleNo, refNo, driverNm, driverContactNo,
                                                            deliveryPlace, expectedDateTime, challanNo, isParcel, isReceived,toPay,toPayAmount,mobileMisNo,parcelQty,itemDetailsReceiveList));
                                                }
                                            }
                                        }
                                        // With no cards the adapter field keeps whatever an
                                        // earlier load created, and showNoDataFound reads its
                                        // count for the label.
                                        if (!receiveMaterialList.isEmpty()) {
                                            // The adapter receives two callbacks: onQtyUpdate for
                                            // receiving with quantities and onParcelReceived for
                                            // receiving a whole parcel. "All" is passed as the
                                            // adapter's last argument.
                                            receiveMaterialAdapter = new ReceiveMaterialAdapter(ReceiveActivity.this, receiveMaterialList, new ReceiveMaterialInterface() {
                                                @Override
                                                public void onQtyUpdate(List<ItemDetailsReceive> dataQtyUpdate, String source, String mId, String misNo, String sendFrom, String sendTo, String sendDt, String challanNo, String topay, String toPayAmount) {
                                                    if (!dataQtyUpdate.isEmpty()) {
                                                        // Matching is case-insensitive, so "False" and
                                                        // "false" both take this branch.
                                                        if(topay.equalsIgnoreCase("False")){
                                                            PaymentFragment paymentFragment = new PaymentFragment(topay, toPayAmount, new PaymentInterface() {

                                                                @Override
                                                                public void onPayment(String paymentAmount,String tPay,String ulCharge) {
                                                                    // The parameter ulCharge shadows the field, so the
                                                                    // explicit ReceiveActivity.this qualifier is needed
                                                                    // to store it; the bundle below then reads the
                                                                    // parameter, which holds the same value.
                                                                    ReceiveActivity.this.ulCharge = ulCharge;
                                                                    // Emptying ReceivedMat first leaves only this card's
                                                                    // lines in the table for ReceiveQtyActivity to read.
                                                                    if (dbHelper.getRowCount("ReceivedMat") > 0) {
                                                                        dbHelper.deleteTable("ReceivedMat");
                                                                    }
                                                                    for (int j = 0; j < dataQtyUpdate.size(); j++) {
                                                                        dbHelper.insertReceivedMat(mId, dataQtyUpdate.get(j).getMisLnId(),
                                                                                dataQtyUpdate.get(j).getItemId(), dataQtyUpdate.get(j).getItemName(),
                                                                                dataQtyUpdate.get(j).getTotalQty(), dataQtyUpdate.get(j).getAcceptedQty(),
                                                                                dataQtyUpdate.get(j).getRemarks());
                                                                    }

                                                                    // Card details travel to ReceiveQtyActivity under
                                                                    // these bundle keys; that activity relies on the
                                                                    // exact key spellings, such as MISId and MisNo.
                                                                    Bundle b = new Bundle();
                                                                    b.putString("MISId", mId);
                                                                    b.putString("MisNo", misNo);
                                                                    b.putString("ChallanNo", challanNo);
                                                                    b.putString("SendFrom", sendFrom);
                                                                    b.putString("SendTo", sendTo);
                                                                    b.putString("DateTime", sendDt);
                                                                    b.putString("ToPay",tPay);
                                                                    b.putString("ToPayAmount",toPayAmount);
                                                                    b.putString("UnloadCharge",ulCharge);
                                                                    Intent intent = new Intent(ReceiveActivity.this, ReceiveQtyActivity.class);
                                                                    intent.putExtras(b);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                            paymentFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                        }else{
                                                            PaymentFragment paymentFragment = new PaymentFragment(topay, toPayAmount, new PaymentInterface() {

                                                                @Override
                                                                public void onPayment(String amount,String tPay, String uCharge) {
                                                                    ulCharge = uCharge;
                                                                    if (dbHelper.getRowCount("ReceivedMat") > 0) {
                                                                        dbHelper.deleteTable("ReceivedMat");
                                                                    }
                                                                    for (int j = 0; j < dataQtyUpdate.size(); j++) {
                                                                        dbHelper.insertReceivedMat(mId, dataQtyUpdate.get(j).getMisLnId(),
                                                                                dataQtyUpdate.get(j).getItemId(), dataQtyUpdate.get(j).getItemName(),
                                                                                dataQtyUpdate.get(j).getTotalQty(), dataQtyUpdate.get(j).getAcceptedQty(),
                                                                                dataQtyUpdate.get(j).getRemarks());
                                                                    }

                                                                    Bundle b = new Bundle();
                                                                    b.putString("MISId", mId);
                                                                    b.putString("MisNo", misNo);
                                                                    b.putString("ChallanNo", challanNo);
                                                                    b.putString("SendFrom", sendFrom);
                                                                    b.putString("SendTo", sendTo);
                                                                    b.putString("DateTime", sendDt);
                                                                    b.putString("ToPay",tPay);
                                                                    // Unlike the "False" branch, this branch forwards
                                                                    // the amount returned by PaymentFragment.
                                                                    b.putString("ToPayAmount",amount);
                                                                    b.putString("UnloadCharge",ulCharge);
                                                                    Intent intent = new Intent(ReceiveActivity.this, ReceiveQtyActivity.class);
                                                                    intent.putExtras(b);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                            paymentFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onParcelReceived(List<ItemDetailsReceive> dataParcel, String mId, String misNo, String sendFrom, String sendTo, String challanNo, String toPay, String toPayAmount) {
                                                    if(isInternet()) {
                                                            if(toPay.equalsIgnoreCase("False")){
                                                                PaymentFragment paymentFragment = new PaymentFragment(toPay, toPayAmount, new PaymentInterface() {
                                                                    @Override
                                                                    public void onPayment(String paymentAmount,String payType,String uCharges) {
                                                                        // The unload charge is stored in the field at
                                                                        // payment time, before confirmation, so it is
                                                                        // already set when the confirm callback passes
                                                                        // ulCharge on.
                                                                        ulCharge = uCharges;
                                                                        ReceiveParcelConfirmFragment receiveParcelConfirmFragment = new ReceiveParcelConfirmFragment(new ReceiveParcelInterface() {
                                                                            @Override
                                                                            public void onParcelReceived() {
                                                                                // Replaces ReceivedMat with this parcel's lines
                                                                                // because getReceiveMatArrayString builds the
                                                                                // request from that table, not from dataParcel.
                                                                                if (dbHelper.getRowCount("ReceivedMat") > 0) {
                                                                                    dbHelper.deleteTable("ReceivedMat");
                                                                                }
                                                                                for (int i = 0; i < dataParcel.size(); i++) {
                                                                                    dbHelper.insertReceivedMat(mId, dataParcel.get(i).getMisLnId(), dataParcel.get(i).getItemId(), dataParcel.get(i).getItemName(),
                                                                                            dataParcel.get(i).getTotalQty(), dataParcel.get(i).getAcceptedQty(), dataParcel.get(i).getRemarks());
                                                                                }
                                                                                // Saves the item JSON, id, payment type and amount
                                                                                // into the fields before the call so both retry
                                                                                // handlers can resend exactly this request.
                                                                                arrayString = getReceiveMatArrayString();
                                                                                misId = mId;
                                                                                tPay = payType;
                                                                                // In this branch the amount sent is the card's own
                                                                                // toPayAmount; the payment dialog's amount is not
                                                                                // used.
                                                                                tPayAmount = toPayAmount;
                                                                                apiParcelReceive(arrayString, mId,"WithoutQty",toPayAmount,payType,ulCharge);
                                                                            }
                                                                            @Override
                                                                            public void onDismiss() {
                                                                                showMaterialList();
                                                                            }
                                                                        });
                                                                        receiveParcelConfirmFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                                    }
                                                                });
                                                                paymentFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                            }else{
                                                                PaymentFragment paymentFragment = new PaymentFragment(toPay, toPayAmount, new PaymentInterface() {
                                                                    @Override
                                                                    public void onPayment(String amount,String payType,String uCharges) {
                                                                        ulCharge = uCharges;
                                                                        // Only this branch stores the paid amount in
                                                                        // preferences; init clears the same key when the
                                                                        // screen opens again.
                                                                        prefManager.setToPayAmount(amount);
                                                                        ReceiveParcelConfirmFragment receiveParcelConfirmFragment = new ReceiveParcelConfirmFragment(new ReceiveParcelInterface() {
                                                                            @Override
                                                                            public void onParcelReceived() {
                                                                                if (dbHelper.getRowCount("ReceivedMat") > 0) {
                                                                                    dbHelper.deleteTable("ReceivedMat");
                                                                                }
                                                                                for (int i = 0; i < dataParcel.size(); i++) {
                                                                                    dbHelper.insertReceivedMat(mId, dataParcel.get(i).getMisLnId(), dataParcel.get(i).getItemId(), dataParcel.get(i).getItemName(),
                                                                                            dataParcel.get(i).getTotalQty(), dataParcel.get(i).getAcceptedQty(), dataParcel.get(i).getRemarks());
                                                                                }
                                                                                arrayString = getReceiveMatArrayString();
                                                                                misId = mId;
                                                                                tPay = payType;
                                                                                // Here the remembered and sent amount is the one
                                                                                // returned by PaymentFragment.
                                                                                tPayAmount = amount;
                                                                                apiParcelReceive(arrayString, mId,"WithoutQty",amount,payType,ulCharge);
                                                                            }
                                                                            @Override
                                                                            public void onDismiss() {
                                                                                showMaterialList();
                                                                            }
                                                                        });
                                                                        receiveParcelConfirmFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                                    }
                                                                });
                                                                paymentFragment.show(getSupportFragmentManager(), "bottom_sheet");

                                                            }
                                                    }else{
                                                        showNoInternet();
                                                    }
                                                }
                                            }, "All");
                                            recyclerView.setAdapter(receiveMaterialAdapter);
                                            if(receiveMaterialAdapter!=null)
                                            {
                                                // The label counts cards, not lines; in the
                                                // three-line, two-key example it reads "2 Record
                                                // Found."
                                                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                                            }
                                            showMaterialList();
                                        } else
                                            showNoDataFound();
                                        break;
                                    // Statuses "201", "209" and any other value all show the
                                    // server message typed as ReceiveMatList: dismissing shows the
                                    // empty state, and retry reloads the list.
                                    case "201":
                                        showError(jsonObject.getString("message"), "ReceiveMatList","WithoutQty");
                                        break;
                                    case "209":
                                        showError(jsonObject.getString("message"), "ReceiveMatList","WithoutQty");
                                        break;
                                    default:
                                        showError(jsonObject.getString("message"), "ReceiveMatList","WithoutQty");
                                        break;
                                }
                            } catch (IOException | JSONException e) {
                                showNoServer("ReceiveMatList","WithoutQty");
                            }
                        }else
                            showNoServer("ReceiveMatList","WithoutQty");
                        break;
                    // These HTTP codes and every other non-200 code are handled the same way.
                    case 404:
                    case 400:
                    case 500:
                        showNoServer("ReceiveMatList","WithoutQty");
                        break;
                    default:
                        showNoServer("ReceiveMatList","WithoutQty");
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Network errors, or a response Retrofit cannot deliver, also end in the no-server
                // dialog for the list.
                showNoServer("ReceiveMatList","WithoutQty");
            }
        });
    }

    /**
     * Reads every ReceivedMat row and adds five "key :value" strings per row in a fixed order,
     * giving a flat JSON array of strings rather than objects. For example, two rows give ten
     * strings starting "StkTransferLnId :…", "ItemId :…". A null value is concatenated as the text
     * null.
     */
    public String getReceiveMatArrayString() {
        List<ItemDetailsReceive> receiveMatList = dbHelper.getReceiveMatList();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.clear();
        for (int i = 0; i < receiveMatList.size(); i++) {
            arrayList.add("StkTransferLnId :" + receiveMatList.get(i).getMisLnId());
            arrayList.add("ItemId :" + receiveMatList.get(i).getItemId());
            arrayList.add("TotalQty :" + receiveMatList.get(i).getTotalQty());
            arrayList.add("AcceptedQty :" + receiveMatList.get(i).getAcceptedQty());
            arrayList.add("Remarks :" + receiveMatList.get(i).getRemarks());
        }
        return String.valueOf(new JSONArray(arrayList));
    }

    /**
     * Sends one parcel receipt as multipart text parts built from the arguments plus the user and
     * company ids. On success it clears the receive photos and the working tables, then opens
     * ResultActivity. Failures route to showError or showNoServer typed as InsertReceiveMat, and
     * their retry calls this method again from the saved fields.
     */
    public void apiParcelReceive(String itemArray, String misId, String recType,String paymentAmount,String paymentType,String unloadCharges) {
        showLoading();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
        map.put("CompanyId", NetworkUtils.createPartFromString(prefManager.getCompanyId()));
        // misId here is the parameter; callers pass either the card id or the saved field on
        // retry.
        map.put("StkTransferId", NetworkUtils.createPartFromString(misId));
        map.put("ItemArray", NetworkUtils.createPartFromString(itemArray));
        map.put("RecType", NetworkUtils.createPartFromString(recType));
        map.put("PaymentType", NetworkUtils.createPartFromString(paymentType));
        map.put("PaymentAmount", NetworkUtils.createPartFromString(paymentAmount));
        map.put("UnloadCharges", NetworkUtils.createPartFromString(unloadCharges));
        ApiInterface apiService = APIClient.getClient("https://203.0.113.10:81/Inventory/MaterialTrackerAPI/").create(ApiInterface.class);
        // The map holds all the text fields; the five trailing arguments of insertReceiveMaterial
        // are passed as null.
        retrofit2.Call<ResponseBody> call = apiService.insertReceiveMaterial(map, null, null, null, null, null);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; every other code ends in the no-server dialog typed
                // InsertReceiveMat.
                switch (response.code()) {
                    case 200:
                        if (response.body() != null) {
                            try {
                                String string = response.body().string();
                                JSONObject jsonObject = null;
                                // A JSON parse failure is caught here and leaves jsonObject null,
                                // which the status check below turns into showNoServer.
                                try {
                                    jsonObject = new JSONObject(string);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Requires a status key; a valid JSON body without one goes to the
                                // no-server dialog.
                                if (jsonObject != null && jsonObject.has("status")) {
                                    switch (jsonObject.getString("status")) {
                                        // Success clears the five ReceivePhoto preference keys and
                                        // four tables, covering both receive and send working
                                        // data, so the next screen starts empty. It then opens
                                        // ResultActivity with Type set to Receive; this activity
                                        // is not finished here.
                                        case "200":
                                            Bundle bundle = new Bundle();
                                            bundle.putString("Type", "Receive");

                                            // Clear Images for Receive

                                            prefManager.clearPrefByKey("ReceivePhoto1");
                                            prefManager.clearPrefByKey("ReceivePhoto2");
                                            prefManager.clearPrefByKey("ReceivePhoto3");
                                            prefManager.clearPrefByKey("ReceivePhoto4");
                                            prefManager.clearPrefByKey("ReceivePhoto5");

                                            // ReceivedMat is dropped last after use; the retry
                                            // fields still hold their values, but no retry dialog
                                            // is shown on this path.
                                            dbHelper.deleteTable("ReceivedMat");
                                            dbHelper.deleteTable("ReceivedMaterial");
                                            dbHelper.deleteTable("MaterialSend");
                                            dbHelper.deleteTable("MatSend");
                                            Intent intent = new Intent(ReceiveActivity.this, ResultActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            break;
                                        // "209" and every other status show the server message;
                                        // dismissing returns to the list, and retry resends using
                                        // recType and the saved fields.
                                        case "209":
                                            showError(jsonObject.getString("message"), "InsertReceiveMat",recType);
                                            break;
                                        default:
                                            showError(jsonObject.getString("message"), "InsertReceiveMat",recType);
                                            break;
                                    }
                                } else
                                    showNoServer("InsertReceiveMat",recType);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                showNoServer("InsertReceiveMat",recType);
                            }
                        }
                        break;
                    default:
                        showNoServer("InsertReceiveMat",recType);
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showNoServer("InsertReceiveMat",recType);
            }
        });
    }

    /**
     * Ends loading and any refresh spinner, then shows the no-data image in place of the list
     * while keeping the main layout, and with it the search bar, visible.
     */
    private void showNoDataFound() {
        if(receiveMaterialAdapter!=null)
        {
            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
        relativeMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        imgNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The opposite of showNoDataFound: it hides the no-data image and shows the list. It also
     * serves as the dismiss path after a failed or cancelled parcel submission, so the existing
     * cards reappear.
     */
    public void showMaterialList() {
        if(receiveMaterialAdapter!=null)
        {
            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
        relativeMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        imgNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server message in ErrorFragment and stops the refresh spinner at once. The type
     * argument decides what dismiss and retry do: InsertReceiveMat goes back to the list or
     * resends, ReceiveMatList goes to the empty state or reloads, and any other type does nothing
     * on either.
     */
    public void showError(String errorMsg, String type,String recType) {
        if(receiveMaterialAdapter!=null)
        {
            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
        ErrorFragment errorFragment = new ErrorFragment(errorMsg, new ErrorInterface() {
            @Override
            public void onDismiss() {
                if (type.equalsIgnoreCase("InsertReceiveMat")) {
                    showMaterialList();
                } else if (type.equalsIgnoreCase("ReceiveMatList")) {
                    showNoDataFound();
                }
            }

            @Override
            public void onRetry() {
                if (type.equalsIgnoreCase("InsertReceiveMat")) {
                    if (isInternet()) {
                        // Retry rebuilds the request only from the fields saved when the parcel
                        // was confirmed: tPayAmount as the amount, tPay as the type and ulCharge
                        // as the unload charge.
                        apiParcelReceive(arrayString, misId,recType,tPayAmount,tPay,ulCharge);
                    } else {
                        showNoInternet();
                    }
                } else if (type.equalsIgnoreCase("ReceiveMatList")) {
                    // The reload is posted to the RecyclerView the same way as in init and
                    // onRefresh.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInternet()) {
                                apiReceiveMatList();
                            } else {
                                showNoInternet();
                            }
                        }
                    });
                }
            }
        });
        errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Dismissing this dialog finishes the activity, so a missing connection on any path closes the
     * whole screen rather than returning to the list.
     */
    public void showNoInternet() {
        if(receiveMaterialAdapter!=null)
        {
            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Like showError, but with a fixed dialog. On dismiss only InsertReceiveMat returns to the
     * list, and every other type shows the empty state. Retry still acts only for the two known
     * types.
     */
    public void showNoServer(String type,String recType) {
        if(receiveMaterialAdapter!=null)
        {
            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                if (type.equalsIgnoreCase("InsertReceiveMat")) {
                    showMaterialList();
                } else {
                    showNoDataFound();
                }
            }

            @Override
            public void onRetry() {
                if (type.equalsIgnoreCase("InsertReceiveMat")) {
                    if (isInternet()) {
                        apiParcelReceive(arrayString, misId,recType,tPayAmount,tPay,ulCharge);
                    } else {
                        showNoInternet();
                    }
                } else if (type.equalsIgnoreCase("ReceiveMatList")) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInternet()) {
                                apiReceiveMatList();
                            } else {
                                showNoInternet();
                            }
                        }
                    });
                }
            }
        });
        noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet()) {
                    apiReceiveMatList();
                } else {
                    showNoInternet();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(ReceiveActivity.this, SendReceiveActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filters the adapter in all three callbacks. beforeTextChanged sees the old text and
     * afterTextChanged the new. android.widget.Filter publishes its results asynchronously, so
     * counts read right after filter() may still show the earlier result; only the FilterListener
     * in afterTextChanged updates the label after filtering completes.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null) {
                String searchValue = s.toString().trim();
                // Filters on the text before the edit, so typing a second letter briefly applies
                // the one-letter query again.
                if (searchValue.length() > 0) {
                    if (receiveMaterialAdapter != null) {
                        receiveMaterialAdapter.getFilter().filter(s.toString().trim());
                        lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }
                if (searchValue.length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    if (receiveMaterialAdapter != null) {
                        lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text shows the clear and cancel controls; blank or whitespace-only text
            // hides the clear icon, since the check trims first.
            if (s != null && s.toString().trim().length() > 0) {
                imgClearText.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                if (receiveMaterialAdapter != null) {
                    receiveMaterialAdapter.getFilter().filter(s.toString().trim());
                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            } else {
                imgClearText.setVisibility(View.GONE);
                if (receiveMaterialAdapter != null) {
                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            }
            // Repeats the blank-text handling from the else branch above, so the clear icon is
            // hidden twice for empty input.
            if (s != null) {
                if (s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    if (receiveMaterialAdapter != null) {
                        lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }
            }
        }

        public void afterTextChanged(Editable s) {
            if (receiveMaterialAdapter != null) {
                // Also runs for empty text, so clearing the box re-filters with an empty query;
                // what an empty query shows is decided by the adapter's filter.
                receiveMaterialAdapter.getFilter().filter(s.toString().trim(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                });
            }
            if (s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                if (receiveMaterialAdapter != null) {
                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            }
        }
    };

     /**
      * Forces the soft keyboard through toggleSoftInputFromWindow using the search view's window
      * token; being a toggle, the call relies on the keyboard being hidden when it runs.
      */
     public void openKeyBoard(){
        InputMethodManager imm  = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        if(imm != null) {
            imm.toggleSoftInputFromWindow(linearSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);
        }
    }

    /**
     * Swaps the title bar for the search bar, focuses the search field and opens the keyboard.
     */
    private View.OnClickListener listenerSearch = v -> {

        linearSearchView.setVisibility(View.VISIBLE);
        linearCancel.setVisibility(View.VISIBLE);
        linearActionBar.setVisibility(View.GONE);
        txtSearchMaterial.requestFocus();
        openKeyBoard();
    };

   /**
    * Clearing the text triggers the watcher, which re-filters with an empty query. The handler
    * then hides the search bar and keyboard and restores the title bar.
    */
   private View.OnClickListener listenerCancel = view -> {

       txtSearchMaterial.getText().clear();
       txtSearchMaterial.clearFocus();
       imgClearText.setVisibility(View.GONE);
       linearCancel.setVisibility(View.GONE);
       linearSearchView.setVisibility(View.GONE);
       linearActionBar.setVisibility(View.VISIBLE);
       Utils.hideKeyboard(ReceiveActivity.this);
       if (receiveMaterialAdapter != null) {
           lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
       }
    };

    /**
     * Clears the query but leaves the search bar open; the watcher re-filters with the empty text.
     */
    private View.OnClickListener listenerClearText = view -> {
        txtSearchMaterial.getText().clear();
        imgClearText.setVisibility(View.GONE);
        if (receiveMaterialAdapter != null) {
            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
    };

    /**
     * Has the same effect as the toolbar up arrow: it opens SendReceiveActivity and finishes this
     * screen.
     */
    private View.OnClickListener listenerBack = view -> {
        startActivity(new Intent(ReceiveActivity.this, SendReceiveActivity.class));
        finish();
    };
}
