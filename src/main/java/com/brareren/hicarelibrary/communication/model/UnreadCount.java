/*
 * Response wrapper of status, payload and exception, where the payload carries five counters for
 * missed calls, unread messages, SMS, chats and new scheduled items. A caller reads getPayload()
 * and then the counter it needs. Every counter is a primitive int, so a payload object always
 * yields numbers, but the payload reference itself stays null when never set.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

public class UnreadCount {

    /**
     * This class does not interpret status, so callers decide which values mean success before
     * relying on payload or exception.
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

    public static class PayloadBean {

        /**
         * Each count defaults to 0, so a key missing from the data reads as zero, and nothing here
         * rejects a negative value.
         */
        private int missedCallCount;
        private int unreadMessageCount;
        private int unreadSmsCount;
        private int unreadChatCount;
        private int newScheduledItemCount;

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public void setUnreadMessageCount(int unreadMessageCount) {
            this.unreadMessageCount = unreadMessageCount;
        }

        public int getUnreadChatCount() {
            return unreadChatCount;
        }

        public void setUnreadChatCount(int unreadChatCount) {
            this.unreadChatCount = unreadChatCount;
        }

        public int getUnreadSmsCount() {
            return unreadSmsCount;
        }

        public void setUnreadSmsCount(int unreadSmsCount) {
            this.unreadSmsCount = unreadSmsCount;
        }

        public int getMissedCallCount() {
            return missedCallCount;
        }

        public void setMissedCallCount(int missedCallCount) {
            this.missedCallCount = missedCallCount;
        }

        public int getNewScheduledItemCount() {
            return newScheduledItemCount;
        }

        public void setNewScheduledItemCount(int newScheduledItemCount) {
            this.newScheduledItemCount = newScheduledItemCount;
        }


    }

    /**
     * Declares nothing of its own, so the error object exposes only what ExceptionResponse
     * defines.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}
