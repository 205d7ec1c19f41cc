/*
 * Mutable request object for creating a calendar event, holding name, type, location, start date,
 * start and end times, two alert ids, recurrence id, notes, icon, colour, time zone and the
 * creating user's name. Every field is a String with a plain getter and setter, so an unset field
 * reads as null and no value is parsed, trimmed or checked.
 */
package com.brareren.hicarelibrary.schedule.model;

public class AddEventRequest {

    private String calendarEventName;
    private String calendarEventType;
    private String calendarEventLocation;
    /**
     * The start is split into a date string and a time string. There is an end time but no
     * end-date field, unlike AddAppointmentRequest, which carries full start and end date-time
     * strings.
     */
    private String calendarEventStartDate;
    private String calendarEventStartTime;
    private String calendarEventEndTime;
    /**
     * Either alert id may be left null; nothing here requires the two to be set together.
     */
    private String calendarAlertID1;
    private String calendarAlertID2;
    /**
     * Recurrence is a single id string; the class builds no repeat rule from it.
     */
    private String calendarRecurrenceID;
    private String calendarEventNotes;
    private String calendarEventIcon;
    /**
     * The time zone is kept apart from the date and time strings, so those strings carry no zone
     * of their own unless the caller sets this field.
     */
    private String timeZone;
    private String calendarEventColor;
    private String createdByUserName;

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
