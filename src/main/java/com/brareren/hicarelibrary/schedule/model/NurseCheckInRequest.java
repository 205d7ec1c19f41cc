/*
 * Carries what is sent when a nurse checks in: the userID, the benificiaryID, the calendar event,
 * a check-in time and a free-text remark. Every setter stores its argument exactly as given, with
 * no range, null or consistency checks, so the caller must fill all fields before the request
 * leaves.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.io.Serializable;

/**
 * Request body for a nurse checking in to a home visit.
 */
public class NurseCheckInRequest implements Serializable {

    /**
     * The three IDs are primitive ints, so an ID that is never set stays 0 rather than null; a
     * request built without calling setUserID carries userID 0, and nothing here rejects it.
     */
    private int userID;
    private int benificiaryID;
    private int calendarEventID;
    /**
     * Kept as a long, while NurseCheckInStatusResponse gives check-in times as strings, so the two
     * forms need converting before they can be compared.
     */
    private long checkInDateTime;
    /**
     * The only reference field, so the remark is null unless setRemarks is called.
     */
    private String remarks;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getBenificiaryID() {
        return benificiaryID;
    }

    public void setBenificiaryID(int benificiaryID) {
        this.benificiaryID = benificiaryID;
    }

    public int getCalendarEventID() {
        return calendarEventID;
    }

    public void setCalendarEventID(int calendarEventID) {
        this.calendarEventID = calendarEventID;
    }

    public long getCheckInDateTime() {
        return checkInDateTime;
    }

    public void setCheckInDateTime(long checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
