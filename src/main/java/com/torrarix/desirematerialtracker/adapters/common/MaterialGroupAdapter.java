/*
 * Lists material groups in a RecyclerView with a text search. Each label is the stored name passed
 * through Utils.convertFirstLetterCap, and a tap hands that converted name plus the group id to
 * the callback. filteredData keeps the full list from the constructor and is what every search
 * scans; data is what rows are bound from and is replaced by publishResults. An empty query brings
 * back the full list, and searching always matches the raw stored name, not the converted label.
 */
package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.MaterialGroupInterface;
import com.torrarix.desirematerialtracker.model.MaterialGroup;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class MaterialGroupAdapter extends RecyclerView.Adapter<MaterialGroupAdapter.VhMaterialGroup>
        implements Filterable {

    //variables
    private Context context;
    /**
     * Starts as the constructor's list and becomes the latest search result after each
     * publishResults.
     */
    private List<MaterialGroup> data;
    //to hold items for filter
    private List<MaterialGroup> filteredData;

    //interfaces
    private MaterialGroupInterface materialGroupInterface;

    //mFilter
    private GroupFilterModel mFilter = new GroupFilterModel();

    //group filter model
    public class GroupFilterModel extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String charString = constraint.toString();
            List<MaterialGroup> filteredList = new ArrayList<>();

            // An empty query returns the full list object unchanged instead of building a copy.
            if (charString.isEmpty()) {
                filteredList = filteredData;
            } else {

                // Case-insensitive substring match against the raw name: "cem" matches "CEMENT"
                // because "cement" contains "cem". Every group name must be non-null, since each
                // one is converted to lower case.
                for (MaterialGroup row : filteredData) {

                    if (row.getMaterialGroupName().toLowerCase().contains(charString.toLowerCase()) || row.getMaterialGroupName().toUpperCase().contains(charString.toUpperCase())) {
                        filteredList.add(row);
                    }

                }
            }

            FilterResults filteredResults = new FilterResults();
            filteredResults.values = filteredList;
            return filteredResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the shown list is replaced; filteredData stays whole for the next search.
            data = (List<MaterialGroup>) results.values;
            notifyDataSetChanged();
        }
    }

    //constructor
    public MaterialGroupAdapter(Context context, List<MaterialGroup> data, MaterialGroupInterface materialGroupInterface) {
        this.context = context;
        this.data = data;
        // Both fields point at the same list until the first search result is published.
        this.filteredData = data;
        this.materialGroupInterface = materialGroupInterface;
    }

    //item material group view holder
    class VhMaterialGroup extends RecyclerView.ViewHolder {

        TextView lblName;

        //constructor
        VhMaterialGroup(@NonNull View itemView) {
            super(itemView);

            lblName = itemView.findViewById(R.id.lblMaterialNameItemMaterialNameList);
        }
    }

    //on create view holder
    @NonNull
    @Override
    public VhMaterialGroup onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed only for layout params; RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_material_group_list, parent, false);
        return new VhMaterialGroup(v);
    }

    //on bind view holder
    @Override
    public void onBindViewHolder(@NonNull VhMaterialGroup holder, final int position) {

        // An empty name clears the label, so a recycled row does not keep the previous group's.
        if (!TextUtils.isEmpty(data.get(position).getMaterialGroupName())) {
            //converting name into first letter capital

            String name = Utils.convertFirstLetterCap(data.get(position).getMaterialGroupName());

            // The converted form is only for display; data keeps the raw name.
            holder.lblName.setText(name);
        } else {
            holder.lblName.setText("");
        }

        //on click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the name through the same conversion as the label, so it
                // matches the text the user saw. The id comes straight from data at the tapped
                // position.
                materialGroupInterface.onMaterialGroupSelected(
                        Utils.convertFirstLetterCap(data.get(position).getMaterialGroupName()),
                        data.get(position).getMaterialGroupId()
                );
            }
        });
    }

    //get item count
    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered, list.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Every call returns the same Filter instance.
        return mFilter;
    }
}
