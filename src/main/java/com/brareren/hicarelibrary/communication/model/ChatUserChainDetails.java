/*
 * Holds one chat conversation. payload.chain gives the chain ID and its chat list, and each entry
 * names its sender by user ID, with the text and the creation time. All nested types are
 * read-only, and exception has no getter, so only status and payload can be read.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Chat chain detail response: the chain ID and its chat messages.
 */
public class ChatUserChainDetails implements Serializable {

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

        private ChainBean chain;

        public ChainBean getChain() {
            return chain;
        }

        public static class ChainBean implements Serializable {

            private int chainID;
            /**
             * Nothing here sorts the entries by createdDate, so they keep the order they arrived
             * in.
             */
            private List<ChatBean> chat;

            public int getChainID() {
                return chainID;
            }

            public List<ChatBean> getChat() {
                return chat;
            }

            public static class ChatBean implements Serializable {

                /**
                 * Reads 0 when never filled, so a missing sender cannot be told apart from user ID
                 * 0.
                 */
                private int userID;
                private String message;
                private long createdDate;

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
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
