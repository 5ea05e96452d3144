/*
 * Lists material names in a RecyclerView with a text search, and reports a tapped material to the
 * callback as id first, then name. filteredData holds the full list from the constructor and is
 * the only source that searches scan; data is what rows are bound from and is swapped for each
 * result in publishResults. The Filter does the matching on a worker thread and publishes on the
 * UI thread, after which every row is rebound from the new list.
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
import com.torrarix.desirematerialtracker.interfaces.MaterialNameListInterface;
import com.torrarix.desirematerialtracker.model.MaterialName;

import java.util.ArrayList;
import java.util.List;

public class MaterialNameAdapter extends RecyclerView.Adapter<MaterialNameAdapter.VhMaterialName> implements Filterable {

    //variables
    private Context context;
    /**
     * The list rows are bound from. It starts as the constructor's list and later holds the most
     * recent search result.
     */
    private List<MaterialName> data;
    //to hold filter items
    private List<MaterialName> filteredData;

    //interfaces
    private MaterialNameListInterface materialNameListInterface;

    //item filter variable
    private ItemFilterModel mFilter = new ItemFilterModel();

    //item filter class
    public class ItemFilterModel extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String charString = constraint.toString();
            List<MaterialName> filteredList = new ArrayList<>();
            // For an empty query, the full list object itself is published, which restores the
            // original rows.
            if (charString.isEmpty()) {
                filteredList = filteredData;
            } else {
                // Keeps a row when its name contains the query ignoring case; "bolt" matches "Hex
                // Bolt M8". Names must be non-null for the case conversion.
                for (MaterialName row : filteredData) {
                    if (row.getMaterialName().toLowerCase().contains(charString.toLowerCase()) || row.getMaterialName().toUpperCase().contains(charString.toUpperCase())) {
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

            // filteredData is not touched, so the next search still scans every material.
            data = (List<MaterialName>) results.values;
            notifyDataSetChanged();
        }
    }

    //constructor
    public MaterialNameAdapter(Context context, List<MaterialName> data, MaterialNameListInterface materialNameListInterface) {
        this.context = context;
        this.data = data;
        // Both fields share one list until a search publishes a different one.
        this.filteredData = data;
        this.materialNameListInterface = materialNameListInterface;
    }

    //view holder
    class VhMaterialName extends RecyclerView.ViewHolder {

        TextView lblName;

        //constructor
        VhMaterialName(View itemView) {
            super(itemView);

            // Looks up the same view id that the material group rows use, inside this adapter's
            // own item layout.
            lblName = itemView.findViewById(R.id.lblMaterialNameItemMaterialNameList);
        }
    }

    //on create view holder
    @NonNull
    @Override
    public VhMaterialName onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The parent is given for layout params only, with attachToRoot false as RecyclerView
        // requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_name_list, viewGroup, false);

        return new VhMaterialName(view);
    }

    //on bind view holder
    @Override
    public void onBindViewHolder(@NonNull VhMaterialName vhMaterialName, final int i) {

        // An empty name clears the recycled row's previous text.
        if (!TextUtils.isEmpty(data.get(i).getMaterialName())) {
            // Shows the name as stored, with no case change.
            vhMaterialName.lblName.setText(data.get(i).getMaterialName());
        } else {
            vhMaterialName.lblName.setText("");
        }

        //on click
        vhMaterialName.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order is id, then name. Both are read from the shown list at the tapped
                // index.
                materialNameListInterface.onMaterialSelected(data.get(i).getMaterialId(), data.get(i).getMaterialName());
            }
        });
    }

    //get item count
    @Override
    public int getItemCount() {
        // Counts the shown list, so a search with no matches leaves zero rows.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Every call returns the same Filter instance.
        return mFilter;
    }
}
