/*
 * Holds a survey list result as a tree of plain Serializable beans: a top-level status string, an
 * exception holder and a payload. The payload carries a pending count and a list of surveys. Each
 * survey carries lists of delivery mechanisms, triggers and questions, and each question carries a
 * list of choices. No method validates, converts or computes anything: every getter returns the
 * stored reference and every setter replaces it, so callers share any list they pass in or read
 * out. The nested classes are static, so each level can be built and read on its own without an
 * enclosing instance.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Root object of the tree. Because it implements Serializable, every non-transient field reachable
 * from it must also be serializable at write time, including the whole payload tree. No
 * serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field therefore makes earlier serialized copies unreadable, and reading them throws
 * InvalidClassException.
 */
public class SurveyListModel implements Serializable{

    /**
     * Free text. Nothing here checks it against payload or exception, so a caller must decide
     * which of the two to read, and may find both null or both set.
     */
    private String status;
    /**
     * Null until setPayload is called, so readers must null-check it before descending into the
     * survey list.
     */
    private PayloadBean payload;
    /**
     * Typed as the nested ExceptionBean rather than ExceptionResponse, so only that subtype or its
     * own subclasses can be stored here.
     */
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    /**
     * Accepts null and any text; no check is made.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Replaces the whole payload reference and leaves the previous payload object untouched.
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
     * Adds no fields or methods of its own. It does not declare Serializable itself, so the root
     * model serializes with a non-null exception only when ExceptionResponse is serializable.
     */
    public static class ExceptionBean extends ExceptionResponse{

    }

    /**
     * Groups the pending count with the survey list. The two fields are set independently and
     * never read from each other.
     */
    public static class PayloadBean implements Serializable{

        /**
         * Never recomputed from surveyList: a payload holding three surveys may still report 1 or
         * 5 here. A badge built from this number matches the list length only if whoever sets both
         * keeps them equal. Defaults to 0 when never set, which reads the same as an explicit
         * zero.
         */
        private int surveyPendingCount;
        /**
         * Null until set, which differs from an empty list; loops over it need a null check first.
         */
        private List<SurveyListBean> surveyList;

        public int getSurveyPendingCount() {
            return surveyPendingCount;
        }

        public void setSurveyPendingCount(int surveyPendingCount) {
            this.surveyPendingCount = surveyPendingCount;
        }

        /**
         * Returns the stored list itself, not a copy. Adding or removing elements through the
         * result changes this payload and every other holder of the same list.
         */
        public List<SurveyListBean> getSurveyList() {
            return surveyList;
        }

        /**
         * Keeps the caller's reference, so later changes the caller makes to that list show up
         * here. For serialization, both the list implementation and every element must be
         * serializable.
         */
        public void setSurveyList(List<SurveyListBean> surveyList) {
            this.surveyList = surveyList;
        }

        /**
         * One survey entry. Its id fields are ints that default to 0, and its text and flag fields
         * are Strings that default to null. Several fields are typed Object and accept any value.
         * For serialization each such value must itself be Serializable, or writing the model
         * fails with NotSerializableException.
         */
        public static class SurveyListBean implements Serializable{

            /**
             * Plain numeric id. The nested delivery mechanism, trigger and question beans carry
             * their own surveyID, and nothing here makes those match this one.
             */
            private int surveyID;
            private String name;
            private String description;
            private int clientID;
            private int orgNodeID;
            /**
             * Typed Object, as are programName and several fields below. Reading it as a number
             * needs a type check and a cast by the caller; a wrong cast throws ClassCastException
             * at the use site, not here.
             */
            private Object programID;
            private int diagnosisID;
            private int userTypeID;
            /**
             * Flag held as a String, not a boolean, so tests on it must compare text and handle
             * null. The same holds for active and isPublished.
             */
            private String isRecursive;
            private Object programName;
            /**
             * Object-typed, and this class enforces nothing from it, so a list may hold several
             * entries with the same surveyID.
             */
            private Object allowMultipleSurvey;
            private String active;
            private String isPublished;
            private Object recurrence;
            private String createdByUserName;
            /**
             * Dates at this level are Strings and are not parsed here. The delivery and trigger
             * beans hold dates as Object, and the question and choice beans hold them as long, so
             * date handling must follow the type used at each level.
             */
            private String createdDate;
            private String modifiedByUserName;
            private String modifiedDate;
            private Object surveyFor;
            private String orgNodeName;
            /**
             * These three scheduling fields are Object at the survey level, while
             * SurveyTriggersBean types its timeOfDay as String. Code that moves values between the
             * two levels must convert them rather than assume one type.
             */
            private Object timeOfDay;
            private Object dayOfWeek;
            private Object dateOfMonth;
            /**
             * Numeric log id kept beside the String encUserSurveyLogID. Neither is derived from
             * the other here, so setting one leaves the other unchanged.
             */
            private int userSurveyLogID;
            private String encUserSurveyLogID;
            private String lastDeliveredDate;
            /**
             * Free text with no checked set of values; comparisons are made against whatever
             * string was stored.
             */
            private String surveyStatus;
            /**
             * Held separately from the int surveyID and not derived from it; the two can disagree.
             */
            private String encSurveyID;
            /**
             * Each of these three lists is null until set, and is stored and returned by
             * reference, the same way as PayloadBean's survey list.
             */
            private List<SurveyDeliveryMechanismsBean> surveyDeliveryMechanisms;
            private List<SurveyTriggersBean> surveyTriggers;
            private List<QuestionsBean> questions;

            public int getSurveyID() {
                return surveyID;
            }

