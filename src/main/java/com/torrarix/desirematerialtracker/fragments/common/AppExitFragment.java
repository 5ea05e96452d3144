/*
 * Bottom sheet asking whether to leave the app. Yes calls onExitAppClicked and then closes the
 * sheet; No only closes it. The caller decides what leaving means.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ExitAppInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Yes/No sheet asking whether to leave the app. Yes notifies the interface; No only closes the
 * sheet.
 */
public class AppExitFragment extends BottomSheetDialogFragment {

    /**
     * Supplied by the caller in the constructor; it only receives the Yes answer.
     */
    private ExitAppInterface exitAppInterface;

    public AppExitFragment(ExitAppInterface exitAppInterface) {
        this.exitAppInterface = exitAppInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with a null root, since setContentView makes the dialog the view's parent.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_exit, null);
        dialog.setContentView(view);

        TextView lblYes = (TextView) view.findViewById(R.id.lblYesAppExit);
        TextView lblNo = (TextView) view.findViewById(R.id.lblNoAppExit);

        lblYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller acts while the sheet is still
                // open.
                exitAppInterface.onExitAppClicked();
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
