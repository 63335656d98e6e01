package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.IAudioService;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordService;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * The test screen, started directly: search lists the stand-in's device, a tap sends the
 * multicast playback request, Record Start / Stop captures the playback audio into voice.pcmu
 * (and sends it to the playback address), Play Start plays that file.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.stopStandIn();
    }

    @Test
    public void searchPlaybackRequestRecordAndPlay() throws Exception {
        // The screen logs in as admin with its fixed password on port 80.
        AppHarness.startStandIn("--http-port", "80", "--device", "Desk,00:0b:82:00:00:03,GSC3510,admin,<PASSWORD>,1.0.2");
        AppHarness.permittedBefore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppHarness.click(main.findViewById(R.id.searchBtn));
        ListView list = main.findViewById(R.id.gsc_devices);
        AppHarness.waitFor("the device in the list", 20000, () -> list.getAdapter().getCount() == 1);

        EditText address = main.findViewById(R.id.editTextTextMultiLine2);
        // The address with port 7654 is the playback address that the request names; idle lets the
        // edit settle before the tap.
        address.setText(AppHarness.host() + ":7654");
        AppHarness.idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        TextView result = main.findViewById(R.id.tv_result);
        // The tap returns at once; the reply shows when the device answers.
        assertEquals("", result.getText().toString());
        AppHarness.waitFor("the reply", 5000, () -> result.getText().toString().contains("\"code\":\"0\""));
        assertTrue(AppHarness.standInSaid("http Desk: POST /playback"));
        // An address without a port keeps the playback address (the capture below reaches it).
        String first = result.getText().toString();
        address.setText(AppHarness.host());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The second reply is waited for as any change of the text, because its content is not
        // checked.
        AppHarness.waitFor("the second reply", 5000, () -> !result.getText().toString().equals(first));

        // The row's Log in: the popup's request leaves the main thread too.
        View row = list.getChildAt(0);
        AppHarness.click(row.findViewById(R.id.button_login));
        AppHarness.waitFor("the login popup", 5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.editTextTextPersonName)).setText("admin");
        ((EditText) popup.findViewById(R.id.editTextTextPassword)).setText("<PASSWORD>");
        popup.findViewById(R.id.popup_login).performClick();
        // Right after the click no user is stored yet, which shows that the login request does not
        // run on the main thread.
        assertNull(GSCUtils.findGSCUser("00:0b:82:00:00:03", 0));
        AppHarness.waitFor("the login", 5000, () -> GSCUtils.findGSCUser("00:0b:82:00:00:03", 0) != null);
        ((EditText) row.findViewById(R.id.editTextTextMultiLine_volume)).setText("");
        AppHarness.click(row.findViewById(R.id.button_volume_set));
        // An empty volume is refused with this exact toast text, double space included.
        assertEquals("please input valid volume  !", ShadowToast.getTextOfLatestToast());

        // Record Start: the capture consent, then the service the screen starts.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the wave goes on where the last buffer ended.
            private int frame;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples; frame / 2 gives each value twice in a row
                // (as in an interleaved two-channel stream), and the sine repeats every 48 values.
                // Example: frames 24 and 25 both use 12, sin(π/2) gives 8000 = 0x1F40, written as
                // 0x40 then 0x1F. An odd last byte is left untouched.
                for (int i = offset; i + 1 < offset + size; i += 2, frame++) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * (frame / 2) / 48));
                    data[i] = (byte) sample;
                    data[i + 1] = (byte) (sample >> 8);
                }
                // The 10 ms sleep paces the reads as a real device would, instead of returning
                // buffers as fast as the loop asks.
                SystemClock.sleep(10);
                return size;
            }
        });
        Button record = main.findViewById(R.id.startBtn);
        AppHarness.click(record);
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        // Answering the consent with RESULT_OK and the projection token flips the button to
        // "Record Stop".
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, consentData());
        assertEquals("Record Stop", record.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        acceptCapturePolicies();
        // Robolectric only records started services, so the service is built from the intent that
        // the screen started and given start id 1 by hand.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        ServiceController<MyRecordService> service = Robolectric.buildService(MyRecordService.class, serviceIntent).create();
        service.startCommand(0, 1);
        AppHarness.waitFor("the capture reaching the playback address", 20000, () -> AppHarness.standInSaid("rtp "));

        AppHarness.click(record);
        // The service is destroyed after the second click, in the order the system would follow
        // after the screen stops it.
        service.destroy();
        assertEquals("Record Start", record.getText().toString());
        // The capture thread ends with the app's StopPlay broadcast, after closing the file.
        AppHarness.waitFor("the end of the capture", 5000, () -> "播放停止".equals(ShadowToast.getTextOfLatestToast()));
        File voice = new File(GSCUtils.getSavePath(), "voice.pcmu");
        assertTrue(voice.length() > 0);

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every buffer written to an AudioTrack is appended, so the equality below means the
        // playback writes the file's bytes unchanged and in order.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        Button play = main.findViewById(R.id.playBtn);
        AppHarness.click(play);
        // The button text going back to "Play Start" marks the end of playback.
        AppHarness.waitFor("the end of the recording", 20000, () -> play.getText().toString().equals("Play Start"));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), played.toByteArray());
    }

    /** The audio service takes the capture's policy, as the system's does. */
    private static void acceptCapturePolicies() {
        // The current service is fetched by reflection; the proxy answers registerAudioPolicy with
        // the non-null "capture" and passes every other call to that service. Setting the static
        // sService makes later AudioManager calls in this process go through the proxy.
        IAudioService service = ReflectionHelpers.callStaticMethod(AudioManager.class, "getService");
        Object accepting = Proxy.newProxyInstance(IAudioService.class.getClassLoader(), new Class<?>[]{IAudioService.class},
                (proxy, method, args) -> method.getName().equals("registerAudioPolicy") ? "capture"
                        : method.invoke(service, args));
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", accepting);
    }

    /** The consent screen's answer: the projection token the framework puts in the result. */
    private static Intent consentData() {
        // attachInterface makes the Binder's queryLocalInterface return the proxy, so the app's
        // code that turns the token back into an IMediaProjection gets the proxy in process. The
        // proxy returns the token from asBinder, true from boolean methods, 0 from int methods and
        // null otherwise. The result carries the token under the framework's extra key.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return method.getName().equals("asBinder") ? token
                            : type == boolean.class ? true : type == int.class ? 0 : null;
                });
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }
}
