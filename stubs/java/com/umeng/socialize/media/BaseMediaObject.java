// Stand-in for Umeng share's media base: the link, title, description and thumb a share carries.
package com.umeng.socialize.media;

public class BaseMediaObject {
    public final String url;
    private String title;
    private String description;
    private UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
