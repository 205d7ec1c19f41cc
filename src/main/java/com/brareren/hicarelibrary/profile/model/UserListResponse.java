/*
 * Carries one reply as three fields: a status string, a PayloadBean wrapping a list of
 * UserListBean entries, and an ExceptionBean. Nothing is computed or checked, so each value reads
 * back exactly as it was set, and any field never set stays null.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the practitioners that can be picked as primary care provider.
 */
public class UserListResponse implements Serializable {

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
         * Stays null until setUserList runs, so a missing list and an empty list can be told
         * apart.
         */
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean implements Serializable {

            /**
             * A primitive, so an entry that never had it set reads as 0 rather than null; the name
             * fields can still be null.
             */
            private int userID;
            private String firstName;
            private String lastName;

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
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

    /**
     * Adds no members to ExceptionResponse; it gives this reply its own nested type, shaped like
     * the other replies.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
