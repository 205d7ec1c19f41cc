/*
 * Mutable holder for one chat entry: its id, text, timestamp, chain user ID, send-success flag and
 * status code, each with a plain getter and setter.
 */
package com.brareren.hicarelibrary.communication.model;

public class ChatConversation {
    private int id;
    /**
     * Timestamp held as a long; its unit is set by whoever fills it.
     */
    private long chatDate;
    private String chat;
    private int chainUserId;
    /**
     * Starts true, so a new entry counts as sent until setSendSuccess(false) is called.
     */
    private boolean isSendSuccess=true;
    /**
     * Plain int code with default 0; its meaning is left to callers.
     */
    private int chatStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getChatDate() {
        return chatDate;
    }

    public void setChatDate(long chatDate) {
        this.chatDate = chatDate;
    }

    public int getChainUserId() {
        return chainUserId;
    }

    public void setChainUserId(int chainUserId) {
        this.chainUserId = chainUserId;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public boolean isSendSuccess() {
        return isSendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        isSendSuccess = sendSuccess;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }
}
