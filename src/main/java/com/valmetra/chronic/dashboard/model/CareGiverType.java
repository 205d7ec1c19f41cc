/*
 * Wraps the response envelope around a payload with a single list of group entries. Each entry
 * pairs the display text groupElement with its numeric groupListID.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing the caregiver group types (for example "Family") a caretaker can be
 * invited as.
 */
public class CareGiverType implements Serializable {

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

    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Not initialised here, so it stays null until set; code that iterates it has to allow for
         * that.
         */
        private List<GroupListBean> groupList;

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupListBean> groupList) {
            this.groupList = groupList;
        }

        /**
         * One selectable group: groupElement is the text shown and groupListID the id that
         * identifies it.
         */
        public static class GroupListBean implements Serializable {

            private String groupElement;
            private int groupListID;

            public String getGroupElement() {
                return groupElement;
            }

            public void setGroupElement(String groupElement) {
                this.groupElement = groupElement;
            }

            /**
             * An int that defaults to 0 if the response leaves it out.
             */
            public int getGroupListID() {
                return groupListID;
            }

            public void setGroupListID(int groupListID) {
                this.groupListID = groupListID;
            }
        }
    }
}
