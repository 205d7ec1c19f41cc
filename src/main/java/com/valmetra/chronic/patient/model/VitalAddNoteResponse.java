/*
 * Carries the note list returned for a vital reading: status, exception, and a payload whose
 * notesList holds, per note, only its details text and a modified date.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the notes attached to a vital reading: a status, a payload holding the note list,
 * and an exception part.
 */
public class VitalAddNoteResponse implements Serializable {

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

        private List<NotesListBean> notesList;

        public List<NotesListBean> getNotesList() {
            return notesList;
        }

        public static class NotesListBean implements Serializable {

            /**
             * Reads null when a note has no text.
             */
            private String details;
            /**
             * A long, unlike NoteModel's String createdDate, which is why this NotesListBean is a
             * separate type. A missing value reads 0.
             */
            private long modifiedDate;

            public String getDetails() {
                return details;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }
        }
    }
}
