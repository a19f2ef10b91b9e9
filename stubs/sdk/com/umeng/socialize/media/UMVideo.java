// Stand-in for the old Umeng social SDK (not served by any registry): a share video; keeps its
// address and thumbnail.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {
    private final String url;
    private UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "video " + url + (title == null ? "" : " \"" + title + "\"") + " thumb " + thumb;
    }
}
