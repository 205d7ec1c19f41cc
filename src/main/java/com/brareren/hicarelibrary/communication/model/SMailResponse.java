/*
 * Carries a list of message chains: getPayload gives the PayloadBean, whose chains list holds one
 * ChainsBean per conversation with its subject, message text, author, creation time, flags and
 * recipients. Besides the server fields, each chain keeps two booleans, selected and
 * selectVisible, that start false and change only through their setters. setChains lets a caller
 * replace the whole list, and setChainStatus lets it change one chain's status in place without
 * building a new response.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Message chain list response. Each chain also carries client-side selection state for the list.
 */
public class SMailResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean implements Serializable {

        private List<ChainsBean> chains;

        public List<ChainsBean> getChains() {
            return chains;
        }

        /**
         * Stores the given list by reference; passing null leaves getChains returning null, so
         * readers must check for it.
         */
        public void setChains(List<ChainsBean> chains) {
            this.chains = chains;
        }

        public static class ChainsBean implements Serializable {

            private int chainID;
            private String subject;
            private String message;
            private String authorName;
            private String fullName;
            /**
             * Creation time as a raw long; nothing here converts it, so its unit is whatever was
             * stored.
             */
            private long createdDate;
            private String chainStatus;
            /**
             * Kept as a String, not a boolean, so its meaning depends on the text that fills it.
             */
            private String important;
            private int markCategory;
            /**
             * Boxed Boolean, so isAttachmentStatus returns null when the field is absent, and
             * unboxing that null into a boolean throws NullPointerException.
             */
            private Boolean attachmentStatus;
            /**
             * Stored apart from the two user lists, so nothing here keeps it equal to either
             * list's size.
             */
            private int chainUserCount;
            /**
             * ChainUserDetailsBean and ChainUsersBean hold the same three name fields but are
             * distinct types, so one list cannot be assigned to the other.
             */
            private List<ChainUserDetailsBean> chainUserDetails;
            private List<ChainUsersBean> chainUsers;
            private boolean selected;
            private boolean selectVisible;

            public int getChainID() {
                return chainID;
            }

            public String getSubject() {
                return subject;
            }

            public String getMessage() {
                return message;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getFullName() {
                return fullName;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public String getChainStatus() {
                return chainStatus;
            }

            public void setChainStatus(String chainStatus) {
                this.chainStatus = chainStatus;
            }

            public String getImportant() {
                return important;
            }

            public int getMarkCategory() {
                return markCategory;
            }

            public Boolean isAttachmentStatus() {
                return attachmentStatus;
            }

            public int getChainUserCount() {
                return chainUserCount;
            }

            public List<ChainUserDetailsBean> getChainUserDetails() {
                return chainUserDetails;
            }

            public List<ChainUsersBean> getChainUsers() {
                return chainUsers;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isSelectVisible() {
                return selectVisible;
            }

            public void setSelectVisible(boolean selectVisible) {
                this.selectVisible = selectVisible;
            }

            public static class ChainUserDetailsBean implements Serializable {

                private String firstName;
                private String lastName;
                private String receiverName;

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getReceiverName() {
                    return receiverName;
                }
            }

            public static class ChainUsersBean implements Serializable {

                private String firstName;
                private String lastName;
                private String receiverName;

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getReceiverName() {
                    return receiverName;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
