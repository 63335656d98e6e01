/*
 * Binds each GSCDeviceInfo to a row whose buttons drive that device over HTTP through one shared
 * GSCHttpHelper. Each button handler first looks up stored credentials by the device MAC and
 * wired/wireless flag through GSCUtils. Without credentials, only the login button does anything:
 * it opens a popup and saves the typed credentials once they log in. Requests go to the device's
 * IPv6 address when uc_expand is "1", and to its IPv4 address otherwise. A successful RTSP push
 * records the device address in sourceIp, which a later playback request from a selected row sends
 * as its source.
 */
package com.cynonex.gsc_assistant.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.internal.TextWatcherAdapter;
import com.google.gson.Gson;
import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.GSCHelpers.GSCHttpHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCHttpResponse;
import com.cynonex.gsc_assistant.model.GSCNetParam;
import com.cynonex.gsc_assistant.model.GSCUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per GSCDeviceInfo, with buttons that log in and control volume, playback and RTSP push
 * on that device over HTTP. Every handler makes the HTTP call on a thread of its own and handles
 * the reply back on the main thread.
 */
public class DeviceListAdapter extends BaseAdapter {
    private static String TAG = "DeviceListAdapter";
    private final LayoutInflater layoutInflater;
    /**
     * Holds the list given to setGSCDevices. The row count and the row views come from
     * GSCDevicesInfo, not from this list.
     */
    private List<GSCNetParam> GSCDevices = new ArrayList<>();
    private List<GSCDeviceInfo> GSCDevicesInfo = new ArrayList<>();
    private Activity mContext = null;
    /**
     * One helper serves every row and every background request.
     */
    private GSCHttpHelper helper;
    /**
     * Device address stored by the last successful RTSP push from any row. It is shared across the
     * whole adapter and is read by the playback handler for selected rows, which sends it as the
     * multicast source.
     */
    private String sourceIp = "";
    public List<GSCNetParam> getGSCDevices() {
        return GSCDevices;
    }

