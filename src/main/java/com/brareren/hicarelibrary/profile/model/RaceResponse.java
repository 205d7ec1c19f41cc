/*
 * Holds the reply for the race choices: a status string, a payload with the list of race names and
 * an exception object for failures.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the list of race names offered in the profile form.
 */
public class RaceResponse implements Serializable {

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
         * Named getRaces, so its getter is getGetRaces; renaming the field also changes the key a
         * field-based JSON mapper matches.
         */
        private List<String> getRaces;

        public List<String> getGetRaces() {
            return getRaces;
        }

        public void setGetRaces(List<String> getRaces) {
            this.getRaces = getRaces;
        }
    }

    /**
     * Empty subclass of ExceptionResponse, giving this reply its own nested type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
