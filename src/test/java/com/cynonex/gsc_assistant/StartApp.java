package com.cynonex.gsc_assistant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cynonex.gsc_assistant.Activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (start.sh runs it): the device stand-in, SplashActivity to
 * HomeActivity with the permissions allowed, the automatic search, and a picture of the screen
 * in target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // App logs go to stdout so they show in start.sh's output.
        ShadowLog.stream = System.out;
        // Two devices give the search something to list in the picture.
        AppHarness.startStandIn(AppHarness.TWO_DEVICES);
        try {
            HomeActivity home = AppHarness.launch();
            // The first start asks for the permissions before the devices tab can search, so the
            // user taps Refresh on the empty state.
            AppHarness.click(home.findViewById(R.id.button_no_device_fresh));
            AppHarness.waitFor("the search", 20000, () -> AppHarness.standInSaid("discovery"));
            // Keep idling between sleeps for 8 s so search replies and list updates are processed
            // before the screen is drawn.
            long end = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < end) {
                AppHarness.idle();
                Thread.sleep(100);
            }
            View root = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, because FileOutputStream does not create
            // it.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("home screen saved as target/home.png");
        } finally {
            AppHarness.stopStandIn();
        }
    }
}
