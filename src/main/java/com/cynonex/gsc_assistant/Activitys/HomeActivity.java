/*
 * Runs the app's home screen: it asks for runtime permissions and, once they are all granted,
 * resets the device and zone tables and restores saved playback settings in init. It shows a
 * two-page pager, with the device search list at index 0 and the zone view at index 1, and a
 * draggable panel holding setting, play and speak buttons. Play and speak pick an audio type on
 * the MyRecordController singleton and store a service Intent in PlaybackSettingUtils.intentPlay.
 * A granted REQUEST_CODE_PROJECTION result in onActivityResult then sets the play state and starts
 * MyRecordService. btnPlayUpdate derives button states from the database and the shared play
 * state, and runs on resume, on receiver callbacks and on fragment messages.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.cynonex.gsc_assistant.Adapters.SectionsPagerAdapter;
import com.cynonex.gsc_assistant.Fragments.DeviceZoneFragment;
import com.cynonex.gsc_assistant.Fragments.SearchDeviceFragment;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordService;
import com.cynonex.gsc_assistant.GSCControllers.PlayStateChangeReceiver;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.Utils.SPUtils;
import com.cynonex.gsc_assistant.View.Dachshundtablayout.DachshundTabLayout;
import com.cynonex.gsc_assistant.View.DragView.DragView;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.MenuPopupWindow;
import com.cynonex.gsc_assistant.databinding.ActivityHomeBinding;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.util.List;

/**
 * Receives "1" messages from the search fragment through MessageSend and stop or update events
 * from PlayStateChangeReceiver; every path ends in a refresh of the fragments, the buttons or
 * both.
 */
public class HomeActivity extends AppCompatActivity implements SearchDeviceFragment.MessageSend, PlayStateChangeReceiver.OnPlayStateChangeListener {

    private static String TAG = "HomeActivity";
    private ActivityHomeBinding binding;
    private ViewPager viewPager;
    private DachshundTabLayout tabLayout;
    private DragView mDragView;
    private Button fresh_btn;
    private ImageButton btn_import;
    private Button title_new;
    private ImageButton btn_play;
    private ImageButton btn_setting;
    private ImageButton btn_speak;
    private Button fresh_ipv4_btn;
    private Button fresh_ipv6_btn;
    private Button btn_clear;

    private Button btn_dump;

