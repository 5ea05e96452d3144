package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sheet showing an error message with Retry and Dismiss. Closing the sheet by back, swipe or a touch
 * outside counts as Dismiss.
 */
public class ErrorFragment extends BottomSheetDialogFragment {

    private String message;
    private ErrorInterface errorInterface;

    public ErrorFragment(String message, ErrorInterface errorInterface) {
        this.message = message;
        this.errorInterface = errorInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent because the dialog becomes its container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_error, null);
        dialog.setContentView(view);

        TextView lblMessage = (TextView) view.findViewById(R.id.lblMessageError);
        TextView lblRetry = (TextView) view.findViewById(R.id.lblRetryError);
        TextView lblDismiss = (TextView) view.findViewById(R.id.lblDismissError);

        // message is shown as given, so a null message gives a blank line.
        lblMessage.setText(message);

        lblRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry answers once: dismiss() does not go through onCancel.
                errorInterface.onRetry();
                dismiss();
            }
        });

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorInterface.onDismiss();
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Only back, swipe and outside touches cancel; the two labels dismiss, so each way out
        // answers once.
        super.onCancel(dialog);
        errorInterface.onDismiss();
    }
}
