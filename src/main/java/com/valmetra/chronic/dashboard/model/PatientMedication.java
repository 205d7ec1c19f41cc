/*
 * Models a medication adherence reply nested six levels deep: the response holds a status, an
 * exception bean with a code, and a payload. The payload holds patient and client ids and
 * prescriptions, each prescription holds medicines, each medicine holds per-date entries, and each
 * date entry holds timing entries. The same counters (supposed, taken, need to take, adherence
 * percent) repeat at the medicine, date and timing levels. Nothing here sums or relates them, so a
 * caller reading one level must not assume it matches another. Every method is a plain accessor
 * with no validation.
 */
package com.valmetra.chronic.dashboard.model;

import java.util.List;

public class PatientMedication {

    private String status;
    /**
     * Reading a timing needs a null check at every step, because getPayload, getPrescriptions,
     * getMedicines, getDateWiseData and getTimings each return null until their setter is called.
     */
    private PayloadBean payload;
    /**
     * Typed as the ExceptionBean declared below, which holds only an int code. It is a different
     * type from the ExceptionResponse-based bean in the health status response, so one cannot be
     * assigned to the other.
     */
    private ExceptionBean exception;

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static, so it can be created without a PatientMedication. Primitive patientID and clientID
     * read 0 when absent, which cannot be told apart from an id of 0.
     */
    public static class PayloadBean {

        private int patientID;
        private int clientID;
        /**
         * getPrescriptions hands back this same list reference, so changes made through the
         * returned list show up in the payload.
         */
        private List<PrescriptionsBean> prescriptions;

        public int getClientID() {
            return clientID;
        }

        public void setClientID(int clientID) {
            this.clientID = clientID;
        }

        public int getPatientID() {
            return patientID;
        }

        public void setPatientID(int patientID) {
            this.patientID = patientID;
        }

        public List<PrescriptionsBean> getPrescriptions() {
            return prescriptions;
        }

        public void setPrescriptions(List<PrescriptionsBean> prescriptions) {
            this.prescriptions = prescriptions;
        }

        /**
         * One prescription: an id, the prescriber as text, start and end dates as strings, and its
         * medicines. The dates are neither parsed nor compared, so an end date before the start
         * date is stored as given.
         */
        public static class PrescriptionsBean {

            private int prescriptionID;
            private String prescribedBy;
            /**
             * These dates are strings, while DateWiseDataBean.date and the timing start and end
             * are longs, so any code comparing them has to convert one form to the other.
             */
            private String prescriptionStartDate;
            private String prescriptionEndDate;
            private List<MedicinesBean> medicines;

            public String getPrescribedBy() {
                return prescribedBy;
            }

            public void setPrescribedBy(String prescribedBy) {
                this.prescribedBy = prescribedBy;
            }

            public String getPrescriptionEndDate() {
                return prescriptionEndDate;
            }

            public void setPrescriptionEndDate(String prescriptionEndDate) {
                this.prescriptionEndDate = prescriptionEndDate;
            }

            public int getPrescriptionID() {
                return prescriptionID;
            }

            public void setPrescriptionID(int prescriptionID) {
                this.prescriptionID = prescriptionID;
            }

            public String getPrescriptionStartDate() {
                return prescriptionStartDate;
            }

            public void setPrescriptionStartDate(String prescriptionStartDate) {
                this.prescriptionStartDate = prescriptionStartDate;
            }

            public List<MedicinesBean> getMedicines() {
                return medicines;
            }

            public void setMedicines(List<MedicinesBean> medicines) {
                this.medicines = medicines;
            }

            /**
             * Per-medicine totals for the prescription. Its counters are stored, not computed from
             * dateWiseData, so after editing the dated entries a caller must reset them if they
             * are to stay consistent.
             */
            public static class MedicinesBean {

                private int medicineID;
                private String medicineName;
                /**
                 * Frequency is free text with no enumeration, so any string set is kept as is.
                 */
                private String frequency;
                /**
                 * Supposed and taken counts are independent ints; nothing stops taken from
                 * exceeding supposed or either from being negative.
                 */
                private int numberOfMedicinesSupposedToTake;
                private int numberOfTakenMedicines;
                /**
                 * An int, so only whole percentages fit. The class enforces no 0 to 100 range and
                 * does not derive the score from the taken and supposed counts; for example, 3
                 * taken out of 4 is not turned into 75 here.
                 */
                private int adherenceScoreInPercentage;
                private int needToTake;
                private List<DateWiseDataBean> dateWiseData;

                public int getAdherenceScoreInPercentage() {
                    return adherenceScoreInPercentage;
                }

