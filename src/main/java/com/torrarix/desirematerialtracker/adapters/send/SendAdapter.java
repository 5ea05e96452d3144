/*
 * Backs a ListView of SendMat rows, each with a check box for adding that material. Each position
 * is its own view type, so a row's view is built and bound once. Later calls for that position
 * only restore the check state and background from the entry's checked flag. Checking or
 * unchecking a box reports the entry's MIS id and item id to the SendMatInterface. When
 * adapterType equals AppConfig.KEY_CONFIRM, the bottom area of every row is hidden.
 */
package com.torrarix.desirematerialtracker.adapters.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.SendMatInterface;
import com.torrarix.desirematerialtracker.model.SendMat;
import com.torrarix.desirematerialtracker.utilities.AppConfig;

import java.util.List;

public class SendAdapter extends BaseAdapter {
    private Context context;
    private List<SendMat> data;
    private SendMatInterface sendMatInterface;
    /**
     * Compared with AppConfig.KEY_CONFIRM each time a row view is built, so it must be non-null.
     */
    private String adapterType;

    public SendAdapter(Context context, List<SendMat> data, String adapterType, SendMatInterface sendMatInterface) {
        this.context = context;
        this.data = data;
        this.sendMatInterface = sendMatInterface;
        this.adapterType = adapterType;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SendMat getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot, not a material, and moves if the list
        // is reordered.
        return position;
    }

    /**
     * One view type per position means a row is only ever given back its own old view, so binding
     * done at creation stays with the right data. An empty list still has the one type ListView
     * needs.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view is built only when ListView has none to reuse for this position and a context
        // is present.
        if (convertView == null && context != null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_send_mat,
                    null);
            holder.cb = convertView.findViewById(R.id.checkBoxAddItemSend);
            // The holder is stored as the view's tag so the reuse branch below can find it again.
            convertView.setTag(holder);

            holder.lblMISNo = convertView.findViewById(R.id.lblMISNoItemSend);
            holder.lblItemName = convertView.findViewById(R.id.lblItemNameItemSend);
            holder.lblQty = convertView.findViewById(R.id.lblQtyItemSend);
            holder.lblDestination = convertView.findViewById(R.id.lblDestinationItemSend);
            holder.lblDateExpected = convertView.findViewById(R.id.lblDateTimeItemSend);
            holder.viewTop = convertView.findViewById(R.id.viewTopItemName);
            holder.linearBottom = convertView.findViewById(R.id.linearBottomItemSendMat);
            holder.viewBottom = convertView.findViewById(R.id.viewBottomItemName);
            holder.linearMain = convertView.findViewById(R.id.linearMainItemSendMat);
            holder.lblCheckBoxText = convertView.findViewById(R.id.lblCheckBoxTextItemSendMat);

            // Top and bottom separators show only on the first and last row. Because views are
            // never shared across positions, this is decided once, at creation.
            if (position == 0) {
                holder.viewTop.setVisibility(View.VISIBLE);
            }

            if (data != null && data.size() > 0 && position == data.size() - 1) {
                holder.viewBottom.setVisibility(View.VISIBLE);
            }

            if (adapterType.equals(AppConfig.KEY_CONFIRM)) {
                holder.linearBottom.setVisibility(View.GONE);
            } else {
                holder.linearBottom.setVisibility(View.VISIBLE);
            }

            // Text is bound only when the view is built; a reused view for this position keeps
            // what was set then.
            holder.lblMISNo.setText(data.get(position).getMisNo());
            holder.lblItemName.setText(data.get(position).getItemName());
            holder.lblQty.setText(data.get(position).getQty());
            holder.lblDestination.setText(data.get(position).getDestination());
            holder.lblDateExpected.setText(data.get(position).getDateExpected());


            // The listener reports each change to the interface and updates the row's look. It
            // also fires when setChecked below changes the box, so restoring a checked entry on a
            // fresh view also calls onMaterialChecked.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        sendMatInterface.onMaterialChecked(data.get(position).getMisId(),
                                data.get(position).getItemId());
                        holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white_primary));
                        holder.lblCheckBoxText.setText("Added");
                    } else {
                        sendMatInterface.onMaterialUnChecked(data.get(position).getMisId(),
                                data.get(position).getItemId());
                        holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white));
                        holder.lblCheckBoxText.setText("Add");

                    }

                }

            });


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every call, so the box, background and label text are reset from the entry's
        // checked flag, and the list, not the view, holds the state.
        if (holder != null) {
            holder.cb.setChecked((this.data.get(position).getChecked()));
            if ((this.data.get(position).getChecked())) {
                holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white_primary));
                holder.lblCheckBoxText.setText("Added");
            } else {
                holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white));
                holder.lblCheckBoxText.setText("Add");
            }
            // The entry's own click listener is attached on each call, alongside the change
            // listener set at creation.
            holder.cb.setOnClickListener(this.data.get(position).mRowItemData_ClickListener);
        }



        return convertView;
    }

    /**
     * Plain holder for the views found once per row and kept as the row view's tag.
     */
    public class ViewHolder {
        TextView lblMISNo, lblItemName, lblQty, lblDestination, lblDateExpected, lblCheckBoxText;
        CheckBox cb;
        LinearLayout linearBottom, linearMain;
        View viewTop, viewBottom;
    }


}
