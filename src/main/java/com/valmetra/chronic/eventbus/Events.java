/*
 * Defines the payload types posted on GlobalBus. A poster builds an event with its constructor and
 * subscribers read it through its getters, while the event's type alone decides which @Subscribe
 * methods receive it. No class here has setters, so values stay as constructed, and fields a
 * constructor does not set stay at their defaults. Some events, such as UpdateSurveyList, carry no
 * data and act only as signals.
 */
package com.valmetra.chronic.eventbus;

import com.applandeo.materialcalendarview.CalendarView;
import com.valmetra.chronic.dashboard.model.PatientMedication;
import com.valmetra.chronic.patient.model.PrescriptionList;

import java.util.ArrayList;

/**
 * The app's event payloads, posted on GlobalBus. Each holds the values given to its constructor.
 */
public class Events {

    public static class NetworkSubscriber {
        /**
         * true means the device is online; SurveyQuestionActivity swaps its header views on either
         * value and reloads its questions on true.
         */
        private boolean status;

        public NetworkSubscriber(boolean status) {
            this.status = status;
        }

        public boolean getNetworkStatus() {
            return status;
        }
    }

    public static class MedicationAction {
        private ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timings;

        public MedicationAction(ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timings) {
            this.timings = timings;
        }
    }

    public static class MedicationCalendarSubscriber {
        private CalendarView calendarView;
        private long selectedDate;

        /**
         * Each constructor sets only one of the two fields. An event made with a CalendarView
         * reports selectedDate 0, and one made with a date reports a null CalendarView, which is
         * how subscribers tell the two kinds apart.
         */
        public MedicationCalendarSubscriber(CalendarView calendarView) {
            this.calendarView = calendarView;
        }

        public MedicationCalendarSubscriber(long selectedDate) {
            this.selectedDate = selectedDate;
        }

        public CalendarView getCalendarView() {
            return calendarView;
        }

        public long getSelectedDate() {
            return selectedDate;
        }
    }

    public static class MedicationInputLogID {
        private int medicationID;
        private int medicationInputLogID;

        /**
         * Takes the input-log id first and the medication id second, the reverse of the field
         * order, so callers must keep this argument order or the two ids get swapped.
         */
        public MedicationInputLogID(int medicationInputLogID, int medicationID) {
            this.medicationID = medicationID;
            this.medicationInputLogID = medicationInputLogID;
        }

        public int getMedicationID() {
            return medicationID;
        }

        public int getMedicationInputLogID() {
            return medicationInputLogID;
        }
    }

    public static class PrescriptionListObject {
        private PrescriptionList prescriptionList;
        private int medicationLogID;

        public PrescriptionListObject(PrescriptionList prescriptionList, int medicationLogID) {
            this.prescriptionList = prescriptionList;
            this.medicationLogID = medicationLogID;
        }

        public PrescriptionList getPrescriptionList() {
            return prescriptionList;
        }

        public int getMedicationLogID() {
            return medicationLogID;
        }
    }

    public static class RemovedSurvey {
        /**
         * SurveyQuestionActivity posts this with the survey id after a submit the server accepted,
         * just before UpdateSurveyList.
         */
        private int surveyId;

        public RemovedSurvey(int surveyId) {
            this.surveyId = surveyId;
        }

        public int getSurveyId() {
            return surveyId;
        }
    }

    public static class SearchPatientList {
        private String searchPatientList;
        private int tab;

        public SearchPatientList(String searchPatientList, int tab) {
            this.searchPatientList = searchPatientList;
            this.tab = tab;
        }

        public String getSearchPatientList() {
            return searchPatientList;
        }

        public int getTab() {
            return tab;
        }
    }

    /**
     * Posted when the user picks another theme, so open screens can be recreated.
     */
    public static class ThemeChangeSubscriber {
        private int status;

        public ThemeChangeSubscriber(int status) {
            this.status = status;
        }
    }

    public static class UpdateSign {
        private int id;

        public UpdateSign(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Carries no data, so receiving the event is the whole message; SurveyQuestionActivity posts
     * it right after RemovedSurvey.
     */
    public static class UpdateSurveyList {
    }
}
