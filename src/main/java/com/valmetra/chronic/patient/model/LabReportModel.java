/*
 * Read-only reply apart from one setter, read through getPayload and then getLabReports. Reference
 * fields stay null when the reply omits them, so callers must check the payload and the list.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's lab reports: a status, a payload holding the reports and an exception
 * part.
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

        private List<LabReportsBean> labReports;

        public List<LabReportsBean> getLabReports() {
            return labReports;
        }

        /**
         * The only setter in this reply, so the report list can be replaced after the reply is
         * built. The list is stored as given, so it is shared with the caller rather than copied.
         */
        public void setLabReports(List<LabReportsBean> labReports) {
            this.labReports = labReports;
        }

        public static class LabReportsBean implements Serializable {

            private String reportName;
            private String reportDesc;
            /**
             * reportDateTime is a long, unlike the String dates in several other replies, and
             * reads as 0 when absent.
             */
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
