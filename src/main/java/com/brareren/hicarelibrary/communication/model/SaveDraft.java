/*
 * Holds the answer to a save-draft call and, unlike most sibling responses, exposes status,
 * payload and exception, so a caller can read the error code and message through getException.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to saving a message draft.
 */
public class SaveDraft implements Serializable {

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

    public static class PayloadBean implements Serializable {
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
