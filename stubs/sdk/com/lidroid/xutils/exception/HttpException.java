// Stand-in for the xUtils 2 HttpException (com.lidroid.xutils, not served by any registry): the
// failure HttpUtils hands to RequestCallBack.onFailure (an HTTP error status or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
