/*
 * Plain mutable data holder for a survey response: a top-level object with a status string, a
 * PayloadBean describing one survey, and a field-less ExceptionBean. The payload owns three lists
 * (delivery mechanisms, triggers and questions), and each QuestionsBean owns a list of
 * ChoicesBean, giving a four-level tree. Each type is only fields plus getter/setter pairs, with
 * no constructors, validation or derived values, so data goes in through setters or reflective
 * field population and comes out through getters unchanged. No call order is required: unset
 * primitives read 0 and unset references read null.
 */
package com.valmetra.chronic.more.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper holding a status string, a payload and an exception holder. This outer
 * class and the nested bean classes all declare Serializable.
 */
public class SurveyQuestionListModel implements Serializable{

    /**
     * Kept as raw text; nothing here maps it to a success or failure outcome, so callers must
     * compare the string themselves.
     */
    private String status;
    /**
     * Null on a fresh instance, so code that walks into getPayload().getQuestions() must
     * null-check both levels.
     */
    private PayloadBean payload;
    /**
     * Holds an empty bean, so the only information it carries is whether it is null or present.
     */
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    /**
     * Setters like this one assign with no validation or synchronization; any string is accepted,
     * including null or empty. Sharing one instance across threads while setting needs outside
     * locking.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Stores the given reference as is, with no copy taken, so later changes made through the
     * caller's PayloadBean show up here.
     */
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
     * Has no fields, so Java serialization writes only its class descriptor and a reflective field
     * mapper has nothing to fill in. Any extra data in a source object has nowhere to land.
     */
    public static class ExceptionBean implements Serializable {}

    /**
     * Static nested, so instances hold no hidden reference to a SurveyQuestionListModel and can be
     * created and serialized on their own. No serialVersionUID is declared in any class here, so
     * Java derives one from each class's shape, and adding, removing or retyping a field stops
     * earlier serialized bytes from reading back.
     */
    public static class PayloadBean implements Serializable {

        /**
         * The same survey id also appears on each delivery mechanism, trigger and question.
         * Nothing here checks that these agree, so a tree built by hand can hold mismatched
         * values.
         */
        private int surveyID;
        private String name;
        private String description;
        private int clientID;
        /**
         * Typed Object, like the other Object fields below, so callers must test with instanceof
         * before casting. Java serialization of the whole tree throws NotSerializableException if
         * the value stored here does not implement Serializable.
         */
        private Object orgNodeID;
        private Object programID;
        private int diagnosisID;
        private int userTypeID;
        /**
         * Flag-like values such as this one, active and isPublished are Strings, not booleans. No
         * conversion happens, so checks must compare the exact text, and null is a separate state
         * from any text.
         */
        private String isRecursive;
        private Object publishDate;
        private Object programName;
        private Object allowMultipleSurvey;
        private String active;
        private String isPublished;
        private Object recurrence;
        private String createdByUserName;
        /**
         * A primitive long, so an absent value reads as 0 rather than null. For example, a new
         * PayloadBean returns 0 from getCreatedDate while getPublishDate returns null. The same
         * holds for modifiedDate and lastDeliveredDate.
         */
        private long createdDate;
        private String modifiedByUserName;
        private long modifiedDate;
        private Object surveyFor;
        private Object orgNodeName;
        /**
         * Schedule fields are Object here, while SurveyTriggersBean types its timeOfDay as String,
         * so moving a value between the two needs a cast or a conversion.
         */
        private Object timeOfDay;
        private Object dayOfWeek;
        private Object dateOfMonth;
        private int userSurveyLogID;
        private Object encUserSurveyLogID;
        private long lastDeliveredDate;
        private String surveyStatus;
        private Object encSurveyID;
        private Object surveyStage;
        /**
         * The three lists start as null, not empty, so callers iterating them must guard against
         * null.
         */
        private List<SurveyDeliveryMechanismsBean> surveyDeliveryMechanisms;
        private List<SurveyTriggersBean> surveyTriggers;
        private List<QuestionsBean> questions;

        public int getSurveyID() {
            return surveyID;
        }

        /**
         * Accepts any int, including 0 and negatives. Since 0 is also the value before any call, a
         * stored 0 cannot be told apart from an unset id.
         */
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

