/*
 * Writes debug and error lines to the platform log under the single tag DanSDK.
 */
package com.alvanor.sdk.library.utils;

import android.util.Log;

/**
 * SDK日志输出
 */
public class LoggerUtils {

    public static final String TAG = "DanSDK";

    public static void d(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
