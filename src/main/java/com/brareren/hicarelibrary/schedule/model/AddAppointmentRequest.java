/*
 * Mutable request object that gathers the fields for creating an appointment: doctor, schedule and
 * event names, start and end date-times, two alert ids, notes, colour, slot ids, organisation id
 * and time zone. Setters store values exactly as given, with no parsing or checks, so any format
 * rule is the caller's to keep.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.util.List;

public class AddAppointmentRequest {
    /**
     * doctorID is a String here, while AppointmentDetailsResponse.PayloadBean carries doctorID as
     * an int, so values moving between the two need converting.
     */
    private String doctorID;
    private String calendarScheduleName;
    private String calendarEventName;
    private String calendarEventLocation;
    /**
     * Start and end are plain strings; nothing here parses them or checks that the end comes after
     * the start.
     */
    private String scheduleStartDateTime;
    private String scheduleEndDateTime;
    private String calendarAlertID1;
    private String calendarAlertID2;
    private String calendarEventNotes;
    private String calendarEventColor;
    /**
     * Holds the caller's list reference, so later changes to that list show through getSlotIDArr;
     * it is null until set.
     */
    private List<Integer> slotIDArr;
    /**
     * An int, so an unset organisation id reads as 0, while every String field here reads as null.
     */
    private int orgID;
    private String timeZone;
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public String getCalendarScheduleName() {
        return calendarScheduleName;
    }

    public void setCalendarScheduleName(String calendarScheduleName) {
        this.calendarScheduleName = calendarScheduleName;
    }

    public String getCalendarEventName() {
        return calendarEventName;
    }

    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public String getScheduleStartDateTime() {
        return scheduleStartDateTime;
    }

    public void setScheduleStartDateTime(String scheduleStartDateTime) {
        this.scheduleStartDateTime = scheduleStartDateTime;
    }

    public String getScheduleEndDateTime() {
        return scheduleEndDateTime;
    }

    public void setScheduleEndDateTime(String scheduleEndDateTime) {
        this.scheduleEndDateTime = scheduleEndDateTime;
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

    public String getCalendarEventColor() {
        return calendarEventColor;
    }

    public void setCalendarEventColor(String calendarEventColor) {
        this.calendarEventColor = calendarEventColor;
    }

    public List<Integer> getSlotIDArr() {
        return slotIDArr;
    }

    public void setSlotIDArr(List<Integer> slotIDArr) {
        this.slotIDArr = slotIDArr;
    }

    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }
}
