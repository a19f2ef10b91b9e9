// Stand-in for the old Umeng social SDK (not served by any registry): a share music track; keeps its
// address, author and thumbnail address.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {
    private final String url;
    private String author;
    private String thumb;

    public UMusic(String url) {
        this.url = url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "music " + url + (title == null ? "" : " \"" + title + "\"") + " by " + author
                + " thumb " + thumb;
    }
}
