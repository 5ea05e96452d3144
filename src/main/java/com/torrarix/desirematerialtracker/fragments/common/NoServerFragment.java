/*
 * Bottom sheet stating the server cannot be reached, offering Retry and Dismiss. Each label calls
 * its interface method and then closes the sheet. A cancel by back, swipe or outside touch is
 * treated as Dismiss, so the owner always gets exactly one of the two answers.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.NoServerInterface;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sheet telling the user the server cannot be reached, with Retry and Dismiss. Closing the sheet by
 * back, swipe or a touch outside counts as Dismiss.
 */
public class NoServerFragment extends BottomSheetDialogFragment {

    /**
     * Receives onRetry or onDismiss; callers hook their retry logic in here.
     */
    private NoServerInterface noServerInterface;

    public NoServerFragment(NoServerInterface noServerInterface) {
        this.noServerInterface = noServerInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_server, null);
        dialog.setContentView(view);

        TextView lblMessage = (TextView) view.findViewById(R.id.lblMessageNoServer);
        TextView lblRetry = (TextView) view.findViewById(R.id.lblRetryNoServer);
        TextView lblDismiss = (TextView) view.findViewById(R.id.lblDismissNoServer);

        // The text comes from AppConfig and is shared with other screens.
        lblMessage.setText(AppConfig.MSG_NO_SERVER);

        lblRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs before the sheet closes, so the owner may start a new request and
                // open a new sheet.
                noServerInterface.onRetry();
                dismiss();
            }
        });

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path does not reach onCancel, so onDismiss is called directly, once.
                noServerInterface.onDismiss();
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling counts as Dismiss rather than Retry.
        noServerInterface.onDismiss();
    }
}
