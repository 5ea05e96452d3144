/*
 * Shows the status report for one dispatch record and offers actions on it: expand its details,
 * view, download, email or share the report, and start quantity verification. Almost every value
 * comes from the launching Intent's extras, and the item list comes from PrefManager; init() reads
 * them into fields once. init() then fills the header labels, picks one transport panel by type
 * id, lists the items, and colours a four-step progress bar from the status text. The five click
 * listeners are fields, so they already exist when init() attaches them, and they read the same
 * fields later when tapped. Verification copies the items into the ReceivedMat database table
 * before opening ReceiveQtyActivity.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.receive.ReceiveQtyActivity;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.utilities.Downloader;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A single screen whose state is held in fields. Views are looked up once in init(), and the
 * record's values are copied from the Intent extras, so the click listeners and the inner panel
 * handlers can use them long after init() returns.
 */
public class MisStatusActivity extends AppCompatActivity {

    /**
     * linearMain is the area captured as the WhatsApp screenshot, and linearItemList holds the
     * inflated item rows. Each *Inner layout is the collapsible body of one transport panel, shown
     * or hidden by that panel's click handler.
     */
    private LinearLayout linearMain, linearItemList, linearOVInner, linearTravelInner, linearRailwayInner, linearTransportInner, linearPersonInner, linearOtherInner,
            linearAirInner, linearCargoInner, linearCourierInner;
    /**
     * Raw strings taken from the Intent extras. Any of them is null when its extra is missing or
     * when there are no extras at all, and the code treats null and "" alike through
     * TextUtils.isEmpty. transportTypeid picks the transport panel, status picks the progress
     * colouring, and isVarified and reportLink decide whether the verify and view buttons appear.
     */
    private String misId, misNo, challanNo, sendFrom, sendTo, sendDateTime, receiveDateTime, expectedDateTime, status, reportLink,
            transportTypeid, vehicleNo, gstNo, refNo, driverNm, driverContactNo, isVarified, transportNo;
    /**
     * Starts as an empty list so the isEmpty checks in init() and listenerVerify still work when
     * the activity is launched without extras. When extras are present it is replaced by the list
     * from PrefManager.
     */
    private List<ItemDetailsReceive> listReceivedQty = new ArrayList<>();
    /**
     * Created in init() and used only by listenerVerify, which rewrites the ReceivedMat table.
     */
    private DbHelper dbHelper;
    /**
     * Arrow icons that show a panel's state. Rotation 0 means the panel is collapsed and 180 means
     * it is expanded, and every toggle handler sets them as a pair with its panel's visibility.
     */
    private ImageView imgArrowItemDetails, imgOVArrow, imgTravelArrow, imgRailwayArrow, imgPersonArrow, imgAirArrow, imgOtherArrow,
            imgCourierArrow, imgCargoArrow, imgTransportArrow;
    /**
     * Detail labels of the nine transport panels. They are filled only when their panel is
     * expanded, and only from non-empty values, so a missing value keeps whatever text the layout
     * gives the label.
     */
    private TextView lblTravelName, lblTravelNo, lblTravelDriverName, lblTravelContactNo, lblTravelGSTNo, lblRailwayCompanyName, lblRailwayLrNo,
            lblRailwayContactNo, lblOVContactNo, lblOVPersonName, lblOVVehicleNo, lblOVCompanyName, lblPersonCompanyName
            , lblPersonName, lblPersonContactNo, lblAirCompanyName, lblAirLrNo, lblAirContactNo, lblAirGSTNo,
            lblOtherCompanyName, lblOtherContactPersonName, lblOtherContactNo, lblOtherGSTNo, lblOtherRefNo, lblCargoCompanyName,
            lblCargoBiltyNo, lblCargoGSTNo, lblCargoContactNo, lblCourierCompanyName, lblCourierReceiptNo, lblCourierContactNo,
            lblCourierGSTNo, lblTransportCompanyName, lblTransportLrNo, lblTransportGSTNo, lblTransportContactNo;

