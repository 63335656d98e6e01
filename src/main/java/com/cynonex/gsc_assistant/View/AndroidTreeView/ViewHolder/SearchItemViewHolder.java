/*
 * Builds and refreshes the row for one device in a tree view, or a placeholder row when a node
 * carries no device. createNodeView inflates one of two layouts and keeps the item in mTreeItem
 * and the child views in fields. It then calls updateViewHolder, which rereads the device from the
 * database helper and sets the checkbox, detail icon and add/delete buttons from the item's mType.
 * updateStatusLabel then colours the name and status text, and enables or disables the visible
 * edit buttons from the device status, zone selection and global play state. Click and check
 * events go to the hosting Context, which must implement the matching listener interfaces.
 */
package com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.DeviceDetailActivity;
import com.cynonex.gsc_assistant.Fragments.SearchDeviceFragment;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

public class SearchItemViewHolder extends TreeNode.BaseNodeViewHolder<SearchItemViewHolder.DeviceTreeItem> {

    /**
     * Row modes stored in DeviceTreeItem.mType; updateViewHolder switches on CHECK_DEVICE,
     * ADD_DEVICE and DEL_DEVICE, and any other value shows the detail icon instead.
     */
    public static final int DEFAULT_DEVICE = 0;
    public static final int CHECK_DEVICE = 1; //选择显示的设备
    public static final int ADD_DEVICE = 2;  //增加有个添加到分区的按钮
    public static final int DEL_DEVICE = 3;//增加一个从分区删除的按钮
    /**
     * NO_DEVICE_ASSOCIATED, ALL_DEVICE_ASSOCIATED and NO_DEVICE_ASSOCIATED_WARNING choose the text
     * and colours of the placeholder row; NO_DEVICE_ASSOCIATED and DEVICE_PLAYING share the value
     * 4, so an mType of 4 matches both.
     */
    public static final int NO_DEVICE_ASSOCIATED = 4;// 无关联设备
    public static final int DEVICE_PLAYING = 4;// 播放状态
    public static final int ALL_DEVICE_ASSOCIATED = 5;  //所有节点都被选择
    public static final int NO_DEVICE_ASSOCIATED_WARNING = 6;//分区无关联设备

    /**
     * Status labels loaded from the device_status_text array in createNodeView; updateStatusLabel
     * indexes entries 0 to 3, so the array needs at least four items.
     */
    private String[] ARRAY_STATUS = null;

    private ViewGroup contentView;
    private CheckBox nodeSelector;
    private ImageView icon, warning_icon;
    private TextView devNameLabel,otherNameLabel, status,noDevice;
    private ImageView iv_status, detail;
    private ImageButton addBtn, delBtn;
    private LinearLayout warning_layout;

    /**
     * Set only when a device row is built, so a fresh holder that built a placeholder row keeps it
     * null and updateViewHolder returns early.
     */
    private DeviceTreeItem mTreeItem;
    private static String TAG = "SearchItemViewHolder";
    /**
     * Cast to Activity for startActivityForResult and to View.OnClickListener and
     * CompoundButton.OnCheckedChangeListener for the row controls, so the Context must be all
     * three.
     */
    private Context mContext;

    public DeviceTreeItem getmTreeItem() {
        return mTreeItem;
    }

    public void setmTreeItem(DeviceTreeItem mTreeItem) {
        this.mTreeItem = mTreeItem;
    }

