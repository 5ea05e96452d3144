/*
 * Shows material status reports in a RecyclerView, one card per report with its MIS number,
 * challan number and optional send-to line, and opens MisStatusActivity with that report's details
 * when a card is tapped. Two lists are kept: data is what the count, binding and clicks read, and
 * filteredData keeps the list given to the constructor. The filter searches filteredData by MIS
 * number off the main thread, then publishResults swaps the matches into data and refreshes the
 * list. Both fields start as the same list, so an empty query puts every report back.
 */
package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.MisStatusActivity;
import com.torrarix.desirematerialtracker.interfaces.onMoveAndSwipedListener;
import com.torrarix.desirematerialtracker.model.StsRpt;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class StsRptAdapter extends RecyclerView.Adapter<StsRptAdapter.VhStsRpt> implements onMoveAndSwipedListener, Filterable {

    private Context context;
    /**
     * The list on screen; each published filter result replaces it, so positions in binding and
     * clicks index this list, not the original one.
     */
    private List<StsRpt> data;
    /**
     * Keeps the constructor's list for the adapter's whole life. Every query searches this list,
     * not the narrowed one, so typing "ab" after "a" still starts from all reports.
     */
    private List<StsRpt> filteredData;
    private PrefManager prefManager;

    /**
     * One filter instance, handed out by getFilter on every call.
     */
    private StatusFilter mFilter = new StatusFilter();


    public StsRptAdapter(Context context,List<StsRpt> data)
    {

        this.context = context;
        this.data = data;
        // Both fields point at the same list object, so until a non-empty query is published they
        // are interchangeable.
        this.filteredData =data;
        prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public VhStsRpt onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        LayoutInflater inf = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving it to RecyclerView to attach the row.
        View v = inf.inflate(R.layout.item_sts_rpt,parent,false);
        return new VhStsRpt(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VhStsRpt holder, final int position) {

        // Rows are rebound each time they are shown, so every branch sets the text it shows or
        // hides its row, and no stale value from a reused holder shows.
        if (!TextUtils.isEmpty(data.get(position).getMisNo()))
        {
            holder.lblMISNo.setText(data.get(position).getMisNo());
        }
        else
        {
            holder.lblMISNo.setText("N/A");
        }
        if (!TextUtils.isEmpty(data.get(position).getSendTo()))
        {
            holder.lblSendTo.setText(data.get(position).getSendTo());
            holder.linearSenTo.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.linearSenTo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.get(position).getChallanNo()))
        {
            holder.lblChallanNo.setText(data.get(position).getChallanNo());
        }
        else
        {
            holder.lblChallanNo.setText("N/A");
        }

        // The flip plays on every bind, so a row flips in again when it scrolls back into view or
        // when a filter result rebinds the list.
        YoYo.with(Techniques.FlipInX)
                .duration(250)
                .playOn(holder.itemView);

        // Each bind sets a fresh listener, replacing the one a reused holder carried from its
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Each field of the report is copied under a fixed key; renaming a key changes
                // what the started activity finds under the old name.
                Bundle bundle = new Bundle();
                bundle.putString("MISId",data.get(position).getMisId());
                bundle.putString("MisNo",data.get(position).getMisNo());
                bundle.putString("ChallanNo",data.get(position).getChallanNo());
                bundle.putString("DateTime",data.get(position).getDate());
                bundle.putString("IsVarified",data.get(position).getIsVarified());
                bundle.putString("SendFrom",data.get(position).getSendFrom());
                bundle.putString("SendTo",data.get(position).getSendTo());
                bundle.putString("SendDateTime",data.get(position).getSendDateTime());
                bundle.putString("ReceiveDateTime",data.get(position).getReceiveDateTime());
                bundle.putString("TransportTypeId",data.get(position).getTransportTypeid());
                bundle.putString("TransportType",data.get(position).getTransportType());
                bundle.putString("TransportNo",data.get(position).getTransportNo());
                bundle.putString("GSTNo",data.get(position).getGstNo());
                bundle.putString("VehicleNo",data.get(position).getVehicleNo());
                bundle.putString("RefNo",data.get(position).getRefNo());
                bundle.putString("DriverName",data.get(position).getDriverNm());
                bundle.putString("DriverContactNo",data.get(position).getDriverContactNo());
                bundle.putString("DeliveryPlace",data.get(position).getDeliveryPlace());
                bundle.putString("ExceptedTime",data.get(position).getExpectedDateTime());
                bundle.putString("Status",data.get(position).getStatus());
                bundle.putString("ReportLink",data.get(position).getReportLink());
                // The received-quantity list goes through PrefManager rather than the bundle, and
                // it is stored before the context check below.
                prefManager.setItemList(data.get(position).getListReceivedQty());

                // With a null context the item list is still saved, but no screen opens.
                if (context!=null)
                {
                    Intent intent = new Intent(context, MisStatusActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts data, so after a filter it is the number of matches; an empty match list shows no
        // rows.
        return data.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }


    class VhStsRpt extends RecyclerView.ViewHolder
    {
        TextView lblMISNo,lblChallanNo,lblSendTo;
        LinearLayout linearSenTo;




        /**
         * Looks up the child views once per holder, so onBindViewHolder only sets values and
         * visibility.
         */
        VhStsRpt(@NonNull View itemView)
        {
            super(itemView);

            lblMISNo = (TextView) itemView.findViewById(R.id.lblMISNoItemSend);
            lblChallanNo = (TextView) itemView.findViewById(R.id.lblChallanNoItemSend);
            lblSendTo = (TextView)itemView.findViewById(R.id.lblSendToItemStatusReport);
            linearSenTo = (LinearLayout)itemView.findViewById(R.id.linearSendToItemStatusReport);

        }
    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }


    public class StatusFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence)
        {
            String charString = charSequence.toString();

            // An empty query restores the complete list. A null constraint throws at toString
            // above. The result is built apart from "data", which only publishResults changes.
            List<StsRpt> result;
            if (charString.isEmpty()) {
                // This is the constructor's own list object, not a copy.
                result = filteredData;
            } else {
                List<StsRpt> filteredList = new ArrayList<>();
                for (StsRpt obj : filteredData) {

                    // Case-insensitive match through both lowercase and uppercase comparison. For
                    // example, "xy" matches "MIS-XY9". A row without an MIS number matches no query.
                    if (obj.getMisNo() != null && (obj.getMisNo().toLowerCase().contains(charString.toLowerCase()) || obj.getMisNo().toUpperCase().contains(charString.toUpperCase())))
                    {
                        filteredList.add(obj);
                    }
                }

                result = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because performFiltering only ever stores a List of StsRpt in values.
            // notifyDataSetChanged then rebinds every visible row against the new list.
            data = (List<StsRpt>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
