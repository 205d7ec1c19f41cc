/*
 * Carries a status, a payload with one list of EncounterAttachment items, and an exception. All
 * three stay null until set.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the attachments of a schedule.
 */
public class AttachmentsResponse implements Serializable {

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
         * Uses the same EncounterAttachment type as HomeVisitDetailsResponse's attachmentList, so
         * a change to that type affects both replies.
         */
        private List<EncounterAttachment> list;

        public List<EncounterAttachment> getList() {
            return list;
        }

        public void setList(List<EncounterAttachment> list) {
            this.list = list;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
