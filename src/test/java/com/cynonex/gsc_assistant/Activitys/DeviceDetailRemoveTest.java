/*
 * Logs in to Lobby, removes it from the details with the delete dialog, and checks that the stored
 * login is gone, the device row's status is back to 0 and the login button shows again. The home
 * list and a second search must both keep Lobby under the unmanaged header.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: removing a managed device makes it unmanaged and forgets its login. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailRemoveTest {
    private static final String LOBBY = "00:0b:82:00:00:01";

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void removedDeviceIsUnmanagedAndItsLoginForgotten() throws Exception {
        HomeActivity home = DeviceScreens.searched(AppHarness.TWO_DEVICES, "Lobby", "Hall");
        DeviceDetailActivity detail = DeviceScreens.logIn(home, "Lobby", "admin");
        AppHarness.click(detail.findViewById(R.id.button_del_device));
        AppHarness.click(DeviceScreens.dialog().getContentView().findViewById(R.id.button_del));
        assertNull(GSCUtils.findGSCUser(LOBBY, 0));
        // The device row stays in the database; only its status goes back to 0.
        assertEquals(0, GSCUtils.getdbHelper().getDevice(LOBBY, 0).getStatus());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageButton_login).getVisibility());

        DeviceScreens.back(detail, home);
        assertEquals(home.getString(R.string.unmanaged_devices), DeviceScreens.header(DeviceScreens.row(home, "Lobby")));
        View fresh = home.findViewById(R.id.fresh_btn);
        AppHarness.click(fresh);
        // fresh_btn shows again when the search ends, and the wait uses that as its signal.
        AppHarness.waitFor("a second search", 20000, () -> fresh.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.unmanaged_devices), DeviceScreens.header(DeviceScreens.row(home, "Lobby")));
        // Only the login made by DeviceScreens.logIn reaches Lobby; the second search no longer
        // logs in, because the login is forgotten.
        assertEquals(1, AppHarness.standInLines("http Lobby: POST /login").size());
    }
}
