/*
 * Shows the stored zones in a two-section tree: zones flagged as set go under a counted
 * playback-zone header, and the rest go under a select-zone header. Row and header buttons move
 * zones between the sections. Each move writes the zone's isSetting flag and state bits, and the
 * state of every device in that zone, through GSCUtils.getdbHelper(). Shared placeholder nodes
 * fill a section that has no zones. updateViews, run on every resume, refreshes button states and
 * row contents from the play state and database counts, while updateZoneView rebuilds the whole
 * tree.
 */
package com.cynonex.gsc_assistant.Fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cynonex.gsc_assistant.Activitys.NewZoneActivity;
import com.cynonex.gsc_assistant.Activitys.PlaybackSettingActivity;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.AndroidTreeView;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.HeaderBaseHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SearchItemViewHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.ZoneItemViewHolder;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.util.List;

/**
 * Implements View.OnClickListener; onClick reads the clicked view's tag, which carries either a
 * zone row item or a header item, to decide what to move.
 */
public class SelectZoneFragment extends HeaderViewPagerFragment implements View.OnClickListener {

    /**
     * Log tag passed to every GSCLog call here.
     */
    private static String TAG = "SelectZoneFragment";
    /**
     * A single final root holds both section nodes; each rebuild clears it and hands the same
     * instance to a fresh AndroidTreeView.
     */
    private final TreeNode mRoot = TreeNode.root();
    /**
     * Request code for NewZoneActivity; because startActivityForResult is called on the activity,
     * the result goes to the activity's onActivityResult, not to this fragment.
     */
    public static final int INTENT_ZONE_SETTING = 10;

    /**
     * Section header nodes; both are replaced by new objects on every call to
     * addAssociatedDevicesNew and addSelectDevicesNew.
     */
    private TreeNode mAssociatedDevice;
    private TreeNode mSelectDevice;
    /**
     * Placeholder nodes are created once per fragment instance and reused across rebuilds;
     * updateViews and onClick tell them apart from zone rows by object identity.
     */
    private TreeNode noDeviceNode;

    private ViewGroup mViewGroup;
    private ViewGroup mViewNone;

    /**
     * allSelectNode fills the select section when it is empty; noDeviceNodeWarning takes
     * noDeviceNode's place when updateWarningViews(true) is called.
     */
    private TreeNode allSelectNode;
    private TreeNode noDeviceNodeWarning;
    private AndroidTreeView tView;
    private Button newZone;

    /**
     * Set true when updateViews takes its refresh branch, which then lets the else-if branch
     * refresh again on later calls; onCreateView resets it to false.
     */
    boolean isButtonDisable;
    boolean isWarningTips;

    /**
     * Factory that stores the section number under PlaceholderFragment's key before returning the
     * fragment.
     */
    public static Fragment instance(int sectionNumber) {
        Fragment fragment = new SelectZoneFragment();
        Bundle args = new Bundle();
        args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_select_zone, container, false);

        // Only one of these two containers is visible at a time: the tree container when any zone
        // exists, otherwise the empty view.
        mViewGroup = rootView.findViewById(R.id.container_pb_setting_zone);
        mViewNone = rootView.findViewById(R.id.container_pb_zone_none);


