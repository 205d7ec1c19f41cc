/*
 * Plain mutable bean holding everything needed to request a new calendar event: its description,
 * timing, alerts, styling, creator and recipients. Every field is a String with a matching getter
 * and setter and there is no constructor beyond the default one, so callers create an empty
 * instance and fill the fields one by one. Nothing here validates, parses or links the values, and
 * any field that is never set stays null.
 */
package com.brareren.hicarelibrary.communication.model;

public class AddVideoConferenceRequest {

    /**
     * Stored as free text, apart from the date and time fields, so nothing here applies it to them
     * or checks that it names a real zone.
     */
    private String timeZone;
    private String calendarEventName;
    private String calendarEventType;
    private String calendarEventLocation;
    /**
     * Date and times are separate Strings in whatever format the caller chooses; because nothing
     * parses them, an end time earlier than the start time is stored without complaint.
     */
    private String calendarEventStartDate;
    private String calendarEventStartTime;
    private String calendarEventEndTime;
    /**
     * Two independent alert slots, each a String identifier; either, both or neither may be set.
     */
    private String calendarAlertID1;
    private String calendarAlertID2;
    private String calendarEventNotes;
    private String calendarEventIcon;
    private String calendarEventColor;
    private String createdByUserName;
    /**
     * toIDs is one String rather than a list, so several recipients must be packed into it by the
     * caller.
     */
    private String toIDs;

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Setters only assign the reference; they do not trim, null-check or format the value.
     */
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

    public String getToIDs() {
        return toIDs;
    }

    public void setToIDs(String toIDs) {
        this.toIDs = toIDs;
    }
}
