/*
 * Passes every field of the chosen user as a String, including isAdmin and both login timestamps.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface UserInterface {
    void onUserSelected(String userId, String firstName, String lastName, String userName, String emailId, String mobileNo, String isAdmin, String lastLoginDateTime, String lastLogOutDateTime);
}
