/*
 * Lets the user edit a status-report filter and hands it back to the calling screen as activity
 * result extras. init reads the current filter from the launching intent's extras, under the same
 * keys that listenerApplyFilter later writes, fills the fields and shows the clear label of each
 * section that holds a value. Material group, material name and send-from/send-to locations come
 * from other activities through startActivityForResult and onActivityResult. Dates come from
 * DatePickerFragment, and status and type are picked by tapping styled toggle views. The selected*
 * fields are the shared state that the listeners update and Apply returns; MIS number and dates
 * are the exception and are read from their text fields at apply time.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.MisNoAdapter;
import com.torrarix.desirematerialtracker.fragments.common.DatePickerFragment;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.interfaces.DatePickerInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.model.MisNo;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.util.ArrayList;

/**
 * Produces data only through Apply; the back arrow finishes without calling setResult, so by
 * Android default the caller receives RESULT_CANCELED and no filter extras.
 */
public class StatusReportFilterActivity extends AppCompatActivity {

    /**
     * Filter inputs. The status and type views are not typed into: each gets a click listener and
     * acts as a toggle whose background, font and text color mark whether it is the chosen value.
     */
    private EditText txtFromDate, txtToDate, txtMaterialName, txtMaterialGroup, txtStatusSend, txtSendFrom, txtSendTo,
            txtStatusReceived, txtStatusInTransits, txtStatusQtyUpdatePending, txtAll, txtDelayed;
    /**
     * One clear label per filter section. Each is VISIBLE while its section holds a value and GONE
     * once cleared; lblClearDate serves both date fields.
     */
    private TextView lblClearDate, lblClearMaterial, lblClearMaterialGroup, lblClearSendFrom, lblClearSendTo,
            lblClearType, lblClearStatus, lblClearMIS;
    /**
     * Current filter values. Status holds one of the codes "S", "A", "M" or "Q" and type holds
     * "All" or "Delay". init may overwrite these with null when the launching extras lack a key,
     * since Bundle.getString returns null then; TextUtils.isEmpty treats null and "" alike.
     */
    private String selectedMISNo = "", selectedDateFrom = "", selectedDateTo = "", selectedMaterialId = "", selectedMaterialName = "", selectedMaterialGroupId = "",
            selectedMaterialGroupName = "", selectedLocationFromId = "", selectedLocationFromName = "", selectedLocationToId = "", selectedLocationToName = "", selectedStatus = "", selectedType = "";

    /**
     * Request codes let onActivityResult tell the pickers apart. Both location directions share
     * REQ_CODE_LOCATION and are told apart by the Type extra of the result.
     */
    private static final int REQ_CODE_MAT_NAME_LIST = 1;
    private static final int REQ_CODE_LOCATION = 2;
    private static final int REQ_CODE_MAT_GROUP_LIST = 3;

    private AutoCompleteTextView txtMisNoAuto;
    private MisNoAdapter misNoAdapter;
    /**
     * Stays empty unless the activity was launched with extras. The adapter is built over this
     * same list, and the item click indexes into it by position.
     */
    private ArrayList<MisNo> listMisNo = new ArrayList<>();
    /**
     * Source of the cached MIS numbers used as suggestions.
     */
    private PrefManager prefManager;

