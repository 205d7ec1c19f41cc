/*
 * Plain holder for one cached row: who asked (user, client, patient, from and to users), which API
 * code with up to three string parameters, the raw response text, the time it changed and a day
 * count. Every field has a getter and setter with no checks, so any caller can fill it and read it
 * back field by field.
 */
package com.brareren.hicarelibrary.database;

import java.util.Date;

/**
 * One cached API response row, as written by DatabaseHelper into the master and transaction tables.
 */
public class Master {

    private int userId;
    private int client_id;
    private int api_code;
    private String param1;
    private String param2;
    private String param3;
    /**
     * Raw response text kept as a String; nothing here parses it, so the reader must turn it back
     * into a model itself.
     */
    private String response;
    /**
     * java.util.Date is mutable and the getter returns the stored object, so changing that object
     * alters this row too.
     */
    private Date modified_at;
    private int patient_id;
    private int from_user_id;
    private int to_user_id;
    private int days;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public int getApi_code() {
        return api_code;
    }

    public void setApi_code(int api_code) {
        this.api_code = api_code;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Date getModified_at() {
        return modified_at;
    }

    public void setModified_at(Date modified_at) {
        this.modified_at = modified_at;
    }

    public int getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
