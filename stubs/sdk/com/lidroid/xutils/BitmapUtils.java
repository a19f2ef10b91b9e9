// Stand-in for the xUtils 2 BitmapUtils (com.lidroid.xutils, not served by any registry): really
// loads an image (http(s) URL or local file path) on a background pool, decodes it with
// BitmapFactory and sets it on the view on the main thread. Decoded images are kept in a shared
// memory cache, sized by the first instance made. The disk cache path given to the constructor
// is not used.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    // Touched on the main thread only: the url each view should show last.
    private static final Map<View, String> WANTED = new WeakHashMap<>();
    private static LruCache<String, Bitmap> memoryCache;
    private static Handler mainHandler;

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this(context, null, (int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (BitmapUtils.class) {
            if (memoryCache == null) {
                memoryCache = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 1024 * 1024)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public void display(final View container, final String uri) {
        WANTED.put(container, uri);
        if (uri == null || uri.length() == 0) {
            showResource(container, loadFailedImage);
            return;
        }
        final String key = uri + "#" + bitmapConfig;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            showBitmap(container, cached);
            return;
        }
        showResource(container, loadingImage);
        final Bitmap.Config config = bitmapConfig;
        final int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, config, maxSide);
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been recycled for another url meanwhile.
                        if (!uri.equals(WANTED.get(container))) {
                            return;
                        }
                        if (bitmap != null) {
                            showBitmap(container, bitmap);
                        } else {
                            showResource(container, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private void showBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private void showResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private static Bitmap load(String uri, Bitmap.Config config, int maxSide) {
        try {
            byte[] data = read(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inPreferredConfig = config;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(String uri) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            int code = conn.getResponseCode();
            if (code >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
