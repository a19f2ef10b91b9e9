// Stand-in for the xUtils 2 HttpRequest (com.lidroid.xutils, not served by any registry): only its
// HttpMethod enum, which picks how HttpUtils.send sends the request.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
