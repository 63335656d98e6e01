/*
 * Runs a foreground service that, once started with a screen-capture permission result, listens
 * for network changes and hands that result to MyRecordController. onStartCommand first posts the
 * notification through createNotification, then reads the requestCode, resultCode and data extras
 * and starts the work at most once. onDestroy undoes the receiver registration and releases the
 * projection only when that start happened, using isStarted as the shared marker.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import com.cynonex.gsc_assistant.Activitys.SplashActivity;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;

public class MyRecordService extends Service {


    /**
     * Passed to startForeground; the platform rejects an id of 0, so it must stay nonzero.
     */
    private static final int NOTIFICATION_ID = 1;
    // app notification
    public static final String CHANNEL_ID = "com.cynonex.gsc_assistant";
    public static final String CHANNEL_NAME = "Notification";

    private static String TAG = "MyRecordService";
    /**
     * True only between a successful start in onStartCommand and onDestroy, so teardown touches
     * only what was set up.
     */
    private boolean isStarted = false;
    /**
     * Created once with the service so the same instance is registered and later unregistered.
     */
    private NetworkConnectChangedReceiver mNetworkChangeListener = new NetworkConnectChangedReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On Android O and later the channel must exist before startForeground posts a notification on
     * it; recreating an existing channel id does not replace it. The later setLargeIcon call with
     * the app icon is the one that takes effect.
     */
    public void createNotification() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent nfIntent = new Intent(getApplicationContext(), SplashActivity.class);
        // Tapping the notification opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_MUTABLE);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_foreground))
                .setContentTitle(getString(R.string.text_notification_title)) // 设置下拉列表中的标题
                .setContentText(getString(R.string.text_notification_content)) // 设置上下文内容
                .setSmallIcon(R.mipmap.gsc_assistant_app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.gsc_assistant_app_icon))
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build(); // 获取构建好的Notification

        // On Android O and later the channel's IMPORTANCE_LOW decides the sound rather than this
        // field.
        notification.defaults = Notification.DEFAULT_SOUND;

        // Runs at the start of every onStartCommand, so repeated starts keep the same notification
        // id and replace it rather than adding one.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        createNotification();

        // getInt returns 0 for a missing key, so an intent without these extras fails the check
        // below and starts nothing.
        int requestCode = intent.getExtras().getInt("requestCode");
        int resultCode = intent.getExtras().getInt("resultCode");
        Intent data = intent.getParcelableExtra("data");

        GSCLog.i(TAG, "onStartCommand createNotification setMediaProjection requestCode:" + requestCode + "，resultCode:" + resultCode + ", data:" + data);
        // The isStarted guard makes a redelivered or repeated start command post the notification
        // again but never register the receiver or start the projection twice.
        if (requestCode == MyRecordController.REQUEST_CODE_PROJECTION && resultCode == Activity.RESULT_OK && isStarted == false) {

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

            registerReceiver(mNetworkChangeListener, filter);

            // Only AUDIO_TYPE 16 gets the projection result; 256 goes to audioSpeak; any other
            // value starts nothing but still sets isStarted.
            if (MyRecordController.instance().AUDIO_TYPE == 16) {
                MyRecordController.instance().setMediaProjection(resultCode, data);
            } else if (MyRecordController.instance().AUDIO_TYPE == 256) {
                MyRecordController.instance().audioSpeak();
            }
            isStarted = true;
        }
        // If the process is killed, the system restarts the service with the last intent, so the
        // extras are present again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so it is only called after a successful start.
        if (isStarted) {
            stopForeground(true);
            MyRecordController.instance().releaseProjection();
            //释放广播
            unregisterReceiver(mNetworkChangeListener);
        }
        isStarted = false;
        super.onDestroy();
    }
}
