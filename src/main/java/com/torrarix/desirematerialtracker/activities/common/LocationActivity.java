/*
 * Lets the user pick a sending or receiving location from a server-supplied list and returns the
 * choice to the launching activity. The "Type" extra (SendFrom or SendTo) picks which of the two
 * loaders runs. Each loader clears the shared list, fetches JSON through Retrofit, fills
 * LocationName items and installs a LocationAdapter. The adapter's click callback sets RESULT_OK
 * with Type, LocationName and LocationId and finishes. A search box feeds the adapter's filter,
 * failures open bottom-sheet fragments whose retry re-runs the matching loader, and onDestroy
 * cancels the pending call.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.LocationAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.LocationInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.model.LocationName;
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

public class LocationActivity extends AppCompatActivity {

    /**
     * Read once from the "Type" extra; only "SendFrom" and "SendTo" (any case) start a load.
     */
    private String locationType;
    private PrefManager prefManager;
    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private LinearLayout linearCancel;
    private EditText txtSearchDept;
    private GifImageView imgLoading;
    private NestedScrollView nestedScrollView;
    /**
     * Shared by both loaders and handed to each new LocationAdapter; cleared before every request
     * so a retry does not append to earlier rows.
     */
    private List<LocationName> listLocationName = new ArrayList<>();
    /**
     * Null until the first successful load, which is why the search handlers check it before
     * filtering.
     */
    private LocationAdapter locationAdapter;
    /**
     * Holds only the most recent request, so onDestroy can cancel whatever is still in flight.
     */
    private Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_name);
        Utils.initStatusBar(LocationActivity.this);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen without calling setResult, so the caller receives the
        // default canceled result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes Retrofit report onFailure with isCanceled() true, which both callbacks
        // ignore, so no sheet is added to a destroyed activity.
        if (call != null) {
            call.cancel();
        }
    }

    private void init(){
        // Callers are expected to pass "Type"; the posted runnable below calls equalsIgnoreCase on
        // locationType directly.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            locationType = bundle.getString("Type");
        }
        prefManager = new PrefManager(LocationActivity.this);

        recyclerView = findViewById(R.id.recyclerViewDeptNameList);
        imgClearText = findViewById(R.id.imgClearText);
        txtSearchDept = findViewById(R.id.txtSearchDept);
        linearCancel = findViewById(R.id.linearCancel);
        imgLoading = findViewById(R.id.imgLoadingDeptList);
        nestedScrollView = findViewById(R.id.nestedScrollViewDept);

        recyclerView.setLayoutManager(new LinearLayoutManager(LocationActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtSearchDept.addTextChangedListener(textWatcherDept);
        linearCancel.setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);

        // Posting defers the connectivity check and the request until after onCreate returns and
        // the view hierarchy is in place.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(isInternet()){
                    // Any other Type value leaves the screen in its initial state and sends no
                    // request.
                    if(locationType.equalsIgnoreCase("SendFrom")){
                        apiLocationFromList();
                    }else if(locationType.equalsIgnoreCase("SendTo")){
                        apiLocationToList();
                    }
                }else{
                    showNoInternet();
                }
            }
        });
    }

    /**
     * Loads the locations the current user may send from, passing user id, company id and admin
     * flag from PrefManager; failures are tagged "From" so retries come back here.
     */
    public void apiLocationFromList(){
        showLoading();
        // Clearing the list and detaching the adapter first keeps a retry from showing stale or
        // duplicated rows while loading.
        listLocationName.clear();
        recyclerView.setAdapter(null);
        ApiInterface service = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class);
        call = service.getLocationFrom(prefManager.getUserId(),prefManager.getCompanyId(),prefManager.isAdmin());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                // Any HTTP code other than 200 is handled like an unreachable server.
                if (response.code() != 200) {
                    showNoServer("From");
                } else {
                    try {
                        if(response.body() != null){
                            // string() consumes the body, so it is read once and parsed from this
                            // copy.
                            String serResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(serResponse);
                            String status = jsonObject.getString("status");
                            // Success needs both HTTP 200 and a JSON "status" string of "200";
                            // e.g. {"status":"200","result":[{"DeptId":"7","Name":" Stores "}]}
                            // adds LocationName("Stores","7"). Any other status shows the server's
                            // "message" in an error sheet.
                            switch (status) {
                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        String deptId = jObj.getString("DeptId");
                                        // Trims the name, then replaces the literal text "u0027"
                                        // and "u0026" with AppConfig constants.
                                        String deptName = jObj.getString("Name").trim().replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                        LocationName locationName = new LocationName(deptName,deptId);
                                        listLocationName.add(locationName);
                                    }

                                    // The adapter wraps the same list instance; selecting a row
                                    // returns Type SendFrom with its name and id as RESULT_OK and
                                    // closes the screen.
                                    locationAdapter = new LocationAdapter(LocationActivity.this,listLocationName, new LocationInterface() {
                                        @Override
                                        public void onLocationSelected(String name, String id) {
                                            Intent intent = new Intent();
                                            intent.putExtra("Type","SendFrom");
                                            intent.putExtra("LocationName",name);
                                            intent.putExtra("LocationId",id);

                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                    recyclerView.setAdapter(locationAdapter);

                                    showDeptNameList();
                                    break;
                                default:
                                    // A missing "message" key throws JSONException here, which the
                                    // catch below turns into the no-server sheet.
                                    showError(jsonObject.getString("message"),"From");
                                    break;
                            }
                        }else{
                            showNoServer("From");
                        }

                    } catch (IOException | JSONException e) {
                        showNoServer("From");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancellation comes only from onDestroy here, so the activity is going away and
                // no sheet is shown.
                if (call.isCanceled()) {
                    return;
                }
                showNoServer("From");
            }
        });
    }

    /**
     * Same flow as apiLocationFromList, but the request carries no user parameters and results and
     * retries are tagged for the To side.
     */
    public void apiLocationToList(){
        showLoading();
        listLocationName.clear();
        recyclerView.setAdapter(null);
        ApiInterface service = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class);
        call = service.getLocationTo();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                // Failures pass "To" so the retry in either sheet calls back into this loader.
                if (response.code() != 200) {
                    showNoServer("To");
                } else {
                    try {
                        if(response.body() != null){
                            String serResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(serResponse);
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        String deptId = jObj.getString("DeptId");
                                        String deptName = jObj.getString("Name").trim().replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026",AppConfig.KEY_EMPER);
                                        LocationName locationName = new LocationName(deptName,deptId);
                                        listLocationName.add(locationName);
                                    }

                                    locationAdapter = new LocationAdapter(LocationActivity.this,listLocationName, new LocationInterface() {
                                        @Override
                                        public void onLocationSelected(String name, String id) {
                                            Intent intent = new Intent();
                                            // Type SendTo lets the receiver of the result tell
                                            // this pick apart from a SendFrom pick using the same
                                            // extras.
                                            intent.putExtra("Type","SendTo");
                                            intent.putExtra("LocationName",name);
                                            intent.putExtra("LocationId",id);

                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                    recyclerView.setAdapter(locationAdapter);

                                    showDeptNameList();
                                    break;
                                default:
                                    showError(jsonObject.getString("message"),"To");
                                    break;
                            }
                        }else{
                            showNoServer("To");
                        }

                    } catch (IOException | JSONException e) {
                        showNoServer("To");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                showNoServer("To");
            }
        });
    }

    /**
     * Filters the adapter by the trimmed query on each edit; all three callbacks may apply a
     * filter, and afterTextChanged runs last so the final text is the last one applied. A blank
     * query reaches the filter only through afterTextChanged.
     */
    private TextWatcher textWatcherDept = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs with the text as it was before the edit, so this filters by the old, non-blank
            // query.
            if (s != null && s.toString().trim().length() > 0) {
                if (locationAdapter != null) {
                    locationAdapter.getFilter().filter(s.toString().trim());
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text shows both the clear icon and the cancel control; blank text hides
            // only the clear icon, leaving cancel visible until it is tapped.
            if (s != null && s.toString().trim().length() > 0) {
                imgClearText.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                if (locationAdapter != null) {
                    locationAdapter.getFilter().filter(s.toString().trim());
                }
            } else {
                imgClearText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (locationAdapter != null) {
                locationAdapter.getFilter().filter(s.toString().trim());
            }

        }
    };

    /**
     * Clearing the text fires the watcher, which re-filters with an empty query; then focus, both
     * controls and the keyboard are dropped.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchDept.getText().clear();
            txtSearchDept.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            Utils.hideKeyboard(LocationActivity.this);
        }
    };

    /**
     * Clear only empties the text and hides its own icon; focus, keyboard and the cancel control
     * stay as they are.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchDept.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };

    /**
     * Adds an error bottom sheet showing msg; its retry re-checks connectivity and reloads by the
     * "From"/"To" tag passed here, not by the intent's Type. commitAllowingStateLoss lets network
     * callbacks add it after state has been saved without throwing.
     */
    public void showError(String msg, String locationType) {
        getSupportFragmentManager().beginTransaction().add(new ErrorFragment(msg, new ErrorInterface() {
            @Override
            public void onRetry() {
                if(locationType.equalsIgnoreCase("From")){
                    if(isInternet()){
                        apiLocationFromList();
                    }else{
                        showNoInternet();
                    }
                }else if(locationType.equalsIgnoreCase("To")){
                    if(isInternet()){
                        apiLocationToList();
                    }else{
                        showNoInternet();
                    }
                }

            }

            @Override
            public void onDismiss() {

            }
        }), "bottom_sheet").commitAllowingStateLoss();
    }

    /**
     * Shown through the fragment's own show method; it offers no retry, and its dismiss callback
     * does nothing here.
     */
    public void showNoInternet() {
        new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * Like showError's sheet, but dismissing hides the loading animation and reveals the list
     * area, which stays empty after a failed load because the adapter was detached.
     */
    public void showNoServer(String locationType) {
        getSupportFragmentManager().beginTransaction().add(new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                showDeptNameList();
            }

            @Override
            public void onRetry() {
                if(locationType.equalsIgnoreCase("From")){
                    if(isInternet()){
                        apiLocationFromList();
                    }else{
                        showNoInternet();
                    }
                }else if(locationType.equalsIgnoreCase("To")){
                    if(isInternet()){
                        apiLocationToList();
                    }else{
                        showNoInternet();
                    }
                }
            }
        }), "bottom_sheet").commitAllowingStateLoss();
    }

    /**
     * The loading GIF and the scroll area holding the list are toggled in opposite directions by
     * this method and showLoading, so one of them is visible at a time.
     */
    public void showDeptNameList() {
        imgLoading.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
    }

    public void showLoading(){
        imgLoading.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }

    /**
     * Builds a new ConnectionDetector on each check; consulted before the initial load and before
     * every retry.
     */
    public boolean isInternet(){
        return new ConnectionDetector(LocationActivity.this).isInternetConnected();
    }
}
