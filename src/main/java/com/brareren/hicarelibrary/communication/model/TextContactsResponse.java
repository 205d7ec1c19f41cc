/*
 * Wraps the text contact list: getPayload then getTextContacts yields TextContact rows, and status
 * and exception are readable for errors. The list is returned as stored, so a caller that changes
 * it changes this response, and a missing list gives null.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Text (and chat) contact list response.
 */
public class TextContactsResponse implements Serializable {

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

        private List<TextContact> textContacts;

        public List<TextContact> getTextContacts() {
            return textContacts;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
