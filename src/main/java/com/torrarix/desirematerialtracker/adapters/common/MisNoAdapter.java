/*
 * Supplies MIS number suggestions for an auto-complete text field. tempItems is a copy of the full
 * list taken at construction and stays fixed as the search source. The list passed in, also held
 * as items, is the ArrayAdapter's backing list, which clear() and add() empty and refill with
 * matches. getView binds rows from items, and convertResultToString fills the field with a chosen
 * entry's MIS number. getView and the filter rely on fields set only by the four-argument
 * constructor.
 */
package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.model.MisNo;

import java.util.ArrayList;
import java.util.List;

//MIS number adapter for auto complete
public class MisNoAdapter extends ArrayAdapter<MisNo> {

    private Context context;


    private List<MisNo> items;
    private List<MisNo> tempItems;

    @SuppressWarnings("FieldCanBeLocal")
    private List<MisNo> suggestions;
    @SuppressWarnings("FieldCanBeLocal")
    private int resource;
    @SuppressWarnings("FieldCanBeLocal")
    private int textViewResourceId;

    public MisNoAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * items is kept as the same list handed to ArrayAdapter, so the suggestions added by the
     * filter land in it.
     */
    public MisNoAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<MisNo> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        //copy of all items, used as the source for filtering
        tempItems = new ArrayList<>(items);
        // Starts empty; nothing below reads it.
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a row only when there is no recycled view to reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //inflate row layout
            view = inflater.inflate(R.layout.row, parent, false);
        }
        // items is the backing list, so position indexes the current suggestions.
        MisNo misNo = items.get(position);
        if (misNo != null) {
            //set the label of the row
            TextView lblName = view.findViewById(R.id.lbl_name);
            // Skips setting text if the inflated row has no view with that id.
            if (lblName != null) {
                lblName.setText(misNo.getMisNo());
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {


        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When a suggestion is picked, the text field is filled with its MIS number instead of
            // the object's toString().
            return ((MisNo) resultValue).getMisNo();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns an empty FilterResults with count 0, so publishResults
            // leaves the current suggestions in place.
            if (constraint != null) {
                // Each run builds its own list, so a run does not change the results that an
                // earlier run is still publishing.
                List<MisNo> filteredList = new ArrayList<>();
                for (MisNo misNo : tempItems) {
                    // Case-insensitive substring match: "a1" matches "A123" because "a123"
                    // contains "a1". Every MIS number must be non-null.
                    if (misNo.getMisNo().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(misNo);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                // count is set so publishResults can tell matches from none.
                filterResults.count = filteredList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<MisNo> filterList = (ArrayList<MisNo>) results.values;
            // Only a search with matches replaces the list; with no matches, the previous
            // suggestions stay visible.
            if (results != null && results.count > 0) {
                // Empties the backing list (items); tempItems keeps the full set for later
                // searches.
                clear();
                for (MisNo misNo : filterList) {
                    add(misNo);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
