/*
 * Write-only request body: the caller fills the user, the chain origin and the chain IDs through
 * setters, and nothing here reads the fields back.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for trashing or deleting message chains.
 */
public class RequestSmailDelete implements Serializable {

    private int userID;
    private String userName;
    private String chainOrigin;
    /**
     * Null until setChainIDs is called; the list is kept by reference, so later changes to the
     * caller's list show up here.
     */
    private List<Integer> chainIDs;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setChainOrigin(String chainOrigin) {
        this.chainOrigin = chainOrigin;
    }

    public void setChainIDs(List<Integer> chainIDs) {
        this.chainIDs = chainIDs;
    }
}
