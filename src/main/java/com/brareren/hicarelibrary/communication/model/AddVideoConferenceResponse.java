/*
 * Response wrapper holding a status String, a payload and an exception, where the payload and
 * exception fields are typed with the nested classes of AddEventResponse rather than the ones
 * declared below. The local PayloadBean holds a single schedules String, and the local
 * ExceptionBean adds nothing to ExceptionResponse.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

public class AddVideoConferenceResponse {

    private String status;
    private AddEventResponse.PayloadBean payload;
    private AddEventResponse.ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AddEventResponse.PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(AddEventResponse.PayloadBean payload) {
        this.payload = payload;
    }

    public AddEventResponse.ExceptionBean getException() {
        return exception;
    }

    public void setException(AddEventResponse.ExceptionBean exception) {
        this.exception = exception;
    }

    public static class PayloadBean {

        private String schedules;

        public String getSchedules() {
            return schedules;
        }

        public void setSchedules(String schedules) {
            this.schedules = schedules;
        }
    }

    /**
     * Declares no members of its own, so it carries only what ExceptionResponse defines.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
