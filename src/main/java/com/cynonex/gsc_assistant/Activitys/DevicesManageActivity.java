/*
 * Shows the stored login-search devices as a one-level, selectable tree and lets the user select
 * all of them, set their volume, or delete them. onCreate loads the devices into mRoot's children,
 * builds the AndroidTreeView over that root and wires the three bottom buttons. Every change to
 * the selection ends in updateBtnStatus, which enables or disables the volume and delete buttons
 * and syncs the select-all tag with the selection count. Node clicks and checkbox changes both go
 * through tView.selectNode, and on back isModify becomes the result code.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.AndroidTreeView;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SearchItemViewHolder;
import com.cynonex.gsc_assistant.View.DrawableVerticalButton;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.GSCTitleBar;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DevicesManageActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, TreeNode.TreeNodeClickListener {
    private static String TAG="DevicesManageActivity";
    private DrawableVerticalButton selectAllBtn,volumeBtn,delBtn;
    private AndroidTreeView tView;
    private TreeNode mRoot;
    /**
     * Set to 1 after any confirmed delete and never reset here; onBackPressed hands it to
     * setResult as the result code.
     */
    private int isModify=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GSCTitleBar().getTitleBar(this, getString(R.string.managed_devices));
        setContentView(R.layout.activity_devices_manage);
        ViewGroup containerView = findViewById(R.id.container_device_manage);
        containerView.setBackgroundResource(R.color.background);


        selectAllBtn = findViewById(R.id.imageButton_select_all);
        volumeBtn = findViewById(R.id.imageButton_volume_manage);
        delBtn = findViewById(R.id.imageButton_multi_delete);

        // The click listener casts this tag to int, so it must hold an Integer before the first
        // click.
        selectAllBtn.setTag(0);
        isModify=0;
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标签 0：未全选，1：已全选
                if((int)v.getTag() == 0){
                    v.setTag(1);
                    tView.selectAll(true);
                }else if((int)v.getTag() == 1){
                    v.setTag(0);
                    tView.deselectAll();
                }
                // updateBtnStatus then rewrites the tag from the real selection count, so the
                // value just set only lasts until this call.
                updateBtnStatus();
                tView.expandAll();
            }
        });

        volumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GSCAlertDialog changeVolumeDialog = new GSCAlertDialog(DevicesManageActivity.this, 6, 1);
                changeVolumeDialog.setTitleText("");
                changeVolumeDialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                    @Override
                    public void onClick(GSCAlertDialog dialog) {
                        //这里暂无任何动作
                    }
                });
                changeVolumeDialog.show();
                // These views are looked up on the shown dialog's content view. The volume is
                // applied by this OK button, not by the dialog's confirm listener.
                Button okBtn = changeVolumeDialog.getContentView().findViewById(R.id.button_volume_ok);
                SeekBar seekBar = changeVolumeDialog.getContentView().findViewById(R.id.seekBar_volume);
                // Only with exactly one selected device is the slider preset to that device's
                // stored volume; with several, it keeps its default position.
                if(tView.getSelected().size() == 1){
                    SearchItemViewHolder.DeviceTreeItem item = (SearchItemViewHolder.DeviceTreeItem)tView.getSelected().get(0).getValue();
                    seekBar.setProgress(item.devInfo.getVolume());
                }

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(TreeNode node : tView.getSelected()){
                            SearchItemViewHolder.DeviceTreeItem child = (SearchItemViewHolder.DeviceTreeItem) node.getValue();
                            // A device with status 2 and isSearch 1 goes through setVolume2Device,
                            // and any other only has setVolume called. Every selected device is
                            // then written to the database either way.
                            if(child.devInfo.getStatus() == 2 && child.devInfo.getIsSearch() == 1){
                                child.devInfo.setVolume2Device(seekBar.getProgress());
                            }else{
                                child.devInfo.setVolume(seekBar.getProgress());
                            }
                            GSCUtils.getdbHelper().updateDeviceVolume(child.devInfo);
                        }
                        tView.expandAll();
                        changeVolumeDialog.dismissWithAnimation();
                    }
                });

            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read before the dialog opens and goes into its title, e.g. 3
                // selected gives title + " 3 " + tail.
                int size = tView.getSelected().size();
                GSCAlertDialog delAlertDialog = new GSCAlertDialog(DevicesManageActivity.this, 8, 1);
                delAlertDialog.setTitleText(getString(R.string.dialog_del_multi_device_title)+" "+ size + " "+ getString(R.string.dialog_del_multi_device_title_tail));
                delAlertDialog.show();
                GSCUtils.setWhiteNavigationBar(delAlertDialog);
                Button delConfirmBtn = delAlertDialog.getContentView().findViewById(R.id.button_del);

                delConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nodes that may not be deleted are collected here and added back under
                        // mRoot after the loop.
                        List<TreeNode> keptNodes = new ArrayList<>();
                        boolean needToast = false;
                        // Always takes the first selected node instead of iterating the list. The
                        // loop relies on removeNode dropping that node from getSelected; otherwise
                        // it would not end.
                        while(tView.getSelected().size()>0){
                            TreeNode node = tView.getSelected().get(0);
                            SearchItemViewHolder.DeviceTreeItem child = (SearchItemViewHolder.DeviceTreeItem) node.getValue();
                            // 正在播放的设备不能删除，稍后重新加回树中
                            if(child.devInfo.getState()>0 && PlaybackSettingUtils.getPlayState()==16){
                                needToast = true;
                                GSCLog.i(TAG,"delConfirmBtn.setOnClickListener mac = "+child.devInfo.getMac());
                                keptNodes.add(tView.getSelected().get(0));
                            }else{
                                // Before delUser removes the device by MAC and isWlan flag, its
                                // status, state and setting flag are zeroed, volume is reset to
                                // 12, and that is saved.
                                child.devInfo.setStatus(0);
                                child.devInfo.setState(0);
                                child.devInfo.setIsSetting(0);
                                child.devInfo.setVolume(12);

                                GSCUtils.getdbHelper().updateDevicePlayState(child.devInfo);
                                GSCUtils.delUser(child.devInfo.getMac(), child.devInfo.getIsWlan());
                            }

                            // Every processed node is removed, kept ones too; the kept ones come
                            // back through addNode below.
                            tView.removeNode(node);
                        }

                        for(TreeNode kept : keptNodes){
                            tView.addNode(mRoot,kept);
                        }
                        if(needToast){
                            Toast.makeText(DevicesManageActivity.this, R.string.Unable_to_delete, Toast.LENGTH_SHORT).show();
                        }

                        // Set even when every selected device was kept, so a delete attempt alone
                        // marks the screen as modified.
                        isModify=1;
                        updateBtnStatus();
                        delAlertDialog.dismissWithAnimation();
                    }
                });
            }
        });

        /**创建View树*/
        mRoot = TreeNode.root();
        addDevices(mRoot );

        tView = new AndroidTreeView(this, mRoot);
        tView.setDefaultAnimation(true);
        containerView.addView(tView.getView());
        tView.expandAll();
        tView.setSelectionModeEnabled(true);
        tView.setUseAutoToggle(false);
        tView.setDefaultNodeClickListener(this);

        updateBtnStatus();
    }

    /**
     * Each device becomes a direct child of parent, so the tree has a single level under the root.
     */
    private void addDevices(final TreeNode parent){
        List<GSCDeviceInfo> deviceInfos = GSCUtils.getdbHelper().getDevices(GSCAssistantDBHelper.LOGIN_SEARCH_DEVICE);
        for(int i=0; i<deviceInfos.size(); i++){
            GSCDeviceInfo deviceInfo = deviceInfos.get(i);
            TreeNode dev = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(deviceInfo,1)).setViewHolder(new SearchItemViewHolder(this));
            parent.addChildren(dev);
        }
    }

    /**
     * 判断当前按钮状态
     */
    public void updateBtnStatus(){
        GSCLog.i(TAG, "tView.getSelected().size() ="+tView.getSelected().size() );
        // Volume and delete are usable only with at least one selection. The disabled text uses
        // the same colour 313742 with alpha 0x33 instead of 0xFF.
        if(tView.getSelected().size() == 0){
            volumeBtn.setEnabled(false);
            volumeBtn.setDrawableTop(R.drawable.gsc_common_bottom_volume_disable);
            volumeBtn.setTextColor(0x33313742);//加上33透明度是20%
            delBtn.setEnabled(false);
            delBtn.setDrawableTop(R.drawable.gsc_common_bottom_delete_disable);
            delBtn.setTextColor(0x33313742);
        }else{
            volumeBtn.setEnabled(true);
            volumeBtn.setDrawableTop(R.drawable.gsc_common_bottom_volume_selectors);
            volumeBtn.setTextColor(0xFF313742);
            delBtn.setEnabled(true);
            delBtn.setDrawableTop(R.drawable.gsc_common_bottom_delete_dark);
            delBtn.setTextColor(0xFF313742);
        }
        // The select-all icon shows as active, and its tag is 1, only when every root child is
        // selected; with no devices, 0 equals 0, so it is active.
        if(tView.getSelected().size() == mRoot.getChildren().size()){
            selectAllBtn.setTag(1);
            selectAllBtn.setDrawableTop(R.drawable.gsc_common_bottom_select_all_blue);
        }else{
            selectAllBtn.setTag(0);
            selectAllBtn.setDrawableTop(R.drawable.gsc_common_bottom_select_all_dark);
        }
    }

    @Override
    public void onBackPressed() {
        GSCLog.i(TAG,"onBackPressed isModify="+isModify);
        // The result code is isModify (0 or 1), and the "str" extra is attached in both cases.
        setResult(isModify,new Intent().putExtra( "str", "need update"));
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        GSCLog.i(TAG,"onCheckedChanged ");
        // The checkbox tag is read as the index of its node among mRoot's children; a null child
        // for that index is skipped, but the buttons are still updated.
        int tag = (int)compoundButton.getTag();
        TreeNode currentNode = mRoot.getChild(tag);
        if(currentNode!=null) tView.selectNode(currentNode,isChecked);
        updateBtnStatus();
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Only nodes holding a DeviceTreeItem respond: the click flips the node's selection and
        // redraws its view holder so the checkbox matches.
        if(node.getValue() instanceof SearchItemViewHolder.DeviceTreeItem){
            if(node != null){
                GSCLog.i(TAG,"onClick  node :"+node.isSelected());
                tView.selectNode(node,!node.isSelected());
                node.getViewHolder().updateViewHolder();
            }
            updateBtnStatus();
        }

    }
}
