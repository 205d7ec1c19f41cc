/*
 * Models the reply with the details of one video consultation as a payload holding a list of
 * conference entries. Each entry adds a note, two alert descriptions, attendee and note lists, a
 * slot list of a type taken from AppointmentDetailsResponse, and attachments of type
 * EncounterAttachment. All values are stored and returned as given, so lists stay null unless set,
 * and IDs read as 0 when absent.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the details of one video consultation.
 */
public class VideoConsultationDetailsResponse implements Serializable {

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

    public static class PayloadBean implements Serializable {

        /**
         * A list even though the reply describes one consultation; callers that want one entry
         * must check that the list is non-null and non-empty before reading index 0.
         */
        private List<ConferenceBean> conference;

        public List<ConferenceBean> getConference() {
            return conference;
        }

        public void setConference(List<ConferenceBean> conference) {
            this.conference = conference;
        }

        /**
         * Differs from ScheduleResponse.PayloadBean.ConferenceBean, which shares its simple name
         * but lacks the note, alert, note list, slot and attachment fields.
         */
        public static class ConferenceBean implements Serializable {

            private int conferenceID;
            private int calendarEventID;
            private String title;
            /**
             * A single note string, kept apart from the entries in noteList, which carry their own
             * subject and author.
             */
            private String note;
            private String startDateTime;
            private String endDateTime;
            /**
             * Descriptions only, with no alert IDs, so they cannot be matched to the Integer IDs
             * in ReminderTimeListResponse without comparing the text.
             */
            private String calendarAlertID1Desc;
            private String calendarAlertID2Desc;
            private List<AttendeesBean> attendees;
            private List<NoteListBean> noteList;
            /**
             * Reuses the slot type nested in AppointmentDetailsResponse instead of declaring its
             * own, so any change to that class changes this field's shape too.
             */
            private List<AppointmentDetailsResponse.PayloadBean.SlotArrayBean> slotArray;
            /**
             * Holds EncounterAttachment entries as given; the list is null unless set.
             */
            private List<EncounterAttachment> attachmentList;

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

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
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

            public String getCalendarAlertID1Desc() {
                return calendarAlertID1Desc;
            }

            public void setCalendarAlertID1Desc(String calendarAlertID1Desc) {
                this.calendarAlertID1Desc = calendarAlertID1Desc;
            }

            public String getCalendarAlertID2Desc() {
                return calendarAlertID2Desc;
            }

            public void setCalendarAlertID2Desc(String calendarAlertID2Desc) {
                this.calendarAlertID2Desc = calendarAlertID2Desc;
            }

            public List<AttendeesBean> getAttendees() {
                return attendees;
            }

            public void setAttendees(List<AttendeesBean> attendees) {
                this.attendees = attendees;
            }

            public List<NoteListBean> getNoteList() {
                return noteList;
            }

            public void setNoteList(List<NoteListBean> noteList) {
                this.noteList = noteList;
            }

            public List<AppointmentDetailsResponse.PayloadBean.SlotArrayBean> getSlotArray() {
                return slotArray;
            }

            public void setSlotArray(List<AppointmentDetailsResponse.PayloadBean.SlotArrayBean> slotArray) {
                this.slotArray = slotArray;
            }

            public List<EncounterAttachment> getAttachmentList() {
                return attachmentList;
            }

            public void setAttachmentList(List<EncounterAttachment> attachmentList) {
                this.attachmentList = attachmentList;
            }

            /**
             * Unlike the names-only attendee in ScheduleResponse, this one carries userID,
             * userTypeID and participantType, all ints that read as 0 when absent.
             */
            public static class AttendeesBean implements Serializable {

                private int userID;
                private int userTypeID;
                /**
                 * Stored as a raw int with no named constants here, so its values are not checked
                 * or explained in this class.
                 */
                private int participantType;
                private String firstName;
                private String lastName;

                public int getUserID() {
                    return userID;
                }

                public void setUserID(int userID) {
                    this.userID = userID;
                }

                public int getUserTypeID() {
                    return userTypeID;
                }

                public void setUserTypeID(int userTypeID) {
                    this.userTypeID = userTypeID;
                }

                public int getParticipantType() {
                    return participantType;
                }

                public void setParticipantType(int participantType) {
                    this.participantType = participantType;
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
            }

            /**
             * One note entry with a subject, a body, a creation date and its author's name and
             * type.
             */
            public static class NoteListBean implements Serializable {

                private String subject;
                private String note;
                /**
                 * Kept as an unparsed string, so sorting notes by this field compares text, not
                 * dates.
                 */
                private String noteCreationDate;
                private String addedByUserFirstName;
                private String addedByUserLastName;
                /**
                 * A string, whereas AttendeesBean gives the user type as the int userTypeID, so
                 * the two cannot be compared directly.
                 */
                private String addedByUserType;

                public String getSubject() {
                    return subject;
                }

                public void setSubject(String subject) {
                    this.subject = subject;
                }

                public String getNote() {
                    return note;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                public String getNoteCreationDate() {
                    return noteCreationDate;
                }

                public void setNoteCreationDate(String noteCreationDate) {
                    this.noteCreationDate = noteCreationDate;
                }

                public String getAddedByUserFirstName() {
                    return addedByUserFirstName;
                }

                public void setAddedByUserFirstName(String addedByUserFirstName) {
                    this.addedByUserFirstName = addedByUserFirstName;
                }

                public String getAddedByUserLastName() {
                    return addedByUserLastName;
                }

                public void setAddedByUserLastName(String addedByUserLastName) {
                    this.addedByUserLastName = addedByUserLastName;
                }

                public String getAddedByUserType() {
                    return addedByUserType;
                }

                public void setAddedByUserType(String addedByUserType) {
                    this.addedByUserType = addedByUserType;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
