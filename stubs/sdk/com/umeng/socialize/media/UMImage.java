// Stand-in for the old Umeng social SDK (not served by any registry): a share image; keeps what it
// was made from (URL or path, drawable id, file or bitmap).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends UMediaObject {
    private final Object source;

    public UMImage(Context context, String urlOrPath) {
        this.source = urlOrPath;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    @Override
    public String toString() {
        return "image " + source + (title == null ? "" : " \"" + title + "\"")
                + (targetUrl == null ? "" : " -> " + targetUrl);
    }
}
