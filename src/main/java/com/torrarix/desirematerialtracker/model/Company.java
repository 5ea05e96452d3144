package com.torrarix.desirematerialtracker.model;

/**
 * Company name plus id. The constructor takes the name first.
 */
public class Company {
    private String companyName;
    private String companyId;

    /**
     * Both arguments are Strings, so swapping name and id compiles and fails only at runtime.
     */
    public Company(String companyName, String companyId) {
        this.companyName = companyName;
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