        newZone = rootView.findViewById(R.id.button_pb_zone_new);
        // The new-zone button opens NewZoneActivity in its NEW_ZONE mode.
        newZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewZoneActivity.class);
                intent.putExtra(NewZoneActivity.NEW_ZONE_FLAG,NewZoneActivity.NEW_ZONE);
                getActivity().startActivityForResult(intent,INTENT_ZONE_SETTING);
            }
        });

        // The null checks keep the same placeholder objects when the view is recreated, so
        // identity checks against them stay valid; noDeviceNode also gets the ADD_DEVICE tag.
        if (noDeviceNode == null) {
            noDeviceNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, SearchItemViewHolder.NO_DEVICE_ASSOCIATED)).setViewHolder(new SearchItemViewHolder(getActivity()));
            ((SearchItemViewHolder.DeviceTreeItem) noDeviceNode.getValue()).setTag(SearchItemViewHolder.ADD_DEVICE);
        }

        if (allSelectNode == null) {
            GSCLog.i(TAG,"onCreateView allSelectNode new");
            allSelectNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, SearchItemViewHolder.ALL_DEVICE_ASSOCIATED)).setViewHolder(new SearchItemViewHolder(getActivity()));
        }

        if (noDeviceNodeWarning == null) {
            noDeviceNodeWarning = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, SearchItemViewHolder.NO_DEVICE_ASSOCIATED_WARNING)).setViewHolder(new SearchItemViewHolder(getActivity()));
        }

        // A recreated view replaces the sections of the previous one.
        mRoot.deleteChildren();
        // Both builders always run because + does not short-circuit, so both section fields are
        // always fresh. Example: 0 set zones and 2 unset zones gives 0 + 2 = 2, so the tree is
        // shown with noDeviceNode under the playback section.
        if (((addAssociatedDevicesNew() + addSelectDevicesNew()) == 0)) {
            mViewNone.setVisibility(View.VISIBLE);
            mViewGroup.setVisibility(View.GONE);
        } else {
            mViewNone.setVisibility(View.GONE);
            mViewGroup.setVisibility(View.VISIBLE);
            // The order of the arguments sets the display order: the playback section first, then
            // the select section.
            mRoot.addChildren(mAssociatedDevice, mSelectDevice);

            tView = new AndroidTreeView(getActivity(), mRoot);
            tView.setDefaultAnimation(true);
            mViewGroup.addView(tView.getView());
            // Needs both section nodes in place, so it runs only in this branch, after the tree
            // view is built.
            updatebtnstate();
            tView.expandAll();
            // Auto toggle is turned off after expanding, as in every other rebuild and refresh in
            // this class.
            tView.setUseAutoToggle(false);

            // The container is measured against the full screen: exactly the screen width, and at
            // most the screen height.
            int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceHeight, View.MeasureSpec.AT_MOST);

            mViewGroup.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Reset on every view creation, so the else-if refresh branch in updateViews stays off
        // until the enabled branch runs again.
        isButtonDisable = false;

        return rootView;
    }

    /**
     * Chooses each header's button state by whether the section holds a single DeviceTreeItem
     * child, which only placeholder nodes carry. Example: a select section holding only
     * allSelectNode gives 20, and two zone rows give 21. A playback section holding only
     * noDeviceNode gives 30, otherwise 31.
     */
    private void updatebtnstate() {
        if (mSelectDevice.size() == 1 && mSelectDevice.getChildren().get(0).getValue() instanceof SearchItemViewHolder.DeviceTreeItem) {
            ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(20);
        } else {
            ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(21);
        }

        if (mAssociatedDevice.size() == 1 && mAssociatedDevice.getChildren().get(0).getValue() instanceof SearchItemViewHolder.DeviceTreeItem) {
            ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(30);
        } else {
            ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(31);
        }
    }

    /**
     * Builds the playback section from the zones queried with true. The title embeds the zone
     * count, e.g. "( 2 )" for two zones, and header tag 3 routes its button to the clear-all
     * branch of onClick.
     */
    private int addAssociatedDevicesNew() {
        List<GSCZoneInfo> data = GSCUtils.getdbHelper().getIsSettingZone(true);

        mAssociatedDevice = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_pb_setting_playback_zone) + " ( " + data.size() + " )", 3)).setViewHolder(new HeaderBaseHolder(getActivity()));

        // An empty query adds noDeviceNode instead of rows, but the method still returns 0, so the
        // placeholder never counts toward the total in onCreateView.
        if (data.size() == 0) {
            mAssociatedDevice.addChildren(noDeviceNode);
        } else {
            for (GSCZoneInfo bean : data) {
                TreeNode child;
                // The online count is queried only for zones whose count is non-zero; a zone with
                // a count of 0 shows 0 without a database call.
                if (bean.getCount() != 0) {
                    child = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(bean, GSCUtils.getdbHelper().getOnlineCount(bean.getId()), SearchItemViewHolder.DEL_DEVICE)).setViewHolder(new ZoneItemViewHolder(getActivity()));
                } else {
                    child = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(bean, 0, SearchItemViewHolder.DEL_DEVICE)).setViewHolder(new ZoneItemViewHolder(getActivity()));
                }
                mAssociatedDevice.addChildren(child);
            }
        }
        // Returns the number of zones, not the number of child nodes.
        return data.size();
    }

    /**
     * Mirror of addAssociatedDevicesNew for unset zones: header tag 2, a title without a count,
     * ADD_DEVICE rows, and allSelectNode when no zone is found.
     */
    private int addSelectDevicesNew() {
        mSelectDevice = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_pb_setting_select_zone), 2)).setViewHolder(new HeaderBaseHolder(getActivity(), false));

        List<GSCZoneInfo> data = GSCUtils.getdbHelper().getIsSettingZone(false);

        if (data.size() == 0) {
            mSelectDevice.addChild(allSelectNode);
        } else {
            for (GSCZoneInfo bean : data) {
                TreeNode child;
                if (bean.getCount() != 0) {
                    child = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(bean, GSCUtils.getdbHelper().getOnlineCount(bean.getId()), SearchItemViewHolder.ADD_DEVICE)).setViewHolder(new ZoneItemViewHolder(getActivity()));
                } else {
                    child = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(bean, 0, SearchItemViewHolder.ADD_DEVICE)).setViewHolder(new ZoneItemViewHolder(getActivity()));
                }
                mSelectDevice.addChildren(child);
            }
        }

        return data.size();
    }


    /**
     * Full rebuild after zone data changes elsewhere. Old children are dropped first so the
     * section nodes are replaced rather than appended. The new tree view replaces the old one in
     * the container.
     */
    public void updateZoneView() {
        mRoot.deleteChildren();
        // The same empty-versus-tree rule as onCreateView, except that this path does not call
        // measure.
        if (((addAssociatedDevicesNew() + addSelectDevicesNew()) == 0)) {
            mViewNone.setVisibility(View.VISIBLE);
            mViewGroup.setVisibility(View.GONE);

        } else {
            mViewNone.setVisibility(View.GONE);
            mViewGroup.setVisibility(View.VISIBLE);
            mRoot.addChildren(mAssociatedDevice, mSelectDevice);

            tView = new AndroidTreeView(getActivity(), mRoot);
            tView.setDefaultAnimation(true);
            mViewGroup.removeAllViews();
            mViewGroup.addView(tView.getView());
            // Header buttons are reset from the rebuilt sections before expanding.
            updatebtnstate();
            tView.expandAll();
            tView.setUseAutoToggle(false);
        }

    }

    /**
     * Counts are read before any node moves. enableCount is the size of the list returned by
     * getNeedPlayDevice(3), and zoneCount is the number of all stored zones.
     */
    public void updateViews() {
        int associatedCount = mAssociatedDevice.getChildren().size();
        int selectCount = mSelectDevice.getChildren().size();
        int enableCount = GSCUtils.getdbHelper().getNeedPlayDevice(3).size();
        int zoneCount   = GSCUtils.getdbHelper().getZone().size();

        // Play state 16 or 256 locks the buttons and rows are not rebuilt. onClick rejects edits
        // in state 16.
        if (PlaybackSettingUtils.getPlayState() == 16 ||
                PlaybackSettingUtils.getPlayState() == 256) {
            ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(20);
            ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(32);

            // tView is null if the view was created with no zones, so the refresh is skipped then.
            if (tView != null && mRoot != null) {
                tView.updateTreeNode(mRoot);
            }
            return;
        }

        ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(21);
        ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(33);

        // Rows are refreshed only when at least one zone exists; otherwise only the final
        // updateTreeNode runs.
        if(zoneCount > 0 ) {
            // The enabled branch needs both a non-empty device list and at least one child in the
            // playback section; a lone placeholder also counts as one child.
            if (enableCount > 0 && (associatedCount > 0)) {
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(32);
                isButtonDisable = true;
                // The counter is fixed before the loop, so it makes exactly associatedCount
                // passes. Each pass takes the child at index 0, detaches it from the tree view,
                // resets its type and online count, and appends it to the section, so the rows
                // cycle once in their original order.
                while (associatedCount > 0) {
                    TreeNode node = mAssociatedDevice.getChildren().get(0);

                    // A placeholder at index 0 is left untouched, but the counter still drops, so
                    // the loop still ends.
                    if (node != noDeviceNode && node != noDeviceNodeWarning) {
                        tView.removeNode(node);
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).mType = SearchItemViewHolder.DEL_DEVICE;
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).onlineCount = ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).getOnlineCount();
                        node.getViewHolder().updateViewHolder();
                        mAssociatedDevice.addChild(node);
                    }
                    associatedCount--;

                }

                // The same cycling for the select section, with rows reset to ADD_DEVICE;
                // allSelectNode is skipped.
                while (selectCount > 0) {
                    TreeNode node = mSelectDevice.getChildren().get(0);

                    if (node != allSelectNode) {
                        tView.removeNode(node);
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).mType = SearchItemViewHolder.ADD_DEVICE;
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).onlineCount = ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).getOnlineCount();
                        node.getViewHolder().updateViewHolder();
                        mSelectDevice.addChild(node);
                    }
                    selectCount--;
                }

                if (tView != null) {
                    tView.expandAll();
                    tView.setUseAutoToggle(false);
                }

            } else if (isButtonDisable) {
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(33);
                while (associatedCount > 0) {
                    TreeNode node = mAssociatedDevice.getChildren().get(0);

                    if (node != noDeviceNode && node != noDeviceNodeWarning) {
                        tView.removeNode(node);
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).mType = SearchItemViewHolder.DEL_DEVICE;
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).onlineCount = ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).getOnlineCount();
                        node.getViewHolder().updateViewHolder();
                        mAssociatedDevice.addChild(node);
                    }

                    associatedCount--;
                }

                while (selectCount > 0) {
                    TreeNode node = mSelectDevice.getChildren().get(0);
                    if (node != allSelectNode) {
                        tView.removeNode(node);
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).mType = SearchItemViewHolder.ADD_DEVICE;
                        ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).onlineCount = ((ZoneItemViewHolder.ZoneTreeItem) node.getValue()).getOnlineCount();
                        node.getViewHolder().updateViewHolder();
                        mSelectDevice.addChild(node);
                    }
                    selectCount--;
                }

                if (tView != null) {
                    tView.expandAll();
                    tView.setUseAutoToggle(false);
                }
            }
        }

        // Every path that gets past the play-state check ends by pushing the current node tree to
        // the view.
        if (tView != null && mRoot != null) {
            tView.updateTreeNode(mRoot);
        }
    }

    @Override
    public View getScrollableView() {
        // The tree container is the view the header pager treats as scrollable.
        return mViewGroup;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every resume, including right after onCreateView.
        updateViews();
    }

    /**
     * Linear scan of one section's children that skips placeholders and matches by zone id
     * compared with ==. It returns the first match, or null when the zone is not in that section.
     */
    private TreeNode findZoneNode(GSCZoneInfo info, TreeNode parent) {
        for (TreeNode c : parent.getChildren()) {
            if (c.getValue() instanceof ZoneItemViewHolder.ZoneTreeItem) {
                ZoneItemViewHolder.ZoneTreeItem item = (ZoneItemViewHolder.ZoneTreeItem) c.getValue();
                if (item.mInfo.getId() == info.getId())
                    return c;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

        int enableCount = GSCUtils.getdbHelper().getNeedPlayDevice(3).size();
        if (PlaybackSettingUtils.getPlayState() == 16) {
            Toast.makeText(getContext(),R.string.Unable_to_edit,Toast.LENGTH_SHORT).show();
            return;
        }
        // A row click moves one zone. The item's mType decides the direction: ADD_DEVICE moves it
        // from select to playback, DEL_DEVICE moves it back.
        if (v.getTag() instanceof ZoneItemViewHolder.ZoneTreeItem) {
            ZoneItemViewHolder.ZoneTreeItem treeItem = (ZoneItemViewHolder.ZoneTreeItem) v.getTag();

            if (treeItem.mType == SearchItemViewHolder.ADD_DEVICE) {
                // Looked up by zone id in the select section. When no node matches, nothing moves,
                // but the activity is still marked modified at the end.
                TreeNode node = findZoneNode(treeItem.mInfo, mSelectDevice);
                GSCLog.i(TAG, "add btn click,node = " + node + "; mSelectDevice = " + mSelectDevice + "mSelectDevice size:" + mSelectDevice.getChildren().size());

                if (node != null) {
                    mSelectDevice.deleteChild(node);
                    // An emptied select section gets its placeholder back and button state 20;
                    // otherwise the state is 21.
                    if (mSelectDevice.getChildren().size() == 0) {
                        mSelectDevice.addChild(allSelectNode);
                        ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(20);
                    } else {
                        ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(21);
                    }

                    ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(31);

                    // The zone becomes set, and bit 1 is ORed into its state without clearing
                    // other bits, e.g. 4 becomes 5. Each device of the zone then gets the same OR
                    // and is saved.
                    treeItem.mInfo.setIsSetting(1);
                    treeItem.mInfo.setState(treeItem.mInfo.getState() | 1);
                    GSCUtils.getdbHelper().updateZoneIsSettingAndState(treeItem.mInfo);
                    List<GSCDeviceInfo> deviceInfos = GSCUtils.getdbHelper().getZoneDevice(treeItem.mInfo.getId());
                    for(GSCDeviceInfo info : deviceInfos){
                        info.setState(info.getState() | 1);
                        GSCUtils.getdbHelper().updateDeviceState(info);
                    }

                    GSCLog.i(TAG, "add btn click,node parent = " + node.getParent());

                    // The placeholder is removed before the new row is added, so the title counts
                    // only zone rows. Example: a section holding only noDeviceNode ends up with
                    // one row and the title "( 1 )".
                    mAssociatedDevice.deleteChild(noDeviceNode);

                    // A new node with its own DEL_DEVICE item and a freshly queried online count
                    // is added, rather than the removed node being moved.
                    TreeNode parent = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(treeItem.mInfo, GSCUtils.getdbHelper().getOnlineCount(treeItem.mInfo.getId()), SearchItemViewHolder.DEL_DEVICE)).setViewHolder(new ZoneItemViewHolder(getActivity()));
                    mAssociatedDevice.addChildren(parent);

                    ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_zone) + " ( " + mAssociatedDevice.getChildren().size() + " )");

                }
            } else if (treeItem.mType == SearchItemViewHolder.DEL_DEVICE) {
                TreeNode node = findZoneNode(treeItem.mInfo, mAssociatedDevice);
                GSCLog.i(TAG, "del btn click,node = " + node);

                if (node != null) {
                    // The reverse move: when the playback section becomes empty, noDeviceNode
                    // returns and the title shows "( 0 )" with button 30.
                    mAssociatedDevice.deleteChild(node);

                    if (mAssociatedDevice.getChildren().size() == 0) {
                        mAssociatedDevice.addChild(noDeviceNode);
                        ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_zone) + " ( 0 )");
                        ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(30);
                    } else {
                        ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_zone) + " ( " + mAssociatedDevice.getChildren().size() + " )");
                        ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(31);
                    }

                    ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(21);

                    // Clearing uses AND with the complement of 0x111. Example: a state of 0x113
                    // becomes 0x002.
                    treeItem.mInfo.setIsSetting(0);
                    treeItem.mInfo.setState(treeItem.mInfo.getState() & ~0x111);
                    GSCLog.i(TAG, "DEL_DEVICE item :" + treeItem.mInfo.toString());

                    GSCUtils.getdbHelper().updateZoneIsSettingAndState(treeItem.mInfo);
                    List<GSCDeviceInfo> deviceInfos = GSCUtils.getdbHelper().getZoneDevice(treeItem.mInfo.getId());
                    for(GSCDeviceInfo info : deviceInfos){
                        // Devices whose isSetting is 1 keep their state bits, but every device of
                        // the zone is still written back.
                        if (info.getIsSetting() != 1) {
                            info.setState(info.getState() & ~0x111);
                            GSCLog.i(TAG, "DEL_DEVICE 111 item :" + info.toString());
                        }
                        GSCUtils.getdbHelper().updateDeviceState(info);
                    }

                    // allSelectNode is removed before a zone row is added to the select section.
                    mSelectDevice.deleteChild(allSelectNode);

                    TreeNode parent = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(treeItem.mInfo, GSCUtils.getdbHelper().getOnlineCount(treeItem.mInfo.getId()), SearchItemViewHolder.ADD_DEVICE)).setViewHolder(new ZoneItemViewHolder(getActivity()));
                    mSelectDevice.addChild(parent);
                }
            }
        }
        // Header clicks move everything at once: tag 2 is the select header and tag 3 is the
        // playback header, as set by the two section builders.
        if (v.getTag() instanceof HeaderBaseHolder.TitleTreeItem) {
            HeaderBaseHolder.TitleTreeItem headerItem = (HeaderBaseHolder.TitleTreeItem) v.getTag();

            if (headerItem.tag == 2) {
                GSCLog.i(TAG, "SELECT_HEADER btn click,node = " + v);
                tView.removeNode(noDeviceNode);
                // The loop ends only because each selectDevice call detaches the first child
                // through tView.removeNode. Nodes that are not zone rows, such as allSelectNode,
                // are dropped and not moved.
                while (mSelectDevice.getChildren().size() > 0) {
                    selectDevice(mSelectDevice.getChildren().get(0));
                }
                ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(20);
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(31);
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_zone) + " ( " + mAssociatedDevice.getChildren().size() + " )");
                // After the select section has been emptied, its placeholder is put back.
                mSelectDevice.addChild(allSelectNode);
            } else if (headerItem.tag == 3) {
                GSCLog.i(TAG, "CANCEL_HEADER btn click,node = " + v);
                tView.removeNode(allSelectNode);
                // Mirror of the select-all loop: deselectDevice empties the playback section, and
                // noDeviceNode is added back afterwards.
                while (mAssociatedDevice.getChildren().size() > 0) {
                    deselectDevice(mAssociatedDevice.getChildren().get(0));
                }

                ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(21);
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(30);
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_zone) + " ( " + mAssociatedDevice.getChildren().size() + " )");
                mAssociatedDevice.addChild(noDeviceNode);
            }
        }
        ((PlaybackSettingActivity) getActivity()).setIsModify(1);
        ((PlaybackSettingActivity) getActivity()).btnPlayUpdate();
        // tView is used without a null check, so these clicks assume a tree has already been
        // built.
        tView.expandAll();
        tView.setUseAutoToggle(false);
    }

    /**
     * Moves an existing node object into the playback section and retypes it as DEL_DEVICE. The
     * zone's state is set to exactly 1, replacing its other bits, while each device only has bit 1
     * ORed in.
     */
    private void selectDevice(TreeNode node) {
        tView.removeNode(node);

        if (node.getValue() instanceof ZoneItemViewHolder.ZoneTreeItem) {
            ZoneItemViewHolder.ZoneTreeItem treeItem = (ZoneItemViewHolder.ZoneTreeItem) node.getValue();
            treeItem.mType = SearchItemViewHolder.DEL_DEVICE;
            node.getViewHolder().updateViewHolder();
            List<GSCDeviceInfo> deviceInfos = GSCUtils.getdbHelper().getZoneDevice(treeItem.mInfo.getId());
            for(GSCDeviceInfo info : deviceInfos){
                info.setState(1 | info.getState());
                GSCUtils.getdbHelper().updateDeviceState(info);
            }
            treeItem.mInfo.setIsSetting(1);
            treeItem.mInfo.setState(1);
            GSCUtils.getdbHelper().updateZoneIsSettingAndState(treeItem.mInfo);

            mAssociatedDevice.addChild(node);
        }
    }

    /**
     * Swaps the playback placeholder between its normal and warning forms, then re-expands the
     * tree; isWarningTips is set only when the warning is shown.
     */
    public void updateWarningViews(boolean needShowWarning) {
        if (needShowWarning) {
            mAssociatedDevice.deleteChild(noDeviceNode);
            mAssociatedDevice.addChild(noDeviceNodeWarning);
            tView.expandAll();
            tView.setUseAutoToggle(false);
            isWarningTips = true;
        } else {
            mAssociatedDevice.deleteChild(noDeviceNodeWarning);
            mAssociatedDevice.addChild(noDeviceNode);
            tView.expandAll();
            tView.setUseAutoToggle(false);
        }
    }

    /**
     * Reverse of selectDevice: the node is retyped as ADD_DEVICE, the zone's flag and state are
     * set to 0, and the 0x111 bits are cleared only on devices whose isSetting is 0, before the
     * node is appended to the select section.
     */
    private void deselectDevice(TreeNode node) {
        tView.removeNode(node);

        if (node.getValue() instanceof ZoneItemViewHolder.ZoneTreeItem) {
            ZoneItemViewHolder.ZoneTreeItem treeItem = (ZoneItemViewHolder.ZoneTreeItem) node.getValue();
            treeItem.mType = SearchItemViewHolder.ADD_DEVICE;
            node.getViewHolder().updateViewHolder();

            treeItem.mInfo.setIsSetting(0);
            treeItem.mInfo.setState(0);
            GSCUtils.getdbHelper().updateZoneIsSettingAndState(treeItem.mInfo);

            List<GSCDeviceInfo> deviceInfos = GSCUtils.getdbHelper().getZoneDevice(treeItem.mInfo.getId());
            for(GSCDeviceInfo info : deviceInfos){
                if(info.getIsSetting() == 0) {
                    info.setState(info.getState() & ~0x111);
                    GSCLog.i(TAG, "DEL_DEVICE 111 item :" + info.toString());
                }
                GSCUtils.getdbHelper().updateDeviceState(info);
            }

            mSelectDevice.addChild(node);
        }
    }
}
