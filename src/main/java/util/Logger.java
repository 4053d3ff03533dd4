/*
 * Sends a debug message to the Android log under one fixed tag.
 */
package util;

import android.util.Log;

public class Logger {

    private static final String TAG = "encounter";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
