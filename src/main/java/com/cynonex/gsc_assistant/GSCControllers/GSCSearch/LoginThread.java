/*
 * Worker thread that checks each queued device's login state and stores it, and for a logged-in
 * device sends the saved volume to the device when the device reports a different one.
 * GSCSearchController.addDevice adds devices to the queue, and run handles them head first,
 * removing each once it is done.
 */
package com.cynonex.gsc_assistant.GSCControllers.GSCSearch;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginThread extends Thread {

    private final String TAG = "LoginThread";
    /**
     * Queue shared with the threads that call addDevice; synchronizedList guards each single call
     * on it.
     */
    private List<GSCDeviceInfo> GSCDevicesInfo = Collections.synchronizedList(new ArrayList<GSCDeviceInfo>());

    private String threadName = "";

    public LoginThread(String threadName) {
        super();
        this.threadName = threadName;
        GSCLog.i(TAG, threadName);
    }

    synchronized public void addDevice(GSCDeviceInfo deviceInfo) {
        GSCDevicesInfo.add(deviceInfo);
    }

    synchronized public void delDevice(GSCDeviceInfo deviceInfo) {
        GSCDevicesInfo.remove(deviceInfo);
    }

    synchronized public void delDevice(int index) {
        GSCDevicesInfo.remove(index);
    }

    synchronized public GSCDeviceInfo getDevice() {
        return GSCDevicesInfo.get(0);
    }

    @Override
    public void run() {

        GSCLog.i(TAG, threadName);
        while (true) {
            while (GSCDevicesInfo.size() > 0) {
                GSCDeviceInfo deviceInfo = getDevice();
                // loginStatus runs before the database write, so the stored login info comes from
                // this check.
                deviceInfo.loginStatus();
                GSCUtils.getdbHelper().updateDeviceLoginInfo(deviceInfo);
                // 状态 2：已登录
                if(deviceInfo.getStatus() == 2) {
                    int deviceVolume = deviceInfo.getDeviceVolume();
                    // Example: saved volume 30 and device reporting 20 sends 30 to the device;
                    // equal values send nothing.
                    if (deviceInfo.getVolume() != deviceVolume) {
                        deviceInfo.setVolume2Device(deviceInfo.getVolume());
                        GSCLog.i(TAG, "volume change");
                    }
                }
                // remove(Object) drops the first equal entry, so a device queued twice is handled
                // twice.
                delDevice(deviceInfo);

            }
        }

    }

}
