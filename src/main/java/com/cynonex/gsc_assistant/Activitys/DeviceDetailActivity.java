/*
 * Shows and manages one device handed in through the launching intent: a title, a detail list, and
 * bottom actions to locate the device, log in, set the volume, edit the note and delete the stored
 * login. Each action changes the shared deviceInfo, writes the change through the database helper,
 * and then calls updateViewStatus to choose which controls are visible. Locating is a small state
 * machine kept in the locate button's tag (0 idle, 2 start sent, 1 device confirmed). Clicks,
 * OnLocation replies from LocationController and a one-shot 15 second Timer drive it. A loader
 * re-reads the device row by MAC on resume, and on back the activity returns isModify as its
 * result code.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.cynonex.gsc_assistant.Adapters.DeviceDetailAdapter;
import com.cynonex.gsc_assistant.GSCControllers.LocationController;
import com.cynonex.gsc_assistant.GSCControllers.NetworkConnectChangedReceiver;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.AssitantContract;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.DrawableVerticalButton;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.GSCTitleBar;
import com.cynonex.gsc_assistant.View.LoginEditText;
import com.cynonex.gsc_assistant.View.VolumeSeekBar;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCUser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for seek bar volume changes, network connect and disconnect
 * events, locate replies and the device loader callbacks.
 */
