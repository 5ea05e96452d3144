/*
 * Shows a grid of material issue status records loaded from a remote API, with a filter screen and
 * a local text search over the loaded rows. On API 23 and above, onCreate first asks for the
 * storage permissions, and init runs only once nothing is missing. init then wires the views and
 * queues the first fetch. apiStatusReport clears the rows, shows the loading image, sends the
 * user, company and admin values from PrefManager together with the nine filter values, and parses
 * the JSON into StsRpt rows with nested item lists before building a new adapter. The filter
 * values are shared fields: onActivityResult fills them, the remove-filter button blanks them, and
 * every fetch, retry and filter-screen launch reads them.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.StsRptAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.model.MisNo;
import com.torrarix.desirematerialtracker.model.StsRpt;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Bottom-sheet fragments report failures, and each offers a retry that re-reads the filter fields,
 * so those fields must always match what the user last chose.
 */
public class StatusReportActivity extends AppCompatActivity {
    private RelativeLayout relativeMain;
    private GifImageView imgLoading;
    private ImageView imgNoData;
    private RecyclerView recyclerView;
    /**
     * Cleared at the start of every fetch and refilled from the response. The adapter is built
     * over this same list object, and the filter button reads the MIS numbers from it.
     */
    private ArrayList<StsRpt> listStatusRpt = new ArrayList<>();
    /**
     * Rebuilt from listStatusRpt each time the filter screen opens, then stored through
     * PrefManager so that screen can use the numbers.
     */
    private ArrayList<MisNo> listMisNo = new ArrayList<>();
    private PrefManager prefManager;
    private TextView lblReportCount;
    private FloatingActionButton fabRemoveFilter;

    //To Search
    private LinearLayout linearActionBar;
    private LinearLayout linearSearchView;
    private EditText txtSearchMis;
    private ImageView imgClearText;
    private LinearLayout linearCancel;
    private StsRptAdapter stsRptAdapter;
    /**
     * Request code for the filter screen. onActivityResult reads the returned extras only when
     * this code comes back with RESULT_OK.
     */
    private static final int RESULT_FILTER_CODE = 17;

    /**
     * An empty string means "no filter" for each of these values. The remove-filter listener
     * resets them all to empty.
     */
    private String misNo = "";
    private String dateFrom = "";
    private String dateTo = "";
    private String materialGroupId = "";
    private String materialGroupName = "";
    private String sendFromId = "";
    private String sendToId = "";

    /**
     * These display names are never sent to the API. They are only passed to the filter screen and
     * read back from it, and all but the location names are checked by isShowRemoveFilter.
     */
    private String sendFromName = "";
    private String sendToName = "";
    private String status = "";
    private String type = "";
    private String materialNameId = "";

    private String materialName = "";

    /**
     * Requested at startup on API 23 and above. init waits until every permission in this array is
     * granted.
     */
    String[] appPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Identifies this screen's permission request in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_report);
        Utils.initStatusBar(this);

