package com.cynonex.gsc_assistant.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.ZoneSteps;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the zones tab lists each zone with its online and device counts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceZoneFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void zonesTabCountsDevicesAndOnlineDevices() throws Exception {
        HomeActivity home = ZoneSteps.homeWithManagedDevices();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppHarness.idle();
        View newZone = home.findViewById(R.id.button_zone_new);
        assertTrue(newZone.isShown());

        ZoneSteps.newZone(home, newZone, "Front", "Lobby_0001", "Hall_0012");
        ZoneSteps.newZone(home, home.findViewById(R.id.new_btn), "Back");
        // The count is split over two views: the online view holds the bare number and the device
        // view the rest, so Front with its two devices online reads "2" and "/2)".
        assertEquals("2", countOf(home, "Front", R.id.textView_online_count));
        assertEquals("/2)", countOf(home, "Front", R.id.textView_device_count));
        assertEquals("/0)", countOf(home, "Back", R.id.textView_device_count));

        // The devices go away: a new search finds nothing, and the zone keeps its devices with
        // none online.
        AppHarness.stopStandIn();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        AppHarness.click(home.findViewById(R.id.fresh_btn));
        // The wait ends when fresh_btn is shown again, which the test takes as the end of the
        // search.
        AppHarness.waitFor("the search to end", 30000, () -> home.findViewById(R.id.fresh_btn).isShown());
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppHarness.idle();
        assertEquals("0", countOf(home, "Front", R.id.textView_online_count));
        assertEquals("/2)", countOf(home, "Front", R.id.textView_device_count));

        // The screen is turned (recreated); a zone made then shows in the list.
        AppHarness.launched.recreate();
        // recreate replaces the activity, so the new one is read from the controller and home is
        // no longer used for lookups.
        HomeActivity turned = AppHarness.launched.get();
        ZoneSteps.newZone(turned, turned.findViewById(R.id.new_btn), "Side");
        assertEquals("/0)", countOf(turned, "Side", R.id.textView_device_count));
    }

    private static String countOf(HomeActivity home, String zone, int id) {
        return ((TextView) ZoneSteps.inRow(home, zone, id)).getText().toString();
    }
}
