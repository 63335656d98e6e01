package com.cynonex.gsc_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.DeviceDetailActivity;
import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.LoginEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the device job tests share: the home screen after a search, the device rows of the tree
 * (found by the device's shown name), the screen a tap started, and typing into the app's dialogs.
 */
public class DeviceScreens {

    /** Starts the stand-in, launches the app (permissions granted at an earlier start) and waits for the rows. */
    public static HomeActivity searched(String[] standIn, String... names) throws Exception {
        AppHarness.startStandIn(standIn);
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        for (String name : names) {
            // Each name gets its own 20 s, so several names can take longer than that in all.
            AppHarness.waitFor("the row of " + name, 20000, () -> row(home, name) != null);
        }
        return home;
    }

    /** The shown device row whose name (textView_other) starts with name, or null. */
    public static View row(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    private static View find(View view, String name) {
        // Hidden subtrees are skipped, so a row under a collapsed header is not found.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == R.id.textView_other && ((TextView) view).getText().toString().startsWith(name)) {
            // The row sits two levels above its name label, so a change to that nesting in the row
            // layout breaks this.
            return (View) view.getParent().getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The title of the header the row is shown under. */
    public static String header(View row) {
        // The nearest ancestor that holds a header title wins, which is the row's own group.
        for (ViewParent p = row.getParent(); p instanceof View; p = p.getParent()) {
            TextView title = ((View) p).findViewById(R.id.textView_head_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /** The row's status text, "" when it shows none. */
    public static String status(View row) {
        TextView status = row.findViewById(R.id.textView_status);
        // INVISIBLE and GONE both count as no status.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** Builds the activity that from last started (for a result or not), as the system would. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Takes the intent off the queue, so a second call for the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses back on a screen opened for a result and hands its result to the home screen. */
    public static void back(Activity screen, HomeActivity home) {
        screen.onBackPressed();
        // The home screen gets the result with the screen's own intent, as onActivityResult would.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        AppHarness.idle();
    }

    public static GSCAlertDialog dialog() {
        return (GSCAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into one of the app's text fields as a user does (the field has the focus). */
    public static void type(GSCAlertDialog dialog, int field, String text) {
        LoginEditText edit = dialog.getContentView().findViewById(field);
        edit.getEditTextObj().requestFocus();
        edit.getEditTextObj().setText(text);
        AppHarness.idle();
    }

    /** Opens the device's details and logs in with its login dialog; returns the details screen. */
    public static DeviceDetailActivity logIn(HomeActivity home, String name, String password) {
        AppHarness.click(row(home, name));
        DeviceDetailActivity detail = opened(home, DeviceDetailActivity.class);
        AppHarness.click(detail.findViewById(R.id.imageButton_login));
        GSCAlertDialog login = dialog();
        // The user name is always "admin"; only the password varies.
        type(login, R.id.editTextTextPersonName, "admin");
        type(login, R.id.editTextTextPassword, password);
        AppHarness.click(login.findViewById(R.id.confirm_button));
        return detail;
    }

    /** Drags the slider's thumb to progress and lets go, as a finger does. */
    public static void drag(SeekBar bar, int progress) {
        // Example: width 200, paddings 10 and 10, max 100, progress 50 gives x = 10 + 180 * 50 /
        // 100 = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * progress / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, 50 ms apart, so the slider sees a press and a release at one
        // spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppHarness.idle();
    }
}
