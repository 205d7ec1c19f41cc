/*
 * Serializable request with the same fields as SendChatRequest plus a mobileNumber String. It
 * holds the sender ID and name, the message text, one int recipient ID and a String chain ID.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;

public class SendTextRequest implements Serializable {

    private int userID;
    /**
     * Free text; no format or length is checked here.
     */
    private String mobileNumber;
    private String userName;
    private String message;
    /**
     * A single primitive int recipient, so an unset value is 0, not null.
     */
    private int toIDs;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
