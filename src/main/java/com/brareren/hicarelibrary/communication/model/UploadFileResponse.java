/*
 * Carries the result of an attachment upload in two shapes: payload's list of entries, each with a
 * file ID, and a top-level list of file strings.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response to uploading message attachments: the uploaded file IDs, plus a file list read by the
 * offline draft upload.
 */
public class UploadFileResponse implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;
    /**
     * Sits beside payload rather than inside it, so it is read straight from the top-level object.
     */
    private List<String> files;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public List<String> getFiles() {
        return files;
    }

    public static class PayloadBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            /**
             * Boxed Integer, so an entry without an ID gives null, and unboxing it into an int
             * throws NullPointerException.
             */
            private Integer fileID;

            public Integer getFileID() {
                return fileID;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
