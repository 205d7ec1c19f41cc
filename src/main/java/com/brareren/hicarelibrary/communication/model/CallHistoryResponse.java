/*
 * Models the call history reply as a status, a payload and an exception, with the payload split
 * into two lists of call records. Outgoing records can be changed through setters but expose only
 * some fields for reading, while incoming records are read-only. Callers go through getPayload(),
 * then getOutgoing() or getIncoming(), then each record's getters. No field is initialised, so
 * every level stays null until filled and each step needs a null check.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Call history response. The payload holds the outgoing and incoming call lists.
 */
public class CallHistoryResponse implements Serializable {

    /**
     * None of status, payload and exception has a setter here. Without reflection or serialization
     * they stay null.
     */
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

    /**
     * The two lists are separate fields, so one can be null or empty while the other holds
     * records.
     */
    public static class PayloadBean implements Serializable {

        private List<OutgoingBean> outgoing;
        private List<IncomingBean> incoming;

        public List<OutgoingBean> getOutgoing() {
            return outgoing;
        }

        public List<IncomingBean> getIncoming() {
            return incoming;
        }

        /**
         * Has a setter for every field, but chainID, fromID, phoneID, fromNumber and
         * specialization have no getter. Values written there cannot be read back through this
         * class.
         */
        public static class OutgoingBean implements Serializable {

            private int chainID;
            /**
             * A long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
             */
            private long createdDate;
            private String firstName;
            private String lastName;
            /**
             * Kept apart from firstName and lastName; nothing here joins or splits them, so the
             * three can disagree.
             */
            private String name;
            private int fromID;
            private int phoneID;
            private String fromNumber;
            private int toID;
            private String toNumber;
            private String status;
            private String specialization;
            private int userTypeID;
            /**
             * Only outgoing records carry this field; IncomingBean has no counterpart.
             */
            private String type;

            public void setChainID(int chainID) {
                this.chainID = chainID;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setFromID(int fromID) {
                this.fromID = fromID;
            }

            public void setPhoneID(int phoneID) {
                this.phoneID = phoneID;
            }

            public void setFromNumber(String fromNumber) {
                this.fromNumber = fromNumber;
            }

            public int getToID() {
                return toID;
            }

            public void setToID(int toID) {
                this.toID = toID;
            }

            public String getToNumber() {
                return toNumber;
            }

            public void setToNumber(String toNumber) {
                this.toNumber = toNumber;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSpecialization(String specialization) {
                this.specialization = specialization;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public void setUserTypeID(int userTypeID) {
                this.userTypeID = userTypeID;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Has the same fields as OutgoingBean apart from type, but is read-only. Every field has a
         * getter and none has a setter, so an instance can only be filled by reflection or
         * serialization.
         */
        public static class IncomingBean implements Serializable {

            private int chainID;
            private long createdDate;
            private String firstName;
            private String lastName;
            private String name;
            private int fromID;
            private int phoneID;
            private String fromNumber;
            private int toID;
            private String toNumber;
            private String status;
            private String specialization;
            /**
             * Like the other int fields, this defaults to 0 when never set. A real 0 cannot be
             * told apart from a missing value.
             */
            private int userTypeID;

            public int getChainID() {
                return chainID;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getName() {
                return name;
            }

            public int getFromID() {
                return fromID;
            }

            public int getPhoneID() {
                return phoneID;
            }

            public String getFromNumber() {
                return fromNumber;
            }

            public int getToID() {
                return toID;
            }

            public String getToNumber() {
                return toNumber;
            }

            public String getStatus() {
                return status;
            }

            public String getSpecialization() {
                return specialization;
            }

            public int getUserTypeID() {
                return userTypeID;
            }
        }
    }

    /**
     * Adds nothing to ExceptionResponse; it serves as the declared type of the exception field.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
