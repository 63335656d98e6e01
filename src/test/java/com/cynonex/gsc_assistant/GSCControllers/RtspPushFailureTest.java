package com.cynonex.gsc_assistant.GSCControllers;

import com.cynonex.gsc_assistant.Activitys.PlaybackSettingActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Job 16's RTSP push failing: the device that should take the push is taken out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.AudioService.class)
public class RtspPushFailureTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void aPushWithNoAnswerTakesTheDeviceOut() throws Exception {
        // The devices' RTSP port takes the connection but never answers; the stand-in's own RTSP
        // listener is moved out of the way.
        try (ServerSocket deaf = new ServerSocket(8554, 16, InetAddress.getByName(AppHarness.host()))) {
            ActivityController<PlaybackSettingActivity> setting = PlaybackHarness.chooseDevices(true, "--rtsp-port", "8555");
            PlaybackHarness.start(setting, R.id.imageButton_play_setting);
            // Hall must be enabled first, or the later disable would prove nothing about the push.
            AppHarness.waitFor("Hall enabled", 5000, () -> PlaybackHarness.playbackRequests("enable").stream()
                    .anyMatch(line -> line.startsWith("http Hall:")));
            // The disable can only follow the push giving up on the silent port, so this waits
            // three times longer than the enable.
            AppHarness.waitFor("Hall taken out", 15000, () -> PlaybackHarness.playbackRequests("disable").stream()
                    .anyMatch(line -> line.startsWith("http Hall:")));
        }
    }
}
