// Stand-in for the old WeChat SDK (not served by any registry): the WeChat API handle.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;


public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