        public Object getOrgNodeID() {
            return orgNodeID;
        }

        public void setOrgNodeID(Object orgNodeID) {
            this.orgNodeID = orgNodeID;
        }

        public Object getProgramID() {
            return programID;
        }

        public void setProgramID(Object programID) {
            this.programID = programID;
        }

        public int getDiagnosisID() {
            return diagnosisID;
        }

        public void setDiagnosisID(int diagnosisID) {
            this.diagnosisID = diagnosisID;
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

        public Object getRecurrence() {
            return recurrence;
        }

        public void setRecurrence(Object recurrence) {
            this.recurrence = recurrence;
        }

        public String getCreatedByUserName() {
            return createdByUserName;
        }

        public void setCreatedByUserName(String createdByUserName) {
            this.createdByUserName = createdByUserName;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public String getModifiedByUserName() {
            return modifiedByUserName;
        }

        public void setModifiedByUserName(String modifiedByUserName) {
            this.modifiedByUserName = modifiedByUserName;
        }

        public long getModifiedDate() {
            return modifiedDate;
        }

        public void setModifiedDate(long modifiedDate) {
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

        /**
         * An int that reads 0 when absent, while encUserSurveyLogID below is an Object that stays
         * null when absent.
         */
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

        public long getLastDeliveredDate() {
            return lastDeliveredDate;
        }

        public void setLastDeliveredDate(long lastDeliveredDate) {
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

        public Object getSurveyStage() {
            return surveyStage;
        }

        public void setSurveyStage(Object surveyStage) {
            this.surveyStage = surveyStage;
        }

        /**
         * Returns the live list, not a copy: adding or removing through it changes this bean, and
         * null comes back if nothing was set.
         */
        public List<SurveyDeliveryMechanismsBean> getSurveyDeliveryMechanisms() {
            return surveyDeliveryMechanisms;
        }

        /**
         * Keeps the caller's list reference, so the caller and this bean share one list after the
         * call.
         */
        public void setSurveyDeliveryMechanisms(List<SurveyDeliveryMechanismsBean> surveyDeliveryMechanisms) {
            this.surveyDeliveryMechanisms = surveyDeliveryMechanisms;
        }

        public List<SurveyTriggersBean> getSurveyTriggers() {
            return surveyTriggers;
        }

        public void setSurveyTriggers(List<SurveyTriggersBean> surveyTriggers) {
            this.surveyTriggers = surveyTriggers;
        }

        /**
         * Order is whatever the list was given in. Nothing here sorts by
         * QuestionsBean.sequenceNumber, so callers that need that order must sort the list
         * themselves.
         */
        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        /**
         * One delivery entry for the survey. Its date fields are Object, unlike the long dates on
         * the payload, so a missing date stays null here rather than reading 0.
         */
        public static class SurveyDeliveryMechanismsBean implements Serializable {

            private int surveyDeliveryMechanismID;
            private int surveyID;
            /**
             * A bare int code with no mapping in this code. An unset field reads 0, which cannot
             * be told apart from a stored 0.
             */
            private int surveyDeliveryMechanismTypeID;
            private String active;
            private String createdByUserName;
            private Object createdDate;
            private String modifiedByUserName;
            private Object modifiedDate;

            public int getSurveyDeliveryMechanismID() {
                return surveyDeliveryMechanismID;
            }

            public void setSurveyDeliveryMechanismID(int surveyDeliveryMechanismID) {
                this.surveyDeliveryMechanismID = surveyDeliveryMechanismID;
            }

            public int getSurveyID() {
                return surveyID;
            }

            public void setSurveyID(int surveyID) {
                this.surveyID = surveyID;
            }

            public int getSurveyDeliveryMechanismTypeID() {
                return surveyDeliveryMechanismTypeID;
            }

            public void setSurveyDeliveryMechanismTypeID(int surveyDeliveryMechanismTypeID) {
                this.surveyDeliveryMechanismTypeID = surveyDeliveryMechanismTypeID;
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

            public Object getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(Object modifiedDate) {
                this.modifiedDate = modifiedDate;
            }
        }

        /**
         * One entry of surveyTriggers. It repeats surveyID from the payload, but no link between
         * the two is enforced.
         */
        public static class SurveyTriggersBean implements Serializable {

            private int surveyTriggerID;
            private int surveyTriggerTypeID;
            private int surveyID;
            /**
             * String here, whereas the payload's timeOfDay is Object. No parsing into a time is
             * done.
             */
            private String timeOfDay;
            private Object dayOfWeek;
            private Object dateOfMonth;
            private String createdByUserName;
            private Object createdDate;
            private String modifiedByUserName;
            private Object modifiedDate;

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

            public Object getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(Object modifiedDate) {
                this.modifiedDate = modifiedDate;
            }
        }

        /**
         * One question with its choices. equals and hashCode are inherited from Object, so two
         * questions with identical fields are still unequal, and a List can hold duplicates
         * without any check.
         */
        public static class QuestionsBean implements Serializable {

            private int surveyQuestionID;
            private String name;
            private Object help;
            private int surveyID;
            private int responseTypeID;
            /**
             * Stored as given; nothing checks it for uniqueness or ordering against the other
             * questions in the same list.
             */
            private int sequenceNumber;
            /**
             * This field and isVisible hold flag-like values untyped. Unlike the String flags on
             * this class, the caller must inspect the runtime type before reading them.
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
            private String active;
            private String createdByUserName;
            private long createdDate;
            private String modifiedByUserName;
            private long modifiedDate;
            /**
             * Typed Object here, while ChoicesBean stores the same-named field as int, so
             * comparing the two needs unboxing or a conversion by the caller.
             */
            private Object surveyQuestionChoiceID;
            /**
             * Each ChoicesBean points back through its own surveyQuestionID, and nothing keeps
             * that id equal to this question's surveyQuestionID.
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

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }

            public String getModifiedByUserName() {
                return modifiedByUserName;
            }

            public void setModifiedByUserName(String modifiedByUserName) {
                this.modifiedByUserName = modifiedByUserName;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(long modifiedDate) {
                this.modifiedDate = modifiedDate;
            }

            public Object getSurveyQuestionChoiceID() {
                return surveyQuestionChoiceID;
            }

            public void setSurveyQuestionChoiceID(Object surveyQuestionChoiceID) {
                this.surveyQuestionChoiceID = surveyQuestionChoiceID;
            }

            /**
             * Like the payload's list getters, returns the live list or null.
             */
            public List<ChoicesBean> getChoices() {
                return choices;
            }

            public void setChoices(List<ChoicesBean> choices) {
                this.choices = choices;
            }

            /**
             * Leaf of the tree. Every field is a String or a primitive, so it holds no Object
             * values and serializes without depending on runtime types supplied from outside.
             */
            public static class ChoicesBean implements Serializable {

                private int surveyQuestionChoiceID;
                private int surveyQuestionID;
                private String value;
                private String text;
                /**
                 * Kept as free text; no set of allowed values is checked.
                 */
                private String notificationType;
                private String createdByUserName;
                /**
                 * A primitive long like the payload dates, so an absent timestamp reads as 0.
                 */
                private long createdDate;
                private String modifiedByUserName;
                private long modifiedDate;

                public int getSurveyQuestionChoiceID() {
                    return surveyQuestionChoiceID;
                }

                public void setSurveyQuestionChoiceID(int surveyQuestionChoiceID) {
                    this.surveyQuestionChoiceID = surveyQuestionChoiceID;
                }

                /**
                 * Set independently of the list that holds this choice, so moving a choice into
                 * another question's list does not update this id.
                 */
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

                public long getCreatedDate() {
                    return createdDate;
                }

                public void setCreatedDate(long createdDate) {
                    this.createdDate = createdDate;
                }

                public String getModifiedByUserName() {
                    return modifiedByUserName;
                }

                public void setModifiedByUserName(String modifiedByUserName) {
                    this.modifiedByUserName = modifiedByUserName;
                }

                public long getModifiedDate() {
                    return modifiedDate;
                }

                public void setModifiedDate(long modifiedDate) {
                    this.modifiedDate = modifiedDate;
                }
            }
        }
    }
}