                public void setAdherenceScoreInPercentage(int adherenceScoreInPercentage) {
                    this.adherenceScoreInPercentage = adherenceScoreInPercentage;
                }

                public String getFrequency() {
                    return frequency;
                }

                public void setFrequency(String frequency) {
                    this.frequency = frequency;
                }

                public int getMedicineID() {
                    return medicineID;
                }

                public void setMedicineID(int medicineID) {
                    this.medicineID = medicineID;
                }

                public String getMedicineName() {
                    return medicineName;
                }

                public void setMedicineName(String medicineName) {
                    this.medicineName = medicineName;
                }

                public int getNeedToTake() {
                    return needToTake;
                }

                public void setNeedToTake(int needToTake) {
                    this.needToTake = needToTake;
                }

                public int getNumberOfMedicinesSupposedToTake() {
                    return numberOfMedicinesSupposedToTake;
                }

                public void setNumberOfMedicinesSupposedToTake(
                        int numberOfMedicinesSupposedToTake) {
                    this.numberOfMedicinesSupposedToTake = numberOfMedicinesSupposedToTake;
                }

                public int getNumberOfTakenMedicines() {
                    return numberOfTakenMedicines;
                }

                public void setNumberOfTakenMedicines(int numberOfTakenMedicines) {
                    this.numberOfTakenMedicines = numberOfTakenMedicines;
                }

                public List<DateWiseDataBean> getDateWiseData() {
                    return dateWiseData;
                }

                public void setDateWiseData(List<DateWiseDataBean> dateWiseData) {
                    this.dateWiseData = dateWiseData;
                }

                /**
                 * Repeats the medicine id, name and frequency of its parent MedicinesBean. Nothing
                 * copies these values down or checks that they match, so the two levels can
                 * disagree.
                 */
                public static class DateWiseDataBean {
                    /**
                     * date is a long with no unit or zone recorded here. The order of a
                     * dateWiseData list is whatever order the setter received, since nothing sorts
                     * it.
                     */
                    private long date;
                    private int medicineID;
                    private String frequency;
                    private String medicineName;
                    private int numberOfMedicinesSupposedToTake;
                    private int numberOfTakenMedicines;
                    private int adherenceScoreInPercentage;
                    private int needToTake;
                    /**
                     * Timings for this date; null until setTimings is called, and getTimings
                     * returns the same reference it was given.
                     */
                    private List<TimingsBean> timings;

                    public long getDate() {
                        return date;
                    }

                    public void setDate(long date) {
                        this.date = date;
                    }

                    public List<TimingsBean> getTimings() {
                        return timings;
                    }

                    public void setTimings(List<TimingsBean> timings) {
                        this.timings = timings;
                    }

                    /**
                     * Per-date percentage, stored separately from the medicine-level score. The
                     * medicine score is not an average of these unless whoever fills both makes it
                     * one.
                     */
                    public int getAdherenceScoreInPercentage() {
                        return adherenceScoreInPercentage;
                    }

                    public void setAdherenceScoreInPercentage(int adherenceScoreInPercentage) {
                        this.adherenceScoreInPercentage = adherenceScoreInPercentage;
                    }

                    public String getFrequency() {
                        return frequency;
                    }

                    public void setFrequency(String frequency) {
                        this.frequency = frequency;
                    }

                    public int getMedicineID() {
                        return medicineID;
                    }

                    public void setMedicineID(int medicineID) {
                        this.medicineID = medicineID;
                    }

                    public String getMedicineName() {
                        return medicineName;
                    }

                    public void setMedicineName(String medicineName) {
                        this.medicineName = medicineName;
                    }

                    public int getNeedToTake() {
                        return needToTake;
                    }

                    public void setNeedToTake(int needToTake) {
                        this.needToTake = needToTake;
                    }

                    public int getNumberOfMedicinesSupposedToTake() {
                        return numberOfMedicinesSupposedToTake;
                    }

                    public void setNumberOfMedicinesSupposedToTake(
                            int numberOfMedicinesSupposedToTake) {
                        this.numberOfMedicinesSupposedToTake = numberOfMedicinesSupposedToTake;
                    }

                    public int getNumberOfTakenMedicines() {
                        return numberOfTakenMedicines;
                    }

                    public void setNumberOfTakenMedicines(int numberOfTakenMedicines) {
                        this.numberOfTakenMedicines = numberOfTakenMedicines;
                    }

