/*
 * Logs in to Cafe, found on its Wi-Fi interface, with the stored password admin, sets a note and
 * drags the volume slider, checking the requests the device receives and the row stored in the
 * database. A second search must log in again with the stored login, show the note in place of the
 * name, and reopen the details with note and volume intact. Between slider drags, main-looper time
 * is advanced so that posted toast dismissals run.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Jobs 6 and 7 on a device found on its Wi-Fi interface: the note and the volume reach the device
 * and the database with the stored login, the next search logs in with it again, and both show
 * again when the screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailNoteVolumeTest {
    /**
     * Each "--device" is followed by one comma-separated entry; Cafe's has a seventh field, 1,
     * which the class comment ties to the Wi-Fi interface, and Lobby's has six.
     */
    private static final String[] DEVICES = {
            "--device", "Lobby,00:0b:82:00:00:01,GSC3510,admin,admin,1.0.3",
            "--device", "Cafe,00:0b:82:00:00:04,GSC3510,admin,admin,1.0.0,1"};

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void noteAndVolumeReachTheWifiDeviceAndShowAgain() throws Exception {
        HomeActivity home = DeviceScreens.searched(DEVICES, "Lobby", "Cafe");
        DeviceDetailActivity detail = DeviceScreens.logIn(home, "Cafe", "admin");
        AppHarness.click(detail.findViewById(R.id.linearLayout_remark));
        GSCAlertDialog note = DeviceScreens.dialog();
        DeviceScreens.type(note, R.id.editTextTextRemark, "Front desk");
        AppHarness.click(note.findViewById(R.id.confirm_button));
        // Exactly one POST /label with the stored user shows one confirm sent one request.
        assertEquals(1, AppHarness.standInLines("http Cafe: POST /label label=Front desk user admin").size());
        assertEquals("Front desk", ((TextView) detail.findViewById(R.id.textView_devnote_content)).getText().toString());

        AppHarness.click(detail.findViewById(R.id.imageButton_volume));
        SeekBar volume = DeviceScreens.dialog().getContentView().findViewById(R.id.seekBar_volume);
        // The top and bottom limit toasts shown in quick succession both close.
        DeviceScreens.drag(volume, 15);
        // Keeps the dialog that is latest right after the drag to 15, before the drag to 0 opens
        // another one.
        Dialog topToast = ShadowDialog.getLatestDialog();
        DeviceScreens.drag(volume, 0);
        // Advances the main looper by 300 ms so the delayed dismissals posted by the toasts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(topToast.isShowing());
        // 9 lies between the limits, so this drag only sends the value.
        DeviceScreens.drag(volume, 9);
        AppHarness.waitFor("the volume", 5000, () -> AppHarness.standInSaid("http Cafe: POST /volume?value=9 user admin"));
        // The row is looked up by the key GSCUtils.getOtherMac gives for Cafe's listed MAC with 1,
        // and by 0 as the second key, not by the MAC as listed.
        GSCDeviceInfo stored = GSCUtils.getdbHelper().getDevice(GSCUtils.getOtherMac("00:0b:82:00:00:04", 1), 0);
        assertEquals("Front desk", stored.getNote());
        assertEquals(9, stored.getVolume());

        DeviceScreens.back(detail, home);
        View fresh = home.findViewById(R.id.fresh_btn);
        AppHarness.click(fresh);
        AppHarness.waitFor("the search", 20000, () -> fresh.getVisibility() == View.VISIBLE);
        // Two logins: one made by DeviceScreens.logIn and one made by the new search from the
        // stored login.
        assertEquals(2, AppHarness.standInLines("http Cafe: POST /login user admin").size());
        View cafe = DeviceScreens.row(home, "Cafe");
        // The row's name field shows the note instead of the device name.
        assertEquals("Front desk", ((TextView) cafe.findViewById(R.id.textView_name)).getText().toString());
        assertEquals("Online", DeviceScreens.status(cafe));
        AppHarness.click(cafe);
        DeviceDetailActivity again = DeviceScreens.opened(home, DeviceDetailActivity.class);
        assertEquals("Front desk", ((TextView) again.findViewById(R.id.textView_devnote_content)).getText().toString());
        AppHarness.click(again.findViewById(R.id.imageButton_volume));
        // The slider starts at the stored 9, not at its default.
        assertEquals(9, ((SeekBar) DeviceScreens.dialog().getContentView().findViewById(R.id.seekBar_volume)).getProgress());
    }
}
