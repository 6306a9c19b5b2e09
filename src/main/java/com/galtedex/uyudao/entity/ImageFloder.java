/*
 * Describes one image folder. setDir stores the path and derives the display name from its last
 * path segment, while the first image path, count and time are plain stored values.
 */
package com.galtedex.uyudao.entity;

import java.io.File;

public class ImageFloder extends Basebean {
    /**
     * 图片的文件夹路径
     */
    private String dir;

    /**
     * 第一张图片的路径
     */
    private String firstImagePath;

    /**
     * 文件夹的名称
     */
    private String name;

    public String getDir() {
        return dir;
    }

    private int count;
    private String time;

    /**
     * A folder named exactly uyudao, tieba, WeiXin or weibo gets a fixed label, and any other name
     * containing QQ becomes QQ; e.g. /sdcard/tieba shows 百度贴吧. Other names pass through, name has
     * no setter of its own, and a null dir throws from the File constructor.
     */
    public void setDir(String dir) {
        this.dir = dir;
        String tempname = new File(dir).getName();
        this.name = tempname;
        if (this.name.equals("uyudao")) {
            this.name = "遇到";
        } else if (this.name.equals("tieba")) {
            this.name = "百度贴吧";
        } else if (this.name.equals("WeiXin")) {
            this.name = "微信";
        } else if (this.name.equals("weibo")) {
            this.name = "新浪微博";
        } else if (this.name.contains("QQ")) {
            this.name = "QQ";
        }
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
