/*
 * Models the reply that lists recurrence entries. An outer response holds a status string, a
 * payload and an exception object, and the payload holds the list of entries. Each entry pairs an
 * int ID with a name, a description and an int minute value. Unlike the event details response,
 * none of these classes implements Serializable.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.util.List;

public class EventRepeatTimeListResponse {

    private String status;
    private PayloadBean payload;
    private EventRepeatTimeListResponse.ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EventRepeatTimeListResponse.PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(EventRepeatTimeListResponse.PayloadBean payload) {
        this.payload = payload;
    }

    public EventRepeatTimeListResponse.ExceptionBean getException() {
        return exception;
    }

    public void setException(EventRepeatTimeListResponse.ExceptionBean exception) {
        this.exception = exception;
    }

    public static class PayloadBean {
        /**
         * Stored and returned by reference and null until set, so callers should check it before
         * iterating.
         */
        private List<CalendarEventRecurrenceBean> calendarEventRecurrence;

        public List<CalendarEventRecurrenceBean> getCalendarEventRecurrence() {
            return calendarEventRecurrence;
        }

        public void setCalendarEventRecurrence(List<CalendarEventRecurrenceBean> calendarEventRecurrence) {
            this.calendarEventRecurrence = calendarEventRecurrence;
        }

        public static class CalendarEventRecurrenceBean {

            /**
             * An int, while the event details give calendarRecurrenceID as a string, so lookups
             * between them need a conversion such as comparing against String.valueOf of this
             * value.
             */
            private int calendarRecurrenceID;
            private String calendarRecurrenceName;
            private String calendarRecurrenceDescription;
            /**
             * Stored as given with no range check; reads 0 when unset.
             */
            private int calendarRecurrenceMinute;

            public int getCalendarRecurrenceID() {
                return calendarRecurrenceID;
            }

            public void setCalendarRecurrenceID(int calendarRecurrenceID) {
                this.calendarRecurrenceID = calendarRecurrenceID;
            }

            public String getCalendarRecurrenceName() {
                return calendarRecurrenceName;
            }

            public void setCalendarRecurrenceName(String calendarRecurrenceName) {
                this.calendarRecurrenceName = calendarRecurrenceName;
            }

            public String getCalendarRecurrenceDescription() {
                return calendarRecurrenceDescription;
            }

            public void setCalendarRecurrenceDescription(String calendarRecurrenceDescription) {
                this.calendarRecurrenceDescription = calendarRecurrenceDescription;
            }

            public int getCalendarRecurrenceMinute() {
                return calendarRecurrenceMinute;
            }

            public void setCalendarRecurrenceMinute(int calendarRecurrenceMinute) {
                this.calendarRecurrenceMinute = calendarRecurrenceMinute;
            }
        }
    }

    /**
     * An empty subclass that gives this response its own exception type, with everything else
     * inherited.
     */
    public static class ExceptionBean extends ExceptionResponse { }
}
