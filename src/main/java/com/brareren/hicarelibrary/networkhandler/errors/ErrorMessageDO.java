/*
 * Both fields can be set, but only message has a getter, so the error name is stored yet never
 * read back through this class.
 */
package com.brareren.hicarelibrary.networkhandler.errors;

/**
 * Error text and error name read out of a failed response body.
 */
public class ErrorMessageDO {

    private String message;
    private String error;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(String error) {
        this.error = error;
    }
}
