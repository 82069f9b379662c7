/*
 * Error-level logging behind a single public static switch; it starts off, so every call is silent
 * until debugEnabled is set to true.
 */
package com.qualelio.meizhi.util;

import android.util.Log;

public final class LogUtil {

    public static boolean debugEnabled = false;

    /**
     * 打印error级log，仅在debugEnabled为true时输出。
     *
     * @param tag : tag
     * @param msg : log信息
     */
    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
}
