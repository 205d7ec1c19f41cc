/*
 * Wraps the contacts a message can go to: a caller goes getPayload, then getContacts, to reach
 * each contact's user ID and name, while status and exception have no getters.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Contacts that messages can be addressed to.
 */
public class MessageContactList implements Serializable {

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

            /**
             * Primitive int, so a contact missing this field reads as 0 rather than null.
             */
            private int userID;
            private String name;

            public int getUserID() {
                return userID;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
