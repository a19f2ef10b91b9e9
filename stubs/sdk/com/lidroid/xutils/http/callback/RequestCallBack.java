// Stand-in for the xUtils 2 RequestCallBack (com.lidroid.xutils, not served by any registry):
// HttpUtils calls it on the main thread with the reply body or the failure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
