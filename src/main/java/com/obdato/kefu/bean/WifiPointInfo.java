/*
 * Describes one WiFi point by longitude, latitude, name, address and distance, all public strings
 * filled by the constructor or directly.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

/**
 * WiFi的信息
 *
 */
public class WifiPointInfo implements Serializable{
    public String wifiLng; //经度
    public String wifiLat; //纬度
    public String wifiName; // WiFi名称
    public String wifiAddress; //WiFi地址
    /**
     * Distance is kept as text; nothing here computes it.
     */
    public String wifiDistance; //距离

    /**
     * Leaves every field null for field-by-field filling.
     */
    public WifiPointInfo() {
    }

    public WifiPointInfo(String wifiLng, String wifiLat, String wifiName,
                         String wifiAddress, String wifiDistance) {
        this.wifiLng = wifiLng;
        this.wifiLat = wifiLat;
        this.wifiName = wifiName;
        this.wifiAddress = wifiAddress;
        this.wifiDistance = wifiDistance;
    }
}