    /**
     * Registered in onCreate for the "StopPlay" and "UpdateView" actions and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private PlayStateChangeReceiver playStateChangeReceiver;

   private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before btnPlayUpdate, which loads its disabled-state drawables through
        // GSCUtils.getmContext().
        GSCUtils.setmContext(this);
        String versionName = GSCUtils.getVersionName(this);
        GSCLog.i(TAG, "onCreate version: " + versionName);

        // When every permission is already held, init runs right here, so resetState rewrites the
        // device and zone states before btnPlayUpdate reads them below. Otherwise init waits for
        // onRequestPermissionsResult.
        requestPermission();

        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        playStateChangeReceiver = new PlayStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("StopPlay");
        intentFilter.addAction("UpdateView");
        // The listener is set before registration, so no broadcast can arrive while the receiver
        // has no listener.
        playStateChangeReceiver.setOnPlayStateChangeListener(this);
        registerReceiver(playStateChangeReceiver,intentFilter);


        btn_import = findViewById(R.id.import_btn);
        fresh_btn = findViewById(R.id.fresh_btn);
        title_new = findViewById(R.id.new_btn);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        // LAYOUT_FULLSCREEN lets the content extend under the status bar. LIGHT_STATUS_BAR draws
        // dark icons so they stay visible on the white bar set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        viewPager = findViewById(R.id.view_pager);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(HomeActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                GSCLog.i(TAG, "viewPager onPageSelected position = " + position);
                // Each page change re-evaluates which header buttons (refresh or new) are shown
                // for that page.
                updateTitleView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tabLayout = findViewById(R.id.tab_layout);
        // The tabs are generated from the adapter's page titles, so the tab count and order follow
        // SectionsPagerAdapter.
        tabLayout.setupWithViewPager(viewPager);


        mDragView = findViewById(R.id.dragview);

        TabLayout.OnTabSelectedListener onTabSelectedListener =
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(@NonNull TabLayout.Tab tab) {
                        // The tab can be null because the manual call below passes getTabAt's
                        // result straight in.
                        if(null != tab && null != tab.getText())
                        {
                            // setText replaces the whole label, so any earlier span is dropped and
                            // the trimmed text gets a single bold span over its full length. The
                            // unselected handler does the same with a NORMAL span.
                            String tabStr = tab.getText().toString().trim();
                            SpannableString spannableString = new SpannableString(tabStr);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0
                                    ,tabStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tab.setText(spannableString);
                        }
                    }

                    @Override
                    public void onTabUnselected(@NonNull TabLayout.Tab tab) {

                        if(null != tab && null != tab.getText())
                        {
                            String tabStr = tab.getText().toString().trim();
                            SpannableString spannableString = new SpannableString(tabStr);
                            spannableString.setSpan(new StyleSpan(Typeface.NORMAL),0,
                                    tabStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tab.setText(spannableString);
                        }
                    }

                    @Override
                    public void onTabReselected(@NonNull TabLayout.Tab tab) {

                    }
                };
        // Adding a listener does not fire for the tab that is already selected, so the initial tab
        // is bolded by calling the handler once by hand.
        onTabSelectedListener.onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // These are the full display sizes from the system resources, in pixels. getDimension also
        // returns pixels, as a float that the casts below truncate.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        GSCLog.i(TAG,"onCreate :" + getResources().getDimension(R.dimen.drag_view_Width)+" , "
        + getResources().getDimension(R.dimen.drag_view_height));
        // For a 1080x1920 screen with a 200x300 px drag view, width = 1080 - 200 = 880 and height
        // = 1920 - 300 - 100 = 1520. The bounds passed are 1080 and 1820, so the same 100 px is
        // taken off the bottom in both.
        int height = (int) (screenHeight - getResources().getDimension(R.dimen.drag_view_height) - 100);
        int width = (int) (screenWidth - getResources().getDimension(R.dimen.drag_view_Width));
        mDragView.addDragView(R.layout.drag_play_setting, width, height,
                screenWidth, screenHeight-100, true, true);
        // The tag is 0 here and is set to 1 in onActivityResult once the record service is
        // started.
        mDragView.setTag(0);
        // These buttons live in the layout inflated by addDragView, so they can only be found
        // through mDragView after that call.
        btn_setting = mDragView.findViewById(R.id.imageButton_setting);
        btn_play = mDragView.findViewById(R.id.imageButton_play);
        btn_speak = mDragView.findViewById(R.id.imageButton_speak);

        // Must follow the three lookups above, because it dereferences btn_play and btn_speak.
        btnPlayUpdate();
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Opening settings needs five permissions and an available network. Both failure
                // branches show the same audio-permission toast.
                if(GSCUtils.checkPermissionAllGranted(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE}, HomeActivity.this))
                {
                    if(GSCUtils.isNetworkAvailable(HomeActivity.this))// 有网络可用
                    {

                        Intent intent = new Intent(HomeActivity.this, PlaybackSettingActivity.class);
                        startActivityForResult(intent,PlaybackSettingActivity.INTENT_PLAYBACK_SETTING);
                    }
                    else
                    {
                        Toast.makeText(HomeActivity.this,getString(R.string.toast_audio_permission_tips),Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(HomeActivity.this,getString(R.string.toast_audio_permission_tips),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hands both buttons to PlaybackSettingUtils. Writing the current play state back
        // unchanged right after means setPlayState runs again with these buttons in place;
        // btnPlayUpdate ends the same way.
        PlaybackSettingUtils.setHomePlay(btn_play);
        PlaybackSettingUtils.setHomeSpeak(btn_speak);
        PlaybackSettingUtils.setPlayState(PlaybackSettingUtils.getPlayState());
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(GSCUtils.checkPermissionAllGranted(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE}, HomeActivity.this)) {
                    if(GSCUtils.isNetworkAvailable(HomeActivity.this)) // 有网络可用
                    {
                        // When idle, the service Intent is kept in a static field so the stop
                        // branch below and resetState can stop the same service later. AUDIO_TYPE
                        // is read back in onActivityResult to choose the new play state.
                        if(PlaybackSettingUtils.getPlayState() == 0) // idle
                        {
                            PlaybackSettingUtils.intentPlay = new Intent(HomeActivity.this, MyRecordService.class);
                            MyRecordController.instance().AUDIO_TYPE = 16; // music playback
                            MyRecordController.instance().requestPermission(HomeActivity.this);
                        }
                        else
                        {
                            // In any non-idle state the tap stops playback instead. The button is
                            // disabled first, and within this class only btnPlayUpdate enables it
                            // again.
                            view.setEnabled(false);
                            PlaybackSettingUtils.setPlayState(0);
                            stopService(PlaybackSettingUtils.intentPlay);
                        }
                    }
                    else
                    {
                        Toast.makeText(HomeActivity.this,getString(R.string.toast_audio_permission_tips),Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(HomeActivity.this,getString(R.string.toast_audio_permission_tips),Toast.LENGTH_SHORT).show();
                }



            }



        });

        btn_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                showPopupMenu(view);
            }
        });
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(GSCUtils.checkPermissionAllGranted(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE}, HomeActivity.this)) {
                    if(GSCUtils.isNetworkAvailable(HomeActivity.this)) // 有网络可用
                    {
                        // Speak only starts a session from idle; in any other state the tap does
                        // nothing here.
                        if( PlaybackSettingUtils.getPlayState() == 0) // idle
                        {

                            PlaybackSettingUtils.intentPlay = new Intent(HomeActivity.this, MyRecordService.class);
                            MyRecordController.instance().AUDIO_TYPE = 256; // speak
                            MyRecordController.instance().requestPermission(HomeActivity.this);
                        }
                    }
                    else
                    {
                        Toast.makeText(HomeActivity.this,getString(R.string.toast_audio_permission_tips),Toast.LENGTH_SHORT).show();

                    }


                }
                else
                {
                    Toast.makeText(HomeActivity.this,getString(R.string.toast_audio_permission_tips),Toast.LENGTH_SHORT).show();
                }


            }


        });

    }

    /**
     * Both buttons are disabled with their disabled icons when there are no devices from
     * getNeedPlayDevice(6) and no zones with the setting flag. Otherwise the play state decides:
     * idle enables both, 16 disables only speak, 256 disables only play. Only disabled icons are
     * set here. For example, 0 devices, 2 setting zones and state 256 leave speak enabled and play
     * disabled.
     */
    private void btnPlayUpdate()
    {
        int nUnGroupOnlines = GSCUtils.getdbHelper().getNeedPlayDevice(6).size();
        List<GSCZoneInfo> zonesZoneIsSetting = GSCUtils.getdbHelper().getIsSettingZone(true);
        for (GSCZoneInfo zone: zonesZoneIsSetting) {

            GSCUtils.getdbHelper().getOnlineCount(zone.getId());

        }


        if(nUnGroupOnlines == 0 && zonesZoneIsSetting.size() == 0)
        {
            btn_play.setEnabled(false);
            btn_play.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play_disable));
            btn_speak.setEnabled(false);
            btn_speak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face_disable));
        }
        else
        {
            if(PlaybackSettingUtils.getPlayState() == 0) // idle
            {
                btn_play.setEnabled(true);
                btn_speak.setEnabled(true);
            }
            else if( PlaybackSettingUtils.getPlayState() == 16) // playing
            {
                btn_play.setEnabled(true);
                btn_speak.setEnabled(false);
                btn_speak.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face_disable));

            }
            else if( PlaybackSettingUtils.getPlayState() == 256) // speaking
            {
                btn_speak.setEnabled(true);
                btn_play.setEnabled(false);
                btn_play.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play_disable));
            }
            PlaybackSettingUtils.setPlayState(PlaybackSettingUtils.getPlayState());

        }

    }

    /**
     * Index 0 is the device search page and index 1 the zone page, matching the getItem casts used
     * throughout.
     */
    public int getCurrentIndex()
    {
        return viewPager.getCurrentItem();
    }

    /**
     * Uses the buttons' tags as show flags that must be Integers, since a tag of any other type
     * makes the (int) casts throw. On page 0, a null refresh tag leaves the refresh button's
     * visibility unchanged. On page 1, a null new-button tag hides it.
     */
    private void updateTitleView(int index)
    {
        switch (index)
        {

            case 0:
            {
                title_new.setVisibility(View.GONE);
                if(fresh_btn.getTag() == null)
                {
                    break;
                }
                int freshBtnTag = (int) fresh_btn.getTag();
                if(freshBtnTag == 1)
                {
                    fresh_btn.setVisibility(View.VISIBLE);
                }
                else
                {
                    fresh_btn.setVisibility(View.GONE);
                }

                break;


            }
            case 1:{
                SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
                // The zone view is refreshed each time its page is selected, before the header
                // buttons are set.
                DeviceZoneFragment deviceZoneFragment = (DeviceZoneFragment)homeFragmentPagerAdapter.getItem(1);
                deviceZoneFragment.updateZoneView();
                fresh_btn.setVisibility(View.GONE);

                if(title_new.getTag() == null)
                {
                    title_new.setVisibility(View.GONE);
                    break;
                }
                int titleNewTag = (int) title_new.getTag();
                if(titleNewTag == 1)
                {
                    title_new.setVisibility(View.VISIBLE);
                }
                else
                {
                    title_new.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;

        }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GSCLog.i(TAG,"onActivityResult requestCode:" + requestCode+" ,resultCode :" + resultCode
        + " data :" + (null == data? "null":data.toString()));
        // A result with code 12345 carries a chosen file's Uri. It is read only when
        // GSCUtils.checkNeedPermissions passes and the Uri path is non-empty, and a failed read
        // shows a toast.
        if(requestCode == 12345
                && resultCode == RESULT_OK
                && GSCUtils.checkNeedPermissions(this))
        {
            if(data.getData().getPath().length() > 0)
            {
                if(!PlaybackSettingUtils.readFromFile2(data.getData()))
                {
                    Toast.makeText(this,"can not read this file!",Toast.LENGTH_SHORT).show();
                }
            }

        }
        // A refused projection ends here with a toast, so none of the refresh or service-start
        // blocks below run.
        if(requestCode == MyRecordController.REQUEST_CODE_PROJECTION && resultCode != RESULT_OK)
        {
            Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }

        if( requestCode == 10 && resultCode == 1)
        {
            // Request 10 with result 1 refreshes the device list, then the zone view, then the
            // header buttons for the current page.
            SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
            SearchDeviceFragment searchDeviceFragment = (SearchDeviceFragment)homeFragmentPagerAdapter.getItem(0);
            searchDeviceFragment.updateDevices();


        }
        if( requestCode == 10 && resultCode == 1)
        {
            SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
            DeviceZoneFragment deviceZoneFragment = (DeviceZoneFragment)homeFragmentPagerAdapter.getItem(1);
            deviceZoneFragment.updateZoneView();

            updateTitleView(viewPager.getCurrentItem());
        }

        // A result of 1 from the playback settings screen refreshes both pages, since the settings
        // may have changed which devices and zones are used.
        if( requestCode == PlaybackSettingActivity.INTENT_PLAYBACK_SETTING && resultCode == 1)
        {
            SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
            SearchDeviceFragment searchDeviceFragment = (SearchDeviceFragment)homeFragmentPagerAdapter.getItem(0);
            searchDeviceFragment.updateDevices();

            DeviceZoneFragment deviceZoneFragment = (DeviceZoneFragment)homeFragmentPagerAdapter.getItem(1);
            deviceZoneFragment.updateZoneView();
        }

        if(requestCode == MyRecordController.REQUEST_CODE_PROJECTION
                && resultCode == RESULT_OK)
        {

            // intentPlay is only assigned by the play and speak handlers, so this block starts a
            // service only after one of them ran.
            if (PlaybackSettingUtils.intentPlay != null) {


                // Copies the chosen audio type into the shared play state. For example, AUDIO_TYPE
                // 256 sets state 256, which btnPlayUpdate then treats as speaking.
                if(MyRecordController.instance().AUDIO_TYPE == 16)
                {
                    PlaybackSettingUtils.setPlayState(16);
                }
                else if (MyRecordController.instance().AUDIO_TYPE == 256)
                {
                    PlaybackSettingUtils.setPlayState(256);
                }

                mDragView.setTag(1);
                PlaybackSettingUtils.setAppMusicPlayBack();
                // The projection request code, result code and result Intent are passed as extras
                // so MyRecordService receives them through the Intent it is started with.
                PlaybackSettingUtils.intentPlay.putExtra("requestCode", MyRecordController.REQUEST_CODE_PROJECTION);
                PlaybackSettingUtils.intentPlay.putExtra("resultCode", RESULT_OK);
                PlaybackSettingUtils.intentPlay.putExtra("data", data);
                startService(PlaybackSettingUtils.intentPlay);

                SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
                SearchDeviceFragment searchDeviceFragment = (SearchDeviceFragment)homeFragmentPagerAdapter.getItem(0);
                searchDeviceFragment.updateDevices();

                DeviceZoneFragment deviceZoneFragment = (DeviceZoneFragment)homeFragmentPagerAdapter.getItem(1);
                deviceZoneFragment.updateZoneView();


                // The dialog appears only for speak sessions, with an empty title.
                if(MyRecordController.instance().AUDIO_TYPE == 256)
                {
                    GSCAlertDialog gscAlertDialog = new GSCAlertDialog(this, 12, 2);
                    gscAlertDialog.setTitleText("");
                    gscAlertDialog.show();
                }



            }
        }

    }








    /**
     * Returns true only when every needed permission is granted;
     * always false below API 23.
     */

    public boolean isAllGranted()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2){
            return GSCUtils.checkPermissionAllGranted(new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.FOREGROUND_SERVICE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE},HomeActivity.this);
        }else{
            return GSCUtils.checkPermissionAllGranted(new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.FOREGROUND_SERVICE,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE},HomeActivity.this);

        }


    }

    /**
     * Below API 23 isAllGranted is false, so the request branch is always taken there. The answer
     * arrives in onRequestPermissionsResult under MainActivity.REQUEST_CODE_PERMISSION, where init
     * runs only if all were granted.
     */
    public void requestPermission(){

        int nApiVer = Build.VERSION.SDK_INT;
        String[] permissions = null;
        if(!isAllGranted())
        {


            if(nApiVer <= Build.VERSION_CODES.S_V2)
            {
                permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.FOREGROUND_SERVICE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE};
            }
            else
            {
                permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.FOREGROUND_SERVICE,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE};
            }


                ActivityCompat.requestPermissions(HomeActivity.this,
                        permissions,
                        MainActivity.REQUEST_CODE_PERMISSION);



        }
        else
        {   GSCLog.i(TAG,"requestPermission isAllGranted true,then init()");
            init();

        }

    }

    /**
     * Opens the database helper before resetState, which relies on it. Saved settings are then
     * loaded, with the current static values used as defaults when a key is absent.
     */
    public void init()
    {

        GSCUtils.getdbHelper();
        resetState();
        GSCUtils.getGSCUsers();
        GSCUtils.printGSCUsers();


        PlaybackSettingUtils.isRtsp = (boolean)SPUtils.get(this,"isRTSP",false);
        PlaybackSettingUtils.pbSetting_ipv4 = (String) SPUtils.get(this,"ipv4",PlaybackSettingUtils.pbSetting_ipv4);
        PlaybackSettingUtils.pbSetting_ipv6 = (String) SPUtils.get(this,"ipv6",PlaybackSettingUtils.pbSetting_ipv6);
        PlaybackSettingUtils.selectPosition = (int)SPUtils.get(this,"timeIndex",PlaybackSettingUtils.selectPosition);
        // Position 6 takes a stored "time" string, defaulting to "" when TIME_SETTING is null and
        // to the permanent label otherwise. Any other position indexes timeArray, so the saved
        // timeIndex must be in its range. For example, timeIndex 2 gives timeArray[2].
        if(PlaybackSettingUtils.selectPosition == 6)
        {
            PlaybackSettingUtils.TIME_SETTING = (String) SPUtils.get(this,"time",
                    (null == PlaybackSettingUtils.TIME_SETTING? "": getString(R.string.max_playback_time_permanent)));
        }
        else
        {
            PlaybackSettingUtils.TIME_SETTING = PlaybackSettingUtils.timeArray[PlaybackSettingUtils.selectPosition];
        }
        GSCLog.i(TAG,"init PlaybackSettingUtils.TIME_SETTING :" + PlaybackSettingUtils.TIME_SETTING);

    }

