/*
 * Read-only reply whose three counts are read through getPayload. The payload itself is null when
 * absent, so callers must check it before reading any count.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response with a patient's critical alert counts (vitals, medications and alerts): a status, a
 * payload with the counts, and an exception part.
 */
public class CriticalCountModel implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * The counts are primitive ints, so a count the reply leaves out reads as 0 and cannot be
         * told apart from a real zero.
         */
        private int vitalCount;
        private int medicationCount;
        private int alertCount;

        public int getVitalCount() {
            return vitalCount;
        }

        public int getMedicationCount() {
            return medicationCount;
        }

        public int getAlertCount() {
            return alertCount;
        }
    }
}
