// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): asks
// the backend over HTTP (HttpURLConnection on a background thread) and answers the IDataCallBack
// on the main looper. Base address: system property "app.server" (default
// https://api.ximalaya.com); each call requests <base>/fm/<method>?<params> and reads a JSON
// object; a non-200 status, an unreadable reply or one whose "code" is not 0 goes to onError
// (with that code and the reply's "msg").
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommonRequest {

    private static CommonRequest instance;

    private Config config = new Config();
    private int defaultPagesize = 20;
    private String appSecret;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    /**
     * The context is ignored and the secret is only stored: no request sent here carries it or a
     * signature made from it, whereas the FM SDK signs its requests with the app secret.
     */
    public void init(Context context, String appSecret) {
        this.appSecret = appSecret;
    }

    public void setHttpConfig(Config config) {
        this.config = config;
    }

    public void setDefaultPagesize(int size) {
        defaultPagesize = size;
    }

    /** GET /fm/getAlbumsByAnnouncer?aid=&page=&count= → {"albums": [...]} */
    public static void getAlbumsByAnnouncer(Map<String, String> params, final IDataCallBack<AlbumList> callBack) {
        getInstanse().request("GET", "getAlbumsByAnnouncer", withCount(params), new Reader<AlbumList>() {
            @Override
            public AlbumList read(JSONObject json) {
                return new AlbumList(json);
            }
        }, callBack);
    }

    /** GET /fm/getTracks?album_id=&sort=&page=&count= → {"tracks": [...]} */
    public static void getTracks(Map<String, String> params, final IDataCallBack<TrackList> callBack) {
        getInstanse().request("GET", "getTracks", withCount(params), new Reader<TrackList>() {
            @Override
            public TrackList read(JSONObject json) {
                return new TrackList(json);
            }
        }, callBack);
    }

    /** POST /fm/postTrackSingleRecord?track_id=&duration=&played_secs=&started_at=&play_type= → {"message"} */
    public static void postTrackSingleRecord(Map<String, String> params, final IDataCallBack<PostResponse> callBack) {
        getInstanse().request("POST", "postTrackSingleRecord", params, new Reader<PostResponse>() {
            @Override
            public PostResponse read(JSONObject json) {
                return new PostResponse(json);
            }
        }, callBack);
    }

    private interface Reader<T> {
        T read(JSONObject json) throws Exception;
    }

    /** Adds count = the default page size when the caller gave none. */
    private static Map<String, String> withCount(Map<String, String> params) {
        Map<String, String> all = new HashMap<String, String>(params);
        if (!all.containsKey("count")) {
            all.put("count", "" + getInstanse().defaultPagesize);
        }
        return all;
    }

    private <T> void request(final String method, final String name, final Map<String, String> params,
                             final Reader<T> reader, final IDataCallBack<T> callBack) {
        final Config conf = config;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message;
                try {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        query.append(query.length() == 0 ? "?" : "&");
                        query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    }
                    String base = System.getProperty("app.server", "https://api.ximalaya.com");
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + "/fm/" + name + query).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(conf.connectionTimeOut);
                    conn.setReadTimeout(conf.readTimeOut);
                    conn.setUseCaches(conf.useCache);
                    code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    if (in != null) {
                        in.close();
                    }
                    conn.disconnect();
                    String body = out.toString("UTF-8");
                    JSONObject json = code == 200 ? new JSONObject(body) : null;
                    if (json != null && json.optInt("code") == 0) {
                        final T result = reader.read(json);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(result);
                            }
                        });
                        return;
                    }
                    if (json != null) {
                        code = json.optInt("code");
                    }
                    message = json != null ? json.optString("msg") : body;
                } catch (Exception e) {
                    message = e.toString();
                }
                final int errorCode = code;
                final String errorMessage = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(errorCode, errorMessage);
                    }
                });
            }
        }).start();
    }
}
