/*
 * Drives the home screen that shows pending send and receive counters for the stored user and
 * company, and hosts the navigation drawer. On create and on each resume, api checks connectivity
 * and calls apiCounterSendReceive, which shows the loading GIF, fetches the counts asynchronously
 * and then either restores the main layout or opens an error bottom sheet. Drawer items open other
 * activities or load company or user lists, and the choices made in those bottom sheets are
 * written to PrefManager, which supplies the ids for the counter and logout requests. Failures
 * carry a type string such as "Counter" or "Logout" so the retry button in the error sheets can
 * re-run the matching call.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.receive.ReceiveActivity;
import com.torrarix.desirematerialtracker.activities.send.SendActivity;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.AppExitFragment;
import com.torrarix.desirematerialtracker.fragments.common.CompanyFragment;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.LogoutFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.common.UserFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.CompanyInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.ExitAppInterface;
import com.torrarix.desirematerialtracker.interfaces.LogoutInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.UserInterface;
import com.torrarix.desirematerialtracker.model.Company;
import com.torrarix.desirematerialtracker.model.User;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.CustomTypefaceSpan;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.google.android.material.navigation.NavigationView;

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
 * Acts as its own drawer item listener and pull-to-refresh listener, so onNavigationItemSelected
 * and onRefresh below are wired up in onCreate and init.
 */
