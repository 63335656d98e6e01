package com.cynonex.gsc_assistant.Utils;

import android.util.Log;

/**
 * The app's logging front end; every call goes to android.util.Log with the same tag and text.
 */
public class GSCLog {

    /**
     * Nothing is filtered here. Every level is passed on in every build type.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
