/*
 * Holds one medication-summary response as a plain Serializable bean made of a status string, a
 * PayloadBean and an ExceptionBean. Each of these is reached only through getters and setters that
 * read or replace the field, with no checks or conversion. PayloadBean carries two parallel
 * families of tallies, overAll and search, and each family is split into int counts and double
 * quantities for the same categories. It also holds string scores and identifiers, a valid flag, a
 * ValidationMsgMap and a list of PrescriptionList entries. No method computes, validates or
 * relates one field to another, so every value is exactly what was last set, or the Java default
 * if it was never set.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so status, payload and exception must all
 * hold serializable objects at write time. No serialVersionUID is declared, so the JVM derives one
 * from the class members, and adding or changing members changes that value.
 */
public class MedicationModelV2 implements Serializable {

    /**
     * Nothing here links status to whether payload or exception is filled, and any of the three
     * may be null, so callers should null-check each before use.
     */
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

    /**
     * Every count and quantity below is stored, never derived. For example, setting
     * overAllTakenCount to 3 and overAllMissedCount to 1 leaves overAllTotalCount at its last set
     * value, or 0 if it was never set, rather than 4.
     */
    public static class PayloadBean implements Serializable {

        /**
         * The average scores are strings, unlike the numeric tallies, so a caller needing
         * arithmetic must parse them and must handle null, which is what an unset String field
         * reads as.
         */
        private String avgOverAllMedicationScore;
        private String avgSearchMedicationScore;
        /**
         * clientID and patientID are strings here, while MedicationStatisticsModel and
         * MedicationTimings hold clientID as an int, so moving a value between them needs an
         * explicit conversion.
         */
        private String clientID;
        private String patientID;
        /**
         * The overAll block pairs each int count with a double quantity for the same category
         * (Missed, MissedNoData, NoData, Taken, MissedAck, PendingMissedAck, Total). Unset entries
         * read 0 and 0.0, which cannot be told apart from a real zero.
         */
        private int overAllMissedCount;
        private int overAllMissedNoDataCount;
        private int overAllNoDataCount;
        private int overAllTakenCount;
        private int overAllMissedAckCount;
        private int overAllPendingMissedAckCount;
        private int overAllTotalCount;
        /**
         * Quantities are doubles, so fractional amounts are held as they are, and sums of them
         * carry floating-point rounding; for example, 0.1 + 0.2 yields 0.30000000000000004.
         */
        private double overAllMissedQty;
        private double overAllMissedNoDataQty;
        private double overAllNoDataQty;
        private double overAllTakenQty;
        private double overAllMissedAckQty;
        private double overAllPendingMissedAckQty;
        private double overAllTotalQty;
        /**
         * The search block repeats the same seven categories as the overAll block, field for
         * field. Nothing in the class relates a search value to its overAll counterpart, so a
         * search count can exceed the overAll one without any check.
         */
        private int searchMissedCount;
        private int searchNoDataCount;
        private int searchTakenCount;
        private int searchMissedNoDataCount;
        private int searchMissedAckCount;
        private int searchPendingMissedAckCount;
        private int searchTotalCount;
        private double searchMissedQty;
        private double searchNoDataQty;
        private double searchMissedNoDataQty;
        private double searchMissedAckQty;
        private double searchPendingMissedAckQty;
        private double searchTakenQty;
        private double searchTotalQty;
        /**
         * valid is a String rather than a boolean, so tests on it are string comparisons, and an
         * unset value is null, not false.
         */
        private String valid;
        /**
         * The nested ValidationMsgMap type declares no fields and is Serializable, like the other
         * nested beans.
         */
        private ValidationMsgMap validationMsgMap;
        /**
         * The setter stores the caller's list reference and the getter hands that same reference
         * back, so changes made through either side are seen by every holder of the list.
         */
        private List<PrescriptionList> prescriptionList;

        public String getClientID() {
            return clientID;
        }

        public void setClientID(String clientID) {
            this.clientID = clientID;
        }

