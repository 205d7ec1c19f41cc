/*
 * Response model for per-day counts of calendar items: a status string, a payload holding a list
 * of dated count entries, and an exception part. Each entry pairs a date string with four int
 * counts (conference, appointment, event and home visit), which read as 0 when unset. Unlike
 * AppointmentDetailsResponse, none of these classes implements Serializable.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.util.List;

public class CalendarDotModel {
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

    public static class PayloadBean {
        /**
         * One entry per date. The list is held by reference and is null until set, and nothing
         * here sorts it or removes duplicate dates.
         */
        private List<CalendarcountBean> calendarcount;

        public List<CalendarcountBean> getCalendarcount() {
            return calendarcount;
        }

        public void setCalendarcount(List<CalendarcountBean> calendarcount) {
            this.calendarcount = calendarcount;
        }

        public static class CalendarcountBean {
            /**
             * The date is kept as a raw string and not parsed here, so matching it to a calendar
             * day is the caller's work.
             */
            private String date;
            private int conference;
            private int appointment;
            private int event;
            private int homevisit;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getConference() {
                return conference;
            }

            public void setConference(int conference) {
                this.conference = conference;
            }

            public int getAppointment() {
                return appointment;
            }

            public void setAppointment(int appointment) {
                this.appointment = appointment;
            }

            public int getEvent() {
                return event;
            }

            public void setEvent(int event) {
                this.event = event;
            }

            public int getHomevisit() {
                return homevisit;
            }

            public void setHomevisit(int homevisit) {
                this.homevisit = homevisit;
            }
        }
    }

    /**
     * Empty subclass; everything it holds comes from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse
    {

    }
}
