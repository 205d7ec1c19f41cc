/*
 * Serializable request body naming a user, a box type, a mark ID, a list of chain IDs and their
 * origin. Each field carries a Gson @SerializedName whose key matches the field name.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarkSmailRequest implements Serializable {

    /**
     * userID and markID are boxed Integers, so they stay null until set; Gson leaves null fields
     * out of the JSON it writes by default.
     */
    @SerializedName("userID")
    private Integer userID;
    @SerializedName("userName")
    private String userName;
    @SerializedName("boxType")
    private String boxType;
    @SerializedName("markID")
    private Integer markID;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here,
     * and a null list stays null.
     */
    @SerializedName("chainIDs")
    private List<Integer> chainIDs;
    @SerializedName("chainOrigin")
    private String chainOrigin;

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public Integer getMarkID() {
        return markID;
    }

    public void setMarkID(Integer markID) {
        this.markID = markID;
    }

    public List<Integer> getChainIDs() {
        return chainIDs;
    }

    public void setChainIDs(List<Integer> chainIDs) {
        this.chainIDs = chainIDs;
    }

    public String getChainOrigin() {
        return chainOrigin;
    }

    public void setChainOrigin(String chainOrigin) {
        this.chainOrigin = chainOrigin;
    }
}
