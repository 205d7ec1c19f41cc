/*
 * Write-only body whose values go in through setters and cannot be read back from this class.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

/**
 * Request body for adding a note to a vital reading.
 */
public class AddVitalNotesModel implements Serializable {

    private String details;
    private String title;
    private String createdByName;
    /**
     * Set to 1 when the note is marked important and 0 otherwise, which is how
     * VitalAddNotesActivity fills it.
     */
    private int important;
    /**
     * Links the note to one reading by its device data id. It stays 0 if never set.
     */
    private int deviceDataID;

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setDeviceDataID(int deviceDataID) {
        this.deviceDataID = deviceDataID;
    }
}
