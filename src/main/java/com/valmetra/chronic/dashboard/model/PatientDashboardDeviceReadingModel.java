/*
 * Carries one device reading: the device id and name, the value and unit as strings, a status
 * string, two int colours, an icon int, a long timestamp and a threshold bean. Every accessor is a
 * plain field read or write with no checks, so unset strings and the threshold read null and unset
 * numbers read 0.
 */
package com.valmetra.chronic.dashboard.model;

import com.brareren.hicarelibrary.common.model.ThresholdDataBean;

import java.io.Serializable;

public class PatientDashboardDeviceReadingModel implements Serializable {

    private int deviceId;
    private String deviceName;
    /**
     * The value is kept as text, so numeric use needs parsing by the caller. Nothing ties it to
     * deviceReadingUnit or readingStatus, and each is set independently.
     */
    private String deviceReadingValue;
    private String deviceReadingUnit;
    private String readingStatus;
    private int bgColor;
    private int textColor;
    private long deviceReadingDateTime;
    /**
     * Java serialization of this object succeeds only if the threshold bean it holds is null or
     * itself serializable. No serialVersionUID is declared, so adding or removing fields here
     * changes the computed serial version.
     */
    private ThresholdDataBean thresholdData;

    private int imgIcon;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(int imgIcon) {
        this.imgIcon = imgIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getDeviceReadingDateTime() {
        return deviceReadingDateTime;
    }

    public void setDeviceReadingDateTime(long deviceReadingDateTime) {
        this.deviceReadingDateTime = deviceReadingDateTime;
    }

    public String getDeviceReadingValue() {
        return deviceReadingValue;
    }

    public void setDeviceReadingValue(String deviceReadingValue) {
        this.deviceReadingValue = deviceReadingValue;
    }

    public String getDeviceReadingUnit() {
        return deviceReadingUnit;
    }

    public void setDeviceReadingUnit(String deviceReadingUnit) {
        this.deviceReadingUnit = deviceReadingUnit;
    }

    public String getReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(String readingStatus) {
        this.readingStatus = readingStatus;
    }

    public ThresholdDataBean getThresholdData() {
        return thresholdData;
    }

    public void setThresholdData(ThresholdDataBean thresholdData) {
        this.thresholdData = thresholdData;
    }
}
