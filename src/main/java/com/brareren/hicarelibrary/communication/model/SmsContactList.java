/*
 * Holds the v1 contact list answer; it has no accessors and an empty payload, so no contact data
 * can be read through this class.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response of the v1 text contact list call.
 */
public class SmsContactList implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public static class PayloadBean implements Serializable {
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
