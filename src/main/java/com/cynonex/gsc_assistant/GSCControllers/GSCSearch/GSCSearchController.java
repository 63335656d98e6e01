/*
 * Singleton that runs device discovery over IPv4 multicast and, when a local IPv6 address exists,
 * over IPv6 multicast as well, records each reply in the database and in the on-screen list, and
 * reacts when the searches finish. Its constructor builds the multicast controllers, registers
 * itself as their completion listener and starts the label and login worker threads. Receiver
 * threads call addDevice for each reply; it updates the database, queues the device for both
 * workers and, through the adapter's handler, appends new entries to the lists the adapter shares.
 * needUpdate switches between an interactive mode that refreshes the UI and an automatic mode that
 * reports to ScheduledController.
 */
package com.cynonex.gsc_assistant.GSCControllers.GSCSearch;

import android.app.Activity;
import android.util.Log;

import com.cynonex.gsc_assistant.Adapters.DeviceListAdapter;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCNetParam;

import java.util.ArrayList;
import java.util.List;

public class GSCSearchController implements MultiCastController.OnSearchCompleteListener {


    private final String TAG = "GSCSearchController";
    // 发送端构建的广播消息Type
    public final static char METHOD_BROADPARAM = 2;
    public static final int ADD_DEVICE = 1;
    /**
     * Also the number of finished receivers OnSearchComplete waits for when both address families
     * were searched.
     */
    public static final int SEARCH_COMPLETE = 2;

    //清除设备返回值
    public static final int CLEAR_DEVICE = -1;

    /**
     * Repeat count passed to each MultiCastController.search, so every search sends the query 4
     * times per family.
     */
    private int SEARCH_COUNT = 4;

    // UI
    private Activity mContext = null;

    // 存储搜索到的设备
    private List<GSCNetParam> GSCDevices = new ArrayList<>();
    /**
     * These list objects are handed to the adapter in setAdapter, so additions made in addDevice
     * appear in its list after notifyDataSetChanged.
     */
    private List<GSCDeviceInfo> GSCDevicesInfo = new ArrayList<GSCDeviceInfo>();
    private List<GSCDeviceInfo> GSCDevicesLogin = new ArrayList<GSCDeviceInfo>();
    private List<GSCDeviceInfo> GSCDevicesLogout = new ArrayList<GSCDeviceInfo>();
    private List<GSCDeviceInfo> searchDevicesInfo = new ArrayList<GSCDeviceInfo>();

    /**
     * volatile so the double-checked locking in instance() cannot hand out a partly built object.
     */
    private static volatile GSCSearchController mInstance = null;
    // 设备列表适配器
    private DeviceListAdapter adapter = null;
    /**
     * true in interactive mode, where completion goes to the listener and known devices are
     * refreshed; false in automatic mode, where results go to ScheduledController.
     */
    private boolean needUpdate = false;
    private boolean isInit = false;
    /**
     * Bit set of the families searched this round: 1 for IPv4, 0x0a for IPv6, so 1 | 0x0a = 0x0b
     * means both; each search resets it to 0.
     */
    private int searchTag = 0;
    private MultiCastController.OnSearchCompleteListener onSearchCompleteListener;


    private MultiCastController ipv6_multiCastController;
    private MultiCastController ipv4_multiCastController;

    private GSCAssistantDBHelper dbHelper = GSCUtils.getdbHelper();

    private GetDeviceLabelThread getDeviceLabelThread;
    private LoginThread loginThread;

    public int getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(int searchTag) {
        this.searchTag = searchTag;
    }

    public boolean isInit() {
        return this.isInit;
    }

    public void setOnSearchCompleteListener(MultiCastController.OnSearchCompleteListener onSearchCompleteListener) {
        this.onSearchCompleteListener = onSearchCompleteListener;
    }

