/*
 * Holds the nurse dashboard response in the common status, payload and exception envelope. The
 * payload carries four alert counts as primitive ints and four schedule lists whose item types
 * come from the library's ScheduleResponse.PayloadBean. These items therefore have the same shape
 * as the items of that schedule response. No field is derived or checked, and getters return what
 * the setters stored.
 */
package com.valmetra.chronic.dashboard.model;

import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the nurse dashboard endpoint: the alert counts over the client's patients and the
 * user's schedule items of the asked day (appointments, video consultations, home visits, events).
 */
public class NurseDashboardModel implements Serializable {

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

    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * The four counts are primitive ints, so any count missing from the data reads as 0, and a
         * zero does not prove the server reported no alerts.
         */
        private int vitalsCountAll;
        private int medicationCountAll;
        /**
         * The counts are independent of one another; nothing here sums them or checks one against
         * another.
         */
        private int totalPatientsHavingComplianceAlert;
        private int numberOfPatientsWithSurveyAlert;
        /**
         * Each schedule list is null when never set, independently of the others; a day with only
         * home visits may still leave appointment, conference and events null or empty, so each
         * must be checked before use.
         */
        private List<ScheduleResponse.PayloadBean.AppointmentBean> appointment;
        private List<ScheduleResponse.PayloadBean.ConferenceBean> conference;
        private List<ScheduleResponse.PayloadBean.HomevisitBean> homevisit;
        private List<ScheduleResponse.PayloadBean.EventsBean> events;

        public int getVitalsCountAll() {
            return vitalsCountAll;
        }

        public void setVitalsCountAll(int vitalsCountAll) {
            this.vitalsCountAll = vitalsCountAll;
        }

        public int getMedicationCountAll() {
            return medicationCountAll;
        }

        public void setMedicationCountAll(int medicationCountAll) {
            this.medicationCountAll = medicationCountAll;
        }

        public int getTotalPatientsHavingComplianceAlert() {
            return totalPatientsHavingComplianceAlert;
        }

        public void setTotalPatientsHavingComplianceAlert(int totalPatientsHavingComplianceAlert) {
            this.totalPatientsHavingComplianceAlert = totalPatientsHavingComplianceAlert;
        }

        public int getNumberOfPatientsWithSurveyAlert() {
            return numberOfPatientsWithSurveyAlert;
        }

        public void setNumberOfPatientsWithSurveyAlert(int numberOfPatientsWithSurveyAlert) {
            this.numberOfPatientsWithSurveyAlert = numberOfPatientsWithSurveyAlert;
        }

        public List<ScheduleResponse.PayloadBean.AppointmentBean> getAppointment() {
            return appointment;
        }

        /**
         * Stores the given list itself, not a copy, so later edits by the caller show up here.
         */
        public void setAppointment(List<ScheduleResponse.PayloadBean.AppointmentBean> appointment) {
            this.appointment = appointment;
        }

        public List<ScheduleResponse.PayloadBean.ConferenceBean> getConference() {
            return conference;
        }

        public void setConference(List<ScheduleResponse.PayloadBean.ConferenceBean> conference) {
            this.conference = conference;
        }

        public List<ScheduleResponse.PayloadBean.HomevisitBean> getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(List<ScheduleResponse.PayloadBean.HomevisitBean> homevisit) {
            this.homevisit = homevisit;
        }

        public List<ScheduleResponse.PayloadBean.EventsBean> getEvents() {
            return events;
        }

        public void setEvents(List<ScheduleResponse.PayloadBean.EventsBean> events) {
            this.events = events;
        }
    }
}
