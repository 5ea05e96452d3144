/*
 * Shows the signed-in user's notification list and reloads it on pull-to-refresh. Every load goes
 * through api(), which checks connectivity on the RecyclerView's message queue. If there is a
 * connection it calls apiNotification(); if not, it shows a no-internet sheet that closes the
 * screen. apiNotification() sends the user id, company id and admin flag from PrefManager, parses
 * the JSON reply into Notif objects in listNotification, and attaches a fresh adapter. Failures
 * end in a no-server sheet, an error sheet or a toast, and each of these stops the refresh
 * spinner.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.NotificationAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.NotificationInterface;
import com.torrarix.desirematerialtracker.model.Notif;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list for the adapter; it is cleared before each request and again just before
     * refilling, so entries never pile up across refreshes.
     */
    private List<Notif> listNotification = new ArrayList<>();
    private PrefManager prefManager;
    /**
     * Replaced on every successful load rather than updated in place.
     */
    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Utils.initStatusBar(this);
        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);
        toolbar.setTitle("Notification");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        init();
    }

    @Override
    public void onRefresh() {
        // A pull gesture runs the same connectivity check and request as the first load.
        api();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen directly.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        prefManager = new PrefManager(this);
        recyclerView = findViewById(R.id.recyclerViewNotification);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshViewNotification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load starts here, so the list fills without needing a pull gesture.
        api();
    }

    public void api() {
        // Posting defers the check and request until after the current main-thread work, once the
        // view is attached.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet()) {
                    apiNotification();
                } else {
                    showNoInternet();
                }
            }
        });
    }

    public void showNoInternet() {
        // Without a connection the only way out is closing the screen; dismissing the sheet
        // finishes the activity, and the refresh spinner is not touched here.
        NoInternetFragment noInternetBottomSheet
                = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        }
        );
        noInternetBottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
    }

    private void apiNotification() {
        // Emptying the list and detaching the adapter clears the screen while the request runs, so
        // no adapter is bound to a list that is being refilled.
        listNotification.clear();
        recyclerView.setAdapter(null);
        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class);
        // The PrefManager values are sent as they are; isAdmin() returns a String, which
        // ProfileActivity compares to "true".
        Call<ResponseBody> call = apiInterface.getNotificationList(prefManager.getUserId(),
                prefManager.getCompanyId(), prefManager.isAdmin());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                // Only HTTP 200 is parsed; any other HTTP code shows the no-server sheet.
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        // An empty body on HTTP 200 is handled the same way as an unreachable
                        // server.
                        if (response.body() == null) {
                            showNoServer();
                            return;
                        }
                        jsonObject = new JSONObject(response.body().string());
                        // The JSON carries its own status string, separate from the HTTP code.
                        // "200" means success, while "209" and any other value show the server's
                        // "message" text.
                        switch (jsonObject.getString("status")) {
                            case "200":
                                listNotification.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // Each entry must have all four keys. A missing key throws
                                // JSONException and jumps to the catch, so no adapter is attached
                                // for that reply.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectNot = jsonArray.getJSONObject(i);
                                    String autoId = jsonObjectNot.getString("autoid");
                                    String msg = jsonObjectNot.getString("msg");
                                    String insertedOn = jsonObjectNot.getString("InsertedOn");
                                    String insertedByUserId = jsonObjectNot.getString("InsertedByUserId");
                                    Notif notif = new Notif(autoId, msg, insertedOn, insertedByUserId);
                                    listNotification.add(notif);
                                }

                                notificationAdapter = new NotificationAdapter(NotificationActivity.this, listNotification, new NotificationInterface() {
                                    @Override
                                    public void onNotificationClicked(String notificationMsg) {

                                    }
                                });
                                recyclerView.setAdapter(notificationAdapter);
                                // The spinner stops only after the new adapter is attached.
                                swipeRefreshLayout.setRefreshing(false);
                                break;
                            case "209":
                            default:
                                showError(jsonObject.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        if (jsonObject != null) {
                            try {
                                showError(jsonObject.getString("message"));
                            } catch (JSONException jsonException) {
                                // Reached when the object exists but has no "message" key, e.g. a
                                // reply with status "200" whose "result" array and "message" are
                                // both missing.
                                Toast.makeText(NotificationActivity.this, jsonException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            showNoServer();
                        }
                    }
                } else {
                    showNoServer();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts land here.
                showNoServer();
            }
        });
    }

    /**
     * Retry repeats the connectivity check through api(); dismissing closes the screen.
     */
    public void showNoServer() {
        NoServerFragment noServerBottomSheet
                = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {
                api();
            }
        }
        );
        noServerBottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isInternet() {
        // A new detector is made on each call, so connectivity is read fresh for every load.
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        return connectionDetector.isInternetConnected();
    }

    public void showError(String message) {
        ErrorFragment errorBottomSheet
                = new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onRetry() {
            }
        }
        );
        errorBottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }
}
