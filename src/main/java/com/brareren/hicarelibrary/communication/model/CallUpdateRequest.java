/*
 * Carries the three values as strings fixed at construction, with no getters or setters. toID is a
 * String here, unlike the int toID read back in CallHistoryResponse.
 */
package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;

/**
 * Request body that records a call placed to another user: the callee's user ID, the caller's
 * number and the number dialled.
 */
public class CallUpdateRequest implements Serializable {

    private String toID;
    private String fromNumber;
    private String toNumber;

    public CallUpdateRequest(String toID, String fromNumber, String toNumber) {
        this.toID = toID;
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
    }
}
