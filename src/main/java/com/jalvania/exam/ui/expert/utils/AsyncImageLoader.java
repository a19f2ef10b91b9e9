/*
 * downloadImage looks in the shared memory cache first. On a miss it starts a thread that runs
 * load, which tries a file in cachedDir before downloading. The result is posted back through a
 * main-looper Handler.
 */
package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image from a URL on a worker thread and hands the Bitmap (null when it could not be
 * loaded) to the callback on the main thread. Images can be kept in memory (cache2Memory) and
 * written to the cache directory (setCache2File).
 */
public class AsyncImageLoader {

	/**
	 * Static, so every loader shares it, and access is synchronized on the map itself. Each cached
	 * URL adds an entry, and nothing here removes any.
	 */
	private static final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	/**
	 * Changes where later loads read and write files. By default this is the context's cache
	 * directory.
	 */
	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		synchronized (memoryCache) {
			Bitmap cached = url == null ? null : memoryCache.get(url);
			if (cached != null) {
				// A hit calls back right away on the caller's thread, before downloadImage
				// returns. A miss calls back later on the main thread.
				callback.onImageLoaded(cached, url);
				return;
			}
		}
		// Every miss starts its own thread, so two requests for the same URL both load it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null && cache2Memory) {
					synchronized (memoryCache) {
						memoryCache.put(url, bitmap);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		}).start();
	}

	private Bitmap load(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// The file name is the URL's hashCode in decimal, so the URL "a" maps to file "97". The
		// file is read whether or not cache2File is set.
		File file = new File(cachedDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A file that does not decode falls through to the download. If cache2File is set, the
			// new image then overwrites it.
			if (bitmap != null) {
				return bitmap;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap != null && cache2File) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality of 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (Exception e) {
			// Any failure, including a failed file write after a good decode, returns null.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}
}
