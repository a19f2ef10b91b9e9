package com.jalvania.exam.ui.expert.utils;

import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.MyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP for the expert screens' worker threads (the GETs go through
 * MyUtil.connServerForResult): a form POST returning the reply text, and the name and avatar of an
 * IM sender looked up by its voip account.
 */
public class MyNetUtil {

	/**
	 * One form value for Post's body, URL-encoded as UTF-8.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * POSTs body (an already joined "a=1&b=2" form string, sent as UTF-8) to url.
	 *
	 * @return the reply text, or "" when the request fails or the status is not 200
	 */
	public static String Post(String body, String url) {
		HttpURLConnection conn = null;
		try {
			byte[] bytes = body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buf.write(chunk, 0, n);
				}
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Asks MAIN_EXPERT_GETINFOBYVOIP (id, key, voip) who the voip account is.
	 *
	 * @return "name" and "avatar" of the account, or null when the reply is empty, its code is not
	 * "0", its data is null or it does not parse
	 */
	public static Map<String, Object> photoInfoGet1(int uid, String key, String voip) {
		String result = MyUtil.connServerForResult(NetConfig.MAIN_EXPERT_GETINFOBYVOIP + "?id=" + uid + "&key=" + key + "&voip=" + voip);
		try {
			JSONObject jsonObject = new JSONObject(result);
			String data = jsonObject.getString("data");
			if (!jsonObject.getString("code").equals("0") || data.equals("null")) {
				return null;
			}
			JSONObject info = new JSONObject(data);
			Map<String, Object> map = new HashMap<>();
			map.put("name", info.getString("name"));
			map.put("avatar", info.getString("avatar"));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
