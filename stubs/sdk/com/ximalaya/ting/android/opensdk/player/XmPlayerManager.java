// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): the
// player singleton. The app only fetches it (it plays tracks with its own MediaPlayer in
// BofangqiActivity), so it keeps nothing but the application context.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

public class XmPlayerManager {

    private static XmPlayerManager instance;

    private final Context context;

    private XmPlayerManager(Context context) {
        this.context = context;
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new XmPlayerManager(app != null ? app : context);
        }
        return instance;
    }
}
