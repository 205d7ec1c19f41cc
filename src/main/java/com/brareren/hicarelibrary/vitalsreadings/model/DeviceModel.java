/*
 * Holds a reply as three parts, a status string, a payload and an error part, each reached through
 * a getter and setter pair with no logic of its own. The payload keeps three flat lists side by
 * side instead of a tree: standalone devices, kits, and the devices inside kits. Nothing in these
 * classes links a kit device to its kit. Every nested type is a static Serializable class, so each
 * can be built and handed on without an outer instance.
 */
package com.brareren.hicarelibrary.vitalsreadings.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a patient's devices: single devices, device kits (assets), and the devices inside a kit.
 */
public class DeviceModel implements Serializable {

    /**
     * The raw status text, which nothing here checks; a caller decides success by comparing it,
     * and it stays null when never set.
     */
    private String status;
    /**
     * Null until set, so getPayload can return null and callers must check it before reaching any
     * of the three lists.
     */
    private PayloadBean payload;
    /**
     * The error part; all of its fields come from ExceptionResponse, since ExceptionBean adds none
     * of its own.
     */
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
         * Devices that stand alone rather than inside a kit; the list is null, not empty, when
         * never set.
         */
        private List<IndependentDevicesBean> independentDevices;
        /**
         * Kits, each with an int id, a name, a serial number and a MAC address, but no list of its
         * devices.
         */
        private List<AssetsBean> assets;
        /**
         * Devices inside kits, kept in a list of their own; no field here ties an entry to an
         * assetID, so these entries can't be matched to a kit from this class alone.
         */
        private List<AssetDevicesBean> assetDevices;

        public List<IndependentDevicesBean> getIndependentDevices() {
            return independentDevices;
        }

        public void setIndependentDevices(List<IndependentDevicesBean> independentDevices) {
            this.independentDevices = independentDevices;
        }

        public List<AssetsBean> getAssets() {
            return assets;
        }

        public void setAssets(List<AssetsBean> assets) {
            this.assets = assets;
        }

        public List<AssetDevicesBean> getAssetDevices() {
            return assetDevices;
        }

        public void setAssetDevices(List<AssetDevicesBean> assetDevices) {
            this.assetDevices = assetDevices;
        }

        /**
         * One standalone device: type id, the type and model names meant for display, maker, model
         * number, serial number and MAC address.
         */
        public static class IndependentDevicesBean implements Serializable {

            /**
             * A primitive int, so a reply without it leaves 0 rather than null.
             */
            private int deviceTypeID;
            private String deviceTypeUIName;
            /**
             * Only standalone devices carry a model display name; AssetDevicesBean has no such
             * field.
             */
            private String deviceModelUIName;
            private String manufacturer;
            private String modelNumber;
            private String serialNumber;
            /**
             * Kept as plain text; no format is checked or normalized here.
             */
            private String macAddress;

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

            public String getDeviceModelUIName() {
                return deviceModelUIName;
            }

            public void setDeviceModelUIName(String deviceModelUIName) {
                this.deviceModelUIName = deviceModelUIName;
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

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }
        }

        /**
         * A kit as a whole, identified by assetID; it holds no list of the devices inside it.
         */
        public static class AssetsBean implements Serializable {

            /**
             * 0 when unset, which can't be told apart from a real id of 0.
             */
            private int assetID;
            private String assetName;
            private String serialNumber;
            private String macAddress;

            public int getAssetID() {
                return assetID;
            }

            public void setAssetID(int assetID) {
                this.assetID = assetID;
            }

            public String getAssetName() {
                return assetName;
            }

            public void setAssetName(String assetName) {
                this.assetName = assetName;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }
        }

        /**
         * Same fields as IndependentDevicesBean minus deviceModelUIName; the two share no common
         * type besides Serializable, so code that handles both must treat each class on its own.
         */
        public static class AssetDevicesBean implements Serializable {

            private int deviceTypeID;
            private String deviceTypeUIName;
            private String manufacturer;
            private String modelNumber;
            /**
             * Serial number and MAC address appear both on the kit in AssetsBean and on each
             * device here, so the two values are held separately.
             */
            private String serialNumber;
            private String macAddress;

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

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }
        }
    }

    /**
     * An empty subclass that gives this reply its own error type; every field and method comes
     * from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
