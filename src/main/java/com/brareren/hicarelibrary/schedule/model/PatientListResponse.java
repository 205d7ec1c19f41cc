/*
 * Models the reply listing the patients that can be picked, with the outer status and exception
 * parts and a payload holding one list. Each list entry gives a userID, the first and last name
 * and two address lines. A caller walks getPayload, then getPatientList, then each entry, and must
 * check each step for null because nothing here sets a default.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the patients that can be picked for a schedule.
 */
public class PatientListResponse implements Serializable {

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
         * Null until set rather than an empty list, so a loop over getPatientList must first check
         * for null; the list object is stored and returned as is, so changes made through the
         * getter show up in this payload.
         */
        private List<PatientListBean> patientList;

        public List<PatientListBean> getPatientList() {
            return patientList;
        }

        public void setPatientList(List<PatientListBean> patientList) {
            this.patientList = patientList;
        }

        public static class PatientListBean implements Serializable {

            /**
             * An int, so an entry whose ID was never set reads as 0, which cannot be told apart
             * from a real ID of 0.
             */
            private int userID;
            private String firstName;
            private String lastName;
            /**
             * Two free-form address lines with no city, state or zip, unlike
             * ScheduleResponse.HomevisitBean, which holds those as well; either line may be null.
             */
            private String address1;
            private String address2;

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
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
