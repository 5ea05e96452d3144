/*
 * Shows a given message in a bottom sheet with two choices, dismiss or update, and reports the
 * choice to the caller's PendingMISInterface. The message and callback come in through the
 * constructor and are held in fields until setupDialog builds the view. setupDialog inflates the
 * layout, fills in the message and wires both labels. Each label calls its callback first and
 * dismisses the sheet after, so the caller reacts while the sheet is still attached.
 */
package com.torrarix.desirematerialtracker.fragments.receive;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.PendingMISInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UpdateLastPendingMISFragment extends BottomSheetDialogFragment {

    private String message;
    private PendingMISInterface pendingMISInterface;

    public UpdateLastPendingMISFragment(String message, PendingMISInterface pendingMISInterface) {
        this.message = message;
        this.pendingMISInterface = pendingMISInterface;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_last_pending_mis, null);
        dialog.setContentView(v);

        TextView lblMessage, lblDismiss, lblUpdatePendingMIS;

        lblMessage = (TextView) v.findViewById(R.id.lblMessageError);
        lblDismiss = (TextView) v.findViewById(R.id.lblDismissPendingMIS);
        lblUpdatePendingMIS = (TextView) v.findViewById(R.id.lblUpdatePendingMIS);

        lblMessage.setText(message);

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller learns of the choice before the sheet closes; no other result is
                // returned, so this callback is the only signal that the user dismissed.
                pendingMISInterface.onDismiss();
                dismiss();
            }
        });

        lblUpdatePendingMIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the choice is reported here; the update itself is left to the caller.
                pendingMISInterface.onQtyUpdate();
                dismiss();
            }
        });

    }
}
