/*
 * Models the all-contacts reply. getPayload().getData() returns one DataBean per contact, with
 * identity and phone fields, two permission flags, and three optional detail objects for chat,
 * message and SMS activity. Name and type fields have setters so a contact can be edited in place,
 * while the numbers, flags, message and detail objects are read-only. The three detail types are
 * independent, so any of them may be null, and each keeps its own last-message time and unread
 * count.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Contact list response for the "all" tab, with per-contact chat, message and SMS details.
 */
public class ConnectAllContact implements Serializable {

    /**
     * status and payload have getters, but exception has none, so failure details cannot be read
     * here.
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

    public static class PayloadBean implements Serializable {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private int userID;
            /**
             * Kept apart from firstName and lastName; none of the setters updates the others, so
             * they can stop matching.
             */
            private String name;
            private String firstName;
            private String lastName;
            /**
             * setUserType changes only this String. userTypeID has no setter and is not updated
             * with it, so the two can disagree after an edit.
             */
            private String userType;
            private int userTypeID;
            private String mobileNumber;
            private String officeNumber;
            private String message;
            /**
             * A String, unlike the long lastMessageTime values in the detail beans, so the two
             * cannot be compared without parsing.
             */
            private String smsCreatedDate;
            /**
             * Both flags default to false when absent, so a missing value reads the same as a
             * denied one.
             */
            private boolean canSendSMS;
            private boolean canSendChat;
            /**
             * Each detail object is null when never filled, so check it before calling its
             * getters.
             */
            private ChatDetailsBean chatDetails;
            private MessageDetailsBean messageDetails;
            private SmsDetailsBean smsDetails;

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public String getOfficeNumber() {
                return officeNumber;
            }

            public String getMessage() {
                return message;
            }

            public String getSmsCreatedDate() {
                return smsCreatedDate;
            }

            public boolean isCanSendSMS() {
                return canSendSMS;
            }

            public boolean isCanSendChat() {
                return canSendChat;
            }

            public ChatDetailsBean getChatDetails() {
                return chatDetails;
            }

            public MessageDetailsBean getMessageDetails() {
                return messageDetails;
            }

            public SmsDetailsBean getSmsDetails() {
                return smsDetails;
            }

            public static class ChatDetailsBean implements Serializable {

                /**
                 * An int here, while SmsDetailsBean.chainID is a String. Matching them needs a
                 * conversion: Integer.parseInt("42") gives 42, and non-numeric text throws
                 * NumberFormatException.
                 */
                private int chainID;
                private long lastMessageTime;
                /**
                 * Each detail type counts only its own unread items, and no total is kept. A
                 * combined count must add unreadChatCount, unreadMessageCount and unreadSMSCount,
                 * e.g. 2 + 0 + 5 = 7, treating a null detail object as 0.
                 */
                private int unreadChatCount;

                public int getChainID() {
                    return chainID;
                }

                public long getLastMessageTime() {
                    return lastMessageTime;
                }

                public int getUnreadChatCount() {
                    return unreadChatCount;
                }
            }

            public static class MessageDetailsBean implements Serializable {

                private long lastMessageTime;
                private int unreadMessageCount;

                public long getLastMessageTime() {
                    return lastMessageTime;
                }

                public int getUnreadMessageCount() {
                    return unreadMessageCount;
                }
            }

            public static class SmsDetailsBean implements Serializable {

                /**
                 * Held as text, unlike the int chainID of ChatDetailsBean.
                 */
                private String chainID;
                private long lastMessageTime;
                private int unreadSMSCount;

                public String getChainID() {
                    return chainID;
                }

                public long getLastMessageTime() {
                    return lastMessageTime;
                }

                public int getUnreadSMSCount() {
                    return unreadSMSCount;
                }
            }
        }
    }

    /**
     * Adds nothing to ExceptionResponse; it serves as the declared type of the exception field.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
