/*
 * Logging wrapper under the tag "XoAdSdk". Output is on by default and is switched by setDebug.
 */
package com.jaldenor.common.tools;

import android.util.Log;

public class XLog {
    private static final String TAG = "XoAdSdk";
    private static boolean debug = true;

    public static void setDebug(Boolean isDebug) {
        // Boolean.TRUE.equals treats null as false, so setDebug(null) turns logging off.
        debug = Boolean.TRUE.equals(isDebug);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}
