/*
 * Models a health-status response as a status string, a payload and an exception part. The payload
 * wraps a healthStatus object holding four doubles: vitals, adherence, compliance and healthScore.
 * Every method is a plain accessor with no logic, so callers reach the scores through
 * getPayload().getHealthStatus() and must null-check each step.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

public class StatisticsModel implements Serializable {


    /**
     * status : SUCCESS
     * payload : {"healthStatus":{"vitals":5,"adherence":0,"compliance":4}}
     * exception : {}
     */

    private String status;
    /**
     * Stays null until set, since no empty payload is created, so chained calls through it need a
     * guard.
     */
    private PayloadBean payload;
    private ExceptionBean exception;

    /**
     * Declares no members, so an ExceptionBean carries exactly what ExceptionResponse defines.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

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
         * healthStatus : {"vitals":5,"adherence":0,"compliance":4}
         */

        private HealthStatusBean healthStatus;

        public HealthStatusBean getHealthStatus() {
            return healthStatus;
        }

        public void setHealthStatus(HealthStatusBean healthStatus) {
            this.healthStatus = healthStatus;
        }

        public static class HealthStatusBean implements Serializable {
            /**
             * vitals : 5.0
             * adherence : 0.0
             * compliance : 4.0
             */

            private double vitals;
            private double adherence;
            private double compliance;


            /**
             * This is a primitive double, so a value never set reads 0.0 and looks the same as a
             * real zero score.
             */
            public double getVitals() {
                return vitals;
            }

            public void setVitals(double vitals) {
                this.vitals = vitals;
            }

            public double getCompliance() {
                return compliance;
            }

            public void setCompliance(double compliance) {
                this.compliance = compliance;
            }

            public double getAdherence() {
                return adherence;
            }

            public void setAdherence(double adherence) {
                this.adherence = adherence;
            }

            /**
             * healthScore is declared after the other accessors but behaves the same way: it is a
             * primitive double that reads 0.0 until set.
             */
            private double healthScore;

            public double getHealthScore() {
                return healthScore;
            }

            public void setHealthScore(double healthScore) {
                this.healthScore = healthScore;
            }
        }
    }
}
