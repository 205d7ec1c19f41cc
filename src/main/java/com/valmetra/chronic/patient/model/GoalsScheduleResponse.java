/*
 * Models a response envelope of a status string, a payload and an exception part, where the
 * payload holds a list of schedule entries with device, goal-parameter and timing details. Nested
 * static classes mirror the nesting of the data: GoalsScheduleResponse owns one PayloadBean and
 * one ExceptionBean, and PayloadBean owns the list of ComplianceScheduleList entries. All classes
 * only store and return values; nothing is parsed, validated or derived. The exception part reuses
 * ExceptionResponse unchanged through an empty subclass.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

public class GoalsScheduleResponse implements Serializable
{

    /**
     * The status is a free-form string; no set of allowed values is enforced here, so callers
     * compare it themselves.
     */
    private String status;
    private PayloadBean payload;
    /**
     * Payload and exception are separate fields with no rule tying them, so both, either or
     * neither may be null after a response is read.
     */
    private ExceptionBean exception;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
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

    public static class PayloadBean implements Serializable
    {
        /**
         * The list is returned as stored with no copy, so null stays null and an empty list stays
         * empty; callers iterating it must handle null.
         */
        private List<ComplianceScheduleList> complianceScheduleList;

        public List<ComplianceScheduleList> getComplianceScheduleList()
        {
            return complianceScheduleList;
        }

        public void setComplianceScheduleList(List<ComplianceScheduleList> complianceScheduleList)
        {
            this.complianceScheduleList = complianceScheduleList;
        }

        /**
         * Each entry holds one schedule row; its int IDs default to 0 when not set, while its
         * String fields default to null.
         */
        public  static class ComplianceScheduleList implements Serializable
        {

            /**
             * The active flag is a String rather than a boolean, so its meaning depends on the
             * text values callers compare against.
             */
            private String active;
            private String complianceType;
            private String timeUnit;
            /**
             * userDeviceScheduleLogID and userDeviceScheduleID are two distinct IDs with separate
             * accessors; setting one leaves the other untouched.
             */
            private int userDeviceScheduleLogID;
            private String goalParameterType;
            private String goalParameterName;
            private String goalUnit;
            private String goalParameterDesc;
            /**
             * lastUpdateUTC and startDate are kept as raw text; no date parsing or time-zone
             * conversion happens in this class.
             */
            private String lastUpdateUTC;
            private String scheduleDescription;
            /**
             * The numeric device type ID sits beside the deviceTypeName text, and nothing here
             * checks that the two agree.
             */
            private int deviceTypeID;
            private String deviceTypeName;
            private int userDeviceScheduleID;
            private String startDate;

            public int getUserDeviceScheduleID()
            {
                return userDeviceScheduleID;
            }

            public void setUserDeviceScheduleID(int userDeviceScheduleID) {
                this.userDeviceScheduleID = userDeviceScheduleID;
            }

            public String getDeviceTypeName()
            {
                return deviceTypeName;
            }

            public void setDeviceTypeName(String deviceTypeName) {
                this.deviceTypeName = deviceTypeName;
            }

            public int getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(int deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getActive()
            {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getComplianceType() {
                return complianceType;
            }

            public void setComplianceType(String complianceType) {
                this.complianceType = complianceType;
            }

            public String getTimeUnit() {
                return timeUnit;
            }

            public void setTimeUnit(String timeUnit) {
                this.timeUnit = timeUnit;
            }

            public int getUserDeviceScheduleLogID() {
                return userDeviceScheduleLogID;
            }

            public void setUserDeviceScheduleLogID(int userDeviceScheduleLogID) {
                this.userDeviceScheduleLogID = userDeviceScheduleLogID;
            }

            public String getGoalParameterType()
            {
                return goalParameterType;
            }

            public void setGoalParameterType(String goalParameterType) {
                this.goalParameterType = goalParameterType;
            }

            public String getGoalParameterName() {
                return goalParameterName;
            }

            public void setGoalParameterName(String goalParameterName) {
                this.goalParameterName = goalParameterName;
            }

            public String getGoalUnit() {
                return goalUnit;
            }

            public void setGoalUnit(String goalUnit) {
                this.goalUnit = goalUnit;
            }

            public String getGoalParameterDesc() {
                return goalParameterDesc;
            }

            public void setGoalParameterDesc(String goalParameterDesc) {
                this.goalParameterDesc = goalParameterDesc;
            }

            public String getLastUpdateUTC() {
                return lastUpdateUTC;
            }

            public void setLastUpdateUTC(String lastUpdateUTC) {
                this.lastUpdateUTC = lastUpdateUTC;
            }

            public String getStartDate()
            {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getScheduleDescription() {
                return scheduleDescription;
            }

            public void setScheduleDescription(String scheduleDescription) {
                this.scheduleDescription = scheduleDescription;
            }
        }
    }

    /**
     * Adds no members, so an ExceptionBean carries exactly what ExceptionResponse defines, typed
     * for this response.
     */
    public  static class ExceptionBean extends ExceptionResponse {
    }
}
