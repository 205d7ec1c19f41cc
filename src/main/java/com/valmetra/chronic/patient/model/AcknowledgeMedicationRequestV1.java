/*
 * Builds a Gson-mapped request that pairs one document, client and user with a list of update
 * entries, each entry naming a prescription ID and a medication input log ID. Every JSON key is
 * fixed by @SerializedName, so renaming a Java field leaves the wire format unchanged, while
 * editing an annotation string changes it. The wrapper Integer types let any ID stay null instead
 * of 0.
 */
package com.valmetra.chronic.patient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AcknowledgeMedicationRequestV1 implements Serializable {

    @SerializedName("ackSrcSystem")
    private String ackSrcSystem;
    /**
     * With Gson's default settings a null Integer here is left out of the serialized JSON rather
     * than written as 0.
     */
    @SerializedName("docID")
    private Integer docID;
    @SerializedName("modifiedByUserName")
    private String modifiedByUserName;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("userID")
    private Integer userID;
    @SerializedName("clientID")
    private Integer clientID;
    /**
     * The list reference is stored as given, so later changes to the caller's list show up in this
     * request, and passing null leaves updateLogs null.
     */
    @SerializedName("updateLogs")
    private List<UpdateLogsBean> updateLogs;

    public String getAckSrcSystem() {
        return ackSrcSystem;
    }

    public void setAckSrcSystem(String ackSrcSystem) {
        this.ackSrcSystem = ackSrcSystem;
    }

    public Integer getDocID() {
        return docID;
    }

    public void setDocID(Integer docID) {
        this.docID = docID;
    }

    public String getModifiedByUserName() {
        return modifiedByUserName;
    }

    public void setModifiedByUserName(String modifiedByUserName) {
        this.modifiedByUserName = modifiedByUserName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getClientID() {
        return clientID;
    }

    public void setClientID(Integer clientID) {
        this.clientID = clientID;
    }

    public List<UpdateLogsBean> getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(List<UpdateLogsBean> updateLogs) {
        this.updateLogs = updateLogs;
    }

    public static class UpdateLogsBean {
        @SerializedName("userPrescriptionID")
        private Integer userPrescriptionID;
        /**
         * The JSON key is userMedicationInputLogID while the field and accessors say
         * medicationInputLogID, so only the annotation string decides the name on the wire.
         */
        @SerializedName("userMedicationInputLogID")
        private Integer medicationInputLogID;

        public UpdateLogsBean(Integer userPrescriptionID, Integer medicationInputLogID) {
            this.userPrescriptionID = userPrescriptionID;
            this.medicationInputLogID = medicationInputLogID;
        }

        public Integer getUserPrescriptionID() {
            return userPrescriptionID;
        }

        public void setUserPrescriptionID(Integer userPrescriptionID) {
            this.userPrescriptionID = userPrescriptionID;
        }

        public Integer getMedicationInputLogID() {
            return medicationInputLogID;
        }

        public void setMedicationInputLogID(Integer UserMedicationInputLogId) {
            this.medicationInputLogID = UserMedicationInputLogId;
        }
    }
}
