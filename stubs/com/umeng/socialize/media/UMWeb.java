/* Stand-in for Umeng share (not served): a web page to share, by its URL and title (the stand-in shares no more). */
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
