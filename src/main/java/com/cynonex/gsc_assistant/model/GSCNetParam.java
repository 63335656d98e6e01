package com.cynonex.gsc_assistant.model;

import com.cynonex.gsc_assistant.GSCHelpers.GSCHttpHelper;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 从设备端回来的数据
 */

public class GSCNetParam {
    private static String TAG = "GSCNetParam";

    public String msg_type;
    public String dev_type = "";
    public String mac_value = "";
    public String netmask_value = "";

    public String ip_value = "";
    public String dev_name = "";
    public int http_port;

    public int rtsp_port;

    public String uc_expand;

    public String http_support;

    public int https_port;

    // first byte of the reserve field
    public int isWlan;

    // 32Byte
    public String devmodel = "";

    //12Byte
    public String uc_version = "";

    //40Byte
    public String ipv6_value = "";

    private GSCHttpHelper helper = new GSCHttpHelper();
    public String message = "";
    public int uc_reserve;
    public ByteBuffer buffer;
    public GSCNetParam( ) {

        buffer = ByteBuffer.allocate(300);

    }

    /**
     * Decodes the received bytes in buffer into the fields and returns this. It returns null when
     * bytesToNetparam reports a nonzero status, and the fields are then left unchanged.
     */
    public GSCNetParam toNetParam_c(){
        // Field sizes add up to 12+1+10+7+30+30+64+4+4+1+1+4+4+32+12+40 = 256 bytes, the same
        // layout toByteArray writes.
        byte[] b_message = new byte[12];
        byte[] b_type = new byte[1];
        byte[] b_dev_type = new byte[10];
        byte[] b_mac = new byte[7];
        byte[] b_netmask = new byte[30];
        byte[] b_ip = new byte[30];
        byte[] b_dev = new byte[64];
        byte[] b_http_port = new byte[4];
        byte[] b_rtsp_port = new byte[4];
        byte[] b_uc_exapnd = new byte[1];
        byte[] b_http_support = new byte[1];
        byte[] b_https_port = new byte[4];
        byte[] b_uc_reserve = new byte[4];
        byte[] b_model = new byte[32];
        byte[] b_uc_version = new byte[12];
        byte[] b_ipv6 = new byte[40];
        if(helper.bytesToNetparam(buffer.array(),
                b_message, b_type, b_dev_type, b_mac, b_netmask,
                b_ip, b_dev, b_http_port, b_rtsp_port, b_uc_exapnd,
                b_http_support, b_https_port, b_uc_reserve,
                b_model, b_uc_version, b_ipv6) !=0) {
            return null;
        }
        message = GSCUtils.bytesToString(b_message);
        // A negative byte is sign-extended, so 0xA1 becomes "ffffffa1".
        msg_type = Integer.toHexString(b_type[0]);
        dev_type = GSCUtils.bytesToString(b_dev_type);
        mac_value = GSCUtils.bytesToMac(b_mac);
        netmask_value = GSCUtils.bytesToString(b_netmask);
        String ipaddr = GSCUtils.bytesToString(b_ip);
        // An address that fails the IPv4 check is stored as "" so callers can test for emptiness.
        ip_value = GSCUtils.isValidIPV4ByCustomRegex(ipaddr) ? ipaddr : "";
        dev_name = GSCUtils.bytesToString(b_dev);
        http_port = GSCUtils.bytesToInt(b_http_port);
        rtsp_port = GSCUtils.bytesToInt(b_rtsp_port);
        uc_expand = Integer.toHexString(b_uc_exapnd[0]);
        http_support = Integer.toHexString(b_http_support[0]);
        https_port = GSCUtils.bytesToInt(b_https_port);
        // Low-level flag taken from the first reserve byte only, while uc_reserve holds all four
        // bytes.
        isWlan= (int) b_uc_reserve[0];
        uc_reserve =(int) GSCUtils.bytesToInt(b_uc_reserve);
        devmodel = GSCUtils.bytesToString(b_model);
        uc_version = GSCUtils.bytesToString(b_uc_version);
        ipv6_value = GSCUtils.bytesToIpv6(b_ipv6);
        return this;
    }

    @Override
    public String toString() {
        return message + " " + msg_type + " " + dev_type + " " + mac_value + " " + netmask_value + " "
                + ip_value + " " + dev_name + " " + http_port + " " + rtsp_port + " " + uc_expand + " "
                + http_support + " " + https_port + " " + uc_reserve + " "+ devmodel + " " + uc_version + " " + ipv6_value;
    }

    /**
     * Writes fields at the offsets decoded above. Numbers are written as decimal text, not binary,
     * so port 8080 takes all four slots '8','0','8','0' and a larger value runs into the next
     * field.
     */
    public byte[] toByteArray() {
        // Writing always begins at the current position; after one call the position is 256, so
        // later calls start there.
        buffer.put(message.getBytes());
        ((Buffer) buffer).position(12);
        buffer.put(msg_type.getBytes());
        ((Buffer) buffer).position(13);
        buffer.put(dev_type.getBytes());
        ((Buffer) buffer).position(23);
        buffer.put(mac_value.getBytes());
        ((Buffer) buffer).position(30);
        buffer.put(netmask_value.getBytes());
        ((Buffer) buffer).position(60);
        buffer.put(ip_value.getBytes());
        ((Buffer) buffer).position(90);
        buffer.put(dev_name.getBytes());
        ((Buffer) buffer).position(154);
        buffer.put(String.valueOf(http_port).getBytes());
        ((Buffer) buffer).position(158);
        buffer.put(String.valueOf(rtsp_port).getBytes());
        ((Buffer) buffer).position(162);
        buffer.put(uc_expand.getBytes());
        ((Buffer) buffer).position(163);
        buffer.put(http_support.getBytes());
        ((Buffer) buffer).position(164);
        buffer.put(String.valueOf(https_port).getBytes());
        ((Buffer) buffer).position(168);
        buffer.put(String.valueOf(uc_reserve).getBytes());
        ((Buffer) buffer).position(172);
        buffer.put(devmodel.getBytes());
        ((Buffer) buffer).position(204);
        buffer.put(uc_version.getBytes());
        ((Buffer) buffer).position(216);
        buffer.put(ipv6_value.getBytes());
        ((Buffer) buffer).position(256);
        return buffer.array();
    }
}
