/*
 * Read-only reply with no setters and no constructor arguments, so every field stays null until a
 * parser fills it.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to acknowledging a survey alert: a status, a payload with a message, and an exception
 * part.
 */
public class AddSurveyAcknowledgeResponse implements Serializable {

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
     * Adds nothing to ExceptionResponse. It only gives this reply its own nested exception type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
