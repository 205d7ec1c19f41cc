/*
 * Holds one medication log entry for a time slot as a flat record. It covers ids for the log,
 * prescription, user and client; the slot's names and times; quantity and status; acknowledgement
 * details; reading, posting and acknowledgement dates in UTC and in the patient's zone; device
 * details; and medication details. Every field is public and also has a plain getter and setter,
 * so nothing validates or derives a value. Every field is a String, int or double, so the record
 * serializes without depending on any other class.
 */
package com.valmetra.chronic.dashboard.model;

import java.io.Serializable;

public class TimeSlotDetail implements Serializable {

    /**
     * Id fields are primitive ints that read 0 when absent, the same as a real id of 0.
     */
    public int userMedicationInputLogID;
    public int userPrescriptionID;
    public int userMedicationPrescriptionID;
    public int userMedicationLogID;
    public int userID;
    public int clientID;
    /**
     * patientTimeZone is a plain string that nothing here applies, so the PtZone date strings
     * below are stored as given rather than converted from their UTC partners.
     */
    public String patientTimeZone;
    /**
     * medicationDate and the slot start and end times are strings with no format enforced, so
     * sorting or comparing them needs parsing by the caller.
     */
    public String medicationDate;
    public int medicationSlotMstID;
    public String slotName;
    public String slotShortName;
    public String slotStartTime;
    public String slotEndTime;
    /**
     * qty is a double, so fractional amounts are kept; its type matches
     * MedScheduleList.todaysTotalQty, so adding 0.5 and 1.0 gives 1.5 with no rounding.
     */
    public double qty;
    public String status;
    /**
     * ackFlag, deviceFlag and active are strings rather than booleans. Any text is accepted and a
     * flag can be null, empty or an unexpected value, so checks must compare exact strings.
     */
    public String ackFlag;
    public String ackRemarks;
    /**
     * ackByUserID and the ack date strings are independent of ackFlag; nothing clears or fills
     * them when the flag changes.
     */
    public int ackByUserID;

    public String deviceFlag;
    /**
     * Each date is kept twice, as a UTC string and a patient-zone string. The two are set
     * separately, so updating one without the other leaves them disagreeing.
     */
    public String readingDateUtc;
    public String readingDatePtZone;
    public String postingDateUtc;
    public String postingDatePtZone;
    public String ackDateUtc;
    public String ackDatePtZone;

    /**
     * userDeviceID and deviceModelID are strings while deviceTypeID is an int, so these ids cannot
     * be compared with int ids such as PatientDashboardDeviceReadingModel.deviceId without
     * conversion.
     */
    public String userDeviceID;
    public String deviceModelID;
    public int deviceTypeID;
    public String serialNumber;
    public String active;
    /**
     * statusSrcSystem and ackSrcSystem are free text kept apart from status and ackFlag; setting
     * status leaves statusSrcSystem unchanged.
     */
    public String statusSrcSystem;
    public String ackSrcSystem;
    /**
     * Nothing checks that medicationID and medicationName agree with each other or with the
     * prescription ids above.
     */
    public int medicationID;
    public String medicationName;
    public String dosageFormName;
    public String ndcID;
    public String strengthUnit;
    /**
     * strengthValue is a string paired with strengthUnit, so a numeric strength needs parsing by
     * the caller.
     */
    public String strengthValue;
    public String route;

    public int getUserMedicationInputLogID() {
        return userMedicationInputLogID;
    }

    public void setUserMedicationInputLogID(int userMedicationInputLogID) {
        this.userMedicationInputLogID = userMedicationInputLogID;
    }

    public int getUserPrescriptionID() {
        return userPrescriptionID;
    }

    public void setUserPrescriptionID(int userPrescriptionID) {
        this.userPrescriptionID = userPrescriptionID;
    }

    public int getUserMedicationPrescriptionID() {
        return userMedicationPrescriptionID;
    }

    public void setUserMedicationPrescriptionID(int userMedicationPrescriptionID) {
        this.userMedicationPrescriptionID = userMedicationPrescriptionID;
    }

    public int getUserMedicationLogID() {
        return userMedicationLogID;
    }

    public void setUserMedicationLogID(int userMedicationLogID) {
        this.userMedicationLogID = userMedicationLogID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getMedicationDate() {
        return medicationDate;
    }

    public void setMedicationDate(String medicationDate) {
        this.medicationDate = medicationDate;
    }

    public int getMedicationSlotMstID() {
        return medicationSlotMstID;
    }

    public void setMedicationSlotMstID(int medicationSlotMstID) {
        this.medicationSlotMstID = medicationSlotMstID;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotShortName() {
        return slotShortName;
    }

    public void setSlotShortName(String slotShortName) {
        this.slotShortName = slotShortName;
    }

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(String slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(String ackFlag) {
        this.ackFlag = ackFlag;
    }

    public String getAckRemarks() {
        return ackRemarks;
    }

    public void setAckRemarks(String ackRemarks) {
        this.ackRemarks = ackRemarks;
    }

    public int getAckByUserID() {
        return ackByUserID;
    }

    public void setAckByUserID(int ackByUserID) {
        this.ackByUserID = ackByUserID;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public String getReadingDateUtc() {
        return readingDateUtc;
    }

    public void setReadingDateUtc(String readingDateUtc) {
        this.readingDateUtc = readingDateUtc;
    }

    public String getReadingDatePtZone() {
        return readingDatePtZone;
    }

    public void setReadingDatePtZone(String readingDatePtZone) {
        this.readingDatePtZone = readingDatePtZone;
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

    public String getAckDateUtc() {
        return ackDateUtc;
    }

    public void setAckDateUtc(String ackDateUtc) {
        this.ackDateUtc = ackDateUtc;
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

    public String getDeviceModelID() {
        return deviceModelID;
    }

    public void setDeviceModelID(String deviceModelID) {
        this.deviceModelID = deviceModelID;
    }

    public int getDeviceTypeID() {
        return deviceTypeID;
    }

    public void setDeviceTypeID(int deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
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

    public int getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(int medicationID) {
        this.medicationID = medicationID;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    public String getNdcID() {
        return ndcID;
    }

    public void setNdcID(String ndcID) {
        this.ndcID = ndcID;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    public String getStrengthValue() {
        return strengthValue;
    }

    public void setStrengthValue(String strengthValue) {
        this.strengthValue = strengthValue;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * These accessors come after the others but behave the same way: a direct read and write of
     * the public field.
     */
    public String getPatientTimeZone() {
        return patientTimeZone;
    }

    public void setPatientTimeZone(String patientTimeZone) {
        this.patientTimeZone = patientTimeZone;
    }
}
