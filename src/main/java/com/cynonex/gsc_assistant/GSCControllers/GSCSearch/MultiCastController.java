/*
 * Sends a device discovery query to one multicast group, IPv4 or IPv6 per instance, and collects
 * replies until two seconds pass with none. init opens the MulticastSocket ms and joins the group;
 * each search starts a fresh receiver thread on ms, then runs the sender on its own thread and
 * waits for it. Every parsed reply goes straight to GSCSearchController.addDevice, and when its
 * receiver stops, the instance reports the shared completedSearchCount to its listener, which
 * GSCSearchController uses to tell when all families are done.
 */
package com.cynonex.gsc_assistant.GSCControllers.GSCSearch;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCBroadParam;
import com.cynonex.gsc_assistant.model.GSCNetParam;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiCastController {

    // The system properties gsc.discovery.ipv6 / gsc.discovery.ipv4 can point discovery at this
    // machine (for example ::1 and 127.0.0.1); the groups are the defaults.
    private static final String MCAST_ADDR_IPV6 = System.getProperty("gsc.discovery.ipv6", "[FF15::5555]");
    private static final String MCAST_ADDR_IPV4 = System.getProperty("gsc.discovery.ipv4", "239.0.0.1");
    private static final int MCAST_PORT = 6789;

    private final String TAG = "MultiCastController";
    private GSCBroadParam broadParam = null;
    private boolean isIPV6 = false;

    /**
     * Group address, or a unicast address taken from the property; set in init and used as every
     * packet's destination.
     */
    private InetAddress GROUP = null;
    private MulticastSocket ms = null;

    private MultiCastSender sender = null;
    private MultiCastReceiver receiver = null;

    /**
     * A static counter shared by the IPv4 and IPv6 instances; each search() resets it to 0, and
     * each finished receiver adds 1 atomically, as both receivers can time out at once.
     */
    public static final AtomicInteger completedSearchCount = new AtomicInteger();


    private int SEARCH_COUNT = 1;
    private boolean isSendComplete = false;

    private OnSearchCompleteListener onSearchCompleteListener;

    public OnSearchCompleteListener getOnSearchCompleteListener() {
        return onSearchCompleteListener;
    }

    public void setOnSearchCompleteListener(OnSearchCompleteListener onSearchCompleteListener) {
        this.onSearchCompleteListener = onSearchCompleteListener;
    }


    public MultiCastController(boolean isIPV6) {
        this.isIPV6 = isIPV6;
        sender = new MultiCastSender();
        receiver = new MultiCastReceiver();
    }

    public void init() {
        try {
            GSCLog.i(TAG, "init isIPV6 : " + isIPV6);
            if (isIPV6) {
                // IPv6 binds to the local IPv6 address with port 0, so the system picks a free
                // port, and sends through that interface.
                InetSocketAddress socketAddress = new InetSocketAddress(GSCUtils.getLocalIpV6(), 0);
                ms = new MulticastSocket(socketAddress);
                GROUP = InetAddress.getByName(MCAST_ADDR_IPV6);
                ms.setInterface(GSCUtils.getLocalIpV6());
                GSCLog.i(TAG, "init ipv6 :" + ms.getInterface().getHostAddress() + " ," + "MCAST_ADDR_IPV6 :" + MCAST_ADDR_IPV6);
            } else {
                // Passing null creates the IPv4 socket without binding it to any local address or
                // port.
                ms = new MulticastSocket(null);
                GROUP = InetAddress.getByName(MCAST_ADDR_IPV4);
                GSCLog.i(TAG, "init ipv4 :" + GSCUtils.getLocalHostIp() + " , MCAST_ADDR_IPV4 :" + MCAST_ADDR_IPV4);
            }
            // A unicast address from the properties has no group to join.
            if (GROUP.isMulticastAddress()) {
                ms.joinGroup(GROUP);
            }
        } catch (Exception e) {
            // A failure is only logged and may leave ms or GROUP null; search then logs its own
            // exception.
            GSCLog.e(TAG, "init Exception: " + e.toString());
        }
    }

    public void search(int search_count) {
        SEARCH_COUNT = search_count;
        search();
    }

    public void search() {
        try {
            // Resets the counter shared by both instances at the start of each search.
            completedSearchCount.set(0);

            // The receiver starts before the query is sent, and it stops at the first two seconds
            // of silence.
            Thread svr = server(receiver);
            svr.start();

            // 构造broadParam 并发送设备查找包
            broadParam = new GSCBroadParam();
            broadParam.msg_type = GSCSearchController.METHOD_BROADPARAM;
            if (isIPV6 == true) {
                // IPv6 advertises the address of the interface set in init, while IPv4 uses
                // GSCUtils.getLocalHostIp.
                broadParam.ipaddress = ms.getInterface().getHostAddress();
            } else {
                broadParam.ipaddress = GSCUtils.getLocalHostIp();
            }
            GSCLog.i(TAG, "search isIPV6: " + isIPV6 + " broadParam.ipaddress :" + broadParam.ipaddress);
            Thread clientThread = client(sender, broadParam.toByteArray());
            clientThread.start();
            // join makes search return only after every repeat has been sent.
            clientThread.join();


        } catch (Exception e) {
            GSCLog.e(TAG, "search Exception: " + e.toString());
        }
    }

    // 发送者
    private class MultiCastSender {
        public void send(byte[] data) {
            try {
                DatagramPacket dp = new DatagramPacket(data, data.length, GROUP, MCAST_PORT);
                // Repeats go out back to back with no pause; the catch sits outside the loop, so a
                // failed send ends the remaining repeats.
                for (int i = 0; i < SEARCH_COUNT; i++) {
                    ms.send(dp);
                    GSCLog.i(TAG, "MultiCastSender send :" + ms.getPort() + " localport :" + ms.getLocalPort() + " :" + ms.getInetAddress());
                }
            } catch (IOException e) {
                GSCLog.e(TAG, "MultiCastSender IOException :" + e.toString());
            }
            isSendComplete = true;
        }
    }

    // 接受者
    private class MultiCastReceiver {
        public void receive() {
            try {
                // The timeout applies to each receive call, so every packet restarts the
                // two-second wait.
                ms.setSoTimeout(2000);
                while (true) {
                    try {
                        // A fresh 300-byte buffer is used for each datagram, and the whole array
                        // is copied whatever the datagram's length.
                        byte[] messageByte = new byte[300];
                        DatagramPacket dp = new DatagramPacket(messageByte, messageByte.length);
                        ms.receive(dp);
                        GSCNetParam netParam = new GSCNetParam();
                        netParam.buffer.put(messageByte, 0, messageByte.length);
                        netParam.buffer.flip();

                        if (netParam.toNetParam_c() != null) {
                            GSCLog.d(TAG, "MultiCastReceiver receive from : " + dp.getAddress() + ", " + netParam.toString());
                            // addDevice is synchronized, so the IPv4 and IPv6 receivers add
                            // devices one at a time.
                            GSCSearchController.instance().addDevice(netParam);
                        }
                    } catch (SocketTimeoutException e) {
                        // Counted atomically, as both receivers may time out together; e.g. IPv4
                        // makes it 1, then IPv6 makes it 2.
                        completedSearchCount.incrementAndGet();
                        GSCLog.e(TAG, "MultiCastReceiver receive SocketTimeoutException :" + e.toString());
                        break;
                    } catch (Exception e) {
                        // Any other error, including a parse failure, is logged and the loop goes
                        // back to waiting.
                        GSCLog.e(TAG, "MultiCastReceiver receive Exception :" + e.toString());
                    }
                }


            } catch (Exception e) {
                GSCLog.e(TAG, e.toString());
            } finally {
                if (onSearchCompleteListener != null) {
                    // Runs however the loop ended, so the listener hears once from every receiver
                    // with the count at that moment.
                    onSearchCompleteListener.OnSearchComplete(completedSearchCount.get());
                }
            }

        }
    }

    private Thread client(MultiCastSender sender, byte[] data) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                GSCUtils.bytesToHex(data);
                sender.send(data);


            }
        });
    }

    private Thread server(MultiCastReceiver receiver) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                receiver.receive();
            }
        });
    }

    /**
     * value is the number of receivers that have finished since the last reset of
     * completedSearchCount.
     */
    public interface OnSearchCompleteListener {
        void OnSearchComplete(int value);
    }
}
