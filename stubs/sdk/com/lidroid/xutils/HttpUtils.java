// Stand-in for the xUtils 2 HttpUtils (com.lidroid.xutils, not served by any registry): really
// sends GET and POST requests with HttpURLConnection on a background pool and calls the
// RequestCallBack on the main thread with the reply body as a String. Query parameters go into the
// URL; POST sends body parameters form-urlencoded, or multipart/form-data when files are added.
// Successful GET replies are kept in a shared memory cache for the configured expiry.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    // GET url -> {reply body, time it expires (ms)}.
    private static final Map<String, Object[]> CACHE = new HashMap<>();
    private static Handler mainHandler;

    private long currentHttpCacheExpiry = 60 * 1000;

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentHttpCacheExpiry = expiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final String fullUrl = withQuery(url, params);
        final long expiry = currentHttpCacheExpiry;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = null;
                    if (method == HttpRequest.HttpMethod.GET) {
                        body = cached(fullUrl);
                    }
                    if (body == null) {
                        body = request(method, fullUrl, params);
                        if (method == HttpRequest.HttpMethod.GET && expiry > 0) {
                            synchronized (CACHE) {
                                CACHE.put(fullUrl, new Object[] {body, System.currentTimeMillis() + expiry});
                            }
                        }
                    }
                    deliverSuccess(callBack, body);
                } catch (HttpException e) {
                    deliverFailure(callBack, e, e.getMessage());
                } catch (Exception e) {
                    deliverFailure(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                }
            }
        });
        // The handle returned here is not linked to the running request, so it cannot stop it,
        // unlike xUtils, where HttpHandler runs the request and can be cancelled.
        return new HttpHandler<T>();
    }

    private static String cached(String url) {
        synchronized (CACHE) {
            Object[] entry = CACHE.get(url);
            if (entry == null) {
                return null;
            }
            if ((Long) entry[1] < System.currentTimeMillis()) {
                CACHE.remove(url);
                return null;
            }
            return (String) entry[0];
        }
    }

    private static String withQuery(String url, RequestParams params) {
        if (params == null || params.getQueryParams().isEmpty()) {
            return url;
        }
        String query = encode(params.getQueryParams());
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(List<String[]> pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair[0], "UTF-8"));
                if (pair[1] != null) {
                    sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                writeBody(conn, params);
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : readAll(in);
            if (code >= 300) {
                // The status code reaches the callback only as text in the message, unlike xUtils,
                // whose HttpException also carries it as an exception code.
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        conn.setDoOutput(true);
        if (params != null && !params.getFileParams().isEmpty()) {
            String boundary = "----xutils" + System.currentTimeMillis();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (String[] pair : params.getBodyParams()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + pair[0] + "\"\r\n\r\n").getBytes("UTF-8"));
                out.write(String.valueOf(pair[1]).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Object[] entry : params.getFileParams()) {
                File file = (File) entry[1];
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry[0] + "\"; filename=\""
                        + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                copy(new FileInputStream(file), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String form = params == null ? "" : encode(params.getBodyParams());
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final String body) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) body));
            }
        });
    }

    private static <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException error,
            final String msg) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
