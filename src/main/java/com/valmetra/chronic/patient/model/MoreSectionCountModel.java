/*
 * Carries a set of record counts: a status string, a payload of ten int counters, and an exception
 * holder. Callers fill it through setters and read the counts back unchanged. No method sums,
 * bounds or checks the values, so negative numbers are stored as given.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Serializable, and so is PayloadBean; ExceptionBean is Serializable through ExceptionResponse.
 */
public class MoreSectionCountModel implements Serializable {


    /**
     * Null until set; nothing here enforces that exactly one of payload and exception is present.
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
     * Neither this class nor the outer one declares serialVersionUID, so the JVM computes one from
     * the class shape. Adding, removing or retyping a field changes that value, and copies written
     * before the change then fail to read back. Each counter defaults to 0, so a count that was
     * never set reads as zero.
     */
    public static class PayloadBean implements Serializable {

        private int invoices;
        private int carePlans;
        private int consentForms;
        private int numberOfAttachments;
        private int numberOfThresholds;
        private int numberOfUserRule;
        /**
         * The field, getter and setter all use this spelling; renaming one without the others
         * splits the bean property.
         */
        private int numberOfPeopleInCarCircle;
        private int reloadPillsCount;
        private int numberOfUserAlerts;
        private int numberOfPrograms;

        public int getInvoices() {
            return invoices;
        }

        public void setInvoices(int invoices) {
            this.invoices = invoices;
        }

        public int getCarePlans() {
            return carePlans;
        }

        public void setCarePlans(int carePlans) {
            this.carePlans = carePlans;
        }

        public int getConsentForms() {
            return consentForms;
        }

        public void setConsentForms(int consentForms) {
            this.consentForms = consentForms;
        }

        public int getNumberOfAttachments() {
            return numberOfAttachments;
        }

        public void setNumberOfAttachments(int numberOfAttachments) {
            this.numberOfAttachments = numberOfAttachments;
        }

        public int getNumberOfThresholds() {
            return numberOfThresholds;
        }

        public void setNumberOfThresholds(int numberOfThresholds) {
            this.numberOfThresholds = numberOfThresholds;
        }

        public int getNumberOfUserRule() {
            return numberOfUserRule;
        }

        public void setNumberOfUserRule(int numberOfUserRule) {
            this.numberOfUserRule = numberOfUserRule;
        }

        public int getNumberOfPeopleInCarCircle() {
            return numberOfPeopleInCarCircle;
        }

        public void setNumberOfPeopleInCarCircle(int numberOfPeopleInCarCircle) {
            this.numberOfPeopleInCarCircle = numberOfPeopleInCarCircle;
        }

        public int getReloadPillsCount() {
            return reloadPillsCount;
        }

        public void setReloadPillsCount(int reloadPillsCount) {
            this.reloadPillsCount = reloadPillsCount;
        }

        public int getNumberOfUserAlerts() {
            return numberOfUserAlerts;
        }

        public void setNumberOfUserAlerts(int numberOfUserAlerts) {
            this.numberOfUserAlerts = numberOfUserAlerts;
        }

        public int getNumberOfPrograms() {
            return numberOfPrograms;
        }

        public void setNumberOfPrograms(int numberOfPrograms) {
            this.numberOfPrograms = numberOfPrograms;
        }
    }

    /**
     * Empty subclass; all of its state and behavior come from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse{
    }
}
