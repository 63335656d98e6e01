/*
 * Models a device's reply as one fixed 256-byte binary record held in buffer. A caller fills
 * buffer with received bytes, then toNetParam_c has the helper split it into fixed-size byte
 * arrays and decodes them into the public fields. toByteArray does the reverse and writes the
 * fields back into the same buffer at the same offsets. Both methods use that one shared buffer,
 * so decoding after an encode reads the encoded bytes.
 */
package com.cynonex.gsc_assistant.model;

import com.cynonex.gsc_assistant.GSCHelpers.GSCHttpHelper;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 从设备端回来的数据
 */

public class GSCNetParam {
    private static String TAG = "GSCNetParam";

    public String msg_type = "0";
    public String dev_type = "";
    public String mac_value = "";
    public String netmask_value = "";

    public String ip_value = "";
    public String dev_name = "";
    public int http_port;

    public int rtsp_port;

    public String uc_expand = "0";

    public String http_support = "0";

    public int https_port;

    // first byte of the reserve field
    public int isWlan;

    // 32Byte
    public String devmodel = "";

    //12Byte
    public String uc_version = "";

    //40Byte
    public String ipv6_value = "";

    /**
     * Splits the raw record into the arrays passed to it. A nonzero result is treated as failure.
     */
    private GSCHttpHelper helper = new GSCHttpHelper();
    public String message = "";
    public int uc_reserve;
    /**
     * Callers write the received record in here before decoding. It has 300 bytes, but both
     * methods use only offsets 0-255.
     */
    public ByteBuffer buffer;
    public GSCNetParam( ) {

        buffer = ByteBuffer.allocate(300);

    }

    /**
     * Returns this so calls can chain, or null when the helper fails; the fields are left
     * unchanged in that case.
     */
    public GSCNetParam toNetParam_c(){
        // These sizes add up to 256 and follow the record order. From offset 0 they are: tag,
        // type, device type, MAC, mask, IP, name, three ints and flags, reserve, model, version,
        // IPv6.
        byte[] b_message = new byte[12];
        byte[] b_type = new byte[1];
        byte[] b_dev_type = new byte[10];
        byte[] b_mac = new byte[7];
        byte[] b_netmask = new byte[30];
        byte[] b_ip = new byte[30];
        byte[] b_dev = new byte[64];
        byte[] b_http_port = new byte[4];
        byte[] b_rtsp_port = new byte[4];
        byte[] b_uc_expand = new byte[1];
        byte[] b_http_support = new byte[1];
        byte[] b_https_port = new byte[4];
        byte[] b_uc_reserve = new byte[4];
        byte[] b_model = new byte[32];
        byte[] b_uc_version = new byte[12];
        byte[] b_ipv6 = new byte[40];
        if(helper.bytesToNetparam(buffer.array(),
                b_message, b_type, b_dev_type, b_mac, b_netmask,
                b_ip, b_dev, b_http_port, b_rtsp_port, b_uc_expand,
                b_http_support, b_https_port, b_uc_reserve,
                b_model, b_uc_version, b_ipv6) !=0) {
            return null;
        }
        message = GSCUtils.bytesToString(b_message);
        // Bytes are signed, so a high byte sign-extends. For example, 0x81 gives "ffffff81" and
        // 0x02 gives "2". toByteArray parses this with Long.parseLong and casts back to a byte, so
        // both round-trip.
        msg_type = Integer.toHexString(b_type[0]);
        dev_type = GSCUtils.bytesToString(b_dev_type);
        mac_value = GSCUtils.bytesToMac(b_mac);
        netmask_value = GSCUtils.bytesToString(b_netmask);
        String ipaddr = GSCUtils.bytesToString(b_ip);
        // Text that is not a valid IPv4 address becomes "".
        ip_value = GSCUtils.isValidIPV4ByCustomRegex(ipaddr) ? ipaddr : "";
        dev_name = GSCUtils.bytesToString(b_dev);
        http_port = GSCUtils.bytesToInt(b_http_port);
        rtsp_port = GSCUtils.bytesToInt(b_rtsp_port);
        uc_expand = Integer.toHexString(b_uc_expand[0]);
        http_support = Integer.toHexString(b_http_support[0]);
        https_port = GSCUtils.bytesToInt(b_https_port);
        // This also sign-extends. uc_reserve keeps all four bytes, and toByteArray writes only
        // uc_reserve, so a change to isWlan alone does not reach the output.
        isWlan= b_uc_reserve[0];
        uc_reserve = GSCUtils.bytesToInt(b_uc_reserve);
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
     * Writes fields at the offsets decoded above, in the same form: the one-byte fields from their
     * hex text, the MAC as six raw bytes and numbers as 4-byte little-endian ints.
     */
    public byte[] toByteArray() {
        // Each call starts from a cleared buffer at offset 0, so no earlier bytes remain.
        Arrays.fill(buffer.array(), (byte) 0);
        ((Buffer) buffer).clear();
        // ByteBuffer defaults to big-endian. After this call, putInt writes port 80 as 50 00 00
        // 00.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(message.getBytes());
        ((Buffer) buffer).position(12);
        // A value that is not hex, including "", throws NumberFormatException.
        buffer.put((byte) Long.parseLong(msg_type, 16));
        ((Buffer) buffer).position(13);
        buffer.put(dev_type.getBytes());
        ((Buffer) buffer).position(23);
        // For example, "00:11:22:33:44:55" becomes "001122334455", then six bytes at 23-28, and
        // byte 29 stays zero. The loop condition drops a trailing odd digit.
        String mac = mac_value.replace(":", "");
        for (int i = 0; i + 1 < mac.length(); i += 2) {
            buffer.put((byte) Integer.parseInt(mac.substring(i, i + 2), 16));
        }
        ((Buffer) buffer).position(30);
        buffer.put(netmask_value.getBytes());
        ((Buffer) buffer).position(60);
        buffer.put(ip_value.getBytes());
        ((Buffer) buffer).position(90);
        buffer.put(dev_name.getBytes());
        ((Buffer) buffer).position(154);
        buffer.putInt(http_port);
        ((Buffer) buffer).position(158);
        buffer.putInt(rtsp_port);
        ((Buffer) buffer).position(162);
        buffer.put((byte) Long.parseLong(uc_expand, 16));
        ((Buffer) buffer).position(163);
        buffer.put((byte) Long.parseLong(http_support, 16));
        ((Buffer) buffer).position(164);
        buffer.putInt(https_port);
        ((Buffer) buffer).position(168);
        buffer.putInt(uc_reserve);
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