    public DeviceListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DeviceListAdapter adapter) {
        this.adapter = adapter;
        // The adapter receives these lists by reference rather than as copies.
        adapter.setGSCDevices(GSCDevices);
        adapter.setGSCDevicesInfo(GSCDevicesInfo);
    }

    public List<GSCNetParam> getGSCDevices() {
        return GSCDevices;
    }

    public void setGSCDevices(List<GSCNetParam> GSCDevices) {
        this.GSCDevices = GSCDevices;
    }

    /**
     * 构造方法
     */
    public GSCSearchController() {

        // IPv6 may be skipped when no local IPv6 address is found, while IPv4 is always created;
        // init opens and joins each socket before any search.
        initIPv6();
        ipv4_multiCastController = new MultiCastController(false);
        ipv4_multiCastController.init();
        ipv4_multiCastController.setOnSearchCompleteListener(this);

        try {

            // Both workers start once for the life of the singleton and keep watching their queues
            // from then on.
            getDeviceLabelThread = new GetDeviceLabelThread("getDeviceLabel");
            getDeviceLabelThread.start();

            loginThread = new LoginThread("login");
            loginThread.start();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*
    单例search控制类
     */
    public static GSCSearchController instance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from building two controllers.
        if (mInstance == null) {
            synchronized (GSCSearchController.class) {
                if (mInstance == null)
                    mInstance = new GSCSearchController();
            }
        }

        return mInstance;
    }

    /**
     * 设置上下文句柄
     *
     * @param mContext Activity句柄
     */
    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void initIPv6() {
        // A new IPv6 controller is made only when a local IPv6 address exists and none was made
        // before.
        if (GSCUtils.getLocalIpV6() != null && ipv6_multiCastController == null) {
            GSCLog.i(TAG, "getLocalIpV6 !=null");
            ipv6_multiCastController = new MultiCastController(true);
        } else {
            GSCLog.i(TAG, "getLocalIpV6 ==null 22222");
        }
        // An existing IPv6 controller is re-initialised on every call, including the one at the
        // start of each search_ipv6.
        if (ipv6_multiCastController != null) {

            ipv6_multiCastController.init();
            ipv6_multiCastController.setOnSearchCompleteListener(this);
        }

    }

    /**
     * 搜索设备
     * 主界面搜索模式
     * 重置设备搜索状态并搜索
     */
    public void search() {

        // Cancels any pending automatic search before this manual one, resets every device's
        // search flag in the database, then queries both families.
        ScheduledController.instance().cancelScheduledSearch();

        needUpdate = true;
        // Cleared so the bits set by the following search calls describe only this round.
        searchTag = 0;
        GSCUtils.getdbHelper().resetDeviceSearchStatus();
        search_ipv4();
        search_ipv6();

    }

    /**
     * 搜索设备
     * 自动搜索模式
     * 重置设备搜索状态或清除搜索设备列表并搜索
     *
     * @param needUpdate 是否更新界面
     */
    public void search(boolean needUpdate) {
        this.needUpdate = needUpdate;
        searchTag = 0;


        GSCLog.i(TAG, "before needUpdate:" + this.needUpdate);


        // Interactive mode resets the database search flags, while automatic mode only empties
        // searchDevicesInfo.
        if (this.needUpdate) {
            GSCUtils.getdbHelper().resetDeviceSearchStatus();
        } else {
            searchDevicesInfo.clear();
        }
        search_ipv4();
        search_ipv6();

    }

    public void search_ipv4(boolean needUpdate) {
        this.needUpdate = needUpdate;
        search_ipv4();
    }

    public void search_ipv6(boolean needUpdate) {
        this.needUpdate = needUpdate;
        search_ipv6();
    }


    /**
     * 搜索设备
     * 主界面搜索模式
     * 不清除搜索设备列表并搜索
     */
    public void search_ipv4() {
        // search returns once its sender thread has finished; the receiver keeps running on its
        // own thread.
        ipv4_multiCastController.search(SEARCH_COUNT);
        searchTag = searchTag |1;
    }


    /**
     * 搜索设备
     * 主界面搜索模式
     * 不清除搜索设备列表并搜索
     */
    public void search_ipv6() {
        // Re-checks IPv6 each time, so an address that appeared after start-up is picked up;
        // without one, no IPv6 bits are set and a single finish completes the round.
        initIPv6();
        if (ipv6_multiCastController != null) {
            ipv6_multiCastController.search(SEARCH_COUNT);
            searchTag = searchTag | 0x0a;
        }


    }

    /**
     * 查找本地设备列表中是否存在该设备
     *
     * @param netParam 设备信息
     * @return 设备在列表中的下标，不存在返回 -1
     */
    private int findDevice(GSCNetParam netParam) {

        // Matches either the reported MAC or the value getOtherMac derives from it and isWlan, so
        // replies carrying either value map to the same row.
        for (int i = 0; i < GSCDevicesInfo.size(); i++) {

            if (netParam.mac_value.equals(GSCDevicesInfo.get(i).getNetParam().mac_value)
                    || GSCUtils.getOtherMac(netParam.mac_value, netParam.isWlan).equals(GSCDevicesInfo.get(i).getNetParam().mac_value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存搜索到的设备的信息
     * 包括网络参数、登陆状态、设备标签、音量
     *
     * @param netParam 网络参数
     * @return 0
     */
    public synchronized int addDevice(GSCNetParam netParam) {
        // Any isWlan other than 0 or 1 is forced to 0 before the lookup, e.g. 7 becomes 0.
        if (netParam.isWlan != 0 && netParam.isWlan != 1) {
            netParam.isWlan = 0;
        }
        // The database is searched by both MAC values, so a device already stored under either one
        // is found.
        GSCDeviceInfo deviceInfo = GSCUtils.getdbHelper().findDevice(netParam.mac_value, GSCUtils.getOtherMac(netParam.mac_value, netParam.isWlan), netParam.isWlan);

        // An unknown device is saved and queued for both workers in either mode.
        if (deviceInfo == null) {
            deviceInfo = new GSCDeviceInfo();
            deviceInfo.setNetParam(netParam);
            GSCLog.i(TAG, "addDevice info:" + deviceInfo.toString());
            GSCUtils.getdbHelper().addDevice(deviceInfo);
            getDeviceLabelThread.addDevice(deviceInfo);
            loginThread.addDevice(deviceInfo);
            if (!needUpdate) {
                ScheduledController.instance().updateDeviceStatus(deviceInfo);
            }
        } else {
            // Automatic mode writes the new search info only when updateInfo reports a change and
            // the device is not yet marked as seen this round, and reports its status either way.
            if (!needUpdate) {
                if (deviceInfo.updateInfo(netParam) && deviceInfo.getIsSearch() == 0) {
                    GSCUtils.getdbHelper().updateDeviceSearchInfo(deviceInfo);
                }
                ScheduledController.instance().updateDeviceStatus(deviceInfo);
            } else if (deviceInfo.getIsSearch() == 0 || (deviceInfo.getIsSearch() == 1 && deviceInfo.getIsIPv6() == 1 && netParam.uc_expand.equals("0"))) {
                if (deviceInfo.setNetParam(netParam)) {
                    GSCLog.i(TAG, "setNetParam change");
                }
                GSCLog.i(TAG, "updateDevice info:" + deviceInfo.toString());
                GSCUtils.getdbHelper().updateDevice(deviceInfo);
                getDeviceLabelThread.addDevice(deviceInfo);
                loginThread.addDevice(deviceInfo);
            }

        }
        if (adapter != null) {
            // The adapter's lists are changed on the main thread, where its list reads them.
            adapter.mHandler.post(() -> {
                // The check runs inside the posted task; tasks run one after another on the main
                // thread, so each sees the rows added by the ones before it.
                if (findDevice(netParam) == -1) {
                    GSCDevices.add(netParam);
                    GSCDevicesInfo.add(new GSCDeviceInfo(netParam));
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The result is 0 on every path.
        return 0;
    }

    /**
     * 清除设备信息列表
     *
     * @return 0 清除成功，-1 列表为空
     */
    public int clearDevice() {
        // Only GSCDevicesInfo is cleared; GSCDevices keeps its entries.
        if (GSCDevicesInfo.size() > 0) {
            GSCDevicesInfo.clear();
            return 0;
        }
        return -1;
    }

    @Override
    public synchronized void OnSearchComplete(final int value) {
        Log.d(TAG, "OnSearchComplete: valus :" + value);

        int complete = 0;
        // value is the shared count of receivers finished so far: with both families searched,
        // IPv4 might time out first with 1 and IPv6 next with 2, and only the call carrying 2
        // matches.
        if (searchTag == 0x0b) {
            complete = SEARCH_COMPLETE;
        } else {
            complete = 1;
        }
        GSCLog.i(TAG, "searchTag : " + searchTag + ", complete :" + complete + "， onSearchCompleteListener：" + onSearchCompleteListener + "，needUpdate ：" + needUpdate);
        if (value == complete ) {
            // Interactive mode tells the listener and schedules an automatic search when the play
            // state is 16 and none is running; the return skips the automatic-mode report.
            if (onSearchCompleteListener != null && needUpdate) {
                onSearchCompleteListener.OnSearchComplete(value);
                if (PlaybackSettingUtils.getPlayState() == 16 && !ScheduledController.instance().isInSchedule()) {
                    ScheduledController.instance().scheduledSearch();
                }
                return;
            }
        }

        // Automatic mode ends the round by asking ScheduledController to refresh the status of its
        // devices.
        if (value == complete && !needUpdate) {
            ScheduledController.instance().updateDeviceStatus();
        }

    }
}
