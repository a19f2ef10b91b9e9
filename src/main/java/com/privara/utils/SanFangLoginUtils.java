/*
 * Registers WeChat, QQ and QZone handlers with the Umeng social SDK and registers the app with the
 * WeChat API, for later login or sharing calls. The methods are independent static calls; regToWx
 * keeps the created WeChat API object in a static field.
 */
package com.privara.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SanFangLoginUtils {
	//=====微信=====//
	static IWXAPI wxApi;
	
	private SanFangLoginUtils() {
    };

    /**
     *  设置分享平台对应的各种ID
     *
     */
    public static void addWXPlatform(Context ctx) {
        String APP_ID = "YOUR_WX_APP_ID";
        String APP_SECRET = "YOUR_WX_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(ctx,APP_ID,APP_SECRET);
        wxHandler.addToSocialSDK();
    }

    public static void regToWx(Context ctx) {
    	String Wx_AppId = "YOUR_WX_APP_ID";
		// The API object is stored in the static field so later WeChat calls reuse the one
		// registered here.
		wxApi = WXAPIFactory.createWXAPI(ctx, Wx_AppId, true);
		wxApi.registerApp(Wx_AppId);
    }
    
    /**
     *  设置分享平台对应的各种ID
     *
     */
    public static void addQZoneQQPlatform(Context ctx) {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";

        // Both QQ handlers need an Activity, so ctx must be an Activity or the cast throws
        // ClassCastException.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) ctx, appId, appKey);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) ctx, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }
}
