/*
 * Returns the text just sent: getPayload gives its chain ID, author user ID, text and creation
 * time, so a caller can place it in its chain; exception has no getter.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response to sending a text message: the sent message and the chain it belongs to.
 */
public class SendTextResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean implements Serializable {

        /**
         * chainID and userID are primitive ints, so a payload missing them reads as 0, which a
         * caller cannot tell apart from a real zero ID.
         */
        private int chainID;
        private int userID;
        private String message;
        private long createdDate;

        public int getChainID() {
            return chainID;
        }

        public int getUserID() {
            return userID;
        }

        public String getMessage() {
            return message;
        }

        public long getCreatedDate() {
            return createdDate;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
