/*
 * Opens Hall's details, enters a wrong and then a right password in the login dialog, and checks
 * what each attempt leaves in GSCUtils' stored logins, the device row in the database, the
 * details' buttons and the home list's headers. The error shows in a second dialog. That dialog
 * must be cancelled before the same login dialog is typed into again.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the login dialog's Confirm follows its fields, a wrong password shows the error, the
 * right one manages the device and the home screen lists it as managed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailLoginTest {
    /**
     * Hall's MAC, looked up with isWlan 0 in both the stored logins and the device table.
     */
    private static final String HALL = "00:0b:82:00:00:12";

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneManagesTheDevice() throws Exception {
        HomeActivity home = DeviceScreens.searched(AppHarness.TWO_DEVICES, "Lobby", "Hall");
        AppHarness.click(DeviceScreens.row(home, "Hall"));
        DeviceDetailActivity detail = DeviceScreens.opened(home, DeviceDetailActivity.class);
        AppHarness.click(detail.findViewById(R.id.imageButton_login));
        GSCAlertDialog login = DeviceScreens.dialog();
        View confirm = login.findViewById(R.id.confirm_button);
        // Confirm stays disabled until both name and password hold text, and the two asserts check
        // each step of that.
        assertFalse(confirm.isEnabled());
        DeviceScreens.type(login, R.id.editTextTextPersonName, "admin");
        assertFalse("Confirm with no password", confirm.isEnabled());
        DeviceScreens.type(login, R.id.editTextTextPassword, "admin");
        assertTrue(confirm.isEnabled());

        // "admin" is wrong for Hall, whose password later in this test is "secret".
        AppHarness.click(confirm);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_error_tips).getVisibility());
        // DeviceScreens.dialog() now returns the error dialog, whose title carries the error text.
        assertEquals(detail.getString(R.string.dialog_login_err_tips), DeviceScreens.dialog().getTitleText());
        // A failed login stores nothing for Hall.
        assertNull(GSCUtils.findGSCUser(HALL, 0));
        // Cancelling the error dialog leaves the login dialog open with its fields, ready to
        // retype.
        AppHarness.click(DeviceScreens.dialog().findViewById(R.id.cancel_button));

        DeviceScreens.type(login, R.id.editTextTextPassword, "secret");
        DeviceScreens.type(login, R.id.editTextTextRemark_login, "Stage");
        AppHarness.click(confirm);
        assertFalse(login.isShowing());
        assertEquals("secret", GSCUtils.findGSCUser(HALL, 0).getPassword());
        GSCDeviceInfo stored = GSCUtils.getdbHelper().getDevice(HALL, 0);
        // After a login the stored row has status 2; DeviceDetailRemoveTest checks 0 after
        // removal.
        assertEquals(2, stored.getStatus());
        assertEquals("Stage", stored.getNote());
        assertTrue(stored.getLogintime() > 0);
        // The login reaches the device as a GET /volume sent with user admin.
        assertTrue(AppHarness.standInSaid("http Hall: GET /volume user admin"));
        // Once managed, the details swap the login button for the volume button.
        assertEquals(View.GONE, detail.findViewById(R.id.imageButton_login).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageButton_volume).getVisibility());

        DeviceScreens.back(detail, home);
        View hall = DeviceScreens.row(home, "Hall");
        // The managed header is matched with startsWith because it holds more than the bare
        // string, while the unmanaged header is compared whole.
        assertTrue(DeviceScreens.header(hall).startsWith(home.getString(R.string.managed_devices)));
        assertEquals("Online", DeviceScreens.status(hall));
        assertEquals(home.getString(R.string.unmanaged_devices), DeviceScreens.header(DeviceScreens.row(home, "Lobby")));
    }
}
