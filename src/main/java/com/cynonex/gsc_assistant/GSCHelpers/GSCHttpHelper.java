package com.cynonex.gsc_assistant.GSCHelpers;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Bridge to the native GSCHttplib; the library is loaded once, when the class is initialised.
 */
public class GSCHttpHelper {

    public GSCHttpHelper() {

    }

    static {
        System.loadLibrary("GSCHttplib");
    }

    public native String hellocpp();

    public native String login(String p0, int port, String p1, String p2, String p3, String p4, String p5);

    public native String getDeviceLabel(String p0, int port, String p1, String p2, String p3, String p4, String p5);

    public native String setDeviceLabel(String p0, int port, String p1, String p2, String p3, String p4, String p5, byte[] p6, int p7);

    public native String getVolume(String p0, int port, String p1, String p2, String p3, String p4, String p5);

    public native String setVolume(String p0, int port, String p1, String p2, String p3, String p4, String p5, int p6);

    public native String appMusicPlayback(String p0, int port, String p1, String p2, String p3, String p4, String p5, String p6);

    public native int getLocationCommand(byte[] command, int isStart);

    public native int getLocationCommandResult(byte[] command, int size);

    public native int getMinizCompress(byte[] bytes1, int size1, byte[] bytes2, int size2);

    public native int getMinizUnCompress(byte[] bytes1, int size1, byte[] bytes2, int size2);

    public native int bytesToNetparam(byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5, byte[] bytes6, byte[] bytes7, byte[] bytes8, byte[] bytes9, byte[] bytes10, byte[] bytes11, byte[] bytes12, byte[] bytes13, byte[] bytes14, byte[] bytes15, byte[] bytes16, byte[] bytes17);

    public native int getMinizCompressBound(int length);



    /**
     * Sends a single UDP datagram to port 6789 on a new thread, so DNS lookup and sending stay off
     * the caller's thread.
     */
    public void locationStart(String hostIp, int start) {

        Thread sendLocationThread = new Thread()
        {
            @Override
            public void run() {
                super.run();
                // 128 bytes is the buffer handed to native code; only the returned length is sent.
                byte[] command = new byte[128];
                int commandLength = GSCUtils.getHttpHelper().getLocationCommand(command, start);
                GSCLog.i("GSCHttpHelper", "locationStart commandStart :" + GSCUtils.bytesToHex(command));
                try {
                    InetAddress address = InetAddress.getByName(hostIp);
                    // The socket is closed after the send, whether it succeeds or throws; errors
                    // are only printed.
                    try (DatagramSocket socket = new DatagramSocket()) {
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
