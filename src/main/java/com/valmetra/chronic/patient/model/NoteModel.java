/*
 * Holds one parsed notes response: status, then a payload whose notesList carries one
 * NotesListBean per note, then exception. Nothing here assigns a field, so every value comes from
 * whatever fills the object. Any part left unfilled reads as null, or as 0 for userTypeID.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with a patient's notes: a status, a payload holding the note list, and an exception
 * part. A single note is passed between screens in a Bundle, so it is Serializable.
 */
public class NoteModel implements Serializable {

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

        /**
         * Declared only as List, so Java serialization of the whole model succeeds only if the
         * list's runtime class is itself Serializable.
         */
        private List<NotesListBean> notesList;

        public List<NotesListBean> getNotesList() {
            return notesList;
        }

        public static class NotesListBean implements Serializable {

            private String title;
            private String details;
            private String createdDate;
            private String firstName;
            private String lastName;
            /**
             * An int, so a note without this value reads 0, the same as an explicit 0.
             */
            private int userTypeID;

            public String getTitle() {
                return title;
            }

            public String getDetails() {
                return details;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public int getUserTypeID() {
                return userTypeID;
            }
        }
    }
}
