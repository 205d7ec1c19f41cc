/*
 * Holds the response to a patient survey request as a tree of plain serializable beans: a
 * top-level status string, a payload describing one survey, and an exception part. The payload
 * carries the survey's settings, a list of trigger records and a list of questions, and each
 * question carries its own list of answer choices alongside fields for the user's response. Every
 * class only stores and returns values through getters and setters, with no validation, parsing or
 * defaulting, so the code that fills the tree decides what each field contains. Nothing here links
 * the nested records to one another beyond holding them in lists.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container for one reply. Implementing Serializable lets the graph be written with Java
 * serialization, which succeeds only when every non-null object reachable from it is itself
 * serializable at run time, including list elements and Object-typed fields.
 */
public class PatientSurveyAnswerModel implements Serializable {

    /**
     * Kept as raw text. No code ties its value to whether payload or exception is set, so callers
     * have to inspect those fields themselves.
     */
    private String status;
    /**
     * Null until setPayload is called. getPayload returns this same reference, so changes made
     * through the returned object show up in the model.
     */
    private PayloadBean payload;
    /**
     * Typed as the nested ExceptionBean rather than ExceptionResponse, so the setter needs an
     * ExceptionBean instance. ExceptionBean adds nothing, so all its content comes from the
     * superclass.
     */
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
     * Survey record inside the payload: scalar settings, audit strings, log and stage numbers,
     * plus three lists. Its int fields default to 0 when never set, so a 0 read from any of them
     * cannot be told apart from a value that was never supplied.
     */
    public static class PayloadBean implements Serializable {

        /**
         * The same kind of number also appears on each SurveyTriggersBean and QuestionsBean, and
         * the model does not check that they agree.
         */
        private int surveyID;
        private String name;
        private String description;
        private int clientID;
        private int orgNodeID;
        /**
         * Object-typed fields such as this one keep whatever value was stored, with no conversion.
         * Readers need an instanceof check before casting, since a wrong cast throws
         * ClassCastException.
         */
        private Object programID;
        private Object diagnosisID;
        /**
         * Flag-like fields here and below (forCarePlan, isRecursive, active, isPublished) are
         * stored as strings rather than booleans, so comparisons must match the exact text that
         * was stored.
         */
        private String forCarePlan;
        private int userTypeID;
        private String isRecursive;
        private Object publishDate;
        private Object programName;
        private Object allowMultipleSurvey;
        private String active;
        private String isPublished;
        private String recurrence;
        private String createdByUserName;
        /**
         * Date fields are held as unparsed strings. Any ordering or date arithmetic needs the
         * reader to parse them first, and they read as null if never set.
         */
        private String createdDate;
        private String modifiedByUserName;
        private String modifiedDate;
        private Object surveyFor;
        private Object orgNodeName;
        private Object timeOfDay;
        private Object dayOfWeek;
        private Object dateOfMonth;
        /**
         * A field of the same name exists on each QuestionsBean. The two are stored separately, so
         * setting one leaves the other unchanged.
         */
        private int userSurveyLogID;
        private Object encUserSurveyLogID;
        private String lastDeliveredDate;
        private String surveyStatus;
        private Object encSurveyID;
        private Object surveyTriggerType;
        /**
         * Plain int with no range check. The setter accepts any value, including negative ones.
         */
        private int surveyStage;
        /**
         * Held as a bare Object, separate from the per-question response fields and the per-choice
         * userChoiceResponse. Nothing here copies values between them.
         */
        private Object userSurveyResponses;
        /**
         * Wildcard list: its elements can be read only as Object, and nothing but null can be
         * added through this reference. Code needing typed elements must cast each one.
         */
        private List<?> surveyDeliveryMechanisms;
        /**
         * Trigger records for this survey. The field is null if never set, so iteration needs a
         * null check first.
         */
        private List<SurveyTriggersBean> surveyTriggers;
        /**
         * Questions in whatever order the list was supplied. Nothing in this class sorts them by
         * sequenceNumber.
         */
        private List<QuestionsBean> questions;

        public int getSurveyID() {
            return surveyID;
        }

