package com.cynonex.gsc_assistant.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 2: the devices tab searches when it opens and on both refresh buttons; found devices show
 * under their header, and the empty state shows when nothing answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void emptyStateThenBothRefreshButtonsFindTheDevices() throws Exception {
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        View refresh = home.findViewById(R.id.button_no_device_fresh);
        AppHarness.waitFor("the empty state", 20000, () -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.text_title_search_no_device),
                ((TextView) home.findViewById(R.id.textView_search_tips_title)).getText().toString());

        // Started only now, so the first search had nothing to answer it.
        AppHarness.startStandIn(AppHarness.TWO_DEVICES);
        AppHarness.click(refresh);
        AppHarness.waitFor("both rows", 20000, () -> DeviceScreens.row(home, "Lobby") != null
                && DeviceScreens.row(home, "Hall") != null);
        View lobby = DeviceScreens.row(home, "Lobby");
        assertEquals(home.getString(R.string.unmanaged_devices), DeviceScreens.header(lobby));
        // An empty string means the row's status view is not visible, as DeviceScreens.status
        // reports it.
        assertEquals("", DeviceScreens.status(lobby));
        AppHarness.waitFor("the labels", 10000, () -> AppHarness.standInSaid("http Hall: GET /label"));

        View fresh = home.findViewById(R.id.fresh_btn);
        AppHarness.waitFor("the title refresh", 10000, () -> fresh.getVisibility() == View.VISIBLE);
        // Lines starting with "discovery" so far; if 3 were printed before the tap, the wait below
        // needs a fourth.
        int queries = AppHarness.standInLines("discovery").size();
        AppHarness.click(fresh);
        AppHarness.waitFor("a second search", 10000, () -> AppHarness.standInLines("discovery").size() > queries);
        AppHarness.waitFor("the rows again", 20000, () -> fresh.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.unmanaged_devices), DeviceScreens.header(DeviceScreens.row(home, "Hall")));

        // The system destroys the screen while a search runs: the search ends without a crash.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Collects exceptions thrown on any thread that lacks its own handler, such as the app's
        // worker threads.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        AppHarness.click(fresh);
        AppHarness.launched.pause().stop().destroy();
        Thread.sleep(5000);
        // Comparing the list's text to "[]" puts any collected crash into the failure message.
        assertEquals("[]", crashes.toString());
    }
}
