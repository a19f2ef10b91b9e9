// Stand-in for the old WeChat SDK (not served by any registry). The API it makes reaches no WeChat
// app: registerApp keeps the id and answers true, handleIntent finds no WeChat data in the intent
// (false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;


public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubApi(appId);
    }

    private static class StubApi implements IWXAPI {
        private String appId;

        StubApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
