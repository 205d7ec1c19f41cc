/*
 * Holds the unread-notification count inside the common status, payload and exception envelope;
 * the count is the payload's only field.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response of the notification-count endpoint: the number of the user's unacknowledged
 * notifications.
 */
public class NotificationCountModel implements Serializable {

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
         * A primitive int, so a payload without a count reads as 0 and cannot be told apart from a
         * real zero; a null payload must be checked before getNotificationCount is reached.
         */
        private int notificationCount;

        public int getNotificationCount() {
            return notificationCount;
        }

        public void setNotificationCount(int notificationCount) {
            this.notificationCount = notificationCount;
        }
    }
}
