/*
 * Carries the compliance calendar response: status, exception, and a payload listing one
 * ComplianceVitalScoreCalendarDataBean per date-time, each with its status text.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's vitals compliance calendar: a status, a payload holding one entry per
 * reading time with its status, and an exception part.
 */
public class VitalsComplianceCalendarDataModel implements Serializable {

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

        private List<ComplianceVitalScoreCalendarDataBean> complianceVitalScoreCalendarData;

        public List<ComplianceVitalScoreCalendarDataBean> getComplianceVitalScoreCalendarData() {
            return complianceVitalScoreCalendarData;
        }

        public static class ComplianceVitalScoreCalendarDataBean implements Serializable {

            private String dateTime;
            /**
             * Separate from the top-level status field: this one belongs to a single calendar
             * entry.
             */
            private String status;

            public String getDateTime() {
                return dateTime;
            }

            public String getStatus() {
                return status;
            }

            /**
             * The only setter in these models. A caller can replace an entry's status after the
             * response is read, while its dateTime stays fixed. No value is checked.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
