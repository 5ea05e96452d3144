package com.torrarix.desirematerialtracker.interfaces;

/**
 * Carries the whole user row, so the listener needs no second lookup.
 */
public interface UserInterface {
    void onUserSelected(String userId, String userName, String userTypeId, String userType, String displayName, String mobileNo, String email, String department, String designation);
}