        public int getOverAllMissedCount() {
            return overAllMissedCount;
        }

        public void setOverAllMissedCount(int overAllMissedCount) {
            this.overAllMissedCount = overAllMissedCount;
        }

        public double getSearchMissedNoDataQty() {
            return searchMissedNoDataQty;
        }

        public void setSearchMissedNoDataQty(double searchMissedNoDataQty) {
            this.searchMissedNoDataQty = searchMissedNoDataQty;
        }

        public double getOverAllMissedAckQty() {
            return overAllMissedAckQty;
        }

        public void setOverAllMissedAckQty(double overAllMissedAckQty) {
            this.overAllMissedAckQty = overAllMissedAckQty;
        }

        public double getOverAllMissedQty() {
            return overAllMissedQty;
        }

        public void setOverAllMissedQty(double overAllMissedQty) {
            this.overAllMissedQty = overAllMissedQty;
        }

        public List<PrescriptionList> getPrescriptionList() {
            return prescriptionList;
        }

        public void setPrescriptionList(List<PrescriptionList> prescriptionList) {
            this.prescriptionList = prescriptionList;
        }

        public int getSearchMissedAckCount() {
            return searchMissedAckCount;
        }

        public void setSearchMissedAckCount(int searchMissedAckCount) {
            this.searchMissedAckCount = searchMissedAckCount;
        }

        public int getOverAllNoDataCount() {
            return overAllNoDataCount;
        }

