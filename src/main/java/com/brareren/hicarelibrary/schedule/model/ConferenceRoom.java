/*
 * Carries a status, a payload with four room strings, and an exception. The payload's host, token,
 * display name and room name match by name the four values VideoConferenceRoomActivity passes to
 * Connector.connect.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Reply with the video room connection data of a conference.
 */
public class ConferenceRoom implements Serializable {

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
         * All four are plain strings that are null until set, and nothing here checks them. The
         * order host, token, display name, room matches the connect call.
         */
        private String vidyoHost;
        private String vidyoToken;
        private String displayName;
        private String roomName;

        public String getVidyoHost() {
            return vidyoHost;
        }

        public void setVidyoHost(String vidyoHost) {
            this.vidyoHost = vidyoHost;
        }

        public String getVidyoToken() {
            return vidyoToken;
        }

        public void setVidyoToken(String vidyoToken) {
            this.vidyoToken = vidyoToken;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }

    /**
     * Adds nothing to ExceptionResponse; it only gives this reply its own nested type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
