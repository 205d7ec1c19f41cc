/*
 * Wraps the patient-list response: status and exception at the top and a payload whose list reuses
 * the common Patient type instead of a nested bean like the other models.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.common.model.Patient;
import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the nurse's list of chronic patients: a status, a payload holding the patient
 * list, and an exception part.
 */
public class PatientModel implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Java serialization of the model requires both the list's runtime class and Patient to be
         * Serializable.
         */
        private List<Patient> patientList;

        public List<Patient> getPatientList() {
            return patientList;
        }
    }
}
