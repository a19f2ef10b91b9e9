/*
 * Fetches the image at imagePath over HTTP on a new thread for each loadImage call and passes the
 * decoded Drawable to ImageCallback through a Handler on the main looper, so the callback may
 * touch views.
 */
package com.jalvania.exam.ui.expert.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image on a worker thread and hands it to the callback on the main thread as a
 * Drawable (null when the download fails).
 */
public class DownLoadImage {

	private final String imagePath;

	public DownLoadImage(String imagePath) {
		this.imagePath = imagePath;
	}

	public void loadImage(final ImageCallback callback) {
		// The Handler is tied to the main looper, not the caller's thread, so loadImage can be
		// called from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(imagePath).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// Any status other than 200, or any exception, leaves drawable null, and the
					// callback still runs once, with null.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						try {
							drawable = Drawable.createFromStream(in, imagePath);
						} finally {
							in.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// drawable is reassigned above, so it is copied to a final local that the posted
				// Runnable can capture.
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.getDrawable(result);
					}
				});
			}
		}).start();
	}

	public interface ImageCallback {
		void getDrawable(Drawable drawable);
	}
}
