/*
 * Runs GSCZLPusherHelper against AppHarness.host() after AppHarness.startStandIn, and against an
 * address with nothing listening. startPusher repeats the record controller's init sequence and
 * blocks until the first push result lands in results, which the tests then read. The encoding
 * test builds one PCM block, Opus-encodes it, pushes it and waits for the device log to show one
 * RTP packet of the matching size.
 */
package com.cynonex.gsc_assistant.GSCHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GSCZLPusherHelperTest {
    private final GSCZLPusherHelper pusher = new GSCZLPusherHelper();
    /**
     * The listener can add to this list while waitFor reads it, so it uses a list that tolerates
     * reads during writes.
     */
    private final List<int[]> results = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        // This runs even when a test fails, so no pusher outlives its test.
        pusher.deinitPusher();
        AppHarness.stopStandIn();
    }

    /** As MyRecordController.setDestAddr(devip, port, user) starts the pusher. */
    private void startPusher(String address) throws Exception {
        pusher.initLog();
        pusher.initPusher("admin", "secret", address, "mobile_music");
        pusher.setOnPushResultListener((type, code, message) -> results.add(new int[]{type, code}));
        pusher.setZLPusherNotify();
        // Each entry is {type, code}; the tests expect type 0 first, with code 0 on success and a
        // non-zero code when nothing answers.
        AppHarness.waitFor("the push result", 10000, () -> !results.isEmpty());
    }

    /** One 10 ms block of the capture, encoded and pushed as MyRecordController.record does. */
    @Test
    public void encodedFrameIsPushedToTheDevice() throws Exception {
        AppHarness.startStandIn();
        startPusher(AppHarness.host());
        assertEquals(0, results.get(0)[0]);
        assertEquals(0, results.get(0)[1]);

        // 1920 bytes hold 480 stereo frames of 16-bit samples, which is 10 ms at 48000 Hz. A
        // period of 48 samples gives a 1000 Hz tone at amplitude 8000, written low byte first into
        // both channels.
        byte[] pcm = new byte[1920];
        for (int i = 0; i < 480; i++) {
            short sample = (short) (8000 * Math.sin(i * 2 * Math.PI / 48));
            for (int channel = 0; channel < 2; channel++) {
                pcm[i * 4 + channel * 2] = (byte) sample;
                pcm[i * 4 + channel * 2 + 1] = (byte) (sample >> 8);
            }
        }
        GSCOpusHelper opus = new GSCOpusHelper();
        assertEquals(0, opus.initEncoder(48000, AudioFormat.ENCODING_PCM_16BIT));
        byte[] opusbuf = new byte[1920];
        // The bytes are read back as little-endian shorts, matching the order written above;
        // length is the size of the encoded frame in opusbuf.
        int length = opus.opusEncoder(GSCUtils.toShortArrayLittleEndian(pcm), opusbuf);
        opus.deInitEncoder();
        // The RTP path puts the frame after a 12-byte header in a 972-byte packet.
        assertTrue(length > 0 && length <= 960);

        // A return of 1 is what the test expects when the pusher accepts the frame.
        assertEquals(1, pusher.pushAudio(opusbuf, length));
        AppHarness.waitFor("the frame at the device", 10000, () -> AppHarness.standInLines("rtsp ").stream()
                .anyMatch(line -> line.endsWith("packets=1 bytes=" + (12 + length))));
    }

    @Test
    public void pushWithNothingListeningReportsFailure() throws Exception {
        startPusher("127.0.0.99");
        assertEquals(0, results.get(0)[0]);
        assertNotEquals(0, results.get(0)[1]);
    }
}