    public SearchItemViewHolder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createNodeView(final TreeNode node, DeviceTreeItem value) {
        // An item without device info gets the placeholder layout; mType picks its text and
        // colours, and for NO_DEVICE_ASSOCIATED the tag picks the wording, with ADD_DEVICE
        // selecting the zone text and any other tag the device text.
        if(value == null || value.devInfo == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View view = inflater.inflate(R.layout.list_item_device_null, null, false);
            contentView = (ViewGroup) view;
            noDevice = view.findViewById(R.id.textView_no_device);
            warning_icon = view.findViewById(R.id.imageView_warning_device);
            warning_layout = view.findViewById(R.id.linerLayout_warning);

            if (value.mType == ALL_DEVICE_ASSOCIATED) {
                contentView.setBackgroundColor(mContext.getColor(R.color.white));
                noDevice.setTextColor(mContext.getColor(R.color.color_content_common));
                noDevice.setText(R.string.text_zone_all_selected);
            } else if (value.mType == NO_DEVICE_ASSOCIATED){
                contentView.setBackgroundColor(mContext.getColor(R.color.color_zone_associated_devices_none));
                noDevice.setTextColor(mContext.getColor(R.color.color_detail_text));
                if (value.tag == ADD_DEVICE) {
                    noDevice.setText(R.string.text_zone_associated_devices_none);
                } else {
                    noDevice.setText(R.string.text_device_associated_devices_none);
                }
            } else if (value.mType == NO_DEVICE_ASSOCIATED_WARNING) {
                contentView.setBackgroundColor(mContext.getColor(R.color.color_warning_bg));
                warning_layout.setBackgroundColor(mContext.getColor(R.color.color_warning_bg));
                noDevice.setTextColor(mContext.getColor(R.color.color_warning_nomal));
                noDevice.setText(R.string.text_zone_associated_devices_none);
                warning_icon.setColorFilter(mContext.getColor(R.color.color_warning_nomal));
            }
            // setBackground replaces the background colour set above on contentView, so the
            // drawable wins; warning_layout keeps its own colour.
            contentView.setBackground(mContext.getDrawable(R.drawable.common_button_bg_white_normal));
            return view;
        }
        mTreeItem = value;
        ARRAY_STATUS = mContext.getResources().getStringArray(R.array.device_status_text);
        final GSCDeviceInfo devInfo = value.devInfo;
        GSCUtils.getdbHelper().getDevice(devInfo);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.list_item_device_node, null, false);
        contentView = (ViewGroup) view;
        contentView.setBackgroundColor(Color.WHITE);
        icon = view.findViewById(R.id.imageView_device_icon);
        devNameLabel = view.findViewById(R.id.textView_name);
        otherNameLabel = view.findViewById(R.id.textView_other);
        iv_status = view.findViewById(R.id.imageView_status);
        status = view.findViewById(R.id.textView_status);
        detail = view.findViewById(R.id.imageView_details);
        addBtn = view.findViewById(R.id.imageButton_node_add);
        delBtn = view.findViewById(R.id.imageButton_node_del);
        nodeSelector = view.findViewById(R.id.node_selector);
        // Must run after every findViewById above, since updateViewHolder uses these views without
        // null checks.
        updateViewHolder();

