/*
 * Read-only reply that is read through getPayload and then getDevicetypes. Each entry pairs a
 * numeric type id with a display name, and the list stays null when the reply omits it.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the device types linked to a patient: a status, a payload holding the device type
 * list, and an exception part.
 */
public class DeviceTypeModel implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    /**
     * Empty subclass of ExceptionResponse that gives this reply its own exception type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        private List<DevicetypesBean> devicetypes;

        public List<DevicetypesBean> getDevicetypes() {
            return devicetypes;
        }

        public static class DevicetypesBean implements Serializable {

            /**
             * An id missing from the reply reads as 0 and a missing name as null. Nothing here
             * checks that ids are unique.
             */
            private int deviceTypeID;
            private String deviceTypeUIName;

            public int getDeviceTypeID() {
                return deviceTypeID;
            }

            public String getDeviceTypeUIName() {
                return deviceTypeUIName;
            }
        }
    }
}
