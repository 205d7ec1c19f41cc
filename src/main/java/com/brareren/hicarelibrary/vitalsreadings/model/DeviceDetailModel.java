/*
 * Holds one reply about a patient's devices as a tree of plain beans: a status, a payload with the
 * readings, and an exception part. The payload gives the readings two ways, as rows per device in
 * tableData and as chart series in graphData, with diagnosis device lists and threshold entries
 * beside them. Every class in the tree implements Serializable, since Java serialization of the
 * reply fails with NotSerializableException when any nested object's class does not. Fields start
 * null or 0 and change only through the setters, which do no checks or copies.
 */
package com.brareren.hicarelibrary.vitalsreadings.model;

import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a patient's device readings as table and graph data, with the thresholds per device type.
 */
public class DeviceDetailModel implements Serializable {

    /**
     * Kept as the raw string from the reply; nothing here interprets it, so callers decide which
     * values mean success.
     */
    private String status;
    /**
     * Null until set, and every nested getter can also return null, so readers check each level
     * before walking down.
     */
    private PayloadBean payload;
    /**
     * Typed as the nested ExceptionBean, which carries exactly what ExceptionResponse holds.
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
     * Groups the parts of the readings reply. Lists are stored and returned as given, so changes a
     * caller makes to a returned list show in this bean.
     */
    public static class PayloadBean implements Serializable {

        /**
         * The readings themselves, shaped for a table and for a chart.
         */
        private DeviceDataBean deviceData;
        /**
         * One entry per diagnosis, each naming device type ids.
         */
        private List<DiagnosisDataBean> diagnosisData;
        /**
         * Threshold entries per device type; their fields live in ThresholdDataBean.
         */
        private List<ThresholdDataBean> thresholdData;

        public DeviceDataBean getDeviceData() {
            return deviceData;
        }

        public void setDeviceData(DeviceDataBean deviceData) {
            this.deviceData = deviceData;
        }

        public List<DiagnosisDataBean> getDiagnosisData() {
            return diagnosisData;
        }

        public void setDiagnosisData(List<DiagnosisDataBean> diagnosisData) {
            this.diagnosisData = diagnosisData;
        }

        public List<ThresholdDataBean> getThresholdData() {
            return thresholdData;
        }

        public void setThresholdData(List<ThresholdDataBean> thresholdData) {
            this.thresholdData = thresholdData;
        }

        /**
         * The same readings in two shapes: tableData rows hold full reading records per device,
         * and graphData holds x/y points per named series.
         */
        public static class DeviceDataBean implements Serializable {

            private List<TableDataBean> tableData;
            private List<GraphDataBean> graphData;

            public List<TableDataBean> getTableData() {
                return tableData;
            }

            public void setTableData(List<TableDataBean> tableData) {
                this.tableData = tableData;
            }

            public List<GraphDataBean> getGraphData() {
                return graphData;
            }

            public void setGraphData(List<GraphDataBean> graphData) {
                this.graphData = graphData;
            }

            /**
             * One device of the patient with its reading records; it carries the same kind of type
             * id as DataBeanX and DeviceListBean, which lets rows be matched to those entries.
             */
            public static class TableDataBean implements Serializable {

                /**
                 * Boxed Integer, so a row with no user device can hold null, unlike the int ids
                 * beside it, which read 0 when never set.
                 */
                private Integer userDeviceID;
                private int deviceTypeID;
                private String deviceType;
                private int deviceModelID;
                private String deviceName;
                private String serialNumber;
                /**
                 * Held as text, not a boolean, so any check must compare against the exact strings
                 * the reply sends.
                 */
                private String deviceActive;
                /**
                 * Reading records of this device, in the order given.
                 */
                private List<DataBeanX> data;

                public Integer getUserDeviceID() {
                    return userDeviceID;
                }

                public void setUserDeviceID(Integer userDeviceID) {
                    this.userDeviceID = userDeviceID;
                }

                public int getDeviceTypeID() {
                    return deviceTypeID;
                }

                public void setDeviceTypeID(int deviceTypeID) {
                    this.deviceTypeID = deviceTypeID;
                }

                public String getDeviceType() {
                    return deviceType;
                }

                public void setDeviceType(String deviceType) {
                    this.deviceType = deviceType;
                }

                public int getDeviceModelID() {
                    return deviceModelID;
                }

