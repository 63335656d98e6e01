/*
 * Fills the database with one zone holding 64 devices, each with a saved login, then writes a
 * backup. It clears all of it, imports the file and checks that the zone, its members and the
 * logins are restored. The rows are repetitive enough that the backup file is far smaller than its
 * JSON.
 */
package com.cynonex.gsc_assistant.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCUser;
import com.cynonex.gsc_assistant.model.GSCZoneDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSettingUtilsTest {

    /**
     * A backup of 64 devices in one zone compresses more than tenfold, so the import's first
     * buffer (ten times the file) is too small and it must retry with the larger one.
     */
    @Test
    public void highlyCompressedBackupIsReadBack() {
        GSCUtils.setmContext(Robolectric.setupActivity(Activity.class));
        GSCAssistantDBHelper db = GSCUtils.getdbHelper();
        GSCZoneInfo zone = new GSCZoneInfo();
        zone.setName("Hall");
        int zoneId = db.addZone(zone);
        for (int i = 0; i < 64; i++) {
            // The MACs run from 00:0b:82:00:01:00 to 00:0b:82:00:01:3f, one per index, so every
            // login, device and zone member is distinct.
            String mac = String.format("00:0b:82:00:01:%02x", i);
            GSCUser user = new GSCUser("admin", "secret");
            user.setMacAddr(mac);
            GSCUtils.updateUser(user);
            GSCDeviceInfo device = new GSCDeviceInfo();
            device.setMac(mac);
            db.addDevice(device);
            GSCZoneDeviceInfo member = new GSCZoneDeviceInfo();
            member.setZoneId(zoneId);
            member.setMac(mac);
            db.addZoneDevice(member);
        }
        File backup = new File(PlaybackSettingUtils.backupZoneInfo());
        // Its JSON is 2611 bytes.
        assertTrue(backup.length() < 261);

        db.delZoneDevice(zoneId);
        db.delZone(zoneId);
        // Everything added above is removed before the import, so the counts checked below can
        // only come from the backup.
        db.delAllDevice();
        for (int i = 0; i < 64; i++) {
            GSCUtils.delUser(String.format("00:0b:82:00:01:%02x", i), 0);
        }
        // The test expects true here for a successful import, together with the success toast
        // checked next.
        assertTrue(PlaybackSettingUtils.readFromFile2(Uri.fromFile(backup)));

        assertEquals("Import success!", ShadowToast.getTextOfLatestToast());
        assertEquals(64, GSCUtils.getGSCUsers().size());
        // The test treats -1 as no zone with that name, so any other id means the import recreated
        // the zone.
        int imported = db.getZoneId("Hall");
        assertNotEquals(-1, imported);
        assertEquals(64, db.getZoneDevice(imported).size());
    }
}