    /**
     * Lifecycle entry point; all setup happens in init().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init() runs, because every findViewById call in
        // init() depends on it and would return null otherwise.
        setContentView(R.layout.activity_mis_status);

        init();
    }

    /**
     * Runs once from onCreate. It binds views, copies the extras into fields, and configures each
     * section in turn: transport panel, header labels, verify and view buttons, item list,
     * progress bar. It ends by attaching the five action listeners. The order matters in one place
     * only: the fields must be read from the extras before any section checks them.
     */
    private void init() {
        // Kept in a field because listenerWhatsApp renders this view to a bitmap after init() has
        // returned.
        linearMain = findViewById(R.id.linearMainDetailReport);
        TextView lblMisNo = findViewById(R.id.lblMISNoItemSend);
        TextView lblChallanNo = findViewById(R.id.lblChallanNoItemSend);

        TextView lblSendFrom = findViewById(R.id.lblSendFromItemSend);
        TextView lblSendTo = findViewById(R.id.lblSendToItemSend);
        TextView lblSendDateTime =findViewById(R.id.lblSendDateTimeItemSend);
        TextView lblReceiveDateTime =findViewById(R.id.lblReceiveDateTimeItemSend);
        TextView lblExpectedDateTime = findViewById(R.id.lblExpectedDateTimeItemSend);

        // The item-details header, which is hidden when there are no items; the rows themselves go
        // into linearItemList.
        LinearLayout linearItemDetailsMain = findViewById(R.id.linearItemDetailsMainItemStsRpt);
        linearItemList = findViewById(R.id.linearItemDetailsItemStsRpt);
        LinearLayout linearWhatsApp = findViewById(R.id.linearWhatsAppItemStsReport);
        // Panel shown only when no transport type id was given.
        LinearLayout linearTransportNotAvailable = findViewById(R.id.linearTransportDetailsNotAvailable);
        LinearLayout linearView = findViewById(R.id.linearViewItemStsReport);
        LinearLayout linearDownload = findViewById(R.id.linearDownloadItemStsReport);
        LinearLayout linearEmail = findViewById(R.id.linearEmailItemStsReport);
        LinearLayout linearVerifyQty = findViewById(R.id.linearVerifyQtyItemStsRpt);

        imgArrowItemDetails = findViewById(R.id.imgArrowItemList);

        // The four progress icons and the three lines between them; the status block near the end
        // of init() colours them.
        ImageView imgSent = findViewById(R.id.viewSentItemStsRpt);
        View viewLineSentInTransit = findViewById(R.id.viewLineSentInTItemStsRpt);
        ImageView imgInTransit = findViewById(R.id.viewInTransitsItemStsRpt);
        View viewTransReceive = findViewById(R.id.viewTransReceiveItemStsRpt);
        ImageView imgReceive = findViewById(R.id.viewReceiveItemStsRpt);
        View viewTransQtyReceivePending = findViewById(R.id.viewTransQtyReceivePendingItemStsRpt);
        ImageView imgQtyReceivePending = findViewById(R.id.viewQtyReceivePendingItemStsRpt);

        // Header that expands or collapses whichever transport panel is chosen; its click listener
        // is set inside the matching branch below.
        LinearLayout linearTransportMain = findViewById(R.id.linearTransportMainItemReceiveMaterial);

        TextView lblItemCount = findViewById(R.id.lblItemCountStsReport);

        lblOVCompanyName = findViewById(R.id.lblCompanyNameOVItemReceiveMat);
        lblOVVehicleNo = findViewById(R.id.lblVehicelNoOVItemReceiveMat);
        lblOVPersonName = findViewById(R.id.lblPersonNameOVItemReceiveMat);
        lblOVContactNo = findViewById(R.id.lblContactNoOVItemReceiveMat);
        // Header text of the own-vehicle panel, which changes with the id that selected that
        // panel.
        TextView lblOwnVehicle = findViewById(R.id.lblHeaderOwnVehicleItemMisStatus);
        imgOVArrow = findViewById(R.id.imgArrowLinearTransOVItemReceiveMat);
        LinearLayout linearOwnVehicle = findViewById(R.id.linearOwnVehicleItemReceiveMaterial);
        linearOVInner = findViewById(R.id.linearTransDataOvItemReceiveMat);

        lblTravelName = findViewById(R.id.lblTravelNameTravelItemReceiveMat);
        lblTravelNo = findViewById(R.id.lblTravelNoTravelItemReceiveMat);
        lblTravelDriverName = findViewById(R.id.lblDriverNameTravelItemReceiveMat);
        lblTravelContactNo = findViewById(R.id.lblContactNoTravelItemReceiveMat);
        lblTravelGSTNo = findViewById(R.id.lblGSTNoTravelItemReceiveMat);
        imgTravelArrow = findViewById(R.id.imgArrowTravelItemReceiveMat);
        LinearLayout linearTravel = findViewById(R.id.linearTravelItemReceiveMaterial);
        linearTravelInner = findViewById(R.id.linearTransDataTravelsItemReceiveMat);

        lblCargoCompanyName = findViewById(R.id.lblCompanyNameCargoItemReceiveMat);
        lblCargoBiltyNo = findViewById(R.id.lblBiltyNoCargoItemReceiveMat);
        lblCargoGSTNo = findViewById(R.id.lblGSTNoCargoItemReceiveMat);
        lblCargoContactNo = findViewById(R.id.lblContactNoCargoItemReceiveMat);
        imgCargoArrow = findViewById(R.id.imgArrowCargoItemReceiveMat);
        LinearLayout linearCargo = findViewById(R.id.linearCargoItemReceiveMaterial);
        linearCargoInner = findViewById(R.id.linearTransDataCargoItemReceiveMat);

        lblCourierCompanyName = findViewById(R.id.lblCompanyNameCourierItemReceiveMat);
        lblCourierReceiptNo = findViewById(R.id.lblReceiptNoCourierItemReceiveMat);
        lblCourierContactNo = findViewById(R.id.lblContactNoCourierItemReceiveMat);
        lblCourierGSTNo = findViewById(R.id.lblGSTNoCourierItemReceiveMat);
        imgCourierArrow = findViewById(R.id.imgArrowCourierItemReceiveMat);
        LinearLayout linearCourier = findViewById(R.id.linearCourierItemReceiveMaterial);
        linearCourierInner = findViewById(R.id.linearTransDataCourierItemReceiveMat);

        lblTransportCompanyName = findViewById(R.id.lblCompanyNameTransportItemReceiveMat);
        lblTransportLrNo = findViewById(R.id.lblLrNoTransportItemReceiveMat);
        lblTransportContactNo = findViewById(R.id.lblContactNoTransportItemReceiveMat);
        lblTransportGSTNo = findViewById(R.id.lblGSTNoTransportItemReceiveMat);
        imgTransportArrow = findViewById(R.id.imgArrowTransportItemReceiveMat);
        LinearLayout linearTransport = findViewById(R.id.linearTransportItemReceiveMaterial);
        linearTransportInner = findViewById(R.id.linearTransDataTransportItemReceiveMat);

        lblRailwayCompanyName = findViewById(R.id.lblCompanyNameRailwayItemReceiveMat);
        lblRailwayLrNo = findViewById(R.id.lblLrNoRailwayItemReceiveMat);
        lblRailwayContactNo = findViewById(R.id.lblContactNoRailwayItemReceiveMat);
        imgRailwayArrow = findViewById(R.id.imgArrowRailwayItemReceiveMat);
        LinearLayout linearRailway = findViewById(R.id.linearTrainItemReceiveMaterial);
        linearRailwayInner = findViewById(R.id.linearTransDataTrainItemReceiveMat);

        lblPersonCompanyName = findViewById(R.id.lblCompanyNamePersonItemReceiveMat);
        lblPersonName = findViewById(R.id.lblPersonNamePersonItemReceiveMat);
        lblPersonContactNo = findViewById(R.id.lblContactNoPersonItemReceiveMat);
        imgPersonArrow = findViewById(R.id.imgArrowPersonItemReceiveMat);
        LinearLayout linearPerson = findViewById(R.id.linearPersonItemReceiveMaterial);
        linearPersonInner = findViewById(R.id.linearTransDataPersonItemReceiveMat);

        lblAirCompanyName = findViewById(R.id.lblCompanyNameAirItemReceiveMat);
        lblAirLrNo = findViewById(R.id.lblLrNoAirItemReceiveMat);
        lblAirContactNo = findViewById(R.id.lblContactNoAirItemReceiveMat);
        lblAirGSTNo = findViewById(R.id.lblGSTNoAirItemReceiveMat);
        imgAirArrow = findViewById(R.id.imgArrowAirItemReceiveMat);
        LinearLayout linearAir = findViewById(R.id.linearAirItemReceiveMaterial);
        linearAirInner = findViewById(R.id.linearTransDataAirItemReceiveMat);

        lblOtherCompanyName = findViewById(R.id.lblCompanyNameOtherItemReceiveMat);
        lblOtherRefNo = findViewById(R.id.lblRefNoOtherItemReceiveMat);
        lblOtherContactNo = findViewById(R.id.lblContactNoOtherItemReceiveMat);
        lblOtherContactPersonName = findViewById(R.id.lblPersonNameOtherItemReceiveMat);
        lblOtherGSTNo = findViewById(R.id.lblGSTNoOtherItemReceiveMat);
        imgOtherArrow = findViewById(R.id.imgArrowOtherItemReceiveMat);
        LinearLayout linearOther = findViewById(R.id.linearOtherItemReceiveMaterial);
        linearOtherInner = findViewById(R.id.linearTransDataOtherItemReceiveMat);

        // Supplies the item list read below; only needed inside init().
        PrefManager prefManager = new PrefManager(this);
        dbHelper = new DbHelper(this);

        // When the activity is started without extras, every string field stays null and the list
        // stays empty, so each section below takes its empty or "N/A" path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            misId = bundle.getString("MISId");
            misNo = bundle.getString("MisNo");
            challanNo = bundle.getString("ChallanNo");
            isVarified = bundle.getString("IsVarified");
            sendFrom = bundle.getString("SendFrom");
            sendTo = bundle.getString("SendTo");
            sendDateTime = bundle.getString("SendDateTime");
            receiveDateTime = bundle.getString("ReceiveDateTime");
            transportTypeid = bundle.getString("TransportTypeId");
            transportNo = bundle.getString("TransportNo");
            gstNo = bundle.getString("GSTNo");
            vehicleNo = bundle.getString("VehicleNo");
            refNo = bundle.getString("RefNo");
            driverNm = bundle.getString("DriverName");
            driverContactNo = bundle.getString("DriverContactNo");
            // The expected date and time is read from the key "ExceptedTime", so a caller must use
            // that exact key for it to appear.
            expectedDateTime = bundle.getString("ExceptedTime");
            status = bundle.getString("Status");
            reportLink = bundle.getString("ReportLink");
            // The items come from preferences rather than from the Intent, so they are whatever
            // list PrefManager holds when this screen opens.
            listReceivedQty = prefManager.getItemList();

        }

