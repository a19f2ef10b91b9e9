package com.jalvania.exam.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file with form fields as multipart/form-data over HttpURLConnection, on a worker
 * thread of its own. Progress and the result go to the listener set with
 * setOnUploadProcessListener, on that worker thread (callers hand them to a Handler). The
 * listener is looked up when each event happens, so it may be set right after uploadFile.
 */
public class UploadUtil {

	private static final String TAG = "UploadUtil";
	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final int TIMEOUT = 15000;

	/** Result code when the file to upload does not exist. */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** Result code when the request could not be sent or answered. */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static UploadUtil uploadUtil;

	private volatile OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.onUploadProcessListener = listener;
	}

	/**
	 * @param filePath   the file to send
	 * @param fileKey    the form field name of the file part
	 * @param requestURL where to post it
	 * @param params     extra text fields, or null
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = filePath == null ? null : new File(filePath);
				if (file == null || !file.isFile()) {
					sendDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
					return;
				}
				toUploadFile(file, fileKey, requestURL, params);
			}
		}, "UploadUtil").start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL,
			Map<String, String> params) {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(TIMEOUT);
			conn.setConnectTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setChunkedStreamingMode(8192);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						StringBuilder sb = new StringBuilder();
						sb.append(PREFIX).append(boundary).append(LINE_END);
						sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
								.append("\"").append(LINE_END);
						sb.append("Content-Type: text/plain; charset=").append(CHARSET)
								.append(LINE_END);
						sb.append(LINE_END);
						sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
						out.write(sb.toString().getBytes(CHARSET));
					}
				}
				StringBuilder head = new StringBuilder();
				head.append(PREFIX).append(boundary).append(LINE_END);
				head.append("Content-Disposition: form-data; name=\"").append(fileKey)
						.append("\"; filename=\"").append(file.getName()).append("\"")
						.append(LINE_END);
				head.append("Content-Type: application/octet-stream").append(LINE_END);
				head.append(LINE_END);
				out.write(head.toString().getBytes(CHARSET));

				OnUploadProcessListener listener = onUploadProcessListener;
				if (listener != null) {
					listener.initUpload((int) file.length());
				}
				InputStream in = new FileInputStream(file);
				try {
					byte[] bytes = new byte[4096];
					int len;
					int sent = 0;
					while ((len = in.read(bytes)) != -1) {
						out.write(bytes, 0, len);
						sent += len;
						listener = onUploadProcessListener;
						if (listener != null) {
							listener.onUploadProcess(sent);
						}
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes(CHARSET));
				out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
				out.flush();
			} finally {
				out.close();
			}

			int code = conn.getResponseCode();
			InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String result = body == null ? "" : read(body);
			sendDone(code, result);
		} catch (IOException e) {
			Log.w(TAG, "upload to " + requestURL + " failed: " + e);
			sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendDone(int responseCode, String message) {
		OnUploadProcessListener listener = onUploadProcessListener;
		if (listener != null) {
			listener.onUploadDone(responseCode, message);
		}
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

	public interface OnUploadProcessListener {
		/** The whole reply: the HTTP status and body, or one of the codes above and a message. */
		void onUploadDone(int responseCode, String message);

		/** Bytes of the file sent so far. */
		void onUploadProcess(int uploadSize);

		/** Called once before the file's bytes go out, with its size. */
		void initUpload(int fileSize);
	}
}
