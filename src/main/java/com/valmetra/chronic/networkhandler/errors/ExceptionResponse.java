/*
 * Holds an error code and a message; AddAllergiesActivity passes both to ErrorHandlerCode or to
 * its error view.
 */
package com.valmetra.chronic.networkhandler.errors;

import java.io.Serializable;

/**
 * The "exception" part of a server response: an error code and its message. Each response model's
 * ExceptionBean extends it.
 */
public class ExceptionResponse implements Serializable {

    /**
     * Primitive, so an absent code reads as 0, not null.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
