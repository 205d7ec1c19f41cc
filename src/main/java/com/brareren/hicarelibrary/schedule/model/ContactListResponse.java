/*
 * Carries a status, a payload holding a list of contacts, and an exception. Each contact is a flat
 * record of three ints and two name strings, and nothing here filters or orders the list.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the contacts that can be added to an appointment or consultation.
 */
public class ContactListResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null until set, which is different from an empty list.
         */
        private List<ContactsBean> contacts;

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public void setContacts(List<ContactsBean> contacts) {
            this.contacts = contacts;
        }

        public static class ContactsBean implements Serializable {

            /**
             * id and userID are separate primitives, both 0 when unset; nothing here relates one
             * to the other.
             */
            private int id;
            private int userID;
            /**
             * Kept as a raw int; no mapping to a type name happens here.
             */
            private int userTypeID;
            /**
             * Either name may be null, and nothing here joins them into a full name.
             */
            private String firstName;
            private String lastName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public void setUserTypeID(int userTypeID) {
                this.userTypeID = userTypeID;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
