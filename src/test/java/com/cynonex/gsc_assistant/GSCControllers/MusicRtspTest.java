package com.cynonex.gsc_assistant.GSCControllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.cynonex.gsc_assistant.Activitys.PlaybackSettingActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Job 16 in RTSP mode, from PlaybackSettingActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.AudioService.class)
public class MusicRtspTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void rtspSwitchPushesToTheFirstDeviceAndStops() throws Exception {
        // true turns the RTSP switch on; the settings screen stays open, and its controller is
        // used to start.
        ActivityController<PlaybackSettingActivity> setting = PlaybackHarness.chooseDevices(true);
        ImageButton play = setting.get().findViewById(R.id.imageButton_play_setting);
        ServiceController<MyRecordService> service = PlaybackHarness.start(setting, R.id.imageButton_play_setting);

        // Hall (GSC3516) comes first by model and takes the push.
        assertEquals(2, PlaybackHarness.playbackRequests("enable").size());
        // Only Hall's request must carry this push string; the other enable is counted but not
        // matched.
        String push = "enable music to " + PlaybackHarness.address() + " source " + GSCUtils.getLocalHostIp() + " rtsp_push enable";
        assertTrue(PlaybackHarness.playbackRequests("enable").stream()
                .anyMatch(line -> line.startsWith("http Hall:") && line.contains(push)));
        assertTrue(AppHarness.standInLines("rtsp ").stream().anyMatch(line -> line.contains(
                "ANNOUNCE rtsp://" + AppHarness.host() + ":8554/mobile_music") && line.contains("(sdp: opus track)")));
        PlaybackHarness.assertToneArrives("rtsp ");
        assertEquals(R.drawable.home_music_pause, PlaybackHarness.icon(play));

        PlaybackHarness.tap(play);
        PlaybackHarness.assertServiceStops(service, "TEARDOWN");
        assertEquals(2, PlaybackHarness.playbackRequests("disable").size());
        AppHarness.waitFor("the play button back", 5000, () -> play.isEnabled()
                && PlaybackHarness.icon(play) == R.drawable.home_music_play);
    }
}
