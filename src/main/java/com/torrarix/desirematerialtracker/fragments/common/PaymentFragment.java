/*
 * Shows a bottom sheet where the user marks a transport charge as already paid or still to pay,
 * enters or confirms the amount and optional unloading charges, and hands them to the
 * PaymentInterface callback given at construction. The toPay flag picks the starting mode in
 * onCreateDialog. Taps on the Paid and To Pay boxes then restyle them and update selectedPayType.
 * The Next handler reads selectedPayType to decide whether the entered amount must be non-empty.
 * The chosen mode travels as the strings "True" and "False" rather than a boolean, and each
 * onPayment call is followed by a dismiss.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.PaymentInterface;
import com.torrarix.desirematerialtracker.utilities.KeyboardUtil;
import com.torrarix.desirematerialtracker.utilities.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PaymentFragment extends BottomSheetDialogFragment {

    /**
     * toPay picks the starting mode, and only the exact string "False" starts in Paid mode.
     * toPayAmount prefills the amount and is overwritten on Next whenever the editable amount row
     * is visible.
     */
    private String toPay,toPayAmount;
    private EditText txtPaid,txtToPay,txtUnloadCharges;
    private LinearLayout linearPaidAmount;
    private PaymentInterface paymentInterface;
    /**
     * Holds "False" for Paid and "True" for To Pay. It is set only inside the getActivity() checks
     * of onCreateDialog, so it stays null if the sheet was built without an activity.
     */
    private String selectedPayType;

    public PaymentFragment(String toPay, String toPayAmount, PaymentInterface paymentInterface) {
        this.toPay=toPay;
        this.toPayAmount=toPayAmount;
        this.paymentInterface=paymentInterface;
    }

    /**
     * Used when the sheet is re-created after a rotation or a process restore. The values and the
     * callback given first are not kept, so such a sheet closes itself in onCreate.
     */
    public PaymentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet restored without its constructor arguments has no callback. Turning off
        // showsDialog first means no dialog is built, so onCreateDialog, which calls toPay.equals,
        // is not reached before the dismiss.
        if (paymentInterface == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Once shown, the sheet is pushed to the expanded state so the whole form opens at full
        // height instead of the collapsed peek height. The null check covers a dialog without the
        // design_bottom_sheet container.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // Inflated without a parent because setContentView supplies the container.
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment,null);
        bottomSheetDialog.setContentView(view);

        if (getActivity() != null) {
            // Only constructed, never stored: from then on it keeps the form above the keyboard.
            new KeyboardUtil(getActivity(), view);
        }

        TextView lblDismis=(TextView)view.findViewById(R.id.lblDismissPaymentFragment);
        TextView lblNext=(TextView)view.findViewById(R.id.lblNextPaymentFragment);
        LinearLayout linearAmount=(LinearLayout)view.findViewById(R.id.linearAmount);
        linearPaidAmount=(LinearLayout) view.findViewById(R.id.linearAmountPaid);
        EditText txtAmount=(EditText)view.findViewById(R.id.txtAmountPaymentFragment);
        EditText txtPaidAmount=(EditText)view.findViewById(R.id.txtAmountPaymentPaidFragment);
        txtPaid=(EditText) view.findViewById(R.id.txtPaidTransport);
        txtToPay=(EditText) view.findViewById(R.id.txtToPayTransport);
        txtUnloadCharges=(EditText)view.findViewById(R.id.txtUnloadChargesPaymentFragment);

        // The comparison is exact and case-sensitive. "False" starts in Paid mode: the read-only
        // paid-amount row shows toPayAmount and the To Pay box is disabled, so the mode cannot be
        // switched. Any other value, such as "false" or "True", starts in To Pay mode with the
        // amount prefilled for editing.
        if(toPay.equals("False"))
        {
            if (getActivity() != null) {
                Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                int colorDarkGrey = getActivity().getResources().getColor(R.color.darkGrey);
                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtPaid.setTypeface(boldFont);
                txtToPay.setTypeface(regularFont);
                txtPaid.setTextColor(Color.WHITE);
                txtToPay.setTextColor(colorDarkGrey);
                linearAmount.setVisibility(View.GONE);
                linearPaidAmount.setVisibility(View.VISIBLE);
                txtPaidAmount.setText(toPayAmount);
                txtToPay.setClickable(false);
                txtToPay.setEnabled(false);
                selectedPayType="False";
            }
        }
        else
        {
            if (getActivity() != null) {
                Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                int colorDarkGrey = getActivity().getResources().getColor(R.color.darkGrey);
                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtPaid.setTypeface(regularFont);
                txtToPay.setTypeface(boldFont);
                txtPaid.setTextColor(colorDarkGrey);
                txtToPay.setTextColor(Color.WHITE);
                linearAmount.setVisibility(View.VISIBLE);
                linearPaidAmount.setVisibility(View.GONE);
                txtToPay.setClickable(true);
                txtToPay.setEnabled(true);
                txtAmount.setText(toPayAmount);
                selectedPayType="True";
            }
        }

        txtPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                    Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                    int colorDarkGrey = getActivity().getResources().getColor(R.color.darkGrey);
                    txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtPaid.setTypeface(boldFont);
                    txtToPay.setTypeface(regularFont);
                    txtPaid.setTextColor(Color.WHITE);
                    txtToPay.setTextColor(colorDarkGrey);
                    // The rows are swapped only when leaving To Pay, making the editable amount
                    // row visible and hiding the paid-amount row. Tapping Paid while already in
                    // Paid mode changes only the styling.
                    if(selectedPayType.equalsIgnoreCase("True"))
                    {
                        linearAmount.setVisibility(View.VISIBLE);
                        linearPaidAmount.setVisibility(View.GONE);
                    }
                    selectedPayType="False";
                }
            }
        });

        // Reachable only when the sheet started in To Pay mode, since the box is disabled
        // otherwise. It restyles the boxes and sets the mode but leaves row visibility as it is.
        txtToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                    Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                    int colorDarkGrey = getActivity().getResources().getColor(R.color.darkGrey);
                    txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtPaid.setTypeface(regularFont);
                    txtToPay.setTypeface(boldFont);
                    txtPaid.setTextColor(colorDarkGrey);
                    txtToPay.setTextColor(Color.WHITE);
                    selectedPayType="True";
                }
            }
        });

        lblDismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lblNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only unloading charges are sent as an empty string;
                // otherwise the trimmed text is sent.
                String unloadcharges="";
                if(TextUtils.isEmpty(txtUnloadCharges.getText().toString().trim()))
                {
                    unloadcharges="";
                }
                else
                {
                    unloadcharges=txtUnloadCharges.getText().toString().trim();
                }

                // Copying the edited amount back into toPayAmount means a Paid submission sends
                // the typed value while the editable row is showing. It sends the prefilled value
                // when only the paid-amount row shows. Example: with toPay "True" and toPayAmount
                // "500", the user types " 650 ", taps Paid, then Next, and "650" is sent with
                // "False".
                if(linearAmount.getVisibility()==View.VISIBLE)
                {
                    toPayAmount=txtAmount.getText().toString().trim();
                }

                // Paid mode sends the amount without any emptiness check.
                if(selectedPayType.equals("False"))
                {
                    paymentInterface.onPayment(toPayAmount, selectedPayType,unloadcharges);
                    dismiss();
                }
                else
                {
                    // To Pay mode requires an amount that Utils.isEmpty does not reject. Otherwise
                    // the field gets focus and an error, and the sheet stays open with no
                    // callback.
                    if(!Utils.isEmpty(txtAmount.getText().toString().trim()))
                    {
                        paymentInterface.onPayment(txtAmount.getText().toString().trim(), selectedPayType,unloadcharges);
                        dismiss();
                    }
                    else
                    {
                        txtAmount.requestFocus();
                        txtAmount.setError("Enter Amount.");
                    }
                }
            }
        });

        return bottomSheetDialog;
    }

    /**
     * Returns null once the fragment is detached, and setBackground(null) then clears the box
     * background.
     */
    private Drawable setDrawable(int id) {
        if (getActivity() != null) {
            return getActivity().getResources().getDrawable(id);
        }
        return null;
    }

}
