/*
 * Saves logins and playback settings in one launch, clears the in-memory login list, launches
 * again and checks that both came back from storage. Every login shares one MAC and differs only
 * by password and wireless flag.
 */
package com.cynonex.gsc_assistant.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.model.GSCUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GSCUtilsTest {

    /**
     * With one shared MAC, the wireless flag alone decides which login findGSCUser matches.
     */
    private static GSCUser user(String password, int isWlan) {
        GSCUser user = new GSCUser("admin", password);
        user.setMacAddr("00:0b:82:00:00:1b");
        user.setIsWlan(isWlan);
        return user;
    }

    /** Logins and playback settings saved during one run are back after the app starts again. */
    @Test
    public void loginsAndSettingsComeBackAfterARestart() {
        HomeActivity first = AppHarness.launch();
        // As the login dialog, PlaybackSettingActivity and MaxPBTimeActivity save them.
        GSCUtils.updateUser(user("admin", 0));
        GSCUtils.updateUser(user("wireless", 1));
        // This has the same MAC and flag as the first login, so the count of 1 checked below shows
        // it replaced that entry. delUser then removes the flag-1 login, leaving only this one.
        GSCUtils.updateUser(user("changed", 0));
        GSCUtils.delUser("00:0b:82:00:00:1b", 1);
        SPUtils.put(first, "isRTSP", true);
        SPUtils.put(first, "ipv4", "127.0.0.1:7654");
        SPUtils.put(first, "ipv6", "[::1]:7654");
        SPUtils.put(first, "timeIndex", 6);
        SPUtils.put(first, "time", "45");

        // A new process has no logins in memory; HomeActivity.init loads them again.
        ReflectionHelpers.setStaticField(GSCUtils.class, "gscUsers", null);
        AppHarness.launch();

        assertEquals(1, GSCUtils.getGSCUsers().size());
        assertEquals("changed", GSCUtils.findGSCUser("00:0b:82:00:00:1b", 0).getPassword());
        assertNull(GSCUtils.findGSCUser("00:0b:82:00:00:1b", 1));
        // Each preference key saved above must reappear in its PlaybackSettingUtils static after
        // the second launch.
        assertTrue(PlaybackSettingUtils.isRtsp);
        assertEquals("127.0.0.1:7654", PlaybackSettingUtils.pbSetting_ipv4);
        assertEquals("[::1]:7654", PlaybackSettingUtils.pbSetting_ipv6);
        assertEquals(6, PlaybackSettingUtils.selectPosition);
        assertEquals("45", PlaybackSettingUtils.TIME_SETTING);
    }
}
