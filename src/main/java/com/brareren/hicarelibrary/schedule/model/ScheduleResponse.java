/*
 * Models the reply carrying a user's schedule, split into four separate lists: appointments,
 * conferences, home visits and events. Appointments nest one level deeper, with each appointment
 * entry holding its own list of slots. All types are plain holders whose getters and setters store
 * and return references as given, so every list and nested object may be null when it was never
 * set. IDs are primitive ints that read as 0 when absent, while all date-times are kept as
 * unparsed strings.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a user's schedule: appointments, video conferences and home visits.
 */
public class ScheduleResponse implements Serializable {

    /**
     * Status of the reply as a whole, kept apart from any per-entry data.
     */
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
     * The four lists are independent and may each be null or empty on their own; nothing here
     * links an entry in one list to an entry in another.
     */
    public static class PayloadBean implements Serializable {

        private List<AppointmentBean> appointment;
        private List<ConferenceBean> conference;
        private List<HomevisitBean> homevisit;
        /**
         * Declared last but read through the first getter pair below; the order of declarations
         * and accessors has no effect on the stored data.
         */
        private List<EventsBean> events;

        public List<EventsBean> getEvents() {
            return events;
        }

        public void setEvents(List<EventsBean> events) {
            this.events = events;
        }

        public List<AppointmentBean> getAppointment() {
            return appointment;
        }

        public void setAppointment(List<AppointmentBean> appointment) {
            this.appointment = appointment;
        }

        public List<ConferenceBean> getConference() {
            return conference;
        }

        public void setConference(List<ConferenceBean> conference) {
            this.conference = conference;
        }

        public List<HomevisitBean> getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(List<HomevisitBean> homevisit) {
            this.homevisit = homevisit;
        }

        /**
         * Groups slots under one user: the names, specialization and userType describe that user,
         * and the slots in slotList describe each booked time.
         */
        public static class AppointmentBean implements Serializable {

            /**
             * userID, clientID and orgNodeID are ints, so any of them missing reads as 0.
             */
            private int userID;
            private int clientID;
            private int orgNodeID;
            private String firstName;
            private String lastName;
            private String specialization;
            /**
             * A string, not a number, and never checked against a fixed set of values here.
             */
            private String userType;
            /**
             * Null until set; an appointment with no slots may carry either null or an empty list,
             * and callers must handle both.
             */
            private List<SlotListBean> slotList;

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public int getClientID() {
                return clientID;
            }

            public void setClientID(int clientID) {
                this.clientID = clientID;
            }

            public int getOrgNodeID() {
                return orgNodeID;
            }

