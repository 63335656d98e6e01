/*
 * Shows and edits playback settings: a mode switch that sets isRtsp, IPv4 and IPv6 listening
 * addresses, a maximum playback time, and a two-tab pager for choosing devices and zones. It also
 * has play and speak buttons that start a recording service in audio type 16 or 256. Shared state
 * sits in static fields of PlaybackSettingUtils (play state, isRtsp, addresses, time selection,
 * intentPlay); the handlers read and write these fields and save them through SPUtils. Starting
 * runs from a button to MyRecordController.requestPermission and then to onActivityResult, which
 * sets the play state, fills intentPlay and starts MyRecordService. A receiver registered in
 * onCreate calls OnPlayStop and OnUpdateViews, which refresh both fragments and the buttons.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynonex.gsc_assistant.Adapters.SectionsPagerAdapter;
import com.cynonex.gsc_assistant.Fragments.HeaderViewPagerFragment;
import com.cynonex.gsc_assistant.Fragments.SelectDeviceFragment;
import com.cynonex.gsc_assistant.Fragments.SelectZoneFragment;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordService;
import com.cynonex.gsc_assistant.GSCControllers.PlayStateChangeReceiver;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.Utils.SPUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.HeaderBaseHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SearchItemViewHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.ZoneItemViewHolder;
import com.cynonex.gsc_assistant.View.Dachshundtablayout.DachshundTabLayout;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.GSCStickyLayout;
import com.cynonex.gsc_assistant.View.GSCTitleBar;
import com.cynonex.gsc_assistant.View.LoginEditText;
import com.cynonex.gsc_assistant.View.SwitchButton;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.util.ArrayList;
import java.util.List;

import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.TIME_SETTING;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.getPlayState;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.intentPlay;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.isRtsp;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.pbSetting_ipv4;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.pbSetting_ipv6;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.selectPosition;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.setAppMusicPlayBack;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.setPbSettingPlay;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.setPbSettingSpeak;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.setPlayState;
import static com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils.timeArray;

public class PlaybackSettingActivity extends AppCompatActivity implements View.OnClickListener, PlayStateChangeReceiver.OnPlayStateChangeListener {
    private static String TAG = " PlaybackSettingActivity";
    public static final int INTENT_PLAYBACK_SETTING=30;
    private GSCStickyLayout stickyLayout;
    private ViewGroup pagerHeader;
    private RelativeLayout modeBtn;
    private LinearLayout ipv4Btn;
    private LinearLayout ipv6Btn;
    private LinearLayout timeBtn;
    private TextView tv_ipv4;
    private TextView tv_ipv6;
    private TextView tv_pbtime;
    private SwitchButton switchButton;
    private ViewPager viewPager;
    private DachshundTabLayout tabLayout;
    /**
     * Also the adapter's backing list: ContentAdapter.getCount and getItem read it directly, so
     * its size sets the tab count.
     */
    public List<HeaderViewPagerFragment> fragments;

    /**
     * Mirrors the selected pager page; only updateEditView writes it, with 0 or 1.
     */
    private int pagerNum=0;
    /**
     * Becomes the activity result code in onBackPressed. It is set to 1 when playback is started
     * or stopped here and otherwise stays 0 unless setIsModify changes it.
     */
    private int isModify=0;
    private GSCTitleBar titleBar;

    public void setIsModify(int isModify) {
        this.isModify = isModify;
    }

    private PlayStateChangeReceiver playStateChangeReceiver;
    private SectionsPagerAdapter adapter;
    private ImageButton playBtn;
    private ImageButton speakBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new GSCTitleBar();
        // Kept as a local so both address dialogs' confirm handlers can capture it for their
        // validity checks.
        GSCUtils gscUtils = new GSCUtils();
        titleBar.getTitleBar(PlaybackSettingActivity.this,getString(R.string.playback_setting));

        setContentView(R.layout.activity_playback_setting);


        // The order matters. Index 0 must be SelectDeviceFragment and index 1 SelectZoneFragment,
        // because the casts in onClick, onActivityResult and the receiver callbacks rely on it.
        // After a re-creation the pager shows the fragments the system restored under the pager's
        // tags, so those are the ones kept here.
        fragments = new ArrayList<>();
        // These tags follow the FragmentPagerAdapter naming "android:switcher:<pager id>:<item
        // id>", where the default item id is the position, so a non-null result is the fragment
        // restored for tab 0 or tab 1.
        Fragment device = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.stickylayout_viewpager + ":0");
        Fragment zone = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.stickylayout_viewpager + ":1");
        fragments.add((HeaderViewPagerFragment) (device != null ? device : SelectDeviceFragment.instance(1)));
        fragments.add((HeaderViewPagerFragment) (zone != null ? zone : SelectZoneFragment.instance(2)));

        viewPager=findViewById(R.id.stickylayout_viewpager);
        viewPager.setAdapter(new PlaybackSettingActivity.ContentAdapter(this.getSupportFragmentManager(),
                PlaybackSettingActivity.this));
        // This sets the pager's single legacy listener. The listener added further down with
        // addOnPageChangeListener also fires, so both run on each page change.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                GSCLog.i(TAG ,"viewPager onPageSelected position = "+position);
                updateEditView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stickyLayout = this.findViewById(R.id.stickylayout_pb_setting);

        pagerHeader = this.findViewById(R.id.stickylayout_header_container);
        modeBtn=findViewById(R.id.linearLayout_mode);
        switchButton=findViewById(R.id.switchbutton_isSrtp);
        // The switch shows the inverse of isRtsp: checked means isRtsp is false.
        switchButton.setChecked(isRtsp==true?false:true);
        tv_ipv4=findViewById(R.id.textView_playback_ipv4);
        tv_ipv6=findViewById(R.id.textView_playback_ipv6);
        tv_pbtime=findViewById(R.id.textView_playback_time);
        tv_ipv4.setText(pbSetting_ipv4);
        tv_ipv6.setText(pbSetting_ipv6);
        // Appends the minutes label unless the entry already contains it; e.g. an entry "30" is
        // shown as "30 " followed by the label, while an entry that already includes the label is
        // shown unchanged.
        tv_pbtime.setText(timeArray[selectPosition].contains(getText(R.string.max_playback_time_minutes))? timeArray[selectPosition]:timeArray[selectPosition]+" "+ getText(R.string.max_playback_time_minutes));

        GSCLog.i(TAG,"onCreate select position :"+selectPosition+" content:"+timeArray[selectPosition]);
        // The last entry of timeArray is never copied into TIME_SETTING. For example, with five
        // entries, selectPosition 2 gives timeArray[2], while selectPosition 4 keeps the previous
        // TIME_SETTING.
        TIME_SETTING = selectPosition<timeArray.length-1? timeArray[selectPosition]:TIME_SETTING;
        // This row only reacts while the play state is 16, by showing a "cannot edit" toast; in
        // other states a tap does nothing.
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackSettingUtils.getPlayState() ==16) {
                    Toast.makeText(PlaybackSettingActivity.this,getString(R.string.Unable_to_edit_device),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // While state 16 is active the change is confirmed through a dialog. Confirm stops
                // the service and resets the state to 0 before saving. Cancel saves the new mode
                // but leaves the service running. Either way isRtsp follows the switch.
                if (getPlayState() ==16){
                    GSCAlertDialog Alertdialog = new GSCAlertDialog(PlaybackSettingActivity.this, 0);
                    Alertdialog.setTitleText(getString(R.string.text_pb_setting_playing_tips));
                    Alertdialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                        @Override
                        public void onClick(GSCAlertDialog dialog) {
                            stopService(intentPlay);
                            setPlayState(0);
                            switchButton.setEnabled(true);
                            // isChecked is captured from the listener call, so the value saved is
                            // the one from the toggle that opened the dialog.
                            isRtsp= !isChecked;
                            SPUtils.put(PlaybackSettingActivity.this,"isRTSP",isRtsp);
                            dialog.dismissWithAnimation();
                        }
                    });
                    Alertdialog.setCancelClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                        @Override
                        public void onClick(GSCAlertDialog dialog) {
                            isRtsp= !isChecked;
                            SPUtils.put(PlaybackSettingActivity.this,"isRTSP",isRtsp);
                            dialog.dismissWithAnimation();
                        }
                    });
                    Alertdialog.show();

                }else {
                    isRtsp= !isChecked;
                    SPUtils.put(PlaybackSettingActivity.this,"isRTSP",isRtsp);
                }

            }
        });

        // The sticky layout starts scrolling against the device tab. The listener below switches
        // it to whichever fragment the pager selects.
        stickyLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stickyLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        stickyLayout.setOnScrollListener(new GSCStickyLayout.OnScrollListener() {
            @Override
            public void onScroll(int x, int y) {
            }
        });
        tabLayout = this.findViewById(R.id.tab_layout_selectbar);
        tabLayout.setupWithViewPager(viewPager);

        // Only "StopPlay" and "UpdateView" broadcasts reach this receiver; its listener is this
        // activity, whose OnPlayStop and OnUpdateViews refresh the fragments and buttons.
        playStateChangeReceiver=new PlayStateChangeReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("StopPlay");
        intentFilter.addAction("UpdateView");

        playStateChangeReceiver.setOnPlayStateChangeListener(this);
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(playStateChangeReceiver,intentFilter);

        playBtn=findViewById(R.id.imageButton_play_setting);
        speakBtn=findViewById(R.id.imageButton_play_speak);
        // The buttons are handed to PlaybackSettingUtils before btnPlayUpdate and setPlayState run
        // below.
        setPbSettingPlay(playBtn);
        setPbSettingSpeak(speakBtn);
        btnPlayUpdate();
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five permissions must be granted and a network must be available; otherwise
                // only the audio-permission toast is shown.
                String[] galaxyPermission = {
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                };

                if (GSCUtils.checkPermissionAllGranted(galaxyPermission ,PlaybackSettingActivity.this)
                        &&GSCUtils.isNetworkAvailable(PlaybackSettingActivity.this)){
                    // From state 0 this prepares intentPlay and asks for permission with
                    // AUDIO_TYPE 16. The service starts later in onActivityResult once
                    // REQUEST_CODE_PROJECTION comes back RESULT_OK. In any other state the tap
                    // stops playback instead.
                    if(getPlayState() ==0){
                        intentPlay=new Intent(PlaybackSettingActivity.this, MyRecordService.class);
                        MyRecordController.instance().AUDIO_TYPE=16;
                        MyRecordController.instance().requestPermission(PlaybackSettingActivity.this);
                    }
                    else {

                        // The button disables itself here. btnPlayUpdate re-enables it once a stop
                        // broadcast or a resume refreshes the buttons.
                        isModify=1;
                        v.setEnabled(false);
                        stopService(intentPlay);
                        setPlayState(0);

                    }
                }else {
                    Toast.makeText(PlaybackSettingActivity.this,
                            getString(R.string.toast_audio_permission_tips),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same permission and network gate as the play button, but with AUDIO_TYPE 256. It only
        // starts from state 0 and has no stop branch, so in other states a tap does nothing.
        speakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] galaxyPermission = {
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                };
                if (GSCUtils.checkPermissionAllGranted(galaxyPermission ,PlaybackSettingActivity.this)
                        && GSCUtils.isNetworkAvailable(PlaybackSettingActivity.this)) {
                    if (getPlayState() ==0){
                        intentPlay=new Intent(PlaybackSettingActivity.this,MyRecordService.class);
                        MyRecordController.instance().AUDIO_TYPE=256;
                        MyRecordController.instance().requestPermission(PlaybackSettingActivity.this);
                    }
                } else {
                    Toast.makeText(PlaybackSettingActivity.this,
                            getString(R.string.toast_audio_permission_tips),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Re-applies the current play state now that the buttons have been passed to
        // PlaybackSettingUtils.
        setPlayState(getPlayState());

        ipv4Btn=findViewById(R.id.linearLayout_ipv4);
        ipv6Btn=findViewById(R.id.linearLayout_ipv6);
        timeBtn=findViewById(R.id.linearLayout_time);
        // Opens one dialog that edits both addresses at once. Each valid address is saved on its
        // own, and the dialog closes only when both pass.
        ipv4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayState() ==16) {
                    Toast.makeText(PlaybackSettingActivity.this,getString(R.string.Unable_to_edit_device),
                            Toast.LENGTH_SHORT).show();
                }else {
                    GSCAlertDialog Alertdialog = new GSCAlertDialog(PlaybackSettingActivity.this,
                            2, 0);
                    Alertdialog.setTitleText(getString(R.string.dialog_listening_address));
                    Alertdialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                        @Override
                        public void onClick(GSCAlertDialog dialog) {

                            LoginEditText editTextTextIpv4=dialog.findViewById(R.id.editTextTextIpv4);
                            LoginEditText editTextTextIpv6=dialog.findViewById(R.id.editTextTextIpv6);
                            TextView textview_warning_ipv4=dialog.findViewById(R.id.textView_warning_ipv4);
                            TextView textview_warning_ipv6=dialog.findViewById(R.id.textView_warning_ipv6);
                            String strIpv4=String.valueOf(editTextTextIpv4.getEditText());
                            String strIpv6=String.valueOf(editTextTextIpv6.getEditText());

                            boolean result_v4=false;
                            boolean result_v6=false;

                            String[] ipv4Arr = strIpv4.split(":");
                            int cnt_ch = strIpv4.length() - strIpv4.replace(":", "").length();
                            if(ipv4Arr.length==2 && cnt_ch==1 && gscUtils.isValidMulticastIPV4(ipv4Arr[0])
                                    && gscUtils.isValidPort(ipv4Arr[1])){

                                textview_warning_ipv4.setVisibility(View.INVISIBLE);
                                result_v4=true;
                                pbSetting_ipv4=strIpv4;
                                tv_ipv4.setText(pbSetting_ipv4);
                                // A valid IPv4 is saved even when the IPv6 check below fails, so a
                                // partly valid confirm still changes one setting.
                                SPUtils.put(PlaybackSettingActivity.this, "ipv4",pbSetting_ipv4);

                            }else{
                                textview_warning_ipv4.setVisibility(View.VISIBLE);
                                editTextTextIpv4.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);

                            }

                            // IPv6 must be "[address]:port". Dividing the length drop by 2 counts
                            // the occurrences of "]:". For "[ff35::1]:5004" the split gives
                            // "[ff35::1" and "5004" with a count of 1; the single leading '[' is
                            // then stripped to "ff35::1" before validation.
                            String[] ipv6Arr = strIpv6.split("]:");
                            int cnt_ch_ipv6 = (strIpv6.length() - strIpv6.replace("]:", "").length())/2;
                            if(ipv6Arr.length==2 && cnt_ch_ipv6==1 && gscUtils.countOccurrences(ipv6Arr[0],'[')==1
                                    && ipv6Arr[0].indexOf('[')==0) {
                                String ipv6=ipv6Arr[0].replace("[","");
                                if(gscUtils.isValidMulticastIpv6Addr(ipv6)
                                        && gscUtils.isValidPort(ipv6Arr[1])){

                                    result_v6=true;
                                    textview_warning_ipv6.setVisibility(View.INVISIBLE);
                                    pbSetting_ipv6=strIpv6;
                                    tv_ipv6.setText(pbSetting_ipv6);
                                    SPUtils.put(PlaybackSettingActivity.this, "ipv6",pbSetting_ipv6);

                                }else {
                                    textview_warning_ipv6.setVisibility(View.VISIBLE);
                                    editTextTextIpv6.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);

                                }

                            }else{
                                textview_warning_ipv6.setVisibility(View.VISIBLE);
                                editTextTextIpv6.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);
                            }

                            // When a check fails the dialog stays open, with that field's warning
                            // shown and its background changed.
                            if(result_v4 && result_v6) dialog.dismissWithAnimation();
                        }

                    });

                    Alertdialog.show();

                    //设置标题点击事件:多播地址范围显示
                    View alertDialogTitle= Alertdialog.findViewById(R.id.title_text);

                    alertDialogTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(PlaybackSettingActivity.this,"地址范围：" +
                                    "\n232.0.0.0/8 （IPv4）" +
                                    "\nFF35::/32（IPv6）",Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Both fields are prefilled with the saved values after show, so a field left
                    // untouched is revalidated as it stands.
                    LoginEditText editTextTextIpv4=Alertdialog.findViewById(R.id.editTextTextIpv4);
                    LoginEditText editTextTextIpv6=Alertdialog.findViewById(R.id.editTextTextIpv6);
                    editTextTextIpv4.setEditText(pbSetting_ipv4);
                    editTextTextIpv6.setEditText(pbSetting_ipv6);

                }
            }
        });
        // Opens the same dual-address dialog as the IPv4 row, with identical parsing, saving and
        // dismiss rules.
        ipv6Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayState() ==16) {
                    Toast.makeText(PlaybackSettingActivity.this,getString(R.string.Unable_to_edit_device),
                            Toast.LENGTH_SHORT).show();

                }else{
                    GSCAlertDialog Alertdialog = new GSCAlertDialog(PlaybackSettingActivity.this,
                            2, 0);
                    Alertdialog.setTitleText(getString(R.string.dialog_listening_address));
                    Alertdialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                        @Override
                        public void onClick(GSCAlertDialog dialog) {
                            LoginEditText editTextTextIpv4=dialog.findViewById(R.id.editTextTextIpv4);
                            LoginEditText editTextTextIpv6=dialog.findViewById(R.id.editTextTextIpv6);
                            TextView textview_warning_ipv4=dialog.findViewById(R.id.textView_warning_ipv4);
                            TextView textview_warning_ipv6=dialog.findViewById(R.id.textView_warning_ipv6);
                            String strIpv4=String.valueOf(editTextTextIpv4.getEditText());
                            String strIpv6=String.valueOf(editTextTextIpv6.getEditText());

                            boolean result_v4=false;
                            boolean result_v6=false;

                            String[] ipv4Arr = strIpv4.split(":");
                            int cnt_ch = strIpv4.length() - strIpv4.replace(":", "").length();
                            if(ipv4Arr.length==2 && cnt_ch==1 && gscUtils.isValidMulticastIPV4(ipv4Arr[0])
                                    && gscUtils.isValidPort(ipv4Arr[1])){

                                textview_warning_ipv4.setVisibility(View.INVISIBLE);
                                result_v4=true;
                                pbSetting_ipv4=strIpv4;
                                tv_ipv4.setText(pbSetting_ipv4);
                                SPUtils.put(PlaybackSettingActivity.this, "ipv4",pbSetting_ipv4);

                            }else{
                                textview_warning_ipv4.setVisibility(View.VISIBLE);
                                editTextTextIpv4.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);

                            }

                            String[] ipv6Arr = strIpv6.split("]:");
                            int cnt_ch_ipv6 = (strIpv6.length() - strIpv6.replace("]:", "").length())/2;
                            if(ipv6Arr.length==2 && cnt_ch_ipv6==1 && gscUtils.countOccurrences(ipv6Arr[0],'[')==1
                                    && ipv6Arr[0].indexOf('[')==0) {
                                String ipv6=ipv6Arr[0].replace("[","");
                                if(gscUtils.isValidMulticastIpv6Addr(ipv6) && gscUtils.isValidPort(ipv6Arr[1])){
                                    result_v6=true;
                                    textview_warning_ipv6.setVisibility(View.INVISIBLE);
                                    pbSetting_ipv6=strIpv6;
                                    tv_ipv6.setText(pbSetting_ipv6);
                                    SPUtils.put(PlaybackSettingActivity.this, "ipv6",pbSetting_ipv6);

                                }else {
                                    textview_warning_ipv6.setVisibility(View.VISIBLE);
                                    editTextTextIpv6.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);

                                }

                            }else{
                                textview_warning_ipv6.setVisibility(View.VISIBLE);
                                editTextTextIpv6.getEditTextObj().setBackgroundResource(R.drawable.shape_edti_focus);
                            }

                            if(result_v4 && result_v6) dialog.dismissWithAnimation();
                        }

                    });

                    Alertdialog.show();

                    //设置标题点击事件:多播地址范围显示
                    View alertDialogTitle= Alertdialog.findViewById(R.id.title_text);

                    alertDialogTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(PlaybackSettingActivity.this,"地址范围：" +
                                    "\n232.0.0.0/8 （IPv4）" +
                                    "\nFF35::/32（IPv6）",Toast.LENGTH_SHORT).show();
                        }
                    });

                    LoginEditText editTextTextIpv4=Alertdialog.findViewById(R.id.editTextTextIpv4);
                    LoginEditText editTextTextIpv6=Alertdialog.findViewById(R.id.editTextTextIpv6);
                    editTextTextIpv4.setEditText(pbSetting_ipv4);
                    editTextTextIpv6.setEditText(pbSetting_ipv6);
                }
            }
        });

        // Outside state 16 this opens MaxPBTimeActivity. The choice made there is shown when
        // onPostResume rebuilds the time text from TIME_SETTING.
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayState() ==16) {
                    Toast.makeText(PlaybackSettingActivity.this,getString(R.string.Unable_to_edit_device),
                            Toast.LENGTH_SHORT).show();

                }else {

                    Intent intent =new Intent(PlaybackSettingActivity.this,MaxPBTimeActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Positions other than 0 and 1 leave pagerNum unchanged.
     */
    private void updateEditView(int position) {
        switch (position){
            case 0:
            {
                pagerNum=0;
                break;
            }
            case 1:{
                pagerNum=1;
                break;
            }
        }
    }

    /**
     * Sets the enabled state of the play and speak buttons and the mode switch from the stored
     * selections and the play state. It runs at creation, on every resume and after each broadcast
     * callback.
     */
    public void btnPlayUpdate() {

        // The device count is 0 when the list is empty, otherwise its size.
        int selectDeviceCount= GSCUtils.getdbHelper().getNeedPlayDevice(6).isEmpty()?
                0:GSCUtils.getdbHelper().getNeedPlayDevice(6).size();
        List<GSCZoneInfo> zoneInfos=GSCUtils.getdbHelper().getIsSettingZone(true);
        for (GSCZoneInfo item:zoneInfos){
            GSCUtils.getdbHelper().getOnlineCount(item.getId());
        }
        // With no selected devices and no setting zones, both buttons are disabled and get their
        // disabled icons whatever the play state.
        if (selectDeviceCount == 0 && zoneInfos.size() ==0){
            playBtn.setEnabled(false);
            playBtn.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play_disable));
            speakBtn.setEnabled(false);
            speakBtn.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face_disable));
        }
        else {
            // Only the active mode's button stays enabled, so the running stream can be stopped:
            // state 16 keeps play, state 256 keeps speak, and state 0 enables both. Any other
            // value leaves the buttons as they were.
            switch (getPlayState()){
                case 16:
                    playBtn.setEnabled(true);
                    speakBtn.setEnabled(false);
                    speakBtn.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_broadcast_face_disable));
                    break;
                case 256:
                    speakBtn.setEnabled(true);
                    playBtn.setEnabled(false);
                    playBtn.setImageDrawable(GSCUtils.getmContext().getDrawable(R.drawable.home_music_play_disable));
                    break;
                case 0:
                    playBtn.setEnabled(true);
                    speakBtn.setEnabled(true);
                    break;
            }
            setPlayState(getPlayState());
        }
        // The mode switch is locked only while state 16 is active, even when no devices or zones
        // are selected.
        if (getPlayState() ==16) {
            switchButton.setEnabled(false);
        }else {
            switchButton.setEnabled(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GSCLog.i(TAG,"onActivityResult requestCode:"+requestCode+" ,resultCode :"+resultCode+ " data :"+(data==null?"null":data.toString()));

        // 获取录屏权限
        if (resultCode != Activity.RESULT_OK&& requestCode == MyRecordController.REQUEST_CODE_PROJECTION) {
            // A denied projection request returns early, leaving the play state, isModify and
            // intentPlay as they were.
            Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }

        // intentPlay is non-null only after a play or speak tap has built it. The AUDIO_TYPE
        // chosen by that tap decides whether the state becomes 16 or 256.
        if (requestCode == MyRecordController.REQUEST_CODE_PROJECTION && resultCode == Activity.RESULT_OK && intentPlay != null) {

            if(MyRecordController.instance().AUDIO_TYPE==16){
                setPlayState(16);
            }
            else if(MyRecordController.instance().AUDIO_TYPE==256){
                setPlayState(256);
            }
            setAppMusicPlayBack();
            isModify=1;
            // The projection result is forwarded to MyRecordService as extras, including the
            // returned data Intent.
            intentPlay.putExtra("requestCode", MyRecordController.REQUEST_CODE_PROJECTION);
            intentPlay.putExtra("resultCode", Activity.RESULT_OK);
            intentPlay.putExtra("data", data);

            startService(intentPlay);

            ((SelectDeviceFragment) fragments.get(0)).updateViews();
            ((SelectZoneFragment) fragments.get(1)).updateViews();
            // Only the speak mode, AUDIO_TYPE 256, shows the extra dialog after the service
            // starts.
            if(MyRecordController.instance().AUDIO_TYPE==256) {
                GSCAlertDialog dialog = new GSCAlertDialog(PlaybackSettingActivity.this, 12,2);
                dialog.setTitleText("");
                dialog.show();
            }
        }

        // Request code 10 with result 1 only refreshes the zone tab through updateZoneView.
        if(requestCode==10 &&resultCode==1){
            ((SelectZoneFragment) fragments.get(1)).updateZoneView();
        }


    }

    @Override
    protected void onPostResume() {
        String timeSetting =PlaybackSettingUtils.TIME_SETTING;
        // The minutes label is added unless TIME_SETTING equals the permanent label or already
        // contains the minutes label, the same rule as the initial text in onCreate.
        String time = timeSetting.equals(getText(R.string.max_playback_time_permanent)) || timeSetting.contains(getText(R.string.max_playback_time_minutes)) ? timeSetting : timeSetting + " " + getText(R.string.max_playback_time_minutes);
        tv_pbtime.setText(time);
        btnPlayUpdate();
        super.onPostResume();

    }

    /**
     * Tree rows use this activity as their click listener. The view's tag type decides which
     * fragment gets the click: device items go to tab 0, zone items to tab 1.
     */
    @Override
    public void onClick(View v) {

        //trreview  item listener
        if (v.getTag() instanceof SearchItemViewHolder.DeviceTreeItem) {
            ((SelectDeviceFragment) fragments.get(0)).onClick(v);
        }
        else if (v.getTag() instanceof ZoneItemViewHolder.ZoneTreeItem) {
            ((SelectZoneFragment) fragments.get(1)).onClick(v);
        }

        //title item lisstener
        if (v.getTag() instanceof HeaderBaseHolder.TitleTreeItem) {
            // A title whose text contains either the playback-device or the zone-device label is
            // routed to the device fragment; any other title goes to the zone fragment.
            HeaderBaseHolder.TitleTreeItem titleTreeItem = (HeaderBaseHolder.TitleTreeItem) v.getTag();
                if (titleTreeItem.text.contains(getString(R.string.text_pb_setting_playback_device))|| titleTreeItem.text.contains(getString(R.string.text_zone_select_devices))) {
                    ((SelectDeviceFragment) fragments.get(0)).onClick(v);

                } else {
                    ((SelectZoneFragment) fragments.get(1)).onClick(v);
                }
        }
    }

    /**
     * Called through the receiver on a "StopPlay" broadcast. It refreshes both tabs and then the
     * buttons, which re-enables a play button disabled by a stop tap.
     */
    @Override
    public void OnPlayStop() {
        ((SelectDeviceFragment) fragments.get(0)).updateViews();
        ((SelectZoneFragment) fragments.get(1)).updateViews();
        btnPlayUpdate();
    }
    @Override
    public void OnUpdateViews() {
        GSCLog.i(TAG,"OnUpdateViews");
        ((SelectDeviceFragment) fragments.get(0)).updateViews();
        ((SelectZoneFragment) fragments.get(1)).updateViews();
        btnPlayUpdate();
    }

    @Override
    public void OnPlayStart() {

    }

    @Override
    public void onBackPressed() {
        GSCLog.i(TAG,"onBackPressed isModify:"+isModify+" ,isRtsp:"+isRtsp);
        // isModify becomes the result code, 0 (RESULT_CANCELED) or 1 (RESULT_FIRST_USER), and the
        // Intent always carries the same "str" extra.
        setResult(isModify,new Intent().putExtra("str","need update")  );
        SPUtils.put(PlaybackSettingActivity.this,"isRTSP",isRtsp);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(playStateChangeReceiver);
    }

    /**
     * Serves the prebuilt fragments list rather than creating fragments. FragmentPagerAdapter asks
     * getItem only when no fragment exists under the position's tag, which is why onCreate reuses
     * restored fragments.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public String[] titles;
        private Context mContext;

        public ContentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.mContext = context;
            // The tab_text array must have at least as many entries as fragments, since
            // getPageTitle indexes it by position.
            titles = context.getResources().getStringArray(R.array.tab_text);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
