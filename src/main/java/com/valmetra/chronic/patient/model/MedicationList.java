/*
 * Holds one medication record as serializable fields: prescription, log, device, client and user
 * IDs, several dates, paired count and quantity totals for taken, missed, no-data, missed-ack,
 * missed-ND and pending missed-ack cases, a score, and a list of MedicationTimings. Every scalar
 * is stored as a String, including counts, quantities, IDs and dates, so any arithmetic or date
 * handling is left to callers. Accessors only store and return values; nothing is parsed,
 * validated or kept in step between related fields.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;
import java.util.List;

public class MedicationList implements Serializable
{


    /**
     * userMedicationPrescriptionID and userPrescriptionID are separate fields with separate
     * accessors; setting one never changes the other.
     */
    private String userMedicationPrescriptionID;
    private String userMedicationLogID;
    private String userDeviceID;
    /**
     * medicationDate, reconciliationDate, createdDate and dataUpdateDate are raw strings with no
     * format enforced here.
     */
    private String medicationDate;
    private String reconciliationDate;
    /**
     * Counts and quantities are text, so callers must parse them; for example
     * Integer.parseInt("3") gives 3, while a null value throws NumberFormatException.
     */
    private String takenCount;
    private String missedCount;
    private String noDataCount;
    /**
     * totalCount and totalQty are stored as received; nothing here checks that they equal the sum
     * of the other counts or quantities.
     */
    private String totalCount;
    private String missedAckCount;
    private String missedNDCount;
    /**
     * The score is a String, so comparing scores as text orders them character by character; for
     * example "9" sorts after "10".
     */
    private String medicationScore;
    private String takenQty;
    private String missedQty;
    private String noDataQty;
    private String totalQty;
    private String missedAckQty;
    private String missedNDQty;
    /**
     * The getter and setter keep the field's lowercase s, as in getDeviceserialNumber, so callers
     * must use that exact spelling.
     */
    private String deviceserialNumber;
    private String deviceTypeID;
    /**
     * active and deviceFlag are text flags rather than booleans, so their meaning rests on the
     * values callers compare against.
     */
    private String active;
    private String clientID;
    private String deviceFlag;
    private String deviceModelID;
    private String createdDate;
    private String dataUpdateDate;
    /**
     * The timings list is kept by reference with no copy, and null means no list was set.
     */
    private List<MedicationTimings> medicationTimings;
    private String userPrescriptionID;
    private String userID;
    /**
     * pendingMissedAckQty and pendingMissedAckCount sit apart from missedAckQty and missedAckCount
     * with their own accessors, so updating one pair leaves the other as it was.
     */
    private String pendingMissedAckQty;
    private String pendingMissedAckCount;


    public String getPendingMissedAckCount()
    {
        return pendingMissedAckCount;
    }

    public void setPendingMissedAckCount(String pendingMissedAckCount)
    {
        this.pendingMissedAckCount = pendingMissedAckCount;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    public String getDeviceserialNumber()
    {
        return deviceserialNumber;
    }

    public void setDeviceserialNumber(String deviceserialNumber) {
        this.deviceserialNumber = deviceserialNumber;
    }

    /**
     * Getters return the stored strings unchanged, so a numeric-looking value such as "05" is not
     * normalised to "5".
     */
    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty)
    {
        this.totalQty = totalQty;
    }

    public String getReconciliationDate() {
        return reconciliationDate;
    }

    public void setReconciliationDate(String reconciliationDate) {
        this.reconciliationDate = reconciliationDate;
    }

    public String getUserMedicationPrescriptionID()
    {
        return userMedicationPrescriptionID;
    }

    public void setUserMedicationPrescriptionID(String userMedicationPrescriptionID)
    {
        this.userMedicationPrescriptionID = userMedicationPrescriptionID;
    }

    public String getTakenCount()
    {
        return takenCount;
    }

    public void setTakenCount(String takenCount)
    {
        this.takenCount = takenCount;
    }

    public String getUserDeviceID()
    {
        return userDeviceID;
    }

    public void setUserDeviceID(String userDeviceID)
    {
        this.userDeviceID = userDeviceID;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMissedNDCount() {
        return missedNDCount;
    }

    public void setMissedNDCount(String missedNDCount) {
        this.missedNDCount = missedNDCount;
    }

    public String getMissedAckCount() {
        return missedAckCount;
    }

    public void setMissedAckCount(String missedAckCount) {
        this.missedAckCount = missedAckCount;
    }

    public String getNoDataCount() {
        return noDataCount;
    }

    public void setNoDataCount(String noDataCount) {
        this.noDataCount = noDataCount;
    }

    public String getMedicationScore() {
        return medicationScore;
    }

    public void setMedicationScore(String medicationScore) {
        this.medicationScore = medicationScore;
    }

    public String getDeviceTypeID() {
        return deviceTypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMissedAckQty() {
        return missedAckQty;
    }

    public void setMissedAckQty(String missedAckQty) {
        this.missedAckQty = missedAckQty;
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

    public String getNoDataQty() {
        return noDataQty;
    }

    public void setNoDataQty(String noDataQty) {
        this.noDataQty = noDataQty;
    }

    public String getMissedNDQty() {
        return missedNDQty;
    }

    public void setMissedNDQty(String missedNDQty) {
        this.missedNDQty = missedNDQty;
    }

    public List<MedicationTimings> getMedicationTimings() {
        return medicationTimings;
    }

    public void setMedicationTimings(List<MedicationTimings> medicationTimings)
    {
        this.medicationTimings = medicationTimings;
    }

    public String getTakenQty() {
        return takenQty;
    }

    public void setTakenQty(String takenQty) {
        this.takenQty = takenQty;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDataUpdateDate() {
        return dataUpdateDate;
    }

    public void setDataUpdateDate(String dataUpdateDate) {
        this.dataUpdateDate = dataUpdateDate;
    }

    public String getMissedCount() {
        return missedCount;
    }

    public void setMissedCount(String missedCount) {
        this.missedCount = missedCount;
    }

    public String getDeviceModelID() {
        return deviceModelID;
    }

    public void setDeviceModelID(String deviceModelID) {
        this.deviceModelID = deviceModelID;
    }

    public String getUserPrescriptionID() {
        return userPrescriptionID;
    }

    public void setUserPrescriptionID(String userPrescriptionID) {
        this.userPrescriptionID = userPrescriptionID;
    }

    /**
     * userMedicationLogID is independent of userMedicationPrescriptionID; no link between them is
     * kept here.
     */
    public String getUserMedicationLogID()
    {
        return userMedicationLogID;
    }

    public void setUserMedicationLogID(String userMedicationLogID)
    {
        this.userMedicationLogID = userMedicationLogID;
    }

    public String getMissedQty()
    {
        return missedQty;
    }

    public void setMissedQty(String missedQty)
    {
        this.missedQty = missedQty;
    }

    public String getPendingMissedAckQty()
    {
        return pendingMissedAckQty;
    }

    /**
     * The value is stored as given, so passing null clears a previously set quantity.
     */
    public void setPendingMissedAckQty(String pendingMissedAckQty)
    {

        this.pendingMissedAckQty = pendingMissedAckQty;
    }
}
