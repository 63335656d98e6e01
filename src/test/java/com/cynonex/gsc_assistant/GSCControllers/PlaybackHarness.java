package com.cynonex.gsc_assistant.GSCControllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.DeviceDetailActivity;
import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.Activitys.PlaybackSettingActivity;
import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.SPUtils;
import com.cynonex.gsc_assistant.View.LoginEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's and the user's parts of playback: the playback address set before the start, the
 * devices logged in and chosen through the app's screens, the screen-capture consent, the service
 * started with the app's own intent, and a 1 kHz tone as what AudioRecord hears.
 */
public class PlaybackHarness {
    /** The audio sources the app read from. */
    public static final Set<Integer> SOURCES = new CopyOnWriteArraySet<>();
    /**
     * One tone serves every recording, so its frame count and phase carry on across reads and
     * tests.
     */
    private static final Tone TONE = new Tone();

    /** The stand-in's RTP receiver, the "ipv4" preference. */
    public static String address() {
        return AppHarness.host() + ":7654";
    }

    /**
     * Starts the app with the playback address set, logs both stand-in devices in (a device's
     * details, its login dialog) and chooses them in PlaybackSettingActivity, switched to RTSP
     * when rtsp; the settings screen is left open and returned. standInArgs go to the stand-in
     * after its two devices.
     */
    public static ActivityController<PlaybackSettingActivity> chooseDevices(boolean rtsp, String... standInArgs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch, so the app reads it from the start.
        SPUtils.put(app, "ipv4", address());
        AppHarness.permittedBefore();
        List<String> args = new ArrayList<>(Arrays.asList(AppHarness.TWO_DEVICES));
        args.addAll(Arrays.asList(standInArgs));
        AppHarness.startStandIn(args.toArray(new String[0]));
        // Set before launch, so every AudioRecord the app makes reads the tone and has its source
        // recorded.
        ShadowAudioRecord.setSourceProvider(record -> {
            SOURCES.add(record.getAudioSource());
            return TONE;
        });
        AppHarness.launch();
        ActivityController<HomeActivity> home = home();
        // The passwords are the ones given in TWO_DEVICES.
        logIn(home, "Lobby", "admin");
        logIn(home, "Hall", "secret");
        ActivityController<PlaybackSettingActivity> setting = openSettings(home);
        if (rtsp) {
            tap(setting.get().findViewById(R.id.switchbutton_isSrtp));
        }
        // Runs until no add button is shown, so each tap must hide the button it tapped or the
        // loop never ends.
        for (View add; (add = find(setting.get().getWindow().getDecorView(),
                v -> v.getId() == R.id.imageButton_node_add && v.isShown())) != null; ) {
            tap(add);
        }
        return setting;
    }

    /** chooseDevices in multicast mode and back on the home screen. */
    public static ActivityController<HomeActivity> homeWithDevicesChosen() throws Exception {
        // back hands the settings screen's result to home and destroys the settings screen.
        return back(chooseDevices(false), home());
    }

    /**
     * Taps the screen's play or speak button, accepts the consent, and creates and starts the
     * service the app asked for with the app's own intent.
     */
    public static ServiceController<MyRecordService> start(ActivityController<?> screen, int button) {
        tap(screen.get().findViewById(button));
        // The started service is read only after the consent result has been delivered.
        answerConsent(screen, true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyRecordService.class.getName(), started.getComponent().getClassName());
        // Built from the app's intent, so its extras reach onStartCommand; flags 0, start id 1.
        return Robolectric.buildService(MyRecordService.class, started).create().startCommand(0, 1);
    }

    /** The home screen's controller, which AppHarness.launch keeps in its shadow. */
    public static ActivityController<HomeActivity> home() {
        // Reads Robolectric's private "controller" field of the shadow, so getmContext must be the
        // launched HomeActivity.
        return ReflectionHelpers.getField(shadowOf(GSCUtils.getmContext()), "controller");
    }

    /** Opens PlaybackSettingActivity from the play panel's settings button. */
    public static ActivityController<PlaybackSettingActivity> openSettings(ActivityController<HomeActivity> home) {
        tap(home.get().findViewById(R.id.imageButton_setting));
        return open(home, PlaybackSettingActivity.class);
    }

