/*
 * Holds the values for creating a home-visit calendar event as a mutable bean: a caller fills it
 * through the setters and another component reads it back through the getters. No method checks or
 * converts anything; each setter stores its argument and each getter returns the stored value. The
 * event ID is the only numeric field and reads 0 until set, while every text field reads null
 * until set. The date and times are kept as separate strings, so their format is whatever the
 * caller supplies.
 */
package com.brareren.hicarelibrary.schedule.model;

public class CreateHomeVisitRequest {

    /**
     * Defaults to 0 when never set, so this class cannot tell an unset ID from an explicit zero.
     */
    private int calendarEventID;
    /**
     * Kept as text here, while the video consultation request keeps its attendee ID as an int, so
     * code that fills both must convert between the two.
     */
    private String attendeeID;
    /**
     * Stored as given; no zone name is parsed or checked, so any string passes through unchanged.
     */
    private String timeZone;
    private String calendarEventName;
    private String calendarEventType;
    private String calendarEventLocation;
    /**
     * Start date, start time and end time are three separate strings, and the end time has no date
     * of its own; nothing here ensures the end comes after the start.
     */
    private String calendarEventStartDate;
    private String calendarEventStartTime;
    private String calendarEventEndTime;
    /**
     * Two independent alert slots; either may stay null, and nothing stops both from holding the
     * same value.
     */
    private String calendarAlertID1;
    private String calendarAlertID2;
    private String calendarRecurrenceID;
    private String calendarEventNotes;
    private String calendarEventIcon;
    private String calendarEventColor;
    private String createdByUserName;

    public int getCalendarEventID() {
        return calendarEventID;
    }

    public void setCalendarEventID(int calendarEventID) {
        this.calendarEventID = calendarEventID;
    }

    public String getAttendeeID() {
        return attendeeID;
    }

    public void setAttendeeID(String attendeeID) {
        this.attendeeID = attendeeID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCalendarEventName() {
        return calendarEventName;
    }

    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public String getCalendarEventType() {
        return calendarEventType;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public String getCalendarEventLocation() {
        return calendarEventLocation;
    }

    public void setCalendarEventLocation(String calendarEventLocation) {
        this.calendarEventLocation = calendarEventLocation;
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

    public String getCalendarEventEndTime() {
        return calendarEventEndTime;
    }

    public void setCalendarEventEndTime(String calendarEventEndTime) {
        this.calendarEventEndTime = calendarEventEndTime;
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

    public String getCalendarRecurrenceID() {
        return calendarRecurrenceID;
    }

    public void setCalendarRecurrenceID(String calendarRecurrenceID) {
        this.calendarRecurrenceID = calendarRecurrenceID;
    }

    public String getCalendarEventNotes() {
        return calendarEventNotes;
    }

    public void setCalendarEventNotes(String calendarEventNotes) {
        this.calendarEventNotes = calendarEventNotes;
    }

    public String getCalendarEventIcon() {
        return calendarEventIcon;
    }

    public void setCalendarEventIcon(String calendarEventIcon) {
        this.calendarEventIcon = calendarEventIcon;
    }

    public String getCalendarEventColor() {
        return calendarEventColor;
    }

    public void setCalendarEventColor(String calendarEventColor) {
        this.calendarEventColor = calendarEventColor;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }
}
