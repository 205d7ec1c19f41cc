/*
 * Holds the dashboard response envelope. Its payload has three parts: the linked devices, each
 * with its latest reading and a ThresholdDataBean; a pending-survey count; and the pending surveys
 * themselves. The surveys reuse SurveyListModel's survey bean rather than a type of their own. The
 * count and the list are separate fields, and nothing here keeps them in step.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.valmetra.chronic.more.model.SurveyListModel;
import java.io.Serializable;
import java.util.List;

/**
 * Response of the patient dashboard endpoint: the patient's linked devices with their latest
 * reading, and the surveys still pending.
 */
public class GetUserDashboardModel implements Serializable {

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

    /**
     * Adds nothing to ExceptionResponse; it only types the exception field.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null until set; nothing here initialises it, so check it before iterating.
         */
        private List<LinkedDevicesBean> linkedDevices;
        /**
         * An int that defaults to 0 when unset. It is read as sent and not derived from
         * surveyList's size.
         */
        private int surveyPendingCount;
        /**
         * Entries are SurveyListModel.PayloadBean.SurveyListBean, so a change to that nested class
         * changes what this list holds.
         */
        private List<SurveyListModel.PayloadBean.SurveyListBean> surveyList;

        public List<LinkedDevicesBean> getLinkedDevices() {
            return linkedDevices;
        }

        public void setLinkedDevices(List<LinkedDevicesBean> linkedDevices) {
            this.linkedDevices = linkedDevices;
        }

        public int getSurveyPendingCount() {
            return surveyPendingCount;
        }

        public void setSurveyPendingCount(int surveyPendingCount) {
            this.surveyPendingCount = surveyPendingCount;
        }

        public List<SurveyListModel.PayloadBean.SurveyListBean> getSurveyList() {
            return surveyList;
        }

        public void setSurveyList(List<SurveyListModel.PayloadBean.SurveyListBean> surveyList) {
            this.surveyList = surveyList;
        }

        /**
         * A device linked to the patient with its latest reading (val1, and val2 for a second
         * value such as the diastolic pressure) and the thresholds that rate it.
         */
        public static class LinkedDevicesBean implements Serializable {

            /**
             * An int code whose meaning is decided outside this class; 0 if absent.
             */
            private int deviceTypeID;
            private String deviceName;
            private String readingUnit;
            /**
             * Held as a long, unlike the string start times of the schedule beans, so no parsing
             * is needed to read it.
             */
            private long readingDateTime;
            /**
             * val1 and val2 are doubles and default to 0.0, so a reading with a single value
             * leaves val2 at 0.0 when the response omits it.
             */
            private double val1;
            private double val2;
            /**
             * Null when the response carries no threshold data.
             */
            private ThresholdDataBean thresholdData;

            public int getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(int deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getReadingUnit() {
                return readingUnit;
            }

            public void setReadingUnit(String readingUnit) {
                this.readingUnit = readingUnit;
            }

            public long getReadingDateTime() {
                return readingDateTime;
            }

            public void setReadingDateTime(long readingDateTime) {
                this.readingDateTime = readingDateTime;
            }

            public double getVal1() {
                return val1;
            }

            public void setVal1(double val1) {
                this.val1 = val1;
            }

            public double getVal2() {
                return val2;
            }

            public void setVal2(double val2) {
                this.val2 = val2;
            }

            public ThresholdDataBean getThresholdData() {
                return thresholdData;
            }

            public void setThresholdData(ThresholdDataBean thresholdData) {
                this.thresholdData = thresholdData;
            }
        }
    }
}
