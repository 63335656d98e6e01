/*
 * Holds one zone's id, name, count, state, setting flag and volume, and flattens them into a
 * Parcel and back. writeToParcel and the Parcel constructor must handle the six fields in the same
 * order and with the same types, because a Parcel carries no field names; CREATOR is what Android
 * calls to rebuild the object on the receiving side.
 */
package com.cynonex.gsc_assistant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of ZoneInfo. Parcelable so a zone can be passed as the "zoneInfo" extra.
 */
public class GSCZoneInfo implements Parcelable {
    private int id;
    /**
     * Starts as an empty string, but setName(null), or a parcel that carried a null string, can
     * still leave it null.
     */
    private String name = "";
    private int count;
    private int state;
    private int isSetting;
    // Same default as a device's volume.
    private int volume = 12;

    public final static Parcelable.Creator<GSCZoneInfo> CREATOR = new Creator<GSCZoneInfo>() {
        @Override
        public GSCZoneInfo createFromParcel(Parcel in) {
            return new GSCZoneInfo(in);
        }

        @Override
        public GSCZoneInfo[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new GSCZoneInfo[size];
        }
    };

    public GSCZoneInfo() {
    }

    protected GSCZoneInfo(Parcel in) {
        // Same order as writeToParcel.
        id = in.readInt();
        name = in.readString();
        count = in.readInt();
        state = in.readInt();
        isSetting = in.readInt();
        // Read last because it is written last; any field added must take the same position here
        // and in writeToParcel.
        volume = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field written out of step with the constructor shifts every later read, so, for
        // example, count would be read into state.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(state);
        dest.writeInt(isSetting);
        dest.writeInt(volume);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsSetting() {
        return isSetting;
    }

    public void setIsSetting(int isSetting) {
        this.isSetting = isSetting;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "GSCZoneInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", state=" + Integer.toHexString(state) +
                ", isSetting=" + isSetting +
                ", volume=" + volume +
                '}';
    }
}
