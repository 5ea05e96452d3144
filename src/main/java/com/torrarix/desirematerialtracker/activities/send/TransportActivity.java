package com.torrarix.desirematerialtracker.activities.send;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ResultActivity;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.DatePickerFragment;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.TimePickerFragment;
import com.torrarix.desirematerialtracker.fragments.send.PickImageFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.DatePickerInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.ImagePickerInterface;
import com.torrarix.desirematerialtracker.interfaces.TimePickerInterface;
import com.torrarix.desirematerialtracker.model.SendMat;
import com.torrarix.desirematerialtracker.utilities.NetworkUtils;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.ProgressRequestBody;
import com.torrarix.desirematerialtracker.utilities.Utils;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ProgressRequestBody.UploadCallbacks so that each photo part built in
 * apiInsertMatSendList can report back to this activity, though the three callbacks near the end
 * have empty bodies. Most state is kept in fields because the click listeners, the picker results
 * and the network callback run at different moments and meet only through these fields.
 */
public class TransportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks
{

    // setting up the toolbar
    private CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Read only by getSendMatArrayString, whose JSON output is written to the debug log each time
     * Send is tapped.
     */
    private DbHelper dbHelper;

    //Card Views
    private CardView cardOwnVehicle, cardTravel, cardCargoService, cardCourier, cardTransport, cardRailway, cardAir, cardPerson, cardOther;
    /**
     * The payment-mode card; valid shakes it when neither Paid nor To Pay has been chosen.
     */
    private CardView cardPayment;
    //setting up the Image View
    private GifImageView gifHeader;
    /**
     * Hidden for the Own Vehicle, Company Vehicle and Cargo headers in setHeaderView; the other
     * transport types leave it as the layout sets it.
     */
    private ImageView imgGradient;

    // text fields of own vehicle
    private EditText txtOVVehicleNo, txtOVPersonName, txtOVMobileNo, txtOVCompanyName;

    // text fields of travels
    private EditText txtTravelName, txtTravelNo, txtTravelDriver, txtTravelContactNo, txtTravelGSTNo;

    /**
     * Cargo card inputs; the bilty number is sent as RefNo and the company name as TransportNo.
     */
    private EditText txtCargoBiltyNo, txtCargoCompany, txtCargoContactNo, txtCargoGSTNo;

    /**
     * Courier card inputs; the receipt number is sent as RefNo and the company name as
     * TransportNo.
     */
    private EditText txtCourierReceiptNo, txtCourierCompany, txtCourierContactNo, txtCourierGSTNo;

    // text fields of transport
    private EditText txtTransportLrNo, txtTransportCompany, txtTransportContact, txtTransportGSTNo;

    // text fields of Railway
    private EditText txtRailLrNo, txtRailCompany, txtRailContact;

    //text fields of Air
    private EditText txtAirLrNo, txtAirCompany, txtAirContact, txtAirGSTNo;

    //text fields of Person
    private EditText txtPersonName, txtPersonCompanyName, txtPersonContactNo;

    // other Other
    private EditText txtOtherCompanyName, txtOtherRefNo, txtOtherPersonName, txtOtherContactNo, txtOtherGSTNo;

    // payment section
    private EditText txtPaid, txtToPay, txtTransportAmount;
    /**
     * Optional load charges; an empty box becomes an empty string when Send is tapped.
     */
    private EditText txtLoadCharges;
    /**
     * Appears once Paid or To Pay is picked; tapping it resets both choices, empties the amount
     * and hides itself again.
     */
    private TextView lblClearType;

    // reguired data
    private EditText txtPlaceOfDelivery, txtExpectedDate, txtExpectedTime;

    // photo section
    private LinearLayout iecimage1, iecimage2, iecimage3, iecimage4, iecimage5;
    /**
     * Preview images for the five slots, filled by askForResolutionForIEC through Glide.
     */
    private ImageView photo1, photo2, photo3, photo4, photo5;

    // boolean varible to check the click events for camera and gallery
    private boolean image1 = false, image2 = false, image3 = false, image4 = false, image5 = false;

    /**
     * MediaStore row created just before the camera is launched; the camera writes its picture
     * into it, and onActivityResult reads the row back to find the file path. Both camera entry
     * points overwrite it, so only the latest capture can be resolved.
     */
    private Uri imageUriglobal;
    /**
     * Upper bound, in pixels, for the longer side of a compressed photo; together with maxWidth it
     * gives a square box, so the ratio compared in compressImage is 1.
     */
    private final static float maxHeight = 1280.0f;
    private final static float maxWidth = 1280.0f;

    /**
     * Stores the file paths of the five compressed photos; valid checks slot 1 and
     * apiInsertMatSendList turns every non-empty path into a file part.
     */
    public PrefManager prefManager;

    /**
     * Lower-cased in init; every comparison against the KEY_TRANS_ID constants here uses
     * equalsIgnoreCase, so upper-case constants still match.
     */
    private String transportTypeId = "";
    /**
     * Sent to the server under the part name StkTransferId.
     */
    private String misId = "";
    /**
     * Passed on to ResultActivity after a successful upload.
     */
    private String misNo = "";
    /**
     * When given, prefilled into the GST box of the travels, cargo, courier, transport, air and
     * other cards and locked there.
     */
    private String gstNo = "";
    /**
     * Filled from the TransportNo extra; when given, prefilled into the matching card's company or
     * travel name box and locked there.
     */
    private String companyName = "";
    /**
     * Empty until a payment box is tapped, "False" after Paid and "True" after To Pay; sent
     * unchanged as PaymentType.
     */
    private String selectedPayType = "";

    // variables
    private String OVCompanyName = "", OVVehicleNo = "", OVPersonName = "", OVMobileNo = "";

    /**
     * Snapshots of the card fields, filled by the submit listener right before
     * apiInsertMatSendList reads them; only the set for the current transport type is filled.
     */
    private String travelsName = "", travelsNo = "", travelsDriverName = "", travelsContactNo = "", travelsGSTNo = "";

    /**
     * Cargo snapshot fields read by apiInsertMatSendList.
     */
    private String cargoCompany = "", cargoBiltyNo = "", cargoContactNo = "", cargoGSTNo = "";

    /**
     * Courier snapshot fields read by apiInsertMatSendList.
     */
    private String courierReceiptNo = "", courierCompany = "", courierContactNo = "", courierGSTNo = "";

    /**
     * Transport snapshot fields read by apiInsertMatSendList.
     */
    private String transportCompany = "", transportLrNo = "", transportContactNo = "", transportGSTNo = "";

    /**
     * Railway snapshot fields; railway has no GST number, so TransporterGSTNo goes out empty for
     * it.
     */
    private String railwayCompany = "", railwayLrNo = "", railwayContact = "";

    /**
     * Air snapshot fields read by apiInsertMatSendList.
     */
    private String airCompany = "", airLrNo = "", airContact = "", airGSTNo = "";

    /**
     * Person snapshot fields; personName is sent as DriverNm and personCompanyName as TransportNo.
     */
    private String personName = "", personCompanyName = "", personContactNo = "";

    /**
     * Other-service snapshot fields read by apiInsertMatSendList.
     */
    private String otherCompanyName = "", otherRefNo = "", otherPersonName = "", otherContactNo = "", otherGSTNo = "";


    // Transport Type IDs
    public static final String KEY_TRANS_ID_OV = "2790300D-872F-4A9A-A692-996F163B467F";
    /**
     * Own Vehicle and Company Vehicle share one card and the same OV fields; only these ids, the
     * titles and the TransportOption text tell them apart.
     */
    public static final String KEY_TRANS_ID_COMPANY_VEHICLE = "C917778C-3E4F-47C5-9890-DE4DA617BCDB";
    /**
     * Each constant selects one branch in setHeaderView, valid, the submit listener and
     * apiInsertMatSendList; all four must list the same ids for a type to be shown, checked and
     * sent.
     */
    public static final String KEY_TRANS_ID_TRAVELS = "43AD9A1B-B9FF-4620-9A0C-29EFF34333B2";
    public static final String KEY_TRANS_ID_CARGO = "EA6E4DAB-1717-4F89-97FF-9DD84D85D2CC";
    public static final String KEY_TRANS_ID_COURIER = "49080939-3086-4F32-835E-E8DFA9F08A95";
    public static final String KEY_TRANS_ID_TRANSPORT = "16A56CB6-09C9-46E3-8B11-02AB723B5B33";
    public static final String KEY_TRANS_ID_RAILWAY = "5763589C-B0C8-47B2-90F7-4BBB84AF1845";
    public static final String KEY_TRANS_ID_AIR = "604C1EFD-BD71-4464-8BD8-F4D1AB8A1B81";
    public static final String KEY_TRANS_ID_PERSON = "54BBD3EC-5286-4264-B1F7-F49449E08E1B";
    /**
     * Ids that match no constant get no header or card, skip the card checks in valid and send
     * nothing from the submit listener.
     */
    public static final String KEY_TRANS_ID_OTHER = "B55D377D-D296-419F-B716-A8AA877015ED";


    /**
     * Request code for the start-up permission request; onRequestPermissionsResult reacts to this
     * code only.
     */
    private static final int PERMISSION_REQUEST_CODE = 7;
    /**
     * Permissions checked by checkAndRequestPermission; the camera chooser and the gallery path
     * lookup depend on them.
     */
    String[] appPermissions =
            {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * Request codes for startActivityForResult, not for permissions: the camera result comes back
     * with 5 and the gallery result with 6.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 5;
    private static final int PERMISSION_REQUEST_CODE_GALLERY = 6;


    /**
     * Builds the toolbar and helpers, then starts the permission flow; the screen's views are
     * bound only when init runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transport);

        // Status bar styling is applied before any view lookups; it needs only the activity.
        Utils.initStatusBar(this);

        // The layout's toolbar becomes the action bar so that the home arrow reaches
        // onOptionsItemSelected.
        final Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);// define toolbar in layout file
        setSupportActionBar(toolbar);

        //display back arrow in toolbar
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // PrefManager and DbHelper must exist before init, which clears the stored photo paths,
        // and before the submit listener reads the database.
        prefManager = new PrefManager(this);
        dbHelper = new DbHelper(this);

        // From Android M on, init runs here only if every permission is already granted; otherwise
        // it runs later from onRequestPermissionsResult once none are denied. Older versions grant
        // permissions at install time, so init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkAndRequestPermission()){
                init();
            }
        }else{
            init();
        }
    }

    /**
     * Binds every view, reads the launch extras, sets input rules, shows the header for the
     * transport type and attaches the listeners. It runs once per screen when permissions allow,
     * and again if a later permission request comes back fully granted.
     */
    private void init(){

        // Extras are optional; without them every id and text field stays empty and no transport
        // card is shown.
        final Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            // requireNonNull throws if the bundle has no TransportTypeId, and the id is
            // lower-cased so that mixed-case input still equals a constant ignoring case.
            transportTypeId = Objects.requireNonNull(bundle.getString("TransportTypeId")).toLowerCase();
            misId = bundle.getString("MISId");
            misNo = bundle.getString("MisNo");
            gstNo = bundle.getString("GSTNo");
            // The company name arrives under the key TransportNo, the same name the request later
            // uses for the company part.
            companyName = bundle.getString("TransportNo");
        }

        // Needed before setHeaderView, which sets the title, gravity, colours and background on
        // it.
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);

