/*
 * JNI bridge to the GSCHttplib native library, which is loaded once when the class initializes.
 * Most methods pass device credentials and addresses to native calls that return strings. Others
 * fill or parse byte buffers and compress or decompress data. locationStart is the only Java
 * logic: on a new thread it has native code fill a 128-byte command, then sends its first
 * commandLength bytes as one UDP datagram to the host on port 6789.
 */
package com.cynonex.gsc_assistant.GSCHelpers;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class GSCHttpHelper {

    public GSCHttpHelper() {

    }

    static {
        // Runs once at class initialization; if the library cannot be found, loadLibrary throws
        // UnsatisfiedLinkError.
        System.loadLibrary("GSCHttplib");
    }

    public native String hellocpp();

    public native String login(String user, int port, String model, String password, String ip, String mac, String version);

    public native String getDeviceLabel(String user, int port, String model, String password, String ip, String mac, String version);

    public native String setDeviceLabel(String user, int port, String model, String password, String ip, String mac, String version, byte[] label, int length);

    public native String getVolume(String user, int port, String model, String password, String ip, String mac, String version);

    public native String setVolume(String user, int port, String model, String password, String ip, String mac, String version, int volume);

    public native String appMusicPlayback(String user, int port, String model, String password, String ip, String mac, String version, String body);

    public native int getLocationCommand(byte[] command, int isStart);

    public native int getLocationCommandResult(byte[] result, int size);

    public native int getMinizCompress(byte[] src, int srcSize, byte[] dst, int dstSize);

    public native int getMinizUnCompress(byte[] src, int srcSize, byte[] dst, int dstSize);

    public native int bytesToNetparam(byte[] reply, byte[] message, byte[] type, byte[] dev_type, byte[] mac, byte[] netmask, byte[] ip, byte[] dev_name, byte[] http_port, byte[] rtsp_port, byte[] uc_expand, byte[] http_support, byte[] https_port, byte[] uc_reserve, byte[] model, byte[] uc_version, byte[] ipv6);

    public native int getMinizCompressBound(int length);



    public void locationStart(String hostIp, int start) {

        // Each call starts its own thread, so the caller returns at once and no result or error is
        // reported back.
        Thread sendLocationThread = new Thread()
        {
            @Override
            public void run() {
                super.run();
                byte[] command = new byte[128];
                // Uses the shared helper from GSCUtils instead of this instance. The start
                // argument passes straight through as isStart.
                int commandLength = GSCUtils.getHttpHelper().getLocationCommand(command, start);
                GSCLog.i("GSCHttpHelper", "locationStart commandStart :" + GSCUtils.bytesToHex(command));
                try {
                    // Accepts a host name or literal address. A lookup failure lands in the
                    // UnknownHostException catch and is only printed.
                    InetAddress address = InetAddress.getByName(hostIp);
                    // The socket is closed after the send, whether it succeeds or throws; errors
                    // are only printed.
                    try (DatagramSocket socket = new DatagramSocket()) {
                        // commandLength must lie within 0..128 for the packet constructor to
                        // accept it.
                        DatagramPacket packet = new DatagramPacket(command, commandLength, address, 6789);
                        socket.send(packet);
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        sendLocationThread.start();
    }


}
