/*
 * Serializable description of one file attachment tied to a message, chain and user, with its
 * link, display name, extension and upload date. Each field carries a Gson @SerializedName equal
 * to its Java name, so the JSON keys stay fixed even if a field is renamed; a renamed field must
 * keep its annotation value.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing members changes it.
 */
public class Attachment implements Serializable {

    /**
     * The IDs are primitive ints, so when Gson reads JSON missing one of these keys the field
     * keeps 0 rather than null.
     */
    @SerializedName("attachmentID")
    private int attachmentID;
    @SerializedName("attachmentLink")
    private String attachmentLink;
    @SerializedName("messageID")
    private int messageID;
    @SerializedName("chainID")
    private int chainID;
    @SerializedName("userID")
    private int userID;
    /**
     * Kept as a String and not parsed here, so its format is whatever the sender supplied.
     */
    @SerializedName("uploadedDate")
    private String uploadedDate;
    @SerializedName("attachmentName")
    private String attachmentName;
    @SerializedName("extensionName")
    private String extensionName;

    public int getAttachmentID() {
        return attachmentID;
    }

    public void setAttachmentID(int attachmentID) {
        this.attachmentID = attachmentID;
    }

    public String getAttachmentLink() {
        return attachmentLink;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
