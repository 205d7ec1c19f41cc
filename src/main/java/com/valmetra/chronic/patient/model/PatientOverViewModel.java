/*
 * Wraps a patient health summary: four int scores under payload.healthStatus, alongside a status
 * string and an exception holder. Either payload or healthStatus stays null if it was never set,
 * so a reader must check both before reading a score.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

/**
 * No class here implements Serializable, so instances cannot be written with Java serialization.
 */
public class PatientOverViewModel {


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

    public static class PayloadBean {

        private HealthStatusBean healthStatus;

        public HealthStatusBean getHealthStatus() {
            return healthStatus;
        }

        public void setHealthStatus(HealthStatusBean healthStatus) {
            this.healthStatus = healthStatus;
        }

        public static class HealthStatusBean {

            /**
             * Each score defaults to 0 and is stored as given, with no range check and no link
             * between healthScore and the other three.
             */
            private int vitals;
            private int compliance;
            private int adherence;
            private int healthScore;

            public int getVitals() {
                return vitals;
            }

            public void setVitals(int vitals) {
                this.vitals = vitals;
            }

            public int getCompliance() {
                return compliance;
            }

            public void setCompliance(int compliance) {
                this.compliance = compliance;
            }

            public int getAdherence() {
                return adherence;
            }

            public void setAdherence(int adherence) {
                this.adherence = adherence;
            }

            public int getHealthScore() {
                return healthScore;
            }

            public void setHealthScore(int healthScore) {
                this.healthScore = healthScore;
            }
        }
    }

    /**
     * Empty subclass; its members come from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse{
    }
}
