/*
 * Holds the reply for the ethnicity choices: a status string, a payload with the list of names and
 * an exception object for failures.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the list of ethnicity names offered in the profile form.
 */
public class EthnicityResponse implements Serializable {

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
         * The getter reads getGetEthnicity because the field itself is named getEthnicity;
         * renaming the field also changes the name a field-based JSON mapper looks for.
         */
        private List<String> getEthnicity;

        public List<String> getGetEthnicity() {
            return getEthnicity;
        }

        public void setGetEthnicity(List<String> getEthnicity) {
            this.getEthnicity = getEthnicity;
        }
    }

    /**
     * Adds nothing to ExceptionResponse; it only gives this reply its own nested type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
