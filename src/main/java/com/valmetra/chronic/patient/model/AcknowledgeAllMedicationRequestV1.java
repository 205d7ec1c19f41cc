/*
 * Holds the same remarks, document, user-name, client and user values as
 * AcknowledgeAllMedicationRequest, minus the medication input log ID and plus a source-system
 * string, each kept through plain accessors with no checks.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

public class AcknowledgeAllMedicationRequestV1 implements Serializable
{

    /**
     * Remarks : "string",
     * DocID : 0,
     * ModifiedByUserName : "string",
     * ClientID : 0,
     * UserID : 0,
     * ackSrcSystem : "string"
     */

    private String remarks;
    /**
     * Unset int IDs stay 0, while the String fields stay null until a setter assigns them.
     */
    private int docID;
    private String modifiedByUserName;
    private int clientID;
    private int userID;
    private String ackSrcSystem;

    public String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String Remarks)
    {
        this.remarks = Remarks;
    }

    public int getDocID() {
        return docID;
    }

    public void setDocID(int DocID) {
        this.docID = DocID;
    }

    public String getModifiedByUserName() {
        return modifiedByUserName;
    }

    public void setModifiedByUserName(String ModifiedByUserName) {
        this.modifiedByUserName = ModifiedByUserName;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int ClientID) {
        this.clientID = ClientID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int UserID) {
        this.userID = UserID;
    }

    public String getAckSrcSystem() {
        return ackSrcSystem;
    }

    /**
     * The source-system string is stored exactly as given; no value is checked, trimmed or
     * defaulted here.
     */
    public void setAckSrcSystem(String ackSrcSystem) {
        this.ackSrcSystem = ackSrcSystem;
    }
}
