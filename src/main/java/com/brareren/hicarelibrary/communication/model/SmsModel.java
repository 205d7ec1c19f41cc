/*
 * Read-only view of one text: with no setters, authId, message and time keep the values they were
 * filled with, 0 or null by default.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;

/**
 * One text message in the text list: its author, text and time.
 */
public class SmsModel implements Serializable {

    private int authId;
    private String message;
    private long time;

    public int getAuthId() {
        return authId;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
