/*
 * Shows ItemDetailsSend entries as read-only rows of item name, quantity and date. The quantity is
 * reformatted as a whole number, while the name and date are shown as stored. No taps or callbacks
 * are wired, so the adapter only reflects the list it was given.
 */
package com.torrarix.desirematerialtracker.adapters.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.model.ItemDetailsSend;

import java.text.DecimalFormat;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.VhItemListAdapter> {
    private Context context;
    private List<ItemDetailsSend> data;

    public ItemListAdapter(Context context, List<ItemDetailsSend> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public VhItemListAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_name, parent, false);

        return new VhItemListAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhItemListAdapter holder, int position) {
        // Each label is written only when its value is non-empty. An empty or null value leaves
        // the label as it is.
        if (!(TextUtils.isEmpty(data.get(position).getItemName()))) {
            holder.lblItemName.setText(data.get(position).getItemName());
        }

        String qty = data.get(position).getQty();
        if (!(TextUtils.isEmpty(qty))) {
            // Rounds to a whole number for display, so "5.0" becomes "5" and "7.8" becomes "8".
            // The value must parse as a double, or parseDouble throws NumberFormatException.
            DecimalFormat format = new DecimalFormat("0");
            qty = format.format(Double.parseDouble(qty));

            holder.lblItemQty.setText(qty);

        }


        if (!(TextUtils.isEmpty(data.get(position).getDate()))) {
            holder.lblDateTime.setText(data.get(position).getDate());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class VhItemListAdapter extends RecyclerView.ViewHolder {
        TextView lblItemName, lblItemQty, lblDateTime;


        VhItemListAdapter(View itemView) {
            super(itemView);

            lblItemName = itemView.findViewById(R.id.lblItemNameItemSendMat);
            lblItemQty = itemView.findViewById(R.id.lblItemQtyItemSendMat);
            lblDateTime = itemView.findViewById(R.id.lblDateTimeItemSendMat);
        }
    }
}
