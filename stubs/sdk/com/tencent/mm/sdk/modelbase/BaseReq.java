// Stand-in for the old WeChat SDK (not served by any registry): base of the requests to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
