package com.cynonex.gsc_assistant.GSCControllers;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.Utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/** Job 16 stopped by the maximum playback time, a custom minute saved earlier. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.AudioService.class)
public class AutoStopTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void playbackStopsWhenTheMinutesRunOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With "time" set to "1", the countdown runs for one minute, which is the thread name
        // timers() looks for.
        SPUtils.put(app, "timeIndex", 6);
        SPUtils.put(app, "time", "1");
        ActivityController<HomeActivity> home = PlaybackHarness.homeWithDevicesChosen();
        ServiceController<MyRecordService> service = PlaybackHarness.start(home, R.id.imageButton_play);
        List<Thread> timer = timers();
        // There must be exactly one countdown thread; a second would mean the timer started twice.
        assertEquals(1, timer.size());

        // Refreshes while playing (the settings screen opened and left) leave the countdown running.
        PlaybackHarness.back(PlaybackHarness.openSettings(home), home);
        Thread.sleep(500);
        // The same thread set means the refresh neither restarted nor added a countdown.
        assertEquals(timer, timers());

        // The minute runs out. The Timer keeps real time, so its task is run now, on a thread of
        // its own as on the timer's.
        Constructor<?> task = Class.forName(PlaybackSettingUtils.class.getName() + "$1").getDeclaredConstructor();
        task.setAccessible(true);
        // A TimerTask is a Runnable, so a plain thread can run it.
        Thread timesUp = new Thread((TimerTask) task.newInstance());
        timesUp.setDaemon(true);
        timesUp.start();
        PlaybackHarness.assertServiceStops(service, "stream stopped");
        assertEquals(0, PlaybackSettingUtils.getPlayState());
        // One disable request per chosen device.
        assertEquals(2, PlaybackHarness.playbackRequests("disable").size());
    }

    /** The live timer threads counting one minute. */
    private static List<Thread> timers() {
        List<Thread> found = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matched by the exact thread name, so renaming the countdown's thread breaks this.
            if (thread.getName().equals("1 minutes") && thread.isAlive()) {
                found.add(thread);
            }
        }
        return found;
    }
}
