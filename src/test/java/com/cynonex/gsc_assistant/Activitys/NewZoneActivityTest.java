/*
 * Starts from a home screen with managed devices and creates a zone with the editor from the zone
 * tab. It adds and removes Lobby_0001, toggles the associate-all button three times, saves "Main
 * Hall" and reads the device count in the home row. A second editor, opened from new_btn, tries
 * "MainHall" and is refused as a duplicate. Emptying the name disables Save. The saved row is
 * found as "MainHall" although "Main Hall" was typed, and the clash shows that the second name
 * counts as the same one.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.ZoneSteps;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: a new zone, its devices associated and untied, and the names the editor refuses. */
@RunWith(RobolectricTestRunner.class)
public class NewZoneActivityTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void newZoneWithDevicesAndRefusedNames() throws Exception {
        HomeActivity home = ZoneSteps.homeWithManagedDevices();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ZoneSteps.tap(home.findViewById(R.id.button_zone_new));
        NewZoneActivity editor = ZoneSteps.open(home, NewZoneActivity.class);
        View save = editor.findViewById(R.id.button_title_save);
        View all = editor.findViewById(R.id.imageButton_new_zone_associated);
        // Save is disabled while the name is empty.
        assertFalse(save.isEnabled());

        ZoneSteps.type(editor.findViewById(R.id.editTextText_zonename), "Main Hall");
        ZoneSteps.tap(ZoneSteps.inRow(editor, "Lobby_0001", R.id.imageButton_node_add));
        assertNotNull(ZoneSteps.text(editor.getWindow().getDecorView(), "Associated devices ( 1 )"));
        ZoneSteps.tap(ZoneSteps.inRow(editor, "Lobby_0001", R.id.imageButton_node_del));
        assertNotNull(ZoneSteps.text(editor.getWindow().getDecorView(), "Associated devices ( 0 )"));
        // The all button toggles: the first tap associates every device, the second clears them,
        // and the third associates all again before saving.
        ZoneSteps.tap(all);
        assertNotNull(ZoneSteps.text(editor.getWindow().getDecorView(), "All devices are associated"));
        ZoneSteps.tap(all);
        assertNotNull(ZoneSteps.text(editor.getWindow().getDecorView(), "Associated devices ( 0 )"));
        ZoneSteps.tap(all);
        // The title bar leaves the Save button its full height, so that its word is not cut off.
        assertTrue(save.getHeight() >= save.getMinimumHeight());
        ZoneSteps.tap(save);
        ZoneSteps.result(home, editor);
        // With every device associated, the row's count view reads exactly "/2)" for the two
        // devices.
        assertEquals("/2)", ((TextView) ZoneSteps.inRow(home, "MainHall", R.id.textView_device_count)).getText().toString());

        ZoneSteps.tap(home.findViewById(R.id.new_btn));
        NewZoneActivity second = ZoneSteps.open(home, NewZoneActivity.class);
        ZoneSteps.type(second.findViewById(R.id.editTextText_zonename), "MainHall");
        ZoneSteps.tap(second.findViewById(R.id.button_title_save));
        assertEquals("A zone with this name already exists", ShadowToast.getTextOfLatestToast());
        // A refused save shows the toast and keeps the editor open.
        assertFalse(second.isFinishing());
        ZoneSteps.type(second.findViewById(R.id.editTextText_zonename), "");
        assertFalse(second.findViewById(R.id.button_title_save).isEnabled());
        // Going back leaves the second editor without a zone being saved.
        ZoneSteps.back(home, second);
    }
}
