/*
 * Holds one device-list response: a status string and a payload wrapping the devices linked to the
 * user, each with its type, hardware identifiers and maker details. Unlike most responses beside
 * it, there is no exception part, so a failed request leaves only the status to check, and a
 * caller cannot read an error code or message from this object. All nested types implement
 * Serializable, so the whole response survives Java serialization.
 */
package com.valmetra.chronic.more.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the devices linked to a user: a status and a payload holding the device
 * list.
 */
public class DeviceModel implements Serializable {

    private String status;
    private PayloadBean payload;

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

    public static class PayloadBean implements Serializable {

        /**
         * Null when no list was set; nothing here replaces it with an empty list.
         */
        private List<DevicesListBean> devicesList;

        public List<DevicesListBean> getDevicesList() {
            return devicesList;
        }

        public void setDevicesList(List<DevicesListBean> devicesList) {
            this.devicesList = devicesList;
        }

        public static class DevicesListBean implements Serializable {

            /**
             * Primitive int, so a missing type id reads as 0 and cannot be told apart from a real
             * id of 0.
             */
            private int deviceTypeID;
            private String deviceTypeUIName;
            /**
             * The MAC address, model number and serial number are kept as plain strings with no
             * format check, so any value the response holds passes through unchanged.
             */
            private String macAddress;
            private String manufacturer;
            private String modelNumber;
            private String serialNumber;

            public int getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(int deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getDeviceTypeUIName() {
                return deviceTypeUIName;
            }

            public void setDeviceTypeUIName(String deviceTypeUIName) {
                this.deviceTypeUIName = deviceTypeUIName;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public String getModelNumber() {
                return modelNumber;
            }

            public void setModelNumber(String modelNumber) {
                this.modelNumber = modelNumber;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }
        }
    }
}
