/*
 * Logs in to both devices, opens the managed devices screen, selects all and sets volume 10 on
 * both. It then clears the selection, selects Hall alone and deletes it. The checks cover the
 * requests sent, the stored volume and logins, the manager's rows and the home list's headers.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.SeekBar;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: the managed devices' manager sets the volume of all selected devices and removes the
 * selected ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesManageActivityTest {
    private static final String LOBBY = "00:0b:82:00:00:01";
    private static final String HALL = "00:0b:82:00:00:12";

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void selectAllSetsTheVolumeAndSelectedDevicesAreRemoved() throws Exception {
        // Both devices must be managed before the manager opens, since its list holds only managed
        // devices.
        HomeActivity home = DeviceScreens.searched(AppHarness.TWO_DEVICES, "Lobby", "Hall");
        DeviceScreens.back(DeviceScreens.logIn(home, "Lobby", "admin"), home);
        DeviceScreens.back(DeviceScreens.logIn(home, "Hall", "secret"), home);
        AppHarness.click(home.findViewById(R.id.imageButton_manager));
        DevicesManageActivity manage = DeviceScreens.opened(home, DevicesManageActivity.class);

        // Selecting all here lets the one volume dialog reach both devices.
        AppHarness.click(manage.findViewById(R.id.imageButton_select_all));
        assertTrue(selected(manage, "Lobby") && selected(manage, "Hall"));
        AppHarness.click(manage.findViewById(R.id.imageButton_volume_manage));
        GSCAlertDialog volume = DeviceScreens.dialog();
        ((SeekBar) volume.getContentView().findViewById(R.id.seekBar_volume)).setProgress(10);
        AppHarness.click(volume.getContentView().findViewById(R.id.button_volume_ok));
        // The two requests may arrive in either order, so the wait checks for both.
        AppHarness.waitFor("both volumes", 5000, () -> AppHarness.standInSaid("http Lobby: POST /volume?value=10")
                && AppHarness.standInSaid("http Hall: POST /volume?value=10"));
        assertEquals(10, GSCUtils.getdbHelper().getDevice(HALL, 0).getVolume());

        // A second select-all tap clears every selection, which is why only Hall is checked after
        // tapping its row.
        AppHarness.click(manage.findViewById(R.id.imageButton_select_all));
        AppHarness.click(DeviceScreens.row(manage, "Hall"));
        assertTrue(selected(manage, "Hall") && !selected(manage, "Lobby"));
        AppHarness.click(manage.findViewById(R.id.imageButton_multi_delete));
        AppHarness.click(DeviceScreens.dialog().getContentView().findViewById(R.id.button_del));
        // The deleted row leaves the manager's list at once.
        assertNull(DeviceScreens.row(manage, "Hall"));
        assertNull(GSCUtils.findGSCUser(HALL, 0));
        // Lobby, not selected, keeps its login.
        assertNotNull(GSCUtils.findGSCUser(LOBBY, 0));

        DeviceScreens.back(manage, home);
        assertEquals(home.getString(R.string.unmanaged_devices), DeviceScreens.header(DeviceScreens.row(home, "Hall")));
        // The managed header is matched with startsWith, while the unmanaged header is compared
        // whole.
        assertTrue(DeviceScreens.header(DeviceScreens.row(home, "Lobby")).startsWith(home.getString(R.string.managed_devices)));
    }

    /**
     * Reads the row's node_selector check box; the row must exist, since a missing row returns
     * null.
     */
    private static boolean selected(DevicesManageActivity manage, String name) {
        return ((CheckBox) DeviceScreens.row(manage, name).findViewById(R.id.node_selector)).isChecked();
    }
}
