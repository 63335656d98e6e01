/*
 * Builds and refreshes the row for one zone in a tree view. createNodeView inflates the zone
 * layout, stores the item and child views in fields and calls updateViewHolder. That method writes
 * the name and online/total counts, sizes the edit area and shows the add or delete button from
 * mType, picks the status text from the online count, and disables visible buttons while the play
 * state is 16 or 256. Mode values are shared with SearchItemViewHolder's ADD_DEVICE and
 * DEL_DEVICE, and button clicks go to the Context, which must implement View.OnClickListener.
 */
package com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

    public class ZoneItemViewHolder extends TreeNode.BaseNodeViewHolder<ZoneItemViewHolder.ZoneTreeItem> {

    /**
     * Data for a zone node: mInfo holds the zone, onlineCount is shown against the zone's total
     * device count, and mType selects the button mode, with 0 collapsing the edit area.
     */
    public static class ZoneTreeItem {

        public int mType = 0;

        public GSCZoneInfo mInfo;
        public int onlineCount;

        public ZoneTreeItem(GSCZoneInfo info, int onCount) {
            mInfo = info;
            onlineCount = onCount;
            mType = 0;
        }

        public ZoneTreeItem(GSCZoneInfo info, int onCount, int type) {
            mInfo = info;
            onlineCount = onCount;
            mType = type;
        }

        public int getOnlineCount() {
            return this.onlineCount;
        }
    }

    private Context mContext;
    private ZoneTreeItem zoneTreeItem;

    private TextView zoneNameLabel, onlineLabel, countLable;
    private TextView zoneStatus;
    private ImageView iv_status;

    private ImageButton playBtn, addBtn, delBtn;
    private ViewGroup editLayout;
    private static String TAG = "ZoneItemViewHolder";

    public ZoneItemViewHolder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createNodeView(TreeNode node, ZoneTreeItem value) {
        zoneTreeItem = value;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.list_item_zone, null, false);
        view.setBackgroundColor(Color.WHITE);

        playBtn = view.findViewById(R.id.imageView_zone_play);
        zoneNameLabel = view.findViewById(R.id.textView_zonename);
        onlineLabel = view.findViewById(R.id.textView_online_count);
        countLable = view.findViewById(R.id.textView_device_count);

        zoneStatus = view.findViewById(R.id.textView_zone_status);
        iv_status = view.findViewById(R.id.imageView_zone_status);

        addBtn = view.findViewById(R.id.imageButton_zone_node_add);
        delBtn = view.findViewById(R.id.imageButton_zone_node_del);
        editLayout = view.findViewById(R.id.relativelayout_edit_zone_node);

        // Must follow the view lookups, since updateViewHolder writes to the found views without
        // null checks.
        updateViewHolder();

        view.setBackground(mContext.getDrawable(R.drawable.common_button_bg_white_selectors));
        return view;
    }

    /**
     * Zone rows have no selection control, so toggling does nothing.
     */
    @Override
    public void toggle(boolean active) {
    }


    @Override
    public void updateViewHolder() {
        // Without a zone the row keeps the layout's default content.
        if (zoneTreeItem == null || zoneTreeItem.mInfo == null)
            return;
        GSCLog.i(TAG, " updateViewHolder zoneTreeItem.mInfo:" + zoneTreeItem.mInfo.toString());

        // Names longer than 16 characters are cut, e.g. a 20-character name shows its first 16
        // followed by "...".
        if (zoneTreeItem.mInfo.getName().length() > 16) {
            zoneNameLabel.setText(zoneTreeItem.mInfo.getName().substring(0, 16) + "...");
        } else {
            zoneNameLabel.setText(zoneTreeItem.mInfo.getName());
        }
        // Online and total counts go to separate labels, e.g. "3" and "/5)" for three of five
        // devices online.
        onlineLabel.setText("" + zoneTreeItem.onlineCount);
        countLable.setText("/" + zoneTreeItem.mInfo.getCount() + ")");

        // Any positive mType gives the edit area the common button width; zero or less collapses
        // it to zero width.
        ViewGroup.LayoutParams lp = editLayout.getLayoutParams();
        if (zoneTreeItem.mType > 0) {
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.common_button_size);
            editLayout.setLayoutParams(lp);
        }
        else {
            lp.width = 0;
            editLayout.setLayoutParams(lp);
        }

        // Only ADD_DEVICE and DEL_DEVICE change the buttons; the tag carries the zone item for the
        // shared click handler.
        switch (zoneTreeItem.mType) {
            case SearchItemViewHolder.ADD_DEVICE:
                addBtn.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.GONE);
                addBtn.setOnClickListener((View.OnClickListener) mContext);
                addBtn.setTag(zoneTreeItem);
                break;
            case SearchItemViewHolder.DEL_DEVICE:
                addBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener((View.OnClickListener) mContext);
                delBtn.setTag(zoneTreeItem);
                break;
            default:
                break;
        }

        // Zones with any online device show label 2, or label 3 when getIsSetting() is 1 and the
        // play state is 16; with none online they show label 1 in orange plus the status icon. The
        // array needs at least four entries.
        String[] ARRAY_STATUS = mContext.getResources().getStringArray(R.array.device_status_text);
        iv_status.setVisibility(View.INVISIBLE);
        if (zoneTreeItem.onlineCount > 0) {
            zoneStatus.setText(ARRAY_STATUS[2]);
            if (zoneTreeItem.mInfo.getIsSetting() == 1 && PlaybackSettingUtils.getPlayState() == 16) {
                zoneStatus.setText(ARRAY_STATUS[3]);
            }
        } else {
            zoneStatus.setText(ARRAY_STATUS[1]);
            zoneStatus.setTextColor(0xFFF98120);
            iv_status.setVisibility(View.VISIBLE);
        }

        // Visible add/delete buttons are disabled during play state 16 or 256 and enabled
        // otherwise; hidden buttons keep their state.
        if (PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) {
            if (addBtn != null &&  addBtn.getVisibility() == View.VISIBLE) {
                addBtn.setEnabled(false);
            }
            if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
                delBtn.setEnabled(false);
            }
        } else {
            if (addBtn != null &&  addBtn.getVisibility() == View.VISIBLE) {
                addBtn.setEnabled(true);
            }
            if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
                delBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        super.toggleSelectionMode(editModeEnabled);
    }
}
