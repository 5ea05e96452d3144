/*
 * Bottom sheet asking whether to log out. Yes calls onLogout and then closes the sheet; No only
 * closes it. The actual logout is left to the caller's interface.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.LogoutInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Yes/No sheet asking whether to log out. Yes notifies the interface; No only closes the sheet.
 */
public class LogoutFragment extends BottomSheetDialogFragment {

    /**
     * Set once in the constructor; it only receives the Yes answer.
     */
    private LogoutInterface logoutInterface;

    public LogoutFragment(LogoutInterface logoutInterface) {
        this.logoutInterface = logoutInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_logout, null);
        dialog.setContentView(view);

        TextView lblYes = (TextView) view.findViewById(R.id.lblYesLogout);
        TextView lblNo = (TextView) view.findViewById(R.id.lblNoLogout);

        lblYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller acts while the sheet is still
                // shown.
                logoutInterface.onLogout();
                dismiss();
            }
        });

        lblNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
