/*
 * Shows a bottom sheet holding the status report filter layout. It only inflates and sets the
 * view, attaching no listeners and returning no result to a caller.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.torrarix.desirematerialtracker.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class StatusReportFilterFragment extends BottomSheetDialogFragment
{
    public StatusReportFilterFragment() {

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_filter_sts_report,null);
        dialog.setContentView(view);
    }
}
