package com.cynonex.gsc_assistant.GSCControllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;
import android.widget.ImageButton;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Job 16 in multicast mode, from the play panel, with the scheduled search while playing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.AudioService.class)
public class MusicMulticastTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void playPanelStreamsToTheAddressKeepsDevicesPlayingAndStops() throws Exception {
        ActivityController<HomeActivity> home = PlaybackHarness.homeWithDevicesChosen();
        ImageButton play = home.get().findViewById(R.id.imageButton_play);
        ServiceController<MyRecordService> service = PlaybackHarness.start(home, R.id.imageButton_play);

        // One enable per chosen device.
        assertEquals(2, PlaybackHarness.playbackRequests("enable").size());
        for (String line : PlaybackHarness.playbackRequests("enable")) {
            assertTrue(line, line.contains("enable music to " + PlaybackHarness.address()
                    + " source " + GSCUtils.getLocalHostIp() + " rtsp_push disable"));
        }
        PlaybackHarness.assertToneArrives("rtp ");
        // SOURCES gets the source of each AudioRecord the provider served, so a single entry means
        // no other source was read.
        assertEquals(Collections.singleton(MediaRecorder.AudioSource.REMOTE_SUBMIX), PlaybackHarness.SOURCES);
        assertEquals(R.drawable.home_music_pause, PlaybackHarness.icon(play));
        assertEquals("Playing", PlaybackHarness.status(home.get(), "Lobby"));
        assertEquals("Playing", PlaybackHarness.status(home.get(), "Hall"));

        // Lobby, last logged in a month ago, is stopped by another controller: the scheduled
        // search finds it idle and starts it again.
        GSCDeviceInfo lobby = GSCUtils.getdbHelper().getDevice("00:0b:82:00:00:01", 0);
        // 30L keeps the product in long: 30 × 24 × 3600 × 1000 is 2,592,000,000, above the int
        // maximum of 2,147,483,647.
        lobby.setLogintime(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        GSCUtils.getdbHelper().updateDeviceLoginTime(lobby);
        PlaybackHarness.stopElsewhere(18081, "admin:admin");
        // Two Lobby enables mean the first start plus the restart.
        AppHarness.waitFor("Lobby started again", 20000, () -> PlaybackHarness.playbackRequests("enable").stream()
                .filter(line -> line.startsWith("http Lobby:")).count() == 2);

        // Counted before the tap so that only the disables the tap causes are checked: with 1
        // before, 3 are expected after.
        int disabled = PlaybackHarness.playbackRequests("disable").size();
        PlaybackHarness.tap(play);
        PlaybackHarness.assertServiceStops(service, "stream stopped");
        assertEquals(disabled + 2, PlaybackHarness.playbackRequests("disable").size());
        AppHarness.waitFor("the play button back", 5000, () -> play.isEnabled()
                && PlaybackHarness.icon(play) == R.drawable.home_music_play);
        assertEquals("Online", PlaybackHarness.status(home.get(), "Lobby"));
        assertEquals("Online", PlaybackHarness.status(home.get(), "Hall"));
    }
}
