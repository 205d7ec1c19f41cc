/*
 * Serializable request carrying a sender's user ID and name, the message text, one recipient ID
 * and the chain ID.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;

public class SendChatRequest implements Serializable {

    private int userID;
    private String userName;
    private String message;
    /**
     * toIDs holds a single int, so each request carries exactly one recipient ID, and an unset
     * value is 0.
     */
    private int toIDs;
    /**
     * chainID is a String here while the user IDs are ints, so callers must convert numeric chain
     * IDs before setting them.
     */
    private String chainID;

    public String getChainID() {
        return chainID;
    }

    public void setChainID(String chainID) {
        this.chainID = chainID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getToIDs() {
        return toIDs;
    }

    public void setToIDs(int toIDs) {
        this.toIDs = toIDs;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
