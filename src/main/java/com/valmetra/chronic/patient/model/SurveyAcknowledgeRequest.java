/*
 * Holds the eleven fields of a request body as a Serializable bean whose methods only get and set.
 * There are no checks and no defaults beyond Java's own: int fields start at 0 and String fields
 * at null.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

public class SurveyAcknowledgeRequest implements Serializable {

    /**
     * assetID : 0
     * createdByUserName : QA Team
     * details : <p>This purpose of these medicine is to capture the statichhh details</p>
     * docID : null
     * forUserID : 101022
     * important : null
     * noteType : Note
     * orgNodeID : 100027
     * title : Mr
     * userDeveiceID :
     * userSurveyResponseID : 237711
     */

    private int assetID;
    private String createdByUserName;
    /**
     * Stored verbatim, with any markup in it neither escaped nor stripped here.
     */
    private String details;
    /**
     * docID and important are typed Object, so any value, including null, can be set, and a reader
     * must check the runtime type before casting.
     */
    private Object docID;
    /**
     * forUserID, orgNodeID, assetID and userSurveyResponseID are primitive ints, so an unset ID
     * reads 0 rather than null.
     */
    private int forUserID;
    private Object important;
    private String noteType;
    private int orgNodeID;
    private String title;
    private String userDeveiceID;
    private int userSurveyResponseID;

    public int getAssetID() {
        return assetID;
    }

    public void setAssetID(int assetID) {
        this.assetID = assetID;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Object getDocID() {
        return docID;
    }

    /**
     * Accepts any object, since nothing restricts it to a number or a string, so the value's type
     * is decided by the caller.
     */
    public void setDocID(Object docID) {
        this.docID = docID;
    }

    public int getForUserID() {
        return forUserID;
    }

    public void setForUserID(int forUserID) {
        this.forUserID = forUserID;
    }

    public Object getImportant() {
        return important;
    }

    public void setImportant(Object important) {
        this.important = important;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public int getOrgNodeID() {
        return orgNodeID;
    }

    public void setOrgNodeID(int orgNodeID) {
        this.orgNodeID = orgNodeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserDeveiceID() {
        return userDeveiceID;
    }

    public void setUserDeveiceID(String userDeveiceID) {
        this.userDeveiceID = userDeveiceID;
    }

    public int getUserSurveyResponseID() {
        return userSurveyResponseID;
    }

    public void setUserSurveyResponseID(int userSurveyResponseID) {
        this.userSurveyResponseID = userSurveyResponseID;
    }
}
