/*
 * Shows the stored zones as a tree with one node per zone, each labeled with its online device
 * count, and lets the user create a zone or open an existing one for editing in NewZoneActivity.
 * onCreateView builds the tree view and wires both the page button and the new button in the
 * surrounding title bar. updateZoneView then rebuilds the nodes from the database helper and hides
 * the zone container when there are no zones. All launches go through the activity's
 * startActivityForResult with request code INTENT_ZONE_DETAIL, so results arrive at the activity.
 * A static field keeps the single instance that instance() hands out.
 */
package com.cynonex.gsc_assistant.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.cynonex.gsc_assistant.Activitys.NewZoneActivity;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.AndroidTreeView;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.ZoneItemViewHolder;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.util.List;

public class DeviceZoneFragment extends PlaceholderFragment implements TreeNode.TreeNodeClickListener {
    private static String TAG = "DeviceZoneFragment";
    /**
     * Request code shared by the new-zone and edit-zone launches.
     */
    public static final int INTENT_ZONE_DETAIL = 0x0A;
    /**
     * Static single instance: the attached one, until it is destroyed with its activity, so
     * instance() ignores section_number while it exists.
     */
    private static DeviceZoneFragment fragment = null;
    private ViewGroup mContainerView;
    private TreeNode mRoot;
    private AndroidTreeView tView;


    private Button newZone;
    private Button title_new;
    private Button title_fresh;
    /**
     * Arguments are set only when a new instance is made; a returned existing instance keeps its
     * earlier section number.
     */
    public static Fragment instance(int section_number) {
        if (fragment == null) {
            fragment = new DeviceZoneFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, section_number);
            fragment.setArguments(args);
        }
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system restores (e.g. after rotation) is the one instance() returns.
        fragment = this;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout parameters are not applied inside
        // the pager.
        View rootView = inflater.inflate(R.layout.fragment_zone, null,false);
        ViewGroup zoneContainer = rootView.findViewById(R.id.container_zone);
        newZone = rootView.findViewById(R.id.button_zone_new);
        zoneContainer.setBackgroundResource(R.color.background);
        mContainerView = zoneContainer;
        // The title buttons are looked up in the container's parent, so this fragment expects a
        // container whose parent holds new_btn and fresh_btn.
        View titleView = (View)container.getParent();
        title_new = titleView.findViewById(R.id.new_btn);
        title_fresh = titleView.findViewById(R.id.fresh_btn);
        // Hides the refresh button in the shared title bar whenever this page's view is created.
        title_fresh.setVisibility(View.GONE);
        title_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), NewZoneActivity.class);
                intent.putExtra(NewZoneActivity.NEW_ZONE_FLAG, NewZoneActivity.NEW_ZONE);
                // Launched on the activity, so the result goes to the activity's onActivityResult
                // with code INTENT_ZONE_DETAIL.
                getActivity().startActivityForResult(intent,INTENT_ZONE_DETAIL);
            }
        });
        // The root and the tree view must exist before updateZoneView, which does nothing while
        // mRoot is null and otherwise uses tView and title_new.
        mRoot = TreeNode.root();
        tView = new AndroidTreeView(getActivity(), mRoot);
        tView.setDefaultAnimation(true);
        tView.setDefaultNodeClickListener(this);
        zoneContainer.addView(tView.getView());
        updateZoneView();
        newZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), NewZoneActivity.class);
                intent.putExtra(NewZoneActivity.NEW_ZONE_FLAG, NewZoneActivity.NEW_ZONE);
                getActivity().startActivityForResult(intent,INTENT_ZONE_DETAIL);
            }
        });
        return rootView;
    }

    public void updateZoneView(){
        GSCLog.i(TAG,"updateZoneView");
        if (mRoot!=null){
            // Children are cleared first so that repeated calls rebuild the tree instead of
            // appending duplicate zones.
            mRoot.deleteChildren();
            if (addZoneData(mRoot) > 0) {
                mContainerView.setVisibility(View.VISIBLE);
                // The title button's tag records whether any zone exists: 1 when at least one node
                // was added, 0 otherwise.
                title_new.setTag(1);
                tView.updateTreeNode(mRoot);

            } else {
                mContainerView.setVisibility(View.GONE);
                title_new.setTag(0);
            }
            tView.expandAll();// 展开树结构所有节点
            tView.setUseAutoToggle(false);// 不可点击或展开或收缩
        }

    }
    private int addZoneData(TreeNode root) {
        List<GSCZoneInfo> zones = GSCUtils.getdbHelper().getZone();
        for (GSCZoneInfo info : zones) {
            // getCount is the zone's device total. When it is 0 the online query is skipped and
            // the node shows 0; e.g. a zone with total 3 and 2 online becomes ZoneTreeItem(info,
            // 2).
            int total = info.getCount();
            TreeNode nodeZone;
            if (total != 0) {
                int count = GSCUtils.getdbHelper().getOnlineCount(info.getId());
                GSCLog.i(TAG,"addZoneData zone id :"+ info.getId()+" count "+count +" total count "+total);
                nodeZone = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(info, count));
                nodeZone.setViewHolder(new ZoneItemViewHolder(getActivity()));
            } else {
                nodeZone = new TreeNode(new ZoneItemViewHolder.ZoneTreeItem(info, 0));
                nodeZone.setViewHolder(new ZoneItemViewHolder(getActivity()));
            }
            root.addChildren(nodeZone);
        }
        // Returns the zone count, which updateZoneView tests to show or hide the container.
        return zones.size();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static instance holds views built with the destroyed activity; let them go.
        if (fragment == this) fragment = null;
    }
    @Override
    public void onClick(TreeNode node, Object value) {
        // Only zone nodes react; the editor opens in EDIT_ZONE mode with the zone passed under the
        // "zoneInfo" extra.
        if (node.getValue() instanceof ZoneItemViewHolder.ZoneTreeItem) {
            ZoneItemViewHolder.ZoneTreeItem zoneTreeItem = (ZoneItemViewHolder.ZoneTreeItem) node.getValue();
            if (zoneTreeItem.mInfo != null){
                Intent intent=new Intent(getActivity(),NewZoneActivity.class);
                intent.putExtra(NewZoneActivity.NEW_ZONE_FLAG, NewZoneActivity.EDIT_ZONE);
                GSCLog.i(TAG,"onClick zoneTreeItem.mInfo +"+ zoneTreeItem.mInfo.toString());
                intent.putExtra("zoneInfo", zoneTreeItem.mInfo);
                getActivity().startActivityForResult(intent,INTENT_ZONE_DETAIL);
            }
        }
    }
}
