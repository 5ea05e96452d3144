package com.torrarix.desirematerialtracker.interfaces;

/**
 * Callback that passes back the display name and id of the chosen company.
 */
public interface CompanyInterface {
    void onCompanySelected(String companyName, String companyId);
}
