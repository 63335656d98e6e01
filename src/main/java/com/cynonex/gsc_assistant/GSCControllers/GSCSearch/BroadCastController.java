/*
 * Sends a discovery packet by UDP broadcast and listens for replies on the same socket, passing
 * each parsed reply to a Handler. init creates one DatagramSocket and starts a receiver thread
 * that loops on it for as long as the socket lasts. search builds a GSCBroadParam carrying the
 * local IP, then runs the sender on a separate thread and waits for it to finish. The sender and
 * receiver share the socket ds and the SEARCH_COUNT field, so init must run before search, and
 * only init(Handler) gives replies a mHandler to reach.
 */
package com.cynonex.gsc_assistant.GSCControllers.GSCSearch;

import android.os.Handler;
import android.os.Message;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCBroadParam;
import com.cynonex.gsc_assistant.model.GSCNetParam;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class BroadCastController {
    private final String TAG = "BroadCastController";
    /**
     * Single socket shared by sender and receiver; created in init, and closed by the receiver
     * only when its loop ends on an exception.
     */
    private DatagramSocket ds = null;
    private BroadCastSender sender = null;
    private BroadCastReceiver receiver = null;
    private GSCBroadParam broadParam = null;
    /**
     * Target of the receiver's messages; only init(Handler) sets it, so the plain init() leaves it
     * null.
     */
    public Handler mHandler = null;
    /**
     * How many times send repeats the packet; search(int) overwrites it, and later plain search()
     * calls reuse the last value.
     */
    private int SEARCH_COUNT = 1;

    public BroadCastController() {
        sender = new BroadCastSender();
        receiver = new BroadCastReceiver();
    }

    public void init(Handler handler) {
        this.mHandler = handler;
        init();
    }

    public void init() {
        try {
            ds = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // The receiver thread starts here rather than in search, so one long-lived loop receives
        // the replies to every later search.
        server(receiver).start();
        GSCLog.i(TAG, "init");

    }

    public void search(int search_count) {
        SEARCH_COUNT = search_count;
        search();
    }

    public void search() {
        try {
            broadParam = new GSCBroadParam();
            broadParam.msg_type = GSCSearchController.METHOD_BROADPARAM;
            broadParam.ipaddress = GSCUtils.getLocalHostIp();
            GSCLog.i(TAG, "broadParam.ipaddress :" + broadParam.ipaddress);
            Thread clientThread = client(sender, broadParam.toByteArray());
            clientThread.start();
            // join blocks the caller until every repeat and its 50 ms pause is done, e.g. about
            // 200 ms for a count of 4.
            clientThread.join();
        } catch (Exception e) {
            GSCLog.i(TAG, "search : [group-ip] [port]" + e.toString());
        }
    }

    // 发送者
    public class BroadCastSender {
        public void send(byte[] data) {
            try {
                // Replies come back to the socket's ephemeral local port, not to 6789, so the
                // receiver listens on ds itself.
                // The system property gsc.discovery.broadcast can point it at this machine.
                InetAddress targetAddress = InetAddress.getByName(System.getProperty("gsc.discovery.broadcast", "255.255.255.255"));
                // The same packet object is sent on every repeat, always to port 6789.
                DatagramPacket dp = new DatagramPacket(data, data.length, targetAddress, 6789);
                for (int i = 0; i < SEARCH_COUNT; i++) {
                    try {
                        ds.send(dp);
                        GSCLog.i(TAG, "send broadparam : " + i);
                        // Repeats are spaced 50 ms apart; a failed or interrupted send is only
                        // logged, and the loop goes on to the next repeat.
                        Thread.sleep(50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    // 接受者
    public class BroadCastReceiver {
        public void receive() {
            // One 300-byte buffer serves every datagram, and the whole array, not only
            // dp.getLength() bytes, is copied into the GSCNetParam on each pass.
            byte[] messageByte = new byte[300];
            try {
                DatagramPacket dp = new DatagramPacket(messageByte, messageByte.length);
                while (true) {
                    // Blocks until a datagram arrives; the loop has no exit but an exception,
                    // after which the socket is closed below.
                    ds.receive(dp);
                    GSCNetParam netParam = new GSCNetParam();
                    netParam.buffer.put(messageByte, 0, messageByte.length);
                    // flip sets the limit to what was just put and the position back to the start,
                    // so parsing reads the copied bytes from the beginning.
                    netParam.buffer.flip();
                    // Replies that toNetParam_c cannot parse give null and are dropped without any
                    // message.
                    if (netParam.toNetParam_c()!=null){
                        GSCLog.i(TAG, "BroadCastReceiver received from : " + dp.getAddress() + ", " + netParam.toString());
                        Message message = new Message();
                        // what = 1 tells the handler a device was found; the parsed GSCNetParam
                        // travels as obj.
                        message.what = 1;
                        message.obj = netParam;
                        mHandler.sendMessage(message);
                    }
                }

            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ds.close();

        }
    }

    /**
     * Wraps one send in a new thread; the value returned by bytesToHex is not kept.
     */
    private Thread client(BroadCastSender sender, byte[] data) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                GSCUtils.bytesToHex(data);
                sender.send(data);


            }
        });
    }

    private Thread server(BroadCastReceiver receiver) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                receiver.receive();
            }
        });
    }
}
