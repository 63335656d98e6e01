/*
 * Worker thread that drains a queue of devices, fetching each one's note with getDeviceNote and
 * saving it through the database helper. GSCSearchController.addDevice adds to the queue, and run
 * takes the head, processes it, then removes it.
 */
package com.cynonex.gsc_assistant.GSCControllers.GSCSearch;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetDeviceLabelThread extends Thread {

    private final String TAG = "GetDeviceLabelThread";
    /**
     * First-in, first-out queue of devices waiting for their note; new entries go at the end.
     */
    private List<GSCDeviceInfo> GSCDevicesInfo = Collections.synchronizedList(new ArrayList<GSCDeviceInfo>());

    private String threadName = "";

    public GetDeviceLabelThread(String threadName) {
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

    /**
     * Returns the head without removing it; run removes it only after the database write.
     */
    synchronized public GSCDeviceInfo getDevice() {
        return GSCDevicesInfo.get(0);
    }

    @Override
    public void run() {
        GSCLog.i(TAG, threadName);
        // The outer loop never ends, so the thread keeps checking the queue after it empties.
        while (true) {
            // The list is synchronized, so this loop sees the devices other threads add; entries
            // are removed by object, so a device queued twice is processed twice.
            while (GSCDevicesInfo.size() > 0) {
                GSCDeviceInfo deviceInfo = getDevice();
                if (deviceInfo == null) {
                    continue;
                }
                deviceInfo.getDeviceNote();
                GSCUtils.getdbHelper().updateDeviceNote(deviceInfo);
                // Removal comes last, so the device stays queued until its note has been saved.
                delDevice(deviceInfo);

            }
        }

    }

}
