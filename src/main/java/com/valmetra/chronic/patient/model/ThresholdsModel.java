/*
 * Maps a threshold response: status, exception, and a payload whose userThresholdList has one row
 * per parameter, giving its name, a unit description and four limit values.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's vital thresholds: a status, a payload holding one threshold row per
 * parameter, and an exception part.
 */
public class ThresholdsModel implements Serializable {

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

        private List<UserThresholdListBean> userThresholdList;

        public List<UserThresholdListBean> getUserThresholdList() {
            return userThresholdList;
        }

        public static class UserThresholdListBean implements Serializable {

            private String parameterName;
            /**
             * Only a description of the unit, kept apart from the limits, which carry no unit
             * themselves.
             */
            private String parameterUnitDesc;
            /**
             * All four limits are Strings, so comparing a reading against them needs parsing
             * first, and an absent limit reads null. Nothing here checks that lowerLower, lower,
             * higher and higherHigher rise in that order or are numeric at all.
             */
            private String lowerLower;
            private String lower;
            private String higher;
            private String higherHigher;

            public String getParameterName() {
                return parameterName;
            }

            public String getParameterUnitDesc() {
                return parameterUnitDesc;
            }

            public String getLowerLower() {
                return lowerLower;
            }

            public String getLower() {
                return lower;
            }

            public String getHigher() {
                return higher;
            }

            public String getHigherHigher() {
                return higherHigher;
            }
        }
    }
}