        // An empty or missing type id shows the "not available" panel instead. A non-empty id that
        // matches none of the branches below sets no panel visibility and no click listener, yet
        // still makes linearTransportMain visible at the end.
        if (!TextUtils.isEmpty(transportTypeid)) {
            // Lower-cased once so the later exact equals() checks in the own-vehicle branch match
            // regardless of the case the id arrived in.
            String transportMode = transportTypeid.toLowerCase();
            // Either of two ids selects the own-vehicle panel; the header text set just below
            // tells them apart.
            if (transportMode.equalsIgnoreCase("2790300d-872f-4a9a-a692-996f163b467f") || transportMode.equalsIgnoreCase("c917778c-3e4f-47c5-9890-de4da617bcdb")) {
                //visible own vehicle
                linearOwnVehicle.setVisibility(View.VISIBLE);
                // Every branch hides the other eight transport panels and the "not available"
                // panel, so exactly one panel is visible.
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);
                // The id has already been lower-cased and the literals are lower case, so equals()
                // here agrees with the equalsIgnoreCase test above.
                if (transportMode.equals("2790300d-872f-4a9a-a692-996f163b467f")) {
                    lblOwnVehicle.setText(getResources().getString(R.string.transport_by_own_vehicle));
                }
                else if (transportMode.equals("c917778c-3e4f-47c5-9890-de4da617bcdb")) {
                    lblOwnVehicle.setText(getResources().getString(R.string.transport_by_company_vehicle));

                }

                // Toggles the inner panel on each tap. The labels are filled when the panel opens,
                // not during init(), which keeps the last shown values if the fields ever change
                // between taps.
                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Visibility is the only state kept, so a tap while the panel is open
                        // closes it and resets the arrow.
                        if (linearOVInner.getVisibility() == View.VISIBLE) {
                            linearOVInner.setVisibility(View.GONE);
                            imgOVArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                // transportNo goes into the first (company) label of every panel
                                // type. Each label is set only when its value is non-empty.
                                lblOVCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(vehicleNo)) {
                                lblOVVehicleNo.setText(vehicleNo);
                            }
                            if (!TextUtils.isEmpty(driverNm)) {
                                lblOVPersonName.setText(driverNm);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblOVContactNo.setText(driverContactNo);
                            }
                            // Made visible at alpha 0 and then animated to full opacity, which
                            // fades the panel in. Without the setAlpha(0) call the panel would
                            // already be opaque and no fade would show.
                            linearOVInner.setVisibility(View.VISIBLE);
                            linearOVInner.setAlpha(0.0f);

                            // translationY(0) keeps the panel at its rest position.
                            // setListener(null) clears any listener left on the view's shared
                            // animator so nothing else runs when the fade ends.
                            linearOVInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            // A 180 degree turn marks the panel as open; the close path sets it
                            // back to 0.
                            imgOVArrow.setRotation(180);
                        }
                    }
                });

            }
            else if (transportMode.equalsIgnoreCase("43ad9a1b-b9ff-4620-9a0c-29eff34333b2")) {
                // Id branch for the travel panel. It shows transportNo, vehicleNo, driverNm,
                // driverContactNo and gstNo in the travel labels.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.VISIBLE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearTravelInner.getVisibility() == View.VISIBLE) {
                            linearTravelInner.setVisibility(View.GONE);
                            imgTravelArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblTravelName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(vehicleNo)) {
                                lblTravelNo.setText(vehicleNo);
                            }
                            if (!TextUtils.isEmpty(driverNm)) {
                                lblTravelDriverName.setText(driverNm);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblTravelContactNo.setText(driverContactNo);
                            }
                            if (!TextUtils.isEmpty(gstNo)) {
                                lblTravelGSTNo.setText(gstNo);
                            }
                            linearTravelInner.setVisibility(View.VISIBLE);
                            linearTravelInner.setAlpha(0.0f);

                            linearTravelInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgTravelArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("5763589c-b0c8-47b2-90f7-4bbb84af1845")) {
                // Id branch for the railway panel. refNo fills its LR-number label, and it has no
                // GST label.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.VISIBLE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearRailwayInner.getVisibility() == View.VISIBLE) {
                            linearRailwayInner.setVisibility(View.GONE);
                            imgRailwayArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblRailwayCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(refNo)) {
                                lblRailwayLrNo.setText(refNo);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblRailwayContactNo.setText(driverContactNo);
                            }

                            linearRailwayInner.setVisibility(View.VISIBLE);
                            linearRailwayInner.setAlpha(0.0f);

                            linearRailwayInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgRailwayArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("16a56cb6-09c9-46e3-8b11-02ab723b5b33")) {
                // Id branch for the transport panel. transportNo, refNo, driverContactNo and gstNo
                // fill its four labels.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.VISIBLE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearTransportInner.getVisibility() == View.VISIBLE) {
                            linearTransportInner.setVisibility(View.GONE);
                            imgTransportArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblTransportCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(refNo)) {
                                lblTransportLrNo.setText(refNo);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblTransportContactNo.setText(driverContactNo);
                            }
                            if (!TextUtils.isEmpty(gstNo)) {
                                lblTransportGSTNo.setText(gstNo);
                            }

                            linearTransportInner.setVisibility(View.VISIBLE);
                            linearTransportInner.setAlpha(0.0f);

                            linearTransportInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgTransportArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("ea6e4dab-1717-4f89-97ff-9dd84d85d2cc")) {
                // Id branch for the cargo panel. refNo is shown as the bilty number.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.VISIBLE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearCargoInner.getVisibility() == View.VISIBLE) {
                            linearCargoInner.setVisibility(View.GONE);
                            imgCargoArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblCargoCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(refNo)) {
                                lblCargoBiltyNo.setText(refNo);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblCargoContactNo.setText(driverContactNo);
                            }
                            if (!TextUtils.isEmpty(gstNo)) {
                                lblCargoGSTNo.setText(gstNo);
                            }

                            linearCargoInner.setVisibility(View.VISIBLE);
                            linearCargoInner.setAlpha(0.0f);

                            linearCargoInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgCargoArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("49080939-3086-4f32-835e-e8dfa9f08a95")) {
                // Id branch for the courier panel. refNo is shown as the receipt number.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.VISIBLE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearCourierInner.getVisibility() == View.VISIBLE) {
                            linearCourierInner.setVisibility(View.GONE);
                            imgCourierArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblCourierCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(refNo)) {
                                lblCourierReceiptNo.setText(refNo);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblCourierContactNo.setText(driverContactNo);
                            }
                            if (!TextUtils.isEmpty(gstNo)) {
                                lblCourierGSTNo.setText(gstNo);
                            }

                            linearCourierInner.setVisibility(View.VISIBLE);
                            linearCourierInner.setAlpha(0.0f);

                            linearCourierInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgCourierArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("54bbd3ec-5286-4264-b1f7-f49449e08e1b")) {
                // Id branch for the person panel. driverNm is shown as the person name, and there
                // are no reference or GST labels.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.VISIBLE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearPersonInner.getVisibility() == View.VISIBLE) {
                            linearPersonInner.setVisibility(View.GONE);
                            imgPersonArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblPersonCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(driverNm)) {
                                lblPersonName.setText(driverNm);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblPersonContactNo.setText(driverContactNo);
                            }

                            linearPersonInner.setVisibility(View.VISIBLE);
                            linearPersonInner.setAlpha(0.0f);

                            linearPersonInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgPersonArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("604c1efd-bd71-4464-8bd8-f4d1ab8a1b81")) {
                // Id branch for the air panel. refNo fills its LR-number label.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.VISIBLE);
                linearOther.setVisibility(View.GONE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearAirInner.getVisibility() == View.VISIBLE) {
                            linearAirInner.setVisibility(View.GONE);
                            imgAirArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblAirCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(refNo)) {
                                lblAirLrNo.setText(refNo);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblAirContactNo.setText(driverContactNo);
                            }
                            if (!TextUtils.isEmpty(gstNo)) {
                                lblAirGSTNo.setText(gstNo);
                            }

                            linearAirInner.setVisibility(View.VISIBLE);
                            linearAirInner.setAlpha(0.0f);

                            linearAirInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgAirArrow.setRotation(180);
                        }
                    }
                });
            }
            else if (transportMode.equalsIgnoreCase("b55d377d-d296-419f-b716-a8aa877015ed")) {
                // Id branch for the other panel, the one that shows the most values: transportNo,
                // refNo, driverNm, driverContactNo and gstNo.
                linearOwnVehicle.setVisibility(View.GONE);
                linearTravel.setVisibility(View.GONE);
                linearCargo.setVisibility(View.GONE);
                linearCourier.setVisibility(View.GONE);
                linearTransport.setVisibility(View.GONE);
                linearRailway.setVisibility(View.GONE);
                linearPerson.setVisibility(View.GONE);
                linearAir.setVisibility(View.GONE);
                linearOther.setVisibility(View.VISIBLE);
                linearTransportNotAvailable.setVisibility(View.GONE);

                linearTransportMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linearOtherInner.getVisibility() == View.VISIBLE) {
                            linearOtherInner.setVisibility(View.GONE);
                            imgOtherArrow.setRotation(0);
                        } else {
                            if (!TextUtils.isEmpty(transportNo)) {
                                lblOtherCompanyName.setText(transportNo);
                            }
                            if (!TextUtils.isEmpty(refNo)) {
                                lblOtherRefNo.setText(refNo);
                            }
                            if (!TextUtils.isEmpty(driverNm)) {
                                lblOtherContactPersonName.setText(driverNm);
                            }
                            if (!TextUtils.isEmpty(driverContactNo)) {
                                lblOtherContactNo.setText(driverContactNo);
                            }
                            if (!TextUtils.isEmpty(gstNo)) {
                                lblOtherGSTNo.setText(gstNo);
                            }

                            linearOtherInner.setVisibility(View.VISIBLE);
                            linearOtherInner.setAlpha(0.0f);

                            linearOtherInner.animate().translationY(0).alpha(1.0f)
                                    .setListener(null);
                            imgOtherArrow.setRotation(180);
                        }
                    }
                });
            }

            // Reached for any non-empty id, including one that matched none of the branches.
            linearTransportMain.setVisibility(View.VISIBLE);
        }
        else {
            linearTransportNotAvailable.setVisibility(View.VISIBLE);
        }

        // Each header label falls back to "N/A" when its value is null or empty, so no label keeps
        // its layout placeholder.
        if (!TextUtils.isEmpty(challanNo)) {
            lblChallanNo.setText(challanNo);
        }
        else {
            lblChallanNo.setText("N/A");
        }

        if (!TextUtils.isEmpty(sendFrom)) {
            // Send-from and send-to pass through Utils.convertFirstLetterCap before display; the
            // date and number fields are shown as received.
            lblSendFrom.setText(Utils.convertFirstLetterCap(sendFrom));
        }
        else {
            lblSendFrom.setText("N/A");
        }

        if (!TextUtils.isEmpty(sendTo)) {
            lblSendTo.setText(Utils.convertFirstLetterCap(sendTo));
        }
        else {
            lblSendTo.setText("N/A");
        }

        if (!TextUtils.isEmpty(sendDateTime)) {
            lblSendDateTime.setText(sendDateTime);
        }
        else {
            lblSendDateTime.setText("N/A");
        }

        if (!TextUtils.isEmpty(receiveDateTime)) {
            lblReceiveDateTime.setText(receiveDateTime);
        }
        else {
            lblReceiveDateTime.setText("N/A");
        }

        if (!TextUtils.isEmpty(expectedDateTime)) {
            lblExpectedDateTime.setText(expectedDateTime);
        }
        else {
            lblExpectedDateTime.setText("N/A");
        }

        if (!TextUtils.isEmpty(misNo)) {
            lblMisNo.setText(misNo);
        }
        else {
            lblMisNo.setText("N/A");
        }

        // The verify button appears only when IsVarified equals "false" in any letter case. A
        // missing value, "true" or any other text hides it.
        if (!TextUtils.isEmpty(isVarified)) {
            if (isVarified.equalsIgnoreCase("false")) {
                linearVerifyQty.setVisibility(View.VISIBLE);
            }
            else {
                linearVerifyQty.setVisibility(View.GONE);
            }
        }
        else {
            linearVerifyQty.setVisibility(View.GONE);
        }

        // Viewing needs a link, so the view button is hidden without one. The email, download and
        // WhatsApp buttons are not hidden this way.
        if (!TextUtils.isEmpty(reportLink)) {
            linearView.setVisibility(View.VISIBLE);
        }
        else {
            linearView.setVisibility(View.GONE);
        }

        /*
         * For Item List
         * */
        if (!listReceivedQty.isEmpty()) {
            // Clears any rows already present, so a second run of init() does not list the items
            // twice.
            linearItemList.removeAllViews();

            // Item count is the number of list entries, including any whose total quantity is
            // empty.
            String strItemCount = String.valueOf(listReceivedQty.size());
            double totalQty = 0;

            for (int j = 0; j < listReceivedQty.size(); j++) {
                // A fresh row is inflated for each item and filled from its getters.
                View viewItem = LayoutInflater.from(this).inflate(R.layout.item_details, null);

                TextView lblItemName = viewItem.findViewById(R.id.lblItemNameItemDetails);
                TextView lblTotalQty = viewItem.findViewById(R.id.lblTotalQtyItemDetails);
                TextView lblAcceptedQty = viewItem.findViewById(R.id.lblAcceptedQtyItemDetails);
                TextView lblRemarks = viewItem.findViewById(R.id.lblRemarksItemDetails);
                View viewBottom = viewItem.findViewById(R.id.viewBottomItemDetails);

                lblItemName.setText(listReceivedQty.get(j).getItemName());
                lblTotalQty.setText(listReceivedQty.get(j).getTotalQty());
                lblAcceptedQty.setText(listReceivedQty.get(j).getAcceptedQty());
                lblRemarks.setText(listReceivedQty.get(j).getRemarks());

                // An empty total is skipped in the sum but the item still counts. For example,
                // totals "4", "" and "3.5" give a count of 3 and a quantity of 7.5.
                if (!listReceivedQty.get(j).getTotalQty().isEmpty()) {
                    double tQty = Double.parseDouble(listReceivedQty.get(j).getTotalQty());
                    totalQty = totalQty + tQty;
                }

                // Only the last row shows its bottom divider; the rest hide it.
                if (j == listReceivedQty.size() - 1) {
                    viewBottom.setVisibility(View.VISIBLE);
                }
                else {
                    viewBottom.setVisibility(View.GONE);
                }

                linearItemList.addView(viewItem);

                // Pattern "0" prints no decimals and rounds with DecimalFormat's default half-even
                // mode. Continuing the example above, 7.5 is shown as "8".
                DecimalFormat decimalFormat = new DecimalFormat("0");

                // The summary is rewritten on every pass, so after the last pass it holds the full
                // count and sum, for example "Item : 3 | Qty : 8".
                lblItemCount.setText("Item : " + strItemCount + " | Qty : " + decimalFormat.format(totalQty));
            }


            // The header is shown only when rows exist. Tapping it toggles the rows and the arrow
            // directly, with no fade.
            linearItemDetailsMain.setVisibility(View.VISIBLE);
            linearItemDetailsMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (linearItemList.getVisibility() == View.VISIBLE) {
                        linearItemList.setVisibility(View.GONE);
                        imgArrowItemDetails.setRotation(0);
                    }
                    else {
                        linearItemList.setVisibility(View.VISIBLE);
                        imgArrowItemDetails.setRotation(180);
                    }
                }
            });

        }
        else {
            // With no items the header is hidden, and linearItemList keeps whatever the layout
            // gave it.
            linearItemDetailsMain.setVisibility(View.GONE);
        }

        // Only the first letter of the status, in any case, chooses the stage: s, m, a or q light
        // one, two, three or all four steps. Any other letter, or an empty status, leaves the
        // icons and lines as the layout draws them.
        if (!TextUtils.isEmpty(status)) {
            // Sent stage: only the first icon is primary, and all three connecting lines are grey.
            if (status.toLowerCase().startsWith("s")) {
                imgSent.setImageResource(R.drawable.ic_primary);
                imgInTransit.setImageResource(R.drawable.ic_grey);
                imgReceive.setImageResource(R.drawable.ic_grey);
                imgQtyReceivePending.setImageResource(R.drawable.ic_grey);
                viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.darkGrey));
                viewTransReceive.setBackgroundColor(getResources().getColor(R.color.darkGrey));
                viewTransQtyReceivePending.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            }
            else if (status.toLowerCase().startsWith("m")) {
                imgSent.setImageResource(R.drawable.ic_primary);
                imgInTransit.setImageResource(R.drawable.ic_primary);
                imgReceive.setImageResource(R.drawable.ic_grey);
                imgQtyReceivePending.setImageResource(R.drawable.ic_grey);
                viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewTransReceive.setBackgroundColor(getResources().getColor(R.color.darkGrey));
                viewTransQtyReceivePending.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            }
            else if (status.toLowerCase().startsWith("a")) {
                imgSent.setImageResource(R.drawable.ic_primary);
                imgInTransit.setImageResource(R.drawable.ic_primary);
                imgReceive.setImageResource(R.drawable.ic_primary);
                imgQtyReceivePending.setImageResource(R.drawable.ic_grey);
                viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewTransReceive.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewTransQtyReceivePending.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            }
            else if (status.toLowerCase().startsWith("q")) {
                imgSent.setImageResource(R.drawable.ic_primary);
                imgInTransit.setImageResource(R.drawable.ic_primary);
                imgReceive.setImageResource(R.drawable.ic_primary);
                imgQtyReceivePending.setImageResource(R.drawable.ic_primary);
                viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewTransReceive.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewTransQtyReceivePending.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        }

        // The listener fields are initialised when the activity object is constructed, before
        // onCreate runs, so none of them is null here.
        linearVerifyQty.setOnClickListener(listenerVerify);

        linearEmail.setOnClickListener(listenerEmail);

        linearDownload.setOnClickListener(listenerDownload);

        linearView.setOnClickListener(listenerView);

        linearWhatsApp.setOnClickListener(listenerWhatsApp);
    }

    /**
     * Opens a chooser of mail apps with a prefilled message. It uses ACTION_SENDTO with a mailto:
     * URI, so only apps that handle mailto are offered.
     */
    private View.OnClickListener listenerEmail = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The body carries only the report link. A null link is appended as the text "null"
            // rather than left out.
            String strPdfBody = "REPORT LINK : \n\n" + reportLink;

            // String.concat needs a non-null argument, so this line relies on misNo being present.
            String subject = "Status Report : ".concat(misNo);
            // The subject and body go in as query parameters on a bare mailto: URI, for example
            // mailto:?subject=Status%20Report%20%3A%20A%2F12&body=...; appendQueryParameter
            // URL-encodes the values.
            Uri uri = Uri.parse("mailto:").buildUpon().appendQueryParameter("subject", subject)
                    .appendQueryParameter("body", strPdfBody).build();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(Intent.createChooser(emailIntent, subject));
        }
    };

    /**
     * Saves the report as a PDF in the app's external cache. The dialog is shown, the download
     * runs, and the dialog is dismissed, all within this one click handler.
     */
    private View.OnClickListener listenerDownload = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ProgressDialog progressDialog = new ProgressDialog(MisStatusActivity.this);
            progressDialog.setMessage("Downloading...");

            progressDialog.show();

            // getExternalCacheDir() can return null when external storage is unavailable, in which
            // case toString() throws here.
            String path = MisStatusActivity.this.getExternalCacheDir().toString();
            // Slashes in the record number would create subfolders, so they become underscores.
            // For example, misNo "A/12/7" gives the file name "MIS A_12_7.pdf".
            String pdfName = "MIS " + misNo.replace("/", "_");

            File directory = new File(path, "MaterialTrackerReport");
            // mkdir() returns false if the folder already exists; the result is ignored, so a
            // second download reuses the folder.
            directory.mkdir();

            pdfName = pdfName + ".pdf";
            File pdfFile = new File(directory, pdfName);

            try {
                // Creates an empty file first so the downloader has a target. A failure is only
                // logged, and the steps below still run.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Downloader.DownloadFile receives the link and the target file; the dialog is
            // dismissed only after this call returns.
            Downloader.DownloadFile(reportLink, pdfFile);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The toast shows the target path even if the download or the file creation failed.
            Toast.makeText(MisStatusActivity.this, "Downloaded in \n" + pdfFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Prepares quantity verification. It does nothing when the list is empty; otherwise it
     * replaces the contents of the ReceivedMat table with this record's items and opens
     * ReceiveQtyActivity.
     */
    private View.OnClickListener listenerVerify = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!listReceivedQty.isEmpty()) {
                // Clears any rows left from an earlier record, so the table holds only the items
                // of this misId.
                if (dbHelper.getRowCount("ReceivedMat") > 0) {
                    dbHelper.deleteTable("ReceivedMat");
                }

                // Each item becomes one row keyed by the record's misId and its own line id, item
                // id, name, total, accepted quantity and remarks, in list order.
                for (int i = 0; i < listReceivedQty.size(); i++) {
                    dbHelper.insertReceivedMat(misId, listReceivedQty.get(i).getMisLnId(), listReceivedQty.get(i).getItemId(), listReceivedQty.get(i).getItemName(),
                            listReceivedQty.get(i).getTotalQty(), listReceivedQty.get(i).getAcceptedQty(), listReceivedQty.get(i).getRemarks());
                }

                // ReceiveQtyActivity receives the expected date and time under the key "DateTime"
                // and reads the item rows from the database, not from this bundle.
                Bundle bundle = new Bundle();
                bundle.putString("MISId", misId);
                bundle.putString("MisNo", misNo);
                bundle.putString("SendFrom", sendFrom);
                bundle.putString("SendTo", sendTo);
                bundle.putString("DateTime", expectedDateTime);

                Intent intent = new Intent(MisStatusActivity.this, ReceiveQtyActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Opens PdfViewActivity on the report link with PDFKey "view". The button is hidden when the
     * link is empty, so a tap always has a link to pass.
     */
    private View.OnClickListener listenerView = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();

            Intent intent = new Intent(MisStatusActivity.this, PdfViewActivity.class);

            bundle.putString("PDFLink", reportLink);
            bundle.putString("PDFKey", "view");
            bundle.putString("MisNo", misNo);

            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Shares through WhatsApp. It first tries to send a screenshot of the report plus text, and if
     * any step throws it resends the text alone. If WhatsApp has no launch intent, it shows an
     * error sheet instead.
     */
    private View.OnClickListener listenerWhatsApp = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isWhatsAppInstalled()) {

                // Also needed by the fallback in the catch block, so it is declared outside the
                // try.
                PackageManager packageManager = getPackageManager();

                try {
                    // Renders linearMain at its current on-screen size. If the view has not been
                    // laid out, its width or height is 0 and createBitmap throws, which sends
                    // control to the text-only fallback.
                    Bitmap bitmap = loadBitmapFromView(linearMain, linearMain.getWidth(), linearMain.getHeight());

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting. The written bytes are kept in
                    // memory only; the bitmap itself is what goes to MediaStore.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // Saves the bitmap to the shared image store and returns its content URI as a
                    // string. A null return makes Uri.parse throw, which also falls through to the
                    // text-only share.
                    String path = MediaStore.Images.Media.insertImage(MisStatusActivity.this.getContentResolver(), bitmap, "Title", null);

                    Uri uri = Uri.parse(path);

                    String strShare = "MIS No : ".concat(misNo) + "\n";
                    strShare = strShare + "Report Link : " + "\n" + reportLink + "\n";

                    // Throws NameNotFoundException when the com.whatsapp package is missing, which
                    // the catch below handles.
                    packageManager.getPackageInfo("com.whatsapp",
                            PackageManager.GET_META_DATA);

                    Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                    whatsAppIntent.setType("image/*");
                    // setPackage targets WhatsApp directly, so the chooser can list only that app.
                    whatsAppIntent.setPackage("com.whatsapp");
                    whatsAppIntent.putExtra(Intent.EXTRA_TEXT, strShare);
                    // The screenshot URI travels as EXTRA_STREAM next to the same text used in the
                    // fallback.
                    whatsAppIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                    startActivity(Intent.createChooser(whatsAppIntent, "Share with"));

                } catch (Exception e) {
                    // share the text without the screenshot
                    try {
                        // Fallback used when any step above throws: the same message without
                        // EXTRA_STREAM. Only NameNotFoundException is caught here, so other
                        // exceptions from this block leave the click handler.
                        String strShare = "MIS No : ".concat(misNo) + "\n";
                        strShare = strShare + "Report Link : " + "\n" + reportLink + "\n";

                        packageManager.getPackageInfo("com.whatsapp",
                                PackageManager.GET_META_DATA);

                        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                        whatsAppIntent.setType("image/*");
                        whatsAppIntent.setPackage("com.whatsapp");
                        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, strShare);
                        startActivity(Intent.createChooser(whatsAppIntent, "Share with"));

                    } catch (PackageManager.NameNotFoundException exception) {
                        exception.printStackTrace();
                    }
                }

            } else {
                // Bottom sheet with an error message. Both callbacks are empty, so retrying or
                // dismissing only closes the sheet.
                new ErrorFragment("Whatsapp is not installed on your phone.", new ErrorInterface() {
                    @Override
                    public void onRetry() {}

                    @Override
                    public void onDismiss() {}
                }).show(getSupportFragmentManager(), "bottom_sheet");
            }
        }
    };

    /**
     * Draws a view into a new bitmap of the given size. Because layout() is called with that size,
     * the view is placed at 0,0 before drawing.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 2000 view needs 8,640,000 bytes.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // layout() uses the same width and height as the bitmap, so the view keeps its size.
        v.layout(0, 0, width, height);
        // The Canvas draws into the bitmap, so after this call b holds the rendered view.
        v.draw(c);

        return b;
    }

    /**
     * Tests for WhatsApp by asking for its launch intent: a null result means no launchable
     * com.whatsapp package is installed.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager packageManager = this.getPackageManager();
        Intent whatsAppIntent = packageManager.getLaunchIntentForPackage("com.whatsapp");
        return whatsAppIntent != null;
    }
}
