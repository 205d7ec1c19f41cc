/*
 * Carries the status, payload and error part of the save reply; the payload's only field is a list
 * of untyped readings, and every accessor simply stores or returns its value.
 */
package com.brareren.hicarelibrary.vitalsreadings.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to saving a manually entered device reading.
 */
public class InsertManualReadingModel implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    public static class PayloadBean implements Serializable {

        /**
         * The elements are plain Object, so this class fixes no shape for a reading: callers must
         * cast or inspect each element and can't rely on any field.
         */
        private List<Object> deviceReadings;

        public List<Object> getDeviceReadings() {
            return deviceReadings;
        }

        public void setDeviceReadings(List<Object> deviceReadings) {
            this.deviceReadings = deviceReadings;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
