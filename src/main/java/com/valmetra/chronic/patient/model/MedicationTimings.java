/*
 * Holds a single medication log entry as a flat Serializable bean. It covers the slot and its time
 * window, the medicine with its strength, form, route and quantity, the posting, reading and
 * acknowledgement timestamps, device details, and the user, client and prescription identifiers.
 * Each getter returns its field and each setter replaces it, with no parsing, conversion or
 * validation, and no field is derived from another. Dates, times, flags and several identifiers
 * are plain strings, while other identifiers and the quantity are numbers that read 0 when unset.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

/**
 * Every field is a String, int or double, so Java serialization can write any instance as it
 * stands. No serialVersionUID is declared, so the JVM derives one from the class members.
 */
public class MedicationTimings implements Serializable {

    /**
     * Slot names, route and dosage form are free strings, and nothing checks that slotShortName
     * and slotName describe the same slot.
     */
    private String slotShortName;
    private String slotName;
    private String route;
    private String dosageFormName;

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    /**
     * This getter reads a field declared further down. Java resolves fields by name across the
     * whole class body, so declaration order does not matter to methods.
     */
    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    private String medicationName;
    private String strengthValue;
    private String strengthUnit;
    /**
     * medicationDate, like every date and time field here, is kept as the string it was set to and
     * is never parsed.
     */
    private String medicationDate;
    private String userDeviceID;
    /**
     * Identifier types are mixed. userMedicationLogID, userPrescriptionID, medicationID,
     * userMedicationInputLogID, userID, clientID and ackByUserID are ints that read 0 when unset.
     * userMedicationPrescriptionID, medicationSlotMstID, userDeviceID, ndcID, deviceModelID and
     * deviceTypeID are strings that read null.
     */
    private int userMedicationLogID;
    private String userMedicationPrescriptionID;
    /**
     * qty is a double, so a fractional amount is kept exactly as set, and it is independent of
     * strengthValue, which is a string.
     */
    private double qty;
    /**
     * active, status, deviceFlag, ackFlag and scheduleToday are strings rather than booleans or
     * enums, so tests on them are string comparisons and an unset value is null.
     */
    private String active;
    private String status;
    /**
     * slotStartTime and slotEndTime are separate strings, and nothing keeps the start before the
     * end.
     */
    private String slotStartTime;
    private String slotEndTime;
    private String ndcID;
    private int medicationID;
    private int userPrescriptionID;
    private String medicationSlotMstID;
    private int userMedicationInputLogID;
    private int userID;
    private int clientID;
    /**
     * Posting, reading and acknowledgement dates each exist twice, as a Utc string and a PtZone
     * string, alongside patientTimeZone. The bean never converts between them, so updating
     * postingDateUtc leaves postingDatePtZone unchanged, and callers must set both.
     */
    private String patientTimeZone;
    private String postingDateUtc;
    private String postingDatePtZone;
    private String readingDateUtc;
    private String readingDatePtZone;
    private String deviceFlag;
    private String deviceModelID;
    private String deviceTypeID;
    private String serialNumber;
    /**
     * ackByUserID is an int, so an entry whose ack fields were never set reads 0 here, while the
     * ack date, source, remarks and flag strings read null.
     */
    private int ackByUserID;
    private String ackDateUtc;
    private String scheduleToday;
    private String ackDatePtZone;
    private String ackSrcSystem;
    private String ackRemarks;
    private String ackFlag;
    private String statusSrcSystem;


    public String getAckRemarks() {
        return ackRemarks;
    }

    public void setAckRemarks(String ackRemarks) {
        this.ackRemarks = ackRemarks;
    }

    public String getSlotShortName() {
        return slotShortName;
    }

    public void setSlotShortName(String slotShortName) {
        this.slotShortName = slotShortName;
    }

    public String getUserMedicationPrescriptionID() {
        return userMedicationPrescriptionID;
    }

    public void setUserMedicationPrescriptionID(String userMedicationPrescriptionID) {
        this.userMedicationPrescriptionID = userMedicationPrescriptionID;
    }

    public String getAckDatePtZone() {
        return ackDatePtZone;
    }

