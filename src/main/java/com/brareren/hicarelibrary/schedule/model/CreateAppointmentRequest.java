/*
 * Carries the fields of one appointment booking as a plain bean: calendar event details, the user,
 * patient and doctor ids, alert ids and the chosen slot ids. Each field has a getter and setter
 * with no checks or derived values, so it holds exactly what a caller sets.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.util.List;

public class CreateAppointmentRequest {
    /**
     * An int, so it reads 0 until set; the same holds for userID, patientID and doctorID.
     */
    private int calendarEventID;
    private int userID;
    private int patientID;
    private String userName;
    private String modifiedByUserName;
    private String createdByUserName;
    private int doctorID;
    /**
     * Unlike the numeric user, patient and doctor ids, the attendee id is a String.
     */
    private String attendeeID;
    /**
     * Alert ids are Strings, the same type as SlotData's calendarAlertID1 and calendarAlertID2.
     */
    private String calendarAlertID1;
    private String calendarAlertID2;
    private String calendarEventColor;
    /**
     * The end has only a time, while the start has both a date and a time.
     */
    private String calendarEventEndTime;
    private String calendarEventIcon;
    private String calendarEventLocation;
    private String calendarEventName;
    private String calendarEventNotes;
    private String calendarEventStartDate;
    private String calendarEventStartTime;
    private String calendarEventType;
    /**
     * Kept as a free-form String, with no parsing or validation here.
     */
    private String timeZone;
    /**
     * Integer slot ids, the element type of the list getAppointmentIdList returns; null until set.
     */
    private List<Integer> slotIDArr;

    public int getCalendarEventID() {
        return calendarEventID;
    }

    public void setCalendarEventID(int calendarEventID) {
        this.calendarEventID = calendarEventID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getPatientID() {
        return patientID;
    }

    public void setPatientID(int patientID) {
        this.patientID = patientID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getModifiedByUserName() {
        return modifiedByUserName;
    }

    public void setModifiedByUserName(String modifiedByUserName) {
        this.modifiedByUserName = modifiedByUserName;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public int getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(int doctorID) {
        this.doctorID = doctorID;
    }

    public String getAttendeeID() {
        return attendeeID;
    }

    public void setAttendeeID(String attendeeID) {
        this.attendeeID = attendeeID;
    }

    public String getCalendarAlertID1() {
        return calendarAlertID1;
    }

    public void setCalendarAlertID1(String calendarAlertID1) {
        this.calendarAlertID1 = calendarAlertID1;
    }

    public String getCalendarAlertID2() {
        return calendarAlertID2;
    }

    public void setCalendarAlertID2(String calendarAlertID2) {
        this.calendarAlertID2 = calendarAlertID2;
    }

    public String getCalendarEventColor() {
        return calendarEventColor;
    }

    public void setCalendarEventColor(String calendarEventColor) {
        this.calendarEventColor = calendarEventColor;
    }

    public String getCalendarEventEndTime() {
        return calendarEventEndTime;
    }

    public void setCalendarEventEndTime(String calendarEventEndTime) {
        this.calendarEventEndTime = calendarEventEndTime;
    }

    public String getCalendarEventIcon() {
        return calendarEventIcon;
    }

    public void setCalendarEventIcon(String calendarEventIcon) {
        this.calendarEventIcon = calendarEventIcon;
    }

    public String getCalendarEventLocation() {
        return calendarEventLocation;
    }

    public void setCalendarEventLocation(String calendarEventLocation) {
        this.calendarEventLocation = calendarEventLocation;
    }

    public String getCalendarEventName() {
        return calendarEventName;
    }

    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public String getCalendarEventNotes() {
        return calendarEventNotes;
    }

    public void setCalendarEventNotes(String calendarEventNotes) {
        this.calendarEventNotes = calendarEventNotes;
    }

    public String getCalendarEventStartDate() {
        return calendarEventStartDate;
    }

    public void setCalendarEventStartDate(String calendarEventStartDate) {
        this.calendarEventStartDate = calendarEventStartDate;
    }

    public String getCalendarEventStartTime() {
        return calendarEventStartTime;
    }

    public void setCalendarEventStartTime(String calendarEventStartTime) {
        this.calendarEventStartTime = calendarEventStartTime;
    }

    public String getCalendarEventType() {
        return calendarEventType;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public List<Integer> getSlotIDArr() {
        // Returns the stored list itself, so changes through it alter this request.
        return slotIDArr;
    }

    /**
     * Stores the reference without copying, so later changes to the caller's list show up here.
     */
    public void setSlotIDArr(List<Integer> slotIDArr) {
        this.slotIDArr = slotIDArr;
    }
}
