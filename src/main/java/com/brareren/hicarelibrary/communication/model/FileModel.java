/*
 * Describes one attachment either as a local file with metadata, or as a server attachment ID when
 * file is null. There is no constructor, so every field is set one at a time and callers must set
 * each field they later read.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.File;
import java.io.Serializable;

/**
 * One attachment on the compose, reply and forward mail screens. A null file means the attachment
 * is already on the server and is identified by its attachment ID.
 */
public class FileModel implements Serializable {

    private File file;
    private String filename;
    private String filetype;
    /**
     * Kept apart from filename and filetype; nothing here derives one from another.
     */
    private String fileExtension;
    /**
     * fileExtension, fileurl and uploaded have setters but no getters. Values written to them
     * cannot be read back through this class.
     */
    private String fileurl;
    private boolean uploaded;
    /**
     * Defaults to 0 until set, so an attachment that has only a local file reads as ID 0.
     */
    private int attachmentId;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }
}
