/*
 * Shows the items of one shipment in a bottom sheet that opens expanded. When the user taps send,
 * it opens ConfirmSendMaterialActivity with the shipment's details. The item list and the
 * shipment's header values come in through the constructor and stay in fields. onCreateDialog
 * builds the list with ItemListAdapter and binds the send label, which packs those values into a
 * Bundle. onCreate checks for the list before any dialog is built, so this is the only place where
 * a sheet without data is caught.
 */
package com.torrarix.desirematerialtracker.fragments.send;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.send.ConfirmSendMaterialActivity;
import com.torrarix.desirematerialtracker.adapters.send.ItemListAdapter;
import com.torrarix.desirematerialtracker.model.ItemDetailsSend;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class ItemListFragment extends BottomSheetDialogFragment {

    private List<ItemDetailsSend> listItemDetailSends;

    /**
     * These values are not shown in the sheet. They are only passed on to the next screen when
     * send is tapped.
     */
    private String misNo, destination, misId, challanNo, transportTypeId, transportName, gstNo;

    public ItemListFragment(List<ItemDetailsSend> listItemDetailSends, String misNo, String destination, String misId, String challanNo, String transportTypeId, String transportName, String gstNo) {
        this.listItemDetailSends = listItemDetailSends;
        this.misNo = misNo;
        this.destination = destination;
        this.misId = misId;
        this.challanNo = challanNo;
        this.transportTypeId = transportTypeId;
        this.transportName = transportName;
        this.gstNo = gstNo;
    }

    /**
     * Used when the sheet is re-created after a rotation or a process restore. The shipment given
     * first is not kept, so such a sheet closes itself in onCreate.
     */
    public ItemListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) is called before dismiss so that no dialog is built around the
        // missing list; dismiss then removes the fragment.
        if (listItemDetailSends == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog in its
        // onCreateDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item_list, null);
        dialog.setContentView(view);

        RecyclerView recyclerViewItemList;
        recyclerViewItemList = (RecyclerView) view.findViewById(R.id.recyclerViewItemList);

        TextView lblSendMaterial;
        lblSendMaterial = (TextView) view.findViewById(R.id.lblSendMaterialItemList);
        recyclerViewItemList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewItemList.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list object held in the field, so the rows show whatever the
        // caller passed in.
        recyclerViewItemList.setAdapter(new ItemListAdapter(getActivity(), listItemDetailSends));

        // Expanding in the show listener opens the sheet at full height rather than the default
        // collapsed peek height, so more of a long list is visible at once. If the frame is not
        // found, the sheet keeps its default state.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout frameLayout = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(frameLayout);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });



        lblSendMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first, and the next screen opens from the same click.
                dismiss();
                // Each value goes under a fixed string key in the intent extras; the receiving
                // screen must read the same keys to get them back.
                Bundle b1 = new Bundle();
                b1.putString("MisNo", misNo);
                b1.putString("Destination", destination);
                b1.putString("MISId", misId);
                b1.putString("ChallanNo", challanNo);
                b1.putString("TransportTypeId", transportTypeId);
                b1.putString("TransportTypeName", transportName);
                b1.putString("GSTNo", gstNo);

                Intent i1 = new Intent(getActivity(), ConfirmSendMaterialActivity.class);
                i1.putExtras(b1);
                startActivity(i1);
            }
        });

        return dialog;
    }
}
