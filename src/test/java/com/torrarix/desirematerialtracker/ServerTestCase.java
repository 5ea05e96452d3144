package com.torrarix.desirematerialtracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Filter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Starts the API server replacement for each test, points the app at it, and grants the
 * permissions a user would grant, as the start example does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    /** A device id the seed approves for its users. */
    protected static final String DEVICE_ID = "5e2f8a1c9b3d7046";

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        // Set before any activity is built, so the app uses the server started here.
        System.setProperty(APIClient.KEY_SERVER, server.url());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tests expect this value back as the stored IMEI and as the approval code.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopServer() {
        // Cleared after each test so that a later test cannot reach the address of a stopped
        // server.
        System.clearProperty(APIClient.KEY_SERVER);
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static boolean waitFor(BooleanSupplier condition) {
        // At most ten seconds of 20 ms polls, about 500 rounds. An interrupt ends the wait with
        // false.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Work that network threads post to the main looper runs only when the looper is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the half of a search that a device runs on the filter's own thread, where the list must
     * keep its rows until the result is published; Robolectric runs both halves at once.
     */
    protected static void searchOffTheUiThread(Filter filter, String query) {
        // performFiltering is protected, hence the reflective call. publishResults is not run.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, query));
    }

    /** The bottom sheet the activity shows with the tag the app uses, or null. */
    protected static Fragment sheet(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
    }

    /** POSTs a form to the server, as the app's calls do, and returns the answer's JSON. */
    protected JSONObject post(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments come in name and value pairs, and an odd count throws. Only the values are
        // URL-encoded, as in "UserName=ravi&Password=ravi123".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()
                + "/Inventory/MaterialTrackerAPI/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here for an error status, so a failed call fails
        // the test.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Logs the seeded user in at the server and keeps what the login screen keeps of the answer,
     * so that a test can start where the app goes after a login.
     */
    protected void signIn(String userName, String password, String companyId, String companyName) throws Exception {
        // Takes the first row of "result". The company comes from the caller, not from the answer.
        JSONObject user = post("API_LoginWithFCMId.aspx", "UserName", userName, "Password", password,
                "IMEI", DEVICE_ID).getJSONArray("result").getJSONObject(0);
        PrefManager prefManager = new PrefManager(app());
        prefManager.setUserId(user.getString("UserId"));
        prefManager.setFirstName(user.getString("FirstName"));
        prefManager.setLastName(user.getString("LastName"));
        prefManager.setUserName(user.getString("UsersName"));
        prefManager.setEmailId(user.getString("EmailId"));
        prefManager.setIMEI(user.getString("IMEICode"));
        prefManager.setMobileNo(user.getString("MobileNo"));
        prefManager.setAdmin(user.getString("IsAdmin"));
        prefManager.setCompanyId(companyId);
        prefManager.setCompanyName(companyName);
        prefManager.setLogin("True");
    }
}
