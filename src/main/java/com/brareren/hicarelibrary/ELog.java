/*
 * Writes each message to Android's Log under the given tag. For debug, warn and error it also
 * writes to an SLF4J logger fetched by that same tag, while info and verbose go only to Android's
 * Log. The Throwable overloads hand the whole throwable to Android's Log, but SLF4J gets only the
 * message text joined to tr.getMessage() by a space, with no stack trace.
 */
package com.brareren.hicarelibrary;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ELog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        Logger slf4jLogger = LoggerFactory.getLogger(tag);
        slf4jLogger.debug(msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
        Logger slf4jLogger = LoggerFactory.getLogger(tag);
        slf4jLogger.debug(msg + " " + tr.getMessage());
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        Logger slf4jLogger = LoggerFactory.getLogger(tag);
        slf4jLogger.warn(msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
        Logger slf4jLogger = LoggerFactory.getLogger(tag);
        slf4jLogger.warn(msg + " " + tr.getMessage());
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        Logger slf4jLogger = LoggerFactory.getLogger(tag);
        slf4jLogger.error(msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Both writes sit inside a try, so an exception from either, such as a null tr failing at
        // tr.getMessage(), is printed to standard error instead of reaching the caller; the other
        // Throwable overloads have no such guard.
        try {
            Log.e(tag, msg, tr);
            Logger slf4jLogger = LoggerFactory.getLogger(tag);
            slf4jLogger.error(msg + " " + tr.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
