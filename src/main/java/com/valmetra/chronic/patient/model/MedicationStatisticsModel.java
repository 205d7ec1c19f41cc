/*
 * Holds a medication statistics response as a Serializable bean with the same status, payload and
 * exception shape as MedicationModelV2, accessed through getters and setters that only read or
 * replace fields. Its PayloadBean keeps one flat set of tallies rather than overAll and search
 * families. These are int counts, double quantities, a date range as two strings, int user and
 * client identifiers and a double medication score. Nothing is computed or checked, so each value
 * is the last one set or the Java default.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

public class MedicationStatisticsModel implements Serializable {

    /**
     * status, payload and exception are independent of one another, and any may be null, so check
     * each before dereferencing.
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

    public static class PayloadBean implements Serializable {

        /**
         * userID and clientID are ints, so an absent identifier reads as 0 rather than null.
         * clientID here also cannot be assigned directly from the String clientID in
         * MedicationModelV2.
         */
        private int userID;
        private int clientID;
        /**
         * The range bounds are plain strings with no parsing or ordering check, so nothing stops
         * minMedicationDate from being later than maxMedicationDate. Comparing them as strings
         * orders them correctly only if both use one fixed-width format.
         */
        private String minMedicationDate;
        private String maxMedicationDate;
        private double searchTakenQty;
        private double searchMissedAckQty;
        /**
         * Totals are stored, not summed from their parts. With takenCount 5 and missedCount 2 set,
         * totalCount still returns whatever was last passed to setTotalCount, or 0 if that was
         * never called.
         */
        private int totalCount;
        private int takenCount;
        private int missedCount;
        private double searchTotalQty;
        /**
         * pendingMissedAckQty has no search prefix, unlike the other quantities here, yet it is
         * typed and accessed the same way; map it by its name as it stands.
         */
        private double pendingMissedAckQty;
        private int missedAckCount;
        private double searchMissedQty;
        private double searchNoDataQty;
        private int noDataCount;
        private int missedNoDataCount;
        private double searchMissedNoDataQty;
        private int pendingMissedAckCount;
        /**
         * Unlike the string scores in MedicationModelV2, this score is a double, so an unset score
         * reads 0.0 and cannot be told apart from a real zero.
         */
        private double medicationScore;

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

        public String getMinMedicationDate() {
            return minMedicationDate;
        }

        public void setMinMedicationDate(String minMedicationDate) {
            this.minMedicationDate = minMedicationDate;
        }

        public String getMaxMedicationDate() {
            return maxMedicationDate;
        }

        public void setMaxMedicationDate(String maxMedicationDate) {
            this.maxMedicationDate = maxMedicationDate;
        }

        public double getSearchTotalQty() {
            return searchTotalQty;
        }

        public void setSearchTotalQty(double searchTotalQty) {
            this.searchTotalQty = searchTotalQty;
        }

        public double getSearchTakenQty() {
            return searchTakenQty;
        }

        public void setSearchTakenQty(double searchTakenQty) {
            this.searchTakenQty = searchTakenQty;
        }

        public double getSearchMissedQty() {
            return searchMissedQty;
        }

        public void setSearchMissedQty(double searchMissedQty) {
            this.searchMissedQty = searchMissedQty;
        }

        public double getSearchNoDataQty() {
            return searchNoDataQty;
        }

        public void setSearchNoDataQty(double searchNoDataQty) {
            this.searchNoDataQty = searchNoDataQty;
        }

        public double getSearchMissedNoDataQty() {
            return searchMissedNoDataQty;
        }

        public void setSearchMissedNoDataQty(double searchMissedNoDataQty) {
            this.searchMissedNoDataQty = searchMissedNoDataQty;
        }

        public double getSearchMissedAckQty() {
            return searchMissedAckQty;
        }

        public void setSearchMissedAckQty(double searchMissedAckQty) {
            this.searchMissedAckQty = searchMissedAckQty;
        }

        public double getPendingMissedAckQty() {
            return pendingMissedAckQty;
        }

        public void setPendingMissedAckQty(double pendingMissedAckQty) {
            this.pendingMissedAckQty = pendingMissedAckQty;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTakenCount() {
            return takenCount;
        }

        public void setTakenCount(int takenCount) {
            this.takenCount = takenCount;
        }

        public int getMissedCount() {
            return missedCount;
        }

        public void setMissedCount(int missedCount) {
            this.missedCount = missedCount;
        }

        public int getNoDataCount() {
            return noDataCount;
        }

        public void setNoDataCount(int noDataCount) {
            this.noDataCount = noDataCount;
        }

        public int getMissedNoDataCount() {
            return missedNoDataCount;
        }

        public void setMissedNoDataCount(int missedNoDataCount) {
            this.missedNoDataCount = missedNoDataCount;
        }

        public int getMissedAckCount() {
            return missedAckCount;
        }

        public void setMissedAckCount(int missedAckCount) {
            this.missedAckCount = missedAckCount;
        }

        public int getPendingMissedAckCount() {
            return pendingMissedAckCount;
        }

        public void setPendingMissedAckCount(int pendingMissedAckCount) {
            this.pendingMissedAckCount = pendingMissedAckCount;
        }

        public double getMedicationScore() {
            return medicationScore;
        }

        public void setMedicationScore(double medicationScore) {
            this.medicationScore = medicationScore;
        }
    }
    /**
     * Declares nothing beyond ExceptionResponse and does not implement Serializable itself, so
     * serializing a model with a non-null exception depends on ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
