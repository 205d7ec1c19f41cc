/*
 * Carries a status, a payload holding a list of slots, and an exception. Each slot is a flat
 * record of ids, two date-time strings and a booked flag. Nothing here parses, sorts or checks the
 * slots.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a practitioner's appointment slots for a date range.
 */
public class AppointmentSlotsResponse implements Serializable {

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
         * Null until set, which is different from an empty list.
         */
        private List<AppointmentSlotListBean> appointmentSlotList;

        public List<AppointmentSlotListBean> getAppointmentSlotList() {
            return appointmentSlotList;
        }

        public void setAppointmentSlotList(List<AppointmentSlotListBean> appointmentSlotList) {
            this.appointmentSlotList = appointmentSlotList;
        }

        public static class AppointmentSlotListBean implements Serializable {

            /**
             * Both ids are primitives and read as 0 when unset.
             */
            private int appointmentSlotID;
            private int orgNodeID;
            /**
             * Kept as strings exactly as set; nothing here parses them or checks that the end
             * comes after the start.
             */
            private String startDateTime;
            private String endDateTime;
            /**
             * Defaults to false, so a slot whose flag was never set reads as free.
             */
            private boolean isBooked;

            public int getAppointmentSlotID() {
                return appointmentSlotID;
            }

            public void setAppointmentSlotID(int appointmentSlotID) {
                this.appointmentSlotID = appointmentSlotID;
            }

            public int getOrgNodeID() {
                return orgNodeID;
            }

            public void setOrgNodeID(int orgNodeID) {
                this.orgNodeID = orgNodeID;
            }

            public String getStartDateTime() {
                return startDateTime;
            }

            public void setStartDateTime(String startDateTime) {
                this.startDateTime = startDateTime;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public void setEndDateTime(String endDateTime) {
                this.endDateTime = endDateTime;
            }

            /**
             * The getter is isBooked and the setter is setBooked, while the field itself is also
             * named isBooked.
             */
            public boolean isBooked() {
                return isBooked;
            }

            public void setBooked(boolean isBooked) {
                this.isBooked = isBooked;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
