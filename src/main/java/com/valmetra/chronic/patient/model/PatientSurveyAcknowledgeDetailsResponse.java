/*
 * Holds acknowledgement details for survey answers: a status string, an exception holder, and a
 * payload listing one entry per acknowledged answer. Each entry carries a note, an acknowledgement
 * time as text, a survey name and a response id. The class stores and returns these values as
 * given and computes nothing from them.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class, PayloadBean and its entries are Serializable, so a response with a payload can
 * be Java-serialized.
 */
public class PatientSurveyAcknowledgeDetailsResponse implements Serializable {

    /**
     * Null until set; nothing here ties it to whether payload or exception is present.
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
         * Null until set; the getter returns the stored list itself, so edits made through it
         * change this payload.
         */
        private List<AcknowledgedSurveyQuestionDetailBean> acknowledgedSurveyQuestionDetail;

        public List<AcknowledgedSurveyQuestionDetailBean> getAcknowledgedSurveyQuestionDetail() {
            return acknowledgedSurveyQuestionDetail;
        }

        public void setAcknowledgedSurveyQuestionDetail(List<AcknowledgedSurveyQuestionDetailBean> acknowledgedSurveyQuestionDetail) {
            this.acknowledgedSurveyQuestionDetail = acknowledgedSurveyQuestionDetail;
        }

        /**
         * No serialVersionUID is declared, so changing this class's fields changes the computed
         * one and breaks reading copies written before the change.
         */
        public static class AcknowledgedSurveyQuestionDetailBean implements Serializable {

            private String acknowledgedNote;
            /**
             * Kept as an unparsed string.
             */
            private String acknowledgedOn;
            private String surveyName;
            /**
             * Defaults to 0 when unset, which a reader cannot tell apart from a real id of 0.
             */
            private int userSurveyResponseID;

            public String getAcknowledgedNote() {
                return acknowledgedNote;
            }

            public void setAcknowledgedNote(String acknowledgedNote) {
                this.acknowledgedNote = acknowledgedNote;
            }

            public String getAcknowledgedOn() {
                return acknowledgedOn;
            }

            public void setAcknowledgedOn(String acknowledgedOn) {
                this.acknowledgedOn = acknowledgedOn;
            }

            public String getSurveyName() {
                return surveyName;
            }

            public void setSurveyName(String surveyName) {
                this.surveyName = surveyName;
            }

            public int getUserSurveyResponseID() {
                return userSurveyResponseID;
            }

            public void setUserSurveyResponseID(int userSurveyResponseID) {
                this.userSurveyResponseID = userSurveyResponseID;
            }
        }
    }

    /**
     * Adds no members of its own.
     */
    public static class ExceptionBean extends ExceptionResponse{
    }
}
