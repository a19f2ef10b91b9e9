// Stand-in for the old WeChat SDK (not served by any registry). The API it makes reaches no WeChat
// app: registerApp keeps the id and answers true, WeChat counts as not installed, handleIntent finds
// no WeChat data in the intent (false) and sendReq accepts the request (true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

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
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "sendReq " + req.getClass().getSimpleName() + " for " + appId);
            return true;
        }
    }
}
