/*
 * Bottom sheet listing the given companies in a RecyclerView. The adapter receives a wrapper
 * interface, not the caller's own. Each pick goes through the wrapper, which forwards the name and
 * id to the caller in that order and then closes the sheet, so the caller never closes the sheet
 * itself.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.CompanyAdapter;
import com.torrarix.desirematerialtracker.interfaces.CompanyInterface;
import com.torrarix.desirematerialtracker.model.Company;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * Sheet listing companies. Choosing one forwards its name and id, in the order the adapter gives
 * them, and closes the sheet.
 */
public class CompanyFragment extends BottomSheetDialogFragment {

    private CompanyInterface companyInterface;
    /**
     * Shown in the order given. The list is handed to the adapter as is and is not copied here.
     */
    private List<Company> listCompany;

    public CompanyFragment(CompanyInterface companyInterface, List<Company> listCompany) {
        this.companyInterface = companyInterface;
        this.listCompany = listCompany;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_company, null);
        dialog.setContentView(view);

        RecyclerView recyclerViewCompany = (RecyclerView) view.findViewById(R.id.recyclerViewCompany);
        recyclerViewCompany.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewCompany.setItemAnimator(new DefaultItemAnimator());
        // The wrapper ties every selection to a dismiss. Passing the caller's interface straight
        // in would leave the sheet open after a pick.
        CompanyAdapter companyAdapter = new CompanyAdapter(getActivity(), listCompany, new CompanyInterface() {
            @Override
            public void onCompanySelected(String name, String id) {
                companyInterface.onCompanySelected(name, id);
                dismiss();
            }
        });
        recyclerViewCompany.setAdapter(companyAdapter);
    }
}
