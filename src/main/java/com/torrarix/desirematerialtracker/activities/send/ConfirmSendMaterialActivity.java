/*
 * Confirms one material send before the transport step. init first fills or reads the local
 * MatSend table and lists its rows with checkboxes that write each row's added flag back to the
 * table. It then fetches the transport types from the server. A good answer shows the confirm
 * view. Any failure opens a sheet whose dismiss closes the activity and whose retry fetches again.
 * transportTypeId is the shared state here: it comes from the extras, the transport sheet changes
 * it, and Next will not go on without it.
 */
package com.torrarix.desirematerialtracker.activities.send;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.send.SendAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.send.TransportListFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.SendMatInterface;
import com.torrarix.desirematerialtracker.interfaces.TransListInterface;
import com.torrarix.desirematerialtracker.model.SendMat;
import com.torrarix.desirematerialtracker.model.SendMaterial;
import com.torrarix.desirematerialtracker.model.TransList;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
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
 * The step between the send list and TransportActivity: shows the MIS and its items, lets the user
 * choose the transport type, and starts TransportActivity. Opened with an MIS (the extras of
 * SendActivity and ItemListFragment) it fills MatSend with that MIS's items, all marked added;
 * opened without extras (SendActivity's Next) it works from the added MatSend rows.
 */
public class ConfirmSendMaterialActivity extends AppCompatActivity {

    /**
     * Local database; every MatSend read and write in this screen goes through it.
     */
    private DbHelper dbHelper;
    private GifImageView imgGif;
    private RelativeLayout relativeMain;
    private TextView lblTransportType;
    private TransportListFragment transportListFragment;
    /**
     * Transport options from the latest fetch. The transport sheet and the label lookup both read
     * this same list object.
     */
    private List<TransList> listTrans = new ArrayList<>();

    /**
     * Set from the extras when present. Without extras only misNo, destination and misId are
     * filled, from the first MatSend row, and the rest stay null, so the user must pick a
     * transport type before Next.
     */
    private String misNo, destination, misId, challanNo, transportTypeId, transportName, gstNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_send_material);

        Utils.initStatusBar(ConfirmSendMaterialActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);
        toolbar.setTitle("Confirm Send Material");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must follow setContentView, because init looks up views in that layout.
        init();
    }

    private void init() {

        dbHelper = new DbHelper(this);

        relativeMain = findViewById(R.id.relativeMainConfirmSend);
        imgGif = findViewById(R.id.gifLoadingConfirmSend);
        ListView listViewItems = findViewById(R.id.listViewConfirmSend);
        TextView lblMisNo = findViewById(R.id.lblMisNoConfirmSend);
        TextView lblChallanNo = findViewById(R.id.lblChallanNoConfirmSend);
        TextView lblDestination = findViewById(R.id.lblDestinationConfirmSend);
        lblTransportType = findViewById(R.id.lblTransportTypeConfirmSend);
        LinearLayout linearTransportType = findViewById(R.id.linearTransportTypeConfirmSend);
        LinearLayout linearNext = findViewById(R.id.linearButtonNextConfirmSend);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            misNo = bundle.getString(AppConfig.BUNDLE_MIS_NO);
            destination = bundle.getString(AppConfig.BUNDLE_DESTINATION);
            misId = bundle.getString(AppConfig.BUNDLE_MIS_ID);
            challanNo = bundle.getString(AppConfig.BUNDLE_CHALLAN_NO);
            transportTypeId = bundle.getString(AppConfig.BUNDLE_TRANSPOT_TYPE_ID);
            transportName = bundle.getString(AppConfig.BUNDLE_TRANSPOT_TYPE_NAME);
            gstNo = bundle.getString(AppConfig.BUNDLE_GST_NO);

            // MatSend holds the items of the one MIS being sent, so that TransportActivity and
            // SendActivity's Next read them back.
            if (dbHelper.getRowCount("MatSend") > 0) {
                dbHelper.deleteTable("MatSend");
            }

            // Each item of the MIS is inserted and then flagged KEY_CHECKED, so the list opens
            // with every item ticked. For example, an MIS with three items gives three MatSend
            // rows, all added.
            List<SendMaterial> materialList = dbHelper.getSendMaterialList(misNo);
            for (int i = 0; i < materialList.size(); i++) {
                String itemId = materialList.get(i).getItmId();
                dbHelper.insertSendMat(misId, misNo, materialList.get(i).getItemName(), itemId,
                        materialList.get(i).getQty(), materialList.get(i).getDestination(),
                        materialList.get(i).getDate());
                dbHelper.updateIsAddedSendMat(misId, AppConfig.KEY_CHECKED, itemId);
            }
        }

        // This same list is the adapter's data, so the rows shown are exactly the ones read here.
        List<SendMat> listSendMat = dbHelper.getSendMatList(AppConfig.KEY_1);

        // Precondition for opening without extras: at least one row must come back, since the MIS
        // fields are read from index 0.
        if (bundle == null) {
            misId = listSendMat.get(0).getMisId();
            misNo = listSendMat.get(0).getMisNo();
            destination = Utils.convertFirstLetterCap(listSendMat.get(0).getDestination().trim());
        }

        lblMisNo.setText(misNo);
        lblChallanNo.setText(challanNo);
        lblDestination.setText(destination);

        // Tick changes go straight to MatSend, so later screens that read the table see the
        // current selection.
        listViewItems.setAdapter(new SendAdapter(this, listSendMat, AppConfig.KEY_CONFIRM, new SendMatInterface() {
            @Override
            public void onMaterialChecked(String sendMisId, String itemId) {
                dbHelper.updateIsAddedSendMat(sendMisId, AppConfig.KEY_CHECKED, itemId);
            }

            @Override
            public void onMaterialUnChecked(String sendMisId, String itemId) {
                dbHelper.updateIsAddedSendMat(sendMisId, AppConfig.KEY_UNCHECKED, itemId);
            }
        }));

        linearTransportType.setOnClickListener(listenerTransportType);
        linearNext.setOnClickListener(listenerNext);

        // Posting defers the fetch until after onCreate returns and the layout is set.
        relativeMain.post(new Runnable() {
            @Override
            public void run() {
                loadTransportOptions();
            }
        });
    }

    public boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(this);
        return cd.isInternetConnected();
    }

    /**
     * Every attempt, including retries from the sheets, checks the connection again. With no
     * connection, the no-internet sheet's dismiss finishes the activity.
     */
    private void loadTransportOptions() {
        if (isInternet())
            apiTransportOptions();
        else
            showNoInternet();
    }

    /**
     * The loading gif and the main layout swap visibility. A failed fetch leaves the gif showing
     * behind whichever sheet opens.
     */
    public void showLoading() {
        relativeMain.setVisibility(View.GONE);
        imgGif.setVisibility(View.VISIBLE);
    }

    public void showConfirm() {
        relativeMain.setVisibility(View.VISIBLE);
        imgGif.setVisibility(View.GONE);
    }

    /**
     * Shows the name of the chosen transport type, or asks for one.
     */
    public void setTransportType() {
        // The label resets to the prompt first, then matches ids ignoring case. A null or unknown
        // id keeps the prompt, and if several entries match, the last one wins. Example: id "2"
        // with entries ("1","Road") and ("2","Air") shows "Air".
        lblTransportType.setText("Select Transport Type");
        for (int i = 0; i < listTrans.size(); i++) {
            if (listTrans.get(i).getId().equalsIgnoreCase(transportTypeId)) {
                lblTransportType.setText(listTrans.get(i).getName());
            }
        }
    }

    public void showTransportList() {
        // Builds a new sheet each time. A pick stores the id, refreshes the label and closes the
        // sheet. Closing the sheet without a pick leaves the id as it was.
        transportListFragment = new TransportListFragment(listTrans, new TransListInterface() {
            @Override
            public void onTransportOptionSelected(String id) {
                transportTypeId = id;
                setTransportType();
                transportListFragment.dismiss();
            }
        });
        transportListFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    public void showError(String errorMessage) {

        // Dismissing leaves the screen; retry runs the whole connection check and fetch again.
        ErrorFragment errorFragment = new ErrorFragment(errorMessage, new ErrorInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {
                loadTransportOptions();
            }
        });
        errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    public void showNoInternet() {

        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    public void showNoServer() {

        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {
                loadTransportOptions();
            }
        });
        noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    private void apiTransportOptions() {
        // Clearing before the request stops a retry from appending duplicates to the old entries.
        showLoading();
        listTrans.clear();

        APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/")
                .create(ApiInterface.class)
                .getTransportOptions()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("TAG", "onResponse: Transport Options Response Code --> " + response.code());

                        // Only the HTTP code is checked here. The JSON "status" field below is a
                        // second, separate check.
                        if (response.code() != 200) {
                            showNoServer();
                            return;
                        }

                        try {

                            if (response.body() != null) {
                                // The body can be read only once, so it is kept in result for
                                // parsing.
                                String result = response.body().string();
                                JSONObject mainObject = new JSONObject(result);
                                String status = mainObject.getString("status");

                                switch (status) {
                                    case "200":
                                        JSONArray transportArray = mainObject.getJSONArray("result");

                                        for (int i = 0; i < transportArray.length(); i++) {
                                            JSONObject transportObject = transportArray.getJSONObject(i);

                                            String id = transportObject.getString("TransportTypeId");
                                            // The two fragments are swapped for the AppConfig
                                            // characters before the name is stored and shown.
                                            String name = transportObject.getString("TransportTypeName")
                                                    .replace("u0026", AppConfig.KEY_EMPER)
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE);

                                            listTrans.add(new TransList(id, name));
                                        }

                                        // The view is shown and the label set before the sheet, so
                                        // the sheet opens over a filled screen when no type is
                                        // chosen yet.
                                        showConfirm();
                                        setTransportType();

                                        // An MIS without a transport type cannot go on before one
                                        // is chosen.
                                        if (Utils.isEmpty(transportTypeId)) {
                                            showTransportList();
                                        }
                                        break;
                                    // Any status other than "200" shows the server's own message
                                    // in the error sheet.
                                    default:
                                        showError(mainObject.getString("message"));
                                        break;
                                }
                            } else {
                                showNoServer();
                            }

                        } catch (IOException | JSONException e) {
                            // A failed read, malformed JSON or a missing key thrown by getString
                            // all count as no server.
                            showNoServer();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Reached on network failures such as timeouts, without any HTTP code.
                        showNoServer();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener listenerTransportType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTransportList();
        }
    };

    private View.OnClickListener listenerNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Next without a type opens the picker instead of moving on.
            if (Utils.isEmpty(transportTypeId)) {
                showTransportList();
                return;
            }

            // TransportActivity reads the transporter's name as TransportNo; the send list hands
            // it on as TransportTypeName. They belong to the MIS's own transport type only.
            boolean misType = transportTypeId.equalsIgnoreCase(
                    getIntent().getStringExtra(AppConfig.BUNDLE_TRANSPOT_TYPE_ID));
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.BUNDLE_TRANSPOT_TYPE_ID, transportTypeId);
            bundle.putString(AppConfig.BUNDLE_MIS_ID, misId);
            bundle.putString(AppConfig.BUNDLE_MIS_NO, misNo);
            // GST and transport name go only when the chosen type equals the launching intent's
            // type. Without extras that type is null, equalsIgnoreCase gives false, and both are
            // sent as null. Example: launched with type "3" and switched to "5", both are null.
            bundle.putString(AppConfig.BUNDLE_GST_NO, misType ? gstNo : null);
            bundle.putString(AppConfig.BUNDLE_TRANSPORT_NO, misType ? transportName : null);
            Intent intent = new Intent(ConfirmSendMaterialActivity.this, TransportActivity.class);
            intent.putExtras(bundle);
            // This activity is not finished, so back from TransportActivity returns here.
            startActivity(intent);
        }
    };
}
