/*
 * Models a response of a status string, a payload of five record counts (diagnoses, medical
 * procedures, vaccinations, allergies and lab reports) and an exception part reusing
 * ExceptionResponse. The types only store values through accessors; no count is summed, capped or
 * checked.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

public class HealthRecordsCountModel implements Serializable
{

    /**
     * status : success
     * payload : {"diagnosesCount":0,"medicalProceduresCount":0,"vaccinationsCount":0,"allergiesCount":0,"labReportsCount":0}
     * exception : {}
     */

    private String status;
    /**
     * Payload and exception are independent fields, so a caller reading the counts should first
     * check that the payload is not null.
     */
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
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
         * diagnosesCount : 0
         * medicalProceduresCount : 0
         * vaccinationsCount : 0
         * allergiesCount : 0
         * labReportsCount : 0
         */

        private int diagnosesCount;
        /**
         * Each count is a primitive int, so a count absent from the data reads as 0, the same as a
         * real zero, and negative values are not rejected.
         */
        private int medicalProceduresCount;
        private int vaccinationsCount;
        private int allergiesCount;
        private int labReportsCount;

        /**
         * Getters hand back the stored int unchanged, so a stored 3 is returned as 3 with no
         * formatting or limit applied.
         */
        public int getDiagnosesCount()
        {
            return diagnosesCount;
        }

        public void setDiagnosesCount(int diagnosesCount) {
            this.diagnosesCount = diagnosesCount;
        }

        public int getMedicalProceduresCount() {
            return medicalProceduresCount;
        }

        public void setMedicalProceduresCount(int medicalProceduresCount) {
            this.medicalProceduresCount = medicalProceduresCount;
        }

        public int getVaccinationsCount() {
            return vaccinationsCount;
        }

        public void setVaccinationsCount(int vaccinationsCount) {
            this.vaccinationsCount = vaccinationsCount;
        }

        public int getAllergiesCount() {
            return allergiesCount;
        }

        public void setAllergiesCount(int allergiesCount) {
            this.allergiesCount = allergiesCount;
        }

        public int getLabReportsCount() {
            return labReportsCount;
        }

        public void setLabReportsCount(int labReportsCount) {
            this.labReportsCount = labReportsCount;
        }
    }

    /**
     * Adds no members; it only types the exception part for this response.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