        public void setSurveyID(int surveyID) {
            this.surveyID = surveyID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getClientID() {
            return clientID;
        }

        public void setClientID(int clientID) {
            this.clientID = clientID;
        }

        public int getOrgNodeID() {
            return orgNodeID;
        }

        public void setOrgNodeID(int orgNodeID) {
            this.orgNodeID = orgNodeID;
        }

        public Object getProgramID() {
            return programID;
        }

        public void setProgramID(Object programID) {
            this.programID = programID;
        }

        public Object getDiagnosisID() {
            return diagnosisID;
        }

        public void setDiagnosisID(Object diagnosisID) {
            this.diagnosisID = diagnosisID;
        }

        public String getForCarePlan() {
            return forCarePlan;
        }

        public void setForCarePlan(String forCarePlan) {
            this.forCarePlan = forCarePlan;
        }

        public int getUserTypeID() {
            return userTypeID;
        }

        public void setUserTypeID(int userTypeID) {
            this.userTypeID = userTypeID;
        }

        public String getIsRecursive() {
            return isRecursive;
        }

        public void setIsRecursive(String isRecursive) {
            this.isRecursive = isRecursive;
        }

        public Object getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(Object publishDate) {
            this.publishDate = publishDate;
        }

        public Object getProgramName() {
            return programName;
        }

        public void setProgramName(Object programName) {
            this.programName = programName;
        }

        public Object getAllowMultipleSurvey() {
            return allowMultipleSurvey;
        }

        public void setAllowMultipleSurvey(Object allowMultipleSurvey) {
            this.allowMultipleSurvey = allowMultipleSurvey;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getIsPublished() {
            return isPublished;
        }

        public void setIsPublished(String isPublished) {
            this.isPublished = isPublished;
        }

        public String getRecurrence() {
            return recurrence;
        }

        public void setRecurrence(String recurrence) {
            this.recurrence = recurrence;
        }

        public String getCreatedByUserName() {
            return createdByUserName;
        }

        public void setCreatedByUserName(String createdByUserName) {
            this.createdByUserName = createdByUserName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getModifiedByUserName() {
            return modifiedByUserName;
        }

        public void setModifiedByUserName(String modifiedByUserName) {
            this.modifiedByUserName = modifiedByUserName;
        }

        public String getModifiedDate() {
            return modifiedDate;
        }

        public void setModifiedDate(String modifiedDate) {
            this.modifiedDate = modifiedDate;
        }

        public Object getSurveyFor() {
            return surveyFor;
        }

        public void setSurveyFor(Object surveyFor) {
            this.surveyFor = surveyFor;
        }

        public Object getOrgNodeName() {
            return orgNodeName;
        }

        public void setOrgNodeName(Object orgNodeName) {
            this.orgNodeName = orgNodeName;
        }

        public Object getTimeOfDay() {
            return timeOfDay;
        }

        public void setTimeOfDay(Object timeOfDay) {
            this.timeOfDay = timeOfDay;
        }

        public Object getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(Object dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public Object getDateOfMonth() {
            return dateOfMonth;
        }

        public void setDateOfMonth(Object dateOfMonth) {
            this.dateOfMonth = dateOfMonth;
        }

        public int getUserSurveyLogID() {
            return userSurveyLogID;
        }

        public void setUserSurveyLogID(int userSurveyLogID) {
            this.userSurveyLogID = userSurveyLogID;
        }

        public Object getEncUserSurveyLogID() {
            return encUserSurveyLogID;
        }

        public void setEncUserSurveyLogID(Object encUserSurveyLogID) {
            this.encUserSurveyLogID = encUserSurveyLogID;
        }

        public String getLastDeliveredDate() {
            return lastDeliveredDate;
        }

        public void setLastDeliveredDate(String lastDeliveredDate) {
            this.lastDeliveredDate = lastDeliveredDate;
        }

        public String getSurveyStatus() {
            return surveyStatus;
        }

        public void setSurveyStatus(String surveyStatus) {
            this.surveyStatus = surveyStatus;
        }

        public Object getEncSurveyID() {
            return encSurveyID;
        }

        public void setEncSurveyID(Object encSurveyID) {
            this.encSurveyID = encSurveyID;
        }

        public Object getSurveyTriggerType() {
            return surveyTriggerType;
        }

        public void setSurveyTriggerType(Object surveyTriggerType) {
            this.surveyTriggerType = surveyTriggerType;
        }

        public int getSurveyStage() {
            return surveyStage;
        }

        public void setSurveyStage(int surveyStage) {
            this.surveyStage = surveyStage;
        }

        public Object getUserSurveyResponses() {
            return userSurveyResponses;
        }

        public void setUserSurveyResponses(Object userSurveyResponses) {
            this.userSurveyResponses = userSurveyResponses;
        }

        public List<?> getSurveyDeliveryMechanisms() {
            return surveyDeliveryMechanisms;
        }

        public void setSurveyDeliveryMechanisms(List<?> surveyDeliveryMechanisms) {
            this.surveyDeliveryMechanisms = surveyDeliveryMechanisms;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing triggers through the
         * result changes this payload.
         */
        public List<SurveyTriggersBean> getSurveyTriggers() {
            return surveyTriggers;
        }

        public void setSurveyTriggers(List<SurveyTriggersBean> surveyTriggers) {
            this.surveyTriggers = surveyTriggers;
        }

        /**
         * Same reference as the field, so edits to the returned list change the payload's
         * questions directly.
         */
        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * are visible through getQuestions.
         */
        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        /**
         * One trigger record of a survey. Unlike PayloadBean, timeOfDay here is a String and
         * createdDate an Object, so same-named fields at the two levels cannot be assigned to each
         * other without conversion.
         */
        public static class SurveyTriggersBean implements Serializable {

            private int surveyTriggerID;
            /**
             * Int counterpart of the payload's Object-typed surveyTriggerType. The two are
             * independent fields and are not kept in step.
             */
            private int surveyTriggerTypeID;
            /**
             * Back-reference to the owning survey as an int. It defaults to 0 and is not checked
             * against PayloadBean.surveyID.
             */
            private int surveyID;
            private String timeOfDay;
            private Object dayOfWeek;
            private Object dateOfMonth;
            private String createdByUserName;
            /**
             * Object rather than String, unlike every other createdDate field in this file, so
             * reading it as text needs a type check.
             */
            private Object createdDate;
            private String modifiedByUserName;
            private String modifiedDate;

            public int getSurveyTriggerID() {
                return surveyTriggerID;
            }

            public void setSurveyTriggerID(int surveyTriggerID) {
                this.surveyTriggerID = surveyTriggerID;
            }

            public int getSurveyTriggerTypeID() {
                return surveyTriggerTypeID;
            }

            public void setSurveyTriggerTypeID(int surveyTriggerTypeID) {
                this.surveyTriggerTypeID = surveyTriggerTypeID;
            }

            public int getSurveyID() {
                return surveyID;
            }

            public void setSurveyID(int surveyID) {
                this.surveyID = surveyID;
            }

            public String getTimeOfDay() {
                return timeOfDay;
            }

            public void setTimeOfDay(String timeOfDay) {
                this.timeOfDay = timeOfDay;
            }

            public Object getDayOfWeek() {
                return dayOfWeek;
            }

            public void setDayOfWeek(Object dayOfWeek) {
                this.dayOfWeek = dayOfWeek;
            }

            public Object getDateOfMonth() {
                return dateOfMonth;
            }

            public void setDateOfMonth(Object dateOfMonth) {
                this.dateOfMonth = dateOfMonth;
            }

            public String getCreatedByUserName() {
                return createdByUserName;
            }

            public void setCreatedByUserName(String createdByUserName) {
                this.createdByUserName = createdByUserName;
            }

            public Object getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(Object createdDate) {
                this.createdDate = createdDate;
            }

            public String getModifiedByUserName() {
                return modifiedByUserName;
            }

            public void setModifiedByUserName(String modifiedByUserName) {
                this.modifiedByUserName = modifiedByUserName;
            }

            public String getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(String modifiedDate) {
                this.modifiedDate = modifiedDate;
            }
        }

        /**
         * One survey question together with the user's recorded answer. It holds the question's
         * definition fields, audit strings, a free-text answer, a selected choice id and the list
         * of offered choices.
         */
        public static class QuestionsBean implements Serializable{

            private int surveyQuestionID;
            private String name;
            private Object help;
            private int surveyID;
            private int responseTypeID;
            /**
             * Stored exactly as given, with no uniqueness or range check. Two questions may carry
             * the same number, and callers that want display order must sort by it themselves.
             */
            private int sequenceNumber;
            /**
             * The display and behaviour options from here through imageUrl are untyped Objects,
             * except inputType, so each may hold any value or null.
             */
            private Object isRequested;
            private Object isVisible;
            private Object isStartWithNewLine;
            private Object choicesOrder;
            private Object columnCount;
            private Object hasOther;
            private String inputType;
            private Object placeHolder;
            private Object optionsCaption;
            private Object maxRateDescription;
            private Object minRateDescription;
            private Object imageUrl;
            private String active;
            private String createdByUserName;
            private String createdDate;
            private String modifiedByUserName;
            private String modifiedDate;
            /**
             * Free-text answer slot, kept apart from the per-choice userChoiceResponse fields. The
             * model lets a question carry a comment and choice answers at the same time.
             */
            private String userCommentResponse;
            /**
             * Shares its name with ChoicesBean.userSurveyResponseID but is stored separately. An
             * unset value reads as 0.
             */
            private int userSurveyResponseID;
            /**
             * Kept as a string. ChoicesBean has a similar field named isAcknowledged, and the two
             * are separate and not synchronised.
             */
            private String acknowledged;
            private int userSurveyLogID;
            /**
             * Holds at most one choice id, and an unset value reads as 0. It is not checked
             * against the ids in the choices list.
             */
            private int surveyQuestionChoiceID;
            /**
             * Options offered for the question. getChoices returns this same list, and a null here
             * means none were set.
             */
            private List<ChoicesBean> choices;

            public int getSurveyQuestionID() {
                return surveyQuestionID;
            }

            public void setSurveyQuestionID(int surveyQuestionID) {
                this.surveyQuestionID = surveyQuestionID;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getHelp() {
                return help;
            }

            public void setHelp(Object help) {
                this.help = help;
            }

            public int getSurveyID() {
                return surveyID;
            }

            public void setSurveyID(int surveyID) {
                this.surveyID = surveyID;
            }

            public int getResponseTypeID() {
                return responseTypeID;
            }

            public void setResponseTypeID(int responseTypeID) {
                this.responseTypeID = responseTypeID;
            }

            public int getSequenceNumber() {
                return sequenceNumber;
            }

            public void setSequenceNumber(int sequenceNumber) {
                this.sequenceNumber = sequenceNumber;
            }

            public Object getIsRequested() {
                return isRequested;
            }

            public void setIsRequested(Object isRequested) {
                this.isRequested = isRequested;
            }

            public Object getIsVisible() {
                return isVisible;
            }

            public void setIsVisible(Object isVisible) {
                this.isVisible = isVisible;
            }

            public Object getIsStartWithNewLine() {
                return isStartWithNewLine;
            }

            public void setIsStartWithNewLine(Object isStartWithNewLine) {
                this.isStartWithNewLine = isStartWithNewLine;
            }

            public Object getChoicesOrder() {
                return choicesOrder;
            }

            public void setChoicesOrder(Object choicesOrder) {
                this.choicesOrder = choicesOrder;
            }

            public Object getColumnCount() {
                return columnCount;
            }

            public void setColumnCount(Object columnCount) {
                this.columnCount = columnCount;
            }

            public Object getHasOther() {
                return hasOther;
            }

            public void setHasOther(Object hasOther) {
                this.hasOther = hasOther;
            }

            public String getInputType() {
                return inputType;
            }

            public void setInputType(String inputType) {
                this.inputType = inputType;
            }

            public Object getPlaceHolder() {
                return placeHolder;
            }

            public void setPlaceHolder(Object placeHolder) {
                this.placeHolder = placeHolder;
            }

            public Object getOptionsCaption() {
                return optionsCaption;
            }

            public void setOptionsCaption(Object optionsCaption) {
                this.optionsCaption = optionsCaption;
            }

            public Object getMaxRateDescription() {
                return maxRateDescription;
            }

            public void setMaxRateDescription(Object maxRateDescription) {
                this.maxRateDescription = maxRateDescription;
            }

            public Object getMinRateDescription() {
                return minRateDescription;
            }

            public void setMinRateDescription(Object minRateDescription) {
                this.minRateDescription = minRateDescription;
            }

            public Object getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(Object imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getCreatedByUserName() {
                return createdByUserName;
            }

            public void setCreatedByUserName(String createdByUserName) {
                this.createdByUserName = createdByUserName;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }

            public String getModifiedByUserName() {
                return modifiedByUserName;
            }

            public void setModifiedByUserName(String modifiedByUserName) {
                this.modifiedByUserName = modifiedByUserName;
            }

            public String getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(String modifiedDate) {
                this.modifiedDate = modifiedDate;
            }

            public String getUserCommentResponse() {
                return userCommentResponse;
            }

            public void setUserCommentResponse(String userCommentResponse) {
                this.userCommentResponse = userCommentResponse;
            }

            public int getUserSurveyResponseID() {
                return userSurveyResponseID;
            }

            public void setUserSurveyResponseID(int userSurveyResponseID) {
                this.userSurveyResponseID = userSurveyResponseID;
            }

            public String getAcknowledged() {
                return acknowledged;
            }

            public void setAcknowledged(String acknowledged) {
                this.acknowledged = acknowledged;
            }

            public int getUserSurveyLogID() {
                return userSurveyLogID;
            }

            public void setUserSurveyLogID(int userSurveyLogID) {
                this.userSurveyLogID = userSurveyLogID;
            }

            public int getSurveyQuestionChoiceID() {
                return surveyQuestionChoiceID;
            }

            public void setSurveyQuestionChoiceID(int surveyQuestionChoiceID) {
                this.surveyQuestionChoiceID = surveyQuestionChoiceID;
            }

            /**
             * Returns the live list, so adding, removing or reordering choices through it changes
             * this question.
             */
            public List<ChoicesBean> getChoices() {
                return choices;
            }

            public void setChoices(List<ChoicesBean> choices) {
                this.choices = choices;
            }

            /**
             * One selectable option of a question, together with the user's response fields for
             * that option.
             */
            public static class ChoicesBean implements Serializable{

                private int surveyQuestionChoiceID;
                /**
                 * Back-reference to the owning question. It is not checked against
                 * QuestionsBean.surveyQuestionID.
                 */
                private int surveyQuestionID;
                /**
                 * value and text are two separate strings with no enforced link between them. The
                 * setters accept null or empty strings alike.
                 */
                private String value;
                private String text;
                private String notificationType;
                private String createdByUserName;
                private String createdDate;
                private String modifiedByUserName;
                private String modifiedDate;
                /**
                 * Per-choice response held as a string. Each choice keeps its own, so several
                 * choices in one question can each have a response set.
                 */
                private String userChoiceResponse;
                private int userSurveyResponseID;
                /**
                 * Differs in name from QuestionsBean's acknowledged field, and is stored
                 * independently of it.
                 */
                private String isAcknowledged;

                public int getSurveyQuestionChoiceID() {
                    return surveyQuestionChoiceID;
                }

                public void setSurveyQuestionChoiceID(int surveyQuestionChoiceID) {
                    this.surveyQuestionChoiceID = surveyQuestionChoiceID;
                }

                public int getSurveyQuestionID() {
                    return surveyQuestionID;
                }

                public void setSurveyQuestionID(int surveyQuestionID) {
                    this.surveyQuestionID = surveyQuestionID;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getNotificationType() {
                    return notificationType;
                }

                public void setNotificationType(String notificationType) {
                    this.notificationType = notificationType;
                }

                public String getCreatedByUserName() {
                    return createdByUserName;
                }

                public void setCreatedByUserName(String createdByUserName) {
                    this.createdByUserName = createdByUserName;
                }

                public String getCreatedDate() {
                    return createdDate;
                }

                public void setCreatedDate(String createdDate) {
                    this.createdDate = createdDate;
                }

                public String getModifiedByUserName() {
                    return modifiedByUserName;
                }

                public void setModifiedByUserName(String modifiedByUserName) {
                    this.modifiedByUserName = modifiedByUserName;
                }

                public String getModifiedDate() {
                    return modifiedDate;
                }

                public void setModifiedDate(String modifiedDate) {
                    this.modifiedDate = modifiedDate;
                }

                public String getUserChoiceResponse() {
                    return userChoiceResponse;
                }

                public void setUserChoiceResponse(String userChoiceResponse) {
                    this.userChoiceResponse = userChoiceResponse;
                }

                public int getUserSurveyResponseID() {
                    return userSurveyResponseID;
                }

                public void setUserSurveyResponseID(int userSurveyResponseID) {
                    this.userSurveyResponseID = userSurveyResponseID;
                }

                public String getIsAcknowledged() {
                    return isAcknowledged;
                }

                public void setIsAcknowledged(String isAcknowledged) {
                    this.isAcknowledged = isAcknowledged;
                }
            }
        }
    }

    /**
     * Adds no members, so it exposes exactly what ExceptionResponse provides. It does not declare
     * Serializable itself, so serializing a model with this field set depends on that superclass
     * being serializable.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
