/*
 * Lets the user confirm the accepted quantity of one received item and saves it to the local
 * database only when it equals the total quantity. The constructor takes the quantities, remarks,
 * ids and item name as strings. setupDialog prefills the form from them, attaches a live check to
 * the accepted field and wires the submit label to updateQty. The live check and updateQty both
 * parse the total and compare it as a double with the typed value, turning the header red on a
 * mismatch. On a match, updateQty writes through DbHelper keyed by misId and itemId, notifies the
 * caller, then dismisses.
 */
package com.torrarix.desirematerialtracker.fragments.receive;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.database.DbHelper;
import com.torrarix.desirematerialtracker.interfaces.UpdateQtyInterface;

import java.text.DecimalFormat;

public class UpdateQtyDialogFragment extends DialogFragment {

    /**
     * Quantities arrive as decimal strings. totalQty is parsed with Double.parseDouble in every
     * check of the accepted value, and in the prefill when acceptedQty is empty, so it must hold a
     * number at those points.
     */
    private String totalQty, acceptedQty, remarks, misId, itemId, itemName;

    private EditText txtTotalQty, txtAcceptedQty, txtRemarks;

    private TextView lblSubmitUpdateQty, lblHeaderAcceptedQty, lblItemName;

    private LinearLayout linearMain;

    private DbHelper dbHelper;

    private UpdateQtyInterface updateQtyInterface;

    public UpdateQtyDialogFragment(String totalQty, String acceptedQty, String remarks, String misId, String itemId, String itemName, UpdateQtyInterface updateQtyInterface) {
        this.totalQty = totalQty;
        this.acceptedQty = acceptedQty;
        this.remarks = remarks;
        this.misId = misId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.updateQtyInterface = updateQtyInterface;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The animation style is set on the window attributes before the dialog is shown, so its
        // entry and exit use DialogAnimation.
        if (dialog.getWindow() != null)
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_update_qty, null);
        dialog.setContentView(view);

        // Setting the size after setContentView makes the dialog span the full width while its
        // height follows the form.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // A new DbHelper is made on each setup, and updateQty depends on it being set here.
        dbHelper = new DbHelper(getActivity());

        txtTotalQty = (EditText) view.findViewById(R.id.txtTotalQtyItemReceivedQty);
        txtAcceptedQty = (EditText) view.findViewById(R.id.txtAcceptedQtyItemReceivedQty);
        txtRemarks = (EditText) view.findViewById(R.id.txtRemarksItemReceivedQty);
        lblSubmitUpdateQty = (TextView) view.findViewById(R.id.lblSubmitUpdateQty);
        lblHeaderAcceptedQty = (TextView) view.findViewById(R.id.lblHeaderAcceptedQty);
        lblItemName = (TextView) view.findViewById(R.id.lblItemNameDialog);
        linearMain = (LinearLayout) view.findViewById(R.id.linearMainUpdateDialog);


        // DecimalFormat("0") drops the fraction for display, for example "12.0" shows as "12".
        // Note that "12.6" rounds to "13"; the prefill from the total below keeps it.
        if(!TextUtils.isEmpty(totalQty)){
            // DecimalFormat rounds half-even by default, so "12.5" shows as "12" and "13.5" shows
            // as "14".
            DecimalFormat df0 = new DecimalFormat("0");
            txtTotalQty.setText(df0.format(Double.parseDouble(totalQty)));
        }
        if(!TextUtils.isEmpty(acceptedQty)) {
            DecimalFormat df0 = new DecimalFormat("0");
            txtAcceptedQty.setText(df0.format(Double.parseDouble(acceptedQty)));
        }
        else{
            // The prefill keeps the total's fraction, so it equals the total exactly.
            DecimalFormat df0 = new DecimalFormat("0.##########");
            txtAcceptedQty.setText(df0.format(Double.parseDouble(totalQty)));
        }
        if(!TextUtils.isEmpty(remarks)){
            txtRemarks.setText(remarks);
        }
        if(!TextUtils.isEmpty(itemName)){
            lblItemName.setText(itemName);
        }



        lblSubmitUpdateQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateQty();
            }
        });

        // The watcher is added after the prefill, so the prefilled text does not trigger it, and
        // the header keeps its layout text until the first edit.
        txtAcceptedQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty input is skipped because parseDouble throws on an empty string. A lone "."
                // or "-" is no number yet and counts as not matching the total.
                if(charSequence != null && charSequence.toString().trim().length() > 0){

                    double qty = Double.parseDouble(totalQty);
                    double acceptQty;
                    try {
                        acceptQty = Double.parseDouble(charSequence.toString());
                    } catch (NumberFormatException e) {
                        acceptQty = Double.NaN;
                    }

                    // Doubles compare by value, so a total of "12.0" and a typed "12" match. NaN
                    // equals nothing, so any unparsable entry shows the warning.
                    if(qty != acceptQty){
                        lblHeaderAcceptedQty.setText("Total and accepted quantity should be same.");
                        lblHeaderAcceptedQty.setTextColor(Color.RED);
                    }
                    else{
                        lblHeaderAcceptedQty.setText("Accepted Qty");
                        lblHeaderAcceptedQty.setTextColor(Color.parseColor("#689f38"));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Saves only on an exact match with the total. An empty field just shows "Enter Qty", and
     * nothing is written.
     */
    private void updateQty() {

        if(TextUtils.isEmpty(txtAcceptedQty.getText().toString().trim())){
            lblHeaderAcceptedQty.setText("Enter Qty");
            lblHeaderAcceptedQty.setTextColor(Color.RED);
        }

        if(!TextUtils.isEmpty(txtAcceptedQty.getText().toString().trim())){

            double qty = Double.parseDouble(totalQty);
            double acceptQty;
            try {
                acceptQty = Double.parseDouble(txtAcceptedQty.getText().toString().trim());
            } catch (NumberFormatException e) {
                // A lone "." or "-" is no number and does not match the total.
                acceptQty = Double.NaN;
            }

            // On a mismatch the field shakes and the dialog stays open, so the user can correct
            // the value without retyping the remarks.
            if(qty != acceptQty){
                YoYo.with(Techniques.Shake).playOn(txtAcceptedQty);
                lblHeaderAcceptedQty.setText("Total and accepted quantity should be same.");
                lblHeaderAcceptedQty.setTextColor(Color.RED);
            }
            else{
                // The stored quantity is String.valueOf of the parsed double, so a typed "12" is
                // saved as "12.0" and "12.5" as "12.5".
                dbHelper.updateReceiveQty(String.valueOf(acceptQty), txtRemarks.getText().toString().trim(), misId, itemId);
                // The caller is notified before dismiss, while the dialog is still attached.
                updateQtyInterface.onQtyUpdated();
                dismiss();
            }

        }
    }
}
