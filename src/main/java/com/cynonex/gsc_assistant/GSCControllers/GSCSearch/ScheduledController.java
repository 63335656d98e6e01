/*
 * Runs a repeating device search and reconciles its results with a list of devices loaded from the
 * database. scheduledSearch replaces any earlier schedule, reloads the list and runs
 * SearchTimerTask on a one-thread executor every 5 seconds. Each tick clears the per-device found
 * flags and starts a search, or stops the schedule if permissions or network are missing.
 * updateDeviceStatus(GSCDeviceInfo) marks a listed device as found and syncs its stored status and
 * playback, while updateDeviceStatus() counts missed rounds. The updateView flag is shared by
 * these paths, and an "UpdateView" broadcast is sent when it is set.
 */
package com.cynonex.gsc_assistant.GSCControllers.GSCSearch;

import android.content.Intent;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledController
{
    private final String                    TAG = ScheduledController.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in instance() never hands another thread a
     * partly built object.
     */
    private static volatile ScheduledController mInstance  = null;

    private GSCSearchController   searchController = null;
    private ScheduledExecutorService searchService;
    private ScheduledFuture          sfSearch;
    /**
     * Public flags that are only read here, in the offline log line.
     */
    public boolean ZLpush_ipv4 = false;
    public boolean ZLpush_ipv6 = false;
    /**
     * Set by any database change made during a round; cleared after the broadcast, at the start of
     * each tick and when a tick stops the schedule.
     */
    private boolean updateView = false;
    /**
     * In-memory copies whose isSearch and searchCount fields track "found this round" and
     * consecutive misses, separate from the stored database rows.
     */
    private List<GSCDeviceInfo> playingDevices = null;
    private boolean inSchedule = false;

    public boolean isInSchedule() {
        return inSchedule;
    }

    /**
     * The list stays empty until scheduledSearch fills it, so status updates before then match
     * nothing.
     */
    public ScheduledController()
    {
        searchController = GSCSearchController.instance();
        playingDevices = new ArrayList<>();
    }

    public static ScheduledController instance(){
        if (mInstance == null) {
            synchronized (ScheduledController.class) {
                if (mInstance == null) {
                    mInstance = new ScheduledController();
                }
            }
        }
        return mInstance;
    }

    /**
     * cancel(true) interrupts a tick that is running, and shutdown stops further ticks; nulling
     * both makes scheduledSearch build fresh ones. With nothing scheduled, only inSchedule
     * changes.
     */
    public void cancelScheduledSearch(){
        inSchedule = false;
        if (sfSearch != null)
        {
            sfSearch.cancel(true);
            sfSearch = null;
        }

        if (searchService != null) {
            searchService.shutdown();
            searchService = null;
        }
    }

    public void scheduledSearch(){
        // Cancelling first makes both null checks below true, so each call gets a new executor and
        // timer rather than keeping an old schedule.
        cancelScheduledSearch();
        inSchedule = true;
        // Replaces the whole list, so miss counts and found flags start from the new rows.
        playingDevices = GSCUtils.getdbHelper().getNeedPlayDevice(6);
        GSCLog.i(TAG,"scheduledSearch  playingDevices size :"+playingDevices.size());
        if (searchService == null)
        {
            searchService = Executors.newScheduledThreadPool(1);
        }

        if (sfSearch == null)
        {
            // Fixed delay: each run starts 5000 ms after the previous one ends, so a slow search
            // never overlaps the next tick.
            sfSearch = searchService.scheduleWithFixedDelay(
                    new SearchTimerTask("search"),
                    5000,
                    5000,
                    TimeUnit.MILLISECONDS);
        }
    }

    class SearchTimerTask implements Runnable {

        private String id;

        public SearchTimerTask(String id) {
            this.id = id;
        }


        @Override
        public void run() {
            GSCLog.i(TAG,"SearchTimerTask");
            // All four permissions and a network connection are required; otherwise the task stops
            // its own schedule from inside the tick.
            if(GSCUtils.checkPermissionAllGranted(new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE"}, GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())){
                GSCLog.i(TAG,"checkPermissionAllGranted true network :"+GSCUtils.isNetworkAvailable(GSCUtils.getmContext()));
                // Found flags are cleared before the search so that afterwards they reflect only
                // this round.
                resetDeviceStatus();
                searchController.search(false);
            }else {
                updateView = false;
                cancelScheduledSearch();
            }
        }
    }

    /**
     * Compares MACs against every listed device. Found state, status sync and playback restart all
     * work on the stored row read for the match.
     */
    public void updateDeviceStatus(GSCDeviceInfo deviceInfo){
        int ret;
        for (GSCDeviceInfo playingDevice : playingDevices){
            if (deviceInfo.getMac().equals(playingDevice.getMac())) {
                // Reads the database row by MAC and WLAN flag; changes go to this row and are
                // written back, not to the list entry.
                GSCDeviceInfo storedDevice = GSCUtils.getdbHelper().getDevice(playingDevice.getMac(), playingDevice.getIsWlan());
                // Only the first match in a round flips the in-memory flag, and the database is
                // written only if the stored row still says not found.
                if (playingDevice.getIsSearch() == 0) {
                    playingDevice.setIsSearch(1);
                    if (storedDevice.getIsSearch() == 0) {
                        GSCLog.i(TAG,"updateDeviceStatus(GSCDeviceInfo) SEARCH_NOT_FOUND temp:"+storedDevice.toString());
                        storedDevice.setIsSearch(1);
                        GSCUtils.getdbHelper().updateDeviceIsSearch(storedDevice);
                        updateView = true;
                    }
                }

                int status = storedDevice.getStatus();
                // Syncs only when more than 4500 ms have passed since login time and the status
                // differs from loginStatus(). For example, login at 10000 and now 14000 gives
                // 4000, so this is skipped.
                if (System.currentTimeMillis() - storedDevice.getLogintime() > 4500 && status != storedDevice.loginStatus()){
                    // Status 2 pushes the stored volume to the device.
                    if (storedDevice.getStatus() == 2){
                        storedDevice.setVolume2Device(storedDevice.getVolume());
                        GSCLog.i(TAG,"updateDeviceStatus(GSCDeviceInfo) STATUS_LOGIN_SUCCESS volume change");
                    }
                    // Together with status 2, a state of exactly 16 is reset to 1.
                    if (status == 2 && storedDevice.getState() == 16)
                        storedDevice.setState(1);
                    GSCUtils.getdbHelper().updateDeviceStatus(storedDevice);
                    updateView = true;
                }

                // Restart playback on an idle device that is not busy with another stream
                if (PlaybackSettingUtils.getPlayState() >= 16 && storedDevice.getStream_type() > -2147483647 &&
                        (storedDevice.getState() & 1) == 1 &&
                        (storedDevice.getState() & 0x1000) != 0x1000 &&
                        (storedDevice.getState() & 0x10000) != 0x10000) {
                    GSCLog.i(TAG, "updateDeviceStatus(GSCDeviceInfo)  temp: getState："+
                            Integer.toHexString(storedDevice.getState()) +" , temp.getStream_type():"+
                            Integer.toHexString(storedDevice.getStream_type()) +
                            " getPlayState() :"+PlaybackSettingUtils.getPlayState()+" STATE_OTHER_PLAYING:"+
                            Integer.toHexString(storedDevice.getState() & 0x1000)+ ", PlaybackSettingUtils.isRtsp:"
                            + PlaybackSettingUtils.isRtsp);
                    // In RTSP mode, IPv4 and IPv6 RTSP setup runs only for a pusher whose state is
                    // 0.
                    if (PlaybackSettingUtils.isRtsp){
                        if(PlaybackSettingUtils.IPV4PUSHER_STATE == 0){
                            PlaybackSettingUtils.playbackSettingIpv4Rtsp(false);
                        }
                        if(PlaybackSettingUtils.IPV6PUSHER_STATE == 0){
                            PlaybackSettingUtils.playbackSettingIpv6Rtsp(false);
                        }
                    }
                    // The new state is stored whatever the result, but only a return of 16 asks
                    // for a view refresh.
                    ret = storedDevice.appMusicPlayback(true);
                    GSCUtils.getdbHelper().updateDeviceState(storedDevice);
                    if (ret == 16)
                        updateView = true;
                }
            }
        }
    }

    /**
     * Does nothing outside a schedule.
     */
    public void updateDeviceStatus(){
        if (this.isInSchedule()) {
            for (GSCDeviceInfo deviceInfo : playingDevices) {
                int searchCount = deviceInfo.getSearchCount();
                // A device not found this round gains one miss, and a found device resets to 0. A
                // device missing five ticks in a row reaches a count of 5.
                if (deviceInfo.getIsSearch() == 0) {
                    deviceInfo.setSearchCount(searchCount + 1);
                    GSCLog.i(TAG,"updateDeviceStatus() : "+deviceInfo.getMac()+",   updateView:"+updateView +" , deviceInfo1.getSearchCount() = "+ deviceInfo.getSearchCount());
                } else
                    deviceInfo.setSearchCount(0);

                // Device missed five searches in a row: mark it offline
                if (deviceInfo.getSearchCount() == 5) {
                    GSCDeviceInfo storedDevice = GSCUtils.getdbHelper().getDevice(deviceInfo.getMac(), deviceInfo.getIsWlan());
                    // The offline write happens only if the stored row still says found. The
                    // counter resets either way, so the next check comes after five more misses.
                    if (storedDevice.getIsSearch() == 1) {
                        GSCLog.i(TAG, "updateDeviceStatus() : " + deviceInfo.getMac() + ",   offline " +
                                ", deviceInfo1.getSearchCount() =" + deviceInfo.getSearchCount()+
                                ", ZLpush_ipv6"+ZLpush_ipv6+", ZLpush_ipv4"+ZLpush_ipv4);
                        deviceInfo.setState(1);
                        deviceInfo.setIsSearch(0);
                        GSCUtils.getdbHelper().updateDeviceIsSearchAndState(deviceInfo);
                        updateView = true;
                    }
                    deviceInfo.setSearchCount(0);
                }
            }

            if (updateView){
                GSCLog.i(TAG,"updateDeviceStatus() updateView :"+updateView);
                Intent intent = new Intent();
                // Setting the package limits the broadcast to receivers in this app.
                intent.setPackage(GSCUtils.getmContext().getPackageName() );
                intent.setAction("UpdateView");
                intent.putExtra("info","InSchedule");
                GSCUtils.getmContext().sendBroadcast(intent);
                // Cleared so the same changes are not broadcast again on the next call.
                updateView = false;

            }
        }

    }

    /**
     * Starts a round. It clears updateView and marks every listed device as not yet found.
     */
    public void resetDeviceStatus(){
        updateView = false;
        for (GSCDeviceInfo deviceInfo : playingDevices)
            deviceInfo.setIsSearch(0);

    }
}
