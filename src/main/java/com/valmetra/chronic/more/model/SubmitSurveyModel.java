/*
 * Holds the survey submit reply: a status string and an error part with a code and a message.
 * There is no payload, so these two are the whole result.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response of the survey submit request: its status, and the reason when the answers are refused.
 */
public class SubmitSurveyModel implements Serializable {

    private String status;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    /**
     * Empty subclass; code and message come from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
