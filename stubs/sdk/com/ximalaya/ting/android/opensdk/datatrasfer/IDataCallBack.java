// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): the
// answer of a CommonRequest call, given on the main looper.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
