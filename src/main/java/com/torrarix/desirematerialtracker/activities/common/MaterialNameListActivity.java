/*
 * Lists the materials of one product group fetched from the server, and returns the id and name of
 * the picked material to the caller. init reads the group id from the launching intent's
 * MaterialGroupId extra, binds the views and calls api(), which checks connectivity and then
 * starts an asynchronous Retrofit request for that group. The callback parses the JSON into
 * listMaterialName, builds the adapter and replaces the loading GIF with the list, which the
 * search box then filters. Each failure sheet finishes the activity on dismiss, and the server and
 * error sheets can retry through api().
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
import com.torrarix.desirematerialtracker.adapters.common.MaterialNameAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.MaterialNameListInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.model.MaterialName;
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

public class MaterialNameListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private EditText txtSearchMat;
    private LinearLayout linearCancel;
    private GifImageView imgLoading;
    private MaterialNameAdapter materialNameAdapter;
    /**
     * Shared by the adapter and the response callback. It is emptied before each request so that
     * retries do not duplicate rows.
     */
    private List<MaterialName> listMaterialName = new ArrayList<>();
    /**
     * Stays "" only when the activity is launched with no extras at all. If extras exist but lack
     * the key, Bundle.getString returns null, and that null is what the request sends.
     */
    private String productGroupId = "";
    /**
     * Reassigned on every request, so onDestroy cancels only the latest call.
     */
    private Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_material_name_list);

        Utils.initStatusBar(MaterialNameListActivity.this);

        init();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and no material.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, onFailure sees isCanceled() and returns, so nothing tries to add a sheet
        // once the activity is gone.
        if (call != null) {
            call.cancel();
        }
    }

    private void init() {

        // The group id is read before api() posts the request, so the first load and every retry
        // query the id from this launch. The key matches the extra that MaterialGroupListActivity
        // puts in its result.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productGroupId = extras.getString("MaterialGroupId");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMaterialNameList);
        imgClearText = (ImageView) findViewById(R.id.imgClearText);
        txtSearchMat = (EditText) findViewById(R.id.txtSearchMat);
        linearCancel = (LinearLayout) findViewById(R.id.linearCancel);
        imgLoading = (GifImageView) findViewById(R.id.imgLoadingMaterialName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtSearchMat.addTextChangedListener(textWatcherMat);
        linearCancel.setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);

        api();
    }

    private void api() {
        // Runs the connectivity check and request from the main thread's queue rather than inline
        // in onCreate. Retry buttons re-enter here, so each reload is checked again.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isInternet()) {
                    apiMaterialNameList();
                } else {
                    showNoInternet();
                }
            }
        });
    }

    private boolean isInternet() {
        return new ConnectionDetector(MaterialNameListActivity.this).isInternetConnected();
    }

    /**
     * Hides the list, shows the GIF and drops the old adapter before sending. The callback then
     * runs on the main thread, where it may update views directly.
     */
    public void apiMaterialNameList() {
        showLoading();
        listMaterialName.clear();
        recyclerView.setAdapter(null);
        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/InventoryService/MaterialTrackerAPI/").create(ApiInterface.class);
        call = apiInterface.getMaterialNameList(productGroupId);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                // Any HTTP code other than 200 goes straight to the no-server sheet without
                // reading the body.
                if (response.code() != 200) {
                    showNoServer();
                } else {
                    try {

                        if (response.body() != null) {

                            // The body stream can be consumed only once, so it is read into a
                            // string a single time.
                            String responseServer = response.body().string();

                            JSONObject jsonObjectMaterialNameList = new JSONObject(responseServer);

                            String statusCode = jsonObjectMaterialNameList.getString("status");

                            // Branches on the JSON "status" string, not the HTTP code. For
                            // example, a reply of HTTP 200 carrying status "209" shows that
                            // reply's "message" through showError, as does "201" or any unlisted
                            // value. Only "200" builds the list.
                            switch (statusCode) {

                                case "200":

                                    // If "result", ProductId or ProductName is missing, a
                                    // JSONException is thrown and caught below. The whole load
                                    // then shows the no-server sheet, and rows parsed so far are
                                    // never displayed.
                                    JSONArray jsonArrayMaterialNameList = jsonObjectMaterialNameList.getJSONArray("result");

                                    for (int i = 0; i < jsonArrayMaterialNameList.length(); i++) {

                                        JSONObject jsonObjectResult = jsonArrayMaterialNameList.getJSONObject(i);

                                        String productId = jsonObjectResult.getString("ProductId");
                                        String productName = jsonObjectResult.getString("ProductName");

                                        // the server sends quotes and ampersands as bare "u0027" / "u0026"
                                        productName = productName.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                        productName = productName.replace("u0026", AppConfig.KEY_EMPER);

                                        // For example, "Oak u0027Plank" becomes "Oak " +
                                        // KEY_AFOSTROPHE + "Plank". The constructor takes the name
                                        // first and then the id.
                                        MaterialName materialName = new MaterialName(productName, productId);

                                        listMaterialName.add(materialName);
                                    }

                                    // The callback gives the id first and then the name, which is
                                    // the reverse of the group picker's callback. The pair is
                                    // returned under MaterialId and MaterialName.
                                    materialNameAdapter = new MaterialNameAdapter(MaterialNameListActivity.this, listMaterialName, new MaterialNameListInterface() {
                                        @Override
                                        public void onMaterialSelected(String id, String name) {
                                            Intent intent = new Intent();
                                            intent.putExtra("MaterialId", id);
                                            intent.putExtra("MaterialName", name);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                    recyclerView.setAdapter(materialNameAdapter);

                                    // Only the success path reveals the list. On error sheets the
                                    // loading GIF keeps showing underneath.
                                    showData();

                                    break;

                                case "201":
                                    showError(jsonObjectMaterialNameList.getString("message"));
                                    break;

                                case "209":
                                    showError(jsonObjectMaterialNameList.getString("message"));
                                    break;

                                default:
                                    showError(jsonObjectMaterialNameList.getString("message"));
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
     * Every callback filters the adapter with trimmed text and is inert until a successful load
     * has created materialNameAdapter. afterTextChanged runs last for each edit, including the
     * edit that empties the box, when it filters with "".
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (charSequence != null) {
                if (charSequence.toString().trim().length() > 0) {
                    if (materialNameAdapter != null) {
                        materialNameAdapter.getFilter().filter(charSequence.toString().trim());
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text made only of spaces counts as empty. It hides the clear icon but leaves the
            // cancel control visible, because only listenerCancel hides it.
            if (s != null && s.toString().trim().length() > 0) {
                imgClearText.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                if (materialNameAdapter != null) {
                    materialNameAdapter.getFilter().filter(s.toString().trim());
                }
            } else {
                imgClearText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (materialNameAdapter != null) {
                materialNameAdapter.getFilter().filter(editable.toString().trim());
            }
        }
    };

    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the text triggers the watcher, which filters again with "". Focus, both
            // controls and the keyboard are then dismissed.
            txtSearchMat.getText().clear();
            txtSearchMat.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            Utils.hideKeyboard(MaterialNameListActivity.this);
        }
    };

    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the text and the clear icon are reset. Focus, the keyboard and the cancel
            // control remain for a new search.
            txtSearchMat.getText().clear();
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
     * commitAllowingStateLoss is used because a late response may arrive after
     * onSaveInstanceState, when commit() would throw. Dismiss ends the activity, and retry reloads
     * through api().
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
     * Covers non-200 HTTP codes, empty bodies, read or parse failures and network errors other
     * than cancellation. Each case offers the same dismiss and retry choices as showError.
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
     * Has no retry path; its only callback finishes the activity. It is shown only when api()
     * finds no connection, before any request is made.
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
