/*
 * Holds one networked audio device's identity and playback state, fills it from a discovery
 * record, and queries or commands the device over HTTP through GSCHttpHelper. The setNetParam
 * overloads copy the address, name, versions and port from a GSCNetParam, picking IPv4 or IPv6.
 * loginStatus looks up stored credentials by mac and isWlan, and loginDevice parses the device's
 * reported play state into the state and stream_type bitmasks. appMusicPlayback starts or stops
 * streaming and keeps uuid, state and stream_type in step. Most network calls block the caller;
 * only setVolume2Device uses its own thread, and only appMusicPlayback is synchronized.
 */
package com.cynonex.gsc_assistant.model;

import android.Manifest;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.GSCHelpers.GSCHttpHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.CustomTypeAdapterFactory;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;

public class GSCDeviceInfo   implements Parcelable {
    /**
     * Instance field used as the log tag for every message this class writes.
     */
    private final String TAG = "GSCDeviceInfo";
    /**
     * Priority values returned by getDevicePriority, chosen by comparing devmodel with string
     * resources; 0 in the priority field means none has been computed yet.
     */
    public final static int DEVICE_PRIORITY_3506 = 1;
    public final static int DEVICE_PRIORITY_3510_3505 = 2;
    public final static int DEVICE_PRIORITY_3516 = 3;

    /**
     * Named plain values of state; elsewhere state is also used as a bitmask with bits 0x1, 0x10,
     * 0x100, 0x1000 and 0x10000, so these are not its only values.
     */
    public final static int DEVICE_STATE_DEFAULT = 0;
    public final static int DEVICE_STATE_PLAY = 1;
    public final static int DEVICE_STATE_SELECT = 2;


