/*
 * Sends each log call to Android logcat. Debug, warn and error calls also go to an SLF4J logger
 * named after the tag, while info and verbose calls go only to logcat. The Throwable overloads
 * give logcat the full throwable, but SLF4J gets only the throwable's message, added after a
 * space.
 */
package com.valmetra.chronic;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ELog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
        // A logger is looked up by tag on every call.
        Logger ologger = LoggerFactory.getLogger(tag);
        ologger.debug(message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
        Logger ologger = LoggerFactory.getLogger(tag);
        // For example, "Load failed" with a throwable whose message is "timeout" is logged as
        // "Load failed timeout". The throwable must not be null here, because getMessage is called
        // on it with no guard.
        ologger.debug(message + " " + throwable.getMessage());
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void v(String tag, String message, Throwable throwable) {
        Log.v(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
        Logger ologger = LoggerFactory.getLogger(tag);
        ologger.warn(message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
        Logger ologger = LoggerFactory.getLogger(tag);
        ologger.warn(message + " " + throwable.getMessage());
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        Logger ologger = LoggerFactory.getLogger(tag);
        ologger.error(message);
    }

    /**
     * Only this overload catches failures from either logger, so a null throwable or a logger
     * error is printed instead of reaching the caller. Because logcat is written first, a failure
     * there skips the SLF4J call.
     */
    public static void e(String tag, String message, Throwable throwable) {
        try {
            Log.e(tag, message, throwable);
            Logger ologger = LoggerFactory.getLogger(tag);
            ologger.error(message + " " + throwable.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
