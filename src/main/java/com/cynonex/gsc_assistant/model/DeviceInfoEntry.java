/*
 * Names the SQLite table and the column keys for stored device records, as string constants that
 * queries and stored values can share. The class holds no state, and each member is a constant. It
 * implements BaseColumns and declares its own _ID with the same "_id" value, so both names resolve
 * to one column.
 */
package com.cynonex.gsc_assistant.model;

import android.provider.BaseColumns;

/**
 * 设备信息实体类
 */
public final class DeviceInfoEntry implements BaseColumns {

    /**
     * Hides BaseColumns._ID with an equal value, so code using either constant hits the same
     * column.
     */
    public static final String _ID = "_id";
    public static final String TABLE_NAME = "DeviceInfo";
    public static final String COLUMN_DEVICE_MODEL = "devmodel";
    public static final String COLUMN_DEVICE_NAME = "devicename";
    public static final String COLUMN_DEVICE_IP = "ip";
    public static final String COLUMN_DEVICE_PORT = "http_port";
    public static final String COLUMN_DEVICE_MAC = "mac";
    public static final String COLUMN_DEVICE_STATE = "state";
    public static final String COLUMN_DEVICE_NOTE = "note";
    public static final String COLUMN_DEVICE_UUID = "uuid";
    public static final String COLUMN_DEVICE_ISIPV6 = "isIPv6";
    public static final String COLUMN_DEVICE_VOLUME = "volume";
    public static final String COLUMN_DEVICE_ISSETTING = "isSetting";
    /**
     * The text after "//" reads: whether this is a zone-selection device.
     */
    public static final String COLUMN_DEVICE_ISZONESELECT = "isZoneSelect";//是否是分区选择设备
    public static final String COLUMN_DEVICE_PRIORITY = "priority";    //sort key
    public static final String COLUMN_DEVICE_SOURCE = "source";    //source key
    /**
     * The text after "//" reads: protocol source, by network: Ethernet, WLAN or Bluetooth.
     */
    public static final String COLUMN_DEVICE_PROTOCOL = "protocol"; //协议来源 网络协议：以太网，WLAN，蓝牙
    public static final String COLUMN_DEVICE_VERS = "ver_s"; //软件版本
    public static final String COLUMN_DEVICE_VERH = "ver_h"; //硬件版本

    public static final String COLUMN_DEVICE_ISWLAN = "isWlan";
    public static final String COLUMN_DEVICE_LOGINTIME = "logintime"; //判断配网设备是否登录的
    public static final String COLUMN_DEVICE_ISSEARCH = "isSearch";   //判断配网设备是否是新设备

    public static final String COLUMN_DEVICE_STATUS = "status";

    public static final String COLUMN_DEVICE_ZONESTATE = "zoneState";


}
