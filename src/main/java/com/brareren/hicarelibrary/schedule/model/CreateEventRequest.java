/*
 * Carries the fields of one calendar event as a plain bean whose getters and setters store and
 * return values unchanged. Compared with CreateAppointmentRequest, it adds recurrence fields and
 * has no user, patient, doctor or slot ids.
 */
package com.brareren.hicarelibrary.schedule.model;

public class CreateEventRequest {

    /**
     * An int, so it reads 0 until set.
     */
    private int calendarEventID;
    /**
     * The attendee id is a String, not a number.
     */
    private String attendeeID;
    private String timeZone;
    private String calendarEventName;
    private String calendarEventType;
    private String calendarEventLocation;
    /**
     * The start is split into separate date and time strings, and the end has only a time.
     */
    private String calendarEventStartDate;
    private String calendarEventStartTime;
    private String calendarEventEndTime;
    /**
     * Two alert ids, both Strings, with no check that either is set.
     */
    private String calendarAlertID1;
    private String calendarAlertID2;
    /**
     * Recurrence is described by three Strings: an id, an end date and a count of times. Nothing
     * here checks that they agree with each other or are numeric.
     */
    private String calendarRecurrenceID;
    private String dateEndRepeat;
    /**
     * A String, so any count must be parsed by whoever reads it.
     */
    private String timesEndRepeat;
    private String calendarEventNotes;
    private String calendarEventIcon;
    private String calendarEventColor;
    /**
     * Only the creator's name is kept; there is no modified-by field as there is in
     * CreateAppointmentRequest.
     */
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

    public String getDateEndRepeat() {
        return dateEndRepeat;
    }

    public void setDateEndRepeat(String dateEndRepeat) {
        this.dateEndRepeat = dateEndRepeat;
    }

    public String getTimesEndRepeat() {
        return timesEndRepeat;
    }

    public void setTimesEndRepeat(String timesEndRepeat) {
        this.timesEndRepeat = timesEndRepeat;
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
