/*
 * Lists ReceiveMat entries as rows showing MIS number, item name, quantity, destination and
 * expected date. A tap on a row's receive label is reported to the ReceiveInterface given at
 * construction. Binding only copies text out of the caller's list. The callback also carries the
 * entry's MIS id, which no row displays, so the receiver gets the record's id along with the shown
 * values. The adapter never changes the list.
 */
package com.torrarix.desirematerialtracker.adapters.receive;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ReceiveInterface;
import com.torrarix.desirematerialtracker.model.ReceiveMat;

import java.util.List;

public class ReceiveAdapter extends RecyclerView.Adapter<ReceiveAdapter.VhReceive> {
    private Context context;
    private List<ReceiveMat> data;
    /**
     * Called on every tap of a row's receive label, so it has to be non-null before any row is
     * tapped.
     */
    private ReceiveInterface receiveInterface;

    public ReceiveAdapter(Context context, List<ReceiveMat> data, ReceiveInterface receiveInterface) {
        this.context = context;
        this.data = data;
        this.receiveInterface = receiveInterface;
    }


    @NonNull
    @Override
    public VhReceive onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView adds the row when it lays it out.
        View view = LayoutInflater.from(context).inflate(R.layout.item_receive, parent, false);

        return new VhReceive(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhReceive holder, int position) {

        // Each field is set when non-empty and cleared otherwise, so a recycled holder keeps no
        // text from an earlier row.
        if (!(TextUtils.isEmpty(data.get(position).getMisNo()))) {
            holder.lblMISNo.setText(data.get(position).getMisNo());
        } else {
            holder.lblMISNo.setText("");
        }

        if (!(TextUtils.isEmpty(data.get(position).getItemName()))) {
            holder.lblItemName.setText(data.get(position).getItemName());
        } else {
            holder.lblItemName.setText("");
        }

        if (!(TextUtils.isEmpty(data.get(position).getQty()))) {
            holder.lblQty.setText(data.get(position).getQty());
        } else {
            holder.lblQty.setText("");
        }

        if (!(TextUtils.isEmpty(data.get(position).getDestination()))) {
            holder.lblDestination.setText(data.get(position).getDestination());
        } else {
            holder.lblDestination.setText("");
        }

        if (!(TextUtils.isEmpty(data.get(position).getDateExpected()))) {
            // The date/time label shows the entry's expected date, as stored and without
            // reformatting.
            holder.lblDateTime.setText(data.get(position).getDateExpected());
        } else {
            holder.lblDateTime.setText("");
        }

        // The listener is set on the receive label rather than on the whole row. It reads the
        // entry at the position the row was bound with, so the callback gets the values from that
        // entry.
        holder.lblReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item name and destination are trimmed before being passed on, but the MIS
                // number, quantity and date are not; a null item name or destination is passed as "".
                receiveInterface.onMaterialReceived(data.get(position).getMisId(), data.get(position).getMisNo(),
                        TextUtils.isEmpty(data.get(position).getItemName()) ? "" : data.get(position).getItemName().trim(), data.get(position).getQty(),
                        TextUtils.isEmpty(data.get(position).getDestination()) ? "" : data.get(position).getDestination().trim(),
                        data.get(position).getDateExpected());
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VhReceive extends RecyclerView.ViewHolder {
        /**
         * Each label is looked up once when the holder is made and is reused on every rebind of
         * that holder.
         */
        TextView lblMISNo, lblItemName, lblQty, lblDestination, lblDateTime, lblReceive;


        VhReceive(View itemView) {
            super(itemView);

            lblMISNo = itemView.findViewById(R.id.lblMISNoItemReceive);
            lblItemName = itemView.findViewById(R.id.lblItemNameItemReceive);
            lblQty = itemView.findViewById(R.id.lblQtyItemReceive);
            lblDestination = itemView.findViewById(R.id.lblDestinationItemReceive);
            lblDateTime = itemView.findViewById(R.id.lblDateTimeItemReceive);
            lblReceive = itemView.findViewById(R.id.lblReceiveItemReceive);
        }
    }
}