    public void setAckDatePtZone(String ackDatePtZone) {
        this.ackDatePtZone = ackDatePtZone;
    }

    public String getUserDeviceID() {
        return userDeviceID;
    }

    public void setUserDeviceID(String userDeviceID) {
        this.userDeviceID = userDeviceID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getScheduleToday() {
        return scheduleToday;
    }

    public void setScheduleToday(String scheduleToday) {
        this.scheduleToday = scheduleToday;
    }

    public String getReadingDateUtc() {
        return readingDateUtc;
    }

    public void setReadingDateUtc(String readingDateUtc) {
        this.readingDateUtc = readingDateUtc;
    }

    public String getStrengthValue() {
        return strengthValue;
    }

    public void setStrengthValue(String strengthValue) {
        this.strengthValue = strengthValue;
    }

    public String getPostingDateUtc() {
        return postingDateUtc;
    }

    public void setPostingDateUtc(String postingDateUtc) {
        this.postingDateUtc = postingDateUtc;
    }

    public String getPostingDatePtZone() {
        return postingDatePtZone;
    }

    public void setPostingDatePtZone(String postingDatePtZone) {
        this.postingDatePtZone = postingDatePtZone;
    }

    public String getStatusSrcSystem() {
        return statusSrcSystem;
    }

    public void setStatusSrcSystem(String statusSrcSystem) {
        this.statusSrcSystem = statusSrcSystem;
    }

    public String getAckSrcSystem() {
        return ackSrcSystem;
    }

    public void setAckSrcSystem(String ackSrcSystem) {
        this.ackSrcSystem = ackSrcSystem;
    }

    public int getAckByUserID() {
        return ackByUserID;
    }

    public void setAckByUserID(int ackByUserID) {
        this.ackByUserID = ackByUserID;
    }

    public String getDeviceTypeID() {
        return deviceTypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getUserMedicationInputLogID() {
        return userMedicationInputLogID;
    }

    public void setUserMedicationInputLogID(int userMedicationInputLogID) {
        this.userMedicationInputLogID = userMedicationInputLogID;
    }

    public String getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(String ackFlag) {
        this.ackFlag = ackFlag;
    }

    public String getPatientTimeZone() {
        return patientTimeZone;
    }

    public void setPatientTimeZone(String patientTimeZone) {
        this.patientTimeZone = patientTimeZone;
    }

    public String getAckDateUtc() {
        return ackDateUtc;
    }

    public void setAckDateUtc(String ackDateUtc) {
        this.ackDateUtc = ackDateUtc;
    }

    public String getReadingDatePtZone() {
        return readingDatePtZone;
    }

    public void setReadingDatePtZone(String readingDatePtZone) {
        this.readingDatePtZone = readingDatePtZone;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMedicationDate() {
        return medicationDate;
    }

    public void setMedicationDate(String medicationDate) {
        this.medicationDate = medicationDate;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(int medicationID) {
        this.medicationID = medicationID;
    }

    public String getNdcID() {
        return ndcID;
    }

    public void setNdcID(String ndcID) {
        this.ndcID = ndcID;
    }

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(String slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getDeviceModelID() {
        return deviceModelID;
    }

    public void setDeviceModelID(String deviceModelID) {
        this.deviceModelID = deviceModelID;
    }

    public int getUserPrescriptionID() {
        return userPrescriptionID;
    }

    public void setUserPrescriptionID(int userPrescriptionID) {
        this.userPrescriptionID = userPrescriptionID;
    }

    public String getMedicationSlotMstID() {
        return medicationSlotMstID;
    }

    public void setMedicationSlotMstID(String medicationSlotMstID) {
        this.medicationSlotMstID = medicationSlotMstID;
    }

    public int getUserMedicationLogID() {
        return userMedicationLogID;
    }

    public void setUserMedicationLogID(int userMedicationLogID) {
        this.userMedicationLogID = userMedicationLogID;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getClientID() {
        return clientID;
    }

    /**
     * Takes an int, matching MedicationStatisticsModel but not MedicationModelV2, whose clientID
     * is a String.
     */
    public void setClientID(int clientID) {
        this.clientID = clientID;
    }


}
