/*
 * Read-only reply nested four levels deep: prescriptions hold medicines, each medicine holds
 * per-day entries, and each day holds dose timings. Only TimingsBean can be changed, through
 * setAcknowledged and setRemarks, so a single dose's acknowledgement and remarks can be updated in
 * place after loading while everything else stays as received. Any list along the path may be null
 * when the reply omits it, so each level needs a check before iterating.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's active prescriptions, their medicines and the day-by-day dose timings.
 * Every level is Serializable because a prescription is passed between screens in a Bundle.
 */
public class MedicationModel implements Serializable {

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

        private List<PrescriptionsBean> prescriptions;

        public List<PrescriptionsBean> getPrescriptions() {
            return prescriptions;
        }

        public static class PrescriptionsBean implements Serializable {

            private String prescribedBy;
            /**
             * Prescription start and end dates are Strings, while the day dates and dose times
             * further down are longs.
             */
            private String prescriptionStartDate;
            private String prescriptionEndDate;
            private List<MedicinesBean> medicines;

            public String getPrescribedBy() {
                return prescribedBy;
            }

            public String getPrescriptionStartDate() {
                return prescriptionStartDate;
            }

            public String getPrescriptionEndDate() {
                return prescriptionEndDate;
            }

            public List<MedicinesBean> getMedicines() {
                return medicines;
            }

            public static class MedicinesBean implements Serializable {

                private String medicineName;
                private String frequency;
                private int needToTake;
                /**
                 * Kept as the double that arrives. Nothing here clamps it to a 0 to 100 range or
                 * rounds it.
                 */
                private double adherenceScoreInPercentage;
                private List<DateWiseDataBean> dateWiseData;

                public String getMedicineName() {
                    return medicineName;
                }

                public String getFrequency() {
                    return frequency;
                }

                public int getNeedToTake() {
                    return needToTake;
                }

                public double getAdherenceScoreInPercentage() {
                    return adherenceScoreInPercentage;
                }

                public List<DateWiseDataBean> getDateWiseData() {
                    return dateWiseData;
                }

                public static class DateWiseDataBean implements Serializable {

                    /**
                     * date is a long that reads as 0 when absent, and the timings list below stays
                     * null if the reply leaves it out.
                     */
                    private long date;
                    private List<TimingsBean> timings;

                    public long getDate() {
                        return date;
                    }

                    public List<TimingsBean> getTimings() {
                        return timings;
                    }

                    public static class TimingsBean implements Serializable {

                        /**
                         * Identifies one dose entry and reads as 0 when absent.
                         */
                        private int medicationLogID;
                        /**
                         * startTime and endTime bound the dose as longs. Nothing here checks that
                         * start comes before end.
                         */
                        private long startTime;
                        private long endTime;
                        private String status;
                        /**
                         * A boxed Boolean with three states: true, false, and null when the reply
                         * leaves it out. Unboxing null into a boolean throws, so callers must test
                         * for null first.
                         */
                        private Boolean acknowledged;
                        private String remarks;

                        public int getMedicationLogID() {
                            return medicationLogID;
                        }

                        public long getStartTime() {
                            return startTime;
                        }

                        public long getEndTime() {
                            return endTime;
                        }

                        public String getStatus() {
                            return status;
                        }

                        public Boolean getAcknowledged() {
                            return acknowledged;
                        }

                        /**
                         * Changes only this object in memory. Nothing here sends the change
                         * anywhere.
                         */
                        public void setAcknowledged(Boolean acknowledged) {
                            this.acknowledged = acknowledged;
                        }

                        public String getRemarks() {
                            return remarks;
                        }

                        /**
                         * Stored as given, including null or an empty string.
                         */
                        public void setRemarks(String remarks) {
                            this.remarks = remarks;
                        }
                    }
                }
            }
        }
    }
}
