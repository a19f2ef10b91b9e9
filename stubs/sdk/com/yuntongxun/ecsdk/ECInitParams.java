// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): login
// parameters; validate() is true when user id, app key, token and mode are all set.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    public enum LoginMode {
        FORCE_LOGIN
    }

    private String userid;
    private String appKey;
    private String token;
    private LoginMode mode;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    String getUserid() {
        return userid;
    }

    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(token) && mode != null;
    }
}
