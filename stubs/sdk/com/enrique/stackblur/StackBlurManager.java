// Stand-in for com.enrique.stackblur.StackBlurManager (not served by any registry): a plain blur of
// a Bitmap. process(radius) runs a box blur (running sums, edges clamped) twice across and down,
// which comes close to a Gaussian blur, and returns a new bitmap; the original is left as it is.
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {
    private final Bitmap image;
    private Bitmap result;

    public StackBlurManager(Bitmap image) {
        this.image = image;
        this.result = image;
    }

    public Bitmap process(int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                // Each call blurs rows and writes them transposed, so the second call blurs columns
                // and puts the pixels back in place.
                blurRows(pixels, tmp, w, h, radius);
                blurRows(tmp, pixels, h, w, radius);
            }
        }
        result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return result;
    }

    public Bitmap returnBlurredImage() {
        return result;
    }

    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