/// 更新数据表状态，恢复原状
    public void resetState()
    {
        // For each device returned by getNeedPlayDevice(6), a device with the setting flag, or one
        // in a zone with the setting flag, goes back to state 1. Any other device goes to 0 along
        // with its zone. A zone in state 16 is lowered to 1 only in the first two cases.
        List<GSCDeviceInfo> deviceInfos = GSCUtils.getdbHelper().getNeedPlayDevice(6);
        for (GSCDeviceInfo deviceInfo: deviceInfos)
        {
            GSCZoneInfo zone = GSCUtils.getdbHelper().getZoneWithDevice(deviceInfo);
            if(deviceInfo.getIsSetting() == 1)
            {
                deviceInfo.setState(1);
                GSCUtils.getdbHelper().updateDeviceState(deviceInfo);

                if((null != zone) && (zone.getIsSetting() == 1) && (zone.getState() == 16))
                {
                    zone.setState(1);
                    GSCUtils.getdbHelper().updateZoneIsSettingAndState(zone);
                }

                continue;

            }

            // For example, a device without its own setting flag in a setting zone at state 16
            // ends with the device at 1 and the zone at 1.
            if( (null != zone)&& (zone.getIsSetting() == 1))
            {
                deviceInfo.setState(1);
                GSCUtils.getdbHelper().updateDeviceState(deviceInfo);

                if((zone.getState() == 16))
                {
                    zone.setState(1);
                    GSCUtils.getdbHelper().updateZoneIsSettingAndState(zone);
                }
                continue;
            }


            deviceInfo.setState(0);
            GSCUtils.getdbHelper().updateDeviceState(deviceInfo);
            if(null != zone)
            {
                zone.setState(0);
                GSCUtils.getdbHelper().updateZoneIsSettingAndState(zone);
            }


        }
        // Only state 16 stops the stored service here. State 256 is left untouched.
        if(PlaybackSettingUtils.getPlayState() == 16)
        {
            stopService(PlaybackSettingUtils.intentPlay);
            PlaybackSettingUtils.setPlayState(0);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[]  grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode){
            case MainActivity.REQUEST_CODE_PERMISSION:{
                // An empty grantResults array never enters the loop, so the flag stays true and
                // init runs.
                boolean isAllGranted = true;
                for (int grant: grantResults)
                {
                    GSCLog.i(TAG,"onRequestPermissionsResult grant:" + grant);
                    if(grant != PackageManager.PERMISSION_GRANTED )
                    {
                        isAllGranted = false;
                        break;
                    }
                }

                GSCLog.i(TAG,"onRequestPermissionsResult isAllGranted:" + isAllGranted);

                if(isAllGranted)
                {
                    init();
                }
                else
                {
                    Toast.makeText(this,getText(R.string.toast_all_permission_tips),Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        viewPager.getVerticalScrollbarPosition();

        // Refreshes the buttons after returning from other screens, since the database or play
        // state may have changed meanwhile.
        btnPlayUpdate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playStateChangeReceiver);
    }

    /**
     * Being focusable and touchable outside lets a tap outside the popup dismiss it. The vertical
     * offset is -18 dp converted to pixels, which raises the menu toward the anchor button.
     */
    private void showPopupMenu(View v) {
        MenuPopupWindow menuPopupWindow = new MenuPopupWindow(this);

        //使其聚集
        menuPopupWindow. setFocusable(true);
        //设置允许在外点击消失
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        int yoff = GSCUtils.dip2px(this, -18);
        menuPopupWindow.showAsDropDown(v,0, yoff);
    }

    @Override
    public void sendMessage(String msg) {
        // Only the message "1" triggers a refresh, and msg must not be null. runOnUiThread runs
        // the refresh at once on the main thread and posts it from any other thread.
        if(msg.equals("1") )
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnPlayUpdate();
                }
            });


        }
    }

    @Override
    public void OnPlayStop() {
        // Called by the receiver's stop event: both pages are reloaded before the buttons, so the
        // lists show the stopped state too.
        SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
        SearchDeviceFragment searchDeviceFragment = (SearchDeviceFragment)homeFragmentPagerAdapter.getItem(0);
        searchDeviceFragment.updateDevices();

        DeviceZoneFragment deviceZoneFragment = (DeviceZoneFragment)homeFragmentPagerAdapter.getItem(1);
        deviceZoneFragment.updateZoneView();

        btnPlayUpdate();
    }

    @Override
    public void OnPlayStart() {

    }

    @Override
    public void OnUpdateViews() {
        // Does the same refresh as OnPlayStop, for the receiver's update event.
        SectionsPagerAdapter homeFragmentPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
        SearchDeviceFragment searchDeviceFragment = (SearchDeviceFragment)homeFragmentPagerAdapter.getItem(0);
        searchDeviceFragment.updateDevices();

        DeviceZoneFragment deviceZoneFragment = (DeviceZoneFragment)homeFragmentPagerAdapter.getItem(1);
        deviceZoneFragment.updateZoneView();

        btnPlayUpdate();
    }

    /**
     * Back goes to the home screen instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {

        // The activity is not finished here, so onDestroy and the receiver unregistration do not
        // run when back is pressed.
        Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
        HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HomeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(HomeIntent);


    }

}
