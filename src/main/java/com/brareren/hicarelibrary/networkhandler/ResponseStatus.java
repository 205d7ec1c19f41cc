/*
 * Holds status strings; EXCEPTION is lowercase while the others are uppercase, so case-sensitive
 * comparisons must match exactly.
 */
package com.brareren.hicarelibrary.networkhandler;

public class ResponseStatus {

    public static final String NO_DATA = "NO_DATA";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    public static final String EXCEPTION = "exception";
    public static final String ERROR = "ERROR";
}
