package com.torrarix.desirematerialtracker.interfaces;

/**
 * Callback that passes back the id and display name of the chosen company.
 */
public interface CompanyInterface {
    void onCompanySelected(String companyId, String companyName);
}
