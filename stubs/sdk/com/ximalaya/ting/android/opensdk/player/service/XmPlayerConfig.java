// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): player
// settings (who handles audio focus), kept as plain state.
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

public class XmPlayerConfig {

    private static XmPlayerConfig instance;

    private boolean sdkHandleAudioFocus = true;
    private boolean sdkHandlePhoneComeAudioFocus = true;
    private boolean sdkHandleHeadsetPlugAudioFocus = true;

    public static synchronized XmPlayerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerConfig();
        }
        return instance;
    }

    public void setSDKHandleAudioFocus(boolean handle) {
        sdkHandleAudioFocus = handle;
    }

    public void setSDKHandlePhoneComeAudioFocus(boolean handle) {
        sdkHandlePhoneComeAudioFocus = handle;
    }

    public void setSDKHandleHeadsetPlugAudioFocus(boolean handle) {
        sdkHandleHeadsetPlugAudioFocus = handle;
    }
}