                    /**
                     * One scheduled dose: its prescription and prescription-time ids, the
                     * medicine, a log id, quantity, remarks, start and end times, a status string
                     * and an acknowledged flag, plus the same counters as the levels above.
                     */
                    public static class TimingsBean {
                        private int medicationPrescriptionID;
                        private int medicationPrescriptionTimeID;
                        private int medicineID;
                        private String medicineName;
                        private String frequency;
                        private int numberOfMedicinesSupposedToTake;
                        private int numberOfTakenMedicines;
                        private int adherenceScoreInPercentage;
                        private int needToTake;
                        /**
                         * medicationLogID reads 0 when never set, the same as a real id of 0.
                         */
                        private int medicationLogID;
                        /**
                         * quantity is an int, whereas TimeSlotDetail.qty and
                         * MedScheduleList.todaysTotalQty are doubles, so copying a fractional
                         * amount into it needs an explicit cast that drops the fraction.
                         */
                        private int quantity;
                        private String remarks;
                        /**
                         * startTime and endTime are separate longs; nothing checks that the end
                         * follows the start or that both fall on the parent entry's date.
                         */
                        private long startTime;
                        private long endTime;
                        /**
                         * status is free text with no allowed values enforced, so comparisons on
                         * it must match the exact strings that were set.
                         */
                        private String status;
                        /**
                         * A primitive boolean defaults to false, so an unset acknowledgement reads
                         * the same as an explicit false; its getter uses the is prefix for
                         * booleans.
                         */
                        private boolean acknowledged;

                        public boolean isAcknowledged() {
                            return acknowledged;
                        }

                        public void setAcknowledged(boolean acknowledged) {
                            this.acknowledged = acknowledged;
                        }

                        public long getEndTime() {
                            return endTime;
                        }

                        public void setEndTime(long endTime) {
                            this.endTime = endTime;
                        }

                        public int getMedicationLogID() {
                            return medicationLogID;
                        }

                        public void setMedicationLogID(int medicationLogID) {
                            this.medicationLogID = medicationLogID;
                        }

                        public int getMedicationPrescriptionID() {
                            return medicationPrescriptionID;
                        }

                        public void setMedicationPrescriptionID(int medicationPrescriptionID) {
                            this.medicationPrescriptionID = medicationPrescriptionID;
                        }

                        public int getMedicationPrescriptionTimeID() {
                            return medicationPrescriptionTimeID;
                        }

                        public void setMedicationPrescriptionTimeID(
                                int medicationPrescriptionTimeID) {
                            this.medicationPrescriptionTimeID = medicationPrescriptionTimeID;
                        }

                        public int getQuantity() {
                            return quantity;
                        }

                        public void setQuantity(int quantity) {
                            this.quantity = quantity;
                        }

                        public String getRemarks() {
                            return remarks;
                        }

                        public void setRemarks(String remarks) {
                            this.remarks = remarks;
                        }

                        public long getStartTime() {
                            return startTime;
                        }

                        public void setStartTime(long startTime) {
                            this.startTime = startTime;
                        }

                        public String getStatus() {
                            return status;
                        }

                        public void setStatus(String status) {
                            this.status = status;
                        }

                        public int getAdherenceScoreInPercentage() {
                            return adherenceScoreInPercentage;
                        }

                        public void setAdherenceScoreInPercentage(int adherenceScoreInPercentage) {
                            this.adherenceScoreInPercentage = adherenceScoreInPercentage;
                        }

                        public String getFrequency() {
                            return frequency;
                        }

                        public void setFrequency(String frequency) {
                            this.frequency = frequency;
                        }

                        public int getMedicineID() {
                            return medicineID;
                        }

                        public void setMedicineID(int medicineID) {
                            this.medicineID = medicineID;
                        }

                        public String getMedicineName() {
                            return medicineName;
                        }

                        public void setMedicineName(String medicineName) {
                            this.medicineName = medicineName;
                        }

                        public int getNeedToTake() {
                            return needToTake;
                        }

                        public void setNeedToTake(int needToTake) {
                            this.needToTake = needToTake;
                        }

                        public int getNumberOfMedicinesSupposedToTake() {
                            return numberOfMedicinesSupposedToTake;
                        }

                        public void setNumberOfMedicinesSupposedToTake(
                                int numberOfMedicinesSupposedToTake) {
                            this.numberOfMedicinesSupposedToTake =
                                    numberOfMedicinesSupposedToTake;
                        }

                        public int getNumberOfTakenMedicines() {
                            return numberOfTakenMedicines;
                        }

                        public void setNumberOfTakenMedicines(int numberOfTakenMedicines) {
                            this.numberOfTakenMedicines = numberOfTakenMedicines;
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds only an int code, which reads 0 when unset. Unlike HealthStatusResponse.ExceptionBean
     * it does not extend ExceptionResponse, so code written for one cannot take the other.
     */
    public static class ExceptionBean {
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
