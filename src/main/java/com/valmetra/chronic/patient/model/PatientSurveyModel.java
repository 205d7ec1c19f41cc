/*
 * Holds a patient's surveys: status, exception, and a payload whose surveyList has one
 * SurveyListBean per survey, with just a name and a publish date.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's surveys: a status, a payload holding the survey list, and an
 * exception part.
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

        private List<SurveyListBean> surveyList;

        public List<SurveyListBean> getSurveyList() {
            return surveyList;
        }

        public static class SurveyListBean implements Serializable {

            private String name;
            /**
             * Kept as raw text with no parsing or format check, so sorting or displaying by date
             * is up to the caller. A missing value reads null.
             */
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
