/*
 * Drives the recording, playback and device-discovery screen. onCreate wires the views, points
 * MyRecordController at the address typed in the playback field, and attaches a DeviceListAdapter
 * that GSCSearchController fills. Button listeners and the StopPlay receiver are attached only
 * once every runtime permission is granted, either at start or in onRequestPermissionsResult.
 * Recording starts in onActivityResult after the capture grant and playback through
 * MyRecordController.Play, with the shared Flag field keeping the two from running together.
 * Tapping a listed device sends it a multicast playback configuration over HTTP and shows the
 * reply.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cynonex.gsc_assistant.Adapters.DeviceListAdapter;
import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.GSCSearchController;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordService;
import com.cynonex.gsc_assistant.GSCHelpers.GSCHttpHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCHttpResponse;
import com.cynonex.gsc_assistant.model.GSCNetParam;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = MainActivity.class.getSimpleName();
    private Button searchBtn;
    private Button startBtn;
    private Button playBtn;
    private TextView tv_rst;
    private EditText ed_playback;
    /**
     * Service intent used both to start the recording service, with the capture extras added in
     * onActivityResult, and to stop it from onClick.
     */
    private Intent intent = null;
    private ListView devices;
    private DeviceListAdapter adapter;
    private PlayDoneReceiver stopReceiver;
    /**
     * Mode shared by onClick, onActivityResult and PlayDoneReceiver: -1 before any action, 0 idle,
     * 1 recording, 2 playing back. A start request in one mode is refused while the other mode is
     * active.
     */
    private int Flag = -1;
    private GSCHttpHelper helper;
    final public static int REQUEST_CODE_PERMISSION = 1101;
    private final boolean UseMulticast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        intent = new Intent(this, MyRecordService.class);
        startBtn = findViewById(R.id.startBtn);
        playBtn = findViewById(R.id.playBtn);
        searchBtn = findViewById(R.id.searchBtn);
        devices = findViewById(R.id.gsc_devices);
        tv_rst = findViewById(R.id.tv_result);
        ed_playback = findViewById(R.id.editTextTextMultiLine2);
        helper = new GSCHttpHelper();
        devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GSCNetParam device = adapter.getGSCDevices().get(position);
                // dev_name is expected to hold a name and a firmware version separated by a space,
                // and the first two tokens are used, so a name without a space throws here.
                // Example: "Hall 1.2" gives devname "Hall" and firmwareVer "1.2".
                String devname = device.dev_name.split(" ")[0];
                String firmwareVer = device.dev_name.split(" ")[1];
                GSCLog.i(TAG, devname + " " + device.ip_value + " " +  device.mac_value + " " +  firmwareVer);
                // The JSON body is built by string concatenation. The playback field's text goes
                // in as the multicast address, this phone's IP as the source address and the
                // device's IP as the local address. The time range covers every day of the week
                // from 0000 to 2359.
                String params = " {\"MobileAppMulticast\": { \n" +
                        "\"multicast address\":        \""+MainActivity.this.ed_playback.getText() +"\",\n" +
                        "\"ip mode\":       \"4\",\n" +
                        "\"state\":       \"enable\", \n" +
                        "\"source address\": \"" + GSCUtils.getLocalHostIp() + "\",\n" +
                        "\"local address\": \""+device.ip_value +"\",\n" +
                        "\"time range\": [\"FREQ=WEEKLY;byday=MO;ByPeriod=0000-2359\",\n" +
                        "\"FREQ=WEEKLY;byday=TU;ByPeriod=0000-2359\",\n" +
                        "\"FREQ=WEEKLY;byday=WE;ByPeriod=0000-2359\", \n" +
                        "\"FREQ=WEEKLY;byday=TH;ByPeriod=0000-2359\", \n" +
                        "\"FREQ=WEEKLY;byday=FR;ByPeriod=0000-2359\",\n" +
                        "\"FREQ=WEEKLY;byday=SA;ByPeriod=0000-2359\", \n" +
                        "\"FREQ=WEEKLY;byday=SU;ByPeriod=0000-2359\"] \n" +
                        "}\n" +
                        "}\n";
                // The HTTP call runs on its own thread, so the UI does not wait for the device; the
                // reply is handled back on the main thread.
                new Thread(() -> {
                    String result = helper.appMusicPlayback("admin",80,devname, "<PASSWORD>",device.ip_value,device.mac_value,firmwareVer,params);
                    runOnUiThread(() -> {
                        // Gson returns null for a null or empty reply, which the null check below
                        // tolerates, so only the raw text is shown in that case.
                        GSCHttpResponse response = new Gson().fromJson(result,GSCHttpResponse.class);
                        // The local destination changes only when the device reports error code
                        // "0"; the raw response is shown either way. An address without a port
                        // leaves the destination as it was.
                        if (response != null && response.error != null && "0".equals(response.error.code)) {
                            //set audio playback ip
                            String destAddr = String.valueOf(ed_playback.getText());
                            if (destAddr.split(":").length > 1) {
                                String ipAddr = destAddr.split(":")[0];
                                String port = destAddr.split(":")[1];
                                MyRecordController.instance().setDestAddr(ipAddr,port);
                            }
                        }
                        MainActivity.this.tv_rst.setText("result:" + result);
                    });
                }).start();
            }
        });

        Flag = -1;
        // Contexts are handed to the shared singletons before search or recording uses them.
        GSCUtils.setmContext(this);
        MyRecordController.instance().setmContext(this);
        GSCSearchController.instance().setmContext(this);
        // Unlike the tap handler, this split has no length check: the field's initial text must
        // contain a colon, or index 1 throws and onCreate fails.
        String destAddr = String.valueOf(ed_playback.getText());
        String ip = destAddr.split(":")[0];
        String port = destAddr.split(":")[1];
        MyRecordController.instance().setDestAddr(ip,port);
        adapter = new DeviceListAdapter(MainActivity.this);
        adapter.registerDataSetObserver(observer);
        devices.setAdapter(adapter);
        // The search controller writes found devices into this same adapter, and the tap handler
        // reads them back by list position.
        GSCSearchController.instance().setAdapter(adapter);

        // Listeners and the StopPlay receiver are attached only here or in
        // onRequestPermissionsResult, so the buttons do nothing until every permission is granted.
        if (!isAllGranted()) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE},
                    REQUEST_CODE_PERMISSION);
        } else {
            GSCLog.i(TAG,"已授权");
            GSCSearchController.instance();
            startBtn.setOnClickListener(this);
            playBtn.setOnClickListener(this);
            searchBtn.setOnClickListener(this);
            stopReceiver = new PlayDoneReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("StopPlay");
            registerReceiver(stopReceiver, intentFilter);
        }
    }

    /**
     * Registered on the adapter, but it only forwards to the base implementation.
     */
    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }
    };

    /**
     * Returns true only on API 23 and above when all nine listed permissions are granted. Below
     * API 23 it returns false, so onCreate always takes the requestPermissions path there.
     */
    public boolean isAllGranted() {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        return checkPermissionAllGranted(
                new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.FOREGROUND_SERVICE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE

                }
        );
    }

    /**
     * 逐个判断权限是否打开
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                boolean isAllGranted = true;
                // A single denial makes the result false, while an empty grantResults array leaves
                // it true.
                for (int grant: grantResults) {
                    GSCLog.i(TAG, "grant:" + grant);
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                for (String per: permissions) {
                    GSCLog.i(TAG, "permission:"+per);
                }
                GSCLog.i(TAG, "isAllGranted:" + isAllGranted);

                // Same setup as the granted branch in onCreate. A receiver registered here is the
                // one that onDestroy unregisters.
                if (isAllGranted) {
                    GSCSearchController.instance();
                    startBtn.setOnClickListener(this);
                    playBtn.setOnClickListener(this);
                    searchBtn.setOnClickListener(this);
                    stopReceiver = new PlayDoneReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("StopPlay");
                    registerReceiver(stopReceiver, intentFilter);
                } else {
                    // 输出提示
                    Toast.makeText(
                            this,
                            "录制音频需要Record audio等权限" +
                                    " 请先同意打开权限，否则功能不可用！ ",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, whatever the request code, shows the denial toast and returns here.
        if(resultCode != RESULT_OK) {
            //返回码验证
            Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }
        // REQUEST_CODE_PROJECTION is the request code of the capture grant; the result code
        // and data are forwarded to the service as extras.
        if (requestCode == MyRecordController.REQUEST_CODE_PROJECTION && resultCode == RESULT_OK && intent != null) {
            GSCLog.i(TAG, "mediaProjection : requestCode：" + requestCode + "，resultCode:" + resultCode);
            // onClick reads this label to decide that the next press stops recording rather than
            // requesting capture again.
            startBtn.setText("Record Stop");
            intent.putExtra("requestCode", requestCode);
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("data",data);
            MyRecordController.instance().AUDIO_TYPE = 16;
            startService(intent);
            // Marks recording as active so the play button refuses to start.
            Flag = 1;
            Toast.makeText(this, "开始录制！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the user to the home screen with a HOME intent, leaving this activity running behind
     * it.
     */
    private void setToBackground(){
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.startBtn:
                // Recording may not start while playback is active (Flag 2).
                if (Flag == 2) {
                    Toast.makeText(this, "当前状态正在播放之前录制的音频 请先暂停播放再开始录制！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button label doubles as state. On "Record Start" only the capture grant is
                // requested through the controller, and recording actually begins in
                // onActivityResult. Any other label stops the service and returns to idle.
                if(startBtn.getText().equals("Record Start")) {
                    MyRecordController.instance().requestPermission(MainActivity.this);
                }else {
                    stopService(intent);
                    startBtn.setText("Record Start");
                    Flag = 0;
                    Toast.makeText(this, "停止录制！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.playBtn:
                GSCLog.i(TAG, "play btn");
                if (Flag == 1) {
                    Toast.makeText(this, "当前状态正在录制系统音频 请先暂停录制再开始播放！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Playback uses the same label-as-state toggle: starting calls Play and sets Flag
                // 2, and stopping releases the projection through the controller and returns to
                // idle.
                if(playBtn.getText().equals("Play Start")) {
                    MyRecordController.instance().Play();
                    playBtn.setText("Play Stop");
                    Flag = 2;
                    Toast.makeText(this, "开始播放已录制的音频！", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MyRecordController.instance().releaseProjection();
                    playBtn.setText("Play Start");
                    Flag = 0;
                    Toast.makeText(this, "停止播放！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.searchBtn:
                GSCSearchController.instance().search();
                break;
        }

    }

    /**
     * Handles the "StopPlay" broadcast. It shows the "info" extra and resets the play button and
     * Flag to idle, so recording may start again.
     */
    class PlayDoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String msg =  intent.getStringExtra("info");
            Log.i(TAG, "onReceive: " + msg);
            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            playBtn.setText("Play Start");
            Flag = 0;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopReceiver stays null when permissions were never granted, because registration
        // happens only on the granted paths.
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
        }
    }

}
