/*
 * Relays three custom broadcast actions, StopPlay, StartPlay and UpdateView, to one optional
 * listener. The only filtering is for UpdateView: a request marked as scheduled is dropped when
 * ScheduledController is not in a schedule. onReceive is synchronized on the receiver instance, so
 * deliveries to it run one at a time.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.ScheduledController;
import com.cynonex.gsc_assistant.Utils.GSCLog;

public class PlayStateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "PlayStateChangeReceiver";

    @Override
    public  synchronized void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("StopPlay")) {
            if (null != onPlayStateChangeListener) {
                onPlayStateChangeListener.OnPlayStop();
            }
        } else if (intent.getAction().equals("StartPlay")) {
            if (null != onPlayStateChangeListener) {
                onPlayStateChangeListener.OnPlayStart();
            }
        } else if (intent.getAction().equals("UpdateView")) {
            //UpdateView
            String info = intent.getStringExtra("info");
            // Only the info value "InSchedule" is gated by the schedule check; any other value
            // goes straight to OnUpdateViews.
            if (info.equals("InSchedule") && !ScheduledController.instance().isInSchedule()) {
                GSCLog.i(TAG,  " not InSchedule ,no need UpdateView :");
            } else {
                GSCLog.i(TAG, "UpdateView :" + onPlayStateChangeListener);
                if (null != onPlayStateChangeListener) {

                    onPlayStateChangeListener.OnUpdateViews();
                }
            }
        }
    }


    public interface OnPlayStateChangeListener {
        void OnPlayStop();

        void OnPlayStart();

        void OnUpdateViews();
    }

    /**
     * Callbacks are skipped while this is null; setting a new listener replaces the previous one.
     */
    private OnPlayStateChangeListener onPlayStateChangeListener;

    public OnPlayStateChangeListener getOnPlayStateChangeListener() {
        return onPlayStateChangeListener;
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener onPlayStateChangeListener) {
        this.onPlayStateChangeListener = onPlayStateChangeListener;
    }

}
