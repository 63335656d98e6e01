/*
 * Adds an activity to the package manager that handles https VIEW intents, so a browsable link
 * resolves to an installed app if the app looks for one. It then goes from the home menu to
 * Settings, About and the update dialog, building each screen from the intent the previous one
 * started. The test checks the version text on both screens and the action and Uri of the license
 * and store intents.
 */
package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Menu, Settings: the version, and About with the license link and the update dialog's store
 * link, both opened in the phone's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsShowTheVersionAndAboutOpensTheLinks() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        // The filter needs the DEFAULT and BROWSABLE categories and the https scheme, which are
        // what a browsable link intent carries.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();

        // The Settings row is found with HomeMenuTest's helper, which opens the home popup.
        AppHarness.click(HomeMenuTest.menuItem(home, R.string.text_menu_setting));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) setting.findViewById(R.id.textView_setting_version)).getText().toString());

        AppHarness.click(setting.findViewById(R.id.linearLayout_about));
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) version.findViewById(R.id.textView_version)).getText().toString());
        AppHarness.click(version.findViewById(R.id.textView_license));
        Intent license = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, license.getAction());
        assertEquals("https://www.vendor.example/", license.getDataString());

        AppHarness.click(version.findViewById(R.id.button_update_app));
        // The dialog's button shares the id button_update_app with the screen's button; looking it
        // up on the dialog finds the one inside the dialog.
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_update_app));
        Intent store = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cynonex.gsc_assistant", store.getDataString());
    }
}
