/*
 * Drives the locate button through three states. A tap shows the connecting text, then the stop
 * text once the device answers. A second tap sends stop and brings back the locate text. After the
 * devices are stopped, a tap ends with the connect-fail text.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: locate start and stop reach the device, and with nothing answering the button says so. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailLocateTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void locateStartsAndStopsAndFailsWhenNothingAnswers() throws Exception {
        HomeActivity home = DeviceScreens.searched(AppHarness.TWO_DEVICES, "Lobby", "Hall");
        AppHarness.click(DeviceScreens.row(home, "Lobby"));
        DeviceDetailActivity detail = DeviceScreens.opened(home, DeviceDetailActivity.class);
        Button locate = detail.findViewById(R.id.imageButton_locate);

        locate.performClick();
        // Checked right after the click and before any wait, because the device's answer replaces
        // this text.
        assertEquals(detail.getString(R.string.text_detail_connecting), locate.getText().toString());
        AppHarness.waitFor("the device's answer", 5000, () -> locate.getText().toString().equals(detail.getString(R.string.text_detail_stop_play)));
        // Exactly one "locate start" line means one tap sent one request.
        assertEquals(1, AppHarness.standInLines("locate start").size());
        AppHarness.click(locate);
        AppHarness.waitFor("stop", 5000, () -> AppHarness.standInSaid("locate stop"));
        assertEquals(detail.getString(R.string.text_detail_locate), locate.getText().toString());

        // With nothing answering, the next tap can only end in the failure text.
        AppHarness.stopStandIn();
        AppHarness.click(locate);
        AppHarness.waitFor("the failure", 5000, () -> locate.getText().toString().equals(detail.getString(R.string.text_detail_connect_fail)));
    }
}
