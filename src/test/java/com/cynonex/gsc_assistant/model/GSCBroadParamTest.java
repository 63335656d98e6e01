package com.cynonex.gsc_assistant.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GSCBroadParamTest {

    @Test
    public void queryPacketPutsEachFieldAtItsOffset() throws Exception {
        GSCBroadParam param = new GSCBroadParam();
        param.msg_type = 3;
        param.ipaddress = "192.0.2.7";
        param.mac_value = "00:11:22:33:44:55";
        byte[] packet = param.toByteArray();

        assertEquals(param.getDataSize(), packet.length);
        assertEquals("cynonex", new String(packet, 0, 7, StandardCharsets.US_ASCII));
        assertEquals(3, packet[12]);
        assertEquals("192.0.2.7", new String(packet, 13, 9, StandardCharsets.US_ASCII));
        assertEquals(0, packet[61]);
        assertEquals("00:11:22:33:44:55", new String(packet, 237, 17, StandardCharsets.US_ASCII));
        assertEquals(1, packet[255]);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(param);
    }
}
