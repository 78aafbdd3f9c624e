/*
 * Wraps android.util.Log for a class fixed when getLogger is called; instance methods forward to
 * the static overloads with that class. Logged messages get dashes and the fixed <wall> marker in
 * front. Errors are tagged with the class's simple name and warnings with its fully qualified
 * name.
 */
package com.dorsavik.helpers;

import android.util.Log;

public class Logger {
    private static final String FILTER_NAME = "<wall>";
    private Class<?> cls;

    private Logger(Class<?> cls) {
        this.cls = cls;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls);
    }

    public void debug(String message) {
        debug(cls, message);
    }

    public void info(String message) {
        info(cls, message);
    }

    /**
     * The exception's string form is appended to the message text rather than passed as a
     * Throwable.
     */
    public void error(String message, Exception e) {
        error(cls, message + e);
    }

    public void error(String message) {
        error(cls, message);
    }

    public void warn(String message) {
        warn(cls, message);
    }

    public static void debug(Class<?> cls, String message) {
    }

    public static void info(Class<?> cls, String message) {
    }

    public static void error(Class<?> cls, String message, Exception exception) {
        Log.e(cls.getSimpleName(), "--------" + FILTER_NAME + message, exception);
    }

    public static void warn(Class<?> cls, String message) {
        Log.w(cls.getName(), "--------" + FILTER_NAME + message);
    }

    public static void error(Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), "--------" + FILTER_NAME + message);
    }
}
