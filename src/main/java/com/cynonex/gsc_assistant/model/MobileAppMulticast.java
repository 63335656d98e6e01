package com.cynonex.gsc_assistant.model;

import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;

/**
 * Builds the JSON text of a MobileAppMulticast request that turns this phone's multicast playback
 * on or off. The constructor sets every field from enable. When it is on, the multicast group and
 * RTSP source come from PlaybackSettingUtils, and IPv4 or IPv6 is picked by whether ip is a valid
 * IPv4 string. When it is off, the addresses are cleared and ip is stored as the uuid.
 * toJsonString splices the fields into a fixed template, and the three-argument constructor
 * replaces stream_type after the two-argument one runs.
 */
public class MobileAppMulticast {

    /**
     * The keys include their quotes so they can be concatenated into the JSON directly.
     */
    private final String MULTICAST_ADDRESS = "\"multicast address\"";
    private final String IP_MODE = "\"ip mode\"";
    private final String STATE = "\"state\"";
    private final String STREAM_TYPE = "\"stream_type\"";
    private final String RTSP_PUSH = "\"rtsp_push\"";
    private final String SOURCE_ADDRESS = "\"source address\"";
    private final String LOCAL_ADDRESS = "\"local address\"";
    private final String TIME_RANGE = "\"time range\"";
    private final String UUID = "\"uuid\"";

    private String multicast_address = "";
    private int ip_mode = IP_MODE_4;
    /**
     * state, stream_type and rtsp_push hold values already quoted, and the template adds no quotes
     * for them. A stream_type given to the three-argument constructor therefore needs its own
     * quotes, as in "\"music\"".
     */
    private String state = "\"enable\"";
    private String stream_type = "\"music\"";
    private String rtsp_push = "\"disable\"";
    private String source_address = "";
    private String local_address = "";
    private String uuid = "";
    /**
     * A fixed JSON array that covers every weekday and the whole day.
     */
    private final String time_range = "[\"FREQ=WEEKLY;byday=MO,TU,WE,TH,FR,SA,SU;ByPeriod=0000-2359\"]";
    public static final String ENABLE = "\"enable\"";
    public static final String DISABLE= "\"disable\"";

    public static final int IP_MODE_4 = 4;
    public static final int IP_MODE_6 = 6;

    /**
     * enable is unboxed on the first line, so a null Boolean throws here.
     */
    public MobileAppMulticast(Boolean enable, String ip) {
        this.state = enable ? ENABLE : DISABLE;   // 默认状态
        if (enable) {                    // 开启组播
            local_address = ip;
            boolean ipV4 = GSCUtils.isValidIPV4ByCustomRegex(ip);
            this.multicast_address = ipV4 ? PlaybackSettingUtils.pbSetting_ipv4 : PlaybackSettingUtils.pbSetting_ipv6;
            this.ip_mode = ipV4 ? IP_MODE_4 : IP_MODE_6;
            if (PlaybackSettingUtils.isRtsp) {  // 用于RTSP推送
                this.rtsp_push = DISABLE;
                // IPv6 hosts are wrapped in brackets; for example, "fe80::1" becomes "[fe80::1]".
                String rtspSource = ipV4 ? PlaybackSettingUtils.getRtspIpv4().getIp() :
                        "[" + PlaybackSettingUtils.getRtspIpv6().getIp() + "]";
                source_address = rtspSource;
                // the RTSP source is this device itself: push from the local address
                if (rtspSource.equals(local_address)) {
                    source_address = ipV4 ? GSCUtils.getLocalHostIp() : "[" + GSCUtils.getLocalIpV6().getHostAddress() + "]";
                    rtsp_push = ENABLE;
                }
            } else {
                // Without RTSP, the source is this phone's own address, and push stays disabled.
                source_address = ipV4 ? GSCUtils.getLocalHostIp() : "[" + GSCUtils.getLocalIpV6().getHostAddress() + "]";
                rtsp_push = DISABLE;
            }
            // An enable request carries no uuid, so toJsonString leaves that key out.
            uuid = "";
        } else {
            local_address = "";
            multicast_address = "";
            ip_mode = IP_MODE_4;
            source_address = "";
            // When disabling, the ip argument is taken as the uuid, not as an address.
            uuid = ip;
        }
    }

    public MobileAppMulticast(Boolean enable, String ip, String stream_type) {
        this(enable, ip);
        this.stream_type = stream_type;
    }

    public String toJsonString() {
        return " {\"MobileAppMulticast\": { \n" +
                MULTICAST_ADDRESS + ":        \"" + multicast_address+ "\",\n" +
                IP_MODE+ ":      \"" + ip_mode + "\",\n" +
                STATE + ":       " + state + ", \n" +
                STREAM_TYPE + ":       " + stream_type + ", \n" +
                RTSP_PUSH + ":  " + rtsp_push + ", \n" +
                SOURCE_ADDRESS + ": \"" + source_address + "\",\n" +
                LOCAL_ADDRESS + ": \"" + local_address+ "\",\n" +
                TIME_RANGE + ": "  + time_range +
                (uuid.length() > 0 ? ",\n" + "\"uuid\": \"" + uuid + "\"" + "\n" : "\n") +
                "}\n"+
                "}\n";
    }
}
