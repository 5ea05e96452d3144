/*
 * Lists location names in a RecyclerView with a text search, and passes the tapped location's name
 * and id to the callback. Two references are kept: filteredData holds the full list from the
 * constructor and is what every search scans, while data is what rows are bound from and is
 * replaced by each search result. Callers start a search with getFilter().filter(text); the Filter
 * runs performFiltering on a worker thread, then publishResults on the UI thread, which swaps data
 * and redraws every row.
 */
package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.LocationInterface;
import com.torrarix.desirematerialtracker.model.LocationName;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.VhDept> implements Filterable {

    //location filter
    private LocationFilter mFilter = new LocationFilter();

    //filter class
    public class LocationFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String charString = constraint.toString();
            List<LocationName> filteredList = new ArrayList<>();

            // An empty query returns the full list object itself, so publishing it puts data back
            // to the list the adapter was built with.
            if (charString.isEmpty()) {
                filteredList = filteredData;
            } else {

                // A row is kept if its name contains the query after converting both to lower
                // case, or both to upper case. For example, "st" matches "Main Store" because
                // "main store" contains "st". getLocationName() is called on every row, so each
                // name must be non-null.
                for (LocationName row : filteredData) {
                    if (row.getLocationName().toLowerCase().contains(charString.toLowerCase()) || row.getLocationName().toUpperCase().contains(charString.toUpperCase())) {
                        filteredList.add(row);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the shown list is swapped; filteredData is untouched, so the next search still
            // scans every location.
            data = (List<LocationName>) results.values;
            notifyDataSetChanged();
        }
    }


    private Context context;
    private List<LocationName> data;
    /**
     * Holds the full list given to the constructor. Filter runs read it and never change it.
     */
    private List<LocationName> filteredData;
    private LocationInterface locationInterface;

    //constructor
    public LocationAdapter(Context context, List<LocationName> data, LocationInterface locationInterface) {
        this.context = context;
        this.data = data;
        // Both fields start as the same list, so nothing is filtered until a search runs.
        this.filteredData = data;
        this.locationInterface = locationInterface;
    }


    //view holder
    class VhDept extends RecyclerView.ViewHolder {

        TextView lblDept;

        //constructor
        VhDept(@NonNull View itemView) {
            super(itemView);

            lblDept = itemView.findViewById(R.id.lblDeptNameItemDept);
        }
    }

    //on create view holder
    @NonNull
    @Override
    public LocationAdapter.VhDept onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_dept_name, parent, false);

        return new VhDept(view);
    }

    //on bind view holder
    @Override
    public void onBindViewHolder(@NonNull LocationAdapter.VhDept holder, final int position) {

        // Binds from data, which after a search is the filtered list.
        holder.lblDept.setText(data.get(position).getLocationName());

        //on click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position indexes data, the list being shown, so the id matches the row the user
                // tapped.
                locationInterface.onLocationSelected(data.get(position).getLocationName(), data.get(position).getLocationId());
            }
        });
    }

    //get item count
    @Override
    public int getItemCount() {
        // Counts the shown list, not the full one, so a search with no matches shows zero rows.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Every call returns the same Filter instance.
        return mFilter;
    }
}
