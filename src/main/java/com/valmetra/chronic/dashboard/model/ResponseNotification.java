/*
 * Holds the user's notification list in the common status, payload and exception envelope. The
 * payload's notifications list gives one NotificationsBean per entry, with its id, type, subject,
 * addressee and creation time. Values are stored as set; none is checked or converted.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing the user's notifications.
 */
public class ResponseNotification implements Serializable {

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
         * Null when never set, which is distinct from an empty list, so both cases need checking
         * before an empty state is shown.
         */
        private List<NotificationsBean> notifications;

        public List<NotificationsBean> getNotifications() {
            return notifications;
        }

        public void setNotifications(List<NotificationsBean> notifications) {
            this.notifications = notifications;
        }

        public static class NotificationsBean implements Serializable {

            /**
             * A primitive int, so an entry without an id reads as 0 and cannot be told apart from
             * an id of 0.
             */
            private int notificationID;
            /**
             * An unchecked string; no set of notification types is defined here.
             */
            private String notificationType;
            private String notificationSubject;
            private String notificationTo;
            /**
             * A primitive long, unlike the boxed mediaDate of the media items, so a missing time
             * reads as 0 instead of null; this class does not fix its unit.
             */
            private long createdDate;

            public int getNotificationID() {
                return notificationID;
            }

            public void setNotificationID(int notificationID) {
                this.notificationID = notificationID;
            }

            public String getNotificationType() {
                return notificationType;
            }

            public void setNotificationType(String notificationType) {
                this.notificationType = notificationType;
            }

            public String getNotificationSubject() {
                return notificationSubject;
            }

            public void setNotificationSubject(String notificationSubject) {
                this.notificationSubject = notificationSubject;
            }

            public String getNotificationTo() {
                return notificationTo;
            }

            public void setNotificationTo(String notificationTo) {
                this.notificationTo = notificationTo;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }
        }
    }
}