        // When checkAndRequestPermission returns false, init is deferred to
        // onRequestPermissionsResult. Until then no listeners are attached and no data is loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermission()) {
                init();
            }
        } else {
            init();
        }
    }

    /**
     * Holds the most recently shown permission dialog so its button listeners can dismiss it. Each
     * new dialog replaces the reference.
     */
    private AlertDialog aDialog;

    /*==========================================================================================*
     *                                 Initialise Views & Load Report                           *
     *==========================================================================================*/
    private void init() {
        // A caller can open the screen already filtered by passing "MisNo". If the bundle lacks
        // that key, getString gives null, and TextUtils.isEmpty treats null as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            misNo = bundle.getString("MisNo");
        }

        prefManager = new PrefManager(this);
        recyclerView = findViewById(R.id.recycler_view_recycler_view);
        fabRemoveFilter = findViewById(R.id.fabRemoveFilter);
        relativeMain = findViewById(R.id.relativeMainStatusReport);
        imgLoading = findViewById(R.id.imgLoadingStatusReport);
        imgNoData = findViewById(R.id.imgNoDataStatusReport);

        //Search Layout
        imgClearText = findViewById(R.id.imgClearText);
        txtSearchMis = findViewById(R.id.txtSearchSts);
        linearCancel = findViewById(R.id.linearCancel);
        linearActionBar = findViewById(R.id.linearActionBarStatusReport);
        linearSearchView = findViewById(R.id.linearSearchMainStausReport);
        ImageView imgBackSearch = findViewById(R.id.imgBackStatusReportSearch);
        ImageView imgSearchButton = findViewById(R.id.imdSeachButtonStatusReoport);

        LinearLayout linearFilter = findViewById(R.id.linearFilterStsReport);
        lblReportCount = findViewById(R.id.lblSearchResultCountStsFilter);

        // Three-column grid. The adapter itself is attached only after the first successful
        // response.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        fabRemoveFilter.setOnClickListener(listenerRemoveFilter);

        txtSearchMis.addTextChangedListener(textWatcherMis);
        linearCancel.setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);

        linearFilter.setOnClickListener(listenerFilter);

        imgBackSearch.setOnClickListener(listenerBack);
        imgSearchButton.setOnClickListener(listenerSearch);

        //API
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet()) {
                    apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId, sendFromId, sendToId, status, type);

                    if (!TextUtils.isEmpty(misNo)) {
                        fabRemoveFilter.setVisibility(View.VISIBLE);
                    }

                } else {
                    showNoInternet();
                }
            }
        });
    }

    /*==========================================================================================*
     *                                       TO Search                                          *
     *==========================================================================================*/
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMis.getText().clear();
            txtSearchMis.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            linearSearchView.setVisibility(View.GONE);
            linearActionBar.setVisibility(View.VISIBLE);

            //Hide SoftKeyboard
            Utils.hideKeyboard(StatusReportActivity.this);

            if (stsRptAdapter != null) {
                // The label is refreshed only when data has loaded, because the adapter is null
                // before the first successful response.
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
        }
    };

    /**
     * Empties the search box but, unlike cancel, keeps the search bar and cancel button on screen.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMis.getText().clear();
            imgClearText.setVisibility(View.GONE);

            if (stsRptAdapter != null) {
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
        }
    };

    /**
     * Each edit to the search box filters the adapter by the trimmed text and refreshes the
     * "Record Found." label. All three callbacks check for a null adapter, because the user can
     * type before any data has arrived.
     */
    private TextWatcher textWatcherMis = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Per the TextWatcher contract, s here holds the text as it was before the edit, so
            // this filters by the previous query.
            if (s != null && s.toString().trim().length() > 0) {
                if (stsRptAdapter != null) {
                    stsRptAdapter.getFilter().filter(s.toString().trim());
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }

            if (s != null && s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                if (stsRptAdapter != null) {
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that is not blank shows the clear and cancel buttons. Blank or whitespace-only
            // text hides only the clear icon.
            if (s != null && s.toString().trim().length() > 0) {
                imgClearText.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                if (stsRptAdapter != null) {
                    stsRptAdapter.getFilter().filter(s.toString().trim());
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            } else {
                imgClearText.setVisibility(View.GONE);
                if (stsRptAdapter != null) {
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }

            if (s != null && s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                if (stsRptAdapter != null) {
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the other two callbacks, this one filters even when the trimmed text is
            // empty, passing "" to the adapter's filter. Filter.filter runs asynchronously, so
            // getItemCount reads the adapter as it is when the call returns.
            if (stsRptAdapter != null) {
                stsRptAdapter.getFilter().filter(s.toString().trim());
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
            if (s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                if (stsRptAdapter != null) {
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }
        }
    };

    /**
     * Forces the soft keyboard open against the search bar's window token. The search listener
     * calls it right after giving focus to the text box.
     */
    public void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInputFromWindow(linearSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /*==========================================================================================*
     *                                    Check Connectivity                                    *
     *==========================================================================================*/
    public boolean isInternet() {
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        return connectionDetector.isInternetConnected();
    }

    /*==========================================================================================*
     *                                       Show Loading                                       *
     *==========================================================================================*/
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
        imgNoData.setVisibility(View.GONE);
        relativeMain.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /*==========================================================================================*
     *                                         Show Data                                        *
     *==========================================================================================*/
    public void showData() {
        lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        imgNoData.setVisibility(View.GONE);
        relativeMain.setBackgroundColor(getResources().getColor(R.color.darkGrey));
    }

    /*==========================================================================================*
     *                                       Show No Data                                       *
     *==========================================================================================*/
    public void showNoData() {
        if (stsRptAdapter != null) {
            lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
        }
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        imgNoData.setVisibility(View.VISIBLE);
        relativeMain.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The parameters hide the fields of the same names, so retries pass the fields in explicitly.
     * The list is cleared and the adapter detached first, so old rows never show while loading.
     */
    private void apiStatusReport(final String misNo, final String dateFrom, final String dateTo, final String materialGroupId, final String materialItemId, final String sendFromId, final String sendToId, final String status, final String type) {
        listStatusRpt.clear();
        recyclerView.setAdapter(null);

        showLoading();

        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/Inventory/MaterialTrackerAPI/").create(ApiInterface.class);
        // The user id, company id and admin flag come from PrefManager, followed by the nine
        // filter values in this order. Their mapping to request parameters is defined by
        // ApiInterface.getStatusReport.
        Call<ResponseBody> call = apiInterface.getStatusReport(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin(), misNo, dateFrom, dateTo, materialGroupId, materialItemId, sendFromId, sendToId, status, type);
        // The request runs asynchronously. With Retrofit's default Android executor, onResponse
        // and onFailure run on the main thread, which lets them touch views directly.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: " + "Skip Reason List Response Code --> " + response.code());
                JSONObject jsonObject = null;
                // Only HTTP 200 is parsed. Every other HTTP code, listed or not, opens the
                // no-server sheet.
                switch (response.code()) {
                    case 200:
                        try {
                            // A 200 response with no body is treated like a server failure rather
                            // than an empty result.
                            if (response.body() != null) {
                                // ResponseBody.string reads the body stream once, so the whole
                                // payload is parsed from this single string.
                                String responseResult = response.body().string();
                                jsonObject = new JSONObject(responseResult);
                                // This is the application status inside the JSON, separate from
                                // the HTTP code. In this block it hides the status filter field of
                                // the same name.
                                String status = jsonObject.getString("status");

                                switch (status) {
                                    case "200": //Success
                                        // Each element of "result" becomes one StsRpt. getString
                                        // throws JSONException for any missing key, which jumps to
                                        // the catch below before an adapter is built.
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                                            String misID = jsonItem.getString("MISID");
                                            // This local hides the misNo filter field inside the
                                            // loop, so the filter value is not changed by parsing.
                                            String misNo = jsonItem.getString("MISNo");
                                            String dt = jsonItem.getString("Dt");
                                            String isVerified = jsonItem.getString("IsVarified");
                                            String sendFrom = jsonItem.getString("SendFrom");
                                            String sendTo = jsonItem.getString("SendTo");
                                            String sendDateTime = jsonItem.getString("SendDateTime");
                                            String receiveDateTime = jsonItem.getString("ReceiveDateTime");
                                            String deliveryNo = jsonItem.getString("DeliveryNo");

                                            /*========================================================================================================*
                                             |                              Item Details                                                              |
                                             *========================================================================================================*/
                                            String itemName = jsonItem.getString("ItemName"); //Item Name
                                            String itemId = jsonItem.getString("ItemId"); //Item Id
                                            String itemQty = jsonItem.getString("ItemQty"); //Item Qty
                                            String skuTransferLnId = jsonItem.getString("SktTransferLnId");
                                            String receivedQty = jsonItem.getString("ReceivedQty"); //Received Qty
                                            String remarks = jsonItem.getString("Remarks"); //Remarks

                                            /*========================================================================================================*
                                             |                              Transport Information                                                     |
                                             *========================================================================================================*/
                                            String transportTypeId = jsonItem.getString("TransportTypeid");
                                            String transportType = jsonItem.getString("TransportType");
                                            String transportNo = jsonItem.getString("TransportNo");
                                            String gstNo = jsonItem.getString("GSTNo");
                                            String vehicleNo = jsonItem.getString("VehicleNo");
                                            String referenceNo = jsonItem.getString("RefNo");
                                            String driverName = jsonItem.getString("DriverNm");
                                            String driverContactNo = jsonItem.getString("DriverContactNo");
                                            String deliveryPlace = jsonItem.getString("DeliveryPlace");
                                            String expectedDateTime = jsonItem.getString("ExpectedDateTime");
                                            String misStatus = jsonItem.getString("Status");
                                            String reportLink = jsonItem.getString("ReportLink");
                                            // Replaces the literal sequences "u0026" and "u0027"
                                            // in the link with the AppConfig constants before the
                                            // link is stored in the row.
                                            reportLink = reportLink.replace("u0026", AppConfig.KEY_EMPER);
                                            reportLink = reportLink.replace("u0027", AppConfig.KEY_AFOSTROPHE);

                                            // The item fields arrive as comma-separated parallel
                                            // lists, and position j across them forms one item.
                                            // For example, ItemName "Bolt,Nut", ItemQty "10.0,5"
                                            // and ReceivedQty "NULL,5.0" give Bolt with qty "10"
                                            // and received "", then Nut with qty "5" and received
                                            // "5".
                                            final List<ItemDetailsReceive> listItemDetails = new ArrayList<>();
                                            // An empty or blank ItemName leaves the row with an
                                            // empty item list. The other lists are ignored in that
                                            // case.
                                            if (!TextUtils.isEmpty(itemName)) {
                                                String[] arrItemName = itemName.split(",");
                                                String[] arrItemId = itemId.split(",");
                                                String[] arrItemQty = itemQty.split(",");
                                                String[] arrSkuTransId = skuTransferLnId.split(",");
                                                String[] arrReceivedQty = receivedQty.split(",");

                                                // Reassigned on every pass, so a missing value never
                                                // carries over from the previous item.
                                                String qty = "";
                                                String receiveQty = "";
                                                for (int j = 0; j < arrItemName.length; j++) {
                                                    // A list shorter than ItemName gives "" at that
                                                    // position instead of an index error.
                                                    // DecimalFormat("0") rounds half to even, so "2.5"
                                                    // becomes "2" and "3.5" becomes "4".
                                                    if (j < arrItemQty.length && !TextUtils.isEmpty(arrItemQty[j])) {
                                                        double num = Double.parseDouble(arrItemQty[j]);
                                                        DecimalFormat df = new DecimalFormat("0");
                                                        qty = df.format(num);
                                                    } else {
                                                        qty = "";
                                                    }

                                                    // Received quantities also treat the text "NULL" in
                                                    // any case, after trimming, as absent, so items not
                                                    // yet received show an empty quantity.
                                                    if (j < arrReceivedQty.length && !TextUtils.isEmpty(arrReceivedQty[j]) && !arrReceivedQty[j].trim().equalsIgnoreCase("NULL")) {
                                                        double num = Double.parseDouble(arrReceivedQty[j]);
                                                        DecimalFormat df = new DecimalFormat("0");
                                                        receiveQty = df.format(num);
                                                    } else {
                                                        receiveQty = "";
                                                    }

                                                    // The transfer-line id and item id fall back to ""
                                                    // when their lists are shorter than the names list.
                                                    // The name itself always exists because j is bounded
                                                    // by arrItemName.
                                                    ItemDetailsReceive item = new ItemDetailsReceive(misID, j < arrSkuTransId.length ? arrSkuTransId[j] : "", arrItemName[j],
                                                            j < arrItemId.length ? arrItemId[j] : "", qty, receiveQty, "");
                                                    listItemDetails.add(item);
                                                }
                                            }

                                            StsRpt stsRpt = new StsRpt(misID, misNo, deliveryNo, dt, isVerified, sendFrom,
                                                    sendTo, sendDateTime, receiveDateTime, transportTypeId, transportType, transportNo, gstNo,
                                                    vehicleNo, referenceNo, driverName, driverContactNo, deliveryPlace, expectedDateTime,
                                                    misStatus, reportLink, listItemDetails);
                                            listStatusRpt.add(stsRpt);
                                        }

                                        // A new adapter is built over listStatusRpt on every
                                        // successful fetch. Any earlier search filtering on the
                                        // old adapter does not carry over.
                                        stsRptAdapter = new StsRptAdapter(StatusReportActivity.this, listStatusRpt);
                                        recyclerView.setAdapter(stsRptAdapter);
                                        lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));

                                        // A successful response with no rows shows the no-data
                                        // image instead of an error.
                                        if (listStatusRpt.isEmpty()) {
                                            showNoData();
                                        } else {
                                            showData();
                                        }
                                        break;

                                    // Status "209" and any other non-success status both show the
                                    // server's "message" in the error sheet.
                                    case "209": //IsDeleted
                                        showError(jsonObject.getString("message"));
                                        break;

                                    default:
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            } else {
                                showNoServer();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();

                            if (jsonObject != null) {
                                try {
                                    showError(jsonObject.getString("message"));
                                } catch (JSONException ejson) {
                                    Toast.makeText(StatusReportActivity.this,
                                            ejson.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    showNoServer();
                                }
                            } else {
                                showNoServer();
                            }
                        }
                        break;

                    // Bad request, not found and server error are not told apart. Each opens the
                    // same no-server sheet as the default branch.
                    case 400: //Bad Request
                        showNoServer();
                        break;

                    case 404: //Not Found
                        showNoServer();
                        break;

                    case 500: //Internal Server Error
                        showNoServer();
                        break;

                    default:
                        showNoServer();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer();
            }
        });
    }

    /*==========================================================================================*
     *                                     Show Error - API Return Some Error                   *
     *==========================================================================================*/
    public void showError(String message) {
        if (stsRptAdapter != null) {
            lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
        }

        ErrorFragment errorFragment = new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onDismiss() {
                showNoData();
            }

            @Override
            public void onRetry() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInternet()) {
                            apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId, sendFromId, sendToId, status, type);
                        } else {
                            showNoInternet();
                        }
                    }
                });
            }
        });
        errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /*==========================================================================================*
     *                                     Show No Server - Server Error Occurred               *
     *==========================================================================================*/
    public void showNoServer() {
        if (stsRptAdapter != null) {
            lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
        }
        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                showNoData();
            }

            @Override
            public void onRetry() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInternet()) {
                            apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId, sendFromId, sendToId, status, type);
                        } else {
                            showNoInternet();
                        }
                    }
                });
            }
        });
        noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /*==========================================================================================*
     *                                     Show No Internet - No Internet Error Occurred        *
     *==========================================================================================*/
    public void showNoInternet() {
        if (stsRptAdapter != null) {
            lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
        }

        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Toast.makeText(StatusReportActivity.this, "This", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, SendReceiveActivity.class);
        startActivity(intent);
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, SendReceiveActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_FILTER_CODE) {//Filter Search
            if (data != null) {
                misNo = data.getStringExtra("MisNo");
                dateFrom = data.getStringExtra("DateFrom");
                dateTo = data.getStringExtra("DateTo");
                materialGroupId = data.getStringExtra("GroupId");
                materialGroupName = data.getStringExtra("GroupName");
                sendFromId = data.getStringExtra("SendFromId");
                sendToId = data.getStringExtra("SendToId");

                sendFromName = data.getStringExtra("LocationFromName");
                sendToName = data.getStringExtra("LocationToName");
                status = data.getStringExtra("Status");
                type = data.getStringExtra("Type");
                materialNameId = data.getStringExtra("MaterialId");
                materialName = data.getStringExtra("MaterialName");

                // isShowRemoveFilter is true when no filter is set, so true hides the
                // remove-filter button and false shows it.
                if (isShowRemoveFilter()) {
                    fabRemoveFilter.setVisibility(View.GONE);
                } else {
                    fabRemoveFilter.setVisibility(View.VISIBLE);
                }

                //API
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInternet()) {
                            apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId, sendFromId, sendToId, status, type);
                        } else {
                            showNoInternet();
                        }
                    }
                });
            }
        }
    }

    /**
     * Blanks every filter field, including the display names, before fetching, so later retries
     * and the next filter-screen launch also see no filter.
     */
    private View.OnClickListener listenerRemoveFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            misNo = "";
            dateFrom = "";
            dateTo = "";
            materialGroupId = "";
            materialGroupName = "";
            sendFromId = "";
            sendToId = "";
            sendFromName = "";
            sendToName = "";

            status = "";
            type = "";
            materialNameId = "";
            materialName = "";

            //API
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        // Empty strings are passed directly; they match the fields that were just
                        // reset. The button is hidden only when the request is actually sent.
                        apiStatusReport("", "", "", "", "", "", "", "", "");
                        fabRemoveFilter.setVisibility(View.GONE);
                    } else {
                        showNoInternet();
                    }
                }
            });
        }
    };

    /**
     * Returns true only when all eleven checked fields are null or empty. sendFromName and
     * sendToName are not checked, so a filter set only by location names would still count as no
     * filter.
     */
    public boolean isShowRemoveFilter() {
        return (TextUtils.isEmpty(misNo) || misNo.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(dateFrom) || dateFrom.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(dateTo) || dateTo.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialGroupId) || materialGroupId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialGroupName) || materialGroupName.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(sendFromId) || sendFromId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(sendToId) || sendToId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(status) || status.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(type) || type.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialNameId) || materialNameId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialName) || materialName.equalsIgnoreCase(""));
    }

    /**
     * Opens the filter screen pre-filled with the current filter. It also saves the MIS numbers of
     * all loaded rows, not just the rows matching the search, so three loaded rows give three
     * MisNo entries.
     */
    private View.OnClickListener listenerFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("MisNo", misNo);
            bundle.putString("DateFrom", dateFrom);
            bundle.putString("DateTo", dateTo);
            bundle.putString("GroupId", materialGroupId);
            bundle.putString("GroupName", materialGroupName);
            bundle.putString("SendFromId", sendFromId);
            bundle.putString("SendToId", sendToId);

            bundle.putString("LocationFromName", sendFromName);
            bundle.putString("LocationToName", sendToName);
            bundle.putString("Status", status);
            bundle.putString("Type", type);
            bundle.putString("MaterialId", materialNameId);
            bundle.putString("MaterialName", materialName);

            // Cleared first so numbers from an earlier fetch do not pile up across launches.
            listMisNo.clear();
            for (int i = 0; i < listStatusRpt.size(); i++) {
                listMisNo.add(new MisNo(listStatusRpt.get(i).getMisNo()));
            }
            prefManager.setMisList(listMisNo);

            Intent intent = new Intent(StatusReportActivity.this, StatusReportFilterActivity.class);
            intent.putExtras(bundle);
            // The result arrives in onActivityResult under RESULT_FILTER_CODE.
            startActivityForResult(intent, RESULT_FILTER_CODE);
        }
    };

    /**
     * The back arrow behaves like onBackPressed: it opens SendReceiveActivity and finishes this
     * screen.
     */
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(StatusReportActivity.this, SendReceiveActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Swaps the action bar for the search bar, focuses the text box, then forces the keyboard
     * open.
     */
    private View.OnClickListener listenerSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            linearSearchView.setVisibility(View.VISIBLE);
            linearCancel.setVisibility(View.VISIBLE);
            linearActionBar.setVisibility(View.GONE);
            txtSearchMis.requestFocus();
            openKeyBoard();
        }
    };


    /*==========================================================================================*
     *                                   Check Permission                                       *
     *==========================================================================================*/
    private boolean checkAndRequestPermission() {
        List<String> listPermissionNeeded = new ArrayList<>();
        for (String permission : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(permission);
            }
        }

        if (!listPermissionNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Inflates the custom layout for its buttons but hides its message label, because the message
     * is set on the builder instead. Each call replaces aDialog with the new dialog.
     */
    public AlertDialog showPermissionDialog(String title, String msg, String positiveLabel, View.OnClickListener positiveOnClickListener, String negativeLabel, View.OnClickListener negativeOnClickListener, boolean isCancelAble) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_need_permission, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(isCancelAble);
        builder.setMessage(msg);
        builder.setView(view);

        TextView lblMessage = view.findViewById(R.id.lblMessage);
        TextView lblPositiveButton = view.findViewById(R.id.lblPositiveButton);
        TextView lblNegativeButton = view.findViewById(R.id.lblNegativeButton);

        lblMessage.setVisibility(View.GONE);
        lblPositiveButton.setText(positiveLabel);
        lblNegativeButton.setText(negativeLabel);
        lblPositiveButton.setOnClickListener(positiveOnClickListener);
        lblNegativeButton.setOnClickListener(negativeOnClickListener);

        aDialog = builder.create();
        aDialog.show();
        return aDialog;
    }

    /**
     * Proceeds only when the request code matches this screen's permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {

            Map<String, Integer> deniedPermissions = new HashMap<>();
            int deniedCount = 0;
            // An empty grantResults array leaves deniedCount at zero, so init also runs in that
            // case.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }

            // With nothing denied, initialisation that onCreate deferred runs now.
            if (deniedCount == 0) {
                init();
            } else {
                // HashMap iteration order is not specified, so when several permissions are
                // denied, which one decides the dialog type is not fixed.
                for (Map.Entry<String, Integer> entry : deniedPermissions.entrySet()) {
                    String permName = entry.getKey();

                    //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                    //shouldShowRequestPermissionRationale will return true
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {

                        //show dialog
                        showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismissing before re-requesting keeps the old dialog
                                        // from staying open under the system prompt. The new
                                        // answer comes back to this method.
                                        aDialog.dismiss();
                                        checkAndRequestPermission();
                                    }
                                }, "Back",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Declining leaves the screen, because init never ran and
                                        // the screen cannot work without it.
                                        aDialog.dismiss();
                                        finish();
                                    }
                                }, false);
                    } else {//permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //redirect to Settings
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, "Back",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same exit as the rationale dialog's back button.
                                        aDialog.dismiss();
                                        finish();
                                    }
                                }, false);
                    }
                    // One dialog serves every denied permission: its grant button asks for all that
                    // are missing, and aDialog holds only the last dialog shown.
                    break;
                }
            }
        }
    }
}
