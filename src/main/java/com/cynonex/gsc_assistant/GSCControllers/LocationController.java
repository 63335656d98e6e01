/*
 * Sends a one-shot UDP location command to a device on port 6789 and waits briefly for a reply,
 * then reports the outcome to a listener. sendCommand opens a fresh DatagramSocket in the shared
 * field ds and starts a receiver thread on it. It then starts the sender thread and joins only the
 * sender. The receiver waits up to 2000 ms, closes the socket and calls OnLocation with the stored
 * isStart value and whether a packet arrived. The listener therefore runs on the receiver thread,
 * usually after sendCommand has returned.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class LocationController{
    private final String TAG = "LocationController";
    private DatagramSocket ds = null;
    private LocationSender sender = null;
    private LocationReceiver receiver = null;
    /**
     * Kept so the receiver thread can pass the same value back through OnLocation.
     */
    private int isStart = 0;
    /**
     * Reset by every sendCommand and set true only once a packet has actually been received.
     */
    private boolean isLocationSuccess = false;

    private OnLocationListener onLocationListener = null;

    public OnLocationListener getOnLocationListener() {
        return onLocationListener;
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    public LocationController() {
        sender = new LocationSender();
        receiver = new LocationReceiver();
    }

    public void sendCommand(String ipaddr, int isStart) {
        try{
            this.isStart = isStart;
            this.isLocationSuccess = false;

            // A new socket is needed on each call because the receiver closes it when it finishes.
            // Both threads use this one socket, so the reply arrives on the same local port the
            // command left from.
            ds = new DatagramSocket();
            server(receiver).start();
            Thread thread = client(sender, ipaddr, isStart);
            thread.start();
            // Only the send is awaited; the reply is reported later through the listener.
            thread.join();
        }catch (SocketException e){
            e.printStackTrace();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }
    private Thread client(LocationSender sender, String ipaddr, int isStart){
        return new Thread(new Runnable() {
            @Override
            public void run() {
                sender.send(ipaddr, isStart);
            }
        });
    }

    private Thread server(LocationReceiver receiver){
        return new Thread(new Runnable() {
            @Override
            public void run() {
                receiver.receive();
            }
        });
    }

    public class LocationSender {
        public void send(String ipaddr, int isStart){
            byte[] commandStart = new byte[128];
            // The helper writes the command into the 128-byte buffer and returns how many bytes it
            // used, and only that many bytes are sent.
            int len = GSCUtils.getHttpHelper().getLocationCommand(commandStart, isStart);
            GSCLog.i(TAG, "LocationSender send commandStart :" + GSCUtils.bytesToHex(commandStart));
            try {
                InetAddress address = InetAddress.getByName(ipaddr);
                DatagramPacket outpacket = new DatagramPacket(commandStart, len, address, 6789);

                ds.send(outpacket);
            } catch (SocketException e){
                GSCLog.i(TAG, "LocationSender send SocketException :" + e.toString());
            } catch (UnknownHostException e){
                GSCLog.i(TAG, "LocationSender send UnknownHostException :" + e.toString());
            } catch (IOException e){
                GSCLog.i(TAG, "LocationSender send IOException :" + e.toString());
            }
        }
    }

    public class LocationReceiver {
        public void receive(){
            byte[] data = new byte[300];
            try{
                DatagramPacket packet = new DatagramPacket(data, data.length);
                // On timeout, receive throws SocketTimeoutException, an IOException, so it is
                // logged and isLocationSuccess stays false.
                ds.setSoTimeout(2000);
                ds.receive(packet);
                isLocationSuccess = true;
                GSCUtils.getHttpHelper().getLocationCommandResult(packet.getData(), packet.getData().length);
                GSCLog.i(TAG, "LocationReceiver received from : " + packet.getAddress() + ", " + new String(packet.getData()));

            } catch (SocketException e){
                GSCLog.i(TAG, "LocationSender send SocketException :" + e.toString());
            }catch (IOException e){
                GSCLog.i(TAG, "LocationSender send IOException :" + e.toString());
            }

            // Reached on success, timeout or error alike, so the listener is always told the
            // result once this receive ends.
            ds.close();
            if(onLocationListener != null){
                onLocationListener.OnLocation(isStart, isLocationSuccess);
            }
        }
    }


    public interface OnLocationListener{
        void OnLocation(int isStart, boolean isSuccess);
    }
}
