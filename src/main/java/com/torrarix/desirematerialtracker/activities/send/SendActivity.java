/*
 * Loads the user's pending material sends from a server, stages each returned line in the local
 * database through DbHelper, and reads the lines back as groups so each SendMaterial row holds its
 * ItemDetailsSend lines. onCreate builds the toolbar and PrefManager, then init wires the views
 * and search box and posts the first load; swipe-to-refresh and every retry button run the same
 * connectivity check and load again. Until the first successful load, sendMaterialAdapter is null,
 * so every method that touches it checks for null first. Failures open a bottom sheet whose
 * dismiss action closes the activity, and onDestroy cancels the request that is still running.
 */
package com.torrarix.desirematerialtracker.activities.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.adapters.send.SendMaterialAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.send.ItemListFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.ViewItemInterface;
import com.torrarix.desirematerialtracker.model.ItemDetailsSend;
import com.torrarix.desirematerialtracker.model.SendMaterial;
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
 * Implements OnRefreshListener so that a swipe-down on the list starts the same reload as the
 * first load and the retry buttons.
 */
public class SendActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created once in init. It stages the server rows, regroups them, and answers the Next
     * button's check.
     */
    private DbHelper dbHelper;
    private TextWatcher textWatcherMat;
    private GifImageView imgGif;
    /**
     * Stays null until a response with status "200" is handled. The search watcher, the count
     * label and the click listeners all check for null before they use it.
     */
    private SendMaterialAdapter sendMaterialAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearNext, linearCancel, linearActionBar, linearSearchView;
    private RelativeLayout relativeMain;
    private PrefManager prefManager;
    private ImageView imgClearText;
    private EditText txtSearchMaterial;
    private TextView lblRecordCount;
    /**
     * Holds the latest list request so that onDestroy can cancel it. A cancelled call still
     * reaches onFailure, which then returns without touching the UI.
     */
    private Call<ResponseBody> sendMatListCall;

    /**
     * setContentView must run before any findViewById. prefManager must be assigned before init
     * because the load that init posts reads the user id, company id and admin flag from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        Utils.initStatusBar(SendActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);
        toolbar.setTitle("Send Material");
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null. The check keeps the Up arrow setup from throwing in
        // that case.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefManager = new PrefManager(this);

        init();
    }

    /**
     * Binds the views, sets up the list and the search box, and queues the first load. It runs
     * once for each creation of the activity.
     */
    private void init() {

        dbHelper = new DbHelper(this);

        // Empties the "MatSend" table every time the activity is created. Nothing staged there by
        // an earlier visit carries over.
        if (dbHelper.getRowCount("MatSend") > 0) {
            dbHelper.deleteTable("MatSend");
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshConfirmSend);
        linearNext = findViewById(R.id.linearButtonNextSendMat);
        relativeMain = findViewById(R.id.relativeMainSend);
        imgGif = findViewById(R.id.gifLoadingSend);
        recyclerView = findViewById(R.id.recyclerViewSend);
        imgClearText = findViewById(R.id.imgClearText);
        txtSearchMaterial = findViewById(R.id.txtSearchSts);
        linearCancel = findViewById(R.id.linearCancel);
        linearActionBar = findViewById(R.id.linearActionBarStatusReport);
        linearSearchView = findViewById(R.id.linearSearchMainStausReport);
        ImageView imgBack = findViewById(R.id.imgBackStatusReportSearch);
        ImageView imgSearch = findViewById(R.id.imdSeachButtonStatusReoport);
        lblRecordCount = findViewById(R.id.lblSearchResultCountStsFilter);

        // The RecyclerView needs a layout manager before an adapter can show rows. The adapter is
        // only attached later, in the response callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        linearNext.setOnClickListener(listenerNext);
        swipeRefreshLayout.setOnRefreshListener(this);

        // All three callbacks pass the trimmed text to the adapter's filter. The count written at
        // once may still be the result of the last filter. Only the listener in afterTextChanged
        // writes the count after the new filter has finished.
        textWatcherMat = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // beforeTextChanged receives the text as it was before the edit. This branch
                // therefore filters on the old, non-blank text.
                if (s != null && s.toString().trim().length() > 0) {

                    if (sendMaterialAdapter != null) {
                        sendMaterialAdapter.getFilter().filter(s.toString().trim());
                        lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }

                // Old text that is blank or only spaces hides the clear icon.
                if (s != null && s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    if (sendMaterialAdapter != null)
                        lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Once the text holds a character other than a space, the clear icon and the
                // cancel button both appear. Text made only of spaces counts as empty here.
                if (s != null && s.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);

                    if (sendMaterialAdapter != null) {
                        sendMaterialAdapter.getFilter().filter(s.toString().trim());
                        lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                } else {
                    imgClearText.setVisibility(View.GONE);
                    if (sendMaterialAdapter != null)
                        lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

                if (s != null && s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    if (sendMaterialAdapter != null)
                        lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (sendMaterialAdapter != null) {
                    // The filter runs apart from this call, so the count is shown once it is done.
                    sendMaterialAdapter.getFilter().filter(s.toString().trim(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                        }
                    });
                }


                // After clearing, the filter above has already run with an empty string. Here only
                // the clear icon is hidden and the count is written again.
                if (s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    if (sendMaterialAdapter != null)
                        lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            }
        };
        // Attached before any adapter exists. Typing before the first load ends only toggles the
        // icons.
        txtSearchMaterial.addTextChangedListener(textWatcherMat);

        linearCancel.setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);
        imgBack.setOnClickListener(listenerBack);
        imgSearch.setOnClickListener(listenerSearch);
        // Posting to the RecyclerView's queue defers the first load until after onCreate returns.
        // showLoading and any bottom-sheet transaction then act on an activity that has finished
        // creation.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet())
                    apiNewSendMaterialList();
                else
                    showNoInternet();
            }
        });
    }

    /**
     * Builds a new ConnectionDetector on each call, so every check reflects the network state at
     * that moment rather than a cached value.
     */
    public boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(this);
        return cd.isInternetConnected();
    }

    /**
     * Runs the same check-then-load path as init. The spinner is stopped by the success branch or
     * by one of the show methods for failures.
     */
    @Override
    public void onRefresh() {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet())
                    apiNewSendMaterialList();
                else
                    showNoInternet();
            }
        });
    }

    /**
     * Hides the list area and shows the animated loader. showMaterialList reverses this after a
     * successful response.
     */
    public void showLoading() {
        relativeMain.setVisibility(View.GONE);
        imgGif.setVisibility(View.VISIBLE);
    }

    public void showMaterialList() {
        relativeMain.setVisibility(View.VISIBLE);
        imgGif.setVisibility(View.GONE);
    }

    /**
     * Stops the refresh spinner, rewrites the count from any existing adapter, and adds an
     * ErrorFragment with the server's message. Dismiss closes the activity. Retry checks
     * connectivity and loads again right away, without posting.
     */
    public void showError(String errorMessage) {
        swipeRefreshLayout.setRefreshing(false);

        if (sendMaterialAdapter != null) {
            lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
        }

        ErrorFragment errorFragment = new ErrorFragment(errorMessage, new ErrorInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {
                if (isInternet())
                    apiNewSendMaterialList();
                else
                    showNoInternet();
            }
        });
        // commitAllowingStateLoss lets this run from a network callback after the activity has
        // saved its state, where a plain commit would throw. The cost is that the sheet may be
        // lost in that case.
        getSupportFragmentManager().beginTransaction().add(errorFragment, "bottom_sheet").commitAllowingStateLoss();
    }

    /**
     * Unlike the other two sheets, this one offers only dismiss, which finishes the activity. It
     * is shown through DialogFragment.show, which commits in the normal way.
     */
    public void showNoInternet() {
        swipeRefreshLayout.setRefreshing(false);

        if (sendMaterialAdapter != null) {
            lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
        }

        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * Used for a non-200 HTTP code, an empty body, unreadable or unparsable JSON, and network
     * failure.
     */
    public void showNoServer() {
        swipeRefreshLayout.setRefreshing(false);

        if (sendMaterialAdapter != null) {
            lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
        }

        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {

                // Retry is posted to the list's queue, as the first load is, instead of running
                // inside the sheet's click callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInternet())
                            apiNewSendMaterialList();
                        else
                            showNoInternet();
                    }
                });
            }
        });
        getSupportFragmentManager().beginTransaction().add(noServerFragment, "bottom_sheet").commitAllowingStateLoss();
    }

    /**
     * Shows the loader, greys the Next button and empties the "MaterialSend" table. Then it
     * requests the list asynchronously, so a refresh replaces the staged rows instead of adding to
     * them.
     */
    private void apiNewSendMaterialList() {
        showLoading();
        linearNext.setBackgroundColor(getResources().getColor(R.color.darkGrey));

        if (dbHelper.getRowCount("MaterialSend") > 0) {
            dbHelper.deleteTable("MaterialSend");
        }

        // Sends the stored user id, company id and admin flag. The Call is kept in a field so
        // onDestroy can cancel it.
        sendMatListCall = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/")
                .create(ApiInterface.class)
                .sendMatList(prefManager.getUserId(),
                        prefManager.getCompanyId(),
                        prefManager.isAdmin());
        // Retrofit on Android delivers onResponse and onFailure on the main thread. This is why
        // the callbacks change views directly.
        sendMatListCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                        // Any HTTP code other than 200 goes to the no-server sheet without reading
                        // the body.
                        if (response.code() != 200) {
                            showNoServer();
                            return;
                        }

                        try {

                            if (response.body() != null) {
                                String result = response.body().string();
                                JSONObject mainObject = new JSONObject(result);
                                // "status" is read as a string from the JSON body. Only "200"
                                // builds the list. "209", "201" and any other value show the
                                // server's "message" in the error sheet. A missing key throws
                                // JSONException, which leads to the no-server sheet.
                                String status = mainObject.getString("status");

                                switch (status) {
                                    case "200":
                                        JSONArray sendMaterialArray = mainObject.getJSONArray("result");

                                        // Each array element is written as one row. getString
                                        // throws if any listed key is missing. The loop then stops
                                        // with the earlier rows already inserted, and the
                                        // no-server sheet opens.
                                        for (int i = 0; i < sendMaterialArray.length(); i++) {
                                            JSONObject materialObject = sendMaterialArray.getJSONObject(i);

                                            String stkTransferId = materialObject.getString("StkTransferId");
                                            // Every text field except StkTransferId and
                                            // TransportOptionTextListId has the literal text
                                            // "u0026" and "u0027" replaced with AppConfig
                                            // constants. For example, "A u0026 B" becomes "A " +
                                            // KEY_EMPER + " B".
                                            String misNo = materialObject.getString("No")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String destination = materialObject.getString("Destination")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String remark = materialObject.getString("Remark")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String insertedOn = materialObject.getString("InsertedOn")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String lastUpdatedOn = materialObject.getString("LastUpdatedOn")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String approvedDisapproved = materialObject.getString("ApprovedDisapproved")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String date = materialObject.getString("Dt")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            // The response is not read for a time value, so every
                                            // staged row stores an empty time.
                                            String time = "";
                                            String itmId = materialObject.getString("ItmId")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String itemName = materialObject.getString("ItemName")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String qty = materialObject.getString("Qty")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String challanNo = materialObject.getString("DeliveryNo")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String transportTypeId = materialObject.getString("TransportOptionTextListId");
                                            String transportTypeName = materialObject.getString("TransportName")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            String gstNo = materialObject.getString("TransporterGSTNo")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);

                                            dbHelper.insertSendMaterial(stkTransferId, misNo, date, time, itmId, itemName,
                                                    destination, qty, remark, insertedOn, lastUpdatedOn,
                                                    approvedDisapproved, challanNo, transportTypeId, transportTypeName, gstNo);
                                        }

                                        // Regroups the staged rows. For each value returned by
                                        // getDistinctMISNoSendMaterial, the rows from
                                        // getSendMaterialList become one SendMaterial. For
                                        // example, if the helper returns "M1" and "M2", and three
                                        // rows carry "M1", "M1" and "M2", the result is two
                                        // entries holding two items and one item.
                                        List<SendMaterial> sendMaterialList = new ArrayList<>();
                                        List<String> distinctMISNoSendMaterial = dbHelper.getDistinctMISNoSendMaterial();

                                        for (int outerPosition = 0; outerPosition < distinctMISNoSendMaterial.size(); outerPosition++) {

                                            List<SendMaterial> materialList = dbHelper.getSendMaterialList(distinctMISNoSendMaterial.get(outerPosition));
                                            List<ItemDetailsSend> itemDetailsList = new ArrayList<>();

                                            // An empty group produces no entry. Header fields come
                                            // from the group's first row only, and any differing
                                            // values in later rows of that group are ignored.
                                            if (!materialList.isEmpty()) {
                                                String stkTransferId = materialList.get(0).getStkTransferId();
                                                String misNo = materialList.get(0).getMisNo();
                                                String destination = materialList.get(0).getDestination();
                                                String remark = materialList.get(0).getRemark();
                                                String insertedOn = materialList.get(0).getInsertedOn();
                                                String lastUpdatedOn = materialList.get(0).getLastUpdatedOn();
                                                String approvedDisapproved = materialList.get(0).getApprovedDisapproved();
                                                String challanNo = materialList.get(0).getChallanNo();
                                                String transportTypeId = materialList.get(0).getTransportTypeId();
                                                String transportTypeName = materialList.get(0).getTransportName();
                                                String gstNo = materialList.get(0).getGstNo();

                                                // Each row in the group contributes only its date,
                                                // time, item id, name and quantity as one
                                                // ItemDetailsSend line.
                                                for (int innerPosition = 0; innerPosition < materialList.size(); innerPosition++) {
                                                    String date = materialList.get(innerPosition).getDate();
                                                    String time = materialList.get(innerPosition).getTime();
                                                    String itmId = materialList.get(innerPosition).getItmId();
                                                    String itemName = materialList.get(innerPosition).getItemName();
                                                    String qty = materialList.get(innerPosition).getQty();
                                                    itemDetailsList.add(new ItemDetailsSend(date, time, itmId, itemName, qty));
                                                }

                                                sendMaterialList.add(outerPosition, new SendMaterial(stkTransferId, misNo,
                                                        destination, remark, insertedOn, lastUpdatedOn,
                                                        approvedDisapproved, challanNo, transportTypeId, transportTypeName, gstNo, itemDetailsList));

                                                Log.d("TAG", "onResponse: " + itemDetailsList.size());
                                            }
                                        }

                                        // The list area is made visible before the adapter is
                                        // built. If building fails, the empty list stays shown
                                        // while a toast gives the message.
                                        showMaterialList();

                                        try {
                                            // View opens an ItemListFragment bottom sheet with the
                                            // group's item lines. Send starts
                                            // ConfirmSendMaterialActivity with only the header
                                            // strings as extras, not the item list.
                                            sendMaterialAdapter = new SendMaterialAdapter(SendActivity.this, sendMaterialList, new ViewItemInterface() {
                                                @Override
                                                public void onMaterialViewed(List<ItemDetailsSend> list, String misNo, String destination,
                                                                             String misId, String challanNo, String transportTypeId, String transportTypeName, String gstNo) {
                                                    ItemListFragment itemListFragment = new ItemListFragment(list, misNo, destination, misId,
                                                            challanNo, transportTypeId, transportTypeName, gstNo);
                                                    itemListFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                }

                                                @Override
                                                public void onMaterialSend(List<ItemDetailsSend> list, String misNo, String destination,
                                                                           String misId, String challanNo, String transportTypeId, String transportTypeName, String gstNo) {
                                                    Bundle bundle = new Bundle();
                                                    // These keys are the names the confirm screen
                                                    // receives. Renaming one here without changing the
                                                    // reader there drops that value.
                                                    bundle.putString("MisNo", misNo);
                                                    bundle.putString("Destination", destination);
                                                    bundle.putString("MISId", misId);
                                                    bundle.putString("ChallanNo", challanNo);
                                                    bundle.putString("TransportTypeId", transportTypeId);
                                                    bundle.putString("TransportTypeName", transportTypeName);
                                                    bundle.putString("GSTNo", gstNo);
                                                    Intent intent = new Intent(SendActivity.this, ConfirmSendMaterialActivity.class);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            });
                                            // Only on this path does the refresh spinner stop and
                                            // the count show the full list.
                                            recyclerView.setAdapter(sendMaterialAdapter);
                                            swipeRefreshLayout.setRefreshing(false);

                                            if (sendMaterialAdapter != null) {
                                                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(SendActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case "209":
                                        showError(mainObject.getString("message"));
                                        break;
                                    case "201":
                                        showError(mainObject.getString("message"));
                                        break;
                                    default:
                                        showError(mainObject.getString("message"));
                                        break;
                                }
                            } else {
                                showNoServer();
                            }

                        } catch (IOException | JSONException e) {
                            showNoServer();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // onDestroy cancels the call, and a cancelled call reports failure here.
                        // Returning early keeps a sheet from opening on a closing activity.
                        if (call.isCanceled())
                            return;
                        showNoServer();
                    }
                });
    }

    /**
     * Cancelling before super.onDestroy stops the callback from touching views or fragments once
     * the activity has gone.
     */
    @Override
    protected void onDestroy() {
        if (sendMatListCall != null)
            sendMatListCall.cancel();
        super.onDestroy();
    }

    /**
     * The Up arrow starts SendReceiveActivity explicitly and finishes this screen instead of only
     * popping the back stack. The event is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(SendActivity.this, SendReceiveActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the confirm screen only when getSendMatList("1") returns at least one row. Otherwise
     * the click does nothing. No extras are added, unlike the per-group send action.
     */
    private View.OnClickListener listenerNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (dbHelper.getSendMatList("1").size() > 0) {
                Intent intent = new Intent(SendActivity.this, ConfirmSendMaterialActivity.class);
                startActivity(intent);
            }
        }
    };


    /**
     * Does the same as the toolbar Up arrow: it opens SendReceiveActivity and finishes this
     * activity.
     */
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            startActivity(new Intent(SendActivity.this, SendReceiveActivity.class));
            finish();
        }
    };

    /**
     * Swaps the action bar for the search bar, shows the cancel button, and focuses the search
     * field before asking for the keyboard.
     */
    private View.OnClickListener listenerSearch = v -> {

        linearSearchView.setVisibility(View.VISIBLE);
        linearCancel.setVisibility(View.VISIBLE);
        linearActionBar.setVisibility(View.GONE);
        txtSearchMaterial.requestFocus();
        openKeyBoard();
    };

    /**
     * toggleSoftInputFromWindow switches the keyboard's state using the search view's window
     * token. If the keyboard is already open, this call can close it.
     */
    public void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInputFromWindow(linearSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Clearing the text fires the watcher with an empty string. The search UI is then hidden, the
     * action bar returns, and the keyboard is closed.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            txtSearchMaterial.getText().clear();
            txtSearchMaterial.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            linearSearchView.setVisibility(View.GONE);
            linearActionBar.setVisibility(View.VISIBLE);
            Utils.hideKeyboard(SendActivity.this);
            if (sendMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
    };


    /**
     * Empties the field but leaves the search bar and cancel button in place. The watcher
     * refilters with the empty text.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            txtSearchMaterial.getText().clear();
            imgClearText.setVisibility(View.GONE);
            if (sendMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
    };
}
