/*
 * Shows devices from the local database in a two-group expandable list: group 0 holds logged-in
 * devices and group 1 logged-out devices, each backed by its own cached list. refresh posts a
 * message to the adapter's handler, which reloads both lists from the database helper and then
 * notifies the list view, so reload and redraw run together on the thread that created the
 * adapter. Counts and child views read only the cached lists, so both groups stay empty until
 * refresh or the setters fill them. Each child row has a details button that opens
 * DeviceDetailActivity for that device.
 */
package com.cynonex.gsc_assistant.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.DeviceDetailActivity;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseExpandableListAdapter {
    private static String TAG = "SearchListAdapter";
    private static final int DEVICE_LOGIN= 0;
    private static final int DEVICE_LOGOUT=1;
    /**
     * Only message code 0 is acted on; any other what value is ignored.
     */
    public Handler mHandler = new Handler(){
       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           if (msg.what == 0) {
               // These getters are called for their side effect: each replaces its cached list
               // with a fresh database query before the notify below redraws.
               getGSCDevicesLogin();
               getGSCDevicesLogout();
               notifyDataSetChanged();
           }
       }
    };

    /**
     * Index-aligned with group_array: position 0 (DEVICE_LOGIN) reads this list, position 1
     * (DEVICE_LOGOUT) reads GSCDevicesLogout.
     */
    private List<GSCDeviceInfo> GSCDevicesLogin = new ArrayList<>();
    private List<GSCDeviceInfo> GSCDevicesLogout = new ArrayList<>();
    private GSCAssistantDBHelper dbHelper;
    private Activity mContext = null;
    /**
     * Group titles; the array length fixes the group count at two, and each index matches the
     * DEVICE_LOGIN and DEVICE_LOGOUT constants.
     */
    private String[] group_array = {"已管理设备","未管理设备"};
    public SearchListAdapter(Context context) {
        mContext = (Activity)context;
        dbHelper = GSCUtils.getdbHelper();
    }
    @SuppressLint("NotifyDataSetChanged")
    public void refresh(){
        // Posting instead of reloading inline lets callers on any thread ask for a refresh while
        // the reload and notify run on the handler's thread.
        mHandler.sendEmptyMessage(0);
    }
    /**
     * Not a plain getter: each call runs dbHelper.getLoginDevice() and replaces the cached list.
     */
    public List<GSCDeviceInfo> getGSCDevicesLogin() {
        GSCDevicesLogin = dbHelper.getLoginDevice();
        return GSCDevicesLogin;
    }

    /**
     * Replaces the cached list without notifying; call notifyDataSetChanged afterwards to redraw,
     * since refresh would overwrite it from the database.
     */
    public void setGSCDevicesLogin(List<GSCDeviceInfo> GSCDevicesLogin) {
        this.GSCDevicesLogin = GSCDevicesLogin;
    }

    public List<GSCDeviceInfo> getGSCDevicesLogout() {
        GSCDevicesLogout = dbHelper.getLogoutDevice();
        return GSCDevicesLogout;
    }

    public void setGSCDevicesLogout(List<GSCDeviceInfo> GSCDevicesLogout) {
        this.GSCDevicesLogout = GSCDevicesLogout;
    }

    @Override
    public int getGroupCount() {
        return group_array.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        switch (groupPosition){
            case DEVICE_LOGIN:
                return GSCDevicesLogin.size();
            case DEVICE_LOGOUT:
                return GSCDevicesLogout.size();
        }
        // Any group position other than 0 and 1 reports no children.
        return 0;
    }
    @Override
    public Object getGroup(int groupPosition) {
        switch (groupPosition){
            case DEVICE_LOGIN:
                return GSCDevicesLogin;
            case DEVICE_LOGOUT:
                return GSCDevicesLogout;
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (groupPosition){
            case DEVICE_LOGIN:
                // The bound check returns null instead of throwing when the list has shrunk since
                // the view last asked for counts.
                if (childPosition < GSCDevicesLogin.size()) {
                    return GSCDevicesLogin.get(childPosition);
                }
                break;
            case DEVICE_LOGOUT:
                if (childPosition < GSCDevicesLogout.size()) {
                    return GSCDevicesLogout.get(childPosition);
                }
                break;
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    @SuppressLint({"ViewHolder", "Range"})
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Headers are plain TextViews created in code, so a recycled convertView can be cast
            // to TextView below.
            convertView = new TextView(mContext);
        }
        // The background color shows whether the group is expanded or collapsed.
        if (isExpanded){
            convertView.setBackgroundColor(Color.parseColor("#ff00ff"));
        }else {
            convertView.setBackgroundColor(Color.parseColor("#666666"));
        }
        ((TextView)  convertView).setText(group_array[groupPosition]);
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated without a parent, so the layout root's layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_device_node,null);
        }
        GSCDeviceInfo deviceInfo = null;
        CheckBox checkBox = convertView.findViewById(R.id.checkBox_select);
        TextView name = convertView.findViewById(R.id.textView_name);
        TextView summary = convertView.findViewById(R.id.textView_other);
        ImageView statusIcon = convertView.findViewById(R.id.imageView_status);
        TextView status = convertView.findViewById(R.id.textView_status);
        ImageView details = convertView.findViewById(R.id.imageView_details);
        // Same group-to-list mapping and bound check as getChild; deviceInfo stays null for an
        // unknown group or a stale position.
        switch (groupPosition){
            case DEVICE_LOGIN:
                if (childPosition < GSCDevicesLogin.size()) {
                    deviceInfo = GSCDevicesLogin.get(childPosition);
                }
                break;
            case DEVICE_LOGOUT:
                if (childPosition < GSCDevicesLogout.size()) {
                    deviceInfo = GSCDevicesLogout.get(childPosition);
                }
                break;
        }
        if (deviceInfo != null){
            // The note line is hidden when the note is null or empty, leaving only the show name
            // and the status.
            if (deviceInfo.getNote() != null && deviceInfo.getNote().length() > 0){
                name.setText(deviceInfo.getNote());
                name.setVisibility(View.VISIBLE);
            }else {
                name.setVisibility(View.GONE);
            }
            summary.setText(deviceInfo.getShowname());

            GSCLog.i(TAG,"status :"+deviceInfo.getStatus());
            status.setText("状态:"+deviceInfo.getStatus());
            // Effectively final copy so the anonymous click listener can capture this row's
            // device.
            GSCDeviceInfo finalDeviceInfo = deviceInfo;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, DeviceDetailActivity.class);
                    // Passes this row's device to the detail screen as an extra named
                    // "deviceInfo".
                    intent.putExtra("deviceInfo", finalDeviceInfo);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 指定位置上的子元素是否可选中
        return false;
    }

    /**
     * Observers are kept by the base class, so notifyDataSetChanged reaches the list view.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
