/*
 * Searches for Lobby and Hall, opens Lobby's details by tapping its row and Hall's by tapping the
 * row's imageView_details, then compares each detail list's six texts in order. Going back to home
 * between the two is needed so that DeviceScreens.opened finds the activity started from home.
 * Both lists expect the same AppHarness.host() value in the third row.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: a device row and its details icon open DeviceDetailActivity with the device's six rows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void aRowAndADetailsIconOpenTheirDevicesDetails() throws Exception {
        HomeActivity home = DeviceScreens.searched(AppHarness.TWO_DEVICES, "Lobby", "Hall");
        AppHarness.click(DeviceScreens.row(home, "Lobby"));
        DeviceDetailActivity lobby = DeviceScreens.opened(home, DeviceDetailActivity.class);
        // The expected values are the ones the device entries in AppHarness.TWO_DEVICES give
        // Lobby, with the MAC written in lower case.
        assertEquals(Arrays.asList("GSC3510", "00:0b:82:00:00:01", AppHarness.host(), "1.0.3", "V1.0", "HTTP"), rows(lobby));
        DeviceScreens.back(lobby, home);

        // Tapping the icon inside the row, rather than the row itself, checks that this second
        // entry point opens the same screen.
        AppHarness.click(DeviceScreens.row(home, "Hall").findViewById(R.id.imageView_details));
        DeviceDetailActivity hall = DeviceScreens.opened(home, DeviceDetailActivity.class);
        assertEquals(Arrays.asList("GSC3516", "00:0b:82:00:00:12", AppHarness.host(), "1.0.5", "V1.0", "HTTP"), rows(hall));
    }

    /**
     * Collects textView_item_content from each child the ListView has laid out. getChildCount
     * counts only the laid-out rows, so all six must fit on the test screen, or the list comes
     * back short and the equality check fails.
     */
    private static List<String> rows(DeviceDetailActivity detail) {
        ListView list = detail.findViewById(R.id.listview_device_detail);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            values.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_item_content)).getText().toString());
        }
        return values;
    }
}
