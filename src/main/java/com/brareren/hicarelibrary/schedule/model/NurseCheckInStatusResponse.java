/*
 * Models the reply to a query for a nurse's check-in state. Beside the outer status and exception
 * parts sits a payload that wraps a single dataBean holding a state text and the check-in and
 * check-out times. Reading the state takes the chain getPayload, getDataBean, then getStatus, and
 * any link in that chain is null when it was never set, so each step needs a null check.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Reply with the nurse's check-in state for a home visit.
 */
public class NurseCheckInStatusResponse implements Serializable {

    /**
     * Status of the reply as a whole, which is a separate field from the status inside
     * DataBeanBean.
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
     * Adds one level of nesting, so the actual values sit two objects below the reply and not
     * directly in the payload.
     */
    public static class PayloadBean implements Serializable {

        private DataBeanBean dataBean;

        public DataBeanBean getDataBean() {
            return dataBean;
        }

        public void setDataBean(DataBeanBean dataBean) {
            this.dataBean = dataBean;
        }

        public static class DataBeanBean implements Serializable {

            /**
             * Separate from the outer status field; the two are read through different getters and
             * nothing here keeps them in step.
             */
            private String status;
            /**
             * Both times stay plain strings and are never parsed here, so any date arithmetic
             * needs its own parsing, and a time that was never set stays null.
             */
            private String checkInDateTime;
            private String checkOutDateTime;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCheckInDateTime() {
                return checkInDateTime;
            }

            public void setCheckInDateTime(String checkInDateTime) {
                this.checkInDateTime = checkInDateTime;
            }

            public String getCheckOutDateTime() {
                return checkOutDateTime;
            }

            public void setCheckOutDateTime(String checkOutDateTime) {
                this.checkOutDateTime = checkOutDateTime;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
