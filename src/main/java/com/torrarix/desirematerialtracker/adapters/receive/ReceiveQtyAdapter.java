/*
 * Lists ReceiveQty entries as rows with item name, total quantity, received quantity and remarks,
 * and shows both quantities as whole numbers. Tapping a row's update area hands the entry's stored
 * values and the row view to the ReceiveQtyInterface. One item id can be marked at construction.
 * When that row is bound, it shakes and its received-quantity labels turn red for a second, then
 * return to the primary colour.
 */
package com.torrarix.desirematerialtracker.adapters.receive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ReceiveQtyInterface;
import com.torrarix.desirematerialtracker.model.ReceiveQty;

import java.text.DecimalFormat;
import java.util.List;

public class ReceiveQtyAdapter extends RecyclerView.Adapter<ReceiveQtyAdapter.VhReceiveQty> {
    private Context context;
    private List<ReceiveQty> data;
    private ReceiveQtyInterface receiveQtyInterface;
    /**
     * Item id of the row to highlight, compared ignoring case. An empty or null value highlights
     * no row.
     */
    private String itemIdToAnimate;

    public ReceiveQtyAdapter(Context context, List<ReceiveQty> data, ReceiveQtyInterface receiveQtyInterface, String itemIdToAnimate) {
        this.context = context;
        this.data = data;
        this.receiveQtyInterface = receiveQtyInterface;
        this.itemIdToAnimate = itemIdToAnimate;
    }


    @NonNull
    @Override
    public VhReceiveQty onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_receive_qty, parent, false);

        return new VhReceiveQty(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhReceiveQty holder, int position) {
        if (!(TextUtils.isEmpty(data.get(position).getItemName()))) {
            holder.lblItemName.setText(data.get(position).getItemName());
        } else {
            holder.lblItemName.setText("");
        }

        if (!(TextUtils.isEmpty(data.get(position).getQty()))) {
            String qty = data.get(position).getQty();

            // The "0" pattern drops the fraction and rounds, so "12.0" shows as "12" and "12.6" as
            // "13". The stored value must parse as a double, or parseDouble throws
            // NumberFormatException.
            DecimalFormat format = new DecimalFormat("0");
            qty = format.format(Double.parseDouble(qty));

            holder.lblTotalQty.setText(qty);
        } else {
            holder.lblTotalQty.setText("");
        }

        if (!(TextUtils.isEmpty(data.get(position).getReceivedQty()))) {
            // Uses the same whole-number display as the total quantity, applied to the received
            // amount, with the same need for a parsable number.
            DecimalFormat format = new DecimalFormat("0");
            String qty = format.format(Double.parseDouble(data.get(position).getReceivedQty()));
            holder.lblAcceptedQty.setText(qty);
        } else {
            holder.lblAcceptedQty.setText("");
        }


        if (!(TextUtils.isEmpty(data.get(position).getRemarks()))) {
            holder.lblRemarks.setText(data.get(position).getRemarks());
        } else {
            holder.lblRemarks.setText("");
        }

        holder.linearUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the stored strings, not the formatted text, so a received
                // quantity of "12.6" arrives as "12.6" rather than "13". It also gets the row view
                // itself.
                receiveQtyInterface.onQtyUpdated(data.get(position).getQty(), data.get(position).getReceivedQty(),
                        data.get(position).getRemarks(), data.get(position).getMisId(), data.get(position).getItemId(),
                        data.get(position).getItemName(), holder.itemView);
            }
        });

        // The row's item id is lowercased before the comparison, so it has to be non-null whenever
        // itemIdToAnimate is non-empty. For example, "AB12" matches a row whose id is "ab12".
        if (!(TextUtils.isEmpty(itemIdToAnimate))&& !itemIdToAnimate.equalsIgnoreCase("")
                && !itemIdToAnimate.isEmpty()&&data.get(position).getItemId().toLowerCase().equalsIgnoreCase(itemIdToAnimate.toLowerCase())){
            YoYo.with(Techniques.Shake)
                    .duration(750)
                    .playOn(holder.itemView);
            holder.lblAcceptedQty.setTextColor(Color.RED);
            holder.lblHeaderAcceptQty.setTextColor(Color.RED);

            // Posting on the label runs the reset on the UI thread after 1000 ms, a little after
            // the 750 ms shake ends. The context check skips the reset when the adapter has no
            // context.
            holder.lblAcceptedQty.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        holder.lblAcceptedQty.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.lblHeaderAcceptQty.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    }
                }
            }, 1000);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the views found once per row, so rebinding does not search the layout again.
     */
    class VhReceiveQty extends RecyclerView.ViewHolder {
        TextView lblItemName, lblTotalQty, lblAcceptedQty, lblRemarks, lblHeaderAcceptQty;
        ImageView imgEdit;
        LinearLayout linearUpdate;


        VhReceiveQty(View itemView) {
            super(itemView);

            lblItemName = itemView.findViewById(R.id.lblItemNameItemReceiveQty);
            lblTotalQty = itemView.findViewById(R.id.lblTotalQtyItemReceivedQty);
            lblAcceptedQty = itemView.findViewById(R.id.lblAcceptedQtyItemReceivedQty);
            lblRemarks = itemView.findViewById(R.id.lblRemarksItemReceivedQty);
            lblHeaderAcceptQty = itemView.findViewById(R.id.lblHeaderAcceptQtyItemReceiveQty);
            imgEdit = itemView.findViewById(R.id.imgEditItemReceiveQty);
            linearUpdate = itemView.findViewById(R.id.linearUpdateItemReceiveQty);


        }
    }
}
