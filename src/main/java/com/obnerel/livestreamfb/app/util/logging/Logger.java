/*
 * One instance, created when the class loads, writes each message at debug level under the
 * "Logger" tag; String.valueOf turns a null message into "null".
 */
package com.obnerel.livestreamfb.app.util.logging;

import android.util.Log;

/**
 * Writes messages to the Android log.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("Logger", String.valueOf(message));
    }
}