                public void setDeviceModelID(int deviceModelID) {
                    this.deviceModelID = deviceModelID;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public void setDeviceName(String deviceName) {
                    this.deviceName = deviceName;
                }

                public String getSerialNumber() {
                    return serialNumber;
                }

                public void setSerialNumber(String serialNumber) {
                    this.serialNumber = serialNumber;
                }

                public String getDeviceActive() {
                    return deviceActive;
                }

                public void setDeviceActive(String deviceActive) {
                    this.deviceActive = deviceActive;
                }

                public List<DataBeanX> getData() {
                    return data;
                }

                public void setData(List<DataBeanX> data) {
                    this.data = data;
                }

                /**
                 * One reading record: when and from where it was taken, a note, and twelve numeric
                 * slots, val1 to val12, whose meaning is not named in this class.
                 */
                public static class DataBeanX implements Serializable {

                    private int deviceDataID;
                    private int userID;
                    private int deviceTypeID;
                    /**
                     * A plain long that nothing here converts; the caller picks the unit and time
                     * zone when formatting it.
                     */
                    private long readingDateTime;
                    private String readingSource;
                    private String note;
                    /**
                     * Primitive doubles default to 0.0, so a slot the reply leaves out cannot be
                     * told from a reading of zero.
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

                    public void setDeviceDataID(int deviceDataID) {
                        this.deviceDataID = deviceDataID;
                    }

                    public int getUserID() {
                        return userID;
                    }

                    public void setUserID(int userID) {
                        this.userID = userID;
                    }

                    public int getDeviceTypeID() {
                        return deviceTypeID;
                    }

                    public void setDeviceTypeID(int deviceTypeID) {
                        this.deviceTypeID = deviceTypeID;
                    }

                    public long getReadingDateTime() {
                        return readingDateTime;
                    }

                    public void setReadingDateTime(long readingDateTime) {
                        this.readingDateTime = readingDateTime;
                    }

                    public String getReadingSource() {
                        return readingSource;
                    }

                    public void setReadingSource(String readingSource) {
                        this.readingSource = readingSource;
                    }

                    public String getNote() {
                        return note;
                    }

                    public void setNote(String note) {
                        this.note = note;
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

                    public double getVal3() {
                        return val3;
                    }

                    public void setVal3(double val3) {
                        this.val3 = val3;
                    }

                    public double getVal4() {
                        return val4;
                    }

                    public void setVal4(double val4) {
                        this.val4 = val4;
                    }

                    public double getVal5() {
                        return val5;
                    }

                    public void setVal5(double val5) {
                        this.val5 = val5;
                    }

                    public double getVal6() {
                        return val6;
                    }

                    public void setVal6(double val6) {
                        this.val6 = val6;
                    }

                    public double getVal7() {
                        return val7;
                    }

                    public void setVal7(double val7) {
                        this.val7 = val7;
                    }

                    public double getVal8() {
                        return val8;
                    }

                    public void setVal8(double val8) {
                        this.val8 = val8;
                    }

                    public double getVal9() {
                        return val9;
                    }

                    public void setVal9(double val9) {
                        this.val9 = val9;
                    }

                    public double getVal10() {
                        return val10;
                    }

                    public void setVal10(double val10) {
                        this.val10 = val10;
                    }

                    public double getVal11() {
                        return val11;
                    }

                    public void setVal11(double val11) {
                        this.val11 = val11;
                    }

                    public double getVal12() {
                        return val12;
                    }

                    public void setVal12(double val12) {
                        this.val12 = val12;
                    }
                }
            }

            /**
             * Chart data for one device as a list of named series.
             */
            public static class GraphDataBean implements Serializable {

                /**
                 * Plain int, so a missing id reads 0.
                 */
                private int deviceID;
                private List<SeriesBean> series;

                public int getDeviceID() {
                    return deviceID;
                }

                public void setDeviceID(int deviceID) {
                    this.deviceID = deviceID;
                }

                public List<SeriesBean> getSeries() {
                    return series;
                }

                public void setSeries(List<SeriesBean> series) {
                    this.series = series;
                }

                /**
                 * One line of a chart: its label, unit, colour as text and its points.
                 */
                public static class SeriesBean implements Serializable {

                    private String name;
                    private String unit;
                    /**
                     * The colour stays a string, so a caller must parse it, for example with
                     * Color.parseColor, which throws on text it cannot read.
                     */
                    private String color;
                    private List<DataBean> data;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getUnit() {
                        return unit;
                    }

                    public void setUnit(String unit) {
                        this.unit = unit;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public List<DataBean> getData() {
                        return data;
                    }

                    public void setData(List<DataBean> data) {
                        this.data = data;
                    }

                    /**
                     * One chart point, with x held as a long and y as a double.
                     */
                    public static class DataBean implements Serializable {

                        private long x;
                        private double y;

                        public long getX() {
                            return x;
                        }

                        public void setX(long x) {
                            this.x = x;
                        }

                        public double getY() {
                            return y;
                        }

                        public void setY(double y) {
                            this.y = y;
                        }
                    }
                }
            }
        }

        /**
         * One diagnosis entry, holding only the devices linked to it.
         */
        public static class DiagnosisDataBean implements Serializable {

            private List<DeviceListBean> deviceList;

            public List<DeviceListBean> getDeviceList() {
                return deviceList;
            }

            public void setDeviceList(List<DeviceListBean> deviceList) {
                this.deviceList = deviceList;
            }

            public static class DeviceListBean implements Serializable {

                /**
                 * Boxed, so an entry without a type id holds null; unboxing it into an int then
                 * throws a NullPointerException.
                 */
                private Integer deviceTypeID;

                public Integer getDeviceTypeID() {
                    return deviceTypeID;
                }

                public void setDeviceTypeID(Integer deviceTypeID) {
                    this.deviceTypeID = deviceTypeID;
                }
            }
        }
    }

    /**
     * Adds no fields or methods, so it holds exactly what ExceptionResponse defines.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
