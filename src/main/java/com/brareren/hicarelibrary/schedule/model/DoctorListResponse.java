/*
 * Carries a status, a payload holding a list of doctors, and an exception. Each doctor nests its
 * own list of locations, each an id paired with a name. DoctorsListBean is also the entry type of
 * DoctorListByPatientResponse, so both replies share this shape.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the doctors and the locations where each one works.
 */
public class DoctorListResponse implements Serializable {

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
        private List<DoctorsListBean> doctorsList;

        public List<DoctorsListBean> getDoctorsList() {
            return doctorsList;
        }

        public void setDoctorsList(List<DoctorsListBean> doctorsList) {
            this.doctorsList = doctorsList;
        }

        /**
         * Also used as the list entry of DoctorListByPatientResponse, so a field added or removed
         * here appears in both replies.
         */
        public static class DoctorsListBean implements Serializable {

            /**
             * userID, clientID and userTypeID are primitives that read 0 when unset. userTypeID
             * stays a raw int with no mapping here.
             */
            private int userID;
            private int clientID;
            private int userTypeID;
            private String firstName;
            private String lastName;
            /**
             * One list per doctor, null until set. A doctor with no locations may hold null or an
             * empty list, and nothing here tells them apart for callers.
             */
            private List<UserOrgNodeListBean> userOrgNodeList;

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public int getClientID() {
                return clientID;
            }

            public void setClientID(int clientID) {
                this.clientID = clientID;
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

            public List<UserOrgNodeListBean> getUserOrgNodeList() {
                return userOrgNodeList;
            }

            public void setUserOrgNodeList(List<UserOrgNodeListBean> userOrgNodeList) {
                this.userOrgNodeList = userOrgNodeList;
            }

            /**
             * Pairs a location id with its name. orgNodeID shares its name with the field on
             * appointment slots, but nothing here links the two.
             */
            public static class UserOrgNodeListBean implements Serializable {

                private int orgNodeID;
                private String orgNodeName;

                public int getOrgNodeID() {
                    return orgNodeID;
                }

                public void setOrgNodeID(int orgNodeID) {
                    this.orgNodeID = orgNodeID;
                }

                public String getOrgNodeName() {
                    return orgNodeName;
                }

                public void setOrgNodeName(String orgNodeName) {
                    this.orgNodeName = orgNodeName;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
