/*
 * Read-only wrapper reply whose nesting runs PayloadBean, DeviceDataBean, TableDataBean and then
 * DataBeanX, which holds one reading. DataBeanX and every class enclosing it are static and
 * Serializable, so a single reading can be stored on its own, as VitalAddNotesActivity receives it
 * through its Intent extras. Its fields have only getters, so a reading cannot be changed after it
 * is built.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response with a patient's device readings: a status, a payload and an exception part. Only the
 * single reading bean DataBeanX is used by callers, so the payload levels above it hold no fields.
 */
public class DeviceReadingModel implements Serializable {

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

        public static class DeviceDataBean implements Serializable {

            public static class TableDataBean implements Serializable {

                public static class DataBeanX implements Serializable {

                    /**
                     * Identifies this reading. VitalAddNotesActivity sends it to attach a note to
                     * the reading.
                     */
                    private int deviceDataID;
                    /**
                     * The reading's userID. VitalAddNotesActivity sends it with the add-note
                     * request, apart from the signed-in user's own ids.
                     */
                    private int userID;
                    private int deviceTypeID;
                    /**
                     * Epoch milliseconds, turned into a Date with DateUtils.millisecondsToDate
                     * before display.
                     */
                    private long modifiedDate;
                    /**
                     * val1 through val12 are twelve generic double slots. This class gives them no
                     * meaning or units, and a slot the reply omits reads as 0.0, which cannot be
                     * told apart from a real zero reading.
                     */
                    private double val1;
                    private double val2;
                    private double val3;
                    private double val4;
                    private double val5;
                    private double val6;
                    private double val7;
                    private double val8;
                    private double val9;
                    private double val10;
                    private double val11;
                    private double val12;

                    public int getDeviceDataID() {
                        return deviceDataID;
                    }

                    public int getUserID() {
                        return userID;
                    }

                    public int getDeviceTypeID() {
                        return deviceTypeID;
                    }

                    public long getModifiedDate() {
                        return modifiedDate;
                    }

                    public double getVal1() {
                        return val1;
                    }

                    public double getVal2() {
                        return val2;
                    }

                    public double getVal3() {
                        return val3;
                    }

                    public double getVal4() {
                        return val4;
                    }

                    public double getVal5() {
                        return val5;
                    }

                    public double getVal6() {
                        return val6;
                    }

                    public double getVal7() {
                        return val7;
                    }

                    public double getVal8() {
                        return val8;
                    }

                    public double getVal9() {
                        return val9;
                    }

                    public double getVal10() {
                        return val10;
                    }

                    public double getVal11() {
                        return val11;
                    }

                    public double getVal12() {
                        return val12;
                    }
                }
            }
        }
    }
}