        public void setOverAllNoDataCount(int overAllNoDataCount) {
            this.overAllNoDataCount = overAllNoDataCount;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        public double getSearchTakenQty() {
            return searchTakenQty;
        }

        public void setSearchTakenQty(double searchTakenQty) {
            this.searchTakenQty = searchTakenQty;
        }

        public int getSearchMissedNoDataCount() {
            return searchMissedNoDataCount;
        }

        public void setSearchMissedNoDataCount(int searchMissedNoDataCount) {
            this.searchMissedNoDataCount = searchMissedNoDataCount;
        }

        public int getOverAllPendingMissedAckCount() {
            return overAllPendingMissedAckCount;
        }

        public void setOverAllPendingMissedAckCount(int overAllPendingMissedAckCount) {
            this.overAllPendingMissedAckCount = overAllPendingMissedAckCount;
        }

        public double getOverAllTotalQty() {
            return overAllTotalQty;
        }

        public void setOverAllTotalQty(double overAllTotalQty) {
            this.overAllTotalQty = overAllTotalQty;
        }

        public int getOverAllMissedNoDataCount() {
            return overAllMissedNoDataCount;
        }

        public void setOverAllMissedNoDataCount(int overAllMissedNoDataCount) {
            this.overAllMissedNoDataCount = overAllMissedNoDataCount;
        }

        public double getOverAllMissedNoDataQty() {
            return overAllMissedNoDataQty;
        }

        public void setOverAllMissedNoDataQty(double overAllMissedNoDataQty) {
            this.overAllMissedNoDataQty = overAllMissedNoDataQty;
        }

        public int getOverAllTotalCount() {
            return overAllTotalCount;
        }

        public void setOverAllTotalCount(int overAllTotalCount) {
            this.overAllTotalCount = overAllTotalCount;
        }

        public int getSearchNoDataCount() {
            return searchNoDataCount;
        }

        public void setSearchNoDataCount(int searchNoDataCount) {
            this.searchNoDataCount = searchNoDataCount;
        }

        public double getSearchMissedQty() {
            return searchMissedQty;
        }

        public void setSearchMissedQty(double searchMissedQty) {
            this.searchMissedQty = searchMissedQty;
        }

        public double getSearchMissedAckQty() {
            return searchMissedAckQty;
        }

        public void setSearchMissedAckQty(double searchMissedAckQty) {
            this.searchMissedAckQty = searchMissedAckQty;
        }

        /**
         * Returns the raw string exactly as set, with no formatting, rounding or parsing.
         */
        public String getAvgOverAllMedicationScore() {
            return avgOverAllMedicationScore;
        }

        public void setAvgOverAllMedicationScore(String avgOverAllMedicationScore) {
            this.avgOverAllMedicationScore = avgOverAllMedicationScore;
        }

        public String getPatientID() {
            return patientID;
        }

        public void setPatientID(String patientID) {
            this.patientID = patientID;
        }

        public int getOverAllTakenCount() {
            return overAllTakenCount;
        }

        public void setOverAllTakenCount(int overAllTakenCount) {
            this.overAllTakenCount = overAllTakenCount;
        }

        public int getSearchMissedCount() {
            return searchMissedCount;
        }

        public void setSearchMissedCount(int searchMissedCount) {
            this.searchMissedCount = searchMissedCount;
        }

        public String getAvgSearchMedicationScore() {
            return avgSearchMedicationScore;
        }

        public void setAvgSearchMedicationScore(String avgSearchMedicationScore) {
            this.avgSearchMedicationScore = avgSearchMedicationScore;
        }

        public double getSearchNoDataQty() {
            return searchNoDataQty;
        }

        public void setSearchNoDataQty(double searchNoDataQty) {
            this.searchNoDataQty = searchNoDataQty;
        }

        public double getOverAllTakenQty() {
            return overAllTakenQty;
        }

        public void setOverAllTakenQty(double overAllTakenQty) {
            this.overAllTakenQty = overAllTakenQty;
        }

        public double getSearchPendingMissedAckQty() {
            return searchPendingMissedAckQty;
        }

        public void setSearchPendingMissedAckQty(double searchPendingMissedAckQty) {
            this.searchPendingMissedAckQty = searchPendingMissedAckQty;
        }

        public int getSearchPendingMissedAckCount() {
            return searchPendingMissedAckCount;
        }

        public void setSearchPendingMissedAckCount(int searchPendingMissedAckCount) {
            this.searchPendingMissedAckCount = searchPendingMissedAckCount;
        }

        public int getOverAllMissedAckCount() {
            return overAllMissedAckCount;
        }

        public void setOverAllMissedAckCount(int overAllMissedAckCount) {
            this.overAllMissedAckCount = overAllMissedAckCount;
        }

        /**
         * ValidationMsgMap holds nothing, so a non-null value here only shows that an instance was
         * set; it carries no messages.
         */
        public ValidationMsgMap getValidationMsgMap() {
            return validationMsgMap;
        }

        public void setValidationMsgMap(ValidationMsgMap validationMsgMap) {
            this.validationMsgMap = validationMsgMap;
        }

        public int getSearchTakenCount() {
            return searchTakenCount;
        }

        public void setSearchTakenCount(int searchTakenCount) {
            this.searchTakenCount = searchTakenCount;
        }

        public double getOverAllNoDataQty() {
            return overAllNoDataQty;
        }

        public void setOverAllNoDataQty(double overAllNoDataQty) {
            this.overAllNoDataQty = overAllNoDataQty;
        }

        public double getSearchTotalQty() {
            return searchTotalQty;
        }

        public void setSearchTotalQty(double searchTotalQty) {
            this.searchTotalQty = searchTotalQty;
        }

        public double getOverAllPendingMissedAckQty() {
            return overAllPendingMissedAckQty;
        }

        public void setOverAllPendingMissedAckQty(double overAllPendingMissedAckQty) {
            this.overAllPendingMissedAckQty = overAllPendingMissedAckQty;
        }

        public int getSearchTotalCount() {
            return searchTotalCount;
        }

        public void setSearchTotalCount(int searchTotalCount) {
            this.searchTotalCount = searchTotalCount;
        }

        /**
         * Declares no fields and implements Serializable, like the other nested beans.
         */
        public static class ValidationMsgMap implements Serializable {
        }
    }

    /**
     * Adds no members to ExceptionResponse and does not itself implement Serializable, so whether
     * a model holding a non-null exception can be serialized depends on ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
