/*
 * Bottom sheet stating there is no internet connection, with a single Dismiss. Both ways out, the
 * label and a cancel by back, swipe or outside touch, call onDismiss. The screen that owns the
 * sheet decides what dismissal does.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.NoInternetInterface;
import com.torrarix.desirematerialtracker.utilities.AppConfig;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sheet telling the user there is no internet connection, with Dismiss only. Closing the sheet by
 * back, swipe or a touch outside counts as Dismiss.
 */
public class NoInternetFragment extends BottomSheetDialogFragment {

    /**
     * The only listener; it receives onDismiss from both ways out.
     */
    private NoInternetInterface noInternetInterface;

    public NoInternetFragment(NoInternetInterface noInternetInterface) {
        this.noInternetInterface = noInternetInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_internet, null);
        dialog.setContentView(view);

        TextView lblMessage = (TextView) view.findViewById(R.id.lblMessageNoInternet);
        TextView lblDismiss = (TextView) view.findViewById(R.id.lblDismissNoInternet);

        // The text comes from AppConfig, so every screen shows the same wording.
        lblMessage.setText(AppConfig.MSG_NO_INTERNET);

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not go through onCancel, so this path calls onDismiss itself, once.
                noInternetInterface.onDismiss();
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel comes only from back, swipe or an outside touch, so onDismiss fires once per
        // close, whichever way the sheet closes.
        noInternetInterface.onDismiss();
    }
}
