package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response with a patient's lab reports: a status, a payload and an exception part. Callers only
 * use the report bean LabReportsBean, so the payload holds no fields of its own.
 */
public class LabReportModel implements Serializable {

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

        public static class LabReportsBean implements Serializable {

            private String reportName;
            private String reportDesc;
            private long reportDateTime;

            public String getReportName() {
                return reportName;
            }

            public String getReportDesc() {
                return reportDesc;
            }

            public long getReportDateTime() {
                return reportDateTime;
            }
        }
    }
}
