/*
 * Shows the transport types as rows of an icon and a name, and reports the chosen type's id
 * through TransListInterface when a row is tapped. The icon is chosen by matching the record's id,
 * uppercased, against fixed id constants, while the name is shown as given.
 */
package com.torrarix.desirematerialtracker.adapters.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.TransListInterface;
import com.torrarix.desirematerialtracker.model.TransList;

import java.util.List;

public class TransportListAdapter extends RecyclerView.Adapter<TransportListAdapter.VhTransList> {

    private Context context;
    private List<TransList> data;
    private TransListInterface transListInterface;

    /**
     * Fixed transport type ids, all in upper case; switch labels compare exactly, so ids are
     * uppercased before the switch.
     */
    private static final String KEY_TRANS_ID_PERSON = "54BBD3EC-5286-4264-B1F7-F49449E08E1B";
    private static final String KEY_TRANS_ID_TRANSPORT = "16A56CB6-09C9-46E3-8B11-02AB723B5B33";
    private static final String KEY_TRANS_ID_COURIER = "49080939-3086-4F32-835E-E8DFA9F08A95";
    private static final String KEY_TRANS_ID_CARGO = "EA6E4DAB-1717-4F89-97FF-9DD84D85D2CC";
    private static final String KEY_TRANS_ID_RAILWAY = "5763589C-B0C8-47B2-90F7-4BBB84AF1845";
    private static final String KEY_TRANS_ID_AIR = "604C1EFD-BD71-4464-8BD8-F4D1AB8A1B81";
    private static final String KEY_TRANS_ID_TRAVELS = "43AD9A1B-B9FF-4620-9A0C-29EFF34333B2";
    private static final String KEY_TRANS_ID_OV = "2790300D-872F-4A9A-A692-996F163B467F";
    private static final String KEY_TRANS_ID_OTHER = "B55D377D-D296-419F-B716-A8AA877015ED";
    private static final String KEY_TRANS_ID_COMPANY_VEHICLE = "C917778C-3E4F-47C5-9890-DE4DA617BCDB";

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter for rows
     * to update.
     */
    public TransportListAdapter(Context context, List<TransList> data, TransListInterface transListInterface) {
        this.context = context;
        this.data = data;
        this.transListInterface = transListInterface;
    }

    @Override
    public VhTransList onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_trans_list, parent, false);
        return new VhTransList(mView);
    }

    @Override
    public void onBindViewHolder(VhTransList holder, int position) {

        // Uppercasing lets an id stored in lower case still match its constant; a lowercase form
        // of the cargo id, for instance, still selects ic_cargo.
        setImage(holder, data.get(position).getId().toUpperCase());

        holder.lblType.setText(data.get(position).getName());

        // The tap reports the id exactly as stored in the record, not the uppercased form used to
        // pick the icon.
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transListInterface.onTransportOptionSelected(data.get(position).getId());
            }
        });
    }

    /**
     * Chooses the row icon from the transport type id. An id matching no case gets the row
     * layout's plain icon, not whatever icon the recycled view already had.
     */
    private void setImage(VhTransList holder, String id) {
        switch (id) {
            // The company-vehicle id and KEY_TRANS_ID_OV fall through to one shared icon.
            case KEY_TRANS_ID_COMPANY_VEHICLE:
            case KEY_TRANS_ID_OV:
                holder.imgType.setImageResource(R.drawable.ic_own_vehicle);
                break;

            case KEY_TRANS_ID_PERSON:
                holder.imgType.setImageResource(R.drawable.ic_by_person);
                break;

            case KEY_TRANS_ID_TRANSPORT:
                holder.imgType.setImageResource(R.drawable.ic_transport);
                break;

            case KEY_TRANS_ID_COURIER:
                holder.imgType.setImageResource(R.drawable.ic_couries_service);
                break;

            // KEY_TRANS_ID_OTHER reuses the courier drawable, so those two rows differ only in
            // their label.
            case KEY_TRANS_ID_OTHER:
                holder.imgType.setImageResource(R.drawable.ic_couries_service);
                break;

            case KEY_TRANS_ID_CARGO:
                holder.imgType.setImageResource(R.drawable.ic_cargo);
                break;

            case KEY_TRANS_ID_RAILWAY:
                holder.imgType.setImageResource(R.drawable.ic_train);
                break;

            case KEY_TRANS_ID_AIR:
                holder.imgType.setImageResource(R.drawable.ic_air);
                break;

            case KEY_TRANS_ID_TRAVELS:
                holder.imgType.setImageResource(R.drawable.ic_travell);
                break;

            default:
                holder.imgType.setImageResource(R.drawable.ic_primary);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in the given list; this adapter never filters it.
        return data.size();
    }

    /**
     * Caches the row's tappable layout, label and icon, found once when the row is inflated.
     */
    class VhTransList extends RecyclerView.ViewHolder {
        LinearLayout linearItem;
        TextView lblType;
        ImageView imgType;

        VhTransList(View itemView) {
            super(itemView);

            linearItem = itemView.findViewById(R.id.linearTransTypeItemTransList);
            lblType = itemView.findViewById(R.id.lblTransTypeItemTransList);
            imgType = itemView.findViewById(R.id.imgTransTypeItemTransList);
        }
    }
}
