package com.cynonex.gsc_assistant.model;

/**
 * One row of ZoneDeviceInfo: the device (mac, isWlan) that belongs to zone zoneId.
 */
public class GSCZoneDeviceInfo {
    private int zoneId;
    /**
     * A row not yet filled in has an empty mac, not null, and isWlan 0.
     */
    private String mac = "";
    private int isWlan = 0;

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getIsWlan() {
        return isWlan;
    }

    public void setIsWlan(int isWlan) {
        this.isWlan = isWlan;
    }
}
