// Stand-in for the xUtils 2 HttpHandler (com.lidroid.xutils, not served by any registry): the
// handle HttpUtils.send returns for a request running in the background.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
