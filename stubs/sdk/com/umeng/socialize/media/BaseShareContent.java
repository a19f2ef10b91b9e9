// Stand-in for the old Umeng social SDK (not served by any registry): the per-platform share content
// (text, title, link, media); each subclass names its platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMediaObject shareMedia;

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.shareMedia = image;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    @Override
    public String toString() {
        return "title=" + title + ", text=" + shareContent + ", url=" + targetUrl
                + ", media=" + shareMedia;
    }
}
