// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): HTTP
// settings CommonRequest uses for its connections (timeouts in ms, cache on/off).
package com.ximalaya.ting.android.opensdk.httputil;

public class Config {
    public int connectionTimeOut = 15000;
    public int readTimeOut = 15000;
    public boolean useCache = true;
}