    /** Starts the screen the activity asked for with startActivityForResult, over it. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen) {
        // Fails with a null request if nothing was started for a result.
        Intent intent = shadowOf(from.get()).getNextStartedActivityForResult().intent;
        // The order follows the system: the caller pauses, the new screen starts and resumes, then
        // the caller stops.
        from.pause();
        ActivityController<T> to = Robolectric.buildActivity(screen, intent).setup();
        from.stop();
        return to;
    }

    /** Goes back from the screen to the one below it, which gets the screen's result. */
    public static <T extends Activity> ActivityController<T> back(ActivityController<?> screen, ActivityController<T> below) {
        screen.get().onBackPressed();
        screen.pause();
        // The result arrives after restart and before resume, where the system calls
        // onActivityResult.
        below.restart();
        shadowOf(below.get()).receiveResult(screen.getIntent(), shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        below.resume();
        // The screen is stopped and destroyed only after the one below is back in front.
        screen.stop().destroy();
        AppHarness.idle();
        return below;
    }

    static void logIn(ActivityController<HomeActivity> home, String name, String password) throws Exception {
        // The search has up to 30 s to show the device.
        AppHarness.waitFor(name + " in the device list", 30000, () -> row(home.get(), name) != null);
        tap(row(home.get(), name));
        ActivityController<DeviceDetailActivity> detail = open(home, DeviceDetailActivity.class);
        tap(detail.get().findViewById(R.id.imageButton_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.editTextTextPersonName), "admin");
        type(dialog.findViewById(R.id.editTextTextPassword), password);
        tap(dialog.findViewById(R.id.confirm_button));
        // Leaves the details screen, so the next login starts from home.
        back(detail, home);
    }

    /** Types into the field as a user does, the field focused. */
    static void type(LoginEditText field, String text) {
        field.getEditTextObj().requestFocus();
        // Calls setEditText on the LoginEditText, unlike DeviceScreens.type, which sets text on
        // the inner field.
        field.setEditText(text);
    }

    /** Taps a view, which must be shown and enabled as for a finger. */
    public static void tap(View view) {
        // Stricter than AppHarness.click: a hidden or disabled view fails instead of being
        // clicked.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not there to tap: " + view);
        }
        AppHarness.click(view);
    }

    /** The device's row in the home screen's device tree. */
    static View row(HomeActivity home, String name) {
        // Searches container_search only, matches with contains rather than startsWith, and does
        // not check visibility.
        View label = find(home.findViewById(R.id.container_search),
                v -> v.getId() == R.id.textView_other && ((TextView) v).getText().toString().contains(name));
        // Climbs to the first ancestor with a click listener; the result is null if none has one.
        while (label != null && !label.hasOnClickListeners()) {
            label = (View) label.getParent();
        }
        return label;
    }

