// Stand-in for the old Umeng social SDK (not served by any registry): common base of the media a
// share carries (image, video, music); keeps its title and link.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    protected String title;
    protected String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
