package com.galtedex.uyudao.helper;

/**
 * One picture of a feed for FeedGridView: the address shown in the grid and the full one.
 */
public class FeedPhotoModel {
    private String thumbUrl;
    private String url;

    public FeedPhotoModel(String thumbUrl, String url) {
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }
}