            /**
             * Accepts any int, including 0 and negatives; no range check is made.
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

            public String getOrgNodeName() {
                return orgNodeName;
            }

            public void setOrgNodeName(String orgNodeName) {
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

            public String getEncUserSurveyLogID() {
                return encUserSurveyLogID;
            }

            public void setEncUserSurveyLogID(String encUserSurveyLogID) {
                this.encUserSurveyLogID = encUserSurveyLogID;
            }

            public String getLastDeliveredDate() {
                return lastDeliveredDate;
            }

            /**
             * Stored as text without parsing, so an empty or malformed string is accepted as is
             * and only fails later where it is parsed.
             */
            public void setLastDeliveredDate(String lastDeliveredDate) {
                this.lastDeliveredDate = lastDeliveredDate;
            }

            public String getSurveyStatus() {
                return surveyStatus;
            }

            public void setSurveyStatus(String surveyStatus) {
                this.surveyStatus = surveyStatus;
            }

            public String getEncSurveyID() {
                return encSurveyID;
            }

            public void setEncSurveyID(String encSurveyID) {
                this.encSurveyID = encSurveyID;
            }

            public List<SurveyDeliveryMechanismsBean> getSurveyDeliveryMechanisms() {
                return surveyDeliveryMechanisms;
            }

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
             * Returns the list in the order it was stored. Nothing here sorts by
             * QuestionsBean.sequenceNumber, so display order needs an explicit sort if that number
             * is meant to drive it.
             */
            public List<QuestionsBean> getQuestions() {
                return questions;
            }

            public void setQuestions(List<QuestionsBean> questions) {
                this.questions = questions;
            }

            /**
             * One delivery setting of a survey. Its own surveyID back-reference is independent of
             * the parent survey's id.
             */
            public static class SurveyDeliveryMechanismsBean implements Serializable {

                private int surveyDeliveryMechanismID;
                private int surveyID;
                /**
                 * A bare int code with no mapping here. A value of 0 may mean unset or a real code
                 * of zero, and this class cannot tell which.
                 */
                private int surveyDeliveryMechanismTypeID;
                private String active;
                private String createdByUserName;
                /**
                 * Object-typed dates here differ from the parent survey's String dates, so callers
                 * must inspect the runtime type before using them.
                 */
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

                /**
                 * Returns the text flag as stored, possibly null.
                 */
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
             * One trigger of a survey. Like the mechanism bean, it holds its own surveyID, which
             * is not checked against the parent.
             */
            public static class SurveyTriggersBean implements Serializable {

                private int surveyTriggerID;
                /**
                 * An int code with no mapping or validation in this class; it defaults to 0 when
                 * never set.
                 */
                private int surveyTriggerTypeID;
                private int surveyID;
                /**
                 * String here, while dayOfWeek and dateOfMonth stay Object, so each of the three
                 * needs its own handling.
                 */
                private String timeOfDay;
                private Object dayOfWeek;
                private Object dateOfMonth;
                private String createdByUserName;
                /**
                 * Object-typed, like the mechanism bean's dates; no conversion to the long used by
                 * questions is done.
                 */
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
             * One question of a survey. Its choices hang below it in a list, and its own surveyID
             * is not checked against the parent.
             */
            public static class QuestionsBean implements Serializable {

                private int surveyQuestionID;
                private String name;
                private Object help;
                private int surveyID;
                /**
                 * Both this int code and the inputType String describe the question, but nothing
                 * ties them together. Code that chooses a widget must pick which one to trust.
                 */
                private int responseTypeID;
                /**
                 * Stored as given, so duplicates or gaps are not detected. A sort on it keeps ties
                 * in their list order only if the sort is stable, as List.sort and
                 * Collections.sort are.
                 */
                private int sequenceNumber;
                /**
                 * These flag-like fields are Object, not Boolean, so a value may arrive as any
                 * type. Treat null as absent and check the type before casting.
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
                /**
                 * Long dates default to 0 when never set, which is indistinguishable from a stored
                 * 0. The same applies to modifiedDate.
                 */
                private long createdDate;
                private String modifiedByUserName;
                private long modifiedDate;
                /**
                 * Object here, while ChoicesBean holds surveyQuestionChoiceID as an int. Comparing
                 * the two needs a type check or unboxing, because equals across wrapper types is
                 * false: Integer 5 equals Long 5 returns false.
                 */
                private Object surveyQuestionChoiceID;
                /**
                 * Null until set. Each ChoicesBean carries its own surveyQuestionID, which is not
                 * checked against this question's id.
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
                 * Returns the stored list itself, so edits through it change this question's
                 * choices for every holder.
                 */
                public List<ChoicesBean> getChoices() {
                    return choices;
                }

                public void setChoices(List<ChoicesBean> choices) {
                    this.choices = choices;
                }

                /**
                 * One selectable answer of a question, with plain int ids and long dates that
                 * default to 0.
                 */
                public static class ChoicesBean implements Serializable {

                    private int surveyQuestionChoiceID;
                    private int surveyQuestionID;
                    /**
                     * The value and text fields are separate Strings, and neither is derived from
                     * the other. Code that records an answer must choose which one it stores.
                     */
                    private String value;
                    private String text;
                    /**
                     * Free text, not validated against any set of values.
                     */
                    private String notificationType;
                    private String createdByUserName;
                    /**
                     * Defaults to 0 when never set, like the question's long dates.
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

                    /**
                     * Overwrites the stored time unconditionally; no check keeps it at or after
                     * createdDate.
                     */
                    public void setModifiedDate(long modifiedDate) {
                        this.modifiedDate = modifiedDate;
                    }
                }
            }
        }
    }
}