        // Passes the item's original devInfo object, not the copy reread in updateViewHolder; the
        // reply reaches the Activity's onActivityResult under request code
        // SearchDeviceFragment.INTENT_DEVICE_DETAIL.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                GSCLog.i(TAG, "devInfo.getIsSearch()" +devInfo.getIsSearch());
                intent.putExtra("deviceInfo", devInfo);
                ((Activity) mContext).startActivityForResult(intent, SearchDeviceFragment.INTENT_DEVICE_DETAIL);
            }
        });
        view.setBackground(mContext.getDrawable(R.drawable.common_button_bg_white_selectors));
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Mirrors the node's selection state rather than the active argument; rows without a
        // checkbox are skipped.
        if (nodeSelector != null)
            nodeSelector.setChecked(mNode.isSelected());
    }

    @Override
    public void updateViewHolder() {
        // Returns early only when the item lacks device info and the placeholder layout has been
        // inflated.
        if (mTreeItem == null || mTreeItem.devInfo == null) {
            if (noDevice != null)
                return;
        }
        Resources resources = mContext.getResources();
        // Rereads the device by MAC and WLAN flag so the row shows current database values; the
        // rest of the method uses this copy, while updateStatusLabel's zone checks still read
        // mTreeItem.devInfo.
        GSCDeviceInfo devInfo = GSCUtils.getdbHelper().getDevice(mTreeItem.devInfo.getMac(), mTreeItem.devInfo.getIsWlan());
        GSCLog.i(TAG, "updateTreeNode getPlayState :" + PlaybackSettingUtils.getPlayState() + " updateViewHolder devinfo :" + devInfo.toString());
        contentView.setBackgroundColor(Color.WHITE);
        detail.setVisibility(View.GONE);

        nodeSelector.setChecked(mNode.isSelected());
        // The node id in the tag lets the shared checked-change listener tell which node the
        // checkbox belongs to.
        nodeSelector.setTag(mNode.getId());
        // Each mode shows one control: the checkbox, the add button, the delete button, or, for
        // any other mode, the detail icon.
        switch (mTreeItem.mType) {
            case CHECK_DEVICE:
                nodeSelector.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
                addBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                break;
            case ADD_DEVICE:
                nodeSelector.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.GONE);
                addBtn.setOnClickListener((View.OnClickListener) mContext);
                // The whole item rides in the tag so the shared click handler knows which device
                // the add button belongs to; the delete branch does the same.
                addBtn.setTag(mTreeItem);
                break;
            case DEL_DEVICE:
                nodeSelector.setVisibility(View.GONE);
                addBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener((View.OnClickListener) mContext);
                delBtn.setTag(mTreeItem);
                break;
            default:
                nodeSelector.setVisibility(View.GONE);
                detail.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                break;
        }

        // The checked listener is attached only in CHECK_DEVICE mode, the only one that shows the
        // checkbox.
        if (nodeSelector.getVisibility() == View.VISIBLE) {
            nodeSelector.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mContext);
        }

        // A non-empty note becomes the 16sp main line and the show name drops to a 12sp secondary
        // line; without a note the show name alone shows at 16sp in the title colour. Both are cut
        // at 20 characters, e.g. a 25-character note shows its first 20 followed by "...".
        if (devInfo.getNote() != null && !(devInfo.getNote().isEmpty())) {
            devNameLabel.setVisibility(View.VISIBLE);
            if (devInfo.getNote().length() > 20)
                devNameLabel.setText(devInfo.getNote().substring(0, 20) + "...");
            else
                devNameLabel.setText(devInfo.getNote());
            devNameLabel.setTextSize(16);
            otherNameLabel.setTextSize(12);
            otherNameLabel.setTextColor(mContext.getColor(R.color.color_content_common));
        } else {
            devNameLabel.setVisibility(View.GONE);
            otherNameLabel.setTextSize(16);
            otherNameLabel.setTextColor(mContext.getColor(R.color.color_title_common));
        }

        if (devInfo.getShowname().length() > 20)
            otherNameLabel.setText(devInfo.getShowname().substring(0, 20) + "...");
        else
            otherNameLabel.setText(devInfo.getShowname());

        // Hidden here; updateStatusLabel shows it again only for searched devices with status 1.
        iv_status.setVisibility(View.GONE);
        updateStatusLabel(devInfo);

        // The icon depends on whether the device name contains the 3506 or 3516 model string; any
        // other name uses the shared 3510/3505 image.
        if (devInfo.getDevicename().contains(resources.getString(R.string.device_model_3506))) {
            icon.setImageResource(R.mipmap.gsc_3506);
        } else if (devInfo.getDevicename().contains(resources.getString(R.string.device_model_3516))) {
            icon.setImageResource(R.mipmap.gsc_3516);
        }else {
            icon.setImageResource(R.drawable.gsc_3510_3505);
        }
    }

    /**
     * Resets text colours first so a row greyed on an earlier refresh goes back to normal before
     * the rules below run.
     */
    public void updateStatusLabel(GSCDeviceInfo devInfo){
        devNameLabel.setTextColor(0xFF303030);
        status.setTextColor(0xFF303030);
        // For non-searched devices any positive status shows the first label greyed, and names are
        // greyed too unless the checkbox is showing; any other status shows no label.
        if (devInfo.getIsSearch() == 0) {
            if (devInfo.getStatus() > 0) {
                status.setVisibility(View.VISIBLE);
                status.setText(ARRAY_STATUS[0]);
                status.setTextColor(0xFFC2C3C8);
                if (nodeSelector.getVisibility() != View.VISIBLE) {
                    devNameLabel.setTextColor(0xFFC2C3C8);
                    otherNameLabel.setTextColor(0xFFC2C3C8);
                }
            } else {
                status.setVisibility(View.GONE);
            }
        } else {
            // Searched devices: status 1 shows label 1 in orange with the status icon; status 0
            // shows the unmanaged text only in add/delete rows; any other value shows label 3 when
            // getState() is above 1, otherwise label 2, e.g. status 2 with state 2 gives label 3.
            switch (devInfo.getStatus()) {
                case 1: {
                    iv_status.setVisibility(View.VISIBLE);
                    status.setVisibility(View.VISIBLE);
                    status.setText(ARRAY_STATUS[1]);
                    status.setTextColor(0xFFF98120);
                    break;
                }
                case 0: {
                    if (mTreeItem.mType == SearchItemViewHolder.ADD_DEVICE || mTreeItem.mType == SearchItemViewHolder.DEL_DEVICE) {
                        status.setVisibility(View.VISIBLE);
                        status.setText(mContext.getText(R.string.device_status_unmanaged));
                    }else {
                        status.setVisibility(View.GONE);
                    }
                    break;
                }
                default: {
                    status.setVisibility(View.VISIBLE);
                    if (devInfo.getState() > 1)
                        status.setText(ARRAY_STATUS[3]);
                    else
                        status.setText(ARRAY_STATUS[2]);
                    break;
                }
            }
        }

        // With enableEditBtn set, a zone-selected device (getZoneSelect() == 1) is enabled during
        // play state 16 or 256 only if it has no zone or its zone state is below 1, and is enabled
        // in every other case. Without enableEditBtn, play state 16 or 256 disables it, e.g.
        // enableEditBtn false and play state 256 gives need_enable false.
        boolean need_enable = false;
        if (mTreeItem.enableEditBtn) {
            if (mTreeItem.devInfo.getZoneSelect() == 1) {
                GSCZoneInfo zoneInfo = GSCUtils.getdbHelper().getZoneWithDevice(mTreeItem.devInfo);
                if (PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) {
                    if (zoneInfo == null || zoneInfo.getState() < 1) {
                        need_enable =  true;
                    }
                } else {
                    need_enable =  true;
                }
            } else {
                need_enable =  true;
            }
        } else {
            if (PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) {
            } else {
                need_enable =  true;
            }
        }
        if (need_enable) {
            // Only visible buttons are changed, so hidden ones keep their previous enabled state.
            if (addBtn != null &&  addBtn.getVisibility() == View.VISIBLE) {
                addBtn.setEnabled(true);
            }
            if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
                delBtn.setEnabled(true);
            }
        } else {
            if (addBtn != null &&  addBtn.getVisibility() == View.VISIBLE) {
                addBtn.setEnabled(false);
            }
            if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
                delBtn.setEnabled(false);
            }
        }
    }

    /**
     * Data attached to each device node: a null devInfo selects the placeholder row, mType picks
     * the row mode, tag picks the placeholder wording, and enableEditBtn switches
     * updateStatusLabel to the zone-aware enabling rule.
     */
    public static class DeviceTreeItem {

        public int mType = DEFAULT_DEVICE;
        public int tag = 0;
        public boolean enableEditBtn = false;
        public GSCDeviceInfo devInfo;

        public DeviceTreeItem(GSCDeviceInfo devInfo) {
            this.devInfo = devInfo;
            mType = DEFAULT_DEVICE;
        }

        public DeviceTreeItem(GSCDeviceInfo devInfo, int type) {
            this.devInfo = devInfo;
            mType = type;
        }

        public GSCDeviceInfo getDevInfo() {
            return devInfo;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
