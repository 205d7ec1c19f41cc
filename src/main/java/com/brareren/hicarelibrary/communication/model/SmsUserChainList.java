/*
 * Carries one text chain: callers go getPayload, getChain, then getSms to reach the SmsBean list,
 * each entry holding author ID, text and creation time. status and exception also have getters, so
 * a failed call can be read from the same object. Unlike the outer beans, SmsBean has setters, so
 * a caller can build or edit a message entry locally.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Text chain response: the text messages of one chain.
 */
public class SmsUserChainList implements Serializable {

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

        private ChainBean chain;

        public ChainBean getChain() {
            return chain;
        }

        public static class ChainBean implements Serializable {

            private List<SmsBean> sms;

            public List<SmsBean> getSms() {
                return sms;
            }

            public static class SmsBean implements Serializable {

                /**
                 * Primitive int, so a message without an author reads as 0.
                 */
                private int authorID;
                private String message;
                /**
                 * Long timestamp passed through as stored; nothing here converts or checks it.
                 */
                private long createdDate;

                public int getAuthorID() {
                    return authorID;
                }

                public void setAuthorID(int authorID) {
                    this.authorID = authorID;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public long getCreatedDate() {
                    return createdDate;
                }

                public void setCreatedDate(long createdDate) {
                    this.createdDate = createdDate;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
