/*
 * Keeps one process-wide playback state for sending app audio to devices, and backs up and
 * restores the device and zone list. setPlayState is the central switch. Going from stopped to
 * playing or speaking calls playbackSetting to choose destinations, starts the scheduled search
 * and arms startTimer. Going back to stopped calls stopPlay to clear the play flags in the
 * database and cancels the search. All state lives in static fields shared by every caller,
 * including the registered ImageButtons whose icons are redrawn on each change. backupZoneInfo
 * turns users and zones into compressed JSON and hands it to save2File; readFromFile2 reads such a
 * file and readFromString(byte[], int) merges it back into the database.
 */
package com.cynonex.gsc_assistant.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.ScheduledController;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCUser;
import com.cynonex.gsc_assistant.model.GSCZoneDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so the fields below act as a single shared state. It is read and written
 * from UI code and from the timer callback, which posts to the main thread.
 */
public class PlaybackSettingUtils {

    /**
     * Buttons are registered by screens through the setters below. Any of them may be null, and
     * setPlayState skips null ones when it redraws icons.
     */
    private static ImageButton homePlay = null;
    private static ImageButton homeSpeak = null;
    private static ImageButton pbSettingPlay = null;
    private static ImageButton pbSettingSpeak = null;
    /**
     * Cached RTSP target devices. playbackSettingIpv4Rtsp and playbackSettingIpv6Rtsp fill them,
     * and the getters refresh them from the database unless the matching pusher state is 1.
     */
    public static GSCDeviceInfo RTSP_IPV4 = null;
    public static GSCDeviceInfo RTSP_IPV6 = null;
    public static final String MCAST_ADDR_IPV4_AUDIO = "239.0.0.1";
    public static final String MCAST_ADDR_IPV6_AUDIO = "[FF15::5555]";
    public static final String MCAST_PORT_AUDIO = "7654";
    public static String pbSetting_ipv4 = "239.0.0.1:7654";
    public static String pbSetting_ipv6 = "[FF15::5555]:7654";
    /**
     * Selects the destination mode in playbackSetting and playSingleDevice. When true, each
     * device's own address is used; when false, the multicast strings above are used.
     */
    public static boolean isRtsp = false;

    public static List<GSCDeviceInfo> devicesList_ipv4 = null;
    public static List<GSCDeviceInfo> devicesList_ipv6 = null;
    public static List<GSCZoneInfo> zoneInfoList = null;
    /**
     * Holds the chosen maximum playback time: either one of the timeArray labels, looked up in
     * getTimeTable, or a plain number of minutes that startTimer parses. This field and timeArray
     * both read resources during class initialization, so GSCUtils must already hold a context
     * when the class is first used.
     */
    public static String TIME_SETTING = GSCUtils.getmContext().getString(R.string.max_playback_time_permanent);
    public static int selectPosition = 0;
    public static int needIPV6 = 0;
    /**
     * getTimeTable reads indexes 0 to 5, so this resource array must have at least six entries.
     */
    public static String[] timeArray = GSCUtils.getmContext().getResources().getStringArray(R.array.max_playback_time);
    private static Map<String,Integer> TIME_TABLE = null;
    //-1:default, 0:not run, 1:run
    public static int IPV6PUSHER_STATE = -1;
    /**
     * The RTSP setup methods set this to 1 when a device was found and 0 otherwise. While it is 1,
     * getRtspIpv4 returns the cached device instead of querying the database.
     */
    public static int IPV4PUSHER_STATE = -1;
    private static String TAG = "PlaybackSettingUtils";
    private static Timer timer = null;
    /**
     * Service intent that the timer stops when time runs out. While it is null, the timer callback
     * does nothing.
     */
    public static Intent intentPlay = null;

    // 0x0000: stopped, 0x0010: playing, 0x0100: speaking
    private static int PLAY_STATE = 0x0000;

    /**
     * Maps the first six labels to minute counts 0, 15, 30, 60, 90 and 120. The map is built on
     * the first call and reused afterwards.
     */
    public static Map<String,Integer> getTimeTable(){
        if(TIME_TABLE == null){
            Map<String,Integer> timeTable = new HashMap<>();
            timeTable.put(timeArray[0],0);
            timeTable.put(timeArray[1],15);
            timeTable.put(timeArray[2],30);
            timeTable.put(timeArray[3],60);
            timeTable.put(timeArray[4],90);
            timeTable.put(timeArray[5],120);
            // The map is filled in a local first, so it is published to the field only when
            // finished.
            TIME_TABLE = timeTable;
        }
        return TIME_TABLE;
    }

