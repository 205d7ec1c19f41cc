/*
 * Carries one request's remarks, medication input log ID, document ID, modifying user's name,
 * client ID and user ID as plain serializable fields behind getters and setters, with no checks or
 * derived values.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

public class AcknowledgeAllMedicationRequest implements Serializable
{

    /**
     * Remarks : "string",
     * MedicationInputLogID : 0,
     * DocID : 0,
     * ModifiedByUserName : "string",
     * ClientID : 0,
     * UserID : 0
     */

    private String remarks;
    /**
     * The int IDs default to 0, so a request sent without setting one carries 0 rather than an
     * absent value.
     */
    private int medicationInputLogID;
    private int docID;
    private String modifiedByUserName;
    private int clientID;
    private int userID;

    public String getRemarks()
    {
        return remarks;
    }

    /**
     * Setter parameters are capitalised like the sample keys above, but only the lowercase-named
     * fields hold the values.
     */
    public void setRemarks(String Remarks)
    {
        this.remarks = Remarks;
    }

    public int getMedicationInputLogID()
    {
        return medicationInputLogID;
    }

    public void setMedicationInputLogID(int MedicationInputLogID) {
        this.medicationInputLogID = MedicationInputLogID;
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
}
