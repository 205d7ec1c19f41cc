/*
 * Wraps the v2 time-slot data in the common status, payload and exception envelope. The only data
 * path runs from payload to medScheduleList to its MedScheduleList entries, and nothing is
 * computed along the way.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the v2 patient medication time-slots endpoint: today's time slots, each with the
 * doses due in it.
 */
public class PatientMedicationModelV2 implements Serializable {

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

    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null when never set, which differs from an empty list; the list is stored as given, not
         * copied, so edits by a caller that kept it are visible here.
         */
        private List<MedScheduleList> medScheduleList;

        public List<MedScheduleList> getMedScheduleList() {
            return medScheduleList;
        }

        public void setMedScheduleList(List<MedScheduleList> medScheduleList) {
            this.medScheduleList = medScheduleList;
        }
    }
}
