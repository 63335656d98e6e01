/*
 * Binds the activity_devices_manage layout, which needs five child views: a RelativeLayout
 * container, three DrawableVerticalButton views and a LinearLayout. inflate creates the view tree
 * and passes its root to bind. bind finds each child by id, stops at the first one missing and
 * reports it, and otherwise builds the binding through the private constructor. Callers keep the
 * binding and reach the views through its final fields and the root through getRoot.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.DrawableVerticalButton;

public final class ActivityDevicesManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only RelativeLayout bound here and the first id bind checks, so a layout lacking it fails
   * before any button is looked up.
   */
  @NonNull
  public final RelativeLayout containerDeviceManage;

  @NonNull
  public final DrawableVerticalButton imageButtonMultiDelete;

  @NonNull
  public final DrawableVerticalButton imageButtonSelectAll;

  @NonNull
  public final DrawableVerticalButton imageButtonVolumeManage;

  @NonNull
  public final LinearLayout linearLayoutBottomManage;

  /**
   * Only bind calls this, after checking each argument for null, so every final field stays
   * non-null for the binding's lifetime.
   */
  private ActivityDevicesManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout containerDeviceManage,
      @NonNull DrawableVerticalButton imageButtonMultiDelete,
      @NonNull DrawableVerticalButton imageButtonSelectAll,
      @NonNull DrawableVerticalButton imageButtonVolumeManage,
      @NonNull LinearLayout linearLayoutBottomManage) {
    this.rootView = rootView;
    this.containerDeviceManage = containerDeviceManage;
    this.imageButtonMultiDelete = imageButtonMultiDelete;
    this.imageButtonSelectAll = imageButtonSelectAll;
    this.imageButtonVolumeManage = imageButtonVolumeManage;
    this.linearLayoutBottomManage = linearLayoutBottomManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicesManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls addView on parent only when attachToParent is true;
   * that case needs a non-null parent.
   */
  @NonNull
  public static ActivityDevicesManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_devices_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicesManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The five lookups run in the order of the fields. If, say, imageButton_select_all is absent,
    // id is left at that value and the last two lookups never run.
    missingId: {
      id = R.id.container_device_manage;
      RelativeLayout containerDeviceManage = ViewBindings.findChildViewById(rootView, id);
      if (containerDeviceManage == null) {
        break missingId;
      }

      id = R.id.imageButton_multi_delete;
      DrawableVerticalButton imageButtonMultiDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMultiDelete == null) {
        break missingId;
      }

      id = R.id.imageButton_select_all;
      DrawableVerticalButton imageButtonSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSelectAll == null) {
        break missingId;
      }

      id = R.id.imageButton_volume_manage;
      DrawableVerticalButton imageButtonVolumeManage = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonVolumeManage == null) {
        break missingId;
      }

      id = R.id.linearLayout_bottom_manage;
      LinearLayout linearLayoutBottomManage = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBottomManage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all the lookups, so a wrong root
      // type surfaces as a ClassCastException once the children have been found.
      return new ActivityDevicesManageBinding((ConstraintLayout) rootView, containerDeviceManage,
          imageButtonMultiDelete, imageButtonSelectAll, imageButtonVolumeManage,
          linearLayoutBottomManage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
