package com.jalvania.exam.net;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Synchronous HTTP for the worker threads of ThreadPoolWrap: sends a Bundle of parameters to a URL
 * and returns the reply parsed as a JSON object. Never call it on the main thread.
 * <p>
 * Every parameter value is sent as its text. GET appends them to the URL's query string, POST
 * sends them as a form body. The reply is null when the connection fails, the status is not 200
 * or the body is not a JSON object.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * @param url    the full address; it may already hold a query string or end with "?"
	 * @param params the parameters, or null for none
	 * @param flag   0 for the plain request (the only kind the callers send)
	 */
	public static JSONObject getJSONByGet(String url, Bundle params, int flag) {
		String query = encode(params);
		String fullUrl = url;
		if (query.length() > 0) {
			if (url.endsWith("?") || url.endsWith("&")) {
				fullUrl = url + query;
			} else if (url.indexOf('?') >= 0) {
				fullUrl = url + "&" + query;
			} else {
				fullUrl = url + "?" + query;
			}
		}
		return request("GET", fullUrl, null);
	}

	/**
	 * @param url    the full address
	 * @param params the form fields, or null for an empty body
	 * @param flag   0 for the plain request (the only kind the callers send)
	 */
	public static JSONObject getJSONByPost(String url, Bundle params, int flag) {
		return request("POST", url, encode(params));
	}

	private static JSONObject request(String method, String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", CHARSET);
			if (body != null) {
				byte[] bytes = body.getBytes(CHARSET);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + CHARSET);
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, method + " " + url + " -> HTTP " + status);
				return null;
			}
			String text = read(conn.getInputStream());
			return new JSONObject(text);
		} catch (IOException e) {
			Log.w(TAG, method + " " + url + " failed: " + e);
			return null;
		} catch (JSONException e) {
			Log.w(TAG, method + " " + url + " answered no JSON object: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** key1=value1&key2=value2, URL-encoded; "" for null or empty params. */
	private static String encode(Bundle params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(key, CHARSET)).append('=');
				if (value != null) {
					sb.append(URLEncoder.encode(String.valueOf(value), CHARSET));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			return buf.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
