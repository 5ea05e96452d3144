/*
 * Lists the pending MIS slips for the signed-in user and lets the user pick one to record received
 * quantities. A load checks connectivity, sends user id, company id and admin flag from
 * PrefManager to the remote API, and writes each returned row into the local "ReceivedMaterial"
 * table. It then reads that table back, grouped by distinct MIS number, to build one
 * ReceiveMaterial per number with its item lines, and a ReceiveMaterialAdapter shows them. When
 * the adapter reports a quantity update, the chosen lines are copied into "ReceivedMat" and
 * ReceiveQtyActivity is opened with the header values as extras, after a PaymentFragment when
 * ToPay is not "False". Failures show bottom-sheet fragments, and pull-to-refresh runs the same
 * load again.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.adapters.receive.ReceiveMaterialAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.common.PaymentFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.PaymentInterface;
import com.torrarix.desirematerialtracker.interfaces.ReceiveMaterialInterface;
import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.model.ReceiveMaterial;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so that a swipe on swipeRefreshLayout calls onRefresh, which runs
 * the same connectivity check and load as the first display.
 */
public class PendingMISActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RelativeLayout relativeMain;
    private GifImageView imgLoading;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgNoData;
    /**
     * Supplies the user id, company id and admin flag that are sent with every list request.
     */
    private PrefManager prefManager;
    /**
     * Local store used twice: "ReceivedMaterial" holds the downloaded rows for grouping, and
     * "ReceivedMat" holds the lines handed to ReceiveQtyActivity.
     */
    private DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_mis);
        Utils.initStatusBar(PendingMISActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_receive);
        toolbar.setTitle("Pending MIS");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both helpers are created before init() so that the load it posts finds them set.
        prefManager = new PrefManager(PendingMISActivity.this);
        dbHelper = new DbHelper(PendingMISActivity.this);
        init();
    }

    /**
     * Binds the views, sets up the list and its refresh listener, then queues the first load
     * rather than starting it inline.
     */
    private void init() {
        recyclerView = findViewById(R.id.recyclerViewReceive);
        relativeMain = findViewById(R.id.relativeMainSend);
        imgLoading = findViewById(R.id.imgLoadingReceive);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshReceive);
        imgNoData = findViewById(R.id.imgNoDataReceive);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView.setLayoutManager(new LinearLayoutManager(PendingMISActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setOnRefreshListener(PendingMISActivity.this);
        // View.post runs the runnable on the UI thread after the current work, so the load and any
        // fragment it shows start only after onCreate has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet())
                    apiReceiveMatList();
                else {
                    showNoInternet();
                }
            }
        });
    }

    /**
     * Builds a new ConnectionDetector on each call, so every retry or refresh checks the current
     * connection state again.
     */
    public boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(PendingMISActivity.this);
        return cd.isInternetConnected();
    }

    /**
     * Hides the main container and shows the loading gif; showMaterialList and showNoDataFound are
     * the calls that bring the container back.
     */
    public void showLoading() {
        relativeMain.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the pending list, stages it in the local database and builds the adapter from what
     * was stored, so the list always matches the "ReceivedMaterial" table as it stands after this
     * load.
     */
    private void apiReceiveMatList() {
        showLoading();
        // The table is emptied before each load; otherwise rows from an earlier load would be
        // grouped together with the new ones. deleteTable is only called when the table has rows.
        if (dbHelper != null)
            if (dbHelper.getRowCount("ReceivedMaterial") > 0)
                dbHelper.deleteTable("ReceivedMaterial");
        // A client is built with a fixed base URL on every load and used for the single
        // updatePendingMIS request.
        ApiInterface apiService = APIClient.getClient("https://203.0.113.10:81/Inventory/MaterialTrackerAPI/").create(ApiInterface.class);
        Call<ResponseBody> call = apiService.updatePendingMIS(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin());
        // enqueue runs the request in the background and delivers onResponse or onFailure later,
        // so the UI stays in the loading state until one of them picks a view.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                // Any HTTP code other than 200 goes to showNoServer without reading the body.
                if (response.code() != 200) {
                    showNoServer();
                } else {
                    try {
                        if (response.body() != null) {
                            // string() reads the whole body at once and can throw IOException,
                            // which the catch below turns into showNoServer.
                            String res = response.body().string();
                            JSONObject jsonObject = new JSONObject(res);
                            // The JSON "status" is a string separate from the HTTP code; only
                            // "200" leads to parsing "result".
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "200":
                                    String MISNo, Date, SendFrom, SendTo, StkTransferId, StkTransferLnId, ItmName, ItmId, Qty,
                                            TransportOptionTextListId, TransportOption, TransportNo, TransportGSTNo, VehicleNo,
                                            RefNo, DriverNm, DriverContactNo, DeliveryPlace, ExpectedDateTime,
                                            DeliveryNo, IsParcel, IsReceived, ToPay, ToPayAmt;
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Each element of "result" is one item line that also repeats
                                    // its slip's header fields, so one slip with three items
                                    // arrives as three elements.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // Every field goes through the same two replace calls,
                                        // swapping "u0027" for AppConfig.KEY_AFOSTROPHE and
                                        // "u0026" for AppConfig.KEY_EMPER. getString throws
                                        // JSONException when a key is absent, which ends the whole
                                        // load in showNoServer.
                                        StkTransferId = object.getString("StkTransferId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        StkTransferLnId = object.getString("StkTransferLnId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        MISNo = object.getString("No").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        Date = object.getString("Dt").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        SendFrom = object.getString("SendFrom").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        SendTo = object.getString("SendTo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        ItmName = object.getString("ItmName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        ItmId = object.getString("ItmId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        Qty = object.getString("Qty").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        TransportOptionTextListId = object.getString("TransportOptionTextListId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        TransportOption = object.getString("TransportOption").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        TransportNo = object.getString("TransportNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        // The JSON key here is "TransporterGSTNo", while the local
                                        // variable is TransportGSTNo.
                                        TransportGSTNo = object.getString("TransporterGSTNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        VehicleNo = object.getString("VehicleNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        RefNo = object.getString("RefNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        DriverNm = object.getString("DriverNm").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        DriverContactNo = object.getString("DriverContactNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        DeliveryPlace = object.getString("DeliveryPlace").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        ExpectedDateTime = object.getString("ExpectedDateTime").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        DeliveryNo = object.getString("DeliveryNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        IsParcel = object.getString("IsParcel").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        IsReceived = object.getString("IsReceived").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        ToPay = object.getString("ToPay").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        // Read from the key "ToPayAmount"; the variable is named
                                        // ToPayAmt.
                                        ToPayAmt = object.getString("ToPayAmount").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        // One table row per element, with the last two columns
                                        // stored as empty strings.
                                        dbHelper.insertReceiveMaterial(StkTransferId, StkTransferLnId, MISNo, Date, SendFrom, SendTo,
                                                ItmName, ItmId, Qty, TransportOptionTextListId, TransportOption, TransportNo, TransportGSTNo, VehicleNo,
                                                RefNo, DriverNm, DriverContactNo, DeliveryPlace, ExpectedDateTime, DeliveryNo, IsParcel, IsReceived, ToPay, ToPayAmt,
                                                "", "");
                                    }
                                    // Second phase: the list is rebuilt from the table rather than
                                    // from the JSON, grouping rows by MIS number.
                                    List<ReceiveMaterial> receiveMaterialData = new ArrayList<>();
                                    // Example: stored rows for slips A (two items) and B (one
                                    // item) give the numbers A and B. The loop then builds two
                                    // ReceiveMaterial entries holding two and one item lines.
                                    List<String> misNoList = dbHelper.getDistinctMISNoReceiveMaterial();
                                    if (!misNoList.isEmpty()) {
                                        for (int i = 0; i < misNoList.size(); i++) {
                                            List<ReceiveMaterial> materials = dbHelper.getReceivedMaterialList(misNoList.get(i));
                                            List<ItemDetailsReceive> itemDetailsPojoList = new ArrayList<>();
                                            // The transport fields start as empty strings so they
                                            // stay "" when the slip's first row has no transport
                                            // option id.
                                            String MISId = "", misNo = "", SendFrom_, SendTo_, Date_,
                                                    TransportOptionId = "", TransportOption_ = "", TransportNo_ = "", TransporterGSTNo = "",
                                                    VehicleNo_ = "", RefNo_ = "", DriverNm_ = "", DriverContactNo_ = "", DeliveryPlace_ = "",
                                                    ExpectedDateTime_ = "", itemChallanNo = "", isParcel = "", isReceived = "", toPay = "", toPayAmount = "";
                                            // Header values are taken from the first row of the
                                            // slip only; the same fields on the other rows are not
                                            // read.
                                            if (!materials.isEmpty()) {
                                                MISId = materials.get(0).getMisId();
                                                misNo = materials.get(0).getMisNo();
                                                Date_ = materials.get(0).getDate();
                                                SendFrom_ = materials.get(0).getSendFrom();
                                                SendTo_ = materials.get(0).getSendTo();
                                                itemChallanNo = materials.get(0).getChallanNo();
                                                isParcel = materials.get(0).getIsParcel();
                                                isReceived = materials.get(0).getIsReceived();
                                                toPay = materials.get(0).getToPay();
                                                toPayAmount = materials.get(0).getToPayAmount();
                                                // The transport details are copied only when the
                                                // first row has a non-empty transport option id.
                                                // Challan number, parcel flag and received flag are
                                                // read again here with the same values as above.
                                                if (!TextUtils.isEmpty(materials.get(0).getTransportOptionTextListId())) {
                                                    TransportOptionId = materials.get(0).getTransportOptionTextListId();
                                                    TransportOption_ = materials.get(0).getTransportOption();
                                                    TransportNo_ = materials.get(0).getTransportNo();
                                                    TransporterGSTNo = materials.get(0).getTransporterGSTNo();
                                                    VehicleNo_ = materials.get(0).getVehicleNo();
                                                    RefNo_ = materials.get(0).getRefNo();
                                                    DriverNm_ = materials.get(0).getDriverNm();
                                                    DriverContactNo_ = materials.get(0).getDriverContactNo();
                                                    DeliveryPlace_ = materials.get(0).getDeliveryPlace();
                                                    ExpectedDateTime_ = materials.get(0).getExpectedDateTime();
                                                    itemChallanNo = materials.get(0).getChallanNo();
                                                    isParcel = materials.get(0).getIsParcel();
                                                    isReceived = materials.get(0).getIsReceived();
                                                }
                                                // Each stored row becomes one ItemDetailsReceive
                                                // under the slip's MISId, keeping its own line id,
                                                // item name, item id and quantity, with the last two
                                                // values empty.
                                                for (int k = 0; k < materials.size(); k++) {
                                                    String MISLnId = materials.get(k).getMisLnId();
                                                    String ItmName_ = materials.get(k).getItmName();
                                                    String ItmId_ = materials.get(k).getItmId();
                                                    String Qty_ = materials.get(k).getQty();
                                                    itemDetailsPojoList.add(new ItemDetailsReceive(MISId, MISLnId, ItmName_, ItmId_, Qty_,
                                                            "", ""));
                                                }
                                                // The slip's header values, two empty strings and
                                                // the item lines built above form one list entry.
                                                receiveMaterialData.add(new ReceiveMaterial(MISId, misNo, Date_, SendFrom_, SendTo_,
                                                        TransportOptionId, TransportOption_, TransportNo_, TransporterGSTNo,
                                                        VehicleNo_, RefNo_, DriverNm_, DriverContactNo_, DeliveryPlace_,
                                                        ExpectedDateTime_, itemChallanNo, isParcel, isReceived, toPay, toPayAmount, "",
                                                        "", itemDetailsPojoList));
                                            }
                                        }
                                    }
                                    // When no slip could be built, for example when "result" was
                                    // empty, the no-data image is shown instead of an adapter.
                                    if (!receiveMaterialData.isEmpty()) {
                                        // The adapter receives the grouped slips, the callbacks
                                        // below and the tag "PendingMIS".
                                        ReceiveMaterialAdapter adapter = new ReceiveMaterialAdapter(PendingMISActivity.this, receiveMaterialData, new ReceiveMaterialInterface() {
                                            @Override
                                            public void onParcelReceived(List<ItemDetailsReceive> dataParcelReceived, String misId, String misNo, String sendFrom, String sendTo, String date, String toPay, String toPayAmount) {

                                            }

                                            @Override
                                            public void onQtyUpdate(List<ItemDetailsReceive> dataQtyUpdate, String reference, String misId, String misNo, String sendFrom, String sendTo, String dateTime, String itemChallanNo, String ToPay, String ToPayAmount) {
                                                if (!dataQtyUpdate.isEmpty()) {
                                                    // Only a case-insensitive "False" skips payment.
                                                    // "True", an empty string or any other value goes
                                                    // through PaymentFragment first.
                                                    if (ToPay.equalsIgnoreCase("False")) {
                                                        // "ReceivedMat" is cleared so that it holds only
                                                        // this slip's lines when ReceiveQtyActivity opens.
                                                        if (dbHelper.getRowCount("ReceivedMat") > 0)
                                                            dbHelper.deleteTable("ReceivedMat");
                                                        for (int k = 0; k < dataQtyUpdate.size(); k++) {
                                                            // Each line is stored with its total quantity,
                                                            // accepted quantity and remarks; the item lines
                                                            // reach the next screen through this table.
                                                            dbHelper.insertReceivedMat(misId, dataQtyUpdate.get(k).getMisLnId(), dataQtyUpdate.get(k).getItemId(), dataQtyUpdate.get(k).getItemName(),
                                                                    dataQtyUpdate.get(k).getTotalQty(), dataQtyUpdate.get(k).getAcceptedQty(), dataQtyUpdate.get(k).getRemarks());
                                                        }
                                                        // Header values travel as string extras, while the
                                                        // item lines travel through "ReceivedMat".
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("MISId", misId);
                                                        bundle.putString("MisNo", misNo);
                                                        bundle.putString("ChallanNo", itemChallanNo);
                                                        bundle.putString("SendFrom", sendFrom);
                                                        bundle.putString("SendTo", sendTo);
                                                        bundle.putString("DateTime", dateTime);
                                                        bundle.putString("ToPay", ToPay);
                                                        bundle.putString("ToPayAmount", ToPayAmount);
                                                        Intent intent = new Intent(PendingMISActivity.this, ReceiveQtyActivity.class); // Navigate to Receive Quantity Activity
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    } else {
                                                        // The fragment gets the slip's ToPay and amount.
                                                        // Nothing is written and no screen opens unless it
                                                        // calls onPayment.
                                                        new PaymentFragment(ToPay, ToPayAmount, new PaymentInterface() {
                                                            @Override
                                                            public void onPayment(String toPayAmount, String payType, String unloadCharge) {
                                                                // Same handoff as the no-payment branch, done only
                                                                // once the payment values are known.
                                                                if (dbHelper.getRowCount("ReceivedMat") > 0)
                                                                    dbHelper.deleteTable("ReceivedMat");
                                                                for (int k = 0; k < dataQtyUpdate.size(); k++) {
                                                                    dbHelper.insertReceivedMat(misId, dataQtyUpdate.get(k).getMisLnId(), dataQtyUpdate.get(k).getItemId(), dataQtyUpdate.get(k).getItemName(),
                                                                            dataQtyUpdate.get(k).getTotalQty(), dataQtyUpdate.get(k).getAcceptedQty(), dataQtyUpdate.get(k).getRemarks());
                                                                }
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("MISId", misId);
                                                                bundle.putString("MisNo", misNo);
                                                                bundle.putString("ChallanNo", itemChallanNo);
                                                                bundle.putString("SendFrom", sendFrom);
                                                                bundle.putString("SendTo", sendTo);
                                                                bundle.putString("DateTime", dateTime);
                                                                // On this path "ToPay" carries the payType from the
                                                                // fragment instead of the slip's flag, "ToPayAmount"
                                                                // carries the fragment's amount, and "UnloadCharge"
                                                                // is added.
                                                                bundle.putString("ToPay", payType);
                                                                bundle.putString("ToPayAmount", toPayAmount);
                                                                bundle.putString("UnloadCharge", unloadCharge);
                                                                Intent intent = new Intent(PendingMISActivity.this, ReceiveQtyActivity.class); // Navigate to Receive Quantity Activity
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }
                                                        }).show(getSupportFragmentManager(), "bottom_sheet");
                                                    }
                                                }
                                            }
                                        }, "PendingMIS");
                                        recyclerView.setAdapter(adapter);
                                        showMaterialList();
                                    } else
                                        showNoDataFound();
                                    break;
                                // A "201" status and every other non-"200" status, "209" included
                                // through the fall-through, show the server's "message". When
                                // "message" is missing, the JSONException ends in showNoServer.
                                case "201":
                                    showError(jsonObject.getString("message"));
                                    break;
                                case "209":
                                default:
                                    showError(jsonObject.getString("message"));
                                    break;
                            }
                        } else
                            showNoServer();
                    } catch (IOException | JSONException ignored) {
                        showNoServer();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, where no HTTP response was received, get the same no-server
                // sheet as a bad status code.
                showNoServer();
            }
        });
    }

    /**
     * Shows the container with only the no-data image and stops the refresh spinner.
     */
    private void showNoDataFound() {
        relativeMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        imgNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows the container with the list visible, hides the gif and no-data image, and stops the
     * refresh spinner.
     */
    public void showMaterialList() {
        relativeMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        imgNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The retry button repeats the connectivity check and load through a post, the same as init.
     * Dismissing the sheet shows the list area.
     */
    public void showError(String message) {
        new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onRetry() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInternet())
                            apiReceiveMatList();
                        else {
                            showNoInternet();
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {
                showMaterialList();
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
        // The refresh spinner stops as soon as the sheet is shown, without waiting for the user's
        // choice.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Same retry behaviour as showError, but dismissing the sheet shows the no-data image instead
     * of the list.
     */
    public void showNoServer() {
        new NoServerFragment(new NoServerInterface() {
            @Override
            public void onRetry() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInternet())
                            apiReceiveMatList();
                        else {
                            showNoInternet();
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {
                showNoDataFound();
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Offers no retry: dismissing this sheet closes the activity.
     */
    public void showNoInternet() {
        new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet())
                    apiReceiveMatList();
                else {
                    showNoInternet();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(PendingMISActivity.this, SendReceiveActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
