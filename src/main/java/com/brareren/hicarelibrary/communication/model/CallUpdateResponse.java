/*
 * Reads back the outcome of recording a call: a status, an exception for failures, and a payload
 * whose only content is an untyped data field.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to recording a placed call.
 */
public class CallUpdateResponse implements Serializable {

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

        /**
         * Typed Object, so callers must check its runtime type before casting, and it is null when
         * never filled.
         */
        private Object data;

        public Object getData() {
            return data;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
