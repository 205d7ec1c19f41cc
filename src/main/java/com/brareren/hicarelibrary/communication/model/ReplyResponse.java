/*
 * Carries the server's answer to a reply; callers see only status, since payload is an empty type
 * and exception, with its code and message, has no getter.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to replying to a message.
 */
public class ReplyResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public static class PayloadBean implements Serializable {
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
