/*
 * Carries a status, a payload holding a list of diagnoses, and an exception. Each diagnosis pairs
 * a name with a long modified value, and nothing here sorts, filters or converts the entries.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a list of diagnoses.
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

    public static class PayloadBean implements Serializable {

        /**
         * Null until set, which is different from an empty list.
         */
        private List<DiagnosisBean> diagnosis;

        public List<DiagnosisBean> getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(List<DiagnosisBean> diagnosis) {
            this.diagnosis = diagnosis;
        }

        public static class DiagnosisBean implements Serializable {

            private String diagnosisName;
            /**
             * A long, unlike the string date-times in the other replies. It reads as 0 when unset,
             * and nothing here converts it.
             */
            private long modifiedDate;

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

    public static class ExceptionBean extends ExceptionResponse {
    }
}
