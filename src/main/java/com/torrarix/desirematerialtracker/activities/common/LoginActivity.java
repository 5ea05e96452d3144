/*
 * Handles sign-in. On start it makes sure phone-state permission is granted; init then gets a
 * Firebase messaging token and a device identifier, binds the form and wires its listeners. A
 * login click validates the form and calls a validate endpoint. If that succeeds, a second call
 * sends the credentials with the identifier and token, the reply is saved to PrefManager, and the
 * app moves to SendReceiveActivity. The company picker loads a list from the server, and the
 * chosen id and name are held in fields until login succeeds. Failures open bottom sheets whose
 * retry goes back through reTry with a type string naming the failed step; an unapproved login
 * switches to an approval-code view with a notification and a share option.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.fragments.common.CompanyFragment;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.CompanyInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.model.Company;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Suppresses the lint warning about hardware identifiers, which this class reads through
 * ANDROID_ID and TelephonyManager.getDeviceId to build the approval code.
 */
@SuppressLint("HardwareIds")
public class LoginActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any permission or network path runs, so every later callback can
     * write the profile, identifier and token into it.
     */
    private PrefManager prefManager;

    /**
     * Messaging token. It starts as "" so the checks in requestFirebaseTokenId don't meet null
     * before a token arrives. The token task or the synchronous fallback sets it, and
     * apiLoginWithFCMId sends it.
     */
    private String fcmId = "";
    /**
     * userName and passWord are trimmed copies of the form, taken when a login click or a
     * ValidateUser retry runs. apiLoginWithFCMId and the share text read these copies, not the
     * fields, so a LoginWithFCM retry resends the values captured at the last validation.
     */
    private String userName = "";
    private String passWord = "";
    /**
     * Only the company picker callback sets these, and only the clear label resets them. They go
     * to PrefManager after a successful login and are not sent in either request.
     */
    private String companyId = "";
    private String companyName = "";
    /**
     * Device identifier that is sent with the login and shown as the approval code. It stays ""
     * when none could be read.
     */
    private String imeiNo = "";

    /**
     * Filled by apiCompanyList and handed to CompanyFragment. It is cleared at the start of each
     * fetch, so opening the picker again does not duplicate entries.
     */
    private List<Company> listCompany = new ArrayList<>();

    /**
     * Permissions that checkAndRequestPermission checks on Android 6.0 and later. Only phone state
     * is listed; getDeviceId needs it on the versions that read the hardware id.
     */
    String[] appPermissions = {
            android.Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE_PHONE_STATE = 12;

    /**
     * These views are bound in init. They stay null until the permission is granted and init has
     * run, so every helper that touches them depends on init.
     */
    private ImageView imgButtonLogin;
    private TextInputEditText txtUserName, txtPassword;
    private TextInputLayout txtUserNameLayout, txtPasswordLayout;
    private LinearLayout linearLogin;
    private GifImageView imgLoading;

    /**
     * relativeMain is the content that trades places with the loading GIF. linearApprovalMain
     * replaces the login form when the server reports the login as not approved.
     */
    private RelativeLayout relativeMain;
    private LinearLayout linearApprovalMain;
    private EditText txtCompanyName, txtApprovalCode;
    private TextView lblClearCompanyName;
    private LinearLayout linearBackToLogin;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The last dialog built by showPermissionDialog. The custom button handlers dismiss it through
     * this field because they are not the dialog's own buttons.
     */
    private AlertDialog aDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //Set Status bar color
        Utils.initStatusBar(this);

        prefManager = new PrefManager(this);

        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Android 6.0 and later grant permissions at runtime. If phone state is already granted,
        // init runs now; otherwise the system prompt appears and init waits for
        // onRequestPermissionsResult. Below 6.0, Dexter is used instead; there permissions come
        // from install time, so it reports a grant and calls init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkAndRequestPermission()){
                init();
            }
        } else {
            requestPermissionForLowerVersion();
        }
    }

    /**
     * Requests phone state through Dexter; onSameThread delivers the callbacks on the calling
     * thread. A grant calls init, and a denial calls this method again, so the request repeats
     * until it is granted. The rationale and error callbacks do nothing.
     */
    public void requestPermissionForLowerVersion() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        init();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        requestPermissionForLowerVersion();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Reads the device identifier into imeiNo and PrefManager once phone state is granted. If the
     * telephony service is unavailable the whole step is skipped and imeiNo stays "". A denial
     * calls this method again.
     */
    public void requestPhoneStatePermissionAndIMEI() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.READ_PHONE_STATE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // From Android 10 the hardware IMEI is restricted to privileged
                                // apps, so the per-app ANDROID_ID from Settings.Secure is used
                                // instead. If reading it throws, "" is stored.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        imeiNo = Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID);
                                        prefManager.setIMEI(imeiNo);
                                    }
                                    catch (Exception e)
                                    {
                                        imeiNo = "";
                                        prefManager.setIMEI(imeiNo);
                                        e.printStackTrace();
                                        Log.d("tag", "Exeption is " + e.getMessage());
                                    }
                                } else {
                                    // On Android 6.0 to 9 the runtime grant is checked again
                                    // before calling getDeviceId, which requires phone state. An
                                    // empty id is stored as "".
                                    if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                        if (!TextUtils.isEmpty(mTelephonyManager.getDeviceId()))
                                            imeiNo = mTelephonyManager.getDeviceId();
                                        else
                                            imeiNo = "";
                                        prefManager.setIMEI(imeiNo);
                                    }
                                }
                            } else {
                                // Below 6.0 the install-time grant is enough, so getDeviceId is
                                // called directly.
                                if (!TextUtils.isEmpty(mTelephonyManager.getDeviceId()))
                                    imeiNo = mTelephonyManager.getDeviceId();
                                else
                                    imeiNo = "";
                                prefManager.setIMEI(imeiNo);
                            }

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            requestPhoneStatePermissionAndIMEI();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {

                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Gets the messaging token two ways. An asynchronous task stores the token when it succeeds.
     * If fcmId is still empty when this method continues, the older synchronous getToken fills it
     * in the meantime.
     */
    public void requestFirebaseTokenId() {
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed task is only logged; fcmId keeps whatever the synchronous
                        // fallback below stored.
                        if (!task.isSuccessful()) {
                            Log.d("TAG", "onComplete: ");
                        }

                        // Get new Instance ID token
                        if (task.isSuccessful() && task.getResult() != null) {
                            // The token goes into PrefManager as soon as it arrives, whether or
                            // not the login later succeeds.
                            fcmId = task.getResult().getToken();
                            prefManager.setFcmId(fcmId);
                        }
                    }
                });

        // The completion listener runs asynchronously, so on a first call fcmId is normally still
        // "" at this point. The synchronous result fills the gap, and the listener overwrites both
        // the field and the preference when it succeeds.
        if (fcmId.equals("") || (TextUtils.isEmpty(fcmId))) {
            fcmId = FirebaseInstanceId.getInstance().getToken();
            prefManager.setFcmId(fcmId);
        }
    }

    /**
     * Runs once phone state is granted. It starts the token and identifier lookups, binds the
     * views, plays the entry animations and wires the listeners. showLoading, showLogin, valid and
     * the other view helpers all depend on the views bound here.
     */
    private void init() {
        if (FirebaseInstanceId.getInstance() != null)
            requestFirebaseTokenId();

        // On Android 6.0 and later the permission is already granted by now, so Dexter goes
        // straight to reading the identifier.
        requestPhoneStatePermissionAndIMEI();

        imgButtonLogin = findViewById(R.id.imgButtonLogin);
        LinearLayout linearLoginButton = findViewById(R.id.linearLoginButton);
        txtUserName = findViewById(R.id.txtUserNameLogin);
        txtPassword = findViewById(R.id.txtPasswordLogin);
        txtUserNameLayout = findViewById(R.id.txtUserNameLayoutLogin);
        txtPasswordLayout = findViewById(R.id.txtPasswordLayoutLogin);
        imgLoading = findViewById(R.id.gifLoadingLogin);
        relativeMain = findViewById(R.id.relativeMainLogin);
        txtCompanyName = findViewById(R.id.txtCompanyNameLogin);
        lblClearCompanyName = findViewById(R.id.lblClearCompanyLogin);
        linearApprovalMain = findViewById(R.id.linearApprovalCodeLogin);
        LinearLayout linearShare = findViewById(R.id.linearShareApprovalLogin);
        txtApprovalCode = findViewById(R.id.txtApprovalCodeLogin);
        linearBackToLogin = findViewById(R.id.linearBackToLoginButton);
        linearLogin = findViewById(R.id.linearCompanyLogin);

        Animation slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        Animation bottomToTop = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);

        // The login button strip slides out while the company and credentials panel slides up from
        // the bottom.
        linearLoginButton.setVisibility(View.VISIBLE);
        linearLoginButton.startAnimation(slideOutRight);
        linearLogin.startAnimation(bottomToTop);

        // Shows the image button as soon as the form's slide-up begins, so the button appears with
        // the form.
        bottomToTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imgButtonLogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The listeners are attached only after every view is bound, because each handler reads or
        // changes several of them.
        linearLoginButton.setOnClickListener(listenerLogin);
        txtUserName.addTextChangedListener(textWatcherUserName);
        txtPassword.addTextChangedListener(textWatcherPassword);
        txtCompanyName.setOnClickListener(listenerCompany);
        lblClearCompanyName.setOnClickListener(listenerClearCompanyName);
        linearBackToLogin.setOnClickListener(listenerBackToLogin);
        linearShare.setOnClickListener(listenerShare);

    }

    /**
     * Builds a fresh ConnectionDetector on every call. It is used before each request and each
     * retry.
     */
    public boolean isInternet() {
        ConnectionDetector connectionDetector = new ConnectionDetector(LoginActivity.this);
        return connectionDetector.isInternetConnected();
    }

    /**
     * First login step: checks the credentials. showLoading hides the form until a result sheet's
     * dismiss calls showLogin or the second step takes over. Any HTTP code other than 200, a null
     * body, an unparsable body or a transport failure opens the no-server sheet with type
     * "ValidateUser", so its retry repeats this step.
     */
    private void apiValidateUser(String userName, String passWord) {

        showLoading();

        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.validateUser(userName, passWord);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                // The HTTP code tells whether the transport succeeded; the JSON "status" field,
                // compared as a string, gives the business outcome.
                switch (response.code()) {
                    case 200:
                        try {

                            if (response.body() != null) {
                                // string() consumes the response stream, so the body is read once
                                // and parsed from this copy.
                                String mResponse = response.body().string();
                                JSONObject jsonObject = new JSONObject(mResponse);
                                String status = jsonObject.getString("status");

                                switch (status) {

                                    case "200":

                                        // "200" means the credentials passed. The connection is
                                        // checked again before the second call, and the
                                        // no-internet sheet is shown if it has dropped.
                                        if (isInternet()) {
                                            apiLoginWithFCMId();//Send imei number with fcm id to server
                                        } else {
                                            showNoInternet();
                                        }

                                        break;

                                    // Statuses "210", "209", "211" and any other value all show
                                    // the server's message with a retry that re-runs validation.
                                    // getString throws if "message" is missing, which lands in the
                                    // catch below.
                                    case "210":
                                        showError(jsonObject.getString("message"), "ValidateUser");

                                        break;

                                    case "209":
                                        showError(jsonObject.getString("message"), "ValidateUser");
                                        break;

                                    case "211":
                                        showError(jsonObject.getString("message"), "ValidateUser");
                                        break;

                                    default:
                                        showError(jsonObject.getString("message"), "ValidateUser");
                                        break;
                                }

                            } else {
                                showNoServer("ValidateUser");
                            }

                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            // Failing to read the body and failing to parse it are both reported
                            // as a server problem, with the same retry.
                            showNoServer("ValidateUser");
                        }
                        break;

                    case 400:
                        showNoServer("ValidateUser");
                        break;

                    case 404:
                        showNoServer("ValidateUser");
                        break;

                    case 500:
                        showNoServer("ValidateUser");
                        break;

                    default:
                        showNoServer("ValidateUser");
                        break;

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer("ValidateUser");
            }
        });

    }

    /**
     * Loads the company list for the picker behind a blocking progress dialog. Every path
     * dismisses the dialog before anything else is shown. Failures use a toast rather than the
     * no-server sheet, so there is no retry; the user taps the company field again.
     */
    private void apiCompanyList() {
        listCompany.clear();

        ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(AppConfig.KEY_LOADING);
        // Neither a touch outside nor the back key cancels the dialog, so it stays until the
        // callback dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.getCompanyName();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                switch (response.code()) {
                    case 200:
                        try {

                            if (response.body() != null) {
                                String mResponse = response.body().string();
                                JSONObject jsonObject = new JSONObject(mResponse);
                                String status = jsonObject.getString("status");

                                switch (status) {

                                    case "200":

                                        // Each entry needs "CompanyId" and "Name". A missing key
                                        // throws JSONException, a toast is shown and the picker
                                        // stays closed, while the entries parsed so far remain in
                                        // listCompany.
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                                        for (int s = 0; s < jsonArray.length(); s++) {

                                            JSONObject jsonObjectResult = jsonArray.getJSONObject(s);

                                            String idShow = jsonObjectResult.getString("CompanyId");
                                            String nameShow = jsonObjectResult.getString("Name");

                                            // Replaces the literal text "u0027" and "u0026" in the
                                            // name with the AppConfig constants. The login reply
                                            // below gets the same two replacements on every field.
                                            nameShow = nameShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            nameShow = nameShow.replace("u0026", AppConfig.KEY_EMPER);

                                            // The Company constructor takes the name first, then
                                            // the id.
                                            Company company = new Company(
                                                    nameShow,
                                                    idShow
                                            );

                                            listCompany.add(company);
                                        }

                                        // The dialog is dismissed once parsing is done, before
                                        // either the picker or the no-internet sheet appears.
                                        Utils.dismissDialog(progressDialog);

                                        if (new ConnectionDetector(LoginActivity.this).isInternetConnected()) {
                                            showCompanyListFragment();
                                        } else {
                                            showNoInternet();
                                        }

                                        break;

                                    // Any status other than "200" shows the server's message in a
                                    // plain toast; no sheet or retry is offered.
                                    case "209":
                                    default:

                                        Utils.dismissDialog(progressDialog);
                                        Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                        break;

                                }

                            } else {
                                Utils.dismissDialog(progressDialog);
                                setToast();
                            }

                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            Utils.dismissDialog(progressDialog);
                            setToast();
                        }
                        break;

                    default:
                        Utils.dismissDialog(progressDialog);
                        setToast();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissDialog(progressDialog);
                setToast();
            }
        });

    }

    /**
     * Second login step: sends the stored username, password, imeiNo and fcmId. Status "200" saves
     * the profile and opens SendReceiveActivity. "209" shows the approval view. Other statuses
     * show the message with a retry of this step. Transport or parsing failures open the no-server
     * sheet with type "LoginWithFCM".
     */
    private void apiLoginWithFCMId() {

        showLoading();

        ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10:81/DesireInventory/MaterialTrackerAPI/").create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.loginWithFcmId(userName, passWord, imeiNo, fcmId);

        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("HardwareIds")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                switch (response.code()) {
                    case 200:
                        try {

                            if (response.body() != null) {
                                String mResponse = response.body().string();
                                JSONObject jsonObject = new JSONObject(mResponse);
                                String status = jsonObject.getString("status");

                                switch (status) {

                                    case "200":

                                        // The profile is read from "result". With an empty array
                                        // nothing is saved and no activity starts.
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                                        for (int s = 0; s < jsonArray.length(); s++) {

                                            JSONObject jsonObjectResult = jsonArray.getJSONObject(s);

                                            // All eleven keys must be present. getString throws on
                                            // a missing one, and the catch then shows the
                                            // no-server sheet.
                                            String idShow = jsonObjectResult.getString("UserId");
                                            String firstNameShow = jsonObjectResult.getString("FirstName");
                                            String lastNameShow = jsonObjectResult.getString("LastName");
                                            String userNameShow = jsonObjectResult.getString("UsersName");
                                            String mobileNoShow = jsonObjectResult.getString("MobileNo");
                                            String emailIdShow = jsonObjectResult.getString("EmailId");
                                            String imeiNoShow = jsonObjectResult.getString("IMEICode");
                                            String fcmIdShow = jsonObjectResult.getString("FCMId");
                                            String isAdminShow = jsonObjectResult.getString("IsAdmin");
                                            String lastLoginShow = jsonObjectResult.getString("LastLoginDateTime");
                                            String lastLogoutShow = jsonObjectResult.getString("LastLogOutDateTime");

                                            firstNameShow = firstNameShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            firstNameShow = firstNameShow.replace("u0026", AppConfig.KEY_EMPER);

                                            lastNameShow = lastNameShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            lastNameShow = lastNameShow.replace("u0026", AppConfig.KEY_EMPER);

                                            userNameShow = userNameShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            userNameShow = userNameShow.replace("u0026", AppConfig.KEY_EMPER);

                                            mobileNoShow = mobileNoShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            mobileNoShow = mobileNoShow.replace("u0026", AppConfig.KEY_EMPER);

                                            emailIdShow = emailIdShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            emailIdShow = emailIdShow.replace("u0026", AppConfig.KEY_EMPER);

                                            imeiNoShow = imeiNoShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            imeiNoShow = imeiNoShow.replace("u0026", AppConfig.KEY_EMPER);

                                            fcmIdShow = fcmIdShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            fcmIdShow = fcmIdShow.replace("u0026", AppConfig.KEY_EMPER);

                                            isAdminShow = isAdminShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            isAdminShow = isAdminShow.replace("u0026", AppConfig.KEY_EMPER);

                                            lastLoginShow = lastLoginShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            lastLoginShow = lastLoginShow.replace("u0026", AppConfig.KEY_EMPER);

                                            lastLogoutShow = lastLogoutShow.replace("u0027", AppConfig.KEY_AFOSTROPHE);
                                            lastLogoutShow = lastLogoutShow.replace("u0026", AppConfig.KEY_EMPER);

                                            // These values come from the server reply, so the IMEI
                                            // and token stored earlier are replaced by what the
                                            // server returned. The company id and name come from
                                            // the picker instead.
                                            prefManager.setUserId(idShow);
                                            prefManager.setFirstName(firstNameShow);
                                            prefManager.setLastName(lastNameShow);
                                            prefManager.setUserName(userNameShow);
                                            prefManager.setEmailId(emailIdShow);
                                            prefManager.setIMEI(imeiNoShow);
                                            prefManager.setFcmId(fcmIdShow);
                                            prefManager.setMobileNo(mobileNoShow);
                                            prefManager.setAdmin(isAdminShow);
                                            prefManager.setLastLoginDateTime(lastLoginShow);
                                            prefManager.setLastLogoutDateTime(lastLogoutShow);
                                            prefManager.setCompanyId(companyId);
                                            prefManager.setCompanyName(companyName);

                                            // The login flag is saved as the string "True" on the
                                            // main thread before finish closes this screen, so it
                                            // is in place before the started activity runs.
                                            startActivity(new Intent(LoginActivity.this, SendReceiveActivity.class));
                                            prefManager.setLogin("True");

                                            finish();
                                        }

                                        break;

                                    case "201":

                                        showError(jsonObject.getString("message"), "LoginWithFCM");

                                        break;

                                    case "209": //Login not approved.
                                        // Switches to the approval view instead of an error sheet,
                                        // so no retry is offered for this status.
                                        showApprovalLayout();
                                        break;

                                    default:
                                        showError(jsonObject.getString("message"), "LoginWithFCM");
                                        break;
                                }

                            } else {
                                showNoServer("LoginWithFCM");
                            }

                        } catch (IOException | JSONException e) {
                            // This catch does not log the exception; it only shows the sheet.
                            showNoServer("LoginWithFCM");
                        }
                        break;

                    case 400:
                        showNoServer("LoginWithFCM");
                        break;

                    case 404:
                        showNoServer("LoginWithFCM");
                        break;

                    case 500:
                        showNoServer("LoginWithFCM");
                        break;

                    default:
                        showNoServer("LoginWithFCM");
                        break;

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer("LoginWithFCM");
            }
        });

    }

    /**
     * Swaps the form for the loading GIF. It needs init to have bound both views.
     */
    public void showLoading() {
        imgLoading.setVisibility(View.VISIBLE);
        relativeMain.setVisibility(View.GONE);
    }

    /**
     * Replaces the form with the approval panel, shows imeiNo as the code (possibly "" if no
     * identifier was read), shows the back button and posts a notification.
     */
    public void showApprovalLayout() {
        imgLoading.setVisibility(View.GONE);
        relativeMain.setVisibility(View.VISIBLE);
        linearLogin.setVisibility(View.GONE);
        linearApprovalMain.setVisibility(View.VISIBLE);
        txtApprovalCode.setText(imeiNo);
        linearBackToLogin.setVisibility(View.VISIBLE);
        linearLogin.setVisibility(View.GONE);
        showNotification();
    }

    /**
     * nextInt(9999 - 1000) is nextInt(8999), which gives 0 to 8998; adding 1000 gives 1000 to
     * 9998. The result serves both as the PendingIntent request code and as the notification id.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(9999 - 1000) + 1000;
    }

    /**
     * Posts a notification that reopens this activity when tapped. NEW_TASK with CLEAR_TOP brings
     * this activity forward and removes anything above it. The random request code gives each
     * PendingIntent its own slot, and the random id normally keeps successive notifications from
     * replacing one another.
     */
    private void showNotification() {
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(LoginActivity.this, generateRandom(), intent, 0);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Android 8.0 and later require a channel. It is created only when getNotificationChannel
        // finds none with this id, so later calls reuse the existing channel and its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                if (notificationManager != null) {

                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel("my_package_channel_id");

                    if (notificationChannel == null) {

                        notificationChannel = new NotificationChannel("my_package_channel_id",
                                "my_package_channel",
                                NotificationManager.IMPORTANCE_HIGH);

                        notificationChannel.setDescription("my_package_channel_desc");
                        notificationChannel.enableVibration(true);
                        // The vibration pattern lists alternating off and on times in
                        // milliseconds, starting with a 100 ms wait.
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText("Share this approval code to the Administration department you can log in only after being approved by Admin.");

                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);

                    // The builder is given the same channel id as the channel above so the
                    // notification is posted to that channel.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setContentTitle("Login Not Approved !!")
                            .setStyle(style)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setLargeIcon(bitmap)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setColor(Color.parseColor("#1565c0"))
                            .setSound(uri)
                            .setChannelId("my_package_channel_id")
                            .setContentIntent(pendingIntent);

                    notificationManager.notify(generateRandom(), builder.build());
                }
            } catch (Exception e) {
                // A failure while building or posting is only logged; the approval view is already
                // on screen either way.
                Log.d("TAG", "Exception is " + e.getMessage());
            }

        } else {
            // Before 8.0 there are no channels, and NotificationCompat ignores the channel id. The
            // text and appearance otherwise match the branch above.
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                if (notificationManager != null) {

                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText("Share this approval code to the Administration department, you can log in only after being approved by Admin.");

                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setContentTitle("Login Not Approved")
                            .setStyle(style)
                            .setSound(uri)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setLargeIcon(bitmap)
                            .setAutoCancel(true)
                            .setChannelId("my_package_channel_id")
                            .setColorized(true)
                            .setColor(Color.parseColor("#1565c0"))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(pendingIntent);

                    notificationManager.notify(generateRandom(), builder.build());
                }
            } catch (Exception e) {
                Log.d("TAG", "Exception is " + e.getMessage());
            }
        }
    }

    /**
     * Shows the server message in a bottom sheet. Dismiss returns to the form, and retry passes
     * type to reTry, which acts only on "ValidateUser" or "LoginWithFCM".
     */
    public void showError(String Message, String type) {

        ErrorFragment errorFragment = new ErrorFragment(Message, new ErrorInterface() {
            @Override
            public void onDismiss() {
                showLogin();
            }

            @Override
            public void onRetry() {
                reTry(type);
            }
        });
        errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * Re-runs the step named by type, compared case-insensitively; any other string is ignored.
     * ValidateUser reads and validates the form again, so edits made after the failure are used.
     * LoginWithFCM resends the stored credentials, identifier and token as they are.
     */
    public void reTry(String type) {

        if (type.equalsIgnoreCase("ValidateUser")) {
            if (isInternet()) {
                if (valid()) {

                    // Posted to the view's message queue, as the login click does, so the request
                    // starts after the current sheet callback returns.
                    relativeMain.post(new Runnable() {
                        @Override
                        public void run() {

                            if (txtUserName.getText() != null)
                                userName = txtUserName.getText().toString().trim();

                            if (txtPassword.getText() != null)
                                passWord = txtPassword.getText().toString().trim();

                            apiValidateUser(userName, passWord);
                        }
                    });
                }
            } else {
                showNoInternet();
            }
        } else if (type.equalsIgnoreCase("LoginWithFCM")) {
            if (isInternet()) {
                apiLoginWithFCMId();
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * Sheet with a dismiss action only, which returns to the form. It offers no retry.
     */
    public void showNoInternet() {

        NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
                showLogin();
            }
        });
        noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");

    }

    /**
     * Like showError but without a server message; dismiss and retry behave the same way.
     */
    public void showNoServer(String type) {

        NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
                showLogin();
            }

            @Override
            public void onRetry() {
                reTry(type);
            }
        });
        noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");

    }

    /**
     * Opens the picker over listCompany. A selection fills the field, shows the clear label and
     * records the id and name, which are saved after a successful login.
     */
    public void showCompanyListFragment() {

        CompanyFragment fragment = new CompanyFragment(new CompanyInterface() {
            @Override
            public void onCompanySelected(String name, String id) {
                txtCompanyName.setText(name);
                lblClearCompanyName.setVisibility(View.VISIBLE);
                companyId = id;
                companyName = name;
            }
        }, listCompany);

        fragment.show(getSupportFragmentManager(), "bottom_sheet");

    }

    /**
     * Builds a bottom toast from the custom layout with AppConfig.MSG_NO_SERVER. It is used only
     * for company-list failures.
     */
    private void setToast() {

        LayoutInflater inflater = getLayoutInflater();
        View toastRootView = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

        TextView text = toastRootView.findViewById(R.id.text);
        text.setText(AppConfig.MSG_NO_SERVER);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRootView);
        toast.show();

    }

    //Check and Request permission for marshmallo and more versions
    private boolean checkAndRequestPermission() {

        // Returns true only when every entry in appPermissions is granted. Otherwise it requests
        // the missing ones and returns false; the answer arrives in onRequestPermissionsResult,
        // which calls init on a full grant.
        List<String> requestListPermissions = new ArrayList<>();

        for (String eachPermission : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, eachPermission) != PackageManager.PERMISSION_GRANTED) {
                requestListPermissions.add(eachPermission);
            }
        }

        if (!requestListPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, requestListPermissions.toArray(new String[requestListPermissions.size()]), PERMISSION_REQUEST_CODE_PHONE_STATE);
            return false;
        }
        return true;
    }

    /**
     * Brings the form back from the loading or approval state. It does not change the
     * back-to-login button's visibility; that button's own listener hides it.
     */
    public void showLogin() {
        imgLoading.setVisibility(View.GONE);
        relativeMain.setVisibility(View.VISIBLE);
        linearApprovalMain.setVisibility(View.GONE);
        linearLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Checks username, then password, then company, stopping at the first value that is empty
     * after trimming. A field whose getText is null counts as filled. Username and password errors
     * go on their layouts, which the text watchers clear; a missing company shakes the form and
     * shows a Snackbar.
     */
    private boolean valid() {

        if ((txtUserName.getText() != null) && (TextUtils.isEmpty(txtUserName.getText().toString().trim()))) {
            txtUserName.requestFocus();
            txtUserNameLayout.setErrorEnabled(true);
            txtUserNameLayout.setError("Invalid Username.");
            return false;
        } else if ((txtPassword.getText() != null) && (TextUtils.isEmpty(txtPassword.getText().toString().trim()))) {
            txtPassword.requestFocus();
            txtPasswordLayout.setErrorEnabled(true);
            txtPasswordLayout.setError("Invalid Password.");
            return false;
        } else if ((txtCompanyName.getText() != null) && (TextUtils.isEmpty(txtCompanyName.getText().toString().trim()))) {
            YoYo.with(Techniques.Shake)
                    .duration(750)
                    .playOn(linearLogin);
            Snackbar.make(txtApprovalCode, "Select Company Name", Snackbar.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Removes the username error as soon as the text changes, so it does not linger while the user
     * types.
     */
    private TextWatcher textWatcherUserName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtUserNameLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Removes the password error on the first change, as the username watcher does.
     */
    private TextWatcher textWatcherPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtPasswordLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Handles the answer to checkAndRequestPermission. If nothing was denied, init runs. Otherwise
     * a dialog is shown for each denied permission. When a rationale may still be shown, the
     * dialog offers to ask again or finish. When it may not, as after a permanent denial, it
     * offers the app's settings screen and then finishes. Back finishes the activity in both
     * cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_PHONE_STATE) {
            HashMap<String, Integer> permissionResult = new HashMap<>();
            int deniedCount = 0;

            // Denied permissions are collected with their results; a deniedCount of zero means
            // every requested permission was granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionResult.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }

            //Check if all permission granted
            if (deniedCount == 0) {
                init();
            } else {

                //Getting denied permissions from permission list
                for (Map.Entry<String, Integer> entry : permissionResult.entrySet()) {
                    String permissionName = entry.getKey();

                    //If permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                        //we will give warning to user that they can't skip this permission
                        showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aDialog.dismiss();
                                //user wants to allow permission
                                checkAndRequestPermission();
                            }
                        }, "Back", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aDialog.dismiss();
                                finish();
                            }
                        }, false);
                    } else {
                        //Asking user to go to settings and enable permissions manually
                        showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aDialog.dismiss();
                                // Opens this app's details page in system settings, addressed by
                                // its package name.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                // Finishing means the check starts again from onCreate when the
                                // app is reopened after the settings change.
                                finish();
                            }
                        }, "Back", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aDialog.dismiss();
                                finish();
                            }
                        }, false);
                    }
                }
            }
        }
    }

    /**
     * Builds an AlertDialog around a custom layout. The message is set with setMessage while the
     * layout's own message label is hidden. The two labels act as buttons, so their listeners must
     * dismiss aDialog themselves. The new dialog replaces any earlier one held in aDialog and is
     * also returned.
     */
    public AlertDialog showPermissionDialog(String sTitle, String sMessage, String btnPositiveText, View.OnClickListener positiveOnclick, String btnNegativeText, View.OnClickListener negativeOnclick, boolean isCancelable) {

        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.dialog_need_permission, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(sTitle);
        alert.setCancelable(isCancelable);
        alert.setMessage(sMessage);
        alert.setView(alertLayout);
        TextView lblMessage = alertLayout.findViewById(R.id.lblMessage);
        TextView lblPositiveButton = alertLayout.findViewById(R.id.lblPositiveButton);
        TextView lblNegativeButton = alertLayout.findViewById(R.id.lblNegativeButton);

        lblMessage.setVisibility(View.GONE);
        lblPositiveButton.setText(btnPositiveText);
        lblNegativeButton.setText(btnNegativeText);
        lblPositiveButton.setOnClickListener(positiveOnclick);
        lblNegativeButton.setOnClickListener(negativeOnclick);
        aDialog = alert.create();
        aDialog.show();
        return aDialog;
    }


    /**
     * Login click. It needs a connection and a valid form, then captures the trimmed credentials,
     * logs an analytics event and starts validation. Posting to relativeMain defers the work until
     * the click dispatch has returned.
     */
    private View.OnClickListener listenerLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isInternet()) {
                if (valid()) {

                    relativeMain.post(new Runnable() {
                        @Override
                        public void run() {

                            if (txtUserName.getText() != null)
                                userName = txtUserName.getText().toString().trim();

                            if (txtPassword.getText() != null)
                                passWord = txtPassword.getText().toString().trim();

                            // Logs Firebase's SELECT_CONTENT event with a fixed item id and name
                            // for the login button. The retry path does not log this event.
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, "login_button_click");
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LoginButton");
                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                            apiValidateUser(userName, passWord);
                        }
                    });
                }
            } else {
                showNoInternet();
            }

        }
    };

    /**
     * Fetches the company list on every tap, so the picker reflects the server's current list.
     */
    private View.OnClickListener listenerCompany = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (new ConnectionDetector(LoginActivity.this).isInternetConnected()) {
                apiCompanyList();
            } else {
                showNoInternet();
            }

        }
    };

    /**
     * Clears both the shown name and the stored id and name, so valid() asks for a company again.
     */
    private View.OnClickListener listenerClearCompanyName = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtCompanyName.getText().clear();
            lblClearCompanyName.setVisibility(View.GONE);
            companyName = "";
            companyId = "";
        }
    };

    /**
     * showLogin leaves this button visible, so it is hidden here after the form is restored.
     */
    private View.OnClickListener listenerBackToLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLogin();
            linearBackToLogin.setVisibility(View.GONE);
            linearLogin.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shares the username from the last login attempt and imeiNo as the approval code through a
     * chooser of apps that accept plain text.
     */
    private View.OnClickListener listenerShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBodyText = "Hi, \nPlease Accept My Code For Desire Material Tracker App.\n\nUsername : " +
                    userName + "\n" +
                    "Approval Code :" + imeiNo;
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Approval Code String");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
        }
    };
}
