package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response with a patient's pending surveys: a status, a payload and an exception part. Callers
 * only use the survey bean SurveyListBean, so the payload holds no fields of its own.
 */
public class PatientSurveyModel implements Serializable {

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

        public static class SurveyListBean implements Serializable {

            private String name;
            private String publishDate;

            public String getName() {
                return name;
            }

            public String getPublishDate() {
                return publishDate;
            }
        }
    }
}