        cardOwnVehicle = findViewById(R.id.cardOwnVehicle);
        cardTravel = findViewById(R.id.cardTravels);
        cardCargoService = findViewById(R.id.cardCargoService);
        cardCourier = findViewById(R.id.cardCourierService);
        cardTransport = findViewById(R.id.cardTransport);
        cardRailway = findViewById(R.id.cardByRailway);
        cardAir = findViewById(R.id.cardByAir);
        cardPerson = findViewById(R.id.cardByPerson);
        cardOther = findViewById(R.id.cardOtherService);
        cardPayment = findViewById(R.id.cardPaymentMode);

        gifHeader = findViewById(R.id.imgGifHeader);
        imgGradient = findViewById(R.id.imgGradient);
        // The transport-type image opens the same camera or gallery chooser as the photo slots.
        ImageView imgTransportTyp = findViewById(R.id.imgTransportType);

        // The Send control is a TextView; its click starts validation and upload.
        TextView frameSubmit = findViewById(R.id.frameSubmit);

        // railway
        txtRailLrNo = findViewById(R.id.txtLrNoRailway);
        txtRailCompany = findViewById(R.id.txtCompanyNameRailway);
        txtRailContact = findViewById(R.id.txtContactNoRailway);

        // air
        txtAirLrNo = findViewById(R.id.txtLrNoAir);
        txtAirCompany = findViewById(R.id.txtCompanyNameAir);
        txtAirContact = findViewById(R.id.txtContactNoAir);
        txtAirGSTNo = findViewById(R.id.txtGSTNoAir);

        // person
        txtPersonName = findViewById(R.id.txtNamePerson);
        txtPersonCompanyName = findViewById(R.id.txtCompanyNamePerson);
        txtPersonContactNo = findViewById(R.id.txtContactNoPerson);


        // transport
        txtTransportLrNo = findViewById(R.id.txtTransportLrNo);
        txtTransportCompany = findViewById(R.id.txtTransportCompany);
        txtTransportContact = findViewById(R.id.txtTransportContact);
        txtTransportGSTNo = findViewById(R.id.txtTransportGST);

        // own vehicle
        txtOVVehicleNo = findViewById(R.id.txtOVVehicleNo);
        txtOVPersonName = findViewById(R.id.txtOVPersonName);
        txtOVMobileNo = findViewById(R.id.txtOVMobileNo);
        txtOVCompanyName = findViewById(R.id.txtOVCompanyName);

        // travels
        txtTravelName = findViewById(R.id.txtTravelName);
        txtTravelNo = findViewById(R.id.txtTravelNo);
        txtTravelDriver = findViewById(R.id.txtTravelDriver);
        txtTravelContactNo = findViewById(R.id.txtTravelContactNo);
        txtTravelGSTNo = findViewById(R.id.txtGSTtNoTravell);

        // courier service
        txtCourierReceiptNo = findViewById(R.id.txtCourierReceiptNo);
        txtCourierCompany = findViewById(R.id.txtCourierCompany);
        txtCourierContactNo = findViewById(R.id.txtCourierContactNo);
        txtCourierGSTNo = findViewById(R.id.txtCourierGSTNo);

        // cargo service
        txtCargoBiltyNo = findViewById(R.id.txtCargoBiltyNo);
        txtCargoCompany = findViewById(R.id.txtCargoCompany);
        txtCargoGSTNo = findViewById(R.id.txtCargoGSTNo);
        txtCargoContactNo = findViewById(R.id.txtCargoContactNo);

        txtPlaceOfDelivery = findViewById(R.id.txtPlaceOfDeliveryTransportType);
        txtExpectedDate = findViewById(R.id.txtExpectedDateTransportType);
        txtExpectedTime = findViewById(R.id.txtExpectedTimeTransportType);

        txtOtherCompanyName = findViewById(R.id.txtOtherCompany);
        txtOtherRefNo = findViewById(R.id.txtOtherRefNo);
        txtOtherPersonName = findViewById(R.id.txtOtherContactPersonName);
        txtOtherContactNo = findViewById(R.id.txtOtherContactNo);
        txtOtherGSTNo = findViewById(R.id.txtOtherGSTNo);


        // Payment and To Pay
        txtPaid = findViewById(R.id.txtPaidTransport);
        txtToPay = findViewById(R.id.txtToPayTransport);
        txtTransportAmount = findViewById(R.id.txtAmountPaymentTypeTransport);

        // Load Charges
        txtLoadCharges = findViewById(R.id.txtLoadChargesTransport);

        lblClearType = findViewById(R.id.lblClearTypeTransport);

        iecimage1 = findViewById(R.id.iecimage1);
        iecimage2 = findViewById(R.id.iecimage2);
        iecimage3 = findViewById(R.id.iecimage3);
        iecimage4 = findViewById(R.id.iecimage4);
        iecimage5 = findViewById(R.id.iecimage5);
        photo1 = findViewById(R.id.photo1);
        photo2 = findViewById(R.id.photo2);
        photo3 = findViewById(R.id.photo3);
        photo4 = findViewById(R.id.photo4);
        photo5 = findViewById(R.id.photo5);

        // Only the first photo slot starts visible; each camera or gallery result for a slot
        // reveals the next one, so the slots fill in order.
        iecimage2.setVisibility(View.INVISIBLE);
        iecimage3.setVisibility(View.INVISIBLE);
        iecimage4.setVisibility(View.INVISIBLE);
        iecimage5.setVisibility(View.INVISIBLE);

        // Clearing the five stored paths makes every visit start with no photos, so paths kept
        // from an earlier screen cannot pass the photo check in valid or be uploaded again.
        prefManager.setSendPhoto1("");
        prefManager.setSendPhoto2("");
        prefManager.setSendPhoto3("");
        prefManager.setSendPhoto4("");
        prefManager.setSendPhoto5("");


        // rejects any input that contains whitespace
        InputFilter filter = new InputFilter()
        {
            // Rejects a whole insertion when any character in it is whitespace: typing "MH 12" in
            // one paste inserts nothing, while typing each character alone drops only the space.
            // Returning null keeps the input as typed.
            @Override
            public CharSequence filter(CharSequence source, int indexStart, int indexEnd, Spanned dest, int dstart, int dend)
            {
                for (int i = indexStart; i < indexEnd; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }

                return null;
            }
        };

