/*
 * Asks the user to confirm receipt of a parcel in a bottom sheet, reporting the answer through the
 * ReceiveParcelInterface given at construction.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ReceiveParcelInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReceiveParcelConfirmFragment extends BottomSheetDialogFragment {

    private ReceiveParcelInterface receiveParcelInterface;

    public ReceiveParcelConfirmFragment(ReceiveParcelInterface receiveParcelInterface) {
        this.receiveParcelInterface = receiveParcelInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recive_parcel_confirm,null);
        dialog.setContentView(view);

        TextView lblYes=(TextView)view.findViewById(R.id.lblYesConfirm);
        TextView lblDismiss=(TextView)view.findViewById(R.id.lblDismissComfirm);

        // Yes reports onParcelReceived and the dismiss label reports onDismiss. Each button calls
        // its callback before dismissing, so the caller hears the choice while the sheet is still
        // attached.
        lblYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveParcelInterface.onParcelReceived();
                dismiss();
            }
        });

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               receiveParcelInterface.onDismiss();
               dismiss();
            }
        });
    }
}
