/*
 * Read-only reply that is read through getPayload and then getComplianceScheduleList. Nothing here
 * validates or orders the list, and a missing payload or list stays null, so callers must check
 * both before use.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's device compliance schedules: a status, a payload holding the schedule
 * list, and an exception part.
 */
public class ComplianceScheduleResponse implements Serializable {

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

    /**
     * Empty subclass of ExceptionResponse that gives this reply its own exception type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        private List<ComplianceScheduleList> complianceScheduleList;

        public List<ComplianceScheduleList> getComplianceScheduleList() {
            return complianceScheduleList;
        }

        public static class ComplianceScheduleList implements Serializable {

            /**
             * deviceTypeID is a primitive int and reads as 0 when the reply omits it, while the
             * String fields below read as null.
             */
            private int deviceTypeID;
            private String deviceTypeUIName;
            private String deviceModel;
            private String scheduleDescription;
            /**
             * startDate and lastUpdate stay as raw Strings rather than longs, so any formatting or
             * comparison is left to the caller.
             */
            private String startDate;
            private String lastUpdate;

            public int getDeviceTypeID() {
                return deviceTypeID;
            }

            public String getDeviceTypeUIName() {
                return deviceTypeUIName;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public String getScheduleDescription() {
                return scheduleDescription;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getLastUpdate() {
                return lastUpdate;
            }
        }
    }
}
