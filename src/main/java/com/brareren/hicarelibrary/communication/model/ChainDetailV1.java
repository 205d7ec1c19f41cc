/*
 * Describes one message chain as nested read-only types: payload, then chainResponse, then a list
 * of messages, each with its own recipients and attachments. Callers read getStatus(), then walk
 * getPayload().getChainResponse().getMessage() and iterate. Every level has plain getters and no
 * setters, so values come only from reflection or serialization, and any level may be null. The
 * exception field has no getter, so failure details cannot be read through this class.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Message chain detail response: the chain with its messages, recipients and attachments.
 */
public class ChainDetailV1 implements Serializable {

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

        private ChainResponseBean chainResponse;

        public ChainResponseBean getChainResponse() {
            return chainResponse;
        }

        public static class ChainResponseBean implements Serializable {

            /**
             * Reads 0 when never filled, as do the other int fields below.
             */
            private int chainID;
            private String subject;
            /**
             * A text user type; the recipients in ChainUsersBean carry both a text userType and a
             * numeric userTypeID.
             */
            private String userType;
            /**
             * Holds the whole list of MessageBean entries despite the singular name. Nothing here
             * sorts it, so the order is as received.
             */
            private List<MessageBean> message;

            public int getChainID() {
                return chainID;
            }

            public String getSubject() {
                return subject;
            }

            public String getUserType() {
                return userType;
            }

            public List<MessageBean> getMessage() {
                return message;
            }

            public static class MessageBean implements Serializable {

                private int messageID;
                private int messageHistoryID;
                /**
                 * Boxed, unlike the int IDs, so a missing author stays null rather than becoming
                 * 0. Unboxing it into an int throws NullPointerException when it is null.
                 */
                private Integer authorID;
                private String firstName;
                private String lastName;
                private String subject;
                private String message;
                /**
                 * Held as a String rather than a boolean, and nothing here converts it, so any
                 * check must compare its text.
                 */
                private String important;
                private int markCategory;
                /**
                 * A long, like the createdDate fields in the other models, so large time values
                 * fit without int overflow.
                 */
                private long createdDate;
                /**
                 * A separate recipient list for each message. Recipients for the chain have to be
                 * gathered across all messages.
                 */
                private List<ChainUsersBean> chainUsers;
                private List<AttachmentsBean> attachments;

                public int getMessageID() {
                    return messageID;
                }

                public int getMessageHistoryID() {
                    return messageHistoryID;
                }

                public Integer getAuthorID() {
                    return authorID;
                }

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getSubject() {
                    return subject;
                }

                public String getMessage() {
                    return message;
                }

                public String getImportant() {
                    return important;
                }

                public int getMarkCategory() {
                    return markCategory;
                }

                public long getCreatedDate() {
                    return createdDate;
                }

                public List<ChainUsersBean> getChainUsers() {
                    return chainUsers;
                }

                public List<AttachmentsBean> getAttachments() {
                    return attachments;
                }

                public static class ChainUsersBean implements Serializable {

                    /**
                     * Boxed and possibly null. Compare it with equals, not ==. Two Integer objects
                     * holding 1000 are different references, while values from -128 to 127 come
                     * from the Integer cache and happen to match with ==.
                     */
                    private Integer userID;
                    private String firstName;
                    private String lastName;
                    private String userType;
                    private int userTypeID;

                    public Integer getUserID() {
                        return userID;
                    }

                    public String getFirstName() {
                        return firstName;
                    }

                    public String getLastName() {
                        return lastName;
                    }

                    public String getUserType() {
                        return userType;
                    }

                    public int getUserTypeID() {
                        return userTypeID;
                    }
                }

                public static class AttachmentsBean implements Serializable {

                    private int attachmentID;
                    private String attachmentName;
                    /**
                     * Kept as a plain String; nothing here checks or resolves it.
                     */
                    private String attachmentLink;

                    public int getAttachmentID() {
                        return attachmentID;
                    }

                    public String getAttachmentName() {
                        return attachmentName;
                    }

                    public String getAttachmentLink() {
                        return attachmentLink;
                    }
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
