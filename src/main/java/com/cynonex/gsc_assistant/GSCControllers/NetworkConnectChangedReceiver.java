/*
 * Turns three system network broadcasts into the shared static flags on GSCUtils and callbacks to
 * one optional listener. Each action has its own if block, and a broadcast carries one action, so
 * only one block runs per call. Wi-Fi state broadcasts set the Wi-Fi flag, and network state
 * broadcasts set it from the CONNECTED state. Connectivity broadcasts read the active network,
 * update all three flags, notify the listener, and on loss may stop the playback service. Each
 * flag holds whatever the most recent broadcast wrote.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) { //在wifi开关打开或关闭时得到广播
            //此处会检测到wifi是打开还是关闭
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e(TAG, "wifiState" + wifiState);
            // Only the settled states DISABLED and ENABLED change the flag; the transitional and
            // unknown states leave its last value.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED: //wifi已经关闭了
                    GSCUtils.NETWORK_TYPE_WIFI = false;
                    break;
                case WifiManager.WIFI_STATE_DISABLING: //wifi正在关闭

                    break;
                case WifiManager.WIFI_STATE_ENABLING: //wifi正在打开
                    break;
                case WifiManager.WIFI_STATE_ENABLED: //wifi已经打开
                    GSCUtils.NETWORK_TYPE_WIFI = true;
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN: //出错

                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                //比较NetworkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, clears the
                // Wi-Fi flag.
                boolean isConnected = state == NetworkInfo.State.CONNECTED; // 当然，这边可以更精确的确定状态
                GSCLog.i(TAG, "isConnected" + isConnected);
                if (isConnected) {
                    //连接中，此处已经是有网络状态了  可以通过 intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);去拿更详细的信息
                    GSCUtils.NETWORK_TYPE_WIFI = true;
                } else {
                    GSCUtils.NETWORK_TYPE_WIFI = false;
                }
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            GSCLog.i(TAG, "CONNECTIVITY_ACTION");
            // Returns null when there is no default network, which the else branch treats as a
            // full disconnect.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // A connected network sets the connected flag and its own type flag and clears the
                // other type's flag, then the listener is told.
                if (info.isConnected()) {
                    GSCUtils.NETWORK_TYPE_CONNECT = true;
                    // A connected network of another type sets NETWORK_TYPE_CONNECT but leaves
                    // both type flags as they were.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        GSCUtils.NETWORK_TYPE_WIFI = true;
                        GSCUtils.NETWORK_TYPE_MOBILE = false;
                        GSCLog.e(TAG, "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        GSCUtils.NETWORK_TYPE_MOBILE = true;
                        GSCUtils.NETWORK_TYPE_WIFI = false;
                        GSCLog.e(TAG, "当前移动网络连接可用 ");
                    }
                    if (null != onNetworkStateChangeListener) {
                        onNetworkStateChangeListener.OnConnect();
                    }
                } else {
                    // A network that exists but is not connected changes no flag and sends no
                    // callback.
                    Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
                Log.e(TAG, "info.getTypeName()" + info.getTypeName());
                Log.e(TAG, "getSubtypeName()" + info.getSubtypeName());
                Log.e(TAG, "getState()" + info.getState());
                Log.e(TAG, "getDetailedState()" + info.getDetailedState().name());
                Log.e(TAG, "getDetailedState()" + info.getExtraInfo());
                Log.e(TAG, "getType()" + info.getType());
            } else {
                GSCLog.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                // All three flags are cleared before the listener is called, so OnDisconnect sees
                // the cleared state.
                GSCUtils.NETWORK_TYPE_WIFI = false;
                GSCUtils.NETWORK_TYPE_MOBILE = false;
                GSCUtils.NETWORK_TYPE_CONNECT = false;

                //wifi使用中断开,停止服务
                int playState = PlaybackSettingUtils.getPlayState();
                // Only when the play state equals 16 and a playback intent is stored is that
                // service stopped. The state is then reset to 0, so a later loss broadcast does
                // not stop it again.
                if (playState == 16 && PlaybackSettingUtils.intentPlay != null) {
                    GSCUtils.getmContext().stopService(PlaybackSettingUtils.intentPlay);
                    PlaybackSettingUtils.setPlayState(0);
                    Toast.makeText(GSCUtils.getmContext(), "wifi state change", Toast.LENGTH_SHORT).show();
                }

                if (null != onNetworkStateChangeListener) {
                    onNetworkStateChangeListener.OnDisconnect();
                }

            }
        }
    }


    public interface OnNetworkStateChangeListener {
        void OnDisconnect();

        void OnConnect();
    }

    /**
     * Holds one listener; setting a new one replaces the old, and null turns the callbacks off.
     */
    private OnNetworkStateChangeListener onNetworkStateChangeListener;

    public OnNetworkStateChangeListener getOnNetworkStateChangeListener() {
        return onNetworkStateChangeListener;
    }

    public void setOnNetworkStateChangeListener(OnNetworkStateChangeListener onNetworkStateChangeListener) {
        this.onNetworkStateChangeListener = onNetworkStateChangeListener;
    }

}
