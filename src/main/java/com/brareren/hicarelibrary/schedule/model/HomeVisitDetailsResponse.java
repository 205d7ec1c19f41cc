/*
 * Carries a status, a payload holding one HomevisitBean, and an exception. The bean is a flat
 * record of ids, text, a duration, two alert descriptions, start and end strings, and an
 * attachment list. Nothing is computed, and every field reads back as set, with reference fields
 * null and primitives 0 when unset.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the details of one home visit.
 */
public class HomeVisitDetailsResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    public static class PayloadBean implements Serializable {

        /**
         * A single object rather than a list, so the reply describes exactly one visit, or none
         * when this stays null.
         */
        private HomevisitBean homevisit;

        public HomevisitBean getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(HomevisitBean homevisit) {
            this.homevisit = homevisit;
        }

        public static class HomevisitBean implements Serializable {

            /**
             * A primitive id that reads 0 when unset, so 0 cannot be told apart from a missing
             * value here.
             */
            private int calendarEventID;
            private String calendarEventName;
            private String calendarEventNotes;
            private String calendarEventLocation;
            /**
             * A long kept apart from the start and end strings. Nothing here derives one from the
             * other or checks that they agree, and no unit conversion happens.
             */
            private long calendarEventDuration;
            /**
             * attendeeID and attendeeName are stored separately. The id reads 0 and the name null
             * when unset, and nothing here checks that they belong together.
             */
            private int attendeeID;
            private String attendeeName;
            /**
             * Two fixed alert slots kept as description strings only; a third alert has no field,
             * and either slot may be null.
             */
            private String calendarAlertID1Desc;
            private String calendarAlertID2Desc;
            /**
             * Kept as strings exactly as set; nothing here parses them or checks that the end
             * follows the start.
             */
            private String scheduleStartDateTime;
            private String scheduleEndDateTime;
            /**
             * Uses the same EncounterAttachment type as AttachmentsResponse, so a change to that
             * type affects both replies. The list stays null until set.
             */
            private List<EncounterAttachment> attachmentList;

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(int calendarEventID) {
                this.calendarEventID = calendarEventID;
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

            public String getCalendarEventLocation() {
                return calendarEventLocation;
            }

            public void setCalendarEventLocation(String calendarEventLocation) {
                this.calendarEventLocation = calendarEventLocation;
            }

            public long getCalendarEventDuration() {
                return calendarEventDuration;
            }

            public void setCalendarEventDuration(long calendarEventDuration) {
                this.calendarEventDuration = calendarEventDuration;
            }

            public int getAttendeeID() {
                return attendeeID;
            }

            public void setAttendeeID(int attendeeID) {
                this.attendeeID = attendeeID;
            }

            public String getAttendeeName() {
                return attendeeName;
            }

            public void setAttendeeName(String attendeeName) {
                this.attendeeName = attendeeName;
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
     * Adds no members to ExceptionResponse; it gives this reply its own nested type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
