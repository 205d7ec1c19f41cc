package com.brareren.hicarelibrary.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reading thresholds of one device type, with one parameter entry per measured value.
 */
public class ThresholdDataBean implements Serializable {

    private int deviceTypeID;
    private List<ParametersBean> parameters;

    public int getDeviceTypeID() {
        return deviceTypeID;
    }

    public void setDeviceTypeID(int deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public List<ParametersBean> getParameters() {
        return parameters;
    }

    public void setParameters(List<ParametersBean> parameters) {
        this.parameters = parameters;
    }

    public static class ParametersBean implements Serializable {

        private String parameterName;
        private String parameterUnit;
        private double lowerLower;
        private double lower;
        private double higher;
        private double higherHigher;

        public String getParameterName() {
            return parameterName;
        }

        public void setParameterName(String parameterName) {
            this.parameterName = parameterName;
        }

        public String getParameterUnit() {
            return parameterUnit;
        }

        public void setParameterUnit(String parameterUnit) {
            this.parameterUnit = parameterUnit;
        }

        public double getLowerLower() {
            return lowerLower;
        }

        public void setLowerLower(double lowerLower) {
            this.lowerLower = lowerLower;
        }

        public double getLower() {
            return lower;
        }

        public void setLower(double lower) {
            this.lower = lower;
        }

        public double getHigher() {
            return higher;
        }

        public void setHigher(double higher) {
            this.higher = higher;
        }

        public double getHigherHigher() {
            return higherHigher;
        }

        public void setHigherHigher(double higherHigher) {
            this.higherHigher = higherHigher;
        }
    }
}
