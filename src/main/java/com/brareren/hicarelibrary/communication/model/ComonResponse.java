/*
 * Status, the empty payload and exception have no getters or setters, so nothing outside the class
 * can read the outcome. The payload declares no fields at all.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to changing the read/unread status of a message chain.
 */
public class ComonResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public static class PayloadBean implements Serializable {
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
