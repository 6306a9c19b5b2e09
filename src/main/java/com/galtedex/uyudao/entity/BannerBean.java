/*
 * Plain data holder for one home-page banner: its picture, the action its links value selects and
 * its title, filled through the no-argument constructor and setters.
 */
package com.galtedex.uyudao.entity;

/**
 * 首页广告条
 */
public class BannerBean extends Basebean {
    private String pics;  // picture address
    private String links;  // "1" apply for goddess, "2" invite friends, else a web address
    private String title;

    /**
     * The no-argument constructor leaves every field null until the setters fill it.
     */
    public BannerBean() {
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
