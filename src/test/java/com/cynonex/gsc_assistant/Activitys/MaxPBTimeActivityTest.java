package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.ZoneSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 15: a preset or a custom maximum playback time (clamped to 1440 minutes), shown on the
 * settings screen and restored at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxPBTimeActivityTest {

    @Test
    public void presetAndCustomTimesAreShownAndRestored() throws Exception {
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        ZoneSteps.tap(home.findViewById(R.id.imageButton_setting));
        PlaybackSettingActivity settings = ZoneSteps.open(home, PlaybackSettingActivity.class);
        // With nothing chosen yet, the label reads "Permanent".
        assertEquals("Permanent", shownTime(settings));

        MaxPBTimeActivity times = openTimes(settings);
        pick(times, 2);
        ZoneSteps.back(settings, times);
        assertEquals("30 minutes", shownTime(settings));
        ZoneSteps.nextStart(home);
        assertEquals("30 minutes", PlaybackSettingUtils.TIME_SETTING);

        times = openTimes(settings);
        pick(times, 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's Confirm stays disabled while the field is empty.
        assertFalse(dialog.findViewById(R.id.confirm_button).isEnabled());
        ZoneSteps.type(dialog.findViewById(R.id.editTextTextRemark), "2000");
        ZoneSteps.tap(dialog.findViewById(R.id.confirm_button));
        ZoneSteps.back(settings, times);
        // The typed 2000 is clamped to 1440, and the label adds " minutes".
        assertEquals("1440 minutes", shownTime(settings));
        ZoneSteps.nextStart(home);
        assertEquals("1440", PlaybackSettingUtils.TIME_SETTING);
    }

    private static MaxPBTimeActivity openTimes(PlaybackSettingActivity settings) {
        // The tap starts MaxPBTimeActivity from the settings screen; ZoneSteps.open returns that
        // new screen.
        ZoneSteps.tap(settings.findViewById(R.id.linearLayout_time));
        return ZoneSteps.open(settings, MaxPBTimeActivity.class);
    }

    /** Taps the row at position of the list of times. */
    private static void pick(MaxPBTimeActivity times, int position) {
        ListView list = times.findViewById(R.id.listview_max_pbtime);
        // getChildAt only finds rows that are laid out, so row 6 needs at least seven visible
        // rows; the id comes from the adapter for that position.
        View row = list.getChildAt(position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Idle runs what the click posted, such as opening the custom dialog.
        AppHarness.idle();
    }

    /**
     * Reads the settings screen's current playback time label.
     */
    private static String shownTime(PlaybackSettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.textView_playback_time)).getText().toString();
    }
}