public class DeviceDetailActivity extends AppCompatActivity implements VolumeSeekBar.OnVolumeChangeListener, NetworkConnectChangedReceiver.OnNetworkStateChangeListener,
        LocationController.OnLocationListener, LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Loader id; onCreateLoader builds a query only for this id, and onLoadFinished ignores
     * results from any other id.
     */
    private final static int DEVICE_ITEM_LOADER = 2;
    private LinearLayout noteBtn;
    private DrawableVerticalButton locate;
    private DrawableVerticalButton login;
    private GSCDeviceInfo deviceInfo;
    private DrawableVerticalButton volume;
    private View notFound;
    private View bottomBtnLayout;
    private Button delBtn;
    private Button commBtn;
    private ListView lv_detail;
    /**
     * Pending locate timeout. It is cancelled and set to null before each new start and on every
     * stop, so this field holds at most one live Timer.
     */
    private Timer timer;
    /**
     * Sends locate start (1) and stop (0) commands to the device IP. Replies come back through
     * OnLocation because onCreate registers this activity as its listener.
     */
    private LocationController locationController = new LocationController();
    private NetworkConnectChangedReceiver mNetworkChangeListener = new NetworkConnectChangedReceiver();
    private static String TAG = "DeviceDetailActivity";
    private TextView dev_note;
    /**
     * Result code returned on back. It starts at 0 and is set to 1 by a confirmed delete, a saved
     * note or a successful login.
     */
    private int isModify = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a deviceInfo extra, because every later step dereferences it
        // without checking.
        deviceInfo = getIntent().getParcelableExtra("deviceInfo");
        GSCTitleBar titleBar = new GSCTitleBar();
        // The title prefers the user's note; a null or empty note falls back to the show name.
        if(deviceInfo.getNote() ==null || deviceInfo.getNote().length()==0) {
            titleBar.getTitleBar(this, deviceInfo.getShowname());
        }else{
            titleBar.getTitleBar(this, deviceInfo.getNote());
        }
        setContentView(R.layout.activity_device_detail);
        locationController.setOnLocationListener(DeviceDetailActivity.this);
        isModify = 0;
        notFound = findViewById(R.id.relativelayout_detail_no_found);
        bottomBtnLayout = findViewById(R.id.linearLayout_detail_bottom);
        delBtn = findViewById(R.id.button_del_device);
        noteBtn = findViewById(R.id.linearLayout_remark);
        lv_detail = findViewById(R.id.listview_device_detail);
        commBtn = findViewById(R.id.button_detail_common_problem);
        commBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this, CommonProblemActivity.class);
                startActivity(intent);
            }
        });
        lv_detail.setDividerHeight(0);
        DeviceDetailAdapter deviceDetailAdapter = new DeviceDetailAdapter(this, deviceInfo);
        lv_detail.setAdapter(deviceDetailAdapter);
        dev_note = findViewById(R.id.textView_devnote_content);
        login = findViewById(R.id.imageButton_login);
        volume = findViewById(R.id.imageButton_volume);
        locate = findViewById(R.id.imageButton_locate);
        // Starts idle. The click handler, the timer task, OnLocation and locationStop all cast
        // this tag to int, so it must always hold an Integer.
        locate.setTag(0);
        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCLog.i(TAG, "locate v.getTag() :"+v.getTag());
                // Tags 0 and 2 both take this start path, so tapping again while still waiting
                // resends the start command and restarts the 15 second timeout.
                if((int)v.getTag()!=1) {
                    // Starting needs all four permissions and an available network. Otherwise only
                    // a toast appears and the tag stays as it was.
                    if(GSCUtils.checkPermissionAllGranted(new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE"},GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
                        locationController.sendCommand(deviceInfo.getIp(), 1);
                        // Tag 2 means the start command has been sent but not yet confirmed; a
                        // successful OnLocation reply moves it to 1.
                        v.setTag(2);
                        locate.setDrawableTop(R.drawable.gsc_common_bottom_locate_blue);
                        locate.setText(R.string.text_detail_connecting);
                        locate.setTextColor(getColor(R.color.color_common_problem));
                        // Cancel any earlier timeout, so an old task cannot reset the button
                        // partway through this new attempt.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timer = new Timer("location");
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own thread, so the tag is read and
                                // the views are updated on the UI thread instead.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the timeout fires, a confirmed locate (tag 1) is
                                        // stopped on the device; an unconfirmed one (tag 2) sends
                                        // nothing.
                                        if ((int) v.getTag() == 1 && GSCUtils.checkPermissionAllGranted(new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE"}, GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
                                            locationController.sendCommand(deviceInfo.getIp(), 0);
                                            GSCLog.i(TAG, "location timer schedule");
                                        }
                                        // In both cases the button returns to idle. For example,
                                        // tag 2 left behind by a failed reply becomes 0 here.
                                        if ((int) v.getTag() != 0) {
                                            v.setTag(0);
                                            locate.setDrawableTop(R.drawable.gsc_common_bottom_locate_dark);
                                            locate.setText(R.string.text_detail_locate);
                                            locate.setTextColor(getColor(R.color.color_detail_button));
                                        }
                                    }
                                });
                            }
                        };
                        // One-shot delay of 15000 ms; the task does not repeat.
                        timer.schedule(task, 15000);
                    }else{
                        Toast.makeText(DeviceDetailActivity.this, getString(R.string.toast_newtwork_permission_tips),Toast.LENGTH_SHORT).show();
                    }
                } else{
                    // Only tag 1 reaches this branch. It sends stop, or shows a toast when
                    // permissions or network are missing, then cancels the timeout and resets the
                    // button to idle.
                    if((int)v.getTag() != 0) {
                        if ((int) v.getTag() == 1) {
                            if(GSCUtils.checkPermissionAllGranted(new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE"},GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
                                locationController.sendCommand(deviceInfo.getIp(), 0);
                            }else{
                                Toast.makeText(DeviceDetailActivity.this, getString(R.string.toast_newtwork_permission_tips),Toast.LENGTH_SHORT).show();
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                        v.setTag(0);
                        locate.setDrawableTop(R.drawable.gsc_common_bottom_locate_dark);
                        locate.setText(R.string.text_detail_locate);
                        locate.setTextColor(getColor(R.color.color_detail_button));
                    }
                }
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is refused while the device has a nonzero state and the global play
                // state equals 16; no dialog opens in that case.
                if(deviceInfo.getState() > 0 && PlaybackSettingUtils.getPlayState() == 16){
                    Toast.makeText(DeviceDetailActivity.this,R.string.Unable_to_delete,Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirm button button_del is looked up in the content view after show, then
                // wired below.
                GSCAlertDialog dialog = new GSCAlertDialog(DeviceDetailActivity.this,4,1);
                dialog.setTitleText(getString(R.string.dialog_del_single_device_title));
                dialog.show();
                GSCUtils.setWhiteNavigationBar(dialog);
                Button delConfirmBtn = dialog.getContentView().findViewById(R.id.button_del);
                delConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming resets the device record to status 0, state 0, setting flag 0
                        // and volume 12, saves it, removes the stored user for this MAC and Wlan
                        // flag, then redraws. With status 0, updateViewStatus offers only the
                        // login button.
                        isModify = 1;
                        deviceInfo.setStatus(0);
                        deviceInfo.setState(0);
                        deviceInfo.setIsSetting(0);
                        deviceInfo.setVolume(12);
                        GSCUtils.getdbHelper().updateDevicePlayState(deviceInfo);
                        GSCUtils.delUser(deviceInfo.getMac(), deviceInfo.getIsWlan());
                        updateViewStatus();
                        dialog.dismissWithAnimation();
                    }
                });

            }
        });
        noteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCAlertDialog dialog = new GSCAlertDialog(DeviceDetailActivity.this, 1);
                dialog.setTitleText(getString(R.string.dialog_title_remark));
                dialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                    @Override
                    public void onClick(GSCAlertDialog dlg) {
                        LinearLayout dialogView = dlg.getContentView();
                        // No user may be stored for the device; then the device is not asked and
                        // the note stays as it was.
                        GSCUser gscUser = GSCUtils.findGSCUser(deviceInfo.getMac(),deviceInfo.getIsWlan());
                        LoginEditText remarkEt = dialogView.findViewById(R.id.editTextTextRemark);
                        isModify = 1;
                        if (gscUser != null) {
                            deviceInfo.setDeviceNote(gscUser.getUsername(), gscUser.getPassword(),remarkEt.getEditText().toString());
                        }
                        // When no user was found, setDeviceNote is skipped, but updateDeviceNote
                        // still runs with deviceInfo as it stands.
                        GSCUtils.getdbHelper().updateDeviceNote(deviceInfo);
                        updateViewStatus();
                        dlg.dismissWithAnimation();
                    }
                });
                dialog.show();
                // The content view is read after show and prefilled with the current note, so
                // editing starts from the existing text.
                LinearLayout dialogView = dialog.getContentView();
                LoginEditText remarkEt = dialogView.findViewById(R.id.editTextTextRemark);
                remarkEt.setEditText(deviceInfo.getNote());
            }
        });
        updateViewStatus();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog holds the name, password and note fields that are read by id in the
                // confirm handler.
                GSCAlertDialog dialog = new GSCAlertDialog(DeviceDetailActivity.this, 3);
                dialog.setTitleText(getString(R.string.dialog_title_Management));
                dialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                    @Override
                    public void onClick(GSCAlertDialog dlg) {
                        LinearLayout dialogView = dlg.getContentView();
                        LoginEditText uNameEt = dialogView.findViewById(R.id.editTextTextPersonName);
                        LoginEditText passEt = dialogView.findViewById(R.id.editTextTextPassword);
                        LoginEditText remarkEt = dialogView.findViewById(R.id.editTextTextRemark_login);
                        // The name is trimmed, but the password is taken exactly as typed.
                        String name = uNameEt.getEditText().toString().trim();
                        String pass = passEt.getEditText().toString();
                        int ret;
                        // Only the name admin is sent to the device. Any other name counts as a
                        // failure without contacting the device.
                        if(!name.equals("admin")) {
                            GSCLog.i(TAG, "login name is not right");
                            ret = 0;
                        }else{
                            ret = deviceInfo.loginDevice(name, pass);
                        }
                        // A return of 2 from loginDevice is the only success. A 0 from the name
                        // check, or any other result, shows the inline error, highlights both
                        // fields and opens a tips dialog with only a cancel button, while the
                        // login dialog stays open for another try.
                        if(ret != 2) {
                            TextView errorTips = dlg.findViewById(R.id.login_error_tips);
                            errorTips.setVisibility(View.VISIBLE);
                            uNameEt.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);
                            passEt.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);
                            GSCAlertDialog tipsDialog = new GSCAlertDialog(DeviceDetailActivity.this, 0);
                            tipsDialog.setTitleText(getString(R.string.dialog_login_err_tips));
                            tipsDialog.show();
                            tipsDialog.setmCancelButtonText(getString(R.string.text_login_tips));
                            tipsDialog.setmConfirmButtonIsShow(false);
                        }else {
                            TextView errorTips = dlg.findViewById(R.id.login_error_tips);
                            errorTips.setVisibility(View.INVISIBLE);
                            uNameEt.getEditTextObj().setBackground(null);
                            passEt.getEditTextObj().setBackground(null);
                            // On success these are saved in order: status, the user record keyed
                            // by MAC, the note pushed with the new credentials, the volume read
                            // back from the device, and the login time. The view is redrawn after
                            // that.
                            isModify = 1;
                            GSCUtils.getdbHelper().updateDeviceStatus(deviceInfo);
                            GSCUser gscUserUpdate = new GSCUser();
                            gscUserUpdate.setUsername(name);
                            gscUserUpdate.setPassword(pass);
                            gscUserUpdate.setMacAddr(deviceInfo.getMac());
                            GSCUtils.updateUser(gscUserUpdate);
                            deviceInfo.setDeviceNote(gscUserUpdate.getUsername(), gscUserUpdate.getPassword(), remarkEt.getEditText().toString());
                            GSCUtils.getdbHelper().updateDeviceNote(deviceInfo);
                            // The stored volume is replaced with the level the device reports, so
                            // the volume dialog later opens at the device's own setting.
                            deviceInfo.setVolume(deviceInfo.getDeviceVolume());
                            GSCUtils.getdbHelper().updateDeviceVolume(deviceInfo);
                            deviceInfo.setLogintime(System.currentTimeMillis());
                            GSCUtils.getdbHelper().updateDeviceLoginTime(deviceInfo);
                            dlg.dismissWithAnimation();
                            updateViewStatus();
                        }
                    }
                });
                dialog.show();
                LinearLayout dialogView = dialog.getContentView();
                LoginEditText remarkEt = dialogView.findViewById(R.id.editTextTextRemark_login);
                remarkEt.setEditText(deviceInfo.getNote());
                // Only the user name is prefilled from a stored user; the password field starts
                // empty every time.
                GSCUser gscUser = GSCUtils.findGSCUser(deviceInfo.getMac(),deviceInfo.getIsWlan());
                if(gscUser != null) {
                    LoginEditText nameEt = dialogView.findViewById(R.id.editTextTextPersonName);
                    nameEt.setEditText(gscUser.getUsername());
                }
            }
        });

        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCAlertDialog dialog = new GSCAlertDialog(DeviceDetailActivity.this, 7, 1);
                dialog.setTitleText("");
                dialog.show();
                LinearLayout dialogView = dialog.getContentView();
                SeekBar seekBar = dialogView.findViewById(R.id.seekBar_volume);
                // The seek bar starts at the volume stored in deviceInfo, for example 12 right
                // after a delete reset.
                seekBar.setProgress(deviceInfo.getVolume());
            }
        });
    }

    /**
     * Resets the locate button to idle and cancels any pending timeout. If the device had
     * confirmed playback (tag 1), it first sends stop, so the sound does not keep playing after
     * the screen closes.
     */
    public void locationStop(){
        GSCLog.i(TAG, "locationStop locate.getTag():"+locate.getTag());
        if((int)locate.getTag() == 1) {
            if(GSCUtils.checkPermissionAllGranted(new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE"},GSCUtils.getmContext()) && GSCUtils.isNetworkAvailable(GSCUtils.getmContext())) {
                locationController.sendCommand(deviceInfo.getIp(), 0);
            }else{
                Toast.makeText(DeviceDetailActivity.this, getString(R.string.toast_newtwork_permission_tips),Toast.LENGTH_SHORT).show();
            }
        }
        // This runs for every tag, so a start still waiting for a reply (tag 2) loses its timeout
        // without a stop being sent.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        locate.setTag(0);
        locate.setDrawableTop(R.drawable.gsc_common_bottom_locate_dark);
        locate.setText(R.string.text_detail_locate);
        locate.setTextColor(getColor(R.color.color_detail_button));
    }

    /**
     * Redraws from deviceInfo alone. It first hides the failure row and shows the note. A device
     * that was not found in the search hides all bottom actions and disables note editing.
     * Otherwise status 0 offers only login; status 1 offers login and delete with the failure row;
     * any other status offers volume, delete and the note.
     */
    public void updateViewStatus(){
        LinearLayout failStatus = findViewById(R.id.linearLayout_login_fail_status);
        failStatus.setVisibility(View.GONE);
        // The note button's parent is toggled as a whole row, separately from the button's own
        // visibility.
        View noteRow = (View)noteBtn.getParent();
        dev_note.setText(deviceInfo.getNote());
        if(deviceInfo.getIsSearch() == 0){
            bottomBtnLayout.setVisibility(View.GONE);
            notFound.setVisibility(View.VISIBLE);
            noteBtn.setEnabled(false);
        }else {
            noteBtn.setEnabled(true);
            bottomBtnLayout.setVisibility(View.VISIBLE);
            notFound.setVisibility(View.GONE);
            switch (deviceInfo.getStatus()) {
                case 0:
                    login.setVisibility(View.VISIBLE);
                    volume.setVisibility(View.GONE);
                    delBtn.setVisibility(View.GONE);
                    failStatus.setVisibility(View.GONE);
                    noteBtn.setVisibility(View.GONE);
                    break;
                // Case 1 shows the note row but leaves noteBtn's own visibility as the last redraw
                // set it, for example still GONE after a status 0 draw.
                case 1:
                    login.setVisibility(View.VISIBLE);
                    volume.setVisibility(View.GONE);
                    delBtn.setVisibility(View.VISIBLE);
                    failStatus.setVisibility(View.VISIBLE);
                    // noteRow is the note button's parent container, so hiding or showing it affects
                    // the whole note row.
                    noteRow.setVisibility(View.VISIBLE);
                    break;
                default:
                    login.setVisibility(View.GONE);
                    volume.setVisibility(View.VISIBLE);
                    delBtn.setVisibility(View.VISIBLE);
                    failStatus.setVisibility(View.GONE);
                    noteRow.setVisibility(View.VISIBLE);
                    noteBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result code is isModify itself: 0 when nothing changed and 1 after any saved edit.
        // The extra travels with the result intent.
        GSCLog.i(TAG, "onBackPressed isModify:"+isModify);
        Intent intent = new Intent();
        intent.putExtra("str", "need update");
        setResult(isModify, intent);
        super.onBackPressed();
        // locationStop runs after super has begun finishing, so a confirmed locate is still
        // stopped on the device and its timer cancelled as the screen closes.
        locationStop();
    }

    @Override
    public void onChangeVolume(int volume) {
        // Sends the new level to the device first and then saves it, so the stored volume follows
        // every change reported to this listener.
        GSCLog.i(TAG, "onChangeVolume value:"+volume);
        deviceInfo.setVolume2Device(volume);
        GSCUtils.getdbHelper().updateDeviceVolume(deviceInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSCLog.i(TAG,"onResume");
        // initLoader reuses an existing loader with this id, so later resumes do not start a new
        // query each time.
        LoaderManager.getInstance(this).initLoader(DEVICE_ITEM_LOADER,null, DeviceDetailActivity.this);
    }

    @Override
    public void OnConnect() {
        GSCLog.i(TAG, "OnConnect ");
    }

    @Override
    public void OnDisconnect() {
        GSCLog.i(TAG, "OnDisconnect ");
    }

    @Override
    public void OnLocation(int cmd, boolean cmdRet) {
        // Only start replies (cmd 1) are handled, and the button is updated on the UI thread.
        // Success sets tag 1 and offers stop. Failure shows the fail text but leaves tag 2, so the
        // pending timer later resets the button to idle.
        GSCLog.i(TAG, "OnLocation isStart:"+cmd + " ,value :"+cmdRet);
        if(cmd == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(cmdRet) {
                        locate.setDrawableTop(R.drawable.gsc_common_bottom_locate_blue);
                        locate.setTextColor(getColor(R.color.color_common_problem));
                        locate.setTag(1);
                        locate.setText(R.string.text_detail_stop_play);
                    }else{
                        locate.setDrawableTop(R.drawable.gsc_common_bottom_locate_blue);
                        locate.setText(R.string.text_detail_connect_fail);
                        locate.setTextColor(getColor(R.color.color_common_problem));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        GSCLog.i(TAG, "onCreateLoader id:"+id +", CONTENT_URI_DEVICE:"+AssitantContract.CONTENT_URI_DEVICE);
        switch (id){
            case DEVICE_ITEM_LOADER:
                // Queries the device table for rows whose mac matches this device's MAC, with all
                // columns and the default order.
                return new CursorLoader(this,
                        AssitantContract.CONTENT_URI_DEVICE,
                        null,
                        "mac = ?",
                        new String[]{deviceInfo.getMac()},
                        null);
            // Any other id returns no loader.
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Each row replaces deviceInfo, so when several rows match, the last one wins; a null or
        // empty cursor keeps the current object. The view is not redrawn here, and the adapter
        // keeps the object it received in onCreate.
        if(loader.getId() == DEVICE_ITEM_LOADER && data != null && data.moveToFirst()){
            do {
                deviceInfo = GSCUtils.getdbHelper().getDevInfoFromCursor(data);
            }while (data.moveToNext());
        }

    }

    /**
     * No cursor reference is kept after onLoadFinished, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
