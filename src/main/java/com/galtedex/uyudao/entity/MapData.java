package com.galtedex.uyudao.entity;

/**
 * 选择的位置
 */
public class MapData extends Basebean {
    private String localPath;  // snapshot picture of the place
    private String locationData;  // the place as PointInfo JSON

    public MapData() {
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocationData() {
        return locationData;
    }

    public void setLocationData(String locationData) {
        this.locationData = locationData;
    }
}
