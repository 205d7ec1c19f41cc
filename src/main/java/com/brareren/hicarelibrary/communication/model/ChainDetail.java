/*
 * Holds status, payload and exception with no getters. Its nested payload, chain and message types
 * declare no fields, so it carries nothing a caller can read.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Older message chain detail response; ChainDetailV1 is the version the screens read.
 */
public class ChainDetail implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public static class PayloadBean implements Serializable {

        public static class ChainBean implements Serializable {

            public static class MessageBean implements Serializable {
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
