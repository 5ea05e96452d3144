package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.MisStatusActivity;
import com.torrarix.desirematerialtracker.interfaces.onMoveAndSwipedListener;
import com.torrarix.desirematerialtracker.model.StsRpt;
import com.torrarix.desirematerialtracker.utilities.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for status report rows that opens MisStatusActivity on tap. Filtering swaps which
 * list "data" points to, and every count, item and click reads "data".
 */
public class StatusReportAdapter extends BaseAdapter implements onMoveAndSwipedListener, Filterable {


    private Context context;
    private List<StsRpt> data;
    private List<StsRpt> filteredData;
    private PrefManager prefManager;

    private StatusReportFilter mFilter = new StatusReportFilter();


    public StatusReportAdapter(Context context,List<StsRpt> data){

        this.context = context;
        this.data = data;
        // Both fields start as the same list. The filter later treats "filteredData" as the full
        // unfiltered set and narrows "data" from it.
        this.filteredData =data;
        prefManager = new PrefManager(context);

    }

    /**
     * Each position has its own view type, so a row view is never handed back for another
     * position. getView relies on this because it binds a row only when it first inflates it
     * for the report at that position.
     */
    @Override
    public int getViewTypeCount() {
        // This equals the row count at the moment it is read, and at least 1, the fewest types a
        // list view takes, for an empty list.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StsRpt getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view is returned as it is, with no rebinding, while it still shows the report at
     * its position; a filter may have put another report there, which gets a row of its own.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        if(view == null || view.getTag() != data.get(position)) {
            LayoutInflater inf = LayoutInflater.from(context);
            view = inf.inflate(R.layout.item_sts_rpt,null);
            view.setTag(data.get(position));
            ViewHolder holder = new ViewHolder();

            holder.lblMISNo = (TextView) view.findViewById(R.id.lblMISNoItemSend);
            holder.lblChallanNo = (TextView) view.findViewById(R.id.lblChallanNoItemSend);
            holder.linearItem = (LinearLayout)view.findViewById(R.id.linearMainItemStsReport);
            holder.lblSendTo = (TextView)view.findViewById(R.id.lblSendToItemStatusReport);
            holder.linearSenTo = (LinearLayout)view.findViewById(R.id.linearSendToItemStatusReport);

            // An empty or null MIS number shows "N/A" and never a blank label.
            if (!TextUtils.isEmpty(data.get(position).getMisNo()))
            {
                holder.lblMISNo.setText(data.get(position).getMisNo());
            }
            else
            {
                holder.lblMISNo.setText("N/A");
            }
            // The whole Send To row is hidden when there is no recipient, not just its text.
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


            // The listener captures "position" when the row is inflated. A row is inflated again
            // whenever a filter puts another report at its position, so a click reads the report
            // the row shows.
            holder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // These keys, including the spelling "ExceptedTime", are the names
                    // MisStatusActivity receives in its extras.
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
                    // The received quantity list goes through PrefManager rather than the Bundle.
                    // It is written before the activity starts.
                    prefManager.setItemList(data.get(position).getListReceivedQty());

                    // Without a context there is no navigation, but the preference write above has
                    // already happened.
                    if (context!=null)
                    {
                        Intent intent = new Intent(context, MisStatusActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }


    public  class  ViewHolder
    {
        TextView lblMISNo, lblChallanNo,lblSendTo;
        LinearLayout linearItem,linearSenTo;
    }

    /**
     * Matches rows whose MIS number contains the query. Each search runs over "filteredData", the
     * full list, so narrowing the query again does not compound the earlier results.
     */
    public class StatusReportFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence)
        {
            // A null constraint would throw at this call.
            String charString = charSequence.toString();

            // An empty query brings back the complete list. The result is built apart from "data",
            // which only publishResults changes.
            List<StsRpt> result;
            if (charString.isEmpty()) {
                result = filteredData;
            } else {
                List<StsRpt> filteredList = new ArrayList<>();
                for (StsRpt obj : filteredData) {

                    // Case is ignored by comparing both sides lowercased, then both uppercased.
                    // For example, the query "ab" matches "MIS-AB1". A row without an MIS number
                    // matches no query.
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
            data = (List<StsRpt>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
