// Stand-in for the old Umeng social SDK (not served by any registry): common base of the platform
// handlers; keeps the app id, key and link it is given, and addToSocialSDK adds its platform to the
// share board.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    protected final Context context;
    protected final String appId;
    protected final String appKey;
    protected String targetUrl;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    protected abstract SHARE_MEDIA getPlatform();

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
        SocializeConfig.addPlatform(getPlatform(), this);
    }
}
