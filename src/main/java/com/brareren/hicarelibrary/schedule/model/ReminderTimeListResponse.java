/*
 * Models the reply listing the reminder times that can be set on a schedule, with the usual
 * status, payload and exception parts. The payload holds a list of entries, each pairing an alert
 * ID with a display name. Nothing here checks that the IDs are unique or that the list is present.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the reminder times that can be set on a schedule.
 */
public class ReminderTimeListResponse implements Serializable {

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
         * Null until set, not empty, so callers must check it before iterating; the list is stored
         * and returned without copying.
         */
        private List<CalendarReminderAlertsBean> calendarReminderAlerts;

        public List<CalendarReminderAlertsBean> getCalendarReminderAlerts() {
            return calendarReminderAlerts;
        }

        public void setCalendarReminderAlerts(List<CalendarReminderAlertsBean> calendarReminderAlerts) {
            this.calendarReminderAlerts = calendarReminderAlerts;
        }

        public static class CalendarReminderAlertsBean implements Serializable {

            /**
             * A boxed Integer, unlike the int IDs elsewhere in this package, so a missing ID reads
             * as null instead of 0, and unboxing it into an int throws a NullPointerException.
             */
            private Integer calendarAlertID;
            /**
             * The text to show for the alert; VideoConsultationDetailsResponse reports chosen
             * alerts only as description strings, so this ID is not repeated there.
             */
            private String calendarAlertName;

            public Integer getCalendarAlertID() {
                return calendarAlertID;
            }

            public void setCalendarAlertID(Integer calendarAlertID) {
                this.calendarAlertID = calendarAlertID;
            }

            public String getCalendarAlertName() {
                return calendarAlertName;
            }

            public void setCalendarAlertName(String calendarAlertName) {
                this.calendarAlertName = calendarAlertName;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
