/*
 * Lists the transport options handed to the constructor and passes the chosen option's id back to
 * the caller. setupDialog inflates the list layout and sets up the RecyclerView. It also gives
 * TransportListAdapter an inline callback that only forwards to the caller's TransListInterface.
 */
package com.torrarix.desirematerialtracker.fragments.send;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.send.TransportListAdapter;
import com.torrarix.desirematerialtracker.interfaces.TransListInterface;
import com.torrarix.desirematerialtracker.model.TransList;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * Bottom sheet listing transport options. A selection is forwarded to the caller's callback by
 * id.
 */
public class TransportListFragment extends BottomSheetDialogFragment {

    private List<TransList> listTrans;

    private TransListInterface transListInterface;

    /**
     * The list and callback are held in fields and used only when setupDialog builds the view.
     */
    public TransportListFragment(List<TransList> listTrans, TransListInterface transListInterface) {
        this.listTrans = listTrans;
        this.transListInterface = transListInterface;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_transport_list, null);
        dialog.setContentView(v);

        RecyclerView recyclerViewTransportList;

        recyclerViewTransportList = (RecyclerView) v.findViewById(R.id.recyclerViewTransportList);

        // The layout manager is set only when the fragment has an activity. Without a layout
        // manager, RecyclerView lays out no rows, so the list would show empty.
        if(getActivity() != null)
            recyclerViewTransportList.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerViewTransportList.setItemAnimator(new DefaultItemAnimator());
        // The wrapper passes the id through unchanged. Nothing here calls dismiss, so the sheet
        // stays open after a selection unless the caller closes it.
        recyclerViewTransportList.setAdapter(new TransportListAdapter(getActivity(), listTrans, new TransListInterface() {
            @Override
            public void onTransportOptionSelected(String id) {
                transListInterface.onTransportOptionSelected(id);
            }
        }));
    }
}
