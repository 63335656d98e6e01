package com.cynonex.gsc_assistant.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.GSCSearchController;
import com.cynonex.gsc_assistant.Utils.CustomTypeAdapterFactory;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GSCDeviceInfoTest {
    private static final String MAC = "00:0b:82:00:00:0a";
    private static final String[] DESK = {"--device", "Desk," + MAC + ",GSC3516,admin,secret,1.0.5"};

    @Before
    public void setUp() throws Exception {
        AppHarness.permittedBefore();
        GSCUtils.setmContext(Robolectric.setupActivity(Activity.class));
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    /** Sends the discovery query as BroadCastController does and returns the raw reply buffer. */
    private static byte[] discoveryReply() throws Exception {
        GSCBroadParam query = new GSCBroadParam();
        query.msg_type = GSCSearchController.METHOD_BROADPARAM;
        query.ipaddress = AppHarness.host();
        byte[] data = query.toByteArray();
        byte[] reply = new byte[300];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(AppHarness.host()), 6789));
            socket.receive(new DatagramPacket(reply, reply.length));
        }
        return reply;
    }

    private static GSCNetParam decode(byte[] reply) {
        GSCNetParam netParam = new GSCNetParam();
        netParam.buffer.put(reply, 0, reply.length);
        netParam.buffer.flip();
        return netParam.toNetParam_c();
    }

    @Test
    public void discoveryReplyDecodesAndPairsTheOtherInterface() throws Exception {
        AppHarness.startStandIn(DESK);
        byte[] reply = discoveryReply();
        GSCNetParam netParam = decode(reply);
        assertNotNull(netParam);
        assertEquals(MAC, netParam.mac_value);
        assertEquals(AppHarness.host(), netParam.ip_value);
        assertEquals(18081, netParam.http_port);
        assertEquals(8554, netParam.rtsp_port);
        assertEquals("GSC3516", netParam.devmodel);
        assertEquals("0", netParam.uc_expand);
        assertEquals(0, netParam.isWlan);
        // Serialised, the record gives back the reply's bytes; a fresh one serialises too.
        assertArrayEquals(Arrays.copyOf(reply, 256), Arrays.copyOf(netParam.toByteArray(), 256));
        new GSCNetParam().toByteArray();

        // GSCSearchController.addDevice stores it and looks it up by both interfaces' MACs.
        GSCDeviceInfo wired = new GSCDeviceInfo(netParam);
        assertEquals("Desk", wired.getDevicename());
        assertEquals("1.0.5", wired.getVer_s());
        assertEquals(GSCDeviceInfo.DEVICE_PRIORITY_3516, wired.getPriority());
        GSCUtils.getdbHelper().addDevice(wired);

        // The same device answering from its wireless interface: the next MAC, isWlan 1.
        reply[28] = 0x0b;
        reply[168] = 1;
        GSCNetParam wireless = decode(reply);
        assertEquals(1, wireless.isWlan);
        assertEquals(MAC, new GSCDeviceInfo(wireless).getMac());
        GSCDeviceInfo found = GSCUtils.getdbHelper().findDevice(wireless.mac_value,
                GSCUtils.getOtherMac(wireless.mac_value, wireless.isWlan), wireless.isWlan);
        assertNotNull(found);
        assertEquals(MAC, found.getMac());
        // A shorter name over the received bytes, serialised twice, keeps nothing of the old one.
        wireless.dev_name = "Hi 1.0";
        wireless.toByteArray();
        assertEquals("Hi 1.0", decode(wireless.toByteArray()).dev_name);

        // A packet that is not a discovery reply is refused.
        reply[12] = 2;
        assertNull(decode(reply));
    }

    @Test
    public void loginVolumeAndLabelGoToTheDevice() throws Exception {
        AppHarness.startStandIn(DESK);
        GSCDeviceInfo info = new GSCDeviceInfo(decode(discoveryReply()));
        assertEquals(1, info.loginDevice("admin", "wrong"));
        assertEquals(2, info.loginDevice("admin", "secret"));

        // The login dialog stores the credentials the later calls use.
        GSCUser user = new GSCUser("admin", "secret");
        user.setMacAddr(info.getMac());
        GSCUtils.updateUser(user);
        info.setVolume2Device(40);
        AppHarness.waitFor("the volume", 10000, () -> AppHarness.standInSaid("http Desk: POST /volume?value=40"));
        assertEquals(40, info.getDeviceVolume());
        // Read with note and volume, the logged-in device gives its own volume.
        GSCDeviceInfo again = new GSCDeviceInfo();
        again.setNetParam(decode(discoveryReply()), true);
        assertEquals(40, again.getVolume());

        assertEquals("Stage left", info.setDeviceNote("admin", "secret", "Stage left"));
        assertEquals("Stage left", new GSCDeviceInfo(decode(discoveryReply())).getDeviceNote());
    }

    /** Devices send play_state either as a word or as an object; both reach the parser as text. */
    @Test
    public void playStateIsReadAsAWordOrAnObject() {
        GSCHttpResponse word = GSCHttpResponse.responseFromString(
                "{\"error\":{\"code\":\"0\",\"message\":\"ok\"},\"play_state\":\"playing\"}");
        assertEquals("playing", word.play_state);

        GSCHttpResponse object = GSCHttpResponse.responseFromString("{\"error\":{\"code\":\"0\",\"message\":\"ok\"},"
                + "\"play_state\":{\"state\":\"playing\",\"stream_type\":\"call\",\"source\":\"s1\"}}");
        assertTrue(object.play_state.contains("{"));
        GSCHttpResponse.PlayState playState = new GsonBuilder()
                .registerTypeAdapterFactory(CustomTypeAdapterFactory.STRING_FACTORY).create()
                .fromJson(object.play_state, GSCHttpResponse.PlayState.class);
        assertEquals("call", playState.stream_type);
        assertEquals("s1", playState.source);
    }
}
