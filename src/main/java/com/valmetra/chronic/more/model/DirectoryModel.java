/*
 * Holds one contact-directory response: a status string, a payload wrapping a list of directory
 * entries, and an error part with code and message from ExceptionResponse. Each entry is a flat
 * record with a name, a user id and type, phone numbers, an email, a postal address split over two
 * lines plus city, state and zip, and an org node description. The types only store and return
 * values; nothing checks, trims or formats them. Every nested type implements Serializable, so the
 * whole response can be serialized in one piece.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the contact directory: a status, a payload holding the directory entries,
 * and an exception part.
 */
public class DirectoryModel implements Serializable {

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
     * Empty subclass that gives this response its own exception type; code and message are
     * inherited.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null when unset; no default empty list is created.
         */
        private List<DirectoryListBean> directoryList;

        public List<DirectoryListBean> getDirectoryList() {
            return directoryList;
        }

        public void setDirectoryList(List<DirectoryListBean> directoryList) {
            this.directoryList = directoryList;
        }

        public static class DirectoryListBean implements Serializable {

            /**
             * The two address lines are kept separate, so a caller joining them must handle either
             * one being null or empty.
             */
            private String address1;
            private String address2;
            private String city;
            /**
             * Email and phone numbers are plain strings with no format check here.
             */
            private String email;
            private String mobileNumber;
            private String name;
            private String officeNumber;
            private String orgNodeDescription;
            private String stateName;
            /**
             * The user id is a String while the user type id is an int, so the two need different
             * comparisons: equals() for the id and == for the type.
             */
            private String userID;
            /**
             * Primitive, so a missing type id reads as 0; userTypeName is sent alongside as a
             * separate string and is not derived from it.
             */
            private int userTypeID;
            private String userTypeName;
            /**
             * Zip is a String, so leading zeros are kept and non-numeric codes are accepted.
             */
            private String zip;

            public String getAddress1() {
                return address1;
            }

            public void setAddress1(String address1) {
                this.address1 = address1;
            }

            public String getAddress2() {
                return address2;
            }

            public void setAddress2(String address2) {
                this.address2 = address2;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOfficeNumber() {
                return officeNumber;
            }

            public void setOfficeNumber(String officeNumber) {
                this.officeNumber = officeNumber;
            }

            public String getOrgNodeDescription() {
                return orgNodeDescription;
            }

            public void setOrgNodeDescription(String orgNodeDescription) {
                this.orgNodeDescription = orgNodeDescription;
            }

            public String getStateName() {
                return stateName;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public void setUserTypeID(int userTypeID) {
                this.userTypeID = userTypeID;
            }

            public String getUserTypeName() {
                return userTypeName;
            }

            public void setUserTypeName(String userTypeName) {
                this.userTypeName = userTypeName;
            }

            public String getZip() {
                return zip;
            }

            public void setZip(String zip) {
                this.zip = zip;
            }
        }
    }
}
