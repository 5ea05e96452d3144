/*
 * Lets the user pick a material group from a list fetched from the server, and hands the choice
 * back to the calling activity as a result. onCreate binds the views and calls api(), which checks
 * connectivity and then either shows a no-internet sheet or starts an asynchronous Retrofit
 * request. The callback parses the JSON reply into listMaterialGroup, builds the adapter and swaps
 * the loading GIF for the list. Typing in the search box drives the adapter's filter, and tapping
 * a row sets RESULT_OK with the group name and id and finishes. Each failure sheet finishes the
 * activity on dismiss, and the server and error sheets can retry through api().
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.MaterialGroupAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.MaterialGroupInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.model.MaterialGroup;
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
import retrofit2.Response;

public class MaterialGroupListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private EditText txtSearchMatGroup;
    private LinearLayout linearCancel;
    private GifImageView imgLoading;
    private MaterialGroupAdapter materialGroupAdapter;
    /**
     * Backing list handed to the adapter. It is cleared at the start of every request, so a retry
     * rebuilds it instead of appending a second copy of every group.
     */
    private List<MaterialGroup> listMaterialGroup = new ArrayList<>();
    /**
     * Holds only the most recent request, so onDestroy can cancel the one still in flight; calls
     * started by earlier retries are no longer referenced here.
     */
    private Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_group_list);

        Utils.initStatusBar(MaterialGroupListActivity.this);

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result, so the caller receives
        // the default RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes Retrofit report onFailure with isCanceled() true, and the callback
        // returns early in that case, so no sheet is added to an activity that is being destroyed.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the layout inflated
     * there, and the listeners and api() then rely on these fields being set.
     */
    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMaterialNameList);
        imgClearText = (ImageView) findViewById(R.id.imgClearText);
        txtSearchMatGroup = (EditText) findViewById(R.id.txtSearchMat);
        linearCancel = (LinearLayout) findViewById(R.id.linearCancel);
        imgLoading = (GifImageView) findViewById(R.id.imgLoadingMaterialGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtSearchMatGroup.addTextChangedListener(textWatcherMat);
        linearCancel.setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);

        api();
    }

    private void api() {
        // Posting defers the connectivity check and the request to the main thread's queue instead
        // of running them inside onCreate. The retry handlers also call api(), so every reload
        // goes through the same check.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet()) {
                    apiMaterialGroupNameList();
                } else {
                    showNoInternet();
                }
            }
        });
    }

    private boolean isInternet() {
        return new ConnectionDetector(MaterialGroupListActivity.this).isInternetConnected();
    }

    /**
     * Clears the list and detaches the adapter first, so no stale rows show while the GIF is up.
     * The request runs off the main thread, and Retrofit on Android delivers onResponse and
     * onFailure back on the main thread, where touching views is allowed.
     */
    public void apiMaterialGroupNameList() {
        showLoading();
        listMaterialGroup.clear();
        recyclerView.setAdapter(null);
        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/InventoryService/MaterialTrackerAPI/").create(ApiInterface.class);
        call = apiInterface.getMaterialGroupNameList();
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                // Only HTTP 200 is parsed. Any other HTTP code, an empty body, or unreadable or
                // malformed JSON all end in the no-server sheet.
                if (response.code() != 200) {
                    showNoServer();
                } else {
                    try {

                        if (response.body() != null) {

                            // string() consumes the body stream, so the body can be read only
                            // once; the text is kept here and parsed immediately.
                            String responseServer = response.body().string();

                            JSONObject jsonObjectMaterialGroupList = new JSONObject(responseServer);

                            String statusCode = jsonObjectMaterialGroupList.getString("status");

                            // The JSON "status" is a string compared by value and is separate from
                            // the HTTP code. For example, HTTP 200 with a status of "201", "209"
                            // or any other value except "200" reaches showError with that reply's
                            // "message". Only "200" fills the list.
                            switch (statusCode) {

                                case "200":

                                    // A missing "result" array, or an element lacking
                                    // ProductGroupId or ProductGroup, makes getJSONArray or
                                    // getString throw JSONException. That aborts the whole list
                                    // and shows the no-server sheet rather than skipping one row.
                                    JSONArray jsonArrayMaterialGroupNameList = jsonObjectMaterialGroupList.getJSONArray("result");

                                    for (int i = 0; i < jsonArrayMaterialGroupNameList.length(); i++) {

                                        JSONObject jsonObjectResult = jsonArrayMaterialGroupNameList.getJSONObject(i);

                                        String matGroupId = jsonObjectResult.getString("ProductGroupId");
                                        String matGroupName = jsonObjectResult.getString("ProductGroup");

                                        // the server sends quotes and ampersands as bare "u0027" / "u0026"
                                        matGroupName = matGroupName.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                        matGroupName = matGroupName.replace("u0026", AppConfig.KEY_EMPER);

                                        // For example, a name read as "Nuts u0026 Bolts" is stored
                                        // as "Nuts " + KEY_EMPER + " Bolts". The constructor takes
                                        // the name before the id.
                                        MaterialGroup materialGroup = new MaterialGroup(matGroupName, matGroupId);

                                        listMaterialGroup.add(materialGroup);
                                    }

                                    // A new adapter is built on every successful load over the
                                    // same list instance. Its callback receives the name and then
                                    // the id, and the pair is returned under the MaterialGroupName
                                    // and MaterialGroupId extras.
                                    materialGroupAdapter = new MaterialGroupAdapter(MaterialGroupListActivity.this, listMaterialGroup, new MaterialGroupInterface() {
                                        @Override
                                        public void onMaterialGroupSelected(String name, String id) {
                                            Intent intent = new Intent();
                                            intent.putExtra("MaterialGroupName", name);
                                            intent.putExtra("MaterialGroupId", id);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                    recyclerView.setAdapter(materialGroupAdapter);

                                    // Swaps the loading GIF for the filled list. Error paths never
                                    // call this, so the GIF stays visible behind their sheets.
                                    showData();

                                    break;

                                case "201":
                                    showError(jsonObjectMaterialGroupList.getString("message"));
                                    break;

                                case "209":
                                    showError(jsonObjectMaterialGroupList.getString("message"));
                                    break;

                                default:
                                    showError(jsonObjectMaterialGroupList.getString("message"));
                                    break;

                            }

                        } else {
                            showNoServer();
                        }

                    } catch (IOException | JSONException e) {
                        showNoServer();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                showNoServer();
            }
        });
    }

    /**
     * All three callbacks run the adapter filter on trimmed text, and none does anything until a
     * successful load has created the adapter. afterTextChanged also runs for empty text, so
     * clearing the box passes "" to the filter.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (charSequence != null) {
                if (charSequence.toString().trim().length() > 0) {
                    if (materialGroupAdapter != null) {
                        materialGroupAdapter.getFilter().filter(charSequence.toString().trim());
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only text counts as empty. For example, "  " hides the clear icon, but
            // the cancel control is left as it was, because only listenerCancel hides it.
            if (s != null && s.toString().trim().length() > 0) {
                imgClearText.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                if (materialGroupAdapter != null) {
                    materialGroupAdapter.getFilter().filter(s.toString().trim());
                }
            } else {
                imgClearText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (materialGroupAdapter != null) {
                materialGroupAdapter.getFilter().filter(editable.toString().trim());
            }
        }
    };

    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the text fires the watcher, which filters again with "". Cancel
            // additionally drops focus, hides both controls and closes the keyboard.
            txtSearchMatGroup.getText().clear();
            txtSearchMatGroup.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            Utils.hideKeyboard(MaterialGroupListActivity.this);
        }
    };

    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike cancel, this keeps focus, the keyboard and the cancel control, so the user
            // can type a new search straight away.
            txtSearchMatGroup.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };

    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    public void showData() {
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
    }

    /**
     * The sheet is added with commitAllowingStateLoss because the response can arrive after the
     * activity has saved its state, when a plain commit would throw. Dismiss closes the activity,
     * and retry reloads through api().
     */
    public void showError(String message) {
        ErrorFragment errorFragment = new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {
                api();
            }
        });
        getSupportFragmentManager().beginTransaction().add(errorFragment, "bottom_sheet").commitAllowingStateLoss();
    }

    /**
     * Handled the same way as showError. It is used for transport failures, non-200 HTTP codes,
     * empty bodies and parse errors, none of which carries a server message.
     */
    public void showNoServer() {
        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onRetry() {
                api();
            }
        });
        getSupportFragmentManager().beginTransaction().add(noServerFragment, "bottom_sheet").commitAllowingStateLoss();
    }

    /**
     * Offers no retry, only a dismiss that finishes the activity. It is reached only from api(),
     * before any request is sent, and it is shown through show() rather than a manual transaction.
     */
    public void showNoInternet() {
        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }
}
