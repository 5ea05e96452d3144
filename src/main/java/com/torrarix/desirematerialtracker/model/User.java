/*
 * Holds one user's details as plain strings, filled once through the constructor and read through
 * getters. There are no setters, so a User does not change after it is built.
 */
package com.torrarix.desirematerialtracker.model;

/**
 * A user of the user list. The constructor takes the user name second.
 */
public class User {
    private String userId;
    private String userName;
    private String firstName;
    private String lastName;
    private String emailId;
    private String mobileNo;
    /**
     * A string, not a boolean; its format is not checked or read here.
     */
    private String isAdmin;
    /**
     * Both login and logout times are kept as raw strings, with no parsing.
     */
    private String lastLoginDateTime;
    private String lastLogOutDateTime;

    /**
     * All nine arguments are Strings and are matched by position, so a swapped argument compiles
     * and silently fills the wrong field. The order is id, user name, first name, last name,
     * email, mobile, admin flag, last login, last logout.
     */
    public User(String userId, String userName, String firstName, String lastName, String emailId, String mobileNo,
                String isAdmin, String lastLoginDateTime, String lastLogOutDateTime) {
        this.userId = userId;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.isAdmin = isAdmin;
        this.lastLoginDateTime = lastLoginDateTime;
        this.lastLogOutDateTime = lastLogOutDateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getLastLoginDateTime() {
        return lastLoginDateTime;
    }

    public String getLastLogOutDateTime() {
        return lastLogOutDateTime;
    }
}
