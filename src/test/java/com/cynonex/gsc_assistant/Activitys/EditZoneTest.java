/*
 * Creates zone Front with two managed devices, then edits it: a zone volume of 9 must reach both
 * devices, and a rename to Stage with Hall removed must save. Reopening Stage must show the volume
 * 9 again before the zone is deleted. ZoneSteps.result returns each editor's result to home before
 * home's text is checked.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.UniversalEditText;
import com.cynonex.gsc_assistant.ZoneSteps;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: tapping a zone edits it: zone volume to every device, rename, untie, delete. */
@RunWith(RobolectricTestRunner.class)
public class EditZoneTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void editZoneVolumeRenameAndDelete() throws Exception {
        // Zones can only hold managed devices, so the helper returns a home screen where both are
        // managed.
        HomeActivity home = ZoneSteps.homeWithManagedDevices();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ZoneSteps.newZone(home, home.findViewById(R.id.button_zone_new), "Front", "Lobby_0001", "Hall_0012");

        NewZoneActivity editor = edit(home, "Front");
        // The editor opens with the zone's name already filled in.
        assertEquals("Front", ((UniversalEditText) editor.findViewById(R.id.editTextText_zonename)).getEditText().toString());
        SeekBar volume = volumeDialog(editor);
        volume.setProgress(9);
        // The volume dialog has no helper here, so its OK button is found through the latest
        // dialog.
        ZoneSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_volume_ok));
        // One OK sends the volume to every device in the zone, and the two requests are awaited
        // together.
        AppHarness.waitFor("the volume on both devices", 10000,
                () -> AppHarness.standInSaid("http Lobby: POST /volume?value=9")
                        && AppHarness.standInSaid("http Hall: POST /volume?value=9"));

        ZoneSteps.type(editor.findViewById(R.id.editTextText_zonename), "Stage");
        // Removing Hall before saving leaves the zone with one device.
        ZoneSteps.tap(ZoneSteps.inRow(editor, "Hall_0012", R.id.imageButton_node_del));
        ZoneSteps.tap(editor.findViewById(R.id.button_title_save));
        ZoneSteps.result(home, editor);
        // The old name is gone, so the rename replaced the zone rather than adding one.
        assertNull(ZoneSteps.text(home.getWindow().getDecorView(), "Front"));
        // "/1)" is the end of the count text for the one device left.
        assertEquals("/1)", ((TextView) ZoneSteps.inRow(home, "Stage", R.id.textView_device_count)).getText().toString());

        NewZoneActivity again = edit(home, "Stage");
        // The zone keeps volume 9 after saving and reopening.
        assertEquals(9, volumeDialog(again).getProgress());
        // The volume dialog is closed first so that the delete tap reaches the editor.
        ShadowDialog.getLatestDialog().dismiss();
        ZoneSteps.tap(again.findViewById(R.id.button_del_zone));
        ZoneSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_del));
        ZoneSteps.result(home, again);
        assertNull(ZoneSteps.text(home.getWindow().getDecorView(), "Stage"));
        // With its only zone deleted, the tab shows the new-zone button again.
        assertTrue(home.findViewById(R.id.button_zone_new).isShown());
    }

    /**
     * Finds the zone row by its text and taps it, which opens NewZoneActivity on that zone.
     */
    private static NewZoneActivity edit(HomeActivity home, String zone) {
        ZoneSteps.tap(ZoneSteps.row(ZoneSteps.text(home.getWindow().getDecorView(), zone)));
        return ZoneSteps.open(home, NewZoneActivity.class);
    }

    /**
     * Opens the zone volume dialog from the editor and returns its slider.
     */
    private static SeekBar volumeDialog(NewZoneActivity editor) {
        ZoneSteps.tap(editor.findViewById(R.id.imageButton_new_zone_volume));
        return ((GSCAlertDialog) ShadowDialog.getLatestDialog()).getContentView().findViewById(R.id.seekBar_volume);
    }
}
