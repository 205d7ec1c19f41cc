/*
 * Describes one file attached to a calendar event, together with who uploaded it and, separately,
 * who inactivated it and when. It is a mutable Serializable bean: each setter stores its argument
 * and each getter returns it, with no checks. The uploader and inactivator groups have the same
 * shape, an int user ID plus first name, last name, user type and a date string. Dates and the
 * active flag are plain strings, so their formats are whatever the data holds. Being Serializable
 * lets it be carried inside the Serializable event details response.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.io.Serializable;

public class EncounterAttachment implements Serializable {

    private int attachmentID;
    /**
     * Links the attachment to its calendar event by ID; reads 0 until set, which this class does
     * not tell apart from a real zero.
     */
    private int calenderEventID;
    private String eventType;
    private String fileName;
    /**
     * The two URL strings are kept apart; nothing here chooses between them or checks that either
     * is well formed.
     */
    private String fileURL;
    private String fileSecureURL;
    private String attachmentType;
    private String comment;
    /**
     * A string, not a boolean, so callers compare its text; no set of allowed values is enforced
     * here.
     */
    private String active;
    /**
     * The uploader fields are stored as given; the names and type are not looked up from the ID.
     */
    private int uploadedByUserID;
    private String uploadedByUserFirstName;
    private String uploadedByUserLastName;
    private String uploadedByUserType;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String uploadedDate;
    /**
     * The inactivation fields stay null, or 0 for the user ID, until set; setting them does not
     * change the active value, and setting the active value does not change them.
     */
    private String inactivatedComment;
    private int inactivatedByUserID;
    private String inactivatedByUserFirstName;
    private String inactivatedByUserLastName;
    private String inactivatedByUserType;
    private String inactivatedDate;

    public int getAttachmentID() {
        return attachmentID;
    }

    public void setAttachmentID(int attachmentID) {
        this.attachmentID = attachmentID;
    }

    public int getCalenderEventID() {
        return calenderEventID;
    }

    public void setCalenderEventID(int calenderEventID) {
        this.calenderEventID = calenderEventID;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getFileSecureURL() {
        return fileSecureURL;
    }

    public void setFileSecureURL(String fileSecureURL) {
        this.fileSecureURL = fileSecureURL;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getUploadedByUserID() {
        return uploadedByUserID;
    }

    public void setUploadedByUserID(int uploadedByUserID) {
        this.uploadedByUserID = uploadedByUserID;
    }

    public String getUploadedByUserFirstName() {
        return uploadedByUserFirstName;
    }

    public void setUploadedByUserFirstName(String uploadedByUserFirstName) {
        this.uploadedByUserFirstName = uploadedByUserFirstName;
    }

    public String getUploadedByUserLastName() {
        return uploadedByUserLastName;
    }

    public void setUploadedByUserLastName(String uploadedByUserLastName) {
        this.uploadedByUserLastName = uploadedByUserLastName;
    }

    public String getUploadedByUserType() {
        return uploadedByUserType;
    }

    public void setUploadedByUserType(String uploadedByUserType) {
        this.uploadedByUserType = uploadedByUserType;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getInactivatedComment() {
        return inactivatedComment;
    }

    public void setInactivatedComment(String inactivatedComment) {
        this.inactivatedComment = inactivatedComment;
    }

    public int getInactivatedByUserID() {
        return inactivatedByUserID;
    }

    public void setInactivatedByUserID(int inactivatedByUserID) {
        this.inactivatedByUserID = inactivatedByUserID;
    }

    public String getInactivatedByUserFirstName() {
        return inactivatedByUserFirstName;
    }

    public void setInactivatedByUserFirstName(String inactivatedByUserFirstName) {
        this.inactivatedByUserFirstName = inactivatedByUserFirstName;
    }

    public String getInactivatedByUserLastName() {
        return inactivatedByUserLastName;
    }

    public void setInactivatedByUserLastName(String inactivatedByUserLastName) {
        this.inactivatedByUserLastName = inactivatedByUserLastName;
    }

    public String getInactivatedByUserType() {
        return inactivatedByUserType;
    }

    public void setInactivatedByUserType(String inactivatedByUserType) {
        this.inactivatedByUserType = inactivatedByUserType;
    }

    public String getInactivatedDate() {
        return inactivatedDate;
    }

    public void setInactivatedDate(String inactivatedDate) {
        this.inactivatedDate = inactivatedDate;
    }
}
