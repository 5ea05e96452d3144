/*
 * Shows companies in a RecyclerView, one row per company with its name, and reports the tapped
 * company's name and id through the callback given to the constructor. Rows are bound straight
 * from the list passed in, with no filtering, so the row count and each bound row follow that
 * list's current contents.
 */
package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.CompanyInterface;
import com.torrarix.desirematerialtracker.model.Company;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.VhCompany> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    private List<Company> data;
    private CompanyInterface companyInterface;

    //constructor
    public CompanyAdapter(Context context, List<Company> data, CompanyInterface companyInterface) {
        this.context = context;
        this.data = data;
        this.companyInterface = companyInterface;
    }

    //view holder
    class VhCompany extends RecyclerView.ViewHolder {

        TextView lblCompanyName;

        //constructor
        VhCompany(@NonNull View itemView) {
            super(itemView);

            lblCompanyName = itemView.findViewById(R.id.lblCompanyNameItemCompany);
        }
    }

    //on create view holder
    @NonNull
    @Override
    public CompanyAdapter.VhCompany onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the item layout's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company, parent, false);

        return new VhCompany(view);
    }

    //on bind view holder
    @Override
    public void onBindViewHolder(@NonNull CompanyAdapter.VhCompany holder, final int position) {

        //company name
        if (!TextUtils.isEmpty(data.get(position).getCompanyName())) {
            // TextUtils.isEmpty is true for both null and "", so either case takes the else
            // branch.
            holder.lblCompanyName.setText(data.get(position).getCompanyName());
        } else {
            // Clearing the label keeps a reused row from showing the previous company's name.
            holder.lblCompanyName.setText("");
        }

        //on click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is passed as stored, so it may be null or empty even though the label
                // showed "".
                companyInterface.onCompanySelected(data.get(position).getCompanyName(),
                        data.get(position).getCompanyId());
            }
        });
    }

    //get item count
    @Override
    public int getItemCount() {
        // Counts the shared list as it stands now.
        return data.size();
    }
}
