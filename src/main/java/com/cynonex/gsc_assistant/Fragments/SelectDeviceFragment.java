/*
 * Shows a two-section device tree for playback settings. One section lists devices already
 * associated for playback (header tag 3) and the other lists devices still available to add
 * (header tag 2), both loaded from the database's login-search device list. Tapping a row button
 * or a section header moves devices between the sections, writes each device's isSetting flag and
 * state bits back through the database helper, and tells the hosting PlaybackSettingActivity that
 * the selection changed. Placeholder rows stand in for an empty section and are matched by object
 * identity. updateViews runs on every resume and resets the header buttons and row bindings to
 * match the current play state and whether any device is playing.
 */
package com.cynonex.gsc_assistant.Fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cynonex.gsc_assistant.Activitys.PlaybackSettingActivity;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.AndroidTreeView;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.HeaderBaseHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SearchItemViewHolder;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.List;

@SuppressWarnings("ALL")
public class SelectDeviceFragment extends HeaderViewPagerFragment implements View.OnClickListener{
    // tree node
    private final TreeNode mRoot = TreeNode.root();
    // 选中的设备
    private TreeNode mSelectDevice;
    // 关联的设备
    private TreeNode mAssociatedDevice;
    private ViewGroup mViewGroup;
    /**
     * Rebuilt in each onCreateView around the same mRoot; later methods assume it exists, so they
     * must run after the view is created.
     */
    private AndroidTreeView tView;
    private static String TAG = "SelectDeviceFragment";
    /**
     * Placeholder rows are created once per fragment instance and reused when the view is
     * recreated, so the identity checks in updateViews and the deleteChild calls always find the
     * same objects. Their DeviceTreeItem carries a null devInfo, which is how updatebtnstate tells
     * them apart from real devices.
     */
    private TreeNode noDeviceNode;
    /**
     * Shown in the associated section instead of noDeviceNode while updateWarningViews(true) is in
     * effect.
     */
    private TreeNode noDeviceNodeWarning;
    /**
     * Fills the select section when every device has been associated, so that section never
     * renders empty.
     */
    private TreeNode allSelectNode;
    /**
     * Stores the page index under PlaceholderFragment.ARG_SECTION_NUMBER in the arguments bundle,
     * so it survives fragment recreation.
     */
    public static Fragment instance(int sectionNumber) {
        Fragment fragment = new SelectDeviceFragment();
        Bundle args = new Bundle();
        args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_device,container,false);
        mViewGroup = view.findViewById(R.id.container_pb_setting_device);
        // The null checks keep each placeholder's identity stable across view recreation; the view
        // holder stays bound to the activity that was current when the placeholder was first
        // built.
        if(noDeviceNode == null) {
            noDeviceNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, SearchItemViewHolder.NO_DEVICE_ASSOCIATED));
            noDeviceNode.setViewHolder(new SearchItemViewHolder(getActivity()));
        }
        if(allSelectNode == null){
            GSCLog.i(TAG,"onCreate allSelectNode new");
            allSelectNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, SearchItemViewHolder.ALL_DEVICE_ASSOCIATED));
            allSelectNode.setViewHolder(new SearchItemViewHolder(getActivity()));
        }
        if(noDeviceNodeWarning == null) {
        noDeviceNodeWarning = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, SearchItemViewHolder.NO_DEVICE_ASSOCIATED_WARNING));
            noDeviceNodeWarning.setViewHolder(new SearchItemViewHolder(getActivity()));
        }
        // Order matters: addSelectDevicesNew adds already-associated devices straight into
        // mAssociatedDevice and rewrites its title, so the associated header must exist first.
        mAssociatedDevice = addAssociatedDevicesNew();
        mSelectDevice = addSelectDevicesNew();
        // A recreated view replaces the sections of the previous one.
        mRoot.deleteChildren();
        mRoot.addChildren(mAssociatedDevice, mSelectDevice);

        //create tree view
        tView = new AndroidTreeView(getActivity(), mRoot);
        tView.setDefaultAnimation(true);
        mViewGroup.addView(tView.getView());
        //set btn state
        updatebtnstate();

        tView.expandAll();
        //Title item set un clickable
        tView.setUseAutoToggle(false);
        // Measures the container against the full screen width (exact) and at most the screen
        // height, giving getScrollableView a measured size before the first layout pass.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int screenWidthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int screenHeightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        //测量一下mViewGroup
        mViewGroup.measure(screenWidthSpec,screenHeightSpec);
        // A fresh view starts with neither the warning nor the disabled-button mode active.
        isWarningTips = false;
        isButtonDisable = false;
        return view;
    }

    /**
     * A section whose only child has a null devInfo holds just a placeholder, so its header gets
     * variant 20 (select) or 30 (associated); any real device gives 21 or 31.
     */
    private void updatebtnstate() {
        //Select header and CanCel header button set default status
        if(mSelectDevice.size() == 1 && ((SearchItemViewHolder.DeviceTreeItem)mSelectDevice.getChildren().get(0).getValue()).devInfo == null){
            ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(20);
        }else {
            ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(21);
        }
        if(mAssociatedDevice.size() == 1 && ((SearchItemViewHolder.DeviceTreeItem)mAssociatedDevice.getChildren().get(0).getValue()).devInfo == null){
            ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(30);
        }else {
            ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(31);
        }
    }


    /**
     * Builds only the associated header (tag 3) with a " ( 0 )" count; its children and real count
     * are filled in by addSelectDevicesNew.
     */
    private TreeNode addAssociatedDevicesNew() {
        TreeNode parent = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_pb_setting_playback_device)+" ( 0 )", 3));
        parent.setViewHolder(new HeaderBaseHolder(getActivity()));
        return parent;
    }

    /**
     * Reads every login-search device and routes each one by its isSetting flag, building
     * ADD_DEVICE rows under a new select header (tag 2) or DEL_DEVICE rows under
     * mAssociatedDevice; returns the select header.
     */
    private TreeNode addSelectDevicesNew() {
        List<GSCDeviceInfo> list = GSCUtils.getdbHelper().getDevices(GSCAssistantDBHelper.LOGIN_SEARCH_DEVICE);
        TreeNode parent = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_zone_select_devices), 2));
        parent.setViewHolder(new HeaderBaseHolder(getActivity()));

        for(GSCDeviceInfo item : list){

            GSCLog.i(TAG, "addSelectDevicesNew item :"+item.toString());
            TreeNode treeNode;
            // For example, a device with isSetting 0 goes to the select list, and one with
            // isSetting 1 (or any non-zero value) goes to the associated list.
            if(item.getIsSetting() == 0){
                treeNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(item,SearchItemViewHolder.ADD_DEVICE));
                treeNode.setViewHolder(new SearchItemViewHolder(getActivity()));
                parent.addChildren(treeNode);
            }else {
                treeNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(item,SearchItemViewHolder.DEL_DEVICE));
                treeNode.setViewHolder(new SearchItemViewHolder(getActivity()));
                mAssociatedDevice.addChildren(treeNode);
            }
        }
        // The count is taken before a placeholder may be added, so an empty associated section is
        // titled " ( 0 )" rather than " ( 1 )".
        int  associatedCount = mAssociatedDevice.size();
        if(mAssociatedDevice.getChildren().size() == 0 )
            mAssociatedDevice.addChildren(noDeviceNode);//Vacant no associated device
        // An empty select section means every device is already associated, so the all-selected
        // placeholder is shown instead.
        if(parent.getChildren().size() == 0)
            parent.addChild(allSelectNode);//Select all device
        ((HeaderBaseHolder.TitleTreeItem)mAssociatedDevice.getValue()).text = getString(R.string.text_pb_setting_playback_device)+" ( "+associatedCount+" )";

        return parent;
    }

    @Override
    public View getScrollableView() {
        return mViewGroup;
    }


    /**
     * Nothing extra is saved; the tree is rebuilt from the database in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Handles both row buttons (tag is a DeviceTreeItem) and header buttons (tag is a
     * TitleTreeItem), moving devices between sections and persisting their flags, then always
     * flags the activity as modified.
     */
    @Override
    public void onClick(View v) {
        GSCUtils.getdbHelper().getNeedPlayDevice(3).size();
        // While play state is 16, edits are refused with a toast and nothing below runs.
        if(PlaybackSettingUtils.getPlayState()== 16){
            Toast.makeText(getContext(),R.string.Unable_to_edit_device,Toast.LENGTH_SHORT).show();
            return;
        }
        if(v.getTag() instanceof SearchItemViewHolder.DeviceTreeItem){
            SearchItemViewHolder.DeviceTreeItem item = (SearchItemViewHolder.DeviceTreeItem) v.getTag();
            // An ADD_DEVICE tap moves the device to the associated section. If its node is no
            // longer found under mSelectDevice, the tree and database are left unchanged, though
            // the activity is still flagged as modified.
            if(item.mType == SearchItemViewHolder.ADD_DEVICE ){
                TreeNode node = SearchDeviceFragment.getDeviceNode(item.devInfo, mSelectDevice);
                GSCLog.i(TAG,"add btn click,node = "+node +"; mSelectDevice = " + mSelectDevice +"mSelectDevice size:"+mSelectDevice.getChildren().size());
                if(node != null){
                    mSelectDevice.deleteChild(node);
                    // Removing the last real device leaves the section empty, so the all-selected
                    // placeholder and variant 20 take over.
                    if( mSelectDevice.getChildren().size() == 0) {
                        ( (HeaderBaseHolder)mSelectDevice.getViewHolder()).updateBtnView(20);
                        mSelectDevice.addChild(allSelectNode);
                    }else {
                        ( (HeaderBaseHolder)mSelectDevice.getViewHolder()).updateBtnView(21);
                    }
                    // The associated section is about to gain a device, so its placeholder goes
                    // and its header switches to the non-empty variant 31.
                    mAssociatedDevice.deleteChild(noDeviceNode);// Remove no associated device ui
                    ( (HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(31);
                    //update state
                    item.devInfo.setIsSetting(1);
                    // Bit 0 of the state is set on association; deselection clears it again
                    // through the 0x111 mask.
                    item.devInfo.setState(item.devInfo.getState()|1);
                    GSCLog.i(TAG, "ADD_DEVICE item :"+item.devInfo.toString());
                    GSCUtils.getdbHelper().updateDeviceIsSettingAndState(item.devInfo);
                    //add to associated
                    TreeNode treeNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(item.devInfo, SearchItemViewHolder.DEL_DEVICE));
                    treeNode.setViewHolder(new SearchItemViewHolder(getActivity()));
                    // A new DEL_DEVICE node is added rather than reusing the removed one, and the
                    // title count is read after the placeholder was removed, so it counts only
                    // real devices.
                    mAssociatedDevice.addChildren(treeNode);
                    ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_device)+" ( "+mAssociatedDevice.getChildren().size()+" )");
                }
            }else if(item.mType == SearchItemViewHolder.DEL_DEVICE){
                // A DEL_DEVICE tap is the reverse move: the device returns to the select section
                // with isSetting 0.
                TreeNode node = SearchDeviceFragment.getDeviceNode(item.devInfo, mAssociatedDevice);
                GSCLog.i(TAG,"del btn click,node = "+node);
                if(node != null){//Get associated device and remove it
                    mAssociatedDevice.deleteChild(node);
                    // If the last associated device was removed, the placeholder returns and the
                    // title is forced to " ( 0 )" rather than counting the placeholder.
                    if(mAssociatedDevice.getChildren().size() == 0 ){//Vacant no associated device
                        mAssociatedDevice.addChild(noDeviceNode);
                        ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_device)+" ( 0 )");
                        ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(30);
                    }else {//update title
                        ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_device)+ " ( "+mAssociatedDevice.getChildren().size()+" )");
                        ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(31);
                    }
                    ( (HeaderBaseHolder)mSelectDevice.getViewHolder()).updateBtnView(21);
                    //update state
                    item.devInfo.setIsSetting(0);
                    // State bits are cleared only when the device has no zone selection
                    // (zoneSelect 0) or belongs to a zone that is itself not set (zoneSelect 1 and
                    // the zone's isSetting 0); otherwise the device keeps its state bits.
                    if((item.devInfo.getZoneSelect() == 0 ) ||(
                            ((item.devInfo.getZoneSelect() == 1) && (GSCUtils.getdbHelper().getZoneWithDevice(item.devInfo).getIsSetting() == 0))
                            )){//clear state bits
                        // Clears the bits set in the hex mask 0x111, which are bits 0, 4 and 8
                        // (values 1, 16 and 256), including the bit 0 set on association.
                        item.devInfo.setState(item.devInfo.getState()&~0x111);
                        GSCLog.i(TAG,"DEL_DEVICE item :"+item.devInfo.toString());
                    }
                    GSCUtils.getdbHelper().updateDeviceIsSettingAndState(item.devInfo);
                    //add to select
                    mSelectDevice.deleteChild(allSelectNode);
                    TreeNode treeNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(item.devInfo, SearchItemViewHolder.ADD_DEVICE));
                    treeNode.setViewHolder(new SearchItemViewHolder(getActivity()));
                    mSelectDevice.addChild(treeNode);
                }
            }
        }
        if(v.getTag() instanceof HeaderBaseHolder.TitleTreeItem) {
            HeaderBaseHolder.TitleTreeItem item = (HeaderBaseHolder.TitleTreeItem)v.getTag();
            // Tag 2 is the select header built in addSelectDevicesNew; its button moves every
            // listed device into the associated section.
            if(item.tag == 2 ){
                GSCLog.i(TAG,"SELECT_HEADER btn click,node = "+v);
                tView.removeNode(noDeviceNode);//Remove noDevice ui
                // The loop ends only because selectDevice's tView.removeNode takes the first child
                // out of mSelectDevice; nothing else in the loop shrinks the list.
                while (mSelectDevice.getChildren().size() >0 ){
                    selectDevice(mSelectDevice.getChildren().get(0));
                }
                //If select is full set the button disable
                {
                    ((HeaderBaseHolder)mSelectDevice.getViewHolder()).updateBtnView(20);
                    ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(31);
                    ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_device)+ " ( "+mAssociatedDevice.getChildren().size()+" )");
                    // After the loop the select section is empty, so its placeholder is restored,
                    // and the title count is read from the moved devices.
                    mSelectDevice.addChild(allSelectNode);
                }
            }else if(item.tag == 3 ){
                GSCLog.i(TAG,"CANCEL_HEADER btn click,node = "+v);
                // Tag 3 is the associated header built in addAssociatedDevicesNew; its button
                // moves every associated device back to the select section.
                tView.removeNode(allSelectNode);//Remove all select ui
                // As above, this relies on deselectDevice's removeNode shrinking mAssociatedDevice
                // on each pass.
                while (mAssociatedDevice.getChildren().size() >0 ){
                    deselectDevice(mAssociatedDevice.getChildren().get(0));
                }
                {
                    ((HeaderBaseHolder)mSelectDevice.getViewHolder()).updateBtnView(21);
                    ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(30);
                    ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateTitleText(getString(R.string.text_pb_setting_playback_device)+ " ( "+mAssociatedDevice.getChildren().size()+" )");
                    // The title above was written before this placeholder is added, so it shows "
                    // ( 0 )".
                    mAssociatedDevice.addChild(noDeviceNode);
                }
            }
        }
        //refresh btn play
        ((PlaybackSettingActivity)getActivity()).setIsModify(1);// set device modify
        ((PlaybackSettingActivity)getActivity()).btnPlayUpdate();
        tView.expandAll();
        //Title item set un clickable
        tView.setUseAutoToggle(false);
    }
    /**
     * 选择设备，从mSelectDevice移动至mAssociatedDevice
     *
     * @param node 选中的节点
     */
    private void selectDevice(TreeNode node) {

        // Detaches the node from the tree view before its type changes. The same node object is
        // then re-added under mAssociatedDevice, unlike the row-tap path, which builds a new node.
        tView.removeNode(node);
        ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).mType = SearchItemViewHolder.DEL_DEVICE;
        ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.setIsSetting(1);

        //update State
        int state = ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.getState();
        ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.setState(state|1);
        // Persists isSetting 1 and state bit 0 before the move is shown.
        GSCUtils.getdbHelper().updateDeviceIsSettingAndState(((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo);
        //add to associated
        node.getViewHolder().updateViewHolder();
        // updateViewHolder ran first, so the row is redrawn as a DEL_DEVICE row once it appears
        // under the associated header.
        mAssociatedDevice.addChild(node);

    }

    /**
     * 取消选择设备，从mAssociatedDevice移动至mSelectDevice
     *
     * @param node 选中的节点
     */
    private void deselectDevice(TreeNode node) {
        // Mirror of selectDevice: detaches the node, flips it to ADD_DEVICE and rebinds its holder
        // before it moves.
        tView.removeNode(node);
        ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).mType = SearchItemViewHolder.ADD_DEVICE;
        // The same zone rule as the row-tap DEL path decides whether the state bits are cleared;
        // the database write follows either way.
        node.getViewHolder().updateViewHolder();
        ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.setIsSetting(0);

        //update state
        if((((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.getZoneSelect() == 0) || (
                (((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.getZoneSelect() == 1) &&
                        (GSCUtils.getdbHelper().getZoneWithDevice(((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo).getIsSetting() == 0)
                )){
            int state = ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.getState();
            ((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.setState(state&~0x111);
            GSCLog.i(TAG,"deselectDevice item :"+((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo.toString());
        }
        GSCUtils.getdbHelper().updateDeviceIsSettingAndState(((SearchItemViewHolder.DeviceTreeItem)node.getValue()).devInfo);

        // Appended at the end of the select section, after any devices already there.
        mSelectDevice.addChild(node);
    }

    /**
     * Resets the header buttons and row bindings to the current playback situation; onResume calls
     * it so returning to the page reflects changes made elsewhere.
     */
    public void updateViews(){
        int associatedCount  = mAssociatedDevice.getChildren().size();
        int selectCount = mSelectDevice.getChildren().size();
        // Counts are taken once before the loops, so each loop visits the original number of
        // children.
        int playingCount = GSCUtils.getdbHelper().getNeedPlayDevice(3).size();
        GSCLog.i(TAG,"updateViews playingCount:"+playingCount);
        // In play states 16 and 256, only the header variants change (20 and 32) before the tree
        // is redrawn; rows are not rebound.
        if(PlaybackSettingUtils.getPlayState()==16 || PlaybackSettingUtils.getPlayState()==256) {
            ((HeaderBaseHolder) mSelectDevice.getViewHolder()).updateBtnView(20);
            ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(32);
            if (tView != null && mRoot != null)
                tView.updateTreeNode(mRoot);
            return;
        }
        // Select header and CanCel header button set default status
        ((HeaderBaseHolder)mSelectDevice.getViewHolder()).updateBtnView(21);
        ((HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(33);
        // When any device is in the need-play list, the associated header gets variant 32 and
        // isButtonDisable is set, so the rebinding also runs in the else branch on later calls.
        if ( playingCount > 0 ) {// play disable if have one device in playCtrl
            ( (HeaderBaseHolder)mAssociatedDevice.getViewHolder()).updateBtnView(32);
            isButtonDisable = true;
            // Each pass takes the first child, removes it, rebinds it and appends it at the end,
            // so after associatedCount passes every row has been redrawn in its original order.
            for (int i = associatedCount; i > 0; i--) {
                TreeNode node = mAssociatedDevice.getChildren().get(0);
                // A placeholder at the front is left in place and is visited again on the next
                // pass; this matters only when it is the section's sole child.
                if(node != noDeviceNode){//If ui is noDevice then don't move it
                    tView.removeNode(node);
                    ( (SearchItemViewHolder.DeviceTreeItem) node.getValue()).devInfo = ( (SearchItemViewHolder.DeviceTreeItem) node.getValue()).getDevInfo();
                    ( (SearchItemViewHolder.DeviceTreeItem) node.getValue()).mType = SearchItemViewHolder.DEL_DEVICE;
                    node.getViewHolder().updateViewHolder();
                    mAssociatedDevice.addChild(node);
                }
            }
            for (int i = selectCount; i > 0; i--) {
                TreeNode node = mSelectDevice.getChildren().get(0);
                if(node != allSelectNode){//If ui is allSelect then don't move it
                    tView.removeNode(node);
                    ( (SearchItemViewHolder.DeviceTreeItem) node.getValue()).mType = SearchItemViewHolder.ADD_DEVICE;
                    node.getViewHolder().updateViewHolder();
                    mSelectDevice.addChild(node);
                }
            }
        }else {
            // Once the disabled mode has been entered, the rows are rebound with variant 33 so
            // they redraw in the normal state; within this class the flag is cleared only by
            // onCreateView.
            if(isButtonDisable){
                ((HeaderBaseHolder) mAssociatedDevice.getViewHolder()).updateBtnView(33);
                for (int i = associatedCount; i > 0; i--) {
                    TreeNode node = mAssociatedDevice.getChildren().get(0);
                    if(node != noDeviceNode){//If ui is noDevice then don't move it
                        tView.removeNode(node);
                        ( (SearchItemViewHolder.DeviceTreeItem) node.getValue()).mType = SearchItemViewHolder.DEL_DEVICE;
                        node.getViewHolder().updateViewHolder();
                        mAssociatedDevice.addChild(node);
                    }
                }
                for (int i = selectCount; i > 0; i--) {
                    TreeNode node = mSelectDevice.getChildren().get(0);
                    if(node != allSelectNode){//If ui is allSelect then don't move it
                        tView.removeNode(node);
                        ( (SearchItemViewHolder.DeviceTreeItem) node.getValue()).mType = SearchItemViewHolder.ADD_DEVICE;
                        node.getViewHolder().updateViewHolder();
                        mSelectDevice.addChild(node);
                    }
                }
             }
        }
        //update UI
        if (tView != null && mRoot != null) {
            tView.updateTreeNode(mRoot);
        }
    }

    /**
     * isWarningTips is set only by updateWarningViews(true), and isButtonDisable is set by
     * updateViews; onCreateView clears both.
     */
    boolean isWarningTips = false,isButtonDisable = false;
    /**
     * Swaps the associated section's placeholder between the plain and warning rows; deleteChild
     * is called even if the row being removed is not present.
     */
    public void updateWarningViews(boolean isWarning) {
        if (isWarning) {
            //Remove no associated device ui and show the warning
            mAssociatedDevice.deleteChild(noDeviceNode);
            // The warning row is added while the section still holds any real devices; only the
            // plain placeholder is removed first.
            mAssociatedDevice.addChild(noDeviceNodeWarning);
            tView.expandAll();
            tView.setUseAutoToggle(false);
            isWarningTips = true;
        } else {
            // The false branch does not reset isWarningTips.
            mAssociatedDevice.deleteChild(noDeviceNodeWarning);
            mAssociatedDevice.addChild(noDeviceNode);
            //Title item set un clickable
            tView.expandAll();
            tView.setUseAutoToggle(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the tree with the current play state each time the page returns to the foreground.
        updateViews();
    }
}
