/*
 * Maps a vital-score response through Gson's @SerializedName annotations into a status string, a
 * payload and an exception part. The payload holds an overall score and a per-device list. Each
 * field's JSON key is fixed by its annotation, so a Java field can be renamed without changing the
 * wire name, while changing the annotation string changes which key is read. Scores and device
 * type IDs are boxed Integers, so they can hold null, and two of them start from field
 * initializers rather than null.
 */
package com.valmetra.chronic.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

public class VitalScore implements Serializable {


    /**
     * status : SUCCESS
     * payload : {"overAllVitalScore":3,"deviceWiseVitalScore":[{"deviceVitalScore":3,"deviceTypeName":"Blood Glucose Meter","deviceTypeID":100001},{"deviceVitalScore":0,"deviceTypeName":"Blood Pressure Monitor","deviceTypeID":100002},{"deviceVitalScore":0,"deviceTypeName":"Weight Scale","deviceTypeID":100003},{"deviceVitalScore":0,"deviceTypeName":"Pulse Oximeter","deviceTypeID":100004},{"deviceVitalScore":0,"deviceTypeName":"Temperature Monitor","deviceTypeID":100005}]}
     * exception :
     */

    @SerializedName("status")
    private String status;
    /**
     * Like StatisticsModel, this payload type and its nested score type implement Serializable,
     * as this outer class does, so a VitalScore that holds a payload can be Java-serialized.
     */
    @SerializedName("payload")
    private PayloadBean payload;
    /**
     * Stays null until set, like payload; ExceptionBean adds nothing to ExceptionResponse.
     */
    @SerializedName("exception")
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
         * overAllVitalScore : 3
         * deviceWiseVitalScore : [{"deviceVitalScore":3,"deviceTypeName":"Blood Glucose Meter","deviceTypeID":100001},{"deviceVitalScore":0,"deviceTypeName":"Blood Pressure Monitor","deviceTypeID":100002},{"deviceVitalScore":0,"deviceTypeName":"Weight Scale","deviceTypeID":100003},{"deviceVitalScore":0,"deviceTypeName":"Pulse Oximeter","deviceTypeID":100004},{"deviceVitalScore":0,"deviceTypeName":"Temperature Monitor","deviceTypeID":100005}]
         */

        @SerializedName("overAllVitalScore")
        private Integer overAllVitalScore;
        @SerializedName("deviceWiseVitalScore")
        private List<DeviceWiseVitalScoreBean> deviceWiseVitalScore;

        /**
         * Returns null, not 0, when no overall score was set, and unboxing it into an int without
         * a check throws NullPointerException.
         */
        public Integer getOverAllVitalScore() {
            return overAllVitalScore;
        }

        public void setOverAllVitalScore(Integer overAllVitalScore) {
            this.overAllVitalScore = overAllVitalScore;
        }

        /**
         * Returns the stored list itself, or null when none was set.
         */
        public List<DeviceWiseVitalScoreBean> getDeviceWiseVitalScore() {
            return deviceWiseVitalScore;
        }

        public void setDeviceWiseVitalScore(List<DeviceWiseVitalScoreBean> deviceWiseVitalScore) {
            this.deviceWiseVitalScore = deviceWiseVitalScore;
        }

        /**
         * Holds one entry per device type. deviceTypeName and deviceTypeUIName come from separate
         * JSON keys and are set independently, so they need not match.
         */
        public static class DeviceWiseVitalScoreBean implements Serializable {
            /**
             * deviceVitalScore : 3
             * deviceTypeName : Blood Glucose Meter
             * deviceTypeID : 100001
             * deviceTypeUIName:Blood Glucose Meter
             */

            @SerializedName("deviceVitalScore")
            private Integer deviceVitalScore = 0;
            @SerializedName("deviceTypeName")
            private String deviceTypeName;
            /**
             * deviceTypeID starts at -1, so an entry whose ID was never set reads -1 rather than
             * null.
             */
            @SerializedName("deviceTypeID")
            private Integer deviceTypeID = -1;

            @SerializedName("deviceTypeUIName")
            private String deviceTypeUIName;

            /**
             * Returns 0 for a freshly built entry because of the initializer, but
             * setDeviceVitalScore(null) leaves null, so unboxing the result should be guarded.
             */
            public Integer getDeviceVitalScore() {
                return deviceVitalScore;
            }

            public void setDeviceVitalScore(Integer deviceVitalScore) {
                this.deviceVitalScore = deviceVitalScore;
            }

            public String getDeviceTypeName() {
                return deviceTypeName;
            }

            public void setDeviceTypeName(String deviceTypeName) {
                this.deviceTypeName = deviceTypeName;
            }

            /**
             * Returns -1 until an ID is set, and null if null was set explicitly.
             */
            public Integer getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(Integer deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getDeviceTypeUIName() {
                return deviceTypeUIName;
            }

            public void setDeviceTypeUIName(String deviceTypeUIName) {
                this.deviceTypeUIName = deviceTypeUIName;
            }
        }
    }

    /**
     * Declares no members, so it carries exactly the fields ExceptionResponse defines.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
