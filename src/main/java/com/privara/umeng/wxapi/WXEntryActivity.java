/*
 * Receives callbacks from the WeChat client. onCreate builds an IWXAPI for appId and hands the
 * launching intent to handleIntent with this activity as the handler, so the SDK then calls onReq
 * or onResp. Each step shows a short toast, and onResp acts only on a successful response.
 */
package com.privara.umeng.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{
	private IWXAPI api; 
	String appId = "YOUR_WECHAT_APP_ID";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// appId must already hold the registered id here, since the API object is bound to it when
		// created.
		api = WXAPIFactory.createWXAPI(this, appId, false);
		// Dispatches the intent's request or response to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
		Toast.makeText(this, "WXEntryActivity", Toast.LENGTH_SHORT).show();
	}

	public void onReq(BaseReq baseReq){
		Toast.makeText(this, "onReq", Toast.LENGTH_SHORT).show();
	}
	public void onResp(BaseResp resp){
		Toast.makeText(this, "onResp", Toast.LENGTH_SHORT).show();
		Bundle bundle = new Bundle();
		// Only ERR_OK has a case, so for any other error code the toast is the only effect.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only a successful SendAuth.Resp carries a code here; the code is
			// read but not used yet.
			if (resp instanceof SendAuth.Resp) {
				String code = ((SendAuth.Resp) resp).code;
			}
			break;
		}
	}

}