    /**
     * The layout must be set before init, because init looks every view up with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_report_filter_activitiy);
        Utils.initStatusBar(StatusReportFilterActivity.this);
        init();
    }

    /**
     * Runs in a fixed order: find the views, read the incoming filter, attach the MIS adapter,
     * show restored values, then attach the listeners, with the MIS text watcher attached last.
     */
    private void init() {

        prefManager = new PrefManager(StatusReportFilterActivity.this);
        txtFromDate = findViewById(R.id.txtDateFromFilter);
        txtToDate = findViewById(R.id.txtDateToFilter);
        txtMaterialName = findViewById(R.id.txtMaterialSearchFilter);
        txtMaterialGroup = findViewById(R.id.txtMaterialGroupSearchFilter);
        EditText txtDeptName = findViewById(R.id.txtDepartmentFilter);
        txtStatusSend = findViewById(R.id.txtStatusSentFilter);
        txtStatusReceived = findViewById(R.id.txtStatusReceivedFilter);
        txtStatusInTransits = findViewById(R.id.txtStatusInTransitsFilter);
        txtStatusQtyUpdatePending = findViewById(R.id.txtQtyUpdateTransitsFilter);
        txtAll = findViewById(R.id.txtAllFilter);
        txtDelayed = findViewById(R.id.txtDelayedFilter);
        txtSendFrom = findViewById(R.id.txtSendFromFilter);
        txtSendTo = findViewById(R.id.txtSendToFilter);

        lblClearMIS = findViewById(R.id.lblClearMISNoFilter);
        lblClearDate = findViewById(R.id.lblClearDateFilter);
        lblClearMaterial = findViewById(R.id.lblClearMaterialFilter);
        lblClearMaterialGroup = findViewById(R.id.lblClearMaterialGroupFilter);
        TextView lblClearDept = findViewById(R.id.lblClearDeptFilter);
        lblClearStatus = findViewById(R.id.lblClearStatusFilter);
        lblClearType = findViewById(R.id.lblClearTypeFilter);
        lblClearSendFrom = findViewById(R.id.lblClearSendFromFilter);
        lblClearSendTo = findViewById(R.id.lblClearSendToFilter);
        LinearLayout linearApplyFilter = findViewById(R.id.linearApplyFilter);

        ImageView imgBack = findViewById(R.id.imgBackFilter);
        txtMisNoAuto = findViewById(R.id.txtMisNoFilterAutoComplete);
        // Null when the activity is started without extras; every filter then stays empty and no
        // MIS suggestions are loaded.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            selectedMISNo = mBundle.getString("MisNo");
            selectedDateFrom = mBundle.getString("DateFrom");
            selectedDateTo = mBundle.getString("DateTo");
            selectedMaterialGroupId = mBundle.getString("GroupId");
            selectedMaterialGroupName = mBundle.getString("GroupName");
            selectedLocationFromId = mBundle.getString("SendFromId");
            selectedLocationToId = mBundle.getString("SendToId");
            selectedLocationFromName = mBundle.getString("LocationFromName");
            selectedLocationToName = mBundle.getString("LocationToName");
            selectedStatus = mBundle.getString("Status");
            selectedType = mBundle.getString("Type");
            selectedMaterialId = mBundle.getString("MaterialId");
            selectedMaterialName = mBundle.getString("MaterialName");
            // MIS suggestions are loaded only here, so they exist only when a filter was passed
            // in.
            listMisNo = prefManager.getMisList();
        }

        //set adapter
        misNoAdapter = new MisNoAdapter(StatusReportFilterActivity.this, R.layout.activity_status_report_filter_activitiy, R.id.lbl_name, listMisNo);
        txtMisNoAuto.setAdapter(misNoAdapter);

        txtMisNoAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the chosen MIS number into the field triggers textWatcherMIS, which
                // shows the MIS clear label.
                txtMisNoAuto.setText(listMisNo.get(position).getMisNo());
                Utils.hideKeyboard(StatusReportFilterActivity.this);
            }
        });
        // textWatcherMIS is not attached yet at this point, so the restored MIS value needs its
        // clear label shown by hand.
        if (!TextUtils.isEmpty(selectedMISNo)) {
            txtMisNoAuto.setText(selectedMISNo);
            lblClearMIS.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedDateFrom)) {
            txtFromDate.setText(selectedDateFrom);
            lblClearDate.setVisibility(View.VISIBLE);
        }
        // Either date on its own is enough to show the shared date clear label.
        if (!TextUtils.isEmpty(selectedDateTo)) {
            txtToDate.setText(selectedDateTo);
            lblClearDate.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedMaterialGroupName)) {
            txtMaterialGroup.setText(selectedMaterialGroupName);
            lblClearMaterialGroup.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedMaterialName)) {
            txtMaterialName.setText(selectedMaterialName);
            lblClearMaterial.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedLocationFromName)) {
            txtSendFrom.setText(selectedLocationFromName);
            lblClearSendFrom.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedLocationToName)) {
            txtSendTo.setText(selectedLocationToName);
            lblClearSendTo.setVisibility(View.VISIBLE);
        }
        // setStatus highlights the toggle for the restored code; it does not assign
        // selectedStatus, which init has already set.
        if (!TextUtils.isEmpty(selectedStatus)) {
            setStatus(selectedStatus);
            lblClearStatus.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedType)) {
            setType(selectedType);
            lblClearType.setVisibility(View.VISIBLE);
        }

        // The department field opens the location picker through listenerDept.
        txtFromDate.setOnClickListener(listenerFromDate);
        txtToDate.setOnClickListener(listenerToDate);
        txtMaterialGroup.setOnClickListener(listenerMaterialGroupSearch);
        txtMaterialName.setOnClickListener(listenerMaterialSearch);
        txtDeptName.setOnClickListener(listenerDept);
        // All six toggles share listenerStatus, which dispatches on the view id: the first four
        // form the status group and the last two the type group.
        txtStatusSend.setOnClickListener(listenerStatus);
        txtStatusReceived.setOnClickListener(listenerStatus);
        txtStatusInTransits.setOnClickListener(listenerStatus);
        txtStatusQtyUpdatePending.setOnClickListener(listenerStatus);
        txtAll.setOnClickListener(listenerStatus);
        txtDelayed.setOnClickListener(listenerStatus);
        txtSendFrom.setOnClickListener(listenerLocation);
        txtSendTo.setOnClickListener(listenerLocation);

        // Every clear label shares listenerClear, which dispatches on the view id.
        lblClearMIS.setOnClickListener(listenerClear);
        lblClearDate.setOnClickListener(listenerClear);
        lblClearMaterial.setOnClickListener(listenerClear);
        lblClearMaterialGroup.setOnClickListener(listenerClear);
        lblClearDept.setOnClickListener(listenerClear);
        lblClearStatus.setOnClickListener(listenerClear);
        lblClearType.setOnClickListener(listenerClear);
        lblClearSendFrom.setOnClickListener(listenerClear);
        lblClearSendTo.setOnClickListener(listenerClear);

        linearApplyFilter.setOnClickListener(listenerApplyFilter);
        imgBack.setOnClickListener(listenerBack);
        // Attached after the restored MIS text is set, so that setText does not reach the watcher.
        txtMisNoAuto.addTextChangedListener(textWatcherMIS);
    }

    /**
     * Restyles the two type toggles for a restored value: the chosen one gets the primary
     * background, bold font and white text, the other the grey background, regular font and dark
     * grey text. A switch on a null String throws NullPointerException, and init passes only
     * values that TextUtils.isEmpty rejected as empty. A string matching neither case changes no
     * view.
     */
    private void setType(String selectedType) {
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
        int grayColor = getResources().getColor(R.color.darkGrey);
        switch (selectedType) {
            case "Delay":
                txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtAll.setTypeface(fontRegular);
                txtDelayed.setTypeface(fontBold);
                txtAll.setTextColor(grayColor);
                txtDelayed.setTextColor(Color.WHITE);
                lblClearType.setVisibility(View.VISIBLE);
                break;
            case "All":
                txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtAll.setTypeface(fontBold);
                txtDelayed.setTypeface(fontRegular);
                txtAll.setTextColor(Color.WHITE);
                txtDelayed.setTextColor(grayColor);
                lblClearType.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same styling pattern as setType across the four status toggles, matching the first four
     * cases of listenerStatus but without writing selectedStatus. Its styling must stay in step
     * with those cases, or a restored filter would look different from one picked by tapping.
     */
    private void setStatus(String status) {
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
        int grayColor = getResources().getColor(R.color.darkGrey);
        // Each code selects one view: "S" the sent toggle, "A" the received toggle, "M" the
        // in-transit toggle and "Q" the quantity-update-pending toggle, the same letters
        // listenerStatus stores.
        switch (status) {
            case "S":
                txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusSend.setTypeface(fontBold);
                txtStatusReceived.setTypeface(fontRegular);
                txtStatusInTransits.setTypeface(fontRegular);
                txtStatusQtyUpdatePending.setTypeface(fontRegular);
                txtStatusSend.setTextColor(Color.WHITE);
                txtStatusReceived.setTextColor(grayColor);
                txtStatusInTransits.setTextColor(grayColor);
                txtStatusQtyUpdatePending.setTextColor(grayColor);
                lblClearStatus.setVisibility(View.VISIBLE);
                break;
            case "A":
                txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusSend.setTypeface(fontRegular);
                txtStatusReceived.setTypeface(fontBold);
                txtStatusInTransits.setTypeface(fontRegular);
                txtStatusQtyUpdatePending.setTypeface(fontRegular);
                txtStatusSend.setTextColor(grayColor);
                txtStatusReceived.setTextColor(Color.WHITE);
                txtStatusInTransits.setTextColor(grayColor);
                txtStatusQtyUpdatePending.setTextColor(grayColor);
                lblClearStatus.setVisibility(View.VISIBLE);
                break;
            case "M":
                txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusSend.setTypeface(fontRegular);
                txtStatusReceived.setTypeface(fontRegular);
                txtStatusQtyUpdatePending.setTypeface(fontRegular);
                txtStatusInTransits.setTypeface(fontBold);
                txtStatusSend.setTextColor(grayColor);
                txtStatusReceived.setTextColor(grayColor);
                txtStatusQtyUpdatePending.setTextColor(grayColor);
                txtStatusInTransits.setTextColor(Color.WHITE);
                lblClearStatus.setVisibility(View.VISIBLE);
                break;
            case "Q":
                txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtStatusSend.setTypeface(fontRegular);
                txtStatusReceived.setTypeface(fontRegular);
                txtStatusInTransits.setTypeface(fontRegular);
                txtStatusQtyUpdatePending.setTypeface(fontBold);
                txtStatusSend.setTextColor(grayColor);
                txtStatusReceived.setTextColor(grayColor);
                txtStatusInTransits.setTextColor(grayColor);
                txtStatusQtyUpdatePending.setTextColor(Color.WHITE);
                lblClearStatus.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows DatePickerFragment under the tag "datePicker" and writes only the formatted text into
     * txtFromDate; no field is updated, because Apply reads the date from the text.
     */
    private View.OnClickListener listenerFromDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DatePickerFragment("Filter", new DatePickerInterface() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    String strDay = String.valueOf(day);
                    String strMonth = String.valueOf(month);
                    String strYear = String.valueOf(year);
                    // Joins day, month name and year with dashes, the day without zero padding:
                    // day 5 gives "5-", then the name Utils.getMonthName returns for the month
                    // number as a string, then "-" and the year.
                    String selectedDate = strDay.concat("-").concat(Utils.getMonthName(strMonth)).concat("-").concat(strYear);
                    txtFromDate.setText(selectedDate);
                    lblClearDate.setVisibility(View.VISIBLE);
                }
            }).show(getSupportFragmentManager(), "datePicker");
        }
    };

    /**
     * Mirrors listenerFromDate but writes txtToDate; both show the shared date clear label.
     */
    private View.OnClickListener listenerToDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DatePickerFragment("Filter", new DatePickerInterface() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    String strDay = String.valueOf(day);
                    String strMonth = String.valueOf(month);
                    String strYear = String.valueOf(year);
                    String selectedDate = strDay.concat("-").concat(Utils.getMonthName(strMonth)).concat("-").concat(strYear);
                    txtToDate.setText(selectedDate);
                    lblClearDate.setVisibility(View.VISIBLE);
                }
            }).show(getSupportFragmentManager(), "datePicker");

        }
    };

    /**
     * Opens the material group list; the choice arrives in onActivityResult under
     * REQ_CODE_MAT_GROUP_LIST.
     */
    private View.OnClickListener listenerMaterialGroupSearch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(StatusReportFilterActivity.this, MaterialGroupListActivity.class);
            startActivityForResult(intent, REQ_CODE_MAT_GROUP_LIST);

        }
    };

    /**
     * Material names are listed per group, so a group must be chosen first; its id goes to
     * MaterialNameListActivity as the "MaterialGroupId" extra.
     */
    private View.OnClickListener listenerMaterialSearch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // TextUtils.isEmpty also covers a null id left by missing launch extras.
            if (!TextUtils.isEmpty(selectedMaterialGroupId) && !selectedMaterialGroupId.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("MaterialGroupId", selectedMaterialGroupId);
                Intent intent = new Intent(StatusReportFilterActivity.this, MaterialNameListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_CODE_MAT_NAME_LIST);
            } else {
                // With no group, the group field shakes for 750 ms to point at what is missing,
                // and a bottom sheet shows the message; both error callbacks are empty, so
                // dismissing it only closes the sheet.
                YoYo.with(Techniques.Shake).duration(750).playOn(txtMaterialGroup);
                new ErrorFragment("Please, Select Material Group", new ErrorInterface() {
                    @Override
                    public void onRetry() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show(getSupportFragmentManager(), "bottom_sheet");
            }

        }
    };

    /**
     * Starts LocationActivity under REQ_CODE_LOCATION without the Type extra that listenerLocation
     * sends.
     */
    private View.OnClickListener listenerDept = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(StatusReportFilterActivity.this, LocationActivity.class);
            startActivityForResult(intent, REQ_CODE_LOCATION);
        }
    };

    /**
     * One listener for all six toggles. Within a group exactly one toggle ends highlighted and the
     * group's code is stored; tapping in one group leaves the other untouched. Tapping the already
     * chosen toggle repeats the same styling, so only the clear label empties a group.
     */
    private View.OnClickListener listenerStatus = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both typefaces are built from asset files on every tap.
            Typeface fontBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
            Typeface fontRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
            int grayColor = getResources().getColor(R.color.darkGrey);
            switch (view.getId()) {
                case R.id.txtStatusSentFilter:
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setTypeface(fontBold);
                    txtStatusReceived.setTypeface(fontRegular);
                    txtStatusInTransits.setTypeface(fontRegular);
                    txtStatusQtyUpdatePending.setTypeface(fontRegular);
                    txtStatusSend.setTextColor(Color.WHITE);
                    txtStatusReceived.setTextColor(grayColor);
                    txtStatusInTransits.setTextColor(grayColor);
                    txtStatusQtyUpdatePending.setTextColor(grayColor);
                    // The stored code is what Apply returns and what setStatus restyles from when
                    // the filter is reopened.
                    selectedStatus = "S";
                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;
                case R.id.txtStatusReceivedFilter:
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setTypeface(fontRegular);
                    txtStatusReceived.setTypeface(fontBold);
                    txtStatusInTransits.setTypeface(fontRegular);
                    txtStatusQtyUpdatePending.setTypeface(fontRegular);
                    txtStatusSend.setTextColor(grayColor);
                    txtStatusReceived.setTextColor(Color.WHITE);
                    txtStatusInTransits.setTextColor(grayColor);
                    txtStatusQtyUpdatePending.setTextColor(grayColor);
                    selectedStatus = "A";
                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;
                case R.id.txtStatusInTransitsFilter:
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setTypeface(fontRegular);
                    txtStatusReceived.setTypeface(fontRegular);
                    txtStatusQtyUpdatePending.setTypeface(fontRegular);
                    txtStatusInTransits.setTypeface(fontBold);
                    txtStatusSend.setTextColor(grayColor);
                    txtStatusReceived.setTextColor(grayColor);
                    txtStatusQtyUpdatePending.setTextColor(grayColor);
                    txtStatusInTransits.setTextColor(Color.WHITE);
                    selectedStatus = "M";
                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;
                case R.id.txtQtyUpdateTransitsFilter:
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setTypeface(fontRegular);
                    txtStatusReceived.setTypeface(fontRegular);
                    txtStatusInTransits.setTypeface(fontRegular);
                    txtStatusQtyUpdatePending.setTypeface(fontBold);
                    txtStatusSend.setTextColor(grayColor);
                    txtStatusReceived.setTextColor(grayColor);
                    txtStatusInTransits.setTextColor(grayColor);
                    txtStatusQtyUpdatePending.setTextColor(Color.WHITE);
                    selectedStatus = "Q";
                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;
                // The type group starts here and uses the same styling rule on the two type
                // toggles.
                case R.id.txtAllFilter:
                    txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtAll.setTypeface(fontBold);
                    txtDelayed.setTypeface(fontRegular);
                    txtAll.setTextColor(Color.WHITE);
                    txtDelayed.setTextColor(grayColor);
                    // Matches the "All" case in setType, so a returned type is restored with the
                    // same look.
                    selectedType = "All";
                    lblClearType.setVisibility(View.VISIBLE);
                    break;
                case R.id.txtDelayedFilter:
                    txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtAll.setTypeface(fontRegular);
                    txtDelayed.setTypeface(fontBold);
                    txtAll.setTextColor(grayColor);
                    txtDelayed.setTextColor(Color.WHITE);
                    selectedType = "Delay";
                    lblClearType.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    /**
     * Each case empties one section's view and backing fields and hides that section's label. The
     * text-field cases also hide the keyboard; the toggle cases instead reset every toggle of the
     * group to grey and regular.
     */
    private View.OnClickListener listenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Typeface fontRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
            int grayColor = getResources().getColor(R.color.darkGrey);
            switch (view.getId()) {
                // Only the text is emptied; selectedDateFrom and selectedDateTo stay as they are,
                // because Apply reads the dates from the text fields.
                case R.id.lblClearDateFilter:
                    txtFromDate.getText().clear();
                    txtToDate.getText().clear();
                    lblClearDate.setVisibility(View.GONE);
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                    break;
                // Clearing the text also fires textWatcherMIS, which hides the label as well;
                // clearFocus takes focus off the autocomplete.
                case R.id.lblClearMISNoFilter:
                    txtMisNoAuto.getText().clear();
                    txtMisNoAuto.clearFocus();
                    lblClearMIS.setVisibility(View.GONE);
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                    break;
                case R.id.lblClearMaterialFilter:
                    txtMaterialName.getText().clear();
                    selectedMaterialId = "";
                    selectedMaterialName = "";
                    lblClearMaterial.setVisibility(View.GONE);
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                    break;
                // Clearing the group also clears the material, because the material was picked
                // from that group's list; otherwise a material could stay behind with no group
                // set.
                case R.id.lblClearMaterialGroupFilter:
                    txtMaterialGroup.getText().clear();
                    txtMaterialName.getText().clear();
                    selectedMaterialGroupId = "";
                    selectedMaterialGroupName = "";
                    selectedMaterialId = "";
                    selectedMaterialName = "";
                    lblClearMaterialGroup.setVisibility(View.GONE);
                    lblClearMaterial.setVisibility(View.GONE);
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                    break;
                // Greys all four status toggles and empties the code, so Apply returns "" for
                // Status.
                case R.id.lblClearStatusFilter:
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setTypeface(fontRegular);
                    txtStatusReceived.setTypeface(fontRegular);
                    txtStatusInTransits.setTypeface(fontRegular);
                    txtStatusQtyUpdatePending.setTypeface(fontRegular);
                    txtStatusSend.setTextColor(grayColor);
                    txtStatusReceived.setTextColor(grayColor);
                    txtStatusInTransits.setTextColor(grayColor);
                    txtStatusQtyUpdatePending.setTextColor(grayColor);

                    // An empty code is also what init skips on reopen, so no toggle is restored as
                    // highlighted.
                    selectedStatus = "";
                    lblClearStatus.setVisibility(View.GONE);
                    break;
                // Same reset for the two type toggles, and Apply then returns "" for Type.
                case R.id.lblClearTypeFilter:
                    txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtAll.setTypeface(fontRegular);
                    txtDelayed.setTypeface(fontRegular);
                    txtAll.setTextColor(grayColor);
                    txtDelayed.setTextColor(grayColor);

                    selectedType = "";

                    lblClearType.setVisibility(View.GONE);
                    break;
                // Location clears empty both the shown name and the id, since Apply returns both.
                case R.id.lblClearSendFromFilter:
                    txtSendFrom.getText().clear();
                    selectedLocationFromId = "";
                    selectedLocationFromName = "";
                    lblClearSendFrom.setVisibility(View.GONE);
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                    break;

                case R.id.lblClearSendToFilter:
                    txtSendTo.getText().clear();
                    selectedLocationToId = "";
                    selectedLocationToName = "";
                    lblClearSendTo.setVisibility(View.GONE);
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                    break;


            }
        }
    };

    /**
     * Despite the name, only looks up and returns the drawable for a resource id; callers apply it
     * with setBackground.
     */
    public Drawable setDrawable(int drawable) {
        return getResources().getDrawable(drawable);
    }

    /**
     * Acts only on RESULT_OK, so a picker closed without choosing leaves the filter unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The old group id is compared before it is overwritten, since comparing after would
        // always match. Example: group "7" with a material chosen, then picking group "9" clears
        // the material, while re-picking "7" keeps it.
        if (requestCode == REQ_CODE_MAT_GROUP_LIST && resultCode == RESULT_OK) {
            // A material picked in another group does not belong to the new one, so it is cleared.
            if (!TextUtils.equals(selectedMaterialGroupId, data.getStringExtra("MaterialGroupId"))) {
                txtMaterialName.getText().clear();
                selectedMaterialId = "";
                selectedMaterialName = "";
                lblClearMaterial.setVisibility(View.GONE);
            }
            selectedMaterialGroupName = data.getStringExtra("MaterialGroupName");
            selectedMaterialGroupId = data.getStringExtra("MaterialGroupId");
            txtMaterialGroup.setText(selectedMaterialGroupName);
            // The label is shown only for a name that is not blank after trimming; it is not
            // hidden here for a blank one.
            if (selectedMaterialGroupName.trim().length() != 0)
                lblClearMaterialGroup.setVisibility(View.VISIBLE);
        }
        // The material comes back as both name and id; Apply returns both.
        if (requestCode == REQ_CODE_MAT_NAME_LIST && resultCode == RESULT_OK) {
            selectedMaterialName = data.getStringExtra("MaterialName");
            selectedMaterialId = data.getStringExtra("MaterialId");
            txtMaterialName.setText(selectedMaterialName);
            if (selectedMaterialName.trim().length() != 0)
                lblClearMaterial.setVisibility(View.VISIBLE);
        }
        // The Type extra of the result decides which direction is filled; a result whose Type is
        // missing or matches neither value changes nothing.
        if (requestCode == REQ_CODE_LOCATION && resultCode == RESULT_OK) {
            String type = data.getStringExtra("Type");
            // equalsIgnoreCase lets "sendfrom" or "SENDFROM" match as well.
            if (type != null && type.equalsIgnoreCase("SendFrom")) {
                selectedLocationFromName = data.getStringExtra("LocationName");
                selectedLocationFromId = data.getStringExtra("LocationId");
                // As with the group, a blank name fills the field but leaves the label as it was.
                if (selectedLocationFromName.trim().length() != 0)
                    lblClearSendFrom.setVisibility(View.VISIBLE);
                txtSendFrom.setText(selectedLocationFromName);
            } else if (type != null && type.equalsIgnoreCase("SendTo")) {
                selectedLocationToName = data.getStringExtra("LocationName");
                selectedLocationToId = data.getStringExtra("LocationId");
                if (selectedLocationToName.trim().length() != 0)
                    lblClearSendTo.setVisibility(View.VISIBLE);
                txtSendTo.setText(selectedLocationToName);
            }

        }
    }

    /**
     * Keeps the MIS clear label in step with the field's text, whether the text comes from typing,
     * a picked suggestion or a clear.
     */
    private TextWatcher textWatcherMIS = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text of only spaces counts as empty, e.g. "  " hides the label, which matches the
            // trim Apply does.
            if (s != null && s.toString().trim().length() > 0)
                lblClearMIS.setVisibility(View.VISIBLE);
            else
                lblClearMIS.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds the result under the same keys init reads, so passing these extras back in when
     * reopening the filter restores every section.
     */
    private View.OnClickListener listenerApplyFilter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read from the field, so a typed MIS number is returned even if it was never picked
            // from the suggestions.
            String misNo = txtMisNoAuto.getText().toString().trim();
            String dateFrom = txtFromDate.getText().toString().trim();
            String dateTo = txtToDate.getText().toString().trim();

            Intent intent = new Intent();
            intent.putExtra("MisNo", misNo);
            intent.putExtra("DateFrom", dateFrom);
            intent.putExtra("DateTo", dateTo);
            // Ids and names are returned together so the caller can both query by id and send the
            // names back in for display.
            intent.putExtra("GroupId", selectedMaterialGroupId);
            intent.putExtra("GroupName", selectedMaterialGroupName);
            intent.putExtra("SendFromId", selectedLocationFromId);
            intent.putExtra("SendToId", selectedLocationToId);
            intent.putExtra("LocationFromName", selectedLocationFromName);
            intent.putExtra("LocationToName", selectedLocationToName);
            intent.putExtra("Status", selectedStatus);
            intent.putExtra("Type", selectedType);
            intent.putExtra("MaterialId", selectedMaterialId);
            intent.putExtra("MaterialName", selectedMaterialName);
            // setResult must come before finish for the caller to receive RESULT_OK with this
            // intent.
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * One picker activity serves both directions; the "Type" extra tells it which, and
     * onActivityResult expects "SendFrom" or "SendTo" back in the result's Type extra to choose
     * the field.
     */
    private View.OnClickListener listenerLocation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(StatusReportFilterActivity.this, LocationActivity.class);
            // A view id other than the two location fields starts nothing.
            switch (view.getId()) {
                case R.id.txtSendFromFilter:
                    bundle.putString("Type", "SendFrom");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_CODE_LOCATION);
                    break;
                case R.id.txtSendToFilter:
                    bundle.putString("Type", "SendTo");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_CODE_LOCATION);
                    break;
            }
        }
    };

    /**
     * Leaves without a result, so every edit made on this screen is dropped.
     */
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
