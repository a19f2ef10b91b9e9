// Stand-in for the old Umeng update SDK (not served by any registry): keeps its settings; the
// update check always finds no newer version, so nothing is shown.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static boolean updateCheckConfig = true;
    private static boolean updateOnlyWifi = true;

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "update check (checkConfig=" + updateCheckConfig
                + ", onlyWifi=" + updateOnlyWifi + "): no update");
    }

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }
}
