/*
 * Carries one billing-invoice response: a status string, a payload wrapping the list of invoices,
 * and an error part that inherits its code and message from ExceptionResponse. The types only hold
 * values; nothing here checks the status or fills defaults, so a reader must test the status and
 * guard against a null payload or list before walking the invoices. Every nested type implements
 * Serializable, so the whole response can go through Java serialization without a
 * NotSerializableException.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the billing invoice list: a status, a payload holding the invoices, and
 * an exception part.
 */
public class BillingInvoiceModel implements Serializable {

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
     * Empty subclass that gives this response its own exception type; code and message come from
     * ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Left null, not empty, when the response has no such list, since no initializer or setter
         * supplies a default.
         */
        private List<BillingInvocesBean> billingInvoces;

        public List<BillingInvocesBean> getBillingInvoces() {
            return billingInvoces;
        }

        public void setBillingInvoces(List<BillingInvocesBean> billingInvoces) {
            this.billingInvoces = billingInvoces;
        }

        public static class BillingInvocesBean implements Serializable {

            private String createdByUserName;
            /**
             * Start and end dates are plain long values with no format applied here, so converting
             * them to text is up to the caller.
             */
            private long endDate;
            /**
             * A double, so amounts are binary floating point and sums can show rounding; format
             * the value before display.
             */
            private double invoiceAmount;
            /**
             * Primitive int, so a missing id reads as 0.
             */
            private int invoiceID;
            private String invoiceStatus;
            private long startDate;

            public String getCreatedByUserName() {
                return createdByUserName;
            }

            public void setCreatedByUserName(String createdByUserName) {
                this.createdByUserName = createdByUserName;
            }

            public long getEndDate() {
                return endDate;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }

            public double getInvoiceAmount() {
                return invoiceAmount;
            }

            public void setInvoiceAmount(double invoiceAmount) {
                this.invoiceAmount = invoiceAmount;
            }

            public int getInvoiceID() {
                return invoiceID;
            }

            public void setInvoiceID(int invoiceID) {
                this.invoiceID = invoiceID;
            }

            public String getInvoiceStatus() {
                return invoiceStatus;
            }

            public void setInvoiceStatus(String invoiceStatus) {
                this.invoiceStatus = invoiceStatus;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }
        }
    }
}
