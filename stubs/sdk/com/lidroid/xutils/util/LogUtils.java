// Stand-in for the xUtils 2 LogUtils (com.lidroid.xutils, not served by any registry): writes to
// logcat with the calling class's simple name as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(tag(), String.valueOf(content));
    }

    private static String tag() {
        // [0] getStackTrace, [1] tag, [2] d/e, [3] the caller.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 4) {
            return "LogUtils";
        }
        String className = stack[3].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
