/*
 * Wraps a status, an optional payload and an error part. The payload holds one list of notes, and
 * each note has its writer's id and name, the note text, an important flag kept as a string, and a
 * creation time as a long. The getters and setters only pass the values through, with no checks or
 * conversion.
 */
package com.brareren.hicarelibrary.vitalsreadings.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the notes added to one device reading.
 */
public class DeviceNotes implements Serializable {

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
         * Null when never set, so callers must check it before iterating.
         */
        private List<NotesListBean> notesList;

        public List<NotesListBean> getNotesList() {
            return notesList;
        }

        public void setNotesList(List<NotesListBean> notesList) {
            this.notesList = notesList;
        }

        public static class NotesListBean implements Serializable {

            /**
             * A primitive int, so a note without a writer id reads as 0.
             */
            private int docID;
            private String firstName;
            private String lastName;
            private String details;
            /**
             * A String rather than a boolean; no value is parsed or checked here, so callers
             * compare the text themselves.
             */
            private String important;
            /**
             * A long with no unit fixed by this class; it reads 0 when absent.
             */
            private long createdDate;

            public int getDocID() {
                return docID;
            }

            public void setDocID(int docID) {
                this.docID = docID;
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

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getImportant() {
                return important;
            }

            public void setImportant(String important) {
                this.important = important;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }
        }
    }

    /**
     * This reply's own empty error type; all of its content comes from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
