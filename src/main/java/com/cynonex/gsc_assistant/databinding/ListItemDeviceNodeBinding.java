/*
 * Holds final references to the ten child views of the list_item_device_node row, whose root is a
 * RelativeLayout, so callers reach each widget without repeated lookups. Both inflate overloads
 * build the row from the layout resource and pass it to bind, which can also wrap a row inflated
 * elsewhere. bind looks up every required id in a fixed order and either builds the holder or
 * throws, naming the first id it could not find. One instance stays tied to one row view because
 * every field is final.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

/**
 * Instances come only from the static factories, because the constructor is private.
 */
public final class ListItemDeviceNodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonNodeAdd;

  @NonNull
  public final ImageButton imageButtonNodeDel;

  @NonNull
  public final ImageView imageViewDetails;

  @NonNull
  public final ImageView imageViewDeviceIcon;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final LinearLayout linearLayoutNames;

  @NonNull
  public final CheckBox nodeSelector;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewOther;

  @NonNull
  public final TextView textViewStatus;

  /**
   * Stores the references without checking them; bind is the only caller, and it passes only views
   * it has already found non-null.
   */
  private ListItemDeviceNodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonNodeAdd, @NonNull ImageButton imageButtonNodeDel,
      @NonNull ImageView imageViewDetails, @NonNull ImageView imageViewDeviceIcon,
      @NonNull ImageView imageViewStatus, @NonNull LinearLayout linearLayoutNames,
      @NonNull CheckBox nodeSelector, @NonNull TextView textViewName, @NonNull TextView textViewOther,
      @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.imageButtonNodeAdd = imageButtonNodeAdd;
    this.imageButtonNodeDel = imageButtonNodeDel;
    this.imageViewDetails = imageViewDetails;
    this.imageViewDeviceIcon = imageViewDeviceIcon;
    this.imageViewStatus = imageViewStatus;
    this.linearLayoutNames = linearLayoutNames;
    this.nodeSelector = nodeSelector;
    this.textViewName = textViewName;
    this.textViewOther = textViewOther;
    this.textViewStatus = textViewStatus;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeviceNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the row root are not resolved against any
    // container and the row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout parameters for that
    // parent while still returning the row root. With attachToRoot true it would return the
    // parent, and bind would then search the wrong view. attachToParent true needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_device_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeviceNodeBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // A failed lookup breaks out to the error path after the block. Finding all ten views returns
    // from inside the block, so the code after it runs only when a view is missing.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // For example, if imageButton_node_add is found but imageButton_node_del is not, the block
      // exits with id holding the del id.
      id = R.id.imageButton_node_add;
      // The lookup result is assigned to the declared widget type, so a view with this id but a
      // different class makes the assignment throw ClassCastException.
      ImageButton imageButtonNodeAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNodeAdd == null) {
        break missingId;
      }

      id = R.id.imageButton_node_del;
      ImageButton imageButtonNodeDel = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNodeDel == null) {
        break missingId;
      }

      id = R.id.imageView_details;
      ImageView imageViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDetails == null) {
        break missingId;
      }

      id = R.id.imageView_device_icon;
      ImageView imageViewDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDeviceIcon == null) {
        break missingId;
      }

      id = R.id.imageView_status;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.linearLayout_names;
      LinearLayout linearLayoutNames = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNames == null) {
        break missingId;
      }

      id = R.id.node_selector;
      CheckBox nodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (nodeSelector == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_other;
      TextView textViewOther = ViewBindings.findChildViewById(rootView, id);
      if (textViewOther == null) {
        break missingId;
      }

      id = R.id.textView_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ListItemDeviceNodeBinding((RelativeLayout) rootView, imageButtonNodeAdd,
          imageButtonNodeDel, imageViewDetails, imageViewDeviceIcon, imageViewStatus,
          linearLayoutNames, nodeSelector, textViewName, textViewOther, textViewStatus);
    }
    // Converts the numeric id into its resource name in package:type/entry form for a readable
    // message. This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
