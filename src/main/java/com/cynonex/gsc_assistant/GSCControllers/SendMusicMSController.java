/*
 * Sends UDP datagrams to one multicast group and port through a single reusable MulticastSocket.
 * refreshSocket closes any previous socket, then parses the port, resolves the group and opens a
 * new socket. IPv4 addresses get an unbound socket, and other addresses get one bound to the local
 * IPv6 address. send transmits only while that socket is open, and stop closes it. refreshSocket
 * and send are synchronized on the instance, so a send cannot run while the socket is being
 * replaced.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SendMusicMSController {
    private static String TAG = "SendMusicMSController";
    private MulticastSocket multicastSocket = null;
    private InetAddress GROUP = null;
    private int PORT = 0;
    private InetSocketAddress socketAddress = null;
    private NetworkInterface networkInterface = null;

    public synchronized void refreshSocket(String ip, String port) {
        stop();
        // A non-numeric port makes parseInt throw out of the method after the old socket is
        // already closed, so sends stop until a later refresh succeeds.
        PORT = Integer.parseInt(port);
        if (null == multicastSocket || multicastSocket.isClosed()) {
            GSCLog.i(TAG, "refreshSocket MulticastSocket  2222 ip:" + ip + ", port:" + port);
            try {
                GROUP = InetAddress.getByName(ip);
                if (GSCUtils.isValidIPV4ByCustomRegex(ip)) {
                    GSCLog.i(TAG, "refreshSocket MulticastSocket  33333 ip:" + ip + ", port:" + port);
                    // Passing null creates an unbound socket; the first send binds it to an
                    // ephemeral local port.
                    multicastSocket = new MulticastSocket(null);
                } else {
                    GSCLog.i(TAG, "refreshSocket MulticastSocket  4444 ip:" + ip + ", port:" + port);
                    // Port 0 lets the system pick a free local port, and setInterface sends the
                    // multicast traffic out through that IPv6 address.
                    socketAddress = new InetSocketAddress(GSCUtils.getLocalIpV6(), 0);
                    multicastSocket = new MulticastSocket(socketAddress);
                    multicastSocket.setInterface(GSCUtils.getLocalIpV6());
                }
                GSCLog.i(TAG, "refreshSocket MulticastSocket  111111 " + multicastSocket.getInterface().getHostAddress());


            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            GSCLog.i(TAG, "refreshSocket fail ,multicastSocket == null or multicastSocket is Closed");
        }
    }

    public synchronized void send(byte[] data, int dataSize) {
        if (null != multicastSocket && !multicastSocket.isClosed()) {
            try {
                // Sends the first dataSize bytes of data to the group and port from the last
                // refresh.
                DatagramPacket datapacket = new DatagramPacket(data, dataSize, GROUP, PORT);
                multicastSocket.send(datapacket);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (null != multicastSocket && !multicastSocket.isClosed()) {
            // Closing makes isClosed true, so a later send skips and a repeated stop only logs.
            multicastSocket.close();
        } else {
            GSCLog.i(TAG, "stop fail ,multicastSocket == null or multicastSocket is Closed");
        }

    }


}
