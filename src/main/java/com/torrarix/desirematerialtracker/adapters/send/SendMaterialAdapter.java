/*
 * Shows material-send records as rows of MIS number, challan number and destination, and narrows
 * them by a text query. The adapter holds the full list given to the constructor and the list
 * currently shown. Row count, binding and both click handlers read only the shown list.
 * SendMatFilter builds a matching subset from the full list on a worker thread, and publishResults
 * swaps that subset in on the main thread and redraws. Each row's two tappable areas hand the
 * record's fields to ViewItemInterface, one through onMaterialViewed and one through
 * onMaterialSend.
 */
package com.torrarix.desirematerialtracker.adapters.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ViewItemInterface;
import com.torrarix.desirematerialtracker.model.SendMaterial;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class SendMaterialAdapter extends RecyclerView.Adapter<SendMaterialAdapter.VhSendMaterial> implements Filterable {

    private Context context;
    private List<SendMaterial> data;
    // full unfiltered list; data holds the items currently shown
    private List<SendMaterial> filteredData;
    /**
     * One filter instance is returned by every getFilter call.
     */
    private SendMaterialAdapter.SendMatFilter mFilter = new SendMatFilter();
    private ViewItemInterface viewItemInterface;

    /**
     * Both fields start as the same list. Filtering never changes that list's contents; it only
     * points data at a new subset or back at this list, so the caller's list stays the source for
     * every later query.
     */
    public SendMaterialAdapter(Context context, List<SendMaterial> data, ViewItemInterface viewItemInterface) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
        this.viewItemInterface = viewItemInterface;
    }

    @Override
    public VhSendMaterial onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout parameters without attaching
        // it, since RecyclerView adds the view itself.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_send_material, parent, false);
        return new VhSendMaterial(mView);
    }

    @Override
    public void onBindViewHolder(VhSendMaterial holder, int position) {

        // Empty or null values blank the view, so a recycled row keeps no text from an earlier item.
        if (!TextUtils.isEmpty(data.get(position).getMisNo()))
            holder.lblMisNo.setText(data.get(position).getMisNo());
        else
            holder.lblMisNo.setText("");

        if (!TextUtils.isEmpty(data.get(position).getChallanNo()))
            holder.lblChallanNo.setText(data.get(position).getChallanNo());
        else
            holder.lblChallanNo.setText("");

        // Trimming before Utils.convertFirstLetterCap keeps surrounding spaces out of the label.
        if (!TextUtils.isEmpty(data.get(position).getDestination()))
            holder.lblDestination.setText(Utils.convertFirstLetterCap(data.get(position).getDestination().trim()));
        else
            holder.lblDestination.setText("");

        // The listener is set again on each bind, replacing the one a recycled row carried, and
        // reads the record from data at the bound position when tapped.
        holder.linearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewItemInterface.onMaterialViewed(data.get(position).getItemDetails(), data.get(position).getMisNo(), Utils.convertFirstLetterCap(data.get(position).getDestination()), data.get(position).getStkTransferId(), data.get(position).getChallanNo(), data.get(position).getTransportTypeId(), data.get(position).getTransportName(), data.get(position).getGstNo());
            }
        });

        holder.linearSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send callback gets the destination trimmed, or null when it is missing, plus
                // the same other fields the view callback receives.
                viewItemInterface.onMaterialSend(data.get(position).getItemDetails(), data.get(position).getMisNo(), Utils.convertFirstLetterCap(data.get(position).getDestination() == null ? null : data.get(position).getDestination().trim()), data.get(position).getStkTransferId(), data.get(position).getChallanNo(), data.get(position).getTransportTypeId(), data.get(position).getTransportName(), data.get(position).getGstNo());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only the matches are laid out.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the layout
     * again.
     */
    class VhSendMaterial extends RecyclerView.ViewHolder {
        TextView lblMisNo;
        TextView lblChallanNo;
        TextView lblDestination;

        TextView lblViewMat;
        TextView lblSendMat;

        LinearLayout linearView;
        LinearLayout linearSend;

        VhSendMaterial(View itemView) {
            super(itemView);

            lblMisNo = itemView.findViewById(R.id.lblMISNoItemSend);
            lblChallanNo = itemView.findViewById(R.id.lblChallanNoItemSend);
            lblDestination = itemView.findViewById(R.id.lblDestinationItemSend);

            lblViewMat = itemView.findViewById(R.id.lblViewItemListItemSendMat);
            lblSendMat = itemView.findViewById(R.id.lblSendMaterialItemSendMat);

            linearView = itemView.findViewById(R.id.linearViewItemListItemSendMat);
            linearSend = itemView.findViewById(R.id.linearSendMaterialItemSendMat);
        }
    }

    public class SendMatFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            List<SendMaterial> results;

            // An empty query restores the full list itself, not a copy.
            if (charString.isEmpty()) {
                results = filteredData;
            } else {
                // An item is kept, in its original order, if any of its three fields contains the
                // query regardless of case; for query "ch", challan "CH-102" matches because
                // "ch-102" contains "ch".
                List<SendMaterial> filteredList = new ArrayList<>();

                for (SendMaterial item : filteredData) {
                    // A null MIS number, challan number or destination is left out of the compare,
                    // as the row binding allows them to be missing.
                    if ((item.getMisNo() != null && (item.getMisNo().toLowerCase().contains(charString.toLowerCase()) ||
                            item.getMisNo().toUpperCase().contains(charString.toUpperCase()))) ||
                            (item.getChallanNo() != null && (item.getChallanNo().toLowerCase().contains(charString.toLowerCase()) ||
                            item.getChallanNo().toUpperCase().contains(charString.toUpperCase()))) ||
                            (item.getDestination() != null && (item.getDestination().toLowerCase().contains(charString.toLowerCase()) ||
                            item.getDestination().toUpperCase().contains(charString.toUpperCase())))) {
                        filteredList.add(item);
                    }
                }

                results = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            // This runs on a worker thread, so data is left alone here; publishResults assigns the
            // result to it on the main thread before notifying.
            filterResults.values = results;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because performFiltering only stores a List<SendMaterial> in values;
            // every row is rebound since the new list may differ anywhere.
            data = (List<SendMaterial>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
