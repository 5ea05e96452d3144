package com.torrarix.desirematerialtracker.model;

/**
 * Department (location) name plus id. The constructor takes the name first.
 */
public class LocationName {
    private String locationName;
    private String locationId;

    /**
     * Name first, id second; both are Strings, so a swap is not caught at compile time.
     */
    public LocationName(String locationName, String locationId) {
        this.locationName = locationName;
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationId() {
        return locationId;
    }
}
