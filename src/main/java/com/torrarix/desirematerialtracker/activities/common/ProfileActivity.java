/*
 * Shows the stored user profile from PrefManager: first and last name, user name, email, mobile
 * number and an admin checkbox. Nothing is fetched from the network or saved back, and
 * pull-to-refresh only stops its own spinner.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;

public class ProfileActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private PrefManager prefManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Utils.initStatusBar(this);
        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_profile);
        toolbar.setTitle("Profile");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // PrefManager must exist before init(), which reads every shown field from it.
        prefManager = new PrefManager(this);
        init();
    }

    private void init() {
        EditText txtFirstName = findViewById(R.id.txtFirstNameProfile);
        EditText txtLastName = findViewById(R.id.txtLastNameProfile);
        EditText txtUserName = findViewById(R.id.txtUserNameProfile);
        EditText txtMobileNo = findViewById(R.id.txtMobileNoProfile);
        EditText txtEmailId = findViewById(R.id.txtEmailProfile);
        CheckBox cbIsAdmin = findViewById(R.id.cbProfile);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshViewProfile);

        txtFirstName.setText(prefManager.getFirstName());
        txtLastName.setText(prefManager.getLastName());
        txtUserName.setText(prefManager.getUserName());
        txtEmailId.setText(prefManager.getEmailId());
        txtMobileNo.setText(prefManager.getMobileNo());

        // isAdmin() returns a String; only a case-insensitive "true" ticks the box, and otherwise
        // the box keeps its layout state.
        if (prefManager.isAdmin().equalsIgnoreCase("true")) {
            cbIsAdmin.setChecked(true);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The fields are not reloaded; the gesture is accepted and its spinner stopped at once.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen directly.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
