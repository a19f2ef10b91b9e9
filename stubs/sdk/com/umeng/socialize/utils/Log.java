// Stand-in for the old Umeng social SDK's log helper (not served by any registry): writes to
// android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
