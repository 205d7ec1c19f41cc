/*
 * Response model for one appointment's details: a status string, a payload with the event, people
 * and slot data, and an exception part. The top class and its nested PayloadBean and SlotArrayBean
 * implement Serializable, and every field has a plain getter and setter with no conversion.
 * Callers reach the event data through getPayload(), which returns null until set.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

public class AppointmentDetailsResponse implements Serializable {
    /**
     * Nothing here ties the status to which of payload or exception is set, so each of the three
     * may be null on its own.
     */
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

    /**
     * Serializable like its outer class; its int ids read as 0 when unset, and its text fields
     * read as null.
     */
    public static class PayloadBean implements Serializable {
        private int calendarEventID;
        private String calendarEventName;
        /**
         * Start and end dates are kept as raw strings, with no parsing here.
         */
        private String calendarEventStartDate;
        private String calendarEventEndDate;
        private String calendarEventNotes;
        /**
         * Each alert id has a matching description field, such as calendarAlertID1 with
         * calendarAlertID1Desc; the two are set separately and never checked against each other.
         */
        private String calendarAlertID1;
        private String calendarAlertID2;
        private String calendarAlertID1Desc;
        private String calendarAlertID2Desc;
        /**
         * Typed Object rather than a primitive, so callers must test its runtime type before using
         * it.
         */
        private Object isAppointment;
        private int orgNodeID;
        private String practitionerLocation;
        private String practitionerName;
        private String patientName;
        private int patientID;
        /**
         * An int here, but a String in AddAppointmentRequest.
         */
        private int doctorID;
        /**
         * Both lists are stored by reference, so changes to a list passed in show through its
         * getter; each is null until set.
         */
        private List<SlotArrayBean> slotArray;
        private List<EncounterAttachment> attachmentList;

        public int getPatientID() {
            return patientID;
        }

        public void setPatientID(int patientID) {
            this.patientID = patientID;
        }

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

        public String getCalendarEventStartDate() {
            return calendarEventStartDate;
        }

        public void setCalendarEventStartDate(String calendarEventStartDate) {
            this.calendarEventStartDate = calendarEventStartDate;
        }

        public String getCalendarEventEndDate() {
            return calendarEventEndDate;
        }

        public void setCalendarEventEndDate(String calendarEventEndDate) {
            this.calendarEventEndDate = calendarEventEndDate;
        }

        public String getCalendarEventNotes() {
            return calendarEventNotes;
        }

        public void setCalendarEventNotes(String calendarEventNotes) {
            this.calendarEventNotes = calendarEventNotes;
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

        public int getOrgNodeID() {
            return orgNodeID;
        }

        public void setOrgNodeID(int orgNodeID) {
            this.orgNodeID = orgNodeID;
        }

        public String getPractitionerLocation() {
            return practitionerLocation;
        }

        public void setPractitionerLocation(String practitionerLocation) {
            this.practitionerLocation = practitionerLocation;
        }

        public String getPractitionerName() {
            return practitionerName;
        }

        public void setPractitionerName(String practitionerName) {
            this.practitionerName = practitionerName;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public int getDoctorID() {
            return doctorID;
        }

        public void setDoctorID(int doctorID) {
            this.doctorID = doctorID;
        }

        public Object getIsAppointment() {
            return isAppointment;
        }

        public void setIsAppointment(Object isAppointment) {
            this.isAppointment = isAppointment;
        }

        public List<SlotArrayBean> getSlotArray() {
            return slotArray;
        }

        public void setSlotArray(List<SlotArrayBean> slotArray) {
            this.slotArray = slotArray;
        }

        public List<EncounterAttachment> getAttachmentList() {
            return attachmentList;
        }

        public void setAttachmentList(List<EncounterAttachment> attachmentList) {
            this.attachmentList = attachmentList;
        }

        /**
         * One slot entry: a slot id and an org node id, both ints that read as 0 when unset.
         */
        public static class SlotArrayBean implements Serializable {
            private int slotID;
            private int orgNodeID;

            public int getSlotID() {
                return slotID;
            }

            public void setSlotID(int slotID) {
                this.slotID = slotID;
            }

            public int getOrgNodeID() {
                return orgNodeID;
            }

            public void setOrgNodeID(int orgNodeID) {
                this.orgNodeID = orgNodeID;
            }
        }
    }

    /**
     * Adds no members; it only gives the exception field its own nested type, and everything it
     * holds comes from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
