/*
 * Has no setter, so errMsg stays null unless a JSON reader fills it.
 */
package com.brareren.hicarelibrary.networkhandler.errors;

/**
 * Gson model of an error body that carries its text under "errMsg".
 */
public class ErrorHandler {

    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }
}