        // AllCaps upper-cases the text, LengthFilter caps its length, then the whitespace filter
        // runs. Vehicle and travel numbers allow 20 characters.
        txtOVVehicleNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(20), filter });
        txtTravelNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(20), filter });
        // GST boxes are capped at 15 characters, and valid rejects fewer than 15, so a GST number
        // must be exactly 15 characters.
        txtTransportGSTNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });
        txtTravelGSTNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });
        txtCourierGSTNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });
        // The courier receipt number shares the 15-character limit of the GST boxes but has no
        // minimum length in valid.
        txtCourierReceiptNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });
        txtCargoGSTNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });
        txtOtherGSTNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });
        txtAirGSTNo.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), filter });

        // Name and place boxes get an input type that asks the keyboard to capitalise each word;
        // the text itself is not changed by a filter.
        txtRailCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtAirCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtPersonCompanyName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtTransportCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtOVCompanyName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtTravelName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtCargoCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtCourierCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtPersonName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtOtherPersonName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtOVPersonName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtOtherCompanyName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtPlaceOfDelivery.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        // The collapsed title uses a style while the expanded title uses a font loaded from
        // assets; the asset file must ship with the app or createFromAsset throws.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.my_style);
        // To Change the Font on ExpandoToolbar
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
        collapsingToolbarLayout.setExpandedTitleTypeface(typeFace);

        // With an empty transport type id no header is set, so no card appears.
        if (!TextUtils.isEmpty(transportTypeId))
        {
            setHeaderView(transportTypeId);
        }

        // Submit, date, time, transport-type image, photo slots, payment choice and clear label
        // each get a listener here; none exist before init runs.
        frameSubmit.setOnClickListener(listenerSubmit);

        txtExpectedDate.setOnClickListener(listenerDate);

        txtExpectedTime.setOnClickListener(listenerTime);

        imgTransportTyp.setOnClickListener(listenerTransportType);

        // Each slot listener raises its own flag before opening the chooser, which is how the
        // later result finds its slot.
        iecimage1.setOnClickListener(listenerImage1);
        iecimage2.setOnClickListener(listenerImage2);
        iecimage3.setOnClickListener(listenerImage3);
        iecimage4.setOnClickListener(listenerImage4);
        iecimage5.setOnClickListener(listenerImage5);

        // Both payment boxes share one listener that tells them apart by view id.
        txtPaid.setOnClickListener(listenerPaidToPay);
        txtToPay.setOnClickListener(listenerPaidToPay);

        lblClearType.setOnClickListener(listenerClearType);

        // The watcher's three methods are empty, so typing in the vehicle number triggers nothing
        // beyond the input filters.
        txtOVVehicleNo.addTextChangedListener(textWatcherCapital);
    }


    // On-Click Listener of Send button
    private View.OnClickListener listenerSubmit = new View.OnClickListener()
    {
        // Validates, copies the visible card into the snapshot fields and uploads. On a failed
        // check nothing is copied and no request is made.
        @Override
        public void onClick(View view)
        {
            // Builds the material list JSON from the database on every tap, before validation,
            // just to write it to the debug log.
            Log.d("TAG", "onClick: " + getSendMatArrayString());
            // valid stops at the first failing check, focusing the box and showing its error or a
            // bottom sheet.
            if (valid())
            {
                String placeOfDelivery = txtPlaceOfDelivery.getText().toString().trim();
                String expectedDate = txtExpectedDate.getText().toString().trim();
                String expectedTime = txtExpectedTime.getText().toString().trim();
                // Trimmed load charges, or an empty string when blank.
                String loadCharges = TextUtils.isEmpty(txtLoadCharges.getText().toString().trim()) ? "" : txtLoadCharges.getText().toString().trim();

                // Branches on the lower-cased id ignoring case, then passes the upper-case
                // constant, which is why apiInsertMatSendList can match with a plain equals.
                if (KEY_TRANS_ID_OV.equalsIgnoreCase(transportTypeId))
                {
                    OVCompanyName = txtOVCompanyName.getText().toString().trim();
                    OVVehicleNo = txtOVVehicleNo.getText().toString().trim();
                    OVPersonName = txtOVPersonName.getText().toString().trim();
                    OVMobileNo = txtOVMobileNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_OV, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_COMPANY_VEHICLE.equalsIgnoreCase(transportTypeId))
                {
                    OVCompanyName = txtOVCompanyName.getText().toString().trim();
                    OVVehicleNo = txtOVVehicleNo.getText().toString().trim();
                    OVPersonName = txtOVPersonName.getText().toString().trim();
                    OVMobileNo = txtOVMobileNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_COMPANY_VEHICLE, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_TRAVELS.equalsIgnoreCase(transportTypeId))
                {
                    travelsName = txtTravelName.getText().toString().trim();
                    travelsNo = txtTravelNo.getText().toString().trim();
                    travelsDriverName = txtTravelDriver.getText().toString().trim();
                    travelsContactNo = txtTravelContactNo.getText().toString().trim();
                    travelsGSTNo = txtTravelGSTNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_TRAVELS, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_CARGO.equalsIgnoreCase(transportTypeId))
                {
                    cargoBiltyNo = txtCargoBiltyNo.getText().toString().trim();
                    cargoCompany = txtCargoCompany.getText().toString().trim();
                    cargoGSTNo = txtCargoGSTNo.getText().toString().trim();
                    cargoContactNo = txtCargoContactNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_CARGO, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_COURIER.equalsIgnoreCase(transportTypeId))
                {
                    courierReceiptNo = txtCourierReceiptNo.getText().toString().trim();
                    courierCompany = txtCourierCompany.getText().toString().trim();
                    courierContactNo = txtCourierContactNo.getText().toString().trim();
                    courierGSTNo = txtCourierGSTNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_COURIER, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_TRANSPORT.equalsIgnoreCase(transportTypeId))
                {
                    transportLrNo = txtTransportLrNo.getText().toString().trim();
                    transportCompany = txtTransportCompany.getText().toString().trim();
                    transportContactNo = txtTransportContact.getText().toString().trim();
                    transportGSTNo = txtTransportGSTNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_TRANSPORT, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_RAILWAY.equalsIgnoreCase(transportTypeId))
                {
                    railwayLrNo = txtRailLrNo.getText().toString().trim();
                    railwayCompany = txtRailCompany.getText().toString().trim();
                    railwayContact = txtRailContact.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_RAILWAY, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_AIR.equalsIgnoreCase(transportTypeId))
                {
                    airLrNo = txtAirLrNo.getText().toString().trim();
                    airCompany = txtAirCompany.getText().toString().trim();
                    airContact = txtAirContact.getText().toString().trim();
                    airGSTNo = txtAirGSTNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_AIR, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_PERSON.equalsIgnoreCase(transportTypeId))
                {
                    personName = txtPersonName.getText().toString().trim();
                    personCompanyName = txtPersonCompanyName.getText().toString().trim();
                    personContactNo = txtPersonContactNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_PERSON, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
                else if (KEY_TRANS_ID_OTHER.equalsIgnoreCase(transportTypeId))
                {
                    otherCompanyName = txtOtherCompanyName.getText().toString().trim();
                    otherRefNo = txtOtherRefNo.getText().toString().trim();
                    otherPersonName = txtOtherPersonName.getText().toString().trim();
                    otherContactNo = txtOtherContactNo.getText().toString().trim();
                    otherGSTNo = txtOtherGSTNo.getText().toString().trim();

                    apiInsertMatSendList(KEY_TRANS_ID_OTHER, placeOfDelivery, expectedDate, expectedTime, loadCharges);
                }
            }
        }
    };


    //On-Click Date Listener
    private View.OnClickListener listenerDate = new View.OnClickListener()
    {
        // Opens a date picker and writes the chosen date as day-monthName-year.
        @Override
        public void onClick(View view)
        {
            // The "Transport" string goes to the picker fragment's constructor; the chosen date
            // returns through onDateSet.
            new DatePickerFragment("Transport", new DatePickerInterface()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day)
                {
                    // Day, month and year are turned into strings; the month number goes to
                    // Utils.getMonthName, so day 5 with year 2030 gives "5-" plus that month name
                    // plus "-2030". The month value is passed exactly as the callback gives it.
                    String dayOfMonth = String.valueOf(day);
                    String mnth = String.valueOf(month);
                    String monthName = Utils.getMonthName(mnth);
                    String yr = String.valueOf(year);
                    String expectedDate = dayOfMonth.concat("-").concat(monthName).concat("-").concat(yr);
                    txtExpectedDate.setText(expectedDate);
                }
            }).show(getSupportFragmentManager(), "datePicker");
        }
    };

    //On-Click Time Listener
    private View.OnClickListener listenerTime = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The picker fragment builds the formatted time string itself; the raw hour and minute
            // are not used here.
            new TimePickerFragment(new TimePickerInterface()
            {
                @Override
                public void onTimeSet(TimePicker view, int h, int m, String finaltimeString)
                {
                    txtExpectedTime.setText(finaltimeString);
                }
            }).show(getSupportFragmentManager(), "timePicker");
        }
    };

    //On-Click listener for transport type image
    private View.OnClickListener listenerTransportType = new View.OnClickListener()
    {
        // Opens the same camera or gallery chooser as selectImage but does not change the slot
        // flags, so the result is handled by whatever flags are set at that moment.
        @Override
        public void onClick(View view)
        {
            new PickImageFragment(new ImagePickerInterface()
            {
                @Override
                public void onCameraSelected()
                {
                    try
                    {
                        // A MediaStore row named after the current time in milliseconds is
                        // inserted first, and its URI tells the camera where to write the picture.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, fileName);
                        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                        imageUriglobal = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        //create parameters for Intent with filename
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With EXTRA_OUTPUT the camera writes the full image to imageUriglobal
                        // instead of returning a thumbnail in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriglobal);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                        // The camera code, 5, routes the result to the camera branch of
                        // onActivityResult.
                        startActivityForResult(intent, PERMISSION_REQUEST_CODE_CAMERA);
                    }
                    catch (SecurityException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(TransportActivity.this, "You have to give permission for take image. Please Give permission.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGallerySelected()
                {
                    // Pick action on the external images collection; the chosen image's content
                    // URI comes back in the result intent's data.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_GALLERY);
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        }
    };


    // On-Click Listener of Photo 1
    private View.OnClickListener listenerImage1 = new View.OnClickListener()
    {
        // Exactly one flag is true after this tap; onActivityResult and askForResolutionForIEC use
        // it to pick which slot the new photo fills.
        @Override
        public void onClick(View v)
        {
            image1 = true;
            image2 = false;
            image3 = false;
            image4 = false;
            image5 = false;

            selectImage();
        }
    };

    // On-Click Listener of Photo 2
    private View.OnClickListener listenerImage2 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            image1 = false;
            image2 = true;
            image3 = false;
            image4 = false;
            image5 = false;

            selectImage();
        }
    };

    // On-Click Listener of Photo 3
    private View.OnClickListener listenerImage3 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            image1 = false;
            image2 = false;
            image3 = true;
            image4 = false;
            image5 = false;

            selectImage();
        }
    };

    // On-Click Listener of Photo 4
    private View.OnClickListener listenerImage4 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            image1 = false;
            image2 = false;
            image3 = false;
            image4 = true;
            image5 = false;

            selectImage();
        }
    };

    // On-Click Listener of Photo 5
    private View.OnClickListener listenerImage5 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            image1 = false;
            image2 = false;
            image3 = false;
            image4 = false;
            image5 = true;

            selectImage();
        }
    };

    // text watcher attached to the Own Vehicle number field
    private TextWatcher textWatcherCapital = new TextWatcher()
    {
        // These three methods are empty, so the watcher changes nothing; the vehicle number is
        // upper-cased by the AllCaps input filter instead.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };


    @SuppressLint("UseCompatLoadingForDrawables")
    private View.OnClickListener listenerPaidToPay = new View.OnClickListener()
    {
        // Marks the tapped payment box as selected with the primary background, bold font and
        // white text, and the other box with grey, regular font and dark grey text.
        @Override
        public void onClick(View view)
        {
            // Both fonts are loaded from assets on each tap.
            Typeface oxygenBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
            Typeface oxygenRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");

            // Named colorBlack but read from the darkGrey colour resource.
            int colorBlack = getResources().getColor(R.color.darkGrey);

            switch (view.getId())
            {
                case R.id.txtPaidTransport:
                    txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtPaid.setTypeface(oxygenBold);
                    txtToPay.setTypeface(oxygenRegular);

                    txtPaid.setTextColor(Color.WHITE);
                    txtToPay.setTextColor(colorBlack);

                    // Paid is sent as PaymentType "False"; showing the clear label lets the user
                    // undo the choice.
                    selectedPayType = "False";
                    lblClearType.setVisibility(View.VISIBLE);
                    break;

                case R.id.txtToPayTransport:
                    txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtPaid.setTypeface(oxygenRegular);
                    txtToPay.setTypeface(oxygenBold);

                    txtPaid.setTextColor(colorBlack);
                    txtToPay.setTextColor(Color.WHITE);

                    // To Pay is sent as PaymentType "True".
                    selectedPayType = "True";
                    lblClearType.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @SuppressLint("UseCompatLoadingForDrawables")
    private View.OnClickListener listenerClearType = new View.OnClickListener()
    {
        // Returns the payment section to its start state: no box selected, amount empty, clear
        // label gone.
        @Override
        public void onClick(View view)
        {
            Typeface oxygenRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");

            int colorBlack = getResources().getColor(R.color.darkGrey);

            txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
            txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

            // Clearing the amount as well means valid fails again on both the payment mode and the
            // amount until they are entered anew.
            txtTransportAmount.getText().clear();

            txtPaid.setTypeface(oxygenRegular);
            txtToPay.setTypeface(oxygenRegular);

            txtPaid.setTextColor(colorBlack);
            txtToPay.setTextColor(colorBlack);

            selectedPayType = "";
            lblClearType.setVisibility(View.GONE);

            // Hides the keyboard and drops focus from the amount box, which may still be focused
            // after the reset.
            Utils.hideKeyboard(TransportActivity.this);
            txtTransportAmount.clearFocus();
        }
    };


    // method to set header view
    @SuppressLint("SetTextI18n")
    private void setHeaderView(String transportTypeId) {

        // Styles the collapsing header and makes visible one card for the given id; prefilled
        // company names and GST numbers are locked so the user cannot edit them. An id that
        // matches none of the branches changes nothing.
        if (KEY_TRANS_ID_OV.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Own Vehicle");
            gifHeader.setImageResource(R.drawable.banner_own_vehicle);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
            imgGradient.setVisibility(View.GONE);
            cardOwnVehicle.setVisibility(View.VISIBLE);

            // Locking by removing focusability keeps the prefilled value; it is still read and
            // validated at submit like typed text.
            if (!TextUtils.isEmpty(companyName)) {
                txtOVCompanyName.setText(companyName);
                txtOVCompanyName.setFocusable(false);
                txtOVCompanyName.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_COMPANY_VEHICLE.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Company Vehicle");
            gifHeader.setImageResource(R.drawable.banner_own_vehicle);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
            imgGradient.setVisibility(View.GONE);
            cardOwnVehicle.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtOVCompanyName.setText(companyName);
                txtOVCompanyName.setFocusable(false);
                txtOVCompanyName.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_TRAVELS.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("By Travels");
            gifHeader.setImageResource(R.drawable.banner_all);
            // Types with the shared banner place the title at the bottom, add a bottom margin
            // under the header image and fill the header with a yellow background behind it.
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
            setUpMargin();
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.gif_yellow));
            cardTravel.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtTravelName.setText(companyName);
                txtTravelName.setFocusable(false);
                txtTravelName.setFocusableInTouchMode(false);
            }
            if (!TextUtils.isEmpty(gstNo)) {
                txtTravelGSTNo.setText(gstNo);
                txtTravelGSTNo.setFocusable(false);
                txtTravelGSTNo.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_CARGO.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Cargo Service");
            gifHeader.setImageResource(R.drawable.banner_cargo);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
            imgGradient.setVisibility(View.GONE);
            cardCargoService.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtCargoCompany.setText(companyName);
                txtCargoCompany.setFocusable(false);
                txtCargoCompany.setFocusableInTouchMode(false);
            }
            if (!TextUtils.isEmpty(gstNo)) {
                txtCargoGSTNo.setText(gstNo);
                txtCargoGSTNo.setFocusable(false);
                txtCargoGSTNo.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_COURIER.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Courier");
            gifHeader.setImageResource(R.drawable.banner_all);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
            setUpMargin();
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.gif_yellow));
            cardCourier.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtCourierCompany.setText(companyName);
                txtCourierCompany.setFocusable(false);
                txtCourierCompany.setFocusableInTouchMode(false);
            }
            if (!TextUtils.isEmpty(gstNo)) {
                txtCourierGSTNo.setText(gstNo);
                txtCourierGSTNo.setFocusable(false);
                txtCourierGSTNo.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_TRANSPORT.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Transport");
            gifHeader.setImageResource(R.drawable.banner_all);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
            setUpMargin();
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.gif_yellow));
            cardTransport.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtTransportCompany.setText(companyName);
                txtTransportCompany.setFocusable(false);
                txtTransportCompany.setFocusableInTouchMode(false);
            }

            if (!TextUtils.isEmpty(gstNo)) {
                txtTransportGSTNo.setText(gstNo);
                txtTransportGSTNo.setFocusable(false);
                txtTransportGSTNo.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_RAILWAY.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Railway");
            gifHeader.setImageResource(R.drawable.banner_railway);
            // Railway puts the expanded title at the top end and leaves the gradient and margins
            // as laid out.
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.END | Gravity.TOP);
            cardRailway.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtRailCompany.setText(companyName);
                txtRailCompany.setFocusable(false);
                txtRailCompany.setFocusableInTouchMode(false);
            }
        } else if (KEY_TRANS_ID_AIR.equalsIgnoreCase(transportTypeId)) {

            // The air header sets title, colour and banner but no gravity, so the expanded title
            // keeps the layout's default place.
            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("By Air");
            gifHeader.setImageResource(R.drawable.banner_air);
            cardAir.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(gstNo)) {
                txtAirGSTNo.setText(gstNo);
                txtAirGSTNo.setFocusable(false);
                txtAirGSTNo.setFocusableInTouchMode(false);
            }

            if (!TextUtils.isEmpty(companyName)) {
                txtAirCompany.setText(companyName);
                txtAirCompany.setFocusable(false);
                txtAirCompany.setFocusableInTouchMode(false);
            }

            if (!TextUtils.isEmpty(gstNo)) {
                txtAirGSTNo.setText(gstNo);
                txtAirGSTNo.setFocusable(false);
                txtAirGSTNo.setFocusableInTouchMode(false);
            }

        } else if (KEY_TRANS_ID_PERSON.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("By Person");
            gifHeader.setImageResource(R.drawable.banner_person);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
            // Person and Other headers draw the expanded title in white over the banner.
            collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
            cardPerson.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtPersonCompanyName.setText(companyName);
                txtPersonCompanyName.setFocusable(false);
                txtPersonCompanyName.setFocusableInTouchMode(false);
            }

        } else if (KEY_TRANS_ID_OTHER.equalsIgnoreCase(transportTypeId)) {

            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
            collapsingToolbarLayout.setTitle("Other");
            gifHeader.setImageResource(R.drawable.banner_all);
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
            collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
            cardOther.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(companyName)) {
                txtOtherCompanyName.setText(companyName);
                txtOtherCompanyName.setFocusable(false);
                txtOtherCompanyName.setFocusableInTouchMode(false);
            }

            if (!TextUtils.isEmpty(gstNo)) {
                txtOtherGSTNo.setText(gstNo);
                txtOtherGSTNo.setFocusable(false);
                txtOtherGSTNo.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Replaces the header image's layout params with full width, wrap height and a bottom margin
     * of the _50sdp dimension, leaving a strip of the toolbar's background colour visible below
     * the image.
     */
    public void setUpMargin()
    {
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._50sdp));
        gifHeader.setLayoutParams(params);
    }

    /**
     * Checks, in this order, the card fields of the current transport type, then place, date and
     * time, then photo slot 1, payment mode and amount. The first failure focuses its box and
     * shows an error, or shakes a view and opens a bottom sheet, and returns false; true only when
     * every check passes.
     */
    public boolean valid()
    {
        // each and every transport fields validation
        if (KEY_TRANS_ID_OV.equalsIgnoreCase(transportTypeId))
        {
            // Card checks run top to bottom, so with both company and vehicle empty only "Enter
            // Company Name" is shown.
            if (Utils.isEmpty(txtOVCompanyName.getText().toString().trim()))
            {
                txtOVCompanyName.requestFocus();
                txtOVCompanyName.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtOVVehicleNo.getText().toString().trim()))
            {
                txtOVVehicleNo.requestFocus();
                txtOVVehicleNo.setError("Enter Vehicle No");
                return false;
            }
            else if (Utils.isEmpty(txtOVPersonName.getText().toString().trim()))
            {
                txtOVPersonName.requestFocus();
                txtOVPersonName.setError("Enter Person Name");
                return false;
            }
            else if (Utils.isEmpty(txtOVMobileNo.getText().toString().trim()))
            {
                txtOVMobileNo.requestFocus();
                txtOVMobileNo.setError("Enter Mobile No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_COMPANY_VEHICLE.equalsIgnoreCase(transportTypeId))
        {
            if (Utils.isEmpty(txtOVCompanyName.getText().toString().trim()))
            {
                txtOVCompanyName.requestFocus();
                txtOVCompanyName.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtOVVehicleNo.getText().toString().trim()))
            {
                // Same checks as Own Vehicle, with the wording "Company Vehicle No" for an empty
                // vehicle number.
                txtOVVehicleNo.requestFocus();
                txtOVVehicleNo.setError("Enter Company Vehicle No");
                return false;
            }
            else if (Utils.isEmpty(txtOVPersonName.getText().toString().trim()))
            {
                txtOVPersonName.requestFocus();
                txtOVPersonName.setError("Enter Person Name");
                return false;
            }
            else if (Utils.isEmpty(txtOVMobileNo.getText().toString().trim()))
            {
                txtOVMobileNo.requestFocus();
                txtOVMobileNo.setError("Enter Mobile No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_TRAVELS.equalsIgnoreCase(transportTypeId))
        {
            if (Utils.isEmpty(txtTravelName.getText().toString().trim()))
            {
                txtTravelName.requestFocus();
                txtTravelName.setError("Enter Travel Name");
                return false;
            }
            else if (Utils.isEmpty(txtTravelNo.getText().toString().trim()))
            {
                txtTravelNo.requestFocus();
                txtTravelNo.setError("Enter Travel No");
                return false;
            }
            else if (Utils.isEmpty(txtTravelDriver.getText().toString().trim()))
            {
                txtTravelDriver.requestFocus();
                txtTravelDriver.setError("Enter Driver Name");
                return false;
            }
            else if (Utils.isEmpty(txtTravelContactNo.getText().toString().trim()))
            {
                txtTravelContactNo.requestFocus();
                txtTravelContactNo.setError("Enter Contact No");
                return false;
            }
            else if (Utils.isEmpty(txtTravelGSTNo.getText().toString().trim()))
            {
                txtTravelGSTNo.requestFocus();
                txtTravelGSTNo.setError("Enter GST No");
                return false;
            }
            else if (!Utils.isEmpty(txtTravelGSTNo.getText().toString().trim()) && txtTravelGSTNo.getText().toString().trim().length() < 15)
            {
                txtTravelGSTNo.requestFocus();
                txtTravelGSTNo.setError("Enter Valid GST No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_CARGO.equalsIgnoreCase(transportTypeId))
        {

            // Cargo requires bilty number, company, contact and a 15-character GST number.
            if (Utils.isEmpty(txtCargoBiltyNo.getText().toString().trim()))
            {
                txtCargoBiltyNo.requestFocus();
                txtCargoBiltyNo.setError("Enter Bilty No");
                return false;
            }
            else if (Utils.isEmpty(txtCargoCompany.getText().toString().trim()))
            {
                txtCargoCompany.requestFocus();
                txtCargoCompany.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtCargoContactNo.getText().toString().trim()))
            {
                txtCargoContactNo.requestFocus();
                txtCargoContactNo.setError("Enter Contact No");
                return false;
            }
            else if (Utils.isEmpty(txtCargoGSTNo.getText().toString().trim()))
            {
                txtCargoGSTNo.requestFocus();
                txtCargoGSTNo.setError("Enter GST No");
                return false;
            }
            else if (!Utils.isEmpty(txtCargoGSTNo.getText().toString().trim()) && txtCargoGSTNo.getText().toString().trim().length() < 15)
            {
                txtCargoGSTNo.requestFocus();
                txtCargoGSTNo.setError("Enter Valid GST No");
                return false;
            }

        }
        else if (KEY_TRANS_ID_COURIER.equalsIgnoreCase(transportTypeId))
        {
            // Courier requires receipt number, company, contact and a 15-character GST number.
            if (Utils.isEmpty(txtCourierReceiptNo.getText().toString().trim()))
            {
                txtCourierReceiptNo.requestFocus();
                txtCourierReceiptNo.setError("Enter Receipt No");
                return false;
            }
            else if (Utils.isEmpty(txtCourierCompany.getText().toString().trim()))
            {
                txtCourierCompany.requestFocus();
                txtCourierCompany.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtCourierContactNo.getText().toString().trim()))
            {
                txtCourierContactNo.requestFocus();
                txtCourierContactNo.setError("Enter Contact No");
                return false;
            }
            else if (Utils.isEmpty(txtCourierGSTNo.getText().toString().trim()))
            {
                txtCourierGSTNo.requestFocus();
                txtCourierGSTNo.setError("Enter GST No");
                return false;
            }
            else if (!Utils.isEmpty(txtCourierGSTNo.getText().toString().trim()) && txtCourierGSTNo.getText().toString().trim().length() < 15)
            {
                txtCourierGSTNo.requestFocus();
                txtCourierGSTNo.setError("Enter Valid GST No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_TRANSPORT.equalsIgnoreCase(transportTypeId))
        {
            // Transport requires LR number, company, contact and a 15-character GST number.
            if (Utils.isEmpty(txtTransportLrNo.getText().toString().trim()))
            {
                txtTransportLrNo.requestFocus();
                txtTransportLrNo.setError("Enter LR No");
                return false;
            }
            else if (Utils.isEmpty(txtTransportCompany.getText().toString().trim()))
            {
                txtTransportCompany.requestFocus();
                txtTransportCompany.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtTransportContact.getText().toString().trim()))
            {
                txtTransportContact.requestFocus();
                txtTransportContact.setError("Enter Contact No");
                return false;
            }
            else if (Utils.isEmpty(txtTransportGSTNo.getText().toString().trim()))
            {
                txtTransportGSTNo.requestFocus();
                txtTransportGSTNo.setError("Enter GST No");
                return false;
            }
            else if (!Utils.isEmpty(txtTransportGSTNo.getText().toString().trim()) && txtTransportGSTNo.getText().toString().trim().length() < 15)
            {
                txtTransportGSTNo.requestFocus();
                txtTransportGSTNo.setError("Enter Valid GST No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_RAILWAY.equalsIgnoreCase(transportTypeId))
        {
            // Railway requires LR number, company and contact; it has no GST box.
            if (Utils.isEmpty(txtRailLrNo.getText().toString().trim()))
            {
                txtRailLrNo.requestFocus();
                txtRailLrNo.setError("Enter LR No");
                return false;
            }
            else if (Utils.isEmpty(txtRailCompany.getText().toString().trim()))
            {
                txtRailCompany.requestFocus();
                txtRailCompany.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtRailContact.getText().toString().trim()))
            {
                txtRailContact.requestFocus();
                txtRailContact.setError("Enter Contact No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_AIR.equalsIgnoreCase(transportTypeId))
        {
            // Air requires LR number, company, contact and a 15-character GST number.
            if (Utils.isEmpty(txtAirLrNo.getText().toString().trim()))
            {
                txtAirLrNo.requestFocus();
                txtAirLrNo.setError("Enter LR No");
                return false;
            }
            else if (Utils.isEmpty(txtAirCompany.getText().toString().trim()))
            {
                txtAirCompany.requestFocus();
                txtAirCompany.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtAirContact.getText().toString().trim()))
            {
                txtAirContact.requestFocus();
                txtAirContact.setError("Enter Contact No");
                return false;
            }
            else if (Utils.isEmpty(txtAirGSTNo.getText().toString().trim()))
            {
                txtAirGSTNo.requestFocus();
                txtAirGSTNo.setError("Enter GST No");
                return false;
            }
            else if (!Utils.isEmpty(txtAirGSTNo.getText().toString().trim()) && txtAirGSTNo.getText().toString().trim().length() < 15)
            {
                txtAirGSTNo.requestFocus();
                txtAirGSTNo.setError("Enter Valid GST No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_PERSON.equalsIgnoreCase(transportTypeId))
        {
            // Person requires person name, company and contact; it has no GST box.
            if (Utils.isEmpty(txtPersonName.getText().toString().trim()))
            {
                txtPersonName.requestFocus();
                txtPersonName.setError("Enter Person Name");
                return false;
            }
            else if (Utils.isEmpty(txtPersonCompanyName.getText().toString().trim()))
            {
                txtPersonCompanyName.requestFocus();
                txtPersonCompanyName.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtPersonContactNo.getText().toString().trim()))
            {
                txtPersonContactNo.requestFocus();
                txtPersonContactNo.setError("Enter Contact No");
                return false;
            }
        }
        else if (KEY_TRANS_ID_OTHER.equalsIgnoreCase(transportTypeId))
        {
            // Other requires company, reference number, person, contact and a 15-character GST
            // number.
            if (Utils.isEmpty(txtOtherCompanyName.getText().toString().trim()))
            {
                txtOtherCompanyName.requestFocus();
                txtOtherCompanyName.setError("Enter Company Name");
                return false;
            }
            else if (Utils.isEmpty(txtOtherRefNo.getText().toString().trim()))
            {
                txtOtherRefNo.requestFocus();
                txtOtherRefNo.setError("Enter Ref. No");
                return false;
            }
            else if (Utils.isEmpty(txtOtherPersonName.getText().toString().trim()))
            {
                txtOtherPersonName.requestFocus();
                txtOtherPersonName.setError("Enter Person Name");
                return false;
            }
            else if (Utils.isEmpty(txtOtherContactNo.getText().toString().trim()))
            {
                txtOtherContactNo.requestFocus();
                txtOtherContactNo.setError("Enter Contact No");
                return false;
            }
            else if (Utils.isEmpty(txtOtherGSTNo.getText().toString().trim()))
            {
                txtOtherGSTNo.requestFocus();
                txtOtherGSTNo.setError("Enter GST No");
                return false;
            }
            else if (!Utils.isEmpty(txtOtherGSTNo.getText().toString().trim()) && txtOtherGSTNo.getText().toString().trim().length() < 15)
            {
                txtOtherGSTNo.requestFocus();
                txtOtherGSTNo.setError("Enter Valid GST No");
                return false;
            }
        }

        // required fields validation
        if (Utils.isEmpty(txtPlaceOfDelivery.getText().toString().trim()))
        {
            // The common checks run for every transport type, including ids that matched no card.
            txtPlaceOfDelivery.requestFocus();
            txtPlaceOfDelivery.setError("Enter Place of delivery");
            return false;
        }
        else if (Utils.isEmpty(txtExpectedDate.getText().toString().trim()))
        {
            txtExpectedDate.requestFocus();
            txtExpectedDate.setError("Select Expected Date");
            return false;
        }
        else if (Utils.isEmpty(txtExpectedTime.getText().toString().trim()))
        {
            txtExpectedTime.requestFocus();
            txtExpectedTime.setError("Select Expected Time");
            return false;
        }

        // photo validation
        else if (Utils.isEmpty(prefManager.getSendPhoto1()))
        {
            // Only slot 1 is checked because the slots fill in order; the stored path for slot 1
            // is set by askForResolutionForIEC after a successful compression.
            YoYo.with(Techniques.Shake)
                    .duration(750)
                    .playOn(iecimage1);

            // The bottom sheet only shows the message; both callbacks are empty, so dismissing or
            // retrying does nothing more.
            new ErrorFragment("Please, Upload at least Single Photo.", new ErrorInterface()
            {
                @Override
                public void onDismiss()
                {

                }

                @Override
                public void onRetry()
                {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");

            return false;
        }

        // payment section
        else if (Utils.isEmpty(selectedPayType))
        {
            // Payment mode is checked through selectedPayType, which only the payment boxes and
            // the clear label change.
            YoYo.with(Techniques.Shake)
                    .duration(750)
                    .playOn(cardPayment);

            new ErrorFragment("Select Payment Mode", new ErrorInterface()
            {
                @Override
                public void onDismiss()
                {

                }

                @Override
                public void onRetry()
                {

                }

            }).show(getSupportFragmentManager(), "bottom_sheet");

            return false;
        }
        else if (Utils.isEmpty(txtTransportAmount.getText().toString().trim()))
        {
            // The amount is checked only for being non-empty; its text is sent as typed, trimmed.
            YoYo.with(Techniques.Shake)
                    .duration(750)
                    .playOn(txtTransportAmount);

            new ErrorFragment("Enter Amount", new ErrorInterface()
            {
                @Override
                public void onDismiss()
                {

                }

                @Override
                public void onRetry()
                {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");

            return false;
        }

        // Reached when all checks pass, or when the card checks pass and every common field is
        // filled.
        return true;
    }

    // Method to get Material List as Array String
    public String getSendMatArrayString()
    {
        // Turns DbHelper's list for the argument "1" into a flat JSON array in which each item
        // adds seven "Key:value" strings in a fixed order. Two items give fourteen strings, the
        // first being "MISId:" followed by the first item's id.
        List<SendMat> sendMatList;
        sendMatList = dbHelper.getSendMatList("1");
        ArrayList<String> sendMatArrayList = new ArrayList<>();
        sendMatArrayList.clear();
        for (int i = 0; i < sendMatList.size(); i++)
        {
            sendMatArrayList.add("MISId:" + sendMatList.get(i).getMisId());
            sendMatArrayList.add("MISNo:" + sendMatList.get(i).getMisNo());
            sendMatArrayList.add("ItemName:" + sendMatList.get(i).getItemName());
            sendMatArrayList.add("ItemId:" + sendMatList.get(i).getItemId());
            sendMatArrayList.add("Qty:" + sendMatList.get(i).getQty());
            sendMatArrayList.add("Destination:" + sendMatList.get(i).getDestination());
            sendMatArrayList.add("ExpectedDateTime:" + sendMatList.get(i).getDateExpected());
        }
        // The array is rendered to compact JSON text; an empty list gives "[]".
        return String.valueOf(new JSONArray(sendMatArrayList));
    }

    // Api to insert Material Send
    public void apiInsertMatSendList(String transportTypeId, String placeOfDelivery, String expectedDate, String expectedTime, String loadCharges)
    {
        // Loading Dialog
        final ProgressDialog progressDialog = new ProgressDialog(TransportActivity.this);
        // Shows a progress dialog, builds the common and type-specific text parts plus up to five
        // photo parts, and posts them asynchronously. The dialog cannot be cancelled, so it stays
        // until a response branch or onFailure dismisses it.
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A slot whose stored path is empty stays null here and gets no file part below.
        File sendphoto1 = null, sendphoto2 = null, sendphoto3 = null, sendphoto4 = null, sendphoto5 = null;

        if (!prefManager.getSendPhoto1().equals(""))
        {
            sendphoto1 = new File(prefManager.getSendPhoto1());
        }
        if (!prefManager.getSendPhoto2().equals(""))
        {
            sendphoto2 = new File(prefManager.getSendPhoto2());
        }
        if (!prefManager.getSendPhoto3().equals(""))
        {
            sendphoto3 = new File(prefManager.getSendPhoto3());
        }
        if (!prefManager.getSendPhoto4().equals(""))
        {
            sendphoto4 = new File(prefManager.getSendPhoto4());
        }
        if (!prefManager.getSendPhoto5().equals(""))
        {
            sendphoto5 = new File(prefManager.getSendPhoto5());
        }

        // Maps each form part name to its text body, built by NetworkUtils.createPartFromString.
        HashMap<String, RequestBody> hashMap = new HashMap<>();

        // Request Parts of Common Fields
        hashMap.put("DeliveryPlace", NetworkUtils.createPartFromString(placeOfDelivery));
        hashMap.put("StkTransferId", NetworkUtils.createPartFromString(misId));
        // Date and time travel together in ExpectedDateTime, separated by a space, while
        // ExpectedTime is sent empty.
        hashMap.put("ExpectedDateTime", NetworkUtils.createPartFromString(expectedDate.concat(" ").concat(expectedTime)));
        hashMap.put("ExpectedTime", NetworkUtils.createPartFromString(""));
        // Company and user ids come from PrefManager, not from the intent.
        hashMap.put("CompanyId", NetworkUtils.createPartFromString(prefManager.getCompanyId()));
        hashMap.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
        // PaymentType is "True" or "False" as set by the payment boxes; valid has already rejected
        // an empty value.
        hashMap.put("PaymentType", NetworkUtils.createPartFromString(selectedPayType));
        hashMap.put("PaymentAmount", NetworkUtils.createPartFromString(txtTransportAmount.getText().toString().trim()));


        // Request Parts for Particular parts
        if (KEY_TRANS_ID_OV.equals(transportTypeId))
        {
            // Every branch fills the same eight keys: TransportNo carries the company or travel
            // name, RefNo the bilty, receipt, LR or reference number, DriverNm a driver or person
            // name, and keys a type has no field for are sent empty. Plain equals works because
            // the submit listener passes the constant itself.
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_OV));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("OwnVehical"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(OVCompanyName));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(OVMobileNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(OVVehicleNo));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(""));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(OVPersonName));
        }
        else if (KEY_TRANS_ID_COMPANY_VEHICLE.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_COMPANY_VEHICLE));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("CompanyVehicle"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(OVCompanyName));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(OVMobileNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(OVVehicleNo));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(""));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(OVPersonName));
        }
        else if (KEY_TRANS_ID_TRAVELS.equals(transportTypeId))
        {
            // Travels is the only type sending the vehicle number box as VehicleNo besides the two
            // vehicle types.
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_TRAVELS));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Travel"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(travelsName));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(travelsContactNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(travelsGSTNo));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(travelsNo));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(""));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(travelsDriverName));
        }
        else if (KEY_TRANS_ID_CARGO.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_CARGO));
            // The TransportOption text differs per type and is sent exactly as written here.
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Cargo Service"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(cargoCompany));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(cargoContactNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(cargoGSTNo));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(cargoBiltyNo));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(""));
        }
        else if (KEY_TRANS_ID_COURIER.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_COURIER));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Courier"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(courierCompany));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(courierContactNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(courierGSTNo));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(courierReceiptNo));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(""));
        }
        else if (KEY_TRANS_ID_TRANSPORT.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_TRANSPORT));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Transport"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(transportCompany));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(transportContactNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(transportGSTNo));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(transportLrNo));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(""));
        }
        else if (KEY_TRANS_ID_RAILWAY.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_RAILWAY));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Railway"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(railwayCompany));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(railwayContact));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(railwayLrNo));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(""));
        }
        else if (KEY_TRANS_ID_AIR.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_AIR));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Air"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(airCompany));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(airContact));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(airGSTNo));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(airLrNo));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(""));
        }
        else if (KEY_TRANS_ID_PERSON.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_PERSON));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Person"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(personCompanyName));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(personContactNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(""));
            // For a person delivery the person's name goes in DriverNm and the company in
            // TransportNo.
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(personName));
        }
        else if (KEY_TRANS_ID_OTHER.equals(transportTypeId))
        {
            hashMap.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_OTHER));
            hashMap.put("TransportOption", NetworkUtils.createPartFromString("Other"));
            hashMap.put("TransportNo", NetworkUtils.createPartFromString(otherCompanyName));
            hashMap.put("DriverContactNo", NetworkUtils.createPartFromString(otherContactNo));
            hashMap.put("TransporterGSTNo", NetworkUtils.createPartFromString(otherGSTNo));
            hashMap.put("VehicleNo", NetworkUtils.createPartFromString(""));
            hashMap.put("RefNo", NetworkUtils.createPartFromString(otherRefNo));
            hashMap.put("DriverNm", NetworkUtils.createPartFromString(otherPersonName));
        }

        // creating MultipartBody.Part using file request-body,name and part name
        MultipartBody.Part sendimage1 = null, sendimage2 = null, sendimage3 = null, sendimage4 = null, sendimage5 = null;

        // Each file is wrapped in a ProgressRequestBody reporting to this activity and named
        // Photo1 to Photo5 after its slot; the original file name is sent as the part's file name.
        if (sendphoto1 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(sendphoto1, this);
            sendimage1 = MultipartBody.Part.createFormData("Photo1", sendphoto1.getName(), fileBody);
        }
        if (sendphoto2 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(sendphoto2, this);
            sendimage2 = MultipartBody.Part.createFormData("Photo2", sendphoto2.getName(), fileBody);
        }
        if (sendphoto3 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(sendphoto3, this);
            sendimage3 = MultipartBody.Part.createFormData("Photo3", sendphoto3.getName(), fileBody);
        }
        if (sendphoto4 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(sendphoto4, this);
            sendimage4 = MultipartBody.Part.createFormData("Photo4", sendphoto4.getName(), fileBody);
        }
        if (sendphoto5 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(sendphoto5, this);
            sendimage5 = MultipartBody.Part.createFormData("Photo5", sendphoto5.getName(), fileBody);
        }

        // Builds a Retrofit client for the tracking service's base URL; insertSendMaterial takes
        // the map of text parts and the five photo parts.
        Retrofit retrofit = APIClient.getClient("https://203.0.113.10:81/StockService/TrackingAPI/");
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseBody> sendMatcall = apiInterface.insertSendMaterial(hashMap, sendimage1, sendimage2, sendimage3, sendimage4, sendimage5);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they may touch the dialog and start activities.
        sendMatcall.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                // The listed 4xx and 5xx codes fall through to one shared dismissal without any
                // message. Codes not listed, such as 500 or 411, reach default, which also only
                // dismisses.
                switch (response.code())
                {
                    // 400 Series http response code
                    case 400:
                    case 401:
                    case 402:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                    case 407:
                    case 408:
                    case 409:
                    case 410:

                        // 500 series http response code
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 507:
                    case 508:
                    case 509:
                    case 510:

                        if (progressDialog != null)
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        break;

                    // A 200 reply counts as success only if its JSON body has a "status" field
                    // equal to "200"; the HTTP code alone is not enough.
                    case 200:
                        if (response.body() != null)
                        {
                            try
                            {
                                // The body can be read only once, so it is kept as a string before
                                // parsing.
                                String jsonstring = response.body().string();
                                JSONObject sendmatJsonObject = null;
                                try
                                {
                                    // A body that is not valid JSON leaves the object null, and
                                    // the code falls through to the dismissal after this block.
                                    sendmatJsonObject = new JSONObject(jsonstring);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }

                                if (sendmatJsonObject != null)
                                {
                                    if (sendmatJsonObject.has("status"))
                                    {
                                        // getString turns a numeric status into text, so a status
                                        // of 200 sent as a number or as a string both match "200".
                                        switch (sendmatJsonObject.getString("status"))
                                        {
                                            case "200":
                                                if (progressDialog != null)
                                                {
                                                    if (progressDialog.isShowing())
                                                    {
                                                        progressDialog.dismiss();
                                                    }
                                                }

                                                // ResultActivity is opened with Type "StatusReport"
                                                // and the MIS number from the launch extras.
                                                final Bundle bundle = new Bundle();
                                                bundle.putString("Type", "StatusReport");
                                                bundle.putString("MisNo", misNo);

                                                Intent intent = new Intent(TransportActivity.this, ResultActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                // Finishing here keeps Back from returning to a form
                                                // that has already been sent.
                                                finish();

                                                break;

                                            default:
                                                // Any other status shows the server's "message"; a
                                                // reply without a message makes getString throw, and
                                                // the catch below dismisses the dialog.
                                                Toast.makeText(TransportActivity.this, sendmatJsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                                if (progressDialog != null)
                                                {
                                                    if (progressDialog.isShowing())
                                                    {
                                                        progressDialog.dismiss();
                                                    }
                                                }

                                                break;
                                        }
                                    }
                                }
                            }
                            catch (IOException | JSONException e)
                            {
                                e.printStackTrace();

                                if (progressDialog != null)
                                {
                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }
                        // No body, a body that is no JSON or one without a status closes the
                        // dialog too; the branches above have closed it already.
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        break;

                    // Any code not listed in the cases, including other 2xx and 3xx codes, only
                    // closes the dialog.
                    default:
                        if (progressDialog != null)
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
                // Network failures and request errors close the dialog silently; the form stays
                // filled, so Send can be tapped again.
                if (progressDialog != null)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Collects the permissions not yet granted and requests them together; returns true only when
     * none are missing. With only CAMERA missing, a one-element array is requested and false is
     * returned, and init waits for onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermission() {
        // Check which permission is granted
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm);
            }
        }
        // Ask for non-granted permission
        if (!listPermissionsNeeded.isEmpty()) {
            // The request is answered asynchronously through onRequestPermissionsResult with
            // PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        // App has all permissions. Proceed ahead
        return true;
    }

    /**
     * The last dialog built by showPermissionDialog; its button listeners dismiss it through this
     * field, and each new dialog replaces it.
     */
    private AlertDialog aDialog;

    /**
     * Builds and shows an alert with the dialog_need_permission layout; the builder's message is
     * used and the layout's own message label is hidden. The two buttons are plain TextViews with
     * the given listeners, so they must dismiss the dialog themselves through aDialog.
     */
    public AlertDialog showPermissionDialog(String title, String message,
                                            String pText, View.OnClickListener pClicker,
                                            String nText, View.OnClickListener nClicker,
                                            boolean iscancelable) {

        LayoutInflater layoutInflater = LayoutInflater.from(TransportActivity.this);
        @SuppressLint("InflateParams") final View view = layoutInflater.inflate(R.layout.dialog_need_permission, null);

        final AlertDialog.Builder aBuilder = new AlertDialog.Builder(TransportActivity.this);
        aBuilder.setTitle(title);
        aBuilder.setCancelable(iscancelable);
        aBuilder.setMessage(message);
        aBuilder.setView(view);


        TextView lblMessage = view.findViewById(R.id.lblMessage);
        TextView lblPositiveButton = view.findViewById(R.id.lblPositiveButton);
        TextView lblNegativeButton = view.findViewById(R.id.lblNegativeButton);

        lblMessage.setVisibility(View.GONE);
        lblPositiveButton.setText(pText);
        lblNegativeButton.setText(nText);

        lblPositiveButton.setOnClickListener(pClicker);
        lblNegativeButton.setOnClickListener(nClicker);

        aDialog = aBuilder.create();
        aDialog.show();

        return aDialog;
    }

    /**
     * For the start-up request, init runs only when no result is PERMISSION_DENIED. Otherwise one
     * dialog is shown for each denied permission, so two denied permissions give two stacked
     * dialogs and aDialog refers to the later one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                HashMap<String, Integer> permissionResult = new HashMap<>();
                int deniedCount = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionResult.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }
                if (deniedCount == 0) {
                    init();
                } else {
                    for (Map.Entry<String, Integer> entry : permissionResult
                            .entrySet()) {

                        String permName = entry.getKey();
                        // When the system would still show a rationale, the dialog offers to ask
                        // again; otherwise asking again shows nothing, so the dialog points to the
                        // app's settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                            showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Asking again sends a new request that comes back to
                                            // this method; if everything is granted then, init
                                            // runs.
                                            aDialog.dismiss();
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
                            showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens this app's details page in system settings and
                                            // finishes the screen, so the user starts it again
                                            // after granting.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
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


    // method to fetch image
    private void selectImage()
    {
        // Opens the bottom-sheet chooser; the slot flag has already been set by the tapped slot's
        // listener, and the chosen source returns through onActivityResult with code 5 or 6.
        new PickImageFragment(new ImagePickerInterface()
        {
            @Override
            public void onCameraSelected()
            {
                try
                {
                    // Same camera setup as the transport-type chooser: a new MediaStore row
                    // receives the captured image, and its URI is kept in imageUriglobal for the
                    // result.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    imageUriglobal = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    //create parameters for Intent with filename
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriglobal);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_CAMERA);
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                    Toast.makeText(TransportActivity.this, "You have to give permission for take image. Please Give permission.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGallerySelected()
            {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PERMISSION_REQUEST_CODE_GALLERY);
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }


    //on activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results do nothing; the slot flags stay set until the next slot tap
        // replaces them.
        if (resultCode == Activity.RESULT_OK)
        {
            try
            {
                // Shared by the gallery branches and closed after each use.
                Cursor cursor = null;

                switch (requestCode)
                {
                    //For Camera
                    case PERMISSION_REQUEST_CODE_CAMERA:
                        // For the flagged slot, the camera file's path is looked up from the
                        // MediaStore row, falling back to the URI's own path, and then compressed.
                        // compressImage leads to askForResolutionForIEC, which clears all flags,
                        // so the later flag checks in this call are false and only one slot is
                        // filled.
                        if (image1)
                        {
                            if (imageUriglobal != null)
                            {
                                try
                                {
                                    String capturedImageFilePath;
                                    capturedImageFilePath = imageUriglobal.getPath();
                                    String cameraPath = getPath(imageUriglobal);
                                    if (cameraPath == null)
                                    {
                                        if (capturedImageFilePath != null)
                                        {
                                            cameraPath = capturedImageFilePath;
                                        }
                                        else
                                        {
                                            cameraPath = null;
                                            Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // A null path after both lookups skips compression, so the
                                    // slot keeps no stored path and no preview.
                                    if (cameraPath != null)
                                    {
                                        compressImage(cameraPath);
                                    }
                                }
                                catch (Exception e)
                                {
                                    Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The next slot is revealed whenever this flag was set, whether or not
                            // the photo was stored.
                            iecimage2.setVisibility(View.VISIBLE);

                        }
                        if (image2)
                        {
                            if (imageUriglobal != null)
                            {
                                try
                                {
                                    String capturedImageFilePath;
                                    capturedImageFilePath = imageUriglobal.getPath();
                                    String cameraPath = getPath(imageUriglobal);
                                    if (cameraPath == null)
                                    {
                                        if (capturedImageFilePath != null)
                                        {
                                            cameraPath = capturedImageFilePath;
                                        }
                                        else
                                        {
                                            cameraPath = null;
                                            Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    if (cameraPath != null)
                                    {
                                        compressImage(cameraPath);
                                    }
                                }
                                catch (Exception e)
                                {
                                    Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Slots 2 to 4 repeat the slot 1 steps and reveal the following slot.
                            iecimage3.setVisibility(View.VISIBLE);
                        }
                        if (image3)
                        {
                            if (imageUriglobal != null)
                            {
                                try
                                {
                                    String capturedImageFilePath;
                                    capturedImageFilePath = imageUriglobal.getPath();
                                    String cameraPath = getPath(imageUriglobal);
                                    if (cameraPath == null)
                                    {
                                        if (capturedImageFilePath != null)
                                        {
                                            cameraPath = capturedImageFilePath;
                                        }
                                        else
                                        {
                                            cameraPath = null;
                                            Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    if (cameraPath != null)
                                    {
                                        compressImage(cameraPath);
                                    }
                                }
                                catch (Exception e)
                                {
                                    Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                }
                            }

                            iecimage4.setVisibility(View.VISIBLE);
                        }
                        if (image4)
                        {
                            if (imageUriglobal != null)
                            {
                                try
                                {
                                    String capturedImageFilePath;
                                    capturedImageFilePath = imageUriglobal.getPath();
                                    String cameraPath = getPath(imageUriglobal);
                                    if (cameraPath == null)
                                    {
                                        if (capturedImageFilePath != null)
                                        {
                                            cameraPath = capturedImageFilePath;
                                        }
                                        else
                                        {
                                            cameraPath = null;
                                            Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    if (cameraPath != null)
                                    {
                                        compressImage(cameraPath);
                                    }
                                }
                                catch (Exception e)
                                {
                                    Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                }
                            }

                            iecimage5.setVisibility(View.VISIBLE);
                        }
                        // Slot 5 repeats the same steps but has no further slot to reveal.
                        if (image5)
                        {
                            if (imageUriglobal != null)
                            {
                                try
                                {
                                    String capturedImageFilePath;
                                    capturedImageFilePath = imageUriglobal.getPath();
                                    String cameraPath = getPath(imageUriglobal);
                                    if (cameraPath == null)
                                    {
                                        if (capturedImageFilePath != null)
                                        {
                                            cameraPath = capturedImageFilePath;
                                        }
                                        else
                                        {
                                            cameraPath = null;
                                            Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    if (cameraPath != null)
                                    {
                                        compressImage(cameraPath);
                                    }
                                }
                                catch (Exception e)
                                {
                                    Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                    //For Gallery
                    case PERMISSION_REQUEST_CODE_GALLERY:
                        // The gallery result's URI is queried for its file path in MediaStore's
                        // DATA column. If that query gives no cursor, the URI's path is treated as
                        // a file path and mapped to a MediaStore URI by getImageContentUri, which
                        // is queried instead.
                        if (data != null)
                        {
                            if (image1) // Image1
                            {
                                Uri selectedImageUri = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                if (selectedImageUri != null)
                                {
                                    cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                                }
                                if (cursor != null)
                                {
                                    cursor.moveToFirst();
                                }
                                else
                                {
                                    File file = new File(selectedImageUri.getPath());
                                    Uri contentUri = getImageContentUri(TransportActivity.this, selectedImageUri.getPath(), file);
                                    if (contentUri != null)
                                    {
                                        cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                                    }
                                    if (cursor != null)
                                    {
                                        cursor.moveToFirst();
                                    }
                                }
                                // With no cursor at all, the column index stays 0 and the path
                                // stays an empty string.
                                int columnIndex = 0;
                                if (cursor != null)
                                {
                                    columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                }
                                String galleryPath = "";
                                if (cursor != null)
                                {
                                    galleryPath = cursor.getString(columnIndex);
                                }
                                if (galleryPath != null)
                                {
                                    compressImage(galleryPath);
                                }
                                if (cursor != null)
                                {
                                    cursor.close();
                                }

                                // As with the camera, the next slot is revealed after the first
                                // slot's gallery result.
                                iecimage2.setVisibility(View.VISIBLE);
                            }
                            if (image2) // Image2
                            {
                                // Slots 2 to 5 take the same gallery steps, querying the result's
                                // URI and falling back to getImageContentUri.
                                Uri selectedImageUri = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                                if (cursor != null)
                                {
                                    cursor.moveToFirst();
                                }
                                else
                                {
                                    File file = new File(selectedImageUri.getPath());
                                    Uri contentUri = getImageContentUri(TransportActivity.this, selectedImageUri.getPath(), file);
                                    cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String galleryPath = cursor.getString(columnIndex);
                                if (galleryPath != null)
                                {
                                    compressImage(galleryPath);
                                }
                                cursor.close();

                                iecimage3.setVisibility(View.VISIBLE);
                            }
                            if (image3) //Image3
                            {
                                Uri selectedImageUri = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                                if (cursor != null)
                                {
                                    cursor.moveToFirst();
                                }
                                else
                                {
                                    File file = new File(selectedImageUri.getPath());
                                    Uri contentUri = getImageContentUri(TransportActivity.this, selectedImageUri.getPath(), file);
                                    cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String galleryPath = cursor.getString(columnIndex);
                                if (galleryPath != null)
                                {
                                    compressImage(galleryPath);
                                }
                                cursor.close();

                                iecimage4.setVisibility(View.VISIBLE);
                            }
                            if (image4) // Image4
                            {
                                Uri selectedImageUri = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                                if (cursor != null)
                                {
                                    cursor.moveToFirst();
                                }
                                else
                                {
                                    File file = new File(selectedImageUri.getPath());
                                    Uri contentUri = getImageContentUri(TransportActivity.this, selectedImageUri.getPath(), file);
                                    cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String galleryPath = cursor.getString(columnIndex);
                                if (galleryPath != null)
                                {
                                    compressImage(galleryPath);
                                }
                                cursor.close();

                                iecimage5.setVisibility(View.VISIBLE);
                            }
                            if (image5)
                            {
                                Uri selectedImageUri = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                                if (cursor != null)
                                {
                                    cursor.moveToFirst();
                                }
                                else
                                {
                                    File file = new File(selectedImageUri.getPath());
                                    Uri contentUri = getImageContentUri(TransportActivity.this, selectedImageUri.getPath(), file);
                                    cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String galleryPath = cursor.getString(columnIndex);
                                if (galleryPath != null)
                                {
                                    compressImage(galleryPath);
                                }
                                cursor.close();
                            }
                        }
                        break;
                }
            }
            catch (Exception e)
            {
                // Any exception raised while handling a result is logged and shown as a toast with
                // its message, and no slot is updated.
                e.printStackTrace();

                Toast.makeText(TransportActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //method to get path
    public String getPath(Uri uri)
    {
        // Returns the DATA column of the first row found for the URI, or null when the query
        // returns no cursor. getColumnIndexOrThrow throws when the column is absent, which the
        // camera branches catch as "Internal error". The cursor comes from managedQuery, which
        // leaves its lifetime to the activity, and it is not closed here.
        String[] projectionData = {MediaStore.Images.Media.DATA};

        Cursor cursor = managedQuery(uri, projectionData, null, null, null);
        if (cursor != null)
        {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        else
        {
            return null;
        }
    }

    //to compress image
    public String compressImage(String imageUri)
    {

        // Returns the path of the written JPEG, or an empty string if an exception is raised
        // before the path is set. Every exception inside is swallowed, so callers learn of failure
        // only through a missing preview and a slot path left unset.
        String filePath = "";
        try
        {
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
            //you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile reads only the size into options and returns
            // null.
            Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            //max Height and width values of the compressed image is taken as 1280x1280

            float imgRatio = (float) actualWidth / (float) actualHeight;
            // Because the box is square, this ratio is 1, and the branches below only ask whether
            // the image is portrait, landscape or square.
            float maxRatio = maxWidth / maxHeight;

            //width and height values are set maintaining the aspect ratio of the image

            if (actualHeight > maxHeight || actualWidth > maxWidth)
            {
                // Portrait: height is fitted to 1280 and width scaled alike; 3000 wide by 4000
                // high gives a factor of 0.32, so 960 by 1280.
                if (imgRatio < maxRatio)
                {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                }
                else if (imgRatio > maxRatio)
                {
                    // Landscape: width is fitted to 1280; 4000 wide by 3000 high gives 1280 by
                    // 960.
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                }
                else
                {
                    // Square images over the limit become exactly 1280 by 1280; images inside the
                    // limit keep their size.
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

            //setting inSampleSize value allows to load a scaled down version of the original image
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

            //inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

            //this options allow android to claim the bitmap memory if it runs low on memory
            options.inDither = false;
            // These options ask the decoder to let the system reclaim the pixel memory and to use
            // a 16 KB scratch buffer for decoding.
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try
            {
                //load the bitmap from its path
                bmp = BitmapFactory.decodeFile(imageUri, options);
            }
            catch (OutOfMemoryError exception)
            {
                // An OutOfMemoryError here leaves bmp as the null from the bounds-only decode.
                exception.printStackTrace();

            }
            try
            {
                // RGB_565 uses two bytes per pixel and no alpha, so a 1280 by 960 target takes
                // about 2.4 MB.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
            }
            catch (OutOfMemoryError exception)
            {
                exception.printStackTrace();
            }

            // After the real decode, outWidth and outHeight hold the sampled bitmap's size, so
            // these ratios scale it exactly to the target; a 1333-pixel-wide sample drawn into
            // 1280 gives about 0.96.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            // Scaling around the centre and drawing the sampled bitmap centred on that point makes
            // it fill the target bitmap edge to edge.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The filter flag smooths the scaled pixels; the offsets use integer halves of the
            // sampled size.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            if (bmp != null)
            {
                // The sampled bitmap is no longer needed once drawn, so its pixel memory is
                // released at once.
                bmp.recycle(); //Recycle unused bitmap
            }

            ExifInterface exif;
            try
            {
                exif = new ExifInterface(imageUri);

                // EXIF orientation values 6, 3 and 8 mean the stored picture must be turned by 90,
                // 180 and 270 degrees; a missing tag reads as 0 and leaves the matrix as identity,
                // which still copies the bitmap.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6)
                {
                    matrix.postRotate(90);
                }
                else if (orientation == 3)
                {
                    matrix.postRotate(180);
                }
                else if (orientation == 8)
                {
                    matrix.postRotate(270);
                }
                //rotate the bitmap if it is necessary
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            }
            catch (IOException e)
            {
                // Unreadable EXIF data keeps the scaled bitmap unrotated.
                e.printStackTrace();
            }
            FileOutputStream out;

            //write the compressed bitmap at the destination specified by filePath
            String filename;

            // Output goes to a Compressed folder nested under the app's external cache directory,
            // created when absent.
            File folder = new File(TransportActivity.this.getExternalCacheDir() + "/Android/data/" + getApplicationContext().getPackageName() + "/" + "Files" + "/" + "Compressed");

            if (!folder.exists())
            {
                folder.mkdirs();
            }

            // A millisecond timestamp names each file, so each compression writes a new file
            // rather than replacing an older one.
            filename = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            filePath = folder.getAbsolutePath().concat("/".concat(filename));
            try
            {
                out = new FileOutputStream(filePath);
                // JPEG quality 80 is the copy that is later uploaded.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            // The new path is handed on even if writing failed, since the write error is only
            // logged.
            askForResolutionForIEC(filePath);
        }
        catch (Exception ignored)
        {

        }
        return filePath;
    }

    //method after compression
    private void askForResolutionForIEC(String image)
    {
        // Uses the first raised flag to choose the slot: decodes the compressed file, re-encodes
        // it at quality 100 for Glide to show in that slot's preview, stores the path in
        // PrefManager and clears all flags. If the file cannot be decoded, bitmapToByte throws,
        // the catch logs it, and neither preview nor path is stored.
        try
        {
            if (image1)
            {
                Glide.with(this)
                        .load(bitmapToByte(BitmapFactory.decodeFile(image)))
                        .asBitmap()
                        .fitCenter()
                        .into(photo1);
                prefManager.setSendPhoto1(image);
                removephotoclickedFlags();
            }
            if (image2)
            {
                Glide.with(this)
                        .load(bitmapToByte(BitmapFactory.decodeFile(image)))
                        .asBitmap()
                        .fitCenter()
                        .into(photo2);
                prefManager.setSendPhoto2(image);
                removephotoclickedFlags();
            }
            if (image3)
            {
                Glide.with(this)
                        .load(bitmapToByte(BitmapFactory.decodeFile(image)))
                        .asBitmap()
                        .fitCenter()
                        .into(photo3);
                prefManager.setSendPhoto3(image);
                removephotoclickedFlags();
            }
            if (image4)
            {
                Glide.with(this)
                        .load(bitmapToByte(BitmapFactory.decodeFile(image)))
                        .asBitmap()
                        .fitCenter()
                        .into(photo4);
                prefManager.setSendPhoto4(image);
                removephotoclickedFlags();
            }
            if (image5)
            {
                Glide.with(this)
                        .load(bitmapToByte(BitmapFactory.decodeFile(image)))
                        .asBitmap()
                        .fitCenter()
                        .into(photo5);
                prefManager.setSendPhoto5(image);
                removephotoclickedFlags();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //method to reset the flags for photos after compression
    private void removephotoclickedFlags()
    {
        // With every flag cleared, a later result with no new slot tap matches no slot.
        image1 = false;
        image2 = false;
        image3 = false;
        image4 = false;
        image5 = false;
    }

    //to convert bitmap of a image to byte
    private byte[] bitmapToByte(Bitmap imageBitmap)
    {
        // Quality 100 keeps the preview close to the compressed file but makes the byte array
        // larger than the file on disk.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    //to calculate the scaled down version of bitmap according to required width and height
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Picks a power-of-any-integer downsampling factor near the size ratio, then raises it
        // until the sampled pixel count is at most twice the target's. For 4000 by 3000 into 1280
        // by 960, both ratios round to 3; 12,000,000 pixels divided by 9 is about 1,333,333, below
        // the cap of 2,457,600, so 3 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // The smaller ratio keeps the sampled image at least as large as the target on one
            // side; an image already inside the target stays at 1.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step raises the factor by one and divides the pixel count by its square, so the
        // loop ends quickly even for large images.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
        {
            inSampleSize++;
        }

        return inSampleSize;
    }

    //to get uri
    private Uri getImageContentUri(Context context, String imageFilePath, File imageFile)
    {
        // Finds the MediaStore row whose DATA equals the file's absolute path and builds its
        // content URI from the row id. With no row, an existing file gets a new row whose DATA is
        // the path string passed in, and that row's URI is returned; a missing file gives null.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The id is appended to the external images collection URI, giving the same form of
            // URI a gallery pick returns.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (imageFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
    }


    //Progress Bar
    @Override
    public void onProgressUpdate(int percentage)
    {

    }

    /**
     * The upload callbacks from ProgressRequestBody all have empty bodies, so the only sign of
     * progress is the indeterminate dialog opened in apiInsertMatSendList.
     */
    @Override
    public void onError()
    {

    }

    @Override
    public void onFinish()
    {

    }

    /**
     * The toolbar's back arrow opens SendReceiveActivity and finishes this screen instead of going
     * back through the task's history; the super call still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                startActivity(new Intent(this, SendReceiveActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the Resources.getDrawable overload without a theme, which the lint suppression allows;
     * the payment listeners use it to swap box backgrounds.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable setDrawable(int drawableId)
    {
        return getResources().getDrawable(drawableId);
    }
}
