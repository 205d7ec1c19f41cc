/*
 * Holds the list of media the user has shared, wrapped in the same status, payload and exception
 * envelope as the other responses. The payload's mediaList holds one MediaListBean per item, with
 * name, description, access, type, date and recipients. All fields are plain storage with no
 * checks, so any of them is null until set. Compared with the received-media item, it has
 * recipients in place of uploader and userType.
 */
package com.valmetra.chronic.dashboard.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing the media the user has shared with others.
 */
public class MediaSharedResponse implements Serializable {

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
         * Null when never set, which callers must tell apart from an empty list.
         */
        private List<MediaListBean> mediaList;

        public List<MediaListBean> getMediaList() {
            return mediaList;
        }

        public void setMediaList(List<MediaListBean> mediaList) {
            this.mediaList = mediaList;
        }

        public static class MediaListBean implements Serializable {

            private String mediaName;
            private String mediaDesc;
            /**
             * mediaAccess and mediaType are unchecked strings with no fixed set of values here.
             */
            private String mediaAccess;
            private String mediaType;
            /**
             * A boxed Long, so a missing date is null rather than 0 and must be checked before
             * unboxing.
             */
            private Long mediaDate;
            /**
             * Recipients come as one String, not a list; any splitting into separate names is left
             * to the reader.
             */
            private String recipients;

            public String getMediaName() {
                return mediaName;
            }

            public void setMediaName(String mediaName) {
                this.mediaName = mediaName;
            }

            public String getMediaDesc() {
                return mediaDesc;
            }

            public void setMediaDesc(String mediaDesc) {
                this.mediaDesc = mediaDesc;
            }

            public String getMediaAccess() {
                return mediaAccess;
            }

            public void setMediaAccess(String mediaAccess) {
                this.mediaAccess = mediaAccess;
            }

            public String getMediaType() {
                return mediaType;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public Long getMediaDate() {
                return mediaDate;
            }

            public void setMediaDate(Long mediaDate) {
                this.mediaDate = mediaDate;
            }

            public String getRecipients() {
                return recipients;
            }

            public void setRecipients(String recipients) {
                this.recipients = recipients;
            }
        }
    }
}
