/*
 * Read-only reply that is read through getPayload and then getActiveCarePlanList. Every reference
 * field is null until a parser fills it, so callers must check both the payload and the list
 * before iterating.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's active care plans: a status, a payload holding the plan list, and an
 * exception part.
 */
public class CarePlanModel implements Serializable {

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

        private List<CarePlanListBean> activeCarePlanList;

        public List<CarePlanListBean> getActiveCarePlanList() {
            return activeCarePlanList;
        }

        public static class CarePlanListBean implements Serializable {

            private String carePlanName;
            private String pan;
            /**
             * The start, end and modified dates are plain Strings. Nothing here parses or formats
             * them, so their layout is whatever the reply carries.
             */
            private String startDate;
            private String endDate;
            private String modifiedDate;

            public String getCarePlanName() {
                return carePlanName;
            }

            public String getPan() {
                return pan;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getModifiedDate() {
                return modifiedDate;
            }
        }
    }
}
