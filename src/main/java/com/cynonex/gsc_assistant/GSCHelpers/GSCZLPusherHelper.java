/*
 * Wraps native stream-pusher calls from GSCHttplib and relays push results to one optional
 * listener. setOnPushResultCallback first forwards each result to that listener, then logs it by
 * stream type and error code.
 */
package com.cynonex.gsc_assistant.GSCHelpers;

import com.cynonex.gsc_assistant.Utils.GSCLog;

public class GSCZLPusherHelper {
    public GSCZLPusherHelper() {
    }

    static {
        System.loadLibrary("GSCHttplib");
    }

    /**
     * Holds at most one listener; setting a new one replaces the old. When it is null, results are
     * only logged.
     */
    public OnPushResultListener onPushResultListener = null;

    public interface OnPushResultListener {
        void OnPushResult(int streamtype, int pushErrcode, String pushErrmsg);
    }

    public OnPushResultListener getOnPushResultListener() {
        return onPushResultListener;
    }

    public void setOnPushResultListener(OnPushResultListener onPushResultListener) {
        this.onPushResultListener = onPushResultListener;
    }

    public void setOnPushResultCallback(int streamtype, int pushErrcode, String pushErrmsg) {
        // The listener runs before the log line, so if it throws, the log is skipped.
        if (onPushResultListener != null){
            onPushResultListener.OnPushResult(streamtype,pushErrcode, pushErrmsg);
        }
        // Type 0 is logged as v4 and any other value as v6, and code 0 as success, anything else
        // as failure. For example, (1, -3) logs "v6 push fail".
        if (streamtype == 0){
            if (pushErrcode == 0){
                GSCLog.i("setOnPushResultCallback", "v4 push success");
            }else {
                GSCLog.i("setOnPushResultCallback", "v4 push fail");
            }
        }else{
            if (pushErrcode == 0){
                GSCLog.i("setOnPushResultCallback", "v6 push success");
            }else {
                GSCLog.i("setOnPushResultCallback", "v6 push fail");
            }
        }
    }

    public native int pushAudio(byte[] frame,int len);

    public native int initLog();

    public native int initPusher(String user, String password, String address, String name);

    public native int deinitPusher();

    public native void setZLPusherNotify();
}
