package com.cynonex.gsc_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.Activitys.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as a user does: the device stand-in from stubs/ in its own process, SplashActivity
 * forwarding to HomeActivity, permissions granted as by tapping Allow, and waits that keep the
 * main looper running while the app's worker threads talk to the stand-in.
 */
public class AppHarness {
    public static final String[] TWO_DEVICES = {
            "--device", "Lobby,00:0b:82:00:00:01,GSC3510,admin,admin,1.0.3",
            "--device", "Hall,00:0b:82:00:00:12,GSC3516,admin,secret,1.0.5"};

    private static Process standIn;
    private static final List<String> standInLines = new ArrayList<>();

    /** The loopback address the stand-in listens on, the one discovery is pointed at. */
    public static String host() {
        return System.getProperty("gsc.discovery.ipv4", "127.0.0.1");
    }

    /** Starts the stand-in (stopping one still running) and waits for its "ready" line. */
    public static void startStandIn(String... args) throws Exception {
        stopStandIn();
        // The script path is relative, so the tests must run with the project directory as the
        // working directory.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/DeviceStandIn.java", "--host", host()));
        command.addAll(Arrays.asList(args));
        // Stderr is merged into stdout so one reader drains both, and the child cannot block on an
        // unread pipe.
        standIn = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Cleared before the reader starts, so no line of the new process can be wiped.
        synchronized (standInLines) {
            standInLines.clear();
        }
        // The reader holds this local, not the field, so a later start cannot change the process
        // it reads.
        Process process = standIn;
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("[stand-in] " + line);
                    synchronized (standInLines) {
                        standInLines.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 60000;
        while (!standInSaid("ready")) {
            // Fails at once if the process dies, instead of sitting out the full 60 seconds.
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("the device stand-in did not start");
            }
            Thread.sleep(50);
        }
    }

    public static void stopStandIn() throws Exception {
        if (standIn != null) {
            standIn.destroy();
            // Waits for the exit, so the next start begins only after the old process is gone.
            standIn.waitFor();
            standIn = null;
        }
    }

    /** The stand-in's printed lines that start with text. */
    public static List<String> standInLines(String text) {
        // Returns a new list on each call, so callers may change it, as playbackRequests does.
        List<String> found = new ArrayList<>();
        synchronized (standInLines) {
            for (String line : standInLines) {
                if (line.startsWith(text)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    public static boolean standInSaid(String text) {
        return !standInLines(text).isEmpty();
    }

    /** Grants every permission the manifest asks for, as after an earlier start. */
    public static void permittedBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The controller of the home screen launch() started last. */
    public static ActivityController<HomeActivity> launched;

    /** Launches the app from SplashActivity and grants what HomeActivity asks for. */
    public static HomeActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // HomeActivity gets the splash's own intent, with whatever extras it carried.
        launched = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = launched.get();
        allowPermissions(home);
        idle();
        return home;
    }

    /** Answers the activity's last permission request as a user tapping Allow. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted in the application too, so later permission checks agree with the results passed
        // below.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, failing after timeoutMs. */
    public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper runs before every check so posted main-thread work is seen. The condition
            // is checked once more after the deadline before failing.
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Clicks a view as a tap does, then lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }
}
