/*
 * Carries the status string of an upload reply through a plain getter and setter; it is
 * Serializable and holds no other state.
 */
package com.valmetra.chronic.common;

import java.io.Serializable;

/**
 * Response of the file upload request. Only the status string is read.
 */
public class UploadImageResponse implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
