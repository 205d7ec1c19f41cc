/*
 * Carries what is sent when a nurse checks out, with the same fields as NurseCheckInRequest except
 * that the time is a check-out time. Every setter stores its argument as given with no checks, so
 * a field left unset stays 0 for the numbers or null for the remark.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.io.Serializable;

/**
 * Request body for a nurse checking out of a home visit.
 */
public class NurseCheckOutRequest implements Serializable {

    /**
     * Primitive ints default to 0; a request built without setCalendarEventID carries
     * calendarEventID 0, and nothing here stops it from being sent.
     */
    private int userID;
    private int benificiaryID;
    private int calendarEventID;
    /**
     * A long like the check-in time of NurseCheckInRequest, so check-in and check-out times can be
     * compared directly without any parsing.
     */
    private long checkOutDateTime;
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

    public long getCheckOutDateTime() {
        return checkOutDateTime;
    }

    public void setCheckOutDateTime(long checkOutDateTime) {
        this.checkOutDateTime = checkOutDateTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
