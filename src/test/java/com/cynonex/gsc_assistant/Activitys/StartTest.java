package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void splashOpensHomeWithTwoTabsAndThePlayPanel() throws Exception {
        AppHarness.startStandIn(AppHarness.TWO_DEVICES);
        HomeActivity home = AppHarness.launch();

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        View play = home.findViewById(R.id.imageButton_play);
        assertNotNull(play);
        assertTrue(play.isShown());

        // Turning the phone makes the screen again; the old one leaves no receiver behind.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        home.recreate();
        // Idle lets the old instance's destruction and the new one's start finish before the
        // receivers are counted again.
        AppHarness.idle();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
