/*
 * Carries the inputs for booking a video consultation as a mutable bean whose setters store values
 * and whose getters return them unchanged. Participants are named by int IDs for the user,
 * patient, doctor and attendee, alongside one text field of recipient IDs, and the chosen slots
 * come as a list of integers. The calendar fields match those of the home-visit request, except
 * that the attendee ID is an int here. Int fields read 0 until set; text and list fields read
 * null.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.util.List;

public class CreateVideoConsultationRequest {

    /**
     * Every int ID here defaults to 0, so a caller that skips a setter leaves zero rather than an
     * absent value.
     */
    private int calendarEventID;
    private int userID;
    private int patientID;
    private int doctorID;
    /**
     * A single string rather than a list; any separator between several IDs is up to the caller,
     * since nothing here splits or checks it.
     */
    private String toIDs;
    /**
     * An int here, unlike the String attendee ID in the home-visit request.
     */
    private int attendeeID;
    private String timeZone;
    private String calendarAlertID1;
    private String calendarAlertID2;
    private String calendarEventColor;
    private String calendarEventEndTime;
    private String calendarEventIcon;
    /**
     * Three separate user-name fields; nothing here keeps them consistent with one another or with
     * the user ID.
     */
    private String userName;
    private String modifiedByUserName;
    private String createdByUserName;
    private String calendarEventLocation;
    private String calendarEventName;
    private String calendarEventNotes;
    /**
     * The date and start time are separate strings, the end time has no date of its own, and no
     * order between start and end is enforced.
     */
    private String calendarEventStartDate;
    private String calendarEventStartTime;
    private String calendarEventType;
    /**
     * Held by reference: the setter keeps the caller's list and the getter returns that same list,
     * so later changes made through either side show up in this request. It stays null until set.
     */
    private List<Integer> slotIDArr;
    /**
     * Free text with no length or content check.
     */
    private String appointmentReson;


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

    public String getToIDs() {
        return toIDs;
    }

    public void setToIDs(String toIDs) {
        this.toIDs = toIDs;
    }

    public int getAttendeeID() {
        return attendeeID;
    }

    public void setAttendeeID(int attendeeID) {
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
        return slotIDArr;
    }

    public void setSlotIDArr(List<Integer> slotIDArr) {
        this.slotIDArr = slotIDArr;
    }

    public String getAppointmentReson() {
        return appointmentReson;
    }

    public void setAppointmentReson(String appointmentReson) {
        this.appointmentReson = appointmentReson;
    }
}
