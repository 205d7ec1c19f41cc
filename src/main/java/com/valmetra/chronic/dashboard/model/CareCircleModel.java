/*
 * Every field is set once by the constructor and only read through getters; there are no setters,
 * so a row cannot change after it is built. groupID and isGroupActive are stored but have no
 * getter, so nothing outside can read them back.
 */
package com.valmetra.chronic.dashboard.model;

import java.io.Serializable;

/**
 * One member row of a care-circle list, built from a caretaker in GetCareCircleResponse. status
 * is "Active" or "Inactive"; the first field holds the user name or the e-mail, as the caller
 * passes.
 */
public class CareCircleModel implements Serializable {

    private String email;
    private String firstName;
    private String lastName;
    private int groupID;
    private String isGroupActive;
    private String status;
    private int userID;
    private String mobilenumber;
    private int userGroupID;
    private String groupElement;

    /**
     * Takes the ten values in this order. GetCareCircleResponse holds userID as a String, so
     * building a row from it needs a conversion to this int.
     */
    public CareCircleModel(String email, String firstName, String lastName, int groupID,
                           String isGroupActive, String status, int userID, String mobilenumber,
                           int userGroupID, String groupElement) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.groupID = groupID;
        this.isGroupActive = isGroupActive;
        this.status = status;
        this.userID = userID;
        this.mobilenumber = mobilenumber;
        this.userGroupID = userGroupID;
        this.groupElement = groupElement;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStatus() {
        return status;
    }

    public int getUserID() {
        return userID;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    /**
     * userGroupID is kept apart from userID; both are ints here.
     */
    public int getUserGroupID() {
        return userGroupID;
    }

    public String getGroupElement() {
        return groupElement;
    }
}
