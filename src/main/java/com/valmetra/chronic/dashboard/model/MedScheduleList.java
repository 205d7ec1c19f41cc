/*
 * Groups medication timings under one named slot with a start time, kept both as a number and as a
 * string, plus today's count and quantity totals. The class computes none of these values and only
 * stores what callers set.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.patient.model.MedicationTimings;

import java.util.List;

public class MedScheduleList {
    /**
     * Fields are public as well as wrapped by accessors, so code can write them directly and skip
     * the setters; a check added to a setter would not cover those writes.
     */
    public String slotName;
    public String startTimeStr;
    public long startTime;
    /**
     * Nothing here derives these totals from timeSlotDetails or keeps startTime in step with
     * startTimeStr, so whoever changes one value must update the related ones too.
     */
    public int todaysTotalCount;
    public double todaysTotalQty;

    public List<MedicationTimings> timeSlotDetails;

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public int getTodaysTotalCount() {
        return todaysTotalCount;
    }

    public void setTodaysTotalCount(int todaysTotalCount) {
        this.todaysTotalCount = todaysTotalCount;
    }

    public double getTodaysTotalQty() {
        return todaysTotalQty;
    }

    public void setTodaysTotalQty(double todaysTotalQty) {
        this.todaysTotalQty = todaysTotalQty;
    }

    public List<MedicationTimings> getTimeSlotDetails() {
        return timeSlotDetails;
    }

    public void setTimeSlotDetails(List<MedicationTimings> timeSlotDetails) {
        this.timeSlotDetails = timeSlotDetails;
    }
}
