// Stand-in for the xUtils 2 ResponseInfo (com.lidroid.xutils, not served by any registry): carries
// the reply body of a request sent by HttpUtils in its public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
