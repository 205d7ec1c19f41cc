/*
 * Lists chat contacts, one ContactsBean per conversation, reached through
 * getPayload().getContacts(). Contact fields are read-only except unreadCount. Its setter lets a
 * received instance change the count, for example from 3 to 0, without a new response.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Chat contact list response: the contacts with their last message and unread count.
 */
public class ChatContactList implements Serializable {

    /**
     * status and exception have no getters, so only the payload can be read.
     */
    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean implements Serializable {

        private List<ContactsBean> contacts;

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public static class ContactsBean implements Serializable {

            private int chainID;
            private int userID;
            private int userTypeID;
            private String firstName;
            private String lastName;
            private String message;
            /**
             * A long, so time values above 2147483647 fit without overflow.
             */
            private long lastMessageTime;
            /**
             * Starts at 0 when never filled, so no unread messages and an absent value both read
             * as 0.
             */
            private int unreadCount;

            public int getChainID() {
                return chainID;
            }

            public int getUserID() {
                return userID;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getMessage() {
                return message;
            }

            public long getLastMessageTime() {
                return lastMessageTime;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            /**
             * Changes only this instance; nothing here sends the new value anywhere.
             */
            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
