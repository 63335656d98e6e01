/*
 * Holds typed references to the views of the zone list item layout so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind looks up each required child by ID in a fixed order. It then either builds an instance
 * holding fourteen child references plus the root, or throws an exception naming the first missing
 * ID. All references are final and set once by the private constructor, so they stay fixed for the
 * life of the instance.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemZoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxSelect;

  /**
   * Typed as ImageView, while imageViewZonePlay below is typed as ImageButton. Each lookup in bind
   * casts to the declared field type, so changing a view's class in the layout means changing the
   * type here too, or bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView imageButtonZoneDetails;

  @NonNull
  public final ImageButton imageButtonZoneNodeAdd;

  @NonNull
  public final ImageButton imageButtonZoneNodeDel;

  @NonNull
  public final ImageView imageViewZoneLine;

  @NonNull
  public final ImageButton imageViewZonePlay;

  @NonNull
  public final ImageView imageViewZoneStatus;

  @NonNull
  public final RelativeLayout linearlayoutStatus;

  @NonNull
  public final RelativeLayout relativelayoutEditZoneNode;

  @NonNull
  public final TextView textViewBracket;

  @NonNull
  public final TextView textViewDeviceCount;

  @NonNull
  public final TextView textViewOnlineCount;

  @NonNull
  public final TextView textViewZoneStatus;

  @NonNull
  public final TextView textViewZonename;

  /**
   * Private so that instances come only from bind, after every reference has been checked
   * non-null.
   */
  private ListItemZoneBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBoxSelect,
      @NonNull ImageView imageButtonZoneDetails, @NonNull ImageButton imageButtonZoneNodeAdd,
      @NonNull ImageButton imageButtonZoneNodeDel, @NonNull ImageView imageViewZoneLine,
      @NonNull ImageButton imageViewZonePlay, @NonNull ImageView imageViewZoneStatus,
      @NonNull RelativeLayout linearlayoutStatus, @NonNull RelativeLayout relativelayoutEditZoneNode,
      @NonNull TextView textViewBracket, @NonNull TextView textViewDeviceCount,
      @NonNull TextView textViewOnlineCount, @NonNull TextView textViewZoneStatus,
      @NonNull TextView textViewZonename) {
    this.rootView = rootView;
    this.checkBoxSelect = checkBoxSelect;
    this.imageButtonZoneDetails = imageButtonZoneDetails;
    this.imageButtonZoneNodeAdd = imageButtonZoneNodeAdd;
    this.imageButtonZoneNodeDel = imageButtonZoneNodeDel;
    this.imageViewZoneLine = imageViewZoneLine;
    this.imageViewZonePlay = imageViewZonePlay;
    this.imageViewZoneStatus = imageViewZoneStatus;
    this.linearlayoutStatus = linearlayoutStatus;
    this.relativelayoutEditZoneNode = relativelayoutEditZoneNode;
    this.textViewBracket = textViewBracket;
    this.textViewDeviceCount = textViewDeviceCount;
    this.textViewOnlineCount = textViewOnlineCount;
    this.textViewZoneStatus = textViewZoneStatus;
    this.textViewZonename = textViewZonename;
  }

  /**
   * Returns the exact view passed to bind, so for an inflated instance it is the layout's
   * top-level RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view comes back detached for the caller to add somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand. When LayoutInflater attaches, it
    // returns the parent rather than the new view, so this keeps root pointing at the item itself,
    // while parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.list_item_zone, parent, false);
    // Precondition: a caller passing true must also pass a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemZoneBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // just failed, which the code after the block turns into the error message.
    int id;
    // Lookups run in order and the first null result breaks out of the block, so only the first
    // missing view is reported. For example, if both imageView_zone_line and textView_zonename are
    // absent, the message names imageView_zone_line and the later lookups never run.
    missingId: {
      id = R.id.checkBox_select;
      // findChildViewById searches the root's descendants, not the root itself, and its result is
      // cast to the declared local type on assignment.
      CheckBox checkBoxSelect = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelect == null) {
        break missingId;
      }

      id = R.id.imageButton_zone_details;
      ImageView imageButtonZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonZoneDetails == null) {
        break missingId;
      }

      id = R.id.imageButton_zone_node_add;
      ImageButton imageButtonZoneNodeAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonZoneNodeAdd == null) {
        break missingId;
      }

      id = R.id.imageButton_zone_node_del;
      ImageButton imageButtonZoneNodeDel = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonZoneNodeDel == null) {
        break missingId;
      }

      id = R.id.imageView_zone_line;
      ImageView imageViewZoneLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZoneLine == null) {
        break missingId;
      }

      id = R.id.imageView_zone_play;
      ImageButton imageViewZonePlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZonePlay == null) {
        break missingId;
      }

      id = R.id.imageView_zone_status;
      ImageView imageViewZoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZoneStatus == null) {
        break missingId;
      }

      id = R.id.linearlayout_status;
      RelativeLayout linearlayoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutStatus == null) {
        break missingId;
      }

      id = R.id.relativelayout_edit_zone_node;
      RelativeLayout relativelayoutEditZoneNode = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutEditZoneNode == null) {
        break missingId;
      }

      id = R.id.textView_bracket;
      TextView textViewBracket = ViewBindings.findChildViewById(rootView, id);
      if (textViewBracket == null) {
        break missingId;
      }

      id = R.id.textView_device_count;
      TextView textViewDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceCount == null) {
        break missingId;
      }

      id = R.id.textView_online_count;
      TextView textViewOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewOnlineCount == null) {
        break missingId;
      }

      id = R.id.textView_zone_status;
      TextView textViewZoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewZoneStatus == null) {
        break missingId;
      }

      id = R.id.textView_zonename;
      TextView textViewZonename = ViewBindings.findChildViewById(rootView, id);
      if (textViewZonename == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root cast happens here.
      return new ListItemZoneBinding((RelativeLayout) rootView, checkBoxSelect,
          imageButtonZoneDetails, imageButtonZoneNodeAdd, imageButtonZoneNodeDel, imageViewZoneLine,
          imageViewZonePlay, imageViewZoneStatus, linearlayoutStatus, relativelayoutEditZoneNode,
          textViewBracket, textViewDeviceCount, textViewOnlineCount, textViewZoneStatus,
          textViewZonename);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/checkBox_select. If the ID has no name, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that a non-null reference required by the binding could not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
