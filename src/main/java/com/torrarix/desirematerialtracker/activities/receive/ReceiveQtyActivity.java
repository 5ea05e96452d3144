/*
 * Shows the materials of one MIS record, read from the local database, lets the user set a
 * received quantity for each item, and moves on to the image step once every item has one. Intent
 * extras fill the header labels and the fields that are passed forward. init posts the first load
 * to the recycler view, and setAdapter rebuilds both the list and the adapter from DbHelper on
 * every load, including after a quantity dialog saves. The Next button runs isValid. It either
 * reloads the list around the first item with no quantity, or forwards the MIS id and payment
 * extras to ReceiveImageActivity.
 */
package com.torrarix.desirematerialtracker.activities.receive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.SendReceiveActivity;
import com.torrarix.desirematerialtracker.adapters.receive.ReceiveQtyAdapter;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoInternetFragment;
import com.torrarix.desirematerialtracker.fragments.common.NoServerFragment;
import com.torrarix.desirematerialtracker.fragments.receive.UpdateQtyDialogFragment;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.interfaces.ReceiveQtyInterface;
import com.torrarix.desirematerialtracker.interfaces.UpdateQtyInterface;
import com.torrarix.desirematerialtracker.model.ReceiveQty;
import com.torrarix.desirematerialtracker.utilities.ConnectionDetector;
import com.torrarix.desirematerialtracker.utilities.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ReceiveQtyActivity extends AppCompatActivity
{
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private GifImageView imgLoading;

    /**
     * Each setAdapter call replaces this list with a new one from DbHelper, and isValid reads
     * whichever list the last call stored.
     */
    private List<ReceiveQty> listReceiveQty = new ArrayList<>();
    private DbHelper dbHelper;

    /**
     * These stay empty only when the intent has no extras; if a bundle exists, a key missing from
     * it sets the field to null.
     */
    private String misId = "", misNo = "", sendTo = "", sendFrom = "", dateTime = "", challanNo = "";
    private String toPay = "", toPayAmount = "", unloadCharges = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_qty);
        Utils.initStatusBar(this);

        Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_receive_qty);
        setSupportActionBar(toolbar);
        // The Up arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new DbHelper(this);
        init();
    }

    private void init()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            misId = bundle.getString("MISId");
            misNo = bundle.getString("MisNo");
            sendFrom = bundle.getString("SendFrom");
            sendTo = bundle.getString("SendTo");
            dateTime = bundle.getString("DateTime");
            challanNo = bundle.getString("ChallanNo");
            toPay = bundle.getString("ToPay");
            toPayAmount = bundle.getString("ToPayAmount");
            unloadCharges = bundle.getString("UnloadCharge");
        }

        // All of these view ids must exist in activity_receive_qty, or findViewById returns null
        // and the calls below throw.
        recyclerView = findViewById(R.id.recyclerViewReceiveQty);
        FloatingActionButton btnNext = findViewById(R.id.fabNextReceive);
        appBarLayout = findViewById(R.id.appBarLayoutReceive);
        imgLoading = findViewById(R.id.gifLoadingReceive);
        ImageView imgBack = findViewById(R.id.imgBackReceiveQty);
        TextView txtMISNo = findViewById(R.id.lblMISNoReceive);
        TextView txtQty = findViewById(R.id.lblQtyReceive);
        TextView txtDestination = findViewById(R.id.lblDestinationReceive);
        TextView txtDateTime = findViewById(R.id.lblDateTimeReceive);
        TextView txtChallanNo = findViewById(R.id.lblChallanNoReceive);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtMISNo.setText(misNo); txtDestination.setText(sendTo);
        txtQty.setText(sendFrom); txtDateTime.setText(dateTime);
        txtChallanNo.setText(challanNo);
        btnNext.setOnClickListener(listenerBtnNext);
        imgBack.setOnClickListener(listenerBack);

        // Load the data once the recycler view has been attached
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The rows come from DbHelper, yet they load only when ConnectionDetector reports
                // a connection; otherwise the no-internet sheet opens and the list stays empty.
                if (isInternet()) setAdapter("");
                else showNoInternet();
            }
        });
    }

    private final View.OnClickListener listenerBtnNext = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Validate items
            if (isValid())
            {
                // Only the MIS id and the three payment values are sent on; the header values stay
                // in this screen.
                Intent intent = new Intent(ReceiveQtyActivity.this, ReceiveImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MISId", misId);
                bundle.putString("ToPay", toPay);
                bundle.putString("ToPayAmount", toPayAmount);
                bundle.putString("UnloadCharge", unloadCharges);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    private final View.OnClickListener listenerBack = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only closes this screen, whereas the toolbar Up action also starts
            // SendReceiveActivity.
            finish();
        }
    };

    /**
     * Swaps the app bar and list for the loading GIF; showMaterialList below reverses each
     * visibility.
     */
    public void showLoading()
    {
        imgLoading.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showMaterialList()
    {
        imgLoading.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The query goes straight to ReceiveQtyAdapter: init and the dialog callback pass "", and
     * isValid passes the id of the item that is missing a quantity.
     */
    private void setAdapter(final String query)
    {
        // The old list is emptied and the adapter detached before a fresh list is fetched for the
        // same misId.
        listReceiveQty.clear();
        recyclerView.setAdapter(null);

        listReceiveQty = dbHelper.getReceiveMatList(misId);

        // Callback used by ReceiveQtyAdapter to update the quantity of an item
        ReceiveQtyAdapter receiveQtyAdapter = new ReceiveQtyAdapter(ReceiveQtyActivity.this, listReceiveQty, new ReceiveQtyInterface()
        {
            @Override
            public void onQtyUpdated(String totalQty, String acceptedQty, String remarks, final String misId, String itemId, String itemName, View view)
            {
                // misId here is the adapter's parameter, not the field. The dialog gets the item's
                // current values, and the callback runs once it reports an update.
                new UpdateQtyDialogFragment(totalQty, acceptedQty, remarks, misId, itemId, itemName, new UpdateQtyInterface()
                {
                    @Override
                    public void onQtyUpdated()
                    {
                        Utils.hideKeyboard(ReceiveQtyActivity.this);
                        // setAdapter fetches the list again itself, and its "" query drops any
                        // highlight set by isValid.
                        listReceiveQty = dbHelper.getReceiveMatList(misId);
                        setAdapter("");
                    }
                }).show(getSupportFragmentManager(), "DialogFragment");
            }
        }, query);
        recyclerView.setAdapter(receiveQtyAdapter);
    }

    /**
     * An empty list passes. Example: received quantities "5", "", "3" fail at pos 1, so the list
     * reloads with that item's id, scrolls to index 1, and false is returned.
     */
    public boolean isValid()
    {
        if (!listReceiveQty.isEmpty())
        {
            for (int pos = 0; pos < listReceiveQty.size(); pos++)
            {
                // TextUtils.isEmpty is true for both null and "", so a null quantity counts as
                // missing, and the later calls are reached only for non-null values.
                if (TextUtils.isEmpty(listReceiveQty.get(pos).getReceivedQty())
                        || listReceiveQty.get(pos).getReceivedQty().isEmpty()
                        || listReceiveQty.get(pos).getReceivedQty().equalsIgnoreCase(""))
                {
                    // The list is rebuilt with this item's id as the query, then scrolled to the
                    // same index, which assumes the reload returns rows in the same order.
                    setAdapter(listReceiveQty.get(pos).getItemId());
                    recyclerView.scrollToPosition(pos);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Both callbacks are empty, so retry and dismiss just close the bottom sheet.
     */
    public void showError(final String Message)
    {
        new ErrorFragment(Message, new ErrorInterface()
        {
            @Override
            public void onRetry() {}

            @Override
            public void onDismiss() {}
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    public void showNoInternet()
    {
        new NoInternetFragment(new NoInternetInterface()
        {
            @Override
            public void onDismiss() {}
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * Dismissing this sheet brings back the app bar and list hidden by showLoading.
     */
    public void showNoServer()
    {
        new NoServerFragment(new NoServerInterface()
        {
            @Override
            public void onRetry() {}

            @Override
            public void onDismiss()
            {
                showMaterialList();
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    public boolean isInternet()
    {
        // A new detector is built on each call, so the result reflects the connection state at
        // that moment.
        ConnectionDetector cd = new ConnectionDetector(this);
        return cd.isInternetConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Up starts SendReceiveActivity before finishing, and super's result is still returned for
        // every item, this one included.
        if (id == android.R.id.home)
        {
            startActivity(new Intent(this, SendReceiveActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
