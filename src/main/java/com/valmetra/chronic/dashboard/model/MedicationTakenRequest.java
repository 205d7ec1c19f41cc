/*
 * Builds the body that marks medication doses as taken: the caller sets the source system, the
 * client and user ids, the editor's name and the status, plus one UpdateLogs entry per dose. The
 * class has setters only, so its values are read back solely by whatever serializes its fields.
 */
package com.valmetra.chronic.dashboard.model;

import java.io.Serializable;
import java.util.List;

/**
 * Request body that marks one or more medication doses as taken. Each UpdateLogs entry
 * names one dose by its prescription and input-log ids.
 */
public class MedicationTakenRequest implements Serializable {

    private String ackSrcSystem;
    /**
     * clientID and userID are primitive ints, so an id that was never set is sent as 0 rather than
     * left out.
     */
    private int clientID;
    private int userID;
    private String modifiedByUserName;
    private String updateStatus;
    /**
     * Null until setUpdateLogs is called; the list is stored as given, so later changes to it show
     * up in this request.
     */
    private List<UpdateLogs> updateLogs;

    public void setAckSrcSystem(String ackSrcSystem) {
        this.ackSrcSystem = ackSrcSystem;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setModifiedByUserName(String modifiedByUserName) {
        this.modifiedByUserName = modifiedByUserName;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setUpdateLogs(List<UpdateLogs> updateLogs) {
        this.updateLogs = updateLogs;
    }

    public static class UpdateLogs implements Serializable {

        private int userMedicationInputLogID;
        private int userPrescriptionID;

        public void setUserMedicationInputLogID(int userMedicationInputLogID) {
            this.userMedicationInputLogID = userMedicationInputLogID;
        }

        public void setUserPrescriptionID(int userPrescriptionID) {
            this.userPrescriptionID = userPrescriptionID;
        }
    }
}