    /**
     * Replaces the list and asks attached views to refresh, although getCount and getView read
     * only GSCDevicesInfo.
     */
    public void setGSCDevices(List<GSCNetParam> GSCDevices) {
        this.GSCDevices = GSCDevices;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the list that drives the rows. The list is kept by reference, so changes made to it
     * elsewhere appear after the next refresh.
     */
    public void setGSCDevicesInfo(List<GSCDeviceInfo> gscDeviceInfos){
        this.GSCDevicesInfo = gscDeviceInfos;
        notifyDataSetChanged();
    }

    public List<GSCDeviceInfo> getGSCDevicesInfo() {
        return GSCDevicesInfo;
    }

    /**
     * The context is cast to Activity because the handlers call runOnUiThread on it; any other
     * Context throws ClassCastException here.
     */
    public DeviceListAdapter(Context context){

        mContext = (Activity) context;
        helper = new GSCHttpHelper();
        layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // Rows come only from GSCDevicesInfo.
        return GSCDevicesInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return GSCDevicesInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v , ViewGroup parent) {
        notifyDataSetChanged();
        // info supplies the name, addresses, port, MAC and uc_expand flag that every handler below
        // reads.
        GSCDeviceInfo deviceInfo = GSCDevicesInfo.get(position);
        GSCNetParam info = deviceInfo.getNetParam();

        // A recycled row keeps its old views, but each setOnClickListener call below replaces the
        // previous listener, so the buttons act on this position's device.
        if(v == null)
            v = layoutInflater.inflate(R.layout.list_item_search_device, parent, false);

        TextView dev_name = v.findViewById(R.id.textView_name);
        dev_name.setText("  Device Name :   " + info.dev_name);



        TextView ip = v.findViewById(R.id.textView_ip);
        Button button_volume_get = v.findViewById(R.id.button_volume_get);
        Button button_volume_set = v.findViewById(R.id.button_volume_set);
        Button button_login = v.findViewById(R.id.button_login);
        Button button_playback = v.findViewById(R.id.button_playback);
        EditText volume_et = v.findViewById(R.id.editTextTextMultiLine_volume);


        // The volume field is refilled from deviceInfo on each bind, so a typed but unsent value
        // is overwritten when the row is redrawn. A successful get or set writes into deviceInfo,
        // so that value survives rebinding.
        volume_et.setText(String.valueOf(deviceInfo.getDeviceVolume()));
        EditText playback_ip_et = v.findViewById(R.id.editTextTextMultiLine_playback_ip);
        EditText playback_port_et = v.findViewById(R.id.editTextTextMultiLine_playback_port);
        Button button_rstp = v.findViewById(R.id.button_rstp);
        CheckBox checkBox = v.findViewById(R.id.checkBox);
        // Only logs the checked state. The selection that playback uses comes from
        // deviceInfo.isSelect(), not from this box.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GSCLog.i(TAG, "check change :" + checkBox.isChecked()+ ",index "+position);

            }
        });

        // Both watchers have empty bodies; the playback and RTSP handlers read the two fields
        // directly at click time.
        playback_ip_et.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        playback_port_et.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //拆分设备型号及固件版本号
        String dev = info.dev_name.split(" ")[0];
        // dev is the first space-separated token of dev_name and ver the second; for example, "ABC
        // 1.2.3" gives dev "ABC" and ver "1.2.3". A name with no space makes split return one
        // element, so index 1 throws ArrayIndexOutOfBoundsException while the row is being bound.
        String ver =  info.dev_name.split(" ")[1];

        /**
         * 登录点击事件
         *
         */
        button_login.setOnClickListener(new View.OnClickListener() {
            // Tries stored credentials first. If there are none, or the device rejects them, a
            // popup asks for a name and password, and those are saved once a login with them
            // succeeds.
            @Override
            public void onClick(View view) {

                //根据mac地址及模式（有线or无线）查询出当前登录用户
                GSCUser user = GSCUtils.findGSCUser(info.mac_value, info.isWlan);

                GSCUtils.printGSCUsers();

                new Thread(() -> {
                    // With no stored user, no request is made and results stays null. When a
                    // request is made, uc_expand "1" targets ipv6_value and anything else targets
                    // ip_value; every request in this adapter uses the same rule.
                    String results = (user == null) ? null : helper.login(user.getUsername(),
                            info.http_port, dev,
                            user.getPassword(),
                            (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value,
                            info.mac_value, ver);
                    // Toasts and the popup must be created on the main thread, so the reply is
                    // handled through runOnUiThread.
                    mContext.runOnUiThread(() -> {
                        if (user != null) {
                            // Gson maps the JSON reply onto GSCHttpResponse, and error.code is
                            // compared as a string.
                            GSCHttpResponse gscHttpResponse = new Gson().fromJson(results, GSCHttpResponse.class);
                            // The device reports success as error code "0". Any other code falls
                            // through to the popup so that different credentials can be typed.
                            if (gscHttpResponse.error.code.equals("0")) {
                                Toast.makeText(mContext, "login success！ ", Toast.LENGTH_SHORT).show();
                                GSCLog.i(TAG, "login success :");
                                // Returning here skips the credentials popup.
                                return;
                            } else {
                                GSCLog.i(TAG, "login fail :");
                                Toast.makeText(mContext, "login fail: " + results, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // 弹窗显示并获取账号和密码
                        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

                        View login_popview = layoutInflater.inflate(R.layout.login_popview, null, false);

                        EditText et_name = login_popview.findViewById(R.id.editTextTextPersonName);
                        EditText et_pwd = login_popview.findViewById(R.id.editTextTextPassword);
                        Button btn_login = login_popview.findViewById(R.id.popup_login);
                        Button btn_cancel = login_popview.findViewById(R.id.popup_cancel);

                        final PopupWindow popWindow = new PopupWindow(login_popview,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Focusable, so the popup's text fields can take keyboard input.
                        popWindow.setFocusable(true);

                        popWindow.setBackgroundDrawable(new ColorDrawable(0xFF123456));

                        // The clicked button is used only to find its window; the popup appears
                        // centred in it.
                        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                        btn_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The text is read when the popup's login button is pressed, so
                                // the new thread works with fixed strings.
                                String name = et_name.getText().toString();
                                String pwd = et_pwd.getText().toString();
                                new Thread(() -> {
                                    String results = helper.login(name,
                                            info.http_port, dev, pwd,
                                            (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value,
                                            info.mac_value, ver);
                                    mContext.runOnUiThread(() -> {
                                        GSCHttpResponse gscHttpResponse = new Gson().fromJson(results, GSCHttpResponse.class);

                                        if (gscHttpResponse.error.code.equals("0")) {
                                            Log.v(TAG, "login success :" + results);
                                            // Credentials are stored only after the device accepts
                                            // them. A new GSCUser is created when none was found;
                                            // otherwise the found user is updated in place. Either
                                            // one is passed to GSCUtils.updateUser.
                                            if(user == null){
                                                GSCUser newUser = new GSCUser();
                                                newUser.setUsername(name);
                                                newUser.setPassword(pwd);
                                                newUser.setMacAddr(info.mac_value);
                                                GSCUtils.updateUser(newUser);
                                            }else{
                                                user.setUsername(name);
                                                user.setPassword(pwd);
                                                user.setMacAddr(info.mac_value);
                                                GSCUtils.updateUser(user);
                                            }
                                            Toast.makeText(mContext, "login success！ ", Toast.LENGTH_SHORT).show();
                                            // The popup closes only on success; on failure it
                                            // stays open for another try.
                                            popWindow.dismiss();
                                        }else{
                                            Toast.makeText(mContext, "login fail: " + results, Toast.LENGTH_SHORT).show();
                                            Log.v(TAG, "login err :" + results);
                                        }
                                    });
                                }).start();

                            }
                        });

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                            }
                        });
                    });
                }).start();
            }
        });

        /**
         * get音量 button触发事件
         */
        button_volume_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //根据mac地址及模式（有线or无线）查询出当前登录用户
                GSCUser user = GSCUtils.findGSCUser(info.mac_value, info.isWlan);

                GSCUtils.printGSCUsers();

                // Without stored credentials no request is sent, and the user is told to log in
                // first.
                if (user != null) {
                    new Thread(() -> {
                        String result = helper.getVolume(user.getUsername(), info.http_port, dev, user.getPassword(),
                                (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value,
                                info.mac_value, ver);
                        mContext.runOnUiThread(() -> {
                            GSCHttpResponse gscHttpResponse = new Gson().fromJson(result, GSCHttpResponse.class);

                            Log.v(TAG, "err :: " + result + ", response::" + gscHttpResponse.volume);

                            if (gscHttpResponse.error.code.equals("0")) {
                                // The volume arrives as a string and is parsed to an int. It is
                                // then kept in deviceInfo, so the field shows it again when the
                                // row is rebound.
                                int response_volume = Integer.parseInt(gscHttpResponse.volume);
                                Log.v("","getDeviceVolume success");

                                deviceInfo.setVolume(Integer.parseInt(gscHttpResponse.volume));
                                volume_et.setText(String.valueOf(response_volume));
                                Toast.makeText(mContext, "getVolume sucess !", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "getVolume fail,please login first :" + result, Toast.LENGTH_SHORT).show();
                                Log.v(TAG, "getVolume fail,please login first :" + result);
                            }
                        });
                    }).start();
                } else {
                    Log.v(TAG, "please login first !");
                    Toast.makeText(mContext, "getVolume fail,please login first !", Toast.LENGTH_SHORT).show();

                }
            }
        });

        /**
         * set音量事件
         */
        button_volume_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //根据mac地址及模式（有线or无线）查询出当前登录用户
                GSCUser user = GSCUtils.findGSCUser(info.mac_value, info.isWlan);

                GSCUtils.printGSCUsers();

                if (user != null) {
                    // An empty or non-numeric volume field is refused before any request is made.
                    int volume;
                    try {
                        volume = Integer.parseInt(volume_et.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContext, "please input valid volume  !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // volume is parsed on the main thread before the request and captured by the
                    // lambda, so later edits to the field do not change what is sent.
                    new Thread(() -> {
                        String result = helper.setVolume(user.getUsername(), info.http_port, dev,
                                user.getPassword(), (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value,
                                info.mac_value, ver,volume);
                        mContext.runOnUiThread(() -> {
                            GSCHttpResponse gscHttpResponse = new Gson().fromJson(result, GSCHttpResponse.class);

                            Log.v(TAG, "err :: " + result + ", response::" + gscHttpResponse.volume);

                            if (gscHttpResponse.error.code.equals("0")) {
                                Log.v("","setVolume success");

                                // deviceInfo is updated only after the device confirms, so a
                                // failed set leaves the previously stored volume.
                                deviceInfo.setVolume(volume);
                                Log.v(TAG, "setVolume Success !");
                                Toast.makeText(mContext, "setVolume sucess !", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.v(TAG, "getVolume fail,please login first :" + result);
                                Toast.makeText(mContext, "getVolume fail,please login first :" + result, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }).start();
                } else {
                    Log.v(TAG, "please login first !");
                    Toast.makeText(mContext, "please login first !", Toast.LENGTH_SHORT).show();

                }
            }
        });

        /**
         * GMU点播事件
         */
        button_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playback_ip = playback_ip_et.getText().toString();
                String playback_port = playback_port_et.getText().toString();

                //根据mac地址及模式（有线or无线）查询出当前登录用户
                GSCUser user = GSCUtils.findGSCUser(info.mac_value, info.isWlan);

                GSCUtils.printGSCUsers();
                if (user != null) {
                    String destaddr = playback_ip + ":" + playback_port;
                    // Which check applies depends on the device's mode, not on what was typed.
                    // IPv4 mode needs a regex-valid IPv4 address, and IPv6 mode needs a bracketed
                    // IPv6 address; the port is passed as typed.
                    if(!info.uc_expand.equals("1") && !GSCUtils.isValidIPV4ByCustomRegex(playback_ip)){
                        Toast.makeText(mContext, "please input valid ipv4 address  !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(info.uc_expand.equals("1") && !isBracketedIpv6(playback_ip)){
                        Toast.makeText(mContext, "please input valid ipv6 address  !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String body;
                    // A selected row sends seven per-day rules and names sourceIp as the source.
                    // An unselected row sends one rule covering all seven days and names this
                    // phone's own address as the source.
                    if(deviceInfo.isSelect()) {
                        body = " {\"MobileAppMulticast\": { \n" +
                                "\"multicast address\":        \"" + destaddr + "\",\n" +
                                "\"ip mode\":      " + (info.uc_expand.equals("1") ? "\"6\",\n" : "\"4\",\n") +
                                "\"state\":       \"enable\", \n" +
                                "\"source address\": \"" + sourceIp + "\",\n" +
                                "\"local address\": \"" + (info.uc_expand.equals("1") ? info.ipv6_value : info.ip_value) + "\",\n" +
                                "\"time range\": [\"FREQ=WEEKLY;byday=MO;ByPeriod=0000-2359\",\n" +
                                "\"FREQ=WEEKLY;byday=TU;ByPeriod=0000-2359\",\n" +
                                "\"FREQ=WEEKLY;byday=WE;ByPeriod=0000-2359\", \n" +
                                "\"FREQ=WEEKLY;byday=TH;ByPeriod=0000-2359\", \n" +
                                "\"FREQ=WEEKLY;byday=FR;ByPeriod=0000-2359\",\n" +
                                "\"FREQ=WEEKLY;byday=SA;ByPeriod=0000-2359\", \n" +
                                "\"FREQ=WEEKLY;byday=SU;ByPeriod=0000-2359\"] \n" +
                                "}\n" +
                                "}\n";
                    }else{
                        // In IPv6 mode the phone's IPv6 InetAddress is turned to text with
                        // getHostAddress; otherwise GSCUtils supplies the IPv4 text directly.
                        body = " {\"MobileAppMulticast\": { \n" +
                                "\"multicast address\":        \"" + destaddr + "\",\n" +
                                "\"ip mode\":      " + (info.uc_expand.equals("1") ? "\"6\",\n" : "\"4\",\n") +
                                "\"state\":       \"enable\", \n" +
                                "\"source address\": \"" + ((info.uc_expand.equals("1")) ?
                                                                GSCUtils.getLocalIpV6().getHostAddress():
                                                                GSCUtils.getLocalHostIp())+ "\",\n" +
                                "\"local address\": \"" + (info.uc_expand.equals("1") ? info.ipv6_value : info.ip_value)+ "\",\n" +
                                "\"time range\": [\"FREQ=WEEKLY;byday=MO,TU,WE,TH,FR,SA,SU;ByPeriod=0000-2359\"]\n" +
                                "}\n" +
                                "}\n";

                    }
                    Log.v(TAG, "info.uc_expand " + info.uc_expand + " "+ info
                            .http_port +" "+ info.ipv6_value +" "+ info.ip_value +" "+ playback_ip);

                    // The body is built on the main thread; only the HTTP call runs on the new
                    // thread.
                    new Thread(() -> {
                        String result = helper.appMusicPlayback(user.getUsername(), info.http_port, dev,
                                user.getPassword(), (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value,
                                info.mac_value, ver, body);
                        mContext.runOnUiThread(() -> {
                            GSCHttpResponse gscHttpResponse = new Gson().fromJson(result, GSCHttpResponse.class);

                            if (gscHttpResponse.error.code.equals("0")) {
                                // Only unselected rows point MyRecordController at the new
                                // destination; selected rows leave its destination unchanged.
                                if(!deviceInfo.isSelect()) {
                                    MyRecordController.instance().setDestAddr(
                                            playback_ip,
                                            playback_port);
                                }
                                Toast.makeText(mContext, "appMusicPlayback sucess !", Toast.LENGTH_SHORT).show();

                            } else
                                Toast.makeText(mContext, "appMusicPlayback fail :" + result, Toast.LENGTH_SHORT).show();
                        });
                    }).start();

                } else {
                    Log.v(TAG, "please login first !");
                    Toast.makeText(mContext, "please login first !", Toast.LENGTH_SHORT).show();
                }
            }
        });


        /**
         * GMU rstp 推流事件
         */
        button_rstp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playback_ip = playback_ip_et.getText().toString();
                String playback_port = playback_port_et.getText().toString();

                //根据mac地址及模式（有线or无线）查询出当前登录用户
                GSCUser user = GSCUtils.findGSCUser(info.mac_value, info.isWlan);

                GSCUtils.printGSCUsers();
                if (user != null) {
                    String destaddr = playback_ip + ":" + playback_port;
                    if(!info.uc_expand.equals("1") && !GSCUtils.isValidIPV4ByCustomRegex(playback_ip)){
                        Toast.makeText(mContext, "please input valid ipv4 address  !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(info.uc_expand.equals("1") && !isBracketedIpv6(playback_ip)){
                        Toast.makeText(mContext, "please input valid ipv6 address  !", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Unlike playback, this body adds rtsp_push and names the device's own address
                    // as both source and local address, and it always carries the seven per-day
                    // rules.
                    String body = " {\"MobileAppMulticast\": { \n" +
                            "\"multicast address\":        \"" + destaddr + "\",\n" +
                            "\"ip mode\":      " + (info.uc_expand.equals("1") ? "\"6\",\n" : "\"4\",\n") +
                            "\"state\":       \"enable\", \n" +
                            "\"rtsp_push\":       \"enable\", \n" +
                            "\"source address\": \"" + ((info.uc_expand.equals("1"))?info.ipv6_value: info.ip_value)+ "\",\n" +
                            "\"local address\": \"" + ((info.uc_expand.equals("1"))?info.ipv6_value: info.ip_value)+ "\",\n" +
                            "\"time range\": [\"FREQ=WEEKLY;byday=MO;ByPeriod=0000-2359\",\n" +
                            "\"FREQ=WEEKLY;byday=TU;ByPeriod=0000-2359\",\n" +
                            "\"FREQ=WEEKLY;byday=WE;ByPeriod=0000-2359\", \n" +
                            "\"FREQ=WEEKLY;byday=TH;ByPeriod=0000-2359\", \n" +
                            "\"FREQ=WEEKLY;byday=FR;ByPeriod=0000-2359\",\n" +
                            "\"FREQ=WEEKLY;byday=SA;ByPeriod=0000-2359\", \n" +
                            "\"FREQ=WEEKLY;byday=SU;ByPeriod=0000-2359\"] \n" +
                            "}\n" +
                            "}\n";

                    Log.v(TAG, "info.uc_expand " + info.uc_expand + " "+ info
                            .http_port +" "+ info.ipv6_value +" "+ info.ip_value +" "+ playback_ip);

                    new Thread(() -> {
                        String result = helper.appMusicPlayback(user.getUsername(), info.http_port, dev,
                                user.getPassword(), (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value,
                                info.mac_value, ver, body);
                        mContext.runOnUiThread(() -> {
                            GSCHttpResponse gscHttpResponse = new Gson().fromJson(result, GSCHttpResponse.class);

                            if (gscHttpResponse.error.code.equals("0")) {
                                // On success, MyRecordController gets the destination plus the
                                // device address as a third argument, bracketed in IPv6 mode so
                                // that "fe80::1" becomes "[fe80::1]".
                                MyRecordController.instance().setDestAddr(
                                        playback_ip,
                                        playback_port,
                                        (info.uc_expand.equals("1")) ? "[" + info.ipv6_value + "]" : info.ip_value);
                                // sourceIp keeps the address without brackets. Because it is an
                                // adapter field, it becomes the playback source for selected rows
                                // on every row, not only this one.
                                sourceIp = (info.uc_expand.equals("1")) ? info.ipv6_value : info.ip_value;
                                Toast.makeText(mContext, "appMusicPlayback sucess !", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(mContext, "appMusicPlayback fail :" + result, Toast.LENGTH_SHORT).show();
                        });
                    }).start();

                } else {
                    Log.v(TAG, "please login first !");
                    Toast.makeText(mContext, "please login first !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The shown address follows the same uc_expand rule as the requests, so it is the address
        // the buttons contact.
        if (info.uc_expand.equals("1")) {
            ip.setText("  IPV6 :    " + info.ipv6_value);
        } else {
            ip.setText("  IPV4 :     " + info.ip_value);
        }

        TextView mac = v.findViewById(R.id.textView_mac);
        mac.setText("  MAC :    " + info.mac_value);

        return v;
    }

    /**
     * In IPv6 mode the address must be written in brackets, as "[addr]"; the text between them is
     * checked.
     */
    private static boolean isBracketedIpv6(String ip) {
        // For example, "[fe80::1]" passes "fe80::1" to the check, while "fe80::1" without brackets
        // fails at once, as does "[fe80::1" with no closing bracket.
        return ip.startsWith("[") && ip.endsWith("]") && GSCUtils.isValidIpv6Addr(ip.substring(1, ip.length() - 1));
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter. A message with what equal to 0 refreshes the list, and any other code
     * is ignored.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0x00:
                    notifyDataSetChanged();
                    break;
            }
        };
    };
}
