/*
 * Write-only request body: the caller sets the user, the box type and the IDs of the chains to
 * mark, and nothing here reads them back.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for marking message chains as read or unread.
 */
public class SmailReadUnReadRequest implements Serializable {

    private int userID;
    private String userName;
    private String boxType;
    /**
     * Stored by reference, not copied.
     */
    private List<Integer> chainIDs;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public void setChainIDs(List<Integer> chainIDs) {
        this.chainIDs = chainIDs;
    }
}
