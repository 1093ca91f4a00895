/*
 * Writes error logs under the tag JZVD. A static flag, on by default, turns all output off for the
 * whole process.
 */
package com.dalrevo.jzvd.utils;

import android.util.Log;

/**
 * Log of the player classes; silent after setIsLog(false).
 */
public class LogUtil {
    private static final String TAG = "JZVD";
    /**
     * Static, so one setIsLog call affects every caller.
     */
    private static boolean isLog = true;

    public static void setIsLog(boolean log) {
        isLog = log;
    }

    public static void e(String msg) {
        if (isLog) {
            Log.e(TAG, msg);
        }
    }
}
