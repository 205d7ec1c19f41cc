/*
 * Write-only request body: fields go in through setters, and none can be read back from this
 * class.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

/**
 * Request body for adding a note to a patient: title, details, importance flag, note type and the
 * creator's name.
 */
public class AddNoteModel implements Serializable {

    private String title;
    private String details;
    /**
     * important is a String here, unlike the int 1 or 0 flag in AddVitalNotesModel. This class
     * does not limit which values it may hold.
     */
    private String important;
    private String type;
    private String createdByName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }
}
