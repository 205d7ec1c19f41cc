/*
 * Models the reply to a request for one calendar event's details in three nested layers. The outer
 * response holds a status string, a payload and an exception object; the payload holds a single
 * event; and the event holds schedule, recurrence and alert data plus its attachments. Callers
 * reach the event through getPayload().getEvent(), and each level can be null, so every step needs
 * a null check before going deeper. Every class here is a mutable Serializable bean whose
 * accessors store and return fields unchanged.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

public class EventDetailsResponse implements Serializable {

    /**
     * Kept as raw text; this class neither interprets it nor checks it against the presence of the
     * payload or the exception, so callers decide which one to read.
     */
    private String status;
    private PayloadBean payload;
    private EventDetailsResponse.ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EventDetailsResponse.PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(EventDetailsResponse.PayloadBean payload) {
        this.payload = payload;
    }

    public EventDetailsResponse.ExceptionBean getException() {
        return exception;
    }

    public void setException(EventDetailsResponse.ExceptionBean exception) {
        this.exception = exception;
    }

    /**
     * Serializable so the whole response can be serialized, which works only if every reachable
     * field value, including the attachment list object, is serializable too.
     */
    public static class PayloadBean implements Serializable{

        private EventBean event;

        public EventBean getEvent() {
            return event;
        }

        public void setEvent(EventBean event) {
            this.event = event;
        }

        /**
         * Holds one event's details; int fields read 0 and text and list fields read null until
         * set.
         */
        public static class EventBean implements Serializable{

            private int calendarEventID;
            private int calendarScheduleID;
            private String calendarEventName;
            private int userID;
            /**
             * An int whose unit is not stated here; it is stored separately from the start and end
             * date-times, and the three are not checked against each other.
             */
            private int calendarEventDuration;
            private String calendarEventNotes;
            /**
             * The recurrence and alert IDs are strings here, while the recurrence list response
             * gives recurrence IDs as ints, so matching the two needs a conversion.
             */
            private String calendarRecurrenceID;
            private String calendarRecurrenceDesc;
            /**
             * Two repeat-ending fields, both plain text; nothing here says which one applies when
             * both are set.
             */
            private String dateEndRepeat;
            private String timesEndRepeat;
            private String calendarAlertID1;
            private String calendarAlertID2;
            /**
             * Each alert ID has a matching description field, but the pairs are stored separately,
             * so a description can be set without its ID.
             */
            private String calendarAlertID1Desc;
            private String calendarAlertID2Desc;
            /**
             * Combined date-time strings, unlike the separate date and time strings in the create
             * requests, so code moving between them must split or join the values.
             */
            private String scheduleStartDateTime;
            private String scheduleEndDateTime;
            /**
             * Held by reference and null until set, so an event with no attachments may give null
             * or an empty list, and callers should handle both.
             */
            private List<EncounterAttachment> attachmentList;

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(int calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

            public int getCalendarScheduleID() {
                return calendarScheduleID;
            }

            public void setCalendarScheduleID(int calendarScheduleID) {
                this.calendarScheduleID = calendarScheduleID;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public void setCalendarEventName(String calendarEventName) {
                this.calendarEventName = calendarEventName;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public int getCalendarEventDuration() {
                return calendarEventDuration;
            }

            public void setCalendarEventDuration(int calendarEventDuration) {
                this.calendarEventDuration = calendarEventDuration;
            }

            public String getCalendarEventNotes() {
                return calendarEventNotes;
            }

            public void setCalendarEventNotes(String calendarEventNotes) {
                this.calendarEventNotes = calendarEventNotes;
            }

            public String getCalendarRecurrenceID() {
                return calendarRecurrenceID;
            }

            public void setCalendarRecurrenceID(String calendarRecurrenceID) {
                this.calendarRecurrenceID = calendarRecurrenceID;
            }

            public String getCalendarRecurrenceDesc() {
                return calendarRecurrenceDesc;
            }

            public void setCalendarRecurrenceDesc(String calendarRecurrenceDesc) {
                this.calendarRecurrenceDesc = calendarRecurrenceDesc;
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

            public String getCalendarAlertID1Desc() {
                return calendarAlertID1Desc;
            }

            public void setCalendarAlertID1Desc(String calendarAlertID1Desc) {
                this.calendarAlertID1Desc = calendarAlertID1Desc;
            }

            public String getCalendarAlertID2Desc() {
                return calendarAlertID2Desc;
            }

            public void setCalendarAlertID2Desc(String calendarAlertID2Desc) {
                this.calendarAlertID2Desc = calendarAlertID2Desc;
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

            public List<EncounterAttachment> getAttachmentList() {
                return attachmentList;
            }

            public void setAttachmentList(List<EncounterAttachment> attachmentList) {
                this.attachmentList = attachmentList;
            }
        }
    }

    /**
     * Adds no members; it only gives this response its own nested exception type.
     */
    public static class ExceptionBean extends ExceptionResponse { }
}