            public void setOrgNodeID(int orgNodeID) {
                this.orgNodeID = orgNodeID;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public String getSpecialization() {
                return specialization;
            }

            public void setSpecialization(String specialization) {
                this.specialization = specialization;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public List<SlotListBean> getSlotList() {
                return slotList;
            }

            public void setSlotList(List<SlotListBean> slotList) {
                this.slotList = slotList;
            }

            /**
             * Has its own firstName and lastName, which belong to the slot entry and are separate
             * from the names on the enclosing AppointmentBean, so the two pairs should not be
             * mixed up.
             */
            public static class SlotListBean implements Serializable {

                /**
                 * Shares the field name calendarEventID with ConferenceBean, EventsBean and
                 * HomevisitBean, and with the nurse check-in and check-out requests.
                 */
                private int calendarEventID;
                private String calendarEventName;
                /**
                 * An int, so a slot with no patient reads as 0.
                 */
                private int patientID;
                private String firstName;
                private String lastName;
                private String orgNodeName;
                /**
                 * Start and end stay strings and are never parsed or checked here, so nothing
                 * guarantees that the end comes after the start.
                 */
                private String startDateTime;
                private String endDateTime;

                public int getCalendarEventID() {
                    return calendarEventID;
                }

                public void setCalendarEventID(int calendarEventID) {
                    this.calendarEventID = calendarEventID;
                }

                public String getCalendarEventName() {
                    return calendarEventName;
                }

                public void setCalendarEventName(String calendarEventName) {
                    this.calendarEventName = calendarEventName;
                }

                public int getPatientID() {
                    return patientID;
                }

                public void setPatientID(int patientID) {
                    this.patientID = patientID;
                }

                public String getFirstName() {
                    return firstName;
                }

                public void setFirstName(String firstName) {
                    this.firstName = firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public void setLastName(String lastName) {
                    this.lastName = lastName;
                }

                public String getOrgNodeName() {
                    return orgNodeName;
                }

                public void setOrgNodeName(String orgNodeName) {
                    this.orgNodeName = orgNodeName;
                }

                public String getStartDateTime() {
                    return startDateTime;
                }

                public void setStartDateTime(String startDateTime) {
                    this.startDateTime = startDateTime;
                }

                public String getEndDateTime() {
                    return endDateTime;
                }

                public void setEndDateTime(String endDateTime) {
                    this.endDateTime = endDateTime;
                }
            }
        }

        /**
         * A separate class from VideoConsultationDetailsResponse.PayloadBean.ConferenceBean
         * despite having the same simple name; this one has fewer fields, so imports must pick the
         * right nested type.
         */
        public static class ConferenceBean implements Serializable {

            /**
             * Both IDs are ints that read as 0 when missing; conferenceID and calendarEventID are
             * held apart and may differ.
             */
            private int conferenceID;
            private int calendarEventID;
            private String title;
            private String startDateTime;
            private String endDateTime;
            /**
             * Null until set, and each attendee carries names only, with no user ID to match an
             * attendee back to a user.
             */
            private List<AttendeesBean> attendees;

            public int getConferenceID() {
                return conferenceID;
            }

            public void setConferenceID(int conferenceID) {
                this.conferenceID = conferenceID;
            }

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(int calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartDateTime() {
                return startDateTime;
            }

            public void setStartDateTime(String startDateTime) {
                this.startDateTime = startDateTime;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public void setEndDateTime(String endDateTime) {
                this.endDateTime = endDateTime;
            }

            public List<AttendeesBean> getAttendees() {
                return attendees;
            }

            public void setAttendees(List<AttendeesBean> attendees) {
                this.attendees = attendees;
            }

            /**
             * Holds only a first and last name, unlike the AttendeesBean in
             * VideoConsultationDetailsResponse, which also has userID, userTypeID and
             * participantType.
             */
            public static class AttendeesBean implements Serializable {

                private String firstName;
                private String lastName;

                public String getFirstName() {
                    return firstName;
                }

                public void setFirstName(String firstName) {
                    this.firstName = firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public void setLastName(String lastName) {
                    this.lastName = lastName;
                }
            }
        }

        /**
         * A flat entry with no nested lists, identified by both calendarEventID and
         * calendarScheduleID.
         */
        public static class EventsBean implements Serializable {

            private int calendarEventID;
            /**
             * Present only on events among the four entry types; it is an int and reads as 0 when
             * missing.
             */
            private int calendarScheduleID;
            private String calendarEventName;
            /**
             * Named scheduleStartDateTime and scheduleEndDateTime, as on HomevisitBean, while
             * appointments and conferences use startDateTime and endDateTime, so code that handles
             * all the types must call different getters.
             */
            private String scheduleStartDateTime;
            private String scheduleEndDateTime;

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(int calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

            public int getCalendarScheduleID() {
                return calendarScheduleID;
            }

            public void setCalendarScheduleID(int calendarScheduleID) {
                this.calendarScheduleID = calendarScheduleID;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public void setCalendarEventName(String calendarEventName) {
                this.calendarEventName = calendarEventName;
            }

            public String getScheduleStartDateTime() {
                return scheduleStartDateTime;
            }

            public void setScheduleStartDateTime(String scheduleStartDateTime) {
                this.scheduleStartDateTime = scheduleStartDateTime;
            }

            public String getScheduleEndDateTime() {
                return scheduleEndDateTime;
            }

            public void setScheduleEndDateTime(String scheduleEndDateTime) {
                this.scheduleEndDateTime = scheduleEndDateTime;
            }
        }

        /**
         * Stores the visit times together with the attendee's name and full postal address as
         * separate flat fields, with no nested address object.
         */
        public static class HomevisitBean implements Serializable {

            /**
             * The same field name as the calendarEventID sent in NurseCheckInRequest and
             * NurseCheckOutRequest.
             */
            private int calendarEventID;
            private String calendarEventName;
            private String scheduleStartDateTime;
            private String scheduleEndDateTime;
            /**
             * The attendee's name fields sit directly on the visit, not in a nested attendee
             * object as in conferences.
             */
            private String attendeeFirstName;
            private String attendeeLastName;
            /**
             * Any address part may be null independently, so building a one-line address must skip
             * the null parts.
             */
            private String attendeeAddress1;
            private String attendeeAddress2;
            private String attendeeCity;
            private String attendeeStateName;
            private String attendeeCountryName;
            /**
             * A string rather than a number, so leading zeros and letters are kept exactly as
             * received.
             */
            private String attendeeZip;

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(int calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public void setCalendarEventName(String calendarEventName) {
                this.calendarEventName = calendarEventName;
            }

            public String getScheduleStartDateTime() {
                return scheduleStartDateTime;
            }

            public void setScheduleStartDateTime(String scheduleStartDateTime) {
                this.scheduleStartDateTime = scheduleStartDateTime;
            }

            public String getScheduleEndDateTime() {
                return scheduleEndDateTime;
            }

            public void setScheduleEndDateTime(String scheduleEndDateTime) {
                this.scheduleEndDateTime = scheduleEndDateTime;
            }

            public String getAttendeeFirstName() {
                return attendeeFirstName;
            }

            public void setAttendeeFirstName(String attendeeFirstName) {
                this.attendeeFirstName = attendeeFirstName;
            }

            public String getAttendeeLastName() {
                return attendeeLastName;
            }

            public void setAttendeeLastName(String attendeeLastName) {
                this.attendeeLastName = attendeeLastName;
            }

            public String getAttendeeAddress1() {
                return attendeeAddress1;
            }

            public void setAttendeeAddress1(String attendeeAddress1) {
                this.attendeeAddress1 = attendeeAddress1;
            }

            public String getAttendeeAddress2() {
                return attendeeAddress2;
            }

            public void setAttendeeAddress2(String attendeeAddress2) {
                this.attendeeAddress2 = attendeeAddress2;
            }

            public String getAttendeeCity() {
                return attendeeCity;
            }

            public void setAttendeeCity(String attendeeCity) {
                this.attendeeCity = attendeeCity;
            }

            public String getAttendeeStateName() {
                return attendeeStateName;
            }

            public void setAttendeeStateName(String attendeeStateName) {
                this.attendeeStateName = attendeeStateName;
            }

            public String getAttendeeCountryName() {
                return attendeeCountryName;
            }

            public void setAttendeeCountryName(String attendeeCountryName) {
                this.attendeeCountryName = attendeeCountryName;
            }

            public String getAttendeeZip() {
                return attendeeZip;
            }

            public void setAttendeeZip(String attendeeZip) {
                this.attendeeZip = attendeeZip;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
