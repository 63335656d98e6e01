/*
 * Adds a device through the database helper, watches the device URI with a ContentObserver, and
 * checks that a note update both notifies observers and can be read back through CursorLoaders
 * built as the app's screens build them. loadInBackground is called directly, so each query runs
 * synchronously on the test thread.
 */
package com.cynonex.gsc_assistant.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssitantProviderTest {

    /** The note update goes through the provider, which tells the loaders watching the table. */
    @Test
    public void noteUpdateThroughTheProviderReachesLoaders() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GSCUtils.setmContext(activity);
        GSCDeviceInfo info = new GSCDeviceInfo();
        info.setMac("00:0b:82:00:00:1b");
        info.setDevicename("Desk");
        GSCUtils.getdbHelper().addDevice(info);
        // This is a one-element array because the anonymous observer can capture only effectively
        // final locals, and it must still be able to set the flag.
        boolean[] changed = {false};
        // notifyForDescendants is true, so a notification on any URI under the device URI also
        // sets the flag.
        activity.getContentResolver().registerContentObserver(AssitantContract.CONTENT_URI_DEVICE, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changed[0] = true;
                    }
                });

        info.setNote("Stage left");
        GSCUtils.getdbHelper().updateDeviceNote(info);
        AppHarness.idle();
        assertTrue(changed[0]);

        // DeviceDetailActivity's loader: the row of this MAC.
        Cursor row = new CursorLoader(activity, AssitantContract.CONTENT_URI_DEVICE, null, "mac = ?",
                new String[]{info.getMac()}, null).loadInBackground();
        assertTrue(row.moveToFirst());
        assertEquals("Stage left", GSCUtils.getdbHelper().getDevInfoFromCursor(row).getNote());
        // There is exactly one row for the MAC, so the note update changed the existing row
        // instead of adding a second one.
        assertEquals(1, row.getCount());
        // SearchDeviceFragment's loader: three columns of every row.
        Cursor all = new CursorLoader(activity, AssitantContract.CONTENT_URI_DEVICE,
                new String[]{"mac", "ip", "devicename"}, null, null, null).loadInBackground();
        // Only the projected columns come back, so the cursor has 3 columns.
        assertEquals(3, all.getColumnCount());
        assertTrue(all.moveToFirst());
        assertEquals("Desk", all.getString(all.getColumnIndex("devicename")));
    }
}
