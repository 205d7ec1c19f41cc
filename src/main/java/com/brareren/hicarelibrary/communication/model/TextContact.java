/*
 * Describes one contact row on the text screens: who the person is (IDs, names, type, mobile
 * number), the chain shared with them, the last message and its date, the unread count, and
 * whether texting or chatting is allowed. Every field has a setter, so the object can be built
 * locally as well as received; name, userType and canSendChat have setters but no getters, so
 * nothing can read them back through this class.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;

/**
 * A contact on the text screens, with its text chain and last text message.
 */
public class TextContact implements Serializable {

    private int userID;
    private String name;
    private String firstName;
    private String lastName;
    private String userType;
    private int userTypeID;
    private String mobileNumber;
    /**
     * Held as a String, unlike the int chain IDs in SMailResponse and SendTextResponse, so
     * comparing the two needs a conversion first.
     */
    private String chainID;
    private String message;
    /**
     * Also a String rather than the long used for createdDate elsewhere, so it cannot be compared
     * or subtracted as a time without parsing.
     */
    private String smsCreatedDate;
    private int unreadCount;
    private boolean canSendSMS;
    private boolean canSendChat;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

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

    public String getSmsCreatedDate() {
        return smsCreatedDate;
    }

    public void setSmsCreatedDate(String smsCreatedDate) {
        this.smsCreatedDate = smsCreatedDate;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isCanSendSMS() {
        return canSendSMS;
    }

    public void setCanSendSMS(boolean canSendSMS) {
        this.canSendSMS = canSendSMS;
    }

    public void setCanSendChat(boolean canSendChat) {
        this.canSendChat = canSendChat;
    }
}
