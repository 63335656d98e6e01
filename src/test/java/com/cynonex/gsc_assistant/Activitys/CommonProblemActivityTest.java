/*
 * Robolectric test that launches HomeActivity against the devices AppHarness.startStandIn brings
 * up and opens the FAQ from the home screen's button. It then logs in to Hall, stops the devices
 * and refreshes until Hall reads Offline, and opens its details to reach the second FAQ button.
 * The order matters: the login needs the devices answering, and stopping them is what makes Hall
 * offline.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.DeviceScreens;
import com.cynonex.gsc_assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the devices tab's FAQ button, and the details' FAQ button of a managed device that no
 * longer answers (shown offline), open the FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs even when an assertion fails, so the next test does not start with devices left
        // running.
        AppHarness.stopStandIn();
    }

    @Test
    public void bothFaqButtonsOpenTheFaq() throws Exception {
        AppHarness.startStandIn(AppHarness.TWO_DEVICES);
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        AppHarness.click(home.findViewById(R.id.button_common_problem));
        CommonProblemActivity faq = DeviceScreens.opened(home, CommonProblemActivity.class);
        // More than one row shows that the FAQ list was filled, not just created.
        assertTrue(((ListView) faq.findViewById(R.id.listview_common_problem)).getAdapter().getCount() > 1);

        AppHarness.waitFor("the rows", 20000, () -> DeviceScreens.row(home, "Hall") != null);
        DeviceScreens.back(DeviceScreens.logIn(home, "Hall", "secret"), home);
        AppHarness.stopStandIn();
        // A fresh search with nothing answering keeps managed Hall in the list but with the
        // Offline status the wait below checks.
        AppHarness.click(home.findViewById(R.id.fresh_btn));
        AppHarness.waitFor("Hall offline", 20000, () -> DeviceScreens.row(home, "Hall") != null
                && DeviceScreens.status(DeviceScreens.row(home, "Hall")).equals("Offline"));
        AppHarness.click(DeviceScreens.row(home, "Hall"));
        DeviceDetailActivity detail = DeviceScreens.opened(home, DeviceDetailActivity.class);
        // The no-found layout is the offline view of the details, and it holds the second FAQ
        // button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relativelayout_detail_no_found).getVisibility());
        AppHarness.click(detail.findViewById(R.id.button_detail_common_problem));
        DeviceScreens.opened(detail, CommonProblemActivity.class);
    }
}
