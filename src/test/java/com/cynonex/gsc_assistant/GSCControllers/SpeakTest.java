/*
 * Drives the speak button on the home screen twice: once refusing the screen-capture consent,
 * where nothing may start, and once through PlaybackHarness.start, which returns the recording
 * service's controller. The second pass checks the logged enable and disable requests, that the
 * tone reaches the RTP side, and that only the microphone source was opened. It also checks that
 * the speak dialog's level meter paints far less once speaking ends, with drawn measuring the
 * meter by rendering it into a bitmap.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ImageButton;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Job 17, after the screen-capture consent was refused once. */
@RunWith(RobolectricTestRunner.class)
public class SpeakTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void refusedConsentStartsNothingThenSpeakStreamsTheMicrophoneUntilEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = PlaybackHarness.homeWithDevicesChosen();
        ImageButton speak = home.get().findViewById(R.id.imageButton_speak);
        PlaybackHarness.tap(speak);
        // Refusing the consent must leave no trace: a denial toast, no started service, play state
        // 0 and an empty request log, which the next four asserts check in turn.
        PlaybackHarness.answerConsent(home, false);
        assertEquals("Screen Cast Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, PlaybackSettingUtils.getPlayState());
        assertTrue(PlaybackHarness.playbackRequests("").isEmpty());

        ServiceController<MyRecordService> service = PlaybackHarness.start(home, R.id.imageButton_speak);
        for (String line : PlaybackHarness.playbackRequests("enable")) {
            assertTrue(line, line.contains("enable call to " + PlaybackHarness.address()));
        }
        // The loop above checks where each enable request went; this line checks there were
        // exactly two of them.
        assertEquals(2, PlaybackHarness.playbackRequests("enable").size());
        PlaybackHarness.assertToneArrives("rtp ");
        // The set of capture sources used holds MIC alone, so the speak path opened no source but
        // the microphone.
        assertEquals(Collections.singleton(MediaRecorder.AudioSource.MIC), PlaybackHarness.SOURCES);

        // The speak dialog's level meter stands high with the tone and falls back at the end.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View meter = dialog.findViewById(R.id.line1);
        // The meter takes one new bar per 100 ms, so after 2.5 s all 22 bars show the tone.
        Thread.sleep(2500);
        int loud = drawn(meter);
        PlaybackHarness.tap(dialog.findViewById(R.id.imageBtn_speak_end));
        PlaybackHarness.assertServiceStops(service, "stream stopped");
        assertEquals(2, PlaybackHarness.playbackRequests("disable").size());
        // The loud count must exceed twice the count after the end, so the meter has to drop
        // clearly rather than drift slightly.
        assertTrue(loud + " against " + drawn(meter), loud > 2 * drawn(meter));
    }

    /** The number of pixels the view paints. */
    private static int drawn(View view) {
        // createBitmap rejects a zero width or height, so the view must already be laid out; a new
        // ARGB_8888 bitmap starts with every pixel 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any pixel that is not fully transparent black counts, whatever its colour or
                // alpha, so the total follows the painted area rather than its shade.
                if (bitmap.getPixel(x, y) != 0) {
                    painted++;
                }
            }
        }
        return painted;
    }
}
