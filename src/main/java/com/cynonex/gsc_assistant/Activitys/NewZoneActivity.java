/*
 * Creates a new zone or edits an existing one, chosen by the int extra under NEW_ZONE_FLAG.
 * onCreate builds a tree under mRoot with a name-editor row, an associated-devices group, a
 * selectable-devices group and, when editing, a delete row. Tapping a device row moves it between
 * the two groups by rebuilding it as a type 3 (associated) or type 2 (selectable) row, and the
 * associate-all button moves every row at once. Two rows with no device, noDeviceNode and
 * allSelectNode, stand in for an empty group. Membership is written only when a view tagged "save"
 * reaches onClick, while delete and the volume dialog write to the database at once; the result
 * code returned is isModify.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.Fragments.SearchDeviceFragment;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.AndroidTreeView;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.HeaderBaseHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SearchItemViewHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SingleViewHolder;
import com.cynonex.gsc_assistant.View.DrawableVerticalButton;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.GSCTitleBar;
import com.cynonex.gsc_assistant.View.UniversalEditText;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCZoneInfo;

import java.util.List;

public class NewZoneActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "NewZoneActivity";
    private UniversalEditText zoneNameEditText;
    /**
     * Assigned only at the end of onCreate; the click listeners use it, which is fine because they
     * cannot fire before onCreate finishes.
     */
    private AndroidTreeView tView;
    /**
     * First child of mRoot; its view holder's view supplies the zone name field.
     */
    TreeNode editNode;
    /**
     * Added to the tree only in edit mode, so delZoneBtn is never shown for a new zone.
     */
    TreeNode delNode;
    /**
     * Root of the whole tree; its children are fixed in onCreate and only the two device groups
     * change afterwards.
     */
    private final TreeNode mRoot = TreeNode.root();
    /**
     * Placeholder row of type 4 with a null device, kept in mAssociatedDevice whenever that group
     * has no real device. Save and the counts skip it by its null devInfo or its id.
     */
    private TreeNode noDeviceNode;
    /**
     * Placeholder row of type 5 with a null device, put in mSelectDevice when every selectable
     * device has been moved out. updateAssociateBtn uses its presence to switch the button to
     * untie-all.
     */
    private TreeNode allSelectNode;
    Button delZoneBtn;
    private DrawableVerticalButton volumeBtn;
    private DrawableVerticalButton associatedBtn;
    /**
     * Null in new mode until save creates it; in edit mode it is the full record re-read from the
     * database. Many play-state checks test it for null, so they never block a new zone.
     */
    private GSCZoneInfo zoneInfo;
    /**
     * Header node of the devices that will be linked to the zone; its children are type 3 rows or
     * noDeviceNode.
     */
    private TreeNode mAssociatedDevice;
    /**
     * Header node of the devices not in the zone; its children are type 2 rows or allSelectNode.
     */
    private TreeNode mSelectDevice;
    /**
     * Intent extra key read in onCreate; a missing extra defaults to NEW_ZONE.
     */
    public static String NEW_ZONE_FLAG = "flag";
    public static int EDIT_ZONE = 1;
    public static int NEW_ZONE = 0;
    private int Flag = NEW_ZONE;
    /**
     * Becomes the activity result code in onBackPressed: 0 when nothing was stored, 1 after a save
     * or a delete.
     */
    private int isModify = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Flag = intent.getIntExtra(NEW_ZONE_FLAG, NEW_ZONE);
        if (Flag == EDIT_ZONE) {
            // The parcel is used only for its id; the full zone record is loaded from the database
            // by that id.
            GSCZoneInfo zoneInfoSimple = intent.getParcelableExtra("zoneInfo");
            zoneInfo = GSCUtils.getdbHelper().getZoneWithId(zoneInfoSimple.getId());
            Log.d(TAG, "onCreate: zoneInfo id:" + zoneInfo.getId());
        }

        GSCTitleBar gscTitleBar = new GSCTitleBar();
        String title = Flag == NEW_ZONE ? getString(R.string.text_zone_new_zone) : getString(R.string.text_zone_edit_zone);
        // Passed to the title bar so it shows its add variant only when creating a zone.
        boolean isAdd = Flag == NEW_ZONE ? true : false;
        gscTitleBar.getTitleBar(NewZoneActivity.this, title, isAdd);

        setContentView(R.layout.activity_new_zone);
        isModify = 0;

        editNode = new TreeNode(new HeaderBaseHolder.TitleTreeItem("edit")).setViewHolder(new SingleViewHolder(NewZoneActivity.this));
        View editView = editNode.getViewHolder().getView();
        zoneNameEditText = editView.findViewById(R.id.editTextText_zonename);
        String name = zoneInfo == null ? "" : zoneInfo.getName();
        zoneNameEditText.setEditText(name);
        // The title bar object listens to name edits.
        zoneNameEditText.setOnTextChangeListener(gscTitleBar);
        GSCUtils.setEditTextInhibitInputSpace(zoneNameEditText.getEditTextView(), 0x20);

        ViewGroup container = findViewById(R.id.container_new_zone);
        container.setBackgroundResource(R.color.background);

        delNode = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_zone_del_zone))).setViewHolder(new SingleViewHolder(this));
        View delView = delNode.getViewHolder().getView();
        delZoneBtn = delView.findViewById(R.id.button_del_zone);

        volumeBtn = findViewById(R.id.imageButton_new_zone_volume);
        associatedBtn = findViewById(R.id.imageButton_new_zone_associated);
        // Both placeholders must exist before the group builders below run, because those builders
        // add noDeviceNode directly.
        if (noDeviceNode == null) {
            noDeviceNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, 4)).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
        }
        if (allSelectNode == null) {
            allSelectNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(null, 5)).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
        }
        // A new zone starts with no associated devices, while editing loads the zone's linked
        // devices. Both modes list the same selectable devices, and only edit mode adds the delete
        // row.
        if (Flag == NEW_ZONE) {
            mAssociatedDevice = addAssociatedDevicesNew();
            mSelectDevice = addSelectDevicesNew();
            mRoot.addChildren(editNode, mAssociatedDevice, mSelectDevice);
            // Tag 0 means the button will associate all; tag 1 means it will untie all. The
            // onClick handler reads this Integer tag to pick its direction.
            associatedBtn.setTag(0);
            associatedBtn.setText(R.string.text_zone_all_associated);
            associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_associated_all);
            associatedBtn.setTextColor(0xFF313742);
        } else {
            mAssociatedDevice = addAssociatedDevicesEdit();
            mSelectDevice = addSelectDevicesNew();
            mRoot.addChildren(editNode, mAssociatedDevice, mSelectDevice, delNode);
            // Deleting is disabled only while playback state is 16 or 256 and the zone's state is
            // at least 1. In every other state the button stays enabled.
            if (PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) {
                if (zoneInfo.getState() >= 1) {
                    delZoneBtn.setEnabled(false);
                } else {
                    delZoneBtn.setEnabled(true);
                }
            } else {
                delZoneBtn.setEnabled(true);
            }
        }
        // Sets the button's tag, text and enabled state from what the selectable group holds right
        // now, overriding the defaults just set for a new zone.
        updateAssociateBtn();

        delZoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Even with the button enabled, deletion is refused when both the playback state
                // and the zone's state are 16.
                if ((PlaybackSettingUtils.getPlayState() == 16) && zoneInfo != null && (zoneInfo.getState() == 16)) {
                    Toast.makeText(NewZoneActivity.this, R.string.Unable_to_edit, Toast.LENGTH_SHORT).show();
                    return;
                }

                GSCAlertDialog dialog = new GSCAlertDialog(NewZoneActivity.this, 9, 1);
                dialog.setTitleText(NewZoneActivity.this.getString(R.string.dialog_del_zone_title));
                dialog.show();
                GSCUtils.setWhiteNavigationBar(dialog);
                // The delete button comes from the dialog's content view, so the listener can be
                // attached only after show().
                Button delBtn = dialog.getContentView().findViewById(R.id.button_del);
                delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The zone's devices are fetched before delZone and delZoneDevice run, so
                        // their zone-select flags are cleared on exactly the devices this zone
                        // held.
                        List<GSCDeviceInfo> zoneDev = GSCUtils.getdbHelper().getZoneDevice(zoneInfo.getId());
                        for (GSCDeviceInfo item : zoneDev) {
                            item.setIsZoneSelect(0);
                            GSCUtils.getdbHelper().updateDeviceIsZoneSetting(item);
                        }

                        GSCUtils.getdbHelper().delZone(zoneInfo.getId());
                        GSCUtils.getdbHelper().delZoneDevice(zoneInfo.getId());
                        dialog.dismissWithAnimation();
                        // Marks the change so onBackPressed returns result code 1 and the caller
                        // refreshes.
                        isModify = 1;
                        onBackPressed();
                    }
                });
            }
        });

        associatedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refused when playback and zone state are both 16. When editing, it is also
                // refused while getPlayingCount reports any playing device in the zone.
                if ((PlaybackSettingUtils.getPlayState() == 16) && zoneInfo != null && (zoneInfo.getState() == 16)) {
                    Toast.makeText(NewZoneActivity.this, R.string.Unable_to_edit, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Flag != NEW_ZONE && GSCUtils.getdbHelper().getPlayingCount(zoneInfo.getId()) > 0) {
                    Toast.makeText(NewZoneActivity.this, R.string.Unable_to_edit, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Tag 0 moves every selectable device into the zone; tag 1 moves every associated
                // device back out.
                if ((Integer) v.getTag() == 0) {
                    v.setTag(1);
                    associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_untie_all);
                    associatedBtn.setText(R.string.text_zone_unite_all);
                    // Repeatedly takes the first child until the group is empty. Each row is
                    // rebuilt as a type 3 row instead of being moved, and allSelectNode is dropped
                    // rather than copied.
                    while (mSelectDevice.getChildren().size() > 0) {
                        TreeNode node = mSelectDevice.getChildren().get(0);
                        mSelectDevice.deleteChild(node);
                        // Clears the placeholder from the associated group so it never sits beside
                        // the real devices being added.
                        mAssociatedDevice.deleteChild(noDeviceNode);

                        if (node.getValue() instanceof SearchItemViewHolder.DeviceTreeItem) {
                            if (node != allSelectNode) {
                                SearchItemViewHolder.DeviceTreeItem value = (SearchItemViewHolder.DeviceTreeItem) node.getValue();
                                // The new row keeps the tag and edit-button flag of the row it
                                // replaces.
                                SearchItemViewHolder.DeviceTreeItem moved = new SearchItemViewHolder.DeviceTreeItem(value.devInfo, 3);
                                moved.setTag(1);
                                moved.enableEditBtn = value.enableEditBtn;
                                TreeNode movedNode = new TreeNode(moved).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
                                mAssociatedDevice.addChildren(movedNode);
                            }
                        }
                    }

                    // Example: three selectable devices moved into an empty group leave three type
                    // 3 rows and no placeholder, so the title reads "( 3 )". If the selectable
                    // group held only allSelectNode, nothing is added and the count stays 0.
                    if (mAssociatedDevice.size() == 1 && mAssociatedDevice.getChild(noDeviceNode.getId()) != null) {
                        ((HeaderBaseHolder) (mAssociatedDevice.getViewHolder())).updateTitleText(getString(R.string.text_zone_associated_devices) + " ( " + "0" + " )");
                    } else {
                        ((HeaderBaseHolder) (mAssociatedDevice.getViewHolder())).updateTitleText(getString(R.string.text_zone_associated_devices) + " ( " + (mAssociatedDevice.getChildren().size()) + " )");
                    }

                    // The emptied selectable group gets its placeholder, which also makes
                    // updateAssociateBtn choose untie-all later.
                    mSelectDevice.addChild(allSelectNode);
                    // Enabled unconditionally, even if no device was actually moved.
                    volumeBtn.setEnabled(true);

                } else if ((Integer) v.getTag() == 1) {
                    v.setTag(0);
                    associatedBtn.setText(R.string.text_zone_all_associated);
                    associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_associated_all);
                    // Drops the selectable placeholder first so it does not remain among the
                    // returning devices.
                    mSelectDevice.deleteChild(allSelectNode);

                    // Same drain pattern in reverse: each real associated row becomes a new type 2
                    // row, and noDeviceNode is skipped by identity.
                    while (mAssociatedDevice.getChildren().size() > 0) {
                        TreeNode node = mAssociatedDevice.getChildren().get(0);
                        mAssociatedDevice.deleteChild(node);
                        mAssociatedDevice.deleteChild(noDeviceNode);

                        if (node.getValue() instanceof SearchItemViewHolder.DeviceTreeItem) {
                            if (node != noDeviceNode) {
                                SearchItemViewHolder.DeviceTreeItem value = (SearchItemViewHolder.DeviceTreeItem) node.getValue();
                                // The new row keeps the tag and edit-button flag of the row it
                                // replaces.
                                SearchItemViewHolder.DeviceTreeItem moved = new SearchItemViewHolder.DeviceTreeItem(value.devInfo, 2);
                                moved.setTag(1);
                                moved.enableEditBtn = value.enableEditBtn;
                                TreeNode movedNode = new TreeNode(moved).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
                                mSelectDevice.addChildren(movedNode);
                            }
                        }
                    }

                    ((HeaderBaseHolder) (mAssociatedDevice.getViewHolder())).updateTitleText(getString(R.string.text_zone_associated_devices) + " ( " + "0" + " )");
                    // The associated group is now empty, so the placeholder returns, the title
                    // reads 0 and volume is disabled.
                    mAssociatedDevice.addChild(noDeviceNode);
                    volumeBtn.setEnabled(false);
                }

                // The placeholder alone counts as no device.
                ((HeaderBaseHolder.TitleTreeItem) mAssociatedDevice.getValue()).text = getString(R.string.text_zone_associated_devices) + "( " + (mAssociatedDevice.getChild(noDeviceNode.getId()) != null ? 0 : mAssociatedDevice.getChildren().size()) + " )";
                // Re-expands the tree after the rows change and keeps taps from collapsing groups.
                tView.expandAll();
                tView.setUseAutoToggle(false);
            }
        });

        // Enables volume only when at least one real device is associated.
        updateVolumeBtn();

        volumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCAlertDialog gscAlertDialog = new GSCAlertDialog(NewZoneActivity.this, 6, 1);
                gscAlertDialog.setTitleText("");
                gscAlertDialog.show();

                Button okBtn = gscAlertDialog.getContentView().findViewById(R.id.button_volume_ok);
                SeekBar seekBar = gscAlertDialog.getContentView().findViewById(R.id.seekBar_volume);
                // Starts from the zone's stored volume when editing. For a new zone, it uses the
                // device's own volume only when exactly one real device is associated; otherwise
                // the bar keeps its default.
                if (zoneInfo != null) {
                    seekBar.setProgress(zoneInfo.getVolume());
                } else if (mAssociatedDevice.size() == 1 && mAssociatedDevice.getChild(noDeviceNode.getId()) == null) {
                    SearchItemViewHolder.DeviceTreeItem value = (SearchItemViewHolder.DeviceTreeItem) mAssociatedDevice.getChildren().get(0).getValue();
                    seekBar.setProgress(value.devInfo.getVolume());
                }
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The zone's volume is stored only when a zone record exists. Each real
                        // associated device then gets the same volume sent and saved, right away
                        // and not on save.
                        if (zoneInfo != null) {
                            zoneInfo.setVolume(seekBar.getProgress());
                            GSCUtils.getdbHelper().updateZoneVolume(zoneInfo);
                        }
                        // True when at least one real device is associated, so the cast below
                        // never meets the placeholder row.
                        if ((mAssociatedDevice.size() > 1) || (mAssociatedDevice.size() == 1 && (mAssociatedDevice.getChild(noDeviceNode.getId()) == null))) {
                            List<TreeNode> list = mAssociatedDevice.getChildren();
                            for (TreeNode node : list) {
                                SearchItemViewHolder.DeviceTreeItem value = (SearchItemViewHolder.DeviceTreeItem) node.getValue();
                                value.devInfo.setVolume2Device(seekBar.getProgress());
                                GSCUtils.getdbHelper().updateDeviceVolume(value.devInfo);
                            }
                        }

                        tView.expandAll();
                        gscAlertDialog.dismissWithAnimation();
                    }
                });
            }
        });

        // Built only after every node exists, so the initial render shows all groups fully
        // expanded.
        tView = new AndroidTreeView(this, mRoot);
        tView.setDefaultAnimation(true);
        container.addView(tView.getView());
        tView.expandAll();
        tView.setUseAutoToggle(false);
    }

    /**
     * Derives the associate button's tag and look from mSelectDevice. With two or more children,
     * some are real devices, so the next tap associates all. With one child, it is untie-all only
     * if that child is allSelectNode. An empty group disables the button.
     */
    private void updateAssociateBtn() {
        associatedBtn.setTextColor(0xFF313742);
        if (mSelectDevice.getChildren().size() > 1) {
            associatedBtn.setTag(0);
            associatedBtn.setText(R.string.text_zone_all_associated);
            associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_associated_all);
            associatedBtn.setEnabled(true);
        } else if (mSelectDevice.getChildren().size() == 1) {
            associatedBtn.setEnabled(true);
            if (mSelectDevice.getChildren().get(0).getId() == allSelectNode.getId()) {
                associatedBtn.setTag(1);
                associatedBtn.setText(R.string.text_zone_unite_all);
                associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_untie_all);
            } else {
                associatedBtn.setTag(0);
                associatedBtn.setText(R.string.text_zone_all_associated);
                associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_associated_all);
            }
        } else if (mSelectDevice.getChildren().size() == 0) {
            associatedBtn.setEnabled(false);
            associatedBtn.setDrawableTop(R.drawable.gsc_common_bottom_associated_all_disable);
            // 0x33ffffff & 0xFF313742 gives 0x33313742: the normal text color with alpha 0x33 for
            // the disabled look.
            associatedBtn.setTextColor(0x33ffffff & 0xFF313742);
        }
    }

    /**
     * Enabled when the associated group holds a real device. Example: one child that is
     * noDeviceNode disables the button, and one real device enables it.
     */
    private void updateVolumeBtn() {
        if (mAssociatedDevice.getChildren().size() > 1) {
            volumeBtn.setEnabled(true);
        } else if (mAssociatedDevice.getChildren().size() == 1) {
            if (mAssociatedDevice.getChildren().get(0).getId() == noDeviceNode.getId()) {
                volumeBtn.setEnabled(false);
            } else {
                volumeBtn.setEnabled(true);
            }
        } else {
            volumeBtn.setEnabled(false);
        }
    }

    /**
     * New zones start with only the placeholder and a title count of 0. Needs noDeviceNode to
     * exist already.
     */
    private TreeNode addAssociatedDevicesNew() {
        TreeNode associatedDevices = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_zone_associated_devices) + " ( 0 )")).setViewHolder(new HeaderBaseHolder(NewZoneActivity.this));
        associatedDevices.addChildren(noDeviceNode);

        return associatedDevices;
    }

    private TreeNode addSelectDevicesNew() {
        TreeNode selectDevices = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_zone_select_devices))).setViewHolder(new HeaderBaseHolder(NewZoneActivity.this));
        // Every device the LOGIN_SEARCH_DEVICE_NOT_ADD query returns becomes a
        // selectable row of type 2.
        List<GSCDeviceInfo> selectDevice = GSCUtils.getdbHelper().getDevices(GSCAssistantDBHelper.LOGIN_SEARCH_DEVICE_NOT_ADD);
        for (GSCDeviceInfo item : selectDevice) {
            SearchItemViewHolder.DeviceTreeItem value = new SearchItemViewHolder.DeviceTreeItem(item, 2);
            value.setTag(1);
            // zoneInfo is null in new mode, so there the edit button is always enabled; when
            // editing it is disabled while playback state is 16 or 256 and the zone's state is at
            // least 1.
            if ((PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) && zoneInfo != null && (zoneInfo.getState() >= 1)) {
                value.enableEditBtn = false;
            } else {
                value.enableEditBtn = true;
            }

            TreeNode node = new TreeNode(value).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
            selectDevices.addChildren(node);
        }
        return selectDevices;
    }

    /**
     * Needs zoneInfo, so it is called only in edit mode. Each linked device becomes a type 3 row,
     * and the title count is the number of linked devices.
     */
    private TreeNode addAssociatedDevicesEdit() {
        List<GSCDeviceInfo> zoneDevices = GSCUtils.getdbHelper().getZoneDevice(zoneInfo.getId());
        GSCUtils.getdbHelper().getPlayingCount(zoneInfo.getId());

        TreeNode associatedDevices = new TreeNode(new HeaderBaseHolder.TitleTreeItem(getString(R.string.text_zone_associated_devices) + "( " + zoneDevices.size() + " )")).setViewHolder(new HeaderBaseHolder(NewZoneActivity.this));
        for (GSCDeviceInfo item : zoneDevices) {
            SearchItemViewHolder.DeviceTreeItem value = new SearchItemViewHolder.DeviceTreeItem(item, 3);
            value.setTag(1);
            if ((PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) && zoneInfo != null && (zoneInfo.getState() >= 1)) {
                value.enableEditBtn = false;
            } else {
                value.enableEditBtn = true;
            }

            TreeNode node = new TreeNode(value).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
            associatedDevices.addChildren(node);
        }

        // An empty zone shows the placeholder, matching how the other paths keep the group
        // non-empty.
        if (zoneDevices.size() == 0) {
            associatedDevices.addChildren(noDeviceNode);
        }
        return associatedDevices;
    }

    /**
     * Handles both the save action (a view tagged "save") and taps on device rows (a view tagged
     * with its DeviceTreeItem). Save writes everything and leaves; a row tap only moves the row
     * between groups.
     */
    @Override
    public void onClick(View v) {

        if (v.getTag() instanceof String && v.getTag().equals("save")) {

            // A name of only spaces counts as empty.
            if (zoneNameEditText.getEditText().toString().trim().isEmpty()) {
                Toast.makeText(NewZoneActivity.this, getString(R.string.text_zone_edit_hint), Toast.LENGTH_SHORT).show();
                return;
            }

            // getZoneId returns -1 when no zone has this name. Any match rejects a new zone, while
            // an edited zone may keep its own name.
            int id = GSCUtils.getdbHelper().getZoneId(zoneNameEditText.getEditText().toString());
            if (id != -1) {
                if ((Flag == EDIT_ZONE) && (id != zoneInfo.getId()) || (Flag == NEW_ZONE)) {
                    Toast.makeText(NewZoneActivity.this, getString(R.string.text_zone_edit_rename), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (mAssociatedDevice.size() == 1) {
                mAssociatedDevice.getChild(noDeviceNode.getId());
            }
            // Set before the writes so the caller is told to refresh.
            isModify = 1;
            if (Flag == EDIT_ZONE) {
                zoneInfo.setName(zoneNameEditText.getEditText().toString());
                // A lone placeholder counts as zero devices; otherwise the count is the number of
                // associated rows.
                if (mAssociatedDevice.size() == 1 && (mAssociatedDevice.getChild(noDeviceNode.getId()) != null)) {
                    zoneInfo.setCount(0);
                } else {
                    zoneInfo.setCount(mAssociatedDevice.getChildren().size());
                }

                // All existing links of the zone are deleted here and re-added below from the
                // current associated rows, so links removed in the tree disappear from the
                // database.
                GSCUtils.getdbHelper().delZoneDevice(zoneInfo.getId());
                GSCUtils.getdbHelper().updateZone(zoneInfo);
            } else if (Flag == NEW_ZONE) {
                zoneInfo = new GSCZoneInfo();
                zoneInfo.setName(zoneNameEditText.getEditText().toString());
                if (mAssociatedDevice.size() == 1 && (mAssociatedDevice.getChild(noDeviceNode.getId()) != null)) {
                    zoneInfo.setCount(0);
                } else {
                    zoneInfo.setCount(mAssociatedDevice.getChildren().size());
                }

                // The links written below read zoneInfo.getId() after this call.
                GSCUtils.getdbHelper().addZone(zoneInfo);

            }
            List<TreeNode> associatedDeviceList = mAssociatedDevice.getChildren();
            // Rows with a null devInfo are placeholders and are skipped. Each real device gets a
            // link row with zone id, MAC and WLAN flag, plus its zone-select flag set to 1. Its
            // state becomes 1 only when the zone's isSetting is 1.
            for (TreeNode item : associatedDeviceList) {
                SearchItemViewHolder.DeviceTreeItem value = ((SearchItemViewHolder.DeviceTreeItem) item.getValue());
                if (value.devInfo != null) {
                    GSCZoneDeviceInfo zoneDeviceInfo = new GSCZoneDeviceInfo();
                    zoneDeviceInfo.setZoneId(zoneInfo.getId());
                    zoneDeviceInfo.setMac(value.devInfo.getMac());
                    zoneDeviceInfo.setIsWlan(value.devInfo.getIsWlan());
                    GSCUtils.getdbHelper().addZoneDevice(zoneDeviceInfo);

                    value.devInfo.setIsZoneSelect(1);
                    GSCUtils.getdbHelper().updateDeviceIsZoneSetting(value.devInfo);

                    if (zoneInfo.getIsSetting() == 1) {
                        value.devInfo.setState(1);
                        GSCUtils.getdbHelper().updateDeviceState(value.devInfo);
                    }
                }
            }

            List<TreeNode> allDeviceList = mSelectDevice.getChildren();
            // Every device left in the selectable group loses its zone-select flag. Its state is
            // reset to 0 unless the device's own isSetting is 1.
            for (TreeNode item : allDeviceList) {
                SearchItemViewHolder.DeviceTreeItem value = ((SearchItemViewHolder.DeviceTreeItem) item.getValue());
                if (value.devInfo != null) {
                    value.devInfo.setIsZoneSelect(0);
                    GSCUtils.getdbHelper().updateDeviceIsZoneSetting(value.devInfo);

                    if (value.devInfo.getIsSetting() != 1) {
                        value.devInfo.setState(0);
                        GSCUtils.getdbHelper().updateDeviceState(value.devInfo);
                    }
                }
            }
            // Save returns here, skipping the button refresh below, since the screen is closing.
            onBackPressed();
            return;
        } else if (v.getTag() instanceof SearchItemViewHolder.DeviceTreeItem) {
            // Any row move is refused when both playback and zone state are 16.
            if (PlaybackSettingUtils.getPlayState() == 16 && zoneInfo != null && (zoneInfo.getState() == 16)) {
                Toast.makeText(NewZoneActivity.this, R.string.Unable_to_edit, Toast.LENGTH_SHORT).show();
                return;
            }

            SearchItemViewHolder.DeviceTreeItem onClickDevice = (SearchItemViewHolder.DeviceTreeItem) v.getTag();
            // A type 2 tap moves the device into the zone. If the selectable group empties,
            // allSelectNode takes its place, and the associated placeholder is removed before the
            // new type 3 row is added.
            if (onClickDevice.mType == 2) {

                TreeNode removeNode = SearchDeviceFragment.getDeviceNode(onClickDevice.devInfo, mSelectDevice);
                if (removeNode != null) {
                    mSelectDevice.deleteChild(removeNode);
                    if (mSelectDevice.getChildren().size() == 0) {
                        mSelectDevice.addChild(allSelectNode);
                    }

                    mAssociatedDevice.deleteChild(noDeviceNode);
                    SearchItemViewHolder.DeviceTreeItem value = new SearchItemViewHolder.DeviceTreeItem(onClickDevice.devInfo, 3);
                    value.setTag(1);
                    if ((PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) && zoneInfo != null && (zoneInfo.getState() >= 1)) {
                        value.enableEditBtn = false;
                    } else {
                        value.enableEditBtn = true;
                    }

                    TreeNode addNode = new TreeNode(value).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
                    mAssociatedDevice.addChildren(addNode);

                    volumeBtn.setEnabled(true);
                    ((HeaderBaseHolder) (mAssociatedDevice.getViewHolder())).updateTitleText(getString(R.string.text_zone_associated_devices) + " ( " + (mAssociatedDevice.getChildren().size()) + " )");
                }
            } else if (onClickDevice.mType == 3) {

                TreeNode removeNode = SearchDeviceFragment.getDeviceNode(onClickDevice.devInfo, mAssociatedDevice);
                // An associated device whose state is 16 cannot leave a zone whose state is 16.
                // This is checked before the row is looked up.
                if (onClickDevice.getDevInfo().getState() == 16 && (zoneInfo != null && zoneInfo.getState() == 16)) {
                    Toast.makeText(NewZoneActivity.this, R.string.Unable_to_edit, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (removeNode != null) {
                    mAssociatedDevice.deleteChild(removeNode);
                    // Removing the last associated device restores the placeholder, disables
                    // volume and shows a count of 0.
                    if (mAssociatedDevice.getChildren().size() == 0) {
                        mAssociatedDevice.addChild(noDeviceNode);
                        volumeBtn.setEnabled(false);
                        ((HeaderBaseHolder) (mAssociatedDevice.getViewHolder())).updateTitleText(getString(R.string.text_zone_associated_devices) + " ( " + "0" + " )");
                    } else {
                        ((HeaderBaseHolder) (mAssociatedDevice.getViewHolder())).updateTitleText(getString(R.string.text_zone_associated_devices) + " ( " + (mAssociatedDevice.getChildren().size()) + " )");
                    }

                    // The selectable placeholder goes away because a real device is about to join
                    // that group.
                    mSelectDevice.deleteChild(allSelectNode);
                    SearchItemViewHolder.DeviceTreeItem value = new SearchItemViewHolder.DeviceTreeItem(onClickDevice.devInfo, 2);
                    value.setTag(1);
                    if ((PlaybackSettingUtils.getPlayState() == 16 || PlaybackSettingUtils.getPlayState() == 256) && zoneInfo != null && (zoneInfo.getState() >= 1)) {
                        value.enableEditBtn = false;
                    } else {
                        value.enableEditBtn = true;
                    }

                    TreeNode childNode = new TreeNode(value).setViewHolder(new SearchItemViewHolder(NewZoneActivity.this));
                    mSelectDevice.addChild(childNode);
                }
            }
        }
        // Recomputed after every row move so the associate button matches the new contents of the
        // selectable group.
        updateAssociateBtn();
        tView.expandAll();
        tView.setUseAutoToggle(false);
    }

    @Override
    public void onBackPressed() {
        GSCLog.i(TAG, "onBackPressed isModify :" + isModify);
        // The result code is isModify. Activity.RESULT_CANCELED is 0, so an unchanged screen
        // returns cancelled, and a save or delete returns 1, which is RESULT_FIRST_USER.
        setResult(isModify, new Intent().putExtra("str", "need update zone"));
        super.onBackPressed();
    }
}
