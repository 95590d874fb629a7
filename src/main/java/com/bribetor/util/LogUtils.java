/*
 * Static helpers that write Android log messages under the fixed tag "nma", logging the text
 * "NULL" for a null message, and build per-class tags prefixed "nma_log_".
 */
package com.bribetor.util;

import android.util.Log;

public class LogUtils {
    public static String makeLogTag(Class cls) {
        return "nma_log_" + cls.getSimpleName();
    }

    public static void d(String str) {
        Log.d("nma", str == null ? "NULL" : str);
    }

    public static void i(String str) {
        Log.i("nma", str == null ? "NULL" : str);
    }

    public static void v(String str) {
        Log.v("nma", str == null ? "NULL" : str);
    }

    public static void e(String str) {
        Log.e("nma", str == null ? "NULL" : str);
    }

    public static void w(String str) {
        Log.w("nma", str == null ? "NULL" : str);
    }
}
