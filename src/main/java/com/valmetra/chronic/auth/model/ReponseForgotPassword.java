/*
 * No payload is carried, so a caller judges the outcome from the status text alone and reads any
 * message from the error part, whose fields all come from this app's ExceptionResponse rather than
 * the library's.
 */
package com.valmetra.chronic.auth.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response of the reset password request: a status and an exception part with the error
 * message.
 */
public class ReponseForgotPassword implements Serializable {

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

    public static class ExceptionBean extends ExceptionResponse {
    }
}
