// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): width and
// height of the remote video.
package com.yuntongxun.ecsdk;

public class VideoRatio {

    private int width;
    private int height;

    public VideoRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
