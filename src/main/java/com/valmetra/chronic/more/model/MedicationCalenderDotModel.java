/*
 * Holds the medication calendar reply: a payload wrapping one entry per date, each with that date
 * and a count. There is no status or exception part, so on this object the only sign of an empty
 * or failed reply is a null payload or a null list.
 */
package com.valmetra.chronic.more.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response for the medication calendar: a payload with one entry per date, giving the date and
 * the number of medications on it.
 */
public class MedicationCalenderDotModel implements Serializable {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean implements Serializable {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            /**
             * Primitive, so an entry without a count reads as 0.
             */
            private int cnt;
            /**
             * A raw long date; no unit or time zone is applied here.
             */
            private long medicationDate;

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public long getMedicationDate() {
                return medicationDate;
            }

            public void setMedicationDate(long medicationDate) {
                this.medicationDate = medicationDate;
            }
        }
    }
}
