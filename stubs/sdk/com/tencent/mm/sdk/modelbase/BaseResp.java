// Stand-in for the old WeChat SDK (not served by any registry): base of WeChat's answers, with the
// result code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
