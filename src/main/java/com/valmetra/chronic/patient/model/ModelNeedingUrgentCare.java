/*
 * Holds an urgent-care summary for a set of patients: a status string, a payload with six int
 * counters and a list of patients needing urgent care, and an exception holder. Each field is a
 * plain slot that its setter fills and its getter returns unchanged. No method checks or derives
 * anything, so a caller must itself decide whether the payload or the exception applies.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.common.model.Patient;
import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.util.List;

/**
 * Neither this class nor its PayloadBean implements Serializable, so writing an instance with Java
 * serialization throws NotSerializableException.
 */
public class ModelNeedingUrgentCare {

    /**
     * Null until set; nothing here ties its value to whether payload or exception is filled.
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
     * The counters are ints that default to 0 when never set, so a missing count and a real zero
     * look the same to a reader.
     */
    public static class PayloadBean {

        private int patientsRequiredReload;
        private int numberOfPatientsWithSurveyAlert;
        private int medicationCountAll;
        private int vitalsCountAll;
        private int totalPatientsHavingCriticalAlert;
        private int totalPatientsHavingComplianceAlert;


        public int getNumberOfPatientsWithSurveyAlert() {
            return numberOfPatientsWithSurveyAlert;
        }

        public void setNumberOfPatientsWithSurveyAlert(int numberOfPatientsWithSurveyAlert) {
            this.numberOfPatientsWithSurveyAlert = numberOfPatientsWithSurveyAlert;
        }

        public int getMedicationCountAll() {
            return medicationCountAll;
        }

        public void setMedicationCountAll(int medicationCountAll) {
            this.medicationCountAll = medicationCountAll;
        }

        public int getVitalsCountAll() {
            return vitalsCountAll;
        }

        public void setVitalsCountAll(int vitalsCountAll) {
            this.vitalsCountAll = vitalsCountAll;
        }

        public int getTotalPatientsHavingComplianceAlert() {
            return totalPatientsHavingComplianceAlert;
        }

        public void setTotalPatientsHavingComplianceAlert(int totalPatientsHavingComplianceAlert) {
            this.totalPatientsHavingComplianceAlert = totalPatientsHavingComplianceAlert;
        }

        public int getPatientsRequiredReload() {
            return patientsRequiredReload;
        }

        public void setPatientsRequiredReload(int patientsRequiredReload) {
            this.patientsRequiredReload = patientsRequiredReload;
        }

        public int getTotalPatientsHavingCriticalAlert() {
            return totalPatientsHavingCriticalAlert;
        }

        public void setTotalPatientsHavingCriticalAlert(int totalPatientsHavingCriticalAlert) {
            this.totalPatientsHavingCriticalAlert = totalPatientsHavingCriticalAlert;
        }

        /**
         * Null until setPatientsNeedUrgentCare is called, which differs from an empty list; the
         * getter returns the stored list itself, so changes made through it reach every holder of
         * this payload.
         */
        private List<Patient> patientsNeedUrgentCare;

        public List<Patient> getPatientsNeedUrgentCare() {
            return patientsNeedUrgentCare;
        }

        public void setPatientsNeedUrgentCare(List<Patient> patientsNeedUrgentCare) {
            this.patientsNeedUrgentCare = patientsNeedUrgentCare;
        }

    }

    /**
     * Adds no members and inherits everything from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse{

    }
}
