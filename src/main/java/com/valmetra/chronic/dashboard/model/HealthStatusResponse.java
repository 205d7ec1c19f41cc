/*
 * Holds a health status reply as a tree of plain beans: a status string, a payload whose nested
 * bean carries four double scores, and an exception bean that takes all its data from
 * ExceptionResponse. Nothing is computed or checked. Each setter stores its argument and each
 * getter returns it unchanged, so an unset score reads 0.0 and an unset status, payload or
 * exception reads null.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

public class HealthStatusResponse
{
    private String status;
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

    public PayloadBean getPayload()
    {
        return payload;
    }

    public void setPayload(PayloadBean payload)
    {
        this.payload = payload;
    }

    public ExceptionBean getException()
    {
        return exception;
    }

    public void setException(ExceptionBean exception)
    {
        this.exception = exception;
    }

    /**
     * Static nesting means a PayloadBean can be built on its own, without an outer response
     * instance, and swapped in later through setPayload.
     */
    public static class PayloadBean
    {
        private HealthStatusBean healthStatus;

        public HealthStatusBean getHealthStatus()
        {
            return healthStatus;
        }

        public void setHealthStatus(HealthStatusBean healthStatus)
        {
            this.healthStatus = healthStatus;
        }

        public static class HealthStatusBean
        {
            /**
             * Primitive doubles default to 0.0, so a score that was never set cannot be told apart
             * from a real zero.
             */
            private double healthScore;
            private double vitals;
            private double compliance;
            private double adherence;

            public double getHealthScore()
            {
                return healthScore;
            }

            public void setHealthScore(double healthScore)
            {
                this.healthScore = healthScore;
            }

            public double getVitals()
            {
                return vitals;
            }

            public void setVitals(double vitals)
            {
                this.vitals = vitals;
            }

            public double getCompliance()
            {
                return compliance;
            }

            public void setCompliance(double compliance)
            {
                this.compliance = compliance;
            }

            public double getAdherence()
            {
                return adherence;
            }

            public void setAdherence(double adherence)
            {
                this.adherence = adherence;
            }
        }
    }

    /**
     * Declares no members, so it carries exactly what ExceptionResponse declares, and any change
     * there changes what this bean holds.
     */
    public static class ExceptionBean extends ExceptionResponse
    {

    }
}
