/*
 * Sets playback devices and zones, the SRTP switch and both playback addresses on a recreated
 * settings screen, then checks that all of them come back after ZoneSteps.nextStart. The device
 * list is driven through select all, cancel all and a single add, so only Lobby_0001 stays chosen.
 * A new zone "Stage" holding Hall_0012 is made on the zones tab and left as the only playback
 * zone. The IPv6 dialog shows which addresses are refused: a unicast IPv4, a port above 65535, a
 * unicast IPv6, and the case where both fields are empty.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.SwitchButton;
import com.cynonex.gsc_assistant.ZoneSteps;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 14: the playback devices and zones, the multicast / RTSP switch and the playback addresses
 * are chosen on the settings screen and come back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSettingActivityTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void settingsAreSavedAndRestoredAtTheNextStart() throws Exception {
        HomeActivity home = ZoneSteps.homeWithManagedDevices();
        ZoneSteps.tap(home.findViewById(R.id.imageButton_setting));
        // The settings activity is built from the intent that home started, because Robolectric
        // only records started activities.
        ActivityController<PlaybackSettingActivity> turned = Robolectric.buildActivity(PlaybackSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The phone is turned first: the screen is made again over the pages the system kept.
        PlaybackSettingActivity settings = turned.recreate().get();
        // Select all gives 2, cancel all gives 0 and one add gives 1, so only Lobby_0001 is kept.
        ZoneSteps.tap(ZoneSteps.inRow(settings, "Select devices", R.id.button_head_select_all));
        shows(settings, "Playback devices ( 2 )");
        ZoneSteps.tap(ZoneSteps.inRow(settings, "Playback devices ( 2 )", R.id.button_head_cancel_all));
        shows(settings, "Playback devices ( 0 )");
        ZoneSteps.tap(ZoneSteps.inRow(settings, "Lobby_0001", R.id.imageButton_node_add));
        shows(settings, "Playback devices ( 1 )");

        ((TabLayout) settings.findViewById(R.id.tab_layout_selectbar)).getTabAt(1).select();
        // The zone made here holds Hall_0012, then select all, cancel all and one add leave
        // "Stage" as the single chosen zone.
        ZoneSteps.newZone(settings, settings.findViewById(R.id.button_pb_zone_new), "Stage", "Hall_0012");
        ZoneSteps.tap(ZoneSteps.inRow(settings, "Select zones", R.id.button_head_select_all));
        shows(settings, "Playback zones ( 1 )");
        ZoneSteps.tap(ZoneSteps.inRow(settings, "Playback zones ( 1 )", R.id.button_head_cancel_all));
        ZoneSteps.tap(ZoneSteps.inRow(settings, "Stage", R.id.imageButton_zone_node_add));
        shows(settings, "Playback zones ( 1 )");

        // The restart check expects the switch unchecked, so this tap turns it off.
        ZoneSteps.tap(settings.findViewById(R.id.switchbutton_isSrtp));

        // The app's own addresses pass the checks.
        ZoneSteps.tap(settings.findViewById(R.id.linearLayout_ipv4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The defaults already in the IPv4 dialog pass its checks, so Confirm closes it.
        ZoneSteps.tap(dialog.findViewById(R.id.confirm_button));
        assertFalse(dialog.isShowing());

        ZoneSteps.tap(settings.findViewById(R.id.linearLayout_ipv6));
        dialog = ShadowDialog.getLatestDialog();
        View ipv4 = dialog.findViewById(R.id.editTextTextIpv4);
        View ipv6 = dialog.findViewById(R.id.editTextTextIpv6);
        View confirm = dialog.findViewById(R.id.confirm_button);
        // Confirm stays enabled with only IPv4 empty and is disabled once both are empty, so one
        // address is enough.
        ZoneSteps.type(ipv4, "");
        assertTrue(confirm.isEnabled());
        ZoneSteps.type(ipv6, "");
        assertFalse(confirm.isEnabled());
        ZoneSteps.type(ipv4, "10.1.1.1:5004");
        ZoneSteps.type(ipv6, "[ff15::1]:5006");
        ZoneSteps.tap(confirm);
        assertTrue(dialog.findViewById(R.id.textView_warning_ipv4).isShown());
        ZoneSteps.type(ipv4, "232.1.1.1:70000");
        ZoneSteps.tap(confirm);
        // Port 70000 is above 65535, so the dialog stays open.
        assertTrue(dialog.isShowing());
        ZoneSteps.type(ipv4, "232.1.1.1:5004");
        ZoneSteps.type(ipv6, "[2001:db8::1]:5006");
        ZoneSteps.tap(confirm);
        // 2001:db8::1 is a unicast address outside ff00::/8, so the IPv6 warning shows.
        assertTrue(dialog.findViewById(R.id.textView_warning_ipv6).isShown());
        ZoneSteps.type(ipv6, "[ff15::1]:5006");
        ZoneSteps.tap(confirm);
        // A multicast address on both sides passes, and the dialog closes.
        assertFalse(dialog.isShowing());
        ZoneSteps.back(home, settings);

        ZoneSteps.nextStart(home);
        PlaybackSettingActivity again = openSettings(home);
        assertFalse(((SwitchButton) again.findViewById(R.id.switchbutton_isSrtp)).isChecked());
        // The addresses come back exactly as typed, with the brackets and ports kept.
        assertEquals("232.1.1.1:5004", ((TextView) again.findViewById(R.id.textView_playback_ipv4)).getText().toString());
        assertEquals("[ff15::1]:5006", ((TextView) again.findViewById(R.id.textView_playback_ipv6)).getText().toString());
        // The delete button shows only for a chosen row, so it being shown proves the choice was
        // kept.
        assertTrue(ZoneSteps.inRow(again, "Lobby_0001", R.id.imageButton_node_del).isShown());
        assertTrue(ZoneSteps.inRow(again, "Stage", R.id.imageButton_zone_node_del).isShown());
    }

    private static PlaybackSettingActivity openSettings(HomeActivity home) {
        ZoneSteps.tap(home.findViewById(R.id.imageButton_setting));
        return ZoneSteps.open(home, PlaybackSettingActivity.class);
    }

    private static void shows(PlaybackSettingActivity settings, String text) {
        // Uses the text itself as the failure message, so a failed check names the label it
        // missed.
        assertNotNull(text, ZoneSteps.text(settings.getWindow().getDecorView(), text));
    }
}