    /**
     * Colon-separated; getShowname and getOtherMac split it on ':', and together with isWlan it is
     * the key GSCUtils.findGSCUser uses to find credentials.
     */
    private String mac="";
    /**
     * Holds either IPv4 or IPv6 text, chosen by the setNetParam overloads or updateInfo; isIPv6
     * says which, and getMobileAppMulticast brackets IPv6 values.
     */
    private String ip="";
    private String devicename="";
    /**
     * Drives getDevicePriority, getDeviceProtocol and getLoginPort, and is sent with most device
     * requests.
     */
    public  String devmodel="";
    private String note="";
    /**
     * Second space-separated word of the discovery record's dev_name.
     */
    private String ver_s="";
    private String ver_h="";
    private int http_port=0;
    /**
     * The one-argument setNetParam replaces this default with an entry from a string-array
     * resource.
     */
    private String protocol = "HTTP&HTTPS" ;
    /**
     * 12 is also the fallback that getDeviceVolume and the two-argument setNetParam use when no
     * device volume can be read.
     */
    private int volume = 12;
    private int status=0;//登录状态  0--初始状态 1--登录失败 2--登录成功
    private int isSearch = 0;//0--过期设备 1--已搜到的设备
    private int isWlan = 0;//网卡类型
    private int isSetting = 0;// 0--无分组 1--有分组
    private int isIPv6 = 0;//有无ipv6,0--无 1--有
    private int priority = 0;
    private int state = DEVICE_STATE_DEFAULT;
    private int isZoneSelect = 0;//0未选中 1选中 app内用
    private int zoneState= 0;
    private String showname= "";
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel has a null netParam.
     */
    private GSCNetParam netParam;
    /**
     * Session id the device returns when playback is enabled; cleared on disable or on any error,
     * and compared with the reported play source to tell this app's stream from others.
     */
    private String uuid="";
    /**
     * Not written to the Parcel, so it reads back as false.
     */
    private boolean select=false;
    private String source ="";//播放源
    /**
     * Set to 0x100 for a "call" stream, 0x10 for music, 0 when idle, and -2147483647 otherwise;
     * that last value is the same int as 0x80000001. It is not parceled.
     */
    private int stream_type = 0;
    public int getStream_type() {
        return stream_type;
    }
    public void setStream_type(int stream_type) {
        this.stream_type = stream_type;
    }
    public long getLogintime() {
        return logintime;
    }
    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }
    /**
     * Not written to the Parcel; nothing in this class changes it except the setter.
     */
    private int searchCount = 0;
    public int getSearchCount() {
        return searchCount;
    }
    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }
    /**
     * Wall-clock milliseconds of the last login attempt made through loginStatus.
     */
    private long logintime = 0;
    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public final static Parcelable.Creator<GSCDeviceInfo> CREATOR= new Creator<GSCDeviceInfo>() {

        @Override
        public GSCDeviceInfo[] newArray(int size) {
            return new GSCDeviceInfo[size];
        }

        @Override
        public GSCDeviceInfo createFromParcel(Parcel in) {
            return new GSCDeviceInfo(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(ip);
        dest.writeString(devicename);
        dest.writeString(showname);
        dest.writeString(devmodel);
        dest.writeString(note);
        dest.writeString(ver_s);
        dest.writeString(ver_h);
        dest.writeInt(http_port);
        dest.writeString(protocol);
        dest.writeInt(volume);
        dest.writeInt(status);
        dest.writeInt(isSearch);
        dest.writeInt(isWlan);
        dest.writeInt(isSetting);
        dest.writeInt(isIPv6);
        dest.writeInt(priority);
        dest.writeInt(state);
        dest.writeInt(isZoneSelect);
        dest.writeInt(zoneState);
        dest.writeString(uuid);
        dest.writeString(source);
        dest.writeLong(logintime);
    }

    /**
     * 空构造函数
     */
    public GSCDeviceInfo() {
        super();

    }

    /**
     * netParam构造函数
     *
     * @param netParam
     *            设备网络参数对象
     */
    public GSCDeviceInfo(GSCNetParam netParam) {
        // netParam must be non-null, since the one-argument setNetParam reads its fields at once;
        // that overload makes no network calls.
        super();
        setNetParam(netParam);

    }
    /**
     * 从传输过来的Parcel读出对应的数据(不可改变顺序)
     *
     * @param in
     *            传出的数据
     */
    protected GSCDeviceInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a mismatch would shift every later
        // value into the wrong field.
        mac = in.readString();
        ip = in.readString();
        devicename = in.readString();
        showname = in.readString();
        devmodel = in.readString();
        note = in.readString();
        ver_s = in.readString();
        ver_h = in.readString();
        http_port = in.readInt();
        protocol = in.readString();
        volume = in.readInt();
        status = in.readInt();
        isSearch = in.readInt();
        isWlan = in.readInt();
        isSetting = in.readInt();
        isIPv6 = in.readInt();
        priority = in.readInt();
        state = in.readInt();
        isZoneSelect = in.readInt();
        zoneState = in.readInt();
        uuid = in.readString();
        source = in.readString();
        logintime = in.readLong();
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public int getPriority() {
        // Computed once on first read, then cached until setPriority or a setNetParam call changes
        // it.
        if (priority == 0) {
            priority = getDevicePriority();
        }
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 是否被选的状态
     *
     * @return true--设备被选中
     */
    public boolean isSelect() {
        return select;
    }

    /**
     * 设置是否被选的状态
     *
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
    /**
     * 获取IsWlan状态
     */
    public int getIsWlan() {
        return isWlan;
    }

    /**
     * 获取Setting状态
     */
    public int getIsSetting() {
        return isSetting;
    }

    /**
     * 设置设备是否已经被配置，被分组
     */
    public void setIsSetting(int isSetting) {
        this.isSetting = isSetting;
    }

    /**
     * 设置选中设备
     */
    public void setIsZoneSelect(int isZoneSelect) {
        this.isZoneSelect = isZoneSelect;
    }
    /**
     * 获取isZoneSelect状态
     */
    public int getZoneSelect() {
        return isZoneSelect;
    }
    /**
     * 设置分组设备状态
     */
    public void setZoneState(int state) {
        this.zoneState = state;
    }
    /**
     * 获取分组设备状态
     */
    public int getZoneState() {
        return zoneState;
    }
    /**
     * 获取IsIPv6状态
     */
    public int getIsIPv6() {
        return isIPv6;
    }
    /**
     * 设置IsIPv6状态
     */
    public void setIsIPv6(int isIPv6) {
        this.isIPv6 = isIPv6;
    }
    /**
     * 设置IsWlan状态
     */
    public void setIsWlan(int isWlan) {
        this.isWlan = isWlan;
    }

    /**
     * 获取设备状态
     */
    public int getState() {
        return state;
    }
    /**
     * 设置设备状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 根据参数重组devicename,并得出showname
     */
    public String getShowname() {
        // An empty showname means it has not been built; the result is cached, so later changes to
        // mac or devicename leave it as is until it is set back to "".
        if (showname.length() == 0) {
            // An empty mac splits into one part, so showname is then devicename alone.
            int macPartCount = mac.split(":").length;
            showname = devicename;
            if (macPartCount > 2) {
                // Joins the last two MAC parts: mac "aa:bb:cc:dd:ee:ff" with devicename "Spk"
                // gives "Spk_eeff".
                String macName = mac.split(":")[macPartCount - 2] + mac.split(":")[macPartCount - 1];
                showname = devicename + "_" + macName;
            }
        }
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    /**
     * 获取note
     */
    public String getNote() {
        return note;
    }
    /**
     * 设置note
     */
    public void setNote(String note) {
        this.note = note;
    }
    /**
     * 获取设备登录协议类型
     *
     * @return String类型设备登录协议名称
     */
    public String getProtocol() {
        return protocol;
    }
    /**
     * 设置设备登录协议类型
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    /**
     * 获取mac
     */
    public String getMac() {
        return mac;
    }
    /**
     * setmac
     */
    public void setMac(String mac) {
        this.mac = mac;
    }
    /**
     * 获取设备ip，兼容IPV4和IPV6
     */
    public String getIp() {
        return ip;
    }

    /**
     * 设置ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }
    /**
     * 获取设备名称
     */
    public String getDevicename() {
        return devicename;
    }
    /**
     * 设置设备名称
     */
    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getVer_s() {
        return ver_s;
    }

    public void setVer_s(String ver_s) {
        this.ver_s = ver_s;
    }

    public String getVer_h() {
        return ver_h;
    }

    public void setVer_h(String ver_h) {
        this.ver_h = ver_h;
    }

    public int getHttp_port() {
        return http_port;
    }

    public void setHttp_port(int http_port) {
        this.http_port = http_port;
    }
    /**
     * 获取设备端音量
     */
    public int getDeviceVolume(){
        // Blocking request; the result is returned but not stored in volume.
        GSCUser user = GSCUtils.findGSCUser(mac, isWlan);
        GSCHttpHelper helper = GSCUtils.getHttpHelper();
        String result;
        if(user != null){
            result = helper.getVolume(user.getUsername(), http_port, devicename, user.getPassword(), ip, mac, ver_s);
            GSCHttpResponse response = GSCHttpResponse.responseFromString(result);
            GSCLog.i(TAG, "getDeviceVolume :"+requestInfo(user) + " \n err :: " + result);
            // Only error code "0" counts as success; a non-numeric volume in that reply makes
            // Integer.parseInt throw to the caller.
            if (response != null && response.error != null && response.error.code != null && response.error.code.equals("0")) {
                return Integer.parseInt(response.volume);
            }
        }
        // Reached when no credentials are stored for this mac or the reply is missing or not
        // successful.
        return 12;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
    /**
     * 设置设备音量
     */
    public void setVolume2Device(final  int volume) {
        // The local value changes at once, whatever the device later answers.
        this.volume = volume;
        GSCUser user = GSCUtils.findGSCUser(mac, isWlan);
        final GSCHttpHelper helper = GSCUtils.getHttpHelper();
        if(user != null) {
            // The request runs on a new thread so the caller does not wait; its result is only
            // logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String reply = helper.setVolume(user.getUsername(), http_port, devmodel, user.getPassword(), ip, mac, ver_s, volume);
                    GSCHttpResponse responseResult = GSCHttpResponse.responseFromString(reply);
                    GSCLog.i(TAG, "setVolume2Device :"+requestInfo(user) + " \n err :: " + reply);
                    if (responseResult != null && responseResult.error != null && responseResult.error.code != null
                            && responseResult.error.code.equals("0")) {
                        GSCLog.i(TAG, "setVolume success");
                    }
                }
            }).start();
        }
    }


    /**
     * 获取netParam对象
     */
    public GSCNetParam getNetParam() {
        return netParam;
    }


    public String getDevmodel() {
        return devmodel;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public int getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }
    public boolean setNetParam(GSCNetParam netParam) {
        this.netParam = netParam;
        // For a wireless record the stored mac is whatever GSCUtils.getOtherMac returns for the
        // reported value, not the reported value itself.
        String mac_value = netParam.mac_value;
        if(this.netParam.isWlan==1) {
            mac_value = GSCUtils.getOtherMac(mac_value, this.netParam.isWlan);
        }
        boolean isRefresh = false;
        // The return value is true only when the mac changes; changes to ip, name or port alone
        // still return false.
        if (!this.mac.equals(mac_value)) {
            GSCLog.i(TAG, "mac change:" + this.mac +" "+this.netParam.mac_value);
            this.mac = mac_value;
            isRefresh = true;
        }
        GSCLog.i(TAG, "netParam.ip_value = " + this.netParam.ip_value);
        // A valid IPv4 ip_value wins; otherwise uc_expand, parsed as an int, picks ipv6_value when
        // it is 1 and ip_value for anything else. A non-numeric uc_expand throws
        // NumberFormatException.
        if (GSCUtils.isValidIPV4ByCustomRegex(this.netParam.ip_value)) {// IPV4
            this.ip = this.netParam.ip_value;
            isIPv6 = 0;
        } else {
            isIPv6 = Integer.parseInt(this.netParam.uc_expand);
            if (isIPv6 == 1) {// IPV6
                this.ip = this.netParam.ipv6_value;
            } else {
                this.ip = this.netParam.ip_value;
            }
        }
        // dev_name must hold at least one space: "NAME V1.2" gives devicename "NAME" and ver_s
        // "V1.2"; with no space the [1] index throws ArrayIndexOutOfBoundsException.
        this.devicename = this.netParam.dev_name.split(" ")[0];
        this.ver_s = this.netParam.dev_name.split(" ")[1];
        this.ver_h = this.netParam.uc_version;
        this.http_port = this.netParam.http_port;
        this.devmodel = this.netParam.devmodel;
        isSearch = 1;
        // Priority is recomputed here because devmodel was just replaced.
        this.priority = getDevicePriority();
        // http_support is parsed to an int and used as an index into a protocol-name array.
        this.protocol = getDeviceProtocol(Integer.parseInt(this.netParam.http_support));
        // Called only to build and cache showname from the new mac and name.
        getShowname();
        GSCLog.i(TAG, "isSearch = "+this.isSearch +" ,this.volume :"+this.volume);
        return isRefresh;
    }

    /**
     * Compares each field with the record and overwrites only those that differ, returning true if
     * any did; mac, isWlan, priority, protocol, showname and netParam are left as they were.
     */
    public boolean updateInfo(GSCNetParam netParam) {
        boolean changed = false;
        if (GSCUtils.isValidIPV4ByCustomRegex(netParam.ip_value)) {// IPV4
            // In the IPv4 branch isIPv6 is reset to 0 only when the address itself differs.
            if (!this.ip.equals(netParam.ip_value)) {
                changed = true;
                this.ip = netParam.ip_value;
                isIPv6 = 0;
            }
        } else {
            String ip;
            // In the non-IPv4 branch isIPv6 is set from uc_expand whether or not the address
            // changes.
            isIPv6 = Integer.parseInt(netParam.uc_expand);
            if (isIPv6 == 1) {// IPV6
                ip = netParam.ipv6_value;
            } else {
                ip = netParam.ip_value;
            }
            if (!ip.equals(this.ip)) {
                this.ip = ip;
                changed = true;
            }
        }
        // Same space split as setNetParam, with the same need for a space in dev_name.
        String devicename = netParam.dev_name.split(" ")[0];
        if (!this.devicename.equals(devicename)) {
            this.devicename = devicename;
            changed = true;
        }
        String ver_s = netParam.dev_name.split(" ")[1];
        if (!this.ver_s.equals(ver_s)) {
            this.ver_s = ver_s;
            changed = true;
        }
        String ver_h = netParam.uc_version;
        if (!this.ver_h.equals(ver_h)) {
            this.ver_h = ver_h;
            changed = true;
        }
        int http_port = netParam.http_port;
        if (this.http_port != http_port) {
            this.http_port = http_port;
            changed = true;
        }
        String devmodel = netParam.devmodel;
        if (!this.devmodel.equals(devmodel)) {
            this.devmodel = devmodel;
            changed = true;
        }
        return changed;
    }

    /**
     * Unlike the one-argument overload, this copies mac unchanged, copies isWlan, and leaves
     * protocol alone.
     */
    public void setNetParam(GSCNetParam netParam, boolean getNoteVolume) {
        this.netParam = netParam;
        this.mac = netParam.mac_value;
        GSCLog.i(TAG, "netParam.ip_value = " + this.netParam.ip_value);
        if (GSCUtils.isValidIPV4ByCustomRegex(this.netParam.ip_value)) {// IPV4
            this.ip = this.netParam.ip_value;
            isIPv6 = 0;
        } else {
            isIPv6 = Integer.parseInt(this.netParam.uc_expand);
            if (isIPv6 == 1) {// IPV6
                this.ip = this.netParam.ipv6_value;
            } else {
                this.ip = this.netParam.ip_value;
            }
        }
        this.devicename = this.netParam.dev_name.split(" ")[0];
        this.ver_s = this.netParam.dev_name.split(" ")[1];
        this.ver_h = this.netParam.uc_version;
        this.http_port = this.netParam.http_port;
        this.devmodel = this.netParam.devmodel;
        this.isWlan = this.netParam.isWlan;
        isSearch = 1;
        this.priority = getDevicePriority();
        getShowname();
        // When true, the caller's thread blocks on up to three device requests: label, login and
        // then volume.
        if(getNoteVolume) {
            this.note = getDeviceNote();
            status = loginStatus();
            // Volume is read only after a successful login (status 2); otherwise it falls back to
            // 12.
            if(status == 2) {
                this.volume = getDeviceVolume();
            } else {
                this.volume = 12;
            }
            GSCLog.i(TAG, "isSearch = "+this.isSearch);
        }
    }
    /***
     * 获取设备状态
     * @return  0 初始状态 1 登录失败 2登录成功
     */
    public int getStatus() {
        return status;
    }
    /**设置设备状态
     * @param status 0初始状态  1登录失败 2登录成功
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 根据设备型号得到设备优先级
     *
     * @return 设备优先级
     */
    public int getDevicePriority() {
        // Needs the context from GSCUtils.getmContext. An exact 3506 match gives 1; a model
        // containing 3516 or exactly equal to 3506_v2 gives 3; anything else, including an empty
        // devmodel, gives 2.
        Resources res = GSCUtils.getmContext().getResources();
        if (devmodel.equals(res.getString(R.string.device_model_3506))) {
            return DEVICE_PRIORITY_3506;
        } else if (devmodel.contains(res.getString(R.string.device_model_3516)) || devmodel.equals(res.getString(R.string.device_model_3506_v2))) {
            return DEVICE_PRIORITY_3516;
        } else {
            return DEVICE_PRIORITY_3510_3505;
        }
    }

    /**
     * 根据协议类型获取登录协议名称
     */
    public String getDeviceProtocol(int protocol_value) {
        // protocol_value is an array index, so a value outside the chosen array throws
        // ArrayIndexOutOfBoundsException.
        Resources res = GSCUtils.getmContext().getResources();
        String[] protocolNames;
        // Unlike getDevicePriority, this test uses contains for both model strings, so any model
        // holding the 3506 text selects the 3516 table.
        if (devmodel.contains(res.getString(R.string.device_model_3506)) || devmodel.contains(res.getString(R.string.device_model_3516))) {
            protocolNames = res.getStringArray(R.array.http_support_3516);
        } else {
            protocolNames = res.getStringArray(R.array.http_support_3510);
        }
        return protocolNames[protocol_value];
    }

    /**
     * 获取设备note
     * @return 设备note(设备标签)
     */
    public String getDeviceNote() {
        // Requests the label with no username or password; without the permissions or a network
        // the cached note is returned unchanged.
        if (GSCUtils.checkPermissionAllGranted(new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
        }, GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
            GSCHttpHelper helper = GSCUtils.getHttpHelper();
            String reply = helper.getDeviceLabel(null, http_port, devmodel, null, ip, mac, ver_s);
            GSCLog.i(TAG, "getDeviceVolume :"+requestInfo(null) + " \n err :: " + reply);
            GSCHttpResponse response = GSCHttpResponse.responseFromString(reply);
            // note changes only on error code "0"; any other reply keeps the previous value.
            if (response != null && response.error != null && response.error.code != null && response.error.code.equals("0")) {
                try {
                    note = response.label;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return note;
    }

    /**
     * 设置设备note(设备名备注)
     * @return 设备note(设备名备注)
     */
    public String setDeviceNote(String username, String password, String label) {
        // Returns note either way, so callers can compare the result with label to learn whether
        // the device accepted it.
        if (GSCUtils.checkPermissionAllGranted(new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
        }, GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
            String reply;
            try {
                // The label is sent as bytes in the platform default charset, with that byte count
                // as its length; a null label throws and is caught below.
                reply = GSCUtils.getHttpHelper().setDeviceLabel(username, http_port, devmodel, password, ip, mac, ver_s, label.getBytes(), label.getBytes().length);
                GSCHttpResponse response = GSCHttpResponse.responseFromString(reply);
                GSCLog.i(TAG, "err :: " + reply + ", response::"+response.label + " ,mac:"+mac);
                if (response != null && response.error != null && response.error.code != null && response.error.code.equals("0")) {
                    note = label;
                    GSCLog.i(TAG, "this.note :: " + this.note);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return note;
    }


    /**
     * Returns 80 for a 3505 or 3510 model whose protocol equals the https name from the 3516
     * resources, and http_port otherwise.
     */
    private int getLoginPort() {
        int loginPort = http_port;
        Resources resources = GSCUtils.getmContext().getResources();
        if ((devmodel.contains(resources.getString(R.string.device_model_3505))
                || devmodel.contains(resources.getString(R.string.device_model_3510)))
                && protocol.equals(resources.getString(R.string.http_support_3516_https))) {
            loginPort = 80;
        }
        return loginPort;
    }

    /**
     * 登录该设备
     * @return 登录状态 0 初始状态 1 登录失败 2 登录成功
     */
    public int loginDevice(String username, String password) {

        // Reset first, so a failed permission or network check returns 0, the initial state.
        status = 0;
        if (GSCUtils.checkPermissionAllGranted(new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
        }, GSCUtils.getmContext())
                && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
            String reply = GSCUtils.getHttpHelper().login(username, http_port, devmodel, password, ip, mac, ver_s);
            GSCLog.i(TAG, "loginDevice :"+requestInfo(new GSCUser(username, password)) + " \n err :: " + reply);
            GSCHttpResponse response = null;
            // Built with STRING_FACTORY to parse the play state, which arrives as a JSON string
            // inside the reply.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(CustomTypeAdapterFactory.STRING_FACTORY).create();
            try {
                response = GSCHttpResponse.responseFromString(reply);
                // A missing or unparsable reply is a failed login; the finally block leaves status
                // at 1 because response is null.
                if(response == null) {
                    status = 1;
                    return status;
                }
                String play_state;
                // play_state is used if non-empty, else mobile_play_state, else "".
                if(response.play_state!=null && response.play_state.length()>0){
                    play_state = response.play_state;
                }else if(response.mobile_play_state!=null && response.mobile_play_state.length()>0){
                    play_state = response.mobile_play_state;
                }else
                    play_state = "";

                if(play_state!=null){
                    // Text containing '{' is parsed as a PlayState object; anything else is
                    // treated as a bare word such as "playing" or "idle".
                    if(play_state.contains("{")) {
                        GSCHttpResponse.PlayState playState = gson.fromJson(play_state, GSCHttpResponse.PlayState.class);
                        if(playState!=null) {
                            // Any non-empty stream type other than "call" maps to 0x10 here, while
                            // appMusicPlayback maps only "music" to 0x10.
                            if(playState.stream_type!=null && !playState.stream_type.equals("")){
                                if(playState.stream_type.equals("call"))
                                    this.stream_type = 0x100;
                                else
                                    this.stream_type = 0x10;
                            } else if(playState.state.equals("idle")) {
                                this.stream_type = 0x00000000;
                            } else{
                                this.stream_type = -2147483647;
                            }
                            GSCLog.i(TAG, "this.stream_type:"+Integer.toHexString(stream_type)+",playState.source :"+playState.source +" ,this.state :"+Integer.toHexString(state)+" ,this.uuid"+uuid);
                            // Playing from a source other than this app's uuid sets 0x10000 for a
                            // call stream, or 0x1000 otherwise, and records that source.
                            if(playState.state.equals("playing") &&
                                    ((playState.source!=null && !playState.source.equals(uuid)) || (uuid==null && playState.source!=null))){
                                if((this.stream_type & 0x100) == 0x100)
                                    this.state |= 0x10000;
                                else
                                    this.state |= 0x1000;
                                this.source = playState.source;
                            } else if(playState.state.equals("idle")){
                                this.state &= ~0x10000;
                                this.state &= ~0x1000;
                                this.source = "";
                                GSCZoneInfo zone = GSCUtils.getdbHelper().getZoneWithDevice(this);
                                // Bit 1 is set when other state bits remain or when the device or
                                // its zone (looked up in the database) is configured.
                                if (this.state>0 || this.isSetting == 1 || (zone != null && zone.getIsSetting()==1)) {
                                    this.state|=1;
                                }
                                // With an app play state of 0, bits 0x10 and 0x100 are also
                                // cleared.
                                if(PlaybackSettingUtils.getPlayState() == 0){
                                    this.state &= ~0x10;
                                    this.state &= ~0x100;
                                }else if(this.state > 0){
                                    this.state |= 1;
                                }
                            } else if(playState.state.equals("playing") && ((playState.source!=null && playState.source.equals(uuid)) || ((playState.source==null || playState.source.length()==0) && uuid.length()>0))){
                                this.state = PlaybackSettingUtils.getPlayState();
                            }
                            GSCLog.i(TAG, ("playState state:"+playState.state+" ,this.state :"+Integer.toHexString(state)+" , source:"+playState.source));
                        }
                    }else{
                        GSCLog.i(TAG, "response.play_state: "+play_state);
                        // Bare-word replies move state only between 0 or 1 and 0x10: state 1 with
                        // "playing" becomes 0x10, state 0x10 with "idle" becomes 1, and any other
                        // state is kept.
                        if(this.state == 0 || this.state ==1){
                            if(play_state.equals("playing"))
                                this.state = 0x10;
                        }else if(this.state == 0x10){
                            if(play_state.equals("idle"))
                                this.state = 0x01;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if parsing threw: error code "0" gives status 2, any other code gives
                // 1.
                if(response!=null) {
                    if (!response.error.code.equals("0")) {
                        status = 1;
                    }else
                        status = 2;
                }
            }
            GSCLog.i(TAG, "loginDevice status:"+status+ ", state :"+Integer.toHexString(state) +", stream_type:"+Integer.toHexString(this.stream_type));
        }
        return status;
    }

    /**
     * 登录该设备
     *
     * @return 登录状态 0 初始状态 1 登录失败 2 登录成功
     */
    public int loginStatus() {
        String username, password;
        // With no stored credentials for this mac and isWlan, no request is made and the previous
        // status is returned unchanged.
        GSCUser user = GSCUtils.findGSCUser(mac, isWlan);
        GSCUtils.getHttpHelper();
        if (user != null) {
            username = user.getUsername();
            password = user.getPassword();
            status = loginDevice(username, password);
            // Login time is recorded after every attempt, but written to the database only after a
            // success.
            logintime = System.currentTimeMillis();
            GSCLog.i(TAG, "loginStatus loginDevice logintime :"+logintime + " ,System.currentTimeMillis(:"+System.currentTimeMillis());
            if(status == 2) {
                GSCUtils.getdbHelper().updateDeviceLoginTime(this);
                GSCUtils.getdbHelper().updateDeviceState(this);
            }
        }
        return status;
    }
    /**
     * 生成开启或关闭播放的请求参数
     */
    public MobileAppMulticast getMobileAppMulticast(boolean enable) {
        MobileAppMulticast mobileAppMulticast;
        // The RTSP getters are called here but their results are not used in this method.
        if (isIPv6 == 1) {// IPV6
            PlaybackSettingUtils.getRtspIpv6();
        } else {
            PlaybackSettingUtils.getRtspIpv4();
        }
        String type;
        // AUDIO_TYPE 0x100 selects "call" and any other value "music"; the quotes are part of the
        // string.
        if(MyRecordController.instance().AUDIO_TYPE == 0x100){
            type="\"call\"";
        }else{
            type="\"music\"";
        }
        // Stopping sends the session uuid, while starting sends this device's address instead.
        if(!enable){
            mobileAppMulticast = new MobileAppMulticast(enable, uuid, type);
        }else{
            String ip;
            if (isIPv6 == 1) {// IPV6
                // IPv6 addresses are bracketed, so "fe80::1" is sent as "[fe80::1]".
                ip = "[" + this.ip + "]";
            }else
                ip = this.ip;
            mobileAppMulticast = new MobileAppMulticast(enable, ip, type);
        }
        return mobileAppMulticast;
    }

    /**
     * 设备端音量与本地不一致时，把本地音量同步到设备
     */
    public void synchronizeDeviceVolume() {
        int cur_volume;

        // Works only after a successful login (status 2); the read blocks, while the write runs on
        // its own thread.
        if(getStatus() == 2){
            cur_volume = getDeviceVolume();
            // A failed read returns 12, so any local volume other than 12 is then pushed to the
            // device.
            if(cur_volume!=getVolume()){
                setVolume2Device(getVolume());
            }
        }
    }

    /**
     * 开始或停止向设备播放音频
     * @return 设备状态
     */
    public synchronized int appMusicPlayback(boolean enable) {
        // Synchronized so two start or stop requests on the same instance cannot interleave their
        // updates to state, stream_type and uuid.
        GSCUser user = GSCUtils.findGSCUser(mac, isWlan);
        GSCHttpHelper httpHelper = GSCUtils.getHttpHelper();
        String username, password;
        String reply;
        // The request body is built before the credential, permission and network checks, so it
        // exists even when nothing is sent.
        MobileAppMulticast mobileAppMulticast = getMobileAppMulticast(enable);
        if (user != null && GSCUtils.checkPermissionAllGranted(new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
        }, GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
            username = user.getUsername();
            password = user.getPassword();
            reply = httpHelper.appMusicPlayback(username, http_port, devmodel, password, ip, mac, ver_s, mobileAppMulticast.toJsonString());
            GSCLog.i(TAG, "appMusicPlayback :"+requestInfo(user) + "\n mobileAppMulticast.toJsonString():" + mobileAppMulticast.toJsonString() + " \n err :: " + reply);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(CustomTypeAdapterFactory.STRING_FACTORY).create();
            // 解析返回的状态
            GSCHttpResponse response = GSCHttpResponse.responseFromString(reply);
            // With no reply, stream_type is set to 0x80000001 and state is returned unchanged.
            if(response == null){
                stream_type = 0x80000001;
                return state;
            }
            String play_state = "";
            if(response.play_state!=null && response.play_state.length()>0){
                play_state = response.play_state;
            }else if(response.mobile_play_state!=null && response.mobile_play_state.length()>0){
                play_state = response.mobile_play_state;
            }

            // On success, starting copies AUDIO_TYPE into both state and stream_type and keeps the
            // returned uuid; stopping caps state at 1 and zeroes stream_type.
            if (response.error.code.equals("0")) {
                if(enable) {
                    state = MyRecordController.instance().AUDIO_TYPE;
                    stream_type = MyRecordController.instance().AUDIO_TYPE;
                }else {
                    if(state >1){
                        state = 1;
                    }
                    stream_type = 0;
                }
                if(enable)
                    uuid = response.uuid;
                else
                    uuid = "";
            } else {
                // Code "-1" marks the device as not found (isSearch 0); "-5" is only logged; any
                // other code caps state at 1 and sets stream_type to 0x80000001. uuid is cleared
                // for every error.
                if(response.error.code.equals("-1")){
                    isSearch = 0;
                }else if(response.error.code.equals("-5")){
                    GSCLog.i(TAG, "appMusicPlayback response.error.code.equals(\"-5\")");
                }else{
                    if(state >1){
                        state = 1;
                    }
                    stream_type = 0x80000001;
                }
                uuid = "";
            }

            // The device's reported play state then overrides the values set above, by the same
            // bit rules as loginDevice.
            if(play_state!=null && play_state.contains("{")) {
                GSCHttpResponse.PlayState playState = gson.fromJson(play_state, GSCHttpResponse.PlayState.class);
                if(playState!=null) {
                    if(playState.stream_type!=null && !playState.stream_type.equals("")){
                        // A stream type other than "call" or "music" leaves stream_type as set
                        // from the error code above.
                        if(playState.stream_type.equals("call"))
                            this.stream_type = 0x100;
                        else if(playState.stream_type.equals("music"))
                            this.stream_type = 0x10;
                    } else if(playState.state.equals("idle")) {
                        this.stream_type = 0x00000000;
                    } else{
                        this.stream_type = -2147483647;
                    }
                    GSCLog.i(TAG, "playState state:"+playState.state +" , source:"+playState.source);
                    // Recorded before the branch; the idle branch clears it again.
                    source = playState.source;
                    if(playState.state.equals("playing") &&
                            ((uuid!=null && playState.source!=null && !playState.source.equals(uuid)) || (uuid==null && playState.source!=null))){
                        // A stream_type of -2147483647 has bit 0x100 clear, so it ends in the
                        // 0x1000 branch like music.
                        if((this.stream_type & 0x100) == 0x100)
                            this.state |= 0x10000;
                        else if((this.stream_type & 0x10) == 0x10)
                            this.state |= 0x1000;
                        else if(this.stream_type == -2147483647)
                            this.state |= 0x1000;
                    } else if(playState.state.equals("idle")){
                        this.state &= ~0x10000;
                        this.state &= ~0x1000;
                        source = "";
                        GSCZoneInfo zone = GSCUtils.getdbHelper().getZoneWithDevice(this);
                        if (this.state > 0 || this.isSetting == 1 || (zone != null && zone.getIsSetting() == 1)) {
                            this.state|=1;
                        }
                        if(PlaybackSettingUtils.getPlayState() == 0){
                            this.state &= ~0x10;
                            this.state &= ~0x100;
                        }else if(this.state> 0){
                            this.state |= 1;
                        }
                    }
                }
            }
        } else {
            // Without credentials, permission or network, a state of exactly 0x10 drops to 1 and
            // any other state is kept.
            if(this.state == 0x10)
                this.state = 0x01;
            uuid = "";
            this.stream_type = -2147483647;
        }
        GSCLog.i(TAG,"setAppMusicPlayBack appMusicPlayback state = " + Integer.toHexString(state)+", enable:"+enable +",uuid: "+uuid+" ,streamtype: " + Integer.toHexString(stream_type));
        return state;
    }

    /**
     * Assumes six colon-separated hex parts, and changes only the last part: minus 1 for wireless
     * and plus 1 otherwise, written as two lower-case hex digits like every stored MAC. It is not
     * carried into the part before it.
     */
    public String getOtherMac() {
        // Example: "aa:bb:cc:dd:ee:10" gives "aa:bb:cc:dd:ee:0f" when wireless and
        // "aa:bb:cc:dd:ee:11" when wired; from "00" wireless, %02x prints -1 as "ffffffff".
        String[] mac_arr = mac.split(":");
        int lastPart = Integer.valueOf(mac_arr[5], 16);
        if (isWlan == 1) {
            lastPart -= 1;
        } else {
            lastPart += 1;
        }
        return mac_arr[0] + ":" + mac_arr[1] + ":" + mac_arr[2] + ":" + mac_arr[3] + ":" + mac_arr[4] + ":" + String.format("%02x", lastPart);
    }

    /**
     * A null user prints "null" for both credentials; otherwise the password is always masked.
     */
    public String requestInfo(GSCUser user) {
        String username = user==null?"null":user.getUsername();
        // 密码不写入日志
        String password = user==null?"null":"******";
        return "requestInfo{" +
                ", username=" +username +
                ", Password=" + password +
                ", http_port=" + http_port +
                ", devmodel='" + devmodel + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", ver_s='" + ver_s + '\'';
    }
    @Override
    public String toString() {
        // netParam is shown through its own toString; source and stream_type are not included.
        return "GSCDeviceInfo{" +
                "TAG='" + TAG + '\'' +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", devicename='" + devicename + '\'' +
                ", devmodel='" + devmodel + '\'' +
                ", note='" + note + '\'' +
                ", ver_s='" + ver_s + '\'' +
                ", ver_h='" + ver_h + '\'' +
                ", http_port=" + http_port +
                ", protocol='" + protocol + '\'' +
                ", volume=" + volume +
                ", status=" + status +
                ", isSearch=" + isSearch +
                ", isWlan=" + isWlan +
                ", isSetting=" + isSetting +
                ", isIPv6=" + isIPv6 +
                ", priority=" + priority +
                ", state=" + state +
                ", isZoneSelect=" + isZoneSelect +
                ", zoneState=" + zoneState +
                ", showname='" + showname + '\'' +
                ", netParam=" + netParam +
                ", uuid='" + uuid + '\'' +
                ", select=" + select +
                ", logintime=" + logintime +
                '}';
    }
}
