/*
 * Holds the status, exception and payload of the care-circle request. The payload keeps active and
 * inactive caretakers in two separate lists of two separate bean types with nearly the same
 * fields, so code that builds CareCircleModel rows has to read each list on its own. Everything is
 * plain getters and setters with no checks.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing a patient's care circle, split into active and inactive caretakers.
 */
public class GetCareCircleResponse implements Serializable {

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

    /**
     * Adds nothing to ExceptionResponse; it only types the exception field.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Neither list is initialised here, so either can be null when the response leaves it out;
         * check before iterating.
         */
        private List<ActivecaretakersBean> activecaretakers;
        private List<InactivecaretakersBean> inactivecaretakers;

        public List<ActivecaretakersBean> getActivecaretakers() {
            return activecaretakers;
        }

        public void setActivecaretakers(List<ActivecaretakersBean> activecaretakers) {
            this.activecaretakers = activecaretakers;
        }

        public List<InactivecaretakersBean> getInactivecaretakers() {
            return inactivecaretakers;
        }

        public void setInactivecaretakers(List<InactivecaretakersBean> inactivecaretakers) {
            this.inactivecaretakers = inactivecaretakers;
        }

        /**
         * An active member. Unlike the inactive bean, it also carries an email.
         */
        public static class ActivecaretakersBean implements Serializable {

            /**
             * userName and email are separate here, while CareCircleModel takes a single value in
             * its first parameter, so the builder chooses which one to pass.
             */
            private String userName;
            private String email;
            private String firstName;
            private String lastName;
            /**
             * groupID and userGroupID are ints, but userID and isGroupActive are Strings.
             */
            private int groupID;
            private String isGroupActive;
            /**
             * A String here but an int in CareCircleModel, so copying it into a row needs parsing,
             * and a non-numeric value would make that parse throw.
             */
            private String userID;
            /**
             * Spelt mobileNumber here, while CareCircleModel's field and getter use mobilenumber.
             */
            private String mobileNumber;
            private int userGroupID;
            private String groupElement;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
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

            public int getGroupID() {
                return groupID;
            }

            public void setGroupID(int groupID) {
                this.groupID = groupID;
            }

            /**
             * Returns the raw string; nothing here turns it into a boolean.
             */
            public String getIsGroupActive() {
                return isGroupActive;
            }

            public void setIsGroupActive(String isGroupActive) {
                this.isGroupActive = isGroupActive;
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            /**
             * An int, unlike userID; it can be passed straight to CareCircleModel's userGroupID.
             */
            public int getUserGroupID() {
                return userGroupID;
            }

            public void setUserGroupID(int userGroupID) {
                this.userGroupID = userGroupID;
            }

            public String getGroupElement() {
                return groupElement;
            }

            public void setGroupElement(String groupElement) {
                this.groupElement = groupElement;
            }
        }

        /**
         * An inactive member. It has no email field, so userName is the only identifying text for
         * CareCircleModel's first argument.
         */
        public static class InactivecaretakersBean implements Serializable {

            private String userName;
            private String firstName;
            private String lastName;
            private int groupID;
            private String isGroupActive;
            /**
             * A String here too, as in the active bean, so the same int conversion applies.
             */
            private String userID;
            private String mobileNumber;
            private int userGroupID;
            private String groupElement;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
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

            public int getGroupID() {
                return groupID;
            }

            public void setGroupID(int groupID) {
                this.groupID = groupID;
            }

            /**
             * The raw string as sent, with no conversion here.
             */
            public String getIsGroupActive() {
                return isGroupActive;
            }

            public void setIsGroupActive(String isGroupActive) {
                this.isGroupActive = isGroupActive;
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            /**
             * An int, passed as is to CareCircleModel.
             */
            public int getUserGroupID() {
                return userGroupID;
            }

            public void setUserGroupID(int userGroupID) {
                this.userGroupID = userGroupID;
            }

            public String getGroupElement() {
                return groupElement;
            }

            public void setGroupElement(String groupElement) {
                this.groupElement = groupElement;
            }
        }
    }
}
