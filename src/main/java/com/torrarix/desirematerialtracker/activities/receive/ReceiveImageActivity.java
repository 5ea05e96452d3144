/*
 * Lets the receiver of a material transfer attach up to five photos and submit the received item
 * list to the server as one multipart request. Startup checks runtime permissions, then init reads
 * the transfer extras, sets up five photo slots and asks the server for the images the sender
 * uploaded, shown in a horizontal list. Tapping a slot sets one imageN flag and opens a
 * camera-or-gallery picker; the result's file path goes through compressImage, which downsizes,
 * rotates by EXIF and saves a JPEG, then askForResolutionForIEC shows it in the flagged slot,
 * stores its path in PrefManager and clears the flags. Submit requires photo 1, builds the item
 * array from DbHelper and sends it with the photos; success clears stored paths and local tables
 * and opens ResultActivity, and failures show bottom sheets whose retry resends the cached
 * arrayString.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ResultActivity;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.adapters.receive.ImagesAdapter;
import com.torrarix.desirematerialtracker.api.APIClient;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.send.PickImageFragment;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.ImagePickerInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.model.ItemDetailsReceive;
import com.torrarix.desirematerialtracker.model.Photos;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.NetworkUtils;
import com.torrarix.desirematerialtracker.utilities.PrefManager;
import com.torrarix.desirematerialtracker.utilities.ProgressRequestBody;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class ReceiveImageActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks
{
    /**
     * linearMain holds the photo slots and linearImagesFromSender holds the sender's image list;
     * hideImageList hides the second and shows the first.
     */
    private LinearLayout linearMain, linearImagesFromSender;
    private ImageView photo1,photo2,photo3,photo4,photo5;
    /**
     * Target-slot flags: each slot listener sets its own flag and clears the other four, so at
     * most one is true when the picker returns. onActivityResult and askForResolutionForIEC read
     * them to pick the ImageView and preference key, and removephotoclickedFlags resets all five
     * once a photo is placed.
     */
    private boolean image1 = false;
    private boolean image2 = false;
    private boolean image3 = false;
    private boolean image4 = false;
    private boolean image5 = false;
    /**
     * Tappable slot containers. Slots 2 to 5 start invisible and each one is revealed only when
     * the slot before it gets a camera or gallery result, so slots fill in order.
     */
    private LinearLayout iecimage1,iecimage2,iecimage3,iecimage4,iecimage5;
    /**
     * Request code for the runtime-permission request; onRequestPermissionsResult only acts on
     * this value.
     */
    private final static int PERMISSION_REQUEST_CODE = 10;
    /**
     * Request code for the camera activity; onActivityResult uses it to choose the branch that
     * reads imageUriglobal.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 8;
    /**
     * Request code for the gallery picker; onActivityResult uses it to choose the branch that
     * reads the returned intent's data uri.
     */
    private static final int PERMISSION_REQUEST_CODE_GALLERY = 9;
    /**
     * MediaStore uri created before the camera starts; the camera writes the photo there, and
     * onActivityResult reads it back because the camera result intent is not used for the image.
     */
    private Uri imageUriglobal;
    /**
     * The one permission dialog currently shown; showPermissionDialog replaces it and the dialog
     * button listeners dismiss it through this field.
     */
    private AlertDialog aDialog;
    /**
     * Upper bound in pixels for the longer side of a compressed photo; together with maxWidth it
     * gives a 1280 by 1280 box.
     */
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;
    /**
     * Values read from the launching intent's extras in init and sent unchanged as form fields on
     * submit; they stay null when the intent carries no extras.
     */
    private String misId,toPay,toPayAmount,unloadCharges;
    private GifImageView imgLoading;
    /**
     * Holds the compressed file path for each of the five slots between picking and submitting; an
     * empty string means the slot has no photo.
     */
    public PrefManager prefManager ;
    /**
     * Source of the received item list used for the submit payload; its tables are deleted after a
     * successful submit.
     */
    private DbHelper dbHelper;
    private NestedScrollView nestedScrollView;
    private ImagesAdapter imagesAdapter;
    private RecyclerView recyclerView;
    private FloatingTextButton fabSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // On API 23 and above init runs here only if every permission is already granted;
        // otherwise the permission prompt is shown and init is called later from
        // onRequestPermissionsResult once nothing is denied. Older versions grant permissions at
        // install, so init runs at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_image);
        Utils.initStatusBar(this);
        prefManager = new PrefManager(this);
        dbHelper    = new DbHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkAndRequestPermission()) {
                init();
            }
        }else {
            init();
        }
    }

    private void init()
    {
        // Extras are read before any view is touched; when the bundle is null the four fields stay
        // null and are later sent as they are.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            misId       = bundle.getString("MISId");
            toPay       = bundle.getString("ToPay");
            toPayAmount = bundle.getString("ToPayAmount");
            unloadCharges = bundle.getString("UnloadCharge");
        }
        linearImagesFromSender      = findViewById(R.id.linearImagesFromSender);
        recyclerView                = findViewById(R.id.recyclerViewImagesFromSender);
        linearMain                  = findViewById(R.id.linearMainImages);
        imgLoading                  = findViewById(R.id.imgLoadingInsertReceive);
        nestedScrollView            = findViewById(R.id.nestedScrollViewImages);
        iecimage1                   = findViewById(R.id.iecimage1);
        iecimage2                   = findViewById(R.id.iecimage2);
        iecimage3                   = findViewById(R.id.iecimage3);
        iecimage4                   = findViewById(R.id.iecimage4);
        iecimage5                   = findViewById(R.id.iecimage5);
        fabSubmit                   = findViewById(R.id.fabSubmitReceive);
        photo1                      = findViewById(R.id.photo1);
        photo2                      = findViewById(R.id.photo2);
        photo3                      = findViewById(R.id.photo3);
        photo4                      = findViewById(R.id.photo4);
        photo5                      = findViewById(R.id.photo5);
        // Only slot 1 is visible at first; later slots appear one at a time from onActivityResult.
        iecimage2.setVisibility(View.INVISIBLE);
        iecimage3.setVisibility(View.INVISIBLE);
        iecimage4.setVisibility(View.INVISIBLE);
        iecimage5.setVisibility(View.INVISIBLE);
        // Stored paths from an earlier visit are cleared, so isValid and apiInsertMatReceiveList
        // only see photos picked on this screen.
        prefManager.setReceivedPhoto1("");
        prefManager.setReceivedPhoto2("");
        prefManager.setReceivedPhoto3("");
        prefManager.setReceivedPhoto4("");
        prefManager.setReceivedPhoto5("");
        iecimage1.setOnClickListener(listenerImage1);
        iecimage2.setOnClickListener(listenerImage2);
        iecimage3.setOnClickListener(listenerImage3);
        iecimage4.setOnClickListener(listenerImage4);
        iecimage5.setOnClickListener(listenerImage5);
        fabSubmit.setOnClickListener(listenerSubmit);
        // Horizontal list for the sender's images; its adapter is set when apiImagesFromSender
        // gets a successful response.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The sender's images are requested only when a connection is detected; with no connection
        // no request is made and no loading view is shown.
        if(isInternet())
        {
            apiImagesFromSender();
        }
    }
    private View.OnClickListener listenerImage1 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marks slot 1 as the target before the picker opens, so the result is placed in
            // photo1 and stored as received photo 1.
            image1 = true;
            image2 = false;
            image3 = false;
            image4 = false;
            image5 = false;
            selectImage();
        }
    };
    private View.OnClickListener listenerImage2 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marks slot 2 as the only target; its result goes to photo2 and reveals slot 3.
            image1 = false;
            image2= true;
            image3 = false;
            image4 = false;
            image5 = false;
            selectImage();
        }
    };
    private View.OnClickListener listenerImage3 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marks slot 3 as the only target; its result goes to photo3 and reveals slot 4.
            image1 = false;
            image2= false;
            image3 = true;
            image4 = false;
            image5 = false;
            selectImage();
        }
    };
    private View.OnClickListener listenerImage4 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marks slot 4 as the only target; its result goes to photo4 and reveals slot 5.
            image1 = false;
            image2= false;
            image3 = false;
            image4 = true;
            image5 = false;
            selectImage();
        }
    };
    private View.OnClickListener listenerImage5 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marks slot 5 as the only target; its result goes to photo5 and reveals no further
            // slot.
            image1 = false;
            image2= false;
            image3 = false;
            image4 = false;
            image5 = true;
            selectImage();
        }
    };
    private View.OnClickListener listenerSubmit = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Nothing is sent unless slot 1 has a stored photo path; isValid shows its own error
            // sheet when it doesn't.
            if(isValid())
            {
                // The payload is kept in the arrayString field so retries from showError and
                // showNoServer resend exactly this string instead of reading the database again.
                arrayString = getReceiveMatArrayString();
                Log.d("TAG", "onClick: --> "+arrayString);
                // The receive type is passed along unchanged; the error and retry sheets carry it
                // so a retry sends the same type.
                apiInsertMatReceiveList(arrayString,"WithQty");
            }
        }
    };
    public void showLoading()
    {
        // Hides the content and the submit button while the sender-image request runs; showData or
        // hideImageList brings them back.
        nestedScrollView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
        fabSubmit.setVisibility(View.GONE);
    }
    public void showData()
    {
        // Shows the content and submit button after the sender images load; unlike hideImageList
        // it leaves the sender list and photo slot sections as they are.
        nestedScrollView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        fabSubmit.setVisibility(View.VISIBLE);
    }
    private boolean isInternet()
    {
        // A new ConnectionDetector is built on each call, so every check reads the current
        // connection state.
        return new ConnectionDetector(this).isInternetConnected();
    }
    /**
     * The three permissions requested together at startup; init runs only after all of them are
     * granted.
     */
    String appPermissions[] = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private boolean checkAndRequestPermission(){
        // Collects only the permissions not yet granted, so the prompt asks for the missing ones.
        // Example: if only CAMERA is granted, the two storage permissions are requested.
        List<String> permissionNeeded = new ArrayList<>();
        for(String permission : appPermissions){
            if(ContextCompat.checkSelfPermission(ReceiveImageActivity.this, permission)
                    != PackageManager.PERMISSION_GRANTED){
                permissionNeeded.add(permission);
            }
        }
        if(!permissionNeeded.isEmpty()){
            // The answer comes back asynchronously in onRequestPermissionsResult under
            // PERMISSION_REQUEST_CODE; returning false keeps onCreate from calling init now.
            ActivityCompat.requestPermissions(ReceiveImageActivity.this,
                    permissionNeeded.toArray(new String[permissionNeeded.size()]),
                    PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }
    /**
     * Builds a dialog from a custom layout with its own two text buttons instead of the builder's
     * buttons. The text goes through the builder's message and the layout's own message label is
     * hidden. The created dialog is stored in aDialog, which the passed click listeners use to
     * dismiss it.
     */
    public AlertDialog showPermissionDialog(String title, String message, String positiveBtnText, View.OnClickListener positiveClick,
                                            String negativeBtnText, View.OnClickListener negativeClick, boolean isCancelable) {
        final View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_need_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(isCancelable);
        builder.setMessage(message);
        builder.setView(dialog);
        TextView lblMessage     = dialog.findViewById(R.id.lblMessage);
        TextView lblButton1     = dialog.findViewById(R.id.lblPositiveButton);
        TextView lblButton2     = dialog.findViewById(R.id.lblNegativeButton);
        // The builder message already carries the text, so the layout label is hidden to avoid
        // showing it twice.
        lblMessage.setVisibility(View.GONE);
        lblButton1.setText(positiveBtnText);
        lblButton2.setText(negativeBtnText);
        lblButton1.setOnClickListener(positiveClick);
        lblButton2.setOnClickListener(negativeClick);
        // The buttons dismiss aDialog, so one denied permission's dialog replaces the one before.
        if (aDialog != null) {
            aDialog.dismiss();
        }
        aDialog = builder.create();
        aDialog.show();
        return aDialog;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the startup permission request is handled here; other request codes are ignored.
        if (requestCode == PERMISSION_REQUEST_CODE){
            HashMap<String, Integer> permissionResult = new HashMap<>();
            int deniedCount = 0;

            //Gather Permission Grant Result
            for(int i=0; i < grantResults.length; i++){
                // Only denied entries are kept, keyed by permission name. Example: camera granted
                // and both storage permissions denied gives deniedCount 2 and a map with the two
                // storage entries.
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    permissionResult.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }

            // When nothing was denied the screen is set up now, since onCreate skipped init while
            // waiting for this answer.
            if(deniedCount == 0)
            {
                init();
            } else {
                // One dialog is built for each denied permission, but each new one dismisses the
                // one before, so only the last remains. HashMap iteration order is unspecified, so
                // which permission's dialog stays is not fixed.
                for(Map.Entry<String, Integer> entry : permissionResult.entrySet())
                {
                    // Rationale is true when the permission can still be asked for; it is false
                    // when the system will no longer show the prompt, so the other branch sends
                    // the user to app settings instead.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,entry.getKey())){
                        showPermissionDialog("","App need your permission to process further","Yes, Grant permission",new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // Asking again restarts the cycle; a full grant then reaches init
                                // through this same method.
                                aDialog.dismiss();
                                checkAndRequestPermission();
                            }
                        },"Back", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                aDialog.dismiss();
                                // Backing out closes the screen, since it cannot work without the
                                // permissions.
                                finish();
                            }
                        },false);
                    } else {
                        showPermissionDialog("","You have denied some permission. Allow all permission at [Settings] -> [Permission]","Go to settings", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                //Go to app settings
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                // The settings screen is started as a new task and this activity
                                // finishes, so returning from settings does not resume this
                                // screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                ReceiveImageActivity.this.finish();
                            }
                        },"Back", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // Backing out closes the screen without opening settings.
                                aDialog.dismiss();
                                finish();
                            }
                        },false);
                    }
                }
            }
        }
    }
    private void selectImage()
    {
        // Shows a bottom sheet picker; each choice starts a different activity with its own
        // request code, so onActivityResult can tell camera results from gallery results.
        PickImageFragment pickImageFragment = new PickImageFragment(new ImagePickerInterface() {
            @Override
            public void onCameraSelected() {
                try {
                    //define the file-name to save photo taken by Camera activity
                    String fileName = System.currentTimeMillis() + ".jpg";
                    //create parameters for Intent with filename
                    ContentValues values = new ContentValues();
                    // The MediaStore row gets a timestamped title, so each capture gets its own
                    // entry.
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    //imageUri is the current activity attribute, saved for later usage in onActivityResult
                    imageUriglobal = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    //create new Intent
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to imageUriglobal, so the
                    // result is read from that uri rather than from the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriglobal);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                    // The camera result arrives in onActivityResult under
                    // PERMISSION_REQUEST_CODE_CAMERA.
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_CAMERA);
                }catch (SecurityException ex)
                {
                    // Creating the MediaStore row or starting the camera can throw
                    // SecurityException when permission is missing; the user gets a toast instead
                    // of a crash.
                    ex.printStackTrace();
                    Toast.makeText(ReceiveImageActivity.this, "You have to give permission for take image. Please Give permission.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGallerySelected() {
                // ACTION_PICK over external images returns the chosen image's uri in the result
                // intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PERMISSION_REQUEST_CODE_GALLERY);
            }
        });
        pickImageFragment.show(getSupportFragmentManager(),"bottom_sheet");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Cancelled or failed results are ignored, leaving the flags set until the next slot tap
        // overwrites them.
        if (resultCode == Activity.RESULT_OK)
        {
            // Any exception left in the branches below ends here, and its message is shown as a
            // toast.
            try
            {
                Cursor cursor;
                // Camera branch: the slot blocks are checked in order 1 to 5, but only one flag
                // was set by the tapping listener and askForResolutionForIEC clears all flags once
                // a photo is placed, so at most one block does work.
                if(requestCode == PERMISSION_REQUEST_CODE_CAMERA)
                {
                    if (image1)
                    {
                        // The file path is looked up in MediaStore first; the uri's own path is
                        // used only when that lookup gives nothing, and with neither a toast
                        // reports it.
                        if (imageUriglobal != null)
                        {
                            String realPath;
                            try {
                                // For a content uri getPath returns only the uri's path part,
                                // which is why it is only a fallback when getPath(uri) gives no
                                // file path.
                                realPath = imageUriglobal.getPath();
                                String path = getPath(imageUriglobal);
                                if (path == null)
                                {
                                    if (realPath != null)
                                        path = realPath;
                                    else
                                    {
                                        path = null;
                                        Toast.makeText(ReceiveImageActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (path != null)
                                    compressImage(path);
                            }catch (Exception e)
                            {
                                Toast.makeText(ReceiveImageActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The next slot is revealed whether or not the path resolved or the
                        // compression succeeded, since this line is outside the inner try.
                        iecimage2.setVisibility(View.VISIBLE);
                    }
                    if(image2)
                    {
                        if (imageUriglobal != null)
                        {
                            String realPath;
                            try {
                                realPath = imageUriglobal.getPath();
                                String path = getPath(imageUriglobal);
                                if (path == null)
                                {
                                    if (realPath != null)
                                        path = realPath;
                                    else
                                    {
                                        path = null;
                                        Toast.makeText(ReceiveImageActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (path != null)
                                    compressImage(path);
                            }catch (Exception e)
                            {
                                Toast.makeText(ReceiveImageActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Slot 3 is revealed after a slot 2 camera result, following the same
                        // fill-in-order rule.
                        iecimage3.setVisibility(View.VISIBLE);
                    }
                    if(image3)
                    {
                        if (imageUriglobal != null)
                        {
                            String realPath;
                            try {
                                realPath = imageUriglobal.getPath();
                                String path = getPath(imageUriglobal);
                                if (path == null)
                                {
                                    if (realPath != null)
                                        path = realPath;
                                    else
                                    {
                                        path = null;
                                        Toast.makeText(ReceiveImageActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (path != null)
                                    compressImage(path);
                            }catch (Exception e)
                            {
                                Toast.makeText(ReceiveImageActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Slot 4 is revealed after a slot 3 camera result.
                        iecimage4.setVisibility(View.VISIBLE);
                    }
                    if(image4)
                    {
                        if (imageUriglobal != null)
                        {
                            String realPath;
                            try {
                                realPath = imageUriglobal.getPath();
                                String path = getPath(imageUriglobal);
                                if (path == null)
                                {
                                    if (realPath != null)
                                        path = realPath;
                                    else
                                    {
                                        path = null;
                                        Toast.makeText(ReceiveImageActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (path != null)
                                    compressImage(path);
                            }catch (Exception e)
                            {
                                Toast.makeText(ReceiveImageActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Slot 5 is revealed after a slot 4 camera result; slot 5 has no following
                        // slot to reveal.
                        iecimage5.setVisibility(View.VISIBLE);
                    }
                    if(image5)
                    {
                        if (imageUriglobal != null)
                        {
                            String realPath;
                            try {
                                realPath = imageUriglobal.getPath();
                                String path = getPath(imageUriglobal);
                                if (path == null)
                                {
                                    if (realPath != null)
                                        path = realPath;
                                    else
                                    {
                                        path = null;
                                        Toast.makeText(ReceiveImageActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (path != null)
                                    compressImage(path);
                            }catch (Exception e)
                            {
                                Toast.makeText(ReceiveImageActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else if(requestCode == PERMISSION_REQUEST_CODE_GALLERY)
                {
                    if (data != null)
                    {
                        if(image1)
                        {
                            String path = "";
                            Uri selectedImage = data.getData();
                            String[] filePath = {MediaStore.Images.Media.DATA};
                            // When the result has no uri the cursor stays null and the lookup
                            // falls through to the getImageContentUri route.
                            if (selectedImage != null)
                                cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                            else
                                cursor = null;
                            if (cursor != null)
                                cursor.moveToFirst();
                            else {
                                // When the returned uri cannot be queried directly, its path is
                                // treated as a file path and mapped to a MediaStore uri, which is
                                // found or inserted by getImageContentUri, and that uri is queried
                                // instead.
                                File file = new File(selectedImage.getPath());
                                Uri contentUri = getImageContentUri(ReceiveImageActivity.this, selectedImage.getPath(), file);
                                if (contentUri != null)
                                    cursor = getContentResolver().query(contentUri, filePath, null, null, null);
                                else
                                    cursor = null;
                                if (cursor != null)
                                    cursor.moveToFirst();
                            }
                            // Column index stays 0 and the path stays empty when no cursor was
                            // obtained at all.
                            int columnIndex = 0;
                            //Retrieve data when cursor is not null, as cursor maybe null
                            if (cursor != null)
                                columnIndex = cursor.getColumnIndex(filePath[0]);

                            if (cursor != null)
                                path = cursor.getString(columnIndex);

                            if (path != null)
                                compressImage(path);
                            if (cursor != null)
                                cursor.close();

                            // Slot 2 is revealed after a gallery result for slot 1, as in the
                            // camera branch.
                            iecimage2.setVisibility(View.VISIBLE);
                        }
                    }
                    // The slot checks run one after another as in the camera branch; once a photo
                    // is placed all flags are cleared, so later checks find none set.
                    if (data != null)
                    {
                        // Slots 2 to 5 follow the same lookup as slot 1: query the picked uri for
                        // its DATA path, or map its path through getImageContentUri when no cursor
                        // comes back, then compress and reveal the next slot.
                        if(image2)
                        {
                            Uri selectedImage = data.getData();
                            String[] filePath = {MediaStore.Images.Media.DATA};
                            cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                            if (cursor != null)
                                cursor.moveToFirst();
                            else
                            {
                                File file = new File(selectedImage.getPath());
                                Uri contentUri = getImageContentUri(ReceiveImageActivity.this, selectedImage.getPath(), file);
                                cursor = getContentResolver().query(contentUri, filePath, null, null, null);
                                cursor.moveToFirst();
                            }
                            String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                            if (path != null)
                                compressImage(path);
                            cursor.close();
                            iecimage3.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data != null)
                    {
                        if(image3)
                        {
                            Uri selectedImage = data.getData();
                            String[] filePath = {MediaStore.Images.Media.DATA};
                            cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                            if (cursor != null)
                                cursor.moveToFirst();
                            else
                            {
                                File file = new File(selectedImage.getPath());
                                Uri contentUri = getImageContentUri(ReceiveImageActivity.this, selectedImage.getPath(), file);
                                cursor = getContentResolver().query(contentUri, filePath, null, null, null);
                                cursor.moveToFirst();
                            }
                            String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                            if (path != null)
                                compressImage(path);
                            cursor.close();
                            iecimage4.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data != null)
                    {
                        if(image4)
                        {
                            Uri selectedImage = data.getData();
                            String[] filePath = {MediaStore.Images.Media.DATA};
                            cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                            if (cursor != null)
                                cursor.moveToFirst();
                            else
                            {
                                File file = new File(selectedImage.getPath());
                                Uri contentUri = getImageContentUri(ReceiveImageActivity.this, selectedImage.getPath(), file);
                                cursor = getContentResolver().query(contentUri, filePath, null, null, null);
                                cursor.moveToFirst();
                            }
                            String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                            if (path != null)
                                compressImage(path);
                            cursor.close();
                            iecimage5.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data != null)
                    {
                        if(image5)
                        {
                            Uri selectedImage = data.getData();
                            String[] filePath = {MediaStore.Images.Media.DATA};
                            cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                            if (cursor != null)
                                cursor.moveToFirst();
                            else
                            {
                                File file = new File(selectedImage.getPath());
                                Uri contentUri = getImageContentUri(ReceiveImageActivity.this, selectedImage.getPath(), file);
                                cursor = getContentResolver().query(contentUri, filePath, null, null, null);
                                cursor.moveToFirst();
                            }
                            String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                            if (path != null)
                                compressImage(path);
                            cursor.close();
                        }
                    }
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
                Toast.makeText(ReceiveImageActivity.this, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns the file path stored in the MediaStore DATA column for the uri, read from the first
     * row, or null when the query gives no cursor. The cursor comes from managedQuery, so the
     * activity manages its lifecycle and it is not closed here. getColumnIndexOrThrow throws when
     * the provider has no DATA column; the camera-branch callers catch that and show a toast.
     */
    public String getPath(Uri uri)
    {
        // try to retrieve the image path from the media store
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if( cursor != null ){
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }
    /**
     * Decodes the image twice: first only its bounds, to work out a target size within 1280 by
     * 1280 and a sample size, then subsampled pixels, which are drawn scaled onto a canvas of the
     * target size. EXIF rotation is applied and the result is written as a JPEG into a cache
     * folder. It then passes the new path to askForResolutionForIEC and returns it, or returns an
     * empty string when something fails before the path is built.
     */
    public String compressImage(String imageUri)
    {
        String filePath = "";
        try {
            Bitmap scaledBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
            Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);
            // The bounds pass fills outHeight and outWidth with the full-size dimensions.
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
//      max Height and width values of the compressed image is taken as 1280x1280
            float imgRatio = (float) actualWidth / (float) actualHeight;
            // Images within 1280 in both dimensions keep their size. Portrait (ratio below 1)
            // fixes height at 1280: 3000x4000 gives imgRatio 0.32, width 960, height 1280.
            // Landscape fixes width: 4000x3000 gives height 960, width 1280. An exactly square
            // oversized image becomes 1280x1280.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < 1)
                {
                    //      setting the actual height and width.
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                }else if(imgRatio > 1)
                {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                }else
                {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }
            // For the 4000x3000 example the target 1280x960 gives a sample size of 3, so the
            // second decode loads a much smaller bitmap than the full file.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            //  Bitmap compression
            options.inJustDecodeBounds = false;
            // this options allow android to claim the bitmap memory if it runs low on memory
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 16 KiB scratch buffer for the decoder.
            options.inTempStorage = new byte[16 * 1024];
            try
            {
                //  load the bitmap from its path
                bmp = BitmapFactory.decodeFile(imageUri, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                // RGB_565 uses two bytes per pixel and has no alpha channel; this canvas bitmap
                // has exactly the target size.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError exception)
            {
                exception.printStackTrace();
            }
            // After the second decode outWidth and outHeight hold the subsampled size, so these
            // ratios stretch the decoded bitmap to the target. Example: a 1333-pixel-wide decode
            // scaled to 1280 gives ratioX about 0.96.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            // Scaling about the canvas centre, with the bitmap drawn centred on that point, makes
            // the scaled image fill the canvas exactly.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            if(bmp != null){
                // The decoded source is no longer needed once drawn, so its pixel memory is
                // released right away.
                bmp.recycle();
            }
            ExifInterface exif;
            try {
                exif = new ExifInterface(imageUri);
                // EXIF orientation is read from the original file. The values 6, 3 and 8 are
                // rotated by 90, 180 and 270 degrees; a missing tag defaults to 0, so no rotation
                // is applied. The saved JPEG is written from a bitmap, so the rotation is applied
                // to its pixels here.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                // For 90 and 270 degrees the width and height swap: a 1280x960 bitmap becomes
                // 960x1280. An unreadable EXIF block only skips this rotation.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;
            // Output folder under the app's external cache directory, created when missing.
            final String FILES_PATH = getExternalCacheDir() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files/Compressed";
            File dir = new File(FILES_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A millisecond timestamp names each file, so each compressed photo gets its own file.
            String filename = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            filePath = dir.getAbsolutePath() + "/"+filename;
            try {
                out = new FileOutputStream(filePath);
                // JPEG quality 80 sets the size of the file that is later uploaded.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shows the result in the flagged slot and stores its path; it runs even when the
            // write above failed with an IOException.
            askForResolutionForIEC(filePath);
        }catch(Exception ignored){}
        return filePath;
    }
    /**
     * Places the compressed photo in whichever slot flag is set: decodes the file, re-encodes it
     * to bytes for Glide, loads it fit-centred into that ImageView and stores the path under the
     * matching PrefManager setter. Clearing all flags after the first match means later checks
     * here and in onActivityResult find none set. A decode failure gives a null bitmap, which
     * makes bitmapToByte throw; the catch below then leaves the slot and flags unchanged.
     */
    private void askForResolutionForIEC(String filePath)
    {
        try {
            if (image1)
            {
                Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
                // Glide gets JPEG bytes rather than the file path, so the image shown is the one
                // just decoded.
                Glide.with(ReceiveImageActivity.this).load(bitmapToByte(selectedImage)).asBitmap().fitCenter().into(photo1);
                // The stored path is what isValid checks and what apiInsertMatReceiveList uploads
                // as Photo1.
                prefManager.setReceivedPhoto1(filePath);
                removephotoclickedFlags();
            }
            if (image2)
            {
                Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
                Glide.with(ReceiveImageActivity.this).load(bitmapToByte(selectedImage)).asBitmap().fitCenter().into(photo2);
                prefManager.setReceivedPhoto2(filePath);
                removephotoclickedFlags();
            }
            if (image3)
            {
                Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
                Glide.with(ReceiveImageActivity.this).load(bitmapToByte(selectedImage)).asBitmap().fitCenter().into(photo3);
                prefManager.setReceivedPhoto3(filePath);
                removephotoclickedFlags();
            }
            if (image4)
            {
                Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
                Glide.with(ReceiveImageActivity.this).load(bitmapToByte(selectedImage)).asBitmap().fitCenter().into(photo4);
                prefManager.setReceivedPhoto4(filePath);
                removephotoclickedFlags();
            }
            if (image5)
            {
                Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
                Glide.with(ReceiveImageActivity.this).load(bitmapToByte(selectedImage)).asBitmap().fitCenter().into(photo5);
                prefManager.setReceivedPhoto5(filePath);
                removephotoclickedFlags();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Resets every slot flag so no later result is placed in a slot until a slot is tapped again.
     */
    private void removephotoclickedFlags()
    {
        image1 = false;
        image2 = false;
        image3 = false;
        image4 = false;
        image5 = false;
    }
    /**
     * Encodes the bitmap as a quality-100 JPEG in memory for Glide; a null bitmap throws, and the
     * caller catches it.
     */
    private byte[] bitmapToByte(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * Picks the subsample factor for a decode. It starts from the smaller of the two rounded
     * dimension ratios, so the decoded image stays at least near the requested size in both
     * dimensions, then raises the factor while the decoded pixel count is still more than twice
     * the requested count. Example: 4000x3000 to 1280x960 gives ratios round(3.125)=3 and 3, so 3;
     * 12,000,000 / 9 is about 1,333,333, under the 2,457,600 cap, so 3 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Images already within the requested size keep a factor of 1 unless the pixel cap below
        // still pushes it up.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
        {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Each step of the factor divides the pixel count by its square; for an 8000x6000 source
        // with a 1280x960 target, factor 6 gives about 1,333,333 pixels, under the cap, so the
        // loop ends at once.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
        {
            inSampleSize++;
        }
        return inSampleSize;
    }
    /**
     * Maps a file path to a MediaStore image uri. It first looks for an existing row whose DATA
     * column equals the file's absolute path and builds a uri from its _ID, so id 42 gives the
     * images media uri ending in /42. With no row it inserts one when the file exists and returns
     * the inserted uri, and it returns null when the file does not exist.
     */
    private Uri getImageContentUri(Context context, String filePath, File imageFile)
    {
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{ imageFile.getAbsolutePath() };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                selection, selectionArgs, null );
        if( cursor!=null && cursor.moveToFirst()){
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed before returning, on both the found and not-found paths.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                // The inserted row stores the path exactly as passed, while the lookup above
                // compared against the absolute path.
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
            } else {
                return null;
            }
        }
    }
    /**
     * Only photo 1 is required; slots 2 to 5 may stay empty. On failure it shows an error sheet
     * whose callbacks do nothing and returns false, so the submit listener sends nothing.
     */
    public boolean isValid()
    {
        if(TextUtils.isEmpty(prefManager.getReceivedPhoto1()) || prefManager.getReceivedPhoto1().isEmpty())
        {
            new ErrorFragment("Please, Upload at least Single Photo.", new ErrorInterface() {
                @Override
                public void onRetry() {}

                @Override
                public void onDismiss() {}
            }).show(getSupportFragmentManager(),"bottom_sheet");
            return false;
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back by starting SendReceiveActivity and finishing this screen; the
        // event still passes to the superclass afterwards.
        int id = item.getItemId();
        if(id==android.R.id.home)
        {
            startActivity(new Intent(ReceiveImageActivity.this,SendReceiveActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the item payload from the local receive list. Each item adds five separate strings of
     * the form "Key :value" to one flat JSON array rather than one object per item. Example: two
     * items give a ten-string array, the first entries being "StkTransferLnId :12" and "ItemId
     * :7"; an empty list gives "[]".
     */
    public String getReceiveMatArrayString()
    {
        List<ItemDetailsReceive> itemsList = dbHelper.getReceiveMatList();
        ArrayList<String> paramList = new ArrayList<>();
        paramList.clear();
        for (int i = 0; i < itemsList.size(); i++) {
            paramList.add("StkTransferLnId :" + itemsList.get(i).getMisLnId());
            paramList.add("ItemId :" + itemsList.get(i).getItemId());
            paramList.add("TotalQty :" + itemsList.get(i).getTotalQty());
            paramList.add("AcceptedQty :" + itemsList.get(i).getAcceptedQty());
            paramList.add("Remarks :" + itemsList.get(i).getRemarks());
        }
        return String.valueOf(new JSONArray(paramList));
    }
    /**
     * The last payload built on submit, reused by the retry handlers in showError and
     * showNoServer.
     */
    private String arrayString  = "";
    /**
     * Sends the receive submission as a multipart request: eight text fields built with
     * NetworkUtils.createPartFromString and up to five photo parts named Photo1 to Photo5, one for
     * each slot with a non-empty stored path. A slot without a path leaves its part null. The
     * response decides between opening ResultActivity, an error sheet carrying the server message,
     * and the no-server sheet.
     */
    public void apiInsertMatReceiveList(String ItemArray,String RecType)
    {
        File file       = null;
        File file2      = null;
        File file3      = null;
        File file4      = null;
        File file5      = null;
        // An empty stored path means the slot has no photo; a non-empty one is turned into a File
        // without checking that it exists.
        if(!(prefManager.getReceivedPhoto1().equals("")))
            file = new File(prefManager.getReceivedPhoto1());
        if(!(prefManager.getReceivedPhoto2().equals("")))
            file2 = new File(prefManager.getReceivedPhoto2());
        if(!(prefManager.getReceivedPhoto3().equals("")))
            file3 = new File(prefManager.getReceivedPhoto3());
        if(!(prefManager.getReceivedPhoto4().equals("")))
            file4 = new File(prefManager.getReceivedPhoto4());
        if(!(prefManager.getReceivedPhoto5().equals("")))
            file5 = new File(prefManager.getReceivedPhoto5());
        HashMap<String, RequestBody> map = new HashMap<>();
        // User and company come from PrefManager; the transfer id and payment values come from the
        // launching intent's extras read in init.
        map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
        map.put("CompanyId", NetworkUtils.createPartFromString(prefManager.getCompanyId()));
        map.put("StkTransferId", NetworkUtils.createPartFromString(misId));
        map.put("ItemArray", NetworkUtils.createPartFromString(ItemArray));
        map.put("RecType", NetworkUtils.createPartFromString(RecType));
        map.put("PaymentType", NetworkUtils.createPartFromString(toPay));
        map.put("PaymentAmount", NetworkUtils.createPartFromString(toPayAmount));
        map.put("UnloadCharges", NetworkUtils.createPartFromString(unloadCharges));

        MultipartBody.Part imagePart1 = null;
        MultipartBody.Part imagePart2 = null;
        MultipartBody.Part imagePart3 = null;
        MultipartBody.Part imagePart4 = null;
        MultipartBody.Part imagePart5 = null;

        if (file != null)
        {
            // Each file is wrapped in ProgressRequestBody with this activity as its callback, so
            // upload progress reaches onProgressUpdate, onError and onFinish.
            ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
            imagePart1 = MultipartBody.Part.createFormData("Photo1", file.getName(), fileBody);
        }
        if (file2 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(file2, this);
            imagePart2 = MultipartBody.Part.createFormData("Photo2", file2.getName(), fileBody);
        }
        if (file3 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(file3, this);
            imagePart3 = MultipartBody.Part.createFormData("Photo3", file3.getName(), fileBody);
        }
        if (file4 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(file4, this);
            imagePart4 = MultipartBody.Part.createFormData("Photo4", file4.getName(), fileBody);
        }
        if (file5 != null)
        {
            ProgressRequestBody fileBody = new ProgressRequestBody(file5, this);
            imagePart5 = MultipartBody.Part.createFormData("Photo5", file5.getName(), fileBody);
        }
        //Create Retrofit
        Retrofit retrofit = APIClient.getClient("https://203.0.113.10:81/Inventory/MaterialTrackerAPI/");
        ApiInterface apiInterface  = retrofit.create(ApiInterface.class);
        Call<ResponseBody> apiCall = apiInterface.insertReceiveMaterial(map,imagePart1,imagePart2,imagePart3,imagePart4,imagePart5);
        //Execute the request asynchronously
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                // Only HTTP 200 is treated as a reply to read; every other code, listed or not,
                // ends at showNoServer.
                int statusCode = response.code();
                switch (statusCode)
                {
                    /**
                     * 2xx Success
                     * 200 OK                             The request has succeeded.
                     */
                    case 200:
                        if (response.body() != null) {
                            String jString = null;
                            try {
                                // The body can be read only once, so it is kept as a string before
                                // parsing.
                                jString = response.body().string();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(jString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If the body is not JSON or has no status key, neither branch
                                // below runs and the screen stays as it is.
                                if (jsonObject != null) {
                                    if (jsonObject.has("status")) {
                                        String status = jsonObject.getString("status");
                                        switch (status) {
                                            // The server's own status field, a string, must be
                                            // "200" for success; any other value shows its message
                                            // field in an error sheet with retry.
                                            case "200":
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Type", "Receive");

                                                // Removes the five stored photo paths so the next
                                                // visit starts with empty slots.
                                                prefManager.clearPrefByKey("ReceivePhoto1");
                                                prefManager.clearPrefByKey("ReceivePhoto2");
                                                prefManager.clearPrefByKey("ReceivePhoto3");
                                                prefManager.clearPrefByKey("ReceivePhoto4");
                                                prefManager.clearPrefByKey("ReceivePhoto5");

                                                // Deletes four local tables so the next send or
                                                // receive starts with no leftover items.
                                                dbHelper.deleteTable("ReceivedMat");
                                                dbHelper.deleteTable("ReceivedMaterial");
                                                dbHelper.deleteTable("MaterialSend");
                                                dbHelper.deleteTable("MatSend");

                                                // ResultActivity is told through the Type extra that
                                                // a receive finished; this activity is not finished
                                                // here.
                                                Intent i = new Intent(ReceiveImageActivity.this, ResultActivity.class);
                                                i.putExtras(bundle);
                                                startActivity(i);
                                                break;
                                            default:
                                                showError(jsonObject.getString("message"),"InsertReceiveMat",RecType);
                                                break;
                                        }
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                // A body that cannot be read, or a success reply missing a field,
                                // is reported as a server problem with the retry option.
                                showNoServer("InsertReceiveMat",RecType);
                            }
                        }
                        break;
                    /**
                     * 4xx Client Errors.
                     * 403 Forbidden                      The server understood the request, but is refusing to fulfill it.
                     * 404 Not Found                      The server has not found anything matching the URI given.
                     */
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
                    /**
                     * 5xx Server Error                   The server failed to fulfill an apparently valid request.
                     * 500 Internal Server Error          The server encountered an unexpected condition which
                     *                                    prevented it from fulfilling the request.
                     */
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
                    default:
                    showNoServer("InsertReceiveMat",RecType);
                    break;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts lead to the same no-server sheet with retry.
                showNoServer("InsertReceiveMat",RecType);
            }
        });
    }
    /**
     * Loads the photos the sender attached to this transfer. It clears the list and adapter first,
     * so repeated calls don't append to old results, and shows the loading view until a reply
     * arrives. A server status of "200" fills the list from the result array and shows it; any
     * other status, a non-200 code, unreadable JSON or a network failure calls hideImageList,
     * which drops the sender section but keeps the photo slots usable.
     */
    public void apiImagesFromSender()
    {
        listImages.clear();
        recyclerView.setAdapter(null);
        showLoading();
        //Create Retrofit
        Retrofit retrofit = APIClient.getClient("https://203.0.113.10:81/Inventory/MaterialTrackerAPI/");
        ApiInterface apiInterface  = retrofit.create(ApiInterface.class);
        // The request is keyed by misId from the launching intent.
        Call<ResponseBody> apiCall = apiInterface.getImagesFromSender(misId);
        //Execute the request asynchronously
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                int statusCode = response.code();
                switch (statusCode)
                {
                    /**
                     * 2xx Success
                     * 200 OK                             The request has succeeded.
                     */
                    case 200:
                        if (response.body() != null) {
                            String jString = null;
                            try {
                                jString = response.body().string();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(jString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject != null) {
                                    if (jsonObject.has("status")) {
                                        String status = jsonObject.getString("status");
                                        switch (status) {
                                            case "200":
                                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                                // Each result row needs all four keys; a missing one
                                                // throws JSONException, which falls to
                                                // hideImageList.
                                                for (int i = 0; i < jsonArray.length(); i++)
                                                {
                                                    JSONObject jsonObjResult = jsonArray.getJSONObject(i);
                                                    String lnNo           = jsonObjResult.getString("LnNo");
                                                    String RecordId       = jsonObjResult.getString("RecordId");
                                                    String FilePath       = jsonObjResult.getString("FilePath");
                                                    String InsertedOn     = jsonObjResult.getString("InsertedOn");
                                                    Photos photos = new Photos(lnNo,RecordId,FilePath,InsertedOn);
                                                    listImages.add(photos);
                                                }
                                                // A new adapter is built over the filled list each
                                                // time, and only then is the content shown.
                                                imagesAdapter = new ImagesAdapter(ReceiveImageActivity.this, listImages);
                                                recyclerView.setAdapter(imagesAdapter);
                                                showData();
                                                break;
                                            // Status "209" is handled the same as any other
                                            // non-success status: the sender list is hidden.
                                            case "209":
                                                hideImageList();
                                                break;
                                            default:
                                                hideImageList();
                                                break;
                                        }
                                    } else
                                        hideImageList();
                                } else
                                    hideImageList();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                hideImageList();
                            }
                        }
                        break;
                    /**
                     * 4xx Client Errors.
                     * 403 Forbidden                      The server understood the request, but is refusing to fulfill it.
                     * 404 Not Found                      The server has not found anything matching the URI given.
                     */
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
                    /**
                     * 5xx Server Error                   The server failed to fulfill an apparently valid request.
                     * 500 Internal Server Error          The server encountered an unexpected condition which
                     *                                    prevented it from fulfilling the request.
                     */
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
                    default:
                    // Every non-200 HTTP code hides the sender list instead of showing an error
                    // sheet, since the photo slots can still be used without it.
                    hideImageList();
                    break;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure also just hides the sender list and ends the loading state.
                hideImageList();
            }
        });
    }
    /**
     * Backing list for the sender-image adapter, filled only by apiImagesFromSender.
     */
    private List<Photos> listImages = new ArrayList<>();
    /**
     * Ends the loading state without sender images: hides that section, shows the photo slots and
     * the submit button.
     */
    public void hideImageList()
    {
        nestedScrollView.setVisibility(View.VISIBLE);
        linearImagesFromSender.setVisibility(View.GONE);
        linearMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        fabSubmit.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the server's error message in a bottom sheet. Retry acts only for the
     * "InsertReceiveMat" type, compared case-insensitively, and resends the cached arrayString
     * with the same receive type when connected; without a connection it shows the no-internet
     * sheet. Dismissing does nothing.
     */
    public void showError(String message, final String type, final String recType) {
        ErrorFragment bottomSheet = new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onRetry() {
                if (type.equalsIgnoreCase("InsertReceiveMat")) {
                    if (isInternet())
                        apiInsertMatReceiveList(arrayString,recType);
                    else
                        showNoInternet();
                }
            }
        });
        bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
    }
    /**
     * Dismissing this sheet closes the activity.
     */
    public void showNoInternet() {

        NoInternetFragment bottomSheet = new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss()
            {
                finish();
            }
        });
        bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
    }
    /**
     * Reports an unreachable or failing server. Retry follows the same rule as showError: resend
     * the cached payload when connected, otherwise show the no-internet sheet.
     */
    public void showNoServer(final String type, final String recType) {
        NoServerFragment bottomSheet = new NoServerFragment(new NoServerInterface() {
            @Override
            public void onDismiss() {
            }
            @Override
            public void onRetry()
            {
                if (type.equalsIgnoreCase("InsertReceiveMat")) {
                    if (isInternet())
                        apiInsertMatReceiveList(arrayString,recType);
                    else
                        showNoInternet();
                }
            }
        });
        bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
    }
    /**
     * Progress reported by ProgressRequestBody during photo uploads arrives here and changes
     * nothing on screen.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Upload errors reported by ProgressRequestBody arrive here; the request outcome is still
     * handled by the Retrofit callback.
     */
    @Override
    public void onError() {

    }

    /**
     * Upload completion from ProgressRequestBody arrives here; the screen changes only from the
     * Retrofit response.
     */
    @Override
    public void onFinish() {

    }
}
