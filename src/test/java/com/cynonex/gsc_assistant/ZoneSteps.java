package com.cynonex.gsc_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.DeviceDetailActivity;
import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.Activitys.NewZoneActivity;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Steps the zone and playback-setting tests share: the home screen with both stand-in devices
 * managed through the device login dialog, opening the screen an activity started and going
 * back with its result, finding views by their text, typing into fields.
 */
public class ZoneSteps {

    /**
     * Starts the app with the permissions granted earlier, waits for both devices and logs them
     * in as the user does on their detail screens.
     */
    public static HomeActivity homeWithManagedDevices() throws Exception {
        AppHarness.startStandIn(AppHarness.TWO_DEVICES);
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        View root = home.getWindow().getDecorView();
        AppHarness.waitFor("both devices", 30000,
                () -> text(root, "Lobby_0001") != null && text(root, "Hall_0012") != null);
        logIn(home, "Lobby_0001", "admin");
        logIn(home, "Hall_0012", "secret");
        return home;
    }

    /** Taps the device row, logs in with the login dialog and goes back to the home screen. */
    public static void logIn(HomeActivity home, String row, String password) {
        tap(row(text(home.getWindow().getDecorView(), row)));
        DeviceDetailActivity detail = open(home, DeviceDetailActivity.class);
        tap(detail.findViewById(R.id.imageButton_login));
        GSCAlertDialog dialog = (GSCAlertDialog) ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.editTextTextPersonName), "admin");
        type(dialog.findViewById(R.id.editTextTextPassword), password);
        tap(dialog.findViewById(R.id.confirm_button));
        back(home, detail);
    }

    /**
     * The next start as far as the settings go: the process's static playback settings are back
     * at their initial values, and HomeActivity.init, which the start runs, restores them.
     */
    public static void nextStart(HomeActivity home) {
        PlaybackSettingUtils.isRtsp = false;
        PlaybackSettingUtils.pbSetting_ipv4 = PlaybackSettingUtils.MCAST_ADDR_IPV4_AUDIO + ":" + PlaybackSettingUtils.MCAST_PORT_AUDIO;
        PlaybackSettingUtils.pbSetting_ipv6 = PlaybackSettingUtils.MCAST_ADDR_IPV6_AUDIO + ":" + PlaybackSettingUtils.MCAST_PORT_AUDIO;
        PlaybackSettingUtils.selectPosition = 0;
        PlaybackSettingUtils.TIME_SETTING = home.getString(R.string.max_playback_time_permanent);
        home.init();
        AppHarness.idle();
    }

    /** Opens the zone editor with the button, names the zone, associates the rows, saves. */
    public static void newZone(Activity from, View button, String name, String... rows) {
        tap(button);
        NewZoneActivity editor = open(from, NewZoneActivity.class);
        type(editor.findViewById(R.id.editTextText_zonename), name);
        for (String row : rows) {
            tap(inRow(editor, row, R.id.imageButton_node_add));
        }
        tap(editor.findViewById(R.id.button_title_save));
        result(from, editor);
    }

    /** The screens open() started, to pause and resume them as the system does. */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** The activity from starts next, created and resumed while from pauses. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        if (screens.containsKey(from)) {
            screens.get(from).pause();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        AppHarness.idle();
        return screen.get();
    }

    /** Presses back on screen, then result. */
    public static void back(Activity from, Activity screen) {
        screen.onBackPressed();
        result(from, screen);
    }

    /** Hands the finished screen's result to from and resumes from, as the system does. */
    public static void result(Activity from, Activity screen) {
        AppHarness.idle();
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        if (screens.containsKey(from)) {
            screens.get(from).resume();
        }
        AppHarness.idle();
    }

    /** The view with id in the row that shows text. */
    public static View inRow(Activity activity, String text, int id) {
        View view = text(activity.getWindow().getDecorView(), text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The first view under root showing exactly text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tree row (its node's container) holding a view. */
    public static View row(View inRow) {
        View view = inRow;
        while (!view.isClickable() || view instanceof TextView) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Types into a field (an EditText, or a compound field holding R.id.editText). */
    public static void type(View field, String text) {
        EditText edit = field instanceof EditText ? (EditText) field : field.findViewById(R.id.editText);
        edit.requestFocus();
        edit.setText(text);
        AppHarness.idle();
    }

    /** Taps a view the user can tap: shown and enabled. */
    public static void tap(View view) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("cannot tap " + view + ": shown " + view.isShown() + ", enabled " + view.isEnabled());
        }
        AppHarness.click(view);
    }
}
