/*
 * Logs at info or error level, passing msg through String.valueOf so a null message is logged as
 * the text "null".
 */
package com.fenrolin.tosharing.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
