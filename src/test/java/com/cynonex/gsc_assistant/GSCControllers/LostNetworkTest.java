package com.cynonex.gsc_assistant.GSCControllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageButton;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Job 16 stopped by the network going away. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.AudioService.class)
public class LostNetworkTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void losingTheNetworkStopsPlayback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = PlaybackHarness.homeWithDevicesChosen();
        ImageButton play = home.get().findViewById(R.id.imageButton_play);
        ServiceController<MyRecordService> service = PlaybackHarness.start(home, R.id.imageButton_play);
        AppHarness.waitFor("the stream", 10000, () -> AppHarness.standInSaid("rtp "));

        // The active network is cleared before the broadcast, so whatever the broadcast triggers
        // finds no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PlaybackHarness.assertServiceStops(service, "stream stopped");
        assertEquals(0, PlaybackSettingUtils.getPlayState());
        // The button's drawable resource id, read through PlaybackHarness.icon, must be the play
        // icon again.
        assertEquals(R.drawable.home_music_play, PlaybackHarness.icon(play));
    }
}