    /**
     * Cancels any running timer and then schedules one stop after the configured time, so two
     * timers are never pending at once. Example: if TIME_SETTING equals timeArray[3], it maps to
     * 60, and the delay is 60*60*1000 = 3,600,000 ms. A custom "45" is not in the table and is
     * parsed to 45 minutes. A value that is neither a label nor an integer makes parseInt throw
     * NumberFormatException.
     */
    public static void startTimer(){
        if (timer != null){
            timer.cancel();
        }
        int minutes = 0;

        GSCLog.i(TAG,"startTimer minutes:"+minutes+"PlaybackSettingUtils.TIME_SETTING:"+PlaybackSettingUtils.TIME_SETTING);
        // The table lookup comes first, so a label is never passed to parseInt.
        if (getTimeTable().get(PlaybackSettingUtils.TIME_SETTING) == null){
            minutes = Integer.parseInt(PlaybackSettingUtils.TIME_SETTING);
        }else {
            minutes = getTimeTable().get(PlaybackSettingUtils.TIME_SETTING);
        }
        // Zero means no limit. The first label maps to 0, and because the old timer was already
        // cancelled above, no stop stays pending.
        if(minutes <= 0){
            return;
        }

        // The string only names the timer's thread; it does not affect the delay.
        timer = new Timer(minutes + " minutes");
        timer.schedule(new TimerTask() {
            public void run() {
                // When the timer fires, playback stops only if a service intent exists and the
                // state is still "playing". A "speaking" session is left running. The stop redraws
                // the registered buttons and shows a Toast, so it runs on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (intentPlay != null && getPlayState() == 0x0010) {
                        // Setting the state to stopped first runs setPlayState's stop work
                        // (stopPlay and cancelling the scheduled search). Only then is the service
                        // itself stopped.
                        setPlayState(0x0000);
                        GSCUtils.getmContext().stopService(intentPlay);
                        Toast.makeText(GSCUtils.getmContext(),"times up",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, minutes * 60 * 1000);
    }

    public static int getPlayState() {
        return PLAY_STATE;
    }

    /**
     * Records the previous state before overwriting it. Start and stop side effects run only on a
     * real transition: stopped to playing or speaking, or playing or speaking to stopped. Moving
     * between playing and speaking only refreshes the icons. Icons are
     * updated only for buttons that were registered and are not null. Disabled buttons get the
     * "disable" drawable when the state is stopped.
     */
    public static synchronized void setPlayState(int state) {
        // The method is synchronized on the class, so transitions from different threads happen
        // one at a time. getPlayState is not synchronized and reads the field directly.
        int previousState = PLAY_STATE;
        PlaybackSettingUtils.PLAY_STATE = state;
        // Any other value is still stored, but it matches no case, so no side effects and no icon
        // updates follow.
        switch (state) {
            case 0x0000: // stopped
                if(previousState == 0x0010||previousState == 0x0100) {
                    // stopPlay reloads the need-play device lists from the database and clears the
                    // play flags of the devices that are active.
                    stopPlay();
                    ScheduledController.instance().cancelScheduledSearch();
                }
                // When stopped, all four buttons go back to their idle icons. A disabled button
                // gets the disable variant.
                if(homePlay != null) {
                    if (homePlay.isEnabled()) {
                        homePlay.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play));
                    } else {
                        homePlay.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play_disable));
                    }
                }
                if(homeSpeak != null) {
                    if (homeSpeak.isEnabled()) {
                        homeSpeak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face));
                    } else {
                        homeSpeak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face_disable));
                    }
                }
                if(pbSettingPlay != null) {
                    if (pbSettingPlay.isEnabled()) {
                        pbSettingPlay.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play));
                    } else {
                        pbSettingPlay.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play_disable));
                    }
                }
                if(pbSettingSpeak != null) {
                    if (pbSettingSpeak.isEnabled()) {
                        pbSettingSpeak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face));
                    } else {
                        pbSettingSpeak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face_disable));
                    }
                }
                break;
            case 0x0010: // playing
                if(previousState == 0x0000) {
                    // Destinations are set before the scheduled search and the timer start, so the
                    // timer measures from the point where playback is configured.
                    playbackSetting();
                    ScheduledController.instance().scheduledSearch();
                    startTimer();
                }
                // Only the play buttons switch to the pause icon. Speak buttons keep their current
                // icon, and a disabled play button is left unchanged.
                if(homePlay != null) {
                    if (homePlay.isEnabled()) {
                        homePlay.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_pause));
                    }
                }
                if(pbSettingPlay != null) {
                    if (pbSettingPlay.isEnabled()) {
                        pbSettingPlay.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_pause));
                    }
                }
                break;
            case 0x0100: // speaking
                if(previousState == 0x0000) {
                    playbackSetting();
                    GSCLog.i(TAG,"setPlayState case:STATE_SPEAKING scheduledSearch ");
                    ScheduledController.instance().scheduledSearch();
                    startTimer();
                }
                // Speaking uses the same pause drawable as playing, but only on the speak buttons.
                if(homeSpeak != null) {
                    if (homeSpeak.isEnabled()) {
                        homeSpeak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_pause));
                    }
                }
                if(pbSettingSpeak != null) {
                    if (pbSettingSpeak.isEnabled()) {
                        pbSettingSpeak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_pause));
                    }
                }
                break;
        }
    }

    // 用于app ui activity更新playbutton的显示状态
    public static ImageButton getHomePlay() {
        return homePlay;
    }
    public static ImageButton getHomeSpeak() {
        return homeSpeak;
    }

    public static ImageButton getPbSettingSpeak() {
        return pbSettingSpeak;
    }

    public static void setPbSettingSpeak(ImageButton pbSettingSpeak) {
        PlaybackSettingUtils.pbSettingSpeak = pbSettingSpeak;
    }

    public static ImageButton getPbSettingPlay() {
        return pbSettingPlay;
    }

    public static void setPbSettingPlay(ImageButton pbSettingPlay) {
        PlaybackSettingUtils.pbSettingPlay = pbSettingPlay;
    }

    public static void setHomePlay(ImageButton homePlay) {
        PlaybackSettingUtils.homePlay = homePlay;
    }

    public static void setHomeSpeak(ImageButton homeSpeak) {
        PlaybackSettingUtils.homeSpeak = homeSpeak;
    }

    /**
     * Queries the database for the IPv4 RTSP device unless IPV4PUSHER_STATE is 1. In that case it
     * returns the device chosen during setup.
     */
    public static GSCDeviceInfo getRtspIpv4() {
        if(IPV4PUSHER_STATE != 1) {
            RTSP_IPV4 = GSCUtils.getdbHelper().getRtspDevice(false);
        }
        return RTSP_IPV4;
    }

    public static void setRtspIpv4(GSCDeviceInfo RTSP_IPV4) {
        PlaybackSettingUtils.RTSP_IPV4 = RTSP_IPV4;
    }

    /**
     * Works the same way as getRtspIpv4, but reads the IPv6 device and checks IPV6PUSHER_STATE.
     */
    public static GSCDeviceInfo getRtspIpv6() {
        if(IPV6PUSHER_STATE != 1) {
            RTSP_IPV6 = GSCUtils.getdbHelper().getRtspDevice(true);
        }
        return RTSP_IPV6;
    }

    public static void setRtspIpv6(GSCDeviceInfo RTSP_IPV6) {
        PlaybackSettingUtils.RTSP_IPV6 = RTSP_IPV6;
    }

    /**
     * In RTSP mode, both address families are set up from the database regardless of list sizes.
     * Otherwise a multicast destination is set only for a family that has at least one device
     * needing playback; with no IPv6 devices, for example, the IPv6 destination is not touched.
     * Both lists are stored in the static fields.
     */
    public static void playbackSetting() {
        if (isRtsp) {
            playbackSettingIpv4Rtsp();
            playbackSettingIpv6Rtsp();
        } else {
            devicesList_ipv4 = GSCUtils.getdbHelper().getNeedPlayDevice(0);
            devicesList_ipv6 = GSCUtils.getdbHelper().getNeedPlayDevice(1);
            if (devicesList_ipv4.size() > 0) {
                String addr = PlaybackSettingUtils.pbSetting_ipv4.split(":")[0];
                String port = PlaybackSettingUtils.pbSetting_ipv4.split(":")[1];
                MyRecordController.instance().setDestAddr(addr, port, false);
            }
            if (devicesList_ipv6.size() > 0) {
                // Splitting on "]:" drops the closing bracket, and the call below adds it back.
                String addr = PlaybackSettingUtils.pbSetting_ipv6.split("]:")[0];
                String port = PlaybackSettingUtils.pbSetting_ipv6.split("]:")[1];
                MyRecordController.instance().setDestAddr(addr + "]", port, true);
            }
        }
    }
    public static int playbackSettingIpv4Rtsp() {
        return playbackSettingIpv4Rtsp(true);
    }
    /**
     * checkState chooses which database lookup overload finds the IPv4 RTSP device. If a device is
     * found, the recorder is pointed at the device's IP, using the port from pbSetting_ipv4 and
     * the user found for its MAC. The result goes into IPV4PUSHER_STATE. Returns 1 when a device
     * was found and 0 otherwise.
     */
    public static int playbackSettingIpv4Rtsp(boolean checkState) {
        int pushState = 0;
        if(checkState){
            PlaybackSettingUtils.RTSP_IPV4 = GSCUtils.getdbHelper().getRtspDevice(false);
        }else {
            PlaybackSettingUtils.RTSP_IPV4 = GSCUtils.getdbHelper().getRtspDevice(false,false);
        }

        // If no device is found, the state becomes 0, so getRtspIpv4 queries the database again on
        // its next call.
        if (PlaybackSettingUtils.RTSP_IPV4 != null) {
            GSCUser gscUser = GSCUtils.findGSCUser(PlaybackSettingUtils.RTSP_IPV4.getMac(), PlaybackSettingUtils.RTSP_IPV4.getIsWlan());
            String pb_setting_port = PlaybackSettingUtils.pbSetting_ipv4.split(":")[1];
            GSCLog.i(TAG,"playbackSettingIpv4Rtsp setAppMusicPlayBack RTSP_IPV4 "
            +PlaybackSettingUtils.RTSP_IPV4.getIp()+", port :"+pb_setting_port);
            MyRecordController.instance().setDestAddr(PlaybackSettingUtils.RTSP_IPV4.getIp(), pb_setting_port, gscUser);

            PlaybackSettingUtils.IPV4PUSHER_STATE = 1;
            pushState = 1;
        }else {
            PlaybackSettingUtils.IPV4PUSHER_STATE = 0;
        }
        return pushState;
    }
    public static int playbackSettingIpv6Rtsp() {
        return playbackSettingIpv6Rtsp(true);
    }
    /**
     * Works like the IPv4 variant, but the device IP is wrapped in brackets and the port is the
     * part after "]:" in pbSetting_ipv6. Returns 1 or 0 in the same way.
     */
    public static int playbackSettingIpv6Rtsp(boolean checkState) {
        int pushState = 0;
        if(checkState) {
            PlaybackSettingUtils.RTSP_IPV6 = GSCUtils.getdbHelper().getRtspDevice(true);
        }else {
            PlaybackSettingUtils.RTSP_IPV6 = GSCUtils.getdbHelper().getRtspDevice(true,false);
        }
        if (PlaybackSettingUtils.RTSP_IPV6 != null) {
            GSCUser gscUser = GSCUtils.findGSCUser(PlaybackSettingUtils.RTSP_IPV6.getMac(), PlaybackSettingUtils.RTSP_IPV6.getIsWlan());
            String pb_setting_port = PlaybackSettingUtils.pbSetting_ipv6.split("]:")[1];
            MyRecordController.instance().setDestAddr("[" + PlaybackSettingUtils.RTSP_IPV6.getIp() + "]", pb_setting_port, gscUser);

            PlaybackSettingUtils.IPV6PUSHER_STATE = 1;
            pushState = 1;
        }else {
            PlaybackSettingUtils.IPV6PUSHER_STATE = 0;
        }
        return pushState;
    }

    /**
     * Sends playback to one device. It first marks the device with appMusicPlayback(true), then
     * sets the destination: the device's own IP in RTSP mode, or the multicast string of its
     * address family otherwise. getIsIPv6() == 1 selects IPv6, and any other value is treated as
     * IPv4. The device's changed state is not written to the database here.
     */
    public static void playSingleDevice(GSCDeviceInfo mDevice) {
        resetPlaybackSetting();
        mDevice.appMusicPlayback(true);
        if (isRtsp) {
            GSCUser gscUser = GSCUtils.findGSCUser(mDevice.getMac(), mDevice.getIsWlan());
            String pb_setting_port = "";
            if(mDevice.getIsIPv6() == 1) {
                pb_setting_port = PlaybackSettingUtils.pbSetting_ipv6.split("]:")[1];
            }else {
                pb_setting_port = PlaybackSettingUtils.pbSetting_ipv4.split(":")[1];
            }
            GSCLog.i(TAG,"playSingleDevice device "
                    +mDevice.getIp()+", port :"+pb_setting_port);
            if(mDevice.getIsIPv6() == 1) {
                // IPv6 literals need brackets so that the address and port stay separable.
                MyRecordController.instance().setDestAddr("["+mDevice.getIp()+"]", pb_setting_port, gscUser);
            }else{
                MyRecordController.instance().setDestAddr(mDevice.getIp(), pb_setting_port, gscUser);
            }
        } else {

            String pb_setting_addr="";
            String pb_setting_port="";
            if(mDevice.getIsIPv6() == 1) {
                pb_setting_addr = PlaybackSettingUtils.pbSetting_ipv6.split("]:")[0];
            }else {
                pb_setting_addr = PlaybackSettingUtils.pbSetting_ipv4.split(":")[0];
            }
            pb_setting_port = (mDevice.getIsIPv6() == 1?(PlaybackSettingUtils.pbSetting_ipv6.split("]:")[1]):(PlaybackSettingUtils.pbSetting_ipv4.split(":")[1]));
            if(mDevice.getIsIPv6()==1) {
                // Adds back the bracket lost in the "]:" split.
                MyRecordController.instance().setDestAddr(pb_setting_addr + "]", pb_setting_port, true);
            }else{
                MyRecordController.instance().setDestAddr(pb_setting_addr, pb_setting_port, false);
            }
        }
    }

    public static void playSingleZone(GSCZoneInfo zoneInfo) {
        resetPlaybackSetting();
    }

    /**
     * Loads the IPv4 need-play devices. Each device whose state has bit 0 set is marked as playing
     * and its state is saved. Devices with zone selection set also have their zone state saved,
     * whether or not bit 0 was set.
     */
    public static void setAppMusicPlayBackIPV4() {
        PlaybackSettingUtils.devicesList_ipv4 = GSCUtils.getdbHelper().getNeedPlayDevice(0);
        for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv4) {
            if ((item.getState() & 1) == 1) {
                item.appMusicPlayback(true);
                GSCUtils.getdbHelper().updateDeviceState(item);
            }
            if (item.getZoneSelect() == 1){
                GSCUtils.getdbHelper().updateZoneState(item);
            }
        }
    }

    /**
     * IPv6 counterpart of setAppMusicPlayBackIPV4, with the same rules.
     */
    public static void setAppMusicPlayBackIPV6() {
        PlaybackSettingUtils.devicesList_ipv6 = GSCUtils.getdbHelper().getNeedPlayDevice(1);
        for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv6) {
            if ((item.getState() & 1) == 1) {
                item.appMusicPlayback(true);
                GSCUtils.getdbHelper().updateDeviceState(item);
            }
            if (item.getZoneSelect() == 1){
                GSCUtils.getdbHelper().updateZoneState(item);
            }
        }
    }

    /**
     * Handles both families in one pass and saves through updateDeviceStateandUuid instead of
     * updateDeviceState. Example: a state of 0x11 gives (0x11 & 1) == 1, so the device is marked;
     * a state of 0x10 gives 0, so it is skipped.
     */
    public static void setAppMusicPlayBack() {
        PlaybackSettingUtils.devicesList_ipv4 = GSCUtils.getdbHelper().getNeedPlayDevice(0);
        PlaybackSettingUtils.devicesList_ipv6 = GSCUtils.getdbHelper().getNeedPlayDevice(1);
        for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv4) {
            GSCLog.i(TAG,"setAppMusicPlayBack devicesList_ipv4 item.getState() :"+ Integer.toHexString(item.getState())+" " +
                    "item.getStream_type() :"+Integer.toHexString(item.getStream_type())+" ," +
                    ":"+(item.getState() & 1));
            if ((item.getState() & 1) == 1) {
                item.appMusicPlayback(true);
                GSCUtils.getdbHelper().updateDeviceStateandUuid(item);
            }
            if (item.getZoneSelect() == 1){
                GSCUtils.getdbHelper().updateZoneState(item);
            }
        }
        for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv6) {
            GSCLog.i(TAG,"setAppMusicPlayBack devicesList_ipv6 item.getState() :"+ Integer.toHexString(item.getState())+"" +
                    "item.getStream_type() :"+Integer.toHexString(item.getStream_type()));
            if ((item.getState() & 1) == 1) {
                item.appMusicPlayback(true);
                GSCUtils.getdbHelper().updateDeviceStateandUuid(item);
            }
            if (item.getZoneSelect() == 1){
                GSCUtils.getdbHelper().updateZoneState(item);
            }
        }
    }

    /**
     * Reloads both need-play lists. Every device with bit 0x10 or bit 0x100 set has playback
     * cleared and its state saved. Zone state is saved only for those stopped devices that have
     * zone selection. IPv6 devices also get setZoneState(1) before the save; IPv4 devices do not.
     */
    public static void stopPlay() {
        PlaybackSettingUtils.devicesList_ipv4 = GSCUtils.getdbHelper().getNeedPlayDevice(0);
        PlaybackSettingUtils.devicesList_ipv6 = GSCUtils.getdbHelper().getNeedPlayDevice(1);
        if(PlaybackSettingUtils.devicesList_ipv4!=null) {
            for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv4) {
                GSCLog.i(TAG, "stopPlay devicesList_ipv4 item.getState() :" + Integer.toHexString(item.getState())+""+
                        "item.getStream_type() :"+Integer.toHexString(item.getStream_type()));
                // Example: state 0x110 matches both masks and is stopped. State 0x001 matches
                // neither and is left as it is.
                if (((item.getState() & 0x10) == 0x10)||
                        ((item.getState() & 0x100) == 0x100)) {
                    item.appMusicPlayback(false);
                    GSCUtils.getdbHelper().updateDeviceState(item);
                    if (item.getZoneSelect() == 1) {
                        GSCUtils.getdbHelper().updateZoneState(item);
                    }
                }
            }
        }
        if(PlaybackSettingUtils.devicesList_ipv6!=null) {
            for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv6) {
                GSCLog.i(TAG, " stopPlay devicesList_ipv6 item.getState() :" + Integer.toHexString(item.getState()) + "" +
                        "item.getStream_type() :"+Integer.toHexString(item.getStream_type()));
                if (((item.getState() & 0x10) == 0x10)||
                        ((item.getState() & 0x100) == 0x100)) {
                    item.appMusicPlayback(false);
                    item.setZoneState(1);
                    GSCUtils.getdbHelper().updateDeviceState(item);
                    if (item.getZoneSelect() == 1) {
                        GSCUtils.getdbHelper().updateZoneState(item);
                    }
                }
            }
        }
    }

    /**
     * Stops a single address family, using the same per-device rules as stopPlay().
     */
    public static void stopPlay(boolean ipv6) {
        if(ipv6) {
            PlaybackSettingUtils.devicesList_ipv6 = GSCUtils.getdbHelper().getNeedPlayDevice(1);
            GSCLog.i(TAG, "stopPlay(isIpv6) devicesList_ipv6 size:" + PlaybackSettingUtils.devicesList_ipv6.size());
            if(PlaybackSettingUtils.devicesList_ipv6!=null) {
                for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv6) {
                    if (((item.getState() & 0x10) == 0x10)||
                            ((item.getState() & 0x100) == 0x100)) {
                        item.appMusicPlayback(false);
                        item.setZoneState(1);
                        GSCUtils.getdbHelper().updateDeviceState(item);
                        if (item.getZoneSelect() == 1) {
                            GSCUtils.getdbHelper().updateZoneState(item);
                        }
                    }
                }
            }
        }else {
            PlaybackSettingUtils.devicesList_ipv4 = GSCUtils.getdbHelper().getNeedPlayDevice(0);
            if(PlaybackSettingUtils.devicesList_ipv4!=null) {
                for (GSCDeviceInfo item : PlaybackSettingUtils.devicesList_ipv4) {
                    GSCLog.i(TAG, "stopPlay (isIpv6) devicesList_ipv4 size:" + PlaybackSettingUtils.devicesList_ipv4.size());
                    if (((item.getState() & 0x10) == 0x10)||
                            ((item.getState() & 0x100) == 0x100)) {
                        item.appMusicPlayback(false);
                        GSCUtils.getdbHelper().updateDeviceState(item);
                        if (item.getZoneSelect() == 1) {
                            GSCUtils.getdbHelper().updateZoneState(item);
                        }
                    }
                }
            }
        }
    }

    public static void resetPlaybackSetting() {
        List<GSCDeviceInfo> devicesList = GSCUtils.getdbHelper().getDevices(GSCAssistantDBHelper.LOGIN_SEARCH_DEVICE);
        for (GSCDeviceInfo item : devicesList) {
            item.getState();
        }
    }

    /**
     * Backup form of one zone: its name and its member MACs in upper case. The field names are the
     * JSON keys Gson writes and reads, so renaming them breaks existing backup files.
     */
    static class Zone {
        public String name;
        List<String> devices = new ArrayList<>();
    }

    /**
     * Top-level backup object. Gson writes it as
     * {"devices":[...],"zones":[{"name":...,"devices":[...]}]}.
     */
    static class Assistant {
        List<String> devices = new ArrayList<>();
        List<Zone> zones = new ArrayList<>();
    }


    /**
     * Collects every known user's MAC and each zone's device MACs, converts them to JSON with Gson
     * and compresses the UTF-8 bytes. MACs are upper-cased here and lower-cased again on import.
     * Returns the written file path, or null when compression reports a size that is not positive.
     */
    public static String backupZoneInfo() {
        Assistant assistant = new Assistant();

        String strJson = null;

        GSCUtils.printGSCUsers();
        List<GSCUser> gscUserList = GSCUtils.getGSCUser();
        if (gscUserList != null) {
            for (GSCUser item : gscUserList) {
                assistant.devices.add(item.getMacAddr().toUpperCase(Locale.ROOT));
                GSCLog.i(TAG,"assistant.devices : "+assistant.devices.size());
            }
        }

        List<GSCZoneInfo> zoneInfoLists = GSCUtils.getdbHelper().getZone();
        if (zoneInfoLists != null) {
            for (GSCZoneInfo item : zoneInfoLists) {
                Zone zone = new Zone();
                zone.name = item.getName();

                List<GSCDeviceInfo> devicesList = GSCUtils.getdbHelper().getZoneDevice(item.getId());
                for (GSCDeviceInfo device : devicesList) {
                    zone.devices.add(device.getMac().toUpperCase(Locale.ROOT));
                }
                assistant.zones.add(zone);
            }
        }

        Gson gson = new Gson();
        strJson = gson.toJson(assistant);

        GSCLog.i(TAG,"strJson size:"+strJson.length()+" , strJson:"+strJson);
        // The buffer is sized to the compressor's worst-case bound for the UTF-8 bytes it
        // compresses, so compression fits in one pass.
        int minizSize = GSCUtils.getHttpHelper().getMinizCompressBound(strJson.getBytes(StandardCharsets.UTF_8).length);
        byte[] minizSrc = new byte[minizSize];

        // A positive result is the compressed length, and only that many bytes of minizSrc are
        // passed on.
        int err = GSCUtils.getHttpHelper().getMinizCompress(strJson.getBytes(StandardCharsets.UTF_8), strJson.getBytes(StandardCharsets.UTF_8).length, minizSrc, minizSize);

        if(err > 0){
            GSCLog.i(TAG,"err "+err+",minizSize "+minizSize);
            return save2File(minizSrc,err,strJson.length());
        }
        return null;
    }

    /**
     * Writes the first minizSize bytes to a .dat file in the app save path. The file is named with
     * the current time in yyyyMMddHHmmss form, so two backups made in the same second share a
     * name. The path is returned only after the write finishes; I/O errors are rethrown as
     * RuntimeException.
     */
    public static String save2File(byte[] minizSrc, int minizSize, int srcSize) {
        String absolute = null;
        String dateFormat = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String format = sdf.format(new Date());

        String fileName = "GSC Assistant"+"_"+format;
        String fileType = ".dat";
        String filepath = GSCUtils.getSavePath()+"/"+fileName+fileType;
        Log.d(TAG, "save2File: filepath:"+filepath);
        try (FileOutputStream fos=new FileOutputStream(filepath)) {
            fos.write(minizSrc,0, minizSize);
            Log.d(TAG, "save2File: write kWriteSize:"+minizSize);
            absolute = filepath;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "save2File: FileNotFoundException:");
            throw new RuntimeException(e);
        } catch (IOException e) {
            Log.d(TAG, "save2File: IOException:");
            throw new RuntimeException(e);
        }
        return absolute;
    }

    /**
     * Imports a compressed backup. The first try uses an output buffer ten times the input size;
     * if decompression returns -1, it tries once more with twenty times. Example: a 2,000-byte
     * file gets 20,000 bytes, then 40,000. A positive result is the decompressed length.
     */
    public static void readFromString(byte[] minizSrc, int minizSize) {
        GSCLog.i(TAG," len "+minizSize);
        int dstSize = minizSize*10;
        byte[] minizDst = new byte[dstSize];
        Arrays.fill(minizDst, (byte) 0);
        int err = GSCUtils.getHttpHelper().getMinizUnCompress(minizSrc, minizSize, minizDst, dstSize);
        GSCLog.i(TAG,"err "+err);
        if (err == -1) {
            // retry with a larger output buffer
            minizDst = new byte[dstSize*2];
            err = GSCUtils.getHttpHelper().getMinizUnCompress(minizSrc, minizSize, minizDst, dstSize*2);
        }
        if (err == -1) {
            Toast.makeText(GSCUtils.getmContext(), "Failed to parse file,please make sure the file is in right format!", Toast.LENGTH_SHORT).show();
        } else if (err > 0) {
            try {
                // Exactly err bytes are copied, so the zero padding after the JSON is not decoded
                // into the string.
                ByteBuffer byteBuffer = ByteBuffer.allocate(err);
                byteBuffer.put(minizDst, 0, err);
                ((Buffer) byteBuffer).flip();
                String strJson = new String(byteBuffer.array(), StandardCharsets.UTF_8);
                GSCLog.i(TAG,"readFromString strJson size:"+strJson.length()+"strJson: "+strJson);

                Gson gson = new Gson();
                // Any exception from here on, including a devices or zones list missing from the
                // JSON, goes to the catch below and shows the format toast. Database changes made
                // before that point remain.
                Assistant assistant = gson.fromJson(strJson, Assistant.class);

                if (assistant.devices.size() > 0) {
                    // For each MAC, if no user exists yet, a wired user (isWlan 0) with a default
                    // username and password is created. The device is then added with status 1, or
                    // set back to status 1 if its stored status is 0. All lookups use the
                    // lower-cased MAC.
                    for (String mac : assistant.devices) {
                        if (GSCUtils.findGSCUser(mac.toLowerCase(Locale.ROOT), 0) == null) {
                            GSCUser gscUser = new GSCUser();
                            gscUser.setIsWlan(0);
                            gscUser.setMacAddr(mac.toLowerCase(Locale.ROOT));
                            gscUser.setUsername("admin");
                            gscUser.setPassword("admin");
                            GSCUtils.updateUser(gscUser);
                        }
                        GSCDeviceInfo deviceInfo = GSCUtils.getdbHelper().getDevice(mac.toLowerCase(Locale.ROOT), 0);
                        if (deviceInfo == null) {
                            GSCDeviceInfo newDevice = new GSCDeviceInfo();
                            newDevice.setMac(mac.toLowerCase(Locale.ROOT));
                            newDevice.setIsWlan(0);
                            newDevice.setStatus(1);
                            GSCUtils.getdbHelper().addDevice(newDevice);
                            // A newly added device already has status 1, so the status check below
                            // does not apply to it.
                            continue;
                        }
                        if (deviceInfo.getStatus() == 0) {
                            deviceInfo.setStatus(1);
                            GSCUtils.getdbHelper().updateDeviceStatus(deviceInfo);
                        }
                    }
                }

                if (assistant.zones.size() > 0) {
                    for (Zone zone : assistant.zones) {
                        GSCZoneInfo zoneInfo = new GSCZoneInfo();
                        zoneInfo.setName(zone.name);
                        zoneInfo.setCount(zone.devices.size());
                        // Zones are matched by name. An existing zone's id is reused; otherwise
                        // the zone is added and its new id is used. Either way, the count comes
                        // from the backup's device list.
                        int zoneId = GSCUtils.getdbHelper().getZoneId(zone.name);
                        if (zoneId == -1) {
                            zoneId = GSCUtils.getdbHelper().addZone(zoneInfo);
                        }
                        if (zone.devices != null && zone.devices.size() > 0) {
                            for (String mac : zone.devices) {
                                GSCDeviceInfo deviceInfo = GSCUtils.getdbHelper().getDevice(mac.toLowerCase(Locale.ROOT), 0);
                                if (deviceInfo == null) {
                                    deviceInfo = new GSCDeviceInfo();
                                    deviceInfo.setMac(mac.toLowerCase(Locale.ROOT));
                                    deviceInfo.setIsWlan(0);
                                    deviceInfo.setStatus(1);
                                    GSCUtils.getdbHelper().addDevice(deviceInfo);
                                }
                                GSCLog.i(TAG,"deviceInfo:"+deviceInfo.toString());
                                // A device already flagged as zone-selected is not linked to this
                                // zone. After linking, the flag is set and saved.
                                if (deviceInfo.getZoneSelect() != 1) {
                                    GSCZoneDeviceInfo zoneDeviceInfo = new GSCZoneDeviceInfo();
                                    zoneDeviceInfo.setIsWlan(0);
                                    zoneDeviceInfo.setZoneId(zoneId);
                                    zoneDeviceInfo.setMac(mac.toLowerCase(Locale.ROOT));
                                    GSCUtils.getdbHelper().addZoneDevice(zoneDeviceInfo);
                                    deviceInfo.setIsZoneSelect(1);
                                    GSCUtils.getdbHelper().updateDeviceIsZoneSetting(deviceInfo);
                                }
                            }
                        }
                    }
                }

                // The broadcast is limited to this app's package; its UpdateView action and Import
                // extra tell open screens to refresh after the import.
                Toast.makeText(GSCUtils.getmContext(), "Import success!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setPackage(GSCUtils.getmContext().getPackageName());
                intent.setAction("UpdateView");
                intent.putExtra("info", "Import");
                GSCUtils.getmContext().sendBroadcast(intent);
                GSCLog.i(TAG,"devices size:"+assistant.devices.size()+"zones: "+assistant.zones);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GSCUtils.getmContext(), "Failed to parse file,please make sure the file is in right format!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decompresses into a buffer of twice srcSize, turns srcSize bytes into a string and parses it
     * as a JSON array of Zone objects. The resulting list is only logged.
     */
    public static void readFromString(byte[] minizSrc, int minizSize, int srcSize) {
        GSCLog.i(TAG,"size "+srcSize+", len "+minizSize);
        byte[] minizDst = new byte[srcSize*2];
        int err = GSCUtils.getHttpHelper().getMinizUnCompress(minizSrc,minizSize , minizDst, srcSize);
        GSCLog.i(TAG,"err "+err);


        List<Zone> zoneList = new ArrayList<>();
        Gson gson = new Gson();

        String strJson = GSCUtils.bytesToString(minizDst,srcSize);

        GSCLog.i(TAG,"readFromString strJson size:"+strJson.length()+"strJson: "+strJson);

        JsonParser parser = new JsonParser();
        JsonArray jsonArray  =  parser.parse(strJson).getAsJsonArray();

        for (JsonElement element : jsonArray) {
            zoneList.add(gson.fromJson(element, Zone.class));
        }
        GSCLog.i(TAG,"zoneList size:"+zoneList.size()+"zoneList: "+zoneList);
    }

    /**
     * Reads the file in 1,024-byte chunks. Each chunk is decompressed and parsed as a JSON array
     * of zones. Any exception ends the loop and is logged. The collected list is not returned.
     */
    public static void readFromFile(String pathdir) {
        List<Zone> zoneList = new ArrayList<>();

        File file = new File(pathdir);
        Gson gson = new Gson();
        Log.e(TAG," file.exists():" + file.exists() + ", file:" + file.getAbsolutePath() + ", bufferSize:" + 1024);
        if (file.exists()) {
            Log.e(TAG,"file exit");
            try (FileInputStream fis =  new FileInputStream(file)) {

                byte[] buf = new byte[1024];
                byte[] minbuf = new byte[1024];
                while (fis.read(buf) > 0) {
                    GSCUtils.getHttpHelper().getMinizUnCompress(buf, 1024, minbuf, 1024);

                    String strJson = new String(minbuf);

                    JsonParser parser = new JsonParser();
                    JsonArray jsonArray  =  parser.parse(strJson).getAsJsonArray();

                    for (JsonElement element : jsonArray) {
                        zoneList.add(gson.fromJson(element, Zone.class));
                    }
                    GSCLog.i(TAG,"strJson len:"+strJson.length()+"strJson: "+strJson);
                }
                Log.d(TAG, "exit play loop");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Read PCM to file failed");
            }
        }
    }

    /**
     * Opens the chosen URI. Content larger than 5*1024*1024 = 5,242,880 bytes, as reported by
     * available(), is refused; otherwise it is read into one buffer and passed to readFromString.
     * Returns true once the import was attempted, and false when the stream is null, too large or
     * fails with an I/O error. Parse errors show up as readFromString's toast, not in the return
     * value.
     */
    public static boolean readFromFile2(Uri uri) {
        try (FileInputStream fileInputStream = (FileInputStream) GSCUtils.getmContext().getContentResolver().openInputStream(uri)) {
            if(fileInputStream == null)
                return false;
            GSCLog.i(TAG,"inputStream.available() :"+fileInputStream.available());
            int len = fileInputStream.available();
            if (len > 5*1024*1024)   //5MB
            {
                return false;
            }
            byte[] buffer = new byte[len];
            fileInputStream.read(buffer);
            System.out.println("读取成功：len :"+len);
            readFromString(buffer,len);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
