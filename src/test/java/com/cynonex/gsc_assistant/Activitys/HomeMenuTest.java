package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCUser;
import com.cynonex.gsc_assistant.model.GSCZoneDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's menu: Export shares a backup of the zones and devices, and Import from storage
 * puts that backup into an app whose data was cleared; both tabs show what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private static final String LOBBY = "00:0b:82:00:00:01";
    private static final String HALL = "00:0b:82:00:00:12";
    /** Takes more bytes in UTF-8 than it has characters, and compresses badly. */
    private static final String NAME = "浦东环球金融中心三十八层东侧多功能会议厅、贵宾接待室与北翼走廊的吊顶扬声器组（背景音乐及紧急广播）";

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void exportedZonesImportIntoAnEmptyApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startStandIn(AppHarness.TWO_DEVICES);
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        GSCAssistantDBHelper db = GSCUtils.getdbHelper();
        // Discovery has to store both devices before addZone runs, because addZone reads each
        // device back with getDevice and changes it; a missing device would be null there.
        AppHarness.waitFor("both devices", 30000, () -> db.getDevice(HALL, 0) != null && db.getDevice(LOBBY, 0) != null);
        // Export is checked before any zone exists; menuItem opens the popup again on every call.
        assertFalse("Export with no zones", menuItem(home, R.string.text_menu_export).isEnabled());

        // Both devices managed, in two zones; a name in other letters takes more bytes than
        // characters.
        manage(LOBBY);
        // Two users are stored, so the count of 2 after the import shows that the backup carried
        // both logins.
        manage(HALL);
        addZone(db, "Lobby", LOBBY);
        addZone(db, NAME, HALL);
        // The export starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent; reading its
        // EXTRA_STREAM through the content resolver gets the bytes that a receiving app would get.
        AppHarness.click(menuItem(home, R.string.text_menu_export));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] backup;
        try (InputStream in = app.getContentResolver().openInputStream(shared)) {
            backup = in.readAllBytes();
        }

        // The backup reaches another phone, or this one after its data was cleared.
        AppHarness.stopStandIn();
        // The helper is closed before its database file is deleted; the same helper object is
        // queried again after the import.
        db.close();
        app.deleteDatabase("GSCAssistant.db");
        // A copy of the list is iterated, so the loop does not depend on whether delUser changes
        // the list that getGSCUser returns.
        for (GSCUser user : new ArrayList<>(GSCUtils.getGSCUser())) {
            GSCUtils.delUser(user.getMacAddr(), user.getIsWlan());
        }
        // The views are refreshed and checked to be empty, so "Lobby" showing later proves that
        // the import restored it.
        home.OnUpdateViews();
        AppHarness.idle();
        assertFalse(shows(home.findViewById(R.id.view_pager), "Lobby"));
        File saved = new File(app.getCacheDir(), "backup.dat");
        Files.write(saved.toPath(), backup);

        AppHarness.click(menuItem(home, R.string.text_menu_import));
        Dialog importDialog = ShadowDialog.getLatestDialog();
        AppHarness.click(importDialog.findViewById(R.id.button_from_storage));
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker is answered as the system would: RESULT_OK with a file Uri to the saved
        // backup as the data.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        AppHarness.idle();

        assertEquals("Import success!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, GSCUtils.getGSCUser().size());
        // The zone is looked up by its full multi-byte name, so a name cut short or mangled in the
        // round trip would find no zone.
        List<GSCDeviceInfo> inHall = db.getZoneDevice(db.getZoneId(NAME));
        assertEquals(1, inHall.size());
        assertEquals(HALL, inHall.get(0).getMac());
        assertEquals(LOBBY, db.getZoneDevice(db.getZoneId("Lobby")).get(0).getMac());
        View zones = home.findViewById(R.id.container_zone);
        // Only the first 8 characters of the long name are matched, so the check does not depend
        // on how much of it the zone row keeps.
        assertTrue(shows(zones, "Lobby") && shows(zones, NAME.substring(0, 8)));
        // The search tab's count text must read "( 2 )" for the two restored devices.
        assertTrue(shows(home.findViewById(R.id.container_search), "( 2 )"));
    }

    /** What a login stores for the device. */
    private static void manage(String mac) {
        GSCUser user = new GSCUser();
        user.setMacAddr(mac);
        user.setIsWlan(0);
        user.setUsername("admin");
        user.setPassword("admin");
        GSCUtils.updateUser(user);
    }

    /** What NewZoneActivity stores for a new zone of one device. */
    private static void addZone(GSCAssistantDBHelper db, String name, String mac) {
        GSCZoneInfo zone = new GSCZoneInfo();
        zone.setName(name);
        zone.setCount(1);
        // addZone has to set the zone's id, because the link made next reads it with getId.
        db.addZone(zone);
        GSCZoneDeviceInfo link = new GSCZoneDeviceInfo();
        link.setZoneId(zone.getId());
        link.setMac(mac);
        link.setIsWlan(0);
        db.addZoneDevice(link);
        // The device is also marked as selected for a zone, which is the third record the editor
        // writes besides the zone and its link.
        GSCDeviceInfo device = db.getDevice(mac, 0);
        device.setIsZoneSelect(1);
        db.updateDeviceIsZoneSetting(device);
    }

    /** Opens the menu (import_btn) and returns its row with this label. */
    static TextView menuItem(HomeActivity home, int label) {
        // Each call taps import_btn and takes the latest popup, so the rows come from a freshly
        // opened menu.
        AppHarness.click(home.findViewById(R.id.import_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = menu.getContentView().findViewById(R.id.recyclerView);
        // Only rows that are attached as children are searched; a label that is not laid out ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.textView_menu_item);
            if (row.getText().toString().equals(home.getString(label))) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + home.getString(label));
    }

    /**
     * Searches depth first for a TextView that is shown (visible, with every ancestor visible) and
     * whose text contains the given text as a substring; a hidden match does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
