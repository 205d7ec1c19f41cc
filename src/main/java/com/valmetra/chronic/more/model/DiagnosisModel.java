/*
 * Holds one diagnosis-list response: a status string, a payload wrapping the diagnoses, and an
 * error part that inherits code and message from ExceptionResponse. Callers should check the
 * status before the payload, since nothing here validates either one or supplies an empty list.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for a diagnosis list: a status, a payload holding the diagnoses, and an
 * exception part.
 */
public class DiagnosisModel implements Serializable {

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
     * Empty subclass that gives the response its own exception type; getCode() and getMessage()
     * come from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null when unset, so iterate only after a null check.
         */
        private List<DiagnosisBean> diagnosis;

        public List<DiagnosisBean> getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(List<DiagnosisBean> diagnosis) {
            this.diagnosis = diagnosis;
        }

        public static class DiagnosisBean implements Serializable {

            /**
             * Primitive, so a missing id reads as 0.
             */
            private int diagnosisID;
            private String diagnosisName;
            /**
             * A raw long with no unit or format applied here; the caller converts it for display.
             */
            private long modifiedDate;

            public int getDiagnosisID() {
                return diagnosisID;
            }

            public void setDiagnosisID(int diagnosisID) {
                this.diagnosisID = diagnosisID;
            }

            public String getDiagnosisName() {
                return diagnosisName;
            }

            public void setDiagnosisName(String diagnosisName) {
                this.diagnosisName = diagnosisName;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(long modifiedDate) {
                this.modifiedDate = modifiedDate;
            }
        }
    }
}
