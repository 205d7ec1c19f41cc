/*
 * Holds the outcome of creating a calendar event as a status, an empty payload and an exception.
 * No field has a getter or setter, so nothing outside the class can read them.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to creating a calendar event. Its nested payload and exception types are also used by
 * AddVideoConferenceResponse.
 */
public class AddEventResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public static class PayloadBean implements Serializable {
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
