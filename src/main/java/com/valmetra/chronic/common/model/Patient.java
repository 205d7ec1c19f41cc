/*
 * Holds one patient row as read-only data: every field has a getter and none has a setter, so this
 * class never changes its own values.
 */
package com.valmetra.chronic.common.model;

import java.io.Serializable;

/**
 * One row of the nurse patient lists, with the patient's name, organisation, health score and
 * alert counts. It is Serializable because the list screens pass it in a Bundle.
 */
public class Patient implements Serializable {

    private int userID;
    private String firstName;
    private String lastName;
    private String MRN;
    private String dob;
    private String orgNodeName;
    private String profileImage;
    /**
     * The only fractional value in the row; getHealthScore returns it as stored, with no rounding.
     */
    private double healthScore;
    /**
     * The four counts are plain ints, so a count that was never set reads as 0 rather than null.
     */
    private int vitalsCount;
    private int medicationCount;
    private int complianceAlertCount;
    private int surveyAlertCount;
    /**
     * Kept as a String rather than a number or flag; nothing in this class parses it.
     */
    private String pillsReload;

    public int getUserID() {
        return userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMRN() {
        return MRN;
    }

    public String getDob() {
        return dob;
    }

    public String getOrgNodeName() {
        return orgNodeName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public double getHealthScore() {
        return healthScore;
    }

    public int getVitalsCount() {
        return vitalsCount;
    }

    public int getMedicationCount() {
        return medicationCount;
    }

    public int getComplianceAlertCount() {
        return complianceAlertCount;
    }

    public int getSurveyAlertCount() {
        return surveyAlertCount;
    }

    public String getPillsReload() {
        return pillsReload;
    }
}