    static View find(View view, Predicate<View> match) {
        // Depth-first, parent before children; the first match wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Answers the screen-capture consent the activity asked for, as the system dialog does: OK
     * returns the projection grant, Cancel nothing.
     */
    public static void answerConsent(ActivityController<?> asking, boolean ok) {
        Activity activity = asking.get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the latest request for a result is the projection consent.
        assertEquals(MyRecordController.REQUEST_CODE_PROJECTION, request.requestCode);
        Intent grant = null;
        if (ok) {
            Binder binder = new Binder();
            IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                    IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                    (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                            : method.getReturnType() == boolean.class ? Boolean.TRUE : null);
            // Attached so that queryLocalInterface on the binder returns the proxy within this
            // process.
            binder.attachInterface(projection, IMediaProjection.class.getName());
            Bundle extras = new Bundle();
            // The extra key the platform reads the projection from.
            extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
            grant = new Intent().putExtras(extras);
        }
        // Paused and resumed around the result, as when the system dialog covers the screen.
        asking.pause();
        shadowOf(activity).receiveResult(request.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, grant);
        asking.resume();
        AppHarness.idle();
    }

    /**
     * Waits for the app to stop the service, ends it as the system does, and waits for the
     * stand-in's line with streamEnd ("stream stopped" for RTP, "TEARDOWN" for RTSP).
     */
    public static void assertServiceStops(ServiceController<MyRecordService> service, String streamEnd) throws Exception {
        Intent[] stopped = new Intent[1];
        // getNextStoppedService takes the intent off the queue, so it is kept for the check below.
        AppHarness.waitFor("the service to stop", 10000,
                () -> (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
        assertEquals(MyRecordService.class.getName(), stopped[0].getComponent().getClassName());
        // destroy runs the service's teardown, as the system would after the stop request.
        service.destroy();
        // "rt" matches both "rtp " and "rtsp " lines.
        AppHarness.waitFor("the stream to end", 10000, () -> AppHarness.standInLines("rt").stream()
                .anyMatch(line -> line.contains(streamEnd)));
    }

    /** The stand-in's "http NAME: POST /playback STATE ..." lines. */
    public static List<String> playbackRequests(String state) {
        List<String> lines = AppHarness.standInLines("http ");
        // Works on the copy standInLines returns, so the stored lines stay intact.
        lines.removeIf(line -> !line.contains("POST /playback " + state));
        return lines;
    }

    /**
     * Waits for the stand-in to count 100 packets of what starts with prefix ("rtp " or "rtsp ")
     * and checks they carry sound: Opus makes 3-byte frames of silence, the tone over 100 bytes.
     */
    public static void assertToneArrives(String prefix) throws Exception {
        // Only the line at exactly 100 packets counts, and its byte total covers those 100.
        Pattern count = Pattern.compile(": packets=100 bytes=(\\d+)$");
        AppHarness.waitFor("100 packets", 20000, () -> AppHarness.standInLines(prefix).stream()
                .anyMatch(line -> count.matcher(line).find()));
        for (String line : AppHarness.standInLines(prefix)) {
            Matcher m = count.matcher(line);
            // 100 * 50 = 5000 bytes, 50 per packet: 100 silent 3-byte frames give about 300, while
            // the tone gives over 10,000.
            if (m.find() && Integer.parseInt(m.group(1)) < 100 * 50) {
                throw new AssertionError("silence arrived: " + line);
            }
        }
    }

    /** The resource an image button shows. */
    public static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** The status text of the device's row in the home screen's device tree. */
    public static String status(HomeActivity home, String name) {
        return ((TextView) row(home, name).findViewById(R.id.textView_status)).getText().toString();
    }

    /** Stops a device's stream as another controller would, through the device's HTTP port. */
    public static void stopElsewhere(int httpPort, String credentials) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + AppHarness.host() + ":" + httpPort + "/playback").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        http.getOutputStream().write("{\"state\": \"disable\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
    }

    /** The phone's audio service taking the playback-capture policy (Robolectric's refuses all). */
    @Implements(AudioManager.class)
    public static class AudioService extends ShadowAudioManager {
        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            // Gives the policy a registration and reports SUCCESS, where Robolectric's own
            // refuses.
            policy.setRegistration("playback-capture");
            return AudioManager.SUCCESS;
        }
    }

    /** A 1 kHz tone, 16-bit stereo at 48 kHz, delivered in real time as a microphone does. */
    static class Tone implements ShadowAudioRecord.AudioRecordSource {
        private long frame;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                // At 48 kHz, stereo, 16-bit, there are 48 * 2 * 2 = 192 bytes per millisecond, so
                // 3840 bytes sleep 20 ms.
                Thread.sleep(size / 192);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Only whole 4-byte frames are written; a trailing partial frame keeps its old bytes,
            // though size is still returned.
            for (int i = offset; i + 3 < offset + size; i += 4, frame++) {
                // Amplitude is 8000 of the 32767 maximum; frame 12 gives sin(2π · 0.25) = 1, so
                // the sample is 8000.
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 1000 * frame / 48000.0));
                // Little-endian, low byte first, with the same sample in the left and right
                // channels.
                data[i] = data[i + 2] = (byte) sample;
                data[i + 1] = data[i + 3] = (byte) (sample >> 8);
            }
            return size;
        }
    }
}
