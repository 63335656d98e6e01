/*
 * Keeps a local SQLite store of devices, named zones and the links between them, and wraps every
 * read and write in one shared read/write lock. Each DeviceInfo row describes one network
 * interface of a device. Most per-device calls match two rows at once: this interface's mac with
 * its own isWlan flag, and the other interface's mac with the opposite flag. ZoneInfo holds the
 * zones, and ZoneDeviceInfo joins zone ids to device macs; the counting and listing queries join
 * these tables by mac. onCreate builds the version-1 schema and then runs the upgrade chain in
 * onUpgrade, so that chain also sets the layout of a fresh install.
 */
package com.cynonex.gsc_assistant.GSCHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynonex.gsc_assistant.Utils.AssitantContract;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GSCAssistantDBHelper extends SQLiteOpenHelper {
    private final Context mContext;
    private final String TAG = "GSCAssistantDBHelper";
    /**
     * Target version that onCreate passes to onUpgrade. The upgrade chain has steps only up to
     * version 5, so raising this value also needs a new step in onUpgrade.
     */
    public static final int CURRENT_VERSION = 5;
    public static final int FIRST_VERSION = 1;
    public static final int SELECT_IPV4_DEVICE = 0;
    public static final int SELECT_IPV6_DEVICE = 1;
    public static final int SELECT_DEVICE_DEFAULT = 2;
    /**
     * Type codes for getDevices, where each selects a filter on status and isSearch. By their
     * names, status 0 pairs with UNLOGIN, 1 with LOGIN_FAIL and 2 with LOGIN_SUCCESS.
     */
    public static final int UNLOGIN_UNSEARCH_DEVICE = 0;
    public static final int UNLOGIN_SEARCH_DEVICE = 1;
    public static final int LOGIN_UNSEARCH_DEVICE = 10;
    public static final int LOGIN_SUCCESS_SEARCH_DEVICE = 11;
    public static final int LOGIN_FAIL_SEARCH_DEVICE = 21;
    public static final int LOGIN_SEARCH_DEVICE = 31;
    public static final int SEARCH_DEVICE = 41;
    public static final int LOGIN_SEARCH_DEVICE_NOT_ADD = 112;
    public static final int LOGIN_SETTING_DEVICE = 111;
    public static final int LOGIN_UNSETTING_DEVICE = 110;

    /**
     * A single lock pair guards every table access made through this helper. Most queries take the
     * read lock and can overlap each other, while writes take the write lock and run alone. A
     * thread that holds the write lock may also take the read lock, which updateZoneState relies
     * on. A thread that holds the read lock and then asks for the write lock would block forever.
     */
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock readLock = rwl.readLock();
    private final Lock writeLock = rwl.writeLock();

    /**
     * Version-1 device table. It is keyed by the (mac, isWlan) pair, so each interface of a device
     * has its own row. onCreate starts from this layout, and the upgrade chain later drops it.
     */
    public static final String CREATE_DEVICEINFO = "create table DeviceInfo ("
            + "mac varchar(32) not null,"
            + "ip varchar(32),"
            + "devicename varchar(32),"
            + "devmodel varchar(32),"
            + "note varchar(32),"
            + "ver_s varchar(32),"
            + "ver_h varchar(32),"
            + "http_port integer,"
            + "protocol varchar(32),"
            + "volume integer,"
            + "status integer,"
            + "isSearch integer,"
            + "isWlan integer,"
            + "isSetting integer,"
            + "isIPv6 integer,"
            + "priority integer,"
            + "state integer,"
            + "isZoneSelect integer,"
            + "zoneState integer,"
            + "primary key (mac,isWlan)"
            + ")";

    /**
     * Layout installed by the 3-to-4 step. A surrogate _id key replaces the (mac, isWlan) key, so
     * the table no longer keeps that pair unique. It also adds the uuid, source and logintime
     * columns.
     */
    public static final String CREATE_DEVICEINFO_4 = "create table DeviceInfo ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "mac varchar(32) not null,"
            + "ip varchar(32),"
            + "devicename varchar(32),"
            + "devmodel varchar(32),"
            + "note varchar(32),"
            + "ver_s varchar(32),"
            + "ver_h varchar(32),"
            + "http_port integer,"
            + "protocol varchar(32),"
            + "volume integer,"
            + "status integer,"
            + "isSearch integer,"
            + "isWlan integer,"
            + "isSetting integer,"
            + "isIPv6 integer,"
            + "priority integer,"
            + "state integer,"
            + "isZoneSelect integer,"
            + "zoneState integer,"
            + "uuid varchar(64),"
            + "source varchar(64),"
            + "logintime datetime"
            + ")";

    /**
     * Current device layout: the version-4 table plus stream_type. getDevInfoFromCursor reads
     * every one of these columns by name, so any cursor passed to it must come from this layout.
     */
    public static final String CREATE_DEVICEINFO_5 = "create table DeviceInfo ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "mac varchar(32) not null,"
            + "ip varchar(32),"
            + "devicename varchar(32),"
            + "devmodel varchar(32),"
            + "note varchar(32),"
            + "ver_s varchar(32),"
            + "ver_h varchar(32),"
            + "http_port integer,"
            + "protocol varchar(32),"
            + "volume integer,"
            + "status integer,"
            + "isSearch integer,"
            + "isWlan integer,"
            + "isSetting integer,"
            + "isIPv6 integer,"
            + "priority integer,"
            + "state integer,"
            + "isZoneSelect integer,"
            + "zoneState integer,"
            + "uuid varchar(64),"
            + "source varchar(64),"
            + "logintime datetime,"
            + "stream_type integer"
            + ")";

    /**
     * Zone names are unique, so inserting a repeated name fails and getZoneId finds at most one
     * row. The volume column that getZoneInfoFromCursor reads is not created here; the 2-to-3
     * upgrade step adds it.
     */
    public static final String CREATE_ZONEINFO = "create table ZoneInfo ("
            + "id integer primary key autoincrement,"
            + "name varchar(32) unique,"
            + "count integer,"
            + "state integer,"
            + "isSetting integer"
            + ")";

    /**
     * Links zones to device interfaces. The composite key allows one row per zone, mac and isWlan,
     * so the same device can appear in several zones and both interfaces can appear in one zone.
     */
    public static final String CREATE_ZONEDEVICEINFO = "create table ZoneDeviceInfo ("
            + "zoneId integer,"
            + "mac varchar(32) not null,"
            + "isWlan integer,"
            + "PRIMARY KEY (zoneId,mac,isWlan),"
            + "FOREIGN KEY (mac) REFERENCES DeviceInfo (mac) on delete cascade on update cascade,"
            + "FOREIGN KEY (isWlan) REFERENCES DeviceInfo (isWlan) on delete cascade on update cascade,"
            + "FOREIGN KEY (zoneId) REFERENCES ZoneInfo (id) on delete cascade on update cascade "
            + ")";

    /**
     * Every constructor keeps the context because updateDeviceNote writes through that context's
     * content resolver instead of through this helper's database.
     */
    public GSCAssistantDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
        mContext = context;
    }

    public GSCAssistantDBHelper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
        mContext = context;
    }

    public GSCAssistantDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    /**
     * Creates the three version-1 tables and then runs the full upgrade chain from FIRST_VERSION
     * to CURRENT_VERSION. A new install therefore goes through the same steps as an upgraded one
     * and ends with the same layout.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        GSCLog.i(TAG, "onCreate oldVersion:" + sqLiteDatabase.getVersion() + " , newVersion:" + sqLiteDatabase.getVersion());
        sqLiteDatabase.execSQL(CREATE_DEVICEINFO);
        sqLiteDatabase.execSQL(CREATE_ZONEINFO);
        sqLiteDatabase.execSQL("PRAGMA foreign_keys=ON;");
        sqLiteDatabase.execSQL(CREATE_ZONEDEVICEINFO);
        onUpgrade(sqLiteDatabase, FIRST_VERSION, CURRENT_VERSION);
    }

    /**
     * Applies the steps in sequence. Each step sets oldVersion so that the next if matches.
     * Starting at 1 runs all four steps; starting at 3 runs only 3-to-4 and then 4-to-5. When
     * oldVersion is at or above newVersion, nothing happens. Beyond that check, newVersion never
     * stops the chain early, so the steps always run through version 5.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        GSCLog.i(TAG, "onUpgrade oldVersion:" + oldVersion + " , newVersion:" + newVersion);
        if (oldVersion >= newVersion) {
            return;
        }
        if (oldVersion == FIRST_VERSION) {
            alter1To2(db);
            oldVersion = 2;
        }
        if (oldVersion == 2) {
            alter2To3(db);
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            alter3To4(db);
            oldVersion = 4;
        }
        if (oldVersion == 4) {
            alter4To5(db);
        }
    }

    private void alter1To2(SQLiteDatabase db) {
        StringBuilder alterInfo = new StringBuilder();
        alterInfo.append("alter table DeviceInfo add uuid varchar(64) ;");
        alterInfo.append("alter table DeviceInfo add logintime datetime ;");
        db.execSQL(alterInfo.toString());
    }

    /**
     * Adds the zone volume column, which addZone, updateZoneVolume and getZoneInfoFromCursor
     * depend on. Existing zone rows keep their data.
     */
    private void alter2To3(SQLiteDatabase db) {
        StringBuilder alterInfo = new StringBuilder();
        alterInfo.append("alter table ZoneInfo add volume integer ");
        db.execSQL(alterInfo.toString());
    }

    /**
     * Drops DeviceInfo instead of altering it, so every stored device row is removed and devices
     * must be added again. ZoneDeviceInfo and ZoneInfo are not touched by this step.
     */
    private void alter3To4(SQLiteDatabase db) {
        db.execSQL("drop table DeviceInfo");
        db.execSQL(CREATE_DEVICEINFO_4);
    }

    /**
     * Uses the same drop-and-recreate pattern as the 3-to-4 step, this time moving to the layout
     * with stream_type, so stored device rows are removed again.
     */
    private void alter4To5(SQLiteDatabase db) {
        db.execSQL("drop table DeviceInfo");
        db.execSQL(CREATE_DEVICEINFO_5);
    }

    /**
     * Inserts a full row for one interface. The current layout has no unique key on mac and
     * isWlan, so calling this for an interface that already has a row adds a second row. The
     * finders that loop over their cursor then return the last matching row. source, logintime and
     * stream_type stay NULL until a later update sets them.
     */
    public void addDevice(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("mac", info.getMac());
            values.put("ip", info.getIp());
            values.put("devicename", info.getDevicename());
            values.put("devmodel", info.getDevmodel());
            values.put("note", info.getNote());
            values.put("ver_s", info.getVer_s());
            values.put("ver_h", info.getVer_h());
            values.put("http_port", info.getHttp_port());
            values.put("protocol", info.getProtocol());
            values.put("volume", info.getVolume());
            values.put("status", info.getStatus());
            values.put("isSearch", info.getIsSearch());
            values.put("isWlan", info.getIsWlan());
            values.put("isSetting", info.getIsSetting());
            values.put("isIPv6", info.getIsIPv6());
            values.put("priority", info.getPriority());
            values.put("state", info.getState());
            values.put("isZoneSelect", info.getZoneSelect());
            values.put("zoneState", info.getZoneState());
            // A null uuid is stored as an empty string. The single-column uuid updates further
            // down write NULL instead; getDevInfoFromCursor turns both into an empty string when
            // reading.
            values.put("uuid", (info.getUuid() == null) ? "" : info.getUuid());

            GSCLog.i(TAG, "addDevice isSearch :" + info.getIsSearch() + " ， info.getState()：" + info.getState());
            getWritableDatabase().insert("DeviceInfo", null, values);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Unlike the other per-device updates, this one matches on mac alone. It changes every row
     * whose mac equals either this interface's mac or the other one, whatever their isWlan values.
     */
    public void updateDevicePlayState(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("volume", info.getVolume());
            values.put("status", info.getStatus());
            values.put("isSetting", info.getIsSetting());
            values.put("state", info.getState());

            GSCLog.i(TAG, "updateDevicePlayState isSearch :" + info.getIsSearch() + "mac:" + info.getMac() + "， +info.getState()：" + info.getState());
            getWritableDatabase().update("DeviceInfo", values, "mac = ? or mac =?", new String[]{info.getMac(), info.getOtherMac()});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Writes only the fields a network search reports: address, names, versions, port, protocol
     * and IP family. Login, zone, note and play fields keep their stored values.
     */
    public void updateDeviceSearchInfo(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("ip", info.getIp());
            values.put("devicename", info.getDevicename());
            values.put("devmodel", info.getDevmodel());
            values.put("ver_s", info.getVer_s());
            values.put("ver_h", info.getVer_h());
            values.put("http_port", info.getHttp_port());
            values.put("protocol", info.getProtocol());
            values.put("isIPv6", info.getIsIPv6());

            GSCLog.i(TAG, "updateDeviceSearchInfo isSearch :" + info.getIsSearch() + "mac:" + info.getMac() + "，+info.getState()：" + info.getState());
            // Matches this interface's mac with its own flag and the other interface's mac with
            // the opposite flag. For isWlan 1 the arguments are mac, "1", otherMac, "0". Any
            // isWlan other than 0 counts as 1. The same matcher recurs in the per-device calls
            // below.
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Rewrites most columns of the matched rows from this one object, including mac and isWlan. If
     * both interfaces match, both rows get the same mac and isWlan afterwards. isSetting,
     * isZoneSelect, zoneState, source, logintime and stream_type are not written.
     */
    public void updateDevice(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("mac", info.getMac());
            values.put("ip", info.getIp());
            values.put("devicename", info.getDevicename());
            values.put("devmodel", info.getDevmodel());
            values.put("note", info.getNote());
            values.put("ver_s", info.getVer_s());
            values.put("ver_h", info.getVer_h());
            values.put("http_port", info.getHttp_port());
            values.put("protocol", info.getProtocol());
            values.put("volume", info.getVolume());
            values.put("status", info.getStatus());
            values.put("isSearch", info.getIsSearch());
            values.put("isWlan", info.getIsWlan());
            values.put("isIPv6", info.getIsIPv6());
            values.put("priority", info.getPriority());
            values.put("state", info.getState());
            values.put("uuid", (info.getUuid() == null) ? "" : info.getUuid());

            GSCLog.i(TAG, "updateDevice isSearch :" + info.getIsSearch() + "mac:" + info.getMac() + "，+info.getState()：" + info.getState());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Writes through the content resolver using the device content URI, not through this helper's
     * database handle. Which table gets written, and whether observers are told, depends on the
     * provider registered for that URI. The write lock is held for the whole call.
     */
    public void updateDeviceNote(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("note", info.getNote());
            mContext.getContentResolver().update(AssitantContract.CONTENT_URI_DEVICE, values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Returns the number of rows changed: 0 when neither interface matches, 2 when both interface
     * rows match, and more if there are duplicate rows for an interface.
     */
    public int updateDeviceIsSettingAndState(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isSetting", info.getIsSetting());
            values.put("state", info.getState());
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "updateDeviceIsSettingAndState：" + info.getState());
            return db.update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceIsZoneSelectAndState(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("state", info.getState());
            values.put("isZoneSelect", info.getZoneSelect());
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "updateDeviceIsZoneSelectAndState ：" + info.getState());
            db.update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Zone counterpart of updateDeviceIsSettingAndState, keyed by zone id. An id that has no row
     * changes nothing.
     */
    public void updateZoneIsSettingAndState(GSCZoneInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("state", info.getState());
            values.put("isSetting", info.getIsSetting());
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "updateZoneIsSettingAndState ：" + info.getState());
            db.update("ZoneInfo", values, "id = ? ", new String[]{String.valueOf(info.getId())});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceIsZoneSetting(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isZoneSelect", info.getZoneSelect());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceIsSetting(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isSetting", info.getIsSetting());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Also sets stream_type and uuid. A null uuid is written as NULL here, unlike in addDevice and
     * updateDevice.
     */
    public void updateDeviceState(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("state", info.getState());
            values.put("stream_type", info.getStream_type());
            values.put("uuid", info.getUuid());
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "updateDeviceState ：" + info.getState());
            db.update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceIsSearch(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isSearch", info.getIsSearch());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Sets status, isSearch and state in one update, so all three getDevices filters and its state
     * sort see the new values together.
     */
    public void updateDeviceIsSearchAndState(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("status", info.getStatus());
            values.put("isSearch", info.getIsSearch());
            values.put("state", info.getState());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceStateandUuid(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("state", info.getState());
            values.put("uuid", info.getUuid());
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "updateDeviceStateandUuid ：" + info.getState());
            db.update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceUuid(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("uuid", info.getUuid());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Copies the device's state onto its zone, but only when the device is linked to a zone whose
     * isSetting is 1. If the device has no zone, or its zone has isSetting 0, nothing is written.
     */
    public void updateZoneState(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            // getZoneWithDevice takes the read lock while this thread already holds the write
            // lock. ReentrantReadWriteLock allows that, so this nested call does not block.
            GSCZoneInfo zoneInfo = getZoneWithDevice(info);
            if (zoneInfo != null && zoneInfo.getIsSetting() == 1) {
                ContentValues values = new ContentValues();
                values.put("state", info.getState());
                GSCLog.i(TAG, "zoneInfo id " + zoneInfo.getId() + "，+info.getState()" + info.getState());
                db.update("ZoneInfo", values, "id =? ", new String[]{"" + zoneInfo.getId()});
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Reads every current column by name, so the cursor must include the version-5 columns,
     * stream_type and logintime among them. Queries that select * across the zone join return two
     * mac columns. The join condition makes them equal, so either one gives the same value.
     */
    public GSCDeviceInfo getDevInfoFromCursor(Cursor cursor) {
        GSCDeviceInfo info = new GSCDeviceInfo();
        info.setMac(cursor.getString(cursor.getColumnIndex("mac")));
        info.setIp(cursor.getString(cursor.getColumnIndex("ip")));
        info.setDevicename(cursor.getString(cursor.getColumnIndex("devicename")));
        info.setDevmodel(cursor.getString(cursor.getColumnIndex("devmodel")));
        info.setNote(cursor.getString(cursor.getColumnIndex("note")));
        info.setVer_s(cursor.getString(cursor.getColumnIndex("ver_s")));
        info.setVer_h(cursor.getString(cursor.getColumnIndex("ver_h")));
        info.setHttp_port(cursor.getInt(cursor.getColumnIndex("http_port")));
        info.setProtocol(cursor.getString(cursor.getColumnIndex("protocol")));
        info.setVolume(cursor.getInt(cursor.getColumnIndex("volume")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        info.setIsSearch(cursor.getInt(cursor.getColumnIndex("isSearch")));
        info.setIsWlan(cursor.getInt(cursor.getColumnIndex("isWlan")));
        info.setIsSetting(cursor.getInt(cursor.getColumnIndex("isSetting")));
        info.setIsIPv6(cursor.getInt(cursor.getColumnIndex("isIPv6")));
        info.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
        info.setState(cursor.getInt(cursor.getColumnIndex("state")));
        info.setIsZoneSelect(cursor.getInt(cursor.getColumnIndex("isZoneSelect")));
        // A NULL uuid becomes an empty string, so callers can compare uuid without checking for
        // null.
        info.setUuid((cursor.getString(cursor.getColumnIndex("uuid")) == null) ? "" : cursor.getString(cursor.getColumnIndex("uuid")));
        info.setZoneState(cursor.getInt(cursor.getColumnIndex("zoneState")));
        info.setLogintime(cursor.getLong(cursor.getColumnIndex("logintime")));
        info.setStream_type(cursor.getInt(cursor.getColumnIndex("stream_type")));
        return info;
    }

    /**
     * Clears isSearch on every row, so every device counts as not found until a later search marks
     * it again. The overload below limits the reset to one address family.
     */
    public void resetDeviceSearchStatus() {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isSearch", 0);
            getWritableDatabase().update("DeviceInfo", values, null, null);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Clears only rows whose isIPv6 equals the argument. For example, 1 resets the IPv6 entries
     * and leaves IPv4 rows still marked as found.
     */
    public void resetDeviceSearchStatus(int isIPV6) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isSearch", 0);
            getWritableDatabase().update("DeviceInfo", values, "isIPv6 = ?", new String[]{"" + isIPV6});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Sets the same status on every device row, with no filter.
     */
    public void resetDeviceStatus(int status) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("status", status);
            getWritableDatabase().update("DeviceInfo", values, null, null);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Deletes every device row. Zone rows in ZoneInfo are not touched here.
     */
    public void delAllDevice() {
        try {
            writeLock.lock();
            getWritableDatabase().delete("DeviceInfo", null, null);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Deletes the rows of both interfaces at once, using the same two-part matcher as the updates.
     */
    public void delDeviceFromTable(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            db.delete("DeviceInfo", "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void delDeviceFromLogin(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("zone", "");
            db.update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Records a login by writing status, state, source and logintime. source is written only here
     * in this class.
     */
    public void updateDeviceLoginInfo(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("status", info.getStatus());
            values.put("state", info.getState());
            values.put("source", info.getSource());
            GSCLog.i(TAG, "updateDeviceLoginInfo loginDevice logintime:" + info.getLogintime());
            values.put("logintime", info.getLogintime());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Writes status, logintime and stream_type but leaves state as it is.
     */
    public void updateDeviceLoginTime(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("status", info.getStatus());
            values.put("logintime", info.getLogintime());
            values.put("stream_type", info.getStream_type());
            GSCLog.i(TAG, "updateDeviceStatus loginDevice logintime:" + info.getLogintime());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Differs from updateDeviceLoginTime by writing state instead of stream_type.
     */
    public void updateDeviceStatus(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("status", info.getStatus());
            values.put("logintime", info.getLogintime());
            GSCLog.i(TAG, "updateDeviceStatus loginDevice logintime:" + info.getLogintime());
            values.put("state", info.getState());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void updateDeviceVolume(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("volume", info.getVolume());
            getWritableDatabase().update("DeviceInfo", values, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"});
        } finally {
            writeLock.unlock();
        }
    }

    public void getDevice(GSCDeviceInfo info) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("DeviceInfo", null, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{info.getMac(), (info.getIsWlan() == 0) ? "0" : "1", info.getOtherMac(), (info.getIsWlan() == 0) ? "1" : "0"},
                    null, null, null);
            while (cursor.moveToNext()) {
                getDevInfoFromCursor(cursor);
            }
            cursor.close();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Derives the other interface's mac with GSCUtils.getOtherMac and returns the last matching
     * row, or null if neither interface has a row. It holds the write lock while reading, so it
     * waits for, and then excludes, every other locked call, readers included.
     */
    public GSCDeviceInfo getDevice(String mac,int isWlan) {
        try {
            writeLock.lock();
            GSCDeviceInfo deviceInfo = null;
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("DeviceInfo", null, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{mac, (isWlan == 0) ? "0" : "1", GSCUtils.getOtherMac(mac,isWlan), (isWlan == 0) ? "1" : "0"},
                    null, null, null);
            while (cursor.moveToNext()) {
                deviceInfo = getDevInfoFromCursor(cursor);
            }
            cursor.close();
            return deviceInfo;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Maps a type code to a filter and returns the matching rows sorted by state, then isSearch,
     * then status, all descending. For example, LOGIN_SETTING_DEVICE (111) selects status 2,
     * isSearch 1 and isSetting 1. LOGIN_SEARCH_DEVICE accepts any status above 0, so it includes
     * both status 1 and status 2 rows whether or not they were found.
     */
    public List<GSCDeviceInfo> getDevices(int type) {
        List<GSCDeviceInfo> listeDevice = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            String selection = null;
            String[] selectionArgs = null;
            switch (type) {
                case UNLOGIN_UNSEARCH_DEVICE:
                    selection = "status =? and isSearch=?";
                    selectionArgs = new String[]{"0", "0"};
                    break;
                case UNLOGIN_SEARCH_DEVICE:
                    selection = "status =? and isSearch=?";
                    selectionArgs = new String[]{"0", "1"};
                    break;
                case LOGIN_UNSEARCH_DEVICE:
                    selection = "status =? and isSearch=?";
                    selectionArgs = new String[]{"2", "0"};
                    break;
                case LOGIN_SUCCESS_SEARCH_DEVICE:
                    selection = "status =? and isSearch=?";
                    selectionArgs = new String[]{"2", "1"};
                    break;
                case LOGIN_FAIL_SEARCH_DEVICE:
                    selection = "status =? and isSearch=?";
                    selectionArgs = new String[]{"1", "1"};
                    break;
                case LOGIN_SEARCH_DEVICE:
                    selection = "status >? ";
                    selectionArgs = new String[]{"0"};
                    break;
                case SEARCH_DEVICE:
                    selection = "isSearch =?";
                    selectionArgs = new String[]{"1"};
                    break;
                case LOGIN_SEARCH_DEVICE_NOT_ADD:
                    // Logged-in rows of any positive status that isZoneSelect does not yet mark as
                    // chosen for a zone. isSearch is not checked here.
                    selection = "status >? and isZoneSelect =?";
                    selectionArgs = new String[]{"0", "0"};
                    break;
                case LOGIN_SETTING_DEVICE:
                    selection = "status =? and isSearch=? and isSetting =?";
                    selectionArgs = new String[]{"2", "1", "1"};
                    break;
                case LOGIN_UNSETTING_DEVICE:
                    selection = "status =? and isSearch=? and isSetting =?";
                    selectionArgs = new String[]{"2", "1", "0"};
                    break;
                default:
                    selection = "status =? and isSearch=?";
                    break;
            }
            // The three sort keys put rows with a higher state first. Among rows with equal state,
            // found devices come before unfound ones, and then higher status values come first.
            Cursor cursor = db.query("DeviceInfo", null, selection, selectionArgs, null, null, "state DESC, isSearch DESC ,status DESC");
            while (cursor.moveToNext()) {
                GSCDeviceInfo deviceInfo = getDevInfoFromCursor(cursor);
                GSCLog.i(TAG, "getLoginDevice info devicename:" + deviceInfo.getDevicename() + ", showname:" + deviceInfo.getShowname() + ", ip :" + deviceInfo.getIp() + ", note:" + deviceInfo.getNote() + "isSearch:" + deviceInfo.getIsSearch());
                listeDevice.add(deviceInfo);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listeDevice;
    }

    /**
     * Keeps every row with a nonzero status, negative ones included, whereas LOGIN_SEARCH_DEVICE
     * keeps only status above 0. There is no search filter and no ordering, so rows come back in
     * table order.
     */
    public List<GSCDeviceInfo> getLoginDevice() {
        List<GSCDeviceInfo> listeLoginDevice = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("DeviceInfo", null, "status != ?", new String[]{"0"}, null, null, null);
            while (cursor.moveToNext()) {
                GSCDeviceInfo loginDevice = getDevInfoFromCursor(cursor);
                GSCLog.i(TAG, "getLoginDeviceinfo devicename:" + loginDevice.getDevicename() + ", showname:" + loginDevice.getShowname() + ", ip :" + loginDevice.getIp() + ", note:" + loginDevice.getNote());
                listeLoginDevice.add(loginDevice);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listeLoginDevice;
    }

    /**
     * Types 0 and 1 select logged-in, found devices of one address family with state above 0; type
     * 1 means IPv6. Type 3 requires state exactly 16. Types 4 and 5 filter on zoneState, and type
     * 5 also requires isZoneSelect 1. Type 6 returns every row with isSetting 1, whatever its
     * status. Any other type, 2 included, uses the default filter, which accepts any positive
     * status and also requires isSetting 1.
     */
    public List<GSCDeviceInfo> getNeedPlayDevice(int type) {
        List<GSCDeviceInfo> listeLoginDevice = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            String sql;
            switch (type) {
                case 0:
                case 1:
                    // For type 1 this produces "... and isIPv6=1 and (state>0)". Only the fixed
                    // digits 0 and 1 are concatenated into the SQL, so no caller text reaches the
                    // query.
                    sql = new StringBuilder("SELECT * FROM DeviceInfo WHERE status =2 and isSearch=1 and isIPv6=").append((type == 1) ? "1" : "0").append(" and (state>").append(0).append(")").toString();
                    break;
                case 3:
                    sql = "SELECT * FROM DeviceInfo WHERE status=2 and isSearch=1 and (state=16)";
                    break;
                case 4:
                    sql = "SELECT * FROM DeviceInfo WHERE status=2 and isSearch=1 and zoneState=2";
                    break;
                case 5:
                    sql = "SELECT * FROM DeviceInfo WHERE status=2 and isSearch=1 and zoneState=1 and isZoneSelect=1";
                    break;
                case 6:
                    sql = "SELECT * FROM DeviceInfo WHERE isSetting=1";
                    break;
                default:
                    sql = "SELECT * FROM DeviceInfo WHERE status >0 and isSearch=1  and state>0 and isSetting=1";
                    break;
            }
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GSCDeviceInfo loginDevice = getDevInfoFromCursor(cursor);
                listeLoginDevice.add(loginDevice);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listeLoginDevice;
    }

    /**
     * When isPriorityRtsp is true, the bit-test overload runs. Otherwise state must equal 1
     * exactly. In both cases the highest-priority match is returned, and null when nothing
     * matches.
     */
    public GSCDeviceInfo getRtspDevice(boolean isIPv6, boolean isPriorityRtsp) {
        if (isPriorityRtsp) {
            return getRtspDevice(isIPv6);
        } else {
            try {
                readLock.lock();
                SQLiteDatabase db = getReadableDatabase();
                GSCDeviceInfo deviceInfo = null;
                String sql = "SELECT * FROM DeviceInfo WHERE status =2 and state=1 and isSearch==1"
                        + " and isIPv6="
                        + (isIPv6 ? "1" : "0")
                        + " ORDER BY  priority  DESC";
                Cursor cursor = db.rawQuery(sql, null);
                GSCLog.i(TAG, "getRtspDevice cursor.getCount(): " + cursor.getCount());
                // Because the query is ordered by priority descending, only the first row is read.
                // Ties between equal priorities resolve in whatever order SQLite returns them.
                if (cursor.moveToFirst()) {
                    deviceInfo = getDevInfoFromCursor(cursor);
                    GSCLog.i(TAG, "getRtspDevice cursor.moveToFirst() info ip:" + deviceInfo.getIp());
                }
                cursor.close();
                return deviceInfo;
            } finally {
                readLock.unlock();
            }
        }
    }

    /**
     * (state&1)=1 tests only the lowest bit of state. A state of 17 passes here but fails the
     * exact state=1 test in the other overload. A state of 16 fails both.
     */
    public GSCDeviceInfo getRtspDevice(boolean isIPv6) {
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            GSCDeviceInfo deviceInfo = null;
            String sql = "SELECT * FROM DeviceInfo WHERE status =2 and (state&1)=1 and isSearch==1"
                    + " and isIPv6="
                    + (isIPv6 ? "1" : "0")
                    + " ORDER BY  priority  DESC";
            Cursor cursor = db.rawQuery(sql, null);
            GSCLog.i(TAG, "cursor.getCount(): " + cursor.getCount());
            if (cursor.moveToFirst()) {
                deviceInfo = getDevInfoFromCursor(cursor);
                GSCLog.i(TAG, "cursor.moveToFirst() info ip:" + deviceInfo.getIp());
            }
            cursor.close();
            return deviceInfo;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Uses the same two-interface match as getDevice, but the caller supplies the other mac and
     * only the read lock is taken. Returns the last matching row, or null when there is none.
     */
    public GSCDeviceInfo findDevice(String mac, String otherMac, int isWlan) {
        GSCDeviceInfo deviceInfo = null;
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("DeviceInfo", null, "(mac = ? and isWlan=?) or (mac = ? and isWlan=?)",
                    new String[]{mac, (isWlan == 0) ? "0" : "1", otherMac, (isWlan == 0) ? "1" : "0"}, null, null, null);
            while (cursor.moveToNext()) {
                deviceInfo = getDevInfoFromCursor(cursor);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return deviceInfo;
    }

    /**
     * Returns only rows with status 0, which are exactly the rows getLoginDevice leaves out. Rows
     * come back unordered.
     */
    public List<GSCDeviceInfo> getLogoutDevice() {
        List<GSCDeviceInfo> listLogoutDevice = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("DeviceInfo", null, "status = ?", new String[]{"0"}, null, null, null);
            while (cursor.moveToNext()) {
                GSCDeviceInfo logoutDevice = getDevInfoFromCursor(cursor);
                GSCLog.i(TAG, "getLogoutDevice info devicename:" + logoutDevice.getDevicename() + ", showname:" + logoutDevice.getShowname() + ", ip :" + logoutDevice.getIp() + ", note:" + logoutDevice.getNote());
                listLogoutDevice.add(logoutDevice);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listLogoutDevice;
    }

    /**
     * Requires the volume column added by the 2-to-3 step. The other fields are the ones created
     * with the table.
     */
    public GSCZoneInfo getZoneInfoFromCursor(Cursor cursor) {
        GSCZoneInfo info = new GSCZoneInfo();
        info.setId(cursor.getInt(cursor.getColumnIndex("id")));
        info.setName(cursor.getString(cursor.getColumnIndex("name")));
        info.setState(cursor.getInt(cursor.getColumnIndex("state")));
        info.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        info.setIsSetting(cursor.getInt(cursor.getColumnIndex("isSetting")));
        info.setVolume(cursor.getInt(cursor.getColumnIndex("volume")));
        return info;
    }

    /**
     * Returns the new zone id and also stores it in info. If the insert fails, for example on a
     * duplicate name, it returns 0 and leaves info's id as it was.
     */
    public int addZone(GSCZoneInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("name", info.getName());
            values.put("count", info.getCount());
            values.put("state", info.getState());
            values.put("isSetting", info.getIsSetting());
            values.put("volume", info.getVolume());
            SQLiteDatabase dataBase = getWritableDatabase();
            long rowId = dataBase.insert("ZoneInfo", null, values);
            // Selecting last_insert_rowid() from ZoneInfo returns one row per zone, each holding
            // the same value, so reading the first row is enough.
            Cursor cursor = dataBase.query("ZoneInfo", new String[]{"last_insert_rowid()"}, null, null, null, null, null);
            int id = 0;
            // Checking rowId keeps the id from an earlier insert on this connection from being
            // reported after a failed insert.
            if (rowId != -1 && cursor.moveToFirst()) {
                id = cursor.getInt(0);
                info.setId(id);
                GSCLog.i(TAG, "addZone info getid:" + id);
            }
            cursor.close();
            return id;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Changes only name and count. If another zone already holds the new name, the unique
     * constraint on name rejects the change.
     */
    public void updateZone(GSCZoneInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("name", info.getName());
            values.put("count", info.getCount());
            getWritableDatabase().update("ZoneInfo", values, "id = ? ", new String[]{String.valueOf(info.getId())});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Checks for an existing link with getZoneDevice under the read lock, and only afterwards
     * takes the write lock to insert. Because the check covers either interface's mac, adding the
     * second interface of a device already in the zone inserts nothing.
     */
    public void addZoneDevice(GSCZoneDeviceInfo info) {
        int isAdd = getZoneDevice(info);
        if (isAdd == 1) {
            GSCLog.i(TAG, "addZoneDevice 111111111");
        } else {
            GSCLog.i(TAG, "addZoneDevice 1111111111 222222222 info.mac = " + info.getMac() + " info.isWlan=" + info.getIsWlan() + "info1.mac = ");
            try {
                writeLock.lock();
                ContentValues values = new ContentValues();
                values.put("zoneId", info.getZoneId());
                values.put("mac", info.getMac());
                values.put("isWlan", info.getIsWlan());
                getWritableDatabase().insert("ZoneDeviceInfo", null, values);
                GSCLog.i(TAG, "addZoneDevice ZoneDeviceInfo info add sucess:" + info.getZoneId());
            } finally {
                writeLock.unlock();
            }
        }
    }

    public void updateZoneDevice(GSCZoneDeviceInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("zoneId", info.getZoneId());
            values.put("mac", info.getMac());
            values.put("isWlan", info.getIsWlan());
            // Matches this zone's rows for either interface's mac.
            getWritableDatabase().update("ZoneDeviceInfo", values, "zoneId=? and (mac =? or mac =?)",
                    new String[]{String.valueOf(info.getZoneId()), info.getMac(), GSCUtils.getOtherMac(info.getMac(), info.getIsWlan())});
            GSCLog.i(TAG, "updateZoneDevice ZoneDeviceInfo update sucess:" + info.getZoneId());
        } finally {
            writeLock.unlock();
        }
    }

    public GSCZoneDeviceInfo getZoneDeviceFromCursor(Cursor cursor) {
        GSCZoneDeviceInfo info = new GSCZoneDeviceInfo();
        info.setZoneId(cursor.getInt(cursor.getColumnIndex("zoneId")));
        info.setMac(cursor.getString(cursor.getColumnIndex("mac")));
        info.setIsWlan(cursor.getInt(cursor.getColumnIndex("isWlan")));
        return info;
    }

    /**
     * Returns 1 if the zone already links either interface of the device, otherwise -1. It never
     * returns 0.
     */
    public int getZoneDevice(GSCZoneDeviceInfo zoneDevice) {
        int isAdded = -1;
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ZoneDeviceInfo", null, "zoneId=? and ((mac =? and isWlan=?) or (mac =? and isWlan=?))",
                    new String[]{String.valueOf(zoneDevice.getZoneId()), zoneDevice.getMac(), zoneDevice.getIsWlan() == 0 ? "0" : "1", GSCUtils.getOtherMac(zoneDevice.getMac(), zoneDevice.getIsWlan()), zoneDevice.getIsWlan() == 0 ? "1" : "0"}, null, null, null);
            while (cursor.moveToNext()) {
                GSCLog.i(TAG, " getZoneDevice:" + getZoneDeviceFromCursor(cursor).toString());
                isAdded = 1;
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return isAdded;
    }

    /**
     * Returns the last link row found for either interface, or null when there is none. For a
     * device in several zones, only the zone the cursor lists last comes back.
     */
    public GSCZoneDeviceInfo getDeviceZone(String mac, int isWlan) {
        GSCZoneDeviceInfo zoneDevice = null;
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ZoneDeviceInfo", null, "(mac =? and isWlan=?) or (mac =? and isWlan=?)",
                    new String[]{mac, isWlan == 0 ? "0" : "1", GSCUtils.getOtherMac(mac, isWlan), isWlan == 0 ? "1" : "0"}, null, null, null);
            while (cursor.moveToNext()) {
                zoneDevice = getZoneDeviceFromCursor(cursor);
                GSCLog.i(TAG, " getZoneDevice:" + zoneDevice);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return zoneDevice;
    }

    public void updateZoneIsSetting(GSCZoneInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("isSetting", info.getIsSetting());
            getWritableDatabase().update("ZoneInfo", values, "id = ? ", new String[]{String.valueOf(info.getId())});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Writes only the zone's volume, the column added by the 2-to-3 step.
     */
    public void updateZoneVolume(GSCZoneInfo info) {
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("volume", info.getVolume());
            getWritableDatabase().update("ZoneInfo", values, "id = ? ", new String[]{String.valueOf(info.getId())});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The id is concatenated into the SQL as an int. The WHERE test on DeviceInfo.mac =
     * zonedevice.mac drops unmatched rows, so the left join behaves like an inner join. Only
     * devices linked to this zone with status 2, isSearch 1 and zoneState 1 are counted. Because
     * the join uses mac alone, a device row counts once per link row with its mac; two links
     * carrying that mac make it count 2.
     */
    public int getPlayingCount(int id) {
        try {
            readLock.lock();
            int count = 0;
            String sql = "SELECT COUNT(*) AS PLAYING_NUM "
                    + "FROM DeviceInfo "
                    + "LEFT OUTER JOIN (SELECT mac FROM ZoneDeviceInfo WHERE zoneId = " + id
                    + ") AS zonedevice WHERE "
                    + " DeviceInfo.mac = zonedevice.mac and "
                    + "DeviceInfo.status = 2 and "
                    + "DeviceInfo.isSearch = 1 and "
                    + "DeviceInfo.zoneState =1 ";
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);

            // COUNT(*) always yields exactly one row, so count is 0 only when nothing matched.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("PLAYING_NUM"));
                GSCLog.i(TAG, "getPlayingCount info count:" + count);
            }
            cursor.close();
            return count;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns -1 when no zone has that name. Because name is unique, the loop reads at most one
     * row.
     */
    public int getZoneId(String name) {
        try {
            readLock.lock();
            int id = -1;
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ZoneInfo", null, "name=?", new String[]{name}, null, null, "name");
            while (cursor.moveToNext()) {
                GSCZoneInfo info = getZoneInfoFromCursor(cursor);
                id = info.getId();
                GSCLog.i(TAG, "getZoneId zoneName:" + info);
            }
            cursor.close();
            return id;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Same mac join as getPlayingCount but without the zoneState test, so it counts every
     * logged-in, found device row linked to the zone.
     */
    public int getOnlineCount(int id) {
        try {
            readLock.lock();
            int count = 0;
            String sql = "SELECT COUNT(*) AS ONLINE_NUM "
                    + "FROM DeviceInfo "
                    + "LEFT OUTER JOIN (SELECT mac FROM ZoneDeviceInfo WHERE zoneId = " + id
                    + ") AS zonedevice WHERE "
                    + " DeviceInfo.mac = zonedevice.mac and "
                    + "DeviceInfo.status = 2 and "
                    + "DeviceInfo.isSearch = 1";
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("ONLINE_NUM"));
                GSCLog.i(TAG, "getOnlineCount info count:" + count);
            }
            cursor.close();
            return count;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns all zones sorted by name, or an empty list when none exist.
     */
    public List<GSCZoneInfo> getZone() {
        List<GSCZoneInfo> listZone = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ZoneInfo", null, null, null, null, null, "name");
            while (cursor.moveToNext()) {
                GSCZoneInfo info = getZoneInfoFromCursor(cursor);
                listZone.add(info);
                GSCLog.i(TAG, "getZone zoneName:" + info);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listZone;
    }

    /**
     * true selects isSetting 1 and false selects 0. Zones with any other stored value are never
     * returned.
     */
    public List<GSCZoneInfo> getIsSettingZone(boolean isSetting) {
        List<GSCZoneInfo> listZone = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ZoneInfo", null, "isSetting = ?", new String[]{isSetting ? "1" : "0"}, null, null, "name");
            while (cursor.moveToNext()) {
                GSCZoneInfo info = getZoneInfoFromCursor(cursor);
                listZone.add(info);
                GSCLog.i(TAG, "getIsSettingZone zoneName:" + info);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listZone;
    }

    /**
     * Deletes only the ZoneInfo row. delZoneDevice removes that zone's link rows with a separate
     * call.
     */
    public void delZone(int id) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "delZone PRAGMA foreign_keys=ON;delete zone id:" + id);
            db.delete("ZoneInfo", "id=?", new String[]{"" + id});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Removes every link row of the zone. No device or zone rows are deleted.
     */
    public void delZoneDevice(int id) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            GSCLog.i(TAG, "delZoneDevice PRAGMA foreign_keys=ON;delete zone id:" + id);
            db.delete("ZoneDeviceInfo", "zoneId=?", new String[]{"" + id});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Lists every device row whose mac appears among the zone's links, with no status filter.
     * Because the join is on mac alone, a row appears once for each link that carries its mac.
     */
    public List<GSCDeviceInfo> getZoneDevice(int id) {
        List<GSCDeviceInfo> listLoginDevice = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            String sql = "SELECT * "
                    + "FROM DeviceInfo "
                    + "LEFT OUTER JOIN (SELECT mac FROM ZoneDeviceInfo WHERE zoneId = " + id
                    + ") AS zonedevice WHERE "
                    + " DeviceInfo.mac = zonedevice.mac";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GSCDeviceInfo loginDevice = getDevInfoFromCursor(cursor);
                GSCLog.i(TAG, "getZoneDevice info devicename:" + loginDevice.getDevicename() + ", showname:" + loginDevice.getShowname() + ", ip :" + loginDevice.getIp() + ", note:" + loginDevice.getNote() + ", state :" + loginDevice.getState());
                listLoginDevice.add(loginDevice);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listLoginDevice;
    }

    /**
     * Lists candidates for adding to zone id: rows with status 2 and isZoneSelect 0 whose mac has
     * no link in that zone. The correlated count must be 0 for a row to be kept. isSearch is not
     * checked.
     */
    public List<GSCDeviceInfo> getZoneDeviceSelect(int id) {
        List<GSCDeviceInfo> listLoginDevice = new ArrayList<>();
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();

            String sql = "SELECT * "
                    + "FROM (SELECT * FROM DeviceInfo WHERE status = 2 and isZoneSelect=0) AS LoginDevice WHERE "
                    + "(SELECT count(*) as num FROM (SELECT mac FROM ZoneDeviceInfo WHERE zoneId = " + id
                    + ") AS zonedevice WHERE LoginDevice.mac=zonedevice.mac"
                    + ")=0";

            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GSCDeviceInfo loginDevice = getDevInfoFromCursor(cursor);
                GSCLog.i(TAG, "getZoneDeviceSelect info devicename:" + loginDevice.getDevicename() + ", showname:" + loginDevice.getShowname() + ", ip :" + loginDevice.getIp() + ", note:" + loginDevice.getNote());
                listLoginDevice.add(loginDevice);
            }
            cursor.close();
        } finally {
            readLock.unlock();
        }
        return listLoginDevice;
    }

    /**
     * The subquery picks a zoneId from the links for this mac with its own flag, or for the other
     * mac with the opposite flag. When it compares with =, SQLite uses the first row the subquery
     * yields, so a device in several zones maps to just one of them. Returns null when there is no
     * link.
     */
    public GSCZoneInfo getZoneWithDevice(GSCDeviceInfo info) {
        try {
            readLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            GSCZoneInfo zoneInfo = null;
            String sql = "SELECT * FROM ZoneInfo WHERE ZoneInfo.id = (SELECT zoneId FROM ZoneDeviceInfo WHERE "
                    + "(mac = ? and isWlan=" + info.getIsWlan() + ") " +
                    "or (mac = ? and isWlan=" + ((info.getIsWlan() == 1) ? 0 : 1) + "))";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(info.getMac()), String.valueOf(info.getOtherMac())});
            while (cursor.moveToNext()) {
                zoneInfo = getZoneInfoFromCursor(cursor);
            }
            cursor.close();
            return zoneInfo;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * id is the primary key, so the loop reads at most one row. Returns null when no zone has that
     * id.
     */
    public GSCZoneInfo getZoneWithId(int id) {
        try {
            readLock.lock();
            GSCZoneInfo info = null;
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ZoneInfo", null, "id = ?", new String[]{"" + id}, null, null, "name");
            while (cursor.moveToNext()) {
                info = getZoneInfoFromCursor(cursor);
                GSCLog.i(TAG, "getZoneWithId zoneName:" + info);
            }
            cursor.close();
            return info;
        } finally {
            readLock.unlock();
        }
    }

    public int getTotalUsingDevice() {
        return 0;
    }
}
