/*
 * Writes errors and debug lines to the Android log under one shared tag; e() logs an empty message
 * together with the stack trace.
 */
package org.telegram.messenger;

import android.util.Log;

public class FileLog {

    private static final String TAG = "tmessages";

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
