package com.brareren.hicarelibrary.common;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Reply to a single file upload. The payload holds the stored file link and its display link.
 */
public class UploadSingleFileResponse implements Serializable {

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

        private String s3FileLink;
        private String s3DisplayFileLink;

        public String getS3FileLink() {
            return s3FileLink;
        }

        public void setS3FileLink(String s3FileLink) {
            this.s3FileLink = s3FileLink;
        }

        public String getS3DisplayFileLink() {
            return s3DisplayFileLink;
        }

        public void setS3DisplayFileLink(String s3DisplayFileLink) {
            this.s3DisplayFileLink = s3DisplayFileLink;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
