/*
 * Builds a fixed 256-byte broadcast packet that carries new IP settings for one device, from
 * public string fields the caller sets. toByteArray writes each field at its own fixed offset in a
 * new zero-filled buffer and returns that buffer's whole backing array, whose length getDataSize
 * reports. The buffer field is transient, so serialization carries only the text fields and
 * msg_type.
 */
package com.cynonex.gsc_assistant.model;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 广播到设备端的消息
 * 用于IP修改
 */

public class GSCBroadParam implements Serializable {
    private static final long serialVersionUID = -219988432063763456L;
    public final String message = "cynonex";
    public char msg_type;
    public String ipaddress = "";
    public String ipaddress_new = "";
    public String subnetmask = "";
    public String gateway = "";
    public String dns = "";
    public String mac_value = "";
    public String useDHCP = "";
    public String useDNSfromDHCP = "";
    public final char res = 1;
    transient ByteBuffer buffer;

    private final int DataSize = 256;
    public GSCBroadParam() {
        buffer = ByteBuffer.allocate(DataSize);
    }


    public byte[] toByteArray() {
        // Each call writes into a new buffer, so the packet can be built again, also after the
        // instance was deserialized.
        buffer = ByteBuffer.allocate(DataSize);
        // Slots: tag 0-11, msg_type 12, old IP 13-60, new IP 61-108, mask 109-156, gateway
        // 157-204, DNS 205-236, MAC 237-252, then one byte each for the two flags and res. Bytes a
        // field leaves unused stay zero.
        buffer.put(message.getBytes());
        ((Buffer) buffer).position(12);
        // The char is cast to byte, so only its low 8 bits are sent.
        buffer.put((byte)msg_type);
        ((Buffer) buffer).position(13);
        buffer.put(ipaddress.getBytes());
        ((Buffer) buffer).position(61);
        buffer.put(ipaddress_new.getBytes());
        ((Buffer) buffer).position(109);
        buffer.put(subnetmask.getBytes());
        ((Buffer) buffer).position(157);
        buffer.put(gateway.getBytes());
        ((Buffer) buffer).position(205);
        buffer.put(dns.getBytes());
        ((Buffer) buffer).position(237);
        buffer.put(mac_value.getBytes());
        ((Buffer) buffer).position(253);
        // Only one byte sits here before the next position call, so the flag should be a
        // single-byte string such as "1".
        buffer.put(useDHCP.getBytes());
        ((Buffer) buffer).position(254);
        buffer.put(useDNSfromDHCP.getBytes());
        ((Buffer) buffer).position(255);
        // The last byte is always 1, because res is final.
        buffer.put((byte) res);
        // The full 256 bytes are returned, including zero padding, not only the written part.
        return buffer.array();
    }

    public int getDataSize() {
        return DataSize;
    }
}