public class SendReceiveActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Root drawer; it is closed before each navigation action and opened by the menu icon.
     */
    private DrawerLayout drawer;
    /**
     * gifLoading and relativeMain are toggled as a pair: showLoading hides the main layout behind
     * the GIF, and showSendReceive reverses it.
     */
    private GifImageView gifLoading;
    private RelativeLayout relativeMain;
    /**
     * Counter badges show raw counts from the counter API: lblCounterReceive shows ReceiveCount
     * and lblCounterSend shows PendingCount, and each is hidden when its value is zero or less.
     */
    private TextView lblCounterReceive, lblCounterSend, lblCurrentCompanyName;
    private PrefManager prefManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Filled by apiCompanyList and handed to CompanyFragment for display.
     */
    private List<Company> listCompany = new ArrayList<>();
    /**
     * Filled by apiUserList and handed to UserFragment; it is cleared inside the response callback
     * before parsing, so each reply replaces the previous list.
     */
    private List<User> listUser = new ArrayList<>();
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_navigation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // navigationView must be assigned before init runs, because init reads its menu and header
        // view.
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // PrefManager is the only source of user, company and admin values used by the requests
        // below.
        prefManager = new PrefManager(this);
        init();
    }

    /**
     * Binds the views, styles the drawer menu and header, attaches listeners and then fires the
     * first counter request through api. It runs once per onCreate, so recreate() after a user
     * change rebinds everything from the new preferences.
     */
    private void init() {
        LinearLayout layoutSend = findViewById(R.id.linearSendMaterial);
        LinearLayout layoutReceive = findViewById(R.id.linearReceiveMaterial);
        ImageView imgMenuHome = findViewById(R.id.imgMenuHome);
        relativeMain = findViewById(R.id.relativeMainSendReceive);
        gifLoading = findViewById(R.id.gifLoadingSendReceive);
        lblCounterReceive = findViewById(R.id.lblCounterPendingSendReceive);
        lblCounterSend = findViewById(R.id.lblCounterSend);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshSendReceive);
        lblCurrentCompanyName = findViewById(R.id.lblCurrentCompanyName);
        LinearLayout layoutSelectAction = findViewById(R.id.linearSelectAction);

        // Walks the top-level items and one level of submenus, giving each title the bold
        // typeface; items nested deeper than that are not visited.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(menuItem);
        }
        // The header shows the stored first and last name and the user name, so it reflects
        // whatever user was last saved in PrefManager.
        View headerView = navigationView.getHeaderView(0);
        TextView lblHeaderText = headerView.findViewById(R.id.lblHeaderText);
        TextView lblValueText = headerView.findViewById(R.id.lblValueText);
        ImageView imgLogo = headerView.findViewById(R.id.imgLogo);
        // This is the same asset font that applyFontToMenuItem loads for the drawer items.
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
        lblHeaderText.setTypeface(boldTypeface);
        lblHeaderText.setText(prefManager.getFirstName() + " " + prefManager.getLastName());
        lblValueText.setText("User Id : " + prefManager.getUserName());
        // Tapping the header logo opens the same profile screen as the nav_profile drawer item.
        imgLogo.setOnClickListener(v -> startActivity(new Intent(this, ProfileActivity.class)));

        layoutSend.setOnClickListener(listenerSend);
        layoutReceive.setOnClickListener(listenerReceive);
        imgMenuHome.setOnClickListener(listenerDrawer);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Without a stored company name, the send and receive actions stay INVISIBLE (they still
        // take up space) until a company is chosen from the drawer.
        if (TextUtils.isEmpty(prefManager.getCompanyName())) {
            layoutSelectAction.setVisibility(View.INVISIBLE);
        } else {
            layoutSelectAction.setVisibility(View.VISIBLE);
            lblCurrentCompanyName.setText(prefManager.getCompanyName());
        }
        // onResume also calls api, so a fresh launch sends the counter request from both places.
        api();
    }

    /**
     * Connectivity is checked first; when offline, no request is made and the no-internet sheet is
     * shown instead.
     */
    public void api() {
        if (isInternet()) {
            apiCounterSendReceive(prefManager.getUserId(), prefManager.getCompanyId());
        } else {
            showNoInternet();
        }
    }

    /**
     * Refreshes the counters whenever the screen returns to the foreground, for example after
     * coming back from SendActivity or ReceiveActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        api();
    }

    /**
     * Fetches all companies and opens a bottom sheet to pick one, but only when both the HTTP code
     * and the JSON status are 200. A JSON status other than 200 ends with no sheet shown, while
     * HTTP, read, parse or network errors open the no-server sheet typed CompanyList, so its retry
     * calls this method again. Unlike the counter call, it does not show the loading GIF.
     */
    private void apiCompanyList() {
        // The list is cleared before the request so that a retry does not append duplicates to
        // earlier results.
        listCompany.clear();
        Call<ResponseBody> responseBodyCall = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class).getCompanyName();
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                if (response.code() == 200) {
                    try {
                        if (response.body() != null) {
                            String responseServer = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseServer);
                            String status = jsonObject.getString("status");
                            // The status is a string field inside the JSON body, separate from the
                            // HTTP code checked above.
                            if ("200".equals(status)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String companyId = object.getString("CompanyId");
                                    String companyName = object.getString("Name");
                                    // Replaces the literal text u0027 and u0026 in the name with
                                    // the AppConfig constants before the name is shown or stored.
                                    String formatterCompanyName = companyName.replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    Company company = new Company(formatterCompanyName, companyId);
                                    listCompany.add(company);
                                }
                                // On selection, the id and name are saved first, so both the
                                // counter request below and later resumes use the new company. The
                                // actions row is made visible even when offline, but the company
                                // label only changes when online.
                                CompanyFragment companyFragment = new CompanyFragment(new CompanyInterface() {
                                    @Override
                                    public void onCompanySelected(String companyName, String companyId) {
                                        prefManager.setCompanyId(companyId);
                                        prefManager.setCompanyName(companyName);
                                        findViewById(R.id.linearSelectAction).setVisibility(View.VISIBLE);
                                        if (isInternet()) {
                                            lblCurrentCompanyName.setText(companyName);
                                            apiCounterSendReceive(prefManager.getUserId(), prefManager.getCompanyId());
                                        } else {
                                            showNoInternet();
                                        }
                                    }
                                }, listCompany);
                                // Every sheet in this activity is shown with the same tag,
                                // bottom_sheet.
                                companyFragment.show(getSupportFragmentManager(), "bottom_sheet");
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        showNoServer("CompanyList");
                    }
                } else {
                    showNoServer("CompanyList");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer("CompanyList");
            }
        });
    }

    /**
     * Follows the same flow as apiCompanyList, but for users. A read or JSON error here is only
     * logged and nothing further is shown, while HTTP and network failures offer a UserList retry.
     */
    private void apiUserList() {
        Call<ResponseBody> responseBodyCall = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class).getUserList();
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                listUser.clear();
                if (response.code() == 200) {
                    try {
                        if (response.body() != null) {
                            String responseServer = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseServer);
                            String status = jsonObject.getString("status");
                            if ("200".equals(status)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String userId = object.getString("UserId");
                                    String firstName = object.getString("FirstName");
                                    String lastName = object.getString("LastName");
                                    String userName = object.getString("UsersName");
                                    String emailId = object.getString("EmailId");
                                    String mobileNo = object.getString("MobileNo");
                                    String isAdmin = object.getString("IsAdmin");
                                    String lastLoginDateTime = object.getString("LastLoginDateTime");
                                    String lastLogOutDateTime = object.getString("LastLogOutDateTime");
                                    User user = new User(userId, userName, firstName, lastName, emailId, mobileNo, isAdmin, lastLoginDateTime, lastLogOutDateTime);
                                    listUser.add(user);
                                }
                                // Choosing a user copies every field into PrefManager, and then
                                // recreate() rebuilds the activity, so init re-reads the header
                                // names and the counter request runs again for the new user id and
                                // admin flag.
                                UserFragment userFragment = new UserFragment(listUser, new UserInterface() {
                                    @Override
                                    public void onUserSelected(String userId, String firstName, String lastName, String userName, String emailId, String mobileNo, String admin, String lastLoginDateTime, String lastLogoutDateTime) {
                                        prefManager.setUserId(userId);
                                        prefManager.setFirstName(firstName);
                                        prefManager.setLastName(lastName);
                                        prefManager.setUserName(userName);
                                        prefManager.setEmailId(emailId);
                                        prefManager.setMobileNo(mobileNo);
                                        prefManager.setAdmin(admin);
                                        prefManager.setLastLoginDateTime(lastLoginDateTime);
                                        prefManager.setLastLogoutDateTime(lastLogoutDateTime);
                                        recreate();
                                    }
                                });
                                userFragment.show(getSupportFragmentManager(), "bottom_sheet");
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNoServer("UserList");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer("UserList");
            }
        });
    }

    /**
     * Creates a new ConnectionDetector on each call; each request path in this activity checks it
     * before enqueuing.
     */
    public boolean isInternet() {
        return new ConnectionDetector(this).isInternetConnected();
    }

    /**
     * Each case closes the left drawer if it is open before acting, and returning true marks the
     * item as handled. Company and user changes go through the network and fall back to the
     * no-internet sheet when offline; the other items open activities directly.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_profile:
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                }
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.nav_status_report:
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                }
                startActivity(new Intent(this, StatusReportActivity.class));
                break;
            case R.id.nav_change_comapany:
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                }
                if (isInternet()) {
                    apiCompanyList();
                } else {
                    showNoInternet();
                }
                break;
            case R.id.nav_change_user:
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                }
                if (isInternet()) {
                    apiUserList();
                } else {
                    showNoInternet();
                }
                break;
            case R.id.nav_notification:
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                }
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.nav_logout:
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                }

                // Logout is confirmed in a bottom sheet first; only its onLogout callback sends
                // the logout request, using the stored user name and IMEI.
                LogoutFragment logoutFragment = new LogoutFragment(new LogoutInterface() {
                    @Override
                    public void onLogout() {
                        if (isInternet()) {
                            apiLogout(prefManager.getUserName(), prefManager.getIMEI());
                        } else {
                            showNoInternet();
                        }
                    }
                });
                logoutFragment.show(getSupportFragmentManager(), "bottom_sheet");
                break;
        }
        return true;
    }

    /**
     * Back closes the drawer when it is open; otherwise it asks for confirmation to leave the app
     * instead of finishing this screen.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            AppExitFragment appExitFragment = new AppExitFragment(new ExitAppInterface() {
                @Override
                public void onExitAppClicked() {
                    // Moves the task to the background, then kills the process and exits the VM,
                    // so no lifecycle callbacks can be relied on after this point.
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
            appExitFragment.show(getSupportFragmentManager(), "bottom_sheet");
        }
    }

    /**
     * Loads the typeface from assets on each call. The span covers 0 to the title length as
     * inclusive-inclusive, so text inserted at either end would also take the bold font.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    /**
     * Gated by isValidToSend; listenerReceive below mirrors this for ReceiveActivity with
     * isValidToReceive.
     */
    private View.OnClickListener listenerSend = v -> {
        if (isValidToSend()) {
            startActivity(new Intent(SendReceiveActivity.this, SendActivity.class));
        }
    };

    private View.OnClickListener listenerReceive = v -> {
        if (isValidToReceive()) {
            startActivity(new Intent(SendReceiveActivity.this, ReceiveActivity.class));
        }
    };

    /**
     * Opens the drawer from the left edge, matching the Gravity.LEFT checks used when closing it.
     */
    private View.OnClickListener listenerDrawer = v -> drawer.openDrawer(Gravity.LEFT);

    private boolean isValidToSend() {
        return true;
    }

    private boolean isValidToReceive() {
        return true;
    }

    /**
     * Hides the whole main layout, so the screen shows only the GIF until showSendReceive runs
     * from a success path or from an error sheet's dismiss.
     */
    public void showLoading() {
        gifLoading.setVisibility(View.VISIBLE);
        relativeMain.setVisibility(View.GONE);
    }

    /**
     * This is the undo for showLoading, reached after counter success or when an error or
     * no-server sheet is dismissed.
     */
    public void showSendReceive() {
        gifLoading.setVisibility(View.GONE);
        relativeMain.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server's message text. The type picks what retry re-runs: Counter or Logout,
     * matched ignoring case, and any other type makes retry do nothing. Dismiss restores the main
     * layout, which undoes showLoading after a failed counter or logout call.
     */
    public void showError(String message, String type) {
        ErrorFragment errorFragment = new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onDismiss() {
                showSendReceive();
            }

            @Override
            public void onRetry() {
                if (type.equalsIgnoreCase("Counter")) {
                    if (isInternet()) {
                        apiCounterSendReceive(prefManager.getUserId(), prefManager.getCompanyId());
                    } else {
                        showNoInternet();
                    }
                } else if (type.equalsIgnoreCase("Logout")) {
                    if (isInternet()) {
                        apiLogout(prefManager.getUserName(), prefManager.getIMEI());
                    } else {
                        showNoInternet();
                    }
                }
            }
        });
        errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * Dismiss does nothing here, so the view keeps whatever visibility state it had before the
     * sheet appeared.
     */
    public void showNoInternet() {
        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {

            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * This typed variant is used by each request in this activity. Compared with showError, it can
     * also retry UserList and CompanyList, each again checking connectivity first. Dismiss
     * restores the main layout.
     */
    public void showNoServer(String type) {
        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                showSendReceive();
            }

            @Override
            public void onRetry() {
                if (type.equalsIgnoreCase("Counter")) {
                    if (isInternet()) {
                        apiCounterSendReceive(prefManager.getUserId(), prefManager.getCompanyId());
                    } else {
                        showNoInternet();
                    }
                } else if (type.equalsIgnoreCase("Logout")) {
                    if (isInternet()) {
                        apiLogout(prefManager.getUserName(), prefManager.getIMEI());
                    } else {
                        showNoInternet();
                    }
                } else if (type.equalsIgnoreCase("UserList")) {
                    if (isInternet()) {
                        apiUserList();
                    } else {
                        showNoInternet();
                    }
                } else if (type.equalsIgnoreCase("CompanyList")) {
                    if (isInternet()) {
                        apiCompanyList();
                    } else {
                        showNoInternet();
                    }
                }
            }
        });
        noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * In this untyped variant, retry goes through api, which re-runs only the counter request, and
     * dismiss finishes the activity. It also stops the refresh spinner itself, whereas the typed
     * variant leaves that to the caller.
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
        noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the loading GIF, then requests counts for the given user and company, passing the
     * stored admin flag as the third argument. Each handled outcome stops the pull-to-refresh
     * spinner before showing the result or an error sheet, so a refresh started by onRefresh ends
     * with this call.
     */
    private void apiCounterSendReceive(String userId, String companyId) {
        showLoading();
        // The user and company ids come in as arguments, but the admin flag is read from
        // PrefManager at call time.
        Call<ResponseBody> responseBodyCall = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class).getCounterSendReceive(userId, companyId, prefManager.isAdmin());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                if (response.code() == 200) {
                    try {
                        if (response.body() != null) {
                            String responseServer = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseServer);
                            String status = jsonObject.getString("status");
                            // The JSON status string selects the branch; anything but 200 shows
                            // the server's message with a Counter retry.
                            switch (status) {
                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Each entry overwrites both labels, so with several entries
                                    // the last one wins; with an empty array the labels keep their
                                    // previous text and visibility.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String receiveCount = object.getString("ReceiveCount");
                                        String formatterReceiveCount = receiveCount.replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        String pendingCount = object.getString("PendingCount");
                                        String formatterPendingCount = pendingCount.replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                        lblCounterReceive.setText(formatterReceiveCount);
                                        lblCounterSend.setText(formatterPendingCount);
                                        // Counts are parsed as doubles, so "0" or "0.0" hides the
                                        // badge while "3" shows and animates it; an empty string
                                        // leaves the visibility unchanged.
                                        if (!TextUtils.isEmpty(formatterReceiveCount)) {
                                            if (Double.parseDouble(formatterReceiveCount) > 0) {
                                                lblCounterReceive.setVisibility(View.VISIBLE);
                                                animateCount(lblCounterReceive);
                                            } else {
                                                lblCounterReceive.setVisibility(View.GONE);
                                            }
                                        }
                                        if (!TextUtils.isEmpty(formatterPendingCount)) {
                                            if (Double.parseDouble(formatterPendingCount) > 0) {
                                                lblCounterSend.setVisibility(View.VISIBLE);
                                                animateCount(lblCounterSend);
                                            } else {
                                                lblCounterSend.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    // Stopping the refresh and showing the main layout happen
                                    // once, after the loop, whatever the number of entries.
                                    swipeRefreshLayout.setRefreshing(false);
                                    showSendReceive();
                                    break;
                                // The server's message field is read here, so a reply without it
                                // goes to the JSONException path and the no-server sheet.
                                default:
                                    swipeRefreshLayout.setRefreshing(false);
                                    showError(jsonObject.getString("message"), "Counter");
                                    break;
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            showNoServer("Counter");
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        showNoServer("Counter");
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    showNoServer("Counter");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                showNoServer("Counter");
            }
        });
    }

    /**
     * Plays YoYo's FlipInX on the view. It is called each time a positive count is shown, so the
     * badge flips on every refresh or resume.
     */
    public void animateCount(View view) {
        YoYo.with(Techniques.FlipInX)
                .duration(750) // Duration of the animation in milliseconds
                .playOn(view);
    }

    /**
     * Shows the loading GIF while the logout request runs. On status 200 the login flag is stored
     * as False, LoginActivity starts and this activity finishes. Other statuses show the server
     * message with a Logout retry, and transport or parse failures use the typed no-server sheet.
     */
    private void apiLogout(String userName, String imei) {
        showLoading();
        Call<ResponseBody> responseBodyCall = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class).logout(userName, imei);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                if (response.code() == 200) {
                    try {
                        if (response.body() != null) {
                            String responseServer = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseServer);
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "200":
                                    // The flag is saved before starting LoginActivity, so that
                                    // screen sees the logged-out state.
                                    prefManager.setLogin("False");
                                    startActivity(new Intent(SendReceiveActivity.this, LoginActivity.class));
                                    finish();
                                    break;
                                default:
                                    showError(jsonObject.getString("message"), "Logout");
                                    break;
                            }
                        } else {
                            showNoServer("Logout");
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        showNoServer("Logout");
                    }
                } else {
                    showNoServer("Logout");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer("Logout");
            }
        });
    }

    /**
     * Pull-to-refresh reloads the company label from preferences before fetching the counts again;
     * when offline it shows the no-internet sheet.
     */
    @Override
    public void onRefresh() {
        if (isInternet()) {
            lblCurrentCompanyName.setText(prefManager.getCompanyName());
            apiCounterSendReceive(prefManager.getUserId(), prefManager.getCompanyId());
        } else {
            showNoInternet();
        }
    }
}
