/*
 * Holds the surveys a patient has completed, one SurveysListBean per survey, inside a status,
 * payload and exception envelope. Each entry stores identifiers, a name, a taken-on time as text,
 * alert and acknowledgement counts, and an all-acknowledged flag. The class derives none of these,
 * so the flag is not kept in step with totalAcknowledgedAnswer or alertCount.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

public class PatientCompletedSurveyModel implements Serializable {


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
         * Null until set, which differs from an empty list; callers iterating it must check for
         * null first.
         */
        private List<SurveysListBean> surveysList;

        public List<SurveysListBean> getSurveysList() {
            return surveysList;
        }

        public void setSurveysList(List<SurveysListBean> surveysList) {
            this.surveysList = surveysList;
        }

        public static class SurveysListBean implements Serializable{
            /**
             * Kept as text with no parsing here, so its format is whatever the setter received.
             */
            private String takenOn;
            private String surveyName;
            /**
             * Stored alongside the numeric userSurveyLogID with no check that the two name the
             * same log entry.
             */
            private String encUserSurveyLogID;
            private int totalAcknowledgedAnswer;
            /**
             * An unset entry reads false, the same as a survey with unacknowledged answers.
             */
            private boolean isAllAcknowledged;
            private int surveyID;
            private int userSurveyLogID;
            private int alertCount;

            public int getSurveyID() {
                return surveyID;
            }

            public void setSurveyID(int surveyID) {
                this.surveyID = surveyID;
            }

            public int getUserSurveyLogID() {
                return userSurveyLogID;
            }

            public void setUserSurveyLogID(int userSurveyLogID) {
                this.userSurveyLogID = userSurveyLogID;
            }

            public String getEncUserSurveyLogID() {
                return encUserSurveyLogID;
            }

            public void setEncUserSurveyLogID(String encUserSurveyLogID) {
                this.encUserSurveyLogID = encUserSurveyLogID;
            }

            public String getSurveyName() {
                return surveyName;
            }

            public void setSurveyName(String surveyName) {
                this.surveyName = surveyName;
            }

            public String getTakenOn() {
                return takenOn;
            }

            public void setTakenOn(String takenOn) {
                this.takenOn = takenOn;
            }

            public int getTotalAcknowledgedAnswer() {
                return totalAcknowledgedAnswer;
            }

            public void setTotalAcknowledgedAnswer(int totalAcknowledgedAnswer) {
                this.totalAcknowledgedAnswer = totalAcknowledgedAnswer;
            }

            /**
             * Under JavaBeans naming, isIsAllAcknowledged and setIsAllAcknowledged form the
             * property "isAllAcknowledged", which matches the field; renaming the field alone
             * breaks that match.
             */
            public boolean isIsAllAcknowledged() {
                return isAllAcknowledged;
            }

            public void setIsAllAcknowledged(boolean isAllAcknowledged) {
                this.isAllAcknowledged = isAllAcknowledged;
            }

            public int getAlertCount() {
                return alertCount;
            }

            public void setAlertCount(int alertCount) {
                this.alertCount = alertCount;
            }
        }
    }

    /**
     * Adds nothing; all of its members are inherited from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse{

    }
}
