/*
 * Holds one mail draft kept on the device: its row id, owner and client, recipient IDs, subject,
 * body, email, attached files, upload state, change time, names and chain ID. All fields have
 * plain getters and setters with no checks.
 */
package com.brareren.hicarelibrary.database;

/**
 * One offline mail draft row of the smail_draft table in DatabaseHelper.
 */
public class SmailDraftBean {

    private int id;
    private int userId;
    private int clientId;
    /**
     * Recipients are one String, not a list, so callers must split and join them themselves.
     */
    private String toIDs;
    private String subject;
    private String message;
    private String email;
    /**
     * Files are also one String; its format is set by whoever writes it, not by this class.
     */
    private String files;
    /**
     * An int code; this class does not restrict its values.
     */
    private int uploadStatus;
    /**
     * Change time as a long, unlike the Date kept in Master.
     */
    private long modifiedAt;
    private String firstName;
    private String lastName;
    /**
     * Spelled chaiID, and getChaiID and setChaiID follow that spelling, so callers must use it as
     * written.
     */
    private int chaiID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getToIDs() {
        return toIDs;
    }

    public void setToIDs(String toIDs) {
        this.toIDs = toIDs;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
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

    public int getChaiID() {
        return chaiID;
    }

    public void setChaiID(int chaiID) {
        this.chaiID = chaiID;
    }
}
